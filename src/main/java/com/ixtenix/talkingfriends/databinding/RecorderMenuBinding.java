/*
 * Binds the recorder_menu layout. It requires a close ImageView and the recorderMenuContent view,
 * which it wraps in its own RecorderMenuContentBinding, and it picks up a main RelativeLayout when
 * one exists. A missing required view ends bind with a NullPointerException naming that id. A
 * failure inside the nested binding comes out as that binding's own exception.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;

public final class RecorderMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView recorderMenuButtonClose;

  @NonNull
  public final RecorderMenuContentBinding recorderMenuContent;

  /**
   * Null when the inflated layout has no view with this id, so callers must check it before use.
   */
  @Nullable
  public final RelativeLayout recorderMenuMainLayout;

  private RecorderMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView recorderMenuButtonClose,
      @NonNull RecorderMenuContentBinding recorderMenuContent,
      @Nullable RelativeLayout recorderMenuMainLayout) {
    this.rootView = rootView;
    this.recorderMenuButtonClose = recorderMenuButtonClose;
    this.recorderMenuContent = recorderMenuContent;
    this.recorderMenuMainLayout = recorderMenuMainLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecorderMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecorderMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching happens below, so with
    // attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.recorder_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecorderMenuBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.recorderMenuButtonClose;
      ImageView recorderMenuButtonClose = rootView.findViewById(id);
      if (recorderMenuButtonClose == null) {
        break missingId;
      }

      id = R.id.recorderMenuContent;
      View recorderMenuContent = rootView.findViewById(id);
      if (recorderMenuContent == null) {
        break missingId;
      }
      // The nested bind checks the included subtree itself. If a child inside
      // recorder_menu_content is missing, the exception names that child, not an id from this
      // layout.
      RecorderMenuContentBinding binding_recorderMenuContent = RecorderMenuContentBinding.bind(recorderMenuContent);

      // Optional view, may be absent in some layout variants.
      RelativeLayout recorderMenuMainLayout = rootView.findViewById(R.id.recorderMenuMainLayout);

      // recorderMenuMainLayout may be null at this point and is stored without a check. id is not
      // changed for it because its lookup can never break out of the block.
      return new RecorderMenuBinding((RelativeLayout) rootView, recorderMenuButtonClose,
          binding_recorderMenuContent, recorderMenuMainLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only from one of the two required lookups, so the message names either
    // recorderMenuButtonClose or recorderMenuContent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
