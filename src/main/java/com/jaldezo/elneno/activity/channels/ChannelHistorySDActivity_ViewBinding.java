/*
 * Wires a ChannelHistorySDActivity to its inflated layout by looking up each view by resource id,
 * storing it in the activity's fields and forwarding clicks to the activity's handler methods. The
 * constructor does all lookups and listener setup in one pass, so the activity must not touch
 * these fields before construction. unbind() undoes that work: it clears the activity's view
 * fields and removes every listener. Between those two calls, the binding keeps its own references
 * to each clickable view so that unbind can detach the listeners.
 */
package com.jaldezo.elneno.activity.channels;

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
import com.jaldezo.elneno.views.sdpb.PlaybackView;

public class ChannelHistorySDActivity_ViewBinding implements Unbinder {
  /**
   * Target whose fields are filled in; it is non-null from construction until unbind, and its null
   * state is what marks the binding as already cleared.
   */
  private ChannelHistorySDActivity activity;

  /**
   * This and the following View fields keep the raw clickable views solely so unbind can set their
   * listeners to null; views with no click handler get no field here.
   */
  private View videoWindowView;

  private View hPlayPauseView;

  private View vPlayPauseView;

  private View beforeView;

  private View afterView;

  private View goToSubscribeView;

  private View channelTypeView;

  private View channelAllView;

  private View channel1View;

  private View channel2View;

  private View channel3View;

  private View channel4View;

  private View normalScreenView;

  private View snapshotView;

  private View vSnapshotView;

  private View recordView;

  private View vRecordView;

