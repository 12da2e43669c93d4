package com.jaldezo.elneno.bean;

/**
 * 登录回复：code为结果码，data为登录内容
 */
public class LoginV2Response extends BaseDataBean<LoginResponseGD> {
}
