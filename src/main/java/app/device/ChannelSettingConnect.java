/*
 * Sends per-channel settings (enable flag, name, delay) to a device through the channel inherited
 * from DeviceConnect. It also builds JSON queries that name the attributes to read back and passes
 * them to getCommonAttr.
 */
package app.device;

import com.google.gson.Gson;
import com.jaldezo.elneno.bean.ChannelsDeviceSetBean;

import app.log.ChannelLog;

import java.util.ArrayList;

public class ChannelSettingConnect extends DeviceConnect {

    public void setChannelEnable(int channel, int nEnable) {
        // Each setter does nothing while channel is null, so calls made before a connection exists
        // are dropped silently.
        if (this.channel != null) {
            this.channel.chnOneAttrChnEnableSetReq(channel, nEnable);
        }
    }

    public void setChannelName(int channel, String name) {
        if (this.channel != null) {
            this.channel.chnOneAttrChnNameSetReq(channel, name);
        }
    }

    public void setChannelDelay(int channel, int delay) {
        if (this.channel != null) {
            this.channel.chnOneAttrChnDelaySSetReq(channel, delay);
        }
    }

    /**
     * The query's item_list holds only "chn_delay_s", together with the given channel number; for
     * example, channel 2 gives a Gson-serialized request for that channel's delay.
     */
    public void requestChannelDelay(int channel) {
        ChannelsDeviceSetBean channelsDeviceSetBean = new ChannelsDeviceSetBean();
        ArrayList<String> list = new ArrayList<>();
        list.add("chn_delay_s");
        channelsDeviceSetBean.setItem_list(list);
        channelsDeviceSetBean.setNChannelNo(channel);
        String json = new Gson().toJson(channelsDeviceSetBean);
        getCommonAttr(json);
    }

    public void requestChannelsInfo() {
        // Unlike requestChannelDelay, no channel number is set, so the bean keeps whatever default
        // its number field has; the list asks for count, enable and main.
        ChannelsDeviceSetBean channelsDeviceSetBean = new ChannelsDeviceSetBean();
        ArrayList<String> list = new ArrayList<>();
        list.add("chn_count");
        list.add("chn_enable");
        list.add("chn_main");
        channelsDeviceSetBean.setItem_list(list);
        String json = new Gson().toJson(channelsDeviceSetBean);
        ChannelLog.debug("TlvChannelSettingConnect", "getChannelsMessage json = " + json);
        getCommonAttr(json);
    }
}
