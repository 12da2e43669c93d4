/*
 * Binds the views of an HSDCardChannelPlaybackAty layout to that activity's fields and sends their
 * clicks to its handler methods, using ButterKnife's Utils lookups. The constructor fills each
 * field from the given source view. Each clickable view gets a DebouncingOnClickListener and is
 * also stored in a private field of its own, so that unbind can detach it later. unbind may run
 * only once: it nulls the activity's fields, removes each listener and drops the stored views, and
 * a second call throws IllegalStateException.
 */
package com.jaldezo.elneno.activity.h;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.hvideo.HPlaybackView;
import com.jaldezo.elneno.views.timeline.ScalePanel;

public class HSDCardChannelPlaybackAty_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null here means unbind has already run, and
   * that is how a repeated unbind is detected.
   */
  private HSDCardChannelPlaybackAty target;

  /**
   * Each View field below holds a view that received a click listener. It is kept only so unbind
   * can detach that listener; views bound without a listener are not stored here.
   */
  private View videoParentView;

  private View hPlayPauseView;

  private View screenView;

  private View backView;

  private View hSpeakerView;

  private View vSpeakerView;

  private View vPlayPauseView;

  private View goToLiveView;

  private View cloudView;

  private View vSnapshotView;

  private View vRecordView;

  private View normalScreenView;

  private View snapshotView;

  private View recordView;

  public HSDCardChannelPlaybackAty_ViewBinding(HSDCardChannelPlaybackAty target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, with the quoted description in its
    // message, when the id is absent from source or the view is not of the given class. A layout
    // missing any of these views therefore fails during binding, not later when the activity uses
    // the field.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    target.mStatusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'mStatusBarView'");
    View view;
    // A view that needs both a field and a listener is found once as a plain View and then cast
    // for the field. That way the same instance gets the listener and is kept in videoParentView
    // for unbind.
    view = Utils.findRequiredView(source, R.id.video_parent, "field 'mVideoLayout' and method 'onClick'");
    target.mVideoLayout = Utils.castView(view, R.id.video_parent, "field 'mVideoLayout'", RelativeLayout.class);
    videoParentView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous debounced click
    // has been released on the main thread, so a quick double tap runs the handler once. The
    // anonymous class captures the constructor's target parameter, not the field, so clearing the
    // field does not stop it; only the listener removal in unbind does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on so that onClick can tell video_parent apart from iv_screen
        // and ivBack, which are wired to the same handler.
        target.onClick(p0);
      }
    });
    // The two HPlaybackView fields come from separate ids, video_window_main and
    // video_window_channel, and neither gets a listener here.
    target.pbViewMain = Utils.findRequiredViewAsType(source, R.id.video_window_main, "field 'pbViewMain'", HPlaybackView.class);
    target.pbViewChannel = Utils.findRequiredViewAsType(source, R.id.video_window_channel, "field 'pbViewChannel'", HPlaybackView.class);
    target.mDateSelectorLayout = Utils.findRequiredViewAsType(source, R.id.date_selector_layout, "field 'mDateSelectorLayout'", LinearLayout.class);
    target.mDateSelectorRv = Utils.findRequiredViewAsType(source, R.id.date_selector, "field 'mDateSelectorRv'", RecyclerView.class);
    target.mScalePanelLayout = Utils.findRequiredViewAsType(source, R.id.scale_panel_layout, "field 'mScalePanelLayout'", LinearLayout.class);
    target.mScalePanel = Utils.findRequiredViewAsType(source, R.id.scale_panel, "field 'mScalePanel'", ScalePanel.class);
    target.mHtoolsLayout = Utils.findRequiredViewAsType(source, R.id.h_tools_layout, "field 'mHtoolsLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.h_iv_playback, "field 'hPlayPauseIv' and method 'onClickPlayback'");
    target.hPlayPauseIv = Utils.castView(view, R.id.h_iv_playback, "field 'hPlayPauseIv'", ImageView.class);
    hPlayPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam turns the clicked View into the ImageView that onClickPlayback takes. The 0
        // arguments name parameter 0 of doClick and parameter 0 of onClickPlayback, and appear
        // only in the exception message if the cast fails.
        target.onClickPlayback(Utils.castParam(p0, "doClick", 0, "onClickPlayback", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_screen, "field 'ivScreen' and method 'onClick'");
    target.ivScreen = Utils.castView(view, R.id.iv_screen, "field 'ivScreen'", ImageView.class);
    screenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ivFixedLens and ivPtzLens are bound as fields only; any click handling for them would have
    // to be set by the activity itself.
    target.ivFixedLens = Utils.findRequiredViewAsType(source, R.id.ivFixedLens, "field 'ivFixedLens'", ImageView.class);
    target.ivPtzLens = Utils.findRequiredViewAsType(source, R.id.ivPtzLens, "field 'ivPtzLens'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.h_iv_speaker, "field 'hSpeakerIv' and method 'OnClickedSpeaker'");
    target.hSpeakerIv = Utils.castView(view, R.id.h_iv_speaker, "field 'hSpeakerIv'", ImageView.class);
    hSpeakerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickedSpeaker(Utils.castParam(p0, "doClick", 0, "OnClickedSpeaker", 0, ImageView.class));
      }
    });
    target.mVtoolsLayout = Utils.findRequiredViewAsType(source, R.id.v_tools_layout, "field 'mVtoolsLayout'", LinearLayout.class);
    // h_iv_speaker and v_iv_speaker both call OnClickedSpeaker, and the handler receives whichever
    // ImageView was tapped.
    view = Utils.findRequiredView(source, R.id.v_iv_speaker, "field 'vSpeakerIv' and method 'OnClickedSpeaker'");
    target.vSpeakerIv = Utils.castView(view, R.id.v_iv_speaker, "field 'vSpeakerIv'", ImageView.class);
    vSpeakerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickedSpeaker(Utils.castParam(p0, "doClick", 0, "OnClickedSpeaker", 0, ImageView.class));
      }
    });
    // Like the speaker pair, h_iv_playback and v_iv_playback share onClickPlayback and differ only
    // in the view passed.
    view = Utils.findRequiredView(source, R.id.v_iv_playback, "field 'vPlayPauseIv' and method 'onClickPlayback'");
    target.vPlayPauseIv = Utils.castView(view, R.id.v_iv_playback, "field 'vPlayPauseIv'", ImageView.class);
    vPlayPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlayback(Utils.castParam(p0, "doClick", 0, "onClickPlayback", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.go_to_live, "field 'goToLive' and method 'onGoToLive'");
    target.goToLive = Utils.castView(view, R.id.go_to_live, "field 'goToLive'", TextView.class);
    goToLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoToLive(Utils.castParam(p0, "doClick", 0, "onGoToLive", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_iv, "field 'cloudIv' and method 'onClickCloudItem'");
    target.cloudIv = Utils.castView(view, R.id.cloud_iv, "field 'cloudIv'", ImageView.class);
    cloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClickCloudItem takes no argument, so the clicked view is discarded.
        target.onClickCloudItem();
      }
    });
    target.cloudOrSdcardLayout = Utils.findRequiredViewAsType(source, R.id.cloud_or_sdcard_layout, "field 'cloudOrSdcardLayout'", RelativeLayout.class);
    target.alarmNoteLayout = Utils.findRequiredViewAsType(source, R.id.alarm_note_layout, "field 'alarmNoteLayout'", LinearLayout.class);
    target.currentTimeTv = Utils.findRequiredViewAsType(source, R.id.current_time_tv, "field 'currentTimeTv'", TextView.class);
    target.guestCallLayout = Utils.findRequiredViewAsType(source, R.id.guest_call_layout, "field 'guestCallLayout'", LinearLayout.class);
    target.normalPictureLayout = Utils.findRequiredViewAsType(source, R.id.normal_picture_layout, "field 'normalPictureLayout'", LinearLayout.class);
    // v_iv_snapshot and the optional iv_snapshot further down both call OnClickedSnapshot.
    // Likewise v_iv_record and iv_record both call OnClickedVideoRecord.
    view = Utils.findRequiredView(source, R.id.v_iv_snapshot, "field 'vIvSnapshot'");
    target.vIvSnapshot = Utils.castView(view, R.id.v_iv_snapshot, "field 'vIvSnapshot'", ImageView.class);
    vSnapshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickedSnapshot(Utils.castParam(p0, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.v_iv_record, "field 'vIvRecord'");
    target.vIvRecord = Utils.castView(view, R.id.v_iv_record, "field 'vIvRecord'", ImageView.class);
    vRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickedVideoRecord();
      }
    });
    // iv_normalscreen has no field in the activity and is bound only for its click. Its view is
    // held solely in normalScreenView so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.iv_normalscreen, "method 'onClickFlipScreens'");
    normalScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFlipScreens();
      }
    });
    // iv_snapshot and iv_record are optional and are looked up with plain findViewById, which
    // returns null when the layout lacks them. In that case no listener is attached and the stored
    // view stays null, which unbind checks for.
    view = source.findViewById(R.id.iv_snapshot);
    if (view != null) {
      snapshotView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClickedSnapshot(Utils.castParam(p0, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
        }
      });
    }
    view = source.findViewById(R.id.iv_record);
    if (view != null) {
      recordView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClickedVideoRecord();
        }
      });
    }
  }

  /**
   * Reverses the constructor. The target is copied to a local before the field is nulled, so the
   * rest of the method can still reach the activity.
   */
  @Override
  public void unbind() {
    HSDCardChannelPlaybackAty target = this.target;
    // A second call finds the field already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's references to every view the constructor assigned, including the
    // ones that never had a listener.
    target.mRootView = null;
    target.mStatusBarView = null;
    target.mVideoLayout = null;
    target.pbViewMain = null;
    target.pbViewChannel = null;
    target.mDateSelectorLayout = null;
    target.mDateSelectorRv = null;
    target.mScalePanelLayout = null;
    target.mScalePanel = null;
    target.mHtoolsLayout = null;
    target.hPlayPauseIv = null;
    target.ivScreen = null;
    target.ivBack = null;
    target.ivFixedLens = null;
    target.ivPtzLens = null;
    target.hSpeakerIv = null;
    target.mVtoolsLayout = null;
    target.vSpeakerIv = null;
    target.vPlayPauseIv = null;
    target.goToLive = null;
    target.cloudIv = null;
    target.cloudOrSdcardLayout = null;
    target.alarmNoteLayout = null;
    target.currentTimeTv = null;
    target.guestCallLayout = null;
    target.normalPictureLayout = null;
    target.vIvSnapshot = null;
    target.vIvRecord = null;

    // The constructor would have thrown if any of these required views were missing, so they need
    // no null check here. Setting the listener to null drops each listener's reference to the
    // activity.
    videoParentView.setOnClickListener(null);
    videoParentView = null;
    hPlayPauseView.setOnClickListener(null);
    hPlayPauseView = null;
    screenView.setOnClickListener(null);
    screenView = null;
    backView.setOnClickListener(null);
    backView = null;
    hSpeakerView.setOnClickListener(null);
    hSpeakerView = null;
    vSpeakerView.setOnClickListener(null);
    vSpeakerView = null;
    vPlayPauseView.setOnClickListener(null);
    vPlayPauseView = null;
    goToLiveView.setOnClickListener(null);
    goToLiveView = null;
    cloudView.setOnClickListener(null);
    cloudView = null;
    vSnapshotView.setOnClickListener(null);
    vSnapshotView = null;
    vRecordView.setOnClickListener(null);
    vRecordView = null;
    normalScreenView.setOnClickListener(null);
    normalScreenView = null;
    // Only the two optional views need this guard, since they stay null when the layout has no
    // such id.
    if (snapshotView != null) {
      snapshotView.setOnClickListener(null);
      snapshotView = null;
    }
    if (recordView != null) {
      recordView.setOnClickListener(null);
      recordView = null;
    }
  }
}
