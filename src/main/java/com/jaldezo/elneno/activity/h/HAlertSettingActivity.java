/*
 * Shows and edits a device's alarm settings: motion detection, figure filter, auto tracking, white
 * light, alarm sound, sensitivity, arming time and sound type. onCreate loads the user and device
 * records named by intent extras, then opens a TlvAlertSetConnect session. Once that session is
 * authorized, it queries the alarm action and the human-trace state, and onManuData parses the
 * JSON replies into alarmAction, the checkboxes and per-device settings keyed by gid. onResume
 * copies those cached values back into alarmAction. The title bar OK icon builds a set payload
 * from alarmAction and the checkboxes and sends it, and a "result" reply with value 1 closes the
 * screen. AlertHandler shows and hides the loading dialog, and it shows a timeout dialog if no
 * matching reply removes the 15 s query or save timeout first.
 */
package com.jaldezo.elneno.activity.h;

import app.config.DeviceAbilityManager;
import app.device.TlvAlertSetConnect;
import app.dialog2.Dialogs;
import app.util.IntentKeys;
import app.util.LogUtils;
import app.util.SettingsUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.bean.ActionBean;
import com.jaldezo.elneno.bean.AlarmActionGet;
import com.jaldezo.elneno.bean.AlarmActionSet;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人形侦测、移动侦测、声光告警等开关设置界面
 */
public class HAlertSettingActivity extends BaseActivity
{

