/*
 * Binds list_item_options_stylized_button, a FrameLayout root holding a separator image, a text
 * view and a style image, to a holder with one final field per child. Both inflate overloads pass
 * the view to bind. bind checks the children in the order separator, text, style image and gives
 * up at the first absent one with a NullPointerException naming it.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;

public final class ListItemOptionsStylizedButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView optionsItemSeparator;

  @NonNull
  public final TextView optionsItemText;

  @NonNull
  public final ImageView optionsStyleImage;

  private ListItemOptionsStylizedButtonBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView optionsItemSeparator, @NonNull TextView optionsItemText,
      @NonNull ImageView optionsStyleImage) {
    this.rootView = rootView;
    this.optionsItemSeparator = optionsItemSeparator;
    this.optionsItemText = optionsItemText;
    this.optionsStyleImage = optionsStyleImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemOptionsStylizedButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemOptionsStylizedButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the inflater here; the root is not attached to it unless
    // attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_options_stylized_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemOptionsStylizedButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.optionsItemSeparator;
      ImageView optionsItemSeparator = (ImageView) rootView.findViewById(id);
      if (optionsItemSeparator == null) {
        break missingId;
      }

      id = R.id.optionsItemText;
      TextView optionsItemText = (TextView) rootView.findViewById(id);
      if (optionsItemText == null) {
        break missingId;
      }

      id = R.id.optionsStyleImage;
      // Both image children are cast to ImageView, so a view of another class under either id
      // fails with ClassCastException rather than the missing-view NullPointerException.
      ImageView optionsStyleImage = (ImageView) rootView.findViewById(id);
      if (optionsStyleImage == null) {
        break missingId;
      }

      return new ListItemOptionsStylizedButtonBinding((FrameLayout) rootView, optionsItemSeparator,
          optionsItemText, optionsStyleImage);
    }
    // Reached only through a break, when id is the last id assigned, that is, the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
