/*
 * Fills the schedule row holder's fields from a row's view: the three time texts, the delete icon,
 * the seven weekday icons and the divider. unbind clears them again. No listeners are attached
 * here; the adapter sets those each time it binds a row. Each lookup throws if its id is missing
 * from the row layout or the view has a different type, naming the field in the error.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;

public class MotionScheduleAdapter$MotionScheduleItemVH_ViewBinding implements Unbinder {
    /**
     * The holder whose fields are filled. unbind sets it to null, after which a second unbind
     * throws.
     */
    private MotionScheduleAdapter.MotionScheduleItemVH target;

    /**
     * Runs when MotionScheduleItemVH's constructor calls ButterKnife.bind, so every field is set
     * before the holder is handed back to the adapter.
     */
    public MotionScheduleAdapter$MotionScheduleItemVH_ViewBinding(MotionScheduleAdapter.MotionScheduleItemVH targetMotionScheduleItemVH, View source) {
        this.target = targetMotionScheduleItemVH;
        targetMotionScheduleItemVH.mScheduleItemTime1Str = Utils.findRequiredViewAsType(source, R.id.schedule_item_time_1, "field 'mScheduleItemTime1Str'", TextView.class);
        targetMotionScheduleItemVH.mScheduleItemTime2Str = Utils.findRequiredViewAsType(source, R.id.schedule_item_time_2, "field 'mScheduleItemTime2Str'", TextView.class);
        targetMotionScheduleItemVH.mScheduleItemTime3Str = Utils.findRequiredViewAsType(source, R.id.schedule_item_time_3, "field 'mScheduleItemTime3Str'", TextView.class);
        targetMotionScheduleItemVH.mScheduleItemDelete = Utils.findRequiredViewAsType(source, R.id.schedule_item_delete, "field 'mScheduleItemDelete'", ImageView.class);
        targetMotionScheduleItemVH.mScheduleDateSunday = Utils.findRequiredViewAsType(source, R.id.schedule_item_sunday, "field 'mScheduleDateSunday'", ImageView.class);
        targetMotionScheduleItemVH.mScheduleDateMonday = Utils.findRequiredViewAsType(source, R.id.schedule_item_monday, "field 'mScheduleDateMonday'", ImageView.class);
        targetMotionScheduleItemVH.mScheduleDateTuesday = Utils.findRequiredViewAsType(source, R.id.schedule_item_tuesday, "field 'mScheduleDateTuesday'", ImageView.class);
        targetMotionScheduleItemVH.mScheduleDateWednesday = Utils.findRequiredViewAsType(source, R.id.schedule_item_wednesday, "field 'mScheduleDateWednesday'", ImageView.class);
        targetMotionScheduleItemVH.mScheduleDateThursday = Utils.findRequiredViewAsType(source, R.id.schedule_item_thursday, "field 'mScheduleDateThursday'", ImageView.class);
        targetMotionScheduleItemVH.mScheduleDateFriday = Utils.findRequiredViewAsType(source, R.id.schedule_item_friday, "field 'mScheduleDateFriday'", ImageView.class);
        targetMotionScheduleItemVH.mScheduleDateSaturday = Utils.findRequiredViewAsType(source, R.id.schedule_item_saturday, "field 'mScheduleDateSaturday'", ImageView.class);
        // The divider is looked up as a plain View with no cast, so any view type under that id is
        // accepted.
        targetMotionScheduleItemVH.mItemDivider = Utils.findRequiredView(source, R.id.schedule_item_divider, "field 'mItemDivider'");
    }

    @Override
    public void unbind() {
        MotionScheduleAdapter.MotionScheduleItemVH targetMotionScheduleItemVH = this.target;
        // A null target means the bindings were already cleared, and the call throws rather than
        // repeat the clearing.
        if (targetMotionScheduleItemVH == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Nulling each field drops the holder's references to the row's views.
            targetMotionScheduleItemVH.mScheduleItemTime1Str = null;
            targetMotionScheduleItemVH.mScheduleItemTime2Str = null;
            targetMotionScheduleItemVH.mScheduleItemTime3Str = null;
            targetMotionScheduleItemVH.mScheduleItemDelete = null;
            targetMotionScheduleItemVH.mScheduleDateSunday = null;
            targetMotionScheduleItemVH.mScheduleDateMonday = null;
            targetMotionScheduleItemVH.mScheduleDateTuesday = null;
            targetMotionScheduleItemVH.mScheduleDateWednesday = null;
            targetMotionScheduleItemVH.mScheduleDateThursday = null;
            targetMotionScheduleItemVH.mScheduleDateFriday = null;
            targetMotionScheduleItemVH.mScheduleDateSaturday = null;
            targetMotionScheduleItemVH.mItemDivider = null;
        }
    }
}
