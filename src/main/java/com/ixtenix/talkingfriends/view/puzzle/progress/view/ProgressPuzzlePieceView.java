/*
 * Renders puzzle-based progress in an ImageView and reports taps on puzzle cells. Callers supply a
 * grid of pieces (which sets cell and mask sizes), a picture, a grid of active flags of matching
 * shape, and overlay and frame resource ids. They then call init to attach touch handling, and
 * drawPuzzlePieces or drawWholePuzzle to render. drawPuzzlePieces shows the picture only through
 * the masks of the active pieces, under the overlay; drawWholePuzzle shows the full picture with
 * rounded corners inside the frame. A tap is mapped to a cell by dividing by the piece size and
 * passed with the active grid to the click callback; in debug mode, multi-finger releases switch
 * between views.
 */
package com.ixtenix.talkingfriends.view.puzzle.progress.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.UnscaledBitmapLoader;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.gui.RoundedBitmapDrawable;
import com.ixtenix.talkingfriends.view.puzzle.R;
import com.ixtenix.talkingfriends.view.puzzle.progress.model.ProgressPuzzlePiece;

public class ProgressPuzzlePieceView extends ImageView {

	/**
	 * Receives the tapped cell as column x and row y, plus the view's own active array; the debug
	 * listener redraws the pieces after the call, so changes the receiver makes to that array show
	 * at once.
	 */
	public interface OnPuzzlePieceClick {
		public void onPuzzlePieceClick(int x, int y, boolean[][] activePieces);
	}

	private ProgressPuzzlePiece[][] puzzlePieces;
	private boolean[][] activePieces;
	private OnPuzzlePieceClick onPuzzlePieceClick;
	/**
	 * Pixel size of one grid cell, set in setPuzzlePieces; touch coordinates are divided by these
	 * to find the cell.
	 */
	private int puzzlePieceWidth;
	private int puzzlePieceHeight;
	private float cornerRadiusInPercent;
    private int puzzleOverlayRID = -1;
    private int puzzleFrameRID = -1;
	private Bitmap puzzlePicture;
	/**
	 * Full grid size: cell size times the column count of row 0 and times the row count; it sizes
	 * the mask bitmap and the centered rectangle in drawWholePuzzle.
	 */
	private int puzzleMaskWidth;
	private int puzzleMaskHeight;

	/**
	 * Toggled only by multi-finger releases in the debug listener; debugDrawOverlay is read only
	 * while the application is in debug mode.
	 */
	private boolean debugWholePuzzle = false;
	private boolean debugDrawOverlay = true;
	
	
	public ProgressPuzzlePieceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ProgressPuzzlePieceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressPuzzlePieceView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// With base and pbase of 1 the fraction comes back unscaled, e.g. a 10% resource gives
		// 0.1, which drawWholePuzzle multiplies by the smaller grid side.
		cornerRadiusInPercent = getResources().getFraction(R.fraction.puzzle_corner_radius_in_smallest_width_percent, 1, 1);

