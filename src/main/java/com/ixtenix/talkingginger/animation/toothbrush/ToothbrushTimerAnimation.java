/*
 * Plays the close-up toothbrush loop inside a four-frame band for each direction while a looping
 * timer sound plays. The player is created in the constructor, started on entry, and stopped and
 * released on exit. onCycle rewinds to jumpTo whenever the frame leaves the range from jumpTo up
 * to, but not including, jumpFrom.
 */
package com.ixtenix.talkingginger.animation.toothbrush;

import android.content.Context;
import android.media.MediaPlayer;

import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.talkinggingerfree.R;

public class ToothbrushTimerAnimation extends SimpleAnimation {
	
	private static final int LAST_FRAME = 20;

	private final MediaPlayer mediaPlayer;
	
	private int jumpFrom;
	private int jumpTo;

	public ToothbrushTimerAnimation(final Context context) {
		this.setActionPriority(90);

		mediaPlayer = MediaPlayer.create(context, R.raw.tb_timer_loop);

		// MediaPlayer.create returns null when the player cannot be made, so every use of it is
		// guarded.
		if (mediaPlayer != null) {
			mediaPlayer.setLooping(true);
		}

		middle();
	}

	@Override
	public void setInitialPriority() {
		super.setInitialPriority();
		
		this.setActionPriority(50);
	}
	
	@Override
	public void onEntry() {
		super.onEntry();
		
		loadImageDir("gingerToothbrushCloseUpD");
		addImages(0, LAST_FRAME);
		
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}
	
	@Override
	public synchronized void onCycle(int currentFrameIndex) {
		super.onCycle(currentFrameIndex);
	
		// For example, after up() the frames loop 12..14.
		if (currentFrameIndex < jumpTo || currentFrameIndex >= jumpFrom) {
			jumpToFrame(jumpTo);
		}
	}

	@Override
	public void onExit() {
		super.onExit();
		
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
	}
	
	public synchronized void left() {
		jumpFrom = 11;
		jumpTo = 8;
	}

	public synchronized void right() {
		jumpFrom = 7;
		jumpTo = 4;
	}
	
	public synchronized void up() {
		jumpFrom = 15;
		jumpTo = 12;
	}

	public synchronized void down() {
		jumpFrom = 19;
		jumpTo = 16;
	}

	public synchronized void middle() {
		jumpFrom = 3;
		jumpTo = 0;
	}
}
