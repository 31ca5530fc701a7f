package com.motorola.ccc.webservice;

import android.content.Intent;
import android.content.IntentFilter;

import com.motorola.ccc.webservice.dataobjects.WebRequest;
import com.motorola.ccc.webservice.dataobjects.WebResponse;
import com.motorola.ccc.webservice.dataobjects.builders.WebRequestBuilder;
import com.motorola.ccc.webservice.dataobjects.builders.WebResponseBuilder;
import com.motorola.ccc.webservice.utils.BackoffValueProvider;
import com.motorola.ccc.webservice.utils.IncrementalBackoffValueProvider;
import com.motorola.ccc.webservice.utils.WaitForResponseIntentTask;

import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import org.json.JSONException;

/**
 *<p>
 * WebServiceThread is a helper thread class to process a request to CCE Web
 * Service. Communication to CCE-WS is Intent based.
 *
 */
class WebServiceThread extends Thread {

    private final WebRequest request;

    private final InternalResponseHandler responseHandler;
    private final InternalRetryHandler retryHandler;

    /** Service that created this thread. */
    private final WebService service;

    /** A token used by the owner service to track the threads. */
    private final Integer threadToken;

    /**
     * Executor that executes the request in it's own thread. The
     * WebServiceThread.run() will be waiting on this executor future till the
     * response is back.
     */
    private final ExecutorService requestExecutor;

    /**
     * These extra keys are the contract with the receiving side. The request JSON goes under
     * "wsRequest", the reply action under "respondTo", and the reply JSON is read back from
     * "wsResponse".
     */
    private static final String RESPONSETO_FIELDNAME = "respondTo";
    private static final String REQ_FIELDNAME = "wsRequest";
    private static final String RESP_FIELDNAME = "wsResponse";
    /**
     * Each call appends a random int, which may be negative, so each request gets its own reply
     * action and the filter built from it matches only that reply.
     */
    private static final String responseIntentPrefix =
            "com.motorola.ccc.ota.webservice.response.";
    private static Random randomNumber = new Random();
    /**
     * Backoff values for web request retry. values are CSV.
     */
    private static final String backOffValues =
            "5000,10000,15000,30000,30000,60000,300000,600000,1200000";
    /**
     * One provider per thread, so the backoff sequence is not shared with other requests. One
     * value is taken for each retry.
     */
    private final BackoffValueProvider backOffProvider;

