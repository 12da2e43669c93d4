/*
 * Declares a RecyclerView holder whose constructor passes a null item view.
 */
package com.jaldezo.elneno.adapter;

import androidx.recyclerview.widget.RecyclerView;

class AnnouncementAdapter$HistoryHolder extends RecyclerView.ViewHolder {
  protected AnnouncementAdapter$HistoryHolder() {
    super(null);
  }
}
