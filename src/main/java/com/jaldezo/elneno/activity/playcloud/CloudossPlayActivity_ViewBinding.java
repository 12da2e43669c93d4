/*
 * Wires a playback activity to its layout. The constructor looks up each required view by resource
 * id inside a given root and stores it in a field of the activity. For clickable views it also
 * attaches a debouncing listener that forwards clicks to a handler on the activity. Views that get
 * listeners are kept in this object's own fields so that unbind can later detach those listeners.
 * unbind clears the activity's view fields and every listener set here, and a second call throws.
 */
package com.jaldezo.elneno.activity.playcloud;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.cloud.SingleCloudView;
import com.jaldezo.elneno.views.timeline.ScalePanel;

public class CloudossPlayActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled and whose handlers receive clicks; unbind sets it to
   * null, which is how a repeated unbind is detected.
   */
  private CloudossPlayActivity target;

  /**
   * Kept only so unbind can remove the listener from this view; each of the following View fields
   * does the same for one clickable view.
   */
  private View videoWindowView;

  private View hPlayView;

  private View vPlayView;

  private View sdCardItemView;

  private View cloudServiceLayoutView;

  private View goToLiveView;

  private View normalScreenView;

  private View snapshotView;

  private View vSnapshotView;

  private View recordView;

  private View vRecordView;

  /**
   * If an id is missing from source, the required lookup throws and names the field or method in
   * its description string. A view of the wrong class makes the cast throw, so the layout must
   * contain every id listed here with a compatible type. The anonymous listeners capture target,
   * which is why it is declared final.
   */
  public CloudossPlayActivity_ViewBinding(final CloudossPlayActivity target, View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    target.mStatusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'mStatusBarView'");
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.video_parent, "field 'mVideoLayout'", RelativeLayout.class);

    View view;
    // The description names both the field and the handler, so a missing view reports both uses.
    // The same view object is then cast for the field, stored for unbind, and given a listener.
    view = Utils.findRequiredView(source, R.id.video_window, "field 'mCloudossView' and method 'onClick'");
    target.mCloudossView = Utils.castView(view, R.id.video_window, "field 'mCloudossView'", SingleCloudView.class);
    videoWindowView = view;
    // The debouncing listener ignores further clicks until it re-enables itself after the current
    // one, so a rapid double tap reaches the handler once. onClick receives the clicked view
    // itself, and the same handler is also attached to the SD-card icon, the cloud-service layout
    // and the go-to-live label.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDateSelectorLayout = Utils.findRequiredViewAsType(source, R.id.date_selector_layout, "field 'mDateSelectorLayout'", LinearLayout.class);
    target.mDateSelectorRv = Utils.findRequiredViewAsType(source, R.id.date_selector, "field 'mDateSelectorRv'", RecyclerView.class);
    target.mScalePanelLayout = Utils.findRequiredViewAsType(source, R.id.scale_panel_layout, "field 'mScalePanelLayout'", LinearLayout.class);
    target.mScalePanel = Utils.findRequiredViewAsType(source, R.id.scale_panel, "field 'mScalePanel'", ScalePanel.class);
    target.mHtoolsLayout = Utils.findRequiredViewAsType(source, R.id.h_tools_layout, "field 'mHtoolsLayout'", LinearLayout.class);

    view = Utils.findRequiredView(source, R.id.h_iv_play, "field 'hPlayPauseIv' and method 'onClickPlay'");
    target.hPlayPauseIv = Utils.castView(view, R.id.h_iv_play, "field 'hPlayPauseIv'", ImageView.class);
    hPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam converts the View argument to ImageView to match the handler's parameter type
        // and throws if the clicked view is not one. The horizontal and vertical play buttons both
        // reach onClickPlay this way.
        target.onClickPlay(Utils.castParam(v, "doClick", 0, "onClickPlay", 0, ImageView.class));
      }
    });
    target.mVtoolsLayout = Utils.findRequiredViewAsType(source, R.id.v_tools_layout, "field 'mVtoolsLayout'", LinearLayout.class);

    view = Utils.findRequiredView(source, R.id.v_iv_play, "field 'vPlayPauseIv' and method 'onClickPlay'");
    target.vPlayPauseIv = Utils.castView(view, R.id.v_iv_play, "field 'vPlayPauseIv'", ImageView.class);
    vPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPlay(Utils.castParam(v, "doClick", 0, "onClickPlay", 0, ImageView.class));
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);

    view = Utils.findRequiredView(source, R.id.sd_card_item_iv, "field 'sdCardItemIv' and method 'onClick'");
    target.sdCardItemIv = Utils.castView(view, R.id.sd_card_item_iv, "field 'sdCardItemIv'", ImageView.class);
    sdCardItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cloudOrSdcardLayout = Utils.findRequiredViewAsType(source, R.id.cloud_or_sdcard_layout, "field 'cloudOrSdcardLayout'", RelativeLayout.class);
    target.cloudServiceTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_tv, "field 'cloudServiceTv'", TextView.class);
    target.cloudServiceStatusTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_status_tv, "field 'cloudServiceStatusTv'", TextView.class);

    view = Utils.findRequiredView(source, R.id.cloud_service_layout, "field 'cloudServiceLayout' and method 'onClick'");
    target.cloudServiceLayout = Utils.castView(view, R.id.cloud_service_layout, "field 'cloudServiceLayout'", RelativeLayout.class);
    cloudServiceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.alarmTipsLayout = Utils.findRequiredViewAsType(source, R.id.alarm_tips_layout, "field 'alarmTipsLayout'", LinearLayout.class);

    view = Utils.findRequiredView(source, R.id.go_to_live, "field 'goToLive' and method 'onClick'");
    target.goToLive = Utils.castView(view, R.id.go_to_live, "field 'goToLive'", TextView.class);
    goToLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.currentTimeTv = Utils.findRequiredViewAsType(source, R.id.current_time_tv, "field 'currentTimeTv'", TextView.class);

    // Only a handler is bound here, with no activity field, so this view is reachable only through
    // normalScreenView. onClickFlipScreens takes no argument, so the clicked view is not passed
    // on.
    view = Utils.findRequiredView(source, R.id.iv_normalscreen, "method 'onClickFlipScreens'");
    normalScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFlipScreens();
      }
    });

    view = Utils.findRequiredView(source, R.id.iv_snapshot, "method 'OnClickedSnapshot'");
    snapshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both snapshot icons, here and below, call the same handler with the clicked view cast to
        // ImageView.
        target.OnClickedSnapshot(Utils.castParam(v, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
      }
    });

    view = Utils.findRequiredView(source, R.id.v_iv_snapshot, "method 'OnClickedSnapshot'");
    vSnapshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickedSnapshot(Utils.castParam(v, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
      }
    });

    view = Utils.findRequiredView(source, R.id.iv_record, "method 'OnClickedVideoRecord'");
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both record icons call OnClickedVideoRecord without passing the view, so the handler
        // cannot tell which one was tapped.
        target.OnClickedVideoRecord();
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
  }

  /**
   * Must run after construction and only once. Nulling this.target before anything else means a
   * second call hits the null check and throws instead of touching views that were already
   * cleared.
   */
  @Override
  public void unbind() {
    CloudossPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's references lets its views be released even if the activity object
    // lives on. Views bound only for clicks have no activity field to clear.
    target.mRootView = null;
    target.mStatusBarView = null;
    target.mTitleBar = null;
    target.mVideoLayout = null;
    target.mCloudossView = null;
    target.mDateSelectorLayout = null;
    target.mDateSelectorRv = null;
    target.mScalePanelLayout = null;
    target.mScalePanel = null;
    target.mHtoolsLayout = null;
    target.hPlayPauseIv = null;
    target.mVtoolsLayout = null;
    target.vPlayPauseIv = null;
    target.recyclerView = null;
    target.sdCardItemIv = null;
    target.cloudOrSdcardLayout = null;
    target.cloudServiceTv = null;
    target.cloudServiceStatusTv = null;
    target.cloudServiceLayout = null;
    target.alarmTipsLayout = null;
    target.goToLive = null;
    target.currentTimeTv = null;

    // Each listener holds the activity through its captured target, so removing it from the view
    // breaks that reference. Setting the stored view to null afterwards drops this object's hold
    // on it.
    videoWindowView.setOnClickListener(null);
    videoWindowView = null;
    hPlayView.setOnClickListener(null);
    hPlayView = null;
    vPlayView.setOnClickListener(null);
    vPlayView = null;
    sdCardItemView.setOnClickListener(null);
    sdCardItemView = null;
    cloudServiceLayoutView.setOnClickListener(null);
    cloudServiceLayoutView = null;
    goToLiveView.setOnClickListener(null);
    goToLiveView = null;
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
