/*
 * Robolectric tests that log in through the Screens helpers, push messages into the app and check
 * what the app does with them. The cloud server is started once in the class setup and shared by
 * every test, and tests may add more accounts to it. Each push test calls loggedIn first, which
 * puts the app in the background and empties the queue of started activities. It then sends a push
 * through the Aliyun notification broadcast (toAli), the FCM message service (toFcm) or both.
 * Results are read from the greenDAO alarm table, from NotificationManager by notification id, and
 * from the application's started-activity queue. The last two tests check that login registers
 * this phone's push id with the push server and that the rows login saved can be read back from
 * the database file.
 */
package com.jaldezo.elneno.glook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.media.AudioManager;
import android.util.Base64;
import android.widget.EditText;

import app.config.AccountStore;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.jaldezo.elneno.activity.AnnouncementActivity;
import com.jaldezo.elneno.activity.InMsgTipsActivity;
import com.jaldezo.elneno.activity.PopupActivity;
import com.jaldezo.elneno.activity.RsbCallActivity2;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.jaldezo.elneno.greendao.DaoMaster;
import com.jaldezo.elneno.greendao.DaoSession;
import com.jaldezo.elneno.greendao.GDBeanAlarmRecordDao;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanUserInfoDao;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.longconnect.TlvLongConnectionServices;
import com.jaldezo.ltfbapush.main.LTFBAPushService;
import com.jaldezo.elneno.service.LTFBMessageServiceImpl;

import java.util.ArrayList;
import java.util.List;

import com.jaldezo.elneno.activity.LoginActivity;
import com.jaldezo.elneno.activity.tenant.MainActivity2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import stub.cloud.CloudServer;
import stub.push.PushServer;

