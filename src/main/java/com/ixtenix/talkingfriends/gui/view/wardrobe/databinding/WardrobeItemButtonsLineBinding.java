/*
 * Holds typed references to the views of the wardrobe_item_buttons_line layout, so callers can
 * reach its buttons, error area, progress bar and price lines without repeating lookups. An
 * instance comes from either inflate overload, which inflates the layout and passes its root to
 * bind, or from calling bind directly on a tree that is already inflated. bind finds each child by
 * id in a fixed order, wraps the progress-bar subtree in its own nested binding, and passes
 * everything to the private constructor. Every field is final and set once, so a binding never
 * changes after it is built.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.gui.view.wardrobe.R;
import com.ixtenix.talkingfriends.gui.view.wardrobe.view.WardrobeItemButtonsLineView;

/**
 * The root must be a WardrobeItemButtonsLineView, so getRoot returns that type rather than a plain
 * View, and callers can use the custom view's own methods without casting.
 */
@SuppressWarnings("all")
public final class WardrobeItemButtonsLineBinding implements ViewBinding {
  /**
   * The inflated layout root, kept with its custom type; getRoot returns it, and apart from the
   * final view fields it is the binding's only state.
   */
  @NonNull
  private final WardrobeItemButtonsLineView rootView;

  @NonNull
  public final RelativeLayout wardrobeItemButtonsLine;

  @NonNull
  public final TextView wardrobeItemButtonsLineDownloadButton;

  @NonNull
  public final LinearLayout wardrobeItemButtonsLineErrorLayout;

  @NonNull
  public final TextView wardrobeItemButtonsLineErrorRetryButton;

  @NonNull
  public final TextView wardrobeItemButtonsLineErrorText;

  /**
   * Not found by id: bind fills this with the root itself after casting it, so it refers to the
   * same object as rootView.
   */
  @NonNull
  public final WardrobeItemButtonsLineView wardrobeItemButtonsLineLine;

  @NonNull
  public final ImageView wardrobeItemButtonsLineOffButton;

  @NonNull
  public final ImageView wardrobeItemButtonsLineOnButton;

  @NonNull
  public final RelativeLayout wardrobeItemButtonsLineOnOffButtonsLayout;

  /**
   * A nested binding over the progress-bar subtree rather than a View, so that subtree's own
   * children are reached through this object's fields.
   */
  @NonNull
  public final WardrobeProgressBarBinding wardrobeItemButtonsLineProgressBar;

  @NonNull
  public final ImageView wardrobeItemButtonsLineRecycleButton;

  @NonNull
  public final ImageView wardrobeItemButtonsLineShareButton;

  @NonNull
  public final TextView wardrobeItemButtonsLineUpdateButton;

  @NonNull
  public final TextView wardrobeItemBuyForText;

  @NonNull
  public final TextView wardrobeItemPrice;

  @NonNull
  public final LinearLayout wardrobeItemPriceLayout;

  @NonNull
  public final RelativeLayout wardrobeItemPriceLine;

  @NonNull
  public final LinearLayout wardrobeItemYouHaveGCLayout;

  @NonNull
  public final RelativeLayout wardrobeItemYouHaveGCLine;

  @NonNull
  public final TextView wardrobeItemYouHaveGCPrice;

