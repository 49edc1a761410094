/*
 * Counts down a brushing session and feeds the remaining time to a ToothbrushTimerProgressBar.
 * init resets state and picks the duration, then start takes a first reading and starts a
 * TimerTask, set to a 100 ms delay, that calls updateProgress on each run. The countdown ends by
 * firing TOOTHBRUSH_TIMER_STOP on the state manager.
 */
package com.ixtenix.talkingginger.toothbrush;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenix.gamelogic.StateManager;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.task.TimerTask;
import com.ixtenix.talkingginger.gamelogic.GingerActions;
import com.ixtenix.talkingginger.options.TalkingGingerOptionsPreferenceKey;

public class ToothbrushProgressTimer {

	private final Context context;

	private long brushingTimeMs;

	private long startBrushingTimeMs;

	private long currentBrushingTimeRemainingMs;

	private final StateManager stateManager;

	private final TimerTask updater;
	private final ToothbrushTimerProgressBar progressBar;

	public ToothbrushProgressTimer(final Context context, final StateManager stateManager, final ToothbrushTimerProgressBar progressBar) {
		this.context = context;
		this.stateManager = stateManager;
		this.progressBar = progressBar;

		updater = new TimerTask() {
			@Override
			protected void runTask() {
				if(isCompleted()) {
					return;
				}

				ToothbrushProgressTimer.this.updateProgress();
			}
		};
		updater.setDelayMs(100);
	}

	private void updateProgress() {
		// Zero means not started, so the first reading after init records the start time.
		if (startBrushingTimeMs == 0) {
			startBrushingTimeMs = System.currentTimeMillis();
		}

		long timeSpentBrushingMs = System.currentTimeMillis() - startBrushingTimeMs;
		long brushingTimeRemainingMs = brushingTimeMs - timeSpentBrushingMs;
		currentBrushingTimeRemainingMs = brushingTimeRemainingMs;

		// On expiry the bar does not receive the zero or negative value; the action fires and the
		// updater stops.
		if (brushingTimeRemainingMs <= 0) {
			stateManager.fireAction(GingerActions.TOOTHBRUSH_TIMER_STOP);
			updater.stop();
			return;
		}

		progressBar.updateProgress(brushingTimeMs, brushingTimeRemainingMs);
	}

	public void init() {
		startBrushingTimeMs = 0;
		// Until the first update, getTimeSpentBrushingS reports nearly the whole duration, e.g.
		// 120000 - 1 ms rounds to 120 s.
		currentBrushingTimeRemainingMs = 1;

		progressBar.init();

		if (TalkingFriendsApplication.isInDebugMode()) {
			brushingTimeMs = 5 * 1000; // 5 seconds
			return;
		}

		SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
		String brushingTimeS_Value = prefs.getString(TalkingGingerOptionsPreferenceKey.BrushTimerInterval.getKey(), "120");

		// The preference holds seconds as a string, default "120" giving 120000 ms; a non-numeric
		// value makes parseInt throw out of init.
		brushingTimeMs = Integer.parseInt(brushingTimeS_Value) * 1000L;
	}

	/**
	 * Starts brushing timer.
	 */
	public void start() {
		updateProgress();

		updater.start();
	}

	/**
	 * Cleanup resources
	 */
	public void destroy() {
		updater.stop();
		progressBar.destroy();
	}

	public int getBrushingTimeS() {
		return Math.round(brushingTimeMs / 1000.0f);
	}

	public int getTimeSpentBrushingS() {
		return Math.round((brushingTimeMs - currentBrushingTimeRemainingMs) / 1000.0f);
	}

}
