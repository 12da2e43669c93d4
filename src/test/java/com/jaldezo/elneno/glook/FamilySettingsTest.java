package com.jaldezo.elneno.glook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaldezo.elneno.activity.channels.ChannelAlarmSettingActivity;
import com.jaldezo.elneno.activity.channels.ChannelOtherConfigActivity;
import com.jaldezo.elneno.activity.channels.ChannelsConfigActivity;
import com.jaldezo.elneno.activity.channels.EditChannelNameActivity;
import com.jaldezo.elneno.activity.h.H4GConfigActivity;
import com.jaldezo.elneno.activity.h.HAdvancedSettingsActivity;
import com.jaldezo.elneno.activity.h.HAlertSettingActivity;
import com.jaldezo.elneno.activity.h.HBatteryManagementActivity;
import com.jaldezo.elneno.activity.h.HCheckNetworkStatusActivity;
import com.jaldezo.elneno.activity.h.HReNameActivity;
import com.jaldezo.elneno.activity.h.HRecordSettingsActivity;
import com.jaldezo.elneno.activity.h.HTFCardActivity;
import com.jaldezo.elneno.activity.h.HumanSensitivityActivity;
import com.jaldezo.elneno.activity.villadoorbell.DoorChannelAddPeriodActivity;
import com.jaldezo.elneno.activity.villadoorbell.DoorChannelAdvancedSetActivity;
import com.jaldezo.elneno.activity.villadoorbell.DoorChannelAlarmTypeActivity;
import com.jaldezo.elneno.activity.villadoorbell.DoorChannelFullDayRecordingActivity;
import com.jaldezo.elneno.activity.villadoorbell.DoorChannelSetDetailActivity;
import com.jaldezo.elneno.activity.villadoorbell.DoorChannelsAlarmSetDetailActivity;
import com.jaldezo.elneno.activity.villadoorbell.DoorChannelsSettingActivity;
import com.jaldezo.elneno.activity.villadoorbell.DoorSettingActivity;
import com.jaldezo.elneno.activity.villadoorbell.OnBoardLockSetActivity;
import com.jaldezo.elneno.activity.h.AlarmTimeActivity;
import com.jaldezo.elneno.activity.h.HAlarmSoundActivity;
import com.jaldezo.elneno.activity.h.HFirmwareUpdateActivity;

import org.json.JSONArray;
import org.json.JSONObject;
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
import stub.cloud.FamiliesApi;
import stub.device.DeviceStandIn;
import stub.device.FamiliesReplies;

