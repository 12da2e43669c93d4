/*
 * Turns Xiaomi push payloads into account notices or device alarm screens. Every arrival and click
 * callback goes to one parser, which splits the message on "|" and picks one of three formats. A
 * two-part message wrapped in braces carries an account command code 1, 2 or 3; the handler shows
 * a notification and sends a local broadcast. A pipe message of five or more fields, or a JSON
 * message, carries a device alarm; for selected types a new thread waits for login and then calls
 * rsbCalling or rsbCalling2. Those look up the device in the greenDAO tables for the stored user,
 * then either forward the alarm by local broadcast to the device already playing, or wake the
 * screen, launch a call or tips activity, post a full-screen notification and play a ringtone.
 */
package com.jaldezo.elneno.service;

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
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.jaldezo.elneno.activity.InMsgTipsActivity;
import com.jaldezo.elneno.activity.RsbCallActivity2;
import com.jaldezo.elneno.activity.tenant.DoubleVideoActivity;
import com.jaldezo.elneno.greendao.GDBeanAlarmRecordDao;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanAlarmRecord;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.ltfbapush.main.XiaoMi.LTMiMessageReceiver;
import com.mobile.auth.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.config.AccountStore;
import app.util.DeviceTypeUtil;
import app.util.NotificationHelper;
import app.util.LogUtils;
import app.util.SettingsUtils;

/**
 * MIPUSH 消息接收特殊处理
 */
public class LTXiaomiReceiverImpl extends LTMiMessageReceiver {
    /**
     * Log tag used by every LogUtils call in this class.
     */
    private static final String TAG = "LTXiaomiReceiverImpl";

