/*
 * Runs the puzzle collection soft view. The constructor loads each puzzle's progress from shared
 * preferences as JSON and matches it against the picture files under an asset folder. The
 * resulting ordered puzzlesStatus list is shared with the view and changed in place by the unlock
 * and lock methods, most of which save it right away. An unlock renders a bitmap of the puzzle
 * before the change and hands it to the live view, or keeps it until the next show. showInternal
 * inflates the view lazily and starts the state machine with START; hideInternal undoes this and
 * remembers the selected puzzle index.
 */
package com.ixtenix.talkingfriends.view.puzzle.progress;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.ixtenix.funnetworks.ui.AbstractSoftViewHelper;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.UnscaledBitmapLoader;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.event.CommonEvents;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.view.sharinglist.FacebookSharingFeedback;
import com.ixtenix.talkingfriends.gui.view.sharinglist.ImageSharingListViewHelper;
import com.ixtenix.talkingfriends.ui.state.UiState;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;
import com.ixtenix.talkingfriends.view.puzzle.R;
import com.ixtenix.talkingfriends.view.puzzle.drag.DragPuzzleAction;
import com.ixtenix.talkingfriends.view.puzzle.drag.DragPuzzleViewHelper;
import com.ixtenix.talkingfriends.view.puzzle.drag.control.DragPuzzleState;
import com.ixtenix.talkingfriends.view.puzzle.progress.control.ProgressPuzzleState;
import com.ixtenix.talkingfriends.view.puzzle.progress.model.ProgressPuzzlePiece;
import com.ixtenix.talkingfriends.view.puzzle.progress.model.ProgressPuzzleStatus;
import com.ixtenix.talkingfriends.view.puzzle.progress.view.ProgressPuzzleItemView;
import com.ixtenix.talkingfriends.view.puzzle.progress.view.ProgressPuzzlePieceView;
import com.ixtenix.talkingfriends.view.puzzle.progress.view.ProgressPuzzleView;
import com.ixtenix.util.PermutationSet;
import com.ixtenix.util.Randomizer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import org.springframework.util.FileCopyUtils;

public class ProgressPuzzleViewHelper extends AbstractSoftViewHelper implements EventListener {

	/**
	 * Passed to mainProxy.checkAndCloseSoftView by close() to close this soft view.
	 */
	public final static int SOFT_VIEW_ID = 478921358;

	/**
	 * Grid size handed to DragPuzzleViewHelper; it is separate from the 3x3 piece grid used for
	 * unlock progress.
	 */
	public static final int PUZZLE_ROWS = 4;
	public static final int PUZZLE_COLUMNS = 4;

	/**
	 * Used twice: to estimate the number of puzzles in assets (sets times 5) and to turn a count
	 * of started or unlocked puzzles into a level number.
	 */
	private static final int PUZZLES_PER_LEVEL = 5;

    /**
     * Mask offset ratios applied to individual pieces in createPuzzlePieces; the DOUBLE ratio is
     * used where a piece is cropped on both left and right.
     */
    private static final double PUZZLE_CROP_RATIO = 0.21637426900584794;
    private static final double PUZZLE_CROP_DOUBLE_RATIO = 0.1778846153846154;

	/**
	 * Keys inside the "prefs_puzzle" shared preferences, written together by
	 * saveCurrentPuzzlesStatus.
	 */
	private static final String PREFS_PUZZLES_PROGRESS = "puzzlesProgress";
	private static final String PREFS_NUM_OF_PUZZLE_UNLOCKS = "numberOfPuzzleUnlocks";
    private static final String DOT_JPG = ".jpg";
    /**
     * Appended directly to a set folder path, so it carries its own leading slash.
     */
    private static final String LABELS_JSON_FILE = "/labels.json";
    private static final String LABELS_JSON_TAG = "labels";
    private static final String FALLBACK_LANGUAGE = "en";
    private static final String UTF_8 = "UTF-8";

	/**
	 * Every unlockedPieces array created here is 3x3, and the flat piece indexes 0..8 decode as
	 * row = i / 3, column = i % 3.
	 */
	private static final int NUM_OF_PUZZLE_PIECES_HORIZONTAL = 3;
	private static final int NUM_OF_PUZZLE_PIECES_VERTICAL = 3;

    /**
     * Each entry is a number of pieces to unlock at once; unlockNextPuzzlePiece picks one entry by
     * random index, so a value that appears more often fills more of the slots.
     */
    private static final int[] SHOW_PUZZLE_PIECES_WEIGHTS = new int[] { 1, 1, 1, 2, 2, 3 };

    /**
     * Each subfolder is one puzzle set holding .jpg pictures and a labels.json; subfolder names
     * are ordered numerically when statuses are built.
     */
    private String pathToPuzzleAssets = "puzzles";

	private final MainProxy mainProxy;

	private ProgressPuzzleView puzzleView;

	/**
	 * Pushed into every newly inflated view; once a view reports the dialog as shown it turns
	 * false, and nothing in this class sets it back to true.
	 */
	private boolean showNeedNetConnectionDialog = true;

	private final BuyInterface buyInterface;

	private FacebookSharingFeedback facebookSharingFeedback;
	private ImageSharingListViewHelper sharingListViewHelper;

    /**
     * One status per puzzle, in asset order; list position is the puzzle index used by the view,
     * the animation and the next-puzzle logic.
     */
    private LinkedList<ProgressPuzzleStatus> puzzlesStatus;

	/**
	 * A value of -1 means not set yet. lastSelectedPuzzleIndex is captured when the view is
	 * unloaded and reused by showInternal.
	 */
	private int lastUnlockedPuzzlePiecesNumber	= -1;
	private int lastStartedPuzzleIndex			= -1;
	private int lastSelectedPuzzleIndex			= -1;
	// counting how many times the user has unlocked any puzzles
	private int numOfPuzzleUnlocks				= -1;
	/**
	 * Index of the puzzle whose unlock animation is still to be shown; -1 means none is pending.
	 */
	private int animatePuzzleIndex				= -1;

	// the number of pieces unlocked when opening puzzles for the first time
	private int unlockFirstPuzzlePiecesNum = 8;
	// the resource id of the puzzle overlay
	private int puzzleOverlayRID = R.drawable.puzzle_grid; // default to the standard puzzle grid
	// the resource id of the puzzle frame
	private int puzzleFrameRID = R.drawable.puzzle_grid_frame; // default to the standard puzzle grid frame
	/**
	 * Bitmap kept by setupAnimation when no view exists; showInternal hands it to the new view
	 * once and then drops it.
	 */
	private Bitmap animatePuzzleBackground;
	// id of an event to be fired after the puzzle unlock animation ends
	private Integer puzzleUnlockedAnimationEndEventId = null;
	private boolean showInterstitialOnClose = true;
	// string for analytics: where do we put the puzzle
	private String analyticsWhereParam;

	/**
	 * 3x3 grid of piece masks, built lazily by createPuzzlePieces and shared with the view and
	 * with the temporary overlay used for animations.
	 */
	private ProgressPuzzlePiece[][] puzzlePieces;

	private ViewGroup softViewPlaceholder;
	private LinearLayout puzzleTopButtonsLayout;
	private final ProgressPuzzleState mainState;
	private UiStateManager uiStateManager;

	private final DragPuzzleViewHelper dragPuzzleViewHelper;

	private final Comparator<String> comparator = (lhs, rhs) -> lhs.compareTo(rhs);

