/*
 * Wraps any response payload of type T together with a string code and message, each set and read
 * through plain accessors.
 */
package com.jaldezo.elneno.bean;

public class BaseBean<T> {
    private String code;
    private String message;

    private T info;

    public String getCode() {
        return code;
    }

    public T getInfo() {
        return info;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInfo(T info) {
        this.info = info;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
