/*
 * Binds the four child views of one voice-list row onto a RecordVoiceAdapter.VoiceItemVH and
 * clears them again on unbind. The two ImageView fields and the TextView field are type-checked at
 * lookup, while the divider is taken as a plain View. unbind may run only once; a second call
 * throws because the target reference is already cleared.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;

public class RecordVoiceAdapter$VoiceItemVH_ViewBinding implements Unbinder {
  private RecordVoiceAdapter.VoiceItemVH target;

  public RecordVoiceAdapter$VoiceItemVH_ViewBinding(RecordVoiceAdapter.VoiceItemVH target, View source) {
    this.target = target;

    target.mVoiceItemDeleteIv = Utils.findRequiredViewAsType(source, R.id.voice_item_delete, "field 'mVoiceItemDeleteIv'", ImageView.class);
    target.mVoiceItemSelectIv = Utils.findRequiredViewAsType(source, R.id.voice_item_selected, "field 'mVoiceItemSelectIv'", ImageView.class);
    target.mVoiceItemNameTv = Utils.findRequiredViewAsType(source, R.id.voice_item_name, "field 'mVoiceItemNameTv'", TextView.class);
    target.mVoiceItemDivider = Utils.findRequiredView(source, R.id.voice_item_divider, "field 'mVoiceItemDivider'");
  }

  @Override
  public void unbind() {
    RecordVoiceAdapter.VoiceItemVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVoiceItemDeleteIv = null;
    target.mVoiceItemSelectIv = null;
    target.mVoiceItemNameTv = null;
    target.mVoiceItemDivider = null;
  }
}
