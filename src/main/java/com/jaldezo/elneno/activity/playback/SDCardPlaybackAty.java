/*
 * Plays back recordings that a camera device returns for a chosen day. It loads the device row
 * named by the intent from the local database and connects the PlaybackView to it. It offers a
 * horizontal strip of dates and draws the recordings found for the chosen date on a ScalePanel
 * timeline, which the user can drag to pick a start time. Device callbacks, view clicks and the
 * PlaybackHandler message loop share the activity's fields, chiefly lastPlayTime, pendingSeek,
 * selectedTimeMillis and dateLoaded, which carry position and search state between them. Delayed
 * handler messages drive the timed work: hiding tool bars, debouncing seeks and moving the
 * timeline along with playback.
 */
package com.jaldezo.elneno.activity.playback;

import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.DeviceTypeUtil;
import app.util.FileUtils2;
import app.util.ImageSaver;
import app.util.LogUtils;
import app.util.SettingsUtils;
import app.util.TimeUtils;
import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.dialog2.Dialogs;
import devicecallback.DeviceEventAdapter;
import devicecallback.PlaybackDataItem;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import broadcast.LocalBroadcastHelper;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.WebDataPayActivity;
import com.jaldezo.elneno.activity.playcloud.CloudossPlayActivity;
import com.jaldezo.elneno.activity.tenant.MainPlayActivity;
import com.jaldezo.elneno.activity.tenant.ptz.PTZPlayActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.greendao.bean.GDGidAbilityBean;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.XSLinearLayoutManager;
import com.jaldezo.elneno.views.sdpb.PlaybackView;
import com.jaldezo.elneno.views.timeline.ScalePanel;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONObject;

public class SDCardPlaybackAty extends BaseActivity {

    @BindView(R.id.video_window)
    PlaybackView pbView;

    @BindView(R.id.tvPermissionTips)
    TextView tvPermissionTips;

    @BindView(R.id.current_time_tv)
    TextView currentTimeTv;

    @BindView(R.id.scale_panel)
    ScalePanel mScalePanel;

    @BindView(R.id.h_iv_speaker)
    ImageView hSpeakerIv;

    @BindView(R.id.video_parent)
    RelativeLayout mVideoLayout;

    @BindView(R.id.root_view)
    RelativeLayout mRootView;

    @BindView(R.id.scale_panel_layout)
    LinearLayout mScalePanelLayout;

    @BindView(R.id.v_tools_layout)
    LinearLayout mVtoolsLayout;

    @BindView(R.id.v_iv_playback)
    ImageView vPlayPauseIv;

    @BindView(R.id.v_iv_speaker)
    ImageView vSpeakerIv;

    @BindView(R.id.v_iv_snapshot)
    ImageView vIvSnapshot;

    @BindView(R.id.h_iv_playback)
    ImageView hPlayPauseIv;

    @BindView(R.id.cloud_or_sdcard_layout)
    RelativeLayout cloudOrSdcardLayout;

    @BindView(R.id.normal_picture_layout)
    LinearLayout normalPictureLayout;

    @BindView(R.id.guest_call_layout)
    LinearLayout guestCallLayout;

    @BindView(R.id.go_to_live)
    TextView goToLive;

    @BindView(R.id.h_tools_layout)
    LinearLayout mHtoolsLayout;

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;

    @BindView(R.id.alarm_note_layout)
    LinearLayout alarmNoteLayout;

    @BindView(R.id.cloud_iv)
    ImageView cloudIv;

    @BindView(R.id.v_iv_record)
    ImageView vIvRecord;

    @BindView(R.id.date_selector_layout)
    LinearLayout mDateSelectorLayout;

    @BindView(R.id.date_selector)
    RecyclerView mDateSelectorRv;

    @BindView(R.id.statusBarView)
    View mStatusBarView;

    /**
     * Horizontal layout manager for the date strip; onDateSlideIdle reads its first visible
     * position to decide which date to snap to.
     */
    XSLinearLayoutManager layoutManager;

    DateSelectorAdapter dateAdapter;

    DatePickerDialog datePickerDialog;

    /**
     * Inflated root kept so hideSystemUi can set system UI flags on it.
     */
    private View rootView;

    /**
     * Set only in onConfigurationChanged. It chooses which tool bar a video tap and message 5705
     * act on: the lower bar in portrait, or the overlay tools plus the timeline in landscape.
     */
    private boolean isPortrait;

    /**
     * Loaded in parseIntentAndLoadDevice. onCreate finishes the activity when it stays null, so
     * later handlers read it without checks.
     */
    private GDBeanDeviceInfo deviceInfo;

    private GDBeanUserInfo userInfo;

    /**
     * Created in onCreate before onConfigurationChanged first runs, because that method schedules
     * messages on it.
     */
    private PlaybackHandler handler;

    /**
     * Date string, in the strip's yyyy-MM/dd form, that last started a search; a second tap on the
     * same date is ignored.
     */
    private String selectedDateStr;

    /**
     * Strip index to reselect when the device answers or the screen returns to portrait. The
     * callbacks treat 0 as "use index 2", the first real date after the two padding entries.
     */
    private int preSelectedPosition;

    /**
     * When true, the next startPlayback opens a fresh stream at the given time instead of resuming
     * and seeking. It is set when playback ends and before the resume path restarts playback.
     */
    private boolean pendingSeek = false;

    /**
     * Epoch millis of the last chosen day or seek time. Message 5697 only moves the timeline to
     * positions at or after it, so the panel does not jump backwards while the stream catches up.
     */
    private long selectedTimeMillis;

    private boolean isResumed = false;

    /**
     * Playback position in seconds into the current day, sampled every 500 ms by message 5704. A
     * positive value makes onResume reconnect and continue from it; choosing a new date resets it
     * to 0.
     */
    private int lastPlayTime = 0;

    /**
     * Video width and height reported by onPairResult.
     */
    private int videoWidth;

    private int videoHeight;

    /**
     * Becomes true once onLevelChanged fires. After that, an accepted connection also searches
     * dates while dateLoaded is true, and each date choice also searches alarms.
     */
    private boolean syncPlayPosition;

    /**
     * True until the first onDeviceAdded with records. That first batch starts the timeline
     * refresh at once; later batches wait 15 s.
     */
    private boolean waitingFirstData;

    /**
     * True until the first date tap starts a search. Its value is passed to remoteSearch, and
     * while it stays true a return to portrait does not repost the date reselection.
     */
    private boolean dateLoaded;

    @OnClick({R.id.h_iv_playback, R.id.v_iv_playback})
    public void onClickPlayback(ImageView iv) {
        LogUtils.debug("SDCardPlaybackAty", "onClickPlayback pbView.isEndStop() = " + pbView.isStopped() + "\npbView.isPlaying() = " + pbView.isPlaying());

        // Every interaction restarts the 5 s countdown after which message 5705 hides the tool
        // bars; removing the old message first keeps only one pending.
        handler.removeMessages(5705);
        handler.sendEmptyMessageDelayed(5705, 5000);

        // A stopped view restarts at its current date from offset 0. Otherwise the button toggles
        // between pause and resume and swaps both the portrait and landscape icons to match.
        if (pbView.isStopped()) {
            pbView.startPlayback(pbView.getCurrentDate(), 0);
        } else if (pbView.isPlaying()) {
            pbView.pausePlayback();
            hPlayPauseIv.setImageResource(R.mipmap.play_white);
            vPlayPauseIv.setImageResource(R.mipmap.sd_play_white2);
        } else {
            pbView.resumePlayback();
            hPlayPauseIv.setImageResource(R.mipmap.pause_white);
            vPlayPauseIv.setImageResource(R.mipmap.sd_pause_white);
        }
    }

