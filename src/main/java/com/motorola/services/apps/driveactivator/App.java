/*
 * Keeps the application object in a static field set by the constructor, so getApplication works
 * before onCreate; it returns null until Android constructs App.
 */
package com.motorola.services.apps.driveactivator;

import android.app.Application;

/**
 * The application object. It is kept from construction on, because Android creates the content
 * providers, which may already log to check-in, before Application.onCreate runs.
 */
public class App extends Application {

    private static App application;

    public App() {
        application = this;
    }

    public static App getApplication() {
        return application;
    }
}
