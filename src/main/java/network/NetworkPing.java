/*
 * Tests reachability by running one system ping to the host of the configured base URL and reading
 * its exit status.
 */
package network;

import android.net.Uri;

import app.config.AppConfig;

/**
 * 用ping判断网络是否可用
 */
public class NetworkPing {

    /**
     * Pings the cloud server's host once; true when it answers within a second.
     */
    public static boolean isAvailable() {
        try {
            String host = Uri.parse(AppConfig.getBaseUrl()).getHost();
            // A base URL with no host part counts as unavailable, and ping is not run at all.
            if (host == null) {
                return false;
            }
            // -c 1 sends a single packet and -w 1 ends ping after one second; exit status 0 means
            // a reply came. waitFor blocks, so the calling thread waits for that long.
            Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-w", "1", host});
            return process.waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
