package com.ixtenix.talkingfriends.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Draws text twice, a stroked outline then a fill, using shadow radius and color as the outline
 * width and color.
 */
public class O7TextView extends TextView {

	private int color;

	private float strokeWidth;
	private int strokeColor;

	private float spacingMult = 1.0f;
	private float spacingAdd = 0.0f;
	private boolean includePadding = true;
	private Paint.Join strokeJoin = Paint.Join.ROUND;
	private Layout.Alignment alignment = null;

	private TextPaint textPaint;
	private TextPaint textPaintOutline;

	public O7TextView(Context context) {
		super(context);
	}

	public O7TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public O7TextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The XML text color is captured here because the paints are built from this field, not
		// from the view's state.
		color = getCurrentTextColor();
		initPaint();
	}

	private void initPaint() {
		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(getTextSize());
		textPaint.setColor(color);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTypeface(getTypeface());

		textPaintOutline = new TextPaint();
		textPaintOutline.setAntiAlias(true);
		textPaintOutline.setTextSize(getTextSize());
		textPaintOutline.setColor(strokeColor);
		textPaintOutline.setStyle(Paint.Style.STROKE);
		textPaintOutline.setTypeface(getTypeface());
		textPaintOutline.setStrokeWidth(strokeWidth);
		if (strokeJoin == null) {
			strokeJoin = Paint.Join.ROUND;
		}
		textPaintOutline.setStrokeJoin(strokeJoin);
		// Before first layout there is no Layout, so alignment stays null until a later initPaint.
		if (getLayout() != null) {
			alignment = getLayout().getAlignment();
		}
	}

	public void setTextString(String text) {
		super.setText(text);
		initPaint();

		this.requestLayout();
		this.invalidate();
		this.forceLayout();
		postInvalidate();
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		this.requestLayout();
		this.invalidate();
		// we need to recreate it because it does not support change of text
		// size
		initPaint();
	}

	@Override
	public void setTextColor(int color) {
		super.setTextColor(color);
		this.color = color;
		this.invalidate();
		initPaint();
	}

	/**
	 * The shadow call is repurposed: radius becomes outline width and color becomes outline color.
	 */
	@Override
	public void setShadowLayer(float radius, float dx, float dy, int color) {
		super.setShadowLayer(radius, dx, dy, color);
		strokeWidth = radius;
		strokeColor = color;
		this.requestLayout();
		this.invalidate();
		initPaint();
	}

	@Override
	public void setTypeface(Typeface tf, int style) {
		super.setTypeface(tf, style);
		this.requestLayout();
		this.invalidate();
		initPaint();
	}

	@Override
	public void setTypeface(Typeface tf) {
		super.setTypeface(tf);
		this.requestLayout();
		this.invalidate();
		initPaint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Outline first so the fill draws on top and covers the inner half of the stroke.
		StaticLayout lc = new StaticLayout(getText(), textPaintOutline, getWidth(), alignment, spacingMult, spacingAdd, includePadding);
		lc.draw(canvas);

		StaticLayout l = new StaticLayout(getText(), textPaint, getWidth(), alignment, spacingMult, spacingAdd, includePadding);
		l.draw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureWidth(widthMeasureSpec);
		StaticLayout staticLayout = new StaticLayout(getText(), textPaintOutline, width, alignment, spacingMult, spacingAdd, includePadding);
		float strokeWidth = this.strokeWidth / 2;
		// Half the stroke is added to the height so the outer edge of the outline on the last line
		// is not clipped.
		setMeasuredDimension(width, (int) (staticLayout.getHeight() + strokeWidth));
	}

	@Override
    public int getBaseline() {
		// Uses the outline layout so the baseline matches what onDraw paints.
		StaticLayout staticLayout = new StaticLayout(getText(), textPaintOutline, this.getWidth(), alignment, spacingMult, spacingAdd, includePadding);
		return staticLayout.getLineBaseline(0); 
    } 

	/**
	 * Determines the width of this view
	 * 
	 * @param measureSpec A measureSpec packed into an int
	 * @return The width of the this view, honoring constraints from measureSpec
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Measure the text
			result = (int) (textPaintOutline.measureText(getText().toString()) + getCompoundPaddingLeft() + getCompoundPaddingRight() + strokeWidth);
			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	/**
	 * Determines the height of this view
	 * 
	 * @param measureSpec A measureSpec packed into an int
	 * @return The height of the view, honoring constraints from measureSpec
	 */
	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Measure the text (beware: ascent is a negative number)
			result = (int) (-textPaintOutline.ascent() + textPaintOutline.descent() + getPaddingTop() + getPaddingBottom() + (strokeWidth * 2 + 1));
			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

}
