/*
 * Declares the typed view references of a device-setting screen for Android data binding, as an
 * abstract base with sixteen public final fields marked non-null. A concrete subclass finds each
 * view in an inflated layout and hands them all to the protected constructor. The constructor
 * passes the binding component, root and local field count up to ViewDataBinding, then stores each
 * view once. Callers read the views through the fields directly, with no lookup at use time.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.elneno.views.SelectSpinner;
import com.jaldezo.elneno.views.TitleBar;

/**
 * Abstract, so only a subclass that knows how the views were found can build it; no field changes
 * after construction.
 */
public abstract class AbstractDeviceSettingBinding extends ViewDataBinding {
    @NonNull
    public final EditText edtDeviceName;
    @NonNull
    public final ImageView ivDeviceType;
    @NonNull
    public final ImageView ivMasterMonitorSpinnerDown;
    @NonNull
    public final ImageView ivWorkModeSpinnerDown;
    @NonNull
    public final LinearLayout lLayoutDeviceListParent;
    @NonNull
    public final LinearLayout lLayoutMasterMonitorParent;
    @NonNull
    public final LinearLayout lLayoutWorkModeParent;
    @NonNull
    public final NestedScrollView myScrollView;
    @NonNull
    public final RecyclerView rvDeviceList;
    @NonNull
    public final SelectSpinner spinnerMasterMonitor;
    @NonNull
    public final SelectSpinner spinnerWorkMode;
    @NonNull
    public final View statusBarView;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView tvMasterMonitorName;
    @NonNull
    public final TextView tvNoExistingDeviceTips;
    @NonNull
    public final TextView tvWorkModeName;
    /**
     * The parameters after the first three follow alphabetical field order, not layout order, so a
     * subclass must pass each view in exactly this position. Two arguments of the same type
     * swapped in the call still compile but bind the wrong view.
     */
    protected AbstractDeviceSettingBinding(Object _bindingComponent, View _root,
            int _localFieldCount, EditText edtDeviceName, ImageView ivDeviceType,
            ImageView ivMasterMonitorSpinnerDown, ImageView ivWorkModeSpinnerDown,
            LinearLayout lLayoutDeviceListParent, LinearLayout lLayoutMasterMonitorParent,
            LinearLayout lLayoutWorkModeParent, NestedScrollView myScrollView,
            RecyclerView rvDeviceList, SelectSpinner spinnerMasterMonitor,
            SelectSpinner spinnerWorkMode, View statusBarView, TitleBar titleBar,
            TextView tvMasterMonitorName, TextView tvNoExistingDeviceTips,
            TextView tvWorkModeName) {
        // The superclass is set up first. The assignments below do no null checks, so the non-null
        // markings hold only if the caller passes non-null views.
        super(_bindingComponent, _root, _localFieldCount);
        this.edtDeviceName = edtDeviceName;
        this.ivDeviceType = ivDeviceType;
        this.ivMasterMonitorSpinnerDown = ivMasterMonitorSpinnerDown;
        this.ivWorkModeSpinnerDown = ivWorkModeSpinnerDown;
        this.lLayoutDeviceListParent = lLayoutDeviceListParent;
        this.lLayoutMasterMonitorParent = lLayoutMasterMonitorParent;
        this.lLayoutWorkModeParent = lLayoutWorkModeParent;
        this.myScrollView = myScrollView;
        this.rvDeviceList = rvDeviceList;
        this.spinnerMasterMonitor = spinnerMasterMonitor;
        this.spinnerWorkMode = spinnerWorkMode;
        this.statusBarView = statusBarView;
        this.titleBar = titleBar;
        this.tvMasterMonitorName = tvMasterMonitorName;
        this.tvNoExistingDeviceTips = tvNoExistingDeviceTips;
        this.tvWorkModeName = tvWorkModeName;
    }

}
