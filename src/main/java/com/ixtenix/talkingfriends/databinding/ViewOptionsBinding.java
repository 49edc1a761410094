/*
 * Gives typed access to the views of an options panel: back and close buttons, a header with title
 * and uid text, a content container, a footer, and a progress overlay. inflate adds the layout's
 * views into the given parent and then binds against that parent, so getRoot returns the parent
 * rather than a newly made view. bind looks up the eleven views one at a time and stops at the
 * first one missing. It reports that view's resource name in a NullPointerException.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;

public final class ViewOptionsBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or whatever view the caller passed to bind, and getRoot
   * returns it unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final FrameLayout optionsContentContainer;

  @NonNull
  public final LinearLayout optionsFooter;

  @NonNull
  public final TextView optionsFooterText;

  @NonNull
  public final ConstraintLayout optionsHeader;

  /**
   * Declared as a plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View optionsHeaderHelper;

  @NonNull
  public final TextView optionsTitle;

  @NonNull
  public final TextView optionsUidText;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final ProgressBar progressSpinner;

  private ViewOptionsBinding(@NonNull View rootView, @NonNull ImageView backButton,
      @NonNull ImageView closeButton, @NonNull FrameLayout optionsContentContainer,
      @NonNull LinearLayout optionsFooter, @NonNull TextView optionsFooterText,
      @NonNull ConstraintLayout optionsHeader, @NonNull View optionsHeaderHelper,
      @NonNull TextView optionsTitle, @NonNull TextView optionsUidText,
      @NonNull FrameLayout progressLayout, @NonNull ProgressBar progressSpinner) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.optionsContentContainer = optionsContentContainer;
    this.optionsFooter = optionsFooter;
    this.optionsFooterText = optionsFooterText;
    this.optionsHeader = optionsHeader;
    this.optionsHeaderHelper = optionsHeaderHelper;
    this.optionsTitle = optionsTitle;
    this.optionsUidText = optionsUidText;
    this.progressLayout = progressLayout;
    this.progressSpinner = progressSpinner;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Without a parent the inflate call below would attach nothing, and bind would have no root to
    // search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent, so its views become descendants of
    // parent; the return value is ignored because bind searches parent.
    inflater.inflate(R.layout.view_options, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewOptionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order. If closeButton is absent, backButton has already been found, but
    // the block breaks with id set to closeButton's id and no binding is built.
    missingId: {
      // findViewById searches rootView and all its descendants, so a matching id anywhere below
      // the parent satisfies the lookup.
      ImageView backButton = rootView.findViewById(R.id.backButton);
      if (backButton == null) {
        id = R.id.backButton;
        break missingId;
      }

      ImageView closeButton = rootView.findViewById(R.id.closeButton);
      if (closeButton == null) {
        id = R.id.closeButton;
        break missingId;
      }

      FrameLayout optionsContentContainer = rootView.findViewById(R.id.optionsContentContainer);
      if (optionsContentContainer == null) {
        id = R.id.optionsContentContainer;
        break missingId;
      }

      LinearLayout optionsFooter = rootView.findViewById(R.id.optionsFooter);
      if (optionsFooter == null) {
        id = R.id.optionsFooter;
        break missingId;
      }

      TextView optionsFooterText = rootView.findViewById(R.id.optionsFooterText);
      if (optionsFooterText == null) {
        id = R.id.optionsFooterText;
        break missingId;
      }

      ConstraintLayout optionsHeader = rootView.findViewById(R.id.optionsHeader);
      if (optionsHeader == null) {
        id = R.id.optionsHeader;
        break missingId;
      }

      View optionsHeaderHelper = rootView.findViewById(R.id.optionsHeaderHelper);
      if (optionsHeaderHelper == null) {
        id = R.id.optionsHeaderHelper;
        break missingId;
      }

      TextView optionsTitle = rootView.findViewById(R.id.optionsTitle);
      if (optionsTitle == null) {
        id = R.id.optionsTitle;
        break missingId;
      }

      TextView optionsUidText = rootView.findViewById(R.id.optionsUidText);
      if (optionsUidText == null) {
        id = R.id.optionsUidText;
        break missingId;
      }

      FrameLayout progressLayout = rootView.findViewById(R.id.progressLayout);
      if (progressLayout == null) {
        id = R.id.progressLayout;
        break missingId;
      }

      ProgressBar progressSpinner = rootView.findViewById(R.id.progressSpinner);
      if (progressSpinner == null) {
        id = R.id.progressSpinner;
        break missingId;
      }

      // All eleven lookups succeeded here; the cast to View changes nothing.
      return new ViewOptionsBinding((View) rootView, backButton, closeButton,
          optionsContentContainer, optionsFooter, optionsFooterText, optionsHeader,
          optionsHeaderHelper, optionsTitle, optionsUidText, progressLayout, progressSpinner);
    }
    // id always holds the id of the first view not found, since this line is only reached through
    // a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