/**
 * Settings of three device families, opened from a device card's settings on the device list: a
 * 4G/H camera, a villa doorbell and a four-channel doorbell. Each screen reads the device's (or
 * the cloud's) value, changes it, and the stand-in holds the new value.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FamilySettingsTest {
    private static CloudServer cloud;

    @BeforeClass
    public static void startStandIns() {
        cloud = Screens.startCloud();
    }

    @AfterClass
    public static void stopStandIns() {
        cloud.stop();
    }

    /** Forgets the accounts these tests logged in (the app's tables stay open for the whole run). */
    @org.junit.After
    public void forgetAccounts() {
        com.jaldezo.elneno.greendao.GreenDaoHelper.Instance().getAccountInfoDao().queryBuilder()
                .where(com.jaldezo.elneno.greendao.AccountInfoDao.Properties.Name.like("139000012__"))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /** Logs in with the account's devices (on the network too) and opens the first device's settings. */
    private static Activity settings(String phone, Class<?> screen, String... gidsAndNames) throws Exception {
        cloud.addAccount(phone, "pw" + phone);
        for (int i = 0; i < gidsAndNames.length; i += 2) {
            cloud.addDevice(phone, gidsAndNames[i], "dev" + i, gidsAndNames[i + 1]);
            // a doorbell ("g") with four channels says so when it comes online
            DeviceStandIn.Device device = DeviceStandIn.add(gidsAndNames[i], "dev" + i);
            if (gidsAndNames[i].charAt(3) == 'G') {
                device.ability.put("Channels", 4);
            }
            // recording on channel 0; motion detection on channel 1, medium, all week
            JSONObject channel = new JSONObject().put("Channel", 0).put("ChannelOpen", true).put("RecordType", 1);
            device.options.put("VideoRecordOpt", new JSONObject().put("VideoRecordList", new JSONArray().put(channel)));
            JSONArray week = new JSONArray();
            for (int day = 0; day < 7; day++) {
                JSONObject allDay = new JSONObject().put("StartTime", "00:00:00").put("EndTime", "23:59:59").put("IsEnable", true);
                week.put(new JSONObject().put("WeekDay", String.valueOf(day)).put("DateTime", new JSONArray().put(allDay)));
            }
            JSONObject detect = new JSONObject().put("Channel", 1).put("ChannelOpen", true).put("IsAllTheTime", true)
                    .put("Sensitivity", 2).put("EnablePush", true).put("RecVideoDurSec", 10).put("ArmTime", week);
            device.options.put("MotionDetectOpt", new JSONObject().put("MDetectClose", false).put("MotionDetectList", new JSONArray().put(detect)));
        }
        Activity main = Screens.main(cloud, phone);
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.btn_setting) != null
                && Screens.visibleTexts(main).contains(main.getString(R.string.online))));
        // the card's settings follow the channels the doorbell reported, which come after "online"
        String first = gidsAndNames[0];
        assertTrue(first.charAt(3) != 'G' || Screens.waitFor(() -> app.config.DeviceAbilityManager.getInstance().hasFourChannels(first)));
        // the card of the first device, wherever the list shows it
        MainScreenTest.tapIn(MainScreenTest.card(main, gidsAndNames[1]), R.id.btn_setting);
        Intent next = Screens.started(main, screen);
        assertTrue(screen.getSimpleName() + " not opened", next != null);
        return Screens.open(next);
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
    }

    private static boolean toast(Activity a, int text) {
        return Screens.waitFor(() -> a.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A radio row's mark shows selected. */
    private static boolean selected(Activity a, int id) {
        android.widget.ImageView mark = a.findViewById(id);
        return org.robolectric.Shadows.shadowOf(mark.getDrawable()).getCreatedFromResId() == R.mipmap.rbtn_sel;
    }

    @Test
    public void h4gCameraSettings() throws Exception {
        Activity config = settings("13900001201", H4GConfigActivity.class,
                "GLKH001201", "Yard cam", "GLKN001202", "Gate cam");
        String gid = config.getIntent().getStringExtra("DEVICE_GID");
        String other = gid.equals("GLKH001201") ? "GLKN001202" : "GLKH001201";
        DeviceStandIn.Device device = DeviceStandIn.get(gid);
        Screens.savePng(config, "target/family-h4g-config.png");

        // advanced settings: the indicator light as the device has it, switched off on the device
        FamiliesReplies.manuGroup(device, "netled").put("isOn", 1);
        Activity advanced = Screens.tapOpen(config, R.id.lLayoutOtherSet, HAdvancedSettingsActivity.class);
        CheckBox light = advanced.findViewById(R.id.cb_indicator_light);
        assertTrue(Screens.waitFor(light::isChecked));
        Screens.tap(advanced, R.id.l_layout_indicator_light);
        assertTrue(toast(advanced, R.string.set_success));
        assertEquals(0, FamiliesReplies.manuGroup(device, "netled").getInt("isOn"));
        assertFalse(light.isChecked());
        // the camera's clock from the phone, the time zone on the cloud
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT+08:00"));
        try {
            Screens.tap(advanced, R.id.l_layout_sync_camera_time);
            confirm();
            assertTrue(Screens.waitFor(() -> device.clock != null));
            assertEquals(8 * 3600, device.clock[1]);
            assertTrue(Screens.waitFor(() -> "8".equals(FamiliesApi.device(cloud, gid).get("timezone"))));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
        Screens.savePng(advanced, "target/family-h4g-advanced.png");

        // rename: an empty name is refused, a new one is held by the cloud; the other camera keeps its name
        Activity rename = Screens.tapOpen(advanced, R.id.l_layout_rename, HReNameActivity.class);
        Screens.type(rename, R.id.edtDeviceName, " ");
        Screens.tap(rename, R.id.right);
        assertTrue(toast(rename, R.string.device_name_not_empty));
        Screens.type(rename, R.id.edtDeviceName, "Back yard");
        Screens.tap(rename, R.id.right);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), Screens.waitFor(rename::isFinishing));
        assertEquals("Back yard", FamiliesApi.device(cloud, gid).get("name"));
        assertEquals(gid.equals("GLKH001201") ? "Gate cam" : "Yard cam", FamiliesApi.device(cloud, other).get("name"));

        // network status: the 4G signal and battery as the device measures them
        FamiliesReplies.of(gid).signal = 58;
        Activity network = Screens.tapOpen(advanced, R.id.l_layout_check_network_status, HCheckNetworkStatusActivity.class);
        assertTrue(Screens.visibleTexts(network).toString(), Screens.waitFor(() -> Screens.visibleTexts(network).contains("58%")));
        assertTrue(Screens.visibleTexts(network).contains("76%"));
        Screens.savePng(network, "target/family-h4g-network.png");

        // battery management: the device's power mode, changed to smart power
        FamiliesReplies.manuGroup(device, "power_mode").put("cur_mode", "TriggerPower");
        Activity battery = Screens.tapOpen(advanced, R.id.l_layout_battery_management, HBatteryManagementActivity.class);
        assertTrue(Screens.waitFor(() -> selected(battery, R.id.iv_pir_mode)));
        assertFalse(selected(battery, R.id.iv_smart_mode));
        Screens.tap(battery, R.id.l_layout_smart_mode);
        ShadowToast.reset();
        Screens.tap(battery, R.id.right);
        assertTrue(toast(battery, R.string.set_success));
        assertEquals("SmartPower", FamiliesReplies.manuGroup(device, "power_mode").getString("cur_mode"));
        Screens.savePng(battery, "target/family-h4g-battery.png");

        // alarm settings: the device's sensitivity (medium), set to high and saved on the device
        Activity alert = Screens.tapOpen(config, R.id.lLayoutAlarmSet, HAlertSettingActivity.class);
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(alert).contains(alert.getString(R.string.sensitivity_medium))));
        Screens.savePng(alert, "target/family-h4g-alert.png");
        Activity sensitivity = Screens.tapOpen(alert, R.id.rLayoutSensitivity, HumanSensitivityActivity.class);
        Screens.waitFor(() -> ((CheckBox) sensitivity.findViewById(R.id.cb_medium)).isChecked());
        Screens.tap(sensitivity, R.id.lLayoutHigh);
        ShadowToast.reset();
        Screens.tap(sensitivity, R.id.right);
        assertTrue(toast(sensitivity, R.string.set_success));
        assertEquals(2, FamiliesReplies.manuGroup(device, "alarm_action").getInt("MotionSensitive"));
        assertEquals(1, FamiliesReplies.manuGroup(device, "alarm_action").getInt("MotionEnable"));

        // record settings: the SD recording switch as the device has it, switched off there
        Activity record = Screens.tapOpen(config, R.id.lLayoutRecordingSet, HRecordSettingsActivity.class);
        CheckBox recording = record.findViewById(R.id.cb_record_switch);
        assertTrue(Screens.waitFor(() -> recording.isEnabled() && recording.isChecked()));
        ShadowToast.reset();
        Screens.tap(record, R.id.cb_record_switch);
        assertTrue(toast(record, R.string.set_success));
        assertFalse(DeviceStandIn.get(gid).options.get("VideoRecordOpt").getJSONArray("VideoRecordList").getJSONObject(0).getBoolean("ChannelOpen"));
        Screens.savePng(record, "target/family-h4g-record.png");

        // the SD card behind it: its room as the device reports it, formatted on the device
        device.sdRemain = 3000;
        Activity card = Screens.tapOpen(record, R.id.r_layout_tf_card, HTFCardActivity.class);
        assertTrue(Screens.waitFor(() -> text(card, R.id.tv_sd_capacity).contains("90")));
        Screens.tap(card, R.id.r_layout_format);
        confirm();
        assertTrue(Screens.waitFor(() -> device.sdRemain == device.sdCapacity));
        Screens.savePng(card, "target/family-h4g-tfcard.png");

        // delete: the own camera leaves the account on the cloud
        Screens.tap(config, R.id.tvDeleteDevice);
        confirm();
        assertTrue(Screens.waitFor(() -> !cloud.deviceGids("13900001201").contains(gid)));
    }

    @Test
    public void h4gAlarmTimeSoundAndFirmware() throws Exception {
        Activity config = settings("13900001221", H4GConfigActivity.class,
                "GLKH001221", "Barn cam", "GLKN001222", "Shed cam");
        String gid = config.getIntent().getStringExtra("DEVICE_GID");
        DeviceStandIn.Device device = DeviceStandIn.get(gid);

        // firmware: the camera's own version (the cloud's answer is under a redacted key this screen does not share)
        Activity advanced = Screens.tapOpen(config, R.id.lLayoutOtherSet, HAdvancedSettingsActivity.class);
        Activity firmware = Screens.tapOpen(advanced, R.id.l_layout_update_firmware, HFirmwareUpdateActivity.class);
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(firmware).contains("IPC.S1.H1.20240101")));
        picture(firmware, "family-h4g-firmware");

        // alarm time: the same start and end is refused; 08:00-18:30 is saved on the camera
        Activity alert = Screens.tapOpen(config, R.id.lLayoutAlarmSet, HAlertSettingActivity.class);
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(alert).contains(alert.getString(R.string.sensitivity_medium))));
        Activity time = Screens.tapOpen(alert, R.id.rLayoutAlarmTime, AlarmTimeActivity.class);
        Screens.tap(time, R.id.lLayoutOtherTime);
        Screens.tap(time, R.id.rLayoutTimeSlot);
        // the picker slides up from below the screen
        android.view.View confirm = time.findViewById(R.id.tvTimeConfirm);
        assertTrue(Screens.waitFor(() -> confirm.getGlobalVisibleRect(new android.graphics.Rect())));
        wheel(time, R.id.wheelViewStartHour, 8);
        wheel(time, R.id.wheelViewStartMinute, 0);
        wheel(time, R.id.wheelViewEndHour, 8);
        wheel(time, R.id.wheelViewEndMinute, 0);
        Screens.tap(time, R.id.tvTimeConfirm);
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().dismiss();
        wheel(time, R.id.wheelViewEndHour, 18);
        wheel(time, R.id.wheelViewEndMinute, 30);
        Screens.tap(time, R.id.tvTimeConfirm);
        assertTrue(Screens.visibleTexts(time).containsAll(java.util.Arrays.asList("08:00", "18:30")));
        picture(time, "family-h4g-alarm-time");
        Screens.tap(((com.jaldezo.elneno.views.TitleBar) time.findViewById(R.id.titleBar)).getRightLayout());
        assertTrue(toast(time, R.string.set_success));
        JSONObject action = FamiliesReplies.manuGroup(device, "alarm_action").getJSONArray("Action").getJSONObject(0);
        assertEquals(480, action.getInt("StartTime"));
        assertEquals(1110, action.getInt("EndTime"));

        // alarm sound: the camera's sound A, changed to B
        Activity sound = Screens.tapOpen(alert, R.id.rLayoutVoiceNameParent, HAlarmSoundActivity.class);
        assertTrue(((CheckBox) sound.findViewById(R.id.cb_sound_a)).isChecked());
        Screens.tap(sound, R.id.l_layout_sound_b);
        picture(sound, "family-h4g-alarm-sound");
        ShadowToast.reset();
        Screens.tap(((com.jaldezo.elneno.views.TitleBar) sound.findViewById(R.id.titleBar)).getRightLayout());
        assertTrue(toast(sound, R.string.set_success));
        assertEquals(2, FamiliesReplies.manuGroup(device, "alarm_action").getInt("AlarmAudioType"));
        // left while sound A plays: the sound ends with the screen
        Screens.tap(sound, R.id.l_layout_sound_a);
        Object player = org.robolectric.util.ReflectionHelpers.getField(sound, "player");
        assertNotNull(org.robolectric.util.ReflectionHelpers.getField(player, "mediaPlayer"));
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(sound);
        assertNull(org.robolectric.util.ReflectionHelpers.getField(player, "mediaPlayer"));
    }

    /** Types into the edit dialog that a tap opened and confirms. */
    private static void edit(String text) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        ((android.widget.EditText) d.findViewById(R.id.content)).setText(text);
        d.findViewById(R.id.yes).performClick();
    }

    /**
     * A villa doorbell (type 13): no gid letter gives that type, so its settings open with the
     * intent the device list builds for a card's settings (user, gid, channel number), as
     * MainActivity2 sends it to DoorSettingActivity for type 13.
     */
    @Test
    public void villaDoorbellNameChannelsAndLock() throws Exception {
        String phone = "13900001231";
        String gid = "GLKG001231";
        cloud.addAccount(phone, "pw" + phone);
        cloud.addDevice(phone, gid, "dev0", "Villa gate");
        cloud.addDevice(phone, "GLKC001232", "dev2", "Yard cam");
        DeviceStandIn.add(gid, "dev0");
        DeviceStandIn.add("GLKC001232", "dev2");
        FamiliesReplies.Villa villa = FamiliesReplies.villa(gid);
        String[] names = {"Gate", "Garden", "Garage", "Back"};
        for (int i = 0; i < 4; i++) {
            villa.channels.get(i).name = names[i];
        }
        villa.channels.get(1).type = "camera";
        villa.channels.get(3).enable = 0;
        Activity main = Screens.main(cloud, phone);
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.btn_setting) != null
                && Screens.visibleTexts(main).contains(main.getString(R.string.online))));
        Screens.tap(main, R.id.btn_setting);
        android.content.Intent card = Screens.started(main, com.jaldezo.elneno.activity.tenant.ConfigActivity.class);
        assertEquals(gid, card.getStringExtra("DEVICE_GID"));
        Activity door = Screens.open(new android.content.Intent(card).setClass(main, DoorSettingActivity.class));
        assertTrue(Screens.visibleTexts(door).contains("Villa gate"));
        picture(door, "family-villa-settings");

        // rename: an empty name is refused, a new one is kept on the cloud; the camera keeps its name
        Screens.tap(door, R.id.l_layout_device_name);
        edit("");
        assertTrue(toast(door, R.string.device_name_not_empty));
        Screens.tap(door, R.id.l_layout_device_name);
        edit("Villa front");
        assertTrue(Screens.waitFor(() -> "Villa front".equals(FamiliesApi.device(cloud, gid).get("name"))));
        assertEquals("Yard cam", FamiliesApi.device(cloud, "GLKC001232").get("name"));

        // channels: the doorbell's four channels (the second a camera), the last one off
        Activity channels = Screens.tapOpen(door, R.id.l_layout_channels_setting, DoorChannelsSettingActivity.class);
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(channels).containsAll(java.util.Arrays.asList(names))));
        assertEquals(channels.getString(R.string.off), text(channels, R.id.tv_ch4_status));
        picture(channels, "family-villa-channels");

        // the second channel (a camera): renamed on the doorbell (an empty name refused), then switched off
        Activity detail = Screens.tapOpen(channels, R.id.l_layout_ch2, DoorChannelSetDetailActivity.class);
        assertEquals(detail.getString(R.string.ch2), text(detail, R.id.tv_title_channel_name));
        // its unlock delay is read from the doorbell (3 s), not written to it by opening the screen
        android.widget.Spinner delay = detail.findViewById(R.id.spinner_unlock_delay);
        assertTrue(Screens.waitFor(() -> delay.getSelectedItemPosition() == 2));
        assertTrue(Screens.answered());
        assertEquals(3, villa.channels.get(1).delayS);
        Screens.tap(detail, R.id.l_layout_channel_name);
        edit("");
        assertTrue(toast(detail, R.string.channel_name_is_not_null));
        Screens.tap(detail, R.id.l_layout_channel_name);
        edit("Driveway");
        assertTrue(Screens.waitFor(() -> "Driveway".equals(villa.channels.get(1).name)));
        picture(detail, "family-villa-channel");

        // its alarms: the doorbell's motion and human detection; motion's push switched off and an
        // 08:00-18:30 period added to its record plan, both kept on the doorbell
        Activity types = Screens.tapOpen(detail, R.id.l_layout_alarm_set, DoorChannelAlarmTypeActivity.class);
        assertTrue(Screens.waitFor(() -> types.findViewById(R.id.l_layout_motion_detection).isShown()
                && types.findViewById(R.id.l_layout_human_detection).isShown()));
        assertFalse(types.findViewById(R.id.l_layout_io_alarm).isShown());
        picture(types, "family-villa-alarm-types");
        Activity alarm = Screens.tapOpen(types, R.id.l_layout_motion_detection, DoorChannelsAlarmSetDetailActivity.class);
        androidx.recyclerview.widget.RecyclerView periods = alarm.findViewById(R.id.rv_time_period);
        assertTrue(Screens.waitFor(() -> periods.getChildCount() == 1
                && ((CheckBox) alarm.findViewById(R.id.cb_push_notification_to_phone)).isChecked()));
        assertTrue(((CheckBox) alarm.findViewById(R.id.cb_enable_detection)).isChecked());
        Screens.tap(alarm, R.id.l_layout_push_notification_to_phone);
        assertTrue(Screens.waitFor(() -> villa.channels.get(1).alarms.get(2).toApp == 0));
        assertEquals(1, villa.channels.get(1).alarms.get(32).toApp);
        Screens.tap(alarm, R.id.tv_add_new_period);
        android.content.Intent add = Screens.started(alarm, DoorChannelAddPeriodActivity.class);
        Activity period = Screens.open(add);
        wheel(period, R.id.wheelViewStartHour, 8);
        wheel(period, R.id.wheelViewEndHour, 18);
        wheel(period, R.id.wheelViewEndMinute, 30);
        picture(period, "family-villa-add-period");
        Screens.tap(((com.jaldezo.elneno.views.TitleBar) period.findViewById(R.id.titleBar)).getLeftLayout());
        assertTrue(Screens.waitFor(period::isFinishing));
        JSONArray plan = villa.channels.get(1).alarms.get(2).plan.getJSONArray("WeekTimeArr");
        assertEquals(2, plan.length());
        assertEquals(8, plan.getJSONObject(1).getInt("nStartHour"));
        assertEquals(18, plan.getJSONObject(1).getInt("nEndHour"));
        assertEquals(30, plan.getJSONObject(1).getInt("nEndMin"));
        assertEquals(1, villa.channels.get(0).alarms.get(2).plan.getJSONArray("WeekTimeArr").length());
        org.robolectric.Shadows.shadowOf(alarm).receiveResult(add, org.robolectric.Shadows.shadowOf(period).getResultCode(),
                org.robolectric.Shadows.shadowOf(period).getResultIntent());
        assertTrue(Screens.waitFor(() -> periods.getChildCount() == 2));
        picture(alarm, "family-villa-alarm");
        alarm.finish();
        types.finish();

        // full-day recording of the channel: on as the doorbell has it, switched off there
        Activity fullDay = Screens.tapOpen(detail, R.id.l_layout_full_day_recording, DoorChannelFullDayRecordingActivity.class);
        CheckBox recording = fullDay.findViewById(R.id.cb_enable_full_day_recording);
        assertTrue(Screens.waitFor(recording::isChecked));
        ShadowToast.reset();
        Screens.tap(fullDay, R.id.l_layout_enable_full_day_recording);
        assertTrue(toast(fullDay, R.string.set_success));
        assertTrue(Screens.waitFor(() -> villa.channels.get(1).alarms.get(-1).sw == 0));
        assertFalse(villa.channels.get(0).alarms.containsKey(-1) && villa.channels.get(0).alarms.get(-1).sw == 0);
        picture(fullDay, "family-villa-full-day");
        fullDay.finish();

        Screens.tap(detail, R.id.l_layout_enable_channel);
        assertTrue(Screens.waitFor(() -> villa.channels.get(1).enable == 0));
        assertFalse(((CheckBox) detail.findViewById(R.id.cb_enable_channel)).isChecked());
        assertEquals("Gate", villa.channels.get(0).name);
        assertEquals(1, villa.channels.get(0).enable);
        // the channel list reads the doorbell again
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(channels).contains("Driveway")
                && text(channels, R.id.tv_ch2_status).equals(channels.getString(R.string.off))));

        // advanced: the doorbell's clock from the phone (its time zone on the cloud), then a reboot
        Activity advanced = Screens.tapOpen(door, R.id.l_layout_advanced_settings, DoorChannelAdvancedSetActivity.class);
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT+03:00"));
        try {
            Screens.tap(advanced, R.id.l_layout_sync_device_time);
            confirm();
            assertTrue(toast(advanced, R.string.sync_time_succ));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
        assertEquals(3 * 3600, DeviceStandIn.get(gid).clock[1]);
        assertEquals("3", FamiliesApi.device(cloud, gid).get("timezone"));
        Screens.tap(advanced, R.id.l_layout_restart);
        confirm();
        assertTrue(Screens.waitFor(() -> DeviceStandIn.get(gid).reboots == 1));
        picture(advanced, "family-villa-advanced");
        advanced.finish();

        // the station's lock: its name and switch as the doorbell has them; renamed, then switched off
        Activity lock = Screens.tapOpen(door, R.id.l_layout_on_board_lock_setting, OnBoardLockSetActivity.class);
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(lock).contains("Door lock")));
        Screens.tap(lock, R.id.l_layout_lock_name);
        edit("Side door");
        assertTrue(Screens.waitFor(() -> "Side door".equals(villa.lockName)));
        Screens.tap(lock, R.id.l_layout_enable_on_board_lock);
        assertTrue(Screens.waitFor(() -> villa.lockSw == 0));
        assertFalse(((CheckBox) lock.findViewById(R.id.cb_enable_on_board_lock)).isChecked());
        picture(lock, "family-villa-lock");
    }

    /**
     * Deleting a villa doorbell: the screen deletes only a main device (flag 3), which the cloud
     * stand-in makes of a station with a gid "m"; the doorbell is told (force update) and the
     * settings close. Opened with the card's settings intent, as for type 13.
     */
    @Test
    public void villaDoorbellDelete() throws Exception {
        String phone = "13900001241";
        String gid = "GLKM001241";
        cloud.addAccount(phone, "pw" + phone);
        cloud.addDevice(phone, gid, "dev0", "Villa door");
        cloud.addDevice(phone, "GLKC001242", "dev2", "Yard cam");
        cloud.addDevice(phone, "GLKG001243", "dev3", "Villa side");
        DeviceStandIn.add(gid, "dev0");
        DeviceStandIn.add("GLKC001242", "dev2");
        DeviceStandIn.add("GLKG001243", "dev3");
        Activity main = Screens.main(cloud, phone);
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.btn_setting) != null
                && Screens.visibleTexts(main).contains(main.getString(R.string.online))));
        Screens.tap(main, R.id.btn_setting);
        android.content.Intent card = Screens.started(main, com.jaldezo.elneno.activity.tenant.ConfigActivity.class);
        assertEquals(gid, card.getStringExtra("DEVICE_GID"));
        Activity door = Screens.open(new android.content.Intent(card).setClass(main, DoorSettingActivity.class));
        // asked first; "no" keeps it
        Screens.tap(door, R.id.tv_delete_device);
        assertEquals(door.getString(R.string.warming_delete_master_device),
                text(ShadowDialog.getLatestDialog(), R.id.content));
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertTrue(cloud.deviceGids(phone).contains(gid));
        Screens.tap(door, R.id.tv_delete_device);
        confirm();
        assertTrue(Screens.waitFor(() -> !cloud.deviceGids(phone).contains(gid)));
        assertTrue(cloud.deviceGids(phone).contains("GLKC001242"));
        assertTrue(Screens.waitFor(door::isFinishing));
        assertTrue(DeviceStandIn.get(gid).updates > 0);

        // an own doorbell (flag 1), unplugged: the cloud forgets it and the phone deletes it once
        String own = "GLKG001243";
        DeviceStandIn.get(own).online = false;
        glnk.service.GlnkService.getInstance().addGid(own);
        assertTrue(Screens.waitFor(() -> app.config.DeviceAbilityManager.getInstance().getCachedState(own) == 0));
        Activity side = Screens.open(new android.content.Intent(card).setClass(main, DoorSettingActivity.class)
                .putExtra("DEVICE_GID", own).putExtra("DEVICEINFO_VIR_NO", CallsTest.vir(own)));
        java.util.concurrent.atomic.AtomicInteger reloads = reloads(side);
        Screens.tap(side, R.id.tv_delete_device);
        confirm();
        assertTrue(Screens.waitFor(() -> !cloud.deviceGids(phone).contains(own)));
        assertTrue(Screens.waitFor(side::isFinishing));
        // 20 s on, second by second: past the 15 s wait for the device
        for (int i = 0; i < 20; i++) org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, reloads.get());
    }

    private static String text(android.app.Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Saves a picture of the screen once its last change is drawn. */
    private static void picture(Activity screen, String name) throws Exception {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Screens.savePng(screen, "target/" + name + ".png");
    }

    /** Turns a wheel of a time picker to the item. */
    private static void wheel(Activity screen, int id, int item) {
        ((com.jaldezo.thirdlib.wheelview.WheelView) screen.findViewById(id)).setCurrentItem(item);
    }

    @Test
    public void channelDeviceSettings() throws Exception {
        Activity config = settings("13900001211", ChannelsConfigActivity.class,
                "GLKG001211", "Villa gate", "GLKC001212", "Porch cam");
        String gid = config.getIntent().getStringExtra("DEVICE_GID");
        assertEquals("GLKG001211", gid);
        Screens.savePng(config, "target/family-channels-config.png");

        // motion alarm: the device's schedule (on, channel 1, medium), set to channel 2 and high
        Activity alarm = Screens.tapOpen(config, R.id.lLayoutAlarmSet, ChannelAlarmSettingActivity.class);
        assertTrue(Screens.waitFor(() -> ((CheckBox) alarm.findViewById(R.id.cb_sensitivity_medium)).isChecked()));
        assertTrue(((CheckBox) alarm.findViewById(R.id.cbChannel1)).isChecked());
        Screens.savePng(alarm, "target/family-channels-alarm.png");
        Screens.tap(alarm, R.id.cb_sensitivity_high);
        Screens.tap(alarm, R.id.cbChannel2);
        Screens.tap(alarm, R.id.right);
        assertTrue(Screens.waitFor(() -> DeviceStandIn.get(gid).options.get("MotionDetectOpt").optJSONArray("MotionDetectList").optJSONObject(0).optInt("Sensitivity") == 1));
        org.json.JSONObject detect = DeviceStandIn.get(gid).options.get("MotionDetectOpt").getJSONArray("MotionDetectList").getJSONObject(0);
        assertEquals(0, detect.getInt("Channel"));
        assertEquals(7, detect.getJSONArray("ArmTime").length());
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));

        // other settings: the device name and the four channel names, held by the cloud
        Activity other = Screens.tapOpen(config, R.id.lLayoutOtherSet, ChannelOtherConfigActivity.class);
        assertTrue(Screens.visibleTexts(other).contains("Villa gate"));
        Activity names = Screens.tapOpen(other, R.id.rLayoutChannelName, EditChannelNameActivity.class);
        assertTrue(Screens.waitFor(() -> text(names, R.id.edt_channel_4).equals(names.getString(R.string.four))));
        Screens.type(names, R.id.edtDeviceName, "Villa front");
        Screens.type(names, R.id.edt_channel_1, "Gate");
        Screens.type(names, R.id.edt_channel_3, "");
        Screens.tap(names, R.id.right);
        assertTrue(toast(names, R.string.channel_name_not_empty));
        Screens.type(names, R.id.edt_channel_3, "Garage");
        Screens.tap(names, R.id.right);
        assertTrue(Screens.waitFor(names::isFinishing));
        Screens.savePng(names, "target/family-channels-names.png");
        org.json.JSONObject held = new org.json.JSONObject(FamiliesApi.channelNames(cloud, gid));
        assertEquals("Gate", held.getString("Channel1"));
        assertEquals("Garage", held.getString("Channel3"));
        assertEquals("Villa front", FamiliesApi.device(cloud, gid).get("name"));
        assertEquals("Porch cam", FamiliesApi.device(cloud, "GLKC001212").get("name"));
        // back on other settings, the new name shows
        Activity again = Screens.open(other.getIntent());
        assertTrue(Screens.visibleTexts(again).contains("Villa front"));

        // SD settings and sharing open for this device
        Activity sd = Screens.tapOpen(config, R.id.lLayoutRecordingSet, com.jaldezo.elneno.activity.playback.SDCardPBSetActivity.class);
        assertEquals(gid, sd.getIntent().getStringExtra("DEVICE_GID"));
        Activity share = Screens.tapOpen(config, R.id.lLayoutShare, com.jaldezo.elneno.activity.tenant.settings.ShareDeviceActivity.class);
        assertEquals(gid, share.getIntent().getStringExtra("DEVICE_GID"));
        // its list of shares comes in (the spinner goes)
        assertTrue(Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));

        // delete the own doorbell, unplugged (the SDK reports it offline): the cloud forgets it
        // and the phone deletes it once (one reload of the lists)
        java.util.concurrent.atomic.AtomicInteger reloads = reloads(config);
        DeviceStandIn.get(gid).online = false;
        glnk.service.GlnkService.getInstance().addGid(gid);
        assertTrue(Screens.waitFor(() -> app.config.DeviceAbilityManager.getInstance().getCachedState(gid) == 0));
        Screens.tap(config, R.id.tvDeleteDevice);
        confirm();
        assertTrue(Screens.waitFor(() -> !cloud.deviceGids("13900001211").contains(gid)));
        assertTrue(Screens.waitFor(config::isFinishing));
        // 20 s on, second by second: past the 15 s wait for the device and what a delete runs 2 s later
        for (int i = 0; i < 20; i++) org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, reloads.get());
    }

    /** Removing a four-channel doorbell another account shared: the share goes, and the phone deletes it once. */
    @Test
    public void channelDeviceShareRemoved() throws Exception {
        String phone = "13900001221", gid = "GLKG001221";
        cloud.addAccount(phone, "pw" + phone);
        cloud.addAccount("13900001222", "pw13900001222");
        cloud.addDevice("13900001222", gid, "dev0", "Shared gate");
        stub.cloud.SettingsApi.share(cloud, gid, phone);
        DeviceStandIn.add(gid, "dev0").ability.put("Channels", 4);
        Activity main = Screens.main(cloud, phone);
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.btn_setting) != null
                && Screens.visibleTexts(main).contains(main.getString(R.string.online))));
        assertTrue(Screens.waitFor(() -> app.config.DeviceAbilityManager.getInstance().hasFourChannels(gid)));
        MainScreenTest.tapIn(MainScreenTest.card(main, "Shared gate"), R.id.btn_setting);
        Activity config = Screens.open(Screens.started(main, ChannelsConfigActivity.class));
        java.util.concurrent.atomic.AtomicInteger reloads = reloads(config);
        Screens.tap(config, R.id.lLayoutShare);
        confirm();
        assertTrue(Screens.waitFor(() -> !cloud.deviceGids(phone).contains(gid)));
        assertTrue(cloud.deviceGids("13900001222").contains(gid));
        assertTrue(Screens.waitFor(config::isFinishing));
        // 20 s on, second by second: past the 15 s wait for the device and what a delete runs 2 s later
        for (int i = 0; i < 20; i++) org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, reloads.get());
    }

    /**
     * Counts the update_data broadcasts about a device (each one reloads the screens' lists); any
     * device, as a screen left open rewrites the shared intent's gid to its own.
     */
    private static java.util.concurrent.atomic.AtomicInteger reloads(Activity screen) {
        java.util.concurrent.atomic.AtomicInteger count = new java.util.concurrent.atomic.AtomicInteger();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(screen).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                if (intent.hasExtra("DEVICE_GID")) {
                    count.incrementAndGet();
                }
            }
        }, new android.content.IntentFilter("com.jaldezo.elneno.update_data"));
        return count;
    }
}
