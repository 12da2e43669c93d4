/*
 * Wires SetVolumeActivity's title bar, seek bar and save text view from the given root view, and
 * routes save clicks through a debouncing listener to onClick. unbind clears those fields and the
 * click listener. It works once, and a second call throws IllegalStateException.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class SetVolumeActivity_ViewBinding implements Unbinder {
  private SetVolumeActivity target;

  /**
   * Kept so unbind can detach the click listener from the save view.
   */
  private View saveView;

  public SetVolumeActivity_ViewBinding(final SetVolumeActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    SetVolumeActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes any later unbind call fail the null check above.
    this.target = null;

    target.titleBar = null;
    target.seekBar = null;
    target.tvSave = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
