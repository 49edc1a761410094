/*
 * Supplies the content of RateThisAppNowDialog. In init, each of the three buttons gets a touch
 * listener that reports a dismiss reason, updates the grid shared preferences and dismisses the
 * owning dialog. "Rate it" opens the store URL and sets the never-again flag, "not now" records
 * the current time so canShow waits another interval, and "don't like" sets the never-again flag.
 * onFinishInflate must run before init, because init uses the child views it looks up.
 */
package com.ixtenix.talkingfriends.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtenix.funnetworks.ui.event.ButtonOnActionTouchListener;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.util.IntentUtils;

public class RateThisAppNowView extends ConstraintLayout implements TalkingFriendsDialogInterface, NonObfuscatable {
    private SharedPreferences settings;
    /**
     * Set at the end of init; the dialog checks it so init runs only once before showing.
     */
    private boolean initialised = false;

    private TextView titleText;
    private TextView rateItNowButton;
    private TextView notNowButton;
    private TextView notLikeItButton;
    private RateThisAppNowDialog.OnDismissReasonListener onDismissReasonListener;

    public RateThisAppNowView(Context context) {
        super(context);
    }

    public RateThisAppNowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RateThisAppNowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText = findViewById(R.id.rateItNowTitleText);
        rateItNowButton = findViewById(R.id.rateItNowButton);
        notNowButton = findViewById(R.id.notNowButton);
        notLikeItButton = findViewById(R.id.notLikeButton);
    }

    /**
     * All three listeners capture the passed dialog and dismiss it after a choice. settings is
     * assigned here, so the listeners and neverShowAgain depend on init having run.
     */
    public void init(Dialog dialog) {
        settings = Util.getGridSharedPreferences(getContext());

        Typeface buttonFont = com.ixtenix.util.Util.getFont(getContext().getString(R.string.expressway_extra_bold_typeface), getContext().getAssets());
        Typeface titleFont = com.ixtenix.util.Util.getFont(getContext().getString(R.string.expressway_semi_bold_typeface), getContext().getAssets());
        // When a typeface is null, those views keep the layout's own font.
        if (buttonFont != null) {
            rateItNowButton.setTypeface(buttonFont);
            notNowButton.setTypeface(buttonFont);
            notLikeItButton.setTypeface(buttonFont);
        }

        if (titleFont != null) {
            titleText.setTypeface(titleFont);
        }

        rateItNowButton.setOnTouchListener(new ButtonOnActionTouchListener() {
            @Override
            public void onRelease(View v, MotionEvent event) {
                super.onRelease(v, event);
                // The reason is reported before the store opens and before dismissal.
                if (onDismissReasonListener != null) {
                    onDismissReasonListener.onDismissReason("rate-it");
                }
                rateOnMarket();

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        notNowButton.setOnTouchListener(new ButtonOnActionTouchListener() {
            @Override
            public void onRelease(View v, MotionEvent event) {
                super.onRelease(v, event);
                if (onDismissReasonListener != null) {
                    onDismissReasonListener.onDismissReason("not-now");
                }
                // canShow compares this timestamp against the display interval, so the prompt can
                // return once that interval has passed.
                settings.edit().putLong(RateThisAppNowDialog.PN_DISPLAYED_TIMESTAMP, System.currentTimeMillis()).apply();

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        notLikeItButton.setOnTouchListener(new ButtonOnActionTouchListener() {
            @Override
            public void onRelease(View v, MotionEvent event) {
                super.onRelease(v, event);
                if (onDismissReasonListener != null) {
                    onDismissReasonListener.onDismissReason("dont-like");
                }

                if (dialog != null) {
                    neverShowAgain();
                    dialog.dismiss();
                }
            }
        });

        initialised = true;
    }

    /**
     * canShow refuses to show when "rateAppUrl" is absent, so a URL is expected here. Setting the
     * flag afterwards makes canShow refuse from then on.
     */
    private void rateOnMarket() {
        IntentUtils.openUrlInBrowser(getContext(), Uri.parse(getStoreUrl()));
        neverShowAgain();
    }

    private void neverShowAgain() {
        settings.edit().putBoolean(RateThisAppNowDialog.PN_CAN_DISPLAY_AGAIN, false).apply();
    }

    @Override
    public void cancel() {

    }

    @Override
    public void dismiss() {

    }

    /**
     * Read from the grid shared preferences on each call; null when no URL is stored.
     */
    public String getStoreUrl() {
        return Util.getGridSharedPreferences(getContext()).getString("rateAppUrl", null);
    }

    @Override
    public View getDialogView() {
        // The view is its own dialog content, which TalkingFriendsDialog installs with
        // setContentView.
        return this;
    }

    public boolean isInitialised() {
        return initialised;
    }

    public void setOnDismissReasonListener(RateThisAppNowDialog.OnDismissReasonListener onDismissReasonListener) {
        this.onDismissReasonListener = onDismissReasonListener;
    }
}
