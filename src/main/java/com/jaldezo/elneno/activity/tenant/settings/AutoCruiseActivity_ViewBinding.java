/*
 * Binds the auto cruise screen's six views into AutoCruiseActivity's @BindView fields when
 * ButterKnife.bind runs in onCreate. A missing id throws IllegalStateException naming the field.
 * No click listeners are attached here because the activity sets its own in initView, so unbind
 * only nulls the fields and refuses a second call.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class AutoCruiseActivity_ViewBinding implements Unbinder {
  private AutoCruiseActivity target;

  public AutoCruiseActivity_ViewBinding(AutoCruiseActivity target, View source) {
    this.target = target;

    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitlebar'", TitleBar.class);
    target.mDelayValueSeekbar = Utils.findRequiredViewAsType(source, R.id.value_seek_bar, "field 'mDelayValueSeekbar'", SeekBar.class);
    target.tvAutoCruise = Utils.findRequiredViewAsType(source, R.id.tvAutoCruise, "field 'tvAutoCruise'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", TextView.class);
    target.cbAutoCruise = Utils.findRequiredViewAsType(source, R.id.cbAutoCruise, "field 'cbAutoCruise'", CheckBox.class);
    target.lLayoutAutoTime = Utils.findRequiredViewAsType(source, R.id.lLayoutAutoTime, "field 'lLayoutAutoTime'", LinearLayout.class);
  }

  /**
   * Copying target into a local lets the field be nulled first, which is what makes a second call
   * throw.
   */
  @Override
  public void unbind() {
    AutoCruiseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.mDelayValueSeekbar = null;
    target.tvAutoCruise = null;
    target.tvSave = null;
    target.cbAutoCruise = null;
    target.lLayoutAutoTime = null;
  }
}
