/*
 * Runs the toilet-paper rolling game as a State: onEnter resets the flags and the scene, onAction
 * routes the toilet action codes to the point, follow, roll-finish and refresh handlers, and
 * onExit undoes the engine and listener changes and plays an idle animation. Two self-rescheduling
 * runnables on the UI handler share this object's fields. PointAnimationRunner replays a point
 * animation every 6 seconds while the player is idle, and TimerAndMeterRunner polls the surface
 * view every 50 ms to show time and meters and to end or extend a timed-out roll. addNewScore
 * stores the scoreboard rank that getFartType later turns into the end animation, and render
 * threads wait on this object until the GL and engine gates are opened.
 */
package com.ixtenix.talkingginger.gamelogic;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.animation.AnimatingThread;
import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.gamelogic.State;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.animations.IdleAnimation;
import com.ixtenix.talkingfriends.animations.ListenAnimationFactory;
import com.ixtenix.talkingfriends.animations.SpeechAnimation;
import com.ixtenix.talkingfriends.animations.TalkAnimationFactory;
import com.ixtenix.talkingfriends.gui.dialog.SimpleOkDialogCallback;
import com.ixtenix.talkingginger.Main;
import com.ixtenix.talkingginger.animation.toilet.ToiletFartAnimation;
import com.ixtenix.talkingginger.animation.toilet.ToiletFollowAnimation;
import com.ixtenix.talkingginger.animation.toilet.ToiletPointAnimation;
import com.ixtenix.talkingginger.animation.toilet.ToiletSadAnimation;
import com.ixtenix.talkingginger.scene.ToiletPaperScene;
import com.ixtenix.talkingginger.toilet.dialog.WatchRewardedToContinueRollDialog;
import com.ixtenix.talkingginger.toilet.scoreboard.Score;
import com.ixtenix.talkingginger.toilet.scoreboard.ScoreBoard;
import com.ixtenix.talkingginger.toilet.scoreboard.ScoreBoardVAO;
import com.ixtenix.util.Util;

import java.sql.Date;
import java.util.TreeSet;

public class ToiletPaperState extends State {

    /**
     * Delay in milliseconds before each PointAnimationRunner run, used both for the first post and
     * for every repost.
     */
    private static final long POINT_ANIMATION_DELAY_TIME = 6000;
    private final Main main;

    private PointAnimationRunner pointAnimationRunner;
    private ToiletFollowAnimation toiletFollowAnimation;
    /**
     * Gates for blockStartingGLFirstRender and blockEngineFirstRender; each full onEnter sets them
     * back to false, and only the matching setter sets one to true and wakes the waiting threads.
     */
    private boolean canStartGLRender = false;
    private boolean canStartEngineRender;

    private SimpleAnimation toiletEndAnimation;
    private ToiletPointAnimation toiletPointAnimation;

    private ScoreBoardVAO latestScoreboard;
    /**
     * Rank returned by ScoreBoard.addScore in addNewScore; getFartType compares it with the score
     * count to choose the end animation.
     */
    private int latestScoreboardPosition;

    private TimerAndMeterRunner timerAndMeterRunner;
    /**
     * While true, PointAnimationRunner ends its chain instead of pointing; refresh and onEnter
     * clear it.
     */
    private boolean waitingForRefresh;
    /**
     * Lets finishRoll start an end animation once per roll, until refresh or onEnter clears it.
     */
    private boolean currentRollFinished = false;

    private final ToiletPaperScene scene;

    /**
     * Each full onEnter sets it back to true and only hideGinger clears it; it selects the engine
     * handling in onEnter and onExit and is passed to every point, follow and end animation.
     */
    private boolean showGinger = true;
    private boolean gingerShowDecisionMade = false;
    private boolean introPlayed;

    /**
     * finishRoll sets this to false only when it plays a fart animation; refresh, onEnter and
     * onExit set it back to true.
     */
    private boolean refreshPressedOnSuccessfulGameEnd;

    /**
     * Stored by rewardedVideoEnded and read in onResumeAfterFirstFrame, which clears it after
     * using it to continue a timed-out roll.
     */
    private boolean haveReward = false;

