/*
 * Callback contract for device events: pairing results, status and count changes, renamed or
 * reconfigured settings, channel levels, and devices added to or updated in a list together with
 * their playback channels and a date. Implementers either implement every method or extend
 * DeviceEventAdapter, which leaves only four methods to write.
 */
package devicecallback;

import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public interface DeviceEventListener {

    public abstract void onPairResult(int result, int index);

    public abstract void onStatusChanged(int Status);

    public abstract void onNameChanged(String name);

    public abstract void onModeChanged(int mode);

    public abstract void onTokenChanged(String newToken);

    public abstract void onPortChanged(String httpPort, int tcpPort);

    public abstract void onAddressChanged(String Address);

    public abstract void onConfigChanged(String HttpPort, int TcpPort, int ChlCount, String VideoFormat,
                                         String PrivateData, int bisen, int width);

    public abstract void onVolumeChanged(int Volume, int Squlch);

    public abstract void onCredentialsChanged(String UserName, String Password);

    public abstract void onListChanged(ArrayList<String> list);

    public abstract void onLevelChanged(int channel, int level);

    /**
     * DeviceEventAdapter gives this no default, so adapter subclasses must implement it.
     */
    public abstract void onCountChanged(int count);

    /**
     * Written without abstract, but as an interface method without a body it is still abstract and
     * must be implemented.
     */
    public void onDeviceUpdated(GDBeanDeviceInfo deviceItem, int itemIndex, List<PlaybackDataItem> channles, Date currentDate);

    public void onDeviceAdded(GDBeanDeviceInfo deviceItem, int itemIndex, List<PlaybackDataItem> channles, Date currentDate);


}
