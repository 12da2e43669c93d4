package com.jaldezo.elneno.activity.tenant.ptz;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import binding.ViewClickListener;
import binding.ViewFinder;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.ZoomLayout;
import com.jaldezo.elneno.views.video.SingleVideoView;

/**
 * Binds the views of a PTZPlayActivity layout to its fields and wires their click handlers. The
 * instance keeps the target and every view that got a listener so unbind() can detach them all.
 */
public class PTZPlayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(). A second unbind() checks this field and throws.
   */
  private PTZPlayActivity target;

  /**
   * Each of these fields holds a view that has a click listener attached. unbind() clears that
   * listener and then the field.
   */
  private View viewPlay;

  private View viewSpeaker;

  private View viewSnapshot;

  private View viewRecord;

  private View viewSdCard;

  private View viewDefinition;

  /**
   * A second definition button. Both definition views call onClickChangeVideoStream.
   */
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

  /**
   * These three views have no target field. They are kept here only so their listeners can be
   * removed in unbind().
   */
  private View viewSnapshot2;

  private View viewRecord2;

  private View viewNormalScreen;

  /**
   * Runs every lookup against source. The description string passed with each lookup names the
   * field or method it serves, and ViewFinder can use it when a view is missing or has the wrong
   * type.
   */
  public PTZPlayActivity_ViewBinding(final PTZPlayActivity target, View source) {
    this.target = target;

    View view;
    target.coverIv = ViewFinder.findViewOfType(source, R.id.cover_iv, "field 'coverIv'", ImageView.class);
    target.coverTv = ViewFinder.findViewOfType(source, R.id.cover_tv, "field 'coverTv'", TextView.class);
    target.mTitleBar = ViewFinder.findViewOfType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mStatusBarView = ViewFinder.findView(source, R.id.statusBarView, "field 'mStatusBarView'");
    target.videoParent = ViewFinder.findViewOfType(source, R.id.video_parent, "field 'videoParent'", RelativeLayout.class);
    target.mCoverLayout = ViewFinder.findViewOfType(source, R.id.cover_layout, "field 'mCoverLayout'", RelativeLayout.class);
    target.videoView = ViewFinder.findViewOfType(source, R.id.video_window, "field 'videoView'", SingleVideoView.class);
    // For a view that is both a field and a click target, it is found once as a plain View and
    // then cast. That same instance is stored for unbind().
    view = ViewFinder.findView(source, R.id.btn_play, "field 'ivPlay' and method 'OnClickPlay'");
    target.ivPlay = ViewFinder.castViewOfType(view, R.id.btn_play, "field 'ivPlay'", ImageView.class);
    viewPlay = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickPlay();
      }
    });
    target.mToolsLayout = ViewFinder.findViewOfType(source, R.id.tools_layout, "field 'mToolsLayout'", LinearLayout.class);
    view = ViewFinder.findView(source, R.id.iv_speaker, "field 'ivSpeaker' and method 'OnClickedSpeaker'");
    target.ivSpeaker = ViewFinder.castViewOfType(view, R.id.iv_speaker, "field 'ivSpeaker'", ImageView.class);
    viewSpeaker = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        // Casts the clicked view to ImageView before passing it, because OnClickedSpeaker takes an
        // ImageView. If the view has another type, the cast fails.
        target.OnClickedSpeaker(ViewFinder.castClickParam(v, "doClick", 0, "OnClickedSpeaker", 0, ImageView.class));
      }
    });
    view = ViewFinder.findView(source, R.id.iv_snapshot, "field 'ivSnapShot' and method 'OnClickedSnapshot'");
    target.ivSnapShot = ViewFinder.castViewOfType(view, R.id.iv_snapshot, "field 'ivSnapShot'", ImageView.class);
    viewSnapshot = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickedSnapshot(ViewFinder.castClickParam(v, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
      }
    });
    target.zoomLayout = ViewFinder.findViewOfType(source, R.id.zoomLayout, "field 'zoomLayout'", ZoomLayout.class);
    view = ViewFinder.findView(source, R.id.iv_record, "field 'ivRecord' and method 'OnClickedVideoRecord'");
    target.ivRecord = ViewFinder.castViewOfType(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    viewRecord = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickedVideoRecord();
      }
    });
    view = ViewFinder.findView(source, R.id.iv_sdcard, "field 'ivSDCard' and method 'OnClickSDCard'");
    target.ivSDCard = ViewFinder.castViewOfType(view, R.id.iv_sdcard, "field 'ivSDCard'", ImageView.class);
    viewSdCard = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickSDCard();
      }
    });
    view = ViewFinder.findView(source, R.id.iv_definition, "field 'ivDefinition' and method 'onClickChangeVideoStream'");
    target.ivDefinition = ViewFinder.castViewOfType(view, R.id.iv_definition, "field 'ivDefinition'", ImageView.class);
    viewDefinition = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangeVideoStream();
      }
    });
    view = ViewFinder.findView(source, R.id.v_iv_definition, "field 'ivDefinition2' and method 'onClickChangeVideoStream'");
    target.ivDefinition2 = ViewFinder.castViewOfType(view, R.id.v_iv_definition, "field 'ivDefinition2'", ImageView.class);
    viewDefinition2 = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangeVideoStream();
      }
    });
    target.mVToolsLayout = ViewFinder.findViewOfType(source, R.id.v_tools_layout, "field 'mVToolsLayout'", LinearLayout.class);
    target.mVPtzCtrlLayout = ViewFinder.findViewOfType(source, R.id.v_ptz_layout, "field 'mVPtzCtrlLayout'", ConstraintLayout.class);
    // Both the iv_speaker and v_iv_speaker buttons go to the same handler. The handler gets
    // whichever view was clicked.
    view = ViewFinder.findView(source, R.id.v_iv_speaker, "field 'ivSpeaker2' and method 'OnClickedSpeaker'");
    target.ivSpeaker2 = ViewFinder.castViewOfType(view, R.id.v_iv_speaker, "field 'ivSpeaker2'", ImageView.class);
    viewSpeaker2 = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickedSpeaker(ViewFinder.castClickParam(v, "doClick", 0, "OnClickedSpeaker", 0, ImageView.class));
      }
    });
    // Both v_talk_btn_iv and h_talk_layout call OnClickTalk, so the two layouts share one talk
    // action.
    view = ViewFinder.findView(source, R.id.v_talk_btn_iv, "field 'talkBtnIv2' and method 'OnClickTalk'");
    target.talkBtnIv2 = ViewFinder.castViewOfType(view, R.id.v_talk_btn_iv, "field 'talkBtnIv2'", ImageView.class);
    viewTalkBtn2 = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickTalk();
      }
    });
    target.pressBtnIv2 = ViewFinder.findViewOfType(source, R.id.v_press_btn_iv, "field 'pressBtnIv2'", ImageView.class);
    target.hPtzLayout = ViewFinder.findViewOfType(source, R.id.h_ptz_layout, "field 'hPtzLayout'", ConstraintLayout.class);
    target.hTalkTv = ViewFinder.findViewOfType(source, R.id.h_talk_tv, "field 'hTalkTv'", TextView.class);
    target.hTalkIv = ViewFinder.findViewOfType(source, R.id.h_talk_iv, "field 'hTalkIv'", ImageView.class);
    view = ViewFinder.findView(source, R.id.h_talk_layout, "field 'hTalkLayout' and method 'OnClickTalk'");
    target.hTalkLayout = ViewFinder.castViewOfType(view, R.id.h_talk_layout, "field 'hTalkLayout'", RelativeLayout.class);
    viewTalkLayout = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickTalk();
      }
    });
    target.hPressTv = ViewFinder.findViewOfType(source, R.id.h_press_tv, "field 'hPressTv'", TextView.class);
    target.hPressIv = ViewFinder.findViewOfType(source, R.id.h_press_iv, "field 'hPressIv'", ImageView.class);
    target.hPressLayout = ViewFinder.findViewOfType(source, R.id.h_press_layout, "field 'hPressLayout'", RelativeLayout.class);
    target.hPtzCtrlCenter = ViewFinder.findViewOfType(source, R.id.h_ptz_ctrl_center, "field 'hPtzCtrlCenter'", ImageView.class);
    target.hPtzCtrlLeft = ViewFinder.findViewOfType(source, R.id.h_ptz_ctrl_left, "field 'hPtzCtrlLeft'", ImageView.class);
    target.hPtzCtrlRight = ViewFinder.findViewOfType(source, R.id.h_ptz_ctrl_right, "field 'hPtzCtrlRight'", ImageView.class);
    target.hPtzCtrlTop = ViewFinder.findViewOfType(source, R.id.h_ptz_ctrl_top, "field 'hPtzCtrlTop'", ImageView.class);
    target.hPtzCtrlBottom = ViewFinder.findViewOfType(source, R.id.h_ptz_ctrl_bottom, "field 'hPtzCtrlBottom'", ImageView.class);
    // All views from here through rlHandClose share onClick(v). The handler receives the clicked
    // view, so it can tell the sources apart.
    view = ViewFinder.findView(source, R.id.light_control_iv, "field 'lightControlIv' and method 'onClick'");
    target.lightControlIv = ViewFinder.castViewOfType(view, R.id.light_control_iv, "field 'lightControlIv'", ImageView.class);
    viewLightControl = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findView(source, R.id.all_day_color_layout, "field 'allDayColorLayout' and method 'onClick'");
    target.allDayColorLayout = ViewFinder.castViewOfType(view, R.id.all_day_color_layout, "field 'allDayColorLayout'", RelativeLayout.class);
    viewAllDayColor = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findView(source, R.id.all_day_black_and_white_layout, "field 'allDayBlackAndWhiteLayout' and method 'onClick'");
    target.allDayBlackAndWhiteLayout = ViewFinder.castViewOfType(view, R.id.all_day_black_and_white_layout, "field 'allDayBlackAndWhiteLayout'", RelativeLayout.class);
    viewAllDayBlackAndWhite = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findView(source, R.id.light_control_layout, "field 'lightControlLayout' and method 'onClick'");
    target.lightControlLayout = ViewFinder.castViewOfType(view, R.id.light_control_layout, "field 'lightControlLayout'", LinearLayout.class);
    viewLightControlLayout = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findView(source, R.id.cover_eye_iv, "field 'coverEyeIv' and method 'onClick'");
    target.coverEyeIv = ViewFinder.castViewOfType(view, R.id.cover_eye_iv, "field 'coverEyeIv'", ImageView.class);
    viewCoverEye = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findView(source, R.id.lLayoutRecharge, "field 'lLayoutRecharge' and method 'onClick'");
    target.lLayoutRecharge = ViewFinder.castViewOfType(view, R.id.lLayoutRecharge, "field 'lLayoutRecharge'", LinearLayout.class);
    viewRecharge = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cLayout4GExpireTips = ViewFinder.findViewOfType(source, R.id.cLayout4GExpireTips, "field 'cLayout4GExpireTips'", ConstraintLayout.class);
    target.tvRechargeTips = ViewFinder.findViewOfType(source, R.id.tvRechargeTips, "field 'tvRechargeTips'", TextView.class);
    target.windowView = ViewFinder.findView(source, R.id.windowView, "field 'windowView'");
    target.tvClickContinue = ViewFinder.findViewOfType(source, R.id.tvClickContinue, "field 'tvClickContinue'", TextView.class);
    view = ViewFinder.findView(source, R.id.rlSmart, "field 'rlSmart' and method 'onClick'");
    target.rlSmart = ViewFinder.castViewOfType(view, R.id.rlSmart, "field 'rlSmart'", RelativeLayout.class);
    viewSmart = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llOldMode = ViewFinder.findViewOfType(source, R.id.llOldMode, "field 'llOldMode'", LinearLayout.class);
    view = ViewFinder.findView(source, R.id.rlDarkLights, "field 'rlDarkLights' and method 'onClick'");
    target.rlDarkLights = ViewFinder.castViewOfType(view, R.id.rlDarkLights, "field 'rlDarkLights'", RelativeLayout.class);
    viewDarkLights = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findView(source, R.id.rlHandLight, "field 'rlHandLight' and method 'onClick'");
    target.rlHandLight = ViewFinder.castViewOfType(view, R.id.rlHandLight, "field 'rlHandLight'", RelativeLayout.class);
    viewHandLight = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findView(source, R.id.rlHandClose, "field 'rlHandClose' and method 'onClick'");
    target.rlHandClose = ViewFinder.castViewOfType(view, R.id.rlHandClose, "field 'rlHandClose'", RelativeLayout.class);
    viewHandClose = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llNewMode = ViewFinder.findViewOfType(source, R.id.llNewMode, "field 'llNewMode'", LinearLayout.class);
    target.ivAllDayColor = ViewFinder.findViewOfType(source, R.id.ivAllDayColor, "field 'ivAllDayColor'", ImageView.class);
    target.ivAllDayBlackWhite = ViewFinder.findViewOfType(source, R.id.ivAllDayBlackWhite, "field 'ivAllDayBlackWhite'", ImageView.class);
    target.ivSmart = ViewFinder.findViewOfType(source, R.id.ivSmart, "field 'ivSmart'", ImageView.class);
    target.ivDarkLights = ViewFinder.findViewOfType(source, R.id.ivDarkLights, "field 'ivDarkLights'", ImageView.class);
    target.ivHandLight = ViewFinder.findViewOfType(source, R.id.ivHandLight, "field 'ivHandLight'", ImageView.class);
    target.ivHandClose = ViewFinder.findViewOfType(source, R.id.ivHandClose, "field 'ivHandClose'", ImageView.class);
    target.ivLastFrame = ViewFinder.findViewOfType(source, R.id.ivLastFrame, "field 'ivLastFrame'", ImageView.class);
    target.tvDarkLights = ViewFinder.findViewOfType(source, R.id.tvDarkLights, "field 'tvDarkLights'", TextView.class);
    target.tvDarkLightsHint = ViewFinder.findViewOfType(source, R.id.tvDarkLightsHint, "field 'tvDarkLightsHint'", TextView.class);
    target.tvHandLight = ViewFinder.findViewOfType(source, R.id.tvHandLight, "field 'tvHandLight'", TextView.class);
    target.tvHandLightHint = ViewFinder.findViewOfType(source, R.id.tvHandLightHint, "field 'tvHandLightHint'", TextView.class);
    target.tvHandClose = ViewFinder.findViewOfType(source, R.id.tvHandClose, "field 'tvHandClose'", TextView.class);
    target.tvHandCloseHint = ViewFinder.findViewOfType(source, R.id.tvHandCloseHint, "field 'tvHandCloseHint'", TextView.class);
    target.ivHScaleReduce = ViewFinder.findViewOfType(source, R.id.ivHScaleReduce, "field 'ivHScaleReduce'", ImageView.class);
    target.ivHScaleAdd = ViewFinder.findViewOfType(source, R.id.ivHScaleAdd, "field 'ivHScaleAdd'", ImageView.class);
    target.lLayoutHScale = ViewFinder.findViewOfType(source, R.id.lLayoutHScale, "field 'lLayoutHScale'", LinearLayout.class);
    target.ivPScaleReduce = ViewFinder.findViewOfType(source, R.id.ivPScaleReduce, "field 'ivPScaleReduce'", ImageView.class);
    target.ivPScaleAdd = ViewFinder.findViewOfType(source, R.id.ivPScaleAdd, "field 'ivPScaleAdd'", ImageView.class);
    target.tvPermissionTips = ViewFinder.findViewOfType(source, R.id.tvPermissionTips, "field 'tvPermissionTips'", TextView.class);
    // These lookups bind a method only. The view is kept in a binding field and no target field is
    // assigned.
    view = ViewFinder.findView(source, R.id.v_iv_snapshot, "method 'OnClickedSnapshot'");
    viewSnapshot2 = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickedSnapshot(ViewFinder.castClickParam(v, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
      }
    });
    view = ViewFinder.findView(source, R.id.v_iv_record, "method 'OnClickedVideoRecord'");
    viewRecord2 = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickedVideoRecord();
      }
    });
    // OnClickedVideoOverScreen takes an ImageView, so the clicked view is cast the same way as for
    // the speaker and snapshot handlers.
    view = ViewFinder.findView(source, R.id.iv_normalscreen, "method 'OnClickedVideoOverScreen'");
    viewNormalScreen = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickedVideoOverScreen(ViewFinder.castClickParam(v, "doClick", 0, "OnClickedVideoOverScreen", 0, ImageView.class));
      }
    });
  }

  /**
   * Clears every target field and detaches every listener, so views no longer point back to the
   * activity. Call it at most once; a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    // Reads target into a local first, because the field is nulled before the views are released.
    PTZPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Each view must have its listener set to null before its field is cleared. This order is
    // required: once the field is null, the view can no longer be reached to detach its listener.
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
    viewNormalScreen.setOnClickListener(null);
    viewNormalScreen = null;
  }
}
