/*
 * A notification message built from MsgElt entries that, when executed, inflates one PopupView
 * bubble into each container of its activity on the UI thread, configured from its REWARD_BUBBLE
 * entries. It works with MessageQueue: exec() shows the bubbles and reports msgShown, and a touch
 * or close on a bubble calls removeBubbles with the time of that showing, which removes the
 * bubbles, reports msgHidden and advances or drops the queue head. messageQueue must be set, as
 * addMessage does, before exec or removeBubbles reach it. dontRun, guarded by msgLock, lets
 * removeBubbles cancel a creation already posted to the UI thread.
 */
package com.ixtenix.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.SearchView;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.MsgElt;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.gui.ImageScope;
import com.ixtenix.talkingfriends.gui.PopupView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NotifyMessage {
	public static final String TAG = NotifyMessage.class.getName();

	public ImageScope	imageScope;
	public Activity		activity;
	private LinkedList<PopupView> bubbles;

	// thread safety
	protected Lock msgLock = new ReentrantLock();
	protected boolean dontRun;
	private boolean shown;
	protected List<MsgElt>	elts;
	public MessageQueue messageQueue;
	public long executeTime;

    protected String pathToFont;
    protected String pathToFirstFont;
    protected String pathToSecondFont;

    protected Typeface typeface = null;
    protected boolean shouldHaveSmallerText;
    protected boolean showWatchAnotherLayout;
    protected boolean isFree;

	public boolean queueOnStoppedQueue;

	/**
	 * The proxy serves as the activity until the queue hands the message another one before
	 * showing it.
	 */
	public NotifyMessage(MainProxy mainProxy, boolean isFree) {
        this.isFree = isFree;
		this.activity = mainProxy;
		this.elts = new ArrayList<MsgElt>();
	}

	public NotifyMessage addMsg(MsgElt.MessageType type, int value, String text, Bitmap image) {
		this.elts.add(new MsgElt(type, value, text, image));
		return this;
	}

	public NotifyMessage addMsg(MsgElt.MessageType type, int value, String text, Bitmap image, boolean shouldShowProgress) {
		this.elts.add(new MsgElt(type, value, text, image, shouldShowProgress));
		return this;
	}

	public NotifyMessage addMsg(MsgElt.MessageType type, int value, String text) {
		this.elts.add(new MsgElt(type, value, text));
		return this;
	}

	public NotifyMessage addMsg(MsgElt.MessageType type, String text) {
		this.elts.add(new MsgElt(type, text));
		return this;
	}

    private void createBubbles(final long time) {
        bubbles = new LinkedList<PopupView>();
        List<ViewGroup> viewContainers = new LinkedList<ViewGroup>();
        // An activity implementing DisplayProvider gets one bubble per container it supplies; any
        // other activity gets a single bubble in its content root.
        if (activity instanceof DisplayProvider) {
            Logger.debug("==1420==", "Using DisplayProvider");

            viewContainers.addAll(((DisplayProvider) activity).getViewContainers());
        } else {
            Logger.debug("==1420==", "Not using DisplayProvider");
            viewContainers.add((ViewGroup) activity.findViewById(android.R.id.content));
        }

        for (ViewGroup viewContainer : viewContainers) {
            // prepare PopupView (inflate, set listener, etc...)
            PopupView bubble = (PopupView) View.inflate(activity, R.layout.popup_view, null);
            // Collapse View when closed
            bubble.setCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    removeBubbles(true, time);
                    return true;
                }
            });

            // Collapse View if touched anywhere
            bubble.setOnTouchListener((v, event) -> {
                NotifyMessage.this.removeBubbles(true, time);
                return true;
            });

            // addView throws for a view that already has a parent, so any parent is detached
            // first.
            ViewParent parent = bubble.getParent();
            if (parent != null) {
                ((ViewGroup)parent).removeView(bubble);
            }

            bubbles.add(bubble);

            // configure basic bubble content
            for (MsgElt elt: elts) {
                    // Only REWARD_BUBBLE entries configure the bubble; when there are several,
                    // each one is applied to the same bubble in turn.
                    if (elt.messageType == MsgElt.MessageType.REWARD_BUBBLE) {
                        bubble.setRewardAmount(elt.text);

                        if (elt.shouldShowProgress())  {
                            // Stored in a field so that showWatchAgainButton can reveal the button
                            // later.
                            showWatchAnotherLayout = true;

                            // The watch-another button is made visible now only if a rewarded
                            // video is already loaded.
                            if(TalkingFriendsApplication.getMainActivity().isRewardedVideoLoaded()) {
                                bubble.setButtonWatchAnotherVisible();
                            }
                        } else {
                            showWatchAnotherLayout = false;
                        }

                        if (elt.hasImage()) {
                            bubble.setRewardIcon(elt.image);
                        }

                        // Each font option that is set is applied, in this order: single font,
                        // font pair, then typeface.
                        if (useCustomFont()) {
                            bubble.setCustomFont(pathToFont);
                        }

                        if (useCustomFonts()) {
                            bubble.setCustomFont(pathToFirstFont, pathToSecondFont);
                        }

                        if (useCustomTypeface()) {
                            bubble.setCustomTypeface(typeface);
                        }

                        bubble.showRewardView(isFree, elt.appIcon, showWatchAnotherLayout);

                        if (shouldHaveSmallerText) {
                            bubble.setSmallerTextForUnlimited();
                        }
                    }
                }

            // add the bubble
            viewContainer.addView(bubble);
        }
    }

	public synchronized boolean exec() {
		// An empty message reports false and shows nothing.
		if (this.elts.size() == 0) { return false; }
		// An already visible message is not shown twice.
		if (shown) { return true; }

		// Clears any cancel left over from an earlier removal so this showing can run.
		dontRun = false;
		final long time = System.currentTimeMillis();
		// executeTime marks this showing; removeBubbles ignores calls that carry any other nonzero
		// time.
		executeTime = time;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Holding the lock means removeBubbles cannot set dontRun while bubbles are being
				// created; if it ran first, the posted run does nothing.
				NotifyMessage.this.msgLock.lock();
				try {
					if (NotifyMessage.this.dontRun){
						return;
					}

					createBubbles(time);

					shown = true;
					messageQueue.msgShown();
				} finally {
					NotifyMessage.this.msgLock.unlock();
				}
			}
		});
		return true;
	}

	public synchronized void removeBubbles(boolean runNext, final long time) {
		// While news is open, bubbles are left in place and the queue is not touched.
		if(((MainProxy)activity).getNewsOpened()) {
			return;
		}
		// Time 0 forces removal; otherwise only the current showing's time matches. After showings
		// at 1000 and 2000, a listener still passing 1000 is ignored.
		if (time != executeTime && time != 0) {
			return;
		}
		msgLock.lock();
		try {
			// Cancels a creation that was posted but has not run yet.
			dontRun =true;
		} finally {
			msgLock.unlock();
		}

		// If no bubbles exist, the method returns without notifying the queue.
		if (bubbles == null) {
			return;
		}

		for (PopupView b : bubbles){
			if (b != null && b.getParent() != null) {
				((ViewGroup)b.getParent()).removeView(b);
			}
		}
		bubbles.clear();
		bubbles = null;
		shown = false;
		messageQueue.msgHidden();
		// Dismissal by the user passes true and shows the next message; a stop passes false and
		// only drops the head.
		if (runNext) {
			messageQueue.removeMessage();
		} else {
			messageQueue.dropMessage();
		}
	}

    public void setCustomFont(String pathToFont) {
        this.pathToFont = pathToFont;
    }

    public void setCustomFont(String pathToFirstFont, String pathToSecondFont) {
        this.pathToFirstFont = pathToFirstFont;
        this.pathToSecondFont = pathToSecondFont;
    }

    private boolean useCustomFont() {
        return pathToFont != null;
    }

    private boolean useCustomFonts() {
        return pathToFirstFont != null && pathToSecondFont != null;
    }

    private boolean useCustomTypeface() {
        return typeface != null;
    }

    public void setCustomTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void shouldHaveSmallerText(boolean shouldHaveSmallerText) {
        this.shouldHaveSmallerText = shouldHaveSmallerText;
    }

    /**
     * Reveals the watch-another button on the bubbles currently shown, only when the last
     * REWARD_BUBBLE entry asked for progress.
     */
    public void showWatchAgainButton() {
        if(bubbles != null) {
            for (PopupView bubble : bubbles) {
                if(bubble != null && showWatchAnotherLayout) {
                    bubble.setButtonWatchAnotherVisible();
                }
            }
        }
    }

    /**
     * Implemented by an activity to choose which containers receive a bubble.
     */
    public interface DisplayProvider {
        List<ViewGroup> getViewContainers();
    }

}
