/*
 * Binds the sharing_list layout, whose root is a SharingListView. It holds a close ImageView, a
 * LinearLayout of buttons, a main RelativeLayout, a ScrollView and an included status view. bind
 * checks these five ids in order and throws naming the first one missing. The included status view
 * is wrapped by SharingListStatusBinding.bind, which checks that view's own children and reports
 * its own missing ids.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.gui.view.sharinglist.SharingListView;

public final class SharingListBinding implements ViewBinding {
  @NonNull
  private final SharingListView rootView;

  @NonNull
  public final ImageView sharingListButtonClose;

  @NonNull
  public final LinearLayout sharingListButtonsList;

  @NonNull
  public final RelativeLayout sharingListMainView;

  @NonNull
  public final ScrollView sharingListScrollView;

  /**
   * Holds the binding for the included status layout rather than the raw view, so its children are
   * reached through that binding's fields.
   */
  @NonNull
  public final SharingListStatusBinding sharingListStatusViewInclude;

  private SharingListBinding(@NonNull SharingListView rootView,
      @NonNull ImageView sharingListButtonClose, @NonNull LinearLayout sharingListButtonsList,
      @NonNull RelativeLayout sharingListMainView, @NonNull ScrollView sharingListScrollView,
      @NonNull SharingListStatusBinding sharingListStatusViewInclude) {
    this.rootView = rootView;
    this.sharingListButtonClose = sharingListButtonClose;
    this.sharingListButtonsList = sharingListButtonsList;
    this.sharingListMainView = sharingListMainView;
    this.sharingListScrollView = sharingListScrollView;
    this.sharingListStatusViewInclude = sharingListStatusViewInclude;
  }

  @Override
  @NonNull
  public SharingListView getRoot() {
    return rootView;
  }

  @NonNull
  public static SharingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SharingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. With attachToParent true it must be non-null, or
    // addView fails.
    View root = inflater.inflate(R.layout.sharing_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SharingListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.sharingListButtonClose;
      ImageView sharingListButtonClose = rootView.findViewById(id);
      if (sharingListButtonClose == null) {
        break missingId;
      }

      id = R.id.sharingListButtonsList;
      LinearLayout sharingListButtonsList = rootView.findViewById(id);
      if (sharingListButtonsList == null) {
        break missingId;
      }

      id = R.id.sharingListMainView;
      RelativeLayout sharingListMainView = rootView.findViewById(id);
      if (sharingListMainView == null) {
        break missingId;
      }

      id = R.id.sharingListScrollView;
      ScrollView sharingListScrollView = rootView.findViewById(id);
      if (sharingListScrollView == null) {
        break missingId;
      }

      // Last of the five lookups, so it is reached only when the four views before it were all
      // found.
      id = R.id.sharingListStatusViewInclude;
      View sharingListStatusViewInclude = rootView.findViewById(id);
      if (sharingListStatusViewInclude == null) {
        break missingId;
      }
      // An absent child inside the included status view makes this nested bind throw with that
      // child's id. The exception then passes through here without reaching the message below.
      SharingListStatusBinding binding_sharingListStatusViewInclude = SharingListStatusBinding.bind(sharingListStatusViewInclude);

      // The cast needs the root to be a SharingListView. Any other root type throws
      // ClassCastException after every lookup has succeeded.
      return new SharingListBinding((SharingListView) rootView, sharingListButtonClose,
          sharingListButtonsList, sharingListMainView, sharingListScrollView,
          binding_sharingListStatusViewInclude);
    }
    // Reached only by a break, so id names one of the five views looked up directly in this
    // layout. A failure inside the status include is reported by the nested binding instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
