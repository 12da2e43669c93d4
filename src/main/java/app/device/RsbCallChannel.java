/*
 * Runs one call-answer exchange with a device. startRsbCall stores the device and push message,
 * opens a DataChannel and starts a timer. onAuthorized then sends the rsbCall request, and the
 * 14856 reply, parsed in onIOCtrl, settles it through callListener. endCall reuses the open
 * channel to send a hang-up, whose reply goes to the status listener instead. The pending field
 * routes each reply to the right listener, and every listener is called on the thread that raised
 * the event, either a channel callback or the timer.
 */
package app.device;

import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;

import glnk.client.DataChannel;
import glnk.client.DataChannelListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONObject;

import app.util.LogUtils;

/**
 * 门口机呼叫: answers a door station's call (its push payload) over a data channel of its own, as
 * DoorOpenSession opens a lock: JSON requests go out as io type 14855 and the device's answers
 * come back as 14856. A request the device does not confirm in time fails with -100.
 */
public class RsbCallChannel {
    private static final String TAG = "RsbCallChannel";

    public interface CallListener {
        void onFailure(int cmd, String msg);

        void onSuccess(int cmd, String msg);
    }

    public interface StatusListener {
        void onStatus(String status);
    }

    public interface MessageListener {
        void onMessage(String msg);
    }

    public interface DisconnectListener {
        void onDisconnect(int cmd, String reason);
    }

    private DataChannel dataChannel;
    private GDBeanDeviceInfo deviceInfo;
    private String callMessage;
    private CallListener callListener;
    private StatusListener statusListener;
    private MessageListener messageListener;
    private DisconnectListener disconnectListener;
    private Thread timeoutThread;
    /** The request the device's next 14856 answers: "rsbCall" or "endCall". */
    private volatile String pending;

    /**
     * Connects to the call's device and, once authorized, answers the call the push message
     * names. The timeout is in 100 ms steps (100: 10 s).
     */
    public void startRsbCall(GDBeanDeviceInfo deviceInfo, String msg, int timeout, CallListener listener) {
        // The fields are stored before release, which only touches the timer and the channel, so
        // the new values survive it.
        this.deviceInfo = deviceInfo;
        this.callMessage = msg;
        this.callListener = listener;
        release();
        // Marks the coming reply as the answer to rsbCall, so onIOCtrl reports it to callListener.
        pending = "rsbCall";
        try {
            dataChannel = new DataChannel();
            dataChannel.setDataChannelListener(new ChannelListener());
            dataChannel.setMetaData(deviceInfo.getGid(), "admin", deviceInfo.getGid_passwd(), 0, 3, 0);
            dataChannel.start();
        } catch (Exception | UnsatisfiedLinkError e) {
            // A start failure is only logged; the timeout started below still reports -100 to the
            // listener.
            e.printStackTrace();
        }
        startTimeout(timeout);
    }

    /** Hangs up; the device's answer is reported to the status listener. */
    public void endCall() {
        // Set before sending so the reply, whenever it comes, goes to the status listener; with no
        // channel, status -1 is reported at once.
        pending = "endCall";
        if (!send("endCall") && statusListener != null) {
            statusListener.onStatus("-1");
        }
    }

