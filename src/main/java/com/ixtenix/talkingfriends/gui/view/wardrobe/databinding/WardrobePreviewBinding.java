/*
 * Binds the wardrobe preview layout, a paging area with footer controls and a header include, to
 * typed fields. inflate builds the layout and passes its root to bind. bind checks the eight views
 * in a fixed order and returns a binding only when every one is present, with the root cast to
 * WardrobeAddOnPreviewView. The first missing view ends binding with a NullPointerException naming
 * its resource. No view here is optional, so no field holds null.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.ixtenix.talkingfriends.gui.view.wardrobe.R;
import com.ixtenix.talkingfriends.gui.view.wardrobe.view.WardrobeAddOnPreviewView;

public final class WardrobePreviewBinding implements ViewBinding {
  @NonNull
  private final WardrobeAddOnPreviewView rootView;

  @NonNull
  public final ImageView wardrobeFooterBackground;

  @NonNull
  public final ImageView wardrobeItemButtonNextItem;

  @NonNull
  public final ImageView wardrobeItemButtonPreviousItem;

  @NonNull
  public final RelativeLayout wardrobeItemFooterLayout;

  /**
   * The category size and current index are two separate TextViews. bind only locates them and
   * sets no text.
   */
  @NonNull
  public final TextView wardrobeItemFooterTextCategorySize;

  @NonNull
  public final TextView wardrobeItemFooterTextCurrentIndex;

  /**
   * Held as a plain View with no nested binding, so its children are reached through it directly,
   * for example with findViewById.
   */
  @NonNull
  public final View wardrobeItemPreviewHeaderInclude;

  /**
   * bind only finds the ViewPager and sets no adapter, so pages appear only once a caller supplies
   * one.
   */
  @NonNull
  public final ViewPager wardrobeItemViewPager;

  private WardrobePreviewBinding(@NonNull WardrobeAddOnPreviewView rootView,
      @NonNull ImageView wardrobeFooterBackground, @NonNull ImageView wardrobeItemButtonNextItem,
      @NonNull ImageView wardrobeItemButtonPreviousItem,
      @NonNull RelativeLayout wardrobeItemFooterLayout,
      @NonNull TextView wardrobeItemFooterTextCategorySize,
      @NonNull TextView wardrobeItemFooterTextCurrentIndex,
      @NonNull View wardrobeItemPreviewHeaderInclude, @NonNull ViewPager wardrobeItemViewPager) {
    this.rootView = rootView;
    this.wardrobeFooterBackground = wardrobeFooterBackground;
    this.wardrobeItemButtonNextItem = wardrobeItemButtonNextItem;
    this.wardrobeItemButtonPreviousItem = wardrobeItemButtonPreviousItem;
    this.wardrobeItemFooterLayout = wardrobeItemFooterLayout;
    this.wardrobeItemFooterTextCategorySize = wardrobeItemFooterTextCategorySize;
    this.wardrobeItemFooterTextCurrentIndex = wardrobeItemFooterTextCurrentIndex;
    this.wardrobeItemPreviewHeaderInclude = wardrobeItemPreviewHeaderInclude;
    this.wardrobeItemViewPager = wardrobeItemViewPager;
  }

  @Override
  @NonNull
  public WardrobeAddOnPreviewView getRoot() {
    return rootView;
  }

  @NonNull
  public static WardrobePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WardrobePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // While attach is false, the parent only lends its layout parameters. When attachToParent is
    // true the root is added below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.wardrobe_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WardrobePreviewBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error names the first missing view.
    int id;
    missingId: {
      // The lookup order fixes which ID is reported. If both the footer layout and the ViewPager
      // are absent, the break after the footer layout leaves id as wardrobeItemFooterLayout.
      id = R.id.wardrobeFooterBackground;
      ImageView wardrobeFooterBackground = rootView.findViewById(id);
      if (wardrobeFooterBackground == null) {
        break missingId;
      }

      id = R.id.wardrobeItemButtonNextItem;
      ImageView wardrobeItemButtonNextItem = rootView.findViewById(id);
      if (wardrobeItemButtonNextItem == null) {
        break missingId;
      }

      id = R.id.wardrobeItemButtonPreviousItem;
      ImageView wardrobeItemButtonPreviousItem = rootView.findViewById(id);
      if (wardrobeItemButtonPreviousItem == null) {
        break missingId;
      }

      id = R.id.wardrobeItemFooterLayout;
      RelativeLayout wardrobeItemFooterLayout = rootView.findViewById(id);
      if (wardrobeItemFooterLayout == null) {
        break missingId;
      }

      id = R.id.wardrobeItemFooterTextCategorySize;
      TextView wardrobeItemFooterTextCategorySize = rootView.findViewById(id);
      if (wardrobeItemFooterTextCategorySize == null) {
        break missingId;
      }

      id = R.id.wardrobeItemFooterTextCurrentIndex;
      TextView wardrobeItemFooterTextCurrentIndex = rootView.findViewById(id);
      if (wardrobeItemFooterTextCurrentIndex == null) {
        break missingId;
      }

      id = R.id.wardrobeItemPreviewHeaderInclude;
      View wardrobeItemPreviewHeaderInclude = rootView.findViewById(id);
      if (wardrobeItemPreviewHeaderInclude == null) {
        break missingId;
      }

      id = R.id.wardrobeItemViewPager;
      ViewPager wardrobeItemViewPager = rootView.findViewById(id);
      if (wardrobeItemViewPager == null) {
        break missingId;
      }

      // A root that is not a WardrobeAddOnPreviewView throws ClassCastException here, after all
      // eight lookups have succeeded.
      return new WardrobePreviewBinding((WardrobeAddOnPreviewView) rootView,
          wardrobeFooterBackground, wardrobeItemButtonNextItem, wardrobeItemButtonPreviousItem,
          wardrobeItemFooterLayout, wardrobeItemFooterTextCategorySize,
          wardrobeItemFooterTextCurrentIndex, wardrobeItemPreviewHeaderInclude,
          wardrobeItemViewPager);
    }
    // Only a break reaches this point, so id names a required view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
