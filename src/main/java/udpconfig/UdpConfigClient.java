/*
 * Shares one UDP socket between sending and receiving. getInstance builds the singleton and a
 * Wi-Fi multicast lock, start2 opens the socket and starts the receive loop, and stop closes the
 * socket, which ends that loop. sendAsync sends once; sendMessage sends up to three times and
 * swaps in a fresh socket before each retry. Each send records sendIndex, and the receive loop
 * passes that last value to every listener with each datagram from another host. start2 must run
 * before any send, because both send paths use the socket and targetAddress that openSocket sets.
 */
package udpconfig;

import app.util.CollectionUtils;
import app.util.ExecutorHolder;
import app.util.LogUtils;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton UDP client. One background thread receives datagrams and passes them to listeners
 * registered by tag. Sends go to targetAddress:targetPort, which defaults to the broadcast address
 * and port 1509. The Java system property glook.monitor.udp ("host:port"), when set, takes the
 * place of the broadcast address and its port, so that a run can point the app at monitors on the
 * local machine.
 */
public class UdpConfigClient {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UdpConfigClient instance;
    /**
     * resolve overwrites this when the glook.monitor.udp setting applies, and stop does not reset
     * it.
     */
    private int targetPort = 1509;
    private String targetIp = "255.255.255.255";
    /**
     * Static and created once, from the first context passed to getInstance.
     */
    private static WifiManager.MulticastLock multicastLock;
    private DatagramSocket socket;
    private InetAddress targetAddress;
    private String localIp;
    /**
     * Starts true so that the first start2 launches the receive thread.
     */
    private boolean stopped = true;
    /**
     * Shared attempt counter for sendMessage's retry loop; each call resets it to 0.
     */
    private int sendCount;
    /**
     * Last index given by a send; every received message is reported with whatever value it holds
     * at that moment.
     */
    private int sendIndex;
    /**
     * Used only by sendAsync; pool size is twice the processor count.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()*2);

    private UdpConfigClient() {
    }

    public static UdpConfigClient getInstance(Context context) {
        if (instance == null) {
            synchronized (UdpConfigClient.class) {
                if (instance == null) {
                    instance = new UdpConfigClient();
                }
            }
        }
        // Checked outside the lock; the application context is used so the lock does not hold on
        // to the caller's context.
        if (multicastLock == null) {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            multicastLock = manager.createMulticastLock("UdpConfigClient");
        }

        return instance;
    }

    private void startReceiveThread() {
        stopped = false;
        new Thread(new Runnable() {

            @Override
            public void run() {
                byte[] buff = new byte[2048];
                byte[] tmp = new byte[2048];
                DatagramPacket dataPacket = new DatagramPacket(buff, 2048);
                while (!stopped) {
                    // The socket is read once into a local so that the catch can tell a socket
                    // replaced by sendMessage from one closed by stop.
                    DatagramSocket current = socket;
                    if (current != null) {
                        try {
                            // The multicast lock is held only for each receive and released in
                            // finally.
                            multicastLock.acquire();
                            // Overwrites the reused buffer with the zeros in tmp before each
                            // receive.
                            System.arraycopy(tmp, 0, buff, 0, 2048);
                            current.receive(dataPacket);
                        } catch (SocketTimeoutException e) {
                            // openSocket sets a 2000 ms timeout, so receive returns at least every
                            // 2 s and the loop rechecks stopped.
                            continue;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A socket replaced by a send retry is not an error; the loop goes
                            // on with the new socket.
                            if (!stopped && socket != current) {
                                continue;
                            }
                            // Any other failure on the current socket, such as stop closing it,
                            // ends the thread.
                            stopped = true;
                            break;
                        } finally {
                            multicastLock.release();
                        }
                        int len = dataPacket.getLength();
                        if (0 == len) {
                            LogUtils.warn("UdpConfigClient", "无法接收Order数据或者接收到的数据为空.");
                            continue;
                        } else {
                            String hostAddress = dataPacket.getAddress().getHostAddress();
                            String acceptSendOrder = new String(dataPacket.getData(), 0, len);
                            LogUtils.debug("UdpConfigClient","run acceptSendOrder strReceive = " + acceptSendOrder
                                    + "\nhostAddress = " + hostAddress + "\ndataPacket.getPort() = " + dataPacket.getPort());
                            // Drops this device's own broadcasts. If getLocalIp returned null,
                            // equalsIgnoreCase(null) is false, so every packet is passed on.
                            if (!hostAddress.equalsIgnoreCase(localIp)) {
                                if (null != listeners) {
                                    Set<Map.Entry<String, ReceiveListener>> entrys;
                                    synchronized (UdpConfigClient.this) {
                                        // The copy is taken under the monitor that addListener and
                                        // removeListener use, so listeners can register or
                                        // unregister from inside onMessage without breaking the
                                        // iteration.
                                        entrys = new HashMap<>(listeners).entrySet();
                                    }
                                    for (Map.Entry<String, ReceiveListener> e : entrys) {
                                        ReceiveListener listener = e.getValue();
                                        if (null != listener) {
                                            listener.onMessage(sendIndex,acceptSendOrder, hostAddress);
                                        }
                                    }
                                }
                            }
                        }
                        // receive shrinks the packet length to the last datagram's size; without
                        // this reset, a later 1000-byte datagram after a 10-byte one would be cut
                        // to 10 bytes.
                        dataPacket.setLength(2048);
                    }
                }
                LogUtils.warn("UdpConfigClient", "Accept Order Thread exit ... ");
                // Lets a later start2 see stopped and launch a new thread.
                stopped = true;
            }
        }).start();
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, or null when
     * there is none.
     */
    private String getLocalIp() throws SocketException {
        Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
        for (NetworkInterface netint : Collections.list(nets)) {
            Enumeration<InetAddress> inetAddresses = netint.getInetAddresses();
            for (InetAddress inetAddressnew : Collections.list(inetAddresses)) {
                if ((!inetAddressnew.isLoopbackAddress()) && (inetAddressnew instanceof Inet4Address)) {
                    return inetAddressnew.getHostAddress();
                }
            }
        }
        return null;
    }

