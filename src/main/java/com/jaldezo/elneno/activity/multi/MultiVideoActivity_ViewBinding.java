/*
 * Connects a MultiVideoActivity to its inflated layout through ButterKnife. The constructor looks
 * up each required view under the given root by resource id, casts it to the expected type and
 * stores it in a field of the activity, then attaches click listeners that forward to the
 * activity's handler methods. Each view that gets a listener is also kept in a field of this
 * binder so that unbind can detach the listener again. The lifecycle is: construct once after the
 * layout exists, then call unbind once. A second unbind throws, and unbind resets every activity
 * field the constructor set to null.
 */
package com.jaldezo.elneno.activity.multi;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.SelectSpinner;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.ZoomLayout;
import com.jaldezo.elneno.views.multi.MSingleVideoView;
import com.jaldezo.thirdlib.slidelockview.BidirectionalSliderView;
import com.jaldezo.thirdlib.slidelockview.CustomSlideToUnlockView;

/**
 * Implements Unbinder so the activity can keep this object and release all of its view bindings
 * and listeners with a single call.
 */
public class MultiVideoActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled and whose handlers the listeners call. unbind sets it to
   * null and also uses that null to detect a repeated unbind.
   */
  private MultiVideoActivity target;

  /**
   * Each View field from here on holds one view that got a click listener, so unbind can remove
   * it. Views that only fill an activity field are not kept here, because clearing the activity
   * field is all unbind does for them.
   */
  private View playBtnView;

  private View speakerView;

  private View snapshotView;

  private View recordView;

  private View definitionView;

  private View definitionView2;

  private View speakerView2;

  private View talkBtnView2;

  private View hTalkLayoutView;

  /**
   * The four video tiles and the paging, spinner and mode controls share the activity's
   * onClick(View). That handler receives the raw clicked view with no cast and must tell the views
   * apart itself.
   */
  private View videoView1Target;

  private View videoView2Target;

  private View videoView3Target;

  private View videoView4Target;

  private View beforePageView;

  private View afterPageView;

  private View spinnerDownView;

  private View modeNameView;

  /**
   * This field and the two after it belong to views bound only for a click, with no matching
   * activity field. They are the only references the binder keeps for detaching those listeners.
   */
  private View snapshotView2;

  private View recordView2;

  private View overScreenView;

  /**
   * Lookups run in statement order, and every one is required. If an id is absent from source,
   * ButterKnife raises an exception whose message includes the quoted description, and a failed
   * type cast fails the same way. A failure part-way leaves the earlier activity fields set and
   * returns no binder, so unbind can never be called for that attempt.
   */
  public MultiVideoActivity_ViewBinding(final MultiVideoActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mStatusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'mStatusBarView'");
    target.videoParent = Utils.findRequiredViewAsType(source, R.id.video_parent, "field 'videoParent'", RelativeLayout.class);
    // Reused for every view that needs both an activity field and a listener. It is found, cast
    // into the activity field, and remembered in a binder field before its listener is attached.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'ivPlay' and method 'OnClickPlay'");
    target.ivPlay = Utils.castView(view, R.id.btn_play, "field 'ivPlay'", ImageView.class);
    playBtnView = view;
    // ButterKnife's debouncing listener ignores further clicks on any view bound this way until a
    // runnable it posts to the view has run. A fast second tap on play, or on another bound
    // control, is therefore dropped rather than toggling twice.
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
        // castParam casts the clicked view to ImageView because OnClickedSpeaker takes an
        // ImageView. The cast happens at click time, so an id pointing at a different view type
        // binds fine and fails only on the first tap. The v_iv_speaker icon calls the same
        // handler, so the activity receives whichever icon was tapped.
        target.OnClickedSpeaker(Utils.castParam(v, "doClick", 0, "OnClickedSpeaker", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_snapshot, "field 'ivSnapShot' and method 'OnClickedSnapshot'");
    target.ivSnapShot = Utils.castView(view, R.id.iv_snapshot, "field 'ivSnapShot'", ImageView.class);
    snapshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Same pattern as the speaker: OnClickedSnapshot receives the tapped ImageView, either
        // this icon or the v_iv_snapshot icon bound near the end.
        target.OnClickedSnapshot(Utils.castParam(v, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
      }
    });
    target.zoomLayout = Utils.findRequiredViewAsType(source, R.id.zoomLayout, "field 'zoomLayout'", ZoomLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'OnClickedVideoRecord'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // OnClickedVideoRecord takes no argument, so this icon and v_iv_record make an identical
        // call and the handler cannot tell which one was used.
        target.OnClickedVideoRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_definition, "field 'ivDefinition' and method 'onClickChangeVideoStream'");
    target.ivDefinition = Utils.castView(view, R.id.iv_definition, "field 'ivDefinition'", ImageView.class);
    definitionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangeVideoStream();
      }
    });
    // iv_definition and v_iv_definition both call onClickChangeVideoStream with no argument, so
    // any change to that handler affects both icons alike.
    view = Utils.findRequiredView(source, R.id.v_iv_definition, "field 'ivDefinition2' and method 'onClickChangeVideoStream'");
    target.ivDefinition2 = Utils.castView(view, R.id.v_iv_definition, "field 'ivDefinition2'", ImageView.class);
    definitionView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangeVideoStream();
      }
    });
    // The v_-prefixed ids make up a second set of controls (definition, speaker, talk, snapshot,
    // record) that reuse the first set's handlers. Both sets are bound here regardless of which
    // one is shown.
    target.mVToolsLayout = Utils.findRequiredViewAsType(source, R.id.v_tools_layout, "field 'mVToolsLayout'", LinearLayout.class);
    target.mVPtzCtrlLayout = Utils.findRequiredViewAsType(source, R.id.v_ptz_layout, "field 'mVPtzCtrlLayout'", ConstraintLayout.class);
    // Second speaker icon: its listener passes itself as the ImageView argument, so
    // OnClickedSpeaker may see either ivSpeaker or ivSpeaker2.
    view = Utils.findRequiredView(source, R.id.v_iv_speaker, "field 'ivSpeaker2' and method 'OnClickedSpeaker'");
    target.ivSpeaker2 = Utils.castView(view, R.id.v_iv_speaker, "field 'ivSpeaker2'", ImageView.class);
    speakerView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickedSpeaker(Utils.castParam(v, "doClick", 0, "OnClickedSpeaker", 0, ImageView.class));
      }
    });
    // Talk is reachable from two places, this icon and the h_talk_layout container. Both call
    // OnClickTalk with no argument.
    view = Utils.findRequiredView(source, R.id.v_talk_btn_iv, "field 'talkBtnIv2' and method 'OnClickTalk'");
    target.talkBtnIv2 = Utils.castView(view, R.id.v_talk_btn_iv, "field 'talkBtnIv2'", ImageView.class);
    talkBtnView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickTalk();
      }
    });
    // Views such as this press icon and the PTZ direction images below get no click listener here.
    // They are only looked up, and unbind only clears their activity fields.
    target.pressBtnIv2 = Utils.findRequiredViewAsType(source, R.id.v_press_btn_iv, "field 'pressBtnIv2'", ImageView.class);
    target.hPtzLayout = Utils.findRequiredViewAsType(source, R.id.h_ptz_layout, "field 'hPtzLayout'", ConstraintLayout.class);
    target.tvTalk = Utils.findRequiredViewAsType(source, R.id.tv_talk, "field 'tvTalk'", TextView.class);
    target.hTalkIv = Utils.findRequiredViewAsType(source, R.id.h_talk_iv, "field 'hTalkIv'", ImageView.class);
    // Here the click listener is set on the h_talk_layout RelativeLayout itself, not on the
    // hTalkIv image, so the clickable area is that layout's bounds.
    view = Utils.findRequiredView(source, R.id.h_talk_layout, "field 'hTalkLayout' and method 'OnClickTalk'");
    target.hTalkLayout = Utils.castView(view, R.id.h_talk_layout, "field 'hTalkLayout'", RelativeLayout.class);
    hTalkLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickTalk();
      }
    });
    target.hPressIv = Utils.findRequiredViewAsType(source, R.id.h_press_iv, "field 'hPressIv'", ImageView.class);
    target.hPressLayout = Utils.findRequiredViewAsType(source, R.id.h_press_layout, "field 'hPressLayout'", RelativeLayout.class);
    target.hPtzCtrlCenter = Utils.findRequiredViewAsType(source, R.id.h_ptz_ctrl_center, "field 'hPtzCtrlCenter'", ImageView.class);
    target.hPtzCtrlLeft = Utils.findRequiredViewAsType(source, R.id.h_ptz_ctrl_left, "field 'hPtzCtrlLeft'", ImageView.class);
    target.hPtzCtrlRight = Utils.findRequiredViewAsType(source, R.id.h_ptz_ctrl_right, "field 'hPtzCtrlRight'", ImageView.class);
    target.hPtzCtrlTop = Utils.findRequiredViewAsType(source, R.id.h_ptz_ctrl_top, "field 'hPtzCtrlTop'", ImageView.class);
    target.hPtzCtrlBottom = Utils.findRequiredViewAsType(source, R.id.h_ptz_ctrl_bottom, "field 'hPtzCtrlBottom'", ImageView.class);
    // findRequiredView without a type returns a plain View, so the activity field receiving it
    // must be declared as View or a supertype. lineP1, lineL1, lineL2, lineP2 and mStatusBarView
    // are bound the same way.
    target.windowView = Utils.findRequiredView(source, R.id.windowView, "field 'windowView'");
    target.tvClickContinue = Utils.findRequiredViewAsType(source, R.id.tvClickContinue, "field 'tvClickContinue'", TextView.class);
    target.ivHScaleReduce = Utils.findRequiredViewAsType(source, R.id.ivHScaleReduce, "field 'ivHScaleReduce'", ImageView.class);
    target.ivHScaleAdd = Utils.findRequiredViewAsType(source, R.id.ivHScaleAdd, "field 'ivHScaleAdd'", ImageView.class);
    target.lLayoutControlParent = Utils.findRequiredViewAsType(source, R.id.l_layout_control_parent, "field 'lLayoutControlParent'", LinearLayout.class);
    target.ivPScaleReduce = Utils.findRequiredViewAsType(source, R.id.ivPScaleReduce, "field 'ivPScaleReduce'", ImageView.class);
    target.ivPScaleAdd = Utils.findRequiredViewAsType(source, R.id.ivPScaleAdd, "field 'ivPScaleAdd'", ImageView.class);
    target.tvPermissionTips = Utils.findRequiredViewAsType(source, R.id.tvPermissionTips, "field 'tvPermissionTips'", TextView.class);
    // The MSingleVideoView cast checks the type at bind time, unlike castParam, which checks only
    // inside the click. The tile's listener then hands the view itself to onClick.
    view = Utils.findRequiredView(source, R.id.video_view1, "field 'videoView1' and method 'onClick'");
    target.videoView1 = Utils.castView(view, R.id.video_view1, "field 'videoView1'", MSingleVideoView.class);
    videoView1Target = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lineP1 = Utils.findRequiredView(source, R.id.line_p1, "field 'lineP1'");
    view = Utils.findRequiredView(source, R.id.video_view2, "field 'videoView2' and method 'onClick'");
    target.videoView2 = Utils.castView(view, R.id.video_view2, "field 'videoView2'", MSingleVideoView.class);
    videoView2Target = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lLayoutVideo12 = Utils.findRequiredViewAsType(source, R.id.l_layout_video_12, "field 'lLayoutVideo12'", LinearLayout.class);
    target.lineL1 = Utils.findRequiredView(source, R.id.line_l1, "field 'lineL1'");
    target.lineL2 = Utils.findRequiredView(source, R.id.line_l2, "field 'lineL2'");
    view = Utils.findRequiredView(source, R.id.video_view3, "field 'videoView3' and method 'onClick'");
    target.videoView3 = Utils.castView(view, R.id.video_view3, "field 'videoView3'", MSingleVideoView.class);
    videoView3Target = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lineP2 = Utils.findRequiredView(source, R.id.line_p2, "field 'lineP2'");
    view = Utils.findRequiredView(source, R.id.video_view4, "field 'videoView4' and method 'onClick'");
    target.videoView4 = Utils.castView(view, R.id.video_view4, "field 'videoView4'", MSingleVideoView.class);
    videoView4Target = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lLayoutVideo34 = Utils.findRequiredViewAsType(source, R.id.l_layout_video_34, "field 'lLayoutVideo34'", LinearLayout.class);
    target.lLayoutVideoParent = Utils.findRequiredViewAsType(source, R.id.l_layout_video_parent, "field 'lLayoutVideoParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_before_page, "field 'ivBeforePage' and method 'onClick'");
    target.ivBeforePage = Utils.castView(view, R.id.iv_before_page, "field 'ivBeforePage'", ImageView.class);
    beforePageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
    // The id iv_afer_page and the field ivAferPage must match the layout and the activity exactly
    // as spelled. Renaming one side without the other makes this required lookup fail when the
    // activity binds.
    view = Utils.findRequiredView(source, R.id.iv_afer_page, "field 'ivAferPage' and method 'onClick'");
    target.ivAferPage = Utils.castView(view, R.id.iv_afer_page, "field 'ivAferPage'", ImageView.class);
    afterPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lLayoutPageParent = Utils.findRequiredViewAsType(source, R.id.l_layout_page_parent, "field 'lLayoutPageParent'", LinearLayout.class);
    target.rLayoutPtzParent = Utils.findRequiredViewAsType(source, R.id.rLayoutPtzParent, "field 'rLayoutPtzParent'", RelativeLayout.class);
    // The two slide-to-unlock views, like their parent layouts, are only looked up and stored. Any
    // listener they need is not attached here.
    target.singleUnlockView = Utils.findRequiredViewAsType(source, R.id.slide_unlock_view, "field 'singleUnlockView'", CustomSlideToUnlockView.class);
    target.doubleUnlockView = Utils.findRequiredViewAsType(source, R.id.bi_slide_unlock_view, "field 'doubleUnlockView'", BidirectionalSliderView.class);
    target.lockViewLayout = Utils.findRequiredViewAsType(source, R.id.lock_view_layout, "field 'lockViewLayout'", RelativeLayout.class);
    target.lLayoutLockParent = Utils.findRequiredViewAsType(source, R.id.l_layout_lock_parent, "field 'lLayoutLockParent'", LinearLayout.class);
    target.ivChannels = Utils.findRequiredViewAsType(source, R.id.iv_channels, "field 'ivChannels'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_spinner_down, "field 'ivSpinnerDown' and method 'onClick'");
    target.ivSpinnerDown = Utils.castView(view, R.id.iv_spinner_down, "field 'ivSpinnerDown'", ImageView.class);
    spinnerDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.spinnerChannel = Utils.findRequiredViewAsType(source, R.id.spinner_channel, "field 'spinnerChannel'", SelectSpinner.class);
    view = Utils.findRequiredView(source, R.id.tv_mode_name, "field 'tvModeName' and method 'onClick'");
    target.tvModeName = Utils.castView(view, R.id.tv_mode_name, "field 'tvModeName'", TextView.class);
    modeNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rLayoutChooseChannelParent = Utils.findRequiredViewAsType(source, R.id.r_layout_choose_channel_parent, "field 'rLayoutChooseChannelParent'", RelativeLayout.class);
    // From here on, views are bound only for a click. The description names just the method, and
    // the view goes into a binder field but into no activity field.
    view = Utils.findRequiredView(source, R.id.v_iv_snapshot, "method 'OnClickedSnapshot'");
    snapshotView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickedSnapshot(Utils.castParam(v, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.v_iv_record, "method 'OnClickedVideoRecord'");
    recordView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickedVideoRecord();
      }
    });
    // iv_normalscreen forwards to OnClickedVideoOverScreen with the tapped view cast to ImageView.
    // If that id ever refers to another view type, binding still succeeds and the cast fails on
    // the first click.
    view = Utils.findRequiredView(source, R.id.iv_normalscreen, "method 'OnClickedVideoOverScreen'");
    overScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickedVideoOverScreen(Utils.castParam(v, "doClick", 0, "OnClickedVideoOverScreen", 0, ImageView.class));
      }
    });
  }

  /**
   * Must be called at most once, after the constructor succeeded. Afterwards the activity's bound
   * fields are null and none of the bound views calls back into it.
   */
  @Override
  public void unbind() {
    // Copies the field into a local so the reference can be nulled up front while the rest of the
    // method still uses it.
    MultiVideoActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the reference before any clearing means a second unbind throws at the check above,
    // even if this call failed part-way.
    this.target = null;

    // Clears every activity field the constructor filled, in the same order, so the activity stops
    // holding the view tree through them. Activity code that reads these fields after unbind gets
    // null.
    target.mTitleBar = null;
    target.mStatusBarView = null;
    target.videoParent = null;
    target.ivPlay = null;
    target.mToolsLayout = null;
    target.ivSpeaker = null;
    target.ivSnapShot = null;
    target.zoomLayout = null;
    target.ivRecord = null;
    target.ivDefinition = null;
    target.ivDefinition2 = null;
    target.mVToolsLayout = null;
    target.mVPtzCtrlLayout = null;
    target.ivSpeaker2 = null;
    target.talkBtnIv2 = null;
    target.pressBtnIv2 = null;
    target.hPtzLayout = null;
    target.tvTalk = null;
    target.hTalkIv = null;
    target.hTalkLayout = null;
    target.hPressIv = null;
    target.hPressLayout = null;
    target.hPtzCtrlCenter = null;
    target.hPtzCtrlLeft = null;
    target.hPtzCtrlRight = null;
    target.hPtzCtrlTop = null;
    target.hPtzCtrlBottom = null;
    target.windowView = null;
    target.tvClickContinue = null;
    target.ivHScaleReduce = null;
    target.ivHScaleAdd = null;
    target.lLayoutControlParent = null;
    target.ivPScaleReduce = null;
    target.ivPScaleAdd = null;
    target.tvPermissionTips = null;
    target.videoView1 = null;
    target.lineP1 = null;
    target.videoView2 = null;
    target.lLayoutVideo12 = null;
    target.lineL1 = null;
    target.lineL2 = null;
    target.videoView3 = null;
    target.lineP2 = null;
    target.videoView4 = null;
    target.lLayoutVideo34 = null;
    target.lLayoutVideoParent = null;
    target.ivBeforePage = null;
    target.tvPage = null;
    target.ivAferPage = null;
    target.lLayoutPageParent = null;
    target.rLayoutPtzParent = null;
    target.singleUnlockView = null;
    target.doubleUnlockView = null;
    target.lockViewLayout = null;
    target.lLayoutLockParent = null;
    target.ivChannels = null;
    target.ivSpinnerDown = null;
    target.spinnerChannel = null;
    target.tvModeName = null;
    target.rLayoutChooseChannelParent = null;

    // Removing a listener drops the anonymous DebouncingOnClickListener, which captured the
    // activity, from the view, and then the binder's own reference is cleared. These fields are
    // dereferenced without a null check, so they must still hold what the constructor stored.
    playBtnView.setOnClickListener(null);
    playBtnView = null;
    speakerView.setOnClickListener(null);
    speakerView = null;
    snapshotView.setOnClickListener(null);
    snapshotView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    definitionView.setOnClickListener(null);
    definitionView = null;
    definitionView2.setOnClickListener(null);
    definitionView2 = null;
    speakerView2.setOnClickListener(null);
    speakerView2 = null;
    talkBtnView2.setOnClickListener(null);
    talkBtnView2 = null;
    hTalkLayoutView.setOnClickListener(null);
    hTalkLayoutView = null;
    videoView1Target.setOnClickListener(null);
    videoView1Target = null;
    videoView2Target.setOnClickListener(null);
    videoView2Target = null;
    videoView3Target.setOnClickListener(null);
    videoView3Target = null;
    videoView4Target.setOnClickListener(null);
    videoView4Target = null;
    beforePageView.setOnClickListener(null);
    beforePageView = null;
    afterPageView.setOnClickListener(null);
    afterPageView = null;
    spinnerDownView.setOnClickListener(null);
    spinnerDownView = null;
    modeNameView.setOnClickListener(null);
    modeNameView = null;
    // The three click-only views are released the same way, although the activity never had fields
    // for them.
    snapshotView2.setOnClickListener(null);
    snapshotView2 = null;
    recordView2.setOnClickListener(null);
    recordView2 = null;
    overScreenView.setOnClickListener(null);
    overScreenView = null;
  }
}
