// Part of the cloud stand-in (see CloudServer): the event history of the playback screens
// (track_history) and the cloud-storage service of a device. The service holds the events its
// devices told it of (alarms, calls: event), each with the time in UTC and the picture the device
// uploaded, and answers a day's events of a device; a device's cloud storage (the days it keeps,
// cloudService) and a 4G camera's data service (dataService, in the device list and service_4g)
// are sold, so only a test's own call sets them: unset, a device has none.
package stub.cloud;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class PlaybackApi implements CloudServer.Api {
    static final String TRACK_HISTORY = "/api/v1/track_history";

    private final CloudServer cloud;
    /** Events in the order the devices told them: gid, event_type, event_time (UTC), img, channel. */
    private final List<Map<String, Object>> events = new ArrayList<>();
    /** 4G data service of the devices that have one: gid -> its end (yyyy-MM-dd HH:mm:ss). */
    private final Map<String, String> dataUntil = new java.util.HashMap<>();

    private PlaybackApi(CloudServer cloud) {
        this.cloud = cloud;
    }

    /** Puts the playback interfaces into the server (from its constructor). */
    static void register(CloudServer cloud) {
        cloud.apis.put(TRACK_HISTORY, new PlaybackApi(cloud));
    }

    /** A device tells the service of an event (type as the app's TrackPackBuilder reads it) at that UTC time. */
    public static void event(CloudServer cloud, String gid, int type, String utcTime, String img) {
        synchronized (cloud) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("gid", gid);
            e.put("event_type", type);
            e.put("event_time", utcTime);
            e.put("img", img);
            e.put("channel", "0");
            ((PlaybackApi) cloud.apis.get(TRACK_HISTORY)).events.add(e);
        }
    }

    /** Sells the device cloud storage keeping that many days (the device list's gid_ability). */
    public static void cloudService(CloudServer cloud, String gid, int days) {
        synchronized (cloud) {
            cloud.devices.get(CloudServer.key(gid)).cloudDays = days;
        }
    }

    /** Gives the 4G camera a data service running that many days from now. */
    public static void dataService(CloudServer cloud, String gid, int days) {
        synchronized (cloud) {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            ((PlaybackApi) cloud.apis.get(TRACK_HISTORY)).dataUntil.put(CloudServer.key(gid),
                    f.format(new java.util.Date(System.currentTimeMillis() + days * 86400000L)));
        }
    }

    /**
     * The device's 4G data service, when it has one, in the fields named by prefix: "s4g_" as the
     * device list carries them, "" as service_4g answers them (status 1: running).
     */
    static void dataService(CloudServer cloud, CloudServer.Device d, Map<String, Object> m, String prefix) {
        String until = ((PlaybackApi) cloud.apis.get(TRACK_HISTORY)).dataUntil.get(CloudServer.key(d.gid));
        if (until != null) {
            m.put(prefix + "status", "1");
            m.put(prefix + "exptime", until);
            m.put(prefix.isEmpty() ? "name" : "s4g_service_name", "4G data");
            m.put(prefix + "servicerid", "3");
            m.put("s4g_flag", "1");
        }
    }

    @Override
    public String serve(String method, Map<String, Object> req) {
        if (!CloudServer.post(method)) {
            return CloudServer.notSupported();
        }
        CloudServer.Account a = cloud.checkedAccount(req);
        if (a == null) {
            // this interface answers a wrong account with 407 (the history screens read it so)
            return CloudServer.str(req, "account").isEmpty() ? CloudServer.result("400", "account and passwd are required")
                    : CloudServer.result("407", "account or password wrong");
        }
        CloudServer.Device d = cloud.devices.get(CloudServer.key(CloudServer.str(req, "gid")));
        if (d == null || !cloud.devicesOf(a).contains(d)) {
            return CloudServer.result("407", "no permission to operate");
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        List<Object> list = new ArrayList<>();
        try {
            long begin = f.parse(CloudServer.str(req, "begin_time")).getTime();
            long end = f.parse(CloudServer.str(req, "end_time")).getTime();
            for (Map<String, Object> e : events) {
                long t = f.parse((String) e.get("event_time")).getTime();
                if (d.gid.equals(e.get("gid")) && t >= begin && t <= end) {
                    Map<String, Object> item = new LinkedHashMap<>(e);
                    item.remove("gid");
                    item.put("unit_id", d.vir);
                    list.add(item);
                }
            }
        } catch (ParseException e) {
            return CloudServer.result("400", "begin_time and end_time are required");
        }
        if (list.isEmpty()) {
            return CloudServer.result("406", "no history record");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("re", "1");
        data.put("list", list);
        Map<String, Object> r = CloudServer.reply("200", "ok");
        r.put("data", data);
        return Json.write(r);
    }
}
