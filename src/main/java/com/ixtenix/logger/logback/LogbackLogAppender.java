/*
 * Logback appender that hands every event it receives to a pluggable LogAppender and drops events
 * while none is set. The encoder is only stored and exposed so that logback configuration can set
 * it.
 */
package com.ixtenix.logger.logback;

import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.AppenderBase;

public class LogbackLogAppender extends AppenderBase<ILoggingEvent> {

    private PatternLayoutEncoder encoder;

    private LogAppender logAppender;

    public void setLogAppender(LogAppender aLogAppender) {
        logAppender = aLogAppender;
    }

    @Override
    protected void append(ILoggingEvent e) {
        // Reading the field once into a local means a concurrent setLogAppender(null) cannot clear
        // it between the null check and the call.
        LogAppender currentAppender = logAppender;
        if (currentAppender != null) {
            currentAppender.appendLoggingEvent(e);
        }
    }

    public PatternLayoutEncoder getEncoder() {
        return encoder;
    }

    public void setEncoder(PatternLayoutEncoder theEncoder) {
        encoder = theEncoder;
    }
}
