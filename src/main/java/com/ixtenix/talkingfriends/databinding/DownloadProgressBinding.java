/*
 * Binds five views of the download_progress layout under a RelativeLayout root: an icon container,
 * progress and status texts, a status icon and a progress bar. The field names are camelCase forms
 * of the underscored ids. Either inflate overload creates the layout and passes its new root to
 * bind. bind resolves the five ids in order and builds the holder only when all are present.
 */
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

public final class DownloadProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout iconLayout;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final ProgressBar statusProgress;

  @NonNull
  public final TextView statusText;

  private DownloadProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout iconLayout, @NonNull TextView progressText,
      @NonNull ImageView statusIcon, @NonNull ProgressBar statusProgress,
      @NonNull TextView statusText) {
    this.rootView = rootView;
    this.iconLayout = iconLayout;
    this.progressText = progressText;
    this.statusIcon = statusIcon;
    this.statusProgress = statusProgress;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the return value the new root, which bind
    // needs, while still giving it layout params suited to parent.
    View root = inflater.inflate(R.layout.download_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadProgressBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup so the error path can name it; if icon_layout is
      // absent, bind stops at this first step and reports icon_layout.
      id = R.id.icon_layout;
      LinearLayout iconLayout = rootView.findViewById(id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = rootView.findViewById(id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = rootView.findViewById(id);
      if (statusIcon == null) {
        break missingId;
      }

      // The view with status_progress must be a ProgressBar or subclass; a view of another type
      // under that id fails with ClassCastException, not the missing-view error.
      id = R.id.status_progress;
      ProgressBar statusProgress = rootView.findViewById(id);
      if (statusProgress == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      // All five children were found by this point, so only a root that is not a RelativeLayout
      // can still fail, at this cast.
      return new DownloadProgressBinding((RelativeLayout) rootView, iconLayout, progressText,
          statusIcon, statusProgress, statusText);
    }
    // Reached only through a break, with id holding the first id whose lookup returned null,
    // turned here into its package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
