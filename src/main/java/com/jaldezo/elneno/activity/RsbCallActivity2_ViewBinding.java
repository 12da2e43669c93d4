/*
 * Connects the call screen's inflated layout to a RsbCallActivity2. The constructor finds each
 * required view under source by id and stores it in a field of target. It gives thirteen views
 * debounced click listeners that forward to target's handler methods. Every view with a listener
 * is also kept in this object's own fields, including eight that target has no field for, so
 * unbind can detach them later. The constructor must run after the layout exists, because a
 * missing id throws; unbind may then run once, clearing target's view fields and every listener
 * set here.
 */
package com.jaldezo.elneno.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.LockableScrollView;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.video.SingleVideoView;
import com.jaldezo.thirdlib.rounded.RoundImageView;
import com.jaldezo.thirdlib.slidelockview.BidirectionalSliderView;
import com.jaldezo.thirdlib.slidelockview.CustomSlideToUnlockView;

public class RsbCallActivity2_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is what marks the bindings as already cleared.
   */
  private RsbCallActivity2 target;

  /**
   * Each View field below holds a view that got a click listener, so unbind can remove that
   * listener; they are written only in the constructor.
   */
  private View viewIvSpeaker;

  private View viewIvSnapshot;

  private View viewIvRecord;

  private View viewVIvSpeaker;

  private View viewTalkBtnIv;

  private View viewIvNormalscreen;

  private View viewVIvSnapshot;

  private View viewVIvRecord;

  private View viewAcceptBtnLayout;

  private View viewMotionViewLayout;

  private View viewIgnoreBtnLayout;

  private View viewHangupBtnLayout;

  private View viewMotionCloseLayout;

  /**
   * findRequiredView and findRequiredViewAsType throw if an id is absent under source, and use the
   * quoted text to name the field or method in the message. A layout that drops any of these ids
   * therefore fails here at binding time, not later with a null field.
   */
  public RsbCallActivity2_ViewBinding(final RsbCallActivity2 target, View source) {
    this.target = target;

    target.mainScrollView = Utils.findRequiredViewAsType(source, R.id.main_scroll_view, "field 'mainScrollView'", LockableScrollView.class);
    target.from_where = Utils.findRequiredViewAsType(source, R.id.from_where_tv, "field 'from_where'", TextView.class);
    target.mMoreRsbcallTipsLayout = Utils.findRequiredViewAsType(source, R.id.more_rsbcall_tips, "field 'mMoreRsbcallTipsLayout'", LinearLayout.class);
    target.mMoreRsbcallTipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'mMoreRsbcallTipsTv'", TextView.class);
    target.mAlarmInfoLayout = Utils.findRequiredViewAsType(source, R.id.alarm_info_layout, "field 'mAlarmInfoLayout'", LinearLayout.class);
    target.mAlarmDevNameTv = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mAlarmDevNameTv'", TextView.class);
    target.mAlarmTypeTv = Utils.findRequiredViewAsType(source, R.id.alarm_type, "field 'mAlarmTypeTv'", TextView.class);
    target.mAlarmTimeTv = Utils.findRequiredViewAsType(source, R.id.alarm_time, "field 'mAlarmTimeTv'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    // Looked up as a plain View, so no type is checked for this field.
    target.mStatusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'mStatusBarView'");
    target.thumbnailIv = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnailIv'", RoundImageView.class);
    target.videoParent = Utils.findRequiredViewAsType(source, R.id.video_parent, "field 'videoParent'", RelativeLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_window, "field 'videoView'", SingleVideoView.class);
    target.mToolsLayout = Utils.findRequiredViewAsType(source, R.id.tools_layout, "field 'mToolsLayout'", LinearLayout.class);
    // The quoted text names both the field and the handler because one view serves both. The view
    // is found once, cast with castView for the field, and the uncast reference is reused for the
    // listener.
    View view = Utils.findRequiredView(source, R.id.iv_speaker, "field 'ivSpeaker' and method 'OnClickedSpeaker'");
    target.ivSpeaker = Utils.castView(view, R.id.iv_speaker, "field 'ivSpeaker'", ImageView.class);
    viewIvSpeaker = view;
    // DebouncingOnClickListener drops a click that arrives right after another debounced click, so
    // a quick double tap does not call the handler twice. The anonymous class captures target,
    // which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to ImageView for the handler's parameter, and throws
        // with the quoted method and argument position in its message if the cast fails.
        target.OnClickedSpeaker(Utils.castParam(p0, "doClick", 0, "OnClickedSpeaker", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_snapshot, "field 'ivSnapShot' and method 'OnClickedSnapshot'");
    target.ivSnapShot = Utils.castView(view, R.id.iv_snapshot, "field 'ivSnapShot'", ImageView.class);
    viewIvSnapshot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickedSnapshot(Utils.castParam(p0, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'OnClickedVideoRecord'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    viewIvRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // OnClickedVideoRecord takes no argument, so the clicked view is not passed on.
        target.OnClickedVideoRecord();
      }
    });
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'iv_play'", ImageView.class);
    target.mVToolsLayout = Utils.findRequiredViewAsType(source, R.id.v_tools_layout, "field 'mVToolsLayout'", LinearLayout.class);
    // A second speaker button wired to the same OnClickedSpeaker. The handler receives the clicked
    // ImageView, which is what lets it tell ivSpeaker and ivSpeaker2 apart.
    view = Utils.findRequiredView(source, R.id.v_iv_speaker, "field 'ivSpeaker2' and method 'OnClickedSpeaker'");
    target.ivSpeaker2 = Utils.castView(view, R.id.v_iv_speaker, "field 'ivSpeaker2'", ImageView.class);
    viewVIvSpeaker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickedSpeaker(Utils.castParam(p0, "doClick", 0, "OnClickedSpeaker", 0, ImageView.class));
      }
    });
    target.mLockViewLayout = Utils.findRequiredViewAsType(source, R.id.unlock_view_layout, "field 'mLockViewLayout'", RelativeLayout.class);
    // Two slide controls of different types, a one-way slider and a bidirectional one, are both
    // bound without condition, so the layout must contain both ids.
    target.singleUnlockView = Utils.findRequiredViewAsType(source, R.id.slide_unlock_view, "field 'singleUnlockView'", CustomSlideToUnlockView.class);
    target.doubleUnlockView = Utils.findRequiredViewAsType(source, R.id.bi_slide_unlock_view, "field 'doubleUnlockView'", BidirectionalSliderView.class);
    target.mMotionComingLayout = Utils.findRequiredViewAsType(source, R.id.motion_detection_layout, "field 'mMotionComingLayout'", RelativeLayout.class);
    target.mRingComingLayout = Utils.findRequiredViewAsType(source, R.id.ring_coming_layout, "field 'mRingComingLayout'", RelativeLayout.class);
    target.mRingAcceptedLayout = Utils.findRequiredViewAsType(source, R.id.ring_accepted_layout, "field 'mRingAcceptedLayout'", RelativeLayout.class);
    target.mTalkBtnLayout = Utils.findRequiredViewAsType(source, R.id.talk_btn_layout, "field 'mTalkBtnLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.talk_btn_iv, "field 'talkBtnIv' and method 'OnClickPhoneTalk'");
    target.talkBtnIv = Utils.castView(view, R.id.talk_btn_iv, "field 'talkBtnIv'", ImageView.class);
    viewTalkBtnIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPhoneTalk(Utils.castParam(p0, "doClick", 0, "OnClickPhoneTalk", 0, ImageView.class));
      }
    });
    target.ivAnimation = Utils.findRequiredViewAsType(source, R.id.ivAnimation, "field 'ivAnimation'", ImageView.class);
    target.talkBtnTv = Utils.findRequiredViewAsType(source, R.id.talk_btn_tv, "field 'talkBtnTv'", TextView.class);
    target.mPressBtnLayout = Utils.findRequiredViewAsType(source, R.id.press_btn_layout, "field 'mPressBtnLayout'", RelativeLayout.class);
    target.pressBtnIv = Utils.findRequiredViewAsType(source, R.id.press_btn_iv, "field 'pressBtnIv'", ImageView.class);
    target.pressBtnTv = Utils.findRequiredViewAsType(source, R.id.press_btn_tv, "field 'pressBtnTv'", TextView.class);
    target.mElevatorSwitchLayout = Utils.findRequiredViewAsType(source, R.id.elevator_slide_layout, "field 'mElevatorSwitchLayout'", RelativeLayout.class);
    target.mElevatorSlideView = Utils.findRequiredViewAsType(source, R.id.elevator_slide_view, "field 'mElevatorSlideView'", CustomSlideToUnlockView.class);
    target.time_counter = Utils.findRequiredViewAsType(source, R.id.time_counter, "field 'time_counter'", TextView.class);
    // From here on the views have no field in target. The reference lives only in this class, so
    // unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.iv_normalscreen, "method 'OnClickedVideoOverScreen'");
    viewIvNormalscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickedVideoOverScreen(Utils.castParam(p0, "doClick", 0, "OnClickedVideoOverScreen", 0, ImageView.class));
      }
    });
    // Shares OnClickedSnapshot with ivSnapShot, so either snapshot button produces the same
    // handler call, each passing its own view.
    view = Utils.findRequiredView(source, R.id.v_iv_snapshot, "method 'OnClickedSnapshot'");
    viewVIvSnapshot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickedSnapshot(Utils.castParam(p0, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.v_iv_record, "method 'OnClickedVideoRecord'");
    viewVIvRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickedVideoRecord();
      }
    });
    // The accept layout and the motion view layout both call OnClickPhoneAccept with no argument,
    // so the handler cannot tell which one was pressed.
    view = Utils.findRequiredView(source, R.id.accept_btn_layout, "method 'OnClickPhoneAccept'");
    viewAcceptBtnLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPhoneAccept();
      }
    });
    view = Utils.findRequiredView(source, R.id.motion_view_layout, "method 'OnClickPhoneAccept'");
    viewMotionViewLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPhoneAccept();
      }
    });
    // The ignore, hang-up and motion close layouts all reach OnClickPhoneIgnore without passing
    // the view, so all three act the same.
    view = Utils.findRequiredView(source, R.id.ignore_btn_layout, "method 'OnClickPhoneIgnore'");
    viewIgnoreBtnLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPhoneIgnore();
      }
    });
    view = Utils.findRequiredView(source, R.id.hangup_btn_layout, "method 'OnClickPhoneIgnore'");
    viewHangupBtnLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPhoneIgnore();
      }
    });
    view = Utils.findRequiredView(source, R.id.motion_close_layout, "method 'OnClickPhoneIgnore'");
    viewMotionCloseLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPhoneIgnore();
      }
    });
  }

  /**
   * Reverses the constructor; a second call throws because the first one set target to null.
   */
  @Override
  public void unbind() {
    RsbCallActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work, so any later call is rejected by the check above.
    this.target = null;

    // Nulling target's view fields drops the activity's references to the views. Code in the
    // activity that reads these fields after unbind gets null.
    target.mainScrollView = null;
    target.from_where = null;
    target.mMoreRsbcallTipsLayout = null;
    target.mMoreRsbcallTipsTv = null;
    target.mAlarmInfoLayout = null;
    target.mAlarmDevNameTv = null;
    target.mAlarmTypeTv = null;
    target.mAlarmTimeTv = null;
    target.mTitleBar = null;
    target.mStatusBarView = null;
    target.thumbnailIv = null;
    target.videoParent = null;
    target.videoView = null;
    target.mToolsLayout = null;
    target.ivSpeaker = null;
    target.ivSnapShot = null;
    target.ivRecord = null;
    target.iv_play = null;
    target.mVToolsLayout = null;
    target.ivSpeaker2 = null;
    target.mLockViewLayout = null;
    target.singleUnlockView = null;
    target.doubleUnlockView = null;
    target.mMotionComingLayout = null;
    target.mRingComingLayout = null;
    target.mRingAcceptedLayout = null;
    target.mTalkBtnLayout = null;
    target.talkBtnIv = null;
    target.ivAnimation = null;
    target.talkBtnTv = null;
    target.mPressBtnLayout = null;
    target.pressBtnIv = null;
    target.pressBtnTv = null;
    target.mElevatorSwitchLayout = null;
    target.mElevatorSlideView = null;
    target.time_counter = null;

    // Each listener captures target, so removing it breaks the reference from the view back to the
    // activity; the field is then nulled so this binding holds no views either. None of these is
    // null here, because the constructor either set all of them or threw.
    viewIvSpeaker.setOnClickListener(null);
    viewIvSpeaker = null;
    viewIvSnapshot.setOnClickListener(null);
    viewIvSnapshot = null;
    viewIvRecord.setOnClickListener(null);
    viewIvRecord = null;
    viewVIvSpeaker.setOnClickListener(null);
    viewVIvSpeaker = null;
    viewTalkBtnIv.setOnClickListener(null);
    viewTalkBtnIv = null;
    viewIvNormalscreen.setOnClickListener(null);
    viewIvNormalscreen = null;
    viewVIvSnapshot.setOnClickListener(null);
    viewVIvSnapshot = null;
    viewVIvRecord.setOnClickListener(null);
    viewVIvRecord = null;
    viewAcceptBtnLayout.setOnClickListener(null);
    viewAcceptBtnLayout = null;
    viewMotionViewLayout.setOnClickListener(null);
    viewMotionViewLayout = null;
    viewIgnoreBtnLayout.setOnClickListener(null);
    viewIgnoreBtnLayout = null;
    viewHangupBtnLayout.setOnClickListener(null);
    viewHangupBtnLayout = null;
    viewMotionCloseLayout.setOnClickListener(null);
    viewMotionCloseLayout = null;
  }
}
