/*
 * Models one history row, either a content row or a time-only flag row. equals matches rows on
 * event type and, where both sides have them, on name, account and time. clone copies the row
 * field by field into a new instance.
 */
package com.jaldezo.elneno.bean;

public class TrackHisEventItem implements Cloneable {
	public static final int ITEM_TYPE_NORMAL = 110;// 有内容的item
	public static final int ITEM_TYPE_TIME_FLAG = ITEM_TYPE_NORMAL + 1;// 只有时间item

	public String event_item_time;// 每当event_item_date 改变时 此字段表示该日期

	public int event_item_type = ITEM_TYPE_NORMAL;// item类型 默承为 ITEM_TYPE_NORMAL

	public String event_item_date;// 对应的日期时间

	public boolean is_item_select;// 记录当前item是否被选中

	public int event_type;

	public String event_time;
	public String original_event_time;
	public String vkey_name;
	public String account;
	public String unit_id;
	public String lock_id;
	public String img;
	public String nfc;
	public String indoor_gid;
	public String channel;

	@Override
	public boolean equals(Object o) {
		if (o instanceof TrackHisEventItem) {
			TrackHisEventItem item = (TrackHisEventItem) o;

			boolean isChecksAllEqual = true;

			// Each string is compared only when both sides are non-null, so a null on either side
			// counts as a match.
			if (item.vkey_name != null && vkey_name != null) {
				isChecksAllEqual &= item.vkey_name.equals(vkey_name);
			}
			if (item.account != null && account != null) {
				isChecksAllEqual &= item.account.equals(account);
			}

			if (item.event_time != null && event_time != null) {
				isChecksAllEqual &= item.event_time.equals(event_time);
			}

			// Only the argument's event_item_type is tested, so a time-flag argument is never
			// equal; this object's own row type is not checked.
			if (item.event_item_type == ITEM_TYPE_NORMAL
				&& item.event_type == event_type && isChecksAllEqual) {
				return true;
			} else {
				return false;
			}
		}

		// The argument is not a TrackHisEventItem, so it cannot be this object and the identity
		// check returns false, including for null.
		return super.equals(o);
	}

	@Override
	public String toString() {

		return "event_type : " + event_type +
			"\t" +
			"event_time : " +
			event_time +
			"\t";
	}

	@Override
	public TrackHisEventItem clone() throws CloneNotSupportedException {
		// The result of super.clone() is not used. The returned copy is a new instance, so
		// is_item_select and original_event_time keep their defaults there.
		super.clone();
		TrackHisEventItem item = new TrackHisEventItem();

		item.event_type = event_type;
		item.event_time = event_time;
		item.vkey_name = vkey_name;
		item.account = account;
		item.unit_id = unit_id;
		item.lock_id = lock_id;
		item.img = img;
		item.nfc = nfc;
		item.indoor_gid = indoor_gid;
		item.channel = channel;

		item.event_item_type = event_item_type;
		item.event_item_date = event_item_date;
		item.event_item_time = event_item_time;
		return item;
	}
}
