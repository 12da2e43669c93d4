/*
 * Binds a ChannelHistoryActivity to its inflated layout. The constructor finds each required view
 * under `source` by id and stores it in the activity's fields. It also installs debouncing click
 * listeners that forward taps to the activity's handlers: onClick, onClickPlay,
 * onClickFlipScreens, OnClickedSnapshot and OnClickedVideoRecord. Views that get a listener are
 * also kept in this object's own fields so unbind can detach them. unbind clears the activity's
 * view fields and those listeners, and a second call throws IllegalStateException.
 */
package com.jaldezo.elneno.activity.channels;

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

/**
 * Implements ButterKnife's Unbinder, so whoever holds this binding calls unbind to undo what the
 * constructor did; the binding itself keeps only the target and the views that carry listeners.
 */
public class ChannelHistoryActivity_ViewBinding implements Unbinder {
    /**
     * Activity receiving the views; unbind sets it to null and treats null as the sign that the
     * bindings were already cleared.
     */
    private ChannelHistoryActivity target;
    /**
     * This field and the ones below each hold one view that got a click listener in the
     * constructor, so unbind can call setOnClickListener(null) on exactly those views. Views bound
     * only to activity fields are not kept here.
     */
    private View videoWindowView;
    private View hPlayPauseView;
    private View vPlayPauseView;
    private View beforeView;
    private View afterView;
    private View channelTypeLayoutView;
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
     * Precondition: `source` must contain every id used below. The Utils lookups throw if an id is
     * missing or a view has the wrong type, putting the quoted description into the message. A
     * failure partway leaves earlier fields and listeners already set on the activity.
     */
    public ChannelHistoryActivity_ViewBinding(final ChannelHistoryActivity target, View source) {
        this.target = target;
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
        target.mStatusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'mStatusBarView'");
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.video_parent, "field 'mVideoLayout'",RelativeLayout.class);
        // One lookup serves both the field and the listener, so the description names both uses
        // and a missing view reports both.
        View view = Utils.findRequiredView(source, R.id.video_window, "field 'mCloudView' and method 'onClick'");
        // castView checks that the found view really is a SingleCloudView before it is assigned,
        // failing with the field description otherwise.
        target.mCloudView = Utils.castView(view, R.id.video_window, "field 'mCloudView'", SingleCloudView.class);
        videoWindowView = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks until its posted
        // re-enable runs, so a fast double tap reaches the activity's handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mHtoolsLayout = Utils.findRequiredViewAsType(source, R.id.h_tools_layout, "field 'mHtoolsLayout'",LinearLayout.class);
        // The horizontal and vertical play buttons both route to onClickPlay. castParam casts the
        // clicked View to ImageView for the handler's parameter and fails with the method and
        // parameter positions if the view is not one.
        view = Utils.findRequiredView(source, R.id.h_iv_play, "field 'hPlayPauseIv' and method 'onClickPlay'");
        target.hPlayPauseIv = Utils.castView(view, R.id.h_iv_play, "field 'hPlayPauseIv'", ImageView.class);
        hPlayPauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickPlay(Utils.castParam(clickedView, "doClick", 0, "onClickPlay", 0, ImageView.class));
            }
        });
        target.mVtoolsLayout = Utils.findRequiredViewAsType(source, R.id.v_tools_layout, "field 'mVtoolsLayout'",LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.v_iv_play, "field 'vPlayPauseIv' and method 'onClickPlay'");
        target.vPlayPauseIv = Utils.castView(view, R.id.v_iv_play, "field 'vPlayPauseIv'",ImageView.class);
        vPlayPauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickPlay(Utils.castParam(clickedView, "doClick", 0, "onClickPlay", 0, ImageView.class));
            }
        });
        // The before, after, video window and channel selector views all share onClick, so the
        // activity has to tell them apart by the clicked view, e.g. by its id.
        view = Utils.findRequiredView(source, R.id.before_iv, "field 'beforeIv' and method 'onClick'");
        target.beforeIv = Utils.castView(view, R.id.before_iv, "field 'beforeIv'", ImageView.class);
        beforeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Plain field binding with no listener, so nothing is kept in this object for it and
        // unbind only nulls the activity field.
        target.currentTimeTv = Utils.findRequiredViewAsType(source, R.id.current_time_tv, "field 'currentTimeTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.after_iv, "field 'afterIv' and method 'onClick'");
        target.afterIv = Utils.castView(view, R.id.after_iv, "field 'afterIv'", ImageView.class);
        afterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.noPlayIv = Utils.findRequiredViewAsType(source, R.id.no_play_iv, "field 'noPlayIv'", ImageView.class);
        target.hListLayout = Utils.findRequiredViewAsType(source, R.id.h_list_layout, "field 'hListLayout'", RelativeLayout.class);
        target.noHistoryIv = Utils.findRequiredViewAsType(source, R.id.no_history_iv, "field 'noHistoryIv'", ImageView.class);
        target.currentCloudServiceTv = Utils.findRequiredViewAsType(source, R.id.current_cloud_service_tv, "field 'currentCloudServiceTv'", TextView.class);
        target.cloudServiceLayout = Utils.findRequiredViewAsType(source, R.id.cloud_service_layout, "field 'cloudServiceLayout'", LinearLayout.class);
        target.onlySupportTv = Utils.findRequiredViewAsType(source, R.id.only_support_tv, "field 'onlySupportTv'", TextView.class);
        target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tvChannel, "field 'tvChannel'", TextView.class);
        // The channel-type layout and the five channel labels below all share onClick. Each is
        // kept both as an activity field and as a listener view here.
        view = Utils.findRequiredView(source, R.id.lLayoutChannelType, "field 'lLayoutChannelType' and method 'onClick'");
        target.lLayoutChannelType = Utils.castView(view, R.id.lLayoutChannelType, "field 'lLayoutChannelType'", LinearLayout.class);
        channelTypeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvChannelAll, "field 'tvChannelAll' and method 'onClick'");
        target.tvChannelAll = Utils.castView(view, R.id.tvChannelAll, "field 'tvChannelAll'", TextView.class);
        channelAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvChannel1, "field 'tvChannel1' and method 'onClick'");
        target.tvChannel1 = Utils.castView(view, R.id.tvChannel1, "field 'tvChannel1'", TextView.class);
        channel1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvChannel2, "field 'tvChannel2' and method 'onClick'");
        target.tvChannel2 = Utils.castView(view, R.id.tvChannel2, "field 'tvChannel2'", TextView.class);
        channel2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvChannel3, "field 'tvChannel3' and method 'onClick'");
        target.tvChannel3 = Utils.castView(view, R.id.tvChannel3, "field 'tvChannel3'", TextView.class);
        channel3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvChannel4, "field 'tvChannel4' and method 'onClick'");
        target.tvChannel4 = Utils.castView(view, R.id.tvChannel4, "field 'tvChannel4'", TextView.class);
        channel4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.lLayoutChooseChannelType = Utils.findRequiredViewAsType(source, R.id.lLayoutChooseChannelType, "field 'lLayoutChooseChannelType'", LinearLayout.class);
        // iv_normalscreen is bound only for its click handler, with no activity field.
        // onClickFlipScreens takes no argument, so the clicked view is dropped.
        view = Utils.findRequiredView(source, R.id.iv_normalscreen, "method 'onClickFlipScreens'");
        normalScreenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickFlipScreens();
            }
        });
        // The snapshot buttons for both toolbars call the same OnClickedSnapshot, passing the
        // clicked view cast to ImageView, so the handler can see which one was tapped.
        view = Utils.findRequiredView(source, R.id.iv_snapshot, "method 'OnClickedSnapshot'");
        snapshotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickedSnapshot(Utils.castParam(clickedView, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.v_iv_snapshot, "method 'OnClickedSnapshot'");
        vSnapshotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickedSnapshot(Utils.castParam(clickedView, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
            }
        });
        // Both record buttons call OnClickedVideoRecord with no argument, so the handler cannot
        // tell which toolbar was used.
        view = Utils.findRequiredView(source, R.id.iv_record, "method 'OnClickedVideoRecord'");
        recordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickedVideoRecord();
            }
        });
        view = Utils.findRequiredView(source, R.id.v_iv_record, "method 'OnClickedVideoRecord'");
        vRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickedVideoRecord();
            }
        });
    }

    @Override
    public void unbind() {
        // Reads target into a local first, because the field is nulled before the activity's view
        // fields are cleared through this local.
        ChannelHistoryActivity activity = this.target;
        // A null target means unbind already ran. Throwing here makes a repeated call fail loudly
        // instead of hitting null listener views further down.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling target first marks the binding as cleared, so any later unbind call takes
            // the throwing branch.
            this.target = null;
            // Every activity field assigned in the constructor is set back to null so the activity
            // no longer holds the views. Code in the activity that reads them after unbind will
            // see null.
            activity.mRootView = null;
            activity.mStatusBarView = null;
            activity.mTitleBar = null;
            activity.mVideoLayout = null;
            activity.mCloudView = null;
            activity.mHtoolsLayout = null;
            activity.hPlayPauseIv = null;
            activity.mVtoolsLayout = null;
            activity.vPlayPauseIv = null;
            activity.beforeIv = null;
            activity.currentTimeTv = null;
            activity.afterIv = null;
            activity.recyclerView = null;
            activity.noPlayIv = null;
            activity.hListLayout = null;
            activity.noHistoryIv = null;
            activity.currentCloudServiceTv = null;
            activity.cloudServiceLayout = null;
            activity.onlySupportTv = null;
            activity.tvChannel = null;
            activity.lLayoutChannelType = null;
            activity.tvChannelAll = null;
            activity.tvChannel1 = null;
            activity.tvChannel2 = null;
            activity.tvChannel3 = null;
            activity.tvChannel4 = null;
            activity.lLayoutChooseChannelType = null;
            // Each anonymous listener captured the activity as `target`, so removing it breaks the
            // view-to-activity reference and stops late clicks from calling handlers. These view
            // fields are all set in the constructor, so unbind relies on the constructor having
            // finished.
            this.videoWindowView.setOnClickListener(null);
            this.videoWindowView = null;
            this.hPlayPauseView.setOnClickListener(null);
            this.hPlayPauseView = null;
            this.vPlayPauseView.setOnClickListener(null);
            this.vPlayPauseView = null;
            this.beforeView.setOnClickListener(null);
            this.beforeView = null;
            this.afterView.setOnClickListener(null);
            this.afterView = null;
            this.channelTypeLayoutView.setOnClickListener(null);
            this.channelTypeLayoutView = null;
            this.channelAllView.setOnClickListener(null);
            this.channelAllView = null;
            this.channel1View.setOnClickListener(null);
            this.channel1View = null;
            this.channel2View.setOnClickListener(null);
            this.channel2View = null;
            this.channel3View.setOnClickListener(null);
            this.channel3View = null;
            this.channel4View.setOnClickListener(null);
            this.channel4View = null;
            // The flip-screen, snapshot and record views had no activity field, so only their
            // listeners and this binding's references are cleared.
            this.normalScreenView.setOnClickListener(null);
            this.normalScreenView = null;
            this.snapshotView.setOnClickListener(null);
            this.snapshotView = null;
            this.vSnapshotView.setOnClickListener(null);
            this.vSnapshotView = null;
            this.recordView.setOnClickListener(null);
            this.recordView = null;
            this.vRecordView.setOnClickListener(null);
            this.vRecordView = null;
        }
    }
}
