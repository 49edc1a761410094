/*
 * Base for work that runs on its own thread and is scheduled by MessageHandler. The handler checks
 * shouldRun and dontStart, compares getActionPriority to refuse or preempt the current task, then
 * calls takeOver, setupListener and setInitialPriority before starting the thread. run executes
 * the subclass's execute and, even if that throws, removes itself from the handler, stops its
 * sound, wakes waiters on its monitor and switches the listener off. Stopping is cooperative: quit
 * only sets a flag that execute has to check.
 */
package com.ixtenix.engine.animation;

import android.app.Activity;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.MessageHandler;
import com.ixtenix.engine.sound.Listener;
import com.ixtenix.engine.sound.Sound;

import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class ActionThread extends Thread {
	public static final String TAG = ActionThread.class.getName();

	/**
	 * Same value MessageHandler reports from currentPriority when it has no current task.
	 */
	public static final int PRIORITY_NONE = Integer.MIN_VALUE;

	/**
	 * MessageHandler refuses a new task only when its priority is strictly lower than the current
	 * one, so an equal priority preempts. While an allowed-after task is set, tasks at or below
	 * PRIORITY_IDLE are dropped.
	 */
	public static final int PRIORITY_IDLE = 10;
	public static final int PRIORITY_LOWER = 20;
	public static final int PRIORITY_LOW = 30;
	public static final int PRIORITY_NORMAL_LOW = 40;
	public static final int PRIORITY_NORMAL = 50;
	public static final int PRIORITY_NORMAL_HIGH = 60;
	public static final int PRIORITY_HIGH = 70;
	public static final int PRIORITY_HIGHER = 80;
	public static final int PRIORITY_HIGHEST = 90;
	public static final int PRIORITY_CHUCK_NORRIS = Integer.MAX_VALUE;
	public static final int PRIORITY_ZERO = 0;

	public MessageHandler taskMsgHandler;
	public Sound currSound;
	/**
	 * When true, which is the default, setupListener does not start the listener and resetListener
	 * does not stop it.
	 */
	public boolean killListener = true;
	public boolean quit;
	public Activity invokerActivity;
	public String type;
	public Throwable creatingSpot;

	protected boolean requestIdleAnimation = true;
	protected Listener listener;
	protected int soundOffset;

	/**
	 * Counts resetListener calls so that the listener is stopped at most once.
	 */
	private int nResetListener;

	protected Lock lock = new ReentrantLock();
	protected Condition loopWaitCond = lock.newCondition();
	protected Condition startedCond = lock.newCondition();

	protected int priority = PRIORITY_NORMAL;

	public ActionThread() {
		setName(getClass().getSimpleName());
	}

	public ActionThread killListener() {
		killListener = true;
		return this;
	}

	protected abstract void execute();
	
	public AnimationElt getNextAnimationElt() {
		return null;
	}

	public void cleanUp() {
		synchronized (this) {
			if (currSound != null) {
				currSound.stopPlaying();
				currSound = null;
			}
		}
	}

	public void onRefuse() {
	}

	/**
	 * When this task preempts an animating task, each auxiliary animation of that task is told to
	 * quit and flagged so it does not start an idle animation. Iteration happens under the list's
	 * monitor.
	 */
	public void takeOver(ActionThread act) {
		if (!(act instanceof AnimatingThread)) {
			return;
		}

		AnimatingThread animThread = (AnimatingThread) act;
		List<AnimatingThread> auxAnims = animThread.getAuxAnimations();
		if (auxAnims == null) {
			return;
		}

		synchronized (auxAnims) {
			for (AnimatingThread auxAnim : auxAnims) {
				auxAnim.dontStartIdle = true;
				auxAnim.quit();
			}
		}
	}

	public void setupListener() {
		// setup listener
		listener = Engine.getEngine().listener;
		if (listener == null) {
			return;
		}
		if (!killListener) {
			listener.listen();
		}
	}

	public void setInitialPriority() {

	}

	protected void resetListener() {
		// Only the first call gets past this check; later calls just increase the counter.
		if (nResetListener++ > 0) {
			return;
		}

		if (listener == null) {
			return;
		}
		if (killListener) {
			return;
		}

		listener.dontListen();
	}

	@Override
	public final void run() {
		try {
			execute();
		} finally {
			// remove from the message handler before notifying that the
			// action is done
			Engine.getEngine().msgLooper.getMsgHandler().remove(this);

			cleanUp();

			// notify that action is done
			synchronized (this) {
				// Wakes threads waiting on this thread's monitor, the same signal MessageHandler
				// sends when it refuses a task.
				notify();
			}

			// make sure listener is shutdown
			resetListener();
		}
	}

	public void quit() {
		quit = true;
	}

	public boolean postOnUi(final Runnable runnable) {
		return Engine.getEngine().guiHandler.post(runnable);
	}

	public boolean postOnUiDelayed(final Runnable runnable,
			final long delayMillis) {
		return Engine.getEngine().guiHandler.postDelayed(runnable, delayMillis);
	}

	public boolean shouldRun() {
		return true;
	}

	public ActionThread setActionPriority(int priority) {
		this.priority = priority;
		return this;
	}

	public int getActionPriority() {
		return priority;
	}

	public int getSoundOffset() {
		return soundOffset;
	}

	public boolean shouldRequestIdleAnimation() {
		return requestIdleAnimation;
	}

	public boolean dontStart() {
		return false;
	}
}
