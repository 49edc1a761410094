/*
 * Gives typed access to the four views of the dialog_no_internet layout: a background image, the
 * main ConstraintLayout, a title text and a wifi image, under a root typed NoInternetDialogView.
 * inflate creates the layout and delegates to bind. bind looks up the four ids in order and throws
 * a NullPointerException naming the first one it cannot find, so a returned holder has all four
 * fields set.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.gui.dialog.NoInternetDialogView;

public final class DialogNoInternetBinding implements ViewBinding {
  @NonNull
  private final NoInternetDialogView rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ConstraintLayout dialogMainLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView wifiImage;

  private DialogNoInternetBinding(@NonNull NoInternetDialogView rootView,
      @NonNull ImageView backgroundImage, @NonNull ConstraintLayout dialogMainLayout,
      @NonNull TextView titleText, @NonNull ImageView wifiImage) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.dialogMainLayout = dialogMainLayout;
    this.titleText = titleText;
    this.wifiImage = wifiImage;
  }

  @Override
  @NonNull
  public NoInternetDialogView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params; attaching happens after, so bind
    // gets the new root, not the parent.
    View root = inflater.inflate(R.layout.dialog_no_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoInternetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.backgroundImage;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.dialogMainLayout;
      ConstraintLayout dialogMainLayout = rootView.findViewById(id);
      if (dialogMainLayout == null) {
        break missingId;
      }

      // If only titleText were absent, the first two lookups would succeed, the message would name
      // titleText, and wifiImage would never be looked up.
      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.wifiImage;
      ImageView wifiImage = rootView.findViewById(id);
      if (wifiImage == null) {
        break missingId;
      }

      // This cast requires the layout root to be a NoInternetDialogView; any other root type
      // throws ClassCastException after all lookups pass.
      return new DialogNoInternetBinding((NoInternetDialogView) rootView, backgroundImage,
          dialogMainLayout, titleText, wifiImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
