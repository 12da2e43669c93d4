/*
 * Pairs a date string with a check flag; no date format is enforced, and isCheck starts false.
 */
package com.jaldezo.elneno.bean;

public class DateBean {
    private String date;
    private boolean isCheck;

    public String getDate() {
        return this.date;
    }

    public boolean isCheck() {
        return this.isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
