/*
 * Binds the wardrobe_categorys_item layout, whose root is a WardrobeItemView, to six typed
 * members. One member is itself a WardrobeItemItemsButtonsLineBinding, built from an included
 * subtree. inflate creates the tree and calls bind. bind resolves each child in field order,
 * builds the nested binding as soon as its container is found, and assembles the object only after
 * all six steps pass.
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

public final class WardrobeCategorysItemBinding implements ViewBinding {
  @NonNull
  private final WardrobeItemView rootView;

  @NonNull
  public final ImageView wardrobeItemArrow;

  @NonNull
  public final ImageView wardrobeItemBackground;

  /**
   * Stores a binding object, not a View. Callers reach the included subtree's children through
   * this nested binding.
   */
  @NonNull
  public final WardrobeItemItemsButtonsLineBinding wardrobeItemButtonsLineInclude;

  @NonNull
  public final ImageView wardrobeItemIcon;

  @NonNull
  public final ProgressBar wardrobeItemIconProgressBar;

  @NonNull
  public final TextView wardrobeItemText;

  private WardrobeCategorysItemBinding(@NonNull WardrobeItemView rootView,
      @NonNull ImageView wardrobeItemArrow, @NonNull ImageView wardrobeItemBackground,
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
  public static WardrobeCategorysItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WardrobeCategorysItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so bind gets the item root itself rather than the parent.
    View root = inflater.inflate(R.layout.wardrobe_categorys_item, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WardrobeCategorysItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    // Checks run in field order, and the first failure stops the rest. For example, if the arrow
    // is missing, nothing after it is looked up and the arrow's id is reported.
    missingId: {
      id = R.id.wardrobeItemArrow;
      ImageView wardrobeItemArrow = rootView.findViewById(id);
      if (wardrobeItemArrow == null) {
        break missingId;
      }

      id = R.id.wardrobeItemBackground;
      ImageView wardrobeItemBackground = rootView.findViewById(id);
      if (wardrobeItemBackground == null) {
        break missingId;
      }

      // The included subtree is found like any other child, and its null check reports this
      // include's id.
      id = R.id.wardrobeItemButtonsLineInclude;
      View wardrobeItemButtonsLineInclude = rootView.findViewById(id);
      if (wardrobeItemButtonsLineInclude == null) {
        break missingId;
      }
      // The nested bind runs on the included view before the icon, progress bar and text lookups.
      // Whatever it does with a missing inner view happens before those checks.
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

      // The root is cast to WardrobeItemView only after all lookups, so a different root type
      // fails here with ClassCastException.
      return new WardrobeCategorysItemBinding((WardrobeItemView) rootView, wardrobeItemArrow,
          wardrobeItemBackground, binding_wardrobeItemButtonsLineInclude, wardrobeItemIcon,
          wardrobeItemIconProgressBar, wardrobeItemText);
    }
    // The reported name comes from id, which still holds the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
