package com.ixtenix.talkingfriends.view.puzzle.drag.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtenix.funnetworks.ui.event.ActivateListener;
import com.ixtenix.funnetworks.ui.event.ButtonOnActionTouchListener;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.UnscaledBitmapLoader;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.gui.RoundedBitmapDrawable;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;
import com.ixtenix.talkingfriends.view.puzzle.R;
import com.ixtenix.talkingfriends.view.puzzle.drag.DragPuzzleAction;
import com.ixtenix.talkingfriends.view.puzzle.drag.DragPuzzleMaskGenerator;
import com.ixtenix.talkingfriends.view.puzzle.drag.control.DragController;
import com.ixtenix.talkingfriends.view.puzzle.drag.control.DragPuzzleState;
import com.ixtenix.talkingfriends.view.puzzle.drag.model.DragPuzzleMaskAnchor;

import java.io.IOException;
import java.io.InputStream;

/**
 * View Class for Puzzle Image.
 */
public class DragPuzzleView extends DragLayer implements ActivateListener {

	//
	// Configuration values
	//
	private final int puzzleFrameRID = R.drawable.puzzle_grid_frame;
	private final Rect puzzleFramePaddingRect = new Rect();
	private String pathToPuzzleBitmap;
	private int puzzleBitmapWidth;
	private int puzzleBitmapHeight;
	private float cornerRadious;
	private int numOfColumns;
	private int numOfRows;
	private int numOfPuzzlePiecesCompleted;

	private boolean puzzleCompleted = false;
	private int loadNewPuzzleTimeout = 3000;
	private int maxNumOfVisiblePuzzlePiecesInContainer = 4;
	private Runnable startNextPuzzleRunnable;
	private boolean appPaused = false;
	private boolean pendingPuzzleRestart = false;
	private boolean initializingPuzzlePieces = true;

	//
	// Services
	//
	private UiStateManager uiStateManager;

	//
	// UI-specific fields
	// - these fields are obtained from view hierarchy
	//
	private ImageView puzzleImageView;
	private GridView puzzleGridView;
	private DragLayer puzzleDragLayer;
	private LinearLayout puzzlePiecesContainer;
	private ImageView buttonClose;
	private View dragPuzzlePopupWinImage;
	private View debugButtonSolve;

	//
	// Auxiliary fields
	//
	private DragPuzzlePiece[][] puzzlePieces;
	private ArrayAdapter<ImageCell> puzzleGridAdapter;
	private Bitmap puzzleFrameBitmap;
	private Bitmap puzzleBackgroundBitmap;
	private DragController dragController;
	private ImageCell.AcceptDropRule acceptDropRule;
	private DragPuzzlePiece.OnDropCompletedListener onDropCompletedListener;
	private MediaPlayer mediaPlayer;

	private RoundedBitmapDrawable roundedBitmapDrawable;
	private Runnable resizePuzzleGrid;


