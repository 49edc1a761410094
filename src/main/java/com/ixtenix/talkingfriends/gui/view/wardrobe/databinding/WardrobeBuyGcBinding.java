/*
 * Binds the wardrobe_buy_gc layout to typed fields. Both inflate overloads inflate the layout and
 * pass its root to bind. bind looks up five required children by id and builds the binding only
 * when every lookup succeeds. The root must be a WardrobeBuyGCView, because bind casts it. The
 * object holds only final references set once in the constructor.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.gui.view.wardrobe.R;
import com.ixtenix.talkingfriends.gui.view.wardrobe.view.WardrobeBuyGCView;

public final class WardrobeBuyGcBinding implements ViewBinding {
  @NonNull
  private final WardrobeBuyGCView rootView;

  @NonNull
  public final RelativeLayout gcBuyListNoAdsInstructions;

  @NonNull
  public final TextView wardrobeBuyGCEmptyView;

  /**
   * Held as a plain View, so this binding gives no typed access to anything inside it.
   */
  @NonNull
  public final View wardrobeBuyGCHeaderInclude;

  @NonNull
  public final ListView wardrobeBuyGCList;

  @NonNull
  public final TextView wardrobeOffersHeaderDescriptionTextView;

  private WardrobeBuyGcBinding(@NonNull WardrobeBuyGCView rootView,
      @NonNull RelativeLayout gcBuyListNoAdsInstructions,
      @NonNull TextView wardrobeBuyGCEmptyView, @NonNull View wardrobeBuyGCHeaderInclude,
      @NonNull ListView wardrobeBuyGCList,
      @NonNull TextView wardrobeOffersHeaderDescriptionTextView) {
    this.rootView = rootView;
    this.gcBuyListNoAdsInstructions = gcBuyListNoAdsInstructions;
    this.wardrobeBuyGCEmptyView = wardrobeBuyGCEmptyView;
    this.wardrobeBuyGCHeaderInclude = wardrobeBuyGCHeaderInclude;
    this.wardrobeBuyGCList = wardrobeBuyGCList;
    this.wardrobeOffersHeaderDescriptionTextView = wardrobeOffersHeaderDescriptionTextView;
  }

  @Override
  @NonNull
  public WardrobeBuyGCView getRoot() {
    return rootView;
  }

  @NonNull
  public static WardrobeBuyGcBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WardrobeBuyGcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below. This way
    // bind always receives the layout's own root rather than the parent, which inflate returns
    // when it attaches.
    View root = inflater.inflate(R.layout.wardrobe_buy_gc, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WardrobeBuyGcBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    // Lookups run in field order and the first null ends the search. If several views are missing,
    // only the first one's id is reported.
    missingId: {
      id = R.id.gcBuyListNoAdsInstructions;
      RelativeLayout gcBuyListNoAdsInstructions = rootView.findViewById(id);
      if (gcBuyListNoAdsInstructions == null) {
        break missingId;
      }

      id = R.id.wardrobeBuyGCEmptyView;
      TextView wardrobeBuyGCEmptyView = rootView.findViewById(id);
      if (wardrobeBuyGCEmptyView == null) {
        break missingId;
      }

      id = R.id.wardrobeBuyGCHeaderInclude;
      View wardrobeBuyGCHeaderInclude = rootView.findViewById(id);
      if (wardrobeBuyGCHeaderInclude == null) {
        break missingId;
      }

      id = R.id.wardrobeBuyGCList;
      ListView wardrobeBuyGCList = rootView.findViewById(id);
      if (wardrobeBuyGCList == null) {
        break missingId;
      }

      id = R.id.wardrobeOffersHeaderDescriptionTextView;
      TextView wardrobeOffersHeaderDescriptionTextView = rootView.findViewById(id);
      if (wardrobeOffersHeaderDescriptionTextView == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed. A root of another type fails here with
      // ClassCastException, not the missing-view exception.
      return new WardrobeBuyGcBinding((WardrobeBuyGCView) rootView, gcBuyListNoAdsInstructions,
          wardrobeBuyGCEmptyView, wardrobeBuyGCHeaderInclude, wardrobeBuyGCList,
          wardrobeOffersHeaderDescriptionTextView);
    }
    // id still holds the last id tried, so the message names the missing view. For example, a
    // layout without wardrobeBuyGCList reports that id's resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
