/*
 * Feeds a RecyclerView of devices with three row layouts: a full card for most devices, a compact
 * monitor card and a channel-monitor card, plus one invisible trailing row. setDevices queries the
 * GreenDao tables for each device's enabled locks, stored ability string and per-building elevator
 * panels, then copies the list into displayItems, which every bind path indexes by position.
 * Binding reads live status, channel and ability data from DeviceAbilityManager and SettingsUtils,
 * and each tap or slide is forwarded to one DeviceActionListener. A Filter swaps displayItems for
 * a search subset. A history tap parks weak references to its row's views in static fields so that
 * restoreIconStates can later put that row's icons back.
 */
package com.jaldezo.elneno.activity.tenant;

import app.config.DeviceAbilityManager;
import app.config.DeviceCache;
import app.util.Base64Util;
import app.util.DensityUtils;
import app.util.DeviceTypeUtil;
import app.util.FileUtils2;
import app.util.LogUtils;
import app.util.SettingsUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanElevatorInfoDao;
import com.jaldezo.elneno.greendao.GDDeviceAbilityDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanElevatorInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDDeviceAbility;
import com.jaldezo.elneno.greendao.bean.GDElevatorFloorInfo;
import com.jaldezo.thirdlib.slidelockview.BidirectionalSliderView;
import com.jaldezo.thirdlib.slidelockview.CustomSlideToUnlockView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Filterable so a search box can drive getFilter. The filter reads allDevices, and
 * filteredDevices only reaches the screen after a filter publishes its result.
 */
