/*
 * Generic server reply holder: a result code plus a typed payload, with getters only.
 */
package com.jaldezo.elneno.bean;

/**
 * 服务器回复的外层：code为结果码("200"成功)，data为内容
 */
public class BaseDataBean<T> {
    private String code;
    private T data;

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
