/*
 * Shows a fixed array of device names as a RecyclerView list, one TextView per row, and passes the
 * name in the tapped row to an OnNameSelectedListener.
 */
package com.jaldezo.elneno.activity.configdevice3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.elneno.glook.R;

public class ChooseNameAdapter extends RecyclerView.Adapter<ChooseNameAdapter.NameViewHolder>{
    private String[] names;
    private OnNameSelectedListener listener;

    public ChooseNameAdapter(String[] names){
        this.names = names;
    }

    @Override
    public void onBindViewHolder(NameViewHolder nameViewHolder, int position) {
        nameViewHolder.nameTv.setText(names[position]);
        // The click handler captures the position of this bind, so a tap reports names[position]
        // as bound; taps are ignored while no listener is set.
        nameViewHolder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onNameSelected(names[position]);
                }
            }
        });
    }

    @Override
    public NameViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_choose_device_name, viewGroup, false);
        return new NameViewHolder(view);
    }

    public void setOnNameSelectedListener(OnNameSelectedListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The row count is the array length; the constructor keeps the caller's array itself, so
        // edits to it appear only after the list is refreshed.
        return names.length;
    }

    static class NameViewHolder extends RecyclerView.ViewHolder{
        public TextView nameTv;
        public NameViewHolder(View itemView) {
            super(itemView);
            // The inflated item layout must contain device_name_tv, since the cast and the later
            // setText rely on it.
            nameTv = (TextView) itemView.findViewById(R.id.device_name_tv);
        }
    }

    public interface OnNameSelectedListener{
        void onNameSelected(String name);
    }
}
