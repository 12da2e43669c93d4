// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging, not
// served here). getToken() registers this phone and hands back a token made here and kept in its
// preferences; deleteToken() forgets it, so the next getToken() makes a new one.
package com.google.firebase.messaging;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        Context context = currentApplication();
        return context == null ? null : context.getSharedPreferences("fcm_standin", Context.MODE_PRIVATE);
    }

    /**
     * This never fails and contacts no server, and no onNewToken follows a new token, unlike the
     * SDK, whose task can fail without network.
     */
    public synchronized Task<String> getToken() {
        SharedPreferences prefs = prefs();
        String token = prefs == null ? null : prefs.getString("token", null);
        if (token == null) {
            token = "fcm-" + UUID.randomUUID().toString().replace("-", "");
            // Without an application context nothing is kept, so each call makes a different
            // token.
            if (prefs != null) {
                prefs.edit().putString("token", token).apply();
            }
        }
        return Tasks.forResult(token);
    }

    public synchronized Task<Void> deleteToken() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove("token").apply();
        }
        return Tasks.forResult(null);
    }

    // The real SDK finds the application through its own content provider; the stand-in asks the
    // framework for the current application.
    private static Context currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
