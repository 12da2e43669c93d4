/*
 * Shows a list of AlarmVoice items, each row with a select icon, an optional delete icon and a
 * name. Selection lives in each item's isSelect flag. Tapping an unselected icon sets its flag,
 * then selectVoice clears every other id's flag and redraws the whole list. Delete and name taps
 * are forwarded to listeners the caller registers. setVoices must come before getSelectedVoice or
 * selectVoice, which read the list directly; getItemCount alone treats a missing list as empty.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.bean.AlarmVoice;
import com.jaldezo.elneno.glook.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class AlarmVoiceSetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The activity is held weakly so the adapter does not keep it alive. If it has been collected,
     * onBindViewHolder leaves the row unchanged.
     */
    private WeakReference<BaseActivity> activityRef;
    /**
     * The caller's list is stored as is. The isSelect changes made here therefore land on the
     * caller's AlarmVoice objects.
     */
    private List<AlarmVoice> voices;

    private VoiceDeleteListener deleteListener;
    private VoiceNameClickListener nameClickListener;

    AlarmVoiceSetAdapter(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Linear scan that returns the first item with isSelect true, or null when none is set. For
     * example, with flags false, true, true it returns the second item.
     */
    public AlarmVoice getSelectedVoice() {
        for (int i = 0; i < voices.size(); i++) {
            AlarmVoice voice = voices.get(i);
            if (voice.getIsSelect()) {
                return voice;
            }
        }
        return null;
    }

    public void setVoices(List<AlarmVoice> voices) {
        this.voices = voices;
        notifyDataSetChanged();
    }

    /**
     * Clears isSelect on every non-null item whose voiceId differs from the given one. It never
     * sets the given voice's flag; the row click sets that first. Example: default is selected and
     * the user taps rec1. The listener marks rec1, this call clears default, and the list redraws
     * with only rec1 checked.
     */
    public void selectVoice(AlarmVoice voice) {
        if (voices.size() == 0) {
            return;
        }
        for (int i = 0; i < voices.size(); i++) {
            AlarmVoice v = voices.get(i);
            if (v == null) {
                continue;
            }
            // Items are compared by voiceId, not by identity, so another object with the same id
            // keeps whatever flag it had.
            if (!v.getVoiceId().equals(voice.getVoiceId())) {
                v.setIsSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast holds.
        VoiceItemVH vh = (VoiceItemVH) holder;
        AppCompatActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        final AlarmVoice voice = voices.get(position);
        // Listeners are reassigned on every bind because holders are recycled. Each closure
        // captures the AlarmVoice for this position.
        vh.mVoiceItemSelectIv.setVisibility(View.VISIBLE);
        vh.mVoiceItemSelectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an already selected voice does nothing, so a row cannot be unselected
                // from its own icon.
                if (!voice.getIsSelect()) {
                    voice.setIsSelect(true);
                    selectVoice(voice);
                }
            }
        });
        // The colour is reset before the branch because a recycled holder may still carry the gray
        // set for an item with an empty path.
        vh.mVoiceItemNameTv.setTextColor(activity.getResources().getColor(R.color.color_007fff));
        // The five fixed ids never show a delete icon. Other voices show it only when they have a
        // non-empty path; with an empty path they are grayed out and show no delete icon.
        if (voice.getVoiceId().equals("default") || voice.getVoiceId().equals("default2")
                || voice.getVoiceId().equals("default3") || voice.getVoiceId().equals("default4")
                || voice.getVoiceId().equals("default5")) {
            vh.mVoiceItemDeleteIv.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(voice.getPath())) {
                vh.mVoiceItemDeleteIv.setVisibility(View.GONE);
                vh.mVoiceItemNameTv.setTextColor(activity.getResources().getColor(R.color.gray_30));
            } else {
                vh.mVoiceItemDeleteIv.setVisibility(View.VISIBLE);
            }
        }
        // Set even when the icon is GONE, since a GONE view receives no taps. The listener field
        // is read at tap time, so a listener set after binding still applies.
        vh.mVoiceItemDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onVoiceDelete(voice);
                }
            }
        });
        vh.mVoiceItemNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nameClickListener != null) {
                    nameClickListener.onVoiceNameClick(voice);
                }
            }
        });
        vh.mVoiceItemNameTv.setText(voice.getName());
        // The icon is chosen from the flag on every bind, which is why selectVoice's full redraw
        // is enough to update all rows.
        if (voice.getIsSelect()) {
            vh.mVoiceItemSelectIv.setImageResource(R.mipmap.checked);
        } else {
            vh.mVoiceItemSelectIv.setImageResource(R.mipmap.tocheck);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int status) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_alarm_voice_set, viewGroup, false);
        return new VoiceItemVH(view, status);
    }

    /**
     * Row holder. ButterKnife.bind fills the three annotated fields from itemView through
     * VoiceItemVH_ViewBinding.
     */
    static class VoiceItemVH extends RecyclerView.ViewHolder {
        @BindView(R.id.voice_item_delete)
        ImageView mVoiceItemDeleteIv;

        @BindView(R.id.voice_item_selected)
        ImageView mVoiceItemSelectIv;

        @BindView(R.id.voice_item_name)
        TextView mVoiceItemNameTv;


        int position;


        VoiceItemVH(View itemView, int position) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // With a scrolling movement method and horizontal scrolling, a long name stays on one
            // line and can be dragged sideways instead of wrapping.
            mVoiceItemNameTv.setMovementMethod(ScrollingMovementMethod
                    .getInstance());
            mVoiceItemNameTv.setHorizontallyScrolling(true);
            this.position = position;
        }

    }


    @Override
    public int getItemCount() {
        // A list never set counts as zero rows, so the RecyclerView can lay out before setVoices
        // is called.
        return voices == null ? 0 : voices.size();
    }

    /**
     * With no listener set, delete taps are ignored.
     */
    public void setDeleteListener(VoiceDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * With no listener set, name taps are ignored. Like the delete listener, it takes effect for
     * rows already on screen.
     */
    public void setNameClickListener(VoiceNameClickListener nameClickListener) {
        this.nameClickListener = nameClickListener;
    }

    /**
     * Receives the AlarmVoice whose delete icon was tapped. The adapter itself removes nothing
     * from the list.
     */
    public interface VoiceDeleteListener {
        void onVoiceDelete(AlarmVoice voice);
    }

    public interface VoiceNameClickListener {
        void onVoiceNameClick(AlarmVoice voice);
    }
}
