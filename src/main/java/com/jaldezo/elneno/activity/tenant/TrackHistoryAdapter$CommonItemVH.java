/*
 * Declares the track history list's common item view holder, with a protected no-argument
 * constructor.
 */
package com.jaldezo.elneno.activity.tenant;

import androidx.recyclerview.widget.RecyclerView;

class TrackHistoryAdapter$CommonItemVH extends RecyclerView.ViewHolder
{
  protected TrackHistoryAdapter$CommonItemVH()
  {
    super(null);
  }
}
