package com.ixtenix.inventory.navidad.adapters.rtb.communication;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tells the auction server how each bid of a selection ended: the bid that was shown wins, every
 * other valid bid loses to the price that filled the unit. Each bid is reported once, to the event
 * tracking URL its payload names (bids without one are not reported).
 */
public class RtbNotificationHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger("navidad");

    public static final String OUTCOME_WIN = "win";
    public static final String OUTCOME_LOSS = "loss";

    /**
     * A single thread, so notifications are sent one at a time in the order they were queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * @param bids         the bids of the selection
     * @param winner       the bid that filled the unit, null when another adapter filled it or nothing did
     * @param fillingPrice the price (or score) that filled the unit, 0 when nothing did
     */
    public void notifyAuctionResult(List<RtbContext> bids, RtbContext winner, double fillingPrice) {
        if (bids == null) {
            return;
        }
        for (RtbContext bid : bids) {
            // Bids that carry an error are never reported, neither as a win nor as a loss.
            if (bid == null || bid.getError() != null) {
                continue;
            }
            // The winner is matched by identity, so it must be the same object as in the list; a
            // null winner makes every bid a loss.
            sendNotification(bid, bid == winner ? OUTCOME_WIN : OUTCOME_LOSS, fillingPrice);
        }
    }

    private void sendNotification(RtbContext bid, String outcome, double fillingPrice) {
        String trackingUrl = bid.getEventTrackingUrl();
        // Without a tracking URL nothing is sent for this bid.
        if (trackingUrl == null || trackingUrl.isEmpty()) {
            return;
        }
        // Example: price 1.5 and filling price 2.0 add outcome, bidder, price=1.5 and
        // clearingPrice=2.0 to the URL's query.
        Uri.Builder uri = Uri.parse(trackingUrl).buildUpon()
                .appendQueryParameter("outcome", outcome)
                .appendQueryParameter("bidder", bid.getBidderId())
                .appendQueryParameter("price", String.valueOf(bid.getPrice()))
                .appendQueryParameter("clearingPrice", String.valueOf(fillingPrice));
        Map<String, String> eventData = bid.getEventData();
        if (eventData != null) {
            for (Map.Entry<String, String> entry : eventData.entrySet()) {
                // Event data entries with a null value are left out of the query.
                if (entry.getValue() != null) {
                    uri.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        final String url = uri.build().toString();
        executor.execute(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // getResponseCode performs the GET request; the code is only logged and never
                // checked.
                LOGGER.debug("RTB {} notification - {}", outcome, connection.getResponseCode());
            } catch (IOException e) {
                LOGGER.warn("RTB {} notification failed", outcome, e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }
}
