/*
 * Connects the views of an SDCardPlaybackAty layout to that activity's fields, routes their clicks
 * to its handler methods, and later undoes both. The constructor looks up each view under the
 * given source root and stores it on the target. For each clickable view it also keeps the view in
 * a private field, so unbind can detach the listener after the target's own fields are cleared.
 * The horizontal and vertical play buttons share one handler, and the two speaker buttons share
 * another; each handler receives the tapped ImageView. The constructor must run before unbind, and
 * unbind may run only once.
 */
package com.jaldezo.elneno.activity.playback;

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
import com.jaldezo.elneno.views.sdpb.PlaybackView;
import com.jaldezo.elneno.views.timeline.ScalePanel;

public class SDCardPlaybackAty_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how unbind detects a second
   * call.
   */
  private SDCardPlaybackAty target;

  /**
   * Each View field below keeps a clicked view whose listener unbind must remove. They are
   * separate from the target's fields because unbind nulls those first, and some of these views,
   * such as iv_normalscreen, have no target field at all.
   */
  private View videoWindowView;

  private View hPlaybackView;

  private View hSpeakerView;

  private View vSpeakerView;

  private View vPlaybackView;

  private View goToLiveView;

  private View cloudView;

  private View vSnapshotView;

  private View vRecordView;

  private View normalScreenView;

  private View snapshotView;

  private View recordView;

  /**
   * source is the root searched for every id. A required lookup throws IllegalStateException,
   * naming the field or method from its description string, when the id is absent. castView throws
   * the same exception when the view's class does not match. A layout missing any of these views
   * therefore fails here, with the earlier fields already set.
   */
  public SDCardPlaybackAty_ViewBinding(final SDCardPlaybackAty target, View source) {
    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    target.mStatusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'mStatusBarView'");
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.video_parent, "field 'mVideoLayout'", RelativeLayout.class);
    // The video window is stored as a PlaybackView and is also made clickable; its listener calls
    // the no-argument onClick.
    view = Utils.findRequiredView(source, R.id.video_window, "field 'pbView' and method 'onClick'");
    target.pbView = Utils.castView(view, R.id.video_window, "field 'pbView'", PlaybackView.class);
    videoWindowView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's
    // re-enable, posted to the main thread, has run, so a fast double tap reaches the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures target directly, so the view keeps the activity reachable until
        // unbind removes the listener.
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
    hPlaybackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to ImageView before the call and throws
        // IllegalStateException if the types disagree. v_iv_playback uses the same
        // onClickPlayback, so the view passed in is what tells the handler which button was
        // tapped.
        target.onClickPlayback(Utils.castParam(p0, "doClick", 0, "onClickPlayback", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.h_iv_speaker, "field 'hSpeakerIv' and method 'OnClickedSpeaker'");
    target.hSpeakerIv = Utils.castView(view, R.id.h_iv_speaker, "field 'hSpeakerIv'", ImageView.class);
    hSpeakerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Shares OnClickedSpeaker with v_iv_speaker below; the handler gets whichever ImageView
        // was tapped.
        target.OnClickedSpeaker(Utils.castParam(p0, "doClick", 0, "OnClickedSpeaker", 0, ImageView.class));
      }
    });
    target.mVtoolsLayout = Utils.findRequiredViewAsType(source, R.id.v_tools_layout, "field 'mVtoolsLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.v_iv_speaker, "field 'vSpeakerIv' and method 'OnClickedSpeaker'");
    target.vSpeakerIv = Utils.castView(view, R.id.v_iv_speaker, "field 'vSpeakerIv'", ImageView.class);
    vSpeakerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickedSpeaker(Utils.castParam(p0, "doClick", 0, "OnClickedSpeaker", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.v_iv_playback, "field 'vPlayPauseIv' and method 'onClickPlayback'");
    target.vPlayPauseIv = Utils.castView(view, R.id.v_iv_playback, "field 'vPlayPauseIv'", ImageView.class);
    vPlaybackView = view;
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
        // The TextView itself is passed to onGoToLive.
        target.onGoToLive(Utils.castParam(p0, "doClick", 0, "onGoToLive", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_iv, "field 'cloudIv' and method 'onClickCloudItem'");
    target.cloudIv = Utils.castView(view, R.id.cloud_iv, "field 'cloudIv'", ImageView.class);
    cloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClickCloudItem takes no argument, so the tapped view is not passed on.
        target.onClickCloudItem();
      }
    });
    target.cloudOrSdcardLayout = Utils.findRequiredViewAsType(source, R.id.cloud_or_sdcard_layout, "field 'cloudOrSdcardLayout'", RelativeLayout.class);
    target.alarmNoteLayout = Utils.findRequiredViewAsType(source, R.id.alarm_note_layout, "field 'alarmNoteLayout'", LinearLayout.class);
    target.currentTimeTv = Utils.findRequiredViewAsType(source, R.id.current_time_tv, "field 'currentTimeTv'", TextView.class);
    target.guestCallLayout = Utils.findRequiredViewAsType(source, R.id.guest_call_layout, "field 'guestCallLayout'", LinearLayout.class);
    target.normalPictureLayout = Utils.findRequiredViewAsType(source, R.id.normal_picture_layout, "field 'normalPictureLayout'", LinearLayout.class);
    // The description names only the field, yet a click listener is still attached; if the id is
    // missing, this text appears in the exception.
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
    target.tvPermissionTips = Utils.findRequiredViewAsType(source, R.id.tvPermissionTips, "field 'tvPermissionTips'", TextView.class);
    // iv_normalscreen has no target field; it is kept only in normalScreenView so unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_normalscreen, "method 'onClickFlipScreens'");
    normalScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFlipScreens();
      }
    });
    // Optional views, may be absent from the layout
    view = source.findViewById(R.id.iv_snapshot);
    // If the layout lacks iv_snapshot, findViewById returns null, snapshotView stays null and no
    // listener is set; unbind checks for that null.
    if (view != null) {
      snapshotView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClickedSnapshot(Utils.castParam(p0, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
        }
      });
    }
    // Handled like iv_snapshot; both optional views reuse the handlers of their v_ counterparts,
    // OnClickedSnapshot and OnClickedVideoRecord.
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
    // Copies the target into a local before clearing the field, so the method can still null the
    // target's fields while any later call sees null and throws.
    SDCardPlaybackAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields releases its references to these views, so they can be
    // collected even while the activity object lives on.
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
    target.tvPermissionTips = null;

    // Removing each listener breaks the chain from the view through its listener back to the
    // activity. These views were all required by the constructor, so they are not null-checked.
    videoWindowView.setOnClickListener(null);
    videoWindowView = null;
    hPlaybackView.setOnClickListener(null);
    hPlaybackView = null;
    hSpeakerView.setOnClickListener(null);
    hSpeakerView = null;
    vSpeakerView.setOnClickListener(null);
    vSpeakerView = null;
    vPlaybackView.setOnClickListener(null);
    vPlaybackView = null;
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
    // Only the two optional views can be null here, when the layout lacked them.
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