  /**
   * Private, so bind is the only way to build an instance; it just stores the references it
   * receives and checks nothing, because bind has already rejected any view that is missing.
   */
  private WardrobeItemButtonsLineBinding(@NonNull WardrobeItemButtonsLineView rootView,
      @NonNull RelativeLayout wardrobeItemButtonsLine,
      @NonNull TextView wardrobeItemButtonsLineDownloadButton,
      @NonNull LinearLayout wardrobeItemButtonsLineErrorLayout,
      @NonNull TextView wardrobeItemButtonsLineErrorRetryButton,
      @NonNull TextView wardrobeItemButtonsLineErrorText,
      @NonNull WardrobeItemButtonsLineView wardrobeItemButtonsLineLine,
      @NonNull ImageView wardrobeItemButtonsLineOffButton,
      @NonNull ImageView wardrobeItemButtonsLineOnButton,
      @NonNull RelativeLayout wardrobeItemButtonsLineOnOffButtonsLayout,
      @NonNull WardrobeProgressBarBinding wardrobeItemButtonsLineProgressBar,
      @NonNull ImageView wardrobeItemButtonsLineRecycleButton,
      @NonNull ImageView wardrobeItemButtonsLineShareButton,
      @NonNull TextView wardrobeItemButtonsLineUpdateButton, @NonNull TextView wardrobeItemBuyForText,
      @NonNull TextView wardrobeItemPrice, @NonNull LinearLayout wardrobeItemPriceLayout,
      @NonNull RelativeLayout wardrobeItemPriceLine,
      @NonNull LinearLayout wardrobeItemYouHaveGCLayout,
      @NonNull RelativeLayout wardrobeItemYouHaveGCLine,
      @NonNull TextView wardrobeItemYouHaveGCPrice) {
    this.rootView = rootView;
    this.wardrobeItemButtonsLine = wardrobeItemButtonsLine;
    this.wardrobeItemButtonsLineDownloadButton = wardrobeItemButtonsLineDownloadButton;
    this.wardrobeItemButtonsLineErrorLayout = wardrobeItemButtonsLineErrorLayout;
    this.wardrobeItemButtonsLineErrorRetryButton = wardrobeItemButtonsLineErrorRetryButton;
    this.wardrobeItemButtonsLineErrorText = wardrobeItemButtonsLineErrorText;
    this.wardrobeItemButtonsLineLine = wardrobeItemButtonsLineLine;
    this.wardrobeItemButtonsLineOffButton = wardrobeItemButtonsLineOffButton;
    this.wardrobeItemButtonsLineOnButton = wardrobeItemButtonsLineOnButton;
    this.wardrobeItemButtonsLineOnOffButtonsLayout = wardrobeItemButtonsLineOnOffButtonsLayout;
    this.wardrobeItemButtonsLineProgressBar = wardrobeItemButtonsLineProgressBar;
    this.wardrobeItemButtonsLineRecycleButton = wardrobeItemButtonsLineRecycleButton;
    this.wardrobeItemButtonsLineShareButton = wardrobeItemButtonsLineShareButton;
    this.wardrobeItemButtonsLineUpdateButton = wardrobeItemButtonsLineUpdateButton;
    this.wardrobeItemBuyForText = wardrobeItemBuyForText;
    this.wardrobeItemPrice = wardrobeItemPrice;
    this.wardrobeItemPriceLayout = wardrobeItemPriceLayout;
    this.wardrobeItemPriceLine = wardrobeItemPriceLine;
    this.wardrobeItemYouHaveGCLayout = wardrobeItemYouHaveGCLayout;
    this.wardrobeItemYouHaveGCLine = wardrobeItemYouHaveGCLine;
    this.wardrobeItemYouHaveGCPrice = wardrobeItemYouHaveGCPrice;
  }

  /**
   * Returns the same root that bind cast and stored, with no lookup or allocation on each call.
   */
  @Override
  @NonNull
  public WardrobeItemButtonsLineView getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent: the layout params the layout declares on its root are not applied,
   * and the root is not attached anywhere, so the caller has to add getRoot() to a hierarchy
   * itself.
   */
  @NonNull
  public static WardrobeItemButtonsLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WardrobeItemButtonsLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater builds layout params that suit the parent's
    // type without attaching. Attaching through the inflater would make it return the parent
    // instead of the layout root, so attaching is left to the separate addView call.
    View root = inflater.inflate(R.layout.wardrobe_item_buttons_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether the root was attached or not, it goes through bind, so a layout that lacks any
    // required id fails here with bind's exception.
    return bind(root);
  }

