/*
 * Wraps a TalkingFriendsDialogInterface view in a fullscreen ImmersiveDialog that ignores touches
 * outside it. cancel and dismiss notify the wrapped interface before the platform dialog acts.
 * dismiss also runs the listeners registered with addOnDismissListener. The soft-pause and
 * intrusive flags are only stored here for other code to read.
 */
package com.ixtenix.talkingfriends.gui.dialog;

import android.content.DialogInterface;
import android.view.WindowManager;

import com.ixtenix.funnetworks.ui.dialog.ImmersiveDialog;
import com.ixtenix.talkingfriends.R;

import java.util.LinkedList;

/**
 * Dialog hosting a {@link TalkingFriendsDialogInterface} view, with soft pause and intrusive flags.
 */
public class TalkingFriendsDialog extends ImmersiveDialog {


    private boolean softPause = false;
    private boolean intrusive = false;
    private LinkedList<DialogInterface.OnDismissListener> dismissListeners = new LinkedList<>();
    private TalkingFriendsDialogInterface dialogInterface;

    public TalkingFriendsDialog(TalkingFriendsDialogInterface dialogInterface,
                                int theme) {
        // The dialog takes its context from the view, so the view must be inflated before the
        // dialog is built.
        super(dialogInterface.getDialogView().getContext(), theme);
        this.dialogInterface = dialogInterface;
        setContentView(dialogInterface.getDialogView());
        setCanceledOnTouchOutside(false);
        // force fullscreen for all dialogs
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public TalkingFriendsDialog(TalkingFriendsDialogInterface dialogInterface) {
        this(dialogInterface, R.style.DialogTheme);
    }

    @Override
    public void cancel() {
        if (dialogInterface != null)
            dialogInterface.cancel();
        super.cancel();
    }

    @Override
    public void dismiss() {
        // A second dismiss finds the interface cleared and goes straight to the platform dismiss,
        // so the registered listeners fire at most once.
        if (dialogInterface == null) {
            super.dismiss();
            return;
        }

        dialogInterface.dismiss();

        // Listeners run in the order they were added, before the platform dismiss.
        for (DialogInterface.OnDismissListener listener : dismissListeners) {
            listener.onDismiss(this);
        }
        dismissListeners.clear();

        super.dismiss();

        dismissListeners = null;
        dialogInterface = null;
    }

    public void addOnDismissListener(DialogInterface.OnDismissListener dismissListener){
        dismissListeners.add(dismissListener);
    }

    public TalkingFriendsDialogInterface getDialogInterface() {
        return dialogInterface;
    }

    public boolean isSoftPause() {
        return softPause;
    }

    public void setSoftPause(boolean softPause) {
        this.softPause = softPause;
    }

    public boolean isIntrusive() {
        return intrusive;
    }

    /**
     * @param intrusive whether this dialog is intrusive; defaults to <code>false</code>
     */
    public void setIntrusive(boolean intrusive) {
        this.intrusive = intrusive;
    }
}
