/*
 * Binds the list_item_options_checkbox layout, whose root must be a FrameLayout, to typed fields
 * for its checkbox button, separator image and text. Both inflate overloads feed the inflated view
 * into bind. bind resolves the three children in a fixed order and builds the holder only if all
 * are found; otherwise it throws NullPointerException naming the first id that was absent.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;

public final class ListItemOptionsCheckboxBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton optionsItemCheckbox;

  @NonNull
  public final ImageView optionsItemSeparator;

  @NonNull
  public final TextView optionsItemText;

  private ListItemOptionsCheckboxBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton optionsItemCheckbox, @NonNull ImageView optionsItemSeparator,
      @NonNull TextView optionsItemText) {
    this.rootView = rootView;
    this.optionsItemCheckbox = optionsItemCheckbox;
    this.optionsItemSeparator = optionsItemSeparator;
    this.optionsItemText = optionsItemText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemOptionsCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemOptionsCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from attaching, so the view is added to parent only in
    // the line below and only on request.
    View root = inflater.inflate(R.layout.list_item_options_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemOptionsCheckboxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.optionsItemCheckbox;
      // findViewById searches the root and its descendants; the cast throws ClassCastException if
      // the view found under this id is not an ImageButton.
      ImageButton optionsItemCheckbox = (ImageButton) rootView.findViewById(id);
      if (optionsItemCheckbox == null) {
        break missingId;
      }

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

      // The root itself is cast to FrameLayout, so binding a view with another root type fails
      // here with ClassCastException even after all three children were found.
      return new ListItemOptionsCheckboxBinding((FrameLayout) rootView, optionsItemCheckbox,
          optionsItemSeparator, optionsItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
