package com.jaldezo.elneno.glook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaldezo.elneno.activity.LiveServiceActivity;
import com.jaldezo.elneno.activity.LoginJDJCActivity;
import com.jaldezo.elneno.activity.MonitorTestActivity;
import com.jaldezo.elneno.activity.MyPointsActivity;
import com.jaldezo.elneno.activity.RsbCallActivity;
import com.jaldezo.elneno.activity.comdevice.DeviceApActivity;
import com.jaldezo.elneno.activity.comdevice.DeviceSoundActivity;
import com.jaldezo.elneno.activity.h.HChannelPTZPlayActivity;
import com.jaldezo.elneno.activity.monitor2.AddMonitorStep1Activity;
import com.jaldezo.elneno.activity.test.SingleVideoViewTest;
import com.jaldezo.elneno.activity.tenant.monitor.EMonitorSetActivity;
import com.jaldezo.elneno.activity.tenant.MainActivity;
import com.jaldezo.elneno.activity.tenant.SettingActivity;
import com.jaldezo.elneno.activity.tenant.settings.BindIndoorActivity;
import com.jaldezo.elneno.views.TitleBar;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import stub.cloud.CloudServer;
import stub.device.DeviceStandIn;

/**
 * Screens of the older versions that the device list does not start (the old home, its settings,
 * the old call and login screens, points, customer service, the monitor test page and the test
 * video view): after logging in from the start, each is started with the intent its code builds
 * and shows its layout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OldScreensTest {
    /**
     * Account used in every intent built by intent(); the second test logs in as another account
     * and overwrites this extra where needed.
     */
    private static final String PHONE = "13900009501";
    /**
     * Static so the class-level setup and teardown can start and stop it; both tests add their
     * accounts and devices to the same server.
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

    /**
     * With a gid, the device extras are added and the channel is fixed at "0"; with null, only the
     * user extra is set. Callers change an extra afterwards with putExtra, which replaces the
     * value under the same key.
     */
    private static Intent intent(Activity from, Class<?> screen, String gid) {
        Intent i = new Intent(from, screen);
        i.putExtra("USERINFO_USERID", PHONE);
        if (gid != null) {
            i.putExtra("DEVICE_GID", gid);
            i.putExtra("DEVICEINFO_VIR_NO", "0");
        }
        return i;
    }

    /**
     * The assertion runs before the PNG is saved, so a screen lacking the text leaves no image;
     * the failure message names the activity class and every text it did show.
     */
    private static void see(Activity screen, String text, String png) throws Exception {
        List<String> texts = Screens.visibleTexts(screen);
        assertTrue(screen.getClass().getSimpleName() + " shows " + texts, texts.contains(text));
        Screens.savePng(screen, "target/" + png + ".png");
    }

    @Test
    public void oldHomeListsTheDevicesAndOpensItsSettingsAndIndoorMonitors() throws Exception {
        Activity main = MainScreenTest.main(cloud, PHONE, new String[] {"qqaczz009501", "Back gate"},
                new String[] {"qqaczz009502", "Cellar"});
        // No gid, so the old home gets only the user extra and picks its devices itself.
        Activity home = Screens.open(intent(main, MainActivity.class, null));
        Spinner devices = home.findViewById(R.id.device_spinner);
        // Two devices were passed to MainScreenTest.main, so the spinner holds two entries.
        assertEquals(2, devices.getCount());
        // The selected view can still be null before the spinner lays out, so the test waits
        // before reading its text.
        assertTrue(Screens.waitFor(() -> devices.getSelectedView() != null));
        see(home, ((TextView) devices.getSelectedView()).getText().toString(), "old-home");

        // The settings screen opens from the right-hand part of the title bar, found by that
        // part's view id.
        Activity settings = Screens.tapOpen(home, ((TitleBar) home.findViewById(R.id.titleBar)).getRightLayout().getId(), SettingActivity.class);
        see(settings, settings.getString(R.string.delete_device), "old-settings");
        Activity indoor = Screens.tapOpen(settings, R.id.indoor_monitor, BindIndoorActivity.class);
        see(indoor, indoor.getString(R.string.indoor_monitor), "bind-indoor");

        // without its channel the indoor monitor list cannot say whose it is
        Intent noChannel = intent(main, BindIndoorActivity.class, "qqaczz009501");
        // DEVICE_GID stays, so only the missing channel can make the screen refuse.
        noChannel.removeExtra("DEVICEINFO_VIR_NO");
        // Clears earlier toasts so the latest toast must come from this activity.
        ShadowToast.reset();
        // setup() runs the activity through create, start and resume; the checks below expect it
        // to have finished itself with the parameter_error toast.
        Activity refused = Robolectric.buildActivity(BindIndoorActivity.class, noChannel).setup().get();
        assertTrue(refused.isFinishing());
        assertEquals(refused.getString(R.string.parameter_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oldCallLoginPointsServiceAndTestScreensShowTheirLayouts() throws Exception {
        // an indoor monitor with one extension, for the e-monitor settings
        cloud.addAccount("13900009502", "pw13900009502");
        // This device gets the extension below and is opened later by the e-monitor settings; it
        // is not among the devices passed to MainScreenTest.main.
        cloud.addDevice("13900009502", "qqapzz009504", "123456", "Hall");
        stub.cloud.MonitorsApi.addExtension(cloud, "qqapzz009504", "qqapzz009505", "Kitchen");
        Activity main = MainScreenTest.main(cloud, "13900009502", new String[] {"qqamzz009503", "Gate"});
        Intent call = intent(main, RsbCallActivity.class, "qqamzz009503");
        // Overwrites the PHONE value that intent() put in.
        call.putExtra("USERINFO_USERID", "13900009502");
        call.putExtra("PUSH_RSB_CALL_RESULT", "{\"name\":\"reportAlarm\"}");
        // the code names the caller in FROM and shows it as the title
        call.putExtra("FROM", "Gate call");
        Activity rsb = Screens.open(call);
        // The accept button is shown while the call still rings.
        assertTrue(rsb.findViewById(R.id.phone_accept).isShown());
        see(rsb, "Gate call", "old-call");
        Screens.tap(rsb, R.id.phone_ignore);
        assertTrue(Screens.waitFor(rsb::isFinishing));
        // opened from the app, the call is answered at once
        Activity answered = Screens.open(call.putExtra("FROM", "MAIN").putExtra("DEVICEINFO_VIR_NO", CallsTest.vir("qqamzz009503")));
        // Opened from the app, the accept button disappears without a tap.
        assertTrue(Screens.waitFor(() -> !answered.findViewById(R.id.phone_accept).isShown()));
        // a share push is no call: answering it closes the screen
        Activity shared = Screens.open(new Intent(main, RsbCallActivity.class).putExtra("message_content", "{qqamzz009503|2}"));
        Screens.tap(shared, R.id.phone_accept);
        assertTrue(shared.isFinishing());
        // nor is a command it does not know, or a message of too few fields
        for (String message : new String[] {"{qqamzz009503|9}", "qqamzz009503|8"}) {
            Activity unknown = Screens.open(new Intent(main, RsbCallActivity.class).putExtra("message_content", message));
            Screens.tap(unknown, R.id.phone_accept);
            assertTrue(unknown.isFinishing());
        }
        // a new call while one rings: one opened from the app is answered at once, with its own message
        Activity ringing = Screens.open(new Intent(call).putExtra("FROM", "Gate call"));
        Intent next = new Intent(call).putExtra("PUSH_RSB_CALL_RESULT", "{\"name\":\"reportAlarm\",\"id\":2}");
        // Delivers the intent to the activity already running, as onNewIntent, instead of starting
        // a new one.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(ringing, next);
        assertTrue(Screens.waitFor(() -> !ringing.findViewById(R.id.phone_accept).isShown()));
        // Reads private fields by name through reflection, so renaming callController or
        // callMessage in the app breaks this check. The new push must have replaced the message
        // that was ringing.
        assertEquals(next.getStringExtra("PUSH_RSB_CALL_RESULT"), org.robolectric.util.ReflectionHelpers.getField(
                org.robolectric.util.ReflectionHelpers.getField(ringing, "callController"), "callMessage"));
        // a station's alarm pushed while one rings: it rings, and answering takes the pushed call
        Activity ringing2 = Screens.open(new Intent(call).putExtra("FROM", "Gate call"));
        // The channel is parsed as a long and shifted left by 8, so a channel of 5 is sent as 1280
        // in the third field of the message.
        long vir = Long.parseLong(CallsTest.vir("qqamzz009503"));
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(ringing2,
                new Intent(main, RsbCallActivity.class).putExtra("message_content", "1|qqamzz009503|" + (vir << 8) + "|36|1700000000"));
        // The pushed alarm keeps the screen ringing instead of closing it.
        assertFalse(ringing2.isFinishing());
        Screens.tap(ringing2, R.id.phone_accept);
        assertTrue(Screens.waitFor(() -> !ringing2.findViewById(R.id.phone_accept).isShown()));
        // After answering, the held message must contain the last field of the pushed alarm, not
        // the earlier call message.
        assertTrue(((String) org.robolectric.util.ReflectionHelpers.getField(org.robolectric.util.ReflectionHelpers.getField(
                ringing2, "callController"), "callMessage")).contains("1700000000"));

        // Login, points, the monitor test page and the first add-monitor step take no user or
        // device extras.
        Activity login = Screens.open(new Intent(main, LoginJDJCActivity.class));
        see(login, login.getString(R.string.login), "old-login");

        Activity points = Screens.open(new Intent(main, MyPointsActivity.class));
        see(points, points.getString(R.string.my_points), "my-points");
        Activity service = Screens.open(intent(main, LiveServiceActivity.class, "qqamzz009503"));
        see(service, service.getString(R.string.online_service), "live-service");
        // a volume key leaves the chat page of the account's device open
        Activity chat = Screens.open(intent(main, LiveServiceActivity.class, "qqamzz009503")
                .putExtra("USERINFO_USERID", "13900009502").putExtra("DEVICEINFO_VIR_NO", CallsTest.vir("qqamzz009503")));
        assertFalse(chat.isFinishing());
        // Only a key-down event is sent; no matching key-up follows.
        chat.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse("a volume key closed the chat page", chat.isFinishing());
        Activity monitorTest = Screens.open(new Intent(main, MonitorTestActivity.class));
        see(monitorTest, monitorTest.getString(R.string.mt_connect), "monitor-test");
        // the old AP and sound-wave setup pages and the e-monitor settings
        Activity ap = Screens.open(new Intent(main, DeviceApActivity.class).putExtra("USERINFO_USERID", "13900009502"));
        see(ap, ap.getString(R.string.try_sonic_mode), "device-ap");
        Activity sound = Screens.open(new Intent(main, DeviceSoundActivity.class).putExtra("USERINFO_USERID", "13900009502"));
        see(sound, sound.getString(R.string.try_ap_mode), "device-sound");
        // Uses the indoor monitor that was given an extension above.
        Activity monitor = Screens.open(intent(main, EMonitorSetActivity.class, "qqapzz009504")
                .putExtra("USERINFO_USERID", "13900009502").putExtra("DEVICEINFO_VIR_NO", CallsTest.vir("qqapzz009504")));
        see(monitor, monitor.getString(R.string.playlist), "e-monitor-set");
        Activity step1 = Screens.open(new Intent(main, AddMonitorStep1Activity.class));
        see(step1, step1.getString(R.string.monitor), "add-monitor-step1");
        Activity hChannel = Screens.open(intent(main, HChannelPTZPlayActivity.class, "qqamzz009503")
                .putExtra("USERINFO_USERID", "13900009502").putExtra("DEVICEINFO_VIR_NO", CallsTest.vir("qqamzz009503")));
        see(hChannel, hChannel.getString(R.string.press_to_talk), "h-channel-ptz");

        // the test video view plays a device of the stand-in
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SingleVideoViewTest view = new SingleVideoViewTest(host, null);
        host.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        // A one-element array, so the anonymous listener can store the result it receives.
        int[] authorized = {0};
        view.setVideoViewListener(new app.player.VideoViewListener() {
            @Override
            public void onVideoAuthorized(int result) {
                authorized[0] = result;
            }
        });
        app.player.PlayArguments args = new app.player.PlayArguments();
        args.gid = "qqamzz009503";
        args.username = "admin";
        args.password = "123456";
        // The gid and password are passed both as arguments and inside args.
        assertTrue(view.play(args.gid, args.password, args));
        // Waits until the listener has reported an authorization result of 1.
        assertTrue(Screens.waitFor(() -> authorized[0] == 1));
        view.set4GSignal(60);
        // The signal text must read the good_signal string formatted with 60.
        see(host, String.format(host.getString(R.string.good_signal), 60), "single-video-view-test");
        assertNotNull(DeviceStandIn.get("qqamzz009503"));
    }
}
