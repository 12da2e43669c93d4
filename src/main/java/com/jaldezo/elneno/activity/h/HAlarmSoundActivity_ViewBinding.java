/*
 * Attaches HAlarmSoundActivity's annotated fields to views found under the given root view and
 * sends taps on both sound rows to its onClick. A lookup throws an exception naming the field when
 * a required view is missing or has the wrong type. unbind undoes all of this once.
 */
package com.jaldezo.elneno.activity.h;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class HAlarmSoundActivity_ViewBinding implements Unbinder {
  private HAlarmSoundActivity target;

  private View soundAView;
  private View soundBView;

  public HAlarmSoundActivity_ViewBinding(final HAlarmSoundActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.cbSoundA = Utils.findRequiredViewAsType(source, R.id.cb_sound_a, "field 'cbSoundA'", CheckBox.class);
    // This row is needed both as a field and as a click source, so it is looked up once and kept
    // in soundAView for unbind.
    View viewSoundA = Utils.findRequiredView(source, R.id.l_layout_sound_a, "field 'lLayoutSoundA' and method 'onClick'");
    target.lLayoutSoundA = Utils.castView(viewSoundA, R.id.l_layout_sound_a, "field 'lLayoutSoundA'", LinearLayout.class);
    this.soundAView = viewSoundA;
    // The debouncing listener ignores taps that follow one another too quickly, so a fast double
    // tap doesn't start the preview twice.
    viewSoundA.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cbSoundB = Utils.findRequiredViewAsType(source, R.id.cb_sound_b, "field 'cbSoundB'", CheckBox.class);
    View viewSoundB = Utils.findRequiredView(source, R.id.l_layout_sound_b, "field 'lLayoutSoundB' and method 'onClick'");
    target.lLayoutSoundB = Utils.castView(viewSoundB, R.id.l_layout_sound_b, "field 'lLayoutSoundB'", LinearLayout.class);
    this.soundBView = viewSoundB;
    viewSoundB.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvAlarmSound = Utils.findRequiredViewAsType(source, R.id.tv_alarm_sound, "field 'tvAlarmSound'", TextView.class);
  }

  @Override
  public void unbind() {
    HAlarmSoundActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.cbSoundA = null;
    target.lLayoutSoundA = null;
    target.cbSoundB = null;
    target.lLayoutSoundB = null;
    target.tvAlarmSound = null;

    // Clearing the listeners stops the rows from keeping the activity reachable after unbind.
    soundAView.setOnClickListener(null);
    soundAView = null;
    soundBView.setOnClickListener(null);
    soundBView = null;
  }
}
