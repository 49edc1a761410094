/*
 * Base popup layout. showView applies a custom font to the text, can play a sound and run an entry
 * animation, then makes the view visible. hideView releases the sound player and hides the view.
 * Once init has run, a tap anywhere on the view fires a configured close action into a
 * UiStateManager. Subclasses must assign popupText before showView or setPopupText is called.
 */
package com.ixtenix.talkingfriends.view.puzzle.popup.view;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.talkingfriends.ui.state.UiAction;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;

public class PopupView extends RelativeLayout {

    private static final String PATH_TO_FONT_GROBOLD = "fonts/Grobold.ttf";

    /**
     * -1 means no sound; any other value is a resource id passed to MediaPlayer.create.
     */
    private int playSoundOnShowView = -1;
    /**
     * -1 means no animation; any other value is an animation resource id passed to
     * AnimationUtils.loadAnimation.
     */
    private int animateWindowOnShowView = -1;
    private boolean useCustomFont = true;

    private Typeface customFont;
    private MediaPlayer mediaPlayer;
    protected TextView popupText;

    private UiStateManager stateManager;
    private UiAction uiActionClose;

    private Animation onShowAnimation;

    public PopupView(Context context) {
        super(context);
    }

    public PopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            // The font is loaded from assets only outside the layout editor preview. In edit mode
            // customFont stays null.
            customFont = Typeface.createFromAsset(this.getContext().getAssets(),
                    PATH_TO_FONT_GROBOLD);
        }
    }

    /**
     * This class does not call init itself; a subclass calls it after finding its views. A tap
     * does nothing unless both stateManager and uiActionClose are set.
     */
    protected void init() {
        setOnClickListener(v -> {
            if (stateManager != null && uiActionClose != null) {
                stateManager.fireAction(uiActionClose);
            }
        });
    }


    public void showView() {
        if (useCustomFont) {
            popupText.setTypeface(customFont);
        }

        if (playSoundOnShowView != -1) {
            // The player is created once and reused on each later show until hideView releases it.
            // MediaPlayer.create can return null, so the result is checked before start.
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(getContext(),
                        playSoundOnShowView);
            }
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }

        if (animateWindowOnShowView != -1) {
            onShowAnimation = AnimationUtils.loadAnimation(getContext(),
                    animateWindowOnShowView);
            // The animation is reloaded on every show. Taps are disabled while it runs, so the
            // close action cannot fire during the entry animation.
            onShowAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    setClickable(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setClickable(true);
                }
            });
            setAnimation(onShowAnimation);
        }

        setVisibility(View.VISIBLE);
    }

    public void hideView() {
        if (mediaPlayer != null) {
            // The player is released and set to null, so the next showView creates a fresh one.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        setVisibility(View.GONE);
    }

    /**
     * Make background below this view dim.
     */
    public void setDimBackground() {
        // ARGB color: alpha 0xAA is 170 of 255, about 67 percent opaque black.
        setBackgroundColor(0xAA000000);
    }

    /**
     * Center in parent.
     */
    public void setCenterInParrent() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        // If the view has no params yet, it gets new ones that fill the parent. Existing params
        // must be RelativeLayout params, or the cast above throws ClassCastException.
        if (params == null) {
            params = new RelativeLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
    }

    /**
     * Set popup text.
     * 
     * @param resourceId
     *            - id of a string resource.
     */
    public void setPopupText(int resourceId) {
        // Throws NullPointerException if the subclass has not assigned popupText.
        popupText.setText(resourceId);
    }

    public void setPopupText(String popUpText) {
        popupText.setText(popUpText);
    }

    public int getPlaySoundOnShowView() {
        return playSoundOnShowView;
    }

    public void setPlaySoundOnShowView(int playSoundOnShowView) {
        this.playSoundOnShowView = playSoundOnShowView;
    }

    public int getAnimateWindowOnShowView() {
        return animateWindowOnShowView;
    }

    public void setAnimateWindowOnShowView(int animateWindowOnShowView) {
        this.animateWindowOnShowView = animateWindowOnShowView;
    }

    public UiStateManager getStateManager() {
        return stateManager;
    }

    public void setStateManager(UiStateManager stateManager) {
        this.stateManager = stateManager;
    }

    public Typeface getCustomFont() {
        return customFont;
    }

    public UiAction getUiActionClose() {
        return uiActionClose;
    }

    public void setUiActionClose(UiAction uiActionClose) {
        this.uiActionClose = uiActionClose;
    }

    public TextView getPopupText() {
        return popupText;
    }


    public boolean isUseCustomFont() {
        return useCustomFont;
    }
    public void setUseCustomFont(boolean useCustomFont) {
        this.useCustomFont = useCustomFont;
    }

}