	// compares numerically when both are integers, otherwise as strings
	private final Comparator<String> comparatorAsInt = (lhs, rhs) -> {
		try {
			int left = Integer.valueOf(lhs);
			int right = Integer.valueOf(rhs);
			// Example: "9" and "10" give 9 - 10 = -1, so set 9 comes before set 10, while plain
			// string order would put "10" first.
			return left - right;
		} catch (Exception e) {
			// Integer.valueOf throws on a name such as "extra", so any pair with a non-numeric
			// name falls back to string order.
			return lhs.compareTo(rhs);
		}
	};

	/**
	 * The interface should act as an API of the monetization module to the puzzle module.
	 */
	public interface BuyInterface {

		/**
		 * Returns the price of a single unlocked piece
		 * @return the price of a single piece as a <code>int</code>
		 */
		int getUnlockedPiecePrice();

		/**
		 * Returns the balance of the user.
		 *
		 * @return the balance.
		 */
		int getBalance();

		/**
		 * Unlocks the amount given of locked items.
		 *
		 * @param amount	the amount of items to unlock.
		 *
		 * @return true if unlocked, else false.
		 */
		boolean unlock(int amount);

		/**
		 * Unlocks all locked items in the collection.
		 *
		 * @return true if successfully unlocked, else false.
		 */
		boolean unlockAll(boolean forceThroughNoNet);

		/**
		 * Opens the purchase screen for the given puzzle.
		 *
		 * @param puzzleStatus	the puzzle to purchase
		 */
		void openPurchaseScreen(ProgressPuzzleStatus puzzleStatus);

		/**
		 * Unlocks items in collection or bundle
		 */
		void unlockItems(boolean forceFeedback);

		/**
		 * Is the full version of the app, e.g. unlocks are unlimited
		 */
		boolean isUnlimited();

		/**
		 * Checks if the user already has the unlock all puzzles product.
		 *
		 * @return true if user bought this product, else false
		 */
		boolean hasBoughtUnlock();

	}

	/**
	 * Field order matters here: buyInterface must be assigned before initPuzzles, because
	 * updatePuzzlesStatus asks it whether the unlock bundle was bought.
	 */
	public ProgressPuzzleViewHelper(MainProxy mainProxy, BuyInterface buyInterface) {
		this.mainProxy = mainProxy;
		softViewPlaceholder = mainProxy.getSoftViewPlaceholder();
		this.buyInterface = buyInterface;

		// The state manager created here is shared with the drag helper, so both views fire
		// actions on the same state machine.
		uiStateManager = new UiStateManager();
		mainState = new ProgressPuzzleState(this);

		dragPuzzleViewHelper = new DragPuzzleViewHelper(mainProxy, PUZZLE_COLUMNS, PUZZLE_ROWS);
		dragPuzzleViewHelper.setUiStateManager(uiStateManager);
		dragPuzzleViewHelper.setSoftViewPlaceholder(softViewPlaceholder);
		dragPuzzleViewHelper.setProgressPuzzleViewHelper(this);

		// Runs in the constructor, so the statuses exist before any show or unlock call.
		initPuzzles();
	}

	@Override
	public void onBannerHeightChange(int newBannerHeightPx) {
		// Cached after the first lookup; hideInternal resets it to null so the layout of the next
		// inflated view is looked up again.
		if (puzzleTopButtonsLayout == null) {
			puzzleTopButtonsLayout = (LinearLayout) mainProxy.findViewById(R.id.puzzleTopButtonsLayout);
		}

		// The layout is not in the hierarchy (nothing is shown), so there is nothing to move.
		if (puzzleTopButtonsLayout == null) {
			return;
		}

		int safeAreaOffset = DisplayObstructionsHelper.getSafeArea().getTop();
		// Example: a 50 px banner and a 24 px top safe area give a top margin of 74 px.
		int totalOffset = newBannerHeightPx + safeAreaOffset;
		// New params replace the old ones, so width becomes MATCH_PARENT and height WRAP_CONTENT
		// whatever the layout declared.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = totalOffset;
		puzzleTopButtonsLayout.setLayoutParams(params);

		if (dragPuzzleViewHelper != null) {
			dragPuzzleViewHelper.onBannerHeightChange(newBannerHeightPx);
		}

		if (sharingListViewHelper != null) {
			sharingListViewHelper.onBannerHeightChange(newBannerHeightPx);
		}
	}

	/**
	 * Builds the piece masks and the view only when missing, then sends START. Overlay, frame and
	 * dialog settings are copied only when a view is inflated, so changing them later affects the
	 * next view. unlockNextPuzzlePiece also calls this, so a view can exist before the soft view
	 * is shown.
	 */
	public void initViewBeforeShow() {
		if (puzzlePieces == null) {
			createPuzzlePieces();
		}
		if (puzzleView == null) {
			puzzleView = (ProgressPuzzleView) View.inflate(softViewPlaceholder.getContext(), R.layout.progress_puzzle, null);
			puzzleView.setShowNeedNetConnectionDialog(showNeedNetConnectionDialog);
			puzzleView.setPuzzleOverlayRID(puzzleOverlayRID);
			puzzleView.setPuzzleFrameRID(puzzleFrameRID);
			puzzleView.init(uiStateManager, puzzlePieces, puzzlesStatus, buyInterface);
		}
		// With no current state the machine first enters mainState; otherwise START goes to
		// whatever state is active.
		if (uiStateManager.getCurrentState() == null) {
			uiStateManager.fireAction(mainState, ProgressPuzzleAction.START);
		} else {
			uiStateManager.fireAction(ProgressPuzzleAction.START);
		}
	}

	@Override
	protected boolean canShowInternal() {
		// Showing needs at least one puzzle status.
		return puzzlesStatus != null && !puzzlesStatus.isEmpty();
	}

