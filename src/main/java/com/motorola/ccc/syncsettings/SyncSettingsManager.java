/*
 * Requests setting values from another component by broadcast, then blocks until a matching
 * response broadcast arrives or the retries run out. Callers first register setting names with
 * registerSettings, then call readAllSyncSettings. That method packs the names and app name into a
 * request intent, submits a WaitForResponseIntentTask to the supplied executor and polls its
 * future in ten-second slices. The name list belongs to the instance and grows with each
 * registration, so later reads ask for every name registered so far.
 */
package com.motorola.ccc.syncsettings;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.motorola.ccc.syncsettings.exception.SyncSettingsException;
import com.motorola.ccc.syncsettings.utils.WaitForResponseIntentTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SyncSettingsManager {

  public static final String responseIntent="com.motorola.cce.Actions.CCE_SEND_SETTINGS_RESPONSE";
  /**
   * Length of one future.get wait; by the retry rule below, a read can block through five such
   * slices, about 50 seconds, before it gives up.
   */
  private static final int RESPONSE_TIMEOUT = 10;
  private static final TimeUnit RESPONSE_TIMEUNIT = TimeUnit.SECONDS;
  private ExecutorService executor;
  private ArrayList<String> settings;

  public SyncSettingsManager(String appName, ExecutorService executor) {
    this.executor = executor;
    settings = new ArrayList<String>();
  }

  /**
   * Appends names and keeps duplicates; a null list is ignored and does not clear earlier
   * registrations.
   */
  public void registerSettings(List<String> settingsList) {
    if(settingsList != null){
      this.settings.addAll(settingsList);
    }
  }

  @SuppressWarnings("unchecked")
  public HashMap<String, String> readAllSyncSettings(Context ctx, String appName) throws SyncSettingsException {

    HashMap<String, String> settingsValues = null;
    int retryCount =0 ;
    final int maxRetryCount=3;
    boolean retry = false;
    // create intent to request settings
    Intent intent=new Intent("com.motorola.cce.Actions.CCE_SEND_SETTINGS");
    intent.putExtra("com.motorola.cce.sharedsettings.appName",appName);
    // The whole accumulated list is sent with each request; if nothing was registered, the list is
    // sent empty.
    intent.putExtra("com.motorola.cce.sharedsettings.settingsList", settings);

    // create intent to receive response
    IntentFilter intentFilter=new IntentFilter("com.motorola.cce.Actions.CCE_SEND_SETTINGS_RESPONSE");
    // A response must carry the app name as a category to match this filter, so a response
    // addressed to a different app name is not picked up.
    intentFilter.addCategory(appName);

    // create task to be executed by the executor
    WaitForResponseIntentTask waitForResponseIntentTask=new WaitForResponseIntentTask(ctx,intent, "com.motorola.blur.service.blur.Permissions.INTERACT_BLUR_SERVICE",intentFilter);

    // executing task
    Future<Intent> future=executor.submit(waitForResponseIntentTask);

    // Loops only on timeouts; a received response breaks out, and every other failure throws.
    while(true)
    {
      try {
        // wait for response intent
        intent= future.get(RESPONSE_TIMEOUT, RESPONSE_TIMEUNIT);
        Logger.debug(Logger.TAG, "Received settings response from cce");

        // save settings values in hashmap
        String errorString = intent.getStringExtra("com.motorola.cce.sharedsettings.error");
        // A response with no error extra, or with any value other than the ok marker, yields null
        // rather than an exception, so callers must check the result for null.
        if(errorString == null){
          Logger.error(Logger.TAG, "Received invalid response from cce");
          settingsValues = null;
        }
        else if(!errorString.equals("com.motorola.cce.sharedsettings.errorOk")){
          Logger.error(Logger.TAG, "Received settings error from cce " + errorString);
          settingsValues = null;
        }
        else{
          // The map can still be null if an ok response carries no values extra.
          settingsValues = (HashMap<String, String>)intent.getSerializableExtra("com.motorola.cce.sharedsettings.settingsValues");
        }
        break;
      }
      catch(InterruptedException interruptedException) {
        Logger.error(Logger.TAG, "Caught interrupted exception while waiting for settings response" + interruptedException);
        throw new SyncSettingsException(interruptedException.getMessage());
      }
      catch(ExecutionException executionException) {
        // Reached when the task itself threw, for example when its wait was interrupted.
        Logger.error(Logger.TAG, "Caught execution exception while waiting for settings response" + executionException);
        throw new SyncSettingsException(executionException.getMessage());
      }
      catch(TimeoutException timeoutException) {
        // retryCount is tested before it is incremented: timeouts at counts 0 through 3 retry, and
        // the fifth timeout, at count 4, gives up.
        retry = retryCount > maxRetryCount ? false : true;
        Logger.error(Logger.TAG, "Caught timeout exception while waiting for settings response" + timeoutException);
        Logger.error(Logger.TAG, "Retrying waiting for response, retryCount=" + ++retryCount + " maxRetryCount=" + maxRetryCount);
        if(!retry) {
          // Cancelling interrupts the task, which unregisters its receiver and frees the thread.
          future.cancel(true);
          throw new SyncSettingsException("reached max retry. cannot continue");
        }
      }
    }
    return settingsValues;
  }
}
