// Part of the cloud stand-in (see CloudServer): the interfaces of the add-device screens. Before
// a device is set up the app asks whether the account may add its gid (device/add_permission).
package stub.cloud;

import java.util.Map;

final class AddingApi {
    private AddingApi() {
    }

    static void register(CloudServer s) {
        s.apis.put("/api/v1/device/add_permission", (method, req) -> CloudServer.post(method) ? addPermission(s, req)
                : CloudServer.notSupported());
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
