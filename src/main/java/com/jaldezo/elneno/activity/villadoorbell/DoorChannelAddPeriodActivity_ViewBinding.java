/*
 * Connects the period-editing screen's views to DoorChannelAddPeriodActivity: four wheel views for
 * start and end hour and minute, a period-time layout, a tomorrow label and seven weekday labels.
 * Each weekday label gets a debouncing click listener that forwards the tapped view to the
 * activity's single onClick(View), so one handler serves all seven days and gets the tapped view
 * as its argument. unbind nulls each field and detaches the seven listeners, and it may run only
 * once.
 */
package com.jaldezo.elneno.activity.villadoorbell;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.thirdlib.wheelview.WheelView;

public class DoorChannelAddPeriodActivity_ViewBinding implements Unbinder {
  private DoorChannelAddPeriodActivity target;

  /**
   * The seven weekday view fields exist only so that unbind can detach their listeners; the
   * activity keeps its own typed references.
   */
  private View monView;

  private View tueView;

  private View wedView;

  private View thuView;

  private View friView;

  private View satView;

  private View sunView;

  /**
   * Every lookup is required: if the layout lacks any of these IDs, construction throws instead of
   * binding part of the screen.
   */
  public DoorChannelAddPeriodActivity_ViewBinding(final DoorChannelAddPeriodActivity activity, View source) {
    this.target = activity;

    activity.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    activity.wheelViewStartHour = Utils.findRequiredViewAsType(source, R.id.wheelViewStartHour, "field 'wheelViewStartHour'", WheelView.class);
    activity.wheelViewStartMinute = Utils.findRequiredViewAsType(source, R.id.wheelViewStartMinute, "field 'wheelViewStartMinute'", WheelView.class);
    activity.wheelViewEndHour = Utils.findRequiredViewAsType(source, R.id.wheelViewEndHour, "field 'wheelViewEndHour'", WheelView.class);
    activity.wheelViewEndMinute = Utils.findRequiredViewAsType(source, R.id.wheelViewEndMinute, "field 'wheelViewEndMinute'", WheelView.class);
    activity.lLayoutPeriodTime = Utils.findRequiredViewAsType(source, R.id.l_layout_period_time, "field 'lLayoutPeriodTime'", LinearLayout.class);
    activity.tvTomorrow = Utils.findRequiredViewAsType(source, R.id.tv_tomorrow, "field 'tvTomorrow'", TextView.class);
    View view;
    // Each weekday follows the same three steps: find the view, cast it into the activity's
    // TextView field, then store it locally and attach a listener that calls onClick(v).
    view = Utils.findRequiredView(source, R.id.tv_mon, "field 'tvMon' and method 'onClick'");
    activity.tvMon = Utils.castView(view, R.id.tv_mon, "field 'tvMon'", TextView.class);
    monView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v is the tapped label itself, so the activity's handler learns which weekday was tapped.
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tue, "field 'tvTue' and method 'onClick'");
    activity.tvTue = Utils.castView(view, R.id.tv_tue, "field 'tvTue'", TextView.class);
    tueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wed, "field 'tvWed' and method 'onClick'");
    activity.tvWed = Utils.castView(view, R.id.tv_wed, "field 'tvWed'", TextView.class);
    wedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_thu, "field 'tvThu' and method 'onClick'");
    activity.tvThu = Utils.castView(view, R.id.tv_thu, "field 'tvThu'", TextView.class);
    thuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fri, "field 'tvFri' and method 'onClick'");
    activity.tvFri = Utils.castView(view, R.id.tv_fri, "field 'tvFri'", TextView.class);
    friView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sat, "field 'tvSat' and method 'onClick'");
    activity.tvSat = Utils.castView(view, R.id.tv_sat, "field 'tvSat'", TextView.class);
    satView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    // Sunday is bound last; the order of the days only decides which lookup fails first on a
    // broken layout.
    view = Utils.findRequiredView(source, R.id.tv_sun, "field 'tvSun' and method 'onClick'");
    activity.tvSun = Utils.castView(view, R.id.tv_sun, "field 'tvSun'", TextView.class);
    sunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DoorChannelAddPeriodActivity target = this.target;
    // Throws on a second call because the first one cleared target; the local copy lets the fields
    // still be cleared after that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.wheelViewStartHour = null;
    target.wheelViewStartMinute = null;
    target.wheelViewEndHour = null;
    target.wheelViewEndMinute = null;
    target.lLayoutPeriodTime = null;
    target.tvTomorrow = null;
    target.tvMon = null;
    target.tvTue = null;
    target.tvWed = null;
    target.tvThu = null;
    target.tvFri = null;
    target.tvSat = null;
    target.tvSun = null;

    // Listeners are removed from the stored views so that the weekday labels no longer hold
    // callbacks into the activity.
    monView.setOnClickListener(null);
    monView = null;
    tueView.setOnClickListener(null);
    tueView = null;
    wedView.setOnClickListener(null);
    wedView = null;
    thuView.setOnClickListener(null);
    thuView = null;
    friView.setOnClickListener(null);
    friView = null;
    satView.setOnClickListener(null);
    satView = null;
    sunView.setOnClickListener(null);
    sunView = null;
  }
}
