/*
 * Binds the play-list screen. The title bar goes into the activity's title_bar field, and the save
 * icon gets a debounced click listener that calls OnClickSave. unbind clears the field, detaches
 * that listener, and rejects a second call.
 */
package com.jaldezo.elneno.activity.tenant.monitor;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class MonitorPlaylistActivity_ViewBinding implements Unbinder {
  private MonitorPlaylistActivity activity;

  private View savePlaylistView;

  public MonitorPlaylistActivity_ViewBinding(final MonitorPlaylistActivity target, View source) {
    this.activity = target;

    target.title_bar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'title_bar'", TitleBar.class);
    // The save view has no activity field, so this instance field keeps it only so unbind can
    // remove its listener.
    View savePlaylistView = Utils.findRequiredView(source, R.id.save_select_device_iv, "method 'OnClickSave'");
    this.savePlaylistView = savePlaylistView;

    savePlaylistView.setOnClickListener(new DebouncingOnClickListener() {
              @Override
              public void doClick(View view) {
                target.OnClickSave();
              }
            });
  }

  @Override
  public void unbind() {
    MonitorPlaylistActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.title_bar = null;

    savePlaylistView.setOnClickListener(null);
    savePlaylistView = null;
  }
}
