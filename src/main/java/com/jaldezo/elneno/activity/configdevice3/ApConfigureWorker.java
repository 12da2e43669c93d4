/*
 * Joins the phone to a device's Wi-Fi access point and reports the outcome through a
 * WorkerCallback. connect picks the security type and starts two background threads. One polls the
 * current SSID every 1.5 s; the other performs the join while a 20 s message waits in the queue.
 * Both paths end in WorkerHandler, which runs the callback on the thread that built the worker.
 * checkFinished is shared between the poller thread and the handler. setCallback should be called
 * before connect, since a null callback turns every notification into a no-op.
 */
package com.jaldezo.elneno.activity.configdevice3;

import app.util.LogUtils;
import app.util.WifiAdmin;

import android.content.ContextWrapper;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ApConfigureWorker extends ContextWrapper {
    BaseActivity activity;

    interface WorkerCallback{
        void onScanResults(ArrayList<ScanResult> scanResults);
        void onConnected(String cctvSSID);
        void onConnectFailed(String connectedSSID, String cctvSSID);
    }

    private WorkerCallback callback;

    /**
     * Ends the poll loop; the poller sets it after a match, and the handler sets it when message
     * 4391 arrives.
     */
    private boolean checkFinished;
    private ArrayList<ScanResult> scanResults;
    private String targetSsid;
    private boolean loggingEnabled = true;
    private WifiAdmin wifiHelper;
    private int retryCount = 0;
    private boolean connectFinished = false;

    WorkerHandler handler;

    public ApConfigureWorker(BaseActivity activity){
        super(activity);
        this.activity = activity;
        // A Handler made with no Looper argument binds to the constructing thread's looper, so the
        // worker must be built on a thread that has one, and every callback runs there.
        handler = new WorkerHandler(this);
        // WifiAdmin gets this wrapper, which delegates to the activity, as its Context.
        wifiHelper = new WifiAdmin(this);
    }

    private void startWifiMonitor(){
        checkFinished = false;

        Runnable checkWifiConnectRunnable = new Runnable() {
            @Override
            public void run() {
                while(!checkFinished){
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    String currentSSID = wifiHelper.getCurrentSsid(activity);
                    if(loggingEnabled){
                        LogUtils.debug("APConfigureWorker", "checkWifiChangeRun ... currentSSID：" + currentSSID);
                    }

                    // A match is acted on only at the third poll that sees it: retryCount goes
                    // from 0 to 1, then from 1 to 2, and the third hit finds 2 > 1, queues 4392
                    // for half a second later, and stops the loop.
                    if(isCctvDevice(currentSSID)){
                        if(retryCount > 1){
                            LogUtils.debug("APConfigureWorker", "run 延时500ms连接AP = ");
                            //延时检测
                            handler.sendEmptyMessageDelayed(4392, 500);
                            checkFinished = true;
                        }else{
                            retryCount++;
                        }
                    }
                }
            }
        };

        new Thread(checkWifiConnectRunnable).start();
    }

    private void connectToAp(final String ssid, final String pwd, final int type){
        Runnable connectRunnable = new Runnable() {
            @Override
            public void run() {
                boolean res = wifiHelper.connect(ssid, pwd, type);
                if(loggingEnabled){
                    LogUtils.debug("APConfigureWorker", "connect==========" + res);
                }
                connectFinished = true;
            }
        };

        new Thread(connectRunnable).start();

        // This message is queued whatever the join returns. On delivery it stops the poller and
        // calls notifyConnected, unless notifyConnectFailed has removed it first.
        handler.sendEmptyMessageDelayed(4391, 20*1000);
    }

    private void notifyScanResults(){
        if(callback!= null){
            callback.onScanResults(scanResults);
        }
    }

    private void notifyConnected(){
        if(callback!= null){
            callback.onConnected(targetSsid);
        }
    }

    private void notifyConnectFailed(){
        // Drops the pending 20 s message so the same attempt is not also reported through
        // onConnected.
        handler.removeMessages(4391);

        if(callback!= null){
            callback.onConnectFailed(targetSsid, stripDevicePrefix(targetSsid));
        }
    }

    /**
     * Cuts a device prefix by its length: "cctvp2p-" is 8 characters and "vistop2p-" is 9, so
     * "cctvp2p-AB12" becomes "AB12"; any other string comes back unchanged. The check uses
     * contains, so the prefix is taken to start the string.
     */
    public static String stripDevicePrefix(String bssid){
        if(bssid.contains("cctvp2p-")){
            return bssid.substring(8, bssid.length());
        }else if(bssid.contains("vistop2p-")){
            return bssid.substring(9, bssid.length());
        }else{
            return bssid;
        }
    }

    private static class WorkerHandler extends Handler{
        /**
         * Held weakly so a queued delayed message does not keep the worker and its activity alive;
         * messages for a collected worker are dropped.
         */
        WeakReference<ApConfigureWorker> ownerRef;

        WorkerHandler(ApConfigureWorker owner){
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            ApConfigureWorker owner = ownerRef.get();
            if(owner == null){
                return;
            }
            switch(msg.what){
                case 4390:
                    owner.notifyScanResults();
                    break;
                case 4391:
                    owner.checkFinished = true;
                    owner.notifyConnected();
                    break;
                case 4392:
                    owner.notifyConnectFailed();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * When Wi-Fi is off, only shows a toast. Otherwise records the target and starts the poller
     * before joining, so the poll loop runs even if the type matches neither branch below and no
     * join is started.
     */
    public void connect(String ssid){
        if(!wifiHelper.isWifiEnabled()){
            activity.showShortToast(R.string.wifi_no_open);
            return;
        }
        targetSsid = ssid;
        startWifiMonitor();
        int type = wifiHelper.getSecurityType(ssid);
        if(loggingEnabled){
            LogUtils.debug("APConfigureWorker", ssid + "----------------type=" + type);
        }
        // Type 1 joins with an empty password; types 2 and 3 use the SSID without its device
        // prefix as the password.
        if(type == 1){
            connectToAp(ssid,"",1);
        }
        if(type == 2 || type == 3){
            connectToAp(ssid,stripDevicePrefix(ssid),wifiHelper.getSecurityType(ssid));
        }
    }

    /**
     * Matches the prefix anywhere in the SSID; ssid must not be null.
     */
    public static boolean isCctvDevice(String ssid){
        return ssid.contains("cctvp2p-");
    }

    public void setCallback(WorkerCallback callback){
        this.callback = callback;
    }
}
