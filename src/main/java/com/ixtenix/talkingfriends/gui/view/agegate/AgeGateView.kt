/*
 * A year-of-birth gate screen. It inflates its layout, sets fonts and a privacy-policy link, keeps
 * the confirm button disabled while the picker shows the placeholder entry, and fades itself in
 * once attached. The caller must call init with a UiStateManager and AgeGateInfo before confirming
 * does anything: init fills the picker from AgeGateYearRangeGenerator and makes the confirm button
 * fire BUTTON_OK with the selected year. The picker's scroll listener and the confirm click share
 * the numberPickerIsScrolling flag. closeView hides the view and drops the state manager.
 */
package com.ixtenix.talkingfriends.gui.view.agegate

import android.content.Context
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.ixtenix.felis.core.FelisCore
import com.ixtenix.funnetworks.FunNetworks
import com.ixtenix.funnetworks.agegate.AgeGateInfo
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper
import com.ixtenix.talkingfriends.MainProxy
import com.ixtenix.talkingfriends.R
import com.ixtenix.talkingfriends.TalkingFriendsApplication
import com.ixtenix.talkingfriends.databinding.ViewAgeGateBinding
import com.ixtenix.talkingfriends.gui.dialog.CommonDialogs
import com.ixtenix.talkingfriends.gui.dialog.TalkingFriendsDialogInterface
import com.ixtenix.talkingfriends.gui.options.GameOptionsView
import com.ixtenix.talkingfriends.ui.state.UiStateManager
import com.ixtenix.talkingfriends.util.IntentUtils
import com.ixtenix.util.Util
import kotlin.math.max

private const val ENDING_ALPHA = 1.0f

private const val STARTING_ALPHA = 0.01f

private const val CHANGE_VISIBILITY_INITIAL_DELAY_MS = 250L

private const val CHANGE_ANIMATION_DURATION_MS = 250L

class AgeGateView : ConstraintLayout, TalkingFriendsDialogInterface, LifecycleObserver {

    var filterColor: Int = 0
    var initialised = false
        private set

    /**
     * Inflated in a property initializer, so the binding exists before any constructor body or
     * onFinishInflate runs; passing this as parent attaches the layout as children of the view.
     */
    private val binding: ViewAgeGateBinding = ViewAgeGateBinding.inflate(LayoutInflater.from(context), this)

