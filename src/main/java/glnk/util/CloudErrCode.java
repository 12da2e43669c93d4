/*
 * Negative error codes for cloud playback, grouped by range: -4000 for the media server
 * connection, -51xx for device account, recording lookup and key requests, -70xx for queueing,
 * stream, timeout and end states, and -71xx for errors passed up from the player.
 */
package glnk.util;

/**
 * SDK 错误码常量类
 */
public class CloudErrCode {
    public static final int CLOUDPLAY_ERR_UNAUTH = -5100; //设备账号或密码错误
    public static final int CLOUDPLAY_ERR_ERR_NO_RS = -5110; // 该时间段内没有录像文件

    public static final int CLOUDPLAY_ERR_CONN_ALI_SVR = -4000; // 连接ali云媒服务器失败

    public static final int CLOUDPLAY_ERR_PLAY_ORDER = -7000; // 当前排队人数过多,
    public static final int CLOUDPLAY_ERR_PLAY_NOSTREAM = -7001; // 服务异常,
    public static final int CLOUDPLAY_ERR_STREAM_INFO = -7002;// 服务异常,
    public static final int CLOUDPLAY_ERR_VIDEOTIME_OUT = -7003;// 连接超时

    public static final int CLOUDPLAY_ERR_DOWNLOAD_END = -7004;
    public static final int CLOUDPLAY_ERR_PLAY_END = -7005;
    public static final int CLOUDPLAY_ERR_WEB_AUTH = -7006;
    public static final int CLOUDPLAY_ERR_PLAY_ORDER2 = -7007;

    // 回调播放器错误码
    public static final int CLOUDPLAY_ERR_UNKNOW1 = -7100; // 未知错误 MY_ERROR
    public static final int CLOUDPLAY_ERR_UNKNOW2 = -7101; // 未知错误 FFMPEG_ERROR
    public static final int CLOUDPLAY_ERR_UNKNOW3 = -7102; // 未知错误 addStreamError
    /**
     * The START_PLAY_ERROR note on the following comment line belongs to this code.
     */
    public static final int CLOUDPLAY_ERR_UNKNOW4 = -7103; // 未知错误
    // START_PLAY_ERROR

    // 云端错误
    public static final int CLOUDPLAY_ERR_ERR_REQ_KEY_FAILED = -5101; // 请求key失败
}
