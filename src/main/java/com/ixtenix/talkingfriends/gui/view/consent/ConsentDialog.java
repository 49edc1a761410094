/*
 * Shows a full-screen dialog that lists third-party consent options as checkboxes in a table. The
 * user can select or deselect them all, or submit them. On submit it reads each checkbox's value,
 * logs an analytics answer, stores the values through ConsentTool and cancels itself. onCreate
 * soft-pauses the main app, and submit resumes it unless the dialog was opened from settings. A
 * static flag tracks whether any instance is showing. The chosen close type is recorded before
 * cancelling and reported to the close listener from dismiss. While attached to the window, the
 * dialog follows the main activity's lifecycle and the display safe area, and turns safe-area
 * insets into root padding.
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
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.ixtenix.felis.core.FelisCore;
import com.ixtenix.funnetworks.FunNetworks;
import com.ixtenix.funnetworks.ads.AdvertisingIdUtils;
import com.ixtenix.funnetworks.consent.ConsentFromSceneType;
import com.ixtenix.funnetworks.consent.ConsentTool;
import com.ixtenix.funnetworks.consent.GameEngineConsentDto;
import com.ixtenix.funnetworks.ui.event.ButtonOnActionTouchListener;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.funnetworks.ui.obstructions.DisplaySafeArea;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.extensions.ViewExtensions;
import com.ixtenix.talkingfriends.util.DeviceSizeUtil;
import com.ixtenix.talkingfriends.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Observes the main activity's lifecycle so immersive mode is restored on resume, and observes
 * safe-area changes so insets are reapplied.
 */
public class ConsentDialog extends Dialog implements LifecycleObserver, DisplayObstructionsHelper.Observer {

    private Button btnSelectAll;
    private Button btnDeselectAll;
    private Button btnSubmit;
    private ImageView closeButton;
    private ImageView backButton;

    private TableLayout consentsTableLayout;
    private TextView consentsScreenTitleTextView;
    private TextView consentsScreenExplanationTextView;
    private TextView txvPrivacyPolicyLink;

    private MainProxy mainProxy;

    /**
     * Static, so it is shared by every instance; set true in onCreate and false in dismiss.
     */
    private static final AtomicBoolean isShown = new AtomicBoolean();

    private OnCloseListener onCloseListener;
    /**
     * Defaults to Back, so any cancellation that does not go through the close button or submit is
     * reported as Back.
     */
    private OnCloseListener.CloseType closeType = OnCloseListener.CloseType.Back;

    /**
     * Read throughout onCreate for back-button visibility, texts, analytics events and which
     * consents are loaded, so it must be set before the dialog is first shown.
     */
    private ConsentFromSceneType mode = ConsentFromSceneType.MAIN;

    /**
     * May be null; submit cancels it only when it is present.
     */
    ConsentInitialDialog initialDialog;

    /**
     * Stays null until the first safe-area callback; adjustInsets then uses zero padding.
     */
    @Nullable
    private DisplaySafeArea safeArea;

    private View rootView;

    public ConsentDialog(Context context, ConsentInitialDialog initialDialog) {
        super(context, R.style.FullHeightDialog);
        this.initialDialog = initialDialog;
    }


    /**
     * Has an effect only if called before onCreate runs; after that the views and checkboxes are
     * already built for the previous mode.
     */
    public void setMode(ConsentFromSceneType mode){
        this.mode = mode;
    }

    @Override
    public void onSafeAreaChanged(@NonNull DisplaySafeArea safeArea) {
        this.safeArea = safeArea;
        adjustInsets();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Util.setWindowToFullScreen(this);
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.consent_screen, null, false);
        setContentView(rootView);

        getWindow().setBackgroundDrawableResource(R.drawable.fullscreen_dialog_background);

        mainProxy = TalkingFriendsApplication.getMainActivity();

