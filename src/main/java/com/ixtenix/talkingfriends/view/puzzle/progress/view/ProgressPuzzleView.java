/*
 * A full-screen layout that pages through a list of puzzle statuses in a ViewPager, inflating one
 * item view per page and keeping the loaded ones in a map keyed by status. After inflation the
 * caller must call init, which wires the buttons to fire ProgressPuzzleAction values on the
 * UiStateManager, builds the adapter and then activates the screen. onActivate and onDeactivate
 * enable or disable the buttons and forward to every loaded item view. A one-shot unlock animation
 * is queued with setupAnimation and runs when the page at the matching position is instantiated.
 * The view also plays a tutorial video from raw resources and shows the no-network dialog at most
 * once per instance, while destroyView detaches listeners and nulls the child references.
 */
package com.ixtenix.talkingfriends.view.puzzle.progress.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtenix.funnetworks.ui.event.ActivateListener;
import com.ixtenix.funnetworks.ui.event.ButtonOnActionTouchListener;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;
import com.ixtenix.talkingfriends.view.puzzle.R;
import com.ixtenix.talkingfriends.view.puzzle.popup.view.PopupGeneralView;
import com.ixtenix.talkingfriends.view.puzzle.progress.ProgressPuzzleAction;
import com.ixtenix.talkingfriends.view.puzzle.progress.ProgressPuzzleViewHelper;
import com.ixtenix.talkingfriends.view.puzzle.progress.model.ProgressPuzzlePiece;
import com.ixtenix.talkingfriends.view.puzzle.progress.model.ProgressPuzzleStatus;

import java.util.HashMap;
import java.util.LinkedList;

public class ProgressPuzzleView extends RelativeLayout implements ActivateListener {

    private static final String URI_PATH_TO_ASSETS = "android.resource://";
    private static final String URI_PATH_RAW = "/raw/";

    private View mainLayout;

    /**
     * Caller-controlled switch, while needNetConnectionDialogShown latches to true once the dialog
     * has appeared; shouldShowNeedNetDialog requires the first to be true and the second false.
     */
    private boolean showNeedNetConnectionDialog = true;
    private boolean needNetConnectionDialogShown = false;

    private PopupGeneralView popupGeneralView;

    private View buttonClose;
    private View buttonNext;
    private View buttonPrevious;
    private View buttonShare;
    private ViewPager viewPager;

    private View videoViewLayout;
    private VideoView videoView;

    private TextView textCurrentPuzzleIndex;
    private TextView textAllPuzzlesNumber;

    /**
     * -1 means no animation is pending; otherwise it is compared with the pager position in
     * instantiateItem, and both this and animatePuzzleBackground are reset once the animation has
     * started.
     */
    private int animatePuzzleIndex = -1;
    private Bitmap animatePuzzleBackground;

    /**
     * Shared grid handed unchanged to every item view the adapter inflates.
     */
    private ProgressPuzzlePiece[][] puzzlePieces;

    private MediaPlayer mediaPlayer;

    /**
     * Pager positions index directly into this list, and getCount returns its size, so its order
     * defines the page order.
     */
    private LinkedList<ProgressPuzzleStatus> puzzlesStatus;
    /**
     * Holds only the pages the pager currently keeps alive: filled in instantiateItem, emptied in
     * destroyItem and cleared in destroyView.
     */
    private HashMap<ProgressPuzzleStatus, ProgressPuzzleItemView> currentlyShownPuzzleMap;

    private PagerAdapter pagerAdapter;

    private Bitmap puzzleOverlay;

    private UiStateManager uiStateManager;
    /**
     * Resource name without extension, resolved under the raw folder; changes take effect on the
     * next playPuzzleTutorial call.
     */
    private String videoTutorialFilename = "puzzle_progress_tutorial_video";

    /**
     * Both ids are read when a page is instantiated, so changing them affects only pages built
     * afterwards.
     */
    private int puzzleOverlayRID = R.drawable.puzzle_grid;
    private int puzzleFrameRID = R.drawable.puzzle_grid_frame;

    public ProgressPuzzleView(Context context) {
        super(context);
    }

    public ProgressPuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressPuzzleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Only child lookups happen here; listeners and adapter wait for init, so a freshly
        // inflated view has no behaviour yet.
        mainLayout = findViewById(R.id.puzzleMainLayout);

