/*
 * Wraps the dialog_gamewall_no_internet layout, whose root FrameLayout is itself the only bound
 * view. bind does no child lookups and so cannot fail for a missing id. getRoot and
 * gwNoConnDialogId return the same object.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;

public final class DialogGamewallNoInternetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout gwNoConnDialogId;

  private DialogGamewallNoInternetBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout gwNoConnDialogId) {
    this.rootView = rootView;
    this.gwNoConnDialogId = gwNoConnDialogId;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGamewallNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGamewallNoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_gamewall_no_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGamewallNoInternetBinding bind(@NonNull View rootView) {
    // This explicit check turns a null argument into a NullPointerException labeled "rootView"
    // before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The field is the root itself, cast to FrameLayout; a root of any other type throws
    // ClassCastException here.
    FrameLayout gwNoConnDialogId = (FrameLayout) rootView;

    return new DialogGamewallNoInternetBinding((FrameLayout) rootView, gwNoConnDialogId);
  }
}
