// Stand-in for the HMS Ads SDK's RewardAd (not served): "loads" when it has an ad id, shows a plain
// full-screen "video" over the activity that completes after VIDEO_DURATION_MS; onRewarded is reported only
// when it completes, and closing ("X") reports onRewardAdClosed whether or not it completed.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdParam;

public class RewardAd {

    public static final long VIDEO_DURATION_MS = 15_000L;
    public static final int ERROR_CODE_NOT_LOADED = 2;

    private final String adId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    /**
     * The context is ignored in this stub.
     */
    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The adParam argument is ignored in this stub, whereas the HMS SDK sends it with its ad
     * request.
     */
    public void loadAd(AdParam adParam, RewardAdLoadListener listener) {
        handler.post(() -> {
            if (TextUtils.isEmpty(adId)) {
                loaded = false;
                listener.onRewardAdFailedToLoad(AdParam.ERROR_CODE_INVALID_REQUEST);
            } else {
                loaded = true;
                listener.onRewardedLoaded();
            }
        });
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        if (!loaded) {
            listener.onRewardAdFailedToShow(ERROR_CODE_NOT_LOADED);
            return;
        }
        loaded = false;
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
        overlay.setClickable(true);
        TextView close = new TextView(activity);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setTextSize(24);
        close.setPadding(24, 24, 24, 24);
        close.setContentDescription("close");
        // The reward is fixed here at one "reward", whereas the HMS SDK reports the reward set for
        // the ad.
        Runnable complete = () -> listener.onRewarded(new Reward("reward", 1));
        close.setOnClickListener(v -> {
            handler.removeCallbacks(complete);
            content.removeView(overlay);
            listener.onRewardAdClosed();
        });
        overlay.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onRewardAdOpened();
        handler.postDelayed(complete, VIDEO_DURATION_MS);
    }
}