	@Override
	protected void showInternal() {
		initViewBeforeShow();
		mainProxy.getEventBus().addListener(CommonEvents.MAIN_ACTIVITY_ON_PAUSE, this);
        mainProxy.getEventBus().addListener(CommonEvents.MAIN_ACTIVITY_ON_PAUSE_UNDER_SOFT_PAUSE, this);
		// A fresh install seeds the first puzzle with 8 of 9 pieces, so with the default threshold
		// of 8 the total is 8 <= 8 and the tutorial path runs; that path skips the sharing helper
		// and the banner offset.
		if (numOfAllUnlockedPuzzlePieces() <= unlockFirstPuzzlePiecesNum) {
			softViewPlaceholder.addView(puzzleView);
			puzzleView.hideMainLayoutForVideoTutorial();
			TalkingFriendsApplication.getSurface().setVisibility(View.GONE);
			uiStateManager.fireAction(ProgressPuzzleAction.PLAY_PUZZLE_TUTORIAL_NO_PIECES_UNLOCKED);
		} else {
			// A pending animation decides the shown puzzle first. Otherwise the loop keeps the
			// last UNLOCKED index, and an earlier selected index wins over it: UNLOCKED at 0, 1
			// and 2 with lastSelected 1 shows 1, and with lastSelected -1 shows 2. With nothing
			// UNLOCKED, lastSelectedPuzzleIndex is used as it is.
			int currentlyShownPuzzle = lastSelectedPuzzleIndex;

			if (animatePuzzleIndex > -1) {
				currentlyShownPuzzle = animatePuzzleIndex;
			} else if (puzzlesStatus != null && !puzzlesStatus.isEmpty()) {
				for (int i = 0; i < puzzlesStatus.size(); i++) {
					if (puzzlesStatus.get(i).getUnlockStatus() == ProgressPuzzleStatus.UnlockStatus.UNLOCKED) {
						currentlyShownPuzzle = i;
					}
				}
				if (lastSelectedPuzzleIndex > -1 && lastSelectedPuzzleIndex < currentlyShownPuzzle) {
					currentlyShownPuzzle = lastSelectedPuzzleIndex;
				}
			}
			puzzleView.setCurrentlyShownPuzzleIndex(currentlyShownPuzzle);

			// The stored bitmap is applied once and both fields are cleared, so the same animation
			// does not play on the next show.
			if (animatePuzzleBackground != null && animatePuzzleIndex != -1) {
				puzzleView.setupAnimation(animatePuzzleBackground, animatePuzzleIndex);
			}
			animatePuzzleBackground = null;
			animatePuzzleIndex = -1;

			softViewPlaceholder.addView(puzzleView);

			// Hiding the sharing list also closes the whole puzzle soft view.
			sharingListViewHelper = new ImageSharingListViewHelper(mainProxy, softViewPlaceholder) {
				@Override
				protected void hideInternal() {
					super.hideInternal();
					ProgressPuzzleViewHelper.this.close();
				}
			};

			sharingListViewHelper.setFacebookSharingFeedback(getFacebookSharingFeedback());
			// Started here and stopped in hideInternal, so messages are processed only while the
			// puzzle view is shown.
			MainProxy.messageQueue.startProcessing(mainProxy);

			// Deferred with post so the surface and background are hidden after the puzzle view
			// has been added.
			puzzleView.post(() -> {
                TalkingFriendsApplication.getSurface().setVisibility(View.GONE);
                TalkingFriendsApplication.getBackgroundView().setVisibility(View.GONE);
            });
			// Applies the current banner height now, since no change event may arrive while the
			// view is already up.
			onBannerHeightChange(mainProxy.getBannerHeightInPx(mainProxy));
		}
	}

	@Override
	protected void hideInternal() {
		TalkingFriendsApplication.getSurface().post(() -> {
            TalkingFriendsApplication.getSurface().setVisibility(View.VISIBLE);
            TalkingFriendsApplication.getBackgroundView().setVisibility(View.VISIBLE);
        });
		mainProxy.getEventBus().removeListener(CommonEvents.MAIN_ACTIVITY_ON_PAUSE, this);
		mainProxy.getEventBus().removeListener(CommonEvents.MAIN_ACTIVITY_ON_PAUSE_UNDER_SOFT_PAUSE, this);
		// The cast selects the state-taking overload; initViewBeforeShow tests for a null current
		// state to decide whether to enter mainState again.
		uiStateManager.fireAction((UiState) null, null);
		// The other mutating methods save on their own; this save only runs in debug mode.
		if (TalkingFriendsApplication.isInDebugMode()) {
			saveCurrentPuzzlesStatus();
		}
		if (dragPuzzleViewHelper.isShown()) {
			dragPuzzleViewHelper.hide();
		}
		unloadProgressPuzzleViews();
		MainProxy.messageQueue.stopProcessing();
		puzzleTopButtonsLayout = null;
	}

	@Override
	protected boolean onBackPressedInternal() {
		if (sharingListViewHelper != null && sharingListViewHelper.isShown()) {
			sharingListViewHelper.onBackPressed();
			return true;
		} else if (uiStateManager.getCurrentState() instanceof DragPuzzleState) {
			uiStateManager.fireAction(DragPuzzleAction.BACK);
			return true;
		} else {
			uiStateManager.fireAction(ProgressPuzzleAction.BACK);
			return true;
		}
	}

	@Override
	protected void cancelInternal() {
		if (uiStateManager.getCurrentState() instanceof DragPuzzleState) {
			uiStateManager.fireAction(DragPuzzleAction.CLOSE);
		} else {
			uiStateManager.fireAction(ProgressPuzzleAction.CLOSE);
		}
	}

	public void close() {
		mainProxy.checkAndCloseSoftView(SOFT_VIEW_ID);
	}

	@Override
	public void onEvent(int eventId, Object eventData) {
		if (puzzleView == null) {
			return;
		}
		switch (eventId) {
			case CommonEvents.MAIN_ACTIVITY_ON_PAUSE_UNDER_SOFT_PAUSE:
			case CommonEvents.MAIN_ACTIVITY_ON_PAUSE:
                puzzleView.stopPuzzleTutorialVideo();
				break;
		}
	}

    @SuppressWarnings("unchecked")
	private void initPuzzles() {
        SharedPreferences prefs = mainProxy.getSharedPreferences("prefs_puzzle", 0);
		numOfPuzzleUnlocks = prefs.getInt(PREFS_NUM_OF_PUZZLE_UNLOCKS, 0);
        Gson gson = new Gson();
		String progressString = prefs.getString(PREFS_PUZZLES_PROGRESS, null);
        if (progressString != null) {
            try {
                puzzlesStatus = gson.fromJson(progressString,
                        new com.google.common.reflect.TypeToken<LinkedList<ProgressPuzzleStatus>>(){}.getType());
				if (puzzlesStatus != null && puzzlesStatus.size() >= numOfAllPuzzlesInAssets() && checkIfPathToPuzzlesStillCorrect()) {
					// saved puzzles status covers all puzzles available in assets
					return;
				}
            } catch (Exception e) {
                // A parse failure leaves puzzlesStatus null, so a new list is built below.
                e.printStackTrace();
            }
        }
		if (puzzlesStatus == null) {
        	puzzlesStatus = new LinkedList<>();
		}

		// An empty list gets a first puzzle that is STARTED with 8 pieces, before asset paths are
		// filled in.
		if (puzzlesStatus.isEmpty()) {
			puzzlesStatus.add(unlockFirstFewPuzzlePieces());
		}
		updatePuzzlesStatus();
	}

