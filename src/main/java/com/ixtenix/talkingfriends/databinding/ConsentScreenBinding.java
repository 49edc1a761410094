/*
 * Gives typed access to the twelve child views of the consent_screen layout (buttons, button row,
 * back and close images, scroll view, texts, logo and table) through final fields. Either inflate
 * overload builds the layout and hands its new root to bind. bind looks up each required id in a
 * fixed order and calls the private constructor only when all twelve are found. A missing id ends
 * in a NullPointerException that names it, and the root must be a ConstraintLayout for the final
 * cast to succeed.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;

public final class ConsentScreenBinding implements ViewBinding {
  /**
   * The same view that bind received, cast to ConstraintLayout; it is reachable only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDeselectAll;

  @NonNull
  public final Button btnSelectAll;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final ImageView consentDialogBackButton;

  @NonNull
  public final ImageView consentDialogCloseButton;

  @NonNull
  public final ScrollView consentScrollView;

  @NonNull
  public final TextView consentsScreenExplanationTextView;

  @NonNull
  public final TextView consentsScreenTitleTextView;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final TableLayout tblIbaConsentss;

  @NonNull
  public final TextView txvPrivacyPolicyLink;

  private ConsentScreenBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDeselectAll,
      @NonNull Button btnSelectAll, @NonNull Button btnSubmit,
      @NonNull LinearLayout buttonsLayout, @NonNull ImageView consentDialogBackButton,
      @NonNull ImageView consentDialogCloseButton, @NonNull ScrollView consentScrollView,
      @NonNull TextView consentsScreenExplanationTextView,
      @NonNull TextView consentsScreenTitleTextView, @NonNull ImageView logoImageView,
      @NonNull TableLayout tblIbaConsentss, @NonNull TextView txvPrivacyPolicyLink) {
    this.rootView = rootView;
    this.btnDeselectAll = btnDeselectAll;
    this.btnSelectAll = btnSelectAll;
    this.btnSubmit = btnSubmit;
    this.buttonsLayout = buttonsLayout;
    this.consentDialogBackButton = consentDialogBackButton;
    this.consentDialogCloseButton = consentDialogCloseButton;
    this.consentScrollView = consentScrollView;
    this.consentsScreenExplanationTextView = consentsScreenExplanationTextView;
    this.consentsScreenTitleTextView = consentsScreenTitleTextView;
    this.logoImageView = logoImageView;
    this.tblIbaConsentss = tblIbaConsentss;
    this.txvPrivacyPolicyLink = txvPrivacyPolicyLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsentScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsentScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent while returning the new root itself; inflating with true would return parent instead,
    // and bind needs the new root.
    View root = inflater.inflate(R.layout.consent_screen, parent, false);
    // A true attachToParent needs a non-null parent; the one-argument overload passes false, so it
    // never enters this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and all its descendants, so each id may sit anywhere in the
   * tree; when several are absent, the lookup order below decides which one is reported.
   */
  @NonNull
  public static ConsentScreenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The normal path returns from inside this labeled block, so only a break reaches the code
    // after it, and id still holds the id that failed.
    missingId: {
      id = R.id.btnDeselectAll;
      Button btnDeselectAll = rootView.findViewById(id);
      if (btnDeselectAll == null) {
        break missingId;
      }

      // With btnDeselectAll present and btnSelectAll absent, control breaks out here with id equal
      // to R.id.btnSelectAll, and the remaining ten lookups are skipped.
      id = R.id.btnSelectAll;
      Button btnSelectAll = rootView.findViewById(id);
      if (btnSelectAll == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = rootView.findViewById(id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.consentDialogBackButton;
      ImageView consentDialogBackButton = rootView.findViewById(id);
      if (consentDialogBackButton == null) {
        break missingId;
      }

      id = R.id.consentDialogCloseButton;
      ImageView consentDialogCloseButton = rootView.findViewById(id);
      if (consentDialogCloseButton == null) {
        break missingId;
      }

      id = R.id.consentScrollView;
      ScrollView consentScrollView = rootView.findViewById(id);
      if (consentScrollView == null) {
        break missingId;
      }

      id = R.id.consentsScreenExplanationTextView;
      TextView consentsScreenExplanationTextView = rootView.findViewById(id);
      if (consentsScreenExplanationTextView == null) {
        break missingId;
      }

      id = R.id.consentsScreenTitleTextView;
      TextView consentsScreenTitleTextView = rootView.findViewById(id);
      if (consentsScreenTitleTextView == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = rootView.findViewById(id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.tblIbaConsentss;
      TableLayout tblIbaConsentss = rootView.findViewById(id);
      if (tblIbaConsentss == null) {
        break missingId;
      }

      id = R.id.txvPrivacyPolicyLink;
      TextView txvPrivacyPolicyLink = rootView.findViewById(id);
      if (txvPrivacyPolicyLink == null) {
        break missingId;
      }

      // The cast runs only after every child is found, so a root that is not a ConstraintLayout
      // fails here with ClassCastException rather than a missing-view error.
      return new ConsentScreenBinding((ConstraintLayout) rootView, btnDeselectAll, btnSelectAll,
          btnSubmit, buttonsLayout, consentDialogBackButton, consentDialogCloseButton,
          consentScrollView, consentsScreenExplanationTextView, consentsScreenTitleTextView,
          logoImageView, tblIbaConsentss, txvPrivacyPolicyLink);
    }
    // getResourceName turns the numeric id into its package:id/name form, so the message points at
    // a layout entry instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
