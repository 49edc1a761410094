/*
 * Binds a layout with a ConstraintLayout root that holds a WebView, a ProgressBar and a title
 * TextView. inflate builds the view tree detached, using parent only for layout parameters. It
 * adds the tree to parent only when attachToParent is true, then hands the new root to bind. bind
 * finds the three children by id and throws, naming the first missing id.
 */
package com.ixtenix.talkingfriends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.R;

public final class ViewOptionsWebviewContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView optionsWebView;

  @NonNull
  public final ProgressBar optionsWebViewProgress;

  @NonNull
  public final TextView optionsWebViewTitle;

  private ViewOptionsWebviewContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView optionsWebView, @NonNull ProgressBar optionsWebViewProgress,
      @NonNull TextView optionsWebViewTitle) {
    this.rootView = rootView;
    this.optionsWebView = optionsWebView;
    this.optionsWebViewProgress = optionsWebViewProgress;
    this.optionsWebViewTitle = optionsWebViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOptionsWebviewContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOptionsWebviewContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root; passing true would return parent instead,
    // and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.view_options_webview_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOptionsWebviewContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks stop at the first missing id. If optionsWebViewProgress is absent,
    // optionsWebViewTitle is never looked up.
    missingId: {
      WebView optionsWebView = rootView.findViewById(R.id.optionsWebView);
      if (optionsWebView == null) {
        id = R.id.optionsWebView;
        break missingId;
      }

      ProgressBar optionsWebViewProgress = rootView.findViewById(R.id.optionsWebViewProgress);
      if (optionsWebViewProgress == null) {
        id = R.id.optionsWebViewProgress;
        break missingId;
      }

      TextView optionsWebViewTitle = rootView.findViewById(R.id.optionsWebViewTitle);
      if (optionsWebViewTitle == null) {
        id = R.id.optionsWebViewTitle;
        break missingId;
      }

      // The root must be a ConstraintLayout; any other view type passed to bind fails at this cast
      // with ClassCastException.
      return new ViewOptionsWebviewContentBinding((ConstraintLayout) rootView, optionsWebView,
          optionsWebViewProgress, optionsWebViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
