/*
 * Walks the user through sending the phone's current Wi-Fi name and typed password to a device as
 * an audio signal, then watches the local network for that device's gid and opens the matching
 * setup screen. The continue button drives a step counter (1 tips, 2 Wi-Fi form, 3 sending), and
 * step 2 starts timed messages on SearchHandler: repeated encoded playbacks, a LAN search that
 * restarts itself after each pass, a one-minute tip and a two-minute give-up. When the searcher
 * reports the wanted gid, the handler polls DeviceAbilityManager's cached state, and
 * navigateToDeviceSetup then chooses the next activity from the gid's fourth character. Location
 * permission and GPS are checked on create and again on continue clicks. onDestroy cancels every
 * pending message and releases the player and the searcher.
 */
package com.jaldezo.elneno.activity.configdevice4;

import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.config.SessionManager;
import app.dialog2.Dialogs;
import app.util.LogUtils;
import app.util.WifiAdmin;
import app.util.WifiUtils;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.configdevice3.AddMonitorActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.single.GlnkApplication;
import com.jaldezo.elneno.views.TitleBar;

import app.search.SearchDeviceInfo;

import glnk.client.LanSearcher;
import glnk.client.LanSearcherListener;
import glnk.service.GlnkService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import udpconfig.UdpConfigClient;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

