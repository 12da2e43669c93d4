/*
 * Shows devices in a RecyclerView, each row with a name, a type icon and, in select mode, a
 * toggle. Selection is stored on the device beans themselves: a toggle tap flips the bean's
 * selected flag and swaps the image, and getSelectedDevices later scans the list for flagged
 * beans. setDevices keeps the caller's list reference and rebinds all rows, while select mode is
 * fixed at construction.
 */
package elneno.monitor.adapter;

import app.util.LogUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.elneno.bean.Monitor2PlayDeviceBean;
import com.jaldezo.elneno.glook.R;

import java.util.ArrayList;
import java.util.List;

import app.databinding.ItemMonitor2ChooseDeviceBinding;

public class ChooseDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list, held by reference; it is null until setDevices is called, and
     * getItemCount treats null as empty.
     */
    private List<Monitor2PlayDeviceBean> devices;
    private boolean selectMode;

    /**
     * Returns a new list of the beans flagged as selected, in list order; it is empty when no list
     * is set or nothing is selected.
     */
    public ArrayList<Monitor2PlayDeviceBean> getSelectedDevices() {
        ArrayList<Monitor2PlayDeviceBean> selectedDeviceList = new ArrayList<>();
        if (devices != null) {
            for (Monitor2PlayDeviceBean monitor2PlayDeviceBean : devices) {
                if (monitor2PlayDeviceBean.isSelected()) {
                    selectedDeviceList.add(monitor2PlayDeviceBean);
                }
            }
        }
        return selectedDeviceList;
    }

    public void setDevices(List<Monitor2PlayDeviceBean> devices) {
        this.devices = devices;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Inflated with the parent for layout params but not attached, because RecyclerView
        // attaches the row itself.
        ItemMonitor2ChooseDeviceBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_monitor2_choose_device, viewGroup, false);
        return new ChooseDeviceViewHolder(binding);
    }

    public ChooseDeviceAdapter(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ChooseDeviceViewHolder holder = (ChooseDeviceViewHolder) viewHolder;

        final Monitor2PlayDeviceBean deviceBean = devices.get(position);
        LogUtils.debug("Monitor2ChooseDeviceAdapter", "onBindViewHolder deviceBean.getGid() = " + deviceBean.getGid());
        ChooseDeviceViewHolder.getBinding(holder).deviceNameTv.setText(deviceBean.getName());
        if (deviceBean.isSelected()) {
            ChooseDeviceViewHolder.getBinding(holder).selectIv.setImageResource(R.mipmap.toggle_btn_checked2);
        } else {
            ChooseDeviceViewHolder.getBinding(holder).selectIv.setImageResource(R.mipmap.toggle_btn_unchecked2);
        }
        // selectMode only shows or hides the container; the click listener on selectIv is attached
        // either way.
        if (selectMode) {
            ChooseDeviceViewHolder.getBinding(holder).selectContainer.setVisibility(View.VISIBLE);
        } else {
            ChooseDeviceViewHolder.getBinding(holder).selectContainer.setVisibility(View.GONE);
        }
        // The gid type string "15" picks the onvif_camera icon. Any other value, including null,
        // picks doorbell_icon, since equals is called on the literal.
        if ("15".equals(deviceBean.getGid_type())) {
            ChooseDeviceViewHolder.getBinding(holder).deviceIconIv.setImageResource(R.mipmap.onvif_camera);
        } else {
            ChooseDeviceViewHolder.getBinding(holder).deviceIconIv.setImageResource(R.mipmap.doorbell_icon);
        }
        // The tap updates the bean and the image directly without notifying the adapter. Each bind
        // also sets the image from the bean, so a recycled row shows the current state.
        ChooseDeviceViewHolder.getBinding(holder).selectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceBean.setSelected(!deviceBean.isSelected());
                if (deviceBean.isSelected()) {
                    ChooseDeviceViewHolder.getBinding(holder).selectIv.setImageResource(R.mipmap.toggle_btn_checked2);
                } else {
                    ChooseDeviceViewHolder.getBinding(holder).selectIv.setImageResource(R.mipmap.toggle_btn_unchecked2);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices != null ? devices.size() : 0;
    }

    public static class ChooseDeviceViewHolder extends RecyclerView.ViewHolder {
        private ItemMonitor2ChooseDeviceBinding binding;

        public ChooseDeviceViewHolder(ItemMonitor2ChooseDeviceBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }

        static ItemMonitor2ChooseDeviceBinding getBinding(ChooseDeviceViewHolder holder) {
            return holder.binding;
        }
    }
}
