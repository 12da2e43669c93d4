/*
 * Lets the signed-in user see, add and remove the accounts a device is shared with. onCreate reads
 * the user id, gid and vir_no from the intent and looks up the user, the device and its locks in
 * the local GreenDao store. It then fetches the share list from the REST API. Add and delete
 * requests come from the adapter's footer dialog and row delete button as Handler messages. Each
 * network call first checks the stored access token; if a new one is needed, it fetches and saves
 * one and then repeats the same call. Successful responses change sharedUsers and post message
 * 5894, so updateSharedView redraws the list and the tip text.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.AlertDialogHelper;
import app.util.LogUtils;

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

import clipboard.ClipboardUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the loaded user and device as shared state for every request. All three requests stop with
 * a parameter_error toast while either of them is still null.
 */
public class ShareDeviceActivity extends BaseActivity {


    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.share_user_list)
    RecyclerView mSharedUserListView;

    @BindView(R.id.share_device_tips)
    TextView share_device_tips;
    /**
     * Created once in initAdapter and given sharedUsers on every refresh. It also renders the
     * footer that starts the add-share dialog.
     */
    ShareDeviceAdapter shareAdapter;


    /**
     * Shown before the first list load and before each delete. It is dismissed when a response or
     * network error arrives.
     */
    private Dialog loadingDialog;

    /**
     * Backing list for the adapter. loadShareList clears and refills it, while addShare and
     * deleteShare change one entry on success. It stays null until the first loadShareList call
     * passes its null checks, and updateSharedView relies on that call having run.
     */
    private ArrayList<ShareDeviceAdapter.SharedAccount> sharedUsers;

    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Sends work through messages: 5894 refreshes the view, 6209 adds a share and 5956 deletes
     * one.
     */
    private ShareHandler shareHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_device);
        ButterKnife.bind(this);
        TextView tv_share_advice = findViewById(R.id.share_tv);
        tv_share_advice.setTypeface(boldFont);
        // The handler must exist before initAdapter, because the adapter's listeners post to it.
        shareHandler = new ShareHandler(this);
        // The dialog must be built before handleIntent, which shows it before loading the list.
        loadingDialog = Dialogs.showLoadingDialog(ShareDeviceActivity.this,"");
        initTitleBar();
        //分享账号和列表
        initAdapter();
        // Runs after the adapter is set up, so the loaded list has a view to fill.
        handleIntent(getIntent());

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
     * Finds the user and device this screen works on and starts the first list load. A missing
     * extra or a failed lookup instead ends the activity with a parameter_error toast.
     */
    private void handleIntent(Intent intent) {
        if(null==intent)return;
        String userId=intent.getStringExtra("USERINFO_USERID");
        String gid=intent.getStringExtra("DEVICE_GID");
        String vir_no=intent.getStringExtra("DEVICEINFO_VIR_NO");

        // All three extras are required, and TextUtils.isEmpty treats null and an empty string
        // alike.
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(vir_no)){
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }

        // load looks the user up by primary key and returns null when no row matches.
        userInfo=GreenDaoHelper.Instance().getUserInfoDao().load(userId);
        if (null==userInfo){
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        // A device matches only when owner, gid and virtual channel number all match. If several
        // rows match, the first one is used.
        List<GDBeanDeviceInfo> devlist=GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(
                GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(vir_no)
        ).list();
        if(devlist.size()!=0){
            deviceInfo=devlist.get(0);
        }
        if (null==deviceInfo){
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        // Locks are found by the device's own primary key and attached to the in-memory device.
        // When none exist, an empty list is set rather than null.
        String key=deviceInfo.getSelf_primary_key();
        List<GDBeanLockInfo> locklist= GreenDaoHelper.Instance().getLockInfoDao().queryBuilder().where(
                GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(key)).list();
        if(locklist==null||locklist.size()==0)deviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
        else {
            deviceInfo.setOriLockId(locklist);
        }
        // The share list response or its error path dismisses this dialog.
        loadingDialog.show();
        loadShareList();
    }

    /**
     * Asks the server to remove one shared account from this device. On code 200 the entry is
     * removed from sharedUsers and the view is refreshed. Other listed codes each map to a toast,
     * and an unlisted code only dismisses the dialog.
     */
    private void deleteShare(ShareDeviceAdapter.SharedAccount sharedUser) {
        if (null== userInfo||deviceInfo==null || sharedUser==null){
            //如果数据未正常加载
            showShortToast(R.string.parameter_error);
           return;
        }

        // When isTokenExpired returns true, the first stored token is used as it is. Otherwise a
        // fresh token is fetched, saved, and this method is called again with the same account.
        if (isTokenExpired()) {
            // get(0) expects AccountStore to return a list whose first entry is the token.
            String token = AccountStore.getAccessToken(ShareDeviceActivity.this).get(0);
            RestfulApi.getInstance().deleteShareItem(token, userInfo.getUserid(), userInfo.getUserpwd(), sharedUser.name, deviceInfo.getGid(),deviceInfo.getVir_chn_no(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String result) {
                    LogUtils.debug("ShareDeviceActivity", "deleteSharedItem code:" + code + "   result:" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String recode = jsonObject.getString("code");
                        switch (recode){
                            case "200":
                                showShortToast(R.string.delete_share_success);
                                // remove(Object) drops the first entry equal to sharedUser. If no
                                // entry is equal, the list is unchanged but the view still
                                // refreshes.
                                sharedUsers.remove(sharedUser);
                                // The refresh goes through the handler instead of touching views
                                // inside the callback.
                                shareHandler.sendEmptyMessage(5894);
                                break;
                            case "403":
                                showLongToast(R.string.account_or_password_wrong); break;
                            case "405":
                                showLongToast(R.string.request_method_not_supported); break;
                            case "406":
                                showLongToast(R.string.fail); break;
                            case "409":
                                showLongToast(R.string.no_share_record); break;
                            case "407":
                                showLongToast(R.string.no_permission_to_operate); break;
                            case "400":
                                showLongToast(R.string.uneven_parameters); break;
                            case "408":
                                // The template is filled with the app name taken from another
                                // module's resources.
                                String message = String.format(getString(R.string.shared_need_download_app), getString(com.mobile.auth.R.string.app_name));
                                showLongToast(message);
                                break;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        showShortToast("delete sharedItem parse error.");
                    } finally {
                        loadingDialog.dismiss();
                    }

                }
                @Override
                public void onError(int errorCode, String reason) {
                    showShortToast(getString(R.string.net_request_error) + " ErrCode:" + errorCode);
                    loadingDialog.dismiss();
                }
            });
        } else {
            RestfulApi.getInstance().getAccessToken(new HttpCallback() {
                @Override
                public void onError(int errorCode, String reason) {
                    showLongToast(R.string.net_request_error);
                }

                @Override
                public void onSuccess(int code, String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        final String accessToken = jsonObject.getString("access_token");
                        ShareDeviceActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The token is saved with the current time in milliseconds. The
                                // delete is then retried on the UI thread with the same account.
                                AccountStore.saveAccessToken(accessToken,String.valueOf(System.currentTimeMillis()),ShareDeviceActivity.this);
                                deleteShare(sharedUser);
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }


    }

    /**
     * Rebuilds sharedUsers from the server. The list is cleared before the request is sent, so a
     * failed call leaves it empty.
     */
    private void loadShareList() {
        if (null== userInfo||deviceInfo==null ){
            //如果数据未正常加载
            showShortToast(R.string.parameter_error);
            return;
        }
        //刷新
        if(sharedUsers==null)
        sharedUsers=new ArrayList<>();
        else sharedUsers.clear();
        if (isTokenExpired()) {
            String token = AccountStore.getAccessToken(ShareDeviceActivity.this).get(0);
            RestfulApi.getInstance().getShareList(token, userInfo.getUserid(), userInfo.getUserpwd(),deviceInfo.getGid(),deviceInfo.getVir_chn_no(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String result) {
                    LogUtils.debug("ShareDeviceActivity", "getShareList:" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String recode = jsonObject.getString("code");
                        switch (recode){
                            case "405":
                                showLongToast(R.string.request_method_not_supported);
                                break;
                            case "403":
                                showLongToast(R.string.account_or_password_wrong);
                                break;
                            case "400":
                                showLongToast(R.string.uneven_parameters);
                                break;
                            case "407":
                                showLongToast(R.string.no_permission_to_operate);
                                break;
                            case "406":
                                showLongToast(R.string.list_null);
                                break;
                            case "200":
                                // Each entry's account becomes the name and its gid goes into the
                                // phone field. Every entry is built with the argument 1, the same
                                // as entries added through the dialog.
                                JSONObject subObject = jsonObject.getJSONObject("data");
                                JSONArray sharedArrays = subObject.getJSONArray("list");
                                for (int i = 0; i < sharedArrays.length(); i++) {
                                    JSONObject user = sharedArrays.getJSONObject(i);
                                    String name = user.getString("account");
                                    String gid = user.getString("gid");
                                    ShareDeviceAdapter.SharedAccount sharedItem = new ShareDeviceAdapter.SharedAccount(1);
                                    sharedItem.name = name;
                                    sharedItem.phone = gid;
                                    sharedUsers.add(sharedItem);
                                    // A refresh is posted after each entry is added and once more
                                    // in finally. With an empty array only the finally refresh
                                    // runs, so the tip shows the non-shared text.
                                    shareHandler.sendEmptyMessage(5894);
                                }
                                break;
                        }
                    } catch (Exception e) {
                        // A missing data or list key, or a malformed entry, ends up here. Entries
                        // added before the bad one stay in the list.
                        e.printStackTrace();
                        showLongToast("Shared List parse error");
                    } finally {
                        loadingDialog.dismiss();
                        shareHandler.sendEmptyMessage(5894);
                    }
                }

                @Override
                public void onError(int errorCode, String reason) {
                    showShortToast(getString(R.string.net_request_error) + " ErrCode:" + errorCode);
                    loadingDialog.dismiss();
                }
            });
        } else {
            RestfulApi.getInstance().getAccessToken(new HttpCallback() {
                @Override
                public void onError(int errorCode, String reason) {
                    showLongToast(R.string.net_request_error);
                    // This error path also dismisses the loading dialog, so the spinner does not
                    // stay up when no token arrives.
                    loadingDialog.dismiss();
                }

                @Override
                public void onSuccess(int code, String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        final String accessToken = jsonObject.getString("access_token");
                        ShareDeviceActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AccountStore.saveAccessToken(accessToken,String.valueOf(System.currentTimeMillis()),ShareDeviceActivity.this);
                                // Retries with the saved token. The retry clears and refills the
                                // list again.
                                loadShareList();
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }


    /**
     * Sets up the RecyclerView, its footer and the delete callback. Both callbacks only post
     * handler messages, so the actual requests start from the handler.
     */
    private void initAdapter() {
        mSharedUserListView.setItemAnimator(new DefaultItemAnimator());
        mSharedUserListView.setLayoutManager(new LinearLayoutManager(ShareDeviceActivity.this));
        // The null check keeps a single adapter if this method runs again.
        if (null==shareAdapter){
            shareAdapter = new ShareDeviceAdapter();
        }

        // Inflated against the list for layout parameters but not attached, so the adapter decides
        // where the footer appears.
        View footer = LayoutInflater.from(ShareDeviceActivity.this).inflate(R.layout.share_device_list_footer, mSharedUserListView, false);
        TextView tvAddShareTips = (TextView) footer.findViewById(R.id.tvAddShareTips);
        String tips = String.format(getString(R.string.share_device_after_download), getString(com.mobile.auth.R.string.app_name));
        tvAddShareTips.setText(tips);

        shareAdapter.setFooter(footer, new ShareDeviceAdapter.OnFooterClickListener() {
            @Override
            public void onClick2(View view) {
                final Dialogs dialogs=new Dialogs();
                // The text the user confirms becomes the account name. The current device's gid
                // goes into the phone field.
                dialogs.showEditDialogWithField(ShareDeviceActivity.this, getString(R.string.email_to_share_access), getString(R.string.share), getString(R.string.no), new Dialogs.InputConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dlg, String result) {
                        dlg.dismiss();
                        ShareDeviceAdapter.SharedAccount sharedUser = new ShareDeviceAdapter.SharedAccount(1);
                        sharedUser.name = result;
                        sharedUser.phone =deviceInfo.getGid();
                        // Message 6209 reaches addShare through the handler, with the account
                        // carried in obj.
                        Message msg = shareHandler.obtainMessage(6209);

                        msg.obj = sharedUser;
                        shareHandler.sendMessage(msg);
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dlg) {
                        dlg.dismiss();
                    }
                }).show();
                // The clipboard step is skipped when the dialog exposes no edit field.
                if (dialogs.getEditText() ==null)return;
                LogUtils.debug("ShareDeviceActivity", "onFooterClicked 软键盘 = ");
                // After a 100 ms delay, ClipboardUtil.copyText is called with the dialog's edit
                // field.
                shareHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ClipboardUtil.copyText(dialogs.getEditText());
                    }
                }, 100);




            }
        });
        shareAdapter.setDeleteListener(new ShareDeviceAdapter.OnDeleteListener() {
            @Override
            public void onClick(View view, ShareDeviceAdapter.SharedAccount sharedAccount) {
                // 5956 triggers deleteShare. The loading dialog is shown here and dismissed by the
                // delete response.
                Message msg = shareHandler.obtainMessage(5956);
                msg.obj = sharedAccount;
                shareHandler.sendMessage(msg);
                loadingDialog.show();
            }
        });
        mSharedUserListView.setAdapter(shareAdapter);
        // The list is still empty at this point; items arrive later through updateSharedView.
        shareAdapter.notifyDataSetChanged();
    }

    /**
     * Sends one share request for the typed account. On 200 the account is appended locally
     * without reloading the list. Code 408 shows a confirm dialog instead of a toast. An unlisted
     * code such as 500 shows share_device_failure followed by " recode:500".
     */
    private void addShare(ShareDeviceAdapter.SharedAccount sharedUser) {
        if (null== userInfo||deviceInfo==null || sharedUser==null){
            //如果数据未正常加载
            showShortToast(R.string.parameter_error);
           return;
        }
        // Same token rule as deleteShare. After a new token is saved, addShare is called again
        // with the same account.
        if (isTokenExpired()) {
            String token = AccountStore.getAccessToken(ShareDeviceActivity.this).get(0);
            RestfulApi.getInstance().addShareItem(token, userInfo.getUserid(), userInfo.getUserpwd(), sharedUser.name, deviceInfo.getGid(), deviceInfo.getVir_chn_no(),new HttpCallback() {
                @Override
                public void onSuccess(int code, String result) {
                    LogUtils.debug("ShareDeviceActivity", "addShareItem code:" + code + "   result:" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String recode = jsonObject.getString("code");
                        switch (recode){
                            case "200":
                                showShortToast(R.string.share_device_success);
                                sharedUsers.add(sharedUser);
                                shareHandler.sendEmptyMessage(5894);
                                break;
                            case "405":
                                showLongToast(R.string.request_method_not_supported); break;
                            case "406":
                                showLongToast(R.string.fail); break;
                            case "409":
                                showLongToast(R.string.has_been_shared); break;
                            case "403":
                                showLongToast(R.string.account_or_password_wrong); break;
                            case "407":
                                showLongToast(R.string.no_permission_to_operate); break;
                            case "400":
                                showLongToast(R.string.uneven_parameters); break;
                            case "408":
                                String message = String.format(getString(R.string.shared_need_download_app), getString(com.mobile.auth.R.string.app_name));
                                showShareFailure(message);
                                break;
                            case "410":
                                showLongToast(R.string.device_no_binding_building);break;
                            default:
                                showLongToast(getString(R.string.share_device_failure) + " recode:" + recode);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        showLongToast(R.string.share_device_failure);
                    } finally {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onError(int errorCode, String reason) {
                    showShortToast(getString(R.string.net_request_error) + " ErrCode:" + errorCode);
                    loadingDialog.dismiss();
                }
            });
        } else {
            RestfulApi.getInstance().getAccessToken(new HttpCallback() {
                @Override
                public void onError(int errorCode, String reason) {
                    // If no token can be fetched, the add is dropped after this toast.
                    showLongToast(R.string.net_request_error);
                }

                @Override
                public void onSuccess(int code, String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        final String accessToken = jsonObject.getString("access_token");
                        ShareDeviceActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AccountStore.saveAccessToken(accessToken,String.valueOf(System.currentTimeMillis()),ShareDeviceActivity.this);
                                addShare(sharedUser);
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Shows a dialog with the failure title, the given message and one button that closes it.
     * runOnUiThread makes it callable from the response callback.
     */
    private void showShareFailure(String msg) {
        ShareDeviceActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AlertDialogHelper.createConfirmDialog(ShareDeviceActivity.this, getString(R.string.share_device_failure), msg, getString(R.string.i_know), new AlertDialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
    }


    /**
     * Static and holding only a weak reference, so queued or delayed messages do not keep a
     * finished activity alive. Messages handled after the activity is collected are dropped.
     */
    private static class ShareHandler extends Handler {

        WeakReference<ShareDeviceActivity> activityRefrence;

        ShareHandler(ShareDeviceActivity activity){ activityRefrence = new WeakReference<>(activity);}

        @Override
        public void handleMessage(Message msg) {
            ShareDeviceActivity activity = activityRefrence.get();
            if(activity == null)
                return;
            switch (msg.what) {
                case 5894:
                    activity.updateSharedView(); break;
                case 6209:
                    // The casts rely on senders always putting a SharedAccount in obj for 6209 and
                    // 5956.
                    activity.addShare((ShareDeviceAdapter.SharedAccount) msg.obj);
                    break;
                case 5956:
                    activity.deleteShare((ShareDeviceAdapter.SharedAccount) msg.obj); break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
    /**
     * The tip text follows the list size: one or more entries gives have_shared_device, none gives
     * non_shared_device. The adapter receives the same list object on every call.
     */
    private void updateSharedView(){
        if (sharedUsers.size() > 0){
            share_device_tips.setText(R.string.have_shared_device);
        }else {
            share_device_tips.setText(R.string.non_shared_device);
        }
        shareAdapter.setItems(sharedUsers);
        shareAdapter.notifyDataSetChanged();
    }
}
