/*
 * Holds the app's process-wide settings as static state: the API and push hosts, a table of paths
 * keyed by int constants, the video scaling flag, and language and region codes derived from the
 * locale and time zone. The host getters read a system property on every call and fall back to the
 * stored host, which stays empty until a setter runs. Several setters, getters and maps are
 * alternate names for the same field or object, so a value written through one name is seen
 * through all of them.
 */
package app.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 应用配置：服务器地址、接口路径、语言与区域、视频显示方式
 * The hosts are set at start by region (GlnkApplication, SplashActivity). The Java system
 * properties glook.cloud.url and glook.push.url, when set, take the place of the API host and the
 * push URL, so that a run can point the app at a server on the local machine.
 */
public class AppConfig {

    /**
     * Names of the system properties that override the hosts; they are read on every getter call,
     * so a property set later takes effect at once.
     */
    private static final String CLOUD_URL_PROPERTY = "glook.cloud.url";
    private static final String PUSH_URL_PROPERTY = "glook.push.url";

    /**
     * getBaseUrl and getAlarmUrl return these empty strings until a setter runs, unless a property
     * is set.
     */
    private static String apiHost = "";
    private static String pushUrl = "";

    /**
     * 当前区域码，"0"美国 "1"欧洲 "2"新加坡 "3"中国
     */
    public static String regionCode;

    // 接口路径的key
    public static final int KEY_ACCESS_TOKEN = 1;
    /**
     * Keys run from 1 to 36 and must stay unique, since API_PATHS is a HashMap and a repeated key
     * would silently replace an earlier path.
     */
    public static final int KEY_LOGIN = 2;
    public static final int KEY_REGISTER = 3;
    public static final int KEY_LOGOUT = 4;
    public static final int KEY_VERIFICATION_CODE = 5;
    public static final int KEY_VERIFICATION_CODE_LOGIN = 6;
    public static final int KEY_VERIFY_CODE_REGISTER = 7;
    public static final int KEY_FORGET_PWD = 8;
    public static final int KEY_RESET_PASSWORD = 9;
    public static final int KEY_ONE_KEY_LOGIN = 10;
    public static final int KEY_OPEN_DELAY = 11;
    public static final int KEY_MONITOR = 12;
    public static final int KEY_CUSTOM_CHANGE = 13;
    public static final int KEY_CUSTOM_LOGIN = 14;
    public static final int KEY_DEL_ACCOUNT = 15;
    public static final int KEY_ROOM_MASTER_AUTH = 16;
    public static final int KEY_ROOM_MASTER = 17;
    public static final int KEY_FIRMWARE_VERSION = 18;
    public static final int KEY_DOOR_CODE_LIST = 19;
    public static final int KEY_DOOR_CODE = 20;
    public static final int KEY_ADD_PERMISSION = 21;
    public static final int KEY_UPDATE_TOKENS = 22;
    public static final int KEY_OSS_UPLOAD_TOKEN = 23;
    public static final int KEY_INDOOR = 24;
    public static final int KEY_TRACK_HISTORY = 25;
    public static final int KEY_SHARE = 26;
    public static final int KEY_TIMED_UNLOCK = 27;
    public static final int KEY_HEAD_IMG = 28;
    public static final int KEY_FACE = 29;
    public static final int KEY_NOTIFY_TIME = 30;
    public static final int KEY_CHANNEL = 31;
    public static final int KEY_4G_SERVICE = 32;
    public static final int KEY_ADMIN_DEVICE = 33;
    public static final int KEY_USER_FACE = 34;
    public static final int KEY_DOORBELL_PIN = 35;
    public static final int KEY_DEVICE = 36;
    // 网页路径的key
    public static final int DEFAULT_URL_KEY = 101;
    /**
     * Web-page keys start at 101 so they cannot collide with the API keys in the shared map.
     */
    public static final int JDJC_URL_KEY = 102;
    public static final int GLOOK_URL_KEY = 103;
    public static final int SHOPPING_URL_KEY = 104;
    public static final int MY_POINTS = 105;

    /**
     * 接口与网页的路径，拼在服务器地址之后
     */
    public static final Map<Integer, String> API_PATHS = new HashMap<>();
    /**
     * API_PATHS under the names the web-page callers use.
     */
    public static final Map<Integer, String> urlMap = API_PATHS;
    /**
     * All three names refer to one map object, so an entry put through any of them is seen through
     * all three.
     */
    public static final Map<Integer, String> urlPaths = API_PATHS;

