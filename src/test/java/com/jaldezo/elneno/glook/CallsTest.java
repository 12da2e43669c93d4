/*
 * Exercises the app's call flows end to end under Robolectric. A CloudServer is started once per
 * class for logins and device lists, DeviceStandIn and CallsReplies record what reaches each
 * device, and pushes are injected as Aliyun notification broadcasts. Each test registers its own
 * account and devices, logs in through Screens.main, and then follows the intents the app starts,
 * opening each with Screens.open and checking visible texts, dialogs, toasts and the counters on
 * the device side. The helpers read the app's device table for the channel number a push must
 * carry, drain the queues of started activities, and synthesize touches and slides. After each
 * test, the accounts it logged in are deleted because the database outlives the test.
 */
package com.jaldezo.elneno.glook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.jaldezo.elneno.activity.RsbCallActivity2;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.service.RingtonePlayer;
import com.jaldezo.elneno.views.video.SingleVideoView;
import com.jaldezo.ltfbapush.main.Huawei.HmsPushService;
import com.jaldezo.ltfbapush.main.LTFBAPushApplication;
import com.jaldezo.ltfbapush.main.Oppo.OpPushService;
import com.jaldezo.ltfbapush.main.XiaoMi.MiPushService;
import com.jaldezo.ltfbapush.main.dbcache.LTPushMessageEntity;

import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.cloud.CallsApi;
import stub.cloud.CloudServer;
import stub.device.CallsReplies;
import stub.device.DeviceStandIn;
import stub.device.ShadowGlnkPlayer;

