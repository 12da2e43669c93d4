/*
 * Plays the devices bound to a monitor in up to four MSingleVideoView tiles. page and singleIndex
 * decide, through deviceFor, which device each tile shows, and showPage must run after either
 * changes: it stops every tile, relabels them, restarts them when playing is true and refreshes
 * the unlock sliders. playing is set only by the play button and cleared in onPause, so paging or
 * switching mode while stopped shows no video. selectedView is shared by all tool handlers, which
 * return early when it has no player.
 */
package com.jaldezo.elneno.activity.multi;

import app.config.DeviceAbilityManager;
import app.player.PlayArguments;
import app.util.FileUtils2;
import app.util.ImageSaver;
import app.util.LogUtils;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.MonitorBindListDeviceInfoDao;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.MonitorBindListDeviceInfo;
import com.jaldezo.elneno.greendao.bean.MonitorBindLockInfo;
import com.jaldezo.elneno.views.SelectSpinner;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.ZoomLayout;
import com.jaldezo.elneno.views.multi.MSingleVideoView;
import com.jaldezo.thirdlib.slidelockview.BidirectionalSliderView;
import com.jaldezo.thirdlib.slidelockview.CustomSlideToUnlockView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多路视频: live view of the devices bound to a multi-lock monitor (device type 10), four tiles a
 * page or one device at a time. The tapped tile is the selected one that the speaker, snapshot,
 * record, definition, talk and unlock controls act on.
 */
