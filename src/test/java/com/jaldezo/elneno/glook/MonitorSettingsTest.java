package com.jaldezo.elneno.glook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.elneno.activity.monitor2.Monitor2PlayListActivity;
import com.jaldezo.elneno.activity.multi.MultiAddMonitorExtensionActivity;
import com.jaldezo.elneno.activity.multi.MultiDeviceSettingActivity;
import com.jaldezo.elneno.activity.multi.MultiInterfacesActivity;
import com.jaldezo.elneno.activity.multi.MultiMonitorExtensionListActivity;
import com.jaldezo.elneno.activity.multi.MultiSystemSettingActivity;
import com.jaldezo.elneno.activity.multi.QrScanMonitorExtensionActivity;
import com.jaldezo.elneno.activity.tenant.monitor.MonitorChangeWifiActivity;
import com.jaldezo.elneno.activity.tenant.settings.ClockDeviceConfigActivity;
import com.jaldezo.elneno.activity.tenant.settings.EditDeviceActivity;
import com.jaldezo.elneno.activity.tenant.settings.SetBellActivity;
import com.jaldezo.elneno.activity.tenant.settings.SetVolumeActivity;
import com.jaldezo.elneno.activity.tenant.monitor.MonitorExtensionMgrActivity;
import com.jaldezo.elneno.activity.tenant.monitor.MonitorPlaylistActivity;
import com.jaldezo.elneno.activity.tenant.monitor.MonitorSetActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.cloud.CloudServer;
import stub.cloud.MonitorsApi;
import stub.device.DeviceStandIn;
import stub.device.MonitorsReplies;
import stub.monitor.MonitorStandIn;

