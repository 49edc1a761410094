/*
 * Binds the recorder_menu_progress layout. Its six children are an image, a platform ProgressBar,
 * a text view, an icon, an O7ProgressBar and a title. bind looks them up in a fixed order and
 * throws naming the first one absent. RecorderMenuContentBinding runs this bind on the view it
 * finds as recorderMenuProgressInclude, so these checks also apply to that included copy.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.gui.O7ProgressBar;

public final class RecorderMenuProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView o7ProgressBarImage;

  /**
   * A platform ProgressBar with its own id, separate from the O7ProgressBar field below.
   */
  @NonNull
  public final ProgressBar o7ProgressBarIndeterminateProgressBar;

  @NonNull
  public final TextView o7ProgressBarText;

  @NonNull
  public final ImageView recorderMenuProgressIcon;

  /**
   * The view found under this id must be an O7ProgressBar or a subclass. findViewById's generic
   * result is cast on assignment, so another type throws ClassCastException in bind.
   */
  @NonNull
  public final O7ProgressBar recorderMenuProgressProgressBar;

  @NonNull
  public final TextView recorderMenuProgressTitleTextView;

  private RecorderMenuProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView o7ProgressBarImage,
      @NonNull ProgressBar o7ProgressBarIndeterminateProgressBar,
      @NonNull TextView o7ProgressBarText, @NonNull ImageView recorderMenuProgressIcon,
      @NonNull O7ProgressBar recorderMenuProgressProgressBar,
      @NonNull TextView recorderMenuProgressTitleTextView) {
    this.rootView = rootView;
    this.o7ProgressBarImage = o7ProgressBarImage;
    this.o7ProgressBarIndeterminateProgressBar = o7ProgressBarIndeterminateProgressBar;
    this.o7ProgressBarText = o7ProgressBarText;
    this.recorderMenuProgressIcon = recorderMenuProgressIcon;
    this.recorderMenuProgressProgressBar = recorderMenuProgressProgressBar;
    this.recorderMenuProgressTitleTextView = recorderMenuProgressTitleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecorderMenuProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecorderMenuProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. With attachToParent true it must be non-null, or
    // addView fails.
    View root = inflater.inflate(R.layout.recorder_menu_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecorderMenuProgressBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      // The order of these six lookups decides which id is reported when several are missing. For
      // example, with both the image and the title absent, only o7ProgressBarImage is named.
      id = R.id.o7ProgressBarImage;
      ImageView o7ProgressBarImage = rootView.findViewById(id);
      if (o7ProgressBarImage == null) {
        break missingId;
      }

      id = R.id.o7ProgressBarIndeterminateProgressBar;
      ProgressBar o7ProgressBarIndeterminateProgressBar = rootView.findViewById(id);
      if (o7ProgressBarIndeterminateProgressBar == null) {
        break missingId;
      }

      id = R.id.o7ProgressBarText;
      TextView o7ProgressBarText = rootView.findViewById(id);
      if (o7ProgressBarText == null) {
        break missingId;
      }

      id = R.id.recorderMenuProgressIcon;
      ImageView recorderMenuProgressIcon = rootView.findViewById(id);
      if (recorderMenuProgressIcon == null) {
        break missingId;
      }

      id = R.id.recorderMenuProgressProgressBar;
      O7ProgressBar recorderMenuProgressProgressBar = rootView.findViewById(id);
      if (recorderMenuProgressProgressBar == null) {
        break missingId;
      }

      id = R.id.recorderMenuProgressTitleTextView;
      TextView recorderMenuProgressTitleTextView = rootView.findViewById(id);
      if (recorderMenuProgressTitleTextView == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root. When this binding comes from an include, that means
      // the included view itself must be a RelativeLayout.
      return new RecorderMenuProgressBinding((RelativeLayout) rootView, o7ProgressBarImage,
          o7ProgressBarIndeterminateProgressBar, o7ProgressBarText, recorderMenuProgressIcon,
          recorderMenuProgressProgressBar, recorderMenuProgressTitleTextView);
    }
    // id holds the id of the lookup that broke out of the block. A missing
    // recorderMenuProgressTitleTextView is therefore reported by that name after the five earlier
    // views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
