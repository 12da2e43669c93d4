/*
 * Shows and edits the list of indoor monitors bound to one device. loadFromIntent resolves the
 * user and device from local greenDAO tables, then loadIndoorList fetches the bound list from the
 * REST API. The QR scanner result feeds addIndoorItem, and the adapter's delete button feeds
 * removeIndoorItem through UiHandler. Each network operation checks isTokenExpired and may first
 * fetch and save a token, then call itself again. Replies never touch views directly: they change
 * shareDevices and post message codes to UiHandler, which shows or dismisses the shared loading
 * dialog and redraws the list.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.LogUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.TitleBar.OnTitleBarClickListener;
import com.jaldezo.zxing.CaptureActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindIndoorActivity extends BaseActivity {
    private static final String TAG = "BindIndoorActivity";
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.indoor_monitor_list)
    RecyclerView mIndoorDeviceListView;

    /**
     * Created once in onCreate and afterwards only shown or dismissed by UiHandler, so every
     * request reuses this one dialog.
     */
    private Dialog loadingDialog;

    /**
     * Both this and deviceInfo are set in loadFromIntent; each network method stops with a
     * parameter_error toast while either is null.
     */
    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;
    ShareDeviceAdapter adapter;
    /**
     * Created, or emptied, by loadIndoorList and null before that. Reply callbacks add and remove
     * entries here, and refreshList hands this same list to the adapter.
     */
    private ArrayList<ShareDeviceAdapter.SharedAccount> shareDevices;
    
    /**
     * Created in onCreate before loadFromIntent runs, because loadFromIntent sends a show message
     * through it straight away.
     */
    private UiHandler handler;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 289
                && resultCode == RESULT_OK
                && data != null) {
            String result = data.getStringExtra("codedContent");

            LogUtils.info(TAG, "content: " + result);

            try {
                JSONObject objResult = new JSONObject(result);

                String imei = objResult.getString("imei");
                String uid = objResult.getString("uid");
                // The new entry shows the device's user id and gid, keeps the imei in avatar,
                // which is what the bind and unbind calls send, and gets a placeholder label "0"
                // that a successful bind replaces with the channel mark.
                ShareDeviceAdapter.SharedAccount device = new ShareDeviceAdapter.SharedAccount(3);
                device.name = deviceInfo.getUserid();
                device.phone = deviceInfo.getGid();
                device.avatar = imei;
                device.label = "0";
                addIndoorItem(device, uid);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_indoor);
        ButterKnife.bind(this);

        ((TextView)findViewById(R.id.indoor_monitor_tv)).setTypeface(boldFont);
        // The dialog must exist before loadFromIntent runs, because that method asks the handler
        // to show it.
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        handler = new UiHandler(this);

        initTitleBar();
        initRecyclerView();

        loadFromIntent(getIntent());
    }

    /**
     * Built with the no-argument Handler constructor on the main thread in onCreate, so
     * handleMessage runs on the UI thread whichever thread sends. The weak reference lets the
     * activity be collected while messages are queued; a message that arrives after that is
     * dropped.
     */
    private static class UiHandler extends Handler {
        WeakReference<BindIndoorActivity> activityRef;

        UiHandler (BindIndoorActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BindIndoorActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                // dismiss the loading dialog
                case 5653:
                    // Any exception from dismiss is caught and logged, so a late message cannot
                    // crash the activity.
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }break;
                // show the loading dialog
                case 5654:
                    try {
                        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }break;
                // unbind the indoor monitor passed in msg.obj
                case 5956:{
                    ShareDeviceAdapter.SharedAccount item = (ShareDeviceAdapter.SharedAccount) msg.obj;
                    activity.removeIndoorItem(item);
                }
                    break;
                // redraw the list
                case 5911:activity.refreshList();
                    break;
                // Code 5957 is accepted and ignored.
                case 5957:
                    break;
                default:super.handleMessage(msg);break;
            }

        }
    }

    /**
     * Binds a scanned monitor by sending the imei from avatar, the scanned uid and the device's
     * channel number as the mark. On code 200 the mark becomes the entry's label, the entry is
     * appended and the list redrawn. Listed error codes map to toasts; any other code only
     * dismisses the dialog.
     */
    private void addIndoorItem(ShareDeviceAdapter.SharedAccount shareDevice, String uid) {
        if (userInfo == null || deviceInfo == null) {
            showShortToast(R.string.parameter_error);
            return;
        }

        // fetch a fresh access token first, then retry
        if (!isTokenExpired()) {
            // When isTokenExpired() reports false, the bind goes through AddIndoorTokenCallback,
            // which saves the new token and calls this method again with the same arguments. The
            // dialog is not shown on this path.
            RestfulApi.getInstance().getAccessToken(new AddIndoorTokenCallback(this, shareDevice, uid));
            return;
        }
        handler.sendEmptyMessage(5654);
        // get(0) needs the stored token list to hold at least one entry.
        String token = AccountStore.getAccessToken(this).get(0);
        String mark = deviceInfo.getVir_chn_no();
        RestfulApi.getInstance().addIndoorItem(token, userInfo.getUserid(), userInfo.getUserpwd(), shareDevice.avatar, uid, mark, new HttpCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                showShortToast(getString(R.string.net_request_error) + " ErrCode:" + errCode);
                // The dismiss goes through the handler, so the view work runs on the UI thread
                // whatever thread delivers the callback.
                getHandler(BindIndoorActivity.this).sendEmptyMessage(5653);
            }

            @Override
            public void onSuccess(int code, String result) {
                LogUtils.info(getTag(), "addIndoorItem result:" + result);
                // The dialog is dismissed before parsing, so a malformed reply still clears it.
                getHandler(BindIndoorActivity.this).sendEmptyMessage(5653);
                try {
                    JSONObject objResult = new JSONObject(result);
                    String codeStr = objResult.getString("code");
                    String strMessage = objResult.getString("message");

                    switch (codeStr) {
                        case "200":

                            showShortToast(R.string.bind_success);
                            shareDevice.label = mark;
                            // The entry is added before the 5911 message is sent, so the redraw
                            // already includes it.
                            getShareDevices(BindIndoorActivity.this).add(shareDevice);
                            getHandler(BindIndoorActivity.this).sendEmptyMessage(5911);
                            break;
                        case "400":
                            showLongToast(R.string.parameter_error);
                            break;
                        case "403":
                            showLongToast(R.string.email_pwd_error);
                            break;
                        case "406":
                            showLongToast(R.string.no_permission_to_operate);
                            break;
                        case "407":
                            showLongToast(R.string.has_been_bind);
                            break;
                        case "408":
                            showLongToast(R.string.not_validate_activation);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unbinds the given entry using its imei from avatar and the device's channel number. On code
     * 200 the entry is removed from shareDevices and the list redrawn. If a token is fetched
     * first, UnbindIndoorCallback calls this method again with the same entry.
     */
    private void removeIndoorItem(ShareDeviceAdapter.SharedAccount shareDevice) {
        if (userInfo == null || deviceInfo == null) {
            showShortToast(R.string.parameter_error);
            return;
        }

        // fetch a fresh access token first, then retry
        if (!isTokenExpired()) {
            RestfulApi.getInstance().getAccessToken(new UnbindIndoorCallback(this, shareDevice));
            return;
        }
        handler.sendEmptyMessage(5654);
        String token = AccountStore.getAccessToken(this).get(0);
        RestfulApi.getInstance().deleteIndoorItem(token, userInfo.getUserid(), userInfo.getUserpwd(), shareDevice.avatar, deviceInfo.getVir_chn_no(), new HttpCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                showShortToast(getString(R.string.net_request_error) + " ErrCode:" + errCode);
                getHandler(BindIndoorActivity.this).sendEmptyMessage(5653);
            }

            @Override
            public void onSuccess(int code, String result) {
                getHandler(BindIndoorActivity.this).sendEmptyMessage(5653);
                try {
                    JSONObject objResult = new JSONObject(result);
                    String codeStr = objResult.getString("code");
                    switch (codeStr) {
                        case "200":
                            showShortToast(R.string.unbind_success);
                            getShareDevices(BindIndoorActivity.this).remove(shareDevice);
                            getHandler(BindIndoorActivity.this).sendEmptyMessage(5911);
                            break;
                        case "400":
                            showLongToast(R.string.parameter_error);
                            break;
                        case "403":
                            showLongToast(R.string.email_pwd_error);
                            break;
                        case "406":
                            showLongToast(R.string.no_permission_to_operate);
                            break;
                        case "407":
                            showLongToast(R.string.has_been_shared);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds shareDevices from the server. Each element of "data" becomes an entry: the account
     * as name, the device gid as phone, the imei as avatar and unit_id as label. A single redraw
     * follows the loop. The loading dialog shown by loadFromIntent is dismissed on every outcome
     * of the list request.
     */
    private void loadIndoorList() {
        if (userInfo == null || deviceInfo == null) {
            showShortToast(R.string.parameter_error);
            return;
        }
        // The list is emptied up front, so a reload, including the repeat call after a token
        // fetch, never duplicates entries.
        if (shareDevices == null) {
            shareDevices = new ArrayList<>();
        } else {
            shareDevices.clear();
        }

        // fetch a fresh access token first, then retry
        if (!isTokenExpired()) {
            // A failed token fetch here dismisses the loading dialog posted by loadFromIntent.
            RestfulApi.getInstance().getAccessToken(new HttpCallback() {
                @Override
                public void onError(int errCode, String errMsg) {
                    showLongToast(R.string.net_request_error);
                    getHandler(BindIndoorActivity.this).sendEmptyMessage(5653);
                }

                @Override
                public void onSuccess(int code, String result) {
                    try {
                        JSONObject objResult = new JSONObject(result);
                        String token = objResult.getString("access_token");

                        // The token is saved on the UI thread and the whole load starts again; the
                        // loading dialog stays up until that second call finishes.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AccountStore.saveAccessToken(token, String.valueOf(System.currentTimeMillis()), BindIndoorActivity.this);
                                callLoadIndoorList(BindIndoorActivity.this);
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                        getHandler(BindIndoorActivity.this).sendEmptyMessage(5653);
                    }
                }
            });
            return;
        }
        String token = AccountStore.getAccessToken(this).get(0);
        // Read once, so every entry built in the loop shares the same device gid.
        String deviceId = deviceInfo.getGid();
        RestfulApi.getInstance().getIndoorList(token, userInfo.getUserid(), userInfo.getUserpwd(), deviceInfo, new HttpCallback() {

            @Override
            public void onError(int errCode, String errMsg) {
                showShortToast(getString(R.string.net_request_error) + " ErrCode:" + errCode);
                getHandler(BindIndoorActivity.this).sendEmptyMessage(5653);
            }

            @Override
            public void onSuccess(int code, String result) {
                LogUtils.debug(getTag(), "getIndoorList:" + result);
                try {
                    JSONObject objResult = new JSONObject(result);
                    String codeStr = objResult.getString("code");
                    String message = objResult.getString("message");
                    switch (codeStr) {
                        case "200":
                            // An empty "data" array leaves the list empty but still posts a
                            // redraw.
                            JSONArray array = objResult.getJSONArray("data");
                            for (int i = 0; i < array.length(); ++i) {
                                JSONObject objDevice = array.getJSONObject(i);
                                String account = objDevice.getString("account");
                                String imei = objDevice.getString("imei");
                                String mark = objDevice.getString("unit_id");
                                ShareDeviceAdapter.SharedAccount device = new ShareDeviceAdapter.SharedAccount(3);
                                device.name = account;
                                device.phone = deviceId;
                                device.avatar = imei;
                                device.label = mark;
                                getShareDevices(BindIndoorActivity.this).add(device);
                            }
                            getHandler(BindIndoorActivity.this).sendEmptyMessage(5911);
                            break;
                        case "400":
                            showLongToast(R.string.parameter_error);
                            break;
                        case "403":
                            showLongToast(R.string.email_pwd_error);
                            break;
                        // Only the 405 case shows the server's own message text.
                        case "405":
                            showLongToast(message);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when a key is missing partway through the loop; entries added
                    // before the failure stay in the list, but no redraw is posted for them.
                    getHandler(BindIndoorActivity.this).sendEmptyMessage(5653);
                }

            }
        });
    }

    /**
     * Needs three non-empty extras. A missing extra, an unknown user id or no matching device row
     * closes the activity with a toast. When several device rows match, the first is used.
     */
    private void loadFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        String userid = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String vir_no = intent.getStringExtra("DEVICEINFO_VIR_NO");
        if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(gid)
                || TextUtils.isEmpty(vir_no)) {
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
        List<GDBeanDeviceInfo> devices = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userid),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(vir_no)).list();
        if (devices.size() != 0) {
            deviceInfo = devices.get(0);
        }
        if (deviceInfo == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        // Attaches the lock rows keyed by the device's own primary key, or an empty list when
        // there are none, so setOriLockId never receives null.
        String key = deviceInfo.getSelf_primary_key();
        List<GDBeanLockInfo> locks = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder().where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(key)).list();
        if (locks != null && locks.size() != 0) {
            deviceInfo.setOriLockId(locks);
        } else {
            deviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
        }
        // The dialog is shown before the load; loadIndoorList's reply callbacks dismiss it.
        handler.sendEmptyMessage(5654);
        loadIndoorList();
    }

    /**
     * The footer click opens the QR scanner with request code 289, which onActivityResult matches.
     * A delete click is routed through the handler as code 5956 with the item in obj, so removal
     * starts on the UI thread.
     */
    private void initRecyclerView() {
        mIndoorDeviceListView.setItemAnimator(new DefaultItemAnimator());
        mIndoorDeviceListView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created only when absent, so a second call keeps the existing adapter and
        // its items.
        if (adapter == null) {
            adapter = new ShareDeviceAdapter();
        }
        View footer = LayoutInflater.from(this).inflate(R.layout.indoor_device_list_footer, mIndoorDeviceListView, false);

        adapter.setFooter(footer, new ShareDeviceAdapter.OnFooterClickListener() {
            @Override
            public void onClick2(View view) {
                Intent intent = new Intent(BindIndoorActivity.this, CaptureActivity.class);
                startActivityForResult(intent, 289);
            }
        });
        adapter.setDeleteListener(new ShareDeviceAdapter.OnDeleteListener() {
            @Override
            public void onClick(View view, ShareDeviceAdapter.SharedAccount item) {
                Message msg = BindIndoorActivity.this.getHandler(BindIndoorActivity.this).
                        obtainMessage(5956);
                msg.obj = item;
                msg.sendToTarget();
            }
        });
        mIndoorDeviceListView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    /**
     * The back icon finishes the activity with a fade transition; the right icon does nothing.
     */
    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(android.view.View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new OnTitleBarClickListener() {
            @Override
            public void onRightIconClick(View view) {

            }

            @Override
            public void onLeftIconClick(View view) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    /**
     * Hands the adapter the current shareDevices reference and redraws every row; it runs through
     * message 5911 or callRefreshList.
     */
    private void refreshList() {
        adapter.setItems(shareDevices);
        adapter.notifyDataSetChanged();
    }

    /**
     * These static accessors let the callback and task classes in this package reach the
     * activity's private state and methods.
     */
    static ArrayList<ShareDeviceAdapter.SharedAccount> getShareDevices(BindIndoorActivity activity) {
        return activity.shareDevices;
    }

    static Dialog getLoadingDialog(BindIndoorActivity activity) {
        return activity.loadingDialog;
    }

    static UiHandler getHandler(BindIndoorActivity activity) {
        return activity.handler;
    }

    static void callAddIndoorItem(BindIndoorActivity activity, ShareDeviceAdapter.SharedAccount shareDevice, String uid) {
        activity.addIndoorItem(shareDevice, uid);
    }

    static void callRemoveIndoorItem(BindIndoorActivity activity, ShareDeviceAdapter.SharedAccount shareDevice) {
        activity.removeIndoorItem(shareDevice);
    }

    static void callLoadIndoorList(BindIndoorActivity activity) {
        activity.loadIndoorList();
    }

    static void callRefreshList(BindIndoorActivity activity) {
        activity.refreshList();
    }

    static String getTag() {
        return TAG;
    }

}
