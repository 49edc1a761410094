package com.ixtenix.talkingfriends.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.common.base.Strings;
import com.ixtenix.felis.billing.api.FelisBilling;
import com.ixtenix.funnetworks.ChinaHelper;
import com.ixtenix.funnetworks.loadingscreen.LoadingScreenUtil;
import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.funnetworks.ui.obstructions.DisplaySafeArea;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.databinding.ViewSplashBinding;

/**
 * Full-screen splash that blocks touches, shows optional IAP and GPID disclaimers, and keeps
 * content clear of display cutouts.
 */
public class SplashView extends ConstraintLayout implements DisplayObstructionsHelper.Observer {

    private static final String TAG = SplashView.class.getName();

    private static final int DEFAULT_MIN_WAIT_TIME = 2500;

    public interface OnSplashDrawCallback {
        void execute();
    }

    private final ViewSplashBinding binding;

    private DisplaySafeArea safeArea;
    private long minWaitTimeMs = DEFAULT_MIN_WAIT_TIME;
    private long showTimeMs = -1;
    private Runnable afterRunner;
    private boolean init;
    private OnSplashDrawCallback callback;

    public SplashView(final Context context) {
        super(context);

        binding = ViewSplashBinding.inflate(LayoutInflater.from(getContext()), this);

        initView();
    }

