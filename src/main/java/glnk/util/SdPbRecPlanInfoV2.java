/*
 * Converts a channel's version-2 recording plan between this object and JSON text. parseRspJson
 * builds an instance from a device reply, and packetReqJson writes the current fields as a request
 * named chn_set_sd_recplan_v2. The plan is a list of WeekDayTime periods, each with a start and
 * end hour and minute plus a map from week key to value. setWeekDayTime enforces a five-entry cap,
 * while setWeekDayTimeList and parsing replace the list without any count check. Both conversions
 * log and return null on failure instead of throwing.
 */
package glnk.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录像计划v2格式
 */
public class SdPbRecPlanInfoV2 {
    int mnChannelNo = 0;//通道号
    int mnAlamType = 0;
    int mnAllTime = 0;
    int mnStreamtype = 0;
    /**
     * Filled only from a reply's result field; packetReqJson never writes it.
     */
    String msResult = "";

    /**
     * Starts empty and is replaced, not merged, by setWeekDayTimeList.
     */
    List<WeekDayTime> mWeekDayTimeList = new ArrayList<WeekDayTime>();//列表

    public static String TAG = "SdPbRecPlanReqV2-java";

    /**
     *   获取通道号
     */
    public int getChannelNo() {
        return mnChannelNo;
    }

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

