// Part of the device stand-in (see DeviceStandIn): the calls of a door station. The station rings
// (ring), one phone takes the call (doordellCallingAccept), others are told it is taken; ending
// the call (doordellCallingEnd) frees the line. A phone's call to the property office
// (sendDoorCall) is answered by the office's device and ended by either side (sendDoorShutDown).
// The elevator command (14855 "ctrl_lift") lifts the elevators the request names.
package stub.device;

import glnk.service.GlnkService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CallsReplies {
    private CallsReplies() {
    }

    /** One station's call: ringing until taken or ended; who took it; how many calls it had. */
    public static final class Call {
        public volatile boolean ringing;
        public volatile String takenBy;
        public volatile int ended;
        /** Property office: the phone's calls it answered, and the one it is in. */
        public volatile int officeCalls;
        public volatile boolean officeInCall;
        /** Elevators lifted (ctrl_lift): "elevator id/floor button" for each one called. */
        public final java.util.List<String> lifted = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** The office's calls to the phone that the phone hung up (sendDoorShutDown while the office was not called). */
        public volatile int officeHungUp;
    }

    static final Map<String, Call> CALLS = new ConcurrentHashMap<>();

    public static Call call(String gid) {
        return CALLS.computeIfAbsent(gid, g -> new Call());
    }

    /**
     * The station rings on channel virNo: the cloud tells the phones through the SDK's service
     * (onGooSvrDDStateTips, state 1 = a call), as the native side does.
     */
    public static void ring(String gid, int channel, int virNo, String time) {
        Call c = call(gid);
        c.ringing = true;
        c.takenBy = null;
        for (Object side : NativeSide.CONTEXTS.values()) {
            if (side instanceof ShadowGlnkService) {
                Object ref = ((ShadowGlnkService) side).ref;
                DeviceStandIn.post(() -> {
                    try {
                        JSONObject ev = new JSONObject().put("name", "onGooSvrDDStateTips").put("pGid", gid)
                                .put("nChannelNo", channel).put("nState", 1).put("nVirNo", virNo)
                                .put("pAlarmTime", time).put("pImgePath", "");
                        NativeSide.callback(GlnkService.class, "postEventFromNative", ref, ev.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }

    /** Rings without telling the phones (the push server does that). */
    public static void ringSilently(String gid) {
        Call c = call(gid);
        c.ringing = true;
        c.takenBy = null;
    }

    /** Another phone of the household takes the ringing call first. */
    public static void takenElsewhere(String gid, String account) {
        call(gid).takenBy = account;
    }

    static String accept(DeviceStandIn.Device d, String account) throws Exception {
        Call c = call(d.gid);
        String result;
        if (c.takenBy != null && !c.takenBy.equals(account)) {
            result = "forbid_connect_ing";
        } else if (!c.ringing) {
            result = "allow_connect";
        } else {
            c.takenBy = account;
            result = "success";
        }
        return new JSONObject().put("name", "onDDCallingAcceptCallBack").put("pResult", result).put("pReson", "").toString();
    }

    static String askFree(DeviceStandIn.Device d) throws Exception {
        Call c = call(d.gid);
        return new JSONObject().put("name", "onDDCallingAskFreeCallBack").put("pResult", c.takenBy == null ? "yes" : "no").toString();
    }

    static String end(DeviceStandIn.Device d, String account) throws Exception {
        Call c = call(d.gid);
        String result = "fail";
        if (account != null && account.equals(c.takenBy) || c.takenBy == null) {
            c.ringing = false;
            c.takenBy = null;
            c.ended++;
            result = "success";
        }
        return new JSONObject().put("name", "onDDCallingEndCallBack").put("pResult", result).put("pReson", "").toString();
    }

    static String doorCall(DeviceStandIn.Device d, int virNo) throws Exception {
        Call c = call(d.gid);
        String result = virNo > 0 ? "success" : "fail";
        if (virNo > 0) {
            c.officeCalls++;
            c.officeInCall = true;
        }
        return new JSONObject().put("name", "onConnDoorAcceptCallback").put("pResult", result).toString();
    }

    static String doorShutDown(DeviceStandIn.Device d, int virNo) throws Exception {
        Call c = call(d.gid);
        if (!c.officeInCall) {
            c.officeHungUp++;
        }
        c.officeInCall = false;
        return new JSONObject().put("name", "onConnDoorShutDownCallback").put("pResult", "success").toString();
    }

    /**
     * ctrl_lift: the station calls each elevator of the request to the floor buttons it names;
     * an elevator with no button for the station's floor is not called ("no floor").
     */
    static String lift(DeviceStandIn.Device d, JSONObject req) throws Exception {
        Call c = call(d.gid);
        JSONArray asked = req.optJSONArray("elevator_list");
        JSONArray list = new JSONArray();
        for (int i = 0; asked != null && i < asked.length(); i++) {
            JSONObject elevator = asked.getJSONObject(i);
            JSONArray floors = elevator.optJSONArray("floor_list");
            JSONObject one = new JSONObject().put("elevator_id", String.valueOf(elevator.opt("elevator_id")));
            if (floors == null || floors.length() == 0) {
                list.put(one.put("result", "fail").put("reason", "no floor"));
                continue;
            }
            for (int j = 0; j < floors.length(); j++) {
                c.lifted.add(elevator.opt("elevator_id") + "/" + floors.getJSONObject(j).opt("floor_num"));
            }
            list.put(one.put("result", "success"));
        }
        return new JSONObject().put("id", req.opt("id")).put("name", "ctrl_lift").put("elevator_list", list).toString();
    }
}
