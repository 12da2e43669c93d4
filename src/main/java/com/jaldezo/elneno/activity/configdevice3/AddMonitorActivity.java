/*
 * Registers one LAN-found device for a user, either under an existing master (mode 0) or alongside
 * chosen existing devices (mode 1). onCreate loads the user, the searched device and that user's
 * stored devices from the database, then builds the name, mode and master spinners and a checklist
 * of existing devices. The confirm button posts the add to the server. On a 200 reply it sends UDP
 * install messages, to the master first and one second later to the device, and arms a ten-second
 * timeout. A private Handler turns the UDP reply, the error and the timeout into main-thread
 * messages. These show or hide the loading dialog, finish on success, or show an error and roll
 * back the server record.
 */
package com.jaldezo.elneno.activity.configdevice3;

import app.util.DateUtils;
import app.util.DeviceTypeUtil;
import app.util.LogUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.SessionManager;
import app.dialog.FontSpinnerAdapter;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import broadcast.LocalBroadcastHelper;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.tenant.monitor.MonitorExtensionMgrActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.SelectSpinner;
import com.jaldezo.elneno.views.TitleBar;

import app.search.SearchDeviceInfo;

import glnk.service.GlnkService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONObject;

import udpconfig.ConfigState;
import udpconfig.UdpConfigClient;

/**
 * 添加单个局域网类型设备
 */
