/*
 * Shows and manages the door codes of one device for a tenant. onCreate loads the user and device
 * rows from the local database using three keys from the launching intent, then fetches the
 * door-code list from the server and renders it through DoorCodeListAdapter. A DoorCodeHandler
 * bound to the main thread shows and hides the single loading dialog and runs deletions, so
 * network callbacks reach the UI by messaging or posting to it. Adding a code goes through
 * DoorCodeAdd3Aty, whose success result triggers a reload; deleting and resetting the lock
 * password each go through a confirmation dialog and a server call. Sharing opens an overlay whose
 * copy, SMS and mail actions build the same text from the selected code, and a local broadcast
 * after a password reset makes the registered receiver reload the device row.
 */
package com.jaldezo.elneno.activity.tenant;

import app.util.DensityUtils;
import app.util.DeviceTypeUtil;
import app.util.LogUtils;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.tenant.settings.ChangePinActivity;
import com.jaldezo.elneno.bean.DoorCodeInfo;
import com.jaldezo.elneno.bean.DoorCodeList;
import com.jaldezo.elneno.bean.DoorCodeListV2;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.callback.HttpCallback;
import app.callback.HttpClient;
import app.config.AccountStore;
import app.config.SessionManager;

import broadcast.LocalBroadcastHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门牌管理
 */
public class DoorCodeActivity extends BaseActivity {

    /**
     * Message codes for DoorCodeHandler; each selects one branch of handleMessage, so they only
     * need to be distinct from each other.
     */
    private static final int MSG_SHOW_DIALOG = 5442;
    private static final int MSG_DISMISS_DIALOG = 5443;
    private static final int MSG_DELETE_DOORCODE = 5444;
    /**
     * REQUEST_ADD_DOORCODE tags the launch of the add screen, and RESULT_ADD_DOORCODE_SUCCESS is
     * the exact result code onActivityResult needs before it reloads; any other result, including
     * a cancel, reloads nothing.
     */
    private static final int REQUEST_ADD_DOORCODE = 5414;
    private static final int RESULT_ADD_DOORCODE_SUCCESS = 5415;
    /**
     * Action sent after a successful lock-password reset and handled by UpdateReceiver; the
     * receiver compares against the same literal rather than this constant, so both must change
     * together.
     */
    private static final String ACTION_UPDATE_DATA = "com.jaldezo.elneno.update_data";

    @BindView(R.id.titleBar)
    TitleBar titleBar;

    /**
     * Placeholder for when the server returns no codes; showDoorCodes sets its visibility against
     * mDoorCodeListLayout.
     */
    @BindView(R.id.lytAddDoorCode)
    RelativeLayout mAddDoorCodeLayout;
    @BindView(R.id.lytDoorCodeList)
    LinearLayout mDoorCodeListLayout;
    /**
     * Share overlay; while it is VISIBLE the list's delete, share and item taps are ignored, and
     * Back closes it before doing anything else.
     */
    @BindView(R.id.lytShareType)
    RelativeLayout mShareTypeLayout;

    /**
     * Shows the lock password from the device row; it is set on load and again after a successful
     * reset.
     */
    @BindView(R.id.tv_password)
    TextView tvPassword;

    @BindView(R.id.doorcode_status_bar)
    View mStatusBarView;

    @BindView(R.id.doorcode_list)
    RecyclerView mDoorCodeListView;

    @BindView(R.id.ivResetPassword)
    ImageView ivResetPassword;

    /**
     * Rows last handed to the adapter; showDoorCodes clears and refills this same list instance
     * rather than replacing it.
     */
    private ArrayList<DoorCodeInfo> doorCodes;

    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;

    /**
     * Built once in onCreate and shown or dismissed in this class only through MSG_SHOW_DIALOG and
     * MSG_DISMISS_DIALOG, so callbacks never touch it directly.
     */
    private Dialog loadingDialog;
    private DoorCodeHandler handler;
    DoorCodeListAdapter doorCodeAdapter;

    final int requestCode = 5940;
    final String[] permissions = new String[]{Manifest.permission.SEND_SMS};
    /**
     * Row whose share button was tapped last; the copy, SMS and mail actions read it after the
     * overlay is hidden.
     */
    DoorCodeInfo selectedDoorCode;

