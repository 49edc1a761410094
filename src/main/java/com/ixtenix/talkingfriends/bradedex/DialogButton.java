package com.ixtenix.talkingfriends.bradedex;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A button of the limit notices: white text on a rounded coloured plate.
 */
public class DialogButton extends TextView {

	public DialogButton(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		// 16 sp, as setTextSize without a unit takes scaled pixels.
		setTextSize(16);
		// 20 dp in pixels, e.g. 40 px at density 2, the same on all four corners.
		float radius = DisplayUtils.dpToPx(context, 20);
		setBackground(new RoundedBackground(Color.parseColor("#ff3f8ef0"), radius, radius, radius, radius));
	}
}
