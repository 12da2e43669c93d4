/*
 * Looks up each widget of a door-code list row in the source view and stores it in the matching
 * field of the row holder, then clears all of those fields again on unbind. The constructor and
 * unbind form a pair: the target reference is held between them, and unbind drops it before
 * nulling the fields, so a second unbind call fails instead of touching the holder again. Only
 * holders created with type 3 reach this binding, because the holder constructor binds only those
 * rows.
 */
package com.jaldezo.elneno.activity.tenant;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;

/**
 * Butterknife gen
 */
public class DoorCodeListAdapter$ItemVH_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set by the constructor and reset to null by unbind, which also marks the
   * binding as already cleared.
   */
  private DoorCodeListAdapter.ItemVH target;

  /**
   * Every lookup here is required: a missing id or a view of another class makes the Utils call
   * throw with the field name in its message, so the row layout must contain all nineteen ids
   * listed.
   */
  public DoorCodeListAdapter$ItemVH_ViewBinding(DoorCodeListAdapter.ItemVH target, View source) {
    this.target = target;

    target.door_code_item_layout = Utils.findRequiredViewAsType(source, R.id.door_code_item_layout, "field 'door_code_item_layout'", LinearLayout.class);
    target.door_code_name_tv = Utils.findRequiredViewAsType(source, R.id.door_code_name_tv, "field 'door_code_name_tv'", TextView.class);
    target.temp_passwd_tv = Utils.findRequiredViewAsType(source, R.id.temp_passwd_tv, "field 'temp_passwd_tv'", TextView.class);
    target.door_code_delete_iv = Utils.findRequiredViewAsType(source, R.id.door_code_delete_iv, "field 'door_code_delete_iv'", ImageView.class);
    target.door_code_share_iv = Utils.findRequiredViewAsType(source, R.id.door_code_share_iv, "field 'door_code_share_iv'", ImageView.class);
    // Both valid-type layouts and all their child views are bound up front; the adapter later
    // toggles which layout is visible instead of binding per type.
    target.mValidType3Layout = Utils.findRequiredViewAsType(source, R.id.validtype3_layout, "field 'mValidType3Layout'", LinearLayout.class);
    target.mStartValidDateTv = Utils.findRequiredViewAsType(source, R.id.start_valid_date_tv, "field 'mStartValidDateTv'", TextView.class);
    target.mEndValidDateTv = Utils.findRequiredViewAsType(source, R.id.end_valid_date_tv, "field 'mEndValidDateTv'", TextView.class);
    target.mValidType2Layout = Utils.findRequiredViewAsType(source, R.id.validtype2_layout, "field 'mValidType2Layout'", LinearLayout.class);
    target.mSundayIv = Utils.findRequiredViewAsType(source, R.id.weeks_sun_iv, "field 'mSundayIv'", ImageView.class);
    target.mMondayIv = Utils.findRequiredViewAsType(source, R.id.weeks_mon_iv, "field 'mMondayIv'", ImageView.class);
    target.mTuesdayIv = Utils.findRequiredViewAsType(source, R.id.weeks_tus_iv, "field 'mTuesdayIv'", ImageView.class);
    target.mWednesdayIv = Utils.findRequiredViewAsType(source, R.id.weeks_wed_iv, "field 'mWednesdayIv'", ImageView.class);
    target.mThursdayIv = Utils.findRequiredViewAsType(source, R.id.weeks_thu_iv, "field 'mThursdayIv'", ImageView.class);
    target.mFridayIv = Utils.findRequiredViewAsType(source, R.id.weeks_fri_iv, "field 'mFridayIv'", ImageView.class);
    target.mSaturdayIv = Utils.findRequiredViewAsType(source, R.id.weeks_sat_iv, "field 'mSaturdayIv'", ImageView.class);
    target.mTimePeriod1Tv = Utils.findRequiredViewAsType(source, R.id.validtype2_timeperiod1_tv, "field 'mTimePeriod1Tv'", TextView.class);
    target.mTimePeriod2Tv = Utils.findRequiredViewAsType(source, R.id.validtype2_timeperiod2_tv, "field 'mTimePeriod2Tv'", TextView.class);
    target.mEndValidDateTv2 = Utils.findRequiredViewAsType(source, R.id.end_valid_date_tv_2, "field 'mEndValidDateTv2'", TextView.class);
  }

  @Override
  public void unbind() {
    DoorCodeListAdapter.ItemVH target = this.target;
    // Reading and clearing target first means a repeated unbind throws IllegalStateException
    // rather than running the nulling steps a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the holder stop referencing the row's views once it is unbound.
    target.door_code_item_layout = null;
    target.door_code_name_tv = null;
    target.temp_passwd_tv = null;
    target.door_code_delete_iv = null;
    target.door_code_share_iv = null;
    target.mValidType3Layout = null;
    target.mStartValidDateTv = null;
    target.mEndValidDateTv = null;
    target.mValidType2Layout = null;
    target.mSundayIv = null;
    target.mMondayIv = null;
    target.mTuesdayIv = null;
    target.mWednesdayIv = null;
    target.mThursdayIv = null;
    target.mFridayIv = null;
    target.mSaturdayIv = null;
    target.mTimePeriod1Tv = null;
    target.mTimePeriod2Tv = null;
    target.mEndValidDateTv2 = null;
  }
}
