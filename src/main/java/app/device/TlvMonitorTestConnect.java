/*
 * Debug commands for a monitoring device, each sent as one JSON message through
 * channel.sendManuData. Queries and actions build a JSONObject whose comname field names the
 * command, plus any arguments; the two setters serialize a caller-supplied bean with Gson instead.
 * Each method builds and logs its message before checking the channel, so a missing channel still
 * logs but sends nothing. No method reports success, failure or a reply to the caller.
 */
package app.device;

import com.google.gson.Gson;
import com.jaldezo.elneno.bean.MonitorSetIOBean;
import com.jaldezo.elneno.bean.MonitorSetLockBean;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.LogUtils;

/**
 * Video debugging information
 * */
public class TlvMonitorTestConnect extends DeviceConnect {

    /**
     * Query monitoring probe IO status
     * */
    public void queryIO() {
        // org.json declares JSONException on put; here it is caught and printed, so the method
        // returns normally without sending.
        try {
            JSONObject object = new JSONObject();
            object.put("comname", "getio");
            LogUtils.debug("MonitorTestConnect", "getIO object.toString() = " + object.toString());
            // The command is skipped when the channel is not set.
            if (channel != null) {
                channel.sendManuData(object.toString().getBytes());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Query monitoring lock information
     * */
    public void queryLock() {
        try {
            JSONObject object = new JSONObject();
            object.put("comname", "getlock");
            LogUtils.debug("MonitorTestConnect", "getLock object.toString() = " + object.toString());
            if (channel != null) {
                channel.sendManuData(object.toString().getBytes());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Search for Onvif devices
     * */
    public void searchOnvif() {
        try {
            JSONObject object = new JSONObject();
            // Same pattern as queryIO with a different comname, so the message is
            // {"comname":"searchonvif"}.
            object.put("comname", "searchonvif");
            LogUtils.debug("MonitorTestConnect", "searchOnvif object.toString() = " + object.toString());
            if (channel != null) {
                channel.sendManuData(object.toString().getBytes());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set the IO status of the monitoring probe
     * */
    public void setIO(MonitorSetIOBean monitorSetIOBean) {
        // A null bean is ignored without logging; otherwise the JSON field names come from the
        // bean class as Gson serializes it.
        if (monitorSetIOBean != null) {
            Gson gson = new Gson();
            String json = gson.toJson(monitorSetIOBean);
            LogUtils.debug("MonitorTestConnect", "setIO object.toString() = " + json);
            if (channel != null) {
                channel.sendManuData(json.getBytes());
            }
        }
    }

    /**
     * Settings to monitor the relevant status of the lock
     * */
    public void setLock(MonitorSetLockBean monitorSetLockBean) {
        // Same handling as setIO, applied to the lock bean.
        if (monitorSetLockBean != null) {
            Gson gson = new Gson();
            String json = gson.toJson(monitorSetLockBean);
            LogUtils.debug("MonitorTestConnect", "setLock object.toString() = " + json);
            if (channel != null) {
                channel.sendManuData(json.getBytes());
            }
        }
    }

    /**
     * Remote open
     * */
    public void unlock(String param) {
        try {
            JSONObject object = new JSONObject();
            // The message carries comname unlock and lockid set to param; org.json drops a key
            // whose value is null, so unlock(null) sends only the comname.
            object.put("comname", "unlock");
            object.put("lockid", param);
            LogUtils.debug("MonitorTestConnect", "unlock object.toString() = " + object.toString());
            if (channel != null) {
                channel.sendManuData(object.toString().getBytes());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * validation device
     * @param mac  ipc mac
     * @param username  ipc camera username
     * @param password   ipc camera password
     * */
    public void verifyOnvif(String mac, String username, String password) {
        try {
            // The message carries mac, username and password; any of the three passed as null
            // leaves its key out.
            JSONObject object = new JSONObject();
            object.put("comname", "verifyonvif");
            object.put("mac", mac);
            object.put("username", username);
            object.put("password", password);
            // the request holds the password, so only the non-secret fields are logged
            LogUtils.debug("MonitorTestConnect", "verifyOnvif mac = " + mac + ", username = " + username);
            if (channel != null) {
                channel.sendManuData(object.toString().getBytes());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
