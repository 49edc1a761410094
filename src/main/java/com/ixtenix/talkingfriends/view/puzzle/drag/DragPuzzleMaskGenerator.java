/*
 * Builds the alpha mask of one puzzle piece as a new ARGB bitmap: a black body rectangle, scaled
 * and centred by the piece's mask scale inside padding on every side, plus a black circle for each
 * OUT side and an erased circle for each IN side. generateMask creates the bitmap and the canvas
 * field, draws the body, and passes each anchor to drawAnchor, which draws on that same field.
 * drawAnchor therefore works only inside generateMask, and calls on one generator must not
 * overlap. All sizes come from getters on the piece.
 */
package com.ixtenix.talkingfriends.view.puzzle.drag;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;

import com.ixtenix.talkingfriends.view.puzzle.drag.model.DragPuzzleMaskAnchor;
import com.ixtenix.talkingfriends.view.puzzle.drag.view.DragPuzzlePiece;

/**
 * Generator of puzzle piece mask.
 *
 */
public class DragPuzzleMaskGenerator {

    private Paint paintTransparent;
    private Paint paintBlack;
    private Canvas canvas;

    public DragPuzzleMaskGenerator() {
        init();
    }

    private void init() {
        paintBlack = new Paint();
        paintBlack.setColor(Color.BLACK);
        paintBlack.setAntiAlias(true);
        paintBlack.setFilterBitmap(true);

        paintTransparent = new Paint();
        paintTransparent.setColor(Color.TRANSPARENT);
        // SRC_OUT keeps source alpha times one minus destination alpha. With a fully transparent
        // source that is zero wherever it draws, so this paint cuts holes for IN anchors.
        paintTransparent.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        paintTransparent.setAntiAlias(true);
        paintTransparent.setFilterBitmap(true);
    }

    public Bitmap generateMask(DragPuzzlePiece dragPuzzlePiece) {
        final double width = dragPuzzlePiece.getMaskBaseWidth();
        final double height = dragPuzzlePiece.getMaskBaseHeight();

        double factor = dragPuzzlePiece.getMaskScale();
        // Room around the body for OUT knobs: anchor diameter 40, offset ratio 0.3 and scale 1
        // give 12 px, exactly how far drawAnchor lets an OUT circle reach past the edge.
        double padding = dragPuzzlePiece.getAnchorDiameter() *
                dragPuzzlePiece.getAnchorSideToBaseSideOffsetRatio() * factor;

        final RectF boundingRect = dragPuzzlePiece.getMaskBaseRect();
        // The rect is resized in place and shifted to stay centred in the unscaled base. With left
        // 0, width 100 and factor 0.8 it becomes 0..80, then 10..90, and 12 of padding makes it
        // 22..102, centred in the 124-pixel-wide bitmap.
        boundingRect.right = (float) (width * factor);
        boundingRect.bottom = (float) (height * factor);
        boundingRect.offset((float) ((1 - factor) * width / 2), (float) ((1 - factor) * height / 2));
        boundingRect.offset((float) padding, (float) padding);

        final Bitmap mask = Bitmap.createBitmap(
                (int) Math.ceil(width + 2 * padding),
                (int) Math.ceil(height + 2 * padding),
                Bitmap.Config.ARGB_8888
        );

        canvas = new Canvas(mask);

        // get coordinates of puzzle-piece bounding rect if 'none'-type anchors were extended;
        // they merge with mask only, while piece picture is cropped with original bounding rect -
        // basically this fixes puzzle pieces without anchors; non-anchored sides also get rounded
        // edge when required

        // if there is less than two 'none'-type piece sides, we do not need to create rounded
        // rectangle instead just drawing the base rectangle would be sufficient; this might happen
        // for pieces on the border of the puzzle where all edges but one will be none-anchored
        // (one piece has no edges with anchors - not interesting case)

            // calculation if mask needs to be rounded on four corners or not
            final RectF alteredRect = new RectF(boundingRect);
            // Each NONE side pushes the opposite edge of alteredRect outwards by the rect's
            // current size, so the rounded corners on that edge fall outside boundingRect and are
            // clipped off. With LEFT and TOP both NONE, only the top-left corner stays rounded.
            int noneTypeAnchorsCount = 0;

            for (DragPuzzleMaskAnchor anchor : dragPuzzlePiece.getMaskAnchors()) {
                if (anchor.getAnchorType() != DragPuzzleMaskAnchor.AnchorType.NONE)
                    continue;
                noneTypeAnchorsCount++;

                switch (anchor.getAnchorPlacement()) {
                    case LEFT:
                        alteredRect.right += alteredRect.width();
                        break;
                    case TOP:
                        alteredRect.bottom += alteredRect.height();
                        break;
                    case RIGHT:
                        alteredRect.left -= alteredRect.width();
                        break;
                    case BOTTOM:
                        alteredRect.top -= alteredRect.height();
                        break;
                }
            }

            if (noneTypeAnchorsCount > 1) {
                final Path path = new Path();
                path.addRoundRect(alteredRect, dragPuzzlePiece.getRoundedEdgeRadius(),
                        dragPuzzlePiece.getRoundedEdgeRadius(), Path.Direction.CW);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // from API 28 the clipping is undone with save/restore instead of Region.Op
                    canvas.save();
                    canvas.clipPath(path);
                    canvas.clipRect(boundingRect);
                    canvas.drawRect(boundingRect, paintBlack);
                    canvas.clipRect(0, 0, mask.getWidth(), mask.getHeight());
                    canvas.restore();
                } else {
                    // REPLACE sets the clip to the path whatever it was before. The final REPLACE
                    // resets it to the whole bitmap, so anchors drawn afterwards are not confined
                    // to the body.
                    canvas.clipPath(path, Region.Op.REPLACE);
                    canvas.clipRect(boundingRect, Region.Op.INTERSECT);
                    canvas.drawRect(boundingRect, paintBlack);
                    canvas.clipRect(0f, 0f, mask.getWidth(), mask.getHeight(), Region.Op.REPLACE);
                }

            } else {
                // otherwise just draw rectangle of base mask-shape (without any anchors)
                canvas.drawRect(boundingRect, paintBlack);
            }


