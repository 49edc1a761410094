/*
 * Lazily created singleton that attaches itself as the sink of a named Logback appender on the
 * "navidad" logger and keeps recent INFO events as formatted lines in memory. Each INFO event is
 * formatted once and offered to two queues, one keyed by the event's first marker name and one
 * shared queue, each trimmed as it grows. provideLogTrace picks a queue by ad unit and joins its
 * lines with newlines, while startLogging and stopLogging start and stop the appender.
 */
package com.ixtenix.inventory.navidad.settings.debugui.logger.logback;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.ILoggingEvent;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.logger.logback.LogAppender;
import com.ixtenix.logger.logback.LogbackLogAppender;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.Matcher;

import org.slf4j.LoggerFactory;

public class LogbackLogProvider implements LogProvider, LogAppender {

    /**
     * Matched with equals, so only INFO events are kept; DEBUG, WARN and ERROR are all skipped.
     */
    private static final Level APPENDER_LOG_LEVEL = Level.INFO;
    /**
     * Trimming happens before the offer and uses '>', so a queue settles at 201 lines: at 200
     * nothing is removed and the offer makes 201; at 201 one is removed and one added.
     */
    private static final int LOG_QUEUE_MAX_CAPACITY = 200;

    private static LogbackLogProvider instance;

    public static final String SPLASH_KEY = "SPLASH";
    public static final String BANNER_KEY = "BANNER";
    public static final String INTERSTITIAL_KEY = "INTERSTITIAL";
    public static final String REWARDED_KEY = "REWARDED";
    public static final String NATIVE_KEY = "NATIVE";

    private LogbackLogAppender logbackLogAppender;
    private ConcurrentLinkedQueue<String> commonLogQueue = new ConcurrentLinkedQueue<>();
    /**
     * A queue is created on the first event carrying a new marker name; the *_KEY constants above
     * are the names provideLogTrace looks up.
     */
    private ConcurrentMap<String, ConcurrentLinkedQueue<String>> adUnitLogQueue = new ConcurrentHashMap<>();

    private LogbackLogProvider() {
        // Requires SLF4J bound to Logback, with an appender of this name and type on the "navidad"
        // logger; otherwise a cast throws, or a missing appender (getAppender returns null) fails
        // at setLogAppender.
        this.logbackLogAppender = (LogbackLogAppender) ((LoggerContext) LoggerFactory.getILoggerFactory())
                .getLogger("navidad")
                .getAppender("NAVIDAD-logbackLoggerDebugViewAppender");
        logbackLogAppender.setLogAppender(this);
    }

    public static LogbackLogProvider getInstance() {
        if (LogbackLogProvider.instance == null) {
            LogbackLogProvider.instance = new LogbackLogProvider();
        }
        return instance;
    }

    /***********************************************************************************************
     * LogProvider implementation
     **********************************************************************************************/

    @Override
    public String provideLogTrace(AdUnits selectedAdUnit) {
        // The shared queue serves null and any ad unit other than the five defaults.
        ConcurrentLinkedQueue<String> queue = this.commonLogQueue;
        if (AdUnits.DEFAULT_BANNER.equals(selectedAdUnit)) {
            queue = adUnitLogQueue.get(BANNER_KEY);
        } else if (AdUnits.DEFAULT_INTERSTITIAL.equals(selectedAdUnit)) {
            queue = adUnitLogQueue.get(INTERSTITIAL_KEY);
        } else if (AdUnits.DEFAULT_REWARDED.equals(selectedAdUnit)) {
            queue = adUnitLogQueue.get(REWARDED_KEY);
        } else if (AdUnits.DEFAULT_NATIVE.equals(selectedAdUnit)) {
            queue = adUnitLogQueue.get(NATIVE_KEY);
        } else if (AdUnits.DEFAULT_SPLASH.equals(selectedAdUnit)) {
            queue = adUnitLogQueue.get(SPLASH_KEY);
        }
        StringBuilder sb = new StringBuilder();
        // A default ad unit whose marker has not logged yet has no queue, so the trace is empty.
        if (queue != null){
            for (String resultLine : queue) {
                sb.append(resultLine).append("\n");
            }
            return sb.toString();
        }
        return "";
    }

    /***********************************************************************************************
     * LogAppender implementation
     **********************************************************************************************/

    @Override
    public void appendLoggingEvent(ILoggingEvent loggingEvent) {
        if (loggingEvent.getLevel().equals(APPENDER_LOG_LEVEL)) {
            // Every INFO event must carry a marker, since its name is used as the queue key; an
            // event without one throws here. (logback-android 3 hands the markers as a list.)
            String adUnitPrefix = loggingEvent.getMarkers().get(0).getName();
            String replacedMessage = replaceMessagePlaceholdersWithArguments(
                    loggingEvent.getMessage(), loggingEvent.getArgumentArray());
            // For example an event at 14:05:09 with marker BANNER and message "loaded" becomes
            // "14:05:09: BANNER | loaded".
            String resultMessage = String.format("%s: %s | %s",
                    getTimeFromMillis(loggingEvent.getTimeStamp()),
                    adUnitPrefix,
                    replacedMessage);

            this.adUnitLogQueue.putIfAbsent(adUnitPrefix, new ConcurrentLinkedQueue<>());
            if (this.adUnitLogQueue.get(adUnitPrefix).size() > LOG_QUEUE_MAX_CAPACITY) {
                this.adUnitLogQueue.get(adUnitPrefix).remove();
            }
            this.adUnitLogQueue.get(adUnitPrefix).offer(resultMessage);

            // getQueueForLoggerName ignores the name and returns the shared queue, so every kept
            // event appears both in its marker queue and in the shared one.
            ConcurrentLinkedQueue<String> queue = getQueueForLoggerName(loggingEvent.getLoggerName());
            if (queue.size() > LOG_QUEUE_MAX_CAPACITY) {
                queue.remove();
            }
            queue.offer(resultMessage);
        }
    }

    private ConcurrentLinkedQueue<String> getQueueForLoggerName(String loggerName) {
        ConcurrentLinkedQueue<String> queue;
        queue = this.commonLogQueue;
        return queue;
    }

    /**
     * Fills each "{}" left to right with one argument: "took {} ms" with [120] becomes "took 120
     * ms". quoteReplacement keeps '$' and '\' in arguments literal; surplus arguments are dropped,
     * and a null argument throws on toString.
     */
    private String replaceMessagePlaceholdersWithArguments(String message, Object[] args) {
        if (args != null && args.length > 0) {
            for (Object arg : args) {
                message = message.replaceFirst("\\{\\}", Matcher.quoteReplacement(arg.toString()));
            }
        }
        return message;
    }

    private String getTimeFromMillis(long timeStamp) {
        // A new formatter per call means no SimpleDateFormat instance, which is not thread-safe,
        // is shared between logging threads.
        DateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        TimeZone timeZone = TimeZone.getDefault();
        formatter.setTimeZone(timeZone);
        return formatter.format(new Date(timeStamp));
    }

    @Override
    public void startLogging() {
        logbackLogAppender.start();
    }

    @Override
    public void stopLogging() {
        logbackLogAppender.stop();
    }
}
