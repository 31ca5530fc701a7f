/*
 * Converts WebRequestPayload to and from a JSON object that holds the type name and the data
 * string. Reading returns null for a null object, or when either key is missing, and logs the JSON
 * error. Writing returns null for a null payload.
 */
package com.motorola.ccc.webservice.dataobjects.builders;

import com.motorola.ccc.webservice.Logger;
import com.motorola.ccc.webservice.dataobjects.WebRequestPayload;
import com.motorola.ccc.webservice.dataobjects.WebRequestPayloadType;

import org.json.JSONException;
import org.json.JSONObject;

public class WebRequestPayloadBuilder {

    public static WebRequestPayload from(JSONObject jsonObj) {
        WebRequestPayload payload = null;
        if (jsonObj != null) {
            try {
                // type must match an enum constant name exactly (file, pb or string). Any other
                // value makes valueOf throw IllegalArgumentException, which is not caught here.
                payload =
                        new WebRequestPayload(WebRequestPayloadType.valueOf(jsonObj
                                .getString("type")),
                                jsonObj.getString("data"));

            } catch (JSONException je) {
                Logger.error("WebService",
                        "WebRequestPayloadBuilder:from() Caught JSON exception"
                                + je);
            }
        }
        return payload;
    }

    public static WebRequestPayload from(String jsonString) {
        WebRequestPayload payload = null;
        try {
            // Malformed JSON is logged and returns null.
            payload = from(new JSONObject(jsonString));
        } catch (JSONException je) {
            Logger.error("WebService",
                    "WebRequestPayloadBuilder:from() Caught JSON exception"
                            + je);

        }
        return payload;
    }

    public static JSONObject toJSONObject(WebRequestPayload payload) throws JSONException {
        JSONObject jsonObj = null;
        if (payload != null) {
            // getType must be non-null. A null data value is left out by put, so reading this
            // output back yields null.
            jsonObj = new JSONObject()
            .put("type", payload.getType().name())
            .put("data", payload.getData());

        }
        return jsonObj;
    }

    public static String toJSONString(WebRequestPayload payload) throws JSONException {
        return payload == null ? null : toJSONObject(payload).toString();
    }
}
