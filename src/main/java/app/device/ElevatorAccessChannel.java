/*
 * Opens a dedicated data channel to an elevator controller, asks it to grant elevator access for
 * the device's floor, and reports the outcome to an ElevatorAccessListener. connect stores the
 * device, elevator list and listener, stops any earlier channel and starts a new one whose
 * callbacks go to the inner ElevatorChannelListener. Once authorization succeeds, that listener
 * sends a length-prefixed ctrl_lift request as command 14855. The reply on command 14856 is parsed
 * to pick the first elevator that answered success, along with its available time. The inner class
 * reads the outer listener, elevatorList and deviceInfo fields, so connect must set them before
 * callbacks arrive.
 */
package app.device;

import android.text.TextUtils;

import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanElevatorInfo;
import com.jaldezo.elneno.greendao.bean.GDElevatorFloorInfo;

import glnk.client.DataChannel;
import glnk.client.DataChannelListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.LogUtils;

public class ElevatorAccessChannel {
    /**
     * Replaced on each connect and set to null by stop; callbacks check it before sending.
     */
    private DataChannel channel;
    private ElevatorAccessListener listener;
    private ArrayList<GDBeanElevatorInfo> elevatorList;
    private GDBeanDeviceInfo deviceInfo;

    public ElevatorAccessChannel() {

    }

