/*
 * Defines each extra key once as a base string and points the other names at it. Changing a base
 * value moves all of its aliases with it. Two aliases of one base write the same extra, so a
 * screen cannot pass different values under both in one intent. The mutable statics at the end
 * hold call state, not keys.
 */
package app.util;

/**
 * Intent extra 的键名
 * <p>
 * Screens written at different times name the same extra differently; such names share one value
 * so the sender and the receiver meet.
 */
public class IntentKeys {

    // 物业/管理机
    public static final String ADMIN_DEVICE = "ADMIN_DEVICE";
    /**
     * DEVICE_INFO and ADMIN_DEVICE are the same extra.
     */
    public static final String DEVICE_INFO = ADMIN_DEVICE;
    public static final String ADMIN_DEVICE_LIST = "ADMIN_DEVICE_LIST";
    /**
     * Named BEAN but valued "ADMIN_DEVICE_BEAN", so it is a different extra from ADMIN_DEVICE.
     */
    public static final String BEAN = "ADMIN_DEVICE_BEAN";
    public static final String ADMIN_DEVICE_BEAN = BEAN;
    public static final String VIRTUAL_NO = "VIRTUAL_NO";
    public static final String VIR_CHN_NO = VIRTUAL_NO;

    // 设备
    public static final String DEVICE_ID = "DEVICE_ID";
    public static final String DEVICE_NAME = "DEVICE_NAME";
    public static final String deviceNameKey = DEVICE_NAME;
    public static final String IS_FIRST_ADD = "IS_FIRST_ADD";
    /**
     * The play and playlist flags share the IS_FIRST_ADD extra, so reading one returns whatever
     * was put under any of them.
     */
    public static final String PLAY_FLAG = IS_FIRST_ADD;
    public static final String PLAYLIST_FLAG = IS_FIRST_ADD;
    public static final String flagKey = IS_FIRST_ADD;

    // 通道
    public static final String CHANNEL = "CHANNEL";
    public static final String CHANNEL_NUM = "CHANNEL_NUM";
    public static final String EXTRA_MAIN_CHANNEL_NO = CHANNEL_NUM;
    public static final String ALARM_CHN_NO = CHANNEL_NUM;
    public static final String CHANNEL_INDEX = "CHANNEL_INDEX";
    // the channel screens pass the row's channel as CHANNEL_INDEX and the main channel as CHANNEL_NUM
    public static final String KEY_INTENT_CHANNEL_NUM = CHANNEL_INDEX;
    /**
     * Crossed with the line above: this name carries the "CHANNEL_NUM" string, so it pairs with
     * EXTRA_MAIN_CHANNEL_NO and ALARM_CHN_NO.
     */
    public static final String KEY_INTENT_CHANNEL_INDEX = CHANNEL_NUM;
    public static final String EXTRA_CHANNEL_NO = CHANNEL_INDEX;
    public static final String CHANNEL_NO = CHANNEL_INDEX;
    public static final String CHANNEL_MODE = "CHANNEL_MODE";
    public static final String KEY_INTENT_CHANNEL_MODE = CHANNEL_MODE;
    /**
     * EXTRA_MAIN_CHANGE and RECORD_MODE share the "CHANNEL_MODE" extra with the mode keys.
     */
    public static final String EXTRA_MAIN_CHANGE = CHANNEL_MODE;
    public static final String RECORD_MODE = CHANNEL_MODE;
    public static final String CHANNEL_TYPE = "CHANNEL_TYPE";
    public static final String KEY_INTENT_CHANNEL_TYPE = CHANNEL_TYPE;
    /**
     * CHANNEL_GUID is stored under "CHANNEL_TYPE", so it and the type keys cannot both be passed
     * in one intent.
     */
    public static final String CHANNEL_GUID = CHANNEL_TYPE;
    public static final String CHANNEL_NAME = "CHANNEL_NAME";
    public static final String KEY_INTENT_CHANNEL_NAME = CHANNEL_NAME;
    public static final String CHANNEL_ENABLED = "CHANNEL_ENABLED";
    public static final String KEY_INTENT_CHANNEL_ENABLE = CHANNEL_ENABLED;

    // 报警
    public static final String ALARM_TYPE = "ALARM_TYPE";
    public static final String EXTRA_ALARM_TYPE = ALARM_TYPE;
    public static final String ALARM_ACTION = "ALARM_ACTION";
    /**
     * Getting and setting alarm actions use the one ALARM_ACTION extra.
     */
    public static final String ALARM_ACTION_GET = ALARM_ACTION;
    public static final String KEY_ALARM_ACTION = ALARM_ACTION;
    public static final String PLAN_JSON = "PLAN_JSON";
    public static final String EXTRA_SD_PLAN_JSON = PLAN_JSON;
    public static final String POSITION = "POSITION";
    /**
     * The period position is the same extra as any other POSITION use.
     */
    public static final String EXTRA_PERIOD_POSITION = POSITION;

    /** 当前通话中的设备 (gid, 虚拟通道号); null while no call screen holds one */
    public static String rsbCallGid;
    /**
     * These fields are mutable statics rather than keys; they last as long as the process and are
     * shared by every screen that reads them.
     */
    public static String rsbCallVirNo;
    public static String propertyCallGid;
    public static String propertyCallVirNo;
}
