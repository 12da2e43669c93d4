/*
 * Shows detail information fetched from one device. onCreate binds views, reads the user and
 * device ids from the launching Intent, loads the matching records from the local GreenDao store
 * and, if the cached device state is reachable, schedules a request through DeviceInfoConnect. The
 * JSON reply is flattened into infoList, a list of maps. InfoHandler, created on the main thread,
 * builds a new InfoAdapter over that list and shows or hides the loading dialog through message
 * codes 5189, 5417 and 5424. Each list entry becomes one card whose key/value rows are inflated at
 * bind time; dotted values are partly masked on every card except the first.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.DeviceAbilityManager;
import app.device.DeviceInfoConnect;
import app.dialog2.Dialogs;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeviceInfoActivity extends BaseActivity {
    /**
     * Created in onCreate before any request, because checkDeviceStatus and requestDeviceInfo post
     * to it.
     */
    private InfoHandler uiHandler;

    private Dialog progressDialog;
    private InfoAdapter infoAdapter;
    private DeviceInfoConnect infoLoader;
    /**
     * Replaced by a fresh list on each request; an adapter keeps the list it was built over.
     */
    private ArrayList<Map<String, Object>> infoList;
    private GDBeanUserInfo userInfo;
    /**
     * Stays null unless loadDeviceInfo finds a matching record, and a null value stops
     * checkDeviceStatus from requesting anything.
     */
    private GDBeanDeviceInfo deviceInfo;

    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    @BindView(R.id.gid_value_tv)
    TextView mGidValueTv;
    @BindView(R.id.gid_key_tv)
    TextView mGidkeyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        // Must follow setContentView so the ids exist, and must precede initTitleBar and
        // loadDeviceInfo, which use the bound views.
        ButterKnife.bind(this);
        progressDialog = Dialogs.showLoadingDialog(this,"");
        uiHandler = new InfoHandler(this);
        initTitleBar();
        // Loading comes before the status check because the check reads deviceInfo.
        loadDeviceInfo(getIntent());
        checkDeviceStatus();
    }

    private void checkDeviceStatus() {
        if(deviceInfo == null){
            return;
        }
        // Reads the state cached by DeviceAbilityManager for this device's gid rather than asking
        // the device.
        int deviceStatus = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
        // states 1, 2 and 3 mean the device is reachable
        if(deviceStatus == 1
            || deviceStatus == 2
            || deviceStatus == 3){
            // Posting to uiHandler runs the first request on the main thread about 500 ms later.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestDeviceInfo();
                }
            },500);
        }else{
            // The raw state number is put into the offline message, so a state of 0 is shown as
            // "0".
            showMessageDialog(String.format(getString(R.string.device_offline),String.valueOf(deviceStatus)));
        }
    }

    /**
     * Missing or empty user or device ids return without a toast, which leaves deviceInfo null.
     */
    private void loadDeviceInfo(Intent intent) {
        if(intent == null){
            return;
        }
        String userId = intent.getStringExtra("USERINFO_USERID");
        String deviceId = intent.getStringExtra("DEVICE_GID");
        String vir    = intent.getStringExtra("DEVICEINFO_VIR_NO");
        if(TextUtils.isEmpty(userId)){
            return;
        }
        if(TextUtils.isEmpty(deviceId)){
            return;
        }
        // An unknown user id shows a parameter error and stops before the device query.
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
        if(userInfo == null){
            showLongToast(R.string.parameter_error);
            return;
        }
        // Matches user, gid and virtual channel number together; if several rows match, the first
        // is used.
        List<GDBeanDeviceInfo> listDevice = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
            GDBeanDeviceInfoDao.Properties.Gid.eq(deviceId),GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(vir)).list();
        if(listDevice.size()!=0){
            deviceInfo = listDevice.get(0);
        }
        if(deviceInfo == null){
            showLongToast(R.string.parameter_error);
            return;
        }
        mGidValueTv.setText(deviceInfo.getGid());
    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setRightIcon(R.mipmap.refresh);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onRightIconClick(View rightIcon) {
                requestDeviceInfo();
            }

            @Override
            public void onLeftIconClick(View leftIcon) {
                finish();
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            }
        });
    }
    /**
     * Shows the loading dialog, drops any earlier connection and starts a new list before a new
     * request, so a refresh replaces the old results.
     */
    private void requestDeviceInfo() {
        // Showing the dialog through the handler keeps the dialog call on the main thread.
        uiHandler.sendEmptyMessage(5417);
        if(infoLoader == null){
            infoLoader = new DeviceInfoConnect();
        }else {
            infoLoader.disconnect();
        }
        if(infoList == null) {
            infoList = new ArrayList<>();
        }else{
            infoList = new ArrayList<>();
        }
        infoLoader.setCallback(new DeviceInfoConnect.DeviceInfoCallback() {
            @Override
            public void onResult(String res) {
                try{
                    Gson gson = new Gson();
                    Map<String,Object> map = gson.fromJson(res, Map.class);
                    Iterator iterator = map.keySet().iterator();
                    while (iterator.hasNext()){
                        Object key = iterator.next();
                        Object value = map.get(key);
                        if(value instanceof String){
                            Map<String,Object> item = new HashMap<String, Object>();
                            item.put((String)key,value);
                            infoList.add(item);
                        }else{
                            Map<String,Object> mapChild = (Map<String, Object>) value;
                            mapChild.put("title", key);
                            infoList.add(mapChild);
                        }
                    }
                    // Sent only after the whole loop finishes, so the new adapter sees the
                    // complete list.
                    uiHandler.sendEmptyMessage(5189);
                }catch(Exception e){
                    e.printStackTrace();
                }finally {
                    // Runs on success and on failure, so the loading dialog is always dismissed
                    // after a reply.
                    uiHandler.sendEmptyMessage(5424);
                }
            }
            @Override
            public void onError(int err, String msg) {
                uiHandler.sendEmptyMessage(5424);
                showLongToast(msg);
            }
        });
        // Starts the connection only after the callback is set, so its first result has a
        // receiver.
        infoLoader.connect(deviceInfo);
    }

    private void initRecyclerView() {
        // A new adapter is built on every result, over the new infoList of that request.
        infoAdapter = new InfoAdapter(this,infoList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DeviceInfoActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setAdapter(infoAdapter);
    }

    /**
     * Static and holding only a weak reference, so the handler itself does not keep the activity
     * alive; messages that arrive after the activity is collected are dropped.
     */
    private static class InfoHandler extends Handler {

        WeakReference<DeviceInfoActivity> activityRef;
        InfoHandler(DeviceInfoActivity activity){
            super();
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(final Message msg) {
            final DeviceInfoActivity activity = activityRef.get();
            if(activity == null){
                return;
            }
            switch (msg.what){
                // device info received
                case 5189:
                    activity.initRecyclerView();
                    break;
                // show loading progress
                case 5417:
                    try{
                        // Shows only when not already showing; exceptions from show are caught and
                        // logged.
                        if(activity.progressDialog != null && !activity.progressDialog.isShowing()){
                            activity.progressDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // dismiss loading progress
                case 5424:
                    try{
                        // Dismisses only a showing dialog, so repeated 5424 messages (from both
                        // finally and onError paths) are harmless.
                        if(activity.progressDialog != null && activity.progressDialog.isShowing()){
                            activity.progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * baseCount records the child count of the freshly inflated card, which holds only its fixed
     * children; rows added later sit just before the last fixed child.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView titleView;
        int baseCount;
        public ItemViewHolder(View itemView) {
            super(itemView);
            this.container =  (LinearLayout) itemView;;
            titleView = (TextView) itemView.findViewById(R.id.text_title);
            baseCount = container.getChildCount();
        }
    }

    private class InfoAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        ArrayList<Map<String, Object>> data;
        Context context;

        public InfoAdapter(Context context, ArrayList<Map<String, Object>> data){
            this.data = data;
            this.context = context;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, final int position) {
            // The "title" entry is shown as the header and is not listed as a row.
            Map<String,Object> item = data.get(position);
            String title = (String) item.get("title");
            if(!TextUtils.isEmpty(title)){
                holder.titleView.setText(title);
                holder.titleView.setVisibility(View.VISIBLE);
            }else{
                holder.titleView.setVisibility(View.GONE);
            }

            // Rows from earlier binds are removed before the new rows are added.
            holder.container.removeViews(holder.baseCount - 1, holder.container.getChildCount() - holder.baseCount);
            // Rows follow the map's iteration order, which for Gson's parsed maps is the order in
            // the JSON.
            for(Map.Entry<String, Object> entry : item.entrySet()){
                String key = entry.getKey();
                if("title".equals(key)){
                    continue;
                }
                // Non-string values go through String.valueOf, so a number parsed by Gson as a
                // Double shows as, for example, 5.0.
                String val = String.valueOf(entry.getValue());

                View view = View.inflate(context, R.layout.item_inspection2, null);
                int n = holder.container.getChildCount();
                TextView keyview = (TextView) view.findViewById(R.id.text_key);
                TextView valview = (TextView) view.findViewById(R.id.text_value);

                keyview.setText(key);
                try{
                    // mask the first two dot-separated parts of the value
                    int firstDot = val.indexOf(".");
                    StringBuffer stringBuffer = new StringBuffer(val);

                    if(position!=0&&firstDot!=-1){
                        int secondDot = val.indexOf(".",firstDot+1);
                        if(firstDot==3){
                            stringBuffer.replace(0,firstDot,"***");
                        }else {
                            stringBuffer.replace(0,firstDot,"**");
                        }

                        if(secondDot-firstDot-1==3){
                            stringBuffer.replace(firstDot+1,secondDot,"***");
                        }else {
                            stringBuffer.replace(firstDot+1,secondDot,"**");
                        }
                        val = stringBuffer.toString();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }finally {
                    // Runs even when masking threw, so the row always shows a value, masked or
                    // original.
                    valview.setText(val);
                }

                // Inserts at n-1, before the last fixed child, so rows appear in iteration order
                // above it.
                holder.container.addView(view, n-1);
            }
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the item's root layout params from XML are not applied
            // here.
            View view = View.inflate(context, R.layout.item_inspection, null);
            return new ItemViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so an adapter built before any data shows nothing.
            if(data!=null){
                return data.size();
            }else{
                return 0;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open connection when the screen is destroyed; nulling the loader means a
        // later request would create a new one.
        if(infoLoader != null){
            infoLoader.disconnect();
            infoLoader = null;
        }
    }
}
