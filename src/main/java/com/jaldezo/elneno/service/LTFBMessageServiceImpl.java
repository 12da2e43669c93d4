/*
 * Receives push payloads through onLTFcmMessageReceived and routes them by the shape of the
 * message_content string. A braced two-part text leads to announcements, repeat-login tips and
 * device-list reminders. A pipe list of more than four fields goes to rsbCalling, and any other
 * string is decoded from Base64 JSON for rsbCalling2. Both alarm paths run on a new thread that
 * waits for a login, then either broadcast the alarm locally to the screen already showing that
 * device or wake the screen, launch a call or message screen and ring. Playing state, credentials
 * and scene mode come from AccountStore, and the alarm record table keeps rsbCalling2 from
 * handling the same alarm twice.
 */
package com.jaldezo.elneno.service;

import app.util.DeviceTypeUtil;
import app.util.IntentKeys;
import app.util.LogUtils;
import app.util.NotificationHelper;
import app.util.Rc4Codec;
import app.util.SettingsUtils;
import app.util.SoundUtils;
import app.config.AccountStore;
import app.config.AppConfig;
import broadcast.LocalBroadcastHelper;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.app.NotificationCompat;

import com.jaldezo.elneno.activity.AnnouncementActivity;
import com.jaldezo.elneno.activity.InMsgTipsActivity;
import com.jaldezo.elneno.activity.PopupActivity;
import com.jaldezo.elneno.activity.PropertyCallActivity;
import com.jaldezo.elneno.activity.RsbCallActivity2;
import com.jaldezo.elneno.bean.AdminDeviceBean;
import com.jaldezo.elneno.greendao.AdminDeviceBeanDao;
import com.jaldezo.elneno.greendao.GDBeanAlarmRecordDao;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanAlarmRecord;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.ltfbapush.main.fcm.LTFBMessageService;
import com.mobile.auth.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of LTFBMessageService whose only override is onLTFcmMessageReceived; every other method
 * is a helper reached from it directly or from its worker threads.
 */
public class LTFBMessageServiceImpl extends LTFBMessageService {

    private static final String TAG = "LTFBMessageServiceImpl";

    /**
     * Handles the pipe-delimited alarm form. channelId packs the virtual channel number in its
     * upper bits and the channel in its low 8 bits. Returns quietly when the signed-in user has no
     * device row for that gid and virtual channel; failures after the lookup are printed and
     * dropped.
     */
    private void rsbCalling(Context context, String gid, String channelId, String alarmType, String timestamp) {
        // Example: channelId "1027" gives virno 1027 >> 8 = 4 and channel 1027 & 0xFF = 3.
        // Long.valueOf runs before the try below, so a NumberFormatException from it is not caught
        // in this method.
        Long channelIdValue = Long.valueOf(channelId);
        String virno = String.valueOf(channelIdValue >> 8);
        String channel = String.valueOf(channelIdValue & 0xFF);

        // The playing info is read as gid, virtual channel and channel at indexes 0, 1 and 2, so
        // the list must hold at least three entries.
        ArrayList<String> current_playing_device = AccountStore.getPlayingInfo(context);
        String current_playing_gid = current_playing_device.get(0);
        String current_playing_virno = current_playing_device.get(1);
        String current_playing_channel = current_playing_device.get(2);

        // Index 0 of the credentials serves as the user id, both in this query and in the launch
        // extras further down.
        ArrayList<String> mQueryUserInfo = AccountStore.getUserCredentials(context.getApplicationContext());
        GDBeanDeviceInfoDao device_dao = GreenDaoHelper.Instance().getDeviceInfoDao();
        List<GDBeanDeviceInfo> mDeviceInfoList = device_dao.queryBuilder().where(
                GDBeanDeviceInfoDao.Properties.Userid.eq(mQueryUserInfo.get(0)),
                GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virno)).list();
        // No matching device row for this user means no broadcast, wake-up, launch or sound.
        if (mDeviceInfoList.isEmpty()) {
            return;
        }

