/*
 * Abstract data-binding base for an item with two ImageViews and one TextView. Subclasses resolve
 * the views and pass them in, while ViewDataBinding receives the binding component, the root and
 * the local field count.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemDeviceBinding extends ViewDataBinding {
    public final ImageView addOnvifIcon;
    public final ImageView deviceTypeIcon;
    public final TextView deviceNameText;
    protected ItemDeviceBinding(Object bindingComponent, View root, int localFieldCount, ImageView addOnvifIcon, ImageView deviceTypeIcon, TextView deviceNameText) {
        super(bindingComponent, root, localFieldCount);
        this.addOnvifIcon = addOnvifIcon;
        this.deviceTypeIcon = deviceTypeIcon;
        this.deviceNameText = deviceNameText;
    }
}
