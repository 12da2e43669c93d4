/*
 * Binds the views of one play screen to a MainPlayActivity and wires their click events, using
 * Butter Knife's generated-binding pattern. The constructor looks up each view by resource id
 * inside the given root view, stores it in a field of the activity, and for clickable views
 * attaches a debounced listener that forwards the click to an activity method. Views that carry
 * listeners are also kept in this class's own fields, because unbind needs them to detach those
 * listeners. The constructor must run first; unbind may run once, and it clears the activity's
 * view fields, the listeners and the retained views.
 */
package com.jaldezo.elneno.activity.tenant;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.ZoomLayout;
import com.jaldezo.elneno.views.video.SingleVideoView;
import com.jaldezo.thirdlib.slidelockview.BidirectionalSliderView;
import com.jaldezo.thirdlib.slidelockview.CustomSlideToUnlockView;

/**
 * One instance is created per binding of a target. It is the Unbinder handed back to the caller,
 * so calling unbind on it is what releases the views.
 */
public class MainPlayActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind uses null here as its marker that bindings
     * were already cleared.
     */
    private MainPlayActivity target;

    /**
     * Each of these 28 fields holds a view that received a click listener, whether or not the
     * activity also has a field for it. They exist only so unbind can reach those views to detach
     * their listeners.
     */
    private View speakerView;
    private View snapshotView;
    private View recordView;
    private View sdCardView;
    private View playView;
    private View vSpeakerView;
    private View vTalkView;
    private View definitionView;
    private View vDefinitionView;
    private View hTalkView;
    private View lightControlView;
    private View allDayColorView;
    private View allDayBlackAndWhiteView;
    private View hangupView;
    private View talkView;
    private View coverEyeView;
    private View rechargeView;
    private View smartView;
    private View darkLightsView;
    private View handLightView;
    private View handCloseView;
    private View hScaleReduceView;
    private View hScaleAddView;
    private View pScaleReduceView;
    private View pScaleAddView;
    private View vSnapshotView;
    private View vRecordView;
    private View normalScreenView;

    /**
     * Precondition: source must contain every id used below, each with a compatible widget type. A
     * missing id or wrong type makes the Butter Knife helpers throw IllegalStateException partway
     * through, which leaves the earlier fields assigned and the later ones untouched.
     */
    public MainPlayActivity_ViewBinding(final MainPlayActivity target, View source) {
        this.target = target;

        // Temporary reused for each clickable view, so one lookup serves the typed field, the
        // retained field and the listener.
        View view;
        // findRequiredViewAsType finds the view and casts it in one step. The quoted description
        // only feeds the exception message when the id is missing or the cast fails.
        target.coverIv = Utils.findRequiredViewAsType(source, R.id.cover_iv, "field 'coverIv'", ImageView.class);
        target.coverTv = Utils.findRequiredViewAsType(source, R.id.cover_tv, "field 'coverTv'", TextView.class);
        target.mCoverLayout = Utils.findRequiredViewAsType(source, R.id.cover_layout, "field 'mCoverLayout'", RelativeLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        // Found without a cast, so the activity field only needs to be a plain View.
        target.mStatusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'mStatusBarView'");
        target.videoParent = Utils.findRequiredViewAsType(source, R.id.video_parent, "field 'videoParent'", RelativeLayout.class);
        target.zoomLayout = Utils.findRequiredViewAsType(source, R.id.zoomLayout, "field 'zoomLayout'", ZoomLayout.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_window, "field 'videoView'", SingleVideoView.class);
        target.mLockViewLayout = Utils.findRequiredViewAsType(source, R.id.lock_view_layout, "field 'mLockViewLayout'", RelativeLayout.class);
        target.singleUnlockView = Utils.findRequiredViewAsType(source, R.id.slide_unlock_view, "field 'singleUnlockView'", CustomSlideToUnlockView.class);
        target.doubleUnlockView = Utils.findRequiredViewAsType(source, R.id.bi_slide_unlock_view, "field 'doubleUnlockView'", BidirectionalSliderView.class);
        target.mElevatorSwitchLayout = Utils.findRequiredViewAsType(source, R.id.elevator_slide_layout, "field 'mElevatorSwitchLayout'", RelativeLayout.class);
        target.r_layout_h_press = Utils.findRequiredViewAsType(source, R.id.r_layout_h_press, "field 'r_layout_h_press'", RelativeLayout.class);
        target.mElevatorSlideView = Utils.findRequiredViewAsType(source, R.id.elevator_slide_view, "field 'mElevatorSlideView'", CustomSlideToUnlockView.class);
        target.mToolsLayout = Utils.findRequiredViewAsType(source, R.id.tools_layout, "field 'mToolsLayout'", LinearLayout.class);
        // Clickable views follow a four-step pattern: find the view, cast it into the activity
        // field, keep it in a local field for unbind, and attach a listener. The description names
        // both the field and the handler so a failure message points at both.
        view = Utils.findRequiredView(source, R.id.iv_speaker, "field 'ivSpeaker' and method 'OnClickedSpeaker'");
        target.ivSpeaker = Utils.castView(view, R.id.iv_speaker, "field 'ivSpeaker'", ImageView.class);
        speakerView = view;
        // Butter Knife's DebouncingOnClickListener ignores further clicks until its re-enable step
        // has been posted back to the main thread. Repeated taps within that window therefore
        // reach doClick only once, and its state is shared by every such listener, not only this
        // one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // OnClickedSpeaker takes an ImageView, so the clicked View is cast with castParam.
                // The numbers give the argument positions for doClick and for the handler, which
                // appear in the exception message if the cast fails.
                target.OnClickedSpeaker(Utils.castParam(v, "doClick", 0, "OnClickedSpeaker", 0, ImageView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_snapshot, "field 'ivSnapShot' and method 'OnClickedSnapshot'");
        target.ivSnapShot = Utils.castView(view, R.id.iv_snapshot, "field 'ivSnapShot'", ImageView.class);
        snapshotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickedSnapshot(Utils.castParam(v, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'OnClickedVideoRecord'");
        target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
        recordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The handler takes no argument, so the clicked view is not passed on.
                target.OnClickedVideoRecord();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_sdcard, "field 'ivSDCard' and method 'OnClickSDCard'");
        target.ivSDCard = Utils.castView(view, R.id.iv_sdcard, "field 'ivSDCard'", ImageView.class);
        sdCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickSDCard();
            }
        });
        // Found by the btn_play id but stored as ivPlay. The id and the field name differ, so a
        // search needs to use both.
        view = Utils.findRequiredView(source, R.id.btn_play, "field 'ivPlay' and method 'OnClickPlay'");
        target.ivPlay = Utils.castView(view, R.id.btn_play, "field 'ivPlay'", ImageView.class);
        playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickPlay();
            }
        });
        target.mVToolsLayout = Utils.findRequiredViewAsType(source, R.id.v_tools_layout, "field 'mVToolsLayout'", LinearLayout.class);
        // A second speaker button in the v_ layout uses the same handler. Because the clicked
        // ImageView is passed along, OnClickedSpeaker receives whichever of the two buttons was
        // tapped.
        view = Utils.findRequiredView(source, R.id.v_iv_speaker, "field 'ivSpeaker2' and method 'OnClickedSpeaker'");
        target.ivSpeaker2 = Utils.castView(view, R.id.v_iv_speaker, "field 'ivSpeaker2'", ImageView.class);
        vSpeakerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickedSpeaker(Utils.castParam(v, "doClick", 0, "OnClickedSpeaker", 0, ImageView.class));
            }
        });
        // v_talk_btn_iv and h_talk_layout both route to OnClickTalk without an argument, so the
        // handler cannot tell which of the two was tapped.
        view = Utils.findRequiredView(source, R.id.v_talk_btn_iv, "field 'talkBtnIv2' and method 'OnClickTalk'");
        target.talkBtnIv2 = Utils.castView(view, R.id.v_talk_btn_iv, "field 'talkBtnIv2'", ImageView.class);
        vTalkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickTalk();
            }
        });
        // Bound for display only; no listener is attached to this view here.
        target.pressBtnIv2 = Utils.findRequiredViewAsType(source, R.id.v_press_btn_iv, "field 'pressBtnIv2'", ImageView.class);
        // ivDefinition and ivDefinition2 both call onClickChangeVideoStream with no argument. The
        // two controls behave the same, and the handler is not told which one fired.
        view = Utils.findRequiredView(source, R.id.iv_definition, "field 'ivDefinition' and method 'onClickChangeVideoStream'");
        target.ivDefinition = Utils.castView(view, R.id.iv_definition, "field 'ivDefinition'", ImageView.class);
        definitionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickChangeVideoStream();
            }
        });
        view = Utils.findRequiredView(source, R.id.v_iv_definition, "field 'ivDefinition2' and method 'onClickChangeVideoStream'");
        target.ivDefinition2 = Utils.castView(view, R.id.v_iv_definition, "field 'ivDefinition2'", ImageView.class);
        vDefinitionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickChangeVideoStream();
            }
        });
        // The field name time_counter and the id rsb_accept_timer differ. Renaming either one
        // means updating this line by hand.
        target.time_counter = Utils.findRequiredViewAsType(source, R.id.rsb_accept_timer, "field 'time_counter'", TextView.class);
        target.hTalkTv = Utils.findRequiredViewAsType(source, R.id.h_talk_tv, "field 'hTalkTv'", TextView.class);
        target.hTalkIv = Utils.findRequiredViewAsType(source, R.id.h_talk_iv, "field 'hTalkIv'", ImageView.class);
        // Here the whole RelativeLayout is made clickable, not the icon or the text inside it.
        // hTalkIv and hTalkTv above are bound without listeners.
        view = Utils.findRequiredView(source, R.id.h_talk_layout, "field 'hTalkLayout' and method 'OnClickTalk'");
        target.hTalkLayout = Utils.castView(view, R.id.h_talk_layout, "field 'hTalkLayout'", RelativeLayout.class);
        hTalkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickTalk();
            }
        });
        target.hPressTv = Utils.findRequiredViewAsType(source, R.id.h_press_tv, "field 'hPressTv'", TextView.class);
        target.hPressIv = Utils.findRequiredViewAsType(source, R.id.h_press_iv, "field 'hPressIv'", ImageView.class);
        target.hPressLayout = Utils.findRequiredViewAsType(source, R.id.h_press_layout, "field 'hPressLayout'", RelativeLayout.class);
        // onClick(v) is shared by 13 views in this constructor: the light control, day/night mode,
        // cover eye, recharge, smart/dark/hand light options and the four scale buttons. The
        // activity must branch on v's id, so each new view routed here needs a matching case
        // there.
        view = Utils.findRequiredView(source, R.id.light_control_iv, "field 'lightControlIv' and method 'onClick'");
        target.lightControlIv = Utils.castView(view, R.id.light_control_iv, "field 'lightControlIv'", ImageView.class);
        lightControlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.all_day_color_layout, "field 'allDayColorLayout' and method 'onClick'");
        target.allDayColorLayout = Utils.castView(view, R.id.all_day_color_layout, "field 'allDayColorLayout'", RelativeLayout.class);
        allDayColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.all_day_black_and_white_layout, "field 'allDayBlackAndWhiteLayout' and method 'onClick'");
        target.allDayBlackAndWhiteLayout = Utils.castView(view, R.id.all_day_black_and_white_layout, "field 'allDayBlackAndWhiteLayout'", RelativeLayout.class);
        allDayBlackAndWhiteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.lightControlLayout = Utils.findRequiredViewAsType(source, R.id.light_control_layout, "field 'lightControlLayout'", LinearLayout.class);
        // onClickAccept(v) is shared by the hangup and talk layouts. The view is passed on so the
        // handler can tell the two apart.
        view = Utils.findRequiredView(source, R.id.hangup_btn_layout, "field 'hangupBtnLayout' and method 'onClickAccept'");
        target.hangupBtnLayout = Utils.castView(view, R.id.hangup_btn_layout, "field 'hangupBtnLayout'", LinearLayout.class);
        hangupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAccept(v);
            }
        });
        // The talk button's icon and text are bound without listeners. Only talkBtnLayout further
        // down forwards clicks for this group.
        target.talkBtnIv = Utils.findRequiredViewAsType(source, R.id.talk_btn_iv, "field 'talkBtnIv'", ImageView.class);
        target.talkBtnTv = Utils.findRequiredViewAsType(source, R.id.talk_btn_tv, "field 'talkBtnTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.talk_btn_layout, "field 'talkBtnLayout' and method 'onClickAccept'");
        target.talkBtnLayout = Utils.castView(view, R.id.talk_btn_layout, "field 'talkBtnLayout'", LinearLayout.class);
        talkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAccept(v);
            }
        });
        // The press button group has no listener in this binding, unlike the talk group next to
        // it.
        target.pressBtnIv = Utils.findRequiredViewAsType(source, R.id.press_btn_iv, "field 'pressBtnIv'", ImageView.class);
        target.pressBtnTv = Utils.findRequiredViewAsType(source, R.id.press_btn_tv, "field 'pressBtnTv'", TextView.class);
        target.pressBtnLayout = Utils.findRequiredViewAsType(source, R.id.press_btn_layout, "field 'pressBtnLayout'", RelativeLayout.class);
        target.ringAcceptedLayout = Utils.findRequiredViewAsType(source, R.id.ring_accepted_layout, "field 'ringAcceptedLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.cover_eye_iv, "field 'coverEyeIv' and method 'onClick'");
        target.coverEyeIv = Utils.castView(view, R.id.cover_eye_iv, "field 'coverEyeIv'", ImageView.class);
        coverEyeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvRechargeTips = Utils.findRequiredViewAsType(source, R.id.tvRechargeTips, "field 'tvRechargeTips'", TextView.class);
        // The clickable recharge container also goes to the shared onClick. tvRechargeTips above
        // is only a display field.
        view = Utils.findRequiredView(source, R.id.lLayoutRecharge, "field 'lLayoutRecharge' and method 'onClick'");
        target.lLayoutRecharge = Utils.castView(view, R.id.lLayoutRecharge, "field 'lLayoutRecharge'", LinearLayout.class);
        rechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound as ConstraintLayout, so the layout file must declare a ConstraintLayout (or
        // subclass) for this id or the cast fails.
        target.cLayout4GExpireTips = Utils.findRequiredViewAsType(source, R.id.cLayout4GExpireTips, "field 'cLayout4GExpireTips'", ConstraintLayout.class);
        target.tvClickContinue = Utils.findRequiredViewAsType(source, R.id.tvClickContinue, "field 'tvClickContinue'", TextView.class);
        // Like the status bar view, this one is kept as a plain View with no cast.
        target.windowView = Utils.findRequiredView(source, R.id.windowView, "field 'windowView'");
        // rlSmart, rlDarkLights, rlHandLight and rlHandClose are the clickable containers. The
        // icon and text views for the same options are bound further down without listeners.
        view = Utils.findRequiredView(source, R.id.rlSmart, "field 'rlSmart' and method 'onClick'");
        target.rlSmart = Utils.castView(view, R.id.rlSmart, "field 'rlSmart'", RelativeLayout.class);
        smartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llOldMode = Utils.findRequiredViewAsType(source, R.id.llOldMode, "field 'llOldMode'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rlDarkLights, "field 'rlDarkLights' and method 'onClick'");
        target.rlDarkLights = Utils.castView(view, R.id.rlDarkLights, "field 'rlDarkLights'", RelativeLayout.class);
        darkLightsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlHandLight, "field 'rlHandLight' and method 'onClick'");
        target.rlHandLight = Utils.castView(view, R.id.rlHandLight, "field 'rlHandLight'", RelativeLayout.class);
        handLightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlHandClose, "field 'rlHandClose' and method 'onClick'");
        target.rlHandClose = Utils.castView(view, R.id.rlHandClose, "field 'rlHandClose'", RelativeLayout.class);
        handCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From here the icons, titles, hints and last-frame image are bound only so the activity
        // can update their state. None of them gets a listener.
        target.llNewMode = Utils.findRequiredViewAsType(source, R.id.llNewMode, "field 'llNewMode'", LinearLayout.class);
        target.ivAllDayColor = Utils.findRequiredViewAsType(source, R.id.ivAllDayColor, "field 'ivAllDayColor'", ImageView.class);
        target.ivAllDayBlackWhite = Utils.findRequiredViewAsType(source, R.id.ivAllDayBlackWhite, "field 'ivAllDayBlackWhite'", ImageView.class);
        target.ivSmart = Utils.findRequiredViewAsType(source, R.id.ivSmart, "field 'ivSmart'", ImageView.class);
        target.ivDarkLights = Utils.findRequiredViewAsType(source, R.id.ivDarkLights, "field 'ivDarkLights'", ImageView.class);
        target.ivHandLight = Utils.findRequiredViewAsType(source, R.id.ivHandLight, "field 'ivHandLight'", ImageView.class);
        target.ivHandClose = Utils.findRequiredViewAsType(source, R.id.ivHandClose, "field 'ivHandClose'", ImageView.class);
        target.ivLastFrame = Utils.findRequiredViewAsType(source, R.id.ivLastFrame, "field 'ivLastFrame'", ImageView.class);
        target.tvAllDayColor = Utils.findRequiredViewAsType(source, R.id.tvAllDayColor, "field 'tvAllDayColor'", TextView.class);
        target.tvAllDayColorHint = Utils.findRequiredViewAsType(source, R.id.tvAllDayColorHint, "field 'tvAllDayColorHint'", TextView.class);
        target.tvAllDayBlackWhite = Utils.findRequiredViewAsType(source, R.id.tvAllDayBlackWhite, "field 'tvAllDayBlackWhite'", TextView.class);
        target.tvAllDayBlackWhiteHint = Utils.findRequiredViewAsType(source, R.id.tvAllDayBlackWhiteHint, "field 'tvAllDayBlackWhiteHint'", TextView.class);
        target.tvSmart = Utils.findRequiredViewAsType(source, R.id.tvSmart, "field 'tvSmart'", TextView.class);
        target.tvSmartHint = Utils.findRequiredViewAsType(source, R.id.tvSmartHint, "field 'tvSmartHint'", TextView.class);
        target.tvDarkLights = Utils.findRequiredViewAsType(source, R.id.tvDarkLights, "field 'tvDarkLights'", TextView.class);
        target.tvDarkLightsHint = Utils.findRequiredViewAsType(source, R.id.tvDarkLightsHint, "field 'tvDarkLightsHint'", TextView.class);
        target.tvHandLight = Utils.findRequiredViewAsType(source, R.id.tvHandLight, "field 'tvHandLight'", TextView.class);
        target.tvHandLightHint = Utils.findRequiredViewAsType(source, R.id.tvHandLightHint, "field 'tvHandLightHint'", TextView.class);
        target.tvHandClose = Utils.findRequiredViewAsType(source, R.id.tvHandClose, "field 'tvHandClose'", TextView.class);
        target.tvHandCloseHint = Utils.findRequiredViewAsType(source, R.id.tvHandCloseHint, "field 'tvHandCloseHint'", TextView.class);
        // The four scale buttons for the H and P layouts all go to the shared onClick. Their
        // parent layouts lLayoutHScale and lLayoutPScale are bound only for display.
        view = Utils.findRequiredView(source, R.id.ivHScaleReduce, "field 'ivHScaleReduce' and method 'onClick'");
        target.ivHScaleReduce = Utils.castView(view, R.id.ivHScaleReduce, "field 'ivHScaleReduce'", ImageView.class);
        hScaleReduceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivHScaleAdd, "field 'ivHScaleAdd' and method 'onClick'");
        target.ivHScaleAdd = Utils.castView(view, R.id.ivHScaleAdd, "field 'ivHScaleAdd'", ImageView.class);
        hScaleAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.lLayoutHScale = Utils.findRequiredViewAsType(source, R.id.lLayoutHScale, "field 'lLayoutHScale'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ivPScaleReduce, "field 'ivPScaleReduce' and method 'onClick'");
        target.ivPScaleReduce = Utils.castView(view, R.id.ivPScaleReduce, "field 'ivPScaleReduce'", ImageView.class);
        pScaleReduceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivPScaleAdd, "field 'ivPScaleAdd' and method 'onClick'");
        target.ivPScaleAdd = Utils.castView(view, R.id.ivPScaleAdd, "field 'ivPScaleAdd'", ImageView.class);
        pScaleAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.lLayoutPScale = Utils.findRequiredViewAsType(source, R.id.lLayoutPScale, "field 'lLayoutPScale'", LinearLayout.class);
        target.tvPermissionTips = Utils.findRequiredViewAsType(source, R.id.tvPermissionTips, "field 'tvPermissionTips'", TextView.class);
        // The last three views get a listener but no activity field, so the description names only
        // the method. vSnapshotView is then the only reference this binding keeps to it.
        view = Utils.findRequiredView(source, R.id.v_iv_snapshot, "method 'OnClickedSnapshot'");
        vSnapshotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // It shares OnClickedSnapshot with iv_snapshot. The handler gets the tapped
                // ImageView and can tell the two apart.
                target.OnClickedSnapshot(Utils.castParam(v, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
            }
        });
        // A second record control calls the same no-argument OnClickedVideoRecord as iv_record.
        view = Utils.findRequiredView(source, R.id.v_iv_record, "method 'OnClickedVideoRecord'");
        vRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickedVideoRecord();
            }
        });
        // The only binding to OnClickedVideoOverScreen, which receives the tapped view cast to
        // ImageView.
        view = Utils.findRequiredView(source, R.id.iv_normalscreen, "method 'OnClickedVideoOverScreen'");
        normalScreenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickedVideoOverScreen(Utils.castParam(v, "doClick", 0, "OnClickedVideoOverScreen", 0, ImageView.class));
            }
        });
    }

    /**
     * Must be called at most once, after the constructor. It reverses both kinds of work the
     * constructor did: the activity's view fields and the attached listeners.
     */
    @Override
    public void unbind() {
        MainPlayActivity target = this.target;
        // A second call finds target already null and throws, instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the rest of the cleanup. A failure further down still leaves
        // the binding marked as unbound.
        this.target = null;

        // Every activity field assigned in the constructor is nulled, so the activity stops
        // referring to views of a layout that is being torn down. Any activity code that touches
        // these fields after unbind sees null.
        target.coverIv = null;
        target.coverTv = null;
        target.mCoverLayout = null;
        target.mTitleBar = null;
        target.mStatusBarView = null;
        target.videoParent = null;
        target.zoomLayout = null;
        target.videoView = null;
        target.mLockViewLayout = null;
        target.singleUnlockView = null;
        target.doubleUnlockView = null;
        target.mElevatorSwitchLayout = null;
        target.r_layout_h_press = null;
        target.mElevatorSlideView = null;
        target.mToolsLayout = null;
        target.ivSpeaker = null;
        target.ivSnapShot = null;
        target.ivRecord = null;
        target.ivSDCard = null;
        target.ivPlay = null;
        target.mVToolsLayout = null;
        target.ivSpeaker2 = null;
        target.talkBtnIv2 = null;
        target.pressBtnIv2 = null;
        target.ivDefinition = null;
        target.ivDefinition2 = null;
        target.time_counter = null;
        target.hTalkTv = null;
        target.hTalkIv = null;
        target.hTalkLayout = null;
        target.hPressTv = null;
        target.hPressIv = null;
        target.hPressLayout = null;
        target.lightControlIv = null;
        target.allDayColorLayout = null;
        target.allDayBlackAndWhiteLayout = null;
        target.lightControlLayout = null;
        target.hangupBtnLayout = null;
        target.talkBtnIv = null;
        target.talkBtnTv = null;
        target.talkBtnLayout = null;
        target.pressBtnIv = null;
        target.pressBtnTv = null;
        target.pressBtnLayout = null;
        target.ringAcceptedLayout = null;
        target.coverEyeIv = null;
        target.tvRechargeTips = null;
        target.lLayoutRecharge = null;
        target.cLayout4GExpireTips = null;
        target.tvClickContinue = null;
        target.windowView = null;
        target.rlSmart = null;
        target.llOldMode = null;
        target.rlDarkLights = null;
        target.rlHandLight = null;
        target.rlHandClose = null;
        target.llNewMode = null;
        target.ivAllDayColor = null;
        target.ivAllDayBlackWhite = null;
        target.ivSmart = null;
        target.ivDarkLights = null;
        target.ivHandLight = null;
        target.ivHandClose = null;
        target.ivLastFrame = null;
        target.tvAllDayColor = null;
        target.tvAllDayColorHint = null;
        target.tvAllDayBlackWhite = null;
        target.tvAllDayBlackWhiteHint = null;
        target.tvSmart = null;
        target.tvSmartHint = null;
        target.tvDarkLights = null;
        target.tvDarkLightsHint = null;
        target.tvHandLight = null;
        target.tvHandLightHint = null;
        target.tvHandClose = null;
        target.tvHandCloseHint = null;
        target.ivHScaleReduce = null;
        target.ivHScaleAdd = null;
        target.lLayoutHScale = null;
        target.ivPScaleReduce = null;
        target.ivPScaleAdd = null;
        target.lLayoutPScale = null;
        target.tvPermissionTips = null;

        // Each anonymous listener captures the final target parameter. A view that kept its
        // listener would keep the activity reachable, so each listener is detached before the
        // retained view reference is dropped. These fields are dereferenced without null checks,
        // which relies on the constructor having completed.
        speakerView.setOnClickListener(null);
        speakerView = null;
        snapshotView.setOnClickListener(null);
        snapshotView = null;
        recordView.setOnClickListener(null);
        recordView = null;
        sdCardView.setOnClickListener(null);
        sdCardView = null;
        playView.setOnClickListener(null);
        playView = null;
        vSpeakerView.setOnClickListener(null);
        vSpeakerView = null;
        vTalkView.setOnClickListener(null);
        vTalkView = null;
        definitionView.setOnClickListener(null);
        definitionView = null;
        vDefinitionView.setOnClickListener(null);
        vDefinitionView = null;
        hTalkView.setOnClickListener(null);
        hTalkView = null;
        lightControlView.setOnClickListener(null);
        lightControlView = null;
        allDayColorView.setOnClickListener(null);
        allDayColorView = null;
        allDayBlackAndWhiteView.setOnClickListener(null);
        allDayBlackAndWhiteView = null;
        hangupView.setOnClickListener(null);
        hangupView = null;
        talkView.setOnClickListener(null);
        talkView = null;
        coverEyeView.setOnClickListener(null);
        coverEyeView = null;
        rechargeView.setOnClickListener(null);
        rechargeView = null;
        smartView.setOnClickListener(null);
        smartView = null;
        darkLightsView.setOnClickListener(null);
        darkLightsView = null;
        handLightView.setOnClickListener(null);
        handLightView = null;
        handCloseView.setOnClickListener(null);
        handCloseView = null;
        hScaleReduceView.setOnClickListener(null);
        hScaleReduceView = null;
        hScaleAddView.setOnClickListener(null);
        hScaleAddView = null;
        pScaleReduceView.setOnClickListener(null);
        pScaleReduceView = null;
        pScaleAddView.setOnClickListener(null);
        pScaleAddView = null;
        // The three listener-only views are cleaned up the same way even though the activity never
        // had fields for them.
        vSnapshotView.setOnClickListener(null);
        vSnapshotView = null;
        vRecordView.setOnClickListener(null);
        vRecordView = null;
        normalScreenView.setOnClickListener(null);
        normalScreenView = null;
    }
}
