/*
 * Binds the call-screen layout to typed fields by view binding, with no data-binding expressions.
 * inflate creates the layout's view tree and hands its root to bind. bind looks up forty-six
 * required child views by id and passes them, with the root cast to RelativeLayout, to the private
 * constructor. Callers then use the public final fields and getRoot, and nothing is looked up
 * again. Every child id is required, so the first one missing makes bind throw a
 * NullPointerException naming that id, and no partial binding is returned.
 */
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
import androidx.viewbinding.ViewBindings;

/**
 * Final and built only through bind, so every instance holds all of its views non-null.
 */
public final class RsbCall2Binding {

    private final RelativeLayout rootLayout;

    public final LinearLayout btnAccept;

    public final LinearLayout layoutAlarmInfo;

    public final TextView tvAlarmTime;

    public final TextView tvAlarmType;

    public final BidirectionalSliderView biSliderLock;

    /**
     * Set from the ImageView with id btn_play.
     */
    public final ImageView layoutPreview;

    public final TextView tvDeviceName;

    public final RelativeLayout layoutElevator;

    public final CustomSlideToUnlockView slideElevator;

    public final TextView fromWhereTv;

    public final LinearLayout btnHangUp;

    public final LinearLayout btnIgnore;

    /**
     * Set from id ivAnimation.
     */
    public final ImageView ivLoading;

    /**
     * Set from id iv_normalscreen.
     */
    public final ImageView ivFullScreen;

    public final ImageView ivRecord;

    public final ImageView ivSnapshot;

    public final ImageView ivSpeaker;

    /**
     * Set from id main_scroll_view.
     */
    public final LockableScrollView scrollView;

    public final Space middleSpace;

    public final Space middleSpace2;

    public final Space middleSpace3;

    /**
     * Set from id motion_close_layout.
     */
    public final LinearLayout btnDecline;

    /**
     * Set from id motion_detection_layout.
     */
    public final RelativeLayout layoutAlarmActions;

    /**
     * Set from id motion_view_layout, and typed LinearLayout, not ImageView.
     */
    public final LinearLayout ivAccept;

    /**
     * Set from id press_btn_iv; press_btn_layout and press_btn_tv fill the two fields below it.
     */
    public final ImageView ivHalfDuplexTalk;

    public final RelativeLayout layoutHalfDuplex;

    public final TextView tvHalfDuplexTalk;

    /**
     * Set from id rLayoutPlayParent.
     */
    public final RelativeLayout layoutVideoFrame;

    /**
     * Set from id ring_accepted_layout.
     */
    public final RelativeLayout layoutPlayControls;

    /**
     * Set from id ring_coming_layout.
     */
    public final RelativeLayout layoutCallActions;

    /**
     * Set from id slide_unlock_view.
     */
    public final CustomSlideToUnlockView slideLock;

    /**
     * Set from id statusBarView and kept as a plain View, so any view class is accepted there.
     */
    public final View layoutHeader;

    /**
     * Set from id talk_btn_iv; talk_btn_layout and talk_btn_tv fill the two fields below it.
     */
    public final ImageView ivFullDuplexTalk;

    public final LinearLayout layoutFullDuplex;

    public final TextView tvFullDuplexTalk;

    /**
     * Set from id thumbnail.
     */
    public final ImageView ivAlarmImage;

    /**
     * Set from id time_counter.
     */
    public final TextView tvCountdown;

    public final TitleBar titleBar;

    /**
     * Set from id tools_layout.
     */
    public final LinearLayout layoutPlayTools;

    /**
     * Set from id unlock_view_layout.
     */
    public final RelativeLayout layoutBottom;

    /**
     * Set from ids v_iv_record, v_iv_snapshot and v_iv_speaker respectively, which are separate
     * views from the iv_record, iv_snapshot and iv_speaker fields above.
     */
    public final ImageView ivRecordLandscape;

    public final ImageView ivSnapshotLandscape;

