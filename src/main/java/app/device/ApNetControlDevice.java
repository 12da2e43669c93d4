/*
 * Opens a data channel to the device named by gid, logging in as "admin" with an empty password,
 * and asks it for the Wi-Fi networks it can see. When the listener hears that the channel is
 * connected, it sends request 433. The reply arrives as event 434; it is parsed into an
 * ApSearchResult, and its items go to the stored callback. connect and the inner listener share
 * the channel and callback fields, so each connect first stops any earlier channel.
 */
package app.device;

import app.protocol.ApSearchResult;
import app.util.LogUtils;
import glnk.client.DataChannel;
import glnk.client.DataChannelListener;

import java.util.List;

public class ApNetControlDevice {

    private DataChannel dataChannel;
    private WifiListCallback callback;
    /**
     * Holds the latest parsed reply; each 434 event replaces it with a new object.
     */
    private ApSearchResult response;

    public interface WifiListCallback {
        void onWifiList(List<ApSearchResult.ApItem> wifiList);
    }

    public void connect(String gid, WifiListCallback callback) {
        // Stored before the old channel is stopped; disconnect never clears it, so replies on the
        // new channel reach this callback.
        this.callback = callback;
        disconnect();
        try {
            LogUtils.debug("APNetControlDevice", "startConnect 创建DataChannel 4 gid = " + gid);
            dataChannel = new DataChannel();
            dataChannel.setDataChannelListener(new ControlListener());
            dataChannel.setMetaData(gid, "admin", "", 0, 3, 0);
            dataChannel.start();
        } catch (Exception | UnsatisfiedLinkError e) {
            // A missing native library is caught as well and only printed, so connect never throws
            // to its caller.
            e.printStackTrace();
        }
    }

    public void disconnect() {
        if(dataChannel != null) {
            dataChannel.stop();
            dataChannel = null;
        }
    }

    private class ControlListener extends DataChannelListener {
        @Override
        public void onConnected(int iErrNumber, String sIpInfo, int nDataLen) {
            super.onConnected(iErrNumber, sIpInfo, nDataLen);
            LogUtils.info("APNetControlDevice", "onConnected sendData TLV_T_SEARCH_WIFILIST_REQ");
            // The request body is a single NUL byte; it is sent each time onConnected fires.
            dataChannel.sendData(433, "\0".getBytes());
        }

        @Override
        public void onAuthorized(int iAuthState) {
            super.onAuthorized(iAuthState);
            LogUtils.info("APNetControlDevice", "onAuthorized " + iAuthState);
        }

        @Override
        public void onIOCtrl(int eventId, byte[] data) {
            super.onIOCtrl(eventId, data);
            LogUtils.info("APNetControlDevice", "onIOCtrl:" + eventId);
            // 434: Wi-Fi list search response
            if(eventId == 434) {
                // A fresh result object per reply, so items from an earlier search never mix with
                // the new list.
                response = new ApSearchResult();
                response.parse(data);
                if(callback != null) {
                    callback.onWifiList(response.items);
                }
            }
        }

        @Override
        public void onDisconnected(int iErrNumber) {
            super.onDisconnected(iErrNumber);
            LogUtils.info("APNetControlDevice", "onDisconnected " + iErrNumber);
        }
    }

}
