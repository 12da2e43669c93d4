/*
 * Holds one history entry as ints (nAlarmType, nBegHour, nBegMin, nBegSec, nChannelNo,
 * nVirChannelNo, nSearchDateYear, nSearchDateMonth and nSearchDateDay) plus the string
 * sAlarmPicName. The accessors drop the n and s prefixes; for example, getBegHour reads nBegHour
 * and setAlarmPicName writes sAlarmPicName.
 */
package com.jaldezo.elneno.bean;

public class TrackHisEventGlnkItem {

    /**
     * All int fields default to 0 and nothing checks their ranges, so a month of 0 or an hour of
     * 25 is stored as given. Callers building a date or time from these values must check them
     * first.
     */
    int nAlarmType;
    int nBegHour;
    int nBegMin;
    int nBegSec;
    int nChannelNo;
    int nSearchDateDay;
    int nSearchDateMonth;
    int nSearchDateYear;
    int nVirChannelNo;
    /**
     * sAlarmPicName stays null until setAlarmPicName runs.
     */
    String sAlarmPicName;

    public String getAlarmPicName() {
        return sAlarmPicName;
    }

    public int getAlarmType() {
        return nAlarmType;
    }

    public int getBegHour() {
        return nBegHour;
    }

    public int getBegMin() {
        return nBegMin;
    }

    public int getBegSec() {
        return nBegSec;
    }

    public int getChannelNo() {
        return nChannelNo;
    }

    public int getSearchDateDay() {
        return nSearchDateDay;
    }

    public int getSearchDateMonth() {
        return nSearchDateMonth;
    }

    public int getSearchDateYear() {
        return nSearchDateYear;
    }

    public int getVirChannelNo() {
        return nVirChannelNo;
    }

    public void setAlarmPicName(String sAlarmPicName) {
        this.sAlarmPicName = sAlarmPicName;
    }

    public void setAlarmType(int nAlarmType) {
        this.nAlarmType = nAlarmType;
    }

    public void setBegHour(int nBegHour) {
        this.nBegHour = nBegHour;
    }

    public void setBegMin(int nBegMin) {
        this.nBegMin = nBegMin;
    }

    public void setBegSec(int nBegSec) {
        this.nBegSec = nBegSec;
    }

    public void setChannelNo(int nChannelNo) {
        this.nChannelNo = nChannelNo;
    }

    public void setSearchDateDay(int nSearchDateDay) {
        this.nSearchDateDay = nSearchDateDay;
    }

    public void setSearchDateMonth(int nSearchDateMonth) {
        this.nSearchDateMonth = nSearchDateMonth;
    }

    public void setSearchDateYear(int nSearchDateYear) {
        this.nSearchDateYear = nSearchDateYear;
    }

    public void setVirChannelNo(int nVirChannelNo) {
        this.nVirChannelNo = nVirChannelNo;
    }
}
