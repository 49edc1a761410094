/*
 * Plays Ginger's pointing frames in the toilet-paper game. With changeToTransparent and showGinger
 * set, onEntry makes the drawing surface transparent, restarts engine drawing and blocks on the
 * state's first-render gate. At frame 1, onCycle releases that gate, lowers the action priority
 * and, when resuming, posts the state's resume callback. onExit then points the runner if the
 * toilet state is still current and marks the intro as played.
 */
package com.ixtenix.talkingginger.animation.toilet;

import android.graphics.PixelFormat;
import android.os.Build;

import com.ixtenix.engine.Engine;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingginger.Main;
import com.ixtenix.talkingginger.gamelogic.ToiletPaperState;

public class ToiletPointAnimation extends ToiletAnimation {

    protected static final int FINAL_FRAME = 21;

    private ToiletPaperState toiletPaperState;
    private Main main;
    private boolean changeToTransparent;

    /**
     * This constructor leaves toiletPaperState and main null, so it is usable only with
     * changeToTransparent false; onCycle skips its work when the state is null.
     */
    public ToiletPointAnimation(boolean showGinger) {
        super(showGinger);
    }

    public ToiletPointAnimation(Main main, boolean showGinger) {
        super(showGinger);
        this.toiletPaperState = main.getToiletPaperState();
        this.main = main;
    }

    public ToiletPointAnimation(Main main, boolean changeToTransparent, boolean showGinger) {
        this(main, showGinger);

        this.changeToTransparent = changeToTransparent;
        if (changeToTransparent) {
            // Highest priority holds only until frame 1, where onCycle lowers it to 50.
            setActionPriority(Integer.MAX_VALUE);
        }
    }

    @Override
    public void onEntry() {
        super.onEntry();
        dontUseCache = true;

        loadImageDir("gingerToiletPaperPoint");
        addAllImages();

        // Surface setup runs only with a surface holder present and when both flags are set; the
        // format change itself happens only on API 26 or later.
        if ((Engine.getEngine().getSurfaceHolder() != null) && changeToTransparent && showGinger) {
            if (Build.VERSION.SDK_INT >= 26) {
                // postAndWait makes this thread wait until the UI thread has changed the surface
                // format, before drawing restarts.
                main.postAndWait(() -> {
                    Logger.debug("==020==","setFormat transparent 010 ToiletPointAnimation");
                    Engine.getEngine().getSurfaceHolder().setFormat(PixelFormat.TRANSPARENT);
                    Logger.debug("==020==","setFormat transparent 020 ToiletPointAnimation");
                });
            }

            Engine.getEngine().setClearCanvas(true);
            Engine.getEngine().startDrawing(TalkingFriendsApplication.getSurface());

            Logger.debug("FIRSTPOINT", "blocking engine first render");
            // Blocks here until onCycle, at frame 1, calls setCanStartGLFirstRender.
            toiletPaperState.blockEngineFirstRender();
            Logger.debug("FIRSTPOINT", "unblocking engine first render");
        }
    }

    @Override
    public void onCycle(int currentFrame) {
        super.onCycle(currentFrame);

        // Frame 1 is the first frame after the surface setup, so the gate opens and priority drops
        // there.
        if (toiletPaperState != null && currentFrame == 1) {
            toiletPaperState.setCanStartGLFirstRender();
            setActionPriority(50);

            if (toiletPaperState.isResuming()) {
                postOnUi(() -> toiletPaperState.onResumeAfterFirstFrame());
            }
        }
    }

    @Override
    public void onExit() {
        super.onExit();

        // Both steps run only for the transparent intro; the pointFirstRunner call is skipped if
        // the state manager has left the toilet state.
        if (changeToTransparent) {
            postOnUi(() -> {
                if (main.getStateManager().getCurrentState() == toiletPaperState) {
                    main.getToiletPaperState().pointFirstRunner();
                }
            });

            main.getToiletPaperState().setGingerIntroPlayed();
        }
    }
}
