package com.jaldezo.elneno.bean;

/**
 * 事件列表回复：code为结果码，data为事件列表
 */
public class TrackHisEventListV2 extends BaseDataBean<TrackHisEventList> {
}
