/*
 * Turns age gate dialog actions into effects. START logs an analytics event, BACK and CLOSE
 * dismiss the dialog, and BUTTON_GALLERY goes to the sharing listener. BUTTON_OK saves the birth
 * year and reports whether the gate passed. SHOW has no case of its own, so it falls to default
 * and throwOnUnknownAction, as does BUTTON_GALLERY when no sharing listener is set.
 */
package com.ixtenix.talkingfriends.gui.view.agegate;

import android.content.Context;

import com.ixtenix.felis.core.FelisCore;
import com.ixtenix.funnetworks.agegate.AgeGateInfo;
import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.ui.state.UiAction;
import com.ixtenix.talkingfriends.ui.state.UiState;

public class AgeGateState extends UiState
{
    private final AgeGateDialog dialog;
    /**
     * Only stored and returned by the accessors below.
     */
    private Context context;

    public AgeGateState(AgeGateDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onAction(UiAction action, Object extra, UiState oldState) {
        // Any UiAction that is not an AgeGateAction makes this cast throw ClassCastException.
        AgeGateAction ageGateAction = (AgeGateAction) action;
        switch (ageGateAction) {
            case START :
                FelisCore.getAnalytics().logEvent(new AgeGateAnalyticsEvent.SharingQuestion());
                break;
            case BACK:
            case CLOSE:
                dialog.dismiss();
                break;
            case BUTTON_GALLERY:
                if(dialog.getOnSharingButtonPressedListener() != null){
                    dialog.getOnSharingButtonPressedListener().onSharingButtonPressedListener(ageGateAction,dialog);
                    break;
                }
                // without a sharing listener the action is treated as unknown
            default:
                throwOnUnknownAction(action, oldState);
                break;
            case BUTTON_OK:
            {
                Logger.debug("==AgeGate== BUTTON_OK age: " + extra);

                // The dialog's owner activity must be a MainProxy; checkNotNull throws if the
                // dialog has no owner.
                MainProxy main = (MainProxy) dialog.getOwnerActivity();
                Preconditions.checkNotNull(main, "main / activity cannot not be null.");

                AgeGateInfo ageGateInfo = main.getGridManager().getAgeGateInfo();
                // extra must be an Integer birth year, or the cast throws ClassCastException.
                ageGateInfo.setUserBirthYear((Integer) extra);
                // The result listener is optional. It is called after the year is stored, so
                // isAgeGatePassed reflects the new year.
                if (dialog.getOnResultListener() != null)
                {
                    dialog.getOnResultListener().onResultListener(ageGateInfo.isAgeGatePassed(),dialog);
                }
                break;
            }
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