	public DragPuzzleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		puzzleImageView = (ImageView) findViewById(R.id.dragPuzzleImage);
		puzzleGridView = (GridView) findViewById(R.id.puzzleGrid);
		puzzleDragLayer = (DragLayer) findViewById(R.id.puzzleDragLayer);
		puzzlePiecesContainer = (LinearLayout) findViewById(R.id.puzzlePiecesContainer);
		buttonClose = (ImageView) findViewById(R.id.puzzleButtonClose);
		dragPuzzlePopupWinImage = findViewById(R.id.dragPuzzlePopupWinImage);
		debugButtonSolve = findViewById(R.id.dragPuzzleDebugButtonSolve);
	}

	/**
	 * Pass parameters and initialize.
	 * 
	 * @param pathToPuzzleBitmap
	 *            Path to puzzle image in assets
	 */
	public void init(String pathToPuzzleBitmap, int numOfColumns, int numOfRows, UiStateManager uiStateManager) {
		this.pathToPuzzleBitmap = pathToPuzzleBitmap;
		this.numOfColumns = numOfColumns;
		this.numOfRows = numOfRows;
		this.uiStateManager = uiStateManager;

		// Read unscaled size of puzzle bitmap
		// and set fields puzzleBitmapWidth,puzzleBitmapHeight to it
		BitmapFactory.Options options = UnscaledBitmapLoader.getBitmapAssetSize(getContext().getAssets(), pathToPuzzleBitmap);
		puzzleBitmapWidth = options.outWidth;
		puzzleBitmapHeight = options.outHeight;
		// Use the smallest dimension of source image (in case it is not square)
		cornerRadious = (float) Math.min(puzzleBitmapWidth, puzzleBitmapHeight)
				* (float) getResources().getFraction(R.fraction.puzzle_corner_radius_in_smallest_width_percent, 1, 1) / 2.0f;

		// The decode fills puzzleFramePaddingRect with the nine-patch padding when the frame has
		// one, and with -1 on each side when it has none (no padding then). The inner rect
		// converts that padding into the opening's absolute bounds.
		if (puzzleFrameRID > 0) {
			InputStream is = getResources().openRawResource(puzzleFrameRID);
			puzzleFrameBitmap = BitmapFactory.decodeStream(is, puzzleFramePaddingRect, UnscaledBitmapLoader.getStandardOptions());
			if (puzzleFramePaddingRect.left < 0) {
				puzzleFramePaddingRect.setEmpty();
			}
			puzzleFrameInnerRect = new Rect(puzzleFramePaddingRect);
			// right and bottom held padding amounts. Subtracting them from the frame size turns
			// them into coordinates.
			puzzleFrameInnerRect.right = puzzleFrameBitmap.getWidth() - puzzleFrameInnerRect.right;
			puzzleFrameInnerRect.bottom = puzzleFrameBitmap.getHeight() - puzzleFrameInnerRect.bottom;
		}

		// Initialize drag controller outside of editor
		if (!isInEditMode()) {
			dragController = new DragController(getContext());
			dragController.setDragListener(puzzleDragLayer);
			dragController.setDragViewOffsetY(getContext().getResources().getDimensionPixelSize(R.dimen.puzzle_drag_piece_offset_y));
			puzzleDragLayer.setDragController(dragController);
		}

		// Setup puzzle grid
		puzzleGridView.setNumColumns(numOfColumns);
		puzzleDragLayer.setGridView(puzzleGridView);

		// Setup puzzle container height from its background
		puzzlePiecesContainer.getLayoutParams().height = puzzlePiecesContainer.getBackground().getIntrinsicHeight();

		// Disable highlighting on touch of ImageCell in GridView.
		Bitmap invisible = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
		puzzleGridView.setSelector(new BitmapDrawable(getResources(), invisible));

		// Store ImageCell instances into ArrayAdapter
		// used as a model for GridView (representing puzzle image)
		puzzleGridAdapter = new ArrayAdapter<ImageCell>(getContext(), 0) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The cells themselves are the views, so convertView is never used.
				return puzzleGridAdapter.getItem(position);
			}
		};

		// Rule used for accepting a DragPuzzlePiece for ImageCell when dropping.
		acceptDropRule = (source, target, destinationGridView) -> {

			DragPuzzlePiece item = (DragPuzzlePiece) source;
			ImageCell imageCell = (ImageCell) target;
			// A cell accepts a piece only when it is empty and has the same number as the piece.
			return imageCell.isEmpty() && item.getCellNumber() == imageCell.getCellNumber();
		};

		// Listener for completed drop of DragPuzzlePiece over ImageCell.
		onDropCompletedListener = (item, target, success) -> {

			if (success) {
				// Draw piece on the game/puzzle image.
				addPuzzlePieceToPuzzleBitmap(item);

				// check if game completed and fire action to switch states
				checkAndFirePuzzleCompleted();

				// remove piece from container
				puzzlePiecesContainer.removeView(item);
				item.destroyView();

				// from remaining puzzle pieces, reveal next maxNumOfVisiblePuzzlePiecesInContainer pieces
				if (puzzlePiecesContainer.getChildCount() >= maxNumOfVisiblePuzzlePiecesInContainer) {
					for (int i = 0; i < maxNumOfVisiblePuzzlePiecesInContainer; i++) {
						puzzlePiecesContainer.getChildAt(i).setVisibility(View.VISIBLE);
					}
				}
			}
		};

		// Listener for touch events to close the puzzle view
		buttonClose.setOnTouchListener(new ButtonOnActionTouchListener() {

			@Override
			public void onRelease(View button, MotionEvent event) {
				super.onRelease(button, event);

				// Taps are ignored while the view is deactivated.
				if (!button.isEnabled())
					return;

				// Close puzzle
				DragPuzzleView.this.uiStateManager.fireAction(DragPuzzleAction.CLOSE);
			}
		});

		// Listener for click event
		dragPuzzlePopupWinImage.setOnClickListener((View v) -> {
			//Remove callback for autoclose popup in case of clicking before animation end
			removeCallbacks(startNextPuzzleRunnable);

			if (!v.isEnabled())
				return;

			// Actions are fired only while still in a drag-puzzle state. This guards against late
			// clicks or timers.
			if (this.uiStateManager.getCurrentState() instanceof DragPuzzleState) {
				this.uiStateManager.fireAction(DragPuzzleAction.ANIMATION_WIN_END);
			}
		});

		if (TalkingFriendsApplication.isInDebugMode()) {
			// Make button visible and register listener to solve puzzle
			debugButtonSolve.setVisibility(View.VISIBLE);
			debugButtonSolve.setOnClickListener((View view) -> {

				Logger.debug("Debug solving puzzle.");
				debugSolvePuzzle();
			});
		}

		//Initialize autoclose puzzle settings
		startNextPuzzleRunnable = () -> {
			if (this.uiStateManager.getCurrentState() instanceof DragPuzzleState) {
				this.uiStateManager.fireAction(DragPuzzleAction.ANIMATION_WIN_END);
			}
		};

		// Start first game/puzzle.
		if (!isInEditMode()) {
			restartPuzzle();
			// The grid follows the picture's size whenever a later layout changes it (the banner's
			// height above the puzzle, for one).
			puzzleImageView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
				if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
					TalkingFriendsApplication.getMainActivity().getUiHandler().post(resizePuzzleGrid);
				}
			});
		}

		// Activate and done.
		onActivate();
	}

	@Override
	public void onActivate() {
		buttonClose.setEnabled(true);
		dragPuzzlePopupWinImage.setEnabled(true);
	}

	@Override
	public void onDeactivate() {
		buttonClose.setEnabled(false);
		dragPuzzlePopupWinImage.setEnabled(false);
	}

	/**
	 * Fill and resize puzzle grid
	 */
	private void initPuzzleGrid() {
		// add all grid cells to adapter
		puzzleGridAdapter.setNotifyOnChange(false);
		for (int rows = 0; rows < this.numOfRows; rows++) {
			for (int columns = 0; columns < this.numOfColumns; columns++) {
				ImageCell imageCell = new ImageCell(getContext());
				imageCell.setGridViewParent(puzzleGridView);
				// This must stay in step with the piece numbering in initPuzzlePieces.
				imageCell.setCellNumber(rows * numOfColumns + columns);
				imageCell.setAcceptDropRule(acceptDropRule);

				if (TalkingFriendsApplication.isInDebugMode()) {
					// for debugging: set custom background for ImageCell
					imageCell.setBackgroundResource(R.color.cell_empty);
				}

				puzzleGridAdapter.add(imageCell);
			}
		}
		puzzleGridView.setAdapter(puzzleGridAdapter);
		puzzleGridAdapter.notifyDataSetChanged();

		// Handle what's done after render phase
		// Recalculate puzzle grid cell sizes
		resizePuzzleGrid = new Runnable() {

			@Override
			public void run() {

				// This runs after layout on the UI handler, and the view may have been destroyed
				// in the meantime. destroyView sets the grid to null, so that is the signal to
				// stop.
				if (puzzleGridView == null) { // is null after destroyView
					return;
				}
				// Set width/height of GridView to match actual ImageView (after render phase)
				int gridAudioIconWidth, gridAudioIconHeight;
				// Entries 0 and 4 of the image matrix are the x and y scale that the ImageView
				// applies to its drawable. Multiplying the drawable size, minus the frame padding,
				// by them gives the on-screen size of the frame opening, which the grid must
				// match.
				float[] imgTransformMatrixValues = new float[9];
				puzzleImageView.getImageMatrix().getValues(imgTransformMatrixValues);
				if (puzzleFramePaddingRect != null) {
					gridAudioIconWidth = (int) ((puzzleImageView.getDrawable().getIntrinsicWidth() - puzzleFramePaddingRect.left - puzzleFramePaddingRect.right) * imgTransformMatrixValues[0]);
					gridAudioIconHeight = (int) ((puzzleImageView.getDrawable().getIntrinsicHeight() - puzzleFramePaddingRect.top - puzzleFramePaddingRect.bottom) * imgTransformMatrixValues[4]);
				} else {
					gridAudioIconWidth = (int) (puzzleImageView.getDrawable().getIntrinsicWidth() * imgTransformMatrixValues[0]);
					gridAudioIconHeight = (int) (puzzleImageView.getDrawable().getIntrinsicHeight() * imgTransformMatrixValues[4]);
				}

				puzzleGridView.getLayoutParams().width = gridAudioIconWidth;
				puzzleGridView.getLayoutParams().height = gridAudioIconHeight;
				puzzleGridView.requestLayout();

				// Set new layout params for grid cell views
				int gridCellWidth = gridAudioIconWidth / numOfColumns;
				int gridCellHeight = gridAudioIconHeight / numOfRows;
				for (int i = 0; i < puzzleGridAdapter.getCount(); i++) {
					ImageCell cell = puzzleGridAdapter.getItem(i);
					cell.setLayoutParams(new GridView.LayoutParams(gridCellWidth, gridCellHeight));
				}

				// Set new draw size values to puzzle pieces
				for (int i = 0; i < puzzlePieces.length; i++) {
					for (int j = 0; j < puzzlePieces[i].length; j++) {
						DragPuzzlePiece dragPuzzlePiece = puzzlePieces[i][j];
						// Each piece is drawn 11% larger than its share of a grid cell. The share
						// is scaled by the mask-to-base ratio so that knobs sticking out of the
						// cell keep their size.
						float drawWidth = gridCellWidth * dragPuzzlePiece.getMaskWidth() / dragPuzzlePiece.getMaskBaseWidth() * 1.11f;
						float drawHeight = gridCellHeight * dragPuzzlePiece.getMaskHeight() / dragPuzzlePiece.getMaskBaseHeight() * 1.11f;
						dragPuzzlePiece.setMaskDrawWidth(drawWidth);
						dragPuzzlePiece.setMaskDrawHeight(drawHeight);
					}
				}

				// Touches on pieces are ignored until this point, because drag sizes are only
				// known once this post-layout pass has run.
				initializingPuzzlePieces = false;
			}
		};
		TalkingFriendsApplication.getMainActivity().getUiHandler().post(resizePuzzleGrid);
	}

	/**
	 * Helper method called in restartPuzzle()
	 */
	private void initPuzzlePieces() {
		// Touches on pieces are blocked until initPuzzleGrid's post-layout pass clears this.
		this.initializingPuzzlePieces = true;
		// Scale puzzle bitmap according to insets of frame.
		Bitmap puzzleBitmap;
		try {
			BitmapFactory.Options options = UnscaledBitmapLoader.getStandardOptions();
			// The sample size is the integer ratio of the smaller image side to the smaller inner
			// frame side, so the decoded bitmap is at least about as big as the frame opening. For
			// example, a 2048 px image in a 500 px opening gives 4. A ratio below 1 truncates to
			// 0, which BitmapFactory treats like 1, so small images are decoded at full size.
			options.inSampleSize = Math.min(puzzleBitmapWidth, puzzleBitmapHeight) / Math.min(puzzleFrameInnerRect.width(), puzzleFrameInnerRect.height());
			Logger.verbose("Puzzle: options.inSampleSize = " + options.inSampleSize);
			puzzleBitmap = BitmapFactory.decodeStream(getContext().getAssets().open(pathToPuzzleBitmap), null, options);
			Logger.verbose("Puzzle: puzzleBitmap w/h = " + puzzleBitmap.getWidth() + "/" + puzzleBitmap.getHeight());
			// Override with true puzzle bitmap sizes, and not original/unscaled sizes
			puzzleBitmapWidth = puzzleBitmap.getWidth();
			puzzleBitmapHeight = puzzleBitmap.getHeight();
			// Use the smallest dimension of source image (in case it is not square)
			cornerRadious = (float) Math.min(puzzleBitmapWidth, puzzleBitmapHeight)
					* (float) getResources().getFraction(R.fraction.puzzle_corner_radius_in_smallest_width_percent, 1, 1) / 2.0f;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new RuntimeException(ioe);
		}

		float pieceWidth = (float) puzzleBitmapWidth / (float) numOfColumns;
		float pieceHeight = (float) puzzleBitmapHeight / (float) numOfRows;

		// Clear and fill container.
		puzzlePiecesContainer.removeAllViews();

		puzzlePieces = new DragPuzzlePiece[numOfRows][numOfColumns];
		for (int row = 0; row < numOfRows; row++) {
			for (int col = 0; col < numOfColumns; col++) {
				// The piece number is computed the same way as the ImageCell number in
				// initPuzzleGrid. A drop is accepted only when the two numbers are equal, so both
				// formulas must change together.
				int n = numOfColumns * row + col;

				final DragPuzzlePiece dragPuzzlePiece = new DragPuzzlePiece(getContext());
				dragPuzzlePiece.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
				dragPuzzlePiece.setOnDropCompletedListener(onDropCompletedListener);
				dragPuzzlePiece.setAdjustViewBounds(true);
				dragPuzzlePiece.setRoundedEdgeRadius(cornerRadious);

				dragPuzzlePiece.init(col, row, pieceWidth, pieceHeight);
				DragPuzzlePiece adjacentPuzzlePieceLeft = null;
				if (col > 0) {
					adjacentPuzzlePieceLeft = puzzlePieces[row][col - 1];
				}
				DragPuzzlePiece adjacentPuzzlePieceTop = null;
				if (row > 0) {
					adjacentPuzzlePieceTop = puzzlePieces[row - 1][col];
				}
				// The left and top neighbours are already built because of the row-major order.
				// Passing them in lets this piece's edges fit against theirs.
				dragPuzzlePiece.generatePuzzlePiece(adjacentPuzzlePieceTop, adjacentPuzzlePieceLeft);

				// Pieces on the outer right and bottom edges get flat sides.
				if (col >= numOfColumns - 1) {
					dragPuzzlePiece.getAnchorRight().setAnchorType(DragPuzzleMaskAnchor.AnchorType.NONE);
				}

				if (row >= numOfRows - 1) {
					dragPuzzlePiece.getAnchorBottom().setAnchorType(DragPuzzleMaskAnchor.AnchorType.NONE);
				}

				// Generate image for each puzzle piece
				generatePuzzlePieceImage(dragPuzzlePiece, puzzleBitmap);
				dragPuzzlePiece.setEmpty(false);

				// Assign number/ID to puzzle piece and set touch listener.
				dragPuzzlePiece.setCellNumber(n);
				dragPuzzlePiece.setOnTouchListener((View v, MotionEvent event) -> {
					// Every touch is consumed, even the ignored ones, so the container never sees
					// a piece touch.
					if (initializingPuzzlePieces) {
						return true;
					}
					// Only primary-pointer presses start or cancel a drag, so a second finger does
					// not disturb an ongoing one.
					if (event.getAction() == MotionEvent.ACTION_DOWN && !dragController.isSecondaryPointer) {
						dragController.startDrag(dragPuzzlePiece, dragPuzzlePiece, dragPuzzlePiece, DragController.DragAction.MOVE_REMAIN);

					} else if (event.getAction() == MotionEvent.ACTION_UP && !dragController.isSecondaryPointer) {
						dragController.cancelDrag();
					}

					return true;
				});

				puzzlePieces[row][col] = dragPuzzlePiece;

				dragPuzzlePiece.setVisibility(View.GONE);
				// Insert piece in random position in the container
				puzzlePiecesContainer.addView(dragPuzzlePiece, (int) (Math.random() * puzzlePiecesContainer.getChildCount()));
			}
		}

		// This assumes the container holds at least this many pieces. With fewer, getChildAt
		// returns null.
		for(int i = 0; i < maxNumOfVisiblePuzzlePiecesInContainer; i++) {
			puzzlePiecesContainer.getChildAt(i).setVisibility(View.VISIBLE);
		}

	}

	public void destroyView() {
		onDeactivate();

		// References are dropped so that pending posted work sees null and stops.
		dragController = null;
		puzzleDragLayer = null;
		puzzleGridAdapter.clear();
		puzzleGridAdapter = null;
		puzzleGridView.removeAllViewsInLayout();
		puzzleGridView = null;
		puzzleImageView.setImageDrawable(null);
		puzzleImageView = null;
		puzzlePiecesContainer.removeAllViews();
		puzzlePiecesContainer = null;
		puzzleBackgroundBitmap = null;
		puzzleFrameBitmap = null;
		puzzlePieces = null;

		if(roundedBitmapDrawable != null) {
			roundedBitmapDrawable.destroyDrawable();
			roundedBitmapDrawable = null;
		}

		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer = null;
		}
	}


	/**
	 * Helper method called from initPuzzlePieces().
	 * 
	 * @param puzzlePieceImage
	 *            - puzzle piece, properly setup
	 */
	private void generatePuzzlePieceImage(DragPuzzlePiece puzzlePieceImage, Bitmap puzzleBitmap) {
		// Use the default puzzle mask generator
		DragPuzzleMaskGenerator maskGenerator = new DragPuzzleMaskGenerator();
		Bitmap puzzleMask = maskGenerator.generateMask(puzzlePieceImage);

		// Set puzzle piece fields
		puzzlePieceImage.setMaskWidth(puzzleMask.getWidth());
		puzzlePieceImage.setMaskHeight(puzzleMask.getHeight());

		Bitmap puzzleDrawingBitmap = Bitmap.createBitmap(puzzleMask.getWidth(), puzzleMask.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(puzzleDrawingBitmap);
		Paint paint = new Paint();
		paint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		paint.setFilterBitmap(true);

		// === Construct a proper start X,Y coordinate for puzzle bitmap from where to extract
		float originX = puzzlePieceImage.getPieceColumnIndex() / (float) numOfColumns * puzzleBitmapWidth;
		// The source origin is the piece's grid-cell corner minus the mask's base offset. The
		// offset accounts for knobs extending above or left of the cell, so the bitmap is shifted
		// to line up with the mask.
		float originY = puzzlePieceImage.getPieceRowIndex() / (float) numOfRows * puzzleBitmapHeight - puzzlePieceImage.getMaskBaseRect().top;
		canvas.drawBitmap(puzzleBitmap, -1.0f * (originX - puzzlePieceImage.getMaskBaseRect().left), -1.0f * originY, null);
		// DST_IN keeps the pixels already drawn only where the mask is opaque, which cuts out the
		// piece shape.
		canvas.drawBitmap(puzzleMask, 0, 0, paint);
		puzzlePieceImage.setImageBitmap(puzzleDrawingBitmap);

	}

	/**
	 * Puzzle image is updated after each puzzle piece is droped.
	 */
	private void addPuzzlePieceToPuzzleBitmap(DragPuzzlePiece dragPuzzlePiece) {
		numOfPuzzlePiecesCompleted++;

		// Each placed piece is painted permanently into the background bitmap. The framed copy is
		// then rebuilt so the ImageView shows the progress.
		Canvas canvas = new Canvas(puzzleBackgroundBitmap);
		RectF drawDestination = getPuzzlePieceOffsetOnPuzzleImage(dragPuzzlePiece);
		canvas.drawBitmap(((BitmapDrawable) dragPuzzlePiece.getDrawable()).getBitmap(), null, drawDestination, new Paint(Paint.FILTER_BITMAP_FLAG));

		if (puzzleFrameBitmap != null) {
			Bitmap imageToSet = Bitmap.createBitmap(puzzleFrameBitmap.getWidth(), puzzleFrameBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvasSet = new Canvas(imageToSet);
			// The background is stretched into the frame's inner rect, then the frame is drawn on
			// top to cover the edges.
			canvasSet.drawBitmap(puzzleBackgroundBitmap, null, puzzleFrameInnerRect, new Paint(Paint.FILTER_BITMAP_FLAG));
			canvasSet.drawBitmap(puzzleFrameBitmap, 0, 0, null);
			puzzleImageView.setImageBitmap(imageToSet);
		} else {
			puzzleImageView.setImageBitmap(puzzleBackgroundBitmap);
		}
	}

	private Rect	puzzleFrameInnerRect;


	/**
	 * Creates background bitmap on start: a rounded corner rect with faded puzzle pieces on it.
	 */
	private void createPuzzleBackground() {
		// This must run after initPuzzlePieces, because it reads the piece bitmaps and the decoded
		// bitmap size.
		puzzleBackgroundBitmap = Bitmap.createBitmap(puzzleBitmapWidth, puzzleBitmapHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(puzzleBackgroundBitmap);
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		RectF drawingRect = new RectF();
		drawingRect.right = puzzleBackgroundBitmap.getWidth();
		drawingRect.bottom = puzzleBackgroundBitmap.getHeight();
		paint.setColor(0xFF000000);
		canvas.drawRoundRect(drawingRect, cornerRadious, cornerRadious, paint);
		// Alpha 50 out of 255 draws the faded piece outlines over the black rounded rect.
		paint.setAlpha(50);
		for (int row = 0; row < puzzlePieces.length; row++) {
			for (int col = 0; col < puzzlePieces[row].length; col++) {
				DragPuzzlePiece dragPuzzlePiece = puzzlePieces[row][col];
				// Calculate original start point on bitmap, where this piece was cut.
				RectF drawDestination = getPuzzlePieceOffsetOnPuzzleImage(dragPuzzlePiece);
				canvas.drawBitmap(((BitmapDrawable) dragPuzzlePiece.getDrawable()).getBitmap(), null, drawDestination, paint);
			}
		}

		if (puzzleFrameBitmap != null) {
			Bitmap imageToSet = Bitmap.createBitmap(puzzleFrameBitmap.getWidth(), puzzleFrameBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvasSet = new Canvas(imageToSet);
			canvasSet.drawBitmap(puzzleBackgroundBitmap, null, puzzleFrameInnerRect, new Paint(Paint.FILTER_BITMAP_FLAG));
			canvasSet.drawBitmap(puzzleFrameBitmap, 0, 0, null);
			puzzleImageView.setImageBitmap(imageToSet);
		} else {
			puzzleImageView.setImageBitmap(puzzleBackgroundBitmap);
		}
	}

	/**
	 * Called when puzzle completed.
	 */
	public void puzzleCompleted() {
		// Set flag to indicate that puzzle already solved.
		puzzleCompleted = true;

		// Puzzle completed.
		puzzleImageView.setImageDrawable(null);
		InputStream is;
		try {
			is = getContext().getAssets().open(pathToPuzzleBitmap);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		if (puzzleFrameBitmap != null) {
			Bitmap finalImage = Bitmap.createBitmap(puzzleFrameBitmap.getWidth(), puzzleFrameBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas finalCanvas = new Canvas(finalImage);
			Paint paint = new Paint();
			paint.setColor(0xFF000000);
			paint.setFilterBitmap(true);
			paint.setAntiAlias(true);
			// The corner radius is rescaled from bitmap pixels to the frame opening's size. For
			// example, a radius of 20 on a 1000 px bitmap in a 500 px opening gives 10.
			float roudingCornerRadius = cornerRadious * puzzleFrameInnerRect.width() / (float) puzzleBitmapWidth;

			finalCanvas.drawRoundRect(new RectF(puzzleFrameInnerRect), roudingCornerRadius, roudingCornerRadius, paint);
			Bitmap puzzleImage = UnscaledBitmapLoader.decodeStream(is, null, puzzleFrameInnerRect.width(), puzzleFrameInnerRect.height());
			// SRC_IN paints the image only where the black rounded rect was drawn, which rounds
			// its corners.
			paint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			finalCanvas.drawBitmap(puzzleImage, null, puzzleFrameInnerRect, paint);
			finalCanvas.drawBitmap(puzzleFrameBitmap, 0, 0, null);

			puzzleImageView.setImageBitmap(finalImage);

		} else {

			// The previous rounded drawable is released before it is replaced.
			if(roundedBitmapDrawable != null) {
				roundedBitmapDrawable.destroyDrawable();
			}
			roundedBitmapDrawable = new RoundedBitmapDrawable(getResources(), is);
			roundedBitmapDrawable.setCornerRadius(cornerRadious);
			puzzleImageView.setImageDrawable(roundedBitmapDrawable);

		}
	}

	/**
	 * Reloads/resets puzzle: clears state, cleans container, repopulates grid...
	 */
	public void restartPuzzle() {
		// A restart requested while paused is deferred. setAppPaused(false) performs it later.
		if (appPaused) {
			pendingPuzzleRestart = true;
			return;
		}
		puzzleCompleted = false;

		// Hide win image, clear bitmap if set
		dragPuzzlePopupWinImage.setVisibility(View.GONE);
		puzzleImageView.setImageDrawable(null);
		if (puzzleBackgroundBitmap != null) {
			// The old background is recycled here. puzzleImageView was cleared just above, so it
			// no longer shows that bitmap.
			puzzleBackgroundBitmap.recycle();
			puzzleBackgroundBitmap = null;
		}

		// Clear container, grid and nullify puzzle pieces
		puzzlePiecesContainer.removeAllViews();
		puzzleGridAdapter.clear();
		puzzlePieces = null;

		// (Re)init everything ;)
		initPuzzlePieces();
		createPuzzleBackground();
		initPuzzleGrid();

		// Layout animation for pieces
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.puzzle_pieces_slide_in_right_to_left);
		// Each child starts its slide-in 0.2 of the animation duration after the previous one.
		LayoutAnimationController controller = new LayoutAnimationController(animation, 0.2f);
		puzzlePiecesContainer.setLayoutAnimation(controller);
	}

	/**
	 * Check if puzzle was completed. If so, puzzle image is shown at its original full form.
	 */
	private void checkAndFirePuzzleCompleted() {

		boolean completed = true;
		// The puzzle is complete only when no grid child is empty.
		for (int i = 0; i < puzzleGridView.getChildCount(); i++) {
			ImageCell startCell = (ImageCell) puzzleGridView.getChildAt(i);
			if (startCell.isEmpty()) {
				completed = false;
				break;
			}
		}
		if (completed) {
			puzzleCompleted();
			uiStateManager.fireAction(DragPuzzleAction.PUZZLE_COMPLETED);
		}
	}

	public void playPuzzleCompletedAnimation() {

		Context context = getContext();

		// Animation for popup window.
		Animation popUpAnimation = AnimationUtils.loadAnimation(context, R.anim.drag_puzzle_pop_up);

		// Create media player to play completion sound effect.
		mediaPlayer = MediaPlayer.create(context, R.raw.puzzle_popup_win);
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}

		// Startup puzzle without user interaction if not already started, as a fail safe
		this.postDelayed(startNextPuzzleRunnable, loadNewPuzzleTimeout);

		dragPuzzlePopupWinImage.setAnimation(popUpAnimation);
		dragPuzzlePopupWinImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Debug method to solve puzzle.
	 */
	private void debugSolvePuzzle() {
		// Clear puzzle pieces container
		puzzlePiecesContainer.removeAllViews();

		// Draw puzzle as it's completed
		puzzleCompleted();
		uiStateManager.fireAction(DragPuzzleAction.PUZZLE_COMPLETED);

	}

	/**
	 * Constructs a rectangle with drawing origin and limits of a puzzle piece/mask.
	 */
	private RectF getPuzzlePieceOffsetOnPuzzleImage(DragPuzzlePiece dragPuzzlePiece) {
		float pieceOriginX = (float) dragPuzzlePiece.getPieceColumnIndex() / numOfColumns * puzzleBitmapWidth;
		float pieceOriginY = (float) dragPuzzlePiece.getPieceRowIndex() / numOfRows * puzzleBitmapHeight;
		// Take account of piece scale factor
		float destinationLeft = pieceOriginX - dragPuzzlePiece.getMaskBaseRect().left * dragPuzzlePiece.getMaskScale();
		float destinationTop = pieceOriginY - dragPuzzlePiece.getMaskBaseRect().top * dragPuzzlePiece.getMaskScale();
		return new RectF(destinationLeft, destinationTop, destinationLeft + dragPuzzlePiece.getMaskWidth(), destinationTop + dragPuzzlePiece.getMaskHeight());
	}


	public boolean isAppPaused() {
		return appPaused;
	}

	public void setAppPaused(boolean appPaused) {
		// Resuming with a deferred restart clears the flag first. Otherwise restartPuzzle would
		// just defer again.
		if (this.appPaused && !appPaused && pendingPuzzleRestart) {
			this.appPaused = false;
			restartPuzzle();
			pendingPuzzleRestart = false;
			return;
		} else if (!this.appPaused && appPaused) {

			// Pausing stops the completion sound.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		}
		this.appPaused = appPaused;
	}


	public boolean isPuzzleSolved() {
		return puzzleCompleted;
	}

	public int getLoadNewPuzzleTimeout() {
		return loadNewPuzzleTimeout;
	}

	public void setLoadNewPuzzleTimeout(int loadNewPuzzleTimeout) {
		this.loadNewPuzzleTimeout = loadNewPuzzleTimeout;
	}

	public int getMaxNumOfVisiblePuzzlePiecesInContainer() {
		return maxNumOfVisiblePuzzlePiecesInContainer;
	}

	public void setMaxNumOfVisiblePuzzlePiecesInContainer(int maxNumOfVisiblePuzzlePiecesInContainer) {
		this.maxNumOfVisiblePuzzlePiecesInContainer = maxNumOfVisiblePuzzlePiecesInContainer;
	}

	public int getNumOfPuzzlePiecesCompleted() {
		return numOfPuzzlePiecesCompleted;
	}

	public void setNumOfPuzzlePiecesCompleted(int numOfPuzzlePiecesCompleted) {
		this.numOfPuzzlePiecesCompleted = numOfPuzzlePiecesCompleted;
	}


	public String getPathToPuzzleBitmap() {
		return pathToPuzzleBitmap;
	}

	public void setPathToPuzzleBitmap(String pathToPuzzleBitmap) {
		this.pathToPuzzleBitmap = pathToPuzzleBitmap;
	}
}
