package com.ixtenix.talkingfriends.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.talkingfriends.R;

/**
 * TextView that picks the largest text size, within minTextSize and maxTextSize, at which the text
 * still fits the view's height after padding.
 */
public class AutoResizeTextView extends AppCompatTextView {

    // Downscales multi line text by multiLineDownScaleFactor when text takes more
    // than or equal multiLineDownScaleLineLimit.
    private boolean multiLineDownScale = false;
    /**
     * MAX_VALUE keeps the downscale from applying until configureMultiLineDownScale sets a real
     * limit.
     */
    private int multiLineDownScaleLineLimit = Integer.MAX_VALUE;
    private float multiLineDownScaleFactor = 1.0f;

    // Flag for onLayout.
    private boolean needResize = false;

    // Minimal size of the text.
    private float minTextSize = 1;

    // Maximal size of the text.
    private float maxTextSize = Float.MAX_VALUE;

    // Text size where the auto resize starts.
    private float originalTextSize;

    private float spacingMultiplier = 1.0f;
    private float spacingAdd = 0.0f;

    public AutoResizeTextView(Context context) {
        super(context);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttrs(attrs);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        init();
    }

    /**
     * Reads the custom size and spacing attributes. It throws if the min size is larger than the
     * max, so a bad layout fails at inflation.
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AutoResizeTextView);
        int indexCount = a.getIndexCount();

        for (int i = 0; i < indexCount; i++) {
            int attr = a.getIndex(i);

            if (attr == R.styleable.AutoResizeTextView_minTextSize) {
                minTextSize = a.getDimension(attr, minTextSize);
            } else if (attr == R.styleable.AutoResizeTextView_maxTextSize) {
                maxTextSize = a.getDimension(attr, maxTextSize);
            } else if (attr == R.styleable.AutoResizeTextView_spacingMultiplier) {
                spacingMultiplier = a.getDimension(attr, spacingMultiplier);
            } else if (attr == R.styleable.AutoResizeTextView_spacingAdd) {
                // The fallback value here is spacingMultiplier, not spacingAdd.
                spacingAdd = a.getDimension(attr, spacingMultiplier);
            }
        }

        if (maxTextSize - minTextSize < 0) {
            throw new RuntimeException(
                    "minTextSize (" + minTextSize + ") cannot be bigger " +
                    "than maxTextSize (" + maxTextSize + ")"
            );
        }

        // Not reached when the exception above is thrown.
        a.recycle();
    }

    /**
     * Runs from onFinishInflate, so views built only in code get no text-change listener.
     */
    private void init() {
        // Resize the text whenever it changes.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                resizeText();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int w, int h, int l) {}

            @Override
            public void onTextChanged(CharSequence s, int a, int b, int c) {}
        });
    }

    /**
     * Only flags the change. The actual resize runs in onLayout, once the new size is in place.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        if (width != oldwidth || height != oldheight) {
            needResize = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // If height or width is WRAP_CONTENT then we have to restore
        // it's exact value so that onLayout can actually layout it.
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT
                && getBackground() != null) {
            getLayoutParams().width = getBackground().getIntrinsicWidth();
        }
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT
                && getBackground() != null) {
            getLayoutParams().height = getBackground().getIntrinsicHeight();
        }

        if (changed || needResize) {
            resizeText();
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    // NOTE: DO NOT FORCE COMPUTATION OF HEIGHT ON WIDTH.LAYOUT()
    // ALWAYS ADHERE TO PARENT VIEW!!!
    public void resizeText() {
        // Restore original text size so that we resize based the
        // original state, not the last one.
        if (originalTextSize != 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
        }

        String text = getText().toString();

        if (text.length() == 0) {
            return;
        }

        int w = getWidth();
        int h = getHeight();

        // Same as in onLayout(). Used if height and/or width is
        // WRAP_CONTENT. We have to set the right width and height
        // before calculation of new text size.
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && getBackground() != null) {
            w = getBackground().getIntrinsicWidth();
        }
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT && getBackground() != null) {
            h = getBackground().getIntrinsicHeight();
        }

        // Views not yet laid out have zero size, so skip until a real size exists.
        if (w == 0 || h == 0) {
            return;
        }

        float textSize = calcSize(text, w, h);

        // getLineCount reflects the layout at the current size, which may differ from the newly
        // computed one.
        if (multiLineDownScale && getLineCount() >= multiLineDownScaleLineLimit) {
            textSize *= multiLineDownScaleFactor;
        }

        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // Stored in pixels, the same unit setTextSize reads it in at the top.
        originalTextSize = getTextSize();
        needResize = false;
    }

    /**
     * Set the 'downscale text on multi line text' properties.
     *
     * @param lineLimit     When text's number of lines is bigger or equal than this,
     *                      the downscaling will occur.
     * @param scaleFactor   Amount of downscaling from the text size calculated by the auto resized.
     */
    public void configureMultiLineDownScale(int lineLimit, float scaleFactor) {
        multiLineDownScale = true;
        multiLineDownScaleLineLimit = lineLimit;
        multiLineDownScaleFactor = scaleFactor;
    }

    /**
     * Calculate the best text size to fit inside the view.
     *
     * @param text      String to draw.
     * @param w         Get from layout bounds.
     * @param h         Get from layout bounds.
     *
     * @return Calculated text size that best fits inside the view.
     */
    private float calcSize(String text, int w, int h) {
        float textSize = getTextSize();

        // Height and width with the padding.
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int horizontalPadding = getPaddingLeft() + getPaddingRight();

        // Available height and width from layout (without padding).
        int availableHeight = h - verticalPadding;
        int availableWidth = w - horizontalPadding;

        int textHeight = calcHeight(textSize, availableWidth, text);

        if (textHeight == availableHeight) {
            // Clamps a size that fits exactly so it stays inside [minTextSize, maxTextSize].
            if (textSize >= maxTextSize) {
                return maxTextSize;
            } else if (textSize <= minTextSize) {
                return minTextSize;
            } else {
                return textSize;
            }
        } else if (textHeight < availableHeight) {
            while ((textSize += 1) <= maxTextSize) {
                textHeight = calcHeight(textSize, availableWidth, text);
                if (textHeight > availableHeight) {
                    return textSize - 1;
                }
            }

            return maxTextSize;
        } else {
            while ((textSize -= 1) > minTextSize) {
                textHeight = calcHeight(textSize, availableWidth, text);
                if (textHeight <= availableHeight) {
                    return textSize;
                }
            }

            return minTextSize;
        }
    }

    /**
     * Calculate the exact height of the layout for the given text size.
     *
     * @param textSize          Text size to calculate.
     * @param availableWidth    Available layout width.
     * @param text              String to draw.
     *
     * @return Height of the text if it was drawn with given textSize on the given layout.
     */
    private int calcHeight(float textSize, int availableWidth, CharSequence text) {
        TextPaint tp = new TextPaint(getPaint());
        tp.setTextSize(textSize);

        // Use StaticLayout to calculate the height for the given width.
        StaticLayout sl = new StaticLayout(
                text, tp, availableWidth,
                Layout.Alignment.ALIGN_NORMAL,
                spacingMultiplier,
                spacingAdd,
                true
        );

        return sl.getHeight();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);

        // Kept so calcHeight measures with the same spacing the view draws with.
        spacingMultiplier = mult;
        spacingAdd = add;
    }

    /**
     * The new minimum must be positive and no larger than the maximum. A relayout is requested
     * only when the current size is below the new minimum.
     */
    public void setMinTextSize(float minTextSize) {
        Preconditions.checkState(minTextSize > 0, "minTextSize must be > 0");
        Preconditions.checkState(minTextSize <= maxTextSize, "minTextSize must be <= max text size");

        this.minTextSize = minTextSize;

        if (getTextSize() < minTextSize) {
            requestLayout();
            invalidate();
        }
    }

    public float getMinTextSize() {
        return this.minTextSize;
    }

    /**
     * Must be at least the minimum. A relayout is requested only when the current size is above
     * the new maximum.
     */
    public void setMaxTextSize(float maxTextSize) {
        Preconditions.checkState(maxTextSize >= minTextSize, "maxTextSize must be >= min text size");

        this.maxTextSize = maxTextSize;

        if (getTextSize() > maxTextSize) {
            requestLayout();
            invalidate();
        }
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }
}
