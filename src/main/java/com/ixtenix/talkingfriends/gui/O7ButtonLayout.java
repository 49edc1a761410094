/*
 * Lays children out in one row from the left edge, each sized as the first child was measured,
 * with equal gaps so the last child ends at the right edge.
 */
package com.ixtenix.talkingfriends.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class O7ButtonLayout extends RelativeLayout {
	
	@SuppressWarnings("unused")
	private static final String TAG = O7ButtonLayout.class.getName();
	
	public O7ButtonLayout(Context context) {
		super(context);
	}
	
	public O7ButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
				
		if (!changed) {
			return;
		}
		
		int count = getChildCount();
		
		float width = 0;
		float height = 0;
		float offset = 0;
				
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
						
			if (width == 0) {
				width = child.getMeasuredWidth();
				height = child.getMeasuredHeight();				
				// The gap is the free width shared over count - 1 spaces. For example, width 300
				// with three 60-px children gives (300 - 180) / 2 = 60, so the lefts are 0, 120
				// and 240.
				offset = (r - l - width * count) / (count - 1);
			}
			
			int c = (int) (i * (width + offset));
			
			child.layout(c, 0, (int) (c + width), (int) height);
		}

	}
}
