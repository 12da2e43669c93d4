/*
 * Lists the extension monitors attached to one parent device and lets the user rename or delete
 * them, keeping the local database, a REST service and the monitors on the LAN in step. onCreate
 * resolves the parent from the launching intent's user id, gid and channel extras, expands its
 * pipe-separated children ids into deviceList and shows them in a RecyclerView whose adapter reads
 * that list directly. A rename or delete goes to RestfulApi first; on a 200 code a Runnable posted
 * to MonitorHandler updates the database, refreshes the list and sends JSON commands over
 * UdpConfigClient. Replies arrive in the listener registered in onResume under message ids 4439
 * and 4440 and are matched against currentGid, while delayed handler messages take over when no
 * reply comes and show a fallback dialog.
 */
package com.jaldezo.elneno.activity.tenant.monitor;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.device.DeviceCallbacks;
import app.device.TlvForceUpdateConnect;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.DateUtils;
import app.util.DeviceTypeUtil;
import app.util.LogUtils;
import broadcast.LocalBroadcastHelper;
import udpconfig.UdpConfigClient;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.configdevice3.LANSearchActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONObject;

public class MonitorExtensionMgrActivity extends BaseActivity {

    private GDBeanUserInfo userInfo;
    /**
     * Static, so it is shared by every instance and outlives this one; loadDevices sets it to the
     * parent device, and the delete, rename and modify paths use its gid as the parent in requests
     * and UDP targets.
     */
    public static GDBeanDeviceInfo currentDevice;
    /**
     * Children of currentDevice in children_id order; loadDevices clears and refills this same
     * list object, so the adapter, which reads it directly, shows the change after
     * notifyDataSetChanged.
     */
    private ArrayList<GDBeanDeviceInfo> deviceList;
    /**
     * Created and registered only the first time openLanSearch runs, so update_data broadcasts are
     * handled only after that.
     */
    private UpdateReceiver updateReceiver;
    @BindView(R.id.title_bar)
    TitleBar title_bar;
    RecyclerView monitorList;
    DeviceAdapter adapter;
    /**
     * Built and shown in onCreate; in this class only the HIDE_LOADING message dismisses it, so
     * network paths end by posting HIDE_LOADING.
     */
    private Dialog loadingDialog;
    private MonitorHandler handler;

