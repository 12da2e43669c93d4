/*
 * Concrete binding for the play-list layout whose root is a RelativeLayout. mapBindings walks the
 * view tree once and fills a 15-slot array; the constructor then passes each slot to the matching
 * field of MonitorPlayListBinding. It declares no variables, so executeBindings only clears a
 * dirty flag. That flag keeps hasPendingBindings true from construction until the first binding
 * pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class OnvifSearchBinding extends MonitorPlayListBinding {

    // 视图 ID 到绑定数组下标的映射
    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        // Slot 0 is the root layout, so the fourteen ids take slots 1 to 14 and mapBindings is
        // asked for 15 slots; a new id needs both a free index here and a larger count.
        viewIdMap.put(R.id.statusBarView, 1);
        viewIdMap.put(R.id.titleBar, 2);
        viewIdMap.put(R.id.myScrollView, 3);
        viewIdMap.put(R.id.rv_device_list, 4);
        viewIdMap.put(R.id.l_layout_onvif_parent, 5);
        viewIdMap.put(R.id.l_layout_search_onvif, 6);
        viewIdMap.put(R.id.rv_onvif_list, 7);
        viewIdMap.put(R.id.r_layout_add_onvif_parent, 8);
        viewIdMap.put(R.id.l_layout_add_onvif, 9);
        viewIdMap.put(R.id.iv_close_search_onvif, 10);
        viewIdMap.put(R.id.tv_onvif_mac, 11);
        viewIdMap.put(R.id.edt_onvif_admin, 12);
        viewIdMap.put(R.id.edt_onvif_password, 13);
        viewIdMap.put(R.id.tv_add_to_list, 14);
    }

    private final RelativeLayout onvifLayout;
    private long dirtyFlags;

    public OnvifSearchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, OnvifSearchBinding.viewIdMap));
    }

    private OnvifSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. For example,
        // bindings[12] (edt_onvif_admin) becomes adminEdit, and bindings[4] (rv_device_list)
        // becomes deviceList.
        super(bindingComponent, root, 0, (EditText) bindings[12], (EditText) bindings[13], (ImageView) bindings[10], (LinearLayout) bindings[9], (LinearLayout) bindings[5], (LinearLayout) bindings[6], (NestedScrollView) bindings[3], (RelativeLayout) bindings[8], (RecyclerView) bindings[4], (RecyclerView) bindings[7], (View) bindings[1], (TitleBar) bindings[2], (TextView) bindings[14], (TextView) bindings[11]);
        this.dirtyFlags = -1L;
        this.onvifLayout = (RelativeLayout) bindings[0];
        this.onvifLayout.setTag(null);
        this.setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so hasPendingBindings reports true until
        // executeBindings resets it to 0.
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
