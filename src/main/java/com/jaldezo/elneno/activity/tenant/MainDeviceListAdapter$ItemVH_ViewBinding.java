package com.jaldezo.elneno.activity.tenant;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.thirdlib.slidelockview.BidirectionalSliderView;
import com.jaldezo.thirdlib.slidelockview.CustomSlideToUnlockView;

/**
 * Connects a MainDeviceListAdapter.ItemVH to the views of one list item and disconnects it in
 * unbind(). The constructor finds each required view by id and casts it to the field's type. The
 * item holds four channel groups, each made of a container, an image, a play image and a name
 * text. It also holds two slider views, an elevator slider, and a row of action areas for
 * keyboard, SD card, call, channel settings, history, settings and sharing. No listeners are
 * attached here, so unbind() only nulls fields, and it throws if it is called a second time.
 */
public class MainDeviceListAdapter$ItemVH_ViewBinding implements Unbinder {
  private MainDeviceListAdapter.ItemVH target;

  /**
   * source is the inflated item view. Every id below must be present in it, because
   * findRequiredViewAsType throws on an absent id or on a view of the wrong class.
   */
  public MainDeviceListAdapter$ItemVH_ViewBinding(MainDeviceListAdapter.ItemVH target, View source) {
    this.target = target;

    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", RelativeLayout.class);
    target.rLayoutVideo = Utils.findRequiredViewAsType(source, R.id.rLayoutVideo, "field 'rLayoutVideo'", RelativeLayout.class);
    // Channels 1 to 4 follow the same pattern: rLayoutChannelN, ivChannelN and ivChannelNPlay. The
    // name text views for the channels are bound further down.
    target.rLayoutChannel1 = Utils.findRequiredViewAsType(source, R.id.rLayoutChannel1, "field 'rLayoutChannel1'", RelativeLayout.class);
    target.ivChannel1 = Utils.findRequiredViewAsType(source, R.id.ivChannel1, "field 'ivChannel1'", ImageView.class);
    target.ivChannel1Play = Utils.findRequiredViewAsType(source, R.id.ivChannel1Play, "field 'ivChannel1Play'", ImageView.class);
    target.rLayoutChannel2 = Utils.findRequiredViewAsType(source, R.id.rLayoutChannel2, "field 'rLayoutChannel2'", RelativeLayout.class);
    target.ivChannel2 = Utils.findRequiredViewAsType(source, R.id.ivChannel2, "field 'ivChannel2'", ImageView.class);
    target.ivChannel2Play = Utils.findRequiredViewAsType(source, R.id.ivChannel2Play, "field 'ivChannel2Play'", ImageView.class);
    target.rLayoutChannel3 = Utils.findRequiredViewAsType(source, R.id.rLayoutChannel3, "field 'rLayoutChannel3'", RelativeLayout.class);
    target.ivChannel3 = Utils.findRequiredViewAsType(source, R.id.ivChannel3, "field 'ivChannel3'", ImageView.class);
    target.ivChannel3Play = Utils.findRequiredViewAsType(source, R.id.ivChannel3Play, "field 'ivChannel3Play'", ImageView.class);
    target.rLayoutChannel4 = Utils.findRequiredViewAsType(source, R.id.rLayoutChannel4, "field 'rLayoutChannel4'", RelativeLayout.class);
    target.ivChannel4 = Utils.findRequiredViewAsType(source, R.id.ivChannel4, "field 'ivChannel4'", ImageView.class);
    target.ivChannel4Play = Utils.findRequiredViewAsType(source, R.id.ivChannel4Play, "field 'ivChannel4Play'", ImageView.class);
    // Some fields differ in name from their ids, such as deviceName from item_name and
    // deviceStatus from item_status. Renaming an id means editing the lookup here, not the field.
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'deviceName'", TextView.class);
    target.deviceStatus = Utils.findRequiredViewAsType(source, R.id.item_status, "field 'deviceStatus'", TextView.class);
    // bi_slide_unlock_view and slide_unlock_view are two separate slider types under two separate
    // ids. mElevatorSlideView uses the same CustomSlideToUnlockView class under
    // elevator_slide_view.
    target.bi_slide_unlock_view = Utils.findRequiredViewAsType(source, R.id.bi_slide_unlock_view, "field 'bi_slide_unlock_view'", BidirectionalSliderView.class);
    target.slide_unlock_view = Utils.findRequiredViewAsType(source, R.id.slide_unlock_view, "field 'slide_unlock_view'", CustomSlideToUnlockView.class);
    target.mElevatorSwitchLayout = Utils.findRequiredViewAsType(source, R.id.elevator_slide_layout, "field 'mElevatorSwitchLayout'", RelativeLayout.class);
    target.mElevatorSlideView = Utils.findRequiredViewAsType(source, R.id.elevator_slide_view, "field 'mElevatorSlideView'", CustomSlideToUnlockView.class);
    // iv_keyboard is bound from btn_keyboard, and the same pattern holds below: iv_sdcard_or_oss
    // from btn_sdcard_or_oss, iv_setting from btn_setting and iv_play from btn_play. The btn_ ids
    // are only cast to ImageView here and get no listener from this class.
    target.iv_keyboard = Utils.findRequiredViewAsType(source, R.id.btn_keyboard, "field 'iv_keyboard'", ImageView.class);
    target.llKeyboardLayout = Utils.findRequiredViewAsType(source, R.id.llKeyboardLayout, "field 'llKeyboardLayout'", LinearLayout.class);
    target.llSdCardLayout = Utils.findRequiredViewAsType(source, R.id.llSdCardLayout, "field 'llSdCardLayout'", LinearLayout.class);
    target.lLayoutCall = Utils.findRequiredViewAsType(source, R.id.lLayoutCall, "field 'lLayoutCall'", LinearLayout.class);
    target.lLayoutChannelSetting = Utils.findRequiredViewAsType(source, R.id.lLayoutChannelSetting, "field 'lLayoutChannelSetting'", LinearLayout.class);
    target.rlHistoryLayout = Utils.findRequiredViewAsType(source, R.id.rlHistoryLayout, "field 'rlHistoryLayout'", RelativeLayout.class);
    target.llSettingLayout = Utils.findRequiredViewAsType(source, R.id.llSettingLayout, "field 'llSettingLayout'", LinearLayout.class);
    target.iv_sdcard_or_oss = Utils.findRequiredViewAsType(source, R.id.btn_sdcard_or_oss, "field 'iv_sdcard_or_oss'", ImageView.class);
    target.iv_history_records = Utils.findRequiredViewAsType(source, R.id.btn_history_records, "field 'iv_history_records'", ImageView.class);
    target.iv_setting = Utils.findRequiredViewAsType(source, R.id.btn_setting, "field 'iv_setting'", ImageView.class);
    target.lLayoutShare = Utils.findRequiredViewAsType(source, R.id.lLayoutShare, "field 'lLayoutShare'", LinearLayout.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'iv_play'", ImageView.class);
    // iv_thumbnail reads the id thumbnail as a plain ImageView. The activity binding uses a
    // different id, video_thumbnail, for its RoundImageView.
    target.iv_thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'iv_thumbnail'", ImageView.class);
    target.iv4GSignal = Utils.findRequiredViewAsType(source, R.id.iv4GSignal, "field 'iv4GSignal'", ImageView.class);
    target.tvKeyboard = Utils.findRequiredViewAsType(source, R.id.tvKeyboard, "field 'tvKeyboard'", TextView.class);
    target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tvHistory, "field 'tvHistory'", TextView.class);
    target.tvSDCard = Utils.findRequiredViewAsType(source, R.id.tvSDCard, "field 'tvSDCard'", TextView.class);
    // tvNewMessageNum is a TextView, so the value shown in it is a string set on that view.
    target.tvNewMessageNum = Utils.findRequiredViewAsType(source, R.id.tvNewMessageNum, "field 'tvNewMessageNum'", TextView.class);
    // The four channel name texts complete the per-channel groups bound above.
    target.tvChannel1Name = Utils.findRequiredViewAsType(source, R.id.tvChannel1Name, "field 'tvChannel1Name'", TextView.class);
    target.tvChannel2Name = Utils.findRequiredViewAsType(source, R.id.tvChannel2Name, "field 'tvChannel2Name'", TextView.class);
    target.tvChannel3Name = Utils.findRequiredViewAsType(source, R.id.tvChannel3Name, "field 'tvChannel3Name'", TextView.class);
    target.tvChannel4Name = Utils.findRequiredViewAsType(source, R.id.tvChannel4Name, "field 'tvChannel4Name'", TextView.class);
  }

