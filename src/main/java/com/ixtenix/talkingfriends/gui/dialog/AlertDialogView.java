/*
 * A FrameLayout that serves as the content of a custom alert dialog. After inflation it finds its
 * title, message, icon, spinner, three text buttons and a close image, and hides all the buttons.
 * Callers fill in text, colours, icon and background through setters, register button listeners,
 * and then call init(Dialog). init wires a touch handler onto each button that has a listener and
 * shows that button; the handler hands the stored Dialog to the listener on release. destroyView,
 * also reached through dismiss, clears the listeners and the dialog reference so that wired
 * buttons stop doing anything.
 */
package com.ixtenix.talkingfriends.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtenix.funnetworks.ui.event.ButtonOnActionTouchListener;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.util.Util;

/**
 * Alert dialog view that can be used instead of plain android alert dialog.
 *
 * @see TalkingFriendsDialogInterface
 */
public class AlertDialogView extends FrameLayout implements TalkingFriendsDialogInterface {

    private static final String TAG = "AlertDialogView";

    protected ViewGroup mainLayout;

    protected ImageView backgroundImageView;

    protected TextView title;
    protected TextView message;
    protected ImageView icon;
    protected ProgressBar spinner;

    protected TextView buttonPositive;
    protected TextView buttonNeutral;
    protected TextView buttonNegative;
    protected ImageView buttonClose;

    /**
     * Read once by init to decide which buttons to wire and show, and read again on every release,
     * so clearing them in destroyView silences buttons that were already wired.
     */
    private OnPositiveButtonListener onPositiveButtonListener;
    private OnNeutralButtonListener onNeutralButtonListener;
    private OnNegativeButtonListener onNegativeButtonListener;
    private OnCloseButtonListener onCloseButtonListener;

    /**
     * Handed to each listener on release; it is null before init and after destroyView, and in
     * those states a release calls nothing.
     */
    private Dialog dialog;

    /**
     * True only between a call to init and the next destroyView.
     */
    private boolean initialised = false;

    /**
     * The title's right-hand compound drawable taken from the inflated layout, kept so setTitle
     * can remove it and later put it back.
     */
    private Drawable drawable;

    public AlertDialogView(Context context) {
        super(context);
    }

