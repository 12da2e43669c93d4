/*
 * Shows a RecyclerView list of recorded voices followed by one extra last row that offers to
 * record a new voice. Every row uses the same layout and holder type, and onBindViewHolder tells
 * the rows apart by position, hiding the select and delete icons on the last row. Tapping a
 * voice's select icon toggles its locked flag and clears locked on every other item, so afterwards
 * only that item or none is locked, and getSelectedVoice returns it. Clicks go out to the owner
 * through three listener interfaces.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RecordVoiceAdapter extends   RecyclerView.Adapter<RecyclerView.ViewHolder>  {
 /**
  * The activity is held weakly; once it is collected, binding returns early and leaves the row as
  * it was.
  */
 private  WeakReference<BaseActivity> activityRef;
 private   AddVoiceListener addListener;
 private  DeleteVoiceListener deleteListener;
 private  VoiceClickListener   clickListener;

 private  ArrayList<SettingItem> voiceList;
 public interface DeleteVoiceListener{
  void OnDeleteClick(SettingItem item);
 }
 public interface AddVoiceListener{
  void OnAddClick(View   item);
 }

 public interface VoiceClickListener{
  void OnVoiceClick(SettingItem voiceEntity);
 }

 RecordVoiceAdapter(BaseActivity   activity){
  this.activityRef = new WeakReference<>(activity);
 }

 public void   setAddListener(AddVoiceListener voiceListener){
  this.addListener = voiceListener;
 }

 public void   setDeleteListener(DeleteVoiceListener deleteListener){
  this.deleteListener = deleteListener;
 }

 @Override
 public int getItemCount() {
  // The count is one more than the list size to make room for the record row, so an unset or empty
  // list still shows that row; 3 voices give 4 rows.
  if(voiceList!=null) return voiceList.size()+1;
  else    return  1;
 }

 @Override
 public int getItemViewType(int position) {
  // Type 1 marks the last position; onBindViewHolder checks the position itself rather than this
  // type.
  if (position+1 == getItemCount()) {
   return 1;
  }
  return 0;
 }

 public void setClickListener(VoiceClickListener clickListener){
  this.clickListener = clickListener;
 }

 /**
  * Stores the list by reference and triggers no refresh.
  */
 public void setVoiceList(ArrayList<SettingItem> items){
  this.voiceList = items;
 }

 private void   clearOtherSelections(SettingItem setSelectItem){
  if(voiceList.size()== 0) return;
  /*清除列表中其他项的选中状态*/
  for (int i = 0; i < this.voiceList.size(); i++) {
   SettingItem  item = this.voiceList.get(i);
   if(item==null)continue;
   // The test uses SettingItem.equals, so any item equal to the chosen one keeps its locked flag.
   if(!item.equals(setSelectItem)){
    item.locked = false;
   }
  }
  // Rebinds every row so the ok and ok_null icons follow the new locked flags.
  notifyDataSetChanged();
 }


 /**
  * Returns the first locked item in list order, or null when none is locked.
  */
 public SettingItem   getSelectedVoice(){
  for (int i = 0; i < voiceList.size(); i++) {
   SettingItem item = voiceList.get(i);
   if(item.isLocked())  return item;
  }
  return  null;
 }



 @Override
 public void onBindViewHolder(final RecyclerView.ViewHolder viewholder, int position) {
  final VoiceItemVH holder = (VoiceItemVH) viewholder;
  final BaseActivity activity = this.activityRef.get();
  if(activity==null) return;
  // The last position has no entry in voiceList, so this branch must not index the list.
  if (position == this.getItemCount()-1) {
   holder.mVoiceItemDivider.setVisibility(View.GONE);
   holder.mVoiceItemSelectIv.setVisibility(View.GONE);
   // Listeners are cleared because a recycled holder may still carry the ones set for a voice row.
   holder.mVoiceItemSelectIv.setOnClickListener(null);
   holder.mVoiceItemDeleteIv.setVisibility(View.GONE);
   holder.mVoiceItemDeleteIv.setOnClickListener(null);

   holder.mVoiceItemNameTv.setText(activity.getString(R.string.record_a_voice));
   holder.mVoiceItemNameTv.setTextColor(Color.parseColor("#8A0000FF"));
   holder.mVoiceItemNameTv.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
     if(RecordVoiceAdapter.this.addListener!=null) RecordVoiceAdapter.this.addListener.OnAddClick(holder.itemView);
    }
   });
  }
  else {
   final SettingItem voiceEntity = this.voiceList.get(position);
   holder.mVoiceItemDivider.setVisibility(View.VISIBLE);
   holder.mVoiceItemSelectIv.setVisibility(View.VISIBLE);
   holder.mVoiceItemSelectIv.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
     // Toggles first and then clears the others, so tapping an already locked item unlocks it and
     // leaves no item locked.
     voiceEntity.setLocked(!voiceEntity.isLocked());
     RecordVoiceAdapter.this.clearOtherSelections(voiceEntity);
    }
   });
   // The selected flag, which is separate from locked, decides whether the delete icon shows and
   // whether the name is blue and clickable.
   if(voiceEntity.isSelected()) holder.mVoiceItemDeleteIv.setVisibility(View.VISIBLE);
   else                            holder.mVoiceItemDeleteIv.setVisibility(View.GONE);
   holder.mVoiceItemDeleteIv.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
     if(RecordVoiceAdapter.this.deleteListener!=null) RecordVoiceAdapter.this.deleteListener.OnDeleteClick(voiceEntity);
    }
   });

   // Shows the id up to its first dot, so "hello.amr" is shown as "hello"; an id with no dot is
   // shown whole.
   String[] tokens = voiceEntity.getId().split("\\.");
   holder.mVoiceItemNameTv.setText(tokens[0]);
   holder.mVoiceItemNameTv.setOnClickListener(null);
   if(voiceEntity.isSelected()){
    holder.mVoiceItemNameTv.setTextColor(Color.parseColor("#8A0000FF"));
    holder.mVoiceItemNameTv.setOnClickListener(new View.OnClickListener() {
     @Override
     public void onClick(View view) {
      if(RecordVoiceAdapter.this.clickListener!=null) RecordVoiceAdapter.this.clickListener.OnVoiceClick(voiceEntity);
     }
    });
   }
   else{
    holder.mVoiceItemNameTv.setTextColor(Color.parseColor("#8A000000"));
    holder.mVoiceItemNameTv.setOnClickListener(null);
   }
   /*处理选中、非选置*/
   if(voiceEntity.locked) {
    holder.mVoiceItemSelectIv.setImageResource(R.mipmap.ok);
   }
   else   {
    holder.mVoiceItemSelectIv.setImageResource(R.mipmap.ok_null);
   }
  }
 }

 @Override
 public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
  View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.record_voice_list_item, parent, false);
  return new VoiceItemVH(view,viewType);
 }

 /**
  * Stores the view type it was created with in its field position; onCreateViewHolder passes
  * viewType there, not an adapter position.
  */
 static class VoiceItemVH extends RecyclerView.ViewHolder {
  int position;

  @BindView(R.id.voice_item_delete)
  ImageView  mVoiceItemDeleteIv;

  @BindView(R.id.voice_item_selected)
  ImageView  mVoiceItemSelectIv;
  @BindView(R.id.voice_item_name)
  TextView   mVoiceItemNameTv;
  @BindView(R.id.voice_item_divider)
  View         mVoiceItemDivider;

  VoiceItemVH(View itemView,int position) {
   super(itemView);
   ButterKnife.bind(this,itemView);
   // Horizontal scrolling without wrapping lets a long name scroll sideways on one line.
   this.mVoiceItemNameTv.setMovementMethod(ScrollingMovementMethod.getInstance());
   this.mVoiceItemNameTv.setHorizontallyScrolling(true);
   this.position = position;
  }
 }
}
