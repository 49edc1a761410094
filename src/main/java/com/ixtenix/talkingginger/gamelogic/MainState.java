package com.ixtenix.talkingginger.gamelogic;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.animation.AnimatingThread;
import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.engine.soundProcessing.SoundProcessingSettings;
import com.ixtenix.funnetworks.consent.ConsentTool;
import com.ixtenix.funnetworks.consent.ConsentToolShow;
import com.ixtenix.funnetworks.grid.GridManager;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.gamelogic.State;
import com.ixtenix.gamewall.R;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.animations.DefaultListenAnimation;
import com.ixtenix.talkingfriends.animations.DefaultTalkAnimation;
import com.ixtenix.talkingfriends.animations.IdleAnimation;
import com.ixtenix.talkingfriends.animations.ListenAnimationFactory;
import com.ixtenix.talkingfriends.animations.SpeechAnimation;
import com.ixtenix.talkingfriends.animations.TalkAnimationFactory;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.gui.CommonSoftViews;
import com.ixtenix.talkingfriends.gui.dialog.CommonDialogs;
import com.ixtenix.talkingfriends.task.TimerTask;
import com.ixtenix.talkingginger.Main;
import com.ixtenix.talkingginger.animation.DryingAnimation;
import com.ixtenix.talkingginger.animation.FaceStretchAnimation;
import com.ixtenix.talkingginger.animation.GingerSpeechAnimation;
import com.ixtenix.talkingginger.animation.PokeBodyFluffyAnimation;
import com.ixtenix.talkingginger.animation.PokeBodyNormalAnimation;
import com.ixtenix.talkingginger.animation.PokeBodyWetAnimation;
import com.ixtenix.talkingginger.animation.PokeHeadAnimation;
import com.ixtenix.talkingginger.animation.PokeLeftLegAnimation;
import com.ixtenix.talkingginger.animation.PokeLolAnimation;
import com.ixtenix.talkingginger.animation.PokeRightLegAnimation;
import com.ixtenix.talkingginger.animation.ShowerAnimation;
import com.ixtenix.talkingginger.animation.SwipeAnimation;
import com.ixtenix.talkingginger.animation.idle.BlinkAnimation;
import com.ixtenix.talkingginger.animation.idle.FallingAsleepAnimation;
import com.ixtenix.talkingginger.animation.idle.MovingFeetAnimation;
import com.ixtenix.util.Util;

import org.springframework.util.Assert;

public class MainState extends State implements GridManager.OnGridDownloadedCallback, GridManager.OnGridReadyCallback {

    /**
     * Minimum gap between automatic puzzle-view openings while no puzzle piece has been unlocked
     * yet; puzzle() shows the uncompleted buttons instead inside this window.
     */
    private static final int PUZZLE_TUTORIAL_PLAY_TIMEOUT = 30 * 1000; // 30 sec

    /**
     * Tick period of both progress timer tasks. It is package visible, so other classes in this
     * package can read it.
     */
    static final long USER_PROGRESS_BAR_UPDATE_TIME_MS = 100L;

    private final Main main;

    /**
     * These animation references let a repeated gesture steer, un-cancel or skip a running
     * animation instead of stacking a new one; onExit nulls all six.
     */
    private FaceStretchAnimation faceStretchAnimation;
    private SwipeAnimation swipeAnimation;
    private SimpleAnimation notNormalSwipeAnimation;
    private DryingAnimation dryingAnimation;
    private PokeLolAnimation pokeLolAnimation;
    private ShowerAnimation showerAnimation;

    /**
     * Together with idleElapsedTimeMs, marks when the next random idle animation may play. Both
     * start at 0, so the first idle() call always picks a random one.
     */
    private long idleStartTimeMs;
    private long idleElapsedTimeMs;

    private GingerFur fur;
    /**
     * Written by the poke helpers and read when a wet or fluffy poke animation ends, to decide
     * whether to go on to the toothbrush state.
     */
    private boolean pokeToToothbrush = false;
    /**
     * Set by TOOTHBRUSH_BUTTON_START and cleared by TOOTHBRUSH_BUTTON_STOP and onExit. It becomes
     * the continue action when a poke leads into the toothbrush state.
     */
    private boolean continueTeethBrushing;

    /**
     * Poke counter and window start used by checkAndPlayPokeLaugh; onEnter resets both.
     */
    private int pokeFootN;
    private long lastPokeTimeMs;

    /**
     * Remembered in onEnter so resume() can tell whether the user came back from the toilet paper
     * state.
     */
    private State previousState;
    /**
     * Set by onToiletPaperCompleted and cleared in animateToiletPaperCompleted. While set, onEnter
     * may block the state manager, and resume() skips its popup checks when the three progress
     * parts are done.
     */
    private boolean showToiletPaperProgressCompleted;

    /**
     * Time of the last automatic puzzle opening. Starting at 0 makes the first timeout check pass.
     */
    private long puzzleTutorialPlayTime;

    /**
     * Nesting depth of overlapping drying and showering runs; only the step from 0 to 1 and from 1
     * back to 0 does any work.
     */
    private int dryingCounter;
    private int showeringCounter;

    /**
     * Created once and reused: started by onDryingStart/onShoweringStart and stopped by the
     * matching end callback or by themselves on completion.
     */
    private final TimerTask dryingTimerTask;
    private final TimerTask showeringTimerTask;

