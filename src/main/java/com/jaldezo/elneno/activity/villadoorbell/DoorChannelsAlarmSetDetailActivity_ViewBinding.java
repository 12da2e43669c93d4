/*
 * Connects the alarm setting detail screen's views to fields of DoorChannelsAlarmSetDetailActivity
 * and sends taps on six views to the activity's single onClick(View). Five of them are row
 * layouts; the sixth is the add-new-period text view. Each required view is looked up in source by
 * id, cast and assigned on the target, and each clickable one is also kept privately for unbind.
 * unbind may run only once: it nulls all fifteen target fields, then removes and drops the six
 * retained listeners' views.
 */
package com.jaldezo.elneno.activity.villadoorbell;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

/**
 * 门前机通道报警设置详情 view绑定
 *
 */
public class DoorChannelsAlarmSetDetailActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; unbind uses that to reject a repeated call.
     */
    private DoorChannelsAlarmSetDetailActivity target;

    /**
     * Holds the tappable text view rather than a row layout; the five fields after it hold row
     * layouts. All six exist only so unbind can remove their listeners.
     */
    private View addNewPeriodView;
    private View enableDetectionLayoutView;
    private View sensitivityLayoutView;
    private View playAlarmSoundLayoutView;
    private View pushNotificationLayoutView;
    private View uploadCloudStorageLayoutView;

    /**
     * A missing id makes the Utils lookups throw IllegalStateException quoting the description
     * string, and a wrong view class makes the cast throw. Construction then aborts with the
     * earlier target fields already set.
     */
    public DoorChannelsAlarmSetDetailActivity_ViewBinding(DoorChannelsAlarmSetDetailActivity target,  View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'",  TitleBar.class);
        target.tvEnableDetection = Utils.findRequiredViewAsType(source, R.id.tv_enable_detection, "field 'tvEnableDetection'",  TextView.class);

        // This local has the same name as the field, so the field must be addressed through this.
        View addNewPeriodView = Utils.findRequiredView(source, R.id.tv_add_new_period, "field 'tvAddNewPeriod' and method 'onClick'");
        target.tvAddNewPeriod = Utils.castView(addNewPeriodView, R.id.tv_add_new_period, "field 'tvAddNewPeriod'",  TextView.class);
        // Without this., the line would assign the local to itself, leaving the field null, and
        // unbind would then fail when it calls setOnClickListener on it.
        this.addNewPeriodView = addNewPeriodView;
        addNewPeriodView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The call goes to the constructor parameter. All six listeners share onClick, so
                // the activity has to branch on v.getId().
                target.onClick(v);
            }
        });

        target.cbEnableDetection = Utils.findRequiredViewAsType(source, R.id.cb_enable_detection, "field 'cbEnableDetection'",  CheckBox.class);

        View enableDetectionView = Utils.findRequiredView(source, R.id.l_layout_enable_detection, "field 'lLayoutEnableDetection' and method 'onClick'");
        target.lLayoutEnableDetection = Utils.castView(enableDetectionView, R.id.l_layout_enable_detection, "field 'lLayoutEnableDetection'", LinearLayout.class);
        this.enableDetectionLayoutView = enableDetectionView;
        enableDetectionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View sensitivityView = Utils.findRequiredView(source, R.id.l_layout_sensitivity, "field 'lLayoutSensitivity' and method 'onClick'");
        target.lLayoutSensitivity = Utils.castView(sensitivityView, R.id.l_layout_sensitivity, "field 'lLayoutSensitivity'", LinearLayout.class);
        this.sensitivityLayoutView = sensitivityView;
        sensitivityView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Both spinners are bound without listeners; taps are handled on their enclosing rows.
        target.spinnerPlayAlarmSound = Utils.findRequiredViewAsType(source, R.id.spinner_play_alarm_sound, "field 'spinnerPlayAlarmSound'", Spinner.class);
        target.spinnerSensitivity = Utils.findRequiredViewAsType(source, R.id.spinner_sensitivity, "field 'spinnerSensitivity'", Spinner.class);

        View playAlarmSoundView = Utils.findRequiredView(source, R.id.l_layout_play_alarm_sound, "field 'lLayoutPlayAlarmSound' and method 'onClick'");
        target.lLayoutPlayAlarmSound = Utils.castView(playAlarmSoundView, R.id.l_layout_play_alarm_sound, "field 'lLayoutPlayAlarmSound'", LinearLayout.class);
        this.playAlarmSoundLayoutView = playAlarmSoundView;
        playAlarmSoundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.cbPushNotificationToPhone = Utils.findRequiredViewAsType(source, R.id.cb_push_notification_to_phone, "field 'cbPushNotificationToPhone'", CheckBox.class);
        View pushNotificationView = Utils.findRequiredView(source, R.id.l_layout_push_notification_to_phone, "field 'lLayoutPushNotificationToPhone' and method 'onClick'");
        target.lLayoutPushNotificationToPhone = Utils.castView(pushNotificationView, R.id.l_layout_push_notification_to_phone, "field 'lLayoutPushNotificationToPhone'", LinearLayout.class);
        this.pushNotificationLayoutView = pushNotificationView;
        pushNotificationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.cbUploadCloudStorage = Utils.findRequiredViewAsType(source, R.id.cb_upload_cloud_storage, "field 'cbUploadCloudStorage'", CheckBox.class);
        View uploadCloudView = Utils.findRequiredView(source, R.id.l_layout_upload_cloud_storage, "field 'lLayoutUploadCloudStorage' and method 'onClick'");
        target.lLayoutUploadCloudStorage = Utils.castView(uploadCloudView, R.id.l_layout_upload_cloud_storage, "field 'lLayoutUploadCloudStorage'", LinearLayout.class);
        this.uploadCloudStorageLayoutView = uploadCloudView;
        uploadCloudView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The time period list and the parent container are bound only for the activity's use and
        // get no listener.
        target.rvTimePeriod = Utils.findRequiredViewAsType(source, R.id.rv_time_period, "field 'rvTimePeriod'", RecyclerView.class);
        target.lLayoutAlarmSettingParent = Utils.findRequiredViewAsType(source, R.id.l_layout_alarm_setting_parent, "field 'lLayoutAlarmSettingParent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // A local copy is kept because this.target is cleared before the activity's fields are.
        DoorChannelsAlarmSetDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Dropping these references keeps the activity from retaining views after unbinding.
        target.titleBar = null;
        target.tvEnableDetection = null;
        target.tvAddNewPeriod = null;
        target.cbEnableDetection = null;
        target.lLayoutEnableDetection = null;
        target.lLayoutSensitivity = null;
        target.spinnerPlayAlarmSound = null;
        target.spinnerSensitivity = null;
        target.lLayoutPlayAlarmSound = null;
        target.cbPushNotificationToPhone = null;
        target.lLayoutPushNotificationToPhone = null;
        target.cbUploadCloudStorage = null;
        target.lLayoutUploadCloudStorage = null;
        target.rvTimePeriod = null;
        target.lLayoutAlarmSettingParent = null;

        // Each listener captured the activity through the constructor parameter. Detaching it
        // breaks the path from the view back to the activity, then the retained view is released.
        addNewPeriodView.setOnClickListener(null);
        addNewPeriodView = null;
        enableDetectionLayoutView.setOnClickListener(null);
        enableDetectionLayoutView = null;
        sensitivityLayoutView.setOnClickListener(null);
        sensitivityLayoutView = null;
        playAlarmSoundLayoutView.setOnClickListener(null);
        playAlarmSoundLayoutView = null;
        pushNotificationLayoutView.setOnClickListener(null);
        pushNotificationLayoutView = null;
        uploadCloudStorageLayoutView.setOnClickListener(null);
        uploadCloudStorageLayoutView = null;
    }
}
