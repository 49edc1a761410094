/*
 * Binds one row of the wardrobe items list to typed fields. bind checks each required view in turn
 * and builds a nested WardrobeItemItemsButtonsLineBinding from the included buttons line. It then
 * passes everything, with the root cast to WardrobeItemView, into the private constructor. The
 * background image is the only view looked up without a check, so it is the only field that can
 * hold null.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.gui.view.wardrobe.R;
import com.ixtenix.talkingfriends.gui.view.wardrobe.view.WardrobeItemView;

public final class WardrobeItemsItemBinding implements ViewBinding {
  @NonNull
  private final WardrobeItemView rootView;

  @NonNull
  public final ImageView wardrobeItemArrow;

  /**
   * Null when the bound layout has no view with this ID, so callers must test it before use.
   */
  @Nullable
  public final ImageView wardrobeItemBackground;

  @NonNull
  public final WardrobeItemItemsButtonsLineBinding wardrobeItemButtonsLineInclude;

  @NonNull
  public final ImageView wardrobeItemIcon;

  @NonNull
  public final ProgressBar wardrobeItemIconProgressBar;

  @NonNull
  public final TextView wardrobeItemText;

  private WardrobeItemsItemBinding(@NonNull WardrobeItemView rootView,
      @NonNull ImageView wardrobeItemArrow, @Nullable ImageView wardrobeItemBackground,
      @NonNull WardrobeItemItemsButtonsLineBinding wardrobeItemButtonsLineInclude,
      @NonNull ImageView wardrobeItemIcon, @NonNull ProgressBar wardrobeItemIconProgressBar,
      @NonNull TextView wardrobeItemText) {
    this.rootView = rootView;
    this.wardrobeItemArrow = wardrobeItemArrow;
    this.wardrobeItemBackground = wardrobeItemBackground;
    this.wardrobeItemButtonsLineInclude = wardrobeItemButtonsLineInclude;
    this.wardrobeItemIcon = wardrobeItemIcon;
    this.wardrobeItemIconProgressBar = wardrobeItemIconProgressBar;
    this.wardrobeItemText = wardrobeItemText;
  }

  @Override
  @NonNull
  public WardrobeItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static WardrobeItemsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WardrobeItemsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. With attachToParent true, the parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.wardrobe_items_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WardrobeItemsItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.wardrobeItemArrow;
      ImageView wardrobeItemArrow = rootView.findViewById(id);
      if (wardrobeItemArrow == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants.
      ImageView wardrobeItemBackground = rootView.findViewById(R.id.wardrobeItemBackground);

      id = R.id.wardrobeItemButtonsLineInclude;
      View wardrobeItemButtonsLineInclude = rootView.findViewById(id);
      if (wardrobeItemButtonsLineInclude == null) {
        break missingId;
      }
      // Binding the include runs that class's own required-view checks. A view missing inside the
      // buttons line therefore throws from there, before the icon, progress bar and text below are
      // looked up.
      WardrobeItemItemsButtonsLineBinding binding_wardrobeItemButtonsLineInclude = WardrobeItemItemsButtonsLineBinding.bind(wardrobeItemButtonsLineInclude);

      id = R.id.wardrobeItemIcon;
      ImageView wardrobeItemIcon = rootView.findViewById(id);
      if (wardrobeItemIcon == null) {
        break missingId;
      }

      id = R.id.wardrobeItemIconProgressBar;
      ProgressBar wardrobeItemIconProgressBar = rootView.findViewById(id);
      if (wardrobeItemIconProgressBar == null) {
        break missingId;
      }

      id = R.id.wardrobeItemText;
      TextView wardrobeItemText = rootView.findViewById(id);
      if (wardrobeItemText == null) {
        break missingId;
      }

      return new WardrobeItemsItemBinding((WardrobeItemView) rootView, wardrobeItemArrow,
          wardrobeItemBackground, binding_wardrobeItemButtonsLineInclude, wardrobeItemIcon,
          wardrobeItemIconProgressBar, wardrobeItemText);
    }
    // Only a break reaches this point, so id is the last required ID set. If both the icon and the
    // text are missing, the message names wardrobeItemIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
