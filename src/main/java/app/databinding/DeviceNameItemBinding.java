/*
 * Data-binding implementation for a list item whose root is a LinearLayout with a device-name
 * TextView and a delete ImageView. It declares no binding variables, so a binding pass only clears
 * the dirty flag. The flag lets the library's rebind scheduling see one pending pass after
 * construction.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaldezo.elneno.glook.R;

public class DeviceNameItemBinding extends ItemBindingBase {

    // 视图 ID 到绑定数组下标的映射
    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        // Slot 0 of the bindings array is the root, so child slots start at 1 and mapBindings is
        // asked for 3 slots in total.
        viewIdMap.put(R.id.tv_device_name, 1);
        viewIdMap.put(R.id.iv_delete, 2);
    }

    private final LinearLayout itemLayout;
    private long dirtyFlags;

    public DeviceNameItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, DeviceNameItemBinding.viewIdMap));
    }

    private DeviceNameItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[2], (TextView) bindings[1]);
        this.dirtyFlags = -1L;
        this.itemLayout = (LinearLayout) bindings[0];
        this.itemLayout.setTag(null);
        this.setRootTag(root);
        // markDirty sets the flag to 1 and requests a rebind, so hasPendingBindings stays true
        // until executeBindings resets it to 0.
        this.markDirty();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public void markDirty() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }
}