    @OnClick(R.id.video_window)
    public void onClick() {
        // Tapping the video toggles the tool bar of the current orientation. Showing it schedules
        // the 5 s auto-hide, and hiding it cancels any pending auto-hide.
        if (isPortrait) {
            if (mHtoolsLayout.getVisibility() == View.VISIBLE) {
                handler.removeMessages(5705);
                mHtoolsLayout.setVisibility(View.GONE);
            } else {
                handler.removeMessages(5705);
                handler.sendEmptyMessageDelayed(5705, 5000);
                mHtoolsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (mVtoolsLayout.getVisibility() == View.VISIBLE) {
                handler.removeMessages(5705);
                mVtoolsLayout.setVisibility(View.GONE);
                mScalePanelLayout.setVisibility(View.GONE);
            } else {
                handler.removeMessages(5705);
                handler.sendEmptyMessageDelayed(5705, 5000);
                mVtoolsLayout.setVisibility(View.VISIBLE);
                mScalePanelLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.iv_normalscreen)
    public void onClickFlipScreens() {
        // Requests the orientation opposite to the current one; onConfigurationChanged then
        // applies the matching layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @OnClick(R.id.cloud_iv)
    public void onClickCloudItem() {
        // A main_or_sub_flag of "2" blocks cloud playback with a toast. Otherwise the three
        // identifying extras are passed on, and this screen finishes so the cloud player replaces
        // it.
        if ("2".equalsIgnoreCase(deviceInfo.getMain_or_sub_flag())) {
            showLongToast(R.string.permission_not_support_feature);
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, CloudossPlayActivity.class);
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
        startActivity(intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @OnClick(R.id.go_to_live)
    public void onGoToLive(TextView tv) {
        Intent intent = new Intent();

        String gid = deviceInfo.getGid();
        // Device type 1 always opens the plain live player, even when PTZ is enabled for it. Other
        // types open the PTZ player only when DeviceAbilityManager reports PTZ enabled for this
        // gid.
        int type = DeviceTypeUtil.getDeviceType(gid);
        if (1 == type) {
            intent.setClass(this, MainPlayActivity.class);
        } else if (DeviceAbilityManager.getInstance().isAbilityEnabled(gid, "PTZ")) {
            intent.setClass(this, PTZPlayActivity.class);
        } else {
            intent.setClass(this, MainPlayActivity.class);
        }
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @OnClick({R.id.iv_snapshot, R.id.v_iv_snapshot})
    @Optional
    public void OnClickedSnapshot(ImageView iv) {
        // Only API 28 and lower need WRITE_EXTERNAL_STORAGE; newer versions save through
        // MediaStore and skip the check.
        boolean permissionState = true;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                permissionState = false;
            }
        }

        // Without the permission, the tip text is shown and a request with code 1 is made. No
        // snapshot is taken, so the user must tap again after granting; onResume hides the tip
        // again.
        if (!permissionState) {
            String perTipInfStr = String.format(getString(R.string.permission_photo_albums), getString(com.mobile.auth.R.string.app_name));
            String descStr = getString(R.string.permission_description);
            StringBuffer sb = new StringBuffer();
            sb.append(descStr).append("\n\n").append(perTipInfStr);
            tvPermissionTips.setText(sb.toString());
            tvPermissionTips.setVisibility(View.VISIBLE);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
        } else {
            tvPermissionTips.setVisibility(View.GONE);
        }

        if (deviceInfo == null) {
            return;
        }

        // Restarts the tool bar auto-hide only after the permission and device checks pass.
        handler.removeMessages(5705);
        handler.sendEmptyMessageDelayed(5705, 5000);

        // Capturing and saving run on a new thread so the bitmap encode and file write stay off
        // the main thread. Nothing happens when snapshot returns null.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = pbView.snapshot();
                if (bitmap != null) {
                    String userId = deviceInfo.getUserid();
                    String gid = deviceInfo.getGid();
                    String channel = deviceInfo.getVir_chn_no();
                    String name;
                    // The saved file is named after the building name for gid_type "1" and after
                    // the device name otherwise, falling back to the gid when that name is empty.
                    if ("1".equals(deviceInfo.getGid_type())) {
                        name = deviceInfo.getBuliding_name();
                    } else {
                        name = deviceInfo.getDevname();
                    }

                    if (!TextUtils.isEmpty(name)) {
                        gid = name;
                    }

                    // API 29 and later save through MediaStore; older versions write a file
                    // directly.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        ImageSaver.saveToMediaStore(SDCardPlaybackAty.this, bitmap, gid);
                    } else {
                        ImageSaver.saveToFile(SDCardPlaybackAty.this, bitmap, gid);
                    }

                    // Plays the bundled shutter sound from the raw resources as feedback for a
                    // saved snapshot.
                    Uri notification = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.shutter);
                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                    r.play();

                    showShortToast(R.string.capture_snapshot_success);
                }
            }
        });

        thread.start();
    }

