/*
 * Holds typed references to sixteen views of one inflated layout: seven LinearLayouts, five
 * TextViews, one ImageView, two plain Views and a TitleBar. A subclass resolves them from the view
 * tree and passes them to the protected constructor. That constructor copies each into a public
 * final field, so no reference changes after construction.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.jaldezo.elneno.views.TitleBar;

public abstract class DeviceSettingsBinding extends ViewDataBinding {

    public final ImageView ivShareDelNext;
    public final LinearLayout lLayoutChannels;
    public final LinearLayout lLayoutDeviceName;
    public final LinearLayout lLayoutExtensionMonitor;
    public final LinearLayout lLayoutInterfaces;
    public final LinearLayout lLayoutShareAccess;
    public final LinearLayout lLayoutSystemSetting;
    public final LinearLayout lLayoutVipService;
    public final View newVersionPoint;
    public final View statusBarView;
    public final TitleBar titleBar;
    public final TextView tvDeleteDevice;
    public final TextView tvDeviceName;
    public final TextView tvExtensionNumber;
    public final TextView tvShareDel;
    public final TextView tvVipServiceTime;

    /**
     * Parameters are in alphabetical order of field name, and callers must pass views in exactly
     * that order. The seven LinearLayouts and the five TextViews are interchangeable to the
     * compiler, so a swapped argument would still build but point a field at the wrong view.
     */
    protected DeviceSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    ImageView ivShareDelNext, LinearLayout lLayoutChannels, LinearLayout lLayoutDeviceName,
                                    LinearLayout lLayoutExtensionMonitor, LinearLayout lLayoutInterfaces, LinearLayout lLayoutShareAccess,
                                    LinearLayout lLayoutSystemSetting, LinearLayout lLayoutVipService, View newVersionPoint,
                                    View statusBarView, TitleBar titleBar, TextView tvDeleteDevice, TextView tvDeviceName,
                                    TextView tvExtensionNumber, TextView tvShareDel, TextView tvVipServiceTime
    ) {
        // The superclass is initialised first. _localFieldCount tells it how many observable
        // fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivShareDelNext = ivShareDelNext;
        this.lLayoutChannels = lLayoutChannels;
        this.lLayoutDeviceName = lLayoutDeviceName;
        this.lLayoutExtensionMonitor = lLayoutExtensionMonitor;
        this.lLayoutInterfaces = lLayoutInterfaces;
        this.lLayoutShareAccess = lLayoutShareAccess;
        this.lLayoutSystemSetting = lLayoutSystemSetting;
        this.lLayoutVipService = lLayoutVipService;
        this.newVersionPoint = newVersionPoint;
        this.statusBarView = statusBarView;
        this.titleBar = titleBar;
        this.tvDeleteDevice = tvDeleteDevice;
        this.tvDeviceName = tvDeviceName;
        this.tvExtensionNumber = tvExtensionNumber;
        this.tvShareDel = tvShareDel;
        this.tvVipServiceTime = tvVipServiceTime;
    }
}
