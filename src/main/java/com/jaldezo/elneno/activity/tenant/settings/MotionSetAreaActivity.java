/*
 * Lets the user mark motion-detection cells on an eight-column grid laid over a live device video,
 * then sends that selection to the device. onCreate binds the views, shows a loading dialog, puts
 * off grid setup until the first layout pass, and loads the user and device named in the intent,
 * which then starts playback through connectVideo. When the video reports its size, the handler
 * asks the device for its current area, and the reply fills the adapter. Touches and the
 * select-all and clear buttons then edit those cell states. Save sends every cell back, and the
 * device's answer appears as a toast.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import app.dialog2.Dialogs;
import app.util.DensityUtils;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.video.SingleVideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.player.PlayArguments;
import app.player.VideoViewListener2;
import app.protocol.CommandResult;
import app.protocol.MotionAreaMessage;
import app.protocol.MotionAreaQuery;

public class MotionSetAreaActivity extends BaseActivity {

    @BindView(R.id.select_area_plane)
    GridView mAreaView;

    /**
     * Holds the per-cell states for the grid; this class writes 1 for a selected cell and 0 for a
     * cleared one.
     */
    MotionAreaAdapter areaAdapter;

    @BindView(R.id.video_window)
    SingleVideoView videoView;

    /**
     * Pixel size of one cell, set at the end of initAreaGrid; the touch listener divides touch
     * coordinates by these to find a cell.
     */
    int cellWidth;

    int cellHeight;

    View rootView;

    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;

    private Dialog loadingDialog;
    private MotionHandler handler;
    /**
     * True only when onPause stopped a running player, so onResume restarts video only in that
     * case.
     */
    private boolean playbackPaused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The root view is inflated by hand and kept so the layout listener and the fullscreen
        // flag can be applied to it later.
        rootView = getLayoutInflater().inflate(R.layout.activity_set_motion_area, null);
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(rootView);
        ButterKnife.bind(this);

        // The dialog appears at once and is hidden only when the handler receives message 5944.
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        handler = new MotionHandler(this);


        rootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener is removed on its first call, so the grid is set up once
                        // and not again on later layout passes.
                        rootView.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);

                        initAreaGrid();
                    }
                });


        loadDeviceFromIntent(getIntent());

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a view that has a player is stopped, so pausing before playback began leaves
        // playbackPaused false.
        if (videoView.hasPlayer()) {
            videoView.stopPlayback();
            playbackPaused = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback stopped in onPause is started again when the screen returns.
        if (playbackPaused) {
            playbackPaused = false;
            connectVideo();
        }
    }

    private void loadDeviceFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        String uid = intent.getStringExtra("USERINFO_USERID");

        // A missing user id or gid returns quietly: the activity stays open, no toast is shown and
        // no video is started.
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        String gid = intent.getStringExtra("DEVICE_GID");
        if (TextUtils.isEmpty(gid)) {
            return;
        }

        String channel = intent.getStringExtra("DEVICEINFO_VIR_NO");

        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(uid);
        if (userInfo == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        // The device must match user, gid and channel; when several rows match, the first one is
        // used.
        List<GDBeanDeviceInfo> deviceInfoList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(uid), GDBeanDeviceInfoDao.Properties.Gid.eq(gid), GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(channel))
                .list();
        if (deviceInfoList.size() != 0) {
            deviceInfo = deviceInfoList.get(0);
        }
        if (deviceInfo == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        String dev_primary_key = deviceInfo.getSelf_primary_key();
        List<GDBeanLockInfo> lockInfoList = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder().where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(dev_primary_key)).list();
        // The device always gets a list here, an empty one when no lock rows exist, so later
        // readers never see null.
        if (lockInfoList == null || lockInfoList.size() == 0) {
            deviceInfo.setOriLockId(new ArrayList<>());
        } else {
            deviceInfo.setOriLockId(lockInfoList);

        }

        connectVideo();
    }

    private Rect videoRect = new Rect();

    /**
     * Left and top become margins, while right and bottom are used directly as width and height.
     * The same params go to both views so the grid covers the video exactly. The video view's
     * params must be RelativeLayout params, or the cast throws.
     */
    private void applyVideoRect(Rect rect) {

        android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) videoView.getLayoutParams();
        layoutParams.leftMargin = rect.left;
        layoutParams.topMargin = rect.top;
        layoutParams.width = rect.right;
        layoutParams.height = rect.bottom;
        mAreaView.setLayoutParams(layoutParams);
        videoView.setLayoutParams(layoutParams);
    }

    private void initAreaGrid() {

        DisplayMetrics dm = new DisplayMetrics();

        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        //屏幕宽度（像素）
        int screenWidth = dm.widthPixels;
        //屏幕高度（像素）
        int screenHeight = dm.heightPixels;

        // Example: a 1080-pixel-wide screen at density 3 loses 150 px for the 50 dp, which leaves
        // a width of 930.
        int width = (int) (screenWidth - DensityUtils.dpToPx(this, 50));


        areaAdapter = new MotionAreaAdapter(this, width, screenHeight);

        mAreaView.setAdapter(areaAdapter);

        mAreaView.setNumColumns(8);

        // Cells are selected by dragging. A plain tap without movement selects nothing, and a drag
        // never clears a cell.
        mAreaView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Example: with cellWidth 116 and cellHeight 240, a move at (300, 500) gives
                    // column 2 and row 2, so cellNum = 2*8+2 = 18.
                    int columnNum = x / cellWidth;

                    int rowNum = y / cellHeight;

                    int cellNum = (rowNum * 8) + columnNum;

                    View cellView = mAreaView.getChildAt(cellNum);
                    // A point outside the drawn cells may have no child view or no holder, so the
                    // event is ignored.
                    if (cellView == null || cellView.getTag() == null) {
                        return false;
                    }
                    MotionAreaAdapter.GridItemHolder holder = (MotionAreaAdapter.GridItemHolder) cellView.getTag();
                    areaAdapter.setCellState(cellNum, 1);
                    holder.itemView.setBackgroundColor(getResources().getColor(R.color.swipe_bg3));
                }
                // Fullscreen is set again on every touch event, not only on moves.
                rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                // Returning false lets the grid keep handling the event itself.
                return false;
            }
        });

        videoRect.left = 0;
        videoRect.top = 0;
        videoRect.right = width;
        videoRect.bottom = screenHeight;

        applyVideoRect(videoRect);

        // Integer division, so with a width of 930 each cell is 116 px and the remainder is left
        // unused at the right edge.
        cellWidth = width / 8;
        cellHeight = screenHeight / 8;
    }

    /**
     * The handler holds the activity only weakly, and a message that arrives after the activity is
     * gone is dropped.
     */
    private static class MotionHandler extends Handler {
        WeakReference<MotionSetAreaActivity> activityRef;

        MotionHandler(MotionSetAreaActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            final MotionSetAreaActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 5943: {
                    try {
                        // The dialog is shown only when it exists and is hidden, and any exception
                        // is printed instead of thrown.
                        if (getLoadingDialog(activity) != null && !getLoadingDialog(activity).isShowing()) {
                            getLoadingDialog(activity).show();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                break;
                case 5944: {

                    try {
                        if (getLoadingDialog(activity) != null && getLoadingDialog(activity).isShowing()) {
                            getLoadingDialog(activity).dismiss();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                break;
                case 5945: {
                    // Reached from onVideoSizeChanged, this asks the device for its stored area.
                    requestMotionAreaStatic(activity);
                }
                break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Static accessors the nested handler and anonymous listeners use to reach the activity's
     * dialog, handler and methods.
     */
    static Dialog getLoadingDialog(MotionSetAreaActivity activity) {
        return activity.loadingDialog;
    }

    static MotionHandler getHandler(MotionSetAreaActivity activity) {
        return activity.handler;
    }

    static void requestMotionAreaStatic(MotionSetAreaActivity activity) {
        activity.requestMotionArea();
    }

    static void initAreaGridStatic(MotionSetAreaActivity activity) {
        activity.initAreaGrid();
    }

    private void connectVideo() {

        videoView.setVideoViewListener(new VideoViewListener2() {
            @Override
            public void onVideoSizeChanged(int videoWidth, int videoHeight) {
                super.onVideoSizeChanged(videoWidth, videoHeight);

                // The area is requested only after the video has reported its size, which means
                // after the stream is live.
                getHandler(MotionSetAreaActivity.this).sendEmptyMessage(5945);
            }

            @Override
            public void onVideoIoCtrl(int type, final byte[] data) {
                // Type 1232 carries the answer to the save sent with 1231; a result of 1 counts as
                // success, and anything else shows the failure toast.
                if (type == 1232) {
                    CommandResult result = new CommandResult();
                    result.parse(data);
                    if (result.result == 1) {

                        showLongToast(getString(R.string.configure_success));
                    } else {
                        showLongToast(getString(R.string.fail));
                    }
                } else if (type == 1236) {

                    // The area reply is parsed and loaded into the adapter on the UI thread,
                    // whatever thread delivers the callback, because the adapter drives the grid
                    // view.
                    MotionSetAreaActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MotionAreaMessage areaMessage = new MotionAreaMessage();
                            areaMessage.parse(data);

                            areaAdapter.setCellStates(areaMessage.cells);
                            areaAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });

        PlayArguments playArguments = new PlayArguments();
        playArguments.gid = deviceInfo.getGid();
        // The user name is always "admin", and the password comes from the stored device record.
        playArguments.username = "admin";
        playArguments.password = deviceInfo.getGid_passwd();
        playArguments.playMode = 0;
        playArguments.streamType = 0;
        playArguments.dataType = 2;
        // A gid type of "3" plays channel 0, and every other type, including null, plays channel
        // 1.
        if ("3".equals(deviceInfo.getGid_type())) {
            playArguments.channel = 0;
        } else {
            playArguments.channel = 1;
        }

        videoView.playDeviceWithChannel(deviceInfo, playArguments);
    }

    private void requestMotionArea() {

        // Sends the area query as command 1235; the reply arrives in onVideoIoCtrl as type 1236.
        MotionAreaQuery areaQuery = new MotionAreaQuery(0);
        videoView.sendData(1235, areaQuery.toBytes());
    }

    @OnClick(R.id.area_all_cancel)
    public void onClickAllClearArea() {
        // Sets every cell to 0, then invalidates the whole grid so all cells are redrawn.
        areaAdapter.fillCells(0);
        areaAdapter.notifyDataSetInvalidated();
    }

    @OnClick(R.id.area_all_select)
    public void onClickAllSelectArea() {
        areaAdapter.fillCells(1);
        areaAdapter.notifyDataSetInvalidated();
    }

    @OnClick(R.id.save)
    public void onClickSave() {

        // Sends all cell states with their count as command 1231, whether or not anything changed.
        int[] gridAreas = areaAdapter.getCellStates();
        MotionAreaMessage motionAreaMessage = new MotionAreaMessage(gridAreas.length, gridAreas, 0);
        videoView.sendData(1231, motionAreaMessage.toBytes());
    }

    @OnClick(R.id.exit)
    public void onClickExit() {
        // Playback is stopped before finish when a player exists.
        if (videoView.hasPlayer()) {
            videoView.stopPlayback();
        }

        finish();
    }
}