    /**
     * Both factories are fixed lambdas, but they call getSpeechAnimation on each use, so each
     * listen or talk animation reflects the fur at the moment it is created.
     */
    private final ListenAnimationFactory listenAnimationFactory;

    private final TalkAnimationFactory talkAnimationFactory;

    /**
     * WET is set when showering starts, FLUFFY when drying starts, and NORMAL again in start() and
     * when a wet or fluffy poke animation ends.
     */
    public enum GingerFur {
        NORMAL, WET, FLUFFY
    }

    /**
     * Assigns the fur field directly rather than through setFur, so no sound settings are pushed
     * at construction.
     */
    public MainState(Main main) {
        this.main = main;

        fur = GingerFur.NORMAL;
        idleStartTimeMs = 0;
        idleElapsedTimeMs = 0;
        continueTeethBrushing = false;
        pokeFootN = 0;
        showToiletPaperProgressCompleted = false;
        dryingCounter = 0;
        showeringCounter = 0;

        // On each tick, once drying is enough, completion is reported and the task stops.
        // Progress-bar updates go to the scene only while this state is entered.
        dryingTimerTask = new TimerTask() {
            @Override
            protected void runTask() {
                if (main.getUserProgress().isEnoughDrying()) {
                    main.getSceneManager().getBaseScene().onDryingCompleted();
                    stop();
                }

                if (!MainState.this.isEntered()) {
                    return;
                }

                main.getSceneManager().getBaseScene().onDryingProgressChange();
            }
        };

        dryingTimerTask.setDelayMs(USER_PROGRESS_BAR_UPDATE_TIME_MS);

        // Same scheme as the drying task, using the showering progress and scene callbacks.
        showeringTimerTask = new TimerTask() {
            @Override
            protected void runTask() {
                if (main.getUserProgress().isEnoughShowering()) {
                    main.getSceneManager().getBaseScene().onShoweringCompleted();
                    stop();
                }

                if (!MainState.this.isEntered()) {
                    return;
                }

                main.getSceneManager().getBaseScene().onShoweringProgressChange();
            }
        };

        showeringTimerTask.setDelayMs(USER_PROGRESS_BAR_UPDATE_TIME_MS);

        listenAnimationFactory = () -> new DefaultListenAnimation(getSpeechAnimation());

        talkAnimationFactory = () -> new DefaultTalkAnimation(getSpeechAnimation());
    }

    /**
     * Sets up the scene, passing whether the action is -2. Then it either opens the puzzle when
     * progress is done or fires the incoming action. Nothing is fired for a null action, for -1,
     * or for -2 with no previous state.
     */
    @Override
    public void onEnter(Integer action, State prev) {
        super.onEnter(action, prev);

        previousState = prev;

        main.getSceneManager().onMainStateEnter(prev, action != null && action == -2);

        // Reset on every entry so laugh detection starts fresh.
        pokeFootN = 0;
        lastPokeTimeMs = 0;

        // If the puzzle opens, the incoming action is dropped. While recording, the check returns
        // false and entry goes on.
        if (checkProgressDoneAndOpenPuzzle()) {
            return;
        }

        if (action == null) {
            return;
        }

        if (action == -1) {
            return;
        }

        if ((action == -2) && (prev == null)) {
            return;
        }

        // Hands the action to the state manager to fire, rather than handling it inline.
        main.getStateManager().fireAction(action);

        // When a toilet paper completion is pending and the three other progress parts are done,
        // the state manager is blocked. animateToiletPaperCompleted unblocks it after its delays.
        if (showToiletPaperProgressCompleted &&
                main.getUserProgress().isEnoughShowering() &&
                main.getUserProgress().isEnoughDrying() &&
                main.getUserProgress().isEnoughTeethBrushing()) {
            main.getStateManager().block();
        }
    }

    @Override
    public void onExit(Integer action, State nextState) {
        super.onExit(action, nextState);

        // Clearing these references makes every gesture after re-entry start new animations,
        // rather than touch ones left from the earlier visit.
        main.getSceneManager().onMainStateExit(nextState);

        dryingAnimation = null;
        showerAnimation = null;
        faceStretchAnimation = null;
        swipeAnimation = null;
        notNormalSwipeAnimation = null;
        pokeLolAnimation = null;

        continueTeethBrushing = false;
    }

