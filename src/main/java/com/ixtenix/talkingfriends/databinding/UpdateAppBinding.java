package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;

/**
 * UpdateAppBinding class.
 *
 * Used to bind views from the following layout file(s):
 *   - layout/update_app.xml
 *
 * @see ViewBinding
 */
public final class UpdateAppBinding implements ViewBinding {
  /**
   * Root view of the bound layout Use [getRoot()] method to get view
   */
  @NonNull
  private final View rootView;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final TextView updateAppTextNewUpdateAvailable;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final TextView updateAppTextUpdateNow;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final LinearLayout updateBannerInnerLayout;

  /**
   * Only bind() calls this, after every required view has been found, so no field is ever null.
   */
  private UpdateAppBinding(@NonNull View rootView,
      @NonNull TextView updateAppTextNewUpdateAvailable, @NonNull TextView updateAppTextUpdateNow,
      @NonNull LinearLayout updateBannerInnerLayout) {
    this.rootView = rootView;
    this.updateAppTextNewUpdateAvailable = updateAppTextNewUpdateAvailable;
    this.updateAppTextUpdateNow = updateAppTextUpdateNow;
    this.updateBannerInnerLayout = updateBannerInnerLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateAppBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is merged straight into parent, so a parent is required even though the parameter
    // is marked non-null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a parent and no attach flag, the inflated children are added to parent directly.
    inflater.inflate(R.layout.update_app, parent);
    // Binds against parent, not an inflated root, so getRoot() returns the container passed in.
    return bind(parent);
  }

  @NonNull
  public static UpdateAppBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so on a break it holds the ID of the first missing view.
    missingId: {
      id = R.id.updateAppTextNewUpdateAvailable;
      TextView updateAppTextNewUpdateAvailable = rootView.findViewById(id);
      if (updateAppTextNewUpdateAvailable == null) {
        break missingId;
      }

      id = R.id.updateAppTextUpdateNow;
      TextView updateAppTextUpdateNow = rootView.findViewById(id);
      if (updateAppTextUpdateNow == null) {
        break missingId;
      }

      id = R.id.updateBannerInnerLayout;
      LinearLayout updateBannerInnerLayout = rootView.findViewById(id);
      if (updateBannerInnerLayout == null) {
        break missingId;
      }

      return new UpdateAppBinding(rootView, updateAppTextNewUpdateAvailable, updateAppTextUpdateNow,
          updateBannerInnerLayout);
    }
    // Reached only on a missing required view; the resource name identifies which one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
