/*
 * Data-binding class for one device-choice row that maps the row's views to public fields once and
 * has no variables to bind. mapBindings walks the inflated view tree and puts each view whose id
 * is listed into the slot VIEW_ID_MAP gives it. The constructor then casts those slots into the
 * fields. The dirty-flag methods only serve the ViewDataBinding rebind cycle.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaldezo.elneno.glook.R;

/**
 * Binds one row of the monitor's device choice list (item_monitor2_choose_device): type icon,
 * name and the select toggle with its container.
 */
public class ItemMonitor2ChooseDeviceBinding extends ViewDataBinding {
    /**
     * The four ids take slots 1 to 4, so together with the root, mapBindings needs an array of 5.
     */
    private static final SparseIntArray VIEW_ID_MAP;

    static {
        // Slot 0 is the root.
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.device_icon_iv, 1);
        VIEW_ID_MAP.put(R.id.device_name_tv, 2);
        VIEW_ID_MAP.put(R.id.select_container, 3);
        VIEW_ID_MAP.put(R.id.select_iv, 4);
    }

    public final ImageView deviceIconIv;
    public final TextView deviceNameTv;
    public final RelativeLayout selectContainer;
    public final ImageView selectIv;

    private final LinearLayout rootLayout;
    /**
     * Starts at -1, all bits set, so the binding counts as pending until the first executeBindings
     * clears it.
     */
    private long dirtyFlags = -1;

    public ItemMonitor2ChooseDeviceBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, VIEW_ID_MAP));
    }

    private ItemMonitor2ChooseDeviceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.deviceIconIv = (ImageView) bindings[1];
        this.deviceNameTv = (TextView) bindings[2];
        this.selectContainer = (RelativeLayout) bindings[3];
        this.selectIv = (ImageView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // There are no variables to copy into views, so this only clears the flags.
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
            // Sets a nonzero flag so hasPendingBindings reports true until requestRebind leads to
            // executeBindings.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
