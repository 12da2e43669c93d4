/*
 * Fills the four view fields of a volume list row holder from its inflated row view, and nulls
 * them again on unbind. Each lookup requires the id to exist and the view to match the field's
 * type. unbind works once, and a second call throws because the holder reference is already
 * cleared.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;

public class VolumeAdapter$VolumeHolder_ViewBinding implements Unbinder {
  private VolumeAdapter.VolumeHolder holder;

  public VolumeAdapter$VolumeHolder_ViewBinding(VolumeAdapter.VolumeHolder holder, View source) {
    // The holder is kept so unbind can null the same fields that the lines below set.
    this.holder = holder;

    holder.ivMusic = Utils.findRequiredViewAsType(source, R.id.ivMusic, "field 'ivMusic'", ImageView.class);
    holder.ivCheckBox = Utils.findRequiredViewAsType(source, R.id.ivCheckBox, "field 'ivCheckBox'", ImageView.class);
    holder.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
    holder.rLayoutVolumeItem = Utils.findRequiredViewAsType(source, R.id.rLayoutVolumeItem, "field 'rLayoutVolumeItem'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The holder field is read and cleared before its views are nulled, so only the first unbind
    // passes the null check.
    VolumeAdapter.VolumeHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.ivMusic = null;
    holder.ivCheckBox = null;
    holder.tvDeviceName = null;
    holder.rLayoutVolumeItem = null;
  }
}
