/*
 * Wires a ChannelPlayActivity to its layout. The constructor looks up each required child of the
 * given root view by resource id, stores it in a field of the activity, and attaches debounced
 * click listeners that forward taps to the activity's handler methods. Views that carry a listener
 * are also kept in private fields of this binder, because unbind needs them later to detach those
 * listeners. unbind may run at most once after the constructor. It clears the activity's view
 * fields, detaches every listener and drops the binder's own references, so the activity no longer
 * reaches views of the old layout through these fields.
 */
package com.jaldezo.elneno.activity.channels;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.ZoomLayout;
import com.jaldezo.elneno.views.video.SingleVideoView;
import com.jaldezo.thirdlib.slidelockview.BidirectionalSliderView;
import com.jaldezo.thirdlib.slidelockview.CustomSlideToUnlockView;

/**
 * Implements ButterKnife's Unbinder, whose single unbind method reverses what the constructor sets
 * up.
 */
public class ChannelPlayActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null from construction until unbind, and unbind treats a
   * null here as a repeated call.
   */
  private ChannelPlayActivity target;

  /**
   * This field and the private View fields below each hold one view that received a click
   * listener, one field per listener, so unbind can set that listener back to null.
   */
  private View speakerView;

  private View snapshotView;

  private View recordView;

  private View playView;

  private View speaker2View;

  private View talk2View;

  private View definitionView;

  private View definition2View;

  private View hTalkLayoutView;

  private View hangupLayoutView;

  private View talkLayoutView;

  private View channel1View;

  private View channel2View;

  private View channel3View;

  private View channel4View;

  private View vSnapshotView;

  private View vRecordView;

  private View normalScreenView;

  /**
   * source is the root searched for every id. Lookups run in a fixed order, and the first missing
   * or mistyped view makes ButterKnife throw, leaving the activity with only the fields assigned
   * before it. target is final so the anonymous listeners below can capture it.
   */
  public ChannelPlayActivity_ViewBinding(final ChannelPlayActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a listener. Its value is
    // copied into the matching private field before the next lookup overwrites it.
    View view;
    // findRequiredViewAsType throws IllegalStateException, with a message quoting the description
    // string, if the id is absent from source or the view is not of the given class, rather than
    // leaving a null field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mStatusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'mStatusBarView'");
    target.videoParent = Utils.findRequiredViewAsType(source, R.id.video_parent, "field 'videoParent'", RelativeLayout.class);
    target.zoomLayout = Utils.findRequiredViewAsType(source, R.id.zoomLayout, "field 'zoomLayout'", ZoomLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_window, "field 'videoView'", SingleVideoView.class);
    target.mLockViewLayout = Utils.findRequiredViewAsType(source, R.id.lock_view_layout, "field 'mLockViewLayout'", RelativeLayout.class);
    target.rLayoutScrollViewParent = Utils.findRequiredViewAsType(source, R.id.rLayoutScrollViewParent, "field 'rLayoutScrollViewParent'", RelativeLayout.class);
    target.singleUnlockView = Utils.findRequiredViewAsType(source, R.id.slide_unlock_view, "field 'singleUnlockView'", CustomSlideToUnlockView.class);
    target.doubleUnlockView = Utils.findRequiredViewAsType(source, R.id.bi_slide_unlock_view, "field 'doubleUnlockView'", BidirectionalSliderView.class);
    target.mToolsLayout = Utils.findRequiredViewAsType(source, R.id.tools_layout, "field 'mToolsLayout'", LinearLayout.class);
    // The description names both the field and the handler, so a failed lookup reports everything
    // that depends on this id. The view is fetched once untyped and cast for the field, while the
    // untyped reference gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_speaker, "field 'ivSpeaker' and method 'OnClickedSpeaker'");
    target.ivSpeaker = Utils.castView(view, R.id.iv_speaker, "field 'ivSpeaker'", ImageView.class);
    speakerView = view;
    // DebouncingOnClickListener drops a click that arrives before its re-enable post has run, and
    // that gate is shared by all such listeners. Two taps in the same frame on different buttons
    // here therefore produce only one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam converts the clicked View to ImageView for the handler's parameter. The zero
        // arguments only identify the listener and handler parameter positions in its error
        // message if the cast fails.
        target.OnClickedSpeaker(Utils.castParam(v, "doClick", 0, "OnClickedSpeaker", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_snapshot, "field 'ivSnapShot' and method 'OnClickedSnapshot'");
    target.ivSnapShot = Utils.castView(view, R.id.iv_snapshot, "field 'ivSnapShot'", ImageView.class);
    snapshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickedSnapshot(Utils.castParam(v, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'OnClickedVideoRecord'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The record handler takes no argument, so it cannot tell this button from the v_iv_record
        // one bound further down, which calls the same method.
        target.OnClickedVideoRecord();
      }
    });
    // The id names a button but the field is an ImageView. OnClickPlay receives nothing about the
    // view that was clicked.
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'ivPlay' and method 'OnClickPlay'");
    target.ivPlay = Utils.castView(view, R.id.btn_play, "field 'ivPlay'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickPlay();
      }
    });
    // This second toolbar repeats several controls of mToolsLayout. Its speaker, snapshot, record
    // and definition buttons call the same handlers as their counterparts.
    target.mVToolsLayout = Utils.findRequiredViewAsType(source, R.id.v_tools_layout, "field 'mVToolsLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.v_iv_speaker, "field 'ivSpeaker2' and method 'OnClickedSpeaker'");
    target.ivSpeaker2 = Utils.castView(view, R.id.v_iv_speaker, "field 'ivSpeaker2'", ImageView.class);
    speaker2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Same handler as iv_speaker. The ImageView argument, not the method, is what tells the
        // two speaker buttons apart.
        target.OnClickedSpeaker(Utils.castParam(v, "doClick", 0, "OnClickedSpeaker", 0, ImageView.class));
      }
    });
    // Talk control in v_tools_layout. It and h_talk_layout both reach the argument-less
    // OnClickTalk, so both taps look identical to the handler.
    view = Utils.findRequiredView(source, R.id.v_talk_btn_iv, "field 'talkBtnIv2' and method 'OnClickTalk'");
    target.talkBtnIv2 = Utils.castView(view, R.id.v_talk_btn_iv, "field 'talkBtnIv2'", ImageView.class);
    talk2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickTalk();
      }
    });
    // pressBtnIv2 gets a field but no listener in this binder.
    target.pressBtnIv2 = Utils.findRequiredViewAsType(source, R.id.v_press_btn_iv, "field 'pressBtnIv2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_definition, "field 'ivDefinition' and method 'onClickChangeVideoStream'");
    target.ivDefinition = Utils.castView(view, R.id.iv_definition, "field 'ivDefinition'", ImageView.class);
    definitionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangeVideoStream();
      }
    });
    // Both definition icons call onClickChangeVideoStream with no argument, so either one triggers
    // the same stream change.
    view = Utils.findRequiredView(source, R.id.v_iv_definition, "field 'ivDefinition2' and method 'onClickChangeVideoStream'");
    target.ivDefinition2 = Utils.castView(view, R.id.v_iv_definition, "field 'ivDefinition2'", ImageView.class);
    definition2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangeVideoStream();
      }
    });
    // The field name and the id differ here (time_counter against rsb_accept_timer), so search by
    // the id when tracing this view in the layout.
    target.time_counter = Utils.findRequiredViewAsType(source, R.id.rsb_accept_timer, "field 'time_counter'", TextView.class);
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
    // hangup_btn_layout and talk_btn_layout both call onClickAccept with the raw clicked View.
    // That view is the only thing telling the two layouts apart inside the handler.
    view = Utils.findRequiredView(source, R.id.hangup_btn_layout, "field 'hangupBtnLayout' and method 'onClickAccept'");
    target.hangupBtnLayout = Utils.castView(view, R.id.hangup_btn_layout, "field 'hangupBtnLayout'", LinearLayout.class);
    hangupLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAccept(v);
      }
    });
    target.talkBtnIv = Utils.findRequiredViewAsType(source, R.id.talk_btn_iv, "field 'talkBtnIv'", ImageView.class);
    target.talkBtnTv = Utils.findRequiredViewAsType(source, R.id.talk_btn_tv, "field 'talkBtnTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.talk_btn_layout, "field 'talkBtnLayout' and method 'onClickAccept'");
    target.talkBtnLayout = Utils.castView(view, R.id.talk_btn_layout, "field 'talkBtnLayout'", LinearLayout.class);
    talkLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAccept(v);
      }
    });
    target.pressBtnIv = Utils.findRequiredViewAsType(source, R.id.press_btn_iv, "field 'pressBtnIv'", ImageView.class);
    target.pressBtnTv = Utils.findRequiredViewAsType(source, R.id.press_btn_tv, "field 'pressBtnTv'", TextView.class);
    target.pressBtnLayout = Utils.findRequiredViewAsType(source, R.id.press_btn_layout, "field 'pressBtnLayout'", RelativeLayout.class);
    target.ringAcceptedLayout = Utils.findRequiredViewAsType(source, R.id.ring_accepted_layout, "field 'ringAcceptedLayout'", LinearLayout.class);
    target.tvClickContinue = Utils.findRequiredViewAsType(source, R.id.tvClickContinue, "field 'tvClickContinue'", TextView.class);
    target.windowView = Utils.findRequiredView(source, R.id.windowView, "field 'windowView'");
    target.ivLastFrame = Utils.findRequiredViewAsType(source, R.id.ivLastFrame, "field 'ivLastFrame'", ImageView.class);
    target.ivChannel1 = Utils.findRequiredViewAsType(source, R.id.ivChannel1, "field 'ivChannel1'", ImageView.class);
    target.tvChannel1Name = Utils.findRequiredViewAsType(source, R.id.tvChannel1Name, "field 'tvChannel1Name'", TextView.class);
    // Each of the four channel rows repeats the same pattern: icon, name, then a clickable layout.
    // All four layouts route to the single onClick(View), and the passed view is the only thing
    // that distinguishes channel 1 from channel 4.
    view = Utils.findRequiredView(source, R.id.lLayoutChannel1, "field 'lLayoutChannel1' and method 'onClick'");
    target.lLayoutChannel1 = Utils.castView(view, R.id.lLayoutChannel1, "field 'lLayoutChannel1'", LinearLayout.class);
    channel1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivChannel2 = Utils.findRequiredViewAsType(source, R.id.ivChannel2, "field 'ivChannel2'", ImageView.class);
    target.tvChannel2Name = Utils.findRequiredViewAsType(source, R.id.tvChannel2Name, "field 'tvChannel2Name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lLayoutChannel2, "field 'lLayoutChannel2' and method 'onClick'");
    target.lLayoutChannel2 = Utils.castView(view, R.id.lLayoutChannel2, "field 'lLayoutChannel2'", LinearLayout.class);
    channel2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivChannel3 = Utils.findRequiredViewAsType(source, R.id.ivChannel3, "field 'ivChannel3'", ImageView.class);
    target.tvChannel3Name = Utils.findRequiredViewAsType(source, R.id.tvChannel3Name, "field 'tvChannel3Name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lLayoutChannel3, "field 'lLayoutChannel3' and method 'onClick'");
    target.lLayoutChannel3 = Utils.castView(view, R.id.lLayoutChannel3, "field 'lLayoutChannel3'", LinearLayout.class);
    channel3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivChannel4 = Utils.findRequiredViewAsType(source, R.id.ivChannel4, "field 'ivChannel4'", ImageView.class);
    target.tvChannel4Name = Utils.findRequiredViewAsType(source, R.id.tvChannel4Name, "field 'tvChannel4Name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lLayoutChannel4, "field 'lLayoutChannel4' and method 'onClick'");
    target.lLayoutChannel4 = Utils.castView(view, R.id.lLayoutChannel4, "field 'lLayoutChannel4'", LinearLayout.class);
    channel4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These are plain lookups with no listeners. The H and P scale reduce and add icons and their
    // layouts are only stored as fields.
    target.lLayoutChannelParent = Utils.findRequiredViewAsType(source, R.id.lLayoutChannelParent, "field 'lLayoutChannelParent'", LinearLayout.class);
    target.ivHScaleReduce = Utils.findRequiredViewAsType(source, R.id.ivHScaleReduce, "field 'ivHScaleReduce'", ImageView.class);
    target.ivHScaleAdd = Utils.findRequiredViewAsType(source, R.id.ivHScaleAdd, "field 'ivHScaleAdd'", ImageView.class);
    target.lLayoutHScale = Utils.findRequiredViewAsType(source, R.id.lLayoutHScale, "field 'lLayoutHScale'", LinearLayout.class);
    target.ivPScaleReduce = Utils.findRequiredViewAsType(source, R.id.ivPScaleReduce, "field 'ivPScaleReduce'", ImageView.class);
    target.ivPScaleAdd = Utils.findRequiredViewAsType(source, R.id.ivPScaleAdd, "field 'ivPScaleAdd'", ImageView.class);
    target.lLayoutPScale = Utils.findRequiredViewAsType(source, R.id.lLayoutPScale, "field 'lLayoutPScale'", LinearLayout.class);
    // Bound for its click only. The description mentions just the method because no activity field
    // receives this view, so the private field is the sole reference kept, and unbind has nothing
    // to clear on the target for it.
    view = Utils.findRequiredView(source, R.id.v_iv_snapshot, "method 'OnClickedSnapshot'");
    vSnapshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickedSnapshot(Utils.castParam(v, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.v_iv_record, "method 'OnClickedVideoRecord'");
    vRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickedVideoRecord();
      }
    });
    // The only control wired to OnClickedVideoOverScreen. Like the snapshot handler, it receives
    // the clicked view cast to ImageView.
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
   * Reverses the constructor. It first clears the activity's view fields, then detaches every
   * listener, and is valid only once per binder.
   */
  @Override
  public void unbind() {
    ChannelPlayActivity target = this.target;
    // A second call finds target already null and throws here, instead of calling
    // setOnClickListener on binder fields that the first call already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binder counts as unbound. The local copy keeps the activity reachable
    // for the rest of this method.
    this.target = null;

    // Every field the constructor assigned on the activity is set to null, including those whose
    // views also carry listeners. v_iv_snapshot, v_iv_record and iv_normalscreen have no activity
    // field, so they do not appear in this list.
    target.mTitleBar = null;
    target.mStatusBarView = null;
    target.videoParent = null;
    target.zoomLayout = null;
    target.videoView = null;
    target.mLockViewLayout = null;
    target.rLayoutScrollViewParent = null;
    target.singleUnlockView = null;
    target.doubleUnlockView = null;
    target.mToolsLayout = null;
    target.ivSpeaker = null;
    target.ivSnapShot = null;
    target.ivRecord = null;
    target.ivPlay = null;
    target.mVToolsLayout = null;
    target.ivSpeaker2 = null;
    target.talkBtnIv2 = null;
    target.pressBtnIv2 = null;
    target.ivDefinition = null;
    target.ivDefinition2 = null;
    target.time_counter = null;
    target.hTalkTv = null;
    target.hTalkIv = null;
    target.hTalkLayout = null;
    target.hPressTv = null;
    target.hPressIv = null;
    target.hPressLayout = null;
    target.hangupBtnLayout = null;
    target.talkBtnIv = null;
    target.talkBtnTv = null;
    target.talkBtnLayout = null;
    target.pressBtnIv = null;
    target.pressBtnTv = null;
    target.pressBtnLayout = null;
    target.ringAcceptedLayout = null;
    target.tvClickContinue = null;
    target.windowView = null;
    target.ivLastFrame = null;
    target.ivChannel1 = null;
    target.tvChannel1Name = null;
    target.lLayoutChannel1 = null;
    target.ivChannel2 = null;
    target.tvChannel2Name = null;
    target.lLayoutChannel2 = null;
    target.ivChannel3 = null;
    target.tvChannel3Name = null;
    target.lLayoutChannel3 = null;
    target.ivChannel4 = null;
    target.tvChannel4Name = null;
    target.lLayoutChannel4 = null;
    target.lLayoutChannelParent = null;
    target.ivHScaleReduce = null;
    target.ivHScaleAdd = null;
    target.lLayoutHScale = null;
    target.ivPScaleReduce = null;
    target.ivPScaleAdd = null;
    target.lLayoutPScale = null;

    // Each listener is an anonymous class holding the captured activity. Setting it to null
    // removes the view's path back to the activity before the binder forgets the view.
    speakerView.setOnClickListener(null);
    speakerView = null;
    snapshotView.setOnClickListener(null);
    snapshotView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    playView.setOnClickListener(null);
    playView = null;
    speaker2View.setOnClickListener(null);
    speaker2View = null;
    talk2View.setOnClickListener(null);
    talk2View = null;
    definitionView.setOnClickListener(null);
    definitionView = null;
    definition2View.setOnClickListener(null);
    definition2View = null;
    hTalkLayoutView.setOnClickListener(null);
    hTalkLayoutView = null;
    hangupLayoutView.setOnClickListener(null);
    hangupLayoutView = null;
    talkLayoutView.setOnClickListener(null);
    talkLayoutView = null;
    channel1View.setOnClickListener(null);
    channel1View = null;
    channel2View.setOnClickListener(null);
    channel2View = null;
    channel3View.setOnClickListener(null);
    channel3View = null;
    channel4View.setOnClickListener(null);
    channel4View = null;
    vSnapshotView.setOnClickListener(null);
    vSnapshotView = null;
    vRecordView.setOnClickListener(null);
    vRecordView = null;
    // This is the last of the eighteen listener views, so after this line every private View field
    // declared above is null and the binder holds no views.
    normalScreenView.setOnClickListener(null);
    normalScreenView = null;
  }
}
