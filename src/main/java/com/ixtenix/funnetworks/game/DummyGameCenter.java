package com.ixtenix.funnetworks.game;

/** The game center of builds that have no game service. */
public class DummyGameCenter implements GameCenter {
}