    @Override
    public State onAction(int action) {
        // When the vendor string resource contains the shown substring, every action except -3 and
        // -10 is also published on the event bus before the normal handling.
        boolean isVivoBack = main.getString(R.string.sab_vendor).contains("vivo") && (action != -3) && (action != -10);
        if (isVivoBack) {
            EventBus.getInstance().fireEvent(action);
        }
        switch (action) {
            case GingerActions.POKE_HEAD:
                pokeHead(false);
                break;
            case GingerActions.POKE_BODY:
                pokeBody();
                break;
            case GingerActions.POKE_LEFT_FOOT:
                pokeLeftFoot();
                break;
            case GingerActions.POKE_RIGHT_FOOT:
                pokeRightFoot();
                break;
            case GingerActions.FACE_STRETCH_LEFT:
                faceStretchLeft();
                break;
            case GingerActions.FACE_STRETCH_RIGHT:
                faceStretchRight();
                break;
            case GingerActions.FACE_STRETCH_BACK:
                faceStretchBack();
                break;
            case GingerActions.FACE_STRETCH_STOP:
                faceStretchStop();
                break;
            case GingerActions.SWIPE:
                swipe();
                break;
            case GingerActions.TOOTH_PASTE_BUTTON:
                // Opens the buy view when buying is available; otherwise it asks main to check
                // whether products are loaded, and the state stays.
                if (main.toothPasteBuyAvailable()) {
                    toothPasteBuy();
                } else {
                    main.checkIfProductsAreLoaded();
                }
                break;
            case GingerActions.TOILET_PAPER:
                // Navigation cases return their target state directly. All other cases fall
                // through to return this.
                return toiletPaper();
            case GingerActions.STOPWATCH:
                return stopwatch();
            case GingerActions.HAIR_DRYER_START:
                dryingStart();
                break;
            case GingerActions.HAIR_DRYER_END:
                dryingEnd();
                break;
            case GingerActions.SHOWER_START:
                showerStart();
                break;
            case GingerActions.SHOWER_END:
                showerEnd();
                break;
            case -5:
                debug();
                break;
            case GingerActions.PUZZLE:
                puzzle();
                break;
            case -13:
                main.openVideoGallery();
                break;
            case -10:
                openInfo();
                break;
            case -11:
                openGrid();
                break;
            case -16:
                buttonGamewall();
                break;
            case -3:
                idle();
                break;
            case -6:
                main.showRewardedVideo();
                break;
            // Both -1 and -2 run the start sequence. onEnter never fires -1 and fires -2 only when
            // there was a previous state.
            case -1:
            case -2:
                start();
                break;
            case GingerActions.CLOSE_TOILET:
            case GingerActions.TOOTHBRUSH_TIMER_CLOSE:
                resume();
                break;
            case GingerActions.TOOTHBRUSH_BUTTON_START:
                // With no paste left and no full version, the buy view opens and the state stays.
                // Otherwise the flag is set before toothbrushButton, so a poke that comes first
                // can still resume brushing afterwards.
                if ((main.getToothPasteManager().getNumber() <= 0) && !main.isFullVersion(false)) {
                    toothPasteBuy();
                } else {
                    continueTeethBrushing = true;
                    return toothbrushButton();
                }
                break;
            case GingerActions.TOOTHBRUSH_BUTTON_STOP:
                continueTeethBrushing = false;
                break;
            // These actions are accepted with no effect here. Any action not listed in the switch
            // throws IllegalStateException.
            case GingerActions.TOOTHBRUSH_START:
            case GingerActions.TOOTHBRUSH_STOP:
            case GingerActions.TOOTHBRUSH_MOVE_LEFT:
            case GingerActions.TOOTHBRUSH_MOVE_RIGHT:
            case GingerActions.TOOTHBRUSH_MOVE_UP:
            case GingerActions.TOOTHBRUSH_MOVE_DOWN:
            case GingerActions.TOILET_POINT:
            case GingerActions.TOILET_FOLLOW:
            case GingerActions.TOILET_START_ROLL:
                break;
            default:
                throw new IllegalStateException("Unknown action " + action);
        }
        return this;
    }

    public void openInfo() {
        main.checkAndOpenSoftView(CommonSoftViews.INFO);
    }

    /**
     * Opens the news view only when online; otherwise it shows the no-connection dialog.
     */
    public void openGrid() {
        Logger.debug("MainState", "openGrid");
        boolean isConnected = Util.isOnline(main);
        if (!isConnected) {
            main.checkAndOpenDialog(CommonDialogs.NO_INTERNET_CONNECTION_MAIN);
        } else {
            main.openManualNews();
        }
    }

    /**
     * Resets the fur to NORMAL, notifies game-play start, then runs the startup chain on the UI
     * thread. The age gate and consent checks run at once, and the rest waits for the next engine
     * draw. The idle animation starts only if neither of the first two checks ended the chain.
     */
    private void start() {
        Logger.debug("MainState.start");

        setFur(GingerFur.NORMAL);

        com.ixtenix.funnetworks.util.Util.onGamePlayStart(main);

        Runnable runnable = () -> {
            // The runnable may run after the state has already been left.
            if (!isEntered()) {
                // check if this state is still entered
                return;
            }

            main.getSplashView().hideDisplayWarningOrGpidText();

            if (main.checkAndOpenDialog(Main.DIALOG_AGE_GATE) != null) {
                return;
            }

            if (ConsentToolShow.isShow(ConsentTool.getInstance(main).getShowConsentTool())) {
                main.checkAndOpenDialog(CommonDialogs.CONSENT_TOOL);
                return;
            }


            // Runs after the next frame is drawn. Each step that shows something returns, so
            // banners and later prompts are skipped on that pass; for example, an open microphone
            // request stops showBanners from running.
            Engine.getEngine().setOnNextDrawRunner(() -> {
                if (main.askForMicrophonePermission()) {
                    return;
                }

                if (main.getAutoNewsReady()) {
                    main.openAutoNews();
                    return;
                }

                main.showBanners();

                if (main.getRouletteViewHelper().shouldShowWheelOnStartup()) {
                    if (main.checkAndOpenSoftView(Main.SOFT_VIEW_ROULETTE) != null) {
                        return;
                    }
                }

                if (!main.alreadyAskedForPushNotificationSubscriptionOrSubscriptionChanged()) {
                    if (main.checkAndOpenDialog(CommonDialogs.SUBSCRIBE_PUSH_NOTIFICATION) != null) {
                        return;
                    }
                }

                // Reached only when no prompt above opened; it finishes the scene entry and the
                // update check.
                main.getUserSupportController().showMessageIfPending();

                main.getSceneManager().onMainStateEnteringContinue();
                main.getSceneManager().getBaseScene().checkAndShowUpdateAppPopUp();

            });

            createIdleAnimation(true).playAnimation();
        };
        main.runOnUiThread(runnable);
    }

