package com.jaldezo.elneno.bean;

/**
 * 门禁码列表回复：code为结果码，data为门禁码列表
 */
public class DoorCodeListV2 extends BaseDataBean<DoorCodeList> {
}
