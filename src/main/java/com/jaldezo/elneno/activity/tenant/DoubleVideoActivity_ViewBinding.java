/*
 * Binds the views of a DoubleVideoActivity's layout (title bar, video surfaces, playback tools,
 * call controls and PTZ direction images) to the activity's fields and sends sixteen of them to
 * one shared click handler, following ButterKnife's Unbinder contract. The constructor looks up
 * each view by resource ID in source, casts it to the declared type and assigns it to the target.
 * For each clickable view it also attaches a debouncing listener that passes the clicked view to
 * target.onClick(View) and remembers that view in a private field. unbind() may be called once: it
 * nulls every activity field it set, then removes each of those listeners so the views stop
 * referring to the activity.
 */
package com.jaldezo.elneno.activity.tenant;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.video.SingleVideoView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DoubleVideoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind() clears this first, and a null here marks the binding as already
   * released.
   */
  private DoubleVideoActivity target;

  /**
   * Sixteen fields like this one each hold a click-bound view solely so unbind() can detach its
   * listener; each of those views is also stored on an activity field, which unbind() clears
   * separately.
   */
  private View ivPlayView;

  private View tvClickContinueView;

  private View ivDefinitionView;

  private View ivSpeakerView;

  private View ivSnapshotView;

  private View ivRecordView;

  private View ivPtzView;

  private View tvTimerView;

  private View lLayoutTimerView;

  private View ivVideoTalkView;

  private View ivJustTalkView;

  private View ivCameraView;

  private View ivCameraChargeView;

  private View tvCameraView;

  private View ivMicrophoneView;

  private View tvMicrophoneView;

  /**
   * Lookups are independent, but any one throwing IllegalStateException (ID absent from source, or
   * the view not of the requested class) aborts the constructor and leaves the fields and
   * listeners assigned so far in place, with no Unbinder returned to clear them.
   */
  public DoubleVideoActivity_ViewBinding(final DoubleVideoActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    // Taken as a plain View, so no class check runs and any view with this ID is accepted;
    // windowView below is bound the same way.
    target.mStatusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'mStatusBarView'");
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_window, "field 'videoView'", SingleVideoView.class);
    target.ivLastFrame = Utils.findRequiredViewAsType(source, R.id.ivLastFrame, "field 'ivLastFrame'", ImageView.class);
    // Fetched once as a plain View and then cast, so the same reference is stored on the activity,
    // kept for unbind() and given the listener.
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'ivPlay' and method 'onClick'");
    target.ivPlay = Utils.castView(view, R.id.btn_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    // A click arriving before the main thread re-arms the debouncer is dropped, and the gate is
    // shared by every DebouncingOnClickListener, so two quick taps on different bound views yield
    // only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Every click-bound view in this binding calls this one onClick(View) with itself, so the
        // handler tells buttons apart by the view passed in; wiring a new button here needs a
        // matching case there.
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvClickContinue, "field 'tvClickContinue' and method 'onClick'");
    target.tvClickContinue = Utils.castView(view, R.id.tvClickContinue, "field 'tvClickContinue'", TextView.class);
    tvClickContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Bound as fields only with no listener: videoParent, hPtzLayout, mToolsLayout, surfaceView
    // and the layouts after them.
    target.videoParent = Utils.findRequiredViewAsType(source, R.id.video_parent, "field 'videoParent'", RelativeLayout.class);
    target.hPtzLayout = Utils.findRequiredViewAsType(source, R.id.h_ptz_layout, "field 'hPtzLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_definition, "field 'ivDefinition' and method 'onClick'");
    target.ivDefinition = Utils.castView(view, R.id.iv_definition, "field 'ivDefinition'", ImageView.class);
    ivDefinitionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_speaker, "field 'ivSpeaker' and method 'onClick'");
    target.ivSpeaker = Utils.castView(view, R.id.iv_speaker, "field 'ivSpeaker'", ImageView.class);
    ivSpeakerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_snapshot, "field 'ivSnapshot' and method 'onClick'");
    target.ivSnapshot = Utils.castView(view, R.id.iv_snapshot, "field 'ivSnapshot'", ImageView.class);
    ivSnapshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onClick'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    ivRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPtz, "field 'ivPtz' and method 'onClick'");
    target.ivPtz = Utils.castView(view, R.id.ivPtz, "field 'ivPtz'", ImageView.class);
    ivPtzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mToolsLayout = Utils.findRequiredViewAsType(source, R.id.tools_layout, "field 'mToolsLayout'", LinearLayout.class);
    // Requested as SurfaceView, so a view of any unrelated class under this ID fails the cast
    // check at bind time.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
    view = Utils.findRequiredView(source, R.id.tvTimer, "field 'tvTimer' and method 'onClick'");
    target.tvTimer = Utils.castView(view, R.id.tvTimer, "field 'tvTimer'", TextView.class);
    tvTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Both the timer text and its layout are click targets and reach the same handler, each
    // passing itself as the argument.
    view = Utils.findRequiredView(source, R.id.lLayoutTimer, "field 'lLayoutTimer' and method 'onClick'");
    target.lLayoutTimer = Utils.castView(view, R.id.lLayoutTimer, "field 'lLayoutTimer'", LinearLayout.class);
    lLayoutTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVideoTalk, "field 'ivVideoTalk' and method 'onClick'");
    target.ivVideoTalk = Utils.castView(view, R.id.ivVideoTalk, "field 'ivVideoTalk'", ImageView.class);
    ivVideoTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivJustTalk, "field 'ivJustTalk' and method 'onClick'");
    target.ivJustTalk = Utils.castView(view, R.id.ivJustTalk, "field 'ivJustTalk'", ImageView.class);
    ivJustTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // A field-only layout between the two call buttons and the camera controls.
    target.lLayoutCallVideoOrTalk = Utils.findRequiredViewAsType(source, R.id.lLayoutCallVideoOrTalk, "field 'lLayoutCallVideoOrTalk'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivCamera, "field 'ivCamera' and method 'onClick'");
    target.ivCamera = Utils.castView(view, R.id.ivCamera, "field 'ivCamera'", ImageView.class);
    ivCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCameraCharge, "field 'ivCameraCharge' and method 'onClick'");
    target.ivCameraCharge = Utils.castView(view, R.id.ivCameraCharge, "field 'ivCameraCharge'", ImageView.class);
    ivCameraChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCamera, "field 'tvCamera' and method 'onClick'");
    target.tvCamera = Utils.castView(view, R.id.tvCamera, "field 'tvCamera'", TextView.class);
    tvCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMicrophone, "field 'ivMicrophone' and method 'onClick'");
    target.ivMicrophone = Utils.castView(view, R.id.ivMicrophone, "field 'ivMicrophone'", ImageView.class);
    ivMicrophoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMicrophone, "field 'tvMicrophone' and method 'onClick'");
    target.tvMicrophone = Utils.castView(view, R.id.tvMicrophone, "field 'tvMicrophone'", TextView.class);
    tvMicrophoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.lLayoutAcceptVideoOrTalk = Utils.findRequiredViewAsType(source, R.id.lLayoutAcceptVideoOrTalk, "field 'lLayoutAcceptVideoOrTalk'", LinearLayout.class);
    target.windowView = Utils.findRequiredView(source, R.id.windowView, "field 'windowView'");
    target.rLayoutVideoTalk = Utils.findRequiredViewAsType(source, R.id.rLayoutVideoTalk, "field 'rLayoutVideoTalk'", RelativeLayout.class);
    // The five PTZ direction images are bound as fields only; this binding attaches no listener to
    // them, and unbind() only nulls them.
    target.hPtzCtrlCenter = Utils.findRequiredViewAsType(source, R.id.h_ptz_ctrl_center, "field 'hPtzCtrlCenter'", ImageView.class);
    target.hPtzCtrlLeft = Utils.findRequiredViewAsType(source, R.id.h_ptz_ctrl_left, "field 'hPtzCtrlLeft'", ImageView.class);
    target.hPtzCtrlRight = Utils.findRequiredViewAsType(source, R.id.h_ptz_ctrl_right, "field 'hPtzCtrlRight'", ImageView.class);
    target.hPtzCtrlTop = Utils.findRequiredViewAsType(source, R.id.h_ptz_ctrl_top, "field 'hPtzCtrlTop'", ImageView.class);
    target.hPtzCtrlBottom = Utils.findRequiredViewAsType(source, R.id.h_ptz_ctrl_bottom, "field 'hPtzCtrlBottom'", ImageView.class);
    // Last lookup; if it succeeds every field and all sixteen listeners are in place.
    target.rLayoutPtzCtrl = Utils.findRequiredViewAsType(source, R.id.rLayoutPtzCtrl, "field 'rLayoutPtzCtrl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DoubleVideoActivity target = this.target;
    // Throws on a second call, because the first one set this.target to null before releasing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's references to views from this layout once they are released; code in
    // the activity that runs later and reads these fields sees null.
    target.mTitleBar = null;
    target.mStatusBarView = null;
    target.videoView = null;
    target.ivLastFrame = null;
    target.ivPlay = null;
    target.tvClickContinue = null;
    target.videoParent = null;
    target.hPtzLayout = null;
    target.ivDefinition = null;
    target.ivSpeaker = null;
    target.ivSnapshot = null;
    target.ivRecord = null;
    target.ivPtz = null;
    target.mToolsLayout = null;
    target.surfaceView = null;
    target.tvTimer = null;
    target.lLayoutTimer = null;
    target.ivVideoTalk = null;
    target.ivJustTalk = null;
    target.lLayoutCallVideoOrTalk = null;
    target.ivCamera = null;
    target.ivCameraCharge = null;
    target.tvCamera = null;
    target.ivMicrophone = null;
    target.tvMicrophone = null;
    target.lLayoutAcceptVideoOrTalk = null;
    target.windowView = null;
    target.rLayoutVideoTalk = null;
    target.hPtzCtrlCenter = null;
    target.hPtzCtrlLeft = null;
    target.hPtzCtrlRight = null;
    target.hPtzCtrlTop = null;
    target.hPtzCtrlBottom = null;
    target.rLayoutPtzCtrl = null;

    // Each listener's closure holds the final target, so clearing it stops a view that outlives
    // the activity from keeping the activity reachable or calling onClick after unbind; the
    // matching field is then dropped too.
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    tvClickContinueView.setOnClickListener(null);
    tvClickContinueView = null;
    ivDefinitionView.setOnClickListener(null);
    ivDefinitionView = null;
    ivSpeakerView.setOnClickListener(null);
    ivSpeakerView = null;
    ivSnapshotView.setOnClickListener(null);
    ivSnapshotView = null;
    ivRecordView.setOnClickListener(null);
    ivRecordView = null;
    ivPtzView.setOnClickListener(null);
    ivPtzView = null;
    tvTimerView.setOnClickListener(null);
    tvTimerView = null;
    lLayoutTimerView.setOnClickListener(null);
    lLayoutTimerView = null;
    ivVideoTalkView.setOnClickListener(null);
    ivVideoTalkView = null;
    ivJustTalkView.setOnClickListener(null);
    ivJustTalkView = null;
    ivCameraView.setOnClickListener(null);
    ivCameraView = null;
    ivCameraChargeView.setOnClickListener(null);
    ivCameraChargeView = null;
    tvCameraView.setOnClickListener(null);
    tvCameraView = null;
    ivMicrophoneView.setOnClickListener(null);
    ivMicrophoneView = null;
    tvMicrophoneView.setOnClickListener(null);
    // After this the binding holds no views and no activity, and any further unbind() call throws.
    tvMicrophoneView = null;
  }
}
