/*
 * Binds a button layout whose ConstraintLayout root holds a label text view and an image view. The
 * one-argument inflate delegates with no parent and no attachment. The three-argument one inflates
 * the view detached, adds the root to parent on request, and binds the new root. bind finds both
 * children by id before building the binding, and otherwise throws with the missing id's name.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;

public final class WatchAdButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView adLabelTextView;

  @NonNull
  public final ImageView buttonVideoAd;

  private WatchAdButtonLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView adLabelTextView, @NonNull ImageView buttonVideoAd) {
    this.rootView = rootView;
    this.adLabelTextView = adLabelTextView;
    this.buttonVideoAd = buttonVideoAd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchAdButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root gets no container layout parameters and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WatchAdButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent as true requires a non-null parent, since addView is called on it
    // after inflating.
    View root = inflater.inflate(R.layout.watch_ad_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WatchAdButtonLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // adLabelTextView is checked first, so when both ids are missing the message names
    // adLabelTextView.
    missingId: {
      AppCompatTextView adLabelTextView = rootView.findViewById(R.id.adLabelTextView);
      if (adLabelTextView == null) {
        id = R.id.adLabelTextView;
        break missingId;
      }

      ImageView buttonVideoAd = rootView.findViewById(R.id.buttonVideoAd);
      if (buttonVideoAd == null) {
        id = R.id.buttonVideoAd;
        break missingId;
      }

      // rootView must be a ConstraintLayout for this cast to succeed.
      return new WatchAdButtonLayoutBinding((ConstraintLayout) rootView, adLabelTextView,
          buttonVideoAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
