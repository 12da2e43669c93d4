/*
 * Lists devices found by a LAN search. It marks those already in the known-device list and gives
 * each one a display name and icon from the model letter in its did. setKnownDevices must be
 * called before setSearchedDevices, because the added flags are worked out once, when the searched
 * list is set. Neither setter calls notifyDataSetChanged, so the caller refreshes the RecyclerView
 * afterwards. Row taps go to the OnDeviceClickListener with that row's SearchDeviceInfo.
 */
package com.jaldezo.elneno.activity.configdevice3;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;

import app.search.SearchDeviceInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class LANSearchDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private ArrayList<GDBeanDeviceInfo> knownDevices = new ArrayList<>();
    private ArrayList<SearchDeviceInfo> searchedDevices = new ArrayList<>();
    private BaseActivity activity;

    OnDeviceClickListener listener;

    LANSearchDeviceAdapter(BaseActivity activity){
        this.activity = activity;
    }

    /**
     * Copies the entries, so later edits to the caller's list do not reach the adapter; a null or
     * empty argument leaves the list empty.
     */
    void setKnownDevices(ArrayList<GDBeanDeviceInfo> knownDeviceList){
        knownDevices.clear();
        if(knownDeviceList != null && !knownDeviceList.isEmpty()){
            knownDevices.addAll(knownDeviceList);
        }
    }

    /**
     * Works on the caller's list in place: entries are removed from it, and the added flag,
     * display name and model are set on the same objects that are then copied in.
     */
    void setSearchedDevices(ArrayList<SearchDeviceInfo> searchDevices){
        searchedDevices.clear();

        //Drop devices whose model code is "m"
        Iterator<SearchDeviceInfo> iterator = searchDevices.iterator();
        while(iterator.hasNext()){
            SearchDeviceInfo info = iterator.next();
            String did = info.getDid();
            // The fourth character of the did is the model letter, so each did needs at least four
            // characters or substring throws.
            String productModel = did.substring(3,4);
            if("m".equalsIgnoreCase(productModel)){
                iterator.remove();
            }
        }

        for(int i = 0 ; i < searchDevices.size(); i++){
            SearchDeviceInfo info = searchDevices.get(i);
            String did = info.getDid();
            //标记已添加的设备
            for(int j = 0; j < knownDevices.size(); j++){
                // Compares the known gid with the did, ignoring case; the first hit marks the
                // device as added. Every result scans the whole known list, so the cost grows with
                // both list sizes.
                if(knownDevices.get(j).getGid().equalsIgnoreCase(did)){
                    info.setAdded(true);
                    break;
                }
            }

            // buildDisplayName also stores the model letter in info, and onBindViewHolder later
            // switches on it to pick the icon.
            String displayName = buildDisplayName(info);
            info.setDisplayName(displayName);
        }
        searchedDevices.addAll(searchDevices);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType){
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_multiple_search_list, viewGroup,false);
        return new ItemVH(view,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SearchDeviceInfo info = searchedDevices.get(i);
        ItemVH itemVH = (ItemVH) viewHolder;

        // An added device shows its name plus the localized added label in grey; any other device
        // shows just the name in blue.
        if(info.isAdded()){
            String addedStr = activity.getString(R.string.added);
            itemVH.item_tv.setText(info.getDisplayName() + " " + addedStr);
            itemVH.item_tv.setTextColor(activity.getResources().getColor(R.color.color_aaaaaa));
        }else{
            itemVH.item_tv.setText(info.getDisplayName());
            itemVH.item_tv.setTextColor(activity.getResources().getColor(R.color.color_1890FF));
        }

        // The IP text is set only when the device reports one.
        if(!TextUtils.isEmpty(info.getIp())){
            itemVH.tvIP.setText(info.getIp());
        }

        itemVH.item_divider.setVisibility(View.GONE);

        String productModel = info.getProductModel();
        // The model comes from buildDisplayName: a letter, or "unknown", which falls through to
        // the default icon.
        switch(productModel){
            case "c":
            case "d":
            case "q":
                itemVH.item_iv.setImageResource(R.mipmap.product_camera);
                break;
            case "e":
            case "p":
                itemVH.item_iv.setImageResource(R.mipmap.product_monitor);
                break;
            case "b":
                itemVH.item_iv.setImageResource(R.mipmap.chime_logo);
                break;
            case "g":
            case "s":
                itemVH.item_iv.setImageResource(R.mipmap.product_doorbell);
                break;
            case "m":
                itemVH.item_iv.setImageResource(R.mipmap.product_apartment);
                break;
            default:
                itemVH.item_iv.setImageResource(R.mipmap.small_unknow);
                break;
        }


        itemVH.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must be called before any row is tapped, since listener is used here
                // without a null check.
                listener.onDeviceClicked(info);
            }
        });
    }

    @Override
    public int getItemCount(){
        return searchedDevices.size();
    }

    static class ItemVH extends RecyclerView.ViewHolder{
        @BindView(R.id.multiple_search_device_item_layout) RelativeLayout item_layout;
        @BindView(R.id.multiple_search_device_item_iv) ImageView item_iv;
        @BindView(R.id.multiple_search_device_item_tv) TextView item_tv;
        @BindView(R.id.tvIP) TextView tvIP;
        @BindView(R.id.multiple_search_device_item_divider) View item_divider;

        /**
         * Holds the viewType passed from onCreateViewHolder, which is 0 because getItemViewType is
         * not overridden.
         */
        int position;
        ItemVH(View view, int position){
            super(view);
            ButterKnife.bind(this, view);
            this.position = position;
        }
    }

    /**
     * A did longer than four characters gets a label made of a type word, its first two characters
     * and its last four, and its model letter is recorded. For example "XYZc123456" has model c
     * and becomes "IPC-XY3456". An unrecognized letter gives model "unknown" and uses the full did
     * as the name. A did of four or fewer characters becomes the name and no model is set.
     */
    private String buildDisplayName(SearchDeviceInfo info){
        StringBuilder sb = new StringBuilder();
        String did = info.getDid();
        if(did.length() > 4){
            String prefix = did.substring(0, 2);
            String country = did.substring(2,3);
            String productModel = did.substring(3 ,4);
            switch (productModel){
                case "c":
                case "q":
                    sb.append("IPC-");
                    //"IPC" add 2 did
                    sb.append(prefix);
                    sb.append(did.substring(did.length()-4, did.length()));
                    info.setProductModel(productModel);
                    break;
                case "e":
                case "p":
                    sb.append("Monitor-");
                    sb.append(prefix);
                    sb.append(did.substring(did.length()-4, did.length()));
                    info.setProductModel(productModel);
                    break;
                case "b":
                    sb.append(activity.getString(R.string.ring_bell));
                    sb.append(prefix);
                    sb.append(did.substring(did.length()-4, did.length()));
                    info.setProductModel(productModel);
                    break;
                case "g":
                case "s":
                    sb.append("Doorbell-");
                    sb.append(prefix);
                    sb.append(did.substring(did.length()-4, did.length()));
                    info.setProductModel(productModel);
                    break;
                case "d":
                    sb.append("4G-");
                    sb.append(prefix);
                    sb.append(did.substring(did.length()-4, did.length()));
                    info.setProductModel(productModel);
                    break;
                case "m":
                    sb.append("Doorbell-");
                    sb.append(prefix);
                    sb.append(did.substring(did.length()-4, did.length()));
                    info.setProductModel(productModel);
                    break;
                default:
                    info.setProductModel("unknown");
                    sb.append(did);
                    break;
            }
        }else{
            sb.append(did);
        }

        return sb.toString();
    }

    public void setListener(OnDeviceClickListener listener){
        this.listener = listener;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes to it alter what the adapter shows.
     */
    ArrayList<SearchDeviceInfo> getSearchedDevices(){
        return searchedDevices;
    }

    interface OnDeviceClickListener{
        void onDeviceClicked(SearchDeviceInfo deviceInfo);
    }
}
