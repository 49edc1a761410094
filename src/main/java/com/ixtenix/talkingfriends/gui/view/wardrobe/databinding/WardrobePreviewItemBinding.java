/*
 * Binds one preview page layout, rooted at WardrobeAddOnPreviewPageView, to its image, info area,
 * progress bar and a nested binding for the included buttons line. bind resolves the include first
 * and binds it through WardrobeItemButtonsLineBinding. It then checks the remaining views in
 * order, and the first missing one ends binding with a NullPointerException naming its resource.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.databinding;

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

import com.ixtenix.talkingfriends.gui.view.wardrobe.R;
import com.ixtenix.talkingfriends.gui.view.wardrobe.view.WardrobeAddOnPreviewPageView;

public final class WardrobePreviewItemBinding implements ViewBinding {
  @NonNull
  private final WardrobeAddOnPreviewPageView rootView;

  /**
   * Built by WardrobeItemButtonsLineBinding.bind on the included view. This gives typed access to
   * its children, unlike the plain View header includes in the other bindings.
   */
  @NonNull
  public final WardrobeItemButtonsLineBinding wardrobeItemButtonsLineInclude;

  @NonNull
  public final ImageView wardrobeItemImage;

  @NonNull
  public final LinearLayout wardrobeItemInfoLayout;

  @NonNull
  public final TextView wardrobeItemInfoText;

  @NonNull
  public final ProgressBar wardrobeItemProgressBar;

  private WardrobePreviewItemBinding(@NonNull WardrobeAddOnPreviewPageView rootView,
      @NonNull WardrobeItemButtonsLineBinding wardrobeItemButtonsLineInclude,
      @NonNull ImageView wardrobeItemImage, @NonNull LinearLayout wardrobeItemInfoLayout,
      @NonNull TextView wardrobeItemInfoText, @NonNull ProgressBar wardrobeItemProgressBar) {
    this.rootView = rootView;
    this.wardrobeItemButtonsLineInclude = wardrobeItemButtonsLineInclude;
    this.wardrobeItemImage = wardrobeItemImage;
    this.wardrobeItemInfoLayout = wardrobeItemInfoLayout;
    this.wardrobeItemInfoText = wardrobeItemInfoText;
    this.wardrobeItemProgressBar = wardrobeItemProgressBar;
  }

  @Override
  @NonNull
  public WardrobeAddOnPreviewPageView getRoot() {
    return rootView;
  }

  @NonNull
  public static WardrobePreviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WardrobePreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the parent only provides layout parameters. With attachToParent true the root is
    // added below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.wardrobe_preview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WardrobePreviewItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.wardrobeItemButtonsLineInclude;
      View wardrobeItemButtonsLineInclude = rootView.findViewById(id);
      if (wardrobeItemButtonsLineInclude == null) {
        break missingId;
      }
      // The nested bind applies its own required-view checks to the include. A missing view inside
      // it throws from that call, before wardrobeItemImage and the rest are looked up here.
      WardrobeItemButtonsLineBinding binding_wardrobeItemButtonsLineInclude = WardrobeItemButtonsLineBinding.bind(wardrobeItemButtonsLineInclude);

      id = R.id.wardrobeItemImage;
      ImageView wardrobeItemImage = rootView.findViewById(id);
      if (wardrobeItemImage == null) {
        break missingId;
      }

      id = R.id.wardrobeItemInfoLayout;
      LinearLayout wardrobeItemInfoLayout = rootView.findViewById(id);
      if (wardrobeItemInfoLayout == null) {
        break missingId;
      }

      id = R.id.wardrobeItemInfoText;
      TextView wardrobeItemInfoText = rootView.findViewById(id);
      if (wardrobeItemInfoText == null) {
        break missingId;
      }

      id = R.id.wardrobeItemProgressBar;
      ProgressBar wardrobeItemProgressBar = rootView.findViewById(id);
      if (wardrobeItemProgressBar == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when bind is given a root that is not a
      // WardrobeAddOnPreviewPageView.
      return new WardrobePreviewItemBinding((WardrobeAddOnPreviewPageView) rootView,
          binding_wardrobeItemButtonsLineInclude, wardrobeItemImage, wardrobeItemInfoLayout,
          wardrobeItemInfoText, wardrobeItemProgressBar);
    }
    // Only a break reaches this point. For example, a missing wardrobeItemInfoText with all
    // earlier views present leaves id set to that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
