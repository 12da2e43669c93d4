/*
 * Shows a screen that reads a device's image settings over a DataChannel, lets the user toggle the
 * flip option and writes the settings back. onCreate loads the user and device records from the
 * GreenDao database using the intent extras, opens the channel and shows a loading dialog with a
 * 15-second timeout. Channel callbacks only post messages to ActivityHandler. Authorization
 * triggers a 1038 request, and a 1039 reply is decrypted, parsed into videoInfo and shown. Save
 * sends the whole videoInfo as 1036, and a 1037 reply closes the screen. The static handler
 * reaches the activity's private state through the static accessors at the end of the class.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import app.dialog2.Dialogs;
import app.util.LogUtils;
import app.util.Rc4Codec;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.bean.VideoInfo;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import glnk.client.DataChannel;
import glnk.client.DataChannelListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The flip checkbox reports to onCheckedChanged through this interface; the listener is registered
 * in bindCheckListener.
 */
public class DeviceVideoSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tgbtn_horizontal_type)
    CheckBox tgbtnHorizontalType;
    @BindView(R.id.flip_image_iv)
    ImageView flipImageIv;
    @BindView(R.id.tvSave)
    TextView tvSave;

    private ActivityHandler handler;
    private DataChannel dataChannel;

    private GDBeanDeviceInfo deviceInfo;
    private GDBeanUserInfo userInfo;

    /**
     * Stays null until a 1039 reply parses successfully; while it is null, toggling the checkbox
     * and tapping Save leave the settings untouched.
     */
    private VideoInfo videoInfo = null;
    /**
     * Read when authorization succeeds: the 1038 read request is sent only while this is true, and
     * Save sets it to false.
     */
    private boolean canSend = true;
    private boolean isDirty = false;

    /**
     * Created in onCreate and then shown or hidden only through handler messages 100 and 101.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_video_set);
        // Must run before bindCheckListener, setupTitleBar and initView, which all use the bound
        // view fields.
        ButterKnife.bind(this);
        bindCheckListener();

        handler = new ActivityHandler(this);
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        setupTitleBar();
        // On bad input this calls finish but returns normally, leaving deviceInfo null;
        // startConnect then returns early, and the timeout below is still posted.
        loadDeviceFromIntent(getIntent());
        initView();
        startConnect();
        handler.sendEmptyMessage(100);
        // give up if the device does not answer within 15 seconds
        handler.sendEmptyMessageDelayed(103, 15000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopConnect();
        // Drops pending 103 and 104 timeouts and queued channel messages so they cannot open
        // dialogs for a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * activity alive; each message is ignored once the activity is collected.
     */
    private static class ActivityHandler extends Handler{
        WeakReference<DeviceVideoSetActivity> activityRef;

        ActivityHandler(DeviceVideoSetActivity activity){
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final DeviceVideoSetActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what){
                case 100: // show loading dialog
                    try {
                        // Checking isShowing keeps repeated 100 or 101 messages harmless; any
                        // exception from the dialog is only logged.
                        if (null != getLoadingDialog(activity) && !getLoadingDialog(activity).isShowing()) {
                            getLoadingDialog(activity).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 101: // hide loading dialog
                    try {
                        if (null != getLoadingDialog(activity) && getLoadingDialog(activity).isShowing()) {
                            getLoadingDialog(activity).dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 102:
                    break;
                case 103: // communication timeout
                    removeMessages(103);
                    activity.showMessageDialogAndMaybeFinish(activity.getString(R.string.Communication_failed), true);
                    break;
                // Save timeout posted by the Save button. It cancels the read timeout and hides
                // the loading dialog. Confirm only dismisses, so the user can retry; the other
                // button also finishes the activity.
                case 104:
                    removeMessages(103);
                    sendEmptyMessage(101);
                    Dialogs.showOrdinaryDialog(
                            activity,
                            activity.getString(R.string.timeout_settings_failed),
                            activity.getString(R.string.confirm),
                            activity.getString(R.string.exit_settings),
                            new Dialogs.ConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            },
                            new Dialogs.CancelListener() {
                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                    activity.finish();
                                }
                            }).show();
                    break;
                case 7000: // data channel authorized
                    // arg1 is the result passed to onAuthorized. A result of 2 reports a wrong
                    // password, and 1 sends the read request while canSend holds. Any other value
                    // does nothing, so the 15-second timeout later reports failure.
                    int result = msg.arg1;
                    LogUtils.debug("DeviceVideoSetActivity", "handleMessage result = " + result);
                    if (2 == result) {
                        activity.showMessageDialog(activity.getString(R.string.user_pwd_wrong));
                        return;
                    }
                    if (1 == result && getCanSend(activity)) {
                        // request the current image settings
                        getDataChannel(activity).sendData(
                                1038,
                                activity.buildGetRequest(getDeviceInfo(activity).getGid(), "1038").getBytes());
                    }
                    break;
                case 7007:
                    byte[] bs = (byte[]) msg.obj;
                    break;
                case 7006: // IO control data from the device
                    // Every IO control reply hides the loading dialog, whatever its type.
                    sendEmptyMessage(101);
                    Bundle bundle = msg.getData();
                    int type = bundle.getInt("ioCtrlType");
                    byte[] byteStr = bundle.getByteArray("ioCtrlData");
                    LogUtils.debug("DeviceVideoSetActivity", "handleMessage type = " + type + "\nstr = " + new String(byteStr));

                    // Only this branch cancels the read timeout. If decoding returns null, ReSuc
                    // is false or the JSON throws, nothing is shown, and the already-cancelled
                    // timeout will not fire.
                    if(type == 1039){
                        removeMessages(103);
                        // The key is "GLOPT" followed by the device gid, the same key
                        // buildGetRequest and buildSetRequest use for encoding.
                        String result_1 = Rc4Codec.decodeJsonWithKey(new String(byteStr), "GLOPT" + getDeviceInfo(activity).getGid());
                        if (result_1 != null){
                            try {
                                JSONObject resultJson = new JSONObject(result_1);
                                if (resultJson.getBoolean("ReSuc")) {
                                    setVideoInfo(activity, activity.parseVideoInfo(resultJson.getJSONObject("ImageGetOpt")));
                                    activity.applyVideoInfo(getVideoInfo(activity));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The finish triggers onDestroy, whose removeCallbacksAndMessages drops the
                    // pending 104 save timeout.
                    if(type == 1037){
                        activity.showLongToast(activity.getString(R.string.set_success));
                        activity.finish();
                        activity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    private void setupTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitle(R.string.Len_Rotation);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
            }

            @Override
            public void onRightIconClick(View v) {
            }
        });
    }

    /**
     * Encrypts only the type string itself with the per-device key; the caller sends the result's
     * bytes under the same numeric type.
     */
    public String buildGetRequest(String gid, String type) {
        return Rc4Codec.encodeJsonWithKey(type, "GLOPT" + gid);
    }

    /**
     * optInt, optBoolean and optString give 0, false and "" for missing keys, so a partial reply
     * still yields a complete VideoInfo.
     */
    public VideoInfo parseVideoInfo(JSONObject resultJson){
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setColor(resultJson.optInt("Color"));
        videoInfo.setContrast(resultJson.optInt("Contrast"));
        Log.v("vidflip",resultJson.optBoolean("HorizontalRotation")+"?boolean");
        videoInfo.setHorizontalRotation(resultJson.optBoolean("HorizontalRotation"));
        videoInfo.setInfrared(resultJson.optString("Infrared"));
        videoInfo.setLightness(resultJson.optInt("Lightness"));
        videoInfo.setSaturation(resultJson.optInt("Saturation"));
        videoInfo.setSceneMode(resultJson.optString("SceneMode"));
        videoInfo.setVerticalRotation(resultJson.optBoolean("VerticalRotation"));
        return videoInfo;
    }

    /**
     * Only horizontal rotation is reflected on screen; the other fields stay in videoInfo and are
     * sent back unchanged on Save.
     */
    public void applyVideoInfo(VideoInfo info){
        setHorizontalFlip(info.isHorizontalRotation());
    }

    public void setHorizontalFlip(boolean enable){
        // setChecked calls onCheckedChanged only when the state actually changes. Example: a reply
        // with HorizontalRotation true and VerticalRotation false, on an unchecked box, flips it,
        // and the listener sets both flags true. With HorizontalRotation false on an unchecked
        // box, the listener is not called, and VerticalRotation stays as received.
        tgbtnHorizontalType.setChecked(enable);
        if(enable){
            flipImageIv.setImageResource(R.mipmap.devicelist_item_default_2);
        }else {
            flipImageIv.setImageResource(R.mipmap.devicelist_item_default);
        }
    }

    /**
     * Writes every VideoInfo field under ImageSetOpt, so values the screen does not edit go back
     * exactly as parsed. Returns null if building the JSON throws.
     */
    public String buildSetRequest(String gid, VideoInfo info){
        JSONObject outJson = new JSONObject();
        JSONObject innOpt = new JSONObject();

        try {
            innOpt.put("VerticalRotation", info.isVerticalRotation());
            innOpt.put("HorizontalRotation", info.isHorizontalRotation());
            innOpt.put("Lightness", info.getLightness());
            innOpt.put("Color", info.getColor());
            innOpt.put("Contrast", info.getContrast());
            innOpt.put("Saturation", info.getSaturation());
            innOpt.put("SceneMode", info.getSceneMode());
            innOpt.put("Infrared", info.getInfrared());
            outJson.put("ImageSetOpt", innOpt);
            return Rc4Codec.encodeJsonWithKey(outJson.toString(), "GLOPT" + gid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null intent returns without finishing. Each later failure shows a toast and calls finish,
     * but onCreate still continues after the return.
     */
    private void loadDeviceFromIntent(Intent intent){
        if (null == intent) {
            return;
        }

        String userId = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String vir_chn_no = intent.getStringExtra("DEVICEINFO_VIR_NO");

        if(TextUtils.isEmpty(gid) || TextUtils.isEmpty(userId)){
            showLongToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + vir_chn_no);
            finish();
            return;
        }

        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
        if (null == userInfo) {
            showShortToast(getString(R.string.parameter_error) + " userinfo_userid：" + userId);
            finish();
            return;
        }

        List<GDBeanDeviceInfo> ldbdi = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(vir_chn_no)).list();

        if (null != ldbdi && 0 != ldbdi.size()) {
            // If several records match user, gid and channel number, the first one in the query
            // result is used.
            deviceInfo = ldbdi.get(0);
        }

        if (null == deviceInfo) {
            showShortToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + vir_chn_no);
            finish();
            return;
        }

        String deviceInfoId = deviceInfo.getSelf_primary_key();
        List<GDBeanLockInfo> ldbli = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder()
                .where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(deviceInfoId)).list();

        // An empty list is stored rather than null, so later readers of the lock list never
        // receive null from here.
        if (null == ldbli || 0 == ldbli.size()) {
            deviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
        } else {
            deviceInfo.setOriLockId(ldbli);
        }
    }

    public void startConnect(){
        if (null == deviceInfo) {
            return;
        }

        // Stopping any existing channel first means repeated calls never leave two channels
        // running.
        stopConnect();
        LogUtils.debug("DeviceVideoSetActivity",
                "startConnect mDeviceInfo.getGid() = " + deviceInfo.getGid());

        try {
            LogUtils.debug("DeviceVideoSetActivity","startConnect 创建DataChannel 3 gid = " + deviceInfo.getGid());
            dataChannel = new DataChannel();
            dataChannel.setDataChannelListener(new DataChannelCallback());
            dataChannel.setMetaData(deviceInfo.getGid(), "admin", deviceInfo.getGid_passwd(), 0, 3, 0);
            dataChannel.start();
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public void stopConnect(){
        try {
            if (null != dataChannel) {
                // If stop throws, the field is not cleared, because the null assignment is
                // skipped.
                dataChannel.stop();
                dataChannel = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callbacks never touch views. onAuthorized posts 7000 with the result in arg1, onIOCtrl
     * posts 7006 with type and data in a Bundle, and onIOCtrlByManu posts 7007 with the raw bytes.
     * The rest only log.
     */
    private class DataChannelCallback extends DataChannelListener {
        @Override
        public void onConnecting() {
            super.onConnecting();
            LogUtils.info("DeviceVideoSetActivity", "onConnecting ...");
        }

        @Override
        public void onReConnecting() {
            super.onReConnecting();
            LogUtils.info("DeviceVideoSetActivity", "onReConnecting ...");
        }

        @Override
        public void onConnected(int channel, String remoteIp, int remotePort) {
            super.onConnected(channel, remoteIp, remotePort);
            LogUtils.info("DeviceVideoSetActivity", "onConnected ...");
        }

        @Override
        public void onAuthorized(int result) {
            LogUtils.debug("DeviceVideoSetActivity", "onAuthorized result = " + result);
            if (null != handler) {
                Message msg = handler.obtainMessage(7000, result, 0);
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onDisconnected(int errcode) {
            super.onDisconnected(errcode);
            LogUtils.debug("DeviceVideoSetActivity", "onDisconnected errcode = " + errcode);
        }

        @Override
        public void onIOCtrl(int type, byte[] byteStr) {
            if (null != handler) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("ioCtrlType", type);
                bundle.putByteArray("ioCtrlData", byteStr);
                msg.what = 7006;
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }

        @Override
        protected void onIOCtrlByManu(byte[] data) {
            super.onIOCtrlByManu(data);
            if (null != handler) {
                Message msg = handler.obtainMessage(7007, data);
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.tgbtn_horizontal_type:
                // The box can still be toggled before settings arrive, but then neither videoInfo
                // nor the image changes.
                if (videoInfo != null){
                    if(isChecked){
                        // One toggle drives both rotations, so Save always sends VerticalRotation
                        // equal to HorizontalRotation once the user has changed the box.
                        videoInfo.setHorizontalRotation(true);
                        videoInfo.setVerticalRotation(true);
                        flipImageIv.setImageResource(R.mipmap.devicelist_item_default_2);
                    }else {
                        videoInfo.setHorizontalRotation(false);
                        videoInfo.setVerticalRotation(false);
                        flipImageIv.setImageResource(R.mipmap.devicelist_item_default);
                    }
                }
                break;
        }
    }

    private void bindCheckListener(){
        tgbtnHorizontalType.setOnCheckedChangeListener(this);
    }

    private void initView(){
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before the null check, so even a tap with no loaded settings stops a
                // later authorization from sending the read request.
                canSend = false;
                if (videoInfo != null){
                    handler.removeMessages(100);
                    handler.sendEmptyMessage(100);
                    // Removing before re-posting keeps a single 104 timer, restarted on each tap.
                    handler.removeMessages(104);
                    handler.sendEmptyMessageDelayed(104, 15000);
                    dataChannel.sendData(
                            1036,
                            buildSetRequest(deviceInfo.getGid(),videoInfo)
                                    .getBytes());
                }
            }
        });
    }

    /**
     * Static accessors let the static ActivityHandler read and write the activity's private state
     * through its weak reference.
     */
    static boolean getCanSend(DeviceVideoSetActivity activity){
        return activity.canSend;
    }

    static Dialog getLoadingDialog(DeviceVideoSetActivity activity){
        return activity.loadingDialog;
    }

    static DataChannel getDataChannel(DeviceVideoSetActivity activity) {
        return activity.dataChannel;
    }

    static GDBeanDeviceInfo getDeviceInfo(DeviceVideoSetActivity activity){
        return activity.deviceInfo;
    }

    static ActivityHandler getHandler(DeviceVideoSetActivity activity){
        return activity.handler;
    }

    static VideoInfo getVideoInfo(DeviceVideoSetActivity activity){
        return activity.videoInfo;
    }

    static void setVideoInfo(DeviceVideoSetActivity activity,VideoInfo videoInfo){
        activity.videoInfo = videoInfo;
    }

    static void setCanSend(DeviceVideoSetActivity activity,boolean canSend){
        activity.canSend = canSend;
    }
}
