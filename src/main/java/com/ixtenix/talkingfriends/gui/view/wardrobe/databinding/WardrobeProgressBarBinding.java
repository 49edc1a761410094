/*
 * Binds the wardrobe_progress_bar layout, rooted at an O7ProgressBar, to its image, indeterminate
 * progress bar and text. Its fields and steps match WardrobeItemsProgressBarBinding; only the
 * inflated layout differs. inflate builds the layout and calls bind, which returns a binding only
 * when all three views are found.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.gui.O7ProgressBar;
import com.ixtenix.talkingfriends.gui.view.wardrobe.R;

public final class WardrobeProgressBarBinding implements ViewBinding {
  @NonNull
  private final O7ProgressBar rootView;

  @NonNull
  public final ImageView o7ProgressBarImage;

  @NonNull
  public final ProgressBar o7ProgressBarIndeterminateProgressBar;

  @NonNull
  public final TextView o7ProgressBarText;

  private WardrobeProgressBarBinding(@NonNull O7ProgressBar rootView,
      @NonNull ImageView o7ProgressBarImage,
      @NonNull ProgressBar o7ProgressBarIndeterminateProgressBar,
      @NonNull TextView o7ProgressBarText) {
    this.rootView = rootView;
    this.o7ProgressBarImage = o7ProgressBarImage;
    this.o7ProgressBarIndeterminateProgressBar = o7ProgressBarIndeterminateProgressBar;
    this.o7ProgressBarText = o7ProgressBarText;
  }

  @Override
  @NonNull
  public O7ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static WardrobeProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WardrobeProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because it inflates with false and adds the root afterwards, parent may be null unless
    // attachToParent is true.
    View root = inflater.inflate(R.layout.wardrobe_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WardrobeProgressBarBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error names the first missing view.
    int id;
    missingId: {
      // If the image is missing, binding stops here and the later two lookups never run, so the
      // message names only o7ProgressBarImage.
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

      // Throws ClassCastException when the root handed to bind is not an O7ProgressBar.
      return new WardrobeProgressBarBinding((O7ProgressBar) rootView, o7ProgressBarImage,
          o7ProgressBarIndeterminateProgressBar, o7ProgressBarText);
    }
    // id holds the required ID last set before the break. getResourceName turns it into the
    // package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
