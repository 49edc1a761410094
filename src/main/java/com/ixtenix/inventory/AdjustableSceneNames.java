/*
 * Defines two constant strings that name a horizontal and a vertical scene.
 */
package com.ixtenix.inventory;

public class AdjustableSceneNames {
    public static final String SCENE_HORIZONTAL = "horizontal";
    public static final String SCENE_VERTICAL = "vertical";
}