    /**
     * Entry path after closing the toilet or the toothbrush timer. The idle animation starts at
     * once, while the popup checks wait for the next draw.
     */
    private void resume() {
        Logger.debug("MainState.resume");

        Runnable runnable = () -> {
            if (!isEntered()) {
                // check if this state is still entered
                return;
            }

            // Covers only drying, showering and teeth brushing. The toilet paper part is handled
            // in animateToiletPaperCompleted.
            boolean isProgressDone = main.getUserProgress().isEnoughDrying() &&
                    main.getUserProgress().isEnoughShowering() &&
                    main.getUserProgress().isEnoughTeethBrushing();

            // Equivalent to "not pending or not all done". The popup gating is skipped only when a
            // toilet paper completion is pending and the three parts are done.
            if (!(showToiletPaperProgressCompleted) ||
                    (showToiletPaperProgressCompleted && !isProgressDone))
            {
                if (main.checkAndOpenDialog(Main.DIALOG_AGE_GATE) != null) {
                    return;
                }
                if (ConsentToolShow.isShow(ConsentTool.getInstance(main).getShowConsentTool())) {
                    main.checkAndOpenDialog(CommonDialogs.CONSENT_TOOL);
                    return;
                }

                if (main.getRouletteViewHelper().shouldShowWheelOnStartupOnPush()) {
                    if (main.checkAndOpenSoftView(Main.SOFT_VIEW_ROULETTE) != null) {
                        return;
                    }
                }

                if (main.askForMicrophonePermission()) {
                    return;
                }

                if (main.getAutoNewsReady()) {
                    main.openAutoNews();
                    return;
                }

                if (!main.alreadyAskedForPushNotificationSubscriptionOrSubscriptionChanged()) {
                    if (main.checkAndOpenDialog(CommonDialogs.SUBSCRIBE_PUSH_NOTIFICATION) != null) {
                        return;
                    }
                }

                // The promo dialog, or failing that the interstitial, appears only after coming
                // back from the toilet paper state.
                if (previousState == main.getToiletPaperState()) {
                    if (main.checkAndOpenDialog(CommonDialogs.LOOK_AT_PROMO) != null) {
                        return;
                    }

                    // interstitial
                    main.showInterstitial("GingerToilet", "Home");
                }
            }

            // Unlike start(), banners are shown here after the scene continuation and are not
            // skipped by a microphone or news step.
            main.getUserSupportController().showMessageIfPending();

            main.getSceneManager().onMainStateEnteringContinue();
            main.getSceneManager().getBaseScene().checkAndShowUpdateAppPopUp();

            main.showBanners();


            // Runs the delayed completion sequence only when onToiletPaperCompleted flagged it.
            if (showToiletPaperProgressCompleted) {
                animateToiletPaperCompleted();
            }
        };

        // do the tests after the first draw is done
        Engine.getEngine().setOnNextDrawRunner(runnable);

        createIdleAnimation(true).playAnimation();
    }

    /**
     * Two-step delayed sequence. After 500 ms it marks toilet paper done and notifies the scene.
     * If all progress is then done, it resets progress and unlocks the next piece, and 2000 ms
     * later it clears main's toilet flag, unblocks the state manager and opens the puzzle if still
     * entered.
     */
    private void animateToiletPaperCompleted() {

        final long otherAnimationsWaitTime = 500;
        final long animateToiletPaperTimeMs = 2000;

        main.getUiHandler().postDelayed(() -> {
            if (!isEntered()) {
                return;
            }

            // Cleared first so a later resume() does not replay this sequence.
            showToiletPaperProgressCompleted = false;

            main.getUserProgress().setToiletPaperDone(true);

            main.getSceneManager().getBaseScene().onToiletPaperCompleted();

            if (!main.getUserProgress().isProgressDone()) {
                return;
            }

            main.getUserProgress().resetUserProgress();
            main.getPuzzleViewHelper().unlockNextPuzzlePiece();

            main.getUiHandler().postDelayed(() -> {
                main.setToiletPaperDone(false);

                // Unblocked before the entered check, so the block set in onEnter is lifted even
                // if this state was left during the wait.
                main.getStateManager().unblock();

                if (!isEntered()) {
                    return;
                }

                main.checkAndOpenSoftView(Main.SOFT_VIEW_PUZZLE);
            }, animateToiletPaperTimeMs);
        }, otherAnimationsWaitTime);
    }

    /**
     * Marks a toilet paper run as pending for resume(). Ignored when all puzzles are unlocked or
     * the progress already records toilet paper done.
     */
    public void onToiletPaperCompleted() {
        if (main.getPuzzleViewHelper().areAllPuzzlesUnlocked()) {
            return;
        }

        if (main.getUserProgress().isToiletPaperDone()) {
            return;
        }

        showToiletPaperProgressCompleted = true;
        main.setToiletPaperDone(true);
    }

