/*
 * Displays a single image or video URL full screen, taken from the launching intent. startActivity
 * forwards a caller-built Bundle, and initData reads the url and type extras to reveal either the
 * zoomable PhotoView or the video player. The stop and back handlers defer to the shared video
 * player manager only when the type is VIDEO.
 */
package com.quanorix.android.game.sdk.css.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quanorix.android.game.core.widget.photoview.PhotoView;
import com.quanorix.android.game.sdk.css.R;
import com.quanorix.android.game.sdk.css.base.BaseActivity;
import com.quanorix.android.game.videoplayer.JKVideoPlayer;
import com.quanorix.android.game.videoplayer.JKVideoPlayerManager;
import com.quanorix.android.game.videoplayer.TxVideoPlayerController;

public class JKMediaControllerActivity extends BaseActivity {

    private ImageView mIvClose;
    private PhotoView mIvImage;
    private JKVideoPlayer mVideoPlayer;
    private String mUrl;
    private String mType;
    public static final String INTENT_KEY_URL = "url";
    public static final String INTENT_KEY_TYPE = "type";

    public enum MediaType {
        IMG,
        VIDEO
    }

    /**
     * args must carry INTENT_KEY_URL and INTENT_KEY_TYPE, with the type given as a MediaType name
     * such as "IMG".
     */
    public static void startActivity(final Context context, final Bundle args) {
        final Intent intent = new Intent();
        intent.putExtras(args);
        intent.setClass(context, JKMediaControllerActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayResId() {
        return R.layout.jk_css_activity_media_controller;
    }

    @Override
    public void initView() {
        mIvImage = findViewById(R.id.jk_css_iv_image);
        mIvClose = findViewById(R.id.jk_css_iv_close);
        mVideoPlayer = findViewById(R.id.jk_css_video_player);
    }

    @Override
    public void initData() {
        mUrl = getIntent().getExtras().getString(INTENT_KEY_URL);
        mType = getIntent().getExtras().getString(INTENT_KEY_TYPE);
        // Only the exact string "IMG" selects the image branch; any other type, null included,
        // goes to the video branch.
        if (MediaType.IMG.toString().equals(mType)) {
            mIvImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(mUrl).into(mIvImage);
        } else {
            mVideoPlayer.setVisibility(View.VISIBLE);
            mVideoPlayer.setUp(mUrl, null);
            TxVideoPlayerController console = new TxVideoPlayerController(this);
            // The controller's image view is filled from the same media URL through Glide, while
            // the player itself gets the URL through setUp.
            Glide.with(this).load(mUrl).into(console.imageView());
            mVideoPlayer.setController(console);
        }
    }

    private boolean isVideo() {
        return MediaType.VIDEO.toString().equals(mType);
    }

    @Override
    public void initEvent() {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen releases the shared player, so playback does not go on after the
        // activity is no longer visible.
        if (isVideo()) {
            JKVideoPlayerManager.instance().releaseJKVideoPlayer();
        }
    }

    @Override
    public void onBackPressed() {
        if (isVideo()) {
            // When the player manager reports the back press as handled, the activity stays open;
            // otherwise it goes back normally.
            if (JKVideoPlayerManager.instance().onBackPressd()) return;
        }
        super.onBackPressed();
    }

    @Override
    protected void pullData() {
    }

    @Override
    public void back() {
    }

    @Override
    public String getTitleText() {
        return null;
    }
}
