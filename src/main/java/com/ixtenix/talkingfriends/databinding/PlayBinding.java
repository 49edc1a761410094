/*
 * Binds the play layout, a RelativeLayout root holding a background image view, a stop image and a
 * surface view, to a holder. bind finds the three children by id in that order and fails on the
 * first missing one. topLevel is not looked up but taken from the root itself. Both inflate
 * overloads go through bind.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.gui.BackgroundImageView;

public final class PlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BackgroundImageView background;

  @NonNull
  public final ImageView stopbtn;

  @NonNull
  public final SurfaceView surface;

  /**
   * Refers to the same object as rootView, so getRoot() and topLevel are interchangeable.
   */
  @NonNull
  public final RelativeLayout topLevel;

  private PlayBinding(@NonNull RelativeLayout rootView, @NonNull BackgroundImageView background,
      @NonNull ImageView stopbtn, @NonNull SurfaceView surface,
      @NonNull RelativeLayout topLevel) {
    this.rootView = rootView;
    this.background = background;
    this.stopbtn = stopbtn;
    this.surface = surface;
    this.topLevel = topLevel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches; the next step adds the root to parent only when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background;
      BackgroundImageView background = (BackgroundImageView) rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.stopbtn;
      ImageView stopbtn = (ImageView) rootView.findViewById(id);
      if (stopbtn == null) {
        break missingId;
      }

      id = R.id.surface;
      SurfaceView surface = (SurfaceView) rootView.findViewById(id);
      if (surface == null) {
        break missingId;
      }

      // This is the same cast used for the root passed to the constructor, so a root that is not a
      // RelativeLayout fails here with ClassCastException before the holder is built.
      RelativeLayout topLevel = (RelativeLayout) rootView;

      return new PlayBinding((RelativeLayout) rootView, background, stopbtn, surface, topLevel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
