package com.jaldezo.elneno.activity.tenant;
import app.util.SettingsUtils;
import app.util.LogUtils;
import app.util.IntentKeys;
import app.util.DeviceTypeUtil;
import app.util.NotificationHelper;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.core.app.NotificationCompat;

import butterknife.BindView;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.PropertyCallActivity;
import com.jaldezo.elneno.activity.RsbCallActivity2;
import com.jaldezo.elneno.activity.WebDataPayActivity;
import com.jaldezo.elneno.activity.WebPayActivity;
import com.jaldezo.elneno.bean.AdminDeviceBean;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.AdminDeviceBeanDao;
import com.jaldezo.elneno.greendao.GDBeanAlarmRecordDao;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanAlarmRecord;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.single.GlnkApplication;
import java.util.ArrayList;
import java.util.List;

import app.doorbell.DoorbellCallActivity;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONException;
import org.json.JSONObject;

import app.device.DoorOpenSession;
import app.config.AccountStore;
import app.dialog.ElevatorAccessDialog;
import app.dialog2.Dialogs;
import app.broadcast.LocalBroadcastHelper;
import com.jaldezo.elneno.service.RingtonePlayer;

public class MainActivity2 extends BaseActivity {

    @BindView(R.id.rLayout_announcement)
    RelativeLayout rLayoutAnnouncement;
    @BindView(R.id.rLayout_callProperty)
    RelativeLayout rLayoutCallProperty;

    DoorOpenSession bindHelper;

    private ElevatorAccessDialog presenter;

    /**
     * The announcement entry appears and admin devices are loaded only when a main device exists.
     * Otherwise both the announcement and property-call entries are hidden.
     */
    private void updateAnnouncementVisibility() {
        if (hasMainDevice()) {
            rLayoutAnnouncement.setVisibility(View.VISIBLE);
            loadAdminDevices();
        } else {
            rLayoutAnnouncement.setVisibility(View.GONE);
            rLayoutCallProperty.setVisibility(View.GONE);
        }
    }

