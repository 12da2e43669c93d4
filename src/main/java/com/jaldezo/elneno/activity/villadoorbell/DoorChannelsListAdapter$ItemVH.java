package com.jaldezo.elneno.activity.villadoorbell;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Only a no-argument constructor exists, passing null as the item view.
 */
class DoorChannelsListAdapter$ItemVH extends RecyclerView.ViewHolder{

    protected DoorChannelsListAdapter$ItemVH() {
        super(null);
    }
}
