package com.quanorix.android.game.videoplayer;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Cover image over the player; a tap on it hides the cover and starts playback.
 */
public class TxVideoPlayerController extends FrameLayout {
    private final ImageView mImage;
    private JKVideoPlayer mPlayer;

    public TxVideoPlayerController(Context context) {
        super(context);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            if (mPlayer != null && !mPlayer.isPlaying()) {
                mImage.setVisibility(GONE);
                mPlayer.start();
            }
        });
    }

    void setVideoPlayer(JKVideoPlayer player) {
        mPlayer = player;
    }

    public ImageView imageView() {
        return mImage;
    }
}
