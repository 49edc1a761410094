package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;

/**
 * VideoSharingGalleryObjectBinding class.
 *
 * Used to bind views from the following layout file(s):
 *   - layout/video_sharing_gallery_object.xml
 *
 * @see ViewBinding
 */
public final class VideoSharingGalleryObjectBinding implements ViewBinding {
  /**
   * Root view of the bound layout Use [getRoot()] method to get view
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final TextView videoGalleryObjectAuthor;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final ImageView videoGalleryObjectButtonRateDown;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final ImageView videoGalleryObjectButtonRateUp;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final TextView videoGalleryObjectDescription;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final TextView videoGalleryObjectDuration;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final LinearLayout videoGalleryObjectRateVideoLayout;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final TextView videoGalleryObjectThumbUpCount;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final ImageView videoGalleryObjectThumbUpIcon;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final ImageView videoGalleryObjectThumbnail;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final TextView videoGalleryObjectTitle;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final TextView videoGalleryObjectViewsCount;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final ProgressBar videoGalleryThumbnailProgressBar;

  /**
   * Only bind() calls this, after checking all twelve child views, so every field is non-null.
   */
  private VideoSharingGalleryObjectBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView videoGalleryObjectAuthor,
      @NonNull ImageView videoGalleryObjectButtonRateDown,
      @NonNull ImageView videoGalleryObjectButtonRateUp,
      @NonNull TextView videoGalleryObjectDescription,
      @NonNull TextView videoGalleryObjectDuration,
      @NonNull LinearLayout videoGalleryObjectRateVideoLayout,
      @NonNull TextView videoGalleryObjectThumbUpCount,
      @NonNull ImageView videoGalleryObjectThumbUpIcon,
      @NonNull ImageView videoGalleryObjectThumbnail, @NonNull TextView videoGalleryObjectTitle,
      @NonNull TextView videoGalleryObjectViewsCount,
      @NonNull ProgressBar videoGalleryThumbnailProgressBar) {
    this.rootView = rootView;
    this.videoGalleryObjectAuthor = videoGalleryObjectAuthor;
    this.videoGalleryObjectButtonRateDown = videoGalleryObjectButtonRateDown;
    this.videoGalleryObjectButtonRateUp = videoGalleryObjectButtonRateUp;
    this.videoGalleryObjectDescription = videoGalleryObjectDescription;
    this.videoGalleryObjectDuration = videoGalleryObjectDuration;
    this.videoGalleryObjectRateVideoLayout = videoGalleryObjectRateVideoLayout;
    this.videoGalleryObjectThumbUpCount = videoGalleryObjectThumbUpCount;
    this.videoGalleryObjectThumbUpIcon = videoGalleryObjectThumbUpIcon;
    this.videoGalleryObjectThumbnail = videoGalleryObjectThumbnail;
    this.videoGalleryObjectTitle = videoGalleryObjectTitle;
    this.videoGalleryObjectViewsCount = videoGalleryObjectViewsCount;
    this.videoGalleryThumbnailProgressBar = videoGalleryThumbnailProgressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoSharingGalleryObjectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoSharingGalleryObjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; adding happens below if asked.
    View root = inflater.inflate(R.layout.video_sharing_gallery_object, parent, false);
    // A true attachToParent with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoSharingGalleryObjectBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id on the first missing view in this order.
    missingId: {
      id = R.id.videoGalleryObjectAuthor;
      TextView videoGalleryObjectAuthor = rootView.findViewById(id);
      if (videoGalleryObjectAuthor == null) {
        break missingId;
      }

      id = R.id.videoGalleryObjectButtonRateDown;
      ImageView videoGalleryObjectButtonRateDown = rootView.findViewById(id);
      if (videoGalleryObjectButtonRateDown == null) {
        break missingId;
      }

      id = R.id.videoGalleryObjectButtonRateUp;
      ImageView videoGalleryObjectButtonRateUp = rootView.findViewById(id);
      if (videoGalleryObjectButtonRateUp == null) {
        break missingId;
      }

      id = R.id.videoGalleryObjectDescription;
      TextView videoGalleryObjectDescription = rootView.findViewById(id);
      if (videoGalleryObjectDescription == null) {
        break missingId;
      }

      id = R.id.videoGalleryObjectDuration;
      TextView videoGalleryObjectDuration = rootView.findViewById(id);
      if (videoGalleryObjectDuration == null) {
        break missingId;
      }

      id = R.id.videoGalleryObjectRateVideoLayout;
      LinearLayout videoGalleryObjectRateVideoLayout = rootView.findViewById(id);
      if (videoGalleryObjectRateVideoLayout == null) {
        break missingId;
      }

      id = R.id.videoGalleryObjectThumbUpCount;
      TextView videoGalleryObjectThumbUpCount = rootView.findViewById(id);
      if (videoGalleryObjectThumbUpCount == null) {
        break missingId;
      }

      id = R.id.videoGalleryObjectThumbUpIcon;
      ImageView videoGalleryObjectThumbUpIcon = rootView.findViewById(id);
      if (videoGalleryObjectThumbUpIcon == null) {
        break missingId;
      }

      id = R.id.videoGalleryObjectThumbnail;
      ImageView videoGalleryObjectThumbnail = rootView.findViewById(id);
      if (videoGalleryObjectThumbnail == null) {
        break missingId;
      }

      id = R.id.videoGalleryObjectTitle;
      TextView videoGalleryObjectTitle = rootView.findViewById(id);
      if (videoGalleryObjectTitle == null) {
        break missingId;
      }

      id = R.id.videoGalleryObjectViewsCount;
      TextView videoGalleryObjectViewsCount = rootView.findViewById(id);
      if (videoGalleryObjectViewsCount == null) {
        break missingId;
      }

      id = R.id.videoGalleryThumbnailProgressBar;
      ProgressBar videoGalleryThumbnailProgressBar = rootView.findViewById(id);
      if (videoGalleryThumbnailProgressBar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; another root type throws
      // ClassCastException.
      return new VideoSharingGalleryObjectBinding((RelativeLayout) rootView,
          videoGalleryObjectAuthor, videoGalleryObjectButtonRateDown,
          videoGalleryObjectButtonRateUp, videoGalleryObjectDescription,
          videoGalleryObjectDuration, videoGalleryObjectRateVideoLayout,
          videoGalleryObjectThumbUpCount, videoGalleryObjectThumbUpIcon,
          videoGalleryObjectThumbnail, videoGalleryObjectTitle, videoGalleryObjectViewsCount,
          videoGalleryThumbnailProgressBar);
    }
    // Reached only when a required view is missing; the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
