/*
 * Recorder menu panel for saving the video to the SD card. Showing makes the panel visible, starts
 * the save through PublishToSDCard, asks the main activity to check the rate-this-app dialog and
 * makes a tap on the panel act as back. Hiding reverses the visibility and removes that tap
 * listener.
 */
package com.ixtenix.talkingfriends.gui.view.recordermenu;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;

import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.databinding.RecorderMenuSdcardBinding;
import com.ixtenix.util.Util;
import com.ixtenix.video.publish.PublishToSDCard;

public class RecorderMenuSDCardView extends RecorderViewHelper {

    private final RecorderMenuView recorderMenuView;
    private final Activity main;

    public RecorderMenuSDCardView(RecorderMenuView recorderMenuView) {
        this.recorderMenuView = recorderMenuView;
        this.main = recorderMenuView.getMain();
        mainView = main.findViewById(R.id.recorderMenuSDCardInclude);
        RecorderMenuSdcardBinding binding = RecorderMenuSdcardBinding.bind(mainView);
        // The icon is resolved by name: a string resource holds the drawable's name, and
        // getIdentifier maps it to an id in this package, or to 0 if no such drawable exists.
        progressIconRID = main.getResources().getIdentifier(
                main.getString(
                        R.string.recorder_menu_button_icon_gallery_large_id),
                "drawable", main.getPackageName());
        Typeface semiBoldTF = Util.getFont(
                main.getString(R.string.expressway_semi_bold_typeface), main.getAssets());
        if (semiBoldTF != null) {
            binding.recorderSDCardConvertingTextView.setTypeface(semiBoldTF);
        }
    }

    @Override
    protected boolean showViewInternal() {
        mainView.setVisibility(View.VISIBLE);

        PublishToSDCard.getInstance().saveVideoToSDCard(main);
        TalkingFriendsApplication.getMainActivity().checkAndOpenRateThisAppDialog();

        mainView.setOnClickListener(view -> recorderMenuView.onBackPressed());

        return true;
    }

    @Override
    protected boolean hideViewInternal() {
        mainView.setVisibility(View.GONE);
        // Clearing the listener stops a hidden panel from triggering back.
        mainView.setOnClickListener(null);
        return true;
    }
}