    /**
     * Reloads the device row when ACTION_UPDATE_DATA arrives. It writes the current device's user
     * id, gid and channel number onto the received intent under the keys loadDeviceFromIntent
     * reads, so the reload re-queries the same device and refreshes the shown lock password. Any
     * exception, such as deviceInfo being null, is printed and ignored.
     */
    private class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast can arrive after finish() but before onDestroy unregisters the receiver;
            // both checks skip that window.
            if (isFinishing()) return;
            if (isDestroyed()) return;
            String intent_action = intent.getAction();
            if ("com.jaldezo.elneno.update_data".equals(intent_action)) {
                try {
                    intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                    intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                    intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                    reloadDeviceFor(DoorCodeActivity.this, intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private UpdateReceiver updateReceiver;

    /**
     * Holds the activity through a WeakReference, so a pending message does not keep it reachable.
     * It is created in onCreate with the no-argument Handler constructor, which binds it to the
     * main thread's Looper, so everything it runs touches views on that thread.
     */
    private static class DoorCodeHandler extends Handler {
        WeakReference<DoorCodeActivity> activityRef;

        DoorCodeHandler(DoorCodeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DoorCodeActivity activity = activityRef.get();
            // The activity has already been collected, so the message is dropped.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SHOW_DIALOG:
                    // Shows the dialog only if it is not already up, so repeated MSG_SHOW_DIALOG
                    // posts have no extra effect.
                    if (getDialog(activity) != null) {
                        if (!getDialog(activity).isShowing()) {
                            getDialog(activity).show();
                        }
                    }
                    break;

                case MSG_DISMISS_DIALOG:
                    // Any exception while dismissing is printed and swallowed, so a late message
                    // cannot crash the handler.
                    try {
                        if (getDialog(activity) != null) {
                            if (getDialog(activity).isShowing()) {
                                getDialog(activity).dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case MSG_DELETE_DOORCODE:
                    // msg.obj carries the DoorCodeInfo set by confirmDelete; a null there makes
                    // deleteDoorCode toast a parameter error and finish the activity.
                    deleteDoorCodeFor(activity, (DoorCodeInfo) msg.obj);
                    break;


                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorcode);
        ButterKnife.bind(this);
        SessionManager.getInstance().addActivity(DoorCodeActivity.this);

        ((TextView) findViewById(R.id.door_code_tv)).setTypeface(boldFont);

        // The handler must exist before requestDoorCodeList posts MSG_SHOW_DIALOG to it a few
        // lines below.
        handler = new DoorCodeHandler(this);

        // The dialog is built before anything posts to the handler, so getDialog never returns
        // null once setup has passed this point.
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        // On missing extras or missing rows this finishes the activity and leaves deviceInfo null,
        // and the early return then skips the rest of setup.
        loadDeviceFromIntent(getIntent());
        if (deviceInfo == null) {
            return;
        }

        initTitleBar();

        initDoorCodeList();

        requestDoorCodeList();

        // The add icon is hidden for main_or_sub_flag "2" or any status other than "1".
        // initTitleBar and showDoorCodes apply related checks, so a later list refresh can change
        // this visibility again.
        String cameraType = deviceInfo.getMain_or_sub_flag();
        String cameraStatus = deviceInfo.getStatus();
        if ("2".equalsIgnoreCase(cameraType) || !"1".equalsIgnoreCase(cameraStatus)) {
            titleBar.setRightIconVisible(View.GONE);
        }
        // For devices that DeviceTypeUtil reports as type 1, a func_flag of "0" or a status other
        // than "1" also hides the whole list section.
        int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
        if (1 == deviceType) {
            if ("0".equals(deviceInfo.getFunc_flag()) || !"1".equals(cameraStatus)) {
                titleBar.setRightIconVisible(View.GONE);
                mDoorCodeListLayout.setVisibility(View.GONE);
            }
        }

        // The receiver is registered last. When onCreate returns early it is never registered and
        // updateReceiver stays null, which onDestroy checks.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_UPDATE_DATA);
        updateReceiver = new UpdateReceiver();
        LocalBroadcastHelper.getInstance(this).registerReceiver(updateReceiver, intentFilter);
    }

    /**
     * The back icon finishes with a fade. The add icon is set only for status "1" and hidden for
     * main_or_sub_flag "2", and tapping it opens the add screen only once both the user and device
     * rows are loaded.
     */
    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        if ("1".equalsIgnoreCase(deviceInfo.getStatus())) {
            titleBar.setRightIcon(R.mipmap.add);
        }
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {
                if (getUserInfo(DoorCodeActivity.this) == null) {
                    return;
                }
                if (getDeviceInfo(DoorCodeActivity.this) == null) {
                    return;
                }
                openAddDoorCodeFor(DoorCodeActivity.this);
            }
        });
        if ("2".equalsIgnoreCase(deviceInfo.getMain_or_sub_flag())) {
            titleBar.setRightIconVisible(View.GONE);
        }
    }

    /**
     * Resolves the user by primary key and the device by matching user id, gid and channel number
     * from three string extras. Each failure shows a parameter-error toast and finishes. On
     * success it attaches the device's lock rows and shows its lock password.
     */
    private void loadDeviceFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String userid = intent.getStringExtra("USERINFO_USERID");
        String deviceGid = intent.getStringExtra("DEVICE_GID");
        String deviceVirNo = intent.getStringExtra("DEVICEINFO_VIR_NO");

        // All three keys must be non-empty; an intent lacking any one of them, for example
        // DEVICEINFO_VIR_NO, stops here.
        if (TextUtils.isEmpty(deviceGid) || TextUtils.isEmpty(userid) || TextUtils.isEmpty(deviceVirNo)) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }

        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
        if (userInfo == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        List<GDBeanDeviceInfo> list = GreenDaoHelper.Instance().getDeviceInfoDao()
                .queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userid),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(deviceGid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(deviceVirNo))
                .list();

        // When several rows match, the first one returned is used. No match leaves deviceInfo at
        // its previous value, which is null on the first call but is the old row on a reload from
        // UpdateReceiver.
        if (list.size() != 0) {
            deviceInfo = list.get(0);
        }

        if (deviceInfo == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }

        // Lock rows are linked through the device's self primary key, not its gid.
        String self_primary_key = deviceInfo.getSelf_primary_key();
        List<GDBeanLockInfo> oriLockList = GreenDaoHelper.Instance().getLockInfoDao()
                .queryBuilder()
                .where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(self_primary_key))
                .list();

        // setOriLockId always receives a list, empty when no lock rows match.
        if (oriLockList != null && oriLockList.size() != 0) {
            deviceInfo.setOriLockId(oriLockList);
        } else {
            deviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
        }
        tvPassword.setText(deviceInfo.getLock_passwd());

    }