    /**
     * Handles an alarm in the pipe-separated push format. The device must be bound to the
     * logged-in user or nothing happens. A device already playing gets the alarm by broadcast; any
     * other device gets a woken screen, a launched activity and a sound. Parsing virtual_no as a
     * long happens before the try block, so a non-numeric value throws on the calling thread. A
     * non-numeric alarmType is caught inside the try, and then nothing is shown.
     */
    private void rsbCalling(final Context context, String gid, String virtual_no, String alarmType, String timestamp, String message) {
        String current_playing_gid;
        String current_playing_virno;
        JSONObject json;
        JSONObject paramsJson;

        // virtual_no packs two numbers: the low 8 bits are the channel and the remaining bits,
        // shifted right by 8, are the virtual channel number. For example "1281" gives channel "1"
        // (1281 & 0xff) and virtual number "5" (1281 >> 8); the shifted value replaces virtual_no
        // from here on.
        String channel = String.valueOf(Long.valueOf(virtual_no) & 0xffL);
        long tmpVirtual = Long.valueOf(virtual_no) >> 8;
        virtual_no = String.valueOf(tmpVirtual);
        // The playing info is read as a list with the gid of the currently playing device at index
        // 0 and its virtual number at index 1.
        ArrayList<String> currentPlayingGid = AccountStore.getPlayingInfo(context);
        current_playing_gid = currentPlayingGid.get(0);
        current_playing_virno = currentPlayingGid.get(1);
        // Index 0 of the stored credentials serves as the user id, both in the device query and as
        // the USERINFO_USERID extra.
        ArrayList<String> userinfo = AccountStore.getUserCredentials(context.getApplicationContext());
        // The query matches on user, gid and the shifted virtual number, so an alarm for a device
        // not bound to this user stops at the empty check.
        List<GDBeanDeviceInfo> list = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userinfo.get(0)),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virtual_no)).list();
        if (list.isEmpty()){
            return;
        }
        try {
            int alarm_type = Integer.valueOf(alarmType);
            // The reportAlarm JSON has the same shape as the one rsbCalling2 builds, except that
            // channel and virtual_no go in as strings. The screen that takes the alarm receives it
            // as a string extra.
            paramsJson = new JSONObject();
            paramsJson.put("alarm_type", alarm_type);
            paramsJson.put("channel", channel);
            paramsJson.put("timestamp", timestamp);
            paramsJson.put("virtual_no", virtual_no);


            json = new JSONObject();
            json.put("id", 101112);
            json.put("name", "reportAlarm");
            json.put("mode", "set");
            json.put("param", paramsJson);

            LogUtils.debug(TAG, "startAlarm current_playing_gid = " + current_playing_gid + "\n" +
                    "current_playing_virno = " + current_playing_virno);

            // When the alarm is for the device already playing, no new screen opens. The alarm
            // goes out as a local broadcast carrying the device record and the JSON, and the
            // method returns without waking the screen or playing a sound.
            if (current_playing_gid.equals(gid) && current_playing_virno.equals(virtual_no)) {
                Intent msg_intent = new Intent();
                msg_intent.setAction("com.jaldezo.elneno.newAlarmMessage");
                msg_intent.putExtra("alarmType", Integer.valueOf(alarmType));
                msg_intent.putExtra("deviceInfo", list.get(0));
                msg_intent.putExtra("PUSH_RSB_CALL_RESULT", json.toString());

                LocalBroadcastManager.getInstance(context).sendBroadcast(msg_intent);
                return;
            }
            // This runs before both launch paths, so the screen is switched on and the keyguard
            // disabled before any activity start.
            wakeUpAndUnlock(context);

            // On P and later the launch also goes through a full-screen notification on the call
            // channel. Below P, the else branch only starts the activity directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                NotificationHelper securityBackgroundStartHelper = new NotificationHelper(context, "com.jaldezo.elneno.activity.RsbCallActivity2");
                securityBackgroundStartHelper.createCallChannel();

                Intent intent = new Intent();
                // Types 36 and 2 open DoubleVideoActivity for gid type 9 and RsbCallActivity2 for
                // any other gid type; type 40 opens InMsgTipsActivity. The only caller passes just
                // these three types, so the intent always gets a target class.
                if (alarm_type == 36 || alarm_type == 2) {
                    if(9 == DeviceTypeUtil.getGidType(gid)){
                        intent.setClass(context, DoubleVideoActivity.class);
                        intent.putExtra("isCall", true);
                        intent.putExtra("alarmType", alarm_type);
                    }else{
                        intent.setClass(context, RsbCallActivity2.class);
                    }

                    intent.putExtra("PUSH_RSB_CALL", true);
                    intent.putExtra("PUSH_RSB_CALL_RESULT", json.toString());
                }
                if (alarm_type == 40) {
                    intent.setClass(context, InMsgTipsActivity.class);
                    intent.putExtra("INCOMING_MSG_TIPS", true);
                    intent.putExtra("INCOMING_MSG_TIPS_RESULT", json.toString());
                }

                // These extras go on every target. DEVICEINFO_VIR_NO carries the shifted virtual
                // number, not the packed one received.
                intent.putExtra("DEVICE_GID", gid);
                intent.putExtra("DEVICEINFO_VIR_NO", String.valueOf(virtual_no));
                intent.putExtra("USERINFO_USERID", userinfo.get(0));
                intent.putExtra("FROM", "XIAOMI");

                // NEW_TASK is required because the caller passes the application context, not an
                // activity. CLEAR_TOP removes the activities above an existing instance of the
                // target in its task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 1 with FLAG_UPDATE_CURRENT means a matching pending intent left by
                // an earlier alarm is reused, with its extras replaced by this alarm's.
                PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Inside the P branch this check holds only on P itself. There the pending intent
                // is fired at once, in addition to the notification below.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    try {
                        fullScreenPendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                }

                // rsbCalling2 uses the same channel id and notification id 65794, so a newer alarm
                // notification replaces an older one. On Q and later, the cleanup in the push
                // handler spares this id.
                String channelId = "15692184";
                Notification notification = new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(com.jaldezo.elneno.glook.R.drawable.notification_small_icon) // 设置通知图标
                        .setContentTitle(context.getString(R.string.app_name)) // 设置通知标题
                        .setContentText(message) // 设置通知内容
                        .setPriority(1) // 设置通知优先级
                        .setCategory(Notification.CATEGORY_CALL)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setAutoCancel(true)
                        .setFullScreenIntent(fullScreenPendingIntent, true) // 设置 FullScreenIntent
                        .build();

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.notify( 65794 , notification);

                // The activity is also started directly, besides the notification and, on P, the
                // fired pending intent.
                context.startActivity(intent);

            } else {

                // Below P: the same intent as above, started directly with no notification.
                Intent intent = new Intent();
                if (alarm_type == 36 || alarm_type == 2) {
                    if(9 == DeviceTypeUtil.getGidType(gid)){
                        intent.setClass(context, DoubleVideoActivity.class);
                        intent.putExtra("isCall", true);
                        intent.putExtra("alarmType", alarm_type);
                    }else{
                        intent.setClass(context, RsbCallActivity2.class);
                    }
                    intent.putExtra("PUSH_RSB_CALL", true);
                    intent.putExtra("PUSH_RSB_CALL_RESULT", json.toString());
                }
                if (alarm_type == 40) {
                    intent.setClass(context, InMsgTipsActivity.class);
                    intent.putExtra("INCOMING_MSG_TIPS", true);
                    intent.putExtra("INCOMING_MSG_TIPS_RESULT", json.toString());
                }
                intent.putExtra("DEVICE_GID", gid);
                intent.putExtra("DEVICEINFO_VIR_NO",String.valueOf(virtual_no));
                intent.putExtra("USERINFO_USERID", userinfo.get(0));
                intent.putExtra("FROM", "XIAOMI");

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
            // The ringtone is skipped while RsbCallActivity2 reports itself visible. Type 2 plays
            // MOTION, type 36 plays CALL and type 40 plays nothing; this step follows both launch
            // paths.
            if (!RsbCallActivity2.visibleOnScreen) {
                if (alarm_type == 2 ) {
                    RingtonePlayer.getInstance().playSound("MOTION");
                }
                if (alarm_type == 36) {
                    RingtonePlayer.getInstance().playSound("CALL");
                }
            }

        } catch (Exception e) {
            // A non-numeric alarmType, a JSON error or a failed launch is printed here, and
            // handling of the alarm ends.
            e.printStackTrace();
        }
    }

    /**
     * Handles an alarm in the JSON push format. It returns true only after showing the alarm. It
     * returns false for a repeat, a filtered scene mode, an unknown device, an alarm for the
     * device already playing, or any exception in the final stage. Channel and virtual number
     * arrive as separate strings rather than packed. Types 8 and 21 are handled here as well.
     * Notification versus direct start is chosen by whether the app is in the background, not by
     * the Android version.
     */
    private boolean rsbCalling2(final Context context, String gid, String channel_no, String channel_vir_no,
                                String alarmType, String timestamp, String message, String param) {
        final String virtual_no = channel_vir_no;

        // The alarm-record filter table holds one row for each gid, virtual number, timestamp and
        // alarm type already seen. It is how repeat deliveries of one push are recognised, such as
        // an arrival followed by a click, since both take the same path.
        final AbstractDao alarmRecordFilterDao = GreenDaoHelper.Instance().getAlarmRecordFilter();
        List<GDBeanAlarmRecord> exist_alarmrecord;
        exist_alarmrecord = (List<GDBeanAlarmRecord>) alarmRecordFilterDao.queryBuilder()
                .where(GDBeanAlarmRecordDao.Properties.Gid.eq(gid), GDBeanAlarmRecordDao.Properties.Vir_chn_no.eq(virtual_no),
                        GDBeanAlarmRecordDao.Properties.Time_stamp.eq(timestamp),
                        GDBeanAlarmRecordDao.Properties.Alarm_type.eq(alarmType)).list();
        // A matching row means this exact alarm was handled before, so it stops here with false.
        if (null != exist_alarmrecord && 0 != exist_alarmrecord.size()) {
            LogUtils.info(TAG, "AlarmRecordFilter hasbeen 报警已存在 received : " + gid + ":" + virtual_no + ":" + timestamp);
            return false;
        } else {
            GDBeanAlarmRecord alarmRecord = new GDBeanAlarmRecord();
            alarmRecord.setGid(gid);
            alarmRecord.setVir_chn_no(virtual_no);
            alarmRecord.setTime_stamp(timestamp);
            alarmRecord.setAlarm_type(alarmType);
            // The record is stored before every check below. An alarm that is then filtered out,
            // or finds no device, still counts as seen, and a repeat of it is dropped at the check
            // above.
            alarmRecordFilterDao.insertOrReplaceInTx(alarmRecord);

            // For gid type 8, every new alarm is announced as newAlarmMessageRecord with the gid
            // and virtual number, whether or not it is shown later.
            if (8 == DeviceTypeUtil.getGidType(gid)){
                Intent intent = new Intent();
                intent.setAction("com.jaldezo.elneno.newAlarmMessageRecord");
                intent.putExtra("DEVICE_GID", gid);
                intent.putExtra("DEVICEINFO_VIR_NO", virtual_no);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                // The per-gid counter under "spNewAlarmMessageNum" plus the gid goes up by one, so
                // a stored 3 becomes 4.
                int spnum = SettingsUtils.getIntSetting("spNewAlarmMessageNum" + gid);
                spnum++;
                SettingsUtils.putIntSetting("spNewAlarmMessageNum" + gid, spnum);
            }

            // In packages whose name lacks "glook", scene mode 4357 lets only type 36 through.
            // Other types were already recorded above, but nothing is shown.
            if (!context.getPackageName().contains("glook") && 4357 == AccountStore.getSceneMode(context) && !"36".equals(alarmType)) {

                return false;
            }

            JSONObject json, paramsJson;

            // Index 0 is the gid of the playing device and index 1 its virtual number.
            ArrayList<String> current_playing_gid_virno = AccountStore.getPlayingInfo(context);
            ArrayList<String> userinfo = AccountStore.getUserCredentials(context.getApplicationContext());

            GDBeanDeviceInfo deviceInfo = null;
            int gidType = DeviceTypeUtil.getGidType(gid);
            LogUtils.debug(TAG, "rsbCalling2 gidType = " + gidType);

            // Gid types 2, 5 and 8 are looked up by user and gid alone, and count as playing when
            // only the gid matches. All other gid types also need the virtual channel number to
            // match, both in the query and in the playing check.
            if(2 == gidType  || 5 == gidType || 8 == gidType){
                /*这几种类型只按 gid 匹配设备*/
                String playingGid = current_playing_gid_virno.get(0);
                List<GDBeanDeviceInfo> devices = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                        .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userinfo.get(0)),
                                GDBeanDeviceInfoDao.Properties.Gid.eq(gid)).list();
                // With no device bound to this user, the alarm is dropped after having been
                // recorded.
                if(devices.isEmpty()){
                    LogUtils.debug(TAG, "rsbCalling2 没有该设备 lastUser = "+ userinfo.get(0) + "\n" +
                            "gid = " + gid);
                    return false;
                }

                deviceInfo = devices.get(0);
                LogUtils.debug(TAG, "startAlarm current_playing_gid = " + playingGid + "\n" +
                        "gid = " + gid);
                //先判断是否播放中
                if (playingGid.equals(gid)) {
                    // The alarm goes to the playing screen by local broadcast instead of opening a
                    // new one. A JSONException only leaves out the PUSH_RSB_CALL_RESULT extra; the
                    // broadcast is still sent.
                    Intent msg_intent = new Intent();
                    msg_intent.setAction("com.jaldezo.elneno.newAlarmMessage");
                    msg_intent.putExtra("alarmType", Integer.valueOf(alarmType));
                    msg_intent.putExtra("deviceInfo", deviceInfo);
                    try {
                        int alarmTypeCode = Integer.valueOf(alarmType);
                        paramsJson = new JSONObject();
                        paramsJson.put("alarm_type", alarmTypeCode);
                        paramsJson.put("channel", Integer.valueOf(channel_no));
                        paramsJson.put("timestamp", timestamp);

                        // For these gid types, the broadcast JSON carries "-1" as the virtual
                        // number instead of the device's own.
                        paramsJson.put("virtual_no", "-1");

                        json = new JSONObject();
                        json.put("id", 101112);
                        json.put("name", "reportAlarm");
                        json.put("mode", "set");
                        json.put("param", paramsJson);
                        msg_intent.putExtra("PUSH_RSB_CALL_RESULT", json.toString());
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }

                    LocalBroadcastManager.getInstance(context).sendBroadcast(msg_intent);

                    return false;
                }
            }else{
                // Here both the gid and the virtual number of the playing device must equal the
                // alarm's.
                String playingGid = current_playing_gid_virno.get(0);
                String playingVirNo = current_playing_gid_virno.get(1);
                List<GDBeanDeviceInfo> devices = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                        .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userinfo.get(0)),
                                GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                                GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virtual_no)).list();
                if(devices.isEmpty()){
                    LogUtils.debug(TAG, "rsbCalling2 没有该设备 lastUser = "+ userinfo.get(0) + "\n" +
                            "virtualNo = " + virtual_no);
                    return false;
                }

                deviceInfo = devices.get(0);
                LogUtils.debug(TAG, "startAlarm current_playing_gid = " + playingGid + "\n" +
                        "current_playing_virno = " + playingVirNo);
                //先判断是否播放中
                if (playingGid.equals(gid) && playingVirNo.equals(virtual_no)) {
                    Intent msg_intent = new Intent();
                    msg_intent.setAction("com.jaldezo.elneno.newAlarmMessage");
                    msg_intent.putExtra("alarmType", Integer.valueOf(alarmType));
                    msg_intent.putExtra("deviceInfo", deviceInfo);
                    try {
                        int alarmTypeCode = Integer.valueOf(alarmType);
                        paramsJson = new JSONObject();
                        paramsJson.put("alarm_type", alarmTypeCode);
                        paramsJson.put("channel", Integer.valueOf(channel_no));
                        paramsJson.put("timestamp", timestamp);
                        // virtual_no comes from the stored device record as an int, not from the
                        // push string.
                        paramsJson.put("virtual_no", Integer.valueOf(deviceInfo.getVir_chn_no()));

                        json = new JSONObject();
                        json.put("id", 101112);
                        json.put("name", "reportAlarm");
                        json.put("mode", "set");
                        json.put("param", paramsJson);
                        msg_intent.putExtra("PUSH_RSB_CALL_RESULT", json.toString());
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }

                    LocalBroadcastManager.getInstance(context).sendBroadcast(msg_intent);

                    return false;
                }
            }

            if(null != deviceInfo){
                LogUtils.debug(TAG, "rsbCalling2 deviceInfo.getVir_chn_no() = " + deviceInfo.getVir_chn_no());
            }else{
                LogUtils.debug(TAG, "rsbCalling2 设备信息为null = " );

                return false;
            }

            //唤醒锁屏
            wakeUpAndUnlock(context);

            // The notification text is built as label, place, time. For example, type 36 for a
            // device named "Door" with timestamp "12345678901234" gives the call label, then
            // "Door, 1234/56/78 90:12:34". Types 40 and any type without a label start directly
            // with the place.
            StringBuilder msginfoBuilder = new StringBuilder();
            //消息主题
            if ("2".equalsIgnoreCase(alarmType)) {
                msginfoBuilder.append(context.getString(com.jaldezo.elneno.glook.R.string.channel_name_for_detection));
                msginfoBuilder.append(", ");
            }
            if ("36".equalsIgnoreCase(alarmType)) {
                msginfoBuilder.append(context.getString(com.jaldezo.elneno.glook.R.string.channel_name_for_call));
                msginfoBuilder.append(", ");
            }
            if ("32".equalsIgnoreCase(alarmType)) {
                msginfoBuilder.append(context.getString(com.jaldezo.elneno.glook.R.string.someone_passing));
                msginfoBuilder.append(", ");
            }
            if ("8".equalsIgnoreCase(alarmType)) {
                msginfoBuilder.append(context.getString(com.jaldezo.elneno.glook.R.string.pir_alarm));
                msginfoBuilder.append(", ");
            }
            if ("21".equalsIgnoreCase(alarmType)) {
                msginfoBuilder.append(context.getString(com.jaldezo.elneno.glook.R.string.low_power_alarm));
                msginfoBuilder.append(", ");
            }
            //消息内容
            if("1".equals(deviceInfo.getGid_type())){
                // When the record's gid type string is "1", the building name with the unit label
                // in brackets takes the place of the device name.
                msginfoBuilder.append(deviceInfo.getBuliding_name());
                msginfoBuilder.append("(");
                msginfoBuilder.append(deviceInfo.getUnit_label());
                msginfoBuilder.append("), ");
            }else{
                msginfoBuilder.append(deviceInfo.getDevname());
                msginfoBuilder.append(", ");
            }
            LogUtils.debug(TAG, "startAlarm deviceInfo.getDevname() = " + deviceInfo.getDevname());
            // The timestamp is cut into fields of 4, 2, 2, 2, 2 and 2 characters only when it has
            // at least 14. A shorter or empty one adds nothing, so the text then ends in ", ".
            if (!TextUtils.isEmpty(timestamp) && timestamp.length() >= 14) {
                msginfoBuilder.append(timestamp.substring(0, 4));
                msginfoBuilder.append("/");
                msginfoBuilder.append(timestamp.substring(4, 6));
                msginfoBuilder.append("/");
                msginfoBuilder.append(timestamp.substring(6, 8));
                msginfoBuilder.append(" ");
                msginfoBuilder.append(timestamp.substring(8, 10));
                msginfoBuilder.append(":");
                msginfoBuilder.append(timestamp.substring(10, 12));
                msginfoBuilder.append(":");
                msginfoBuilder.append(timestamp.substring(12, 14));

            }
            // Any exception from here on, such as a non-numeric alarm type, channel or stored
            // virtual number, makes the method return false. The filter record stays stored.
            try {
                int alarmTypeCode = Integer.valueOf(alarmType);
                paramsJson = new JSONObject();

                paramsJson.put("alarm_type", alarmTypeCode);
                paramsJson.put("channel", Integer.valueOf(channel_no));
                paramsJson.put("timestamp", timestamp);
                paramsJson.put("virtual_no", Integer.valueOf(deviceInfo.getVir_chn_no()));

                json = new JSONObject();
                json.put("id", 101112);
                json.put("name", "reportAlarm");
                json.put("mode", "set");
                json.put("param", paramsJson);

                // In the background the alarm is launched directly and through a full-screen
                // notification, and the background variant of the sound plays. In the foreground
                // the activity is only started directly, with needSound set.
                if (isAppInBackground(context)) {
                    // This helper is built without a target activity name, unlike in rsbCalling;
                    // only its call channel is set up.
                    NotificationHelper securityBackgroundStartHelper = new NotificationHelper(context);
                    securityBackgroundStartHelper.createCallChannel();

                    Intent intent = new Intent();
                    // Types 36, 2, 32, 8 and 21 open the call screen: DoubleVideoActivity for gid
                    // type 9, RsbCallActivity2 otherwise. Type 40 opens InMsgTipsActivity. The
                    // caller passes only 36, 2, 40 and 32, and each of these sets a target here.
                    if (alarmTypeCode == 36 || alarmTypeCode == 2 ||  alarmTypeCode == 32 ||  alarmTypeCode == 8 ||  alarmTypeCode == 21) {

                        if(9 == DeviceTypeUtil.getGidType(gid)){
                            intent.setClass(context, DoubleVideoActivity.class);
                            intent.putExtra("isCall", true);
                            intent.putExtra("alarmType", alarmTypeCode);
                        }else{
                            intent.setClass(context, RsbCallActivity2.class);
                        }

                        intent.putExtra("PUSH_RSB_CALL", true);
                        intent.putExtra("PUSH_RSB_CALL_RESULT", json.toString());
                    }
                    if (alarmTypeCode == 40) {
                        intent.setClass(context, InMsgTipsActivity.class);
                        intent.putExtra("INCOMING_MSG_TIPS", true);
                        intent.putExtra("INCOMING_MSG_TIPS_RESULT", json.toString());
                    }

                    intent.putExtra("DEVICE_GID", gid);
                    intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                    intent.putExtra("USERINFO_USERID", userinfo.get(0));
                    // The whole push JSON goes along unchanged as PUSH_JSON_PARAM, next to the
                    // rebuilt reportAlarm JSON.
                    intent.putExtra("PUSH_JSON_PARAM", param);
                    intent.putExtra("FROM", "XIAOMI");
                    // PendingIntent matching compares the action but not the extras. Putting this
                    // alarm's JSON in the action therefore gives each alarm its own pending intent
                    // under request code 1, which is created with FLAG_IMMUTABLE only.
                    intent.setAction(json.toString());

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_IMMUTABLE);
                    // The activity is started directly first, and below Q the pending intent is
                    // fired too. Only CanceledException from send is caught here; other failures
                    // reach the outer catch and return false.
                    try {
                        context.startActivity(intent);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            fullScreenPendingIntent.send();
                        }
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }

                    // rsbCalling uses the same channel and notification id 65794, so a later alarm
                    // notification replaces an earlier one.
                    String channelId = "15692184";
                    Notification notification = new NotificationCompat.Builder(context, channelId)
                            .setSmallIcon(com.jaldezo.elneno.glook.R.drawable.notification_small_icon) // 设置通知图标
                            .setContentTitle(context.getString(R.string.app_name)) // 设置通知标题
                            .setContentText(msginfoBuilder.toString()) // 设置通知内容
                            .setPriority(1) // 设置通知优先级
                            .setCategory(Notification.CATEGORY_CALL)
                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                            .setAutoCancel(true)
                            .setFullScreenIntent(fullScreenPendingIntent, true) // 设置 FullScreenIntent
                            .build();

                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    notificationManager.notify( 65794 , notification);


                    // This branch uses playSoundBackground and the foreground branch uses
                    // playSound. Types 2, 32, 8 and 21 share the MOTION sound, 36 plays CALL and
                    // 40 plays nothing.
                    if (!RsbCallActivity2.visibleOnScreen) {
                        if (alarmTypeCode == 2 || 32 == alarmTypeCode || 8 == alarmTypeCode || 21 == alarmTypeCode) {
                            RingtonePlayer.getInstance().playSoundBackground("MOTION");
                        }

                        if (alarmTypeCode == 36) {
                            RingtonePlayer.getInstance().playSoundBackground("CALL");
                        }
                    }
                } else {

                    // In the foreground there is no notification. The intent differs from the
                    // background one by carrying needSound and keeping the default action.
                    Intent intent = new Intent();
                    if (alarmTypeCode == 36 || alarmTypeCode == 2 || alarmTypeCode == 32 || alarmTypeCode == 8 || alarmTypeCode == 21) {
                        if(9 == DeviceTypeUtil.getGidType(gid)){
                            intent.setClass(context, DoubleVideoActivity.class);
                            intent.putExtra("isCall", true);
                            intent.putExtra("alarmType", alarmTypeCode);
                        }else{
                            intent.setClass(context, RsbCallActivity2.class);
                        }

                        intent.putExtra("PUSH_RSB_CALL", true);
                        intent.putExtra("PUSH_RSB_CALL_RESULT", json.toString());
                    }
                    if (alarmTypeCode == 40) {
                        intent.setClass(context, InMsgTipsActivity.class);
                        intent.putExtra("INCOMING_MSG_TIPS", true);
                        intent.putExtra("INCOMING_MSG_TIPS_RESULT", json.toString());
                    }

                    intent.putExtra("DEVICE_GID", gid);
                    intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                    intent.putExtra("USERINFO_USERID", userinfo.get(0));
                    intent.putExtra("PUSH_JSON_PARAM", param);
                    intent.putExtra("FROM", "XIAOMI");
                    intent.putExtra("needSound", true);

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);

                    // The same sound choice as the background branch, but through playSound, and
                    // again skipped while RsbCallActivity2 is visible.
                    if (!RsbCallActivity2.visibleOnScreen) {
                        if (alarmTypeCode == 2 || 32 == alarmTypeCode || 8 == alarmTypeCode || 21 == alarmTypeCode) {
                            RingtonePlayer.getInstance().playSound("MOTION");
                        }
                        if (alarmTypeCode == 36) {
                            RingtonePlayer.getInstance().playSound("CALL");
                        }
                    }
                }

            }catch (Exception e) {
                // The failure is printed and reported to the caller as not handled.
                e.printStackTrace();

                return false;
            }
        }

        // This is reached only after a new, unfiltered alarm for a known device that is not
        // already playing has been shown.
        return true;
    }

    /**
     * Switches the screen on and disables the keyguard for an incoming alarm. A failure to disable
     * the keyguard is printed and does not stop the wake-lock step. The wake lock uses
     * ACQUIRE_CAUSES_WAKEUP, so acquiring it turns the screen on and it does not merely keep the
     * screen lit.
     */
    private void wakeUpAndUnlock(Context context) {
        //屏锁管理器
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        //解锁
        try {
            kl.disableKeyguard();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //获取电源管理器对象
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        //获取PowerManager.WakeLock对象，后面的参数|表示同时传入两个值，最后的是调试用的Tag
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");

        // 20 * 1000 ms is 20 seconds; the lock releases itself when the timeout elapses, so no
        // release call is made.
        wl.acquire(20 * 1000);
    }

    /**
     * Returns false only if some running process at IMPORTANCE_FOREGROUND lists this package in
     * its pkgList. With no such process, including an empty process list, it returns true. Every
     * process is scanned, with no early exit.
     */
    public boolean isAppInBackground(Context context) {
        boolean inBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        inBackground = false;
                    }
                }
            }
        }

        return inBackground;
    }

    /**
     * Pass-through messages, notification arrivals and clicks all go through
     * onXiaomiNotificationClicked. One push can therefore be parsed more than once, and
     * rsbCalling2 drops such repeats using its alarm record table.
     */
    @Override
    protected void onXiaomiMessageArrived(Context context, String messageId, String summary, String message) {
        LogUtils.debug(TAG, "onXiaomiMessageArrived summary = " + summary +
                "\n" + "message = " + message);
        onXiaomiNotificationClicked(context, messageId, summary, message);
    }

    /**
     * This uses the same delegation as pass-through messages, so an arriving notification is
     * handled as if clicked.
     */
    @Override
    protected void onXiaomiNotificationArrived(Context context, String messageId, String summary, String message) {
        LogUtils.debug(TAG, "onXiaomiNotificationArrived summary = " + summary +
                "\n" + "message = " + message);
        onXiaomiNotificationClicked(context, messageId, summary, message);
    }

    /**
     * Parses the payload by splitting on "|". Exactly two parts wrapped in braces make an account
     * command; five or more parts make the pipe alarm format; anything else is read as JSON from
     * the first part. An empty or null message is ignored. Alarm handling runs on a new thread,
     * where it can sleep while waiting for login.
     */
    @Override
    protected void onXiaomiNotificationClicked(final Context context, final String messageId, final String summary, String message) {
        LogUtils.debug(TAG, "onXiaomiNotificationClicked summary = " + summary +
                "\n" + "message = " + message);

        String gid = "", alarmType = "", timestamp = "";
        String virtual_no = "-1";
        if (TextUtils.isEmpty(message)) {
            return;
        }
        final String[] messageSplit = message.split("\\|");
        // For example "{info|2}" splits into "{info" and "2}": two parts, starting with "{" and
        // ending with "}", so this branch takes it.
        if (messageSplit.length == 2 && message.startsWith("{") && message.endsWith("}")) {//推送消息
            // The bundled ring142 sound plays for every command message, before the command code
            // is checked.
            Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + com.jaldezo.elneno.glook.R.raw.ring142);
            Ringtone ringtone = RingtoneManager.getRingtone(context, soundUri);
            //开始播放
            ringtone.play();
            // Stripping the braces from the whole message and splitting again gives the info text
            // at index 0 and the command code at index 1. For example "{info|2}" yields "info" and
            // "2".
            messageSplit[0] = message.substring(1, message.length() - 1);
            String[] messageParams = messageSplit[0].split("\\|");
            final String messageInfo = messageParams[0];
            String cmdType = messageParams[1];
            // Command 1 shows a notification that opens LoginActivity (SytaRexActivity in glook
            // packages), broadcasts repeat_login with the tip text, and sets the repeat-login flag
            // in AccountStore.
            if("1".equals(cmdType)){
                String actPkg = "com.jaldezo.elneno.activity.LoginActivity";
                if(context.getPackageName().contains("glook"))
                    actPkg = "com.jaldezo.elneno.activity.SytaRexActivity";
                NotificationHelper securityBackgroundStartHelper = new NotificationHelper(context, actPkg);

                securityBackgroundStartHelper.showNotification(context.getString(R.string.app_name),
                        context.getString(com.jaldezo.elneno.glook.R.string.repeat_login_tips));

                Intent msg_intent = new Intent();
                msg_intent.setAction("com.jaldezo.elneno.repeat_login");
                msg_intent.putExtra("Notification_Data", context.getString(com.jaldezo.elneno.glook.R.string.repeat_login_tips));

                LocalBroadcastManager.getInstance(context).sendBroadcast(msg_intent);
                AccountStore.setRepeatLogin(context.getApplicationContext(), true);
            }else if("2".equals(cmdType)){
                NotificationHelper securityBackgroundStartHelper = new NotificationHelper(context, "com.jaldezo.elneno.activity.tenant.MainActivity2");
                securityBackgroundStartHelper.showNotification(context.getString(R.string.app_name),
                        context.getString(com.jaldezo.elneno.glook.R.string.share_device_tips));
                Intent msg_intent = new Intent();
                msg_intent.setAction("com.jaldezo.elneno.update_device_list");
                msg_intent.putExtra("Notification_Data", context.getString(com.jaldezo.elneno.glook.R.string.share_device_tips));

                LocalBroadcastManager.getInstance(context).sendBroadcast(msg_intent);
            }else if("3".equals(cmdType)){
                NotificationHelper securityBackgroundStartHelper = new NotificationHelper(context, "com.jaldezo.elneno.activity.tenant.MainActivity2");

                securityBackgroundStartHelper.showNotification(context.getString(R.string.app_name),
                        context.getString(com.jaldezo.elneno.glook.R.string.cancel_device_tips));

                Intent msg_intent = new Intent();
                msg_intent.setAction("com.jaldezo.elneno.update_device_list");
                msg_intent.putExtra("Notification_Data", context.getString(com.jaldezo.elneno.glook.R.string.cancel_device_tips));

                LocalBroadcastManager.getInstance(context).sendBroadcast(msg_intent);
            }

            // Command messages never reach the alarm handling below.
            return;
        } else if (messageSplit.length > 4) {   //来电呼醒
            // In the pipe alarm format, field 0 is skipped and fields 1 to 4 are gid, packed
            // virtual number, alarm type and timestamp. Fields after index 4 are ignored. For
            // example "x|G|1281|36|T" gives gid G, packed number 1281 and type 36.
            gid = messageSplit[1];
            virtual_no = messageSplit[2];
            alarmType = messageSplit[3];
            timestamp = messageSplit[4];
            // Only types 36, 2 and 40 are handled; any other type in this format is dropped.
            if ("36".equalsIgnoreCase(alarmType) || "2".equalsIgnoreCase(alarmType) || "40".equalsIgnoreCase(alarmType)) {
                // These final copies let the anonymous Runnable capture the parsed fields.
                final String callGid = gid;
                final String callVirtualNo = virtual_no;
                final String callAlarmType = alarmType;
                final String callTimestamp = timestamp;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The loop polls every 2 seconds, with no limit on retries, until the user
                        // is logged in and the scene mode is not 4358. An interrupted sleep just
                        // loops again.
                        while (true) {
                            boolean isLogin = AccountStore.isLoggedIn(context);
                            int mLoginState = AccountStore.getSceneMode(context);
                            if (4358 == mLoginState || !isLogin) {
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The application context is passed on, and the push summary
                                // becomes the notification text.
                                rsbCalling(context.getApplicationContext(), callGid, callVirtualNo, callAlarmType, callTimestamp, summary);
                                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                // Once the call is handled, this app's notifications are cleared,
                                // including the arrival notification. From Q onward the full-screen
                                // call notification is kept.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    for (StatusBarNotification sbn : nm.getActiveNotifications()) {
                                        if (sbn.getId() != 65794) {
                                            nm.cancel(sbn.getTag(), sbn.getId());
                                        }
                                    }
                                } else {
                                    nm.cancelAll();
                                }
                                return;
                            }
                        }
                    }
                }).start();
            }
        } else {   //报警、来电呼醒
            try {
                // JSON format: the first "|" part must be a JSON object with fields gid,
                // channel_no, channel_vir_no, alarm_type and time. Three- or four-part messages,
                // and two-part messages without braces, also land here. Invalid JSON or a missing
                // field throws and is caught below.
                JSONObject object = new JSONObject(messageSplit[0]);
                final String pushGid = object.getString("gid");
                final String channel_no = object.getString("channel_no");
                final String channel_vir_no = object.getString("channel_vir_no");
                final String pushAlarmType = object.getString("alarm_type");
                final String pushTimestamp = object.getString("time");
                // Types 36, 2, 40 and 32 are handled; any other type is ignored.
                if ("36".equalsIgnoreCase(pushAlarmType) || "2".equalsIgnoreCase(pushAlarmType) || "40".equalsIgnoreCase(pushAlarmType)|| "32".equalsIgnoreCase(pushAlarmType)) {
                    // The JSON text itself is passed on to rsbCalling2 and ends up as the
                    // PUSH_JSON_PARAM extra.
                    final String param = messageSplit[0];
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Up to five 2-second waits are counted before the thread gives up; an
                            // interrupted sleep is not counted.
                            int looptimes = 0;             //循环等待5次后，退出，不在等待。
                            while (looptimes < 5) {
                                boolean isLogin = AccountStore.isLoggedIn(context);
                                int mLoginState = AccountStore.getSceneMode(context);
                                // Packages whose name lacks "glook" also wait while the scene mode
                                // is 4358. Glook packages wait only for login, and then check the
                                // per-device alarm switch.
                                if(!context.getPackageName().contains("glook")){
                                    if (4358 == mLoginState || !isLogin) {
                                        try {
                                            Thread.sleep(2000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                            continue;
                                        }
                                    } else {
                                            // Once logged in, the thread ends after this one call.
                                            rsbCalling2(context, pushGid, channel_no, channel_vir_no, pushAlarmType, pushTimestamp, summary, param);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            Settings.canDrawOverlays(context);
                                        }
                                        return;
                                    }
                                }else{
                                    if (!isLogin) {
                                        try {
                                            Thread.sleep(2000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                            continue;
                                        }
                                    } else {
                                        boolean needAlarm = false;
                                        // For gid type 1 the switch key is
                                        // "spAlarmSwitchDeviceList" followed by the gid and the
                                        // virtual channel number; other gid types use the gid
                                        // alone. A switch that was never stored counts as on.
                                        if(1 == DeviceTypeUtil.getGidType(pushGid)){
                                           needAlarm = SettingsUtils.getBooleanSettingOr("spAlarmSwitchDeviceList" + pushGid + channel_vir_no, true);
                                        }else{
                                           needAlarm = SettingsUtils.getBooleanSettingOr("spAlarmSwitchDeviceList" + pushGid, true);
                                        }
                                        LogUtils.debug(TAG, "onRsbCall alarmSwitch = " + needAlarm);
                                        // With the switch off, the alarm is dropped before
                                        // rsbCalling2 can record it in the filter table.
                                        if(!needAlarm)
                                            return;

                                        if (isLogin) {
                                            rsbCalling2(context, pushGid, channel_no, channel_vir_no, pushAlarmType, pushTimestamp, summary, param);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                Settings.canDrawOverlays(context);
                                            }
                                            return;
                                        } else {
                                            try {
                                                Thread.sleep(2000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                                continue;
                                            }
                                        }
                                    }
                                }

                                // Counts one completed wait. After the fifth the loop ends and the
                                // alarm is dropped.
                                looptimes++;
                            }
                        }
                    }).start();
                }
            } catch (Exception e) {
                // Invalid JSON or a missing field ends handling of this push here.
                e.printStackTrace();
            }
        }
    }

}
