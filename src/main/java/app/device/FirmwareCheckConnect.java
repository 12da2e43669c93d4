/*
 * Reads a device's firmware description over a data channel and can ask a web service whether
 * newer firmware exists. checkFirmware opens the channel and starts a timeout. After authorization
 * the listener asks once for the firmware version; the JSON reply cancels the timer, closes the
 * channel and goes to parseFirmwareJson. That method records an AD1801 flag in settings for type-3
 * devices. If notifyOnNewVersion is set, it also posts the JSON to RestfulApi on a background
 * executor, and a positive answer is cached in DeviceCache and broadcast locally. The caller, the
 * listener and the timer thread all share the checking flag, timer, gid and dataChannel.
 */
package app.device;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.callback.HttpCallback;
import app.config.DeviceCache;
import app.net2.RestfulApi;
import app.util.DeviceTypeUtil;
import app.util.ExecutorHolder;
import app.util.LogUtils;
import app.util.Rc4Codec;
import app.util.SettingsUtils;
import com.jaldezo.elneno.bean.FirmwareVersionBean;
import com.jaldezo.elneno.single.GlnkApplication;

import glnk.client.DataChannel;
import glnk.client.DataChannelListener;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FirmwareCheckConnect {

    /**
     * Set by checkFirmware and cleared on the first successful authorization, so later authorized
     * events do not ask for the version again within one check.
     */
    private boolean checking;
    private Timer timer;
    /**
     * Overwritten by each checkFirmware; the REST callback reads this field when it runs, not a
     * copy taken when the request was made.
     */
    public String gid;
    private boolean notifyOnNewVersion;
    private int state = -1;
    private int count = 0;
    public DataChannel dataChannel;

    private class FirmwareListener extends DataChannelListener {
        @Override
        public void onAuthorized(int iAuthState) {
            super.onAuthorized(iAuthState);
            LogUtils.debug("TlvCheckFirmwareConnect", "onAuthorized gid = " + gid + "\nresult = " + iAuthState);
            // Only state 1 leads to the version request; any other state is just logged, and the
            // timer later closes the channel.
            if (iAuthState == 1) {
                if (checking == true) {
                    checking = false;
                    requestFirmwareVersion();
                }
            }
        }

        @Override
        protected void onFirmwareVersionRsp(String sJson) {
            super.onFirmwareVersionRsp(sJson);
            LogUtils.debug("TlvCheckFirmwareConnect", "onFirmwareVersionRsp gid = " + gid + "\nsData = " + sJson);
            if (!TextUtils.isEmpty(sJson)) {
                // The reply has arrived, so the timeout is cancelled, and the channel is closed
                // before parsing because no further data is wanted.
                if (timer != null) {
                    timer.cancel();
                }
                disconnect();
                parseFirmwareJson(sJson);
            }
        }

        @Override
        protected void onIOCtrl(int iEvType, byte[] pBuf) {
            super.onIOCtrl(iEvType, pBuf);
        }
    }

    private void parseFirmwareJson(String json) {
        // A final copy of the raw device JSON for the anonymous classes below; it is sent to the
        // server unchanged.
        final String stdJson = json;
        JSONObject res = new JSONObject();
        try {
            JSONObject flash_data = new JSONObject(json);
            // getString throws if either key is missing; the catch then skips the settings write,
            // but the server check below still runs.
            String AppCom = flash_data.getString("AppCom");
            String SolCom = flash_data.getString("SolCom");

            // Device type 3: store whether the device is an AD1801 model
            if(DeviceTypeUtil.getDeviceType(gid) == 3){
                if (AppCom.contains("AD1801")) {
                    SettingsUtils.putStringSetting("spAD1801" + gid, "true");
                } else {
                    if(AppCom.contains("ELNENO") && SolCom.contains("PRLTAK200"))
                    {
                        SettingsUtils.putStringSetting("spAD1801" + gid, "true");
                    }else {
                        SettingsUtils.putStringSetting("spAD1801" + gid, "false");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("TlvCheckFirmwareConnect", "checkFirmwareVersion:" + res.toString());
        }

        // With notification off, the check ends after the local flag update.
        if (!notifyOnNewVersion) {
            return;
        }
        // The network call runs on the shared executor, off the listener's thread.
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                RestfulApi.getInstance().checkFirmwareVersionNoCancel(stdJson, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String message) {
                        LogUtils.info("TlvCheckFirmwareConnect", message);
                        try {
                            JSONObject res = new JSONObject(message);
                            // Each field is read as a string and then decoded with Rc4Codec using
                            // one shared key; a missing field throws, so nothing is cached or
                            // broadcast.
                            String result = res.getString("re") + "";
                            String downurl = res.getString("downurl") + "";
                            String version = res.getString("version") + "";
                            String md5 = res.getString("md5") + "";
                            String force_flag = res.getString("force_flag") + "";
                            String remark = res.getString("remark") + "";
                            result = Rc4Codec.decodeJsonWithKey(result, "<RC4_KEY>");
                            downurl = Rc4Codec.decodeJsonWithKey(downurl, "<RC4_KEY>");
                            version = Rc4Codec.decodeJsonWithKey(version, "<RC4_KEY>");
                            md5 = Rc4Codec.decodeJsonWithKey(md5, "<RC4_KEY>");
                            force_flag = Rc4Codec.decodeJsonWithKey(force_flag, "<RC4_KEY>");
                            remark = Rc4Codec.decodeJsonWithKey(remark, "<RC4_KEY>");

                            LogUtils.debug("TlvCheckFirmwareConnect", "onSucceed re = " + result
                                    + "\nGid = " + gid
                                    + "\ndownurl = " + downurl
                                    + "\nmd5 = " + md5
                                    + "\nforce_flag = " + force_flag
                                    + "\nversion = " + version);
                            FirmwareVersionBean versionBean = new FirmwareVersionBean();
                            // Only a decoded re of "1" counts as a new version; any other value
                            // leaves the caches and broadcasts untouched.
                            if ("1".equals(result)) {
                                DeviceCache.newVersionMap.put(gid, true);
                                versionBean.setDownurl(downurl);
                                versionBean.setForce_flag(force_flag);
                                versionBean.setVersion(version);
                                versionBean.setRemark(remark);
                                versionBean.setGid(gid);
                                // Forced updates are also kept in firmwareUpdates by gid;
                                // non-forced ones are only flagged and broadcast.
                                if ("1".equals(force_flag)) {
                                    DeviceCache.firmwareUpdates.put(gid, versionBean);
                                }
                                // Sent through LocalBroadcastManager, so only receivers registered
                                // in this app for this action see the bean.
                                Intent intent = new Intent();
                                intent.setAction("com.jaldezo.elneno.new_firmware_version");
                                intent.putExtra("FirmwareVersionBean", versionBean);
                                LocalBroadcastManager.getInstance(GlnkApplication.getInstance()).sendBroadcast(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        LogUtils.debug("TlvCheckFirmwareConnect", "onFailure gid = " + gid
                                + "\nerrMsg = " + message);
                    }
                });
            }
        });
    }

    public void requestFirmwareVersion() {
        // Does nothing once the channel has been closed, for example after the timeout.
        if (dataChannel != null) {
            dataChannel.getFirmwareVersion();
        }
    }

    public void checkFirmware(String gid, String psw, boolean notifyOnNewVersion) {
        LogUtils.debug("TlvCheckFirmwareConnect", "startConnect gid = " + gid);
        // Set before the old channel is stopped, so the new channel's first authorization triggers
        // the version request.
        checking = true;
        disconnect();
        this.gid = gid;
        this.notifyOnNewVersion = notifyOnNewVersion;
        try {
            LogUtils.debug("TlvCheckFirmwareConnect", "startConnect 创建DataChannel 7 gid = " + gid);
            dataChannel = new DataChannel();
            dataChannel.setDataChannelListener(new FirmwareListener());
 			dataChannel.setMetaData(gid, "admin", psw, 0, 3, 0);

            DeviceTypeUtil.getDeviceType(gid);
            dataChannel.start();
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        // Give up after 10 seconds without a firmware response
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The schedule has a 10000 ms period, but the task cancels its own timer on its first run,
        // so it fires once, 10 s after the call.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread, not the caller's.
                disconnect();
                if (timer != null) {
                    timer.cancel();
                }
            }
        }, 10000, 10000);
    }

    public void disconnect() {
        // Exceptions from stop are only printed; if stop throws, dataChannel is left non-null.
        try {
            if (dataChannel != null) {
                dataChannel.stop();
                dataChannel = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
