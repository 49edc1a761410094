/*
 * Gives typed access to a layout holding one TextView with id text. inflate merges the layout into
 * the caller's parent and then binds against that parent, so the parent becomes the root. bind
 * looks up the text view and throws a NullPointerException naming the missing resource if it is
 * not found.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;

public final class ViewAgeGateYearItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView text;

  private ViewAgeGateYearItemBinding(@NonNull View rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAgeGateYearItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This run-time check backs up the annotation, because the layout is inflated straight into
    // parent and bind then uses parent as its root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_age_gate_year_item, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAgeGateYearItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      TextView text = rootView.findViewById(R.id.text);
      if (text == null) {
        id = R.id.text;
        break missingId;
      }

      return new ViewAgeGateYearItemBinding((View) rootView, text);
    }
    // Reached only through the break, with id set to the view that was not found; getResourceName
    // turns that integer into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
