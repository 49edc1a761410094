/*
 * Keeps direct references to the four TextViews of the rate_this_app_now layout, whose root is a
 * RateThisAppNowView. Both inflate overloads end in bind. bind looks each child up by id, builds
 * the holder only when all four are found, and otherwise throws naming the first id it could not
 * find.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.gui.dialog.RateThisAppNowView;

public final class RateThisAppNowBinding implements ViewBinding {
  @NonNull
  private final RateThisAppNowView rootView;

  @NonNull
  public final TextView notLikeButton;

  @NonNull
  public final TextView notNowButton;

  @NonNull
  public final TextView rateItNowButton;

  @NonNull
  public final TextView rateItNowTitleText;

  private RateThisAppNowBinding(@NonNull RateThisAppNowView rootView,
      @NonNull TextView notLikeButton, @NonNull TextView notNowButton,
      @NonNull TextView rateItNowButton, @NonNull TextView rateItNowTitleText) {
    this.rootView = rootView;
    this.notLikeButton = notLikeButton;
    this.notNowButton = notNowButton;
    this.rateItNowButton = rateItNowButton;
    this.rateItNowTitleText = rateItNowTitleText;
  }

  @Override
  @NonNull
  public RateThisAppNowView getRoot() {
    return rootView;
  }

  @NonNull
  public static RateThisAppNowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a parent and stays detached, so
    // the caller must add it to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateThisAppNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root, and
    // attaching happens below. With attachToParent true the parent must therefore be non-null, or
    // addView fails.
    View root = inflater.inflate(R.layout.rate_this_app_now, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateThisAppNowBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.notLikeButton;
      TextView notLikeButton = rootView.findViewById(id);
      if (notLikeButton == null) {
        break missingId;
      }

      id = R.id.notNowButton;
      TextView notNowButton = rootView.findViewById(id);
      if (notNowButton == null) {
        break missingId;
      }

      id = R.id.rateItNowButton;
      TextView rateItNowButton = rootView.findViewById(id);
      if (rateItNowButton == null) {
        break missingId;
      }

      id = R.id.rateItNowTitleText;
      TextView rateItNowTitleText = rootView.findViewById(id);
      if (rateItNowTitleText == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a RateThisAppNowView. Any other root type throws
      // ClassCastException here, even when all four children were found.
      return new RateThisAppNowBinding((RateThisAppNowView) rootView, notLikeButton, notNowButton,
          rateItNowButton, rateItNowTitleText);
    }
    // id still holds the value set before the failed lookup. For example, if notLikeButton is
    // found but notNowButton is not, the message names the notNowButton resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
