package com.ixtenix.engine;

import android.os.Handler;
import android.os.Message;

import com.ixtenix.engine.animation.ActionThread;
import com.ixtenix.engine.animation.AnimatingThread;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.gamelogic.State;
import com.ixtenix.gamelogic.StateManager;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs action threads one at a time on this handler's looper: a new task replaces the current one
 * only if its priority is at least as high. Aux animations queued while nothing runs wait in
 * pendingAuxAnims.
 */
public class MessageHandler extends Handler {
	private static final String TAG = MessageHandler.class.getName();
	private List<AnimatingThread> pendingAuxAnims = new ArrayList<AnimatingThread>();
	private ActionThread currTask;
	private ActionThread allowedTaskToRunAfter;
	private Callback callback;
	
	public static interface Callback {
		void onAnimationStarted(Object msg);
	}
	
	public static interface RunnableMessage {
		void run();
	}
	
	public synchronized ActionThread getCurrTask() {
		return currTask;
	}
	
	/**
	 * Guards are ordered: runnables first, then null, the current task itself and shouldRun(),
	 * then the run-after lock, then the priority check.
	 */
	public synchronized void handleMessage(Message message) {	
		// runnable messages are executed directly
		if(message.obj != null && message.obj instanceof RunnableMessage) {
			((RunnableMessage)message.obj).run();
			return;
		}

		// accept only action threads
		final ActionThread msgTask = (ActionThread) message.obj;
		if (msgTask == null) {
			return;
		}

		// if message task is equal to current task, return
		if (currTask == msgTask) {
			return;
		}

		// final check if we should really run the task
		if (!msgTask.shouldRun()) {
			return;
		}

		// Set before any refusal, so a refused task still has a reference to this handler.
		msgTask.taskMsgHandler = this;

		// check if queuing something is permitted (locked into current task)
		if (allowedTaskToRunAfter != null) {
			// While the lock is held, tasks at or below idle priority are always dropped.
			if (msgTask.getActionPriority() <= ActionThread.PRIORITY_IDLE) {
				return;
			}
			// Once the locked task is no longer current, the lock is cleared and this one message
			// is still dropped.
			if (allowedTaskToRunAfter != currTask) {
				allowedTaskToRunAfter = null;
				return;
			}
		}

		// handle preemtion
		if (currTask != null) {
			// Equal priority preempts, so a newer task of the same level always replaces the
			// running one.
			if (currTask.getActionPriority() > msgTask.getActionPriority()) {
				//the new task is not as important as the old one, tell it so
				//it can handle it accordingly, e.g. resume a pause
				msgTask.onRefuse();
				// Wakes any thread waiting on the refused task's monitor, as the end of run()
				// would.
				synchronized (msgTask) {
					msgTask.notify();
				}
				return;
			} else {
				// if low priority is being preempted, reset it
				currTask.quit();
				msgTask.takeOver(currTask);
			}
		}

		currTask = msgTask;

		// Aux animations are handed over only to an AnimatingThread; for any other task they stay
		// pending.
		if (currTask instanceof AnimatingThread && !pendingAuxAnims.isEmpty()) {
			for (AnimatingThread auxAnim : pendingAuxAnims) {
				((AnimatingThread) currTask).addAuxAnimation(auxAnim);
			}
			pendingAuxAnims.clear();
		}

		// set up listener and initial priority
		currTask.setupListener();
		currTask.setInitialPriority();

		if (TalkingFriendsApplication.isInDebugMode()) {
			currTask.setName(currTask.getClass().getSimpleName());
		}

		// A task that is already alive or asks not to be started becomes current and is removed at
		// once.
		if (!msgTask.dontStart() && !msgTask.isAlive()) {
			msgTask.start();

			if (callback != null) {
				callback.onAnimationStarted(message.obj);
			}
		} else {
			remove((ActionThread) message.obj);
		}
	}
	
	/**
	 * Ignored unless the given task is still current, so a task that was preempted cannot clear
	 * its successor.
	 */
	public synchronized void remove(final ActionThread lastAnimation) {
		if (currTask != lastAnimation) {
			return;
		}

		// reset current and send idle only if current task is blocking
		if (lastAnimation instanceof AnimatingThread) {
			// Lowered at once so any incoming task preempts it before the idle request runs on the
			// UI thread.
			currTask.setActionPriority(Integer.MIN_VALUE);
			Engine.getEngine().guiHandler.post(new Runnable() {

				@Override
				public void run() {
					synchronized (MessageHandler.this) {
						// Checked again because another task may have become current before this
						// runnable ran.
						if (lastAnimation == currTask) {
							State currState = StateManager.getInstance()
									.getCurrentState();
							if (currState != null) {
								if (lastAnimation.shouldRequestIdleAnimation()) {
									Logger.debug("==2011==",
											"Requesting idle animation.");
									AnimatingThread idle = currState
											.newIdleAnimation();
									playAnimation(idle);
								} else {
									Logger.debug("==2011==",
											"Suppressing idle animation.");
								}
							} else {
								pendingAuxAnims.clear();
								currTask = null;
							}
						}
					}
				}
			});
		} else {
			currTask = null;
			pendingAuxAnims.clear();
		}
	}
	
	public synchronized int currentPriority() {
		if (currTask == null) {
			return Integer.MIN_VALUE;
		}
		return currTask.getActionPriority();
	}

	public synchronized boolean isCurrentTask(ActionThread task) {
		return task == currTask;
	}
	
	protected void playAnimation(AnimatingThread thread) {
		// send message
		sendMessage(obtainMessage(0, thread));
	}
	
	/**
	 * Returns true only if the animation was attached to a running AnimatingThread. With no
	 * current task it is kept until the next one starts; otherwise it is dropped.
	 */
	protected synchronized boolean addAuxAnimation(AnimatingThread thread) {
		if (currTask == null) {
			pendingAuxAnims.add(thread);
			return false;
		} else if (!(currTask instanceof AnimatingThread)) {
			return false;
		}

		((AnimatingThread) currTask).addAuxAnimation(thread);
		return true;
	}
	
	public ActionThread getAllowedTaskToRunAfter() {
		return allowedTaskToRunAfter;
	}

	/**
	 * While set, tasks at or below idle priority are not queued, and the lock
	 * is released once the current task is no longer the given one.
	 * @param task the allowed task
	 */
	public void setAllowedTaskToRunAfter(ActionThread task) {
		this.allowedTaskToRunAfter = task;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}
}
