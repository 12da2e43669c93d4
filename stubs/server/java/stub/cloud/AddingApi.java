// Part of the cloud stand-in (see CloudServer): the interfaces of the add-device screens. Before
// a device is set up the app asks whether the account may add its gid (device/add_permission);
// indoor monitors are added and removed again (monitor, vir_method POST / DELETE).
package stub.cloud;

import java.util.Map;

final class AddingApi {
    private AddingApi() {
    }

    static void register(CloudServer s) {
        s.apis.put("/api/v1/device/add_permission", (method, req) -> CloudServer.post(method) ? addPermission(s, req)
                : CloudServer.notSupported());
        // the monitors' other requests (details, changes) stay with the interface served before
        CloudServer.Api other = s.apis.get("/api/v1/monitor");
        s.apis.put("/api/v1/monitor", (method, req) -> {
            switch (CloudServer.str(req, "vir_method")) {
                case "POST":
                    return addMonitor(s, req);
                case "DELETE":
                    return deleteMonitor(s, req);
                default:
                    return other != null ? other.serve(method, req) : CloudServer.notSupported();
            }
        });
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
        if (d == null) {
            d = s.newDevice(a, gid, "", CloudServer.str(req, "gid_name"), CloudServer.str(req, "timezone"), "", null);
        } else if (!CloudServer.str(req, "gid_name").isEmpty()) {
            d.name = CloudServer.str(req, "gid_name");
        }
        return CloudServer.result("200", "monitor added");
    }

    private static String deleteMonitor(CloudServer s, Map<String, Object> req) {
        CloudServer.Account a = s.checkedAccount(req);
        if (a == null) {
            return s.accountError(req);
        }
        CloudServer.Device d = s.devices.get(CloudServer.key(CloudServer.str(req, "gid")));
        if (d == null || !d.owner.equals(CloudServer.key(a.account))) {
            return CloudServer.result("407", "no such monitor");
        }
        s.devices.remove(CloudServer.key(d.gid));
        return CloudServer.result("200", "monitor deleted");
    }

    /**
     * 200 when the gid names a product and no account holds it; 406 with the holder's account
     * when one does; 407 for a gid of no product.
     */
    private static String addPermission(CloudServer s, Map<String, Object> req) {
        CloudServer.Account a = s.checkedAccount(req);
        if (a == null) {
            return s.accountError(req);
        }
        String gid = CloudServer.str(req, "gid");
        if (gid.isEmpty()) {
            return CloudServer.result("400", "gid is required");
        }
        if (CloudServer.typeOf(gid) == null) {
            return CloudServer.result("407", "no such device in the central database");
        }
        CloudServer.Device d = s.devices.get(CloudServer.key(gid));
        if (d != null) {
            Map<String, Object> r = CloudServer.reply("406", "device belongs to an account");
            r.put("account", s.accounts.get(d.owner).account);
            return Json.write(r);
        }
        return CloudServer.result("200", "the device may be added");
    }
}
