package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;

/**
 * ViewAgeGateNumberPickerBinding class.
 *
 * Used to bind views from the following layout file(s):
 *   - layout/view_age_gate_number_picker.xml
 *
 * @see ViewBinding
 */
public final class ViewAgeGateNumberPickerBinding implements ViewBinding {
  /**
   * Root view of the bound layout Use [getRoot()] method to get view
   */
  @NonNull
  private final View rootView;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final View clickCatcher;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final ImageView left;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final RecyclerView list;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final ImageView right;

  /**
   * Only bind() calls this, after all four child views are found, so no field is ever null.
   */
  private ViewAgeGateNumberPickerBinding(@NonNull View rootView, @NonNull View clickCatcher,
      @NonNull ImageView left, @NonNull RecyclerView list, @NonNull ImageView right) {
    this.rootView = rootView;
    this.clickCatcher = clickCatcher;
    this.left = left;
    this.list = list;
    this.right = right;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAgeGateNumberPickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is merged into parent, so a parent is required.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Children go straight into parent with no separate root.
    inflater.inflate(R.layout.view_age_gate_number_picker, parent);
    // Binds against parent, so getRoot() returns the container passed in.
    return bind(parent);
  }

  @NonNull
  public static ViewAgeGateNumberPickerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break reports the first missing view.
    missingId: {
      // clickCatcher is looked up as a plain View, so any view type with this ID satisfies it.
      id = R.id.clickCatcher;
      View clickCatcher = rootView.findViewById(id);
      if (clickCatcher == null) {
        break missingId;
      }

      id = R.id.left;
      ImageView left = rootView.findViewById(id);
      if (left == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.right;
      ImageView right = rootView.findViewById(id);
      if (right == null) {
        break missingId;
      }

      return new ViewAgeGateNumberPickerBinding(rootView, clickCatcher, left, list, right);
    }
    // Reached only when a required view is missing; the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
