/*
 * Static helpers that run the app in Robolectric as a person would on a phone. startApp clears the
 * static state a past test leaves behind (DAO master and session, call-screen flags, ringtone
 * player, ButterKnife's tap gate, pending HTTP calls) so that each test acts as a fresh process.
 * fromStart, main and smsLogin then walk the real screens with open, tap, type and started.
 * waitFor runs the main looper and moves its clock forward, while until only polls wall time for
 * work on other threads. open and tap reject views a finger could not reach. The push server is
 * started once and kept in push for the whole run, while each test class starts its own cloud
 * server.
 */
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
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private Screens() {
    }

    /** Starts the cloud stand-in on this machine and points the app's settings at it. */
    static CloudServer startCloud() {
        // Port 0 lets the system pick a free port, which url() then reports.
        CloudServer cloud = CloudServer.start(0);
        System.setProperty("glook.cloud.url", cloud.url());
        // Started on the first call only; later classes reuse it, but its URL property is set
        // again each time.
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
        // Runs first, so no background work of a past test reaches the state reset below.
        endPastProcess();
        // With the choreographer paused, frames run only when the looper clock is advanced.
        ShadowChoreographer.setPaused(true);
        allowNextTap();
        try {
            // each test is a new process: the database a past test opened is closed by now
            java.lang.reflect.Field master = com.jaldezo.elneno.greendao.GreenDaoHelper.class.getDeclaredField("sDaoMaster");
            master.setAccessible(true);
            org.greenrobot.greendao.AbstractDaoMaster open = (org.greenrobot.greendao.AbstractDaoMaster) master.get(null);
            if (open != null && !((android.database.sqlite.SQLiteDatabase) open.getDatabase().getRawDatabase()).isOpen()) {
                // Master and session are cleared together, so no session outlives the master it
                // came from.
                master.set(null, null);
                java.lang.reflect.Field session = com.jaldezo.elneno.greendao.GreenDaoHelper.class.getDeclaredField("sDaoSession");
                session.setAccessible(true);
                session.set(null, null);
            }
            // and holds no ringtone nor call screen a past test left
            com.jaldezo.elneno.activity.RsbCallActivity2.visibleOnScreen = false;
            com.jaldezo.elneno.activity.RsbCallActivity2.callAccepted = false;
            // Clearing the singleton drops a player a past test may still hold.
            java.lang.reflect.Field ringer = com.jaldezo.elneno.service.RingtonePlayer.class.getDeclaredField("instance");
            ringer.setAccessible(true);
            ringer.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing field means the app's static fields no longer match these names, and the
            // run stops here instead of sharing stale state.
            throw new IllegalStateException(e);
        }
        // a past test's application, once collected, clears GlnkApplication's instance in its
        // finalizer; one process has one application, so keep each test's reachable
        if (!APPS.contains(RuntimeEnvironment.getApplication())) {
            APPS.add(RuntimeEnvironment.getApplication());
            // a new process remembers no push tokens sent before
            com.jaldezo.ltfbapush.main.LTFBAPushService.getSingleton().resetTokenList();
        }
        // the phone plays any sound the app names (ringtones and its raw sounds), a second long
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        // the system binds the screens to the declared long-connection service
        android.app.Application app = RuntimeEnvironment.getApplication();
        // A real service instance is created, and its binder is what bindService returns for that
        // component, so the app's bind succeeds.
        com.jaldezo.elneno.longconnect.TlvLongConnectionServices tlv = Robolectric
                .buildService(com.jaldezo.elneno.longconnect.TlvLongConnectionServices.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, com.jaldezo.elneno.longconnect.TlvLongConnectionServices.class),
                tlv.onBind(new Intent()));
        playsRawSounds(app);
        return app;
    }

    /**
     * Each test is a new process: what a past test's app still had under way ends with it. Once
     * its background tasks have queued their calls to the cloud, those calls are dropped
     * unanswered (else their answers would land in this test's app and data).
     */
    private static void endPastProcess() {
        // Waits for tasks first, so their calls are already queued when cancelAll drops them; a
        // call queued after the cancel would still be answered.
        tasksDone();
        app.callback.HttpClient.getInstance().cancelAll();
    }

    /**
     * Waits (up to 20 s) until the app's background tasks (AsyncTask) have run: none waits in the
     * serial queue or runs in the pool; false if they still run.
     */
    static boolean tasksDone() {
        // On Android, THREAD_POOL_EXECUTOR is a ThreadPoolExecutor, which gives the active-thread
        // count.
        java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        // mActive is the serial executor's current runnable; it is null only when its queue is
        // empty and nothing from it runs.
        return until(() -> org.robolectric.util.ReflectionHelpers.getField(android.os.AsyncTask.SERIAL_EXECUTOR, "mActive") == null
                && tasks.getActiveCount() == 0, 20000);
    }

    /** Waits, without running the main looper, until the condition holds or the time (ms) has passed. */
    private static boolean until(BooleanSupplier condition, long millis) {
        // Measured in wall time; the looper is not run, so the condition must be met by other
        // threads.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller and reports the wait as failed.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    /**
     * The phone plays the app's own sounds: each raw resource, named by its resource id as the
     * code names it ("android.resource://pkg/id"), is a media source of its WAV length.
     */
    private static void playsRawSounds(Context app) {
        // Each public field of R.raw holds one raw resource id.
        for (java.lang.reflect.Field f : R.raw.class.getFields()) {
            try (java.io.InputStream in = app.getResources().openRawResource(f.getInt(null))) {
                // 44 bytes is the fixed header of a plain WAV file.
                byte[] head = new byte[44];
                int n = in.read(head);
                java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(head).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                // The byte rate is read at offset 28 and the data size at offset 40, and the
                // length is 1000 × size / rate; e.g. 88200 bytes at 44100 bytes/s gives 2000 ms. A
                // short read or a zero rate falls back to 1000 ms, and the long product avoids int
                // overflow.
                int ms = n < 44 || b.getInt(28) == 0 ? 1000 : (int) (1000L * b.getInt(40) / b.getInt(28));
                // Registered under the URI form the app uses, with the numeric resource id rather
                // than its name.
                org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(app,
                        android.net.Uri.parse("android.resource://" + app.getPackageName() + "/" + f.getInt(null))),
                        new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(ms, 0));
            } catch (Exception e) {
                // An unreadable sound resource fails startApp instead of leaving a sound with no
                // length.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The program's start: the launcher screen (its privacy terms agreed to), then the one-key
     * login, then the screen it opens (the SMS login when the phone has no number).
     */
    static Activity fromStart() throws Exception {
        Context app = startApp();
        // Starts from the package's launcher intent, as tapping the app icon does.
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The agree button is tapped only when it shows.
        if (splash.findViewById(R.id.tvAgree).isShown()) {
            tap(splash, R.id.tvAgree);
        }
        // Each step opens the next screen its predecessor started, whatever its class.
        Activity oneKey = open(nextStarted(splash));
        return open(nextStarted(oneKey));
    }

    /** Logs in from the start by SMS code (the cloud stand-in makes an unknown number's account) and opens the device list. */
    static Activity main(CloudServer cloud, String phone) throws Exception {
        return smsLogin(cloud, fromStart(), phone);
    }

    /** Logs in on the SMS login screen (phone, the code the cloud stand-in sent, agreement) and opens the device list. */
    static Activity smsLogin(CloudServer cloud, Activity sms, String phone) throws Exception {
        type(sms, R.id.edtPhoneNumber, phone);
        // Cleared so the wait below matches the toast of this request and not an older one.
        org.robolectric.shadows.ShadowToast.reset();
        tap(sms, R.id.tvGetVerification);
        String sent = sms.getString(R.string.check_phone_verify_code);
        // The confirmation toast means the cloud answered, so the code can be read after it.
        waitFor(() -> sent.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The code is the one the cloud server recorded as sent to this phone.
        type(sms, R.id.edtVerificationCode, cloud.lastSmsCode(phone, 1));
        tap(sms, R.id.cb_user_agreement);
        tap(sms, R.id.btnLogin);
        // Passes over any other screens login starts before the device list.
        Intent next = started(sms, com.jaldezo.elneno.activity.tenant.MainActivity2.class);
        if (next == null) {
            // The last toast is included because it usually names why login stopped.
            throw new AssertionError("login opened no device list; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        return open(next);
    }

    /** Opens the device list's side menu as the user does: the menu icon of the title bar this package shows. */
    static void openDrawer(Activity main) {
        View menu = main.findViewById(R.id.lLayoutLeft);
        // The side-menu entry is tapped when shown, otherwise the left part of the title bar.
        tap(menu.isShown() ? menu : ((com.jaldezo.elneno.views.TitleBar) main.findViewById(R.id.titleBar)).getLeftLayout());
        androidx.drawerlayout.widget.DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        // the frames a phone draws while the menu slides in
        if (!waitFor(() -> {
            // Steps the drawer's slide on each pass, since paused frames would never move it.
            drawer.computeScroll();
            return drawer.isDrawerOpen(android.view.Gravity.START);
        })) {
            throw new AssertionError("the side menu did not open");
        }
    }

    /** Types into a text field of the screen. */
    static void type(Activity screen, int id, String text) {
        ((android.widget.EditText) screen.findViewById(id)).setText(text);
    }

    /** Waits until the activity starts a screen of that class, passing over others it starts. */
    static Intent started(Activity from, Class<?> type) {
        // A one-element array lets the lambda hand its match back.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            // Drains the activity's start queue on each pass and keeps the last match; null if
            // none arrives within 20 s.
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps an entry of a screen and opens the screen of that class it starts. */
    static Activity tapOpen(Activity from, int id, Class<?> type) throws Exception {
        // The tap must come first, because started only reads screens started afterwards.
        tap(from, id);
        Intent next = started(from, type);
        if (next == null) {
            throw new AssertionError(type.getSimpleName() + " not opened");
        }
        return open(next);
    }

    /**
     * Keeps every test's application reachable, so none is collected while the run lasts.
     */
    private static final List<Context> APPS = new ArrayList<>();

    /**
     * ButterKnife ignores taps until a message it posted has run; its handler keeps the first
     * test's looper, where that message never runs: let the next tap through, as the looper would
     * between two taps of a person.
     */
    private static void allowNextTap() {
        try {
            // ButterKnife's static flag, shared by every listener; setting it true lets the next
            // click through.
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (advancing its clock) until the condition holds or 20 s have passed. */
    static boolean waitFor(BooleanSupplier condition) {
        // Uses a 20 s default limit.
        return waitFor(condition, 20000);
    }

    /** Runs the main looper (advancing its clock) until the condition holds or the time (ms) has passed. */
    static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        // The limit is wall time, while each pass moves the looper clock forward by 200 ms; a task
        // posted 1 s ahead thus runs within about five passes.
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The sleep gives other threads, such as the server answers, time to post their
                // results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // One last check after time runs out, so a condition met on the final pass still counts.
        return condition.getAsBoolean();
    }

    /**
     * The app names some files by the second of the phone's clock they start in: waits until the
     * clock has left the second of that time (ms), so that the next file gets a name of its own.
     */
    static void afterSecond(long millis) {
        // E.g. for 12345678 ms it waits until the clock's second exceeds 12345, for at most 2 s.
        until(() -> System.currentTimeMillis() / 1000 > millis / 1000, 2000);
    }

    /**
     * Waits (up to 20 s) until the stand-ins have answered what the app asked so far: the device
     * stand-in has worked off its steps (its thread takes them in order, so a step queued now runs
     * after them) and no call to the cloud is open. Their answers then wait in the main looper.
     */
    static boolean answered() {
        // The latch is counted down by a step posted after everything the device side has already
        // queued.
        java.util.concurrent.CountDownLatch device = new java.util.concurrent.CountDownLatch(1);
        // The executor of the app's HTTP client, whose task counts show open calls.
        java.util.concurrent.ThreadPoolExecutor calls = org.robolectric.util.ReflectionHelpers.getField(
                app.callback.HttpClient.getInstance(), "executor");
        try {
            // The post method is private, so it is reached by reflection.
            java.lang.reflect.Method post = stub.device.DeviceStandIn.class.getDeclaredMethod("post", Runnable.class);
            post.setAccessible(true);
            post.invoke(null, (Runnable) device::countDown);
            if (!device.await(20, java.util.concurrent.TimeUnit.SECONDS)) {
                return false;
            }
            // True once every task submitted so far has completed; ThreadPoolExecutor's counts are
            // approximate while tasks are changing.
            return until(() -> calls.getCompletedTaskCount() >= calls.getTaskCount(), 20000);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /** Waits for the activity to start another screen and returns that intent (null if none). */
    static Intent nextStarted(Activity from) {
        // Unlike started, it returns the first start of any class.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Creates and shows the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent must name its component explicitly; an implicit intent has none, and the
        // lookup fails.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // one frame: the screen is measured and laid out
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        // a view that a device's answer showed after that frame is laid out on the next one
        for (int i = 0; i < 5 && activity.getWindow().getDecorView().isLayoutRequested(); i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // A screen that finishes at once is not checked, since it is never shown.
        if (!activity.isFinishing()) {
            assertReachable(activity);
        }
        return activity;
    }

    /**
     * Fails when a shown view that takes taps has no size or lies off the screen, unless a shown
     * scrolling parent (a scroll view or list) can bring it in.
     */
    static void assertReachable(Activity activity) {
        List<String> unreachable = new ArrayList<>();
        reach(activity.getWindow().getDecorView(), false, unreachable);
        if (!unreachable.isEmpty()) {
            throw new AssertionError(activity.getClass().getSimpleName() + ": no size or off the screen: " + unreachable);
        }
    }

    private static void reach(View view, boolean inScroller, List<String> unreachable) {
        // Hidden or parked views are skipped with all their children.
        if (!view.isShown() || parked(view)) {
            return;
        }
        if (view.isClickable() || view.hasOnClickListeners()) {
            boolean sized = view.getWidth() > 0 && view.getHeight() > 0;
            // A clickable view fails when it has no size, or when it is not on screen and not
            // inside a visible scroller.
            if (!sized || !(inScroller || view.getGlobalVisibleRect(new android.graphics.Rect()))) {
                unreachable.add(view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                        : view.getResources().getResourceEntryName(view.getId()));
            }
        }
        if (view instanceof ViewGroup) {
            boolean scrolls = view.canScrollVertically(1) || view.canScrollVertically(-1) || view.canScrollHorizontally(1)
                    || view.canScrollHorizontally(-1) || view instanceof android.widget.AdapterView
                    || view instanceof androidx.recyclerview.widget.RecyclerView;
            // Children count as scrollable only if this scroller is itself on screen; once set,
            // the flag holds for all descendants.
            boolean scroller = inScroller || scrolls && view.getGlobalVisibleRect(new android.graphics.Rect());
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                reach(((ViewGroup) view).getChildAt(i), scroller, unreachable);
            }
        }
    }

    /**
     * A panel that the code keeps off the screen until it slides in (its own margin or translation
     * is a screen's size): the user does not see it.
     */
    private static boolean parked(View view) {
        View root = view.getRootView();
        float top = view.getTranslationY();
        float left = view.getTranslationX();
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            top += ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin;
            left += ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin;
        }
        // E.g. with a 1920-high root, a top margin of 1920 parks the view; while the root has
        // height 0, nothing counts as parked.
        return root.getHeight() > 0 && (top >= root.getHeight() || Math.abs(left) >= root.getWidth());
    }

    /** Taps a view as a finger would: it must be shown, sized and on the screen (or in a list or scroll view). */
    static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Fails with the resource name so the test report says which entry was missing.
        if (view == null) {
            throw new AssertionError("not on the screen: " + activity.getResources().getResourceEntryName(id));
        }
        tap(view);
    }

    static void tap(View view) {
        // one frame: the screen is laid out as it is now
        ShadowLooper.idleMainLooper(17, java.util.concurrent.TimeUnit.MILLISECONDS);
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        if (!view.isShown()) {
            throw new AssertionError("not shown: " + name);
        }
        boolean inScroller = false;
        // Checks every ancestor for vertical scrolling or a list; unlike reach, the ancestor need
        // not be on screen and horizontal scrolling is not counted.
        for (android.view.ViewParent p = view.getParent(); p instanceof ViewGroup; p = p.getParent()) {
            View v = (View) p;
            inScroller |= v.canScrollVertically(1) || v.canScrollVertically(-1) || v instanceof android.widget.AdapterView
                    || v instanceof androidx.recyclerview.widget.RecyclerView;
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0 || !(inScroller || view.getGlobalVisibleRect(new android.graphics.Rect()))) {
            throw new AssertionError("no size or off the screen: " + name);
        }
        // a finger holds the view pressed while it clicks
        view.setPressed(true);
        // performClick runs the click listeners at once, on this thread.
        view.performClick();
        view.setPressed(false);
        // Reopens the gate the click just closed, since the message that would reopen it never
        // runs.
        allowNextTap();
        // Runs what the click posted before the caller looks at the result.
        ShadowLooper.idleMainLooper();
    }

    /** The texts the screen shows. */
    static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Collects texts depth-first, in view order.
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views add nothing, nor do their children.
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
        // At least 1×1, because createBitmap rejects a zero size when the screen has no layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
