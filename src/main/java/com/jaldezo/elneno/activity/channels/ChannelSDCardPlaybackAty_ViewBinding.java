/*
 * Binds the playback screen's views from an inflated layout onto fields of a
 * ChannelSDCardPlaybackAty, wires their clicks to its handler methods, and undoes both on unbind.
 * The constructor looks up each view by resource id and stores it in the activity's field. For
 * clickable views it also installs a debounced listener that forwards to a handler. A required
 * lookup fails at construction if its view is missing or of the wrong type. Views that carry
 * listeners are also kept in this object's own fields so unbind can detach them; unbind may run
 * only once, clearing the target, nulling every activity field it set and removing every listener
 * it installed.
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
import com.jaldezo.elneno.views.sdpb.PlaybackView;
import com.jaldezo.elneno.views.timeline.ScalePanel;

/**
 * Implements ButterKnife's Unbinder; one instance serves one activity instance and holds a
 * reference to it until unbind.
 */
public class ChannelSDCardPlaybackAty_ViewBinding implements Unbinder {
    /**
     * The activity whose fields were filled; unbind sets it to null, and that null value is how a
     * repeated unbind is detected.
     */
    private ChannelSDCardPlaybackAty target;
    /**
     * Each View field from here down keeps a view on which the constructor set a click listener,
     * so that unbind can remove that listener; views bound without a listener are not kept in this
     * object.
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
    private View channel1LayoutView;
    private View channel2LayoutView;
    private View channel3LayoutView;
    private View channel4LayoutView;
    private View normalScreenView;
    /**
     * snapshotView and recordView stay null when the layout has no iv_snapshot or iv_record, which
     * is why unbind checks them before use.
     */
    private View snapshotView;
    private View recordView;

