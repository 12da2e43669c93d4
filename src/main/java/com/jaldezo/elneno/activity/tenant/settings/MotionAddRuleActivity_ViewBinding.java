/*
 * Looks up every view the motion rule screen needs inside a given root view and stores them in the
 * activity's fields. It also attaches click listeners that forward taps to activity methods: the
 * seven weekday icons, the three time period rows and their delete icons, the add control and the
 * selector confirm control. The constructor does all lookups and wiring at once. unbind may then
 * run at most once, to null the activity fields and detach every listener attached here. Views
 * that only fill a field and get no listener are not kept, since there is nothing to detach from
 * them.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.thirdlib.wheelview.WheelView;

public class MotionAddRuleActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, which also marks the bindings as cleared,
     * so a second unbind call throws.
     */
    private MotionAddRuleActivity target;

    /**
     * Each view below received a click listener in the constructor and is kept only so unbind can
     * remove that listener. The seven weekday views are also assigned to activity fields; the rest
     * are not.
     */
    private View sundayItem;
    private View mondayItem;
    private View tuesdayItem;
    private View wednesdayItem;
    private View thursdayItem;
    private View fridayItem;
    private View saturdayItem;
    private View timePeriod1DeleteIv;
    private View timePeriod2DeleteIv;
    private View timePeriod3DeleteIv;
    private View addTimePeriod;
    private View timePeriod1InfoTv;
    private View timePeriod2InfoTv;
    private View timePeriod3InfoTv;
    private View timePeriodSelectConfirm;

    /**
     * Binds in a fixed order. Each findRequiredView or findRequiredViewAsType call throws if the
     * id is absent from source or the view has the wrong type, and the quoted description names
     * the field or method in that error. A layout missing any of these ids therefore fails here
     * rather than later with a null field.
     */
    public MotionAddRuleActivity_ViewBinding(final MotionAddRuleActivity target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.tvSave = Utils.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'",TextView.class);
        // This view is both the mSunday field and a click source, so it is looked up once with the
        // generic lookup and then cast for the field.
        View view = Utils.findRequiredView(source, R.id.sunday_item, "field 'mSunday' and method 'onClickWeekdaysSelected'");
        target.mSunday = Utils.castView(view, R.id.sunday_item, "field 'mSunday'", ImageView.class);
        this.sundayItem = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has run once
        // after a click, so a fast double tap reaches the handler a single time. The anonymous
        // class captures target, which is why unbind detaches it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View viewIn) {
                // castParam casts the tapped view to ImageView for the handler's parameter and
                // throws if it is another type. All seven weekday views call the same method, so
                // the passed view is the only thing that tells the calls apart.
                target.onClickWeekdaysSelected(Utils.castParam(viewIn, "doClick", 0, "onClickWeekdaysSelected", 0, ImageView.class));
            }
        });
        // Monday to Saturday repeat Sunday's lookup, field assignment and listener pattern, each
        // with its own id.
        view = Utils.findRequiredView(source, R.id.monday_item, "field 'mMonday' and method 'onClickWeekdaysSelected'");
        target.mMonday = Utils.castView(view, R.id.monday_item, "field 'mMonday'", ImageView.class);
        this.mondayItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View viewIn) {
                target.onClickWeekdaysSelected(Utils.castParam(viewIn, "doClick", 0, "onClickWeekdaysSelected", 0, ImageView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.tuesday_item, "field 'mTuesday' and method 'onClickWeekdaysSelected'");
        target.mTuesday = Utils.castView(view, R.id.tuesday_item, "field 'mTuesday'", ImageView.class);
        this.tuesdayItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View viewIn) {
                target.onClickWeekdaysSelected(Utils.castParam(viewIn, "doClick", 0, "onClickWeekdaysSelected", 0, ImageView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.wednesday_item, "field 'mWednesday' and method 'onClickWeekdaysSelected'");
        target.mWednesday = Utils.castView(view, R.id.wednesday_item, "field 'mWednesday'", ImageView.class);
        this.wednesdayItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View viewIn) {
                target.onClickWeekdaysSelected(Utils.castParam(viewIn, "doClick", 0, "onClickWeekdaysSelected", 0, ImageView.class));
            }
        });

        view = Utils.findRequiredView(source, R.id.thursday_item, "field 'mThursday' and method 'onClickWeekdaysSelected'");
        target.mThursday = Utils.castView(view, R.id.thursday_item, "field 'mThursday'", ImageView.class);
        this.thursdayItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View viewIn) {
                target.onClickWeekdaysSelected(Utils.castParam(viewIn, "doClick", 0, "onClickWeekdaysSelected", 0, ImageView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.friday_item, "field 'mFriday' and method 'onClickWeekdaysSelected'");
        target.mFriday = Utils.castView(view, R.id.friday_item, "field 'mFriday'", ImageView.class);
        this.fridayItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View viewIn) {
                target.onClickWeekdaysSelected(Utils.castParam(viewIn, "doClick", 0, "onClickWeekdaysSelected", 0, ImageView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.saturday_item, "field 'mSaturday' and method 'onClickWeekdaysSelected'");
        target.mSaturday = Utils.castView(view, R.id.saturday_item, "field 'mSaturday'", ImageView.class);
        this.saturdayItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View viewIn) {
                target.onClickWeekdaysSelected(Utils.castParam(viewIn, "doClick", 0, "onClickWeekdaysSelected", 0, ImageView.class));
            }
        });
        // These layouts and wheel views only fill activity fields. No listener is attached to
        // them, so this class does not keep them for unbind.
        target.mTimePeriod1Layout = Utils.findRequiredViewAsType(source, R.id.time_period_1, "field 'mTimePeriod1Layout'", RelativeLayout.class);
        target.mTimePeriod2Layout = Utils.findRequiredViewAsType(source, R.id.time_period_2, "field 'mTimePeriod2Layout'", RelativeLayout.class);
        target.mTimePeriod3Layout = Utils.findRequiredViewAsType(source, R.id.time_period_3, "field 'mTimePeriod3Layout'", RelativeLayout.class);
        target.mTimePeriodSelectorLayout = Utils.findRequiredViewAsType(source, R.id.time_period_select_layout, "field 'mTimePeriodSelectorLayout'", RelativeLayout.class);
        target.mStartHourWheelView = Utils.findRequiredViewAsType(source, R.id.new_timeperiod_start_hour, "field 'mStartHourWheelView'", WheelView.class);
        target.mStartMinuteWheelView = Utils.findRequiredViewAsType(source, R.id.new_timeperiod_start_minute, "field 'mStartMinuteWheelView'", WheelView.class);
        target.mEndHourWheelView = Utils.findRequiredViewAsType(source, R.id.new_timeperiod_end_hour, "field 'mEndHourWheelView'", WheelView.class);
        target.mEndMinuteWheelView = Utils.findRequiredViewAsType(source, R.id.new_timeperiod_end_minute, "field 'mEndMinuteWheelView'", WheelView.class);
        // The three delete icons have no activity field; they are looked up only to attach a
        // listener. All three call onClickDeleteScheduleTime with the tapped icon.
        view = Utils.findRequiredView(source, R.id.time_period_1_delete_iv, "method 'onClickDeleteScheduleTime'");
        this.timePeriod1DeleteIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View viewIn) {
                target.onClickDeleteScheduleTime(Utils.castParam(viewIn, "doClick", 0, "onClickDeleteScheduleTime", 0, ImageView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.time_period_2_delete_iv, "method 'onClickDeleteScheduleTime'");
        this.timePeriod2DeleteIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View viewIn) {
                target.onClickDeleteScheduleTime(Utils.castParam(viewIn, "doClick", 0, "onClickDeleteScheduleTime", 0, ImageView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.time_period_3_delete_iv, "method 'onClickDeleteScheduleTime'");
        this.timePeriod3DeleteIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View viewIn) {
                target.onClickDeleteScheduleTime(Utils.castParam(viewIn, "doClick", 0, "onClickDeleteScheduleTime", 0, ImageView.class));
            }
        });
        // The add control is cast to TextView for its handler, unlike the ImageView casts above.
        // If the layout holds a different view class under this id, the click throws.
        view = Utils.findRequiredView(source, R.id.add_time_period, "method 'onClickAddTimePeriod'");
        this.addTimePeriod = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View viewIn) {
                target.onClickAddTimePeriod(Utils.castParam(viewIn, "doClick", 0, "onClickAddTimePeriod", 0, TextView.class));
            }
        });
        // Tapping any of the three period texts calls onClickSetScheduleTime with the tapped
        // TextView, which is the only thing that tells the rows apart in that call.
        view = Utils.findRequiredView(source, R.id.time_period_1_info_tv, "method 'onClickSetScheduleTime'");
        this.timePeriod1InfoTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View viewIn) {
                target.onClickSetScheduleTime(Utils.castParam(viewIn, "doClick", 0, "onClickSetScheduleTime", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.time_period_2_info_tv, "method 'onClickSetScheduleTime'");
        this.timePeriod2InfoTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View viewIn) {
                target.onClickSetScheduleTime(Utils.castParam(viewIn, "doClick", 0, "onClickSetScheduleTime", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.time_period_3_info_tv, "method 'onClickSetScheduleTime'");
        this.timePeriod3InfoTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View viewIn) {
                target.onClickSetScheduleTime(Utils.castParam(viewIn, "doClick", 0, "onClickSetScheduleTime", 0, TextView.class));
            }
        });
        // The confirm handler takes no argument, so this listener does no cast.
        view = Utils.findRequiredView(source, R.id.time_period_select_confirm, "method 'onClickTim_periodSelectsure'");
        this.timePeriodSelectConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View viewIn) {
                target.onClickTim_periodSelectsure();
            }
        });
    }

    /**
     * Releases what the constructor set up; it can run only once.
     */
    @Override
    public void unbind() {
        MotionAddRuleActivity target = this.target;
        // A null target means unbind has already run, so a second call throws
        // IllegalStateException instead of touching views that were already released.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else{
            // Target is cleared first, so the guard above trips on any later call, while the
            // remaining steps keep working through the local copy.
            this.target = null;
            // Nulls every activity field the constructor filled, so the activity stops referring
            // to views of the released layout.
            target.mTitleBar = null;
            target.tvSave = null;
            target.mSunday = null;
            target.mMonday = null;
            target.mTuesday = null;
            target.mWednesday = null;
            target.mThursday = null;
            target.mFriday = null;
            target.mSaturday = null;
            target.mTimePeriod1Layout = null;
            target.mTimePeriod2Layout = null;
            target.mTimePeriod3Layout = null;
            target.mTimePeriodSelectorLayout = null;
            target.mStartHourWheelView = null;
            target.mStartMinuteWheelView = null;
            target.mEndHourWheelView = null;
            target.mEndMinuteWheelView = null;
            // Each kept view has its listener removed before its field is nulled, because the
            // field is the only way to reach the view here. Removing the listener drops its
            // captured reference to the activity.
            this.sundayItem.setOnClickListener(null);
            this.sundayItem = null;
            this.mondayItem.setOnClickListener(null);
            this.mondayItem = null;
            this.tuesdayItem.setOnClickListener(null);
            this.tuesdayItem = null;
            this.wednesdayItem.setOnClickListener(null);
            this.wednesdayItem = null;
            this.thursdayItem.setOnClickListener(null);
            this.thursdayItem = null;
            this.fridayItem.setOnClickListener(null);
            this.fridayItem = null;
            this.saturdayItem.setOnClickListener(null);
            this.saturdayItem = null;
            this.timePeriod1DeleteIv.setOnClickListener(null);
            this.timePeriod1DeleteIv = null;
            this.timePeriod2DeleteIv.setOnClickListener(null);
            this.timePeriod2DeleteIv = null;
            this.timePeriod3DeleteIv.setOnClickListener(null);
            this.timePeriod3DeleteIv = null;
            this.addTimePeriod.setOnClickListener(null);
            this.addTimePeriod = null;
            this.timePeriod1InfoTv.setOnClickListener(null);
            this.timePeriod1InfoTv = null;
            this.timePeriod2InfoTv.setOnClickListener(null);
            this.timePeriod2InfoTv = null;
            this.timePeriod3InfoTv.setOnClickListener(null);
            this.timePeriod3InfoTv = null;
            this.timePeriodSelectConfirm.setOnClickListener(null);
            this.timePeriodSelectConfirm = null;

        }
    }
}
