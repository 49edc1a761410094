/*
 * Fills one grid cell from a SharingAppItem, showing its Drawable icon if it has one, otherwise
 * its icon resource id, and its name as the label.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixtenix.talkingfriends.databinding.SharingIconsItemBinding;

/** One icon of the sharing icons grid: the app's icon above its name. */
public class SharingIconsItemView extends LinearLayout {

    public SharingIconsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateView(SharingAppItem item) {
        // Binds to the already inflated children on every call instead of caching the binding.
        SharingIconsItemBinding binding = SharingIconsItemBinding.bind(this);
        if (item.getIcon() != null) {
            binding.sharingIconsItemIcon.setImageDrawable(item.getIcon());
        } else {
            binding.sharingIconsItemIcon.setImageResource(item.getIconRID());
        }
        binding.sharingIconsItemTextView.setText(item.getAppName());
    }
}
