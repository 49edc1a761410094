package com.ixtenix.talkingfriends.view.roulette.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixtenix.talkingfriends.ui.state.UiStateManager;
import com.ixtenix.talkingfriends.view.roulette.RouletteAction;
import com.ixtenix.talkingfriends.view.roulette.RouletteConfig;
import com.ixtenix.talkingfriends.view.roulette.popup.PopupView;
import com.ixtenix.talkingfriends.view.roulette.popup.PopupWinView;
import com.ixtenix.talkingfriends.view.roulette.slice.RouletteSlice;
import com.ixtenix.talkingfriends.view.roulette.slice.RouletteSliceCurrency;
import com.ixtenix.talkingfriends.view.roulette.slice.RouletteValueSlice;
import com.ixtenix.talkingfriendslib.roulette.R;

/**
 * The reward wheel screen: the wheel, a close button, a hidden container where the slices are
 * laid out to be drawn into bitmaps, and the win or lose popup shown after the spin.
 */
public class RouletteView extends RelativeLayout {

    private O7RouletteView o7Roulette;
    private ViewGroup sliceContainer;
    private View buttonClose;
    private UiStateManager stateManager;
    private RouletteConfig config;
    private PopupView popup;

    public RouletteView(Context context) {
        super(context);
    }

    public RouletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must hold these ids; init and the other methods use the views without
        // checking for null.
        o7Roulette = findViewById(R.id.rouletteWheel);
        sliceContainer = findViewById(R.id.rouletteSliceContainer);
        buttonClose = findViewById(R.id.rouletteButtonClose);
    }

    public void init(UiStateManager stateManager, RouletteConfig config) {
        this.stateManager = stateManager;
        this.config = config;
        // Replaced on each init and removed by destroy.
        buttonClose.setOnClickListener(v -> {
            // no closing in the middle of a spin: the reward comes when it stops
            if (!o7Roulette.isSpinStarted() || o7Roulette.isSpinStopped()) {
                stateManager.fireAction(RouletteAction.CLOSE);
            }
        });
    }

    /**
     * The slice is laid out in the hidden container so that it can be drawn into its bitmap.
     */
    public void addRouletteSliceToContainer(RouletteSlice slice) {
        // The container is hidden, so the slice is laid out but not seen; destroy removes all of
        // them.
        sliceContainer.addView(slice, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Hands the wheel the slices of the list in use, once their bitmaps are made, and shows it.
     */
    public void initO7Roulette() {
        // The wheel takes the list in use at this moment and copies it, so a later switch of
        // usingPushPermutation doesn't change it.
        o7Roulette.init(stateManager, config.getRewardPermutationInUse(),
                decode(config.getWheelBackgroundRID()), decode(config.getWheelPointerRID()),
                config.getSpinDurationMs(), config.getSpinMinTurns());
        setVisibility(View.VISIBLE);
    }

    private Bitmap decode(int rid) {
        // 0 stands for no drawable and gives a null bitmap, which the wheel skips.
        return rid == 0 ? null : BitmapFactory.decodeResource(getResources(), rid);
    }

    public boolean isSpinStarted() {
        return o7Roulette.isSpinStarted();
    }

    public O7RouletteView getO7Roulette() {
        return o7Roulette;
    }

    public void showPopupLose() {
        // Only one popup at a time: any earlier one is removed first.
        removePopup();
        popup = (PopupView) View.inflate(getContext(), R.layout.roulette_popup_lose, null);
        // A tap anywhere on the lose popup closes the screen.
        popup.setOnClickListener(v -> stateManager.fireAction(RouletteAction.CLOSE));
        addView(popup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        popup.showView();
    }

    /**
     * Shows what the slice wins: an amount with the currency icon, a value, or the add-on icon.
     */
    public void showPopupWin(RouletteSlice slice) {
        removePopup();
        PopupWinView win = (PopupWinView) View.inflate(getContext(), R.layout.roulette_popup_win, null);
        popup = win;
        win.initResources(config.getPopupWinBackgroundRID());
        win.setStateManager(stateManager);
        win.setUiActionClose(RouletteAction.CLOSE);
        // Checked from the specific types down to the bitmap fallback. A slice that matches none
        // of them and has no bitmap leaves the popup without a reward set.
        if (slice instanceof RouletteSliceCurrency) {
            win.showCurrencyTextWithIcon(String.valueOf(((RouletteSliceCurrency) slice).getSliceValue()), config.getCurrencyIconRID());
        } else if (slice instanceof RouletteValueSlice) {
            win.showCurrencyText(((RouletteValueSlice) slice).getValue());
        } else if (slice.getSliceBitmap() != null) {
            win.showCustomIcon(slice.getSliceBitmap());
        }
        addView(win, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        win.showView();
    }

    private void removePopup() {
        if (popup != null) {
            removeView(popup);
            popup = null;
        }
    }

    public void onBannerHeightChange(int height) {
        // Only the bottom padding follows the banner, which keeps the content above it.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), height);
    }

    /**
     * Stops the wheel and hides it, which destroys its surface.
     */
    public void destroy() {
        o7Roulette.destroy();
        // Hiding the SurfaceView releases its surface, and surfaceDestroyed then stops all
        // drawing.
        o7Roulette.setVisibility(View.GONE);
        if (popup != null) {
            popup.hideView();
        }
        // The close button no longer fires CLOSE after this.
        buttonClose.setOnClickListener(null);
        // Drops the slices that were laid out to make their bitmaps.
        sliceContainer.removeAllViews();
    }
}
