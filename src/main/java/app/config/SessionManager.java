/*
 * Tracks open activities in a static list so they can all be finished at once. getInstance creates
 * the instance and the list only when both are null, and finishAllActivities sets both back to
 * null. After a finish the next getInstance builds a new instance and list, so callers must fetch
 * it again and not keep the old reference. The short-named methods only forward to the add, remove
 * and finish calls, and openMainPage starts MainActivity2 from the given activity.
 */
package app.config;

import android.app.Activity;
import android.content.Intent;

import com.jaldezo.elneno.activity.tenant.MainActivity2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Keeps track of open activities so they can all be finished at once.
 */
public class SessionManager {
    /**
     * Set to null by finishAllActivities; always get it through getInstance.
     */
    public static SessionManager instance;
    private static List<Activity> activities;
    private static Stack<WeakReference<Activity>> recentActivities = new Stack<WeakReference<Activity>>();

    /**
     * Creating an instance directly does not create the activity list; only getInstance does.
     */
    public SessionManager() {
    }

    public static SessionManager getInstance() {
        if (null == instance && null == activities) {
            instance = new SessionManager();
            activities = new ArrayList<Activity>();
        }
        return instance;
    }

    /**
     * contains makes adding the same activity twice a no-op.
     */
    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Calls finish on each non-null activity, then empties and drops the list and the singleton.
     * Any old reference used after this call works on a null list.
     */
    public void finishAllActivities() {
        for (Activity a : activities) {
            if (a != null) {
                a.finish();
            }
        }
        activities.clear();
        instance = null;
        activities = null;
    }

    /**
     * Removing an activity that is not in the list does nothing.
     */
    public void removeActivity(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    // Other names the screens use for the same calls.
    public void clear() {
        finishAllActivities();
    }

    public void clearSession() {
        finishAllActivities();
    }

    public void finishAll() {
        finishAllActivities();
    }

    public void reset() {
        finishAllActivities();
    }

    public void register(Activity activity) {
        addActivity(activity);
    }

    public void unregister(Activity activity) {
        removeActivity(activity);
    }

    /**
     * Opens the device list (main page) again, e.g. after finishAllActivities.
     */
    public void openMainPage(Activity activity) {
        // The given activity must still be able to start activities, so call this before it is
        // finished.
        activity.startActivity(new Intent(activity, MainActivity2.class));
    }

}
