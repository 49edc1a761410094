package com.quanorix.android.game.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

/**
 * Plays one video URL in a VideoView, with a controller laid over it. The player registers with
 * JKVideoPlayerManager when it starts so that the screen can release it.
 */
public class JKVideoPlayer extends FrameLayout {
    private final VideoView mVideoView;
    private TxVideoPlayerController mController;
    private String mUrl;
    private Map<String, String> mHeaders;

    public JKVideoPlayer(Context context) {
        this(context, null);
    }

    public JKVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    public void setController(TxVideoPlayerController controller) {
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        controller.setVideoPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start() {
        if (mUrl == null) {
            return;
        }
        JKVideoPlayerManager.instance().setCurrentJKVideoPlayer(this);
        mVideoView.setVideoURI(Uri.parse(mUrl), mHeaders);
        mVideoView.start();
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public void release() {
        mVideoView.stopPlayback();
    }
}