/** Push: the phone registers its push id after login; pushes handed to the receivers are handled. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushTest {
    private static final String ACCOUNT = "13900000066";
    private static final String GID = "ABCc000001";
    /**
     * Static, so every test logs in against the same server; loginRegistersPushIdWithPushServer
     * adds a second account to it, which stays for the rest of the class.
     */
    private static CloudServer cloud;

    @BeforeClass
    public static void startStandIns() {
        cloud = Screens.startCloud();
        cloud.addAccount(ACCOUNT, "secret1");
        // The device name set here is the one loginRowsAreReadBackAfterRestart checks, and the one
        // alarm() puts in dev_name.
        cloud.addDevice(ACCOUNT, GID, "pw1", "Front door");
    }

    @AfterClass
    public static void stopStandIns() {
        cloud.stop();
    }

    /** Logs in from the program's start by SMS code and opens the device list. */
    private static Activity logIn() throws Exception {
        return Screens.main(cloud, ACCOUNT);
    }

    /**
     * Logs in; the phone is then on silent and the app in the background. This build's region (China) has the main screen close the FCM channel, and FCM messages
     * are then dropped; a process started afresh (as by an incoming push) has both channels open,
     * which is the state the FCM messages here meet.
     */
    private static Context loggedIn() throws Exception {
        Activity main = logIn();
        // Fails at once if the build reports another region index, because the channel and
        // notification checks below depend on it.
        assertEquals("3", AccountStore.getRegionIndex(main));
        // waitFor polls the condition and returns false if it never becomes true, so a login that
        // never completes fails here with this message.
        assertTrue("main screen never marked the login", Screens.waitFor(() -> AccountStore.isLoggedIn(main)));
        Context app = main.getApplicationContext();
        // Reports the app's own process as cached, so the push handlers see the app as not in the
        // foreground; the announcement test later switches this list to foreground importance.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(process(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // Drops the activities started during login, so started() and the assertNull checks only
        // see activities that the push starts.
        shadowOf((Application) app).clearNextStartedActivities();
        return app;
    }

    /** Hands a notification to the Aliyun receiver as the SDK broadcasts it (pushBody as sent). */
    private static void toAli(Context app, String pushBody) {
        Intent push = new Intent(MessageReceiver.ACTION_NOTIFICATION);
        push.putExtra("title", "glook");
        push.putExtra("summary", "push");
        // The receiver gets the notification id as a string extra, in the same form the SDK
        // broadcasts it.
        push.putExtra("_ALIYUN_NOTIFICATION_ID_", "7");
        // A null pushBody is stored as a null extra; malformedPushIsIgnored uses this to send a
        // notification with no body.
        push.putExtra("pushBody", pushBody);
        app.sendBroadcast(push);
        // Runs the pending broadcast on the main looper, so the receiver has handled the push
        // before this method returns.
        ShadowLooper.idleMainLooper();
    }

    /** Hands a data message to the FCM service as the SDK delivers it (FCM channel open, see loggedIn). */
    private static void toFcm(String messageContent) {
        // Opens the FCM channel just before delivery, since the main screen closed it after login.
        LTFBAPushService.getSingleton().setFcmChannelEnable(true);
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT);
        push.putExtra("from", "fcm");
        push.putExtra("message_content", messageContent);
        // Creates the service and calls onStartCommand with flags 0 and start id 1, so the message
        // reaches the app's service directly without Firebase.
        Robolectric.buildService(LTFBMessageServiceImpl.class, push).create().startCommand(0, 1);
    }

    /**
     * Builds the alarm JSON with channel 0 and the type and time given, then encodes it as Base64
     * with NO_WRAP so no line breaks go into the payload.
     */
    private static String alarm(String type, String time) {
        String json = "{\"gid\":\"" + GID + "\",\"channel_no\":\"0\",\"alarm_type\":\"" + type
                + "\",\"time\":\"" + time + "\",\"dev_name\":\"Front door\"}";
        return Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
    }

    /**
     * True once at least one alarm row matches the gid, type and timestamp; each loop round uses
     * its own time, so the second round cannot pass on the first round's row.
     */
    private static boolean stored(String type, String time) {
        return !GreenDaoHelper.Instance().getAlarmRecordFilter().queryBuilder()
                .where(GDBeanAlarmRecordDao.Properties.Gid.eq(GID), GDBeanAlarmRecordDao.Properties.Alarm_type.eq(type),
                        GDBeanAlarmRecordDao.Properties.Time_stamp.eq(time)).list().isEmpty();
    }

    /** Waits for the screen the push opens (started by the receiver or by its notification's intent). */
    private static Intent started(Context app, Class<?> screen) {
        // A one-element array, because the lambda can only capture effectively final locals but
        // has to hand the intent back.
        Intent[] found = new Intent[1];
        Screens.waitFor(() -> {
            Intent next;
            // Empties the whole queue on every poll and keeps the last match; non-matching intents
            // are thrown away, so a later call cannot find them.
            while ((next = shadowOf((Application) app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            // If waitFor runs out of time, found[0] stays null and null is returned; callers check
            // for this with assertNotNull.
            return found[0] != null;
        });
        return found[0];
    }

    private static Notification notified(Context app, int id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] found = new Notification[1];
        Screens.waitFor(() -> (found[0] = shadowOf(manager).getNotification(id)) != null);
        // Cancels everything after a match, so a later push in the same test has to post its
        // notification again before it can be found.
        manager.cancelAll();
        return found[0];
    }

    /** An alarm (type 40, app message) is stored, notified and opens the message tips screen. */
    @Test
    public void alarmIsStoredNotifiedAndOpensTips() throws Exception {
        Context app = loggedIn();
        String[] times = {"20261214080000", "20261214080100"};
        // Round 0 sends the alarm through the Aliyun receiver and round 1 through the FCM service,
        // so both channels must store it, notify and open the screen.
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                toAli(app, alarm("40", times[i]));
            } else {
                toFcm(alarm("40", times[i]));
            }
            final String time = times[i];
            assertTrue("alarm not stored " + i, Screens.waitFor(() -> stored("40", time)));
            // Alarms and door calls are expected under notification id 65794; announcements and
            // shares are expected under 65796.
            assertNotNull("alarm not notified", notified(app, 65794));
            Intent tips = started(app, InMsgTipsActivity.class);
            assertNotNull("tips screen not opened", tips);
            assertTrue(tips.getBooleanExtra("INCOMING_MSG_TIPS", false));
            // Opening the captured intent must give an InMsgTipsActivity, so the extras the push
            // set are enough to launch the screen.
            assertEquals(InMsgTipsActivity.class, Screens.open(tips).getClass());
        }
    }

    /** A door call (type 36) is stored, notified and opens the call screen. */
    @Test
    public void doorCallIsStoredNotifiedAndOpensCallScreen() throws Exception {
        Context app = loggedIn();
        String[] times = {"20261214090000", "20261214090100"};
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                toAli(app, alarm("36", times[i]));
            } else {
                toFcm(alarm("36", times[i]));
            }
            final String time = times[i];
            assertTrue("call not stored " + i, Screens.waitFor(() -> stored("36", time)));
            assertNotNull("call not notified", notified(app, 65794));
            Intent call = started(app, RsbCallActivity2.class);
            assertNotNull("call screen not opened", call);
            // The payload sends alarm_type as the quoted string "36", but the extra must contain
            // it unquoted, so the app rebuilds the JSON before passing it on.
            assertTrue(call.getStringExtra("PUSH_RSB_CALL_RESULT").contains("\"alarm_type\":36"));
            assertEquals(GID, call.getStringExtra("DEVICE_GID"));
            assertEquals(RsbCallActivity2.class, Screens.open(call).getClass());
        }
    }

    /** A PIR alarm (type 8) in the pipe layout "text|gid|virtual no << 8 | channel|type|time" opens the call screen. */
    @Test
    public void pipePirAlarmOpensCallScreen() throws Exception {
        Context app = loggedIn();
        // Reads the virtual channel number that login stored for the device, since the pipe layout
        // carries it shifted.
        String vir = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao.Properties.Gid.eq(GID)).list().get(0).getVir_chn_no();
        // With channel 0 the third field is just vir << 8; for example, a stored virtual number of
        // 3 would give 768.
        toFcm("alarm|" + GID + "|" + (Long.parseLong(vir) << 8) + "|8|20261214093000");
        Intent call = started(app, RsbCallActivity2.class);
        assertNotNull("call screen not opened", call);
        assertTrue(call.getStringExtra("PUSH_RSB_CALL_RESULT").contains("\"alarm_type\":8"));
        assertEquals(GID, call.getStringExtra("DEVICE_GID"));
    }

    /**
     * An announcement "{text|6-id}": in the background it is notified and opens the announcement
     * page; in the foreground it pops up, and its button opens the page.
     */
    @Test
    public void announcementIsNotifiedAndOpensAnnouncement() throws Exception {
        Context app = loggedIn();
        toAli(app, "{Water off tomorrow|6-15}");
        assertNotNull(notified(app, 65796));
        Intent page = started(app, AnnouncementActivity.class);
        // Only the URL prefix is checked, not the announcement id 15 taken from "6-15".
        assertTrue(page.getStringExtra("announcementMessageUrl").contains("/adminv2/show/detail?id="));
        assertEquals(AnnouncementActivity.class, Screens.open(page).getClass());
        toFcm("{Lift repair|6-16}");
        assertNotNull(notified(app, 65796));
        assertNotNull(started(app, AnnouncementActivity.class));

        // Switches the same process list to foreground importance, so the next push takes the
        // popup path instead of the notification path.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(process(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND));
        toFcm("{Lift repair|6-17}");
        Intent popup = started(app, PopupActivity.class);
        assertEquals("Lift repair", popup.getStringExtra("alarmMessage"));
        Activity shown = Screens.open(popup);
        assertTrue(Screens.visibleTexts(shown).contains("Lift repair"));
        // The popup's confirm button has to start the announcement page, as the background
        // notification does.
        Screens.tap(shown, R.id.tvConfirm);
        assertEquals(AnnouncementActivity.class.getName(), Screens.nextStarted(shown).getComponent().getClassName());
    }

    /** A device-share push is notified; its tap opens the device list, and nothing opens before the tap. */
    @Test
    public void sharePushIsNotifiedWithoutOpeningAScreen() throws Exception {
        Context app = loggedIn();
        toFcm("{Front door is shared with you|2}");
        Notification shown = notified(app, 65796);
        assertNotNull(shown);
        // The notification's contentIntent is a PendingIntent; its saved intent shows which screen
        // a tap would open.
        assertEquals(MainActivity2.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // The queue was emptied in loggedIn, so any entry here would be a screen the share push
        // opened by itself.
        assertNull("a screen opened without a tap", shadowOf((Application) app).getNextStartedActivity());
    }

    /**
     * Builds a one-entry process list naming the app's package as both the process and its package
     * list, so the app finds its own process with the given importance.
     */
    private static List<ActivityManager.RunningAppProcessInfo> process(Context app, int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app.getPackageName();
        info.pkgList = new String[] {app.getPackageName()};
        info.importance = importance;
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        list.add(info);
        return list;
    }

    /** A push that is not Base64 JSON, or a notification without a body, is dropped: nothing stored, shown or opened. */
    @Test
    public void malformedPushIsIgnored() throws Exception {
        Context app = loggedIn();
        // Compares against the count before the pushes, not zero, so rows that already exist do
        // not affect the check.
        long before = GreenDaoHelper.Instance().getAlarmRecordFilter().count();
        // Four bad inputs follow: Base64 text that is not JSON, JSON with only a gid, a
        // notification with no body, and text that is not Base64.
        toFcm(Base64.encodeToString("not json".getBytes(), Base64.NO_WRAP));
        toFcm(Base64.encodeToString("{\"gid\":\"x\"}".getBytes(), Base64.NO_WRAP));
        toAli(app, null);
        toAli(app, "%%%");
        // An extra idle runs anything the handlers posted to the main looper before the assertions
        // below.
        ShadowLooper.idleMainLooper();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
        assertEquals(before, GreenDaoHelper.Instance().getAlarmRecordFilter().count());
        assertNull(shadowOf((Application) app).getNextStartedActivity());
    }

    @Test
    public void loginRegistersPushIdWithPushServer() throws Exception {
        // an account this phone never registered before
        String phone = "13900000067";
        // A fresh account, so the push server has no registration for it until this login sends
        // one.
        cloud.addAccount(phone, "secret7");
        cloud.addDevice(phone, "ABCc000067", "pw7", "Side door");
        Screens.main(cloud, phone);
        String aliId = PushServiceFactory.getCloudPushService().getDeviceId();
        boolean reached = Screens.waitFor(() ->
                Screens.push.registration(phone) != null && aliId.equals(Screens.push.registration(phone).tokens.get("1")), 40000);
        assertTrue("this phone's push id never reached the push server: " + aliId + " "
                + (Screens.push.registration(phone) == null ? null : Screens.push.registration(phone).tokens), reached);
        PushServer.Registration reg = Screens.push.registration(phone);
        assertTrue(reg.active);
        assertEquals("5", reg.lastActType);
        assertTrue(reg.gids.contains("ABCc000067"));
        // this build's region uses the Aliyun channel only (push_platform "1")
        assertEquals(1, reg.tokens.size());
        // the phone's id it reports is its own: another phone of the same model gets another
        String id = app.util.FileUtils2.getDeviceUniqueId();
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "another phone");
        assertTrue(id, !id.equals(app.util.FileUtils2.getDeviceUniqueId()));
    }

    /** What login saved is read back by a new session over the same database file, as after a restart. */
    @Test
    public void loginRowsAreReadBackAfterRestart() throws Exception {
        logIn();
        // Takes the path of the database file behind the live session, so a second helper can open
        // the same file.
        String file = ((android.database.sqlite.SQLiteDatabase) GreenDaoHelper.Instance().getUserInfoDao()
                .getDatabase().getRawDatabase()).getPath();
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), file, null);
        try {
            // A new DaoSession has its own identity scope, so the queries below read rows from the
            // file and not objects cached by the live session.
            DaoSession restarted = new DaoMaster(helper.getWritableDatabase()).newSession();
            GDBeanUserInfo user = restarted.getGDBeanUserInfoDao().queryBuilder()
                    .where(GDBeanUserInfoDao.Properties.Userid.eq(ACCOUNT)).unique();
            assertNotNull(user);
            assertEquals("secret1", user.getUserpwd());
            List<GDBeanDeviceInfo> devices = restarted.getGDBeanDeviceInfoDao().queryBuilder()
                    .where(GDBeanDeviceInfoDao.Properties.Userid.eq(ACCOUNT)).list();
            assertEquals(1, devices.size());
            assertEquals(GID, devices.get(0).getGid());
            assertEquals("Front door", devices.get(0).getDevname());
            // The device's own key is the gid, a dash and the virtual channel number; for example,
            // "ABCc000001-3" if the stored number is 3.
            assertEquals(GID + "-" + devices.get(0).getVir_chn_no(), devices.get(0).getSelf_primary_key());
        } finally {
            // Closes the second helper even when an assertion fails, so its connection to the
            // shared file is released.
            helper.close();
        }
    }
}
