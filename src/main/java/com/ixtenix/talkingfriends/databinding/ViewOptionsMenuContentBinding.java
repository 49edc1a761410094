/*
 * Binds a layout whose root is itself the RecyclerView, so getRoot and optionsList return the same
 * object. inflate builds the view without attaching it, adds it to parent afterwards only on
 * request, and then binds it. bind does no id lookup and casts the given view directly.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;

public final class ViewOptionsMenuContentBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView optionsList;

  private ViewOptionsMenuContentBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView optionsList) {
    this.rootView = rootView;
    this.optionsList = optionsList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOptionsMenuContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOptionsMenuContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_options_menu_content, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true requires a non-null parent, because addView is called on it
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOptionsMenuContentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This cast throws ClassCastException if rootView is not a RecyclerView; no id is checked.
    RecyclerView optionsList = (RecyclerView) rootView;

    return new ViewOptionsMenuContentBinding((RecyclerView) rootView, optionsList);
  }
}