    WebServiceThread(WebRequest request, InternalResponseHandler responseHandler,
            InternalRetryHandler retryHandler, WebService service, Integer threadToken,
            WebService.ServiceHandler serviceHandler) {

        this.request = request;
        this.responseHandler = responseHandler;
        this.retryHandler = retryHandler;
        this.service = service;
        this.threadToken = threadToken;

        // single thread executor to execute web request
        requestExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "WebServiceThread.RequestExecutor");
            }
        });
        backOffProvider = new IncrementalBackoffValueProvider(backOffValues);
    }

    /**
     * Entry point for new Thread.
     * <p>
     * run() sends the request to CCE and gets blocked waiting for the
     * response. While the registered retry handler asks for a retry, the
     * request is sent again after a backoff time. Finally it invokes the
     * registered response handler passing the response.
     * </p>
     */
    @Override
    public void run() {
        try {
            boolean shouldRetry;
            WebResponse webResponse;
            do {
                // A new reply action and filter are made on every pass, so a reply to an earlier
                // attempt does not match the current wait.
                Future<Intent> response = makeWebServiceCallWithCCE(request);
                webResponse = waitForCCEResponse(response);
                // A null response never retries. The loop then ends after this attempt.
                shouldRetry = checkAndInvokeRetryHandler(webResponse, retryHandler);
                if (shouldRetry) {
                    final long timeout = backOffProvider.getNextTimeoutValue();
                    Logger.trace("WebService",
                            "Retry handler returned true; "
                                    + "Retry web request after backoff time:"
                                    + timeout);
                    try {
                        // An interrupt ends the sleep early, and the request is sent again without
                        // waiting out the rest.
                        backOffProvider.getTimeUnit().sleep(timeout);
                    } catch (InterruptedException iex) {
                        // silently ignore
                    }
                }
            } while (shouldRetry);
            // Only the response of the last attempt reaches the response handler. Responses that
            // led to a retry are never passed on.
            checkAndInvokeResponseHandler(webResponse, responseHandler);
        } finally {
            // This is in finally so the service learns this token is done, and the executor thread
            // ends, even when a handler throws.
            service.appendWebResponse(threadToken);
            requestExecutor.shutdown();
        }

    }

    /**
     * Makes call to CCE and returns a Future as result.
     *
     * @param request the request object
     * @return Future, or null if the request could not be converted to JSON
     */
    private Future<Intent> makeWebServiceCallWithCCE(WebRequest request) {
        Future<Intent> future;
        try {
            final String responseIntent = responseIntentPrefix + randomNumber.nextInt();
            final String jsonRequest = WebRequestBuilder.toJSONString(request);

            Logger.trace("WebService", "WebService.makeWebServiceCallWithCCE() " + "Request:" + jsonRequest);
            final Intent i = new Intent("com.motorola.blur.service.blur.Actions.CCE_EXTERNAL_WS_REQUEST_ACTION");
            i.putExtra(REQ_FIELDNAME, jsonRequest);
            i.putExtra(RESPONSETO_FIELDNAME, responseIntent);

            IntentFilter responseIntentFilter = new IntentFilter(responseIntent);
            // The task runs on the single executor thread. run() blocks on the returned future in
            // waitForCCEResponse.
            future = requestExecutor.submit(new WaitForResponseIntentTask(service, i,
                    "com.motorola.blur.service.blur.Permissions.INTERACT_BLUR_SERVICE", responseIntentFilter));

        } catch (JSONException je) {

            Logger.error("WebService", "WebService.call() " + "Request:" + request.getBaseUrl()
                    + "caught json exception" + je);
            future = null;
            // TODO don't hide exceptions from application
        }
        return future;
    }

    /**
     * Waits for the CCE response and composes a WebResponse Object
     *
     * @param future Future
     * @return WebResponse object
     */
    private WebResponse waitForCCEResponse(Future<Intent> future) {
        // This stays null when the request could not be sent, the wait is interrupted, the task
        // fails, or the reply holds no parsable response. Callers treat null as no response.
        WebResponse webResponse = null;
        if (future == null) {
            return null;
        }
        try {
            // Blocking response.
            Intent intent = future.get();
            final String jsonResponse = intent.getStringExtra(RESP_FIELDNAME);
            webResponse = WebResponseBuilder.from(jsonResponse);

        } catch (InterruptedException ie) {

            // TODO don't hide exceptions from application
            Logger.error("WebService", "WebService.call() " + "Request:" + request.getBaseUrl()
                    + "caught interrupted exception " + ie);
        } catch (ExecutionException ee) {

            // TODO don't hide exceptions from application
            Logger.error("WebService", "WebService.call() " + "Request:" + request.getBaseUrl()
                    + "caught execution exception " + ee);
        }
        return webResponse;
    }

    private boolean checkAndInvokeRetryHandler(WebResponse responseObj,
            InternalRetryHandler retryHandler) {

        Logger.trace(
                "WebService",
                "WebService.checkAndInvokeRetryHandler(): "
                        + "invoking retry handler: " + retryHandler + " with response "
                        + responseObj);
        boolean shouldRetry = false;
        // Without a retry handler there is exactly one attempt.
        if (responseObj != null && retryHandler != null) {
            shouldRetry = retryHandler.invokeRetryHandler(responseObj);
        }
        return shouldRetry;
    }

    private void checkAndInvokeResponseHandler(WebResponse responseObj,
            InternalResponseHandler responseHandler) {

        Logger.trace("WebService",
                "WebService.checkAndInvokeResponseHandler(): "
                        + "invoking response handler: " + responseHandler + " with response "
                        + responseObj);

        // A null response reaches no handler, so the caller gets no callback at all.
        if (responseObj != null && responseHandler != null) {
            responseHandler.invokeHandleResponse(responseObj);
        }
    }
}
