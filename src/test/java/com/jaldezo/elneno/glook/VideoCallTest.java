package com.jaldezo.elneno.glook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.util.Base64;

import com.jaldezo.elneno.activity.RsbCallActivity2;
import com.jaldezo.elneno.activity.tenant.DoubleVideoActivity;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanAlarmRecord;
import com.jaldezo.elneno.service.RingtonePlayer;
import com.jaldezo.elneno.views.video.SingleVideoView;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import stub.cloud.CloudServer;
import stub.device.CallsReplies;
import stub.device.DeviceStandIn;
import stub.device.ShadowGlnkPlayer;
import stub.device.VideoCallReplies;

/**
 * The two-way video call: a doorbell's call comes as a Xiaomi push and opens the video call
 * screen, which sends the phone's camera and microphone to the doorbell and shows the doorbell's
 * video; and the Xiaomi push handler's other messages. Each from the launcher, logged in by SMS code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VideoCallTest {
    private static CloudServer cloud;

    @BeforeClass
    public static void startStandIns() {
        cloud = Screens.startCloud();
    }

    @AfterClass
    public static void stopStandIns() {
        cloud.stop();
    }

    /** A phone's account with stand-in devices (gid, name). */
    private static void devices(String phone, String... gidsAndNames) {
        // The password is "pw" plus the phone number, so each account's login is derived from its
        // number alone.
        cloud.addAccount(phone, "pw" + phone);
        for (int i = 0; i < gidsAndNames.length; i += 2) {
            cloud.addDevice(phone, gidsAndNames[i], "dev" + i, gidsAndNames[i + 1]);
            DeviceStandIn.add(gidsAndNames[i], "dev" + i);
        }
    }

    /** A message as the Xiaomi push SDK hands it to the app's receiver (its body Base64, as the push server sends it). */
    private static void miPush(Context app, String messageId, String body) {
        Map<String, String> extra = new HashMap<>();
        extra.put("LTMessageID", messageId);
        // NO_WRAP keeps the Base64 body on one line, with no line breaks.
        extra.put("message_content", Base64.encodeToString(body.getBytes(), Base64.NO_WRAP));
        // Setting the package makes the broadcast explicit, so it goes only to this app's
        // receivers.
        Intent push = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName());
        push.putExtra(PushMessageReceiver.KEY_MESSAGE, new MiPushMessage("glook", "Doorbell call", 9, extra));
        push.putExtra(PushMessageReceiver.KEY_TYPE, PushMessageReceiver.TYPE_PASS_THROUGH);
        app.sendBroadcast(push);
        // Idling the main looper lets the receiver handle the push before this method returns.
        ShadowLooper.idleMainLooper();
    }

    /** A station's alarm as the push server words it. */
    private static String alarm(String gid, String type, String time) {
        // The virtual channel number comes from CallsTest.vir for the same gid, so both test
        // classes agree on each device's channel.
        return "{\"gid\":\"" + gid + "\",\"channel_no\":\"0\",\"channel_vir_no\":\"" + CallsTest.vir(gid)
                + "\",\"alarm_type\":\"" + type + "\",\"time\":\"" + time + "\"}";
    }

    /** The alarms of a device the app keeps (to know a repeat). */
    @SuppressWarnings("unchecked")
    private static List<GDBeanAlarmRecord> stored(String gid) {
        // Reads the rows kept for one gid; the tests compare their count before and after a
        // repeated push.
        return GreenDaoHelper.Instance().getAlarmRecordFilter().queryBuilder()
                .where(com.jaldezo.elneno.greendao.GDBeanAlarmRecordDao.Properties.Gid.eq(gid)).list();
    }

    /** The next screen of that class the app starts (from any of its parts). */
    private static Intent started(Context app, Class<?> screen) {
        // A one-element array lets the lambda keep its match while found stays effectively final.
        Intent[] found = new Intent[1];
        Screens.waitFor(() -> {
            Intent next;
            // Every queued start is taken, and getNextStartedActivity removes each one, so the
            // loop ends with the queue empty; if several match, the last one wins.
            while ((next = shadowOf((Application) app).getNextStartedActivity()) != null) {
                // Intents without a component, or for another class, are dropped here and will not
                // be seen by a later call.
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        assertNotNull(screen.getSimpleName() + " not started", found[0]);
        return found[0];
    }

    /** Whether the phone's ringtone (the one RingtonePlayer plays) is sounding. */
    private static boolean ringing() throws Exception {
        // RingtonePlayer's private "ringtone" field is read by reflection; null means nothing has
        // been set to ring.
        java.lang.reflect.Field f = RingtonePlayer.class.getDeclaredField("ringtone");
        f.setAccessible(true);
        Ringtone ringtone = (Ringtone) f.get(RingtonePlayer.getInstance());
        if (ringtone == null) {
            return false;
        }
        // The Ringtone's private local player is read in turn, so its shadow state can be checked.
        java.lang.reflect.Field p = Ringtone.class.getDeclaredField("mLocalPlayer");
        p.setAccessible(true);
        android.media.MediaPlayer player = (android.media.MediaPlayer) p.get(ringtone);
        // STARTED or PLAYBACK_COMPLETED counts as sounding; a missing player matches neither, so
        // the result is false.
        String state = player == null ? "" : shadowOf(player).getState().name();
        return state.equals("STARTED") || state.equals("PLAYBACK_COMPLETED");
    }

    /**
     * A doorbell calls through a Xiaomi push: the video call screen opens ringing; "video talk"
     * stops the ring, takes the call at the doorbell, shows its video and sends it the phone's
     * camera (front lens, then the back one after "switch camera") and microphone; "camera"
     * stops the camera; the timer hangs up. A second doorbell's call is taken with "just talk":
     * the microphone only. A push whose alarm lacks its type opens nothing.
     */
    @Test
    public void doorbellVideoCallFromXiaomiPush() throws Exception {
        devices("13900001501", "GLKs000191", "Porch bell", "GLKs000192", "Yard bell");
        Activity main = Screens.main(cloud, "13900001501");
        Context app = main.getApplicationContext();
        // Camera and microphone are granted before the call, so the screen can start sending both
        // once the call is taken.
        shadowOf((Application) app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Music stream volume is set to half the maximum, with integer division rounding down.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);

        CallsReplies.ringSilently("GLKs000191");
        miPush(app, "mi501", alarm("GLKs000191", "36", "20261214120000"));
        Activity call = Screens.open(started(app, DoubleVideoActivity.class));
        List<String> texts = Screens.visibleTexts(call);
        assertTrue(texts.toString(), texts.contains("Porch bell") && texts.contains("Video talk") && texts.contains("Just talk"));
        // One second of main-looper time passes before the ring state is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue("the call does not ring", ringing());
        Screens.savePng(call, "target/video-call-ringing.png");

        Screens.tap(call, R.id.ivVideoTalk);
        assertFalse("the ring goes on after answering", ringing());
        VideoCallReplies.Call bell = VideoCallReplies.call("GLKs000191");
        DeviceStandIn.Device door = DeviceStandIn.get("GLKs000191");
        assertTrue("the doorbell gets no camera frames", Screens.waitFor(() -> bell.frames > 10));
        assertEquals(1, bell.lens);
        assertTrue("the doorbell does not hear the phone", Screens.waitFor(() -> bell.audio && door.talkBytes > 0));
        SingleVideoView video = call.findViewById(R.id.video_window);
        assertTrue("no video from the doorbell", Screens.waitFor(() -> video.getFrame() != null
                && video.getFrame().getPixel(1, 1) == ShadowGlnkPlayer.colorOf(ShadowGlnkPlayer.FRAMES - 1)));
        assertTrue(Screens.waitFor(() -> "13900001501".equals(CallsReplies.call("GLKs000191").takenBy)));
        // call is assigned again later, so the lambdas below need this effectively final copy.
        Activity first = call;
        assertTrue("the call time does not run", Screens.waitFor(() -> Screens.visibleTexts(first).contains("00:02")));
        texts = Screens.visibleTexts(call);
        assertTrue(texts.toString(), texts.contains("Microphone on") && texts.contains("Camera on"));
        Screens.savePng(call, "target/video-call-answered.png");

        Screens.tap(call, R.id.ivCameraCharge);
        assertTrue("the back lens is not sent", Screens.waitFor(() -> bell.lens == 0));
        Screens.tap(call, R.id.ivCamera);
        assertTrue(Screens.waitFor(() -> !bell.video));
        int sent = bell.frames;
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("frames sent with the camera off", sent, bell.frames);
        assertTrue(Screens.visibleTexts(call).contains("Camera off"));

        Screens.tap(call, R.id.tvTimer);
        assertTrue("the call did not hang up", Screens.waitFor(first::isFinishing));
        assertEquals(1, CallsReplies.call("GLKs000191").ended);
        assertFalse(bell.audio);

        // a push whose alarm has no type opens nothing
        miPush(app, "mi502", "{\"gid\":\"GLKs000192\",\"channel_no\":\"0\",\"channel_vir_no\":\"" + CallsTest.vir("GLKs000192") + "\"}");
        // This wait has a bound, and its false result asserts that no screen was started within it
        // for the push without alarm_type.
        assertFalse(Screens.waitFor(() -> shadowOf((Application) app).getNextStartedActivity() != null, 2000));

        CallsReplies.ringSilently("GLKs000192");
        miPush(app, "mi503", alarm("GLKs000192", "36", "20261214120500"));
        call = Screens.open(started(app, DoubleVideoActivity.class));
        assertTrue(Screens.visibleTexts(call).contains("Yard bell"));
        Screens.tap(call, R.id.ivJustTalk);
        DeviceStandIn.Device yard = DeviceStandIn.get("GLKs000192");
        assertTrue(Screens.waitFor(() -> VideoCallReplies.call("GLKs000192").audio && yard.talkBytes > 0));
        assertTrue(Screens.waitFor(() -> "13900001501".equals(CallsReplies.call("GLKs000192").takenBy)));
        assertEquals("camera frames sent on a talk-only call", 0, VideoCallReplies.call("GLKs000192").frames);
        Activity second = call;
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(second).contains("00:01")));
        assertTrue(Screens.visibleTexts(call).contains("Camera off"));
        Screens.tap(call, R.id.tvTimer);
        assertTrue(Screens.waitFor(second::isFinishing));
        assertEquals(1, CallsReplies.call("GLKs000192").ended);
    }

    /**
     * The Xiaomi handler's other messages, the app in the background: a motion alarm of a door
     * station is stored, notified (its kind, the device and the time) and opens the call screen;
     * the same alarm pushed again (another message id) is dropped; a door station's call in the
     * short form (gid | channel and number | type | time) opens the call screen.
     */
    @Test
    public void xiaomiAlarmIsStoredAndNotifiedAndCallOpensCallScreen() throws Exception {
        devices("13900001502", "GLKg000193", "Front gate", "GLKg000194", "Back gate");
        Activity main = Screens.main(cloud, "13900001502");
        Context app = main.getApplicationContext();
        // Registering the app's only process as IMPORTANCE_CACHED makes the app look as if it runs
        // in the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[] {app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(java.util.Arrays.asList(process));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        miPush(app, "mi511", alarm("GLKg000193", "2", "20261214130000"));
        Intent alarm = started(app, RsbCallActivity2.class);
        assertEquals("GLKg000193", alarm.getStringExtra("DEVICE_GID"));
        assertTrue(alarm.getStringExtra("PUSH_RSB_CALL_RESULT"), alarm.getStringExtra("PUSH_RSB_CALL_RESULT").contains("\"alarm_type\":2"));
        // The notification is looked up by the fixed id 65794, the same id used by the checks that
        // follow.
        assertTrue("the alarm is not notified", Screens.waitFor(() -> shadowOf(notifications).getNotification(65794) != null));
        Notification shown = shadowOf(notifications).getNotification(65794);
        // The text joins the alarm's kind, the stored device name and the time stamp reformatted
        // with slashes and colons, separated by commas.
        assertEquals("Channel name for detection, Front gate, 2026/12/14 13:00:00", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        List<GDBeanAlarmRecord> stored = stored("GLKg000193");
        assertEquals(1, stored.size());
        assertEquals("20261214130000", stored.get(0).getTime_stamp());

        // Clearing all notifications first means a notification found under that id afterwards
        // could only come from the repeated push.
        notifications.cancelAll();
        miPush(app, "mi512", alarm("GLKg000193", "2", "20261214130000"));
        // Same gid, type and time under a new message id: no screen starts, nothing is notified
        // and the stored count stays 1.
        assertFalse("a repeated alarm opened a screen", Screens.waitFor(() -> shadowOf((Application) app).getNextStartedActivity() != null, 2000));
        assertEquals(null, shadowOf(notifications).getNotification(65794));
        assertEquals(1, stored("GLKg000193").size());

        // The short form carries channel and virtual number in one integer: the virtual number is
        // shifted eight bits up and channel 0 fills the low byte, so a virtual number of 3 would
        // give 768.
        int packed = Integer.parseInt(CallsTest.vir("GLKg000194")) << 8;
        miPush(app, "mi513", "call|GLKg000194|" + packed + "|36|20261214130500");
        Intent call = started(app, RsbCallActivity2.class);
        assertEquals("GLKg000194", call.getStringExtra("DEVICE_GID"));
        // The screen gets the virtual number back out of the packed field, equal to the value that
        // was shifted in.
        assertEquals(CallsTest.vir("GLKg000194"), call.getStringExtra("DEVICEINFO_VIR_NO"));
        assertTrue(call.getBooleanExtra("PUSH_RSB_CALL", false));
        // its full-screen notification, which brings the call screen up on the phone, stays
        assertFalse("the call's notification was taken down",
                Screens.waitFor(() -> shadowOf(notifications).getNotification(65794) == null, 2000));
    }
}
