/*
 * Plays Ginger's sad reaction when the toilet-paper game is lost. On exit it marks the state as
 * waiting for refresh, then after 5 s fires CLOSE_TOILET unless the state has changed, refresh is
 * no longer awaited, or stopCloseDelayTimer was called.
 */
package com.ixtenix.talkingginger.animation.toilet;

import com.ixtenix.talkingginger.Main;
import com.ixtenix.talkingginger.gamelogic.GingerActions;

public class ToiletSadAnimation extends ToiletAnimation {

    private static final long FAIL_CLOSE_DELAY_TIME = 5000L;

    private boolean stopCloseDelayTimer;
    private final Main main;

    public ToiletSadAnimation(Main main, boolean showGinger) {
        super(showGinger);
        this.main = main;
    }

    @Override
    public void onEntry() {
        super.onEntry();

        loadImageDir("gingerToiletPaperSad");
        addAllImages();

        setSound("paper_sad_3_sync");
    }

    @Override
    public void onExit() {
        super.onExit();

        // Posted to the UI thread, so the flag is set before the delayed check below reads it.
        postOnUi(() -> main.getToiletPaperState().setWaitingForRefresh(true));

        // Rechecks all three conditions when the delay ends, so a refresh or a stopCloseDelayTimer
        // call in those 5 s keeps the toilet open.
        postOnUiDelayed(() -> {
            if ((main.getStateManager().getCurrentState() == main.getToiletPaperState()) &&
                    (main.getToiletPaperState().isWaitingForRefresh()) &&
                    !stopCloseDelayTimer) {
                main.getStateManager().fireAction(GingerActions.CLOSE_TOILET);
            }
        }, FAIL_CLOSE_DELAY_TIME);
	}

    public void stopCloseDelayTimer() {
        stopCloseDelayTimer = true;
    }
}
