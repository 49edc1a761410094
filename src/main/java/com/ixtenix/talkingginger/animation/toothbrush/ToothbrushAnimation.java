/*
 * Plays the toothbrushing loop inside a four-frame band for each brushing direction, freezes on
 * the band's end frame when asked, and spawns bubble animations while running. Direction methods
 * set the band and clear the freeze request. onCycle enforces the band, switches frozen on and
 * off, and reports each switch to ToothbrushState on the UI thread.
 */
package com.ixtenix.talkingginger.animation.toothbrush;

import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.talkingginger.gamelogic.ToothbrushState;

import java.util.Random;

public class ToothbrushAnimation extends SimpleAnimation {
	
	private static final int BUBBLE_INTERVAL = 10;
	private static final int LAST_FRAME = 20;

	private final ToothbrushState state;
	
	private int jumpFrom;
	private int jumpTo;
	private boolean freeze;
	private boolean frozen;
	
	private int bubbleGeneratingCounter;
	private BubbleAuxAnimation bubble;
	private Random random;

	public ToothbrushAnimation(ToothbrushState state) {
		this.state = state;
		
		this.setActionPriority(90);
		
		// middle clears freeze, so both flags are set after it to make the animation start frozen.
		middle();
		freeze = true;
		frozen = true;
	}

	@Override
	public void setInitialPriority() {
		super.setInitialPriority();
		
		this.setActionPriority(50);
	}
	
	@Override
	public void onEntry() {
		super.onEntry();
		
		loadImageDir("gingerToothbrushD");
		addImages(0, LAST_FRAME);
		loopStartFrame = 0;
		loopEndFrame = Integer.MAX_VALUE;
		bubbleGeneratingCounter = BUBBLE_INTERVAL; // force bubble generation (1st time)
		
		random = new Random();
	}
	
	@Override
	public synchronized void onCycle(int currentFrameIndex) {
		super.onCycle(currentFrameIndex);
	
		if (!frozen) {
			// At least ten cycles pass between bubbles; after that, each cycle spawns one with
			// even odds. Counting stops while frozen.
			if (bubbleGeneratingCounter >= BUBBLE_INTERVAL) {
				// randomly generate bubble
				if (random.nextBoolean()) {
					addAuxAnimation(bubble = new BubbleAuxAnimation(160, 255));
					bubbleGeneratingCounter = 0;
				}
			} else {
				bubbleGeneratingCounter++;
			}
		}
		
		// A freeze request takes effect only when the frame reaches the band's end frame; until
		// then playback continues and stays defrosted. For example, left() loops frames 8..10 and
		// freezes on 11.
		if (freeze && currentFrameIndex >= jumpFrom) {
			jumpToFrame(jumpFrom);
			froze();
		} else {
			if (currentFrameIndex < jumpTo || currentFrameIndex >= jumpFrom) {
				jumpToFrame(jumpTo, false);
			}
			defrost();
		}
	}

	@Override
	public void onExit() {
		super.onExit();
		froze();
	}
	
	/**
	 * froze and defrost act only when the state changes, so each transition notifies state once.
	 */
	private void froze() {
		if (frozen) {
			return;
		}
		frozen = true;
		
		postOnUi(state::onTeethBrushingFreeze);
	}
	
	private void defrost() {
		if (!frozen) {
			return;
		}
		frozen = false;

		playSound("toothbrush_loop3");
		postOnUi(state::onTeethBrushingDefrost);
	}
	
	public synchronized void left() {
		freeze = false;
		jumpFrom = 11;
		jumpTo = 8;
	}

	public synchronized void right() {
		freeze = false;
		jumpFrom = 7;
		jumpTo = 4;
	}
	
	public synchronized void up() {
		freeze = false;
		jumpFrom = 15;
		jumpTo = 12;
	}

	public synchronized void down() {
		freeze = false;
		jumpFrom = 19;
		jumpTo = 16;
	}

	public synchronized void middle() {
		freeze = false;
		jumpFrom = 3;
		jumpTo = 0;
	}
	
	public synchronized void setFreeze(boolean freeze) {
		this.freeze = freeze;
	}

	/**
	 * Is animation frozen.
	 * 
	 * @return Is animation frozen
	 */
	public boolean isFrozen() {
		return frozen;
	}
	
	public BubbleAuxAnimation getBubble() {
		return bubble;
	}
	
}
