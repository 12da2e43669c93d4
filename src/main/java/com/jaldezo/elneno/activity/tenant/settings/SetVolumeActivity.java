/*
 * Lets the user read and change a device's volume over a TLV connection. onCreate binds the views,
 * creates the handler and the loading dialog, and looks up the user, the device and the device's
 * child locks in the local GreenDao database from intent extras, then connects. Once authorized
 * with flag 1, the controller queries the volume, and the reply sets the seek bar. Tapping save
 * sends the seek bar progress. Any reply whose JSON has mz_cmd_name hides the dialog and cancels
 * the 15-second timeout. On the shared handler, messages 100, 101 and 102 show the dialog, hide it
 * and report a timeout.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import app.config.DeviceAbilityManager;
import app.device.TlvSetVolumeConnect;
import app.dialog2.Dialogs;
import app.util.LogUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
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

import org.json.JSONException;
import org.json.JSONObject;

public class SetVolumeActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.tvSave)
    TextView tvSave;

    /**
     * Created once in onCreate. Messages 100 and 101 show and hide it, and VolumeHandler reads it
     * from the activity.
     */
    private Dialog loadingDialog;
    private VolumeHandler handler;
    /**
     * Null until connectDevice runs. While it is null, onClick does nothing and onDestroy has
     * nothing to disconnect.
     */
    private TlvSetVolumeConnect controller;

    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;


    /**
     * Formats the cached state number for this device's gid into the timeout text. This needs
     * deviceInfo, which is set whenever connectDevice has run.
     */
    private void showConnectTimeout() {
        int state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
        super.showMessageDialogAndMaybeFinish(
                String.format(getString(R.string.sound_conn_device_timeout), String.valueOf(state)),
                true);
    }

    /**
     * Each failure path finishes the activity and returns with deviceInfo still null, and onCreate
     * checks for that to skip connecting. A null intent returns without a message and also leaves
     * deviceInfo null.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        if(intent==null) return;
        String userInfoUserId = intent.getStringExtra("USERINFO_USERID");
        String deviceInfoGid = intent.getStringExtra("DEVICE_GID");
        String DEVICEINFO_VIR_NO = intent.getStringExtra("DEVICEINFO_VIR_NO");
        // Only the gid and the user id are required here. The virtual channel number is only used
        // as a filter in the device query below.
        if(TextUtils.isEmpty(deviceInfoGid)||TextUtils.isEmpty(userInfoUserId)) {
            super.showLongToast(getString(R.string.parameter_error) + " DeviceInfo："+ deviceInfoGid+" "+ DEVICEINFO_VIR_NO);
            super.finish();
            return ;
        }
        //加载数据和设备
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userInfoUserId);
        if(userInfo==null) {
            super.showShortToast(getString(R.string.parameter_error)+" userinfo_userid："+ userInfoUserId);
            super.finish();//UserInfo参数错误，就不必继续了
            return ;
        }
        //查找当前用户下具有相同的gid设备且具备相同的编号的设备，必须找到一个
        List<GDBeanDeviceInfo> dInfos = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(
                GDBeanDeviceInfoDao.Properties.Userid.eq(userInfoUserId),
                GDBeanDeviceInfoDao.Properties.Gid.eq(deviceInfoGid),
                GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(DEVICEINFO_VIR_NO)).list();

        // If several rows match the user, gid and channel number, the first one returned is used.
        if (dInfos!=null&&dInfos.size()!=0) {
            this.deviceInfo = dInfos.get(0);
        }
        if(this.deviceInfo==null) {
            super.showShortToast(getString(R.string.parameter_error)+" DeviceInfo："+ deviceInfoGid+" "+ DEVICEINFO_VIR_NO);
            super.finish();//DeviceInfo参数错误，就不必继续了
            return ;
        }
        //查找当前设备下的子门锁
        String dinfoDevPrimaryKey = this.deviceInfo.getSelf_primary_key();
        List<GDBeanLockInfo> linfos = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder().where(
                GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(dinfoDevPrimaryKey)).list();

        // setOriLockId always receives a list, which is empty when no lock row references this
        // device's primary key.
        if(linfos!=null&&linfos.size()!=0){
            this.deviceInfo.setOriLockId(linfos);
        }else{
            this.deviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
        }
    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                SetVolumeActivity.this.finish();
                SetVolumeActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            @Override
            public void onRightIconClick(View v) {

            }
        });
    }

    private void connectDevice() {
        // Shows the dialog now and arms a 15000 ms timeout. Message 102 is cancelled only when a
        // reply carrying mz_cmd_name arrives.
        handler.sendEmptyMessage(100);

        handler.sendEmptyMessageDelayed(102, 15 * 1000);

        controller = new TlvSetVolumeConnect();

        controller.setListener(new TlvSetVolumeConnect.TlvSetVolumeListener() {
            @Override
            public void onError(int nErrRsonType, String err) {

            }
            @Override
            public void onAuthorized(int authFlag) {

                //认证成功后查询当前音量
                if (1 == authFlag && controller != null) {
                    // Only authFlag 1 triggers the query. Any other value leaves the dialog up
                    // until the timeout fires.
                    controller.queryVolume();
                }
            }

            @Override
            public void onIOCtrl(int chn_no, String data) {

            }

            @Override
            public void onManuData(final String data) {
                if(!TextUtils.isEmpty(data)){
                    try {

                        JSONObject json = new JSONObject(data);
                        // Any JSON with mz_cmd_name counts as a reply, even with an unknown
                        // command name, so it stops the timeout and hides the dialog before the
                        // command is checked. Text without that key, or text that fails to parse,
                        // is ignored and the timeout keeps running.
                        if (json.has("mz_cmd_name")) {
                            handler.removeMessages(102);
                            handler.sendEmptyMessage(101);

                            String cmdType = json.getString("mz_cmd_name");
                            if (cmdType.equals("get_volume")) {
                                // The reported level goes straight into the seek bar, and SeekBar
                                // clamps it to its own range.
                                int mVolume = json.getInt("level");
                                seekBar.setProgress(mVolume);
                            }else if(cmdType.equals("set_volume")){
                                String result = json.getString("result");
                                // On success the screen closes. On any other result the dialog is
                                // already hidden, so the user can tap save again.
                                if ("success".equals(result)) {
                                    showCustomToast(R.string.set_success);
                                    SetVolumeActivity.this.finish();
                                } else {
                                    showCustomToast(R.string.configure_fail);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        // The listener is set before connecting, so authorization and replies reach it. The
        // device's gid and its gid password are the credentials.
        controller.connect(this.deviceInfo.getGid(), this.deviceInfo.getGid_passwd());
    }

    /**
     * The generated view binding attaches this method to tvSave.
     */
    @OnClick()
    public void onClick() {
        if(controller != null)
        {
            // Uses the same show-and-timeout sequence as connectDevice. If the user taps again
            // before a reply, another 102 is queued, and removeMessages(102) on the reply cancels
            // all of them.
            handler.sendEmptyMessage(100);

            LogUtils.debug("SetVolumeActivity", "onClick seekBar.getProgress() = " + seekBar.getProgress());
            handler.sendEmptyMessageDelayed(102, 15 * 1000);
            controller.setVolume(seekBar.getProgress());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_volume);

        ButterKnife.bind(this);

        // Must exist before connectDevice and onClick, which post messages to it.
        handler = new VolumeHandler(this);

        // Kept in a field so that messages 100 and 101 and onDestroy can reach it.
        loadingDialog = Dialogs.showLoadingDialog(this, "");

        //设置标题栏
        initTitleBar();

        //加载数据
        loadIntentData();

        //设备信息无效时不再连接
        if (deviceInfo == null) {
            // When the intent data is invalid, loadIntentData has already called finish, so this
            // skips the connection and the seek bar setup.
            return;
        }

        //连接设备
        connectDevice();

        initSeekBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disconnect only if connectDevice created a controller. Handler messages still queued are
        // removed here and the loading dialog is closed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (controller != null) {
            controller.disconnect();
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages such as the delayed timeout
     * don't keep a finished activity alive. Messages that arrive after the activity is collected
     * are dropped.
     */
    private static class VolumeHandler extends Handler {
        WeakReference<SetVolumeActivity> activityRef;
        VolumeHandler(SetVolumeActivity activity){
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            SetVolumeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch(msg.what) {
                case 100:{ //显示加载框
                    try {
                        // Skipping show while the activity is finishing keeps a dialog from
                        // opening on a closing window. Exceptions are caught so a failed show does
                        // not crash the handler.
                        if(!activity.isFinishing()&& activity.loadingDialog!=null && !activity.loadingDialog.isShowing())
                        {
                            activity.loadingDialog.show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                }
                case 101:{ //关闭加载框
                    try {
                        if(activity.loadingDialog!=null && activity.loadingDialog.isShowing())
                        {
                            activity.loadingDialog.dismiss();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                }
                case 102:{ //连接超时
                    // Hides the dialog through message 101, which is queued and runs after the
                    // timeout message is shown.
                    activity.handler.sendEmptyMessage(101);
                    activity.showConnectTimeout();
                    break;
                }
                default: {
                    super.handleMessage(msg);
                }
            }
        }
    }

    private void initSeekBar() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
}
