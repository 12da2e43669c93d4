package app.player;

/**
 * 视频控件 (SingleVideoView、HSingleVideoView) 的回调：连接鉴权、视频大小、透传数据、对讲、
 * 门铃呼叫与通道属性等。方法均为空实现，使用者只覆盖需要的回调。
 */
public class VideoViewListener {

    /**
     * 鉴权结果，1 表示成功，其它为错误码
     */
    public void onVideoAuthorized(int result) {
    }

    /**
     * 视频开始上屏或大小改变
     */
    public void onVideoSizeChanged(int width, int height) {
    }

    /**
     * 连接断开，errCode 为错误码 (601 表示设备忙)
     */
    public void onVideoDisconnect(int errCode) {
    }

    /**
     * 透传数据，type 为 -1 时是厂商自定义数据 (onIOCtrlByManu)
     */
    public void onVideoIoCtrl(int type, byte[] data) {
    }

    /**
     * 对讲结果
     */
    public void onTalkResp(int result) {
    }

    /**
     * 设备能力值
     */
    public void onInnerAbilityRsp(String sData) {
    }

    /**
     * 请求 forceToUpdate 后超时，设备数据尚未更新
     */
    public void onDataNotUpdated(int errCode) {
    }

    /**
     * 设备强制更新回调
     */
    public void onForceUpdate(String sResult) {
    }

    /**
     * 呼叫接听结果 (allow_connect / forbid_connect* / success)
     */
    public void onDDCallingAccept(String sResult, String sReson) {
    }

    /**
     * 询问设备是否空闲的应答，"yes" 表示空闲
     */
    public void onAcceptResult(String sResult) {
    }

    /**
     * 设备空闲，可以开始通话
     */
    public void onCallAccepted(int result) {
    }

    /**
     * 呼叫结束 ("success" 表示已挂断)
     */
    public void onCloseResult(String sResult, String sReson) {
    }

    /**
     * 呼叫被拒绝
     */
    public void onCallingRefuse(String sResult, String sReson) {
    }

    /**
     * 设备广播 (报警类型、虚拟通道号)
     */
    public void onVideoEvent(int nAlarmType, int nVirNo, String sType, String sData) {
    }

    /**
     * 开锁结果，1 表示成功
     */
    public void onOpenLockResult(int nResult) {
    }

    /**
     * 通道属性通用回调
     */
    public void onChnAttrGetCommon(String sResult) {
    }

    /**
     * 通道使能属性
     */
    public void onChannelEnable(String sResult, int nChannelNo, int nIsOpen, String sChnName, String sChnType, int nAlarmSw, int nSdPlanSw) {
    }

    /**
     * 通道锁列表
     */
    public void onChnLockList(String sResult, int nChannelNo, String sLockId, String sLockName, int nIsInsert) {
    }

    /**
     * 通道使能改变
     */
    public void onDevChnEnable(int nChannelNo, int nEnable) {
    }

    /**
     * 直连锁名称
     */
    public void onDirectLockName(String sResult, String sName) {
    }

    /**
     * 直连锁开关
     */
    public void onDirectLockSwResult(String sResult, int nIsOpen) {
    }

    /**
     * 夜视模式查询结果
     */
    public void onHcNightModeGetRsp(int nMode, int nKey, int nReverse) {
    }

    /**
     * 夜视模式设置结果
     */
    public void onHcNightModeSetRsp(int nResult, int nReverse) {
    }

    /**
     * 设备状态：充电、信号、电量、温度、湿度、变焦倍数
     */
    public void onHcDevStateRsp(int nCharging, int nSignLevel, int nElectricity, int nTemperature, int nHumidity, int nZoomRate) {
    }

    /**
     * 本地录像播放结束
     */
    public void onPlaybackEnd() {
    }

    /**
     * 本地录像总长度
     */
    public void onVideoTotalSize(int size) {
    }
}
