/*
 * Turns incoming push notifications into app actions. onLTAliNotification sorts the message text
 * into one of three shapes: a braced "text|type" pair, a pipe-separated alarm line, or a JSON
 * alarm. App events such as announcements, repeat login and device-list changes become
 * notifications, popups or local broadcasts at once. Alarm types 36, 2, 40, 32, 8 and 21 go to a
 * background thread that waits for a logged-in state and a scene mode other than 4358, then calls
 * rsbCalling for pipe alarms or rsbCalling2 for JSON alarms. Those look the device up in the
 * greenDAO store and either hand the alarm to the screen already showing that device, or wake the
 * phone and open the call or message screen. AccountStore supplies the user, the playing device,
 * the scene mode and the login state, and rsbCalling2 also writes a dedupe record and a per-gid
 * counter.
 */
package com.jaldezo.elneno.service;

import broadcast.LocalBroadcastHelper;
import app.config.AccountStore;
import app.config.AppConfig;
import app.util.DeviceTypeUtil;
import app.util.LogUtils;
import app.util.NotificationHelper;
import app.util.Rc4Codec;
import app.util.SettingsUtils;
import app.util.SoundUtils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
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
import com.jaldezo.elneno.activity.RsbCallActivity2;
import com.jaldezo.elneno.greendao.GDBeanAlarmRecordDao;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanAlarmRecord;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.ltfbapush.main.ali.LTAliMessageReceiver;
import com.mobile.auth.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the push base class's callbacks; only the notification and message callbacks do work,
 * and the two rsbCalling helpers, wakeUpAndUnlock and isAppInBackground serve the notification
 * path.
 */
public class LTAliMessageReceiverImpl extends LTAliMessageReceiver {

    private static final String TAG = "LTAliMessageReceiverImpl";

