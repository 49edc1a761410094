/*
 * Turns raw touch events on a view into clicks and long clicks, using this thread to recheck an
 * active press every 200 ms. The constructor starts the thread and blocks until run has created a
 * HandlerThread and its handler, so onTouch can post to it. ACTION_DOWN records position and time
 * and wakes the thread. ACTION_MOVE tracks the farthest single-axis distance from the down point.
 * ACTION_UP posts a click for presses under 200 ms. One lock guards the shared press state.
 */
package com.ixtenix.talkingfriends;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class AnOnTouchListener extends Thread implements View.OnTouchListener
{
	private static final float CLICK_MARGIN = 5.f;
	private static final long INTENT_DETECTION_MILLIS = 200;
		
	private final Activity activity;
	private View view;
	
	private final Lock lock = new ReentrantLock();
	private final Condition startedCond = lock.newCondition();
	private final Condition tickCond = lock.newCondition();
	
	private OnTouchHandler handler;
	
	//---------------------------------------------------------------------------
	
	AnOnTouchListener(Activity activity) {
		this.activity = activity;
		// The lock is held across start, so run cannot signal before await has begun and released
		// it.
		lock.lock();
		try {
			start();
			try {
				startedCond.await();
			} catch (InterruptedException e) {
			}
		} finally {
			lock.unlock();
		}
	}
	
	public void run() {
		lock.lock();
		HandlerThread handlerThread;
		try {
			handlerThread = new HandlerThread("onTouch");
			handlerThread.start();
			handler = new OnTouchHandler(handlerThread.getLooper());
			startedCond.signal();
		} finally {
			lock.unlock();
		}
		// With no active press (lastDownTime 0) the thread waits on tickCond; otherwise it sleeps
		// 200 ms and runs tick, so a held press is rechecked every 200 ms until cleared.
		for (;;) {
			lock.lock();
			try {
				// TODO Better way? That's called only when last intent not active anymore
				if (lastDownTime == 0) {
					try {
						tickCond.await();
					} catch (InterruptedException e) {
					}
					continue;
				}
			} finally {
				lock.unlock();
			}
			try {
				Thread.sleep(INTENT_DETECTION_MILLIS);
			} catch (InterruptedException e) {	
			}
			tick();
		}
	}
	
	public synchronized boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX();
			yDown = event.getRawY();
			// Movement tracking restarts at zero for each press.
			drMax = 0;
			view = v;
			lock.lock();
			try {
				lastDownTime = System.currentTimeMillis();
				tickCond.signal();
			} finally {
				lock.unlock();
			}
			break;
		case MotionEvent.ACTION_UP:
			++ nTouchDowns;
			handler.post(new Runnable() {
				
				// Counter snapshot; if another ACTION_UP has occurred by the time the UI runnable
				// runs, this click is dropped.
				private final long currTouchDowns = nTouchDowns;
				private final long pressMillis = event.getEventTime() - event.getDownTime();
				
				public void run() {
					lock.lock();
					try {
						// A zero lastDownTime means tick already handled this press, so no second
						// click is sent; a 150 ms tap still has it set and clicks.
						if (lastDownTime != 0) {
							lastDownTime = 0;
							if (pressMillis < INTENT_DETECTION_MILLIS) {
								activity.runOnUiThread(new Runnable() {
									public void run() {
										if (currTouchDowns < nTouchDowns)
											return;
										
										v.performClick();
									}
								});
							}
						}
					} finally {
						lock.unlock();
					}
				}
			});
			break;
		case MotionEvent.ACTION_MOVE:
			// Distance is measured per axis from the down point; drMax keeps the larger of the
			// two.
			float dx = Math.abs(event.getRawX() - xDown);
			float dy = Math.abs(event.getRawY() - yDown);
			
			if (dx > drMax)
				drMax = dx;
			if (dy > drMax)
				drMax = dy;
			
			break;
		}
		// Consuming every event keeps later ACTION_MOVE and ACTION_UP events coming to this
		// listener.
		return true;
	}
	
	//---------------------------------------------------------------------------
	
	private long lastDownTime ;
	private float xDown, yDown, drMax;
	private long nTouchDowns;
	
	private void tick() {
		lock.lock();
		try {
			if (lastDownTime != 0) {
				// Under 5 px of movement a held press becomes one click and clears lastDownTime;
				// otherwise lastDownTime stays set, so every later tick posts another long click
				// while the press lasts.
				if (drMax < CLICK_MARGIN) {
					handler.post(new Runnable() {
						
						private final long currTouchDowns = nTouchDowns;
						
						public void run() {
							lock.lock();
							try {
								activity.runOnUiThread(new Runnable() {
									public void run() {
										if (currTouchDowns < nTouchDowns)
											return;
										
										view.performClick();
									}
								});
							} finally {
								lock.unlock();
							}
						}
					});
					lastDownTime = 0;
				} else {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							if (view.isShown()) {
								view.performLongClick();
							}
						}
					});
				}
			}
		} finally {
			lock.unlock();
		}
	}
	
	//------------------------------------------------------------------
	
	private class OnTouchHandler extends Handler {
		OnTouchHandler(Looper looper) {
			super(looper);
		}
	}
}
