// Part of the cloud stand-in (see CloudServer): the access interfaces of a device's settings — door
// codes (list, create, delete; each code's QR image), the doorbell's unlock PIN and its reset, the
// timed-unlock schedule, the faces enrolled for a room and the user's own face-ID pictures, and the
// room master of an apartment. State is kept here by gid or account and answered from the requests.
// A keypad at the door is checked against it with keypadOpens.
package stub.cloud;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

public final class AccessApi {
    private static final Map<CloudServer, AccessApi> OF = new WeakHashMap<>();

    private final CloudServer cloud;
    private final SecureRandom random = new SecureRandom();
    /** door codes by device gid, each as the app's DoorCodeInfo reads it */
    private final Map<String, List<Map<String, Object>>> codes = new LinkedHashMap<>();
    /** the Base64 regular_json of each device's timed unlock */
    private final Map<String, String> timedUnlocks = new LinkedHashMap<>();
    /** faces enrolled by account and unit ("account#unit_id") */
    private final Map<String, List<Map<String, Object>>> faces = new LinkedHashMap<>();
    private long nextFaceId = 1;

    AccessApi(CloudServer cloud) {
        this.cloud = cloud;
        OF.put(cloud, this);
        cloud.apis.put("/api/v1/door_code/list", (m, req) -> CloudServer.post(m) ? doorCodeList(req) : CloudServer.notSupported());
        cloud.apis.put("/api/v1/door_code", this::doorCode);
        cloud.apis.put("/api/v1/unlock_password", (m, req) -> CloudServer.post(m) ? resetUnlock(req) : CloudServer.notSupported());
        cloud.apis.put("/api/v1/doorbell/pin", (m, req) -> "PUT".equals(m) ? doorbellPin(req) : CloudServer.notSupported());
        cloud.apis.put("/api/v1/timed_unlock", (m, req) -> CloudServer.post(m) ? timedUnlock(req) : CloudServer.notSupported());
        cloud.apis.put("/api/v1/face", (m, req) -> CloudServer.post(m) ? face(req) : CloudServer.notSupported());
        cloud.apis.put("/api/v1/user/face", this::userFace);
        cloud.apis.put("/api/v1/room_master", (m, req) -> CloudServer.post(m) ? roomMaster(req) : CloudServer.notSupported());
        cloud.apis.put("/api/v1/room_master/auth", (m, req) -> "PUT".equals(m) ? assignMaster(req) : CloudServer.notSupported());
    }

    // ---- state for tests: the same as what the matching requests (or the property) do ----

    private static AccessApi of(CloudServer cloud) {
        synchronized (OF) {
            return OF.get(cloud);
        }
    }

    /** The property turns on temporary door codes and face unlock for the device's building. */
    public static void propertyEnables(CloudServer cloud, String gid) {
        synchronized (cloud) {
            CloudServer.Device d = cloud.devices.get(CloudServer.key(gid));
            d.tmpEnabled = "1";
            d.buildingFaceFlag = "1";
        }
    }

    /** The property binds another resident (an account) to the apartment's room: a member. */
    public static void addMember(CloudServer cloud, String gid, String account) {
        synchronized (cloud) {
            cloud.devices.get(CloudServer.key(gid)).sharedWith.add(CloudServer.key(account));
        }
    }

