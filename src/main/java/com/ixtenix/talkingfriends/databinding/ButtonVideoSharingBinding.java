/*
 * Binds the button_video_sharing layout, whose RelativeLayout root is itself the gallery button
 * and contains a badge text and an image. bind takes the root as the button, then looks up the
 * badge and the image in that order. If either is absent, it throws with that view's resource
 * name.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;

public final class ButtonVideoSharingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout videoSharingGalleryButton;

  @NonNull
  public final TextView videoSharingGalleryButtonBadge;

  @NonNull
  public final ImageView videoSharingGalleryButtonImage;

  private ButtonVideoSharingBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout videoSharingGalleryButton,
      @NonNull TextView videoSharingGalleryButtonBadge,
      @NonNull ImageView videoSharingGalleryButtonImage) {
    this.rootView = rootView;
    this.videoSharingGalleryButton = videoSharingGalleryButton;
    this.videoSharingGalleryButtonBadge = videoSharingGalleryButtonBadge;
    this.videoSharingGalleryButtonImage = videoSharingGalleryButtonImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonVideoSharingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonVideoSharingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attachment, if requested, is done by
    // addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.button_video_sharing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonVideoSharingBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root of the wrong type fails with
    // ClassCastException before a missing child could be reported.
    RelativeLayout videoSharingGalleryButton = (RelativeLayout) rootView;
    int id;
    missingId: {
      id = R.id.videoSharingGalleryButtonBadge;
      TextView videoSharingGalleryButtonBadge = rootView.findViewById(id);
      if (videoSharingGalleryButtonBadge == null) {
        break missingId;
      }

      id = R.id.videoSharingGalleryButtonImage;
      ImageView videoSharingGalleryButtonImage = rootView.findViewById(id);
      if (videoSharingGalleryButtonImage == null) {
        break missingId;
      }

      // The root is passed twice, so getRoot and videoSharingGalleryButton reference the same
      // view.
      return new ButtonVideoSharingBinding((RelativeLayout) rootView, videoSharingGalleryButton,
          videoSharingGalleryButtonBadge, videoSharingGalleryButtonImage);
    }
    // getResourceName turns the failing id, badge or image, into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
