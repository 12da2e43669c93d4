/*
 * Resolves sixteen views from an inflated root and hands them to DeviceSettingsBinding.
 * mapBindings fills a 17-slot array using VIEW_IDS; the private constructor casts each slot to its
 * declared type and passes the slots up in parameter order. It then clears the root's tag, links
 * the binding to the root and marks one rebind pending, which executeBindings later clears without
 * touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class DeviceSettingsBindingImpl extends DeviceSettingsBinding {
    /**
     * Resource id to slot index, 1 through 16. Slot 0 is read as the root LinearLayout, giving 17
     * slots in all.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.statusBarView, 1);
        VIEW_IDS.put(R.id.titleBar, 2);
        VIEW_IDS.put(R.id.l_layout_device_name, 3);
        VIEW_IDS.put(R.id.tv_device_name, 4);
        VIEW_IDS.put(R.id.lLayoutChannels, 5);
        VIEW_IDS.put(R.id.lLayoutInterfaces, 6);
        VIEW_IDS.put(R.id.lLayoutExtensionMonitor, 7);
        VIEW_IDS.put(R.id.tv_extension_number, 8);
        VIEW_IDS.put(R.id.lLayoutSystemSetting, 9);
        VIEW_IDS.put(R.id.newVersionPoint, 10);
        VIEW_IDS.put(R.id.lLayoutVipService, 11);
        VIEW_IDS.put(R.id.tv_vip_service_time, 12);
        VIEW_IDS.put(R.id.lLayoutShareAccess, 13);
        VIEW_IDS.put(R.id.tvShareDel, 14);
        VIEW_IDS.put(R.id.ivShareDelNext, 15);
        VIEW_IDS.put(R.id.tvDeleteDevice, 16);
    }

    // views
    private final LinearLayout rootLayout;

    /**
     * Nonzero while a rebind is pending. The constructor ends by setting it to 1 through
     * invalidateAll.
     */
    private long dirtyFlags = -1;

    public DeviceSettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, null, VIEW_IDS));
    }

    private DeviceSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are picked by parameter position, not in sequence. For example, lLayoutChannels is
        // the second parameter and comes from slot 5, because R.id.lLayoutChannels maps to 5.
        // Likewise tvVipServiceTime, the last parameter, comes from slot 12.
        super(bindingComponent, root, 0
                , (ImageView) bindings[15]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[13]
                , (LinearLayout) bindings[9]
                , (LinearLayout) bindings[11]
                , (View) bindings[10]
                , (View) bindings[1]
                , (TitleBar) bindings[2]
                , (TextView) bindings[16]
                , (TextView) bindings[4]
                , (TextView) bindings[8]
                , (TextView) bindings[14]
                , (TextView) bindings[12]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears whatever tag the inflated root view carried before the binding is attached to it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Comes last, after every field is assigned, so the pass it schedules sees the full
        // object.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // No variables or expressions are bound, so executing bindings only marks the work as
        // done.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true between invalidateAll and the next executeBindings, and false afterwards.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // Called outside the synchronized block, so the lock is not held while the base class
        // schedules the rebind.
        requestRebind();
    }
}
