/*
 * Shows a device's SD card capacity and lets the user format it, using an SdCardConnect2 session
 * opened for the device named in the launching intent. onCreate reads the user and device from the
 * database, then startFormat connects. Once authorization succeeds, the capacity is requested and
 * handleSdState fills in the text and progress bar. Tapping the format row asks for confirmation,
 * then sends formatSdCard with the last received status. A FormatHandler used by every callback
 * shows and hides the loading dialog and raises a timeout error if message 107 fires first, so
 * each reply path hides the dialog and cancels 107.
 */
package com.jaldezo.elneno.activity.h;

import app.device.SdCardConnect2;
import app.dialog2.Dialogs;
import app.util.CacheCleaner;
import app.util.LogUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 格式化sd卡界面
 */
public class HTFCardActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv_sd_capacity)
    TextView tvSdCapacity;
    @BindView(R.id.tv_format)
    TextView tvFormat;
    @BindView(R.id.r_layout_format)
    RelativeLayout rLayoutFormat;
    @BindView(R.id.tv_tf_card)
    TextView tvTfCard;
    /**
     * Created in startFormat and stopped in onDestroy; stays null when the device could not be
     * resolved, in which case the confirmed format request is skipped.
     */
    private SdCardConnect2 sdFormatter;
    private Dialog loadingDialog;
    private FormatHandler handler;
    /**
     * Last status reported through handleSdState, passed back unchanged to formatSdCard; -1 until
     * the first report arrives.
     */
    private int sdStatus = -1;
    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;

    /**
     * 处理sd卡状态
     * @param nSdStatus     sd卡状态
     * @param nStorageCap   容量
     * @param nStorageCapRemain 剩余
     */
    private void handleSdState(int nSdStatus, int nStorageCap, int nStorageCapRemain) {
        // A capacity report answers the pending request, so the loading dialog is hidden and the
        // timeout armed in startFormat is cancelled.
        handler.sendEmptyMessage(101);
        handler.removeMessages(107);

        sdStatus = nSdStatus;
        LogUtils.debug("HTFCardActivity", "handleSdStateRsp nStorageCap = " + nStorageCap + "\nnStorageCapRemain = " + nStorageCapRemain);
        // A zero or negative total leaves the text and bar untouched, which also keeps the
        // division below from dividing by zero.
        if (nStorageCap > 0) {
            // Integer percentage of free space, truncated: a total of 1000 with 250 remaining
            // gives 25, so the first format argument and the bar get 75 and the second argument
            // gets 25.
            int progress = nStorageCapRemain * 100 / nStorageCap;

            String sdTotal = CacheCleaner.formatSize(nStorageCap);
            // The two-letter unit is cut off, the number is rounded up with roundCapacity and the
            // unit put back; a result of 1 means the number was above 512, so it moves to the next
            // unit. For example, text 29GB becomes 32GB and 600MB becomes 1GB.
            if (sdTotal.contains("MB")) {
                String sizeNumber = sdTotal.substring(0, sdTotal.length()-2);
                int roundedSize = roundCapacity(Integer.parseInt(sizeNumber));
                if (roundedSize == 1) {
                    sdTotal = roundedSize + "GB";
                } else {
                    sdTotal = roundedSize + "MB";
                }
            }else if (sdTotal.contains("GB")) {
                String sizeNumber = sdTotal.substring(0, sdTotal.length()-2);
                int roundedSize = roundCapacity(Integer.parseInt(sizeNumber));
                if (roundedSize == 1) {
                    sdTotal = roundedSize + "TB";
                } else {
                    sdTotal = roundedSize + "GB";
                }
            }else if (sdTotal.contains("TB")) {
                String sizeNumber = sdTotal.substring(0, sdTotal.length()-2);
                int roundedSize = roundCapacity(Integer.parseInt(sizeNumber));
                sdTotal = roundedSize + "TB";
            }else {
                sdTotal = "0GB";
            }

            String sdCapacity = String.format(getString(R.string.SD_capacity), String.valueOf(100 - progress), String.valueOf(progress), sdTotal);
            tvSdCapacity.setText(sdCapacity);
            progressBar.setProgress(100 - progress);
        }
    }

    /**
     * Holds the activity only through a weak reference, so pending delayed messages do not keep it
     * reachable, and drops any message that arrives after it has been collected.
     */
    private static class FormatHandler extends Handler {
        WeakReference<HTFCardActivity> activityRef;

        FormatHandler(HTFCardActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HTFCardActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // show the loading dialog
                case 100:
                    try {
                        if (!activity.isFinishing() && activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // hide the loading dialog
                case 101:
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // device did not answer in time
                case 107:
                    // The timeout first hides the loading dialog; the error dialog is shown only
                    // while the activity is not yet destroyed.
                    sendEmptyMessage(101);
                    if (!activity.isDestroyed()){
                        String errorTip = String.format(activity.getString(R.string.timeout_please_check_the_device_status), "600");
                        activity.showMessageDialogAndMaybeFinish(errorTip, true);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Resolves userInfo and deviceInfo from the intent extras and the database. On a bad extra or
     * a failed lookup it toasts and calls finish, leaving deviceInfo null so onCreate stops before
     * connecting; a null intent returns silently with the same null result.
     */
    private void readDeviceFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        String userInfoId = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virChnNo = intent.getStringExtra("DEVICEINFO_VIR_NO");

        if (TextUtils.isEmpty(gid)|| TextUtils.isEmpty(userInfoId)) {
            showLongToast(getString(R.string.parameter_error) +" DeviceInfo："+ gid +" "+ virChnNo);
            finish();
            return;
        }

        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userInfoId);
        if (userInfo == null) {
            showShortToast(getString(R.string.parameter_error) +" userinfo_userid："+ userInfoId);
            finish();
            return;
        }

        // The first device row matching user id, gid and virtual channel number is used; further
        // matches are ignored.
        List<GDBeanDeviceInfo> listDInfo = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userInfoId),GDBeanDeviceInfoDao.Properties.Gid.eq(gid),GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virChnNo)).list();
        if (listDInfo != null && listDInfo.size() != 0){
            deviceInfo = listDInfo.get(0);
        }

        if (deviceInfo == null) {
            showShortToast(getString(R.string.parameter_error) +" DeviceInfo："+ gid +" "+ virChnNo);
            finish();
        }
    }
    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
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
     * Opens the device session and wires its callbacks: startConnect leads to onAuthorized, a
     * result of 1 there requests the capacity, and the reply comes back through onProgress into
     * handleSdState.
     */
    private void startFormat() {
        sdFormatter = new SdCardConnect2();
        sdFormatter.setListener(new SdCardConnect2.SdCardListener() {
            @Override
            public void onFormatState(int result) {
                LogUtils.debug("HTFCardActivity", "onDevSdFormatRsp nResult = " + result);
                handler.sendEmptyMessage(101);
                handler.removeMessages(107);
                // 1 means the device accepted the format: the bar is reset to 0 and the message
                // dialog is shown. Any other value shows a plain failure dialog and keeps the
                // screen open.
                if (1 == result) {
                    progressBar.setProgress(0);

                    String errorTip = getString(R.string.the_device_is_formatting_the_tf_card_it_will_take_about_1_2_minute);
                    showMessageDialogAndMaybeFinish(errorTip, true);

                }else{
                    String errorTip = getString(R.string.fail);
                    showMessageDialog(errorTip);
                }
            }

            @Override
            public void onAuthorized(int result) {
                if (1 == result) {
                    // Only a successful authorization asks for the capacity; other results send
                    // nothing, so the 15 second timeout reports the failure.
                    sdFormatter.requestSdCardCapacity();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                handler.sendEmptyMessage(101);
                handler.removeMessages(107);
                showMessageDialogAndMaybeFinish(errorMsg + " " + errorCode, true);
            }

            @Override
            public void onProgress(int nSdStatus, int nStorageCap, int nStorageCapRemain) {
                handleSdState(nSdStatus, nStorageCap, nStorageCapRemain);
            }

            @Override
            public void onManuData(String result) {

            }

        });
        sdFormatter.startConnect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
        handler.sendEmptyMessage(100);
        // Removing any earlier 107 before posting keeps at most one timeout pending. It fires
        // after 15 seconds unless one of the callbacks above cancels it.
        handler.removeMessages(107);
        handler.sendEmptyMessageDelayed(107, 15000L);
    }

    @OnClick(R.id.r_layout_format)
    public void onClick() {
        // The format runs only after the user confirms in this dialog; cancelling just closes it.
        Dialogs.showOrdinaryDialog(HTFCardActivity.this,
                getString(R.string.sure_format_sd),
                getString(R.string.yes),
                getString(R.string.no),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        handler.sendEmptyMessage(100);
                        handler.removeMessages(107);
                        // Formatting gets a longer wait of 300 seconds before the timeout fires,
                        // replacing any shorter timeout still pending.
                        handler.sendEmptyMessageDelayed(107, 300000L);

                        if (sdFormatter != null) {
                            sdFormatter.formatSdCard(sdStatus);
                        }
                    }
                },
                new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_tf_card);
        ButterKnife.bind(this);
        // The loading dialog and handler are created before startFormat, whose callbacks post to
        // the handler.
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        handler = new FormatHandler(this);
        tvTfCard.setTypeface(boldFont);
        initTitleBar();
        readDeviceFromIntent();
        if (deviceInfo == null) {
            return;
        }
        startFormat();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the device session; sdFormatter is null when onCreate stopped early.
        if (sdFormatter != null) {
            sdFormatter.stopConnect();
        }
    }


    // rounds up to the next power of two; above 512 it becomes 1 of the next unit
    private int roundCapacity(int value) {
        // Worked cases: 100 returns 128, 64 returns 64, 3 returns 4 and 513 returns 1; 2 and
        // below, including 0, come back unchanged.
        if (value > 512) {
            return 1;
        } else if (value > 256) {
            return 512;
        } else if (value > 128) {
            return 256;
        } else if (value > 64) {
            return 128;
        } else if (value > 32) {
            return 64;
        } else if (value > 16) {
            return 32;
        } else if (value > 8) {
            return 16;
        } else if (value > 4) {
            return 8;
        } else if (value > 2) {
            return 4;
        } else {
            return value;
        }

    }
}
