/*
 * Shows one news creative full screen as layered views built once in the constructor, and turns
 * the user's actions into the two callbacks. Clicks on the button, or on the background when it is
 * clickable, go to onCreativeClicked; the close control and the back key both dismiss the dialog,
 * and the dismiss listener reports onClosed once.
 */
package com.ixtenix.promo.news.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.promo.news.NewsButtonType;
import com.ixtenix.promo.news.NewsCreativeData;
import com.ixtenix.promo.news.NewsCreativeHandler;

/**
 * Full-screen news UI for one creative: its background image, the overlay when it has one, its
 * button (unless the creative has none) and a close control. A click on the button, or on the
 * image unless only the button is clickable, is handed to the callbacks, as is closing (close
 * control or back).
 */
public class NewsDialog extends Dialog {

    /**
     * Both callbacks run on the UI thread from view or dismiss listeners, and onClosed runs at
     * most once per dialog.
     */
    public interface Callbacks {
        void onCreativeClicked(NewsCreativeHandler handler);

        void onClosed();
    }

    private final NewsCreativeHandler handler;
    private final Callbacks callbacks;
    /**
     * Set the first time the close is reported, so a repeated dismiss never reports twice.
     */
    private boolean closedReported;
    private Button button;
    private TextView closeButton;

    public NewsDialog(Activity activity, NewsCreativeHandler handler, Callbacks callbacks) {
        // The fullscreen theme without a title bar lets the black root fill the whole screen.
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.handler = handler;
        this.callbacks = callbacks;
        setContentView(buildContent(activity));
        // Every way out (close control, back key, a dismiss from a click handler) ends in
        // dismissal, so this one listener is where closing is reported.
        setOnDismissListener(d -> reportClosed());
    }

    private View buildContent(Activity activity) {
        NewsCreativeData data = handler.getNewsCreativeData();
        // Children of the frame stack in the order added: background, overlay, button, close
        // control, so the close control sits above everything.
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);

        ImageView background = new ImageView(activity);
        background.setScaleType(ImageView.ScaleType.FIT_CENTER);
        background.setImageBitmap(decode(handler.getBackgroundImageData()));
        root.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // When only the button is clickable the background gets no listener, so a creative that
        // also has no button can only be closed.
        if (!data.isOnlyButtonClickable()) {
            background.setOnClickListener(v -> callbacks.onCreativeClicked(handler));
        }

        // The overlay gets no click listener and only adds a picture above the background.
        if (handler.shouldUseOverlayImage()) {
            ImageView overlay = new ImageView(activity);
            overlay.setScaleType(ImageView.ScaleType.FIT_CENTER);
            overlay.setImageBitmap(decode(handler.getOverlayImageData()));
            root.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        if (data.getButtonType() != NewsButtonType.NO_BUTTON) {
            button = new Button(activity);
            // A creative without button text falls back to OK.
            button.setText(data.getButtonText() != null ? data.getButtonText() : "OK");
            button.setOnClickListener(v -> callbacks.onCreativeClicked(handler));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // Margins and padding in this builder are raw pixels, not scaled for screen density.
            lp.bottomMargin = 48;
            root.addView(button, lp);
        }

        closeButton = new TextView(activity);
        closeButton.setText("\u2715");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setTextSize(28);
        closeButton.setPadding(24, 24, 24, 24);
        closeButton.setOnClickListener(v -> dismiss());
        root.addView(closeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return root;
    }

    /**
     * Null input gives null, as do bytes BitmapFactory cannot decode; an ImageView given null
     * shows nothing.
     */
    private static Bitmap decode(byte[] data) {
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private void reportClosed() {
        if (!closedReported) {
            closedReported = true;
            callbacks.onClosed();
        }
    }

    public NewsCreativeHandler getHandler() {
        return handler;
    }

    /**
     * Null when the creative's button type is NO_BUTTON.
     */
    public Button getButton() {
        return button;
    }

    public TextView getCloseButton() {
        return closeButton;
    }
}
