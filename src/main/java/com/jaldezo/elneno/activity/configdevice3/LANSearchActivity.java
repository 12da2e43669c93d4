/*
 * Runs a local-network device search, shows matching results in a list, and takes a tapped device
 * through a server-side add-permission check before opening the right add screen. onCreate loads
 * the user and their saved devices from the local database, sets up the list and title bar, then
 * starts the search. onStop releases the searcher and onResume starts a new one. Results are
 * filtered by a gid prefix chosen from the account region and replace the searching or
 * nothing-found layouts. A tap goes through ActivityHandler messages: 5378 runs checkPermission,
 * BindCheckCallback posts 5379 on success to open the add screen, and 5376 and 5377 show and hide
 * the loading dialog around the request.
 */
package com.jaldezo.elneno.activity.configdevice3;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.SessionManager;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.LogUtils;
import app.util.WifiAdmin;
import app.util.WifiUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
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

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.configdevice4.AddEMonitorActivity;
import com.jaldezo.elneno.activity.configdevice4.SetDoorClockNameActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import app.search.SearchDeviceInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONObject;

public class LANSearchActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar title_bar;

    @BindView(R.id.goto_wifi_configure_layout)
    RelativeLayout mWiFiConfigureLayout;

    @BindView(R.id.rLayoutClickTryAgain)
    RelativeLayout rLayoutClickTryAgain;

    @BindView(R.id.search_scan_iv)
    ImageView mScanBindIv;
    @BindView(R.id.searching_wait_layout)
    LinearLayout mSearchingLayout;

    @BindView(R.id.no_found_layout)
    LinearLayout mNoFoundTipsLayout;
    @BindView(R.id.searched_device_layout)
    LinearLayout mShowDeviceLayout;

    @BindView(R.id.searched_device_tips)
    TextView mSearchedDeviceTips;
    @BindView(R.id.searched_device_list)
    RecyclerView mSearchedDeviceListRv;

    /**
     * Created once in setupDeviceList and reused; it is given the user's known devices and the
     * latest filtered search results.
     */
    LANSearchDeviceAdapter adapter;

    /**
     * Created in onCreate before any search or tap can post to it; BindCheckCallback also posts
     * its follow-up work here.
     */
    ActivityHandler handler;
    /**
     * Null until startSearch builds it and again after onStop releases it; onResume treats null as
     * the sign that a new search is needed.
     */
    DeviceSearchHelper searcher;
    /**
     * Filled from the passwd field of a successful permission check and passed to the add screen
     * as deviceServicePassword; stays empty when no response has supplied one.
     */
    private String servicePassword = "";

    private Dialog loadingDialog;

    private GDBeanUserInfo userInfo;
    private String from;

    /**
     * Devices the user already owns, each with its lock list attached; stays null if
     * loadUserDevices returns early.
     */
    private ArrayList<GDBeanDeviceInfo> deviceList;


    /**
     * Keeps only results whose lower-cased gid starts with the region prefix and returns them in a
     * new list in descending gid order, leaving the input list unchanged. For example, with region
     * index "1" the prefix is "gg", so "gg01" and "gg02" pass, "hh03" is dropped, and "gg02" comes
     * before "gg01".
     */
    private ArrayList<SearchDeviceInfo> filterDevices(ArrayList<SearchDeviceInfo> orgList) {

        ArrayList<SearchDeviceInfo> filterList = new ArrayList<>();

        // Any region index other than "0", "1" or "2" keeps this default prefix.
        String prefix = "qq";
        String region = AccountStore.getRegionIndex(LANSearchActivity.this);
        switch (region) {
            case "0":
                prefix = "hh";
                break;
            case "1":
                prefix = "gg";
                break;
            case "2":
                prefix = "pp";
                break;
        }

        // A build whose app_name resource equals this label overrides the region prefix, so the
        // region no longer matters.
        if ("Elneno Test".equals(getString(com.mobile.auth.R.string.app_name))) {
            prefix = "tt";
        }

        for (int i = 0; i < orgList.size(); i++) {
            SearchDeviceInfo searchdeviceinfo = orgList.get(i);
            String gid = searchdeviceinfo.getGid();
            gid = gid.toLowerCase();

            if (gid.startsWith(prefix)) {
                filterList.add(searchdeviceinfo);
            }
        }

        // The arguments are compared in reverse to give descending order, and the gid is compared
        // with its original case, not the lower-cased copy.
        Collections.sort(filterList, new Comparator<SearchDeviceInfo>() {
            @Override
            public int compare(SearchDeviceInfo searchDeviceInfo, SearchDeviceInfo t1) {
                return t1.getGid().compareTo(searchDeviceInfo.getGid());
            }
        });

        return filterList;
    }

    /**
     * Shows the loading dialog through message 5376 and sends the add-permission request for the
     * device; BindCheckCallback hides the dialog again on its success and error paths.
     */
    private void checkPermission(SearchDeviceInfo deviceInfo) {
        handler.sendEmptyMessage(5376);

        // Only the first stored entry is sent with the request.
        ArrayList<String> gidList = AccountStore.getAccessToken(this);

        //发起网络请求，检查添加权限
        RestfulApi.getInstance().checkAddPermission(gidList.get(0), userInfo.getUserid(), userInfo.getUserpwd(),
                deviceInfo.getGid(), new BindCheckCallback(this, deviceInfo));

    }


    /**
     * Chooses the add screen from the device type and passes the search result, user id, origin
     * and the service password from the permission check. Types "b", "p" and "e" clear the session
     * and close this screen at once. The group "s", "g", "d", "q", "m", "c" is started for result
     * 0x124 so that onActivityResult can close this screen later. Any other type does nothing.
     */
    private void openAddActivity(SearchDeviceInfo deviceInfo) {
        Intent intent = new Intent();
        intent.putExtra("SEARCH_DEVICE_INFO", deviceInfo);
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.putExtra("FROM", from);
        intent.putExtra("deviceServicePassword", servicePassword);
        switch (deviceInfo.getDeviceType()) {
            case "b":
                intent.setClass(LANSearchActivity.this, SetDoorClockNameActivity.class);
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                startActivity(intent);
                SessionManager.getInstance().clear();
                finish();
                break;
            case "s":
            case "g":
            case "d":
            case "q":
            case "m":
            case "c":
                intent.setClass(this, AddIpcDoorbellActivity.class);
                startActivityForResult(intent, 0x124);

                // When opened from EXTENSION_MGR, this screen closes right away instead of waiting
                // for the 0x124 result.
                if ("EXTENSION_MGR".equalsIgnoreCase(from)) {
                    finish();
                }

                break;
            case "p":
                intent.setClass(this, AddMonitorActivity.class);
                startActivity(intent);
                SessionManager.getInstance().clear();
                finish();
                break;
            case "e":
                intent.setClass(LANSearchActivity.this, AddEMonitorActivity.class);
                startActivity(intent);
                SessionManager.getInstance().clear();
                finish();
                break;
        }
    }


    /**
     * Loads the user named by the USERINFO_USERID extra and rebuilds deviceList from that user's
     * stored devices. A missing intent or an empty id returns with userInfo left null. An id with
     * no stored user shows an error dialog that closes the screen on confirm.
     */
    private void loadUserDevices(Intent intent) {
        if (intent == null) {
            return;
        }

        String userId = intent.getStringExtra("USERINFO_USERID");

        if (TextUtils.isEmpty(userId)) {
            return;
        }

        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
        if (userInfo == null) {
            showMessageDialog(getString(R.string.parameter_error), new DialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    finish();
                }
            });
            return;
        }

        List<GDBeanDeviceInfo> gdBeanDeviceInfos = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userInfo.getUserid())).list();

        // An existing list is cleared and refilled, so devices from an earlier load never carry
        // over.
        if (deviceList == null) {
            deviceList = new ArrayList<>();
        } else {
            deviceList.clear();
        }

        AbstractDao lockInfoDao = GreenDaoHelper.Instance().getLockInfoDao();


        for (int i = 0; i < gdBeanDeviceInfos.size(); i++) {
            GDBeanDeviceInfo gdBeanDeviceInfo = gdBeanDeviceInfos.get(i);

            // Each device's lock records are looked up by its own primary key; a device with none
            // gets an empty list, so the lock list set here is never null.
            List list = lockInfoDao.queryBuilder().where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(gdBeanDeviceInfo.getSelf_primary_key())).list();

            if (null != list && list.size() != 0) {
                gdBeanDeviceInfo.setOriLockId(list);
            } else {
                List deviceLockList = new ArrayList<>();
                gdBeanDeviceInfo.setOriLockId(deviceLockList);
            }

            deviceList.add(gdBeanDeviceInfo);
        }

    }


    /**
     * Installs the layout manager and adapter, creating the adapter and its click listener only on
     * the first call, then hands it the known devices.
     */
    private void setupDeviceList() {
        mSearchedDeviceListRv.setItemAnimator(new DefaultItemAnimator());
        mSearchedDeviceListRv.setLayoutManager(new LinearLayoutManager(this));

        if (null == adapter) {
            adapter = new LANSearchDeviceAdapter(LANSearchActivity.this);
            adapter.setListener(new LANSearchDeviceAdapter.OnDeviceClickListener() {
                @Override
                public void onDeviceClicked(SearchDeviceInfo deviceInfo) {
                    // Devices the user already has are ignored; only unknown ones go to the
                    // permission check.
                    if (deviceInfo.isKnown()) {
                        return;
                    }

                    Message msg = new Message();
                    msg.what = 5378;
                    msg.obj = deviceInfo;

                    // The check is posted as message 5378 with a 50 ms delay instead of running
                    // inside the click callback.
                    handler.sendMessageDelayed(msg, 50);

                }
            });
        }

        adapter.setKnownDevices(deviceList);

        mSearchedDeviceListRv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void setupTitleBar() {
        title_bar.setLeftIcon(R.mipmap.back);
        title_bar.setRightIcon(R.mipmap.refresh2);
        // The refresh icon stays hidden until a search returns at least one matching device.
        title_bar.setRightIconVisible(View.GONE);
        title_bar.setLineVisible(View.GONE);
        title_bar.setTitle(R.string.lansearch);
        title_bar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        title_bar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            // Refresh discards the shown results and returns to the searching layout before
            // starting a new search.
            @Override
            public void onRightIconClick(View v) {
                //清楚已经搜索的设备列表
                adapter.getSearchedDevices().clear();
                //显示正在搜索
                mSearchingLayout.setVisibility(View.VISIBLE);
                mShowDeviceLayout.setVisibility(View.GONE);
                mNoFoundTipsLayout.setVisibility(View.GONE);

                startSearch();
            }
        });

    }

    /**
     * Closes this screen once the add screen started with request 0x124 reports RESULT_OK; any
     * other result keeps it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x124 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Hands the user id to WiFiSoundActivity and finishes, so pressing back from there does not
     * return here.
     */
    @OnClick(R.id.goto_wifi_configure_layout)
    public void onClickSelectConfigureMode() {
        Intent intent = new Intent();
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.setClass(LANSearchActivity.this, WiFiSoundActivity.class);
        startActivity(intent);

        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Shared by the try-again layout and the cry-face image; both reset to the searching layout
     * and search again.
     */
    @OnClick({R.id.rLayoutClickTryAgain, R.id.cry_face_iv})
    public void onClickTrySearch() {
        mSearchingLayout.setVisibility(View.VISIBLE);
        mShowDeviceLayout.setVisibility(View.GONE);
        mNoFoundTipsLayout.setVisibility(View.GONE);

        startSearch();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // hide the navigation bar in immersive mode
        params.systemUiVisibility =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;

        getWindow().setAttributes(params);


        setContentView(R.layout.activity_configdevice3_lansearch);
        // Views are bound here, so every later step that touches a view must come after this call.
        ButterKnife.bind(this);

        // The handler and loading dialog must exist before startSearch, because search completion
        // and taps post messages that use both.
        handler = new ActivityHandler(LANSearchActivity.this);
        loadingDialog = Dialogs.showLoadingDialog(this, "");

        Intent intent = getIntent();

        from = intent.getStringExtra("FROM");

        // Runs before setupDeviceList so the adapter receives the user's known devices.
        loadUserDevices(intent);

        setupTitleBar();
        setupDeviceList();

        startSearch();
        startScanAnimation();
    }

    private void startScanAnimation() {
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();

        rotateAnimation.setInterpolator(lin);
        mScanBindIv.startAnimation(rotateAnimation);
    }

    private void startSearch() {
        WifiAdmin admin = new WifiAdmin(LANSearchActivity.this);
        // Searching needs Wi-Fi to be both enabled and connected; otherwise a dialog asks for
        // Wi-Fi and closes the screen on confirm.
        if (admin.isWifiEnabled() && WifiUtils.isWifiConnected(this)) {

            // The searcher and its listener are built once and reused until onStop releases them.
            if (null == searcher) {
                //构造局域网设备搜索助手
                searcher = new DeviceSearchHelper(LANSearchActivity.this);

                //set result listener
                DeviceSearchHelper.SearchResultListener listener = new DeviceSearchHelper.SearchResultListener() {
                    @Override
                    public void onDeviceFound(ArrayList<SearchDeviceInfo> devices) {

                    }

                    @Override
                    public void onSearchComplete(ArrayList<SearchDeviceInfo> searchedDeviceInfos) {

                        // Message 5377 hides the loading dialog before the results are handled.
                        handler.sendEmptyMessage(5377);
                        LogUtils.info("LANSearchActivity", "onSearchFinished : " + searchedDeviceInfos.size());
                        Iterator<SearchDeviceInfo> iterator = searchedDeviceInfos.iterator();
                        while (iterator.hasNext()) {
                            SearchDeviceInfo info = iterator.next();
                            // Drops results whose fourth gid character is "m" or "M", removing
                            // them from the list in place; for the gid "abcm1" the character at
                            // index 3 is "m", so that entry is removed.
                            String nType = info.getGid().substring(3, 4);

                            if ("m".equalsIgnoreCase(nType)) {
                                iterator.remove();
                            }
                        }

                        LogUtils.debug("LANSearchActivity", "onSearchFinished searchSet.size() = " + searchedDeviceInfos.size());
                        //进行搜索到设备的过滤
                        ArrayList<SearchDeviceInfo> searchDeviceInfos = filterDevices(searchedDeviceInfos);
                        LogUtils.debug("LANSearchActivity", "onSearchFinished searchedDeviceInfos.size() = " + searchDeviceInfos.size());

                        // An empty filtered result switches to the nothing-found layout; otherwise
                        // the list layout is shown and the refresh icon becomes visible.
                        if (searchDeviceInfos.size() == 0) {
                            mSearchingLayout.setVisibility(View.GONE);
                            mShowDeviceLayout.setVisibility(View.GONE);
                            mNoFoundTipsLayout.setVisibility(View.VISIBLE);
                        } else {
                            mSearchingLayout.setVisibility(View.GONE);
                            mNoFoundTipsLayout.setVisibility(View.GONE);
                            mShowDeviceLayout.setVisibility(View.VISIBLE);

                            ArrayList<SearchDeviceInfo> searchedInfos = filterDevices(searchedDeviceInfos);
                            adapter.setSearchedDevices(searchedInfos);
                            adapter.notifyDataSetChanged();
                            title_bar.setRightIconVisible(View.VISIBLE);
                        }
                    }
                };
                searcher.setListener(listener);
            }

            // The search starts only when FROM is MAIN (scheduleSearchStart) or EXTENSION_MGR
            // (scheduleSearchRetry), and either case hides the Wi-Fi configure entry; any other
            // origin builds the searcher without starting it.
            LogUtils.debug("LANSearchActivity", "startupSearchWithPreCheck from = " + from);

            //开始局域网设备搜索
            if ("MAIN".equalsIgnoreCase(from)) {
                searcher.scheduleSearchStart();
                mWiFiConfigureLayout.setVisibility(View.GONE);
            }

            if ("EXTENSION_MGR".equalsIgnoreCase(from)) {
                searcher.scheduleSearchRetry();
                mWiFiConfigureLayout.setVisibility(View.GONE);
            }

        } else {
            Dialogs.showConfirmDialog(this, getString(R.string.need_to_open_wifi), getString(R.string.yes), new Dialogs.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                    finish();
                }
            }).show();

        }
    }


    /**
     * Starts a search only when no searcher exists, for example after onStop has released it. On
     * first launch, onCreate has already created one if Wi-Fi was connected.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (null == searcher) {
            startSearch();
        }
    }

    /**
     * Releases the searcher whenever the screen stops and clears the field, so onResume builds a
     * fresh one.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (null != searcher) {
            searcher.release2();
            searcher = null;
        }
    }


    /**
     * Holds the activity through a weak reference so that queued messages do not keep a closed
     * screen in memory; messages that arrive after the activity is gone are dropped.
     */
    static class ActivityHandler extends Handler {
        WeakReference<LANSearchActivity> activityRef;

        ActivityHandler(LANSearchActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            LANSearchActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                // show the loading dialog
                case 5376:
                    try {
                        // The dialog is shown only if it is not already showing and dismissed only
                        // if it is showing, so repeated 5376 or 5377 messages do no harm;
                        // exceptions from the dialog are printed and ignored.
                        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    break;
                // hide the loading dialog
                case 5377:

                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    break;
                case 5378:
                    // msg.obj carries the SearchDeviceInfo set by the click listener (5378) or by
                    // BindCheckCallback (5379).
                    activity.checkPermission((SearchDeviceInfo) msg.obj);
                    break;
                case 5379:
                    activity.openAddActivity((SearchDeviceInfo) msg.obj);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }


        }


    }


    /**
     * Response codes outside the handled set end up here. The listed device types get the
     * no-permission dialog, and any other type gets a generic cannot-add message with the code
     * appended.
     */
    private void handleUnknownDevice(SearchDeviceInfo deviceInfo, String code) {
        switch (deviceInfo.getDeviceType()) {
            case "b":
            case "c":
            case "e":
            case "g":
            case "m":
            case "p":
            case "q":
            case "s":
                showNoPermissionDialog(deviceInfo, code);
                break;
            default:
                showMessageDialog(getString(R.string.cannot_add_unknown_device) + " " + code);
                break;
        }
    }

    /**
     * Handles the add-permission response for one device. It writes servicePassword into the
     * activity and posts follow-up work to the activity's handler.
     */
    class BindCheckCallback implements HttpCallback {
        private LANSearchActivity activity;
        private SearchDeviceInfo device;

        BindCheckCallback(LANSearchActivity context, SearchDeviceInfo deviceInfo) {
            this.activity = context;
            this.device = deviceInfo;
        }

        @Override
        public void onSuccess(int httpcode, String json) {
            try {
                JSONObject responseJson = new JSONObject(json);
                String code = responseJson.getString("code");

                // Code 200 allows the add. Codes 400, 403, 405 and 407 show a toast. Code 406
                // shows the account that already owns the device, partly masked. Any other code
                // goes to handleUnknownDevice on the UI thread.
                switch (code) {
                    case "200":
                        // passwd is optional, so servicePassword keeps its previous value when it
                        // is absent.
                        if (responseJson.has("passwd")) {
                            activity.servicePassword = responseJson.getString("passwd");
                        }

                        // Opening the add screen is posted as message 5379, so openAddActivity
                        // runs on the handler's thread.
                        Message msg = handler.obtainMessage(5379);
                        msg.obj = device;
                        msg.sendToTarget();
                        break;
                    case "400":
                        activity.showLongToast(R.string.uneven_parameters);
                        break;
                    case "403":
                        activity.showLongToast(getString(R.string.user_pwd_wrong));
                        break;
                    case "405":
                        activity.showLongToast(R.string.request_method_not_supported);
                        break;
                    case "406":
                        String account = responseJson.getString("account");
                        StringBuffer sb = new StringBuffer();
                        // An account without "@" keeps its first three characters, then four
                        // stars, then everything from index 7; "13812345678" becomes
                        // "138****5678".
                        if (!account.contains("@")) {
                            sb.append(account.substring(0, 3));
                            sb.append("****");
                            sb.append(account.substring(7));
                        } else {
                            int lastIndexOf = account.lastIndexOf("@");
                            LogUtils.debug("LANSearchActivity", "onSucceed lastIndexOf = " + lastIndexOf);
                            String atStr = account.substring(lastIndexOf);
                            String subStr = account.substring(0, lastIndexOf);
                            LogUtils.debug("LANSearchActivity", "onSucceed suffix = " + atStr + "\nprefix = " + subStr);
                            if (subStr.length() > 4) {
                                sb.append(account.substring(0, subStr.length() - 4));
                                sb.append("****");
                                sb.append(atStr);
                            } else {
                                sb.append(account);
                            }
                        }
                        LogUtils.debug("LANSearchActivity", "onSucceed sb.toString() = " + sb.toString());
                        String tip = String.format(getString(R.string.the_device_is_already_bound_by_another_user), sb.toString());
                        LogUtils.debug("LANSearchActivity", "onSucceed tip = " + tip);
                        activity.runOnUiThread(new ShowMessageTask(tip));
                        break;
                    case "407":
                        activity.showLongToast(R.string.device_does_exist_in_the_central_database);
                        break;
                    default:
                        activity.runOnUiThread(new CheckPermissionTask(code));
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every outcome, including a parse failure, so the dialog shown by
                // checkPermission is hidden.
                activity.handler.sendEmptyMessage(5377);
            }
        }

        /**
         * Hides the loading dialog and shows the raw response body as the message.
         */
        @Override
        public void onError(int httpcode, String json) {
            activity.handler.sendEmptyMessage(5377);
            activity.showMessageDialog(json);


        }

        /**
         * These runnables are passed to runOnUiThread so that their dialogs are shown on the UI
         * thread.
         */
        class ShowMessageTask implements Runnable {
            private final String msg;

            ShowMessageTask(String message) {
                this.msg = message;
            }

            @Override
            public void run() {
                activity.showMessageDialog(msg);
            }
        }

        class CheckPermissionTask implements Runnable {
            private final String code;

            CheckPermissionTask(String code) {
                this.code = code;
            }

            @Override
            public void run() {
                activity.handleUnknownDevice(device, code);
            }
        }
    }


    /**
     * Shows a one-button dialog built from the device name and the second argument, which is the
     * response code in the only call shown; confirming just dismisses it.
     */
    private void showNoPermissionDialog(SearchDeviceInfo deviceInfo, String gid) {

        Dialogs.showConfirmDialog(this, String.format(getResources().getString(R.string.no_permission_toadd_monitor), deviceInfo.getName(), gid),
                getString(R.string.yes), new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }
}