    /** Whether a code typed at the device's keypad opens it: its unlock PIN or a valid door code. */
    public static boolean keypadOpens(CloudServer cloud, String gid, String code) {
        synchronized (cloud) {
            AccessApi api = of(cloud);
            CloudServer.Device d = cloud.devices.get(CloudServer.key(gid));
            if (d == null || code.isEmpty()) {
                return false;
            }
            if (code.equals(d.lockPasswd)) {
                return true;
            }
            for (Map<String, Object> c : api.codesOf(d)) {
                if (code.equals(c.get("vkey_data")) && validNow(c)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The device's timed-unlock schedule as the app sent it (JSON), or null. */
    public static String timedUnlock(CloudServer cloud, String gid) {
        synchronized (cloud) {
            String b64 = of(cloud).timedUnlocks.get(CloudServer.key(gid));
            return b64 == null ? null : new String(Base64.getMimeDecoder().decode(b64), StandardCharsets.UTF_8);
        }
    }

    /** The room master (the owner) of an apartment device. */
    public static String roomMaster(CloudServer cloud, String gid) {
        synchronized (cloud) {
            CloudServer.Device d = cloud.devices.get(CloudServer.key(gid));
            return d == null ? null : cloud.accounts.get(d.owner).account;
        }
    }

    /** The user's face-ID pictures as last sent (a JSON array text) and the face-ID switch. */
    public static String userFaces(CloudServer cloud, String account) {
        synchronized (cloud) {
            CloudServer.Account a = cloud.findAccount(account);
            return a.faceInfo + " face_flag=" + a.faceFlag;
        }
    }

    /** Stores face-ID pictures for the user, as the face-ID screen's update would. */
    public static void setUserFaces(CloudServer cloud, String account, String... imgs) {
        synchronized (cloud) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < imgs.length; i++) {
                Map<String, Object> face = new LinkedHashMap<>();
                face.put("time_stamp", String.valueOf(1700000000 + i));
                face.put("score", "90");
                face.put("img", imgs[i]);
                face.put("data", "feature-" + i);
                list.add(face);
            }
            cloud.findAccount(account).faceInfo = Json.write(list);
        }
    }

    // ---- door codes ----

    private List<Map<String, Object>> codesOf(CloudServer.Device d) {
        return codes.computeIfAbsent(CloudServer.key(d.gid), k -> new ArrayList<>());
    }

    private boolean mayUse(CloudServer.Account a, CloudServer.Device d) {
        return d != null && (d.owner.equals(CloudServer.key(a.account)) || d.sharedWith.contains(CloudServer.key(a.account)));
    }

    private CloudServer.Device deviceByVir(String vir) {
        for (CloudServer.Device d : cloud.devices.values()) {
            if (d.vir.equals(vir)) {
                return d;
            }
        }
        return null;
    }

    private String doorCodeList(Map<String, Object> req) {
        CloudServer.Account a = cloud.checkedAccount(req);
        if (a == null) {
            return cloud.accountError(req);
        }
        CloudServer.Device d = cloud.devices.get(CloudServer.key(CloudServer.str(req, "gid")));
        if (!mayUse(a, d)) {
            return CloudServer.result("407", "no permission to operate");
        }
        List<Object> list = new ArrayList<>();
        int start = (int) Math.max(0, num(CloudServer.str(req, "start"), 0));
        long count = num(CloudServer.str(req, "num"), Integer.MAX_VALUE);
        List<Map<String, Object>> all = codesOf(d);
        for (int i = start; i < all.size() && list.size() < count; i++) {
            Map<String, Object> c = new LinkedHashMap<>(all.get(i));
            c.put("valid_flag", validNow(c) ? 1 : 0);
            list.add(c);
        }
        if (list.isEmpty()) {
            return CloudServer.result("406", "no door code");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("re", "1");
        data.put("list", list);
        Map<String, Object> r = CloudServer.reply("200", "ok");
        r.put("data", data);
        return Json.write(r);
    }

    private String doorCode(String method, Map<String, Object> req) {
        if (CloudServer.post(method)) {
            return createDoorCode(req);
        }
        if ("DELETE".equals(method)) {
            return deleteDoorCode(req);
        }
        return CloudServer.notSupported();
    }

    /** A new code: the PIN the user gave (4 to 8 digits) or one made here, unique on the device. */
    private String createDoorCode(Map<String, Object> req) {
        CloudServer.Account a = cloud.checkedAccount(req);
        if (a == null) {
            return cloud.accountError(req);
        }
        CloudServer.Device d = cloud.devices.get(CloudServer.key(CloudServer.str(req, "gid")));
        if (!mayUse(a, d)) {
            return CloudServer.result("407", "no permission to operate");
        }
        String name = CloudServer.str(req, "vkey_name");
        String pin = CloudServer.str(req, "vkey_data");
        if (name.isEmpty() || !pin.isEmpty() && !pin.matches("\\d{4,8}")) {
            return CloudServer.result("400", "vkey_name is required and vkey_data must be 4 to 8 digits");
        }
        if (pin.isEmpty()) {
            do {
                pin = String.format(Locale.US, "%08d", random.nextInt(100000000));
            } while (inUse(d, pin));
        } else if (inUse(d, pin)) {
            return CloudServer.result("409", "the code is in use on the device");
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("account", a.account);
        c.put("gid", d.gid);
        c.put("vir_channel_no", d.vir);
        c.put("vkey_name", name);
        c.put("vkey_data", pin);
        c.put("vkey_url", qrDataUrl(pin));
        c.put("lock_id", CloudServer.str(req, "lock_id"));
        for (String k : new String[] {"valid_type", "valid_from_date", "valid_from_time", "valid_to_date", "valid_to_time"}) {
            c.put(k, num(CloudServer.str(req, k), 0));
        }
        c.put("date_json", CloudServer.str(req, "date_json"));
        codesOf(d).add(c);
        Map<String, Object> r = CloudServer.reply("200", "door code created");
        r.put("vkey_data", pin);
        return Json.write(r);
    }

    private String deleteDoorCode(Map<String, Object> req) {
        CloudServer.Account a = cloud.checkedAccount(req);
        if (a == null) {
            return cloud.accountError(req);
        }
        CloudServer.Device d = deviceByVir(CloudServer.str(req, "vir_channel_no"));
        String pin = CloudServer.str(req, "vkey_data");
        if (pin.isEmpty()) {
            return CloudServer.result("400", "vkey_data is required");
        }
        if (!mayUse(a, d) || !codesOf(d).removeIf(c -> pin.equals(c.get("vkey_data")))) {
            return CloudServer.result("407", "no such door code");
        }
        return CloudServer.result("200", "door code deleted");
    }

    private boolean inUse(CloudServer.Device d, String pin) {
        if (pin.equals(d.lockPasswd)) {
            return true;
        }
        for (Map<String, Object> c : codesOf(d)) {
            if (pin.equals(c.get("vkey_data"))) {
                return true;
            }
        }
        return false;
    }

    /** A code is valid until its end (date yyyyMMdd, seconds of the day, in UTC as the app sends it). */
    private static boolean validNow(Map<String, Object> c) {
        long to = ((Number) c.get("valid_to_date")).longValue() * 100000 + ((Number) c.get("valid_to_time")).longValue();
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        long nowKey = Long.parseLong(day.format(new Date(now))) * 100000 + (now / 1000) % 86400;
        return to > nowKey;
    }

    /** The code's QR image, a PNG as a data URL. */
    private static String qrDataUrl(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- unlock PIN ----

    /** Resets a device's unlock password: to the one sent (action_flag 1) or to one made here. */
    private String resetUnlock(Map<String, Object> req) {
        CloudServer.Device d = null;
        for (CloudServer.Device x : cloud.devices.values()) {
            if (String.valueOf(x.id).equals(CloudServer.str(req, "devid"))) {
                d = x;
            }
        }
        if (d == null) {
            return CloudServer.result("400", "devid names no device");
        }
        String pin = CloudServer.str(req, "password");
        if ("1".equals(CloudServer.str(req, "action_flag"))) {
            if (!pin.matches("\\d{4,8}")) {
                return CloudServer.result("400", "password must be 4 to 8 digits");
            }
            if (pin.equals(d.lockPasswd)) {
                return CloudServer.result("203", "the password did not change");
            }
            if (inUse(d, pin)) {
                return CloudServer.result("408", "the password is in use");
            }
        } else {
            do {
                pin = String.format(Locale.US, "%06d", random.nextInt(1000000));
            } while (inUse(d, pin));
        }
        d.lockPasswd = pin;
        Map<String, Object> r = CloudServer.reply("200", "unlock password reset");
        r.put("passwd", pin);
        return Json.write(r);
    }

    /** The owner sets the doorbell's fixed unlock PIN (new_fix_pwd, 4 to 8 digits). */
    private String doorbellPin(Map<String, Object> req) {
        CloudServer.Account a = cloud.checkedAccount(req);
        if (a == null) {
            return cloud.accountError(req);
        }
        CloudServer.Device d = cloud.devices.get(CloudServer.key(CloudServer.str(req, "gid")));
        String pin = CloudServer.str(req, "new_fix_pwd");
        if (d == null) {
            return CloudServer.result("407", "device does not exist");
        }
        if (!d.owner.equals(CloudServer.key(a.account))) {
            return CloudServer.result("408", "no permission to operate");
        }
        if (!pin.matches("\\d{4,8}")) {
            return CloudServer.result("410", "not a number of 4 to 8 digits");
        }
        if (pin.equals(d.lockPasswd)) {
            return CloudServer.result("406", "the PIN did not change");
        }
        if (inUse(d, pin)) {
            return CloudServer.result("409", "the PIN is in use");
        }
        d.lockPasswd = pin;
        return CloudServer.result("200", "PIN changed");
    }

    // ---- timed unlock ----

    private String timedUnlock(Map<String, Object> req) {
        CloudServer.Device d = cloud.devices.get(CloudServer.key(CloudServer.str(req, "gid")));
        if (d == null) {
            return CloudServer.result("409", "gid does not exist");
        }
        if ("GET".equals(CloudServer.str(req, "vir_method"))) {
            boolean allowed = false;
            for (CloudServer.Account a : cloud.accounts.values()) {
                allowed |= mayUse(a, d) && a.password.equals(CloudServer.str(req, "passwd"));
            }
            if (!allowed) {
                return CloudServer.result("403", "password wrong");
            }
            String json = timedUnlocks.get(CloudServer.key(d.gid));
            if (json == null) {
                return CloudServer.result("406", "no timed unlock");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("regular_json", json);
            Map<String, Object> r = CloudServer.reply("200", "ok");
            r.put("data", data);
            return Json.write(r);
        }
        CloudServer.Account a = cloud.checkedAccount(req);
        if (a == null) {
            return CloudServer.result("403", "account or password wrong");
        }
        if (!"1".equals(CloudServer.typeOf(d.gid))) {
            return CloudServer.result("407", "set on the doorbell itself");
        }
        if (!d.owner.equals(CloudServer.key(a.account))) {
            return CloudServer.result("408", "not the main account");
        }
        String json = CloudServer.str(req, "regular_json");
        try {
            Map<String, Object> schedule = Json.parseObject(new String(Base64.getMimeDecoder().decode(json), StandardCharsets.UTF_8));
            if (!(schedule.get("Schedule") instanceof List)) {
                return CloudServer.result("400", "regular_json has no schedule");
            }
        } catch (IllegalArgumentException e) {
            return CloudServer.result("400", "regular_json is not Base64 JSON");
        }
        timedUnlocks.put(CloudServer.key(d.gid), json);
        return CloudServer.result("200", "timed unlock saved");
    }

    // ---- faces ----

    private String face(Map<String, Object> req) {
        String account = CloudServer.str(req, "account");
        String method = CloudServer.str(req, "vir_method");
        if ("POST".equals(method) && "2".equals(CloudServer.str(req, "action_flag"))) {
            for (List<Map<String, Object>> list : faces.values()) {
                for (Map<String, Object> f : list) {
                    if (f.get("face_id").equals(CloudServer.str(req, "face_id"))) {
                        f.put("face_info", CloudServer.str(req, "face_info"));
                        f.put("name", CloudServer.str(req, "name"));
                        return CloudServer.result("200", "face updated");
                    }
                }
            }
            return CloudServer.result("406", "no such face");
        }
        if (cloud.findAccount(account) == null) {
            return CloudServer.result("406", "user does not exist");
        }
        List<Map<String, Object>> list = faces.computeIfAbsent(CloudServer.key(account) + "#" + CloudServer.str(req, "unit_id"),
                k -> new ArrayList<>());
        switch (method) {
            case "GET": {
                Map<String, Object> r = CloudServer.reply("200", "ok");
                r.put("info", new ArrayList<>(list));
                return Json.write(r);
            }
            case "POST": {
                if (CloudServer.str(req, "name").isEmpty() || CloudServer.str(req, "face_info").isEmpty()) {
                    return CloudServer.result("400", "name and face_info are required");
                }
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("face_id", String.valueOf(nextFaceId++));
                f.put("name", CloudServer.str(req, "name"));
                f.put("face_info", CloudServer.str(req, "face_info"));
                f.put("face_flag", CloudServer.str(req, "face_flag"));
                f.put("dev_auth", CloudServer.str(req, "lock_list"));
                list.add(f);
                return CloudServer.result("200", "face added");
            }
            case "DELETE":
                return list.removeIf(f -> f.get("face_id").equals(CloudServer.str(req, "face_id")))
                        ? CloudServer.result("200", "face deleted") : CloudServer.result("203", "no such face");
            default:
                return CloudServer.result("405", "request method not supported");
        }
    }

    /** POST: the user's face-ID pictures (faceInfo); PUT: the face-ID switch (face_flag). */
    private String userFace(String method, Map<String, Object> req) {
        if (CloudServer.post(method)) {
            CloudServer.Account a = cloud.findAccount(CloudServer.str(req, "account"));
            if (a == null) {
                return CloudServer.result("406", "user does not exist");
            }
            a.faceInfo = Json.write(CloudServer.list(req, "faceInfo"));
            return CloudServer.result("200", "faces saved");
        }
        if ("PUT".equals(method)) {
            CloudServer.Account a = cloud.checkedAccount(req);
            if (a == null) {
                return cloud.accountError(req);
            }
            a.faceFlag = CloudServer.str(req, "face_flag");
            return CloudServer.result("200", "face ID switched");
        }
        return CloudServer.notSupported();
    }

    // ---- room master ----

    private String roomMaster(Map<String, Object> req) {
        CloudServer.Account a = cloud.checkedAccount(req);
        if (a == null) {
            return CloudServer.result("407", "account or password wrong");
        }
        CloudServer.Device d = cloud.devices.get(CloudServer.key(CloudServer.str(req, "gid")));
        if (!mayUse(a, d)) {
            return CloudServer.result("408", "no permission to operate");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mainer", cloud.accounts.get(d.owner).account);
        Map<String, Object> r = CloudServer.reply("200", "ok");
        r.put("data", data);
        return Json.write(r);
    }

    /** action_type 1: the room master hands the room to a member (auth_account). */
    private String assignMaster(Map<String, Object> req) {
        CloudServer.Account a = cloud.checkedAccount(req);
        if (a == null) {
            return cloud.accountError(req);
        }
        CloudServer.Device d = cloud.devices.get(CloudServer.key(CloudServer.str(req, "gid")));
        if (d == null || !"1".equals(CloudServer.typeOf(d.gid)) || !"1".equals(CloudServer.str(req, "action_type"))) {
            return CloudServer.result("406", "fail");
        }
        if (!d.owner.equals(CloudServer.key(a.account))) {
            return CloudServer.result("407", "not the room master");
        }
        CloudServer.Account b = cloud.findAccount(CloudServer.str(req, "auth_account"));
        if (b == null) {
            return CloudServer.result("408", "account does not exist");
        }
        if (b == a) {
            return CloudServer.result("409", "already the room master");
        }
        if (!d.sharedWith.remove(CloudServer.key(b.account))) {
            return CloudServer.result("412", "the account is not bound to the room");
        }
        d.sharedWith.add(CloudServer.key(a.account));
        d.owner = CloudServer.key(b.account);
        return CloudServer.result("200", "room master assigned");
    }

    private static long num(String text, long otherwise) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
