package com.ixtenix.gamewall.reward;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The wall's reward slot: the reward can be collected once its waiting time has passed; collecting
 * it starts the wait again. Each registered view shows whether it can be collected and how long is
 * left.
 */
public class RewardHandler {

    private final long intervalMs;
    private long nextRewardAt;
    private final Map<View, RewardViewUpdater> listeners = new WeakHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    // Redraws the views now, each second of the wait, and once more when it is over
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            for (RewardViewUpdater updater : listeners.values()) {
                updater.update(isActive(), remainingMs());
            }
            if (!isActive()) {
                handler.postDelayed(this, Math.min(1000L, remainingMs()));
            }
        }
    };

    public RewardHandler(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public boolean isActive() {
        return System.currentTimeMillis() >= nextRewardAt;
    }

    public void onRewardCollected() {
        nextRewardAt = System.currentTimeMillis() + intervalMs;
        handler.removeCallbacks(tick);
        tick.run();
    }

    public void registerListener(View view, RewardViewUpdater updater) {
        listeners.put(view, updater);
        updater.update(isActive(), remainingMs());
    }

    private long remainingMs() {
        return Math.max(0L, nextRewardAt - System.currentTimeMillis());
    }
}
