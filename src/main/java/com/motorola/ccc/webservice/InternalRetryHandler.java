/*
 * Wraps the caller's RetryHandler for a WebServiceThread; invokeRetryHandler forwards each
 * WebResponse and returns the handler's retryRequest answer unchanged, so the caller alone decides
 * whether to retry.
 */
package com.motorola.ccc.webservice;

import com.motorola.ccc.webservice.dataobjects.WebResponse;

/**
 * Holds the caller's RetryHandler for a WebServiceThread and calls it.
 */
class InternalRetryHandler {

    private final RetryHandler handler;

    InternalRetryHandler(RetryHandler handler) {
        this.handler = handler;
    }

    boolean invokeRetryHandler(WebResponse webResponse) {
        return handler.retryRequest(webResponse);
    }
}
