/*
 * Shows a padded banner with a new-update message and an "update now" action, applying custom
 * fonts and then filling the texts from UpdateAppViewHelper or from string-resource defaults.
 * Every constructor inflates the binding into this layout first, and init then runs from
 * onFinishInflate. Callers can override texts and backgrounds through the setters afterwards.
 * Visibility changes and delayed posts behave differently when the helper reports a privacy
 * update.
 */
package com.ixtenix.talkingfriends.gui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ixtenix.funnetworks.AppConfig
import com.ixtenix.funnetworks.ui.UpdateAppViewHelper
import com.ixtenix.funnetworks.util.Util
import com.ixtenix.talkingfriends.R
import com.ixtenix.talkingfriends.databinding.UpdateAppBinding
import java.util.Locale

class UpdateAppView : FrameLayout {
    /**
     * Assigned in every constructor before any other code here reads it, so init and the setters
     * can rely on it.
     */
    private val binding: UpdateAppBinding

    constructor(context: Context) : super(context) {
        binding = UpdateAppBinding.inflate(LayoutInflater.from(context), this)
        // Android calls onFinishInflate only for views inflated from XML, so the code-only
        // constructor calls it itself to run init, while the attribute constructors wait for the
        // framework call.
        onFinishInflate()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = UpdateAppBinding.inflate(LayoutInflater.from(context), this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        binding = UpdateAppBinding.inflate(LayoutInflater.from(context), this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        init()
    }

    private fun init() {
        val padding =
            resources.getDimension(R.dimen.update_app_banner_default_padding).toInt()
        setPadding(padding, padding, padding, padding)

        val extraBoldTypefacePath = context.getString(R.string.expressway_extra_bold_typeface)
        val typefaceBold = Util.loadCustomFont(extraBoldTypefacePath, context.assets)
        val semiBoldTypefacePath = context.getString(R.string.expressway_semi_bold_typeface)
        val typefaceRegular = Util.loadCustomFont(semiBoldTypefacePath, context.assets)

        // The button text is uppercased and both fonts are applied only when the bold font loads;
        // if it is null, both views keep their layout fonts and case, even when the regular font
        // did load.
        typefaceBold?.run {
            // Uses the current default locale; setupContent then sets this view's text again in
            // every branch that leaves it visible, and that text is not uppercased here.
            binding.updateAppTextUpdateNow.text = binding.updateAppTextUpdateNow.text.toString().uppercase(Locale.getDefault())
            binding.updateAppTextUpdateNow.typeface = this
            binding.updateAppTextNewUpdateAvailable.typeface = typefaceRegular
        }
        setupContent()
    }

    /**
     * Public, so it can be called again to refresh the texts from the helper. An empty title gives
     * both default strings and leaves the button's visibility unchanged. A title "X" with an empty
     * action shows "X" and hides the button.
     */
    fun setupContent() {
        // TextUtils.isEmpty is true for both null and "", so either one selects the defaults.
        if (TextUtils.isEmpty(UpdateAppViewHelper.getUpdateTitle(context))) {
            textNewUpdateAvailable.setText(resources.getString(R.string.app_update_dialog_title))
            textUpdateNow.setText(resources.getString(R.string.app_update_dialog_button))
        } else {
            textNewUpdateAvailable.setText(UpdateAppViewHelper.getUpdateTitle(context))
            if (!TextUtils.isEmpty(UpdateAppViewHelper.getUpdateAction(context))) {
                textUpdateNow.setText(UpdateAppViewHelper.getUpdateAction(context))
                textUpdateNow.setVisibility(View.VISIBLE)
            } else {
                textUpdateNow.setVisibility(View.GONE)
            }
        }
    }

    val textUpdateNow: TextView
        get() = binding.updateAppTextUpdateNow

    /**
     * Sets text for "Update Now" text view.
     *
     * @param textUpdateNow
     */
    fun setTextUpdateNow(textUpdateNow: String?) {
        // A null argument leaves the button showing no text.
        binding.updateAppTextUpdateNow.text = textUpdateNow
    }

    /**
     * Sets text for "Update Now" text view.
     *
     * @param textUpdateNowRID
     * String Resource id.
     */
    fun setTextUpdateNow(textUpdateNowRID: Int) {
        // Overloaded by parameter type: an Int is treated as a string resource id, not as text.
        binding.updateAppTextUpdateNow.setText(textUpdateNowRID)
    }

    val textNewUpdateAvailable: TextView
        get() = binding.updateAppTextNewUpdateAvailable

    /**
     * Sets text for "New Update Is Available" text view.
     *
     * @param textNewUpdateAvailable
     */
    fun setTextNewUpdateAvailable(textNewUpdateAvailable: String?) {
        binding.updateAppTextNewUpdateAvailable.text = textNewUpdateAvailable
    }

    /**
     * Sets text for "New Update Is Available" text view.
     *
     * @param textNewUpdateAvailable
     * String Resource id.
     */
    fun setTextNewUpdateAvailable(textNewUpdateAvailable: Int) {
        binding.updateAppTextNewUpdateAvailable.setText(textNewUpdateAvailable)
    }

    /**
     * Sets drawable background for banner layout.
     *
     * @param background
     */
    fun setBannerBackgroundImage(background: Drawable?) {
        // Styles the inner banner layout, not this FrameLayout's own background.
        binding.updateBannerInnerLayout.background = background
    }

    /**
     * Sets drawable background for banner layout.
     *
     * @param background
     */
    fun setBannerBackgroundImage(background: Int) {
        binding.updateBannerInnerLayout.setBackgroundResource(background)
    }

    /**
     * Sets drawable background for "Update Now" button.
     *
     * @param background
     */
    fun setButtonBackgroundImage(background: Drawable?) {
        binding.updateAppTextUpdateNow.background = background
    }

    /**
     * Sets drawable background for "Update Now" button.
     *
     * @param background
     */
    fun setButtonBackgroundImage(background: Int) {
        binding.updateAppTextUpdateNow.setBackgroundResource(background)
    }

    /**
     * The super call comes first, so the visibility always changes. The helper is queried only
     * when hiding with GONE, a build type above zero, and a pending privacy update. The value
     * returned by getUpdateUrl is discarded.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (AppConfig.o7BuildType > 0 && visibility == GONE) {
            if (UpdateAppViewHelper.isPrivacyUpdate(context)) {
                UpdateAppViewHelper.getUpdateUrl(context, true)
            }
        }
    }

    /**
     * Applies to every delayed post on this view. For example, a caller asking for 1000 ms gets
     * 5000 ms during a privacy update and 1000 ms otherwise.
     */
    override fun postDelayed(action: Runnable, delayMillis: Long): Boolean {
        return super.postDelayed(
            action,
            if (UpdateAppViewHelper.isPrivacyUpdate(context)) 5000 else delayMillis
        )
    }
}
