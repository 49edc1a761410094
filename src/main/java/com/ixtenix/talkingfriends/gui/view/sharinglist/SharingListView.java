/*
 * Exposes the child views of the sharing list layout through one binding, for other code to fill
 * and wire up; the status view is the root of an included layout.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ixtenix.talkingfriends.databinding.SharingListBinding;

/** The sharing list's root view: the list of app buttons, its close button and the status view. */
public class SharingListView extends RelativeLayout {

    private SharingListBinding binding;

    public SharingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private SharingListBinding binding() {
        // Bound lazily on first use and then cached, so the getters work only once the children
        // exist, that is after inflation, and every later call reuses the same lookup.
        if (binding == null) {
            binding = SharingListBinding.bind(this);
        }
        return binding;
    }

    public View getButtonClose() {
        return binding().sharingListButtonClose;
    }

    public LinearLayout getButtonsListView() {
        return binding().sharingListButtonsList;
    }

    public RelativeLayout getSharingListMainView() {
        return binding().sharingListMainView;
    }

    public ScrollView getSharingListScrollView() {
        return binding().sharingListScrollView;
    }

    public SharingListStatusView getStatusView() {
        return binding().sharingListStatusViewInclude.getRoot();
    }
}
