/*
 * Packs several related TrackHisEventItem rows into one history entry. The caller adds rows with
 * putEventItem or putEventItems, sets the pack type with setPackEventType, then calls rebase.
 * rebase takes the time, date and unit from the first row. It then dispatches on the pack type to
 * a private handler, which sets packed_event_type and fills the account, image, lock and end-time
 * fields from fixed positions in the row list. So the number and order of rows must suit the
 * chosen type.
 */
package com.jaldezo.elneno.bean;

import java.util.ArrayList;

/**
 * 因为接口将多条相关联的消息列表返回,客户端需要根据实际情况将这些消息分组
 */
public class TrackHisPackBean {

	/**
	 * Pack type values that rebase compares by string equality. A value not listed falls to the
	 * default branch and leaves packed_event_type unchanged.
	 */
	public static final String FACE_UNLOCKED_7 = "7";
	public static final String MOTION_DETECTION_17 = "17";
	public static final String HUMANOID_DETECTION_18 = "18";
	public static final String CALL_DOOR_CLOCK_UNLOCKED_38 = "0-38";
	public static final String IPC_GLNK_CLOUD_PREFIX = "ipc-glnk-cloud";
	public static final String INCOMING_MSG = "incoming-msg";
	public static final String ANSWER_COMPLETE_END = "0-1-32/33/34";
	public static final String ANSWER_NON_END = "0-1-non-end";
	public static final String MISS_CALL_9 = "0-9";
	public static final String MISS_CALL_32 = "0-32";
	public static final String DETECTION_INTO_CALL = "17-0-INTO-CALL";
	public static final String DETECTION_COMPLETE_END = "17-1-32/33/34";
	public static final String DETECTION_NON_END = "17-1-non-end";
	public static final String DETECTION_OPENLOCK_END = "17-1-locknum-32/33/34";
	public static final String MISS_DETECTION_9 = "17-9";
	public static final String INNER_LOCK = "inner-lock";
	public static final String LOCK_ONLY = "lock-only";
	public static final String TIMED_UNLOCK = "timed_unlock";
	public static final String UNKNOWN = "UnKnown";
	public static final String MISS_DETECTION_35_TIMEOUT = "17-35s-timeout";
	public static final String MISS_CALL_35_TIMEOUT = "0-35s-timeout";
	public static final String MISS_DETECTION_35_INNER = "17-35s-inner";
	public static final String MISS_CALL_35_INNER = "0-35s-inner";
	public static final String MULTI_17_IN_ONE = "N17-IN-ONE";
	public static final String ANSWER_OPENLOCK_END = "0-1-locknum-32/33/34";

	public int event_item_type = TrackHisEventItem.ITEM_TYPE_NORMAL;// item类型 默承为 ITEM_TYPE_NORMAL

	public boolean is_item_select;// 记录当前item是否被选中

	/**
	 * Rows kept in the order added; the handlers read them by index, so callers must add them in
	 * the order the pack type expects.
	 */
	private ArrayList<TrackHisEventItem> package_ori_items = new ArrayList<TrackHisEventItem>();

	/**
	 * Starts as UNKNOWN, so rebase without setPackEventType runs unknown().
	 */
	private String PACK_EVENT_ITEM_FLAG = UNKNOWN;

	// 开锁相关条目的事件类型
	private int open_lock_flag = -1;
	private String channel;

	public String event_time;

	public String packed_event_date;
	public String packed_event_time;
	/**
	 * Stays -1 until rebase reaches a handler, which assigns its own constant.
	 */
	public int packed_event_type = -1;

	public String account;
	public String unit_id;
	public String lock_id;
	public String img;
	public String img2;

	public String nfc;

	public String indoor_gid;

	public String vkey_name;

	public String event_time_end;

	public void setPackEventType(String packEventType) {
		PACK_EVENT_ITEM_FLAG = packEventType;
	}