        try {
            int alarm_type = Integer.valueOf(alarmType);
            JSONObject param = new JSONObject();
            param.put("alarm_type", alarm_type);
            param.put("channel", channel);
            param.put("timestamp", timestamp);
            param.put("virtual_no", virno);
            // The reportAlarm JSON is built once and handed on as a string to whichever receives
            // the alarm: the local broadcast or the launched activity.
            JSONObject result = new JSONObject();
            result.put("id", 101112);
            result.put("name", "reportAlarm");
            result.put("mode", "set");
            result.put("param", param);

            LogUtils.debug(TAG, "startAlarm current_playing_gid = " + current_playing_gid
                    + "\ncurrent_playing_virno = " + current_playing_virno);

            // Alarm for the device already being viewed: only a local broadcast goes out, carrying
            // the parsed type, the first matching row and the JSON, so nothing is woken, launched
            // or rung.
            if (current_playing_gid.equals(gid) && current_playing_virno.equals(virno)) {
                Intent intent = new Intent();
                intent.setAction("com.jaldezo.elneno.newAlarmMessage");
                intent.putExtra("alarmType", Integer.valueOf(alarmType));
                intent.putExtra("deviceInfo", mDeviceInfoList.get(0));
                intent.putExtra("PUSH_RSB_CALL_RESULT", result.toString());
                LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
            } else {
                // Any other device: a newChannelAlarmMessage broadcast with no extras goes out
                // first, then the screen is woken and a screen launched.
                Intent intent = new Intent();
                intent.setAction("com.jaldezo.elneno.newChannelAlarmMessage");
                LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);

                /* wake up screen */
                wakeUpAndUnlock(context);

                // On Android 9 and later the launch goes through a PendingIntent and a
                // notification on channel "15692184", made after createCallChannel; earlier
                // versions only start the activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    NotificationHelper notificationHelper = new NotificationHelper(context);
                    notificationHelper.createCallChannel();
                    Intent callIntent = new Intent();
                    // For types other than 2, 8, 21, 36 and 40 no class is set, so callIntent has no
                    // explicit target component.
                    if (alarm_type == 36 || alarm_type == 2 || alarm_type == 8 || alarm_type == 21) {
                        callIntent.setClass(context, RsbCallActivity2.class);
                        callIntent.putExtra("PUSH_RSB_CALL", true);
                        callIntent.putExtra("PUSH_RSB_CALL_RESULT", result.toString());
                    }
                    if (alarm_type == 40) {
                        callIntent.setClass(context, InMsgTipsActivity.class);
                        callIntent.putExtra("INCOMING_MSG_TIPS", true);
                        callIntent.putExtra("INCOMING_MSG_TIPS_RESULT", result.toString());
                    }
                    callIntent.putExtra("DEVICE_GID", gid);
                    callIntent.putExtra("DEVICEINFO_VIR_NO", String.valueOf(virno));
                    callIntent.putExtra("USERINFO_USERID", mQueryUserInfo.get(0));
                    callIntent.putExtra("FROM", "FCM");
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Request code 1 with FLAG_IMMUTABLE; pi.send() opens the screen now, and the
                    // same pi becomes the notification's content intent for a later tap.
                    PendingIntent pi = PendingIntent.getActivity(context, 1, callIntent, PendingIntent.FLAG_IMMUTABLE);
                    try {
                        pi.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                    Notification notification = new NotificationCompat.Builder(context, "15692184")
                            .setSmallIcon(com.jaldezo.elneno.glook.R.drawable.notification_small_icon)
                            .setContentTitle(context.getString(R.string.app_name))
                            .setContentText("ElneNo Alarm Message.")
                            .setPriority(1)
                            .setCategory("call")
                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                            .setAutoCancel(true)
                            .setContentIntent(pi)
                            .build();
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // A fixed id of 65794 means a newer alarm notification replaces the previous
                    // one instead of adding another.
                    notificationManager.notify(65794, notification);
                    // The activity is started directly here as well, after pi.send() above.
                    context.startActivity(callIntent);
                } else {
                    // Before Android 9, type 32 also opens RsbCallActivity2 along with 36, 2, 8
                    // and 21, and type 40 opens InMsgTipsActivity.
                    Intent callIntent = new Intent();
                    if (alarm_type == 36
                            || alarm_type == 32
                            || alarm_type == 2
                            || alarm_type == 8
                            || alarm_type == 21) {
                        callIntent.setClass(context, RsbCallActivity2.class);
                        callIntent.putExtra("PUSH_RSB_CALL", true);
                        callIntent.putExtra("PUSH_RSB_CALL_RESULT", result.toString());
                    }
                    if (alarm_type == 40) {
                        callIntent.setClass(context, InMsgTipsActivity.class);
                        callIntent.putExtra("INCOMING_MSG_TIPS", true);
                        callIntent.putExtra("INCOMING_MSG_TIPS_RESULT", result.toString());
                    }
                    callIntent.putExtra("DEVICE_GID", gid);
                    callIntent.putExtra("DEVICEINFO_VIR_NO", String.valueOf(virno));
                    callIntent.putExtra("USERINFO_USERID", mQueryUserInfo.get(0));
                    callIntent.putExtra("FROM", "FCM");
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(callIntent);
                }

                // Sound plays only when RsbCallActivity2.visibleOnScreen is false: type 2 plays
                // MOTION, type 36 plays CALL, and every other type stays silent here.
                if (!RsbCallActivity2.visibleOnScreen) {
                    if (alarm_type == 2) {
                        RingtonePlayer.getInstance().playSound("MOTION");
                    }
                    if (alarm_type == 36) {
                        RingtonePlayer.getInstance().playSound("CALL");
                    }
                }
            }
        } catch (Exception e) {
            // Any exception after the device lookup, such as a non-numeric alarmType in
            // Integer.valueOf or a failed launch, is printed and the alarm is dropped.
            e.printStackTrace();
        }
    }

    /**
     * Handles the Base64 JSON form and returns true only when a call or message screen was
     * launched. It returns false when the alarm is a repeat, is muted by scene mode, has no
     * matching device, went to the screen already showing that device, or failed. virno arrives as
     * "-1" for device types 2, 5 and 8.
     */
    private boolean rsbCalling2(Context context, String gid, String channel, String virno, String alarmType, String timestamp, String sJsonMessage) {
        // TYPE and vir_channel_per_device hold the same getDeviceType result; TYPE selects the 8
        // and 12 cases, and the other selects the channel layout.
        int TYPE = DeviceTypeUtil.getDeviceType(gid);

        /* alarm message record filter */
        AbstractDao alarm_record_dao = GreenDaoHelper.Instance().getAlarmRecordFilter();
        // A stored row with the same gid, virtual channel, timestamp and alarm type means this
        // push was already handled, so it is logged and dropped.
        List<GDBeanAlarmRecord> alarm_record = alarm_record_dao.queryBuilder()
                .where(GDBeanAlarmRecordDao.Properties.Gid.eq(gid),
                        GDBeanAlarmRecordDao.Properties.Vir_chn_no.eq(virno),
                        GDBeanAlarmRecordDao.Properties.Time_stamp.eq(timestamp),
                        GDBeanAlarmRecordDao.Properties.Alarm_type.eq(alarmType))
                .list();
        if (alarm_record != null && alarm_record.size() != 0) {
            LogUtils.warn(TAG, "AlarmRecordFilter hasbeen received : " + gid + ":" + virno + ":" + timestamp);
            return false;
        }

        // The record is written before any later check, so an alarm that is then muted or has no
        // device row is still remembered, and a repeat of it stops at the filter above.
        GDBeanAlarmRecord record = new GDBeanAlarmRecord();
        record.setGid(gid);
        record.setVir_chn_no(virno);
        record.setTime_stamp(timestamp);
        record.setAlarm_type(alarmType);
        alarm_record_dao.insertOrReplaceInTx(record);

        // For device type 8, each new alarm raises a per-gid counter stored under
        // "spNewAlarmMessageNum" + gid and tells listeners to refresh, even when scene mode mutes
        // the alarm below. Example: a counter of 3 becomes 4.
        if (8 == TYPE) {
            Intent new_alarm_message_record_intent = new Intent();
            new_alarm_message_record_intent.setAction("com.jaldezo.elneno.newAlarmMessageRecord");
            new_alarm_message_record_intent.putExtra("DEVICE_GID", gid);
            new_alarm_message_record_intent.putExtra("DEVICEINFO_VIR_NO", virno);
            LocalBroadcastHelper.getInstance(this).sendBroadcast(new_alarm_message_record_intent);
            int new_alarm_message_num = SettingsUtils.getIntSetting("spNewAlarmMessageNum" + gid);
            new_alarm_message_num++;
            SettingsUtils.putIntSetting("spNewAlarmMessageNum" + gid, new_alarm_message_num);
        }

        // Scene mode 4357 lets only type "36" through; every other type ends here after being
        // recorded.
        if (AccountStore.getSceneMode(context) == 4357 && !"36".equals(alarmType)) {
            return false;
        }

        // Same index layout as in rsbCalling: 0 is the gid, 1 the virtual channel and 2 the
        // channel.
        ArrayList<String> current_playing_device = AccountStore.getPlayingInfo(context);
        ArrayList<String> mQueryUserInfo = AccountStore.getUserCredentials(context.getApplicationContext());
        int vir_channel_per_device = DeviceTypeUtil.getDeviceType(gid);
        GDBeanDeviceInfo deviceInfo = null;
        // Type 12 devices are looked up in the admin device table and open PropertyCallActivity
        // whatever the alarm type; this branch returns before the shared code below.
        if (12 == TYPE) {
            AdminDeviceBeanDao adb_dao = GreenDaoHelper.Instance().getAdminDeviceBeanDao();
            List<AdminDeviceBean> admin_device_info_list = adb_dao.queryBuilder().where(
                    AdminDeviceBeanDao.Properties.Gid.eq(gid)).list();
            if (admin_device_info_list.isEmpty()) {
                LogUtils.debug(TAG, "rsbCalling2 gid 管理员设备不存在 = " + gid);
                return false;
            }

            // The virtual channel must also exist in the device table, matched on virno alone
            // rather than on user or gid; the row itself is not used further.
            GDBeanDeviceInfoDao gddi_dao = GreenDaoHelper.Instance().getDeviceInfoDao();
            List<GDBeanDeviceInfo> device_info_list = gddi_dao.queryBuilder().where(
                    GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virno)).list();
            if (device_info_list.isEmpty()) {
                LogUtils.debug(TAG, "rsbCalling2 virtualNo 设备列表不存在此虚拟通道号 = " + virno);
                return false;
            }

            AdminDeviceBean admin_device_bean = admin_device_info_list.get(0);
            // The text reads "<type label>, <device name>, <time>"; the label is left out for
            // types other than 2, 36, 32, 8 and 21.
            StringBuilder content = new StringBuilder();
            if ("2".equalsIgnoreCase(alarmType)) {
                content.append(getString(com.jaldezo.elneno.glook.R.string.channel_name_for_detection));
                content.append(", ");
            }
            if ("36".equalsIgnoreCase(alarmType)) {
                content.append(getString(com.jaldezo.elneno.glook.R.string.channel_name_for_call));
                content.append(", ");
            }
            if ("32".equalsIgnoreCase(alarmType)) {
                content.append(getString(com.jaldezo.elneno.glook.R.string.someone_passing));
                content.append(", ");
            }
            if ("8".equalsIgnoreCase(alarmType)) {
                content.append(getString(com.jaldezo.elneno.glook.R.string.pir_alarm));
                content.append(", ");
            }
            if ("21".equalsIgnoreCase(alarmType)) {
                content.append(getString(com.jaldezo.elneno.glook.R.string.low_power_alarm));
                content.append(", ");
            }
            content.append(admin_device_bean.getDevname());
            content.append(", ");
            // Example: "12345678901234" becomes "1234/56/78 90:12:34". A shorter or empty
            // timestamp leaves the text ending in ", ".
            if (!TextUtils.isEmpty(timestamp) && timestamp.length() >= 14) {
                content.append(timestamp.substring(0, 4));
                content.append("/");
                content.append(timestamp.substring(4, 6));
                content.append("/");
                content.append(timestamp.substring(6, 8));
                content.append(" ");
                content.append(timestamp.substring(8, 10));
                content.append(":");
                content.append(timestamp.substring(10, 12));
                content.append(":");
                content.append(timestamp.substring(12, 14));
            }

            try {
                // Background: launch through a PendingIntent, post the notification with the built
                // text and use playSoundBackground. Foreground: start the activity directly and
                // use playSound. An exception in either returns false.
                if (isAppInBackground(context)) {
                    NotificationHelper notificationHelper = new NotificationHelper(context);
                    notificationHelper.createCallChannel();
                    Intent callIntent = new Intent();
                    callIntent.setClass(context, PropertyCallActivity.class);
                    callIntent.putExtra(IntentKeys.ADMIN_DEVICE_BEAN, admin_device_bean);
                    callIntent.putExtra(IntentKeys.VIR_CHN_NO, virno);
                    callIntent.putExtra("FROM", "FCM");
                    // The action is the bean's toString(). PendingIntent matching compares the
                    // action but not the extras, so a different admin device gets its own
                    // PendingIntent under request code 1.
                    callIntent.setAction(admin_device_bean.toString());
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent pi = PendingIntent.getActivity(context, 1, callIntent, PendingIntent.FLAG_IMMUTABLE);
                    try {
                        pi.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                    Notification notification = new NotificationCompat.Builder(context, "15692184")
                            .setSmallIcon(com.jaldezo.elneno.glook.R.drawable.notification_small_icon)
                            .setContentTitle(context.getString(R.string.app_name))
                            .setContentText(content.toString())
                            .setPriority(1)
                            .setCategory("call")
                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                            .setAutoCancel(true)
                            .setContentIntent(pi)
                            .build();
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(65794, notification);
                    context.startActivity(callIntent);

                    LogUtils.debug(TAG, "rsbCalling2 !RsbCallActivity2.visibleOnScreen = " + !RsbCallActivity2.visibleOnScreen);
                    // Every alarm type rings CALL in this branch, but only while RsbCallActivity2
                    // is not on screen.
                    if (!RsbCallActivity2.visibleOnScreen) {
                        /* play ring tone */
                        RingtonePlayer.getInstance().playSoundBackground("CALL");
                    }
                } else {
                    Intent callIntent = new Intent();
                    callIntent.setClass(context, PropertyCallActivity.class);
                    callIntent.putExtra(IntentKeys.ADMIN_DEVICE_BEAN, admin_device_bean);
                    callIntent.putExtra(IntentKeys.VIR_CHN_NO, virno);
                    callIntent.putExtra("FROM", "FCM");
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(callIntent);

                    if (!RsbCallActivity2.visibleOnScreen) {
                        /* play ring tone */
                        RingtonePlayer.getInstance().playSound("CALL");
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                return false;
            }
            return true;
        }

        // Device types 2, 5 and 8 are matched by gid only, since their virno arrives as "-1".
        // Other types also need the virtual channel and, for the playing check, the channel.
        if (2 == vir_channel_per_device
                || 5 == vir_channel_per_device
                || 8 == vir_channel_per_device) {
            String current_playing_gid = current_playing_device.get(0);
            GDBeanDeviceInfoDao gddi_dao = GreenDaoHelper.Instance().getDeviceInfoDao();
            List<GDBeanDeviceInfo> device_info_list = gddi_dao.queryBuilder().where(
                    GDBeanDeviceInfoDao.Properties.Userid.eq(mQueryUserInfo.get(0)),
                    GDBeanDeviceInfoDao.Properties.Gid.eq(gid)).list();
            if (device_info_list.isEmpty()) {
                return false;
            }

            deviceInfo = device_info_list.get(0);
            LogUtils.debug(TAG, "startAlarm current_playing_gid = " + current_playing_gid + "\ngid = " + gid);
            // Same gid as the device being viewed: only the newAlarmMessage broadcast goes out and
            // the method returns false, with no wake-up, launch or sound.
            if (current_playing_gid.equals(gid)) {
                /* 当前播放的设备 */
                Intent intent = new Intent();
                intent.setAction("com.jaldezo.elneno.newAlarmMessage");
                intent.putExtra("alarmType", Integer.valueOf(alarmType));
                intent.putExtra("deviceInfo", deviceInfo);

                try {
                    // alarmType and channel are parsed as integers for the JSON; this try catches
                    // JSONException only.
                    int alarm_type = Integer.valueOf(alarmType);
                    JSONObject param = new JSONObject();
                    param.put("alarm_type", alarm_type);
                    param.put("channel", Integer.valueOf(channel));
                    param.put("timestamp", timestamp);
                    // virtual_no is sent as "-1" here, unlike the launch path further down, which
                    // sends the row's stored virtual channel.
                    param.put("virtual_no", "-1");
                    JSONObject result = new JSONObject();
                    result.put("id", 101112);
                    result.put("name", "reportAlarm");
                    result.put("mode", "set");
                    result.put("param", param);
                    intent.putExtra("PUSH_RSB_CALL_RESULT", result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
                return false;
            } else {
                /* 其他虚拟通道 */
                Intent intent = new Intent();
                // Another device is alarming: listeners get a newChannelAlarmMessage with no
                // extras, and execution falls through to wake the screen and launch.
                intent.setAction("com.jaldezo.elneno.newChannelAlarmMessage");
                LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
            }
        } else {
            // For the remaining device types, the row must match the user, gid and virno.
            String current_playing_gid = current_playing_device.get(0);
            String current_playing_virno = current_playing_device.get(1);
            String current_playing_channel = current_playing_device.get(2);
            GDBeanDeviceInfoDao gddi_dao = GreenDaoHelper.Instance().getDeviceInfoDao();
            List<GDBeanDeviceInfo> device_info_list = gddi_dao.queryBuilder().where(
                    GDBeanDeviceInfoDao.Properties.Userid.eq(mQueryUserInfo.get(0)),
                    GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                    GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virno)).list();
            if (device_info_list.isEmpty()) {
                return false;
            }

            deviceInfo = device_info_list.get(0);
            LogUtils.debug(TAG, "startAlarm current_playing_gid = " + current_playing_gid + "\ncurrent_playing_virno = " + current_playing_virno);
            // The alarm counts as the device being viewed only when gid, virtual channel and
            // channel all equal the playing info.
            if (current_playing_gid.equals(gid) && current_playing_virno.equals(virno)
                    && current_playing_channel.equals(channel)) {
                /* 当前播放的设备 */
                Intent intent = new Intent();
                intent.setAction("com.jaldezo.elneno.newAlarmMessage");
                intent.putExtra("alarmType", Integer.valueOf(alarmType));
                intent.putExtra("deviceInfo", deviceInfo);

                try {
                    int alarm_type = Integer.valueOf(alarmType);
                    JSONObject param = new JSONObject();
                    param.put("alarm_type", alarm_type);
                    param.put("channel", Integer.valueOf(channel));
                    param.put("timestamp", timestamp);
                    param.put("virtual_no", "-1");
                    JSONObject result = new JSONObject();
                    result.put("id", 101112);
                    result.put("name", "reportAlarm");
                    result.put("mode", "set");
                    result.put("param", param);
                    intent.putExtra("PUSH_RSB_CALL_RESULT", result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
                return false;
            } else {
                /* 其他虚拟通道 */
                Intent intent = new Intent();
                intent.setAction("com.jaldezo.elneno.newChannelAlarmMessage");
                LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
            }
        }

        // Reached only after one of the two branches above has stored a device row.
        if (null == deviceInfo) return false;
        /* wake up screen */
        wakeUpAndUnlock(context);

        // Built the same way as in the type 12 branch, except that the device part comes from the
        // device row.
        final StringBuilder content = new StringBuilder();
        if ("2".equalsIgnoreCase(alarmType)) {
            content.append(getString(com.jaldezo.elneno.glook.R.string.channel_name_for_detection));
            content.append(", ");
        }
        if ("36".equalsIgnoreCase(alarmType)) {
            content.append(getString(com.jaldezo.elneno.glook.R.string.channel_name_for_call));
            content.append(", ");
        }
        if ("32".equalsIgnoreCase(alarmType)) {
            content.append(getString(com.jaldezo.elneno.glook.R.string.someone_passing));
            content.append(", ");
        }
        if ("8".equalsIgnoreCase(alarmType)) {
            content.append(getString(com.jaldezo.elneno.glook.R.string.pir_alarm));
            content.append(", ");
        }
        if ("21".equalsIgnoreCase(alarmType)) {
            content.append(getString(com.jaldezo.elneno.glook.R.string.low_power_alarm));
            content.append(", ");
        }
        // Rows with gid_type "1" name the building and unit: building "B" with unit label "2"
        // gives "B(2), ". Other rows use the device name.
        if ("1".equals(deviceInfo.getGid_type())) {
            content.append(deviceInfo.getBuliding_name());
            content.append("(");
            content.append(deviceInfo.getUnit_label());
            content.append("), ");
        } else {
            content.append(deviceInfo.getDevname());
            content.append(", ");
        }
        LogUtils.debug(TAG, "startAlarm deviceInfo.getDevname() = " + deviceInfo.getDevname());
        if (!TextUtils.isEmpty(timestamp) && timestamp.length() >= 14) {/* yyyyMMddHHmmss */
            content.append(timestamp.substring(0, 4));
            content.append("/");
            content.append(timestamp.substring(4, 6));
            content.append("/");
            content.append(timestamp.substring(6, 8));
            content.append(" ");
            content.append(timestamp.substring(8, 10));
            content.append(":");
            content.append(timestamp.substring(10, 12));
            content.append(":");
            content.append(timestamp.substring(12, 14));
        }

        // A non-numeric alarmType, channel or stored virtual channel throws inside this try and
        // makes the method return false.
        try {
            int alarm_type = Integer.valueOf(alarmType);
            JSONObject param = new JSONObject();
            param.put("alarm_type", Integer.valueOf(alarmType));
            param.put("channel", Integer.valueOf(channel));
            param.put("timestamp", timestamp);
            // virtual_no carries the stored row's virtual channel as a number, not the "-1" used
            // in the playing-device broadcasts.
            param.put("virtual_no", Integer.valueOf(deviceInfo.getVir_chn_no()));
            JSONObject result = new JSONObject();
            result.put("id", 101112);
            result.put("name", "reportAlarm");
            result.put("mode", "set");
            result.put("param", param);

            // Background launches go through a notification and PendingIntent and use
            // playSoundBackground. Foreground launches start the activity with needSound and use
            // playSound.
            if (isAppInBackground(context)) {
                NotificationHelper notificationHelper = new NotificationHelper(context);
                notificationHelper.createCallChannel();
                Intent callIntent = new Intent();
                // Types 36, 2, 32, 21 and 8 open the call screen and type 40 opens the message
                // tips screen. Any other type leaves callIntent with no explicit target component.
                if (alarm_type == 36
                        || alarm_type == 2
                        || 32 == alarm_type
                        || alarm_type == 21
                        || 8 == alarm_type) {
                    callIntent.setClass(context, RsbCallActivity2.class);
                    callIntent.putExtra("PUSH_RSB_CALL", true);
                    callIntent.putExtra("PUSH_RSB_CALL_RESULT", result.toString());
                }
                if (alarm_type == 40) {
                    callIntent.setClass(context, InMsgTipsActivity.class);
                    callIntent.putExtra("INCOMING_MSG_TIPS", true);
                    callIntent.putExtra("INCOMING_MSG_TIPS_RESULT", result.toString());
                }
                callIntent.putExtra("DEVICE_GID", gid);
                callIntent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                callIntent.putExtra("USERINFO_USERID", mQueryUserInfo.get(0));
                callIntent.putExtra("PUSH_JSON_PARAM", sJsonMessage);
                callIntent.putExtra("FROM", "FCM");
                // The whole reportAlarm JSON is the action, so each distinct alarm gets its own
                // PendingIntent; matching compares the action but ignores extras.
                callIntent.setAction(result.toString());
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // pi.send() opens the screen at once, and the same pi is attached to the
                // notification for a later tap.
                PendingIntent pi = PendingIntent.getActivity(context, 1, callIntent, PendingIntent.FLAG_IMMUTABLE);
                try {
                    pi.send();
                } catch (PendingIntent.CanceledException e2) {
                    e2.printStackTrace();
                }
                Notification notification = new NotificationCompat.Builder(context, "15692184")
                        .setSmallIcon(com.jaldezo.elneno.glook.R.drawable.notification_small_icon)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(content.toString())
                        .setPriority(1)
                        .setCategory("call")
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setAutoCancel(true)
                        .setContentIntent(pi)
                        .build();
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Id 65794 is shared with rsbCalling, so each new alarm notification from either
                // path replaces the last one.
                notificationManager.notify(65794, notification);
                context.startActivity(callIntent);

                LogUtils.debug(TAG, "rsbCalling2 !RsbCallActivity2.visibleOnScreen = " + !RsbCallActivity2.visibleOnScreen);
                // With RsbCallActivity2 not on screen, types 2, 32, 8 and 21 ring MOTION and type
                // 36 rings CALL; type 40 and others stay silent.
                if (!RsbCallActivity2.visibleOnScreen) {
                    LogUtils.debug(TAG, "rsbCalling2 alarm_type = " + alarm_type);
                    if (alarm_type == 2
                            || 32 == alarm_type
                            || 8 == alarm_type
                            || 21 == alarm_type) {
                        /* play ring tone */
                        RingtonePlayer.getInstance().playSoundBackground("MOTION");
                    }
                    if (alarm_type == 36) {
                        /* play ring tone */
                        RingtonePlayer.getInstance().playSoundBackground("CALL");
                    }
                }
            } else {
                Intent callIntent = new Intent();
                if (alarm_type == 36
                        || alarm_type == 2
                        || 32 == alarm_type
                        || alarm_type == 21
                        || 8 == alarm_type) {
                    callIntent.setClass(context, RsbCallActivity2.class);
                    callIntent.putExtra("PUSH_RSB_CALL", true);
                    callIntent.putExtra("PUSH_RSB_CALL_RESULT", result.toString());
                }
                if (alarm_type == 40) {
                    callIntent.setClass(context, InMsgTipsActivity.class);
                    callIntent.putExtra("INCOMING_MSG_TIPS", true);
                    callIntent.putExtra("INCOMING_MSG_TIPS_RESULT", result.toString());
                }
                callIntent.putExtra("DEVICE_GID", gid);
                callIntent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                callIntent.putExtra("USERINFO_USERID", mQueryUserInfo.get(0));
                callIntent.putExtra("PUSH_JSON_PARAM", sJsonMessage);
                callIntent.putExtra("FROM", "FCM");
                // needSound is set only on this foreground path; the background path leaves it
                // unset.
                callIntent.putExtra("needSound", true);
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(callIntent);

                if (!RsbCallActivity2.visibleOnScreen) {
                    if (alarm_type == 2
                            || 32 == alarm_type
                            || 8 == alarm_type
                            || 21 == alarm_type) {
                        /* play ring tone */
                        RingtonePlayer.getInstance().playSound("MOTION");
                    }
                    if (alarm_type == 36) {
                        /* play ring tone */
                        RingtonePlayer.getInstance().playSound("CALL");
                    }
                }
            }
        } catch (Exception e) {
            // A failure while building the JSON or launching is printed and reported as false.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Dismisses the keyguard and turns the screen on so the launched screen can be seen. Both
     * alarm paths call it only for alarms not aimed at the device already being viewed.
     */
    private void wakeUpAndUnlock(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A new KeyguardLock is made on each call, and disableKeyguard sits in its own try, so a
        // failure to unlock still lets the screen wake below.
        KeyguardManager.KeyguardLock keyguardLock = km.newKeyguardLock("unLock");
        /* unlock */
        try {
            keyguardLock.disableKeyguard();
        } catch (Exception e) {
            e.printStackTrace();
        }
        /* wake up screen */
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and
        // SCREEN_DIM_WAKE_LOCK keeps it on dimmed. The timed acquire below releases the lock by
        // itself, since nothing here releases it.
        PowerManager.WakeLock mWakelock = pm.newWakeLock(
                PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
        /* light screen 20 seconds */
        mWakelock.acquire(1000 * 20);
    }

    /**
     * Starts at true and becomes false only when a process with IMPORTANCE_FOREGROUND lists this
     * app's package, so an empty process list counts as background.
     */
    public boolean isAppInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }
        return isInBackground;
    }

    /**
     * Entry point for each push. The braced two-part check comes first, then more than four pipe
     * fields; every other string, two-field text without braces included, is tried as Base64 JSON.
     */
    @Override
    protected void onLTFcmMessageReceived(Context context, Map<String, String> ext) {
        // Only the "message_content" value of ext is read; a null or empty value ends handling at
        // once.
        String message_content = ext.get("message_content");
        LogUtils.debug(TAG, "onLTFcmMessageReceived message = " + message_content);
        if (TextUtils.isEmpty(message_content)) return;

        String[] messageContentArrays = message_content.split("\\|");
        // Example: "{text|6-42}" splits into "{text" and "6-42}", so it has two parts and the
        // braces, and is handled here.
        if (messageContentArrays.length == 2 && message_content.startsWith("{") && message_content.endsWith("}")) {
            // The ring142 sound plays for every message of this form unless the device is in
            // silent mode. It plays before the id is checked, so ids that match no case below
            // still ring.
            boolean silentMode = SoundUtils.isSilentMode(context);
            LogUtils.debug(TAG, "onLTFcmMessageReceived silentMode = " + silentMode);
            if (!silentMode) {
                Uri notification = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.ring142);
                Ringtone ringtone = RingtoneManager.getRingtone(context, notification);
                ringtone.play();
            }

            // The braces are stripped before splitting again: "{text|6-42}" gives alarmMessage
            // "text" and alarmMessageId "6-42".
            messageContentArrays = message_content.substring(1, message_content.length() - 1).split("\\|");
            String alarmMessage = messageContentArrays[0];
            String alarmMessageId = messageContentArrays[1];
            // Dashed ids read as "<kind>-<id>"; only kind "6" with exactly two parts is handled,
            // and any other dashed id does nothing more.
            if (alarmMessageId.contains("-")) {
                String[] alertArrays = alarmMessageId.split("-");
                if (alertArrays.length == 2 && "6".equals(alertArrays[0])) {
                    // On Android 10 and later, a background app posts a notification that opens
                    // AnnouncementActivity. In the foreground, or on older versions, PopupActivity
                    // starts directly with the text and the id.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (isAppInBackground(context)) {
                            // Empty text ends the background announcement; the PopupActivity paths
                            // do not check it.
                            if (TextUtils.isEmpty(alarmMessage)) return;
                            /* 通知栏提醒 */
                            Intent announcementIntent = new Intent();
                            announcementIntent.setClass(context, AnnouncementActivity.class);
                            announcementIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // The id after the dash is passed through Rc4Codec.encodeId, and the
                            // result fills the id query parameter of the detail address built from
                            // AppConfig.getServerUrl().
                            String sid = Rc4Codec.encodeId(alertArrays[1]);
                            String announcementMessageUrl = AppConfig.getServerUrl() + "/adminv2/show/detail?id=" + sid;
                            LogUtils.debug(TAG, "onLTAliNotification url = " + announcementMessageUrl);
                            announcementIntent.putExtra("announcementMessageUrl", announcementMessageUrl);
                            // The message text is the action, so a different message gets its own
                            // PendingIntent under request code 1, since matching ignores extras.
                            announcementIntent.setAction(alarmMessage);
                            PendingIntent pi = PendingIntent.getActivity(context, 1, announcementIntent, PendingIntent.FLAG_IMMUTABLE);
                            try {
                                pi.send();
                            } catch (PendingIntent.CanceledException e) {
                                e.printStackTrace();
                            }
                            Notification notification = new NotificationCompat.Builder(context, "15692184")
                                    .setSmallIcon(com.jaldezo.elneno.glook.R.drawable.notification_small_icon)
                                    .setContentTitle(context.getString(R.string.app_name))
                                    .setContentText(alarmMessage)
                                    .setPriority(1)
                                    .setCategory("call")
                                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                                    .setAutoCancel(true)
                                    .setContentIntent(pi)
                                    .build();
                            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            // Id 65796 differs from the alarm id 65794, so an announcement
                            // replaces only an earlier announcement, never an alarm notification.
                            notificationManager.notify(65796, notification);
                        } else {
                            /* 应用内提醒 */
                            Intent intent = new Intent(context, PopupActivity.class);
                            intent.putExtra("alarmMessage", alarmMessage);
                            intent.putExtra("alarmMessageId", alertArrays[1]);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    } else {
                        /* 应用内提醒 */
                        Intent intent = new Intent(context, PopupActivity.class);
                        intent.putExtra("alarmMessage", alarmMessage);
                        intent.putExtra("alarmMessageId", alertArrays[1]);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    return;
                }
            } else {
                // Id "1": shows a notification naming LoginActivity, broadcasts repeat_login with
                // the tip text and stores the repeat-login flag.
                if ("1".equals(alarmMessageId)) {
                    NotificationHelper notificationHelper = new NotificationHelper(context, "com.jaldezo.elneno.activity.LoginActivity");
                    notificationHelper.showNotification(context.getString(R.string.app_name),
                            context.getString(com.jaldezo.elneno.glook.R.string.repeat_login_tips));
                    Intent repeatLoginIntent = new Intent();
                    repeatLoginIntent.setAction("com.jaldezo.elneno.repeat_login");
                    repeatLoginIntent.putExtra("Notification_Data", context.getString(com.jaldezo.elneno.glook.R.string.repeat_login_tips));
                    LocalBroadcastHelper.getInstance(context).sendBroadcast(repeatLoginIntent);
                    AccountStore.setRepeatLogin(context.getApplicationContext(), true);
                    return;
                }
                // Ids "2", "3" and "7" run the same steps: a notification naming the tenant
                // MainActivity2 with the text, plus an update_device_list broadcast carrying it.
                // Other undashed ids do nothing beyond the ring above.
                if ("2".equals(alarmMessageId)) {
                    /* just remind */
                    NotificationHelper notificationHelper = new NotificationHelper(context, "com.jaldezo.elneno.activity.tenant.MainActivity2");
                    notificationHelper.showNotification(context.getString(R.string.app_name), alarmMessage);
                    Intent intent = new Intent();
                    intent.setAction("com.jaldezo.elneno.update_device_list");
                    intent.putExtra("Notification_Data", alarmMessage);
                    LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
                    return;
                }
                if ("3".equals(alarmMessageId)) {
                    /* just remind */
                    NotificationHelper notificationHelper = new NotificationHelper(context, "com.jaldezo.elneno.activity.tenant.MainActivity2");
                    notificationHelper.showNotification(context.getString(R.string.app_name), alarmMessage);
                    Intent intent = new Intent();
                    intent.setAction("com.jaldezo.elneno.update_device_list");
                    intent.putExtra("Notification_Data", alarmMessage);
                    LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
                    return;
                }
                if ("7".equals(alarmMessageId)) {
                    /* just remind */
                    NotificationHelper notificationHelper = new NotificationHelper(context, "com.jaldezo.elneno.activity.tenant.MainActivity2");
                    notificationHelper.showNotification(context.getString(R.string.app_name), alarmMessage);
                    Intent intent = new Intent();
                    intent.setAction("com.jaldezo.elneno.update_device_list");
                    intent.putExtra("Notification_Data", alarmMessage);
                    LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
                    return;
                }
            }
        } else if (messageContentArrays.length > 4) {
            // Pipe form, as in "x|G|1027|36|ts": field 0 is not read, fields 1 to 4 are gid,
            // packed channel id, alarm type and timestamp, and any further fields are ignored.
            final String gid = messageContentArrays[1];
            final String channelId = messageContentArrays[2];
            final String alarmType = messageContentArrays[3];
            final String timestamp = messageContentArrays[4];
            // Only types 36, 2, 40, 8 and 21 are handled in this form; type 32 and any other type
            // are dropped.
            if ("36".equalsIgnoreCase(alarmType)
                    || "2".equalsIgnoreCase(alarmType)
                    || "40".equalsIgnoreCase(alarmType)
                    || "8".equalsIgnoreCase(alarmType) /* pir alarm */
                    || "21".equalsIgnoreCase(alarmType) /* low power */) {
                // The work runs on a new thread, so the database queries and up to 10 seconds of
                // sleeping stay off the thread that delivered the push.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        /* wait up to 5 rounds until the user is logged in */
                        int i = 0;
                        while (i < 5) {
                            boolean logined = AccountStore.isLoggedIn(context);
                            // Waits while scene mode is 4358 or nobody is logged in; after five
                            // 2-second waits the alarm is dropped. An InterruptedException skips
                            // the i++ and so does not use up a round.
                            if (4358 == AccountStore.getSceneMode(context) || !logined) {
                                try {
                                    Thread.sleep(1000 * 2);
                                    i++;
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // rsbCalling gets the application context here, while rsbCalling2
                                // in the Base64 path gets context itself.
                                rsbCalling(context.getApplicationContext(), gid, channelId, alarmType, timestamp);
                                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                // Runs after rsbCalling returns and clears every notification of
                                // this app, including the one rsbCalling posts on Android 9 and
                                // later.
                                notificationManager.cancelAll();
                                break;
                            }
                        }
                    }
                }).start();
            }
        } else {
            // Base64 form: the decoded bytes become a String in Android's default charset, UTF-8,
            // and are parsed as a JSON object. Bad Base64, bad JSON or a missing gid, channel_no,
            // alarm_type or time key throws and is caught at the end.
            try {
                final String utf8_to_base64 = new String(Base64.decode(message_content, Base64.DEFAULT));
                LogUtils.info(TAG, "message : " + utf8_to_base64);
                JSONObject msgObject = new JSONObject(utf8_to_base64);
                final String gid = msgObject.getString("gid");
                final String channelId = msgObject.getString("channel_no");
                final String alarmType = msgObject.getString("alarm_type");
                final String timestamp = msgObject.getString("time");

                int vir_channel_per_device = DeviceTypeUtil.getDeviceType(gid);
                // Device types 2, 5 and 8 use "-1" and need no channel_vir_no key; every other
                // type must carry channel_vir_no.
                final String channel_vir_no = (2 == vir_channel_per_device
                        || 5 == vir_channel_per_device
                        || 8 == vir_channel_per_device)
                        ? "-1" : msgObject.getString("channel_vir_no");

                // Unlike the pipe form, this form also handles type 32.
                if ("36".equalsIgnoreCase(alarmType)
                        || "2".equalsIgnoreCase(alarmType)
                        || "32".equalsIgnoreCase(alarmType)
                        || "40".equalsIgnoreCase(alarmType) /* app push message */
                        || "8".equalsIgnoreCase(alarmType) /* pir alarm */
                        || "21".equalsIgnoreCase(alarmType) /* low power */) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            /* wait up to 5 rounds until the user is logged in */
                            int i = 0;
                            while (i < 5) {
                                boolean logined = AccountStore.isLoggedIn(context);
                                if (4358 == AccountStore.getSceneMode(context) || !logined) {
                                    try {
                                        Thread.sleep(1000 * 2);
                                        i++;
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // The decoded JSON text goes along as sJsonMessage and reaches
                                    // the launched screen as the PUSH_JSON_PARAM extra.
                                    rsbCalling2(context, gid, channelId, channel_vir_no, alarmType, timestamp, utf8_to_base64);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        Settings.canDrawOverlays(context);
                                    }
                                    break;
                                }
                            }
                        }
                    }).start();
                }
            } catch (Exception e) {
                // Decode, JSON and missing-key errors all end here, so a malformed payload is
                // logged and ignored.
                e.printStackTrace();
            }
        }
    }

}
