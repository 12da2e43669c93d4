/*
 * setData replaces the list and redraws every row. Each bind decodes the row's face_info to find a
 * picture path, turns it into a URL through the stream for this device's gid, and loads it with
 * Glide, falling back to the user icon. Edit and delete taps are passed, with the row's FaceInfo,
 * to the single listener set through setOnFaceClickListener. That listener is read at click time,
 * so it can be set before or after the data.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.Base64Util;
import app.util.LogUtils;

import com.bumptech.glide.Glide;
import com.jaldezo.elneno.bean.FaceInfo;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;

import glnk.cloud.GlnkCloudAVStream;

import java.util.List;

import org.json.JSONObject;

/**
 * 人脸列表: one row per face collected for the device, with its picture, its name and edit and
 * delete buttons. The picture path is inside the Base64 face_info JSON ("pic_url") and is turned
 * into a URL through the cloud stream.
 */
public class FaceAdapter extends RecyclerView.Adapter<FaceAdapter.FaceVH> {

    private final Context context;
    /** May be null when the native stream could not be created; pictures are then not loaded. */
    private final GlnkCloudAVStream avStream;
    private final GDBeanDeviceInfo deviceInfo;
    /**
     * Null until setData is called, which getItemCount treats as an empty list; the caller's list
     * object is stored as given.
     */
    private List<FaceInfo> faces;
    private OnFaceClickListener listener;

    public FaceAdapter(Context context, GlnkCloudAVStream avStream, GDBeanDeviceInfo deviceInfo) {
        this.context = context;
        this.avStream = avStream;
        this.deviceInfo = deviceInfo;
    }

    public void setData(List<FaceInfo> faceInfos) {
        this.faces = faceInfos;
        // Every row is rebound, since no difference between the old and new lists is computed.
        notifyDataSetChanged();
    }

    public void setOnFaceClickListener(OnFaceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public FaceVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_face, parent, false);
        return new FaceVH(view);
    }

    @Override
    public void onBindViewHolder(FaceVH holder, int position) {
        // Final so the click listeners below capture this row's item.
        final FaceInfo faceInfo = faces.get(position);
        holder.tvFaceName.setText(faceInfo.getName());
        String picPath = getPicPath(faceInfo);
        // The default icon is set explicitly in the else branch because holders are reused, and a
        // recycled row would otherwise keep the previous face's picture.
        if (avStream != null && !TextUtils.isEmpty(picPath)) {
            String url = avStream.cloudPicPthToUrl(deviceInfo.getGid(), picPath);
            // error() shows the default icon when the URL cannot be loaded.
            Glide.with(context).load(url).error(R.mipmap.user).into(holder.ivFace);
        } else {
            holder.ivFace.setImageResource(R.mipmap.user);
        }
        // Listeners are replaced on every bind, so a reused holder always reports the item it
        // currently shows.
        holder.ivFaceEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditClick(faceInfo);
                }
            }
        });
        holder.ivFaceDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(faceInfo);
                }
            }
        });
    }

    /** face_info holds Base64 JSON with "pic_url"; an unreadable value gives no picture. */
    private static String getPicPath(FaceInfo faceInfo) {
        // A null or empty face_info gives "", which the caller treats as no picture.
        if (TextUtils.isEmpty(faceInfo.getFace_info())) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(new String(Base64Util.decode(faceInfo.getFace_info().getBytes())));
            // optString returns "" when "pic_url" is absent, so a missing key falls back to the
            // default icon.
            return json.optString("pic_url");
        } catch (Exception e) {
            LogUtils.debug("FaceAdapter", "getPicPath e = " + e.getMessage());
            return "";
        }
    }

    @Override
    public int getItemCount() {
        return faces == null ? 0 : faces.size();
    }

    static class FaceVH extends RecyclerView.ViewHolder {
        ImageView ivFace;
        TextView tvFaceName;
        ImageView ivFaceEdit;
        ImageView ivFaceDelete;

        FaceVH(View itemView) {
            super(itemView);
            ivFace = itemView.findViewById(R.id.iv_face);
            tvFaceName = itemView.findViewById(R.id.tv_face_name);
            ivFaceEdit = itemView.findViewById(R.id.iv_face_edit);
            ivFaceDelete = itemView.findViewById(R.id.iv_face_delete);
        }
    }

    public interface OnFaceClickListener {
        void onEditClick(FaceInfo faceInfo);

        void onDeleteClick(FaceInfo faceInfo);
    }
}
