/*
 * Runs a timed, fully automatic tooth-brushing sequence as a State. On entry it sizes the timer
 * scene for the banner, plays the brushing animation and starts a ToothbrushProgressTimer tied to
 * an on-screen progress bar. A second timer meanwhile fires move actions, which onAction turns
 * into brush movements. The stop action ends both timers, hides the bar and plays a spit
 * animation. afterSpitOut then plays a finish animation, and onTimerFinishAnimationFinish fires
 * the close action, which returns to the main state.
 */
package com.ixtenix.talkingginger.gamelogic;

import com.ixtenix.engine.animation.AnimatingThread;
import com.ixtenix.gamelogic.State;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.animations.ListenAnimationFactory;
import com.ixtenix.talkingfriends.animations.SpeechAnimation;
import com.ixtenix.talkingfriends.animations.TalkAnimationFactory;
import com.ixtenix.talkingfriends.task.TimerTask;
import com.ixtenix.talkingginger.Main;
import com.ixtenix.talkingginger.animation.toothbrush.ToothbrushTimerAnimation;
import com.ixtenix.talkingginger.animation.toothbrush.ToothbrushTimerFinishAnimation;
import com.ixtenix.talkingginger.animation.toothbrush.ToothbrushTimerSpitAnimation;
import com.ixtenix.talkingginger.scene.ToothbrushTimerScene;
import com.ixtenix.talkingginger.toothbrush.AutoToothbrushHelper;
import com.ixtenix.talkingginger.toothbrush.ToothbrushProgressTimer;
import com.ixtenix.talkingginger.toothbrush.ToothbrushTimerProgressBar;
import com.ixtenix.talkinggingerfree.R;

public class ToothbrushTimerState extends State {

    private final Main                          main;
    private final AutoToothbrushHelper          autoToothbrushHelper;
    private final ToothbrushProgressTimer       progressTimer;
    private final TimerTask                     animationTimer;
    /**
     * Set by the stop action and reset on each full entry; the close action checks it.
     */
    private boolean                             completed = false;
    private ToothbrushTimerAnimation             toothbrushTimerAnimation;

    public ToothbrushTimerState(Main main) {
        this.main = main;
        // The view is looked up once and shared by every entry; the cast requires it to be a
        // ToothbrushTimerProgressBar.
        ToothbrushTimerProgressBar progressBar = (ToothbrushTimerProgressBar)main.findViewById(R.id.toothbrush_timer_progress_bar);
        this.progressTimer = new ToothbrushProgressTimer(main, main.getStateManager(), progressBar);
        this.autoToothbrushHelper = new AutoToothbrushHelper();

        // Each tick does nothing while the state is not entered or while isCompleted() reports
        // true. Otherwise it fires the helper's next move action and reschedules with the helper's
        // next duration.
        animationTimer = new TimerTask() {

            @Override
            protected void runTask() {
                if (!isEntered()) {
                    return;
                }
                if (isCompleted()) {
                    return;
                }

                int action = autoToothbrushHelper.createNextToothbrushMoveAction();
                main.getStateManager().fireAction(action);
                setDelayMs(autoToothbrushHelper.createNextAutoToothbrushDurationMs());
            }
        };
    }

    @Override
    public void onEnter(Integer action, State previousState) {

        super.onEnter(action, previousState);
        main.getSceneManager().onToothbrushTimerStateEnter(previousState);
        ToothbrushTimerScene scene = main.getSceneManager().getToothbrushTimerScene();
        // The banner height is applied on every entry, including -2 re-entries.
        scene.onBannerHeightChange(main.getBannerHeightInPx(main));

        // A -2 re-entry starts nothing. Because onExit already destroyed the progress timer and
        // stopped the move timer, both stay stopped after it.
        if (action != null && action == -2) {
            return;
        }

        completed = false;
        toothbrushTimerAnimation  = new ToothbrushTimerAnimation(main);
        toothbrushTimerAnimation.playAnimation();
        // Re-initialised on each full entry, after the previous exit destroyed it.
        progressTimer.init();
        progressTimer.start();
        animationTimer.start();
        main.getSceneManager().getToothbrushTimerScene().setProgressBarVisible(true);
    }

    @Override
    public void onExit(Integer action, State nextState) {
        super.onExit(action, nextState);
        main.getSceneManager().onToothbrushTimerStateExit(nextState);
        if (toothbrushTimerAnimation != null) {
            toothbrushTimerAnimation.quit();
            toothbrushTimerAnimation = null;
        }
        // Every exit, whatever the next state, tears down the progress timer and stops the move
        // timer.
        progressTimer.destroy();
        animationTimer.stop();

        // An interstitial is requested on every exit, with fixed placement names.
        TalkingFriendsApplication.getMainActivity().showInterstitial("GingerToothbrush", "Home");
    }

