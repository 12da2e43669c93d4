/*
 * Binds the views of a detection settings screen to fields of an AlertSettingHumanActivity and
 * releases them again, following ButterKnife's Unbinder contract. The constructor looks up each
 * view by resource id under a given root and assigns 23 fields on the activity. It also attaches
 * debounced click listeners to 13 of those views, each forwarding to the activity's one onClick
 * method. Those 13 views are also stored here so that unbind, which may be called once, can clear
 * the activity fields and then detach every listener.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.thirdlib.wheelview.WheelView;

public class AlertSettingHumanActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null is how unbind detects a repeated call.
   */
  private AlertSettingHumanActivity target;

  /**
   * Each viewXxx field holds one of the 13 views that got a click listener, kept only so unbind
   * can remove that listener and drop the reference.
   */
  private View viewCbLow;

  private View viewLLayoutLow;

  private View viewCbMedium;

  private View viewLLayoutMedium;

  private View viewCbHigh;

  private View viewLLayoutHigh;

  private View viewCbAllDay;

  private View viewLLayoutAllDay;

  private View viewCbOtherTime;

  private View viewLLayoutOtherTime;

  private View viewRLayoutTimeSlot;

  private View viewTvTimeConfirm;

  private View viewRLayoutSelectTimeParent;

  /**
   * Each id must resolve under source to a view of the stated class, or ButterKnife throws while
   * binding. The quoted description text only appears in that error.
   */
  public AlertSettingHumanActivity_ViewBinding(final AlertSettingHumanActivity target,
      View source) {
    this.target = target;

    // Temporary for each clickable view, holding the untyped result so it can be cast for the
    // activity field and saved uncast for unbind.
    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    // Each checkbox and the LinearLayout that follows it both get listeners here. A tap on either
    // one reaches target.onClick, but with a different view, so the activity's onClick has to
    // handle both ids of a pair.
    view = Utils.findRequiredView(source, R.id.cbLow, "field 'cbLow' and method 'onClick'");
    target.cbLow = Utils.castView(view, R.id.cbLow, "field 'cbLow'", CheckBox.class);
    viewCbLow = view;
    // Captures the final target, so this listener keeps the activity reachable until unbind
    // replaces it with null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lLayoutLow, "field 'lLayoutLow' and method 'onClick'");
    target.lLayoutLow = Utils.castView(view, R.id.lLayoutLow, "field 'lLayoutLow'", LinearLayout.class);
    viewLLayoutLow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cbMedium, "field 'cbMedium' and method 'onClick'");
    target.cbMedium = Utils.castView(view, R.id.cbMedium, "field 'cbMedium'", CheckBox.class);
    viewCbMedium = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lLayoutMedium, "field 'lLayoutMedium' and method 'onClick'");
    target.lLayoutMedium = Utils.castView(view, R.id.lLayoutMedium, "field 'lLayoutMedium'", LinearLayout.class);
    viewLLayoutMedium = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cbHigh, "field 'cbHigh' and method 'onClick'");
    target.cbHigh = Utils.castView(view, R.id.cbHigh, "field 'cbHigh'", CheckBox.class);
    viewCbHigh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lLayoutHigh, "field 'lLayoutHigh' and method 'onClick'");
    target.lLayoutHigh = Utils.castView(view, R.id.lLayoutHigh, "field 'lLayoutHigh'", LinearLayout.class);
    viewLLayoutHigh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Plain lookups with findRequiredViewAsType attach no listener here; they only fill activity
    // fields.
    target.tvDetectionPeriod = Utils.findRequiredViewAsType(source, R.id.tvDetectionPeriod, "field 'tvDetectionPeriod'", TextView.class);
    target.tvDetectionPeriodTips = Utils.findRequiredViewAsType(source, R.id.tvDetectionPeriodTips, "field 'tvDetectionPeriodTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cbAllDay, "field 'cbAllDay' and method 'onClick'");
    target.cbAllDay = Utils.castView(view, R.id.cbAllDay, "field 'cbAllDay'", CheckBox.class);
    viewCbAllDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lLayoutAllDay, "field 'lLayoutAllDay' and method 'onClick'");
    target.lLayoutAllDay = Utils.castView(view, R.id.lLayoutAllDay, "field 'lLayoutAllDay'", LinearLayout.class);
    viewLLayoutAllDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cbOtherTime, "field 'cbOtherTime' and method 'onClick'");
    target.cbOtherTime = Utils.castView(view, R.id.cbOtherTime, "field 'cbOtherTime'", CheckBox.class);
    viewCbOtherTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lLayoutOtherTime, "field 'lLayoutOtherTime' and method 'onClick'");
    target.lLayoutOtherTime = Utils.castView(view, R.id.lLayoutOtherTime, "field 'lLayoutOtherTime'", LinearLayout.class);
    viewLLayoutOtherTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    // Like the option rows above, this layout is bound both as a RelativeLayout field and as a
    // click source for the same onClick.
    view = Utils.findRequiredView(source, R.id.rLayoutTimeSlot, "field 'rLayoutTimeSlot' and method 'onClick'");
    target.rLayoutTimeSlot = Utils.castView(view, R.id.rLayoutTimeSlot, "field 'rLayoutTimeSlot'", RelativeLayout.class);
    viewRLayoutTimeSlot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Four WheelView fields, bound without listeners; any scroll or selection handling is left to
    // the activity.
    target.wheelViewStartHour = Utils.findRequiredViewAsType(source, R.id.wheelViewStartHour, "field 'wheelViewStartHour'", WheelView.class);
    target.wheelViewStartMinute = Utils.findRequiredViewAsType(source, R.id.wheelViewStartMinute, "field 'wheelViewStartMinute'", WheelView.class);
    target.wheelViewEndHour = Utils.findRequiredViewAsType(source, R.id.wheelViewEndHour, "field 'wheelViewEndHour'", WheelView.class);
    target.wheelViewEndMinute = Utils.findRequiredViewAsType(source, R.id.wheelViewEndMinute, "field 'wheelViewEndMinute'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.tvTimeConfirm, "field 'tvTimeConfirm' and method 'onClick'");
    target.tvTimeConfirm = Utils.castView(view, R.id.tvTimeConfirm, "field 'tvTimeConfirm'", TextView.class);
    viewTvTimeConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only this outer layout gets a click listener; rLayoutSelectTime, bound next, is assigned to
    // its field alone.
    view = Utils.findRequiredView(source, R.id.rLayoutSelectTimeParent, "field 'rLayoutSelectTimeParent' and method 'onClick'");
    target.rLayoutSelectTimeParent = Utils.castView(view, R.id.rLayoutSelectTimeParent, "field 'rLayoutSelectTimeParent'", RelativeLayout.class);
    viewRLayoutSelectTimeParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rLayoutSelectTime = Utils.findRequiredViewAsType(source, R.id.rLayoutSelectTime, "field 'rLayoutSelectTime'", RelativeLayout.class);
  }

  /**
   * Undoes the constructor: first nulls all 23 activity fields, then detaches and forgets the 13
   * listened views.
   */
  @Override
  public void unbind() {
    AlertSettingHumanActivity target = this.target;
    // Throws on a second call before any field is touched, so the setOnClickListener calls below
    // never run on view fields that were already nulled.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the back-reference first means this binding stops referring to the activity even if
    // a later step fails.
    this.target = null;

    target.titleBar = null;
    target.cbLow = null;
    target.lLayoutLow = null;
    target.cbMedium = null;
    target.lLayoutMedium = null;
    target.cbHigh = null;
    target.lLayoutHigh = null;
    target.tvDetectionPeriod = null;
    target.tvDetectionPeriodTips = null;
    target.cbAllDay = null;
    target.lLayoutAllDay = null;
    target.cbOtherTime = null;
    target.lLayoutOtherTime = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.rLayoutTimeSlot = null;
    target.wheelViewStartHour = null;
    target.wheelViewStartMinute = null;
    target.wheelViewEndHour = null;
    target.wheelViewEndMinute = null;
    target.tvTimeConfirm = null;
    target.rLayoutSelectTimeParent = null;
    target.rLayoutSelectTime = null;

    // Replacing the listener with null releases the anonymous object that captured target, so
    // these views no longer keep the activity alive. Nulling the field then lets the binding
    // release the view itself.
    viewCbLow.setOnClickListener(null);
    viewCbLow = null;
    viewLLayoutLow.setOnClickListener(null);
    viewLLayoutLow = null;
    viewCbMedium.setOnClickListener(null);
    viewCbMedium = null;
    viewLLayoutMedium.setOnClickListener(null);
    viewLLayoutMedium = null;
    viewCbHigh.setOnClickListener(null);
    viewCbHigh = null;
    viewLLayoutHigh.setOnClickListener(null);
    viewLLayoutHigh = null;
    viewCbAllDay.setOnClickListener(null);
    viewCbAllDay = null;
    viewLLayoutAllDay.setOnClickListener(null);
    viewLLayoutAllDay = null;
    viewCbOtherTime.setOnClickListener(null);
    viewCbOtherTime = null;
    viewLLayoutOtherTime.setOnClickListener(null);
    viewLLayoutOtherTime = null;
    // The last three stored views follow the same detach-then-null pattern as the checkbox and row
    // pairs above.
    viewRLayoutTimeSlot.setOnClickListener(null);
    viewRLayoutTimeSlot = null;
    viewTvTimeConfirm.setOnClickListener(null);
    viewTvTimeConfirm = null;
    viewRLayoutSelectTimeParent.setOnClickListener(null);
    viewRLayoutSelectTimeParent = null;
  }
}
