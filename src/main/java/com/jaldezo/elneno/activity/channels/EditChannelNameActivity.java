/*
 * Screen that lets the user rename one device and its four channels. The device comes from the
 * local greenDAO store, and the channel names come from a per-device cached JSON setting or, when
 * that is empty, from the server. onCreate binds the views, creates the handler and loading
 * dialog, then initFromIntent checks the extras and closes the screen on any failed lookup. The
 * confirm icon runs submit, which sends the name and a four-key JSON object to the server; on code
 * 200 it caches that JSON, updates the database row, broadcasts an update and closes. Messages 100
 * and 101 sent to ActivityHandler show and hide the shared loading dialog around both requests.
 */
package com.jaldezo.elneno.activity.channels;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.Base64Util;
import app.util.LogUtils;
import app.util.SettingsUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import broadcast.LocalBroadcastHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditChannelNameActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.edtDeviceName)
    EditText edtDeviceName;

    @BindView(R.id.edt_channel_1)
    EditText edtChannel1;

    @BindView(R.id.edt_channel_2)
    EditText edtChannel2;

    @BindView(R.id.edt_channel_3)
    EditText edtChannel3;

    @BindView(R.id.edt_channel_4)
    EditText edtChannel4;


    /**
     * Created once in onCreate and afterwards shown or dismissed only by handler messages 100 and
     * 101.
     */
    private Dialog loadingDialog;
    private ActivityHandler handler;
    /**
     * Set only by initFromIntent; the methods after it assume both are non-null, because the
     * screen finishes and returns whenever a lookup fails.
     */
    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_channel_name);

        // Must run before initFromIntent, which writes into the @BindView fields.
        ButterKnife.bind(this);

        TextView title_tv = findViewById(R.id.title_tv);
        title_tv.setTypeface(BaseActivity.boldFont);

        handler = new ActivityHandler(this);

        loadingDialog = Dialogs.showLoadingDialog(this, "");

        initTitleBar();

        initFromIntent(getIntent());
    }


    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setRightIcon(R.mipmap.ok);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {
                submit();
            }
        });
    }


    /**
     * A missing gid or user id, an unknown user, or no matching device row each show a
     * parameter-error toast and finish the screen before any field is filled.
     */
    private void initFromIntent(Intent intent) {

        if (intent == null)
            return;

        String userid = intent.getStringExtra("USERINFO_USERID");
        String deviceGid = intent.getStringExtra("DEVICE_GID");
        String deviceChannelVid = intent.getStringExtra("DEVICEINFO_VIR_NO");

        if (TextUtils.isEmpty(deviceGid) || TextUtils.isEmpty(userid)) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }

        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
        if (userInfo == null) {
            showLongToast(R.string.parameter_error);
            finish();
            return;
        }

        // Rows are matched on user, gid and Vir_chn_no together, and only the first match is used
        // when several exist.
        List<GDBeanDeviceInfo> deviceInfos = GreenDaoHelper.Instance().getDeviceInfoDao()
                .queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userid),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(deviceGid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(deviceChannelVid)
                ).list();
        if (deviceInfos.size() != 0)
            deviceInfo = deviceInfos.get(0);

        if (deviceInfo == null) {
            showLongToast(R.string.parameter_error);
            finish();
            return;
        }


        // 显示设备名称
        if (!TextUtils.isEmpty(deviceInfo.getDevname())) {
            edtDeviceName.setText(deviceInfo.getDevname());
        }

        // 显示通道名称
        String spChannelsJson = SettingsUtils.getStringSetting("spChannelsJson" + deviceInfo.getGid());
        LogUtils.debug("EditChannelNameActivity", "initFromIntent channelsJson = " + spChannelsJson);
        if (TextUtils.isEmpty(spChannelsJson)) {
            requestChannels();
        } else {
            fillChannelInputs(spChannelsJson);
        }
    }


    private void requestChannels() {

        // Message 100 shows the dialog, and the delayed 101 hides it after 20 s even if no
        // callback arrives.
        handler.sendEmptyMessage(100);
        handler.sendEmptyMessageDelayed(101, 20 * 1000);//20秒

        ArrayList<String> nodes = AccountStore.getAccessToken(this);
        String referer = nodes.get(0);

        RestfulApi.getInstance().getChannel(deviceInfo.getGid(), userInfo.getUserid(), referer, new HttpCallback() {
            @Override
            public void onError(int code, String errMsg) {

                LogUtils.debug("EditChannelNameActivity", "onFailure code = " + code + "\nerrMsg = " + errMsg);

                // Cancels the pending timeout and hides the dialog at once.
                getHandler(EditChannelNameActivity.this).removeMessages(101);
                getHandler(EditChannelNameActivity.this).sendEmptyMessage(101);
            }

            @Override
            public void onSuccess(int code, String result) {

                LogUtils.debug("EditChannelNameActivity", "onSucceed code = " + code + "\nresult = " + result);

                getHandler(EditChannelNameActivity.this).removeMessages(101);
                getHandler(EditChannelNameActivity.this).sendEmptyMessage(101);

                try {
                    JSONObject root = new JSONObject(result);
                    String resultCode = root.getString("code");
                    switch (resultCode) {
                        case "200": {//返回码, 200(成功)
                            JSONObject data = root.getJSONObject("data");
                            String channelsJson = data.optString("channel_json");
                            // The literal text "null" is treated the same as an absent value.
                            if (TextUtils.isEmpty(channelsJson) || "null".equalsIgnoreCase(channelsJson)) {
                                SettingsUtils.putStringSetting("spChannelsJson" + deviceInfo.getGid(), "");
                                applyDefaultChannels(EditChannelNameActivity.this);
                                return;
                            }

                            // The server sends the channel JSON Base64-encoded; it is decoded to a
                            // String with the platform default charset, cached under the gid key,
                            // then written into the fields.
                            byte[] src = Base64Util.decode(channelsJson);
                            channelsJson = new String(src);
                            SettingsUtils.putStringSetting("spChannelsJson" + deviceInfo.getGid(), channelsJson);
                            applyChannelsJson(EditChannelNameActivity.this, channelsJson);
                        }
                        break;
                        // Any other code changes nothing beyond the dialog already being hidden.
                        case "400": {//返回码, 400(参数不完整)
                            EditChannelNameActivity.this.showLongToast(R.string.uneven_parameters);
                        }
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * All five inputs must be non-blank after trimming; otherwise a toast is shown and no request
     * is sent.
     */
    public void submit() {

        String devName = edtDeviceName.getText().toString().trim();
        String strChannel1 = edtChannel1.getText().toString().trim();
        String strChannel2 = edtChannel2.getText().toString().trim();
        String strChannel3 = edtChannel3.getText().toString().trim();
        String strChannel4 = edtChannel4.getText().toString().trim();

        if (TextUtils.isEmpty(devName)) {
            showLongToast(R.string.device_name_not_empty);
            return;
        }

        if (TextUtils.isEmpty(strChannel1)
                || TextUtils.isEmpty(strChannel2)
                || TextUtils.isEmpty(strChannel3)
                || TextUtils.isEmpty(strChannel4)) {
            showLongToast(R.string.channel_name_not_empty);
            return;
        }


        // The local row only takes the new name when it differs ignoring case, so renaming "Cam"
        // to "cam" sends "cam" to the server but keeps "Cam" in the row saved later.
        if (!devName.equalsIgnoreCase(this.deviceInfo.getDevname())) {
            this.deviceInfo.setDevname(devName);
        }


        String channelsJson = "";
        // Keys Channel1 to Channel4 match those fillChannelInputs reads back, giving text such as
        // {"Channel1":"Door","Channel2":"Yard",...}.
        JSONObject json = new JSONObject();
        try {
            json.put("Channel1", strChannel1);
            json.put("Channel2", strChannel2);
            json.put("Channel3", strChannel3);
            json.put("Channel4", strChannel4);
            channelsJson = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // No delayed timeout is scheduled here; the dialog is hidden only by onError or by the
        // finally block below.
        handler.sendEmptyMessage(100);

        ArrayList<String> nodes = AccountStore.getAccessToken(this);
        // Copied into a final local so the anonymous callback can cache exactly the JSON that was
        // sent.
        final String jsonValue = channelsJson;
        RestfulApi.getInstance().setChannel(nodes.get(0), deviceInfo.getGid(), userInfo.getUserid(), devName, channelsJson, new HttpCallback() {
            @Override
            public void onError(int code, String errMsg) {

                LogUtils.info("EditChannelNameActivity", "deviceEdit " + errMsg);
                getHandler(EditChannelNameActivity.this).sendEmptyMessage(101);
            }

            @Override
            public void onSuccess(int code, String result) {

                LogUtils.info("EditChannelNameActivity", "deviceEdit " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String responseCode = jsonObject.getString("code");
                    // a response without a message is treated as malformed
                    jsonObject.getString("message");
                    switch (responseCode) {
                        case "200": {
                            //返回码, 200(成功)
                            SettingsUtils.putStringSetting("spChannelsJson" + deviceInfo.getGid(), jsonValue);
                            // The handler was created on the main thread, so posting through it
                            // makes the database write, broadcast and finish run there.
                            getHandler(EditChannelNameActivity.this).post(new Runnable() {
                                @Override
                                public void run() {
                                    saveDeviceInfo();
                                }
                            });
                        }

                        break;
                        case "400": {
                            //返回码, 400(参数不完整)
                            showLongToast(R.string.uneven_parameters);
                        }

                        break;
                        case "201": {
                            //返回码, 201(信息未改变)
                            showLongToast(R.string.data_has_not_changed);
                        }

                        break;
                        case "403": {
                            //返回码, 403(用户不存在)
                            showLongToast(R.string.account_does_not_exist);
                        }

                        break;
                        case "407": {
                            //返回码, 407(设备不存在)
                            showLongToast(R.string.device_not_exist);
                        }

                        break;
                        case "408": {
                            //返回码, 408(无权限操作)
                            showLongToast(R.string.no_permission_to_operate);
                        }
                        break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    getHandler(EditChannelNameActivity.this).sendEmptyMessage(101);
                }
            }
        });
    }

    /**
     * Persists the edited name in one transaction, then broadcasts
     * "com.jaldezo.elneno.update_data" locally so receivers registered for that action can reload
     * before this screen closes with a fade.
     */
    private void saveDeviceInfo() {

        GreenDaoHelper.Instance().getDeviceInfoDao().updateInTx(deviceInfo);
        Intent intent = new Intent();
        intent.setAction("com.jaldezo.elneno.update_data");
        LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);

        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    /**
     * runOnUiThread lets this be called from the HTTP callback as well as from initFromIntent; a
     * key missing from the JSON leaves its field unchanged, and a parse error leaves all four
     * unchanged.
     */
    private void fillChannelInputs(final String channelsJson) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    JSONObject json = new JSONObject(channelsJson);
                    if (json.has("Channel1")) {
                        String value = json.getString("Channel1");
                        edtChannel1.setText(value);
                    }

                    if (json.has("Channel2")) {
                        String value = json.getString("Channel2");
                        edtChannel2.setText(value);
                    }

                    if (json.has("Channel3")) {
                        String value = json.getString("Channel3");
                        edtChannel3.setText(value);
                    }

                    if (json.has("Channel4")) {
                        String value = json.getString("Channel4");
                        edtChannel4.setText(value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the four fields from string resources when the server has no saved names.
     */
    private void fillDefaultChannels() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                edtChannel1.setText(R.string.one);
                edtChannel2.setText(R.string.two);
                edtChannel3.setText(R.string.three);
                edtChannel4.setText(R.string.four);
            }
        });
    }


    /**
     * 用于内存泄漏 Handler使用
     */
    private static class ActivityHandler extends Handler {

        /**
         * Held weakly so a pending message, such as the 20 s timeout, does not keep a finished
         * activity in memory.
         */
        WeakReference<EditChannelNameActivity> activityRef;

        ActivityHandler(EditChannelNameActivity editChannelNameActivity) {
            activityRef = new WeakReference<EditChannelNameActivity>(editChannelNameActivity);
        }

        @Override
        public void handleMessage(Message msg) {

            EditChannelNameActivity activity;
            // Messages that arrive after the activity has been collected are dropped.
            if ((activity = activityRef.get()) == null)
                return;

            switch (msg.what) {
                case 100: {

                    try {
                        // Shows only when the dialog is not already up, so two 100 messages give
                        // one dialog.
                        if (getLoadingDialog(activity) != null && !getLoadingDialog(activity).isShowing())
                            getLoadingDialog(activity).show();
                    } catch (Exception e) {
                        // Any exception from show or dismiss, for example after the window is
                        // gone, is printed and ignored so a late message cannot crash the app.
                        e.printStackTrace();
                    }
                }
                break;

                case 101: {

                    try {
                        if (getLoadingDialog(activity) != null && getLoadingDialog(activity).isShowing())
                            getLoadingDialog(activity).dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;


                // Codes other than 100 and 101 go to the default Handler behaviour.
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Static accessors through which the nested handler and the anonymous callbacks reach the
     * activity's private fields and methods.
     */
    static Dialog getLoadingDialog(EditChannelNameActivity activity) {
        return activity.loadingDialog;
    }

    static GDBeanDeviceInfo getDeviceInfo(EditChannelNameActivity activity) {
        return activity.deviceInfo;
    }

    static ActivityHandler getHandler(EditChannelNameActivity activity) {
        return activity.handler;
    }

    static void applyChannelsJson(EditChannelNameActivity activity, String channelsJson) {
        activity.fillChannelInputs(channelsJson);
    }

    static void applyDefaultChannels(EditChannelNameActivity activity) {
        activity.fillDefaultChannels();
    }

    static void runSaveDeviceInfo(EditChannelNameActivity activity) {
        activity.saveDeviceInfo();
    }
}