/**
 * Settings of indoor monitors (their UDP side on the monitor stand-in), multi-lock monitors and
 * chimes, each opened from its card on the device list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MonitorSettingsTest {
    /**
     * Created in startStandIns and stopped in stopStandIns, so it lives across every test of the
     * class; tests only add accounts and devices to it, never reset it.
     */
    private static CloudServer cloud;
    /**
     * Per-unit state is looked up with lan.get(gid) and only exists for gids registered with
     * lan.add, such as the modifies counter and the bound flag the tests read.
     */
    private static MonitorStandIn lan;

    @BeforeClass
    public static void startStandIns() {
        cloud = Screens.startCloud();
        lan = MonitorStandIn.start();
        System.setProperty("glook.monitor.udp", lan.address());
    }

    @AfterClass
    public static void stopStandIns() {
        cloud.stop();
        lan.stop();
        System.clearProperty("glook.monitor.udp");
    }

    /** The app's database outlives a test here: forget the accounts these tests logged in. */
    @org.junit.After
    public void forgetAccounts() {
        // In SQL LIKE an underscore matches exactly one character, so "1390000004_" deletes the
        // accounts 13900000040 to 13900000049, which covers every phone number the tests here log
        // in with (41, 43, 46, 47, 48 and 49).
        com.jaldezo.elneno.greendao.GreenDaoHelper.Instance().getAccountInfoDao().queryBuilder()
                .where(com.jaldezo.elneno.greendao.AccountInfoDao.Properties.Name.like("1390000004_"))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /** The dialog shown last that shows a view with that id. */
    private static Dialog dialog(int id) {
        // A one-element array because the lambda may only capture effectively final locals; the
        // lambda writes its match into the array.
        Dialog[] found = new Dialog[1];
        Screens.waitFor(() -> {
            // There is no break, so a later match in getShownDialogs overwrites an earlier one and
            // the last match in the list is returned.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                View v = d.findViewById(id);
                // isShowing skips dismissed dialogs that stay in the shadow's list, and isShown
                // skips dialogs that have the id but keep that view hidden.
                if (d.isShowing() && v != null && v.isShown()) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        // The result of waitFor is ignored above; this assert turns a timeout into a failure with
        // a message instead of a null return.
        assertNotNull("no dialog", found[0]);
        return found[0];
    }

    /** Waits for a message dialog with that text and closes it. */
    private static void message(String text) {
        // Unlike dialog, this stops at the first match and taps sure_bt inside the poll, so the
        // message is closed before the caller's next step; the text must equal the content exactly
        // and also serves as the failure message.
        assertTrue(text, Screens.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView content = d.findViewById(R.id.content);
                if (d.isShowing() && d.findViewById(R.id.sure_bt) != null && content != null
                        && text.equals(content.getText().toString())) {
                    d.findViewById(R.id.sure_bt).performClick();
                    return true;
                }
            }
            return false;
        }));
    }

    /** Types into the edit dialog that a tap opened and confirms. */
    private static void edit(String text) {
        // The dialog is found by its content view and that view is cast to EditText, so call this
        // only right after a tap that opens an edit dialog.
        Dialog d = dialog(R.id.content);
        ((EditText) d.findViewById(R.id.content)).setText(text);
        d.findViewById(R.id.yes).performClick();
    }

    /** Confirms the yes/no dialog that a tap opened. */
    private static void yes() {
        // Finds the last shown dialog with a visible yes button and clicks that button.
        dialog(R.id.yes).findViewById(R.id.yes).performClick();
    }

    private static void toast(Activity screen, int text) {
        // The expected text is resolved through the screen, so it matches the string the app shows
        // for the current configuration.
        String want = screen.getString(text);
        // shown, even if another toast followed it
        assertTrue(want, Screens.waitFor(() -> ShadowToast.showedToast(want)));
    }

    /** The row of a list whose text view (that id) shows the text. */
    private static View row(RecyclerView list, int id, String text) {
        // Same polling pattern as dialog: the last matching child wins, and only children the
        // RecyclerView has laid out are searched, so the row has to be on screen.
        View[] found = new View[1];
        Screens.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(id);
                if (t != null && t.isShown() && text.equals(t.getText().toString())) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        assertNotNull(text + " not listed", found[0]);
        return found[0];
    }

    /** The phone has sent every UDP command the screens queued (its UDP client's senders are idle). */
    private static boolean udpSent(Activity screen) {
        // The client's sender pool sits in its private "executor" field, so the field is read by
        // reflection.
        java.util.concurrent.ThreadPoolExecutor senders = org.robolectric.util.ReflectionHelpers.getField(
                udpconfig.UdpConfigClient.getInstance(screen), "executor");
        // Equal counts mean every task submitted so far has finished, for example 3 submitted and
        // 2 completed gives false. ThreadPoolExecutor reports both counts only approximately, so
        // callers poll this through waitFor instead of checking it once.
        return senders.getCompletedTaskCount() == senders.getTaskCount();
    }

    /**
     * Reads once without waiting, so callers wrap it in waitFor; names come in child order, which
     * is the on-screen order of the laid-out rows.
     */
    private static List<String> names(RecyclerView list, int id) {
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && t.isShown()) {
                names.add(t.getText().toString());
            }
        }
        return names;
    }

    // ---- indoor monitor ----

    private static final String MON = "qqap00000041";
    private static final String EXT1 = "qqap00000042";
    private static final String EXT2 = "qqap00000043";
    private static final String GATE1 = "qqag00000044";
    private static final String GATE2 = "qqag00000045";

    /**
     * One test walks the whole settings screen in order, and later steps rely on earlier ones: the
     * final delete expects EXT2 already removed, so only EXT1 remains to go with the monitor.
     */
    @Test
    public void indoorMonitorRenamesExtensionsPlaylistAndDelete() throws Exception {
        String phone = "13900000041";
        cloud.addAccount(phone, "pass41");
        // The account's cloud data holds the monitor, its two extensions and the two gates before
        // the main screen first loads.
        cloud.addDevice(phone, MON, "pw41", "Hall");
        MonitorsApi.addExtension(cloud, MON, EXT1, "Kitchen");
        MonitorsApi.addExtension(cloud, MON, EXT2, "Bedroom");
        cloud.addDevice(phone, GATE1, "pw44", "Front gate");
        cloud.addDevice(phone, GATE2, "pw45", "Back gate");
        // Registered so lan.get can read each unit's modifies counter and bound flag later.
        lan.add(MON);
        lan.add(EXT1);
        lan.add(EXT2);
        Activity main = Screens.main(cloud, phone);
        // The device list loads asynchronously, so wait until the card's settings view exists
        // before tapping it.
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.monitor_setting) != null));
        Activity set = Screens.tapOpen(main, R.id.monitor_setting, MonitorSetActivity.class);
        List<String> texts = Screens.visibleTexts(set);
        // The visible "2" matches the two extensions added above.
        assertTrue(texts.toString(), texts.contains("Hall") && texts.contains("2"));
        Screens.savePng(set, "target/monitor-settings.png");

        // the same name changes nothing on the cloud; a new one reaches the cloud and the monitor
        Screens.tap(set, R.id.device_name_tv);
        // Entering the current name produces the data_not_change message, which message then
        // closes.
        edit("Hall");
        message(set.getString(R.string.data_not_change));
        Screens.tap(set, R.id.device_name_tv);
        edit("Hallway");
        // Polls until the cloud's record string equals exactly "Hallway|0"; the multi-lock and
        // chime tests compare only the name before the bar.
        assertTrue(Screens.waitFor(() -> "Hallway|0".equals(MonitorsApi.device(cloud, MON))));
        assertTrue(Screens.waitFor(() -> lan.get(MON).modifies > 0));
        assertTrue(Screens.visibleTexts(set).contains("Hallway"));

        // extensions: rename one, delete the other
        Activity ext = Screens.tapOpen(set, R.id.extension_layout, MonitorExtensionMgrActivity.class);
        RecyclerView rows = ext.findViewById(R.id.monitor_list);
        // The click goes on the name view itself, which opens the rename dialog that edit fills
        // in.
        row(rows, R.id.extension_mgr_item_name, "Kitchen").findViewById(R.id.extension_mgr_item_name).performClick();
        edit("Pantry");
        assertTrue(Screens.waitFor(() -> "Pantry|0".equals(MonitorsApi.device(cloud, EXT1))));
        assertTrue(Screens.waitFor(() -> lan.get(EXT1).modifies > 0));
        row(rows, R.id.extension_mgr_item_name, "Bedroom").findViewById(R.id.extension_mgr_item_delete).performClick();
        yes();
        // After the delete is confirmed, the cloud must list EXT1 as the only extension of MON.
        assertTrue(Screens.waitFor(() -> MonitorsApi.extensions(cloud, MON).equals(Arrays.asList(EXT1))));
        assertTrue(Screens.waitFor(() -> !lan.get(EXT2).bound));
        assertTrue(Screens.waitFor(() -> names(rows, R.id.extension_mgr_item_name).equals(Arrays.asList("Pantry"))));
        Screens.savePng(ext, "target/monitor-extensions.png");
        // Finishing returns to the settings screen, so the next tapOpen starts from set.
        ext.finish();

        // play list: none chosen is refused; both gates go to the cloud and the monitor is told
        Activity list = Screens.tapOpen(set, R.id.play_list_layout, MonitorPlaylistActivity.class);
        RecyclerView devices = list.findViewById(R.id.device_list);
        // No play list is stored yet, so the have_not_playlist toast appears as soon as the screen
        // opens, before any tap.
        toast(list, R.string.have_not_playlist);
        Screens.tap(list, R.id.save_select_device_iv);
        toast(list, R.string.please_choose_devices);
        row(devices, R.id.item_main_name, "Front gate").findViewById(R.id.item_check_box).performClick();
        row(devices, R.id.item_main_name, "Back gate").findViewById(R.id.item_check_box).performClick();
        Screens.savePng(list, "target/monitor-playlist.png");
        // a user takes seconds here: the earlier screens' delayed resends go out before the save,
        // whose answer the client matches by the index of its last send
        org.robolectric.shadows.ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        // Then waits until the UDP sender pool has drained what those tasks queued.
        assertTrue(Screens.waitFor(() -> udpSent(list)));
        // A snapshot taken before the save, so the check below counts only the save's own command
        // and not the earlier renames.
        int told = lan.get(MON).modifies;
        Screens.tap(list, R.id.save_select_device_iv);
        // The cloud's play list must hold exactly both gates, in the order they were checked.
        assertTrue(Screens.waitFor(() -> Arrays.asList(GATE1, GATE2).equals(MonitorsApi.playlist(cloud, MON))));
        assertTrue(Screens.waitFor(() -> lan.get(MON).modifies > told));
        toast(list, R.string.bind_device_succ);
        // A successful save finishes the play list screen and leaves set on top for the delete
        // below.
        assertTrue(Screens.waitFor(list::isFinishing));

        // deleting the monitor removes it and its extension, and unbinds it
        Screens.tap(set, R.id.delete_device_layout);
        yes();
        assertTrue(Screens.waitFor(() -> !cloud.deviceGids(phone).contains(MON)));
        // Checked without waiting: the extension is expected to be gone as soon as the monitor is.
        assertFalse(cloud.deviceGids(phone).contains(EXT1));
        assertTrue(Screens.waitFor(() -> !lan.get(MON).bound));
        assertTrue(Screens.waitFor(set::isFinishing));
    }

    @Test
    public void indoorMonitorJoinsAnotherWifi() throws Exception {
        String phone = "13900000046";
        String gid = "qqap00000046";
        cloud.addAccount(phone, "pass46");
        cloud.addDevice(phone, gid, "pw46", "Study");
        // Each name is paired with its signal level; -40 is stronger than -70, so Home must be
        // listed first even though Guest was given first.
        lan.add(gid, "Guest", -70, "Home", -40);
        Activity main = Screens.main(cloud, phone);
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.monitor_setting) != null));
        Activity set = Screens.tapOpen(main, R.id.monitor_setting, MonitorSetActivity.class);
        Activity wifi = Screens.tapOpen(set, R.id.change_wifi_layout, MonitorChangeWifiActivity.class);
        // on the same network as the monitor: it lists the networks it sees, strongest first
        yes();
        RecyclerView networks = wifi.findViewById(R.id.device_list);
        assertTrue(Screens.waitFor(() -> names(networks, R.id.ap_searched_ssid_tv).equals(Arrays.asList("Home", "Guest"))));
        Screens.savePng(wifi, "target/monitor-wifi.png");
        // a password too short for WPA is refused by the monitor, the right one joins
        row(networks, R.id.ap_searched_ssid_tv, "Home").findViewById(R.id.ap_searched_ssid_tv).performClick();
        // "1234" has 4 characters, below the 8-character minimum of a WPA passphrase;
        // "home-secret" has 11.
        edit("1234");
        toast(wifi, R.string.bind_fail);
        row(networks, R.id.ap_searched_ssid_tv, "Home").findViewById(R.id.ap_searched_ssid_tv).performClick();
        edit("home-secret");
        toast(wifi, R.string.bind_success);
        assertEquals("Home", lan.get(gid).ssid);
        assertEquals("home-secret", lan.get(gid).password);
    }

    // ---- multi-lock monitor ----

    /** A picture of a QR code holding the text, as the phone's gallery would hand it over. */
    private static android.net.Uri qrPicture(Activity screen, String text) throws Exception {
        // QRCodeWriter builds a 240 × 240 BitMatrix for the text, the same size as the bitmap
        // filled below.
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(240, 240, android.graphics.Bitmap.Config.ARGB_8888);
        // Set modules become opaque black 0xff000000 and the rest opaque white 0xffffffff, one
        // setPixel per pixel, 57,600 in all.
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                bitmap.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        // Named after the text, so each code gets its own file in the cache dir and encoding the
        // same text again overwrites it.
        java.io.File file = new java.io.File(screen.getCacheDir(), text + ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect and the modules survive
            // exactly.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return android.net.Uri.fromFile(file);
    }

    /** Picks a picture in the gallery that the scan screen opens. */
    private static void pickPicture(Activity scan, android.net.Uri picture) {
        // The album tap makes the scan screen start a pick for a result; Robolectric records that
        // start instead of opening a gallery.
        Screens.tap(scan, R.id.rlAlbum);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = org.robolectric.Shadows.shadowOf(scan)
                .getNextStartedActivityForResult();
        // Fails early if the album tap started anything other than a pick.
        assertEquals(android.content.Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the recorded request with RESULT_OK and the picture as data, just as a gallery
        // would return it to the scan screen.
        org.robolectric.Shadows.shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK,
                new android.content.Intent().setData(picture));
    }

    @Test
    public void multiLockMonitorRenameSystemExtensionAndDelete() throws Exception {
        String phone = "13900000047";
        String master = "qqae00000047";
        String extension = "qqae00000048";
        cloud.addAccount(phone, "pass47");
        cloud.addDevice(phone, master, "pw47", "Lobby");
        // The extension exists only on the device side until the scan adds it to the cloud.
        DeviceStandIn.add(master, "pw47");
        DeviceStandIn.add(extension, "123456");
        // Permissions are granted before the main screen opens, so neither the camera nor the
        // gallery asks for them.
        android.app.Application app = (android.app.Application) Screens.startApp();
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_MEDIA_IMAGES);
        Activity main = Screens.main(cloud, phone);
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.monitor_setting) != null));
        Activity set = Screens.tapOpen(main, R.id.monitor_setting, MultiDeviceSettingActivity.class);
        assertTrue(Screens.visibleTexts(set).contains("Lobby"));
        Screens.savePng(set, "target/multi-settings.png");

        // the same name changes nothing (an error reply the screen shows); a new one is kept
        Screens.tap(set, R.id.l_layout_device_name);
        edit("Lobby");
        message(set.getString(R.string.data_not_change));
        Screens.tap(set, R.id.l_layout_device_name);
        edit("Entrance");
        // Only the name before the bar is checked here, not the rest of the record.
        assertTrue(Screens.waitFor(() -> MonitorsApi.device(cloud, master).startsWith("Entrance|")));
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(set).contains("Entrance")));
        // the reply closes the loading dialog the rename showed
        assertTrue(Screens.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && d.findViewById(R.id.progressBar1) != null)));

        // system: the clock goes to the monitor, then a reboot and a factory reset
        Activity system = Screens.tapOpen(set, R.id.lLayoutSystemSetting, MultiSystemSettingActivity.class);
        // The system screen talks to the device directly, so wait until the app sees the master
        // online.
        assertTrue(Screens.waitFor(() -> isOnline(master)));
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // A fixed zone makes the offset the app sends known in advance; the finally block restores
        // the default even if the sync fails, so later tests keep the JVM's zone.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT+05:30"));
        try {
            Screens.tap(system, R.id.l_layout_sync_device_time);
            yes();
            toast(system, R.string.sync_time_succ);
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
        assertEquals(5 * 3600 + 30 * 60, DeviceStandIn.get(master).clock[1]);
        Screens.tap(system, R.id.l_layout_restart);
        yes();
        message(system.getString(R.string.reboot_success));
        Screens.tap(system, R.id.l_layout_reset);
        yes();
        message(system.getString(R.string.reset_success));
        // Each confirmed tap must reach the device exactly once, so both counters are 1.
        assertEquals(1, DeviceStandIn.get(master).reboots);
        assertEquals(1, DeviceStandIn.get(master).resets);
        Screens.savePng(system, "target/multi-system.png");
        system.finish();

        // an extension is added by scanning its QR code; a camera's code is refused
        Activity list = Screens.tapOpen(set, R.id.lLayoutExtensionMonitor, MultiMonitorExtensionListActivity.class);
        Activity scan = Screens.tapOpen(list, R.id.iv_add_extension_monitor, QrScanMonitorExtensionActivity.class);
        // The first code holds an id that the scan screen refuses with the
        // not_a_legal_indoor_unit_equipment message.
        pickPicture(scan, qrPicture(scan, "qqac00000049"));
        message(scan.getString(R.string.not_a_legal_indoor_unit_equipment));
        pickPicture(scan, qrPicture(scan, extension));
        // The scan screen only records the add screen's intent, and Screens.open then starts it by
        // hand.
        android.content.Intent next = Screens.started(scan, MultiAddMonitorExtensionActivity.class);
        assertNotNull("no add screen", next);
        Activity add = Screens.open(next);
        Screens.type(add, R.id.edtDeviceName, "Upstairs");
        Screens.savePng(add, "target/multi-add-extension.png");
        Screens.tap(add, R.id.toolbar_iv_right);
        assertTrue(Screens.waitFor(() -> MonitorsApi.extensions(cloud, master).equals(Arrays.asList(extension))));
        assertTrue(Screens.waitFor(add::isFinishing));
        // No wait is needed: the add screen is already finishing, by which point the device must
        // have been updated.
        assertTrue(DeviceStandIn.get(extension).updates > 0);
        list.finish();
        // Reopened from set so the list loads afresh and shows the new extension under its typed
        // name.
        Activity again = Screens.tapOpen(set, R.id.lLayoutExtensionMonitor, MultiMonitorExtensionListActivity.class);
        assertTrue(Screens.waitFor(() -> names(again.findViewById(R.id.rv_monitor_list), R.id.tv_device_name)
                .equals(Arrays.asList("Upstairs"))));
        Screens.savePng(again, "target/multi-extensions.png");
        again.finish();

        // deleting the master removes its extension too
        Screens.tap(set, R.id.tvDeleteDevice);
        yes();
        // An empty list means the master and its extension are both gone, because the account held
        // nothing else.
        assertTrue(Screens.waitFor(() -> cloud.deviceGids(phone).isEmpty()));
        message(set.getString(R.string.success_please_restart_the_indoor_unit));
    }

    @Test
    public void multiLockMonitorPlaysDevicesAndOnvifCameras() throws Exception {
        String phone = "13900000048";
        String master = "qqae00000052";
        cloud.addAccount(phone, "pass48");
        cloud.addDevice(phone, master, "pw52", "Hall screen");
        cloud.addDevice(phone, "qqac00000053", "pw53", "Yard cam");
        cloud.addDevice(phone, "qqag00000054", "pw54", "Gate");
        // The Onvif ability makes the play list screen offer a camera search for this master.
        DeviceStandIn.add(master, "pw52").ability.put("Onvif", 1);
        // The master reports this camera when searched and accepts only the admin / porch-pass
        // login.
        MonitorsReplies.addCamera(master, "00:11:22:33:44:55", "Porch", "admin", "porch-pass");
        Activity main = Screens.main(cloud, phone);
        // All three must hold together: the card exists, the master is online, and the app has
        // cached its ONVIF ability.
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.monitor_setting) != null && isOnline(master)
                && app.config.DeviceAbilityManager.getInstance().getOnvifAbility(master) > 0));
        Activity set = Screens.tapOpen(main, R.id.monitor_setting, MultiDeviceSettingActivity.class);
        Activity play = Screens.tapOpen(set, R.id.lLayoutChannels, Monitor2PlayListActivity.class);
        toast(play, R.string.have_not_playlist);
        RecyclerView devices = play.findViewById(R.id.rv_device_list);
        row(devices, R.id.device_name_tv, "Yard cam").findViewById(R.id.select_iv).performClick();
        row(devices, R.id.device_name_tv, "Gate").findViewById(R.id.select_iv).performClick();

        // an ONVIF camera the monitor finds joins the list once its login checks out
        Screens.tap(play, R.id.l_layout_search_onvif);
        RecyclerView cameras = play.findViewById(R.id.rv_onvif_list);
        row(cameras, R.id.tv_device_name, "Porch").findViewById(R.id.iv_add_onvif).performClick();
        // A non-zero width shows that the login form has been laid out after the add icon was
        // tapped.
        assertTrue(Screens.waitFor(() -> play.findViewById(R.id.tv_add_to_list).getWidth() > 0));
        Screens.type(play, R.id.edt_onvif_admin, "admin");
        // A wrong password is turned down with the verification message, and the camera is not
        // added yet.
        Screens.type(play, R.id.edt_onvif_password, "wrong");
        Screens.tap(play, R.id.tv_add_to_list);
        message(play.getString(R.string.verification_failed_please_check_the_onvif_username_and_password));
        Screens.type(play, R.id.edt_onvif_password, "porch-pass");
        Screens.tap(play, R.id.tv_add_to_list);
        // The camera is appended after the two devices chosen first, in selection order.
        assertTrue(Screens.waitFor(() -> names(devices, R.id.device_name_tv).equals(Arrays.asList("Yard cam", "Gate", "Porch"))));
        Screens.savePng(play, "target/monitor2-playlist.png");

        // saved on the cloud, then the monitor is told to reload it
        Screens.tap(play, R.id.toolbar_iv_right);
        // The cloud keeps device ids and the camera's MAC address side by side, in list order.
        assertTrue(Screens.waitFor(() -> Arrays.asList("qqac00000053", "qqag00000054", "00:11:22:33:44:55")
                .equals(MonitorsApi.playlist(cloud, master))));
        assertTrue(Screens.waitFor(play::isFinishing));
        assertTrue(DeviceStandIn.get(master).updates > 0);
    }

    @Test
    public void multiLockMonitorInterfacesLock() throws Exception {
        String phone = "13900000043";
        String master = "qqae00000055";
        cloud.addAccount(phone, "pass43");
        cloud.addDevice(phone, master, "pw55", "Porch screen");
        cloud.addDevice(phone, "qqac00000056", "pw56", "Yard cam");
        // the monitor has simple alarms and a door lock on its interfaces, no SD card and no IO input
        DeviceStandIn.add(master, "pw55").ability.put("DLock", 1).put("SimpleAlarm", 1);
        // The reply set for this master; its lockName field holds the name the device side
        // currently stores.
        stub.device.FamiliesReplies.Villa station = stub.device.FamiliesReplies.villa(master);
        Activity main = Screens.main(cloud, phone);
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.monitor_setting) != null && isOnline(master)
                && app.config.DeviceAbilityManager.getInstance().getSimpleAlarmAbility(master) > 0));
        Activity set = Screens.tapOpen(main, R.id.monitor_setting, MultiDeviceSettingActivity.class);
        // A snapshot taken before the interfaces screen opens, so the wait below sees the update
        // that opening it triggers.
        int updates = DeviceStandIn.get(master).updates;
        Activity interfaces = Screens.tapOpen(set, R.id.lLayoutInterfaces, MultiInterfacesActivity.class);
        // the monitor is asked for its latest state first
        assertTrue(Screens.waitFor(() -> DeviceStandIn.get(master).updates > updates));
        assertTrue(interfaces.findViewById(R.id.l_layout_on_board_lock_setting).isShown());
        // Checked without waiting, since the abilities were already cached before set was opened.
        assertFalse(interfaces.findViewById(R.id.l_layout_tf_card).isShown());
        Screens.savePng(interfaces, "target/multi-interfaces.png");

        // the lock: its name as the monitor has it; an empty name is refused, a new one kept there
        Activity lock = Screens.tapOpen(interfaces, R.id.l_layout_on_board_lock_setting,
                com.jaldezo.elneno.activity.villadoorbell.OnBoardLockSetActivity.class);
        // the monitor answers the name, the switch and the delay one by one
        assertTrue(Screens.visibleTexts(lock).toString(), Screens.waitFor(() -> Screens.visibleTexts(lock).containsAll(Arrays.asList("Door lock", "3 s"))
                && ((android.widget.CheckBox) lock.findViewById(R.id.cb_enable_on_board_lock)).isChecked()));
        Screens.tap(lock, R.id.l_layout_lock_name);
        // An empty name is refused with a toast, and no rename reaches the station.
        edit("");
        toast(lock, R.string.channel_name_is_not_null);
        Screens.tap(lock, R.id.l_layout_lock_name);
        edit("Porch lock");
        // A non-empty name reaches the device side as the lock's name.
        assertTrue(Screens.waitFor(() -> "Porch lock".equals(station.lockName)));
        assertTrue(Screens.visibleTexts(lock).contains("Porch lock"));
        // Runs main-looper tasks due within one simulated second before the screenshot.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Screens.savePng(lock, "target/multi-interfaces-lock.png");
    }

    /**
     * A static check of the app's online state for the gid, used in the waits above.
     */
    private static boolean isOnline(String gid) {
        return app.config.DeviceAbilityManager.isOnline(gid);
    }

    // ---- chime ----

    @Test
    public void chimeNameRingsVolumeAndDelete() throws Exception {
        String phone = "13900000049";
        String chime = "qqab00000049";
        cloud.addAccount(phone, "pass49");
        cloud.addDevice(phone, chime, "pw49", "Chime");
        cloud.addDevice(phone, "qqag00000050", "pw50", "Front door");
        cloud.addDevice(phone, "qqag00000051", "pw51", "Garden gate");
        DeviceStandIn.add(chime, "pw49");
        Activity main = Screens.main(cloud, phone);
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.monitor_setting) != null));
        Activity config = Screens.tapOpen(main, R.id.monitor_setting, ClockDeviceConfigActivity.class);
        assertTrue(Screens.visibleTexts(config).contains("Chime"));
        Screens.savePng(config, "target/chime-settings.png");

        // name: an empty one is refused, a new one is kept on the cloud
        Activity name = Screens.tapOpen(config, R.id.rLayoutDeviceName, EditDeviceActivity.class);
        // A single space gives parameter_error, so a name that is only whitespace counts as empty.
        Screens.type(name, R.id.edtDeviceName, " ");
        Screens.tap(name, R.id.bt_save);
        toast(name, R.string.parameter_error);
        Screens.type(name, R.id.edtDeviceName, "Hall chime");
        Screens.tap(name, R.id.bt_save);
        assertTrue(Screens.waitFor(() -> MonitorsApi.device(cloud, chime).startsWith("Hall chime|")));
        assertTrue(Screens.waitFor(name::isFinishing));
        // the main screen reloads the account's devices from the cloud after the rename
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(Screens.tasksDone() && Screens.answered());

        // rings: none chosen is refused; both doors ring, the garden gate with its own tune
        Activity bell = Screens.tapOpen(config, R.id.rLayoutSetBell, SetBellActivity.class);
        RecyclerView doors = bell.findViewById(R.id.recyclerViewDevice);
        // The failure message is built before the wait starts, so it shows the names as first
        // seen, not at the timeout.
        assertTrue(names(doors, R.id.tvDeviceName).toString(),
                Screens.waitFor(() -> names(doors, R.id.tvDeviceName).equals(Arrays.asList("Front door", "Garden gate"))));
        Screens.tap(bell, R.id.rLayoutSave);
        toast(bell, R.string.choose_bind_device);
        row(doors, R.id.tvDeviceName, "Front door").findViewById(R.id.ivCheckBox).performClick();
        row(doors, R.id.tvDeviceName, "Garden gate").findViewById(R.id.ivCheckBox).performClick();
        // Tapping the tune name of the checked Garden gate row opens the tune list.
        row(doors, R.id.tvDeviceName, "Garden gate").findViewById(R.id.tvVolumeName).performClick();
        RecyclerView tunes = bell.findViewById(R.id.recyclerViewRingTone);
        row(tunes, R.id.tvDeviceName, "Westminster").findViewById(R.id.rLayoutVolumeItem).performClick();
        // Back closes the tune list and returns to the doors with the choice kept.
        bell.onBackPressed();
        // Front door keeps "Ding dong" without a tune ever being picked for it.
        assertTrue(Screens.waitFor(() -> names(doors, R.id.tvVolumeName).equals(Arrays.asList("Ding dong", "Westminster"))));
        Screens.savePng(bell, "target/chime-rings.png");
        // A snapshot taken before the save, so the check after it counts only the save's update.
        int updates = DeviceStandIn.get(chime).updates;
        Screens.tap(bell, R.id.rLayoutSave);
        // The cloud stores each door as its gid, a colon and its tune file, in selection order.
        assertTrue(Screens.waitFor(() -> Arrays.asList("qqag00000050:Ding dong.mp3", "qqag00000051:Westminster.mp3")
                .equals(MonitorsApi.playlist(cloud, chime))));
        message(bell.getString(R.string.add_device_success));
        assertTrue(DeviceStandIn.get(chime).updates > updates);

        // volume: read from the chime, set on it
        Activity volume = Screens.tapOpen(config, R.id.rLayoutSetVolume, SetVolumeActivity.class);
        android.widget.SeekBar bar = volume.findViewById(R.id.seekBar);
        // 50 is the volume the chime reports, and the bar shows it once the read comes back.
        assertTrue(Screens.waitFor(() -> bar.getProgress() == 50));
        // Set directly on the bar, with no touch event.
        bar.setProgress(80);
        Screens.savePng(volume, "target/chime-volume.png");
        Screens.tap(volume, R.id.tvSave);
        assertTrue(Screens.waitFor(volume::isFinishing));
        assertEquals(80, MonitorsReplies.volume(chime));

        // delete, the chime unplugged (the SDK reports it offline)
        DeviceStandIn.get(chime).online = false;
        glnk.service.GlnkService.getInstance().addGid(chime);
        // Waits until the app's cached state for the chime is 0, so the delete runs against an
        // offline chime.
        assertTrue(Screens.waitFor(() -> app.config.DeviceAbilityManager.getInstance().getCachedState(chime) == 0));
        Screens.tap(config, R.id.rLayoutDelDevice);
        yes();
        assertTrue(Screens.waitFor(() -> !cloud.deviceGids(phone).contains(chime)));
        toast(config, R.string.delete_success);
        assertTrue(Screens.waitFor(config::isFinishing));
        // deleted once: nothing runs again when the device's 15 s wait is over
        int toasts = ShadowToast.shownToastCount();
        // Sixteen simulated seconds pass, one more than the 15 s wait, and the toast count must
        // stay the same.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
