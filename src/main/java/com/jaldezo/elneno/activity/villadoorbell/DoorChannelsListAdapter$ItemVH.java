package com.jaldezo.elneno.activity.villadoorbell;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the door channel list, holding its item view.
 */
class DoorChannelsListAdapter$ItemVH extends RecyclerView.ViewHolder{

    protected DoorChannelsListAdapter$ItemVH(View itemView) {
        super(itemView);
    }
}
