/*
 * Names the two positions a banner can take: top or bottom.
 */
package com.ixtenix.talkingfriends.gui

enum class BannerLocation {
    TOP,
    BOTTOM
}