    /**
     * Binds to an ephemeral local port. A failure is only printed, which can leave socket set but
     * targetAddress or localIp unset.
     */
    private void openSocket() {
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(2000);
            targetAddress = resolve(targetIp);
            localIp = getLocalIp();
            LogUtils.info("UdpConfigClient", "localIp " + localIp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three attempts 3 s apart, with a sleep after the last one as well, so the task runs about 9
     * s.
     */
    public void sendMessage(final String message,final int port) {
        sendCount = 0;
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    while (sendCount < 3){
                        LogUtils.debug("UdpConfigClient","run sendMessage3 message = "+message
                                +"\ntargetAddress.getHostAddress() = "+targetAddress.getHostAddress()
                                +"\ntargetPort = "+targetPort+"\nsendCount = "+sendCount);
                        // The first attempt reuses the current socket; attempts 2 and 3 close it
                        // and open a new one, so each retry leaves from a new local port.
                        if (sendCount != 0) {
                            if (null != socket) {
                                socket.close();
                                socket = null;
                            }
                            openSocket();
                        }
                        // getBytes uses the platform default charset.
                        DatagramPacket sendPacket = new DatagramPacket(message.getBytes(),
                                message.getBytes().length, targetAddress, targetPort);
                        // The port argument is only stored as sendIndex for listeners (before the
                        // send, as the reply may come at once). The packet always goes to targetPort.
                        sendIndex = port;
                        socket.send(sendPacket);
                        ++sendCount;
                        Thread.sleep(3000L);
                    }
                } catch (IOException | InterruptedException | NullPointerException e) {
                    e.printStackTrace();
                    LogUtils.debug("UdpConfigClient"," sendMessage3 run e.getMessage().toString() = "+e.getMessage());
                }
            }
        });
    }

    public void setTargetIp(String target) {
        try {
            targetIp = target;
            // If resolving fails, targetIp keeps the new string while targetAddress keeps its
            // previous value.
            targetAddress = resolve(targetIp);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    /** The address for ip: the broadcast address becomes the glook.monitor.udp setting's host and port. */
    private InetAddress resolve(String ip) throws UnknownHostException {
        String setting = System.getProperty("glook.monitor.udp");
        if ("255.255.255.255".equals(ip) && setting != null && setting.lastIndexOf(':') > 0) {
            targetPort = Integer.parseInt(setting.substring(setting.lastIndexOf(':') + 1));
            return InetAddress.getByName(setting.substring(0, setting.lastIndexOf(':')));
        }
        return InetAddress.getByName(ip);
    }

    public void start2() {
        // Opens a socket only if none exists and starts the thread only if none is running, so
        // repeated calls are harmless.
        if (socket == null) {
            openSocket();
        }
        if (stopped) {
            startReceiveThread();
        }
    }

    public void stop() {
        // stopped is set before the socket is closed, so the receive call that fails on the closed
        // socket finds stopped true and exits.
        stopped = true;
        LogUtils.info("UdpConfigClient", "UdpConfigClient stop ...");
        clearListeners();
        // Only the string is reset; openSocket resolves it into targetAddress again on the next
        // start2.
        targetIp = "255.255.255.255";
        if (null != socket) {
            socket.close();
            socket = null;
        }
    }

    public interface ReceiveListener {
        void onMessage(int sendIndex,String message, String fromIp);
    }

    /**
     * Keyed by tag, so adding with an existing tag replaces the earlier listener.
     */
    private HashMap<String, ReceiveListener> listeners = CollectionUtils.newHashMap(8);

    private synchronized void clearListeners() {
        listeners.clear();
    }

    public synchronized void addListener(String tag, ReceiveListener listener) {
        listeners.put(tag, listener);
    }

    public synchronized void removeListener(String tag) {
        listeners.remove(tag);
    }

    /**
     * send message to device
     * @param message
     */
    public void sendAsync(final String message, final int sendIndex) {
        // A single send with no retry, using the current socket and target; if start2 has not run,
        // the resulting exception is only printed.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.info("UdpConfigClient","send "+message+" to "+targetAddress.getHostAddress()+":"+targetPort);
                    DatagramPacket sendPacket = new DatagramPacket(message.getBytes(),
                            message.getBytes().length, targetAddress, targetPort);
                    // set before the send: the device may answer before send returns
                    UdpConfigClient.this.sendIndex = sendIndex;
                    socket.send(sendPacket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
