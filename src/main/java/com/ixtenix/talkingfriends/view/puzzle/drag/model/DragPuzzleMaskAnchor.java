package com.ixtenix.talkingfriends.view.puzzle.drag.model;

import java.util.Random;

/**
 * The shape of one edge of a puzzle piece: a knob sticking out, a hole going in, or a flat edge.
 */
public class DragPuzzleMaskAnchor {

    /**
     * Where an anchor sits on the piece; the placement is fixed once the anchor is made.
     */
    public enum AnchorPlacement {
        TOP, LEFT, RIGHT, BOTTOM
    }

    public enum AnchorType {
        NONE, IN, OUT;

        /**
         * One generator shared by every call to getRandomInOutAnchor; NONE is never drawn from it.
         */
        private static final Random RANDOM = new Random();

        /**
         * The edge shape a neighbour needs to fit this one: a knob fits a hole and a flat edge a
         * flat edge.
         */
        public AnchorType getInverseAnchor() {
            switch (this) {
                case IN:
                    return OUT;
                case OUT:
                    return IN;
                default:
                    return NONE;
            }
        }

        /**
         * IN or OUT with even odds.
         */
        public static AnchorType getRandomInOutAnchor() {
            return RANDOM.nextBoolean() ? IN : OUT;
        }
    }

    private final AnchorPlacement anchorPlacement;
    /**
     * Only the type can change after construction, through setAnchorType.
     */
    private AnchorType anchorType;

    public DragPuzzleMaskAnchor(AnchorPlacement anchorPlacement, AnchorType anchorType) {
        this.anchorPlacement = anchorPlacement;
        this.anchorType = anchorType;
    }

    public AnchorPlacement getAnchorPlacement() {
        return anchorPlacement;
    }

    public AnchorType getAnchorType() {
        return anchorType;
    }

    public void setAnchorType(AnchorType anchorType) {
        this.anchorType = anchorType;
    }
}
