/*
 * Wraps the purchase item layout: a LinearLayout root holding an action button and two text views.
 * inflate builds the tree and calls bind, which looks up each child by id and either returns a
 * binding holding all of them or throws naming the first id that was missing.
 */
package com.ixtenix.felis.testingtools.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.felis.testingtools.R;

/**
 * A view binding for the layout file "testing_tools_item_billing_purchase.xml".
 */
public final class BillingPurchaseItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnAction;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvLabel;

    private BillingPurchaseItemBinding(@NonNull LinearLayout rootView, @NonNull Button btnAction,
            @NonNull TextView tvContent, @NonNull TextView tvLabel) {
        this.rootView = rootView;
        this.btnAction = btnAction;
        this.tvContent = tvContent;
        this.tvLabel = tvLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BillingPurchaseItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BillingPurchaseItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the layout params come from the parent
        // without attaching; the attach happens below only when requested, and then parent must be
        // non-null.
        View root = inflater.inflate(R.layout.testing_tools_item_billing_purchase, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BillingPurchaseItemBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so after a break it names the view that was not
        // found.
        int id;
        // Each failed lookup breaks out of this block, while getting to its end returns, so the
        // code after it runs only when a view is missing.
        missingId: {
            id = R.id.btnAction;
            Button btnAction = rootView.findViewById(id);
            if (btnAction == null) {
                break missingId;
            }

            id = R.id.tvContent;
            TextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tvLabel;
            TextView tvLabel = rootView.findViewById(id);
            if (tvLabel == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new BillingPurchaseItemBinding((LinearLayout) rootView, btnAction, tvContent,
                    tvLabel);
        }
        // Example: if tvContent is absent, id was last set to R.id.tvContent, so the message names
        // that resource, and tvLabel is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
