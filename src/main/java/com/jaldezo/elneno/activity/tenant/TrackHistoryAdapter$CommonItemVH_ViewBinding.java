/*
 * Looks up the track history item's play ImageView in the source view; findRequiredViewAsType
 * throws IllegalStateException if that id is missing or is not an ImageView.
 */
package com.jaldezo.elneno.activity.tenant;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;

public class TrackHistoryAdapter$CommonItemVH_ViewBinding
  implements Unbinder
{
  public TrackHistoryAdapter$CommonItemVH_ViewBinding(TrackHistoryAdapter$CommonItemVH target, View source)
  {
    ImageView playView = Utils.findRequiredViewAsType(source, R.id.track_history_item_play, "field 'track_history_item_play'", ImageView.class);
    throw null;
  }
  
  @Override
  public void unbind()
  {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
