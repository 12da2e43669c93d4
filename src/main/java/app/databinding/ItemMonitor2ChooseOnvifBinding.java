/*
 * Concrete ItemDeviceBinding that has mapBindings gather three child views by ID into a four-slot
 * array, with slot 0 for the root, and passes them to the base class. It declares no variables, so
 * a rebind does nothing but clear its dirty flag.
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

public class ItemMonitor2ChooseOnvifBinding extends ItemDeviceBinding {
    /**
     * Maps each view ID to its slot in the array that mapBindings fills; the slot numbers must
     * match the indices read in the private constructor, for example iv_add_onvif → 3 →
     * addOnvifIcon.
     */
    private static final SparseIntArray VIEW_ID_MAP;

    static {
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.iv_device_type, 1);
        VIEW_ID_MAP.put(R.id.tv_device_name, 2);
        VIEW_ID_MAP.put(R.id.iv_add_onvif, 3);
    }

    public ItemMonitor2ChooseOnvifBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, VIEW_ID_MAP));
    }

    private ItemMonitor2ChooseOnvifBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields. bindings[3] comes first because the
        // base constructor takes addOnvifIcon before the other two views.
        super(bindingComponent, root, 0, (ImageView) bindings[3], (ImageView) bindings[1], (TextView) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root layout's tag; setRootTag then stores this binding on root so it can be
        // found from the view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private final LinearLayout rootLayout;
    /**
     * -1 has every bit set, so the binding counts as pending even before invalidateAll runs.
     */
    private long dirtyFlags = -1;

    @Override
    protected void executeBindings() {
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
        // requestRebind schedules executeBindings, which clears dirtyFlags back to 0 so
        // hasPendingBindings turns false.
        requestRebind();
    }
}
