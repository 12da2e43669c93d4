/*
 * Lets the user choose which alarm sound a device plays, turn that sound on or off, and record
 * short custom clips to add to the choice list. onCreate reads the device row from the local
 * database, builds the list from five built-in voices plus recorded files, and connects to the
 * device. After authorization it asks for the device's current voice, and the reply marks the
 * selection and the checkbox. Saving either sends the voice id directly (entries without a file
 * path) or transfers the file first and sends the id once the transfer ends. A Handler drives the
 * loading dialog, the recording countdown and a 15-second connection timeout.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import app.util.FileUtils2;
import app.util.LogUtils;

import app.dialog2.Dialogs;
import app.device.DeviceUpdateConnect3;
import app.config.DeviceAbilityManager;

import audio.AudioPlayer;
import audio.AudioRecorder;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmVoiceSetActivity extends BaseActivity {


    @BindView(R.id.ivAddAlarmSound)
    ImageView ivAddAlarmSound;

    @BindView(R.id.cbPlayAlarmSound)
    CheckBox cbPlayAlarmSound;

    @BindView(R.id.tvSave)
    TextView tvSave;

    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.lLayoutSound)
    LinearLayout lLayoutSound;

    @BindView(R.id.recyclerViewSound)
    RecyclerView recyclerViewSound;

    @BindView(R.id.lLayoutRecord)
    LinearLayout lLayoutRecord;

    @BindView(R.id.ivRecord)
    ImageView ivRecord;

    @BindView(R.id.tvTenRecording)
    TextView tvTenRecording;

    @BindView(R.id.tvStartRecord)
    TextView tvStartRecord;


    /**
     * Row found by loadDeviceInfo from the three intent extras; the rest of onCreate runs only
     * when it is set.
     */
    private GDBeanDeviceInfo deviceInfo;
    private AlarmVoiceSetAdapter adapter;
    /**
     * Sound-enabled state as reported by the device; Save compares it with the checkbox to decide
     * whether anything changed.
     */
    private boolean initialSoundEnabled;//设备当前是否开启声音
    /**
     * Voice id the device reported; stays empty until the device answers, so an early Save never
     * matches it and always sends.
     */
    private String initialVoiceId = "";
    private List<AlarmVoice> voiceList;//报警声音列表，包含所有可选择的声音列表（默认和自定义声音，本地）
    /**
     * All rows of the alarm-voice table, read once at load and used only to turn recorded file ids
     * back into the names the user typed.
     */
    private List<AlarmVoice> savedVoiceList;
    /**
     * Formats the recording start time as yyyyMMddHHmmss, a 14-character name used as both file
     * name and voice id.
     */
    SimpleDateFormat dateFormat;
    private String recordName;
    private AudioPlayer player;
    private DeviceUpdateConnect3 deviceControl;
    /**
     * Lets only the first successful authorization send the voice request, so it is sent at most
     * once per screen.
     */
    private boolean passwordPending = true;

    /**
     * Holds the voice directory first, then the full file path of the latest recording, which the
     * rename dialog stores.
     */
    private String recordFilePath = "";
    private int countdown;//录音剩余秒数

    /**
     * Weak reference to the activity so delayed messages do not keep a destroyed screen alive;
     * each case returns early once it is gone.
     */
    private AlarmHandler handler;

    private static class AlarmHandler extends Handler {
        WeakReference<AlarmVoiceSetActivity> activityRef;

        AlarmHandler(AlarmVoiceSetActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AlarmVoiceSetActivity activity = activityRef.get();
            if (activity == null) return;
            switch (msg.what) {
                // Show and hide are wrapped in try/catch because a message can arrive while the
                // window is no longer valid.
                case 100:// SHOW LOADING
                    try {
                        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 101:// HIDE LOADING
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
                case 103://语音录制界面跟新
                    // startRecording sets countdown to 9 and shows 00:10; each tick shows the
                    // value and decrements, so ticks show 00:09 down to 00:02 and the ninth tick
                    // (countdown 1) stops the recording. The "00:0" prefix is only right because
                    // countdown never exceeds 9.
                    if (activity.countdown <= 1) {
                        activity.stopRecording();
                    } else {
                        activity.tvStartRecord.setText("00:0" + activity.countdown);
                        activity.countdown = activity.countdown - 1;
                        sendEmptyMessageDelayed(103, 1000);
                    }
                    break;
                // Posted 15 seconds after onCreate; a device reply removes it first, so it only
                // fires when no reply arrived in time.
                case 104:// dismiss the loading dialog and report the connection timeout
                    sendEmptyMessage(101);
                    activity.showConnTimeout();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Rebuilds voiceList from scratch: "default" with no path, then default2–default5 backed by
     * files copied out of the app's raw resources, then every recorded file. It then hands the
     * list to the adapter.
     */
    private void loadVoiceList() {
        voiceList.clear();
        AlarmVoice defaultAlarmVoice = new AlarmVoice();
        defaultAlarmVoice.setName(getString(R.string.default_alarm_voice_1));
        defaultAlarmVoice.setVoiceId("default");

        String defaultPath = FileUtils2.getDefaultVoiceDir();
        String defaultPath2 = defaultPath + "head00default2.mp3";
        String defaultPath3 = defaultPath + "head00default3.mp3";
        String defaultPath4 = defaultPath + "head00default4.mp3";
        String defaultPath5 = defaultPath + "head00default5.mp3";

        // Each copy happens only when the target file is missing, so later loads reuse the
        // existing files.
        copyRawVoice(defaultPath2, R.raw.default_voice2);//复制app内置的声音文件到指定目录中
        copyRawVoice(defaultPath3, R.raw.default_voice3);//复制app内置的声音文件到指定目录中
        copyRawVoice(defaultPath4, R.raw.default_voice4);//复制app内置的声音文件到指定目录中
        copyRawVoice(defaultPath5, R.raw.default_voice5);//复制app内置的声音文件到指定目录中

        AlarmVoice defaultAlarmVoice2 = new AlarmVoice();
        defaultAlarmVoice2.setName(getString(R.string.default_alarm_voice_2));
        defaultAlarmVoice2.setVoiceId("default2");
        defaultAlarmVoice2.setPath(defaultPath2);

        AlarmVoice defaultAlarmVoice3 = new AlarmVoice();
        defaultAlarmVoice3.setName(getString(R.string.default_alarm_voice_3));
        defaultAlarmVoice3.setVoiceId("default3");
        defaultAlarmVoice3.setPath(defaultPath3);

        AlarmVoice defaultAlarmVoice4 = new AlarmVoice();
        defaultAlarmVoice4.setName(getString(R.string.default_alarm_voice_4));
        defaultAlarmVoice4.setVoiceId("default4");
        defaultAlarmVoice4.setPath(defaultPath4);

        AlarmVoice defaultAlarmVoice5 = new AlarmVoice();
        defaultAlarmVoice5.setName(getString(R.string.default_alarm_voice_5));
        defaultAlarmVoice5.setVoiceId("default5");
        defaultAlarmVoice5.setPath(defaultPath5);

        voiceList.add(defaultAlarmVoice);//首先将默认声音加入列表
        voiceList.add(defaultAlarmVoice2);//首先将默认声音2加入列表
        voiceList.add(defaultAlarmVoice3);//首先将默认声音3加入列表
        voiceList.add(defaultAlarmVoice4);//首先将默认声音4加入列表
        voiceList.add(defaultAlarmVoice5);//首先将默认声音5加入列表
        ArrayList<String> paths = FileUtils2.listVoiceFiles();//本地存储的自定义声音文件列表

        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);

            LogUtils.debug("AlarmVoiceSetActivity", "checkLocalVoiceList path = " + path);
            AlarmVoice alarmVoice = new AlarmVoice();
            // Recorded names are 14 characters plus ".mp3", so the id is the 14 characters before
            // the extension; e.g. a 40-character path yields substring(22, 36). Paths of 18
            // characters or fewer are skipped.
            if (path.length() > 18) {
                String voiceId = path.substring(path.length() - 18, path.length() - 4);

                LogUtils.debug("AlarmVoiceSetActivity", "checkLocalVoiceList voiceId = " + voiceId);
                // Falls back to the id itself when no saved row carries a name for it.
                String name = getVoiceNameById(voiceId);
                alarmVoice.setVoiceId(voiceId);
                alarmVoice.setName(name);
                alarmVoice.setPath(path);
                voiceList.add(alarmVoice);
            }
        }
        adapter.setVoices(voiceList);
    }


    /**
     * @description 通过声音Id获取声音名称,通过数据库查询获取,查不到时返回声音Id
     */
    private String getVoiceNameById(String voiceId) {
        String name = voiceId;
        // Linear search; the first row with the same id wins, and an empty or null table returns
        // the id unchanged.
        if (savedVoiceList == null || savedVoiceList.size() <= 0) return name;
        for (AlarmVoice savedVoiceInfo : savedVoiceList) {
            if (savedVoiceInfo.getVoiceId().equals(voiceId)) {
                name = savedVoiceInfo.getName();
                break;
            }
        }
        return name;
    }

    /**
     * @param msg 初始化这个界面需要传入的参数：用户信息中的ID、设备对应的GID、DEVICEINFO_VIR_NO
     */
    private void loadDeviceInfo(Intent msg) {
        // A null intent returns without finishing, leaving deviceInfo null so onCreate stops
        // early.
        if (msg == null) return;

        String userId = msg.getStringExtra("USERINFO_USERID");
        String deviceGid = msg.getStringExtra("DEVICE_GID");
        String virNo = msg.getStringExtra("DEVICEINFO_VIR_NO");
        if (TextUtils.isEmpty(deviceGid) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(virNo)) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        // Matches on user id, gid and virtual channel number together and keeps the first row if
        // several match.
        List<GDBeanDeviceInfo> deviceInfos = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId), GDBeanDeviceInfoDao.Properties.Gid.eq(deviceGid), GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virNo)).list();
        if (deviceInfos.size() != 0)
            deviceInfo = deviceInfos.get(0);

        if (deviceInfo == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        savedVoiceList = GreenDaoHelper.Instance().getAlarmVoiceDao().loadAll();
        // voiceList is created only here, so initAdapter and the device callbacks must run after
        // this method succeeds.
        voiceList = new ArrayList<>();
    }

    private void initAdapter() {
        // The adapter and its listeners are built once; the RecyclerView wiring and list load
        // below run on every call.
        if (adapter == null) {
            adapter = new AlarmVoiceSetAdapter(this);
            adapter.setDeleteListener(new AlarmVoiceSetAdapter.VoiceDeleteListener() {
                @Override
                public void onVoiceDelete(AlarmVoice voice) {

                    Dialog dialog = Dialogs.showOrdinaryDialog(AlarmVoiceSetActivity.this, getString(R.string.del_alarm_voice),
                            getString(R.string.yes), getString(R.string.no), new Dialogs.ConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    dialog.dismiss();
                                    // The entry always leaves the list, but the file and database
                                    // row are removed only for entries that have a path. This
                                    // includes default2–default5, whose copies are recreated on
                                    // the next load.
                                    voiceList.remove(voice);
                                    if (!TextUtils.isEmpty(voice.getPath())) {
                                        LogUtils.debug("AlarmVoiceSetActivity", "onClickedDeleteVoice voice.getPath() = " + voice.getPath());
                                        FileUtils2.deleteFile(voice.getPath());
                                        GreenDaoHelper.Instance().getAlarmVoiceDao().deleteByKey(voice.getVoiceId());
                                    }
                                    // With one voice left it becomes the selection so Save still
                                    // has something to send.
                                    if (voiceList.size() == 1)//如果只剩一个声音时，让它默认选中
                                        voiceList.get(0).setIsSelect(true);
                                    adapter.setVoices(voiceList);
                                }
                            }, new Dialogs.CancelListener() {
                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                }
            });
            adapter.setNameClickListener(new AlarmVoiceSetAdapter.VoiceNameClickListener() {
                @Override
                public void onVoiceNameClick(AlarmVoice voice) {
                    LogUtils.debug("AlarmVoiceSetActivity", "onPlayVoice voice.getVoiceId() = " + voice.getVoiceId());
                    // Entries with a file play that file; "default" plays its raw resource through
                    // an android.resource URI. A device-only entry with neither path nor a known
                    // default id plays nothing.
                    if (!TextUtils.isEmpty(voice.getPath())) {//开始播放
                        if (player != null)
                            player.playFile(voice.getPath());

                    } else if (voice.getVoiceId().equals("default")) {

                        LogUtils.debug("AlarmVoiceSetActivity", "onPlayVoice 默认声音 = ");
                        Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.default_voice);
                        LogUtils.debug("AlarmVoiceSetActivity", "onPlayVoice path = " + soundUri.getPath());
                        if (player != null)
                            player.playUri(AlarmVoiceSetActivity.this, soundUri);

                    } else if (voice.getVoiceId().equals("default2")) {

                        LogUtils.debug("AlarmVoiceSetActivity", "onPlayVoice 默认声音 = ");
                        Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.default_voice2);
                        LogUtils.debug("AlarmVoiceSetActivity", "onPlayVoice path = " + soundUri.getPath());
                        if (player != null)
                            player.playUri(AlarmVoiceSetActivity.this, soundUri);

                    } else if (voice.getVoiceId().equals("default3")) {

                        LogUtils.debug("AlarmVoiceSetActivity", "onPlayVoice 默认声音 = ");
                        Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.default_voice3);
                        LogUtils.debug("AlarmVoiceSetActivity", "onPlayVoice path = " + soundUri.getPath());
                        if (player != null)
                            player.playUri(AlarmVoiceSetActivity.this, soundUri);

                    } else if (voice.getVoiceId().equals("default4")) {

                        LogUtils.debug("AlarmVoiceSetActivity", "onPlayVoice 默认声音 = ");
                        Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.default_voice4);
                        LogUtils.debug("AlarmVoiceSetActivity", "onPlayVoice path = " + soundUri.getPath());
                        if (player != null)
                            player.playUri(AlarmVoiceSetActivity.this, soundUri);

                    } else if (voice.getVoiceId().equals("default5")) {

                        LogUtils.debug("AlarmVoiceSetActivity", "onPlayVoice 默认声音 = ");
                        Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.default_voice5);
                        LogUtils.debug("AlarmVoiceSetActivity", "onPlayVoice path = " + soundUri.getPath());
                        if (player != null)
                            player.playUri(AlarmVoiceSetActivity.this, soundUri);

                    }

                }
            });
        }
        recyclerViewSound.setItemAnimator(new DefaultItemAnimator());
        recyclerViewSound.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewSound.setAdapter(adapter);
        loadVoiceList();
    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
            }

            @Override
            public void onRightIconClick(View view) {

            }
        });
    }

    /**
     * Creates and connects the device channel once. The listener's calls run in this order:
     * authorization, voice request, the device's reply, and after Save either a file transfer or a
     * direct set command.
     */
    private void initDeviceControl() {
        if (deviceControl == null) {
            deviceControl = new DeviceUpdateConnect3();
            deviceControl.setListener(new DeviceUpdateConnect3.DeviceUpdateListener() {
                @Override
                public void onAuthorized(int result) {
                    // A second authorization callback, or a failed one, falls to the toast branch.
                    if (result == 1 && passwordPending) {
                        passwordPending = false;
                        deviceControl.requestAlarmVoice();
                    } else {
                        showLongToast("password error");
                    }
                }

                @Override
                public void onManuData(String msg) {
                    LogUtils.debug("AlarmVoiceSetActivity", "onIoCtrlByManu result = " + msg);

                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        // Reply to the voice request: hides the loading dialog, cancels the
                        // timeout, selects the matching entry and sets the checkbox and sound list
                        // visibility from "enablevoice". getString throws when a key is missing,
                        // which the catch below absorbs.
                        if (jsonObject.has("regetalarmvoice")) {
                            handler.sendEmptyMessage(101);
                            handler.removeMessages(104);
                            String enablevoice = jsonObject.getString("enablevoice");
                            String voiceid = jsonObject.getString("voiceid");
                            initialVoiceId = voiceid;
                            if (voiceList != null) {
                                for (AlarmVoice ele : voiceList) {
                                    if (ele.getVoiceId().equals(voiceid)) {
                                        ele.setIsSelect(true);
                                    } else {
                                        ele.setIsSelect(false);
                                    }
                                }
                            }
                            // A voice the app has no entry for is added under its id, with no
                            // path, so saving it sends the id without a transfer.
                            if (!hasVoiceId(voiceid)) {
                                AlarmVoice deviceVoice = new AlarmVoice();
                                deviceVoice.setIsSelect(true);
                                deviceVoice.setVoiceId(voiceid);
                                deviceVoice.setName(voiceid);
                                voiceList.add(deviceVoice);
                            }
                            adapter.setVoices(voiceList);
                            if (enablevoice.equals("open")) {
                                cbPlayAlarmSound.setChecked(true);
                                lLayoutSound.setVisibility(View.VISIBLE);
                                initialSoundEnabled = true;
                            } else {
                                initialSoundEnabled = false;
                                cbPlayAlarmSound.setChecked(false);
                                lLayoutSound.setVisibility(View.GONE);
                            }
                        }
                        // Reply to a set command: the screen closes whatever the result, with a
                        // "failed" toast when it is not "success".
                        if (jsonObject.has("resetalarmvoice")) {
                            String resetalarmvoice = jsonObject.getString("resetalarmvoice");
                            handler.sendEmptyMessage(101);
                            handler.removeMessages(104);
                            if (resetalarmvoice.equals("success")) {
                                finish();
                            } else {
                                finish();
                                showLongToast("failed");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                }

                @Override
                public void onTransferEnd(int result) {
                    // Result 0 is treated as a finished transfer; the id of the file just sent
                    // then goes to the device with the checkbox state. Any other result does
                    // nothing here.
                    if (result == 0) {
                        AlarmVoice selectedVoice = adapter.getSelectedVoice();
                        if (deviceControl != null && selectedVoice != null) {
                            deviceControl.setAlarmVoice(cbPlayAlarmSound.isChecked(), selectedVoice.getVoiceId());
                        } else {
                            finish();
                        }
                    }
                }
            });
            deviceControl.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());

        }
    }

    /**
     * Created in onCreate before any message posting, so the show/hide cases can find it.
     */
    Dialog loadingDialog;


    /**
     * @description 弹出命名对话框，将录制的声音保存到本地数据库并加入列表
     */
    private void showRenameDialog() {
        // The dialog is prefilled with the timestamp name. An empty name only shows a toast, and
        // neither that nor Cancel deletes the recorded file.
        Dialog dialog = Dialogs.showEditDialogWithText(this, getString(R.string.rename_alarm_voice),
                recordName, getString(R.string.yes), getString(R.string.no), new Dialogs.InputConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String text) {
                        dialog.dismiss();
                        if (TextUtils.isEmpty(text)) {
                            showLongToast(getString(R.string.alarm_name_no_null));
                        } else {
                            // The new recording becomes the only selected entry, and the database
                            // row keeps its display name for getVoiceNameById.
                            if (voiceList != null) {
                                for (AlarmVoice ele : voiceList) {
                                    ele.setIsSelect(false);
                                }
                            }
                            AlarmVoice voice = new AlarmVoice();
                            voice.setName(text);
                            voice.setVoiceId(recordName);
                            voice.setPath(recordFilePath);
                            voice.setIsSelect(true);
                            GreenDaoHelper.Instance().getAlarmVoiceDao().insertOrReplace(voice);
                            voiceList.add(voice);
                            adapter.setVoices(voiceList);
                        }
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
        dialog.show();

    }

    //**************************************开始录音*********************************
    private AudioRecorder recorder;

    /**
     * Starts a new clip in the voice directory and returns quietly if that directory cannot be
     * created. Two recordings started within the same second get the same name and file path.
     */
    private void startRecording() {//开始录音

        recordFilePath = FileUtils2.getVoiceDir();
        File dir = new File(recordFilePath);
        if (!dir.exists()) {
            if (!dir.mkdirs())
                return;
        }
        recordName = dateFormat.format(new Date());
        recordFilePath = FileUtils2.getVoiceDir() + recordName + ".mp3";

        LogUtils.debug("AlarmVoiceSetActivity", "startRecording mFilePath = " + recordFilePath);
        // One recorder is reused across clips; only its output file changes.
        if (recorder == null) {
            recorder = new AudioRecorder(new File(recordFilePath));
        }
        recorder.setOutputFile(new File(recordFilePath));
        try {
            ivRecord.setImageResource(R.mipmap.recording);
            tvTenRecording.setVisibility(View.GONE);
            countdown = 9;
            tvStartRecord.setText("00:10");
            // The countdown starts only after start() succeeds; an IOException skips it. A partly
            // started recording is then stopped and its file deleted.
            recorder.start();
            handler.removeMessages(103);
            handler.sendEmptyMessageDelayed(103, 1000);//启动录音倒计时更新
            return;
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.info("AlarmVoiceSetActivity", "录音出现异常：" + e.toString());
            if (recorder != null && recorder.isRecording()) {
                recorder.stop();
                FileUtils2.deleteFile(recordFilePath);
                return;
            }
        }
        return;
    }

    /**
     * Reached from a second tap on the record button or from the last countdown tick; both cancel
     * any pending tick before asking for a name.
     */
    private void stopRecording() {//结束录音
        ivRecord.setImageResource(R.mipmap.record_to);
        lLayoutRecord.setVisibility(View.GONE);
        handler.removeMessages(103);
        if (recorder != null) {
            recorder.stop();
        }
        showRenameDialog();
    }


    @OnClick({R.id.ivAddAlarmSound, R.id.ivRecord, R.id.tvSave})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAddAlarmSound:
                lLayoutRecord.setVisibility(View.VISIBLE);
                tvTenRecording.setVisibility(View.VISIBLE);
                tvStartRecord.setText(getString(R.string.click_start_record));
                break;
            case R.id.ivRecord:
                // Without the microphone permission the tap only requests it, with request code 1,
                // so the user taps again to record.
                if (ContextCompat.checkSelfPermission(AlarmVoiceSetActivity.this, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AlarmVoiceSetActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    return;
                }
                if (recorder != null && recorder.isRecording()) {
                    stopRecording();
                } else {
                    startRecording();
                }
                break;
            case R.id.tvSave:
                AlarmVoice selectedVoice = adapter.getSelectedVoice();
                if (deviceControl != null && selectedVoice != null) {
                    LogUtils.debug("AlarmVoiceSetActivity", "onClickLeftIcon selectedVoice.getVoiceId() = " + selectedVoice.getVoiceId() + "\nselectedVoice.getPath() = " + selectedVoice.getPath());
                    // Nothing changed since the device's report, so the screen closes without
                    // sending anything.
                    if (initialSoundEnabled == cbPlayAlarmSound.isChecked() && initialVoiceId.equals(selectedVoice.getVoiceId())) {
                        finish();
                        return;
                    }
                    // Pathless entries ("default" and device-only ids) are set directly;
                    // file-backed ones are transferred first and set in onTransferEnd.
                    if (TextUtils.isEmpty(selectedVoice.getPath())) {
                        deviceControl.setAlarmVoice(cbPlayAlarmSound.isChecked(), selectedVoice.getVoiceId());
                    } else {
                        deviceControl.startFileTransfer(selectedVoice.getPath());
                    }
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected boolean shouldFinishOnBack() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_voice_set);
        ButterKnife.bind(this);
        // The handler and loading dialog exist before loadDeviceInfo, and the date format is ready
        // before any recording can start.
        handler = new AlarmHandler(this);
        loadingDialog = Dialogs.showLoadingDialog(this, "");

        dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        loadDeviceInfo(getIntent());
        // loadDeviceInfo has already called finish() when the extras are missing or no device
        // matches; the rest needs deviceInfo and voiceList, so it is skipped.
        if (deviceInfo == null) {
            return;
        }
        initTitleBar();
        initView();
        // Must follow loadDeviceInfo (which creates voiceList) and precede initDeviceControl,
        // whose replies update the adapter.
        initAdapter();
        initDeviceControl();
        handler.sendEmptyMessage(100);
        // Starts the 15-second reply timeout that message 104 handles.
        handler.sendEmptyMessageDelayed(104, 15000);
        // Created last; the name-click handler checks for null because taps can arrive before this
        // line runs.
        player = new AudioPlayer(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping all messages keeps a pending countdown tick or timeout from running against
            // a destroyed screen.
            handler.removeCallbacksAndMessages(null);
        }
        if (deviceControl != null) {
            deviceControl.disconnect();
        }
        // A sound still playing and a recording still running end with the screen.
        if (player != null) {
            player.stop();
        }
        if (recorder != null) {
            recorder.stop();
        }
    }

    private void initView() {


        // Only shows or hides the sound list; the checked state is read again when saving.
        cbPlayAlarmSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.debug("AlarmVoiceSetActivity", "onCheckedChanged isChecked = " + isChecked);
                if (isChecked) {
                    lLayoutSound.setVisibility(View.VISIBLE);
                } else {
                    lLayoutSound.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Exact-match search; an empty or null list means no match.
     */
    private boolean hasVoiceId(String voiceid) {
        if (voiceList != null && voiceList.size() > 0) {
            for (AlarmVoice ele : voiceList) {
                if (voiceid.equals(ele.getVoiceId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void showConnTimeout() {
        // The cached device state from DeviceAbilityManager is formatted into the timeout message,
        // and the dialog is shown with true.
        int cachedState = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
        showMessageDialogAndMaybeFinish(String.format(getString(R.string.sound_conn_device_timeout), String.valueOf(cachedState)), true);
    }


    /**
     * Copies one raw resource to desPath only if that file is missing, creating the default
     * directory first. Any failure is printed and swallowed, so the list entry still points at its
     * path.
     */
    private void copyRawVoice(String desPath, int rawVoiceId) {
        //**************************************复制app内置声音文件***************************************
        String defaultPath = FileUtils2.getDefaultVoiceDir();
        File dirDefault = new File(defaultPath);
        if (!dirDefault.exists()) {
            if (!dirDefault.mkdirs())
                return;
        }
        File defaultFile = new File(desPath);
        try {
            if (!defaultFile.exists()) {
                InputStream inputStream = AlarmVoiceSetActivity.this.getResources().openRawResource(rawVoiceId);
                FileOutputStream fileOutputStream = new FileOutputStream(defaultFile);
                byte[] buffer = new byte[8192];
                int count = 0;
                // Copies in 8 KB chunks until read returns no more bytes.
                while ((count = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, count);
                }
                fileOutputStream.close();
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