	/**
	 * Builds the 3x3 masks indexed [row][column]; calling it again does nothing. Each side offset
	 * trims a piece so that neighbours overlap where the grid drawable needs it.
	 */
	private void createPuzzlePieces() {
		if (puzzlePieces != null) {
			return;
		}
		puzzlePieces = new ProgressPuzzlePiece[NUM_OF_PUZZLE_PIECES_VERTICAL][NUM_OF_PUZZLE_PIECES_HORIZONTAL];
		puzzlePieces[0][0] = new ProgressPuzzlePiece(R.drawable.puzzle_top_left, mainProxy.getResources());
		// extra crop on the bottom and on the right side
		puzzlePieces[0][0].setMaskOffsetRatioBottom(PUZZLE_CROP_RATIO);
		puzzlePieces[0][0].setMaskOffsetRatioRight(PUZZLE_CROP_RATIO);
		puzzlePieces[0][1] = new ProgressPuzzlePiece(R.drawable.puzzle_top_center, mainProxy.getResources());
		// extra crop on the bottom
		puzzlePieces[0][1].setMaskOffsetRatioBottom(PUZZLE_CROP_RATIO);
		puzzlePieces[0][2] = new ProgressPuzzlePiece(R.drawable.puzzle_top_right, mainProxy.getResources());
		// extra crop on the left
		puzzlePieces[0][2].setMaskOffsetRatioLeft(PUZZLE_CROP_RATIO);
		puzzlePieces[1][0] = new ProgressPuzzlePiece(R.drawable.puzzle_middle_left, mainProxy.getResources());
		// extra crop on the bottom
		puzzlePieces[1][0].setMaskOffsetRatioBottom(PUZZLE_CROP_RATIO);
		puzzlePieces[1][1] = new ProgressPuzzlePiece(R.drawable.puzzle_middle_center, mainProxy.getResources());
		// extra crop on the left, right and bottom
		puzzlePieces[1][1].setMaskOffsetRatioLeft(PUZZLE_CROP_DOUBLE_RATIO);
		puzzlePieces[1][1].setMaskOffsetRatioRight(PUZZLE_CROP_DOUBLE_RATIO);
		puzzlePieces[1][1].setMaskOffsetRatioBottom(PUZZLE_CROP_RATIO);
		puzzlePieces[1][2] = new ProgressPuzzlePiece(R.drawable.puzzle_middle_right, mainProxy.getResources());
		// extra crop on the top, covering the one above
		puzzlePieces[1][2].setMaskOffsetRatioTop(PUZZLE_CROP_RATIO);
		puzzlePieces[2][0] = new ProgressPuzzlePiece(R.drawable.puzzle_bottom_left, mainProxy.getResources());
		puzzlePieces[2][1] = new ProgressPuzzlePiece(R.drawable.puzzle_bottom_center, mainProxy.getResources());
		// extra crop on the left and right, covering the ones on the sides
		puzzlePieces[2][1].setMaskOffsetRatioLeft(PUZZLE_CROP_DOUBLE_RATIO);
		puzzlePieces[2][1].setMaskOffsetRatioRight(PUZZLE_CROP_DOUBLE_RATIO);
		puzzlePieces[2][2] = new ProgressPuzzlePiece(R.drawable.puzzle_bottom_right, mainProxy.getResources());
		// extra crop on the top, covering the one above
		puzzlePieces[2][2].setMaskOffsetRatioTop(PUZZLE_CROP_RATIO);
	}

	/**
	 * The dialog flag and the selected index are read before destroyView, because puzzleView is
	 * nulled right after and the next show relies on both.
	 */
	public void unloadProgressPuzzleViews() {
		if (puzzleView != null) {
			puzzleView.onDeactivate();
			softViewPlaceholder.removeView(puzzleView);
			// Once a dialog has been shown by any view, the flag stays false for all later views.
			showNeedNetConnectionDialog &= !puzzleView.isNeedNetConnectionDialogShown();
			lastSelectedPuzzleIndex = puzzleView.getCurrentlyShownPuzzleIndex();
			puzzleView.destroyView();
			puzzleView = null;
		}
		if (sharingListViewHelper != null) {
			sharingListViewHelper = null;
		}
	}

	/**
	 * Returns a new STARTED status with every piece unlocked except the centre. It sets no picture
	 * path; callers either copy only its pieces and status or let updatePuzzlesStatus add the
	 * path.
	 */
	private ProgressPuzzleStatus unlockFirstFewPuzzlePieces() {
		ProgressPuzzleStatus puzzleStatus = new ProgressPuzzleStatus();
		puzzleStatus.setUnlockStatus(ProgressPuzzleStatus.UnlockStatus.STARTED);
		boolean[][] unlockedPieces = new boolean[NUM_OF_PUZZLE_PIECES_VERTICAL][NUM_OF_PUZZLE_PIECES_HORIZONTAL];
		LinkedList<Integer> lockedPuzzlePieces = new LinkedList<>();
		for (int i = 0; i < NUM_OF_PUZZLE_PIECES_VERTICAL * NUM_OF_PUZZLE_PIECES_HORIZONTAL; i++) {
			lockedPuzzlePieces.add(i);
		}
		// do not unlock the center piece
		lockedPuzzlePieces.remove(4);
		for (int i: lockedPuzzlePieces) {
			int row = i / NUM_OF_PUZZLE_PIECES_HORIZONTAL;
			int column = i % NUM_OF_PUZZLE_PIECES_HORIZONTAL;
			unlockedPieces[row][column] = true;
		}
		puzzleStatus.setUnlockedPieces(unlockedPieces);
		return puzzleStatus;
	}

	/**
	 * Tops up the first puzzle if too few pieces are open, picks the first STARTED puzzle or else
	 * starts the first LOCKED one, and unlocks a random number of its pieces. It returns without
	 * counting or saving when every puzzle is UNLOCKED.
	 */
	public void unlockNextPuzzlePiece() {
		checkAndUnlockFirstFewPuzzlePieces();
        // find current puzzle
        ProgressPuzzleStatus currentlyOpenedPuzzle = null;
        for (int i = 0; i < puzzlesStatus.size(); i++) {
            if (puzzlesStatus.get(i).getUnlockStatus() == ProgressPuzzleStatus.UnlockStatus.STARTED) {
                currentlyOpenedPuzzle = puzzlesStatus.get(i);
				lastStartedPuzzleIndex = i;
                break;
            }
        }
        if (currentlyOpenedPuzzle == null) {
			// no puzzle in progress, start the first locked one
            for (int i = 0; i < puzzlesStatus.size(); i++) {
				if (puzzlesStatus.get(i).getUnlockStatus() == ProgressPuzzleStatus.UnlockStatus.LOCKED) {
					currentlyOpenedPuzzle = puzzlesStatus.get(i);
					currentlyOpenedPuzzle.setUnlockStatus(ProgressPuzzleStatus.UnlockStatus.STARTED);
					lastStartedPuzzleIndex = i;
					break;
				}
			}
        }
        if (currentlyOpenedPuzzle == null) {
        	return;
		}
        // Outer array length, i.e. the number of rows; the decoding below uses the same i * width
        // + j encoding as getLockedPiecesIndexes.
        int puzzleWidth = currentlyOpenedPuzzle.getUnlockedPieces().length;

        // choose random locked piece of puzzle
        LinkedList<Integer> lockedPiecesIds = getLockedPiecesIndexes(currentlyOpenedPuzzle);
		int randomNumOfPuzzlePieces = SHOW_PUZZLE_PIECES_WEIGHTS[Randomizer.getRandomIndex(SHOW_PUZZLE_PIECES_WEIGHTS.length)];
		// The view and masks must exist before the overlay is built; the animation bitmap is
		// rendered before the loop, so it shows the puzzle without the new pieces.
		initViewBeforeShow();
		animatePuzzlePiecesUnlock(currentlyOpenedPuzzle);

		// unlock random number of puzzle pieces, depending on weight
        for (int i = 0; (i < randomNumOfPuzzlePieces) && !lockedPiecesIds.isEmpty(); i++) {
        	int randomChosenPieceIndex = lockedPiecesIds.remove(Randomizer.getRandomIndex(lockedPiecesIds.size()));
			int row = randomChosenPieceIndex / puzzleWidth;
			// Example: flat index 7 gives row 7 / 3 = 2 and column 7 % 3 = 1.
			int col = randomChosenPieceIndex % currentlyOpenedPuzzle.getUnlockedPieces()[row].length;
			currentlyOpenedPuzzle.getUnlockedPieces()[row][col] = true;
		}

		// The completed puzzle is marked UNLOCKED, the buy interface is told, and the next puzzle
		// in the list becomes STARTED.
		if (lockedPiecesIds.isEmpty()) {
			// all puzzle pieces are now unlocked, start next puzzle
			currentlyOpenedPuzzle.setUnlockStatus(ProgressPuzzleStatus.UnlockStatus.UNLOCKED);
			buyInterface.unlockItems(false);

			if (lastStartedPuzzleIndex + 1 < puzzlesStatus.size()) {
				// there is still at least one puzzle left to be unlocked
				puzzlesStatus.get(lastStartedPuzzleIndex + 1).setUnlockStatus(ProgressPuzzleStatus.UnlockStatus.STARTED);
			}
		}

        // The puzzle is STARTED or UNLOCKED here, so this records its unlocked piece count, for
        // example 9 after completing it.
        if (currentlyOpenedPuzzle.getUnlockStatus() != ProgressPuzzleStatus.UnlockStatus.LOCKED) {
            lastUnlockedPuzzlePiecesNumber = numOfUnlockedPuzzlePieces(currentlyOpenedPuzzle);
        }
        // Persisted together with the statuses in the same save.
        numOfPuzzleUnlocks++;
        saveCurrentPuzzlesStatus();
	}

