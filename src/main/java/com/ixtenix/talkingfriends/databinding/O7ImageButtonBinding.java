/*
 * Wraps the o7_image_button layout, whose root is itself an O7ImageButton with no bound children,
 * so the holder carries only that root. Both inflate overloads hand the inflated view to bind,
 * which rejects null and then casts.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.gui.O7ImageButton;

public final class O7ImageButtonBinding implements ViewBinding {
  @NonNull
  private final O7ImageButton rootView;

  private O7ImageButtonBinding(@NonNull O7ImageButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public O7ImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static O7ImageButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static O7ImageButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.o7_image_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static O7ImageButtonBinding bind(@NonNull View rootView) {
    // There are no child ids to look up, so this null test is the only check; a root of any other
    // class fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new O7ImageButtonBinding((O7ImageButton) rootView);
  }
}