    public AlertDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlertDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initViews needs the inflated children, so it runs here; the constructors never call it,
        // so a view not inflated from XML keeps null child fields and every setter would throw.
        initViews();
    }

    protected void initViews() {
        mainLayout = findViewById(R.id.dialogMainLayout);
        backgroundImageView = findViewById(R.id.backgroundImage);
        title = findViewById(R.id.dialogTitle);
        message = findViewById(R.id.dialogMessage);
        icon = findViewById(R.id.dialogMessageIcon);
        spinner = findViewById(R.id.dialogProgressBarSpinner);
        buttonPositive = findViewById(R.id.dialogPositiveButton);
        buttonNeutral = findViewById(R.id.dialogNeutralButton);
        buttonNegative = findViewById(R.id.dialogNegativeButton);
        buttonClose = findViewById(R.id.dialogCloseButton);

        // Every button starts hidden; init later shows only the ones that have a listener.
        buttonPositive.setVisibility(GONE);
        buttonNeutral.setVisibility(GONE);
        buttonNegative.setVisibility(GONE);
        buttonClose.setVisibility(View.GONE);

        // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right-hand
        // drawable.
        drawable = title.getCompoundDrawables()[2];

        // In the layout editor preview, show sample content: a message, the positive and negative
        // buttons and the close button.
        if (isInEditMode()) {
            setMessage("MMessage");
            setTitle(null);

            buttonPositive.setVisibility(VISIBLE);
            buttonNegative.setVisibility(VISIBLE);
            buttonNeutral.setVisibility(GONE);
            showButtonClose(true);
        } else {
            // At runtime the title and message start hidden until a setter supplies non-null text.
            setTitle(null);
            setMessage(null);
        }

    }

    /**
     * dismiss only clears listeners and references through destroyView, and cancel does nothing;
     * hiding the dialog is left to the surrounding Dialog.
     */
    @Override
    public void dismiss() {
        destroyView();
    }

    @Override
    public void cancel() {
    }

    /**
     * Listeners must be set before this call; a listener set afterwards neither shows its button
     * nor receives a touch handler.
     */
    public void init(Dialog d) {
        this.dialog = d;

        if (onPositiveButtonListener != null) {
            // Gives the button a new BitmapDrawable built from a bitmap of its current background,
            // so later changes such as the colour filter in setSpinner act on this new drawable.
            Bitmap loadedImage = Util.drawableToBitmap(buttonPositive.getBackground());
            Drawable mutableDrawable = new BitmapDrawable(getResources(), loadedImage);

            buttonPositive.setBackground(mutableDrawable);

            buttonPositive.setOnTouchListener(new ButtonOnActionTouchListener(true) {
                public void onRelease(View v, MotionEvent event) {
                    super.onRelease(v, event);
                    // Checked again on release because destroyView may have cleared the listener
                    // or the dialog after the handler was attached.
                    if (onPositiveButtonListener != null && AlertDialogView.this.dialog != null) {
                        onPositiveButtonListener.onPositiveButton(AlertDialogView.this.dialog);
                    }
                }
            });
            buttonPositive.setVisibility(VISIBLE);
        }

        if (onNeutralButtonListener != null) {
            Bitmap loadedImage = Util.drawableToBitmap(buttonNeutral.getBackground());
            Drawable mutableDrawable = new BitmapDrawable(getResources(), loadedImage);
            buttonNeutral.setBackground(mutableDrawable);
            buttonNeutral.setOnTouchListener(new ButtonOnActionTouchListener(true) {
                public void onRelease(View v, MotionEvent event) {
                    super.onRelease(v, event);
                    if (onNeutralButtonListener != null && AlertDialogView.this.dialog != null) {
                        onNeutralButtonListener.onNeutralButton(AlertDialogView.this.dialog);
                    }
                }
            });
            buttonNeutral.setVisibility(VISIBLE);
        }

        if (onNegativeButtonListener != null) {
            Bitmap loadedImage = Util.drawableToBitmap(buttonNegative.getBackground());
            Drawable mutableDrawable = new BitmapDrawable(getResources(), loadedImage);
            buttonNegative.setBackground(mutableDrawable);

            buttonNegative.setOnTouchListener(new ButtonOnActionTouchListener(true) {
                public void onRelease(View v, MotionEvent event) {
                    super.onRelease(v, event);
                    if (onNegativeButtonListener != null && AlertDialogView.this.dialog != null) {
                        onNegativeButtonListener.onNegativeButton(AlertDialogView.this.dialog);
                    }
                }
            });
            buttonNegative.setVisibility(VISIBLE);
        }

        // Unlike the text buttons, the close button keeps its original background and uses the
        // no-argument listener constructor.
        if (onCloseButtonListener != null) {
            buttonClose.setOnTouchListener(new ButtonOnActionTouchListener() {
                public void onRelease(View v, MotionEvent event) {
                    super.onRelease(v, event);
                    if (onCloseButtonListener != null && AlertDialogView.this.dialog != null) {
                        onCloseButtonListener.onCloseButton(AlertDialogView.this.dialog);
                    }
                }
            });
            buttonClose.setVisibility(VISIBLE);
        }
        initialised = true;
    }

    /**
     * Visibility and touch listeners are left in place; the null checks inside the handlers are
     * what stop them from reaching a cleared listener.
     */
    public void destroyView() {
        onPositiveButtonListener = null;
        onNeutralButtonListener = null;
        onNegativeButtonListener = null;
        onCloseButtonListener = null;
        dialog = null;
        initialised = false;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ixtenix.talkingfriends.gui.dialog.TalkingFriendsDialogInterface
     * #getDialogView()
     */
    @Override
    public View getDialogView() {
        return this;
    }

    /**
     * Sets title of the dialog.
     *
     * @param title title
     */
    public void setTitle(int title) {
        // Resources.getText throws Resources.NotFoundException for an id that does not exist.
        setTitle(getResources().getText(title));
    }

    /**
     * Sets title of the dialog.
     *
     * @param title title
     */
    public void setTitle(CharSequence title) {
        // Defaults to no close drawable, so this call also removes a drawable shown by an earlier
        // setTitle(title, true).
        setTitle(title, false);
    }

    public void setTitle(CharSequence title, boolean hasCloseButton) {
        // Only null hides the title; an empty string leaves a visible but empty title row.
        this.title.setText(title);

        if (!hasCloseButton) {
            this.title.setCompoundDrawables(null, null, null, null);
        } else {
            // Puts back the drawable captured in initViews.
            this.title.setCompoundDrawables(null, null, drawable, null);
        }

        // set title visibility
        if (title != null) {
            this.title.setVisibility(View.VISIBLE);
        } else {
            this.title.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false and leaves the colour unchanged when the string cannot be parsed; see
     * setTextViewColor.
     */
    public boolean setTitleColor(String color) {
        return setTextViewColor(title, color);
    }

    /**
     * Sets message.
     *
     * @param message message
     */
    public void setMessage(int message) {
        setMessage(getResources().getText(message));
    }

    /**
     * Sets message.
     *
     * @param message message
     */
    public void setMessage(CharSequence message) {
        // Only null hides the message; an empty string keeps the view visible.
        this.message.setText(message);

        // set message visibility
        if (message != null) {
            this.message.setVisibility(View.VISIBLE);
        } else {
            this.message.setVisibility(View.GONE);
        }
    }

    /**
     * Set the dialog message text color
     *
     * @return true if color was successfully parsed and set, false otherwise
     */
    public boolean setMessageColor(String color) {
        return setTextViewColor(message, color);
    }

    /**
     * Sets icon to be visible next to message.
     *
     * @param drawableId drawable id
     */
    public void setIcon(int drawableId) {
        setIcon(drawableId, true);
    }

    public void setIcon(int drawableId, boolean withTopAndBottomPadding) {
        // An id of 0 hides the icon; any other id shows it.
        if (drawableId != 0) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;

            int padding;
            if (withTopAndBottomPadding) {
                float density = getResources().getDisplayMetrics().density;
                if (density > 1) {
                    // hdpi and higher
                    padding = (opts.outHeight / 2);
                } else {
                    // mdpi or ldpi
                    padding = (opts.outHeight / 4);
                }
            } else {
                padding = 0;
            }

            // getDrawable throws Resources.NotFoundException if the id does not exist.
            icon.setImageDrawable(getResources().getDrawable(drawableId));
            icon.setPadding(0, padding, 0, padding);
            icon.setVisibility(VISIBLE);
        } else {
            icon.setVisibility(GONE);
        }
    }

    /**
     * Shows or hides the close image only; if no close listener was given to init, a visible close
     * button has no handler.
     */
    public void showButtonClose(boolean visible) {
        if (visible) {
            buttonClose.setVisibility(View.VISIBLE);
        } else {
            buttonClose.setVisibility(View.GONE);
        }
    }

    public OnPositiveButtonListener getOnPositiveButtonListener() {
        return onPositiveButtonListener;
    }

    public void setOnPositiveButtonListener(OnPositiveButtonListener onPositiveButtonListener) {
        this.onPositiveButtonListener = onPositiveButtonListener;
    }

    public OnNeutralButtonListener getOnNeutralButtonListener() {
        return onNeutralButtonListener;
    }

    public void setOnNeutralButtonListener(OnNeutralButtonListener onNeutralButtonListener) {
        this.onNeutralButtonListener = onNeutralButtonListener;
    }

    public OnNegativeButtonListener getOnNegativeButtonListener() {
        return onNegativeButtonListener;
    }

    public void setOnNegativeButtonListener(OnNegativeButtonListener onNegativeButtonListener) {
        this.onNegativeButtonListener = onNegativeButtonListener;
    }

    public OnCloseButtonListener getOnCloseButtonListener() {
        return onCloseButtonListener;
    }

    public void setOnCloseButtonListener(OnCloseButtonListener onCloseButtonListener) {
        this.onCloseButtonListener = onCloseButtonListener;
    }

    public boolean isInitialised() {
        return initialised;
    }

    public TextView getButtonPositive() {
        return buttonPositive;
    }

    public TextView getButtonNeutral() {
        return buttonNeutral;
    }

    public TextView getButtonNegative() {
        return buttonNegative;
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; for example "#FF0000" sets
     * red and returns true, while a string it cannot parse throws. Any exception, including one
     * from a null string, is caught and logged, and the method returns false with the old colour
     * kept.
     */
    boolean setTextViewColor(TextView textView, String color) {
        boolean success = true;
        try {
            textView.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            success = false;
            Logger.error(TAG, "", e);
        }
        return success;
    }

    /**
     * the top alert title text view.
     */
    public TextView getTitleView() {
        return title;
    }

    /**
     * the Title typeface.
     */
    public void setTitleTypeface(Typeface titleTypeface) {
        title.setTypeface(titleTypeface);
    }

    /**
     * the message text view.
     */
    public TextView getMessageView() {
        return message;
    }

    public void setDialogBackground(Drawable background) {
        backgroundImageView.setImageDrawable(background);
    }

    public void setDialogBackground(int resId) {
        backgroundImageView.setImageResource(resId);
    }

    /**
     * the setMessagePadding values that presents left, top, right, bottom padding sent in dp get converted to px internally.
     */
    public void setMessagePadding(int left, int top, int right, int bottom) {
        message.setPadding(Util.dpToPx(getContext(), left), Util.dpToPx(getContext(), top), Util.dpToPx(getContext(), right),
                Util.dpToPx(getContext(), bottom));
    }

    /**
     * the TextSize when you want to set it in pixels.
     */
    public void setMessageTextSize(float messageTextSize) {
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize);
    }

    /**
     * the neutral button Text.
     */
    public void setButtonNeutralText(String buttonNeutralText) {
        // A null argument leaves the current text and layout parameters unchanged.
        if (buttonNeutralText != null) {
            // Upper-cases with the default locale, so "ok" becomes "OK", and then sets the width
            // to MATCH_PARENT and the height to WRAP_CONTENT.
            buttonNeutral.setText(buttonNeutralText.toUpperCase());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            buttonNeutral.setLayoutParams(lp);
        }
    }

    /**
     * the neutral button text color.
     */
    public void setButtonNeutralColor(String color) {
        // Unlike setTextViewColor, a parse failure here is only logged and is not reported to the
        // caller.
        try {
            buttonNeutral.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
    }


    /**
     * the image of the close button.
     */
    public ImageView getButtonClose() {
        return buttonClose;
    }

    /**
     * the visibility of the spinner, and the neutral button.
     */
    public void setSpinner(int status) {
        // A status of 0 swaps the neutral button for the spinner, 1 shows the button, and 2 shows
        // it disabled and dimmed; any other value changes nothing. Case 1 does not re-enable a
        // button that case 2 disabled.
        switch (status) {
            case 0: /* spinner shown instead of the neutral button */
                spinner.setVisibility(VISIBLE);
                buttonNeutral.setVisibility(GONE);
                break;
            case 1: /* neutral button shown */
                spinner.setVisibility(GONE);
                buttonNeutral.setVisibility(VISIBLE);
                break;
            case 2: /* neutral button shown, but disabled */
                spinner.setVisibility(GONE);
                buttonNeutral.setVisibility(VISIBLE);
                // A MULTIPLY colour filter on the button's background dims it.
                buttonNeutral.getBackground().setColorFilter(new PorterDuffColorFilter(0x66FFFFFF, PorterDuff.Mode.MULTIPLY));
                buttonNeutral.getTextColors().withAlpha(102);
                buttonNeutral.setEnabled(false);
                buttonNeutral.setClickable(false);
                break;
        }
    }

    public ProgressBar getSpinner() {
        return spinner;
    }

    /**
     * Each listener receives the Dialog that was passed to init.
     */
    public interface OnPositiveButtonListener {
        void onPositiveButton(Dialog dialog);
    }

    public interface OnNeutralButtonListener {

        void onNeutralButton(Dialog dialog);
    }

    public interface OnNegativeButtonListener {

        void onNegativeButton(Dialog dialog);
    }

    public interface OnCloseButtonListener {

        void onCloseButton(Dialog dialog);
    }

}
