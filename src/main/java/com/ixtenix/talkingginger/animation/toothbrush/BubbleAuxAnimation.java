/*
 * Animates a soap bubble that grows from a start point, drifts under a simple gravity rule and
 * pops on touch or when it leaves the screen. onEntry picks a random size, velocities and limits,
 * attaches an invisible touch view to the scene and registers the bubble in a static list shared
 * by all bubbles and capped at twelve. Each getNextAnimationElt step then either grows the bubble
 * or applies gravity, and handleTouchzone keeps the touch view over it on the UI thread. Once
 * popped, the element index runs to the end and quit is called; onExit then unregisters the
 * bubble.
 */
package com.ixtenix.talkingginger.animation.toothbrush;

import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixtenix.engine.animation.AnimationElt;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.animations.AddOnLessAuxAnimation;
import com.ixtenix.talkinggingerfree.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

public class BubbleAuxAnimation extends AddOnLessAuxAnimation {
	
	private static final int GRAVITY = 1;
	
	private static final int MIN_BUBBLE_SCALE_FACTOR_MULTIPLIER = 10;
	private static final int MAX_BUBBLE_SCALE_FACTOR_MULTIPLIER = 18;
	private static final float BUBBLE_SCALE_FACTOR_STEP = 0.1f;
	private static final int BUBBLE_EXPANSION_VERTICAL_SPAN_MIN = 25;
	private static final int BUBBLE_EXPANSION_VERTICAL__TOP_SPAN_MAX = 110;
	private static final int BUBBLE_EXPANSION_VERTICAL__BOTTOM_SPAN_MAX = 50;
	private static final int BUBBLE_EXPANSION_HORIZONTAL_SPAN_MIN = 20;
	private static final int BUBBLE_EXPANSION_HORIZONTAL_SPAN_MAX = 70;
	
	private static final int Y_MIN = 3;
	private static final int Y_MAX = 6;
	
	private static final int MAX_FEATHERS = 12;
	private static final int BUBBLE_TOUCHZONE_HEIGHT = 34;
	
	/**
	 * Shared by every bubble and guarded by locking on itself; it keeps live bubbles oldest first,
	 * so add can evict the head.
	 */
	private static LinkedList<BubbleAuxAnimation> listOfBubbles = new LinkedList<BubbleAuxAnimation>();
	
	private int bubbleStepCounter = 0;
	private int bubbleScaleFactorMultiplier = 0;
	private float maxScaleFactor = 0;
	private float scaleFactor = 0;
	private boolean bubblePop = false;
	
	private View touchZone;
	
	private int x1 = 0;
	private int y1 = 0;
	
	private int yVel = 0;
	private int xVel = 0;
	/**
	 * Set once the vertical speed turns positive, that is after a rising bubble passes its peak;
	 * horizontal damping waits for it.
	 */
	private boolean yMaxAchieved;

	private int yLimit;
	
	private int xLimit;

	public BubbleAuxAnimation(int X, int Y) {
		super();
		x1 = X;
		y1 = Y;
		killListener = false;
		paint = new Paint();
		paint.setFilterBitmap(true);
	}
	