  /**
   * The fields are cleared in the same order they were bound. A field added to the constructor
   * also needs a matching null here, or the holder keeps that view after unbind().
   */
  @Override
  public void unbind() {
    MainDeviceListAdapter.ItemVH target = this.target;
    // A null target means unbind() already ran, so a repeated call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_view = null;
    target.rLayoutVideo = null;
    target.rLayoutChannel1 = null;
    target.ivChannel1 = null;
    target.ivChannel1Play = null;
    target.rLayoutChannel2 = null;
    target.ivChannel2 = null;
    target.ivChannel2Play = null;
    target.rLayoutChannel3 = null;
    target.ivChannel3 = null;
    target.ivChannel3Play = null;
    target.rLayoutChannel4 = null;
    target.ivChannel4 = null;
    target.ivChannel4Play = null;
    target.deviceName = null;
    target.deviceStatus = null;
    target.bi_slide_unlock_view = null;
    target.slide_unlock_view = null;
    target.mElevatorSwitchLayout = null;
    target.mElevatorSlideView = null;
    target.iv_keyboard = null;
    target.llKeyboardLayout = null;
    target.llSdCardLayout = null;
    target.lLayoutCall = null;
    target.lLayoutChannelSetting = null;
    target.rlHistoryLayout = null;
    target.llSettingLayout = null;
    target.iv_sdcard_or_oss = null;
    target.iv_history_records = null;
    target.iv_setting = null;
    target.lLayoutShare = null;
    target.iv_play = null;
    target.iv_thumbnail = null;
    target.iv4GSignal = null;
    target.tvKeyboard = null;
    target.tvHistory = null;
    target.tvSDCard = null;
    target.tvNewMessageNum = null;
    target.tvChannel1Name = null;
    target.tvChannel2Name = null;
    target.tvChannel3Name = null;
    target.tvChannel4Name = null;
  }
}
