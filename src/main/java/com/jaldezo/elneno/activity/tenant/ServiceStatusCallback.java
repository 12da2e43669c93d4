/*
 * Handles the reply to a 4G service-status request for one device. Both outcomes first replace any
 * pending message 4360 on the activity's handler with a fresh one. An error then shows a dialog
 * asking the user to check the device. On code "200" with non-empty data, the service info is
 * copied into the requested device and saved to the database. It is also copied into the matching
 * entry of the shared device list, and a DeviceListRefreshRunnable is posted to the UI thread.
 * Codes 400, 405 and 406 show toasts.
 */
package com.jaldezo.elneno.activity.tenant;

import app.util.LogUtils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaldezo.elneno.bean.ServiceStatus4G;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.HttpCallback;

/**
 * The fields carry the request context to DeviceListRefreshRunnable, which reads action and
 * position to choose the screen to open.
 */
class ServiceStatusCallback implements HttpCallback {
    final MainActivity2 activity;
    final GDBeanDeviceInfo deviceInfo;
    final String action;
    final int position;

    @Override
    public void onError(int code, String errMsg) {
        LogUtils.debug("MainActivity2", "onFailure code = " + code + "\nerrMsg = " + errMsg);
        // Removing before sending leaves one message 4360 queued from this path instead of
        // stacking one per reply.
        MainActivity2.getHandler(activity).removeMessages(4360);
        MainActivity2.getHandler(activity).sendEmptyMessage(4360);
        String message = activity.getString(R.string.Please_check_your_4G_PC_device_status_then_try_again);
        activity.showMessageDialog(message);
    }

    @Override
    public void onSuccess(int code, String str) {
        LogUtils.debug("MainActivity2", "onSucceed code = " + code + "\nresult = " + str);
        MainActivity2.getHandler(activity).removeMessages(4360);
        MainActivity2.getHandler(activity).sendEmptyMessage(4360);
        try {
            JSONObject jsonObject = new JSONObject(str);
            // The code is compared as a string; getString throws JSONException when the key is
            // absent.
            String coderes = jsonObject.getString("code");

            switch (coderes) {
                case "200":
                    String dataserv = jsonObject.getString("data");
                    // An empty string or the literal "{}" means no service info, so nothing is
                    // saved, refreshed or opened.
                    if (!TextUtils.isEmpty(dataserv) && !"{}".equals(dataserv)) {
                        ServiceStatus4G serviceStatus4G =
                                new Gson().fromJson(dataserv, ServiceStatus4G.class);
                        // Gson may give null or an object without info; break leaves the switch,
                        // skipping the save and the UI refresh.
                        if (serviceStatus4G == null || serviceStatus4G.getInfo() == null) {
                            break;
                        }
                        deviceInfo.setS4g_exptime(serviceStatus4G.getInfo().getExptime());
                        deviceInfo.setS4g_status(serviceStatus4G.getInfo().getStatus());
                        deviceInfo.setS4g_service_name(serviceStatus4G.getInfo().getName());
                        deviceInfo.setS4g_servicerid(serviceStatus4G.getInfo().getServicerid());
                        deviceInfo.setS4g_flag(serviceStatus4G.getInfo().getS4g_flag());
                        // insertOrReplace writes the updated bean whether or not its row already
                        // exists.
                        GreenDaoHelper.Instance().getDeviceInfoDao().insertOrReplace(deviceInfo);
                        if (null != MainActivity2.getDeviceList(activity)) {
                            for (GDBeanDeviceInfo gdBeanDeviceInfo : MainActivity2.getDeviceList(activity)) {
                                // Entries are matched by gid, not by identity, and break stops
                                // after the first match, so any later entry with the same gid
                                // keeps its old values.
                                if (gdBeanDeviceInfo.getGid().equals(deviceInfo.getGid())) {
                                    gdBeanDeviceInfo.setS4g_exptime(serviceStatus4G.getInfo().getExptime());
                                    gdBeanDeviceInfo.setS4g_status(serviceStatus4G.getInfo().getStatus());
                                    gdBeanDeviceInfo.setS4g_service_name(serviceStatus4G.getInfo().getName());
                                    gdBeanDeviceInfo.setS4g_servicerid(serviceStatus4G.getInfo().getServicerid());
                                    gdBeanDeviceInfo.setS4g_flag(serviceStatus4G.getInfo().getS4g_flag());
                                    break;
                                }
                            }
                        }
                        // Posted only after both the database and the list hold the new status, so
                        // the refresh shows it.
                        activity.runOnUiThread(new DeviceListRefreshRunnable(this));
                    }
                    break;

                case "400":
                    activity.showShortToast(activity.getString(R.string.uneven_parameters));
                    break;

                case "405":
                    activity.showLongToast(R.string.request_method_not_supported);
                    break;

                case "406":
                    activity.showLongToast(R.string.device_list_empty);
                    break;

                // Any other code is ignored without feedback.
                default:
                    break;
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing code or data key ends here with only a stack trace, and
            // no refresh is posted.
            e.printStackTrace();
        }
    }

    ServiceStatusCallback(MainActivity2 mainActivity2, GDBeanDeviceInfo deviceInfo, String action, int position) {
        this.activity = mainActivity2;
        this.deviceInfo = deviceInfo;
        this.action = action;
        this.position = position;
    }
}