    @Override
    public State onAction(int action) {
        // Every action must be handled here. Unlisted ones throw IllegalStateException, so any new
        // action elsewhere needs a case below.
        switch (action) {

        case -2:
            return main.getMainState();
        case GingerActions.TOOTHBRUSH_TIMER_STOP:
            stopAutoToothbrush();
            break;
        case GingerActions.TOOTHBRUSH_TIMER_CLOSE:
            if (!completed) {
                progressTimer.getTimeSpentBrushingS();
            }
            // Close returns to the main state whether or not the sequence completed.
            return main.getMainState();
        // move the toothbrush
        case GingerActions.TOOTHBRUSH_MOVE_LEFT:
        case GingerActions.TOOTHBRUSH_MOVE_RIGHT:
        case GingerActions.TOOTHBRUSH_MOVE_UP:
        case GingerActions.TOOTHBRUSH_MOVE_DOWN:
            // runAutoToothbrush needs toothbrushTimerAnimation, which a full entry creates and
            // onExit clears.
            AutoToothbrushHelper.ToothbrushPosition position = autoToothbrushHelper.changePosition(action);
            runAutoToothbrush(position);
            break;
        // ignored actions
        case GingerActions.POKE_HEAD:
        case GingerActions.POKE_BODY:
        case GingerActions.POKE_LEFT_FOOT:
        case GingerActions.POKE_RIGHT_FOOT:
        case GingerActions.FACE_STRETCH_LEFT:
        case GingerActions.FACE_STRETCH_RIGHT:
        case GingerActions.FACE_STRETCH_BACK:
        case GingerActions.FACE_STRETCH_STOP:
        case GingerActions.SWIPE:
        case GingerActions.PUZZLE:
        case GingerActions.TOILET_PAPER:
        case GingerActions.SHOWER_START:
        case GingerActions.SHOWER_END:
        case GingerActions.HAIR_DRYER_START:
        case GingerActions.HAIR_DRYER_END:
        case GingerActions.TOOTH_PASTE_BUTTON:
        case GingerActions.STOPWATCH:
        case GingerActions.TOOTHBRUSH_START:
        case GingerActions.TOOTHBRUSH_STOP:
        case GingerActions.TOOTHBRUSH_BUTTON_START:
        case GingerActions.TOOTHBRUSH_BUTTON_STOP:
            break;
        default:
            throw new IllegalStateException("Unkown action "+action);
        }

        return this;
    }

    private void runAutoToothbrush(AutoToothbrushHelper.ToothbrushPosition position) {

        switch (position) {
        case LEFT:
            toothbrushTimerAnimation.left();
            break;
        case RIGHT:
            toothbrushTimerAnimation.right();
            break;
        case ABOVE:
            toothbrushTimerAnimation.up();
            break;
        case BELOW:
            toothbrushTimerAnimation.down();
            break;
        case MIDDLE:
            toothbrushTimerAnimation.middle();
            break;
        default:
            break;
        }
    }

    /**
     * Ends the session: both timers stop and the bar hides before the spit animation plays.
     */
    private void stopAutoToothbrush() {
        completed = true;
        progressTimer.destroy();
        animationTimer.stop();
        main.getSceneManager().getToothbrushTimerScene().setProgressBarVisible(false);
        new ToothbrushTimerSpitAnimation(this).playAnimation();
    }

    public void afterSpitOut() {
        if (!isEntered()) {
            return;
        }
        // Plays the second ending animation; the isEntered check keeps it from playing after the
        // state is left.
        new ToothbrushTimerFinishAnimation(this).playAnimation();
    }

    public void onTimerFinishAnimationFinish() {
        if (!isEntered()) {
            return;
        }
        // Routes the close action through the state manager, and onAction handles it by returning
        // the main state.
        main.getStateManager().fireAction(GingerActions.TOOTHBRUSH_TIMER_CLOSE);
    }

    @Override
    public ListenAnimationFactory getListenAnimationFactory() {
        return null;
    }

    @Override
    public SpeechAnimation getSpeechAnimation() {
        return null;
    }

    @Override
    public TalkAnimationFactory getTalkAnimationFactory() {
        return null;
    }

    @Override
    public boolean shouldListen() {
        return false;
    }

    @Override
    public AnimatingThread newIdleAnimation() {
        return null;
    }

}