    // 开始连接
    public void connect(GDBeanDeviceInfo deviceInfo,
                        ArrayList<GDBeanElevatorInfo> elevatorList,
                        ElevatorAccessListener listener) {
        this.deviceInfo = deviceInfo;
        this.elevatorList = elevatorList;
        this.listener = listener;
        // The fields are set before stop, so the earlier channel is torn down while the new
        // arguments are kept.
        stop();
        try {
            LogUtils.debug("TlvAccessElevator", "startConnect 创建DataChannel 9 gid = " + deviceInfo.getGid());
            channel = new DataChannel();
            ElevatorChannelListener elevatorChannelListener = new ElevatorChannelListener();
            channel.setDataChannelListener(elevatorChannelListener);
            // The gid and its password come from deviceInfo with a fixed user name; the three
            // trailing numbers are passed through unchanged.
            channel.setMetaData(deviceInfo.getGid(), "admin",
                    deviceInfo.getGid_passwd(), 0, 3, 0);
            channel.start();
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    // 关闭通道
    public void stop() {
        try {
            if (channel != null) {
                channel.stop();
                channel = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(ElevatorAccessListener listener) {
        this.listener = listener;
    }

    public interface ElevatorAccessListener {
        void onSuccess(int time, String message);
        void onError(int errorCode, String message);
    }

    private class ElevatorChannelListener extends DataChannelListener {

        @Override
        public void onAuthorized(int result) {
            // onAuthorized = 1 授权成功
            if (result != 1) {
                if (listener != null) {
                    listener.onError(result, "onAuthorized");
                }
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject();
                int requestId = 0;
                // Math.random is in [0, 1), so the id falls between 1 and 2000 inclusive.
                requestId = (int) (Math.random() * 2000 + 1);
                jsonObject.put("id", requestId);
                jsonObject.put("name", "ctrl_lift");
                jsonObject.put("subname", "elevator_info");
                JSONArray elevator_list = new JSONArray();
                for(int i = 0; i < elevatorList.size(); i++) {
                    GDBeanElevatorInfo elevatorInfo = elevatorList.get(i);
                    // 标记楼层
                    JSONArray jsonFloorArray = new JSONArray();
                    List<GDElevatorFloorInfo> floorList = elevatorInfo.getElevator_panel_list();
                    for(int j = 0; j < floorList.size(); j++) {
                        GDElevatorFloorInfo floorInfo = floorList.get(j);
                        // Only panels on the device's own floor are kept; an elevator with none
                        // still goes out with an empty floor_list.
                        if (!floorInfo.getFloor().equals(deviceInfo.getFloor_number())){
                            continue;
                        }
                        // 楼层数据
                        JSONObject jsonFloorObject = new JSONObject();
                        // A non-numeric panel or elevator id throws here; the outer catch only
                        // prints it, so no request is sent and the listener is not told.
                        jsonFloorObject.put("floor_num", Integer.valueOf(floorInfo.getPanel()));
                        jsonFloorArray.put(jsonFloorObject);
                    }
                    // 标记电梯
                    JSONObject jsonElevatorObject = new JSONObject();
                    jsonElevatorObject.put("elevator_id", Integer.valueOf(elevatorInfo.getElevator_id()));
                    jsonElevatorObject.put("floor_list", jsonFloorArray);
                    // 电梯组
                    elevator_list.put(jsonElevatorObject);
                }
                jsonObject.put("elevator_list", elevator_list);
                StringBuilder sb = new StringBuilder(jsonObject.toString());
                sb.append('\0');
                LogUtils.info("TlvAccessElevator", sb.toString());
                // Frame layout: a little-endian int giving the text length, then the text bytes.
                // For 40 characters of JSON plus the NUL, size is 41 and the buffer is 46 bytes.
                // The whole backing array is sent, so its last byte stays zero.
                int size = sb.toString().length();
                ByteBuffer bt = ByteBuffer.allocate(size + 4 + 1);
                bt.order(ByteOrder.LITTLE_ENDIAN);
                bt.putInt(size);
                bt.put(sb.toString().getBytes());
                if (channel != null) {
                    channel.sendData(14855, bt.array());
                } else {
                    if (listener != null) {
                        listener.onError(-1, "DataChannel null");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConnected(int nMode, String addr, int nPort) {
            super.onConnected(nMode, addr, nPort);
            LogUtils.info("TlvAccessElevator", "onConnected ...");
        }

        @Override
        public void onConnecting() {
            super.onConnecting();
            LogUtils.info("TlvAccessElevator", "onConnecting ...");
        }

        @Override
        public void onDisconnected(int errorCode) {
            super.onDisconnected(errorCode);
            LogUtils.info("TlvAccessElevator", "onDisconnected ...");
            if (listener != null) {
                listener.onError(errorCode, "onDisconnect");
            }
        }

        @Override
        public void onIOCtrl(int type, byte[] data) {
            if (type == 14856) {
                int len = ByteReader.readLittleEndianInt(data, 0);
                // The text length is taken from the first four bytes, and the text starts right
                // after them.
                String json = new String(data, 4, len);
                LogUtils.debug("TlvAccessElevator", json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Replies for any other command name are ignored without notifying the
                    // listener.
                    if (!"ctrl_lift".equalsIgnoreCase(jsonObject.getString("name"))) {
                        return;
                    }
                    JSONArray jsonElevatorList = jsonObject.getJSONArray("elevator_list");
                    if (jsonElevatorList == null || jsonElevatorList.length() == 0) {
                        if (listener != null) {
                            listener.onError(-1, "access elevator list is 0.");
                        }
                        return;
                    }
                    String elevatorUuid = null;
                    String errorMsg = null;
                    // The first entry with result success wins; until then errorMsg keeps the
                    // reason of the latest failed entry, or an empty string if that entry has
                    // none.
                    for(int i = 0; i < jsonElevatorList.length(); i++) {
                        JSONObject jsonElevatorObject = jsonElevatorList.getJSONObject(i);
                        if ("success".equalsIgnoreCase(jsonElevatorObject.getString("result"))) {
                            elevatorUuid = jsonElevatorObject.getString("elevator_id");
                            break;
                        }
                        errorMsg = jsonElevatorObject.optString("reason");
                    }

                    // Example: a reply of [{fail, reason busy}, {success, elevator_id 7}] gives
                    // uuid 7, and the time comes from the local elevator whose id is 7. If its
                    // available_time does not parse, 180 is kept.
                    int availableTime = 180;   // 电梯可用时间默认值
                    for(GDBeanElevatorInfo info : elevatorList) {
                        try {
                            // The loop does not stop at a match, so with duplicate ids the last
                            // parsable time wins.
                            if (info.getElevator_id().equals(elevatorUuid)) {
                                availableTime = Integer.parseInt(info.getAvailable_time());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (TextUtils.isEmpty(elevatorUuid)) {
                        if (listener != null) {
                            listener.onError(-1, errorMsg);
                        }
                    } else {
                        if (listener != null) {
                            listener.onSuccess(availableTime, "access elevator success.");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A missing field or malformed JSON ends here as code -2.
                    if (listener != null) {
                        listener.onError(-2, "APP_JSON_CMD_RSP parsing error.");
                    }
                }
            } else {
                if (listener != null) {
                    // Any other command type is reported with the type itself as the error code.
                    listener.onError(type, "onIOCtrl type error.");
                }
            }
        }

        @Override
        public void onReConnecting() {
            super.onReConnecting();
            LogUtils.info("TlvAccessElevator", "onReConnecting ...");
        }
    }

}
