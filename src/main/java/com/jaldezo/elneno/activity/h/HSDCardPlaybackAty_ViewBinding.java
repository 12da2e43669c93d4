/*
 * Binds the views of an HSDCardPlaybackAty layout to that activity's fields and sends their clicks
 * to its handler methods through ButterKnife's Utils. The constructor assigns each field from the
 * source view and attaches a DebouncingOnClickListener to each clickable view. It keeps a
 * reference to each such view in a private field, and unbind later uses those references to detach
 * the listeners. unbind nulls the activity's fields and the stored views, and must run at most
 * once, since a second call throws IllegalStateException.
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
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.hvideo.HPlaybackView;
import com.jaldezo.elneno.views.timeline.ScalePanel;

public class HSDCardPlaybackAty_ViewBinding implements Unbinder {
  /**
   * Assigned first in the constructor and cleared by unbind. Its being null is the only signal
   * that the bindings were already released.
   */
  private HSDCardPlaybackAty target;

  /**
   * The View fields from here on exist only so unbind can remove the listener from each view that
   * received one.
   */
  private View videoWindowView;

  private View hPlayPauseView;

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

  /**
   * The fields that get a listener are fetched through Utils.findRequiredView and then typed with Utils.castView, and the
   * optional snapshot and record views are looked up directly at the end.
   */
  public HSDCardPlaybackAty_ViewBinding(HSDCardPlaybackAty target, View source) {
    this.target = target;

    // If any required id is missing from source, or its view has the wrong class, Utils throws
    // IllegalStateException with the quoted description. Binding stops there, and later fields
    // stay unassigned.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    target.mStatusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'mStatusBarView'");
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    // video_parent is bound only as a layout field here; the clickable view in this layout is
    // video_window.
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.video_parent, "field 'mVideoLayout'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.video_window, "field 'pbView' and method 'onClick'");
    target.pbView = Utils.castView(view, R.id.video_window, "field 'pbView'", HPlaybackView.class);
    videoWindowView = view;
    // The listener captures the constructor's target parameter, so it keeps calling into the
    // activity until unbind removes it. The debouncing listener ignores a click that comes before
    // the previous one has been released on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick takes no parameter, so the tapped view is dropped; video_window is the only view
        // wired to it.
        target.onClick();
      }
    });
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
        // castParam casts the clicked View to the ImageView parameter of onClickPlayback. If the
        // cast fails it throws, naming parameter 0 of doClick and parameter 0 of the handler.
        target.onClickPlayback(Utils.castParam(p0, "doClick", 0, "onClickPlayback", 0, ImageView.class));
      }
    });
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
    // The v_iv_speaker button shares OnClickedSpeaker with h_iv_speaker, and the handler is given
    // the ImageView that was actually tapped.
    view = Utils.findRequiredView(source, R.id.v_iv_speaker, "field 'vSpeakerIv' and method 'OnClickedSpeaker'");
    target.vSpeakerIv = Utils.castView(view, R.id.v_iv_speaker, "field 'vSpeakerIv'", ImageView.class);
    vSpeakerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickedSpeaker(Utils.castParam(p0, "doClick", 0, "OnClickedSpeaker", 0, ImageView.class));
      }
    });
    // v_iv_playback and h_iv_playback both lead to onClickPlayback with their own view as the
    // argument.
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
        // go_to_live is the only clickable TextView, so its cast targets TextView instead of
        // ImageView.
        target.onGoToLive(Utils.castParam(p0, "doClick", 0, "onGoToLive", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_iv, "field 'cloudIv' and method 'onClickCloudItem'");
    target.cloudIv = Utils.castView(view, R.id.cloud_iv, "field 'cloudIv'", ImageView.class);
    cloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClickCloudItem is called without arguments; the clicked view is not used.
        target.onClickCloudItem();
      }
    });
    target.cloudOrSdcardLayout = Utils.findRequiredViewAsType(source, R.id.cloud_or_sdcard_layout, "field 'cloudOrSdcardLayout'", RelativeLayout.class);
    target.alarmNoteLayout = Utils.findRequiredViewAsType(source, R.id.alarm_note_layout, "field 'alarmNoteLayout'", LinearLayout.class);
    target.currentTimeTv = Utils.findRequiredViewAsType(source, R.id.current_time_tv, "field 'currentTimeTv'", TextView.class);
    target.guestCallLayout = Utils.findRequiredViewAsType(source, R.id.guest_call_layout, "field 'guestCallLayout'", LinearLayout.class);
    target.normalPictureLayout = Utils.findRequiredViewAsType(source, R.id.normal_picture_layout, "field 'normalPictureLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.v_iv_snapshot, "field 'vIvSnapshot'");
    target.vIvSnapshot = Utils.castView(view, R.id.v_iv_snapshot, "field 'vIvSnapshot'", ImageView.class);
    vSnapshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // OnClickedSnapshot is also reached from the optional iv_snapshot view, so the handler can
        // be called with either ImageView.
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
    // iv_normalscreen has no activity field and is looked up only to carry its click listener.
    view = Utils.findRequiredView(source, R.id.iv_normalscreen, "method 'onClickFlipScreens'");
    normalScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFlipScreens();
      }
    });
    // findViewById returns null when this layout has no iv_snapshot or iv_record. Those listeners
    // are then skipped, and the stored views stay null.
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

  @Override
  public void unbind() {
    // The local copy lets the method keep using the activity after this.target is cleared just
    // below.
    HSDCardPlaybackAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field the constructor set on the activity, with or without a listener.
    target.mRootView = null;
    target.mStatusBarView = null;
    target.mTitleBar = null;
    target.mVideoLayout = null;
    target.pbView = null;
    target.mDateSelectorLayout = null;
    target.mDateSelectorRv = null;
    target.mScalePanelLayout = null;
    target.mScalePanel = null;
    target.mHtoolsLayout = null;
    target.hPlayPauseIv = null;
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

    // These views are never null here, because the constructor throws before finishing if a
    // required one is missing.
    videoWindowView.setOnClickListener(null);
    videoWindowView = null;
    hPlayPauseView.setOnClickListener(null);
    hPlayPauseView = null;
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
    // The null checks cover layouts where the optional snapshot and record views were not found.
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