    /**
     * Action -5 opens the roulette soft view.
     */
    private void debug() {
        main.checkAndOpenSoftView(Main.SOFT_VIEW_ROULETTE);
    }

    /**
     * A new random idle animation is picked once the current idle period has passed; until then
     * each call blinks. The period is 10 000 ms plus 0 to 9 999 ms; for example, a draw of 2 500
     * at time T means calls up to T + 12 500 only blink.
     */
    private void idle() {
        long now = System.currentTimeMillis();

        if (now > idleStartTimeMs + idleElapsedTimeMs) {
            idleStartTimeMs = now;

            idleElapsedTimeMs = 10_000 + Util.RANDOM_GEN.nextInt(10_000);

            // select idle action
            switch (Util.RANDOM_GEN.nextInt(3)) {
                case 0:
                    new MovingFeetAnimation(fur).playAnimation();
                    break;
                case 1:
                    new FallingAsleepAnimation(fur).playAnimation();
                    break;
                case 2:
                    new BlinkAnimation(fur).playAnimation();
                    break;
            }
        } else {
            new BlinkAnimation(fur).playAnimation();
        }
    }

    /**
     * In NORMAL fur this plays PokeBodyNormalAnimation. In wet or fluffy fur the flag is
     * forwarded, so a poke from toothbrushButton can lead into the toothbrush state.
     */
    private void pokeHead(boolean pokeToToothbrush) {
        switch (fur) {
            case NORMAL:
                (new PokeBodyNormalAnimation()).playAnimation();
                break;
            case WET:
                playPokeBodyWetAnimation(pokeToToothbrush);
                break;
            case FLUFFY:
                playPokeBodyFluffyAnimation(pokeToToothbrush);
                break;
        }
    }

    /**
     * In NORMAL fur, rapid pokes can turn into the laugh animation, which then replaces
     * PokeHeadAnimation. Any wet or fluffy gesture plays the matching poke animation.
     */
    private void pokeBody() {
        switch (fur) {
            case NORMAL:
                if (checkAndPlayPokeLaugh()) {
                    break;
                }
                (new PokeHeadAnimation()).playAnimation();
                break;
            case WET:
                playPokeBodyWetAnimation(false);
                break;
            case FLUFFY:
                playPokeBodyFluffyAnimation(false);
                break;
        }
    }

    /**
     * Same laugh check as pokeBody, then the left leg animation.
     */
    private void pokeLeftFoot() {
        switch (fur) {
            case NORMAL:
                if (checkAndPlayPokeLaugh()) {
                    break;
                }
                (new PokeLeftLegAnimation()).playAnimation();
                break;
            case WET:
                playPokeBodyWetAnimation(false);
                break;
            case FLUFFY:
                playPokeBodyFluffyAnimation(false);
                break;
        }
    }

    /**
     * Same laugh check as pokeBody, then the right leg animation.
     */
    private void pokeRightFoot() {
        switch (fur) {
            case NORMAL:
                if (checkAndPlayPokeLaugh()) {
                    break;
                }
                (new PokeRightLegAnimation()).playAnimation();
                break;
            case WET:
                playPokeBodyWetAnimation(false);
                break;
            case FLUFFY:
                playPokeBodyFluffyAnimation(false);
                break;
        }
    }

    /**
     * Returns true while a laugh is running, so that poke is swallowed. The first poke after entry
     * resets the window to now because lastPokeTimeMs is 0. Pokes within 4 s of that start raise
     * the counter, and the fourth raise (count 4 > 3) plays the laugh and zeroes the count. The
     * count is not cleared when a new window starts, so it carries over until a laugh or onEnter.
     */
    private boolean checkAndPlayPokeLaugh() {
        if (Util.isAnimationRunning(pokeLolAnimation)) {
            return true;
        }

        final long checkPokeTimeMs = 4 * 1000;
        final long now = System.currentTimeMillis();

        if ((now - lastPokeTimeMs) < checkPokeTimeMs) {
            pokeFootN++;
        } else {
            lastPokeTimeMs = now;
        }

        if (pokeFootN > 3) {
            pokeFootN = 0;

            pokeLolAnimation = new PokeLolAnimation();
            pokeLolAnimation.playAnimation();

            return true;
        }

        return false;
    }

    /**
     * While a left stretch runs, a repeated left stretch switches it to start mode. In every other
     * case a new left stretch starts and replaces the reference.
     */
    private void faceStretchLeft() {
        switch (fur) {
            case NORMAL:
                if (Util.isAnimationRunning(faceStretchAnimation) &&
                    faceStretchAnimation.isLeft() == true)
                {
                    if (faceStretchAnimation.isLeft()) {
                        faceStretchAnimation.startMode();
                    } else {
                        faceStretchAnimation.backMode();
                    }
                } else {
                    faceStretchAnimation = new FaceStretchAnimation(true);
                    faceStretchAnimation.playAnimation();
                }
                break;
            case WET:
                playPokeBodyWetAnimation(false);
                break;
            case FLUFFY:
                playPokeBodyFluffyAnimation(false);
                break;
        }
    }