    static {
        // Filled once when the class loads, before any static method of this class can run.
        API_PATHS.put(KEY_ACCESS_TOKEN, "/api/v1/oauth/token");
        API_PATHS.put(KEY_LOGIN, "/api/v1/login");
        API_PATHS.put(KEY_REGISTER, "/api/v1/register");
        API_PATHS.put(KEY_LOGOUT, "/api/v1/logout");
        API_PATHS.put(KEY_VERIFICATION_CODE, "/api/v1/verification_code");
        API_PATHS.put(KEY_VERIFICATION_CODE_LOGIN, "/api/v1/verification_code/login");
        API_PATHS.put(KEY_VERIFY_CODE_REGISTER, "/api/v1/verification_code/register");
        API_PATHS.put(KEY_FORGET_PWD, "/api/v1/password");
        API_PATHS.put(KEY_RESET_PASSWORD, "/api/v1/unlock_password");
        API_PATHS.put(KEY_ONE_KEY_LOGIN, "/api/v1/login/one_key");
        API_PATHS.put(KEY_OPEN_DELAY, "/api/v1/device/open_delay");
        API_PATHS.put(KEY_MONITOR, "/api/v1/monitor");
        API_PATHS.put(KEY_CUSTOM_CHANGE, "/api/v1/custom/change");
        API_PATHS.put(KEY_CUSTOM_LOGIN, "/api/v1/custom/login");
        API_PATHS.put(KEY_DEL_ACCOUNT, "/api/v1/account");
        API_PATHS.put(KEY_ROOM_MASTER_AUTH, "/api/v1/room_master/auth");
        API_PATHS.put(KEY_ROOM_MASTER, "/api/v1/room_master");
        API_PATHS.put(KEY_FIRMWARE_VERSION, "/api/v1/firmware/version");
        API_PATHS.put(KEY_DOOR_CODE_LIST, "/api/v1/door_code/list");
        API_PATHS.put(KEY_DOOR_CODE, "/api/v1/door_code");
        API_PATHS.put(KEY_ADD_PERMISSION, "/api/v1/device/add_permission");
        API_PATHS.put(KEY_UPDATE_TOKENS, "/api/v1/push_tokens");
        API_PATHS.put(KEY_OSS_UPLOAD_TOKEN, "/api/v1/oss/upload_token");
        API_PATHS.put(KEY_INDOOR, "/api/v1/indoor");
        API_PATHS.put(KEY_TRACK_HISTORY, "/api/v1/track_history");
        API_PATHS.put(KEY_SHARE, "/api/v1/share");
        API_PATHS.put(KEY_TIMED_UNLOCK, "/api/v1/timed_unlock");
        API_PATHS.put(KEY_HEAD_IMG, "/api/v1/user/head_img");
        API_PATHS.put(KEY_FACE, "/api/v1/face");
        API_PATHS.put(KEY_NOTIFY_TIME, "/api/v1/notify_time");
        API_PATHS.put(KEY_CHANNEL, "/api/v1/channel");
        API_PATHS.put(KEY_4G_SERVICE, "/api/v1/service_4g");
        API_PATHS.put(KEY_ADMIN_DEVICE, "/api/v1/admin_device");
        API_PATHS.put(KEY_USER_FACE, "/api/v1/user/face");
        API_PATHS.put(KEY_DOORBELL_PIN, "/api/v1/doorbell/pin");
        API_PATHS.put(KEY_DEVICE, "/api/v1/device");
        // The web-page key picks the page; for example key 102 gives /web/pay/cloud_jdjc.html.
        API_PATHS.put(DEFAULT_URL_KEY, "/web/pay/cloud.html");
        API_PATHS.put(JDJC_URL_KEY, "/web/pay/cloud_jdjc.html");
        API_PATHS.put(GLOOK_URL_KEY, "/web/pay/cloud_glook.html");
        API_PATHS.put(SHOPPING_URL_KEY, "/web/shop.html");
        API_PATHS.put(MY_POINTS, "/web/points.html");
    }

    // 视频画面显示方式：true为按两个方向分别拉伸铺满视图，false为保持比例。各视图以自己的名字读取同一设置。
    public static final boolean stretchToFill = true;
    /**
     * Every alias takes its value from stretchToFill, so changing that one constant changes the
     * scaling for every view that reads an alias.
     */
    public static final boolean fillScreen = stretchToFill;
    public static final boolean fitMode = stretchToFill;
    public static final boolean fixedRatio = stretchToFill;
    public static final boolean useAlternateScale = stretchToFill;
    public static final boolean separateAxisZoom = stretchToFill;

