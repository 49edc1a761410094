/*
 * An unchanging value of four pixel insets that can be turned into a JSON object. It is compared
 * by value, so equal insets count as the same area.
 */
package com.ixtenix.funnetworks.ui.obstructions;

import org.json.JSONException;
import org.json.JSONObject;

/** The insets, in pixels, that keep content clear of display cut-outs and system bars. */
public class DisplaySafeArea {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public DisplaySafeArea(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    /** The insets as a JSON object with left, top, right and bottom. */
    public JSONObject createJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("left", left);
        json.put("top", top);
        json.put("right", right);
        json.put("bottom", bottom);
        return json;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DisplaySafeArea)) {
            return false;
        }
        DisplaySafeArea other = (DisplaySafeArea) o;
        // Two areas are equal when all four insets match.
        return left == other.left && top == other.top && right == other.right && bottom == other.bottom;
    }

    @Override
    public int hashCode() {
        // Combines the insets with the multiplier 31 in the same order that equals compares them,
        // so equal areas hash alike. For example, (1, 2, 3, 4) gives ((1*31 + 2)*31 + 3)*31 + 4 =
        // 31810.
        return ((left * 31 + top) * 31 + right) * 31 + bottom;
    }
}
