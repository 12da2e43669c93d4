package glnk.cloud;

/**
 * All callbacks have empty defaults; onCloudThumbnail is not called by the dispatch in
 * GlnkCloudSearch.
 */
public abstract class GlnkCloudSearchListener{
    //数据传输速度回调
    public void onSearchDataRate(int dataPersecond) {};

    //获取视频时间段总数
    public void onCloudPeriodCount(int periodCount) {};

    //获取单个时间段时间
    /*
     * @param sBegHour			开始时间-小时
     * @param sBegMin			开始时间-分钟
     * @param sBegSec			开始时间-秒
     * @param sEndHour			结束时间-小时
     * @param sEndMin			结束时间-分钟
     * @param sEndSec            结束时间-秒
     */
    public void onCloudPeriodTime(int sBegHour, int sBegMin, int sBegSec, int sEndHour, int sEndMin, int sEndSec) {};

    /*
     * @brief 获取告警信息(云端)
     * @param sBegHour			告警触发时间-小时
     * @param sBegMin			告警触发时间-分钟
     * @param sBegSec			告警触发时间-秒
     * @param nAlarmType			告警类型
     * @param nChannelNo			空口通道号
     * @param nVirChannelNo		虚拟通道号
     * @param pAlarmPicName		告警关联图片名字
     */
    public void onCloudPushInfo(int sBegHour, int sBegMin, int sBegSec, int nAlarmType, int nChannelNo, int nVirChannelNo, String pAlarmPicName) {};

    //搜索结束时回调
    public void onSearchEnds(int result) {};

    /*thumbnail picture name*/
    //缩略图名字
    public void onCloudThumbnail(int index,int width,int hight,String ThumbnailName){};
}
