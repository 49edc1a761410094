package com.ixtenix.talkingfriends.gui;

/** An activity that draws the game's background behind its content and can hide it. */
public interface ActivityWithBackground {

    void setBackgroundVisible(boolean isBackgroundVisible);

    boolean isBackgroundVisible();
}