    /**
     * 接口服务器地址
     */
    public static String getBaseUrl() {
        // The property wins only when it is non-empty; an unset or empty property falls back to
        // apiHost.
        String url = System.getProperty(CLOUD_URL_PROPERTY);
        if (url != null && !url.isEmpty()) {
            return url;
        }
        return apiHost;
    }

    /**
     * Same as getBaseUrl, for callers using the older name.
     */
    public static String getServerUrl() {
        return getBaseUrl();
    }

    /**
     * setApiBaseUrl, setApiHost and setServerUrl all write the same field, so whichever ran last
     * decides the host.
     */
    public static void setApiBaseUrl(String url) {
        apiHost = url;
    }

    public static void setApiHost(String url) {
        apiHost = url;
    }

    public static void setServerUrl(String url) {
        apiHost = url;
    }

    /**
     * 推送(报警)服务器地址
     */
    public static String getAlarmUrl() {
        // Same precedence as getBaseUrl, using the push property and pushUrl.
        String url = System.getProperty(PUSH_URL_PROPERTY);
        if (url != null && !url.isEmpty()) {
            return url;
        }
        return pushUrl;
    }

    /**
     * The three push setters share pushUrl; the last call wins.
     */
    public static void setPushBaseUrl(String url) {
        pushUrl = url;
    }

    public static void setPushApiUrl(String url) {
        pushUrl = url;
    }

    public static void setGetwayUrl(String url) {
        pushUrl = url;
    }

    /**
     * 按手机时区推算区域：1欧洲 2亚太 3中国 0其他(美国)
     */
    public static int getRegionIndex(Context context) {
        // The China check comes first because Asia/Shanghai would otherwise match the Asia/ prefix
        // and give 2. Examples: locale country CN with zone America/New_York gives 3, Africa/Cairo
        // gives 1, Asia/Tokyo gives 2 and America/Chicago gives 0.
        String zone = TimeZone.getDefault().getID();
        if ("CN".equalsIgnoreCase(locale(context).getCountry()) || "Asia/Shanghai".equals(zone)
                || "Asia/Chongqing".equals(zone) || "Asia/Harbin".equals(zone) || "Asia/Urumqi".equals(zone)) {
            return 3;
        }
        if (zone.startsWith("Europe/") || zone.startsWith("Africa/")) {
            return 1;
        }
        if (zone.startsWith("Asia/") || zone.startsWith("Australia/") || zone.startsWith("Pacific/")) {
            return 2;
        }
        return 0;
    }

    /**
     * 界面语言，"1"中文 "2"其他
     */
    public static String getLanguage(Context context) {
        // Only the language is compared, so Chinese locales for any country give "1". A null
        // context falls back to the JVM default locale.
        return "zh".equalsIgnoreCase(locale(context).getLanguage()) ? "1" : "2";
    }

    public static String getLanguageType(Context context) {
        return getLanguage(context);
    }

    /**
     * 帮助页面按语言区分，"1"为中文
     */
    public static String getRegion(Context context) {
        // This and every wrapper around it return exactly getLanguage's value, so the help pages,
        // the reported phone language and the icon style always follow the same language choice.
        return getLanguage(context);
    }

    /**
     * 上报给服务器的手机语言，用于推送与回复的语言
     */
    public static String getPhoneLanguage(Context context) {
        return getLanguage(context);
    }

    public static String getPhoneLang(Context context) {
        return getLanguage(context);
    }

    /**
     * 星期图标样式，"1"为中文数字图标，其他为英文字母图标
     */
    public static String getIconStyle(Context context) {
        return getLanguage(context);
    }

    public static String getStyleType(Context context) {
        return getLanguage(context);
    }

    public static int getStyle(Context context) {
        // Parses the "1" or "2" from getLanguage, so the result is always 1 or 2 and parseInt
        // cannot fail.
        return Integer.parseInt(getLanguage(context));
    }

    private static Locale locale(Context context) {
        // Uses the first locale in the context's configuration, the user's preferred one; with no
        // context or resources it uses Locale.getDefault.
        if (context != null && context.getResources() != null) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return Locale.getDefault();
    }
}
