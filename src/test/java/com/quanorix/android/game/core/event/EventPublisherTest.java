/*
 * Creates a receiver whose annotated methods subscribe to event numbers, publishes 4, 6 and 7,
 * then detaches it and publishes again. No register call is made, so creating the receiver is what
 * subscribes it.
 */
package com.quanorix.android.game.core.event;

import com.quanorix.android.game.sdk.event.JKCssSDKEventReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The customer service's screens switch pages through published events (JKMainActivity: 4, 5). */
@RunWith(RobolectricTestRunner.class)
public class EventPublisherTest {

    @Test
    public void aPublishedEventReachesItsSubscribersUntilTheReceiverIsDetached() {
        List<String> calls = new ArrayList<>();
        JKCssSDKEventReceiver receiver = new JKCssSDKEventReceiver() {
            @BradeDexEventSubscribe(event = 4)
            void jumpCreateTicketPage() {
                calls.add("ticket");
            }

            // One method can list several events; publishing 6 reaches it.
            @BradeDexEventSubscribe(event = {5, 6})
            void jumpMineTicketPage() {
                calls.add("mine");
            }
        };
        EventPublisher.instance().publish(4);
        EventPublisher.instance().publish(6);
        // No method subscribes to 7, so it adds nothing to the calls.
        EventPublisher.instance().publish(7);
        assertEquals(List.of("ticket", "mine"), calls);

        receiver.detach();
        EventPublisher.instance().publish(4);
        // Still 2: after detach, event 4 reaches nothing.
        assertEquals(2, calls.size());
    }
}
