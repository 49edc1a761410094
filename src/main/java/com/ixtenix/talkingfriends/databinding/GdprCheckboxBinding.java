/*
 * Wraps an inflated gdpr_checkbox layout and exposes its root ConstraintLayout plus a checkbox
 * button and two text views as final fields. Both inflate overloads end in bind, and bind can also
 * be called on a view that is already inflated. bind looks each child up by id once, so callers
 * use the fields directly afterwards. An instance only holds these references and never changes
 * them.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;

public final class GdprCheckboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton chkBox;

  @NonNull
  public final TextView privacyPolicyTextView;

  @NonNull
  public final TextView providerTextView;

  private GdprCheckboxBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton chkBox,
      @NonNull TextView privacyPolicyTextView, @NonNull TextView providerTextView) {
    this.rootView = rootView;
    this.chkBox = chkBox;
    this.privacyPolicyTextView = privacyPolicyTextView;
    this.providerTextView = providerTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GdprCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GdprCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent but is always told not to attach, so the parent can shape the
    // root's layout params while attaching happens below only when asked; with attachToParent true
    // and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.gdpr_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GdprCheckboxBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a lookup returns null and breaks out of this
    // block, id still holds the missing view's id; for example, if chkBox is found but
    // privacyPolicyTextView is not, the error names privacyPolicyTextView.
    missingId: {
      id = R.id.chkBox;
      ImageButton chkBox = (ImageButton) rootView.findViewById(id);
      if (chkBox == null) {
        break missingId;
      }

      id = R.id.privacyPolicyTextView;
      TextView privacyPolicyTextView = (TextView) rootView.findViewById(id);
      if (privacyPolicyTextView == null) {
        break missingId;
      }

      id = R.id.providerTextView;
      TextView providerTextView = (TextView) rootView.findViewById(id);
      if (providerTextView == null) {
        break missingId;
      }

      return new GdprCheckboxBinding((ConstraintLayout) rootView, chkBox, privacyPolicyTextView,
          providerTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
