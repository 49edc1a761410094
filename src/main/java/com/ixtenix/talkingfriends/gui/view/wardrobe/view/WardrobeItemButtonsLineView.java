/*
 * Draws the action strip under one wardrobe item and turns touches on it into wardrobe actions.
 * updateView reads the add-on's state, disables every button, then shows one arrangement: the
 * price line, the download or update button, the progress bar, or the on/off toggle. It then
 * re-enables only the buttons that state allows. Each touch handler checks that the view and its
 * button are enabled, disables the button and fires a WardrobeAction through the UiStateManager,
 * so repeat taps are ignored until updateView runs again. The recycle button opens dialogs, and
 * the EventBus cancels them when the main activity pauses.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.funnetworks.ui.event.ActivateListener;
import com.ixtenix.funnetworks.ui.event.ButtonOnActionTouchListener;
import com.ixtenix.funnetworks.ui.event.DelayedButtonOnActionTouchListener;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.addon.AddOn;
import com.ixtenix.talkingfriends.event.CommonEvents;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.O7ProgressBar;
import com.ixtenix.talkingfriends.gui.dialog.CommonDialogs;
import com.ixtenix.talkingfriends.gui.view.wardrobe.R;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeAddOnItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeCategoryItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.WardrobeAction;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;

import java.text.NumberFormat;

/**
 * Receives onActivate/onDeactivate to gate all touches, and the EventBus pause event to close open
 * recycle dialogs.
 */
public class WardrobeItemButtonsLineView extends RelativeLayout implements ActivateListener, EventListener {
    // Relative layout children
    private View buttonsBlackPriceLine;
    private View buttonsPriceLine;
    private TextView priceTextView;
    private TextView priceBuyForTextView;
    private View buttonDownload;
    private View buttonUpdate;
    private View retryLayout;
    private View retryButton;
    private View buttonsButtonsLine;
    private ImageView buttonsRecycleItem;
    private ImageView buttonsShareItem;
    private View onOffButtonsLayout;
    private ImageView buttonsOnButton;
    private ImageView buttonsOffButton;
    private O7ProgressBar progressBar;

    /**
     * When true, the "buy for" label is hidden and only the number shows; edit-mode preview sets
     * it false.
     */
    private boolean showPriceOnly = true;
    /**
     * When true, share and recycle are made INVISIBLE in the on/off arrangement and left hidden in
     * the download and update arrangements.
     */
    private boolean showOnOffButtonOnly = true;
    /**
     * Holds the string resource last given to the progress bar. The starting value -1 matches no
     * resource, so the first call always sets the text and later calls skip unchanged text.
     */
    private int lastProgressBarTextId = -1;

    private UiStateManager stateManager;
    private EventBus eventBus;
    private WardrobeItem wardrobeItem;

    /**
     * Hold time in milliseconds; the early-release dialog divides it by 1000, so 3000 is shown as
     * 3 seconds.
     */
    private static final int RECYCLE_BUTTON_HOLD_TIME = 3000;
    /**
     * Non-null while the confirm dialog is open. It is cleared by its buttons, by its cancel
     * listener or by onEvent, and it blocks a second dialog from opening.
     */
    private AlertDialog confirmRecycleDialog;
    /**
     * Non-null while the "hold longer" dialog is open, with the same clearing rules as
     * confirmRecycleDialog.
     */
    private AlertDialog holdRecycleButtonDialog;

    /**
     * Recomputed by updateView from the add-on's return discount; it decides whether recycle is
     * VISIBLE or INVISIBLE wherever share is shown.
     */
    private boolean showButtonRecycle = true;

    public WardrobeItemButtonsLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WardrobeItemButtonsLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WardrobeItemButtonsLineView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        // Every child lookup below must run before init and before any other method here, since
        // they all use these fields without checks except the recycle and share buttons in init.
        super.onFinishInflate();

