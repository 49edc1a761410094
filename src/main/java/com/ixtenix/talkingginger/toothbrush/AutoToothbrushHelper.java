package com.ixtenix.talkingginger.toothbrush;

/**
 * Where the toothbrush is in the mouth. A move towards a side goes to that side; a move back from a
 * side, the opposite way, returns to the middle.
 */
public class AutoToothbrushHelper {

    public enum ToothbrushPosition {LEFT, RIGHT, ABOVE, BELOW, MIDDLE}

    /**
     * The brush starts in the middle.
     */
    private ToothbrushPosition position = ToothbrushPosition.MIDDLE;

    private final java.util.Random random = new java.util.Random();

    /**
     * The next move of the brush when it brushes by itself: from the middle towards any side, from
     * a side back to the middle (the move opposite that side).
     */
    public int createNextToothbrushMoveAction() {
        // From a side the move is always the opposite one, which changePosition turns into MIDDLE.
        // LEFT gives 105, and 105 from LEFT gives MIDDLE.
        switch (position) {
            case LEFT:
                return 105;
            case RIGHT:
                return 104;
            case ABOVE:
                return 107;
            case BELOW:
                return 106;
            default:
                // nextInt(4) is 0 to 3, so any of the moves 104 to 107.
                return 104 + random.nextInt(4);
        }
    }

    /** How long until the next move: 300 to 700 ms, so the strokes don't keep one beat. */
    public long createNextAutoToothbrushDurationMs() {
        // nextInt(401) is 0 to 400, so the result is 300 to 700 ms, both ends included.
        return 300 + random.nextInt(401);
    }

    public void setPosition(ToothbrushPosition position) {
        this.position = position;
    }

    /**
     * @param action one of the move actions 104 (left), 105 (right), 106 (up) and 107 (down)
     * @return the position after the move; any other action leaves it where it was
     */
    public ToothbrushPosition changePosition(int action) {
        ToothbrushPosition target;
        ToothbrushPosition opposite;
        switch (action) {
            case 104:
                target = ToothbrushPosition.LEFT;
                opposite = ToothbrushPosition.RIGHT;
                break;
            case 105:
                target = ToothbrushPosition.RIGHT;
                opposite = ToothbrushPosition.LEFT;
                break;
            case 106:
                target = ToothbrushPosition.ABOVE;
                opposite = ToothbrushPosition.BELOW;
                break;
            case 107:
                target = ToothbrushPosition.BELOW;
                opposite = ToothbrushPosition.ABOVE;
                break;
            default:
                return position;
        }
        // Only the move opposite the current side returns to the middle. From LEFT, 104 stays
        // LEFT, and from ABOVE, 104 goes straight to LEFT.
        position = position == opposite ? ToothbrushPosition.MIDDLE : target;
        return position;
    }
}
