/*
 * Draws the brushing countdown meter: a background bitmap set as the image, a progress strip that
 * widens as time passes, an m:ss readout and a spinner that turns in steps each second. init loads
 * resources, part of them deferred to the UI handler. updateProgress stores the latest times and
 * requests a redraw, and destroy drops the resources and cancels pending deferred work.
 */
package com.ixtenix.talkingginger.toothbrush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingginger.Main;
import com.ixtenix.talkinggingerfree.R;

import java.util.Locale;

public class ToothbrushTimerProgressBar extends ImageView {

	private Bitmap meterProgressBitmap;

	private long totalBrushingTimeMs;

	private long currentBrushingTimeRemainingMs;

	private Bitmap indentBitmap;
	private Bitmap meterBackgroundBitmap;
	private Rect src;
	private Rect dst;
	private Paint tickerPaint;
	private Bitmap meterSecondsSpinnerBitmap;
	private Paint textPaint;
	private float textSize;
	private Typeface clockTypeface;
	private boolean destroyed;

	public ToothbrushTimerProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ToothbrushTimerProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ToothbrushTimerProgressBar(Context context) {
		super(context);
	}

	public void init() {
		final Main mainActivity = (Main) TalkingFriendsApplication.getMainActivity();
		final ImageView fadeShade = (ImageView) mainActivity.getSceneManager().getToothbrushTimerScene().getScene().findViewById(R.id.fadeBottomImageView);
		destroyed = false;

		//Set size of fade out shade none-scalable
		mainActivity.getUiHandler().post(new Runnable() {
			@Override
			public void run() {
				if(destroyed) {
					return;
				}

				ViewGroup.LayoutParams p = fadeShade.getLayoutParams();
				p.height = getHeight();
				fadeShade.setLayoutParams(p);

				meterProgressBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.meter_progress);
				meterSecondsSpinnerBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.meter_seconds_spinner);
				indentBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.meter_indent);
			}
		});

		meterBackgroundBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.meter_bg);

		setImageBitmap(meterBackgroundBitmap);

		tickerPaint = new Paint();
		tickerPaint.setFilterBitmap(true);

		try {
			clockTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/DS-DIGIB.ttf");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Text size follows the background height, e.g. 140 px gives 40.
		textSize = meterBackgroundBitmap.getHeight() / 3.5f;
		textPaint = new Paint();
		if(clockTypeface != null) {
			textPaint.setTypeface(clockTypeface);
		}
		textPaint.setTextSize(textSize);
		textPaint.setColor(0xff118800);

		src = new Rect();
		dst = new Rect();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (meterProgressBitmap == null) {
			return;
		}

		// Fraction of the session elapsed, e.g. total 120000 and remaining 30000 give 0.75.
		float progressFactor = (float)(totalBrushingTimeMs - currentBrushingTimeRemainingMs) / totalBrushingTimeMs;

		src.left = 0;
		src.right = (int) ((float) meterProgressBitmap.getWidth() * progressFactor);
		src.bottom = meterProgressBitmap.getHeight();
		src.top = 0;

		//Progress bar is drawn differently than destination was calculated
		//DIFF x bitmap size, x tooth beginning
		float diff = getWidth() - meterBackgroundBitmap.getWidth();
		float toothBegin = indentBitmap.getWidth();

		dst.left = (int) (toothBegin + diff);
		// The strip starts after the indent plus the width difference and is widened by that
		// difference, e.g. view 420, background 400, indent 30 and src.right 300 give dst 50 to
		// 370.
		dst.right = dst.left + (int) (src.right + diff);
		dst.bottom = src.bottom;
		dst.top = 0;

		canvas.drawBitmap(meterProgressBitmap, src, dst, null);

		// Draw ticker
		long tempTime = currentBrushingTimeRemainingMs + 1000;
		// Adding a second and capping at the total rounds the readout up, so 30400 ms left shows
		// 0:31 and a full 120000 shows 2:00 rather than 2:01.
		String timeText = convertMsToString(tempTime > totalBrushingTimeMs ? totalBrushingTimeMs : tempTime);
		canvas.drawText(timeText, meterSecondsSpinnerBitmap.getWidth() / 4.8f, meterSecondsSpinnerBitmap.getHeight() / 2 + textSize / 4, textPaint);

		// Whole seconds left modulo 4 pick one of four 90 degree steps, offset by 22.5, e.g. 30400
		// gives index 2 and -202.5 degrees about the spinner centre.
		int rotateIndex = (int) (currentBrushingTimeRemainingMs / 1000) % 4;

		Matrix matrix = new Matrix();
		matrix.postRotate((-90f * rotateIndex) - 22.5f, meterSecondsSpinnerBitmap.getWidth() / 2, meterSecondsSpinnerBitmap.getHeight() / 2);
		canvas.drawBitmap(meterSecondsSpinnerBitmap, matrix, tickerPaint);
	}

	private String convertMsToString(long timeMs) {
		// Minutes are unpadded and seconds padded to two digits, e.g. 125000 gives 2:05.
		return String.format(Locale.US, "%1d:%02d", timeMs / (60 * 1000), (timeMs % (60 * 1000)) / 1000);
	}

	public void updateProgress(long totalBrushingTimeMs, long currentBrushingTimeRemainingMs) {
		this.totalBrushingTimeMs = totalBrushingTimeMs;
		this.currentBrushingTimeRemainingMs = currentBrushingTimeRemainingMs;

		invalidate();
	}

	public void destroy() {
		// Setting the flag first makes a still pending runnable from init skip its work, and the
		// cleared progress bitmap makes onDraw return early until init runs again.
		destroyed = true;

		setImageBitmap(null);

		meterBackgroundBitmap = null;
		meterProgressBitmap = null;
		meterSecondsSpinnerBitmap = null;
		indentBitmap = null;
		clockTypeface = null;
		tickerPaint = null;
		textPaint = null;
		src = null;
		dst = null;
	}

}
