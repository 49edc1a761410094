/*
 * Wraps the ui_loading_indicator layout, whose root is itself a ProgressBar, so that one view is
 * both getRoot and the progressBar field. FragmentDataBinding calls bind on its nested loading
 * indicator.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.felis.ui.R;

public final class LoadingIndicatorBinding implements ViewBinding {
  @NonNull
  private final ProgressBar root;

  @NonNull
  public final ProgressBar progressBar;

  private LoadingIndicatorBinding(@NonNull ProgressBar root, @NonNull ProgressBar progressBar) {
    this.root = root;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return root;
  }

  @NonNull
  public static LoadingIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand if requested, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.ui_loading_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingIndicatorBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is the progress bar itself, so no ID lookup is needed; a root that is not a
    // ProgressBar throws ClassCastException.
    ProgressBar progressBar = (ProgressBar) rootView;

    return new LoadingIndicatorBinding(progressBar, progressBar);
  }
}
