/*
 * Renders the reward slot from two inputs on each update call. The configured reward amount is
 * always written. An active slot then shows the call-to-action at full icon opacity. An inactive
 * slot instead shows an m:ss countdown, hides the call-to-action and dims the icon to half
 * opacity. No timing state is held here, so the caller must pass the remaining milliseconds on
 * every call.
 */
package com.ixtenix.gamewall.reward;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.funnetworks.ui.OutlineTextView;
import com.ixtenix.gamewall.configuration.GWConfiguration;

import java.util.Locale;

/**
 * Shows the reward slot's state: the amount, and either the collect button (reward ready) or the
 * time left until it is (icon dimmed).
 */
public class RewardViewUpdater {

    private final GWConfiguration gwConfiguration;
    private final TextView reward;
    private final TextView timer;
    private final ImageView icon;
    private final OutlineTextView callToAction;

    public RewardViewUpdater(GWConfiguration gwConfiguration, TextView reward, TextView timer, ImageView icon,
                             OutlineTextView callToAction) {
        this.gwConfiguration = gwConfiguration;
        this.reward = reward;
        this.timer = timer;
        this.icon = icon;
        this.callToAction = callToAction;
    }

    void update(boolean active, long remainingMs) {
        reward.setText(String.valueOf(gwConfiguration.getRewardAmount()));
        if (active) {
            timer.setVisibility(View.GONE);
            callToAction.setVisibility(View.VISIBLE);
            icon.setAlpha(1f);
        } else {
            // Rounds up to whole seconds so the timer reads 0:01 until the last millisecond
            // passes. For example, 1500 ms gives (1500+999)/1000 = 2, and 0 ms gives 0.
            long seconds = (remainingMs + 999) / 1000;
            // Minutes are not capped at 59: 3725 s shows as 62:05. Locale.US keeps the digits
            // ASCII on every device.
            timer.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
            timer.setVisibility(View.VISIBLE);
            callToAction.setVisibility(View.GONE);
            icon.setAlpha(0.5f);
        }
    }
}