    private var uiStateManager: UiStateManager? = null
    private var ageGateInfo: AgeGateInfo? = null
    private var disabledButtonColorFilter: ColorFilter? = null
    private var numberPickerIsScrolling = false

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context) : super(context) {
        // not inflated from XML, so the inflater won't call this
        onFinishInflate()
    }

    override fun getDialogView(): View = this

    /**
     * Dismissing through the dialog interface only hides the view and releases the state manager;
     * cancel does nothing.
     */
    override fun dismiss() {
        closeView()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    private fun initView() {
        with(binding) {
            // set up the view
            val bold = context.getString(R.string.expressway_extra_bold_typeface)
            val typeBold = Util.getFont(bold, context.assets)
            if (typeBold != null) {
                ageGateTitle.typeface = typeBold
                ageGateConfirmButton.typeface = typeBold
                ageGateNumberPicker.setTypeface(typeBold)
            }

            val semibold = context.getString(R.string.expressway_bold_typeface)
            val typeSemiBold = Util.getFont(semibold, context.assets)
            if (typeSemiBold != null) {
                ageGatePrivacyPolicy.typeface = typeSemiBold
            }

            // The visible text is the privacy-policy string resource, wrapped in an anchor
            // pointing at the FunNetworks privacy URL and parsed in legacy HTML mode.
            ageGatePrivacyPolicy.text =
                    HtmlCompat.fromHtml(
                            "<a href=" + FunNetworks.getPrivacyPolicyUrl(context) + ">" +
                                    resources.getString(R.string.info_privacyPolicy) +
                                    "</a>",
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                    )

            // When settings report China, the bundled local page opens inside this view. Otherwise
            // the browser opens only when online, with the analytics event logged first. Offline,
            // the no-internet dialog opens instead; this cast requires the host context to be a
            // MainProxy.
            ageGatePrivacyPolicy.setOnClickListener {
                val settings = TalkingFriendsApplication.getSettings()
                if (settings.isChina) {
                    handleChinaPrivacyPolicy()
                } else {
                    if (Util.isOnline(context)) {
                        sendEvent()
                        IntentUtils.openUrlInBrowser(
                                context,
                                Uri.parse(FunNetworks.getPrivacyPolicyUrl(context))
                        )
                    } else {
                        (context as MainProxy).checkAndOpenDialog(CommonDialogs.NO_INTERNET_CONNECTION_VIEW)
                    }
                }
            }

            // The confirm button starts disabled and stays so until the year listener reports a
            // non-placeholder year.
            disabledButtonColorFilter = PorterDuffColorFilter(0x88F0F0F0.toInt(), PorterDuff.Mode.MULTIPLY)
            setDisabledState(ageGateConfirmButton)

            ageGateNumberPicker.selectedYearListener = (
                    object : AgeGateNumberPickerView.SelectedYearListener {
                        // The placeholder entry disables confirmation and any actual year enables
                        // it, so the button follows whatever the picker currently reports.
                        override fun onSelectedYearChanged(year: Year) {
                            if (year == Year.Placeholder) {
                                setDisabledState(ageGateConfirmButton)
                            } else {
                                setEnabledState(ageGateConfirmButton)
                            }
                        }
                    })

            ageGateNumberPicker.addOnScrollListener(
                    object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            // The flag is true while the picker is dragging or settling and false
                            // only when idle. The confirm click ignores taps while it is true, so
                            // a year still moving past the centre is never submitted.
                            numberPickerIsScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
                        }
                    })
        }
        // The view starts almost transparent; animateViewBecomesVisible raises it to full opacity
        // after the view is attached.
        alpha = STARTING_ALPHA
    }

    /**
     * Every attach reruns the fade and the inset padding and registers the lifecycle observer;
     * detach removes it, so registrations stay paired.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animateViewBecomesVisible()
        adjustInsets()
        (context as MainProxy).lifecycle.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (context as MainProxy).lifecycle.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onActivityResumed() {
        Util.enableImmersiveMode(this)
    }

    private fun animateViewBecomesVisible() {
        // There is a 250 ms delay, then a 250 ms alpha animation from 0.01 to 1.0, so the view is
        // fully opaque about 500 ms after attach.
        handler.postDelayed(
                {
                    animate().alpha(ENDING_ALPHA).setDuration(CHANGE_ANIMATION_DURATION_MS).start()
                },
                CHANGE_VISIBILITY_INITIAL_DELAY_MS
        )
    }

    /**
     * The disabled look comes from tinting the background with the shared color filter;
     * setEnabledState clears the filter again.
     */
    private fun setDisabledState(button: Button) {
        val background = button.background
        background.colorFilter = disabledButtonColorFilter
        button.textColors.withAlpha((filterColor and 0xffffff.inv()) shr 24)
        button.isEnabled = false
    }

    internal fun setEnabledState(button: Button) {
        val background = button.background
        background.colorFilter = null
        button.textColors.withAlpha(0xff)
        button.isEnabled = true
    }

    private fun sendEvent() {
        FelisCore.analytics.logEvent(AgeGateAnalyticsEvent.PrivacyPolicyClick())
    }

    /**
     * With uiStateManager set to null, the confirm listener's safe call becomes a no-op even if
     * the hidden button is clicked again.
     */
    fun closeView() {
        visibility = View.GONE
        uiStateManager = null
    }

    fun init(stateManager: UiStateManager, ageGateInfo: AgeGateInfo) {
        uiStateManager = stateManager
        this.ageGateInfo = ageGateInfo
        with(binding) {
            ageGateConfirmButton.setOnClickListener {
                // The selected year is read at click time, not cached from the listener.
                if (!numberPickerIsScrolling) {
                    uiStateManager?.fireAction(
                            AgeGateAction.BUTTON_OK,
                            ageGateNumberPicker.getSelectedYear().year
                    )
                }
            }
            // The picker entries come from the gate's display age threshold.
            ageGateNumberPicker.setupPickerValues(
                    AgeGateYearRangeGenerator().generateNumberPickerRange(
                            ageGateInfo.displayAgeThreshold
                    )
            )
        }
        initialised = true
    }

    override fun cancel() {
    }

    /**
     * The bundled HTML asset is shown in a GameOptionsView added as a child overlay; its close
     * button removes that child again.
     */
    private fun handleChinaPrivacyPolicy() {
        val gameOptionsView = GameOptionsView(context)
        gameOptionsView.showWebPage("", "file:///android_asset/html/privacy.htm", true)
        gameOptionsView.getCloseButton().setOnClickListener { removeView(gameOptionsView) }

        addView(gameOptionsView)
    }

    fun saveCurrentSelection() {
        binding.ageGateNumberPicker.saveCurrentSelection()
    }

    private fun adjustInsets() {
        val displaySafeArea = DisplayObstructionsHelper.getSafeArea()
        // Left and right both get the larger side inset so content stays horizontally centred; the
        // top follows the safe area and the bottom padding is kept.
        val horizontalInset = max(displaySafeArea.left, displaySafeArea.right)
        setPadding(horizontalInset,
                displaySafeArea.top,
                horizontalInset,
                paddingBottom)
    }
}