    private TlvForceUpdateConnect deviceUpdater;
    /**
     * Launching intent kept so UpdateReceiver can rerun loadDevices with the same extras.
     */
    private Intent originalIntent;
    UdpConfigClient monitorClient;
    /**
     * Gid of the child last renamed or deleted; the UDP listener ignores responses whose gid
     * differs from it, compared case-insensitively.
     */
    private String currentGid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extension_mgr);
        ButterKnife.bind(this);
        initTitleBar();
        // loadDevices must run before initMonitorList so deviceList is filled when the adapter is
        // attached; on bad extras it reports parameter_error and returns early, leaving deviceList
        // null, which getItemCount treats as zero rows.
        loadDevices(getIntent());
        initMonitorList();
        if(originalIntent == null){
            originalIntent = getIntent();
        }

        loadingDialog = Dialogs.showLoadingDialog(this,"");
        // Created on the onCreate thread, so its messages and posted Runnables run on the main
        // thread; it holds the activity only weakly.
        handler = new MonitorHandler(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastHelper.getInstance(this)
                .unregisterReceiver(updateReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the UDP client is started and the listener added again each
        // time the screen comes back.
        registerResponseListener();

    }


    private void initTitleBar() {
        title_bar.setLeftIcon(R.mipmap.back);
        title_bar.setLineVisible(View.GONE);
        title_bar.setRightIcon(R.mipmap.add);
        title_bar.setTitleBackgroundColor(R.color.activity_default_bgColor);//set bg color
        title_bar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            }
            @Override
            public void onRightIconClick(View v) {
                openLanSearch();
            }
        });
    }

    private void openLanSearch() {
        Intent _Intent = new Intent();
        _Intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        _Intent.putExtra("FROM", "EXTENSION_MGR");
        _Intent.setClass(this, LANSearchActivity.class);
        startActivity(_Intent);
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        // Registered after the search screen starts so a device added there, announced by an
        // update_data broadcast, reloads this list; the null check keeps it to one registration.
        if(updateReceiver == null) {
            updateReceiver = new UpdateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.jaldezo.elneno.update_data");
            LocalBroadcastHelper.getInstance(this)
                    .registerReceiver(updateReceiver, filter);
        }
    }

    /**
     * Resolves the parent device from the USERINFO_USERID, DEVICE_GID and DEVICEINFO_VIR_NO extras
     * and rebuilds deviceList from its children; each failed step shows parameter_error with
     * suffix 1, 2 or 3 naming the check that failed, then returns.
     */
    private void loadDevices(Intent _intent){
        if (null == _intent) {
            return;
        }
        String _userId = _intent.getStringExtra("USERINFO_USERID");//userId
        String _gid = _intent.getStringExtra("DEVICE_GID");
        String spec = _intent.getStringExtra("DEVICEINFO_VIR_NO");

        if (TextUtils.isEmpty(_userId) || TextUtils.isEmpty(_gid)) {

            showMessageDialogAndMaybeFinish(getString(R.string.parameter_error)+" 1",true);
            return;
        }

        // Read user information
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(_userId);
        if (null == userInfo) {
            showMessageDialogAndMaybeFinish(getString(R.string.parameter_error)+" 2",true);

            return;
        }

        AbstractDao deviceInfoDao = GreenDaoHelper.Instance().getDeviceInfoDao();
        // The parent lookup matches user id, gid and channel number together; when several rows
        // match, the first one is taken.
        List<GDBeanDeviceInfo> deviceInfos = deviceInfoDao.queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(_userId),
                GDBeanDeviceInfoDao.Properties.Gid.eq(_gid),
                GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(spec)
                ).list();
        if (deviceInfos.size() == 0) {
            showMessageDialogAndMaybeFinish(getString(R.string.parameter_error)+" 3",true);
            return;
        }
        currentDevice = deviceInfos.get(0);
        // The list is cleared before the children check, so a parent without children leaves an
        // empty list rather than the previous entries.
        if(deviceList == null){
            deviceList = new ArrayList<>();
        }else{
            deviceList.clear();
        }

        String childrenId = currentDevice.getChildren_id();
        if(TextUtils.isEmpty(childrenId)){
                showLongToast(getString(R.string.no_extension_monitor));
            return;
        }

        // children_id is pipe-separated, e.g. "G1|G2" gives two gids; split takes a regex, hence
        // the escaped bar.
        String array[] = childrenId.split("\\|");

        for (int i = 0; i < array.length; i++) {
            String gid_temp = array[i];
            // Each child is looked up by user id and gid only; gids with no row are skipped, so
            // deviceList can be shorter than the children_id list.
            List<GDBeanDeviceInfo> infos = deviceInfoDao.queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(_userId),
                    GDBeanDeviceInfoDao.Properties.Gid.eq(gid_temp)
                    ).list();
            if(infos.size()>0){
                deviceList.add(infos.get(0));
            }
        }

    }


    private void initMonitorList() {
        adapter = new DeviceAdapter();
        monitorList = (RecyclerView) findViewById(R.id.monitor_list);
        monitorList.setItemAnimator(new DefaultItemAnimator());
        monitorList.setLayoutManager(new LinearLayoutManager(this));
        monitorList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }




    /**
     * Adapter over the outer deviceList with one ItemVH per child; it holds no copy, so any change
     * to deviceList must be followed by notifyDataSetChanged.
     */
    class DeviceAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private DeviceAdapter(){}
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ItemVH vh = (ItemVH)holder;
            GDBeanDeviceInfo deviceInfo = deviceList.get(position);
            vh.mItemName.setText(deviceInfo.getDevname());
            // The listener holds this row's own device object, so a rename edits the list entry in
            // place.
            vh.mItemName.setOnClickListener(new DeviceNameClickListener(this, deviceInfo));

            // The divider is hidden only on the last row: with three children, rows 0 and 1 show
            // it and row 2 hides it.
            if(position == deviceList.size()-1){
                vh.item_divider.setVisibility(View.GONE);
            }else{
                vh.item_divider.setVisibility(View.VISIBLE);
            }

            StringBuilder nameBuilder = new StringBuilder();
            String model = deviceInfo.getGid_model();
            String gid = deviceInfo.getGid();
            // The fourth character of the gid picks the label; the gid needs at least four
            // characters here or substring throws.
            String namePre = gid.substring(3,4);
            // For 'p' or 'e' in either case the label is Monitor-model-last four gid characters,
            // e.g. model M2 and gid ABCp00001234 give Monitor-M2-1234; any other character gives
            // Unknown- followed by the full gid.
            if("p".equalsIgnoreCase(namePre) || "e".equalsIgnoreCase(namePre)){
                nameBuilder.append("Monitor-");
                nameBuilder.append(model);
                nameBuilder.append("-");
                nameBuilder.append(gid.substring(gid.length()-4,gid.length()));
            }else{
                nameBuilder.append("Unknown-");
                nameBuilder.append(gid);
            }

            vh.mItemNameAbbreviation.setText(nameBuilder.toString());
            // The delete icon asks for confirmation before deleteDeviceRemote is called for this
            // row's device.
            vh.mItemDeleteImg.setOnClickListener(new DeleteDeviceClickListener(this,deviceInfo));

        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.item_extension_mgr,parent,false);

            return new ItemVH(itemView);
        }

        @Override
        public int getItemCount() {
            return deviceList ==  null?0:deviceList.size();
        }
    }


    /**
     * Row holder whose four views are filled by the generated ItemVH_ViewBinding when
     * ButterKnife.bind runs in the constructor.
     */
    public class ItemVH extends RecyclerView.ViewHolder{
        @BindView(R.id.extension_mgr_item_name) TextView mItemName;
        @BindView(R.id.extension_mgr_item_name_abbreviation) TextView mItemNameAbbreviation;
        @BindView(R.id.extension_mgr_item_delete) ImageView mItemDeleteImg;
        @BindView(R.id.extension_mgr_item_divider) View item_divider;

        ItemVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Writes the changed device to the database, then broadcasts update_data; if UpdateReceiver is
     * registered this reloads the list and sends modify_device to every device again.
     */
    private void updateDeviceInDb(GDBeanDeviceInfo deviceInfo){
        GreenDaoHelper.Instance().getDeviceInfoDao().update(deviceInfo);
        Intent _Intent = new Intent();
        _Intent.setAction("com.jaldezo.elneno.update_data");
        LocalBroadcastHelper.getInstance(this)
                .sendBroadcast(_Intent);
    }

    /**
     * Shows the loading dialog, then asks the server to delete the child gid from the parent gid,
     * using the first entry of the stored access token list; DeleteDeviceCallback receives the
     * result.
     */
    private void deleteDeviceRemote(final GDBeanDeviceInfo deviceInfo){

        handler.sendEmptyMessage(MonitorHandler.SHOW_LOADING);

        ArrayList< String > tokenInfo = AccountStore.getAccessToken( MonitorExtensionMgrActivity.this );
        String deletedGid = deviceInfo.getGid();
        String gid = currentDevice.getGid();

        RestfulApi.getInstance().deleteIndoor2(tokenInfo.get(0), userInfo,deletedGid,gid ,new DeleteDeviceCallback(this,deviceInfo));
    }

    /**
     * Deletes the row in a transaction and broadcasts update_device_list, a different action from
     * the update_data that UpdateReceiver listens for.
     */
    private void removeDeviceFromDb(final GDBeanDeviceInfo deviceInfo){
        GreenDaoHelper.Instance().getDeviceInfoDao().deleteInTx(new GDBeanDeviceInfo[]{deviceInfo});

        Intent _Intent = new Intent();
        _Intent.setAction("com.jaldezo.elneno.update_device_list");
        LocalBroadcastHelper.getInstance(this)
                .sendBroadcast(_Intent);

    }

    /**
     * Sends the device object, whose devname DeviceNameConfirmListener has already changed, to the
     * server under the parent gid, and ChangeNameCallback handles the reply; the HIDE_LOADING here
     * closes any loading dialog still open before the request.
     */
    private void renameDevice(final GDBeanDeviceInfo deviceInfo){
        handler.sendEmptyMessage(MonitorHandler.HIDE_LOADING);

        ArrayList< String > tokenInfo = AccountStore.getAccessToken( MonitorExtensionMgrActivity.this );
        RestfulApi.getInstance().changeMonitorName(tokenInfo.get(0),
                userInfo,deviceInfo,
                currentDevice.getGid(), new ChangeNameCallback(this,deviceInfo));
    }

    private void sendUnbindDevice(final GDBeanDeviceInfo deviceInfo){
        try {
            Random ran = new Random();
            JSONObject object = new JSONObject();
            // The id is nextInt() % 1000, so it ranges from -999 to 999 because the remainder
            // keeps the sign of nextInt.
            object.put("id", ran.nextInt() % 1000);
            object.put("name","unbind_device");
            object.put("target",deviceInfo.getGid());



            // 4439 is also the msgId the response listener handles for unbind replies.
            monitorClient.sendAsync(object.toString(), 4439);
            // the unbind request is sent a second time after a short delay
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    monitorClient.sendAsync(object.toString(), 4439);
                }
            }, 500);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one modify_device for a single gid under 4440 at once, without the timestamp and zone
     * fields that sendModifyAllDevices adds; its id ranges from -9999 to 9999.
     */
    private void sendModifyDevice(GDBeanDeviceInfo device){
        try {
            Random ran = new Random();

            JSONObject object = new JSONObject();
            object.put("name","modify_device");
            object.put("id", ran.nextInt() % 10000);
            object.put("target", device.getGid());
            monitorClient.sendAsync(object.toString(), 4440);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues one modify_device message per child plus one for the parent, each carrying the
     * current time in milliseconds and the time-zone hours; with two children that is three
     * messages.
     */
    private void sendModifyAllDevices(){

        // With no children nothing is sent, not even the parent's message.
        if(deviceList.size()==0){
            return;
        }
        for(int i = 0;i<deviceList.size();i++){
            GDBeanDeviceInfo monitor = deviceList.get(i);
            try {
                final Random ran = new Random();
                final JSONObject json = new JSONObject();
                json.put("name","modify_device");
                json.put("id", ran.nextInt() % 1000);
                json.put("target", monitor.getGid());
                json.put("timestamp",String.valueOf(System.currentTimeMillis()));
                json.put("zone",String.valueOf(DateUtils.getTimeZoneHours()));

                // Every message is posted with the same 100 ms delay, so they all go out together
                // after that delay rather than spaced apart.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        monitorClient.sendAsync(json.toString(), 4440);
                    }
                },100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The parent gets the same message so it also receives the current time and zone.
        try {
            final Random ran = new Random();
            final JSONObject json = new JSONObject();
            json.put("name","modify_device");
            json.put("id", ran.nextInt() % 1000);
            json.put("target", currentDevice.getGid());
            json.put("timestamp",String.valueOf(System.currentTimeMillis()));
            json.put("zone",String.valueOf(DateUtils.getTimeZoneHours()));

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    monitorClient.sendAsync(json.toString(), 4440);
                }
            },100);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Connects to the device with its gid and gid password and asks it to update, with
     * FORCE_UPDATE as a 10 s fallback; the order is connect, then onDeviceCodeReceived with 1
     * triggers forceUpdate, then onDeviceOwnerSet reports the result.
     */
    private void forceUpdateDevice(final GDBeanDeviceInfo deviceInfo){
        try {
            handler.sendEmptyMessageDelayed(MonitorHandler.FORCE_UPDATE,10000);
            deviceUpdater = new TlvForceUpdateConnect();

            deviceUpdater.setListener(new DeviceCallbacks() {

                @Override
                public void onDeviceOwnerSet(String result) {
                    super.onDeviceOwnerSet(result);
                    LogUtils.debug("MonitorSettings","onDDForceUpdateCallBack sResult = " +result);
                    // Any owner result cancels the fallback; a result other than "success" posts
                    // FORCE_UPDATE at once, so the restart dialog shows right then.
                    handler.removeMessages(MonitorHandler.FORCE_UPDATE);
                    if(result.equals("success")) {

                        showLongToast(getString(R.string.success));

                        handler.sendEmptyMessage(MonitorHandler.HIDE_LOADING);

                    } else {
                        handler.sendEmptyMessage(MonitorHandler.FORCE_UPDATE);
                    }
                }
                @Override
                public void onDeviceCodeReceived(int result) {
                    super.onDeviceCodeReceived(result);
                    LogUtils.debug("MonitorSettings","onAuthorized result = "+result);
                    // Only a code of 1 leads to forceUpdate; other codes leave the 10 s fallback
                    // to end the flow.
                    if(1 == result){
                        deviceUpdater.forceUpdate();
                    }

                }
            });

            deviceUpdater.connect(deviceInfo.getGid(),deviceInfo.getGid_passwd());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the loading-dialog and timeout messages on the main thread; the activity is held
     * through a WeakReference, and messages arriving after it has been collected are dropped.
     */
    static class MonitorHandler extends Handler {

        static final int SHOW_LOADING = 0x1017;
        static final int HIDE_LOADING = 0x1018;
        static final int UNBIND_INDOOR_TIMEOUT = 0x1019;
        static final int FORCE_UPDATE = 0x1021;
        static final int RENAME_TIMEOUT = 0x1020;

        WeakReference<MonitorExtensionMgrActivity> activityRef;
        MonitorHandler(MonitorExtensionMgrActivity activity){
            activityRef = new WeakReference<MonitorExtensionMgrActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            MonitorExtensionMgrActivity activity = activityRef.get();
            if(activity == null){
                return;
            }

            switch (msg.what) {
                case SHOW_LOADING:
                    try {
                        if(activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case HIDE_LOADING:
                    try {
                        if(activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Posted 5 s after a delete and removed when a matching unbind reply arrives; if
                // it fires, the user is told the unbind timed out and confirming closes the
                // screen.
                case UNBIND_INDOOR_TIMEOUT:
                    sendEmptyMessage(MonitorHandler.HIDE_LOADING);
                    activity.showMessageDialog(activity.getString(R.string.unbind_indoor_timeout), new DialogCallback() {
                        @Override
                        public void onConfirm(Dialog loadingDialog) {
                            activity.finish();
                        }
                    });
                    break;

                // Reached either by the 10 s fallback or by a non-success owner result; either way
                // the restart message is shown and confirming closes the screen.
                case FORCE_UPDATE:
                        sendEmptyMessage(MonitorHandler.HIDE_LOADING);
                        activity.showMessageDialog(activity.getString(R.string.success_please_restart_the_indoor_unit), new DialogCallback() {
                            @Override
                            public void onConfirm(Dialog loadingDialog) {
                                activity.finish();

                            }
                        });
                    break;
                // Posted 3 s after a successful rename and removed when any modify reply arrives;
                // it reports the rename as done with the ten_minutes_effect note, without closing
                // the screen.
                case RENAME_TIMEOUT:
                    sendEmptyMessage(MonitorHandler.HIDE_LOADING);
                    activity.showMessageDialog(activity.getString(R.string.set_monitor_name_suc)
                            + "\n"+activity.getString(R.string.ten_minutes_effect));
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }

        }
    }

    class ChangeNameCallback implements HttpCallback{

        final MonitorExtensionMgrActivity activity;
        final GDBeanDeviceInfo info;

        @Override
        public void onError(int statecode, String body) {
            handler.sendEmptyMessage(MonitorHandler.HIDE_LOADING);
            activity.showMessageDialog("Change MonitorName Failed :" +" "+ body + "   " + statecode);

        }

        ChangeNameCallback(MonitorExtensionMgrActivity activity, GDBeanDeviceInfo info) {
            this.activity = activity;
            this.info = info;
        }

        @Override
        public void onSuccess(int statecode, String body) {

            try {
                JSONObject object = new JSONObject(body);
                String code = object.getString("code");
                // Only the listed codes hide the loading dialog; any other code leaves it as it
                // is.
                switch(code){
                    case "200":// success
                        // On 200 the refresh runs on the handler's thread, and RENAME_TIMEOUT is
                        // armed 3 s ahead in case no modify reply arrives.
                        handler.post(new RefreshAfterRenameTask(this));
                        handler.sendEmptyMessageDelayed(MonitorHandler.RENAME_TIMEOUT,3000);
                        break;
                    case "403":// email_pwd_error

                        activity.showMessageDialog(getString(R.string.email_pwd_error));
                        handler.sendEmptyMessage(MonitorHandler.HIDE_LOADING);
                        break;
                    case "406"://monitorName same as before
                        activity.showMessageDialog(getString(R.string.data_not_change));
                        handler.sendEmptyMessage(MonitorHandler.HIDE_LOADING);
                        break;
                    case "408":
                        activity.showMessageDialog(getString(R.string.no_permission_to_operate));
                        handler.sendEmptyMessage(MonitorHandler.HIDE_LOADING);
                        break;
                    case "410":// unsupport operate
                        activity.showMessageDialog(getString(R.string.unsupport_operate));
                        handler.sendEmptyMessage(MonitorHandler.HIDE_LOADING);
                        break;
                    case "412":
                        handler.sendEmptyMessage(MonitorHandler.HIDE_LOADING);
                        activity.showMessageDialog( getString(R.string.playlist_data_incomplete) );
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class RefreshAfterRenameTask implements Runnable{

        final ChangeNameCallback callback;

        @Override
        public void run() {
            callback.activity.updateDeviceInDb(callback.info);
            callback.activity.sendModifyDevice(callback.info);
            // Set so the 4440 listener accepts replies carrying the renamed device's gid.
            callback.activity.currentGid = callback.info.getGid();
            callback.activity.adapter.notifyDataSetChanged();
            callback.activity.sendModifyAllDevices();
        }

        RefreshAfterRenameTask(ChangeNameCallback callback) {
            this.callback = callback;
        }
    }

    class DeleteDeviceCallback implements HttpCallback{

        final MonitorExtensionMgrActivity activity;
        final GDBeanDeviceInfo info;

        @Override
        public void onError(int statecode, String body) {
            handler.sendEmptyMessage(MonitorHandler.HIDE_LOADING);
            activity.showLongToast(getString(R.string.net_request_error) +" "+body + " "+statecode);
        }

        DeleteDeviceCallback(MonitorExtensionMgrActivity activity, GDBeanDeviceInfo info) {
            this.activity = activity;
            this.info = info;
        }

        @Override
        public void onSuccess(int statecode, String body) {
            try {
                JSONObject object = new JSONObject(body);
                String code = object.getString("code");
                // Codes 406, 407, 408 and 411 show their own message and hide the loading dialog
                // after 500 ms; codes other than these and 200 leave it showing.
                switch(code){
                    case "200":// success
                        handler.post(new RefreshAfterDeleteTask(this));
                        break;
                    case "406":
                        activity.showLongToast(R.string.delete_indoor_406);
                        handler.sendEmptyMessageDelayed(MonitorHandler.HIDE_LOADING,500);
                        break;
                    case "407":
                        activity.showLongToast(R.string.delete_indoor_407);
                        handler.sendEmptyMessageDelayed(MonitorHandler.HIDE_LOADING,500);
                        break;
                    case "408":
                        activity.showLongToast(R.string.delete_indoor_408);
                        handler.sendEmptyMessageDelayed(MonitorHandler.HIDE_LOADING,500);
                        break;
                    case "411":
                        activity.showLongToast(R.string.delete_indoor_411);
                        handler.sendEmptyMessageDelayed(MonitorHandler.HIDE_LOADING,500);
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    class RefreshAfterDeleteTask implements Runnable{

        final DeleteDeviceCallback callback;

        @Override
        public void run() {
            // Local row first, then the double unbind message to the LAN, then currentGid so the
            // unbind reply can be matched.
            callback.activity.removeDeviceFromDb(callback.info);
            callback.activity.sendUnbindDevice(callback.info);
            callback.activity.currentGid = callback.info.getGid();
            // Removes the same object the row was bound to, so the list drops exactly that entry
            // before the redraw.
            deviceList.remove(callback.info);
            callback.activity.adapter.notifyDataSetChanged();
            // When the parent's channel type is 10 the deleted device is force-updated over its
            // own connection; otherwise a 5 s unbind timeout is armed and all remaining devices
            // get modify_device.
            if(10 == DeviceTypeUtil.channelTypeOf(currentDevice.getGid()))
                callback.activity.forceUpdateDevice(callback.info);
            else{
                handler.sendEmptyMessageDelayed(MonitorHandler.UNBIND_INDOOR_TIMEOUT,5000);
                callback.activity.sendModifyAllDevices();
            }
        }

        RefreshAfterDeleteTask(DeleteDeviceCallback callback) {
            this.callback = callback;
        }
    }

    class DeviceNameClickListener implements View.OnClickListener{
        final DeviceAdapter adapter;
        final GDBeanDeviceInfo info;

        DeviceNameClickListener(DeviceAdapter adapter, GDBeanDeviceInfo info) {
            this.adapter = adapter;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            // Confirm goes to DeviceNameConfirmListener, which renames the row's device; cancel
            // only closes the dialog.
            Dialogs.showEditDialog(MonitorExtensionMgrActivity.this, MonitorExtensionMgrActivity.this.getString(R.string.device_name),MonitorExtensionMgrActivity.this.getString(R.string.confirm), MonitorExtensionMgrActivity.this.getString(R.string.cancel), new DeviceNameConfirmListener(this), new DeviceNameCancelListener(this)).show();

        }
    }

    class DeviceNameConfirmListener implements Dialogs.InputConfirmListener{
        final DeviceNameClickListener listener;

        DeviceNameConfirmListener(DeviceNameClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onConfirm(Dialog dialog,String editText) {
            dialog.dismiss();
            // The name is set on the list's object before the request, so renameDevice sends it
            // and a later database update stores it.
            listener.info.setDevname(editText);
            renameDevice(listener.info);

        }
    }

    class DeviceNameCancelListener implements Dialogs.CancelListener{

        final DeviceNameClickListener listener;

        DeviceNameCancelListener(DeviceNameClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCancel(Dialog dialog) {
            dialog.dismiss();
        }
    }

    private class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent _intent) {
            String action = _intent.getAction();

            if ("com.jaldezo.elneno.update_data".equals(action)) {

                // Switches to the main thread because it touches the adapter and deviceList;
                // reloads from the launching intent, redraws, and sends modify_device to every
                // device.
                MonitorExtensionMgrActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        loadDevices(originalIntent);
                        if(adapter != null){
                            adapter.notifyDataSetChanged();
                        }else{
                            initMonitorList();
                        }
                        sendModifyAllDevices();

                    }
                });

            }

        }
    }

    class DeleteDeviceClickListener implements View.OnClickListener{
        final DeviceAdapter adapter;
        final GDBeanDeviceInfo info;

        DeleteDeviceClickListener(DeviceAdapter adapter, GDBeanDeviceInfo info) {
            this.adapter = adapter;
            this.info = info;
        }

        @Override
        public void onClick(View v) {

            // Yes calls deleteDeviceRemote for the row's device; No only closes the dialog.
            Dialogs.showOrdinaryDialog(MonitorExtensionMgrActivity.this, MonitorExtensionMgrActivity.this.getString(R.string.warming_delete_extension),MonitorExtensionMgrActivity.this.getString(R.string.yes), MonitorExtensionMgrActivity.this.getString(R.string.no), new DeleteDeviceConfirmListener(this), new DeleteDeviceCancelListener(this)).show();
        }
    }

    class DeleteDeviceConfirmListener implements Dialogs.ConfirmListener{

        final DeleteDeviceClickListener listener;

        DeleteDeviceConfirmListener(DeleteDeviceClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onConfirm(Dialog dialog) {
            dialog.dismiss();
            deleteDeviceRemote(listener.info);
        }
    }

    class DeleteDeviceCancelListener implements Dialogs.CancelListener{

        final DeleteDeviceClickListener listener;

        DeleteDeviceCancelListener(DeleteDeviceClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCancel(Dialog dialog) {
            dialog.dismiss();
        }
    }

    /**
     * Starts the shared UDP client and adds a listener keyed by this activity's toString(); msgId
     * 4439 carries unbind replies and 4440 modify replies, the same numbers used when sending.
     */
    private void registerResponseListener(){
        monitorClient = UdpConfigClient.getInstance(this);
        monitorClient.start2();
        monitorClient.addListener(toString(), new UdpConfigClient.ReceiveListener() {
            @Override
            public void onMessage(int msgId, String message, String remoteAddr) {

                switch (msgId){
                    case 4439:{
                        try {
                            JSONObject object = new JSONObject(message);
                            String name = object.getString("name");
                            String gid = object.getString("gid");
                            String result = object.getString("result");
                            // Only an unbind_device_respond for currentGid counts; result "1"
                            // shows success, and any matching reply cancels the 5 s unbind
                            // timeout.
                            if("unbind_device_respond".equalsIgnoreCase(name)
                                    && currentGid.equalsIgnoreCase(gid)) {
                                if("1".equalsIgnoreCase(result)){
                                    showLongToast(getString(R.string.unbind_success));
                                }
                                handler.removeMessages(MonitorHandler.UNBIND_INDOOR_TIMEOUT);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }finally {
                            // HIDE_LOADING is sent for every 4439 message, including ones that
                            // fail to parse or carry another gid.
                            handler.sendEmptyMessage(MonitorHandler.HIDE_LOADING);
                        }
                        break;
                    }
                    case 4440:{
                        try {
                            JSONObject object = new JSONObject(message);
                            String name = object.getString("name");
                            String gid = object.getString("gid");
                            String result = object.getString("result");
                            if("modify_device_respond".equalsIgnoreCase(name)
                                    && currentGid.equalsIgnoreCase(gid)) {

                                // Result "1" confirms the name at once; any other result still
                                // reports success but adds the ten_minutes_effect note.
                                if("1".equalsIgnoreCase(result)){
                                    showLongToast(R.string.set_monitor_name_suc);

                                }else{
                                    showLongToast(getString(R.string.set_monitor_name_suc) + "\n"
                                            + getString(R.string.ten_minutes_effect));
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }finally {
                            // Every 4440 message hides the loading dialog and cancels the 3 s
                            // rename fallback, whether or not its gid matched.
                            handler.sendEmptyMessage(MonitorHandler.HIDE_LOADING);
                            handler.removeMessages(MonitorHandler.RENAME_TIMEOUT);
                        }
                        break;
                    }
                }
            }


        });


    }



}
