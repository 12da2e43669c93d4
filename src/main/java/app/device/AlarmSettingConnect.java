/*
 * Builds channel alarm queries and setting requests for the inherited device channel. Reads are
 * packaged as a ChannelsDeviceSetBean listing the attribute names wanted, serialized with Gson and
 * passed to the inherited getCommonAttr. Each setter calls one channel method directly. The
 * setters do nothing when channel is null and report no error in that case.
 */
package app.device;

import com.google.gson.Gson;
import com.jaldezo.elneno.bean.ChannelsDeviceSetBean;

import glnk.util.SdPbRecPlanInfoV2;

import java.util.ArrayList;

import app.log.ChannelLog;

public class AlarmSettingConnect extends DeviceConnect {

    public void getChannelAlarmList(int channelNo) {
        ChannelsDeviceSetBean channelsDeviceSetBean = new ChannelsDeviceSetBean();
        // The item list names the attributes to fetch; here that is only the channel's alarm type
        // list.
        ArrayList<String> list = new ArrayList<>();
        list.add("chn_alarmtypelist");
        channelsDeviceSetBean.setItem_list(list);
        channelsDeviceSetBean.setNChannelNo(channelNo);
        Gson gson = new Gson();
        String json = gson.toJson(channelsDeviceSetBean);
        ChannelLog.debug("TlvChannelAlarmSettingConnect", "getChannelAlarmList json = " + json);
        this.getCommonAttr(json);

    }

    public void getChannelAlarmSetting(int channelNo, int alarmType) {
        ChannelsDeviceSetBean channelsDeviceSetBean = new ChannelsDeviceSetBean();
        // Four attributes for one alarm type of the channel are asked for in a single request.
        ArrayList<String> list = new ArrayList<>();
        list.add("chn_sensitivity");
        list.add("chn_alarm_toapp");
        list.add("chn_alarmtype_sw");
        list.add("chn_sdplan_v2");
        channelsDeviceSetBean.setItem_list(list);
        channelsDeviceSetBean.setNChannelNo(channelNo);
        // Unlike getChannelAlarmList, this query also carries the alarm type.
        channelsDeviceSetBean.setNAlarmType(alarmType);
        Gson gson = new Gson();
        String json = gson.toJson(channelsDeviceSetBean);
        ChannelLog.debug("TlvChannelAlarmSettingConnect", "getChannelAlarmSettingMessage json = " + json);
        this.getCommonAttr(json);
    }

    public void setAlarmSwitch(int nChannelNo, int nAlarmType, int value) {
        if (channel != null) {
            channel.chnOneAttrChnAlarmCfgSwSetReq(nChannelNo, nAlarmType, value);
        }
    }

    public void setAlarmToApp(int nChannelNo, int nAlarmType, int value) {
        if (channel != null) {
            channel.chnOneAttrAlarmToAppSetReq(nChannelNo, nAlarmType, value);
        }
    }

    /**
     * 设置通道主开关
     */
    public void setMainChannelEnable(int channelNo, int OpenInt){
        // The log is written before the channel check, so it appears even when nothing is sent.
        ChannelLog.debug("TlvChannelAlarmSettingConnect", "setMainChannelEnable nChannelNo = " + channelNo + "\n" + "nIsOpen = " + OpenInt);
        if (channel != null) {
            channel.chnOneAttrChnMainSetReq(channelNo, OpenInt);
        }

    }

    /**
     * 设置录像计划
     */
    public void setRecordingPlan(SdPbRecPlanInfoV2 info){
        Gson gson = new Gson();
        // The JSON is built only for the log; the channel receives the info object itself.
        String json = gson.toJson(info);
        ChannelLog.debug("TlvChannelAlarmSettingConnect", "setRecordingPlan json = " + json);
        if (channel != null) {
            channel.chnOneAttrRecPlanV2SetReq(info);
        }

    }

    /**
     * 设置灵敏度
     */
    public void setSensitivity(int nChannelNo, int nAlarmType, int level){
        if (channel != null) {
            channel.chnOneAttrSensitivitySetReq(nChannelNo, nAlarmType, level);
        }
    }

}
