/*
 * Shows a reward popup whose children are reached through PopupViewBinding, bound once in
 * onFinishInflate. Tapping the background fires the configured close UiAction on the
 * UiStateManager. The watch and close buttons call the listener passed to setCloseListener.
 * showRewardView decides which icon, amount and loading elements appear, and
 * setButtonWatchAnotherVisible later replaces the spinner with the watch button.
 * scheduleWhenVisible holds one runnable and its delay, checks again on attach and on each focus
 * change, and posts it once when the view is shown and focused.
 */
package com.ixtenix.talkingfriends.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import com.ixtenix.funnetworks.grid.GridManager;
import com.ixtenix.funnetworks.ui.event.ButtonOnActionTouchListener;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.databinding.PopupViewBinding;
import com.ixtenix.talkingfriends.ui.state.UiAction;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;
import com.ixtenix.util.Util;

public class PopupView extends RelativeLayout {

	public boolean isHasAmount() {
		return hasAmount;
	}

	public void setHasAmount(boolean hasAmount) {
		this.hasAmount = hasAmount;
	}

	private PopupViewBinding binding;
	private Typeface customFont;
	/**
	 * This flag is set by setRewardAmount and read only by showRewardView, which can hide the
	 * amount wrapper but never shows it again.
	 */
	private boolean hasAmount;
	private UiStateManager stateManager;
	private UiAction uiActionClose;
	private SearchView.OnCloseListener onCloseListener;

	public PopupView(Context context) {
		super(context);
	}

	public PopupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	protected void init() {
		setOnClickListener(view -> {
			// Both the state manager and the close action must be set, otherwise a background tap
			// does nothing.
			if ((stateManager != null) && (uiActionClose!= null)) {
				stateManager.fireAction(uiActionClose);
			}
		});

		// Binding needs the child views to exist already, which is why init runs from
		// onFinishInflate.
		binding = PopupViewBinding.bind(this);

		// The button text becomes the watch_ad string only when GridManager asks for an ad label;
		// otherwise the text from the layout stays.
		if(GridManager.shouldShowAdLabel(getContext())) {
			binding.buttonWatchAnother.setText(getResources().getString(R.string.watch_ad));
		}
		binding.buttonWatchAnother.setOnTouchListener(new ButtonOnActionTouchListener(){
			@Override
			public void onRelease(View v, MotionEvent event) {
				super.onRelease(v, event);
				TalkingFriendsApplication.getMainActivity().showRewardedVideo();
				// setCloseListener must have been called before either button is released, since
				// the listener is invoked directly.
				onCloseListener.onClose();
			}
		});

		binding.popupDialogButtonClose.setOnTouchListener(new ButtonOnActionTouchListener() {
			@Override
			public void onRelease(View v, MotionEvent event) {
				super.onRelease(v, event);
				onCloseListener.onClose();
			}
		});
	}

	public void showRewardView(boolean isFree, Bitmap icoBitmap) {
		showRewardView(isFree, icoBitmap, false);
	}

	public void showRewardView(boolean isFree, Bitmap icoBitmap, boolean showLoading) {
        // Without a free reward and without a bitmap, both the free text and the icon are hidden.
        // Otherwise the icon shows only when a bitmap is given, and the free text layout keeps
        // whatever visibility it had.
        if (!isFree && (icoBitmap == null)) {
            binding.popupFreeTextLayout.setVisibility(GONE);
            binding.popupAppIcon.setVisibility(GONE);
        }
        else {
            if (icoBitmap != null) {
                binding.popupAppIcon.setVisibility(VISIBLE);
                binding.popupAppIcon.setImageBitmap(icoBitmap);
            }
            else {
                binding.popupAppIcon.setVisibility(GONE);
            }
        }

        if(!isHasAmount()) {
			binding.popupAmountWrapper.setVisibility(GONE);
		}

        binding.popupBubbleLayout.setVisibility(VISIBLE);

		// While loading, the close button and spinner are shown and the watch button and text
		// become INVISIBLE so they keep their space. Otherwise all four are GONE.
		if(showLoading) {
			binding.popupDialogButtonClose.setVisibility(VISIBLE);
			binding.buttonWatchAnother.setVisibility(INVISIBLE);
			binding.popupDialogProgressBar.setVisibility(VISIBLE);
			binding.getMoreFoodTextView.setVisibility(INVISIBLE);
		} else {
			binding.popupDialogButtonClose.setVisibility(GONE);
			binding.buttonWatchAnother.setVisibility(GONE);
			binding.popupDialogProgressBar.setVisibility(GONE);
			binding.getMoreFoodTextView.setVisibility(GONE);
		}
	}
	
