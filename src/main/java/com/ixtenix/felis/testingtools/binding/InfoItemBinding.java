/*
 * Wraps the info item layout: a LinearLayout root with a content TextView and a label TextView.
 * inflate builds the tree and hands it to bind, which finds both views by id in that order and
 * either returns the binding or throws naming the first one missing.
 */
package com.ixtenix.felis.testingtools.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.felis.testingtools.R;

/**
 * A view binding for the layout file "testing_tools_item_info.xml".
 */
public final class InfoItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvLabel;

    private InfoItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent,
            @NonNull TextView tvLabel) {
        this.rootView = rootView;
        this.tvContent = tvContent;
        this.tvLabel = tvLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InfoItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InfoItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives layout params only; the view is attached below when attachToParent is
        // true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.testing_tools_item_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfoItemBinding bind(@NonNull View rootView) {
        // Holds the id under lookup so that after a failed lookup it names the missing view.
        int id;
        missingId: {
            id = R.id.tvContent;
            TextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            // Reached only if tvContent was found, so if both are missing the error names
            // tvContent.
            id = R.id.tvLabel;
            TextView tvLabel = rootView.findViewById(id);
            if (tvLabel == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new InfoItemBinding((LinearLayout) rootView, tvContent, tvLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
