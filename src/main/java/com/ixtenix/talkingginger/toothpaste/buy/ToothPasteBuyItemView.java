/*
 * Shows one toothpaste pack as a touchable row and turns a release on that row into a purchase
 * action. init must run once before updateView, because it looks up the child views that
 * updateView writes to. It also installs the touch listener, which reads the item stored by the
 * latest updateView. A release on an enabled row may first open a dialog through
 * MainProxy.checkAndOpenDialog and stop there; otherwise it fires BUY_GC_ITEM with the item to the
 * UiStateManager given to init. onActivate and onDeactivate set the enabled flag that the release
 * handler checks.
 */
package com.ixtenix.talkingginger.toothpaste.buy;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.funnetworks.ui.event.ActivateListener;
import com.ixtenix.funnetworks.ui.event.ButtonOnActionTouchListener;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.WardrobeAction;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;
import com.ixtenix.talkingginger.toothpaste.ToothPastePack;
import com.ixtenix.talkinggingerfree.R;

import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToothPasteBuyItemView extends RelativeLayout implements ActivateListener {

	/**
	 * Guards init so the view lookups and the touch listener are set up only once, however often
	 * init is called.
	 */
	private boolean init = false;
	private ImageView icon;
	private TextView priceText;
	private ImageView numberIcon;
	private TextView amountText;
	private TextView captionText;
	private ImageView adLabel;
	private ToothPasteBuyItem buyItem;

	public ToothPasteBuyItemView(Context context) {
		super(context);
	}

	public ToothPasteBuyItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ToothPasteBuyItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// In edit mode init runs with a null state manager, so the child views are resolved for
		// layout rendering.
		if(isInEditMode()) {
			init(null);
		}
	}

	public void init(final UiStateManager stateManager) {
		if(init) {
			return;
		}
		init = true;
		
		icon = (ImageView) findViewById(R.id.toothPasteBuyItemIcon);
		priceText = (TextView) findViewById(R.id.toothPasteBuyItemPrice);
		amountText = (TextView) findViewById(R.id.toothPasteBuyItemNumber);
		captionText = (TextView) findViewById(R.id.toothPasteBuyItemCaption);
		numberIcon = (ImageView) findViewById(R.id.toothPasteBuyItemNumberIcon);
		adLabel = (ImageView) findViewById(R.id.toothPasteBuyItemAdLabel);
		
		// The listener captures stateManager but reads buyItem only at release time, so the latest
		// updateView decides which item is bought.
		this.setOnTouchListener(new ButtonOnActionTouchListener(true, Color.LTGRAY) {

			@Override
			public void onRelease(View view, MotionEvent event) {
				super.onRelease(view, event);
				// After onDeactivate the release still gets the superclass handling but buys
				// nothing.
				if(!ToothPasteBuyItemView.this.isEnabled()) {
					return;
				}
				final ToothPastePack pack = buyItem.getPack();
				switch (pack) {
				
				case OFFERWALL:
				case FACEBOOK_LIKE:
					// A non-null result from checkAndOpenDialog ends the release here and no
					// BUY_GC_ITEM is fired.
					if(((MainProxy) ToothPasteBuyItemView.this.getContext()).checkAndOpenDialog(-9) != null) {
						return;
					}
					break;
				case MEDIUM:
				case SMALL:
				case BIG:
				case INFINITY:
				case UNLOCK:
					if(((MainProxy) ToothPasteBuyItemView.this.getContext()).checkAndOpenDialog(-11) != null) {
						return;
					}
					// The second check runs only when the first returned null.
					if(((MainProxy) ToothPasteBuyItemView.this.getContext()).checkAndOpenDialog(-14) != null) {
						return;
					}
					break;
				// Other packs, such as OFFER, CLIP and DAILY_REMINDER, skip the dialog checks and
				// fire directly.
				default:
					break;
				
				}
				stateManager.fireAction(WardrobeAction.BUY_GC_ITEM, buyItem);
			}

		});
	}

	public void updateView(ToothPasteBuyItem data) {
		buyItem = data;
		String price = data.getPrice();
		if(price == null) {
			priceText.setText(R.string.watch_ad);
		} else {
			priceText.setText(price);
		}
		Integer amount = data.getAmount();
		// A null amount leaves amountText with whatever it held before.
		if(amount != null) {
			amountText.setText(NumberFormat.getInstance().format(amount));
		}
		String text = data.getAmountText();
		// Each run of digits is reformatted with locale grouping, so "1500 tubes" becomes "1,500
		// tubes" in an English locale. If a run does not fit in an int, parseInt throws and the
		// raw text is shown instead.
		if(text != null) {
			try {
				StringBuffer buf = new StringBuffer();
				Pattern p = Pattern.compile("\\d+");
				Matcher m = p.matcher(text);
				while(m.find()) {
					m.appendReplacement(buf, NumberFormat.getInstance().format(Integer.parseInt(m.group())));
				}
				m.appendTail(buf);
				text = buf.toString();
				amountText.setText(text);
			} catch (Exception e) {
				amountText.setText(text);
			}
		}
		// The number icon is reset on every call because only UNLOCK hides it.
		numberIcon.setVisibility(View.VISIBLE);
		ToothPastePack pack = data.getPack();
		adLabel.setVisibility(View.GONE);
		// The switch runs after the amount text is set, so its cases can overwrite it. For
		// example, OFFERWALL with amount 300 shows "300+", OFFER always shows "1+", and
		// DAILY_REMINDER with 5 shows "5/" followed by the day string.
		switch (pack) {
			case FACEBOOK_LIKE:
				icon.setImageResource(R.drawable.wardrobe_buy_gc_fb_like_icon);
				break;
			case OFFERWALL:
				icon.setImageResource(R.drawable.toothpaste_purchase_offer_wall);
				amountText.setText(NumberFormat.getInstance().format(amount) + "+");
				break;
			case SMALL:
				icon.setImageResource(R.drawable.toothpaste_purchase_small);
				break;
			case MEDIUM:
				icon.setImageResource(R.drawable.toothpaste_purchase_medium);
				break;
			case BIG:
				icon.setImageResource(R.drawable.toothpaste_purchase_big);
				break;
			case INFINITY:
				icon.setImageResource(R.drawable.toothpaste_purchase_infinite);
				amountText.setText(R.string.iap_pack_unlimited);
				break;
			case UNLOCK:
				icon.setImageResource(R.drawable.unlock_puzzles);
				amountText.setText(R.string.puzzle_unlock_all_puzzles);
				numberIcon.setVisibility(View.GONE);
				break;
			case OFFER:
				icon.setImageResource(R.drawable.wardrobe_buy_gc_offer_icon);
				amountText.setText(NumberFormat.getInstance().format(1L) + "+");
				break;
			case CLIP:
				icon.setImageResource(R.drawable.toothpaste_purchase_clip);
				break;
			case DAILY_REMINDER:
				icon.setImageResource(R.drawable.toothpaste_purchase_time_notification);
				amountText.setText(NumberFormat.getInstance().format(amount) + "/" + getContext().getString(R.string.brush_reminder_offer_day));
				priceText.setText(R.string.dialog_rewarded_free);
				break;
			// Any pack without a case throws, so a new ToothPastePack constant needs a branch
			// here.
			default:
				throw new IllegalStateException("Unknown pack " + pack);
		}
		// Shows the caption only for packs that are not free, and never for UNLOCK.
		setCaptionVisible(!pack.isFree() && pack != ToothPastePack.UNLOCK);
	}
	
	@Override
	public void onActivate() {
		setEnabled(true);
	}

	@Override
	public void onDeactivate() {
		setEnabled(false);
	}

	public void setCaptionVisible(boolean visible) {
		captionText.setVisibility(visible? VISIBLE : GONE);
	}

	public void setCaptionText(String text) {
	}
	
}
