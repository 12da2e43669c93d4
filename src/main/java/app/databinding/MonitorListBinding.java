/*
 * Holds typed references to six views of one inflated layout: a RecyclerView, an ImageView, two
 * TextViews, a TitleBar and a plain View. A subclass resolves them from the view tree and passes
 * them to the protected constructor, which stores each one in a public final field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.elneno.views.TitleBar;

public abstract class MonitorListBinding extends ViewDataBinding {

    public final ImageView ivAddExtensionMonitor;
    public final RecyclerView rvMonitorList;
    public final View statusBarView;
    public final TitleBar titleBar;
    public final TextView tvAddNewExtensionMonitor;
    public final TextView tvPermissionTips;

    /**
     * Parameters follow the alphabetical order of the field names, and subclasses must pass views
     * in that order. The two TextView parameters could be swapped without a compile error.
     */
    protected MonitorListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 ImageView ivAddExtensionMonitor, RecyclerView rvMonitorList, View statusBarView,
                                 TitleBar titleBar, TextView tvAddNewExtensionMonitor, TextView tvPermissionTips
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAddExtensionMonitor = ivAddExtensionMonitor;
        this.rvMonitorList = rvMonitorList;
        this.statusBarView = statusBarView;
        this.titleBar = titleBar;
        this.tvAddNewExtensionMonitor = tvAddNewExtensionMonitor;
        this.tvPermissionTips = tvPermissionTips;
    }
}
