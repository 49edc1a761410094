/*
 * Drives the record button image and a frame counter overlay from RECORDER_NEW_RECORDED_FRAME
 * events on the EventBus. The constructor looks up all views and drawables up front, fails at once
 * if any is missing, and registers the instance as a listener. Each event carries a String. A
 * number advances the button blink and may slide the counter in and set its text, while anything
 * else resets both the button and the counter. Setters let callers swap the drawables, the slide
 * animation, the counter threshold and the tray background after construction.
 */
package com.ixtenix.talkingfriends.gui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.event.CommonEvents;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.util.Util;

public class RecorderButtonAndCounterManager implements EventListener {

    private final ImageView          recorderButton;
    private final ViewGroup          counterView;
    private final TextView           counterText;
    private final Context            activity;
    private       Drawable           recorderStillDrawable;
    private       Drawable           recorderDrawable1;
    private       Drawable           recorderDrawable2;
    /**
     * Always overwritten by the constructor argument.
     */
    private       int                counterSlideAnimationId = R.anim.recorder_counter_slide_down;
    /**
     * The counter slides in for frame numbers at or below this value. Debug mode uses 42.
     */
    private       int                startAnimationAtFrameNumber = 9;
    /**
     * Counts numeric events since the last reset; the button image toggles on each multiple of 5.
     */
    private       int                recorderUpdateN             = 0;
    private       int                recorderTrayImageRID        = 0;

    {
        // Only the field is set here. The tray background reaches counterView only through
        // setRecorderTrayImageRID.
        recorderTrayImageRID = R.drawable.record_tray;
    }

    /**
     * Same as the constructor, so the new instance is registered on bus as a side effect.
     */
    public static RecorderButtonAndCounterManager createInstance(Activity activity, EventBus bus,
                                                                 int recorderButtonID,
                                                                 int counterViewID,
                                                                 int counterTextViewID,
                                                                 int recorderStillDrawableRID,
                                                                 int recorderRec1DrawableRID,
                                                                 int recorderRec2DrawableRID,
                                                                 int counterSlideAnimationID) {
        return new RecorderButtonAndCounterManager(activity, bus,
            recorderButtonID, counterViewID, counterTextViewID, recorderStillDrawableRID,
            recorderRec1DrawableRID, recorderRec2DrawableRID, counterSlideAnimationID);
    }

    public RecorderButtonAndCounterManager(Activity activity, EventBus bus, int recorderButtonID,
                                           int counterViewID, int counterTextViewID,
                                           int recorderStillDrawableRID,
                                           int recorderRec1DrawableRID,
                                           int recorderRec2DrawableRID,
                                           int counterSlideAnimationID) {
        this.activity = activity;
        // Each lookup is checked right away, so a wrong id fails in the constructor instead of on
        // the first event.
        Preconditions.checkNotNull(this.activity);
        recorderButton = activity.findViewById(recorderButtonID);
        Preconditions.checkNotNull(recorderButton);
        counterView = activity.findViewById(counterViewID);
        Preconditions.checkNotNull(counterView);
        counterText = activity.findViewById(counterTextViewID);
        Preconditions.checkNotNull(counterText);
        recorderStillDrawable =
            activity.getResources().getDrawable(recorderStillDrawableRID);
        Preconditions.checkNotNull(recorderStillDrawable);
        recorderDrawable1 =
            activity.getResources().getDrawable(recorderRec1DrawableRID);
        Preconditions.checkNotNull(recorderDrawable1);
        recorderDrawable2 =
            activity.getResources().getDrawable(recorderRec2DrawableRID);
        Preconditions.checkNotNull(recorderDrawable2);
        this.counterSlideAnimationId = counterSlideAnimationID;

        // recorder update event
        bus.addListener(CommonEvents.RECORDER_NEW_RECORDED_FRAME, this);

        // Debug builds raise the counter threshold from 9 to 42.
        if (TalkingFriendsApplication.isInDebugMode()) {
            startAnimationAtFrameNumber = 42;
        }

        Typeface expresswayTypeface = Util.getFont(activity.getString(R.string.expressway_extra_bold_typeface), activity.getAssets());
        // Without the font, the counter keeps the typeface from its layout.
        if (expresswayTypeface != null) {
            counterText.setTypeface(expresswayTypeface);
        }
    }

