/*
 * Pipeline step that asks the voucher web service for a Google Drive voucher and blocks until the
 * asynchronous reply arrives. run builds a VoucherRequest from the shared map's "ciddb" and
 * "promoStartWindow" entries and sends it as a JSON string payload to "serverurl". It then waits
 * on lock until RetrieveVoucherResponseHandler stores the parsed reply in response and notifies,
 * or until waitTime seconds pass. Finally it puts the reply JSON, or null, back into the map under
 * "response". Settings come in as named String bindings that the constructor parses once.
 */
package com.motorola.services.apps.driveactivator.voucher;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.motorola.ccc.webservice.ResponseHandler;
import com.motorola.ccc.webservice.WebService;
import com.motorola.ccc.webservice.dataobjects.WebRequest;
import com.motorola.ccc.webservice.dataobjects.WebRequestCustomOAuth;
import com.motorola.ccc.webservice.dataobjects.WebRequestFormat;
import com.motorola.ccc.webservice.dataobjects.WebRequestPayload;
import com.motorola.ccc.webservice.dataobjects.WebRequestPayloadType;
import com.motorola.ccc.webservice.dataobjects.WebResponse;
import com.motorola.services.apps.driveactivator.HandlerBase;
import com.motorola.services.apps.driveactivator.HandlerException;
import com.motorola.services.apps.driveactivator.utils.Logger;
import com.motorola.services.apps.driveactivator.voucher.webservice.VoucherWebService;
import com.motorola.services.apps.driveactivator.voucher.webservice.dataobjects.VoucherRequest;
import com.motorola.services.apps.driveactivator.voucher.webservice.dataobjects.VoucherResponse;
import com.motorola.services.apps.driveactivator.voucher.webservice.dataobjects.VoucherType;
import com.motorola.services.apps.driveactivator.voucher.webservice.dataobjects.builders.VoucherRequestBuilder;
import com.motorola.services.apps.driveactivator.voucher.webservice.dataobjects.builders.VoucherResponseBuilder;

import java.net.HttpURLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RetrieveVoucherStep implements HandlerBase {
    /**
     * Timeout in seconds for waiting on the web service callback.
     */
    private final int waitTime;

    private final String path;
    private final String httpMethod;
    private final boolean isSecure;
    private final boolean useOAuth;
    private final boolean appendDeviceId;
    private final int nRetries;
    private final WebRequestFormat dataformat;

    private final String appId;
    private final String appSecret;
    /**
     * Written by the handler thread and read by run, both only while holding lock.
     */
    private VoucherResponse response;
    private Object lock;

    /**
     * Parsing happens here, so bad configuration fails when the object is injected: a non-numeric
     * retry count or timeout throws NumberFormatException, and a format name that matches no
     * WebRequestFormat constant throws IllegalArgumentException.
     */
    @Inject
    RetrieveVoucherStep(
            @Named("com.motorola.services.apps.driveactivator.voucher.request.http.url") String path,
            @Named("com.motorola.services.apps.driveactivator.voucher.http.method") String httpMethod,
            @Named("com.motorola.services.apps.driveactivator.voucher.http.secure") String isSecure,
            @Named("com.motorola.services.apps.driveactivator.voucher.http.useOAuth") String useOAuth,
            @Named("com.motorola.services.apps.driveactivator.voucher.http.appendDeviceID") String appendDeviceId,
            @Named("com.motorola.services.apps.driveactivator.voucher.http.n.retries") String nRetries,
            @Named("com.motorola.services.apps.driveactivator.voucher.http.data.format") String dataformat,
            @Named("com.motorola.services.apps.driveactivator.voucher.request.wait.timeout") String waitTime,
            @Named("com.motorola.services.apps.driveactivator.appid") String appId,
            @Named("com.motorola.services.apps.driveactivator.appsecret") String appSecret) {
        this.path = path;
        this.httpMethod = httpMethod;
        this.isSecure = Boolean.valueOf(isSecure);
        this.useOAuth = Boolean.valueOf(useOAuth);
        this.appendDeviceId = Boolean.valueOf(appendDeviceId);
        this.nRetries = Integer.valueOf(nRetries);
        this.dataformat = WebRequestFormat.valueOf(dataformat);
        this.waitTime = Integer.valueOf(waitTime);
        this.appId = appId;
        this.appSecret = appSecret;
        response = null;
        lock = new Object();
    }

    @Override
    public void run(Map<String, Object> parameters) throws HandlerException {
        // The value must be a Long; if it is absent, unboxing it for new Date throws
        // NullPointerException here, outside the try, so it reaches the caller unwrapped.
        Long promoWindowStart = (Long) parameters.get("promoStartWindow");
        VoucherRequest request = new VoucherRequest((String) parameters.get("ciddb"),
                VoucherType.GOOGLE_DRIVE, new Date(promoWindowStart));
        // Cleared so that a reply from an earlier run is never reported as this run's result.
        response = null;
        WebRequest webRequest;
        Map<String, String> queryMap = new HashMap<String, String>();
        // appId is sent both as a query parameter and as the custom OAuth credential.
        queryMap.put("appId", appId);
        try {
            webRequest = new WebRequest((String) parameters.get("serverurl"), path,
                    dataformat, httpMethod, isSecure, useOAuth, new WebRequestCustomOAuth(appId,
                            appSecret, false, null), appendDeviceId, nRetries, queryMap,
                            new WebRequestPayload(WebRequestPayloadType.string,
                                    VoucherRequestBuilder.toJSONString(request)));
            // The lock is held from before the call until wait releases it. A reply that arrives
            // on another thread in between blocks in the handler's synchronized block, so its
            // notify cannot fire before run is waiting.
            synchronized (lock) {
                WebService.call((Context) parameters.get("context"), webRequest, new RetrieveVoucherResponseHandler(lock),
                        VoucherWebService.class);
                // Returns either on notify or after the timeout; for example, a timeout of "30"
                // waits at most 30000 ms.
                lock.wait(TimeUnit.SECONDS.toMillis(waitTime));
                // response stays null both after a timeout and when the handler could not parse
                // the payload; either way "response" maps to null.
                if (response != null) {
                    parameters.put("response", VoucherResponseBuilder.toJSONString(response));
                } else {
                    parameters.put("response", null);
                }
            }
        } catch (Exception e) {
            Logger.error(Logger.TAG, "Error getting response, execption" + e.getMessage());
            throw new HandlerException(e.getMessage());
        }
    }

    /**
     * Inner class so that it can write the enclosing step's response field; it gets the same lock
     * object that run waits on.
     */
    class RetrieveVoucherResponseHandler implements ResponseHandler {
        private Object lock;

        public RetrieveVoucherResponseHandler(Object lock) {
            this.lock = lock;
        }

        @Override
        public void handleResponse(WebResponse webResponse) {
            // A non-200 status is only logged; parsing is still tried on whatever payload came
            // back.
            if(HttpURLConnection.HTTP_OK != webResponse.getStatusCode()) {
                Logger.error(Logger.TAG, "error making webservice call" + webResponse.getStatusCode());
            }
            synchronized (lock) {
                try {
                    response = VoucherResponseBuilder.from(webResponse
                            .getPayload());
                    Logger.info(Logger.TAG, "Voucher Server Response:" + response.getResponse());
                } catch (Exception e) {
                    Logger.error(Logger.TAG, "Error extracting voucher response, payload was:"
                            + webResponse.getPayload());
                }
                // Notifies even after a parse failure, so run wakes at once instead of waiting out
                // the whole timeout.
                lock.notify();
            }
        }
    }
}
