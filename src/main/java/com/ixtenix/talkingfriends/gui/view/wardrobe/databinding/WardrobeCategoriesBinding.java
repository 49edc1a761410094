/*
 * Binds the wardrobe_categories layout to its two required children, the header view and the
 * category ListView. inflate builds the tree and always defers to bind. bind checks both ids in
 * turn and casts the root to WardrobeCategoriesView only once both are found.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.gui.view.wardrobe.R;
import com.ixtenix.talkingfriends.gui.view.wardrobe.view.WardrobeCategoriesView;

public final class WardrobeCategoriesBinding implements ViewBinding {
  @NonNull
  private final WardrobeCategoriesView rootView;

  @NonNull
  public final View wardrobeCategoryHeaderInclude;

  @NonNull
  public final ListView wardrobeCategoryList;

  private WardrobeCategoriesBinding(@NonNull WardrobeCategoriesView rootView,
      @NonNull View wardrobeCategoryHeaderInclude, @NonNull ListView wardrobeCategoryList) {
    this.rootView = rootView;
    this.wardrobeCategoryHeaderInclude = wardrobeCategoryHeaderInclude;
    this.wardrobeCategoryList = wardrobeCategoryList;
  }

  @Override
  @NonNull
  public WardrobeCategoriesView getRoot() {
    return rootView;
  }

  @NonNull
  public static WardrobeCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WardrobeCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater, so the returned view is always the layout root
    // that bind expects. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.wardrobe_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WardrobeCategoriesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    // The header is checked first. When both views are missing, the error names the header's id.
    missingId: {
      id = R.id.wardrobeCategoryHeaderInclude;
      View wardrobeCategoryHeaderInclude = rootView.findViewById(id);
      if (wardrobeCategoryHeaderInclude == null) {
        break missingId;
      }

      id = R.id.wardrobeCategoryList;
      ListView wardrobeCategoryList = rootView.findViewById(id);
      if (wardrobeCategoryList == null) {
        break missingId;
      }

      // A root that is not a WardrobeCategoriesView throws ClassCastException here.
      return new WardrobeCategoriesBinding((WardrobeCategoriesView) rootView,
          wardrobeCategoryHeaderInclude, wardrobeCategoryList);
    }
    // id holds whichever lookup failed last, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
