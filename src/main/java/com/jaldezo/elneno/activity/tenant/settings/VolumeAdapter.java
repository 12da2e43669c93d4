/*
 * Shows a list of VolumeBean entries as rows, each with a name and a radio-style check icon, and
 * allows only one row to be checked. setVolumes stores the caller's list and redraws. Tapping a
 * row marks only that bean as checked through setCheckedPosition, redraws every row and then
 * reports the position to the optional listener. Check state lives in the beans themselves, so the
 * caller's list shows the selection.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldezo.elneno.bean.VolumeBean;
import com.jaldezo.elneno.glook.R;

import java.util.ArrayList;

public class VolumeAdapter extends RecyclerView.Adapter<VolumeAdapter.VolumeHolder> {


    /**
     * Null until setVolumes is called. getItemCount reports 0 while it is null, so no row is bound
     * before then.
     */
    private ArrayList<VolumeBean> volumes;

    private OnItemClickListener itemClickListener;



    @Override
    public VolumeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_volume, parent, false);
        return new VolumeHolder(v);
    }

    @Override
    public void onBindViewHolder(VolumeHolder holder, final int position) {
        // A new listener is set on every bind, so a recycled row reports its current position. A
        // click whose captured position is no longer below the list size is ignored.
        holder.rLayoutVolumeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (volumes != null && volumes.size() > position) {
                    setCheckedPosition(position);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            }
        });
        // Both branches set the image, so a recycled holder never keeps the icon of the row it
        // showed before.
        if (volumes.get(position).isCheck()) {
            holder.ivCheckBox.setImageResource(R.mipmap.radio_black_sel);

        } else {
            holder.ivCheckBox.setImageResource(R.mipmap.radio_black_no);

        }
        holder.tvDeviceName.setText(volumes.get(position).getVolumeName());


    }



    public  void setVolumes(ArrayList<VolumeBean> arrayList) {
        this.volumes = arrayList;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return volumes != null ? volumes.size() : 0;
    }

    static class VolumeHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivMusic)
        ImageView ivMusic;
        @BindView(R.id.ivCheckBox)
        ImageView ivCheckBox;
        @BindView(R.id.tvDeviceName)
        TextView tvDeviceName;
        @BindView(R.id.rLayoutVolumeItem)
        RelativeLayout rLayoutVolumeItem;


        VolumeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Example with 4 beans and checkedPosition 2: beans 0, 1 and 3 become unchecked and bean 2
     * becomes checked. An index outside 0..size-1 unchecks every bean. The full
     * notifyDataSetChanged then rebinds every visible row so each icon matches.
     */
    private void setCheckedPosition(int checkedPosition) {
        for (int i = 0; i < volumes.size(); i++) {
            if (i == checkedPosition) {
                volumes.get(i).setCheck(true);
            } else {
                volumes.get(i).setCheck(false);
            }
        }
        this.notifyDataSetChanged();
    }


}
