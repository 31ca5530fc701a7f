/*
 * Sends a request broadcast and blocks the executor thread until a broadcast matching the response
 * filter arrives, then returns that intent. The task and its inner receiver share one monitor
 * object. call registers the receiver and sends the request while holding that monitor, and
 * onReceive stores the intent and notifies under the same lock.
 */
package com.motorola.ccc.syncsettings.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.concurrent.Callable;

/**
 * Waits for a particular intent to be received. Used with executor service.
 *
 */
public class WaitForResponseIntentTask  implements Callable<Intent> {

  private final Context ctx;
  private final IntentFilter responseFilter;
  private final String permission;
  private final Intent requestIntent;

  public  WaitForResponseIntentTask(Context ctx, Intent requestIntent, String permission, IntentFilter responseFilter) {
    this.ctx 			 = ctx;
    this.requestIntent   = requestIntent;
    this.permission      = permission;
    this.responseFilter  = responseFilter;
  }


  @Override
  public Intent call() throws Exception {

    Object waitObject =  new Object();

    InternalResponseIntentReceiver broadcastReceiver=new InternalResponseIntentReceiver(waitObject);

    // onReceive must take this lock to notify, and wait releases it, so even an early response
    // blocks until this thread is waiting and the notify is not lost.
    synchronized (waitObject) {
      try {
        // register receiver to receive response
        ctx.registerReceiver(broadcastReceiver, responseFilter, permission, null);

        // send intent to start request
        ctx.sendBroadcast(requestIntent, permission);

        waitObject.wait();
      } catch(InterruptedException interruptedException) {
        // Rethrown as a plain Exception, which future.get reports as ExecutionException, once the
        // receiver is unregistered.
        ctx.unregisterReceiver(broadcastReceiver);
        throw new Exception(interruptedException.getMessage());
      }
    }

    ctx.unregisterReceiver(broadcastReceiver);
    return broadcastReceiver.getResponseIntent();
  }

  private class InternalResponseIntentReceiver extends BroadcastReceiver
  {
    private Intent responseIntent;
    Object waitObject;
    InternalResponseIntentReceiver(Object waitObject)
    {
      this.waitObject = waitObject;
      responseIntent =null;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
      // Stored before the lock is taken, so the woken thread, which reacquires the same lock, sees
      // the intent.
      responseIntent =intent;
      synchronized (waitObject) {
        waitObject.notify();
      }
    }

    public Intent getResponseIntent() {
      return responseIntent;
    }

  };
}