    /**
     * Mirror of faceStretchLeft for the right side.
     */
    private void faceStretchRight() {
        switch (fur) {
            case NORMAL:
                if (Util.isAnimationRunning(faceStretchAnimation) &&
                    faceStretchAnimation.isLeft() == false)
                {
                    if (!faceStretchAnimation.isLeft()) {
                        faceStretchAnimation.startMode();
                    } else {
                        faceStretchAnimation.backMode();
                    }
                } else {
                    faceStretchAnimation = new FaceStretchAnimation(false);
                    faceStretchAnimation.playAnimation();
                }
                break;
            case WET:
                playPokeBodyWetAnimation(false);
                break;
            case FLUFFY:
                playPokeBodyFluffyAnimation(false);
                break;
        }
    }

    /**
     * Puts a running stretch into back mode; does nothing if none runs.
     */
    private void faceStretchBack() {
        switch (fur) {
            case NORMAL:
                if (Util.isAnimationRunning(faceStretchAnimation)) {
                    faceStretchAnimation.backMode();
                }
                break;
            case WET:
                playPokeBodyWetAnimation(false);
                break;
            case FLUFFY:
                playPokeBodyFluffyAnimation(false);
                break;
        }
    }

    /**
     * A running stretch gets stopMode. A finished one that is still referenced gets quit().
     */
    private void faceStretchStop() {
        switch (fur) {
            case NORMAL:
                if (Util.isAnimationRunning(faceStretchAnimation)) {
                    faceStretchAnimation.stopMode();
                } else {
                    if (faceStretchAnimation != null) {
                        faceStretchAnimation.quit();
                    }
                }
                break;
            case WET:
                playPokeBodyWetAnimation(false);
                break;
            case FLUFFY:
                playPokeBodyFluffyAnimation(false);
                break;
        }
    }

    /**
     * NORMAL fur feeds repeated swipes into the running SwipeAnimation. Wet and fluffy fur keep
     * the poke animation's reference, so repeated swipes do not stack new poke animations while
     * one plays.
     */
    private void swipe() {
        switch (fur) {
            case NORMAL:
                if (Util.isAnimationRunning(swipeAnimation)) {
                    swipeAnimation.stillSwiping();
                } else {
                    swipeAnimation = new SwipeAnimation();
                    swipeAnimation.playAnimation();
                }
                break;
            case WET:
                if ((Util.isAnimationRunning(notNormalSwipeAnimation))) {
                    break;
                }
                notNormalSwipeAnimation = playPokeBodyWetAnimation(false);
                break;
            case FLUFFY:
                if ((Util.isAnimationRunning(notNormalSwipeAnimation))) {
                    break;
                }
                notNormalSwipeAnimation = playPokeBodyFluffyAnimation(false);
                break;
        }
    }

    private void toothPasteBuy() {
        main.checkAndOpenSoftView(Main.SOFT_VIEW_TOOTH_PASTE_BUY);
    }

    /**
     * NORMAL fur moves straight to the toothbrush state. Other fur plays a poke animation with the
     * toothbrush flag, stays here, and the switch happens in the poke-end callback.
     */
    private State toothbrushButton() {
        switch (fur) {
            case NORMAL:
                return main.getToothbrushState();
            case WET:
                pokeHead(true);
                break;
            case FLUFFY:
                pokeHead(true);
                break;
        }
        return this;
    }

    /**
     * Pressing again while the drying animation runs only clears its canceled flag. dryingEnd only
     * sets that flag and ignores a null reference.
     */
    private void dryingStart() {
        if (Util.isAnimationRunning(dryingAnimation)) {
            dryingAnimation.setCanceled(false);
        } else {
            dryingAnimation = new DryingAnimation(this, fur);
            dryingAnimation.playAnimation();
        }
    }

    private void dryingEnd() {
        if (dryingAnimation == null) {
            return;
        }

        dryingAnimation.setCanceled(true);
    }

    /**
     * Spring's Assert.state throws IllegalStateException on false; the pre-increment both counts
     * and checks. Only the first of nested starts begins drying and switches to FLUFFY, which also
     * pushes the sound settings. UI and timer follow only while entered, and the timer starts only
     * if drying is not yet enough.
     */
    public void onDryingStart() {
        Assert.state(++dryingCounter >= 1);
        if (dryingCounter > 1) {
            return;
        }

        main.getUserProgress().startDrying();
        setFur(GingerFur.FLUFFY);

        if (!isEntered()) {
            return;
        }

        main.getSceneManager().getBaseScene().setDryingProgressVisible(true);
        main.getSceneManager().getMainScene().setHairDryerVisible(true);

        if (!main.getUserProgress().isEnoughDrying()) {
            dryingTimerTask.start();
        }
    }

    /**
     * Only the last of nested ends stops drying and the timer. The bars are hidden and progress is
     * checked when this state or the toothbrush state is entered.
     */
    public void onDryingEnd() {
        Assert.state(--dryingCounter >= 0);
        if (dryingCounter > 0) {
            return;
        }

        main.getUserProgress().stopDrying();
        dryingTimerTask.stop();

        if (isEntered() || main.getToothbrushState().isEntered()) {
            main.getSceneManager().getBaseScene().setDryingProgressVisible(false);
            main.getSceneManager().getMainScene().setHairDryerVisible(false);
            checkProgressDoneAndOpenPuzzle();
        }
    }

