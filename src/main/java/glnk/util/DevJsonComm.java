/*
 * Builds and parses the JSON exchanged for an SD-card recording plan. A plan is an SdPbRecPlanReq
 * with channel, alarm type, open, alltime and stream type values plus a list of WeekDayInfoV4
 * days, each holding DayTimeV4 slots. Weekdays travel as three-letter names and are held as 0
 * (Sun) to 6 (Sat), converted by the two weekday helpers. The packet methods return the JSON text,
 * or null on error; the parse methods turn a device reply back into a plan or a result string.
 */
package glnk.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevJsonComm {
	public static String TAG = "DevJsonComm";

	/**
	 * Matching is exact and case-sensitive, so "Mon" gives 1 but "mon" or any unknown name falls
	 * through to 0, the same value as "Sun". A null argument throws NullPointerException.
	 */
	public static int getSdPbV4WeekDayInt(String weekday) {
		if (weekday.equals("Sun"))
			return 0;
		else if (weekday.equals("Mon"))
			return 1;
		else if (weekday.equals("Tue"))
			return 2;
		else if (weekday.equals("Wed"))
			return 3;
		else if (weekday.equals("Thu"))
			return 4;
		else if (weekday.equals("Fri"))
			return 5;
		else if (weekday.equals("Sat"))
			return 6;

		return 0;
	}
	/**
	 * For example, channel 1 and alarm type 2 give a JSON object with keys channel 1, alarmtype 2
	 * and action "get". Note the key is channel here but nChannelNo in the set request.
	 */
	public static String packetSdPbV4GetJson(int nchannelNo,int nAlarmType)
	{
		JSONObject root = new JSONObject();
		String szJson = null;
		try {

			root.put("channel", nchannelNo);
			root.put("alarmtype", nAlarmType);
			root.put("action", "get");

			szJson = root.toString();
			LogMgr.printf_E(TAG, "packetSdPbV4GetJson = " + szJson);

		} catch (Exception msg) {
			msg.printStackTrace();
			return null;
		}

		return szJson;

	}

	/**
	 * Any exception, for example from a null day list or a null slot list, is caught and reported
	 * as a null return instead of partial JSON.
	 */
	public static String packetSdPbV4SetJson(SdPbRecPlanReq sdPbPlanReq) {
		JSONObject root = new JSONObject();
		String szJson = null;
		try {

			root.put("name", "chn_set_sd_recplan");
			root.put("nChannelNo",sdPbPlanReq.getChannelNo());
			root.put("alarmtype",sdPbPlanReq.getAlarmType());
			root.put("open", sdPbPlanReq.getOpen());
			root.put("alltime", sdPbPlanReq.getAllTime());
			root.put("streamtype", sdPbPlanReq.getStreamtype());
			JSONArray weekArray = new JSONArray();

			List <WeekDayInfoV4> weekdayList = sdPbPlanReq.getList();
			for (int i = 0; i < weekdayList.size(); i++) {		// 每天的计划
				WeekDayInfoV4 weekDayInfo = weekdayList.get(i);

				JSONObject weekObj = new JSONObject();
				// A weekday outside 0 to 6 yields null from getSdPbV4WeekDayStr, and
				// JSONObject.put with a null value leaves the key out, so that day is sent without
				// a WeekDay.
				weekObj.put("WeekDay", getSdPbV4WeekDayStr(weekDayInfo.getWeekDay()));
				List <DayTimeV4> dayTimeList = weekDayInfo.getList();

				JSONArray datetimeArray = new JSONArray();
				for (int j = 0; j < dayTimeList.size(); j++) {		// 一天的多个时间段
					DayTimeV4 dayTime = dayTimeList.get(j);
					JSONObject datetimeObj = new JSONObject();

					datetimeObj.put("StartTime", dayTime.getStartTime());
					datetimeObj.put("EndTime", dayTime.getEndTime());
					datetimeObj.put("enable", dayTime.getEnable());

					datetimeArray.put(datetimeObj);

				}

				weekObj.put("DateTime", datetimeArray);
				weekArray.put(weekObj);
			}

			root.put("WeekArr", weekArray);

			szJson = root.toString();
			LogMgr.printf_D(TAG, "packetSdPbV4SetJson = " + szJson);

		} catch (Exception msg) {
			LogMgr.printf_E(TAG, "errmsg = " +  msg.getMessage());
			msg.printStackTrace();
			return null;
		}

		return szJson;

	}

	/**
	 * The reply is read with the keys nChannelNo and nAlarmType. Because getInt and getString
	 * throw JSONException when a key is missing or has the wrong type, a reply lacking any
	 * required key returns null rather than a partly filled plan.
	 */
	public static SdPbRecPlanReq parseSdPbV4GetJson(String szJson)
	{
		SdPbRecPlanReq sdPlan = new SdPbRecPlanReq() ;

		try {
			JSONObject root = new JSONObject(szJson);

			sdPlan.setChannelNo(root.getInt("nChannelNo"));
			sdPlan.setAlarmType(root.getInt("nAlarmType"));

			String result = root.getString("result");
			sdPlan.setResult(result);

			// On any result other than "success", only channel, alarm type and result are set;
			// open, alltime, streamtype and the day list keep the defaults of SdPbRecPlanReq.
			if (!result.equals("success")){
				return sdPlan;
			}

            sdPlan.setOpen(root.getInt("open"));
            sdPlan.setAllTime(root.getInt("alltime"));
            sdPlan.setStreamtype(root.getInt("streamtype"));

			// A successful reply without WeekArr returns before setList, so the plan keeps
			// whatever list SdPbRecPlanReq starts with.
			if(!root.has("WeekArr")){
				return sdPlan;
			}

			List <WeekDayInfoV4> weekList = new ArrayList<WeekDayInfoV4>();
			JSONArray weekArrObj = root.getJSONArray("WeekArr");
			LogMgr.printf_D(TAG, "weekArrObj.length() = " + weekArrObj.length());
			for (int i = 0; i < weekArrObj.length(); i++) {	// 每天的计划时间
				JSONObject weekJson = weekArrObj.getJSONObject(i);

				// Days without a WeekDay are dropped, so three entries with one missing WeekDay
				// produce a list of two.
				if (!weekJson.has("WeekDay")){
					LogMgr.printf_D(TAG, "no WeekDay item");
					continue;
				}

				String weekdayStr = weekJson.getString("WeekDay");
				WeekDayInfoV4 weekDayInfo = new WeekDayInfoV4();
				weekDayInfo.setWeekDay(getSdPbV4WeekDayInt(weekdayStr));

				// A day without DateTime is still added to the list, but setList is not called for
				// it, so its slot list is left as WeekDayInfoV4 creates it.
				if (weekJson.has("DateTime")){
					JSONArray datetimeArrObj = weekJson.getJSONArray("DateTime");

					List <DayTimeV4> dayTimeList = new ArrayList<DayTimeV4>();

					LogMgr.printf_D(TAG, "datetimeArrObj.length() = " + datetimeArrObj.length());
					for (int j = 0; j < datetimeArrObj.length(); j++) {		// 一天的多个时间段
						JSONObject datetimeJson = datetimeArrObj.getJSONObject(j);
						String startTime = datetimeJson.getString("StartTime");
						String endTime = datetimeJson.getString("EndTime");
						int nEnable = datetimeJson.getInt("enable");

						DayTimeV4 datetimeInfo = new DayTimeV4();
						datetimeInfo.setEndTime(endTime);
						datetimeInfo.setStartTime(startTime);
						datetimeInfo.setEnable(nEnable);

						dayTimeList.add(datetimeInfo);
					}

					weekDayInfo.setList(dayTimeList);
				} else {
					LogMgr.printf_D(TAG, "no DateTime item");
				}

				weekList.add(weekDayInfo);
			}

			sdPlan.setList(weekList);
		} catch (JSONException msg) {
			LogMgr.printf_E(TAG, "errmsg = " +  msg.getMessage());
			msg.printStackTrace();
			return null;
		}

		return sdPlan;
	}

	/**
	 * Returns the reply's result string, or the literal "java json error" when the text is not
	 * valid JSON or has no result key. A caller must therefore compare the returned string to tell
	 * device success from a local parse failure.
	 */
	public static String parseSdPbV4SetJson(String szJson)
	{
		JSONObject root;
		try {
			root = new JSONObject(szJson);
			return root.getString("result");
		} catch (JSONException msg) {
			msg.printStackTrace();
			LogMgr.printf_E(TAG, "err json = " +  szJson);
			return "java json error";
		}
	}

	/**
	 * Inverse of getSdPbV4WeekDayInt for 0 to 6; any other value returns null. Because an unknown
	 * name parses back to 0, a round trip is exact only for 0 to 6.
	 */
	public static String getSdPbV4WeekDayStr(int day) {
		if (day == 0)
			return "Sun";
		else if (1 == day)
			return "Mon";
		else if (2 == day)
			return "Tue";
		else if (3 == day)
			return "Wed";
		else if (4 == day)
			return "Thu";
		else if (5 == day)
			return "Fri";
		else if (6 == day)
			return "Sat";

		return null;
	}
	
}//endclass
