/*
 * Roulette slice that shows its currency amount as digit bitmaps through an O7CustomNumbersView
 * found in the inflated layout. onFinishInflate configures that view, and setSliceValue both
 * stores the amount and redraws it, so the setter needs the view to be inflated first.
 */
package com.ixtenix.talkingfriends.view.roulette.slice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixtenix.talkingfriends.view.roulette.view.O7CustomNumbersView;
import com.ixtenix.talkingfriendslib.roulette.R;

public class RouletteSliceCurrency extends RouletteSlice {
	
	private int sliceValue = -1;
	private O7CustomNumbersView numbersView;
	private int currencyIcon;
	/**
	 * Digit drawables in order from 0 to 9, so each entry's index matches the digit it draws.
	 */
	private int[] numbersRIDs = {
			R.drawable.roulette_num_0,
			R.drawable.roulette_num_1,
			R.drawable.roulette_num_2,
			R.drawable.roulette_num_3,
			R.drawable.roulette_num_4,
			R.drawable.roulette_num_5,
			R.drawable.roulette_num_6,
			R.drawable.roulette_num_7,
			R.drawable.roulette_num_8,
			R.drawable.roulette_num_9};
	
	public RouletteSliceCurrency(Context context) {
		super(context);
	}
	
	public RouletteSliceCurrency(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public RouletteSliceCurrency(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	protected void onFinishInflate () {
		super.onFinishInflate();
		init();
	}
	
	private void init() {
		numbersView = (O7CustomNumbersView)findViewById(R.id.sliceCurrencyValue);
		numbersView.setOrientation(LinearLayout.VERTICAL);
		numbersView.setBitmapNumberRIDs(numbersRIDs);
		// The view shows 9 until setSliceValue supplies the real amount.
		numbersView.setNumber(9l);
	}
	
	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer(super.toString() + "\n")
				.append("sliceValue = " + sliceValue);
		return buff.toString();
	}
	
	public int getSliceValue() {
		return sliceValue;
	}
	public void setSliceValue(int sliceValue) {
		this.sliceValue = sliceValue;
		numbersView.setNumber(sliceValue);
	}

	public int getCurrencyIcon() {
		return currencyIcon;
	}

	public void setCurrencyIcon(int currencyIcon) {
		this.currencyIcon = currencyIcon;
	}

	public int[] getNumbersRIDs() {
		return numbersRIDs;
	}

	/**
	 * Only the field changes; setBitmapNumberRIDs is not called again, so an already inflated view
	 * keeps the array passed in init.
	 */
	public void setNumbersRIDs(int[] numbersRIDs) {
		this.numbersRIDs = numbersRIDs;
	}
}
