/*
 * Binds the promo layout, a RelativeLayout root, to a holder for its sash text, button row, close
 * image, paid button, promo text and slide image. Both inflate overloads send the inflated root to
 * bind. bind checks the six ids in a fixed order and builds the holder only if every one resolves;
 * the first absent id is named in a NullPointerException.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;

public final class PromoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView noadsSashText;

  @NonNull
  public final LinearLayout promoButtonsLayout;

  @NonNull
  public final ImageView promoMenuButtonClose;

  /**
   * Bound as AppCompatButton, so the view under this id must be that class or a subclass, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton promoPaidBtn;

  @NonNull
  public final TextView promotextview;

  @NonNull
  public final ImageView slide;

  private PromoBinding(@NonNull RelativeLayout rootView, @NonNull TextView noadsSashText,
      @NonNull LinearLayout promoButtonsLayout, @NonNull ImageView promoMenuButtonClose,
      @NonNull AppCompatButton promoPaidBtn, @NonNull TextView promotextview,
      @NonNull ImageView slide) {
    this.rootView = rootView;
    this.noadsSashText = noadsSashText;
    this.promoButtonsLayout = promoButtonsLayout;
    this.promoMenuButtonClose = promoMenuButtonClose;
    this.promoPaidBtn = promoPaidBtn;
    this.promotextview = promotextview;
    this.slide = slide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater only uses parent for layout params; the view is added to it below, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup and breaks on null, so after the block id holds the id
    // that failed; if noadsSashText through promotextview exist but slide does not, the message
    // names slide.
    missingId: {
      id = R.id.noadsSashText;
      TextView noadsSashText = (TextView) rootView.findViewById(id);
      if (noadsSashText == null) {
        break missingId;
      }

      id = R.id.promoButtonsLayout;
      LinearLayout promoButtonsLayout = (LinearLayout) rootView.findViewById(id);
      if (promoButtonsLayout == null) {
        break missingId;
      }

      id = R.id.promoMenuButtonClose;
      ImageView promoMenuButtonClose = (ImageView) rootView.findViewById(id);
      if (promoMenuButtonClose == null) {
        break missingId;
      }

      id = R.id.promoPaidBtn;
      AppCompatButton promoPaidBtn = (AppCompatButton) rootView.findViewById(id);
      if (promoPaidBtn == null) {
        break missingId;
      }

      id = R.id.promotextview;
      TextView promotextview = (TextView) rootView.findViewById(id);
      if (promotextview == null) {
        break missingId;
      }

      id = R.id.slide;
      ImageView slide = (ImageView) rootView.findViewById(id);
      if (slide == null) {
        break missingId;
      }

      return new PromoBinding((RelativeLayout) rootView, noadsSashText, promoButtonsLayout,
          promoMenuButtonClose, promoPaidBtn, promotextview, slide);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; an id
    // unknown to these resources would make it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
