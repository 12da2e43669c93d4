/*
 * Concrete data binding for the device-setting layout. It finds the root and sixteen child views
 * by id in one pass, passes them to its abstract parent, and tracks whether a rebind is pending in
 * one dirty-flag word. The layout binds no variables or expressions, so a rebind only clears that
 * flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.SelectSpinner;
import com.jaldezo.elneno.views.TitleBar;

public class DeviceSettingBinding extends AbstractDeviceSettingBinding  {

    // Maps view ids to their slots in the bindings array.
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is kept for the root, so child slots start at 1. Each number here must match the
        // array index the private constructor reads for that view.
        final SparseIntArray sparseArray = new SparseIntArray();
        sViewsWithIds = sparseArray;
        sparseArray.put(R.id.statusBarView, 1);
        sparseArray.put(R.id.titleBar, 2);
        sparseArray.put(R.id.ivDeviceType, 3);
        sparseArray.put(R.id.edtDeviceName, 4);
        sparseArray.put(R.id.l_layout_work_mode_parent, 5);
        sparseArray.put(R.id.spinner_work_mode, 6);
        sparseArray.put(R.id.tv_work_mode_name, 7);
        sparseArray.put(R.id.iv_work_mode_spinner_down, 8);
        sparseArray.put(R.id.l_layout_master_monitor_parent, 9);
        sparseArray.put(R.id.spinner_master_monitor, 10);
        sparseArray.put(R.id.tv_master_monitor_name, 11);
        sparseArray.put(R.id.iv_master_monitor_spinner_down, 12);
        sparseArray.put(R.id.l_layout_device_list_parent, 13);
        sparseArray.put(R.id.myScrollView, 14);
        sparseArray.put(R.id.rv_device_list, 15);
        sparseArray.put(R.id.tv_no_existing_device_tips, 16);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Starts with all bits set, so the binding reports pending work even before the constructor
     * calls markDirty. Every read and write happens while holding this binding's monitor.
     */
    private long mDirtyFlags = -1L;

    public DeviceSettingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View v) {
        // The 17 slots cover the root in slot 0 plus the sixteen ids mapped above. The null
        // argument means no included layouts need their own slots.
        this(bindingComponent, v, ViewDataBinding.mapBindings(bindingComponent, v, 17, null, sViewsWithIds));
    }
    private DeviceSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the superclass there are no observable local fields to watch.
        super(bindingComponent, root, 0
            , (EditText) bindings[4]
            , (ImageView) bindings[3]
            , (ImageView) bindings[12]
            , (ImageView) bindings[8]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[5]
            , (NestedScrollView) bindings[14]
            , (RecyclerView) bindings[15]
            , (SelectSpinner) bindings[10]
            , (SelectSpinner) bindings[6]
            , (View) bindings[1]
            , (TitleBar) bindings[2]
            , (TextView) bindings[11]
            , (TextView) bindings[16]
            , (TextView) bindings[7]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        // Tags the root with this binding, so the data binding library can hand back this same
        // instance for the view later.
        setRootTag(root);
        // Sets the flag and requests a rebind, so executeBindings runs once after construction.
        markDirty();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to evaluate, so clearing the flag is the whole rebind. After this,
            // hasPendingBindings returns false until markDirty runs again.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void markDirty() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        // Runs after the lock is released and schedules executeBindings rather than running it
        // now, so several markDirty calls in a row can lead to one rebind.
        requestRebind();
    }

}
