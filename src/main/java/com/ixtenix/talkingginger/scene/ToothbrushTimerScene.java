/*
 * Drives the toothbrush-timer screen inside the main activity. The constructor looks up its views
 * and builds a touch-zone manager over the scene root. init wires the close button once. onEnter
 * and onExit show or hide the scene and subscribe or unsubscribe to banner height changes. Tapping
 * close only reports TOOTHBRUSH_TIMER_CLOSE to the shared state manager, and each banner change
 * pushes the scene content down with top padding.
 */
package com.ixtenix.talkingginger.scene;

import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.engine.touchzone.TouchZoneManager;
import com.ixtenix.funnetworks.ui.event.ButtonOnActionTouchListener;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.talkingfriends.extensions.ViewExtensions;
import com.ixtenix.talkingfriends.gui.OnBannerHeightChangeListener;
import com.ixtenix.talkingfriends.scenes.Scene;
import com.ixtenix.talkingginger.Main;
import com.ixtenix.talkingginger.gamelogic.GingerActions;
import com.ixtenix.talkinggingerfree.R;

import org.springframework.util.Assert;

public class ToothbrushTimerScene extends Scene implements OnBannerHeightChangeListener {
    private final Main main;
    private final ViewGroup scene;
    private final TouchZoneManager touchZoneManager;
    private final RelativeLayout progressBarLayout;
    private final TextView toothbrushTimerTitle;
    private final ImageView toothbrushTimerClose;

    /**
     * Guards init so the buttons are wired at most once. Only init sets it.
     */
    private boolean init = false;

    public ToothbrushTimerScene(Main main) {
        this.main = main;
        scene = (RelativeLayout) main.findViewById(R.id.toothbrush_timer_scene);
        touchZoneManager = new TouchZoneManager(main.getStateManager(), scene);
        progressBarLayout = (RelativeLayout) main.findViewById(R.id.toothbrush_timer_progress_bar_layout);
        toothbrushTimerTitle = main.findViewById(R.id.toothbrush_timer_title);
        toothbrushTimerClose = main.findViewById(R.id.toothbrush_timer_close_button);

        try {
            // If the font asset is missing or fails to load, the exception is swallowed and the
            // title keeps its default typeface.
            Typeface groboldTypeface = Typeface.createFromAsset(main.getAssets(), "fonts/Grobold.ttf");
            toothbrushTimerTitle.setTypeface(groboldTypeface);
        } catch (Exception e) {
            // no font found
        }
    }

    @Override
    public void onEnter() {
        super.onEnter();
        touchZoneManager.setDebugBackgroundToAllButtons();
        // The listener is registered only while the scene is entered, so padding updates stop once
        // onExit removes it.
        main.addOnBannerHeightChangeListener(this);
        scene.setVisibility(View.VISIBLE);
    }

    @Override
    public void onExit() {
        super.onExit();
        main.removeOnBannerHeightChangeListener(this);
        scene.setVisibility(View.GONE);
    }

    public void init() {
        // Spring's Assert.state throws IllegalStateException on a second call, before any touch
        // listener is attached twice.
        Assert.state(!init, "Already initialized");

        initButtons();

        init = true;
    }

    private void initButtons() {
        // The action fires when the touch is released. It goes through the state manager shared
        // with the touch-zone manager, and that manager decides how the scene closes.
        toothbrushTimerClose.setOnTouchListener(new ButtonOnActionTouchListener() {
            @Override
            public void onRelease(View view, MotionEvent motionEvent) {
                super.onRelease(view, motionEvent);
                // close button action
                ToothbrushTimerScene.this.touchZoneManager.getStateManager().fireAction(GingerActions.TOOTHBRUSH_TIMER_CLOSE);
            }
        });
    }

    public void setProgressBarVisible(boolean visible) {
        progressBarLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public ViewGroup getScene() {
        return scene;
    }

    @Override
    public void onBannerHeightChange(int height) {
        // move title below
        int minTopMargin = main.getResources().getDimensionPixelOffset(R.dimen.toothbrush_timer_title_min_top_margin);
        // The padding is the banner height plus the minimum margin plus the top safe-area inset.
        // For example, a banner of 150, a margin of 20 and an inset of 40 give 210 px of top
        // padding on the whole scene root, so every child moves down, not just the title.
        int topMargin = height + minTopMargin + DisplayObstructionsHelper.getSafeArea().getTop();
        ViewExtensions.setTopPadding(scene, topMargin);
    }

}
