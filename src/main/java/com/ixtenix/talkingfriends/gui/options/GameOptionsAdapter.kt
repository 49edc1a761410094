/*
 * Shows game options in a RecyclerView, sorted by sortingOrder, with one of four row layouts per
 * GameOption subtype; each row gets its text, enabled state, alternating background and a
 * type-specific selection, checkmark or image. getItemViewType and onCreateViewHolder agree
 * through the integer codes in ViewTypes. Every holder is handed this adapter as its
 * TouchedViewManager, so all rows share one touchedView slot and one last-click time. As a result,
 * only one row can be held pressed at a time, and a release runs the option's onClickListener only
 * when more than 300 ms have passed since the last accepted click.
 */
package com.ixtenix.talkingfriends.gui.options

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixtenix.funnetworks.ui.event.DefaultOnActionTouchListener
import com.ixtenix.funnetworks.util.Util
import com.ixtenix.talkingfriends.R
import com.ixtenix.talkingfriends.databinding.ListItemOptionsCheckboxBinding
import com.ixtenix.talkingfriends.databinding.ListItemOptionsLinkButtonBinding
import com.ixtenix.talkingfriends.databinding.ListItemOptionsSelectableBinding
import com.ixtenix.talkingfriends.databinding.ListItemOptionsStylizedButtonBinding
import com.ixtenix.talkingfriends.extensions.disabledColorFilter
import com.ixtenix.talkingfriends.extensions.getLayoutInflater

/**
 * The comparison in canProcessCurrentClick is strict, so a release exactly this long after the
 * last accepted click is also dropped: last click at 1000, release at 1300 gives 1300 > 1300,
 * false.
 */
private const val MINIMUM_DURATION_BETWEEN_CLICKS_MS = 300L

