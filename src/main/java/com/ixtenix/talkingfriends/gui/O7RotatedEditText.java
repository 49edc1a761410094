/*
 * Wraps an EditText so that the Back key is caught before the input method sees it. The key is
 * passed on as cancel() on the CancelableActivity given through setPhoto. setPhoto must be called
 * before any Back event arrives, because the handler calls the activity directly.
 */
package com.ixtenix.talkingfriends.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.ixtenix.talkingfriends.activity.CancelableActivity;

public class O7RotatedEditText extends EditText implements O7Button {
	private static final String TAG = O7RotatedEditText.class.getName();

	public O7RotatedEditText(Context context) {
		this(context, null);
	}

	/**
	 * View from XML.
	 */
	public O7RotatedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			this.photo.cancel();
			// Returning true consumes Back so the input method does not handle it. Other keys
			// return false and dispatch continues as usual.
			return true;
		}
		return false;
	}

	private CancelableActivity photo;

	@Override
	public void setPhoto(CancelableActivity photo) {
		this.photo = photo;
	}

}
