/*
 * Connects HPTZPlayActivity to the views of its layout and sends their clicks to the activity's
 * handler methods. The constructor looks up each view by id in source and assigns it to the
 * matching activity field; for clickable views it also installs a debouncing listener that calls
 * the handler, and keeps the view in a field here so unbind can detach that listener. Several
 * views share one handler, and six layouts all call onClick with the tapped view. unbind may run
 * once: it nulls every activity field it set and removes every listener.
 */
package com.jaldezo.elneno.activity.h;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.ZoomLayout;
import com.jaldezo.elneno.views.hvideo.HSingleVideoView;

public class HPTZPlayActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; null after unbind, which makes a second unbind throw.
     */
    private HPTZPlayActivity target;

    /**
     * Each of these fields holds a view that got a click listener, kept only so unbind can clear
     * that listener; viewVSnapshot, viewVRecord and viewNormalScreen are held only here, with no
     * matching activity field.
     */
    private View viewPlay;

    private View viewSpeaker;

    private View viewSnapshot;

    private View viewRecord;

    private View viewSdCard;

    private View viewDefinition;

    private View viewDefinition2;

    private View viewTalkBtn2;

    private View viewTalkLayout;

    private View viewControl;

    private View viewAllDayColor;

    private View viewAllDayBlackAndWhite;

    private View viewLightControl;

    private View viewRecharge;

    private View viewSmart;

    private View viewVSnapshot;

    private View viewSpeaker2;

    private View viewVRecord;

    private View viewNormalScreen;

    /**
     * Must run on the main thread, as it touches views. Each lookup throws if the id is missing
     * from source, so the layout has to contain every view bound here. The parameter is final
     * because the anonymous listeners capture it and call the activity directly.
     */
    @UiThread
    public HPTZPlayActivity_ViewBinding(final HPTZPlayActivity target, View source) {
        this.target = target;

        // Scratch variable reused for each clickable view between lookup, cast and listener setup.
        View view;
        // Finds the view and casts it to the given class in one step; the quoted text only names
        // the field in the error raised when the view is missing or of the wrong type.
        target.coverIv = Utils.findRequiredViewAsType(source, R.id.cover_iv, "field 'coverIv'", ImageView.class);
        target.coverTv = Utils.findRequiredViewAsType(source, R.id.cover_tv, "field 'coverTv'", TextView.class);
        target.tvNightVisionMode = Utils.findRequiredViewAsType(source, R.id.tvNightVisionMode, "field 'tvNightVisionMode'", TextView.class);
        target.tvPower = Utils.findRequiredViewAsType(source, R.id.tvPower, "field 'tvPower'", TextView.class);
        // The field is mTitleBar but the id is titleBar; only the id passed here decides which
        // view is found, not the field name.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        // Bound as a plain View, so no type is checked.
        target.mStatusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'mStatusBarView'");
        target.videoParent = Utils.findRequiredViewAsType(source, R.id.video_parent, "field 'videoParent'", RelativeLayout.class);
        target.mCoverLayout = Utils.findRequiredViewAsType(source, R.id.cover_layout, "field 'mCoverLayout'", RelativeLayout.class);
        // The cast to HSingleVideoView fails at bind time if the layout declares a different view
        // class under this id.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_window, "field 'videoView'", HSingleVideoView.class);
        // Clickable views take two steps: find the untyped view for the listener, then cast it for
        // the field, so both use the same instance.
        view = Utils.findRequiredView(source, R.id.btn_play, "field 'ivPlay' and method 'OnClickPlay'");
        target.ivPlay = Utils.castView(view, R.id.btn_play, "field 'ivPlay'", ImageView.class);
        viewPlay = view;
        // The debouncing listener ignores a click that arrives before the main thread has run the
        // re-enable step posted by the previous click, so a fast double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // OnClickPlay takes no argument, so the tapped view is not passed on.
                target.OnClickPlay();
            }
        });
        target.mToolsLayout = Utils.findRequiredViewAsType(source, R.id.tools_layout, "field 'mToolsLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_speaker, "field 'ivSpeaker' and method 'OnClickedSpeaker'");
        target.ivSpeaker = Utils.castView(view, R.id.iv_speaker, "field 'ivSpeaker'", ImageView.class);
        viewSpeaker = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // castParam casts the clicked view to ImageView so the handler receives the tapped
                // image itself; a view of another type raises an error naming the handler.
                target.OnClickedSpeaker(Utils.castParam(v, "doClick", 0, "OnClickedSpeaker", 0, ImageView.class));
            }
        });
        // A plain binding between clickable ones; lookup order does not change the result, since
        // each lookup just searches source by id.
        target.ivPower = Utils.findRequiredViewAsType(source, R.id.ivPower, "field 'ivPower'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_snapshot, "field 'ivSnapShot' and method 'OnClickedSnapshot'");
        target.ivSnapShot = Utils.castView(view, R.id.iv_snapshot, "field 'ivSnapShot'", ImageView.class);
        viewSnapshot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // OnClickedSnapshot receives the tapped ImageView; the same handler is reached
                // again from v_iv_snapshot further down.
                target.OnClickedSnapshot(Utils.castParam(v, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
            }
        });
        target.zoomLayout = Utils.findRequiredViewAsType(source, R.id.zoomLayout, "field 'zoomLayout'", ZoomLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'OnClickedVideoRecord'");
        target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
        viewRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The record handler takes no argument, unlike the snapshot handler above.
                target.OnClickedVideoRecord();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_sdcard, "field 'ivSDCard' and method 'OnClickSDCard'");
        target.ivSDCard = Utils.castView(view, R.id.iv_sdcard, "field 'ivSDCard'", ImageView.class);
        viewSdCard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickSDCard();
            }
        });
        // This definition button and the one bound next both call onClickChangeVideoStream, which
        // gets no argument and so cannot tell which was tapped.
        view = Utils.findRequiredView(source, R.id.iv_definition, "field 'ivDefinition' and method 'onClickChangeVideoStream'");
        target.ivDefinition = Utils.castView(view, R.id.iv_definition, "field 'ivDefinition'", ImageView.class);
        viewDefinition = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickChangeVideoStream();
            }
        });
        view = Utils.findRequiredView(source, R.id.v_iv_definition, "field 'ivDefinition2' and method 'onClickChangeVideoStream'");
        target.ivDefinition2 = Utils.castView(view, R.id.v_iv_definition, "field 'ivDefinition2'", ImageView.class);
        viewDefinition2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickChangeVideoStream();
            }
        });
        target.mVToolsLayout = Utils.findRequiredViewAsType(source, R.id.v_tools_layout, "field 'mVToolsLayout'", LinearLayout.class);
        target.mVPtzCtrlLayout = Utils.findRequiredViewAsType(source, R.id.v_ptz_layout, "field 'mVPtzCtrlLayout'", ConstraintLayout.class);
        // Second speaker button sharing OnClickedSpeaker with iv_speaker; the handler gets
        // whichever ImageView was tapped and can tell them apart by that argument.
        view = Utils.findRequiredView(source, R.id.v_iv_speaker, "field 'ivSpeaker2' and method 'OnClickedSpeaker'");
        target.ivSpeaker2 = Utils.castView(view, R.id.v_iv_speaker, "field 'ivSpeaker2'", ImageView.class);
        viewSpeaker2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickedSpeaker(Utils.castParam(v, "doClick", 0, "OnClickedSpeaker", 0, ImageView.class));
            }
        });
        // Both this button and hTalkLayout below call OnClickTalk with no argument.
        view = Utils.findRequiredView(source, R.id.v_talk_btn_iv, "field 'talkBtnIv2' and method 'OnClickTalk'");
        target.talkBtnIv2 = Utils.castView(view, R.id.v_talk_btn_iv, "field 'talkBtnIv2'", ImageView.class);
        viewTalkBtn2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickTalk();
            }
        });
        // Bound as a field only; no click listener is attached to it here.
        target.pressBtnIv2 = Utils.findRequiredViewAsType(source, R.id.v_press_btn_iv, "field 'pressBtnIv2'", ImageView.class);
        // The h_ptz layout and the h_talk and h_press text, image and layout views are plain field
        // bindings, except hTalkLayout, which also gets OnClickTalk.
        target.hPtzLayout = Utils.findRequiredViewAsType(source, R.id.h_ptz_layout, "field 'hPtzLayout'", ConstraintLayout.class);
        target.hTalkTv = Utils.findRequiredViewAsType(source, R.id.h_talk_tv, "field 'hTalkTv'", TextView.class);
        target.hTalkIv = Utils.findRequiredViewAsType(source, R.id.h_talk_iv, "field 'hTalkIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.h_talk_layout, "field 'hTalkLayout' and method 'OnClickTalk'");
        target.hTalkLayout = Utils.castView(view, R.id.h_talk_layout, "field 'hTalkLayout'", RelativeLayout.class);
        viewTalkLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickTalk();
            }
        });
        target.hPressTv = Utils.findRequiredViewAsType(source, R.id.h_press_tv, "field 'hPressTv'", TextView.class);
        target.hPressIv = Utils.findRequiredViewAsType(source, R.id.h_press_iv, "field 'hPressIv'", ImageView.class);
        target.hPressLayout = Utils.findRequiredViewAsType(source, R.id.h_press_layout, "field 'hPressLayout'", RelativeLayout.class);
        // The five PTZ direction images are bound without listeners in this class.
        target.hPtzCtrlCenter = Utils.findRequiredViewAsType(source, R.id.h_ptz_ctrl_center, "field 'hPtzCtrlCenter'", ImageView.class);
        target.hPtzCtrlLeft = Utils.findRequiredViewAsType(source, R.id.h_ptz_ctrl_left, "field 'hPtzCtrlLeft'", ImageView.class);
        target.hPtzCtrlRight = Utils.findRequiredViewAsType(source, R.id.h_ptz_ctrl_right, "field 'hPtzCtrlRight'", ImageView.class);
        target.hPtzCtrlTop = Utils.findRequiredViewAsType(source, R.id.h_ptz_ctrl_top, "field 'hPtzCtrlTop'", ImageView.class);
        target.hPtzCtrlBottom = Utils.findRequiredViewAsType(source, R.id.h_ptz_ctrl_bottom, "field 'hPtzCtrlBottom'", ImageView.class);
        // From here, several layouts share the generic onClick(View) handler, so the activity
        // receives the tapped view and has to tell the layouts apart itself.
        view = Utils.findRequiredView(source, R.id.lLayoutControl, "field 'lLayoutControl' and method 'onClick'");
        target.lLayoutControl = Utils.castView(view, R.id.lLayoutControl, "field 'lLayoutControl'", LinearLayout.class);
        viewControl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // v is the tapped layout itself, passed on unchanged.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.all_day_color_layout, "field 'allDayColorLayout' and method 'onClick'");
        target.allDayColorLayout = Utils.castView(view, R.id.all_day_color_layout, "field 'allDayColorLayout'", RelativeLayout.class);
        viewAllDayColor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.all_day_black_and_white_layout, "field 'allDayBlackAndWhiteLayout' and method 'onClick'");
        target.allDayBlackAndWhiteLayout = Utils.castView(view, R.id.all_day_black_and_white_layout, "field 'allDayBlackAndWhiteLayout'", RelativeLayout.class);
        viewAllDayBlackAndWhite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rLayoutLightControl, "field 'rLayoutLightControl' and method 'onClick'");
        target.rLayoutLightControl = Utils.castView(view, R.id.rLayoutLightControl, "field 'rLayoutLightControl'", RelativeLayout.class);
        viewLightControl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lLayoutRecharge, "field 'lLayoutRecharge' and method 'onClick'");
        target.lLayoutRecharge = Utils.castView(view, R.id.lLayoutRecharge, "field 'lLayoutRecharge'", LinearLayout.class);
        viewRecharge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.cLayout4GExpireTips = Utils.findRequiredViewAsType(source, R.id.cLayout4GExpireTips, "field 'cLayout4GExpireTips'", ConstraintLayout.class);
        target.tvRechargeTips = Utils.findRequiredViewAsType(source, R.id.tvRechargeTips, "field 'tvRechargeTips'", TextView.class);
        // Like mStatusBarView, bound as an untyped View.
        target.windowView = Utils.findRequiredView(source, R.id.windowView, "field 'windowView'");
        target.tvClickContinue = Utils.findRequiredViewAsType(source, R.id.tvClickContinue, "field 'tvClickContinue'", TextView.class);
        // rlSmart also routes to onClick, joining lLayoutControl, the two all-day layouts,
        // rLayoutLightControl and lLayoutRecharge.
        view = Utils.findRequiredView(source, R.id.rlSmart, "field 'rlSmart' and method 'onClick'");
        target.rlSmart = Utils.castView(view, R.id.rlSmart, "field 'rlSmart'", RelativeLayout.class);
        viewSmart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These image and scale-control fields are bound without listeners in this class.
        target.ivAllDayColor = Utils.findRequiredViewAsType(source, R.id.ivAllDayColor, "field 'ivAllDayColor'", ImageView.class);
        target.ivAllDayBlackWhite = Utils.findRequiredViewAsType(source, R.id.ivAllDayBlackWhite, "field 'ivAllDayBlackWhite'", ImageView.class);
        target.ivSmart = Utils.findRequiredViewAsType(source, R.id.ivSmart, "field 'ivSmart'", ImageView.class);
        target.ivLastFrame = Utils.findRequiredViewAsType(source, R.id.ivLastFrame, "field 'ivLastFrame'", ImageView.class);
        target.ivHScaleReduce = Utils.findRequiredViewAsType(source, R.id.ivHScaleReduce, "field 'ivHScaleReduce'", ImageView.class);
        target.ivHScaleAdd = Utils.findRequiredViewAsType(source, R.id.ivHScaleAdd, "field 'ivHScaleAdd'", ImageView.class);
        target.lLayoutHScale = Utils.findRequiredViewAsType(source, R.id.lLayoutHScale, "field 'lLayoutHScale'", LinearLayout.class);
        target.ivPScaleReduce = Utils.findRequiredViewAsType(source, R.id.ivPScaleReduce, "field 'ivPScaleReduce'", ImageView.class);
        target.ivPScaleAdd = Utils.findRequiredViewAsType(source, R.id.ivPScaleAdd, "field 'ivPScaleAdd'", ImageView.class);
        // Bound for its click only: the description names just the method, and no activity field
        // receives this view, so it is reachable only through viewVSnapshot.
        view = Utils.findRequiredView(source, R.id.v_iv_snapshot, "method 'OnClickedSnapshot'");
        viewVSnapshot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickedSnapshot(Utils.castParam(v, "doClick", 0, "OnClickedSnapshot", 0, ImageView.class));
            }
        });
        // Calls OnClickedVideoRecord, the same handler as iv_record, and like v_iv_snapshot has no
        // activity field.
        view = Utils.findRequiredView(source, R.id.v_iv_record, "method 'OnClickedVideoRecord'");
        viewVRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickedVideoRecord();
            }
        });
        // Click-only binding whose handler receives the tapped view cast to ImageView.
        view = Utils.findRequiredView(source, R.id.iv_normalscreen, "method 'OnClickedVideoOverScreen'");
        viewNormalScreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickedVideoOverScreen(Utils.castParam(v, "doClick", 0, "OnClickedVideoOverScreen", 0, ImageView.class));
            }
        });
    }

    /**
     * Reverses the constructor: throws if bindings were already cleared, nulls the target pointer
     * first so a repeat call is caught, then nulls the activity fields and detaches each stored
     * listener.
     */
    @Override
    public void unbind() {
        HPTZPlayActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls the activity's view fields, so any use of them after unbinding sees null.
        target.coverIv = null;
        target.coverTv = null;
        target.tvNightVisionMode = null;
        target.tvPower = null;
        target.mTitleBar = null;
        target.mStatusBarView = null;
        target.videoParent = null;
        target.mCoverLayout = null;
        target.videoView = null;
        target.ivPlay = null;
        target.mToolsLayout = null;
        target.ivSpeaker = null;
        target.ivPower = null;
        target.ivSnapShot = null;
        target.zoomLayout = null;
        target.ivRecord = null;
        target.ivSDCard = null;
        target.ivDefinition = null;
        target.ivDefinition2 = null;
        target.mVToolsLayout = null;
        target.mVPtzCtrlLayout = null;
        target.ivSpeaker2 = null;
        target.talkBtnIv2 = null;
        target.pressBtnIv2 = null;
        target.hPtzLayout = null;
        target.hTalkTv = null;
        target.hTalkIv = null;
        target.hTalkLayout = null;
        target.hPressTv = null;
        target.hPressIv = null;
        target.hPressLayout = null;
        target.hPtzCtrlCenter = null;
        target.hPtzCtrlLeft = null;
        target.hPtzCtrlRight = null;
        target.hPtzCtrlTop = null;
        target.hPtzCtrlBottom = null;
        target.lLayoutControl = null;
        target.allDayColorLayout = null;
        target.allDayBlackAndWhiteLayout = null;
        target.rLayoutLightControl = null;
        target.lLayoutRecharge = null;
        target.cLayout4GExpireTips = null;
        target.tvRechargeTips = null;
        target.windowView = null;
        target.tvClickContinue = null;
        target.rlSmart = null;
        target.ivAllDayColor = null;
        target.ivAllDayBlackWhite = null;
        target.ivSmart = null;
        target.ivLastFrame = null;
        target.ivHScaleReduce = null;
        target.ivHScaleAdd = null;
        target.lLayoutHScale = null;
        target.ivPScaleReduce = null;
        target.ivPScaleAdd = null;

        // Removing each listener breaks the link from the view to the anonymous listener, which
        // holds the activity; the stored view reference is then dropped too.
        viewPlay.setOnClickListener(null);
        viewPlay = null;
        viewSpeaker.setOnClickListener(null);
        viewSpeaker = null;
        viewSnapshot.setOnClickListener(null);
        viewSnapshot = null;
        viewRecord.setOnClickListener(null);
        viewRecord = null;
        viewSdCard.setOnClickListener(null);
        viewSdCard = null;
        viewDefinition.setOnClickListener(null);
        viewDefinition = null;
        viewDefinition2.setOnClickListener(null);
        viewDefinition2 = null;
        viewSpeaker2.setOnClickListener(null);
        viewSpeaker2 = null;
        viewTalkBtn2.setOnClickListener(null);
        viewTalkBtn2 = null;
        viewTalkLayout.setOnClickListener(null);
        viewTalkLayout = null;
        viewControl.setOnClickListener(null);
        viewControl = null;
        viewAllDayColor.setOnClickListener(null);
        viewAllDayColor = null;
        viewAllDayBlackAndWhite.setOnClickListener(null);
        viewAllDayBlackAndWhite = null;
        viewLightControl.setOnClickListener(null);
        viewLightControl = null;
        viewRecharge.setOnClickListener(null);
        viewRecharge = null;
        viewSmart.setOnClickListener(null);
        viewSmart = null;
        viewVSnapshot.setOnClickListener(null);
        viewVSnapshot = null;
        viewVRecord.setOnClickListener(null);
        viewVRecord = null;
        // Each stored view is non-null here, since the constructor either assigns all of them or
        // throws before the binding exists.
        viewNormalScreen.setOnClickListener(null);
        viewNormalScreen = null;
    }
}
