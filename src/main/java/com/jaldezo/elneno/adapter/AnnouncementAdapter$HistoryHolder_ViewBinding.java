/*
 * Looks up the announcement TextView in a history row, and that lookup throws if the id is absent
 * or of another type. unbind holds no target and throws IllegalStateException whenever called.
 */
package com.jaldezo.elneno.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;

public class AnnouncementAdapter$HistoryHolder_ViewBinding implements Unbinder {

  public AnnouncementAdapter$HistoryHolder_ViewBinding(AnnouncementAdapter$HistoryHolder target,
      View source) {
    TextView tvAnnouncement = Utils.findRequiredViewAsType(source, R.id.tvAnnouncement, "field 'tvAnnouncement'", TextView.class);
    // The holder keeps no field for the view, so binding always fails here.
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