    /**
     * Same scheme as dryingStart and dryingEnd, for the shower animation.
     */
    private void showerStart() {
        if (Util.isAnimationRunning(showerAnimation)) {
            showerAnimation.setCanceled(false);
        } else {
            showerAnimation = new ShowerAnimation(this, fur);
            showerAnimation.playAnimation();
        }
    }

    private void showerEnd() {
        if (showerAnimation == null) {
            return;
        }

        showerAnimation.setCanceled(true);
    }

    /**
     * Same counting as onDryingStart, but it sets WET fur and toggles no hair dryer view.
     */
    public void onShoweringStart() {
        Assert.state(++showeringCounter >= 1);
        if (showeringCounter > 1) {
            return;
        }

        main.getUserProgress().startShowering();
        setFur(GingerFur.WET);

        if (!isEntered()) {
            return;
        }

        main.getSceneManager().getBaseScene().setShoweringProgressVisible(true);

        if (!main.getUserProgress().isEnoughShowering()) {
            showeringTimerTask.start();
        }
    }

    /**
     * Same counting as onDryingEnd; only the showering bar is hidden.
     */
    public void onShoweringEnd() {
        Assert.state(--showeringCounter >= 0);
        if (showeringCounter > 0) {
            return;
        }

        main.getUserProgress().stopShowering();
        showeringTimerTask.stop();

        if (isEntered() || main.getToothbrushState().isEntered()) {
            main.getSceneManager().getBaseScene().setShoweringProgressVisible(false);
            checkProgressDoneAndOpenPuzzle();
        }
    }

    /**
     * Both finish callbacks are intentionally empty here.
     */
    public void onDryingFinish() {}

    public void onShoweringFinish() {}


    /**
     * Stops an active recording before switching to the toilet paper state; stopwatch does the
     * same for the toothbrush timer state.
     */
    private State toiletPaper() {
        if (Engine.getEngine().getRecorder().isRecording()) {
            Engine.getEngine().getRecorder().stopRecording(false, false);
        }
        return main.getToiletPaperState();
    }

    private State stopwatch() {
        if (Engine.getEngine().getRecorder().isRecording()) {
            Engine.getEngine().getRecorder().stopRecording(false, false);
        }
        return main.getToothbrushTimerState();
    }

    /**
     * Done progress, or debug mode, unlocks a piece and resets progress first. While no piece has
     * ever been unlocked, the view opens at most once per 30 s and the uncompleted buttons animate
     * in between; for example, a tap 10 s after an opening only animates them.
     */
    private void puzzle() {
        Logger.debug("Opening PUZZLE progress");

        if (main.getUserProgress().isProgressDone() || TalkingFriendsApplication.isInDebugMode()) {
            main.getPuzzleViewHelper().unlockNextPuzzlePiece();
            main.getUserProgress().resetUserProgress();
            main.setToiletPaperDone(false); // reset used toilet paper
        }

        if (main.getPuzzleViewHelper().areAllPuzzlesUnlocked()) {
            main.checkAndOpenSoftView(Main.SOFT_VIEW_PUZZLE);
        } else {
            if (main.getPuzzleViewHelper().getNumOfPuzzleUnlocks() == 0) {

                if (System.currentTimeMillis() - puzzleTutorialPlayTime >= PUZZLE_TUTORIAL_PLAY_TIMEOUT) {
                    puzzleTutorialPlayTime = System.currentTimeMillis();

                    main.checkAndOpenSoftView(Main.SOFT_VIEW_PUZZLE);
                } else {
                    main.getSceneManager().getBaseScene().animateUncompletedButtons();
                }

            } else {
                main.checkAndOpenSoftView(Main.SOFT_VIEW_PUZZLE);
            }
        }
    }


    /**
     * The flag is stored before playing because the end callback reads the field. The animation is
     * returned so swipe() can track it.
     */
    private PokeBodyWetAnimation playPokeBodyWetAnimation(boolean pokeToToothbrush) {
        this.pokeToToothbrush = pokeToToothbrush;

        PokeBodyWetAnimation pokeBodyWetAnimation = new PokeBodyWetAnimation(this);
        pokeBodyWetAnimation.playAnimation();

        return pokeBodyWetAnimation;
    }

    private PokeBodyFluffyAnimation playPokeBodyFluffyAnimation(boolean pokeToToothbrush) {
        this.pokeToToothbrush = pokeToToothbrush;

        PokeBodyFluffyAnimation pokeBodyFluffyAnimation = new PokeBodyFluffyAnimation(this);
        pokeBodyFluffyAnimation.playAnimation();

        return pokeBodyFluffyAnimation;
    }

    /**
     * Fur returns to NORMAL even after leaving the state. The toothbrush switch happens only while
     * entered, and only for a poke started from toothbrushButton; it carries
     * TOOTHBRUSH_BUTTON_START if continueTeethBrushing is still set, otherwise a null action.
     */
    public void onPokeBodyWetAnimationEnd() {
        setFur(GingerFur.NORMAL);

        if (!isEntered()) {
            return;
        }

        if (pokeToToothbrush) {
            Integer continueAction = null;

            if (continueTeethBrushing) {
                continueAction = GingerActions.TOOTHBRUSH_BUTTON_START;
            }

            main.getStateManager().changeState(continueAction, main.getToothbrushState());
        }
    }

