/*
 * Discovers devices on the local network by combining a LanSearcher scan with two kinds of UDP
 * broadcast query, collecting every result in one shared HashSet and reporting it through
 * SearchResultListener. The public schedule methods only post delayed messages to SearchHandler,
 * which then runs each query step and, at the end, the completion callback. The LanSearcher
 * callback and each accepted UDP reply add to foundDevices and post a found message, so the
 * listener receives a fresh copy of the whole set each time. release2 cancels pending steps, tears
 * down both searchers and empties the set, so a later schedule starts from nothing.
 */
package com.jaldezo.elneno.activity.configdevice3;

import app.util.LogUtils;

import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Message;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;

import app.search.SearchDeviceInfo;

import glnk.client.LanSearcher;
import glnk.client.LanSearcherListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

import udpconfig.UdpConfigClient;

public class DeviceSearchHelper extends ContextWrapper implements UdpConfigClient.ReceiveListener {
    /**
     * Message codes dispatched by SearchHandler; they only need to differ from one another.
     */
    private static final int LOOP_MSG_QUERY_DEV = 5696;// 局域网搜索
    private static final int LOOP_MSG_QUERY_DEV2 = 5697;// 查询最终设备           4433
    private static final int LOOP_MSG_FOUND_DEV = 5698; // 找到设备
    private static final int LOOP_MSG_WIFI_DEV = 5700; // 查询内部设备           4441
    private static final int LOOP_MSG_LOOP_STOP = 5699;
    BaseActivity activity;
    LanSearcher lanSearcher;
    private SearchResultListener listener;
    /**
     * Holds this helper only weakly, so pending delayed messages do not keep it alive.
     */
    SearchHandler handler;

    /**
     * Shared by the LAN and UDP paths; whether repeated replies for one device collapse into one
     * entry depends on SearchDeviceInfo's equality.
     */
    HashSet<SearchDeviceInfo> foundDevices = new HashSet<SearchDeviceInfo>();
    UdpConfigClient udpClient;

    /**
     * Wraps the activity as this Context, which LanSearcher and UdpConfigClient receive; the
     * handler is created here, so the constructor must run on a thread that has a Looper.
     */
    public DeviceSearchHelper(BaseActivity base) {
        super(base);
        this.activity = base;
        handler = new SearchHandler(this);
    }

