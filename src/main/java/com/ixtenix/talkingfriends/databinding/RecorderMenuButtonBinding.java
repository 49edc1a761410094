/*
 * Wraps a layout whose root is itself an O7ImageButton. It has no children to look up, so bind
 * only rejects null and casts the root.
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

public final class RecorderMenuButtonBinding implements ViewBinding {
  @NonNull
  private final O7ImageButton rootView;

  private RecorderMenuButtonBinding(@NonNull O7ImageButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public O7ImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static RecorderMenuButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecorderMenuButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. With attachToParent true it must be non-null, or
    // addView fails.
    View root = inflater.inflate(R.layout.recorder_menu_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecorderMenuButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // Unlike the child lookups in the other bindings, this message names the parameter rather
      // than a resource id.
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the supplied root is not an O7ImageButton.
    return new RecorderMenuButtonBinding((O7ImageButton) rootView);
  }
}
