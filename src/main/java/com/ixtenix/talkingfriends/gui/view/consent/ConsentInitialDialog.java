/*
 * Shows a full-screen first consent screen with an explanation text, a privacy policy link, a
 * button that opens ConsentDialog for detailed choices and a yes button that approves every
 * consent for the current mode. onCreate builds and fills the views, logs a screen-opened
 * analytics event and sets a static shown flag shared across all instances. The yes path marks
 * each consent approved, logs the answer with a JSON summary, stores the list through ConsentTool,
 * clears the flag and cancels the dialog. While attached to a window, the dialog observes the main
 * activity's lifecycle to restore immersive mode on resume, and observes the safe area to pad its
 * root view.
 */
package com.ixtenix.talkingfriends.gui.view.consent;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.ixtenix.felis.core.FelisCore;
import com.ixtenix.funnetworks.FunNetworks;
import com.ixtenix.funnetworks.ads.AdvertisingIdUtils;
import com.ixtenix.funnetworks.consent.ConsentFromSceneType;
import com.ixtenix.funnetworks.consent.ConsentTool;
import com.ixtenix.funnetworks.consent.ConsentToolShow;
import com.ixtenix.funnetworks.consent.GameEngineConsentDto;
import com.ixtenix.funnetworks.ui.event.ButtonOnActionTouchListener;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.funnetworks.ui.obstructions.DisplaySafeArea;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.extensions.ViewExtensions;
import com.ixtenix.talkingfriends.util.IntentUtils;

