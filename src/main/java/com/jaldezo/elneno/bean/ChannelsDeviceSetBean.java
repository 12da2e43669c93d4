/*
 * Holds a channel number, an alarm type and a list of item strings, each read and written through
 * plain accessors with no validation.
 */
package com.jaldezo.elneno.bean;

import java.util.List;

public class ChannelsDeviceSetBean {
    private List<String> item_list;
    private Integer nAlarmType;
    private Integer nChannelNo;

    public List<String> getItem_list() {
        return this.item_list;
    }

    /**
     * Accessors capitalize the n prefix, while the fields keep the names nAlarmType and
     * nChannelNo.
     */
    public Integer getNAlarmType() {
        return this.nAlarmType;
    }

    public Integer getNChannelNo() {
        return this.nChannelNo;
    }

    public void setItem_list(List<String> param) {
        this.item_list = param;
    }

    public void setNAlarmType(Integer param) {
        this.nAlarmType = param;
    }

    public void setNChannelNo(Integer param) {
        this.nChannelNo = param;
    }
}
