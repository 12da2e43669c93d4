/*
 * Drives the app's device settings screens under Robolectric against CloudServer and the settings
 * held by DeviceStandIn and SettingsReplies, then checks each change on screen and in what the
 * device or cloud records. Each test builds an account, opens the device list through
 * Screens.main, and goes from a card's settings button through the hub into one settings screen at
 * a time. Values are read back by opening the screen again. One CloudServer serves the whole
 * class, so each test uses its own phone number and gids, and the account rows a test logs in are
 * deleted after it. Helpers wait for a screen to load, confirm or read the top dialog, look into
 * the object store and the watched area grid, and drive recordings and time periods the way a user
 * does.
 */
package com.jaldezo.elneno.glook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaldezo.elneno.activity.tenant.MainActivity2;
import com.jaldezo.elneno.activity.tenant.WiFi4GConfigActivity;
import com.jaldezo.elneno.activity.tenant.settings.AutoCruiseActivity;
import com.jaldezo.elneno.activity.tenant.settings.DeviceConfigActivity;
import com.jaldezo.elneno.activity.tenant.settings.DeviceInfoActivity;
import com.jaldezo.elneno.activity.tenant.settings.DeviceUpdateActivity;
import com.jaldezo.elneno.activity.tenant.settings.DeviceVideoSetActivity;
import com.jaldezo.elneno.activity.tenant.settings.EditDeviceActivity;
import com.jaldezo.elneno.activity.tenant.settings.FirmwareUpdateActivity;
import com.jaldezo.elneno.activity.tenant.settings.OnvifActivity;
import com.jaldezo.elneno.activity.tenant.settings.RebootResetActivity;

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
import stub.cloud.SettingsApi;
import stub.device.DeviceStandIn;
import stub.device.SettingsReplies;