    public final ImageView ivSpeakerLandscape;

    /**
     * Set from id v_tools_layout.
     */
    public final LinearLayout layoutLandscapeTools;

    /**
     * Set from id video_parent; the field below is set from id video_window.
     */
    public final RelativeLayout layoutVideo;

    public final SingleVideoView videoView;

    /**
     * Stores the views exactly as passed, with no checks. bind is the only caller and passes them
     * in the order of its lookups. A new view therefore needs a field, a parameter here, an
     * assignment, a lookup in bind, and an argument in the same position of that call.
     */
    private RsbCall2Binding(RelativeLayout rootLayout, LinearLayout btnAccept,
            LinearLayout layoutAlarmInfo, TextView tvAlarmTime, TextView tvAlarmType,
            BidirectionalSliderView biSliderLock, ImageView layoutPreview, TextView tvDeviceName,
            RelativeLayout layoutElevator, CustomSlideToUnlockView slideElevator,
            TextView fromWhereTv, LinearLayout btnHangUp, LinearLayout btnIgnore,
            ImageView ivLoading, ImageView ivFullScreen, ImageView ivRecord,
            ImageView ivSnapshot, ImageView ivSpeaker, LockableScrollView scrollView,
            Space middleSpace, Space middleSpace2, Space middleSpace3,
            LinearLayout btnDecline, RelativeLayout layoutAlarmActions,
            LinearLayout ivAccept, ImageView ivHalfDuplexTalk, RelativeLayout layoutHalfDuplex,
            TextView tvHalfDuplexTalk, RelativeLayout layoutVideoFrame, RelativeLayout layoutPlayControls,
            RelativeLayout layoutCallActions, CustomSlideToUnlockView slideLock,
            View layoutHeader, ImageView ivFullDuplexTalk, LinearLayout layoutFullDuplex, TextView tvFullDuplexTalk,
            ImageView ivAlarmImage, TextView tvCountdown, TitleBar titleBar, LinearLayout layoutPlayTools,
            RelativeLayout layoutBottom, ImageView ivRecordLandscape, ImageView ivSnapshotLandscape,
            ImageView ivSpeakerLandscape, LinearLayout layoutLandscapeTools, RelativeLayout layoutVideo,
            SingleVideoView videoView) {
        this.rootLayout = rootLayout;
        this.btnAccept = btnAccept;
        this.layoutAlarmInfo = layoutAlarmInfo;
        this.tvAlarmTime = tvAlarmTime;
        this.tvAlarmType = tvAlarmType;
        this.biSliderLock = biSliderLock;
        this.layoutPreview = layoutPreview;
        this.tvDeviceName = tvDeviceName;
        this.layoutElevator = layoutElevator;
        this.slideElevator = slideElevator;
        this.fromWhereTv = fromWhereTv;
        this.btnHangUp = btnHangUp;
        this.btnIgnore = btnIgnore;
        this.ivLoading = ivLoading;
        this.ivFullScreen = ivFullScreen;
        this.ivRecord = ivRecord;
        this.ivSnapshot = ivSnapshot;
        this.ivSpeaker = ivSpeaker;
        this.scrollView = scrollView;
        this.middleSpace = middleSpace;
        this.middleSpace2 = middleSpace2;
        this.middleSpace3 = middleSpace3;
        this.btnDecline = btnDecline;
        this.layoutAlarmActions = layoutAlarmActions;
        this.ivAccept = ivAccept;
        this.ivHalfDuplexTalk = ivHalfDuplexTalk;
        this.layoutHalfDuplex = layoutHalfDuplex;
        this.tvHalfDuplexTalk = tvHalfDuplexTalk;
        this.layoutVideoFrame = layoutVideoFrame;
        this.layoutPlayControls = layoutPlayControls;
        this.layoutCallActions = layoutCallActions;
        this.slideLock = slideLock;
        this.layoutHeader = layoutHeader;
        this.ivFullDuplexTalk = ivFullDuplexTalk;
        this.layoutFullDuplex = layoutFullDuplex;
        this.tvFullDuplexTalk = tvFullDuplexTalk;
        this.ivAlarmImage = ivAlarmImage;
        this.tvCountdown = tvCountdown;
        this.titleBar = titleBar;
        this.layoutPlayTools = layoutPlayTools;
        this.layoutBottom = layoutBottom;
        this.ivRecordLandscape = ivRecordLandscape;
        this.ivSnapshotLandscape = ivSnapshotLandscape;
        this.ivSpeakerLandscape = ivSpeakerLandscape;
        this.layoutLandscapeTools = layoutLandscapeTools;
        this.layoutVideo = layoutVideo;
        this.videoView = videoView;
    }

