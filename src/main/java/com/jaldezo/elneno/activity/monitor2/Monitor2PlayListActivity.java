/*
 * Lets the user pick which of their registered devices and which discovered ONVIF cameras go into
 * a monitor's playlist, then saves it on the server and asks the monitor to pick it up. onCreate
 * reads the monitor gid and the user from the intent and fills the list from the local database.
 * It then overlays the server's saved playlist and opens a device connection, which is used for
 * ONVIF search, ONVIF verification, time sync and forced updates. Submitting either creates the
 * playlist (first add) or changes it; on success a ten-second timeout is armed that only the
 * monitor's owner-set reply cancels. Loading-dialog and timeout state is driven by UiHandler
 * message codes, and posting 101 is how any path closes the loading dialog.
 */
package com.jaldezo.elneno.activity.monitor2;

import app.util.DeviceTypeUtil;
import app.util.IntentKeys;
import app.util.LogUtils;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.bean.Monitor2BindingBean;
import com.jaldezo.elneno.bean.Monitor2PlayDeviceBean;
import com.jaldezo.elneno.bean.MonitorBindListData;
import com.jaldezo.elneno.bean.MonitorSearchOnvifBean;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.MonitorBindListDeviceInfoDao;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.greendao.bean.MonitorBindListDeviceInfo;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.XSLinearLayoutManager;

import broadcast.LocalBroadcastHelper;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.databinding.MonitorPlayListBinding;
import app.device.BindPlayListConnect;
import app.device.DeviceCallbacks;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import elneno.monitor.adapter.ChooseDeviceAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the search, close-search and add-to-list views that initView
 * registers.
 */