	@Override
	public void onEntry() {
		super.onEntry();
		this.loadImageDir("bubble");
		addAllImages();
		// The touch view is created on the UI thread; its listener returns false, so the touch
		// still reaches views beneath it.
		TalkingFriendsApplication.getMainActivity().runOnUiThread(new Runnable() {
			public void run() {
		        ViewGroup v = (ViewGroup) TalkingFriendsApplication.getMainActivity().findViewById(R.id.scene);
				touchZone = new View(TalkingFriendsApplication.getMainActivity());
				touchZone.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						popBubble();
						return false;
					}
				});
				v.addView(touchZone);
			}
		});
		Random rndObj = new Random();
		// nextInt(8) gives 0..7, so the multiplier is 10..17 and maxScaleFactor is 1.0..1.7; for
		// example, 14 gives 1.4, reached in about ten steps of 0.14.
		bubbleScaleFactorMultiplier = MIN_BUBBLE_SCALE_FACTOR_MULTIPLIER + rndObj.nextInt(8);
		maxScaleFactor = bubbleScaleFactorMultiplier*BUBBLE_SCALE_FACTOR_STEP;
		scaleFactor = maxScaleFactor/10;
		// rPre is the growth factor read by handleTouchzone; starting at 0 keeps the touch view
		// unsized until the first growth step.
		rPre = 0;
		bubblePop = false;
		yMaxAchieved = false;
		bubbleStepCounter = 0;
		int s1 = rndObj.nextInt(4);
		// Three cases in four launch the bubble upward at -(25..110)/10, which truncates to
		// -2..-11; otherwise it moves down at (25..50)/10, which is 2..5.
		if (s1 < 3) {
			yVel = ( (-(BUBBLE_EXPANSION_VERTICAL_SPAN_MIN + rndObj.nextInt(BUBBLE_EXPANSION_VERTICAL__TOP_SPAN_MAX - (BUBBLE_EXPANSION_VERTICAL_SPAN_MIN-1)) ) ) ) / 10;
		} else {
			yVel = ( BUBBLE_EXPANSION_VERTICAL_SPAN_MIN + rndObj.nextInt(BUBBLE_EXPANSION_VERTICAL__BOTTOM_SPAN_MAX - (BUBBLE_EXPANSION_VERTICAL_SPAN_MIN-1)) ) / 10;
		}
		// Terminal falling speed is 3, 4 or 5.
		yLimit = rndObj.nextInt(Y_MAX - Y_MIN) + Y_MIN;
		boolean blNeg;
		blNeg = rndObj.nextBoolean();
		// Horizontal speed is 2..7 in either direction, from (20..70)/10.
		if (blNeg) {
			xVel = (- (BUBBLE_EXPANSION_HORIZONTAL_SPAN_MIN + rndObj.nextInt(BUBBLE_EXPANSION_HORIZONTAL_SPAN_MAX - (BUBBLE_EXPANSION_HORIZONTAL_SPAN_MIN-1)) ) ) / 10;
		} else {
			xVel = ( BUBBLE_EXPANSION_HORIZONTAL_SPAN_MIN + rndObj.nextInt(BUBBLE_EXPANSION_HORIZONTAL_SPAN_MAX - (BUBBLE_EXPANSION_HORIZONTAL_SPAN_MIN-1)) ) / 10;
		}
		// Integer division sets the drift speed that damping aims for; for example, 7 gives 2 and
		// -5 gives -1.
		xLimit = (xVel / 3);
		add();
	}
		
	/**
	 * Maps scene coordinates through the static scaling matrix into the drawn position, truncated
	 * to int.
	 */
	private void setXY(float x, float y) {
		float[] points = { x, y };
		TalkingFriendsApplication.getMainActivity().staticScalingMatrix.mapPoints(points);
		xPre = (int) points[0];
		yPre = (int) points[1];
	}
	
	@Override
	public AnimationElt getNextAnimationElt(boolean skip) {
		if(quit) {
			return null;
		} else if(skip) {
			currAnimationEltIndex++;
			return null;
		} else if(currAnimationEltIndex >= this.elts.size()) {
			this.quit();
			return null;
		} else {
			bubbleStepCounter++;
			if(!bubblePop) {
				// While the bubble is intact, every step calls jumpToFrame(0) and moves it. After
				// a pop both stop, so the index advances until it passes the element count and
				// quit is called.
				this.jumpToFrame(0);
				if(rPre < maxScaleFactor) {
					animateExpansion();
				} else {
					applyGravity();
				}
			}
			AnimationElt elt = this.elts.get(currAnimationEltIndex);
			currAnimationEltIndex++;
			return elt;
		}
	}
	/**
	 * Only the first call plays one of four random pop sounds and sets the flag. It is reached
	 * from the touch listener and from the off-screen checks.
	 */
	public void popBubble() {
		if(!bubblePop) {
			Random rndObj = new Random();
			switch (rndObj.nextInt(4)) {
			
			case 0:
				playSound("pop1");
				break;

			case 1:
				playSound("pop2");
				break;
				
			case 2:
				playSound("pop3");
				break;
				
			case 3:
				playSound("pop4");
				break;
				
			default:
				break;
			}
		bubblePop = true;
		}
	}
	
	private void animateExpansion () {
		rPre+=scaleFactor;
		x1+=xVel;
		y1+=yVel;
		setXY(x1, y1);
		handleTouchzone();
	}

	private void applyGravity () {	
		// Speed moves one unit toward yLimit and then alternates between yLimit and yLimit+1; for
		// example, from -5 with a limit of 4 it climbs to 4, then goes 5, 4, 5.
		if(yLimit < yVel) {
				yVel-=GRAVITY;
		} else {
			yVel+=GRAVITY;
		}
		if(!yMaxAchieved) {
			if(yVel > 0) yMaxAchieved = true;
		}
		y1+=yVel;

		// After the peak, every second step moves xVel one unit toward xLimit; for example, 7 with
		// a limit of 2 settles after ten steps.
		if ( ( (bubbleStepCounter % 2) == 0) && (yMaxAchieved) ) {
			if(xVel > xLimit) {
				xVel-=GRAVITY;
			} else if(xVel < xLimit) {
				xVel+=GRAVITY;
			}
		}
		x1+=xVel;
		setXY(x1, y1);
		handleTouchzone();
	}
	
	private void handleTouchzone () {
		TalkingFriendsApplication.getMainActivity().runOnUiThread(new Runnable() {
			public void run() {
				// Skipped until the first growth step makes rPre non-zero.
				if(rPre != 0) {
					int tzHeight;
					float leftMargin, topMargin;
					//scaling is not regular: static content is scaled by one factor and dynamic content by another factor
					float ratio = TalkingFriendsApplication.getMainActivity().imgRatio;
					float staticRatio = TalkingFriendsApplication.getMainActivity().staticRatio;
					float leftMarginDelta = TalkingFriendsApplication.getMainActivity().leftMarginDelta;
					float topMarginDelta = TalkingFriendsApplication.getMainActivity().topMarginDelta;
					// The side length scales the base 34 by both screen ratios and the current
					// growth; for example, staticRatio 1, imgRatio 1.5 and rPre 1.2 give 61 px.
					tzHeight = (int) (staticRatio * BUBBLE_TOUCHZONE_HEIGHT * ratio * rPre);
					RelativeLayout.LayoutParams tzLayoutParams = new RelativeLayout.LayoutParams(tzHeight, tzHeight);
					leftMargin = xPre * ratio;
					topMargin = yPre * ratio;
					tzLayoutParams.leftMargin = (int) (leftMargin + leftMarginDelta);
					tzLayoutParams.topMargin = (int) (topMargin + topMarginDelta);
					touchZone.setLayoutParams(tzLayoutParams);
					// pop when leaving the screen on the left, right or bottom
					if(tzLayoutParams.leftMargin < 0) {
						popBubble();
					} else if((tzLayoutParams.leftMargin + tzHeight) > TalkingFriendsApplication.getMainActivity().metrics.widthPixels) {
						popBubble();
					} else if((tzLayoutParams.topMargin + tzHeight) > TalkingFriendsApplication.getMainActivity().metrics.heightPixels) {
						popBubble();
					}
				}
			}
		});
	}
	
	/**
	 * Although it is an instance method, it quits every live bubble through the static list; quit
	 * itself does not remove entries from the list.
	 */
	public void clearBubbleAnimations () {
		synchronized (listOfBubbles) {
			Iterator<BubbleAuxAnimation> i = listOfBubbles.iterator(); // Must be in synchronized block
			while (i.hasNext()) {
				BubbleAuxAnimation bubble =  i.next();
				bubble.quit();
			}
		}
	}
	
	private void add() {
		synchronized (listOfBubbles) {
			listOfBubbles.add(this);
			//limit number of live bubbles
			if(listOfBubbles.size() > MAX_FEATHERS) {
				// poll takes the head, which is the oldest bubble.
				BubbleAuxAnimation bubble = listOfBubbles.poll();
				bubble.quit();
			}
		}
	}
	private void remove() {
		synchronized (listOfBubbles) {
			this.quit();
			listOfBubbles.remove(this);
		}
	}
	

	@Override
	public void quit() {
		// The touch view is removed on the UI thread, where it was added.
		TalkingFriendsApplication.getMainActivity().runOnUiThread(new Runnable() {
			public void run() {
				ViewGroup v = (ViewGroup) TalkingFriendsApplication.getMainActivity().findViewById(R.id.scene);
				v.removeView(touchZone);
			}
		});
		super.quit();
	}

	@Override
	public void onExit() {
		super.onExit();
		remove();
	}
}
