/*
 * Converts VoucherRequest objects to and from JSON with the keys "cidDb", "voucherType" and
 * "initialactivationtime" (epoch milliseconds). The string overloads wrap the JSONObject ones:
 * from(String) parses the text and then delegates, and toJSONString serializes whatever
 * toJSONObject returns. On null input, or when a JSONException is caught, each method logs a
 * warning and returns null instead of throwing, so callers must check for null.
 */
package com.motorola.services.apps.driveactivator.voucher.webservice.dataobjects.builders;

import com.motorola.services.apps.driveactivator.utils.Logger;
import com.motorola.services.apps.driveactivator.voucher.webservice.dataobjects.VoucherRequest;
import com.motorola.services.apps.driveactivator.voucher.webservice.dataobjects.VoucherType;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherRequestBuilder {

    public static VoucherRequest from(JSONObject object) {
        VoucherRequest voucherRequest = null;
        if (object != null) {
            try {
                // A missing or wrongly typed key throws JSONException, which is caught below. An
                // unknown voucherType name makes valueOf throw IllegalArgumentException, which is
                // not caught here and reaches the caller.
                voucherRequest = new VoucherRequest(
                        object.getString("cidDb"),
                        VoucherType.valueOf(object.getString("voucherType")),
                        new Date(object.getLong("initialactivationtime"))
                        );
            } catch (JSONException e) {
                Logger.warn("DriveActivator",
                        "VoucherRequestBuilder.from(object) caught exception :"+e);
            }
        }
        return voucherRequest;
    }

    public static VoucherRequest from(String jsonString) {
        VoucherRequest voucherRequest = null;
        if (jsonString != null) {
            try {
                voucherRequest = from(new JSONObject(jsonString));
            } catch (JSONException e) {
                Logger.warn("DriveActivator",
                        "VoucherRequestBuilder.from(jsonString) caught exception :"+e);
            }
        }
        return voucherRequest;
    }

    public static JSONObject toJSONObject(VoucherRequest voucherRequest) {
        JSONObject object = null;
        if (voucherRequest != null) {
            try {
                // A null voucher type or activation date throws NullPointerException here, not
                // JSONException, so the catch does not cover it.
                object = new JSONObject()
                    .put("cidDb",                   voucherRequest.getCidDB())
                    .put("voucherType",             voucherRequest.getVoucherType().name())
                    .put("initialactivationtime",   voucherRequest.getActivationDate().getTime())
                    ;
            } catch (JSONException e) {
                Logger.warn("DriveActivator",
                        "VoucherRequestBuilder.toJSONObject(request) caught exception :"+e);
            }
        }
        return object;
    }

    public static String toJSONString(VoucherRequest voucherRequest) {
        String jsonString = null;
        if (voucherRequest != null) {
            // toJSONObject returns null after a caught JSONException, and this check keeps
            // toString from being called on null.
            JSONObject object = toJSONObject(voucherRequest);
            if (object != null) {
                jsonString = object.toString();
            }
        }
        return jsonString;
    }


}
