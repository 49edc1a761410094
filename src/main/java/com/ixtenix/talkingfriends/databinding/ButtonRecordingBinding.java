/*
 * Binds the button_recording layout: a RelativeLayout root holding the recorder button image, a
 * counter text, and the counter's own RelativeLayout. inflate creates the view detached and
 * optionally adds it to the parent. bind resolves the three children in a fixed order and fails on
 * the first one that is absent.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;

public final class ButtonRecordingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView recorderButton;

  @NonNull
  public final TextView recorderCounterText;

  @NonNull
  public final RelativeLayout recorderCounterView;

  private ButtonRecordingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView recorderButton, @NonNull TextView recorderCounterText,
      @NonNull RelativeLayout recorderCounterView) {
    this.rootView = rootView;
    this.recorderButton = recorderButton;
    this.recorderCounterText = recorderCounterText;
    this.recorderCounterView = recorderCounterView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only provides layout parameters. Calling addView with a
    // null parent and attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.button_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonRecordingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run button, then text, then counter view. The first missing one breaks out with its
    // ID still in id, and later views are not searched.
    missingId: {
      id = R.id.recorderButton;
      ImageView recorderButton = rootView.findViewById(id);
      if (recorderButton == null) {
        break missingId;
      }

      id = R.id.recorderCounterText;
      TextView recorderCounterText = rootView.findViewById(id);
      if (recorderCounterText == null) {
        break missingId;
      }

      id = R.id.recorderCounterView;
      RelativeLayout recorderCounterView = rootView.findViewById(id);
      if (recorderCounterView == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a missing child is reported
      // before a wrong root type.
      return new ButtonRecordingBinding((RelativeLayout) rootView, recorderButton,
          recorderCounterText, recorderCounterView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
