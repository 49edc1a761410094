/*
 * Binds the wardrobe_buy_gc_item layout, one entry of the coin list, to seven typed child views.
 * inflate builds the view tree and hands its root to bind. bind resolves every child by id, then
 * casts the root to WardrobeBuyGCItemView. Any missing child stops construction, and the exception
 * names that child's id, so a half-filled binding is never returned.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.gui.view.wardrobe.R;
import com.ixtenix.talkingfriends.gui.view.wardrobe.view.WardrobeBuyGCItemView;

public final class WardrobeBuyGcItemBinding implements ViewBinding {
  @NonNull
  private final WardrobeBuyGCItemView rootView;

  /**
   * The name matches the R.id.parent entry in the layout. It is a LinearLayout field, unrelated to
   * the ViewGroup argument of inflate.
   */
  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final ImageView wardrobeBuyGcItemBackground;

  @NonNull
  public final TextView wardrobeBuyGcItemCaption;

  @NonNull
  public final TextView wardrobeBuyGcItemGetCoins;

  @NonNull
  public final ImageView wardrobeBuyGcItemIcon;

  @NonNull
  public final ImageView wardrobeBuyGcItemNumberIcon;

  @NonNull
  public final TextView wardrobeBuyGcItemPrice;

  private WardrobeBuyGcItemBinding(@NonNull WardrobeBuyGCItemView rootView,
      @NonNull LinearLayout parent, @NonNull ImageView wardrobeBuyGcItemBackground,
      @NonNull TextView wardrobeBuyGcItemCaption, @NonNull TextView wardrobeBuyGcItemGetCoins,
      @NonNull ImageView wardrobeBuyGcItemIcon, @NonNull ImageView wardrobeBuyGcItemNumberIcon,
      @NonNull TextView wardrobeBuyGcItemPrice) {
    this.rootView = rootView;
    this.parent = parent;
    this.wardrobeBuyGcItemBackground = wardrobeBuyGcItemBackground;
    this.wardrobeBuyGcItemCaption = wardrobeBuyGcItemCaption;
    this.wardrobeBuyGcItemGetCoins = wardrobeBuyGcItemGetCoins;
    this.wardrobeBuyGcItemIcon = wardrobeBuyGcItemIcon;
    this.wardrobeBuyGcItemNumberIcon = wardrobeBuyGcItemNumberIcon;
    this.wardrobeBuyGcItemPrice = wardrobeBuyGcItemPrice;
  }

  @Override
  @NonNull
  public WardrobeBuyGCItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static WardrobeBuyGcItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Nothing is attached, and the root's layout params are not generated by any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WardrobeBuyGcItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent is the ViewGroup argument, not the field of the same name. It only supplies
    // layout params, because attaching is done separately below.
    View root = inflater.inflate(R.layout.wardrobe_buy_gc_item, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WardrobeBuyGcItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    // Seven lookups run in the order of the fields. The local named parent shadows the field until
    // the constructor stores it. If both parent and wardrobeBuyGcItemPrice are absent, only
    // parent's id is reported.
    missingId: {
      id = R.id.parent;
      LinearLayout parent = rootView.findViewById(id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.wardrobeBuyGcItemBackground;
      ImageView wardrobeBuyGcItemBackground = rootView.findViewById(id);
      if (wardrobeBuyGcItemBackground == null) {
        break missingId;
      }

      id = R.id.wardrobeBuyGcItemCaption;
      TextView wardrobeBuyGcItemCaption = rootView.findViewById(id);
      if (wardrobeBuyGcItemCaption == null) {
        break missingId;
      }

      id = R.id.wardrobeBuyGcItemGetCoins;
      TextView wardrobeBuyGcItemGetCoins = rootView.findViewById(id);
      if (wardrobeBuyGcItemGetCoins == null) {
        break missingId;
      }

      id = R.id.wardrobeBuyGcItemIcon;
      ImageView wardrobeBuyGcItemIcon = rootView.findViewById(id);
      if (wardrobeBuyGcItemIcon == null) {
        break missingId;
      }

      id = R.id.wardrobeBuyGcItemNumberIcon;
      ImageView wardrobeBuyGcItemNumberIcon = rootView.findViewById(id);
      if (wardrobeBuyGcItemNumberIcon == null) {
        break missingId;
      }

      id = R.id.wardrobeBuyGcItemPrice;
      TextView wardrobeBuyGcItemPrice = rootView.findViewById(id);
      if (wardrobeBuyGcItemPrice == null) {
        break missingId;
      }

      // The root is cast only here, after every child is found. A layout whose root is not a
      // WardrobeBuyGCItemView fails with ClassCastException instead.
      return new WardrobeBuyGcItemBinding((WardrobeBuyGCItemView) rootView, parent,
          wardrobeBuyGcItemBackground, wardrobeBuyGcItemCaption, wardrobeBuyGcItemGetCoins,
          wardrobeBuyGcItemIcon, wardrobeBuyGcItemNumberIcon, wardrobeBuyGcItemPrice);
    }
    // getResourceName turns the numeric id kept in id into its package:type/entry name, for
    // example the name of R.id.wardrobeBuyGcItemIcon when the icon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