public class Monitor2PlayListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Carries the loading-dialog and timeout messages; it is kept in a field so onDestroy can drop
     * pending ones, including the delayed 103 and 104 timeouts and the post-submit runnable.
     */
    private UiHandler uiHandler;
    private static final String TAG = "Monitor2PlayListActivity";

    /**
     * Message 100 shows it and 101 dismisses it, each guarded by isShowing, so repeated messages
     * do no harm.
     */
    private Dialog loadingDialog;

    /**
     * Connection to the monitor identified by gid; initDeviceController replaces it and onDestroy
     * disconnects it.
     */
    private BindPlayListConnect deviceController;
    /**
     * The search result the user last tapped; the add-to-list click and the verifyonvif reply both
     * read it, so showCurrentDevice must set it before the add form is used.
     */
    private MonitorSearchOnvifBean.DevlistBean currentDevice;

    /**
     * Chooses create versus edit: when true, submit calls addDevices and the ONVIF search area
     * stays hidden; when false, changeMonitorPlaylist is used.
     */
    private boolean isFirstAdd;
    private String gid;
    private String deviceName;
    private GDBeanUserInfo userInfo;
    /**
     * Password for the device connection; when empty the connection uses a fixed fallback instead.
     */
    private String servicePassword;
    /**
     * Working list behind playDeviceAdapter: local devices first, then ONVIF rows appended from
     * the saved playlist and from successful verifications.
     */
    private List<Monitor2PlayDeviceBean> playDeviceList;

    private ChooseDeviceAdapter playDeviceAdapter;

    private MonitorOnvifAdapter searchOnvifAdapter;

    /**
     * Set to null in onDestroy, so view access after that point would fail.
     */
    private MonitorPlayListBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MonitorPlayListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Created before the handler exists, so messages 100 and 101 always have a dialog to act
        // on.
        loadingDialog = Dialogs.showLoadingDialog(this,"");
        uiHandler = new UiHandler(this);
        // Fills gid, deviceName, isFirstAdd, servicePassword and userInfo; when userInfo stays
        // null (missing extras or unknown user), the rest of setup is skipped.
        readIntentExtras();
        if (null == userInfo) {
            return;
        }

        initTitleBar();
        // Must run before loadLocalDevices, which hands its list to the playDeviceAdapter created
        // here.
        initView();

        loadLocalDevices();
        // Must follow loadLocalDevices, because parseBindingResult matches server entries against
        // playDeviceList and appends to it.
        loadLastChooseDevices();
        // Opened last, after gid and servicePassword are known from the intent.
        initDeviceController();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deviceController != null) {
            deviceController.disconnect();
        }
        if (uiHandler != null) {
            // Drops every pending message and posted runnable, including the one-second
            // post-submit runnable and the 103 timeout, so none of them fires on a destroyed
            // activity.
            uiHandler.removeCallbacksAndMessages(null);
        }
        binding = null;
    }

    /**
     * Maps message codes to UI actions: 100 shows the loading dialog, 101 dismisses it, 102 and
     * 105 show a timeout dialog, 103 shows an error and exits, and 104 only dismisses the dialog.
     */
    private static class UiHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while delayed messages are still queued.
         */
        WeakReference<Monitor2PlayListActivity> activityRef;

        UiHandler(Monitor2PlayListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final Monitor2PlayListActivity activity = activityRef.get();
            // The activity is gone, so a late message is simply dropped.
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case 100: {
                    try {
                        // Showing or dismissing can throw once the window is gone; such errors are
                        // only logged.
                        if (null != activity.loadingDialog && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 101: {
                    try {
                        if (null != activity.loadingDialog && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 102: {
                    // Closes the loading dialog first; confirm keeps the screen open, while cancel
                    // (exit settings) finishes it.
                    sendEmptyMessage(101);
                    Dialogs.showOrdinaryDialog(activity, activity.getString(R.string.timeout_settings_failed),
                            activity.getString(R.string.confirm),
                            activity.getString(R.string.exit_settings),
                            new Dialogs.ConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            }, new Dialogs.CancelListener() {
                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                    activity.finish();
                                }
                            }).show();
                    break;
                }
                case 103:
                    // Reached when the ten-second wait after a submit expires, or at once when the
                    // owner-set reply is anything but success.
                    activity.showErrorAndExit(activity.getString(R.string.Please_power_off_the_device_now));
                    break;

                case 104: {
                    // Used as the 30-second ONVIF search timeout: the loading dialog closes
                    // without any message.
                    sendEmptyMessage(101);
                    break;
                }
                case 105: {
                    sendEmptyMessage(101);
                    Dialogs.showOrdinaryDialog(activity, activity.getString(R.string.timeout_settings_failed),
                            activity.getString(R.string.confirm),
                            activity.getString(R.string.exit_settings),
                            new Dialogs.ConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            }, new Dialogs.CancelListener() {
                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                    activity.finish();
                                }
                            }).show();
                    break;
                }
                default: {
                    super.handleMessage(msg);
                    break;
                }
            }
        }
    }

    /**
     * Creates the monitor's playlist on the server from the selected devices. Called from
     * submitPlaylist and after a successful time sync in onDeviceLevelSet. It rejects an empty
     * device name and, when the monitor reports ONVIF ability of 0 or less, more than four
     * devices: five selected with ability 0 shows a toast, while four pass.
     */
    private void addDevices() {
        if (TextUtils.isEmpty(deviceName)) {
            showMessageDialog(getString(R.string.device_name_not_empty));
            return;
        }
        int ability = DeviceAbilityManager.getInstance().getOnvifAbility(gid);
        ArrayList<Monitor2PlayDeviceBean> monitorDeviceList = playDeviceAdapter.getSelectedDevices();
        if (ability <= 0 && monitorDeviceList.size() > 4) {
            showLongToast(getString(R.string.up_to_4_devices_can_be_selected));
            return;
        }
        uiHandler.sendEmptyMessage(100);

        // The first entry of the stored token list is sent as the user id.
        ArrayList<String> userIds = AccountStore.getAccessToken(this);

        // Channels are renumbered from 1 in selection order, which overwrites any number loaded
        // from the server; three selected devices get "1", "2" and "3".
        for (int i = 0; i < monitorDeviceList.size(); i++) {
            Monitor2PlayDeviceBean beanDeviceInfo = monitorDeviceList.get(i);
            beanDeviceInfo.setChannel_number(String.valueOf(i + 1));
        }
        RestfulApi.getInstance().addMonitor2Playlist(userIds.get(0), userInfo, gid, deviceName, null,
                monitorDeviceList, new HttpCallback() {
                    @Override
                    public void onSuccess(int statusCode, String responseBody) {
                        LogUtils.info(TAG, "addIndoor2 result : " + responseBody);
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            // The code arrives as a string and is parsed; a missing or non-numeric
                            // value throws into the catch, which closes loading and shows the
                            // parse error.
                            String softCode = jsonObject.getString("code");
                            int code = Integer.parseInt(softCode);
                            switch (code) {
                                case 200:
                                    // After one second the reload broadcast is sent and the 103
                                    // timeout is armed before forceUpdate, so if no owner-set
                                    // reply arrives within ten seconds the screen shows an error
                                    // and exits.
                                    uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent();
                                            intent.setAction("com.jaldezo.elneno.RegetLoginData");
                                            LocalBroadcastHelper.getInstance(Monitor2PlayListActivity.this).sendBroadcast(intent);

                                            uiHandler.removeMessages(103);
                                            uiHandler.sendEmptyMessageDelayed(103, 10 * 1000);

                                            // The reply comes back through onDeviceOwnerSet, which
                                            // removes 103 and finishes the screen on success.
                                            deviceController.forceUpdate();

                                            // Refreshes the local bind-list cache for this monitor
                                            // in parallel with the device update.
                                            refreshMonitorBindList();
                                        }
                                    }, 1000);
                                    break;
                                // Each known failure code closes the loading dialog and shows its
                                // own message.
                                case 400:
                                    uiHandler.sendEmptyMessage(101);
                                    showMessageDialog(getString(R.string.parameter_error));
                                    break;
                                case 403:
                                    uiHandler.sendEmptyMessage(101);
                                    showMessageDialog(getString(R.string.user_pwd_wrong));
                                    break;
                                case 406:
                                    uiHandler.sendEmptyMessage(101);
                                    showMessageDialog(getString(R.string.bind_fail));
                                    break;
                                case 407:
                                    uiHandler.sendEmptyMessage(101);
                                    showMessageDialog(getString(R.string.device_not_exist));
                                    break;
                                case 408:
                                    uiHandler.sendEmptyMessage(101);
                                    showMessageDialog(getString(R.string.has_been_bind));
                                    break;
                                // Codes not listed take no action here.
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            uiHandler.sendEmptyMessage(101);
                            showMessageDialog("addIndoor2 parser error : " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(int statusCode, String error) {
                        // A transport failure closes loading and shows the error text together
                        // with the status code.
                        uiHandler.sendEmptyMessage(101);
                        LogUtils.warn(TAG, "addIndoor2 onFailure :" + error + "(" + statusCode + ")");
                        showMessageDialog("addIndoor2 onFailure :" + error + "(" + statusCode + ")");
                    }
                });
    }

    /**
     * Merges the server's saved playlist into playDeviceList. Entries with gid_type "15", the type
     * verifyonvif gives to added ONVIF cameras, become new selected rows carrying their ONVIF user
     * and password. Other entries select the existing local row whose gid matches and whose
     * unit_id equals the entry's vir_chn_no, and copy its channel number. Any exception is logged
     * and skips the adapter refresh.
     */
    private void parseBindingResult(String responseBody) {
        try {
            // An empty body leaves the list and the adapter untouched.
            if (TextUtils.isEmpty(responseBody)) {
                return;
            }
            Monitor2BindingBean data = new Gson().fromJson(responseBody, Monitor2BindingBean.class);
            if (data != null && data.getDevList() != null) {
                //模拟Onvif数据
                for (int i = 0; i < data.getDevList().size(); i++) {
                    Monitor2BindingBean.DevListBean devListBean = data.getDevList().get(i);
                    if ("15".equals(devListBean.getGid_type())) {
                        Monitor2PlayDeviceBean bean = new Monitor2PlayDeviceBean();
                        Monitor2PlayDeviceBean.OnvifBean onvifBean = new Monitor2PlayDeviceBean.OnvifBean();

                        // The server's channel number is kept on the row until the next submit
                        // renumbers it.
                        bean.setChannel_number(devListBean.getChannel_number());
                        onvifBean.setDevname(devListBean.getDevname());
                        onvifBean.setDevuser(devListBean.getDevuser());
                        onvifBean.setPasswd(devListBean.getGid_passwd());

                        bean.setGid(devListBean.getGid());
                        bean.setGid_type(devListBean.getGid_type());
                        bean.setSelected(true);
                        bean.setName(devListBean.getDevname());
                        bean.setOnvif(onvifBean);
                        playDeviceList.add(bean);
                        LogUtils.debug(TAG, "analyticsData2InitList mPlayDeviceBeanList.size() = " + playDeviceList.size());

                    } else {
                        // Entries with no matching local row are ignored; if several rows match,
                        // all of them are selected.
                        for (int j = 0; j < playDeviceList.size(); j++) {
                            if (playDeviceList.get(j).getGid().equals(devListBean.getGid())) {//设备GID相同
                                if (playDeviceList.get(j).getUnit_id().equals(devListBean.getVir_chn_no())) {//分机号相同
                                    playDeviceList.get(j).setSelected(true);
                                    playDeviceList.get(j).setChannel_number(devListBean.getChannel_number());
                                }
                            }
                        }
                    }
                }
            }

            // Pushes the list even when the response had no devList, so the local devices still
            // appear.
            playDeviceAdapter.setDevices(playDeviceList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Drops queued 101 messages and posts a single one so the loading dialog closes. It then
     * broadcasts a device-list refresh and shows a confirm dialog that closes the screen with a
     * fade.
     */
    private void showErrorAndExit(String msg) {
        uiHandler.removeMessages(101);
        uiHandler.sendEmptyMessage(101);

        Intent intent = new Intent();
        intent.setAction("com.jaldezo.elneno.update_device_list");
        LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);

        Dialogs.showConfirmDialog(this, msg, getString(R.string.comfirm), new Dialogs.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }).show();
    }

    /**
     * Fetches the monitor's saved playlist. On code 200 it merges the playlist on the UI thread
     * through parseBindingResult; 408 and 409 (no playlist, or an empty one) only show a toast.
     * The finally block posts 101 whatever happens in onSuccess, so the loading dialog shown here
     * always closes after a response.
     */
    private void loadLastChooseDevices() {
        LogUtils.debug(TAG, "getLastChooseDeviceFromServer  = ");

        uiHandler.sendEmptyMessage(100);
        String userId = AccountStore.getAccessToken(this).get(0);
        RestfulApi.getInstance().getMonitorDetailInfo(userId, gid, null, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, String responseBody) {
                LogUtils.debug(TAG, "onSucceed code = " + statusCode + "\nresult = " + responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    String softCode = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    int code = Integer.parseInt(softCode);
                    switch (code) {
                        case 200:
                            // parseBindingResult touches the adapter, so it is posted to the UI
                            // thread rather than run on the callback's thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    parseBindingResult(responseBody);
                                }
                            });

                            break;
                        case 407:
                            uiHandler.sendEmptyMessage(101);
                            showMessageDialog(getString(R.string.master_not_exist));
                            break;
                        case 408:
                            uiHandler.sendEmptyMessage(101);
                            showLongToast(getString(R.string.have_not_playlist));
                            break;
                        case 409:
                            uiHandler.sendEmptyMessage(101);
                            showLongToast(getString(R.string.no_data_in_playlist));
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    uiHandler.sendEmptyMessage(101);
                }
            }

            @Override
            public void onError(int statusCode, String error) {
                uiHandler.sendEmptyMessage(101);
                String msg = getString(R.string.network_exception_please_check_your_phone_network)
                        + "(" + statusCode + ")";
                // Passes true, as readIntentExtras does for its fatal errors, so the dialog also
                // ends the screen.
                showMessageDialogAndMaybeFinish(msg, true);
            }
        });
    }

    /**
     * Replaces the cached bind list for this monitor. All MonitorBindListDeviceInfo rows whose
     * MonitorGid equals gid are deleted; then, if the code is 200 and devList is present, each
     * entry is tagged with gid and inserted or replaced in one transaction. Failures and
     * exceptions produce no message.
     */
    private void refreshMonitorBindList() {
        String userId = AccountStore.getAccessToken(this).get(0);
        RestfulApi.getInstance().getMonitorDetailInfo(userId, gid, null, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, String responseBody) {
                LogUtils.info(TAG, "getMonitorDetailInfo：" + responseBody);
                try {
                    MonitorBindListData monitorBindListData = new Gson().fromJson(responseBody, MonitorBindListData.class);
                    if (monitorBindListData == null) {
                        return;
                    }
                    AbstractDao<MonitorBindListDeviceInfo, ?> monitorBindListDeviceInfoDao =
                            GreenDaoHelper.Instance().getMonitorBindListDeviceInfoDao();
                    QueryBuilder<MonitorBindListDeviceInfo> queryBuilder = monitorBindListDeviceInfoDao.queryBuilder();
                    WhereCondition gidCondition = MonitorBindListDeviceInfoDao.Properties.MonitorGid.eq(gid);
                    // The delete runs before the code is checked, so a reply other than 200 leaves
                    // no cached rows for this gid.
                    monitorBindListDeviceInfoDao.deleteInTx(queryBuilder.where(gidCondition).build().list());

                    if (Integer.parseInt(monitorBindListData.getCode()) == 200) {
                        if (monitorBindListData.getDevList() == null) {
                            return;
                        }

                        for (int i = 0; i < monitorBindListData.getDevList().size(); i++) {
                            // Tagging with gid makes the delete query above find these rows on the
                            // next refresh.
                            monitorBindListData.getDevList().get(i).setMonitorGid(gid);
                        }
                        GreenDaoHelper.Instance().getMonitorBindListDeviceInfoDao()
                                .insertOrReplaceInTx(monitorBindListData.getDevList());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int statusCode, String error) {
            }
        });
    }


    /**
     * Opens a fresh connection to gid after disconnecting any previous one and routes its
     * callbacks. Owner-set ends the wait after a submit, manufacturer data carries ONVIF search
     * and verify replies as JSON, and level-set reports the time-sync result.
     */
    private void initDeviceController() {
        if (deviceController != null) {
            deviceController.disconnect();
            deviceController = null;
        }
        deviceController = new BindPlayListConnect();
        DeviceCallbacks callbacks = new DeviceCallbacks() {
            @Override
            public void onDeviceOwnerSet(String sResult) {
                super.onDeviceOwnerSet(sResult);
                LogUtils.debug(TAG, "onDDForceUpdateCallBack sResult = " + sResult);
                // Any owner-set reply cancels the pending 103 timeout; only the exact string
                // "success" counts as success, and anything else posts 103 at once.
                uiHandler.removeMessages(103);
                if (sResult.equals("success")) {
                    showLongToast(getString(R.string.success));
                    uiHandler.sendEmptyMessage(101);
                    finish();
                } else {
                    uiHandler.sendEmptyMessage(103);
                }
            }

            @Override
            public void onDeviceCodeReceived(int code) {
                super.onDeviceCodeReceived(code);
            }

            @Override
            public void onDeviceManuDataReceived(byte[] bytes) {
                super.onDeviceManuDataReceived(bytes);
                // The bytes are decoded with the platform default charset and parsed as JSON; only
                // objects with a reply field are handled, and malformed JSON is only logged.
                String recvStr = new String(bytes);
                LogUtils.debug(TAG, "onIOCtrlByManu s = " + recvStr);
                if (!TextUtils.isEmpty(recvStr)) {
                    try {
                        JSONObject jobject = new JSONObject(recvStr);
                        Gson gson = new Gson();
                        if (jobject.has("reply")) {
                            String reply = jobject.getString("reply");
                            String code = jobject.getString("code");

                            if ("searchonvif".equals(reply)) {
                                // Both reply kinds close the loading dialog and cancel the
                                // 30-second search timeout posted by the search click.
                                uiHandler.removeMessages(101);
                                uiHandler.sendEmptyMessage(101);
                                uiHandler.removeMessages(104);
                                if ("200".equals(code)) {
                                    MonitorSearchOnvifBean searchOnvifBean = gson.fromJson(recvStr, MonitorSearchOnvifBean.class);
                                    if (searchOnvifBean != null && searchOnvifBean.getDevlist() != null) {
                                        List<MonitorSearchOnvifBean.DevlistBean> onvifList = searchOnvifBean.getDevlist();
                                        // Flags search results already in the list; ONVIF rows use
                                        // the camera's MAC as gid, so a camera that was verified
                                        // earlier shows as already added when searched again.
                                        for (Monitor2PlayDeviceBean playDeviceBean : playDeviceList) {
                                            for (int i = 0; i < onvifList.size(); i++) {
                                                if (playDeviceBean.getGid().equals(onvifList.get(i).getMac())) {
                                                    onvifList.get(i).setAlreadyAdded(true);
                                                }
                                            }
                                        }
                                        searchOnvifAdapter.setDevices(onvifList);
                                    }
                                } else {
                                    // Any code other than 200 for a search gives only a generic
                                    // failure toast.
                                    showLongToast(R.string.fail);
                                }
                            } else if ("verifyonvif".equals(reply)) {
                                uiHandler.removeMessages(101);
                                uiHandler.sendEmptyMessage(101);
                                uiHandler.removeMessages(104);
                                if ("200".equals(code)) {
                                    LogUtils.debug(TAG, "onIOCtrlByManu currentDeviceBean.getName() = " + currentDevice.getName());

                                    // Builds the same kind of row that parseBindingResult builds
                                    // for gid_type "15", so newly added cameras and cameras loaded
                                    // from the server are handled alike on submit.
                                    Monitor2PlayDeviceBean beanDeviceInfo = new Monitor2PlayDeviceBean();
                                    Monitor2PlayDeviceBean.OnvifBean onvifBean = new Monitor2PlayDeviceBean.OnvifBean();
                                    onvifBean.setDevname(currentDevice.getName());
                                    onvifBean.setDevuser(currentDevice.getDevuser());
                                    onvifBean.setPasswd(currentDevice.getPasswd());

                                    beanDeviceInfo.setGid(currentDevice.getMac());
                                    beanDeviceInfo.setGid_type("15");
                                    beanDeviceInfo.setSelected(true);
                                    beanDeviceInfo.setName(currentDevice.getName());
                                    beanDeviceInfo.setOnvif(onvifBean);

                                    // Appended already selected, so the next submit includes it.
                                    playDeviceList.add(beanDeviceInfo);

                                    playDeviceAdapter.setDevices(playDeviceList);
                                    binding.deviceList.requestLayout();

                                    List<MonitorSearchOnvifBean.DevlistBean> onvifList = searchOnvifAdapter.getDevices();
                                    if (onvifList != null) {
                                        for (int i = 0; i < onvifList.size(); i++) {
                                            // Compares by reference, so only the exact object
                                            // passed to showCurrentDevice is flagged.
                                            if (currentDevice == onvifList.get(i)) {
                                                onvifList.get(i).setAlreadyAdded(true);
                                                break;
                                            }
                                        }
                                        searchOnvifAdapter.setDevices(onvifList);
                                    }
                                    // Clears the typed credentials and hides the add form once the
                                    // camera is in the list.
                                    binding.adminEdit.setText("");
                                    binding.passwordEdit.setText("");
                                    binding.addOnvifParentLayout.setVisibility(View.GONE);
                                } else if ("201".equals(code)) {
                                    showMessageDialog(getString(R.string.verification_failed_please_check_the_onvif_username_and_password));
                                } else if ("403".equals(code)) {
                                    showMessageDialog(getString(R.string.incomplete_or_incorrect_parameters));
                                } else if ("404".equals(code)) {
                                    showMessageDialog(getString(R.string.cannot_be_found_the_device_please_check_the_device_status_then_try_again));
                                } else if ("500".equals(code)) {
                                    showMessageDialog(getString(R.string.monitor_abnormality_please_restart_the_monitor_then_try_again));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onDeviceLevelSet(int result) {
                // A result of 1 cancels the 102 timeout and proceeds to addDevices; any other
                // value closes loading and shows the sync-time failure dialog with that value in
                // parentheses.
                LogUtils.debug(TAG, "onSyncTimeRsp result = " + result);
                if (1 == result) {
                    uiHandler.removeMessages(102);
                    addDevices();
                } else {
                    uiHandler.sendEmptyMessage(101);
                    uiHandler.removeMessages(102);
                    showSyncTimeFailDialog(String.valueOf(result));
                }
            }
        };

        deviceController.setListener(callbacks);
        // 未传入服务密码时使用默认密码连接
        if (TextUtils.isEmpty(servicePassword)) {
            deviceController.connect(gid, "123456");
        } else {
            deviceController.connect(gid, servicePassword);
        }
    }

    /**
     * 取出当前账号注册设备
     */
    private void loadLocalDevices() {
        // Rebuilds playDeviceList from scratch from the current user's devices in the local
        // database and pushes it to the adapter. Devices whose DeviceTypeUtil type is 4, 6, 10,
        // 11, 12 or 13 are skipped, as are those stored with gid_type "15".
        QueryBuilder<GDBeanDeviceInfo> builder = GreenDaoHelper.Instance().getDeviceInfoDao()
                .queryBuilder();
        WhereCondition condition = GDBeanDeviceInfoDao.Properties.Userid.eq(userInfo.getUserid());
        List<GDBeanDeviceInfo> deviceInfoList = builder.where(condition).list();

        playDeviceList = new ArrayList<>();

        for (int i = 0; i < deviceInfoList.size(); i++) {
            GDBeanDeviceInfo item = deviceInfoList.get(i);
            boolean isIPCOrMirror = false;


            int deviceType = DeviceTypeUtil.getDeviceType(item.getGid());
            switch (deviceType) {
                case 4:
                case 6:
                case 10:
                case 11:
                case 12:
                case 13:
                    isIPCOrMirror = true;
                    break;
                default:
            }
            if ("15".equals(item.getGid_type())) {
                isIPCOrMirror = true;
            }
            if (!isIPCOrMirror) {
                Monitor2PlayDeviceBean bean = new Monitor2PlayDeviceBean();
                bean.setGid(item.getGid());
                bean.setGid_id(item.getGid_id());
                bean.setUnit_id(item.getUnit_id());
                // Type 1 devices are named from building name and unit label, so building "A" with
                // unit label "2" becomes "A 2"; all other types use devname.
                if (1 == deviceType) {
                    bean.setName(item.getBuliding_name() + " " + item.getUnit_label());
                } else {
                    bean.setName(item.getDevname());
                }
                // Stores the type computed from the gid, not the gid_type from the database.
                bean.setGid_type(String.valueOf(deviceType));
                playDeviceList.add(bean);
            }
        }

        playDeviceAdapter.setDevices(playDeviceList);

    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Without an intent, userInfo stays null and onCreate stops without any dialog.
        if (null == intent) {
            return;
        }
        String userId = intent.getStringExtra("USERINFO_USERID");
        gid = intent.getStringExtra("DEVICE_GID");
        deviceName = intent.getStringExtra(IntentKeys.DEVICE_NAME);
        // A missing flag means edit mode.
        isFirstAdd = intent.getBooleanExtra(IntentKeys.IS_FIRST_ADD, false);
        servicePassword = intent.getStringExtra("deviceServicePassword");
        LogUtils.debug(TAG, "initFromIntent gid = " + gid + "\ndeviceName = " + deviceName + "\nisFirstAdd = " + isFirstAdd);

        // A missing user id or gid shows an error and closes the screen. onCreate stops when
        // userInfo is left null.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(gid)) {
            showMessageDialogAndMaybeFinish(getString(R.string.parameter_error), true);
            return;
        }

        // An unknown user id leaves userInfo null, which stops onCreate after the error dialog is
        // shown.
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
        if(null == userInfo){
            showMessageDialogAndMaybeFinish(getString(R.string.parameter_error), true);
        }
    }

    private void initTitleBar() {
        // The left icon closes the screen with a fade; the right icon submits the playlist.
        binding.titleBar.setLeftIcon(R.mipmap.back);
        binding.titleBar.setLineVisible(View.GONE);
        binding.titleBar.setRightIcon(R.mipmap.ok);
        binding.titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        binding.titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {
                // Ignores taps that arrive before initView has created the adapter.
                if (playDeviceAdapter != null) {
                    submitPlaylist();
                }
            }
        });
    }

    /**
     * 搜索到的设备列表Item点击回调:
     * 添加onvif设备，显示监控设备信息弹窗
     */
    private void showCurrentDevice(MonitorSearchOnvifBean.DevlistBean devlist) {
        // A null item is ignored and the add form stays as it was.
        if (devlist != null) {
            currentDevice = devlist;

            binding.addOnvifParentLayout.setVisibility(View.VISIBLE);
            //如果名称为空显示mac地址
            if (TextUtils.isEmpty(devlist.getName())) {
                // Cameras without a name are shown by MAC through the onvif_ format string.
                String mac = getString(R.string.onvif_, devlist.getMac());
                binding.macText.setText(mac);
            } else {
                binding.macText.setText(devlist.getName());
            }
        }
    }

    /**
     * Sends the edited selection to the server as a change to the existing playlist, with the same
     * four-device limit and the same channel renumbering as addDevices. On 200 it follows the same
     * path: a one-second delay, the reload broadcast, the 103 timeout and forceUpdate.
     */
    private void changeMonitorPlaylist() {
        ArrayList<String> userIds = AccountStore.getAccessToken(this);
        String userId = userIds.get(0);
        ArrayList<Monitor2PlayDeviceBean> monitorDeviceList = playDeviceAdapter.getSelectedDevices();

        int ability = DeviceAbilityManager.getInstance().getOnvifAbility(gid);
        if (ability <= 0 && monitorDeviceList.size() > 4) {
            showLongToast(getString(R.string.up_to_4_devices_can_be_selected));
            return;
        }
        uiHandler.sendEmptyMessage(100);
        for (int i = 0; i < monitorDeviceList.size(); i++) {
            Monitor2PlayDeviceBean beanDeviceInfo = monitorDeviceList.get(i);
            beanDeviceInfo.setChannel_number(String.valueOf(i + 1));
        }
        RestfulApi.getInstance().changeMonitor2Playlist(userId, userInfo, gid, deviceName, null,
                monitorDeviceList, new HttpCallback() {
                    @Override
                    public void onSuccess(int statusCode, String responseBody) {
                        LogUtils.info(TAG, "changeMonitorPlaylist : " + statusCode + " " + responseBody);
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            String softCode = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            int code = Integer.parseInt(softCode);
                            switch (code) {
                                case 200:
                                    uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent();
                                            intent.setAction("com.jaldezo.elneno.RegetLoginData");
                                            LocalBroadcastHelper.getInstance(Monitor2PlayListActivity.this).sendBroadcast(intent);

                                            uiHandler.removeMessages(103);
                                            uiHandler.sendEmptyMessageDelayed(103, 10 * 1000);

                                            deviceController.forceUpdate();

                                            refreshMonitorBindList();
                                        }
                                    }, 1000);
                                    break;
                                case 403:
                                    // Failure codes here close loading after a 100 ms delay and
                                    // then show their message; the default case also closes it.
                                    uiHandler.sendEmptyMessageDelayed(101, 100);
                                    showMessageDialog(getString(R.string.email_pwd_error));
                                    break;
                                case 406:
                                    uiHandler.sendEmptyMessageDelayed(101, 100);
                                    showMessageDialog(getString(R.string.data_not_change));
                                    break;
                                case 408:
                                    uiHandler.sendEmptyMessageDelayed(101, 100);
                                    showMessageDialog(getString(R.string.no_permission_to_operate));
                                    break;
                                case 410:
                                    uiHandler.sendEmptyMessageDelayed(101, 100);
                                    showMessageDialog(getString(R.string.unsupport_operate));
                                    break;
                                case 412:
                                    uiHandler.sendEmptyMessageDelayed(101, 100);
                                    showMessageDialog(getString(R.string.playlist_data_incomplete));
                                    break;
                                default: {
                                    uiHandler.sendEmptyMessageDelayed(101, 100);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int statusCode, String error) {
                        // A transport failure closes loading and shows the status and error in a
                        // toast.
                        uiHandler.sendEmptyMessage(101);
                        showLongToast("changeMonitorPlaylist Error:" + statusCode + " " + error);
                    }
                });

    }

    /**
     * Retry asks the monitor to sync time again, and the result returns through onDeviceLevelSet;
     * cancel closes the screen.
     */
    private void showSyncTimeFailDialog(String ret) {
        Dialogs.showOrdinaryDialog(this, getString(R.string.sync_time_fail) + "(" + ret + ")",
                getString(R.string.try_again),
                getString(R.string.cancel),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.cancel();
                        deviceController.syncTime();
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.cancel();
                        finish();
                    }
                }).show();
    }

    private void initView() {
        // The adapter receives the inverse of isFirstAdd.
        playDeviceAdapter = new ChooseDeviceAdapter(!isFirstAdd);
        binding.deviceList.setLayoutManager(new XSLinearLayoutManager(this));
        binding.deviceList.setAdapter(playDeviceAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, RecyclerView.VERTICAL);
        // Adds a gray divider between the rows of the device list.
        itemDecoration.setDrawable(new ColorDrawable(getResources().getColor(R.color.gray_10)));
        binding.deviceList.addItemDecoration(itemDecoration);

        searchOnvifAdapter = new MonitorOnvifAdapter(this);
        binding.onvifList.setLayoutManager(new XSLinearLayoutManager(this));
        binding.onvifList.setAdapter(searchOnvifAdapter);
        // Tapping a search result opens the add form for that camera.
        searchOnvifAdapter.setOnDeviceClickListener(new MonitorOnvifAdapter.OnDeviceClickListener() {
            @Override
            public void onDeviceClick(MonitorSearchOnvifBean.DevlistBean bean) {
                showCurrentDevice(bean);
            }
        });

        binding.searchOnvifLayout.setOnClickListener(this);
        binding.closeSearchImage.setOnClickListener(this);
        binding.addToListText.setOnClickListener(this);


        // ONVIF search is offered only when editing an existing playlist on a monitor whose ONVIF
        // ability is positive.
        int ability = DeviceAbilityManager.getInstance().getOnvifAbility(gid);
        if (!isFirstAdd && ability > 0) {
            binding.onvifParentLayout.setVisibility(View.VISIBLE);
        } else {
            binding.onvifParentLayout.setVisibility(View.GONE);
        }
    }

    // 设置playList
    public void submitPlaylist() {
        // With nothing selected, a toast is shown and nothing is sent.
        if (playDeviceAdapter.getSelectedDevices().size() == 0) {
            showLongToast(R.string.please_choose_devices);
            return;
        }

        if (isFirstAdd) {
            // A negative cached state counts as offline; the value appears in the message, so -1
            // shows "-1", and the screen stays open because false is passed.
            int ret = DeviceAbilityManager.getInstance().getCachedState(gid);
            // 查询单设备状态，如果不在线 直接返回不进行操作
            if (ret < 0) {
                showMessageDialogAndMaybeFinish(String.format(getString(R.string.device_offline), String.valueOf(ret)), false);
                return;
            }
            addDevices();
        } else {
            // Editing skips the offline check and goes straight to the server.
            changeMonitorPlaylist();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.l_layout_search_onvif: {
                // An offline monitor gets a message with its cached state instead of a search.
                if (!DeviceAbilityManager.isOnline(gid)) {
                    int ret = DeviceAbilityManager.getInstance().getCachedState(gid);
                    showMessageDialog(String.format(getString(R.string.device_offline), String.valueOf(ret)));
                    return;
                }
                if (null != deviceController) {
                    // Shows loading and arms 104 for 30 seconds; the searchonvif reply cancels it,
                    // and otherwise 104 only closes the dialog.
                    deviceController.searchOnvif();
                    uiHandler.removeMessages(100);
                    uiHandler.sendEmptyMessage(100);
                    uiHandler.removeMessages(104);
                    uiHandler.sendEmptyMessageDelayed(104, 30 * 1000);
                }
                break;
            }
            case R.id.tv_add_to_list: {
                // Relies on showCurrentDevice having set currentDevice, which also made this form
                // visible.
                String mac = currentDevice.getMac();
                String devUser = binding.adminEdit.getText().toString().trim();
                String devPassword = binding.passwordEdit.getText().toString().trim();

                // A camera without a MAC cannot be verified, so only a toast is shown.
                if (TextUtils.isEmpty(mac)) {
                    showLongToast(R.string.parameter_error);
                    return;
                }
                if (null != deviceController) {
                    // The credentials are stored on currentDevice before the request because the
                    // verifyonvif reply builds the new row from it.
                    currentDevice.setDevuser(devUser);
                    currentDevice.setPasswd(devPassword);
                    deviceController.verifyOnvif(mac, devUser, devPassword);
                }
                break;
            }
            default: {
                break;
            }
            case R.id.iv_close_search_onvif: {
                // Closes the add form without clearing the typed credentials or currentDevice.
                binding.addOnvifParentLayout.setVisibility(View.GONE);
                break;
            }
        }
    }
}
