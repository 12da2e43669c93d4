/*
 * Binds a DoorSettingActivity to its layout with ButterKnife. The constructor fills the activity's
 * view fields by resource id and attaches one debounced listener to each of eight tappable views,
 * all forwarding to the activity's single onClick. Those eight views are also kept in this
 * object's own fields, because unbind clears the activity's references first and still needs to
 * detach the listeners afterwards. Construct it once the layout is inflated and call unbind
 * exactly once, since a second call throws IllegalStateException.
 */
package com.jaldezo.elneno.activity.villadoorbell;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class DoorSettingActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is set in the constructor and nulled by unbind, which uses that null to
   * detect a repeated call.
   */
  private DoorSettingActivity target;

  /**
   * This and the seven fields below keep the tappable views apart from the activity's copies, so
   * unbind can reach them after nulling the activity's fields.
   */
  private View viewDeviceName;

  private View viewChannelsSetting;

  private View viewTfCard;

  private View viewOnBoardLockSetting;

  private View viewAdvancedSettings;

  private View viewVipService;

  private View viewShareDevice;

  private View viewDeleteDevice;

  /**
   * Every lookup is required: a missing id or a view of the wrong class throws with the quoted
   * field description, leaving the fields assigned before it set on the activity.
   */
  public DoorSettingActivity_ViewBinding(final DoorSettingActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    // view is reused for each tappable view: found, cast into the activity's typed field, saved
    // here for unbind, then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.l_layout_device_name, "field 'lLayoutDeviceName' and method 'onClick'");
    target.lLayoutDeviceName = Utils.castView(view, R.id.l_layout_device_name, "field 'lLayoutDeviceName'", LinearLayout.class);
    viewDeviceName = view;
    // The debouncing listener ignores clicks that arrive while another is still being dispatched,
    // so repeated quick taps do not trigger onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every tappable view calls the same onClick, so the activity must distinguish them using
        // the clicked view v, such as by its id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.l_layout_channels_setting, "field 'lLayoutChannelsSetting' and method 'onClick'");
    target.lLayoutChannelsSetting = Utils.castView(view, R.id.l_layout_channels_setting, "field 'lLayoutChannelsSetting'", LinearLayout.class);
    viewChannelsSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.l_layout_tf_card, "field 'lLayoutTfCard' and method 'onClick'");
    target.lLayoutTfCard = Utils.castView(view, R.id.l_layout_tf_card, "field 'lLayoutTfCard'", LinearLayout.class);
    viewTfCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.l_layout_on_board_lock_setting, "field 'lLayoutOnBoardLockSetting' and method 'onClick'");
    target.lLayoutOnBoardLockSetting = Utils.castView(view, R.id.l_layout_on_board_lock_setting, "field 'lLayoutOnBoardLockSetting'", LinearLayout.class);
    viewOnBoardLockSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.l_layout_advanced_settings, "field 'lLayoutAdvancedSettings' and method 'onClick'");
    target.lLayoutAdvancedSettings = Utils.castView(view, R.id.l_layout_advanced_settings, "field 'lLayoutAdvancedSettings'", LinearLayout.class);
    viewAdvancedSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Icons and labels inside the VIP row are plain lookups; taps on them are handled only by the
    // enclosing rLayoutVipService listener when it receives them.
    target.ivVipServiceNext = Utils.findRequiredViewAsType(source, R.id.iv_vip_service_next, "field 'ivVipServiceNext'", ImageView.class);
    target.tvVipService = Utils.findRequiredViewAsType(source, R.id.tv_vip_service, "field 'tvVipService'", TextView.class);
    target.tvVipServiceTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_service_time, "field 'tvVipServiceTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.r_layout_vip_service, "field 'rLayoutVipService' and method 'onClick'");
    // This row is a RelativeLayout, unlike the LinearLayout rows, so castView is given
    // RelativeLayout.class; a different container class in the layout would make this cast throw.
    target.rLayoutVipService = Utils.castView(view, R.id.r_layout_vip_service, "field 'rLayoutVipService'", RelativeLayout.class);
    viewVipService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.l_layout_share_device, "field 'lLayoutShareDevice' and method 'onClick'");
    target.lLayoutShareDevice = Utils.castView(view, R.id.l_layout_share_device, "field 'lLayoutShareDevice'", LinearLayout.class);
    viewShareDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_device, "field 'tvDeleteDevice' and method 'onClick'");
    // The delete action is bound as a TextView rather than a row container, but it is wired and
    // unbound the same way as the rows.
    target.tvDeleteDevice = Utils.castView(view, R.id.tv_delete_device, "field 'tvDeleteDevice'", TextView.class);
    viewDeleteDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These last two views only get references and no listener.
    target.tvShareOrDel = Utils.findRequiredViewAsType(source, R.id.tv_share_or_del, "field 'tvShareOrDel'", TextView.class);
    target.ivShareNext = Utils.findRequiredViewAsType(source, R.id.iv_share_next, "field 'ivShareNext'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local and clears the field before any other work, so calling unbind
    // again reaches the null check and throws.
    DoorSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each view field of the activity; any use of these fields by the activity after
    // unbinding sees null.
    target.titleBar = null;
    target.tvDeviceName = null;
    target.lLayoutDeviceName = null;
    target.lLayoutChannelsSetting = null;
    target.lLayoutTfCard = null;
    target.lLayoutOnBoardLockSetting = null;
    target.lLayoutAdvancedSettings = null;
    target.ivVipServiceNext = null;
    target.tvVipService = null;
    target.tvVipServiceTime = null;
    target.rLayoutVipService = null;
    target.lLayoutShareDevice = null;
    target.tvDeleteDevice = null;
    target.tvShareOrDel = null;
    target.ivShareNext = null;

    // Clears listeners through this object's saved references because the activity's fields are
    // already null, and this also releases each listener's link to the activity through target.
    viewDeviceName.setOnClickListener(null);
    viewDeviceName = null;
    viewChannelsSetting.setOnClickListener(null);
    viewChannelsSetting = null;
    viewTfCard.setOnClickListener(null);
    viewTfCard = null;
    viewOnBoardLockSetting.setOnClickListener(null);
    viewOnBoardLockSetting = null;
    viewAdvancedSettings.setOnClickListener(null);
    viewAdvancedSettings = null;
    viewVipService.setOnClickListener(null);
    viewVipService = null;
    viewShareDevice.setOnClickListener(null);
    viewShareDevice = null;
    viewDeleteDevice.setOnClickListener(null);
    viewDeleteDevice = null;
  }
}
