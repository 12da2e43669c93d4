// Stand-in for the app's cloud service (the REST API that app.net2.RestfulApi calls through
// app.callback.HttpClient, at the paths in app.config.AppConfig.API_PATHS): the sign-in service
// (client token, accounts, SMS codes, one-key login) and the account/device service (device list,
// add/edit/delete, shares, push tokens, head pictures, which it serves under /head_img/). It is a
// plain HTTP server on 127.0.0.1 that keeps everything in memory and builds every reply from that
// state and from the request; the app is pointed at it with the system property glook.cloud.url
// (see AppConfig.getBaseUrl).
// Replies have the shape the app's beans read: {"code":"200","message":...,"data":{...}}, the result
// code in the body and HTTP 200; a missing or unknown access_token gets HTTP 401.
package stub.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CloudServer {

    /** Lifetime of a client access token, as told to the app in expires_in. */
    static final long TOKEN_SECONDS = 7200;

    private final HttpServer http;
    private final ExecutorService executor;
    private final SecureRandom random = new SecureRandom();
    private boolean log;

    // ---- state (guarded by this) ----
    private final Map<String, Long> accessTokens = new HashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    /** Last SMS code sent, by phone number and purpose ("phone#action_flag"). */
    private final Map<String, String> smsCodes = new HashMap<>();
    private long nextDeviceId = 1;
    private String announcementTime;
    /** Uploaded head pictures by file name, served under HEAD_IMAGES. */
    private final Map<String, byte[]> headImages = new HashMap<>();
    static final String HEAD_IMAGES = "/head_img/";
    /** Product ads of the device list's banner (see LiveApi.addProductAd). */
    final List<Map<String, Object>> productAds = new ArrayList<>();

    static final class Account {
        String account;
        String password;
        String phone = "";
        String mail = "";
        String country = "";
        String headimgurl = "";
        String faceFlag = "0";
        String phoneLang = "";
        /** the user's face pictures as the face-ID screen last sent them (a JSON array) */
        String faceInfo = "";
        /** push_type -> app_token, as last sent with the account's push tokens */
        final Map<String, String> pushTokens = new LinkedHashMap<>();
    }

    static final class Device {
        long id;
        String gid;
        String gidPasswd;
        String name;
        String timezone;
        String openDelay = "";
        /** the doorbell's unlock PIN; the apartment's temporary codes and face unlock, as the property set them */
        String lockPasswd = "";
        String tmpEnabled = "0";
        String buildingFaceFlag = "0";
        String owner;
        String vir;
        String addedAt;
        /** Days of cloud storage sold for the device (PlaybackApi.cloudService); 0: none. */
        int cloudDays;
        final List<Map<String, Object>> locks = new ArrayList<>();
        final Set<String> sharedWith = new LinkedHashSet<>();
    }

    private CloudServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        // the interfaces of the other areas, each in its own file of this package
        PlaybackApi.register(this);
        new FamiliesApi(this).register();
        MonitorsApi.register(this);
        new SettingsApi(this);
        new AccessApi(this);
        PayApi.register(this);
    }

    /**
     * An interface served by an area file of this package (its screens' requests), registered in
     * the constructor by path; it runs under the server's lock, as the routes here do.
     */
    interface Api {
        String serve(String method, Map<String, Object> req);
    }

    final Map<String, Api> apis = new HashMap<>();
    /** Paths of area interfaces that are called without an access token. */
    final Set<String> openPaths = new java.util.HashSet<>();

    /** A web page served by an area file (GET, by path) from its query; it runs under the server's lock. */
    interface Page {
        String serve(String path, Map<String, String> query);
    }

    final Map<String, Page> pages = new HashMap<>();

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static CloudServer start(int port) {
        try {
            CloudServer server = new CloudServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cloud stand-in could not start: " + e.getMessage(), e);
        }
    }

    /** Base URL to hand to the app (system property glook.cloud.url). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Prints each request and its result code to standard output. */
    public CloudServer logRequests(boolean on) {
        log = on;
        return this;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        CloudServer server = start(port).logRequests(true);
        System.out.println(server.url());
    }

    // ---- state for tests: the same as what the matching requests do ----

    /** Creates an account as the register request would; false if it exists already. */
    public synchronized boolean addAccount(String account, String password) {
        if (findAccount(account) != null) {
            return false;
        }
        newAccount(account, password, account.contains("@") ? "" : account, account.contains("@") ? account : "");
        return true;
    }

    /** Binds a device to an account as the device-add request would; false if refused. */
    public synchronized boolean addDevice(String account, String gid, String gidPasswd, String name) {
        Account a = findAccount(account);
        if (a == null || devices.containsKey(key(gid)) || typeOf(gid) == null) {
            return false;
        }
        newDevice(a, gid, gidPasswd, name, "0", "", null);
        return true;
    }

    /** The gids in the account's device list (own and shared), in list order. */
    public synchronized List<String> deviceGids(String account) {
        List<String> gids = new ArrayList<>();
        Account a = findAccount(account);
        if (a != null) {
            for (Device d : devicesOf(a)) {
                gids.add(d.gid);
            }
        }
        return gids;
    }

    public synchronized boolean hasAccount(String account) {
        return findAccount(account) != null;
    }

    /** The last SMS code sent to the phone for that purpose (action_flag), or null. */
    public synchronized String lastSmsCode(String phone, int actionFlag) {
        return smsCodes.get(key(phone) + "#" + actionFlag);
    }

    /** Publishes an announcement now; the notify-time reply then carries its time. */
    public synchronized void announce() {
        announcementTime = now();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        String body = read(ex.getRequestBody());
        int status = 200;
        String reply;
        try {
            if ("GET".equals(method) && pages.containsKey(path)) {
                String html;
                synchronized (this) {
                    html = pages.get(path).serve(path, query);
                }
                send(ex, 200, "text/html; charset=utf-8", html);
                return;
            }
            if ("GET".equals(method) && path.startsWith(HEAD_IMAGES)) {
                byte[] image;
                synchronized (this) {
                    image = headImages.get(path.substring(HEAD_IMAGES.length()));
                }
                if (image != null) {
                    send(ex, 200, "image/" + (path.endsWith(".png") ? "png" : "jpeg"), image);
                    return;
                }
            }
            if ("GET".equals(method) && (path.endsWith(".html") || path.startsWith("/adminv2/"))) {
                page(ex, path);
                return;
            }
            Route route = route(path);
            Api api = apis.get(path);
            if (route == null && api == null) {
                status = 404;
                reply = result("404", "no such interface: " + path);
            } else if (route != Route.TOKEN && !openPaths.contains(path) && !tokenValid(query.get("access_token"))) {
                status = 401;
                reply = result("401", "invalid access_token");
            } else {
                Map<String, Object> req;
                try {
                    req = body.trim().isEmpty() ? new LinkedHashMap<>() : Json.parseObject(body);
                } catch (IllegalArgumentException e) {
                    req = null;
                }
                if (req == null) {
                    reply = result("400", "request body is not JSON");
                } else {
                    reply = route != null ? dispatch(route, method, req) : serve(api, method, req);
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            reply = result("500", "server error: " + e);
        }
        if (log) {
            System.out.println(method + " " + path + " -> " + status + " " + reply.substring(0, Math.min(reply.length(), 60)));
        }
        send(ex, status, "application/json; charset=utf-8", reply);
    }

    private enum Route {
        TOKEN, REGISTER, LOGIN, LOGOUT, SMS_CODE, SMS_LOGIN, SMS_REGISTER, PASSWORD, ONE_KEY_LOGIN,
        DEVICE, PUSH_TOKENS, SHARE, ADMIN_DEVICE, NOTIFY_TIME, SERVICE_4G, CUSTOM_CHANGE, ACCOUNT, HEAD_IMG
    }

    private static Route route(String path) {
        switch (path) {
            case "/api/v1/oauth/token": return Route.TOKEN;
            case "/api/v1/register": return Route.REGISTER;
            case "/api/v1/login": return Route.LOGIN;
            case "/api/v1/logout": return Route.LOGOUT;
            case "/api/v1/verification_code": return Route.SMS_CODE;
            case "/api/v1/verification_code/login": return Route.SMS_LOGIN;
            case "/api/v1/verification_code/register": return Route.SMS_REGISTER;
            case "/api/v1/password": return Route.PASSWORD;
            case "/api/v1/login/one_key": return Route.ONE_KEY_LOGIN;
            case "/api/v1/device": return Route.DEVICE;
            case "/api/v1/push_tokens": return Route.PUSH_TOKENS;
            case "/api/v1/share": return Route.SHARE;
            case "/api/v1/admin_device": return Route.ADMIN_DEVICE;
            case "/api/v1/notify_time": return Route.NOTIFY_TIME;
            case "/api/v1/service_4g": return Route.SERVICE_4G;
            case "/api/v1/custom/change": return Route.CUSTOM_CHANGE;
            case "/api/v1/account": return Route.ACCOUNT;
            case "/api/v1/user/head_img": return Route.HEAD_IMG;
            default: return null;
        }
    }

    private synchronized String dispatch(Route route, String method, Map<String, Object> req) {
        switch (route) {
            case TOKEN: return post(method) ? accessToken(req) : notSupported();
            case REGISTER: return post(method) ? register(req) : notSupported();
            case LOGIN: return post(method) ? login(req) : notSupported();
            case LOGOUT: return "PUT".equals(method) ? logout(req) : notSupported();
            case SMS_CODE: return post(method) ? smsCode(req) : notSupported();
            case SMS_LOGIN: return post(method) ? smsLogin(req) : notSupported();
            case SMS_REGISTER: return post(method) ? smsRegister(req) : notSupported();
            case PASSWORD: return "PUT".equals(method) ? password(req) : notSupported();
            case ONE_KEY_LOGIN: return post(method) ? oneKeyLogin(req) : notSupported();
            case DEVICE:
                switch (method) {
                    case "POST": return deviceAdd(req);
                    case "PUT": return deviceEdit(req);
                    case "DELETE": return deviceDelete(req);
                    default: return notSupported();
                }
            case PUSH_TOKENS: return post(method) ? pushTokens(req) : notSupported();
            case SHARE:
                if ("DELETE".equals(method)) {
                    return shareDelete(req);
                }
                if (post(method) && "GET".equals(str(req, "vir_method"))) {
                    return shareList(req);
                }
                return post(method) ? shareAdd(req) : notSupported();
            case ADMIN_DEVICE: return post(method) ? adminDevices(req) : notSupported();
            case NOTIFY_TIME: return post(method) ? notifyTime(req) : notSupported();
            case SERVICE_4G: return post(method) ? service4g(req) : notSupported();
            case CUSTOM_CHANGE: return post(method) ? customChange(req) : notSupported();
            case ACCOUNT: return "DELETE".equals(method) ? deleteAccount(req) : notSupported();
            case HEAD_IMG: return post(method) ? headImg(req) : notSupported();
            default: return notSupported();
        }
    }

    private synchronized String serve(Api api, String method, Map<String, Object> req) {
        return api.serve(method, req);
    }

    static boolean post(String method) {
        return "POST".equals(method);
    }

    // ---- sign-in service ----

    /** OAuth client-credentials grant: any named client gets a token. */
    private String accessToken(Map<String, Object> req) {
        if (!"client_credentials".equals(str(req, "grant_type")) || str(req, "client_id").isEmpty()
                || str(req, "client_secret").isEmpty()) {
            Map<String, Object> err = new LinkedHashMap<>();
            err.put("error", "invalid_client");
            err.put("error_description", "client_id, client_secret and grant_type client_credentials are required");
            return Json.write(err);
        }
        // Neither client_id nor client_secret is checked against any registered client here, so
        // any non-empty pair gets a token; a client-credentials grant on a real OAuth server
        // authenticates the client first and refuses an unknown one.
        String token = randomHex(32);
        accessTokens.put(token, System.currentTimeMillis() + TOKEN_SECONDS * 1000);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("access_token", token);
        r.put("token_type", "Bearer");
        r.put("expires_in", TOKEN_SECONDS);
        return Json.write(r);
    }

    private boolean tokenValid(String token) {
        synchronized (this) {
            Long expires = token == null ? null : accessTokens.get(token);
            return expires != null && expires > System.currentTimeMillis();
        }
    }

    /** Sign-up with account and password (mail address or phone number). */
    private String register(Map<String, Object> req) {
        String account = str(req, "account");
        String passwd = str(req, "passwd");
        if (account.isEmpty() || passwd.isEmpty()) {
            return result("400", "account and passwd are required");
        }
        if (findAccount(account) != null) {
            return result("409", "account already exists");
        }
        String mail = str(req, "mail_address");
        String phone = str(req, "phone_num");
        Account a = newAccount(account, passwd, phone, mail);
        a.phoneLang = str(req, "phone_lang");
        return result("200", "sign-up succeeded");
    }

    private String login(Map<String, Object> req) {
        String account = str(req, "account");
        String passwd = str(req, "passwd");
        if (account.isEmpty() || passwd.isEmpty()) {
            return result("400", "account and passwd are required");
        }
        Account a = findAccount(account);
        if (a == null) {
            return result("403", "account does not exist");
        }
        if (!a.password.equals(passwd)) {
            return result("403", "wrong password");
        }
        if (!str(req, "phone_lang").isEmpty()) {
            a.phoneLang = str(req, "phone_lang");
        }
        return loginReply(a, "1", null);
    }

    private String logout(Map<String, Object> req) {
        Account a = checkedAccount(req);
        if (a == null) {
            return accountError(req);
        }
        a.pushTokens.clear();
        return result("200", "logged out");
    }

    /** Deletes the account (password checked) with its own devices and its shares. */
    private String deleteAccount(Map<String, Object> req) {
        Account a = checkedAccount(req);
        if (a == null) {
            return accountError(req);
        }
        devices.values().removeIf(d -> d.owner.equals(key(a.account)));
        for (Device d : devices.values()) {
            d.sharedWith.remove(key(a.account));
        }
        accounts.remove(key(a.account));
        return result("200", "account deleted");
    }

    /** The account's new head picture (Base64 filedata, fileext): kept and served; its URL is the reply. */
    private String headImg(Map<String, Object> req) {
        Account a = checkedAccount(req);
        if (a == null) {
            return accountError(req);
        }
        String ext = str(req, "fileext").isEmpty() ? "jpg" : str(req, "fileext").toLowerCase(Locale.US);
        byte[] image;
        try {
            image = java.util.Base64.getMimeDecoder().decode(str(req, "filedata"));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length == 0 || !ext.matches("jpe?g|png")) {
            return result("400", "filedata (Base64 jpg or png) is required");
        }
        String name = randomHex(8) + "." + ext;
        headImages.put(name, image);
        a.headimgurl = url() + HEAD_IMAGES + name;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("headimgurl", a.headimgurl);
        Map<String, Object> r = reply("200", "head picture saved");
        r.put("data", data);
        return Json.write(r);
    }

    /** Moves a device from orgian_account to account (another place of the same phone). */
    private String customChange(Map<String, Object> req) {
        Account from = findAccount(str(req, "orgian_account"));
        Account to = findAccount(str(req, "account"));
        Device d = devices.get(key(str(req, "devno")));
        if (str(req, "orgian_account").isEmpty() || str(req, "account").isEmpty() || str(req, "devno").isEmpty()) {
            return result("400", "orgian_account, account and devno are required");
        }
        if (from == null) {
            return result("406", "account does not exist");
        }
        if (to == null) {
            return result("407", "target account does not exist");
        }
        if (d == null || !d.owner.equals(key(from.account))) {
            return result("408", "the account has no such device");
        }
        if (d.sharedWith.contains(key(to.account))) {
            return result("410", "the device is shared with the target account");
        }
        d.owner = key(to.account);
        return result("200", "device moved");
    }

    /** Sends (here: records) an SMS code. action_flag 1 SMS login, 2 sign-up, 3 password reset. */
    private String smsCode(Map<String, Object> req) {
        String phone = str(req, "account");
        String action = str(req, "action_flag");
        if (phone.isEmpty() || action.isEmpty()) {
            return result("400", "account and action_flag are required");
        }
        if (!phone.matches("\\+?\\d{6,15}")) {
            return result("407", "illegal mobile phone number");
        }
        Account a = findAccount(phone);
        if ("2".equals(action) && a != null) {
            return result("409", "account already exists");
        }
        if ("3".equals(action) && a == null) {
            return result("408", "account does not exist");
        }
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        smsCodes.put(key(phone) + "#" + action, code);
        Map<String, Object> r = reply("200", "verification code sent");
        r.put("v_code", code);
        return Json.write(r);
    }

    private boolean smsCodeMatches(String phone, String action, String code) {
        String sent = smsCodes.get(key(phone) + "#" + action);
        return sent != null && sent.equals(code);
    }

    /** SMS login: an unknown phone number gets a new account (sign_flag "2") with a password. */
    private String smsLogin(Map<String, Object> req) {
        String phone = str(req, "account");
        String code = str(req, "v_code");
        if (phone.isEmpty() || code.isEmpty()) {
            return result("400", "account and v_code are required");
        }
        if (!smsCodeMatches(phone, "1", code)) {
            return result("408", "verification code error");
        }
        smsCodes.remove(key(phone) + "#1");
        return phoneLogin(phone, null);
    }

    private String phoneLogin(String phone, Map<String, Object> aliReturn) {
        Account a = findAccount(phone);
        String signFlag = "1";
        if (a == null) {
            a = newAccount(phone, String.format(Locale.US, "%08d", random.nextInt(100000000)), phone, "");
            signFlag = "2";
        }
        return loginReply(a, signFlag, aliReturn);
    }

    private String smsRegister(Map<String, Object> req) {
        String phone = str(req, "account");
        String passwd = str(req, "passwd");
        String code = str(req, "v_code");
        if (phone.isEmpty() || passwd.isEmpty() || code.isEmpty()) {
            return result("400", "account, passwd and v_code are required");
        }
        if (!smsCodeMatches(phone, "2", code)) {
            return result("408", "verification code error");
        }
        if (findAccount(phone) != null) {
            return result("409", "account already exists");
        }
        smsCodes.remove(key(phone) + "#2");
        newAccount(phone, passwd, phone, "").phoneLang = str(req, "phone_lang");
        return result("200", "sign-up succeeded");
    }

    /** act_type 1: password mail for an account; act_type 2: new password with an SMS code. */
    private String password(Map<String, Object> req) {
        String account = str(req, "account");
        String actType = str(req, "act_type");
        if (account.isEmpty()) {
            return result("400", "account is required");
        }
        Account a = findAccount(account);
        if ("1".equals(actType)) {
            if (a == null) {
                return result("408", "account does not exist");
            }
            return result("200", "a mail to reset the password was sent to " + (a.mail.isEmpty() ? a.account : a.mail));
        }
        if ("2".equals(actType)) {
            String pwd = str(req, "reset_pwd");
            String code = str(req, "v_code");
            if (pwd.isEmpty() || code.isEmpty()) {
                return result("400", "reset_pwd and v_code are required");
            }
            if (!smsCodeMatches(account, "3", code)) {
                return result("408", "verification code error");
            }
            if (a == null) {
                return result("408", "account does not exist");
            }
            smsCodes.remove(key(account) + "#3");
            a.password = pwd;
            return result("200", "password changed");
        }
        return result("400", "unknown act_type");
    }

    /**
     * One-key login: the operator token names this phone's number ("pns:" + number, as the
     * number-auth stand-in issues it); the number's account is found or made.
     */
    private String oneKeyLogin(Map<String, Object> req) {
        String token = str(req, "token");
        if (token.isEmpty()) {
            return result("400", "token is required");
        }
        Map<String, Object> ali = new LinkedHashMap<>();
        ali.put("RequestId", randomHex(16));
        String phone = token.startsWith("pns:") ? token.substring(4) : "";
        if (!phone.matches("\\+?\\d{6,15}")) {
            ali.put("Code", "isv.INVALID_TOKEN");
            ali.put("Message", "the token names no phone number");
            Map<String, Object> r = reply("406", "one-key login failed");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("ali_return", ali);
            r.put("data", data);
            return Json.write(r);
        }
        ali.put("Code", "OK");
        ali.put("Message", "OK");
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("Mobile", phone);
        ali.put("GetMobileResultDTO", dto);
        return phoneLogin(phone, ali);
    }

    // ---- account/device service ----

    private String deviceAdd(Map<String, Object> req) {
        Account a = checkedAccount(req);
        if (a == null) {
            return accountError(req);
        }
        String gid = str(req, "gid");
        if (gid.isEmpty()) {
            return result("400", "gid is required");
        }
        if (typeOf(gid) == null) {
            return result("409", "unsupported device model");
        }
        Device d = devices.get(key(gid));
        if (d != null) {
            return d.owner.equals(key(a.account)) ? result("407", "device already added")
                    : result("406", "device belongs to another account");
        }
        newDevice(a, gid, str(req, "gid_passwd"), str(req, "gid_name"), str(req, "timezone"),
                str(req, "open_delay"), list(req, "ioArr"));
        return result("200", "device added");
    }

    private String deviceEdit(Map<String, Object> req) {
        Account a = checkedAccount(req);
        if (a == null) {
            return accountError(req);
        }
        Device d = devices.get(key(str(req, "gid")));
        if (d == null) {
            return result("407", "device does not exist");
        }
        if (!d.owner.equals(key(a.account))) {
            return result("408", "no permission to operate");
        }
        if (!str(req, "gid_name").isEmpty()) {
            d.name = str(req, "gid_name");
        }
        if (!str(req, "gid_passwd").isEmpty()) {
            d.gidPasswd = str(req, "gid_passwd");
        }
        if (req.containsKey("timezone")) {
            d.timezone = str(req, "timezone");
        }
        if (req.containsKey("ioArr")) {
            setLocks(d, list(req, "ioArr"));
        }
        return result("200", "device changed");
    }

    private String deviceDelete(Map<String, Object> req) {
        Account a = checkedAccount(req);
        if (a == null) {
            return accountError(req);
        }
        Device d = devices.get(key(str(req, "gid")));
        if (d == null) {
            return result("407", "device does not exist");
        }
        if (d.owner.equals(key(a.account))) {
            devices.remove(key(d.gid));
        } else if (!d.sharedWith.remove(key(a.account))) {
            return result("408", "no permission to operate");
        }
        return result("200", "device deleted");
    }

    /** The phone's push tokens for the account (they come back as TokenArr at login). */
    private String pushTokens(Map<String, Object> req) {
        Account a = checkedAccount(req);
        if (a == null) {
            return accountError(req);
        }
        a.pushTokens.clear();
        for (Object o : list(req, "list")) {
            if (o instanceof Map) {
                Map<?, ?> t = (Map<?, ?>) o;
                String type = Json.text(t.get("push_type"));
                if (!type.isEmpty()) {
                    a.pushTokens.put(type, Json.text(t.get("app_token")));
                }
            }
        }
        return result("200", "tokens updated");
    }

    private String shareAdd(Map<String, Object> req) {
        Account a = checkedAccount(req);
        if (a == null) {
            return accountError(req);
        }
        String other = str(req, "share_account");
        Device d = devices.get(key(str(req, "gid")));
        if (other.isEmpty() || str(req, "gid").isEmpty()) {
            return result("400", "gid and share_account are required");
        }
        if (d == null || !d.owner.equals(key(a.account))) {
            return result("407", "no permission to operate");
        }
        Account b = findAccount(other);
        if (b == null) {
            return result("408", "share account does not exist");
        }
        if (b == a || !d.sharedWith.add(key(b.account))) {
            return result("409", "already shared");
        }
        return result("200", "shared");
    }

    private String shareList(Map<String, Object> req) {
        Account a = checkedAccount(req);
        if (a == null) {
            return accountError(req);
        }
        Device d = devices.get(key(str(req, "gid")));
        if (d == null || !d.owner.equals(key(a.account))) {
            return result("407", "no permission to operate");
        }
        if (d.sharedWith.isEmpty()) {
            return result("406", "no share record");
        }
        List<Object> list = new ArrayList<>();
        for (String k : d.sharedWith) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("account", accounts.get(k).account);
            item.put("gid", d.gid);
            item.put("vir_channel_no", d.vir);
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        Map<String, Object> r = reply("200", "ok");
        r.put("data", data);
        return Json.write(r);
    }

    /** The owner removes a share, or the shared account removes itself (share_del_self_flag). */
    private String shareDelete(Map<String, Object> req) {
        Account a = checkedAccount(req);
        if (a == null) {
            return accountError(req);
        }
        Device d = devices.get(key(str(req, "gid")));
        String other = str(req, "share_account");
        if (d == null) {
            return result("407", "no permission to operate");
        }
        boolean self = key(other).equals(key(a.account));
        if (!self && !d.owner.equals(key(a.account))) {
            return result("407", "no permission to operate");
        }
        if (!d.sharedWith.remove(key(other))) {
            return result("409", "no share record");
        }
        return result("200", "share removed");
    }

    /** Devices a property manages for the account: none are kept by this stand-in. */
    private String adminDevices(Map<String, Object> req) {
        Account a = checkedAccount(req);
        if (a == null) {
            return accountError(req);
        }
        Map<String, Object> r = reply("200", "ok");
        r.put("data", CallsApi.offices(this, a));
        return Json.write(r);
    }

    private String notifyTime(Map<String, Object> req) {
        if (str(req, "account").isEmpty()) {
            return result("400", "account is required");
        }
        Map<String, Object> r = reply("200", "ok");
        if (announcementTime != null) {
            r.put("time", announcementTime);
        }
        return Json.write(r);
    }

    /** 4G data service of a device: off unless the device has one (PlaybackApi.dataService). */
    private String service4g(Map<String, Object> req) {
        Device d = devices.get(key(str(req, "gid")));
        if (d == null) {
            return result("407", "device does not exist");
        }
        if (!d.gidPasswd.equals(str(req, "passwd"))) {
            return result("403", "wrong device password");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("s4g_flag", "0");
        info.put("status", "0");
        info.put("exptime", "");
        info.put("name", "");
        info.put("servicerid", "");
        PlaybackApi.dataService(this, d, info, "");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("info", info);
        Map<String, Object> r = reply("200", "ok");
        r.put("data", data);
        return Json.write(r);
    }

    // ---- replies ----

    /** The login reply the app stores: user info, device list, bindings, ads, push tokens. */
    String loginReply(Account a, String signFlag, Map<String, Object> aliReturn) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userid", a.account);
        user.put("userpwd", a.password);
        user.put("headimgurl", a.headimgurl);
        user.put("phone", a.phone);
        user.put("country", a.country);
        user.put("face_info", a.faceInfo);
        user.put("face_flag", a.faceFlag);

        List<Object> devlist = new ArrayList<>();
        for (Device d : devicesOf(a)) {
            devlist.add(deviceJson(d, d.owner.equals(key(a.account))));
        }

        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("account", a.account);
        extra.put("passwd", a.password);

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("re", "1");
        data.put("sign_flag", signFlag);
        data.put("userinfo", user);
        data.put("devlist", devlist);
        data.put("bind_structs", MonitorsApi.of(this).bindStructs(a));
        data.put("ad", new ArrayList<>());
        data.put("product_ad", new ArrayList<>(productAds));
        data.put("elevator_panel", CallsApi.elevatorPanel(this, a));
        data.put("TokenArr", new LinkedHashMap<>(a.pushTokens));
        data.put("extra_data", extra);
        if (aliReturn != null) {
            data.put("ali_return", aliReturn);
        }
        Map<String, Object> r = reply("200", "login succeeded");
        r.put("data", data);
        return Json.write(r);
    }

    /** One entry of devlist, with every field of the app's device record filled. */
    Map<String, Object> deviceJson(Device d, boolean own) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(d.id));
        m.put("gid", d.gid);
        m.put("gid_id", String.valueOf(d.id));
        m.put("gid_passwd", d.gidPasswd);
        m.put("gid_type", typeOf(d.gid));
        m.put("gid_model", d.gid.substring(3, 4).toLowerCase(Locale.US));
        m.put("lock_passwd", d.lockPasswd);
        m.put("vir_chn_no", d.vir);
        m.put("timezone", d.timezone);
        // an apartment's owner is its room master ("3"), the accounts it is shared with are members ("2")
        m.put("main_or_sub_flag", "1".equals(typeOf(d.gid)) ? (own ? "3" : "2") : (own ? "1" : "0"));
        m.put("main_account_id", accounts.get(d.owner).account);
        m.put("unit_id", d.vir);
        m.put("unit_label", "");
        m.put("building_id", "");
        m.put("buliding_name", "");
        m.put("status", "1");
        m.put("exptime", "");
        m.put("exptime_timestamp", "");
        m.put("floor_number", "");
        m.put("face_flag", "0");
        m.put("devname", d.name);
        m.put("ring_passwd_id", "");
        m.put("update_localtime", d.addedAt);
        m.put("update_timestamp", d.addedAt);
        m.put("valid_flag", "1");
        m.put("open_delay", d.openDelay);
        m.put("parent_id", MonitorsApi.of(this).parentId(d));
        m.put("triggertype", "0");
        m.put("tmp_enabled", d.tmpEnabled);
        m.put("pay_model", "0");
        m.put("qr_length", "");
        m.put("s4g_status", "0");
        m.put("s4g_exptime", "");
        m.put("s4g_service_name", "");
        m.put("s4g_servicerid", "");
        m.put("s4g_flag", "0");
        PlaybackApi.dataService(this, d, m, "s4g_");
        m.put("cloud_service_name", "");
        m.put("signal", "");
        m.put("building_face_flag", d.buildingFaceFlag);
        m.put("func_flag", "1");
        Map<String, Object> ability = new LinkedHashMap<>();
        ability.put("is_upload_av", d.cloudDays > 0 ? "1" : "0");
        ability.put("chn_no", "0");
        ability.put("stream_type", "0");
        ability.put("is_continue", "0");
        ability.put("save_days", String.valueOf(d.cloudDays));
        ability.put("is_upload_pic_alarm", "0");
        ability.put("is_upload_pic_724", "0");
        m.put("gid_ability", ability);
        m.put("lock_id", new ArrayList<>(d.locks));
        PayApi.of(this).services(d, m);
        CallsApi.home(this, d, m);
        return m;
    }

    static Map<String, Object> reply(String code, String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("message", message);
        return r;
    }

    static String result(String code, String message) {
        return Json.write(reply(code, message));
    }

    static String notSupported() {
        return result("405", "request method not supported");
    }

    // ---- state helpers ----

    static String key(String account) {
        return account == null ? "" : account.trim().toLowerCase(Locale.US);
    }

    Account findAccount(String account) {
        Account a = accounts.get(key(account));
        if (a == null && !key(account).isEmpty()) {
            for (Account b : accounts.values()) {
                if (key(b.phone).equals(key(account))) {
                    return b;
                }
            }
        }
        return a;
    }

    Account newAccount(String account, String password, String phone, String mail) {
        Account a = new Account();
        a.account = account.trim();
        a.password = password;
        a.phone = phone == null ? "" : phone;
        a.mail = mail == null ? "" : mail;
        accounts.put(key(account), a);
        return a;
    }

    /** The account if account/passwd in the request match, else null (see accountError). */
    Account checkedAccount(Map<String, Object> req) {
        Account a = findAccount(str(req, "account"));
        return a != null && a.password.equals(str(req, "passwd")) ? a : null;
    }

    String accountError(Map<String, Object> req) {
        if (str(req, "account").isEmpty() || str(req, "passwd").isEmpty()) {
            return result("400", "account and passwd are required");
        }
        return result("403", "account or password wrong");
    }

    Device newDevice(Account owner, String gid, String gidPasswd, String name, String timezone,
                             String openDelay, List<Object> ioArr) {
        Device d = new Device();
        d.id = nextDeviceId++;
        d.gid = gid.trim();
        d.gidPasswd = gidPasswd;
        d.name = name.isEmpty() ? d.gid : name;
        d.timezone = timezone;
        d.openDelay = openDelay;
        d.owner = key(owner.account);
        d.vir = String.valueOf(100000 + d.id);
        d.addedAt = now();
        setLocks(d, ioArr);
        devices.put(key(d.gid), d);
        return d;
    }

    private static void setLocks(Device d, List<Object> ioArr) {
        d.locks.clear();
        if (ioArr == null) {
            return;
        }
        int n = 0;
        for (Object o : ioArr) {
            if (!(o instanceof Map)) {
                continue;
            }
            Map<?, ?> io = (Map<?, ?>) o;
            n++;
            Map<String, Object> lock = new LinkedHashMap<>();
            String ioId = Json.text(io.get("io_id"));
            lock.put("io_id", ioId.isEmpty() ? String.valueOf(n) : ioId);
            lock.put("io_name", Json.text(io.get("io_name")));
            lock.put("io_other_name", Json.text(io.get("io_other_name")));
            lock.put("Enable", Json.text(io.get("Enable")));
            d.locks.add(lock);
        }
    }

    /** The account's own devices, then those shared with it, in the order they were added. */
    List<Device> devicesOf(Account a) {
        List<Device> own = new ArrayList<>();
        List<Device> shared = new ArrayList<>();
        for (Device d : devices.values()) {
            if (d.owner.equals(key(a.account))) {
                own.add(d);
            } else if (d.sharedWith.contains(key(a.account))) {
                shared.add(d);
            }
        }
        own.addAll(shared);
        return own;
    }

    /**
     * gid_type by the model letter at index 3 of the gid: "1" apartment door station, "3" villa
     * doorbell, "4" indoor monitor, "2" cameras and the rest; null for a letter no product uses.
     */
    static String typeOf(String gid) {
        if (gid == null || gid.trim().length() < 4) {
            return null;
        }
        switch (gid.trim().substring(3, 4).toLowerCase(Locale.US)) {
            case "m":
                return "1";
            case "g":
            case "s":
                return "3";
            case "p":
            case "e":
                return "4";
            case "c":
            case "d":
            case "b":
            case "q":
            case "h":
            case "n":
                return "2";
            default:
                return null;
        }
    }

    // ---- plumbing ----

    static String str(Map<String, Object> req, String name) {
        return Json.text(req.get(name)).trim();
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Map<String, Object> req, String name) {
        Object v = req.get(name);
        return v instanceof List ? (List<Object>) v : new ArrayList<>();
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** A plain page for the web pages the app opens (agreements, announcements, shop). */
    private void page(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".html", "").replace('_', ' ');
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>"
                + "<body><h1>" + name + "</h1><p>" + path + "</p></body></html>";
        if (log) {
            System.out.println("GET " + path + " -> 200 page");
        }
        send(ex, 200, "text/html; charset=utf-8", html);
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
