// Part of the cloud stand-in (see CloudServer): the interfaces of the add-device screens that the
// monitor interface (MonitorsApi) does not serve: an indoor monitor added on its own (no master,
// vir_method POST without parent_gid, as AddMonitorActivity and SetMonitor2NameActivity send it).
// Every other monitor request goes on to MonitorsApi.
package stub.cloud;

import java.util.Map;

final class AddingApi {
    private AddingApi() {
    }

    static void register(CloudServer s) {
        CloudServer.Api monitors = s.apis.get(MonitorsApi.PATH);
        s.apis.put(MonitorsApi.PATH, (method, req) -> CloudServer.post(method) && "POST".equals(CloudServer.str(req, "vir_method"))
                && CloudServer.str(req, "parent_gid").isEmpty() ? addMonitor(s, req) : monitors.serve(method, req));
    }

    /** Adds an indoor monitor (device_type 4; 6 for a second-generation one) to the account. */
    private static String addMonitor(CloudServer s, Map<String, Object> req) {
        CloudServer.Account a = s.checkedAccount(req);
        if (a == null) {
            return s.accountError(req);
        }
        String gid = CloudServer.str(req, "gid");
        if (gid.isEmpty()) {
            return CloudServer.result("400", "gid is required");
        }
        if (!"4".equals(CloudServer.typeOf(gid))) {
            return CloudServer.result("407", "no such monitor");
        }
        CloudServer.Device d = s.devices.get(CloudServer.key(gid));
        if (d != null && !d.owner.equals(CloudServer.key(a.account))) {
            return CloudServer.result("406", "monitor belongs to another account");
        }
        if (d != null) {
            return CloudServer.result("408", "already bound");
        }
        s.newDevice(a, gid, MonitorsApi.FACTORY_PASSWORD, CloudServer.str(req, "gid_name"), CloudServer.str(req, "timezone"), "", null);
        return CloudServer.result("200", "monitor added");
    }
}