    /**
     * The inflating constructors skip initView here; onFinishInflate sets the background instead.
     */
    public SplashView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);

        binding = ViewSplashBinding.inflate(LayoutInflater.from(getContext()), this);
    }

    public SplashView(final Context context, final AttributeSet attributeSet, final int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        binding = ViewSplashBinding.inflate(LayoutInflater.from(getContext()), this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DisplayObstructionsHelper.registerSafeAreaObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DisplayObstructionsHelper.unregisterSafeAreaObserver(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.splashBackground));
    }

    /**
     * Shows the splash screen. If it is already shown, this call has no effect.
     */
    public void show() {
        Logger.debug(TAG, "SplashView.show - visible="+isVisible());

        // Returns early so showTimeMs is not reset and the minimum wait is measured from the first
        // show.
        if (isVisible()) {
            return;
        }

        // show disclaimer(s) if required
        String gpidText = null;
        if (ChinaHelper.isChinaBuild(getContext()) || ChinaHelper.isGpidBuild(getContext())) {
            gpidText =  getContext().getString(TalkingFriendsApplication.getGpidText());
        }
        final boolean iapAvailable = FelisBilling.INSTANCE.isAvailable();
        String iapWarningText = null;
        if (LoadingScreenUtil.shouldShowIapDisclaimer(getContext(), iapAvailable)) {
            iapWarningText = getContext().getString(TalkingFriendsApplication.getIapWarningText());
        }

        // With the custom font the text is set as is, even when null; without it a bold span is
        // used instead.
        Typeface boldTypeface = Util.loadCustomFont(getContext().getString(R.string.expressway_extra_bold_typeface), getContext().getAssets());
        if (boldTypeface != null) {
            binding.splashViewIapWarningText.setTypeface(boldTypeface);
            binding.splashViewIapWarningText.setText(iapWarningText);
        } else if (iapWarningText != null) {
            //In case expressway is not available, apply bold to that part of text
            final SpannableStringBuilder styledText = new SpannableStringBuilder();
            styledText.append(iapWarningText);
            styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, iapWarningText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            binding.splashViewIapWarningText.setText(styledText);
        } else {
            binding.splashViewIapWarningText.setText("");
        }
        binding.splashViewIapWarningText.setVisibility(Strings.isNullOrEmpty(iapWarningText) ? View.GONE : View.VISIBLE);
        binding.splashViewGpidText.setVisibility(Strings.isNullOrEmpty(gpidText) ? View.GONE : View.VISIBLE);
        binding.splashViewGpidText.setText(gpidText);
        // Marked shown even when no disclaimer text was set.
        LoadingScreenUtil.setIapDisclaimerShown(getContext());

        // show the splash screen
        setVisibility(VISIBLE);
        showTimeMs = System.currentTimeMillis();

        // set or reset insets after the view is made visible
        adjustInsets();
    }

    public boolean isDisplayingWarningOrGpidText() {
        final boolean iapWarningShown = binding.splashViewIapWarningText.getVisibility() == View.VISIBLE;
        final boolean gpidTextShown = binding.splashViewGpidText.getVisibility() == View.VISIBLE;
        return iapWarningShown || gpidTextShown;
    }

    public void hideDisplayWarningOrGpidText(){
        binding.splashViewIapWarningText.setVisibility(View.GONE);
        binding.splashViewGpidText.setVisibility(View.GONE);
    }

    /**
     * Runs the specified {@link Runnable} after the splash screen has been shown for the minimum required
     * amount of time. If the amount of time has already passed, it is called immediately. If the splash screen
     * is not visible, this method has no effect.
     *
     * @param afterWaitRunner the runner to execute after wait time has expired (can NOT be <code>null</code>).
     */
    public void runAfterMinWaitTime(final Runnable afterWaitRunner) {
        Logger.debug(TAG, "SplashView.runAfterMinWaitTime - visible="+isVisible());

        Preconditions.checkNotNull(afterWaitRunner, "afterWaitRunner must not be null");

        if (!isVisible()) {
            // if the splash screen is not visible, the call has no effect
            return;
        }

        // The wrapper checks visibility again at run time, so hideNow or a hidden parent stops a
        // pending runner.
        afterRunner = new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "SplashView.runAfterMinWaitTime.afterRunner - visible="+isVisible());

                if (!isVisible()) {
                    // if the splash screen is not visible anymore, the call has no effect
                    return;
                }
                afterWaitRunner.run();
            }
        };

        long duration = System.currentTimeMillis() - showTimeMs;
        // Remaining wait: with 2500 ms minimum and 1000 ms elapsed this gives 1500; the min caps
        // it at the minimum if the clock went backwards.
        duration = Math.min(getMinWaitTimeMs(), getMinWaitTimeMs() - duration);
        if (duration > 0) {
            postDelayed(afterRunner, duration);
        } else {
            afterRunner.run();
        }
    }

    /**
     * Hides the splash screen immediately. If it is already hidden, this call has no effect.
     */
    public void hideNow() {
        Logger.debug(TAG, "SplashView.hideNow - visible="+isVisible());

        setVisibility(GONE);
        // Only the latest runner is kept, so a second runAfterMinWaitTime call leaves an earlier
        // posted one uncancelled.
        if (afterRunner != null) {
            removeCallbacks(afterRunner);
            afterRunner = null;
        }
        showTimeMs = -1;

        // Re-arms the first-draw callback for the next show.
        init = false;
    }

    /**
     * Returns <code>true</code> if the splash screen is currently visible, <code>false</code> otherwise.
     *
     * @return <code>true</code> if the splash screen is currently visible, <code>false</code> otherwise.
     */
    public boolean isVisible() {
        // isShown also needs every ancestor visible and the view attached, not just this view's
        // visibility.
        return isShown();
    }

    /**
     * Returns the minimum amount of time, in milliseconds, the splash is shown for if {@link #runAfterMinWaitTime(Runnable)} is called.
     *
     * @return the minimum amount of time, in milliseconds, the splash is shown for if {@link #runAfterMinWaitTime(Runnable)} is called.
     */
    public long getMinWaitTimeMs() {
        return minWaitTimeMs;
    }

    /**
     * Sets the minimum amount of time, in milliseconds, the splash is shown for if {@link #runAfterMinWaitTime(Runnable)} is called.
     *
     * @param minWaitTimeMs the minimum amount of time, in milliseconds, the splash is shown for if {@link #runAfterMinWaitTime(Runnable)} is called.
     */
    public void setMinWaitTimeMs(final long minWaitTimeMs) {
        Preconditions.checkState(minWaitTimeMs >= 0, "minWaitTimeMs must be >= 0");

        this.minWaitTimeMs = minWaitTimeMs;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // The callback fires only on the first draw after init is cleared.
        if (init) {
            return;
        }
        if (callback != null) {
            callback.execute();
        }

        init = true;
    }

    public void setOnFirstDrawCallback(final OnSplashDrawCallback callback) {
        init = false;
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // consume all touch events to disable touch access to underlying screen
        return true;
    }

    @Override
    public void onSafeAreaChanged(final DisplaySafeArea safeArea) {
        this.safeArea = safeArea;
        adjustInsets();
    }

    private void adjustInsets() {
        final int margin = (int)getResources().getDimension(R.dimen.splash_min_distance_from_display_cutout);

        int iapViewHorizontalMargin = 0;
        int iapViewTopMargin = 0;
        int iapViewBottomMargin = 0;
        if (safeArea != null) {
            // Uses the larger of left and right so both sides get the same horizontal margin.
            iapViewHorizontalMargin = margin + Math.max(safeArea.getLeft(), safeArea.getRight());
            iapViewTopMargin = margin + safeArea.getTop();
            iapViewBottomMargin = margin + safeArea.getBottom();
        }

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)binding.splashViewIapWarningText.getLayoutParams();
        // Margins only ever grow: a smaller later safe area will not shrink a margin set earlier.
        layoutParams.topMargin = Math.max(layoutParams.topMargin, iapViewTopMargin);
        layoutParams.leftMargin = Math.max(layoutParams.leftMargin, iapViewHorizontalMargin);
        layoutParams.rightMargin = Math.max(layoutParams.rightMargin, iapViewHorizontalMargin);
        binding.splashViewIapWarningText.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams)binding.splashViewGpidText.getLayoutParams();
        layoutParams.leftMargin = Math.max(layoutParams.leftMargin, iapViewHorizontalMargin);
        layoutParams.rightMargin = Math.max(layoutParams.rightMargin, iapViewHorizontalMargin);
        binding.splashViewGpidText.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams)binding.splashViewOutfitLogo.getLayoutParams();
        layoutParams.bottomMargin = Math.max(layoutParams.bottomMargin, iapViewBottomMargin);
        binding.splashViewOutfitLogo.setLayoutParams(layoutParams);
    }
}