    private boolean send(String name) {
        // Returns false without sending when no call has been started or the channel was released.
        if (dataChannel == null || deviceInfo == null) {
            return false;
        }
        try {
            JSONObject param = new JSONObject();
            param.put("virtual_no", deviceInfo.getVir_chn_no());
            param.put("account", deviceInfo.getUserid());
            param.put("msg", callMessage);
            JSONObject request = new JSONObject();
            // Math.random() * 2000 + 1 lies in [1, 2001), so the int id is 1 to 2000.
            request.put("id", (int) (Math.random() * 2000 + 1));
            request.put("name", name);
            request.put("mode", "set");
            request.put("param", param);
            LogUtils.debug(TAG, request.toString());
            // a little-endian length (the NUL included), the text and a spare zero byte
            String text = request.toString() + '\0';
            // Encoded with the platform default charset, so for non-ASCII text in msg the byte
            // count, not the char count, becomes the length.
            byte[] bytes = text.getBytes();
            ByteBuffer buffer = ByteBuffer.allocate(4 + bytes.length + 1).order(ByteOrder.LITTLE_ENDIAN);
            // Example: a 40-character ASCII JSON gives 41 bytes with the NUL, so the buffer is 4 +
            // 41 + 1 = 46 bytes with 41 in the length field and a zero last byte.
            buffer.putInt(bytes.length);
            buffer.put(bytes);
            dataChannel.sendData(14855, buffer.array());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void startTimeout(final int steps) {
        cancelTimeout();
        timeoutThread = new Thread(() -> {
            try {
                // steps * 100L is computed in long, so a large step count cannot overflow int; 100
                // steps sleep 10,000 ms.
                Thread.sleep(steps * 100L);
            } catch (InterruptedException e) {
                // An interrupt from cancelTimeout ends the thread without any failure callback.
                return;
            }
            // Read when the timer fires, so a listener replaced through setCallListener in the
            // meantime gets the failure, on the timer thread.
            CallListener listener = callListener;
            if (listener != null) {
                listener.onFailure(-100, "TIME OUT");
            }
        });
        timeoutThread.start();
    }

    public void cancelTimeout() {
        if (timeoutThread != null) {
            // The interrupt wakes the sleep so the thread returns at once; clearing the field
            // makes a second call do nothing.
            timeoutThread.interrupt();
            timeoutThread = null;
        }
    }

    /** Stops the channel; safe to call again. */
    public void release() {
        cancelTimeout();
        if (dataChannel != null) {
            // A stop failure is only logged, so release always clears the field.
            try {
                dataChannel.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dataChannel = null;
        }
    }

    public void setCallListener(CallListener listener) {
        this.callListener = listener;
    }

    public void setStatusListener(StatusListener listener) {
        this.statusListener = listener;
    }

    public void setMessageListener(MessageListener listener) {
        this.messageListener = listener;
    }

    public void setDisconnectListener(DisconnectListener listener) {
        this.disconnectListener = listener;
    }

    private class ChannelListener extends DataChannelListener {
        @Override
        public void onAuthorized(int status) {
            // Any status other than 1 is reported with that status as the code, and no request is
            // sent.
            if (status != 1) {
                if (callListener != null) {
                    callListener.onFailure(status, "onAuthorized");
                }
                return;
            }
            if (!send("rsbCall") && callListener != null) {
                callListener.onFailure(-1, "Start Channel Failed");
            }
        }

        @Override
        public void onDisconnected(int status) {
            super.onDisconnected(status);
            if (disconnectListener != null) {
                disconnectListener.onDisconnect(status, "onDisconnected");
            }
        }

        /** 14856: {"value":{"result":"1"}} confirms the pending request; other results refuse it. */
        @Override
        public void onIOCtrl(int ioType, byte[] message) {
            // Only the 14856 answer type is handled, and the message needs at least the 4-byte
            // length prefix.
            if (ioType != 14856 || message == null || message.length < 4) {
                return;
            }
            int len = ByteReader.readLittleEndianInt(message, 0);
            // The stated length must fit in the bytes after the prefix; a 20-byte message allows
            // up to 16. A negative or larger length drops the message.
            if (len < 0 || len > message.length - 4) {
                return;
            }
            // Decoded with the default charset; trim removes the NUL terminator and any padding,
            // since both are at or below a space.
            String json = new String(message, 4, len).trim();
            if (messageListener != null) {
                messageListener.onMessage(json);
            }
            String result;
            try {
                result = new JSONObject(json).getJSONObject("value").getString("result");
            } catch (Exception e) {
                // A reply that is not JSON or lacks value.result becomes "-2", which counts as a
                // refusal below.
                result = "-2";
            }
            // An endCall reply only reports its result and leaves the timer and callListener
            // alone.
            if ("endCall".equals(pending)) {
                if (statusListener != null) {
                    statusListener.onStatus(result);
                }
            } else if (callListener != null) {
                // Any rsbCall reply, confirming or not, stops the timer so the timer cannot also
                // report -100.
                cancelTimeout();
                if ("1".equals(result)) {
                    callListener.onSuccess(ioType, json);
                } else {
                    callListener.onFailure(ioType, json);
                }
            }
        }
    }
}
