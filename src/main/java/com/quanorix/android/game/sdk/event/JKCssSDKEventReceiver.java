package com.quanorix.android.game.sdk.event;

import com.quanorix.android.game.core.event.BaseReceiver;

/**
 * A receiver of the customer service's own events (4: open the new ticket page, 5: open my
 * tickets); screens subclass it with @BradeDexEventSubscribe methods.
 */
public abstract class JKCssSDKEventReceiver extends BaseReceiver {
}
