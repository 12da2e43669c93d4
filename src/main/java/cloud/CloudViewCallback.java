package cloud;

import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;

import java.util.ArrayList;

/**
 * 云回放控件 (SingleCloudView) 的回调。方法均为空实现，使用者只覆盖需要的回调。
 */
public abstract class CloudViewCallback {

    /**
     * 当天的录像时间段已搜索完成
     *
     * @param count 时间段个数
     * @param error 搜索结束码
     */
    public void onCloudRemoteDataReady(GDBeanDeviceInfo deviceInfo, int count, ArrayList<TimeRange> timeRanges, int error) {
    }

    /**
     * 收到码流格式，可以开始播放
     */
    public void onCloudPlayerStart() {
    }

    /**
     * 播放结束，result 为结束码 (见 CloudStatus.getErrorText)
     */
    public void onCloudPlayerEnd(int result) {
    }
}
