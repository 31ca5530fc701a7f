/*
 * Converts a WebRequest to and from JSON, wrapped in a top-level request object, and hands the
 * custom OAuth, query parameter and payload parts to their own builders. Parsing logs a
 * JSONException and yields null. Writing may throw JSONException and leaves out any field whose
 * value is null; the reader then restores that field as null or as a default.
 */
package com.motorola.ccc.webservice.dataobjects.builders;

import com.motorola.ccc.webservice.Logger;
import com.motorola.ccc.webservice.dataobjects.WebRequest;
import com.motorola.ccc.webservice.dataobjects.WebRequestFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class WebRequestBuilder {

    public static WebRequest from(JSONObject jsonObject) {
        WebRequest request = null;
        // A null object gives a null request without logging.
        if (jsonObject == null) {
            // don't create request.
        } else {
            try {
                // A missing request object, baseUrl, requestFormat or httpMethod throws
                // JSONException, so the result is null. An unknown requestFormat name makes
                // valueOf throw IllegalArgumentException, which this catch does not handle.
                JSONObject jsonRequest = jsonObject.getJSONObject("request");
                // serverUrl falls back to null when absent, matching toJSONObject leaving it out.
                // The three booleans default to false, and retries to 0. toJSONObject writes retries
                // with String.valueOf, and optInt reads "3" as 3.
                request = new WebRequest(
                        jsonRequest.optString("serverUrl", null),
                        jsonRequest.getString("baseUrl"),
                        WebRequestFormat.valueOf(jsonRequest.getString("requestFormat")),
                        jsonRequest.getString("httpMethod"),
                        jsonRequest.optBoolean("isSecure"),
                        jsonRequest.optBoolean("useOAuth"),
                        WebRequestCustomOAuthBuilder.from(jsonRequest.optJSONObject("customOAuth")),
                        jsonRequest.optBoolean("appendDeviceId"),
                        jsonRequest.optInt("retries"),
                        WebRequestQueryParamsBuilder.from(jsonRequest
                                .optJSONObject("queryParams")),
                        WebRequestPayloadBuilder.from(jsonRequest.optJSONObject("payload")));

            } catch (JSONException je) {
                Logger.error("WebService", "WebRequest:from(jsonObject) caught exception :" + je);
            }
        }
        return request;
    }

    public static WebRequest from(String jsonString) {
        WebRequest request = null;
        try {
            // A null string returns null without logging; text that is not valid JSON is logged
            // and returns null.
            if (jsonString != null) {
                JSONObject jsonObject = new JSONObject(jsonString);
                request = from(jsonObject);
            }
        } catch (JSONException je) {
            Logger.error("WebService", "WebRequest:from(jsonString) caught exception :" + je);
        }
        return request;
    }

    /**
     * complex object to json
     * 
     * @param request
     * @return
     * @throws JSONException
     */
    public static JSONObject toJSONObject(WebRequest request) throws JSONException {
        JSONObject jsonObject = null;
        // A null request yields null. Otherwise getRequestFormat must be non-null, because name()
        // is called on it.
        if (request == null) {
            // don't create request.
        } else {
            jsonObject = new JSONObject();
            // The nested builders return null for null parts, and put drops a key whose value is
            // null, so a missing serverUrl, customOAuth, queryParams or payload is simply left
            // out. Retries is written as a string, so 3 becomes "3".
            jsonObject.put("request", new JSONObject()
            .put("serverUrl", request.getServerUrl())
            .put("baseUrl", request.getBaseUrl())
            .put("requestFormat", request.getRequestFormat().name())
            .put("httpMethod", request.getHttpMethod())
            .put("isSecure", request.isSecure())
            .put("useOAuth",  request.useOAuth())
            .put("customOAuth", WebRequestCustomOAuthBuilder.toJSONObject(request.getCustomOAuth()))
            .put("appendDeviceId", request.appendDeviceId())
            .put("retries", String.valueOf(request.getRetries()))
            .put("queryParams",
                    WebRequestQueryParamsBuilder.toJSONObject(request.getQueryParams()))
            .put("payload", WebRequestPayloadBuilder.toJSONObject(request.getPayload())));
        }
        return jsonObject;
    }

    public static String toJSONString(WebRequest request) throws JSONException {
        // A null request passes through as null; otherwise the result is the text of the object
        // built by toJSONObject.
        return request == null ? null : toJSONObject(request).toString();
    }
}