/**
 * Calls: the door station's call (ring, answer with video, talk, unlock, hang up, decline, a
 * second call), the property office, the pay pages, the two-way video call and the push handlers
 * of the other push channels; each from the launcher, logged in by SMS code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CallsTest {
    /**
     * One server serves every test in the class. Each test uses its own phone number and gids, so
     * the accounts and devices they add never collide.
     */
    private static CloudServer cloud;

    @BeforeClass
    public static void startStandIns() {
        cloud = Screens.startCloud();
    }

    @AfterClass
    public static void stopStandIns() {
        cloud.stop();
    }

    /** The app's account list outlives a test in this process: forget the accounts logged in here. */
    @After
    public void forgetAccounts() {
        // In the like pattern each underscore matches exactly one character, so the delete covers
        // every eleven-character account number the tests here use and nothing of a different
        // length.
        GreenDaoHelper.Instance().getAccountInfoDao().queryBuilder()
                .where(com.jaldezo.elneno.greendao.AccountInfoDao.Properties.Name.like("139000014__"))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /** A phone's account with stand-in devices (gid, name). */
    private static void devices(String phone, String... gidsAndNames) {
        // Each account's password is "pw" followed by its phone number.
        cloud.addAccount(phone, "pw" + phone);
        // The varargs alternate gid and name, so an odd count reads past the end of the array. For
        // example ("G1","Front","G2","Garden") runs with i=0 and i=2, which gives device ids dev0
        // and dev2.
        for (int i = 0; i < gidsAndNames.length; i += 2) {
            cloud.addDevice(phone, gidsAndNames[i], "dev" + i, gidsAndNames[i + 1]);
            // Registering the same gid and id with DeviceStandIn is what lets
            // DeviceStandIn.get(gid) return the device for the talk and unlock assertions later.
            DeviceStandIn.add(gidsAndNames[i], "dev" + i);
        }
    }

    /** The device's channel number in the app's list, as the push server sends it. */
    static String vir(String gid) {
        // Reads the first stored row for the gid. get(0) throws if the app has not saved that
        // device yet, so call this only after the login has loaded the device list.
        return GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Gid.eq(gid)).list().get(0).getVir_chn_no();
    }

    /** A station's push as the Aliyun SDK hands it to the receiver. */
    private static void push(Context app, String gid, String type, String time) {
        push(app, gid, type, time, 0);
    }

    /** A station's push for one of its channels. */
    private static void push(Context app, String gid, String type, String time, int channel) {
        // The JSON is built by plain concatenation, with no escaping, so the gids, types and times
        // passed in must not contain quotes. channel_vir_no is taken from the app's own table so
        // that the push names a device the app already has.
        String json = "{\"gid\":\"" + gid + "\",\"channel_no\":\"" + channel + "\",\"channel_vir_no\":\"" + vir(gid)
                + "\",\"alarm_type\":\"" + type + "\",\"time\":\"" + time + "\",\"dev_name\":\"" + gid + "\"}";
        Intent push = new Intent(MessageReceiver.ACTION_NOTIFICATION);
        push.putExtra("title", "glook");
        push.putExtra("summary", "push");
        push.putExtra("_ALIYUN_NOTIFICATION_ID_", "7");
        // NO_WRAP keeps the Base64 body on a single line.
        push.putExtra("pushBody", Base64.encodeToString(json.getBytes(), Base64.NO_WRAP));
        app.sendBroadcast(push);
        // Idling the main looper runs the broadcast receivers and whatever they post, so a screen
        // they start is already queued when the caller looks for it.
        ShadowLooper.idleMainLooper();
    }

    /** The next screen of that class the app starts (from any of its parts). */
    private static Intent started(Context app, Class<?> screen) {
        // A one-element array, because the lambda below can only write through a holder that is
        // effectively final.
        Intent[] found = new Intent[1];
        Screens.waitFor(() -> {
            Intent next;
            // Each pass drains the whole queue. Intents for other classes are thrown away, and if
            // several intents of the wanted class arrive, the last one wins.
            while ((next = shadowOf((Application) app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        // The result of waitFor is not checked here; a timeout shows up as this null check, which
        // names the missing screen.
        assertNotNull(screen.getSimpleName() + " not started", found[0]);
        return found[0];
    }

    /** Whether the app has started a screen of that class by now (without waiting). */
    private static boolean opened(Context app, Class<?> screen) {
        boolean found = false;
        Intent next;
        // Unlike started, this does not wait. It drains the activity's queue when given an
        // activity and the application's queue otherwise, so the two queues are checked
        // separately.
        while ((next = app instanceof Activity ? shadowOf((Activity) app).getNextStartedActivity()
                : shadowOf((Application) app).getNextStartedActivity()) != null) {
            // Using |= rather than returning early keeps draining after a match, so the queue is
            // left empty for the next check.
            found |= next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName());
        }
        return found;
    }

    /**
     * Whether the phone's ringtone (the one RingtonePlayer plays) has sounded and not been
     * stopped: its player started, and is playing or played to its end.
     */
    private static boolean ringing() throws Exception {
        // Reads a private field by reflection. Renaming the field in RingtonePlayer or in Ringtone
        // makes this throw NoSuchFieldException instead of returning false.
        java.lang.reflect.Field f = RingtonePlayer.class.getDeclaredField("ringtone");
        f.setAccessible(true);
        Ringtone ringtone = (Ringtone) f.get(RingtonePlayer.getInstance());
        if (ringtone == null) {
            return false;
        }
        java.lang.reflect.Field p = Ringtone.class.getDeclaredField("mLocalPlayer");
        p.setAccessible(true);
        android.media.MediaPlayer player = (android.media.MediaPlayer) p.get(ringtone);
        // With no player, the state is an empty string, so both comparisons below fail and the
        // method reports not ringing.
        String state = player == null ? "" : shadowOf(player).getState().name();
        // PLAYBACK_COMPLETED also counts, because a short tone can end while the looper idles a
        // full second. A stopped, paused or never-started player gives some other state and counts
        // as silent.
        return state.equals("STARTED") || state.equals("PLAYBACK_COMPLETED");
    }

    /** The phone's media volume turned up (the app rings on the music stream). */
    private static void soundOn(Context app) {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Sets half the maximum volume using integer division, so a maximum of 15 gives 7. The
        // flags argument 0 asks for no volume UI.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
    }

    /** A finger on a view: down, then moved by dx, then up (dx 0: a press held and let go). */
    private static void touch(View view, int action, float x) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        // x is an offset from the view's left edge on screen, and y is always the view's vertical
        // middle. Both use raw screen coordinates, matching getLocationOnScreen.
        MotionEvent e = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(e);
        // The event is returned to the pool only after dispatch, because dispatchTouchEvent runs
        // synchronously.
        e.recycle();
        ShadowLooper.idleMainLooper();
    }

    /** Slides a slide-to-unlock control's knob from its start to its end. */
    private static void slide(Activity screen, int id) {
        View slider = screen.findViewById(id);
        View knob = slider.findViewById(R.id.iv_slide);
        // Fails early if the knob is hidden; otherwise the touches would go nowhere and the test
        // would fail later on a less clear assertion.
        assertTrue(knob.isShown());
        // Goes down at x 1, then moves in 20-pixel steps up to the slider's width. For a width of
        // 100 that is moves at 20, 40, 60, 80 and 100, then up at 100, so the knob always finishes
        // at the far end.
        touch(knob, MotionEvent.ACTION_DOWN, 1);
        for (int x = 20; x <= slider.getWidth(); x += 20) {
            touch(knob, MotionEvent.ACTION_MOVE, x);
        }
        touch(knob, MotionEvent.ACTION_UP, slider.getWidth());
        // Idles one second of looper time so that delayed work posted by the finished slide has
        // run before the caller checks the device.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    private static Dialog dialogShowing() {
        // If waitFor times out, this still returns the latest dialog, which may be null or not
        // showing; the callers' next findViewById then fails.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        // Assumes the id is a TextView inside this dialog; a dialog without that view throws a
        // NullPointerException here.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * A station's call: the push opens the call screen, which rings with the app's call sound;
     * answering stops the ring, shows the station's video and takes the call at the station;
     * press-to-talk sends the microphone; sliding the lock opens the station's door, and the call
     * then hangs up by itself. A second station's call while one is answered asks first; hang up
     * ends the call at the station and closes the screen.
     */
    @Test
    public void doorCallIsAnsweredTalkedUnlockedAndHungUp() throws Exception {
        // Two stations on one account, so that a second station's call can arrive while the first
        // call is answered.
        devices("13900001401", "GLKg000141", "Front gate", "GLKg000142", "Garden gate");
        CallsApi.addLock(cloud, "GLKg000141", "B03", "Gate lock");
        Activity main = Screens.main(cloud, "13900001401");
        Context app = main.getApplicationContext();
        // The microphone permission is granted so that press-to-talk can record and send bytes to
        // the station.
        shadowOf((Application) app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        soundOn(app);

        CallsReplies.ringSilently("GLKg000141");
        push(app, "GLKg000141", "36", "20261214090000");
        Activity call = Screens.open(started(app, RsbCallActivity2.class));
        List<String> texts = Screens.visibleTexts(call);
        assertTrue(texts.toString(), texts.contains("Front gate") && texts.contains("Doorbell call")
                && texts.contains("2026/12/14 09:00:00") && texts.contains("Accept") && texts.contains("Ignore"));
        // Gives the ringtone a second of looper time to start before ringing() reads its player's
        // state.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue("the call does not ring", ringing());
        Screens.savePng(call, "target/call-ringing.png");

        Screens.tap(call, R.id.accept_btn_layout);
        // Checked with no wait, so the tap itself must stop the ringtone.
        assertFalse("the ring goes on after answering", ringing());
        SingleVideoView video = call.findViewById(R.id.video_window);
        // The pixel must match the color of the last frame, so the check passes only after the
        // player has delivered every frame up to FRAMES - 1, not just the first one.
        assertTrue("no video from the station", Screens.waitFor(() -> video.getFrame() != null
                && video.getFrame().getPixel(1, 1) == ShadowGlnkPlayer.colorOf(ShadowGlnkPlayer.FRAMES - 1)));
        // takenBy only turns into this phone's number once the answer has reached the station's
        // call record.
        assertTrue(Screens.waitFor(() -> "13900001401".equals(CallsReplies.call("GLKg000141").takenBy)));
        assertTrue(Screens.visibleTexts(call).contains("Press to talk"));
        Screens.savePng(call, "target/call-answered.png");

        // press to talk: the station hears the phone's microphone while the button is held
        DeviceStandIn.Device station = DeviceStandIn.get("GLKg000141");
        View press = call.findViewById(R.id.press_btn_layout);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Down and up both use dx 5, so the finger does not move: a held press, not a slide.
        touch(press, MotionEvent.ACTION_DOWN, 5);
        assertTrue(Screens.waitFor(() -> station.talking && station.talkBytes > 0));
        touch(press, MotionEvent.ACTION_UP, 5);
        // Checked right after release, without waiting, so talking must stop within the touch's
        // own looper idle.
        assertFalse(station.talking);

        // a second station calls: the screen asks; ignoring it keeps the first call
        CallsReplies.ringSilently("GLKg000142");
        push(app, "GLKg000142", "36", "20261214090500");
        // The started intent is delivered to the call screen already open, rather than opening a
        // second one, which is what makes the screen ask about the new call.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(call, started(app, RsbCallActivity2.class));
        Dialog ask = dialogShowing();
        assertTrue(text(ask, R.id.content), text(ask, R.id.content).contains("In call"));
        ask.findViewById(R.id.no).performClick();
        ShadowLooper.idleMainLooper();
        // After "no", the title still names the first station, showing the second call did not
        // replace it.
        assertEquals("Front gate", ((TextView) call.findViewById(R.id.toolbar_tv_title)).getText().toString());

        // the gate lock: sliding it opens the station's door, and the call hangs up after it
        assertTrue(Screens.visibleTexts(call).toString(), Screens.visibleTexts(call).contains("Gate lock"));
        slide(call, R.id.slide_unlock_view);
        assertTrue(Screens.waitFor(() -> station.unlocks == 1));
        assertTrue(Screens.waitFor(() -> "Open door success".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertTrue("the call did not hang up after the door opened", Screens.waitFor(call::isFinishing));
        // ended is 1 and takenBy has been cleared, so the call hung up after the door opened and
        // was finished at the station.
        assertEquals(1, CallsReplies.call("GLKg000141").ended);
        assertEquals(null, CallsReplies.call("GLKg000141").takenBy);
    }

    /**
     * Ignore closes a ringing call screen and stops the ring; a call another phone took first is
     * refused at the station ("Has been answered"); hang up ends an answered call at the station.
     * An H (4G) station's call opens its PTZ live view instead.
     */
    @Test
    public void doorCallIgnoredTakenElsewhereOrHungUp() throws Exception {
        devices("13900001402", "GLKg000151", "Back door", "GLKh000152", "Garage");
        Activity main = Screens.main(cloud, "13900001402");
        Context app = main.getApplicationContext();
        soundOn(app);

        CallsReplies.ringSilently("GLKg000151");
        push(app, "GLKg000151", "36", "20261214100000");
        Activity call = Screens.open(started(app, RsbCallActivity2.class));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(ringing());
        Screens.tap(call, R.id.ignore_btn_layout);
        // Checked straight after the tap, without waiting: ignoring closes the screen
        // synchronously.
        assertTrue(call.isFinishing());
        assertFalse("the ring goes on after ignoring", ringing());
        assertEquals(null, CallsReplies.call("GLKg000151").takenBy);

        // The call is marked as taken by another number before this phone answers, so accepting
        // meets the refusal dialog.
        CallsReplies.takenElsewhere("GLKg000151", "13900009999");
        push(app, "GLKg000151", "36", "20261214100100");
        call = Screens.open(started(app, RsbCallActivity2.class));
        Screens.tap(call, R.id.accept_btn_layout);
        Dialog taken = dialogShowing();
        assertEquals("Has been answered", text(taken, R.id.content));
        taken.findViewById(R.id.sure_bt).performClick();
        Activity refused = call;
        assertTrue(Screens.waitFor(refused::isFinishing));
        // The refusal leaves the other phone's number as takenBy; this phone's accept did not
        // overwrite it.
        assertEquals("13900009999", CallsReplies.call("GLKg000151").takenBy);

        // Set up again after takenElsewhere so that this third call is free and this phone can
        // take it.
        CallsReplies.ringSilently("GLKg000151");
        push(app, "GLKg000151", "36", "20261214100200");
        call = Screens.open(started(app, RsbCallActivity2.class));
        Screens.tap(call, R.id.accept_btn_layout);
        assertTrue(Screens.waitFor(() -> "13900001402".equals(CallsReplies.call("GLKg000151").takenBy)));
        Activity answered = call;
        Screens.tap(answered, R.id.hangup_btn_layout);
        assertTrue(Screens.waitFor(answered::isFinishing));
        assertEquals(1, CallsReplies.call("GLKg000151").ended);

        // This gid's "h" takes accept down another path. Instead of answering in place, the call
        // screen starts HPTZPlayActivity with the gid in DEVICE_GID and closes itself.
        push(app, "GLKh000152", "36", "20261214100300");
        call = Screens.open(started(app, RsbCallActivity2.class));
        assertTrue(Screens.visibleTexts(call).contains("Garage"));
        Screens.tap(call, R.id.accept_btn_layout);
        Intent ptz = started(app, com.jaldezo.elneno.activity.h.HPTZPlayActivity.class);
        assertEquals("GLKh000152", ptz.getStringExtra("DEVICE_GID"));
        assertTrue(call.isFinishing());
    }

    /**
     * A doorbell (type 9) rings through the device service while the device list is open: the
     * doorbell call screen opens ringing; answer plays its video and takes the call, talk sends
     * the microphone, hang up ends it at the doorbell and closes the screen. A ring for a device
     * not in the list opens nothing.
     */
    @Test
    public void doorbellRingsAnswersTalksAndHangsUp() throws Exception {
        devices("13900001403", "GLKs000161", "Porch bell", "GLKs000162", "Side bell");
        Activity main = Screens.main(cloud, "13900001403");
        Context app = main.getApplicationContext();
        shadowOf((Application) app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        soundOn(app);

        // The device is known to DeviceStandIn but was never added to the account, so the app has
        // no entry for it.
        DeviceStandIn.add("GLKs000169", "dev9");
        // The later ring passes the device's vir number in this third position; here the value
        // matches no device in the app's list.
        CallsReplies.ring("GLKs000169", 0, 100099, "20261214110000");
        // the ring has reached the phone
        assertTrue(Screens.answered());
        // opened() does not wait, so two seconds of looper time are given first for any screen the
        // ring might start.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse("a ring from a device not in the list opened a screen", opened(app, app.doorbell.DoorbellCallActivity.class));

        // This ring carries the stored vir number of the second bell, so the app matches it to the
        // device in its list.
        CallsReplies.ring("GLKs000162", 0, Integer.parseInt(vir("GLKs000162")), "20261214110100");
        Activity bell = Screens.open(started(app, app.doorbell.DoorbellCallActivity.class));
        List<String> texts = Screens.visibleTexts(bell);
        assertTrue(texts.toString(), texts.contains("Side bell") && texts.contains("Doorbell call"));
        assertTrue("the doorbell does not ring", ringing());
        Screens.savePng(bell, "target/doorbell-ringing.png");
        Screens.tap(bell, R.id.tvAccept);
        assertFalse(ringing());
        SingleVideoView video = bell.findViewById(R.id.videoView);
        assertTrue("no video from the doorbell", Screens.waitFor(() -> video.getFrame() != null
                && video.getFrame().getPixel(1, 1) == ShadowGlnkPlayer.colorOf(ShadowGlnkPlayer.FRAMES - 1)));
        assertTrue(Screens.waitFor(() -> "13900001403".equals(CallsReplies.call("GLKs000162").takenBy)));
        DeviceStandIn.Device door = DeviceStandIn.get("GLKs000162");
        // On this screen, talk is a single tap rather than a held press, and it stays on until
        // hang up.
        Screens.tap(bell, R.id.tvTalk);
        assertTrue(Screens.waitFor(() -> door.talking && door.talkBytes > 0));
        assertTrue(Screens.visibleTexts(bell).contains("Talking"));
        Screens.savePng(bell, "target/doorbell-talking.png");
        Screens.tap(bell, R.id.tvHangUp);
        assertTrue(Screens.waitFor(bell::isFinishing));
        assertEquals(1, CallsReplies.call("GLKs000162").ended);
    }

    /**
     * The property office: the device list's call-property entry shows once the cloud names an office
     * for one of the account's devices; confirming calls the office's station, which answers (the
     * call time runs, the microphone goes to the office); hang up ends it at the office and closes
     * the screen. Saying no to the question places no call.
     */
    @Test
    public void propertyOfficeIsCalledAnsweredAndHungUp() throws Exception {
        devices("13900001404", "GLKm000171", "Lobby", "GLKm000172", "Parking");
        // The office is tied to the account's first device, and that link is what makes the
        // call-property entry appear for this account.
        CallsApi.addOffice(cloud, "GLKm000179", "office9", "Management office", "GLKm000171");
        DeviceStandIn.add("GLKm000179", "office9");
        Activity main = Screens.main(cloud, "13900001404");
        shadowOf((Application) main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The entry shows only after the cloud's office list has been loaded, so this waits rather
        // than checking once.
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.rLayoutCallProperty).isShown()));

        Screens.tap(main, R.id.rLayoutCallProperty);
        Dialog ask = dialogShowing();
        assertEquals("Are you sure you want to call the property", text(ask, R.id.content));
        ask.findViewById(R.id.no).performClick();
        // opened reads the activity's own queue, because the device list starts the screen from
        // main itself.
        assertFalse(opened(main, com.jaldezo.elneno.activity.CallPropertyActivity.class));
        // Saying no sends nothing to the office, so its call count stays 0.
        assertEquals(0, CallsReplies.call("GLKm000179").officeCalls);

        Screens.tap(main, R.id.rLayoutCallProperty);
        dialogShowing().findViewById(R.id.yes).performClick();
        // started casts its context to Application, so the application is passed here, where
        // opened above took the activity.
        Activity office = Screens.open(started(main.getApplication(), com.jaldezo.elneno.activity.CallPropertyActivity.class));
        assertTrue(Screens.waitFor(() -> CallsReplies.call("GLKm000179").officeInCall));
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(office).contains("Mic on")));
        List<String> texts = Screens.visibleTexts(office);
        assertTrue(texts.toString(), texts.contains("Management office") && texts.contains("Property contact"));
        DeviceStandIn.Device station = DeviceStandIn.get("GLKm000179");
        assertTrue(Screens.waitFor(() -> station.talking && station.talkBytes > 0));
        Screens.savePng(office, "target/property-call.png");
        Screens.tap(office, R.id.lLayoutHangup);
        assertTrue(Screens.waitFor(office::isFinishing));
        assertFalse(CallsReplies.call("GLKm000179").officeInCall);
        // Only the confirmed call counts; the refused question left officeCalls at 0 earlier.
        assertEquals(1, CallsReplies.call("GLKm000179").officeCalls);
    }

    /** The seconds an elevator countdown dialog shows (mm:ss). */
    private static int countdown(Dialog dialog) {
        // Waits until the text holds a colon, then parses minutes and seconds. For example "00:58"
        // gives 0*60+58 = 58 and "01:00" gives 60. A text without two numeric parts throws.
        assertTrue(Screens.waitFor(() -> text(dialog, R.id.elevator_access_time_tv).contains(":")));
        String[] mmss = text(dialog, R.id.elevator_access_time_tv).split(":");
        return Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
    }

    /**
     * The elevators of the station's building, from the login: on the station's card, in an
     * answered door call and in the live view, sliding the elevator control calls each elevator that has a button for the
     * station's floor to that floor, and the countdown of the first one runs. A station whose
     * floor no elevator serves is told the elevator failed, and none moves.
     */
    @Test
    public void elevatorIsCalledFromTheDoorCallAndTheLiveView() throws Exception {
        devices("13900001406", "GLKg000201", "Front gate", "GLKg000202", "Side gate");
        // The front gate's floor is "5" in b7 and the side gate's is "2" in b8.
        CallsApi.placeInBuilding(cloud, "GLKg000201", "b7", "Block 7", "5");
        CallsApi.placeInBuilding(cloud, "GLKg000202", "b8", "Block 8", "2");
        // Of b7's elevators, only Lift A lists "5" among its buttons; Lift B has only "6". In b8,
        // Lift C has only "9", so nothing serves the side gate's floor "2".
        CallsApi.addElevator(cloud, "b7", "3", "Lift A", 60, new String[] {"5", "12", "5F"}, new String[] {"6", "13", "6F"});
        CallsApi.addElevator(cloud, "b7", "4", "Lift B", 90, new String[] {"6", "22", "6F"});
        CallsApi.addElevator(cloud, "b8", "5", "Lift C", 30, new String[] {"9", "31", "9F"});
        Activity main = Screens.main(cloud, "13900001406");
        Context app = main.getApplicationContext();
        CallsReplies.Call front = CallsReplies.call("GLKg000201");

        // the station's card in the device list: its elevator control (through the long connection
        // that the list opens to its devices a few seconds after it shows)
        assertTrue(Screens.waitFor(() -> com.jaldezo.elneno.longconnect.LongConnectManager.getInstance().isConnected("GLKg000201")));
        View card = MainScreenTest.card(main, "Front gate");
        assertTrue(card.findViewById(R.id.elevator_slide_view).isShown());
        MainScreenTest.slide(card.findViewById(R.id.elevator_slide_view));
        assertTrue(Screens.waitFor(() -> front.lifted.size() == 1));
        Dialog fromCard = dialogShowing();
        // countdown is called twice and reads the text afresh each time, so a tick between the two
        // reads still has to fall within the range.
        assertTrue(countdown(fromCard) > 50 && countdown(fromCard) <= 60);
        Screens.savePng(main, "target/main-elevator.png");
        fromCard.dismiss();

        CallsReplies.ringSilently("GLKg000201");
        push(app, "GLKg000201", "36", "20261214120000");
        Activity call = Screens.open(started(app, RsbCallActivity2.class));
        // The elevator control stays hidden while the call is only ringing; it appears after
        // accept.
        assertFalse(call.findViewById(R.id.elevator_slide_view).isShown());
        Screens.tap(call, R.id.accept_btn_layout);
        assertTrue(Screens.waitFor(() -> "13900001406".equals(front.takenBy)));
        assertTrue(Screens.visibleTexts(call).contains("Elevator access"));
        slide(call, R.id.elevator_slide_view);
        assertTrue(Screens.waitFor(() -> front.lifted.size() == 2));
        // Both entries are elevator 3 with 12: one from the card and one from the call. Only Lift
        // A serves floor 5, so Lift B never appears.
        assertEquals("[3/12, 3/12]", front.lifted.toString());
        Dialog lift = dialogShowing();
        assertTrue(Screens.visibleTexts(call).contains("Front gate"));
        assertTrue(String.valueOf(countdown(lift)), countdown(lift) > 50 && countdown(lift) <= 60);
        Screens.savePng(call, "target/call-elevator.png");
        lift.findViewById(R.id.elevator_access_dialog_close).performClick();
        Screens.tap(call, R.id.hangup_btn_layout);
        Activity answered = call;
        assertTrue(Screens.waitFor(answered::isFinishing));

        MainScreenTest.tapIn(MainScreenTest.card(main, "Front gate"), R.id.btn_play);
        Activity play = Screens.open(Screens.started(main, com.jaldezo.elneno.activity.tenant.MainPlayActivity.class));
        MainScreenTest.settle();
        MainScreenTest.slide(play.findViewById(R.id.elevator_slide_view));
        // The live view's slide is the third request, so lifted grows to three.
        assertTrue(Screens.waitFor(() -> front.lifted.size() == 3));
        Dialog again = dialogShowing();
        assertTrue(countdown(again) > 50);
        Screens.savePng(play, "target/live-elevator.png");
        again.dismiss();
        // The live view is finished before the second card is tapped, so the next started
        // MainPlayActivity is the side gate's.
        play.finish();

        MainScreenTest.tapIn(MainScreenTest.card(main, "Side gate"), R.id.btn_play);
        Activity side = Screens.open(Screens.started(main, com.jaldezo.elneno.activity.tenant.MainPlayActivity.class));
        MainScreenTest.settle();
        MainScreenTest.slide(side.findViewById(R.id.elevator_slide_view));
        // The content null check keeps text() from failing when the latest dialog has no such
        // view.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.content) != null
                && text(ShadowDialog.getLatestDialog(), R.id.content).equals("Elevator access failure no floor")));
        // The failure message comes with nothing recorded for the side gate: no elevator was asked
        // to move.
        assertTrue(CallsReplies.call("GLKg000202").lifted.isEmpty());
    }

    /**
     * The property office calls the phone (the screen the push opens for an office's call, with
     * the office device the cloud named for one of the account's devices): declining closes it
     * with nothing sent; answering connects to the office's station and talks (the microphone
     * can be turned off); hang up ends it at the office. A call screen without an office closes.
     */
    @Test
    public void propertyOfficeCallIsDeclinedOrAnsweredAndHungUp() throws Exception {
        devices("13900001407", "GLKm000221", "Lobby", "GLKm000222", "Parking");
        CallsApi.addOffice(cloud, "GLKm000229", "office9", "Management office", "GLKm000221");
        DeviceStandIn.add("GLKm000229", "office9");
        Activity main = Screens.main(cloud, "13900001407");
        shadowOf((Application) main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.rLayoutCallProperty).isShown()));
        DeviceStandIn.Device office = DeviceStandIn.get("GLKm000229");
        CallsReplies.Call calls = CallsReplies.call("GLKm000229");

        // no route reaches it (no gid letter gives the office type 12): the intent MainActivity2 builds for the office's push
        com.jaldezo.elneno.bean.AdminDeviceBean bean = GreenDaoHelper.Instance().getAdminDeviceBeanDao().queryBuilder()
                .where(com.jaldezo.elneno.greendao.AdminDeviceBeanDao.Properties.Gid.eq("GLKm000229")).list().get(0);
        // The extras are the office bean, the vir number of the account's device the office is
        // tied to, and FROM set to FCM.
        Intent ring = new Intent(main, com.jaldezo.elneno.activity.PropertyCallActivity.class);
        ring.putExtra(app.util.IntentKeys.BEAN, bean);
        ring.putExtra(app.util.IntentKeys.VIRTUAL_NO, vir("GLKm000221"));
        ring.putExtra("FROM", "FCM");
        ring.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Each open gets a fresh copy, so ring stays unchanged for the second open.
        Activity first = Screens.open(new Intent(ring));
        List<String> texts = Screens.visibleTexts(first);
        assertTrue(texts.toString(), texts.contains("Management office") && texts.contains("Calling") && texts.contains("Property contact"));
        Screens.savePng(first, "target/property-ringing.png");
        Screens.tap(first, R.id.lLayoutCancel);
        assertTrue(first.isFinishing());
        // Declining hangs up nothing at the office and sends no audio.
        assertEquals(0, calls.officeHungUp);
        assertEquals(0, office.talkBytes);

        Activity second = Screens.open(new Intent(ring));
        Screens.tap(second, R.id.lLayoutAnswer);
        assertTrue(Screens.waitFor(() -> office.talking && office.talkBytes > 0));
        // Waits until the call timer reads two seconds, which shows the time runs after answering.
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(second).contains("00:02")));
        assertTrue(Screens.visibleTexts(second).contains("Mic on"));
        Screens.savePng(second, "target/property-answered.png");
        Screens.tap(second, R.id.lLayoutMic);
        assertTrue(Screens.visibleTexts(second).contains("Mic off"));
        // Turning the microphone off stops talking at the office at once, with no wait.
        assertFalse(office.talking);
        Screens.tap(second, R.id.lLayoutHangup);
        assertTrue(Screens.waitFor(second::isFinishing));
        assertEquals(1, calls.officeHungUp);

        // An intent without the office bean makes the screen finish immediately with a toast.
        Activity empty = Screens.open(new Intent(main, com.jaldezo.elneno.activity.PropertyCallActivity.class));
        assertTrue(empty.isFinishing());
        assertEquals("Parameter error", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A station's motion alarm opens the call screen with the alarm; viewing it opens the live
     * view: a four-channel villa station's channel view on the alarm's channel (without the
     * channel bar), where the station's call on that channel is asked about and taken; a
     * one-channel station's plain live view. Closing the alarm opens nothing.
     */
    @Test
    public void motionAlarmOpensTheLiveViewOfItsChannel() throws Exception {
        devices("13900001408", "GLKg000231", "Villa", "GLKg000232", "Back door");
        // The ability's Channels value of 4 turns this station into a four-channel one, which
        // routes its alarm to the channel view.
        DeviceStandIn.get("GLKg000231").ability.put("Channels", 4);
        Activity main = Screens.main(cloud, "13900001408");
        Context app = main.getApplicationContext();
        MainScreenTest.settle();

        // The alarm is pushed on channel 2. The screen shows entry 2 of push_type_arr for this
        // type "2".
        push(app, "GLKg000231", "2", "20261214130000", 2);
        Activity alarm = Screens.open(started(app, RsbCallActivity2.class));
        List<String> texts = Screens.visibleTexts(alarm);
        assertTrue(texts.toString(), texts.contains("Villa") && texts.contains(alarm.getResources().getStringArray(R.array.push_type_arr)[2]));
        Screens.savePng(alarm, "target/call-motion.png");
        Screens.tap(alarm, R.id.motion_close_layout);
        assertTrue(alarm.isFinishing());
        // Closing the alarm starts no channel view; opened drains the application's queue to
        // check.
        assertFalse(opened(app, com.jaldezo.elneno.activity.channels.ChannelPlayActivity.class));

        push(app, "GLKg000231", "2", "20261214130100", 2);
        alarm = Screens.open(started(app, RsbCallActivity2.class));
        Screens.tap(alarm, R.id.motion_view_layout);
        Intent view = started(app, com.jaldezo.elneno.activity.channels.ChannelPlayActivity.class);
        // The push's channel reaches the channel view as alarm_channel; -1, the default, would
        // mean the extra is missing.
        assertEquals(2, view.getIntExtra("alarm_channel", -1));
        assertTrue(alarm.isFinishing());
        Activity channel = Screens.open(view);
        stub.device.LiveReplies.Live villa = stub.device.LiveReplies.of("GLKg000231");
        // Only channel 2 is streamed, so the view opened directly on the alarm's channel.
        assertTrue(Screens.waitFor(() -> villa.streamedChannels.toString().equals("[2]")));
        texts = Screens.visibleTexts(channel);
        // The other channels' names are not shown, so the channel bar is hidden.
        assertTrue(texts.toString(), texts.contains("Villa") && !texts.contains("One") && !texts.contains("Three"));
        Screens.savePng(channel, "target/call-motion-channel.png");
        // the station calls on the channel being watched: the channel view asks, and takes the call
        CallsReplies.ringSilently("GLKg000231");
        // A call on the channel being watched is asked about inside the channel view, and no call
        // screen is started.
        push(app, "GLKg000231", "36", "20261214130130", 2);
        Dialog ask = dialogShowing();
        assertEquals(String.format(channel.getString(R.string.new_alarm_message), channel.getString(R.string.channel_name_for_call)),
                text(ask, R.id.content));
        assertFalse(opened(app, RsbCallActivity2.class));
        ask.findViewById(R.id.sure_bt).performClick();
        assertTrue(Screens.waitFor(() -> "13900001408".equals(CallsReplies.call("GLKg000231").takenBy)));
        // The channel view is finished so the next alarm, for the one-channel station, starts
        // fresh.
        channel.finish();

        push(app, "GLKg000232", "2", "20261214130200", 0);
        alarm = Screens.open(started(app, RsbCallActivity2.class));
        Screens.tap(alarm, R.id.motion_view_layout);
        // A one-channel station's alarm opens the plain live view; started fails the test if it
        // never comes.
        started(app, com.jaldezo.elneno.activity.tenant.MainPlayActivity.class);
    }

    /**
     * The vendor channels' handlers: a Huawei notification (its intent's data), a Xiaomi and an
     * OPPO notification (intent extras) give their message once and keep it in the push cache; a
     * repeat of the same message id and a notification without a body give nothing; messages
     * without an id are all given. On a Xiaomi phone the Xiaomi channel registers and has a token;
     * elsewhere it turns itself off.
     */
    @Test
    public void vendorPushesAreTakenOnceAndRepeatsDropped() throws Exception {
        devices("13900001405", "GLKc000181", "Hall");
        Activity main = Screens.main(cloud, "13900001405");
        Context app = main.getApplicationContext();
        // The body holds braces and a pipe, so the Huawei URI below has to encode it.
        String body = "{Water off tomorrow|6-21}";

        // The Huawei handler takes the id and body from the data URI's query, while the Xiaomi and
        // OPPO handlers read intent extras.
        Intent hw = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("glook://push?LTMessageID=hw21&message_content="
                + android.net.Uri.encode(body)));
        assertEquals(body, HmsPushService.getSingleton().filterHWNotification(app, hw, true));
        // The second call with the same message id returns null: the repeat is dropped.
        assertEquals(null, HmsPushService.getSingleton().filterHWNotification(app, hw, true));
        Intent mi = new Intent().putExtra("LTMessageID", "mi22").putExtra("message_content", "{Lift repair|6-22}");
        assertEquals("{Lift repair|6-22}", MiPushService.getSingleton().filterXMNotification(app, mi, true));
        assertEquals(null, MiPushService.getSingleton().filterXMNotification(app, mi, true));
        Intent op = new Intent().putExtra("LTMessageID", "op23").putExtra("message_content", "{Gas check|6-23}");
        assertEquals("{Gas check|6-23}", OpPushService.getSingleton().filterOPNotification(app, op, true));
        assertEquals(null, OpPushService.getSingleton().filterOPNotification(app, op, true));
        // An id without message_content returns null and is not cached; the cache below has only
        // three entries.
        assertEquals(null, OpPushService.getSingleton().filterOPNotification(app, new Intent().putExtra("LTMessageID", "op24"), true));
        List<LTPushMessageEntity> cached = LTFBAPushApplication.getDaoInstance().getLTPushMessageEntityDao().loadAll();
        assertEquals(3, cached.size());
        // The cache keeps the order in which the messages were handled, each tagged with its
        // channel's name.
        assertEquals(java.util.Arrays.asList("HUAWEI", "XIAOMI", "OPPO"),
                java.util.Arrays.asList(cached.get(0).getMsgType(), cached.get(1).getMsgType(), cached.get(2).getMsgType()));
        // messages without an id are no repeats of one another, on any channel
        Intent hwNoId = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("glook://push?message_content=" + android.net.Uri.encode(body)));
        assertEquals(body, HmsPushService.getSingleton().filterHWNotification(app, hwNoId, true));
        assertEquals("{Lift repair|6-22}", MiPushService.getSingleton().filterXMNotification(app, new Intent().putExtra("message_content", "{Lift repair|6-22}"), true));
        assertEquals("{Gas check|6-23}", OpPushService.getSingleton().filterOPNotification(app, new Intent().putExtra("message_content", "{Gas check|6-23}"), true));
        // The same id-less Huawei intent is handled twice and returned both times, so messages
        // without an id are never deduplicated.
        assertEquals(body, HmsPushService.getSingleton().filterHWNotification(app, hwNoId, true));

        // A one-element array, so the anonymous callback can record the failure message.
        String[] failed = new String[1];
        com.jaldezo.ltfbapush.main.LTFBACallback result = new com.jaldezo.ltfbapush.main.LTFBACallback() {
            @Override
            public void onLTFBACallbackSuccess(String response) {
            }

            @Override
            public void onLTFBACallbackFailed(String errorCode, String errorMessage) {
                failed[0] = errorMessage;
            }
        };
        MiPushService.getSingleton().initMiPush(app, result);
        // On Robolectric's default manufacturer, initMiPush reports failure and turns
        // OPEN_MI_PUSH_CHANNEL off.
        assertTrue(failed[0], failed[0].startsWith("It's not XIAOMI Phone"));
        assertFalse(com.jaldezo.ltfbapush.main.LTFBAConfigure.OPEN_MI_PUSH_CHANNEL);
        org.robolectric.shadows.ShadowBuild.setManufacturer("Xiaomi");
        MiPushService.getSingleton().initMiPush(app, result);
        String token = MiPushService.getSingleton().getToken(app);
        // After the manufacturer is set to Xiaomi, the same init registers and yields a
        // 32-character token.
        assertTrue(token != null && token.length() == 32);
    }
}
