package com.ixtenix.talkingfriends.gui;

/**
 * Where a notify message's images come from.
 */
public class ImageScope {
}
