/*
 * Shows and edits the settings of one doorbell channel: its enable state, name and unlock delay,
 * plus links to the full-day recording and alarm screens. onCreate binds the views, creates the
 * loading dialog and DetailHandler, then loads the user and device rows named by the intent
 * extras. It then opens a ChannelSettingConnect to the device and arms a 15-second timeout. Each
 * user edit shows the loading dialog and sends one request over that connection. DeviceCallbacks
 * replies dismiss the dialog and, on "success", send a local "channelMessageUpdate" broadcast
 * carrying the changed value. The loading dialog is shown and hidden through DetailHandler
 * messages, which hold the activity only weakly.
 */
package com.jaldezo.elneno.activity.villadoorbell;

import app.dialog2.Dialogs;
import app.device.ChannelSettingConnect;
import app.device.DeviceCallbacks;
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
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import broadcast.LocalBroadcastHelper;
import adapter.SpinnerStringAdapter;

public class DoorChannelSetDetailActivity extends BaseActivity
{
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.l_layout_channel_type)
    LinearLayout lLayoutChannelType;
    @BindView(R.id.l_layout_full_day_recording)
    LinearLayout lLayoutFullDayRecording;
    @BindView(R.id.l_layout_alarm_set)
    LinearLayout lLayoutAlarmSet;
    @BindView(R.id.l_layout_channel_name)
    LinearLayout lLayoutChannelName;
    @BindView(R.id.tv_title_channel_name)
    TextView tvTitleChannelName;
    @BindView(R.id.tv_channel_name)
    TextView tvChannelName;
    @BindView(R.id.tv_channel_type)
    TextView tvChannelType;
    @BindView(R.id.cb_enable_channel)
    CheckBox cbEnableChannel;
    @BindView(R.id.tv_enable_channel)
    TextView tvEnableChannel;
    @BindView(R.id.l_layout_enable_channel)
    LinearLayout lLayoutEnableChannel;
    @BindView(R.id.l_layout_channel_setting_parent)
    LinearLayout lLayoutChannelSettingParent;
    @BindView(R.id.l_layout_miss_visitor_message)
    LinearLayout lLayoutMissVisitorMessage;
    @BindView(R.id.l_layout_timed_unlock_hold)
    LinearLayout lLayoutTimedUnlockHold;
    @BindView(R.id.l_layout_unlock_delay)
    LinearLayout lLayoutUnlockDelay;
    @BindView(R.id.spinner_unlock_delay)
    Spinner spinnerUnlockDelay;
    /**
     * Loaded in initFromIntent from the user id extra; stays null if that step returns early.
     */
    private GDBeanUserInfo userInfo;
    /**
     * First device row matching user id, gid and virtual channel number; while it is null, no
     * connection is made.
     */
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Channel index from the intent. Values 0 to 3 pick the ch1 to ch4 titles, and -1 means the
     * extra was missing and closes the screen.
     */
    private int channelNum;
    /**
     * Read from the intent and only forwarded to the child screens; it stays -1 when absent.
     */
    private int channelMode;
    private int channelIndex;
    /**
     * Shown as is; the value "door" hides the full-day recording row. Nothing in this screen
     * changes it, so broadcast type 3 always sends the intent value.
     */
    private String channelType;
    private DetailHandler uiHandler;
    /**
     * Null until requestChannelAttrs runs with a device, so every user-triggered request checks it
     * first.
     */
    private ChannelSettingConnect chnAttrSetter;
    private Dialog loadingDialog;
    /**
     * Spinner position last applied or read back from the device. Position p means p + 1 seconds,
     * and it starts at 0.
     */
    private int unlockDelayPosition = 0;

    @OnClick
    public void onClick(View view)
    {
        // Dispatches on the id of the tapped row; ids not listed here are ignored.
        switch (view.getId())
        {
            case R.id.l_layout_full_day_recording:
            {
                // Passes the same user and device keys this screen received, plus the channel
                // fields, so the child screen can find the same device row.
                Intent intent = new Intent(DoorChannelSetDetailActivity.this, DoorChannelFullDayRecordingActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                intent.putExtra(IntentKeys.KEY_INTENT_CHANNEL_NUM, channelNum);
                intent.putExtra(IntentKeys.KEY_INTENT_CHANNEL_MODE, channelMode);
                intent.putExtra(IntentKeys.KEY_INTENT_CHANNEL_INDEX, channelIndex);
                intent.putExtra(IntentKeys.KEY_INTENT_CHANNEL_TYPE, channelType);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            case R.id.l_layout_unlock_delay:
            {
                // Tapping anywhere on the row opens the spinner's dropdown.
                spinnerUnlockDelay.performClick();
                break;
            }
            case R.id.l_layout_enable_channel:
            {
                // A checked box means this tap would disable the channel. The channels stored as
                // "1" under the keys gid + "_channel1_enable" to "_channel4_enable" are counted
                // first. Example: ch1 "1", ch2 "0", ch3 and ch4 unset gives count 1, so the dialog
                // shows and the box stays checked. Enabling skips the count.
                if (cbEnableChannel.isChecked())
                {
                    String ch1 = SettingsUtils.getStringSetting(deviceInfo.getGid() + "_channel1_enable");
                    String ch2 = SettingsUtils.getStringSetting(deviceInfo.getGid() + "_channel2_enable");
                    String ch3 = SettingsUtils.getStringSetting(deviceInfo.getGid() + "_channel3_enable");
                    String ch4 = SettingsUtils.getStringSetting(deviceInfo.getGid() + "_channel4_enable");
                    int count = 0;
                    if ("1".equals(ch1))
                    {
                        count++;
                    }
                    if ("1".equals(ch2))
                    {
                        count++;
                    }
                    if ("1".equals(ch3))
                    {
                        count++;
                    }
                    if ("1".equals(ch4))
                    {
                        count++;
                    }
                    LogUtils.debug("DoorChannelSetDetailActivity", "onClick enableCount = " + count);
                    if (count <= 1)
                    {
                        showMessageDialog(getString(R.string.the_device_must_have_at_least_one_channel_enabled_you_need_to_enable_other_channels_first_and_then_disable_this_channel));
                        return;
                    }
                }
                // The box flips before the request is sent, and the new state picks the 1 or 0
                // that is sent. The settings panel only changes when a "success" reply reaches
                // onRecordAliasSet. With no connection the box still flips, but nothing is sent.
                cbEnableChannel.setChecked(!cbEnableChannel.isChecked());
                if (chnAttrSetter != null)
                {
                    uiHandler.sendEmptyMessage(DetailHandler.MSG_WHAT_SHOWLOADING);
                    if (cbEnableChannel.isChecked())
                    {
                        chnAttrSetter.setChannelEnable(channelNum, 1);
                    }
                    else
                    {
                        chnAttrSetter.setChannelEnable(channelNum, 0);
                    }
                }
                break;
            }
            case R.id.l_layout_alarm_set:
            {
                // Same extras as the full-day recording screen, except the channel type.
                Intent intent = new Intent(this, DoorChannelAlarmTypeActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                intent.putExtra(IntentKeys.KEY_INTENT_CHANNEL_NUM, channelNum);
                intent.putExtra(IntentKeys.KEY_INTENT_CHANNEL_MODE, channelMode);
                intent.putExtra(IntentKeys.KEY_INTENT_CHANNEL_INDEX, channelIndex);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            case R.id.l_layout_channel_name:
            {
                editChannelName();
                break;
            }
        }
    }

    /**
     * 编辑通道名称
     */
    private void editChannelName()
    {
        // Both rows are needed because a confirmed name is sent over the connection that
        // requestChannelAttrs opens only when the device was found.
        if (userInfo != null && deviceInfo != null)
        {
            // The current label prefills the edit box; an empty label gives an empty prefill.
            String name = tvChannelName.getText().toString().trim();
            final String sNickName = TextUtils.isEmpty(name) ? "" : name;
            Dialog dialog =
                    Dialogs.showEditDialogWithText(DoorChannelSetDetailActivity.this, getString(R.string.device_name), sNickName, getString(R.string.confirm),
                            getString(R.string.cancel), new Dialogs.InputConfirmListener()
                            {
                                @Override
                                public void onConfirm(Dialog dialog, String sResult)
                                {
                                    dialog.dismiss();
                                    // An empty name is rejected with a toast, and the label keeps
                                    // its old text.
                                    if (TextUtils.isEmpty(sResult))
                                    {
                                        showLongToast(getString(R.string.channel_name_is_not_null));
                                    }
                                    else
                                    {
                                        // The label is updated before the request because
                                        // broadcastChannelUpdate(2) reads the new name back from
                                        // this label.
                                        tvChannelName.setText(sResult);
                                        if (chnAttrSetter != null)
                                        {
                                            // Removing any pending show message before sending one
                                            // keeps at most one show queued.
                                            uiHandler.removeMessages(DetailHandler.MSG_WHAT_SHOWLOADING);
                                            uiHandler.sendEmptyMessage(DetailHandler.MSG_WHAT_SHOWLOADING);
                                            chnAttrSetter.setChannelName(channelNum, sResult);
                                        }
                                    }
                                }
                            }, new Dialogs.CancelListener()
                            {
                                @Override
                                public void onCancel(Dialog dialog)
                                {
                                    dialog.dismiss();
                                }
                            });
            dialog.show();
        }
        else
        {
            showShortToast(R.string.parameter_error);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The order matters. Views are bound before initFromIntent writes to them. The dialog and
        // handler exist before requestChannelAttrs posts messages, and the connection exists
        // before the spinner is set up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_channel_set_detail);
        ButterKnife.bind(this);
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        uiHandler = new DetailHandler(this);
        initTitleBar();
        // This may call finish(), but onCreate still runs the next steps. They cope because
        // requestChannelAttrs returns early when deviceInfo is null.
        initFromIntent(getIntent());
        requestChannelAttrs();
        initUnlockDelaySpinner();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The connection exists only if requestChannelAttrs found a device, hence the null check.
        if (chnAttrSetter != null)
        {
            chnAttrSetter.disconnect();
        }
    }

    /**
     * Builds the connection, registers the reply callbacks, shows the loading dialog, arms the
     * timeout and only then connects with the device gid and its password.
     */
    private void requestChannelAttrs()
    {
        //参数错误时界面已关闭，无设备可连接
        if (deviceInfo == null)
        {
            return;
        }
        chnAttrSetter = new ChannelSettingConnect();
        chnAttrSetter.setListener(new DeviceCallbacks()
        {


            @Override
            public void onDeviceCodeReceived(int type)
            {
                // Only type 1 triggers a read of this channel's current unlock delay; the reply
                // comes back through onRecordItemSet.
                if (1 == type)
                {
                    chnAttrSetter.requestChannelDelay(channelNum);
                }
            }

            @Override
            public void onRecordAliasSet(String result)
            {
                super.onRecordAliasSet(result);
                LogUtils.debug("DoorChannelSetDetailActivity", "onChnAttrSetChnEnableCallback sResult = " + result);
                uiHandler.removeMessages(DetailHandler.MSG_WHAT_DISMISSLOADING);
                uiHandler.sendEmptyMessage(DetailHandler.MSG_WHAT_DISMISSLOADING);
                if ("success".equals(result))
                {
                    // Follows the checkbox, which onClick already flipped, so the panel matches
                    // the state that was just applied.
                    if (cbEnableChannel.isChecked())
                    {
                        lLayoutChannelSettingParent.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        lLayoutChannelSettingParent.setVisibility(View.GONE);
                    }
                    // Type 1 makes the broadcast carry the enable state.
                    broadcastChannelUpdate(1);
                }
            }

            @Override
            public void onRecordTargetSet(String result)
            {
                super.onRecordTargetSet(result);
                LogUtils.debug("DoorChannelSetDetailActivity", "onChnAttrSetChnNameCallback sResult = " + result);
                uiHandler.removeMessages(DetailHandler.MSG_WHAT_DISMISSLOADING);
                uiHandler.sendEmptyMessage(DetailHandler.MSG_WHAT_DISMISSLOADING);
                if ("success".equals(result))
                {
                    // Type 2 makes the broadcast carry the channel name now in the label.
                    broadcastChannelUpdate(2);
                }
            }

            @Override
            public void onRecordExtraSet(String result)
            {
                super.onRecordExtraSet(result);
                LogUtils.debug("DoorChannelSetDetailActivity", "onChnAttrSetChnTypeCallback sResult = " + result);
                uiHandler.removeMessages(DetailHandler.MSG_WHAT_DISMISSLOADING);
                uiHandler.sendEmptyMessage(DetailHandler.MSG_WHAT_DISMISSLOADING);
                if ("success".equals(result))
                {
                    // Type 3 makes the broadcast carry the channel type.
                    broadcastChannelUpdate(3);
                }
            }


            @Override
            public void onRecordDeleted(String result)
            {
                super.onRecordDeleted(result);
                LogUtils.debug("DoorChannelSetDetailActivity", "onChnAttrGetCommonCallBack sResult = " + result);
                if (uiHandler != null)
                {
                    // This is the only place that cancels the 15-second MSG_WHAT_FAIL armed in
                    // requestChannelAttrs. Without this reply the timeout dialog appears.
                    uiHandler.removeMessages(DetailHandler.MSG_WHAT_FAIL);
                    uiHandler.removeMessages(DetailHandler.MSG_WHAT_DISMISSLOADING);
                    uiHandler.sendEmptyMessage(DetailHandler.MSG_WHAT_DISMISSLOADING);
                }
            }

            @Override
            public void onDeviceTypeSet(String result)
            {
                super.onDeviceTypeSet(result);
                // Only hides the loading dialog; the result is logged but sends no broadcast and
                // changes no view.
                uiHandler.removeMessages(DetailHandler.MSG_WHAT_DISMISSLOADING);
                uiHandler.sendEmptyMessage(DetailHandler.MSG_WHAT_DISMISSLOADING);
                LogUtils.debug("DoorChannelSetDetailActivity", "onChnAttrSetLockCloseDelayCallback sResult = " + result);
            }

            @Override
            public void onRecordItemSet(String result, int channel, int delayTime)
            {
                // The loading dialog is dismissed for every reply, even one for another channel.
                super.onRecordItemSet(result, channel, delayTime);
                uiHandler.removeMessages(DetailHandler.MSG_WHAT_DISMISSLOADING);
                uiHandler.sendEmptyMessage(DetailHandler.MSG_WHAT_DISMISSLOADING);
                if (channelNum == channel)//判断是否是本通道返回
                {
                    if ((delayTime > 0) && (delayTime <= 10))//开锁延迟时间范围（1~10）秒,这里延迟时间0不管
                    {
                        // Storing the position before setSelection means onItemSelected sees an
                        // equal position and does not send the value back to the device. Example:
                        // delayTime 5 gives position 4. This range needs the spinner array to hold
                        // at least ten entries.
                        unlockDelayPosition = delayTime - 1;
                        spinnerUnlockDelay.setSelection(delayTime - 1);
                    }
                }
            }
        });
        // Remove-then-send keeps exactly one show and one timeout pending, even if this method ran
        // again.
        if (uiHandler != null)
        {
            uiHandler.removeMessages(DetailHandler.MSG_WHAT_SHOWLOADING);
            uiHandler.sendEmptyMessage(DetailHandler.MSG_WHAT_SHOWLOADING);
            uiHandler.removeMessages(DetailHandler.MSG_WHAT_FAIL);
            // After 15000 ms without a cancel, MSG_WHAT_FAIL hides the dialog and shows the
            // timeout message.
            uiHandler.sendEmptyMessageDelayed(DetailHandler.MSG_WHAT_FAIL, 15000);
        }
        chnAttrSetter.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
    }

    /**
     * 从Intent中得到value并初始化
     */
    private void initFromIntent(Intent intent)
    {
        // With no intent the fields keep their Java defaults, so deviceInfo stays null and no
        // connection is made.
        if (intent == null)
        {
            return;
        }
        String userId = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        String channelName = intent.getStringExtra(IntentKeys.KEY_INTENT_CHANNEL_NAME);
        channelType = intent.getStringExtra(IntentKeys.KEY_INTENT_CHANNEL_TYPE);
        // A default of -1 marks a missing extra. Only channel number and enable are required; mode
        // and index are forwarded even when -1.
        channelNum = intent.getIntExtra(IntentKeys.KEY_INTENT_CHANNEL_NUM, -1);
        channelMode = intent.getIntExtra(IntentKeys.KEY_INTENT_CHANNEL_MODE, -1);
        channelIndex = intent.getIntExtra(IntentKeys.KEY_INTENT_CHANNEL_INDEX, -1);
        int enable = intent.getIntExtra(IntentKeys.KEY_INTENT_CHANNEL_ENABLE, -1);
        LogUtils.debug("DoorChannelSetDetailActivity", "initFromIntent channelName = " + channelName + "\nmChannelType = " + channelType + "\nmChannelNum = " + channelNum);
        // A missing gid, user id, channel number or enable flag closes the screen. The virtual
        // channel number is not checked here.
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(userId) || (-1 == channelNum) || (-1 == enable))
        {
            // finish() does not stop onCreate; returning here leaves deviceInfo null, which the
            // later steps check.
            showLongToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + virNo);
            finish();
            return;
        }
        else
        {
            //首先找到对应的用户信息
            userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
            if (userInfo == null)
            {
                showShortToast(getString(R.string.parameter_error) + " userinfo_userid：" + userId);
                finish();
                return;
            }
            // The device must match user, gid and virtual channel number together; if several rows
            // match, the first one is used.
            List<GDBeanDeviceInfo> deviceInfoList = GreenDaoHelper.Instance().getDeviceInfoDao()
                    .queryBuilder()
                    .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                            GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                            GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virNo))
                    .list();
            if (deviceInfoList != null && deviceInfoList.size() != 0)
            {
                deviceInfo = deviceInfoList.get(0);
            }
            if (deviceInfo == null)
            {
                showShortToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + virNo);
                finish();
                return;
            }
            //设备存在关联锁列表
            String deviceSelfPrimeKey = deviceInfo.getSelf_primary_key();
            List<GDBeanLockInfo> lockIdlist = GreenDaoHelper.Instance().getLockInfoDao()
                    .queryBuilder()
                    .where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(deviceSelfPrimeKey)).list();
            // An empty list is stored instead of null when no lock rows reference this device's
            // primary key.
            if (lockIdlist == null || lockIdlist.size() == 0)
            {
                deviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
            }
            else
            {
                deviceInfo.setOriLockId(lockIdlist);
            }
            // The label starts from the intent's channel name. For channel numbers 0 to 3 the
            // fixed ch1 to ch4 names replace it: channel 2 gives the title ch3 and a label
            // formatted with ch3. Other numbers keep the intent name and leave the title unset.
            String enableString = String.format(getString(R.string.enable_channel), channelName);
            if (channelNum == 0)
            {
                tvTitleChannelName.setText(R.string.ch1);
                enableString = String.format(getString(R.string.enable_channel),getString(R.string.ch1));
            }
            else if (1 == channelNum)
            {
                tvTitleChannelName.setText(R.string.ch2);
                enableString = String.format(getString(R.string.enable_channel),getString(R.string.ch2));
            }
            else if (2 == channelNum)
            {
                tvTitleChannelName.setText(R.string.ch3);
                enableString = String.format(getString(R.string.enable_channel),getString(R.string.ch3));
            }
            else if (3 == channelNum)
            {
                tvTitleChannelName.setText(R.string.ch4);
                enableString = String.format(getString(R.string.enable_channel),getString(R.string.ch4));
            }
            cbEnableChannel.setChecked(1 == enable);//enable == 1说明为使能状态
            if (1 == enable)
            {
                lLayoutChannelSettingParent.setVisibility(View.VISIBLE);
            }
            else
            {
                lLayoutChannelSettingParent.setVisibility(View.GONE);
            }
            tvEnableChannel.setText(enableString);
            tvChannelType.setText(channelType);
            //门铃通道隐藏全天录像设置
            if ("door".equals(channelType))
            {
                lLayoutFullDayRecording.setVisibility(View.GONE);
            }
            else
            {
                lLayoutFullDayRecording.setVisibility(View.VISIBLE);
            }
            tvChannelName.setText(channelName);
        }
    }

    private void initUnlockDelaySpinner()
    {
        // Spinner positions index this string array, and position p is sent as p + 1 seconds.
        final String[] times = getResources().getStringArray(R.array.channel_unlock_delay);
        SpinnerStringAdapter unlockDelayAdapter = new SpinnerStringAdapter(this, R.layout.simple_spinner_item, times);
        spinnerUnlockDelay.setAdapter(unlockDelayAdapter);
        spinnerUnlockDelay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                LogUtils.debug("DoorChannelSetDetailActivity", "onItemSelected position = " + position);
                if (chnAttrSetter != null && position != unlockDelayPosition)
                {
                    unlockDelayPosition = position;
                    uiHandler.removeMessages(DetailHandler.MSG_WHAT_SHOWLOADING);
                    uiHandler.sendEmptyMessage(DetailHandler.MSG_WHAT_SHOWLOADING);
                    // Position p is sent as p + 1 seconds, e.g. position 0 sends 1 s. A position
                    // that is already applied, such as one read back from the device, is not sent
                    // again.
                    chnAttrSetter.setChannelDelay(channelNum, (position + 1));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        // Selecting position 0 here may fire onItemSelected, but position 0 counts as already
        // applied, so no delay is sent; chnAttrSetter is already built by this point because
        // requestChannelAttrs runs first in onCreate.
        spinnerUnlockDelay.setSelection(0);

    }


    /**
     * The back icon closes the screen with the same fade used when opening child screens; the
     * right icon does nothing.
     */
    private void initTitleBar()
    {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitle(R.string.channels_setting);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener()
        {
            @Override
            public void onLeftIconClick(View v)
            {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v)
            {
            }
        });
    }

    /**
     * Every broadcast carries the channel number and device gid. Type 1 adds the enable state as a
     * boolean, type 2 the trimmed label text, and type 3 the channel type; any other type adds
     * nothing more.
     */
    private void broadcastChannelUpdate(int modifyType)
    {
        Intent intent = new Intent();
        intent.setAction("com.jaldezo.elneno.channelMessageUpdate");
        intent.putExtra(IntentKeys.KEY_INTENT_CHANNEL_NUM, channelNum);
        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
        if (1 == modifyType)
        {
            intent.putExtra(IntentKeys.KEY_INTENT_CHANNEL_ENABLE, cbEnableChannel.isChecked());
        }
        else if (2 == modifyType)
        {
            String channelName = tvChannelName.getText().toString().trim();
            intent.putExtra(IntentKeys.KEY_INTENT_CHANNEL_NAME, channelName);
        }
        else if (3 == modifyType)
        {
            intent.putExtra(IntentKeys.KEY_INTENT_CHANNEL_TYPE, channelType);
        }
        LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 界面UI和数据更新
     */
    private static class DetailHandler extends Handler
    {
        public static final int MSG_WHAT_SHOWLOADING = 100;//显示加载提示框
        public static final int MSG_WHAT_DISMISSLOADING = 101;//隐藏加载提示框
        public static final int MSG_WHAT_FAIL = 102;//操作超时或失败
        public static final int MSG_WHAT_FAIL_TOAST = 103;//操作超时或失败
        WeakReference<DoorChannelSetDetailActivity> activityRef;

        DetailHandler(DoorChannelSetDetailActivity activity)
        {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            DoorChannelSetDetailActivity activity = activityRef.get();
            if (activity == null)
            {
                return;
            }
            switch (msg.what)
            {
                case MSG_WHAT_DISMISSLOADING:
                {
                    try
                    {
                        // Dismisses only a dialog that is showing; errors from the dialog window
                        // are caught and printed instead of thrown.
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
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
                case MSG_WHAT_SHOWLOADING:
                {
                    try
                    {
                        // Skips showing while the activity is finishing, and never shows a dialog
                        // that is already visible.
                        if (!activity.isFinishing() && activity.loadingDialog != null && !activity.loadingDialog.isShowing())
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
                case MSG_WHAT_FAIL:
                {
                    // The dismiss is queued behind this message rather than run at once. The
                    // timeout text is then shown, with true passed as the finish flag.
                    sendEmptyMessage(DoorChannelSetDetailActivity.DetailHandler.MSG_WHAT_DISMISSLOADING);
                    activity.showMessageDialogAndMaybeFinish(activity.getString(R.string.timeout_fail), true);
                    break;
                }
                case MSG_WHAT_FAIL_TOAST:
                {
                    // Same dismiss as MSG_WHAT_FAIL, but reports the timeout with a toast and no
                    // dialog.
                    sendEmptyMessage(MSG_WHAT_DISMISSLOADING);
                    activity.showLongToast(R.string.timeout_fail);
                    break;
                }
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
