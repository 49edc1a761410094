/*
 * Records the agreement screen's events into the jsonEvent object inherited from ReportEvent. Each
 * event gets its name and the current time in milliseconds, and is then handed to report under
 * this class's key.
 */
package com.bradedex.demand.agreement.event;

import org.json.JSONException;

/**
 * The agreement screen's events: shown, accepted, refused.
 */
public class AgreementReportEventImp extends ReportEvent {

    private static final String KEY = "AgreementReportEvent";

    AgreementReportEventImp() {
        super(KEY);
    }

    public void showAgreementView() {
        event("showAgreementView");
    }

    public void agreeAgreement() {
        event("agreeAgreement");
    }

    public void refusedToAgreement() {
        event("refusedToAgreement");
    }

    public void gameOver() {
        gameOver(KEY);
    }

    /**
     * A JSONException while filling in the fields is only printed, and the event is still reported
     * with whatever was put.
     */
    private void event(String name) {
        try {
            jsonEvent.put("event", name);
            jsonEvent.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        report(TAG, KEY);
    }
}