    /**
     * 解析设备返回的录像计划json，出错时返回null
     */
    public final static SdPbRecPlanInfoV2 parseRspJson(String strJson) {

        SdPbRecPlanInfoV2 info = new SdPbRecPlanInfoV2();

        try {

            JSONObject jResponse = new JSONObject(strJson);
            // nChannelNo, alarmtype and result are required. A missing or non-integer value throws
            // JSONException, and the method then returns null.
            info.setChannelNo(jResponse.getInt("nChannelNo"));
            info.setAlarmType(jResponse.getInt("alarmtype"));
            String result = jResponse.getString("result");
            info.setResult(result);
            // alltime, streamtype and WeekTimeArr are read only when result is exactly success.
            // For any other result, the returned object keeps 0 for both values and an empty plan
            // list.
            if (result.equals("success")) {
                info.setAllTime(jResponse.getInt("alltime"));
                info.setStreamtype(jResponse.getInt("streamtype"));
                // Without WeekTimeArr the default empty list stays. With it, the parsed list
                // replaces the default, and its length is not checked against five.
                if (jResponse.has("WeekTimeArr")) {
                    List<WeekDayTime> weekDayTimeList = new ArrayList<WeekDayTime>();
                    JSONArray day_array = jResponse
                            .getJSONArray("WeekTimeArr");
                    for (int i = 0; i < day_array.length(); i++) {
                        JSONObject jDayWeek = day_array.getJSONObject(i);
                        Map<Integer, Integer> weekdayList =
                                new HashMap<Integer, Integer>();
                        // A period without WeekDayArr gets an empty map. A repeated week key keeps
                        // the last value: week 1 with value 0 and then week 1 with value 1 stores
                        // 1.
                        if (jDayWeek.has("WeekDayArr")) {
                            JSONArray weekDay = jDayWeek
                                    .getJSONArray("WeekDayArr");
                            for (int j = 0; j < weekDay.length(); j++) {
                                JSONObject jDayWeekList = weekDay
                                        .getJSONObject(j);
                                int week = jDayWeekList.getInt("week");
                                int value = jDayWeekList.getInt("value");
                                weekdayList.put(week, value);
                            }
                        }
                        // Each period needs all four time fields; any missing one aborts the whole
                        // parse with null.
                        int nStartHour = jDayWeek.getInt("nStartHour");
                        int nStartMin = jDayWeek.getInt("nStartMin");
                        int nEndHour = jDayWeek.getInt("nEndHour");
                        int nEndMin = jDayWeek.getInt("nEndMin");

                        weekDayTimeList.add(
                                new WeekDayTime(nStartHour,
                                        nStartMin,
                                        nEndHour,
                                        nEndMin, weekdayList));
                    }
                    info.setWeekDayTimeList(weekDayTimeList);
                }
            }
            // Returned even when result is not success, so callers must check getResult.
            return info;


        }  catch (JSONException e) {
            LogMgr.printf_E(TAG,"errmsg = " + e.getMessage());
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds the request from the current fields. WeekTimeArr is always present, as an empty array
     * when no periods were added. Periods keep the list's order, while week entries follow the
     * iteration order of each period's map.
     */
    public String packetReqJson() {
        try {

            JSONObject jReq = new JSONObject();
            jReq.put("name", "chn_set_sd_recplan_v2");
            jReq.put("nChannelNo", getChannelNo());
            jReq.put("alarmtype", getAlarmType());
            jReq.put("alltime", getAllTime());
            jReq.put("streamtype", getStreamtype());

            JSONArray jArray = new JSONArray();
            Log.e(TAG,"mWeekDayTimeList.size() = " + mWeekDayTimeList.size());
            for(int i=0;i < mWeekDayTimeList.size();i++) {
                WeekDayTime weekDayTime = mWeekDayTimeList.get(i);
                Map<Integer, Integer> weekdayList = weekDayTime.getWeekDayList();

                JSONArray weekDayTimeArary = new JSONArray();
                Log.e(TAG,"weekdayList.size() = " + weekdayList.size());
                Set<Map.Entry<Integer, Integer>> set2 = weekdayList.entrySet();
                for (Map.Entry<Integer, Integer> entry : set2) {
                    JSONObject jDayTime = new JSONObject();
                    jDayTime.put("week",entry.getKey());
                    jDayTime.put("value",entry.getValue());
                    weekDayTimeArary.put(jDayTime);
                }

                JSONObject jAllWeekDayTime = new JSONObject();
                jAllWeekDayTime.put("WeekDayArr", weekDayTimeArary);
                jAllWeekDayTime.put("nStartHour", weekDayTime.getStartHour());
                jAllWeekDayTime.put("nStartMin", weekDayTime.getStartMin());
                jAllWeekDayTime.put("nEndHour", weekDayTime.getEndHour());
                jAllWeekDayTime.put("nEndMin", weekDayTime.getEndMin());

                jArray.put(jAllWeekDayTime);
            }
            jReq.put("WeekTimeArr", jArray);


            String strReq = jReq.toString();
            LogMgr.printf_D(TAG,"packetReqJson = " + strReq);
            return strReq;
        } catch(Exception e) {
            // Any exception, including one from a null period or a null week map, is logged and
            // turns into a null return.
            LogMgr.printf_E(TAG,"errmsg = " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    public int setWeekDayTime(WeekDayTime weekDayTime) {
        // Caps the plan at five periods: the sixth call returns -1 and leaves the list unchanged,
        // and success returns 0.
        if(mWeekDayTimeList.size()>= 5) {
            Log.e(TAG,"mWeekDayTimeList max = 5,overload");
            return -1;
        }

        mWeekDayTimeList.add(weekDayTime);
        return 0;
    }

    /**
     * Returns the live list itself, so changes made through it are seen by packetReqJson.
     */
    public List<WeekDayTime> getList() {
        return mWeekDayTimeList;
    }

    public void setWeekDayTimeList(List<WeekDayTime> list) {
        this.mWeekDayTimeList = list;
    }

    /**
     * 星期几信息 */
    static public class WeekDayTime {
        private Map<Integer, Integer> mWeekDayList;

        private int mnStartHour;
        private int mnStartMin;
        private int mnEndHour;
        private int mnEndMin;

        /**
         * Stores the map by reference, so later changes to the caller's map show in this period.
         */
        public WeekDayTime(int mnStartHour,int mnStartMin,int mnEndHour,int mnEndMin,Map<Integer, Integer> WeekDayList) {
            this.mWeekDayList = WeekDayList;
            this.mnStartHour =mnStartHour;
            this.mnStartMin =mnStartMin;
            this.mnEndHour =mnEndHour;
            this.mnEndMin =mnEndMin;
        }
        public int getEndHour() {
            return mnEndHour;
        }

        public int getEndMin() {
            return mnEndMin;
        }

        public int getStartHour() { return mnStartHour; }

        public int getStartMin() {
            return mnStartMin;
        }

        public Map<Integer, Integer> getWeekDayList() {
            return mWeekDayList;
        }

        public void setEndHour(int mnEndHour) {
            this.mnEndHour = mnEndHour;
        }

        public void setEndMin(int mnEndMin) {
            this.mnEndMin = mnEndMin;
        }

        public void setStartHour(int mnStartHour) {
            this.mnStartHour = mnStartHour;
        }

        public void setStartMin(int mnStartMin) {
            this.mnStartMin = mnStartMin;
        }

        public void setWeekDayList(Map<Integer, Integer> mWeekDayList) {
            this.mWeekDayList = mWeekDayList;
        }
    }


}
