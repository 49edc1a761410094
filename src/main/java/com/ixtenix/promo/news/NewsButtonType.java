package com.ixtenix.promo.news;

/**
 * Look of the button on a news creative, as named by the "bTy" label of its config.
 */
public enum NewsButtonType {
    /**
     * The config names these values, so renaming one changes which configs match it.
     */
    SKY,
    BLUE,
    BLUE_WHITE,
    BLUE_GRADIENT,
    BLUE_RED,
    DEEP_BLUE,
    DARK_BLUE,
    NAVY_BLUE,
    PINK,
    PINK_WHITE,
    LILA,
    VIOLET,
    VIOLET_WHITE,
    RED,
    LIGHT_RED,
    BORDEAUX,
    WINE,
    YELLOW,
    GOLD,
    WHITE,
    WHITE_RED,
    WHITE_BLACK,
    GREY,
    ORANGE,
    GREEN,
    TOM_GREEN,
    BLACK,
    NO_BUTTON
}
