// Part of the cloud stand-in (see CloudServer): the event history of the playback screens
// (track_history) and the cloud-storage service of a device. The service holds the events its
// devices told it of (alarms, calls: event), each with the time in UTC and the picture the device
// uploaded, and answers a day's events of a device; a device's cloud storage (the days it keeps,
// cloudService) is sold, so only a test's own call sets it: unset, a device has none.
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
