/*
 * Header bar for wardrobe screens that switches between a title mode and a gold-coin balance mode,
 * and turns button releases into wardrobe actions sent to a UI state manager. Child views are
 * looked up in onFinishInflate, and init must come after it, because init reads the status view's
 * padding and attaches the listeners. The close button's action depends on the mode: showing the
 * balance sets it to BACK, and hiding the balance sets it to CLOSE. Activation toggles the enabled
 * state, which each button handler checks before it fires.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.offers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.funnetworks.ui.event.ActivateListener;
import com.ixtenix.funnetworks.ui.event.ButtonOnActionTouchListener;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.R;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.WardrobeAction;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;

import java.text.NumberFormat;

public class WardrobeHeaderView extends RelativeLayout implements ActivateListener {

	private View priceLineLayout;
	private View priceLineStatus;
	private View  spacerView;
	private ImageView closeButton;
	private ImageView backButton;
	private TextView currentGoldCoinsBalance;
	private TextView headerText;
	private TextView buttonGetMore;
	/**
	 * Read by the close button at release time, so a mode switch made after init changes what that
	 * button sends.
	 */
	private WardrobeAction closeAction = WardrobeAction.BACK;
	
	/**
	 * The status view's original padding, saved by init so that showButtonGetMore can add an
	 * offset to the right padding without the padding growing on each call.
	 */
	private int priceLineStatusPaddingLeft;
	private int priceLineStatusPaddingTop;
	private int priceLineStatusPaddingRight;
	private int priceLineStatusPaddingBottom;
	
	public WardrobeHeaderView(Context context) {
		super(context);
	}

	public WardrobeHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WardrobeHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		headerText = (TextView) findViewById(R.id.wardrobeHeaderText);
		priceLineLayout = findViewById(R.id.wardrobeHeaderCurrencyLayout);
		priceLineStatus = findViewById(R.id.wardrobeHeaderCurrencyStatus);
		currentGoldCoinsBalance = (TextView) findViewById(R.id.wardrobeHeaderCurrencyTextCurrentAmount);
		buttonGetMore = (TextView) findViewById(R.id.wardrobeHeaderButtonGetMore);
		closeButton = (ImageView) findViewById(R.id.wardrobeHeaderCloseButton);
		backButton = (ImageView) findViewById(R.id.wardrobeHeaderBackButton);
		spacerView = findViewById(R.id.wardrobeSpacer);
		// In the layout editor only, show a sample balance so the preview isn't empty.
		if(isInEditMode()) {
			showCurrentGoldCoinsBalance(true);
			currentGoldCoinsBalance.setText("150.000.000");
		}
	}
	
	public void init(final UiStateManager stateManager) {
		// Must run after onFinishInflate, because priceLineStatus is null until then.
		priceLineStatusPaddingBottom = priceLineStatus.getPaddingBottom();
		priceLineStatusPaddingLeft = priceLineStatus.getPaddingLeft();
		priceLineStatusPaddingRight = priceLineStatus.getPaddingRight();
		priceLineStatusPaddingTop = priceLineStatus.getPaddingTop();
		
		findViewById(R.id.wardrobeHeaderTopBar).setOnTouchListener((view, event) -> {
			/*
        Preventing touch events on top area passing through to bottom by returning true even if it does nothing, but so that it won't trigger onTouch listeners of other views behind
         */
			return true;
		});
		closeButton.setOnTouchListener(new ButtonOnActionTouchListener() {
			@Override
			public void onRelease(View view, MotionEvent event) {
				super.onRelease(view, event);
				if (!WardrobeHeaderView.this.isEnabled()) //Prevents 'double tapping' effect (click done + click again before state change)
					return;
				stateManager.fireAction(closeAction);
			}
		});

		backButton.setOnTouchListener(new ButtonOnActionTouchListener() {
			@Override
			public void onRelease(View view, MotionEvent event) {
				super.onRelease(view, event);
				if (!WardrobeHeaderView.this.isEnabled()) //Prevents 'double tapping' effect (click done + click again before state change)
					return;
				stateManager.fireAction(WardrobeAction.BACK);
			}
		});

		buttonGetMore.setOnTouchListener(new ButtonOnActionTouchListener() {
			@Override
			public void onRelease(View view, MotionEvent event) {
				super.onRelease(view, event);
				// The same enabled check as the other buttons, so releases while deactivated are
				// ignored.
				if (!WardrobeHeaderView.this.isEnabled())
					return;

				stateManager.fireAction(WardrobeAction.OPEN_BUY_GC);
			}
		});
	}

	@Override
	public void onActivate() {
		setEnabled(true);
	}

	@Override
	public void onDeactivate() {
		setEnabled(false);
	}

	public void setHeaderText(String category) {
		headerText.setText(category);
	}

	public void setCurrentGoldCoinsBalance(int currentGC) {		
		// Uses the default locale's digit grouping; for example, 1500000 shows as 1,500,000 in an
		// English locale.
		currentGoldCoinsBalance.setText(NumberFormat.getInstance().format(currentGC));
	}
	
	private void hideBackButton() {
		backButton.setVisibility(GONE);
	}

	public void showCloseButton() {
		closeButton.setVisibility(VISIBLE);		
	}

	public void hideCloseButton() {		
		closeButton.setVisibility(GONE);		
	}
	
	public void hideCurrencyLayout() {
		priceLineLayout.setVisibility(GONE);
	}

	public void showHeaderText() {
		spacerView.setVisibility(GONE);
		headerText.setVisibility(VISIBLE);
	    // INVISIBLE, unlike GONE, keeps the back button's space in the layout, while the spacer is
	    // removed entirely.
	    backButton.setVisibility(INVISIBLE);
	}
	
	/**
	 * Passing false also restores the status padding to the values saved in init.
	 */
	public void showCurrentGoldCoinsBalance(boolean showGetMoreButton) {
		closeAction = WardrobeAction.BACK;
		hideBackButton();
		headerText.setVisibility(GONE);
		priceLineLayout.setVisibility(VISIBLE);
		showButtonGetMore(showGetMoreButton);
	}
	
	public void hideCurrentGoldCoinsBalance() {
		closeAction = WardrobeAction.CLOSE;
		priceLineLayout.setVisibility(GONE);
		headerText.setVisibility(VISIBLE);
	}

	private void showButtonGetMore(boolean showGetMoreButton) {
		if(showGetMoreButton) {
			buttonGetMore.setVisibility(VISIBLE);
			
			// The button is pulled left by half its background width so that it overlaps the
			// status view. The same amount is added to the status view's right padding so its
			// content isn't covered. For example, a 60 px background gives a leftMargin of -30 and
			// 30 px of extra padding.
			int buttonOffset = buttonGetMore.getBackground().getIntrinsicWidth() / 2;
			LayoutParams layoutParams = (LayoutParams) buttonGetMore.getLayoutParams();
			layoutParams.leftMargin = -buttonOffset;
			
			priceLineStatus.setPadding(priceLineStatusPaddingLeft, priceLineStatusPaddingTop, 
					priceLineStatusPaddingRight+buttonOffset, priceLineStatusPaddingBottom);
		} else {
			buttonGetMore.setVisibility(GONE);		
			// Restores the padding saved in init; if init has not run, all four saved values are
			// still 0.
			priceLineStatus.setPadding(priceLineStatusPaddingLeft, priceLineStatusPaddingTop, 
					priceLineStatusPaddingRight, priceLineStatusPaddingBottom);
		}
	}

	public void setPriceLineClickable(boolean clickable) {
		priceLineLayout.setClickable(clickable);
	}
}
