/*
 * Steps through a comma-separated list of millisecond timeouts and holds at the last one: for
 * "100, 200, 400", successive calls give 100, 200, 400, 400, and reset starts again at 100.
 */
package com.motorola.ccc.webservice.utils;

import java.util.concurrent.TimeUnit;

/**
 * Gives the values of a CSV list, in milliseconds, one after another; past the end it keeps
 * giving the last one.
 */
public class IncrementalBackoffValueProvider implements BackoffValueProvider {

    private final long[] values;
    private int next;

    public IncrementalBackoffValueProvider(String csv) {
        String[] parts = csv.split(",");
        values = new long[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // trim allows spaces after commas; an empty or non-numeric entry makes the constructor
            // throw NumberFormatException.
            values[i] = Long.parseLong(parts[i].trim());
        }
    }

    @Override
    public synchronized void reset() {
        next = 0;
    }

    @Override
    public synchronized long getNextTimeoutValue() {
        long value = values[next];
        if (next < values.length - 1) {
            next++;
        }
        return value;
    }

    @Override
    public TimeUnit getTimeUnit() {
        return TimeUnit.MILLISECONDS;
    }
}
