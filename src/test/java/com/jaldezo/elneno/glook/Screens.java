package com.jaldezo.elneno.glook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import stub.cloud.CloudServer;

/** Test host helpers: the cloud stand-in, the main looper, the screens an activity opens. */
final class Screens {
    private Screens() {
    }

    /** Starts the cloud stand-in on this machine and points the app's settings at it. */
    static CloudServer startCloud() {
        CloudServer cloud = CloudServer.start(0);
        System.setProperty("glook.cloud.url", cloud.url());
        if (push == null) {
            push = stub.push.PushServer.start(0);
        }
        System.setProperty("glook.push.url", push.url());
        return cloud;
    }

    /** The push stand-in (pda_more_api.php) started with the cloud one; it lives for the whole run. */
    static stub.push.PushServer push;

    /**
     * Creates the application (tests run with a lazy application). The app posts a frame callback
     * on every frame (FpsChecker); on the test clock that would never let the looper go idle, so
     * frames are tied to the clock that the tests advance.
     */
    static Context startApp() {
        ShadowChoreographer.setPaused(true);
        // ButterKnife ignores clicks until a message it posted has run; one a past test left behind
        // in its looper never runs, so start each test taking clicks
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
            // each test is a new process: the database a past test opened is closed by now
            java.lang.reflect.Field master = com.jaldezo.elneno.greendao.GreenDaoHelper.class.getDeclaredField("sDaoMaster");
            master.setAccessible(true);
            org.greenrobot.greendao.AbstractDaoMaster open = (org.greenrobot.greendao.AbstractDaoMaster) master.get(null);
            if (open != null && !((android.database.sqlite.SQLiteDatabase) open.getDatabase().getRawDatabase()).isOpen()) {
                master.set(null, null);
                java.lang.reflect.Field session = com.jaldezo.elneno.greendao.GreenDaoHelper.class.getDeclaredField("sDaoSession");
                session.setAccessible(true);
                session.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // a past test's application, once collected, clears GlnkApplication's instance in its
        // finalizer; one process has one application, so keep each test's reachable
        APPS.add(RuntimeEnvironment.getApplication());
        return RuntimeEnvironment.getApplication();
    }

    private static final List<Context> APPS = new ArrayList<>();

    /** Runs the main looper (advancing its clock) until the condition holds or 20 s have passed. */
    static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        return condition.getAsBoolean();
    }

    /** Waits for the activity to start another screen and returns that intent (null if none). */
    static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Creates and shows the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // one frame: the screen is measured and laid out
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        return activity;
    }

    /** The texts the screen shows. */
    static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the screen into a PNG file. */
    static void savePng(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