    private void showDataServiceExpiredDialog(final GDBeanDeviceInfo info) {
        String str = null;
        // An s4g_flag of "1" picks the data-service wording. Any other value, null included, picks
        // the connection-service wording.
        if ("1".equals(info.getS4g_flag())) {
            str = getString(R.string.Your_device_4G_data_service_has_expired);
        } else {
            str = getString(R.string.Your_device_4G_connection_service_has_expired);
        }
        Dialogs.showTitleDialog(this, str, getString(R.string.notify), getString(R.string.subscribe_now), getString(R.string.no),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(MainActivity2.this, WebDataPayActivity.class);
                        // WebDataPayActivity is given the same three extras as WebPayActivity in
                        // the renew dialog.
                        intent.putExtra("USERINFO_USERID", info.getUserid());
                        intent.putExtra("DEVICE_GID", info.getGid());
                        intent.putExtra("DEVICEINFO_VIR_NO", info.getVir_chn_no());
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * One ElevatorAccessDialog is created on first use and kept. Later calls only reset its time
     * and start it again.
     */
    private void showProgress(int time) {
        if (presenter == null) {
            presenter = new ElevatorAccessDialog();
            presenter.init(this);
        }
        presenter.setTime(time);
        presenter.start(true);
    }

    private void showRenewServiceDialog(final GDBeanDeviceInfo info) {
        String str = "";
        String gid_type = info.getGid_type();
        // Gid types "2" and "3" offer cloud renewal. The date shown is the first 10 characters of
        // exptime, so exptime must have at least 10 characters.
        if ("2".equals(gid_type) || "3".equals(gid_type)) {
            str = String.format(
                    getResources().getString(R.string.Renew_the_cloud_service_plan_now),
                    info.getExptime().substring(0, 10));
        } else if ("1".equals(gid_type)) {
            String pay_model = info.getPay_model();
            // Pay model "1" only tells the user to contact the property manager and returns, so no
            // payment screen opens.
            if ("1".equals(pay_model)) {
                str = String.format(
                        getResources().getString(R.string.Please_contact_the_property_manager),
                        info.getExptime().substring(0, 10));
                Dialogs.showConfirmDialog(this, str, getString(R.string.yes), new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
                return;
            } else if ("2".equals(pay_model)) {
                str = String.format(
                        getResources().getString(R.string.Renew_the_cloud_service_plan_now_building),
                        info.getExptime().substring(0, 10));
            }
        }
        // A gid type or pay model not listed above reaches here with an empty message and still
        // offers the payment screen.
        Dialogs.showTitleDialog(this, str, getString(R.string.notify), getString(R.string.yes), getString(R.string.no),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(MainActivity2.this, WebPayActivity.class);
                        intent.putExtra("USERINFO_USERID", info.getUserid());
                        intent.putExtra("DEVICE_GID", info.getGid());
                        intent.putExtra("DEVICEINFO_VIR_NO", info.getVir_chn_no());
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @SuppressLint("NewApi")
    private void startAlarm(String userId, String gid, int channel, int alarm_type, int virtual_no, String time_stamp, String img_path) {
        // Push alarm codes are remapped to the internal codes used everywhere below: 1 becomes 36,
        // 5 becomes 2 and 6 becomes 32. Any other code returns here, so nothing is stored,
        // broadcast or shown for it.
        switch (alarm_type) {
            case 1: {
                alarm_type = 36;
                break;
            }
            case 5: {
                alarm_type = 2;
                break;
            }
            case 6: {
                alarm_type = 32;
                break;
            }
            default: {
                return;
            }
        }
        //报警消息过滤模式
        int sceneMode = AccountStore.getSceneMode(GlnkApplication.getInstance().getApplicationContext());
        LogUtils.debug("MainActivity2", "onRsbCall sceneMode = " + sceneMode + "\nalarm_type = " + alarm_type);
        // In scene mode 4357 only the remapped code 36 gets through; codes 2 and 32 are dropped
        // before the duplicate filter records them.
        if (4357 == sceneMode) {
            if (36 != alarm_type) {
                return;
            }
        }
        // The reportAlarm request is built once and reused as the broadcast extra, the call screen
        // extra and, on the notification path, the intent action. If building it fails it stays an
        // empty string.
        JSONObject jSONObject = new JSONObject();
        String rsbResult = "";
        try {
            JSONObject param = new JSONObject();
            param.put("alarm_type", alarm_type);
            param.put("timestamp", time_stamp);
            param.put("img_path", img_path);
            param.put("virtual_no", virtual_no);
            param.put("channel", channel);
            jSONObject.put("id", -1);
            jSONObject.put("name", "reportAlarm");
            jSONObject.put("mode", "set");
            jSONObject.put("param", param);
            rsbResult = jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            AbstractDao alarmRecordFilter = GreenDaoHelper.Instance().getAlarmRecordFilter();
            // A record matching gid, virtual channel, timestamp and remapped alarm type means this
            // alarm was already handled, so a repeated push returns without a second ring or
            // screen. The match uses the remapped code, so a repeat of the same push still
            // matches.
            List<GDBeanAlarmRecord> result = alarmRecordFilter.queryBuilder().where(GDBeanAlarmRecordDao.Properties.Gid.eq(gid),
                    GDBeanAlarmRecordDao.Properties.Vir_chn_no.eq(String.valueOf(virtual_no)),
                    GDBeanAlarmRecordDao.Properties.Time_stamp.eq(time_stamp),
                    GDBeanAlarmRecordDao.Properties.Alarm_type.eq(alarm_type)).list();
            if (result == null || result.size() == 0) {
                GDBeanAlarmRecord alarmRecord = new GDBeanAlarmRecord();
                alarmRecord.setGid(gid);
                alarmRecord.setVir_chn_no(String.valueOf(virtual_no));
                alarmRecord.setTime_stamp(time_stamp);
                alarmRecord.setAlarm_type(String.valueOf(alarm_type));
                // The record is written before any screen is opened, so a second push for the same
                // alarm returns at the existence check even if this one fails later.
                alarmRecordFilter.insertOrReplaceInTx(new GDBeanAlarmRecord[]{alarmRecord});
                // Only device type 8 keeps a per-gid unread counter, and only new alarms raise it.
                // An alarm caught by the existence check does not.
                if (8 == DeviceTypeUtil.getDeviceType(gid)) {
                    // 新报警消息个数
                    int alarmNum = SettingsUtils.getIntSetting("spNewAlarmMessageNum" + gid);
                    alarmNum++;
                    SettingsUtils.putIntSetting("spNewAlarmMessageNum" + gid, alarmNum);
                }
            } else {
                LogUtils.warn("MainActivity2", "AlarmRecordFilter hasbeen received 报警已存在 gid: " + gid + ":" + time_stamp + ":" + alarm_type);
                return;
            }
        } catch (Exception e) {
            LogUtils.debug("MainActivity2", "startAlarm e.getMessage() 报警消息解析异常 = " + e.getMessage());
            e.printStackTrace();
        }
        // Entries 0, 1 and 2 are read as the playing gid, virtual number and channel, so the
        // stored list must hold at least three entries.
        ArrayList<String> arrayList = AccountStore.getPlayingInfo(this);
        String current_playing_gid = arrayList.get(0);
        String current_playing_virno = arrayList.get(1);
        String current_playing_channel = arrayList.get(2);
        int currentDeviceType = DeviceTypeUtil.getDeviceType(gid);
        GDBeanDeviceInfo deviceInfo;
        // Device type 12 needs an admin device row for the gid and a device info row for the
        // virtual channel. When either is missing the method returns without notifying.
        if (12 == currentDeviceType) {
            List<AdminDeviceBean> adminDeviceBeans = GreenDaoHelper.Instance().getAdminDeviceBeanDao().queryBuilder().where(AdminDeviceBeanDao.Properties.Gid.eq(gid)).list();
            if (adminDeviceBeans.isEmpty()) {
                LogUtils.debug("MainActivity2", "rsbCalling2 gid 管理员设备不存在 = " + gid);
                return;
            } else {
                List<GDBeanDeviceInfo> list = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(String.valueOf(virtual_no))).list();
                if (list.isEmpty()) {
                    LogUtils.debug("MainActivity2", "rsbCalling2 virtualNo 设备列表不存在此虚拟通道号 = " + virtual_no);
                    return;
                }
            }
            AdminDeviceBean adminDeviceBean = adminDeviceBeans.get(0);
            StringBuilder stringBuilder = new StringBuilder();
            if (2 == alarm_type) {
                stringBuilder.append(getString(R.string.channel_name_for_detection) + ", ");
            }
            if (36 == alarm_type) {
                stringBuilder.append(getString(R.string.channel_name_for_call) + ", ");
            }
            if (32 == alarm_type) {
                stringBuilder.append(getString(R.string.someone_passing) + ", ");
            }
            stringBuilder.append(adminDeviceBean.getDevname() + ", ");
            // Timestamps of 14 or more characters are shown as date and time. For example
            // "20240131235959" becomes "2024/01/31 23:59:59". Shorter or empty timestamps are left
            // out of the text.
            if (!TextUtils.isEmpty(time_stamp) && time_stamp.length() >= 14) {
                stringBuilder.append(time_stamp.substring(0, 4)).append("/");
                stringBuilder.append(time_stamp.substring(4, 6)).append("/");
                stringBuilder.append(time_stamp.substring(6, 8)).append(" ");
                stringBuilder.append(time_stamp.substring(8, 10)).append(":");
                stringBuilder.append(time_stamp.substring(10, 12)).append(":");
                stringBuilder.append(time_stamp.substring(12, 14));
            }
            try {
                // 程序在后台，来电通知，点击推送消息启动PropertyCallActivity
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isAppInBackground2(this)) {
                    // 通道创建
                    NotificationHelper notificationHelper = new NotificationHelper(this);
                    notificationHelper.createCallChannel();
                    Intent intent = new Intent();
                    intent.setClass(this, PropertyCallActivity.class);
                    intent.putExtra(IntentKeys.BEAN, adminDeviceBean);
                    intent.putExtra(IntentKeys.VIRTUAL_NO, String.valueOf(virtual_no));
                    intent.putExtra("FROM", "FCM");
                    // The bean's string form is used as the action so this intent differs from
                    // others for the same activity. PendingIntent.getActivity with request code 1
                    // would otherwise hand back an earlier PendingIntent with its old extras.
                    intent.setAction(adminDeviceBean.toString());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // On Android P and later, while the app is in the background, the call screen
                    // is started three ways: the PendingIntent is sent, a high-priority
                    // notification carries it, and startActivity is also called. One of them may
                    // be blocked by background start limits.
                    PendingIntent pi = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_IMMUTABLE);
                    try {
                        pi.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                    Notification notification = new NotificationCompat.Builder(this, "15692184")
                            .setSmallIcon(R.drawable.notification_small_icon)
                            .setContentTitle(getString(com.mobile.auth.R.string.app_name))
                            .setContentText(stringBuilder.toString())
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setCategory("call")
                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                            .setAutoCancel(true)
                            .setContentIntent(pi)
                            .build();
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Notification id 65794 is shared with the alarm path below, so a newer call
                    // or alarm replaces the notification that is showing.
                    notificationManager.notify(65794, notification);
                    startActivity(intent);
                    LogUtils.debug("MainActivity2", "rsbCalling2 !RsbCallActivity2.isRsbCallActivityStarted = " + !RsbCallActivity2.visibleOnScreen);
                    // 如果界面在最上层不播放声音
                    if (!RsbCallActivity2.visibleOnScreen) {
                        RingtonePlayer.getInstance().playSoundBackground("CALL");
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, PropertyCallActivity.class);
                    intent.putExtra(IntentKeys.BEAN, adminDeviceBean);
                    intent.putExtra(IntentKeys.VIRTUAL_NO, String.valueOf(virtual_no));
                    intent.putExtra("FROM", "FCM");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // 如果界面在最上层不播放声音
                    if (!RsbCallActivity2.visibleOnScreen) {
                        RingtonePlayer.getInstance().playSound("CALL");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Device type 12 always ends here, so the main-or-sub check and the alarm screen below
            // never run for it.
            return;
        } else if (2 == currentDeviceType ||
                5 == currentDeviceType ||
                7 == currentDeviceType) {
            // Device types 2, 5 and 7 match the device by user and gid only, so any channel on the
            // playing gid counts as the screen being watched.
            List<GDBeanDeviceInfo> deviceInfos = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                    GDBeanDeviceInfoDao.Properties.Gid.eq(gid)).list();
            if (deviceInfos.size() == 0) {
                LogUtils.debug("MainActivity2", "startAlarm 找不到该设备信息 userId = " + userId + "\ngid = " + gid);
                return;
            }
            deviceInfo = deviceInfos.get(0);

            LogUtils.debug("MainActivity2", "startAlarm current_playing_gid = " + current_playing_gid + "\ngid = " + gid);
            Intent intent = new Intent();
            // When the alarm's device is already playing, a newAlarmMessage broadcast hands the
            // alarm to the open screen and no new screen is started. Otherwise
            // newChannelAlarmMessage is broadcast and processing goes on.
            if (current_playing_gid.equals(gid)) {
                intent.setAction("com.jaldezo.elneno.newAlarmMessage");
                intent.putExtra("alarmType", alarm_type);
                intent.putExtra("deviceInfo", deviceInfo);
                intent.putExtra("PUSH_RSB_CALL_RESULT", rsbResult);
                LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
                return;
            } else {
                intent.setAction("com.jaldezo.elneno.newChannelAlarmMessage");
                LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
            }
        } else {
            // Other device types also match on the virtual channel. Only an exact match on gid,
            // virtual number and channel counts as the playing stream.
            List<GDBeanDeviceInfo> deviceInfos = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                    GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                    GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(String.valueOf(virtual_no))).list();
            if (deviceInfos.size() == 0) {
                LogUtils.debug("MainActivity2", "startAlarm 找不到该设备信息 userId = " + userId + "\nvirtual_no = " + virtual_no);
                return;
            }
            deviceInfo = deviceInfos.get(0);

            LogUtils.debug("MainActivity2", "startAlarm current_playing_gid = " + current_playing_gid + "\ncurrent_playing_virno = " + current_playing_virno);
            Intent intent = new Intent();
            // The playing info is stored as strings, so the int virtual number and channel are
            // turned into strings before they are compared.
            if (current_playing_gid.equals(gid) && current_playing_virno.equals(String.valueOf(virtual_no)) && current_playing_channel.equals(String.valueOf(channel))) {
                intent.setAction("com.jaldezo.elneno.newAlarmMessage");
                intent.putExtra("alarmType", alarm_type);
                intent.putExtra("deviceInfo", deviceInfo);
                intent.putExtra("PUSH_RSB_CALL_RESULT", rsbResult);
                LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
                return;
            } else {
                intent.setAction("com.jaldezo.elneno.newChannelAlarmMessage");
                LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
            }
        }
        // A device whose main_or_sub_flag is "2" gets the broadcasts above but never opens a call
        // screen or plays a ringtone.
        if ("2".equals(deviceInfo.getMain_or_sub_flag())) {
            LogUtils.debug("MainActivity2", "startAlarm 单纯业主账户 不 报警 = ");
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        if ("2".equalsIgnoreCase(String.valueOf(alarm_type))) {
            stringBuilder.append(getString(R.string.channel_name_for_detection) + ", ");
        }
        if ("36".equalsIgnoreCase(String.valueOf(alarm_type))) {
            stringBuilder.append(getString(R.string.channel_name_for_call) + ", ");
        }
        if ("32".equalsIgnoreCase(String.valueOf(alarm_type))) {
            stringBuilder.append(getString(R.string.someone_passing) + ", ");
        }
        // Gid type "1" is labelled by building and unit. Other types are labelled by device name.
        if ("1".equals(deviceInfo.getGid_type())) {
            stringBuilder.append(deviceInfo.getBuliding_name());
            stringBuilder.append("(");
            stringBuilder.append(deviceInfo.getUnit_label());
            stringBuilder.append("), ");
        } else {
            stringBuilder.append(deviceInfo.getDevname() + ", ");
        }
        if (!TextUtils.isEmpty(time_stamp) && time_stamp.length() >= 14) {
            stringBuilder.append(time_stamp.substring(0, 4)).append("/");
            stringBuilder.append(time_stamp.substring(4, 6)).append("/");
            stringBuilder.append(time_stamp.substring(6, 8)).append(" ");
            stringBuilder.append(time_stamp.substring(8, 10)).append(":");
            stringBuilder.append(time_stamp.substring(10, 12)).append(":");
            stringBuilder.append(time_stamp.substring(12, 14));
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Device type 9 opens DoorbellCallActivity and gets the alarm type and an isCall flag.
        // Every other type opens RsbCallActivity2.
        if (9 == DeviceTypeUtil.getDeviceType(gid)) {
            intent.setClass(this, DoorbellCallActivity.class);
            intent.putExtra("isCall", true);
            intent.putExtra("alarmType", alarm_type);
        } else {
            intent.setClass(this, RsbCallActivity2.class);
        }
        intent.putExtra("PUSH_RSB_CALL", true);
        intent.putExtra("PUSH_RSB_CALL_RESULT", rsbResult);
        intent.putExtra("DEVICE_GID", gid);
        intent.putExtra("DEVICEINFO_VIR_NO", String.valueOf(deviceInfo.getVir_chn_no()));
        intent.putExtra("USERINFO_USERID", userId);
        intent.putExtra("FROM", "Goo");
        try {
            // The param object is read back from rsbResult. If it has image_path, that value is
            // copied into img_path. If rsbResult is empty, parsing throws and PUSH_JSON_PARAM is
            // left out.
            JSONObject jSONObject1 = new JSONObject(rsbResult);
            JSONObject jSONObject2 = jSONObject1.getJSONObject("param");
            if (jSONObject2.has("image_path")) {
                jSONObject2.put("img_path", jSONObject2.getString("image_path"));
            }
            intent.putExtra("PUSH_JSON_PARAM", jSONObject2.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        LogUtils.debug("MainActivity2", "startAlarm isAppInBackground(this) = " + isAppInBackground2(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isAppInBackground2(this)) {
            // 通道创建
            NotificationHelper notificationHelper = new NotificationHelper(this);
            notificationHelper.createCallChannel();

            // The request JSON is used as the action so each alarm gets its own PendingIntent
            // under request code 1, and the extras of a new alarm are not lost to an older one.
            intent.setAction(rsbResult);
            PendingIntent pi = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_IMMUTABLE);
            try {
                pi.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
            Notification notification = new NotificationCompat.Builder(this, "15692184")
                    .setSmallIcon(R.drawable.notification_small_icon)
                    .setContentTitle(getString(com.mobile.auth.R.string.app_name))
                    .setContentText(stringBuilder.toString())
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory("call")
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setAutoCancel(true)
                    .setContentIntent(pi)
                    .build();
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(65794, notification);

            startActivity(intent);
            // 如果界面在最上层不播放声音
            if (!RsbCallActivity2.visibleOnScreen) {
                //如果当前是报警，则报警
                if (alarm_type == 2 || 32 == alarm_type) {
                    RingtonePlayer.getInstance().playSoundBackground("MOTION");
                }
                //如果当前是来电，则播放来电铃声
                if (alarm_type == 36) {
                    RingtonePlayer.getInstance().playSoundBackground("CALL");
                }
            }
        } else {
            // On the foreground path the intent carries needSound, and the ringtone is played here
            // as well when RsbCallActivity2 is not visible.
            intent.putExtra("needSound", true);
            startActivity(intent);
            // 如果界面在最上层不播放声音
            if (!RsbCallActivity2.visibleOnScreen) {
                //如果当前是报警，则报警
                if (alarm_type == 2 || 32 == alarm_type) {
                    RingtonePlayer.getInstance().playSound("MOTION");
                }
                //如果当前是来电，则播放来电铃声
                if (alarm_type == 36) {
                    RingtonePlayer.getInstance().playSound("CALL");
                }
            }
        }
        LogUtils.info("LIFECYCLE", userId + " " + gid + " " + virtual_no + " " + "startAlarm\n");
    }
}