        buttonClose = findViewById(R.id.puzzleButtonClose);
        buttonShare = findViewById(R.id.puzzleButtonShare);
        buttonPrevious = findViewById(R.id.puzzleButtonPrevious);
        buttonNext = findViewById(R.id.puzzleButtonNext);

        viewPager = (ViewPager) findViewById(R.id.puzzleViewPager);

        videoViewLayout = findViewById(R.id.puzzleVideoTutorialLayout);
        videoView = (VideoView) findViewById(R.id.puzzleVideoTutorial);

        textCurrentPuzzleIndex = (TextView) findViewById(R.id.puzzleTextCurrentPuzzleIndex);
        textAllPuzzlesNumber = (TextView) findViewById(R.id.puzzleTextAllPuzzles);

        // In the layout editor there is no data to page, so the pager is hidden and a debug stub
        // is inflated to give the preview something to show.
        if(isInEditMode()) {
            viewPager.setVisibility(GONE);
            ViewStub stub = (ViewStub) findViewById(R.id.progressPuzzleDebugStub);
            stub.inflate();
        }
    }

    /**
     * Must be called once, after inflation and before any other non-trivial method, because it
     * creates the map that onActivate, destroyItem and the lookup getters read. It ends by
     * activating the screen and refreshing the buttons for the first page.
     */
    public void init(UiStateManager uiStateManager, ProgressPuzzlePiece[][] puzzlePieces, LinkedList<ProgressPuzzleStatus> puzzlesStatus, ProgressPuzzleViewHelper.BuyInterface buyInterface) {
        this.uiStateManager = uiStateManager;
        this.puzzlePieces = puzzlePieces;
        this.puzzlesStatus = puzzlesStatus;

        currentlyShownPuzzleMap = new HashMap<ProgressPuzzleStatus, ProgressPuzzleItemView>();

        popupGeneralView = (PopupGeneralView) findViewById(R.id.puzzlePopupGeneralInclude);
        popupGeneralView.setStateManager(uiStateManager);
        popupGeneralView.setUiActionClose(ProgressPuzzleAction.BACK);
        popupGeneralView.setDimBackground();
        popupGeneralView.setUseCustomFont(false);
        popupGeneralView.setShowYesNoButtons(true);
        popupGeneralView.setPopupText(getResources().getString(R.string.unlock_this));
        // The No button only hides the popup; no Yes handler is set here, and destroyView clears
        // both.
        popupGeneralView.setOnButtonNoPressed(() -> popupGeneralView.hideView());

        buttonClose.setOnTouchListener(new ButtonOnActionTouchListener() {

            @Override
            public void onRelease(View v, MotionEvent event) {
                super.onRelease(v, event);

                // super.onRelease runs before the check, but buttons disabled by onDeactivate or
                // hideButtons fire no action.
                if (!v.isEnabled())
                    return;

                uiStateManager.fireAction(ProgressPuzzleAction.CLOSE);
            }
        });

        buttonShare.setOnTouchListener(new ButtonOnActionTouchListener() {

            @Override
            public void onRelease(View v, MotionEvent event) {
                super.onRelease(v, event);

                if (!v.isEnabled())
                    return;

                uiStateManager.fireAction(ProgressPuzzleAction.SHARE);
            }
        });

        buttonPrevious.setOnTouchListener(new ButtonOnActionTouchListener() {

            @Override
            public void onRelease(View v, MotionEvent event) {
                super.onRelease(v, event);

                if (!v.isEnabled())
                    return;

                uiStateManager.fireAction(ProgressPuzzleAction.PREVIOUS);
            }
        });

        buttonNext.setOnTouchListener(new ButtonOnActionTouchListener() {

            @Override
            public void onRelease(View v, MotionEvent event) {
                super.onRelease(v, event);

                if (!v.isEnabled())
                    return;

                uiStateManager.fireAction(ProgressPuzzleAction.NEXT);
            }
        });

        // Pages are built lazily by the pager; each one is initialised with the shared pieces, the
        // current resource ids and the buy interface.
        pagerAdapter = new PagerAdapter() {

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ProgressPuzzleStatus pps = ProgressPuzzleView.this.puzzlesStatus.get(position);
                ProgressPuzzleItemView puzzle = (ProgressPuzzleItemView) View.inflate(getContext(), R.layout.progress_puzzle_item, null);

                puzzle.init(pps, ProgressPuzzleView.this.puzzlePieces, puzzleOverlayRID, puzzleFrameRID, uiStateManager, buyInterface);

                // A pending animation runs only if its page is built after setupAnimation; e.g.
                // setupAnimation(bg, 2) followed by showing page 2 animates it, but a page 2
                // already in the map is not re-instantiated and so does not animate.
                if (animatePuzzleBackground != null && animatePuzzleIndex == position) {
                    runUnlockPuzzlePieceAnimation(puzzle);
                }
                currentlyShownPuzzleMap.put(pps, puzzle);

                // Inserted at child index 0, so the pager's child order does not follow page
                // positions.
                container.addView(puzzle, 0);

                return puzzle;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ProgressPuzzleItemView puzzle = (ProgressPuzzleItemView) object;
                container.removeView(puzzle);
                puzzle.destroyView();
                // destroyView nulls the map before it detaches the adapter from the pager, so the
                // adapter can reach this point with no map.
                if (currentlyShownPuzzleMap != null) {
                    currentlyShownPuzzleMap.remove(ProgressPuzzleView.this.puzzlesStatus.get(position));
                }
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // The page object returned by instantiateItem is the view itself, so identity
                // decides the match.
                return view.equals(o);
            }

            @Override
            public int getCount() {
                return ProgressPuzzleView.this.puzzlesStatus.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            /**
             * This method will be invoked when the current page is scrolled, either as part
             * of a programmatically initiated smooth scroll or a user initiated touch scroll.
             * @param position Position index of the first page currently being displayed.
             *                 Page position+1 will be visible if positionOffset is nonzero.
             * @param positionOffset Value from [0, 1) indicating the offset from the page at
             *                       position.
             * @param positionOffsetPixels Value in pixels indicating the offset from position.
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            /**
             * This method will be invoked when a new page becomes selected. Animation is not
             * necessarily complete.
             * @param position Position index of the new selected page.
             */
            @Override
            public void onPageSelected(int position) {
                // The action carries the new position; the refresh that follows runs after
                // viewPager.getCurrentItem already reports that position.
                uiStateManager.fireAction(ProgressPuzzleAction.PAGE_FLIPPED, position);

                updateCurrentPuzzleStatus();
                updatePuzzleIndex(position);
            }

            /**
             * Called when the scroll state changes. Useful for discovering when the user
             * begins dragging, when the pager is automatically settling to the current page,
             * or when it is fully stopped/idle.
             * @param state The new scroll state.
             * @see ViewPager#SCROLL_STATE_IDLE
             * @see ViewPager#SCROLL_STATE_DRAGGING
             * @see ViewPager#SCROLL_STATE_SETTLING
             */
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // An empty click listener makes the video overlay clickable, so taps on it are consumed
        // instead of reaching the puzzle controls beneath.
        videoViewLayout.setOnClickListener((v) -> {
        });

        videoView.setOnPreparedListener(mp -> {
            Logger.verbose("playing video; width = " + mp.getVideoWidth() + ", height = " + mp.getVideoHeight());
            // Set again here because the overlay may have been hidden by stopPuzzleTutorialVideo
            // between start and preparation.
            videoViewLayout.setVisibility(VISIBLE);
        });

        // Mirrors stopPuzzleTutorialVideo: hides the overlay, restores the application surface and
        // fires the same end action.
        videoView.setOnCompletionListener(mp -> {
            Logger.verbose("video done");
            videoViewLayout.setVisibility(GONE);
            TalkingFriendsApplication.getSurface().setVisibility(View.VISIBLE);

            uiStateManager.fireAction(ProgressPuzzleAction.PUZZLE_TUTORIAL_VIDEO_END);
        });

        int index = viewPager.getCurrentItem();

        // The counter is 1-based; with page 0 of five statuses it shows "1" and "/5".
        textCurrentPuzzleIndex.setText("" + (index + 1));
        textAllPuzzlesNumber.setText("/" + this.puzzlesStatus.size());

        onActivate();
        updateCurrentPuzzleStatus();
    }

    /**
     * Deactivation runs first, while the buttons and item views still exist; once the fields are
     * nulled, onActivate, onDeactivate and the button helpers throw NullPointerException.
     */
    public void destroyView() {
        onDeactivate();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Clears the layout background so the drawable is no longer held by this view.
        setBackgroundResource(0);

        popupGeneralView.setOnButtonNoPressed(null);
        popupGeneralView.setOnButtonYesPressed(null);
        popupGeneralView.setStateManager(null);
        popupGeneralView = null;

        currentlyShownPuzzleMap.clear();
        currentlyShownPuzzleMap = null;

        // The page change listener and adapter are removed before the pager reference is dropped,
        // so no page callbacks reach this view during teardown.
        viewPager.removeAllViews();
        viewPager.setOnPageChangeListener(null);
        pagerAdapter = null;
        viewPager.setAdapter(null);
        viewPager = null;

        videoView.setOnPreparedListener(null);
        videoView.setOnCompletionListener(null);
        videoView = null;
        videoViewLayout = null;

        puzzleOverlay = null;

        buttonClose.setOnTouchListener(null);
        buttonClose = null;

        buttonShare.setOnTouchListener(null);
        buttonShare = null;

        buttonPrevious.setOnTouchListener(null);
        buttonPrevious = null;

        buttonNext.setOnTouchListener(null);
        buttonNext = null;

        // The click listener on the total counter is cleared only in debug mode.
        if (TalkingFriendsApplication.isInDebugMode()) {
            textAllPuzzlesNumber.setOnClickListener(null);
        }
        textAllPuzzlesNumber = null;
        textCurrentPuzzleIndex = null;

        puzzlePieces = null;

        removeAllViews();
    }

    /**
     * showButtons re-enables close, previous and next; whether share is shown is decided
     * afterwards by updatePuzzleButtons for the current page.
     */
    @Override
    public void onActivate() {
        buttonClose.setEnabled(true);
        buttonNext.setEnabled(true);
        buttonPrevious.setEnabled(true);
        buttonShare.setEnabled(true);

        showButtons();

        updatePuzzleButtons(getCurrentlyShownProgressPuzzleStatus());

        // Every page still held in the map is activated, not only the visible one.
        for (ProgressPuzzleItemView puzzleItemView : currentlyShownPuzzleMap.values()) {
            puzzleItemView.onActivate();
        }
    }

    @Override
    public void onDeactivate() {
        buttonClose.setEnabled(false);
        buttonNext.setEnabled(false);
        buttonPrevious.setEnabled(false);
        buttonShare.setEnabled(false);

        hideButtons();

        // hideButtons leaves share alone, so it is hidden separately.
        hideButtonShare();

        for (ProgressPuzzleItemView puzzleItemView : currentlyShownPuzzleMap.values()) {
            puzzleItemView.onDeactivate();
        }
    }

    /**
     * Same 1-based formatting as in init, e.g. index 3 of 7 puzzles shows "4" and "/7".
     */
    private void updatePuzzleIndex(int index) {
        textCurrentPuzzleIndex.setText("" + (index + 1));
        textAllPuzzlesNumber.setText("/" + this.puzzlesStatus.size());
    }

    /**
     * Does nothing unless both flags allow it; the dialog cannot be cancelled, so only OK closes
     * it, and the flag set afterwards blocks every later call.
     */
    public void showNeedNetConnectionForPuzzleDownload() {
        if (!shouldShowNeedNetDialog()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setMessage(getResources().getString(R.string.no_internet_connection));

        builder.setNeutralButton(R.string.ok, (dialog, which) -> {
            dialog.dismiss();
        });

        builder.setCancelable(false);
        builder.show();

        needNetConnectionDialogShown = true;
    }

    /**
     * The application surface is hidden for the whole playback and restored by the completion
     * listener or stopPuzzleTutorialVideo.
     */
    public void playPuzzleTutorial() {
        TalkingFriendsApplication.getSurface().setVisibility(View.GONE);

        Logger.debug(URI_PATH_TO_ASSETS + TalkingFriendsApplication.getMainActivity().getPackageName()
                + URI_PATH_RAW + videoTutorialFilename);

        videoView.setVideoURI(Uri.parse(URI_PATH_TO_ASSETS + TalkingFriendsApplication.getMainActivity().getPackageName()
                + URI_PATH_RAW + videoTutorialFilename));

        // The overlay is shown immediately rather than waiting for the prepared callback, so the
        // screen is covered while the video loads.
        videoViewLayout.setVisibility(VISIBLE);
        videoView.setVisibility(VISIBLE);

        videoView.start();
    }

    /**
     * Fires PUZZLE_TUTORIAL_VIDEO_END just as a natural completion does, so callers see one end
     * action in either case.
     */
    public void stopPuzzleTutorialVideo() {
        Logger.debug("");
        videoView.stopPlayback();
        videoView.setVisibility(View.GONE);
        videoViewLayout.setVisibility(View.GONE);
        TalkingFriendsApplication.getSurface().setVisibility(View.VISIBLE);

        uiStateManager.fireAction(ProgressPuzzleAction.PUZZLE_TUTORIAL_VIDEO_END);
    }

    /**
     * If its possible to update puzzle, it will update it, otherwise does nothing
     */
    public void updateCurrentPuzzleStatus() {
        // Looks up the status of the current pager position and passes it on, which always matches
        // the shown page.
        ProgressPuzzleView.this.updatePuzzleStatus(puzzlesStatus.get(viewPager.getCurrentItem()));
    }

    public void updatePuzzleStatus(ProgressPuzzleStatus puzzleStatus) {
        if (puzzleStatus == null) {
            return;
        }

        // Compared by reference: only the status object at the current position triggers an
        // update, and statuses of off-screen pages are ignored.
        if (getCurrentlyShownProgressPuzzleStatus() == puzzleStatus) { //if puzzle is shown
            updatePuzzleButtons(puzzleStatus);

            // The shown page may not be instantiated yet, so the item view is refreshed only if it
            // is in the map.
            if (getCurrentlyShownPuzzleView() != null) {
                getCurrentlyShownPuzzleView().updateView();
            }
        }
    }

    /**
     * Share stays hidden unless the puzzle is unlocked and has a picture path; an unlocked puzzle
     * without a path fires SHOW_DIALOG_NO_NET_CONNECTION instead, on every call that reaches it.
     */
    public void updatePuzzleButtons(ProgressPuzzleStatus puzzleStatus) {
        hideButtonShare();

        if (puzzleStatus.getUnlockStatus() == ProgressPuzzleStatus.UnlockStatus.UNLOCKED) {
            if (puzzleStatus.getPathToPuzzlePicture() == null) { //if puzzle photo was not downloaded
                uiStateManager.fireAction(ProgressPuzzleAction.SHOW_DIALOG_NO_NET_CONNECTION);
            } else {
                showButtonShare();
            }
        }
    }

    /**
     * Requires the current page to be in the map and to contain a puzzleImage view of type
     * ProgressPuzzlePieceView; the bitmap itself comes from that view.
     */
    public Bitmap createCurrentPuzzleBitmap() {
        // pager children are not ordered by page index, so look the shown page up by its status
        View currentPuzzleView = getCurrentlyShownPuzzleView();
        ProgressPuzzlePieceView puzzlePieceView = (ProgressPuzzlePieceView) currentPuzzleView.findViewById(R.id.puzzleImage);

        return puzzlePieceView.createPuzzleBitmap();
    }

    /**
     * Deactivates the whole screen before starting the piece animation, and it stays deactivated
     * until onActivate is called again.
     */
    public void runUnlockPuzzlePieceAnimation(ProgressPuzzleItemView puzzleItemView) {
        onDeactivate();

        puzzleItemView.runUnlockPuzzlePieceAnimation(animatePuzzleBackground);

        //puzzle animation will run only once
        animatePuzzleIndex = -1;
        animatePuzzleBackground = null;
    }

    /**
     * True only while dialogs are enabled and none has been shown yet.
     */
    public boolean shouldShowNeedNetDialog() {
        return showNeedNetConnectionDialog && !needNetConnectionDialogShown;
    }

    /**
     * Visibility and enabled state change together so a hidden share button cannot fire.
     */
    private void showButtonShare() {
        buttonShare.setVisibility(View.VISIBLE);
        buttonShare.setEnabled(true);
    }

    private void hideButtonShare() {
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // share toggles.
        buttonShare.setVisibility(View.INVISIBLE);
        buttonShare.setEnabled(false);
    }

    private void showButtons() {
        buttonClose.setVisibility(View.VISIBLE);
        buttonClose.setEnabled(true);

        buttonPrevious.setVisibility(View.VISIBLE);
        buttonPrevious.setEnabled(true);

        buttonNext.setVisibility(View.VISIBLE);
        buttonNext.setEnabled(true);
    }

    /**
     * Hides close, previous and next but not share, which has its own helpers.
     */
    public void hideButtons() {
        buttonClose.setVisibility(View.INVISIBLE);
        buttonClose.setEnabled(false);

        buttonPrevious.setVisibility(View.INVISIBLE);
        buttonPrevious.setEnabled(false);

        buttonNext.setVisibility(View.INVISIBLE);
        buttonNext.setEnabled(false);
    }

    /**
     * Only stores the values; the animation starts when instantiateItem builds the page whose
     * position equals puzzlePieceIndex.
     */
    public void setupAnimation(Bitmap puzzleBackground, int puzzlePieceIndex) {
        animatePuzzleBackground = puzzleBackground;
        animatePuzzleIndex = puzzlePieceIndex;
    }

    /**
     * Hides the puzzle content and clears the background, leaving the video overlay as the visible
     * content.
     */
    public void hideMainLayoutForVideoTutorial() {
        mainLayout.setVisibility(View.GONE);
        setBackgroundResource(0);
    }

    /**
     * Returns null when the pager has not instantiated the page for that status, or has already
     * destroyed it.
     */
    public ProgressPuzzleItemView getCurrentlyLoadedPuzzleView(ProgressPuzzleStatus pps) {
        return currentlyShownPuzzleMap.get(pps);
    }

    /**
     * Same lookup as getCurrentlyLoadedPuzzleView, keyed by the status at the current pager
     * position, so it can also return null.
     */
    public ProgressPuzzleItemView getCurrentlyShownPuzzleView() {
        return currentlyShownPuzzleMap.get(puzzlesStatus.get(viewPager.getCurrentItem()));
    }

    /**
     * Reads the status list directly, so it returns a value even when that page has no view yet.
     */
    public ProgressPuzzleStatus getCurrentlyShownProgressPuzzleStatus() {
        return puzzlesStatus.get(viewPager.getCurrentItem());
    }

    public boolean isVideoTutorialPlaying() {
        return videoView.isPlaying();
    }

    public UiStateManager getStateManager() {
        return uiStateManager;
    }

    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public boolean isNeedNetConnectionDialogShown() {
        return needNetConnectionDialogShown;
    }

    public boolean isShowNeedNetConnectionDialog() {
        return showNeedNetConnectionDialog;
    }

    public void setShowNeedNetConnectionDialog(boolean showNeedNetConnectionDialog) {
        this.showNeedNetConnectionDialog = showNeedNetConnectionDialog;
    }

    public int getCurrentlyShownPuzzleIndex() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentlyShownPuzzleIndex(int currentlyShownPuzzleIndex) {
        // Jumps without smooth scrolling; if the position changes, the page change listener still
        // fires PAGE_FLIPPED and refreshes the counter.
        viewPager.setCurrentItem(currentlyShownPuzzleIndex, false);
    }

    public Bitmap getPuzzleOverlay() {
        return puzzleOverlay;
    }

    public void setPuzzleOverlay(Bitmap puzzleOverlay) {
        this.puzzleOverlay = puzzleOverlay;
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers affect activation and
     * lookups.
     */
    public HashMap<ProgressPuzzleStatus, ProgressPuzzleItemView> getCurrentlyShownPuzzleMap() {
        return currentlyShownPuzzleMap;
    }

    public String getVideoTutorialFilename() {
        return videoTutorialFilename;
    }

    public void setVideoTutorialFilename(String videoTutorialFilename) {
        this.videoTutorialFilename = videoTutorialFilename;
    }

    public PopupGeneralView getPopupGeneralView() {
        return popupGeneralView;
    }

    public int getPuzzleOverlayRID() {
        return puzzleOverlayRID;
    }

    /**
     * Does not rebuild existing pages; only pages instantiated later use the new id.
     */
    public void setPuzzleOverlayRID(int puzzleOverlayRID) {
        this.puzzleOverlayRID = puzzleOverlayRID;
    }

    public int getPuzzleFrameRID() {
        return puzzleFrameRID;
    }

    public void setPuzzleFrameRID(int puzzleFrameRID) {
        this.puzzleFrameRID = puzzleFrameRID;
    }

}
