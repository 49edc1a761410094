/*
 * Builds a progress-bar image by compositing three drawable bitmaps and showing the result in a
 * child ImageView, or hides that image in favour of an indeterminate spinner. After inflation,
 * init must be called with the Resources and three drawable ids before the bar can draw.
 * updateProgress decodes and caches the bitmaps, slides the fill by the current percentage, clips
 * it with the mask and draws the top layer over it. setPercentage stores a new value and redraws,
 * subject to throttling. hideView drops the cached bitmaps, so the next showView decodes them
 * again.
 */
package com.ixtenix.talkingfriends.gui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtenix.talkingfriends.R;

public class O7ProgressBar extends LinearLayout {

	private ProgressBar indeterminateProgressBar;

	private static final int START_AT_THE_MIDDLE_CONST_FALSE = 1;
	private static final int START_AT_THE_MIDDLE_CONST_TRUE = 2;

	private Bitmap progressBarTopLayerBitmap;
	private Bitmap progressBarBitmap;
	private Bitmap progressBarMaskBitmap;

	private Resources resources;

	private double percentage = 0;
	private final boolean startAtTheMiddle = false;

	private long lastUpdateTime;
	/**
	 * Negative means no throttling: the elapsed time since the last update is never below -1
	 * unless the clock moves backwards.
	 */
	private int updateEveryMs = -1;

	private int rIdProgressBarTopLayer, rIdProgressBar, rIdProgressBarMask;

	private ImageView progressBarImage;

	private TextView progressText;

	public O7ProgressBar(Context context) {
		super(context);
	}

	public O7ProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		progressText = (TextView) findViewById(R.id.o7ProgressBarText);
		progressBarImage = (ImageView) findViewById(R.id.o7ProgressBarImage);
		indeterminateProgressBar = (ProgressBar) findViewById(R.id.o7ProgressBarIndeterminateProgressBar);

		// Only in the layout editor's preview mode, this sets a sample value of 50.
		if (isInEditMode()) {
			setPercentage(50);
		}

	}

	public void init(Resources resources, int rIdProgressBarTopLayer, int rIdProgressBar, int rIdProgressBarMask) {
		this.resources = resources;
		this.rIdProgressBarTopLayer = rIdProgressBarTopLayer;
		this.rIdProgressBar = rIdProgressBar;
		this.rIdProgressBarMask = rIdProgressBarMask;

		showProgressBar();
		updateProgress();
	}

	public void updateProgress() {
		// The three decodes are lazy and cached; if any decode yields null, the method returns and
		// the ImageView keeps its previous image.
		if (progressBarTopLayerBitmap == null) {
			progressBarTopLayerBitmap = BitmapFactory.decodeResource(resources, rIdProgressBarTopLayer);
			if (progressBarTopLayerBitmap == null) {
				return;
			}
		}
		if (progressBarBitmap == null) {
			progressBarBitmap = BitmapFactory.decodeResource(resources, rIdProgressBar);
			if (progressBarBitmap == null) {
				return;
			}
		}
		if (progressBarMaskBitmap == null) {
			progressBarMaskBitmap = BitmapFactory.decodeResource(resources, rIdProgressBarMask);
			if (progressBarMaskBitmap == null) {
				return;
			}
		}

		// A fresh ARGB_8888 canvas the size of the top layer is made on every call, because the
		// mask step below needs an alpha channel.
		Bitmap rez = Bitmap.createBitmap(progressBarTopLayerBitmap.getWidth(), progressBarTopLayerBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas tempCanvas = new Canvas(rez);

		float xt;
		if (!startAtTheMiddle) {
			// The fill slides left by the unfilled share of the width difference: with a 300 px
			// fill on a 200 px canvas, 25% gives (300-200)*(0.25-1) = -75, 100% gives 0 and 0%
			// gives -100.
			xt = (float) ((progressBarBitmap.getWidth() - tempCanvas.getWidth()) * ((percentage / 100) - 1.0));
		} else {
			xt = 0.0f;
		}
		tempCanvas.drawBitmap(progressBarBitmap, xt, 0, null);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// DST_IN keeps the already drawn fill only where the mask is opaque, scaling the fill's
		// alpha by the mask's alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		tempCanvas.drawBitmap(progressBarMaskBitmap, 0, 0, paint);
		// The top layer is drawn without the mask paint, so it always appears in full over the
		// clipped fill.
		tempCanvas.drawBitmap(progressBarTopLayerBitmap, 0, 0, null);

		progressBarImage.setImageBitmap(rez);
	}

	public void showView() {
		updateProgress();
		setVisibility(VISIBLE);
	}

	public void hideView() {
		setVisibility(GONE);
		// Releasing the image and the cached bitmaps frees their memory; the Resources and ids
		// from init are kept so updateProgress can decode them again.
		progressBarImage.setImageDrawable(null);

		progressBarTopLayerBitmap = null;
		progressBarBitmap = null;
		progressBarMaskBitmap = null;
	}

	public void showProgressBar() {
		progressBarImage.setVisibility(VISIBLE);
		indeterminateProgressBar.setVisibility(GONE);
	}

	public void showIndeterminateProgressBar() {
		progressBarImage.setVisibility(GONE);
		indeterminateProgressBar.setVisibility(VISIBLE);
	}

	public void setProgressText(String txt) {
		progressText.setText(txt);
	}

	public void setProgressText(int stringId) {
		progressText.setText(stringId);

	}

	/**
	 * The value is applied in density-independent pixels.
	 */
	public void setProgressTextSizeInDp(int sp) {
		progressText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp);
	}

	public void setPercentage(double percentage) {
		// An unchanged value returns before the timestamp is read, so repeats do not restart the
		// throttle window.
		if (this.percentage == percentage) {
			return;
		}

		long currentTime = System.currentTimeMillis();

		// With updateEveryMs 100, a last update at 1000 ms and a call at 1050 ms, the difference
		// of 50 is below 100 and the call returns. The value is dropped rather than deferred, so
		// the caller must send it again later.
		if (currentTime - lastUpdateTime < updateEveryMs) {
			return;
		}

		lastUpdateTime = currentTime;
		this.percentage = percentage;
		updateProgress();
	}

	public double getPercentage() {
		return this.percentage;
	}

	public int getUpdateEveryMs() {
		return updateEveryMs;
	}

	public void setUpdateEveryMs(int updateEveryMs) {
		this.updateEveryMs = updateEveryMs;
	}

	public TextView getProgressText() {
		return progressText;
	}
}
