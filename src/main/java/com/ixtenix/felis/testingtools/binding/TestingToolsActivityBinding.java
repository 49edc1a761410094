/*
 * Wraps the activity layout: a LinearLayout root holding a toolbar and a FragmentContainerView
 * that hosts fragments. inflate builds the tree and calls bind, which looks up the container and
 * then the toolbar by id and either returns a binding with both or throws naming the first id not
 * found.
 */
package com.ixtenix.felis.testingtools.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.felis.testingtools.R;

/**
 * A view binding for the layout file "testing_tools_activity_fragment_placeholder.xml".
 */
public final class TestingToolsActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final Toolbar toolbar;

    private TestingToolsActivityBinding(@NonNull LinearLayout rootView,
            @NonNull FragmentContainerView fragmentContainer, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TestingToolsActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TestingToolsActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent only provides layout params; attaching happens
        // by hand below when requested, and then parent must not be null.
        View root = inflater.inflate(R.layout.testing_tools_activity_fragment_placeholder, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TestingToolsActivityBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up, so after a break it still holds the id of the missing
        // view.
        int id;
        missingId: {
            id = R.id.fragmentContainer;
            FragmentContainerView fragmentContainer = rootView.findViewById(id);
            if (fragmentContainer == null) {
                break missingId;
            }

            // Reached only after the container is found, so a layout missing both views reports
            // fragmentContainer.
            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new TestingToolsActivityBinding((LinearLayout) rootView, fragmentContainer,
                    toolbar);
        }
        // The resource name of the missing id goes into the message, for example the full name of
        // R.id.toolbar when only the toolbar is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
