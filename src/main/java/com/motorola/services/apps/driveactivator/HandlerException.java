package com.motorola.services.apps.driveactivator;

/**
 * Exception to be thrown by workflow step handlers that implement HandlerBase interface.
 */
public class HandlerException extends Exception {

    private static final long serialVersionUID = -4341249634875689349L;

    /**
     * Takes only a message, so a wrapped exception's cause is not kept.
     */
    public HandlerException(String msg) {
        super(msg);
    }
}
