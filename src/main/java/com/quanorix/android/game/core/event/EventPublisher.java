/*
 * Lazily created singleton that passes each published key and its arguments to BaseReceiver.visit
 * with a visitor.
 */
package com.quanorix.android.game.core.event;

public class EventPublisher implements IEventPublisher {

    private static class EventPublisherHolder {
        private static EventPublisher instance_ = new EventPublisher();
    }

    public static EventPublisher instance() {
        return EventPublisherHolder.instance_;
    }

    @Override
    public void publish(int sdkEventkey, Object... objs) {
        BaseReceiver.visit(mVisitor, sdkEventkey, objs);
    }

    private BaseReceiver.Visitor<BaseReceiver> mVisitor = (receiver, sdkEventKey, objs) -> {
        // Each receiver scans itself for subscriber methods on its first visit only, then handles
        // the event.
        if (!receiver.hasScaned()) {
            receiver.scanSubscriber(receiver);
        }
        receiver.handle(sdkEventKey, objs);
    };
}