    /**
     * Wires the adapter's three callbacks, each of which does nothing while the share overlay is
     * visible. Delete goes through a confirmation dialog, share stores the row and opens the
     * overlay, and an item tap opens DoorCodeShowActivity with the code's vkey URL.
     */
    private void initDoorCodeList() {
        mDoorCodeListView.setItemAnimator(new DefaultItemAnimator());
        mDoorCodeListView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created once and reused if this method runs again.
        if (doorCodeAdapter == null) {
            doorCodeAdapter = new DoorCodeListAdapter();
        }

        doorCodeAdapter.setDeleteListener(new DoorCodeListAdapter.DeleteClickListener() {
            @Override
            public void onDeleteClick(View v, DoorCodeInfo doorCodeInfo, int position) {
                if (mShareTypeLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                confirmDeleteFor(DoorCodeActivity.this, doorCodeInfo);
            }
        });

        doorCodeAdapter.setShareListener(new DoorCodeListAdapter.ShareClickListener() {
            @Override
            public void onShareClick(View v, DoorCodeInfo doorCodeInfo, int position) {
                if (mShareTypeLayout.getVisibility() == View.VISIBLE) {
                    return;
                }

                selectedDoorCode = doorCodeInfo;
                hideSystemUiFor(DoorCodeActivity.this);
                // Hides the navigation bar and recolors the status bar while the overlay is up.
                // Back and each share action restore the default status-bar color, but tapping the
                // overlay background only hides it.
                getWindow().setStatusBarColor(0x0B000000);
                mShareTypeLayout.setVisibility(View.VISIBLE);
            }
        });

        doorCodeAdapter.setItemClickListener(new DoorCodeListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, DoorCodeInfo doorCodeInfo, int position) {
                if (mShareTypeLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                // Rows whose valid flag is anything other than 1 only show a toast and open
                // nothing.
                if (doorCodeInfo.getValidFlag() != 1) {
                    showShortToast(R.string.doorcode_is_invalid);
                    return;
                }
                Intent intent = new Intent(DoorCodeActivity.this, DoorCodeShowActivity.class);
                intent.putExtra("passwd_url", doorCodeInfo.getVkeyUrl());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        //列表底部留白
        View footerView = new View(this);
        // A 50 dp empty footer leaves blank space below the last row.
        footerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) DensityUtils.dpToPx(this, 50)));
        doorCodeAdapter.setFooter(footerView, null);

        mDoorCodeListView.setAdapter(doorCodeAdapter);
        doorCodeAdapter.notifyDataSetChanged();

    }

