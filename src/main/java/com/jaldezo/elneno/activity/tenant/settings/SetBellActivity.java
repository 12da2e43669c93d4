/*
 * Screen for choosing which of the user's linked devices a clock device plays for, and which
 * ringtone each one uses, then saving that choice. It loads the user and the clock from GreenDao
 * using the intent extras, asks the server for the clock's current device list, and merges that
 * list with rows built from local device records in ClockDeviceAdapter. Tapping a row's ringtone
 * opens a chooser that plays a preview and writes the chosen name back to that row through
 * selectedPosition and selectedVolumeName. Saving posts the checked rows as JSON; on success it
 * opens a TlvSetRingConnect, sends a force-update once authorized, and waits for a success reply.
 * All progress-dialog changes and the 15-second timeout go through SetBellHandler messages.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.bean.ClockDevice;
import com.jaldezo.elneno.bean.ClockDeviceInfo;
import com.jaldezo.elneno.bean.ClockUpdateDevice;
import com.jaldezo.elneno.bean.VolumeBean;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.device.TlvSetRingConnect;
import app.dialog2.Dialogs;
import audio.AudioPlayer;
import app.net2.RestfulApi;
import app.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetBellActivity extends BaseActivity {
    private static final String TAG = "SetBellActivity";

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView_device)
    RecyclerView recyclerViewDevice;
    @BindView(R.id.recyclerView_ringTone)
    RecyclerView recyclerViewRingTone;
    @BindView(R.id.rLayout_save)
    RelativeLayout rLayoutSave;
    @BindView(R.id.lLayout_setBell)
    LinearLayout lLayoutSetBell;
    @BindView(R.id.lLayout_chooseRingTone)
    LinearLayout lLayoutChooseRingTone;

    /**
     * The clock chosen by the intent extras; its gid is used by the detail request, the save
     * payload and the TLV connection. It stays null when the extras or database lookups fail.
     */
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Loaded from the USERINFO_USERID extra; supplies the user id for buildDeviceList and the
     * account and password placed in the save payload.
     */
    private GDBeanUserInfo userInfo;
    /**
     * Created once in onCreate; afterwards only SetBellHandler messages 100 and 101 show or
     * dismiss it.
     */
    private Dialog progressDialog;
    private VolumeAdapter volumeAdapter;
    private ClockDeviceAdapter deviceAdapter;
    private AudioPlayer ringtonePlayer;
    /**
     * Created in onCreate on the main thread, so its messages and posted runnables run there,
     * whichever thread a network or device callback uses.
     */
    private SetBellHandler handler;
    /**
     * Created only after a save returns code 200, and disconnected in onDestroy.
     */
    private TlvSetRingConnect ioCtrl;
    /**
     * Adapter index of the device row whose ringtone is being chosen; set when a row's ringtone is
     * tapped and read when a chooser item is tapped.
     */
    private int selectedPosition;
    /**
     * That row's ringtone when the chooser opened. When it is non-empty and lacks "Ringtone", the
     * chooser has one extra leading entry, which shifts every other index by one.
     */
    private String selectedVolumeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_bell);
        ButterKnife.bind(this);
        // The handler must exist before loadMonitorDetail sends message 100 and before any
        // callback posts to it.
        handler = new SetBellHandler(this);
        progressDialog = Dialogs.showLoadingDialog(this, "");
        initTitleBar();
        // Can call finish and leave deviceInfo null, but onCreate keeps running, so the views
        // below are still set up before the null check returns.
        parseIntentExtras();
        ringtonePlayer = new AudioPlayer(this);
        initRingtoneList();
        initDeviceList();
        // 参数错误时界面已结束，不再请求
        if (deviceInfo == null) {
            return;
        }
        loadMonitorDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removing all pending messages and posted runnables stops the 15-second timeout and a
            // delayed startIoCtrl from running after the screen is gone.
            handler.removeCallbacksAndMessages(null);
        }
        if (ioCtrl != null) {
            // Null unless a save succeeded, since only startIoCtrl assigns it.
            ioCtrl.disconnect();
        }
    }

    @Override
    protected boolean shouldFinishOnBack() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Goes through handleBack, so the back key first closes an open ringtone chooser instead
        // of leaving the screen.
        handleBack();
    }

    //通用的物理返回操作
    private void handleBack() {
        // Chooser open: return to the device list, show the save button again and stop any
        // preview. Otherwise leave with a fade.
        if (lLayoutChooseRingTone.getVisibility() == View.VISIBLE) {
            lLayoutChooseRingTone.setVisibility(View.GONE);
            lLayoutSetBell.setVisibility(View.VISIBLE);
            rLayoutSave.setVisibility(View.VISIBLE);
            if (ringtonePlayer != null) {
                ringtonePlayer.stop();
            }
        } else {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    //-----------------------------------------------初始化---------------------------------------------------------------

    //初始化标题栏
    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                handleBack();
            }

            @Override
            public void onRightIconClick(View iconView) {
            }
        });
    }

    //从Intent里获取数据
    private void parseIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        final String strUserId = intent.getStringExtra("USERINFO_USERID");
        final String strGid = intent.getStringExtra("DEVICE_GID");
        // Both extras are required; a missing or empty one ends the screen before any database
        // access.
        if (TextUtils.isEmpty(strGid) || TextUtils.isEmpty(strUserId)) {
            this.showLongToast(getString(R.string.parameter_error) + " DeviceInfo：" + strGid);
            this.finish();
            return;
        } else {
            userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(strUserId);
            if (userInfo == null) {
                this.showShortToast(getString(R.string.parameter_error) + " userinfo_userid：" + strUserId);
                this.finish();
                return;
            }

            // Matches on both user id and gid; if several records match, the first is used.
            List<GDBeanDeviceInfo> list = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                    .where(GDBeanDeviceInfoDao.Properties.Userid.eq(strUserId),
                            GDBeanDeviceInfoDao.Properties.Gid.eq(strGid)).list();
            if (list != null && list.size() != 0) {
                deviceInfo = list.get(0);
            }
            if (deviceInfo == null) {
                this.showShortToast(getString(R.string.parameter_error) + " DeviceInfo：" + strGid);
                this.finish();
                return;
            }
            // Lock records are linked through the device's self primary key. A null or empty
            // result is replaced by a new empty list, so OriLockId is never set to null here.
            String strSelfPrimary = deviceInfo.getSelf_primary_key();
            List<GDBeanLockInfo> listLock = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder()
                    .where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(strSelfPrimary)).list();
            if (listLock == null || listLock.size() == 0) {
                deviceInfo.setOriLockId(new ArrayList<>());
            } else {
                deviceInfo.setOriLockId(listLock);
            }
        }
    }

    //初始化可选的铃声列表
    private void initRingtoneList() {
        recyclerViewRingTone.setLayoutManager(new LinearLayoutManager(this));
        volumeAdapter = new VolumeAdapter();
        recyclerViewRingTone.setAdapter(volumeAdapter);
        volumeAdapter.setItemClickListener(new VolumeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String ringtoneName;
                // A leading entry exists only under this condition, so position 0 means the row's
                // own name and position p means volume_list_2[p - 1]. Example: current name
                // "Coffee", tap at position 3 gives volume_list_2[2]; with no leading entry,
                // position 3 gives volume_list_2[3].
                if (!TextUtils.isEmpty(selectedVolumeName) && !selectedVolumeName.contains("Ringtone")) {
                    if (position == 0) {
                        ringtoneName = selectedVolumeName;
                    } else {
                        ringtoneName = getResources().getStringArray(R.array.volume_list_2)[position - 1];
                    }
                } else {
                    ringtoneName = getResources().getStringArray(R.array.volume_list_2)[position];
                }
                // A name without a raw resource gives a null Uri, so nothing plays, but the row
                // still takes the new name.
                Uri ringtoneUri = getRingtoneUri(ringtoneName);
                if (ringtonePlayer != null && ringtoneUri != null) {
                    ringtonePlayer.stop();
                    ringtonePlayer.play(SetBellActivity.this, ringtoneUri);
                }
                if (deviceAdapter != null) {
                    // Updates the row opened by onVolumeClick; the chooser stays open until back
                    // is used.
                    deviceAdapter.refreshVolume(selectedPosition, ringtoneName);
                }
            }
        });
    }

    //获取对应铃声资源的Uri
    private Uri getRingtoneUri(String ringtoneName) {
        Uri ringtoneUri = null;
        switch (ringtoneName) {
            case "Ringtone_1":
                ringtoneUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.ringtone_1);
                break;
            case "Ringtone_2":
                ringtoneUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.ringtone_2);
                break;
            case "Ringtone_3":
                ringtoneUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.ringtone_3);
                break;
            case "Ringtone_4":
                ringtoneUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.ringtone_4);
                break;
            case "Ringtone_5":
                ringtoneUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.ringtone_5);
                break;
            case "Ringtone_6":
                ringtoneUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.ringtone_6);
                break;
            case "Ringtone_7":
                ringtoneUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.ringtone_7);
                break;
            case "Ringtone_8":
                ringtoneUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.ringtone_8);
                break;
            case "Ringtone_9":
                ringtoneUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.ringtone_9);
                break;
            case "Ringtone_10":
                ringtoneUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.ringtone_10);
                break;
            case "Ringtone_11":
                ringtoneUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.ringtone_11);
                break;
            case "Ringtone_12":
                ringtoneUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.ringtone_12);
                break;
            case "Alice":
                ringtoneUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.alice);
                break;
            case "Canon":
                ringtoneUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.canon);
                break;
            case "Coffee":
                ringtoneUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.coffee);
                break;
            case "Deep":
                ringtoneUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.deep);
                break;
            case "Dingdong":
                ringtoneUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.dingdong);
                break;
            case "Dongdong":
                ringtoneUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.dongdong);
                break;
            case "Foam":
                ringtoneUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.foam);
                break;
            case "Galaxy":
                ringtoneUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.galaxy);
                break;
            case "Happy":
                ringtoneUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.happy);
                break;
            case "Spring":
                ringtoneUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.spring);
                break;
            case "Summer":
                ringtoneUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.summer);
                break;
            case "Tante":
                ringtoneUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.tante);
                break;
            case "Westminster":
                ringtoneUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.westminster);
                break;
        }
        return ringtoneUri;
    }

    //-----------------------------------------------Adapter子项操作---------------------------------------------------------------

    private final ArrayList<VolumeBean> volumes = new ArrayList<>();

    //初始化关联设备列表
    private void initDeviceList() {
        // Captured by the listener below, whose length marks how many base entries the chooser
        // list has.
        String[] ringtoneList = getResources().getStringArray(R.array.volume_list_2);
        for (int i = 0; i < ringtoneList.length; i++) {
            VolumeBean volumeBean = new VolumeBean();
            volumeBean.setVolumeName(ringtoneList[i]);
            volumes.add(volumeBean);
        }
        recyclerViewDevice.setLayoutManager(new LinearLayoutManager(this));
        deviceAdapter = new ClockDeviceAdapter();
        recyclerViewDevice.setAdapter(deviceAdapter);
        deviceAdapter.setVolumeClickListener(new ClockDeviceAdapter.VolumeClickListener() {

            @Override
            public void onVolumeClick(int position) {
                LogUtils.debug(TAG, "onItemVolumeClicked position = " + position);
                lLayoutChooseRingTone.setVisibility(View.VISIBLE);
                lLayoutSetBell.setVisibility(View.GONE);
                rLayoutSave.setVisibility(View.GONE);
                selectedPosition = position;
                ClockDevice clockDevice = deviceAdapter.getDevice(position);
                if (clockDevice != null) {
                    selectedVolumeName = clockDevice.getVolumeName();
                    // 移除上次插入到列表头部的铃声
                    if (volumes.size() > ringtoneList.length) {
                        volumes.remove(0);
                    }
                    // Only a name without "Ringtone" is inserted at the head, which is the same
                    // test the chooser click uses to shift its indices.
                    if (!TextUtils.isEmpty(selectedVolumeName) && !selectedVolumeName.contains("Ringtone")) {
                        VolumeBean volumeBean = new VolumeBean();
                        volumeBean.setVolumeName(selectedVolumeName);
                        volumes.add(0, volumeBean);
                    }
                    // Each entry is re-marked on every opening, so a check mark from a previous
                    // row does not carry over; entries equal to the row's name are checked.
                    for (int i = 0; i < volumes.size(); i++) {
                        VolumeBean volumeBean = volumes.get(i);
                        if (volumeBean.getVolumeName().equals(clockDevice.getVolumeName())) {
                            volumeBean.setCheck(true);
                        } else {
                            volumeBean.setCheck(false);
                        }
                    }
                    volumeAdapter.setVolumes(volumes);
                }
            }
        });
    }

    //判断是否存在GID
    private boolean containsDevice(ArrayList<ClockDevice> deviceList, String gid) {
        // Returns false for a null list; compares gid only.
        if (deviceList != null) {
            for (ClockDevice clockDevice : deviceList) {
                if (clockDevice.getGid().equals(gid)) {
                    return true;
                }
            }
        }
        return false;
    }

    //判断是否存在GID和unit_id
    private boolean containsDeviceUnit(ArrayList<ClockDevice> deviceList, String gid, String unit_id) {
        // Same as containsDevice but requires both gid and unit id to match.
        if (deviceList != null) {
            for (ClockDevice clockDevice : deviceList) {
                if (clockDevice.getGid().equals(gid) && clockDevice.getUnit_id().equals(unit_id)) {
                    return true;
                }
            }
        }
        return false;
    }

    //创建关联设备列表
    private ArrayList<ClockDevice> buildDeviceList() {
        // Builds one unchecked row per matching device record of the current user, each with the
        // first array ringtone. It needs userInfo, so it only runs after parseIntentExtras
        // succeeded.
        ArrayList<ClockDevice> deviceList = new ArrayList<>();
        List<GDBeanDeviceInfo> listDevice = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userInfo.getUserid())).list();
        // Default ringtone for every new row is the first entry of volume_list_2.
        String ringtoneName = this.getResources().getStringArray(R.array.volume_list_2)[0];
        // 该用户下有设备
        if (listDevice != null && listDevice.size() != 0) {
            for (GDBeanDeviceInfo deviceInfo : listDevice) {
                // The loop variable shadows the deviceInfo field; here it is each stored record.
                // Gid type "3" yields one row per gid, named by devname.
                if ("3".equals(deviceInfo.getGid_type()) && !containsDevice(deviceList, deviceInfo.getGid())) {
                    ClockDevice clockDevice = new ClockDevice();
                    clockDevice.setDeviceName(deviceInfo.getDevname());
                    clockDevice.setCheck(false);
                    clockDevice.setGid(deviceInfo.getGid());
                    clockDevice.setVolumeName(ringtoneName);
                    clockDevice.setPwd(deviceInfo.getGid_passwd());
                    clockDevice.setGid_id(deviceInfo.getGid_id());
                    clockDevice.setUnit_id(deviceInfo.getUnit_id());
                    deviceList.add(clockDevice);
                }
                // Gid type "1" yields one row per gid and unit id pair, named as building name
                // followed by the unit label in brackets. Records of other types yield no row.
                if ("1".equals(deviceInfo.getGid_type()) && !containsDeviceUnit(deviceList, deviceInfo.getGid(), deviceInfo.getUnit_id())) {
                    ClockDevice clockDevice = new ClockDevice();
                    clockDevice.setDeviceName(deviceInfo.getBuliding_name() + "(" + deviceInfo.getUnit_label() + ")");
                    clockDevice.setCheck(false);
                    clockDevice.setGid(deviceInfo.getGid());
                    clockDevice.setVolumeName(ringtoneName);
                    clockDevice.setPwd(deviceInfo.getGid_passwd());
                    clockDevice.setGid_id(deviceInfo.getGid_id());
                    clockDevice.setUnit_id(deviceInfo.getUnit_id());
                    deviceList.add(clockDevice);
                }
            }
        }
        return deviceList;
    }

    //加载时钟关联的关联设备
    private void loadMonitorDetail() {
        // Message 100 shows the loading dialog; the finally block below sends 101 on every
        // successful callback path, and onError sends it too.
        handler.sendEmptyMessage(100);
        // Takes the first access token; an empty token list throws here, before any request is
        // made.
        final String account = AccountStore.getAccessToken(this).get(0);
        String gid = deviceInfo.getGid();
        RestfulApi.getInstance().getMonitorDetailInfo(account, gid, "", new HttpCallback() {
            @Override
            public void onSuccess(int code, String body) {
                LogUtils.info(TAG, "getMonitorDetailInfo：" + body);
                try {
                    JSONObject json = new JSONObject(body);
                    String responseCode = json.getString("code");
                    String errorMsg = json.getString("message");
                    // A non-numeric code throws, which is caught below, so the device list stays
                    // unset.
                    int eCode = Integer.parseInt(responseCode);
                    // 200 merges the server list; 408 and 409 show locally built, unchecked rows
                    // (409 with a toast); 407 shows a dialog. Other codes only dismiss the loading
                    // dialog.
                    switch (eCode) {
                        case 200:
                            // applyDeviceList changes the adapter, so it is run on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    applyDeviceList(body);
                                }
                            });
                            break;
                        case 407:
                            handler.sendEmptyMessage(101);
                            showMessageDialog(getString(R.string.master_not_exist));
                            break;
                        case 408:
                            handler.sendEmptyMessage(101);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ArrayList<ClockDevice> deviceList = buildDeviceList();
                                    deviceAdapter.setDeviceList(deviceList);
                                }
                            });
                            break;
                        case 409:
                            handler.sendEmptyMessage(101);
                            showLongToast(getString(R.string.no_data_in_playlist));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ArrayList<ClockDevice> deviceList = buildDeviceList();
                                    deviceAdapter.setDeviceList(deviceList);
                                }
                            });
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The dismiss runs even after a parse failure. An earlier 101 from a branch
                    // makes this one a no-op, because the handler only dismisses a showing dialog.
                    handler.sendEmptyMessage(101);
                }
            }

            @Override
            public void onError(int failCode, String hint) {
                handler.sendEmptyMessage(101);
                // The failure code is appended in brackets after the network message.
                showMessageDialogAndMaybeFinish(SetBellActivity.this.getString(R.string.network_exception_please_check_your_phone_network)
                        + "(" + failCode + ")", true);
            }
        });
    }

    //首次请求后加载时钟关联的关联设备
    private void applyDeviceList(String response) {
        // Any JSONException, such as a missing key in a devList entry, is caught and printed, and
        // the adapter is then left unchanged.
        try {
            JSONObject json = new JSONObject(response);
            //存放服务上查到的关联设备
            ArrayList<ClockDeviceInfo> deviceInfoArrayList = new ArrayList<>();
            JSONArray jsonArray = json.getJSONArray("devList");
            String gid, unitId, devName, ringtone;
            for (int pos = 0; pos < jsonArray.length(); pos++) {
                JSONObject deviceJson = jsonArray.getJSONObject(pos);
                gid = deviceJson.getString("gid");
                // The server's vir_chn_no plays the role of the local unit id when rows are
                // matched.
                unitId = deviceJson.getString("vir_chn_no");
                devName = deviceJson.getString("devname");
                ringtone = deviceJson.getString("ringtone");
                // Stripping ".mp3" makes server names match chooser entries and getRingtoneUri
                // cases; saveDevicePlaylist appends it again. replace removes every occurrence.
                if (ringtone.contains(".mp3")) {
                    ringtone = ringtone.replace(".mp3", "");
                }
                ClockDeviceInfo clockDeviceInfo = new ClockDeviceInfo();

                clockDeviceInfo.setGid(gid);
                clockDeviceInfo.setUnit_id(unitId);
                clockDeviceInfo.setRingtone(ringtone);

                deviceInfoArrayList.add(clockDeviceInfo);
            }
            //用服务器上的铃声和选中状态更新本地关联设备列表
            ArrayList<ClockDevice> deviceList = buildDeviceList();
            if (deviceList.size() > 0) {
                if (deviceInfoArrayList.size() > 0) {
                    for (ClockDevice clockDevice : deviceList) {
                        for (ClockDeviceInfo deviceInfo : deviceInfoArrayList) {
                            // A row is checked only when both gid and unit id equal a server
                            // entry. Example: server entry gid "A", vir_chn_no "2", ringtone
                            // "Canon.mp3" turns local row A/2 into a checked row with "Canon".
                            if (clockDevice.getGid().equals(deviceInfo.getGid()) && clockDevice.getUnit_id().equals(deviceInfo.getUnit_id())) {
                                clockDevice.setVolumeName(deviceInfo.getRingtone());
                                clockDevice.setCheck(true);
                            }
                        }
                    }
                    deviceAdapter.setDeviceList(deviceList);
                } else {
                    deviceAdapter.setDeviceList(deviceList);
                }
            } else {
                deviceAdapter.setDeviceList(deviceList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //保存时钟的关联设备
    private void saveDevicePlaylist() {
        // Sends only checked rows, so unchecking a row drops it from the clock's list. Each row
        // contributes its gid, gid id, unit id and ringtone file name.
        ArrayList<ClockDevice> selectedDevices = deviceAdapter.getDeviceList();
        ClockUpdateDevice clockUpdateDevice = new ClockUpdateDevice();
        clockUpdateDevice.setComid("123456");
        clockUpdateDevice.setVir_method("UPDATE");
        clockUpdateDevice.setGid(deviceInfo.getGid());
        clockUpdateDevice.setAction_flag("1");
        clockUpdateDevice.setClear_gid_list_flag("1");
        clockUpdateDevice.setAccount(userInfo.getUserid());
        clockUpdateDevice.setPasswd(userInfo.getUserpwd());
        List<ClockUpdateDevice.GidList> deviceList = new ArrayList<>();
        if (selectedDevices != null && selectedDevices.size() > 0) {
            for (ClockDevice device : selectedDevices) {
                if (device.isCheck()) {
                    ClockUpdateDevice.GidList gidList = new ClockUpdateDevice.GidList();
                    gidList.setGid(device.getGid());
                    gidList.setGid_id(device.getGid_id());
                    gidList.setUnit_id(device.getUnit_id());
                    // Restores the extension removed when loading; example "Canon" becomes
                    // "Canon.mp3".
                    gidList.setRingtone(device.getVolumeName() + ".mp3");
                    deviceList.add(gidList);
                }
            }
        }
        // With no checked row no request is sent; only a toast is shown.
        if (deviceList.size() == 0) {
            this.showLongToast(getString(R.string.choose_bind_device));
            return;
        }
        clockUpdateDevice.setGid_list(deviceList);
        Gson gson = new Gson();
        // Gson writes the bean's fields, including the gid list, as the request body.
        String setDevlistJson = gson.toJson(clockUpdateDevice);
        // 请求内容含有账号密码，不写入日志
        LogUtils.debug(TAG, "handlerSetDevlistJson");
        final String account = AccountStore.getAccessToken(this).get(0);
        RestfulApi.getInstance().changeClockDevicePlaylist(account, setDevlistJson, new HttpCallback() {
            @Override
            public void onSuccess(int code, String body) {
                LogUtils.info(TAG, "changeMonitorPlaylist : " + code + " " + body);
                try {
                    JSONObject json = new JSONObject(body);
                    String responseCode = json.getString("code");
                    String errorMsg = json.getString("message");
                    int ecode = Integer.parseInt(responseCode);
                    switch (ecode) {
                        case 200:
                            //连接设备发送强制更新命令
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startIoCtrl();
                                }
                            }, 100L);
                            break;
                        case 403:
                            // Each listed error dismisses the dialog after 100 ms and shows its
                            // message. Codes not listed, and parse failures, cause no further
                            // action.
                            handler.sendEmptyMessageDelayed(101, 100L);
                            showMessageDialog(getString(R.string.email_pwd_error));
                            break;
                        case 406:
                            handler.sendEmptyMessageDelayed(101, 100L);
                            showMessageDialog(getString(R.string.data_not_change));
                            break;
                        case 408:
                            handler.sendEmptyMessageDelayed(101, 100L);
                            showMessageDialog(getString(R.string.no_permission_to_operate));
                            break;
                        case 410:
                            handler.sendEmptyMessageDelayed(101, 100L);
                            showMessageDialog(getString(R.string.unsupport_operate));
                            break;
                        case 412:
                            handler.sendEmptyMessageDelayed(101, 100L);
                            showMessageDialog(getString(R.string.playlist_data_incomplete));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int failCode, String hint) {
                handler.sendEmptyMessage(101);
                // Unlike the detail request, a save failure only shows a toast and keeps the
                // screen open.
                showLongToast("changeMonitorPlaylist Error:" + failCode + " " + hint);
            }
        });
    }

    //启动客户端TLV长连接
    private void startIoCtrl() {
        // Shows the loading dialog and arms message 103 for 15000 ms. The intended order is
        // connect, then onAuthorized with 1 sends the force-update, then a forceToUpdate reply
        // with success cancels 103 and shows the success dialog. If that reply never comes, 103
        // ends the wait.
        handler.sendEmptyMessage(100);
        handler.sendEmptyMessageDelayed(103, 15000);
        ioCtrl = new TlvSetRingConnect();
        ioCtrl.setListener(new TlvSetRingConnect.TlvSetRingListener() {
            @Override
            public void onIOCtrl(int type, String result) {
                LogUtils.debug(TAG, "onIoCtrl type = " + type + "\nresult = " + result);
                if (!TextUtils.isEmpty(result)) {
                    // Device replies may wrap the JSON in other text. Only the span from the first
                    // "{" to the last "}" is parsed. A reply with no such span is ignored.
                    int start = result.indexOf("{");
                    int end = result.lastIndexOf("}");
                    if (start < 0 || end < start) {
                        return;
                    }
                    // substring's end index is exclusive, so end + 1 keeps the closing brace.
                    // Example: in x{"a":1}y, start is 1 and end is 7, giving {"a":1}.
                    String resultJson = result.substring(start, end + 1);
                    LogUtils.debug(TAG, "onIoCtrl json = " + resultJson);
                    try {
                        JSONObject jsonObject = new JSONObject(resultJson);
                        if (jsonObject.has("name") && "forceToUpdate".equals(jsonObject.getString("name"))) {
                            // Any forceToUpdate reply dismisses the dialog, but only a result
                            // equal to "success", ignoring case, cancels the pending timeout;
                            // other results leave message 103 to fire.
                            handler.sendEmptyMessage(101);
                            String operResult = jsonObject.getString("result");
                            if (operResult.equalsIgnoreCase("success")) {
                                handler.removeMessages(103);
                                handler.sendEmptyMessage(101);
                                // Posted so the confirm dialog is built on the handler's main
                                // thread, not on the device callback's thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        String message = getString(R.string.add_device_success);
                                        showErrorAndExit(message);
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAuthorized(int ret) {
                // Only ret 1 sends the force-update; any other value sends nothing, and the
                // timeout still runs.
                if (ret == 1) {
                    ioCtrl.sendForceUpdate();
                }
            }

            @Override
            public void onManuData(String jsonData) {
                LogUtils.debug(TAG, "onIOCtrlByManu json = " + jsonData);
            }

            // Errors take no action here; the pending message 103 still ends the wait.
            @Override
            public void onError(int err, String errMessage) {
            }
        });
        // The listener is set before connecting, so the first callbacks cannot be missed.
        ioCtrl.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
    }

    //显示添加客户端TLV长连接超时的时长
    private void showConnectTimeout() {
        // Inserts the integer DeviceAbilityManager has cached for this gid into the timeout
        // message; this is reached only through handler message 102.
        int timeout = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
        String message = String.format(getString(R.string.sound_conn_device_timeout), String.valueOf(timeout));
        showMessageDialogAndMaybeFinish(message, true);
    }

    //显示提示信息，点击确认后退出该界面
    private void showErrorAndExit(String message) {
        // The loading dialog is dismissed first so it does not sit over the confirm dialog.
        handler.sendEmptyMessage(101);
        // The screen finishes only when the user confirms, not when the dialog appears.
        Dialogs.showConfirmDialog(this, message, this.getString(R.string.comfirm), new Dialogs.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                finish();
            }
        }).show();
    }

    /**
     * Static with a weak reference, so queued messages do not keep a destroyed activity alive;
     * once the activity is collected, messages are dropped. 100 shows the dialog, 101 dismisses
     * it, 102 reports a connection timeout, and 103 ends the force-update wait.
     */
    private static class SetBellHandler extends Handler {
        WeakReference<SetBellActivity> activityRef;

        SetBellHandler(SetBellActivity activity) {
            activityRef = new WeakReference<SetBellActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SetBellActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            int iType = msg.what;
            switch (iType) {
                case 100: {
                    try {
                        // Skips showing while finishing or when already shown; an exception from
                        // show is only printed.
                        if (!activity.isFinishing() && activity.progressDialog != null && !activity.progressDialog.isShowing()) {
                            activity.progressDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 101: {
                    try {
                        // Safe to receive repeatedly, since a dialog that is not showing is left
                        // alone.
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 102: {
                    // The dismiss is queued, so it runs after showConnectTimeout has been called.
                    this.sendEmptyMessage(101);
                    activity.showConnectTimeout();
                }
                break;
                case 103: {
                    // Message 103 is armed by startIoCtrl and removed only by a successful
                    // force-update reply; confirming the dialog finishes the screen.
                    String message = activity.getString(R.string.ten_minutes_effect);
                    activity.showErrorAndExit(message);
                }
                break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    //-----------------------------------------------点击事件---------------------------------------------------------------

    @OnClick(R.id.rLayout_save)
    public void onClick() {
        // Bound to the save bar; it is hidden while the ringtone chooser is open, so a save always
        // uses the device list as last shown.
        saveDevicePlaylist();
    }
}
