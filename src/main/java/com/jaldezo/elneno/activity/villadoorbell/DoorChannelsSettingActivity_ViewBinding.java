/*
 * Connects a DoorChannelsSettingActivity to its inflated layout through ButterKnife. The
 * constructor looks up every view by resource id and stores it in the activity's fields. It also
 * wires five clickable rows to the activity's single onClick: the main-channel selector and
 * channels 1 to 4. Those five rows are also kept in this object's own fields, so unbind can still
 * detach their listeners after the activity's references are cleared. An instance is used once:
 * construct it after the layout exists, then call unbind one time, because a second call throws.
 */
package com.jaldezo.elneno.activity.villadoorbell;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class DoorChannelsSettingActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is non-null from construction until unbind, and unbind's null check on
   * it is what rejects a repeated call.
   */
  private DoorChannelsSettingActivity target;

  /**
   * This is held apart from target.lLayoutSelectMainChannel because unbind nulls the activity's
   * fields before it clears listeners, and these five view fields are its only way back to the
   * clickable rows at that point.
   */
  private View viewSelectMainChannel;

  private View viewCh1;

  private View viewCh2;

  private View viewCh3;

  private View viewCh4;

  /**
   * source is the root searched for every id. Each required lookup throws with the field named in
   * its description string if the id is absent or the view has the wrong type. A layout missing
   * any of these ids therefore stops construction partway, with the earlier fields already
   * assigned.
   */
  public DoorChannelsSettingActivity_ViewBinding(final DoorChannelsSettingActivity target,
      View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    // view is reused for each clickable row: found once, cast into the activity's typed field,
    // remembered here for unbind, then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.l_layout_select_main_channel, "field 'lLayoutSelectMainChannel' and method 'onClick'");
    target.lLayoutSelectMainChannel = Utils.castView(view, R.id.l_layout_select_main_channel, "field 'lLayoutSelectMainChannel'", LinearLayout.class);
    viewSelectMainChannel = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier one is still being
    // dispatched, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five rows call the same onClick with the clicked view, so the activity has to tell
        // them apart from v alone, for example by its id.
        target.onClick(v);
      }
    });
    // Name and status labels are plain lookups with no listener; only the row containers react to
    // taps.
    target.tvCh1Name = Utils.findRequiredViewAsType(source, R.id.tv_ch1_name, "field 'tvCh1Name'", TextView.class);
    target.tvCh1Status = Utils.findRequiredViewAsType(source, R.id.tv_ch1_status, "field 'tvCh1Status'", TextView.class);
    view = Utils.findRequiredView(source, R.id.l_layout_ch1, "field 'lLayoutCh1' and method 'onClick'");
    target.lLayoutCh1 = Utils.castView(view, R.id.l_layout_ch1, "field 'lLayoutCh1'", LinearLayout.class);
    viewCh1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCh2Name = Utils.findRequiredViewAsType(source, R.id.tv_ch2_name, "field 'tvCh2Name'", TextView.class);
    target.tvCh2Status = Utils.findRequiredViewAsType(source, R.id.tv_ch2_status, "field 'tvCh2Status'", TextView.class);
    view = Utils.findRequiredView(source, R.id.l_layout_ch2, "field 'lLayoutCh2' and method 'onClick'");
    target.lLayoutCh2 = Utils.castView(view, R.id.l_layout_ch2, "field 'lLayoutCh2'", LinearLayout.class);
    viewCh2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCh3Name = Utils.findRequiredViewAsType(source, R.id.tv_ch3_name, "field 'tvCh3Name'", TextView.class);
    target.tvCh3Status = Utils.findRequiredViewAsType(source, R.id.tv_ch3_status, "field 'tvCh3Status'", TextView.class);
    view = Utils.findRequiredView(source, R.id.l_layout_ch3, "field 'lLayoutCh3' and method 'onClick'");
    target.lLayoutCh3 = Utils.castView(view, R.id.l_layout_ch3, "field 'lLayoutCh3'", LinearLayout.class);
    viewCh3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCh4Name = Utils.findRequiredViewAsType(source, R.id.tv_ch4_name, "field 'tvCh4Name'", TextView.class);
    target.tvCh4Status = Utils.findRequiredViewAsType(source, R.id.tv_ch4_status, "field 'tvCh4Status'", TextView.class);
    view = Utils.findRequiredView(source, R.id.l_layout_ch4, "field 'lLayoutCh4' and method 'onClick'");
    target.lLayoutCh4 = Utils.castView(view, R.id.l_layout_ch4, "field 'lLayoutCh4'", LinearLayout.class);
    viewCh4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each of channels 1 to 4 gets a type icon plus alarm and record status icons. These are
    // independent lookups, so their order, with channel 3 and 4 alarm icons ahead of channel 3
    // record, has no effect.
    target.ivCh1ChannelType = Utils.findRequiredViewAsType(source, R.id.ivCh1ChannelType, "field 'ivCh1ChannelType'", ImageView.class);
    target.ivCh2ChannelType = Utils.findRequiredViewAsType(source, R.id.ivCh2ChannelType, "field 'ivCh2ChannelType'", ImageView.class);
    target.ivCh3ChannelType = Utils.findRequiredViewAsType(source, R.id.ivCh3ChannelType, "field 'ivCh3ChannelType'", ImageView.class);
    target.ivCh4ChannelType = Utils.findRequiredViewAsType(source, R.id.ivCh4ChannelType, "field 'ivCh4ChannelType'", ImageView.class);
    target.ivChannel1AlarmStatus = Utils.findRequiredViewAsType(source, R.id.ivChannel1AlarmStatus, "field 'ivChannel1AlarmStatus'", ImageView.class);
    target.ivChannel1RecordStatus = Utils.findRequiredViewAsType(source, R.id.ivChannel1RecordStatus, "field 'ivChannel1RecordStatus'", ImageView.class);
    target.ivChannel2AlarmStatus = Utils.findRequiredViewAsType(source, R.id.ivChannel2AlarmStatus, "field 'ivChannel2AlarmStatus'", ImageView.class);
    target.ivChannel2RecordStatus = Utils.findRequiredViewAsType(source, R.id.ivChannel2RecordStatus, "field 'ivChannel2RecordStatus'", ImageView.class);
    target.ivChannel3AlarmStatus = Utils.findRequiredViewAsType(source, R.id.ivChannel3AlarmStatus, "field 'ivChannel3AlarmStatus'", ImageView.class);
    target.ivChannel4AlarmStatus = Utils.findRequiredViewAsType(source, R.id.ivChannel4AlarmStatus, "field 'ivChannel4AlarmStatus'", ImageView.class);
    target.ivChannel3RecordStatus = Utils.findRequiredViewAsType(source, R.id.ivChannel3RecordStatus, "field 'ivChannel3RecordStatus'", ImageView.class);
    target.ivChannel4RecordStatus = Utils.findRequiredViewAsType(source, R.id.ivChannel4RecordStatus, "field 'ivChannel4RecordStatus'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local and nulls the field before any clearing, so a repeated unbind
    // fails at the null check instead of running again.
    DoorChannelsSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, and any later access to them from the
    // activity gets null.
    target.titleBar = null;
    target.lLayoutSelectMainChannel = null;
    target.tvCh1Name = null;
    target.tvCh1Status = null;
    target.lLayoutCh1 = null;
    target.tvCh2Name = null;
    target.tvCh2Status = null;
    target.lLayoutCh2 = null;
    target.tvCh3Name = null;
    target.tvCh3Status = null;
    target.lLayoutCh3 = null;
    target.tvCh4Name = null;
    target.tvCh4Status = null;
    target.lLayoutCh4 = null;
    target.ivCh1ChannelType = null;
    target.ivCh2ChannelType = null;
    target.ivCh3ChannelType = null;
    target.ivCh4ChannelType = null;
    target.ivChannel1AlarmStatus = null;
    target.ivChannel1RecordStatus = null;
    target.ivChannel2AlarmStatus = null;
    target.ivChannel2RecordStatus = null;
    target.ivChannel3AlarmStatus = null;
    target.ivChannel4AlarmStatus = null;
    target.ivChannel3RecordStatus = null;
    target.ivChannel4RecordStatus = null;

    // Listeners are removed through this object's own copies, since the activity's fields were
    // just nulled. Dropping them also ends the anonymous listeners' hold on the activity through
    // target.
    viewSelectMainChannel.setOnClickListener(null);
    viewSelectMainChannel = null;
    viewCh1.setOnClickListener(null);
    viewCh1 = null;
    viewCh2.setOnClickListener(null);
    viewCh2 = null;
    viewCh3.setOnClickListener(null);
    viewCh3 = null;
    viewCh4.setOnClickListener(null);
    viewCh4 = null;
  }
}
