/*
 * Contract for a resettable series of timeout values and the time unit they use.
 */
package com.motorola.ccc.webservice.utils;

import java.util.concurrent.TimeUnit;

public interface BackoffValueProvider {
    public void reset();
    public long getNextTimeoutValue();
    public TimeUnit getTimeUnit();

}
