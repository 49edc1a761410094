/*
 * View binding for the wardrobe layout, whose root is a ViewFlipper. Each required include is
 * found by ID and wrapped in its own binding through that binding's bind method, building a tree
 * of bindings. The category flipper field is the root itself. The large-screen header and main
 * view are looked up without a check and stay null in layouts that lack them.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.gui.view.wardrobe.R;
import com.ixtenix.talkingfriends.gui.view.wardrobe.view.WardrobeXlargeMainView;

public final class WardrobeBinding implements ViewBinding {
  @NonNull
  private final ViewFlipper rootView;

  @NonNull
  public final WardrobeBuyGcBinding wardrobeBuyGCInclude;

  @NonNull
  public final WardrobeCategoriesBinding wardrobeCategoriesListInclude;

  /**
   * Refers to the same object as rootView.
   */
  @NonNull
  public final ViewFlipper wardrobeCategoryViewFlipper;

  @NonNull
  public final WardrobeImageSharingBinding wardrobeImageSharingInclude;

  @NonNull
  public final WardrobePreviewBinding wardrobeItemPreviewInclude;

  @NonNull
  public final WardrobeItemsBinding wardrobeItemsListInclude;

  @NonNull
  public final View wardrobeOffersInclude;

  /**
   * Null when the inflated layout variant has no large-screen header; callers must check before
   * use.
   */
  @Nullable
  public final View wardrobeXlargeHeaderInclude;

  /**
   * Null when the layout variant has no large-screen main view.
   */
  @Nullable
  public final WardrobeXlargeMainView wardrobeXlargeMainView;

  private WardrobeBinding(@NonNull ViewFlipper rootView,
      @NonNull WardrobeBuyGcBinding wardrobeBuyGCInclude,
      @NonNull WardrobeCategoriesBinding wardrobeCategoriesListInclude,
      @NonNull ViewFlipper wardrobeCategoryViewFlipper,
      @NonNull WardrobeImageSharingBinding wardrobeImageSharingInclude,
      @NonNull WardrobePreviewBinding wardrobeItemPreviewInclude,
      @NonNull WardrobeItemsBinding wardrobeItemsListInclude, @NonNull View wardrobeOffersInclude,
      @Nullable View wardrobeXlargeHeaderInclude, @Nullable WardrobeXlargeMainView wardrobeXlargeMainView) {
    this.rootView = rootView;
    this.wardrobeBuyGCInclude = wardrobeBuyGCInclude;
    this.wardrobeCategoriesListInclude = wardrobeCategoriesListInclude;
    this.wardrobeCategoryViewFlipper = wardrobeCategoryViewFlipper;
    this.wardrobeImageSharingInclude = wardrobeImageSharingInclude;
    this.wardrobeItemPreviewInclude = wardrobeItemPreviewInclude;
    this.wardrobeItemsListInclude = wardrobeItemsListInclude;
    this.wardrobeOffersInclude = wardrobeOffersInclude;
    this.wardrobeXlargeHeaderInclude = wardrobeXlargeHeaderInclude;
    this.wardrobeXlargeMainView = wardrobeXlargeMainView;
  }

  @Override
  @NonNull
  public ViewFlipper getRoot() {
    return rootView;
  }

  @NonNull
  public static WardrobeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WardrobeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root by hand, so the binding's root is always the inflated
    // ViewFlipper. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.wardrobe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WardrobeBinding bind(@NonNull View rootView) {
    int id;
    // Required views are checked in order, and the first missing one breaks out with id naming it.
    missingId: {
      id = R.id.wardrobeBuyGCInclude;
      View wardrobeBuyGCInclude = rootView.findViewById(id);
      if (wardrobeBuyGCInclude == null) {
        break missingId;
      }
      // The nested bind checks the include's own children and may itself throw a
      // NullPointerException naming an ID inside the include.
      WardrobeBuyGcBinding binding_wardrobeBuyGCInclude = WardrobeBuyGcBinding.bind(wardrobeBuyGCInclude);

      id = R.id.wardrobeCategoriesListInclude;
      View wardrobeCategoriesListInclude = rootView.findViewById(id);
      if (wardrobeCategoriesListInclude == null) {
        break missingId;
      }
      WardrobeCategoriesBinding binding_wardrobeCategoriesListInclude = WardrobeCategoriesBinding.bind(wardrobeCategoriesListInclude);

      // The root must be a ViewFlipper, or this cast throws before any later lookup.
      ViewFlipper wardrobeCategoryViewFlipper = (ViewFlipper) rootView;

      id = R.id.wardrobeImageSharingInclude;
      View wardrobeImageSharingInclude = rootView.findViewById(id);
      if (wardrobeImageSharingInclude == null) {
        break missingId;
      }
      WardrobeImageSharingBinding binding_wardrobeImageSharingInclude = WardrobeImageSharingBinding.bind(wardrobeImageSharingInclude);

      id = R.id.wardrobeItemPreviewInclude;
      View wardrobeItemPreviewInclude = rootView.findViewById(id);
      if (wardrobeItemPreviewInclude == null) {
        break missingId;
      }
      WardrobePreviewBinding binding_wardrobeItemPreviewInclude = WardrobePreviewBinding.bind(wardrobeItemPreviewInclude);

      id = R.id.wardrobeItemsListInclude;
      View wardrobeItemsListInclude = rootView.findViewById(id);
      if (wardrobeItemsListInclude == null) {
        break missingId;
      }
      WardrobeItemsBinding binding_wardrobeItemsListInclude = WardrobeItemsBinding.bind(wardrobeItemsListInclude);

      id = R.id.wardrobeOffersInclude;
      View wardrobeOffersInclude = rootView.findViewById(id);
      if (wardrobeOffersInclude == null) {
        break missingId;
      }

      // Optional views, only present in some layout variants
      View wardrobeXlargeHeaderInclude = rootView.findViewById(R.id.wardrobeXlargeHeaderInclude);

      // findViewById's result is typed from the variable. If a view with this ID exists but is not
      // a WardrobeXlargeMainView, the assignment throws ClassCastException.
      WardrobeXlargeMainView wardrobeXlargeMainView = rootView.findViewById(R.id.wardrobeXlargeMainView);

      return new WardrobeBinding((ViewFlipper) rootView, binding_wardrobeBuyGCInclude,
          binding_wardrobeCategoriesListInclude, wardrobeCategoryViewFlipper,
          binding_wardrobeImageSharingInclude, binding_wardrobeItemPreviewInclude,
          binding_wardrobeItemsListInclude, wardrobeOffersInclude, wardrobeXlargeHeaderInclude,
          wardrobeXlargeMainView);
    }
    // Reached only from a break, with id set to the first required ID whose view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
