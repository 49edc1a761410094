/*
 * Runs the interactive tooth-brushing mode as a State: entering plays a brushing animation, and
 * actions 100 to 107 freeze, resume, automate or move the brush. Brushing time is counted in the
 * shared UserProgress only while onTeethBrushingDefrost and onTeethBrushingFreeze calls leave
 * their counter above zero. During that time, a 100 ms timer reports progress to the base scene
 * until enough brushing is reached. A second timer drives automatic brushing by firing move
 * actions through the state manager. Once enough brushing is recorded, the last freeze plays the
 * spit animation, and afterSpitOut returns to the main state.
 */
package com.ixtenix.talkingginger.gamelogic;

import com.ixtenix.engine.animation.AnimatingThread;
import com.ixtenix.gamelogic.State;
import com.ixtenix.talkingfriends.animations.ListenAnimationFactory;
import com.ixtenix.talkingfriends.animations.SpeechAnimation;
import com.ixtenix.talkingfriends.animations.TalkAnimationFactory;
import com.ixtenix.talkingfriends.task.TimerTask;
import com.ixtenix.talkingginger.Main;
import com.ixtenix.talkingginger.animation.toothbrush.ToothbrushAnimation;
import com.ixtenix.talkingginger.animation.toothbrush.ToothbrushSpitAnimation;
import com.ixtenix.talkingginger.toothbrush.AutoToothbrushHelper;

import org.springframework.util.Assert;

public class ToothbrushState extends State {

    private final Main                  main;
    private ToothbrushAnimation         toothbrushAnimation;
    private final AutoToothbrushHelper  autoToothbrushHelper;
    /**
     * True while this entry still has to reach enough brushing. It is set on each full entry and
     * cleared when the spit animation starts, so the spit plays at most once per entry.
     */
    private boolean                     spitOut;

    /**
     * Nesting depth of defrost and freeze calls; only its 0 to 1 and 1 to 0 transitions start or
     * stop brushing time.
     */
    private int toothbrushCounter = 0;

    private final TimerTask teethbrushingTimer;
    private final TimerTask autoToothbrushTimer;

