package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldezo.elneno.views.LockableScrollView;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.video.SingleVideoView;
import com.jaldezo.thirdlib.slidelockview.BidirectionalSliderView;
import com.jaldezo.thirdlib.slidelockview.CustomSlideToUnlockView;
import viewbinding.ViewBindings;

/**
 * Holds every view of the two-way call layout, each looked up by id from one inflated tree, so
 * callers never repeat findViewById.
 */
public final class RsbCall2Binding {

    /**
     * The root is private and only reachable through getRoot(), so every caller sees the same
     * top-level view that bind() received.
     */
    private final RelativeLayout rootLayout;

    public final LinearLayout acceptBtnLayout;

    public final LinearLayout alarmInfoLayout;

    public final TextView alarmTime;

    public final TextView alarmType;

    public final BidirectionalSliderView biSlideUnlockView;

    public final ImageView btnPlay;

    public final TextView deviceName;

    public final RelativeLayout elevatorSlideLayout;

    public final CustomSlideToUnlockView elevatorSlideView;

    public final TextView fromWhereTv;

    public final LinearLayout hangupBtnLayout;

    public final LinearLayout ignoreBtnLayout;

    public final ImageView ivAnimation;

    public final ImageView ivNormalscreen;

    public final ImageView ivRecord;

    public final ImageView ivSnapshot;

    public final ImageView ivSpeaker;

    public final LockableScrollView mainScrollView;

    public final Space middleSpace;

    public final Space middleSpace2;

    public final Space middleSpace3;

    public final LinearLayout motionCloseLayout;

    public final RelativeLayout motionDetectionLayout;

    public final LinearLayout motionViewLayout;

    public final ImageView pressBtnIv;

    public final RelativeLayout pressBtnLayout;

    public final TextView pressBtnTv;

    public final RelativeLayout rLayoutPlayParent;

    public final RelativeLayout ringAcceptedLayout;

    public final RelativeLayout ringComingLayout;

    public final CustomSlideToUnlockView slideUnlockView;

    public final View statusBarView;

    public final ImageView talkBtnIv;

    public final LinearLayout talkBtnLayout;

    public final TextView talkBtnTv;

    public final ImageView thumbnail;

    public final TextView timeCounter;

    public final TitleBar titleBar;

    public final LinearLayout toolsLayout;

    public final RelativeLayout unlockViewLayout;

    public final ImageView vIvRecord;

    public final ImageView vIvSnapshot;

    public final ImageView vIvSpeaker;

    public final LinearLayout vToolsLayout;

    public final RelativeLayout videoParent;

    public final SingleVideoView videoWindow;

