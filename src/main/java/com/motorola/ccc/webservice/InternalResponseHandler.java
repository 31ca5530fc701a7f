/*
 * Wraps the caller's ResponseHandler so a WebServiceThread can pass it the finished WebResponse;
 * invokeHandleResponse forwards the response unchanged, so the wrapped handler must not be null.
 */
package com.motorola.ccc.webservice;

import com.motorola.ccc.webservice.dataobjects.WebResponse;

/**
 * Holds the caller's ResponseHandler for a WebServiceThread and calls it.
 */
class InternalResponseHandler {

    private final ResponseHandler handler;

    InternalResponseHandler(ResponseHandler handler) {
        this.handler = handler;
    }

    void invokeHandleResponse(WebResponse webResponse) {
        handler.handleResponse(webResponse);
    }
}