public class MainDeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Channel count that, together with device type 3, marks a device as multi-channel when
     * compared with DeviceAbilityManager.getChannels. Some paths also require that the device
     * lacks VCall ability. For example, a type 3 device reporting 4 channels can get the four-tile
     * layout, while one reporting 2 channels cannot.
     */
    private static final int CHANNEL_COUNT_BY_GID_TYPE = 4;
    private Context context;
    private DeviceActionListener listener;
    /**
     * Source list last passed to setDevices. The filter searches it and resetToAllDevices copies
     * from it. It is the caller's own list object, held by reference.
     */
    private List<GDBeanDeviceInfo> allDevices;
    /**
     * Last filter result. setDevices points it at the same list object as allDevices, and it stays
     * that way until a filter publishes a new list.
     */
    private List<GDBeanDeviceInfo> filteredDevices;
    /**
     * Rows actually shown. Each assignment creates a new ArrayList that is refilled by copying, so
     * clearing it never empties allDevices or filteredDevices. getItemCount and every bind path
     * index into it.
     */
    private List<Object> displayItems;
    /**
     * Enabled locks per device, keyed by getSelf_primary_key and rebuilt on each setDevices call.
     * The slider bindings pick entries 0 and 1 from these lists, so their order matters.
     */
    private HashMap<String, ArrayList<GDBeanLockInfo>> lockInfoMap;
    /**
     * Ability strings taken from the first matching GDDeviceAbility row per gid. bindFunctionIcons
     * reads them only when DeviceAbilityManager has no cached ability for that gid.
     */
    private HashMap<String, String> abilityMap;
    /**
     * Elevator panels per building id. Unlike the lock and ability maps, setDevices never clears
     * it, so once a building has a non-empty entry, later setDevices calls reuse it without
     * querying again.
     */
    private HashMap<String, ArrayList<GDBeanElevatorInfo>> elevatorMap;
    /**
     * Set to true only by message 88321 on the handler. Nothing in this class sets it back to
     * false.
     */
    private boolean ready;
    /**
     * Seconds shown by the countdown. Message 88320 displays the value and then decrements it.
     */
    private int countdownSeconds;
    /**
     * Snapshot of the device whose history icon was last tapped. restoreIconStates reads its
     * gid_type, tmp_enabled and gid. One instance is reused, and cloneFrom overwrites it on each
     * history tap.
     */
    private GDBeanDeviceInfo cloneDeviceInfo;

    /**
     * Weak references to the views of the row whose history icon was last tapped. They are static,
     * so all adapter instances share them. They are weak, so a recycled or destroyed row view can
     * still be collected. Readers must null-check both the reference and the result of get().
     */
    private static WeakReference<TextView> countdownTextRef;
    private static WeakReference<ImageView> playIconRef;
    private static WeakReference<ImageView> keyboardIconRef;
    private static WeakReference<ImageView> historyIconRef;
    private static WeakReference<ImageView> sdcardOssIconRef;
    private static WeakReference<ImageView> settingIconRef;
    private static WeakReference<ImageView> thumbnailRef;
    private boolean hasPendingIcons;

    /**
     * Handler on the main looper. It runs the countdown messages and the delayed slider resets, so
     * all of them touch views on the UI thread.
     */
    private Handler handler;

    /**
     * Recorded by setFilterMode. Turning it off is what brings the full list back.
     */
    private boolean filterMode;

    /**
     * Creates the empty maps and the handler, but no device lists. Until setDevices runs,
     * displayItems is null and getItemCount returns 0.
     */
    MainDeviceListAdapter(Context context) {
        this.cloneDeviceInfo = new GDBeanDeviceInfo();
        this.hasPendingIcons = false;
        this.ready = false;
        this.filterMode = false;
        this.context = context;
        lockInfoMap = new HashMap<>();
        abilityMap = new HashMap<>();
        elevatorMap = new HashMap<>();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Countdown tick: it writes the current value, decrements it, and posts itself
                    // again after 1000 ms while the value is 0 or more. Starting from 3, the text
                    // shows 3, 2, 1 and 0; after 0 the value drops to -1 and no message is posted.
                    // If the referenced TextView has been collected, the tick returns without
                    // posting again, which ends the countdown.
                    case 88320: {
                        if (countdownTextRef != null) {
                            TextView textView = countdownTextRef.get();
                            if (textView == null) {
                                return;
                            }
                            textView.setText(String.valueOf(countdownSeconds));
                            countdownSeconds--;
                            if (countdownSeconds >= 0) {
                                sendEmptyMessageDelayed(88320, 1000);
                            }
                        }
                        break;
                    }
                    case 88321: {
                        ready = true;
                        break;
                    }
                    default: {
                        super.handleMessage(msg);
                    }
                }
            }
        };
    }

    /**
     * Listener that receives every tap and slide. Each callback checks it for null at event time,
     * so it can be set or replaced after rows are bound.
     */
    void setDeviceActionListener(DeviceActionListener deviceActionListener) {
        this.listener = deviceActionListener;
    }

    /**
     * Rebuilds the per-device lookup data and the displayed rows from devicesInfoList. The list is
     * kept by reference as both allDevices and filteredDevices, and displayItems receives a copy.
     * Each device runs a DeviceAbility query, and possibly an ElevatorInfo query, on the calling
     * thread. The method does not notify the RecyclerView, so nothing redraws until a notify call
     * is made.
     */
    public void setDevices(List<GDBeanDeviceInfo> devicesInfoList) {
        // Lock and ability data are replaced in full on each call, while elevatorMap keeps its old
        // entries.
        lockInfoMap.clear();
        abilityMap.clear();
        for (int i = 0; i < devicesInfoList.size(); i++) {
            GDBeanDeviceInfo deviceInfo = devicesInfoList.get(i);
            List<GDBeanLockInfo> lockInfoList = deviceInfo.getOriLockId();
            ArrayList<GDBeanLockInfo> newLockInfoList = new ArrayList<>();
            for (int j = 0; j < lockInfoList.size(); j++) {
                GDBeanLockInfo lockInfo = lockInfoList.get(j);
                //是否启用
                if (!TextUtils.isEmpty(lockInfo.Enable) && !"0"
                        .equalsIgnoreCase(lockInfo.Enable)) {
                    // A lock is kept only if Enable is non-empty and not "0" in any letter case.
                    // For example, "1" is kept while "" and "0" are dropped. Kept locks stay in
                    // getOriLockId order, which matters because the sliders pick locks by index.
                    newLockInfoList.add(lockInfo);
                }
            }
            // Keyed by the device's own primary key, so devices are told apart by that key rather
            // than by gid.
            lockInfoMap.put(deviceInfo.getSelf_primary_key(), newLockInfoList);

            List<GDDeviceAbility> deviceAbilityList = GreenDaoHelper.Instance().getDeviceAbilityDao().queryBuilder()
                    .where(GDDeviceAbilityDao.Properties.Gid.eq(deviceInfo.getGid())).list();
            // Only the first row for a gid is used. With no row, the gid stays absent from
            // abilityMap and bindFunctionIcons gets null from it.
            if (!deviceAbilityList.isEmpty()) {
                GDDeviceAbility deviceAbility = deviceAbilityList.get(0);
                String ability_json_base64_str = deviceAbility.getAbility_json_base64_str();
                abilityMap.put(deviceInfo.getGid(), ability_json_base64_str);
            }

            // Elevator data is cached per building id and loaded only when that building has no
            // entry or an empty one, so several devices in one building share one query. The query
            // also filters by the device's userid, so the first device seen for a building decides
            // whose rows are cached.
            ArrayList<GDBeanElevatorInfo> elevatorInfoListCache = elevatorMap.get(deviceInfo.getBuilding_id());
            if (elevatorInfoListCache == null || elevatorInfoListCache.isEmpty()) {
                List<GDBeanElevatorInfo> elevatorInfoList = GreenDaoHelper.Instance().getElevatorInfoDao().queryBuilder()
                        .where(GDBeanElevatorInfoDao.Properties.Userid.eq(deviceInfo.getUserid()),
                                GDBeanElevatorInfoDao.Properties.Building_id.eq(deviceInfo.getBuilding_id())).list();
                // Copied into an ArrayList so that the map holds a list of its own.
                ArrayList<GDBeanElevatorInfo> cacheList = new ArrayList<>(elevatorInfoList);
                for (int j = 0; j < cacheList.size(); j++) {
                    try {
                        GDBeanElevatorInfo elevatorInfo = cacheList.get(j);
                        // Elevator_panel is parsed as a JSON array of objects with floor, panel
                        // and floor_name strings. For example, an array with one such object
                        // yields one GDElevatorFloorInfo.
                        JSONArray jsonArray = new JSONArray(elevatorInfo.getElevator_panel());
                        ArrayList<GDElevatorFloorInfo> floorInfoList = new ArrayList<>();
                        for (int k = 0; k < jsonArray.length(); k++) {
                            GDElevatorFloorInfo floorInfo = new GDElevatorFloorInfo();
                            JSONObject jsonObject = jsonArray.getJSONObject(k);
                            floorInfo.setFloor(jsonObject.getString("floor"));
                            floorInfo.setPanel(jsonObject.getString("panel"));
                            floorInfo.setFloor_name(jsonObject.getString("floor_name"));
                            floorInfoList.add(floorInfo);
                        }
                        // The parsed list is attached only after every floor object parses. Any
                        // exception skips this assignment for that elevator, but the elevator
                        // stays in the cached list.
                        elevatorInfo.setElevator_panel_list(floorInfoList);
                    } catch (Exception e) {
                        // A failure in one elevator's panel does not stop the loop, so later
                        // elevators of the same building are still parsed.
                        e.printStackTrace();
                    }
                }
                elevatorMap.put(deviceInfo.getBuilding_id(), cacheList);
            }
        }
        // Both fields point at the caller's list. The copy into displayItems that follows is what
        // keeps the adapter's rows separate from it.
        filteredDevices = devicesInfoList;
        allDevices = devicesInfoList;
        resetToAllDevices();
    }

    /**
     * Turning filter mode off shows allDevices again at once. Turning it on only records the flag,
     * and the rows change when getFilter publishes a result.
     */
    public void setFilterMode(boolean filterMode) {
        this.filterMode = filterMode;
        if (!filterMode) {
            resetToAllDevices();
        }
    }

    /**
     * Adds one trailing row after the devices, but only when there is at least one device. Three
     * devices give 4 rows; zero devices, or no setDevices call yet, give 0, so the trailing row
     * never shows alone.
     */
    @Override
    public int getItemCount() {
        if (displayItems == null || displayItems.size() == 0) {
            return 0;
        }
        return displayItems.size() + 1;
    }

    /**
     * Maps positions to layout codes. The last position is 2, the invisible trailing row. Devices
     * with gid_type "4" or device type 6 or 10 get 4, type 11 gets 5, and all others get 3. With 3
     * devices, position 3 returns 2, and position 1 is classified from displayItems.get(1).
     * onCreateViewHolder must stay in step with these codes.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return 2;
        }
        if (displayItems.size() > position) {
            GDBeanDeviceInfo deviceInfo = (GDBeanDeviceInfo) displayItems.get(position);
            String gidType = deviceInfo.getGid_type();
            int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
            //Indoor monitor & Chime
            if ("4".equals(gidType)
                    || deviceType == 6//chime
                    || deviceType == 10
                    ) {
                return 4;
            }
            //Channel monitor
            else if (11 == deviceType) {
                return 5;
            } else {
                return 3;
            }
        }
        // Reached only for a position past the device list that is not the last row, which
        // getItemCount's count does not produce. onBindViewHolder skips holders of this type.
        return -1;
    }

    /**
     * Full bind. It dispatches on the holder's class, and every listener captures this row's
     * deviceInfo, so a click reports the device bound here even if the list is later replaced.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LogUtils.debug("MainDeviceListAdapter", "onBindViewHolder position = " + position);
        if (holder.getItemViewType() == -1) {
            return;
        }
        // Compact card. Type 6 gets its own logo, status text and the red or plain settings icon.
        // Type 10 gets status text. Any other device in this layout, such as gid_type "4" with
        // another device type, has its status hidden.
        if (holder instanceof MonitorVH) {
            GDBeanDeviceInfo deviceInfo = (GDBeanDeviceInfo) displayItems.get(position);
            int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
            MonitorVH monitorVH = (MonitorVH) holder;
            if (6 == deviceType) {
                //chime
                monitorVH.ivMonitor.setImageResource(R.mipmap.chime_logo);
                monitorVH.tvStatus.setVisibility(View.VISIBLE);
                // Cached-state mapping used throughout: above 0 shows online, exactly -100 shows
                // connecting, and anything else, including 0 and other negatives, shows offline.
                // For example, -1 shows offline.
                int state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
                if (state > 0) {
                    monitorVH.tvStatus.setText(R.string.online);
                } else {
                    if (-100 == state) {
                        monitorVH.tvStatus.setText(R.string.connecting);
                    } else {
                        monitorVH.tvStatus.setText(R.string.offine);
                    }
                }
                Boolean newVersion = DeviceCache.newVersionMap.get(deviceInfo.getGid());
                LogUtils.debug("MainDeviceListAdapter", "onBindViewHolder newVersion = " + newVersion);
                String mainOrSubFlag = deviceInfo.getMain_or_sub_flag();
                LogUtils.debug("MainDeviceListAdapter", "onBindViewHolder mainOrSubFlag = " + mainOrSubFlag);
                // The red settings icon needs three things: a DeviceCache.newVersionMap entry,
                // that entry being true, and main_or_sub_flag not equal to "0". A missing entry
                // counts as false, which is why the null check comes before unboxing.
                if (newVersion != null && newVersion && !"0".equals(mainOrSubFlag)) {
                    monitorVH.iv_setting.setImageResource(R.mipmap.config_2_red);
                } else {
                    monitorVH.iv_setting.setImageResource(R.mipmap.config_2);
                }
            } else if (10 == deviceType) {
                //indoor
                monitorVH.ivMonitor.setImageResource(R.mipmap.monitor3);
                monitorVH.tvStatus.setVisibility(View.VISIBLE);
                int state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
                if (state > 0) {
                    monitorVH.tvStatus.setText(R.string.online);
                } else {
                    if (-100 == state) {
                        monitorVH.tvStatus.setText(R.string.connecting);
                    } else {
                        monitorVH.tvStatus.setText(R.string.offine);
                    }
                }
            } else {
                //默认逻辑
                monitorVH.ivMonitor.setImageResource(R.mipmap.monitor3);
                monitorVH.tvStatus.setVisibility(View.GONE);
            }
            monitorVH.monitor_name_tv.setText(deviceInfo.getDevname());
            // Both the settings icon and the whole card open settings through onSettingClick,
            // passing the settings icon as the view.
            monitorVH.monitor_setting_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSettingClick(monitorVH.monitor_setting_iv, deviceInfo);
                    }
                }
            });
            monitorVH.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSettingClick(monitorVH.monitor_setting_iv, deviceInfo);
                    }
                }
            });
        } else if (holder instanceof ChannelMonitorVH) {
            // Channel-monitor card. Name, status and settings icon follow the compact card, with
            // separate taps for settings, play and the channel list.
            GDBeanDeviceInfo deviceInfo = (GDBeanDeviceInfo) displayItems.get(position);
            DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
            ChannelMonitorVH monitorVH = (ChannelMonitorVH) holder;
            monitorVH.tvMonitorName.setText(deviceInfo.getDevname());
            int state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
            if (state > 0) {
                monitorVH.tvStatus.setText(R.string.online);
            } else {
                if (-100 == state) {
                    monitorVH.tvStatus.setText(R.string.connecting);
                } else {
                    monitorVH.tvStatus.setText(R.string.offine);
                }
            }
            //配置图标
            Boolean newVersion = DeviceCache.newVersionMap.get(deviceInfo.getGid());
            LogUtils.debug("MainDeviceListAdapter", "onBindViewHolder newVersion = " + newVersion);
            String mainOrSubFlag = deviceInfo.getMain_or_sub_flag();
            LogUtils.debug("MainDeviceListAdapter", "onBindViewHolder mainOrSubFlag = " + mainOrSubFlag);
            if (newVersion != null && newVersion && !"0".equals(mainOrSubFlag)) {
                monitorVH.ivConfig.setImageResource(R.mipmap.config_2_red);
            } else {
                monitorVH.ivConfig.setImageResource(R.mipmap.config_2);
            }
            monitorVH.lLayoutSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSettingClick(monitorVH.ivConfig, deviceInfo);
                    }
                }
            });
            // Play sends the position captured at bind time, while the channel tap below asks
            // getAdapterPosition at click time. If rows move without a rebind, the two can differ.
            monitorVH.rLayoutPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPlayClick(monitorVH.ivPlay, deviceInfo, position);
                    }
                }
            });
            // This card always passes channel 0 to onChannelPlayClick.
            monitorVH.lLayoutChannels.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onChannelPlayClick(deviceInfo, 0, monitorVH.getAdapterPosition());
                    }
                }
            });
        } else if (holder instanceof ItemVH) {
            ItemVH itemVH = (ItemVH) holder;
            // The trailing row for view type 2 is an ItemVH made invisible and bound to nothing.
            // It keeps its space at the end of the list.
            if (itemVH.viewType == 2) {
                itemVH.root_view.setVisibility(View.INVISIBLE);
                return;
            }
            final GDBeanDeviceInfo deviceInfo = (GDBeanDeviceInfo) displayItems.get(position);
            LogUtils.debug("MainDeviceListAdapter", "onBindViewHolder 2 updateDeviceStatus position = " + position + "\ndeviceInfo.getGid() = " + deviceInfo.getGid());
            //配置图标
            Boolean newVersion = DeviceCache.newVersionMap.get(deviceInfo.getGid());
            LogUtils.debug("MainDeviceListAdapter", "onBindViewHolder newVersion = " + newVersion);
            String mainOrSubFlag = deviceInfo.getMain_or_sub_flag();
            LogUtils.debug("MainDeviceListAdapter", "onBindViewHolder mainOrSubFlag = " + mainOrSubFlag);
            if (newVersion != null && newVersion && !"0".equals(mainOrSubFlag)) {
                itemVH.iv_setting.setImageResource(R.mipmap.config_2_red);
            } else {
                itemVH.iv_setting.setImageResource(R.mipmap.config_2);
            }

            deviceInfo.getGid_type();
            final int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
            // Device type 1 is titled by building and unit, so building "A" with unit label "2"
            // shows A(2). Every other type uses getDevname.
            if (1 == deviceType) {
                itemVH.deviceName.setText(String.format("%s(%s)", deviceInfo.getBuliding_name(), deviceInfo.getUnit_label()));
            } else {
                itemVH.deviceName.setText(deviceInfo.getDevname());
            }

            int channels = DeviceAbilityManager.getInstance().getChannels(deviceInfo.getGid());
            LogUtils.debug("MainDeviceListAdapter", "onBindViewHolder channelCount = " + channels);
            // Channel play buttons are wired for type 13 and for type 3 reporting four channels.
            // This full bind does not check VCall, unlike loadThumbnails and bindFunctionIcons,
            // which decide whether the channel tiles are visible.
            if (13 == deviceType || (3 == deviceType && CHANNEL_COUNT_BY_GID_TYPE == channels)) {
                // 给多通道的视频播放区域添加监听事件
                final ArrayList<String> channelList = SettingsUtils.getEnabledChannels(deviceInfo.getGid());
                // Tile N plays the Nth enabled channel, parsed from its string. With no enabled
                // channels, tiles 1 to 4 fall back to fixed channels 0, 2, 3 and 4. With fewer
                // enabled channels than N, tile N ignores taps. For example, with enabled
                // ["0","2"], tile 1 plays 0, tile 2 plays 2, and tiles 3 and 4 do nothing. The
                // list is read once per bind.
                itemVH.ivChannel1Play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (channelList.size() == 0) {
                            if (listener != null) {
                                listener.onChannelPlayClick(deviceInfo, 0, itemVH.getAdapterPosition());
                            }
                        } else {
                            String chn = channelList.get(0);
                            if (listener != null) {
                                listener.onChannelPlayClick(deviceInfo, Integer.parseInt(chn), itemVH.getAdapterPosition());
                            }
                        }
                    }
                });
                itemVH.ivChannel2Play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (channelList.size() == 0) {
                            if (listener != null) {
                                listener.onChannelPlayClick(deviceInfo, 2, itemVH.getAdapterPosition());
                            }
                        } else {
                            if (channelList.size() > 1) {
                                String chn = channelList.get(1);
                                if (listener != null) {
                                    listener.onChannelPlayClick(deviceInfo, Integer.parseInt(chn), itemVH.getAdapterPosition());
                                }
                            }
                        }
                    }
                });
                itemVH.ivChannel3Play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (channelList.size() == 0) {
                            if (listener != null) {
                                listener.onChannelPlayClick(deviceInfo, 3, itemVH.getAdapterPosition());
                            }
                        } else {
                            if (channelList.size() > 2) {
                                String chn = channelList.get(2);
                                if (listener != null) {
                                    listener.onChannelPlayClick(deviceInfo, Integer.parseInt(chn), itemVH.getAdapterPosition());
                                }
                            }
                        }
                    }
                });
                itemVH.ivChannel4Play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (channelList.size() == 0) {
                            if (listener != null) {
                                listener.onChannelPlayClick(deviceInfo, 4, itemVH.getAdapterPosition());
                            }
                        } else {
                            if (channelList.size() > 3) {
                                String chn = channelList.get(3);
                                if (listener != null) {
                                    listener.onChannelPlayClick(deviceInfo, Integer.parseInt(chn), itemVH.getAdapterPosition());
                                }
                            }
                        }
                    }
                });
            }

            // Device type 2 shows neither unlock slider. Every other type lays out the two-way
            // slider first and then picks which slider, if any, stays visible.
            if (2 == deviceType) {
                itemVH.slide_unlock_view.setVisibility(View.GONE);
                itemVH.bi_slide_unlock_view.setVisibility(View.GONE);
            } else {
                ViewGroup.LayoutParams layoutParams = itemVH.bi_slide_unlock_view.getLayoutParams();
                LogUtils.debug("MainDeviceListAdapter", "onBindViewHolder params.width = " + layoutParams.width);
                // The middle handle is placed from the slider's layout-param size before any
                // visibility change below.
                itemVH.bi_slide_unlock_view.layoutMiddleSlider(layoutParams.width, layoutParams.height);
                // Lock list comes from setDevices by primary key. The branches below take lock 0
                // when there is one lock and lock 1 when there are two or more, except in the
                // two-way slider.
                final ArrayList<GDBeanLockInfo> lockInfoList = lockInfoMap.get(deviceInfo.getSelf_primary_key());
                boolean channels4 = DeviceAbilityManager.getInstance().hasFourChannels(deviceInfo.getGid());
                LogUtils.debug("MainDeviceListAdapter", "onBindViewHolder channels = " + channels4);
                // Type 13 uses an onboard lock configured in settings. Its label is the
                // spOnBoardLockName string, its unlock passes a null lock, and the slider shows
                // only when spOnBoardLockEnable is 1.
                if (13 == deviceType) {
                    String lockName = SettingsUtils.getStringSetting("spOnBoardLockName");
                    itemVH.slide_unlock_view.setTips(lockName);
                    itemVH.slide_unlock_view.setCallBack(new CustomSlideToUnlockView.SlideListener() {
                        @Override
                        public void onSlide(CustomSlideToUnlockView view, int progress) {
                            if (listener != null) {
                                listener.onSlideChanged(view, deviceInfo);
                            }
                        }

                        @Override
                        public void onUnlock(CustomSlideToUnlockView view) {
                            if (listener != null) {
                                listener.onUnlockByLock(view, deviceInfo, null);
                            }
                            // After an unlock, the slider snaps back 200 ms later through the main
                            // handler, so the row can be used again without rebinding.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    itemVH.slide_unlock_view.reset();
                                }
                            }, 200);
                        }

                        @Override
                        public void onReset(CustomSlideToUnlockView view) {
                            if (listener != null) {
                                listener.onUnlockPrepared(view, deviceInfo);
                            }
                        }
                    });
                    if (1 == SettingsUtils.getIntSetting("spOnBoardLockEnable")) {
                        itemVH.bi_slide_unlock_view.setVisibility(View.GONE);
                        itemVH.slide_unlock_view.setVisibility(View.VISIBLE);
                    } else {
                        itemVH.slide_unlock_view.setVisibility(View.GONE);
                        itemVH.bi_slide_unlock_view.setVisibility(View.GONE);
                    }
                } else if (3 == deviceType && channels4) {
                    // Type 3 with four channels always shows the single slider. One lock targets
                    // lock 0, two or more target lock 1, and with no locks the slider still shows
                    // but an unlock sends nothing to the listener.
                    if (lockInfoList.size() == 1) {
                        itemVH.slide_unlock_view.setTips(lockInfoList.get(0).getIo_other_name());
                    } else if (lockInfoList.size() > 1) {
                        itemVH.slide_unlock_view.setTips(lockInfoList.get(1).getIo_other_name());
                    }
                    itemVH.slide_unlock_view.setVisibility(View.VISIBLE);
                    itemVH.slide_unlock_view.setCallBack(new CustomSlideToUnlockView.SlideListener() {
                        @Override
                        public void onSlide(CustomSlideToUnlockView view, int progress) {
                            if (listener != null) {
                                listener.onSlideChanged(view, deviceInfo);
                            }
                        }

                        @Override
                        public void onUnlock(CustomSlideToUnlockView view) {
                            if (listener != null) {
                                if (lockInfoList.size() == 1) {
                                    listener.onUnlockByLock(view, deviceInfo, lockInfoList.get(0));
                                } else if (lockInfoList.size() > 1) {
                                    listener.onUnlockByLock(view, deviceInfo, lockInfoList.get(1));
                                }
                            }
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    itemVH.slide_unlock_view.reset();
                                }
                            }, 200);
                        }

                        @Override
                        public void onReset(CustomSlideToUnlockView view) {
                            if (listener != null) {
                                listener.onUnlockPrepared(view, deviceInfo);
                            }
                        }
                    });
                    itemVH.bi_slide_unlock_view.setVisibility(View.GONE);
                } else {
                    // Other types choose by lock count. One lock gets the single slider, two or
                    // more get the two-way slider for locks 0 and 1, and none hides both. Locks
                    // beyond the second are never offered here.
                    if (lockInfoList.size() == 1) {
                        itemVH.slide_unlock_view.setVisibility(View.VISIBLE);
                        itemVH.slide_unlock_view.setTips(lockInfoList.get(0).getIo_other_name());
                        itemVH.slide_unlock_view.setCallBack(new CustomSlideToUnlockView.SlideListener() {
                            @Override
                            public void onSlide(CustomSlideToUnlockView view, int progress) {
                                if (listener != null) {
                                    listener.onSlideChanged(view, deviceInfo);
                                }
                            }

                            @Override
                            public void onUnlock(CustomSlideToUnlockView view) {
                                if (listener != null) {
                                    listener.onUnlockByLock(view, deviceInfo, lockInfoList.get(0));
                                }
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        itemVH.slide_unlock_view.reset();
                                    }
                                }, 200);
                            }

                            @Override
                            public void onReset(CustomSlideToUnlockView view) {
                                if (listener != null) {
                                    listener.onUnlockPrepared(view, deviceInfo);
                                }
                            }
                        });
                        itemVH.bi_slide_unlock_view.setVisibility(View.GONE);
                    } else if (lockInfoList.size() > 1) {
                        itemVH.bi_slide_unlock_view.setVisibility(View.VISIBLE);
                        itemVH.bi_slide_unlock_view.setLeftTipsText(lockInfoList.get(0).getIo_other_name());
                        itemVH.bi_slide_unlock_view.setRightTipsText(lockInfoList.get(1).getIo_other_name());
                        // The left tip text shows lock 0's name and the right tip shows lock 1's
                        // name. onLeftComplete sends lock 1 and onRightComplete sends lock 0.
                        itemVH.bi_slide_unlock_view.setBiSliderCallBack(new BidirectionalSliderView.BiSliderCallback() {
                            @Override
                            public void onLeftComplete(BidirectionalSliderView view) {
                                if (listener != null) {
                                    listener.onUnlockByLock(view, deviceInfo, lockInfoList.get(1));
                                }
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        itemVH.bi_slide_unlock_view.restoreMiddleSlider();
                                    }
                                }, 200);
                            }

                            @Override
                            public void onRightComplete(BidirectionalSliderView view) {
                                if (listener != null) {
                                    listener.onUnlockByLock(view, deviceInfo, lockInfoList.get(0));
                                }
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        itemVH.bi_slide_unlock_view.restoreMiddleSlider();
                                    }
                                }, 200);
                            }

                            @Override
                            public void onSlide(BidirectionalSliderView view, int progress) {
                                if (listener != null) {
                                    listener.onSlideChanged(view, deviceInfo);
                                }
                            }

                            @Override
                            public void onReset(BidirectionalSliderView view) {
                                if (listener != null) {
                                    listener.onUnlockPrepared(view, deviceInfo);
                                }
                            }
                        });
                        itemVH.slide_unlock_view.setVisibility(View.GONE);
                    } else {
                        itemVH.slide_unlock_view.setVisibility(View.GONE);
                        itemVH.bi_slide_unlock_view.setVisibility(View.GONE);
                    }
                }
            }
            LogUtils.debug("MainDeviceListAdapter", "onBindViewHolder deviceInfo.getGid() = " + deviceInfo.getGid() + "\ndeviceInfo.getSignal() = " + deviceInfo.getSignal());
            // The signal icon appears only for type 5 with a non-empty signal string. Otherwise it
            // is hidden, so a recycled row does not keep another device's signal.
            if (5 == deviceType && !TextUtils.isEmpty(deviceInfo.getSignal())) {
                set4GSignal(itemVH.iv4GSignal, deviceInfo.getSignal());
            } else {
                itemVH.iv4GSignal.setVisibility(View.GONE);
            }
            // The elevator slide panel shows when the device's building has cached elevators. With
            // none, the callback is also cleared so a recycled row cannot fire another building's
            // elevator unlock. onElevatorUnlock receives the whole list.
            final ArrayList<GDBeanElevatorInfo> elevatorInfoList = elevatorMap.get(deviceInfo.getBuilding_id());
            if (elevatorInfoList == null || elevatorInfoList.isEmpty()) {
                itemVH.mElevatorSwitchLayout.setVisibility(View.GONE);
                itemVH.mElevatorSlideView.setCallBack(null);
            } else {
                itemVH.mElevatorSwitchLayout.setVisibility(View.VISIBLE);
                itemVH.mElevatorSlideView.setCallBack(new CustomSlideToUnlockView.SlideListener() {
                    @Override
                    public void onSlide(CustomSlideToUnlockView view, int progress) {
                        if (listener != null) {
                            listener.onSlideChanged(view, deviceInfo);
                        }
                    }

                    @Override
                    public void onUnlock(CustomSlideToUnlockView view) {
                        if (listener != null) {
                            listener.onElevatorUnlock(view, deviceInfo, elevatorInfoList);
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                itemVH.mElevatorSlideView.reset();
                            }
                        }, 200);
                    }

                    @Override
                    public void onReset(CustomSlideToUnlockView view) {
                        if (listener != null) {
                            listener.onUnlockPrepared(view, deviceInfo);
                        }
                    }
                });
            }
            // The single-view thumbnail and play button are shown first because bindFunctionIcons,
            // called next, hides them again for multi-channel layouts. Reversing the order would
            // leave them always visible.
            itemVH.iv_thumbnail.setVisibility(View.VISIBLE);
            itemVH.iv_play.setVisibility(View.VISIBLE);

            // Exceptions from icon setup are caught so that the listeners and the status below
            // still get bound.
            try {
                bindFunctionIcons(itemVH, deviceInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }

            itemVH.iv_play.setBackgroundResource(R.drawable.selector_play);
            itemVH.iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Device type 13 plays its first enabled channel, like the channel play buttons
                        if (13 == deviceType) {
                            ArrayList<String> list = SettingsUtils.getEnabledChannels(deviceInfo.getGid());
                            if (list.size() > 0) {
                                String chn = list.get(0);
                                listener.onChannelPlayClick(deviceInfo, Integer.parseInt(chn), itemVH.getAdapterPosition());
                            }
                        } else {
                            listener.onPlayClick(itemVH.iv_play, deviceInfo, itemVH.getAdapterPosition());
                        }
                    }
                }
            });
            itemVH.lLayoutShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onShareClick(deviceInfo);
                    }
                }
            });
            itemVH.iv_keyboard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onKeyboardClick(itemVH.iv_keyboard, deviceInfo);
                    }
                }
            });
            // Call and channel-setting taps pass the position captured at bind time, not
            // getAdapterPosition.
            itemVH.lLayoutCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCallClick(deviceInfo, position);
                    }
                }
            });

            itemVH.lLayoutChannelSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onChannelSettingClick(deviceInfo, position);
                    }
                }
            });

            itemVH.iv_sdcard_or_oss.setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View v) {
                                                               if (listener != null) {
                                                                   listener.onSdcardOssClick(itemVH.iv_sdcard_or_oss, deviceInfo);
                                                               }
                                                           }
                                                       }
            );

            // A history tap first notifies the listener. It then swaps the static weak references
            // to this row's views and copies the device into cloneDeviceInfo, so a later
            // restoreIconStates acts on this row. The boolean returned by onHistoryClick is not
            // read.
            itemVH.iv_history_records.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHistoryClick(itemVH.iv_history_records, deviceInfo, itemVH.getAdapterPosition());
                        releaseIconRefs();
                        countdownTextRef = new WeakReference<>(itemVH.tvCountdown);
                        playIconRef = new WeakReference<>(itemVH.iv_play);
                        thumbnailRef = new WeakReference<>(itemVH.iv_thumbnail);
                        cloneDeviceInfo.cloneFrom(deviceInfo);
                        // The lock list is refilled after cloneFrom, so the snapshot's lock list
                        // holds the same lock objects as the device, in the same order.
                        cloneDeviceInfo.getOriLockId().clear();
                        cloneDeviceInfo.getOriLockId().addAll(deviceInfo.getOriLockId());
                        keyboardIconRef = new WeakReference<>(itemVH.iv_keyboard);
                        sdcardOssIconRef = new WeakReference<>(itemVH.iv_sdcard_or_oss);
                        historyIconRef = new WeakReference<>(itemVH.iv_history_records);
                        settingIconRef = new WeakReference<>(itemVH.iv_setting);
                    }
                }
            });

            itemVH.iv_setting.setVisibility(View.VISIBLE);
            itemVH.iv_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSettingClick(itemVH.iv_setting, deviceInfo);
                    }
                }
            });

            // Thumbnails load after bindFunctionIcons has set which image views are visible.
            loadThumbnails(itemVH, deviceInfo);

            // The full bind ends with the status text, using the same cached-state mapping as the
            // other cards.
            int state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
            LogUtils.debug("MainDeviceListAdapter", "onBindViewHolder devStatus2 = " + state);
            if (state > 0) {
                itemVH.deviceStatus.setText(R.string.online);
            } else {
                if (-100 == state) {
                    itemVH.deviceStatus.setText(R.string.connecting);
                } else {
                    itemVH.deviceStatus.setText(R.string.offine);
                }
            }
        }
    }

    /**
     * Restores the icons of the row recorded by the last history tap, then drops all references,
     * so a second call with no new history tap does nothing. A view is touched only if its
     * reference exists and has not been collected. The sd-card and countdown references are
     * cleared but not restored.
     */
    void restoreIconStates() {
        if (keyboardIconRef != null) {
            ImageView iconView = keyboardIconRef.get();
            if (iconView != null) {
                // Keyboard visibility follows the snapshot. For gid_type "1" it shows only when
                // tmp_enabled is "1"; other types defer to the Keyboard ability key.
                if ("1".equalsIgnoreCase(cloneDeviceInfo.getGid_type())) {
                    if (cloneDeviceInfo.getTmp_enabled().equals("1")) {
                        iconView.setVisibility(View.VISIBLE);
                    } else {
                        iconView.setVisibility(View.GONE);
                    }
                } else {
                    applyAbilityVisibility(iconView, "Keyboard");
                }
            }
        }

        if (historyIconRef != null) {
            ImageView iconView = historyIconRef.get();
            if (iconView != null) {
                // The history icon is reset to the active image and shown, whatever its state was
                // before.
                iconView.setImageResource(R.mipmap.timeline2);
                iconView.setVisibility(View.VISIBLE);
            }
        }

        if (thumbnailRef != null) {
            ImageView thumbnailView = thumbnailRef.get();
            if (thumbnailView != null) {
                thumbnailView.setVisibility(View.VISIBLE);
            }
        }

        if (playIconRef != null) {
            ImageView playView = playIconRef.get();
            if (playView != null) {
                playView.setVisibility(View.VISIBLE);
            }
        }

        if (settingIconRef != null) {
            ImageView settingView = settingIconRef.get();
            if (settingView != null) {
                settingView.setVisibility(View.VISIBLE);
            }
        }

        clearIconRefs();
        hasPendingIcons = false;
    }

    /**
     * Shows targetView only when the snapshot device's cached ability, decoded with Base64Util, is
     * JSON whose value for key is not "0". No cached ability, a missing key or malformed JSON all
     * hide it. For example, {"Keyboard":"1"} shows the keyboard icon, while {"Keyboard":"0"} or {}
     * hides it.
     */
    private void applyAbilityVisibility(ImageView targetView, String key) {
        String ability = DeviceAbilityManager.getInstance().getCachedAbility(cloneDeviceInfo.getGid());
        if (TextUtils.isEmpty(ability)) {
            targetView.setVisibility(View.GONE);
            return;
        }
        try {
            String decodeStr = new String(Base64Util.decode(ability));
            JSONObject json = new JSONObject(decodeStr);
            if (json.getString(key).equals("0")) {
                targetView.setVisibility(View.GONE);
            } else {
                targetView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.getMessage();
            targetView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads thumbnails from per-device files whose paths FileUtils2 builds from userid, gid,
     * vir_chn_no and a channel string. Glide's disk and memory caches are bypassed, so a thumbnail
     * rewritten at the same path is read fresh on each bind. Nothing is loaded when the built path
     * is empty.
     */
    private void loadThumbnails(ItemVH itemVH, GDBeanDeviceInfo deviceInfo) {
        int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
        int channels = DeviceAbilityManager.getInstance().getChannels(deviceInfo.getGid());
        boolean haveVCall = DeviceAbilityManager.getInstance().haveVCallAbility(deviceInfo.getGid());
        // This multi-channel test includes the no-VCall condition, matching bindFunctionIcons,
        // which decides whether the single thumbnail or the channel tiles are visible.
        if (13 == deviceType || (3 == deviceType && CHANNEL_COUNT_BY_GID_TYPE == channels && !haveVCall)) {
            // 只显示可用的通道
            String enableChn;
            ArrayList<String> channelEnableList = SettingsUtils.getEnabledChannels(deviceInfo.getGid());
            // One enabled channel loads into the large thumbnail, with the default placeholder and
            // fitCenter. Two or three load into the first tiles with 10 px rounded corners. Zero
            // enabled channels, or more than four, load nothing here.
            if (channelEnableList.size() == 1) {
                enableChn = channelEnableList.get(0);
                String thumbPath = FileUtils2.buildFilePath(context, deviceInfo.getUserid(), deviceInfo.getGid(),
                        deviceInfo.getVir_chn_no(), enableChn, "thumbnail");
                if (!TextUtils.isEmpty(thumbPath)) {
                    File file = new File(thumbPath);
                    Glide.with(context).load(file).placeholder(R.mipmap.devicelist_item_default).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).fitCenter().into(itemVH.iv_thumbnail);
                }
            } else if (channelEnableList.size() == 2) {
                enableChn = channelEnableList.get(0);
                String thumbPath = FileUtils2.buildFilePath(context, deviceInfo.getUserid(), deviceInfo.getGid(),
                        deviceInfo.getVir_chn_no(), enableChn, "thumbnail");
                if (!TextUtils.isEmpty(thumbPath)) {
                    File file = new File(thumbPath);
                    Glide.with(context).load(file).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(itemVH.ivChannel1);
                }

                enableChn = channelEnableList.get(1);
                thumbPath = FileUtils2.buildFilePath(context, deviceInfo.getUserid(), deviceInfo.getGid(),
                        deviceInfo.getVir_chn_no(), enableChn, "thumbnail");
                if (!TextUtils.isEmpty(thumbPath)) {
                    File file = new File(thumbPath);
                    Glide.with(context).load(file).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(itemVH.ivChannel2);
                }
            } else if (channelEnableList.size() == 3) {
                enableChn = channelEnableList.get(0);
                String thumbPath = FileUtils2.buildFilePath(context, deviceInfo.getUserid(), deviceInfo.getGid(),
                        deviceInfo.getVir_chn_no(), enableChn, "thumbnail");
                if (!TextUtils.isEmpty(thumbPath)) {
                    File file = new File(thumbPath);
                    Glide.with(context).load(file).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(itemVH.ivChannel1);
                }

                enableChn = channelEnableList.get(1);
                thumbPath = FileUtils2.buildFilePath(context, deviceInfo.getUserid(), deviceInfo.getGid(),
                        deviceInfo.getVir_chn_no(), enableChn, "thumbnail");
                if (!TextUtils.isEmpty(thumbPath)) {
                    File file = new File(thumbPath);
                    Glide.with(context).load(file).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(itemVH.ivChannel2);
                }

                enableChn = channelEnableList.get(2);
                thumbPath = FileUtils2.buildFilePath(context, deviceInfo.getUserid(), deviceInfo.getGid(),
                        deviceInfo.getVir_chn_no(), enableChn, "thumbnail");
                if (!TextUtils.isEmpty(thumbPath)) {
                    File file = new File(thumbPath);
                    Glide.with(context).load(file).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(itemVH.ivChannel3);
                }
            } else if (channelEnableList.size() == 4) {
                // With four enabled channels, tile 1 uses the first list entry, and tiles 2 to 4
                // use the fixed channel strings "1", "2" and "3" rather than the rest of the list.
                enableChn = channelEnableList.get(0);
                String thumbPath = FileUtils2.buildFilePath(context, deviceInfo.getUserid(), deviceInfo.getGid(),
                        deviceInfo.getVir_chn_no(), enableChn, "thumbnail");
                if (!TextUtils.isEmpty(thumbPath)) {
                    File file = new File(thumbPath);
                    Glide.with(context).load(file).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(itemVH.ivChannel1);
                }

                enableChn = "1";
                thumbPath = FileUtils2.buildFilePath(context, deviceInfo.getUserid(), deviceInfo.getGid(),
                        deviceInfo.getVir_chn_no(), enableChn, "thumbnail");
                if (!TextUtils.isEmpty(thumbPath)) {
                    File file = new File(thumbPath);
                    Glide.with(context).load(file).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(itemVH.ivChannel2);
                }

                enableChn = "2";
                thumbPath = FileUtils2.buildFilePath(context, deviceInfo.getUserid(), deviceInfo.getGid(),
                        deviceInfo.getVir_chn_no(), enableChn, "thumbnail");
                if (!TextUtils.isEmpty(thumbPath)) {
                    File file = new File(thumbPath);
                    Glide.with(context).load(file).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(itemVH.ivChannel3);
                }

                enableChn = "3";
                thumbPath = FileUtils2.buildFilePath(context, deviceInfo.getUserid(), deviceInfo.getGid(),
                        deviceInfo.getVir_chn_no(), enableChn, "thumbnail");
                if (!TextUtils.isEmpty(thumbPath)) {
                    File file = new File(thumbPath);
                    Glide.with(context).load(file).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(itemVH.ivChannel4);
                }
            }
        } else {
            // Other devices use channel "0" for their single thumbnail.
            String thumbPath = FileUtils2.buildFilePath(context, deviceInfo.getUserid(), deviceInfo.getGid(),
                    deviceInfo.getVir_chn_no(), "0", "thumbnail");
            if (!TextUtils.isEmpty(thumbPath)) {
                File file = new File(thumbPath);
                Glide.with(context).load(file).placeholder(R.mipmap.devicelist_item_default).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).fitCenter().into(itemVH.iv_thumbnail);
            }
        }
    }

    /**
     * Partial bind for notify calls that carry a payload. An empty payload list defers to super,
     * which RecyclerView routes to the full two-argument bind. Otherwise only the status-dependent
     * parts are refreshed. The payload is logged but never inspected, so any payload triggers the
     * same refresh.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        LogUtils.debug("MainDeviceListAdapter", "onBindViewHolder payloads = " + payloads);
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Guards against a payload for the trailing row, or for a position no longer in
            // displayItems.
            if (displayItems.size() <= position) {
                return;
            }
            Object object = displayItems.get(position);
            if (object instanceof GDBeanDeviceInfo) {
                GDBeanDeviceInfo deviceInfo = (GDBeanDeviceInfo) object;
                LogUtils.debug("MainDeviceListAdapter", "onBindViewHolder updateDeviceStatus position = " + position + "\ndeviceInfo.getGid() = " + deviceInfo.getGid());
                // Full-card refresh covers status, play button, channel taps, lock slider,
                // settings badge and function icons. The name, elevator panel, signal and
                // thumbnails stay as last fully bound.
                if (holder instanceof ItemVH) {
                    ItemVH itemVH = (ItemVH) holder;
                    int state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
                    LogUtils.debug("MainDeviceListAdapter", "onBindViewHolder devStatus = " + state);
                    if (state > 0) {
                        itemVH.deviceStatus.setText(R.string.online);
                    } else {
                        if (-100 == state) {
                            itemVH.deviceStatus.setText(R.string.connecting);
                        } else {
                            itemVH.deviceStatus.setText(R.string.offine);
                        }
                    }
                    itemVH.iv_play.setBackgroundResource(R.drawable.selector_play);
                    itemVH.iv_thumbnail.setVisibility(View.VISIBLE);
                    LogUtils.debug("MainDeviceListAdapter", "onBindViewHolder payloads.toString() = " + payloads.toString());
                    int channelCount = DeviceAbilityManager.getInstance().getChannels(deviceInfo.getGid());
                    int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
                    boolean haveVCall = DeviceAbilityManager.getInstance().haveVCallAbility(deviceInfo.getGid());
                    LogUtils.debug("MainDeviceListAdapter", "onBindViewHolder channelCount = " + channelCount);
                    // Unlike the full bind, multi-channel here also requires that the device lacks
                    // VCall ability. A four-channel type 3 device with VCall therefore keeps its
                    // old channel listeners and slider on this path.
                    boolean multiChannel = 3 == deviceType && CHANNEL_COUNT_BY_GID_TYPE == channelCount && !haveVCall;
                    if (13 == deviceType || multiChannel) {
                        final ArrayList<String> channelList = SettingsUtils.getEnabledChannels(deviceInfo.getGid());
                        itemVH.ivChannel1Play.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (channelList.size() == 0) {
                                    if (listener != null) {
                                        listener.onChannelPlayClick(deviceInfo, 0, itemVH.getAdapterPosition());
                                    }
                                } else {
                                    String chn = channelList.get(0);
                                    if (listener != null) {
                                        listener.onChannelPlayClick(deviceInfo, Integer.parseInt(chn), itemVH.getAdapterPosition());
                                    }
                                }
                            }
                        });
                        itemVH.ivChannel2Play.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (channelList.size() == 0) {
                                    if (listener != null) {
                                        listener.onChannelPlayClick(deviceInfo, 2, itemVH.getAdapterPosition());
                                    }
                                } else {
                                    if (channelList.size() > 1) {
                                        String chn = channelList.get(1);
                                        if (listener != null) {
                                            listener.onChannelPlayClick(deviceInfo, Integer.parseInt(chn), itemVH.getAdapterPosition());
                                        }
                                    }
                                }
                            }
                        });
                        itemVH.ivChannel3Play.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (channelList.size() == 0) {
                                    if (listener != null) {
                                        listener.onChannelPlayClick(deviceInfo, 3, itemVH.getAdapterPosition());
                                    }
                                } else {
                                    if (channelList.size() > 2) {
                                        String chn = channelList.get(2);
                                        if (listener != null) {
                                            listener.onChannelPlayClick(deviceInfo, Integer.parseInt(chn), itemVH.getAdapterPosition());
                                        }
                                    }
                                }
                            }
                        });
                        itemVH.ivChannel4Play.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (channelList.size() == 0) {
                                    if (listener != null) {
                                        listener.onChannelPlayClick(deviceInfo, 4, itemVH.getAdapterPosition());
                                    }
                                } else {
                                    if (channelList.size() > 3) {
                                        String chn = channelList.get(3);
                                        if (listener != null) {
                                            listener.onChannelPlayClick(deviceInfo, Integer.parseInt(chn), itemVH.getAdapterPosition());
                                        }
                                    }
                                }
                            }
                        });
                    }

                    // Multi-channel rows get the single slider rebuilt with the same lock choice
                    // as the full bind. Other types keep the slider wiring from the last full
                    // bind.
                    if (multiChannel) {
                        final ArrayList<GDBeanLockInfo> lockInfoList = lockInfoMap.get(deviceInfo.getSelf_primary_key());
                        if (lockInfoList.size() == 1) {
                            itemVH.slide_unlock_view.setTips(lockInfoList.get(0).getIo_other_name());
                        } else if (lockInfoList.size() > 1) {
                            itemVH.slide_unlock_view.setTips(lockInfoList.get(1).getIo_other_name());
                        }
                        itemVH.slide_unlock_view.setVisibility(View.VISIBLE);
                        itemVH.slide_unlock_view.setCallBack(new CustomSlideToUnlockView.SlideListener() {
                            @Override
                            public void onSlide(CustomSlideToUnlockView view, int progress) {
                                if (listener != null) {
                                    listener.onSlideChanged(view, deviceInfo);
                                }
                            }

                            @Override
                            public void onUnlock(CustomSlideToUnlockView view) {
                                if (listener != null) {
                                    if (lockInfoList.size() == 1) {
                                        listener.onUnlockByLock(view, deviceInfo, lockInfoList.get(0));
                                    } else if (lockInfoList.size() > 1) {
                                        listener.onUnlockByLock(view, deviceInfo, lockInfoList.get(1));
                                    }
                                }
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        itemVH.slide_unlock_view.reset();
                                    }
                                }, 200);
                            }

                            @Override
                            public void onReset(CustomSlideToUnlockView view) {
                                if (listener != null) {
                                    listener.onUnlockPrepared(view, deviceInfo);
                                }
                            }
                        });
                        itemVH.bi_slide_unlock_view.setVisibility(View.GONE);
                    }

                    // Type 13 only re-applies the onboard-lock visibility switch. Its label and
                    // callback stay as the full bind set them.
                    if (13 == deviceType) {
                        if (1 == SettingsUtils.getIntSetting("spOnBoardLockEnable")) {
                            itemVH.bi_slide_unlock_view.setVisibility(View.GONE);
                            itemVH.slide_unlock_view.setVisibility(View.VISIBLE);
                        } else {
                            itemVH.slide_unlock_view.setVisibility(View.GONE);
                            itemVH.bi_slide_unlock_view.setVisibility(View.GONE);
                        }
                    }

                    //配置图标
                    Boolean newVersion = DeviceCache.newVersionMap.get(deviceInfo.getGid());
                    LogUtils.debug("MainDeviceListAdapter", "onBindViewHolder newVersion = " + newVersion);
                    String mainOrSubFlag = deviceInfo.getMain_or_sub_flag();
                    LogUtils.debug("MainDeviceListAdapter", "onBindViewHolder mainOrSubFlag = " + mainOrSubFlag);
                    if (newVersion != null && newVersion && !"0".equals(mainOrSubFlag)) {
                        itemVH.iv_setting.setImageResource(R.mipmap.config_2_red);
                    } else {
                        itemVH.iv_setting.setImageResource(R.mipmap.config_2);
                    }

                    // Same function-icon pass as the full bind, caught so that a failure there
                    // does not break the payload refresh.
                    try {
                        bindFunctionIcons(itemVH, deviceInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (holder instanceof MonitorVH) {
                    // The compact-card refresh repeats the full bind's image, status and badge
                    // logic, but not the name or the click listeners. Channel-monitor cards get no
                    // partial refresh.
                    int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
                    MonitorVH monitorVH = (MonitorVH) holder;
                    if (6 == deviceType) {
                        //chime
                        monitorVH.ivMonitor.setImageResource(R.mipmap.chime_logo);
                        monitorVH.tvStatus.setVisibility(View.VISIBLE);
                        int state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
                        if (state > 0) {
                            monitorVH.tvStatus.setText(R.string.online);
                        } else {
                            if (-100 == state) {
                                monitorVH.tvStatus.setText(R.string.connecting);
                            } else {
                                monitorVH.tvStatus.setText(R.string.offine);
                            }
                        }
                        Boolean newVersion = DeviceCache.newVersionMap.get(deviceInfo.getGid());
                        LogUtils.debug("MainDeviceListAdapter", "onBindViewHolder newVersion = " + newVersion);
                        String mainOrSubFlag = deviceInfo.getMain_or_sub_flag();
                        LogUtils.debug("MainDeviceListAdapter", "onBindViewHolder mainOrSubFlag = " + mainOrSubFlag);
                        if (newVersion != null && newVersion && !"0".equals(mainOrSubFlag)) {
                            monitorVH.iv_setting.setImageResource(R.mipmap.config_2_red);
                        } else {
                            monitorVH.iv_setting.setImageResource(R.mipmap.config_2);
                        }
                    } else if (10 == deviceType) {
                        //indoor
                        monitorVH.ivMonitor.setImageResource(R.mipmap.monitor3);
                        monitorVH.tvStatus.setVisibility(View.VISIBLE);
                        int state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
                        if (state > 0) {
                            monitorVH.tvStatus.setText(R.string.online);
                        } else {
                            if (-100 == state) {
                                monitorVH.tvStatus.setText(R.string.connecting);
                            } else {
                                monitorVH.tvStatus.setText(R.string.offine);
                            }
                        }
                    } else {
                        //默认逻辑
                        monitorVH.ivMonitor.setImageResource(R.mipmap.monitor3);
                        monitorVH.tvStatus.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    /**
     * Holder for the channel-monitor layout, view type 5. ButterKnife fills the annotated fields
     * from the item view in the constructor.
     */
    static class ChannelMonitorVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tvMonitorName)
        TextView tvMonitorName;
        @BindView(R.id.ivPlay)
        ImageView ivPlay;
        @BindView(R.id.tvStatus)
        TextView tvStatus;
        @BindView(R.id.rLayoutPlay)
        RelativeLayout rLayoutPlay;
        @BindView(R.id.ivConfig)
        ImageView ivConfig;
        @BindView(R.id.lLayoutChannels)
        LinearLayout lLayoutChannels;
        @BindView(R.id.lLayoutSettings)
        LinearLayout lLayoutSettings;
        @BindView(R.id.root_view)
        LinearLayout root_view;;
        int viewType;

        ChannelMonitorVH(@NonNull View itemView, int viewType) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.viewType = viewType;
        }
    }

    /**
     * Holder for the compact card layout, view type 4.
     */
    static class MonitorVH extends RecyclerView.ViewHolder {
        @BindView(R.id.ivMonitor)
        ImageView ivMonitor;
        @BindView(R.id.btn_setting)
        ImageView iv_setting;
        @BindView(R.id.monitor_name)
        TextView monitor_name_tv;;
        @BindView(R.id.tvStatus)
        TextView tvStatus;
        @BindView(R.id.monitor_setting)
        ImageView monitor_setting_iv;;
        @BindView(R.id.root_view)
        RelativeLayout root_view;;
        int viewType;

        MonitorVH(@NonNull View itemView, int viewType) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.viewType = viewType;
        }
    }

    /**
     * Holder for the full card layout. It is used for view types 3 and 2 and for any code
     * onCreateViewHolder does not map. viewType lets the bind tell the invisible trailing row
     * apart.
     */
    static class ItemVH extends RecyclerView.ViewHolder {
        @BindView(R.id.root_view)
        RelativeLayout root_view;;
        @BindView(R.id.item_name)
        TextView deviceName;//设备分组/名称
        @BindView(R.id.item_status)
        TextView deviceStatus;
        @BindView(R.id.thumbnail)
        ImageView iv_thumbnail;
        @BindView(R.id.btn_play)
        ImageView iv_play;
        @BindView(R.id.slide_unlock_view)
        CustomSlideToUnlockView slide_unlock_view;;
        @BindView(R.id.bi_slide_unlock_view)
        BidirectionalSliderView bi_slide_unlock_view;;
        @BindView(R.id.llSettingLayout)
        LinearLayout llSettingLayout;
        @BindView(R.id.btn_setting)
        ImageView iv_setting;
        @BindView(R.id.llKeyboardLayout)
        LinearLayout llKeyboardLayout;
        @BindView(R.id.llSdCardLayout)
        LinearLayout llSdCardLayout;
        @BindView(R.id.rlHistoryLayout)
        RelativeLayout rlHistoryLayout;
        @BindView(R.id.btn_keyboard)
        ImageView iv_keyboard;
        @BindView(R.id.btn_history_records)
        ImageView iv_history_records;
        TextView tvCountdown;
        @BindView(R.id.tvNewMessageNum)
        TextView tvNewMessageNum;
        @BindView(R.id.btn_sdcard_or_oss)
        ImageView iv_sdcard_or_oss;

        @BindView(R.id.tvKeyboard)
        TextView tvKeyboard;
        @BindView(R.id.tvHistory)
        TextView tvHistory;
        @BindView(R.id.tvSDCard)
        TextView tvSDCard;


        @BindView(R.id.rLayoutVideo)
        RelativeLayout rLayoutVideo;
        @BindView(R.id.ivChannel1)
        ImageView ivChannel1;
        @BindView(R.id.rLayoutChannel1)
        RelativeLayout rLayoutChannel1;
        @BindView(R.id.ivChannel2)
        ImageView ivChannel2;
        @BindView(R.id.rLayoutChannel2)
        RelativeLayout rLayoutChannel2;
        @BindView(R.id.tvChannel1Name)
        TextView tvChannel1Name;
        @BindView(R.id.ivChannel1Play)
        ImageView ivChannel1Play;
        @BindView(R.id.ivChannel2Play)
        ImageView ivChannel2Play;
        @BindView(R.id.tvChannel2Name)
        TextView tvChannel2Name;
        @BindView(R.id.ivChannel3)
        ImageView ivChannel3;
        @BindView(R.id.rLayoutChannel3)
        RelativeLayout rLayoutChannel3;
        @BindView(R.id.tvChannel3Name)
        TextView tvChannel3Name;
        @BindView(R.id.ivChannel3Play)
        ImageView ivChannel3Play;
        @BindView(R.id.ivChannel4)
        ImageView ivChannel4;
        @BindView(R.id.rLayoutChannel4)
        RelativeLayout rLayoutChannel4;
        @BindView(R.id.ivChannel4Play)
        ImageView ivChannel4Play;
        @BindView(R.id.tvChannel4Name)
        TextView tvChannel4Name;
        @BindView(R.id.lLayoutShare)
        LinearLayout lLayoutShare;
        @BindView(R.id.lLayoutCall)
        LinearLayout lLayoutCall;
        @BindView(R.id.lLayoutChannelSetting)
        LinearLayout lLayoutChannelSetting;
        //4g信号
        @BindView(R.id.iv4GSignal)
        ImageView iv4GSignal;

        // 电梯主页开关面板
        @BindView(R.id.elevator_slide_layout)
        RelativeLayout mElevatorSwitchLayout;
        @BindView(R.id.elevator_slide_view)
        CustomSlideToUnlockView mElevatorSlideView;
        int viewType;

        ItemVH(@NonNull View itemView, int viewType) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.viewType = viewType;
        }
    }

    /**
     * Chooses the layout from the code getItemViewType returns: 4 inflates the compact card, 5 the
     * channel-monitor card, and anything else the full card. Inflating with attachToRoot false
     * leaves adding the view to RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.indoor_main_device_list, parent, false);
            return new MonitorVH(view, viewType);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_monitor, parent, false);
            return new ChannelMonitorVH(view, viewType);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_device_list, parent, false);
        return new ItemVH(view, viewType);
    }

    /**
     * Refills displayItems from allDevices, creating it on first use. It clears and copies instead
     * of assigning because filteredDevices and allDevices may be the same object as the source
     * list.
     */
    private void resetToAllDevices() {
        if (displayItems == null) {
            displayItems = new ArrayList<>();
        } else {
            displayItems.clear();
        }
        displayItems.addAll(allDevices);
    }

    /**
     * Same as resetToAllDevices, but copies the last filter result.
     */
    private void resetToFilteredDevices() {
        if (displayItems == null) {
            displayItems = new ArrayList<>();
        } else {
            displayItems.clear();
        }
        displayItems.addAll(filteredDevices);
    }

    /**
     * Sets which function buttons a full card shows and how they look. Defaults come first so that
     * a recycled holder starts from known visibility. A multi-channel block then sizes the video
     * area and names the tiles, and a switch on device type adjusts history, keyboard, sd-card,
     * call and slider styling. Later steps override earlier ones: for types 3 and 13, the ability
     * JSON in the switch decides the sd-card button even after the multi-channel block set it.
     */
    private void bindFunctionIcons(ItemVH subHolder, GDBeanDeviceInfo bean) {
        String status = bean.getStatus();
        String mainOrSubFlag = bean.getMain_or_sub_flag();
        String gidType = bean.getGid_type();
        subHolder.llSdCardLayout.setVisibility(View.GONE);
        subHolder.iv_history_records.setVisibility(View.VISIBLE);
        subHolder.rlHistoryLayout.setVisibility(View.VISIBLE);
        subHolder.lLayoutCall.setVisibility(View.GONE);
        subHolder.lLayoutChannelSetting.setVisibility(View.GONE);

        // The unread alarm badge count comes from the int setting "spNewAlarmMessageNum" followed
        // by the gid. A value of 0 or less hides the badge; 5 shows "5".
        String newMsgNumKey = "spNewAlarmMessageNum" + bean.getGid();
        int spNewAlarmMessageNum = SettingsUtils.getIntSetting(newMsgNumKey);
        if(spNewAlarmMessageNum > 0){
            subHolder.tvNewMessageNum.setVisibility(View.VISIBLE);
            subHolder.tvNewMessageNum.setText(String.valueOf(spNewAlarmMessageNum));
        } else {
            subHolder.tvNewMessageNum.setVisibility(View.GONE);
        }

        LogUtils.debug("MainDeviceListAdapter", "adjustFunctionIcon gid_type = " + gidType);
        // Share shows only when main_or_sub_flag is not "0" and the app's package name equals the
        // literal compared here. Multi-channel rows hide it again below.
        if (!"0".equals(mainOrSubFlag) && context.getPackageName().equals("com.jaldezo.glook")) {
            subHolder.lLayoutShare.setVisibility(View.VISIBLE);
        } else {
            subHolder.lLayoutShare.setVisibility(View.GONE);
        }

        int deviceType = DeviceTypeUtil.getDeviceType(bean.getGid());
        int channelCount = DeviceAbilityManager.getInstance().getChannels(bean.getGid());
        boolean haveVCall = DeviceAbilityManager.getInstance().haveVCallAbility(bean.getGid());
        if (13 == deviceType || (3 == deviceType && CHANNEL_COUNT_BY_GID_TYPE == channelCount && !haveVCall)) {
            // For multi-channel rows, the sd-card button first follows whether getSdCardAbility is
            // above 0.
            if (DeviceAbilityManager.getInstance().getSdCardAbility(bean.getGid()) > 0) {
                subHolder.llSdCardLayout.setVisibility(View.VISIBLE);
            } else {
                subHolder.llSdCardLayout.setVisibility(View.GONE);
            }
            subHolder.lLayoutShare.setVisibility(View.GONE);
            // 如果是多通道设备，根据开关情况显示或隐藏视频位置
            ArrayList<String> channelEnableList = SettingsUtils.getEnabledChannels(bean.getGid());
            LogUtils.debug("MainDeviceListAdapter", "adjustFunctionIcon channelEnableList.size() = " + channelEnableList.size());
            // Video-area height and tiles depend on the number of enabled channels. One uses
            // dpToPx(200) with the single thumbnail and play button. Two use dpToPx(100) with two
            // tiles. Three use dpToPx(200) with three tiles. Any other count, 0 or 4 or more, uses
            // dpToPx(200) with all four tiles.
            if (channelEnableList.size() == 1) {
                RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) subHolder.rLayoutVideo.getLayoutParams();
                // The converted height is written into the layout params, which are applied and
                // the view invalidated so the new height takes effect.
                rParams.height = (int) DensityUtils.dpToPx(context, 200);
                subHolder.rLayoutVideo.setLayoutParams(rParams);//设置视频播放页高度
                subHolder.rLayoutVideo.invalidate();
                subHolder.iv_play.setVisibility(View.VISIBLE);
                subHolder.iv_thumbnail.setVisibility(View.VISIBLE);
                subHolder.rLayoutChannel1.setVisibility(View.GONE);
                subHolder.rLayoutChannel2.setVisibility(View.GONE);
                subHolder.rLayoutChannel3.setVisibility(View.GONE);
                subHolder.rLayoutChannel4.setVisibility(View.GONE);
                String channelName = "";
                String enableChn = channelEnableList.get(0);
                // Enabled-channel numbers are zero-based while the setting names are one-based:
                // "0" reads _channel1_name and "3" reads _channel4_name, and any other value
                // leaves the name empty. For example, enabled ["1","3"] names tile 1 from
                // _channel2_name and tile 2 from _channel4_name.
                if ("0".equals(enableChn)) {
                    channelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel1_name");
                } else if ("1".equals(enableChn)) {
                    channelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel2_name");
                } else if ("2".equals(enableChn)) {
                    channelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel3_name");
                } else if ("3".equals(enableChn)) {
                    channelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel4_name");
                }
                subHolder.tvChannel1Name.setText(channelName);
            } else if (channelEnableList.size() == 2) {
                subHolder.iv_play.setVisibility(View.GONE);
                subHolder.iv_thumbnail.setVisibility(View.GONE);
                subHolder.rLayoutChannel1.setVisibility(View.VISIBLE);
                subHolder.rLayoutChannel2.setVisibility(View.VISIBLE);
                subHolder.rLayoutChannel3.setVisibility(View.GONE);
                subHolder.rLayoutChannel4.setVisibility(View.GONE);
                RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) subHolder.rLayoutVideo.getLayoutParams();
                rParams.height = (int) DensityUtils.dpToPx(context, 100);
                subHolder.rLayoutVideo.setLayoutParams(rParams);//设置视频播放页高度
                subHolder.rLayoutVideo.invalidate();
                String enableChn = channelEnableList.get(0);
                String secondEnableChn = channelEnableList.get(1);
                String channelName = "";
                if ("0".equals(enableChn)) {
                    channelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel1_name");
                } else if ("1".equals(enableChn)) {
                    channelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel2_name");
                } else if ("2".equals(enableChn)) {
                    channelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel3_name");
                } else if ("3".equals(enableChn)) {
                    channelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel4_name");
                }
                subHolder.tvChannel1Name.setText(channelName);
                String secondChannelName = "";
                if ("0".equals(secondEnableChn)) {
                    secondChannelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel1_name");
                } else if ("1".equals(secondEnableChn)) {
                    secondChannelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel2_name");
                } else if ("2".equals(secondEnableChn)) {
                    secondChannelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel3_name");
                } else if ("3".equals(secondEnableChn)) {
                    secondChannelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel4_name");
                }
                subHolder.tvChannel2Name.setText(secondChannelName);
                LogUtils.debug("MainDeviceListAdapter", "adjustFunctionIcon channel1Name = " + channelName + "\nchannel2Name = " + secondChannelName);
            } else if (channelEnableList.size() == 3) {
                subHolder.iv_play.setVisibility(View.GONE);
                subHolder.iv_thumbnail.setVisibility(View.GONE);
                subHolder.rLayoutChannel1.setVisibility(View.VISIBLE);
                subHolder.rLayoutChannel2.setVisibility(View.VISIBLE);
                subHolder.rLayoutChannel3.setVisibility(View.VISIBLE);
                subHolder.rLayoutChannel4.setVisibility(View.GONE);
                RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) subHolder.rLayoutVideo.getLayoutParams();
                rParams.height = (int) DensityUtils.dpToPx(context, 200);
                subHolder.rLayoutVideo.setLayoutParams(rParams);//设置视频播放页高度
                subHolder.rLayoutVideo.invalidate();
                String enableChn = channelEnableList.get(0);
                String secondEnableChn = channelEnableList.get(1);
                String thirdEnableChn = channelEnableList.get(2);
                String channelName = "";
                if ("0".equals(enableChn)) {
                    channelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel1_name");
                } else if ("1".equals(enableChn)) {
                    channelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel2_name");
                } else if ("2".equals(enableChn)) {
                    channelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel3_name");
                } else if ("3".equals(enableChn)) {
                    channelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel4_name");
                }
                subHolder.tvChannel1Name.setText(channelName);
                String secondChannelName = "";
                if ("0".equals(secondEnableChn)) {
                    secondChannelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel1_name");
                } else if ("1".equals(secondEnableChn)) {
                    secondChannelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel2_name");
                } else if ("2".equals(secondEnableChn)) {
                    secondChannelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel3_name");
                } else if ("3".equals(secondEnableChn)) {
                    secondChannelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel4_name");
                }
                subHolder.tvChannel2Name.setText(secondChannelName);
                String thirdChannelName = "";
                if ("0".equals(thirdEnableChn)) {
                    thirdChannelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel1_name");
                } else if ("1".equals(thirdEnableChn)) {
                    thirdChannelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel2_name");
                } else if ("2".equals(thirdEnableChn)) {
                    thirdChannelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel3_name");
                } else if ("3".equals(thirdEnableChn)) {
                    thirdChannelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel4_name");
                }
                subHolder.tvChannel3Name.setText(thirdChannelName);
            } else {
                subHolder.iv_play.setVisibility(View.GONE);
                subHolder.iv_thumbnail.setVisibility(View.GONE);
                subHolder.rLayoutChannel1.setVisibility(View.VISIBLE);
                subHolder.rLayoutChannel2.setVisibility(View.VISIBLE);
                subHolder.rLayoutChannel3.setVisibility(View.VISIBLE);
                subHolder.rLayoutChannel4.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) subHolder.rLayoutVideo.getLayoutParams();
                rParams.height = (int) DensityUtils.dpToPx(context, 200);
                subHolder.rLayoutVideo.setLayoutParams(rParams);//设置视频播放页高度
                subHolder.rLayoutVideo.invalidate();
                // Names are filled only for exactly four enabled channels. With zero enabled, the
                // four tiles show whatever names their text views already held.
                if (channelEnableList.size() == 4) {
                    String enableChn = channelEnableList.get(0);
                    String secondEnableChn = channelEnableList.get(1);
                    String thirdEnableChn = channelEnableList.get(2);
                    String fourthEnableChn = channelEnableList.get(3);
                    String channelName = "";
                    if ("0".equals(enableChn)) {
                        channelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel1_name");
                    } else if ("1".equals(enableChn)) {
                        channelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel2_name");
                    } else if ("2".equals(enableChn)) {
                        channelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel3_name");
                    } else if ("3".equals(enableChn)) {
                        channelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel4_name");
                    }
                    subHolder.tvChannel1Name.setText(channelName);
                    String secondChannelName = "";
                    if ("0".equals(secondEnableChn)) {
                        secondChannelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel1_name");
                    } else if ("1".equals(secondEnableChn)) {
                        secondChannelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel2_name");
                    } else if ("2".equals(secondEnableChn)) {
                        secondChannelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel3_name");
                    } else if ("3".equals(secondEnableChn)) {
                        secondChannelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel4_name");
                    }
                    subHolder.tvChannel2Name.setText(secondChannelName);
                    String thirdChannelName = "";
                    if ("0".equals(thirdEnableChn)) {
                        thirdChannelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel1_name");
                    } else if ("1".equals(thirdEnableChn)) {
                        thirdChannelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel2_name");
                    } else if ("2".equals(thirdEnableChn)) {
                        thirdChannelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel3_name");
                    } else if ("3".equals(thirdEnableChn)) {
                        thirdChannelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel4_name");
                    }
                    subHolder.tvChannel3Name.setText(thirdChannelName);
                    String fourthChannelName = "";
                    if ("0".equals(fourthEnableChn)) {
                        fourthChannelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel1_name");
                    } else if ("1".equals(fourthEnableChn)) {
                        fourthChannelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel2_name");
                    } else if ("2".equals(fourthEnableChn)) {
                        fourthChannelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel3_name");
                    } else if ("3".equals(fourthEnableChn)) {
                        fourthChannelName = SettingsUtils.getStringSetting(bean.getGid() + "_channel4_name");
                    }
                    subHolder.tvChannel4Name.setText(fourthChannelName);
                }
            }
        } else {
            // Single-view devices get the dpToPx(200) video area with the thumbnail and play
            // button shown and every tile hidden.
            subHolder.iv_play.setVisibility(View.VISIBLE);
            subHolder.iv_thumbnail.setVisibility(View.VISIBLE);
            subHolder.rLayoutChannel1.setVisibility(View.GONE);
            subHolder.rLayoutChannel2.setVisibility(View.GONE);
            subHolder.rLayoutChannel3.setVisibility(View.GONE);
            subHolder.rLayoutChannel4.setVisibility(View.GONE);
            RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) subHolder.rLayoutVideo.getLayoutParams();
            rParams.height = (int) DensityUtils.dpToPx(context, 200);
            subHolder.rLayoutVideo.setLayoutParams(rParams);//设置视频播放页高度
            subHolder.rLayoutVideo.invalidate();
        }

        LogUtils.debug("MainDeviceListAdapter", "adjustFunctionIcon deviceInfo.getGid() = " + bean.getGid() + "\ndeviceType = " + deviceType);

        String triggertype;
        // Per-type adjustments. Device types not listed keep only the defaults and the
        // multi-channel settings above.
        switch (deviceType) {
            case 1:
                // For type 1, main_or_sub_flag "2" hides history and keyboard and greys both
                // sliders. Otherwise the keyboard shows only when tmp_enabled is "1".
                if ("2".equals(mainOrSubFlag)) {
                    subHolder.iv_history_records.setVisibility(View.GONE);
                    subHolder.rlHistoryLayout.setVisibility(View.GONE);
                    subHolder.iv_keyboard.setVisibility(View.GONE);
                    subHolder.llKeyboardLayout.setVisibility(View.GONE);
                    subHolder.slide_unlock_view.setViewBackgroundColor(R.drawable.shape_round_normal_gray3);
                    subHolder.slide_unlock_view.setSlideImageResource(R.mipmap.lock);
                    subHolder.bi_slide_unlock_view.setViewBackgroundColor(R.drawable.shape_round_normal_gray3);
                    subHolder.bi_slide_unlock_view.setSlideImageResource(R.mipmap.lock);
                } else {
                    subHolder.iv_history_records.setVisibility(View.VISIBLE);
                    subHolder.rlHistoryLayout.setVisibility(View.VISIBLE);
                    if (bean.getTmp_enabled().equals("1")) {
                        subHolder.iv_keyboard.setVisibility(View.VISIBLE);
                        subHolder.llKeyboardLayout.setVisibility(View.VISIBLE);
                    } else {
                        subHolder.iv_keyboard.setVisibility(View.GONE);
                        subHolder.llKeyboardLayout.setVisibility(View.GONE);
                    }
                    // Grey out the buttons when func_flag is 0 or the status is not 1
                    if ("0".equals(bean.getFunc_flag()) || !"1".equals(status)) {
                        subHolder.iv_keyboard.setImageResource(R.mipmap.doorcode_disable);
                        subHolder.iv_history_records.setImageResource(R.mipmap.timeline2_off);
                        subHolder.slide_unlock_view.setViewBackgroundColor(R.drawable.shape_round_normal_gray3);
                        subHolder.slide_unlock_view.setSlideImageResource(R.mipmap.lock);
                        subHolder.bi_slide_unlock_view.setViewBackgroundColor(R.drawable.shape_round_normal_gray3);
                        subHolder.bi_slide_unlock_view.setSlideImageResource(R.mipmap.lock);
                    } else {
                        subHolder.iv_keyboard.setImageResource(R.mipmap.doorcode);
                        subHolder.iv_history_records.setImageResource(R.mipmap.timeline2);
                        subHolder.slide_unlock_view.setViewBackgroundColor(R.drawable.shape_round_normal_blue);
                        subHolder.slide_unlock_view.setSlideImageResource(R.mipmap.lock_black);
                        subHolder.bi_slide_unlock_view.setViewBackgroundColor(R.drawable.shape_round_normal_blue);
                        subHolder.bi_slide_unlock_view.setSlideImageResource(R.mipmap.lock_black);
                    }
                }
                break;
            case 2:
            case 5:
            case 7:
            case 8:
            case 9:
                // Types 2, 5, 7, 8 and 9 show the sd-card button and hide the keyboard. The
                // history and sd-card images switch between active and off variants per type.
                subHolder.llSdCardLayout.setVisibility(View.VISIBLE);
                subHolder.iv_keyboard.setVisibility(View.GONE);
                subHolder.llKeyboardLayout.setVisibility(View.GONE);
                // Types 5 and 8 follow s4g_status: only "1" gives active images.
                if (5 == deviceType || 8 == deviceType) {
                    String is4GStatus = bean.getS4g_status();
                    if (!"1".equals(is4GStatus)) {
                        subHolder.iv_history_records.setImageResource(R.mipmap.timeline2_off);
                        subHolder.iv_sdcard_or_oss.setImageResource(R.mipmap.sdcard_or_oss_off);
                    } else {
                        subHolder.iv_history_records.setImageResource(R.mipmap.timeline2);
                        subHolder.iv_sdcard_or_oss.setImageResource(R.mipmap.sdcard_or_oss);
                    }
                } else if (2 == deviceType) {
                    triggertype = bean.getTriggertype();
                    subHolder.iv_sdcard_or_oss.setImageResource(R.mipmap.sdcard_or_oss);
                    // For type 2 with status "0", the history icon is active only when triggertype
                    // is "256"; any other status gives the active icon. For example, status "0"
                    // with triggertype "1" shows the off icon.
                    if ("0".equals(status)) {
                        if ("256".equals(triggertype)) {
                            subHolder.iv_history_records.setImageResource(R.mipmap.timeline2);
                        } else {
                            subHolder.iv_history_records.setImageResource(R.mipmap.timeline2_off);
                        }
                    } else {
                        subHolder.iv_history_records.setImageResource(R.mipmap.timeline2);
                    }
                } else {
                    // Types 7 and 9 need status "1" for an active history icon.
                    subHolder.iv_sdcard_or_oss.setImageResource(R.mipmap.sdcard_or_oss);
                    if (!"1".equals(status)) {
                        subHolder.iv_history_records.setImageResource(R.mipmap.timeline2_off);
                    } else {
                        subHolder.iv_history_records.setImageResource(R.mipmap.timeline2);
                    }
                }
                break;
            // Type 10 hides sd-card, keyboard and history. It shows the call button when VCall
            // ability is above 0 and always shows channel settings.
            case 10:
                subHolder.llSdCardLayout.setVisibility(View.GONE);
                subHolder.llKeyboardLayout.setVisibility(View.GONE);
                subHolder.rlHistoryLayout.setVisibility(View.GONE);
                if (DeviceAbilityManager.getInstance().getVCallAbility(bean.getGid()) > 0) {
                    subHolder.lLayoutCall.setVisibility(View.VISIBLE);
                } else {
                    subHolder.lLayoutCall.setVisibility(View.GONE);
                }
                subHolder.lLayoutChannelSetting.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 13:
                // Types 3 and 13 read the ability from DeviceAbilityManager's cache first and fall
                // back to the string stored by setDevices. With neither, keyboard and sd-card are
                // hidden.
                String ability = DeviceAbilityManager.getInstance().getCachedAbility(bean.getGid());
                if (TextUtils.isEmpty(ability)) {
                    ability = abilityMap.get(bean.getGid());
                }
                LogUtils.debug("MainDeviceListAdapter", "adjustFunctionIcon deviceInfo.getGid() = " + bean.getGid() + "\ns = " + ability);
                if (!TextUtils.isEmpty(ability)) {
                    try {
                        String ability_str = new String(Base64Util.decode(ability));
                        LogUtils.debug("MainDeviceListAdapter", "adjustFunctionIcon deviceInfo.getGid() = " + bean.getGid() + "\nability_str = " + ability_str);
                        JSONObject json = new JSONObject(ability_str);
                        // contains is a plain substring test on the decoded text. If the word
                        // appears but the key is absent, getString throws JSONException and the
                        // catch hides keyboard and sd-card. The keyboard shows unless its value is
                        // "0", while sd-card needs exactly "1".
                        if (ability_str.contains("Keyboard")) {
                            if (json.getString("Keyboard").equals("0")) {
                                subHolder.iv_keyboard.setVisibility(View.GONE);
                                subHolder.llKeyboardLayout.setVisibility(View.GONE);
                            } else {
                                subHolder.iv_keyboard.setImageResource(R.mipmap.doorcode);
                                subHolder.iv_keyboard.setVisibility(View.VISIBLE);
                                subHolder.llKeyboardLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            subHolder.iv_keyboard.setVisibility(View.GONE);
                            subHolder.llKeyboardLayout.setVisibility(View.GONE);
                        }

                        if (ability_str.contains("SDCard")) {
                            String sdcard = json.getString("SDCard");
                            LogUtils.debug("MainDeviceListAdapter", "adjustFunctionIcon keyboard = " + sdcard);
                            if (sdcard.equals("1")) {
                                subHolder.llSdCardLayout.setVisibility(View.VISIBLE);
                            } else {
                                subHolder.llSdCardLayout.setVisibility(View.GONE);
                            }
                        } else {
                            subHolder.llSdCardLayout.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        subHolder.iv_keyboard.setVisibility(View.GONE);
                        subHolder.llKeyboardLayout.setVisibility(View.GONE);
                        subHolder.llSdCardLayout.setVisibility(View.GONE);
                    }
                } else {
                    subHolder.iv_keyboard.setVisibility(View.GONE);
                    subHolder.llKeyboardLayout.setVisibility(View.GONE);
                    subHolder.llSdCardLayout.setVisibility(View.GONE);
                }

                // Applied after the ability step, so status "0" swaps in the disabled keyboard
                // image even when the ability showed the keyboard. With status "0", history is
                // active only for triggertype "256".
                triggertype = bean.getTriggertype();
                if ("0".equals(status)) {
                    subHolder.iv_keyboard.setImageResource(R.mipmap.doorcode_disable);
                    if ("256".equals(triggertype)) {
                        subHolder.iv_history_records.setImageResource(R.mipmap.timeline2);
                    } else {
                        subHolder.iv_history_records.setImageResource(R.mipmap.timeline2_off);
                    }
                } else {
                    subHolder.iv_history_records.setImageResource(R.mipmap.timeline2);
                    subHolder.iv_keyboard.setImageResource(R.mipmap.doorcode);
                }

                subHolder.iv_sdcard_or_oss.setImageResource(R.mipmap.sdcard_or_oss);

                // Types 3 and 13 always get the blue slider style, which undoes any grey style a
                // recycled holder kept from a type 1 row.
                subHolder.slide_unlock_view.setViewBackgroundColor(R.drawable.shape_round_normal_blue);
                subHolder.slide_unlock_view.setSlideImageResource(R.mipmap.lock_black);
                subHolder.bi_slide_unlock_view.setViewBackgroundColor(R.drawable.shape_round_normal_blue);
                subHolder.bi_slide_unlock_view.setSlideImageResource(R.mipmap.lock_black);
                break;
            default:
                break;
        }

    }

    /**
     * Decodes the string with Base64Util, parses it as JSON and picks an icon from its integer
     * signal. 99 is checked first and gives the unknown icon. Above 50 gives strong, 41 to 50
     * gives normal, and 40 or below gives weak; for example, 45 is normal and 40 is weak. On a
     * JSONException, the view's visibility and image stay as they were.
     */
    private void set4GSignal(ImageView imageView, String json) {
        try {
            String json_str = new String(Base64Util.decode(json));
            LogUtils.debug("MainDeviceListAdapter", "set4GSignalStatus json = " + json_str);
            JSONObject jsonObject = new JSONObject(json_str);
            int signal = jsonObject.getInt("signal");
            imageView.setVisibility(View.VISIBLE);
            if (signal == 99) {
                imageView.setImageResource(R.mipmap.sunknown);
            } else if (signal > 50) {
                imageView.setImageResource(R.mipmap.sstrong);
            } else if (signal > 40) {
                imageView.setImageResource(R.mipmap.snormal);
            } else {
                imageView.setImageResource(R.mipmap.sweak);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new Filter on each call. Matching is a case-insensitive substring search over
     * allDevices. An empty or blank query yields an empty list rather than all devices; the full
     * list comes back through setFilterMode(false).
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            // performFiltering runs on a worker thread under the Filter contract. It only reads
            // allDevices and builds a new list, and displayItems changes only in publishResults.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The query is trimmed and uppercased, then lowercased again for each comparison,
                // so a query of "  Gate " matches a devname of "front gate".
                String charString = constraint.toString().trim().toUpperCase();
                LogUtils.debug("MainDeviceListAdapter", "performFiltering charString = " + charString);
                List<GDBeanDeviceInfo> filteredList = new ArrayList<>();
                if (!TextUtils.isEmpty(charString)) {
                    try {
                        for (GDBeanDeviceInfo inDeviceInfo : allDevices) {
                            // A device matches on its gid or on its display name: the building
                            // name for type 1 and the devname for other types. A device with an
                            // empty name is skipped even when its gid matches.
                            boolean acceptByGid = inDeviceInfo.getGid().toLowerCase().contains(charString.toLowerCase());
                            int deviceType = DeviceTypeUtil.getDeviceType(inDeviceInfo.getGid());
                            if (1 == deviceType) {
                                String buildingName = inDeviceInfo.getBuliding_name();
                                if (!TextUtils.isEmpty(buildingName)) {
                                    boolean acceptByBuildingName = buildingName.toLowerCase().contains(charString.toLowerCase());
                                    if (acceptByGid || acceptByBuildingName) {
                                        filteredList.add(inDeviceInfo);
                                    }
                                }
                            } else {
                                String devname = inDeviceInfo.getDevname();
                                if (!TextUtils.isEmpty(devname)) {
                                    boolean acceptByDevname = devname.toLowerCase().contains(charString.toLowerCase());
                                    if (acceptByGid || acceptByDevname) {
                                        filteredList.add(inDeviceInfo);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // An exception stops the scan but keeps the matches found so far.
                        e.printStackTrace();
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            // Runs on the main thread under the Filter contract. It stores the result, copies it
            // into displayItems and redraws all rows.
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filteredDevices = (ArrayList<GDBeanDeviceInfo>) results.values;
                resetToFilteredDevices();
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Clears and nulls every static view reference, so any later reader sees null and skips its
     * work.
     */
    private static void clearIconRefs() {
        if (countdownTextRef != null) {
            countdownTextRef.clear();
            countdownTextRef = null;
        }
        if (playIconRef != null) {
            playIconRef.clear();
            playIconRef = null;
        }
        if (thumbnailRef != null) {
            thumbnailRef.clear();
            thumbnailRef = null;
        }
        if (keyboardIconRef != null) {
            keyboardIconRef.clear();
            keyboardIconRef = null;
        }
        if (sdcardOssIconRef != null) {
            sdcardOssIconRef.clear();
            sdcardOssIconRef = null;
        }
        if (historyIconRef != null) {
            historyIconRef.clear();
            historyIconRef = null;
        }
        if (settingIconRef != null) {
            settingIconRef.clear();
            settingIconRef = null;
        }
    }

    /**
     * Package-visible static entry point for dropping the stored row references. The history tap
     * also calls it before storing new ones.
     */
    static void releaseIconRefs() {
        clearIconRefs();
    }

    /**
     * Callbacks for the user actions on the rows. Each receives the bound device, and some also
     * receive the view involved. The boolean results of onHistoryClick, onUnlockByLock and
     * onElevatorUnlock are not read by this adapter.
     */
    interface DeviceActionListener {
        void onShareClick(GDBeanDeviceInfo deviceInfo);

        boolean onHistoryClick(ImageView v, GDBeanDeviceInfo deviceInfo, int adapterPosition);

        void onKeyboardClick(ImageView v, GDBeanDeviceInfo deviceInfo);

        void onSettingClick(ImageView v, GDBeanDeviceInfo deviceInfo);

        void onChannelPlayClick(GDBeanDeviceInfo deviceInfo, int chn, int adapterPosition);

        void onCallClick(GDBeanDeviceInfo deviceInfo, int adapterPosition);

        void onChannelSettingClick(GDBeanDeviceInfo deviceInfo, int adapterPosition);

        void onSdcardOssClick(ImageView v, GDBeanDeviceInfo deviceInfo);

        /**
         * data is null for the onboard lock of type 13 devices; otherwise it is one of the
         * device's enabled locks.
         */
        boolean onUnlockByLock(View v, GDBeanDeviceInfo deviceInfo, GDBeanLockInfo data);

        /**
         * Receives every cached elevator of the device's building, not a single chosen one.
         */
        boolean onElevatorUnlock(View v, GDBeanDeviceInfo deviceInfo, ArrayList<GDBeanElevatorInfo> data);

        /**
         * Called from each slider's onReset.
         */
        void onUnlockPrepared(View targetView, GDBeanDeviceInfo deviceInfo);

        void onPlayClick(ImageView v, GDBeanDeviceInfo deviceInfo, int adapterPosition);

        /**
         * Called on every slide progress event, with the slider view.
         */
        void onSlideChanged(View v, GDBeanDeviceInfo deviceInfo);
    }
}
