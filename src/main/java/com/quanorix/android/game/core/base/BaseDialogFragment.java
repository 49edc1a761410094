package com.quanorix.android.game.core.base;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * A DialogFragment that can be shown after the host's state is saved.
 */
public class BaseDialogFragment extends DialogFragment {
    /**
     * Like show, but commits allowing state loss, so a reply arriving after onSaveInstanceState
     * still shows the dialog.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
