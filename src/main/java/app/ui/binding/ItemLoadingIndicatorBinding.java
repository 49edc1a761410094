/*
 * Wraps the ui_item_loading_indicator layout, whose root is a FrameLayout with no child views
 * bound, and exposes that one view through both getRoot and the public rootView field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.felis.ui.R;

public final class ItemLoadingIndicatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout rootView;

  private ItemLoadingIndicatorBinding(@NonNull FrameLayout root, @NonNull FrameLayout rootView) {
    this.root = root;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemLoadingIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoadingIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand only if requested, so the returned root is
    // the inflated view; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ui_item_loading_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoadingIndicatorBinding bind(@NonNull View rootView) {
    // The check is explicit because @NonNull alone does not stop a caller from passing null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a FrameLayout; with no IDs to look up, this
    // cast is the only check on the layout.
    FrameLayout rootLayout = (FrameLayout) rootView;

    return new ItemLoadingIndicatorBinding(rootLayout, rootLayout);
  }
}
