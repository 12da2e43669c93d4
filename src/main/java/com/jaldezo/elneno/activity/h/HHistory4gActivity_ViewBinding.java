/*
 * Butter Knife binding for HHistory4gActivity. The constructor finds each view by id, stores it in
 * the activity's fields, and attaches debouncing click listeners that call the activity's handler
 * methods. Several ids share one handler, and some ids are bound only for clicks, with no field.
 * Every view that gets a listener is also kept here, so unbind can clear its listener after
 * nulling the activity's fields.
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

public class HHistory4gActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private HHistory4gActivity target;

  /**
   * This and each view* field below hold a view that has a click listener, only so unbind can
   * detach it.
   */
  private View viewVideoWindow;

  private View viewHIvPlay;

  private View viewVIvPlay;

  private View viewBeforeIv;

  private View viewAfterIv;

  private View viewGoToSubscribeLayout;

  private View viewIvNormalscreen;

  private View viewIvSnapshot;

  private View viewVIvSnapshot;

  private View viewIvRecord;

  private View viewVIvRecord;

  public HHistory4gActivity_ViewBinding(final HHistory4gActivity target, View source) {
    this.target = target;

    View view;
    // Any required lookup throws if the id is absent from the layout or has another type, so the
    // activity's layout must provide every id used here.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    // Bound as a plain View with no cast, so any view type works for statusBarView.
    target.mStatusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'mStatusBarView'");
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.video_parent, "field 'mVideoLayout'", RelativeLayout.class);
    // The playback view is also a click target and calls the no-argument onClick, unlike before_iv
    // and after_iv.
    view = Utils.findRequiredView(source, R.id.video_window, "field 'mPlaybackView' and method 'onClick'");
    target.mPlaybackView = Utils.castView(view, R.id.video_window, "field 'mPlaybackView'", HPlaybackView.class);
    viewVideoWindow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mHtoolsLayout = Utils.findRequiredViewAsType(source, R.id.h_tools_layout, "field 'mHtoolsLayout'", LinearLayout.class);
    // h_iv_play and v_iv_play both go to onClickPlay. castParam passes the pressed view as an
    // ImageView, so the method receives whichever of the two was tapped.
    view = Utils.findRequiredView(source, R.id.h_iv_play, "field 'hPlayPauseIv' and method 'onClickPlay'");
    target.hPlayPauseIv = Utils.castView(view, R.id.h_iv_play, "field 'hPlayPauseIv'", ImageView.class);
    viewHIvPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPlay(Utils.castParam(v, "doClick", 0, "onClickPlay", 0, ImageView.class));
      }
    });
    target.mVtoolsLayout = Utils.findRequiredViewAsType(source, R.id.v_tools_layout, "field 'mVtoolsLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.v_iv_play, "field 'vPlayPauseIv' and method 'onClickPlay'");
    target.vPlayPauseIv = Utils.castView(view, R.id.v_iv_play, "field 'vPlayPauseIv'", ImageView.class);
    viewVIvPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPlay(Utils.castParam(v, "doClick", 0, "onClickPlay", 0, ImageView.class));
      }
    });
    // before_iv and after_iv both reach onClick(View); the view passed in is the only thing that
    // differs between the two calls.
    view = Utils.findRequiredView(source, R.id.before_iv, "field 'beforeIv' and method 'onClick'");
    target.beforeIv = Utils.castView(view, R.id.before_iv, "field 'beforeIv'", ImageView.class);
    viewBeforeIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.currentTimeTv = Utils.findRequiredViewAsType(source, R.id.current_time_tv, "field 'currentTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.after_iv, "field 'afterIv' and method 'onClick'");
    target.afterIv = Utils.castView(view, R.id.after_iv, "field 'afterIv'", ImageView.class);
    viewAfterIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noPlayIv = Utils.findRequiredViewAsType(source, R.id.no_play_iv, "field 'noPlayIv'", ImageView.class);
    target.hListLayout = Utils.findRequiredViewAsType(source, R.id.h_list_layout, "field 'hListLayout'", RelativeLayout.class);
    target.noHistoryIv = Utils.findRequiredViewAsType(source, R.id.no_history_iv, "field 'noHistoryIv'", ImageView.class);
    target.currentCloudServiceTv = Utils.findRequiredViewAsType(source, R.id.current_cloud_service_tv, "field 'currentCloudServiceTv'", TextView.class);
    // go_to_subscribe_layout is both a field and the click target for onClickSubscribe.
    view = Utils.findRequiredView(source, R.id.go_to_subscribe_layout, "field 'goToSubscribeLayout' and method 'onClickSubscribe'");
    target.goToSubscribeLayout = Utils.castView(view, R.id.go_to_subscribe_layout, "field 'goToSubscribeLayout'", LinearLayout.class);
    viewGoToSubscribeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSubscribe();
      }
    });
    target.cloudServiceLayout = Utils.findRequiredViewAsType(source, R.id.cloud_service_layout, "field 'cloudServiceLayout'", LinearLayout.class);
    target.onlySupportTv = Utils.findRequiredViewAsType(source, R.id.only_support_tv, "field 'onlySupportTv'", TextView.class);
    // From here on the ids are bound only for clicks. The activity has no field for them, so only
    // the stored view* references reach them.
    view = Utils.findRequiredView(source, R.id.iv_normalscreen, "method 'onClickFlipScreens'");
    viewIvNormalscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFlipScreens();
      }
    });
    // iv_snapshot and v_iv_snapshot share OnClickedSnapshot, and each passes itself cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.iv_snapshot, "method 'OnClickedSnapshot'");
    viewIvSnapshot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickedSnapshot(Utils.castParam(v, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.v_iv_snapshot, "method 'OnClickedSnapshot'");
    viewVIvSnapshot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickedSnapshot(Utils.castParam(v, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
      }
    });
    // iv_record and v_iv_record share OnClickedVideoRecord, which takes no view, so it cannot see
    // which of the two was pressed.
    view = Utils.findRequiredView(source, R.id.iv_record, "method 'OnClickedVideoRecord'");
    viewIvRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickedVideoRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_iv_record, "method 'OnClickedVideoRecord'");
    viewVIvRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickedVideoRecord();
      }
    });
  }

  @Override
  public void unbind() {
    HHistory4gActivity target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These lines null only the views stored on the activity. The click-only views are reached
    // just through the view* fields below.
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

    // Each listener is detached, so the views no longer hold a reference to this binding or,
    // through it, to the activity.
    viewVideoWindow.setOnClickListener(null);
    viewVideoWindow = null;
    viewHIvPlay.setOnClickListener(null);
    viewHIvPlay = null;
    viewVIvPlay.setOnClickListener(null);
    viewVIvPlay = null;
    viewBeforeIv.setOnClickListener(null);
    viewBeforeIv = null;
    viewAfterIv.setOnClickListener(null);
    viewAfterIv = null;
    viewGoToSubscribeLayout.setOnClickListener(null);
    viewGoToSubscribeLayout = null;
    viewIvNormalscreen.setOnClickListener(null);
    viewIvNormalscreen = null;
    viewIvSnapshot.setOnClickListener(null);
    viewIvSnapshot = null;
    viewVIvSnapshot.setOnClickListener(null);
    viewVIvSnapshot = null;
    viewIvRecord.setOnClickListener(null);
    viewIvRecord = null;
    viewVIvRecord.setOnClickListener(null);
    viewVIvRecord = null;
  }
}
