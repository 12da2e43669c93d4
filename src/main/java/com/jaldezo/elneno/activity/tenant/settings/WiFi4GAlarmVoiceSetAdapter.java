/*
 * Binds a list of alarm voices into rows of the item_alarm_voice_set layout, with the delete icon
 * hidden and a check mark that shows each voice's isSelect flag. The list belongs to the caller
 * and is changed in place: tapping a row or its mark sets isSelect on every voice so only the
 * tapped one is true, rebinds all rows, then calls the listener. getSelectedVoice reads the same
 * flags back.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.bean.AlarmVoice;
import com.jaldezo.elneno.glook.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Lists the 4G/Wi-Fi device's alarm voices with a select mark and a name. Tapping a row makes it
 * the only selected voice and tells the listener, which plays it. Unlike AlarmVoiceSetAdapter,
 * voices cannot be deleted here.
 */
public class WiFi4GAlarmVoiceSetAdapter extends RecyclerView.Adapter<WiFi4GAlarmVoiceSetAdapter.VoiceItemVH> {

    /**
     * Held weakly; if the activity is gone, binding returns and leaves the row as it was.
     */
    private final WeakReference<BaseActivity> activityRef;
    private List<AlarmVoice> voices;
    private OnVoiceSelectListener voiceSelectListener;

    WiFi4GAlarmVoiceSetAdapter(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void setVoices(List<AlarmVoice> voices) {
        // The caller's list object is kept, so selection changes write into it.
        this.voices = voices;
        notifyDataSetChanged();
    }

    /**
     * Returns the first voice marked selected, or null if none is marked or no voices are set.
     */
    public AlarmVoice getSelectedVoice() {
        if (voices == null) {
            return null;
        }
        for (AlarmVoice voice : voices) {
            // Null entries are skipped; if several voices are marked, the earliest one wins.
            if (voice != null && voice.getIsSelect()) {
                return voice;
            }
        }
        return null;
    }

    public void setOnVoiceSelectListener(OnVoiceSelectListener listener) {
        this.voiceSelectListener = listener;
    }

    @Override
    public VoiceItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_voice_set, parent, false);
        return new VoiceItemVH(view);
    }

    @Override
    public void onBindViewHolder(VoiceItemVH vh, int position) {
        BaseActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        final AlarmVoice voice = voices.get(position);
        // The layout has a delete icon that this adapter always hides.
        vh.mVoiceItemDeleteIv.setVisibility(View.GONE);
        vh.mVoiceItemNameTv.setTextColor(activity.getResources().getColor(R.color.color_007fff));
        vh.mVoiceItemNameTv.setText(voice.getName());
        vh.mVoiceItemSelectIv.setImageResource(voice.getIsSelect() ? R.mipmap.checked : R.mipmap.tocheck);
        View.OnClickListener selectListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (AlarmVoice other : voices) {
                    if (other != null) {
                        // Compares by reference, so among equal-looking voices only the tapped
                        // object is selected.
                        other.setIsSelect(other == voice);
                    }
                }
                // A full rebind lets the previously marked row lose its mark too.
                notifyDataSetChanged();
                if (voiceSelectListener != null) {
                    voiceSelectListener.onVoiceSelected(voice);
                }
            }
        };
        // Row and mark share one listener so that tapping either does the same thing.
        vh.itemView.setOnClickListener(selectListener);
        vh.mVoiceItemSelectIv.setOnClickListener(selectListener);
    }

    @Override
    public int getItemCount() {
        return voices == null ? 0 : voices.size();
    }

    static class VoiceItemVH extends RecyclerView.ViewHolder {
        ImageView mVoiceItemDeleteIv;
        ImageView mVoiceItemSelectIv;
        TextView mVoiceItemNameTv;

        VoiceItemVH(View itemView) {
            super(itemView);
            mVoiceItemDeleteIv = itemView.findViewById(R.id.voice_item_delete);
            mVoiceItemSelectIv = itemView.findViewById(R.id.voice_item_selected);
            mVoiceItemNameTv = itemView.findViewById(R.id.voice_item_name);
        }
    }

    public interface OnVoiceSelectListener {
        void onVoiceSelected(AlarmVoice voice);
    }
}
