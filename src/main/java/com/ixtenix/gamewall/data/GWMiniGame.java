package com.ixtenix.gamewall.data;

/** A mini game of the wall, opened by its id; an event game is drawn on the event plate. */
public class GWMiniGame extends GWBaseData {

    /**
     * Kept apart from appId: this id opens the mini game.
     */
    private final String id;
    private final boolean eventGame;

    public GWMiniGame(String id, String appId, String name, BadgeType badgeType, String unitTypeStr,
                      int rowIdx, int colIdx, boolean eventGame) {
        // Mini games carry no icon address, so iconUrl is always null here.
        super(ItemType.MINI_GAME, appId, name, null, badgeType, unitTypeStr, rowIdx, colIdx);
        this.id = id;
        this.eventGame = eventGame;
    }

    public String getId() {
        return id;
    }

    public boolean isEventGame() {
        return eventGame;
    }
}
