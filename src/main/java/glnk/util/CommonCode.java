/*
 * Integer constants shared across the SDK: device login and network status, JSON response types,
 * playback file message types, the pType codes of stream data callbacks, TLV network message types
 * and playback control commands. Several groups reuse the same numbers, so a value means something
 * only within the group its message belongs to.
 */
package glnk.util;

public class CommonCode {

    /**
     * Standalone value; 70 does not collide with the device status or VIDEO_ codes below.
     */
    public static final int DEV_RELOGIN = 70;

    // 设备状态
    public static final int DEVLP_STATUS_UNKNOW = 0;
    public static final int DEVLP_STATUS_ONLINE = 1; // 设备在线
    /**
     * Same value as DEVSTATUS_OFFLINE and GlnkCode.ResponseCode.CONN_DEV_OFFLINE, so an offline
     * check against any of the three gives the same result.
     */
    public static final int DEVLP_STATUS_OFFLINE = -2; // 设备不在线

    public static final int DEV_ENC_TYPE_NO = 0; // Not Encrypted.
    public static final int DEV_ENC_TYPE_ENCODE = 1; // Encrypted.

    /**
     * Together with the JSON_TYPE_ constants further down, these fill 1 to 7 without gaps: 1 start
     * stream, 2 stop stream, 3 encryption type, 4 lock, 5 and 6 talk open and close, 7 login
     * version.
     */
    public static final int JSON_TYPE_STOP_STREAM_RSP = 2;
    public static final int JSON_TYPE_TALK2_OPEN_RESP = 5;
    public static final int JSON_TYPE_TALK2_CLOSE_RESP = 6;
    public static final int JSON_TYPE_DEV_LOGINVER_RESP = 7;

    /**
     * The first playback set uses 35 to 38, the same numbers as VIDEO_STOPFIRMWARE_RSP,
     * VIDEO_FIRMWAREVERSION_RSP, VIDEO_PTZ_CTRL_RSP and VIDEO_ONAUTH_REVERSE, so these codes must
     * be compared only where a playback file message is expected.
     */
    public static final int PB_FILE_ITEM_RSP1 = 35;
    public static final int PB_FILE_SEARCH_RSP1 = 36;
    public static final int PB_FILE_PLAY_RSP1 = 37;
    public static final int PB_FILE_PLAY_END1 = 38;

    /**
     * The second playback set spans 45 to 49, with the item response at 45 declared last.
     */
    public static final int PB_FILE_SEARCH_RSP2 = 46;
    public static final int PB_FILE_PLAY_RSP2 = 47;
    public static final int PB_FILE_PLAY_CUT2 = 48;
    public static final int PB_FILE_PLAY_CTRL_RSP2 = 49;
    public static final int PB_FILE_ITEM_RSP2 = 45;

    // 设备状态回调 int ret 取值
    // 取值如下 DEVSTATUS_UNKNOW 为初始状态 DEVSTATUS_LAN 该设备有局域网 DEVSTATUS_WLAN 该设备有广域网
    // DEVSTATUS_WLAN_LAN 该设备有广域网和局域网 DEVSTATUS_OFFLINE 该设备不在线 DEVSTATUS_DEVMAX_COUNT 超过一个APP能管理的设备上限

    public final static int DEVSTATUS_INVAILD = -1; // 无效的状态
    /**
     * The negative values are failures, zero is the not-yet-known state, and only positive values
     * report reachability.
     */
    public final static int DEVSTATUS_OFFLINE = -2; // 设备状态为 没有上线 不在线
    public final static int DEVSTATUS_DEVMAX_COUNT = -3; // 添加的设备超过上限
    public final static int DEVSTATUS_UNKNOW = 0; // 设备状态不在 本地多线程处理中，请稍后在获取
    /**
     * The positive values line up as flags: 1 LAN, 2 WLAN, 4 LP, so DEVSTATUS_WLAN_LAN is 1|2 = 3
     * and DEVSTATUS_LP_WLAN is 4|2 = 6. A bit test must check for a positive value first, because
     * -2 & 2 is also nonzero.
     */
    public final static int DEVSTATUS_LAN = 1; // 设备在局域网
    public final static int DEVSTATUS_WLAN = 2; // 设备在公网
    public final static int DEVSTATUS_WLAN_LAN = 3; // 设备在公网和局域网
    public final static int DEVSTATUS_LP = 4;
    public final static int DEVSTATUS_LP_LAN = 5;
    public final static int DEVSTATUS_LP_WLAN = 6;
    public final static int DEVSTATUS_LP_WLAN_LAN = 7;

    // startRequestData 接口的pType
    public static final int VIDEO_ONCONNECTING = 16;
    public static final int VIDEO_ONCONNECTED = 17;
    public static final int VIDEO_ONAUTH = 18;
    public static final int VIDEO_ONDATARATE = 19; // 实时码流
    public static final int VIDEO_ONDISCONN = 20; // 卡顿状态 buf 为状态码
    public static final int VIDEO_SIZE_CHANGE = 15; // 分辨率转换
    public static final int VIDEO_RECONNING = 22; // 自动重连中

    public static final int VIDEO_IOCTRL = 23; // iocrl 自己处理的码流 包括播放，回放，对讲
    public static final int VIDEO_IOCTRL_MANU = 24; // iocrl 自己处理的码流 包括播放，回放，对讲
    public static final int VIDEO_AUDIO_DATA_RSP = 29;

