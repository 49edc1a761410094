package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.gui.view.sharinglist.SharingListStatusView;

/**
 * SharingListStatusBinding class.
 *
 * Used to bind views from the following layout file(s):
 *   - layout/sharing_list_status.xml
 *
 * @see ViewBinding
 */
public final class SharingListStatusBinding implements ViewBinding {
  /**
   * Root view of the bound layout Use [getRoot()] method to get view
   */
  @NonNull
  private final SharingListStatusView rootView;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final ImageView sharingListStatusIcon;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final ProgressBar sharingListStatusIndeterminateProgressBar;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final LinearLayout sharingListStatusInvite;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final TextView sharingListStatusInviteButton;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final TextView sharingListStatusText;

  /**
   * Only bind() calls this, after every required view has been looked up and checked, so no field
   * is ever null.
   */
  private SharingListStatusBinding(@NonNull SharingListStatusView rootView,
      @NonNull ImageView sharingListStatusIcon,
      @NonNull ProgressBar sharingListStatusIndeterminateProgressBar,
      @NonNull LinearLayout sharingListStatusInvite,
      @NonNull TextView sharingListStatusInviteButton, @NonNull TextView sharingListStatusText) {
    this.rootView = rootView;
    this.sharingListStatusIcon = sharingListStatusIcon;
    this.sharingListStatusIndeterminateProgressBar = sharingListStatusIndeterminateProgressBar;
    this.sharingListStatusInvite = sharingListStatusInvite;
    this.sharingListStatusInviteButton = sharingListStatusInviteButton;
    this.sharingListStatusText = sharingListStatusText;
  }

  @Override
  @NonNull
  public SharingListStatusView getRoot() {
    return rootView;
  }

  @NonNull
  public static SharingListStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SharingListStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when a parent is given, so the parent supplies
    // layout params without the root being added yet.
    View root = inflater.inflate(R.layout.sharing_list_status, parent, false);
    // When attachToParent is true, parent must not be null; a null parent here throws from
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SharingListStatusBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before the check, so a break leaves id naming the first
    // missing view.
    missingId: {
      id = R.id.sharingListStatusIcon;
      ImageView sharingListStatusIcon = rootView.findViewById(id);
      if (sharingListStatusIcon == null) {
        break missingId;
      }

      id = R.id.sharingListStatusIndeterminateProgressBar;
      ProgressBar sharingListStatusIndeterminateProgressBar = rootView.findViewById(id);
      if (sharingListStatusIndeterminateProgressBar == null) {
        break missingId;
      }

      id = R.id.sharingListStatusInvite;
      LinearLayout sharingListStatusInvite = rootView.findViewById(id);
      if (sharingListStatusInvite == null) {
        break missingId;
      }

      id = R.id.sharingListStatusInviteButton;
      TextView sharingListStatusInviteButton = rootView.findViewById(id);
      if (sharingListStatusInviteButton == null) {
        break missingId;
      }

      id = R.id.sharingListStatusText;
      TextView sharingListStatusText = rootView.findViewById(id);
      if (sharingListStatusText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a SharingListStatusView; any other root type throws
      // ClassCastException here.
      return new SharingListStatusBinding((SharingListStatusView) rootView, sharingListStatusIcon,
          sharingListStatusIndeterminateProgressBar, sharingListStatusInvite,
          sharingListStatusInviteButton, sharingListStatusText);
    }
    // Reached only when a required view is missing; the resource name makes the failure point to
    // the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
