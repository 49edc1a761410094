/*
 * Binds the ten child views of the dialog_alert layout to fields of a holder whose root is typed
 * AlertDialogView. These are the background and message icons, the close control, the main layout,
 * the message and title texts, three choice texts and a progress spinner. The holder comes from
 * inflate, which hands the new root to bind, or from bind called directly on an existing tree.
 * bind looks each id up in a fixed order and constructs the holder only when all ten are present.
 * Otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.gui.dialog.AlertDialogView;

public final class DialogAlertBinding implements ViewBinding {
  /**
   * Typed as AlertDialogView, so getRoot returns that type and callers need no cast to reach it.
   */
  @NonNull
  private final AlertDialogView rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView dialogCloseButton;

  @NonNull
  public final ConstraintLayout dialogMainLayout;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final ImageView dialogMessageIcon;

  /**
   * The negative, neutral and positive choices are bound as TextView, so a view of that type or
   * any subclass such as Button satisfies each lookup.
   */
  @NonNull
  public final TextView dialogNegativeButton;

  @NonNull
  public final TextView dialogNeutralButton;

  @NonNull
  public final TextView dialogPositiveButton;

  /**
   * The spinner is as required as every other field: a layout lacking dialogProgressBarSpinner
   * makes bind throw with that id in the message.
   */
  @NonNull
  public final ProgressBar dialogProgressBarSpinner;

  @NonNull
  public final TextView dialogTitle;

  private DialogAlertBinding(@NonNull AlertDialogView rootView, @NonNull ImageView backgroundImage,
      @NonNull ImageView dialogCloseButton, @NonNull ConstraintLayout dialogMainLayout,
      @NonNull TextView dialogMessage, @NonNull ImageView dialogMessageIcon,
      @NonNull TextView dialogNegativeButton, @NonNull TextView dialogNeutralButton,
      @NonNull TextView dialogPositiveButton, @NonNull ProgressBar dialogProgressBarSpinner,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.dialogCloseButton = dialogCloseButton;
    this.dialogMainLayout = dialogMainLayout;
    this.dialogMessage = dialogMessage;
    this.dialogMessageIcon = dialogMessageIcon;
    this.dialogNegativeButton = dialogNegativeButton;
    this.dialogNeutralButton = dialogNeutralButton;
    this.dialogPositiveButton = dialogPositiveButton;
    this.dialogProgressBarSpinner = dialogProgressBarSpinner;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public AlertDialogView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching is left to the next step, so
    // that bind always receives the new root.
    View root = inflater.inflate(R.layout.dialog_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlertBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups start with backgroundImage and end with dialogTitle; a layout missing both
      // dialogMessage and dialogTitle reports dialogMessage, the fourth id tried.
      id = R.id.backgroundImage;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.dialogCloseButton;
      ImageView dialogCloseButton = rootView.findViewById(id);
      if (dialogCloseButton == null) {
        break missingId;
      }

      id = R.id.dialogMainLayout;
      ConstraintLayout dialogMainLayout = rootView.findViewById(id);
      if (dialogMainLayout == null) {
        break missingId;
      }

      id = R.id.dialogMessage;
      TextView dialogMessage = rootView.findViewById(id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialogMessageIcon;
      ImageView dialogMessageIcon = rootView.findViewById(id);
      if (dialogMessageIcon == null) {
        break missingId;
      }

      id = R.id.dialogNegativeButton;
      TextView dialogNegativeButton = rootView.findViewById(id);
      if (dialogNegativeButton == null) {
        break missingId;
      }

      id = R.id.dialogNeutralButton;
      TextView dialogNeutralButton = rootView.findViewById(id);
      if (dialogNeutralButton == null) {
        break missingId;
      }

      id = R.id.dialogPositiveButton;
      TextView dialogPositiveButton = rootView.findViewById(id);
      if (dialogPositiveButton == null) {
        break missingId;
      }

      id = R.id.dialogProgressBarSpinner;
      ProgressBar dialogProgressBarSpinner = rootView.findViewById(id);
      if (dialogProgressBarSpinner == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      // The root must be an AlertDialogView; a plain layout root passes every lookup yet fails on
      // this cast with ClassCastException.
      return new DialogAlertBinding((AlertDialogView) rootView, backgroundImage, dialogCloseButton,
          dialogMainLayout, dialogMessage, dialogMessageIcon, dialogNegativeButton,
          dialogNeutralButton, dialogPositiveButton, dialogProgressBarSpinner, dialogTitle);
    }
    // The numeric id becomes its package:id/name form, so the error names the layout entry that is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
