/*
 * Holds the two search mode constants and maps a cloud playback end code to an English message;
 * any code not listed falls to a generic text.
 */
package cloud;

import glnk.util.CloudErrCode;

/**
 * 云回放的搜索模式与播放结束码的说明文字。
 */
public class CloudStatus {

    /**
     * 搜索录像时间段
     */
    public static final int MODE_VIDEO = 0;
    /**
     * 搜索缩略图
     */
    public static final int MODE_THUMBNAIL = 1;

    /**
     * 云播放结束码 (CloudErrCode) 对应的说明
     */
    public static String getErrorText(int code) {
        switch (code) {
            // Zero is treated as a normal end, with the same text as CLOUDPLAY_ERR_PLAY_END.
            case 0:
                return "Playback ended";
            case CloudErrCode.CLOUDPLAY_ERR_UNAUTH:
                return "Wrong device account or password";
            case CloudErrCode.CLOUDPLAY_ERR_ERR_REQ_KEY_FAILED:
                return "Failed to request key";
            case CloudErrCode.CLOUDPLAY_ERR_ERR_NO_RS:
                return "No recording in this period";
            case CloudErrCode.CLOUDPLAY_ERR_CONN_ALI_SVR:
                return "Failed to connect to the cloud media server";
            case CloudErrCode.CLOUDPLAY_ERR_PLAY_ORDER:
            // Both play order codes share one message, as do the two stream codes below.
            case CloudErrCode.CLOUDPLAY_ERR_PLAY_ORDER2:
                return "Too many users in the queue";
            case CloudErrCode.CLOUDPLAY_ERR_PLAY_NOSTREAM:
            case CloudErrCode.CLOUDPLAY_ERR_STREAM_INFO:
                return "Service error";
            case CloudErrCode.CLOUDPLAY_ERR_VIDEOTIME_OUT:
                return "Connection timed out";
            case CloudErrCode.CLOUDPLAY_ERR_DOWNLOAD_END:
                return "Download finished";
            case CloudErrCode.CLOUDPLAY_ERR_PLAY_END:
                return "Playback ended";
            case CloudErrCode.CLOUDPLAY_ERR_WEB_AUTH:
                return "Authorization failed";
            default:
                // Any code not matched above, negative or positive, lands here.
                return "Unknown error";
        }
    }
}