	public void hideView() {
		setVisibility(GONE);
	}
	
	public void setCustomFont(String assetsPath) {
		customFont = Typeface.createFromAsset(TalkingFriendsApplication.getMainActivity().getAssets(), assetsPath);
		binding.popupAmount.setTypeface(customFont);
		binding.rewardTypeTextView.setTypeface(customFont);
		binding.getMoreFoodTextView.setTypeface(customFont);
	}
	
	public void setCustomTypeface(Typeface font) {
		binding.popupAmount.setTypeface(font);
		binding.rewardTypeTextView.setTypeface(font);
		binding.getMoreFoodTextView.setTypeface(font);
	}
	
	public void setCustomFont(String font, String style) {	
		Typeface tf = Util.getFont(font, getContext().getAssets());
		Typeface tfb = Util.getFont(style, getContext().getAssets());
		// The first typeface goes to the amount and the second to both labels; nothing changes
		// when the first is null, even if the second loaded.
		if (tf != null) {
			binding.popupAmount.setTypeface(tf);
			binding.rewardTypeTextView.setTypeface(tfb);
			binding.getMoreFoodTextView.setTypeface(tfb);
		}
	}
	
	public void setRewardAmount(String amount) {	
		// A null amount marks the popup as having no amount, which takes effect at the next
		// showRewardView.
		setHasAmount(amount != null);
		binding.popupAmount.setText(amount);
	}
	
	public void setRewardedIconStartSpacerWidth(int width) {
		ViewGroup.LayoutParams lp = binding.rewardIconStartSpacing.getLayoutParams();
		// The existing layout params are changed in place, and setLayoutParams is called again so
		// the new width triggers a relayout.
		lp.width = width;
		binding.rewardIconStartSpacing.setLayoutParams(lp);
	}
	
	public void setRewardIcon(int icoSimpleId) {	
		binding.rewardIcon.setImageDrawable(TalkingFriendsApplication.getMainActivity().getResources().getDrawable(icoSimpleId));
	}
	
	public void setButtonWatchAnotherVisible() {
		Log.d("DebugRewarded","按钮设置为可见");
		binding.buttonWatchAnother.setVisibility(VISIBLE);
		binding.getMoreFoodTextView.setVisibility(VISIBLE);
		// The spinner becomes INVISIBLE, not GONE, so the layout does not shift when the watch
		// button appears.
		binding.popupDialogProgressBar.setVisibility(INVISIBLE);
	}

	public UiStateManager getStateManager() {
		return stateManager;
	}

	public void setStateManager(UiStateManager stateManager) {
		this.stateManager = stateManager;
	}

	public UiAction getUiActionClose() {
		return uiActionClose;
	}

	public void setUiActionClose(UiAction uiActionClose) {
		this.uiActionClose = uiActionClose;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);

		Logger.debug("==1220==", "onWindowFocusChanged = %s", hasWindowFocus);

		// Each focus change updates the flag and retries any pending runnable, so a runnable
		// blocked by missing focus runs once focus returns.
		canRunDelayedCode = hasWindowFocus;
		scheduleDelayedExecution();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		Logger.debug("==1220==", "onAttachedToWindow = %s", hasWindowFocus());

		canRunDelayedCode = hasWindowFocus();
		scheduleDelayedExecution();
	}

	private synchronized void scheduleDelayedExecution() {

		// A zero delay counts as nothing pending, so scheduleWhenVisible(code, 0) never posts the
		// code.
		if (delayInterval == 0) {
			return;
		}

		if (delayedCode == null) {
			return;
		}

		if (!isShown()) {
			return;
		}

		if (!canRunDelayedCode) {
			return;
		}

		// After posting, the pending pair is cleared so the same runnable cannot be posted twice.
		// If any check above fails, the pair stays pending for the next attach or focus change.
		this.postDelayed(delayedCode, delayInterval);

		delayInterval = 0;
		delayedCode = null;
	}

	private Runnable delayedCode;
	private long delayInterval;
	private boolean canRunDelayedCode;

	public void scheduleWhenVisible(Runnable code, long delayMillis) {
		// A new call replaces any runnable not yet posted; one that was already posted is
		// unaffected.
		delayedCode = code;
		delayInterval = delayMillis;

		scheduleDelayedExecution();
	}

	public void setSmallerTextForUnlimited() {
		// getDimension returns pixels, hence the pixel unit for both text views.
		binding.popupAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.style_big_text_size));
		binding.rewardTypeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.style_big_text_size));
	}

	public void setCloseListener(SearchView.OnCloseListener onCloseListener) {
		this.onCloseListener = onCloseListener;
	}
}