    @OnClick({R.id.iv_record, R.id.v_iv_record})
    @Optional
    public void OnClickedVideoRecord() {
        // Uses the same permission gate as the snapshot button, with the same tip text and request
        // code 1.
        boolean permissionState = true;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                permissionState = false;
            }
        }

        if (!permissionState) {
            String perTipInfStr = String.format(getString(R.string.permission_photo_albums), getString(com.mobile.auth.R.string.app_name));
            String descStr = getString(R.string.permission_description);
            StringBuffer sb = new StringBuffer();
            sb.append(descStr).append("\n\n").append(perTipInfStr);
            tvPermissionTips.setText(sb.toString());
            tvPermissionTips.setVisibility(View.VISIBLE);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
        } else {
            tvPermissionTips.setVisibility(View.GONE);
        }

        if (deviceInfo == null) {
            return;
        }

        handler.removeMessages(5705);
        handler.sendEmptyMessageDelayed(5705, 5000);

        // The same button stops a running recording and reports it saved, so a second tap ends
        // what the first one started.
        if (pbView.isRecording()) {
            pbView.finishRecording();
            showShortToast(R.string.video_been_saved_to_the_album);
            return;
        }

        String userId = deviceInfo.getUserid();
        String gid = deviceInfo.getGid();
        String channel = deviceInfo.getVir_chn_no();
        String filePath = null;

        // On API 29 and later the path is built from gid, channel and user id with an mp4
        // extension. Older versions pass the readable device or building name, chosen as for
        // snapshots, to FileUtils2.getVideoSavePath.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            filePath = FileUtils2.buildMediaFilePath(this, gid, channel, userId, "mp4");
        } else {
            String name;
            if ("1".equals(deviceInfo.getGid_type())) {
                name = deviceInfo.getBuliding_name();
            } else {
                name = deviceInfo.getDevname();
            }

            if (!TextUtils.isEmpty(name)) {
                gid = name;
            }

            filePath = FileUtils2.getVideoSavePath(this, gid);
        }

        pbView.startRecord(filePath);
    }

    @OnClick({R.id.h_iv_speaker, R.id.v_iv_speaker})
    public void OnClickedSpeaker(ImageView iv) {
        // The speaker buttons toggle tracking on the playback view and set both speaker icons to
        // match.
        if (pbView.isTracking()) {
            pbView.stopTracking();
            updateSpeakerIcon(false);
        } else {
            pbView.startTracking();
            updateSpeakerIcon(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on and lets the activity show over the lock screen and wake the
        // display. API 27 and later also use the dedicated activity methods.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true);
            setShowWhenLocked(true);
        }

        // Cleared by the first onDeviceAdded that carries records.
        waitingFirstData = true;
        rootView = getLayoutInflater().inflate(R.layout.activity_playback_play, null);
        setContentView(rootView);

        // Views must be bound before parseIntentAndLoadDevice, which sets the cloud layout's
        // visibility.
        ButterKnife.bind(this);

        selectedDateStr = null;
        preSelectedPosition = 0;
        // Restores the strip position saved by onSaveInstanceState; initDateSelector assigns
        // preSelectedPosition again afterwards.
        if (savedInstanceState != null) {
            preSelectedPosition = savedInstanceState.getInt("DATE_SELECTOR_POSITION");
        }
        handler = new PlaybackHandler(this);

        parseIntentAndLoadDevice(getIntent());
        // parseIntentAndLoadDevice may already have called finish. Returning here stops the rest
        // of setup, all of which reads deviceInfo.
        if (deviceInfo == null) {
            finish();
            return;
        }
        initTitleBar();
        // Set before the listeners are wired so the first date search passes true to remoteSearch.
        dateLoaded = true;
        // Wires the timeline and device callbacks and starts the connection. The callbacks use
        // dateAdapter only inside posted runnables or later events.
        initPlaybackListeners();
        initDateSelector();

        // Called directly so the starting orientation gets the same layout work as a later
        // rotation.
        onConfigurationChanged(this.getResources().getConfiguration());
        // Chooses between the guest call layout and the normal picture layout from the device's
        // gid_type.
        updateGuestCallLayout();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so a connection that is accepted while the screen is in the background does not
        // take the resume path.
        isResumed = false;

        // Releases the player whenever the screen leaves the foreground. lastPlayTime is kept so
        // onResume can continue from it.
        if (pbView != null) {
            pbView.releasePlayer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (pbView != null) {
            // Resetting lastPlayTime stops the resume path from running for this instance.
            lastPlayTime = 0;
            pbView.releasePlayer();
        }

        // Drops any pending timeline refresh and date reselection so neither touches views after
        // destruction.
        if (handler != null) {
            handler.removeMessages(5697);
            handler.removeMessages(5702);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.debug("SDCardPlaybackAty", "onResume pbView.isPlaying() = " + pbView.isPlaying());
        isResumed = true;
        tvPermissionTips.setVisibility(View.GONE);
        // Stores "1" as the last play mode for this gid in AccountStore.
        AccountStore.saveLastPlayMode("1", deviceInfo.getGid());

        // Only a screen that has already played (lastPlayTime above 0) reconnects here, after 100
        // ms. onStatusChanged then rebuilds the time from lastPlayTime; on first start onCreate
        // has already connected.
        if (pbView != null && lastPlayTime > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pbView.connectDeviceForChannel(SDCardPlaybackAty.this.deviceInfo, 0);
                }
            }, 100);
            LogUtils.debug("SDCardPlaybackAty", "onResume lastPlayTime = " + lastPlayTime);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back in landscape only rotates to portrait; in portrait it leaves the screen as
            // usual.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        Window win = getWindow();

        LogUtils.debug("SDCardPlaybackAty", "onConfigurationChanged  = " );

        // Lets the window draw the system bar backgrounds so the status bar colour set below takes
        // effect.
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Each rotation shows the tools again, so the auto-hide countdown restarts.
        handler.removeMessages(5705);
        handler.sendEmptyMessageDelayed(5705, 5000);
        // The timeline starts visible after every rotation; in landscape the auto-hide later hides
        // it together with the tools.
        mScalePanelLayout.setVisibility(View.VISIBLE);

        // Landscape hides the title bar, status bar view, cloud switch, live link and alarm note.
        // It then goes full screen on black so the video overlay fills the display.
        if (config.orientation != Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = false;
            mVtoolsLayout.setVisibility(View.VISIBLE);
            mHtoolsLayout.setVisibility(View.GONE);
            cloudOrSdcardLayout.setVisibility(View.GONE);
            mStatusBarView.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.GONE);
            goToLive.setVisibility(View.GONE);

            alarmNoteLayout.setVisibility(View.GONE);

            hideSystemUi();

            setFullScreen(true);

            win.setStatusBarColor(Color.BLACK);
            mRootView.setBackgroundColor(Color.BLACK);
        } else {
            // In portrait the lower tool bar appears only while the view is playing.
            isPortrait = true;
            mVtoolsLayout.setVisibility(View.GONE);
            if (pbView.isPlaying()) {
                mHtoolsLayout.setVisibility(View.VISIBLE);
            }
            GDGidAbilityBean gidAbility = deviceInfo.getGid_ability();
            // The cloud switch is shown only when the device ability's is_upload_av is "1".
            cloudOrSdcardLayout.setVisibility(View.GONE);
            if (gidAbility != null && "1".equals(gidAbility.getIs_upload_av())) {
                cloudOrSdcardLayout.setVisibility(View.VISIBLE);
            }

            mStatusBarView.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.VISIBLE);
            goToLive.setVisibility(View.VISIBLE);

            alarmNoteLayout.setVisibility(View.VISIBLE);

            hideSystemUi();
            mStatusBarView.setBackgroundResource(R.color.black_100);

            setFullScreen(false);
            setLightStatusBar(false);
            win.setStatusBarColor(getResources().getColor(R.color.black_100));

            mRootView.setBackgroundColor(getResources().getColor(R.color.activity_default_bgColor));

            // After a date has been picked, returning to portrait posts message 5702 so the strip
            // reselects preSelectedPosition after 10 ms.
            if (!dateLoaded) {
                handler.sendEmptyMessageDelayed(5702, 10);
            }
        }
        // Sizes are applied after the visibility changes, and the scale panel is moved to its new
        // parent last.
        adjustVideoLayout(config);
        adjustScalePanel(config);
    }

    private void adjustVideoLayout(Configuration config) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int width = getWindowManager().getDefaultDisplay().getWidth();
        final int height = getWindowManager().getDefaultDisplay().getHeight();

        RelativeLayout.LayoutParams tvParams = (RelativeLayout.LayoutParams) mVideoLayout.getLayoutParams();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The landscape width adds twice the status bar height to the display width. The
            // height uses the stored "spScreenWidth" value when it is nonzero, else the display
            // height.
            tvParams.width = width + getStatusBarHeight() * 2;
            int screenHeight = SettingsUtils.getIntSetting("spScreenWidth");
            if (screenHeight != 0) {
                tvParams.height = screenHeight;
            } else {
                tvParams.height = height;
            }
            tvParams.setMargins(0, 0, 0, 0);

            // In landscape any touch on the video area toggles the tools and timeline. Returning
            // false leaves the event unconsumed so the touch continues to other handlers.
            mVideoLayout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int toolsVisibility = mVtoolsLayout.getVisibility();
                    mVtoolsLayout.setVisibility(toolsVisibility == View.VISIBLE ? View.GONE : View.VISIBLE);

                    int panelVisibility = mScalePanelLayout.getVisibility();
                    mScalePanelLayout.setVisibility(panelVisibility == View.VISIBLE ? View.GONE : View.VISIBLE);

                    return false;
                }
            });
        } else {
            // Portrait uses the full width and 30% of the display height, for example 600 px on a
            // 2000 px display; the landscape touch listener is removed.
            tvParams.width = width;
            tvParams.height = (int) (height * 0.3);
            mVideoLayout.setOnTouchListener(null);
        }

        mVideoLayout.setLayoutParams(tvParams);
        mVideoLayout.invalidate();
    }

    private void adjustScalePanel(Configuration config) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int width = dm.widthPixels;
        final int height = dm.heightPixels;

        RelativeLayout.LayoutParams tvParams = (RelativeLayout.LayoutParams) mScalePanelLayout.getLayoutParams();

        RelativeLayout parent = (RelativeLayout) mScalePanelLayout.getParent();
        // A view can have only one parent, so the panel is detached before being added to the
        // video layout or the root.
        parent.removeView(mScalePanelLayout);
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the panel is the display width minus 80 dp plus two status bar heights.
            // Its top margin places it 80 dp above the bottom of the display height, overlaying
            // the video.
            tvParams.width = (int) (width - DensityUtils.dpToPx(this, 80) + getStatusBarHeight() * 2);
            tvParams.setMargins(0, (int) (height - DensityUtils.dpToPx(this, 80)), 0, 0);

            mVideoLayout.addView(mScalePanelLayout);

            // Alphas of 76 and 128 out of 255 make the panel and strip about 30% opaque and the
            // tools about half opaque. Portrait restores the panel and strip to full opacity.
            mScalePanel.getBackground().setAlpha(76);
            mDateSelectorLayout.getBackground().setAlpha(76);
            mVtoolsLayout.getBackground().setAlpha(128);
            mVtoolsLayout.bringToFront();
        } else {
            tvParams.width = width;
            tvParams.setMargins(0, 0, 0, 0);
            mRootView.addView(mScalePanelLayout);

            mScalePanel.getBackground().setAlpha(255);
            mDateSelectorLayout.getBackground().setAlpha(255);
        }
    }

    private void hideSystemUi() {
        // Hides the navigation bar in immersive mode. Message 5698 calls this again after timeline
        // drags in landscape, because the bars can return during interaction.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    private void parseIntentAndLoadDevice(Intent intent) {
        if (intent == null) {
            return;
        }

        String userId = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String no = intent.getStringExtra("DEVICEINFO_VIR_NO");
        // An empty user id returns with deviceInfo still null, and onCreate then finishes.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        org.greenrobot.greendao.AbstractDao userDao = GreenDaoHelper.Instance().getUserInfoDao();
        // Loads the user only while userInfo is unset; an already set userInfo is treated as a
        // parameter error and closes the screen.
        if (userInfo == null) {
            userInfo = (GDBeanUserInfo) userDao.load(userId);
        } else {
            showLongToast(R.string.parameter_error);
            finish();
            return;
        }

        AbstractDao deviceDao = GreenDaoHelper.Instance().getDeviceInfoDao();
        // The device row must match user id, gid and channel number; the first match is used.
        List<GDBeanDeviceInfo> deviceList = deviceDao.queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId), GDBeanDeviceInfoDao.Properties.Gid.eq(gid), GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(no)).list();
        if (deviceList != null && deviceList.size() > 0) {
            deviceInfo = deviceList.get(0);
        }

        if (deviceInfo == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }

        // Sets the cloud switch visibility from is_upload_av, the same rule onConfigurationChanged
        // applies in portrait.
        GDGidAbilityBean gidAbility = deviceInfo.getGid_ability();
        cloudOrSdcardLayout.setVisibility(View.GONE);
        if (gidAbility != null && "1".equals(gidAbility.getIs_upload_av())) {
            cloudOrSdcardLayout.setVisibility(View.VISIBLE);
        }

        // The expiry prompt is checked only once a device has been found.
        handleExpiration();
    }

    private void handleExpiration() {
        //检查是否需要提示 4G服务过期
        String aboutToExpire = SettingsUtils.getStringSetting("aboutToExpire");
        String time = TimeUtils.getCurrentDate();
        LogUtils.debug("SDCardPlaybackAty", "handlerToExpire expire = " + aboutToExpire + "\ntime = " + time);
        // Runs at most once per day: when the stored "aboutToExpire" value equals
        // TimeUtils.getCurrentDate, or that date is empty, nothing happens.
        if (TextUtils.isEmpty(time) || time.equals(aboutToExpire)) {
            return;
        }

        // The day is stored before the device checks, so that day's check is used up even when
        // this device is not of type 5 or 8.
        SettingsUtils.putStringSetting("aboutToExpire", time);
        if (null == deviceInfo) {
            return;
        }
        int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
        if (deviceType != 5 && deviceType != 8) {
            return;
        }
        String servicerid = deviceInfo.getS4g_servicerid();
        String s4g_flag = deviceInfo.getS4g_flag();//0:为4G设备选择的4G服务 1:为4G设备选择的4G流量
        LogUtils.debug("SDCardPlaybackAty", "setCLayoutRechargeVisible mDeviceInfo.getS4g_exptime() = " + deviceInfo.getS4g_exptime());
        // The prompt appears only when TimeUtils.isOlderThanThreeDays returns true for the
        // device's s4g_exptime.
        boolean timeLess = TimeUtils.isOlderThanThreeDays(deviceInfo.getS4g_exptime());
        LogUtils.debug("SDCardPlaybackAty", "setCLayoutRechargeVisible timeLess = " + timeLess);

        if (timeLess) {
            String content;
            // An s4g_flag of "0" selects the forwarding service wording, with servicerid 99 or 100
            // meaning the free trial. Any other flag selects the plain 4G service wording, with
            // servicerid 1 or 2 meaning the free trial.
            if (s4g_flag.equals("0")) {
                if (servicerid.equals("99") || servicerid.equals("100")) {
                    content = getString(R.string.the_free_trial_4g_forwarding_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now);
                } else {
                    content = getString(R.string.the_4g_forwarding_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now);
                }
            } else {
                if (servicerid.equals("1") || servicerid.equals("2")) {
                    content = getString(R.string.the_free_trial_4g_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now);
                } else {
                    content = getString(R.string.the_4g_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now);
                }
            }
            Dialog notifyDialog = Dialogs.showTitleDialog(
                    this,
                    content,
                    getString(R.string.notify),
                    getString(R.string.subscribe_now),
                    getString(R.string.no),
                    new Dialogs.ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            // Confirming opens WebDataPayActivity for this device and keeps this
                            // screen open beneath it.
                            dialog.dismiss();
                            Intent intent = new Intent(SDCardPlaybackAty.this, WebDataPayActivity.class);
                            intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                            intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                            intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                            startActivity(intent);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    },
                    new Dialogs.CancelListener() {

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
            notifyDialog.show();
        }
    }

    private void initTitleBar() {
        mTitleBar.setLeftIcon(R.mipmap.back_white);
        mTitleBar.setRightIcon(R.mipmap.overscreen);
        mTitleBar.setRightPadding((int) DensityUtils.dpToPx(this, 8));
        mTitleBar.setLineVisible(View.GONE);
        mTitleBar.setTitleBackgroundColor(R.color.black_100);
        mTitleBar.setTitleTextColor(Color.WHITE);
        mTitleBar.setTitle(getString(R.string.sd_card_record));
        // The left icon finishes the screen with a fade; the right icon flips the orientation like
        // the full screen button.
        mTitleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View ivLeft) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View ivRight) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        // The date picker is built once, starting on today's date.
        if (datePickerDialog == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            datePickerDialog = new DatePickerDialog(SDCardPlaybackAty.this, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Picking a date stops the timeline refresh and playback, resets lastPlayTime,
                    // icons and speaker, then searches the chosen day from midnight.
                    handler.removeMessages(5697);

                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                    Date date = calendar.getTime();

                    pbView.stopPlayback();
                    lastPlayTime = 0;

                    hPlayPauseIv.setImageResource(R.mipmap.play_white);
                    vPlayPauseIv.setImageResource(R.mipmap.sd_play_white2);

                    updateSpeakerIcon(false);

                    pbView.remoteSearch(date, dateLoaded, 0);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    private void initDateSelector() {
        ArrayList<String> data = buildDateList();

        if (layoutManager == null) {
            layoutManager = new XSLinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }

        // With the 104 entries from buildDateList this gives 101, the entry for today. The two
        // padding entries after it let it be centred like any other date.
        preSelectedPosition = data.size() - 1 - 2;
        LogUtils.debug("SDCardPlaybackAty", "initDateSelector preSelectedPosition = " + preSelectedPosition);

        mDateSelectorRv.setLayoutManager(layoutManager);

        if (dateAdapter == null) {
            dateAdapter = new DateSelectorAdapter(this);
            dateAdapter.setOnDateSelectedListener(new DateSelectorAdapter.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String dateStr, TextView tv, int position) {
                    LogUtils.info("SDCardPlaybackAty", "onSelected : " + dateStr + " " + position);

                    // Scrolls the tapped item to the offset that centres it on the screen's
                    // shorter side.
                    int offset = getDateSelectorOffset();
                    layoutManager.scrollToPositionWithOffset(position, offset);

                    // A null view means the item is not laid out yet. Message 5702 retries the
                    // selection of preSelectedPosition after 10 ms instead of searching now.
                    if (tv == null) {
                        LogUtils.debug("SDCardPlaybackAty", "onSelected Item 未可见 = ");
                        handler.sendEmptyMessageDelayed(5702, 10);
                    } else {
                        LogUtils.debug("SDCardPlaybackAty", "onSelected preDateStr = " + selectedDateStr);
                        if (!TextUtils.isEmpty(selectedDateStr) && dateStr.equalsIgnoreCase(selectedDateStr)) {
                            return;
                        }

                        // While playing, any recording and tracking are stopped and the timeline
                        // is cleared before the new search; the icons show play until data
                        // arrives.
                        if (pbView.isPlaying()) {
                            lastPlayTime = 0;
                            pbView.stopRecordAndTrack();
                            mScalePanel.clearRecords();
                        }

                        hPlayPauseIv.setImageResource(R.mipmap.play_white);
                        vPlayPauseIv.setImageResource(R.mipmap.sd_play_white2);

                        // Parses the yyyy-MM/dd form: splitting on "-" gives the year and "MM/dd",
                        // and splitting that on "/" gives month and day. Any other shape returns
                        // without searching and leaves selectedDateStr unchanged.
                        String[] splits = dateStr.split("-");
                        String year = splits[0];
                        String fullDate = splits[1];
                        Calendar calendar = Calendar.getInstance();

                        String[] monthDay = fullDate.split("/");
                        if (monthDay.length != 2) {
                            return;
                        }
                        // Calendar months start at 0, so the parsed month is reduced by one before
                        // the day is set to midnight.
                        calendar.set(Integer.parseInt(year), Integer.parseInt(monthDay[0]) - 1, Integer.parseInt(monthDay[1]), 0, 0, 0);
                        pbView.remoteSearch(calendar.getTime(), dateLoaded, 0);
                        // Only the first search passes true; every later search passes false.
                        dateLoaded = false;

                        if (syncPlayPosition) {
                            pbView.searchAlarms(calendar.getTime());
                        }

                        // The date and position are recorded only after a search has started.
                        // selectedTimeMillis is set to midnight so the timeline refresh accepts
                        // any position on that day.
                        selectedDateStr = dateStr;
                        preSelectedPosition = position;
                        selectedTimeMillis = calendar.getTime().getTime();
                    }
                }
            });
        }

        dateAdapter.setRecyclerView(mDateSelectorRv);
        dateAdapter.setDates(data);

        mDateSelectorRv.setAdapter(dateAdapter);
        mDateSelectorRv.setItemAnimator(new DefaultItemAnimator());
        mDateSelectorRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, message 5701 snaps the strip after 1200 ms; removing the
                // older message first restarts that wait on every stop.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handler.removeMessages(5701);
                    handler.sendEmptyMessageDelayed(5701, 1200);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void initPlaybackListeners() {
        // Without a panel nothing is wired, not even the device connection.
        if (mScalePanel == null) {
            return;
        }

        mScalePanel.setTimeSeekBarListener(new ScalePanel.TimeSeekBarListener() {
            @Override
            public void onScrollStart(Date date) {
                // Message 5698 restores immersive mode 200 ms after a drag starts or ends.
                handler.sendEmptyMessageDelayed(5698, 200);
            }

            @Override
            public void onScrollEnd(Date date) {
                handler.sendEmptyMessageDelayed(5698, 200);

                // Cancelling the pending refresh and seek debounces rapid drags: only the last
                // drag end's time reaches message 5699, 500 ms later.
                handler.removeMessages(5697);
                handler.removeMessages(5699);

                LogUtils.info("SDCardPlaybackAty", "onTimeSeekBarEnd : " + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(date));
                Message msg = handler.obtainMessage(5699);
                msg.obj = date;
                handler.sendMessageDelayed(msg, 500);

                // The timeline refresh resumes after 15 s unless onDeviceAdded restarts it sooner.
                Message msgShowLoading = handler.obtainMessage(5697);
                handler.sendMessageDelayed(msgShowLoading, 15000);

                // Message 5703 checks the loading view 1 s after the drag ends.
                handler.sendEmptyMessageDelayed(5703, 1000);
            }

            @Override
            public void onTimeTextChanged(String timeTxt) {
                // The time label is shown while the timeline text changes. Message 5712 hides it 1
                // s after the last change.
                if (currentTimeTv.getVisibility() == View.GONE) {
                    currentTimeTv.setVisibility(View.VISIBLE);
                }

                currentTimeTv.setText(timeTxt);

                handler.removeMessages(5712);
                handler.sendEmptyMessageDelayed(5712, 1000);
            }
        });

        if (pbView == null) {
            return;
        }

        pbView.setPlaybackViewListener(new DeviceEventAdapter() {

            @Override
            public void onStatusChanged(int status) {
                LogUtils.debug("SDCardPlaybackAty", "onVideoAuthorized result = " + status);
                // Status 1 is the only value that proceeds; every other value is shown as an error
                // message.
                if (status == 1) {
                    if (dateLoaded && syncPlayPosition) {
                        pbView.searchDates(0);
                    }

                    // Starts the 5704 loop that samples the playback position into lastPlayTime
                    // every 500 ms.
                    handler.sendEmptyMessageDelayed(5704, 500);

                    // On resume the saved seconds become a time on the view's current date; for
                    // example 3725 gives 1 h, 2 min, 5 s. pendingSeek forces a fresh stream at
                    // that time.
                    if (lastPlayTime > 0 && isResumed) {
                        LogUtils.debug("SDCardPlaybackAty", "onVideoAuthorized lastPlayTime = " + lastPlayTime);

                        int nHour = lastPlayTime / 60 / 60;
                        int nMin = (lastPlayTime / 60) % 60;
                        int nSec = lastPlayTime % 60;
                        Date currentDate = pbView.getCurrentDate();
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(currentDate);
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH); //月份是从0开始的
                        int day = calendar.get(Calendar.DAY_OF_MONTH);

                        LogUtils.debug("SDCardPlaybackAty", "onVideoAuthorized year = " + year + "\nmonth = " + month + "\nday = " + day + "\nnHour = " + nHour + "\nnMin  = " + nMin + "\nnSec  = " + nSec);

                        Calendar playCalendar = Calendar.getInstance();
                        playCalendar.set(Calendar.YEAR, year);
                        playCalendar.set(Calendar.MONTH, month);
                        playCalendar.set(Calendar.DATE, day);
                        playCalendar.set(Calendar.HOUR_OF_DAY, nHour);
                        playCalendar.set(Calendar.MINUTE, nMin);
                        playCalendar.set(Calendar.SECOND, nSec);

                        pendingSeek = true;
                        startPlayback(playCalendar.getTime());
                    } else {
                        // Otherwise, after 10 ms, the strip selects the saved index, or index 2
                        // when that index is 0.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.debug("SDCardPlaybackAty", "run preSelectedPosition = " + preSelectedPosition);
                                if (preSelectedPosition == 0) {
                                    dateAdapter.selectItem(2);
                                } else {
                                    dateAdapter.selectItem(preSelectedPosition);
                                }
                            }
                        }, 10);
                    }
                } else {
                    // The generic message embeds the status number; known codes replace it with a
                    // specific message, and 56, 57 and 58 share one text.
                    String toastMsg = getString(R.string.video_authorized_err, status);
                    if (status == 2) {
                        toastMsg = getString(R.string.user_pwd_wrong);
                    } else if (status == 4) {
                        toastMsg = getString(R.string.version_inconsistency);
                    } else if (status == 5) {
                        toastMsg = getString(R.string.exceeded_maximum_number_of_users);
                    } else if (status == 6) {
                        toastMsg = getString(R.string.offine);
                    } else if (status == 7) {
                        toastMsg = getString(R.string.the_device_already_exists);
                    } else if (status == 8) {
                        toastMsg = getString(R.string.device_performance_is_overloaded_device_busy);
                    } else if (status == 9) {
                        toastMsg = getString(R.string.channel_not_supported_by_device);
                    } else if (status == 10) {
                        toastMsg = getString(R.string.protocol_parsing_error);
                    } else if (status == 11) {
                        toastMsg = getString(R.string.encoding_not_started);
                    } else if (status == 12) {
                        toastMsg = getString(R.string.an_error_occurred_during_task_processing);
                    } else if (status == 13) {
                        toastMsg = getString(R.string.configuration_failed);
                    } else if (status == 14) {
                        toastMsg = getString(R.string.does_not_support_two_way_voice);
                    } else if (status == 15) {
                        toastMsg = getString(R.string.search_time_spans_days);
                    } else if (status == 16) {
                        toastMsg = getString(R.string.index_out_of_range);
                    } else if (status == 17) {
                        toastMsg = getString(R.string.memory_allocation_failed);
                    } else if (status == 18) {
                        toastMsg = getString(R.string.search_failed);
                    } else if (status == 19) {
                        toastMsg = getString(R.string.there_is_no_such_user);
                    } else if (status == 20) {
                        toastMsg = getString(R.string.user_is_logging_out);
                    } else if (status == 21) {
                        toastMsg = getString(R.string.failed_to_get_data);
                    } else if (status == 22) {
                        toastMsg = getString(R.string.verification_of_permissions_failed);
                    } else if (status == 23) {
                        toastMsg = getString(R.string.unlock_verification_failed);
                    } else if (status == 24) {
                        toastMsg = getString(R.string.there_is_no_video_in_the_current_channel);
                    } else if (status == 25) {
                        toastMsg = getString(R.string.wifi_configuration_failed);
                    } else if (status == 32) {
                        toastMsg = getString(R.string.encryption_verification_failed);
                    } else if (status == 48) {
                        toastMsg = getString(R.string.reamtype_is_not_supported_or_filled_in_incorrectly);
                    } else if (status == 49) {
                        toastMsg = getString(R.string.datatype_is_not_supported_or_filled_in_incorrectly);
                    } else if (status == 50) {
                        toastMsg = getString(R.string.device_side_error_some_callbacks_were_not_registered);
                    } else if (status == 51) {
                        toastMsg = getString(R.string.device_side_error_the_device_is_not_authorized_to_use);
                    } else if (status == 52) {
                        toastMsg = getString(R.string.the_request_parameters_are_incorrect);
                    } else if (status == 53) {
                        toastMsg = getString(R.string.the_sd_card_is_abnormal_or_does_not_exist);
                    } else if (status == 54) {
                        toastMsg = getString(R.string.while_the_sd_card_is_being_formatted_do_not_send_formatting_instructions_repeatedly);
                    } else if (status == 55) {
                        toastMsg = getString(R.string.currently_unsupported_commands);
                    } else if (status == 56 || status == 57 || status == 58) {
                        toastMsg = getString(R.string.the_channel_is_occupied_used_by_doorbell_multiple_camera_products);
                    }

                    // All error statuses go to the same dialog helper with true as its second
                    // argument.
                    showMessageDialogAndMaybeFinish(toastMsg, true);
                }
            }

            @Override
            public void onPairResult(int width, int height) {
                // Stores the reported video size in the activity fields.
                videoWidth = width;
                videoHeight = height;

                // Shows the portrait tool bar and starts its 5 s auto-hide.
                mHtoolsLayout.setVisibility(View.VISIBLE);
                handler.removeMessages(5705);
                handler.sendEmptyMessageDelayed(5705, 5000);

                // After 500 ms, switches both play icons to pause and turns tracking on, lighting
                // the speaker icons.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hPlayPauseIv.setImageResource(R.mipmap.pause_white);
                        vPlayPauseIv.setImageResource(R.mipmap.pause_white);

                        pbView.startTracking();
                        updateSpeakerIcon(true);
                    }
                }, 500);
            }

            @Override
            public void onModeChanged(int mode) {
                super.onModeChanged(mode);
                // The reported mode number is formatted into the message before the dialog is
                // shown.
                String content = getString(R.string.Your_4G_IPC_device_has_not_updated_the_data_yet, String.valueOf(mode));
                showMessageDialogAndMaybeFinish(content, true);
            }

            @Override
            public void onTokenChanged(String token) {
                super.onTokenChanged(token);
                LogUtils.debug("SDCardPlaybackAty", "onInnerAbilityRsp sData = " + token);
                // The token text is parsed as JSON for the 4G timeout flag.
                handle4GTimeout(token);
            }

            @Override
            public void onListChanged(ArrayList<String> list) {
                super.onListChanged(list);
                LogUtils.debug("SDCardPlaybackAty", "onPbDateItemRsp list.size() = " + list.size());
                // Empty lists are ignored. The marked dates are applied on the UI thread, then the
                // saved index, or index 2 when it is 0, is reselected after 100 ms.
                if (list.size() > 0 && dateAdapter != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dateAdapter.setRedDates(list);
                        }
                    });
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (preSelectedPosition == 0) {
                                dateAdapter.selectItem(2);
                            } else {
                                dateAdapter.selectItem(preSelectedPosition);
                            }
                        }
                    }, 100);
                }
            }

            @Override
            public void onLevelChanged(int year, int month) {
                super.onLevelChanged(year, month);
                // Marks that date and alarm searches should follow later connections and date
                // choices.
                syncPlayPosition = true;
            }

            @Override
            public void onCountChanged(int result) {
                LogUtils.debug("SDCardPlaybackAty", "onVideoEnds result = " + result);
                // Set for any result, so the next startPlayback opens a new stream. Result 0 also
                // stops the timeline refresh, cancels a pending seek and shows the play icons.
                pendingSeek = true;
                if (result == 0) {
                    handler.removeMessages(5697);
                    handler.removeMessages(5699);

                    hPlayPauseIv.setImageResource(R.mipmap.play_white);
                    vPlayPauseIv.setImageResource(R.mipmap.sd_play_white2);
                }
            }

            @Override
            public void onDeviceUpdated(GDBeanDeviceInfo info, int code, List<PlaybackDataItem> list, Date time) {
                super.onDeviceUpdated(info, code, list, time);
                if (list != null && list.size() != 0) {
                    // Only non-empty lists replace the timeline records. The same list and time
                    // are applied again after 200 ms.
                    mScalePanel.clearRecords();
                    mScalePanel.setRecords(list, time);

                    LogUtils.debug("SDCardPlaybackAty", "onAlarmItem 报警数 list.size() = " + list.size());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mScalePanel.setRecords(list, time);
                        }
                    }, 200);
                }
            }

            @Override
            public void onDeviceAdded(GDBeanDeviceInfo info, int code, List<PlaybackDataItem> list, Date time) {
                LogUtils.debug("SDCardPlaybackAty", "onRemotePBDataReady count = " + code);
                if (list != null && list.size() != 0) {
                    // Stops the refresh so the timeline is not moved while its records are
                    // replaced.
                    handler.removeMessages(5697);

                    mScalePanel.clearRecords();

                    // The records and reset time are applied 200 ms after clearing.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mScalePanel.setRecordsAndResetTime(list, time);
                        }
                    }, 200);

                    // These calendar fields are used only for the log line below.
                    Calendar currentCal = Calendar.getInstance();
                    int currentYear = currentCal.get(Calendar.YEAR);
                    int currentMonth = currentCal.get(Calendar.MONTH);
                    int currentDay = currentCal.get(Calendar.DAY_OF_MONTH);

                    Calendar searchCal = Calendar.getInstance();
                    searchCal.setTime(time);
                    int searchYear = searchCal.get(Calendar.YEAR);
                    int searchMonth = searchCal.get(Calendar.MONTH);
                    int searchDay = searchCal.get(Calendar.DAY_OF_MONTH);

                    LogUtils.debug("SDCardPlaybackAty", "onRemotePBDataReady year = " + currentYear + "\nmonth = " + currentMonth + "\nday = " + currentDay
                            + "\nsearchYear  = " + searchYear + "\nsearchMonth = " + searchMonth + "\nsearchDay = = " + searchDay
                            + "\nsearchHour   = " + searchCal.get(Calendar.HOUR_OF_DAY)
                            + "\nsearchMinute = " + searchCal.get(Calendar.MINUTE)
                            + "\nsearchSecond = " + searchCal.get(Calendar.SECOND));

                    // The first non-empty batch starts the refresh at once. Later batches move the
                    // panel to the first item's time and restart the refresh after 15 s.
                    if (waitingFirstData) {
                        waitingFirstData = false;
                        handler.sendEmptyMessage(5697);
                    } else {
                        seekScalePanelTo(list.get(0));

                        handler.sendEmptyMessageDelayed(5697, 15000);
                    }
                }
            }
        });

        // A negative cached state is shown as an offline message that includes the number, with
        // false passed to the dialog helper, and no connection is made. Otherwise channel 0 is
        // connected.
        int gidState = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
        if (gidState < 0) {
            String offlineTips = String.format(getString(R.string.device_offline), String.valueOf(gidState));
            showMessageDialogAndMaybeFinish(offlineTips, false);
        } else {
            pbView.connectDeviceForChannel(deviceInfo, 0);
        }
    }

    private void seekScalePanelTo(PlaybackDataItem item) {
        if (item == null) {
            return;
        }

        // Item months are 1-based, so one is subtracted for Calendar.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, item.getYear());
        calendar.set(Calendar.MONTH, item.getMonth() - 1);
        calendar.set(Calendar.DATE, item.getDay());
        calendar.set(Calendar.HOUR_OF_DAY, item.getHour());
        calendar.set(Calendar.MINUTE, item.getMinute());
        calendar.set(Calendar.SECOND, item.getSecond());

        // Only the panel's cursor moves; playback itself is not changed.
        mScalePanel.setCurrentTime(calendar);
        mScalePanel.postInvalidate();
    }

    private void startPlayback(Date time) {
        // A stopped view or a pending seek opens a new stream at the time and clears the flag.
        // Otherwise a paused or playing stream resumes and seeks.
        if (pbView.isStopped() || pendingSeek) {
            pendingSeek = false;
            pbView.startPlayback(time, 0);
        } else {
            pbView.resumePlayback();
            pbView.seekPlayback(time);
        }

        hPlayPauseIv.setImageResource(R.mipmap.pause_white);
        vPlayPauseIv.setImageResource(R.mipmap.sd_pause_white);

        // Recorded so the timeline refresh ignores positions earlier than the time just chosen.
        selectedTimeMillis = time.getTime();
    }

    public ArrayList<String> buildDateList() {
        ArrayList<String> list = new ArrayList<>();

        Date currentDate = new Date();

        DateFormat sdf = new SimpleDateFormat("yyyy-MM/dd", Locale.getDefault());

        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        // Shifts the current time out of the offset DateUtils.getTimeZoneHours reports and into
        // the device's timezone hours. For example, 8 and 1 move the clock back 7 hours before
        // formatting; the timezone must be an integer string for Integer.valueOf.
        cal.add(Calendar.HOUR_OF_DAY, -DateUtils.getTimeZoneHours());
        cal.add(Calendar.HOUR_OF_DAY, Integer.valueOf(deviceInfo.getTimezone()));

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(currentDate);
        cal1.add(Calendar.HOUR_OF_DAY, -DateUtils.getTimeZoneHours());
        cal1.add(Calendar.HOUR_OF_DAY, Integer.valueOf(deviceInfo.getTimezone()));
        cal1.add(Calendar.DATE, 2);

        // Two padding copies of today come first in this list, which ends up last after the
        // reverse.
        list.add(sdf.format(cal.getTime()));
        list.add(sdf.format(cal.getTime()));

        // Adds the 100 real days from today back to 99 days ago; afterwards cal stands 100 days
        // before today.
        for (int i = 0; i < 100; i++) {
            list.add(sdf.format(cal.getTime()));
            cal.add(Calendar.DATE, -1);
        }

        cal1.add(Calendar.DATE, -104);
        // Two padding copies of the day 100 days before today, which become the first two entries
        // after the reverse.
        list.add(sdf.format(cal.getTime()));
        list.add(sdf.format(cal.getTime()));

        // Reversed to run oldest first: two padding entries, the 100 real days ending with today
        // at index 101, then two padding copies of today, 104 in all.
        Collections.reverse(list);
        return list;
    }

    public int getDateSelectorOffset() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int pixelsWidth = dm.widthPixels;
        int pixelsHeight = dm.heightPixels;

        int offset;
        // Uses the shorter screen side so the offset matches in either orientation; for example
        // 1080 by 2340 with a 216 px item gives (1080 - 216) / 2 = 432.
        if (pixelsWidth < pixelsHeight) {
            offset = (int) ((pixelsWidth - dateAdapter.getItemWidth()) / 2.0f);
        } else {
            offset = (int) ((pixelsHeight - dateAdapter.getItemWidth()) / 2.0f);
        }

        LogUtils.debug("SDCardPlaybackAty", "getOffset offset = " + offset);

        return offset;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the strip's selected index for onCreate to read back.
        outState.putInt("DATE_SELECTOR_POSITION", dateAdapter.getSelectedPosition());
    }

    void updateSpeakerIcon(boolean open) {
        if (open) {
            // Turning on lights both icons only if the view is actually tracking; turning off
            // always shows the off icons.
            if (pbView.isTracking()) {
                hSpeakerIv.setImageResource(R.mipmap.speaker_white);
                vSpeakerIv.setImageResource(R.mipmap.speaker_white);
            }
        } else {
            hSpeakerIv.setImageResource(R.mipmap.speaker_off_white);
            vSpeakerIv.setImageResource(R.mipmap.speaker_off_white);
        }
    }

    private void onDateSlideIdle() {
        LogUtils.debug("SDCardPlaybackAty", "onDateSlideIdle selectItem = " );

        int first = layoutManager.findFirstVisibleItemPosition();
        LogUtils.debug("SDCardPlaybackAty", "onDateSlideIdle width = " + mScalePanel.getWidth());
        int offset = getDateSelectorOffset();


        // Snaps to the item two places after the first visible one. With two padding entries at
        // each end, a scroll to the very start still lands on the first real date.
        layoutManager.scrollToPositionWithOffset(first+2, offset);
        dateAdapter.selectItem(first+2);
    }

    private void selectPreSelectedItem() {
        LogUtils.debug("SDCardPlaybackAty", "selectPreSelectedItem selectItem = " );
        // Called through message 5702 when the tapped item was not laid out or after a return to
        // portrait.
        dateAdapter.selectItem(preSelectedPosition);
    }

    /**
     * Holds the activity weakly so delayed messages do not keep a finished activity alive. A
     * message whose activity has been collected is dropped.
     */
    private static class PlaybackHandler extends Handler {
        WeakReference<SDCardPlaybackAty> activityRef;

        PlaybackHandler(SDCardPlaybackAty activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SDCardPlaybackAty activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                // move the time line along with the playback position
                case 5697: {
                    int currentPos = activity.pbView.getCurrentPosition();
                    // A position of 0 means nothing is playing yet, so it polls again after 1.1 s
                    // without moving the timeline.
                    if (currentPos == 0) {
                        sendEmptyMessageDelayed(5697, 1100);
                    } else {
                        // The position in milliseconds is read as a time of day; for example
                        // 3725000 ms gives 3725 s, which is 01:02:05 on the view's current date.
                        int second = currentPos / 1000;

                        int nHour = second / (60*60);
                        int nMin = (second / 60) % 60;
                        int nSec = second % 60;
                        Date currentDate = activity.pbView.getCurrentDate();
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(currentDate);
                        calendar.set(Calendar.HOUR_OF_DAY, nHour);
                        calendar.set(Calendar.MINUTE, nMin);
                        calendar.set(Calendar.SECOND, nSec);

                        long millis = calendar.getTime().getTime();
                        // Positions earlier than the last chosen time are skipped so the cursor
                        // does not jump back after a seek.
                        if (millis - activity.selectedTimeMillis >= 0) {
                            activity.mScalePanel.setCurrentTime(calendar);
                            activity.mScalePanel.postInvalidate();
                        }

                        // Reposts itself every second for as long as the position stays nonzero.
                        sendEmptyMessageDelayed(5697, 1000);
                    }
                    break;
                }

                // play from the time carried in msg.obj
                case 5699: {
                    // The Date is attached by onScrollEnd when the drag finishes.
                    activity.startPlayback((Date) msg.obj);
                    break;
                }

                // hide the tool bars
                case 5705: {
                    // Clears any duplicate that was queued in the meantime.
                    removeMessages(5705);
                    if (activity.isPortrait) {
                        activity.mHtoolsLayout.setVisibility(View.GONE);
                    } else {
                        activity.mVtoolsLayout.setVisibility(View.GONE);
                        activity.mScalePanelLayout.setVisibility(View.GONE);
                    }
                    break;
                }

                // date selector stopped scrolling
                case 5701: {
                    activity.onDateSlideIdle();
                    break;
                }

                // reselect the previously selected date
                case 5702: {
                    activity.selectPreSelectedItem();
                    break;
                }

                // hide the loading view while playback has not started
                case 5703: {
                    // Keeps only one pending check. A position of 0 hides the loading view and
                    // ends the loop; a nonzero position checks again after 1 s.
                    removeMessages(5703);
                    if (activity.pbView != null) {
                        long position = activity.pbView.getCurrentPosition();
                        if (position == 0) {
                            activity.pbView.hideLoading();
                        } else {
                            sendEmptyMessageDelayed(5703, 1000);
                        }
                    }
                    break;
                }

                // hide the current time label
                case 5712: {
                    // Removes duplicates before hiding the label.
                    removeMessages(5712);
                    activity.currentTimeTv.setVisibility(View.GONE);
                    break;
                }

                // remember the playback position in seconds
                case 5704: {
                    removeMessages(5704);
                    if (activity.pbView != null) {
                        int currentPos = activity.pbView.getCurrentPosition();
                        // Only positive positions overwrite lastPlayTime, so a transient 0 keeps
                        // the last known second.
                        if (currentPos > 0) {
                            activity.lastPlayTime = currentPos / 1000;
                        }
                        // Reposts every 500 ms as long as the view exists.
                        sendEmptyMessageDelayed(5704, 500);
                    }
                    break;
                }

                // go back to immersive mode in landscape
                case 5698: {
                    // Only landscape needs the navigation bar hidden again.
                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        activity.hideSystemUi();
                    }
                    break;
                }

                default:
                    // Unknown message codes fall through to Handler's default handling.
                    super.handleMessage(msg);
            }
        }
    }

    private void handle4GTimeout(String data) {
        try {
            JSONObject fourG = new JSONObject(data);
            // Acts only when the JSON carries "4g_timeout" equal to 1. It broadcasts the
            // RegetLoginData action locally and shows the expired service dialog.
            if (fourG.has("4g_timeout")) {
                int i4gTimeout = fourG.getInt("4g_timeout");
                LogUtils.debug("SDCardPlaybackAty", "handle4GTimeout i4gTimeout = " + i4gTimeout);
                if (1 == i4gTimeout) {
                    Intent intent = new Intent();
                    intent.setAction("com.jaldezo.elneno.RegetLoginData");
                    LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);

                    show4GServiceExpired(deviceInfo);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void show4GServiceExpired(final GDBeanDeviceInfo info) {
        // An s4g_flag of "1" selects the data service wording; any other value selects the
        // connection service wording.
        Dialog dialog = Dialogs.showTitleDialog(
                this,
                "1".equals(info.getS4g_flag()) ? getString(R.string.Your_device_4G_data_service_has_expired) : getString(R.string.Your_device_4G_connection_service_has_expired),
                getString(R.string.notify),
                getString(R.string.subscribe_now),
                getString(R.string.no),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();

                        Intent intent = new Intent(SDCardPlaybackAty.this, WebDataPayActivity.class);
                        intent.putExtra("USERINFO_USERID", info.getUserid());
                        intent.putExtra("DEVICE_GID", info.getGid());
                        intent.putExtra("DEVICEINFO_VIR_NO", info.getVir_chn_no());
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                        // Both buttons close this screen; confirming first opens
                        // WebDataPayActivity for the device.
                        finish();
                    }
                },
                new Dialogs.CancelListener() {

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
        dialog.show();
    }

    private void updateGuestCallLayout() {
        if (deviceInfo != null) {
            String gid_type = deviceInfo.getGid_type();
            // A gid_type of "1" or "3" shows the guest call layout; every other type shows the
            // normal picture layout.
            boolean isElneNo = "1".equals(gid_type) || "3".equals(gid_type);
            if (isElneNo) {
                guestCallLayout.setVisibility(View.VISIBLE);
                normalPictureLayout.setVisibility(View.GONE);
            } else {
                normalPictureLayout.setVisibility(View.VISIBLE);
                guestCallLayout.setVisibility(View.GONE);
            }
        }
    }
}
