/*
 * Converts VoucherResponse objects to and from JSON with the keys "code" (an enum constant name)
 * and "voucher". It has the same shape as VoucherRequestBuilder: the string overloads delegate to
 * the JSONObject ones. Each method returns null for null input or after a caught JSONException,
 * which it logs as a warning.
 */
package com.motorola.services.apps.driveactivator.voucher.webservice.dataobjects.builders;

import com.motorola.services.apps.driveactivator.utils.Logger;
import com.motorola.services.apps.driveactivator.voucher.webservice.dataobjects.VoucherResponse;
import com.motorola.services.apps.driveactivator.voucher.webservice.dataobjects.VoucherResponseCodes;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherResponseBuilder {

    public static VoucherResponse from(JSONObject object) {
        VoucherResponse voucherResponse = null;
        if (object != null) {
            try {
                // getString makes "code" required, while optString lets "voucher" be absent and
                // gives an empty string instead of failing. A code name that matches no constant
                // throws IllegalArgumentException from valueOf, and that escapes the catch.
                voucherResponse = new VoucherResponse(
                        VoucherResponseCodes.valueOf(object.getString("code")),
                        object.optString("voucher")
                        );
            } catch (JSONException e) {
                Logger.warn("DriveActivator",
                        "VoucherResponseBuilder.from(object) caught exception :"+e);
            }
        }
        return voucherResponse;
    }

    public static VoucherResponse from(String jsonString) {
        VoucherResponse voucherResponse = null;
        if (jsonString != null) {
            try {
                voucherResponse = from(new JSONObject(jsonString));
            } catch (JSONException e) {
                Logger.warn("DriveActivator",
                        "VoucherResponseBuilder.from(jsonString) caught exception :"+e);
            }
        }
        return voucherResponse;
    }

    public static JSONObject toJSONObject(VoucherResponse voucherResponse) {
        JSONObject object = null;
        if (voucherResponse != null) {
            try {
                // In org.json, put with a null value removes the key, so a null response string
                // gives an object with no "voucher" entry. Reading that object back through from()
                // turns the value into an empty string. A null code throws NullPointerException.
                object = new JSONObject()
                    .put("code", voucherResponse.getCode().name())
                    .put("voucher", voucherResponse.getResponse())
                    ;
            } catch (JSONException e) {
                Logger.warn("DriveActivator",
                        "VoucherResponseBuilder.toJSONObject(request) caught exception :"+e);
            }
        }
        return object;
    }

    public static String toJSONString(VoucherResponse voucherResponse) {
        String jsonString = null;
        if (voucherResponse != null) {
            // Null here means toJSONObject caught a JSONException, so the result stays null.
            JSONObject object = toJSONObject(voucherResponse);
            if (object != null) {
                jsonString = object.toString();
            }
        }
        return jsonString;
    }


}
