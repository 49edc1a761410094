/*
 * List row for a wardrobe offer. On every measure pass, its promo icon is resized to fit inside
 * the frame drawn by its container's background, and its enabled state follows activation.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.offers.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtenix.funnetworks.ui.event.ActivateListener;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.R;

public class WardrobeOfferItemView extends LinearLayout implements ActivateListener {

	/**
	 * Reused as the output of getPadding on each measure pass, so no new Rect is made per pass.
	 */
	private final Rect framePadding = new Rect();
	private ViewGroup wardrobeOffersItemPromoImageLayout;
	private ImageView iconView;

	public WardrobeOfferItemView(Context context) {
		super(context);
	}

	public WardrobeOfferItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		wardrobeOffersItemPromoImageLayout = (ViewGroup) findViewById(R.id.wardrobeOffersItemPromoImageLayout);

		iconView = (ImageView) findViewById(R.id.wardrobeOffersItemPromoImage);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Size the icon to the frame background minus the frame's padding.
		wardrobeOffersItemPromoImageLayout.getBackground().getPadding(framePadding);

		// The icon size is the background's intrinsic size minus its padding; for example, a 120
		// px wide frame with 10 px padding on each side leaves a 100 px wide icon.
		int width = wardrobeOffersItemPromoImageLayout.getBackground().getIntrinsicWidth() - framePadding.left - framePadding.right;
		int height = wardrobeOffersItemPromoImageLayout.getBackground().getIntrinsicHeight() - framePadding.top - framePadding.bottom;
		iconView.getLayoutParams().width = width;
		iconView.getLayoutParams().height = height;

		// The layout params are set before super.onMeasure so that this same pass already measures
		// the icon at its new size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onActivate() {
		setEnabled(true);
	}

	@Override
	public void onDeactivate() {
		setEnabled(false);
	}
}
