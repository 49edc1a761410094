/*
 * Binds one gold-coin offer to a list row and turns a tap on that row into a purchase action. init
 * wires the child views and the touch handling once. updateView then fills the icon, price and
 * coin texts from a WardrobeBuyGCItem and keeps that item for the tap handler. On release, the
 * handler runs only while the row is enabled, which onActivate and onDeactivate toggle. It may
 * stop at a dialog opened through the MainProxy context; otherwise it fires BUY_GC_ITEM with the
 * bound item to the state manager.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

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
import com.ixtenix.talkingfriends.gui.view.wardrobe.R;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeBuyGCItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.WardrobeAction;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;
import com.ixtenix.talkingfriends.vca.GoldCoinsPack;

import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WardrobeBuyGCItemView extends RelativeLayout implements ActivateListener {

  /**
   * Set by the first init call; later calls return at once, so the child lookups and touch
   * listener are wired once and keep the first state manager.
   */
  private boolean init = false;

  private ImageView itemIcon;

  private TextView priceText;
  private TextView getGoldCoinsText;
  private ImageView getGoldCoinsIcon;
  private TextView captionText;

  /**
   * Item from the last updateView call; the release handler reads it, so updateView must run
   * before the row can be tapped.
   */
  private WardrobeBuyGCItem buyGCItem;

  public WardrobeBuyGCItemView(Context context) {
    super(context);
  }

  public WardrobeBuyGCItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public WardrobeBuyGCItemView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // The layout editor has no state manager, so init runs with null only to look up the child
    // views for the preview.
    if (isInEditMode()) {
      init(null);
    }
  }

  public void init(final UiStateManager stateManager) {
    if (init) {
      return;
    }

    init = true;

    itemIcon = findViewById(R.id.wardrobeBuyGcItemIcon);
    priceText = findViewById(R.id.wardrobeBuyGcItemPrice);
    getGoldCoinsText = findViewById(R.id.wardrobeBuyGcItemGetCoins);
    getGoldCoinsIcon = findViewById(R.id.wardrobeBuyGcItemNumberIcon);
    captionText = findViewById(R.id.wardrobeBuyGcItemCaption);

    setOnTouchListener(new ButtonOnActionTouchListener(true, Color.LTGRAY) {

      @Override
      public void onRelease(View view, MotionEvent motionEvent) {
        super.onRelease(view, motionEvent);

        // onDeactivate clears the enabled flag, so a release on an inactive row still gets the
        // superclass handling but fires nothing.
        if (!WardrobeBuyGCItemView.this.isEnabled()) {
          return;
        }

        // OFFER, CLIP and DAILY_REMINDER match no case here, skip every dialog check and go
        // straight to the action.
        switch (buyGCItem.getGoldCoinsPack()) {
          case STACK:
          case POUCH:
          case BAG:
          case CHEST:
          case VAULT:
            // a dialog shown here takes the place of the purchase
            if (((MainProxy) WardrobeBuyGCItemView.this.getContext()).checkAndOpenDialog(-11) != null) {
              return;
            }
            // This second check runs only when the first opened nothing; a non-null result from
            // either one ends the handler.
            if (((MainProxy) WardrobeBuyGCItemView.this.getContext()).checkAndOpenDialog(-14) != null) {
              return;
            }
            break;
          case FACEBOOK_LIKE:
          case TWITTER_FOLLOW:
          case OFFERWALL:
            // Free social and offer-wall packs pass a single dialog check before the action.
            if (((MainProxy) WardrobeBuyGCItemView.this.getContext()).checkAndOpenDialog(-9) != null) {
              return;
            }
            break;
        }

        stateManager.fireAction(WardrobeAction.BUY_GC_ITEM, buyGCItem);
      }
    });
  }

  public void updateView(WardrobeBuyGCItem buyGCItem) {
    this.buyGCItem = buyGCItem;
    String priceText = buyGCItem.getPrice();
    // A null price shows the free label; any other string is shown as given.
    if (priceText == null) {
      this.priceText.setText(R.string.wardrobe_buy_gc_free);
    } else {
      this.priceText.setText(priceText);
    }
    Integer getGoldCoins = buyGCItem.getGetGoldCoins();
    // With no coin count the text falls back to 1000 formatted plus a sign, e.g. "1,000+" in an
    // English locale.
    if (getGoldCoins == null) {
      getGoldCoinsText.setText(NumberFormat.getInstance().format(1000) + "+");
    } else {
      getGoldCoinsText.setText(NumberFormat.getInstance().format(getGoldCoins));
    }

    String amountText = buyGCItem.getAmountText();
    // When present, the amount text replaces the coin count set above; each digit run is
    // reformatted in the default locale, so "2500 coins" becomes "2,500 coins" in an English
    // locale.
    if (amountText != null) {
      try {
        StringBuffer sb = new StringBuffer();
        Pattern p = Pattern.compile("\\d+");
        Matcher matcher = p.matcher(amountText);
        while (matcher.find()) {
          int i = Integer.parseInt(matcher.group());
          String replacement = NumberFormat.getInstance().format(i);
          matcher.appendReplacement(sb, replacement);
        }
        matcher.appendTail(sb);
        getGoldCoinsText.setText(sb.toString());
      } catch (Exception e) {
        getGoldCoinsText.setText(amountText);
      }
    }

    final GoldCoinsPack goldCoinsPack = buyGCItem.getGoldCoinsPack();
    // Both coin views are reset to visible on every bind.
    getGoldCoinsIcon.setVisibility(View.VISIBLE);
    getGoldCoinsText.setVisibility(View.VISIBLE);
    // Each pack picks its icon, and some cases overwrite texts set earlier, so this switch has to
    // follow the text setup.
    switch (goldCoinsPack) {
      case STACK:
        itemIcon.setImageResource(R.drawable.wardrobe_buy_gc_stack_icon);
        break;
      case POUCH:
        itemIcon.setImageResource(R.drawable.wardrobe_buy_gc_pouch_icon);
        break;
      case BAG:
        itemIcon.setImageResource(R.drawable.wardrobe_buy_gc_bag_icon);
        break;
      case CHEST:
        itemIcon.setImageResource(R.drawable.wardrobe_buy_gc_chest_icon);
        break;
      case VAULT:
        itemIcon.setImageResource(R.drawable.wardrobe_buy_gc_vault_icon);
        break;
      case FACEBOOK_LIKE:
        itemIcon.setImageResource(R.drawable.wardrobe_buy_gc_fb_like_icon);
        break;
      case TWITTER_FOLLOW:
        itemIcon.setImageResource(R.drawable.wardrobe_buy_gc_tw_follow_icon);
        break;
      case OFFERWALL:
        itemIcon.setImageResource(R.drawable.wardrobe_buy_gc_offer_wall);
        // Formats getGoldCoins when present; when it is null the text set above stays.
        if (getGoldCoins != null) {
          getGoldCoinsText.setText(NumberFormat.getInstance().format(getGoldCoins) + "+");
        }
        break;
      case OFFER:
        itemIcon.setImageResource(R.drawable.wardrobe_buy_gc_offer_icon);
        break;
      case CLIP:
        // Ad clips replace the price text set above with the watch-ad label.
        this.priceText.setText(R.string.watch_ad);
        itemIcon.setImageResource(R.drawable.wardrobe_buy_gc_video_ad_icon);
        break;
      case DAILY_REMINDER:
        itemIcon.setImageResource(R.drawable.purchase_time_notification);
        // Daily reminders show the count per day; e.g. 50 becomes "50/" plus the day string,
        // replacing any amount text.
        getGoldCoinsText.setText(NumberFormat.getInstance().format(getGoldCoins) + "/" + getContext().getString(R.string.reminder_offer_day));
        break;
      default:
        // Any pack value not listed above ends the bind with this exception.
        throw new IllegalStateException("Unknown gold coins pack " + goldCoinsPack);
    }

    // The caption shows only for packs that are not free; its text comes from setCaptionText.
    setCaptionVisible(!goldCoinsPack.isFree());
  }

  @Override
  public void onActivate() {
    // The enabled flag is what the release handler checks.
    setEnabled(true);
  }

  @Override
  public void onDeactivate() {
    setEnabled(false);
  }

  public void setCaptionText(String captionText) {
    this.captionText.setText(captionText);
  }

  public void setCaptionVisible(boolean captionVisible) {
    this.captionText.setVisibility(captionVisible ? View.VISIBLE : View.GONE);
  }

}
