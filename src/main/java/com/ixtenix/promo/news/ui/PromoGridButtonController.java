/*
 * Shows the grid button with the image of the first ready manual news creative, and the
 * placeholder when there is none. The constructor runs the first update; callers call update again
 * when the news changes, and clear detaches the views.
 */
package com.ixtenix.promo.news.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.ixtenix.promo.news.NewsCreativeHandler;
import com.ixtenix.promo.news.NewsInteraction;

/**
 * Keeps the grid (manual news) button in step with the manual news: while a creative is ready the
 * button shows that creative's image, otherwise the placeholder icon is shown.
 */
public class PromoGridButtonController {

    private final Activity activity;
    private ImageView gridButton;
    private ImageView gridButtonPlaceholder;
    private final NewsInteraction manualNewsInteraction;

    public PromoGridButtonController(Activity activity, ImageView gridButton, ImageView gridButtonPlaceholder, NewsInteraction manualNewsInteraction) {
        this.activity = activity;
        this.gridButton = gridButton;
        this.gridButtonPlaceholder = gridButtonPlaceholder;
        this.manualNewsInteraction = manualNewsInteraction;
        // Running update here makes the views match the news state as soon as the controller
        // exists.
        update();
    }

    public void update() {
        // runOnUiThread runs the body at once on the UI thread and posts it otherwise; the null
        // check is inside because clear may run before a posted body does.
        activity.runOnUiThread(() -> {
            if (gridButton == null) {
                return;
            }
            NewsCreativeHandler handler = manualNewsInteraction.getNewsManager() == null ? null
                    : manualNewsInteraction.getNewsManager().getFirstReadyCreativeHandler();
            // No image when the interaction has no manager, no creative is ready, or the ready one
            // has no cached background bytes; each case falls back to the placeholder.
            byte[] icon = handler == null ? null : handler.getBackgroundImageData();
            if (icon != null) {
                gridButton.setImageBitmap(BitmapFactory.decodeByteArray(icon, 0, icon.length));
                gridButton.setVisibility(View.VISIBLE);
                if (gridButtonPlaceholder != null) {
                    gridButtonPlaceholder.setVisibility(View.GONE);
                }
            } else {
                gridButton.setVisibility(View.GONE);
                if (gridButtonPlaceholder != null) {
                    gridButtonPlaceholder.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Drops the image and both views, after which any update returns without touching views.
     */
    public void clear() {
        if (gridButton != null) {
            gridButton.setImageDrawable(null);
        }
        gridButton = null;
        gridButtonPlaceholder = null;
    }
}