        buttonsBlackPriceLine = findViewById(R.id.wardrobeItemYouHaveGCLine);
        buttonsPriceLine = findViewById(R.id.wardrobeItemPriceLine);
        priceTextView = findViewById(R.id.wardrobeItemPrice);
        priceBuyForTextView = findViewById(R.id.wardrobeItemBuyForText);
        buttonDownload = findViewById(R.id.wardrobeItemButtonsLineDownloadButton);
        buttonUpdate = findViewById(R.id.wardrobeItemButtonsLineUpdateButton);
        retryLayout = findViewById(R.id.wardrobeItemButtonsLineErrorLayout);
        retryButton = findViewById(R.id.wardrobeItemButtonsLineErrorRetryButton);
        buttonsButtonsLine = findViewById(R.id.wardrobeItemButtonsLine);
        buttonsRecycleItem = findViewById(R.id.wardrobeItemButtonsLineRecycleButton);
        buttonsShareItem = findViewById(R.id.wardrobeItemButtonsLineShareButton);
        onOffButtonsLayout = findViewById(R.id.wardrobeItemButtonsLineOnOffButtonsLayout);
        buttonsOnButton = findViewById(R.id.wardrobeItemButtonsLineOnButton);
        buttonsOffButton = findViewById(R.id.wardrobeItemButtonsLineOffButton);
        progressBar = findViewById(R.id.wardrobeItemButtonsLineProgressBar);
        init();
    }

    private void init() {
        // In a layout editor preview no state manager or item exists, so the preview just shows
        // the download arrangement with share and recycle visible.
        if (isInEditMode()) {
            // edit mode
            showPriceOnly = false;
            showButtonRecycle = true;
            showOnOffButtonOnly = false;

            showDownloadButton();
        } else {
            // The bar gets its three drawables before any show call uses it. hideAll then leaves
            // the strip blank until the first updateView.
            progressBar.init(getResources(), R.drawable.progress_bar1_layer1,
                    R.drawable.progress_bar1_layer2, R.drawable.progress_bar1_mask);
            hideAll();
        }

        // This line uses a plain click listener, fires OPEN_BUY_GC without the item and never
        // disables itself, unlike the buttons below.
        buttonsBlackPriceLine.setOnClickListener(v -> {
            if (!isEnabled()) {
                return;
            }
            stateManager.fireAction(WardrobeAction.OPEN_BUY_GC);
        });

        buttonsPriceLine.setOnTouchListener(new ButtonOnActionTouchListener(true) {
            @Override
            public void onRelease(View v, MotionEvent event) {
                super.onRelease(v, event);
                if (!isEnabled()) {
                    return;
                } else if (!buttonsPriceLine.isEnabled()) {
                    return;
                }
                // Disabling before firing ignores a second release. Only updateView re-enables the
                // line, for the NOT_BOUGHT and PURCHASE_ERROR states.
                buttonsPriceLine.setEnabled(false);

                stateManager.fireAction(WardrobeAction.BUY_ADDON, wardrobeItem);
            }
        });

        buttonDownload.setOnTouchListener(new ButtonOnActionTouchListener(true) {
            private Dialog dialog;

            @Override
            public void onRelease(View v, MotionEvent event) {
                super.onRelease(v, event);
                if (!isEnabled()) {
                    return;
                } else if (!buttonDownload.isEnabled()) {
                    return;
                } else if (dialog != null && dialog.isShowing()) {
                    return;
                }

                // The context must be a MainProxy or this cast throws ClassCastException. A
                // non-null result means a dialog was opened instead of installing.
                dialog = ((MainProxy) getContext()).checkAndOpenDialog(CommonDialogs.NO_INTERNET_CONNECTION_VIEW);

                // The dialog is kept in the field so the check above can see it; the install is
                // not fired and the button stays enabled.
                if (dialog != null) {
                    return;
                }

                // The button stays disabled until updateView reaches BOUGHT_NOT_INSTALLED or
                // INSTALL_ERROR again.
                buttonDownload.setEnabled(false);
                stateManager.fireAction(WardrobeAction.INSTALL_ADDON, wardrobeItem);
            }
        });

        buttonUpdate.setOnTouchListener(new ButtonOnActionTouchListener(true) {
            @Override
            public void onRelease(View v, MotionEvent event) {
                super.onRelease(v, event);
                if (!isEnabled()) {
                    return;
                } else if (!buttonUpdate.isEnabled()) {
                    return;
                }
                buttonUpdate.setEnabled(false);

                stateManager.fireAction(WardrobeAction.UPDATE_ADDON, wardrobeItem);
            }
        });

        retryButton.setOnTouchListener(new ButtonOnActionTouchListener(true) {
            @Override
            public void onRelease(View v, MotionEvent event) {
                super.onRelease(v, event);
                if (!isEnabled()) {
                    return;
                } else if (!retryButton.isEnabled()) {
                    return;
                }
                // Retry fires the same INSTALL_ADDON as download, but skips the connection dialog
                // check.
                retryButton.setEnabled(false);

                stateManager.fireAction(WardrobeAction.INSTALL_ADDON, wardrobeItem);
            }
        });

        // The recycle button may be absent from the layout, so its listener is attached only when
        // found.
        if (buttonsRecycleItem != null) {
            // The listener is built with the hold time. onMaturePress opens the confirm dialog,
            // and onPrematureRelease opens the dialog telling the user how many seconds to hold.
            final DelayedButtonOnActionTouchListener listener = new DelayedButtonOnActionTouchListener(RECYCLE_BUTTON_HOLD_TIME) {
                @Override
                public void onMaturePress(View v) {
                    if (!isEnabled()) {
                        return;
                    } else if (!buttonsRecycleItem.isShown()) {
                        return;
                    } else if (confirmRecycleDialog != null && confirmRecycleDialog.isShowing()) {
                        return;
                    }

                    final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                    final String messagePattern = getContext().getString(R.string.wardrobe_buttons_line_hold_recycle_button_sell);
                    // This cast assumes the current item is an add-on. Category items hide the
                    // whole view, so a visible recycle button normally belongs to an add-on.
                    final AddOn addOn = ((WardrobeAddOnItem) wardrobeItem).getAddOn();
                    // The description and the locale-formatted return price fill the pattern, so a
                    // return price of 1500 appears as "1,500" in an English locale.
                    final String message = String.format(messagePattern, addOn.getDescription(), NumberFormat.getInstance().format(addOn.calculateReturnPrice()));
                    builder.setMessage(message);

                    builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                        // onEvent may already have cancelled and cleared this dialog, and then the
                        // recycle action must not fire.
                        if (confirmRecycleDialog == null) {
                            return;
                        }

                        stateManager.fireAction(WardrobeAction.RECYCLE_ADDON, wardrobeItem);

                        confirmRecycleDialog = null;
                        // The view stays registered on the bus only while a dialog is open, so
                        // each way of closing a dialog unregisters it.
                        eventBus.removeListener(CommonEvents.MAIN_ACTIVITY_ON_PAUSE_UNDER_SOFT_PAUSE, WardrobeItemButtonsLineView.this);
                    });
                    builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                        confirmRecycleDialog = null;
                        eventBus.removeListener(CommonEvents.MAIN_ACTIVITY_ON_PAUSE_UNDER_SOFT_PAUSE, WardrobeItemButtonsLineView.this);
                    });
                    builder.setOnCancelListener(dialog -> {
                        confirmRecycleDialog = null;
                        eventBus.removeListener(CommonEvents.MAIN_ACTIVITY_ON_PAUSE_UNDER_SOFT_PAUSE, WardrobeItemButtonsLineView.this);
                    });

                    // event -7 cancels the dialog, see onEvent
                    eventBus.addListener(CommonEvents.MAIN_ACTIVITY_ON_PAUSE_UNDER_SOFT_PAUSE, WardrobeItemButtonsLineView.this);
                    confirmRecycleDialog = builder.show();
                }

                @Override
                public void onPrematureRelease(View v) {
                    if (!isEnabled()) {
                        return;
                    } else if (!buttonsRecycleItem.isShown()) {
                        return;
                    } else if (holdRecycleButtonDialog != null && holdRecycleButtonDialog.isShowing()) {
                        return;
                    }

                    final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                    final String messagePattern = getContext().getString(R.string.wardrobe_buttons_line_hold_recycle_button);
                    // Integer division gives whole seconds: 3000 gives 3, and a hold time of 2500
                    // would give 2.
                    final String message = String.format(messagePattern, RECYCLE_BUTTON_HOLD_TIME / 1000);
                    builder.setMessage(message);

                    builder.setNeutralButton(R.string.ok, (dialog, which) -> {
                        holdRecycleButtonDialog = null;
                        eventBus.removeListener(CommonEvents.MAIN_ACTIVITY_ON_PAUSE_UNDER_SOFT_PAUSE, WardrobeItemButtonsLineView.this);
                    });
                    builder.setOnCancelListener(dialog -> {
                        holdRecycleButtonDialog = null;
                        eventBus.removeListener(CommonEvents.MAIN_ACTIVITY_ON_PAUSE_UNDER_SOFT_PAUSE, WardrobeItemButtonsLineView.this);
                    });

                    // event -7 cancels the dialog, see onEvent
                    eventBus.addListener(CommonEvents.MAIN_ACTIVITY_ON_PAUSE_UNDER_SOFT_PAUSE, WardrobeItemButtonsLineView.this);
                    holdRecycleButtonDialog = builder.show();
                }
            };
            buttonsRecycleItem.setOnTouchListener(listener);
        }

        // The on button is visible in the ENABLED state, so releasing it unequips the add-on. The
        // off button does the reverse.
        buttonsOnButton.setOnTouchListener(new ButtonOnActionTouchListener() {
            @Override
            public void onRelease(View v, MotionEvent event) {
                super.onRelease(v, event);
                if (!isEnabled()) {
                    return;
                } else if (!buttonsOnButton.isEnabled()) {
                    return;
                }
                buttonsOnButton.setEnabled(false);

                stateManager.fireAction(WardrobeAction.UNEQUIP_ADDON, wardrobeItem);
            }
        });

        buttonsOffButton.setOnTouchListener(new ButtonOnActionTouchListener() {
            @Override
            public void onRelease(View v, MotionEvent event) {
                super.onRelease(v, event);
                if (!isEnabled()) {
                    return;
                } else if (!buttonsOffButton.isEnabled()) {
                    return;
                }
                buttonsOffButton.setEnabled(false);

                stateManager.fireAction(WardrobeAction.EQUIP_ADDON, wardrobeItem);
            }
        });

        // Share is optional in the layout, like recycle, so it is wired only when present.
        if (buttonsShareItem != null) {
            buttonsShareItem.setOnTouchListener(new ButtonOnActionTouchListener() {
                @Override
                public void onRelease(View v, MotionEvent event) {
                    super.onRelease(v, event);
                    if (!isEnabled()) {
                        return;
                    } else if (!buttonsShareItem.isEnabled()) {
                        return;
                    } else if (!buttonsShareItem.isShown()) {
                        return;
                    }
                    buttonsShareItem.setEnabled(false);

                    stateManager.fireAction(WardrobeAction.SHARE_ADDON, wardrobeItem);
                }
            });
        }
    }

    /**
     * A null item matches neither branch, so it only clears the stored item and leaves the screen
     * as it was.
     */
    public void updateView(WardrobeItem item) {
        wardrobeItem = item;

        if (item instanceof WardrobeCategoryItem) {
            hideView();
        } else if (item instanceof WardrobeAddOnItem) {
            final AddOn addOn = ((WardrobeAddOnItem) item).getAddOn();
            // A return discount of 0 keeps recycle INVISIBLE. Any positive discount makes it
            // visible wherever share is shown.
            showButtonRecycle = addOn.getReturnDiscount() > 0;
            showView();

            // Starting from all-disabled means each case below only enables its own buttons. A
            // state without a case leaves every button disabled and the previous arrangement on
            // screen.
            disableAll(); // disable everything
            switch (addOn.getState()) {
                case NOT_BOUGHT:
                case PURCHASE_ERROR:
                    final String price = NumberFormat.getInstance().format(addOn.getPrice());
                    // Re-applies the stored flag so the "buy for" label matches it before the line
                    // becomes visible.
                    setShowPriceOnly(showPriceOnly);
                    priceTextView.setText(price);
                    showPriceLine();
                    buttonsPriceLine.setEnabled(true);
                    break;

                // Pending states show an indeterminate bar with "waiting for download" text and
                // enable nothing.
                case PENDING_PURCHASE:
                case PENDING_INSTALL:
                    resetProgressBar();
                    break;

                case BOUGHT_NOT_INSTALLED:
                case INSTALL_ERROR:
                    showDownloadButton();
                    buttonDownload.setEnabled(true);
                    // Share and recycle are enabled even when showOnOffButtonOnly hides them;
                    // their handlers check isShown for that reason.
                    buttonsShareItem.setEnabled(true);
                    buttonsRecycleItem.setEnabled(true);
                    break;

                case TO_UPDATE:
                    showUpdateButton();
                    buttonUpdate.setEnabled(true);
                    buttonsShareItem.setEnabled(true);
                    buttonsRecycleItem.setEnabled(true);
                    break;

                case DOWNLOADING:
                    // The install progress goes straight to the bar as a percentage, with
                    // downloading text.
                    setProgressBarProgress(addOn.getInstallProgress(), false);
                    break;

                case EXTRACTING:
                    setProgressBarProgress(addOn.getInstallProgress(), true);
                    break;

                case READY:
                    // READY shows the off button, which equips the add-on. ENABLED below shows the
                    // on button, which unequips it.
                    progresBarDone();
                    setButtonOn(false);
                    buttonsOffButton.setEnabled(true);
                    buttonsShareItem.setEnabled(true);
                    buttonsRecycleItem.setEnabled(true);
                    break;

                case ENABLED:
                    progresBarDone();
                    setButtonOn(true);
                    buttonsOnButton.setEnabled(true);
                    buttonsShareItem.setEnabled(true);
                    buttonsRecycleItem.setEnabled(true);
                    break;

            }
        }
    }

    private void showView() {
        setVisibility(View.VISIBLE);
    }

    private void hideView() {
        setVisibility(View.GONE);
    }

    /*
     * ActivateListener
     */
    @Override
    public void onActivate() {
        // Re-enabling the view alone is not enough, because each button disabled itself when
        // tapped. The redraw from the stored item restores the buttons the current state allows.
        setEnabled(true);
        updateView(wardrobeItem);
    }

    @Override
    public void onDeactivate() {
        // Every handler first checks isEnabled, so a deactivated strip ignores all touches without
        // changing the state of each button.
        setEnabled(false);
    }

    /*
     * EventListener
     */
    @Override
    public void onEvent(int eventId, Object extra) {
        // Only the pause event is expected here, and any other id throws. This view must therefore
        // be registered for that event alone.
        switch (eventId) {
            case CommonEvents.MAIN_ACTIVITY_ON_PAUSE_UNDER_SOFT_PAUSE:
                if (confirmRecycleDialog != null) {
                    // cancel runs the dialog's cancel listener, which also clears the field and
                    // unregisters from the bus. The field is cleared here as well.
                    confirmRecycleDialog.cancel();
                    confirmRecycleDialog = null;
                }
                if (holdRecycleButtonDialog != null) {
                    holdRecycleButtonDialog.cancel();
                    holdRecycleButtonDialog = null;
                }
                break;
            default:
                throw new IllegalStateException("Unknown eventId=" + eventId);
        }
    }

    /**
     * The black price line is not covered here; its click handler only checks whether the whole
     * view is enabled.
     */
    private void disableAll() {
        buttonsPriceLine.setEnabled(false);
        buttonDownload.setEnabled(false);
        buttonUpdate.setEnabled(false);
        retryButton.setEnabled(false);
        buttonsOffButton.setEnabled(false);
        buttonsOnButton.setEnabled(false);
        buttonsRecycleItem.setEnabled(false);
        buttonsShareItem.setEnabled(false);
    }

    /**
     * Every show method starts here, so the arrangements never overlap. Enabled state is left
     * unchanged.
     */
    private void hideAll() {
        buttonsBlackPriceLine.setVisibility(View.GONE);
        buttonsPriceLine.setVisibility(View.GONE);
        buttonDownload.setVisibility(View.GONE);
        buttonUpdate.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
        buttonsButtonsLine.setVisibility(View.GONE);
        buttonsRecycleItem.setVisibility(View.GONE);
        onOffButtonsLayout.setVisibility(View.GONE);
        buttonsShareItem.setVisibility(View.GONE);
        progressBar.hideView();
    }

    private void showUpdateButton() {
        hideAll();
        buttonUpdate.setVisibility(View.VISIBLE);
        buttonsButtonsLine.setVisibility(View.VISIBLE);

        // Share and recycle appear only when showOnOffButtonOnly is false. Recycle becomes
        // INVISIBLE rather than GONE so the row keeps its layout.
        if (!showOnOffButtonOnly) {
            buttonsShareItem.setVisibility(View.VISIBLE);
            if (showButtonRecycle) {
                buttonsRecycleItem.setVisibility(View.VISIBLE);
            } else {
                buttonsRecycleItem.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showDownloadButton() {
        hideAll();
        buttonDownload.setVisibility(View.VISIBLE);
        buttonsButtonsLine.setVisibility(View.VISIBLE);

        if (!showOnOffButtonOnly) {
            buttonsShareItem.setVisibility(View.VISIBLE);
            if (showButtonRecycle) {
                buttonsRecycleItem.setVisibility(View.VISIBLE);
            } else {
                buttonsRecycleItem.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showOnOffButtonsLine() {
        hideAll();
        buttonsButtonsLine.setVisibility(View.VISIBLE);
        onOffButtonsLayout.setVisibility(View.VISIBLE);
        // hideAll has just made share and recycle GONE; this call restores them according to the
        // two flags.
        setShowOnOffButtonOnly(showOnOffButtonOnly);
    }

    /**
     * This is public, so a caller can switch to the price line without the state-driven enabling
     * done in updateView.
     */
    public void showPriceLine() {
        hideAll();
        buttonsPriceLine.setVisibility(View.VISIBLE);
    }

    public void showBlackPriceLine() {
        hideAll();
        buttonsBlackPriceLine.setVisibility(View.VISIBLE);
    }

    /**
     * The progress bar lives inside the buttons line, so that line must be visible for the bar to
     * show.
     */
    private void showProgressBar() {
        hideAll();
        buttonsButtonsLine.setVisibility(View.VISIBLE);
        progressBar.showView();
    }

    /**
     * Exactly one of the pair is visible: on for ENABLED and off for READY.
     */
    private void setButtonOn(boolean on) {
        if (on) {
            buttonsOffButton.setVisibility(View.GONE);
            buttonsOnButton.setVisibility(View.VISIBLE);
        } else {
            buttonsOffButton.setVisibility(View.VISIBLE);
            buttonsOnButton.setVisibility(View.GONE);
        }
    }

    public void setShowPriceOnly(boolean showPriceOnly) {
        this.showPriceOnly = showPriceOnly;
        if (showPriceOnly) {
            priceBuyForTextView.setVisibility(View.GONE);
        } else {
            priceBuyForTextView.setVisibility(View.VISIBLE);
        }
    }

    private void resetProgressBar() {
        showProgressBar();
        // Pending states always show the "waiting for download" text. Repeat calls with the same
        // text skip setProgressText.
        int downloadTextId = R.string.waiting_for_download;
        if (lastProgressBarTextId != downloadTextId) {
            progressBar.setProgressText(downloadTextId);
            lastProgressBarTextId = downloadTextId;
        }
        progressBar.showIndeterminateProgressBar();
    }

    /**
     * For example, downloading at 40% and then extracting at 0% sets the text twice, once per
     * change. Further updates only move the percentage.
     */
    private void setProgressBarProgress(int percentage, boolean extracting) {
        int newTextId = R.string.downloading;
        if (extracting) {
            newTextId = R.string.extracting;
        }

        if (lastProgressBarTextId != newTextId) {
            progressBar.setProgressText(newTextId);
            lastProgressBarTextId = newTextId;
        }

        showProgressBar();
        progressBar.showProgressBar();
        progressBar.setPercentage(percentage);
    }

    private void progresBarDone() {
        // A finished install hands over to the on/off arrangement; the caller then picks which
        // toggle is visible.
        showOnOffButtonsLine();
    }

    /**
     * Like setShowPriceOnly, this stores the flag and applies it at once to the current buttons.
     */
    public void setShowOnOffButtonOnly(boolean showOnOffButtonOnly) {
        this.showOnOffButtonOnly = showOnOffButtonOnly;
        if (showOnOffButtonOnly) {
            buttonsRecycleItem.setVisibility(View.INVISIBLE);
            buttonsShareItem.setVisibility(View.INVISIBLE);
        } else {
            buttonsShareItem.setVisibility(View.VISIBLE);
            if (showButtonRecycle) {
                buttonsRecycleItem.setVisibility(View.VISIBLE);
            } else {
                buttonsRecycleItem.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * This must be set before a recycle dialog opens, since the dialog code registers and
     * unregisters this view here without a null check.
     */
    public void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    /**
     * This must be set before any touch reaches a handler, because every handler fires its action
     * through it without a null check.
     */
    public void setStateManager(UiStateManager stateManager) {
        this.stateManager = stateManager;

    }
}