public class MultiVideoActivity extends BaseActivity {
    /**
     * Tiles per page; this must match the length of videoViews, since deviceFor maps tile i to
     * index page * PAGE_SIZE + i.
     */
    private static final int PAGE_SIZE = 4;

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.statusBarView)
    View mStatusBarView;
    @BindView(R.id.video_parent)
    RelativeLayout videoParent;
    @BindView(R.id.btn_play)
    ImageView ivPlay;
    @BindView(R.id.tools_layout)
    LinearLayout mToolsLayout;
    @BindView(R.id.iv_speaker)
    ImageView ivSpeaker;
    @BindView(R.id.iv_snapshot)
    ImageView ivSnapShot;
    @BindView(R.id.zoomLayout)
    ZoomLayout zoomLayout;
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    @BindView(R.id.iv_definition)
    ImageView ivDefinition;
    @BindView(R.id.v_iv_definition)
    ImageView ivDefinition2;
    @BindView(R.id.v_tools_layout)
    LinearLayout mVToolsLayout;
    @BindView(R.id.v_ptz_layout)
    ConstraintLayout mVPtzCtrlLayout;
    @BindView(R.id.v_iv_speaker)
    ImageView ivSpeaker2;
    @BindView(R.id.v_talk_btn_iv)
    ImageView talkBtnIv2;
    @BindView(R.id.v_press_btn_iv)
    ImageView pressBtnIv2;
    @BindView(R.id.h_ptz_layout)
    ConstraintLayout hPtzLayout;
    @BindView(R.id.tv_talk)
    TextView tvTalk;
    @BindView(R.id.h_talk_iv)
    ImageView hTalkIv;
    @BindView(R.id.h_talk_layout)
    RelativeLayout hTalkLayout;
    @BindView(R.id.h_press_iv)
    ImageView hPressIv;
    @BindView(R.id.h_press_layout)
    RelativeLayout hPressLayout;
    @BindView(R.id.h_ptz_ctrl_center)
    ImageView hPtzCtrlCenter;
    @BindView(R.id.h_ptz_ctrl_left)
    ImageView hPtzCtrlLeft;
    @BindView(R.id.h_ptz_ctrl_right)
    ImageView hPtzCtrlRight;
    @BindView(R.id.h_ptz_ctrl_top)
    ImageView hPtzCtrlTop;
    @BindView(R.id.h_ptz_ctrl_bottom)
    ImageView hPtzCtrlBottom;
    @BindView(R.id.windowView)
    View windowView;
    @BindView(R.id.tvClickContinue)
    TextView tvClickContinue;
    @BindView(R.id.ivHScaleReduce)
    ImageView ivHScaleReduce;
    @BindView(R.id.ivHScaleAdd)
    ImageView ivHScaleAdd;
    @BindView(R.id.l_layout_control_parent)
    LinearLayout lLayoutControlParent;
    @BindView(R.id.ivPScaleReduce)
    ImageView ivPScaleReduce;
    @BindView(R.id.ivPScaleAdd)
    ImageView ivPScaleAdd;
    @BindView(R.id.tvPermissionTips)
    TextView tvPermissionTips;
    @BindView(R.id.video_view1)
    MSingleVideoView videoView1;
    @BindView(R.id.line_p1)
    View lineP1;
    @BindView(R.id.video_view2)
    MSingleVideoView videoView2;
    @BindView(R.id.l_layout_video_12)
    LinearLayout lLayoutVideo12;
    @BindView(R.id.line_l1)
    View lineL1;
    @BindView(R.id.line_l2)
    View lineL2;
    @BindView(R.id.video_view3)
    MSingleVideoView videoView3;
    @BindView(R.id.line_p2)
    View lineP2;
    @BindView(R.id.video_view4)
    MSingleVideoView videoView4;
    @BindView(R.id.l_layout_video_34)
    LinearLayout lLayoutVideo34;
    @BindView(R.id.l_layout_video_parent)
    LinearLayout lLayoutVideoParent;
    @BindView(R.id.iv_before_page)
    ImageView ivBeforePage;
    @BindView(R.id.tv_page)
    TextView tvPage;
    @BindView(R.id.iv_afer_page)
    ImageView ivAferPage;
    @BindView(R.id.l_layout_page_parent)
    LinearLayout lLayoutPageParent;
    @BindView(R.id.rLayoutPtzParent)
    RelativeLayout rLayoutPtzParent;
    @BindView(R.id.slide_unlock_view)
    CustomSlideToUnlockView singleUnlockView;
    @BindView(R.id.bi_slide_unlock_view)
    BidirectionalSliderView doubleUnlockView;
    @BindView(R.id.lock_view_layout)
    RelativeLayout lockViewLayout;
    @BindView(R.id.l_layout_lock_parent)
    LinearLayout lLayoutLockParent;
    @BindView(R.id.iv_channels)
    ImageView ivChannels;
    @BindView(R.id.iv_spinner_down)
    ImageView ivSpinnerDown;
    @BindView(R.id.spinner_channel)
    SelectSpinner spinnerChannel;
    @BindView(R.id.tv_mode_name)
    TextView tvModeName;
    @BindView(R.id.r_layout_choose_channel_parent)
    RelativeLayout rLayoutChooseChannelParent;

    /**
     * A main-thread handler used only to reset the unlock sliders after a delay; onDestroy clears
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The monitor whose bound devices are shown. */
    private GDBeanDeviceInfo deviceInfo;
    /** Its bound devices in channel order, from the MonitorBindListDeviceInfo table. */
    private final List<MonitorBindListDeviceInfo> bindDevices = new ArrayList<>();
    private MSingleVideoView[] videoViews;
    /**
     * Set by selectView; after a successful onCreate it is always one of videoViews, starting with
     * the first.
     */
    private MSingleVideoView selectedView;
    /**
     * Zero-based page; in single mode it is the page that holds singleIndex.
     */
    private int page;
    /** -1 shows four tiles a page; otherwise the index in bindDevices shown alone. */
    private int singleIndex = -1;
    /**
     * True from a successful press of the play button until onPause.
     */
    private boolean playing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_multi_video);
        ButterKnife.bind(this);
        // Built after ButterKnife.bind because the tile fields are null before it; the array order
        // is the tile order that deviceFor uses.
        videoViews = new MSingleVideoView[]{videoView1, videoView2, videoView3, videoView4};
        // A missing monitor stops setup here, since the title bar and everything after it need
        // deviceInfo.
        if (!loadDevices()) {
            return;
        }
        initTitleBar();
        initChannelSpinner();
        // The landscape tool strip and both PTZ layouts start hidden; onConfigurationChanged shows
        // the strip in landscape.
        mVToolsLayout.setVisibility(View.GONE);
        mVPtzCtrlLayout.setVisibility(View.GONE);
        hPtzLayout.setVisibility(View.GONE);
        findViewById(R.id.iv_normalscreen).setVisibility(View.GONE);
        selectView(videoView1);
        showPage();
        // One listener serves all four buttons: the two add buttons step by +0.5 and the two
        // reduce buttons by -0.5.
        View.OnClickListener scale = v -> zoom(v == ivPScaleAdd || v == ivHScaleAdd ? 0.5f : -0.5f);
        ivPScaleAdd.setOnClickListener(scale);
        ivHScaleAdd.setOnClickListener(scale);
        ivPScaleReduce.setOnClickListener(scale);
        ivHScaleReduce.setOnClickListener(scale);
        setScaleIcons(zoomLayout.getCurrentZoom());
    }

    /**
     * The +/- buttons step the video's zoom by 0.5 between 1 and 5, as on the PTZ screen; a button
     * shows as off at its end of the range.
     */
    private void zoom(float step) {
        // The zoom is clamped to 1..5: at 4.8 the add button asks for 5.3 and gets 5, and at 1.2
        // the reduce button asks for 0.7 and gets 1.
        float scale = Math.max(1f, Math.min(5f, zoomLayout.getCurrentZoom() + step));
        zoomLayout.zoomTo(scale, 2);
        setScaleIcons(scale);
    }

    private void setScaleIcons(float scale) {
        int add = scale < 5f ? R.mipmap.scale_add_sel : R.mipmap.scale_add_no;
        int reduce = scale > 1f ? R.mipmap.scale_reduce_sel : R.mipmap.scale_reduce_no;
        ivPScaleAdd.setImageResource(add);
        ivHScaleAdd.setImageResource(add);
        ivPScaleReduce.setImageResource(reduce);
        ivHScaleReduce.setImageResource(reduce);
    }

    /**
     * Reads the monitor named by USERINFO_USERID, DEVICE_GID and DEVICEINFO_VIR_NO and its bound
     * devices; a missing monitor closes the screen.
     */
    private boolean loadDevices() {
        String userId = getIntent().getStringExtra("USERINFO_USERID");
        String gid = getIntent().getStringExtra("DEVICE_GID");
        String virNo = getIntent().getStringExtra("DEVICEINFO_VIR_NO");
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(gid)) {
            List<GDBeanDeviceInfo> infos = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                    .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                            GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                            GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virNo))
                    .list();
            // Only the first matching row is used.
            if (infos.size() > 0) {
                deviceInfo = infos.get(0);
            }
        }
        if (deviceInfo == null) {
            showMessageDialogAndMaybeFinish(getString(R.string.parameter_error), true);
            return false;
        }
        // Channel_number ascending fixes both the tile order and the spinner order, which are
        // indexed by position in bindDevices.
        bindDevices.addAll(GreenDaoHelper.Instance().getMonitorBindListDeviceInfoDao().queryBuilder()
                .where(MonitorBindListDeviceInfoDao.Properties.MonitorGid.eq(deviceInfo.getGid()))
                .orderAsc(MonitorBindListDeviceInfoDao.Properties.Channel_number)
                .list());
        LogUtils.debug("MultiVideoActivity", "loadDevices bound devices = " + bindDevices.size());
        // An empty list keeps the screen open with empty tiles and a single page.
        if (bindDevices.isEmpty()) {
            showLongToast(R.string.no_device_found);
        }
        return true;
    }

    private void initTitleBar() {
        mTitleBar.setLeftIcon(R.mipmap.back);
        mTitleBar.setLineVisible(View.GONE);
        mTitleBar.setTitle(deviceInfo.getDevname());
        mTitleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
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
     * The first entry shows all devices four to a page; each further entry shows one device alone.
     */
    private void initChannelSpinner() {
        List<String> names = new ArrayList<>();
        names.add(getString(R.string.all));
        for (MonitorBindListDeviceInfo info : bindDevices) {
            // A device without a name is listed by its gid.
            names.add(TextUtils.isEmpty(info.getDevname()) ? info.getGid() : info.getDevname());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names);
        spinnerChannel.setAdapter(adapter);
        tvModeName.setText(names.get(0));
        spinnerChannel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner position 0 is "all" and gives -1; position k shows bindDevices[k - 1].
                int newIndex = position - 1;
                tvModeName.setText(names.get(position));
                // The spinner reports position 0 when it is first set up; because singleIndex is
                // already -1, that call returns without reloading, and picking the current entry
                // again does nothing either.
                if (newIndex == singleIndex) {
                    return;
                }
                singleIndex = newIndex;
                if (singleIndex >= 0) {
                    // Single mode moves page to the page that contains the device: index 5 gives
                    // page 1. Going back to "all" keeps that page, so the grid opens on the device
                    // just viewed.
                    page = singleIndex / PAGE_SIZE;
                }
                // The first tile is selected because in single mode it is the only one shown.
                selectView(videoView1);
                showPage();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private int pageCount() {
        // Ceiling division with a floor of one: 5 devices give (5 + 3) / 4 = 2 pages, and 0
        // devices give 0, which is raised to 1.
        return Math.max(1, (bindDevices.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    /** The device a tile shows on the current page, or null for an empty tile. */
    private MonitorBindListDeviceInfo deviceFor(int tile) {
        // Single mode gives a device only to tile 0. In grid mode, page 1, tile 2 gives index 6,
        // which is null when there are only 5 devices.
        int index = singleIndex >= 0 ? (tile == 0 ? singleIndex : -1) : page * PAGE_SIZE + tile;
        if (index < 0 || index >= bindDevices.size()) {
            return null;
        }
        return bindDevices.get(index);
    }

    /**
     * Lays out one or four tiles, updates the page label and arrows, and starts the tiles again if
     * the screen is playing.
     */
    private void showPage() {
        boolean single = singleIndex >= 0;
        // Single mode hides tiles 2 to 4, their dividers and the page bar, leaving videoView1
        // alone.
        int others = single ? View.GONE : View.VISIBLE;
        videoView2.setVisibility(others);
        lineP1.setVisibility(others);
        lineL1.setVisibility(others);
        lineL2.setVisibility(others);
        lLayoutVideo34.setVisibility(others);
        lLayoutPageParent.setVisibility(others);
        tvPage.setText((page + 1) + "/" + pageCount());
        ivBeforePage.setEnabled(page > 0);
        ivAferPage.setEnabled(page < pageCount() - 1);
        for (int i = 0; i < videoViews.length; i++) {
            // Every tile is stopped before any restart, so no tile keeps the stream of a device
            // from the previous page or mode.
            videoViews[i].stopAndRelease();
            // In grid mode the label is the device's 1-based position, page * 4 + tile + 1; empty
            // tiles get no label.
            videoViews[i].setTagText(deviceFor(i) == null ? "" : String.valueOf(page * PAGE_SIZE + i + 1));
        }
        if (playing) {
            startPlay();
        }
        updateLockViews();
    }

    private void startPlay() {
        for (int i = 0; i < videoViews.length; i++) {
            MonitorBindListDeviceInfo info = deviceFor(i);
            // Empty tiles are skipped, and in single mode only tile 0 is started.
            if (info == null || (singleIndex >= 0 && i > 0)) {
                continue;
            }
            PlayArguments args = new PlayArguments();
            args.gid = info.getGid();
            // Every bound device is opened as user "admin" with its own gid_passwd, on channel 0.
            args.username = "admin";
            args.password = info.getGid_passwd();
            args.channel = 0;
            args.playMode = 0;
            // Four small tiles take the sub stream; one device alone takes the main stream.
            args.streamType = singleIndex >= 0 ? 0 : 1;
            args.dataType = 2;
            videoViews[i].playDevice(info, args);
        }
        // The speaker icon is reset to off after the tiles are started.
        setSpeakerIcon(false);
    }

    private void stopPlay() {
        for (MSingleVideoView view : videoViews) {
            view.stopAndRelease();
        }
        setSpeakerIcon(false);
    }

    private void selectView(MSingleVideoView view) {
        selectedView = view;
        for (MSingleVideoView v : videoViews) {
            v.setFocusState(v == view);
        }
        // The speaker icon follows the newly selected tile, and the sliders follow its device's
        // locks.
        setSpeakerIcon(view.isTracking());
        updateLockViews();
    }

    @OnClick(R.id.btn_play)
    public void OnClickPlay() {
        // A negative cached state for the monitor's gid counts as offline; the number is shown in
        // the message and nothing starts.
        int state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
        if (state < 0) {
            showLongToast(String.format(getString(R.string.device_offline_try_again_later), String.valueOf(state)));
            return;
        }
        playing = true;
        // Hiding the play button, the continue text and the window overlay reveals the tiles.
        ivPlay.setVisibility(View.GONE);
        tvClickContinue.setVisibility(View.GONE);
        windowView.setVisibility(View.GONE);
        startPlay();
    }

    @OnClick({R.id.iv_speaker, R.id.v_iv_speaker})
    public void OnClickedSpeaker(ImageView iv) {
        // Tool buttons act only on a tile that has a player; before play, or on an empty tile,
        // they do nothing.
        if (!selectedView.hasPlayer()) {
            return;
        }
        if (selectedView.isTracking()) {
            selectedView.stopTracking();
            setSpeakerIcon(false);
        } else {
            // The result of startTracking is only logged; the icon turns on either way.
            LogUtils.info("MultiVideoActivity", "startTracking : " + selectedView.startTracking());
            setSpeakerIcon(true);
        }
    }

    private void setSpeakerIcon(boolean open) {
        int res = open ? R.mipmap.speaker_white : R.mipmap.speaker_off_white;
        ivSpeaker.setImageResource(res);
        ivSpeaker2.setImageResource(res);
    }

    /**
     * Up to API 28 writing to the album needs the storage permission, asked for with the reason
     * shown; newer versions save through MediaStore.
     */
    private boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            tvPermissionTips.setText(getString(R.string.permission_description) + "\n\n"
                    + String.format(getString(R.string.permission_photo_albums), getString(R.string.app_name)));
            tvPermissionTips.setVisibility(View.VISIBLE);
            // Request code 1; after granting, the user taps the button again.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
        tvPermissionTips.setVisibility(View.GONE);
        return true;
    }

    @OnClick({R.id.iv_snapshot, R.id.v_iv_snapshot})
    public void OnClickedSnapshot(ImageView iv) {
        // An empty tile has no device info and is skipped.
        if (!checkStoragePermission() || selectedView.getDeviceInfo() == null) {
            return;
        }
        // The tile is captured now, so selecting another tile while the thread runs does not
        // change which frame is saved.
        final MSingleVideoView view = selectedView;
        // Frame grabbing and saving run off the UI thread; a null frame ends the thread without a
        // toast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bm = view.getCurrentFrame();
                if (bm == null) {
                    return;
                }
                String name = displayName(view.getDeviceInfo());
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    ImageSaver.saveToMediaStore(MultiVideoActivity.this, bm, name);
                } else {
                    ImageSaver.saveToFile(MultiVideoActivity.this, bm, name);
                }
                showShortToast(R.string.capture_snapshot_success);
            }
        }).start();
    }

    /** The building name for gid_type "1", else the device name, else the gid. */
    private static String displayName(MonitorBindListDeviceInfo info) {
        String name = "1".equals(info.getGid_type()) ? info.getBuliding_name() : info.getDevname();
        return TextUtils.isEmpty(name) ? info.getGid() : name;
    }

    /** The same button starts a recording of the selected tile or saves the running one. */
    @OnClick({R.id.iv_record, R.id.v_iv_record})
    public void OnClickedVideoRecord() {
        MonitorBindListDeviceInfo info = selectedView.getDeviceInfo();
        if (!checkStoragePermission() || info == null || !selectedView.hasPlayer()) {
            return;
        }
        // While a recording runs, the press saves it; otherwise it starts a new one at a path
        // chosen by API level.
        if (selectedView.isRecording()) {
            selectedView.saveRecording();
            showShortToast(R.string.video_been_saved_to_the_album);
        } else {
            String path;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                // Above API 28 the path is built from the device's gid, its virtual channel
                // number, the monitor's user id and "mp4"; older versions name the file after
                // displayName.
                path = FileUtils2.buildMediaFilePath(this, info.getGid(), info.getVir_chn_no(), deviceInfo.getUserid(), "mp4");
            } else {
                path = FileUtils2.getVideoSavePath(this, displayName(info));
            }
            selectedView.startRecording(path);
        }
    }

    /** Stream type 6 shows as SD and 7 as HD. */
    @OnClick({R.id.iv_definition, R.id.v_iv_definition})
    public void onClickChangeVideoStream() {
        if (!selectedView.hasPlayer()) {
            return;
        }
        // toggleStreamType returns the new type; any value other than 6 or 7 leaves both icons
        // unchanged.
        int streamType = selectedView.toggleStreamType();
        if (streamType == 6) {
            ivDefinition.setImageResource(R.mipmap.sd_white);
            ivDefinition2.setImageResource(R.mipmap.sd_white);
        } else if (streamType == 7) {
            ivDefinition.setImageResource(R.mipmap.hd_white);
            ivDefinition2.setImageResource(R.mipmap.hd_white);
        }
    }

    /** Talk needs the microphone; after granting it the user taps again. */
    @OnClick({R.id.v_talk_btn_iv, R.id.h_talk_layout})
    public void OnClickTalk() {
        if (!selectedView.hasPlayer()) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Request code 2; after granting, the user taps again.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 2);
            return;
        }
        // Stopping talk leaves the speaker as it is; starting talk also turns the tile's audio on
        // and sets the speaker icon to on.
        if (selectedView.isTalking()) {
            selectedView.stopTalk();
            tvTalk.setText(R.string.click_to_talk);
            hTalkIv.setImageResource(R.mipmap.talk_dark);
        } else {
            selectedView.startTracking();
            setSpeakerIcon(true);
            selectedView.startTalk();
            tvTalk.setText(R.string.stop_talk);
            hTalkIv.setImageResource(R.mipmap.talk_white);
        }
    }

    @OnClick({R.id.video_view1, R.id.video_view2, R.id.video_view3, R.id.video_view4, R.id.iv_before_page,
            R.id.iv_afer_page, R.id.iv_spinner_down, R.id.tv_mode_name})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_view1:
            case R.id.video_view2:
            case R.id.video_view3:
            case R.id.video_view4:
                // A tile tap only selects the tile; it does not start or stop playback.
                selectView((MSingleVideoView) v);
                break;
            case R.id.iv_before_page:
                // Both arrows check the page bounds themselves, in addition to being disabled by
                // showPage.
                if (page > 0) {
                    page--;
                    showPage();
                }
                break;
            case R.id.iv_afer_page:
                if (page < pageCount() - 1) {
                    page++;
                    showPage();
                }
                break;
            case R.id.iv_spinner_down:
            case R.id.tv_mode_name:
                // The arrow and the mode label both open the spinner's list.
                spinnerChannel.performClick();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.iv_normalscreen)
    public void OnClickedVideoOverScreen(ImageView iv) {
        // The button flips between the two orientations, and it is shown only in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** Landscape shows the video with the side tool strip; portrait brings back the title and tools. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this, instead of recreating the activity, only when the activity handles
        // orientation changes itself.
        super.onConfigurationChanged(newConfig);
        boolean portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        int portraitOnly = portrait ? View.VISIBLE : View.GONE;
        mStatusBarView.setVisibility(portraitOnly);
        mTitleBar.setVisibility(portraitOnly);
        mToolsLayout.setVisibility(portraitOnly);
        lLayoutControlParent.setVisibility(portraitOnly);
        // The lock sliders return in portrait only if the selected device has enabled locks.
        lockViewLayout.setVisibility(portrait && hasLocks() ? View.VISIBLE : View.GONE);
        mVToolsLayout.setVisibility(portrait ? View.GONE : View.VISIBLE);
        findViewById(R.id.iv_normalscreen).setVisibility(portrait ? View.GONE : View.VISIBLE);
        // Rotation resets the zoom to 1, so the icons are set to match.
        zoomLayout.zoomAt(1.0f, 0, 0);
        setScaleIcons(1f);
    }

    /** The enabled locks of the selected tile's device; a lock with enable "0" is left out. */
    private List<MonitorBindLockInfo> selectedLocks() {
        List<MonitorBindLockInfo> locks = new ArrayList<>();
        // The tile's own device info is tried first. If it reports none, the device the tile maps
        // to on the current page is used: with videoView3 selected that is tile 2 and
        // deviceFor(2).
        MonitorBindListDeviceInfo info = selectedView == null ? null : selectedView.getDeviceInfo();
        if (info == null) {
            int tile = 0;
            for (int i = 0; i < videoViews.length; i++) {
                if (videoViews[i] == selectedView) {
                    tile = i;
                }
            }
            info = deviceFor(tile);
        }
        if (info != null && info.getLock_id() != null) {
            for (MonitorBindLockInfo lock : info.getLock_id()) {
                // A null enable value is kept, since only "0", in any case, excludes a lock.
                if (!"0".equalsIgnoreCase(lock.getEnable())) {
                    locks.add(lock);
                }
            }
        }
        return locks;
    }

    private boolean hasLocks() {
        return !selectedLocks().isEmpty();
    }

    /** One lock gets the single slider, two or more the double slider (first two locks). */
    private void updateLockViews() {
        // The callbacks below capture this list and are replaced on every call, so a slide always
        // opens a lock of the device selected at that time.
        final List<MonitorBindLockInfo> locks = selectedLocks();
        singleUnlockView.setVisibility(locks.size() == 1 ? View.VISIBLE : View.GONE);
        // With three or more locks, only the first two can be opened.
        doubleUnlockView.setVisibility(locks.size() > 1 ? View.VISIBLE : View.GONE);
        lockViewLayout.setVisibility(locks.isEmpty() ? View.GONE : View.VISIBLE);
        if (locks.size() == 1) {
            singleUnlockView.setTips(locks.get(0).getIo_other_name());
            singleUnlockView.setCallBack(new CustomSlideToUnlockView.SlideListener() {
                @Override
                public void onSlide(CustomSlideToUnlockView slideToUnlockView, int distance) {
                }

                @Override
                public void onUnlock(CustomSlideToUnlockView slideToUnlockView) {
                    openLock(locks.get(0));
                    // The slider is put back 500 ms after the command so it can be used again.
                    handler.postDelayed(singleUnlockView::reset, 500);
                }

                @Override
                public void onReset(CustomSlideToUnlockView slideToUnlockView) {
                }
            });
        } else if (locks.size() > 1) {
            doubleUnlockView.setLeftTipsText(locks.get(0).getIo_other_name());
            doubleUnlockView.setRightTipsText(locks.get(1).getIo_other_name());
            doubleUnlockView.setBiSliderCallBack(new BidirectionalSliderView.BiSliderCallback() {
                @Override
                public void onSlide(BidirectionalSliderView sliderView, int distance) {
                }

                @Override
                public void onLeftComplete(BidirectionalSliderView sliderView) {
                    openLock(locks.get(0));
                    handler.postDelayed(doubleUnlockView::restoreMiddleSlider, 500);
                }

                @Override
                public void onRightComplete(BidirectionalSliderView sliderView) {
                    openLock(locks.get(1));
                    handler.postDelayed(doubleUnlockView::restoreMiddleSlider, 500);
                }

                @Override
                public void onReset(BidirectionalSliderView sliderView) {
                }
            });
        }
    }

    private void openLock(MonitorBindLockInfo lock) {
        // Commands go through the selected tile's player, so a tile without one shows "not ready"
        // instead.
        if (!selectedView.hasPlayer()) {
            showShortToast(R.string.function_not_ready);
            return;
        }
        // The monitor's own record and the chosen lock are passed together.
        selectedView.sendOpenLockCommand(deviceInfo, lock);
    }

    /** Leaving the screen stops every tile; the play button starts them again. */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoViews != null && playing) {
            playing = false;
            stopPlay();
            ivPlay.setVisibility(View.VISIBLE);
            tvClickContinue.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending slider resets are dropped so that none runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (videoViews != null) {
            stopPlay();
        }
    }
}
