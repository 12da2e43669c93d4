/*
 * Attaches a CloudHistoryActivity to the views of a layout and detaches it again. The constructor
 * looks up each required view by resource id, casts it to the type of the activity field it fills,
 * and for clickable views installs a DebouncingOnClickListener that forwards the click to an
 * activity method. Each view that gets a listener is also kept in a private field here, so that
 * unbind can later remove the listener. unbind then clears the activity's view fields and those
 * listeners, and it may run only once after construction.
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
import com.jaldezo.elneno.views.cloud.SingleCloudView;

public class CloudHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null here marks the bindings as already cleared, which
   * unbind checks before doing anything.
   */
  private CloudHistoryActivity target;

  /**
   * This field and the ten after it each hold a view that received a click listener, so unbind can
   * remove the listener; some of them (normal screen, snapshot, record) have no matching field on
   * the activity at all.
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
   * source is the root searched for every id; a missing id makes findRequiredView throw, and the
   * quoted text names the field or method for that error message.
   */
  public CloudHistoryActivity_ViewBinding(final CloudHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    target.mStatusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'mStatusBarView'");
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.video_parent, "field 'mVideoLayout'", RelativeLayout.class);
    // One lookup serves both the field and the listener: the view is cast for the field, stored
    // for unbind, then given its click handler.
    view = Utils.findRequiredView(source, R.id.video_window, "field 'mCloudView' and method 'onClick'");
    target.mCloudView = Utils.castView(view, R.id.video_window, "field 'mCloudView'", SingleCloudView.class);
    videoWindowView = view;
    // The debouncing listener suppresses rapid repeat clicks before calling the activity, and its
    // anonymous class captures target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mHtoolsLayout = Utils.findRequiredViewAsType(source, R.id.h_tools_layout, "field 'mHtoolsLayout'", LinearLayout.class);
    // Both the horizontal and vertical play buttons call onClickPlay; castParam casts the clicked
    // view to ImageView, the handler's parameter type, and fails if it is not one.
    view = Utils.findRequiredView(source, R.id.h_iv_play, "field 'hPlayPauseIv' and method 'onClickPlay'");
    target.hPlayPauseIv = Utils.castView(view, R.id.h_iv_play, "field 'hPlayPauseIv'", ImageView.class);
    hPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    // Like the video window, this button passes the clicked view to onClick unchanged, with no
    // cast.
    view = Utils.findRequiredView(source, R.id.before_iv, "field 'beforeIv' and method 'onClick'");
    target.beforeIv = Utils.castView(view, R.id.before_iv, "field 'beforeIv'", ImageView.class);
    beforeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
        // onClickSubscribe takes no arguments, so the clicked view is dropped here.
        target.onClickSubscribe();
      }
    });
    target.cloudServiceLayout = Utils.findRequiredViewAsType(source, R.id.cloud_service_layout, "field 'cloudServiceLayout'", LinearLayout.class);
    target.onlySupportTv = Utils.findRequiredViewAsType(source, R.id.only_support_tv, "field 'onlySupportTv'", TextView.class);
    // Bound only to a method, so the private reference is the sole handle unbind has on this view.
    view = Utils.findRequiredView(source, R.id.iv_normalscreen, "method 'onClickFlipScreens'");
    normalScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFlipScreens();
      }
    });
    // This snapshot button and the one bound after it share OnClickedSnapshot, each passing itself
    // cast to ImageView.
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
    // This record button and the one bound after it share OnClickedVideoRecord, which receives no
    // view.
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
    // The target is read into a local variable and the field is nulled before any clearing, so a
    // second call reaches the null check and throws.
    CloudHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each activity field drops its references to the layout's views.
    target.mRootView = null;
    target.mStatusBarView = null;
    target.mTitleBar = null;
    target.mVideoLayout = null;
    target.mCloudView = null;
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

    // Removing each listener matters because the listener's anonymous class holds the activity, so
    // a view left with one would keep the activity reachable; these fields are non-null only if
    // the constructor finished.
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
