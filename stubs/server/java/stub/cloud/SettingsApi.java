// Part of the cloud stand-in (see CloudServer): the interfaces of the device-settings screens —
// a device's door open delay, the firmware update server (the latest firmware per product, told
// to the app and to the devices that ask) and the upload token for the object store (OSS) that
// device logs go to. Firmware fields travel RC4 + Base64 encoded under the app's placeholder keys.
package stub.cloud;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class SettingsApi {
    /** The key the app encodes its firmware request with, and the one it decodes the reply with. */
    private static final String REQUEST_KEY = "YOUR_FIRMWARE_KEY";
    private static final String REPLY_KEY = "COMM_KEY_PLACEHOLDER";

    private final CloudServer cloud;
    /** Latest firmware by product (AppCom): SolCom, ReleaseTime, HDVersion, remark. */
    private final Map<String, String[]> firmware = new LinkedHashMap<>();

    private static final Map<CloudServer, SettingsApi> OF = new java.util.WeakHashMap<>();

    SettingsApi(CloudServer cloud) {
        this.cloud = cloud;
        OF.put(cloud, this);
        cloud.apis.put("/api/v1/device/open_delay", this::openDelay);
        cloud.apis.put("/api/v1/oss/upload_token", this::uploadToken);
        cloud.apis.put("/api/v1/firmware/version", this::firmwareVersion);
        // devices ask the update server too, without an app token
        cloud.openPaths.add("/api/v1/firmware/version");
    }

    /** Publishes a firmware for a product on that cloud, as the maker's release would. */
    public static void publishFirmware(CloudServer cloud, String appCom, String solCom, String releaseTime,
            String hdVersion, String remark) {
        synchronized (cloud) {
            OF.get(cloud).firmware.put(appCom, new String[] {solCom, releaseTime, hdVersion, remark});
        }
    }

    /**
     * Binds a door device with its locks and open delay to an account, as the device-add request
     * with its ioArr and open_delay would.
     */
    public static void addDoorDevice(CloudServer cloud, String account, String gid, String gidPasswd, String name,
            String openDelay, String... lockNames) {
        synchronized (cloud) {
            java.util.List<Object> io = new java.util.ArrayList<>();
            for (String lock : lockNames) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("io_name", lock);
                item.put("Enable", "1");
                io.add(item);
            }
            cloud.newDevice(cloud.findAccount(account), gid, gidPasswd, name, "0", openDelay, io);
        }
    }

    /** Shares an owner's device with another account, as the share request would. */
    public static void share(CloudServer cloud, String gid, String account) {
        synchronized (cloud) {
            cloud.devices.get(CloudServer.key(gid)).sharedWith.add(CloudServer.key(account));
        }
    }

    /** The open delay the cloud holds for a device (Base64 JSON). */
    public static String openDelayOf(CloudServer cloud, String gid) {
        synchronized (cloud) {
            return cloud.devices.get(CloudServer.key(gid)).openDelay;
        }
    }

    /** The owner sets the door open delay (Base64 JSON, lock name -> seconds) of a device. */
    private String openDelay(String method, Map<String, Object> req) {
        if (!"PUT".equals(method)) {
            return CloudServer.notSupported();
        }
        CloudServer.Account a = cloud.checkedAccount(req);
        if (a == null) {
            return cloud.accountError(req);
        }
        CloudServer.Device d = cloud.devices.get(CloudServer.key(CloudServer.str(req, "gid")));
        if (d == null) {
            return CloudServer.result("408", "device does not exist");
        }
        if (!d.owner.equals(CloudServer.key(a.account))) {
            return CloudServer.result("409", "no permission to operate");
        }
        d.openDelay = CloudServer.str(req, "open_delay");
        return CloudServer.result("200", "open delay set");
    }

    /** A short-lived key for the object store, for an account that signs in. */
    private String uploadToken(String method, Map<String, Object> req) {
        CloudServer.Account a = cloud.checkedAccount(req);
        if (a == null) {
            return cloud.accountError(req);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("AccessKeyId", "STS." + cloud.randomHex(8));
        data.put("AccessKeySecret", cloud.randomHex(16));
        data.put("SecurityToken", cloud.randomHex(32));
        data.put("Expiration", CloudServer.now());
        Map<String, Object> r = CloudServer.reply("200", "ok");
        r.put("data", data);
        return Json.write(r);
    }

    /**
     * The firmware check: re "1" and the latest version when the product has a newer release than
     * the one sent, else re "0" and the version sent.
     */
    private String firmwareVersion(String method, Map<String, Object> req) {
        String appCom = rc4(CloudServer.str(req, "AppCom"), REQUEST_KEY, false);
        String solCom = rc4(CloudServer.str(req, "SolCom"), REQUEST_KEY, false);
        String releaseTime = rc4(CloudServer.str(req, "ReleaseTime"), REQUEST_KEY, false);
        String hdVersion = rc4(CloudServer.str(req, "HDVersion"), REQUEST_KEY, false);
        if (appCom.isEmpty() || releaseTime.isEmpty()) {
            return CloudServer.result("400", "AppCom and ReleaseTime are required");
        }
        String[] latest = firmware.get(appCom);
        boolean newer = latest != null && latest[1].compareTo(releaseTime) > 0;
        String version = newer ? String.join(".", appCom, latest[0], latest[2], latest[1])
                : String.join(".", appCom, solCom, hdVersion, releaseTime);
        Map<String, Object> r = CloudServer.reply("200", "ok");
        r.put("re", rc4(newer ? "1" : "0", REPLY_KEY, true));
        r.put("version", rc4(version, REPLY_KEY, true));
        r.put("downurl", rc4(newer ? "http://127.0.0.1/firmware/" + version + ".bin" : "", REPLY_KEY, true));
        r.put("md5", rc4(newer ? cloud.randomHex(16) : "", REPLY_KEY, true));
        r.put("force_flag", rc4("0", REPLY_KEY, true));
        r.put("remark", rc4(newer ? latest[3] : "", REPLY_KEY, true));
        return Json.write(r);
    }

    /** RC4 under the key, then Base64 (encode), or the reverse (decode); "" for bad input. */
    private static String rc4(String text, String key, boolean encode) {
        try {
            Cipher c = Cipher.getInstance("ARCFOUR");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "ARCFOUR"));
            if (encode) {
                return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
