// Part of the cloud stand-in (see CloudServer): the state that the main screen and the live-view
// screens read from the login reply (a device's door locks, the product ads of the banner), set
// here as the service's back office would set it.
package stub.cloud;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LiveApi {
    private LiveApi() {
    }

    /**
     * Gives the device one more enabled door lock (io_arr entry) named as the installer named it,
     * and the device's unlock password.
     */
    public static boolean addLock(CloudServer cloud, String gid, String name, String password) {
        synchronized (cloud) {
            CloudServer.Device d = cloud.devices.get(CloudServer.key(gid));
            if (d == null) {
                return false;
            }
            Map<String, Object> lock = new LinkedHashMap<>();
            lock.put("io_id", String.valueOf(d.locks.size() + 1));
            lock.put("io_name", "lock" + (d.locks.size() + 1));
            lock.put("io_other_name", name);
            lock.put("Enable", "1");
            d.locks.add(lock);
            d.lockPasswd = password;
            return true;
        }
    }

    /** Publishes a product ad: it is in the product_ad list of every later login reply. */
    public static void addProductAd(CloudServer cloud, String id, String model, String imageUrl) {
        synchronized (cloud) {
            Map<String, Object> ad = new LinkedHashMap<>();
            ad.put("id", id);
            ad.put("model", model);
            ad.put("ad_url", imageUrl);
            cloud.productAds.add(ad);
        }
    }
}
