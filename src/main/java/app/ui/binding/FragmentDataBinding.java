/*
 * Binds the ui_fragment_data layout to typed fields. inflate builds the view tree unattached, adds
 * it to the parent if asked, then hands it to bind. bind looks up the content container, the error
 * text and the loading-indicator child by ID, and wraps the last in its own
 * LoadingIndicatorBinding. The root must be a FrameLayout, and it is stored twice: as root for
 * getRoot and as the public rootView field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.felis.ui.R;

public final class FragmentDataBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TextView errorView;

  @NonNull
  public final LoadingIndicatorBinding loadingIndicator;

  @NonNull
  public final FrameLayout rootView;

  private FragmentDataBinding(@NonNull FrameLayout root,
      @NonNull FrameLayout contentContainer, @NonNull TextView errorView,
      @NonNull LoadingIndicatorBinding loadingIndicator, @NonNull FrameLayout rootView) {
    this.root = root;
    this.contentContainer = contentContainer;
    this.errorView = errorView;
    this.loadingIndicator = loadingIndicator;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view by hand keeps the return value as
    // the inflated root rather than the parent, while the parent still supplies layout params.
    // When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.ui_fragment_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDataBinding bind(@NonNull View rootView) {
    // Holds the ID of the view being looked up, so a missing one can be reported.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path below, with id
    // still holding the ID that was not found. Reaching the return means all three views were
    // found.
    missingId: {
      id = R.id.content_container;
      FrameLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.error_view;
      TextView errorView = rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.loading_indicator_layout;
      View loadingIndicatorLayout = rootView.findViewById(id);
      if (loadingIndicatorLayout == null) {
        break missingId;
      }
      // The nested layout's root is handed to LoadingIndicatorBinding.bind, which casts it to
      // ProgressBar.
      LoadingIndicatorBinding loadingIndicator = LoadingIndicatorBinding.bind(loadingIndicatorLayout);

      return new FragmentDataBinding((FrameLayout) rootView, contentContainer, errorView,
          loadingIndicator, (FrameLayout) rootView);
    }
    // For example, if error_view is absent, id is still R.id.error_view here, and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
