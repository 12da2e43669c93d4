/*
 * Lets the user pick the alarm sound for one device, preview it, and send the choice to the
 * device. onCreate looks up the device record from the intent extras and builds the list with five
 * built-in sounds, four of which are copied from raw resources to files. It then opens a
 * DeviceUpdateConnect3 connection, and once authorized it asks the device for its current alarm
 * sound. Save sends an id-only sound directly, or transfers a file-backed sound first and sets its
 * id in onTransferEnd. Handler codes 100 and 101 show and hide the loading dialog, while 103 and
 * 104 are 15-second timeouts for the fetch and the save.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import app.util.SettingsUtils;
import app.util.LogUtils;
import app.util.FileUtils2;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.bean.AlarmVoice;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.views.TitleBar;

import app.config.DeviceAbilityManager;
import app.device.DeviceUpdateConnect3;
import app.dialog2.Dialogs;
import audio.AudioPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 4G报警声音设置
 */
public class WiFi4GAlarmVoiceSetActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.recyclerViewSound)
    RecyclerView recyclerViewSound;
    @BindView(R.id.tvSave)
    TextView tvSave;

    /**
     * Record matching the user id, gid and virtual channel number from the intent; when it stays
     * null, onCreate stops before any view setup or connection.
     */
    private GDBeanDeviceInfo deviceInfo;
    private List<AlarmVoice> allVoices;
    private MessageHandler handler;
    private String emptyText = "";
    Dialog loadingDialog;
    private WiFi4GAlarmVoiceSetAdapter adapter;
    private DeviceUpdateConnect3 ioCtrl;
    /**
     * Voice id the device last reported. It starts empty, so a save before the reply arrives never
     * matches it and always sends.
     */
    private String currentVoiceId = "";
    /**
     * Id sent in the latest set request; it is written to settings only when the device answers
     * success.
     */
    private String pendingVoiceId;
    /**
     * True only when the device reply's enablevoice is exactly "open".
     */
    private boolean voiceEnabled;
    /**
     * Lets only the first successful authorization trigger a voice request; any later callback
     * lands in the password-error branch.
     */
    private boolean canRetry = true;
    /**
     * Backing list for the adapter, created in readIntent and filled by loadDefaultVoices and by
     * the device reply.
     */
    private List<AlarmVoice> alarmVoices;
    private AudioPlayer player;
    SimpleDateFormat dateFormat;

    @Override
    protected boolean shouldFinishOnBack() {
        return true;
    }

    /**
     * Holds the activity through a WeakReference, so queued delayed timeouts do not keep a closed
     * activity reachable; a message whose activity is gone is dropped.
     */
    private static class MessageHandler extends Handler {
        WeakReference<WiFi4GAlarmVoiceSetActivity> activityRef;

        MessageHandler(WiFi4GAlarmVoiceSetActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WiFi4GAlarmVoiceSetActivity activity = activityRef.get();
            if (activity == null) return;

            switch (msg.what) {
                // 100 shows the loading dialog unless it is already up; 101 below hides it.
                // Exceptions from a window that is no longer valid are printed and ignored.
                case 100:
                    try {
                        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 101:
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 102:
                    break;
                case 103:
                    // 获取报警声音超时
                    sendEmptyMessage(101);
                    // The queued 101 runs after this call, so the loading dialog closes behind the
                    // timeout dialog.
                    activity.showConnectTimeout();
                    break;
                case 104:
                    //配置流程超时
                    Dialogs.showOrdinaryDialog(activity,
                            activity.getString(R.string.timeout_settings_failed),
                            activity.getString(R.string.confirm),
                            activity.getString(R.string.exit_settings), new Dialogs.ConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    dialog.dismiss();

                                }
                            }, new Dialogs.CancelListener() {
                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                    // Only the exit button leaves the screen; confirm just closes
                                    // the dialog and keeps the current selection for another try.
                                    activity.finish();

                                }
                            }).show();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }


    /**
     * Inserts the decimal text of the cached state for this gid into the timeout message and shows
     * it with true as the second argument.
     */
    private void showConnectTimeout() {
        int stamp = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
        String timeStr = String.valueOf(stamp);
        String tip = String.format(getString(R.string.sound_conn_device_timeout), timeStr);
        showMessageDialogAndMaybeFinish(tip,true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the handler and loading dialog exist before readIntent, and readIntent
        // may finish the activity. The adapter and list are built before the connection, because
        // its callbacks use both. The 103 timeout posted here is removed when the regetalarmvoice
        // reply arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_4g_alarm_voice_set);

        ButterKnife.bind(this);

        handler = new MessageHandler(this);
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

        readIntent(getIntent());
        if (deviceInfo == null) {
            return;
        }
        initTitleBar();
        initRecycler();
        initIoCtrl();

        handler.sendEmptyMessage(100);
        handler.sendEmptyMessageDelayed(103, 15 * 1000);
        player = new AudioPlayer(this);

    }

    @Override
    protected void onDestroy() {
        // Clearing every queued message stops the 103 and 104 timeouts from showing dialogs on a
        // destroyed activity. This includes the 104 still pending after a same-voice save or a
        // failed reset.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (ioCtrl != null) {
            ioCtrl.disconnect();
        }
        // A sound still playing ends with the screen.
        if (player != null) {
            player.stop();
        }
    }

    //加载默认的声音
    private void loadDefaultVoices() {
        // Clearing first keeps repeated calls from duplicating entries. The result is always five
        // entries in a fixed order.
        alarmVoices.clear();
        // "default" gets no path, so preview plays the raw resource by URI and saving sends only
        // its id. The other four have file paths, so saving them starts a file transfer.
        AlarmVoice voice = new AlarmVoice();
        voice.setName(getString(R.string.default_alarm_voice_1));
        voice.setVoiceId("default");
        alarmVoices.add(voice);

        // 本地声音文件路径
        String path2 = FileUtils2.getDefaultVoiceDir() + "head00default2.mp3";
        String path3 = FileUtils2.getDefaultVoiceDir() + "head00default3.mp3";
        String path4 = FileUtils2.getDefaultVoiceDir() + "head00default4.mp3";
        String path5 = FileUtils2.getDefaultVoiceDir() + "head00default5.mp3";

        // 拷贝 raw 声音到本地
        copyRawVoice(path2, R.raw.default_voice2);
        copyRawVoice(path3, R.raw.default_voice3);
        copyRawVoice(path4, R.raw.default_voice4);
        copyRawVoice(path5, R.raw.default_voice5);

        // 添加默认声音2
        AlarmVoice voice2 = new AlarmVoice();
        voice2.setName(getString(R.string.default_alarm_voice_2));
        voice2.setVoiceId("default2");
        voice2.setPath(path2);
        alarmVoices.add(voice2);

        // 添加默认声音3
        AlarmVoice voice3 = new AlarmVoice();
        voice3.setName(getString(R.string.default_alarm_voice_3));
        voice3.setVoiceId("default3");
        voice3.setPath(path3);
        alarmVoices.add(voice3);

        // 添加默认声音4
        AlarmVoice voice4 = new AlarmVoice();
        voice4.setName(getString(R.string.default_alarm_voice_4));
        voice4.setVoiceId("default4");
        voice4.setPath(path4);
        alarmVoices.add(voice4);

        // 添加默认声音5
        AlarmVoice voice5 = new AlarmVoice();
        voice5.setName(getString(R.string.default_alarm_voice_5));
        voice5.setVoiceId("default5");
        voice5.setPath(path5);
        alarmVoices.add(voice5);

        // Publishes the list once all five are in; a later device reply may add a sixth entry.
        adapter.setVoices(alarmVoices);
    }


    // 拷贝 raw 资源到本地指定路径
    private void copyRawVoice(String destPath, int resId) {
        // Returns silently if the voice directory can't be created. An existing destination file
        // is never overwritten, so each copy happens once per file.
        String path = FileUtils2.getDefaultVoiceDir();
        File voiceDir = new File(path);
        if (!(voiceDir.exists())) {
            if (!(voiceDir.mkdirs())) {
                return;
            }
        }
        File destFile = new File(destPath);
        try {
            if (!destFile.exists()) {
                // 读取 raw 资源
                InputStream in = getResources().openRawResource(resId);
                // 输出到文件
                FileOutputStream out = new FileOutputStream(destFile);
                byte[] buffer = new byte[8 * 1024];
                int bytesRead;
                // Loop ends when read returns 0 or -1 (end of stream). Any IOException is printed
                // and swallowed, leaving the voice without a file.
                while ((bytesRead = in.read(buffer)) > 0) {
                    out.write(buffer, 0, bytesRead);
                }
                out.close();
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * All three extras must be non-empty. Otherwise the method shows a toast, finishes, and leaves
     * deviceInfo and alarmVoices null.
     */
    private void readIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String userid = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virchno = intent.getStringExtra("DEVICEINFO_VIR_NO");

        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(userid) || TextUtils.isEmpty(virchno)) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }

        List<GDBeanDeviceInfo> list = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(
                GDBeanDeviceInfoDao.Properties.Userid.eq(userid),
                GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virchno)).list();

        // Several matching rows can exist; the first one returned is used.
        if (list.size() != 0) {
            deviceInfo = list.get(0);
        }
        if (deviceInfo == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }

        //  获取所有声音资料
        allVoices = GreenDaoHelper.Instance().getAlarmVoiceDao().loadAll();
        alarmVoices = new ArrayList<>();
    }

    private void initRecycler() {
        if (adapter == null) {
            adapter = new WiFi4GAlarmVoiceSetAdapter(this);
            adapter.setOnVoiceSelectListener(new WiFi4GAlarmVoiceSetAdapter.OnVoiceSelectListener() {
                @Override
                public void onVoiceSelected(AlarmVoice voice) {
                    LogUtils.debug("WiFi4GAlarmVoiceSetActivity","onPlayVoice voice.getVoiceId() = "+voice.getVoiceId());
                    // 播放选中的声音
                    if (!TextUtils.isEmpty(voice.getPath()))
                    {
                        if (player != null){
                            player.playFile(voice.getPath());
                        }
                    }
                    else {
                        if (voice.getVoiceId().equals("default"))
                        {
                            LogUtils.debug("WiFi4GAlarmVoiceSetActivity","onPlayVoice 默认声音 = ");
                            String path = "android.resource://" + getPackageName() + "/" + R.raw.default_voice;
                            Uri fileUri = Uri.parse(path);
                            LogUtils.debug("WiFi4GAlarmVoiceSetActivity","onPlayVoice path = "+fileUri.getPath());
                            if (player != null){
                                player.playUri(WiFi4GAlarmVoiceSetActivity.this,fileUri);
                            }
                        }
                        else if (voice.getVoiceId().equals("default2"))
                        {
                            LogUtils.debug("WiFi4GAlarmVoiceSetActivity","onPlayVoice 默认声音 = ");
                            String path = "android.resource://" + getPackageName() + "/" + R.raw.default_voice2;
                            Uri fileUri = Uri.parse(path);
                            LogUtils.debug("WiFi4GAlarmVoiceSetActivity","onPlayVoice path = "+fileUri.getPath());
                            if (player != null){
                                player.playUri(WiFi4GAlarmVoiceSetActivity.this,fileUri);
                            }
                        }
                        else if (voice.getVoiceId().equals("default3"))
                        {
                            LogUtils.debug("WiFi4GAlarmVoiceSetActivity","onPlayVoice 默认声音 = ");
                            String path = "android.resource://" + getPackageName() + "/" + R.raw.default_voice3;
                            Uri fileUri = Uri.parse(path);
                            LogUtils.debug("WiFi4GAlarmVoiceSetActivity","onPlayVoice path = "+fileUri.getPath());
                            if (player != null){
                                player.playUri(WiFi4GAlarmVoiceSetActivity.this,fileUri);
                            }
                        }
                        else if (voice.getVoiceId().equals("default4"))
                        {
                            LogUtils.debug("WiFi4GAlarmVoiceSetActivity","onPlayVoice 默认声音 = ");
                            String path = "android.resource://" + getPackageName() + "/" + R.raw.default_voice4;
                            Uri fileUri = Uri.parse(path);
                            LogUtils.debug("WiFi4GAlarmVoiceSetActivity","onPlayVoice path = "+fileUri.getPath());
                            if (player != null){
                                player.playUri(WiFi4GAlarmVoiceSetActivity.this,fileUri);
                            }
                        }
                        else if (voice.getVoiceId().equals("default5"))
                        {
                            LogUtils.debug("WiFi4GAlarmVoiceSetActivity","onPlayVoice 默认声音 = ");
                            String path = "android.resource://" + getPackageName() + "/" + R.raw.default_voice5;
                            Uri fileUri = Uri.parse(path);
                            LogUtils.debug("WiFi4GAlarmVoiceSetActivity","onPlayVoice path = "+fileUri.getPath());
                            if (player != null){
                                player.playUri(WiFi4GAlarmVoiceSetActivity.this,fileUri);
                            }
                        }
                    }
                }
            });
        }
        recyclerViewSound.setItemAnimator(new DefaultItemAnimator());
        recyclerViewSound.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewSound.setAdapter(adapter);

        // 加载默认声音
        loadDefaultVoices();
    }

    /**
     * The back icon closes the screen without saving; the right icon is hidden and its click does
     * nothing.
     */
    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setRightIconVisible(View.GONE);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);

        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View leftIcon) {
                finish();
            }

            @Override
            public void onRightIconClick(View rightIcon) {
            }
        });

    }

    /**
     * Linear search by exact id; id must be non-null. A null or empty list gives false.
     */
    private boolean hasVoice(String id) {
        if (alarmVoices != null && alarmVoices.size() > 0) {
            for (AlarmVoice voice : alarmVoices) {
                if (id.equals(voice.getVoiceId())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Runs once. Every device answer comes back through this listener; connect at the end starts
     * the exchange that ends in onAuthorized.
     */
    private void initIoCtrl() {
        if (ioCtrl == null) {
            ioCtrl = new DeviceUpdateConnect3();
            ioCtrl.setListener(new DeviceUpdateConnect3.DeviceUpdateListener() {
                @Override
                public void onTransferEnd(int result) {
                    // 0 means the selected file reached the device, so the same selection is now
                    // applied by id. Any other value ends the save with a failure toast and
                    // cancels the 104 timeout.
                    if (result == 0) {
                        AlarmVoice voice = adapter.getSelectedVoice();
                        if (ioCtrl != null && voice != null) {

                            pendingVoiceId = voice.getVoiceId();
                            ioCtrl.setAlarmVoice(true, voice.getVoiceId());
                        } else {
                            finish();
                        }
                    } else {
                        showLongToast(getString(R.string.fail));
                        handler.sendEmptyMessage(101);
                        handler.removeMessages(104);
                    }
                }

                @Override
                public void onManuData(String result) {
                    // Replies are JSON. The regetalarmvoice key answers requestAlarmVoice, and
                    // resetalarmvoice answers setAlarmVoice.
                    LogUtils.debug("WiFi4GAlarmVoiceSetActivity", "onIoCtrlByManu result = " + result);
                    try {
                        JSONObject reply = new JSONObject(result);
                        if (reply.has("regetalarmvoice")) {
                            handler.sendEmptyMessage(101);
                            handler.removeMessages(103);

                            // A missing key throws JSONException, caught below. The dialog and the
                            // 103 timeout are already cleared by then, but the selection is not
                            // updated.
                            String enablevoice = reply.getString("enablevoice");
                            String voiceid = reply.getString("voiceid");
                            currentVoiceId = voiceid;
                            //设置当前选择的声音状态
                            if (alarmVoices != null) {
                                // Marks exactly the entries whose id equals the reported one and
                                // clears the rest, so the device's current sound shows as chosen.
                                for (AlarmVoice voice : alarmVoices) {
                                    if (voice.getVoiceId().equals(voiceid)) {
                                        voice.setIsSelect(true);
                                    } else {
                                        voice.setIsSelect(false);
                                    }
                                }
                            }

                            // A reported id that matches no entry becomes a new selected entry
                            // named by that id. Example: five built-ins plus reported "rec01"
                            // gives six rows with "rec01" selected.
                            if (!hasVoice(voiceid)) {
                                AlarmVoice deviceVoice = new AlarmVoice();
                                deviceVoice.setIsSelect(true);
                                deviceVoice.setVoiceId(voiceid);
                                deviceVoice.setName(voiceid);
                                alarmVoices.add(deviceVoice);
                            }

                            adapter.setVoices(alarmVoices);
                            if (enablevoice.equals("open")) {
                                voiceEnabled = true;
                            } else {
                                voiceEnabled = false;
                            }
                        }

                        if (reply.has("resetalarmvoice")) {
                            String ret = reply.getString("resetalarmvoice");
                            handler.sendEmptyMessage(101);
                            handler.removeMessages(103);
                            // Success stores the pending id and a switch value "1" under keys
                            // suffixed with the gid, cancels 104 and closes. Any other value
                            // closes the screen with a failure toast.
                            if (ret.equals("success")) {
                                SettingsUtils.putStringSetting("spAlarmVoiceId"+deviceInfo.getGid(),pendingVoiceId);
                                SettingsUtils.putStringSetting("spAlarmVoiceSwitch"+deviceInfo.getGid(),"1");
                                handler.removeMessages(104);
                                finish();
                            } else {
                                finish();
                                showLongToast(getString(R.string.fail));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAuthorized(int result) {
                    // 1 is the only result that leads to a request, and only once. Every other
                    // result, or a second 1, shows the password toast.
                    if (1 == result && canRetry) {
                        canRetry = false;
                        ioCtrl.requestAlarmVoice();
                    } else {
                        showLongToast("password error");
                    }
                }

                @Override
                public void onError(int what, String error) {
                }

            });

            // Connects with the device's gid and password; the outcome arrives in onAuthorized.
            ioCtrl.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
        }
    }


    @OnClick(R.id.tvSave)
    public void onClick() {

        // Loading and the 104 timeout start before any check, so every path below either finishes
        // the activity or waits for a device callback to clear them.
        handler.sendEmptyMessage(100);
        //添加设置超时
        handler.sendEmptyMessageDelayed(104, 15 * 1000);

        AlarmVoice selectedVoice = adapter.getSelectedVoice();
        if (ioCtrl != null && selectedVoice != null) {
            LogUtils.debug("WiFi4GAlarmVoiceSetActivity","onClick selectedVoice.getVoiceId() = "+selectedVoice.getVoiceId()+
                    "\nselectedVoice.getPath() = "+selectedVoice.getPath());

            // Saving the sound the device already reported just closes the screen, for example
            // when the device said "default3" and default3 is still selected.
            if (currentVoiceId.equals(selectedVoice.getVoiceId()))
            {
                finish();
                return;
            }

            // A voice with no path is assumed to exist on the device and is set by id. A
            // file-backed voice is transferred first, and onTransferEnd then sets its id.
            if (TextUtils.isEmpty(selectedVoice.getPath())) {
                pendingVoiceId = selectedVoice.getVoiceId();
                ioCtrl.setAlarmVoice(true, selectedVoice.getVoiceId());
            }
            else
            {
                ioCtrl.startFileTransfer(selectedVoice.getPath());
            }
        } else {
            // With no connection or nothing selected, the screen closes without sending anything.
            finish();
        }
    }
}
