/*
 * Holds the four views of the dialog_accountcancellation layout: two buttons, a content text and a
 * title, under a RelativeLayout root. inflate builds the layout and passes the new root to bind.
 * bind checks the four ids in order and throws, naming the first absent one, so only a complete
 * set reaches the private constructor.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;

public final class DialogAccountcancellationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button dialogBtnCancel;

  @NonNull
  public final Button dialogBtnSure;

  @NonNull
  public final TextView dialogContent;

  @NonNull
  public final TextView dialogTitle;

  private DialogAccountcancellationBinding(@NonNull RelativeLayout rootView,
      @NonNull Button dialogBtnCancel, @NonNull Button dialogBtnSure,
      @NonNull TextView dialogContent, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogBtnCancel = dialogBtnCancel;
    this.dialogBtnSure = dialogBtnSure;
    this.dialogContent = dialogContent;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAccountcancellationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the result is detached, and the caller must place getRoot() in a view tree
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAccountcancellationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_accountcancellation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAccountcancellationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run cancel, sure, content, then title; if both buttons were missing, the message
      // names dialog_btn_cancel because it is tried first.
      id = R.id.dialog_btn_cancel;
      Button dialogBtnCancel = rootView.findViewById(id);
      if (dialogBtnCancel == null) {
        break missingId;
      }

      id = R.id.dialog_btn_sure;
      Button dialogBtnSure = rootView.findViewById(id);
      if (dialogBtnSure == null) {
        break missingId;
      }

      id = R.id.dialog_content;
      TextView dialogContent = rootView.findViewById(id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all four lookups succeed, so a root of
      // another type surfaces as ClassCastException, not as a missing-view error.
      return new DialogAccountcancellationBinding((RelativeLayout) rootView, dialogBtnCancel,
          dialogBtnSure, dialogContent, dialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
