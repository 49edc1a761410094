/*
 * Binds the list_item_options_link_button layout to a holder for its link image, separator image
 * and text, with a FrameLayout root. Inflation goes through bind, which finds each child by id,
 * stops at the first one missing and reports it by resource name. A holder is returned only when
 * every lookup succeeds. The fields are final, so a holder points at the same views for its whole
 * life.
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

public final class ListItemOptionsLinkButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView optionLinkImageView;

  @NonNull
  public final ImageView optionsItemSeparator;

  @NonNull
  public final TextView optionsItemText;

  private ListItemOptionsLinkButtonBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView optionLinkImageView, @NonNull ImageView optionsItemSeparator,
      @NonNull TextView optionsItemText) {
    this.rootView = rootView;
    this.optionLinkImageView = optionLinkImageView;
    this.optionsItemSeparator = optionsItemSeparator;
    this.optionsItemText = optionsItemText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemOptionsLinkButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot build layout params for the root from a parent, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemOptionsLinkButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_options_link_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemOptionsLinkButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.optionLinkImageView;
      ImageView optionLinkImageView = (ImageView) rootView.findViewById(id);
      if (optionLinkImageView == null) {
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

      return new ListItemOptionsLinkButtonBinding((FrameLayout) rootView, optionLinkImageView,
          optionsItemSeparator, optionsItemText);
    }
    // getResourceName returns the full package:type/entry name, so the message shows exactly which
    // id the layout lacks; it throws Resources.NotFoundException instead if the id is unknown to
    // these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
