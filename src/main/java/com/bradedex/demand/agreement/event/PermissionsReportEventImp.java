/*
 * Records permission requests into the jsonEvent object inherited from ReportEvent. Each event
 * gets its name, the permission it concerns and the current time in milliseconds, and is then
 * handed to report under this class's key.
 */
package com.bradedex.demand.agreement.event;

import org.json.JSONException;

/**
 * The permission requests' events: asked, granted, refused, one permission each.
 */
public class PermissionsReportEventImp extends ReportEvent {

    private static final String KEY = "PermissionsReportEvent";

    PermissionsReportEventImp() {
        super(KEY);
    }

    public void applyForPermissions(String permission) {
        event("applyForPermissions", permission);
    }

    public void agreePermissions(String permission) {
        event("agreePermissions", permission);
    }

    public void refusedToPermissions(String permission) {
        event("refusedToPermissions", permission);
    }

    public void gameOver() {
        gameOver(KEY);
    }

    /**
     * The "permission" field is overwritten on every call, so each report carries only the latest
     * permission. A JSONException is printed and the event is still reported.
     */
    private void event(String name, String permission) {
        try {
            jsonEvent.put("event", name);
            jsonEvent.put("permission", permission);
            jsonEvent.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        report(TAG, KEY);
    }
}
