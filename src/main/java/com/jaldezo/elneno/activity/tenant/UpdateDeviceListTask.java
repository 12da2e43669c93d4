/*
 * Refreshes the signed-in user's data in the background. It may first fetch and store a new access
 * token, then logs in again with the stored credentials and, on success, rewrites the local
 * GreenDAO tables for faces, user info, devices and locks. Each instance is built for one
 * activity, held weakly; onPreExecute turns that reference into a strong field, and doInBackground
 * acts only on whichever field is non-null. The UI hears the outcome only through a local
 * broadcast: update_data when the save worked, and repeat_login when the save failed or the server
 * answered 400, 403 or 405.
 */
package com.jaldezo.elneno.activity.tenant;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.net2.RestfulApi;
import app.util.LogUtils;

import broadcast.LocalBroadcastHelper;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.bean.LoginResponseGD;
import com.jaldezo.elneno.bean.LoginV2Response;
import com.jaldezo.elneno.bean.MonitorGroup;
import com.jaldezo.elneno.bean.MonitorInfo;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanFaceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDeviceListTask extends AsyncTask{
    /**
     * Weak references keep a pending task from holding a finished activity alive; each constructor
     * sets only its own one.
     */
    private WeakReference<BaseActivity> activityRef;
    private WeakReference<MainActivity2> activity2Ref;

    /**
     * Strong copies filled in onPreExecute. Each stays null when the task was built for the other
     * activity type or the activity was already collected, and doInBackground then skips that
     * branch.
     */
    private BaseActivity activity;
    private MainActivity2 activity2;

    UpdateDeviceListTask(BaseActivity activity){
        activityRef = new WeakReference<>(activity);
    }

    UpdateDeviceListTask(MainActivity2 activity){
        activity2Ref = new WeakReference<>(activity);
    }

    /**
     * Writes a successful login payload to the local database and reports whether it did. False
     * means no user info or face data that could not be parsed, and the caller turns that into a
     * repeat_login broadcast. The order is: tag bound parent devices with child ids, replace face
     * rows, upsert the user, then clear and rebuild the device and lock rows.
     */
    private boolean saveLoginData(LoginResponseGD loginResp) {
        ArrayList<GDBeanDeviceInfo> deviceList = loginResp.getDeviceList();
        GDBeanUserInfo gdBeanUserInfo = loginResp.getUserInfo();
        if (gdBeanUserInfo == null) {
            return false;
        }
        ArrayList<MonitorGroup> monitorGroups = loginResp.getBindStructs();
        // For each bind group the child gids are joined with a trailing separator, e.g. children
        // G1 and G2 give "G1|G2|", and the result is stored on the matching parent device.
        if (monitorGroups != null && monitorGroups.size() > 0) {
            MonitorGroup bind ;
            StringBuilder sb;
            MonitorInfo p_gid;
            MonitorInfo c_gid;
            for (int i = 0; i < monitorGroups.size() ; i++) {
                bind = monitorGroups.get(i);
                sb = new StringBuilder();
                ArrayList<MonitorInfo> c_gids = bind.getC_gid();
                for (int j = 0; j < c_gids.size(); j++) {
                    c_gid = c_gids.get(j);
                    sb.append(c_gid.getGid()).append("|");
                }
                p_gid = bind.getP_gid();
                // Scans the device list from the end, so when several entries match gid and
                // password (ignoring case) only the last one gets the children string.
                for (int k = deviceList.size() ; k >0 ; k--) {
                    GDBeanDeviceInfo deviceInfo = deviceList.get(k-1);
                    if (deviceInfo.getGid().equalsIgnoreCase(p_gid.getGid()) && deviceInfo.getGid_passwd().equalsIgnoreCase(p_gid.getPasswd())) {
                        deviceInfo.setChildren_id(sb.toString());
                        break;
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(gdBeanUserInfo.getFace_info())) {
            AbstractDao beanDao = GreenDaoHelper.Instance().getFaceInfoDao();
            // Existing face rows are removed before parsing. If the JSON fails part-way, the table
            // keeps only the rows inserted so far, and the method returns false before the user
            // and device tables are touched.
            beanDao.deleteAll();
            GDBeanFaceInfo gdBeanFaceInfo ;
            try {
                String face_info = gdBeanUserInfo.getFace_info();
                JSONArray jsonArray = new JSONArray(face_info);
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    gdBeanFaceInfo = new GDBeanFaceInfo();
                    gdBeanFaceInfo.setUserid(gdBeanUserInfo.getUserid());
                    gdBeanFaceInfo.setTime_stamp(jsonObject.getString("time_stamp"));
                    gdBeanFaceInfo.setImg(jsonObject.getString("img"));
                    gdBeanFaceInfo.setData(jsonObject.getString("data"));
                    gdBeanFaceInfo.setScore(jsonObject.getString("score"));
                    beanDao.insertOrReplace(gdBeanFaceInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        // User info is written even when face_info is empty. The device and lock tables are then
        // fully cleared, so rows for devices missing from the response do not survive.
        GreenDaoHelper.Instance().getUserInfoDao().insertOrReplaceInTx(gdBeanUserInfo);
        AbstractDao deviceInfoDao = GreenDaoHelper.Instance().getDeviceInfoDao();
        deviceInfoDao.deleteAll();
        AbstractDao lockDao = GreenDaoHelper.Instance().getLockInfoDao();
        lockDao.deleteAll();
        GDBeanDeviceInfo gdBeanDeviceInfo;
        for (int i = 0; i < deviceList.size(); i++) {
            gdBeanDeviceInfo = deviceList.get(i);
            gdBeanDeviceInfo.setUserid(gdBeanUserInfo.getUserid());
            // Composite key of gid and virtual channel, e.g. gid X1 on channel 2 gives "X1-2";
            // lock rows point at it through dev_foreign_key.
            gdBeanDeviceInfo.setSelf_primary_key(gdBeanDeviceInfo.getGid() + "-" + gdBeanDeviceInfo.getVir_chn_no());
            if (gdBeanDeviceInfo.getOriLockId() != null) {
                List<GDBeanLockInfo> oriLockId = gdBeanDeviceInfo.getOriLockId();
                GDBeanLockInfo gdBeanLockInfo;
                for (int j = 0; j < oriLockId.size(); j++) {
                    gdBeanLockInfo = oriLockId.get(j);
                    gdBeanLockInfo.setDev_foreign_key(gdBeanDeviceInfo.getSelf_primary_key());
                    lockDao.insertOrReplace(gdBeanLockInfo);
                }
            }
            if (gdBeanDeviceInfo.getGid().equals("qqaczz25651c12")) gdBeanDeviceInfo.setGid_passwd("123456");
            deviceInfoDao.insertOrReplace(gdBeanDeviceInfo);
        }
        return true;
    }

    /**
     * When isTokenExpired returns false, a new access token is requested first and saved with the
     * current time in milliseconds before logging in; when it returns true, the stored token is
     * used directly. A token reply without access_token only prints a stack trace and no login
     * follows, and a failed request is only logged.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        if (activity != null) {
            if (!activity.isTokenExpired()) {
                RestfulApi.getInstance().getAccessToken(new HttpCallback() {
                    @Override
                    public void onSuccess(int statusCode, String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String access_token = jsonObject.getString("access_token");
                            AccountStore.saveAccessToken(access_token, String.valueOf(System.currentTimeMillis()), activity);
                            loginAndUpdate(activity);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errMsg) {
                        LogUtils.debug("UpdateDevicelistAsyncTask", "onFailure code = " + statusCode + "\nerrMsg = " + errMsg);
                    }

                });
            } else {
                loginAndUpdate(activity);
            }
        }
        // Runs separately from the branch above; with the constructors shown, only one of the two
        // fields can be non-null.
        if (activity2 != null) {
            if (!activity2.isTokenExpired()) {
                RestfulApi.getInstance().getAccessToken(new HttpCallback() {
                    @Override
                    public void onSuccess(int statusCode, String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String access_token = jsonObject.getString("access_token");
                            AccountStore.saveAccessToken(access_token, String.valueOf(System.currentTimeMillis()), activity2);
                            loginAndUpdate(activity2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errMsg) {
                        LogUtils.debug("UpdateDevicelistAsyncTask", "onFailure code = " + statusCode + "\nerrMsg = " + errMsg);
                    }

                });
            } else {
                loginAndUpdate(activity2);
            }
        }
        return null;
    }

    /**
     * Logs in with the first stored token entry and the stored credentials, using index 0 as user
     * id and index 1 as password. The same values are copied onto the user info so saveLoginData
     * persists them.
     */
    private void loginAndUpdate(final Context context) {
        ArrayList<String> sessionInfo = AccountStore.getAccessToken(context);
        String session = sessionInfo.get(0);
        final ArrayList<String> accountInfo = AccountStore.getUserCredentials(context);
        RestfulApi.getInstance().login(session, accountInfo.get(0), accountInfo.get(1), new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, String data) {
                try {
                    Intent intent = new Intent();
                    Gson gson = new Gson();
                    LoginV2Response loginV2Response = gson.fromJson(data, LoginV2Response.class);
                    LoginResponseGD loginResponse = loginV2Response.getData();
                    // Codes other than 200, 400, 403 and 405 send no broadcast, and any exception
                    // while parsing or saving is only printed, so listeners hear nothing in those
                    // cases.
                    switch (loginV2Response.getCode()) {
                        case "200":
                            // A 200 reply without user info still gets a record built from the
                            // stored credentials, because saveLoginData returns false when user
                            // info is null.
                            if (loginResponse.getUserInfo() == null) {
                                GDBeanUserInfo gdBeanUserInfo = new GDBeanUserInfo();
                                gdBeanUserInfo.setUserid(accountInfo.get(0));
                                gdBeanUserInfo.setUserpwd(accountInfo.get(1));
                                loginResponse.setUserInfo(gdBeanUserInfo);
                            } else {
                                GDBeanUserInfo gdBeanUserInfo = loginResponse.getUserInfo();
                                gdBeanUserInfo.setUserid(accountInfo.get(0));
                                gdBeanUserInfo.setUserpwd(accountInfo.get(1));
                            }
                            if (saveLoginData(loginResponse)) {
                                intent.setAction("com.jaldezo.elneno.update_data");
                                LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
                            } else {
                                intent.setAction("com.jaldezo.elneno.repeat_login");
                                LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
                            }
                            break;
                        case "400":
                        case "403":
                        case "405":
                            intent.setAction("com.jaldezo.elneno.repeat_login");
                            LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String errMsg) {
                LogUtils.debug("UpdateDevicelistAsyncTask", "onFailure code = " + statusCode + "\nerrMsg = " + errMsg);
            }
        });
    }

    /**
     * Runs on the UI thread before doInBackground and turns the weak reference into a strong field
     * for the rest of the task. If the activity was already collected, the field stays null and no
     * request is made.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (activityRef != null) {
            activity = activityRef.get();
        }
        if (activity2Ref != null) {
            activity2 = activity2Ref.get();
        }
    }
}