import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsentInitialDialog extends Dialog implements LifecycleObserver, DisplayObstructionsHelper.Observer {

    /**
     * Set true in onCreate and false only after the user accepts or through setIsShown; being
     * static, it is shared by every instance and read by other code through isShown().
     */
    private static final AtomicBoolean isShown = new AtomicBoolean();

    /**
     * Defaults to MAIN; it picks which consent list ConsentTool returns and is handed to
     * ConsentDialog, so setMode takes effect only if called before a button is released.
     */
    private ConsentFromSceneType mMode = ConsentFromSceneType.MAIN;
    private TextView txbGdprFirstScreenExplanation;
    private TextView txvPrivacyPolicyLink;
    private TextView txHeader;
    private Button btnMoreOptions;
    private Button btnYes;
    /**
     * Null until the first safe-area callback; adjustInsets treats null as zero padding on every
     * side it sets.
     */
    private DisplaySafeArea safeArea;
    /**
     * Inflated once in onCreate and padded by adjustInsets.
     */
    private View rootView;

    public ConsentInitialDialog(@NonNull Context context) {
        super(context, R.style.FullHeightDialog);
    }

    public void setMode(ConsentFromSceneType mode) {
        mMode = mode;
    }

    @Override
    public void show() {
        // When ConsentDialog reports itself shown, this call returns without showing, so onCreate
        // does not run and the shown flag stays unchanged.
        if (ConsentDialog.isShown()) {
            return;
        }
        super.show();
    }

    @Override
    public void onSafeAreaChanged(@NonNull DisplaySafeArea safeArea) {
        // Stored before adjusting because adjustInsets reads the field rather than taking a
        // parameter.
        this.safeArea = safeArea;
        adjustInsets();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before setContentView, so the full-screen window setup
        // comes ahead of any content.
        Util.setWindowToFullScreen(this);
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.consent_initial_screen, null, false);
        setContentView(rootView);
        getWindow().setBackgroundDrawableResource(R.drawable.fullscreen_dialog_background);
        initViews();
        setupFonts();
        txbGdprFirstScreenExplanation.setMovementMethod(LinkMovementMethod.getInstance());
        // The flag is raised when the view is created, not in show(), so a show() that returns
        // early leaves it untouched.
        isShown.set(true);
        String textToDisplay = getContext().getResources().getString(R.string.gdpr_explanation_text);
        EnumSet<ConsentToolShow> showCode = ConsentTool.getInstance(getContext()).getShowConsentTool();
        // When the show code from ConsentTool counts as new consent, the explanation switches to
        // the text about new partners.
        if (ConsentToolShow.isNewConsent(showCode)) {
            textToDisplay = getContext().getResources().getString(R.string.gdpr_explanation_text_new_partners);
        }
        txbGdprFirstScreenExplanation.setText(textToDisplay);
        FelisCore.getAnalytics().logEvent(new ConsentAnalyticsEvent.ConsentScreenOpened(ConsentToolShowType.of(getContext())));

        String consentDialogTextBase = getContext().getResources().getString(R.string.privacy_policy_gdpr);
        String consentDialogTexLink = getContext().getResources().getString(R.string.select_third_party_partners_privacy_link);
        // The span covers only the link text. For example, with a base of "Read our" (8 chars) and
        // a link of "privacy policy" (14 chars), startSpan is 9 so the joining space is skipped,
        // and endSpan is 23.
        SpannableString string = new SpannableString(consentDialogTextBase + " " + consentDialogTexLink);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                IntentUtils.openUrlInBrowser(getContext(), Uri.parse(FunNetworks.getPrivacyPolicyUrl(getContext())));
            }
        };
        int startSpan = consentDialogTextBase.length() + 1;
        int endSpan = startSpan + consentDialogTexLink.length();
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either edge.
        string.setSpan(clickableSpan, startSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txvPrivacyPolicyLink.setText(string);
        // Without LinkMovementMethod, the ClickableSpan would never receive the tap.
        txvPrivacyPolicyLink.setMovementMethod(LinkMovementMethod.getInstance());

        btnMoreOptions.setOnTouchListener(new ButtonOnActionTouchListener() {
            @Override
            public void onRelease(View v, MotionEvent event) {
                super.onRelease(v, event);

                // This dialog is passed along with the owner activity; when the second dialog
                // closes, the listener re-enables immersive mode on this dialog's window.
                ConsentDialog consentDialog = new ConsentDialog(getOwnerActivity(), ConsentInitialDialog.this);
                consentDialog.setMode(mMode);
                FelisCore.getAnalytics().logEvent(new ConsentAnalyticsEvent.ConsentScreenOpenPreferences(ConsentToolShowType.of(getContext())));
                consentDialog.setOnCloseListener((source) -> {
                    com.ixtenix.util.Util.enableImmersiveMode(getWindow().getDecorView());
                });
                consentDialog.show();

            }
        });

        btnYes.setOnTouchListener(new ButtonOnActionTouchListener() {
            @Override
            public void onRelease(View v, MotionEvent event) {
                super.onRelease(v, event);
                // Only true is ever passed from this screen, so the decline branch of
                // setAllToYesOrNo is not reached from here.
                setAllToYesOrNo(true);
            }
        });

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on the main activity's lifecycle is what makes ON_RESUME call
        // onActivityResumed; onDetachedFromWindow removes both observers so callbacks stop once
        // the dialog leaves the window.
        TalkingFriendsApplication.getMainActivity().getLifecycle().addObserver(this);
        DisplayObstructionsHelper.registerSafeAreaObserver(this);
        // Applies padding right away; with no safe area received yet, each padded side is zero.
        adjustInsets();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TalkingFriendsApplication.getMainActivity().getLifecycle().removeObserver(this);
        DisplayObstructionsHelper.unregisterSafeAreaObserver(this);
    }

    /**
     * Reached only through the observer added on attach; immersive mode is re-enabled each time
     * the main activity resumes.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onActivityResumed() {
        com.ixtenix.util.Util.enableImmersiveMode(getWindow().getDecorView());
    }

    /**
     * The empty body stops the back key from dismissing the screen, so the user must answer
     * through its buttons.
     */
    @Override
    public void onBackPressed() {

    }

    private void setupFonts() {
        Typeface expresswayExtraBold = Util.loadCustomFont(getContext().getString(R.string.expressway_extra_bold_typeface), getContext().getAssets());
        Typeface expresswayBold = Util.loadCustomFont(getContext().getString(R.string.expressway_bold_typeface), getContext().getAssets());

        // Both fonts must load; if either is null, every view keeps its default typeface.
        if (expresswayExtraBold != null && expresswayBold != null) {
            txHeader.setTypeface(expresswayExtraBold);
            btnMoreOptions.setTypeface(expresswayExtraBold);
            btnYes.setTypeface(expresswayExtraBold);

            txbGdprFirstScreenExplanation.setTypeface(expresswayBold);
            txvPrivacyPolicyLink.setTypeface(expresswayBold);
        }
    }

    private void initViews() {

        txbGdprFirstScreenExplanation = findViewById(R.id.txbGdprFirstScreenExplanation);
        txvPrivacyPolicyLink = findViewById(R.id.txvPrivacyPolicyLink);
        txHeader = findViewById(R.id.txHeader);
        btnMoreOptions = findViewById(R.id.btnMoreOptions);
        btnYes = findViewById(R.id.btnYes);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Util.resizeWindowOnStart(getWindow());
    }

    /**
     * Logging comes before setConsents, and the shown flag is cleared before cancel(), so
     * isShown() already reads false while the dialog closes.
     */
    private void setAllToYesOrNo(boolean yesOrNo) {
        ConsentTool consentTool = ConsentTool.getInstance(getContext());
        List<GameEngineConsentDto> consentList = consentTool.getConsents(mMode);
        for (GameEngineConsentDto dto : consentList) {
            dto.setApproved(yesOrNo);
        }

        String data = getData(consentList, yesOrNo);
        FelisCore.getAnalytics().logEvent(new ConsentAnalyticsEvent.ConsentScreenAnswer(ConsentToolShowType.of(getContext()), yesOrNo ? ConsentAnalyticsEvent.ConsentScreenAnswer.Answer.Accept : ConsentAnalyticsEvent.ConsentScreenAnswer.Answer.Decline, data));

        consentTool.setConsents(consentList);
        isShown.set(false);
        cancel();
    }

    /**
     * Every display name goes into exactly one array chosen by clickedYes, so the other array
     * stays empty. For example, providers A and B accepted give AuthorizedAdProv ["A","B"] and
     * ForbiddenAdProv []. With org.json, putting a null advertising id removes that key instead of
     * storing null.
     */
    private String getData(List<GameEngineConsentDto> consentList, boolean clickedYes) {
        JSONArray authorized = new JSONArray();
        JSONArray forbidden = new JSONArray();

        for (int i = 0; i < consentList.size(); i++) {
            if (clickedYes) {
                authorized.put(consentList.get(i).getDisplayName());
            } else {
                forbidden.put(consentList.get(i).getDisplayName());
            }
        }

        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("AuthorizedAdProv", authorized);
            dataJson.put("ForbiddenAdProv", forbidden);
            dataJson.put("advertisingId", AdvertisingIdUtils.getAdvertisingId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataJson.toString();
    }

    public static boolean isShown() {
        return isShown.get();
    }

    /**
     * Sets the shared flag directly, independent of any dialog instance.
     */
    public static void setIsShown(boolean isDialogShown) {
        isShown.set(isDialogShown);
    }

    private void adjustInsets() {
        // Only the top, left and right sides are set; bottom padding is left as the layout defines
        // it.
        ViewExtensions.setTopPadding(rootView, safeArea != null ? safeArea.getTop() : 0);
        ViewExtensions.setLeftPadding(rootView, safeArea != null ? safeArea.getLeft() : 0);
        ViewExtensions.setRightPadding(rootView, safeArea != null ? safeArea.getRight() : 0);
    }

}