internal open class GameOptionsAdapter
: ListAdapter<GameOption, GameOptionsAdapter.ViewHolder>(Differ), TouchedViewManager {
    // The row currently held down, or null when none is. It is shared by every holder because each
    // one receives this adapter.
    override var touchedView: View? = null

    // Zero until the first accepted click, so the first release passes as long as the clock reads
    // more than 300.
    private var _lastClickTimeMs = 0L
    override val lastClickTimeMs: Long
        get() = _lastClickTimeMs

    // Called only after a click has gone through, so rejected releases do not push the throttle
    // window forward.
    override fun setLastClickTimeMs() {
        _lastClickTimeMs = System.currentTimeMillis()
    }

    override val canProcessCurrentClick: Boolean
        get() = System.currentTimeMillis() > (lastClickTimeMs + MINIMUM_DURATION_BETWEEN_CLICKS_MS)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Turns the code from getItemViewType back into its enum entry. That method only returns
        // ViewTypes codes, so the lookup finds a match.
        val viewType = ViewTypes.ofType(viewType)
        // attachToRoot is false because the RecyclerView adds the row itself.
        val view = parent.getLayoutInflater().inflate(viewType.resource, parent, false)

        return when (viewType) {
            ViewTypes.Selectable -> ViewHolder.Selectable(view, this)
            ViewTypes.Checkbox -> ViewHolder.Checkbox(view, this)
            ViewTypes.LinkButton -> ViewHolder.LinkButton(view, this)
            ViewTypes.StylizedButton -> ViewHolder.StylizedButton(view, this)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Odd positions get the alternative background, so the rows alternate: position 0 gets the
        // plain background, position 1 the alternative one.
        holder.bind(getItem(position), position % 2 != 0)
    }

    override fun submitList(list: List<GameOption>?) {
        // Sorting here means positions, and so the striping, always follow sortingOrder. sortedBy
        // is stable, so options with equal orders keep their submitted order, and a null list
        // passes through unchanged.
        super.submitList(list?.sortedBy { it.sortingOrder })
    }

    // The when has no else, so each GameOption subtype must map to a ViewTypes entry for this to
    // compile.
    override fun getItemViewType(position: Int): Int =
        when (getItem(position)) {
            is GameOption.Selectable -> ViewTypes.Selectable
            is GameOption.Checkbox -> ViewTypes.Checkbox
            is GameOption.LinkButton -> ViewTypes.LinkButton
            is GameOption.StylizedButton -> ViewTypes.StylizedButton
        }.type

    object Differ : DiffUtil.ItemCallback<GameOption>() {
        /**
         * Items are matched by id, so DiffUtil can detect moves. Contents are compared with ==, so
         * any change that equality sees makes DiffUtil rebind the row.
         */
        override fun areItemsTheSame(oldItem: GameOption, newItem: GameOption): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: GameOption, newItem: GameOption): Boolean =
            oldItem == newItem
    }

    // The private constructor limits subclasses to the four nested holders below.
    abstract class ViewHolder private constructor(
        view: View,
        private val touchedViewManager: TouchedViewManager
    ) : RecyclerView.ViewHolder(view) {
        /**
         * Loaded once per holder from assets. If it comes back null, bindText leaves the layout's
         * own typeface in place.
         */
        val semiBoldTypeface =
            Util.loadCustomFont(
                itemView.context.getString(R.string.expressway_semi_bold_typeface),
                itemView.context.assets
            )

        /**
         * Sets the enabled state, touch handling and background for the whole row. Each subclass
         * calls this first and then binds its own views.
         */
        open fun bind(item: GameOption, alternateBackgroundColor: Boolean) {
            itemView.run {
                isEnabled = item.isEnabled

                if (item.isEnabled) {
                    setOnTouchListener(object : DefaultOnActionTouchListener() {
                        override fun onPress(v: View, event: MotionEvent) {
                            // The first row pressed claims the shared slot. Presses on other rows
                            // are ignored while it is held.
                            if (touchedViewManager.touchedView == null) {
                                touchedViewManager.touchedView = itemView
                                itemView.isPressed = true
                                itemView.isHovered = true
                            }
                        }

                        override fun onRelease(v: View, event: MotionEvent) {
                            // Only the row that claimed the slot can release it, and the click
                            // fires on release rather than on press.
                            if (touchedViewManager.touchedView == itemView) {
                                touchedViewManager.touchedView = null
                                itemView.isPressed = false
                                itemView.isHovered = false
                                if (touchedViewManager.canProcessCurrentClick) {
                                    item.onClickListener()
                                    touchedViewManager.setLastClickTimeMs()
                                }
                            }
                        }

                        // Frees the slot without clicking, so a later press on any row can claim
                        // it again.
                        override fun onCancel(v: View, event: MotionEvent) {
                            if (touchedViewManager.touchedView == itemView) {
                                touchedViewManager.touchedView = null
                                itemView.isPressed = false
                                itemView.isHovered = false
                            }
                        }
                    })
                }

                // Set on every bind because a recycled holder may have shown a position of the
                // other parity.
                setBackgroundResource(
                    if (alternateBackgroundColor) {
                        R.drawable.options_list_item_alternative_background
                    } else {
                        R.drawable.options_list_item_background
                    }
                )

                // Reads itemView.isEnabled, which was set from the item above, and clears the
                // filter for enabled rows.
                background.colorFilter =
                    if (isEnabled) null
                    else disabledColorFilter
            }
        }

        /**
         * Defined inside the holder because it needs semiBoldTypeface.
         */
        fun TextView.bindText(item: GameOption) {
            text = item.text
            semiBoldTypeface?.let { typeface = it }
            isEnabled = item.isEnabled
        }

        /**
         * Clears the filter when enabled, so a recycled view does not keep an earlier disabled
         * tint.
         */
        fun ImageView.setBackgroundColorFilter(isEnabled: Boolean) {
            colorFilter =
                if (isEnabled) null
                else disabledColorFilter
        }

        class Selectable(
            view: View,
            touchedViewManager: TouchedViewManager
        ) : ViewHolder(view, touchedViewManager) {

            private val binding = ListItemOptionsSelectableBinding.bind(view)

            override fun bind(item: GameOption, alternateBackgroundColor: Boolean) {
                super.bind(item, alternateBackgroundColor)
                // Any item that is not Selectable counts as not selected.
                binding.root.isSelected = (item as? GameOption.Selectable)?.isSelected ?: false
                binding.optionsItemText.bindText(item)
            }
        }

        class Checkbox(
            view: View,
            touchedViewManager: TouchedViewManager
        ) : ViewHolder(view, touchedViewManager) {

            private val binding = ListItemOptionsCheckboxBinding.bind(view)

            override fun bind(item: GameOption, alternateBackgroundColor: Boolean) {
                super.bind(item, alternateBackgroundColor)
                binding.optionsItemText.bindText(item)
                binding.optionsItemCheckbox.apply {
                    setBackgroundColorFilter(item.isEnabled)
                    // An unchecked box shows a transparent colour instead, so the view stays in
                    // place but looks empty.
                    setImageResource(
                        if ((item as? GameOption.Checkbox)?.isChecked == true) {
                            R.drawable.checkmark
                        } else {
                            android.R.color.transparent
                        }
                    )
                }
            }
        }

        class LinkButton(
            view: View,
            touchedViewManager: TouchedViewManager
        ) : ViewHolder(view, touchedViewManager) {

            private val binding = ListItemOptionsLinkButtonBinding.bind(view)

            override fun bind(item: GameOption, alternateBackgroundColor: Boolean) {
                super.bind(item, alternateBackgroundColor)
                binding.optionsItemText.bindText(item)
                binding.optionLinkImageView.setBackgroundColorFilter(item.isEnabled)
            }
        }

        class StylizedButton(
            view: View,
            touchedViewManager: TouchedViewManager
        ) : ViewHolder(view, touchedViewManager) {

            private val binding = ListItemOptionsStylizedButtonBinding.bind(view)

            override fun bind(item: GameOption, alternateBackgroundColor: Boolean) {
                super.bind(item, alternateBackgroundColor)
                binding.optionsItemText.bindText(item)
                binding.optionsStyleImage.apply {
                    // The drawable is null when the item is not a StylizedButton, which clears the
                    // image.
                    setImageDrawable(
                        (item as? GameOption.StylizedButton)?.let {
                            ResourcesCompat.getDrawable(
                                binding.root.context.resources,
                                it.styleImageRes,
                                null
                            )
                        }
                    )
                    setBackgroundColorFilter(item.isEnabled)
                }
            }
        }
    }

    // The type codes must be unique, because ofType returns the first entry that matches.
    enum class ViewTypes(val type: Int, @LayoutRes val resource: Int) {
        Selectable(0, R.layout.list_item_options_selectable),
        Checkbox(1, R.layout.list_item_options_checkbox),
        LinkButton(2, R.layout.list_item_options_link_button),
        StylizedButton(3, R.layout.list_item_options_stylized_button);

        companion object {
            /**
             * first throws NoSuchElementException when no entry has the given code.
             */
            infix fun ofType(id: Int): ViewTypes = values().first { it.type == id }
        }
    }
}