public class GidWiFiSoundActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar title_bar;
    @BindView(R.id.not_configure_layout)
    LinearLayout mNotConfigureLayout;
    @BindView(R.id.searching_wait_textview)
    TextView mSearchingWaitTextview;
    @BindView(R.id.sound_searching_imageview)
    ImageView mSoundSearchingImageview;
    @BindView(R.id.sound_searching_layout)
    LinearLayout mSoundSearchingLayout;
    @BindView(R.id.device_on_connect_tv)
    TextView deviceOnConnectTv;
    @BindView(R.id.sound_searched_imageview)
    ImageView mSoundSearchedImageview;
    @BindView(R.id.searched_device_tips_textview)
    TextView mSearchedDeviceTipsTextview;
    @BindView(R.id.wifi_layout)
    LinearLayout mWifiLayout;
    @BindView(R.id.first_input_wifi_et)
    EditText mFirstInputWifiEt;
    @BindView(R.id.continue_btn)
    Button mContinueBtn;
    @BindView(R.id.pre_search_tips_layout)
    LinearLayout mPreSearchTipsLayout;
    @BindView(R.id.not_configure_btn_layout)
    LinearLayout mNotConfigureBtnLayout;
    @BindView(R.id.tvPermissionTips)
    TextView tvPermissionTips;
    @BindView(R.id.first_input_wifi_cbox)
    CheckBox mFirstInputWifiCbox;
    @BindView(R.id.single_device_layout)
    LinearLayout singleDeviceLayout;
    @BindView(R.id.single_device_name_tv)
    TextView singleDeviceNameTv;
    @BindView(R.id.single_device_type_iv)
    ImageView singleDeviceTypeIv;
    @BindView(R.id.single_tip_tv)
    TextView singleTipTv;

    @BindView(R.id.ssid_name_tv)
    TextView mSSIDNameTv;

    /**
     * Created lazily by playSoundWave and set back to null by stopSoundWave, so the next playback
     * after a stop builds a fresh player with the same frequency table.
     */
    private VoicePlayer voicePlayer;
    /**
     * Target device gid from the DEVICE_GID extra. LAN search results are compared against it, and
     * it is the key for status lookups and navigation.
     */
    private String gid;
    private final Object lock = new Object();
    /**
     * Continue-button state: 1 shows the pre-search tips, 2 the Wi-Fi password form and 3 the
     * sending and searching view. Stopping from 3 goes back to 2.
     */
    private int step = 1;
    /**
     * Number of START_SOUND_WAVE ticks already played since the last start. It is reset to 0 at
     * each step-2 start and in onClickTryAgain.
     */
    private int soundWaveCount = 0;
    /**
     * Only fine location is requested. checkLocationPermission checks index 0 alone, so an added
     * entry would be requested but not checked.
     */
    private static final String locationPermissions[] = {
        Manifest.permission.ACCESS_FINE_LOCATION
    };


    /**
     * Returns false when the location service is unavailable, so a missing service is treated the
     * same as GPS being off.
     */
    private boolean isGpsEnabled() {

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (null == locationManager) {
            return false;
        }

        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * On API 23 and later, returns true only when fine location is granted and the GPS provider is
     * on. Older versions always return true. A missing permission shows the explanation text and
     * starts the system request, whose answer arrives in onRequestPermissionsResult. GPS off hides
     * that text and offers the settings dialog instead. A false return means the caller must stop
     * and wait for the user.
     */
    public boolean checkLocationPermission() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int permissionState = checkSelfPermission(locationPermissions[0]);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                //没有定位权限
                //提示用户授权
                StringBuffer tips = new StringBuffer();
                // The app name comes from another package's resource class and is inserted into
                // the permission_location format string.
                String appName = getString(com.mobile.auth.R.string.app_name);
                String message = String.format(getString(R.string.permission_location), appName);
                String desc = getString(R.string.permission_description);
                tips.append(desc)
                        .append("\n\n")
                        .append(message);
                tvPermissionTips.setText(tips.toString());
                tvPermissionTips.setVisibility(View.VISIBLE);
                // The request is asynchronous and this call returns at once, so the method reports
                // false and the continue button must be pressed again after granting.
                ActivityCompat.requestPermissions(this, locationPermissions, REQUEST_LOCATION_PERMISSION);
                return false;
            }

            if (!isGpsEnabled()) {
                tvPermissionTips.setVisibility(View.GONE);
                showGpsDisabledDialog();
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            boolean result = true;
            for (int grantResult : grantResults) {
                result &= (grantResult == PackageManager.PERMISSION_GRANTED);
            }
            if (!result) {
                showLocationPermissionDialog();
            } else {
                tvPermissionTips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Milliseconds between starting the prompt ringtone in step 2 and the first encoded Wi-Fi
     * playback.
     */
    private final int START_DELAY = 4000;
    /**
     * Message codes for SearchHandler. They share one switch with DEVICE_GET_STATUS and
     * DEVICE_CHECK_STATUS, so all of these codes must stay distinct.
     */
    private final static int START_LAN_SEARCH = 5431;
    private final static int SOUND_WAVE_COMPLETELY = 5432;
    private final static int START_SOUND_WAVE = 5433;
    private final static int DEVICE_FOUND = 5444;
    private final static int SEARCH_FINISH = 5445;
    private final static int START_TIP = 5446;
    private final static int START_LOADING = 5376;
    private final static int END_LOADING = 5377;
    private final static String TAG = "GidWiFiSoundActivity";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private final static int REQUEST_LOCATION_PERMISSION = 5940;

    /**
     * Static and holding only a weak reference, so messages delayed by up to two minutes do not
     * keep a finished activity in memory. It is built without a looper argument in onCreate, so it
     * runs on the main thread, and handleMessage can change views directly.
     */
    private static class SearchHandler extends Handler {

        WeakReference<GidWiFiSoundActivity> activityRef;

        SearchHandler(GidWiFiSoundActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            GidWiFiSoundActivity activity = activityRef.get();
            // The activity was already collected; the message is dropped.
            if (null == activity) {
                return;
            }
            switch (msg.what) {
                case START_LAN_SEARCH:
                    activity.startLanSearch();
                    break;
                // Two-minute deadline posted in step 2. It stops the search loop and the playback
                // ticks, then shows the not-configured view with the retry and Wi-Fi buttons.
                case SOUND_WAVE_COMPLETELY:
                    activity.stopRequested = true;
                    removeMessages(START_LAN_SEARCH);
                    removeMessages(START_SOUND_WAVE);
                    activity.showNotConfigureView();
                    break;
                // Self-rescheduling playback every 12 seconds. The first tick comes 4 s after
                // start with count 0, so playbacks run at about 4, 16, 28, 40 and 52 s for counts
                // 0 to 4. The count-4 tick also shows the connecting text. The tick at about 64 s
                // sees count 5, shows the text and stops rescheduling.
                case START_SOUND_WAVE:
                    LogUtils.debug(TAG, "START_SOUND_WAVE : " + activity.soundWaveCount);
                    if (activity.soundWaveCount > 4) {
                        removeMessages(START_SOUND_WAVE);
                        activity.deviceOnConnectTv.setVisibility(View.VISIBLE);
                        return;
                    } else if (activity.soundWaveCount == 4) {
                        activity.deviceOnConnectTv.setVisibility(View.VISIBLE);
                    }
                    activity.playSoundWave();
                    sendEmptyMessageDelayed(START_SOUND_WAVE, 12_000);
                    activity.soundWaveCount++;
                    break;
                // Posted by the searcher's onSearchFinish when the device was not found. It
                // restarts the search after 100 ms unless stopRequested is set, which is how the
                // step-3 stop and the two-minute deadline end the loop.
                case SEARCH_FINISH:
                    if (!activity.stopRequested) {
                        sendEmptyMessageDelayed(START_LAN_SEARCH, 100);
                    }
                    break;
                // Polls the cached device state once a second while it is -100. Removing first
                // keeps only one poll queued even when the message was posted from several places.
                // Any other value goes to handleDeviceStatus, which also cancels the pending
                // DEVICE_CHECK_STATUS.
                case DEVICE_GET_STATUS:
                    int status = DeviceAbilityManager.getInstance().getCachedState(activity.gid);
                    LogUtils.debug(TAG, "handleMessage status = " + status);
                    if (-100 == status) {
                        removeMessages(DEVICE_GET_STATUS);
                        sendEmptyMessageDelayed(DEVICE_GET_STATUS, 1000);
                    } else {
                        activity.handleDeviceStatus(status);
                    }
                    break;
                // Fallback once the poll window has passed: it stops polling and calls
                // queryDeviceStatus, which can also ask the service directly.
                case DEVICE_CHECK_STATUS:
                    removeMessages(DEVICE_GET_STATUS);
                    activity.queryDeviceStatus();
                    break;
                case START_LOADING:
                    // Showing or dismissing a dialog can throw once its window is gone, so the
                    // error is printed rather than propagated.
                    try {
                        if (activity.waitDialog != null && !activity.waitDialog.isShowing()) {
                            activity.waitDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case END_LOADING:
                    try {
                        if (activity.waitDialog != null && activity.waitDialog.isShowing()) {
                            activity.waitDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Posted 60 s after a start to change the connecting text.
                case START_TIP:
                    activity.deviceOnConnectTv.setText(R.string.the_device_is_connecting_please_wait_patiently);
                    break;
                // This code is recognised but has no action.
                case DEVICE_FOUND:
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Created in onCreate before any message is posted; every timed step on this screen runs
     * through it.
     */
    private SearchHandler handler;
    UdpConfigClient soundSender;
    LanSearcher lanSearcher;

    /**
     * Replaces any previous searcher with a fresh one and starts it. The listener keeps the search
     * looping: each finished pass posts SEARCH_FINISH unless the device was already found. A
     * result whose gid equals this.gid cancels further search and playback ticks, starts status
     * polling and marks deviceFound. Exceptions and a missing native library are printed and not
     * rethrown.
     */
    private void startLanSearch() {
        LogUtils.debug(TAG, "innerSearch ... ");
        try {
            releaseLanSearcher();
            lanSearcher = new LanSearcher(this, new LanSearcherListener() {

                @Override
                public void onSearchFinish() {
                    // Clears any queued SEARCH_FINISH so at most one restart is pending.
                    handler.removeMessages(SEARCH_FINISH);
                    if (!deviceFound) {
                        handler.sendEmptyMessage(SEARCH_FINISH);
                    }
                }

                @Override
                public void onSearched(String gid, String address) {
                    LogUtils.debug(TAG, "onSearched gid = " + gid + "\nmGid = " + GidWiFiSoundActivity.this.gid);
                    // Results for other devices on the network are ignored.
                    if (gid.equals(GidWiFiSoundActivity.this.gid)) {
                        handler.removeMessages(START_LAN_SEARCH);
                        handler.removeMessages(START_SOUND_WAVE);
                        handler.sendEmptyMessage(DEVICE_GET_STATUS);
                        // onSearchFinish reads this flag to decide whether to post another
                        // restart.
                        deviceFound = true;
                    }
                }

            });
            lanSearcher.start();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases and forgets the current searcher. It does nothing when no searcher exists, so it
     * can run before every new search.
     */
    private void releaseLanSearcher() {
        if (lanSearcher != null) {
            lanSearcher.release();
            lanSearcher = null;
        }
    }

    /**
     * Status message codes. These low values do not clash with the 5xxx codes above.
     */
    private final static int DEVICE_GET_STATUS = 100;
    private final static int DEVICE_CHECK_STATUS = 101;
    /**
     * Set by onSearched when the target gid appears and reset at each step-2 start. While it is
     * true, finished passes do not post SEARCH_FINISH.
     */
    private boolean deviceFound = false;

    /**
     * 广播探测停止标志
     */
    private boolean stopRequested = false;

    /**
     * Loaded from the user table by the USERINFO_USERID extra. A null result or a missing gid ends
     * the screen through the parameter-error dialog.
     */
    private GDBeanUserInfo userInfo;
    /**
     * Every device of the user, each given its lock list by initFromIntent.
     */
    private ArrayList<GDBeanDeviceInfo> deviceInfos;
    private String servicePassword = "";

    /**
     * Reads the gid and user id extras, loads the user and that user's devices, and attaches to
     * each device the locks whose foreign key equals its primary key. A device with no locks gets
     * an empty list. A null intent or an empty user id returns early, before the checkbox listener
     * is set. An unknown user or an empty gid shows an error dialog that finishes the activity.
     * This method must run after ButterKnife.bind because it touches the checkbox and the password
     * field.
     */
    private void initFromIntent(Intent intent) {
        if (null == intent) {
            return;
        }

        String userId = intent.getStringExtra("USERINFO_USERID");
        gid = intent.getStringExtra("DEVICE_GID");
        LogUtils.debug("GidWiFiSoundActivity", "initFromIntent mGid = " + gid);
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        userInfo = GreenDaoHelper.Instance()
                .getUserInfoDao().load(userId);
        if (userInfo == null || TextUtils.isEmpty(gid)) {
            showMessageDialog(getString(R.string.parameter_error), new DialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    finish();
                }
            });
            return;
        }

        //查询设备信息
        if (deviceInfos == null) {
            // If initFromIntent runs again, the list is cleared and reused so devices are not
            // listed twice.
            deviceInfos = new ArrayList<>();
        } else {
            deviceInfos.clear();
        }
        List<GDBeanDeviceInfo> list = GreenDaoHelper.Instance()
                .getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userInfo.getUserid())).list();

        //查询门锁信息
        AbstractDao lockDao = GreenDaoHelper.Instance().getLockInfoDao();
        for (int i = 0; i < list.size(); i++) {
            GDBeanDeviceInfo item = list.get(i);

            QueryBuilder qb = lockDao.queryBuilder();
            List apl_list = qb.where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(item.getSelf_primary_key()))
                    .list();
            if (apl_list != null && apl_list.size() != 0) {
                item.setOriLockId(apl_list);
            } else {
                item.setOriLockId(new ArrayList());
            }

            deviceInfos.add(item);
        }

        // Toggling the checkbox switches the field between visible and masked password input; both
        // keep TYPE_CLASS_TEXT.
        mFirstInputWifiCbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mFirstInputWifiEt.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mFirstInputWifiEt.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
    }

    /**
     * The back icon finishes with a fade; the right icon does nothing.
     */
    private void setupTitleBar() {
        title_bar.setLeftIcon(R.mipmap.back);
        title_bar.setLineVisible(View.GONE);
        title_bar.setTitle(R.string.wifi_configuration);
        title_bar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        title_bar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View view) {

            }
        });
    }

    /**
     * Supplies the current SSID, the open-network check and the Wi-Fi state; created in onCreate.
     */
    WifiAdmin wifiHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_gid_wifi_sound);
        ButterKnife.bind(this);
        initFromIntent(getIntent());
        setupTitleBar();
        wifiHelper = new WifiAdmin(this);
        handler = new SearchHandler(this);
        // Kept in waitDialog, which the START_LOADING and END_LOADING messages show and hide.
        waitDialog = Dialogs.showLoadingDialog(this, "");

        // The result is ignored here; the check is repeated on continue clicks.
        checkLocationPermission();
    }

    private Dialog waitDialog;

    /**
     * Refreshes the SSID each time the screen returns, for example from the Wi-Fi settings opened
     * by onClickSwitchWiFi. playSoundWave encodes the text shown here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String ssid = wifiHelper.getCurrentSsid(this);
        mSSIDNameTv.setText(ssid);
    }

    /**
     * Encodes the displayed SSID and the typed password with DataEncoder and plays them. The first
     * call builds a player with 19 frequencies from 4000 to 6700 in steps of 150: i = 0 gives 4000
     * and i = 18 gives 4000 + 18 × 150 = 6700. Errors are printed, and the handler reschedules the
     * next tick regardless.
     */
    private void playSoundWave() {
        String ssid = mSSIDNameTv.getText().toString().trim();
        String pwd = mFirstInputWifiEt.getText().toString().trim();
        try {
            if (null == voicePlayer) {
                int[] freqs = new int[19];
                for (int i = 0; i < 19; i++) {
                    freqs[i] = 4000 + i * 150;
                }
                voicePlayer = new VoicePlayer();
                voicePlayer.setFreqs(freqs);
            }
            DataEncoder bs = DataEncoder.encodeSSIDWiFi(ssid, pwd);
            voicePlayer.play(bs, 1, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and discards the player; does nothing when no player exists.
     */
    private void stopSoundWave() {
        if (null != voicePlayer) {
            voicePlayer.stop();
            voicePlayer = null;
        }
    }

    /**
     * Loads the animated loader into the searching image, with the decoded resource disk-cached.
     */
    void startSearchingAnimation() {
        LogUtils.debug("GidWiFiSoundActivity", "startSearchingAnimation 启动GIF = ");
        Glide.with(this).asGif().load(R.drawable.loader2)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(mSoundSearchingImageview);
    }

    /**
     * Both the back image and the quit text close the screen; onDestroy then stops all work.
     */
    @OnClick({R.id.back_iv, R.id.quit_tv})
    public void onClickQuit() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped before the player is stopped, so no tick can recreate it
        // after destroy.
        stopRequested = true;
        handler.removeCallbacksAndMessages(null);
        stopSoundWave();
        if (null != lanSearcher) {
            lanSearcher.release();
            lanSearcher = null;
        }
        // The listener keyed by this activity's toString() is removed before the client is
        // stopped.
        if (soundSender != null) {
            soundSender.removeListener(this.toString());
            soundSender.stop();
            soundSender = null;
        }
    }

    /**
     * Opens the system Wi-Fi settings; onResume shows the new SSID on return.
     */
    @OnClick({R.id.switch_wifi_tv, R.id.not_configure_wifi_tv})
    public void onClickSwitchWiFi() {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * Runs the step machine. Wi-Fi must be enabled and connected, or a dialog closes the screen.
     * The location check must pass, or the click is dropped until the user acts. Step 1 reveals
     * the password form, step 2 validates the password against the network type and starts
     * sending, and step 3 stops sending and returns to the form.
     */
    @OnClick(R.id.continue_btn)
    public void onClickNextContinueBtn() {
        if (step == 4) {//如果已经配置完成，退出界面
            SessionManager.getInstance().clearSession();
            finish();
        }
        if (!wifiHelper.isWifiEnabled() || !WifiUtils.isWifiConnected(this)) {
            Dialogs.showConfirmDialog(this, getString(R.string.need_to_open_wifi),
                    getString(R.string.yes), new Dialogs.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                    finish();
                }
            }).show();
            return;
        }
        if (!checkLocationPermission()) {
            return;
        }
        if (step == 1) {
            mPreSearchTipsLayout.setVisibility(View.GONE);
            mWifiLayout.setVisibility(View.VISIBLE);
            mSoundSearchingLayout.setVisibility(View.GONE);
            step = 2;
            mContinueBtn.setText(R.string.start_configuration);
        } else if (step == 2) {
            String pwd = mFirstInputWifiEt.getText().toString().trim();
            // The password rule depends on wifiHelper.isOpenNetwork for the current SSID. A
            // failing case shows a message and leaves step at 2, so nothing is started.
            if (!wifiHelper.isOpenNetwork(wifiHelper.getCurrentSsid(this))) {
                if (!TextUtils.isEmpty(pwd)) {
                    showMessageDialog(getString(R.string.check_not_encrypt_wifi));
                    return;
                }
            } else {
                if (TextUtils.isEmpty(pwd)) {
                    showMessageDialog(getString(R.string.check_empty_wifi_pwd));
                    return;
                }
            }
            mSearchedDeviceTipsTextview.setVisibility(View.INVISIBLE);

            // Start sequence: the LAN search loop starts at once, then the two-minute give-up, the
            // one-minute tip (any earlier one removed first), the prompt sound, and the first
            // playback after START_DELAY. deviceFound, stopRequested and soundWaveCount are reset
            // so a previous run's state cannot stop or shorten this one.
            if (wifiHelper.isWifiConnected(this)) {
                // Volume keys on this screen now adjust the music stream.
                setVolumeControlStream(AudioManager.STREAM_MUSIC);
                startSearchingAnimation();
                deviceFound = false;
                handler.sendEmptyMessage(START_LAN_SEARCH);
                handler.sendEmptyMessageDelayed(SOUND_WAVE_COMPLETELY, 2 * 60_000);
                handler.removeMessages(START_TIP);
                handler.sendEmptyMessageDelayed(START_TIP, 60_000);

                deviceOnConnectTv.setText(getString(R.string.sending_wifi_connection_informationto_the_device));
                deviceOnConnectTv.setVisibility(View.VISIBLE);
                stopRequested = false;
                soundWaveCount = 0;
                // The prompt is a raw resource, addressed by an android.resource URI and played as
                // a ringtone.
                Uri notification = Uri
                        .parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.wifi_info_sending);
                Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
                ringtone.play();
                handler.sendEmptyMessageDelayed(START_SOUND_WAVE, START_DELAY);
            }
            // The layout switch and the move to step 3 happen even when the connected check above
            // is false.
            mPreSearchTipsLayout.setVisibility(View.GONE);
            mWifiLayout.setVisibility(View.GONE);
            mSoundSearchingLayout.setVisibility(View.VISIBLE);
            step = 3;
            mContinueBtn.setText(R.string.stop_configuration);
        } else if (step == 3) {
            // Setting stopRequested ends the search loop at its next SEARCH_FINISH. The removed
            // messages cancel the deadline, further playbacks and a queued search restart.
            stopRequested = true;
            handler.removeMessages(SOUND_WAVE_COMPLETELY);
            handler.removeMessages(START_SOUND_WAVE);
            handler.removeMessages(START_LAN_SEARCH);
            stopSoundWave();
            step = 2;
            mPreSearchTipsLayout.setVisibility(View.GONE);
            mWifiLayout.setVisibility(View.VISIBLE);
            mSoundSearchingLayout.setVisibility(View.GONE);
            mContinueBtn.setText(R.string.start_configuration);
        }
    }

    /**
     * Called from the status poll. It removes the pending fallback check so the fallback does not
     * run as well. A status above 0 proceeds to setup; anything else, including 0, shows the retry
     * dialog.
     */
    private void handleDeviceStatus(int status) {
        handler.removeMessages(DEVICE_CHECK_STATUS);
        if (status > 0) {
            navigateToDeviceSetup(gid);
        } else {
            showDeviceNotConnectedDialog();
        }
    }

    /**
     * Fallback path: uses the cached state, and when that is still -100 asks GlnkService for the
     * state of this gid. It follows the same rule as handleDeviceStatus: above 0 navigates,
     * otherwise the retry dialog is shown.
     */
    private void queryDeviceStatus() {
        DeviceAbilityManager.getInstance().getCachedState(gid);
        int status = DeviceAbilityManager.getInstance().getCachedState(gid);
        if (-100 == status) {
            status = GlnkService.getInstance().getStateByDevId(gid);
            LogUtils.debug("GidWiFiSoundActivity", "getDeviceStatusTimeOut devStatus = " + status);
        }
        if (status > 0) {
            navigateToDeviceSetup(gid);
        } else {
            showDeviceNotConnectedDialog();
        }
    }

    /**
     * Try again clears both status messages and restarts them: a poll after 500 ms that repeats
     * every second while the cache gives -100, and the fallback check after 5 s. Polls therefore
     * run at about 0.5, 1.5, 2.5, 3.5 and 4.5 s before the fallback removes them. Cancel finishes
     * the activity.
     */
    private void showDeviceNotConnectedDialog() {
        Dialogs.showOrdinaryDialog(this, getString(R.string.the_device_is_not_connected_to_the_network_yet)
                , getString(R.string.try_again), getString(R.string.cancel),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.cancel();
                        handler.removeMessages(DEVICE_CHECK_STATUS);
                        handler.removeMessages(DEVICE_GET_STATUS);
                        handler.sendEmptyMessageDelayed(DEVICE_CHECK_STATUS, 5_000);
                        handler.sendEmptyMessageDelayed(DEVICE_GET_STATUS, 500);
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.cancel();
                        finish();
                    }
                }
        ).show();
    }

    /**
     * Requires a gid of at least 4 characters and switches on its fourth character. c, d, g, m and
     * s open SetNameActivity with the gid. e opens AddEMonitorActivity and p opens
     * AddMonitorActivity, each with a SearchDeviceInfo carrying the gid. b opens
     * SetDoorClockNameActivity. Each target gets the first stored credential as user id, the
     * service password and FROM = MAIN; the session is then cleared and this activity finishes.
     * Any other character does nothing and leaves this screen open.
     */
    private void navigateToDeviceSetup(final String deviceGid) {
        if (TextUtils.isEmpty(deviceGid) || deviceGid.length() < 4) {
            return;
        }
        // Run on the UI thread because it starts activities and finishes this one.
        GidWiFiSoundActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // the fourth character of the gid selects the device type
                String type = deviceGid.substring(3, 4);
                switch (type) {
                    case "c":
                    case "d":
                    case "g":
                    case "m":
                    case "s":
                        String userId = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);
                        Intent intent = new Intent();
                        intent.putExtra("DEVICE_GID", deviceGid);
                        intent.putExtra("deviceServicePassword", servicePassword);
                        intent.putExtra("USERINFO_USERID", userId);
                        intent.putExtra("FROM", "MAIN");
                        intent.setClass(GidWiFiSoundActivity.this, SetNameActivity.class);
                        startActivity(intent);
                        SessionManager.getInstance().clearSession();
                        finish();
                        break;
                    case "e":
                        String monitorUserId = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);
                        SearchDeviceInfo monitorInfo = new SearchDeviceInfo();
                        monitorInfo.setGid(deviceGid);
                        Intent monitorIntent = new Intent();
                        monitorIntent.putExtra("SEARCH_DEVICE_INFO", monitorInfo);
                        monitorIntent.putExtra("USERINFO_USERID", monitorUserId);
                        monitorIntent.putExtra("deviceServicePassword", servicePassword);
                        monitorIntent.putExtra("FROM", "MAIN");
                        monitorIntent.setClass(GidWiFiSoundActivity.this, AddEMonitorActivity.class);
                        SessionManager.getInstance().clearSession();
                        startActivity(monitorIntent);
                        finish();
                        break;
                    case "p":
                        String lanUserId = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);
                        SearchDeviceInfo lanDeviceInfo = new SearchDeviceInfo();
                        lanDeviceInfo.setGid(deviceGid);
                        Intent lanIntent = new Intent();
                        lanIntent.putExtra("SEARCH_DEVICE_INFO", lanDeviceInfo);
                        lanIntent.putExtra("USERINFO_USERID", lanUserId);
                        lanIntent.putExtra("deviceServicePassword", servicePassword);
                        lanIntent.putExtra("FROM", "MAIN");
                        lanIntent.setClass(GidWiFiSoundActivity.this, AddMonitorActivity.class);
                        SessionManager.getInstance().clearSession();
                        startActivity(lanIntent);
                        finish();
                        break;
                    case "b":
                        // Reuses the userId and intent variables declared in the c/d/g/m/s case,
                        // since all cases of a Java switch share one scope.
                        userId = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);
                        intent = new Intent();
                        intent.putExtra("DEVICE_GID", deviceGid);
                        intent.putExtra("deviceServicePassword", servicePassword);
                        intent.putExtra("USERINFO_USERID", userId);
                        intent.putExtra("FROM", "MAIN");
                        intent.setClass(GidWiFiSoundActivity.this, SetDoorClockNameActivity.class);
                        startActivity(intent);
                        SessionManager.getInstance().clearSession();
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Failure view after the two-minute deadline: hides the three step layouts and the continue
     * button and shows the retry and Wi-Fi buttons.
     */
    private void showNotConfigureView() {
        mPreSearchTipsLayout.setVisibility(View.GONE);
        mWifiLayout.setVisibility(View.GONE);
        mSoundSearchingLayout.setVisibility(View.GONE);
        mNotConfigureLayout.setVisibility(View.VISIBLE);
        mContinueBtn.setVisibility(View.GONE);
        mNotConfigureBtnLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Resets views and state to step 2 so the next continue click starts a fresh run.
     * soundWaveCount and stopRequested are reset here as well as at start.
     */
    @OnClick(R.id.try_again_btn)
    public void onClickTryAgain() {
        mPreSearchTipsLayout.setVisibility(View.GONE);
        mWifiLayout.setVisibility(View.VISIBLE);
        mSoundSearchingLayout.setVisibility(View.GONE);
        mNotConfigureLayout.setVisibility(View.GONE);
        mSearchingWaitTextview.setVisibility(View.VISIBLE);
        mSoundSearchingImageview.setVisibility(View.VISIBLE);
        deviceOnConnectTv.setVisibility(View.GONE);
        mSoundSearchedImageview.setVisibility(View.GONE);
        mSearchedDeviceTipsTextview.setVisibility(View.INVISIBLE);
        step = 2;
        soundWaveCount = 0;
        stopRequested = false;
        mContinueBtn.setText(R.string.start_configuration);
        mContinueBtn.setVisibility(View.VISIBLE);
        mNotConfigureBtnLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 292 also closes this screen.
        if (requestCode == 292) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    static {
        // Loads the native voiceRecog library when the class is initialized; if the library is
        // missing, the class itself fails to load.
        System.loadLibrary("voiceRecog");
    }

    /**
     * Yes opens the location source settings without finishing, so the user returns here and must
     * press continue again. No closes the screen with a fade.
     */
    private void showGpsDisabledDialog() {
        final Dialog dialog = Dialogs.showOrdinaryDialog(this, getString(R.string.need_gps_service)
                , getString(R.string.yes), getString(R.string.no), new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.cancel();
                        tvPermissionTips.setVisibility(View.GONE);
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.cancel();
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                });
        dialog.show();
    }

    /**
     * Yes opens this app's details page in the system settings, in a new task. No closes the
     * screen with a fade.
     */
    private void showLocationPermissionDialog() {
        final Dialog dialog = Dialogs.showOrdinaryDialog(this, getString(R.string.need_location_permission)
                , getString(R.string.yes), getString(R.string.no), new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.cancel();
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.cancel();
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                });
        dialog.show();
    }
}