    /**
     * True from onResume until onResumeAfterFirstFrame runs.
     */
    private boolean resuming;
    
    public ToiletPaperState(Main main) {
        this.main = main;
        this.scene = main.getSceneManager().getToiletPaperScene();
    }

    @Override
    public State onAction(int action) {
        // Toilet codes run their handlers and keep this state; CLOSE_TOILET is the only case that
        // returns a different state.
        switch (action) {
            case GingerActions.REFRESH_TOILET:
                refresh();
                break;
            case GingerActions.CLOSE_TOILET:
                return close();
            case GingerActions.TOILET_POINT:
                point();
                break;
            case GingerActions.TOILET_FINISH_ROLL:
                finishRoll();
                break;
            case GingerActions.TOILET_FOLLOW:
                follow();
                break;
            case GingerActions.TOILET_START_ROLL:
                startTimerAndMeter(true);
                break;
            case GingerActions.TOILET_SHOW_SCOREBOARD:
                scene.showScoreboard();
                break;
            case GingerActions.TOILET_FOLLOW_PAUSE:
                pauseFollow();
                break;
            case GingerActions.FIRST_TOILET_POINT:
                firstPoint();
                break;
            default:
                // Action -2 resumes the game after a pause, and -3 is accepted with no effect.
                switch (action) {
                    case -2:
                        onResume();
                       break;
                    case -3:
                        break;
                    default:
                        // Actions that belong to other activities are ignored here, while any code
                        // not listed, such as TOOTHBRUSH_TIMER_STOP (300), throws.
                        switch (action) {
                            case GingerActions.POKE_BODY:
                            case GingerActions.POKE_HEAD:
                            case GingerActions.POKE_LEFT_FOOT:
                            case GingerActions.POKE_RIGHT_FOOT:
                            case GingerActions.TOOTHBRUSH_MOVE_LEFT:
                            case GingerActions.TOOTHBRUSH_MOVE_RIGHT:
                            case GingerActions.TOOTHBRUSH_MOVE_UP:
                            case GingerActions.TOOTHBRUSH_MOVE_DOWN:
                            case GingerActions.TOOTHBRUSH_BUTTON_START:
                            case GingerActions.TOOTHBRUSH_BUTTON_STOP:
                            case GingerActions.TOOTHBRUSH_START:
                            case GingerActions.TOOTHBRUSH_STOP:
                            case GingerActions.FACE_STRETCH_BACK:
                            case GingerActions.FACE_STRETCH_LEFT:
                            case GingerActions.FACE_STRETCH_RIGHT:
                            case GingerActions.FACE_STRETCH_STOP:
                            case GingerActions.HAIR_DRYER_START:
                            case GingerActions.HAIR_DRYER_END:
                            case GingerActions.PUZZLE:
                            case GingerActions.SHOWER_START:
                            case GingerActions.SHOWER_END:
                            case GingerActions.SWIPE:
                            case GingerActions.TOILET_PAPER:
                            case GingerActions.TOOTH_PASTE_BUTTON:
                            case GingerActions.STOPWATCH:
                                //do nothing
                                break;
                            default:
                                throw new IllegalArgumentException(
                                        "Unspecified action called on" + ToiletPaperState.class.getName()
                                                + " Action: " + action);
                        }
                }
        }
        // Returning this keeps the toilet state current.
        return this;

    }

    private State close() {
        return main.getMainState();
    }

