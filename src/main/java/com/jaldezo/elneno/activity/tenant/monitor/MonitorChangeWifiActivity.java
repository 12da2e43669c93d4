/*
 * Lets the user move a monitor device to another WiFi network through a UDP configuration client.
 * After the user confirms the phone and device share a network, an account request is sent with a
 * 10-second timeout. The matching reply sets the device's IP as the UDP target and triggers a WiFi
 * list request, whose reply fills wifiList; the list is sorted strongest first and shown in a
 * RecyclerView. Tapping an entry asks for a password, then the SSID and password are sent, and the
 * reply appears as a toast. Every step passes through MonitorHandler messages, which also show and
 * hide the shared loading dialog.
 */
package com.jaldezo.elneno.activity.tenant.monitor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog2.Dialogs;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import udpconfig.UdpConfigClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonitorChangeWifiActivity extends BaseActivity implements UdpConfigClient.ReceiveListener {

    /**
     * Both are loaded by parseIntent from the local database. deviceInfo supplies the gid that
     * every request targets and that account replies are matched against.
     */
    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Shown by message 4865 and hidden by 4866. Both handlers check isShowing first, so repeated
     * posts of either message are harmless.
     */
    private Dialog loadingDialog;
    private MonitorHandler handler;

    @BindView(R.id.titleBar)
    TitleBar title_bar;

    /**
     * Looked up by id in initRecyclerView rather than bound.
     */
    RecyclerView recyclerView;
    WifiListAdapter adapter;

    UdpConfigClient client;
    /**
     * Shared by the adapter, the sort and the reply handler. It is cleared and refilled on each
     * WiFi list reply, and the positions carried in handler messages index into it.
     */
    ArrayList<WifiInfo2> wifiList = new ArrayList<WifiInfo2>();

    /**
     * Sends get_account for this device's gid. onMessage handles the answer under command 4434,
     * the same value passed here. Any failure here, including a null deviceInfo, is only printed.
     */
    private void requestAccount(){
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name","get_account");
            jsonObject.put("target",deviceInfo.getGid());
            client.sendAsync(jsonObject.toString(),4434);
        }
        catch(Exception e) {e.printStackTrace();}

    }

    /**
     * Sent only after the account reply has set the target IP. onMessage handles the answer under
     * 4437, the value passed here.
     */
    private void requestWifiList(){
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name","get_wifi_list");
            jsonObject.put("target",deviceInfo.getGid());
            client.sendAsync(jsonObject.toString(),4437);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an input dialog titled with the tapped SSID. On confirm, the position and typed
     * password travel as message 4871 in arg1 and obj, so the send happens on the handler.
     */
    private void showWifiPasswordDialog(int position){
        WifiInfo2 tmpWifi = wifiList.get(position);

        Dialog dialog = Dialogs.showEditDialog(this, tmpWifi.ssid, getString(R.string.yes),
                getString(R.string.no), new Dialogs.InputConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String strInput) {
                        dialog.dismiss();
                        // hand the chosen network and the entered password to the handler
                        Message message = MonitorChangeWifiActivity.getHandler(MonitorChangeWifiActivity.this).obtainMessage(4871);
                        message.arg1 = position;
                        message.obj = strInput;
                        MonitorChangeWifiActivity.getHandler(MonitorChangeWifiActivity.this).sendMessage(message);
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Builds {name, target, param:{SSID, Password}} and sends it. position is read from wifiList
     * at send time, so it refers to whichever entry holds that index then. The reply is handled
     * under 4438.
     */
    private void setWifiParam(int position,String password){
        WifiInfo2 tmpWifi = wifiList.get(position);
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name","set_wifi_param");
            jsonObject.put("target",deviceInfo.getGid());

            JSONObject wifiParam = new JSONObject();
            wifiParam.put("SSID",tmpWifi.ssid);
            wifiParam.put("Password",password);

            jsonObject.put("param",wifiParam);
            client.sendAsync(jsonObject.toString(),4438);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One network from the device's scan: its SSID and the signal level, which drives both the
     * icon and the sort order.
     */
    private class WifiInfo2{
        String ssid;
        int level;

        @Override
        public String toString(){
            return "SSID:"+ssid+" level:"+level;
        }
    }

    private class WifiViewHolder extends RecyclerView.ViewHolder{
        ImageView eyeIcon;
        TextView ssidText;
        WifiViewHolder(View itemView) {
            super(itemView);
            eyeIcon = (ImageView)itemView.findViewById(R.id.eye_iv);
            ssidText = (TextView)itemView.findViewById(R.id.ap_searched_ssid_tv);
            // Horizontal scrolling keeps a long SSID on one line that the user can scroll, instead
            // of wrapping it.
            ssidText.setMovementMethod(ScrollingMovementMethod.getInstance());
            ssidText.setHorizontallyScrolling(true);
        }
    }

    private class WifiListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder only ever creates WifiViewHolder, so this guard only protects the
            // cast below.
            if(!( holder instanceof  WifiViewHolder)){
                return;
            }
            WifiInfo2 wifiInfo = wifiList.get(position);
            WifiViewHolder viewHolder = (WifiViewHolder)holder;
            viewHolder.ssidText.setText(wifiInfo.ssid);
            // Picks a strength icon from the level. For example, -25 gives wifi_3, -45 gives
            // wifi_2, and -75 falls through to wifi_1. Exactly -30 counts as wifi_2, and exactly
            // -60 as wifi_1.
            if(wifiInfo.level > -30 ){
                viewHolder.eyeIcon.setImageResource(R.mipmap.wifi_3);
            }else if (wifiInfo.level > -60){
                viewHolder.eyeIcon.setImageResource(R.mipmap.wifi_2);
            }else {
                viewHolder.eyeIcon.setImageResource(R.mipmap.wifi_1);
            }

            // A new listener is set on every bind, replacing the one left by the previous item
            // shown in this row.
            viewHolder.ssidText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message message = MonitorChangeWifiActivity.getHandler(MonitorChangeWifiActivity.this).obtainMessage(4872);
                    // getAdapterPosition is read at click time, so the index matches the row's
                    // current place rather than the position captured at bind time.
                    message.arg1 = viewHolder.getAdapterPosition();
                    MonitorChangeWifiActivity.getHandler(MonitorChangeWifiActivity.this).sendMessage(message);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apsearch_wifilist,parent,false);
            return new WifiViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return wifiList.size();
        }
    }

    private void initRecyclerView(){
        adapter = new WifiListAdapter();
        // The list lives in the device_list view of the reused play-list layout.
        recyclerView = findViewById(R.id.device_list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Rows appear only after a WiFi list reply fills wifiList; until then the count is
        // whatever the list holds, normally zero.
        adapter.notifyDataSetChanged();
    }

    /**
     * Resolves the user and the device from the intent extras. If any extra is empty, the method
     * returns without finishing and leaves deviceInfo null. If the user or a matching device row
     * is missing, it shows a toast and finishes. When several rows match user, gid and vir_chn_no,
     * the first one is used.
     */
    private void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String strUserId = intent.getStringExtra("USERINFO_USERID");
        String strGid = intent.getStringExtra("DEVICE_GID");
        String strVirNo = intent.getStringExtra("DEVICEINFO_VIR_NO");

        if (TextUtils.isEmpty(strUserId)) {
            return;
        }
        if (TextUtils.isEmpty(strGid)) {
            return;
        }
        if (TextUtils.isEmpty(strVirNo)) {
            return;
        }

        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(strUserId);

        if (userInfo == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }

        List<GDBeanDeviceInfo> listInfo = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(
                GDBeanDeviceInfoDao.Properties.Userid.eq(strUserId),
                GDBeanDeviceInfoDao.Properties.Gid.eq(strGid),
                GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(strVirNo)).list();

        if (listInfo.size() != 0) {
            deviceInfo = listInfo.get(0);
        }
        if (deviceInfo == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }

        // Attaches the device's lock records, found by its primary key. When there are none, an
        // empty list is attached, so this path never stores null.
        String devicePrimaryKey = deviceInfo.getSelf_primary_key();
        List<GDBeanLockInfo> listLockInfo = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder().where(
                GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(devicePrimaryKey)).list();
        if (listLockInfo != null && listLockInfo.size() != 0) {
            deviceInfo.setOriLockId(listLockInfo);
        } else {
            deviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
        }
    }

    private void initTitleBar() {
        title_bar.setLeftIcon(R.mipmap.back);
        // The right icon restarts the whole connect flow through showSameNetworkDialog.
        title_bar.setRightIcon(R.mipmap.refresh);
        title_bar.setLineVisible(View.GONE);
        title_bar.setTitleBackgroundColor(R.color.activity_default_bgColor);

        title_bar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                MonitorChangeWifiActivity.this.finish();
                MonitorChangeWifiActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {
                showSameNetworkDialog();
            }
        });
    }

    /**
     * Static and holding only a weak reference, so queued messages such as the 10-second timeout
     * do not keep a finished activity alive. Once the activity is collected, incoming messages are
     * dropped.
     */
    private static class MonitorHandler extends Handler {

        WeakReference<MonitorChangeWifiActivity> activityRef;

        MonitorHandler(MonitorChangeWifiActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MonitorChangeWifiActivity activity = activityRef.get();
            if(activity == null) {
                return ;
            }
            switch (msg.what) {
                case 4867:{ // ask the device for its account
                    // 4865 is queued behind the current message, so the account request goes out
                    // before the loading dialog actually appears.
                    sendEmptyMessage(4865);
                    callRequestAccount(activity);
                } break;
                case 4868:{ // device answered, fetch its WiFi list
                    sendEmptyMessage(4865);
                    callRequestWifiList(activity);
                }break;
                case 4872: { // WiFi entry tapped
                    callShowWifiPasswordDialog(activity,msg.arg1);
                } break;
                case 4871: { // password entered
                    // The loading dialog is hidden rather than shown while the new settings are
                    // sent. The reply only toasts the result.
                    sendEmptyMessage(4866);
                    callSetWifiParam(activity,msg.arg1,(String)msg.obj);
                }break;
                case 4870: { // WiFi list received
                    // Sorting also refreshes the adapter.
                    callSortWifiList(activity);
                } break;
                case 5121: { // no answer from the device in time
                    sendEmptyMessage(4866);
                    // Reached only when no matching account reply removed this message within 10
                    // seconds.
                    activity.showLongToast(R.string.search_indoor_timeout);
                } break;
                case 4865: { // show loading dialog
                    try {
                        if (getLoadingDialog(activity) != null) {
                            if(!getLoadingDialog(activity).isShowing()){
                                getLoadingDialog(activity).show();
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                } break;
                case 4866: { // dismiss loading dialog
                    try {
                        if (getLoadingDialog(activity) != null) {
                            if(getLoadingDialog(activity).isShowing()){
                                getLoadingDialog(activity).dismiss();
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }break;
                default: {
                    super.handleMessage(msg);
                } break;
            }
        }
    }

    /**
     * These static pass-throughs are how the static handler and the anonymous listeners reach the
     * activity's private fields and methods.
     */
    static Dialog getLoadingDialog(MonitorChangeWifiActivity activity) {
        return activity.loadingDialog;
    }

    static MonitorHandler getHandler(MonitorChangeWifiActivity activity) {
        return activity.handler;
    }

    static void callRequestAccount(MonitorChangeWifiActivity activity) {
        activity.requestAccount();
    }
    static void callRequestWifiList(MonitorChangeWifiActivity activity){
        activity.requestWifiList();
    }
    static void callShowWifiPasswordDialog(MonitorChangeWifiActivity activity, int pos){
        activity.showWifiPasswordDialog(pos);
    }
    static void callSetWifiParam(MonitorChangeWifiActivity activity,int pos,String password){
        activity.setWifiParam(pos,password);
    }
    static void callShowSameNetworkDialog(MonitorChangeWifiActivity activity){
        activity.showSameNetworkDialog();
    }
    static void callSortWifiList(MonitorChangeWifiActivity activity){
        activity.sortWifiList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the play-list layout: its header text is replaced and its save control hidden.
        setContentView(R.layout.activity_monitor_play_list);
        ButterKnife.bind(this);
        TextView tv=(TextView)findViewById(R.id.edit_playlist_tv);
        tv.setTypeface(boldFont);
        tv.setText("Change WiFi");
        View save=findViewById(R.id.save_select_layout);
        save.setVisibility(View.GONE);

        // The listener is registered under this.toString(), the same key onDestroy uses to remove
        // it.
        client = UdpConfigClient.getInstance(this);
        client.addListener(this.toString(),this);
        client.start2();

        // The dialog and handler must exist before onResume, because onResume shows the
        // same-network dialog, whose confirm posts to the handler.
        loadingDialog = Dialogs.showLoadingDialog(this,"");
        handler = new MonitorHandler(this);

        parseIntent(getIntent());
        // ButterKnife.bind must run before this, since initTitleBar uses the bound title_bar.
        initTitleBar();
        initRecyclerView();
    }

    @Override
    protected  void onDestroy(){
        super.onDestroy();
        if(client != null){
            client.removeListener(this.toString());
            client.stop();
            client = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen offers the connect flow again.
        showSameNetworkDialog();
    }

    /**
     * Asks the user to confirm that the phone and device share a network before any UDP request is
     * made. Cancelling queues nothing.
     */
    private void showSameNetworkDialog(){
        Dialog dialog = Dialogs.showOrdinaryDialog(this,getString(R.string.monitor_same_network),
                getString(R.string.yes), getString(R.string.no),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        //执行连接操作
                        MonitorChangeWifiActivity.getHandler(MonitorChangeWifiActivity.this).sendEmptyMessage(4867);
                        //绑定超时判断,10秒未获取到反馈则通知界面
                        MonitorChangeWifiActivity.getHandler(MonitorChangeWifiActivity.this).sendEmptyMessageDelayed(5121,10000L);
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    @Override
    public void onMessage(int command, String response, String fromIp) {
        switch(command){
            case 4434:{
                try{
                    JSONObject jsonObject = new JSONObject(response);

                    String name = jsonObject.getString("name");
                    String gid=jsonObject.getString("gid");
                    // The gid check stops a reply from another device on the network from
                    // advancing this flow. The timeout is cancelled only after the check passes.
                    if("get_account_respond".equalsIgnoreCase(name)&&deviceInfo.getGid().equalsIgnoreCase(gid)){
                        handler.removeMessages(5121);
                        //将对方的IP设置到UDP工具类
                        client.setTargetIp(fromIp);
                        handler.sendEmptyMessage(4868);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }break;
            case 4437:{
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    String name = jsonObject.getString("name");
                    //说明返回的是获取WiFi列表数据
                    if("get_wifi_list_respond".equalsIgnoreCase(name)){
                        JSONArray jsonArray = jsonObject.getJSONArray("param");
                        // The list is replaced rather than extended, so repeated refreshes do not
                        // duplicate entries. A level that is not an integer throws and ends
                        // parsing, keeping the entries added so far.
                        wifiList.clear();
                        for(int i = 0;i < jsonArray.length();i++){
                            JSONObject wifiJson = jsonArray.getJSONObject(i);
                            WifiInfo2 tmpWifi = new WifiInfo2();
                            tmpWifi.level = Integer.parseInt(wifiJson.getString("level"));
                            tmpWifi.ssid = wifiJson.getString("SSID");
                            //将获取到的WiFi信息加入列表
                            wifiList.add(tmpWifi);
                        }
                    }
                    // Posted even when the name does not match; in that case it just re-sorts the
                    // current list.
                    handler.sendEmptyMessage(4870);
                }catch (Exception e){
                    e.printStackTrace();
                    showMessageDialog("设备搜索WiFi信号数量为0。");
                }finally {
                    // The loading dialog is hidden whether parsing succeeded or failed.
                    handler.sendEmptyMessage(4866);
                }

            }break;
            case 4438:{
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    String name = jsonObject.getString("name");
                    // result is read before the name check, so a reply without it throws and shows
                    // no toast, though finally still hides the loader.
                    String result = jsonObject.getString("result");
                    if("set_wifi_param_respond".equalsIgnoreCase(name)){
                        if("success".equalsIgnoreCase(result)){
                            showLongToast(R.string.bind_success);
                        }else {
                            showLongToast(R.string.bind_fail);
                        }
                    }
                }catch (Exception e  ){
                    e.printStackTrace();
                }finally {
                    handler.sendEmptyMessage(4866);
                   }
            }break;
        }
    }

    private void sortWifiList(){
        Collections.sort(wifiList, new Comparator<WifiInfo2>() {
            @Override
            public int compare(WifiInfo2 o1, WifiInfo2 o2) {
                // Sorts by descending level. For example, compare(-40, -70) returns -70 - (-40) =
                // -30, so -40 comes first.
                return o2.level - o1.level;
            }
        });
        // adapter is null until initRecyclerView runs.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }
}
