/*
 * Binds the PTZ channel-playback screen's views from an inflated layout into the activity's fields
 * and connects their clicks to the activity's handlers through ButterKnife helpers. In one
 * constructor pass, display-only views get a typed lookup. Each clickable view is looked up once,
 * cast into its field when it has one, stored in this object, and given a debouncing listener.
 * Several handlers are reached from pairs of views, such as iv_speaker and v_iv_speaker, or
 * v_talk_btn_iv and h_talk_layout, so the activity gets the same call from either view. unbind()
 * nulls every bound field, then detaches every listener, and may be called only once.
 */
package com.jaldezo.elneno.activity.h;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.ZoomLayout;
import com.jaldezo.elneno.views.hvideo.HSingleVideoView;

public class HChannelPTZPlayActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives views and clicks. It is nulled by unbind(), which makes a second
   * unbind() call throw instead of dereferencing cleared fields.
   */
  private HChannelPTZPlayActivity target;

  /**
   * Each view that gets a listener is kept here so unbind() can detach it after the activity's
   * matching field is already null.
   */
  private View playView;

  private View speakerView;

  private View snapshotView;

  private View screenView;

  private View recordView;

  private View sdCardView;

  private View definitionView;

  private View definition2View;

  private View speaker2View;

  private View talkBtn2View;

  private View hTalkLayoutView;

  private View lLayoutControlView;

  private View allDayColorView;

  private View allDayBlackAndWhiteView;

  private View lightControlView;

  private View rechargeView;

  private View rlSmartView;

  /**
   * backView, v_iv_snapshotView, v_iv_recordView and normalScreenView hold views bound only for a
   * click handler. The activity has no field for them, so these are the only references the
   * binding has for detaching.
   */
  private View backView;

  private View v_iv_snapshotView;

  private View v_iv_recordView;

  private View normalScreenView;

  /**
   * Each required lookup throws IllegalStateException, naming the field or method, when the id is
   * absent from source. Later fields then stay null. The listeners below capture this parameter,
   * not the field, so they keep working independently of this.target.
   */
  public HChannelPTZPlayActivity_ViewBinding(HChannelPTZPlayActivity target, View source) {
    this.target = target;

    View view;
    target.tvNightVisionMode = Utils.findRequiredViewAsType(source, R.id.tvNightVisionMode, "field 'tvNightVisionMode'", TextView.class);
    target.tvPower = Utils.findRequiredViewAsType(source, R.id.tvPower, "field 'tvPower'", TextView.class);
    // Bound as a plain View with no cast, so any view type at statusBarView is accepted.
    // windowView below is bound the same way.
    target.mStatusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'mStatusBarView'");
    target.videoViewMain = Utils.findRequiredViewAsType(source, R.id.video_window_main, "field 'videoViewMain'", HSingleVideoView.class);
    target.videoViewChannel = Utils.findRequiredViewAsType(source, R.id.video_window_channel, "field 'videoViewChannel'", HSingleVideoView.class);
    // The description names both the field and the method, so an error for a missing btn_play says
    // which binding needed it.
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'ivPlay' and method 'OnClickPlay'");
    target.ivPlay = Utils.castView(view, R.id.btn_play, "field 'ivPlay'", ImageView.class);
    playView = view;
    // A DebouncingOnClickListener ignores further clicks posted in the same frame, so a fast
    // double tap runs OnClickPlay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickPlay();
      }
    });
    target.mToolsLayout = Utils.findRequiredViewAsType(source, R.id.tools_layout, "field 'mToolsLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_speaker, "field 'ivSpeaker' and method 'OnClickedSpeaker'");
    target.ivSpeaker = Utils.castView(view, R.id.iv_speaker, "field 'ivSpeaker'", ImageView.class);
    speakerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam casts the clicked view to ImageView as the handler's first argument, and
        // throws with the handler name if the view is another type. Because v_iv_speaker also
        // reaches this handler, OnClickedSpeaker gets whichever of the two images was tapped.
        target.OnClickedSpeaker(Utils.castParam(v, "doClick", 0, "OnClickedSpeaker", 0, ImageView.class));
      }
    });
    target.ivPower = Utils.findRequiredViewAsType(source, R.id.ivPower, "field 'ivPower'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_snapshot, "field 'ivSnapShot' and method 'OnClickedSnapshot'");
    target.ivSnapShot = Utils.castView(view, R.id.iv_snapshot, "field 'ivSnapShot'", ImageView.class);
    snapshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickedSnapshot(Utils.castParam(v, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
      }
    });
    // The screen toggle uses the generic onClick(View). It shares that handler with
    // lLayoutControl, the two all-day layouts, rLayoutLightControl, lLayoutRecharge, rlSmart and
    // ivBack, so the activity must branch on the view id.
    view = Utils.findRequiredView(source, R.id.iv_screen, "field 'ivScreen' and method 'onClick'");
    target.ivScreen = Utils.castView(view, R.id.iv_screen, "field 'ivScreen'", ImageView.class);
    screenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.zoomLayoutMain = Utils.findRequiredViewAsType(source, R.id.zoomLayoutMain, "field 'zoomLayoutMain'", ZoomLayout.class);
    target.zoomLayoutChannel = Utils.findRequiredViewAsType(source, R.id.zoomLayoutChannel, "field 'zoomLayoutChannel'", ZoomLayout.class);
    // OnClickedVideoRecord takes no argument. Since v_iv_record calls it too, the handler cannot
    // tell which of the two views was tapped.
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'OnClickedVideoRecord'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickedVideoRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sdcard, "field 'ivSDCard' and method 'OnClickSDCard'");
    target.ivSDCard = Utils.castView(view, R.id.iv_sdcard, "field 'ivSDCard'", ImageView.class);
    sdCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickSDCard();
      }
    });
    // Both iv_definition and v_iv_definition call onClickChangeVideoStream with no argument, so
    // either view triggers the same stream change.
    view = Utils.findRequiredView(source, R.id.iv_definition, "field 'ivDefinition' and method 'onClickChangeVideoStream'");
    target.ivDefinition = Utils.castView(view, R.id.iv_definition, "field 'ivDefinition'", ImageView.class);
    definitionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangeVideoStream();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_iv_definition, "field 'ivDefinition2' and method 'onClickChangeVideoStream'");
    target.ivDefinition2 = Utils.castView(view, R.id.v_iv_definition, "field 'ivDefinition2'", ImageView.class);
    definition2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangeVideoStream();
      }
    });
    target.mVToolsLayout = Utils.findRequiredViewAsType(source, R.id.v_tools_layout, "field 'mVToolsLayout'", LinearLayout.class);
    target.mVPtzCtrlLayout = Utils.findRequiredViewAsType(source, R.id.v_ptz_layout, "field 'mVPtzCtrlLayout'", ConstraintLayout.class);
    // This is the second path into OnClickedSpeaker. The cast passes ivSpeaker2 itself, so the
    // handler can update the image that was tapped.
    view = Utils.findRequiredView(source, R.id.v_iv_speaker, "field 'ivSpeaker2' and method 'OnClickedSpeaker'");
    target.ivSpeaker2 = Utils.castView(view, R.id.v_iv_speaker, "field 'ivSpeaker2'", ImageView.class);
    speaker2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickedSpeaker(Utils.castParam(v, "doClick", 0, "OnClickedSpeaker", 0, ImageView.class));
      }
    });
    // OnClickTalk is reached from v_talk_btn_iv and from h_talk_layout below. The handler takes no
    // view, so both give the identical call.
    view = Utils.findRequiredView(source, R.id.v_talk_btn_iv, "field 'talkBtnIv2' and method 'OnClickTalk'");
    target.talkBtnIv2 = Utils.castView(view, R.id.v_talk_btn_iv, "field 'talkBtnIv2'", ImageView.class);
    talkBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickTalk();
      }
    });
    // pressBtnIv2 is bound as a field with no click listener attached in this binding. hPressTv,
    // hPressIv and hPressLayout below are bound the same way.
    target.pressBtnIv2 = Utils.findRequiredViewAsType(source, R.id.v_press_btn_iv, "field 'pressBtnIv2'", ImageView.class);
    target.hScrollView = Utils.findRequiredViewAsType(source, R.id.hScrollView, "field 'hScrollView'", ScrollView.class);
    target.hPtzLayout = Utils.findRequiredViewAsType(source, R.id.h_ptz_layout, "field 'hPtzLayout'", ConstraintLayout.class);
    target.hTalkTv = Utils.findRequiredViewAsType(source, R.id.h_talk_tv, "field 'hTalkTv'", TextView.class);
    target.hTalkIv = Utils.findRequiredViewAsType(source, R.id.h_talk_iv, "field 'hTalkIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.h_talk_layout, "field 'hTalkLayout' and method 'OnClickTalk'");
    target.hTalkLayout = Utils.castView(view, R.id.h_talk_layout, "field 'hTalkLayout'", RelativeLayout.class);
    hTalkLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickTalk();
      }
    });
    target.hPressTv = Utils.findRequiredViewAsType(source, R.id.h_press_tv, "field 'hPressTv'", TextView.class);
    target.hPressIv = Utils.findRequiredViewAsType(source, R.id.h_press_iv, "field 'hPressIv'", ImageView.class);
    target.hPressLayout = Utils.findRequiredViewAsType(source, R.id.h_press_layout, "field 'hPressLayout'", RelativeLayout.class);
    // The five direction images are bound as fields only. No listener is set on them here, so any
    // touch handling for them lives outside this binding.
    target.hPtzCtrlCenter = Utils.findRequiredViewAsType(source, R.id.h_ptz_ctrl_center, "field 'hPtzCtrlCenter'", ImageView.class);
    target.hPtzCtrlLeft = Utils.findRequiredViewAsType(source, R.id.h_ptz_ctrl_left, "field 'hPtzCtrlLeft'", ImageView.class);
    target.hPtzCtrlRight = Utils.findRequiredViewAsType(source, R.id.h_ptz_ctrl_right, "field 'hPtzCtrlRight'", ImageView.class);
    target.hPtzCtrlTop = Utils.findRequiredViewAsType(source, R.id.h_ptz_ctrl_top, "field 'hPtzCtrlTop'", ImageView.class);
    target.hPtzCtrlBottom = Utils.findRequiredViewAsType(source, R.id.h_ptz_ctrl_bottom, "field 'hPtzCtrlBottom'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lLayoutControl, "field 'lLayoutControl' and method 'onClick'");
    target.lLayoutControl = Utils.castView(view, R.id.lLayoutControl, "field 'lLayoutControl'", LinearLayout.class);
    lLayoutControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The all-day colour and black-and-white layouts both go to onClick(View). The matching
    // ivAllDayColor and ivAllDayBlackWhite images are bound further down without listeners.
    view = Utils.findRequiredView(source, R.id.all_day_color_layout, "field 'allDayColorLayout' and method 'onClick'");
    target.allDayColorLayout = Utils.castView(view, R.id.all_day_color_layout, "field 'allDayColorLayout'", RelativeLayout.class);
    allDayColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_day_black_and_white_layout, "field 'allDayBlackAndWhiteLayout' and method 'onClick'");
    target.allDayBlackAndWhiteLayout = Utils.castView(view, R.id.all_day_black_and_white_layout, "field 'allDayBlackAndWhiteLayout'", RelativeLayout.class);
    allDayBlackAndWhiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rLayoutLightControl, "field 'rLayoutLightControl' and method 'onClick'");
    target.rLayoutLightControl = Utils.castView(view, R.id.rLayoutLightControl, "field 'rLayoutLightControl'", RelativeLayout.class);
    lightControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lLayoutRecharge, "field 'lLayoutRecharge' and method 'onClick'");
    target.lLayoutRecharge = Utils.castView(view, R.id.lLayoutRecharge, "field 'lLayoutRecharge'", LinearLayout.class);
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The tip container and its text views are bound as fields only, with no click routing through
    // this binding.
    target.cLayout4GExpireTips = Utils.findRequiredViewAsType(source, R.id.cLayout4GExpireTips, "field 'cLayout4GExpireTips'", ConstraintLayout.class);
    target.tvRechargeTips = Utils.findRequiredViewAsType(source, R.id.tvRechargeTips, "field 'tvRechargeTips'", TextView.class);
    target.windowView = Utils.findRequiredView(source, R.id.windowView, "field 'windowView'");
    target.tvClickContinue = Utils.findRequiredViewAsType(source, R.id.tvClickContinue, "field 'tvClickContinue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlSmart, "field 'rlSmart' and method 'onClick'");
    target.rlSmart = Utils.castView(view, R.id.rlSmart, "field 'rlSmart'", RelativeLayout.class);
    rlSmartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The images from here to ivPtzLens are bound as fields only, and none of them gets a listener
    // in this constructor.
    target.ivAllDayColor = Utils.findRequiredViewAsType(source, R.id.ivAllDayColor, "field 'ivAllDayColor'", ImageView.class);
    target.ivAllDayBlackWhite = Utils.findRequiredViewAsType(source, R.id.ivAllDayBlackWhite, "field 'ivAllDayBlackWhite'", ImageView.class);
    target.ivSmart = Utils.findRequiredViewAsType(source, R.id.ivSmart, "field 'ivSmart'", ImageView.class);
    target.ivMainLastFrame = Utils.findRequiredViewAsType(source, R.id.ivMainLastFrame, "field 'ivMainLastFrame'", ImageView.class);
    target.ivLastFrameChannel = Utils.findRequiredViewAsType(source, R.id.ivLastFrameChannel, "field 'ivLastFrameChannel'", ImageView.class);
    target.ivHScaleReduce = Utils.findRequiredViewAsType(source, R.id.ivHScaleReduce, "field 'ivHScaleReduce'", ImageView.class);
    target.ivHScaleAdd = Utils.findRequiredViewAsType(source, R.id.ivHScaleAdd, "field 'ivHScaleAdd'", ImageView.class);
    target.lLayoutHScale = Utils.findRequiredViewAsType(source, R.id.lLayoutHScale, "field 'lLayoutHScale'", LinearLayout.class);
    target.ivPScaleReduce = Utils.findRequiredViewAsType(source, R.id.ivPScaleReduce, "field 'ivPScaleReduce'", ImageView.class);
    target.ivPScaleAdd = Utils.findRequiredViewAsType(source, R.id.ivPScaleAdd, "field 'ivPScaleAdd'", ImageView.class);
    target.ivFixedLens = Utils.findRequiredViewAsType(source, R.id.ivFixedLens, "field 'ivFixedLens'", ImageView.class);
    target.ivPtzLens = Utils.findRequiredViewAsType(source, R.id.ivPtzLens, "field 'ivPtzLens'", ImageView.class);
    // The description names only a method, so no activity field is assigned. This view is
    // reachable only through backView, which is why unbind() detaches it from there.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // v_iv_snapshot shares OnClickedSnapshot with iv_snapshot. The castParam step hands over the
    // tapped ImageView, so the handler can tell which image was used.
    view = Utils.findRequiredView(source, R.id.v_iv_snapshot, "method 'OnClickedSnapshot'");
    v_iv_snapshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickedSnapshot(Utils.castParam(v, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
      }
    });
    // This is the second route into OnClickedVideoRecord, stored only in v_iv_recordView because
    // the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.v_iv_record, "method 'OnClickedVideoRecord'");
    v_iv_recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickedVideoRecord();
      }
    });
    // This click is bound only as a method. castParam passes the tapped view to
    // OnClickedVideoOverScreen as an ImageView and throws if the layout puts another view type at
    // iv_normalscreen.
    view = Utils.findRequiredView(source, R.id.iv_normalscreen, "method 'OnClickedVideoOverScreen'");
    normalScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickedVideoOverScreen(Utils.castParam(v, "doClick", 0, "OnClickedVideoOverScreen", 0, ImageView.class));
      }
    });
  }

  /**
   * Clears the activity's fields first, then detaches listeners from the views this binding
   * stored. Calling it twice throws IllegalStateException.
   */
  @Override
  public void unbind() {
    HChannelPTZPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the clearing below so that a second call fails at the guard, even if a later
    // step throws partway through.
    this.target = null;

    // Every activity field assigned in the constructor is reset here. The four method-only views
    // have no activity field and are handled only in the detach block.
    target.tvNightVisionMode = null;
    target.tvPower = null;
    target.mStatusBarView = null;
    target.videoViewMain = null;
    target.videoViewChannel = null;
    target.ivPlay = null;
    target.mToolsLayout = null;
    target.ivSpeaker = null;
    target.ivPower = null;
    target.ivSnapShot = null;
    target.ivScreen = null;
    target.zoomLayoutMain = null;
    target.zoomLayoutChannel = null;
    target.ivRecord = null;
    target.ivSDCard = null;
    target.ivDefinition = null;
    target.ivDefinition2 = null;
    target.mVToolsLayout = null;
    target.mVPtzCtrlLayout = null;
    target.ivSpeaker2 = null;
    target.talkBtnIv2 = null;
    target.pressBtnIv2 = null;
    target.hScrollView = null;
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
    target.lLayoutControl = null;
    target.allDayColorLayout = null;
    target.allDayBlackAndWhiteLayout = null;
    target.rLayoutLightControl = null;
    target.lLayoutRecharge = null;
    target.cLayout4GExpireTips = null;
    target.tvRechargeTips = null;
    target.windowView = null;
    target.tvClickContinue = null;
    target.rlSmart = null;
    target.ivAllDayColor = null;
    target.ivAllDayBlackWhite = null;
    target.ivSmart = null;
    target.ivMainLastFrame = null;
    target.ivLastFrameChannel = null;
    target.ivHScaleReduce = null;
    target.ivHScaleAdd = null;
    target.lLayoutHScale = null;
    target.ivPScaleReduce = null;
    target.ivPScaleAdd = null;
    target.ivFixedLens = null;
    target.ivPtzLens = null;

    // Each stored view is non-null here because the guard limits this block to the first call.
    // Setting the listener to null drops the view's reference to the listener, and through it to
    // the captured activity.
    playView.setOnClickListener(null);
    playView = null;
    speakerView.setOnClickListener(null);
    speakerView = null;
    snapshotView.setOnClickListener(null);
    snapshotView = null;
    screenView.setOnClickListener(null);
    screenView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    sdCardView.setOnClickListener(null);
    sdCardView = null;
    definitionView.setOnClickListener(null);
    definitionView = null;
    definition2View.setOnClickListener(null);
    definition2View = null;
    speaker2View.setOnClickListener(null);
    speaker2View = null;
    talkBtn2View.setOnClickListener(null);
    talkBtn2View = null;
    hTalkLayoutView.setOnClickListener(null);
    hTalkLayoutView = null;
    lLayoutControlView.setOnClickListener(null);
    lLayoutControlView = null;
    allDayColorView.setOnClickListener(null);
    allDayColorView = null;
    allDayBlackAndWhiteView.setOnClickListener(null);
    allDayBlackAndWhiteView = null;
    lightControlView.setOnClickListener(null);
    lightControlView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    rlSmartView.setOnClickListener(null);
    rlSmartView = null;
    backView.setOnClickListener(null);
    backView = null;
    v_iv_snapshotView.setOnClickListener(null);
    v_iv_snapshotView = null;
    v_iv_recordView.setOnClickListener(null);
    v_iv_recordView = null;
    normalScreenView.setOnClickListener(null);
    normalScreenView = null;
  }
}
