/*
 * Binds the wardrobe item list layout to typed fields. inflate builds the layout and hands its
 * root to bind, which looks up the empty-state text, the header include and the list, and returns
 * a binding only when all three are found. A missing view ends bind with a NullPointerException
 * naming its resource. A root that is not a WardrobeAddOnsView ends it with a ClassCastException
 * at the cast.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.gui.view.wardrobe.R;
import com.ixtenix.talkingfriends.gui.view.wardrobe.view.WardrobeAddOnsView;

public final class WardrobeItemsBinding implements ViewBinding {
  @NonNull
  private final WardrobeAddOnsView rootView;

  @NonNull
  public final TextView wardrobeItemsEmptyView;

  @NonNull
  public final View wardrobeItemsHeaderInclude;

  @NonNull
  public final ListView wardrobeItemsList;

  private WardrobeItemsBinding(@NonNull WardrobeAddOnsView rootView,
      @NonNull TextView wardrobeItemsEmptyView, @NonNull View wardrobeItemsHeaderInclude,
      @NonNull ListView wardrobeItemsList) {
    this.rootView = rootView;
    this.wardrobeItemsEmptyView = wardrobeItemsEmptyView;
    this.wardrobeItemsHeaderInclude = wardrobeItemsHeaderInclude;
    this.wardrobeItemsList = wardrobeItemsList;
  }

  @Override
  @NonNull
  public WardrobeAddOnsView getRoot() {
    return rootView;
  }

  @NonNull
  public static WardrobeItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WardrobeItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the root, and the parent only lends its
    // layout parameters. When attachToParent is true the root is added below, so parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.wardrobe_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WardrobeItemsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.wardrobeItemsEmptyView;
      TextView wardrobeItemsEmptyView = rootView.findViewById(id);
      if (wardrobeItemsEmptyView == null) {
        break missingId;
      }

      id = R.id.wardrobeItemsHeaderInclude;
      View wardrobeItemsHeaderInclude = rootView.findViewById(id);
      if (wardrobeItemsHeaderInclude == null) {
        break missingId;
      }

      id = R.id.wardrobeItemsList;
      ListView wardrobeItemsList = rootView.findViewById(id);
      if (wardrobeItemsList == null) {
        break missingId;
      }

      return new WardrobeItemsBinding((WardrobeAddOnsView) rootView, wardrobeItemsEmptyView,
          wardrobeItemsHeaderInclude, wardrobeItemsList);
    }
    // Only a break reaches this point, so id holds the ID of the view whose lookup returned null.
    // For example, if the first two views are found, id is wardrobeItemsList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