	public void rebase() {
		// A null or empty list returns before any field changes.
		if (package_ori_items == null || package_ori_items.size() <= 0) {
			return;
		} else {
			TrackHisEventItem item = package_ori_items.get(0);

			String event_datetimes = item.event_time;

			event_time = event_datetimes;

			// The first row's event_time must be non-null. "A B" gives date "A" and time "B". A
			// string with no space or with two spaces returns here, after event_time is set but
			// before the unit copy and the dispatch.
			String[] datetimes = item.event_time.split(" ");
			if (datetimes.length != 2) {
				return;
			} else {
				String event_date = datetimes[0];
				// This local shadows the field, so the field event_time keeps the whole string
				// assigned above.
				String event_time = datetimes[1];
				packed_event_date = event_date;
				packed_event_time = event_time;
			}
			String unit_id = item.unit_id;
			this.unit_id = unit_id;

			// A switch on a String throws NullPointerException if the pack type was set to null.
			switch (PACK_EVENT_ITEM_FLAG) {
			case FACE_UNLOCKED_7:
				faceUnlocked();
				break;
			case MOTION_DETECTION_17:
				motionDetection();
				break;
			case HUMANOID_DETECTION_18:
				humanoidDetection();
				break;
			case CALL_DOOR_CLOCK_UNLOCKED_38:
				doorClockUnlocked();
				break;
			case INCOMING_MSG:
				rebaseIncomingMsg();
				break;
			case UNKNOWN:
				unknown();
				break;
			case INNER_LOCK:
			case LOCK_ONLY:
				rebaseLockOnly();
				break;
			case ANSWER_OPENLOCK_END:
			case DETECTION_OPENLOCK_END:
				rebaseAnswerOpenLock();
				break;
			case DETECTION_COMPLETE_END:
			case DETECTION_NON_END:
			case ANSWER_COMPLETE_END:
			case ANSWER_NON_END:
				rebaseAnswer();
				break;
			case MISS_DETECTION_35_TIMEOUT:
			case MISS_CALL_35_TIMEOUT:
			case MISS_DETECTION_35_INNER:
			case MISS_CALL_35_INNER:
			case MISS_CALL_9:
			case MISS_CALL_32:
			case MISS_DETECTION_9:
			case MULTI_17_IN_ONE:
				rebaseMissCall();
				break;
			case TIMED_UNLOCK:
				timedUnlock();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The single-row handlers copy their fields from row 0 and set event_time_end equal to
	 * event_time. This one and the next two also copy vkey_name; the later ones do not.
	 */
	private void faceUnlocked() {
		packed_event_type = 8;
		TrackHisEventItem item = package_ori_items.get(0);
		event_time = item.event_time;
		event_time_end = event_time;
		account = item.account;
		unit_id = item.unit_id;
		lock_id = item.lock_id;
		img = item.img;

		nfc = item.nfc;
		vkey_name = item.vkey_name;
		indoor_gid = item.indoor_gid;
		open_lock_flag = item.event_type;
	}

	private void motionDetection() {
		packed_event_type = 10;
		TrackHisEventItem item = package_ori_items.get(0);
		event_time = item.event_time;
		event_time_end = event_time;
		account = item.account;
		unit_id = item.unit_id;
		lock_id = item.lock_id;
		img = item.img;
		nfc = item.nfc;
		vkey_name = item.vkey_name;
		indoor_gid = item.indoor_gid;
		open_lock_flag = item.event_type;
	}

	private void humanoidDetection() {
		packed_event_type = 9;
		TrackHisEventItem item = package_ori_items.get(0);
		event_time = item.event_time;
		event_time_end = event_time;
		account = item.account;
		unit_id = item.unit_id;
		lock_id = item.lock_id;
		img = item.img;
		nfc = item.nfc;
		vkey_name = item.vkey_name;
		indoor_gid = item.indoor_gid;
		open_lock_flag = item.event_type;
	}

	private void doorClockUnlocked() {
		packed_event_type = 7;
		TrackHisEventItem item = package_ori_items.get(0);
		event_time = item.event_time;
		event_time_end = event_time;
		account = item.account;
		unit_id = item.unit_id;
		lock_id = item.lock_id;
		img = item.img;
		nfc = item.nfc;
		indoor_gid = item.indoor_gid;
		open_lock_flag = item.event_type;
	}

	/**
	 * 单独开门锁
	 */
	private void rebaseLockOnly() {
		packed_event_type = 3;
		TrackHisEventItem item = package_ori_items.get(0);
		event_time = item.event_time;
		event_time_end = event_time;
		account = item.account;
		unit_id = item.unit_id;
		lock_id = item.lock_id;
		img = item.img;
		nfc = item.nfc;
		indoor_gid = item.indoor_gid;
		open_lock_flag = item.event_type;
	}

	private void unknown() {
		packed_event_type = -1;
		TrackHisEventItem item = package_ori_items.get(0);
		event_time = item.event_time;
		event_time_end = event_time;
		account = item.account;
		unit_id = item.unit_id;
		lock_id = item.lock_id;
		img = item.img;
		nfc = item.nfc;
		indoor_gid = item.indoor_gid;
		open_lock_flag = item.event_type;
	}

	private void rebaseIncomingMsg() {
		packed_event_type = 4;
		TrackHisEventItem item = package_ori_items.get(0);
		event_time = item.event_time;
		event_time_end = event_time;
		account = item.account;
		unit_id = item.unit_id;
		lock_id = item.lock_id;
		img = item.img;
		nfc = item.nfc;
		indoor_gid = item.indoor_gid;
		open_lock_flag = item.event_type;
	}

	/**
	 * 数据列表中，0前缀表示被叫，17表示被移动侦测报警推送，0-1表示被叫接听后正常结束或异常结束，
	 * 0-1-non-end表示被叫接听后没有正常结束或异常结束消息，17-1-non-end 与该消息类似。
	 * 可能有多条，以32/33/34其中一条为基本判断
	 */
	private void rebaseAnswer() {
		// Needs two rows, or three for the complete-end types. For rows [a, b, c] under
		// ANSWER_COMPLETE_END, img comes from a, account from b and event_time_end from c. Under
		// ANSWER_NON_END the end time is b's. open_lock_flag is left as is.
		packed_event_type = 1;
		TrackHisEventItem bottom_head = package_ori_items.get(0);
		img = bottom_head.img;
		TrackHisEventItem body = package_ori_items.get(1);// 任意情况下，此时都处于接听状态
		this.account = body.account;
		switch (PACK_EVENT_ITEM_FLAG) {
		case DETECTION_COMPLETE_END:
		case ANSWER_COMPLETE_END:
			event_time_end = package_ori_items.get(2).event_time;
			break;
		case DETECTION_NON_END:
		case ANSWER_NON_END:
			event_time_end = body.event_time;
			break;
		default:
			break;
		}

	}

	/**
	 * 0-32、17-9和0-9表示：被叫后先结束的消息，结束时间取第二条消息的时间
	 */
	private void rebaseMissCall() {
		// Row 0 supplies img. For the end time, MULTI_17_IN_ONE uses the last row and the 35
		// variants use row 0. The 9 and 32 variants use row 1, so they need at least two rows.
		packed_event_type = 0;
		TrackHisEventItem item = package_ori_items.get(0);
		img = item.img;
		switch (PACK_EVENT_ITEM_FLAG) {
		case MULTI_17_IN_ONE:
			event_time_end = package_ori_items.get(package_ori_items.size() - 1).event_time;
			break;
		case MISS_DETECTION_35_TIMEOUT:
		case MISS_DETECTION_35_INNER:
		case MISS_CALL_35_INNER:
		case MISS_CALL_35_TIMEOUT:
			event_time_end = item.event_time;
			break;
		case MISS_DETECTION_9:
		case MISS_CALL_9:
		case MISS_CALL_32:
			event_time_end = package_ori_items.get(1).event_time;
			break;
		default:
			break;
		}
	}

	/**
	 * 多条移动侦测消息合并时，取最后一条的时间作为结束时间
	 */
	private void rebaseMotion() {
		// Sets type 10 and img from row 0; only MULTI_17_IN_ONE sets an end time, taken from the
		// last row.
		packed_event_type = 10;
		TrackHisEventItem item = package_ori_items.get(0);
		img = item.img;

		switch (PACK_EVENT_ITEM_FLAG) {
		case MULTI_17_IN_ONE:
			event_time_end = package_ori_items.get(package_ori_items.size() - 1).event_time;
			break;
		default:
			break;
		}
	}

	private void timedUnlock() {
		packed_event_type = 6;
		TrackHisEventItem item = package_ori_items.get(0);
		event_time = item.event_time;
		event_time_end = event_time;
		account = item.account;
		unit_id = item.unit_id;
		lock_id = item.lock_id;
		img = item.img;
		nfc = item.nfc;
		indoor_gid = item.indoor_gid;
		open_lock_flag = item.event_type;
	}

	private void rebaseAnswerOpenLock() {
		// Needs at least four rows. img comes from row 0 and account from row 1. Lock, img2, unit,
		// nfc, indoor_gid and open_lock_flag come from row 2, and the end time from row 3. unit_id
		// here replaces the value rebase took from row 0.
		packed_event_type = 2;
		TrackHisEventItem item = package_ori_items.get(0);
		img = item.img;
		TrackHisEventItem item2 = package_ori_items.get(1);
		account = item2.account;
		TrackHisEventItem item3 = package_ori_items.get(2);
		lock_id = item3.lock_id;
		img2 = item3.img;
		event_time_end = package_ori_items.get(3).event_time;
		unit_id = item3.unit_id;
		nfc = item3.nfc;
		indoor_gid = item3.indoor_gid;
		open_lock_flag = item3.event_type;
	}

	/**
	 * 将所有关联的条目放入事件包
	 * 
	 * @param items
	 */
	public void putEventItems(ArrayList<TrackHisEventItem> items) {
		// Appends after rows already held, keeping duplicates; rows must be in place before rebase
		// runs.
		package_ori_items.addAll(items);
	}

	/**
	 * 将关联的条目放入事件包
	 * 
	 * @param item
	 */
	public void putEventItem(TrackHisEventItem item) {
		package_ori_items.add(item);
	}

	/**
	 * Returns the internal list itself, so changes through it alter what a later rebase reads.
	 */
	public ArrayList<TrackHisEventItem> getEventItems() {
		return package_ori_items;
	}

	public String getPackEventType() {
		return PACK_EVENT_ITEM_FLAG;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channels) {
		this.channel = channels;
	}

	/**
	 * -1 until a handler copies a row's event_type or setOpenLockFlag is called.
	 */
	public int getOpenLockFlag() {
		return open_lock_flag;
	}

	public void setOpenLockFlag(int flag) {
		this.open_lock_flag = flag;
	}
}
