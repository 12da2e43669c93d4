/*
 * Resolves six views from an inflated root, whose top view is a RelativeLayout, and hands them to
 * MonitorListBinding. mapBindings fills a 7-slot array using VIEW_IDS, and the private constructor
 * casts each slot and passes it up. A dirty flag guarded by this object's lock records whether a
 * rebind is pending. Since nothing is bound to data, executing the rebind only clears that flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class MonitorListBindingImpl extends MonitorListBinding {
    /**
     * Resource id to slot index, 1 through 6. Slot 0 is read as the root RelativeLayout.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.statusBarView, 1);
        VIEW_IDS.put(R.id.titleBar, 2);
        VIEW_IDS.put(R.id.rv_monitor_list, 3);
        VIEW_IDS.put(R.id.iv_add_extension_monitor, 4);
        VIEW_IDS.put(R.id.tv_add_new_extension_monitor, 5);
        VIEW_IDS.put(R.id.tvPermissionTips, 6);
    }

    // views
    private final RelativeLayout rootLayout;

    /**
     * Nonzero while a rebind is pending.
     */
    private long dirtyFlags = -1;

    public MonitorListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, VIEW_IDS));
    }

    private MonitorListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are chosen by parameter, not in sequence. For example, ivAddExtensionMonitor comes
        // first from slot 4, and rvMonitorList comes second from slot 3 because
        // R.id.rv_monitor_list maps to 3.
        super(bindingComponent, root, 0
                , (ImageView) bindings[4]
                , (RecyclerView) bindings[3]
                , (View) bindings[1]
                , (TitleBar) bindings[2]
                , (TextView) bindings[5]
                , (TextView) bindings[6]);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the inflated root's existing tag before setRootTag links the binding to the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs once all fields are set, leaving dirtyFlags at 1 until the first executeBindings.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the initial -1, counts as pending.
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
        requestRebind();
    }
}