    /**
     * Takes the activity and the root view to search, and every lookup below searches that root,
     * so it must already hold the inflated layout. The final activity parameter is captured by
     * each anonymous listener, so those views keep the activity reachable until unbind detaches
     * the listeners.
     */
    public ChannelSDCardPlaybackAty_ViewBinding(final ChannelSDCardPlaybackAty channelSDCardPlaybackAty, View view) {
        this.target = channelSDCardPlaybackAty;
        // findRequiredViewAsType throws IllegalStateException naming the field from the
        // description string if the id is absent or the view is not of the given class, so a
        // layout mismatch surfaces here rather than as a later NullPointerException.
        channelSDCardPlaybackAty.mRootView = Utils.findRequiredViewAsType(view, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
        channelSDCardPlaybackAty.mStatusBarView = Utils.findRequiredView(view, R.id.statusBarView, "field 'mStatusBarView'");
        channelSDCardPlaybackAty.mTitleBar = Utils.findRequiredViewAsType(view, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        channelSDCardPlaybackAty.mVideoLayout = Utils.findRequiredViewAsType(view, R.id.video_parent, "field 'mVideoLayout'", RelativeLayout.class);
        // The video window is looked up untyped first so the same View can be cast into pbView and
        // also kept for listener removal; castView throws if it is not a PlaybackView.
        View videoWindow = Utils.findRequiredView(view, R.id.video_window, "field 'pbView' and method 'onClick'");
        channelSDCardPlaybackAty.pbView = Utils.castView(videoWindow, R.id.video_window, "field 'pbView'", PlaybackView.class);
        this.videoWindowView = videoWindow;
        // DebouncingOnClickListener drops a click that arrives before its re-enable post has run,
        // and that guard is shared by all such listeners, so a quick double tap reaches only one
        // handler.
        videoWindow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls the no-argument onClick, unlike the channel layouts further down, which
                // pass the clicked view to onClick(View).
                channelSDCardPlaybackAty.onClick();
            }
        });
        // The date selector RecyclerView and the scale panel layouts are bound as typed fields
        // only; no listener is attached to them here.
        channelSDCardPlaybackAty.mDateSelectorLayout = Utils.findRequiredViewAsType(view, R.id.date_selector_layout, "field 'mDateSelectorLayout'", LinearLayout.class);
        channelSDCardPlaybackAty.mDateSelectorRv = Utils.findRequiredViewAsType(view, R.id.date_selector, "field 'mDateSelectorRv'", RecyclerView.class);
        channelSDCardPlaybackAty.mScalePanelLayout = Utils.findRequiredViewAsType(view, R.id.scale_panel_layout, "field 'mScalePanelLayout'", LinearLayout.class);
        channelSDCardPlaybackAty.mScalePanel = Utils.findRequiredViewAsType(view, R.id.scale_panel, "field 'mScalePanel'", ScalePanel.class);
        channelSDCardPlaybackAty.mHtoolsLayout = Utils.findRequiredViewAsType(view, R.id.h_tools_layout, "field 'mHtoolsLayout'", LinearLayout.class);
        View hPlayPause = Utils.findRequiredView(view, R.id.h_iv_playback, "field 'hPlayPauseIv' and method 'onClickPlayback'");
        channelSDCardPlaybackAty.hPlayPauseIv = Utils.castView(hPlayPause, R.id.h_iv_playback, "field 'hPlayPauseIv'", ImageView.class);
        this.hPlayPauseView = hPlayPause;
        hPlayPause.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // castParam casts the clicked view to ImageView for the handler's parameter,
                // throwing with the method name if it is not one; here it is the same view already
                // stored in hPlayPauseIv.
                channelSDCardPlaybackAty.onClickPlayback(Utils.castParam(v, "doClick", 0, "onClickPlayback", 0, ImageView.class));
            }
        });
        // The horizontal and vertical speaker icons both route to OnClickedSpeaker, and both
        // play/pause icons share onClickPlayback, so each handler receives whichever icon was
        // tapped and serves both toolbars.
        View hSpeaker = Utils.findRequiredView(view, R.id.h_iv_speaker, "field 'hSpeakerIv' and method 'OnClickedSpeaker'");
        channelSDCardPlaybackAty.hSpeakerIv = Utils.castView(hSpeaker, R.id.h_iv_speaker, "field 'hSpeakerIv'", ImageView.class);
        this.hSpeakerView = hSpeaker;
        hSpeaker.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                channelSDCardPlaybackAty.OnClickedSpeaker(Utils.castParam(v, "doClick", 0, "OnClickedSpeaker", 0, ImageView.class));
            }
        });
        channelSDCardPlaybackAty.mVtoolsLayout = Utils.findRequiredViewAsType(view, R.id.v_tools_layout, "field 'mVtoolsLayout'", LinearLayout.class);
        View vSpeaker = Utils.findRequiredView(view, R.id.v_iv_speaker, "field 'vSpeakerIv' and method 'OnClickedSpeaker'");
        channelSDCardPlaybackAty.vSpeakerIv = Utils.castView(vSpeaker, R.id.v_iv_speaker, "field 'vSpeakerIv'", ImageView.class);
        this.vSpeakerView = vSpeaker;
        vSpeaker.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                channelSDCardPlaybackAty.OnClickedSpeaker(Utils.castParam(v, "doClick", 0, "OnClickedSpeaker", 0, ImageView.class));
            }
        });
        View vPlayPause = Utils.findRequiredView(view, R.id.v_iv_playback, "field 'vPlayPauseIv' and method 'onClickPlayback'");
        channelSDCardPlaybackAty.vPlayPauseIv = Utils.castView(vPlayPause, R.id.v_iv_playback, "field 'vPlayPauseIv'", ImageView.class);
        this.vPlayPauseView = vPlayPause;
        vPlayPause.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                channelSDCardPlaybackAty.onClickPlayback(Utils.castParam(v, "doClick", 0, "onClickPlayback", 0, ImageView.class));
            }
        });
        // goToLive is a TextView, so its handler parameter is cast to TextView rather than
        // ImageView.
        View goToLive = Utils.findRequiredView(view, R.id.go_to_live, "field 'goToLive' and method 'onGoToLive'");
        channelSDCardPlaybackAty.goToLive = Utils.castView(goToLive, R.id.go_to_live, "field 'goToLive'", TextView.class);
        this.goToLiveView = goToLive;
        goToLive.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                channelSDCardPlaybackAty.onGoToLive(Utils.castParam(v, "doClick", 0, "onGoToLive", 0, TextView.class));
            }
        });
        View cloud = Utils.findRequiredView(view, R.id.cloud_iv, "field 'cloudIv' and method 'onClickCloudItem'");
        channelSDCardPlaybackAty.cloudIv = Utils.castView(cloud, R.id.cloud_iv, "field 'cloudIv'", ImageView.class);
        this.cloudView = cloud;
        cloud.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // onClickCloudItem takes no argument, so the clicked view is not forwarded.
                channelSDCardPlaybackAty.onClickCloudItem();
            }
        });
        // These containers and the current time label get no listener, so they are stored only on
        // the activity and not retained for unbind.
        channelSDCardPlaybackAty.cloudOrSdcardLayout = Utils.findRequiredViewAsType(view, R.id.cloud_or_sdcard_layout, "field 'cloudOrSdcardLayout'", RelativeLayout.class);
        channelSDCardPlaybackAty.alarmNoteLayout = Utils.findRequiredViewAsType(view, R.id.alarm_note_layout, "field 'alarmNoteLayout'", LinearLayout.class);
        channelSDCardPlaybackAty.currentTimeTv = Utils.findRequiredViewAsType(view, R.id.current_time_tv, "field 'currentTimeTv'", TextView.class);
        channelSDCardPlaybackAty.guestCallLayout = Utils.findRequiredViewAsType(view, R.id.guest_call_layout, "field 'guestCallLayout'", LinearLayout.class);
        channelSDCardPlaybackAty.normalPictureLayout = Utils.findRequiredViewAsType(view, R.id.normal_picture_layout, "field 'normalPictureLayout'", LinearLayout.class);
        // The vertical snapshot icon forwards to the same OnClickedSnapshot handler as the
        // optional iv_snapshot view bound near the end.
        View vSnapshot = Utils.findRequiredView(view, R.id.v_iv_snapshot, "field 'vIvSnapshot'");
        channelSDCardPlaybackAty.vIvSnapshot = Utils.castView(vSnapshot, R.id.v_iv_snapshot, "field 'vIvSnapshot'", ImageView.class);
        this.vSnapshotView = vSnapshot;
        vSnapshot.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                channelSDCardPlaybackAty.OnClickedSnapshot(Utils.castParam(v, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
            }
        });
        // Likewise the vertical record icon and the optional iv_record both call
        // OnClickedVideoRecord, which takes no argument.
        View vRecord = Utils.findRequiredView(view, R.id.v_iv_record, "field 'vIvRecord'");
        channelSDCardPlaybackAty.vIvRecord = Utils.castView(vRecord, R.id.v_iv_record, "field 'vIvRecord'", ImageView.class);
        this.vRecordView = vRecord;
        vRecord.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                channelSDCardPlaybackAty.OnClickedVideoRecord();
            }
        });
        // Each of the four channel slots binds an icon, a name label and a clickable container;
        // only the container gets a listener and is kept for unbind.
        channelSDCardPlaybackAty.ivChannel1 = Utils.findRequiredViewAsType(view, R.id.ivChannel1, "field 'ivChannel1'", ImageView.class);
        channelSDCardPlaybackAty.tvChannel1Name = Utils.findRequiredViewAsType(view, R.id.tvChannel1Name, "field 'tvChannel1Name'", TextView.class);
        View channel1Layout = Utils.findRequiredView(view, R.id.lLayoutChannel1, "field 'lLayoutChannel1' and method 'onClick'");
        channelSDCardPlaybackAty.lLayoutChannel1 = Utils.castView(channel1Layout, R.id.lLayoutChannel1, "field 'lLayoutChannel1'", LinearLayout.class);
        this.channel1LayoutView = channel1Layout;
        channel1Layout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the tapped layout, so the single onClick(View) handler receives which of
                // the four channel containers was clicked; the four blocks are identical apart
                // from their ids and fields.
                channelSDCardPlaybackAty.onClick(v);
            }
        });
        channelSDCardPlaybackAty.ivChannel2 = Utils.findRequiredViewAsType(view, R.id.ivChannel2, "field 'ivChannel2'", ImageView.class);
        channelSDCardPlaybackAty.tvChannel2Name = Utils.findRequiredViewAsType(view, R.id.tvChannel2Name, "field 'tvChannel2Name'", TextView.class);
        View channel2Layout = Utils.findRequiredView(view, R.id.lLayoutChannel2, "field 'lLayoutChannel2' and method 'onClick'");
        channelSDCardPlaybackAty.lLayoutChannel2 = Utils.castView(channel2Layout, R.id.lLayoutChannel2, "field 'lLayoutChannel2'", LinearLayout.class);
        this.channel2LayoutView = channel2Layout;
        channel2Layout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                channelSDCardPlaybackAty.onClick(v);
            }
        });
        channelSDCardPlaybackAty.ivChannel3 = Utils.findRequiredViewAsType(view, R.id.ivChannel3, "field 'ivChannel3'", ImageView.class);
        channelSDCardPlaybackAty.tvChannel3Name = Utils.findRequiredViewAsType(view, R.id.tvChannel3Name, "field 'tvChannel3Name'", TextView.class);
        View channel3Layout = Utils.findRequiredView(view, R.id.lLayoutChannel3, "field 'lLayoutChannel3' and method 'onClick'");
        channelSDCardPlaybackAty.lLayoutChannel3 = Utils.castView(channel3Layout, R.id.lLayoutChannel3, "field 'lLayoutChannel3'", LinearLayout.class);
        this.channel3LayoutView = channel3Layout;
        channel3Layout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                channelSDCardPlaybackAty.onClick(v);
            }
        });
        channelSDCardPlaybackAty.ivChannel4 = Utils.findRequiredViewAsType(view, R.id.ivChannel4, "field 'ivChannel4'", ImageView.class);
        channelSDCardPlaybackAty.tvChannel4Name = Utils.findRequiredViewAsType(view, R.id.tvChannel4Name, "field 'tvChannel4Name'", TextView.class);
        View channel4Layout = Utils.findRequiredView(view, R.id.lLayoutChannel4, "field 'lLayoutChannel4' and method 'onClick'");
        channelSDCardPlaybackAty.lLayoutChannel4 = Utils.castView(channel4Layout, R.id.lLayoutChannel4, "field 'lLayoutChannel4'", LinearLayout.class);
        this.channel4LayoutView = channel4Layout;
        channel4Layout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                channelSDCardPlaybackAty.onClick(v);
            }
        });
        channelSDCardPlaybackAty.lLayoutChannelParent = Utils.findRequiredViewAsType(view, R.id.lLayoutChannelParent, "field 'lLayoutChannelParent'", LinearLayout.class);
        // iv_normalscreen has no activity field; it is fetched only to attach the
        // onClickFlipScreens listener and is kept in normalScreenView so unbind can remove it.
        View normalScreen = Utils.findRequiredView(view, R.id.iv_normalscreen, "method 'onClickFlipScreens'");
        this.normalScreenView = normalScreen;
        normalScreen.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                channelSDCardPlaybackAty.onClickFlipScreens();
            }
        });
        // These views exist only in some layouts, so they are bound optionally
        View snapshot = view.findViewById(R.id.iv_snapshot);
        if (snapshot != null) {
            this.snapshotView = snapshot;
            snapshot.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    channelSDCardPlaybackAty.OnClickedSnapshot(Utils.castParam(v, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
                }
            });
        }
        // Same optional pattern for the record button: a missing iv_record leaves recordView null
        // and no listener is set.
        View record = view.findViewById(R.id.iv_record);
        if (record != null) {
            this.recordView = record;
            record.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    channelSDCardPlaybackAty.OnClickedVideoRecord();
                }
            });
        }
    }

    /**
     * Clears in a fixed order: target first, so a second call finds it null and throws; then each
     * activity view field; then each listener, which also drops the listeners' hold on the
     * activity.
     */
    @Override
    public void unbind() {
        ChannelSDCardPlaybackAty channelSDCardPlaybackAty = this.target;
        // A second unbind on the same instance throws IllegalStateException instead of silently
        // doing nothing.
        if (channelSDCardPlaybackAty == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // After this, any activity code that reads these fields gets null rather than a view from
        // the released layout.
        channelSDCardPlaybackAty.mRootView = null;
        channelSDCardPlaybackAty.mStatusBarView = null;
        channelSDCardPlaybackAty.mTitleBar = null;
        channelSDCardPlaybackAty.mVideoLayout = null;
        channelSDCardPlaybackAty.pbView = null;
        channelSDCardPlaybackAty.mDateSelectorLayout = null;
        channelSDCardPlaybackAty.mDateSelectorRv = null;
        channelSDCardPlaybackAty.mScalePanelLayout = null;
        channelSDCardPlaybackAty.mScalePanel = null;
        channelSDCardPlaybackAty.mHtoolsLayout = null;
        channelSDCardPlaybackAty.hPlayPauseIv = null;
        channelSDCardPlaybackAty.hSpeakerIv = null;
        channelSDCardPlaybackAty.mVtoolsLayout = null;
        channelSDCardPlaybackAty.vSpeakerIv = null;
        channelSDCardPlaybackAty.vPlayPauseIv = null;
        channelSDCardPlaybackAty.goToLive = null;
        channelSDCardPlaybackAty.cloudIv = null;
        channelSDCardPlaybackAty.cloudOrSdcardLayout = null;
        channelSDCardPlaybackAty.alarmNoteLayout = null;
        channelSDCardPlaybackAty.currentTimeTv = null;
        channelSDCardPlaybackAty.guestCallLayout = null;
        channelSDCardPlaybackAty.normalPictureLayout = null;
        channelSDCardPlaybackAty.vIvSnapshot = null;
        channelSDCardPlaybackAty.vIvRecord = null;
        channelSDCardPlaybackAty.ivChannel1 = null;
        channelSDCardPlaybackAty.tvChannel1Name = null;
        channelSDCardPlaybackAty.lLayoutChannel1 = null;
        channelSDCardPlaybackAty.ivChannel2 = null;
        channelSDCardPlaybackAty.tvChannel2Name = null;
        channelSDCardPlaybackAty.lLayoutChannel2 = null;
        channelSDCardPlaybackAty.ivChannel3 = null;
        channelSDCardPlaybackAty.tvChannel3Name = null;
        channelSDCardPlaybackAty.lLayoutChannel3 = null;
        channelSDCardPlaybackAty.ivChannel4 = null;
        channelSDCardPlaybackAty.tvChannel4Name = null;
        channelSDCardPlaybackAty.lLayoutChannel4 = null;
        channelSDCardPlaybackAty.lLayoutChannelParent = null;
        // The required listener views are used without null checks because the constructor either
        // set all of them or threw before returning.
        this.videoWindowView.setOnClickListener(null);
        this.videoWindowView = null;
        this.hPlayPauseView.setOnClickListener(null);
        this.hPlayPauseView = null;
        this.hSpeakerView.setOnClickListener(null);
        this.hSpeakerView = null;
        this.vSpeakerView.setOnClickListener(null);
        this.vSpeakerView = null;
        this.vPlayPauseView.setOnClickListener(null);
        this.vPlayPauseView = null;
        this.goToLiveView.setOnClickListener(null);
        this.goToLiveView = null;
        this.cloudView.setOnClickListener(null);
        this.cloudView = null;
        this.vSnapshotView.setOnClickListener(null);
        this.vSnapshotView = null;
        this.vRecordView.setOnClickListener(null);
        this.vRecordView = null;
        this.channel1LayoutView.setOnClickListener(null);
        this.channel1LayoutView = null;
        this.channel2LayoutView.setOnClickListener(null);
        this.channel2LayoutView = null;
        this.channel3LayoutView.setOnClickListener(null);
        this.channel3LayoutView = null;
        this.channel4LayoutView.setOnClickListener(null);
        this.channel4LayoutView = null;
        this.normalScreenView.setOnClickListener(null);
        this.normalScreenView = null;
        // The optional views are checked because they were never assigned when their ids were
        // missing from the layout.
        View snapshot = this.snapshotView;
        if (snapshot != null) {
            snapshot.setOnClickListener(null);
            this.snapshotView = null;
        }
        View record = this.recordView;
        if (record != null) {
            record.setOnClickListener(null);
            this.recordView = null;
        }
    }
}
