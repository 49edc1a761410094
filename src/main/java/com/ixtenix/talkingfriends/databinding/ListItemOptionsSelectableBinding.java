/*
 * Binds the list_item_options_selectable layout, a FrameLayout with a separator image and a text
 * view, to a small holder. Both inflate overloads end in bind, which looks up the two children in
 * order and either builds the holder or throws NullPointerException naming the missing id.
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

public final class ListItemOptionsSelectableBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView optionsItemSeparator;

  @NonNull
  public final TextView optionsItemText;

  private ListItemOptionsSelectableBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView optionsItemSeparator, @NonNull TextView optionsItemText) {
    this.rootView = rootView;
    this.optionsItemSeparator = optionsItemSeparator;
    this.optionsItemText = optionsItemText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemOptionsSelectableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemOptionsSelectableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so that the attachToParent flag alone decides it; a true
    // flag requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_options_selectable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemOptionsSelectableBinding bind(@NonNull View rootView) {
    int id;
    // With only two lookups, the first break reports optionsItemSeparator and the second reports
    // optionsItemText; id is set before each lookup so the message below matches whichever lookup
    // failed.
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

      return new ListItemOptionsSelectableBinding((FrameLayout) rootView, optionsItemSeparator,
          optionsItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
