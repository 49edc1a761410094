/*
 * Builds roulette slice views by inflating a layout chosen from the factory's slice type and the
 * given value, then styles them with resource ids from the helper's config. VALUE slices come from
 * a value-to-resource map. CURRENCY and CUSTOM_ICON both produce currency slices for positive
 * values, and every other case yields an empty slice. Currency slices need
 * setCurrencySlicesPermSet to have been called first.
 */
package com.ixtenix.talkingfriends.view.roulette.slice;

import android.content.Context;
import android.view.View;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.talkingfriends.view.roulette.RouletteViewHelper;
import com.ixtenix.talkingfriendslib.roulette.R;
import com.ixtenix.util.PermutationSet;

public class RouletteSliceFactory {
	
	public static enum RouleteSliceType {
		CURRENCY,
		VALUE,
		CUSTOM_ICON
	}
	
	private RouleteSliceType type;
	private RouletteViewHelper rouletteViewHelper;
	private Context context;
	private PermutationSet<Integer> currencySlicesPermSet;
	
	public RouletteSliceFactory(RouleteSliceType type, RouletteViewHelper rouletteViewHelper, Context context) {
		this.type = type;
		this.rouletteViewHelper = rouletteViewHelper;
		this.context = context;
	}
	
	public RouletteSlice createRouletteSlice(int value) {
		RouletteSlice rouletteSlice;
		
		switch (type) {
			case VALUE: rouletteSlice = createRouletteValueSlice(value);
						break;
			// Both non-VALUE types land here: a value of 25 gives a currency slice, while 0 or -5
			// gives an empty slice.
			default: rouletteSlice = value > 0 ? createRouletteSliceCurrency(value) : createEmptyRouletteSlice();
		}
		
		return rouletteSlice;
	}
	
	private RouletteSliceEmpty createEmptyRouletteSlice() {
		RouletteSliceEmpty sliceEmpty = (RouletteSliceEmpty)View.inflate(context, R.layout.roulette_slice_empty, null);
		sliceEmpty.setBackgroundResource(rouletteViewHelper.getConfig().getSliceEmptyRID());
		
		Preconditions.checkNotNull(sliceEmpty, "sliceEmpty is null");
		
		return sliceEmpty;
	}
	
	private RouletteSliceCurrency createRouletteSliceCurrency(int value) {
		RouletteSliceCurrency rouletteSlice = (RouletteSliceCurrency)View.inflate(context, R.layout.roulette_slice_currency, null);
		rouletteSlice.setBackgroundResource(rouletteViewHelper.getConfig().getSliceCurrencyRID());
		// Each currency slice takes its slice bitmap id from the shared permutation set.
		rouletteSlice.setSliceBitmapRID(currencySlicesPermSet.get());
		
		rouletteSlice.setSliceValue(value);
		
		return rouletteSlice;
	}
	
	private RouletteSlice createRouletteValueSlice(int value) {
		Integer sliceRid = rouletteViewHelper.getConfig().getValueToSliceRIdMap().get(value);
		
		RouletteSlice rouletteSlice;
		
		// A value slice needs a non-zero amount and an entry in the map: with only 50 mapped, 50
		// gets a value slice, while 7 and 0 get empty ones.
		if(value != 0 && sliceRid != null) {
			RouletteValueSlice rouleteValueSlice = (RouletteValueSlice)View.inflate(context, R.layout.roulette_value_slice, null);
			rouleteValueSlice.setValue(value);
			rouleteValueSlice.setBackgroundResource(sliceRid);
			rouleteValueSlice.setSliceBitmapRID(sliceRid);
			rouletteSlice = rouleteValueSlice;
		} else {
			rouletteSlice = createEmptyRouletteSlice();
		}
		
		return rouletteSlice;
	}
	
	public void setCurrencySlicesPermSet(PermutationSet<Integer> currencySlicesPermSet) {
		this.currencySlicesPermSet = currencySlicesPermSet;
	}
	

}
