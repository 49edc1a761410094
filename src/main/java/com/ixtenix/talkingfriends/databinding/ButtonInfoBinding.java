/*
 * Binds the button_info layout, whose root is itself an O7ButtonInfo. No child lookups are done,
 * so getRoot and buttonInfo refer to the same view.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.gui.view.O7ButtonInfo;

public final class ButtonInfoBinding implements ViewBinding {
  @NonNull
  private final O7ButtonInfo rootView;

  @NonNull
  public final O7ButtonInfo buttonInfo;

  private ButtonInfoBinding(@NonNull O7ButtonInfo rootView, @NonNull O7ButtonInfo buttonInfo) {
    this.rootView = rootView;
    this.buttonInfo = buttonInfo;
  }

  @Override
  @NonNull
  public O7ButtonInfo getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached at inflation. The parent, if given, only supplies layout parameters until
    // addView runs.
    View root = inflater.inflate(R.layout.button_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonInfoBinding bind(@NonNull View rootView) {
    // Checked explicitly because there is no lookup that could fail instead. A root of any other
    // type throws ClassCastException on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    O7ButtonInfo buttonInfo = (O7ButtonInfo) rootView;

    return new ButtonInfoBinding((O7ButtonInfo) rootView, buttonInfo);
  }
}
