/*
 * Keeps one Context for the whole process in a static field, set by bind from an Application.
 */
package support;

import android.content.Context;

/**
 * Binds the application's context as soon as its base context is attached, before
 * Application.onCreate runs and before any provider or other component asks for it.
 */
public class ContextBinder {

    private static Context context;

    /**
     * A second call replaces the stored context; the field is a plain static with no
     * synchronization.
     */
    public static void bind(Context app) {
        Context applicationContext = app.getApplicationContext();
        // getApplicationContext is still null while attachBaseContext runs, so the application
        // itself is kept then.
        context = applicationContext != null ? applicationContext : app;
    }
}