  /**
   * Every id looked up below must exist in the given root view, and each view must have the
   * expected type; otherwise the ButterKnife Utils calls throw, and the quoted description names
   * the field or method whose lookup failed.
   */
  public ChannelHistorySDActivity_ViewBinding(final ChannelHistorySDActivity activity,
      View view) {
    this.activity = activity;

    // findRequiredViewAsType combines the lookup and the cast for views that only fill a field and
    // get no listener.
    activity.mRootView = Utils.findRequiredViewAsType(view, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    activity.mStatusBarView = Utils.findRequiredView(view, R.id.statusBarView, "field 'mStatusBarView'");
    activity.mTitleBar = Utils.findRequiredViewAsType(view, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    activity.mVideoLayout = Utils.findRequiredViewAsType(view, R.id.video_parent, "field 'mVideoLayout'", RelativeLayout.class);
    // Views that both fill a field and get a handler are looked up once as a plain View, cast for
    // the field, and kept uncast in the binding field for later cleanup.
    View videoWindow = Utils.findRequiredView(view, R.id.video_window, "field 'mPlaybackView' and method 'onClick'");
    activity.mPlaybackView = Utils.castView(videoWindow, R.id.video_window, "field 'mPlaybackView'", PlaybackView.class);
    videoWindowView = videoWindow;
    // DebouncingOnClickListener swallows further clicks until the current one has been dispatched,
    // so a quick double tap reaches onClick once.
    videoWindow.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onClick(view);
      }
    });
    activity.mHtoolsLayout = Utils.findRequiredViewAsType(view, R.id.h_tools_layout, "field 'mHtoolsLayout'", LinearLayout.class);
    View hPlayPause = Utils.findRequiredView(view, R.id.h_iv_play, "field 'hPlayPauseIv' and method 'onClickPlay'");
    activity.hPlayPauseIv = Utils.castView(hPlayPause, R.id.h_iv_play, "field 'hPlayPauseIv'", ImageView.class);
    hPlayPauseView = hPlayPause;
    hPlayPause.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // castParam casts the clicked view to ImageView so it matches onClickPlay's parameter
        // type; on a view of another type it throws, using the method names in its message.
        activity.onClickPlay(Utils.castParam(view, "doClick", 0, "onClickPlay", 0, ImageView.class));
      }
    });
    activity.mVtoolsLayout = Utils.findRequiredViewAsType(view, R.id.v_tools_layout, "field 'mVtoolsLayout'", LinearLayout.class);
    // The vertical toolbar's play button goes to the same onClickPlay as the horizontal one at
    // h_iv_play, and the activity receives whichever ImageView was tapped.
    View vPlayPause = Utils.findRequiredView(view, R.id.v_iv_play, "field 'vPlayPauseIv' and method 'onClickPlay'");
    activity.vPlayPauseIv = Utils.castView(vPlayPause, R.id.v_iv_play, "field 'vPlayPauseIv'", ImageView.class);
    vPlayPauseView = vPlayPause;
    vPlayPause.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onClickPlay(Utils.castParam(view, "doClick", 0, "onClickPlay", 0, ImageView.class));
      }
    });
    // The before and after buttons, the video window and the channel pickers all share the single
    // onClick(View), which receives the tapped view itself.
    View before = Utils.findRequiredView(view, R.id.before_iv, "field 'beforeIv' and method 'onClick'");
    activity.beforeIv = Utils.castView(before, R.id.before_iv, "field 'beforeIv'", ImageView.class);
    beforeView = before;
    before.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onClick(view);
      }
    });
    // Display-only views such as this time label get a field but no listener, so unbind only nulls
    // the field.
    activity.currentTimeTv = Utils.findRequiredViewAsType(view, R.id.current_time_tv, "field 'currentTimeTv'", TextView.class);
    View after = Utils.findRequiredView(view, R.id.after_iv, "field 'afterIv' and method 'onClick'");
    activity.afterIv = Utils.castView(after, R.id.after_iv, "field 'afterIv'", ImageView.class);
    afterView = after;
    after.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onClick(view);
      }
    });
    activity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    activity.noPlayIv = Utils.findRequiredViewAsType(view, R.id.no_play_iv, "field 'noPlayIv'", ImageView.class);
    activity.hListLayout = Utils.findRequiredViewAsType(view, R.id.h_list_layout, "field 'hListLayout'", RelativeLayout.class);
    activity.noHistoryIv = Utils.findRequiredViewAsType(view, R.id.no_history_iv, "field 'noHistoryIv'", ImageView.class);
    activity.currentCloudServiceTv = Utils.findRequiredViewAsType(view, R.id.current_cloud_service_tv, "field 'currentCloudServiceTv'", TextView.class);
    // onClickSubscribe takes no arguments, so the clicked layout is not passed on even though it
    // is also stored in goToSubscribeLayout.
    View goToSubscribe = Utils.findRequiredView(view, R.id.go_to_subscribe_layout, "field 'goToSubscribeLayout' and method 'onClickSubscribe'");
    activity.goToSubscribeLayout = Utils.castView(goToSubscribe, R.id.go_to_subscribe_layout, "field 'goToSubscribeLayout'", LinearLayout.class);
    goToSubscribeView = goToSubscribe;
    goToSubscribe.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onClickSubscribe();
      }
    });
    activity.cloudServiceLayout = Utils.findRequiredViewAsType(view, R.id.cloud_service_layout, "field 'cloudServiceLayout'", LinearLayout.class);
    activity.onlySupportTv = Utils.findRequiredViewAsType(view, R.id.only_support_tv, "field 'onlySupportTv'", TextView.class);
    activity.tvChannel = Utils.findRequiredViewAsType(view, R.id.tvChannel, "field 'tvChannel'", TextView.class);
    // The channel-type toggle and the All and 1–4 entries below follow the same pattern: a field
    // on the activity plus the shared onClick handler.
    View channelType = Utils.findRequiredView(view, R.id.lLayoutChannelType, "field 'lLayoutChannelType' and method 'onClick'");
    activity.lLayoutChannelType = Utils.castView(channelType, R.id.lLayoutChannelType, "field 'lLayoutChannelType'", LinearLayout.class);
    channelTypeView = channelType;
    channelType.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onClick(view);
      }
    });
    View channelAll = Utils.findRequiredView(view, R.id.tvChannelAll, "field 'tvChannelAll' and method 'onClick'");
    activity.tvChannelAll = Utils.castView(channelAll, R.id.tvChannelAll, "field 'tvChannelAll'", TextView.class);
    channelAllView = channelAll;
    channelAll.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onClick(view);
      }
    });
    View channel1 = Utils.findRequiredView(view, R.id.tvChannel1, "field 'tvChannel1' and method 'onClick'");
    activity.tvChannel1 = Utils.castView(channel1, R.id.tvChannel1, "field 'tvChannel1'", TextView.class);
    channel1View = channel1;
    channel1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onClick(view);
      }
    });
    View channel2 = Utils.findRequiredView(view, R.id.tvChannel2, "field 'tvChannel2' and method 'onClick'");
    activity.tvChannel2 = Utils.castView(channel2, R.id.tvChannel2, "field 'tvChannel2'", TextView.class);
    channel2View = channel2;
    channel2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onClick(view);
      }
    });
    View channel3 = Utils.findRequiredView(view, R.id.tvChannel3, "field 'tvChannel3' and method 'onClick'");
    activity.tvChannel3 = Utils.castView(channel3, R.id.tvChannel3, "field 'tvChannel3'", TextView.class);
    channel3View = channel3;
    channel3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onClick(view);
      }
    });
    View channel4 = Utils.findRequiredView(view, R.id.tvChannel4, "field 'tvChannel4' and method 'onClick'");
    activity.tvChannel4 = Utils.castView(channel4, R.id.tvChannel4, "field 'tvChannel4'", TextView.class);
    channel4View = channel4;
    channel4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onClick(view);
      }
    });
    // lLayoutChooseChannelType is only stored; it has no listener.
    activity.lLayoutChooseChannelType = Utils.findRequiredViewAsType(view, R.id.lLayoutChooseChannelType, "field 'lLayoutChooseChannelType'", LinearLayout.class);
    // view2 is reused for the method-only bindings below, which set no activity field, so the
    // binding's own View fields are the only references used to detach them.
    View view2;
    view2 = Utils.findRequiredView(view, R.id.iv_normalscreen, "method 'onClickFlipScreens'");
    normalScreenView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onClickFlipScreens();
      }
    });
    // Both snapshot buttons, iv_snapshot here and v_iv_snapshot next, call OnClickedSnapshot with
    // the tapped view cast to ImageView.
    view2 = Utils.findRequiredView(view, R.id.iv_snapshot, "method 'OnClickedSnapshot'");
    snapshotView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.OnClickedSnapshot(Utils.castParam(view, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
      }
    });
    view2 = Utils.findRequiredView(view, R.id.v_iv_snapshot, "method 'OnClickedSnapshot'");
    vSnapshotView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.OnClickedSnapshot(Utils.castParam(view, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
      }
    });
    // Both record buttons call OnClickedVideoRecord without passing the view, so the handler
    // cannot tell which one was tapped.
    view2 = Utils.findRequiredView(view, R.id.iv_record, "method 'OnClickedVideoRecord'");
    recordView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.OnClickedVideoRecord();
      }
    });
    view2 = Utils.findRequiredView(view, R.id.v_iv_record, "method 'OnClickedVideoRecord'");
    vRecordView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.OnClickedVideoRecord();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy keeps the target reachable after the field is cleared below.
    ChannelHistorySDActivity target = activity;
    // A second unbind finds activity already null and throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other work, so even if a later step throws, the binding is
    // still marked as cleared.
    activity = null;

    // Nulling the activity's view fields drops its references to the layout, so code that runs
    // after unbind sees null rather than stale views.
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
    target.tvChannel = null;
    target.lLayoutChannelType = null;
    target.tvChannelAll = null;
    target.tvChannel1 = null;
    target.tvChannel2 = null;
    target.tvChannel3 = null;
    target.tvChannel4 = null;
    target.lLayoutChooseChannelType = null;

    // Each stored view has its listener removed before the reference is dropped; the listeners
    // hold the activity, so leaving them in place would keep it reachable through the views.
    videoWindowView.setOnClickListener(null);
    videoWindowView = null;
    hPlayPauseView.setOnClickListener(null);
    hPlayPauseView = null;
    vPlayPauseView.setOnClickListener(null);
    vPlayPauseView = null;
    beforeView.setOnClickListener(null);
    beforeView = null;
    afterView.setOnClickListener(null);
    afterView = null;
    goToSubscribeView.setOnClickListener(null);
    goToSubscribeView = null;
    channelTypeView.setOnClickListener(null);
    channelTypeView = null;
    channelAllView.setOnClickListener(null);
    channelAllView = null;
    channel1View.setOnClickListener(null);
    channel1View = null;
    channel2View.setOnClickListener(null);
    channel2View = null;
    channel3View.setOnClickListener(null);
    channel3View = null;
    channel4View.setOnClickListener(null);
    channel4View = null;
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