        // anchors
        for (DragPuzzleMaskAnchor anchor : dragPuzzlePiece.getMaskAnchors()) {
            // Anchors come after the body because IN circles erase body pixels; drawn first, their
            // holes would be painted over.
            drawAnchor(dragPuzzlePiece, anchor, boundingRect);
        }

        canvas = null;

        return mask;
    }

    /**
     * Draws one circle centred on the middle of the given side and does nothing for NONE. basePos
     * is that side's coordinate on boundingRect, stripPos the centre along it, and baseDim the
     * unscaled base size on the same axis, used only for IN.
     */
    private void drawAnchor(DragPuzzlePiece dragPuzzlePiece,
                            DragPuzzleMaskAnchor anchor,
                            RectF boundingRect) {
        float maskScale = dragPuzzlePiece.getMaskScale();
        float baseWidth = dragPuzzlePiece.getMaskBaseWidth();
        float baseHeight = dragPuzzlePiece.getMaskBaseHeight();

        if (anchor.getAnchorType() != DragPuzzleMaskAnchor.AnchorType.NONE) {
            double basePos = 0;
            double targetPos = 0;
            double stripPos = 0;
            double baseDim = 0;
            switch (anchor.getAnchorPlacement()) {
                case LEFT:
                    basePos = boundingRect.left;
                    stripPos = boundingRect.centerY();
                    baseDim = baseWidth;
                    break;
                case TOP:
                    basePos = boundingRect.top;
                    stripPos = boundingRect.centerX();
                    baseDim = baseHeight;
                    break;
                case RIGHT:
                    basePos = boundingRect.right;
                    stripPos = boundingRect.centerY();
                    baseDim = baseWidth;
                    break;
                case BOTTOM:
                    basePos = boundingRect.bottom;
                    stripPos = boundingRect.centerX();
                    baseDim = baseHeight;
                    break;
            }

            float anchorSideToBaseSideOffsetRatio =
                    dragPuzzlePiece.getAnchorSideToBaseSideOffsetRatio();
            float inverseAnchorDiameterToAnchorDiameterRatio =
                    dragPuzzlePiece.getInverseAnchorDiameterToAnchorDiameterRatio();
            double anchorDiameter = dragPuzzlePiece.getAnchorDiameter();


            // +1 points inwards from LEFT and TOP and -1 inwards from RIGHT and BOTTOM, so one
            // formula serves every side.
            int directionMultiplier;
            switch (anchor.getAnchorPlacement()) {
                case TOP:
                case LEFT:
                    directionMultiplier = 1;
                    break;
                default:
                    directionMultiplier = -1;
                    break;
            }

            double targetDiameter;
            Paint paintUsed;
            switch (anchor.getAnchorType()) {
                case OUT:
                    // OUT: the diameter is the anchor diameter times scale cubed, and the centre
                    // sits (0.5 - ratio) × diameter inside the edge, so the circle sticks out by
                    // ratio × diameter. Diameter 40, ratio 0.3 and scale 1 put the centre 8 inside
                    // and the knob 12 beyond the edge.
                    targetDiameter = anchorDiameter * maskScale * maskScale * maskScale;
                    targetPos = basePos +
                            directionMultiplier * ((0.5f - anchorSideToBaseSideOffsetRatio) * targetDiameter);
                    paintUsed = paintBlack;
                    break;

                case IN:
                    targetDiameter = anchorDiameter * maskScale * maskScale * maskScale;
                    // IN moves the centre outwards instead, by the same amount plus baseDim × (1 -
                    // scale). With scale 1 and the numbers above, it sits 8 outside the edge.
                    targetPos = basePos - directionMultiplier * (targetDiameter * (0.5f -
                            anchorSideToBaseSideOffsetRatio) + baseDim * (1 - maskScale));
                    double inverseScaledRatio = inverseAnchorDiameterToAnchorDiameterRatio / maskScale;
                    // The scale cubes cancel back to the plain anchor diameter, which is then
                    // multiplied by (inverse ratio / scale) cubed. With both equal to 1 the
                    // diameter stays 40 and the hole reaches 12 inside the edge, mirroring an OUT
                    // knob.
                    targetDiameter = targetDiameter / maskScale / maskScale / maskScale
                            * inverseScaledRatio * inverseScaledRatio * inverseScaledRatio;
                    paintUsed = paintTransparent;
                    break;

                default:
                    throw new RuntimeException("Unhandled AnchorType: " + anchor.getAnchorType());
            }

            switch (anchor.getAnchorPlacement()) {
                case LEFT:
                case RIGHT:
                    canvas.drawCircle((float) targetPos, (float) stripPos, (float) (targetDiameter / 2), paintUsed);
                    break;
                case TOP:
                case BOTTOM:
                    canvas.drawCircle((float) stripPos, (float) targetPos, (float) (targetDiameter / 2), paintUsed);
                    break;
            }
        }
    }
}