        // The static flag is raised here rather than in show(). The app is soft-paused only if it
        // is not already paused, so an existing pause is not repeated.
        isShown.set(true);
        if (!mainProxy.isAppSoftPaused()) {
            mainProxy.softPause();
        }

        // The view fields are null until this runs, so every listener and font setup below depends
        // on it.
        initViews();

        btnSelectAll.setOnTouchListener(new ButtonOnActionTouchListener(){
            @Override
            public void onRelease(View v, MotionEvent event) {
                super.onRelease(v, event);
                selectAll();
            }
        });

        btnDeselectAll.setOnTouchListener(new ButtonOnActionTouchListener(){
            @Override
            public void onRelease(View v, MotionEvent event) {
                super.onRelease(v, event);
                deselectAll();
            }
        });

        btnSubmit.setOnTouchListener(new ButtonOnActionTouchListener(){
            @Override
            public void onRelease(View v, MotionEvent event) {
                super.onRelease(v, event);
                submit();
            }
        });

        setupFonts();
        // Needs mainProxy, which is assigned above, because addCheckboxToTable uses it for the
        // tablet-size checks.
        initCheckboxes();

        closeButton.setOnTouchListener(new ButtonOnActionTouchListener() {
            @Override
            public void onRelease(View v, MotionEvent event) {
                super.onRelease(v, event);
                // The close type must be set before cancel(), because cancel leads to dismiss,
                // which reports closeType to the listener.
                closeType = OnCloseListener.CloseType.Close;
                ConsentDialog.this.cancel();
            }
        });

        backButton.setOnTouchListener(new ButtonOnActionTouchListener(){
            @Override
            public void onRelease(View v, MotionEvent event) {
                super.onRelease(v, event);
                // Routes through the standard back handling, which cancels the dialog and leaves
                // closeType as Back.
                onBackPressed();
            }
        });

        backButton.setVisibility(mode == ConsentFromSceneType.SETTINGS ? View.VISIBLE : View.GONE);

        String prepend = getContext().getResources().getString(R.string.privacy_policy_gdpr);
        String consentPrivacyPolicyLabel = getContext().getResources().getString(R.string.select_third_party_partners_privacy_link);

        String consentPrivacyLabel = prepend + " " + consentPrivacyPolicyLabel;
        SpannableString consentSpannable = new SpannableString( consentPrivacyLabel );

