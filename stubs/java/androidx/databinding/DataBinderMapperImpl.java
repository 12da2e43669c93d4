// Stand-in for androidx.databinding.DataBinderMapperImpl, which the data-binding compiler
// generates for the app: it names the binding class of each data-binding layout.
package androidx.databinding;

import android.view.View;

import app.databinding.DeviceEditBindingImpl;
import app.databinding.DeviceNameItemBinding;
import app.databinding.DeviceSettingBinding;
import app.databinding.DeviceSettingsBindingImpl;
import app.databinding.ItemMonitor2ChooseDeviceBinding;
import app.databinding.ItemMonitor2ChooseOnvifBinding;
import app.databinding.LockControlBindingImpl;
import app.databinding.OnvifSearchBinding;
import app.databinding.TfCardBindingImpl;

import com.jaldezo.elneno.glook.R;

class DataBinderMapperImpl {
    static ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Picks by layout id alone; the generated mapper also reads the root's layout tag and
        // throws on a missing or wrong tag.
        if (layoutId == R.layout.activity_multi_add_monitor_extension) {
            return new DeviceEditBindingImpl(component, view);
        } else if (layoutId == R.layout.item_multi_monitor_extension_list) {
            return new DeviceNameItemBinding(component, view);
        } else if (layoutId == R.layout.activity_set_monitor2_name) {
            return new DeviceSettingBinding(component, view);
        } else if (layoutId == R.layout.activity_multi_device_setting) {
            return new DeviceSettingsBindingImpl(component, view);
        } else if (layoutId == R.layout.item_monitor2_choose_device) {
            return new ItemMonitor2ChooseDeviceBinding(component, view);
        } else if (layoutId == R.layout.item_monitor2_choose_onvif) {
            return new ItemMonitor2ChooseOnvifBinding(component, view);
        } else if (layoutId == R.layout.activity_monitor_test) {
            return new LockControlBindingImpl(component, view);
        } else if (layoutId == R.layout.activity_monitor2_play_list) {
            return new OnvifSearchBinding(component, view);
        } else if (layoutId == R.layout.activity_multi_monitor_extension_list) {
            return new app.databinding.MonitorListBindingImpl(component, view);
        } else if (layoutId == R.layout.activity_multi_interfaces) {
            return new TfCardBindingImpl(component, view);
        }
        return null;
    }
}
