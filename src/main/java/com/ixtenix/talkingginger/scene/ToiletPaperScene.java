/*
 * Runs the toilet paper game screen. The constructor looks up the layout views once. Each entry
 * creates an OpenGL surface view behind the other children of the surface frame layout, and the
 * screen shows that view's time and distance as one-decimal text. onEnter stops engine drawing,
 * hides the shared surface unless the toilet paper state shows Ginger, and builds the GL view;
 * onExit reverses those steps and removes the view through cleanup, so every entry gets a new one.
 * The two buttons fire state actions only while the scene is entered, and the scene pads its
 * layout for the banner height and the display's safe area.
 */
package com.ixtenix.talkingginger.scene;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.engine.Engine;
import com.ixtenix.funnetworks.ui.event.ButtonOnActionTouchListener;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.extensions.ViewExtensions;
import com.ixtenix.talkingfriends.gui.OnBannerHeightChangeListener;
import com.ixtenix.talkingfriends.scenes.Scene;
import com.ixtenix.talkingginger.Main;
import com.ixtenix.talkingginger.TalkingGingerApplication;
import com.ixtenix.talkingginger.opengl.view.OpenGLES10SurfaceView;
import com.ixtenix.talkingginger.toilet.view.ScoreboardTextView;
import com.ixtenix.talkinggingerfree.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class ToiletPaperScene extends Scene implements OnBannerHeightChangeListener {
    
    /**
     * One decimal place with at least one integer digit, e.g. 7 formats as 7.0 and 12.34 as 12.3.
     */
    private final static String FORMAT_PATTERN = "#0.0";
    
    private final Main main;
    private final RelativeLayout toiletScene;
    private final TextView secondIndicator;
    private final TextView meterIndicator;
    private final LinearLayout scoreBoardView;
    private final ScoreboardTextView scoreBoardTextView;
    private final LinearLayout hud;
    private final ImageView refreshButton;
    private final DecimalFormat formatter;
    private final Animation anim;
    
    /**
     * Null before init and after cleanup; resetTimer, resetTheGame and setTimer with a
     * non-negative value use it, so they belong between onEnter and onExit.
     */
    private OpenGLES10SurfaceView mGLView;
    private FrameLayout layout;
    private AnimationDrawable refreshButtonAnimation;
    /**
     * Cleared by cleanup, so after onExit the next onEnter rebuilds the GL view.
     */
    private boolean init = false;
    
    public ToiletPaperScene(Main main) {
        super();
        this.main = main;
        
        toiletScene = (RelativeLayout) main.findViewById(R.id.toilet_scene);
        secondIndicator = (TextView) toiletScene.findViewById(R.id.seconds_indicator);
        meterIndicator = (TextView) toiletScene.findViewById(R.id.meters_indicator);
        scoreBoardView = (LinearLayout) toiletScene.findViewById(R.id.score_board);
        scoreBoardTextView = (ScoreboardTextView) toiletScene.findViewById(R.id.score_board_text_view);
        hud = (LinearLayout) toiletScene.findViewById(R.id.toilet_hud);
        refreshButton = (ImageView) toiletScene.findViewById(R.id.refresh_toilet_button);
        
        // Locale.UK gives a point as the decimal separator whatever the device locale; the cast
        // assumes getInstance returns a DecimalFormat for that locale.
        formatter = (DecimalFormat) NumberFormat.getInstance(Locale.UK);
        formatter.applyPattern(FORMAT_PATTERN);
        
        anim = AnimationUtils.loadAnimation(main, R.anim.slide_up_toilet);
        anim.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // When the slide-up ends, the GL view is set to close on press, except when
                // refresh was pressed on a successful game end.
                if (!ToiletPaperScene.this.main.getToiletPaperState().isRefreshPressedOnSuccessfulGameEnd()) {
                    getGlSurfaceView().setCloseOnPressed(true);
                }
            }
        });
        
        // If the font fails to load, only the stack trace is printed and the indicators keep their
        // default typeface.
        try {
            AssetManager aManager = main.getAssets();
            Typeface face = Typeface.createFromAsset(aManager, "fonts/Grobold_Numbers.ttf");
            secondIndicator.setTypeface(face, Typeface.BOLD);
            meterIndicator.setTypeface(face, Typeface.BOLD);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        toiletScene.findViewById(R.id.refresh_toilet_button).setOnTouchListener(new ButtonOnActionTouchListener() {
            
            @Override
            public void onRelease(View v, MotionEvent event) {
                super.onRelease(v, event);

                // A release that comes after the scene has exited fires nothing.
                if (!ToiletPaperScene.this.isEntered()) {
                    return;
                }
                ToiletPaperScene.this.main.getStateManager().fireAction(
                        201);
            }
        });
        
        toiletScene.findViewById(R.id.close_toilet_scene_button).setOnTouchListener(new ButtonOnActionTouchListener() {
            
            @Override
            public void onRelease(View v, MotionEvent event) {
                super.onRelease(v, event);

                // Same guard as the refresh button: no action fires once the scene has exited.
                if (!ToiletPaperScene.this.isEntered()) {
                    return;
                }
                ToiletPaperScene.this.main.getStateManager().fireAction(
                        200);
            }
        });
    }
    
    @Override
    public void onEnter() {
        super.onEnter();
        // Engine drawing stays stopped while this scene is shown.
        Engine.getEngine().stopDrawing();
        main.setupBackground(true);
        if (!main.getToiletPaperState().isGingerShown()) {
        	TalkingFriendsApplication.getSurface().setVisibility(View.GONE);
        }
        Logger.debug("MOVE", "FIRST_TOILET_POINT22");

        // init is false on the first entry and after every cleanup, so each entry builds a fresh
        // GL view.
        if (!init) {
            Logger.debug("MOVE", "FIRST_TOILET_POINTINIT");
            init();
        }
        
        hud.setBackgroundResource(R.drawable.toilet_bg);
        
        // Registered here and removed in onExit, so the padding follows the banner height only
        // while the scene is entered.
        main.addOnBannerHeightChangeListener(this);
        
        Logger.debug("MOVE", "FIRST_TOILET_POINT123");
        Logger.debug("MOVE", "FIRST_TOILET_POINT12355");
    }
    
    @Override
    public void onExit() {
        super.onExit();
        
        // Shows the surface again only when the state still reports Ginger hidden, matching the
        // check onEnter used to hide it.
        if (!main.getToiletPaperState().isGingerShown()) {
        	TalkingFriendsApplication.getSurface().setVisibility(View.VISIBLE);
        }
        
        toiletScene.setVisibility(View.GONE);
        scoreBoardView.setVisibility(View.GONE);
        
        main.removeOnBannerHeightChangeListener(this);
        
        hud.setBackgroundDrawable(null);
        scoreBoardTextView.cleanup();
        // Removes and releases the GL view and clears init, so anything that needs mGLView must
        // not run after this.
        cleanup();
        
        Logger.debug("MOVE", "FIRST_TOILET_POINTX");
        // If the refresh button was beeping, stop the animation and put back the restart_button_0
        // image.
        if (refreshButtonAnimation != null) {
            refreshButtonAnimation.stop();
            refreshButtonAnimation = null;
            refreshButton.setImageResource(R.drawable.restart_button_0);
        }
    }
    
    /**
     * Drops any leftover view before making a new one, so the frame layout holds at most one GL
     * view, added at index 0 beneath its other children. resetTimer has to come after creation
     * because it reads the maximum time and distance from the new view.
     */
    private void init() {
        if (mGLView != null) {
            cleanup();
        }
        
        mGLView = new OpenGLES10SurfaceView(main);
        layout = (FrameLayout) main.findViewById(R.id.surface_frame_layout);
        layout.addView(mGLView, 0);
        mGLView.setVisibility(View.VISIBLE);

        init = true;
        
        resetTimer();
    }
    
    public OpenGLES10SurfaceView getGlSurfaceView() {
        return mGLView;
    }
    
    /**
     * With no view, only init is cleared. Otherwise the view is removed from the layout first,
     * then given its own cleanup and onPause, and the reference is dropped.
     */
    public void cleanup() {
        if (mGLView != null) {
            layout.removeView(mGLView);
            mGLView.cleanup();
            mGLView.onPause();
            mGLView = null;
        }
        
        init = false;
    }
    
    /**
     * Returns without showing anything when there is no toilet paper state. The board is made
     * visible before its slide-up animation starts, and the animation's end listener may then set
     * close on press.
     */
    public void showScoreboard() {
        final Main main = this.main; 
        if (main.getToiletPaperState() == null) {
            return;
        }
        scoreBoardTextView.init();
        scoreBoardView.setVisibility(View.VISIBLE);
        scoreBoardTextView.setScore(main.getToiletPaperState().getLatestScoreboard());
        scoreBoardView.startAnimation(anim);
    }
    
    public void hideScoreboard() {
        scoreBoardView.setVisibility(View.GONE);
        scoreBoardTextView.cleanup();
    }
    
    /**
     * Starting readings are the GL view's maximum time and distance, e.g. a maximum of 10 shows as
     * 10.0 followed by the time unit.
     */
    private void resetTimer() {
        secondIndicator.setText(formatter.format(mGLView.getMaxTime()) + mGLView.getTimeUnit());
        meterIndicator.setText(formatter.format(mGLView.getMaxDistance()) + mGLView.getDistanceUnit());
    }
    
    /**
     * A negative value leaves that indicator unchanged, so a caller can update just one of the two
     * readings.
     */
    public void setTimer(float time, float distance) {
        if (time >= 0) {
            secondIndicator.setText(formatter.format(time) + mGLView.getTimeUnit());
        }
        if (distance >= 0) {
            meterIndicator.setText(formatter.format(distance) + mGLView.getDistanceUnit());
        }
    }
    
    /**
     * Keeps the animation drawable so onExit and resetTheGame can stop it later.
     */
    public void startRefreshButtonBeeping() {
        refreshButton.setImageResource(R.drawable.refresh_toilet_button_animation);
        refreshButtonAnimation = (AnimationDrawable) refreshButton.getDrawable();
        refreshButtonAnimation.start();
    }
    
    /**
     * Restarts the game in the GL view, restores the starting readings, stops any beeping, hides
     * the score board only when the state is waiting for refresh, and shows the HUD again.
     */
    public void resetTheGame() {
        mGLView.resetTheGame();
        resetTimer();
        if (refreshButtonAnimation != null) {
            refreshButtonAnimation.stop();
            refreshButtonAnimation = null;
        }
        
        if (main.getToiletPaperState().isWaitingForRefresh()) {
            hideScoreboard();
        }
        
        showHUD();
    }
    
    private void showHUD() {
        hud.setVisibility(View.VISIBLE);
    }
    
    /**
     * Hides the background view when the state does not show Ginger, then shows the scene and its
     * HUD.
     */
    public void showToiletScene() {
        if (!main.getToiletPaperState().isGingerShown()) {
        	TalkingGingerApplication.getBackgroundView().setVisibility(View.GONE);
        }
        toiletScene.setVisibility(View.VISIBLE);
        showHUD();
    }
    
    public void hideHUD() {
        hud.setVisibility(View.GONE);
    }
    
    /**
     * Turns off canvas clearing before stopping the engine, then hides the shared surface.
     */
    public void hideGinger() {
        Engine.getEngine().setClearCanvas(false);
        Engine.getEngine().stop();
    	TalkingFriendsApplication.getSurface().setVisibility(View.GONE);
    }

    /**
     * Top padding is the banner height plus the safe area's top inset, e.g. a 50 pixel banner and
     * a 24 pixel inset give 74.
     */
    @Override
    public void onBannerHeightChange(int height) {
        ViewExtensions.setTopPadding(
                toiletScene, height
                        + DisplayObstructionsHelper.getSafeArea().getTop());
    }

}
