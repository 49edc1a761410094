/*
 * Callback contract that receives each logging event forwarded by LogbackLogAppender.
 */
package com.ixtenix.logger.logback;

import ch.qos.logback.classic.spi.ILoggingEvent;

public interface LogAppender {

    void appendLoggingEvent(ILoggingEvent event);

}
