/*
 * View binding for the button_wardrobe layout. It inflates or wraps a RelativeLayout root, looks
 * up the gold-coin counter text and the wardrobe button by ID, and exposes them as fields, with
 * the wrapper field set to the root itself.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.gui.view.wardrobe.R;

public final class ButtonWardrobeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView gcBelowCounterText;

  @NonNull
  public final ImageView wardrobeButton;

  @NonNull
  public final RelativeLayout wardrobeButtonWrapper;

  private ButtonWardrobeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView gcBelowCounterText, @NonNull ImageView wardrobeButton,
      @NonNull RelativeLayout wardrobeButtonWrapper) {
    this.rootView = rootView;
    this.gcBelowCounterText = gcBelowCounterText;
    this.wardrobeButton = wardrobeButton;
    this.wardrobeButtonWrapper = wardrobeButtonWrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonWardrobeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonWardrobeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view by hand, so the returned root is the
    // inflated view rather than the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.button_wardrobe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonWardrobeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that was
    // missing.
    missingId: {
      id = R.id.gcBelowCounterText;
      TextView gcBelowCounterText = rootView.findViewById(id);
      if (gcBelowCounterText == null) {
        break missingId;
      }

      id = R.id.wardrobeButton;
      ImageView wardrobeButton = rootView.findViewById(id);
      if (wardrobeButton == null) {
        break missingId;
      }

      // The wrapper is the root view itself, so no lookup is needed, but the root must be a
      // RelativeLayout or the cast throws.
      RelativeLayout wardrobeButtonWrapper = (RelativeLayout) rootView;

      return new ButtonWardrobeBinding((RelativeLayout) rootView, gcBelowCounterText,
          wardrobeButton, wardrobeButtonWrapper);
    }
    // For example, if the button lookup failed, id is R.id.wardrobeButton and the exception
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