    /**
     * Shows the new still image at once. The button then holds a drawable loaded by
     * setImageResource rather than one of the cached instances, so the next toggle in onEvent
     * picks Rec2 first.
     */
    public void changeRecDrawables(int stillDrawableRID, int Rec1DrawableRID, int Rec2DrawableRID) {
        recorderButton.setImageResource(stillDrawableRID);

        recorderStillDrawable =
                activity.getResources().getDrawable(stillDrawableRID);
        Preconditions.checkNotNull(recorderStillDrawable);

        recorderDrawable1 =
                activity.getResources().getDrawable(Rec1DrawableRID);
        Preconditions.checkNotNull(recorderDrawable1);

        recorderDrawable2 =
                activity.getResources().getDrawable(Rec2DrawableRID);
        Preconditions.checkNotNull(recorderDrawable2);
    }

    @Override
    public void onEvent(int eventID, Object data) {
        // Only the registered event is accepted; any other id throws IllegalArgumentException.
        Preconditions.checkArgument(eventID == CommonEvents.RECORDER_NEW_RECORDED_FRAME,
            "Unknown eventId=%s", eventID);

        // data must be a String. Null or non-numeric text makes parseInt throw
        // NumberFormatException, and that case is handled as the reset below.
        String sNext = (String) data;
        boolean isFrameNumber = true;

        int nextFrameNumber;
        try {
            nextFrameNumber = Integer.parseInt(sNext);
        } catch (NumberFormatException e) {
            nextFrameNumber = Integer.MAX_VALUE;
            isFrameNumber = false;
        }

        // Reset: restart the blink count, show the still image, stop any slide, hide the counter
        // and clear its text, so the next numeric event starts fresh.
        if (!isFrameNumber) {
            recorderUpdateN = 0;

            // reset recorder
            recorderButton.setImageDrawable(
                recorderStillDrawable);

            // update the counter
            counterView.clearAnimation();
            counterView.setVisibility(View.GONE);
            counterText.setText(null);

            return;
        }

        // animate the ImageView
        recorderUpdateN++;
        // Toggles every fifth event by identity, so the button shows Rec2 on events 5, 15 and so
        // on and Rec1 on 10, 20 and so on. If the button shows anything else, such as the still
        // image, Rec2 comes first.
        if (recorderUpdateN % 5 == 0) {
            Drawable toSet = null;
            if (recorderButton.getDrawable() == recorderDrawable2) {
                toSet = recorderDrawable1;
            } else {
                toSet = recorderDrawable2;
            }

            recorderButton.setImageDrawable(toSet);

        }

        // update the counter
        if (nextFrameNumber <= getStartAnimationAtFrameNumber() &&
            counterView.getVisibility() != View.VISIBLE) {

            // Runs only when the frame is at or below the threshold and the tray is hidden, so a
            // visible tray is not slid in again. The text stays hidden while the tray slides and
            // is shown when the animation ends.
            Animation anim = AnimationUtils.loadAnimation(activity, counterSlideAnimationId);
            anim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    counterText.setVisibility(View.VISIBLE);
                }
            });
            counterText.setVisibility(View.GONE);
            counterView.setAnimation(anim);
            counterView.setVisibility(View.VISIBLE);
        }
        // The text shows frame + 1 only for frames strictly below the threshold. With a threshold
        // of 9, frame 3 shows "4", frame 9 slides the tray in but leaves the text unchanged, and
        // frames above 9 leave the counter untouched.
        if (nextFrameNumber < getStartAnimationAtFrameNumber()) {
            counterText.setText("" + (nextFrameNumber + 1));
        }

    }

    public int getCounterSlideAnimationId() {
        return counterSlideAnimationId;
    }

    public void setCounterSlideAnimationId(final int counterSlideAnimationId) {
        this.counterSlideAnimationId = counterSlideAnimationId;
    }

    public int getStartAnimationAtFrameNumber() {
        return startAnimationAtFrameNumber;
    }

    /**
     * Takes effect from the next event; a counter that is already visible is not hidden.
     */
    public void setStartAnimationAtFrameNumber(final int startAnimationAtFrameNumber) {
        this.startAnimationAtFrameNumber = startAnimationAtFrameNumber;
    }

    public int getRecorderTrayImageRID() {
        return recorderTrayImageRID;
    }

    /**
     * Unlike the other setters, this one also applies the background to counterView at once.
     */
    public void setRecorderTrayImageRID(final int recorderTrayImageRID) {
        this.recorderTrayImageRID = recorderTrayImageRID;
        this.counterView.setBackgroundResource(recorderTrayImageRID);
    }

}
