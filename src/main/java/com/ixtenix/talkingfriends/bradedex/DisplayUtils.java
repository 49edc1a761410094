package com.ixtenix.talkingfriends.bradedex;

import android.content.Context;

/**
 * Sizes for the views the limit notices build in code.
 */
public class DisplayUtils {

	private DisplayUtils() {
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which gives 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
