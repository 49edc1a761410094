package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.gui.view.agegate.AgeGateNumberPickerView;

/**
 * ViewAgeGateBinding class.
 *
 * Used to bind views from the following layout file(s):
 *   - layout/view_age_gate.xml
 *
 * @see ViewBinding
 */
public final class ViewAgeGateBinding implements ViewBinding {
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
  public final Barrier ageGateBottomBarrier;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final Space ageGateBottomSpacing;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final Button ageGateConfirmButton;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final AgeGateNumberPickerView ageGateNumberPicker;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final Space ageGateNumberPickerBottomSpacing;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final Space ageGateNumberPickerTopSpacing;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final TextView ageGatePrivacyPolicy;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final TextView ageGateTitle;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final Space ageGateTopSpacing;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final TextView ageGateVersionFps;

  /**
   * Non-nullable view that can be used as a direct reference to View specified in the layout Use
   * [getRoot()] method to get view
   */
  @NonNull
  public final TextView ageGateVersionInfo;

  /**
   * Only bind() calls this, once all eleven required views are found, so no field is ever null.
   */
  private ViewAgeGateBinding(@NonNull View rootView, @NonNull Barrier ageGateBottomBarrier,
      @NonNull Space ageGateBottomSpacing, @NonNull Button ageGateConfirmButton,
      @NonNull AgeGateNumberPickerView ageGateNumberPicker,
      @NonNull Space ageGateNumberPickerBottomSpacing,
      @NonNull Space ageGateNumberPickerTopSpacing, @NonNull TextView ageGatePrivacyPolicy,
      @NonNull TextView ageGateTitle, @NonNull Space ageGateTopSpacing,
      @NonNull TextView ageGateVersionFps, @NonNull TextView ageGateVersionInfo) {
    this.rootView = rootView;
    this.ageGateBottomBarrier = ageGateBottomBarrier;
    this.ageGateBottomSpacing = ageGateBottomSpacing;
    this.ageGateConfirmButton = ageGateConfirmButton;
    this.ageGateNumberPicker = ageGateNumberPicker;
    this.ageGateNumberPickerBottomSpacing = ageGateNumberPickerBottomSpacing;
    this.ageGateNumberPickerTopSpacing = ageGateNumberPickerTopSpacing;
    this.ageGatePrivacyPolicy = ageGatePrivacyPolicy;
    this.ageGateTitle = ageGateTitle;
    this.ageGateTopSpacing = ageGateTopSpacing;
    this.ageGateVersionFps = ageGateVersionFps;
    this.ageGateVersionInfo = ageGateVersionInfo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAgeGateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is merged into parent, so a parent is required despite the non-null annotation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Children are added to parent directly, with no separate root view returned.
    inflater.inflate(R.layout.view_age_gate, parent);
    // Binds against parent, so getRoot() is the container passed in, not an inflated view.
    return bind(parent);
  }

  @NonNull
  public static ViewAgeGateBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing view.
    missingId: {
      // Barrier and Space entries are checked like visible views; dropping one from the layout
      // makes bind() throw.
      id = R.id.ageGateBottomBarrier;
      Barrier ageGateBottomBarrier = rootView.findViewById(id);
      if (ageGateBottomBarrier == null) {
        break missingId;
      }

      id = R.id.ageGateBottomSpacing;
      Space ageGateBottomSpacing = rootView.findViewById(id);
      if (ageGateBottomSpacing == null) {
        break missingId;
      }

      id = R.id.ageGateConfirmButton;
      Button ageGateConfirmButton = rootView.findViewById(id);
      if (ageGateConfirmButton == null) {
        break missingId;
      }

      id = R.id.ageGateNumberPicker;
      AgeGateNumberPickerView ageGateNumberPicker = rootView.findViewById(id);
      if (ageGateNumberPicker == null) {
        break missingId;
      }

      id = R.id.ageGateNumberPickerBottomSpacing;
      Space ageGateNumberPickerBottomSpacing = rootView.findViewById(id);
      if (ageGateNumberPickerBottomSpacing == null) {
        break missingId;
      }

      id = R.id.ageGateNumberPickerTopSpacing;
      Space ageGateNumberPickerTopSpacing = rootView.findViewById(id);
      if (ageGateNumberPickerTopSpacing == null) {
        break missingId;
      }

      id = R.id.ageGatePrivacyPolicy;
      TextView ageGatePrivacyPolicy = rootView.findViewById(id);
      if (ageGatePrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.ageGateTitle;
      TextView ageGateTitle = rootView.findViewById(id);
      if (ageGateTitle == null) {
        break missingId;
      }

      id = R.id.ageGateTopSpacing;
      Space ageGateTopSpacing = rootView.findViewById(id);
      if (ageGateTopSpacing == null) {
        break missingId;
      }

      id = R.id.ageGateVersionFps;
      TextView ageGateVersionFps = rootView.findViewById(id);
      if (ageGateVersionFps == null) {
        break missingId;
      }

      id = R.id.ageGateVersionInfo;
      TextView ageGateVersionInfo = rootView.findViewById(id);
      if (ageGateVersionInfo == null) {
        break missingId;
      }

      return new ViewAgeGateBinding(rootView, ageGateBottomBarrier, ageGateBottomSpacing,
          ageGateConfirmButton, ageGateNumberPicker, ageGateNumberPickerBottomSpacing,
          ageGateNumberPickerTopSpacing, ageGatePrivacyPolicy, ageGateTitle, ageGateTopSpacing,
          ageGateVersionFps, ageGateVersionInfo);
    }
    // Reached only if a required view is missing; the resource name points to it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
