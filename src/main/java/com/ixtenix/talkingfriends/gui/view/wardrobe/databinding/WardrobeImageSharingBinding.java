/*
 * Binds the wardrobe_image_sharing layout, whose root is a WardrobeImageSharingView, to its single
 * preview image child. inflate builds the tree and passes the root to bind. bind finds the child
 * by id, casts the root and returns the binding. If the child is missing, it throws with the
 * child's resource name.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.gui.view.wardrobe.R;
import com.ixtenix.talkingfriends.gui.view.wardrobe.view.WardrobeImageSharingView;
import com.ixtenix.talkingfriends.gui.view.wardrobe.view.WardrobePreviewImageView;

public final class WardrobeImageSharingBinding implements ViewBinding {
  @NonNull
  private final WardrobeImageSharingView rootView;

  /**
   * The only child held, typed as the custom WardrobePreviewImageView, so no cast is needed at the
   * call site.
   */
  @NonNull
  public final WardrobePreviewImageView wardrobePreviewItemImage;

  private WardrobeImageSharingBinding(@NonNull WardrobeImageSharingView rootView,
      @NonNull WardrobePreviewImageView wardrobePreviewItemImage) {
    this.rootView = rootView;
    this.wardrobePreviewItemImage = wardrobePreviewItemImage;
  }

  @Override
  @NonNull
  public WardrobeImageSharingView getRoot() {
    return rootView;
  }

  @NonNull
  public static WardrobeImageSharingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WardrobeImageSharingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call so bind always gets this layout's root. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.wardrobe_image_sharing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WardrobeImageSharingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.wardrobePreviewItemImage;
      // findViewById assigns straight to the custom view type through its generic return. A view
      // with this id but of another class fails with ClassCastException, not the missing-view
      // error.
      WardrobePreviewImageView wardrobePreviewItemImage = rootView.findViewById(id);
      if (wardrobePreviewItemImage == null) {
        break missingId;
      }

      // The root cast happens only after the child is found.
      return new WardrobeImageSharingBinding((WardrobeImageSharingView) rootView,
          wardrobePreviewItemImage);
    }
    // With a single lookup, id here is always R.id.wardrobePreviewItemImage, so the message always
    // names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
