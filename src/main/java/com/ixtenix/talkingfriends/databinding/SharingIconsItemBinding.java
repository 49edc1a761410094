/*
 * Binds the sharing_icons_item layout, whose root is a SharingIconsItemView holding an icon
 * ImageView and a label TextView. bind looks up the icon first and the label second. It throws for
 * the first one missing, and otherwise builds the holder around the cast root.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.gui.view.sharinglist.SharingIconsItemView;

public final class SharingIconsItemBinding implements ViewBinding {
  @NonNull
  private final SharingIconsItemView rootView;

  @NonNull
  public final ImageView sharingIconsItemIcon;

  @NonNull
  public final TextView sharingIconsItemTextView;

  private SharingIconsItemBinding(@NonNull SharingIconsItemView rootView,
      @NonNull ImageView sharingIconsItemIcon, @NonNull TextView sharingIconsItemTextView) {
    this.rootView = rootView;
    this.sharingIconsItemIcon = sharingIconsItemIcon;
    this.sharingIconsItemTextView = sharingIconsItemTextView;
  }

  @Override
  @NonNull
  public SharingIconsItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static SharingIconsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SharingIconsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. With attachToParent true it must be non-null, or
    // addView fails.
    View root = inflater.inflate(R.layout.sharing_icons_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SharingIconsItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      // Checked before the label. If both are missing, only sharingIconsItemIcon is named in the
      // exception.
      id = R.id.sharingIconsItemIcon;
      ImageView sharingIconsItemIcon = rootView.findViewById(id);
      if (sharingIconsItemIcon == null) {
        break missingId;
      }

      id = R.id.sharingIconsItemTextView;
      TextView sharingIconsItemTextView = rootView.findViewById(id);
      if (sharingIconsItemTextView == null) {
        break missingId;
      }

      // The cast needs the root to be a SharingIconsItemView. A root of any other type throws
      // ClassCastException after both children were found.
      return new SharingIconsItemBinding((SharingIconsItemView) rootView, sharingIconsItemIcon,
          sharingIconsItemTextView);
    }
    // id is either sharingIconsItemIcon or sharingIconsItemTextView, depending on which lookup
    // broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
