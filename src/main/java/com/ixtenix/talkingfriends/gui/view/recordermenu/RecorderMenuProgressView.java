/*
 * Drives the recorder menu's progress panel through the data binding. The constructor sets up the
 * progress bar's drawable layers and caches the icon. Showing resets the bar to zero and applies
 * the semi-bold font before making the panel visible, and hiding sets it to GONE. setProgress
 * turns raw progress into a percentage of progressMax, so callers set the maximum before they
 * report progress. The title, text and icon setters write straight to the bound views.
 */
package com.ixtenix.talkingfriends.gui.view.recordermenu;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.databinding.RecorderMenuBinding;
import com.ixtenix.util.Util;

public class RecorderMenuProgressView extends RecorderViewHelper {

    private final Activity main;
    private final RecorderMenuBinding binding;
    private final ImageView progressIcon;
    /**
     * Zero until setProgressMax is called. While it is zero or negative, setProgress treats its
     * input as a percentage that is already computed.
     */
    private double progressMax;
    private double currentProgress;

    public RecorderMenuProgressView(RecorderMenuView recorderMenuView, RecorderMenuBinding binding) {
        main = recorderMenuView.getMain();
        mainView = main.findViewById(R.id.recorderMenuProgressInclude);
        this.binding = binding;

        // The bar gets its two layer drawables and its mask once, at construction; showing only
        // resets its percentage.
        binding.recorderMenuContent.recorderMenuProgressInclude.recorderMenuProgressProgressBar.init(
                main.getResources(), R.drawable.progress_bar1_layer1,
                R.drawable.progress_bar1_layer2,
                R.drawable.progress_bar1_mask);

        progressIcon = binding.recorderMenuContent.recorderMenuProgressInclude.recorderMenuProgressIcon;
    }

    private void initView() {
        // Each show starts the bar at 0 percent and discards the fill from any earlier run, but
        // currentProgress itself is not reset here.
        binding.recorderMenuContent.recorderMenuProgressInclude.recorderMenuProgressProgressBar.setPercentage(0);
        Typeface semiBoldTF = Util.getFont(
                main.getString(R.string.expressway_semi_bold_typeface), main.getAssets());
        // When getFont returns null, the title and the bar text keep their default typeface.
        if (semiBoldTF != null) {
            binding.recorderMenuContent.recorderMenuProgressInclude.recorderMenuProgressTitleTextView.setTypeface(semiBoldTF);
            binding.recorderMenuContent.recorderMenuProgressInclude.o7ProgressBarText.setTypeface(semiBoldTF);
        }
    }

    @Override
    protected boolean showViewInternal() {
        initView();
        mainView.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    protected boolean hideViewInternal() {
        mainView.setVisibility(View.GONE);
        return true;
    }

    public void setProgress(double progress) {
        if (progressMax > 0) {
            // For example, with progressMax 200, a progress of 50 gives 50 / 200 * 100 = 25
            // percent.
            currentProgress = progress / progressMax * 100;
        } else {
            currentProgress = progress;
        }
        binding.recorderMenuContent.recorderMenuProgressInclude.recorderMenuProgressProgressBar.setPercentage(
                currentProgress);
    }

    public void setProgressText(String txt) {
        binding.recorderMenuContent.recorderMenuProgressInclude.recorderMenuProgressProgressBar.setProgressText(
                txt);
    }

    public void setProgressText(int textResourceId) {
        binding.recorderMenuContent.recorderMenuProgressInclude.recorderMenuProgressProgressBar.setProgressText(
                textResourceId);
    }

    public void setProgressIcon(int iconRID) {
        progressIcon.setImageResource(iconRID);
    }

    public void setTitleText(int stringResourceId) {
        binding.recorderMenuContent.recorderMenuProgressInclude.recorderMenuProgressTitleTextView.setText(
                main.getString(stringResourceId).toUpperCase());
    }

    public void setTitleText(String txt) {
        binding.recorderMenuContent.recorderMenuProgressInclude.recorderMenuProgressTitleTextView.setText(
                txt);
    }

    public void setProgressMax(double max) {
        this.progressMax = max;
    }

    public double getProgressMax() {
        return progressMax;
    }

    public double getCurrentProgress() {
        return currentProgress;
    }

    public ImageView getProgressIcon() {
        return progressIcon;
    }
}
