/*
 * Binds the popup_view layout, whose root is a PopupView, to a holder with twelve final fields for
 * a button, texts, icons, layouts, a progress bar and a spacing view. Both inflate overloads end
 * in bind, which looks up each child once by id in a fixed order. It builds the holder only if all
 * twelve are present. Otherwise the first absent id stops the search and is named in a
 * NullPointerException, so a layout missing several children reports only the earliest one in that
 * order.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.gui.PopupView;

public final class PopupViewBinding implements ViewBinding {
  @NonNull
  private final PopupView rootView;

  @NonNull
  public final Button buttonWatchAnother;

  @NonNull
  public final TextView getMoreFoodTextView;

  @NonNull
  public final TextView popupAmount;

  @NonNull
  public final LinearLayout popupAmountWrapper;

  @NonNull
  public final ImageView popupAppIcon;

  @NonNull
  public final RelativeLayout popupBubbleLayout;

  @NonNull
  public final ImageView popupDialogButtonClose;

  @NonNull
  public final ProgressBar popupDialogProgressBar;

  @NonNull
  public final LinearLayout popupFreeTextLayout;

  @NonNull
  public final ImageView rewardIcon;

  /**
   * Typed as plain View, so any view class placed under this id is accepted without a cast.
   */
  @NonNull
  public final View rewardIconStartSpacing;

  @NonNull
  public final TextView rewardTypeTextView;

  /**
   * The constructor is private, so holders come only from bind, which has already checked that
   * every argument is non-null.
   */
  private PopupViewBinding(@NonNull PopupView rootView, @NonNull Button buttonWatchAnother,
      @NonNull TextView getMoreFoodTextView, @NonNull TextView popupAmount,
      @NonNull LinearLayout popupAmountWrapper, @NonNull ImageView popupAppIcon,
      @NonNull RelativeLayout popupBubbleLayout, @NonNull ImageView popupDialogButtonClose,
      @NonNull ProgressBar popupDialogProgressBar, @NonNull LinearLayout popupFreeTextLayout,
      @NonNull ImageView rewardIcon, @NonNull View rewardIconStartSpacing,
      @NonNull TextView rewardTypeTextView) {
    this.rootView = rootView;
    this.buttonWatchAnother = buttonWatchAnother;
    this.getMoreFoodTextView = getMoreFoodTextView;
    this.popupAmount = popupAmount;
    this.popupAmountWrapper = popupAmountWrapper;
    this.popupAppIcon = popupAppIcon;
    this.popupBubbleLayout = popupBubbleLayout;
    this.popupDialogButtonClose = popupDialogButtonClose;
    this.popupDialogProgressBar = popupDialogProgressBar;
    this.popupFreeTextLayout = popupFreeTextLayout;
    this.rewardIcon = rewardIcon;
    this.rewardIconStartSpacing = rewardIconStartSpacing;
    this.rewardTypeTextView = rewardTypeTextView;
  }

  @Override
  @NonNull
  public PopupView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build the root's layout params from it, while false
    // keeps it from attaching; attaching happens below only on request and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.popup_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupViewBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so on a break it names the view that was not found;
    // for example, if the first six lookups succeed and popupDialogButtonClose is absent, the
    // message names popupDialogButtonClose and the later ids are never checked.
    missingId: {
      id = R.id.buttonWatchAnother;
      Button buttonWatchAnother = (Button) rootView.findViewById(id);
      if (buttonWatchAnother == null) {
        break missingId;
      }

      id = R.id.getMoreFoodTextView;
      TextView getMoreFoodTextView = (TextView) rootView.findViewById(id);
      if (getMoreFoodTextView == null) {
        break missingId;
      }

      id = R.id.popupAmount;
      TextView popupAmount = (TextView) rootView.findViewById(id);
      if (popupAmount == null) {
        break missingId;
      }

      id = R.id.popupAmountWrapper;
      LinearLayout popupAmountWrapper = (LinearLayout) rootView.findViewById(id);
      if (popupAmountWrapper == null) {
        break missingId;
      }

      id = R.id.popupAppIcon;
      ImageView popupAppIcon = (ImageView) rootView.findViewById(id);
      if (popupAppIcon == null) {
        break missingId;
      }

      id = R.id.popupBubbleLayout;
      RelativeLayout popupBubbleLayout = (RelativeLayout) rootView.findViewById(id);
      if (popupBubbleLayout == null) {
        break missingId;
      }

      id = R.id.popupDialogButtonClose;
      ImageView popupDialogButtonClose = (ImageView) rootView.findViewById(id);
      if (popupDialogButtonClose == null) {
        break missingId;
      }

      id = R.id.popupDialogProgressBar;
      ProgressBar popupDialogProgressBar = (ProgressBar) rootView.findViewById(id);
      if (popupDialogProgressBar == null) {
        break missingId;
      }

      id = R.id.popupFreeTextLayout;
      LinearLayout popupFreeTextLayout = (LinearLayout) rootView.findViewById(id);
      if (popupFreeTextLayout == null) {
        break missingId;
      }

      id = R.id.rewardIcon;
      ImageView rewardIcon = (ImageView) rootView.findViewById(id);
      if (rewardIcon == null) {
        break missingId;
      }

      id = R.id.rewardIconStartSpacing;
      View rewardIconStartSpacing = rootView.findViewById(id);
      if (rewardIconStartSpacing == null) {
        break missingId;
      }

      id = R.id.rewardTypeTextView;
      TextView rewardTypeTextView = (TextView) rootView.findViewById(id);
      if (rewardTypeTextView == null) {
        break missingId;
      }

      // The root is cast to PopupView only after all twelve children are found, so a root of
      // another class fails here with ClassCastException instead of the missing-view error.
      return new PopupViewBinding((PopupView) rootView, buttonWatchAnother, getMoreFoodTextView,
          popupAmount, popupAmountWrapper, popupAppIcon, popupBubbleLayout, popupDialogButtonClose,
          popupDialogProgressBar, popupFreeTextLayout, rewardIcon, rewardIconStartSpacing,
          rewardTypeTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