    public ToothbrushState(Main main) {
        this.main = main;
        autoToothbrushHelper = new AutoToothbrushHelper();

        // Polls every 100 ms while brushing is timed. On reaching enough brushing it calls
        // consumedToothPaste(-1, true) outside the full version, reports completion to the base
        // scene and stops itself. The progress update below still runs for that same tick when the
        // state is entered.
        teethbrushingTimer = new TimerTask() {

            @Override
            protected void runTask() {
                if (main.getUserProgress().isEnoughTeethBrushing()) {
                    if (!main.isFullVersion(false)) {
                        main.getToothPasteManager().consumedToothPaste(-1, true);
                    }
                    main.getSceneManager().getBaseScene().onTeethBrushingCompleted();
                    stop();
                }
                if (!isEntered()) {
                    return;
                }
                main.getSceneManager().getBaseScene().onTeethBrushingProgressChange();
            }
        };
        teethbrushingTimer.setDelayMs(100);

        // Each tick does nothing while the state is not entered or while isCompleted() reports
        // true. Otherwise it fires the helper's next move action and reschedules with the helper's
        // next duration, so the intervals vary from move to move.
        autoToothbrushTimer = new TimerTask() {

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
        main.getSceneManager().onToothbrushStateEnter(previousState);

        // Action -2 re-enters without resetting anything: the brush position and spitOut keep
        // their values and no new animation is made.
        if (action != null && action == -2) {
            return;
        }

        autoToothbrushHelper.setPosition(AutoToothbrushHelper.ToothbrushPosition.MIDDLE);

        // Decided once per full entry: if enough brushing is already recorded, a later freeze will
        // not spit.
        spitOut = !main.getUserProgress().isEnoughTeethBrushing();
        toothbrushAnimation = new ToothbrushAnimation(this);
        toothbrushAnimation.playAnimation();
        // Re-fires 102 after the animation exists, so the 102 case in onAction has an animation to
        // unfreeze.
        if (action != null && action == 102) {
            main.getStateManager().fireAction(102);
        }
    }

    @Override
    public void onExit(Integer action, State nextState) {
        super.onExit(action, nextState);
        main.getSceneManager().onToothbrushStateExit(nextState);
        // A pause exits with no next state and its -2 re-entry starts nothing again, so automatic
        // brushing is stopped only when the state is left.
        if (nextState != null) {
            autoToothbrushTimer.stop();
        }
        if (toothbrushAnimation != null) {
            toothbrushAnimation.quit();
            toothbrushAnimation = null;
        }
    }

    @Override
    public State onAction(int action) {
        // Actions arriving while not entered are ignored and return null rather than this state.
        if (!isEntered()) {
            return null;
        }
        switch (action) {
        // resume brushing animation
        case 100:
            if (toothbrushAnimation != null) {
                toothbrushAnimation.setFreeze(false);
            }
            break;
        // stop automatic brushing and freeze the animation
        case 101:
        case 103:
            autoToothbrushTimer.stop();
            if (toothbrushAnimation != null) {
                toothbrushAnimation.setFreeze(true);
            }
            break;
        // start automatic brushing
        case 102:
            autoToothbrushTimer.start();
            // The animation may be missing after a -2 re-entry, since onExit released it.
            if (toothbrushAnimation != null) {
                toothbrushAnimation.setFreeze(false);
            }
            break;

        // move the toothbrush
        case 104:
        case 105:
        case 106:
        case 107:
            // The helper's position is updated even without an animation, so the next move starts
            // from the new position.
            AutoToothbrushHelper.ToothbrushPosition position = autoToothbrushHelper.changePosition(action);
            if (toothbrushAnimation != null) {
                runToothBrush(position);
            }
            break;
        // Any other action clears the bubble animations. It then leaves for the main state unless
        // every activity in UserProgress is done; in that case the state stays.
        default:
            if (toothbrushAnimation != null && toothbrushAnimation.getBubble() != null) {
                toothbrushAnimation.getBubble().clearBubbleAnimations();
            }
            if (!main.getUserProgress().isProgressDone()) {
                return main.getMainState();
            }
            break;
        }

        return this;
    }

    /**
     * Maps the helper position to the matching animation move; callers must make sure
     * toothbrushAnimation is not null.
     */
    private void runToothBrush(AutoToothbrushHelper.ToothbrushPosition position) {

        switch (position) {
        case LEFT:
            toothbrushAnimation.left();
            break;
        case RIGHT:
            toothbrushAnimation.right();
            break;
        case ABOVE:
            toothbrushAnimation.up();
            break;
        case BELOW:
            toothbrushAnimation.down();
            break;
        case MIDDLE:
            toothbrushAnimation.middle();
            break;
        default:
            break;
        }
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

    /**
     * Example: defrost, defrost, freeze, freeze give counts 1, 2, 1, 0, and only the first and
     * last calls act.
     */
    public void onTeethBrushingDefrost() {
        // Spring's Assert.state is an ordinary method call, so the increment always runs; a count
        // out of range throws IllegalStateException.
        Assert.state(++toothbrushCounter >= 1);
        if (toothbrushCounter > 1) {
            return;
        }
        // Timing starts even when the state is not entered; only the progress polling waits for
        // entry.
        main.getUserProgress().startTeethBrushing();
        if (!isEntered()) {
            return;
        }
        if (spitOut) {
            teethbrushingTimer.start();
        }
    }

    public void onTeethBrushingFreeze() {
        Assert.state(--toothbrushCounter >= 0);
        if (toothbrushCounter > 0) {
            return;
        }
        // stopTeethBrushing adds the span to the total and saves it before the total is checked
        // below.
        main.getUserProgress().stopTeethBrushing();
        teethbrushingTimer.stop();
        if (!isEntered()) {
            return;
        }
        // Spits only once enough has been brushed. Stopping early keeps spitOut set, so a later
        // brushing span can still trigger the spit.
        if (spitOut && main.getUserProgress().isEnoughTeethBrushing()) {
            new ToothbrushSpitAnimation(this).playAnimation();
            spitOut = false;
        }
    }

    public void afterSpitOut() {
        if (!isEntered()) {
            return;
        }
        // Skipped if this state was left while the spit animation played.
        main.getStateManager().changeState(main.getMainState());
    }
}