    /**
     * Resets the game scene, stops the sound and close-delay timer of any end animation, hides the
     * scoreboard, plays a point animation and starts a new 6-second point reminder.
     */
    private void refresh() {
        main.getSceneManager().getToiletPaperScene().resetTheGame();
        if (toiletEndAnimation != null) {
            if (toiletEndAnimation instanceof ToiletFartAnimation) {
                ((ToiletFartAnimation) toiletEndAnimation).stopSound();
                ((ToiletFartAnimation) toiletEndAnimation).stopCloseDelayTimer();
            } else if (toiletEndAnimation instanceof ToiletSadAnimation) {
                ((ToiletSadAnimation) toiletEndAnimation).stopCloseDelayTimer();
            }
        }
        scene.hideScoreboard();
        if (pointAnimationRunner != null) {
            pointAnimationRunner.stop();
        }
        // The anonymous subclass loads the gingerToiletPaperPoint image directory and then adds
        // FINAL_FRAME after those images.
        toiletPointAnimation = new ToiletPointAnimation(showGinger) {
            @Override
            public void onEntry() {
                loadImageDir("gingerToiletPaperPoint");
                addImage(FINAL_FRAME);
            }
        };
        toiletPointAnimation.playAnimation();
        // stop only sets a flag, so an old runner that is already posted returns on its next run
        // instead of being removed from the handler.
        pointAnimationRunner = new PointAnimationRunner();
        main.getUiHandler().postDelayed(pointAnimationRunner, POINT_ANIMATION_DELAY_TIME);
        refreshPressedOnSuccessfulGameEnd = true;
        waitingForRefresh = false;
        currentRollFinished = false;
    }

    @Override
    public void onEnter(Integer action, State previousState) {
        super.onEnter(action, previousState);

        if (!main.isRewardedVideoLoaded()) {
            main.loadRewardedVideo();
        }

        // On action -2 only the rewarded-video preload runs, and every reset below is skipped so
        // the game in progress is kept.
        if (action == -2) {
            return;
        }

        gingerShowDecisionMade = false;
        showGinger = true;

        // When Ginger is shown the engine keeps running, but its listener, if there is one and
        // microphone permission is granted, stops listening.
        if (!isGingerShown()) {
            main.stopEngine();
        } else {
            if ((Engine.getEngine().listener != null) && Util.isMicrophonePermissionGranted(main)) {
                Engine.getEngine().listener.dontListen();
            }
        }

        // Both render gates close again, so threads calling the block methods wait until this
        // entry opens them.
        canStartGLRender = false;
        canStartEngineRender = false;
        waitingForRefresh = false;
        currentRollFinished = false;
        refreshPressedOnSuccessfulGameEnd = true;
        main.getSceneManager().onToiletPaperStateEnter(previousState);
        scene.getGlSurfaceView().startMusicBox();

        main.getSceneManager().getToiletPaperScene().onBannerHeightChange(
                main.getBannerHeightInPx(main));

        // onResume reuses this same step after a pause.
        afterStateOnEnter();
    }

    /**
     * With Ginger shown it plays the first point animation and leaves the GL gate to be opened by
     * others; with Ginger hidden it opens the GL gate at once.
     */
    private void afterStateOnEnter() {
        if (isGingerShown()) {
            firstPoint();
        } else {
            setCanStartGLFirstRender();
        }
    }

    @Override
    public void onExit(Integer action, State nextState) {
        super.onExit(action, nextState);
        // Paired with restoreAnimationTime in onResume, so a paused roll resumes from the stored
        // animation time.
        scene.getGlSurfaceView().storeAnimationTime();

        // release any threads waiting for the first render
        setCanStartEngineFirstRender();
        setCanStartGLFirstRender();

        // Dropping these references makes the is...Executing checks return false until new
        // animations are made.
        toiletFollowAnimation = null;
        if (toiletEndAnimation != null && toiletEndAnimation instanceof ToiletFartAnimation) {
            ((ToiletFartAnimation) toiletEndAnimation).stopSound();
        }
        toiletEndAnimation = null;
        toiletPointAnimation = null;
        if (pointAnimationRunner != null) {
            pointAnimationRunner.stop();
            pointAnimationRunner = null;
        }
        scene.getGlSurfaceView().stopMusicBox();
        // Mirrors onEnter: with Ginger hidden the engine is started again; otherwise canvas
        // clearing is turned off and the listener, if present and permitted, listens again.
        if (!isGingerShown()) {
            main.startEngine();
        } else {
            Engine.getEngine().setClearCanvas(false);

            if ((Engine.getEngine().listener != null) && Util.isMicrophonePermissionGranted(main)) {
                Engine.getEngine().listener.listen();
            }
        }

        // Uses gingerTalkW for WET fur, gingerTalkF for FLUFFY fur and gingerTalkD for any other
        // fur.
        String talk = "gingerTalkD";
        switch (main.getMainState().getFur()) {
            case WET:
                talk = "gingerTalkW";
                break;
            case FLUFFY:
                talk = "gingerTalkF";
                break;
        }

        // The overridden initial priority is 50, but setActionPriority then sets Integer.MAX_VALUE
        // before playAnimation.
        final IdleAnimation idleAnimation = new IdleAnimation(main.getStateManager(), null, talk, 0) {
            @Override
            public void setInitialPriority() {
                setActionPriority(50);
            }
        };
        idleAnimation.setActionPriority(Integer.MAX_VALUE);
        idleAnimation.playAnimation();

        // While the app is paused the exit stops here, so the scene manager is not told and no
        // interstitial is shown.
        if(main.isPaused()) {
            return;
        }

        refreshPressedOnSuccessfulGameEnd = true;

        main.getSceneManager().onToiletPaperStateExit(nextState);

        TalkingFriendsApplication.getMainActivity().showInterstitial("GingerToilet", "Home");
    }

