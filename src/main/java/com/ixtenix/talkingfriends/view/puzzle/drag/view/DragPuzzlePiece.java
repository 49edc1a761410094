package com.ixtenix.talkingfriends.view.puzzle.drag.view;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.ixtenix.talkingfriends.view.puzzle.drag.model.DragPuzzleMaskAnchor;
import com.ixtenix.talkingfriends.view.puzzle.drag.model.DragPuzzleMaskAnchor.AnchorPlacement;
import com.ixtenix.talkingfriends.view.puzzle.drag.model.DragPuzzleMaskAnchor.AnchorType;

import java.util.LinkedList;

/** 
 * A draggable puzzle piece whose mask is built from edge anchors.
 */
public class DragPuzzlePiece extends ImageCell {

	/**
	 * Interface definition for a callback to be invoked when a drop action completed after the 
	 * <code>DragPuzzlePiece</code> has been dragged.
	 */
	public interface OnDropCompletedListener {
		
		/**
		 * Called when the drop operation of the <code>DragPuzzlePiece</code> has been completed.
		 * @param puzzlePiece the dragged puzzle piece.
		 * @param target the target of the drop operation.
		 * @param success whether the drop succeeded.
		 */
		public void onDropCompleted(DragPuzzlePiece puzzlePiece, View target, boolean success);
	}
	
	    
    //The column and row indexes of this piece in the puzzle grid.
    private int pieceColumnIndex;
    private int pieceRowIndex;
    
    //Used to draw the puzzle piece puzzle mask. 
    private float maskBaseSize;
    private float maskBaseWidth;
    private float maskBaseHeight;
    private float maskWidth;
    private float maskHeight;
    /**
     * Fraction applied to the mask size; 0.985 keeps the drawn mask slightly inside its base size.
     */
    private float maskScale = 0.985f;
    private float roundedEdgeRadius = 0;
    private final RectF maskBaseRect = new RectF();
    
    private float maskDrawWidth;
    private float maskDrawHeight;
    
    /**
     * With the default 0.33, a 90 base size gives an anchor diameter of 29.7.
     */
    private float anchorDiameterToBaseSizeRatio = 0.33f;
    private float inverseAnchorDiameterToAnchorDiameterRatio = 1f;
    private float anchorSideToBaseSideOffsetRatio = 0.9f;
    private float anchorDiameter;
    
    /**
     * Holds at most one anchor per placement after generatePuzzlePiece; getAnchor returns the
     * first match.
     */
    private LinkedList<DragPuzzleMaskAnchor> maskAnchors = new LinkedList<DragPuzzleMaskAnchor>();
    
    private OnDropCompletedListener onDropCompletedListener;
    

    public DragPuzzlePiece(Context context) {
        super(context);
    }

