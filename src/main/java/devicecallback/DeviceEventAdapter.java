/*
 * Gives empty bodies for most DeviceEventListener callbacks, so a subclass overrides only the
 * events it needs. onPairResult, onStatusChanged, onCountChanged and onDeviceAdded get no body
 * here, so the class stays abstract and every concrete subclass must implement those four.
 */
package devicecallback;

import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class DeviceEventAdapter implements DeviceEventListener {

    public DeviceEventAdapter() {
    }

    @Override
    public void onNameChanged(String name) {

    }

    @Override
    public void onModeChanged(int mode) {

    }

    @Override
    public void onTokenChanged(String newToken) {

    }

    @Override
    public void onPortChanged(String httpPort, int tcpPort) {

    }

    @Override
    public void onAddressChanged(String Address) {

    }

    /**
     * Ignores all seven configuration values by default; a subclass that needs any of them
     * overrides the whole call.
     */
    @Override
    public void onConfigChanged(String HttpPort, int TcpPort, int ChlCount, String VideoFormat, String PrivateData, int bisen, int width) {

    }

    @Override
    public void onVolumeChanged(int Volume, int Squlch) {

    }

    @Override
    public void onCredentialsChanged(String UserName, String Password) {

    }

    @Override
    public void onListChanged(ArrayList<String> list) {

    }

    @Override
    public void onLevelChanged(int channel, int level) {

    }

    /**
     * Unlike onDeviceAdded, device updates have a no-op default, so listeners that only care about
     * new devices can skip this one.
     */
    @Override
    public void onDeviceUpdated(GDBeanDeviceInfo deviceItem, int itemIndex, List<PlaybackDataItem> channles, Date currentDate) {

    }

}
