/*
 * Reads and writes the on-board lock settings of a device channel. The read asks for the switch,
 * name and delay items in one JSON request. Each setter sends one attribute on its own. Setters do
 * nothing when no channel is open.
 */
package app.device;

import com.google.gson.Gson;
import com.jaldezo.elneno.bean.ChannelsDeviceSetBean;

import app.log.ChannelLog;

import java.util.ArrayList;

public class OnBoardLockConnect extends DeviceConnect {

    public void getOnBoardLock() {
        // Gson serializes the three item names in the bean's item_list, and the JSON is handed to
        // the inherited getCommonAttr.
        ChannelsDeviceSetBean param = new ChannelsDeviceSetBean();
        ArrayList<String> item_list = new ArrayList<>();
        item_list.add("direct_lock_sw");
        item_list.add("direct_lock_name");
        item_list.add("direct_lock_delays");
        param.setItem_list(item_list);
        Gson gson = new Gson();
        String getOnBoardLockMessage = gson.toJson(param);
        ChannelLog.debug("TlvOnBoardLockConnect", "getOnBoardLockMessage json = " + getOnBoardLockMessage);
        getCommonAttr(getOnBoardLockMessage);
    }


    public void setDirectLock(int nIsOpen)//DirectLockSwitch
    {
        ChannelLog.debug("TlvOnBoardLockConnect", "setDirectLock nIsOpen = " + nIsOpen);

        if (channel != null) {
            channel.chnOneAttrDirectLockSwSetReq(nIsOpen);
        }
    }

    /**
     * The value is forwarded without a range check.
     */
    public void setDirectLockDelay(int nDelayS)//DirectLockDelay
    {
        ChannelLog.debug("TlvOnBoardLockConnect", "setDirectLockDelay nDelayS = " + nDelayS);
        if (channel != null) {
            channel.chnOneAttrDirectLockDelaySSetReq(nDelayS);
        }
    }

    public void setDirectLockName(String pName)//DirectLockName
    {
        ChannelLog.debug("TlvOnBoardLockConnect", "setDirectLockName pName = " + pName);
        if (channel != null) {
            channel.chnOneAttrDirectLockNameSetReq(pName);
        }
    }
}
