/*
 * View binding for the sw720_placeholders layout. It inflates or wraps a LinearLayout root and
 * looks up two placeholder views by ID, one for the large-screen header and one for the main view.
 * Binding fails with a NullPointerException naming the first ID it cannot find.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.talkingfriends.gui.view.wardrobe.R;

public final class Sw720PlaceholdersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View wardrobeXlargeHeaderInclude;

  @NonNull
  public final View wardrobeXlargeMainView;

  private Sw720PlaceholdersBinding(@NonNull LinearLayout rootView,
      @NonNull View wardrobeXlargeHeaderInclude, @NonNull View wardrobeXlargeMainView) {
    this.rootView = rootView;
    this.wardrobeXlargeHeaderInclude = wardrobeXlargeHeaderInclude;
    this.wardrobeXlargeMainView = wardrobeXlargeMainView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Sw720PlaceholdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Sw720PlaceholdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the root to parent when asked, so parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.sw720_placeholders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Sw720PlaceholdersBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this block, leaving id set to the ID that failed so the error
    // can name it.
    missingId: {
      id = R.id.wardrobeXlargeHeaderInclude;
      View wardrobeXlargeHeaderInclude = rootView.findViewById(id);
      if (wardrobeXlargeHeaderInclude == null) {
        break missingId;
      }

      id = R.id.wardrobeXlargeMainView;
      View wardrobeXlargeMainView = rootView.findViewById(id);
      if (wardrobeXlargeMainView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new Sw720PlaceholdersBinding((LinearLayout) rootView, wardrobeXlargeHeaderInclude,
          wardrobeXlargeMainView);
    }
    // The resource name of the failed ID, for example the main-view placeholder's, becomes part of
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
