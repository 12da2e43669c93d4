/*
 * Callback interface that reports push SDK registration success or failure.
 */
package com.jaldezo.ltfbapush.main;

/**
 * 推送SDK的注册回调
 */
public interface LTFBACallback {
    public void onLTFBACallbackSuccess(String msg);

    public void onLTFBACallbackFailed(String errorCode ,String errorStr);
}
