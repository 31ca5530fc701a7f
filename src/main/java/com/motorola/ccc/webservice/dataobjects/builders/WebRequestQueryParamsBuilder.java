/*
 * Converts a map of query parameter names to values to and from a flat JSON object.
 * WebRequestBuilder uses it for the queryParams field, where a null map and a missing object both
 * map to null.
 */
package com.motorola.ccc.webservice.dataobjects.builders;

import com.motorola.ccc.webservice.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebRequestQueryParamsBuilder {

    public static Map<String, String> from(JSONObject jsonObj) {
        // A non-null object, even an empty one, yields a map; only null input yields null.
        Map<String, String> queryParams = new HashMap<String, String>();
        if (jsonObj == null) {
            queryParams = null;
        } else {
            Iterator<String> keys = jsonObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A key whose value getString rejects is logged and skipped, and the loop goes on
                // with the remaining keys.
                try {
                    queryParams.put(key, jsonObj.getString(key));
                } catch (JSONException je) {
                    Logger.error("WebService", "WebRequestQueryParamsBuilder.from() "
                            + "caught json exception" + je);
                    je.printStackTrace();
                }
            }
        }
        return queryParams;
    }

    /**
     * 
     * @param jsonString jsonString
     * @return the query parameters, or null if the string is not valid JSON
     */
    public static Map<String, String> from(String jsonString) {

        Map<String, String> queryParams = null;
        try {
            // Malformed text returns null without logging.
            queryParams = from(new JSONObject(jsonString));
        } catch (JSONException je) {
        }
        return queryParams;
    }

    /**
     * 
     * @param queryParams queryParams
     * @return
     */
    public static JSONObject toJSONObject(Map<String, String> queryParams) {

        // JSONObject copies the map's entries, so {page=2} becomes {"page":"2"}.
        return queryParams == null ? null : new JSONObject(queryParams);

    }

    /**
     * 
     * @param queryParams queryParams
     * @return json string
     */
    public static String toJSONString(Map<String, String> queryParams) {
        return queryParams == null ? null : toJSONObject(queryParams).toString();
    }
}