    /**
     * Forwards to loadDeviceFromIntent. This and the other static ...For and get... helpers below
     * simply delegate to the given activity, and the inner and anonymous classes call through
     * them.
     */
    static void reloadDeviceFor(DoorCodeActivity activity, Intent intent) {
        activity.loadDeviceFromIntent(intent);
    }

    /**
     * Shows the loading dialog, then requests the device's codes using the first stored access
     * token, the user's id and password, the gid and the channel number, plus the fixed arguments
     * 0 and 65534. Code "200" renders the returned list and "406" renders the empty state; other
     * codes show a toast and dismiss the dialog.
     */
    private void requestDoorCodeList() {
        handler.sendEmptyMessage(MSG_SHOW_DIALOG);
        String token = AccountStore.getAccessToken(this).get(0);
        RestfulApi.getInstance().getDoorCodeList(
                token,
                userInfo.getUserid(), userInfo.getUserpwd(),
                deviceInfo.getGid(), deviceInfo.getVir_chn_no(), 0, 65534,
                new HttpCallback() {
                    @Override
                    public void onSuccess(int statusCode, final String result) {
                        LogUtils.debug("DoorCodeActivity", "getDoorCodeList code:" + statusCode + "   result:" + result);
                        try {
                            // A body that cannot be parsed, or one that Gson maps to null, throws
                            // into the catch, which shows a parse-error toast.
                            DoorCodeListV2 baseResponse = new Gson().fromJson(result, DoorCodeListV2.class);
                            final DoorCodeList doorCodeList = baseResponse.getData();
                            switch (baseResponse.getCode()) {
                                case "200":
                                    // Rendering and scrolling run 200 ms later through the
                                    // handler, on the main thread.
                                    getHandler(DoorCodeActivity.this).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDoorCodesFor(DoorCodeActivity.this, doorCodeList.getList());
                                            mDoorCodeListView.scrollToPosition(0);
                                        }
                                    }, 200);
                                    break;
                                // With "406" the list is cleared, which can bring up the add
                                // placeholder if the device fields allow it.
                                case "406":
                                    getHandler(DoorCodeActivity.this).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDoorCodesFor(DoorCodeActivity.this, null);
                                            mDoorCodeListView.scrollToPosition(0);
                                        }
                                    }, 200);
                                    break;

                                case "400":
                                    showLongToast(R.string.uneven_parameters);
                                    getHandler(DoorCodeActivity.this).sendEmptyMessage(MSG_DISMISS_DIALOG);
                                    break;

                                case "405":
                                    showLongToast(R.string.request_method_not_supported);
                                    getHandler(DoorCodeActivity.this).sendEmptyMessage(MSG_DISMISS_DIALOG);
                                    break;

                                case "407":
                                    showLongToast(R.string.email_pwd_error);
                                    getHandler(DoorCodeActivity.this).sendEmptyMessage(MSG_DISMISS_DIALOG);
                                    break;

