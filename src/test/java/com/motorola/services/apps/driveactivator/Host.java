/*
 * Drives Robolectric the way the device would while a test waits. runUntil repeatedly idles the
 * main looper, creates and starts each service the app asked for, and destroys each one that
 * stopped itself. read opens a provider URI on a separate thread and keeps runUntil going until
 * that read finishes, since the provider's answer depends on work done on the main looper.
 */
package com.motorola.services.apps.driveactivator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import org.apache.commons.io.IOUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The part of Android that Robolectric leaves undone: it starts the services that the app asked
 * to start and destroys them once they stop themselves, and runs the main looper while the app
 * waits on other threads.
 */
public final class Host {

    /** Runs until done holds and every service started meanwhile has stopped. */
    public static void runUntil(BooleanSupplier done) throws Exception {
        List<ServiceController<? extends Service>> running = new ArrayList<ServiceController<? extends Service>>();
        // Sixty seconds of wall time; after that the loop throws AssertionError instead of waiting
        // forever.
        long end = System.currentTimeMillis() + 60000;
        // The do-while always runs at least one pass, so runUntil(() -> true) still flushes queued
        // broadcasts and services.
        do {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                Class<? extends Service> service = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Service.class);
                running.add(Robolectric.buildService(service, intent).create().startCommand(0, 1));
            }
            for (Iterator<ServiceController<? extends Service>> it = running.iterator(); it.hasNext();) {
                ServiceController<? extends Service> service = it.next();
                // Only services that called stopSelf are destroyed and dropped; the loop does not
                // end while any started service is still in running.
                if (shadowOf(service.get()).isStoppedBySelf()) {
                    service.destroy();
                    it.remove();
                }
            }
        } while (!done.getAsBoolean() || !running.isEmpty());
    }

    /** Reads what a provider serves, as a caller on another thread, while the host runs. */
    public static String read(final Uri uri) throws Exception {
        ExecutorService caller = Executors.newSingleThreadExecutor();
        Future<String> answer = caller.submit(() -> {
            try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
                return IOUtils.toString(in, "UTF-8");
            }
        });
        // shutdown lets the single worker end once the read completes; answer.get then rethrows
        // any read failure wrapped in ExecutionException.
        caller.shutdown();
        runUntil(answer::isDone);
        return answer.get();
    }
}
