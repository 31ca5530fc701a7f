/*
 * Pairs a payload type with its data string. WebRequestPayloadBuilder maps it to and from a JSON
 * object with the keys type and data.
 */
package com.motorola.ccc.webservice.dataobjects;

public class WebRequestPayload {

    private WebRequestPayloadType type;

    private String data;

    public WebRequestPayload(WebRequestPayloadType type, String data) {
        this.type = type;
        this.data = data;
    }

    public WebRequestPayloadType getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