    /**
     * Returns the view that bind received. After inflate, that is the inflated layout's top view,
     * never the parent it may be attached to.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is left
     * detached.
     */
    @NonNull
    public static RsbCall2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since addView is called on it.
     */
    @NonNull
    public static RsbCall2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so the inflater only uses parent to build layout params. Attaching is done
        // separately below, so the inflated root, not the parent, is what reaches bind.
        View root = inflater.inflate(com.jaldezo.elneno.glook.R.layout.activity_rsb_call2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If the layout lacks any required id, bind throws even though the root may already have
        // been added to parent.
        return bind(root);
    }

    /**
     * Looks up each required child of rootView in a fixed order and returns the binding only when
     * all forty-six are found. rootView must be a RelativeLayout, or the cast in the return throws
     * ClassCastException. A view found under an id but of another class also fails its cast,
     * rather than being reported as a missing id.
     */
    @NonNull
    public static RsbCall2Binding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // Any break leaves this block with id still naming the failed lookup, skipping the return
        // and falling through to the throw below. A successful run returns from inside the block
        // and never reaches the code after it.
        missingId: {
            id = com.jaldezo.elneno.glook.R.id.accept_btn_layout;
            // findChildViewById searches the children of rootView and their descendants, so an id
            // set on rootView itself is not matched.
            LinearLayout btnAccept = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnAccept == null) {
                break missingId;
            }

