/*
 * Custom dialog body with a message, a play-video button and a close button, all bound from XML in
 * onFinishInflate. Listeners are stored first, and init attaches them to the buttons and records
 * the owning dialog. destroyView, also reached through dismiss, drops the listeners and the dialog
 * and clears the initialised flag. An owner that checks isInitialised can then rewire the view
 * before the next show.
 */
package com.ixtenix.talkingginger.toilet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.funnetworks.ui.event.ButtonOnActionTouchListener;
import com.ixtenix.talkingfriends.gui.dialog.TalkingFriendsDialogInterface;
import com.ixtenix.talkinggingerfree.R;

public class WatchRewardedToContinueDialogView extends RelativeLayout implements TalkingFriendsDialogInterface {

    protected LinearLayout mainLayout;
    protected TextView o7DialogMessage;
    protected ImageView o7DialogButtonClose;
    protected Button o7DialogButtonPlayVideo;
    private OnPositiveButtonListener onPositiveButtonListener;
    private OnCloseButtonListener onCloseButtonListener;
    private Dialog dialog;

    /**
     * True from init until destroyView. Owners use it to decide whether init must run again.
     */
    private boolean initialised = false;

    public WatchRewardedToContinueDialogView(final Context context) {
        super(context);
    }

    public WatchRewardedToContinueDialogView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public WatchRewardedToContinueDialogView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs after XML inflation, so these child ids must exist in the inflated layout.
        mainLayout = findViewById(R.id.o7RewardedDialogMainLayout);
        o7DialogMessage = findViewById(R.id.o7DialogMessage);
        o7DialogButtonClose = findViewById(R.id.o7DialogButtonClose);
        o7DialogButtonPlayVideo = findViewById(R.id.o7DialogButtonPlayVideo);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With its own background the view measures normally. Without one, its width is capped by
        // the main layout's background art: a 600 px wide image on a 1080 px screen gives a width
        // of at most 600 px. The height spec is unchanged.
        if (getBackground() != null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Limit the width to the intrinsic width of the main layout background
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mainLayout.getBackground().getIntrinsicWidth(), MeasureSpec.AT_MOST);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    public void cancel() {
    }

    @Override
    public void dismiss() {
        destroyView();
    }

    @Override
    public View getDialogView() {
        return this;
    }

    public void init(final Dialog dialog) {
        this.dialog = dialog;

        // A button is wired only if its listener was set before init. Each handler reads the
        // listener field at tap time and passes along the dialog given here.
        if (onPositiveButtonListener != null) {
            o7DialogButtonPlayVideo.setOnTouchListener(new ButtonOnActionTouchListener() {
                @Override
                public void onRelease(View view, MotionEvent motionEvent) {
                    super.onRelease(view, motionEvent);
                    onPositiveButtonListener.onPositiveButton(dialog);
                }
            });
        }

        if (onCloseButtonListener != null) {
            // The close button uses a plain click listener, while play-video acts on touch release
            // through ButtonOnActionTouchListener.
            o7DialogButtonClose.setOnClickListener(v -> onCloseButtonListener.onCloseButton(dialog));
        }
        initialised = true;
    }

    public boolean isInitialised() {
        return initialised;
    }

    public void destroyView() {
        onPositiveButtonListener = null;
        onCloseButtonListener = null;
        dialog = null;

        initialised = false;
    }

    public OnPositiveButtonListener getOnPositiveButtonListener() {
        return onPositiveButtonListener;
    }

    public void setOnPositiveButtonListener(OnPositiveButtonListener onPositiveButtonListener) {
        this.onPositiveButtonListener = onPositiveButtonListener;
    }

    public OnCloseButtonListener getOnCloseButtonListener() {
        return onCloseButtonListener;
    }

    public void setOnCloseButtonListener(OnCloseButtonListener onCloseButtonListener) {
        this.onCloseButtonListener = onCloseButtonListener;
    }

    public void setDialogMessage(final String message) {
        o7DialogMessage.setText(message);
    }

    public interface OnPositiveButtonListener {
        void onPositiveButton(Dialog dialog);
    }

    public interface OnCloseButtonListener {
        void onCloseButton(Dialog dialog);
    }
}