    /**
     * Ignored while a point animation is running; otherwise it plays one and restarts the reminder
     * chain with a new runner.
     */
    private void point() {
        if (!isPointAnimationExecuting()) {
            toiletPointAnimation = new ToiletPointAnimation(showGinger);
            toiletPointAnimation.playAnimation();
            if (pointAnimationRunner != null) {
                pointAnimationRunner.stop();
            }
            pointAnimationRunner = new PointAnimationRunner();
            main.getUiHandler().postDelayed(pointAnimationRunner, POINT_ANIMATION_DELAY_TIME);
        }
    }

    /**
     * Unlike point, it uses the constructor that takes main and true, and it schedules no
     * PointAnimationRunner.
     */
    private void firstPoint() {
        toiletPointAnimation = new ToiletPointAnimation(main, true, showGinger);
        toiletPointAnimation.playAnimation();
    }

    /**
     * NO_FART plays the sad animation. Any other type counts the completion in the main state,
     * clears refreshPressedOnSuccessfulGameEnd, plays the fart animation for that type and hides
     * the HUD.
     */
    private void finishRoll() {
        if (currentRollFinished) {
            return;
        }
        currentRollFinished = true;
        FartType fartType = getFartType();
        if (fartType == FartType.NO_FART) {
            toiletEndAnimation = new ToiletSadAnimation(main, showGinger);
            toiletEndAnimation.playAnimation();
        } else {
            main.getMainState().onToiletPaperCompleted();
            refreshPressedOnSuccessfulGameEnd = false;
            toiletEndAnimation = new ToiletFartAnimation(fartType, main, showGinger);
            toiletEndAnimation.playAnimation();
            scene.hideHUD();
        }
    }

    /**
     * A new follow animation starts only when neither a follow nor an end animation is running; a
     * running follow is unpaused instead, and during an end animation nothing happens.
     */
    private void follow() {
        if (!isFollowAnimationExecuting() && !isEndRollAnimationExecuting()) {
            toiletFollowAnimation = new ToiletFollowAnimation(showGinger);
            toiletFollowAnimation.playAnimation();
        } else if (isFollowAnimationExecuting()) {
            toiletFollowAnimation.setPause(false);
        }
    }

    /**
     * With Ginger hidden this does nothing; otherwise it pauses a running follow animation and
     * restarts the 6-second point reminder.
     */
    private void pauseFollow() {
        if (!showGinger) {
            return;
        }
        if (isFollowAnimationExecuting()) {
            toiletFollowAnimation.setPause(true);
        }
        if (pointAnimationRunner != null) {
            pointAnimationRunner.stop();
        }
        pointAnimationRunner = new PointAnimationRunner();
        main.getUiHandler().postDelayed(pointAnimationRunner, POINT_ANIMATION_DELAY_TIME);
    }

