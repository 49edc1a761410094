package com.ixtenix.engine;

import com.ixtenix.engine.animation.ActionThread;

/**
 * The action that stops a recording the user ends (Recorder.toggleRecording): it takes over from
 * the running animation, stops the recorder and opens the recorder menu.
 */
public class RecorderStopAction extends ActionThread {

    public RecorderStopAction() {
        // Highest priority, so this action takes over from whatever animation is running when the
        // recording ends.
        setActionPriority(PRIORITY_HIGHEST);
    }

    @Override
    protected void execute() {
        Engine.getEngine().getRecorder().stopRecording(true, true);
    }
}
