/*
 * Holds typed references to six views of one inflated layout, so callers reach them as fields
 * instead of looking them up by id. A subclass resolves the views from the view tree and passes
 * them to the protected constructor, which stores each one in a public final field.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.jaldezo.elneno.views.TitleBar;

public abstract class DeviceEditBinding extends ViewDataBinding {
    public final EditText edtDeviceName;

    public final ImageView ivDeviceType;

    public final View statusBarView;

    public final TitleBar titleBar;

    public final TextView tvMasterMonitorName;

    public final TextView tvWorkModeName;

    /**
     * The superclass is initialised before any view field is set. The six views arrive already
     * resolved, and each is assigned exactly once.
     */
    protected DeviceEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                EditText edtDeviceName, ImageView ivDeviceType, View statusBarView, TitleBar titleBar,
                                TextView tvMasterMonitorName, TextView tvWorkModeName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.edtDeviceName = edtDeviceName;
        this.ivDeviceType = ivDeviceType;
        this.statusBarView = statusBarView;
        this.titleBar = titleBar;
        this.tvMasterMonitorName = tvMasterMonitorName;
        this.tvWorkModeName = tvWorkModeName;
    }
}
