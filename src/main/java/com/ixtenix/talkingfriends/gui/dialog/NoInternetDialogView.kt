/*
 * Content view of the no-internet dialog, which binds its layout, gives the title a bold typeface
 * and exposes a click listener for the whole view. The binding is lateinit and set only in
 * initViews, so setOnRootViewClickListener fails if it is called before that.
 */
package com.ixtenix.talkingfriends.gui.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ixtenix.talkingfriends.R
import com.ixtenix.talkingfriends.databinding.DialogNoInternetBinding
import com.ixtenix.util.Util

internal class NoInternetDialogView : AlertDialogView, TalkingFriendsDialogInterface {
    private lateinit var binding: DialogNoInternetBinding

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Returns itself, since this view is both the dialog's content and its interface.
     */
    override fun getDialogView(): View = this

    override fun initViews() {
        binding = DialogNoInternetBinding.bind(this)
        // Setting custom typefaces for text components
        Util.getFont(context.getString(R.string.expressway_extra_bold_typeface), context.assets)?.let {
            binding.titleText.typeface = it
        }
    }

    /**
     * Sets the click listener of the dialog's root view.
     */
    fun setOnRootViewClickListener(clickListener: View.OnClickListener) {
        // The binding was made from this view, so the listener covers the whole dialog area.
        binding.root.setOnClickListener(clickListener)
    }

    // Blank implementations required by the interface
    override fun cancel() {}
    /**
     * Both methods are no-ops, so closing relies on the owning dialog's own dismiss.
     */
    override fun dismiss() {}

}
