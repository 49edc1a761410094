/*
 * Wraps the header item layout: a FrameLayout root with one TextView. inflate creates the tree and
 * passes it to bind, which finds the TextView by id and either returns the binding or throws
 * naming the missing id.
 */
package com.ixtenix.felis.testingtools.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.felis.testingtools.R;

/**
 * A view binding for the layout file "testing_tools_item_header.xml".
 */
public final class HeaderItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvHeader;

    private HeaderItemBinding(@NonNull FrameLayout rootView, @NonNull TextView tvHeader) {
        this.rootView = rootView;
        this.tvHeader = tvHeader;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HeaderItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the parent only supplies layout params; attachToParent true
        // requires a non-null parent for the addView call.
        View root = inflater.inflate(R.layout.testing_tools_item_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeaderItemBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block is the only way to reach the throw below; a successful lookup
        // returns from inside it.
        missingId: {
            id = R.id.tvHeader;
            TextView tvHeader = rootView.findViewById(id);
            if (tvHeader == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new HeaderItemBinding((FrameLayout) rootView, tvHeader);
        }
        // With a single lookup, id here is always R.id.tvHeader.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
