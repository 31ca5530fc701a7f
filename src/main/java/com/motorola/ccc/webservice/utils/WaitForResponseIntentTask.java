package com.motorola.ccc.webservice.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.concurrent.Callable;

/**
 * Use this class to send an intent and wait for an expected response intent. This
 * intent should send permission that is totally <b>exclusive</b>;. all participents need to ensure that when they use a broadcast, they do not allow receivers
 * outside of the permission protected community for these broadcasts.
 */
public class WaitForResponseIntentTask implements Callable<Intent> {
    private final Context ctx;
    private final Intent requestIntent;
    private final String permission;
    private final IntentFilter responseFilter;

    /**
     * C'tor
     *
     * @param ctx            the context to use to send the broadcast
     * @param requestIntent  the intent to broadcast
     * @param permission     a permission to use that is unique to the request/response relationship
     * @param responseFilter the response filter
     */
    public WaitForResponseIntentTask(Context ctx, Intent requestIntent, String permission, IntentFilter responseFilter) {
        this.ctx = ctx;
        this.requestIntent = requestIntent;
        this.permission = permission;
        this.responseFilter = responseFilter;
    }

    /**
     * Broadcast the intent and wait for the result.
     *
     * @return the response intent.
     * @throws Exception
     */
    @Override
    public Intent call() throws Exception {
        Object waitObject = new Object();
        InternalResponseIntentReceiver receiver = new InternalResponseIntentReceiver(waitObject);

        // The lock is held from registration until wait() releases it. onReceive must take the
        // same lock to notify, so a reply that arrives before wait() blocks until then and is not
        // lost.
        synchronized (waitObject) { // this is a very tight coupling
            try {
                // The receiver is registered before the broadcast so an immediate reply is already
                // routed to it. Only senders holding the permission are delivered.
                ctx.registerReceiver(receiver, responseFilter, permission, null);
                ctx.sendBroadcast(requestIntent, permission);

                // Blocks with no timeout until onReceive notifies.
                waitObject.wait();

            } catch (InterruptedException ie) {
                // Interruption is rethrown as a plain Exception that carries only the message,
                // once the receiver is unregistered.
                ctx.unregisterReceiver(receiver);
                throw new Exception(ie.getMessage());
            }
        }
        ctx.unregisterReceiver(receiver);
        return receiver.getResponseIntent();
    }

    private class InternalResponseIntentReceiver extends BroadcastReceiver {
        Object waitObject;
        private Intent responseIntent;

        InternalResponseIntentReceiver(Object o) {
            this.waitObject = o;
            responseIntent = null;
        }

        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Set before the synchronized notify, so call() sees it after the lock is released and
            // it wakes.
            responseIntent = intent;
            synchronized (waitObject) {
                waitObject.notify();
            }
        }

        public Intent getResponseIntent() {
            return responseIntent;
        }

    }
}