    public DragPuzzlePiece(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragPuzzlePiece(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Stores the grid position and mask size of this piece.
     * @param pieceColumn the column index of this piece in the grid.
     * @param pieceRow the row index of this piece in the grid.
     * @param maskBaseSize The width and height of this puzzle piece puzzle mask.
     */
    public void init(int pieceColumn, int pieceRow, float maskBaseSize) {
        pieceColumnIndex = pieceColumn;
        pieceRowIndex = pieceRow;
        
        this.maskBaseSize = maskBaseSize;
		maskBaseWidth = maskBaseSize;
		maskBaseHeight = maskBaseSize;
		
		maskDrawWidth = maskBaseSize;
		maskDrawHeight = maskBaseSize;
		
		// Derived once here; changing the ratio afterwards does not update anchorDiameter until
		// init runs again.
		anchorDiameter = maskBaseSize * anchorDiameterToBaseSizeRatio;
    }
    
    public void init(int pieceColumn, int pieceRow, float maskBaseWidth, float maskBaseHeight) {
        pieceColumnIndex = pieceColumn;
        pieceRowIndex = pieceRow;
        
        this.maskBaseWidth = maskBaseWidth;
		this.maskBaseHeight = maskBaseHeight;
		
		maskDrawWidth = maskBaseWidth;
		maskDrawHeight = maskBaseHeight;
		
		// A non-square piece sizes its anchors from the shorter side, e.g. 120 by 80 gives a base
		// of 80 and a diameter of 26.4 at the default ratio.
		maskBaseSize = Math.min(maskBaseWidth, maskBaseHeight);
		anchorDiameter = maskBaseSize * anchorDiameterToBaseSizeRatio;
    }
    
    /**
     * Generates an anchor for each edge of this puzzle piece. The top and left anchors are the 
     * inverse of the neighbouring pieces' bottom and right anchors, or none when there is no 
     * neighbour; the right and bottom anchors are chosen at random.
     * @param upperPiece The upper puzzle piece.
     * @param leftPiece The left puzzle piece.
     */
    public void generatePuzzlePiece(DragPuzzlePiece upperPiece, DragPuzzlePiece leftPiece) {
    	// Clearing first makes regeneration idempotent in count: always exactly four anchors
    	// afterwards. It throws NullPointerException after destroyView, which sets the list to
    	// null.
    	maskAnchors.clear();
    	
    	AnchorType anchorTypeExists = AnchorType.NONE;
    	
    	// The neighbour above must already be generated, otherwise getAnchorBottom returns null
    	// and this line throws. Taking the inverse of its bottom anchor makes the two edges
    	// interlock.
    	anchorTypeExists = upperPiece == null ? anchorTypeExists 
				: upperPiece.getAnchorBottom().getAnchorType().getInverseAnchor();
    	
        DragPuzzleMaskAnchor anchorPuzzleMask = 
        		new DragPuzzleMaskAnchor(AnchorPlacement.TOP, anchorTypeExists);
        maskAnchors.add(anchorPuzzleMask);
        
        anchorTypeExists = AnchorType.NONE;
        // Reset to NONE so a missing left neighbour is not given the top anchor's type.
        anchorTypeExists = leftPiece == null ? anchorTypeExists 
				: leftPiece.getAnchorRight().getAnchorType().getInverseAnchor();
        anchorPuzzleMask = new DragPuzzleMaskAnchor(AnchorPlacement.LEFT, anchorTypeExists);
        maskAnchors.add(anchorPuzzleMask);
        
        // Right and bottom edges are random; the pieces to the right and below derive their
        // matching edges from these, so generation must proceed row by row, left to right.
        anchorPuzzleMask = new DragPuzzleMaskAnchor(AnchorPlacement.RIGHT, AnchorType.getRandomInOutAnchor());
        maskAnchors.add(anchorPuzzleMask);
        
        anchorPuzzleMask = new DragPuzzleMaskAnchor(AnchorPlacement.BOTTOM, AnchorType.getRandomInOutAnchor());
        maskAnchors.add(anchorPuzzleMask);
    }
    
    /**
     * <p>This method will clear the anchors from the puzzle piece that act as "armatures" for 
     * generating the puzzle mask. 
     * Also, this method will set the image drawable of this <code>DragPuzzlePiece</code> to null.</p>
     */
    public void destroyView() {
    	// After this call, getAnchor and the getAnchor* methods throw NullPointerException, and
    	// getMaskAnchors returns null, until the list is replaced.
    	this.maskAnchors = null;

    	// nullify image cell content
    	Drawable drawableCell = getDrawable(); 
		// Detaching the callback stops the old drawable from holding a reference to this view.
		// Throws NullPointerException if no drawable is set.
		drawableCell.setCallback(null);
		setImageDrawable(null);
    }
   
    @Override
    public void onDropCompleted(View target, boolean success) {
    	// The listener is notified before the superclass handles the drop.
    	if (onDropCompletedListener != null) {
    		onDropCompletedListener.onDropCompleted(this, target, success);
    	}
    	
      super.onDropCompleted(target, success);
    }

    
    /**
     * Returns null when no anchor has the given placement, for example before generatePuzzlePiece
     * has run.
     */
    public DragPuzzleMaskAnchor getAnchor(AnchorPlacement anchorPlacement) {
    	for (DragPuzzleMaskAnchor anchor : maskAnchors) {
            if (anchor.getAnchorPlacement() == anchorPlacement) {
                return anchor;
            }
        }
    	
    	return null;
    }
    
    public DragPuzzleMaskAnchor getAnchorLeft() {
    	return getAnchor(AnchorPlacement.LEFT);
    }
    
    public DragPuzzleMaskAnchor getAnchorRight() {
    	return getAnchor(AnchorPlacement.RIGHT);
    }
    
    public DragPuzzleMaskAnchor getAnchorTop() {
    	return getAnchor(AnchorPlacement.TOP);
    }
    
    public DragPuzzleMaskAnchor getAnchorBottom() {
    	return getAnchor(AnchorPlacement.BOTTOM);
    }

	/**
	 * The live list is returned, so callers' changes affect this piece's mask.
	 */
	public LinkedList<DragPuzzleMaskAnchor> getMaskAnchors() {
		return maskAnchors;
	}

	public OnDropCompletedListener getOnDropCompletedListener() {
		return onDropCompletedListener;
	}

	public void setOnDropCompletedListener(OnDropCompletedListener onDropCompletedListener) {
		this.onDropCompletedListener = onDropCompletedListener;
	}

	public int getPieceColumnIndex() {
		return pieceColumnIndex;
	}

	public int getPieceRowIndex() {
		return pieceRowIndex;
	}

	public float getMaskBaseSize() {
		return maskBaseSize;
	}

	/**
	 * Only the stored base size changes; width, height, draw size and anchor diameter keep their
	 * values from init.
	 */
	public void setMaskBaseSize(float maskBaseSize) {
		this.maskBaseSize = maskBaseSize;
	}

	public float getAnchorDiameterToBaseSizeRatio() {
		return anchorDiameterToBaseSizeRatio;
	}

	public void setAnchorDiameterToBaseSizeRatio(float anchorDiameterToBaseSizeRatio) {
		this.anchorDiameterToBaseSizeRatio = anchorDiameterToBaseSizeRatio;
	}

	public float getInverseAnchorDiameterToAnchorDiameterRatio() {
		return inverseAnchorDiameterToAnchorDiameterRatio;
	}

	public void setInverseAnchorDiameterToAnchorDiameterRatio(
			float inverseAnchorDiameterToAnchorDiameterRatio) {
		this.inverseAnchorDiameterToAnchorDiameterRatio = inverseAnchorDiameterToAnchorDiameterRatio;
	}

	public float getAnchorSideToBaseSideOffsetRatio() {
		return anchorSideToBaseSideOffsetRatio;
	}

	public void setAnchorSideToBaseSideOffsetRatio(
			float anchorSideToBaseSideOffsetRatio) {
		this.anchorSideToBaseSideOffsetRatio = anchorSideToBaseSideOffsetRatio;
	}

	public float getAnchorDiameter() {
		return anchorDiameter;
	}

	/**
	 * Overrides the value derived in init; a later init recomputes it from the ratio.
	 */
	public void setAnchorDiameter(float anchorDiameter) {
		this.anchorDiameter = anchorDiameter;
	}

	public float getMaskBaseWidth() {
		return maskBaseWidth;
	}

	public void setMaskBaseWidth(float maskBaseWidth) {
		this.maskBaseWidth = maskBaseWidth;
	}

	public float getMaskBaseHeight() {
		return maskBaseHeight;
	}

	public void setMaskBaseHeight(float maskBaseHeight) {
		this.maskBaseHeight = maskBaseHeight;
	}

	public float getMaskScale() {
		return maskScale;
	}

	public void setMaskScale(float maskScale) {
		this.maskScale = maskScale;
	}

	/**
	 * The same mutable instance is returned every time, so callers may fill it in place.
	 */
	public RectF getMaskBaseRect() {
		return maskBaseRect;
	}

	public float getRoundedEdgeRadius() {
		return roundedEdgeRadius;
	}

	public void setRoundedEdgeRadius(float roundedEdgeRadius) {
		this.roundedEdgeRadius = roundedEdgeRadius;
	}

	public float getMaskWidth() {
		return maskWidth;
	}

	public void setMaskWidth(float maskWidth) {
		this.maskWidth = maskWidth;
	}

	public float getMaskHeight() {
		return maskHeight;
	}

	public void setMaskHeight(float maskHeight) {
		this.maskHeight = maskHeight;
	}

	public float getMaskDrawWidth() {
		return maskDrawWidth;
	}

	public void setMaskDrawWidth(float maskDrawWidth) {
		this.maskDrawWidth = maskDrawWidth;
	}

	public float getMaskDrawHeight() {
		return maskDrawHeight;
	}

	public void setMaskDrawHeight(float maskDrawHeight) {
		this.maskDrawHeight = maskDrawHeight;
	}
    
}