    /**
     * Returns a sorted {@link List} of the {@code .jpg} file names in given {@code filesFromAssets}.
     *
     * @param filesFromAssets file names fetched from assets folder
     * @return {@link List} of {@code .jpg} file names, possibly empty
     */
    private List<String> sortAndFilterFilesArray(String[] filesFromAssets) {
        // Plain string order puts "10.jpg" before "2.jpg"; the resulting position sets both the
        // puzzle index and which caption it gets.
        List<String> files = new LinkedList<>();

        for (int i = 0; i < filesFromAssets.length; ++i) {
            if (filesFromAssets[i].endsWith(ProgressPuzzleViewHelper.DOT_JPG)) {
                files.add(filesFromAssets[i]);
            }
        }
        Collections.sort(files, comparator);
        return files;
    }

    /**
     * Sorts set folder names numerically through comparatorAsInt and keeps every entry, since
     * folders are not filtered by extension.
     */
    private List<String> sortFilesArrayAsInt(String[] filesFromAssets) {
        List<String> files = new LinkedList<>();

        for (int i = 0; i < filesFromAssets.length; ++i) {
                files.add(filesFromAssets[i]);
        }
        Collections.sort(files, comparatorAsInt);
        return files;
    }

    /**
     * Parses {@link JSONObject} in <i>labels.json</i> file.
     *
     * @param pathToSet path to set of puzzles from which labels.json will be parsed
     * @return {@link List} of captions for each picture in set
     */
    private List<String> parseLabelsJsonFile(String pathToSet) {
        // A missing labels.json returns null, so puzzles get no caption; a labels.json that cannot
        // be read or parsed throws instead.
        InputStream stream;
        try {
            stream = mainProxy.getAssets().open(pathToSet + LABELS_JSON_FILE);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        List<HashMap<String, String>> captionsList;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
            // Spring's FileCopyUtils.copyToString reads the whole asset and closes the reader.
            JSONObject jsonObject = new JSONObject(FileCopyUtils.copyToString(reader));
            // parse captions for every picture
            Gson gson = new Gson();
            // The "labels" value is read as a string and parsed by Gson into one map per picture,
            // keyed by language code.
            captionsList = gson.fromJson(jsonObject.getString(LABELS_JSON_TAG),
                    new com.google.common.reflect.TypeToken<List<HashMap<String, String>>>() {
                    }.getType());
        } catch (Exception ex) {
            Logger.error("Can't parse JSON for picture set: " + pathToSet);
            throw new RuntimeException(ex);
        }

        // extract captions for specific language
        List<String> captions = new LinkedList<>();
        // Captions stay in file order, so entry j belongs to the j-th sorted .jpg of the set.
        for (int i = 0; i < captionsList.size(); i++) {
            String caption = captionsList.get(i).get(mainProxy.getString(R.string.language_code));
            // When neither the device language nor "en" is present, null is added to keep
            // positions aligned.
            if (caption == null) {
            	// fallback to EN language
                caption = captionsList.get(i).get(FALLBACK_LANGUAGE);
            }
            captions.add(caption);
        }

        return captions;
    }

