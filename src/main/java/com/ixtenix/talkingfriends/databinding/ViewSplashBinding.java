/*
 * Holds typed references to the views of a splash layout: two text views and two image views.
 * inflate merges the layout into the given parent and binds against it, so the parent serves as
 * root and must be non-null. bind resolves the four ids in order and throws a NullPointerException
 * naming the first one it cannot find.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;

public final class ViewSplashBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is the caller's parent, whose class is not fixed.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView splashViewGpidText;

  @NonNull
  public final AppCompatTextView splashViewIapWarningText;

  @NonNull
  public final AppCompatImageView splashViewLogo;

  @NonNull
  public final AppCompatImageView splashViewOutfitLogo;

  private ViewSplashBinding(@NonNull View rootView,
      @NonNull AppCompatTextView splashViewGpidText,
      @NonNull AppCompatTextView splashViewIapWarningText,
      @NonNull AppCompatImageView splashViewLogo,
      @NonNull AppCompatImageView splashViewOutfitLogo) {
    this.rootView = rootView;
    this.splashViewGpidText = splashViewGpidText;
    this.splashViewIapWarningText = splashViewIapWarningText;
    this.splashViewLogo = splashViewLogo;
    this.splashViewOutfitLogo = splashViewOutfitLogo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSplashBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing parent as root attaches the inflated content to it; the result is discarded and the
    // lookups go through parent.
    inflater.inflate(R.layout.view_splash, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSplashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // findViewById's generic result is cast at each assignment, so a view of a class other than
    // the AppCompat type under one of these ids fails with ClassCastException.
    missingId: {
      AppCompatTextView splashViewGpidText = rootView.findViewById(R.id.splashViewGpidText);
      if (splashViewGpidText == null) {
        id = R.id.splashViewGpidText;
        break missingId;
      }

      AppCompatTextView splashViewIapWarningText = rootView.findViewById(R.id.splashViewIapWarningText);
      if (splashViewIapWarningText == null) {
        id = R.id.splashViewIapWarningText;
        break missingId;
      }

      AppCompatImageView splashViewLogo = rootView.findViewById(R.id.splashViewLogo);
      if (splashViewLogo == null) {
        id = R.id.splashViewLogo;
        break missingId;
      }

      AppCompatImageView splashViewOutfitLogo = rootView.findViewById(R.id.splashViewOutfitLogo);
      if (splashViewOutfitLogo == null) {
        id = R.id.splashViewOutfitLogo;
        break missingId;
      }

      return new ViewSplashBinding((View) rootView, splashViewGpidText, splashViewIapWarningText,
          splashViewLogo, splashViewOutfitLogo);
    }
    // Turns the integer id into its full resource name; if splashViewLogo was missing, the message
    // ends with package:id/splashViewLogo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
