/*
 * Fills the three row views of AlarmVoiceSetAdapter.VoiceItemVH (delete icon, select icon, name
 * text) by id from the row's root view. No listeners are set here, so unbind only clears the
 * fields, and it throws if called a second time.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;

public class AlarmVoiceSetAdapter$VoiceItemVH_ViewBinding implements Unbinder {
  private AlarmVoiceSetAdapter.VoiceItemVH target;

  public AlarmVoiceSetAdapter$VoiceItemVH_ViewBinding(AlarmVoiceSetAdapter.VoiceItemVH target,
      View source) {
    this.target = target;

    target.mVoiceItemDeleteIv = Utils.findRequiredViewAsType(source, R.id.voice_item_delete, "field 'mVoiceItemDeleteIv'", ImageView.class);
    target.mVoiceItemSelectIv = Utils.findRequiredViewAsType(source, R.id.voice_item_selected, "field 'mVoiceItemSelectIv'", ImageView.class);
    target.mVoiceItemNameTv = Utils.findRequiredViewAsType(source, R.id.voice_item_name, "field 'mVoiceItemNameTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // Nulling target before the fields are cleared is what makes a repeated unbind throw
    // IllegalStateException.
    AlarmVoiceSetAdapter.VoiceItemVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVoiceItemDeleteIv = null;
    target.mVoiceItemSelectIv = null;
    target.mVoiceItemNameTv = null;
  }
}
