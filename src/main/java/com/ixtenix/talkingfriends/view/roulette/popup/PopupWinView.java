/*
 * Win popup that extends the base popup with a main layout, a currency label and a custom icon
 * slot, looked up in onFinishInflate. init hides the view and, after the next message-loop pass,
 * sizes the main layout to its background's intrinsic width before showing it, so initResources
 * must have set that background by then. The show methods switch between the currency label and
 * the icon. Detaching from the window calls destroy, which leaves the view references null so the
 * other methods can no longer be used.
 */
package com.ixtenix.talkingfriends.view.roulette.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.talkingfriendslib.roulette.R;

public class PopupWinView extends PopupView {
	
	private View mainLayout;
	private TextView popupCurrencyText;
	private ImageView popupCustomIcon;

	public PopupWinView(Context context) {
		super(context);
	}
	
	public PopupWinView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public PopupWinView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	protected void onFinishInflate () {
		super.onFinishInflate();
		
		mainLayout = findViewById(R.id.roulettePopupWinLayout);
		popupText = (TextView)findViewById(R.id.roulettePopupWinText);
		
		// In the layout editor only the main layout and text are looked up, and no listener or
		// sizing task is installed.
		if (!isInEditMode()) {
			init();
			
			popupCustomIcon = (ImageView)findViewById(R.id.roulettePopupWinCustomIcon);
			popupCurrencyText = (TextView)findViewById(R.id.roulettePopupWinCurrencyText);
		}
	}
	
	protected void init() {
		super.init();
		setVisibility(View.INVISIBLE);
		// Posting defers the width change until the current layout work is done, while the view
		// stays invisible.
		post(new Runnable() {
			
			public void run() {
				mainLayout.getLayoutParams().width = mainLayout.getBackground().getIntrinsicWidth();
				mainLayout.requestLayout();
				
				setVisibility(View.VISIBLE);
			}
		});
	}
	
	public void setPopupCurrencyTextTypeface(Typeface typeface) {
		if(typeface != null) {
			popupCurrencyText.setTypeface(typeface);
		}
	}
	
	public void setPopupCurrencyTextColor(int color) {
		if(color != -1) {
			popupCurrencyText.setTextColor(color);
		}
	}
	
	public void initResources(int mainLayoutResource) {
		mainLayout.setBackgroundResource(mainLayoutResource);
	}
	
	public void showCurrencyText(int currencyValue) {
		setPopupCurrencyValue(currencyValue);
		popupCurrencyText.setVisibility(View.VISIBLE);
		popupCustomIcon.setVisibility(View.GONE);
	}
	
	public void showCurrencyTextWithIcon(String currencyValue, int drawableId) {
		popupCurrencyText.setText("" + currencyValue);
		popupCurrencyText.setVisibility(View.VISIBLE);
		// The drawable appears to the right of the text at its intrinsic size; 0 clears the other
		// three sides.
		popupCurrencyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
		popupCustomIcon.setVisibility(View.GONE);
	}
	
	public void showCustomIcon(Bitmap customIcon) {
		popupCustomIcon.setImageBitmap(generateCustomIcon(customIcon));
		popupCurrencyText.setVisibility(View.GONE);
		popupCustomIcon.setVisibility(View.VISIBLE);
	}
	
	public void setPopupCurrencyValue(int currencyValue) {
		popupCurrencyText.setText("" + currencyValue);
	}
	
	private Bitmap generateCustomIcon(Bitmap customIcon) {
		// The mask is decoded and copied to a mutable ARGB_8888 bitmap so that a Canvas can draw
		// on it.
		Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.roulette_popup_addon_mask);
		Bitmap  newBitmap = mask.copy(Bitmap.Config.ARGB_8888, true);

		Canvas canvas = new Canvas(newBitmap);
		Paint paint = new Paint();

		// SRC_IN keeps the icon's pixels only where the mask is opaque, cropping the icon to the
		// mask's shape.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		paint.setFilterBitmap(true);

		Matrix matrix = new Matrix();
		// The icon is stretched to fill the mask: a 200x50 icon on a 100x100 mask gets scale
		// factors 0.5 and 2.0, so its aspect ratio is not kept.
		matrix.setScale((float)newBitmap.getWidth() / customIcon.getWidth(), (float)newBitmap.getHeight() / customIcon.getHeight());

		canvas.drawBitmap(customIcon, matrix, paint);

		Bitmap frame = BitmapFactory.decodeResource(getResources(), R.drawable.roulette_popup_addon_frame);
		canvas.drawBitmap(frame, 0, 0, null);

		return newBitmap;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		destroy();
	}

	public void destroy() {
		popupCurrencyText.setCompoundDrawables(null, null, null, null);
		
		popupCurrencyText.setBackgroundResource(0);
		mainLayout.setBackgroundResource(0);
		popupCustomIcon.setBackgroundResource(0);
		
		mainLayout = null;
		popupCurrencyText = null;
		popupCustomIcon = null;
	}
}