            // Lookups run in order of id name, not field order or layout position. When several
            // ids are absent, the error therefore names the one that sorts first.
            id = com.jaldezo.elneno.glook.R.id.alarm_info_layout;
            LinearLayout layoutAlarmInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutAlarmInfo == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.alarm_time;
            TextView tvAlarmTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAlarmTime == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.alarm_type;
            TextView tvAlarmType = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAlarmType == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.bi_slide_unlock_view;
            // Must be a BidirectionalSliderView; elevator_slide_view and slide_unlock_view are
            // looked up as CustomSlideToUnlockView instead.
            BidirectionalSliderView biSliderLock = (BidirectionalSliderView) ViewBindings.findChildViewById(rootView, id);
            if (biSliderLock == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.btn_play;
            ImageView layoutPreview = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (layoutPreview == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.device_name;
            TextView tvDeviceName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceName == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.elevator_slide_layout;
            RelativeLayout layoutElevator = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutElevator == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.elevator_slide_view;
            CustomSlideToUnlockView slideElevator = (CustomSlideToUnlockView) ViewBindings.findChildViewById(rootView, id);
            if (slideElevator == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.from_where_tv;
            TextView fromWhereTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (fromWhereTv == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.hangup_btn_layout;
            LinearLayout btnHangUp = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnHangUp == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.ignore_btn_layout;
            LinearLayout btnIgnore = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnIgnore == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.ivAnimation;
            ImageView ivLoading = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivLoading == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.iv_normalscreen;
            ImageView ivFullScreen = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivFullScreen == null) {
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
            // Matched by class as well as id, so a plain scroll view under main_scroll_view fails
            // the cast.
            LockableScrollView scrollView = (LockableScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.middle_space;
            // All three Space ids are required even though a Space draws nothing; removing any one
            // from the layout makes bind throw.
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
            LinearLayout btnDecline = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnDecline == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.motion_detection_layout;
            RelativeLayout layoutAlarmActions = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutAlarmActions == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.motion_view_layout;
            LinearLayout ivAccept = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (ivAccept == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.press_btn_iv;
            ImageView ivHalfDuplexTalk = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivHalfDuplexTalk == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.press_btn_layout;
            RelativeLayout layoutHalfDuplex = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutHalfDuplex == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.press_btn_tv;
            TextView tvHalfDuplexTalk = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHalfDuplexTalk == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.rLayoutPlayParent;
            RelativeLayout layoutVideoFrame = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutVideoFrame == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.ring_accepted_layout;
            RelativeLayout layoutPlayControls = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutPlayControls == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.ring_coming_layout;
            RelativeLayout layoutCallActions = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutCallActions == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.slide_unlock_view;
            CustomSlideToUnlockView slideLock = (CustomSlideToUnlockView) ViewBindings.findChildViewById(rootView, id);
            if (slideLock == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.statusBarView;
            // No cast here, matching the View-typed field.
            View layoutHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutHeader == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.talk_btn_iv;
            ImageView ivFullDuplexTalk = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivFullDuplexTalk == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.talk_btn_layout;
            LinearLayout layoutFullDuplex = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutFullDuplex == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.talk_btn_tv;
            TextView tvFullDuplexTalk = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFullDuplexTalk == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.thumbnail;
            ImageView ivAlarmImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivAlarmImage == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.time_counter;
            TextView tvCountdown = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCountdown == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.titleBar;
            // Cast to the project's TitleBar class, so a different view under titleBar fails here.
            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.tools_layout;
            LinearLayout layoutPlayTools = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutPlayTools == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.unlock_view_layout;
            RelativeLayout layoutBottom = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutBottom == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.v_iv_record;
            ImageView ivRecordLandscape = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivRecordLandscape == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.v_iv_snapshot;
            ImageView ivSnapshotLandscape = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivSnapshotLandscape == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.v_iv_speaker;
            ImageView ivSpeakerLandscape = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivSpeakerLandscape == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.v_tools_layout;
            LinearLayout layoutLandscapeTools = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutLandscapeTools == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.video_parent;
            RelativeLayout layoutVideo = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutVideo == null) {
                break missingId;
            }

            id = com.jaldezo.elneno.glook.R.id.video_window;
            // Last lookup; reaching the return means every earlier check passed.
            SingleVideoView videoView = (SingleVideoView) ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order. Several share a type, so a
            // swap compiles but binds the wrong view.
            return new RsbCall2Binding((RelativeLayout) rootView, btnAccept, layoutAlarmInfo,
                    tvAlarmTime, tvAlarmType, biSliderLock, layoutPreview, tvDeviceName, layoutElevator,
                    slideElevator, fromWhereTv, btnHangUp, btnIgnore, ivLoading,
                    ivFullScreen, ivRecord, ivSnapshot, ivSpeaker, scrollView, middleSpace,
                    middleSpace2, middleSpace3, btnDecline, layoutAlarmActions,
                    ivAccept, ivHalfDuplexTalk, layoutHalfDuplex, tvHalfDuplexTalk, layoutVideoFrame,
                    layoutPlayControls, layoutCallActions, slideLock, layoutHeader, ivFullDuplexTalk,
                    layoutFullDuplex, tvFullDuplexTalk, ivAlarmImage, tvCountdown, titleBar, layoutPlayTools,
                    layoutBottom, ivRecordLandscape, ivSnapshotLandscape, ivSpeakerLandscape, layoutLandscapeTools, layoutVideo,
                    videoView);
        }
        // id still holds the lookup that failed and is turned into its full resource name for the
        // message. getResourceName runs only on this failure path.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so callers need no catch clause. The message ends with the resource name
        // found above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
