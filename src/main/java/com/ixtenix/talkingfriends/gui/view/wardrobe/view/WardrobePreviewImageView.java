/*
 * Holds a caption and produces a copy of a given bitmap with that caption drawn near its bottom.
 * getComposedImage copies the source into a mutable bitmap, then drawTitleOnImage lays out an
 * off-screen text view sized to that canvas and draws the text view's drawing cache onto the copy.
 * setText has to be called before composing; until then the caption is empty.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.gui.O7TextView;

public class WardrobePreviewImageView extends ImageView {

    /**
     * Font size is the canvas height divided by this value, so a 500 px tall image gets 20 px
     * text.
     */
    private static final float CANVAS_TO_TEXT_SCALE = 25f;
    private static final int BOTTOM_TEXT_PADDING = 20;
    private static final int LEFT_TEXT_PADDING = 20;
    private static final int RIGHT_TEXT_PADDING = 20;

    private final Typeface defaultTypeFace = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD);
    private String text = "";

    public WardrobePreviewImageView(Context context) {
        super(context);
    }

    public WardrobePreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WardrobePreviewImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void drawTitleOnImage(Canvas canvas) {

        Paint paint = new Paint(Paint.LINEAR_TEXT_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);

        float fontSize = canvas.getHeight() / CANVAS_TO_TEXT_SCALE;

        // The text view is never attached to a window; it is measured and laid out by hand so that
        // its drawing cache can be rendered.
        O7TextView textView = new O7TextView(getContext());
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setTypeface(defaultTypeFace);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        textView.setPadding(LEFT_TEXT_PADDING, 0, RIGHT_TEXT_PADDING, 0);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setShadowLayer(5, 0, 0, Color.BLACK);
        textView.setDrawingCacheEnabled(true);

        // Width is forced to the canvas width so that horizontal centering spans the whole image;
        // height can shrink to fit the text, up to the canvas height.
        textView.measure(MeasureSpec.makeMeasureSpec(canvas.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(canvas.getHeight(), MeasureSpec.AT_MOST));
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        Logger.debug(textView.getMeasuredWidth() + " " + textView.getMeasuredHeight());
        Bitmap drawingCache = textView.getDrawingCache();
        int x = 0;
        int y = canvas.getHeight() - BOTTOM_TEXT_PADDING - textView.getHeight() - drawingCache.getHeight();
        canvas.drawBitmap(drawingCache, x, y, paint);
        // Turning the cache off after drawing lets the text view release the cached bitmap.
        textView.setDrawingCacheEnabled(false);
    }

    public void setText(String text) {
        this.text = text;
    }

    public Bitmap getComposedImage(Bitmap src) {

        // Copying with mutable set to true leaves src untouched and gives a bitmap that a Canvas
        // can draw into.
        Bitmap result = src.copy(src.getConfig(), true);
        Canvas canvas = new Canvas(result);

        drawTitleOnImage(canvas);

        return result;
    }
}