/**
 * The device settings of door cameras and Wi-Fi/4G cameras, opened from a device card's settings
 * on the device list: the settings hub and its items, alarm, alert and motion, SD card and
 * recording, deleting a device. What is changed is read back from the device or cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DeviceSettingsTest {
    /**
     * Started once before any test and stopped after the last one, so accounts and devices added
     * by one test stay on the server for the rest of the run; tests keep apart by using distinct
     * phones and gids.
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

    /** The app keeps its tables open for the whole run: forget the accounts a test logged in. */
    @org.junit.After
    public void forgetAccounts() {
        // Every phone number the tests use begins with 139000003, so this LIKE pattern matches all
        // of them. executeDeleteWithoutDetachingEntities deletes the rows in SQL and leaves
        // entities already held in the DAO's identity scope as they are.
        com.jaldezo.elneno.greendao.GreenDaoHelper.Instance().getAccountInfoDao().queryBuilder()
                .where(com.jaldezo.elneno.greendao.AccountInfoDao.Properties.Name.like("139000003%"))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /** An account with its devices on the cloud and on the network; the device list opened from the start. */
    private static Activity mainWith(String phone, String... gidNames) throws Exception {
        // Each account's password is "pw" plus its phone. gidNames holds gid and display name in
        // pairs, so an odd count throws at gidNames[i + 1], and an empty list throws when the wait
        // reads gidNames[0].
        cloud.addAccount(phone, "pw" + phone);
        // i steps by two over the pairs, so the device ids come out as dev0, dev2 and so on: for
        // "GLKC000313", "Attic", "GLKC000314", "Cellar" they are dev0 and dev2.
        for (int i = 0; i < gidNames.length; i += 2) {
            // Each device is added both to the cloud account and as a DeviceStandIn whose PTZ,
            // Onvif and SDCard abilities are set to 1.
            cloud.addDevice(phone, gidNames[i], "dev" + i, gidNames[i + 1]);
            DeviceStandIn.add(gidNames[i], "dev" + i).ability.put("PTZ", 1).put("Onvif", 1).put("SDCard", 1);
        }
        Activity main = Screens.main(cloud, phone);
        // The wait ends only when a settings button is on screen and the app's ability cache
        // reports the first device's SD card ability, so the abilities have reached the app before
        // any hub opens. If the wait gives up, assertTrue fails the test.
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.btn_setting) != null
                && app.config.DeviceAbilityManager.getInstance().getSdCardAbility(gidNames[0]) == 1));
        return main;
    }

    private static void confirm() {
        // Takes the last dialog Robolectric saw and taps its yes view. A caller must use this only
        // while the confirmation it means is that latest dialog, or it throws on a null dialog or
        // a missing view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes).performClick();
        // The condition is always true and the result is ignored, so this call adds no wait of its
        // own; it stays for whatever Screens.waitFor does on each call.
        Screens.waitFor(() -> true);
    }

    /** The object store stand-in's object whose key starts so, as text ("" if none). */
    private static String storedObject(String keyStart) throws Exception {
        // STORE is a static map on OSSClient, read by reflection with access forced. Its keys are
        // object keys and its values are the stored bytes.
        java.lang.reflect.Field store = com.alibaba.sdk.android.oss.OSSClient.class.getDeclaredField("STORE");
        store.setAccessible(true);
        // Entries are scanned in the map's own order and the first key with the prefix wins, so
        // two objects under one prefix give whichever one the map yields first.
        for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) store.get(null)).entrySet()) {
            if (e.getKey().toString().startsWith(keyStart)) {
                // The stored bytes are turned into text with the platform's default charset.
                return new String((byte[]) e.getValue());
            }
        }
        // Returning "" rather than null lets callers call contains on the result directly; a
        // failed check then shows the empty text as its message.
        return "";
    }

    /** Saves a picture of the screen once its views have settled (checkbox marks animate). */
    private static void picture(Activity screen, String name) throws Exception {
        // Advances the main looper's clock by one second and runs what falls due, so the checkbox
        // mark animations end before the screen is drawn.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Pictures land under target/ named after the step, for example
        // target/settings-device-info.png.
        Screens.savePng(screen, "target/" + name + ".png");
    }

    /**
     * The screen's loading dialog is gone (the device took the connection) and the screen shows
     * the device's answers to what it asked then.
     */
    private static boolean loaded() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // && binds before ||, so this is not loaded while the latest dialog is showing, or while
        // Screens.answered says the device has not answered. A dismissed dialog, or no dialog at
        // all, passes the first part.
        if (dialog != null && dialog.isShowing() || !Screens.answered()) {
            return false;
        }
        // Once the answers are in, the queued main-thread work runs, so the views show them before
        // the caller reads checkboxes or seek bars.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return true;
    }

    /** The system destroys the finished screen: the device stand-in's connection it held (its field so named) is let go. */
    private static boolean releasedOnDestroy(Activity screen, String field) {
        // The channel is read from the screen's connection field before the destroy, so the check
        // afterwards can reach it whatever onDestroy does with that field. The field must hold an
        // app.device.DeviceConnect, or the cast throws.
        glnk.client.DataChannel channel = ((app.device.DeviceConnect) org.robolectric.util.ReflectionHelpers.getField(screen, field)).channel;
        // Robolectric leaves a finished activity alive, so onDestroy is driven here by hand.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        // released is read from the channel's Robolectric shadow and unboxed to the boolean
        // result.
        return org.robolectric.util.ReflectionHelpers.getField(org.robolectric.shadow.api.Shadow.extract(channel), "released");
    }

    /** The texts of the dialog on top, if one shows. */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog is read. After a dismiss the latest dialog is still that dismissed
        // one, so the result is "" until a new dialog shows.
        StringBuilder texts = new StringBuilder();
        if (dialog != null && dialog.isShowing()) {
            // The walk starts at the dialog window's decor view, so it takes in the title, message
            // and button labels alike.
            texts(dialog.getWindow().getDecorView(), texts);
        }
        return texts.toString();
    }

    private static void texts(android.view.View view, StringBuilder out) {
        // Buttons and checkboxes are TextViews too, so their labels join the text. isShown also
        // checks ancestors, so text inside a hidden group is left out. Each text ends with a
        // newline, and callers test the result with contains.
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof android.view.ViewGroup) {
            // A TextView is never descended into; any other ViewGroup has all its children visited
            // depth first, in layout order.
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Goes from a Wi-Fi/4G camera's hub to the config screen, then opens device info, rename and
     * firmware update in turn. Each is opened from the same config screen, which stays underneath.
     */
    @Test
    public void hubOpensDeviceInfoRenameAndFirmwareUpdate() throws Exception {
        String gid = "GLKC000301";
        // Publishes a newer firmware on the cloud before the account logs in. The firmware screen
        // later shows it beside the device's own version, and after the update the device's
        // firmware[2] equals the published date.
        SettingsApi.publishFirmware(cloud, "IPC", "S2", "20250601", "H1", "Night view");
        // mainWith logs the account in and returns the device list once the device's abilities
        // have loaded.
        Activity main = mainWith("13900000301", gid, "Porch");
        Activity hub = Screens.tapOpen(main, R.id.btn_setting, WiFi4GConfigActivity.class);
        Activity config = Screens.tapOpen(hub, R.id.lLayoutOtherSet, DeviceConfigActivity.class);
        picture(config, "settings-device-config");

        // device info: the device's model, firmware and storage
        Activity info = Screens.tapOpen(config, R.id.device_info_layout, DeviceInfoActivity.class);
        // Waits for the device's firmware string, which arrives after the screen opens, before it
        // takes one snapshot of the other texts.
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(info).contains("IPC.S1.H1.20240101")));
        List<String> infoTexts = Screens.visibleTexts(info);
        // These are the storage sizes the device reports. The SD card test reads the same 30000
        // and 12000 as 60% used and 40% free.
        assertTrue(infoTexts.toString(), infoTexts.contains("30000MB") && infoTexts.contains("12000MB"));
        picture(info, "settings-device-info");

        // rename: an empty name is refused; a new one is kept on the cloud and shown in the list
        Activity edit = Screens.tapOpen(config, R.id.set_device_name_layout, EditDeviceActivity.class);
        // A name of one space is refused with the parameter_error toast, and the edit screen stays
        // open.
        Screens.type(edit, R.id.edtDeviceName, " ");
        Screens.tap(edit, R.id.bt_save);
        assertEquals(edit.getString(R.string.parameter_error), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        Screens.type(edit, R.id.edtDeviceName, "Garage");
        Screens.tap(edit, R.id.bt_save);
        // The screen finishes, and after that the new name appears on the device list. Each step
        // is awaited, because neither happens at once.
        assertTrue(Screens.waitFor(edit::isFinishing));
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(main).contains("Garage")));

        // firmware: the device's version and the cloud's newer one; the update goes to the device
        Activity firmware = Screens.tapOpen(config, R.id.firmware_update_layout, FirmwareUpdateActivity.class);
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(firmware).contains("IPC.S2.H1.20250601")));
        assertTrue(Screens.visibleTexts(firmware).toString(), Screens.visibleTexts(firmware).contains("IPC.S1.H1.20240101"));
        picture(firmware, "settings-firmware");
        // Tapping update now starts DeviceUpdateActivity and finishes the firmware screen.
        Activity update = Screens.tapOpen(firmware, R.id.btnUpdateImmediately, DeviceUpdateActivity.class);
        // the firmware screen finished itself; the system destroys it (and it lets its device go)
        assertTrue(firmware.isFinishing());
        // finish() alone leaves the firmware screen alive under Robolectric, so its onDestroy is
        // driven here before the update screen is awaited.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(firmware);
        assertTrue(Screens.visibleTexts(update).toString(), Screens.waitFor(() -> Screens.visibleTexts(update).contains(update.getString(R.string.device_update_complete))));
        // Exactly one update request reaches the device, and the device's firmware date becomes
        // the published one.
        assertEquals(1, SettingsReplies.of(gid).firmwareUpdates);
        assertEquals("20250601", SettingsReplies.of(gid).firmware[2]);
        picture(update, "settings-firmware-updated");
    }

    /**
     * Changes reboot, reset, auto cruise, image flip and ONVIF through the config screen and
     * checks each one on the device's record. Last it uploads the device log, whose content
     * depends on the reboot and reset done first.
     */
    @Test
    public void hubItemsChangeTheDevice() throws Exception {
        String gid = "GLKQ000302";
        Activity main = mainWith("13900000302", gid, "Yard");
        Activity hub = Screens.tapOpen(main, R.id.btn_setting, WiFi4GConfigActivity.class);
        Activity config = Screens.tapOpen(hub, R.id.lLayoutOtherSet, DeviceConfigActivity.class);
        SettingsReplies.Settings device = SettingsReplies.of(gid);

        // reboot and reset, each confirmed
        Activity reboot = Screens.tapOpen(config, R.id.reboot_reset_layout, RebootResetActivity.class);
        // Each tap opens a confirmation. The DeviceStandIn counters then show that the device got
        // exactly one reboot and one reset.
        Screens.tap(reboot, R.id.reboot_layout);
        confirm();
        assertTrue(Screens.waitFor(() -> dialogText().contains(reboot.getString(R.string.reboot_success))));
        assertEquals(1, DeviceStandIn.get(gid).reboots);
        ShadowDialog.getLatestDialog().dismiss();
        Screens.tap(reboot, R.id.reset_layout);
        confirm();
        assertTrue(Screens.waitFor(() -> dialogText().contains(reboot.getString(R.string.reset_success))));
        assertEquals(1, DeviceStandIn.get(gid).resets);
        // Read again after the reboot and reset. It is copied into the effectively final d at the
        // cruise step, because lambdas cannot capture a reassigned local.
        device = SettingsReplies.of(gid);

        // auto cruise: on, every 5 minutes; read back on reopening
        Activity cruise = Screens.tapOpen(config, R.id.autoCruiseLayout, AutoCruiseActivity.class);
        // Cruise starts off on this device. Checking it and moving the seek bar to progress 7
        // reaches the device as ptzAuto 1 with ptzIntervalS 420.
        assertTrue(Screens.waitFor(DeviceSettingsTest::loaded));
        assertFalse(((CheckBox) cruise.findViewById(R.id.cbAutoCruise)).isChecked());
        Screens.tap(cruise, R.id.cbAutoCruise);
        ((SeekBar) cruise.findViewById(R.id.value_seek_bar)).setProgress(7);
        Screens.tap(cruise, R.id.tvSave);
        SettingsReplies.Settings d = device;
        // The save is checked on the device's record, not on the screen.
        assertTrue(Screens.waitFor(() -> d.ptzAuto == 1 && d.ptzIntervalS == 420));
        // A new AutoCruiseActivity asks the device again, so a checked box here shows that the
        // device held the value; the first screen did not just keep it.
        Activity cruise2 = Screens.tapOpen(config, R.id.autoCruiseLayout, AutoCruiseActivity.class);
        assertTrue(Screens.waitFor(() -> ((CheckBox) cruise2.findViewById(R.id.cbAutoCruise)).isChecked()));
        picture(cruise2, "settings-auto-cruise");

        // image flip
        Activity flip = Screens.tapOpen(config, R.id.image_flip_layout, DeviceVideoSetActivity.class);
        assertTrue(Screens.waitFor(DeviceSettingsTest::loaded));
        // Toggling horizontal flip and saving sets the device's flip flag. The reopened screen
        // shows the box checked from the device's answer.
        Screens.tap(flip, R.id.tgbtn_horizontal_type);
        Screens.tap(flip, R.id.tvSave);
        assertTrue(Screens.waitFor(() -> d.flip));
        Activity flip2 = Screens.tapOpen(config, R.id.image_flip_layout, DeviceVideoSetActivity.class);
        assertTrue(Screens.waitFor(() -> ((CheckBox) flip2.findViewById(R.id.tgbtn_horizontal_type)).isChecked()));
        picture(flip2, "settings-image-flip");

        // ONVIF
        Activity onvif = Screens.tapOpen(config, R.id.onvifLayout, OnvifActivity.class);
        assertTrue(Screens.waitFor(DeviceSettingsTest::loaded));
        // ONVIF is switched on and saved, and the device's onvif value becomes 1.
        Screens.tap(onvif, R.id.cbOnvif);
        Screens.tap(onvif, R.id.tvSave);
        assertTrue(Screens.waitFor(() -> d.onvif == 1));
        picture(onvif, "settings-onvif");

        // the device's log goes to the object store
        Screens.tap(config, R.id.upload_error_log);
        // The upload result comes as a dialog on the config screen. The log is then found in the
        // object store by its key prefix: the path, the gid, then a dash.
        assertTrue(Screens.waitFor(() -> dialogText().contains(config.getString(R.string.upload_log_success_tips))));
        String log = storedObject("goo-usa/devicelog/" + gid + "-");
        // The log carries the device's counters. reboots=1 and resets=1 hold only because this
        // step runs after the reboot and reset above.
        assertTrue(log, log.contains("gid=" + gid) && log.contains("reboots=1") && log.contains("resets=1"));
    }

    /**
     * Uses a door station, whose settings button opens ConfigActivity rather than
     * WiFi4GConfigActivity. A camera that another account shares with this one is also listed.
     */
    @Test
    public void doorbellOpenDelayAndSharedDeviceRemoved() throws Exception {
        String phone = "13900000303";
        cloud.addAccount(phone, "pw");
        // The cloud holds the open delays as Base64 JSON with one key per lock; both B03 and B04
        // start at "3".
        String delay3 = java.util.Base64.getEncoder().encodeToString("{\"B03\":\"3\",\"B04\":\"3\"}".getBytes());
        SettingsApi.addDoorDevice(cloud, phone, "GLKG000303", "dev3", "Gate", delay3, "B03", "B04");
        DeviceStandIn.add("GLKG000303", "dev3");
        cloud.addAccount("13900000304", "pw4");
        cloud.addDevice("13900000304", "GLKC000304", "dev4", "Neighbour");
        DeviceStandIn.add("GLKC000304", "dev4");
        // The phone's account is given the second account's camera, and 13900000304 stays its
        // owner.
        SettingsApi.share(cloud, "GLKC000304", phone);
        // Screens.main is called directly, because mainWith would add devices of its own. The wait
        // for "Gate" takes the place of mainWith's wait.
        Activity main = Screens.main(cloud, phone);
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(main).contains("Gate")));

        // the door station's hub (type 3) and its open delay for both locks
        Activity hub = Screens.tapOpen(main, R.id.btn_setting, com.jaldezo.elneno.activity.tenant.ConfigActivity.class);
        Activity config = Screens.tapOpen(hub, R.id.device_config_layout, DeviceConfigActivity.class);
        Activity delay = Screens.tapOpen(config, R.id.open_delay_layout, com.jaldezo.elneno.activity.tenant.settings.OpenDelayActivity.class);
        // The screen shows the stored "3" without any wait. Saving it unchanged brings the
        // same_value_not_modify dialog instead of a request.
        assertEquals("3", ((TextView) delay.findViewById(R.id.open_delay_value)).getText().toString());
        Screens.tap(delay, R.id.tvSave);
        assertTrue(dialogText().contains(delay.getString(R.string.same_value_not_modify)));
        ShadowDialog.getLatestDialog().dismiss();
        ((SeekBar) delay.findViewById(R.id.value_seek_bar)).setProgress(4);
        picture(delay, "settings-open-delay");
        Screens.tap(delay, R.id.tvSave);
        assertTrue(Screens.waitFor(delay::isFinishing));
        assertEquals(delay.getString(R.string.configure_success), ShadowToast.getTextOfLatestToast());
        // The cloud's stored delay is decoded from Base64 back to JSON before its locks are
        // compared. Progress 4 on the seek bar ends as "5" on both locks.
        org.json.JSONObject saved = new org.json.JSONObject(new String(java.util.Base64.getDecoder()
                .decode(SettingsApi.openDelayOf(cloud, "GLKG000303"))));
        assertEquals("5", saved.getString("B03"));
        assertEquals("5", saved.getString("B04"));

        // the shared camera (second card): its hub removes the share, and it leaves the list
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.device_list);
        // The second card may not be laid out yet. Scrolling, then waiting for its name, binds
        // position 1 before its holder is asked for.
        list.scrollToPosition(1);
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(main).contains("Neighbour")));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_setting).performClick();
        // The card's click started the hub. Screens.started finds that intent and Screens.open
        // creates the activity from it.
        Activity sharedHub = Screens.open(Screens.started(main, WiFi4GConfigActivity.class));
        // On a shared device, the share-or-delete row removes the share after confirmation and
        // closes the hub.
        Screens.tap(sharedHub, R.id.rLayoutShareDel);
        confirm();
        assertTrue(Screens.waitFor(sharedHub::isFinishing));
        // Only the share is removed: the phone's account loses the gid, while the owner's account
        // keeps it.
        assertFalse(cloud.deviceGids(phone).contains("GLKC000304"));
        assertTrue(cloud.deviceGids("13900000304").contains("GLKC000304"));
        assertTrue(Screens.waitFor(() -> !Screens.visibleTexts(main).contains("Neighbour")));
        // Gate is still listed, so the rebuilt list keeps the account's own device.
        assertTrue(Screens.visibleTexts(main).toString(), Screens.waitFor(() -> Screens.visibleTexts(main).contains("Gate")));
        picture(main, "settings-shared-removed");
    }

    /**
     * Opens the SD card screen from the hub's recording row and covers capacity, format and the
     * record plan.
     */
    @Test
    public void sdCardFormattedAndRecordPlanSaved() throws Exception {
        String gid = "GLKC000307";
        Activity main = mainWith("13900000307", gid, "Hall");
        DeviceStandIn.Device device = DeviceStandIn.get(gid);
        // Two recordings are put on the card, so the format can be seen to empty it.
        device.records.add(new int[] {2026, 3, 1, 8, 0, 0, 60, 1});
        device.records.add(new int[] {2026, 3, 2, 9, 0, 0, 60, 2});
        Activity hub = Screens.tapOpen(main, R.id.btn_setting, WiFi4GConfigActivity.class);
        Activity sd = Screens.tapOpen(hub, R.id.lLayoutRecordingSet, com.jaldezo.elneno.activity.playback.SDCardPBSetActivity.class);

        // the device's card: 12000 of 30000 free; recording off until now
        assertTrue(Screens.waitFor(() -> loaded() && ((CheckBox) sd.findViewById(R.id.cbTurnOffRecording)).isChecked()));
        assertTrue(Screens.visibleTexts(sd).toString(), Screens.visibleTexts(sd).contains(sd.getString(R.string.SD_capacity, "60", "40", "32GB")));

        // format: refused once, then confirmed; the card is empty
        Screens.tap(sd, R.id.bt_SD);
        // Answering no leaves both recordings on the card.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertEquals(2, device.records.size());
        Screens.tap(sd, R.id.bt_SD);
        confirm();
        assertTrue(Screens.waitFor(() -> dialogText().contains(sd.getString(R.string.format_success))));
        // After the format, the remaining size equals the capacity and the recordings are gone, so
        // the line then reads "0" used and "100" free.
        assertEquals(device.sdCapacity, device.sdRemain);
        assertTrue(device.records.isEmpty());
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(sd).contains(sd.getString(R.string.SD_capacity, "0", "100", "32GB"))));
        picture(sd, "settings-sd-card");

        // record in HD all week: sent on leaving, held by the device, read back on reopening
        Screens.tap(sd, R.id.tvHDMode);
        // The plan is sent on leaving: the back key through onKeyDown finishes the screen and
        // writes VideoRecordOpt to the device.
        sd.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(Screens.waitFor(sd::isFinishing));
        // The held plan after choosing HD: channel open, StreamLvl 0, seven days in ArmTime, and
        // the last day ending at "240000".
        org.json.JSONObject plan = DeviceStandIn.get(gid).options.get("VideoRecordOpt").getJSONArray("VideoRecordList").getJSONObject(0);
        assertTrue(plan.getBoolean("ChannelOpen"));
        assertEquals(0, plan.getInt("StreamLvl"));
        assertEquals(7, plan.getJSONArray("ArmTime").length());
        assertEquals("240000", plan.getJSONArray("ArmTime").getJSONObject(6).getJSONArray("DateTime").getJSONObject(0).getString("EndTime"));
        // Reopened from the same hub, the screen reads the plan back: HD is checked and recording
        // is no longer off.
        Activity again = Screens.tapOpen(hub, R.id.lLayoutRecordingSet, com.jaldezo.elneno.activity.playback.SDCardPBSetActivity.class);
        assertTrue(Screens.waitFor(() -> loaded() && ((CheckBox) again.findViewById(R.id.cbHDMode)).isChecked()));
        assertFalse(((CheckBox) again.findViewById(R.id.cbTurnOffRecording)).isChecked());
    }

    @Test
    public void alarmVoiceAndAlertModeHeldByTheDevice() throws Exception {
        String phone = "13900000308";
        cloud.addAccount(phone, "pw");
        cloud.addDevice(phone, "GLKC000308", "dev8", "Porch");
        cloud.addDevice(phone, "GLKQ000309", "dev9", "Garden");
        // The two devices differ in ability: AlarmVoice on the first, GuardMode on the second.
        // Their hubs' alarm rows open AlarmSettingActivity and AlertSettingActivity respectively.
        DeviceStandIn.add("GLKC000308", "dev8").ability.put("SDCard", 1).put("AlarmVoice", 1);
        DeviceStandIn.add("GLKQ000309", "dev9").ability.put("SDCard", 1).put("GuardMode", 1);
        Activity main = Screens.main(cloud, phone);
        // The wait lasts until the app's ability cache knows the second device's GuardMode, so
        // that ability is in place when the second hub opens.
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.btn_setting) != null
                && app.config.DeviceAbilityManager.getInstance().hasAbility("GLKQ000309", "GuardMode")));

        // a camera without guard mode: the alarm screen, its voice chosen on the device
        Activity hub = Screens.tapOpen(main, R.id.btn_setting, WiFi4GConfigActivity.class);
        Activity alarm = Screens.tapOpen(hub, R.id.lLayoutAlarmSet, com.jaldezo.elneno.activity.tenant.settings.AlarmSettingActivity.class);
        CheckBox armed = alarm.findViewById(R.id.cbAlarmSwitch);
        // Arming starts off. The alarm voice box starts off too, and checking it starts the voice
        // list screen.
        assertTrue(Screens.waitFor(() -> loaded() && !armed.isChecked()));
        Screens.tap(alarm, R.id.cbAlarmSwitch);
        assertFalse(((CheckBox) alarm.findViewById(R.id.cbAlarmVoice)).isChecked());
        Screens.tap(alarm, R.id.cbAlarmVoice);
        Activity voices = Screens.open(Screens.started(alarm, com.jaldezo.elneno.activity.tenant.settings.WiFi4GAlarmVoiceSetActivity.class));
        androidx.recyclerview.widget.RecyclerView list = voices.findViewById(R.id.recyclerViewSound);
        // At least three rows must be bound before the voice rows can be clicked, including
        // getChildAt(2) later.
        assertTrue(Screens.waitFor(() -> loaded() && list.getChildCount() >= 3));
        // the voice the device already uses: nothing is sent
        list.getChildAt(0).performClick();
        // Picking a row plays it, so the player now holds a mediaPlayer. It must be gone once the
        // screen is destroyed.
        Object player = org.robolectric.util.ReflectionHelpers.getField(voices, "player");
        assertNotNull(org.robolectric.util.ReflectionHelpers.getField(player, "mediaPlayer"));
        Screens.tap(voices, R.id.tvSave);
        // Saving the voice the device already uses finishes the screen at once and sends nothing,
        // so alarmVoice stays "close".
        assertTrue(voices.isFinishing());
        assertEquals("close", SettingsReplies.of("GLKC000308").alarmVoice);
        // the device connection and the sound still playing end with the screen
        assertTrue(releasedOnDestroy(voices, "ioCtrl"));
        // The same player object, taken before the destroy, has let its mediaPlayer go.
        assertNull(org.robolectric.util.ReflectionHelpers.getField(player, "mediaPlayer"));
        // Unchecking and then checking the voice box again starts a new voice screen.
        Screens.tap(alarm, R.id.cbAlarmVoice);
        Screens.tap(alarm, R.id.cbAlarmVoice);
        Activity voices2 = Screens.open(Screens.started(alarm, com.jaldezo.elneno.activity.tenant.settings.WiFi4GAlarmVoiceSetActivity.class));
        androidx.recyclerview.widget.RecyclerView list2 = voices2.findViewById(R.id.recyclerViewSound);
        assertTrue(Screens.waitFor(() -> loaded() && list2.getChildCount() >= 3));
        // The third row is chosen. Saving sets alarmVoice "open" with id "default3" and sends the
        // file head00default3.mp3 to the device.
        list2.getChildAt(2).performClick();
        picture(voices2, "settings-alarm-voice");
        Screens.tap(voices2, R.id.tvSave);
        assertTrue(Screens.waitFor(voices2::isFinishing));
        assertEquals("open", SettingsReplies.of("GLKC000308").alarmVoice);
        assertEquals("default3", SettingsReplies.of("GLKC000308").alarmVoiceId);
        assertTrue(SettingsReplies.of("GLKC000308").files.get("head00default3.mp3").length > 0);
        // armed all day, saved on the device
        Screens.tap(alarm, R.id.tvSave);
        // Saving the alarm screen writes MotionDetectOpt with ChannelOpen true and leaves the
        // chosen voice id in place.
        assertTrue(Screens.waitFor(() -> DeviceStandIn.get("GLKC000308").options.containsKey("MotionDetectOpt")));
        assertTrue(DeviceStandIn.get("GLKC000308").options.get("MotionDetectOpt").getJSONArray("MotionDetectList")
                .getJSONObject(0).getBoolean("ChannelOpen"));
        assertEquals("default3", SettingsReplies.of("GLKC000308").alarmVoiceId);
        picture(alarm, "settings-alarm");

        // a camera with guard mode: the alert screen; the mode and human detection go to the device
        androidx.recyclerview.widget.RecyclerView cards = main.findViewById(R.id.device_list);
        // The second card is scrolled into view and awaited by name before its holder is used.
        cards.scrollToPosition(1);
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(main).contains("Garden")));
        cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_setting).performClick();
        Activity hub2 = Screens.open(Screens.started(main, WiFi4GConfigActivity.class));
        Activity alert = Screens.tapOpen(hub2, R.id.lLayoutAlarmSet, com.jaldezo.elneno.activity.tenant.settings.AlertSettingActivity.class);
        assertTrue(Screens.waitFor(DeviceSettingsTest::loaded));
        // Switching the alert mode goes to the device at once, without a save tap: alertMaster
        // becomes 1.
        Screens.tap(alert, R.id.cbAlertModeSwitch);
        assertTrue(Screens.waitFor(() -> SettingsReplies.of("GLKQ000309").alertMaster == 1));
        picture(alert, "settings-alert-on");
        Activity human = Screens.tapOpen(alert, R.id.tvDetectHumanTime, com.jaldezo.elneno.activity.tenant.settings.AlertSettingHumanActivity.class);
        assertTrue(Screens.waitFor(DeviceSettingsTest::loaded));
        // Choosing high on the human detection screen is also sent at once; the device records it
        // under key 32 with first value 2.
        Screens.tap(human, R.id.lLayoutHigh);
        assertTrue(Screens.waitFor(() -> SettingsReplies.of("GLKQ000309").alarms.containsKey(32)));
        assertEquals(2, SettingsReplies.of("GLKQ000309").alarms.get(32)[0]);
        picture(human, "settings-alert-human");
        // reopened, the alert screen shows what the device holds
        Activity alert2 = Screens.tapOpen(hub2, R.id.lLayoutAlarmSet, com.jaldezo.elneno.activity.tenant.settings.AlertSettingActivity.class);
        // A new alert screen asks the device, and both the mode and human detection must come back
        // checked.
        assertTrue(Screens.waitFor(() -> ((CheckBox) alert2.findViewById(R.id.cbAlertModeSwitch)).isChecked()
                && ((CheckBox) alert2.findViewById(R.id.cbDetectHuman)).isChecked()));
        picture(alert2, "settings-alert");
    }

    /**
     * Covers motion detection and incoming messages from the config screen, each checked again by
     * reopening.
     */
    @Test
    public void motionDetectionAndIncomingMessagesKept() throws Exception {
        String gid = "GLKC000310";
        Activity main = mainWith("13900000310", gid, "Shed");
        Activity hub = Screens.tapOpen(main, R.id.btn_setting, WiFi4GConfigActivity.class);
        Activity config = Screens.tapOpen(hub, R.id.lLayoutOtherSet, DeviceConfigActivity.class);

        // motion detection: on at medium sensitivity on a new device; set to high and saved there
        Activity motion = Screens.tapOpen(config, R.id.detect_layout, com.jaldezo.elneno.activity.tenant.settings.MotionSettingActivity.class);
        CheckBox on = motion.findViewById(R.id.toggleBtn_motion_switch);
        // A new device answers with motion on and the seek bar at 4. Moving it to 6 is held on the
        // device as Sensitivity 1, and the reopened screen shows 6 again.
        assertTrue(Screens.waitFor(() -> loaded() && on.isChecked()));
        assertEquals(4, ((SeekBar) motion.findViewById(R.id.sensitivity_level_seekbar)).getProgress());
        ((SeekBar) motion.findViewById(R.id.sensitivity_level_seekbar)).setProgress(6);
        picture(motion, "settings-motion");
        Screens.tap(motion, R.id.tvSave);
        assertTrue(Screens.waitFor(() -> dialogText().contains(motion.getString(R.string.motion_set_success))));
        org.json.JSONObject held = DeviceStandIn.get(gid).options.get("MotionDetectOpt").getJSONArray("MotionDetectList").getJSONObject(0);
        assertTrue(held.getBoolean("ChannelOpen"));
        assertEquals(1, held.getInt("Sensitivity"));
        Activity motion2 = Screens.tapOpen(config, R.id.detect_layout, com.jaldezo.elneno.activity.tenant.settings.MotionSettingActivity.class);
        assertTrue(Screens.waitFor(() -> ((CheckBox) motion2.findViewById(R.id.toggleBtn_motion_switch)).isChecked()));
        assertEquals(6, ((SeekBar) motion2.findViewById(R.id.sensitivity_level_seekbar)).getProgress());

        // incoming messages: allowed, kept for the device and shown on reopening
        Activity msg = Screens.tapOpen(config, R.id.incoming_msg_layout, com.jaldezo.elneno.activity.tenant.settings.InMsgSettingActivity.class);
        assertFalse(((CheckBox) msg.findViewById(R.id.toggleBtn_inmsg_switch)).isChecked());
        Screens.tap(msg, R.id.toggleBtn_inmsg_switch);
        Screens.tap(msg, R.id.tvSave);
        // Saving incoming messages finishes the screen at once, with no device wait, and the
        // reopened screen is checked without waiting.
        assertTrue(msg.isFinishing());
        Activity msg2 = Screens.tapOpen(config, R.id.incoming_msg_layout, com.jaldezo.elneno.activity.tenant.settings.InMsgSettingActivity.class);
        assertTrue(((CheckBox) msg2.findViewById(R.id.toggleBtn_inmsg_switch)).isChecked());
        picture(msg2, "settings-incoming-msg");
    }
    /**
     * Deletes the first of two own devices through ShareOrDelActivity. findViewById on the main
     * screen returns the first settings button in layout order, which is on Attic's card.
     */
    @Test
    public void ownDeviceDeletedLeavesTheList() throws Exception {
        String phone = "13900000313";
        Activity main = mainWith(phone, "GLKC000313", "Attic", "GLKC000314", "Cellar");
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(main).containsAll(java.util.List.of("Attic", "Cellar"))));
        Activity hub = Screens.tapOpen(main, R.id.btn_setting, WiFi4GConfigActivity.class);
        Activity shareOrDel = Screens.tapOpen(hub, R.id.rLayoutShareDel, com.jaldezo.elneno.activity.tenant.settings.ShareOrDelActivity.class);
        picture(shareOrDel, "settings-share-or-delete");

        // asked first: answered no, the device stays
        Screens.tap(shareOrDel, R.id.del_device_layout);
        // The warning dialog shows before anything is sent. Answering no leaves both gids, in
        // their order.
        assertTrue(dialogText().contains(shareOrDel.getString(R.string.warming_delete_device)));
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertEquals(java.util.List.of("GLKC000313", "GLKC000314"), cloud.deviceGids(phone));
        // answered yes: gone from the cloud and from the list; the other device stays
        Screens.tap(shareOrDel, R.id.del_device_layout);
        confirm();
        assertTrue(Screens.waitFor(shareOrDel::isFinishing));
        assertEquals(shareOrDel.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        // Only the chosen gid leaves the cloud. The list drops Attic and keeps Cellar.
        assertEquals(java.util.List.of("GLKC000314"), cloud.deviceGids(phone));
        assertTrue(Screens.waitFor(() -> !Screens.visibleTexts(main).contains("Attic")));
        assertTrue(Screens.visibleTexts(main).contains("Cellar"));
        picture(main, "settings-device-deleted");
    }

    /** Sets a period of the rule screen as the user does: its time, the wheels turned, confirmed. */
    private static void setPeriod(Activity rule, int period, int startHour, int startMinute, int endHour, int endMinute) {
        Screens.tap(rule, period);
        // The wait lets the picker panel slide into view, with translationY below 0, before the
        // wheels are set. Wheels take an index equal to the hour or minute, so 18 and 30 read as
        // 18:30.
        Screens.waitFor(() -> rule.findViewById(R.id.time_period_select_layout).getTranslationY() < 0);
        ((com.jaldezo.thirdlib.wheelview.WheelView) rule.findViewById(R.id.new_timeperiod_start_hour)).setCurrentItem(startHour);
        ((com.jaldezo.thirdlib.wheelview.WheelView) rule.findViewById(R.id.new_timeperiod_start_minute)).setCurrentItem(startMinute);
        ((com.jaldezo.thirdlib.wheelview.WheelView) rule.findViewById(R.id.new_timeperiod_end_hour)).setCurrentItem(endHour);
        ((com.jaldezo.thirdlib.wheelview.WheelView) rule.findViewById(R.id.new_timeperiod_end_minute)).setCurrentItem(endMinute);
        // Confirming applies the period, or shows the start-after-end dialog for a period such as
        // 18:30-17:00.
        Screens.tap(rule, R.id.time_period_select_confirm);
    }

    /** The cells of the area screen that show as watched (tinted over the video). */
    private static java.util.Set<Integer> watchedCells(Activity area) {
        // Only the grid's laid-out children are checked. A cell counts as watched if its
        // background is a ColorDrawable of swipe_bg3.
        android.widget.GridView grid = area.findViewById(R.id.select_area_plane);
        int tint = area.getResources().getColor(R.color.swipe_bg3);
        java.util.Set<Integer> watched = new java.util.TreeSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            android.graphics.drawable.Drawable bg = grid.getChildAt(i).getBackground();
            if (grid.getChildAt(i).isShown() && bg instanceof android.graphics.drawable.ColorDrawable
                    && ((android.graphics.drawable.ColorDrawable) bg).getColor() == tint) {
                // Child indexes count from the first visible cell, so the first visible position
                // is added to give the cell's place in the whole grid.
                watched.add(grid.getFirstVisiblePosition() + i);
            }
        }
        return watched;
    }

    /**
     * Sets a motion rule, then a watched area, on a door station, and checks that the device holds
     * both and that the reopened screens read them back.
     */
    @Test
    public void motionRuleAndAreaHeldByTheDevice() throws Exception {
        String phone = "13900000311";
        String gid = "GLKG000311";
        cloud.addAccount(phone, "pw");
        cloud.addDevice(phone, gid, "dev11", "Gate");
        DeviceStandIn.add(gid, "dev11");
        Activity main = Screens.main(cloud, phone);
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(main).contains("Gate")));
        Activity hub = Screens.tapOpen(main, R.id.btn_setting, com.jaldezo.elneno.activity.tenant.ConfigActivity.class);
        Activity config = Screens.tapOpen(hub, R.id.device_config_layout, DeviceConfigActivity.class);

        // a new door station watches all the time: one all-day rule, then the row that adds one
        Activity motion = Screens.tapOpen(config, R.id.detect_layout, com.jaldezo.elneno.activity.tenant.settings.MotionSettingActivity.class);
        androidx.recyclerview.widget.RecyclerView rules = motion.findViewById(R.id.schedule_list);
        // A new door station lists one all-day rule row plus the row that adds a rule, two
        // children in all; the rule reads "00:00 - 23:59".
        assertTrue(Screens.waitFor(() -> loaded() && rules.getChildCount() == 2));
        assertTrue(Screens.visibleTexts(motion).toString(), Screens.visibleTexts(motion).contains("00:00 - 23:59"));
        // a rule of its own ends the all-time watch: the user confirms
        Screens.tap(rules.getChildAt(1));
        assertTrue(dialogText().contains(motion.getString(R.string.warming_motion_is_all_time)));
        confirm();
        // The request intent is kept so that the rule screen's result can be handed back to the
        // motion screen below.
        android.content.Intent request = Screens.started(motion, com.jaldezo.elneno.activity.tenant.settings.MotionAddRuleActivity.class);
        Activity rule = Screens.open(request);

        // Monday and Thursday, 08:00-12:00 and 18:30-20:00; an end before the start is refused
        for (int day : new int[] {R.id.sunday_item, R.id.tuesday_item, R.id.wednesday_item, R.id.friday_item, R.id.saturday_item}) {
            // All days start selected. Tapping the other five leaves Monday and Thursday, which
            // the device holds as days 1 and 4, counting Sunday as 0.
            Screens.tap(rule, day);
        }
        // the first period deleted and added back
        Screens.tap(rule, R.id.time_period_1_delete_iv);
        // The deleted first period comes back through add_time_period and is set to 08:00-12:00.
        Screens.tap(rule, R.id.add_time_period);
        setPeriod(rule, R.id.time_period_1_info_tv, 8, 0, 12, 0);
        Screens.tap(rule, R.id.add_time_period);
        // A new second period starts where the first one ends, so it reads "12:00 - 23:59" until
        // it is set.
        assertTrue(Screens.visibleTexts(rule).toString(), Screens.visibleTexts(rule).contains("12:00 - 23:59"));
        // 18:30 to 17:00 ends before it starts, so the dialog refuses it. The same period is then
        // set to 18:30-20:00.
        setPeriod(rule, R.id.time_period_2_info_tv, 18, 30, 17, 0);
        assertTrue(dialogText().contains(rule.getString(R.string.motion_schedule_start_bigger_end)));
        ShadowDialog.getLatestDialog().dismiss();
        setPeriod(rule, R.id.time_period_2_info_tv, 18, 30, 20, 0);
        // The picker slides back to translationY 0 once the period is taken.
        assertTrue(Screens.waitFor(() -> rule.findViewById(R.id.time_period_select_layout).getTranslationY() == 0));
        picture(rule, "settings-motion-rule");
        Screens.tap(rule, R.id.tvSave);
        assertTrue(rule.isFinishing());
        // Robolectric does not pass a finished screen's result back, so the rule screen's result
        // code and intent are delivered to the motion screen against the kept request.
        org.robolectric.Shadows.shadowOf(motion).receiveResult(request, org.robolectric.Shadows.shadowOf(rule).getResultCode(),
                org.robolectric.Shadows.shadowOf(rule).getResultIntent());
        // The new rule replaces the all-day one in the list.
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(motion).contains("18:30 - 20:00")));
        assertFalse(Screens.visibleTexts(motion).contains("00:00 - 23:59"));

        // saved: the device watches Monday and Thursday in the two periods, no other day
        Screens.tap(motion, R.id.tvSave);
        assertTrue(Screens.waitFor(() -> dialogText().contains(motion.getString(R.string.motion_set_success))));
        ShadowDialog.getLatestDialog().dismiss();
        org.json.JSONObject held = DeviceStandIn.get(gid).options.get("MotionDetectOpt").getJSONArray("MotionDetectList").getJSONObject(0);
        // IsAllTheTime is off. For each of the seven ArmTime days, the first period's IsEnable
        // marks whether that day is watched.
        assertFalse(held.getBoolean("IsAllTheTime"));
        for (int day = 0; day < 7; day++) {
            org.json.JSONObject plan = held.getJSONArray("ArmTime").getJSONObject(day);
            org.json.JSONArray times = plan.getJSONArray("DateTime");
            boolean watched = day == 1 || day == 4;
            assertEquals(plan.toString(), watched, times.getJSONObject(0).getBoolean("IsEnable"));
            if (watched) {
                assertEquals("080000", times.getJSONObject(0).getString("StartTime"));
                assertEquals("183000", times.getJSONObject(1).getString("StartTime"));
                // Ends are held with 59 seconds and starts with 00 seconds: 20:00 goes out as
                // "200059", while 08:00 goes out as "080000".
                assertEquals("200059", times.getJSONObject(1).getString("EndTime"));
            }
        }

        // reopened, the rule is read back from the device
        Activity motion2 = Screens.tapOpen(config, R.id.detect_layout, com.jaldezo.elneno.activity.tenant.settings.MotionSettingActivity.class);
        // A new motion screen must read both periods back from the device.
        assertTrue(Screens.waitFor(() -> loaded() && Screens.visibleTexts(motion2).contains("08:00 - 12:00")
                && Screens.visibleTexts(motion2).contains("18:30 - 20:00")));
        assertFalse(Screens.visibleTexts(motion2).contains("00:00 - 23:59"));
        picture(motion2, "settings-motion-schedule");

        // the area over the live video: the whole picture watched on a new device
        Activity area = Screens.tapOpen(motion2, R.id.motion_area_layout, com.jaldezo.elneno.activity.tenant.settings.MotionSetAreaActivity.class);
        // The area grid has 64 cells, and a new device watches all of them.
        assertTrue(Screens.waitFor(() -> watchedCells(area).size() == 64));
        // cleared, then the top row and the left half of the second painted with a finger
        Screens.tap(area, R.id.area_all_cancel);
        assertTrue(Screens.waitFor(() -> watchedCells(area).isEmpty()));
        android.widget.GridView grid = area.findViewById(R.id.select_area_plane);
        // The first child's size gives the cell size used to turn a cell index into touch
        // coordinates.
        int cellW = grid.getChildAt(0).getWidth();
        int cellH = grid.getChildAt(0).getHeight();
        long t = android.os.SystemClock.uptimeMillis();
        // The finger goes down at the center of cell 0.
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, cellW / 2f, cellH / 2f, 0));
        for (int i = 0; i < 12; i++) {
            // Moves 0 to 7 cross the top row; moves 8 to 11 return to columns 0 to 3 of the second
            // row. With eight cells a row, i = 9 gives x = 1.5 cellW and y = 1.5 cellH, the center
            // of cell 9.
            float x = (i < 8 ? i : i - 8) * cellW + cellW / 2f;
            float y = (i < 8 ? 0 : 1) * cellH + cellH / 2f;
            grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The finger lifts at the center of cell 8, which is already painted, so the painted cells
        // are 0 to 11.
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 300, android.view.MotionEvent.ACTION_UP, cellW / 2f, 1.5f * cellH, 0));
        java.util.Set<Integer> painted = new java.util.TreeSet<>(java.util.List.of(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11));
        assertEquals(painted, watchedCells(area));
        picture(area, "settings-motion-area");
        Screens.tap(area, R.id.save);
        assertTrue(Screens.waitFor(() -> area.getString(R.string.configure_success).equals(ShadowToast.getTextOfLatestToast())));
        // The device holds one value per cell for all 64 cells: 1 for watched and 0 otherwise.
        int[] cells = SettingsReplies.of(gid).motionArea;
        for (int i = 0; i < 64; i++) {
            assertEquals("cell " + i, painted.contains(i) ? 1 : 0, cells[i]);
        }
        Screens.tap(area, R.id.exit);
        assertTrue(area.isFinishing());
        Activity area2 = Screens.tapOpen(motion2, R.id.motion_area_layout, com.jaldezo.elneno.activity.tenant.settings.MotionSetAreaActivity.class);
        // A new area screen reads the cells back from the device and shows the same twelve.
        assertTrue(Screens.waitFor(() -> painted.equals(watchedCells(area2))));
    }

    /** The phone's clock (ms) when the last recording started. */
    private static long recorded;

    /** Records a voice on the alarm voice screen for two seconds and names it. */
    private static void recordVoice(Activity voices, String name) {
        // a recording is named by its second on the phone's clock: one a second at most
        Screens.afterSecond(recorded);
        // Screens.afterSecond waits past the second of the last recording. recorded starts at 0
        // and is static, so its value carries from one test to the next.
        Screens.tap(voices, R.id.ivAddAlarmSound);
        Screens.tap(voices, R.id.ivRecord);
        // The start time is taken after the record tap, and the next call to recordVoice waits on
        // it.
        recorded = System.currentTimeMillis();
        // The recorder runs until the timer shows "00:08". The second record tap then stops it and
        // opens the naming dialog.
        assertTrue(Screens.waitFor(() -> "00:08".equals(((TextView) voices.findViewById(R.id.tvStartRecord)).getText().toString())));
        Screens.tap(voices, R.id.ivRecord);
        Dialog rename = ShadowDialog.getLatestDialog();
        assertTrue(rename.isShowing());
        ((TextView) rename.findViewById(R.id.content)).setText(name);
        // The name goes into the dialog's content field. An empty name is refused with the
        // alarm_name_no_null toast, and that recording is not listed.
        rename.findViewById(R.id.yes).performClick();
        // The queued main-thread work runs, so the named recording is in the list before the next
        // step.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /**
     * Records alarm voices on the phone, sends the chosen one to the device as a file, and checks
     * what ends with the screen. Last, it opens the screen with a gid the phone does not hold.
     */
    @Test
    public void recordedAlarmVoicesSentToTheDevice() throws Exception {
        String gid = "GLKC000312";
        Activity main = mainWith("13900000312", gid, "Porch");
        Activity hub = Screens.tapOpen(main, R.id.btn_setting, WiFi4GConfigActivity.class);
        Activity config = Screens.tapOpen(hub, R.id.lLayoutOtherSet, DeviceConfigActivity.class);

        // the device plays no alarm voice yet; the five built-in voices are listed once it is on
        Activity voices = Screens.tapOpen(config, R.id.alarmSoundSetLayout, com.jaldezo.elneno.activity.tenant.settings.AlarmVoiceSetActivity.class);
        assertTrue(Screens.waitFor(DeviceSettingsTest::loaded));
        assertFalse(((CheckBox) voices.findViewById(R.id.cbPlayAlarmSound)).isChecked());
        // The voice list is hidden while the sound is off and appears once it is switched on.
        assertFalse(voices.findViewById(R.id.recyclerViewSound).isShown());
        Screens.tap(voices, R.id.cbPlayAlarmSound);
        assertTrue(Screens.visibleTexts(voices).contains(voices.getString(R.string.default_alarm_voice_2)));

        // the phone asks for the microphone first; allowed, the recorder runs
        Screens.tap(voices, R.id.ivAddAlarmSound);
        Screens.tap(voices, R.id.ivRecord);
        // The first record tap asks for RECORD_AUDIO. Granting it on the application lets the
        // recordings below run.
        assertEquals(android.Manifest.permission.RECORD_AUDIO,
                org.robolectric.Shadows.shadowOf(voices).getLastRequestedPermission().requestedPermissions[0]);
        org.robolectric.Shadows.shadowOf(voices.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // a recording without a name is not listed; two named ones are, the last chosen
        recordVoice(voices, "");
        assertEquals(voices.getString(R.string.alarm_name_no_null), ShadowToast.getTextOfLatestToast());
        recordVoice(voices, "Bark");
        recordVoice(voices, "Chime");
        androidx.recyclerview.widget.RecyclerView list = voices.findViewById(R.id.recyclerViewSound);
        // Five built-in voices and the two named recordings make seven rows, so position 6 brings
        // the last one, Chime, into view.
        list.scrollToPosition(6);
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(voices).containsAll(java.util.List.of("Bark", "Chime"))));
        picture(voices, "settings-alarm-voice-recorded");

        // saved: the recording goes to the device as a file, which then plays it
        Screens.tap(voices, R.id.tvSave);
        assertTrue(Screens.waitFor(voices::isFinishing));
        // The screen's deviceControl connection is released when the screen is destroyed.
        assertTrue(releasedOnDestroy(voices, "deviceControl"));
        SettingsReplies.Settings device = SettingsReplies.of(gid);
        assertEquals("open", device.alarmVoice);
        // The id is the 14-digit second the recording was named by. Chime was recorded last, and
        // it is the voice chosen.
        assertTrue(device.alarmVoiceId, device.alarmVoiceId.matches("\\d{14}"));
        // This local recorded hides the static field of the same name within the method. It holds
        // the bytes of the file in the voice directory.
        byte[] recorded = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(app.util.FileUtils2.getVoiceDir() + device.alarmVoiceId + ".mp3"));
        assertTrue(recorded.length > 4000);
        // The device got the same bytes as the phone's file, stored under the id plus .mp3.
        org.junit.Assert.assertArrayEquals(recorded, device.files.get(device.alarmVoiceId + ".mp3"));

        // reopened: both recordings by name, the sound on
        Activity voices2 = Screens.tapOpen(config, R.id.alarmSoundSetLayout, com.jaldezo.elneno.activity.tenant.settings.AlarmVoiceSetActivity.class);
        assertTrue(Screens.waitFor(() -> loaded() && ((CheckBox) voices2.findViewById(R.id.cbPlayAlarmSound)).isChecked()));
        androidx.recyclerview.widget.RecyclerView list2 = voices2.findViewById(R.id.recyclerViewSound);
        list2.scrollToPosition(list2.getAdapter().getItemCount() - 1);
        assertTrue(Screens.visibleTexts(voices2).toString(), Screens.waitFor(() -> Screens.visibleTexts(voices2).containsAll(java.util.List.of("Bark", "Chime"))));
        // left while a recording plays and a new one is recorded: the player and the recorder stop with the screen
        PlaybackTest.tapRow(voices2, "Bark");
        Screens.tap(voices2, R.id.ivAddAlarmSound);
        Screens.tap(voices2, R.id.ivRecord);
        audio.AudioRecorder recorder = org.robolectric.util.ReflectionHelpers.getField(voices2, "recorder");
        Object player = org.robolectric.util.ReflectionHelpers.getField(voices2, "player");
        assertTrue(recorder.isRecording());
        assertNotNull(org.robolectric.util.ReflectionHelpers.getField(player, "mediaPlayer"));
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(voices2);
        assertFalse(recorder.isRecording());
        assertNull(org.robolectric.util.ReflectionHelpers.getField(player, "mediaPlayer"));

        // a device the phone no longer holds: the screen says so and closes
        Activity gone = Screens.open(new android.content.Intent(voices2.getIntent()).putExtra("DEVICE_GID", "GLKC000399"));
        assertTrue(gone.isFinishing());
        assertEquals(gone.getString(R.string.parameter_error), ShadowToast.getTextOfLatestToast());
    }
}
