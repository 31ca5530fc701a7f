/*
 * Logback appender that turns INFO, WARN and ERROR events into check-in events published through
 * the application's content resolver. start() stays inactive unless a message encoder with a
 * layout is set, and it also checks the optional tag encoder. append() formats each event and maps
 * its level to a one-letter type. checkinLog() publishes one LOG event and, for messages
 * containing "Claim", a second event that records the claim outcome.
 */
package com.motorola.services.apps.driveactivator.instrumentation;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.PatternLayout;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.AppenderBase;
import ch.qos.logback.core.Layout;

import com.motorola.blur.util.CheckinEventWrapper;
import com.motorola.services.apps.driveactivator.App;

/**
 * A {@link ch.qos.logback.core.Appender} to log INFO, WARN and ERROR events into the
 * MOT_DRIVEACTIVATOR check-in group.
 * <p>
 * An encoder is required to format the message; a tag encoder is optional.
 * </p>
 */
public class CheckinAppender extends AppenderBase<ILoggingEvent> {
    public static final String	EVENT_GROUP = "MOT_DRIVEACTIVATOR";
    public static final String	EVENT_LOG     = "LOG";
    public static final String	EVENT_VERSION = "1.0";

    /**
     * Longer tags are cut to 22 characters plus "*". For example, a 30-character logger name
     * becomes 23 characters.
     */
    private static final int MAX_TAG_LENGTH = 23;

    private PatternLayoutEncoder encoder = null;
    private PatternLayoutEncoder tagEncoder = null;

    /**
     * Verify encoder configuration
     */
    @Override
    public void start() {
        // Returning before super.start() leaves the appender unstarted, so append() drops every
        // event.
        if (encoder == null || encoder.getLayout() == null) {
            addError("No layout set for the appender named [" + name + "].");
            return;
        }
        if (tagEncoder != null) {
            Layout<?> layout = tagEncoder.getLayout();
            if (layout == null) {
                addError("No tag layout set for the appender named [" + name + "].");
                return;
            }
            // Clearing the post-compile processor keeps the tag layout from adding exception text
            // to the tag.
            if (layout instanceof PatternLayout) {
                ((PatternLayout) layout).setPostCompileProcessor(null);
            }
        }
        super.start();
    }

    public PatternLayoutEncoder getEncoder() {
        return encoder;
    }

    public void setEncoder(PatternLayoutEncoder encoder) {
        this.encoder = encoder;
    }

    public PatternLayoutEncoder getTagEncoder() {
        return tagEncoder;
    }

    public void setTagEncoder(PatternLayoutEncoder encoder) {
        this.tagEncoder = encoder;
    }

    /* (non-Javadoc)
     * @see ch.qos.logback.core.AppenderBase#append(java.lang.Object)
     */
    @Override
    public void append(ILoggingEvent event) {
        // Events that arrive before a successful start() are ignored.
        if (isStarted()) {
            String tag;
            if (tagEncoder != null) {
                tag = tagEncoder.getLayout().doLayout(event);
            } else {
                tag = event.getLoggerName();
            }

            if (tag.length() > MAX_TAG_LENGTH) {
                tag = tag.substring(0, MAX_TAG_LENGTH - 1) + "*";
            }

            String msg = encoder.getLayout().doLayout(event);

            // DEBUG and TRACE match no case and are not published.
            switch (event.getLevel().levelInt) {
                case Level.INFO_INT:
                    checkinLog("i", msg);
                    break;
                case Level.WARN_INT:
                    checkinLog("w", msg);
                    break;
                case Level.ERROR_INT:
                    checkinLog("e", msg);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * write log to checkin
     *
     * @param logLevel
     * @param msg
     */
    protected void checkinLog(String logLevel, String msg) {
        // Each call builds new wrappers; the group, event name and version are fixed constants.
        CheckinEventWrapper checkinEventFactory = new CheckinEventWrapper(EVENT_GROUP, EVENT_LOG, EVENT_VERSION);
        checkinEventFactory.setValue("type", logLevel);
        checkinEventFactory.setValue("msg", msg);
        checkinEventFactory.publish(App.getApplication().getContentResolver());

        // The match is case-sensitive. "granted" is tested first, so a message that also contains
        // "declined" records granted. A Claim message with none of the three words still publishes
        // a second event, but without a claim value.
        if (msg.contains("Claim")){
            CheckinEventWrapper offerCheckinEventFactory = new CheckinEventWrapper(EVENT_GROUP, EVENT_LOG, EVENT_VERSION);
            if (msg.contains("granted")){
                offerCheckinEventFactory.setValue("claim", "granted");
            } else if (msg.contains("declined")){
                offerCheckinEventFactory.setValue("claim", "declined");
            } else if (msg.contains("expired")){
                offerCheckinEventFactory.setValue("claim", "expired");
            }
            offerCheckinEventFactory.publish(App.getApplication().getContentResolver());
        }
    }
}
