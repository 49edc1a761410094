/*
 * Plays Ginger's fart reaction in the toilet-paper game and drives what happens after it. The
 * constructor picks a win or lose popup sound by fart type. onEntry builds a frame sequence for
 * the fart length, or sets quit for NO_FART. onExit plays the popup if it has not started, fires
 * one state action and, 5 s later, a second one unless refresh was pressed, the state changed or
 * stopCloseDelayTimer was called. stopSound releases the player, and later posts skip it once the
 * field is null.
 */
package com.ixtenix.talkingginger.animation.toilet;

import android.media.MediaPlayer;

import com.ixtenix.talkingginger.Main;
import com.ixtenix.talkingginger.gamelogic.ToiletPaperState;
import com.ixtenix.talkinggingerfree.R;

public class ToiletFartAnimation extends ToiletAnimation {

    private static final long CLOSE_TOILET_ON_SUCCESS_DELAY = 5000L;

    /**
     * Indices into the gingerToiletPaperFart images: each sequence shares the 0 to 6 lead-in and
     * the 13 to 17 ending, and longer farts repeat frames 4 to 6 more times.
     */
    private final int[] shortFartFrames = { 0, 1, 2, 3, 4, 5, 6, 13, 14, 15, 16, 17 };
    private final int[] mediumFartFrames = { 0, 1, 2, 3, 4, 6, 4, 5, 6, 13, 14, 15, 16, 17 };
    private final int[] longFartFrames = { 0, 1, 2, 3, 4, 5, 6, 4, 5, 6, 4, 5, 6, 4, 5, 6, 4, 5, 6, 13, 14, 15, 16, 17 };

    private final ToiletPaperState.FartType fartType;
    private final Main main;
    private MediaPlayer mediaPlayer;

    private boolean stopCloseDelayTimer;

    public ToiletFartAnimation(ToiletPaperState.FartType fartType, Main main, boolean showGinger) {
        super(showGinger);
        this.fartType = fartType;
        this.main = main;
        if (fartType != ToiletPaperState.FartType.NO_FART) {
            mediaPlayer = MediaPlayer.create(main, R.raw.popup_win);
        } else {
            mediaPlayer = MediaPlayer.create(main, R.raw.popup_lose);
        }
        // Volume is log(60) / log(100), about 4.094 / 4.605 = 0.889, used for both channels.
        float vol = (float) (Math.log(60) / Math.log(100));
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(vol, vol);
        }
    }

    @Override
    public void onEntry() {
        super.onEntry();

        int[] actualFrames = null;
        switch (fartType) {
            case SHORT_FART:
                actualFrames = shortFartFrames;
                break;
            case MEDIUM_FART:
                actualFrames = mediumFartFrames;
                break;
            case LONG_FART:
                actualFrames = longFartFrames;
                break;
        }

        // NO_FART has no frame sequence, so quit is set and no images or sound are loaded.
        if (actualFrames == null) {
            quit = true;
            return;
        }

        loadImageDir("gingerToiletPaperFart");
        for (int frameNum : actualFrames) {
            addImage(frameNum);
        }

        // The fart sound is offset by 3, which lines it up with frame 3 of the sequence.
        soundOffset = 3;

        switch (fartType) {
            case SHORT_FART:
                setSound("fart01");
                break;
            case MEDIUM_FART:
                setSound("fart02");
                break;
            case LONG_FART:
                setSound("fart03");
                break;
        }
        // The popup sound is started on the UI handler; the null check lets stopSound, if it ran
        // first, cancel it.
        main.getUiHandler().post(() -> {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        });
    }

    @Override
    public void onExit() {
        super.onExit();

        // Starts the popup only if it is not already playing and Ginger is not shown, for example
        // when playAnimation skipped playback and went straight to onExit.
        if ((mediaPlayer != null) && (!mediaPlayer.isPlaying()) && (!main.getToiletPaperState().isGingerShown())) {
            main.getUiHandler().post(() -> {
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            });
        }

        postOnUi(() -> {
            if ((main.getStateManager().getCurrentState() == main.getToiletPaperState()) &&
                    (!main.getToiletPaperState().isRefreshPressedOnSuccessfulGameEnd())) {
                main.getStateManager().fireAction(205);
                // The delayed action rechecks state, refresh and stopCloseDelayTimer, so any of
                // them changing in those 5 s keeps it from firing.
                postOnUiDelayed(() -> {
                    if ((main.getStateManager().getCurrentState() == main.getToiletPaperState()) &&
                            (!main.getToiletPaperState().isRefreshPressedOnSuccessfulGameEnd()) &&
                            !stopCloseDelayTimer) {
                        main.getStateManager().fireAction(200);
                    }
                }, CLOSE_TOILET_ON_SUCCESS_DELAY);
            }
        });
    }

    /**
     * Stops and releases the player, then clears the field so queued UI posts see null and do
     * nothing.
     */
    public void stopSound() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }

    public void stopCloseDelayTimer() {
        stopCloseDelayTimer = true;
    }
}
