/*
 * Shows one add-on preview page: a preview image with a progress bar, the item title and a buttons
 * line. updateView stores the item, refreshes the buttons line and title, and loads the image
 * through updateIcon. updateIcon first tries the local cache, then, for 1024-high inventory, a
 * rewritten URL. Failing both, it shows a default background while a task on the shared
 * QueueDispatcher downloads the file and posts the bitmap back to the UI thread. init must run
 * before updateView, since updateView uses the buttons line that init binds. onDeactivate cancels
 * a pending download and forgets the URL, so the next update loads the image again.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.ui.event.ActivateListener;
import com.ixtenix.funnetworks.util.QueueDispatcher;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.gui.view.wardrobe.R;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeAddOnItem;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;
import com.ixtenix.talkingfriends.util.IntentUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class WardrobeAddOnPreviewPageView extends RelativeLayout implements ActivateListener {

    private ProgressBar imageProgressBar;
    private ImageView imageView;
    private TextView itemInfoTextView;
    private WardrobeItemButtonsLineView buttonsLineView;

    /**
     * Drawable currently shown, or null while the default background or nothing is shown;
     * getPreviewDrawable returns it.
     */
    private BitmapDrawable previewImage;
    /**
     * Last download task handed to QueueDispatcher, kept so it can be removed from the queue when
     * a newer load starts or the page is cleared.
     */
    private Runnable saveImageToCacheRunnable;

    private WardrobeAddOnItem wardrobeAddOnItem;
    /**
     * URL of the image last requested; updateIcon compares against it to skip reloading, and
     * destroyView resets it to null to force the next load.
     */
    private String imageUrl;

    /**
     * Set by init so repeat calls return at once without looking up views or wiring the buttons
     * line again.
     */
    public boolean init = false;

    public WardrobeAddOnPreviewPageView(Context context) {
        super(context);
    }

    public WardrobeAddOnPreviewPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WardrobeAddOnPreviewPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Binds child views from the inflated layout and wires the buttons line to the event bus and
     * state manager; checkNotNull makes a layout lacking the image or progress bar fail here
     * instead of later.
     */
    public void init(EventBus eventBus, UiStateManager stateManager) {
        if (init) return;
        init = true;

        imageProgressBar = findViewById(R.id.wardrobeItemProgressBar);
        Preconditions.checkNotNull(imageProgressBar);

        imageView = findViewById(R.id.wardrobeItemImage);
        Preconditions.checkNotNull(imageView);

        // Prevent onTouch events to be triggered on certain parts of the pager
        itemInfoTextView = findViewById(R.id.wardrobeItemInfoText);
        // Returning true consumes every touch on the info layout, so it never reaches the views
        // beneath it.
        findViewById(R.id.wardrobeItemInfoLayout).setOnTouchListener((v, event) -> true);

        // Init buttons line view
        buttonsLineView = findViewById(R.id.wardrobeItemButtonsLineInclude);
        buttonsLineView.setEventBus(eventBus);
        buttonsLineView.setStateManager(stateManager);
        buttonsLineView.setShowPriceOnly(false);
    }

    /**
     * Views are looked up again on each call, and onActivate runs at the end so the page is
     * enabled once refreshed.
     */
    public void updateView(final WardrobeAddOnItem wardrobeAddOnItem) {

        // Update item
        this.wardrobeAddOnItem = wardrobeAddOnItem;

        // Update views
        imageView = findViewById(R.id.wardrobeItemImage);
        imageProgressBar = findViewById(R.id.wardrobeItemProgressBar);
        itemInfoTextView = findViewById(R.id.wardrobeItemInfoText);

        buttonsLineView.setShowPriceOnly(false);
        updateIcon();

        buttonsLineView.setShowOnOffButtonOnly(false);
        buttonsLineView.updateView(wardrobeAddOnItem);

        if(itemInfoTextView != null) itemInfoTextView.setText(wardrobeAddOnItem.getTitle());

        onActivate();
    }

    private void updateIcon() {

        // An unchanged URL returns early, so repeated updates for the same item keep the shown
        // image, any pending download and the current click listener.
        String oldIconUrl = imageUrl;
        imageUrl = wardrobeAddOnItem.getPreviewImageUrl();
        if (imageUrl.equals(oldIconUrl)) {
            // not changed
            return;
        }

        // A non-empty click URL opens in a browser when the image is tapped; a null or empty one
        // clears the listener so no earlier item's link remains.
        String onClickUrl = wardrobeAddOnItem.getAddOn().getOnClickUrl();
        if ((onClickUrl != null) && !onClickUrl.equals("")) {
            imageView.setOnClickListener(view -> IntentUtils.openUrlInBrowser(getContext(), Uri.parse(onClickUrl)));
        } else {
            imageView.setOnClickListener(null);
        }

        URL url;
        // A URL that cannot be parsed shows the default image and schedules no download.
        try {
            url = new URL(imageUrl);
        } catch (MalformedURLException e) {
            setDefaultImage();
            return;
        }

        // A non-null result comes from the cache and is shown at once, with no network work.
        BitmapDrawable bd = Util.loadImage(getContext(), url);
        if (bd != null) {
            setImage(bd);
            return;
        }

        // Only when the inventory height is exactly 1024 is the '.1024.a.' part rewritten to
        // '.1023.a.' and looked up, e.g. 'x.1024.a.png' is also tried as 'x.1023.a.png'.
        if (wardrobeAddOnItem.getStoreInventory().getHeight() == 1024) {
            // try at smaller resolution
            URL smallerUrl;
            try {
                smallerUrl = new URL(url.toString().replace(".1024.a.", ".1023.a."));
            } catch (MalformedURLException e) {
                setDefaultImage();
                return;
            }

            bd = Util.loadImage(getContext(), smallerUrl);
            if (bd != null) {
                setImage(bd);
                return;
            }
        }

        // Image not present in cache, load from network and display default image
        setDefaultImage();

        // schedule file loading into cache
        if (saveImageToCacheRunnable != null) {
            // Asks the dispatcher to drop the earlier task so a fast series of updates leaves only
            // the newest download queued.
            QueueDispatcher.getInstance().removeCallbacks(saveImageToCacheRunnable);
        }

        // Captures the item this download is for; the result handler compares it with the field by
        // reference and drops results that arrive after the page moved to another item.
        WardrobeAddOnItem wardrobeAddOnItem = this.wardrobeAddOnItem;
        saveImageToCacheRunnable = () -> {
            URL mURL = url;
            // Runs on the QueueDispatcher, off the UI thread; a null bitmap means the download
            // failed, which triggers the same '.1023.a.' retry as the cache lookup.
            Bitmap bm = Util.downloadToFile(getContext(), mURL);
            if (bm == null && this.wardrobeAddOnItem.getStoreInventory().getHeight() == 1024) {
                // try at smaller resolution
                try {
                    mURL = new URL(mURL.toString().replace(".1024.a.", ".1023.a."));
                    bm = Util.downloadToFile(getContext(), mURL);
                } catch (MalformedURLException ignored) {
                    // these exceptions should not be thrown because we simply replace "1024" in the URL string
                    // with "1023" so no need to check them
                }
            }

            // Copied into an effectively final local so the posted lambda can capture it.
            Bitmap finalBm = bm;
            // post hands the result back to the view's UI thread; on failure only the progress bar
            // is hidden, leaving the default background.
            post(() -> {
                if (wardrobeAddOnItem == this.wardrobeAddOnItem) {
                    if (finalBm == null) {
                        imageProgressBar.clearAnimation();
                        imageProgressBar.setVisibility(GONE);
                    } else {
                        setImage(new BitmapDrawable(getResources(), finalBm));
                    }
                }
            });
        };
        QueueDispatcher.getInstance().post(saveImageToCacheRunnable);
    }

    private void setDefaultImage() {
        // Fades the progress bar in after a 500 ms start offset and puts the default background in
        // the image view; previewImage becomes null so getPreviewDrawable reports no real image.
        Animation fadeInAnimation = AnimationUtils.loadAnimation(imageProgressBar.getContext(), R.anim.net_icon_fade_in);
        fadeInAnimation.setStartOffset(500);
        imageProgressBar.setAnimation(fadeInAnimation);
        imageProgressBar.setVisibility(VISIBLE);
        previewImage = null;
        imageView.setImageResource(R.drawable.wardrobe_preview_default_bg);
    }

    private void setImage(BitmapDrawable d) {
        // clearAnimation stops a pending fade-in before the progress bar is hidden.
        imageProgressBar.clearAnimation();
        imageProgressBar.setVisibility(GONE);
        previewImage = d;
        imageView.setImageDrawable(previewImage);
    }

    private void clearImage() {
        previewImage = null;
        imageView.setImageDrawable(null);

        if (saveImageToCacheRunnable != null) {
            QueueDispatcher.getInstance().removeCallbacks(saveImageToCacheRunnable);
        }
    }

    private void destroyView() {
        clearImage();
        imageUrl = null;
    }

    @Override
    public void onActivate() {
        buttonsLineView.onActivate();
        setEnabled(true);
    }

    @Override
    public void onDeactivate() {
        // Deactivation disables the page and its buttons line, then clears the image and cancels a
        // queued download through destroyView.
        buttonsLineView.onDeactivate();
        setEnabled(false);
        destroyView();
    }

    public BitmapDrawable getPreviewDrawable() {
        return previewImage;
    }

    // Getters
    public WardrobeItemButtonsLineView getButtonsLineView() {
        return buttonsLineView;
    }

    public TextView getItemInfoTextView() {
        return itemInfoTextView;
    }

    public WardrobeAddOnItem getWardrobeAddOnItem() {
        return wardrobeAddOnItem;
    }
}
