/*
 * Binds views from a PTZ player layout into the fields of a PTZPlayActivity and routes their
 * clicks to the activity's handler methods, then undoes both in unbind. The constructor looks up
 * each id under the source view, stores it on the activity, and for every clickable view also
 * keeps the view in a private field so unbind can remove its listener later. Several ids share one
 * handler: both definition icons call onClickChangeVideoStream, both speaker icons call
 * OnClickedSpeaker, the vertical talk icon and the horizontal talk layout call OnClickTalk, and
 * ten light and mode views call onClick(View). unbind may run only once per binding; a second call
 * throws IllegalStateException.
 */
package com.jaldezo.elneno.activity.tenant.ptz;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.ZoomLayout;
import com.jaldezo.elneno.views.video.SingleVideoView;

public class PTZPlayActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bound fields; unbind sets it to null, so a non-null value means
   * the bindings are still live.
   */
  private PTZPlayActivity target;

  /**
   * Each private view field holds a view that got a click listener, so unbind can detach it
   * without looking the view up again.
   */
  private View viewPlay;

  private View viewSpeaker;

  private View viewSnapshot;

  private View viewRecord;

  private View viewSdCard;

  private View viewDefinition;

  private View viewDefinition2;

  private View viewSpeaker2;

  private View viewTalkBtn2;

  private View viewTalkLayout;

  private View viewLightControl;

  private View viewAllDayColor;

  private View viewAllDayBlackAndWhite;

  private View viewLightControlLayout;

  private View viewCoverEye;

  private View viewRecharge;

  private View viewSmart;

  private View viewDarkLights;

  private View viewHandLight;

  private View viewHandClose;

  private View viewSnapshot2;

  private View viewRecord2;

  private View viewNormalScreen;

  /**
   * Every lookup here is required: if the source view lacks any of these ids, or an id maps to a
   * view of another type, ButterKnife's Utils throws and construction stops, leaving the activity
   * only partly bound. The quoted strings only name the field or method in that error message.
   */
  public PTZPlayActivity_ViewBinding(final PTZPlayActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a listener, so the view is
    // found only once.
    View view;
    target.coverIv = Utils.findRequiredViewAsType(source, R.id.cover_iv, "field 'coverIv'", ImageView.class);
    target.coverTv = Utils.findRequiredViewAsType(source, R.id.cover_tv, "field 'coverTv'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mStatusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'mStatusBarView'");
    target.videoParent = Utils.findRequiredViewAsType(source, R.id.video_parent, "field 'videoParent'", RelativeLayout.class);
    target.mCoverLayout = Utils.findRequiredViewAsType(source, R.id.cover_layout, "field 'mCoverLayout'", RelativeLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_window, "field 'videoView'", SingleVideoView.class);
    // Pattern for each clickable view: find it once, cast it to the field's type, remember it in a
    // private field, then attach the listener. Skipping the private-field step would leave unbind
    // with nothing to detach, and it would fail on null.
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'ivPlay' and method 'OnClickPlay'");
    target.ivPlay = Utils.castView(view, R.id.btn_play, "field 'ivPlay'", ImageView.class);
    viewPlay = view;
    // ButterKnife's DebouncingOnClickListener runs doClick only while a flag shared by all its
    // instances is set. It clears that flag on a click and sets it again in a posted task, so a
    // second tap on this or any other bound view before then is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickPlay();
      }
    });
    target.mToolsLayout = Utils.findRequiredViewAsType(source, R.id.tools_layout, "field 'mToolsLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_speaker, "field 'ivSpeaker' and method 'OnClickedSpeaker'");
    target.ivSpeaker = Utils.castView(view, R.id.iv_speaker, "field 'ivSpeaker'", ImageView.class);
    viewSpeaker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam turns the clicked View into the ImageView the handler takes; the castView
        // above already proved this id is an ImageView, so the cast holds.
        target.OnClickedSpeaker(Utils.castParam(v, "doClick", 0, "OnClickedSpeaker", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_snapshot, "field 'ivSnapShot' and method 'OnClickedSnapshot'");
    target.ivSnapShot = Utils.castView(view, R.id.iv_snapshot, "field 'ivSnapShot'", ImageView.class);
    viewSnapshot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickedSnapshot(Utils.castParam(v, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
      }
    });
    target.zoomLayout = Utils.findRequiredViewAsType(source, R.id.zoomLayout, "field 'zoomLayout'", ZoomLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'OnClickedVideoRecord'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    viewRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // OnClickedVideoRecord takes no argument, so the clicked view is not passed on.
        target.OnClickedVideoRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sdcard, "field 'ivSDCard' and method 'OnClickSDCard'");
    target.ivSDCard = Utils.castView(view, R.id.iv_sdcard, "field 'ivSDCard'", ImageView.class);
    viewSdCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickSDCard();
      }
    });
    // iv_definition and v_iv_definition both call onClickChangeVideoStream, so the same stream
    // change is reachable from either tool layout.
    view = Utils.findRequiredView(source, R.id.iv_definition, "field 'ivDefinition' and method 'onClickChangeVideoStream'");
    target.ivDefinition = Utils.castView(view, R.id.iv_definition, "field 'ivDefinition'", ImageView.class);
    viewDefinition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangeVideoStream();
      }
    });
    // Second definition icon, bound to its own field ivDefinition2 and listener but to the same
    // handler as the first.
    view = Utils.findRequiredView(source, R.id.v_iv_definition, "field 'ivDefinition2' and method 'onClickChangeVideoStream'");
    target.ivDefinition2 = Utils.castView(view, R.id.v_iv_definition, "field 'ivDefinition2'", ImageView.class);
    viewDefinition2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangeVideoStream();
      }
    });
    target.mVToolsLayout = Utils.findRequiredViewAsType(source, R.id.v_tools_layout, "field 'mVToolsLayout'", LinearLayout.class);
    target.mVPtzCtrlLayout = Utils.findRequiredViewAsType(source, R.id.v_ptz_layout, "field 'mVPtzCtrlLayout'", ConstraintLayout.class);
    // Second speaker icon; like the first, it passes itself to OnClickedSpeaker as an ImageView,
    // so the handler can tell which icon was tapped.
    view = Utils.findRequiredView(source, R.id.v_iv_speaker, "field 'ivSpeaker2' and method 'OnClickedSpeaker'");
    target.ivSpeaker2 = Utils.castView(view, R.id.v_iv_speaker, "field 'ivSpeaker2'", ImageView.class);
    viewSpeaker2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickedSpeaker(Utils.castParam(v, "doClick", 0, "OnClickedSpeaker", 0, ImageView.class));
      }
    });
    // v_talk_btn_iv here and h_talk_layout below both call OnClickTalk, so the talk toggle works
    // from either layout.
    view = Utils.findRequiredView(source, R.id.v_talk_btn_iv, "field 'talkBtnIv2' and method 'OnClickTalk'");
    target.talkBtnIv2 = Utils.castView(view, R.id.v_talk_btn_iv, "field 'talkBtnIv2'", ImageView.class);
    viewTalkBtn2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickTalk();
      }
    });
    // Bound without a listener; any press handling for pressBtnIv2 happens outside this binding.
    target.pressBtnIv2 = Utils.findRequiredViewAsType(source, R.id.v_press_btn_iv, "field 'pressBtnIv2'", ImageView.class);
    target.hPtzLayout = Utils.findRequiredViewAsType(source, R.id.h_ptz_layout, "field 'hPtzLayout'", ConstraintLayout.class);
    target.hTalkTv = Utils.findRequiredViewAsType(source, R.id.h_talk_tv, "field 'hTalkTv'", TextView.class);
    target.hTalkIv = Utils.findRequiredViewAsType(source, R.id.h_talk_iv, "field 'hTalkIv'", ImageView.class);
    // Unlike the talk icon above, the whole RelativeLayout takes the click here, not an image
    // inside it.
    view = Utils.findRequiredView(source, R.id.h_talk_layout, "field 'hTalkLayout' and method 'OnClickTalk'");
    target.hTalkLayout = Utils.castView(view, R.id.h_talk_layout, "field 'hTalkLayout'", RelativeLayout.class);
    viewTalkLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickTalk();
      }
    });
    target.hPressTv = Utils.findRequiredViewAsType(source, R.id.h_press_tv, "field 'hPressTv'", TextView.class);
    target.hPressIv = Utils.findRequiredViewAsType(source, R.id.h_press_iv, "field 'hPressIv'", ImageView.class);
    target.hPressLayout = Utils.findRequiredViewAsType(source, R.id.h_press_layout, "field 'hPressLayout'", RelativeLayout.class);
    // The five direction and center views are bound for display only and get no click listener
    // here.
    target.hPtzCtrlCenter = Utils.findRequiredViewAsType(source, R.id.h_ptz_ctrl_center, "field 'hPtzCtrlCenter'", ImageView.class);
    target.hPtzCtrlLeft = Utils.findRequiredViewAsType(source, R.id.h_ptz_ctrl_left, "field 'hPtzCtrlLeft'", ImageView.class);
    target.hPtzCtrlRight = Utils.findRequiredViewAsType(source, R.id.h_ptz_ctrl_right, "field 'hPtzCtrlRight'", ImageView.class);
    target.hPtzCtrlTop = Utils.findRequiredViewAsType(source, R.id.h_ptz_ctrl_top, "field 'hPtzCtrlTop'", ImageView.class);
    target.hPtzCtrlBottom = Utils.findRequiredViewAsType(source, R.id.h_ptz_ctrl_bottom, "field 'hPtzCtrlBottom'", ImageView.class);
    // From here through rlHandClose, ten views all call the same onClick(View) and pass the
    // clicked view, so the activity has to tell them apart by that view, for example by its id.
    view = Utils.findRequiredView(source, R.id.light_control_iv, "field 'lightControlIv' and method 'onClick'");
    target.lightControlIv = Utils.castView(view, R.id.light_control_iv, "field 'lightControlIv'", ImageView.class);
    viewLightControl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_day_color_layout, "field 'allDayColorLayout' and method 'onClick'");
    target.allDayColorLayout = Utils.castView(view, R.id.all_day_color_layout, "field 'allDayColorLayout'", RelativeLayout.class);
    viewAllDayColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_day_black_and_white_layout, "field 'allDayBlackAndWhiteLayout' and method 'onClick'");
    target.allDayBlackAndWhiteLayout = Utils.castView(view, R.id.all_day_black_and_white_layout, "field 'allDayBlackAndWhiteLayout'", RelativeLayout.class);
    viewAllDayBlackAndWhite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_control_layout, "field 'lightControlLayout' and method 'onClick'");
    target.lightControlLayout = Utils.castView(view, R.id.light_control_layout, "field 'lightControlLayout'", LinearLayout.class);
    viewLightControlLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cover_eye_iv, "field 'coverEyeIv' and method 'onClick'");
    target.coverEyeIv = Utils.castView(view, R.id.cover_eye_iv, "field 'coverEyeIv'", ImageView.class);
    viewCoverEye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lLayoutRecharge, "field 'lLayoutRecharge' and method 'onClick'");
    target.lLayoutRecharge = Utils.castView(view, R.id.lLayoutRecharge, "field 'lLayoutRecharge'", LinearLayout.class);
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Plain field bindings with no listener; unbind nulls them but has nothing to detach.
    target.cLayout4GExpireTips = Utils.findRequiredViewAsType(source, R.id.cLayout4GExpireTips, "field 'cLayout4GExpireTips'", ConstraintLayout.class);
    target.tvRechargeTips = Utils.findRequiredViewAsType(source, R.id.tvRechargeTips, "field 'tvRechargeTips'", TextView.class);
    target.windowView = Utils.findRequiredView(source, R.id.windowView, "field 'windowView'");
    target.tvClickContinue = Utils.findRequiredViewAsType(source, R.id.tvClickContinue, "field 'tvClickContinue'", TextView.class);
    // rlSmart joins the shared onClick(View) path; llOldMode below is bound for display only.
    view = Utils.findRequiredView(source, R.id.rlSmart, "field 'rlSmart' and method 'onClick'");
    target.rlSmart = Utils.castView(view, R.id.rlSmart, "field 'rlSmart'", RelativeLayout.class);
    viewSmart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llOldMode = Utils.findRequiredViewAsType(source, R.id.llOldMode, "field 'llOldMode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rlDarkLights, "field 'rlDarkLights' and method 'onClick'");
    target.rlDarkLights = Utils.castView(view, R.id.rlDarkLights, "field 'rlDarkLights'", RelativeLayout.class);
    viewDarkLights = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlHandLight, "field 'rlHandLight' and method 'onClick'");
    target.rlHandLight = Utils.castView(view, R.id.rlHandLight, "field 'rlHandLight'", RelativeLayout.class);
    viewHandLight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlHandClose, "field 'rlHandClose' and method 'onClick'");
    target.rlHandClose = Utils.castView(view, R.id.rlHandClose, "field 'rlHandClose'", RelativeLayout.class);
    viewHandClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The fields from here through tvPermissionTips are bound for display only; none of them gets
    // a listener.
    target.llNewMode = Utils.findRequiredViewAsType(source, R.id.llNewMode, "field 'llNewMode'", LinearLayout.class);
    target.ivAllDayColor = Utils.findRequiredViewAsType(source, R.id.ivAllDayColor, "field 'ivAllDayColor'", ImageView.class);
    target.ivAllDayBlackWhite = Utils.findRequiredViewAsType(source, R.id.ivAllDayBlackWhite, "field 'ivAllDayBlackWhite'", ImageView.class);
    target.ivSmart = Utils.findRequiredViewAsType(source, R.id.ivSmart, "field 'ivSmart'", ImageView.class);
    target.ivDarkLights = Utils.findRequiredViewAsType(source, R.id.ivDarkLights, "field 'ivDarkLights'", ImageView.class);
    target.ivHandLight = Utils.findRequiredViewAsType(source, R.id.ivHandLight, "field 'ivHandLight'", ImageView.class);
    target.ivHandClose = Utils.findRequiredViewAsType(source, R.id.ivHandClose, "field 'ivHandClose'", ImageView.class);
    target.ivLastFrame = Utils.findRequiredViewAsType(source, R.id.ivLastFrame, "field 'ivLastFrame'", ImageView.class);
    target.tvDarkLights = Utils.findRequiredViewAsType(source, R.id.tvDarkLights, "field 'tvDarkLights'", TextView.class);
    target.tvDarkLightsHint = Utils.findRequiredViewAsType(source, R.id.tvDarkLightsHint, "field 'tvDarkLightsHint'", TextView.class);
    target.tvHandLight = Utils.findRequiredViewAsType(source, R.id.tvHandLight, "field 'tvHandLight'", TextView.class);
    target.tvHandLightHint = Utils.findRequiredViewAsType(source, R.id.tvHandLightHint, "field 'tvHandLightHint'", TextView.class);
    target.tvHandClose = Utils.findRequiredViewAsType(source, R.id.tvHandClose, "field 'tvHandClose'", TextView.class);
    target.tvHandCloseHint = Utils.findRequiredViewAsType(source, R.id.tvHandCloseHint, "field 'tvHandCloseHint'", TextView.class);
    target.ivHScaleReduce = Utils.findRequiredViewAsType(source, R.id.ivHScaleReduce, "field 'ivHScaleReduce'", ImageView.class);
    target.ivHScaleAdd = Utils.findRequiredViewAsType(source, R.id.ivHScaleAdd, "field 'ivHScaleAdd'", ImageView.class);
    target.lLayoutHScale = Utils.findRequiredViewAsType(source, R.id.lLayoutHScale, "field 'lLayoutHScale'", LinearLayout.class);
    target.ivPScaleReduce = Utils.findRequiredViewAsType(source, R.id.ivPScaleReduce, "field 'ivPScaleReduce'", ImageView.class);
    target.ivPScaleAdd = Utils.findRequiredViewAsType(source, R.id.ivPScaleAdd, "field 'ivPScaleAdd'", ImageView.class);
    target.tvPermissionTips = Utils.findRequiredViewAsType(source, R.id.tvPermissionTips, "field 'tvPermissionTips'", TextView.class);
    // v_iv_snapshot, v_iv_record and iv_normalscreen are bound only for their clicks and have no
    // activity field, so the private fields here are the only references to them.
    view = Utils.findRequiredView(source, R.id.v_iv_snapshot, "method 'OnClickedSnapshot'");
    viewSnapshot2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Same handler as iv_snapshot; the ImageView cast is checked only when a click arrives,
        // since no castView ran on this id.
        target.OnClickedSnapshot(Utils.castParam(v, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.v_iv_record, "method 'OnClickedVideoRecord'");
    viewRecord2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickedVideoRecord();
      }
    });
    // iv_normalscreen is the only view wired to OnClickedVideoOverScreen, and it passes itself as
    // an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_normalscreen, "method 'OnClickedVideoOverScreen'");
    viewNormalScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickedVideoOverScreen(Utils.castParam(v, "doClick", 0, "OnClickedVideoOverScreen", 0, ImageView.class));
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local before clearing the field, so the nulling below still has the
    // activity to work on.
    PTZPlayActivity target = this.target;
    // Guards against a second unbind: target was already nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each activity field set in the constructor, in the same order, so the activity stops
    // referencing the views of this layout.
    target.coverIv = null;
    target.coverTv = null;
    target.mTitleBar = null;
    target.mStatusBarView = null;
    target.videoParent = null;
    target.mCoverLayout = null;
    target.videoView = null;
    target.ivPlay = null;
    target.mToolsLayout = null;
    target.ivSpeaker = null;
    target.ivSnapShot = null;
    target.zoomLayout = null;
    target.ivRecord = null;
    target.ivSDCard = null;
    target.ivDefinition = null;
    target.ivDefinition2 = null;
    target.mVToolsLayout = null;
    target.mVPtzCtrlLayout = null;
    target.ivSpeaker2 = null;
    target.talkBtnIv2 = null;
    target.pressBtnIv2 = null;
    target.hPtzLayout = null;
    target.hTalkTv = null;
    target.hTalkIv = null;
    target.hTalkLayout = null;
    target.hPressTv = null;
    target.hPressIv = null;
    target.hPressLayout = null;
    target.hPtzCtrlCenter = null;
    target.hPtzCtrlLeft = null;
    target.hPtzCtrlRight = null;
    target.hPtzCtrlTop = null;
    target.hPtzCtrlBottom = null;
    target.lightControlIv = null;
    target.allDayColorLayout = null;
    target.allDayBlackAndWhiteLayout = null;
    target.lightControlLayout = null;
    target.coverEyeIv = null;
    target.lLayoutRecharge = null;
    target.cLayout4GExpireTips = null;
    target.tvRechargeTips = null;
    target.windowView = null;
    target.tvClickContinue = null;
    target.rlSmart = null;
    target.llOldMode = null;
    target.rlDarkLights = null;
    target.rlHandLight = null;
    target.rlHandClose = null;
    target.llNewMode = null;
    target.ivAllDayColor = null;
    target.ivAllDayBlackWhite = null;
    target.ivSmart = null;
    target.ivDarkLights = null;
    target.ivHandLight = null;
    target.ivHandClose = null;
    target.ivLastFrame = null;
    target.tvDarkLights = null;
    target.tvDarkLightsHint = null;
    target.tvHandLight = null;
    target.tvHandLightHint = null;
    target.tvHandClose = null;
    target.tvHandCloseHint = null;
    target.ivHScaleReduce = null;
    target.ivHScaleAdd = null;
    target.lLayoutHScale = null;
    target.ivPScaleReduce = null;
    target.ivPScaleAdd = null;
    target.tvPermissionTips = null;

    // Each anonymous listener captures the constructor's final target parameter, so removing the
    // listeners drops the views' references to the activity. Nulling the private fields then drops
    // this binding's references to the views.
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewSpeaker.setOnClickListener(null);
    viewSpeaker = null;
    viewSnapshot.setOnClickListener(null);
    viewSnapshot = null;
    viewRecord.setOnClickListener(null);
    viewRecord = null;
    viewSdCard.setOnClickListener(null);
    viewSdCard = null;
    viewDefinition.setOnClickListener(null);
    viewDefinition = null;
    viewDefinition2.setOnClickListener(null);
    viewDefinition2 = null;
    viewSpeaker2.setOnClickListener(null);
    viewSpeaker2 = null;
    viewTalkBtn2.setOnClickListener(null);
    viewTalkBtn2 = null;
    viewTalkLayout.setOnClickListener(null);
    viewTalkLayout = null;
    viewLightControl.setOnClickListener(null);
    viewLightControl = null;
    viewAllDayColor.setOnClickListener(null);
    viewAllDayColor = null;
    viewAllDayBlackAndWhite.setOnClickListener(null);
    viewAllDayBlackAndWhite = null;
    viewLightControlLayout.setOnClickListener(null);
    viewLightControlLayout = null;
    viewCoverEye.setOnClickListener(null);
    viewCoverEye = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewSmart.setOnClickListener(null);
    viewSmart = null;
    viewDarkLights.setOnClickListener(null);
    viewDarkLights = null;
    viewHandLight.setOnClickListener(null);
    viewHandLight = null;
    viewHandClose.setOnClickListener(null);
    viewHandClose = null;
    viewSnapshot2.setOnClickListener(null);
    viewSnapshot2 = null;
    viewRecord2.setOnClickListener(null);
    viewRecord2 = null;
    // The three click-only views from the end of the constructor are detached here too, since no
    // activity field leads to them.
    viewNormalScreen.setOnClickListener(null);
    viewNormalScreen = null;
  }
}
