/*
 * An edit text drawn through a transform matrix, with touch points mapped back through the inverse
 * so they land on the text as drawn. A back key that arrives before the input method cancels the
 * attached CancelableActivity.
 */
package com.ixtenix.talkingfriends.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.ixtenix.talkingfriends.activity.CancelableActivity;

public class O7EditText extends EditText implements O7Button {
	
	private static final String TAG = O7EditText.class.getName();
	
	private CancelableActivity photo;
	
	private Matrix mForward = new Matrix();
	private Matrix mReverse = new Matrix();
	public Matrix scale = new Matrix();
	
	public O7EditText(Context context) {
		this(context, null);
	}
	
	public O7EditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
		
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			photo.cancel();
			// Returning true consumes the back key, so the input method does not handle it.
			return true;
		}
		
		return false;
	}
	
	@Override
	public void setPhoto(CancelableActivity photo) {
		this.photo = photo;
	}
	
	@Override
	public Matrix getMatrix() {
		return mForward;
	}
	
	/**
	 * Must run after mForward changes, because touch mapping reads only mReverse, the cached
	 * inverse.
	 */
	public void applyMatrix() {
		mForward.invert(mReverse);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.concat(mForward);
		canvas.concat(scale);
		super.onDraw(canvas);
		canvas.restore();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		float[] f = new float[] { event.getX(),	event.getY() };
		mReverse.mapPoints(f);
		event.setLocation(f[0], f[1]);
		
		return super.dispatchTouchEvent(event);
	}
}
