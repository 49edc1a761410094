package com.ixtenix.gamelogic;

/**
 * The action codes a game fires on the StateManager are held by a class of its own implementing
 * this; the game's actions are positive, the negative ones are the framework's.
 */
public interface Actions {
}