    public static final int VIDEO_FORMAT_DATA = 26; // 下载时 刚刚开始分割的文件头

    public static final int VIDEO_KEEP_LIVE = 25;

    public static final int VIDEO_MODE_CHG = 21; // 播放 回放时的模式转换
    // 下载时 码流
    public static final int VIDEO_DATA_RSP = 27;
    public static final int VIDEO_MANU_DATA_RSP = 28;
    public static final int VIDEO_JSONDATA_RSP = 30;

    public static final int VIDEO_FIRMWAREVERSION_RSP = 36;
    public static final int VIDEO_STARTFIRMWARE_RSP = 34;
    public static final int VIDEO_STOPFIRMWARE_RSP = 35;

    public static final int VIDEO_TALKING_RSP = 33;
    public static final int VIDEO_GET_FWD_ADDR = 32;
    public static final int VIDEO_SENDVIDEO_DATA = 31;
    public static final int VIDEO_PTZ_CTRL_RSP = 37;

    public static final int VIDEO_ONAUTH_REVERSE = 38;

    // 网络TLV消息类型
    public static final int TLV_T_FORMATDEVICESTORAGE_REQ = 1224; // DeviceTLVCode.TLV_T_FORMATDEVICESTORAGE_REQ ;
    public static final int TLV_T_FORMATDEVICESTORAGE_RSP = 1225; // DeviceTLVCode.TLV_T_FORMATDEVICESTORAGE_RSP ;
    public static final int TLV_T_GETDEVICESTORAGE_REQ = 1222; // DeviceTLVCode.TLV_T_GETDEVICESTORAGE_REQ ;
    public static final int TLV_T_GETDEVICESTORAGE_RSP = 1223; // DeviceTLVCode.TLV_T_GETDEVICESTORAGE_RSP ;

    public static final int TLV_T_VIDEOMODE_REQ = 0x01AF; // 请求电源频率
    public static final int TLV_T_VIDEOMODE_RSP = 0x01B0; // 应答电源频率

    public static final int TLV_T_TIMESYNREQ = 0x03EF; // 请求设置时间
    public static final int TLV_T_TIMESYNRSP = 0x03F0; // 应答设置时间

    public static final int TLV_T_VEDIO_FLIPSETTING_REQ = 0X040C; // 画面翻动处理辑
    public static final int TLV_T_VEDIO_FLIPSETTING_RSP = 0X040D; // 画面翻动处理辑回复
    public static final int TLV_T_VEDIO_FLIPSETTING_INFO_REQ = 0X040E; // 画面翻动处理辑查询
    public static final int TLV_T_VEDIO_FLIPSETTING_INFO_RSP = 0X040F; // 画面翻动处理辑回复

    public static final int TLV_T_MONITOR_INFO_REQ = 0xFF00; // 监视信息请求
    public static final int TLV_T_MONITOR_INFO_RSP = 0xFF01; // 监视信息应答

    /**
     * Only a response code is given for PTZ control; no matching request constant is declared
     * here.
     */
    public static final int TLV_T_PTZ_CONTROL_RSP = 0x34; // PTZ控制应答

    /**
     * No response constant is declared for this request.
     */
    public static final int TLV_T_RENEW_PASSWORD_REQ = 0x1C1;

    public static final int TLV_T_GET_DEVICE_INFO_REQ = 0x4D5;

    // 留言的请求
    public static final int TLV_T_CLI_LVEAVE_WORD_CONFIG_REQ = 0x3A62;
    public static final int TLV_T_CLI_LVEAVE_WORD_CONFIG_RSP = 0x3A63;

    /**
     * Response to TLV_T_GET_DEVICE_INFO_REQ (0x4D5), declared apart from it.
     */
    public static final int TLV_T_GET_DEVICE_INFO_RSP = 0x4D6;

    /**
     * This pair and the APP_JSON_CMD pair sit next to each other at 0x3A05 to 0x3A08, following
     * the request-plus-one rule.
     */
    public static final int APP_DEAL_STATUS_REQ = 0x3A05; // appid 应用处理的请求
    public static final int APP_DEAL_STATUS_RSP = 0x3A06; // </JSON> 处理的反馈
    public static final int APP_JSON_CMD_REQ = 0x3A07; // <JSON> " </JSON>
    public static final int APP_JSON_CMD_RSP = 0x3A08;

    /**
     * The lower JSON_TYPE_ values that complete the 1 to 7 set declared above.
     */
    public static final int JSON_TYPE_START_STREAM_RSP = 1;
    public static final int JSON_TYPE_DEV_ENC_TYPE = 3;
    public static final int JSON_TYPE_LOCK_RESP = 4;

    // glnk_command 中的播放控制命令定义
    public static final int GLNK_PlayCommandStart = 1; // 开始播放
    public static final int GLNK_PlayCommandPause = 2; // 暂停播放
    public static final int GLNK_PlayCommandResume = 3; // 重新开始播放
    public static final int GLNK_PlayCommandStop = 4; // 停止播放
    public static final int GLNK_PlayCommandPlus = 5; // 加速播放
    public static final int GLNK_PlayCommandMinus = 6; // 减速播放
    public static final int GLNK_PlayCommandJumpFrame = 7;
    public static final int GLNK_PlayCommandUpdateTime = 8;
}
