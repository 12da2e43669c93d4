/*
 * Resolves six views from an inflated root and hands them to DeviceEditBinding. The public
 * constructor has mapBindings scan the tree into a 7-slot array, placing each view by VIEW_IDS;
 * the private constructor then casts every slot and passes it up. A single dirty flag tracks
 * whether a rebind is pending, and since no variables are bound, a rebind only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class DeviceEditBindingImpl extends DeviceEditBinding {
    /**
     * Maps each view's resource id to its slot in the bindings array. Slot 0 is read back as the
     * root layout, so these indexes run from 1 to 6.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.statusBarView, 1);
        VIEW_IDS.put(R.id.titleBar, 2);
        VIEW_IDS.put(R.id.ivDeviceType, 3);
        VIEW_IDS.put(R.id.edtDeviceName, 4);
        VIEW_IDS.put(R.id.tv_work_mode_name, 5);
        VIEW_IDS.put(R.id.tv_master_monitor_name, 6);
    }

    // views
    private final LinearLayout rootLayout;

    /**
     * Nonzero means a rebind is pending and 0 means none is.
     */
    private long dirtyFlags = -1;

    public DeviceEditBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The slot count of 7 must cover the highest index in VIEW_IDS plus the root slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, VIEW_IDS));
    }

    private DeviceEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. For example,
        // edtDeviceName comes first but is read from slot 4, and tvWorkModeName comes last from
        // slot 5. A view type that does not match its slot fails the cast.
        super(bindingComponent, root, 0
                , (EditText) bindings[4]
                , (ImageView) bindings[3]
                , (View) bindings[1]
                , (TitleBar) bindings[2]
                , (TextView) bindings[6]
                , (TextView) bindings[5]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs only after every field is assigned, so the scheduled pass sees a fully built
        // object.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Every read and write of dirtyFlags takes this object's lock.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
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
        // Called after the lock is released; it asks the base class to schedule a pass that ends
        // in executeBindings.
        requestRebind();
    }
}