    /**
     * Devices Calls
     * 处理通道设备的报警推送，成功拉起呼叫界面时返回 true
     */
    private boolean rsbCalling(Context context, final String gid, final String channelNo, final String alarmType, final String timeStamp, final String message){
        // channelNo packs two numbers: the bits above the low byte are the virtual number and the
        // low byte is the channel, e.g. 772 (0x304) gives virtualNo 3 and channel 4. Long.valueOf
        // throws NumberFormatException on non-numeric text, and this line sits outside the try
        // below, so the exception leaves this method.
        Long longChannelNo = Long.valueOf(channelNo);
        final String virtualNo =  String.valueOf(longChannelNo >> 8);
        final String channel = String.valueOf(longChannelNo & 0xff);

        // Entries 0, 1 and 2 of the playing info are read as the gid, virtual number and channel
        // of the device currently on screen.
        ArrayList<String> currentData = AccountStore.getPlayingInfo(context);
        String current_playing_gid = currentData.get(0);
        String current_playing_virno = currentData.get(1);
        String current_playing_channel = currentData.get(2);

        // Entry 0 of the credentials serves as the user id, both in the device query and in the
        // USERINFO_USERID extra of the launched screen.
        ArrayList<String> optionsInfo = AccountStore.getUserCredentials(context.getApplicationContext());
        List<GDBeanDeviceInfo> list = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(optionsInfo.get(0)), GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virtualNo)).list();

        // The alarm is only acted on if the logged-in user owns a device with this gid and virtual
        // number; with no match the method returns false without any broadcast or UI.
        if (list.isEmpty()){
            return false;
        }

        try {
            int type = Integer.valueOf(alarmType);
            // param and result form the reportAlarm payload that both the open player screen and
            // the call screen receive as PUSH_RSB_CALL_RESULT; id 101112, name and mode are fixed,
            // and only param changes per alarm. A non-numeric alarmType makes Integer.valueOf
            // throw, which lands in the catch and returns false.
            JSONObject param = new JSONObject();
            param.put("alarm_type", type);
            param.put("channel", channel);
            param.put("timestamp", timeStamp);
            param.put("virtual_no", virtualNo);

            JSONObject result = new JSONObject();
            result.put("id", 101112);
            result.put("name", "reportAlarm");
            result.put("mode", "set");
            result.put("param", param);

            LogUtils.debug("LTAliMessageReceiverImpl",
                    "startAlarm current_playing_gid = " + current_playing_gid +
                            "\ncurrent_playing_virno = " + current_playing_virno);

            // If the user is already watching this exact gid and virtual number, that screen gets
            // the alarm by local broadcast and no call screen is opened; false tells the caller
            // nothing was launched.
            if (current_playing_gid.equals(gid) && current_playing_virno.equals(virtualNo)){

                Intent intent = new Intent();
                intent.setAction("com.jaldezo.elneno.newAlarmMessage");// 事件的唯一标识
                intent.putExtra("alarmType", Integer.valueOf(alarmType));
                intent.putExtra("deviceInfo", list.get(0));
                intent.putExtra("PUSH_RSB_CALL_RESULT", result.toString());
                LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
                return false;
            }

            // Every other case first tells listeners that some channel alarm arrived, then wakes
            // the device before launching UI, so the screen is on when the activity starts.
            Intent intent = new Intent();
            intent.setAction("com.jaldezo.elneno.newChannelAlarmMessage");// 事件的唯一标识
            LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);

            wakeUpAndUnlock(context);

            // From Android P on, the launch is paired with a call-category notification on the
            // channel made by createCallChannel; earlier versions only start the activity.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                NotificationHelper notificationHelper = new NotificationHelper(context);
                notificationHelper.createCallChannel();
                Intent resultIntent = new Intent();
                // Types 36, 2, 32, 8 and 21 open RsbCallActivity2 and type 40 opens
                // InMsgTipsActivity; both callers only pass these six types, so one of the two
                // classes is set.
                if (36 == type || 2 == type || 32 == type || 8 == type || 21 == type){
                    resultIntent.setClass(context, RsbCallActivity2.class);
                    resultIntent.putExtra("PUSH_RSB_CALL", true);
                    resultIntent.putExtra("PUSH_RSB_CALL_RESULT", result.toString());
                }
                if (40 == type){
                    resultIntent.setClass(context, InMsgTipsActivity.class);
                    resultIntent.putExtra("INCOMING_MSG_TIPS", true);
                    resultIntent.putExtra("INCOMING_MSG_TIPS_RESULT", result.toString());
                }
                resultIntent.putExtra("DEVICE_GID", gid);
                resultIntent.putExtra("DEVICEINFO_VIR_NO", String.valueOf(virtualNo));
                resultIntent.putExtra("USERINFO_USERID", optionsInfo.get(0));
                resultIntent.putExtra("FROM", "AL");
                // The request code below is always 1, and Intent.filterEquals ignores extras.
                // Putting the JSON in the action keeps each alarm's PendingIntent distinct instead
                // of returning an earlier one that carries old extras.
                resultIntent.setAction(result.toString());
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                PendingIntent pendingIntent = null;

                // Android 12 and later require a mutability flag on a PendingIntent. The intent is
                // sent right away and is also kept as the notification's tap action.
                pendingIntent = PendingIntent.getActivity(context, 1, resultIntent, PendingIntent.FLAG_IMMUTABLE);

                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }

                // The notification is posted under the fixed id 65794, which both rsbCalling
                // methods use, so a new alarm replaces the previous alarm notification instead of
                // stacking.
                Notification notification = new NotificationCompat.Builder(context, "15692184")
                        .setSmallIcon(com.jaldezo.elneno.glook.R.drawable.notification_small_icon)
                        .setContentTitle(context.getString(com.mobile.auth.R.string.app_name))
                        .setContentText(message)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(NotificationCompat.CATEGORY_CALL)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        // Automatically dismiss the notification when it is touched.
                        .setAutoCancel(true).setContentIntent(pendingIntent).build();

                NotificationManager notificationManager =
                        (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(65794, notification);
                // The activity is also started directly; FLAG_ACTIVITY_CLEAR_TOP removes
                // activities above an existing instance in its task rather than piling a new copy
                // on top.
                context.startActivity(resultIntent);
            }else {
                // Before P the same intent is built without the JSON action or a notification, and
                // only startActivity is used.
                Intent resultIntent = new Intent();
                if (36 == type || 2 == type || 32 == type || 8 == type || 21 == type){
                    resultIntent.setClass(context, RsbCallActivity2.class);
                    resultIntent.putExtra("PUSH_RSB_CALL", true);
                    resultIntent.putExtra("PUSH_RSB_CALL_RESULT", result.toString());
                }
                if (40 == type){
                    resultIntent.setClass(context, InMsgTipsActivity.class);
                    resultIntent.putExtra("INCOMING_MSG_TIPS", true);
                    resultIntent.putExtra("INCOMING_MSG_TIPS_RESULT", result.toString());
                }

                resultIntent.putExtra("DEVICE_GID", gid);
                resultIntent.putExtra("DEVICEINFO_VIR_NO", String.valueOf(virtualNo));
                resultIntent.putExtra("USERINFO_USERID", optionsInfo.get(0));
                resultIntent.putExtra("FROM", "AL");

                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(resultIntent);
            }

            LogUtils.debug("LTAliMessageReceiverImpl", "rsbCalling RsbCallActivity2.visibleOnScreen = " + RsbCallActivity2.visibleOnScreen);

            // Sound plays only while the call screen is not already visible, and on this path only
            // type 2 (MOTION) and type 36 (CALL) get a sound.
            if (!RsbCallActivity2.visibleOnScreen){
                if (2 == type){
                    RingtonePlayer.getInstance().playSound("MOTION");
                }

                if (36 == type) {
                    RingtonePlayer.getInstance().playSound("CALL");
                }
            }

            // true means the call or message screen was launched; any exception from building JSON
            // or launching is printed and the method returns false.
            return true;

        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Devices Calls 2
     * 过滤重复报警并记录，然后处理设备的报警推送，成功拉起呼叫界面时返回 true
     */
    private boolean rsbCalling2(Context context, final String gid, final String instance, final String virtualNo, final String alarmType, final String timeStamp, final String message, String json){

        // getAlarmRecordFilter is the alarm-record table used here to drop repeats: a push with
        // the same gid, virtual number, timestamp and alarm type as a stored one is ignored.
        AbstractDao<GDBeanAlarmRecord, Long> filterAlarmRecordDao = GreenDaoHelper.Instance().getAlarmRecordFilter();

        List<GDBeanAlarmRecord> tempList = filterAlarmRecordDao.queryBuilder().where(GDBeanAlarmRecordDao.Properties.Gid.eq(gid)
                , GDBeanAlarmRecordDao.Properties.Vir_chn_no.eq(virtualNo)
                , GDBeanAlarmRecordDao.Properties.Time_stamp.eq(timeStamp)
                , GDBeanAlarmRecordDao.Properties.Alarm_type.eq(alarmType)).list();
        // A non-empty result means this exact alarm was handled before, so nothing is shown again.
        if (tempList != null && tempList.size() != 0){
            LogUtils.warn(TAG, "AlarmRecordFilter hasbeen 报警已处理 received : " + gid + ":" + virtualNo + ":" + timeStamp);
            return false;
        }

        // The record is stored before any later check. An alarm that is then rejected by scene
        // mode or a missing device still counts as seen, and a resend of it is dropped too.
        GDBeanAlarmRecord record = new GDBeanAlarmRecord();
        record.setGid(gid);
        record.setVir_chn_no(virtualNo);
        record.setTime_stamp(timeStamp);
        record.setAlarm_type(alarmType);
        filterAlarmRecordDao.insertOrReplaceInTx(record);

        // For gid type 8, listeners get a record-refresh broadcast and the per-gid counter under
        // key spNewAlarmMessageNum plus the gid rises by one, e.g. 3 becomes 4. This happens even
        // if no screen is opened below.
        if (8 == DeviceTypeUtil.getGidType(gid)){
            Intent intent = new Intent();
            intent.setAction("com.jaldezo.elneno.newAlarmMessageRecord");// 事件的唯一标识
            intent.putExtra("DEVICE_GID", gid);
            intent.putExtra("DEVICEINFO_VIR_NO", virtualNo);
            LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);

            int newAlarmMessageNum = SettingsUtils.getIntSetting("spNewAlarmMessageNum" + gid);
            int tempNum = newAlarmMessageNum +1;
            SettingsUtils.putIntSetting("spNewAlarmMessageNum" + gid, tempNum);
        }

        // In scene mode 4357 only alarm type 36 continues; every other type stops here after being
        // recorded.
        int sceneType = AccountStore.getSceneMode(context);
        if (4357 == sceneType && !"36".equals(alarmType)){
            return false;
        }

        ArrayList<String> currentData = AccountStore.getPlayingInfo(context);
        ArrayList<String> optionsInfo = AccountStore.getUserCredentials(context.getApplicationContext());

        String current_playing_gid = currentData.get(0);
        String current_playing_virno = currentData.get(1);
        String current_playing_channel = currentData.get(2);

        GDBeanDeviceInfo deviceInfo = null;

        // The caller passes channel_no as instance and channel_vir_no (or "-1") as virtualNo; the
        // gid type read here chooses how the device is matched.
        int gidType = DeviceTypeUtil.getGidType(gid);
        LogUtils.debug("LTAliMessageReceiverImpl", "rsbCalling2 gidType = " + gidType);

        // Gid types 2, 5 and 8 are looked up by user and gid alone. The open player counts as
        // showing this alarm when its gid matches, whatever virtual number it plays, and the
        // payload reports virtual_no "-1".
        if (2 == gidType || 5 == gidType || 8 == gidType){
            List<GDBeanDeviceInfo> list = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                    .where(GDBeanDeviceInfoDao.Properties.Userid.eq(optionsInfo.get(0)), GDBeanDeviceInfoDao.Properties.Gid.eq(gid)).list();

            if (list.isEmpty()){
                LogUtils.debug(TAG, "rsbCalling2 没有该设备 lastUser = " + optionsInfo.get(0) + "\ngid = " + gid);
                return false;
            }

            deviceInfo = list.get(0);
            LogUtils.debug("LTAliMessageReceiverImpl",
                    "startAlarm current_playing_gid = " + current_playing_gid +
                            "\ngid = " + gid);

            // When that device is on screen, it gets the alarm by broadcast with the reportAlarm
            // JSON, and false is returned. A JSONException only leaves the JSON extra out; the
            // broadcast is still sent.
            if (current_playing_gid.equals(gid)){
                Intent intent = new Intent();
                intent.setAction("com.jaldezo.elneno.newAlarmMessage");// 事件的唯一标识
                intent.putExtra("alarmType", Integer.valueOf(alarmType));
                intent.putExtra("deviceInfo", deviceInfo);
                try {
                    int type = Integer.valueOf(alarmType);
                    JSONObject param = new JSONObject();
                    param.put("alarm_type", type);
                    param.put("channel", Integer.valueOf(instance));
                    param.put("timestamp", timeStamp);
                    param.put("virtual_no", "-1");

                    JSONObject result = new JSONObject();
                    result.put("id", 101112);
                    result.put("name", "reportAlarm");
                    result.put("mode", "set");
                    result.put("param", param);
                    intent.putExtra("PUSH_RSB_CALL_RESULT", result.toString());
                }catch (JSONException e){
                    e.printStackTrace();
                }
                LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
                return false;
            }

            // Otherwise listeners hear of a channel alarm, and flow goes on to the shared launch
            // code after the branch.
            Intent intent = new Intent();
            intent.setAction("com.jaldezo.elneno.newChannelAlarmMessage");// 事件的唯一标识
            LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
        }else {
            // Other gid types must match user, gid and virtual number, and the on-screen test
            // needs gid, virtual number and channel all equal.
            List<GDBeanDeviceInfo> list = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                    .where(GDBeanDeviceInfoDao.Properties.Userid.eq(optionsInfo.get(0)),
                            GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                            GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virtualNo)).list();

            if (list.isEmpty()){
                LogUtils.debug(TAG, "rsbCalling2 没有该设备 lastUser = " + optionsInfo.get(0) + "\nvirtualNo = " + virtualNo);
                return false;
            }

            deviceInfo = list.get(0);
            LogUtils.debug("LTAliMessageReceiverImpl",
                    "startAlarm current_playing_gid = " + current_playing_gid +
                            "\ncurrent_playing_virno = " + current_playing_virno);

            if (current_playing_gid.equals(gid) && current_playing_virno.equals(virtualNo) && current_playing_channel.equals(instance)){
                Intent intent = new Intent();
                intent.setAction("com.jaldezo.elneno.newAlarmMessage");// 事件的唯一标识
                intent.putExtra("alarmType", Integer.valueOf(alarmType));
                intent.putExtra("deviceInfo", deviceInfo);
                try {
                    int type = Integer.valueOf(alarmType);
                    JSONObject param = new JSONObject();
                    param.put("alarm_type", type);
                    param.put("channel", Integer.valueOf(instance));
                    param.put("timestamp", timeStamp);
                    // virtual_no comes from the stored device row as an integer, not from the push
                    // text.
                    param.put("virtual_no", Integer.valueOf(deviceInfo.getVir_chn_no()));

                    JSONObject result = new JSONObject();
                    result.put("id", 101112);
                    result.put("name", "reportAlarm");
                    result.put("mode", "set");
                    result.put("param", param);
                    intent.putExtra("PUSH_RSB_CALL_RESULT", result.toString());
                }catch (JSONException e){
                    e.printStackTrace();
                }
                LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
                return false;
            }

            Intent intent = new Intent();
            intent.setAction("com.jaldezo.elneno.newChannelAlarmMessage");// 事件的唯一标识
            LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
        }

        // Both branches above that reach this point have set deviceInfo. The screen is woken
        // before any UI starts.
        if (deviceInfo != null){
            LogUtils.debug(TAG, "rsbCalling2 deviceInfo.getVir_chn_no() = " + deviceInfo.getVir_chn_no());

            wakeUpAndUnlock(context);

            // The notification text is an alarm label, then the device name, then the push time.
            // For example, a type 36 alarm from an ordinary device named Gate reads as the call
            // label, ", Gate, " and then the time. Labels come from string resources, so their
            // wording follows the locale.
            StringBuilder notificationMsg = new StringBuilder();

            if ("2".equalsIgnoreCase(alarmType)) {
                notificationMsg.append(context.getString(com.jaldezo.elneno.glook.R.string.channel_name_for_detection)).append(", ");
            }

            if ("36".equalsIgnoreCase(alarmType)) {
                notificationMsg.append(context.getString(com.jaldezo.elneno.glook.R.string.channel_name_for_call)).append(", ");
            }

            if ("32".equalsIgnoreCase(alarmType)) {
                notificationMsg.append(context.getString(com.jaldezo.elneno.glook.R.string.someone_passing)).append(", ");
            }

            if ("8".equalsIgnoreCase(alarmType)) {
                notificationMsg.append(context.getString(com.jaldezo.elneno.glook.R.string.pir_alarm)).append(", ");
            }

            if ("21".equalsIgnoreCase(alarmType)) {
                notificationMsg.append(context.getString(com.jaldezo.elneno.glook.R.string.low_power_alarm)).append(", ");
            }

            // "1" 楼宇设备
            if ("1".equals(deviceInfo.getGid_type())){
                // Building devices, with gid_type "1", show building name and unit label, e.g.
                // "A(2), "; every other device shows its device name.
                notificationMsg.append(deviceInfo.getBuliding_name()).append("(").append(deviceInfo.getUnit_label()).append("), ");
            }else { // 普通设备
                notificationMsg.append(deviceInfo.getDevname()).append(", ");
            }

            LogUtils.debug("LTAliMessageReceiverImpl",
                    "startAlarm deviceInfo.getDevname() = " + deviceInfo.getDevname());

            // The time is appended only when it has at least 14 characters. Characters 0–4 are the
            // year, 4–6 the month, 6–8 the day, then two each for hour, minute and second, giving
            // yyyy/MM/dd HH:mm:ss. A shorter or empty value leaves the text ending in ", ".
            if (!TextUtils.isEmpty(timeStamp) && timeStamp.length() >= 14){ // yyyyMMddHHmmss
                notificationMsg.append(timeStamp.substring(0,4)).append("/").append(timeStamp.substring(4,6)).append("/").append(timeStamp.substring(6,8)).append(" ")
                        .append(timeStamp.substring(8,10)).append(":").append(timeStamp.substring(10,12)).append(":").append(timeStamp.substring(12,14));
            }

            try {

                // The payload matches the foreground broadcast, with channel taken from instance
                // and virtual_no from the stored row. Integer.valueOf on a non-numeric value
                // throws and ends in the catch, which returns false.
                int type = Integer.valueOf(alarmType);
                JSONObject param = new JSONObject();
                param.put("alarm_type", type);
                param.put("channel", Integer.valueOf(instance));
                param.put("timestamp", timeStamp);
                param.put("virtual_no", Integer.valueOf(deviceInfo.getVir_chn_no()));

                JSONObject result = new JSONObject();
                result.put("id", 101112);
                result.put("name", "reportAlarm");
                result.put("mode", "set");
                result.put("param", param);

                // isAppInBackground chooses between a notification-backed launch and a plain
                // direct launch.
                boolean currentApplicationInBackground = isAppInBackground(context);

                // In the background the screen is reached three ways at once: the PendingIntent is
                // sent, the same intent becomes the tap action of notification 65794, and
                // startActivity is called. The raw push JSON goes along as PUSH_JSON_PARAM.
                if(currentApplicationInBackground) {
                    NotificationHelper notificationHelper = new NotificationHelper(context);
                    notificationHelper.createCallChannel();

                    Intent resultIntent = new Intent();
                    if (36 == type || 2 == type || 32 == type || 8 == type || 21 == type){
                        resultIntent.setClass(context, RsbCallActivity2.class);
                        resultIntent.putExtra("PUSH_RSB_CALL", true);
                        resultIntent.putExtra("PUSH_RSB_CALL_RESULT", result.toString());
                    }
                    if (40 == type){
                        resultIntent.setClass(context, InMsgTipsActivity.class);
                        resultIntent.putExtra("INCOMING_MSG_TIPS", true);
                        resultIntent.putExtra("INCOMING_MSG_TIPS_RESULT", result.toString());
                    }

                    resultIntent.putExtra("DEVICE_GID", gid);
                    resultIntent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                    resultIntent.putExtra("USERINFO_USERID", optionsInfo.get(0));
                    resultIntent.putExtra("PUSH_JSON_PARAM", json);
                    resultIntent.putExtra("FROM", "AL");
                    resultIntent.setAction(result.toString());
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, resultIntent, PendingIntent.FLAG_IMMUTABLE);

                    try {
                        pendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }

                    Notification notification = new NotificationCompat.Builder(context, "15692184")
                            .setSmallIcon(com.jaldezo.elneno.glook.R.drawable.notification_small_icon)
                            .setContentTitle(context.getString(com.mobile.auth.R.string.app_name))
                            .setContentText(notificationMsg.toString())
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setCategory(NotificationCompat.CATEGORY_CALL)
                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                            // Automatically dismiss the notification when it is touched.
                            .setAutoCancel(true).setContentIntent(pendingIntent).build();

                    NotificationManager notificationManager =
                            (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(65794, notification);
                    context.startActivity(resultIntent);

                    // Sounds are skipped while the call screen is visible; types 2, 32, 8 and 21
                    // use MOTION, 36 uses CALL, and 40 stays silent. The background variant of the
                    // player is used on this path.
                    if (!RsbCallActivity2.visibleOnScreen){
                        if (2 == type || 32 == type || 8 == type || 21 == type){
                            RingtonePlayer.getInstance().playSoundBackground("MOTION");
                        }

                        if (36 == type) {
                            RingtonePlayer.getInstance().playSoundBackground("CALL");
                        }
                    }

                }else {
                    // In the foreground no notification is posted; the started activity gets
                    // needSound=true, and the plain playSound is used with the same type-to-sound
                    // mapping.
                    Intent resultIntent = new Intent();
                    if (36 == type || 2 == type || 32 == type || 8 == type || 21 == type){
                        resultIntent.setClass(context, RsbCallActivity2.class);
                        resultIntent.putExtra("PUSH_RSB_CALL", true);
                        resultIntent.putExtra("PUSH_RSB_CALL_RESULT", result.toString());
                    }
                    if (40 == type){
                        resultIntent.setClass(context, InMsgTipsActivity.class);
                        resultIntent.putExtra("INCOMING_MSG_TIPS", true);
                        resultIntent.putExtra("INCOMING_MSG_TIPS_RESULT", result.toString());
                    }

                    resultIntent.putExtra("DEVICE_GID", gid);
                    resultIntent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                    resultIntent.putExtra("USERINFO_USERID", optionsInfo.get(0));
                    resultIntent.putExtra("PUSH_JSON_PARAM", json);
                    resultIntent.putExtra("FROM", "AL");
                    resultIntent.putExtra("needSound", true);
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(resultIntent);

                    if (!RsbCallActivity2.visibleOnScreen){
                        if (2 == type || 32 == type || 8 == type || 21 == type){
                            RingtonePlayer.getInstance().playSound("MOTION");
                        }

                        if (36 == type) {
                            RingtonePlayer.getInstance().playSound("CALL");
                        }
                    }

                }
                // Reached only after the launch and sounds; any exception before this point is
                // printed, and the method falls through to false.
                return true;
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            LogUtils.debug(TAG, "rsbCalling2 设备信息为null = ");
            return false;
        }
        return false;
    }

    /**
     * Dismisses the keyguard through the legacy KeyguardLock API, with any exception printed so
     * the screen-on step still runs. It then turns the screen on with a dim wake lock that also
     * forces a wake-up. The lock is acquired with a 20000 ms timeout and is not released here, so
     * it ends on its own after 20 seconds.
     */
    @SuppressLint("InvalidWakeLockTag")
    private void wakeUpAndUnlock(Context context){
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        //解锁
        try {
            kl.disableKeyguard();
        }catch (Exception e){
            e.printStackTrace();
        }
        //获取电源管理器对象
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        //获取PowerManager.WakeLock对象，后面的参数|表示同时传入两个值，最后的是LogCat里用的Tag
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
        //点亮屏幕
        wl.acquire(20000);
    }

    /**
     * Returns false only when some running process with IMPORTANCE_FOREGROUND lists this app's
     * package in its pkgList; an empty process list counts as background.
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
     * Plain push messages are only Base64-decoded with the platform default charset and logged; no
     * action follows.
     */
    @Override
    protected void onLTAliMessage(Context context, String message) {
        LogUtils.debug(TAG, "onLTAliMessage message = " + message);
        byte[] decode = Base64.decode(message, Base64.DEFAULT);
        String decodeMessage = new String(decode);
        LogUtils.debug(TAG, "onLTAliMessage s = " + decodeMessage);
    }

    @Override
    protected void onLTAliNotification(Context context, String title, String summary, String message) {

        LogUtils.info(TAG, "LTAliMessageReceiverImpl title : " + title);
        LogUtils.info(TAG, "LTAliMessageReceiverImpl summary : " + summary);
        // The summary, with %20 turned into spaces, becomes the text that pipe alarms hand to
        // rsbCalling.
        String tempSummaryMsg = summary.replace("%20", " ");
        LogUtils.info(TAG, "LTAliMessageReceiverImpl message : " + message);

        // An empty message ends handling; title and summary alone trigger nothing.
        if (TextUtils.isEmpty(message)){
            return;
        }

        // The message shape picks the route. Exactly two pipe parts wrapped in braces is an app
        // event, and more than two parts is a pipe alarm line. Anything else, including two parts
        // without braces, is parsed as JSON from the text before the first pipe.
        String[] strArray = message.split("\\|");
        if (strArray.length == 2 && message.startsWith("{") && message.endsWith("}")){
            // App events play the bundled ring142 sound unless the phone is in silent mode, before
            // the event type is even checked.
            boolean silentMode = SoundUtils.isSilentMode(context);
            LogUtils.debug(TAG, "onLTAliNotification silentMode = " + silentMode);
            if (!silentMode){
                Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.ring142);
                Ringtone r = RingtoneManager.getRingtone(context, uri);
                r.play();
            }

            // The braces are stripped before the second split, e.g. "{Hello|6-42}" gives message
            // "Hello" and type "6-42".
            strArray = message.substring(1, message.length() - 1).split("\\|");

            String pushMessage = strArray[0];
            String pushType = strArray[1];

            // A dashed type is an announcement only when it splits into exactly "6" and an id.
            // Other dashed types leave this branch with nothing done after the sound.
            if (pushType.contains("-")){ // 推送公告
                strArray = pushType.split("-");
                if (strArray.length == 2 && "6".equals(strArray[0])){
                    // From Android Q, while the app is in the background, the announcement appears
                    // as notification 65796, whose PendingIntent is also sent. In the foreground,
                    // or below Q, PopupActivity starts with the text and the raw id.
                    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        boolean currentApplicationInBackground = isAppInBackground(context);
                        if(currentApplicationInBackground) {

                            if (TextUtils.isEmpty(pushMessage)) {
                                return;
                            }

                            Intent resultIntent = new Intent();
                            resultIntent.setClass(context, AnnouncementActivity.class);
                            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            // The id is passed through Rc4Codec.encodeId before going into the
                            // detail URL on the configured server address; for type "6-42", the
                            // encoder receives "42".
                            String id = Rc4Codec.encodeId(strArray[1]);
                            String messageUrl = AppConfig.getServerUrl() + "/adminv2/show/detail?id=" + id;
                            LogUtils.debug("LTAliMessageReceiverImpl", "onLTAliNotification url = " + messageUrl);
                            resultIntent.putExtra("announcementMessageUrl", messageUrl);
                            // Using the announcement text as the action keeps PendingIntents for
                            // different announcements apart under the shared request code 1.
                            resultIntent.setAction(pushMessage);

                            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, resultIntent, PendingIntent.FLAG_IMMUTABLE);

                            try {
                                pendingIntent.send();
                            } catch (PendingIntent.CanceledException e) {
                                e.printStackTrace();
                            }

                            Notification notification = new NotificationCompat.Builder(context, "15692184")
                                    .setSmallIcon(com.jaldezo.elneno.glook.R.drawable.notification_small_icon)
                                    .setContentTitle(context.getString(com.mobile.auth.R.string.app_name))
                                    .setContentText(pushMessage)
                                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                                    .setCategory(NotificationCompat.CATEGORY_CALL)
                                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                                    // Automatically dismiss the notification when it is touched.
                                    .setAutoCancel(true).setContentIntent(pendingIntent).build();

                            NotificationManager notificationManager =
                                    (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                            // Id 65796 differs from the alarm id 65794, so an announcement does
                            // not replace a pending alarm notification.
                            notificationManager.notify(65796, notification);
                        }else {
                            Intent intent = new Intent(context, PopupActivity.class);
                            intent.putExtra("alarmMessage",pushMessage);
                            intent.putExtra("alarmMessageId", strArray[1]);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }else {
                        Intent intent = new Intent(context, PopupActivity.class);
                        intent.putExtra("alarmMessage",pushMessage);
                        intent.putExtra("alarmMessageId", strArray[1]);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    // Returns after any "6-id" announcement, whichever branch ran.
                    return;
                }

            }else { // 公告之外的推送
                // Type 1 shows a notification that opens the login screen, tells listeners by
                // local broadcast and stores the repeat-login flag.
                if ("1".equals(pushType)){ // 重复登录
                    NotificationHelper helper = new NotificationHelper(context, "com.jaldezo.elneno.activity.LoginActivity");
                    helper.showNotification(context.getString(R.string.app_name), context.getString(com.jaldezo.elneno.glook.R.string.repeat_login_tips));

                    Intent intent = new Intent();
                    intent.setAction("com.jaldezo.elneno.repeat_login");// 事件的唯一标识
                    intent.putExtra("Notification_Data", pushMessage);
                    LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
                    AccountStore.setRepeatLogin(context.getApplicationContext(), true);
                }else if ("2".equals(pushType)){
                    NotificationHelper helper = new NotificationHelper(context, "com.jaldezo.elneno.activity.tenant.MainActivity2");
                    helper.showNotification(context.getString(R.string.app_name), pushMessage);
                    Intent intent = new Intent();
                    intent.setAction("com.jaldezo.elneno.update_device_list");// 事件的唯一标识
                    intent.putExtra("Notification_Data", pushMessage);
                    LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
                }else if ("3".equals(pushType)){
                    NotificationHelper helper = new NotificationHelper(context, "com.jaldezo.elneno.activity.tenant.MainActivity2");
                    helper.showNotification(context.getString(R.string.app_name), pushMessage);
                    Intent intent = new Intent();
                    intent.setAction("com.jaldezo.elneno.update_device_list");// 事件的唯一标识
                    intent.putExtra("Notification_Data", pushMessage);
                    LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
                }else if ("7".equals(pushType)){
                    NotificationHelper helper = new NotificationHelper(context, "com.jaldezo.elneno.activity.tenant.MainActivity2");
                    helper.showNotification(context.getString(R.string.app_name), pushMessage);
                    Intent intent = new Intent();
                    intent.setAction("com.jaldezo.elneno.update_device_list");// 事件的唯一标识
                    intent.putExtra("Notification_Data", pushMessage);
                    LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
                }
            }
        }else if(strArray.length > 2) {
            // Pipe alarm lines are read as fields 1 to 4: gid, packed channel number, alarm type
            // and timestamp. For example, "x|G1|772|36|t" gives gid G1, channelNo 772 and type 36.
            final String gid = strArray[1];
            final String channelNo = strArray[2];
            final String alarmType = strArray[3];
            final String timeStamp = strArray[4];

            // Only alarm types 36, 2, 40, 32, 8 and 21 lead to any action; other types are dropped
            // silently.
            if ("36".equalsIgnoreCase(alarmType) || "2".equalsIgnoreCase(alarmType)
                    || "40".equalsIgnoreCase(alarmType)|| "32".equalsIgnoreCase(alarmType)
                    || "8".equalsIgnoreCase(alarmType) || "21".equalsIgnoreCase(alarmType)) {
                // Runs off the callback thread because it may wait: up to five tries, 2000 ms
                // apart, about ten seconds in all, for a login and a scene mode other than 4358.
                // While the mode is 4358, every try is skipped and nothing is shown.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < 5; i++) {
                            boolean loginState = AccountStore.isLoggedIn(context);
                            if(AccountStore.getSceneMode(context) != 4358) {
                                if(loginState) {
                                    // After one call attempt, whatever it returns, all of this
                                    // app's shown notifications are cancelled and the loop ends;
                                    // the cleaned summary, not the message, is the text passed in.
                                    rsbCalling(context, gid, channelNo, alarmType, timeStamp, tempSummaryMsg);
                                    NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                                    mNotificationManager.cancelAll();
                                    break;
                                }
                            }
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                thread.start();
            }
        } else {
            try {
                // The JSON alarm must carry gid, channel_no, alarm_type, time and dev_name;
                // getString throws JSONException on any missing key, and the outer catch then
                // drops the push.
                String operationType = strArray[0]; // 报警推送的 JSON 内容
                JSONObject jsonObject = new JSONObject(operationType);

                final String gid = jsonObject.getString("gid");
                final String channelNo = jsonObject.getString("channel_no");
                final String alarmType = jsonObject.getString("alarm_type"); // 报警类型编号
                final String timeStamp = jsonObject.getString("time");

                // channel_vir_no is read only for gid types other than 2, 5 and 8; those keep
                // "-1", matching the virtual_no that rsbCalling2 reports for them.
                int gidType = DeviceTypeUtil.getGidType(gid);
                String instance = "-1";
                if (2 != gidType && 5 != gidType && 8 != gidType) {
                    instance = jsonObject.getString("channel_vir_no");
                }

                final String virtualNo = instance;

                // This text, device name then alarm label then formatted time, is passed to
                // rsbCalling2 as its message, and the raw JSON goes along as its json argument.
                StringBuilder notificationMsg = new StringBuilder();

                String deviceName = jsonObject.getString("dev_name");
                notificationMsg.append(deviceName).append("  ");

                if ("2".equalsIgnoreCase(alarmType)) {
                    notificationMsg.append(context.getString(com.jaldezo.elneno.glook.R.string.channel_name_for_detection)).append(", ");
                }

                if ("36".equalsIgnoreCase(alarmType)) {
                    notificationMsg.append(context.getString(com.jaldezo.elneno.glook.R.string.channel_name_for_call)).append(", ");
                }

                if ("32".equalsIgnoreCase(alarmType)) {
                    notificationMsg.append(context.getString(com.jaldezo.elneno.glook.R.string.someone_passing)).append(", ");
                }

                if ("8".equalsIgnoreCase(alarmType)) {
                    notificationMsg.append(context.getString(com.jaldezo.elneno.glook.R.string.pir_alarm)).append(", ");
                }

                if ("21".equalsIgnoreCase(alarmType)) {
                    notificationMsg.append(context.getString(com.jaldezo.elneno.glook.R.string.low_power_alarm)).append(", ");
                }

                // time must parse as yyyyMMddHHmmss; a ParseException is caught below, and the
                // alarm is dropped before any thread starts.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                Date date = simpleDateFormat.parse(timeStamp);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

                String formatTime = sdf.format(date);
                notificationMsg.append(formatTime);

                if ("36".equalsIgnoreCase(alarmType) || "2".equalsIgnoreCase(alarmType)
                        || "40".equalsIgnoreCase(alarmType)|| "32".equalsIgnoreCase(alarmType)
                        || "8".equalsIgnoreCase(alarmType) || "21".equalsIgnoreCase(alarmType)) {
                    // Same retry rule as the pipe path, five tries 2000 ms apart waiting for a
                    // login and a scene mode other than 4358, but notifications are not cleared
                    // afterwards here.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < 5; i++) {
                                boolean loginState = AccountStore.isLoggedIn(context);
                                int sceneMode = AccountStore.getSceneMode(context);
                                LogUtils.debug(TAG, "run sceneMode = " + sceneMode + "\nloginState = " + loginState);
                                if(sceneMode != 4358) {
                                    if(loginState) {
                                        rsbCalling2(context, gid, channelNo, virtualNo, alarmType, timeStamp, notificationMsg.toString(), operationType);
                                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            Settings.canDrawOverlays(context);
                                        }
                                        break;
                                    }
                                }
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    thread.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The remaining base-class callbacks, for clicks without action, opens, removals and in-app
     * display, have empty bodies, so these events have no effect in this receiver.
     */
    @Override
    protected void onLTAliNotificationClickedWithNoAction(Context context, String title, String summary, String extra) {

    }

    @Override
    protected void onLTAliNotificationOpened(Context context, String title, String summary, String extra) {

    }



    @Override
    protected void onLTAliNotificationRemoved(Context context, String messageId) {

    }

    @Override
    protected void onLTAliNotificationReceivedInApp(Context context, String title, String summary, String extra, int openType, String openActivity, String openUrl) {

    }

}
