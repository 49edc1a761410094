package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;

/**
 * VideoSharingGalleryBinding class.
 *
 * Used to bind views from the following layout file(s):
 *   - layout/video_sharing_gallery.xml
 *
 * @see ViewBinding
 */
public final class VideoSharingGalleryBinding implements ViewBinding {
  /**
   * Root view of the bound layout Use [getRoot()] method to get view
   */
  @NonNull
  private final View rootView;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final ListView myVideoList;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final ListView newVideoList;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final ListView topVideoList;

  /**
   * Nullable view that may be missing from the layout; check for null before use
   */
  @Nullable
  public final RelativeLayout videoButtonsLayout;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final ImageView videoGalleryCloseButton;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final TextView videoGalleryNewButtonText;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final ImageView videoGalleryThumbsUpImageButton;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final TextView videoGalleryTopButtonText;

  /**
   * videoButtonsLayout is the only argument that may be null; all others are checked non-null in
   * bind().
   */
  private VideoSharingGalleryBinding(@NonNull View rootView, @NonNull ListView myVideoList,
      @NonNull ListView newVideoList, @NonNull ListView topVideoList,
      @Nullable RelativeLayout videoButtonsLayout, @NonNull ImageView videoGalleryCloseButton,
      @NonNull TextView videoGalleryNewButtonText,
      @NonNull ImageView videoGalleryThumbsUpImageButton,
      @NonNull TextView videoGalleryTopButtonText) {
    this.rootView = rootView;
    this.myVideoList = myVideoList;
    this.newVideoList = newVideoList;
    this.topVideoList = topVideoList;
    this.videoButtonsLayout = videoButtonsLayout;
    this.videoGalleryCloseButton = videoGalleryCloseButton;
    this.videoGalleryNewButtonText = videoGalleryNewButtonText;
    this.videoGalleryThumbsUpImageButton = videoGalleryThumbsUpImageButton;
    this.videoGalleryTopButtonText = videoGalleryTopButtonText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoSharingGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoSharingGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root gets parent's layout params but is not added yet.
    View root = inflater.inflate(R.layout.video_sharing_gallery, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoSharingGalleryBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view being looked up, so a break reports the first required view that is
    // missing.
    missingId: {
      id = R.id.myVideoList;
      ListView myVideoList = rootView.findViewById(id);
      if (myVideoList == null) {
        break missingId;
      }

      id = R.id.newVideoList;
      ListView newVideoList = rootView.findViewById(id);
      if (newVideoList == null) {
        break missingId;
      }

      id = R.id.topVideoList;
      ListView topVideoList = rootView.findViewById(id);
      if (topVideoList == null) {
        break missingId;
      }

      // Optional view: absent in some layout variants
      RelativeLayout videoButtonsLayout = rootView.findViewById(R.id.videoButtonsLayout);

      // The optional lookup did not assign id, so the tracked ID resumes here with the next
      // required view.
      id = R.id.videoGalleryCloseButton;
      ImageView videoGalleryCloseButton = rootView.findViewById(id);
      if (videoGalleryCloseButton == null) {
        break missingId;
      }

      id = R.id.videoGalleryNewButtonText;
      TextView videoGalleryNewButtonText = rootView.findViewById(id);
      if (videoGalleryNewButtonText == null) {
        break missingId;
      }

      id = R.id.videoGalleryThumbsUpImageButton;
      ImageView videoGalleryThumbsUpImageButton = rootView.findViewById(id);
      if (videoGalleryThumbsUpImageButton == null) {
        break missingId;
      }

      id = R.id.videoGalleryTopButtonText;
      TextView videoGalleryTopButtonText = rootView.findViewById(id);
      if (videoGalleryTopButtonText == null) {
        break missingId;
      }

      // videoButtonsLayout is passed even when null; callers must check it before use.
      return new VideoSharingGalleryBinding(rootView, myVideoList, newVideoList, topVideoList,
          videoButtonsLayout, videoGalleryCloseButton, videoGalleryNewButtonText,
          videoGalleryThumbsUpImageButton, videoGalleryTopButtonText);
    }
    // Reached only when a required view is absent; the optional videoButtonsLayout never leads
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
