/*
 * Connects the activity's annotated fields and save click to the inflated layout. The constructor
 * looks up the title bar, sound list and save view in the source view, requiring each to exist and
 * have the right type. It wires save taps through a debouncing listener to onClick. unbind
 * reverses all of it once.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class WiFi4GAlarmVoiceSetActivity_ViewBinding implements Unbinder {
  private WiFi4GAlarmVoiceSetActivity target;

  private View sourceView;

  public WiFi4GAlarmVoiceSetActivity_ViewBinding(final WiFi4GAlarmVoiceSetActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.recyclerViewSound = Utils.findRequiredViewAsType(source, R.id.recyclerViewSound, "field 'recyclerViewSound'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    sourceView = view;
    // Debouncing drops rapid repeat taps, so one press does not post several 104 timeouts or
    // several save requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    WiFi4GAlarmVoiceSetActivity target = this.target;
    if (target == null) {
      // A second unbind is an error because target is nulled on the first call.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.titleBar = null;
    target.recyclerViewSound = null;
    target.tvSave = null;

    // Detaching the listener stops late taps from calling onClick on an unbound activity.
    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
