/*
 * Shows one wardrobe entry as a row with a title, a rounded icon, an optional arrow and an
 * optional button line, and turns a touch release into a state-manager action that carries the
 * bound item. init must run once after inflation to look up the child views and install the touch
 * handler. updateView then binds an item and can be called again to rebind the same view. When a
 * local image load returns an image, that image is shown; otherwise the default icon and a spinner
 * appear while a queued task downloads the icon and posts the result back through the parent view.
 * onActivate and onDeactivate toggle the enabled flag that the touch handler checks.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.ui.event.ActivateListener;
import com.ixtenix.funnetworks.ui.event.ButtonOnActionTouchListener;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.QueueDispatcher;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.gui.RoundedBitmapDrawable;
import com.ixtenix.talkingfriends.gui.view.wardrobe.R;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeCategoryItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeItem;
import com.ixtenix.talkingfriends.ui.state.UiAction;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;
import com.ixtenix.util.Util;

import java.net.MalformedURLException;
import java.net.URL;

public class WardrobeItemView extends RelativeLayout implements ActivateListener {

    /**
     * Item currently bound by updateView; the touch handler reads it, and pending downloads
     * compare against it to detect rebinding.
     */
    private WardrobeItem wardrobeItem;
    private ImageView itemArrowImage;
    private ImageView iconView;
    private TextView itemTextView;

    private ProgressBar iconProgressBar;

    private WardrobeItemButtonsLineView buttonsLineView;
    /**
     * View whose post hands the download result back to the UI thread; set on each updateView
     * call.
     */
    private View parentView;
    private boolean xlargeLayout = false;
    /**
     * Set by the first init call, so later calls return without rebinding children or replacing
     * the touch listener.
     */
    private boolean init = false;

    public WardrobeItemView(Context context) {
        super(context);
    }

    public WardrobeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WardrobeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Read once here; updateView uses it to decide whether a plain item's arrow is shown.
        xlargeLayout = getResources().getBoolean(R.bool.xlargeLayout);
        // In the layout editor no bus or state manager exists, so children are bound with nulls to
        // render a preview.
        if (isInEditMode()) {
            init(null, null, null);
        }
    }

    public void init(final EventBus eventBus, final UiStateManager stateManager, final UiAction fireAction) {

        if (init) {
            return;
        }

        init = true;

        // Icon, progress bar and text must exist in the layout and fail fast if absent; the button
        // line and arrow are optional, and later uses check them for null.
        iconView = Preconditions.checkNotNull(findViewById(R.id.wardrobeItemIcon));
        iconProgressBar = Preconditions.checkNotNull(findViewById(R.id.wardrobeItemIconProgressBar));
        itemTextView = Preconditions.checkNotNull(findViewById(R.id.wardrobeItemText));
        buttonsLineView = findViewById(R.id.wardrobeItemButtonsLineInclude);
        if (buttonsLineView != null) {
            buttonsLineView.setEventBus(eventBus);
            buttonsLineView.setStateManager(stateManager);
        }

        itemArrowImage = findViewById(R.id.wardrobeItemArrow);

        // Replaces the background with a BitmapDrawable built from the current background's
        // pixels.
        Bitmap src = Util.drawableToBitmap(getBackground());
        setBackgroundDrawable(new BitmapDrawable(getResources(), src));

        setOnTouchListener(new ButtonOnActionTouchListener(true, 0xFFCCCCCC) {

            @Override
            public void onRelease(final View v, final MotionEvent motionEvent) {
                super.onRelease(v, motionEvent);
                // A disabled row still runs the super release handling but fires no action.
                if (!WardrobeItemView.this.isEnabled()) {
                    return;
                }
                Logger.debug("WardrobeItemButtonsLineView: setOnClickListener(): action = " + fireAction);
                // Sends the action given to init together with the item bound at release time, not
                // the one bound when init ran.
                stateManager.fireAction(fireAction, wardrobeItem);
            }
        });
    }

    /**
     * Requires init to have run first, since the child views touched here are looked up there.
     */
    public void updateView(WardrobeItem item, View parentView, boolean noArrow) {

        wardrobeItem = item;
        this.parentView = parentView;

        CharSequence itemText = item.getTitle();
        CharSequence curText = itemTextView.getText();
        // The text is only reset when it differs, so rebinding the same title skips setText.
        if (!itemText.equals(curText)) {
            itemTextView.setText(item.getTitle());
        }
        updateIcon();

        if (itemArrowImage != null) {
            // noArrow hides the arrow; otherwise it is shown on non-xlarge layouts or for category
            // items, and an xlarge plain item keeps whatever visibility the view already had.
            if (noArrow) {
                itemArrowImage.setVisibility(GONE);
            } else if(!xlargeLayout || item instanceof WardrobeCategoryItem) {
                itemArrowImage.setVisibility(VISIBLE);
            }
        }

        if (buttonsLineView != null) {
            buttonsLineView.setShowOnOffButtonOnly(true);
            buttonsLineView.updateView(item);
        }
    }

    /**
     * Last icon URL applied; lets updateIcon skip all work when a rebind keeps the same URL.
     */
    private String iconUrl;
    /**
     * Most recently queued download, kept so that a later rebind can remove it from the queue
     * before queuing its own.
     */
    private Runnable saveImageToCacheRunnable;

    private void updateIcon() {

        String iconUrlOld = iconUrl;
        iconUrl = wardrobeItem.getIconUrl();

        // On the first bind iconUrlOld is null, so equals returns false and the icon is loaded.
        if (iconUrl.equals(iconUrlOld)) {
            return;
        }

        URL url;
        try {
            // A URL that does not parse leaves the default icon and spinner showing, and no
            // download is queued.
            url = new URL(iconUrl);
        } catch (MalformedURLException e) {
            setDefaultIcon();
            return;
        }

        // A non-null result is shown at once with no background work.
        BitmapDrawable drawable = com.ixtenix.funnetworks.util.Util.loadImage(getContext(), url);
        if(drawable != null) {
            setIcon(drawable.getBitmap());
        } else {
            setDefaultIcon();

            // Asks the dispatcher to drop the download queued by the previous bind before a new
            // one is queued.
            if (saveImageToCacheRunnable != null) {
                QueueDispatcher.getInstance().removeCallbacks(saveImageToCacheRunnable);
            }

            // Captured so that the result callback can tell whether this view still shows the same
            // item when the download ends.
            final WardrobeItem item = wardrobeItem;
            saveImageToCacheRunnable =  () -> {
                // Runs on the dispatcher's thread; the result goes back through parentView.post
                // because views are touched only on the UI thread.
                Bitmap bm = com.ixtenix.funnetworks.util.Util.downloadToFile(getContext(), url);
                parentView.post(() -> {
                    // The view may have been rebound to another item meanwhile
                    if (item != wardrobeItem) {
                        return;
                    }
                    if(bm != null) {
                        setIcon(bm);
                    } else {
                        // A failed download hides the spinner but leaves the default icon in
                        // place.
                        iconProgressBar.clearAnimation();
                        iconProgressBar.setVisibility(GONE);
                    }
                });
            };

            // Request task to run in background thread from the queue
            QueueDispatcher.getInstance().post(saveImageToCacheRunnable);
        }
    }

    private void setDefaultIcon() {
        // The spinner's fade-in starts after a 500 ms offset; setIcon clears it once the real icon
        // arrives.
        Animation fadeInAnim = AnimationUtils.loadAnimation(iconProgressBar.getContext(), R.anim.net_icon_fade_in);
        fadeInAnim.setStartOffset(500);
        iconProgressBar.setAnimation(fadeInAnim);
        iconProgressBar.setVisibility(VISIBLE);

        Bitmap bitmap;
        bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.wardrobe_item_default_icon);

        RoundedBitmapDrawable bmpDrawable = new RoundedBitmapDrawable(getResources(), bitmap);
        iconView.setImageDrawable(bmpDrawable);
    }

    /**
     * Wraps the bitmap in a RoundedBitmapDrawable, then stops and hides the spinner that
     * setDefaultIcon started.
     */
    private void setIcon(Bitmap bm) {
        iconProgressBar.clearAnimation();
        iconProgressBar.setVisibility(GONE);

        RoundedBitmapDrawable bmpDrawable = new RoundedBitmapDrawable(getResources(), bm);
        iconView.setImageDrawable(bmpDrawable);
    }

    @Override
    public void onActivate() {

        setEnabled(true);
        if (buttonsLineView != null) {
            buttonsLineView.onActivate();
        }
    }

    @Override
    public void onDeactivate() {

        setEnabled(false);
        if (buttonsLineView != null) {
            buttonsLineView.onDeactivate();
        }
    }

    public WardrobeItemButtonsLineView getButtonsLineView() {
        return buttonsLineView;
    }

    public WardrobeItem getWardrobeItem() {
        return wardrobeItem;
    }

}
