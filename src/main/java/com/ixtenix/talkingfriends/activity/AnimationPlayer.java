/*
 * Shows playback of a recording on a surface view with a stop button, then closes with result code
 * 2. onCreate builds the layout, registers for safe-area updates and asks the main activity for a
 * background built from the recorder's first frame images. onResume starts engine drawing on the
 * surface and then recorder playback. The stop button, back and onPause all call the recorder's
 * stopPlayback. onPause also hands the recorder's last frame images to the main activity first.
 */
package com.ixtenix.talkingfriends.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.animation.BitmapProxy;
import com.ixtenix.funnetworks.ui.event.ButtonOnActionTouchListener;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.funnetworks.ui.obstructions.DisplaySafeArea;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.gui.ActivityWithBackground;

import java.util.List;

/**
 * Animation display after recorder has stopped.
 * 
 */
public class AnimationPlayer extends Activity implements ActivityWithBackground, DisplayObstructionsHelper.Observer {

	/**
	 * Only stored and reported here; onCreate sets it to true.
	 */
	private boolean isBackgroundVisible;
	private View stopButton;
	/**
	 * Stays null until the first onSafeAreaChanged; adjustInsets treats null as zero insets.
	 */
	private DisplaySafeArea safeArea;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs before the view is inflated, and onWindowFeaturesSetup gets the inflated view
		// before setContentView installs it.
		DisplayObstructionsHelper.enableDisplayObstructionsSupport(this);

		View contentView = View.inflate(this, R.layout.play, null);
		DisplayObstructionsHelper.onWindowFeaturesSetup(this, contentView);
		// Paired with the unregister call in onDestroy.
		DisplayObstructionsHelper.registerSafeAreaObserver(this);
		setContentView(contentView);

		isBackgroundVisible = true;
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// If setupBackground returns null, the layout's own background image is left unchanged.
		List<BitmapProxy> tmpLastKnownBgBitmaps = Engine.getEngine().getRecorder().getFirstFrameImages();
		Bitmap tmpBitmap = TalkingFriendsApplication.getMainActivity().setupBackground(tmpLastKnownBgBitmaps, true);
		if (tmpBitmap != null) {
			((ImageView) findViewById(R.id.background)).setImageBitmap(tmpBitmap);
		}

		// Releasing the button only asks the recorder to stop; onPlaybackStop is what sets the
		// result and finishes.
		ButtonOnActionTouchListener l;
		l = new ButtonOnActionTouchListener() {
			@Override
			public void onRelease(View v, MotionEvent event) {
				super.onRelease(v, event);
				AnimationPlayer.this.stop();
			}
		};

		stopButton = findViewById(R.id.stopbtn);
		stopButton.setOnTouchListener(l);

		// prevent screen from getting dimmed
		findViewById(R.id.surface).setKeepScreenOn(true);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// By now onCreate has assigned stopButton, so its margins are applied even before any safe
		// area arrives, as zero insets.
		adjustInsets();
	}

	@Override
	protected void onResume() {
		super.onResume();

		Util.enableImmersiveMode(this);

		TalkingFriendsApplication.startUsageTimer();

		// Drawing and playback are both restarted on every resume, with drawing started on the
		// surface first.
		SurfaceView sv = (SurfaceView) findViewById(R.id.surface);
		Engine.getEngine().startDrawing(sv);
		Engine.getEngine().getRecorder().playback(this);
	}

	@Override
	protected void onPause() {

		// The return value is ignored; this call only updates the main activity's background.
		List<BitmapProxy> tmpLastKnownBgBitmaps = Engine.getEngine().getRecorder().getLastFrameImages();
		TalkingFriendsApplication.getMainActivity().setupBackground(tmpLastKnownBgBitmaps, true);

		stop();

		TalkingFriendsApplication.stopUsageTimer();

		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		DisplayObstructionsHelper.unregisterSafeAreaObserver(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back does not finish the activity directly; it only requests a
		// playback stop.
		stop();
	}

	/**
	 * Stops animation playback.
	 */
	private void stop() {
		Engine.getEngine().getRecorder().stopPlayback(this);
	}

	/**
	 * Handle animation playback stop.
	 */
	public void onPlaybackStop() {
		// Result code 2 is returned to the activity that started this one.
		setResult(2);
		finish();
	}

	/**
	 * Set whether background is visible.
	 */
	@Override
	public void setBackgroundVisible(boolean isBackgroundVisible) {
		this.isBackgroundVisible = isBackgroundVisible;
	}

	/**
	 * Check if background is visible.
	 */
	@Override
	public boolean isBackgroundVisible() {
		return isBackgroundVisible;
	}
	
	@Override
	public void onSafeAreaChanged(DisplaySafeArea safeArea) {
		this.safeArea = safeArea;
		adjustInsets();
	}

	/**
	 * Does nothing before onCreate has found the button. For a safe area with left 40 and top 0,
	 * the margins become (40, 0, 0, 0); right and bottom are always 0.
	 */
	private void adjustInsets() {
		if (stopButton != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) stopButton.getLayoutParams();
			int paddingLeft = (safeArea != null ?  safeArea.getLeft() : 0);
			int paddingTop = (safeArea != null ?  safeArea.getTop() : 0);
			lp.setMargins(paddingLeft, paddingTop, 0, 0);
			stopButton.setLayoutParams(lp);
		}
	}

}