    /**
     * Private so instances only come from bind(), which guarantees that every view passed here is
     * non-null.
     */
    private RsbCall2Binding(RelativeLayout rootLayout, LinearLayout acceptBtnLayout,
            LinearLayout alarmInfoLayout, TextView alarmTime, TextView alarmType,
            BidirectionalSliderView biSlideUnlockView, ImageView btnPlay, TextView deviceName,
            RelativeLayout elevatorSlideLayout, CustomSlideToUnlockView elevatorSlideView,
            TextView fromWhereTv, LinearLayout hangupBtnLayout, LinearLayout ignoreBtnLayout,
            ImageView ivAnimation, ImageView ivNormalscreen, ImageView ivRecord,
            ImageView ivSnapshot, ImageView ivSpeaker, LockableScrollView mainScrollView,
            Space middleSpace, Space middleSpace2, Space middleSpace3,
            LinearLayout motionCloseLayout, RelativeLayout motionDetectionLayout,
            LinearLayout motionViewLayout, ImageView pressBtnIv, RelativeLayout pressBtnLayout,
            TextView pressBtnTv, RelativeLayout rLayoutPlayParent, RelativeLayout ringAcceptedLayout,
            RelativeLayout ringComingLayout, CustomSlideToUnlockView slideUnlockView,
            View statusBarView, ImageView talkBtnIv, LinearLayout talkBtnLayout, TextView talkBtnTv,
            ImageView thumbnail, TextView timeCounter, TitleBar titleBar, LinearLayout toolsLayout,
            RelativeLayout unlockViewLayout, ImageView vIvRecord, ImageView vIvSnapshot,
            ImageView vIvSpeaker, LinearLayout vToolsLayout, RelativeLayout videoParent,
            SingleVideoView videoWindow) {
        this.rootLayout = rootLayout;
        this.acceptBtnLayout = acceptBtnLayout;
        this.alarmInfoLayout = alarmInfoLayout;
        this.alarmTime = alarmTime;
        this.alarmType = alarmType;
        this.biSlideUnlockView = biSlideUnlockView;
        this.btnPlay = btnPlay;
        this.deviceName = deviceName;
        this.elevatorSlideLayout = elevatorSlideLayout;
        this.elevatorSlideView = elevatorSlideView;
        this.fromWhereTv = fromWhereTv;
        this.hangupBtnLayout = hangupBtnLayout;
        this.ignoreBtnLayout = ignoreBtnLayout;
        this.ivAnimation = ivAnimation;
        this.ivNormalscreen = ivNormalscreen;
        this.ivRecord = ivRecord;
        this.ivSnapshot = ivSnapshot;
        this.ivSpeaker = ivSpeaker;
        this.mainScrollView = mainScrollView;
        this.middleSpace = middleSpace;
        this.middleSpace2 = middleSpace2;
        this.middleSpace3 = middleSpace3;
        this.motionCloseLayout = motionCloseLayout;
        this.motionDetectionLayout = motionDetectionLayout;
        this.motionViewLayout = motionViewLayout;
        this.pressBtnIv = pressBtnIv;
        this.pressBtnLayout = pressBtnLayout;
        this.pressBtnTv = pressBtnTv;
        this.rLayoutPlayParent = rLayoutPlayParent;
        this.ringAcceptedLayout = ringAcceptedLayout;
        this.ringComingLayout = ringComingLayout;
        this.slideUnlockView = slideUnlockView;
        this.statusBarView = statusBarView;
        this.talkBtnIv = talkBtnIv;
        this.talkBtnLayout = talkBtnLayout;
        this.talkBtnTv = talkBtnTv;
        this.thumbnail = thumbnail;
        this.timeCounter = timeCounter;
        this.titleBar = titleBar;
        this.toolsLayout = toolsLayout;
        this.unlockViewLayout = unlockViewLayout;
        this.vIvRecord = vIvRecord;
        this.vIvSnapshot = vIvSnapshot;
        this.vIvSpeaker = vIvSpeaker;
        this.vToolsLayout = vToolsLayout;
        this.videoParent = videoParent;
        this.videoWindow = videoWindow;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * With no parent, layout params declared on the root tag are not applied to any container and
     * the view is left unattached.
     */
    @NonNull
    public static RsbCall2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, or the addView call throws.
     */
    @NonNull
    public static RsbCall2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false even when attaching, so the returned view is the
        // layout root itself; inflating with attach true would return the parent and fail the root
        // cast in bind().
        View root = inflater.inflate(com.jaldezo.elneno.glook.R.layout.activity_rsb_call2, parent, false);
        if (attachToParent) {
            // Attaching by hand after inflating keeps the parent's layout params on the root while
            // still handing bind() the root.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RsbCall2Binding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // Every successful lookup falls through to the return inside this block; leaving it by
        // break always means the view for the current id was not found.
        missingId: {
            id = com.jaldezo.elneno.glook.R.id.accept_btn_layout;
            // The casts throw ClassCastException, not the missing-view error, if a view with this
            // id exists but is a different widget type.
            LinearLayout acceptBtnLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (acceptBtnLayout == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.alarm_info_layout;
            LinearLayout alarmInfoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (alarmInfoLayout == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.alarm_time;
            TextView alarmTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (alarmTime == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.alarm_type;
            TextView alarmType = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (alarmType == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.bi_slide_unlock_view;
            BidirectionalSliderView biSlideUnlockView = (BidirectionalSliderView) ViewBindings.findChildViewById(rootView, id);
            if (biSlideUnlockView == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.btn_play;
            ImageView btnPlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnPlay == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.device_name;
            TextView deviceName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (deviceName == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.elevator_slide_layout;
            RelativeLayout elevatorSlideLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (elevatorSlideLayout == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.elevator_slide_view;
            CustomSlideToUnlockView elevatorSlideView = (CustomSlideToUnlockView) ViewBindings.findChildViewById(rootView, id);
            if (elevatorSlideView == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.from_where_tv;
            TextView fromWhereTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (fromWhereTv == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.hangup_btn_layout;
            LinearLayout hangupBtnLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (hangupBtnLayout == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.ignore_btn_layout;
            LinearLayout ignoreBtnLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (ignoreBtnLayout == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.ivAnimation;
            ImageView ivAnimation = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivAnimation == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.iv_normalscreen;
            ImageView ivNormalscreen = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivNormalscreen == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.iv_record;
            ImageView ivRecord = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivRecord == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.iv_snapshot;
            ImageView ivSnapshot = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivSnapshot == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.iv_speaker;
            ImageView ivSpeaker = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivSpeaker == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.main_scroll_view;
            LockableScrollView mainScrollView = (LockableScrollView) ViewBindings.findChildViewById(rootView, id);
            if (mainScrollView == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.middle_space;
            Space middleSpace = (Space) ViewBindings.findChildViewById(rootView, id);
            if (middleSpace == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.middle_space_2;
            Space middleSpace2 = (Space) ViewBindings.findChildViewById(rootView, id);
            if (middleSpace2 == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.middle_space_3;
            Space middleSpace3 = (Space) ViewBindings.findChildViewById(rootView, id);
            if (middleSpace3 == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.motion_close_layout;
            LinearLayout motionCloseLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (motionCloseLayout == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.motion_detection_layout;
            RelativeLayout motionDetectionLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (motionDetectionLayout == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.motion_view_layout;
            LinearLayout motionViewLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (motionViewLayout == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.press_btn_iv;
            ImageView pressBtnIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (pressBtnIv == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.press_btn_layout;
            RelativeLayout pressBtnLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (pressBtnLayout == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.press_btn_tv;
            TextView pressBtnTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (pressBtnTv == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.rLayoutPlayParent;
            RelativeLayout rLayoutPlayParent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rLayoutPlayParent == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.ring_accepted_layout;
            RelativeLayout ringAcceptedLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (ringAcceptedLayout == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.ring_coming_layout;
            RelativeLayout ringComingLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (ringComingLayout == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.slide_unlock_view;
            CustomSlideToUnlockView slideUnlockView = (CustomSlideToUnlockView) ViewBindings.findChildViewById(rootView, id);
            if (slideUnlockView == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.statusBarView;
            // Kept as a plain View with no cast, so any widget type under this id is accepted.
            View statusBarView = ViewBindings.findChildViewById(rootView, id);
            if (statusBarView == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.talk_btn_iv;
            ImageView talkBtnIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (talkBtnIv == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.talk_btn_layout;
            LinearLayout talkBtnLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (talkBtnLayout == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.talk_btn_tv;
            TextView talkBtnTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (talkBtnTv == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.thumbnail;
            ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.time_counter;
            TextView timeCounter = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timeCounter == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.titleBar;
            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.tools_layout;
            LinearLayout toolsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (toolsLayout == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.unlock_view_layout;
            RelativeLayout unlockViewLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (unlockViewLayout == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.v_iv_record;
            ImageView vIvRecord = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (vIvRecord == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.v_iv_snapshot;
            ImageView vIvSnapshot = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (vIvSnapshot == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.v_iv_speaker;
            ImageView vIvSpeaker = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (vIvSpeaker == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.v_tools_layout;
            LinearLayout vToolsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (vToolsLayout == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.video_parent;
            RelativeLayout videoParent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (videoParent == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.video_window;
            SingleVideoView videoWindow = (SingleVideoView) ViewBindings.findChildViewById(rootView, id);
            if (videoWindow == null) {
                break missingId;
            }

            // The root cast requires the layout's top-level element to be a RelativeLayout; any
            // other root type throws here.
            return new RsbCall2Binding((RelativeLayout) rootView, acceptBtnLayout, alarmInfoLayout,
                    alarmTime, alarmType, biSlideUnlockView, btnPlay, deviceName, elevatorSlideLayout,
                    elevatorSlideView, fromWhereTv, hangupBtnLayout, ignoreBtnLayout, ivAnimation,
                    ivNormalscreen, ivRecord, ivSnapshot, ivSpeaker, mainScrollView, middleSpace,
                    middleSpace2, middleSpace3, motionCloseLayout, motionDetectionLayout,
                    motionViewLayout, pressBtnIv, pressBtnLayout, pressBtnTv, rLayoutPlayParent,
                    ringAcceptedLayout, ringComingLayout, slideUnlockView, statusBarView, talkBtnIv,
                    talkBtnLayout, talkBtnTv, thumbnail, timeCounter, titleBar, toolsLayout,
                    unlockViewLayout, vIvRecord, vIvSnapshot, vIvSpeaker, vToolsLayout, videoParent,
                    videoWindow);
        }
        // Reached only after a break, so id still holds the one that failed; getResourceName turns
        // it into a readable name such as package:id/name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
