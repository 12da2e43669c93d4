/*
 * Holds a recording-plan request for one channel as one WeekDayInfoV4 entry per weekday, alongside
 * alarm type, open, all-time and stream-type values. setWeekDayInfo is the checked way to fill the
 * plan: it replaces the entry for a weekday or appends a new one. When only that method is used,
 * each weekday appears once.
 */
package glnk.util;

import java.util.ArrayList;
import java.util.List;

/**设置录像计划请求*/
public class SdPbRecPlanReq {
    int mnChannelNo = 0;//通道号
    int mnAlamType = 0;
    int mnOpen = 0;
    int mnAllTime = 0;
    int mnStreamtype = 0;
    String msResult = "";

    List<WeekDayInfoV4> mWeekDayInfoV4List = new ArrayList<WeekDayInfoV4>();//列表

    /**
     * Linear search that returns the first entry with the given weekday, or null when none exists.
     */
    private WeekDayInfoV4 getWeekDay(int nWeekDay)
    {
        for(int i=0;i < mWeekDayInfoV4List.size();i++)
        {
            WeekDayInfoV4 info = mWeekDayInfoV4List.get(i);
            if(info.getWeekDay() == nWeekDay) {
                return info;
            }
        }

        return null;
    }

    public int setWeekDayInfo(int nWeekDay,List<DayTimeV4> list) {
        // Accepts weekdays 0 to 6 and at most three DayTimeV4 items. Either failure returns -1 and
        // changes nothing, so weekday 7, or four items, is rejected.
        if(nWeekDay < 0 || nWeekDay > 6) {
            return -1;
        }

        if(list.size() > 3) {
            return -1;
        }

        WeekDayInfoV4 info = getWeekDay(nWeekDay);
        if(null == info) {
            info = new WeekDayInfoV4();
            mWeekDayInfoV4List.add(info);
        }

        // Sets the key on a new entry and rewrites the same key on an existing one. The given list
        // is stored as is, replacing any earlier list for that day.
        info.setWeekDay(nWeekDay);
        info.setList(list);
        return 0;
    }


    /**
     *   获取通道号
     */
    public int getChannelNo() { return mnChannelNo; }
    /**
     * 设置通道号
     */
    public void setChannelNo(int nChannelNo) {
        mnChannelNo = nChannelNo;
    }

    public int getAlarmType() {
        return mnAlamType;
    }
    public void setAlarmType(int alamType) {
        mnAlamType = alamType;
    }

    public int getOpen() {return mnOpen; }
    public void setOpen(int open) {
        mnOpen=open;
    }

    public int getAllTime() {return mnAllTime; }
    public void setAllTime(int allTime) {
        mnAllTime=allTime;
    }

    public int getStreamtype() { return mnStreamtype; }
    public void setStreamtype(int streamtype) { mnStreamtype=streamtype; }

    public String getResult() { return msResult; }
    public void setResult(String str) {
        msResult = str;
    }

    public List<WeekDayInfoV4> getList() {
        return mWeekDayInfoV4List;
    }

    /**
     * Replaces the whole plan without the weekday or size checks of setWeekDayInfo.
     */
    public void setList(List<WeekDayInfoV4> list) {
        this.mWeekDayInfoV4List = list;
    }
}
