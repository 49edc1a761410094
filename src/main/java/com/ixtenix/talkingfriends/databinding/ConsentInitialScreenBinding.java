/*
 * Binds the consent_initial_screen layout: a LinearLayout root with two buttons and three text
 * views. inflate builds the view detached and optionally adds it to a parent. bind resolves the
 * five children by ID in a fixed order and fails on the first one that is absent.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;

public final class ConsentInitialScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnMoreOptions;

  @NonNull
  public final Button btnYes;

  @NonNull
  public final TextView txHeader;

  @NonNull
  public final TextView txbGdprFirstScreenExplanation;

  @NonNull
  public final TextView txvPrivacyPolicyLink;

  private ConsentInitialScreenBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnMoreOptions, @NonNull Button btnYes, @NonNull TextView txHeader,
      @NonNull TextView txbGdprFirstScreenExplanation, @NonNull TextView txvPrivacyPolicyLink) {
    this.rootView = rootView;
    this.btnMoreOptions = btnMoreOptions;
    this.btnYes = btnYes;
    this.txHeader = txHeader;
    this.txbGdprFirstScreenExplanation = txbGdprFirstScreenExplanation;
    this.txvPrivacyPolicyLink = txvPrivacyPolicyLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsentInitialScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsentInitialScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout parameters. When attachToParent is
    // true, the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.consent_initial_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsentInitialScreenBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btnMoreOptions, btnYes, txHeader, txbGdprFirstScreenExplanation,
    // txvPrivacyPolicyLink. Each failure breaks out with id still set to that view's ID, so if
    // btnYes were missing the message would name it and the three text views would not be
    // searched.
    missingId: {
      id = R.id.btnMoreOptions;
      Button btnMoreOptions = rootView.findViewById(id);
      if (btnMoreOptions == null) {
        break missingId;
      }

      id = R.id.btnYes;
      Button btnYes = rootView.findViewById(id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.txHeader;
      TextView txHeader = rootView.findViewById(id);
      if (txHeader == null) {
        break missingId;
      }

      id = R.id.txbGdprFirstScreenExplanation;
      TextView txbGdprFirstScreenExplanation = rootView.findViewById(id);
      if (txbGdprFirstScreenExplanation == null) {
        break missingId;
      }

      id = R.id.txvPrivacyPolicyLink;
      TextView txvPrivacyPolicyLink = rootView.findViewById(id);
      if (txvPrivacyPolicyLink == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five lookups succeed, so a wrong root type
      // surfaces here as ClassCastException rather than as a missing-view error.
      return new ConsentInitialScreenBinding((LinearLayout) rootView, btnMoreOptions, btnYes,
          txHeader, txbGdprFirstScreenExplanation, txvPrivacyPolicyLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
