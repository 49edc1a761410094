/*
 * Shows a consent row made of a provider title, a privacy-policy link and an image button acting
 * as a checkbox, inflated from its own layout. The checked state lives in a boolean field and is
 * shown by switching the button image between a checkmark and a transparent color. A release on
 * either the checkbox or the provider text toggles the state and reports the new value to an
 * optional callback. setTitleText sets the title and wires the link to a URL built from the
 * consent id, platform and language. getJsonObjectForCheckbox packs the id, title and state into a
 * GameEngineConsentDto.
 */
package com.ixtenix.talkingfriends.gui.view.consent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtenix.felis.core.FelisCore;
import com.ixtenix.funnetworks.consent.GameEngineConsentDto;
import com.ixtenix.funnetworks.ui.event.ButtonOnActionTouchListener;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.util.IntentUtils;

import java.util.Locale;

public class GdprCheckbox extends ConstraintLayout {

    private TextView provider;
    private TextView privacyPolicy;
    private ImageButton chkBox;
    /**
     * Read from XML attributes or set by setTitleText, and returned in the consent DTO; it stays
     * null if neither supplies it.
     */
    private String checkboxTitle;
    private boolean checkboxChecked;
    /**
     * Read when the privacy link is clicked, not when setTitleText registers the listener, so
     * setConsentId and setTitleText can be called in either order.
     */
    private String consentId;
    private GdprCheckboxCallback callback;

    public interface GdprCheckboxCallback {
        void onCheckedChanged(boolean isChecked);
    }

    public GdprCheckbox(Context context) {
        super(context);
        initControl(context);
    }

    public GdprCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray is recycled only after both values are read; an unset title reads as null
        // and an unset checked flag as false.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.GdprCheckbox);

        checkboxTitle = styledAttributes.getString(R.styleable.GdprCheckbox_checkboxTitle);
        checkboxChecked = styledAttributes.getBoolean(R.styleable.GdprCheckbox_checkboxChecked, false);

        styledAttributes.recycle();
        initControl(context);
    }

    public GdprCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.GdprCheckbox);

        checkboxTitle = styledAttributes.getString(R.styleable.GdprCheckbox_checkboxTitle);
        checkboxChecked = styledAttributes.getBoolean(R.styleable.GdprCheckbox_checkboxChecked, false);

        styledAttributes.recycle();
        initControl(context);
    }

    private void initControl(Context context) {
        // Inflating with this as the root attaches the layout's children to this ConstraintLayout,
        // which is why the findViewById calls below find them.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.gdpr_checkbox, this);

        chkBox = findViewById(R.id.chkBox);
        chkBox.setOnTouchListener(new ButtonOnActionTouchListener(true) {
            @Override
            public void onRelease(View v, final MotionEvent event) {
                super.onRelease(v, event);
                toggleOptionChecked();
            }
        });

        Typeface expresswayBold = Util.loadCustomFont(this.getContext().getString(R.string.expressway_bold_typeface), this.getContext().getAssets());
        privacyPolicy = findViewById(R.id.privacyPolicyTextView);
        // Each font is applied on its own, so one failing to load does not stop the other.
        if (expresswayBold != null) {
            privacyPolicy.setTypeface(expresswayBold);
        }

        Typeface expresswayExtraBold = Util.loadCustomFont(this.getContext().getString(R.string.expressway_extra_bold_typeface), this.getContext().getAssets());
        provider = findViewById(R.id.providerTextView);
        if (expresswayExtraBold != null) {
            provider.setTypeface(expresswayExtraBold);
        }

        // The provider text is a second touch target for the same toggle as the checkbox.
        provider.setOnTouchListener(new ButtonOnActionTouchListener(true) {
            @Override
            public void onRelease(View v, final MotionEvent event) {
                super.onRelease(v, event);
                toggleOptionChecked();
            }
        });
    }

    public void setSettingsCallback(GdprCheckboxCallback callback) {
        this.callback = callback;
    }

    /**
     * The state and image change first, then the callback gets the new value; with no callback
     * set, the state still flips. The public setters never notify the callback.
     */
    private void toggleOptionChecked() {
        if (isOptionChecked()) {
            setOptionUnchecked();
            if (callback != null) {
                callback.onCheckedChanged(false);
            }
        } else {
            setOptionChecked();
            if (callback != null) {
                callback.onCheckedChanged(true);
            }
        }
    }

    public boolean isOptionChecked() {
        return checkboxChecked;
    }

    /**
     * Updates the field and the image together so the visible mark matches isOptionChecked().
     */
    public void setOptionChecked() {
        this.checkboxChecked = true;
        chkBox.setImageResource(R.drawable.checkmark);
    }

    public void setOptionUnchecked() {
        this.checkboxChecked = false;
        chkBox.setImageResource(android.R.color.transparent);
    }

    public void setTitleText(String title) {
        this.checkboxTitle = title;
        provider.setText(title);
        // Each call replaces the earlier click listener. The URL is built at click time from the
        // current consent id, the platform from FelisCore and the default locale's language code.
        privacyPolicy.setOnClickListener(v -> {
            String privacyPolicyUrl = "https://consent.example/privacy-policy/" + this.consentId +
                    "?p=" + FelisCore.getEnvironmentInfo().getPlatform() +
                    "&lc=" + Locale.getDefault().getLanguage();
            IntentUtils.openUrlInBrowser(getContext(), Uri.parse(privacyPolicyUrl));
        });
    }

    /**
     * The size is applied to both texts, and TextView reads the int as scaled pixels.
     */
    public void setTextSize(int size) {
        provider.setTextSize(size);
        privacyPolicy.setTextSize(size);
    }

    public void setProviderTextColor(int color) {
        provider.setTextColor(color);
    }

    public void setPrivacyPolicyTextColor(int color) {
        privacyPolicy.setTextColor(color);
    }

    public void setConsentId(String consentId) {
        this.consentId = consentId;
    }

    /**
     * Builds a new DTO on every call from the current field values.
     */
    public GameEngineConsentDto getJsonObjectForCheckbox() {
        return new GameEngineConsentDto(consentId, checkboxTitle, checkboxChecked);
    }
}
