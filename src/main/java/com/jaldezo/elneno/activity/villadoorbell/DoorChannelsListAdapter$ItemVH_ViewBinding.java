/*
 * Looks up the required root_view RelativeLayout of a door channel list row in source and keeps it
 * only in a local; construction then ends in a throw, and unbind unconditionally throws
 * IllegalStateException as though the bindings were already cleared.
 */
package com.jaldezo.elneno.activity.villadoorbell;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;

public class DoorChannelsListAdapter$ItemVH_ViewBinding implements Unbinder {

    public DoorChannelsListAdapter$ItemVH_ViewBinding(DoorChannelsListAdapter$ItemVH target, View source) {
        // If source lacks root_view or it is not a RelativeLayout, this throws
        // IllegalStateException before the later throw is reached.
        RelativeLayout root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", RelativeLayout.class);
        // Binding always fails after the root view lookup
        throw  null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