    /**
     * Creates the LanSearcher once and reuses it, so every later call just restarts the scan;
     * UnsatisfiedLinkError is caught as well, so a failing native library leaves this source
     * silent instead of crashing.
     */
    private void startLanSearch(int timeout) {
        try {
            if (null == lanSearcher) {
                lanSearcher = new LanSearcher(this, new LanSearcherListener() {

                    @Override
                    public void onSearched(String gid, String ador) {
                        LogUtils.debug("MultipleDeviceSearch", "onSearched gid = " + gid);
                        SearchDeviceInfo deviceInfo = new SearchDeviceInfo();

                        deviceInfo.setGid(gid);
                        // The address arrives as "host:port"; without a colon only the IP is set
                        // and the port stays unset.
                        String[] data = ador.split(":");
                        deviceInfo.setIp(data[0]);
                        if (data.length == 2) {
                            deviceInfo.setPort(data[1]);
                        }
                        foundDevices.add(deviceInfo);
                        LogUtils.debug("MultipleDeviceSearch", "LanSearcher onSearched:" + gid + "   " + ador);
                    }

                    @Override
                    public void onSearchFinish() {
                        handler.sendEmptyMessage(LOOP_MSG_FOUND_DEV);
                    }
                });
            }
            lanSearcher.start();
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }


    /**
     * Shares its lazy client setup with sendDevicesQuery: whichever runs first creates the client,
     * registers this listener under activity.toString() (the key release2 removes), and targets
     * the broadcast address.
     */
    private void sendInnerDevicesQuery() {
        if (null == udpClient) {
            udpClient = UdpConfigClient.getInstance(this);
            udpClient.addListener(activity.toString(), this);
            udpClient.setTargetIp("255.255.255.255");
            udpClient.start2();
        }
        try {
            //发送局域网设备查询
            JSONObject obj;
            obj = new JSONObject();
            obj.put("name", "get_innerdevices");
            obj.put("target", "anybody");
            // onMessage picks its parse branch by this same port number, 4441.
            udpClient.sendAsync(obj.toString(), 4441);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same flow as sendInnerDevicesQuery but with a different request name and port 4433.
     */
    private void sendDevicesQuery() {
        if (null == udpClient) {
            udpClient = UdpConfigClient.getInstance(this);
            udpClient.addListener(activity.toString(), this);
            udpClient.setTargetIp("255.255.255.255");
            udpClient.start2();
        }
        try {
            //发送局域网设备查询
            JSONObject obj;
            obj = new JSONObject();
            obj.put("name", "get_devices");
            obj.put("target", "anybody");
            udpClient.sendAsync(obj.toString(), 4433);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the set into a new list, so later additions do not change what the listener holds;
     * listener exceptions are swallowed.
     */
    private void notifyDeviceFound() {
        try {
            if (null != listener) {
                ArrayList<SearchDeviceInfo> list = new ArrayList<SearchDeviceInfo>(foundDevices);
                listener.onDeviceFound(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once for each stop message posted by the schedule methods.
     */
    private void notifySearchComplete() {
        try {
            if (null != listener) {
                ArrayList<SearchDeviceInfo> list = new ArrayList<SearchDeviceInfo>(foundDevices);
                listener.onSearchComplete(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replies are sorted by the port they came from; malformed JSON or a missing key throws
     * JSONException, which is caught at the end, so that reply is just dropped.
     */
    @Override
    public void onMessage(int port, String content, String ip) {
        LogUtils.debug("MultipleDeviceSearch", "onResultReceived " + port + " : " + content + " : " + ip);
        try {
            JSONObject obj;
            String tmpName;
            switch (port) {
                case 4441:
                    obj = new JSONObject(content);
                    tmpName = obj.getString("name");
                    if ("get_innerdevices_respond".equalsIgnoreCase(tmpName)) {
                        String gid = obj.getString("gid");

                        SearchDeviceInfo deviceInfo = new SearchDeviceInfo();
                        deviceInfo.setGid(gid);
                        deviceInfo.setIp(ip);
                        // UDP replies always get port "1509", unlike LAN results, which take their
                        // port from the address string.
                        deviceInfo.setPort("1509");
                        deviceInfo.setDeviceType("inner");

                        foundDevices.add(deviceInfo);
                        handler.sendEmptyMessage(LOOP_MSG_FOUND_DEV);
                    } else {
                        LogUtils.warn("MultipleDeviceSearch", getString(R.string.parameter_error) + " CONFIGURE_INNER_DEVICE ERR");
                    }
                    break;
                case 4433:
                    obj = new JSONObject(content);
                    tmpName = obj.getString("name");
                    if ("get_devices_respond".equalsIgnoreCase(tmpName)) {
                        String gid = obj.getString("gid");
                        // The reply's device_type value is stored as the device type; the
                        // inner-device branch sets "inner" instead.
                        String addr = obj.getString("device_type");

                        SearchDeviceInfo deviceInfo = new SearchDeviceInfo();
                        deviceInfo.setGid(gid);
                        deviceInfo.setIp(ip);
                        deviceInfo.setPort("1509");
                        deviceInfo.setDeviceType(addr);
                        foundDevices.add(deviceInfo);
                        handler.sendEmptyMessage(LOOP_MSG_FOUND_DEV);
                    } else {
                        LogUtils.warn("MultipleDeviceSearch", getString(R.string.parameter_error) + " CONFIGURE_GET_DEVICE ERR");
                    }
                    break;
                // Replies on any other port are ignored.
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //搜索流程定时器
    public void scheduleSearchStart() {
        // Timeline after the call: LAN scan at 0 and 3050 ms, devices query at 500 and 4500 ms,
        // inner query at 2500 and 6500 ms, completion at 10000 ms. Nothing is removed first, so
        // calling it again without release2 adds a second full set of steps.
        handler.sendEmptyMessage(LOOP_MSG_QUERY_DEV);
        handler.sendEmptyMessageDelayed(LOOP_MSG_QUERY_DEV, 3050L);
        handler.sendEmptyMessageDelayed(LOOP_MSG_QUERY_DEV2, 500L);
        handler.sendEmptyMessageDelayed(LOOP_MSG_QUERY_DEV2, 4500L);
        handler.sendEmptyMessageDelayed(LOOP_MSG_WIFI_DEV, 2500L);
        handler.sendEmptyMessageDelayed(LOOP_MSG_WIFI_DEV, 6500L);
        handler.sendEmptyMessageDelayed(LOOP_MSG_LOOP_STOP, 10_000L);

    }
    /**
     * Only repeats the devices query, at 10, 1500 and 4000 ms, with completion at 5100 ms;
     * foundDevices is not cleared, so earlier results stay in the lists reported.
     */
    public void scheduleSearchRetry() {
        handler.sendEmptyMessageDelayed(LOOP_MSG_QUERY_DEV2, 10);
        handler.sendEmptyMessageDelayed(LOOP_MSG_QUERY_DEV2, 1500L);
        handler.sendEmptyMessageDelayed(LOOP_MSG_QUERY_DEV2, 4000L);
        handler.sendEmptyMessageDelayed(LOOP_MSG_LOOP_STOP, 5_100L);
    }
    /**
     * Pending messages are removed first, so no queued step can recreate a searcher or client
     * after they are torn down.
     */
    public void release2() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }

        if (null != lanSearcher) {
            lanSearcher.release();
            lanSearcher = null;
        }
        if (null != udpClient) {
            udpClient.removeListener(activity.toString());
            udpClient.stop();
            udpClient = null;
        }

        // Emptied last, so the next search's callbacks report only its own results.
        foundDevices.clear();
    }

    /**
     * If the helper has been collected, every message is dropped without effect.
     */
    private static class SearchHandler extends Handler {
        WeakReference<DeviceSearchHelper> searchRef;

        SearchHandler(DeviceSearchHelper search) {
            searchRef = new WeakReference<>(search);
        }

        @Override
        public void handleMessage(Message msg) {
            DeviceSearchHelper search = searchRef.get();
            if (null == search) {
                return;
            }
            switch (msg.what) {
                case LOOP_MSG_QUERY_DEV:
                    // The 3000 value is passed through to startLanSearch as its timeout.
                    runLanSearch(search, 3000);
                    break;
                case LOOP_MSG_QUERY_DEV2:
                    queryDevices(search);
                    break;
                case LOOP_MSG_FOUND_DEV:
                    dispatchDeviceFound(search);
                    break;
                case LOOP_MSG_LOOP_STOP:
                    dispatchSearchComplete(search);
                    break;
                case LOOP_MSG_WIFI_DEV:
                    queryInnerDevices(search);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * The static handler reaches the helper's private steps through these one-line forwards.
     */
    static void runLanSearch(DeviceSearchHelper search, int timeout) {
        search.startLanSearch(timeout);
    }

    static void queryInnerDevices(DeviceSearchHelper search) {
        search.sendInnerDevicesQuery();
    }

    static void queryDevices(DeviceSearchHelper search) {
        search.sendDevicesQuery();
    }

    static void dispatchDeviceFound(DeviceSearchHelper search) {
        search.notifyDeviceFound();
    }

    static void dispatchSearchComplete(DeviceSearchHelper search) {
        search.notifySearchComplete();
    }

    /**
     * May be set at any time; notifications fired while it is null are skipped.
     */
    public void setListener(SearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * onDeviceFound can fire many times with a growing list; onSearchComplete fires once per stop
     * message.
     */
    public interface SearchResultListener {
        void onDeviceFound(ArrayList<SearchDeviceInfo> devices);

        void onSearchComplete(ArrayList<SearchDeviceInfo> devices);
    }
}
