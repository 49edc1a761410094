/*
 * Runs a once-per-second countdown on the main thread for the login limit dialog, rewriting its
 * tip text until waitSeconds have passed and then re-showing the login controls. lockTime works as
 * a token: a CountdownTask whose startTime no longer equals it stops.
 */
package com.ixtenix.talkingfriends.bradedex;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

public class CountdownHelper {

	public Handler mainHandler = new Handler(Looper.getMainLooper());
	public Listener2 listener;
	public long lockTime;
	public long waitSeconds;
	
	public interface Listener2 {
		
	}
	
	public CountdownHelper(Listener2 listener) {
		this.listener = listener;
	}
	
	public class CountdownTask implements Runnable {
		public final long startTime;

		public CountdownTask(long startTime) {
			this.startTime = startTime;
		}

		@Override
		public void run() {
			// Changing lockTime after this task was posted makes the task stale, so it returns
			// without touching the UI and without rescheduling.
			if (lockTime != startTime) {
				return;
			}
			long sit = System.currentTimeMillis();
			// Elapsed time is truncated to whole seconds: with waitSeconds 60 and 15400 ms
			// elapsed, 15400 / 1000 is 15, so remaining is 45.
			long remaining = waitSeconds - (sit - startTime) / 1000;
			LoginLimitDialog dialog = ((LoginLimitDialog.CountdownCallback) listener).dialog;
			if (remaining <= 0) {
				// 倒计时结束，恢复登录界面
				dialog.tipView.setText("请稍后登录再试。");
				dialog.accountLayout.setVisibility(View.VISIBLE);
				dialog.passwordLayout.setVisibility(View.VISIBLE);
				dialog.loginButton.setVisibility(View.VISIBLE);
				dialog.countdownHelper.lockTime = System.currentTimeMillis();
			} else {
				String text = String.format("请稍等（%s s）。", remaining);
				dialog.countdownText = new SpannableString(text);
				// For "请稍等（45 s）。", which has length 10, characters 3 to 9 are colored red,
				// covering "（45 s）" but not the leading words or the final full stop.
				dialog.countdownText.setSpan(new ForegroundColorSpan(Color.RED), 3, text.length() - 1,
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				dialog.tipView.setText(dialog.countdownText);
			}
			if (remaining > 0) {
				mainHandler.postDelayed(this, 1000);
			}
		}
	}
}