        ClickableSpan clickableConsentSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                IntentUtils.openUrlInBrowser(getContext(), Uri.parse(FunNetworks.getPrivacyPolicyUrl(getContext())));
            }
        };

        // The +1 skips the joining space so only the link label is clickable. For example, a
        // prepend of length 3 gives start 4; a label of length 6 gives end 10, so characters 4 to
        // 9 are clickable.
        int start = prepend.length() + 1;
        int end =  start + consentPrivacyPolicyLabel.length();

        consentSpannable.setSpan( clickableConsentSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        txvPrivacyPolicyLink.setText( consentSpannable );
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        txvPrivacyPolicyLink.setMovementMethod( LinkMovementMethod.getInstance() );


        // A settings launch logs the manual question event. Any other mode logs the automatic one,
        // tagged with the show type derived from the context.
        if(mode == ConsentFromSceneType.SETTINGS){
            FelisCore.getAnalytics().logEvent(new ConsentAnalyticsEvent.ManualPreferenceScreenQuestion());
        }else {
            FelisCore.getAnalytics().logEvent(new ConsentAnalyticsEvent.AutoPreferenceScreenQuestion(ConsentToolShowType.of(getContext())));
        }

        String consentScreenText = getContext().getResources().getString(R.string.select_third_party_partners);

        if(mode == ConsentFromSceneType.SETTINGS){
            consentScreenText = getContext().getResources().getString(R.string.select_third_party_partners_from_settings);
        }

        consentsScreenExplanationTextView.setText(consentScreenText);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added here and removed in onDetachedFromWindow, so lifecycle callbacks only reach the
        // dialog while it is attached.
        TalkingFriendsApplication.getMainActivity().getLifecycle().addObserver(this);
        DisplayObstructionsHelper.registerSafeAreaObserver(this);
        // Applies the current insets at once; before any callback this means zero padding.
        adjustInsets();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TalkingFriendsApplication.getMainActivity().getLifecycle().removeObserver(this);
        DisplayObstructionsHelper.unregisterSafeAreaObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onActivityResumed() {
        // Reapplies immersive mode to the dialog's own decor view when the activity resumes.
        com.ixtenix.util.Util.enableImmersiveMode(getWindow().getDecorView());
    }

    private void initViews(){
        consentsScreenTitleTextView = findViewById(R.id.consentsScreenTitleTextView);
        consentsScreenExplanationTextView = findViewById(R.id.consentsScreenExplanationTextView);
        consentsTableLayout = findViewById(R.id.tblIbaConsentss);
        btnSelectAll = findViewById(R.id.btnSelectAll);
        btnDeselectAll = findViewById(R.id.btnDeselectAll);
        btnSubmit = findViewById(R.id.btnSubmit);
        txvPrivacyPolicyLink = findViewById(R.id.txvPrivacyPolicyLink);
        closeButton = findViewById(R.id.consentDialogCloseButton);
        backButton = findViewById(R.id.consentDialogBackButton);
    }

    private void setupFonts() {
        Typeface boldFontFace = Util.loadCustomFont(getContext().getString(R.string.expressway_extra_bold_typeface), getContext().getAssets());
        Typeface regularFontFace = Util.loadCustomFont(getContext().getString(R.string.expressway_bold_typeface), getContext().getAssets());

        // The fonts are applied only when both load. If either fails, every view keeps its default
        // typeface rather than getting a mixed set.
        if (boldFontFace != null && regularFontFace != null) {
            consentsScreenTitleTextView.setTypeface(boldFontFace);
            consentsScreenExplanationTextView.setTypeface(regularFontFace);
            btnDeselectAll.setTypeface(boldFontFace);
            btnSelectAll.setTypeface(boldFontFace);
            btnSubmit.setTypeface(boldFontFace);
            txvPrivacyPolicyLink.setTypeface(regularFontFace);
        }
        // Link clicks in the explanation text are enabled even when the custom fonts fail to load.
        consentsScreenExplanationTextView.setMovementMethod(LinkMovementMethod.getInstance());
        consentsScreenExplanationTextView.setLinksClickable(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Util.resizeWindowOnStart(getWindow());
    }

    @Override
    public void show() {
        // A repeated show() on a visible dialog returns early, so banners are not hidden again.
        if(isShowing()){
            return;
        }

        super.show();

        TalkingFriendsApplication.getMainActivity().hideBanners();

    }

    /**
     * Walks every row and every cell and checks each one. It assumes the table holds only
     * TableRows of GdprCheckboxes, as built by addCheckboxToTable; null children are skipped.
     */
    private void selectAll() {
        for(int currentRowId = 0; currentRowId < consentsTableLayout.getChildCount(); currentRowId++){
            TableRow currentRow = (TableRow)consentsTableLayout.getChildAt(currentRowId);
            if(currentRow == null)
                continue;

            for(int currentColumnId = 0; currentColumnId < currentRow.getChildCount(); currentColumnId++){
                GdprCheckbox currentCheckbox = (GdprCheckbox)currentRow.getChildAt(currentColumnId);
                if(currentCheckbox == null)
                    continue;

                currentCheckbox.setOptionChecked();
            }
        }
    }

    /**
     * Mirrors selectAll, unchecking every checkbox instead.
     */
    private void deselectAll() {
        for(int currentRowId = 0; currentRowId < consentsTableLayout.getChildCount(); currentRowId++){
            TableRow currentRow = (TableRow)consentsTableLayout.getChildAt(currentRowId);
            if(currentRow == null)
                continue;

            for(int currentColumnId = 0; currentColumnId < currentRow.getChildCount(); currentColumnId++){
                GdprCheckbox currentCheckbox = (GdprCheckbox)currentRow.getChildAt(currentColumnId);
                if(currentCheckbox == null)
                    continue;

                currentCheckbox.setOptionUnchecked();
            }
        }
    }

    /**
     * Collects one DTO per checkbox in row-major order, which is the order they were added. It
     * then logs, stores the values and closes with type Submit.
     */
    private void submit() {
        ArrayList<GameEngineConsentDto> newConsentValues = new ArrayList<>();

        for(int currentRowId = 0; currentRowId < consentsTableLayout.getChildCount(); currentRowId++){
            TableRow currentRow = (TableRow)consentsTableLayout.getChildAt(currentRowId);
            if(currentRow == null)
                continue;

            for(int currentColumnId = 0; currentColumnId < currentRow.getChildCount(); currentColumnId++){
                GdprCheckbox currentCheckbox = (GdprCheckbox)currentRow.getChildAt(currentColumnId);
                if(currentCheckbox == null)
                    continue;

                newConsentValues.add(currentCheckbox.getJsonObjectForCheckbox());
            }
        }

        // With no checkboxes the analytics payload is null rather than a JSON string with empty
        // arrays.
        String data = newConsentValues.isEmpty() ? null : getData(newConsentValues);

        if(mode == ConsentFromSceneType.SETTINGS){
            FelisCore.getAnalytics().logEvent(new ConsentAnalyticsEvent.ManualPreferenceScreenAnswer(data));
        }else {
            FelisCore.getAnalytics().logEvent(new ConsentAnalyticsEvent.AutoPreferenceScreenAnswer(ConsentToolShowType.of(getContext()), data));
        }

        ConsentTool consentTool = ConsentTool.getInstance(getContext());
        consentTool.setConsents(newConsentValues);

        // Clears the initial dialog's static shown flag; this dialog's own flag is cleared later
        // in dismiss.
        ConsentInitialDialog.setIsShown( false );

        // When opened from settings, the app is left paused here even if onCreate paused it.
        if(mainProxy.isAppSoftPaused() && mode != ConsentFromSceneType.SETTINGS){
            mainProxy.softResume();
        }

        if (initialDialog != null) {
            initialDialog.cancel();
        }

        // Set before cancel() so the listener called from dismiss receives Submit.
        closeType = OnCloseListener.CloseType.Submit;
        this.cancel();

    }

    /**
     * A zero width with weight 1 makes the cells in a row share its width equally; for example,
     * two checkboxes in a tablet row each take half.
     */
    private TableRow.LayoutParams getLayoutParamsForCheckbox()
    {
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.width = 0;

        return params;
    }

    /**
     * On phones the condition below is always true, so each checkbox gets its own new row. On
     * tablets a row holds up to two. Tracing three consents on a tablet: the first goes into a
     * new, unattached row, which is then attached. The second reuses that row, which has 1 child.
     * The third finds 2 children, so it starts a new row.
     */
    private void addCheckboxToTable(GameEngineConsentDto jsonObject) {
        int amountOfRows = consentsTableLayout.getChildCount();
        boolean addNewRow = false;
        TableRow currentRow;

        if(amountOfRows == 0){
            currentRow = new TableRow(getContext());
            currentRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        }else {
            currentRow = (TableRow)consentsTableLayout.getChildAt(amountOfRows - 1);
        }

        int textSize;
        // Padding is set on the row fetched above, which is the last existing row or the new empty
        // one, before a new row may replace it.
        if(DeviceSizeUtil.isTabletSize(mainProxy)){
            currentRow.setPadding(20,0,20,0);
            textSize = 20;
        }else {
            currentRow.setPadding(0,-10,0,-10);
            textSize = 16;
        }

        // A new row is started when the last row is full (2 or more cells), or always on
        // non-tablet devices.
        if(currentRow.getChildCount() >= 2 || !DeviceSizeUtil.isTabletSize(mainProxy)){
            addNewRow = true;
            currentRow = new TableRow(getContext());
            currentRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        }

        GdprCheckbox newCheckbox = new GdprCheckbox(getContext());
        newCheckbox.setLayoutParams(getLayoutParamsForCheckbox());
        newCheckbox.setTitleText(jsonObject.getDisplayName());
        newCheckbox.setTextSize(textSize);
        newCheckbox.setPrivacyPolicyTextColor(getContext().getResources().getColor(R.color.consentToolDescriptionLight));
        newCheckbox.setProviderTextColor(getContext().getResources().getColor(R.color.consentToolDescription));

        newCheckbox.setConsentId(jsonObject.getId());

        // Starts checked only when the stored consent is approved; otherwise the checkbox keeps
        // its default state.
        if(jsonObject.isApproved())
            newCheckbox.setOptionChecked();

        currentRow.addView(newCheckbox);

        // A reused row already has a parent and is not added again. Adding a view that already has
        // a parent throws IllegalStateException.
        if(addNewRow || currentRow.getParent() == null) {
            if(DeviceSizeUtil.isTabletSize(getContext())){
                currentRow.setPadding(20,0,20,0);
            }
            consentsTableLayout.addView(currentRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Loads the stored consents for the current mode and adds one checkbox for each, in list
     * order; an empty list leaves the table empty.
     */
    private void initCheckboxes() {

        ConsentFromSceneType consentFromSceneType = mode;

        ConsentTool consentTool = ConsentTool.getInstance(getContext());

        List<GameEngineConsentDto> existingConsents = consentTool.getConsents(consentFromSceneType);

        for(int i = 0; i < existingConsents.size(); i++){
            addCheckboxToTable(existingConsents.get(i));
        }

    }

    /**
     * Static, so it reports whether any instance is between onCreate and dismiss.
     */
    public static boolean isShown() {
        return isShown.get();
    }

    /**
     * Splits the display names into approved and forbidden arrays and adds the advertising id. For
     * example, with A approved and B not, the result is
     * {"AuthorizedAdProv":["A"],"ForbiddenAdProv":["B"],"advertisingId":...}.
     */
    private String getData(List<GameEngineConsentDto> consentValues){
        JSONArray authorizedArr = new JSONArray();
        JSONArray nonAuthorizedArr = new JSONArray();


        for(int i = 0; i < consentValues.size(); i++){
            if(consentValues.get(i).isApproved()){
                authorizedArr.put(consentValues.get(i).getDisplayName());
            }else {
                nonAuthorizedArr.put(consentValues.get(i).getDisplayName());
            }
        }

        JSONObject dataObj = new JSONObject();

        try {
            dataObj.put("AuthorizedAdProv", authorizedArr);
            dataObj.put("ForbiddenAdProv", nonAuthorizedArr);
            dataObj.put("advertisingId", AdvertisingIdUtils.getAdvertisingId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataObj.toString();
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    /**
     * Both cancel() paths end here. The flag is cleared first, then the listener gets whichever
     * closeType was recorded, Back by default.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        isShown.set(false);

        if (onCloseListener != null) {
            onCloseListener.onClose(closeType);
        }
    }

    /**
     * Updates paddings of the root layout based on the current display safe area insets.
     */
    private void adjustInsets() {
        // Only top, left and right padding follow the safe area; bottom padding is left as the
        // layout defines it.
        ViewExtensions.setTopPadding(rootView, safeArea != null ? safeArea.getTop() : 0);
        ViewExtensions.setLeftPadding(rootView, safeArea != null ? safeArea.getLeft() : 0);
        ViewExtensions.setRightPadding(rootView, safeArea != null ? safeArea.getRight() : 0);
    }

    /**
     * Callback for the dialog closing, told whether it closed via back, submit or the close
     * button.
     */
    public interface OnCloseListener {

        enum CloseType {
            Back,
            Submit,
            Close
        }

        void onClose(CloseType type);
    }

}