  /**
   * Precondition: rootView must be the root of this layout and a WardrobeItemButtonsLineView, and
   * every required id must be found by findViewById, which searches the view itself and all its
   * descendants.
   */
  @NonNull
  public static WardrobeItemButtonsLineBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path below, while id
    // still holds the resource id that failed. For example, if only the error text view is absent,
    // the first four lookups succeed, id is left at R.id.wardrobeItemButtonsLineErrorText when the
    // block exits, and the exception message names that resource.
    missingId: {
      id = R.id.wardrobeItemButtonsLine;
      RelativeLayout wardrobeItemButtonsLine = rootView.findViewById(id);
      if (wardrobeItemButtonsLine == null) {
        break missingId;
      }

      id = R.id.wardrobeItemButtonsLineDownloadButton;
      TextView wardrobeItemButtonsLineDownloadButton = rootView.findViewById(id);
      if (wardrobeItemButtonsLineDownloadButton == null) {
        break missingId;
      }

      id = R.id.wardrobeItemButtonsLineErrorLayout;
      LinearLayout wardrobeItemButtonsLineErrorLayout = rootView.findViewById(id);
      if (wardrobeItemButtonsLineErrorLayout == null) {
        break missingId;
      }

      id = R.id.wardrobeItemButtonsLineErrorRetryButton;
      TextView wardrobeItemButtonsLineErrorRetryButton = rootView.findViewById(id);
      if (wardrobeItemButtonsLineErrorRetryButton == null) {
        break missingId;
      }

      id = R.id.wardrobeItemButtonsLineErrorText;
      TextView wardrobeItemButtonsLineErrorText = rootView.findViewById(id);
      if (wardrobeItemButtonsLineErrorText == null) {
        break missingId;
      }

      // The root fills this field, so it is cast without a lookup and id is left unchanged; a root
      // of another type fails here with ClassCastException instead of the missing-view exception.
      WardrobeItemButtonsLineView wardrobeItemButtonsLineLine = (WardrobeItemButtonsLineView) rootView;

      id = R.id.wardrobeItemButtonsLineOffButton;
      ImageView wardrobeItemButtonsLineOffButton = rootView.findViewById(id);
      if (wardrobeItemButtonsLineOffButton == null) {
        break missingId;
      }

      id = R.id.wardrobeItemButtonsLineOnButton;
      ImageView wardrobeItemButtonsLineOnButton = rootView.findViewById(id);
      if (wardrobeItemButtonsLineOnButton == null) {
        break missingId;
      }

      id = R.id.wardrobeItemButtonsLineOnOffButtonsLayout;
      RelativeLayout wardrobeItemButtonsLineOnOffButtonsLayout = rootView.findViewById(id);
      if (wardrobeItemButtonsLineOnOffButtonsLayout == null) {
        break missingId;
      }

      id = R.id.wardrobeItemButtonsLineProgressBar;
      // Fetched as a plain View because it serves only as the root handed to the nested binding
      // below.
      View wardrobeItemButtonsLineProgressBar = rootView.findViewById(id);
      if (wardrobeItemButtonsLineProgressBar == null) {
        break missingId;
      }
      // The nested bind does its own lookups over this subtree, so a missing child inside the
      // progress bar is reported by that class, not by this block's error path.
      WardrobeProgressBarBinding binding_wardrobeItemButtonsLineProgressBar = WardrobeProgressBarBinding.bind(wardrobeItemButtonsLineProgressBar);

      id = R.id.wardrobeItemButtonsLineRecycleButton;
      ImageView wardrobeItemButtonsLineRecycleButton = rootView.findViewById(id);
      if (wardrobeItemButtonsLineRecycleButton == null) {
        break missingId;
      }

      id = R.id.wardrobeItemButtonsLineShareButton;
      ImageView wardrobeItemButtonsLineShareButton = rootView.findViewById(id);
      if (wardrobeItemButtonsLineShareButton == null) {
        break missingId;
      }

      id = R.id.wardrobeItemButtonsLineUpdateButton;
      TextView wardrobeItemButtonsLineUpdateButton = rootView.findViewById(id);
      if (wardrobeItemButtonsLineUpdateButton == null) {
        break missingId;
      }

      id = R.id.wardrobeItemBuyForText;
      TextView wardrobeItemBuyForText = rootView.findViewById(id);
      if (wardrobeItemBuyForText == null) {
        break missingId;
      }

      id = R.id.wardrobeItemPrice;
      TextView wardrobeItemPrice = rootView.findViewById(id);
      if (wardrobeItemPrice == null) {
        break missingId;
      }

      id = R.id.wardrobeItemPriceLayout;
      LinearLayout wardrobeItemPriceLayout = rootView.findViewById(id);
      if (wardrobeItemPriceLayout == null) {
        break missingId;
      }

      id = R.id.wardrobeItemPriceLine;
      RelativeLayout wardrobeItemPriceLine = rootView.findViewById(id);
      if (wardrobeItemPriceLine == null) {
        break missingId;
      }

      id = R.id.wardrobeItemYouHaveGCLayout;
      LinearLayout wardrobeItemYouHaveGCLayout = rootView.findViewById(id);
      if (wardrobeItemYouHaveGCLayout == null) {
        break missingId;
      }

      id = R.id.wardrobeItemYouHaveGCLine;
      RelativeLayout wardrobeItemYouHaveGCLine = rootView.findViewById(id);
      if (wardrobeItemYouHaveGCLine == null) {
        break missingId;
      }

      id = R.id.wardrobeItemYouHaveGCPrice;
      TextView wardrobeItemYouHaveGCPrice = rootView.findViewById(id);
      if (wardrobeItemYouHaveGCPrice == null) {
        break missingId;
      }

      // Reached only when every lookup in the block has succeeded; the arguments follow the
      // constructor's parameter order, with the nested progress-bar binding in place of the raw
      // view.
      return new WardrobeItemButtonsLineBinding((WardrobeItemButtonsLineView) rootView,
          wardrobeItemButtonsLine, wardrobeItemButtonsLineDownloadButton,
          wardrobeItemButtonsLineErrorLayout, wardrobeItemButtonsLineErrorRetryButton,
          wardrobeItemButtonsLineErrorText, wardrobeItemButtonsLineLine,
          wardrobeItemButtonsLineOffButton, wardrobeItemButtonsLineOnButton,
          wardrobeItemButtonsLineOnOffButtonsLayout, binding_wardrobeItemButtonsLineProgressBar,
          wardrobeItemButtonsLineRecycleButton, wardrobeItemButtonsLineShareButton,
          wardrobeItemButtonsLineUpdateButton, wardrobeItemBuyForText, wardrobeItemPrice,
          wardrobeItemPriceLayout, wardrobeItemPriceLine, wardrobeItemYouHaveGCLayout,
          wardrobeItemYouHaveGCLine, wardrobeItemYouHaveGCPrice);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message can be
    // read; it throws Resources.NotFoundException if the resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers are not forced to handle it; binding against a layout
    // that lacks a required view ends the call here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