public class AddMonitorActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar title_bar;

    @BindView(R.id.monitor_name_spinner)
    SelectSpinner mDeviceNameSpinner;

    @BindView(R.id.monitor_name_et)
    EditText mDeviceNameEdittext;

    @BindView(R.id.work_mode_spinner)
    SelectSpinner mWorkModeSpinner;

    @BindView(R.id.work_mode_name_tv)
    TextView mWorkModeNameTextv;

    @BindView(R.id.master_monitor_spinner)
    SelectSpinner mMasterMonitorSpinner;

    @BindView(R.id.master_monitor_name_tv)
    TextView mMasterMonitorNameTextTv;

    @BindView(R.id.work_mode_layout)
    LinearLayout mWorkModeLayout;
    @BindView(R.id.master_monitor_layout)
    LinearLayout mMasterMonitorLayout;

    /**
     * Holds the activity through a WeakReference, so delayed messages cannot keep a finished
     * activity alive; once it is collected, each message is dropped.
     */
    private static class MonitorHandler extends Handler {
        WeakReference<AddMonitorActivity> activityRef;

        MonitorHandler(AddMonitorActivity act) {
            this.activityRef = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            AddMonitorActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // 5632 shows and 5633 hides the loading dialog, 5634 and 5635 carry the device's
            // success or failure reply, and 5636 is the add timeout armed after the server accepts
            // the add.
            switch (msg.what) {
                case 5632: {
                    // 显示等待对话框
                    try {
                        // The isShowing checks make repeated show or hide messages harmless; the
                        // try guards against window errors when the activity is going away.
                        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
                case 5633: {
                    // 隐藏等待对话框
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
                case 5634: {
                    // 删除监听add timeout的消息
                    removeMessages(5636);

                    // 通知主页刷新，并且刷新设备列表
                    activity.onAddSuccess();
                }
                break;
                case 5635: {
                    // 删除监听add timeout的消息
                    removeMessages(5636);

                    // 设备返回添加失败，提示用户添加失败的原因，让用户从新操作吧
                    String err = (String) msg.obj;
                    // obj is either the device's own result value or the fixed text "REP ERR" for
                    // a reply that is not an install response.
                    activity.onAddError(err);
                }
                break;
                // Only reached if neither reply message removed it within the ten seconds set in
                // onClickConfirmBtn.
                case 5636: {
                    // 添加超时
                    activity.onAddTimeout();
                }
                break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    private Dialog loadingDialog;//软加载dialog
    private UdpConfigClient broadcastSender; //广播发送类
    private MonitorHandler handler;
    private GDBeanUserInfo userInfo;
    private SearchDeviceInfo searchDeviceInfo; //搜索到的设备信息
    /**
     * Stored devices whose DeviceTypeUtil type is 1 or 3; these are the rows of the
     * existing-device checklist, and list positions index into it.
     */
    private ArrayList<GDBeanDeviceInfo> commonDevices = new ArrayList<>();
    /**
     * Stored devices with gid_type "4" or "5", which fill the master spinner; in the
     * extension-manager case it is replaced by the single current device.
     */
    private ArrayList<GDBeanDeviceInfo> masterDevices = new ArrayList<>();
    /**
     * Mirrors the work-mode spinner position: 0 sends a parent master, 1 sends the selected
     * existing devices.
     */
    private int workMode = 1; //工作模式，默认为1
    /**
     * Receives a copy of the chosen master (gid and lock ids), used as the parent in mode 0 and
     * for rollback.
     */
    private GDBeanDeviceInfo newDeviceInfo;

    /**
     * Starts with every common device and is kept in step with the checklist ticks; it is what
     * mode 1 sends to the server.
     */
    private ArrayList<GDBeanDeviceInfo> selectedDevices = new ArrayList<>();

    /**
     * One row state per common device, in the same order; its count is the device's index in
     * commonDevices.
     */
    private ArrayList<ConfigState> existItems = new ArrayList<>();
    ExistingDeviceAdapter existingDeviceAdapter;
    InputMethodManager inputMethodManager;

    @BindView(R.id.already_exist_device_rv)
    RecyclerView mExistDeviceListRv;
    @BindView(R.id.no_device_tip_tv)
    TextView mNotCommonDeviceTipsTv;
    @BindView(R.id.exit_device_layout)
    LinearLayout mExistDeviceLayout;


    // 是否已经收到错误
    private boolean addErrorHandled = false;
    // 是否已经收到成功
    private boolean addSuccessHandled = false;
    // 是否添加超时
    private boolean timeoutHandled = false;
    // 从哪个页面跳转过来的，用于判断指定延长管理页面跳转的
    String fromSource;
    /**
     * Set once in onCreate and shared by the name and master spinners, so only the first selection
     * event to arrive, from either spinner, is swallowed.
     */
    boolean suppressSpinnerEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configdevice3_add_monitor);
        ButterKnife.bind(this);

        // Created here but shown and hidden only through handler messages 5632 and 5633.
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        handler = new MonitorHandler(this);
        suppressSpinnerEvent = true;
        // 获取intent传递的参数
        loadUserAndDevices(getIntent());
        // When loading failed, the screen is left unbuilt; the dialog queued by loadUserAndDevices
        // finishes the activity.
        if (userInfo == null || searchDeviceInfo == null) {
            return;
        }

        initTitleBar();
        initDeviceNameSpinner();
        initWorkModeSpinner();
        initMasterMonitorSpinner();
        initExistingDeviceList(); // 这里要放到加载主机id和 初始化模式 之后
        updateDeviceTips();

        // applyFromSource runs half a second later on the main thread, after the spinners and
        // newDeviceInfo exist, because it overwrites their state.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 解析意图并更新界面
                applyFromSource(getIntent());

            }
        }, 500L);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Coming from the extension manager, the UDP client stays alive across onStop and is
        // released only in onDestroy.
        if (!"EXTENSION_MGR".equalsIgnoreCase(fromSource)) {
            releaseBroadcastSender();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseBroadcastSender();
    }

    /** Stops the UDP client and drops this screen's listener, if it is running. */
    private void releaseBroadcastSender() {
        if (broadcastSender != null) {
            broadcastSender.removeListener(this.toString());
            broadcastSender.stop();
            broadcastSender = null;
        }
    }

    /**
     * 初始化已经存在设备的列表
     */
    private void initExistingDeviceList() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        existingDeviceAdapter = new ExistingDeviceAdapter();
        // 设置动画
        mExistDeviceListRv.setItemAnimator(new DefaultItemAnimator());
        // 设置布局管理器
        mExistDeviceListRv.setLayoutManager(new LinearLayoutManager(this));
        // 设置适配器
        mExistDeviceListRv.setAdapter(existingDeviceAdapter);

        // Both lists are rebuilt together so row i, selectedDevices entry i and commonDevices
        // entry i start out as the same device.
        existItems.clear();
        selectedDevices.clear();
        for (int i = 0; i < commonDevices.size(); i++) {
            GDBeanDeviceInfo deviceInfo = commonDevices.get(i);
            ConfigState configState = new ConfigState();
            // For gid_type "3" only the device name is shown; for any other type the building and
            // unit labels are joined in front with spaces.
            if ("3".equalsIgnoreCase(deviceInfo.getGid_type())) {
                configState.setMessage(deviceInfo.getDevname());
            } else {
                configState.setMessage(deviceInfo.getBuliding_name() + " " + deviceInfo.getUnit_label() + " " + deviceInfo.getDevname());
            }
            configState.setLabel(deviceInfo.getGid());
            // Every row starts ticked, matching selectedDevices holding all common devices.
            configState.setEnabled(true);
            // Stores the index into commonDevices; the click listener uses it to find which device
            // to add to or remove from selectedDevices.
            configState.setCount(i);
            existItems.add(configState);
            selectedDevices.add(deviceInfo);
        }

        existingDeviceAdapter.notifyDataSetChanged();
    }

    /**
     * Renders existItems as rows; toggling a row's check image updates both the row state and
     * selectedDevices.
     */
    private class ExistingDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            ConfigState configState = existItems.get(position);
            ExistingItemVH holder = (ExistingItemVH) vh;
            holder.mItemNameTextview.setText(configState.getMessage());
            // Every row except the last shows a divider; the last row index is taken from
            // commonDevices.
            if (position != (commonDevices.size() - 1)) {
                holder.mItemDivider.setVisibility(View.VISIBLE);
            } else {
                holder.mItemDivider.setVisibility(View.GONE);
            }
            // 根据gid的第4位判断设备类型
            int deviceType = 0;
            // The fourth character of the gid picks the icon; a gid shorter than four characters
            // makes substring throw. An unlisted letter leaves deviceType at 0 and shows the unknown
            // icon.
            switch (configState.getLabel().substring(3, 4)) {
                case "m":
                    deviceType = 1;
                    break;
                case "e":
                    deviceType = 2;
                    break;
                case "c":
                    deviceType = 3;
                    break;
                case "q":
                    deviceType = 4;
                    break;
                case "p":
                    deviceType = 5;
                    break;
                case "s":
                    deviceType = 6;
                    break;
                case "g":
                    deviceType = 7;
                    break;

            }
            // Example: a gid such as "abcm0001" has "m" as its fourth character, giving type 1 and
            // the doorbell icon; types 2 and 5 get the monitor icon and 3 and 4 the camera icon.
            switch (deviceType) {
                case 2:
                case 5:
                    holder.mItemTypeImgView.setImageResource(R.mipmap.small_monitor);
                    break;
                case 1:
                case 6:
                case 7:
                    holder.mItemTypeImgView.setImageResource(R.mipmap.small_doorbell);
                    break;
                case 4:
                case 3:
                    holder.mItemTypeImgView.setImageResource(R.mipmap.small_ipc);
                    break;
                default:
                    holder.mItemTypeImgView.setImageResource(R.mipmap.small_unknow);
                    break;
            }
            // The check image reflects the stored enabled flag, so recycled views show the right
            // tick state on rebind.
            if (configState.isEnabled()) {
                holder.mItemCheckImgView.setImageResource(R.mipmap.ok);
            } else {
                holder.mItemCheckImgView.setImageResource(R.mipmap.gray_check);
            }

            // A new listener is set on every bind, so it always acts on the row state currently
            // bound to this holder.
            holder.mItemCheckImgView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    configState.setEnabled(!configState.isEnabled());
                    if (configState.isEnabled()) {
                        holder.mItemCheckImgView.setImageResource(R.mipmap.ok);
                        // A tick appends the device at the end of selectedDevices, so its order
                        // follows the order of clicks; an untick removes it by equality.
                        GDBeanDeviceInfo item = commonDevices.get(configState.getCount());
                        selectedDevices.add(item);
                    } else {
                        holder.mItemCheckImgView.setImageResource(R.mipmap.gray_check);
                        GDBeanDeviceInfo item = commonDevices.get(configState.getCount());
                        selectedDevices.remove(item);
                    }
                    // Clicking a tick also hides the keyboard that may be open from the name
                    // field.
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // 填充视图
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_existing_devicelist, parent, false);
            return new ExistingItemVH(view);
        }

        @Override
        public int getItemCount() {
            // The row count is taken from commonDevices, which is filled in step with existItems.
            return commonDevices.size();
        }
    }

    /**
     * 视图持有者
     */
    class ExistingItemVH extends RecyclerView.ViewHolder {

        @BindView(R.id.existing_device_item_layout)
        RelativeLayout mItemLayout;

        @BindView(R.id.existing_device_item_tv)
        TextView mItemNameTextview;

        @BindView(R.id.existing_device_item_iv)
        ImageView mItemTypeImgView;

        @BindView(R.id.existing_device_item_divider)
        View mItemDivider;

        @BindView(R.id.existing_device_item_check_box)
        ImageView mItemCheckImgView;

        ExistingItemVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Long row names scroll sideways within the text view instead of wrapping.
            mItemNameTextview.setMovementMethod(ScrollingMovementMethod.getInstance());
            mItemNameTextview.setHorizontallyScrolling(true);
        }
    }


    /**
     * 加载参数，用户信息，从intent中，以及数据库中
     */
    private void loadUserAndDevices(Intent intent) {
        if (intent == null) {
            return;
        }
        // 从哪个页面进入
        fromSource = intent.getStringExtra("FROM");
        String userId = intent.getStringExtra("USERINFO_USERID");
        // Without a user id this returns with no dialog, leaving userInfo null, so onCreate also
        // stops building the screen.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        this.userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
        this.searchDeviceInfo = (SearchDeviceInfo) intent.getSerializableExtra("SEARCH_DEVICE_INFO");
        // A missing user or device queues a dialog that finishes the activity, and loading stops.
        if (userInfo == null || searchDeviceInfo == null) {
            showMessageDialog(getString(R.string.parameter_error), new DialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    AddMonitorActivity.this.finish();
                }
            });
            return;
        }
        // Loads every stored device of this user, then sorts each one into the master list, the
        // common list, both or neither.
        List<GDBeanDeviceInfo> deviceInfos = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userInfo.getUserid())).list();

        commonDevices.clear();
        masterDevices.clear();

        AbstractDao lockInfoDao = GreenDaoHelper.Instance().getLockInfoDao();

        for (int i = 0; i < deviceInfos.size(); i++) {
            GDBeanDeviceInfo deviceInfo = deviceInfos.get(i);
            // 加载属于该设备的所有已经绑定的锁id
            List list = lockInfoDao.queryBuilder().where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(deviceInfo.getSelf_primary_key())).list();
            // An empty lock list is stored instead of null, so later getOriLockId().clear() and
            // addAll calls have a list to act on.
            if (null == list || list.size() == 0) {
                deviceInfo.setOriLockId(new ArrayList<>());
            } else {
                deviceInfo.setOriLockId(list);
            }
            // gid_type 为4或5的设备可作为主机
            if ("4".equals(deviceInfo.getGid_type()) || "5".equals(deviceInfo.getGid_type())) {
                masterDevices.add(deviceInfo);
            }
            // Master status and common status are tested separately, so one device may appear in
            // both lists.
            int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
            if (1 == deviceType || 3 == deviceType) {
                commonDevices.add(deviceInfo);
            }
        }
    }

    /**
     * 初始化属主机的下拉框
     */
    private void initMasterMonitorSpinner() {
        // A blank record is made here; it stays blank until the master spinner's selection event
        // or applyFromSource fills it.
        this.newDeviceInfo = new GDBeanDeviceInfo();
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < masterDevices.size(); i++) {
            list.add(masterDevices.get(i).getDevname());
        }
        FontSpinnerAdapter adapter = new FontSpinnerAdapter(this, android.R.layout.simple_spinner_item, list);
        mMasterMonitorSpinner.setAdapter(adapter);

        mMasterMonitorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!suppressSpinnerEvent) {
                    mMasterMonitorNameTextTv.setText(list.get(position));
                    GDBeanDeviceInfo deviceInfo = masterDevices.get(position);
                    // cloneFrom copies the master's fields; the lock ids are then copied into
                    // newDeviceInfo's own list by clear and addAll.
                    newDeviceInfo.cloneFrom(deviceInfo);
                    newDeviceInfo.getOriLockId().clear();
                    newDeviceInfo.getOriLockId().addAll(deviceInfo.getOriLockId());
                } else {
                    // 屏蔽第一次自动调用的spinner的应用
                    suppressSpinnerEvent = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Hidden until the work-mode spinner selects position 0.
        mMasterMonitorLayout.setVisibility(View.GONE);
    }

    private void initDeviceNameSpinner() {
        String[] nickNames = getResources().getStringArray(R.array.monitor_default_name_arr);
        ArrayList<String> list = new ArrayList<>(Arrays.asList(nickNames));
        FontSpinnerAdapter adapter = new FontSpinnerAdapter(this, android.R.layout.simple_spinner_item, list);
        mDeviceNameSpinner.setAdapter(adapter);

        mDeviceNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!suppressSpinnerEvent) {
                    // Picking a preset name copies it into the editable field, where the user can
                    // still change it.
                    mDeviceNameEdittext.setText(list.get(position));
                } else {
                    // 屏蔽第一次自动调用的spinner的应用
                    suppressSpinnerEvent = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        String uid = searchDeviceInfo.getUid();
        // The hint uses the last four characters of the device uid, e.g. "ABCD1234" gives "1234";
        // a uid shorter than four characters makes substring throw.
        String subUid = uid.substring(uid.length() - 4, uid.length());

        String hintName = String.format(getString(R.string.name_device_monitor_xxxx), subUid);
        mDeviceNameEdittext.setHint(hintName);
    }

    private void initTitleBar() {
        title_bar.setLeftIcon(R.mipmap.back);
        title_bar.setLineVisible(View.GONE);
        title_bar.setTitle(R.string.add_new_device);
        title_bar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        title_bar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {

            @Override
            public void onRightIconClick(View v) {
                // 什么都不做
            }

            @Override
            public void onLeftIconClick(View v) {
                // The back icon asks for confirmation first; only confirming finishes the screen,
                // with a fade animation.
                Dialogs.showOrdinaryDialog(AddMonitorActivity.this, getString(R.string.exist_confirm), getString(R.string.confirm), getString(R.string.cancel),
                        new Dialogs.ConfirmListener() {

                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                AddMonitorActivity.this.finish();
                                AddMonitorActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            }
                        }, new Dialogs.CancelListener() {

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
    }

    /**
     * Creates the shared UDP client once, sets the broadcast target and registers a reply listener
     * keyed by this activity's toString; later calls reuse it unchanged.
     */
    private void startBroadcastListener() {
        if (broadcastSender == null) {
            broadcastSender = UdpConfigClient.getInstance(this);
            broadcastSender.start2();
            broadcastSender.setTargetIp("255.255.255.255");
            broadcastSender.addListener(this.toString(), new UdpConfigClient.ReceiveListener() {

                @Override
                public void onMessage(int param, String msg, String ip) {
                    // Only replies tagged with the same value as the install sends are handled.
                    if (param == 4439) {
                        try {
                            JSONObject jsRep = new JSONObject(msg);
                            String name = jsRep.getString("name");
                            String gid = jsRep.getString("gid");
                            String result = jsRep.getString("result");
                            // 只处理当前设备的回复
                            if (searchDeviceInfo.getUid().equalsIgnoreCase(gid)) {
                                if ("install_respond".equalsIgnoreCase(name)) {
                                    // A result of "1" means success; any other result text is
                                    // passed on as the error shown to the user.
                                    if ("1".equalsIgnoreCase(result)) {
                                        handler.sendEmptyMessage(5634);
                                    } else {
                                        handler.obtainMessage(5635, 0, 0, result).sendToTarget();
                                    }
                                } else {
                                    handler.obtainMessage(5635, 0, 0, "REP ERR").sendToTarget();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs for every reply that passes the tag check, including parse
                            // failures, so the loading dialog is hidden each time.
                            handler.sendEmptyMessage(5633);
                        }
                    }
                }
            });
            broadcastSender.start2();
        }
    }

    private void initWorkModeSpinner() {
        String[] modeNameArr = getResources().getStringArray(R.array.work_mode_spinner_name_arr);
        final ArrayList<String> modeNames = new ArrayList<>(Arrays.asList(modeNameArr));
        FontSpinnerAdapter adapter = new FontSpinnerAdapter(this, android.R.layout.simple_spinner_item, modeNames);
        mWorkModeSpinner.setAdapter(adapter);


        mWorkModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mWorkModeNameTextv.setText(modeNames.get(position));
                // The spinner position is stored directly as the mode, so the mode values follow
                // the order of the name array.
                workMode = position;
                switch (position) {
                    case 0:
                        mMasterMonitorLayout.setVisibility(View.VISIBLE);
                        mExistDeviceLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        mMasterMonitorLayout.setVisibility(View.GONE);
                        mExistDeviceLayout.setVisibility(View.VISIBLE);
                        // Showing the existing-device area rechecks whether there are common
                        // devices, since updateDeviceTips may hide it again.
                        updateDeviceTips();
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // 有主机时才显示工作模式选择
        if (masterDevices.size() > 0) {
            mWorkModeLayout.setVisibility(View.VISIBLE);
        } else {
            mWorkModeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新设备提示信息
     */
    private void updateDeviceTips() {
        // With no common devices a tip replaces the existing-device area.
        if (commonDevices.size() > 0) {
            mNotCommonDeviceTipsTv.setVisibility(View.GONE);
            mExistDeviceLayout.setVisibility(View.VISIBLE);
        } else {
            mNotCommonDeviceTipsTv.setVisibility(View.VISIBLE);
            mExistDeviceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 添加设备过程中发送错误的时候
     *
     * @param errorMsg 附带的错误信息
     */
    private void onAddError(final String errorMsg) {
        // Ignores further errors while one error dialog is open; the flag is reset when the user
        // confirms it.
        if (this.addErrorHandled) {
            return;
        }
        this.addErrorHandled = true;
        // 隐藏等待对话框
        handler.sendEmptyMessage(5633);
        // 显示错误提示对话框
        showMessageDialog(String.format(getString(R.string.add_device_error2), errorMsg), new BaseActivity.DialogCallback() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.cancel();
                // Reset on confirm so a later failed attempt can report again.
                addErrorHandled = false;
            }
        });

        // 调用软回滚服务器上的操作
        rollbackDeviceOnServer();
    }

    /**
     * 添加设备过程中发送成功的时候
     */
    private void onAddSuccess() {
        // Success is handled once per screen; the flag is never reset because confirming leaves
        // this page.
        if (this.addSuccessHandled) {
            return;
        }
        addSuccessHandled = true;
        //添加完设备之后通知设备列表刷新数据
        Intent updateIntent = new Intent("com.jaldezo.elneno.update_device_list");
        LocalBroadcastHelper.getInstance(this).sendBroadcast(updateIntent);
        //提示用户添加完成，点击确定后，重新登录云存，再进入主页
        showMessageDialog(getString(R.string.add_device_success), new BaseActivity.DialogCallback() {
            @Override
            public void onConfirm(Dialog dialog) {
                onClickConfirm(dialog);
            }
        });
    }

    private void onClickConfirm(Dialog dialog) {
        LogUtils.debug("AddMonitor", "onClickConfirm 重置云存 = ");
        // Cloud authentication is reset before the main page is reopened.
        GlnkService.getInstance().resetCloudAuth();
        // After half a second every activity is finished and the main page is opened from this
        // one.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SessionManager.getInstance().finishAllActivities();
                finish();
                SessionManager.getInstance().openMainPage(AddMonitorActivity.this);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, 500L);

    }

    /**
     * 添加设备过程中超时的时候
     */
    private void onAddTimeout() {
        if (this.timeoutHandled) {
            return;
        }
        this.timeoutHandled = true;
        // A success reply already queued is dropped, so a timeout and a success are not both
        // shown.
        handler.removeMessages(5634);
        // The UDP client and its listener are released, so no late reply is handled after the
        // timeout.
        releaseBroadcastSender();
        handler.sendEmptyMessage(5633);
        //超时提示
        showMessageDialog(String.format(getString(R.string.add_device_error2), "TIMEOUT"), new BaseActivity.DialogCallback() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.cancel();
                timeoutHandled = false;
            }
        });

        // 调用软回滚服务器上的操作
        rollbackDeviceOnServer();
    }

    private void rollbackDeviceOnServer() {
        String parent_gid = null;
        // The parent gid is sent only in mode 0; in mode 1 it stays null.
        if (workMode == 0) {
            parent_gid = newDeviceInfo.getGid();
        }
        // The first stored access token is the one sent with the request.
        ArrayList<String> accounts = AccountStore.getAccessToken(AddMonitorActivity.this);
        RestfulApi.getInstance().deleteIndoor2(accounts.get(0), userInfo,
                searchDeviceInfo.getUid(), parent_gid, new HttpCallback() {

                    @Override
                    public void onSuccess(int code, String msg) {
                        LogUtils.info("AddMonitor", "deleteMonitorFromServer : " + msg);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        // A failed rollback is shown to the user; a successful one is only logged.
                        showMessageDialog("Rollback operation failed\n" + msg);
                    }
                });
    }

    /**
     * 解析意图并更新界面
     *
     * @param intent 启动本页面的意图
     */
    private void applyFromSource(Intent intent) {
        if (intent == null) {
            return;
        }

        // Opened from the extension manager, the mode is fixed to 0 and the master is fixed to
        // that page's current device.
        if ("EXTENSION_MGR".equalsIgnoreCase(fromSource)) {
            //  在延长管理页面进入这里，要生成修改的设备信息
            workMode = 0;
            //灰色不出现下拉按钮
            findViewById(R.id.work_mode_spinner_down).setVisibility(View.GONE);
            findViewById(R.id.master_monitor_spinner_down).setVisibility(View.GONE);
            masterDevices.clear();
            // The master list is reduced to that one device, so master spinner position 0 now
            // refers to it.
            masterDevices.add(MonitorExtensionMgrActivity.currentDevice);
            mMasterMonitorNameTextTv.setText(MonitorExtensionMgrActivity.currentDevice.getDevname());

            newDeviceInfo.cloneFrom(MonitorExtensionMgrActivity.currentDevice);
            newDeviceInfo.getOriLockId().clear();
            newDeviceInfo.getOriLockId().addAll(MonitorExtensionMgrActivity.currentDevice.getOriLockId());

            // Both spinners are disabled so the user cannot change the fixed mode or master.
            mWorkModeSpinner.setEnabled(false);
            mWorkModeSpinner.setClickable(false);
            mMasterMonitorSpinner.setEnabled(false);
            mMasterMonitorSpinner.setClickable(false);

        } else {
            // 其他页面进入时选中第一个主机
            mMasterMonitorSpinner.setSelection(0);
        }
    }

    /**
     * 开始发送安装的指令给主机
     */
    private void sendInstallToMaster() {
        //发送一个安装广播给主机
        handler.sendEmptyMessage(5632);
        // The reply listener is started before the mode check, so it runs in mode 1 as well, where
        // nothing is sent to a master.
        startBroadcastListener();
        if (workMode != 0) {
            return;
        }
        try {
            JSONObject install = new JSONObject();
            install.put("id", 100);
            install.put("name", "install");
            // In mode 0 this message is addressed to the chosen master's gid; the device receives
            // its own message from sendInstallToDevice.
            install.put("target", newDeviceInfo.getGid());
            install.put("timestamp", String.valueOf(System.currentTimeMillis()));
            install.put("zone", String.valueOf(DateUtils.getTimeZoneHours()));
            LogUtils.info("AddMonitor", "sendInstallJson2Master : " + install.toString());
            broadcastSender.sendAsync(install.toString(), 4439);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * 开始发送安装的指令
     */
    private void sendInstallToDevice() {
        //发送一个安装广播给设备
        handler.sendEmptyMessage(5632);
        startBroadcastListener();
        try {
            JSONObject install = new JSONObject();
            install.put("id", 100);
            // Addressed to the searched device's uid, which is also the gid that incoming replies
            // are matched against.
            install.put("target", searchDeviceInfo.getUid());
            install.put("name", "install");
            install.put("timestamp", String.valueOf(System.currentTimeMillis()));
            install.put("zone", String.valueOf(DateUtils.getTimeZoneHours()));
            // Without a master gid, or outside mode 0, an empty string is sent rather than omitting the key.
            install.put("parent_gid", workMode != 0 || newDeviceInfo.getGid() == null ? "" : newDeviceInfo.getGid());
            broadcastSender.sendAsync(install.toString(), 4439);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @OnClick(R.id.device_name_spinner_pull)
    public void OnClickDeviceNameSpinnerPull() {
        // Each arrow image opens its spinner by simulating a click on it.
        mDeviceNameSpinner.performClick();
    }

    @OnClick(R.id.master_monitor_spinner_down)
    public void OnClickMasterMonitorSpinnerPull() {
        mMasterMonitorSpinner.performClick();
    }

    @OnClick(R.id.work_mode_spinner_down)
    public void OnClickWorkModeSpinnerPull() {
        mWorkModeSpinner.performClick();
    }

    @OnClick(R.id.confirm_btn)
    public void onClickConfirmBtn() {

        // Surrounding spaces are trimmed first, so a name of only spaces counts as empty and is
        // rejected.
        final String nickName = mDeviceNameEdittext.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            showMessageDialog(getString(R.string.device_name_not_empty));
            return;
        }
        // 模式1时带上选中的已有设备
        final ArrayList<GDBeanDeviceInfo> deviceInfos = workMode == 1 ? selectedDevices : null;
        // 模式0时带上所属主机
        GDBeanDeviceInfo parentMonitorInfo = workMode == 0 ? newDeviceInfo : null;
        // The chosen name is written into the search record, which is what addIndoor2 receives.
        searchDeviceInfo.setName(nickName);
        // The loading dialog appears before the request; each reply branch hides it except 200,
        // where the UDP reply or timeout hides it.
        handler.sendEmptyMessage(5632);

        ArrayList<String> accounts = AccountStore.getAccessToken(AddMonitorActivity.this);
        RestfulApi.getInstance().addIndoor2(accounts.get(0), userInfo, searchDeviceInfo, null, deviceInfos, parentMonitorInfo, new HttpCallback() {

                    @Override
                    public void onSuccess(int code, String msg) {
                        LogUtils.info("AddMonitor", "addIndoor2 result : " + msg);
                        //到这里就是返回成功了，最终结果通过广播回复
                        try {
                            JSONObject result = new JSONObject(msg);
                            // The code is read from the reply body's "code" string, not from the
                            // HTTP callback's code argument.
                            int errorCode = Integer.parseInt(result.getString("code"));
                            switch (errorCode) {
                                case 200://添加成功，开始安装
                                    // The ten-second timeout is armed before any install message
                                    // is sent; a success or failure reply removes it.
                                    handler.sendEmptyMessageDelayed(5636, 10000L);
                                    //先给主机发送
                                    sendInstallToMaster();
                                    //再给设备发送安装消息
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            sendInstallToDevice();
                                        }
                                    }, 1000L);
                                    break;
                                case 400:
                                    handler.sendEmptyMessage(5633);
                                    showMessageDialog(getString(R.string.parameter_error));
                                    break;
                                case 403:
                                    handler.sendEmptyMessage(5633);
                                    showMessageDialog(getString(R.string.user_pwd_wrong));
                                    break;
                                case 406:
                                    handler.sendEmptyMessage(5633);
                                    showMessageDialog(getString(R.string.bind_fail));
                                    break;
                                case 408: //设备已经存在
                                    handler.sendEmptyMessage(5633);
                                    showMessageDialog(getString(R.string.has_been_bind));
                                    break;
                                case 407:
                                    handler.sendEmptyMessage(5633);
                                    showMessageDialog(getString(R.string.device_not_exist));
                                    break;
                                // Any other code leaves the loading dialog showing and shows no
                                // message.
                                default:
                                    break;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            handler.sendEmptyMessage(5633);
                            showMessageDialog("addIndoor2 parser error : " + ex.getMessage());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        handler.sendEmptyMessage(5633);
                        LogUtils.warn("AddMonitor", "addIndoor2 onFailure :" + msg + "(" + errorCode + ")");
                        showMessageDialog("addIndoor2 onFailure :" + msg + "(" + errorCode + ")");
                    }
                });
    }
}
