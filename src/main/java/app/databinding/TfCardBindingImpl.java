/*
 * Resolves five views from an inflated LinearLayout root and hands them to TfCardBinding.
 * mapBindings fills a 6-slot array using VIEW_IDS, and the private constructor casts each slot
 * before passing it up. A single dirty flag, guarded by this object's lock, records whether a
 * rebind is pending. Since no data is bound, a rebind only clears that flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class TfCardBindingImpl extends TfCardBinding {
    /**
     * Resource id to slot index, 1 through 5. Slot 0 is read as the root LinearLayout, which gives
     * 6 slots.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.statusBarView, 1);
        VIEW_IDS.put(R.id.titleBar, 2);
        VIEW_IDS.put(R.id.l_layout_tf_card, 3);
        VIEW_IDS.put(R.id.l_layout_on_board_lock_setting, 4);
        VIEW_IDS.put(R.id.l_layout_on_board_io_alarm, 5);
    }

    // views
    private final LinearLayout rootLayout;

    /**
     * Nonzero while a rebind is pending.
     */
    private long dirtyFlags = -1;

    public TfCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }

    private TfCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The LinearLayout slots go in reverse: slots 5, 4 and 3 fill the first three parameters.
        // This matches R.id.l_layout_on_board_io_alarm mapping to 5 and l_layout_tf_card mapping
        // to 3.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[3]
                , (View) bindings[1]
                , (TitleBar) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag the inflated root carried before the binding is attached.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Comes last, so the scheduled rebind starts only after every field is assigned.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No data is bound, so a rebind only clears the flag.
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
        // Called after the lock is released.
        requestRebind();
    }
}