    /**
     * Public entry that restarts the point reminder chain, but only while Ginger is shown.
     */
    public void pointFirstRunner() {
        if (!showGinger) {
            return;
        }
        if (pointAnimationRunner != null) {
            pointAnimationRunner.stop();
        }
        pointAnimationRunner = new PointAnimationRunner();
        main.getUiHandler().postDelayed(pointAnimationRunner, POINT_ANIMATION_DELAY_TIME);
    }

    private boolean isEndRollAnimationExecuting() {
        return toiletEndAnimation != null && toiletEndAnimation.isAnimationExecuting();
    }

    private boolean isFollowAnimationExecuting() {
        return toiletFollowAnimation != null && toiletFollowAnimation.isAnimationExecuting();
    }

    private boolean isPointAnimationExecuting() {
        return toiletPointAnimation != null && toiletPointAnimation.isAnimationExecuting();
    }

    public synchronized void setCanStartGLFirstRender() {
        // wakes up threads blocked in blockStartingGLFirstRender
        canStartGLRender = true;
        notifyAll();
    }

    /**
     * Blocks the caller on this object's monitor until setCanStartGLFirstRender opens the gate; an
     * interrupt ends the wait early and is only printed.
     */
    public synchronized void blockStartingGLFirstRender() {
        try {
            if (!canStartGLRender) {
                wait();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public synchronized void blockEngineFirstRender() {
        // waits until setCanStartEngineFirstRender is called
        try {
            if (!canStartEngineRender) {
                wait();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public synchronized void setCanStartEngineFirstRender() {
        // wakes up threads blocked in blockEngineFirstRender
        canStartEngineRender = true;
        notifyAll();
    }

    public enum FartType {SHORT_FART, MEDIUM_FART, LONG_FART, NO_FART}

    /**
     * Example: with 25 scores the limits are 2, 10 and 25, so rank 2 gives LONG_FART, rank 7
     * MEDIUM_FART, rank 20 SHORT_FART and Integer.MAX_VALUE NO_FART.
     */
    public FartType getFartType() {
        TreeSet<Score> scores = ScoreBoard.getScoreBoard(main).getScores();
        // find "top 10%" position number
        int longFartLimit = (int) (scores.size() * 0.1f);
        // find "top 40%" position number
        int mediumFartLimit = (int) (scores.size() * 0.4f);
        int shortFartLimit = scores.size();
        int rank = latestScoreboardPosition;
        // The casts truncate toward zero, so with fewer than 10 scores the long limit is 0, and
        // with fewer than 3 the medium limit is 0 as well.
        if (rank <= longFartLimit) {
            return FartType.LONG_FART;
        } else if (rank <= mediumFartLimit) {
            return FartType.MEDIUM_FART;
        } else if (rank <= shortFartLimit) {
            return FartType.SHORT_FART;
        } else {
            return FartType.NO_FART;
        }
    }

    /**
     * Replaces any running timer runner with a new one first polled after 50 ms, and preloads the
     * rewarded video so it may be ready when time runs out. The flag goes to resetRestartCounter:
     * TOILET_START_ROLL passes true, and continuing after a reward passes false.
     */
    public void startTimerAndMeter(boolean resetRestartCounter) {
        scene.getGlSurfaceView().resetRestartCounter(resetRestartCounter);
        if (timerAndMeterRunner != null) {
            timerAndMeterRunner.stop();
        }
        timerAndMeterRunner = new TimerAndMeterRunner();
        main.getUiHandler().postDelayed(timerAndMeterRunner, 50);
        if (!main.isRewardedVideoLoaded()) {
            main.loadRewardedVideo();
        }
    }

    /**
     * Each run plays a new point animation and reposts itself after 6 seconds. The chain ends when
     * the state is no longer current, an end animation runs, the user touched within 5.5 seconds
     * or a refresh is awaited. If a point animation is still running, the run neither plays nor
     * reposts.
     */
    private class PointAnimationRunner implements Runnable {

        private boolean executing = true;

        @Override
        public void run() {
            if (!executing) {
                return;
            }

            State currentState = main.getStateManager().getCurrentState();
            if (currentState != ToiletPaperState.this) {
                stop();
            } else if (!isEndRollAnimationExecuting()) {
                if (scene.getGlSurfaceView() != null && (System.currentTimeMillis() - scene
                        .getGlSurfaceView().getLastTouchEventTime() > 5500) && !isWaitingForRefresh()) {
                    // point animation is skipped if the last touch
                    // event is within the last 5.5 seconds or
                    // a refresh is awaited
                    if (!Util.isAnimationRunning(toiletPointAnimation)) {
                        toiletPointAnimation = new ToiletPointAnimation(showGinger);
                        toiletPointAnimation.playAnimation();
                        main.getUiHandler().postDelayed(this, POINT_ANIMATION_DELAY_TIME);
                    }
                } else {
                    stop();
                }
            } else {
                stop();
            }
        }

        public void stop() {
            executing = false;
        }
    }

    /**
     * Reposts itself every 50 ms only while the surface view is rolling. Once time has elapsed it
     * offers the rewarded video when online and loaded, or else ends the game. In every other case
     * the chain stops without a repost.
     */
    private class TimerAndMeterRunner implements Runnable {
        boolean stop = false;

        @Override
        public void run() {
            if (stop) {
                return;
            }

            if (scene.getGlSurfaceView() != null) {
                if (scene.getGlSurfaceView().isTimeElapsed()) {
                    if (Util.isOnline(main) && main.isRewardedVideoLoaded()) {
                        showRewardedVideoPopup();
                    } else {
                        endGameAfterTimeout();
                    }
                } else if (scene.getGlSurfaceView().isRolling()) {
                    // Roll time is passed in seconds, for example 12345 ms shows as 12.345.
                    scene.setTimer(scene.getGlSurfaceView()
                            .getCurrentRollTimeInMilliseconds() / 1000F,
                            scene.getGlSurfaceView().getCurrentRollMeters());
                    main.getUiHandler().postDelayed(this, 50);
                } else if (scene.getGlSurfaceView().hasReleasedTheKraken()) {
                    scene.setTimer(-1, 0.0f);
                }
            }
        }

        public void stop() {
            stop = true;
        }
    }

    /**
     * OK shows the rewarded video if it is still loaded, and rewardedVideoEnded stores the outcome
     * that onResumeAfterFirstFrame acts on. Cancel ends the game unless the app is paused.
     */
    private void showRewardedVideoPopup() {
        SimpleOkDialogCallback callback = new SimpleOkDialogCallback(main, Main.DIALOG_WATCH_REWARDED_TO_CONTINUE) {
            @Override
            public void onOk() {
                super.onOk();
                if (main.isRewardedVideoLoaded()) {
                    main.showRewardedVideo();
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
                if(!main.isPaused()) {
                    endGameAfterTimeout();
                }
            }
        };
        WatchRewardedToContinueRollDialog dialog = new WatchRewardedToContinueRollDialog(main, callback);
        main.checkAndOpenDialog(Main.DIALOG_WATCH_REWARDED_TO_CONTINUE, dialog);
    }

    /**
     * Clears the roll start time, the total pause time and the elapsed flag so the roll is timed
     * afresh, then restarts polling without resetting the restart counter.
     */
    private void continueGameAfterTimeout() {
        // let player play more
        scene.getGlSurfaceView().resetStartRollTime();
        scene.getGlSurfaceView().resetTotalPauseTime();
        scene.getGlSurfaceView().setTimeElapsed(false);
        startTimerAndMeter(false);
    }

    /**
     * Starts the refresh button beeping and stops the point reminders. It then forces the rank and
     * fires TOILET_FINISH_ROLL through the state manager rather than calling finishRoll directly,
     * and shows the timer as 0 with -1 meters.
     */
    private void endGameAfterTimeout() {
        //skip to next part without fart
        scene.startRefreshButtonBeeping();
        if (pointAnimationRunner != null) {
            pointAnimationRunner.stop();
        }
        // a position beyond every score yields NO_FART
        latestScoreboardPosition = Integer.MAX_VALUE;
        main.getStateManager().fireAction(GingerActions.TOILET_FINISH_ROLL);
        scene.setTimer(0f, -1);
    }

    public void rewardedVideoEnded(boolean haveReward) {
        this.haveReward = haveReward;
    }

    /**
     * Runs on action -2: it re-enters the scene, repeats afterStateOnEnter, restores the animation
     * time stored in onExit and restarts the music. Any timed-out roll is handled later in
     * onResumeAfterFirstFrame.
     */
    private void onResume() {
        scene.onEnter();
        afterStateOnEnter();
        scene.getGlSurfaceView().restoreAnimationTime();
        scene.getGlSurfaceView().startMusicBox();
        resuming = true;
    }

    public void onResumeAfterFirstFrame() {
        resuming = false;
        
        // After a time-out, a stored reward continues the roll once and is then cleared; without a
        // reward the game ends.
        if (scene.getGlSurfaceView() != null && scene.getGlSurfaceView().isTimeElapsed()) {
            if (haveReward) {
                continueGameAfterTimeout();
                haveReward = false;
            } else {
                endGameAfterTimeout();
            }
        }

    }
    
    public boolean isResuming() {
        return resuming;
    }
    
    /**
     * Example: 1249 rounds to 1200 and 1250 to 1300, since Math.round rounds halves up. The top
     * score is read before the add, so it is the previous best, or 0 when there are no scores,
     * while scoreCount already includes the new score.
     */
    public void addNewScore(long score) {
        // round score to 100 multiplier
        score = Math.round(score / 100d) * 100;
        ScoreBoard scores = ScoreBoard.getScoreBoard(main);
        scores.open();
        Score topScore = scores.getFirstScore();

        latestScoreboardPosition = scores.addScore(score, new Date(System.currentTimeMillis()));
        scores.close();
        long topScoreValue = topScore != null ? topScore.getScore() : 0L;

        final int scoreCount = scores.getScores() != null ? scores.getScores().size() : 0;
        latestScoreboard = new ScoreBoardVAO(main, score, latestScoreboardPosition, topScoreValue,
                scoreCount);
    }

    public ScoreBoardVAO getLatestScoreboard() {
        return latestScoreboard;
    }

    public boolean isWaitingForRefresh() {
        return waitingForRefresh;
    }

    public void setWaitingForRefresh(boolean waiting) {
        waitingForRefresh = waiting;
    }

    public boolean isGingerShown() {
        return showGinger;
    }

    /**
     * Clears the flag and hides Ginger in the scene; onEnter sets the flag back to true on the
     * next full entry.
     */
    public void hideGinger() {
        showGinger = false;
        scene.hideGinger();
    }

    public boolean isGingerIntroPlayed() {
        return introPlayed;
    }

    public void setGingerIntroPlayed() {
        introPlayed = true;
    }

    public boolean isGingerShowDecisionMade() {
        return gingerShowDecisionMade;
    }

    public void setGingerShowDecisionMade(boolean gingerShowDecisionMade) {
        this.gingerShowDecisionMade = gingerShowDecisionMade;
    }

    public boolean isRefreshPressedOnSuccessfulGameEnd() {
        return refreshPressedOnSuccessfulGameEnd;
    }

    public void setRefreshPressedOnSuccessfulGameEnd(boolean refreshPressedOnSuccessfulGameEnd) {
        this.refreshPressedOnSuccessfulGameEnd = refreshPressedOnSuccessfulGameEnd;
    }

    /**
     * This state never listens, and it supplies no idle, listen, talk or speech animation; these
     * overrides return false or null.
     */
    @Override
    public boolean shouldListen() {
        return false;
    }

    @Override
    public AnimatingThread newIdleAnimation() {
        return null;
    }

    @Override
    public ListenAnimationFactory getListenAnimationFactory() {
        return null;
    }

    @Override
    public TalkAnimationFactory getTalkAnimationFactory() {
        return null;
    }

    @Override
    public SpeechAnimation getSpeechAnimation() {
        return null;
    }
}
