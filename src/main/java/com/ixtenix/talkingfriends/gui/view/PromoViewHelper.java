/*
 * Shows a promo overlay inside the container named by includeID. The overlay has a looping
 * slideshow built from asset images, a close button and a buy button. showViewInternal inflates
 * the layout, sets mainView and then calls init, which needs mainView. init registers for banner
 * height changes so the content stays below the ad banner, and hideViewInternal unregisters.
 * Hiding removes the inflated views, clears mainView, and afterwards reports to main whether the
 * buy button was used.
 */
package com.ixtenix.talkingfriends.gui.view;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.engine.animation.BitmapProxy;
import com.ixtenix.funnetworks.ui.ViewHelper;
import com.ixtenix.funnetworks.ui.event.ButtonOnActionTouchListener;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.DefaultViewHandler;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.gui.OnBannerHeightChangeListener;
import com.ixtenix.talkingfriends.util.IntentUtils;
import com.ixtenix.util.FelisBillingPurchaseHelper;
import com.ixtenix.util.Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PromoViewHelper extends ViewHelper implements OnBannerHeightChangeListener
{
    private static final String TAG = PromoViewHelper.class.getName();

    /**
     * Asset folder prefix: each image ID becomes PROMO_PATH + id + ".jpg", so ID "a" loads
     * "promo/a.jpg".
     */
    private static final String PROMO_PATH = "promo/";

    protected MainProxy main;

    /**
     * Resource ID of the container the promo layout is inflated into; it is looked up again on
     * every show and hide.
     */
    private final int includeID;
    /**
     * imageIDs and imageMss are parallel arrays: imageMss[i] is the frame duration in milliseconds
     * for imageIDs[i], so imageMss must be at least as long as imageIDs.
     */
    private final String[] imageIDs;
    private final int[] imageMss;
    /**
     * URL opened in a browser by launchBuy when there is no IAP ID.
     */
    private final String paidMarketString;
    private final String iapID;
    private final String promoText;
    private final DefaultViewHandler viewHandler;
    private TextView buttonPaid;
    /**
     * Reset on each show, set when the buy button is released, and passed to main after the view
     * hides.
     */
    private boolean hasLaunchedAnything;
    /**
     * Can be replaced through setShowFreeBtn; the new text is applied on the next init.
     */
    private String sashText;
    /**
     * Used as the buy button label only if set before init runs; otherwise the default promo
     * string is shown.
     */
    private String formattedPrice;

    public PromoViewHelper(MainProxy main, int includeID, String[] imageIDs,
                           int[] imageMss, String promoText, String paidMarketString, String iapID,
                           String sashText)
    {
        this.main = main;
        this.includeID = includeID;
        this.imageIDs = imageIDs;
        this.imageMss = imageMss;
        this.paidMarketString = paidMarketString;
        this.iapID = iapID;
        this.promoText = promoText;
        this.sashText = sashText;
        this.viewHandler = new DefaultViewHandler(this);
    }

    private String getPaidMarketString()
    {
        return paidMarketString;
    }

    /**
     * Sets up the promo views and the slide animation.
     */
    private void init()
    {

        // mainView was assigned by showViewInternal just before this call.
        buttonPaid = mainView.findViewById(R.id.promoPaidBtn);
        TextView promoTextView = main.findViewById(R.id.promotextview);

        AnimationDrawable frameAnimation = new AnimationDrawable();

        // Places the content for the current banner height; the listener registered next tracks
        // later changes until hideViewInternal removes it.
        moveContentBelowBanner(main
                .getBannerHeightInPx(main.getApplicationContext()));
        main.addOnBannerHeightChangeListener(this);

        // Caches drawables by image ID so a repeated ID loads its bitmap once: IDs {a, b, a} load
        // two bitmaps but add three frames.
        Map<String, Drawable> bmd = new HashMap<>();

        for (int i = 0; i < imageIDs.length; i++)
        {

            if (!bmd.containsKey(imageIDs[i]))
            {
                String bitmapPath = PROMO_PATH + imageIDs[i] + ".jpg";
                BitmapProxy bitmap = new BitmapProxy(bitmapPath);
                try
                {
                    Bitmap tmp = bitmap.loadBitmap(main);
                    bmd.put(imageIDs[i], new BitmapDrawable(
                            main.getResources(), tmp));
                } catch (IOException e)
                {
                    Logger.warning(TAG, "Cannot load bitmap from "
                            + bitmapPath, e);
                }
            }
            // If the load failed, bmd has no entry and the frame is skipped.
            if (bmd.containsKey(imageIDs[i]))
            {
                frameAnimation.addFrame(bmd.get(imageIDs[i]), imageMss[i]);
            }
        }
        frameAnimation.setOneShot(false);
        ImageView slide = main.findViewById(R.id.slide);
        slide.setImageDrawable(frameAnimation);

        // The start call is posted to the view's message queue instead of being made directly, so
        // it runs after this setup has finished.
        slide.post(frameAnimation::start);

        // && binds tighter than ||, so the button is hidden when both the market string and the
        // IAP ID are null, or whenever billing is unavailable.
        if (getPaidMarketString() == null && iapID == null
                || !main.getFelisBilling().isAvailable())
        {
            buttonPaid.setVisibility(View.GONE);
        } else
        {
            buttonPaid.setVisibility(View.VISIBLE);
        }

        if (buttonPaid.getVisibility() == View.GONE)
        {
            buttonPaid.setVisibility(View.VISIBLE);
        }

        ((ImageView) this.mainView.findViewById(R.id.promoMenuButtonClose))
                .setOnTouchListener(new ButtonOnActionTouchListener()
                {
                    @Override
                    public void onRelease(View v, MotionEvent event)
                    {
                        super.onRelease(v, event);
                        hideView();
                    }
                });

        // hasLaunchedAnything is set before hideView so that the result posted by hideViewInternal
        // carries true.
        final ButtonOnActionTouchListener launchBuyListener = new ButtonOnActionTouchListener()
        {
            @Override
            public void onRelease(View v, MotionEvent event)
            {
                super.onRelease(v, event);

                hasLaunchedAnything = true;
                hideView();

                launchBuy();
            }
        };
        buttonPaid.setOnTouchListener(launchBuyListener);

        TextView sashTxtv = main.findViewById(R.id.noadsSashText);
        // A null sash text leaves the layout's own text in place.
        if (sashText != null)
        {
            sashTxtv.setText(sashText);
        }
        if(formattedPrice != null)
        {
            buttonPaid.setText(formattedPrice);
        }
        else {
            buttonPaid.setText(R.string.promo_paid);
        }
        promoTextView.setText(promoText);

        Typeface typefaceBold = Util.getFont(main.getString(R.string.expressway_extra_bold_typeface), main
                .getAssets());
        Typeface typefaceSemiBold = Util.getFont(main.getString(R.string.expressway_semi_bold_typeface), main
                .getAssets());

        if (typefaceBold != null)
        {
            buttonPaid.setTypeface(typefaceBold);
            promoTextView.setTypeface(typefaceSemiBold);
        }
    }

    /**
     * Without an IAP ID, opens the market URL and then finishes the activity. With an IAP ID, the
     * purchase is abandoned if either checkAndOpenDialog call returns non-null; otherwise it
     * starts through FelisBillingPurchaseHelper.
     */
    private void launchBuy()
    {
        if (iapID == null)
        {
            IntentUtils.openUrlInBrowser(main, Uri.parse(getPaidMarketString()));
        } else
        {
            if (main.checkAndOpenDialog(-11) != null)
            {
                return;
            }

            if (main.checkAndOpenDialog(-14) != null)
            {
                return;
            }

            FelisBillingPurchaseHelper.purchase(main, main.getFelisBilling(), iapID);
        }

        if (iapID == null)
        {
            main.finish();
        }
    }

    @Override
    protected boolean showViewInternal()
    {
        viewHandler.showView();
        hasLaunchedAnything = false;
        ViewGroup promoContainer = main.findViewById(includeID);

        // Children already present mean the promo is showing, so it returns false without
        // inflating again or rerunning init.
        if (promoContainer.getChildCount() > 0)
        {
            return false;
        }

        // inflate with a parent attaches the layout and returns that parent, so mainView is the
        // container itself and its children are the inflated views.
        mainView = main.getLayoutInflater().inflate(R.layout.promo, promoContainer);

        promoContainer.setVisibility(View.VISIBLE);
        mainView.setVisibility(View.VISIBLE);

        //to intercept all clicks when the promo menu is visible
        promoContainer.setOnTouchListener((view, motionEvent) -> true);

        init();
        return true;
    }

    @Override
    protected boolean hideViewInternal()
    {
        viewHandler.hideView();

        ViewGroup promoContainer = main.findViewById(includeID);
        // Removes the touch interceptor set in showViewInternal so touches reach the views
        // underneath again.
        promoContainer.setOnTouchListener(null);

        promoContainer.setVisibility(View.GONE);

        //clean-up
        if (promoContainer.getChildCount() > 0)
        {
            promoContainer.removeAllViews();
        }
        mainView.setVisibility(View.GONE);
        // The next showViewInternal assigns mainView again before init uses it.
        mainView = null;

        // Posted, so main is told after this hide call has finished; the flag is read when the
        // posted task runs.
        promoContainer.post(() -> main.hasPromoLaunchedAnything(hasLaunchedAnything));

        main.removeOnBannerHeightChangeListener(this);
        return true;
    }

    /**
     * Stores the sash text for the next init and returns the instance from main.getPromo() rather
     * than this.
     */
    public PromoViewHelper setShowFreeBtn(String sashText)
    {
        this.sashText = sashText;
        return main.getPromo();
    }


    @Override
    public void onBannerHeightChange(int newHeight)
    {
        moveContentBelowBanner(newHeight);
    }

    /**
     * Each child of mainView gets fresh MATCH_PARENT RelativeLayout params with topMargin = banner
     * height + safe area top, e.g. 150 + 24 = 174 px; any earlier params are replaced.
     */
    private void moveContentBelowBanner(int bannerHeight)
    {
        int top = bannerHeight + DisplayObstructionsHelper.getSafeArea().getTop();

        for (int i = 0; i < ((ViewGroup) mainView).getChildCount(); i++)
        {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.topMargin = top;
            ((ViewGroup) mainView).getChildAt(i).setLayoutParams(params);
        }
    }

    /**
     * Takes effect only when init next sets the button label.
     */
    public void setFormattedPrice(String formattedPrice)
    {
        this.formattedPrice = formattedPrice;
    }

    public String getFormattedPrice()
    {
        return this.formattedPrice;
    }

    public void checkIfProductsAreLoaded()
    {
        main.checkAndOpenDialog(-16);
    }
}
