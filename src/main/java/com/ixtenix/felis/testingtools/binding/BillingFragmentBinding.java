/*
 * Binds a layout whose root view is itself the RecyclerView, so the same object fills both the
 * root and the recyclerView field. inflate builds the view tree and hands it to bind, which checks
 * the root for null and casts it; no child lookups are made.
 */
package com.ixtenix.felis.testingtools.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.felis.testingtools.R;

/**
 * A view binding for the layout file "testing_tools_fragment_billing.xml".
 */
public final class BillingFragmentBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Both arguments are the same view when the binding is built through bind.
     */
    private BillingFragmentBinding(@NonNull RecyclerView rootView,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static BillingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BillingFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the parent only supplies layout params; the view is
        // then added by hand when requested, which needs a non-null parent in that case.
        View root = inflater.inflate(R.layout.testing_tools_fragment_billing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BillingFragmentBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a RecyclerView.
        RecyclerView recyclerView = (RecyclerView) rootView;

        return new BillingFragmentBinding((RecyclerView) rootView, recyclerView);
    }
}
