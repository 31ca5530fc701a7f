/*
 * Converts WebRequestCustomOAuth to and from a flat JSON object with the keys appId, appSecret,
 * signPayloadWithAppSecret and token. The readers return null for null input or on any
 * JSONException, and log the exception. The writers return null for a null object.
 */
package com.motorola.ccc.webservice.dataobjects.builders;

import com.motorola.ccc.webservice.Logger;
import com.motorola.ccc.webservice.dataobjects.WebRequestCustomOAuth;

import org.json.JSONException;
import org.json.JSONObject;

public class WebRequestCustomOAuthBuilder {

    /**
     * Extract CustomOAuth from a json object
     * 
     * @param jsonObject
     * @return null if the jsonObject is empty or cannot read
     */
    public static WebRequestCustomOAuth from(JSONObject jsonObject) {
        WebRequestCustomOAuth customOAuth = null;
        if (jsonObject == null) {
            // don't create coauth.
        } else {
            try {
                // appId and appSecret are required, so a missing one makes the whole result null.
                // The flag defaults to false, and a missing token becomes an empty string.
                customOAuth = new WebRequestCustomOAuth(
                        jsonObject.getString("appId"),
                        jsonObject.getString("appSecret"),
                        jsonObject.optBoolean("signPayloadWithAppSecret", false),
                        jsonObject.optString("token"));

            } catch (JSONException je) {
                Logger.error("WebService",
                        "WebRequestCustomOAuth:from(jsonObject) caught exception :" + je);
            }
        }
        return customOAuth;
    }

    /**
     * Extract CustomOAuth from json string
     */
    public static WebRequestCustomOAuth from(String jsonString) {
        WebRequestCustomOAuth customOAuth = null;
        try {
            // A null string gives null without logging; malformed text is logged and gives null.
            if (jsonString != null) {
                JSONObject jsonObject = new JSONObject(jsonString);
                customOAuth = from(jsonObject);
            }
        } catch (JSONException je) {
            Logger.error("WebService", "WebRequest:from(jsonString) caught exception :" + je);
        }
        return customOAuth;
    }

    /**
     * complex object to json
     * 
     * @param coauth
     * @return
     * @throws JSONException
     */
    public static JSONObject toJSONObject(WebRequestCustomOAuth coauth) throws JSONException {
        JSONObject jsonObject = null;
        if (coauth == null) {
            // don't create requestCoAuth.
        } else {
            // put drops keys whose value is null, so a null appId or appSecret is left out, and
            // from returns null for that output. A null token comes back as an empty string.
            jsonObject = new JSONObject()
            .put("appId", coauth.getAppId())
            .put("appSecret", coauth.getAppSecret())
            .put("signPayloadWithAppSecret", coauth.isSignPayloadWithAppSecret())
            .put("token", coauth.getToken());
        }
        return jsonObject;
    }

    /**
     * complex object to json string.
     * 
     * @param coauth
     * @return
     * @throws JSONException
     */
    public static String toJSONString(WebRequestCustomOAuth coauth) throws JSONException {
        // A null object passes through as null rather than as the text null.
        return coauth == null ? null : toJSONObject(coauth).toString();
    }
}
