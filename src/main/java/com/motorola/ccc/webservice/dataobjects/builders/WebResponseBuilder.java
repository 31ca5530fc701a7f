/*
 * Converts a WebResponse to and from JSON, wrapped in a top-level response object.
 * WebServiceThread.waitForCCEResponse passes the reply string through from(String), and a null
 * result there means neither the retry handler nor the response handler is invoked. Readers log
 * JSON errors and return null; writers return null for a null response.
 */
package com.motorola.ccc.webservice.dataobjects.builders;

import com.motorola.ccc.webservice.Logger;
import com.motorola.ccc.webservice.dataobjects.WebResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builder for WebResponse object from both Object and JSON string
 *
 */
public class WebResponseBuilder {

    public static WebResponse from(JSONObject jsonObject) {
        WebResponse response = null;
        if (jsonObject != null) {
            try {

                // response, statusCode and error are required, so a missing one gives null.
                // errorText and payload become empty strings when absent.
                JSONObject jsonResponse = jsonObject.getJSONObject("response");
                response = new WebResponse(
                        jsonResponse.getInt("statusCode"),
                        jsonResponse.getString("error"),
                        jsonResponse.optString("errorText"),
                        jsonResponse.optString("payload"));
            } catch (JSONException je) {
                Logger.error("WebService", "WebResponse.from(object) caught exception :" + je);
            }
        }
        return response;
    }

    public static WebResponse from(String jsonString) {
        WebResponse response = null;
        // A null string gives null without logging, as when the reply intent has no wsResponse
        // extra.
        if (jsonString != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                response = from(jsonObject);
            } catch (JSONException je) {
                Logger.error("WebService", "WebResponse.from(jsonString) caught exception :" + je);
            }
        }
        return response;
    }

    /**
     *
     * @param response the object
     * @return the JSON equivalent of the object.
     * @throws JSONException
     */
    public static JSONObject toJSONObject(WebResponse response) throws JSONException {
        JSONObject jsonObj = null;
        if (response != null) {
            // put drops null values, so a null error is left out and from returns null for this
            // output. A null errorText or payload comes back as an empty string.
            jsonObj = new JSONObject()
            .put("response",
                    new JSONObject()
                    .put("statusCode", response.getStatusCode())
                    .put("error", response.getError())
                    .put("errorText", response.getErrorText())
                    .put("payload", response.getPayload()));

        }
        return jsonObj;
    }

    /**
     * 
     * @param response response
     * @return json string
     * @throws JSONException JSONException
     */
    public static String toJSONString(WebResponse response) throws JSONException {
        return response == null ? null : toJSONObject(response).toString();
    }
}
