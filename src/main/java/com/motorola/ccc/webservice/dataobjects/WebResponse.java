/*
 * Holds one parsed reply: status code, error, error text and payload. The fields are public and
 * can be changed directly, beside the getters. WebResponseBuilder fills them from the JSON
 * response object.
 */
package com.motorola.ccc.webservice.dataobjects;

/**
 * WebResponse is the DTO for response attributes.
 *
 */
public class WebResponse {
    public int statusCode;
    public String error;
    public String errorText;
    public String payload;

    public WebResponse(int statusCode, String error, String errorText, String payload) {
        this.statusCode = statusCode;
        this.error = error;
        this.errorText = errorText;
        this.payload = payload;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getError() {
        return error;
    }

    public String getErrorText() {
        return errorText;
    }

    public String getPayload() {
        return payload;
    }

}
