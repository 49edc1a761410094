/*
 * Renders a preference screen through a custom adapter that, on every bind, strips left padding
 * from category rows and shows or hides the icon frame of every other row. Category rows go
 * through the recursive padding helper; all other rows only have their icon frame toggled.
 */
package com.ixtenix.inventory.navidad.settings.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceScreen;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtenix.inventory.navidad.debug.R;

/**
 * Abstract Fragment class used to fix indentation mismatch between Preference category title and all other Preferences.
 */
public abstract class FixedPreferenceFragmentCompat extends PreferenceFragmentCompat {

    @Override
    protected RecyclerView.Adapter onCreateAdapter(PreferenceScreen preferenceScreen) {
        // The anonymous adapter does its work after the standard bind, so its changes override
        // whatever the library set on the recycled row.
        return new PreferenceGroupAdapter(preferenceScreen) {
            @Override
            public void onBindViewHolder(PreferenceViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                Preference preference = getItem(position);
                if (preference instanceof PreferenceCategory) {
                    setZeroPaddingToLayoutChildren(holder.itemView);
                } else {
                    View icon = holder.itemView.findViewById(R.id.icon_frame);
                    if (icon != null) {
                        // GONE rather than INVISIBLE removes the frame's space, so a row with no
                        // icon takes no room for one.
                        icon.setVisibility(preference.getIcon() == null ? View.GONE : View.VISIBLE);
                    }
                }
            }
        };
    }

    /**
     * Depth-first: children are handled before their parent, and the parent's left padding is set
     * to zero once per child while top, right and bottom are kept. A plain View keeps its padding,
     * and so does a ViewGroup with no children, since the loop body never runs.
     */
    private void setZeroPaddingToLayoutChildren(View view) {
        if (!(view instanceof ViewGroup)) {
            return;
        }

        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            setZeroPaddingToLayoutChildren(viewGroup.getChildAt(i));
            viewGroup.setPadding(0, viewGroup.getPaddingTop(), viewGroup.getPaddingRight(),
                    viewGroup.getPaddingBottom());
        }
    }
}
