/*
 * Device connection for full-day recording. It requests two items for a channel through
 * getCommonAttr, and it writes the alarm-type switch, the recording stream and the recording plan
 * through matching channel requests, each skipped when channel is null.
 */
package app.device;

import com.google.gson.Gson;
import com.jaldezo.elneno.bean.ChannelsDeviceSetBean;

import app.log.ChannelLog;
import glnk.util.SdPbRecPlanInfoV2;

import java.util.ArrayList;

public class TlvFullDayRecordingConnect extends DeviceConnect {





    /**
     * 请求全天录像计划
     * */
    public void requestFullDayRecording(int channel) {
        // The int parameter named channel hides the inherited channel field inside this method, so
        // here it is only the channel number. The request lists chn_sdplan_v2 and
        // chn_alarmtype_sw, is serialized by Gson and logged, and is then handed to getCommonAttr.
        ChannelsDeviceSetBean channelsDeviceSetBean = new ChannelsDeviceSetBean();
        ArrayList<String> list = new ArrayList<>();
        list.add("chn_sdplan_v2");
        list.add("chn_alarmtype_sw");
        channelsDeviceSetBean.setItem_list(list);
        channelsDeviceSetBean.setNChannelNo(channel);
        Gson gson = new Gson();
        String json = gson.toJson(channelsDeviceSetBean);
        ChannelLog.log("TlvFullDayRecordingConnect", "getFullDayRecording json = " + json);
        getCommonAttr(json);
    }


    /**
     * 设置单个报警类型总开关
     *
     * @param nChannelNo 频道号
     * @param chnAlarmtypeId 报警类型id
     * @param nValue 报警类型开关
     */
    public void setChnAlarmTypeSw(int nChannelNo, int chnAlarmtypeId, int nValue) {
        if (channel != null) {
            channel.chnOneAttrChnAlarmCfgSwSetReq(nChannelNo, chnAlarmtypeId, nValue);
        }
    }

    /**
     * 设置录像流
     *
     * @param nChannelNo 频道号
     * @param nValue 录像流设置值
     */
    public void setChnMainStream(int nChannelNo, int nValue) {
        if (channel != null) {
            channel.chnOneAttrChnMainSetReq(nChannelNo, nValue);
        }
    }


    /**
     * 设置录制计划
     *
     * @param info 录制计划信息
     */
    public void setRecordPlanV2(SdPbRecPlanInfoV2 info) {
        if (channel != null) {
            channel.chnOneAttrRecPlanV2SetReq(info);
        }
    }
}
