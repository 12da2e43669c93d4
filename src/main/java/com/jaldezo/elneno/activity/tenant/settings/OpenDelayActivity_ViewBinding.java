/*
 * Connects OpenDelayActivity's five view fields to views found by id inside a source view, and
 * clears them again. The constructor fills every field at once with required, type-checked
 * lookups, so the layout must hold each id with a view of the matching type. unbind may run only
 * once, because a second call finds the target already gone and throws.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class OpenDelayActivity_ViewBinding implements Unbinder {
  private OpenDelayActivity target;

  public OpenDelayActivity_ViewBinding(OpenDelayActivity target, View source) {
    this.target = target;

    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitlebar'", TitleBar.class);
    target.mDelayValueSeekbar = Utils.findRequiredViewAsType(source, R.id.value_seek_bar, "field 'mDelayValueSeekbar'", SeekBar.class);
    target.mDelayValueTextview = Utils.findRequiredViewAsType(source, R.id.open_delay_value, "field 'mDelayValueTextview'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", TextView.class);
    target.mDelayDurationLayout = Utils.findRequiredViewAsType(source, R.id.delay_duration_tips, "field 'mDelayDurationLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OpenDelayActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind fail at once instead of silently
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.mDelayValueSeekbar = null;
    target.mDelayValueTextview = null;
    target.tvSave = null;
    target.mDelayDurationLayout = null;
  }
}
