/*
 * Fills the four views of a local file grid cell into the view holder's fields, looking each one
 * up by id in the item view. unbind sets those fields back to null and throws if it is called a
 * second time.
 */
package com.jaldezo.elneno.activity.localfile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;

public class LocalFileFragment$LocalFileViewHolder_ViewBinding implements Unbinder {
  private LocalFileFragment.LocalFileViewHolder target;

  /**
   * The holder's own constructor calls this when it calls ButterKnife.bind, so the fields are set
   * as soon as a holder is created.
   */
  public LocalFileFragment$LocalFileViewHolder_ViewBinding(LocalFileFragment.LocalFileViewHolder target,
      View source) {
    this.target = target;

    target.pic = Utils.findRequiredViewAsType(source, R.id.ItemImage, "field 'pic'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.ItemText, "field 'name'", TextView.class);
    target.playImg = Utils.findRequiredViewAsType(source, R.id.ItemImage_play, "field 'playImg'", ImageView.class);
    target.ima_gou = Utils.findRequiredViewAsType(source, R.id.ima_gou, "field 'ima_gou'", ImageView.class);
  }

  @Override
  public void unbind() {
    LocalFileFragment.LocalFileViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pic = null;
    target.name = null;
    target.playImg = null;
    target.ima_gou = null;
  }
}
