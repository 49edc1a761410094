/*
 * Keeps a FIFO of NotifyMessage objects in which only the head is shown at a time. A message is
 * shown by exec() when it becomes the head while processing is on; when its bubbles close,
 * NotifyMessage.removeBubbles calls removeMessage to show the next one, or dropMessage to discard
 * the head without advancing. startProcessing and stopProcessing switch display on and off, and
 * shown and hidden events are passed on to the optional callback.
 */
package com.ixtenix.util;

import android.app.Activity;

import com.ixtenix.funnetworks.util.Logger;

import java.util.LinkedList;

public class MessageQueue {

	public static final String TAG = MessageQueue.class.getName();

	public interface MessageQueueCallback {
		void msgShown();
		void msgHidden();
		void queueStopped();
		void queueStarted();
	}

	private LinkedList<NotifyMessage> q;
	private boolean isProcessing;
	private Activity activity;
	private MessageQueueCallback	mqc;

	public MessageQueue() {
		q = new LinkedList<NotifyMessage>();
	}

	public synchronized MessageQueue addMessage(NotifyMessage m) {
		// While stopped, a message is accepted only if it sets queueOnStoppedQueue; others are
		// discarded, and the queue is still returned.
		if (isProcessing || m.queueOnStoppedQueue) {
			q.offer(m);
			m.messageQueue = this;
			// A size of 1 means the new message is the head and nothing else is showing, so it is
			// shown now; otherwise it waits for removeMessage.
			if (q.size() == 1 && isProcessing) {
				m.exec();
			}
		}
		return this;
	}

	public synchronized MessageQueue removeMessage() {
		q.poll();
		if (q.isEmpty()) { return this; }
		// While stopped, the new head waits for startProcessing to show it.
		if (!isProcessing) { return this; }
		NotifyMessage m = q.peek();
		m.activity = activity;
		m.exec();
		return this;
	}

	public synchronized MessageQueue dropMessage() {
		q.poll();
		return this;
	}

	public void setMessageQueueCallback(MessageQueueCallback mqc ) {
		this.mqc = mqc;
	}

	void msgShown() {
		if (mqc != null) {
			mqc.msgShown();
		}
	}

	void msgHidden() {
		if (mqc != null) {
			mqc.msgHidden();
		}
	}

	public synchronized MessageQueue startProcessing(Activity a) {
		Logger.debug("");
		// Repeated starts are ignored, so queueStarted fires once per start.
		if (isProcessing) { return this; }
		Logger.debug("==1420==", "startProcessing");
		if (mqc != null) {
			mqc.queueStarted();
		}
		this.activity = a;
		this.isProcessing = true;
		NotifyMessage m = q.peek();
		if (m == null) { return this; }
		m.activity = a;
		m.exec();
		return this;
	}

	public synchronized MessageQueue stopProcessing() {
		Logger.debug("");
		if (isProcessing) {
			Logger.debug("==1420==", "stopProcessing");
			if (mqc != null) {
				mqc.queueStopped();
			}
		}
		this.isProcessing = false;
		NotifyMessage m = q.peek();
		if (m == null) { return this; }
		// Passing time 0 bypasses the executeTime check in removeBubbles, and runNext false makes
		// it drop the head instead of showing the next message.
		m.removeBubbles(false, 0);
		return this;
	}

	public int getQueueLength() {
		return q.size();
	}

	/**
	 * Works only while stopped: it moves the newest message to the front and shows it without
	 * turning processing on. With [A, B, C] the queue becomes [C, A, B] and C is shown; when C
	 * closes it is polled, and A and B wait for startProcessing.
	 */
	public synchronized MessageQueue processLastMessage(Activity a) {
		if (isProcessing) { return this; }
		Logger.debug("==1420==", "processLastMessage");
		this.activity = a;
		NotifyMessage m = q.pollLast();
		if (m == null) { return this; }
		q.addFirst(m);
		m.activity = a;
		m.exec();
		return this;
	}
}