    /**
     * Views bound by ButterKnife.bind in onCreate; they are null until that call, so nothing may
     * touch them earlier.
     */
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rLayoutAlertDetailParent)
    RelativeLayout rLayoutAlertDetailParent;
    @BindView(R.id.rLayoutEnableDetection)
    RelativeLayout rLayoutEnableDetection;
    @BindView(R.id.cbEnableDetection)
    CheckBox cbEnableDetection;
    @BindView(R.id.lLayoutHumanDetection)
    LinearLayout lLayoutHumanDetection;
    @BindView(R.id.rLayoutHumanDetection)
    RelativeLayout rLayoutHumanDetection;
    @BindView(R.id.cbHumanDetection)
    CheckBox cbHumanDetection;
    @BindView(R.id.rLayoutMotionTracking)
    RelativeLayout rLayoutMotionTracking;
    @BindView(R.id.cbMotionTracking)
    CheckBox cbMotionTracking;
    @BindView(R.id.rLayoutSensitivity)
    RelativeLayout rLayoutSensitivity;
    @BindView(R.id.tvSensitivity)
    TextView tvSensitivity;
    @BindView(R.id.rLayoutAlarmTime)
    RelativeLayout rLayoutAlarmTime;
    @BindView(R.id.tvAlarmTime)
    TextView tvAlarmTime;
    @BindView(R.id.rLayoutAlarmVoiceParent)
    RelativeLayout rLayoutAlarmVoiceParent;
    @BindView(R.id.rLayoutTurnOnWhiteLight)
    RelativeLayout rLayoutTurnOnWhiteLight;
    @BindView(R.id.cbTurnOnWhiteLight)
    CheckBox cbTurnOnWhiteLight;
    @BindView(R.id.rLayoutAlarmVoice)
    RelativeLayout rLayoutAlarmVoice;
    @BindView(R.id.cbAlarmVoice)
    CheckBox cbAlarmVoice;
    @BindView(R.id.tvAlarmVoice)
    TextView tvAlarmVoice;
    @BindView(R.id.rLayoutVoiceNameParent)
    RelativeLayout rLayoutVoiceNameParent;
    @BindView(R.id.rLayoutAction)
    RelativeLayout rLayoutAction;
    @BindView(R.id.tvVoiceName)
    TextView tvVoiceName;
    @BindView(R.id.tvHumanDetection)
    TextView tvHumanDetection;
    @BindView(R.id.tvAlarmSet)
    TextView tvAlarmSet;

    /**
     * Loaded from the user DAO by the userid extra; loadDeviceFromIntent finishes the activity
     * when it cannot be found, so later code reads it without a null check.
     */
    private GDBeanUserInfo userInfo;
    /**
     * First device row matching userid, gid and virtual channel number; its gid is the suffix of
     * every cached setting key used here, and a null value stops connectSession from connecting.
     */
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Created in onCreate and only shown or dismissed through MSG_SHOW_LOADING and
     * MSG_HIDE_LOADING, so both paths run on the handler's thread.
     */
    private Dialog loadingDialog;
    /**
     * Posts loading and timeout messages; created in onCreate before connectSession so its first
     * messages have somewhere to go, and cleared in onDestroy.
     */
    private AlertHandler handler;
    /**
     * Null until the device's first "get" reply; the three child-screen rows and showAlarmSettings
     * do nothing until then, and sendAlarmSettings edits it in place before building the payload.
     */
    private AlarmActionGet alarmAction;//报警核心属性设置
    /**
     * Created once in connectSession; the OK icon saves only while its state is 1, and onDestroy
     * stops it.
     */
    private TlvAlertSetConnect session;//ioctrl连接
    private boolean waitingForDevice;//等待设备连接
    private static final String TAG = "HAlertSettingActivity";

    /**
     * Message codes for AlertHandler; the two timeout codes are posted 15000 ms ahead and removed
     * when the matching reply arrives, so their dialogs show only when the device stays silent.
     */
    private static final int MSG_SHOW_LOADING = 100;
    private static final int MSG_HIDE_LOADING = 101;
    private static final int MSG_SAVE_TIMEOUT = 102;
    private static final int MSG_QUERY_TIMEOUT = 103;

    /**
     * Row clicks for the four switch rows only flip the matching checkbox; the device sees the
     * change when the OK icon calls sendAlarmSettings. The other three rows open a child screen
     * with the same user, device and alarmAction extras.
     */
    @OnClick({R.id.rLayoutAlarmVoice, R.id.rLayoutEnableDetection, R.id.rLayoutHumanDetection, R.id.rLayoutAlarmTime,
            R.id.rLayoutTurnOnWhiteLight, R.id.rLayoutVoiceNameParent, R.id.rLayoutSensitivity})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rLayoutEnableDetection:
            {
                cbEnableDetection.setChecked(!cbEnableDetection.isChecked());
                break;
            }
            case R.id.rLayoutHumanDetection:
            {
                cbHumanDetection.setChecked(!cbHumanDetection.isChecked());
                break;
            }
            case R.id.rLayoutTurnOnWhiteLight:
            {
                cbTurnOnWhiteLight.setChecked(!cbTurnOnWhiteLight.isChecked());
                break;
            }
            case R.id.rLayoutAlarmVoice:
            {
                cbAlarmVoice.setChecked(!cbAlarmVoice.isChecked());
                break;
            }
            case R.id.rLayoutAlarmTime:
            {
                // Skipped while alarmAction is null, that is before the first "get" reply, so the
                // child screen always receives the device's alarm data.
                if (alarmAction != null)
                {
                    Intent intent = new Intent();
                    intent.setClass(HAlertSettingActivity.this, AlarmTimeActivity.class);
                    intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                    intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                    intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                    intent.putExtra(IntentKeys.ALARM_ACTION, alarmAction);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            }
            case R.id.rLayoutSensitivity:
            {
                if (alarmAction != null)
                {
                    Intent intent = new Intent();
                    intent.setClass(HAlertSettingActivity.this, HumanSensitivityActivity.class);
                    intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                    intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                    intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                    intent.putExtra(IntentKeys.ALARM_ACTION, alarmAction);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            }
            case R.id.rLayoutVoiceNameParent:
            {
                if (alarmAction != null)
                {
                    Intent intent = new Intent();
                    intent.setClass(HAlertSettingActivity.this, com.jaldezo.elneno.activity.h.HAlarmSoundActivity.class);
                    intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                    intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                    intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                    intent.putExtra(IntentKeys.ALARM_ACTION, alarmAction);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            }
        }
    }

    /**
     * Step order matters: views must be bound before use, loadingDialog and handler must exist
     * before connectSession posts messages, and loadDeviceFromIntent must set deviceInfo before
     * connectSession, which returns early without it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_alert_setting);
        ButterKnife.bind(this);
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        handler = new AlertHandler(this);
        tvAlarmSet.setTypeface(boldFont);
        initTitleBar();
        loadDeviceFromIntent();
        connectSession();
    }

    @Override
    protected void onDestroy()
    {
        // Stopping the session ends device callbacks, and removing every pending message drops
        // queued timeouts so no dialog is shown for a destroyed activity.
        super.onDestroy();
        if (session != null)
        {
            session.stopConnect();
        }
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Also runs when returning from a child screen, so values cached in settings are reapplied
        // to alarmAction and the labels; before the first "get" reply it does nothing.
        showAlarmSettings();
    }

    private void initTitleBar()
    {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setRightIcon(R.mipmap.ok);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener()
        {
            @Override
            public void onLeftIconClick(View iconView)
            {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View iconView)
            {
                // With no session nothing happens; state 1 sends the settings and any other state
                // only shows the retry toast.
                if (session != null)
                {
                    if (session.getState() == 1)
                    {
                        sendAlarmSettings();
                    }
                    else
                    {
                        String text = getString(R.string.connect_device_try_again);
                        showLongToast(text);
                    }
                }
            }
        });
    }

    /**
     * 加载设备信息
     */
    private void loadDeviceFromIntent()
    {
        // Both gid and userid are required, while vir_no may be empty and is used as it is in the
        // device query. Every failure shows a toast and calls finish(); onCreate still goes on,
        // but connectSession returns at once because deviceInfo stays null.
        Intent data = getIntent();
        if (data == null)
        {
            return;
        }
        String userid = data.getStringExtra("USERINFO_USERID");
        String gid = data.getStringExtra("DEVICE_GID");
        String vir_no = data.getStringExtra("DEVICEINFO_VIR_NO");

        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(userid))
        {
            String text = getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + vir_no;
            showLongToast(text);
            finish();
            return;
        }
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
        if (userInfo == null)
        {
            String text = getString(R.string.parameter_error) + " userinfo_userid：" + userid;
            showShortToast(text);
            finish();
            return;
        }
        // Matches on all three fields; if several rows match, the first one returned is used.
        List<GDBeanDeviceInfo> infoList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userid),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(vir_no))
                .list();
        if (infoList != null && infoList.size() != 0)
        {
            deviceInfo = infoList.get(0);
        }
        if (null == deviceInfo)
        {
            String text = getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + vir_no;
            showShortToast(text);
            finish();
        }
    }

    /**
     * 信令
     */
    private void connectSession()
    {
        //没有设备信息时不连接
        if (deviceInfo == null)
        {
            // Also the path taken after a failed loadDeviceFromIntent, so no session or timeout is
            // started then.
            return;
        }
        //没有缓存的侦测设置时显示加载框
        if (-1 == SettingsUtils.getIntSettingOr("spEnableDetection" + deviceInfo.getGid(), -1))
        {
            // getIntSettingOr returns the fallback -1 when the key, for example
            // "spEnableDetection" followed by the gid, holds nothing; only then are the loading
            // dialog and a 15 s query timeout posted here.
            waitingForDevice = true;
            handler.sendEmptyMessage(MSG_SHOW_LOADING);
            handler.sendEmptyMessageDelayed(MSG_QUERY_TIMEOUT, 15000);
        }

        if (session == null)
        {
            // Created only once, so a second call keeps the existing session and listener; the
            // listener updates this activity's views and fields directly.
            session = new TlvAlertSetConnect();
            session.setListener(new TlvAlertSetConnect.TlvAlertSetListener()
            {
                @Override
                public void onAuthorized(int result)
                {
                    LogUtils.debug(TAG, "onAuthorized resultCode = " + result);
                    // Result 1 triggers both queries, whose replies arrive through onManuData; any
                    // other result is only logged.
                    if (result == 1)
                    {
                        session.queryAlarmAction();//获取人形布防参数
                        session.queryHumanTrace();//人体自动跟踪开关
                    }
                }

                @Override
                public void onManuData(String result)
                {
                    LogUtils.debug(TAG, "onIoCtrlByManu result = " + result);
                    // Any reply hides the loading dialog before parsing, whatever its content.
                    // Three reply shapes are handled: alarm_action with "get", alarm_action with
                    // "result", and humantrace.
                    if (handler != null)
                    {
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                        try
                        {
                            if (!TextUtils.isEmpty(result))
                            {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.has("alarm_action"))
                                {
                                    JSONObject jsonObjectChild = jsonObject.getJSONObject("alarm_action");
                                    if (jsonObjectChild.has("get"))
                                    {
                                        // The query timeout is cancelled only by a "get" reply; a
                                        // humantrace reply alone hides the loading dialog but
                                        // leaves the timeout queued.
                                        handler.removeMessages(MSG_QUERY_TIMEOUT);
                                        Gson gson = new Gson();
                                        // The whole reply is mapped onto AlarmActionGet, replacing
                                        // any earlier alarmAction together with values that
                                        // onResume copied into it.
                                        alarmAction = gson.fromJson(result, AlarmActionGet.class);
                                        //获取
                                        if (alarmAction != null)
                                        {
                                            AlarmActionGet.AlarmActionBean.GetBean getBean = alarmAction.getAlarm_action().getGet();
                                            Integer sensitivity = getBean.getMotionSensitive();//灵敏度
                                            Integer audioType = getBean.getAlarmAudioType();//声音提示
                                            // Audio type and sensitivity are cached per gid so
                                            // showAlarmSettings can restore them when the screen
                                            // resumes.
                                            SettingsUtils.putIntSetting("spHAlarmAudioType" + deviceInfo.getGid(), audioType);
                                            // Audio type 1 shows sound_a; any other value shows
                                            // sound_b.
                                            if (1 == audioType)
                                            {
                                                tvVoiceName.setText(getString(R.string.sound_a));
                                            }
                                            else
                                            {
                                                tvVoiceName.setText(getString(R.string.sound_b));
                                            }
                                            SettingsUtils.putIntSetting("spHHumanoidDetectionSensitivity" + deviceInfo.getGid(), sensitivity);
                                            showSensitivity(sensitivity);

                                            //是否开启移动侦测功能
                                            Integer motionEnable = getBean.getMotionEnable();
                                            Integer figureFilterEnable = getBean.getFigureFilterEnable();
                                            // Each device flag is 1 for on; every other value
                                            // leaves the checkbox unchecked.
                                            if (1 == motionEnable)
                                            {
                                                cbEnableDetection.setChecked(true);
                                            }
                                            else
                                            {
                                                cbEnableDetection.setChecked(false);
                                            }
                                            if (1 == figureFilterEnable)
                                            {
                                                cbHumanDetection.setChecked(true);
                                            }
                                            else
                                            {
                                                cbHumanDetection.setChecked(false);
                                            }

                                            List<ActionBean> actionBeanList = getBean.getAction();
                                            if (actionBeanList != null)
                                            {
                                                // Only the first action entry is read; its start and
                                                // end times are counted in minutes.
                                                ActionBean actionBean = actionBeanList.get(0);//布防时间
                                                Integer startTime = actionBean.getStartTime();

                                                // Minutes are split into hours and minutes, e.g.
                                                // startTime 510 gives 510 / 60 = 8 and 510 % 60 =
                                                // 30, and endTime 1439 gives 23 and 59, so the label
                                                // reads "08:30-23:59".
                                                int startMinute = startTime % 60;
                                                int startHour = startTime / 60;
                                                Integer endTime = actionBean.getEndTime();
                                                int endMinute = endTime % 60;
                                                int endHour = endTime / 60;
                                                String tipStart = String.format("%02d:%02d", startHour, startMinute);
                                                String tipEnd = String.format("%02d:%02d", endHour, endMinute);
                                                StringBuffer stringBuffer = new StringBuffer();
                                                stringBuffer.append(tipStart).append("-").append(tipEnd);
                                                tvAlarmTime.setText(stringBuffer.toString());

                                                // Start and end times are cached per gid, the same
                                                // keys showAlarmSettings reads back into
                                                // alarmAction.
                                                SettingsUtils.putIntSetting("spHHumanoidDetectionStartTime" + deviceInfo.getGid(), startTime);//布防开始时间
                                                SettingsUtils.putIntSetting("spHHumanoidDetectionEndTime" + deviceInfo.getGid(), endTime);

                                                //白光灯
                                                Integer actionLight = actionBean.getActionLight();
                                                if (1 == actionLight)
                                                {
                                                    cbTurnOnWhiteLight.setChecked(true);
                                                }
                                                else
                                                {
                                                    cbTurnOnWhiteLight.setChecked(false);
                                                }
                                                //报警声音
                                                Integer actionSound = actionBean.getActionSound();
                                                if (1 == actionSound)
                                                {
                                                    cbAlarmVoice.setChecked(true);
                                                }
                                                else
                                                {
                                                    cbAlarmVoice.setChecked(false);
                                                }
                                            }
                                        }
                                    }
                                    else if (jsonObjectChild.has("result"))
                                    {
                                        handler.removeMessages(MSG_SAVE_TIMEOUT);
                                        // Only result 1 counts as success, which shows a toast and
                                        // closes the screen; any other value keeps the screen open
                                        // so the user can retry. The save timeout is removed in
                                        // both cases.
                                        int returnResult = jsonObjectChild.getInt("result");//1-成功
                                        if (1 == returnResult)
                                        {
                                            showShortToast(R.string.set_success);
                                            finish();
                                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        }
                                        else
                                        {
                                            showShortToast(R.string.set_fail);
                                        }
                                    }
                                }
                                else if (jsonObject.has("humantrace"))
                                {
                                    // optJSONObject yields null when humantrace is not an object,
                                    // and optInt yields 0 for a non-numeric isOn, which unchecks
                                    // tracking.
                                    JSONObject objMotionTrace = jsonObject.optJSONObject("humantrace");
                                    if (objMotionTrace != null)
                                    {
                                        if (objMotionTrace.has("isOn"))
                                        {
                                            int isOn = objMotionTrace.optInt("isOn");
                                            if (1 == isOn)
                                            {
                                                cbMotionTracking.setChecked(true);
                                            }
                                            else
                                            {
                                                cbMotionTracking.setChecked(false);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        catch (JSONException e)
                        {
                            // A malformed reply is only printed; the views keep their previous
                            // values, and the loading dialog is already hidden.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg)
                {
                    // Errors are only logged; the user learns of a failed query through the
                    // pending query timeout dialog.
                    LogUtils.debug(TAG, "onFailConnect errorCode = " + errorCode + "\nerrorMsg = " + errorMsg);
                }
            });
            session.startConnect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
            handler.sendEmptyMessage(MSG_SHOW_LOADING);
            handler.sendEmptyMessageDelayed(MSG_QUERY_TIMEOUT, 15000);
        }
    }

    /**
     * Device sensitivity code 4 shows low and 2 shows high; every other code, such as 3 or 0,
     * shows medium.
     */
    private void showSensitivity(int sensitivity)
    {
        if (4 == sensitivity)
        {
            tvSensitivity.setText(R.string.sensitivity_low);
        }
        else if (2 == sensitivity)
        {
            tvSensitivity.setText(R.string.sensitivity_high);
        }
        else
        {
            tvSensitivity.setText(R.string.sensitivity_medium);
        }
    }

    /**
     * 显示报警设置信息
     */
    private void showAlarmSettings()
    {
        // Reads the cached time, sensitivity and audio type for this gid and writes them into the
        // first action and the GetBean of alarmAction, so a later save sends them; the labels use
        // the same minute formatting as onManuData.
        if (alarmAction != null)
        {
            int startTime = SettingsUtils.getIntSetting("spHHumanoidDetectionStartTime" + deviceInfo.getGid());
            int endTime = SettingsUtils.getIntSetting("spHHumanoidDetectionEndTime" + deviceInfo.getGid());
            int sensitivity = SettingsUtils.getIntSetting("spHHumanoidDetectionSensitivity" + deviceInfo.getGid());
            int audioType = SettingsUtils.getIntSetting("spHAlarmAudioType" + deviceInfo.getGid());

            AlarmActionGet.AlarmActionBean.GetBean bean = alarmAction.getAlarm_action().getGet();
            // Uses the first action entry, the same one onManuData reads and sendAlarmSettings
            // changes.
            ActionBean actionBean = bean.getAction().get(0);
            actionBean.setStartTime(startTime);//用缓存的设置更新当前数据
            actionBean.setEndTime(endTime);
            bean.setMotionSensitive(sensitivity);
            bean.setAlarmAudioType(audioType);

            int startMinute = startTime % 60;
            int startHour = startTime / 60;
            int endMinute = endTime % 60;
            int endHour = endTime / 60;
            String tipStart = String.format("%02d:%02d", startHour, startMinute);
            String tipEnd = String.format("%02d:%02d", endHour, endMinute);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(tipStart).append("-").append(tipEnd);
            tvAlarmTime.setText(stringBuffer.toString());
            showSensitivity(sensitivity);

            if (1 == audioType)
            {
                tvVoiceName.setText(getString(R.string.sound_a));
            }
            else
            {
                tvVoiceName.setText(getString(R.string.sound_b));
            }
        }
    }

    /**
     * 保存报警设置
     */
    private void sendAlarmSettings()
    {
        // The loading dialog is shown, and any earlier save timeout is removed before a new one is
        // posted, so repeated OK taps leave one pending timeout.
        handler.sendEmptyMessage(MSG_SHOW_LOADING);
        handler.removeMessages(MSG_SAVE_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_SAVE_TIMEOUT, 15000);

        try
        {
            // Tracking goes to the device on its own through setNetLed with code 5, ahead of the
            // alarm payload, which has no tracking field.
            if (cbMotionTracking.isChecked())
            {
                session.setNetLed(5, 1);//人体自动跟踪
            }
            else
            {
                session.setNetLed(5, 0);//人体自动跟踪
            }
            // If no "get" reply has arrived, alarmAction is null; the exception is caught below,
            // and the save timeout dialog then appears after 15 s.
            AlarmActionGet.AlarmActionBean.GetBean getBean = alarmAction.getAlarm_action().getGet();
            if (cbEnableDetection.isChecked())
            {
                getBean.setMotionEnable(1);//是否开启移动侦测功能
            }
            else
            {
                getBean.setMotionEnable(0);//是否开启移动侦测功能
            }

            if (cbHumanDetection.isChecked())
            {
                getBean.setFigureFilterEnable(1);//是否开启人形侦测功能
            }
            else
            {
                getBean.setFigureFilterEnable(0);//是否开启人形侦测功能
            }

            // Sound and light flags live on the first action entry, the same object later passed
            // whole into the set payload.
            ActionBean actionBean = getBean.getAction().get(0);//布防时间
            if (cbAlarmVoice.isChecked())
            {
                actionBean.setActionSound(1);//开启声音
            }
            else
            {
                actionBean.setActionSound(0);//关闭声音
            }

            if (cbTurnOnWhiteLight.isChecked())
            {
                actionBean.setActionLight(1);//开启白光灯
            }
            else
            {
                actionBean.setActionLight(0);//关闭白光灯
            }

            // The set payload copies six fields from the edited GetBean, including the action list
            // and a stay delay that this screen never changes; the device answers with an
            // alarm_action "result" handled in onManuData.
            AlarmActionSet alarmActionSet = new AlarmActionSet();
            AlarmActionSet.AlarmActionBean alarmActionBeanSet = new AlarmActionSet.AlarmActionBean();
            AlarmActionSet.AlarmActionBean.SetBean setBean = new AlarmActionSet.AlarmActionBean.SetBean();
            setBean.setAction(alarmAction.getAlarm_action().getGet().getAction());
            setBean.setAlarmAudioType(alarmAction.getAlarm_action().getGet().getAlarmAudioType());
            setBean.setFigureFilterEnable(alarmAction.getAlarm_action().getGet().getFigureFilterEnable());
            setBean.setMotionEnable(alarmAction.getAlarm_action().getGet().getMotionEnable());
            setBean.setMotionSensitive(alarmAction.getAlarm_action().getGet().getMotionSensitive());
            setBean.setStayDelayTime(alarmAction.getAlarm_action().getGet().getStayDelayTime());
            alarmActionBeanSet.setGet(setBean);
            alarmActionSet.setAlarm_action(alarmActionBeanSet);
            Gson gson = new Gson();
            // Gson turns the payload into a JSON string, and getBytes() with no argument encodes
            // it with the platform default charset.
            String saveData = gson.toJson(alarmActionSet);
            LogUtils.debug(TAG, "save saveData = " + saveData);

            if (session != null)
            {
                session.sendManuData(saveData.getBytes());
            }
        }
        catch (Exception e)
        {
            // Any failure while building or sending is only printed; the loading dialog stays
            // until the save timeout fires.
            e.printStackTrace();
        }
    }

    /**
     * Handler 加载框与超时提示
     */
    private static class AlertHandler extends Handler
    {
        /**
         * A static class with a weak reference, so delayed timeout messages do not keep a closed
         * activity in memory; messages that arrive after it is collected are dropped.
         */
        WeakReference<HAlertSettingActivity> activityRef;

        AlertHandler(HAlertSettingActivity activity)
        {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            HAlertSettingActivity activity = activityRef.get();
            if (null == activity)
            {
                return;
            }
            switch (msg.what)
            {
                case MSG_SHOW_LOADING:
                {
                    try
                    {
                        // Shows the dialog only when the activity is not finishing, the dialog
                        // exists and it is not already showing, which avoids showing on a closing
                        // window or showing twice.
                        if (!(activity.isFinishing() || null == activity.loadingDialog || activity.loadingDialog.isShowing()))
                        {
                            activity.loadingDialog.show();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                }
                case MSG_HIDE_LOADING:
                {
                    try
                    {
                        // Dismisses only a dialog that exists and is showing.
                        if (!(null == activity.loadingDialog || !activity.loadingDialog.isShowing()))
                        {
                            activity.loadingDialog.dismiss();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                }
                case MSG_SAVE_TIMEOUT://保存设置超时
                {
                    // Hides the loading dialog, then offers confirm, which only closes the dialog
                    // so the user can tap OK again, or exit, which also finishes the activity.
                    sendEmptyMessage(MSG_HIDE_LOADING);
                    String message = activity.getString(R.string.timeout_settings_failed);
                    String confirmText = activity.getString(R.string.confirm);
                    String exitText = activity.getString(R.string.exit_settings);
                    Dialogs.showOrdinaryDialog(activity,
                            message, confirmText, exitText, new Dialogs.ConfirmListener()
                            {
                                @Override
                                public void onConfirm(Dialog dialog)
                                {
                                    dialog.dismiss();
                                }
                            }, new Dialogs.CancelListener()
                            {
                                @Override
                                public void onCancel(Dialog dialog)
                                {
                                    dialog.dismiss();
                                    activity.finish();
                                }
                            }).show();
                    break;
                }
                case MSG_QUERY_TIMEOUT://查询超时
                {
                    sendEmptyMessage(MSG_HIDE_LOADING);
                    // The message places the device state cached by DeviceAbilityManager, as a
                    // decimal string, into the format placeholder of the timeout text.
                    int state = DeviceAbilityManager.getInstance().getCachedState(activity.deviceInfo.getGid());
                    String tipBase = activity.getString(R.string.sound_conn_device_timeout);
                    String message = String.format(tipBase, String.valueOf(state));
                    String confirmText = activity.getString(R.string.confirm);
                    String exitText = activity.getString(R.string.exit_settings);
                    Dialogs.showOrdinaryDialog(activity,
                            message, confirmText, exitText, new Dialogs.ConfirmListener()
                            {
                                @Override
                                public void onConfirm(Dialog dialog)
                                {
                                    dialog.dismiss();
                                }
                            }, new Dialogs.CancelListener()
                            {
                                @Override
                                public void onCancel(Dialog dialog)
                                {
                                    dialog.dismiss();
                                    activity.finish();
                                }
                            }).show();
                    break;
                }
                default:
                    // Codes this handler does not know go to the base Handler.
                    super.handleMessage(msg);
                    break;
            }
        }
    }

}