	/**
	 * Writes the whole status list and the unlock counter in one editor; apply() stores them
	 * asynchronously, and on an exception nothing is written.
	 */
	private void saveCurrentPuzzlesStatus() {
        SharedPreferences.Editor prefs = mainProxy.getSharedPreferences("prefs_puzzle", 0).edit();
        try {
            Gson gson = new Gson();
            String s = gson.toJson(puzzlesStatus, new com.google.common.reflect.TypeToken<LinkedList<ProgressPuzzleStatus>>(){}.getType());
            if (s != null) {
                prefs.putString(PREFS_PUZZLES_PROGRESS, s);
            }
			prefs.putInt(PREFS_NUM_OF_PUZZLE_UNLOCKS, numOfPuzzleUnlocks);
            prefs.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Find all the locked pieces for given puzzle.
	 *
	 * @param toUnlock puzzle for which to find the locked pieces
	 * @return list of locked puzzle pieces (represented as 0..8)
     */
	public LinkedList<Integer> getLockedPiecesIndexes(ProgressPuzzleStatus toUnlock) {

		int puzzleWidth = toUnlock.getUnlockedPieces().length;
		LinkedList<Integer> lockedPiecesIds = new LinkedList<>();

		for (int i = 0; i < puzzleWidth; i++) {
			for (int j = 0; j < toUnlock.getUnlockedPieces()[i].length; j++) {
				if (!toUnlock.getUnlockedPieces()[i][j]) {
					lockedPiecesIds.add(i * puzzleWidth + j);
				}
			}
		}
		return lockedPiecesIds;
	}

	/**
	 * Updates the {@link #puzzlesStatus} according to the {@link #pathToPuzzleAssets} folder contents.
	 * If the assets folder contains more puzzles than the saved list, new statuses are added for them.
	 */
	private void updatePuzzlesStatus() {
		String[] puzzleSets;
		try {
			puzzleSets = mainProxy.getAssets().list(pathToPuzzleAssets);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		if (puzzleSets == null || puzzleSets.length == 0) {
			Logger.error("No puzzle assets found!");
			return;
		}

		// Asked once; when true every puzzle is forced to UNLOCKED during the loop.
		boolean isBundlePurchased = buyInterface.hasBoughtUnlock();
		List<String> setFolders = sortFilesArrayAsInt(puzzleSets);

		for (int i = 0; i < setFolders.size(); i++) {
            String pathToSet = pathToPuzzleAssets + "/" + setFolders.get(i);

            List<String> files;
            try {
                // A set whose folder cannot be listed is skipped, so its puzzles get no status
                // from this pass.
                files = sortAndFilterFilesArray(mainProxy.getAssets().list(pathToSet));
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

			List<String> captions = parseLabelsJsonFile(pathToSet);

			for (int j = 0; j < files.size(); j++) {
				String path = files.get(j);
				ProgressPuzzleStatus puzzleStatus;
				if (!path.endsWith(DOT_JPG)) {
					continue; // only .jpg files
        }

				int numberOfPuzzlesInAssets = i * files.size() + j;
				if (numberOfPuzzlesInAssets < puzzlesStatus.size()) {
					// those puzzles have already been created from assets or loaded from saved stats, do no change them
					puzzleStatus = puzzlesStatus.get(numberOfPuzzlesInAssets);
				} else {
					// the assets contain a new puzzle, create the progress puzzle status for it
					puzzleStatus = new ProgressPuzzleStatus();
					puzzlesStatus.add(puzzleStatus);
				}

				if (isBundlePurchased) {
					// unlock bought, unlock every puzzle
					puzzleStatus.setUnlockStatus(ProgressPuzzleStatus.UnlockStatus.UNLOCKED);
				}
				// Statuses loaded from older saves or just created may have no piece array; an
				// all-false 3x3 array starts them fully locked.
				if (puzzleStatus.getUnlockedPieces() == null) {
					puzzleStatus.setUnlockedPieces(new boolean[NUM_OF_PUZZLE_PIECES_VERTICAL][NUM_OF_PUZZLE_PIECES_HORIZONTAL]);
				}
            // Path and caption are overwritten on every pass, so assets moved or renamed within
            // the same order are picked up.
            puzzleStatus.setPathToPuzzlePicture(pathToSet + "/" + path);
            puzzleStatus.setPuzzleCaption(captions != null ? captions.get(j) : null);
        }
		}
		// The buy interface is notified once after the loop when the bundle is owned.
		if (isBundlePurchased) {
			buyInterface.unlockItems(true);
		}
        saveCurrentPuzzlesStatus();
	}

	/**
	 * Counts STARTED and UNLOCKED puzzles starting from -1, then divides by 5: 1 counted gives 0 /
	 * 5 + 1 = 1, 5 gives 4 / 5 + 1 = 1, 6 gives 2, and 0 gives -1 / 5 = 0 (Java truncates toward
	 * zero) plus 1 = 1.
	 */
	public int numOfUnlockedPuzzleSets() {
		int unlockedPuzzles = -1;
		for (Iterator<ProgressPuzzleStatus> iterator = puzzlesStatus.iterator(); iterator.hasNext(); ) {
			ProgressPuzzleStatus puzzle = iterator.next();
			if (puzzle.getUnlockStatus() == ProgressPuzzleStatus.UnlockStatus.UNLOCKED ||
					puzzle.getUnlockStatus() == ProgressPuzzleStatus.UnlockStatus.STARTED) {
				unlockedPuzzles++;
			}
		}

		return unlockedPuzzles / PUZZLES_PER_LEVEL + 1;
	}

	/**
	 * Only fully UNLOCKED puzzles are counted; STARTED ones are not.
	 */
	public int numOfAllUnlockedPuzzles() {
		int allUnlockedPuzzles = 0;
		for (Iterator<ProgressPuzzleStatus> iterator = puzzlesStatus.iterator(); iterator.hasNext(); ) {
			ProgressPuzzleStatus puzzle = iterator.next();
			if (puzzle.getUnlockStatus() == ProgressPuzzleStatus.UnlockStatus.UNLOCKED) {
				allUnlockedPuzzles++;
			}
		}
		return allUnlockedPuzzles;
	}

	/**
	 * An UNLOCKED puzzle counts as 9 whatever its piece array holds, a STARTED one counts its true
	 * cells, and a LOCKED one counts 0. Example: one UNLOCKED plus one STARTED with 8 pieces gives
	 * 17.
	 */
	public int numOfAllUnlockedPuzzlePieces() {
        int allUnlockedPieces = 0;
        for (Iterator<ProgressPuzzleStatus> iterator = puzzlesStatus.iterator(); iterator.hasNext(); ) {
            ProgressPuzzleStatus puzzle = iterator.next();
            if (puzzle.getUnlockStatus() == ProgressPuzzleStatus.UnlockStatus.UNLOCKED) {
                allUnlockedPieces += NUM_OF_PUZZLE_PIECES_VERTICAL * NUM_OF_PUZZLE_PIECES_HORIZONTAL;
            } else if (puzzle.getUnlockStatus() == ProgressPuzzleStatus.UnlockStatus.STARTED) {
                for (int i = 0; i < puzzle.getUnlockedPieces().length; i++) {
                    for (int j = 0; j < puzzle.getUnlockedPieces()[i].length; j++) {
                        if (puzzle.getUnlockedPieces()[i][j]) {
                            allUnlockedPieces++;
                        }
                    }
                }
            }
        }
        return allUnlockedPieces;
    }

	/**
	 * Counts true cells whatever the puzzle's unlock status is.
	 */
	public int numOfUnlockedPuzzlePieces(ProgressPuzzleStatus puzzleStatus) {
		int unlockedPieces = 0;
		for (int i = 0; i < puzzleStatus.getUnlockedPieces().length; i++) {
			for (int j = 0; j < puzzleStatus.getUnlockedPieces()[i].length; j++) {
				if (puzzleStatus.getUnlockedPieces()[i][j]) {
					unlockedPieces++;
				}
			}
		}
		return unlockedPieces;
	}

	/**
	 * Marks the puzzle UNLOCKED and the next one STARTED, then saves. The animation bitmap is
	 * taken before the status change: while the main state is active only if this puzzle is the
	 * one shown, and when the soft view is hidden so it plays on the next show; in any other state
	 * no animation is made.
	 */
	public void unlockPuzzle(ProgressPuzzleStatus puzzle) {
		Logger.verbose("Unlocking puzzle: " + puzzle.getPathToPuzzlePicture());
		buyInterface.unlockItems(false);
		// Compares by identity, so the argument must be the same object held in puzzlesStatus.
		boolean reopenedPuzzle = puzzleView != null && puzzleView.getCurrentlyShownPuzzleView().getPuzzleStatus() == puzzle;
		if (uiStateManager.getCurrentState() instanceof ProgressPuzzleState) {
			if (puzzleView != null && reopenedPuzzle) {
				// this means it's already open
				animatePuzzlePiecesUnlock(puzzle);
			}
		} else if (!isShown()) {
			animatePuzzlePiecesUnlock(puzzle);
		}
		puzzle.setUnlockStatus(ProgressPuzzleStatus.UnlockStatus.UNLOCKED);

		// A puzzle at the end of the list has no next puzzle to start.
		int puzzleIndex = puzzlesStatus.indexOf(puzzle) + 1;
		ProgressPuzzleStatus nextPuzzle = null;
		if (puzzleIndex < puzzlesStatus.size()) {
			nextPuzzle = puzzlesStatus.get(puzzleIndex);
			nextPuzzle.setUnlockStatus(ProgressPuzzleStatus.UnlockStatus.STARTED);
		}
		if (uiStateManager.getCurrentState() instanceof ProgressPuzzleState && puzzleView != null) {
			if (reopenedPuzzle) {
				puzzleView.updatePuzzleStatus(puzzle);
				puzzleView.runUnlockPuzzlePieceAnimation(puzzleView.getCurrentlyShownPuzzleView());
			}
			// update views of previous and next puzzles if they are loaded
			puzzleIndex = puzzlesStatus.indexOf(puzzle) - 1;
			if (puzzleIndex >= 0) {
				ProgressPuzzleStatus previousPuzzle = puzzlesStatus.get(puzzleIndex);
				if (puzzleView.getCurrentlyLoadedPuzzleView(previousPuzzle) != null) {
					puzzleView.getCurrentlyLoadedPuzzleView(previousPuzzle).updateView();
				}
			}

			if (nextPuzzle != null && puzzleView.getCurrentlyLoadedPuzzleView(nextPuzzle) != null) {
				puzzleView.getCurrentlyLoadedPuzzleView(nextPuzzle).updateView();
			}
		}
		saveCurrentPuzzlesStatus();
	}

	/**
	 * Sets every status to UNLOCKED without touching piece arrays; the counting methods treat
	 * UNLOCKED as 9 pieces anyway. Loaded item views and buttons are refreshed, and the unlock
	 * counter goes up once.
	 */
	public void unlockAllPuzzles() {
		buyInterface.unlockItems(true);
		for (Iterator<ProgressPuzzleStatus> iterator = puzzlesStatus.iterator(); iterator.hasNext(); ) {
        	ProgressPuzzleStatus puzzle = iterator.next();
			puzzle.setUnlockStatus(ProgressPuzzleStatus.UnlockStatus.UNLOCKED);
		}
		if (puzzleView != null) {
			for (Iterator<ProgressPuzzleItemView> iterator = puzzleView.getCurrentlyShownPuzzleMap().values().iterator(); iterator.hasNext(); ) {
				ProgressPuzzleItemView puzzle = iterator.next();
				puzzle.updateView();
			}
			puzzleView.updatePuzzleButtons(puzzleView.getCurrentlyShownProgressPuzzleStatus());
		}
		numOfPuzzleUnlocks++;
		saveCurrentPuzzlesStatus();
	}

	/**
	 * Clears every piece and marks the puzzle LOCKED; it does not save, so the change is only
	 * persisted by a later save.
	 */
	public void lockPuzzle(ProgressPuzzleStatus puzzleStatus) {
		for (int row = 0; row < puzzleStatus.getUnlockedPieces().length; row++) {
			for (int col = 0; col < puzzleStatus.getUnlockedPieces()[row].length; col++) {
				puzzleStatus.getUnlockedPieces()[row][col] = false;
			}
		}
		puzzleStatus.setUnlockStatus(ProgressPuzzleStatus.UnlockStatus.LOCKED);
	}

	/**
	 * After this the total of unlocked pieces is 0, so the next unlockNextPuzzlePiece seeds the
	 * first puzzle with 8 pieces again; nothing is saved here.
	 */
	public void lockAllPuzzles() {
		Logger.debug("lockAllPuzzles", "called");
		for (Iterator<ProgressPuzzleStatus> iterator = puzzlesStatus.iterator(); iterator.hasNext(); ) {
			ProgressPuzzleStatus puzzle = iterator.next();
			lockPuzzle(puzzle);
		}
	}

	/**
	 * Finds the puzzle the same way as unlockNextPuzzlePiece but unlocks it completely through
	 * unlockPuzzle, which saves. The masks are built first because the unlock animation needs
	 * them.
	 */
	public void unlockNextPuzzle() {
		Logger.debug("unlockNextPuzzle", "called");
		if (puzzlePieces == null) {
			createPuzzlePieces();
		}
		ProgressPuzzleStatus puzzleStatus = null;
		for (int i = 0; i < puzzlesStatus.size(); i++) {
			if (puzzlesStatus.get(i).getUnlockStatus() == ProgressPuzzleStatus.UnlockStatus.STARTED) {
				puzzleStatus = puzzlesStatus.get(i);
				lastStartedPuzzleIndex = i;
				break;
			}
		}

		if (puzzleStatus == null) {
			// find first locked puzzle
			for (int i = 0; i < puzzlesStatus.size(); i++) {
				if (puzzlesStatus.get(i).getUnlockStatus() == ProgressPuzzleStatus.UnlockStatus.LOCKED) {
					puzzleStatus = puzzlesStatus.get(i);
					puzzleStatus.setUnlockStatus(ProgressPuzzleStatus.UnlockStatus.STARTED);
					lastStartedPuzzleIndex = i;
					break;
				}
			}
		}
		if (puzzleStatus == null) {
			return;
		}
		// unlockPuzzle does not touch the counter, so it is increased here.
		numOfPuzzleUnlocks++;
		unlockPuzzle(puzzleStatus);
	}

	/**
	 * Renders the puzzle's current pieces over its picture into a bitmap with a temporary overlay
	 * view, passes it to setupAnimation with the puzzle's list index, and then destroys the
	 * overlay. puzzlePieces should already be built. A status without a picture path fires the
	 * no-connection dialog instead.
	 */
	public void animatePuzzlePiecesUnlock(ProgressPuzzleStatus currentlyOpenedPuzzle){

        if(currentlyOpenedPuzzle.getPathToPuzzlePicture() != null) {
            ProgressPuzzlePieceView progressPuzzleOverlay = new ProgressPuzzlePieceView(mainProxy);
            progressPuzzleOverlay.setPuzzlePieces(puzzlePieces);

            try {
                // Decoded with the unscaled standard options; a picture that cannot be opened ends
                // in a RuntimeException.
                progressPuzzleOverlay.setPuzzlePicture(BitmapFactory.decodeStream(mainProxy.getAssets()
						.open(currentlyOpenedPuzzle.getPathToPuzzlePicture()), null, UnscaledBitmapLoader
						.getStandardOptions()));
            } catch (IOException e) {
				Logger.error(e.getMessage());
				e.printStackTrace();
				throw new RuntimeException(e);
            }
            progressPuzzleOverlay.setActivePieces(currentlyOpenedPuzzle.getUnlockedPieces());
			progressPuzzleOverlay.setPuzzleOverlayRID(puzzleOverlayRID);
			progressPuzzleOverlay.setPuzzleFrameRID(puzzleFrameRID);
            progressPuzzleOverlay.init();
			Logger.verbose("lastStartedPuzzleIndex = " + lastStartedPuzzleIndex + ", puzzlesStatus.indexOf(puzzleStatus) = " + puzzlesStatus.indexOf(currentlyOpenedPuzzle));
			setupAnimation(progressPuzzleOverlay.createPuzzleBitmap(), puzzlesStatus.indexOf(currentlyOpenedPuzzle));
            progressPuzzleOverlay.destroyView();
        } else {
            uiStateManager.fireAction(ProgressPuzzleAction.SHOW_DIALOG_NO_NET_CONNECTION);
        }
	}

	/**
	 * A live view gets the bitmap at once; otherwise it is kept for showInternal. The index is
	 * stored either way so the next show selects that puzzle.
	 */
	public void setupAnimation(Bitmap puzzleBitmap, int puzzleIndex) {
		if (puzzleView != null) {
			puzzleView.setupAnimation(puzzleBitmap, puzzleIndex);
			animatePuzzleBackground = null;
		} else {
			animatePuzzleBackground = puzzleBitmap;
		}
		animatePuzzleIndex = puzzleIndex;
	}

	/**
	 * Stays -1 until unlockNextPuzzlePiece runs once.
	 */
	public int getLastUnlockedPuzzlePiecesNumber() {
		return lastUnlockedPuzzlePiecesNumber;
	}

	/**
	 * Looks only at the last entry, which fits unlocking moving through the list from front to
	 * back; an empty list counts as all unlocked.
	 */
	public boolean areAllPuzzlesUnlocked() {
		return puzzlesStatus.isEmpty() || puzzlesStatus.getLast().getUnlockStatus() == ProgressPuzzleStatus.UnlockStatus.UNLOCKED;
	}

	/**
	 * Looks only at the first entry; LinkedList.getFirst throws on an empty list.
	 */
	public boolean areAllPuzzlesLocked() {
		return puzzlesStatus.getFirst().getUnlockStatus() == ProgressPuzzleStatus.UnlockStatus.LOCKED;
	}

	/**
	 * Needs an inflated view; it uses the index of the puzzle currently shown.
	 */
	public String getPathToCurrentPuzzleAsset() {
		return getPuzzlesStatus().get(getPuzzleView().getCurrentlyShownPuzzleIndex()).getPathToPuzzlePicture();
	}

	/**
	 * Returns the first puzzle that is STARTED or LOCKED, or null when none is.
	 */
	public  ProgressPuzzleStatus getFirstStartedPuzzle() {
		for (ProgressPuzzleStatus puzzle : puzzlesStatus) {
			switch (puzzle.getUnlockStatus()) {
				case STARTED:
				case LOCKED:
					return puzzle;
				default:
					break;
			}
		}
		return null;
	}

	public LinkedList<ProgressPuzzleStatus> permutateUnlockedPuzzles() {
		return permutateUnlockedPuzzles(null);
	}

	/**
	 * Collects UNLOCKED puzzles other than the given one (by identity) and draws that many items
	 * from the PermutationSet. The given status is then put first whatever its own unlock state.
	 */
	public LinkedList<ProgressPuzzleStatus> permutateUnlockedPuzzles(final  ProgressPuzzleStatus status) {
		PermutationSet<ProgressPuzzleStatus> puzzles = new PermutationSet<>();
		LinkedList<ProgressPuzzleStatus> permutation = new LinkedList<>();

		for (ProgressPuzzleStatus puzzle : puzzlesStatus) {
			if (puzzle.getUnlockStatus() == ProgressPuzzleStatus.UnlockStatus.UNLOCKED && puzzle != status) {
				puzzles.add(puzzle);
			}
		}

		for (int i = 0; i < puzzles.size(); i++) {
			ProgressPuzzleStatus current = puzzles.get();
			permutation.add(current);
		}

		if (status != null) {
			permutation.addFirst(status);
		}

		return permutation;
	}

    /**
     * Counts every entry in the asset folder, not only numeric set folders; an IO error counts as
     * 0.
     */
    private int numOfPuzzleSetsInAssets() {
        try {
            String[] puzzleSets = mainProxy.getAssets().list(pathToPuzzleAssets);
            return puzzleSets.length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

	/**
	 * Assumes 5 pictures per set: 3 set folders give 15.
	 */
	private int numOfAllPuzzlesInAssets() {
		return numOfPuzzleSetsInAssets() * PUZZLES_PER_LEVEL;
	}

    /**
     * Checks whether the picture of the first saved puzzle still exists in assets.
     */
    private boolean checkIfPathToPuzzlesStillCorrect() {
        ProgressPuzzleStatus puzzle = puzzlesStatus.getFirst();
        String path = puzzle.getPathToPuzzlePicture();
        try {
			getMainProxy().getAssets().open(path).close();
            return true;
        } catch (IOException e) {
			e.printStackTrace();
            return false;
        }
    }

	/**
	 * Uses a strict < while showInternal uses <=, so a total of exactly 8 shows the tutorial
	 * without reseeding. When it applies, it replaces the first puzzle's pieces and status even if
	 * it had progress.
	 */
	private void checkAndUnlockFirstFewPuzzlePieces() {
		if (numOfAllUnlockedPuzzlePieces() < unlockFirstPuzzlePiecesNum) {
			ProgressPuzzleStatus unlockedPiecesOfFirstPuzzle = unlockFirstFewPuzzlePieces();
			puzzlesStatus.get(0).setUnlockedPieces(unlockedPiecesOfFirstPuzzle.getUnlockedPieces());
			puzzlesStatus.get(0).setUnlockStatus(unlockedPiecesOfFirstPuzzle.getUnlockStatus());
		}
	}

	public ProgressPuzzleView getPuzzleView() {
		return puzzleView;
	}

	public ImageSharingListViewHelper getSharingListViewHelper() {
		return sharingListViewHelper;
	}

	public LinkedList<ProgressPuzzleStatus> getPuzzlesStatus() {
    	return puzzlesStatus;
    }

	public MainProxy getMainProxy() {
		return mainProxy;
	}

	public UiStateManager getUiStateManager() {
		return uiStateManager;
	}

	public int getNumOfPuzzleUnlocks() {
		return numOfPuzzleUnlocks;
	}

	public FacebookSharingFeedback getFacebookSharingFeedback() {
		return facebookSharingFeedback;
	}

	public void setFacebookSharingFeedback(FacebookSharingFeedback facebookSharingFeedback) {
		this.facebookSharingFeedback = facebookSharingFeedback;
	}

	/**
	 * Only this helper switches managers; dragPuzzleViewHelper keeps the one given in the
	 * constructor.
	 */
	public void setUiStateManager(UiStateManager uiStateManager) {
		this.uiStateManager = uiStateManager;
	}

	public ProgressPuzzleState getMainState() {
		return mainState;
	}

	public ViewGroup getSoftViewPlaceholder() {
		return softViewPlaceholder;
	}

	/**
	 * Only this helper's placeholder changes; dragPuzzleViewHelper keeps the one from the
	 * constructor.
	 */
	public void setSoftViewPlaceholder(ViewGroup softViewPlaceholder) {
		this.softViewPlaceholder = softViewPlaceholder;
	}

	public DragPuzzleViewHelper getDragPuzzleViewHelper() {
		return dragPuzzleViewHelper;
	}

	public int getUnlockFirstPuzzlePiecesNum() {
		return unlockFirstPuzzlePiecesNum;
	}

	/**
	 * Changes the threshold checked in showInternal and checkAndUnlockFirstFewPuzzlePieces;
	 * seeding still unlocks 8 pieces.
	 */
	public void setUnlockFirstPuzzlePiecesNum(int unlockFirstPuzzlePiecesNum) {
		this.unlockFirstPuzzlePiecesNum = unlockFirstPuzzlePiecesNum;
	}

	public BuyInterface getBuyInterface() {
		return buyInterface;
	}

	/**
	 * Null by default; this class only stores the id.
	 */
	public void setPuzzleUnlockedAnimationEndEventId(Integer puzzleUnlockedAnimationEndEventId) {
		this.puzzleUnlockedAnimationEndEventId = puzzleUnlockedAnimationEndEventId;
	}

	public Integer getPuzzleUnlockedAnimationEndEventId() {
		return puzzleUnlockedAnimationEndEventId;
	}

	public int getPuzzleOverlayRID() {
		return puzzleOverlayRID;
	}

	/**
	 * Read when a view is inflated and when an animation overlay is built, so an existing view
	 * keeps the old drawable.
	 */
	public void setPuzzleOverlayRID(int puzzleOverlayRID) {
		this.puzzleOverlayRID = puzzleOverlayRID;
	}

	public int getPuzzleFrameRID() {
		return puzzleFrameRID;
	}

	/**
	 * Read at the same points as the overlay id, so an existing view keeps the old frame.
	 */
	public void setPuzzleFrameRID(int puzzleFrameRID) {
		this.puzzleFrameRID = puzzleFrameRID;
	}

	public void setShowInterstitialOnClose(boolean showInterstitialOnClose) {
		this.showInterstitialOnClose = showInterstitialOnClose;
	}

	public boolean getShowInterstitialOnClose() {
		return showInterstitialOnClose;
	}

	public String getAnalyticsWhereParam() {
		return analyticsWhereParam;
	}

	public void setAnalyticsWhereParam(String analyticsWhereParam) {
		this.analyticsWhereParam = analyticsWhereParam;
	}

	public String getPathToPuzzleAssets() {
		return pathToPuzzleAssets;
	}

	/**
	 * The constructor has already built the statuses from the folder value at that time; within
	 * this class the field is read only during that load.
	 */
	public void setPathToPuzzleAssets(String pathToPuzzleAssets) {
		this.pathToPuzzleAssets = pathToPuzzleAssets;
	}
}
