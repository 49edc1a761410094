/*
 * Binds the recorder_menu_content layout. This covers a play button, a share-to label, a scroll
 * view, and four LinearLayouts for the main menu and its button columns, plus two included
 * sub-layouts that each get their own binding. bind checks the nine ids in declaration order and
 * throws for the first one not found. Each included view goes through its nested bind as soon as
 * it is found, so the included view's children are checked before the lookups that follow it.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;

public final class RecorderMenuContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView recorderMenuButtonPlay;

  @NonNull
  public final LinearLayout recorderMenuButtonsLinearLayout;

  @NonNull
  public final LinearLayout recorderMenuButtonsLinearLayoutLeft;

  @NonNull
  public final LinearLayout recorderMenuButtonsLinearLayoutRight;

  @NonNull
  public final ScrollView recorderMenuButtonsScrollView;

  @NonNull
  public final LinearLayout recorderMenuMainMenu;

  /**
   * Holds the binding of the included progress layout, not a raw view; that layout's children are
   * reached through its fields.
   */
  @NonNull
  public final RecorderMenuProgressBinding recorderMenuProgressInclude;

  @NonNull
  public final RecorderMenuSdcardBinding recorderMenuSDCardInclude;

  @NonNull
  public final TextView recorderMenuShareToTextView;

  private RecorderMenuContentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView recorderMenuButtonPlay,
      @NonNull LinearLayout recorderMenuButtonsLinearLayout,
      @NonNull LinearLayout recorderMenuButtonsLinearLayoutLeft,
      @NonNull LinearLayout recorderMenuButtonsLinearLayoutRight,
      @NonNull ScrollView recorderMenuButtonsScrollView,
      @NonNull LinearLayout recorderMenuMainMenu,
      @NonNull RecorderMenuProgressBinding recorderMenuProgressInclude,
      @NonNull RecorderMenuSdcardBinding recorderMenuSDCardInclude,
      @NonNull TextView recorderMenuShareToTextView) {
    this.rootView = rootView;
    this.recorderMenuButtonPlay = recorderMenuButtonPlay;
    this.recorderMenuButtonsLinearLayout = recorderMenuButtonsLinearLayout;
    this.recorderMenuButtonsLinearLayoutLeft = recorderMenuButtonsLinearLayoutLeft;
    this.recorderMenuButtonsLinearLayoutRight = recorderMenuButtonsLinearLayoutRight;
    this.recorderMenuButtonsScrollView = recorderMenuButtonsScrollView;
    this.recorderMenuMainMenu = recorderMenuMainMenu;
    this.recorderMenuProgressInclude = recorderMenuProgressInclude;
    this.recorderMenuSDCardInclude = recorderMenuSDCardInclude;
    this.recorderMenuShareToTextView = recorderMenuShareToTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecorderMenuContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecorderMenuContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. With attachToParent true it must be non-null, or
    // addView fails.
    View root = inflater.inflate(R.layout.recorder_menu_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecorderMenuContentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.recorderMenuButtonPlay;
      TextView recorderMenuButtonPlay = rootView.findViewById(id);
      if (recorderMenuButtonPlay == null) {
        break missingId;
      }

      id = R.id.recorderMenuButtonsLinearLayout;
      LinearLayout recorderMenuButtonsLinearLayout = rootView.findViewById(id);
      if (recorderMenuButtonsLinearLayout == null) {
        break missingId;
      }

      id = R.id.recorderMenuButtonsLinearLayoutLeft;
      LinearLayout recorderMenuButtonsLinearLayoutLeft = rootView.findViewById(id);
      if (recorderMenuButtonsLinearLayoutLeft == null) {
        break missingId;
      }

      id = R.id.recorderMenuButtonsLinearLayoutRight;
      LinearLayout recorderMenuButtonsLinearLayoutRight = rootView.findViewById(id);
      if (recorderMenuButtonsLinearLayoutRight == null) {
        break missingId;
      }

      id = R.id.recorderMenuButtonsScrollView;
      ScrollView recorderMenuButtonsScrollView = rootView.findViewById(id);
      if (recorderMenuButtonsScrollView == null) {
        break missingId;
      }

      id = R.id.recorderMenuMainMenu;
      LinearLayout recorderMenuMainMenu = rootView.findViewById(id);
      if (recorderMenuMainMenu == null) {
        break missingId;
      }

      id = R.id.recorderMenuProgressInclude;
      View recorderMenuProgressInclude = rootView.findViewById(id);
      if (recorderMenuProgressInclude == null) {
        break missingId;
      }
      // If the included view exists but lacks one of its own children, for example
      // o7ProgressBarText, the nested bind throws with that child's id. This happens before
      // recorderMenuSDCardInclude or recorderMenuShareToTextView is even looked up.
      RecorderMenuProgressBinding binding_recorderMenuProgressInclude = RecorderMenuProgressBinding.bind(recorderMenuProgressInclude);

      id = R.id.recorderMenuSDCardInclude;
      View recorderMenuSDCardInclude = rootView.findViewById(id);
      if (recorderMenuSDCardInclude == null) {
        break missingId;
      }
      // Same rule as the progress include: a missing recorderSDCardConvertingTextView inside the
      // included view is reported by the nested bind, before the share-to label is checked.
      RecorderMenuSdcardBinding binding_recorderMenuSDCardInclude = RecorderMenuSdcardBinding.bind(recorderMenuSDCardInclude);

      id = R.id.recorderMenuShareToTextView;
      TextView recorderMenuShareToTextView = rootView.findViewById(id);
      if (recorderMenuShareToTextView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all nine
      // lookups have succeeded.
      return new RecorderMenuContentBinding((RelativeLayout) rootView, recorderMenuButtonPlay,
          recorderMenuButtonsLinearLayout, recorderMenuButtonsLinearLayoutLeft,
          recorderMenuButtonsLinearLayoutRight, recorderMenuButtonsScrollView, recorderMenuMainMenu,
          binding_recorderMenuProgressInclude, binding_recorderMenuSDCardInclude,
          recorderMenuShareToTextView);
    }
    // Turns the numeric id into its resource name for the message. If only
    // recorderMenuShareToTextView is missing, id was last set to that value, so the message names
    // it even though eight views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
