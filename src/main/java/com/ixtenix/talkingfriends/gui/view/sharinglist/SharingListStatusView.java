package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixtenix.talkingfriends.databinding.SharingListStatusBinding;

/** The sharing list's status line: an icon or a spinner, a text, and an invite button row. */
public class SharingListStatusView extends RelativeLayout {

    private SharingListStatusBinding binding;

    public SharingListStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The children are not yet inflated when the constructor runs, so the binding is made on first
     * use and then reused.
     */
    private SharingListStatusBinding binding() {
        if (binding == null) {
            binding = SharingListStatusBinding.bind(this);
        }
        return binding;
    }

    public void showView() {
        setVisibility(View.VISIBLE);
    }

    public void hideView() {
        // GONE rather than INVISIBLE, so the hidden status view takes no room in the layout.
        setVisibility(View.GONE);
    }

    /** Sets the text from a string resource, or clears it when resId is null. */
    public void setStatusText(Integer resId) {
        // A null Integer must not reach setText(int): unboxing it would throw a
        // NullPointerException.
        if (resId == null) {
            binding().sharingListStatusText.setText(null);
        } else {
            binding().sharingListStatusText.setText(resId);
        }
    }

    /**
     * Setting an icon always hides the spinner, so the two are never shown together.
     */
    public void setStatusIcon(int drawableId) {
        binding().sharingListStatusIcon.setImageResource(drawableId);
        binding().sharingListStatusIcon.setVisibility(View.VISIBLE);
        binding().sharingListStatusIndeterminateProgressBar.setVisibility(View.GONE);
    }

    /** Shows the spinner in place of the icon, or the icon in place of the spinner. */
    public void showIndeterminateProgressBar(boolean show) {
        // The spinner and the icon are always set to opposite visibilities.
        binding().sharingListStatusIndeterminateProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        binding().sharingListStatusIcon.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public void showSharingListStatusInviteLayout(boolean show) {
        binding().sharingListStatusInvite.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
