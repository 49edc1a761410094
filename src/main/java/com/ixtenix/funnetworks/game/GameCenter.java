package com.ixtenix.funnetworks.game;

/** A store's game service (sign-in, achievements) as the game's settings hand it out. */
public interface GameCenter {
}
