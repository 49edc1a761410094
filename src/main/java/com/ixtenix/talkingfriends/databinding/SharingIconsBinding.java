/*
 * Binds the sharing_icons layout: a LinearLayout root holding one required SharingIconsView. bind
 * searches the root for that view by id, then either builds the holder or throws naming the id.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.gui.view.sharinglist.SharingIconsView;

public final class SharingIconsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as SharingIconsView, so the view with this id must be that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SharingIconsView sharingIconsView;

  private SharingIconsBinding(@NonNull LinearLayout rootView,
      @NonNull SharingIconsView sharingIconsView) {
    this.rootView = rootView;
    this.sharingIconsView = sharingIconsView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SharingIconsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SharingIconsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. With attachToParent true it must be non-null, or
    // addView fails.
    View root = inflater.inflate(R.layout.sharing_icons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SharingIconsBinding bind(@NonNull View rootView) {
    // Leaves the block if the view is missing; its id is reported below.
    int id;
    missingId: {
      id = R.id.sharingIconsView;
      SharingIconsView sharingIconsView = rootView.findViewById(id);
      if (sharingIconsView == null) {
        break missingId;
      }

      // The cast needs the root itself to be a LinearLayout, apart from the child found above.
      return new SharingIconsBinding((LinearLayout) rootView, sharingIconsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
