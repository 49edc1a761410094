package com.ixtenix.talkingfriends.bradedex;

import android.graphics.drawable.GradientDrawable;

/**
 * A solid colour with its own radius at each corner (top left, top right, bottom right, bottom
 * left).
 */
public class RoundedBackground extends GradientDrawable {

	public RoundedBackground(int color, float topLeft, float topRight, float bottomRight, float bottomLeft) {
		setShape(RECTANGLE);
		setColor(color);
		// GradientDrawable takes eight values, an x and a y radius for each corner, in the order
		// top left, top right, bottom right, bottom left.
		setCornerRadii(new float[] {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
	}
}
