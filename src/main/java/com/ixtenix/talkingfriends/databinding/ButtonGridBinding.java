/*
 * Binds the button_grid layout, whose RelativeLayout root holds the grid button and its
 * placeholder image. inflate creates the view without attaching it and optionally adds it to the
 * parent. bind then looks up both children in order and throws if either is absent.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;

public final class ButtonGridBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView gridButton;

  @NonNull
  public final RelativeLayout gridButtonLayout;

  @NonNull
  public final ImageView gridButtonPlaceholder;

  private ButtonGridBinding(@NonNull RelativeLayout rootView, @NonNull ImageView gridButton,
      @NonNull RelativeLayout gridButtonLayout, @NonNull ImageView gridButtonPlaceholder) {
    this.rootView = rootView;
    this.gridButton = gridButton;
    this.gridButtonLayout = gridButtonLayout;
    this.gridButtonPlaceholder = gridButtonPlaceholder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the parent only supplies layout parameters. Attaching
    // happens through addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.button_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gridButton;
      ImageView gridButton = rootView.findViewById(id);
      if (gridButton == null) {
        break missingId;
      }

      // The layout field is the root itself, so a root that is not a RelativeLayout fails here
      // with ClassCastException.
      RelativeLayout gridButtonLayout = (RelativeLayout) rootView;

      id = R.id.gridButtonPlaceholder;
      ImageView gridButtonPlaceholder = rootView.findViewById(id);
      if (gridButtonPlaceholder == null) {
        break missingId;
      }

      return new ButtonGridBinding((RelativeLayout) rootView, gridButton, gridButtonLayout,
          gridButtonPlaceholder);
    }
    // id holds whichever lookup failed, gridButton or gridButtonPlaceholder, so the message names
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