		// Outside the layout editor init is not called here, so the owner must call it to get any
		// touch handling.
		if (isInEditMode()) {
			init();
		}
	}

	/**
	 * Attaches one of two touch listeners depending on the application's debug mode; a later call
	 * replaces the earlier listener.
	 */
	public void init() {

		if (TalkingFriendsApplication.isInDebugMode()) {
			setOnTouchListener((view, event) -> {

                Logger.debug("O7PuzzleView: onTouch(): action = " + event.getAction());

				boolean result = false;
				// Only a release maps to a cell, and only while the whole-puzzle view is off and
				// an active grid exists; e.g. with 100 px cells, x=250 gives column 2.
				if (!debugWholePuzzle && event.getAction() == MotionEvent.ACTION_UP && activePieces != null) {
                    Logger.verbose("O7PuzzleView: onTouch(): event.getX() = " + event.getX() + ", event.getY() = " + event.getY());
					int x = (int)(event.getX() / puzzlePieceWidth);
					int y = (int)(event.getY() / puzzlePieceHeight);
					Logger.verbose("O7PuzzleView: onTouch(): x = " + x + ", y = " + y);
					
					// event outside activePieces check 
					if (y < 0) return true;
					// Together with the y check above, an out-of-grid tap returns true and skips
					// both the callback and the redraw; x is checked against the tapped row's own
					// length.
					if (y >= activePieces.length) return true;
					if (x < 0) return true;
					if (x >= activePieces[y].length) return true;

					if (onPuzzlePieceClick != null) {
						onPuzzlePieceClick.onPuzzlePieceClick(x, y, activePieces);
						
						// redraw all puzzle pieces
						drawPuzzlePieces();
					}
				} else if (event.getAction() == MotionEvent.ACTION_POINTER_UP) {
					// getAction() is compared unmasked, so this branch matches only when pointer
					// index 0 lifts; the ACTION_POINTER_2_UP branch below matches pointer index 1.
					debugDrawOverlay = !debugDrawOverlay;

					Logger.debug("O7PuzzleView: onTouch(): debugDrawOverlay = " + debugDrawOverlay);
				} else if (event.getAction() == MotionEvent.ACTION_POINTER_2_UP) {
					debugWholePuzzle = !debugWholePuzzle;

					Logger.debug("O7PuzzleView: onTouch(): debugWholePuzzle = " + debugWholePuzzle);
				} else {
					// ACTION_DOWN and moves land here and return true, so the gesture keeps coming
					// to this listener; the handled branches above return false.
					result = true;
				}
				
				// Every event that reaches this point redraws, moves included, using whichever
				// view the toggle currently selects.
				if (debugWholePuzzle) {
					// redraw whole puzzle
					drawWholePuzzle();
				} else {
					// redraw all puzzle pieces
					drawPuzzlePieces();
				}

				return result;
			});
		} else {
			setOnTouchListener((view, event) -> {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					int x = (int) (event.getX() / puzzlePieceWidth);
					int y = (int) (event.getY() / puzzlePieceHeight);

					// event outside activePieces check
					if (activePieces == null) {
						if (onPuzzlePieceClick != null) {
							onPuzzlePieceClick.onPuzzlePieceClick(x, y, activePieces);
						}
						return false;
					}

					// Releases outside the grid return false without calling back.
					if (y < 0) {
						return false;
					}
					if (y >= activePieces.length) {
						return false;
					}
					if (x < 0) {
						return false;
					}
					if (x >= activePieces[y].length) {
						return false;
					}

					if (onPuzzlePieceClick != null) {
						onPuzzlePieceClick.onPuzzlePieceClick(x, y, activePieces);
					}
				} else {
					// Returning true for ACTION_DOWN and moves keeps later events, including the
					// release, coming to this listener.
					return true;
				}

				return true;
			});
		}
	}

	/**
	 * Drops the picture and both grids, after which createPuzzleBitmap takes its overlay-only
	 * branch until they are set again; the picture is not recycled here.
	 */
	public void destroyView() {
		puzzlePicture = null;
		puzzlePieces = null;
		activePieces = null;
	}

	/**
	 * Clears the current drawable, then builds a new bitmap on every call; nothing is cached
	 * between calls.
	 */
	public void drawPuzzlePieces() {
		setImageDrawable(null);
		setImageDrawable(new BitmapDrawable(getResources(), createPuzzleBitmap()));
	}

	/**
	 * Builds the progress bitmap: the puzzle picture cut out by the masks of the active pieces, centered on a
	 * bitmap of the overlay's size, with the overlay drawn on top. Returns the bare overlay when there is no
	 * picture or no active piece.
	 */
	public Bitmap createPuzzleBitmap() {

		// Without a usable picture or active pieces only the overlay is shown.
		if (puzzlePicture == null || activePieces == null || puzzlePicture.getWidth() == 0 || puzzlePicture.getHeight() == 0) {
			return BitmapFactory.decodeResource(getResources(), puzzleOverlayRID, UnscaledBitmapLoader.getStandardOptions());
		}

		// Null means no flag is set, which also falls back to the bare overlay.
		Bitmap maskRef = createPuzzleMaskBitmap(activePieces);
		if (maskRef == null) {
			return BitmapFactory.decodeResource(getResources(), puzzleOverlayRID, UnscaledBitmapLoader.getStandardOptions());
		}

		// The crop target is the mask bitmap itself. SRC_IN keeps picture pixels only where the
		// mask is opaque, using the mask's alpha, so the masks turn into picture-filled pieces.
		Bitmap cropShapeRef = maskRef;
		Canvas cropShapeCanvasRef = new Canvas(cropShapeRef);
        Paint cropShapeMaskPaint = new Paint();
        cropShapeMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        cropShapeMaskPaint.setFilterBitmap(true);

		
		// The picture is fitted over the whole mask grid, so each piece shows its own region of
		// one image.
		Matrix scaleMatrix = Util.getScaleTypeMatrix(puzzlePicture, maskRef, ScaleType.FIT_CENTER);
		cropShapeCanvasRef.drawBitmap(puzzlePicture, scaleMatrix, cropShapeMaskPaint);
		
		// resize puzzle (cropShapeRef) to overlay size 
		BitmapFactory.Options sizeOptions = UnscaledBitmapLoader.getBitmapSize(getResources(), puzzleOverlayRID);
		// Sized to the overlay resource, so the overlay drawn at 0,0 below covers the result
		// exactly.
		Bitmap puzzleRef = Bitmap.createBitmap(sizeOptions.outWidth, sizeOptions.outHeight, Bitmap.Config.ARGB_8888);
		Canvas puzzleRefCanvas = new Canvas(puzzleRef);
		scaleMatrix = Util.getScaleTypeMatrix(maskRef, puzzleRef, ScaleType.CENTER);
		// maskRef may only be recycled after this draw has copied it into puzzleRef.
		puzzleRefCanvas.drawBitmap(maskRef, scaleMatrix, null);
		// maskRef is no longer needed
		maskRef.recycle();
		
		
		// draw overlay
		if (!TalkingFriendsApplication.isInDebugMode() || debugDrawOverlay) {
			// Release builds always draw the overlay; debug mode draws it only while
			// debugDrawOverlay is on.
			Bitmap overlayBitmap = BitmapFactory.decodeResource(getResources(), puzzleOverlayRID, UnscaledBitmapLoader.getStandardOptions());
			puzzleRefCanvas.drawBitmap(overlayBitmap, 0, 0, null);
		}

		return puzzleRef;
	}

    /**
     * Returns a mask bitmap made of the masks of all active pieces, or null when no piece is active.
     */
    private Bitmap createPuzzleMaskBitmap(boolean[][] activePieces) {
        // The break leaves only the inner loop, which is enough because empty only ever changes
        // from true to false.
        boolean empty = true;

        // peruse mask trough activePieces matrix and see if it is empty. If its empty don't draw it
        for (boolean[] activePiece : activePieces) {
            for (boolean aActivePiece : activePiece) {
                if (aActivePiece) {
                    empty = false;
                    break;
                }
            }
        }

        if (empty) return null;

        // Sized from setPuzzlePieces, so that must run first. The loop walks puzzlePieces and
        // indexes activePieces with the same i and j, so activePieces needs at least those
        // dimensions.
        Bitmap puzzleRef = Bitmap.createBitmap(puzzleMaskWidth, puzzleMaskHeight, Bitmap.Config.ARGB_8888);
        Canvas puzzleRefCanvas = new Canvas(puzzleRef);

        for (int i = 0; i < puzzlePieces.length; i++) {
            for (int j = 0; j < puzzlePieces[i].length; j++) {

                ProgressPuzzlePiece progressPuzzlePiece = puzzlePieces[i][j];

                if (!activePieces[i][j]) continue;

                BitmapFactory.Options opts = UnscaledBitmapLoader.getStandardOptions();
                // ARGB_8888 keeps each mask's alpha, which the SRC_IN step in createPuzzleBitmap
                // depends on.
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

                int resourceID = progressPuzzlePiece.getPieceMaskRID();
                // Each mask is drawn at its cell origin minus its offsets, so tabs reaching past
                // the cell overlap neighbours; e.g. column 2 with 100 px cells and a left offset
                // of 20 draws at x=180.
                puzzleRefCanvas.drawBitmap(BitmapFactory.decodeResource(
                        getResources(), resourceID, opts),
                        puzzlePieceWidth * j - progressPuzzlePiece.getMaskOffsetLeft(), puzzlePieceHeight * i
                                - progressPuzzlePiece.getMaskOffsetTop(),
                        null);
            }
        }
        return puzzleRef;
    }

	public void drawWholePuzzle() {
		setImageDrawable(null);

		// puzzle with frame
		BitmapFactory.Options sizeOptions = UnscaledBitmapLoader.getBitmapSize(getResources(), puzzleFrameRID);
        
        // A negative frame id, or a frame with no size, falls back to the rounded picture alone.
        if (puzzleFrameRID < 0 || sizeOptions.outWidth <= 0 || sizeOptions.outHeight <= 0) {
        	RoundedBitmapDrawable rbd = new RoundedBitmapDrawable(getResources(), puzzlePicture);
        	rbd.setCornerRadiusInSWPercent(cornerRadiusInPercent);
			setImageDrawable(rbd);
        } else {
            Logger.verbose("sizeOptions.outWidth = " + sizeOptions.outWidth + ", sizeOptions.outHeight = " + sizeOptions.outHeight);
            Logger.verbose("puzzleWidth = " + puzzleMaskWidth + ", puzzleHeight = " + puzzleMaskHeight);
    		// create bitmap
    		Bitmap puzzleRef = Bitmap.createBitmap(sizeOptions.outWidth, sizeOptions.outHeight, Bitmap.Config.ARGB_8888);
    		Canvas puzzleRefCanvas = new Canvas(puzzleRef);
    		
    		// get left offset to center rect
    		float leftOffset = (puzzleRef.getWidth() - puzzleMaskWidth) / 2f;
    		// Together with leftOffset this centers the grid-sized rect in the frame bitmap; e.g.
    		// a 700x500 frame and a 600x400 grid give offsets of 50 and 50.
    		float topOffset = (puzzleRef.getHeight() - puzzleMaskHeight) / 2f;
    		
    		// The radius is the percentage of the smaller grid side, halved: 400 px with 0.1 gives
    		// 20 px.
    		float corners = Math.min(puzzleMaskWidth, puzzleMaskHeight) * cornerRadiusInPercent / 2f;
    		
    		// draw puzzle image
    		RectF rect = new RectF();
    		rect.right = puzzleMaskWidth;
    		rect.bottom = puzzleMaskHeight;
    		rect.offset(leftOffset, topOffset);
    		
            final Paint maskRoundedCornerPaint = new Paint();
            // Only this shape's alpha matters: the SRC_IN paint below replaces the red with the
            // picture inside the rounded rect.
            maskRoundedCornerPaint.setColor(0xffff0000);

            puzzleRefCanvas.drawRoundRect(rect, corners, corners, maskRoundedCornerPaint);

            Paint cropShapeMaskPaint = new Paint();
            cropShapeMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    		
    		// draw puzzle picture
    		puzzleRefCanvas.drawBitmap(puzzlePicture, null, rect, cropShapeMaskPaint);
    		
    		// draw puzzle frame
    		puzzleRefCanvas.drawBitmap(BitmapFactory.decodeResource(getResources(), puzzleFrameRID, UnscaledBitmapLoader.getStandardOptions()), 0, 0, null);
    		
    		setImageBitmap(puzzleRef);
        }
	}
	
	public Bitmap getPuzzlePicture() {
		return puzzlePicture;
	}

	public ProgressPuzzlePiece[][] getPuzzlePieces() {
		return puzzlePieces;
	}

	/**
	 * Every cell takes the mask size of the piece at row 2, column 0, so the grid needs at least
	 * three rows with a non-empty third row. The column count comes from row 0; e.g. 3 rows of 4
	 * pieces with 100x80 masks give a 400x240 grid.
	 */
	public void setPuzzlePieces(ProgressPuzzlePiece[][] puzzlePieces) {
		this.puzzlePieces = puzzlePieces;
		
		this.puzzlePieceWidth = (int) puzzlePieces[2][0].getMaskWidth();
		this.puzzlePieceHeight = (int) puzzlePieces[2][0].getMaskHeight();
		puzzleMaskWidth = puzzlePieceWidth * puzzlePieces[0].length;
		puzzleMaskHeight = puzzlePieceHeight * puzzlePieces.length;
	}

	public boolean[][] getActivePieces() {
		return activePieces;
	}

	/**
	 * Kept by reference; the click callback receives this same array.
	 */
	public void setActivePieces(boolean[][] activePieces) {
		this.activePieces = activePieces;
	}

	public void setPuzzlePicture(Bitmap puzzlePicture) {
		this.puzzlePicture = puzzlePicture;
	}

	public OnPuzzlePieceClick getOnPuzzlePieceClick() {
		return onPuzzlePieceClick;
	}

	public void setOnPuzzlePieceClick(OnPuzzlePieceClick onPuzzlePieceClick) {
		this.onPuzzlePieceClick = onPuzzlePieceClick;
	}

	public float getCornerRadiusInPercent() {
		return cornerRadiusInPercent;
	}

	public void setCornerRadiusInPercent(float cornerRadiusInPercent) {
		this.cornerRadiusInPercent = cornerRadiusInPercent;
	}

	public int getPuzzleOverlayRID() {
		return puzzleOverlayRID;
	}

	/**
	 * Every branch of createPuzzleBitmap decodes this resource, so it must be set before pieces
	 * are drawn.
	 */
	public void setPuzzleOverlayRID(int progressOverlayRID) {
		this.puzzleOverlayRID = progressOverlayRID;
	}

	public int getPuzzleFrameRID() {
		return puzzleFrameRID;
	}

	/**
	 * A negative id sends drawWholePuzzle to its rounded-picture branch with no frame.
	 */
	public void setPuzzleFrameRID(int puzzleFrameRID) {
		this.puzzleFrameRID = puzzleFrameRID;
	}

	public int getPuzzleMaskWidth() {
		return puzzleMaskWidth;
	}

	public int getPuzzleMaskHeight() {
		return puzzleMaskHeight;
	}
}
