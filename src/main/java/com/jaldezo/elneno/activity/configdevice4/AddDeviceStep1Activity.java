package com.jaldezo.elneno.activity.configdevice4;

/**
 * 添加设备第一步: the first step of the add-device flow that the device list opens for the glook
 * and jdjc builds. It is the configdevice4 choice of how to add (sound wave, QR code in 4G or
 * cable mode, LAN search), with the same USERINFO_USERID extra.
 */
public class AddDeviceStep1Activity extends ChooseDeviceType4Activity {
}
