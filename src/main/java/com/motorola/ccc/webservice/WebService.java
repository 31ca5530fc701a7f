/*
 * Runs each web request on its own WebServiceThread and stops the service once none is left
 * running. call keeps the caller's ResponseHandler in a static map under a fresh token, because a
 * handler object cannot travel in an Intent, and sends only the request JSON and that token.
 * onStartCommand takes the handler back out by token and starts the thread. The thread reports
 * back through appendWebResponse, which drops its token on the main thread and calls stopSelf when
 * the set is empty.
 */
package com.motorola.ccc.webservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.motorola.ccc.webservice.dataobjects.WebRequest;
import com.motorola.ccc.webservice.dataobjects.builders.WebRequestBuilder;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;

/**
 * Service that runs web requests through the CCE, one WebServiceThread per request, and stops
 * when none is left. Applications call it through a subclass declared in their manifest.
 */
public class WebService extends Service {

    private static final String REQUEST_EXTRA = "com.motorola.ccc.webservice.request";
    private static final String TOKEN_EXTRA = "com.motorola.ccc.webservice.token";

    /** The callers' handlers, by the token that travels with the request to the service. */
    private static final Map<Integer, ResponseHandler> handlers =
            new ConcurrentHashMap<Integer, ResponseHandler>();
    /**
     * incrementAndGet starts at 1, so the default 0 read in onStartCommand for a missing token
     * never matches a stored handler.
     */
    private static final AtomicInteger lastToken = new AtomicInteger();

    /** Tokens of the running threads; touched on the main thread only. */
    private final Set<Integer> threadTokens = new HashSet<Integer>();
    private ServiceHandler serviceHandler;

    /**
     * Hands the request to the given service; the handler is called with the response.
     */
    public static void call(Context context, WebRequest request, ResponseHandler handler,
            Class<? extends WebService> service) throws JSONException {
        Integer token = lastToken.incrementAndGet();
        // The handler is stored before startService, so it is already in the map when
        // onStartCommand looks it up.
        handlers.put(token, handler);
        context.startService(new Intent(context, service)
                .putExtra(REQUEST_EXTRA, WebRequestBuilder.toJSONString(request))
                .putExtra(TOKEN_EXTRA, token));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        serviceHandler = new ServiceHandler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Integer token = intent.getIntExtra(TOKEN_EXTRA, 0);
        WebRequest request = WebRequestBuilder.from(intent.getStringExtra(REQUEST_EXTRA));
        // remove makes each handler usable once and keeps the map from growing; with no entry the
        // thread gets a null InternalResponseHandler.
        ResponseHandler handler = handlers.remove(token);
        threadTokens.add(token);
        new WebServiceThread(request, handler == null ? null : new InternalResponseHandler(handler),
                null, this, token, serviceHandler).start();
        // START_NOT_STICKY: a killed service is not restarted with a null Intent, which the lines
        // above would dereference.
        return START_NOT_STICKY;
    }

    /**
     * Called by a WebServiceThread when its request is done.
     */
    void appendWebResponse(final Integer threadToken) {
        // Posting to the main looper keeps threadTokens, a plain HashSet, on the same thread that
        // onStartCommand runs on.
        serviceHandler.post(new Runnable() {
            @Override
            public void run() {
                threadTokens.remove(threadToken);
                if (threadTokens.isEmpty()) {
                    stopSelf();
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Runs the service's bookkeeping on its main thread. */
    static class ServiceHandler extends Handler {
        ServiceHandler(Looper looper) {
            super(looper);
        }
    }
}
