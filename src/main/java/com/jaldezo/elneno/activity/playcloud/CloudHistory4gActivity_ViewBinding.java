/*
 * Connects the views of a CloudHistory4gActivity layout to that activity's fields, routes their
 * clicks to its handlers, and later detaches both. The constructor treats every view under source
 * as required, so a missing id or a mismatched type throws IllegalStateException during binding.
 * Clickable views are also kept in private fields for unbind. The horizontal and vertical play,
 * snapshot and record buttons share one handler per action, and the before and after arrows share
 * onClick(View), which receives the raw view. unbind clears the activity's fields, then removes
 * each listener, and throws if called twice.
 */
package com.jaldezo.elneno.activity.playcloud;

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

public class CloudHistory4gActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what guards against a second unbind.
   */
  private CloudHistory4gActivity target;

  /**
   * Views with listeners, kept so unbind can remove the listeners after the target's fields are
   * already null. iv_normalscreen, iv_snapshot, v_iv_snapshot, iv_record and v_iv_record have no
   * target field and are held only here.
   */
  private View videoWindowView;

  private View hPlayView;

  private View vPlayView;

  private View beforeView;

  private View afterView;

  private View goToSubscribeView;

  private View normalScreenView;

  private View snapshotView;

  private View vSnapshotView;

  private View recordView;

  private View vRecordView;

  /**
   * Each lookup's description string names the field or method the view feeds, and it appears in
   * the exception if that id is missing from source.
   */
  public CloudHistory4gActivity_ViewBinding(final CloudHistory4gActivity target, View source) {
    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    target.mStatusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'mStatusBarView'");
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.video_parent, "field 'mVideoLayout'", RelativeLayout.class);
    // The video window calls the no-argument onClick, while the arrow views below call the onClick
    // overload that takes a View.
    view = Utils.findRequiredView(source, R.id.video_window, "field 'mPlaybackView' and method 'onClick'");
    target.mPlaybackView = Utils.castView(view, R.id.video_window, "field 'mPlaybackView'", PlaybackView.class);
    videoWindowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mHtoolsLayout = Utils.findRequiredViewAsType(source, R.id.h_tools_layout, "field 'mHtoolsLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.h_iv_play, "field 'hPlayPauseIv' and method 'onClickPlay'");
    target.hPlayPauseIv = Utils.castView(view, R.id.h_iv_play, "field 'hPlayPauseIv'", ImageView.class);
    hPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam turns the tapped view into an ImageView for onClickPlay and throws if it is
        // another type; v_iv_play passes its own view to the same handler.
        target.onClickPlay(Utils.castParam(p0, "doClick", 0, "onClickPlay", 0, ImageView.class));
      }
    });
    target.mVtoolsLayout = Utils.findRequiredViewAsType(source, R.id.v_tools_layout, "field 'mVtoolsLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.v_iv_play, "field 'vPlayPauseIv' and method 'onClickPlay'");
    target.vPlayPauseIv = Utils.castView(view, R.id.v_iv_play, "field 'vPlayPauseIv'", ImageView.class);
    vPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlay(Utils.castParam(p0, "doClick", 0, "onClickPlay", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.before_iv, "field 'beforeIv' and method 'onClick'");
    target.beforeIv = Utils.castView(view, R.id.before_iv, "field 'beforeIv'", ImageView.class);
    beforeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // before_iv and after_iv both pass the raw view to onClick(View), so the view received is
        // the only thing that tells the two apart.
        target.onClick(p0);
      }
    });
    target.currentTimeTv = Utils.findRequiredViewAsType(source, R.id.current_time_tv, "field 'currentTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.after_iv, "field 'afterIv' and method 'onClick'");
    target.afterIv = Utils.castView(view, R.id.after_iv, "field 'afterIv'", ImageView.class);
    afterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noPlayIv = Utils.findRequiredViewAsType(source, R.id.no_play_iv, "field 'noPlayIv'", ImageView.class);
    target.hListLayout = Utils.findRequiredViewAsType(source, R.id.h_list_layout, "field 'hListLayout'", RelativeLayout.class);
    target.noHistoryIv = Utils.findRequiredViewAsType(source, R.id.no_history_iv, "field 'noHistoryIv'", ImageView.class);
    target.currentCloudServiceTv = Utils.findRequiredViewAsType(source, R.id.current_cloud_service_tv, "field 'currentCloudServiceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.go_to_subscribe_layout, "field 'goToSubscribeLayout' and method 'onClickSubscribe'");
    target.goToSubscribeLayout = Utils.castView(view, R.id.go_to_subscribe_layout, "field 'goToSubscribeLayout'", LinearLayout.class);
    goToSubscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClickSubscribe takes no argument, so the layout view is not passed on.
        target.onClickSubscribe();
      }
    });
    target.cloudServiceLayout = Utils.findRequiredViewAsType(source, R.id.cloud_service_layout, "field 'cloudServiceLayout'", LinearLayout.class);
    target.onlySupportTv = Utils.findRequiredViewAsType(source, R.id.only_support_tv, "field 'onlySupportTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_normalscreen, "method 'onClickFlipScreens'");
    normalScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFlipScreens();
      }
    });
    // Unlike the SD card screen, these snapshot and record ids are required here, so unbind does
    // not null-check them.
    view = Utils.findRequiredView(source, R.id.iv_snapshot, "method 'OnClickedSnapshot'");
    snapshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickedSnapshot(Utils.castParam(p0, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.v_iv_snapshot, "method 'OnClickedSnapshot'");
    vSnapshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickedSnapshot(Utils.castParam(p0, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record, "method 'OnClickedVideoRecord'");
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickedVideoRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_iv_record, "method 'OnClickedVideoRecord'");
    vRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickedVideoRecord();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the target into a local so the field can be cleared first; any later call then finds
    // null and throws.
    CloudHistory4gActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's references to its views, so they do not outlive the binding through
    // the activity.
    target.mRootView = null;
    target.mStatusBarView = null;
    target.mTitleBar = null;
    target.mVideoLayout = null;
    target.mPlaybackView = null;
    target.mHtoolsLayout = null;
    target.hPlayPauseIv = null;
    target.mVtoolsLayout = null;
    target.vPlayPauseIv = null;
    target.beforeIv = null;
    target.currentTimeTv = null;
    target.afterIv = null;
    target.recyclerView = null;
    target.noPlayIv = null;
    target.hListLayout = null;
    target.noHistoryIv = null;
    target.currentCloudServiceTv = null;
    target.goToSubscribeLayout = null;
    target.cloudServiceLayout = null;
    target.onlySupportTv = null;

    // Removing the listeners breaks the link from each view back to the activity its listener
    // captured. The constructor set every one of these listeners, so none is null-checked.
    videoWindowView.setOnClickListener(null);
    videoWindowView = null;
    hPlayView.setOnClickListener(null);
    hPlayView = null;
    vPlayView.setOnClickListener(null);
    vPlayView = null;
    beforeView.setOnClickListener(null);
    beforeView = null;
    afterView.setOnClickListener(null);
    afterView = null;
    goToSubscribeView.setOnClickListener(null);
    goToSubscribeView = null;
    normalScreenView.setOnClickListener(null);
    normalScreenView = null;
    snapshotView.setOnClickListener(null);
    snapshotView = null;
    vSnapshotView.setOnClickListener(null);
    vSnapshotView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    vRecordView.setOnClickListener(null);
    vRecordView = null;
  }
}
