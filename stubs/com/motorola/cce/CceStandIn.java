package com.motorola.cce;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.motorola.ccc.webservice.dataobjects.WebRequest;
import com.motorola.ccc.webservice.dataobjects.WebResponse;
import com.motorola.ccc.webservice.dataobjects.builders.WebRequestBuilder;
import com.motorola.ccc.webservice.dataobjects.builders.WebResponseBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;

/**
 * Stand-in for the device's CCE service, which is not available outside the device. Registered on
 * a context, it answers the app's web-request broadcasts: it sends the HTTP request itself (no
 * OAuth signature, no device id) and broadcasts the response to the action the request names.
 * It also answers the app's settings requests from its settings store, which whoever starts it
 * fills; SETTINGS_UPDATED_ACTION is the broadcast that tells the app that they changed.
 */
public class CceStandIn {

    public static final String PERMISSION = "com.motorola.blur.service.blur.Permissions.INTERACT_BLUR_SERVICE";
    public static final String WS_REQUEST_ACTION = "com.motorola.blur.service.blur.Actions.CCE_EXTERNAL_WS_REQUEST_ACTION";
    public static final String SETTINGS_UPDATED_ACTION = "com.motorola.cce.Actions.CCE_SETTINGS_UPDATED";
    public static final String SEND_SETTINGS_ACTION = "com.motorola.cce.Actions.CCE_SEND_SETTINGS";
    public static final String SETTINGS_EXTRA = "com.motorola.cce.sharedsettings.";

    /** The synced settings, by name. */
    public final Map<String, String> settings = new ConcurrentHashMap<String, String>();

    public void register(Context context) {
        context.registerReceiver(webRequests, new IntentFilter(WS_REQUEST_ACTION), PERMISSION, null);
        context.registerReceiver(settingsRequests, new IntentFilter(SEND_SETTINGS_ACTION), PERMISSION, null);
    }

    private final BroadcastReceiver settingsRequests = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HashMap<String, String> values = new HashMap<String, String>();
            for (Object name : (List<?>) intent.getSerializableExtra(SETTINGS_EXTRA + "settingsList")) {
                if (settings.containsKey(name)) {
                    values.put((String) name, settings.get(name));
                }
            }
            context.sendBroadcast(new Intent(SEND_SETTINGS_ACTION + "_RESPONSE")
                    .addCategory(intent.getStringExtra(SETTINGS_EXTRA + "appName"))
                    .putExtra(SETTINGS_EXTRA + "error", SETTINGS_EXTRA + "errorOk")
                    .putExtra(SETTINGS_EXTRA + "settingsValues", values), PERMISSION);
        }
    };

    private final BroadcastReceiver webRequests = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            final WebRequest request = WebRequestBuilder.from(intent.getStringExtra("wsRequest"));
            final String respondTo = intent.getStringExtra("respondTo");
            new Thread("CceStandIn") {
                @Override
                public void run() {
                    try {
                        String response = WebResponseBuilder.toJSONString(send(request));
                        context.sendBroadcast(new Intent(respondTo).putExtra("wsResponse", response), PERMISSION);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }.start();
        }
    };

    static WebResponse send(WebRequest request) {
        Uri.Builder url = Uri.parse(request.getServerUrl() + request.getBaseUrl()).buildUpon();
        if (request.getQueryParams() != null) {
            for (Map.Entry<String, String> param : request.getQueryParams().entrySet()) {
                url.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setRequestMethod(request.getHttpMethod().toUpperCase());
            if (request.getPayload() != null) {
                connection.setDoOutput(true);
                OutputStream body = connection.getOutputStream();
                body.write(request.getPayload().getData().getBytes("UTF-8"));
                body.close();
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String payload = in == null ? "" : IOUtils.toString(in, "UTF-8");
            return new WebResponse(status, status < 400 ? "OK" : "HTTP_ERROR", connection.getResponseMessage(), payload);
        } catch (IOException e) {
            return new WebResponse(0, "NETWORK_ERROR", e.toString(), "");
        }
    }
}