                                default:
                                    // Codes not listed above are shown as the raw code text.
                                    showLongToast("getDoorCodeList response code : " + baseResponse.getCode());
                                    getHandler(DoorCodeActivity.this).sendEmptyMessage(MSG_DISMISS_DIALOG);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showShortToast("DoorCode list parse error.");
                        } finally {
                            // Runs on every outcome of onSuccess, so the dialog is dismissed even
                            // on the "200" and "406" paths, before their delayed render runs.
                            getHandler(DoorCodeActivity.this).sendEmptyMessage(MSG_DISMISS_DIALOG);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        showLongToast(getString(R.string.net_request_error) + " ErrCode:" + errorCode);
                        // A network failure dismisses the dialog after 500 ms and leaves the list
                        // showing its previous rows.
                        getHandler(DoorCodeActivity.this).sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 500);
                    }
                });
    }

    static void requestDoorCodeListFor(DoorCodeActivity activity) {
        activity.requestDoorCodeList();
    }

    /**
     * Asks the server to delete one code, identified by its vkey data, for the loaded user and
     * device channel. Code "200" shows a success toast and reloads the list 500 ms later, and the
     * reload's own request keeps and then closes the loading dialog. Every other code, a parse
     * failure or a network error dismisses the dialog at once. A null argument dismisses, shows a
     * toast and finishes the activity.
     */
    private void deleteDoorCode(DoorCodeInfo doorCodeInfo) {
        if (doorCodeInfo == null) {
            handler.sendEmptyMessage(MSG_DISMISS_DIALOG);
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }

        String token = AccountStore.getAccessToken(this).get(0);
        RestfulApi.getInstance().deleteDoorCode2(
                token,
                userInfo.getUserid(),
                userInfo.getUserpwd(),
                deviceInfo.getVir_chn_no(),
                doorCodeInfo.getVkeyData(),
                new HttpCallback() {
                    @Override
                    public void onSuccess(int statusCode, String result) {
                        LogUtils.debug("DoorCodeActivity", "deleteDoorCode code:" + statusCode + "   result:" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getString throws JSONException when "code" is absent, and the catch
                            // below then shows a parse-error toast and dismisses the dialog.
                            String respCode = jsonObject.getString("code");
                            switch (respCode) {
                                case "200":
                                    showShortToast(R.string.delete_doorcode_success);
                                    getHandler(DoorCodeActivity.this).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            requestDoorCodeListFor(DoorCodeActivity.this);
                                        }
                                    }, 500);
                                    break;

                                case "406":
                                    showLongToast(R.string.delete_doorcode_failed);
                                    getHandler(DoorCodeActivity.this).sendEmptyMessage(MSG_DISMISS_DIALOG);
                                    break;

                                case "400":
                                    showLongToast(R.string.parameter_error);
                                    getHandler(DoorCodeActivity.this).sendEmptyMessage(MSG_DISMISS_DIALOG);
                                    break;

                                case "403":
                                    showLongToast(R.string.email_pwd_error);
                                    getHandler(DoorCodeActivity.this).sendEmptyMessage(MSG_DISMISS_DIALOG);
                                    break;

                                case "405":
                                    showLongToast(R.string.request_method_not_supported);
                                    getHandler(DoorCodeActivity.this).sendEmptyMessage(MSG_DISMISS_DIALOG);
                                    break;

                                case "407":
                                    showLongToast(R.string.doorcode_not_exist);
                                    getHandler(DoorCodeActivity.this).sendEmptyMessage(MSG_DISMISS_DIALOG);
                                    break;

                                // Codes not listed above close the dialog without any message.
                                default:
                                    getHandler(DoorCodeActivity.this).sendEmptyMessage(MSG_DISMISS_DIALOG);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showShortToast("delete DoorCode parse error.");
                            getHandler(DoorCodeActivity.this).sendEmptyMessage(MSG_DISMISS_DIALOG);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        showShortToast(getString(R.string.net_request_error) + " ErrCode:" + errorCode);
                        getHandler(DoorCodeActivity.this).sendEmptyMessage(MSG_DISMISS_DIALOG);
                    }
                });
    }

    static void deleteDoorCodeFor(DoorCodeActivity activity, DoorCodeInfo doorCodeInfo) {
        activity.deleteDoorCode(doorCodeInfo);
    }

    //重置锁的密码
    private void resetLockPassword() {
        // When isTokenExpired() returns false, this first fetches a new access token, saves it
        // with the current time on the main thread and calls itself again. Only when
        // isTokenExpired() returns true does it show the dialog and send the reset. The repeated
        // call runs the same check again, so it proceeds only if the check then reports true.
        if (!isTokenExpired()) {
            RestfulApi.getInstance().getAccessToken(new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String result) {
                    try {
                        final JSONObject jsonObject = new JSONObject(result);
                        final String token = jsonObject.getString("access_token");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AccountStore.saveAccessToken(token, String.valueOf(System.currentTimeMillis()), DoorCodeActivity.this);

                                resetLockPasswordFor(DoorCodeActivity.this);
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int errorCode, String msg) {
                    // A failure to fetch the token only shows a toast; no dialog has been shown at
                    // this point.
                    showLongToast(R.string.net_request_error);
                }
            });
            return;
        }
        handler.sendEmptyMessage(MSG_SHOW_DIALOG);
        String token = AccountStore.getAccessToken(this).get(0);
        // The reset is sent with the stored token, the device's id and its building id.
        RestfulApi.getInstance().resetPassword(
                token,
                deviceInfo.getId(),
                deviceInfo.getBuilding_id(),
                "",
                new HttpCallback() {
                    @Override
                    public void onSuccess(int statusCode, final String result) {
                        // The dialog is dismissed before the body is read, so every onSuccess
                        // outcome closes it.
                        getHandler(DoorCodeActivity.this).sendEmptyMessage(MSG_DISMISS_DIALOG);
                        LogUtils.debug("DoorCodeActivity", " EditDeviceActivity  onSucceed  = " + result);
                        try {
                            final JSONObject jsonObject = new JSONObject(result);
                            String respCode = jsonObject.getString("code");
                            // The value is discarded; this call only requires "message" to exist,
                            // so a body without it throws into the catch and no code branch runs.
                            jsonObject.getString("message");
                            // Codes other than those listed are ignored without any message.
                            switch (respCode) {
                                case "200": {
                                    // On "200" the new password is stored on the device row,
                                    // written to the database in a transaction, shown on the main
                                    // thread, and announced through ACTION_UPDATE_DATA, which
                                    // makes UpdateReceiver reload the row from the database.
                                    final String passwd = jsonObject.getString("passwd");
                                    deviceInfo.setLock_passwd(passwd);
                                    GreenDaoHelper.Instance().getDeviceInfoDao().insertOrReplaceInTx(deviceInfo);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tvPassword.setText(passwd);
                                        }
                                    });
                                    showShortToast(R.string.set_success);
                                    Intent intent = new Intent();
                                    intent.setAction(ACTION_UPDATE_DATA);
                                    LocalBroadcastHelper.getInstance(DoorCodeActivity.this).sendBroadcast(intent);
                                    break;
                                }

                                case "400":
                                    showLongToast(R.string.uneven_parameters);
                                    break;

                                case "406":
                                    showLongToast(R.string.update_fail);
                                    break;

                                case "203":
                                    showLongToast(R.string.data_has_not_changed);
                                    break;

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int statusCode, final String result) {
                        getHandler(DoorCodeActivity.this).sendEmptyMessage(MSG_DISMISS_DIALOG);
                        LogUtils.debug("DoorCodeActivity", " EditDeviceActivity  onFailure  = " + result);
                    }
                });
    }

    /**
     * These accessors return the current field values, which can be null before loading finishes
     * or after it fails, so callers such as the title-bar listener check them.
     */
    static Dialog getDialog(DoorCodeActivity activity) {
        return activity.loadingDialog;
    }

    static GDBeanDeviceInfo getDeviceInfo(DoorCodeActivity activity) {
        return activity.deviceInfo;
    }

    static DoorCodeHandler getHandler(DoorCodeActivity activity) {
        return activity.handler;
    }

    static GDBeanUserInfo getUserInfo(DoorCodeActivity activity) {
        return activity.userInfo;
    }

    static void hideSystemUiFor(DoorCodeActivity activity) {
        activity.hideSystemUi();
    }

    //更新显示的ui
    private void showDoorCodes(ArrayList<DoorCodeInfo> newCodes) {
        // Copies newCodes into doorCodes, then sets visibility from the device fields. With codes,
        // the add placeholder hides. Without codes, the add icon and list hide, and the
        // placeholder shows for status "1" unless gid_type is "1" with tmp_enabled other than "1";
        // for any other status the placeholder keeps its current visibility. A main_or_sub_flag of
        // "2" always hides the add icon.
        if (doorCodes == null) {
            doorCodes = new ArrayList<>();
        } else {
            doorCodes.clear();
        }

        // A null or empty result leaves doorCodes empty and takes the else branch.
        if (newCodes != null && newCodes.size() != 0) {
            for (int i = 0; i < newCodes.size(); i++) {
                doorCodes.add(newCodes.get(i));
            }
            //show doorCodeList.
            mAddDoorCodeLayout.setVisibility(View.GONE);
            // Example: status "1", gid_type "1", func_flag "2", tmp_enabled "1" with three codes
            // shows the add icon and the list; the same device with tmp_enabled "0" hides both,
            // and a status of "0" hides both regardless of the other fields.
            if ("1".equals(deviceInfo.getStatus())) {
                if ("1".equals(deviceInfo.getGid_type())) {
                    String fire_eye_enable = deviceInfo.getTmp_enabled();
                    if (!"0".equals(deviceInfo.getFunc_flag()) && "1".equals(fire_eye_enable)) {
                        titleBar.setRightIconVisible(View.VISIBLE);
                        mDoorCodeListLayout.setVisibility(View.VISIBLE);
                    } else {
                        titleBar.setRightIconVisible(View.GONE);
                        mDoorCodeListLayout.setVisibility(View.GONE);
                    }

                } else {
                    titleBar.setRightIconVisible(View.VISIBLE);
                    mDoorCodeListLayout.setVisibility(View.VISIBLE);
                }
            } else {
                titleBar.setRightIconVisible(View.GONE);
                mDoorCodeListLayout.setVisibility(View.GONE);
            }
        } else {
            if ("1".equals(deviceInfo.getStatus())) {
                if ("1".equals(deviceInfo.getGid_type())) {
                    String fire_eye_enable = deviceInfo.getTmp_enabled();
                    if ("1".equals(fire_eye_enable)) {
                        mAddDoorCodeLayout.setVisibility(View.VISIBLE);
                    } else {
                        mAddDoorCodeLayout.setVisibility(View.GONE);
                    }
                } else {
                    mAddDoorCodeLayout.setVisibility(View.VISIBLE);
                }
            }

            titleBar.setRightIconVisible(View.GONE);
            mDoorCodeListLayout.setVisibility(View.GONE);
        }
        if ("2".equalsIgnoreCase(deviceInfo.getMain_or_sub_flag())) {
            titleBar.setRightIconVisible(View.GONE);
        }
        // The adapter receives the same list instance each time, followed by a full refresh.
        doorCodeAdapter.setDeviceInfo(deviceInfo);
        doorCodeAdapter.setDoorCodes(doorCodes);
        doorCodeAdapter.notifyDataSetChanged();
    }

    static void showDoorCodesFor(DoorCodeActivity activity, ArrayList<DoorCodeInfo> newCodes) {
        activity.showDoorCodes(newCodes);
    }

    /**
     * On confirm, MSG_DELETE_DOORCODE is queued with the row before MSG_SHOW_DIALOG. The handler
     * processes them in that order, so the delete request is issued first and the loading dialog
     * appears right after.
     */
    private void confirmDelete(final DoorCodeInfo doorCodeInfo) {
        Dialogs.showOrdinaryDialog(this, getString(R.string.sure_delete_doorcode), getString(R.string.yes),
                getString(R.string.no), new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        Message msg = getHandler(DoorCodeActivity.this).obtainMessage(MSG_DELETE_DOORCODE);
                        msg.obj = doorCodeInfo;
                        getHandler(DoorCodeActivity.this).sendMessage(msg);
                        getHandler(DoorCodeActivity.this).sendEmptyMessage(MSG_SHOW_DIALOG);
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Launches the add screen with the same three keys this activity reads; the result is handled
     * in onActivityResult.
     */
    private void openAddDoorCode() {
        Intent intent = new Intent(this, DoorCodeAdd3Aty.class);
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
        startActivityForResult(intent, REQUEST_ADD_DOORCODE);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    static void openAddDoorCodeFor(DoorCodeActivity activity) {
        activity.openAddDoorCode();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    static void confirmDeleteFor(DoorCodeActivity activity, DoorCodeInfo doorCodeInfo) {
        activity.confirmDelete(doorCodeInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ADD_DOORCODE) {
            if (resultCode == RESULT_ADD_DOORCODE_SUCCESS) {
                requestDoorCodeList();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Dropping pending messages and delayed runnables keeps late renders, reloads and dialog
        // toggles from running against the destroyed activity.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (updateReceiver != null) {
            // Skipped when onCreate returned before registering the receiver.
            LocalBroadcastHelper.getInstance(this).unregisterReceiver(updateReceiver);
        }
    }

    /**
     * Back is handled in stages. First it closes an open share overlay and restores the status-bar
     * color. Otherwise, while the loading dialog is showing, it dismisses the dialog and cancels
     * HttpClient requests tagged "deleteDoorCode2" and "getDoorCodeList". The default handling
     * runs only when neither case applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mShareTypeLayout.getVisibility() == View.VISIBLE) {
                mShareTypeLayout.setVisibility(View.GONE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.activity_default_bgColor));
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loadingDialog.isShowing()) {
                handler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                HttpClient.getInstance().cancelByTag("deleteDoorCode2");
                HttpClient.getInstance().cancelByTag("getDoorCodeList");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A gid_type of "3" opens ChangePinActivity with the device's three keys; any other type asks
     * for confirmation and then runs resetLockPassword.
     */
    @OnClick
    public void onClickReset() {
        if ("3".equalsIgnoreCase(deviceInfo.getGid_type())) {
            Intent intent = new Intent(this, ChangePinActivity.class);
            intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
            intent.putExtra("DEVICE_GID", deviceInfo.getGid());
            intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            Dialogs.showOrdinaryDialog(this, getString(R.string.sure_reset_unlock_password), getString(R.string.yes),
                    getString(R.string.no), new Dialogs.ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            resetLockPasswordFor(DoorCodeActivity.this);
                        }
                    }, new Dialogs.CancelListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    static void resetLockPasswordFor(DoorCodeActivity activity) {
        activity.resetLockPassword();
    }

    /**
     * Uses the same guard as the title bar's add icon, so nothing happens until both rows are
     * loaded.
     */
    @OnClick
    public void onClickAddDoorCode() {
        if (userInfo == null) {
            return;
        }
        if (deviceInfo == null) {
            return;
        }
        openAddDoorCodeFor(this);
    }

    /**
     * Hides the overlay without restoring the status-bar color or the system UI flags.
     */
    @OnClick
    public void onClickShareTypeLayout() {
        if (mShareTypeLayout.getVisibility() == View.VISIBLE) {
            mShareTypeLayout.setVisibility(View.GONE);
        }
    }


    /**
     * SYSTEM_UI_FLAG_IMMERSIVE keeps the navigation bar hidden until the user swipes in from an
     * edge.
     */
    private void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @OnClick
    public void onClickShareType4Copy() {
        getWindow().setStatusBarColor(getResources().getColor(R.color.activity_default_bgColor));
        mShareTypeLayout.setVisibility(View.GONE);
        copyShareText(selectedDoorCode);
    }

    /**
     * Builds the same text as copyShareText from selectedDoorCode and opens an sms URI, with the
     * text placed under both EXTRA_TEXT and the "sms_body" extra.
     */
    @OnClick
    public void onClickShareType4SMS() {
        getWindow().setStatusBarColor(getResources().getColor(R.color.activity_default_bgColor));
        mShareTypeLayout.setVisibility(View.GONE);
        String gid_type = deviceInfo.getGid_type();

        StringBuilder text = new StringBuilder();
        text.append(getString(R.string.shared_doorcode_tips));
        if ("3".equals(gid_type)) {
            text.append("#");
        }
        text.append(selectedDoorCode.getVkeyData());
        if ("3".equals(gid_type)) {
            text.append("#");
        }
        text.append("\n");
        text.append("\n");
        if (gid_type.equals("1")) {
            text.append(getString(R.string.shared_doorcode_qrcode));
            text.append("\n");
            text.append(selectedDoorCode.getVkeyUrl());
        }
        Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", "", null));
        smsIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
        smsIntent.putExtra("sms_body", text.toString());
        startActivity(smsIntent);
    }

    /**
     * The subject joins the app name from the com.mobile.auth resources with the door-code label,
     * and the body matches the SMS text. An ACTION_SEND intent of type "plain/text" is opened
     * through a chooser.
     */
    @OnClick
    public void onClickShareType4Mail() {
        getWindow().setStatusBarColor(getResources().getColor(R.color.activity_default_bgColor));
        mShareTypeLayout.setVisibility(View.GONE);

        String emailSubject = getString(com.mobile.auth.R.string.app_name) + " " + getString(R.string.door_code);

        String gid_type = deviceInfo.getGid_type();

        StringBuilder text = new StringBuilder();
        text.append(getString(R.string.shared_doorcode_tips));
        if ("3".equals(gid_type)) {
            text.append("#");
        }
        text.append(selectedDoorCode.getVkeyData());
        if ("3".equals(gid_type)) {
            text.append("#");
        }
        text.append("\n");
        text.append("\n");
        if (gid_type.equals("1")) {
            text.append(getString(R.string.shared_doorcode_qrcode));
            text.append("\n");
            text.append(selectedDoorCode.getVkeyUrl());
        }
        //邮箱分享
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, text.toString());
        startActivity(Intent.createChooser(intent, "Share DoorCode From Elneno."));
    }

    /**
     * The text is the tips string, then the code's vkey data (wrapped in "#" for gid_type "3"),
     * then a blank line, then for gid_type "1" the QR-code label and the vkey URL. For example,
     * vkey data 1234 gives tips + "#1234#" + two newlines for gid_type "3", and tips + "1234" +
     * two newlines for gid_type "2". A null row shows a parameter-error toast instead.
     */
    private void copyShareText(DoorCodeInfo doorCodeInfo) {
        if (doorCodeInfo == null) {
            showShortToast(R.string.parameter_error);
            return;
        }
        String gid_type = deviceInfo.getGid_type();

        StringBuilder text = new StringBuilder();
        text.append(getString(R.string.shared_doorcode_tips));
        if ("3".equals(gid_type)) {
            text.append("#");
        }
        text.append(doorCodeInfo.getVkeyData());
        if ("3".equals(gid_type)) {
            text.append("#");
        }
        text.append("\n");
        text.append("\n");
        if (gid_type.equals("1")) {
            text.append(getString(R.string.shared_doorcode_qrcode));
            text.append("\n");
            text.append(doorCodeInfo.getVkeyUrl());
        }

        // Puts the text on the clipboard with ClipboardManager.setText, then confirms in a message
        // dialog.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(text.toString());
        showMessageDialog(getString(R.string.doorcode_copyto_share));
    }
}
