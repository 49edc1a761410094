/*
 * Binds the recorder_menu_sdcard layout, which has one required child, a TextView. bind returns
 * the holder when that child is found under the root and otherwise throws naming its id.
 * RecorderMenuContentBinding builds this binding from its recorderMenuSDCardInclude view.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;

public final class RecorderMenuSdcardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView recorderSDCardConvertingTextView;

  private RecorderMenuSdcardBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView recorderSDCardConvertingTextView) {
    this.rootView = rootView;
    this.recorderSDCardConvertingTextView = recorderSDCardConvertingTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecorderMenuSdcardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecorderMenuSdcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. With attachToParent true it must be non-null, or
    // addView fails.
    View root = inflater.inflate(R.layout.recorder_menu_sdcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecorderMenuSdcardBinding bind(@NonNull View rootView) {
    // Leaves the block if the view is missing; its id is reported below.
    int id;
    missingId: {
      // With a single lookup, this is the only id the exception below can report.
      id = R.id.recorderSDCardConvertingTextView;
      TextView recorderSDCardConvertingTextView = rootView.findViewById(id);
      if (recorderSDCardConvertingTextView == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here even though the
      // TextView was found.
      return new RecorderMenuSdcardBinding((RelativeLayout) rootView, recorderSDCardConvertingTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
