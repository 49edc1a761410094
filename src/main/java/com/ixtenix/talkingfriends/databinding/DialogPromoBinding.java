/*
 * Binds the nine child views of the dialog_promo layout to fields of a holder whose root is typed
 * AlertDialogView. They are the background and message icons, the close control, the main layout,
 * message and title texts, and three choice texts. The ids are those of DialogAlertBinding without
 * the progress spinner. inflate builds the layout and hands its new root to bind, and bind also
 * accepts an existing tree. bind checks the nine ids in a fixed order and throws on the first one
 * it cannot find.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.gui.dialog.AlertDialogView;

public final class DialogPromoBinding implements ViewBinding {
  /**
   * Shares the AlertDialogView root type with DialogAlertBinding, so code that handles that root
   * type can take the root of either holder.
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

  @NonNull
  public final TextView dialogNegativeButton;

  @NonNull
  public final TextView dialogNeutralButton;

  @NonNull
  public final TextView dialogPositiveButton;

  @NonNull
  public final TextView dialogTitle;

  private DialogPromoBinding(@NonNull AlertDialogView rootView, @NonNull ImageView backgroundImage,
      @NonNull ImageView dialogCloseButton, @NonNull ConstraintLayout dialogMainLayout,
      @NonNull TextView dialogMessage, @NonNull ImageView dialogMessageIcon,
      @NonNull TextView dialogNegativeButton, @NonNull TextView dialogNeutralButton,
      @NonNull TextView dialogPositiveButton, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.dialogCloseButton = dialogCloseButton;
    this.dialogMainLayout = dialogMainLayout;
    this.dialogMessage = dialogMessage;
    this.dialogMessageIcon = dialogMessageIcon;
    this.dialogNegativeButton = dialogNegativeButton;
    this.dialogNeutralButton = dialogNeutralButton;
    this.dialogPositiveButton = dialogPositiveButton;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public AlertDialogView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPromoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root stays detached and the caller must add getRoot() to a view
    // tree to show it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_promo, parent, false);
    // A true attachToParent needs a non-null parent, and the root is bound whether or not it was
    // attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPromoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order runs from backgroundImage to dialogTitle; with dialogCloseButton and
      // dialogTitle both absent, the error names dialogCloseButton, the second id tried.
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

      id = R.id.dialogTitle;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      // The cast happens only after all nine children are found, so a root that is not an
      // AlertDialogView fails here with ClassCastException.
      return new DialogPromoBinding((AlertDialogView) rootView, backgroundImage, dialogCloseButton,
          dialogMainLayout, dialogMessage, dialogMessageIcon, dialogNegativeButton,
          dialogNeutralButton, dialogPositiveButton, dialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so a caller never holds a
    // DialogPromoBinding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