    /**
     * Same handling as the wet end callback.
     */
    public void onPokeBodyFluffyAnimationEnd() {
        setFur(GingerFur.NORMAL);
        if (!isEntered()) {
            return;
        }

        if (pokeToToothbrush) {
            Integer continueAction = null;

            if (continueTeethBrushing) {
                continueAction = GingerActions.TOOTHBRUSH_BUTTON_START;
            }

            main.getStateManager().changeState(continueAction, main.getToothbrushState());
        }
    }


    /**
     * Done progress is always reset and a piece unlocked. The puzzle opens and true is returned
     * only when not recording; while recording, the scene refreshes instead and false lets onEnter
     * continue.
     */
    private boolean checkProgressDoneAndOpenPuzzle() {
        if (!main.getUserProgress().isProgressDone()) {
            return false;
        }

        main.getPuzzleViewHelper().unlockNextPuzzlePiece();

        Logger.debug("checkProgressDoneAndOpenPuzzle");
        main.getUserProgress().resetUserProgress();
        main.setToiletPaperDone(false);

        if (!Engine.getEngine().getRecorder().isRecording()) {
            main.checkAndOpenSoftView(Main.SOFT_VIEW_PUZZLE);
            return true;
        } else {
            main.getSceneManager().getBaseScene().afterPreferencesChange();
            return false;
        }
    }

    /**
     * No-op when the fur is unchanged. NORMAL and FLUFFY share settings, and WET differs only in
     * the first value.
     */
    private void setFur(GingerFur fur) {
        if (this.fur == fur) {
            return;
        }
        this.fur = fur;

        SoundProcessingSettings soundProcessingSettings;
        switch (fur) {
            case NORMAL:
            case FLUFFY:
                soundProcessingSettings = new SoundProcessingSettings(1f, 1.75f, 1.15f);
                break;
            case WET:
                soundProcessingSettings = new SoundProcessingSettings(0.8f, 1.75f, 1.15f);
                break;
            default:
                throw new IllegalStateException(fur.name());
        }
        // Either condition passes; the listener calls are made only when the listener exists.
        if (Engine.getEngine().listener != null || Util.isMicrophonePermissionGranted(main)) {
            TalkingFriendsApplication.setSoundProcessingSettings(soundProcessingSettings);
            if (Engine.getEngine().listener != null) {
                Engine.getEngine().listener.reloadSoundProcessingSettings();
                Engine.getEngine().listener.clearSPBuffer();
            }
        }
    }

    /**
     * Picks the talk name by fur. An immediate idle gets action priority 50 and waits 5 frames.
     * Otherwise it waits a random 20 to 49 frames, for example 20 + 17 = 37.
     */
    private AnimatingThread createIdleAnimation(boolean immediate) {
        String talkName = null;

        switch (fur) {
            case NORMAL:
                talkName = "gingerTalkD";
                break;
            case WET:
                talkName = "gingerTalkW";
                break;
            case FLUFFY:
                talkName = "gingerTalkF";
                break;
        }
        IdleAnimation idleAnimation = new IdleAnimation(main.getStateManager(), this, talkName,
                0) {
            @Override
            public void onEntry() {
                super.onEntry();
            }
        };

        int waitFrames;
        if (immediate) {
            idleAnimation.setActionPriority(50);
            waitFrames = 5;
        } else {
            waitFrames = Util.RANDOM_GEN.nextInt(30) + 20;
        }
        idleAnimation.setWaitFrames(waitFrames);

        return idleAnimation;
    }

    /**
     * Idle animations requested through the State API use the non-immediate, randomly delayed
     * variant.
     */
    @Override
    public AnimatingThread newIdleAnimation() {
        return createIdleAnimation(false);
    }

    @Override
    public ListenAnimationFactory getListenAnimationFactory() {
        return listenAnimationFactory;
    }

    @Override
    public TalkAnimationFactory getTalkAnimationFactory() {
        return talkAnimationFactory;
    }

    /**
     * Built fresh on each call from the current fur.
     */
    @Override
    public SpeechAnimation getSpeechAnimation() {
        return new GingerSpeechAnimation(fur);
    }

    public GingerFur getFur() {
        return fur;
    }

    /**
     * Does nothing without a game wall manager. Otherwise it hides banners, marks the wall visible
     * and soft-pauses before showing the dialog.
     */
    private void buttonGamewall() {
        if (main.getGameWallManager() != null) {
            main.hideBanners();
            main.setGameWallVisible(true);
            main.softPause();
            main.getGameWallManager().showInDialog(main);
        }
    }

    /**
     * The consent dialog is considered only when the age gate did not open.
     */
    private void onGridCallbackChecks() {
        if (main.checkAndOpenDialog(Main.DIALOG_AGE_GATE) != null) {
            return;
        }
        if (ConsentToolShow.isShow(ConsentTool.getInstance(main).getShowConsentTool())) {
            main.checkAndOpenDialog(CommonDialogs.CONSENT_TOOL);
        }
    }

    // GridManager.OnGridReadyCallback interface
    @Override
    public void onGridReady() {
        onGridCallbackChecks();
    }

    // GridManager.OnGridDownloadedCallback interface
    @Override
    public void onGridDownloaded() {
        onGridCallbackChecks();
    }

    /**
     * This state always requests listening.
     */
    @Override
    public boolean shouldListen() {
        return true;
    }

}
