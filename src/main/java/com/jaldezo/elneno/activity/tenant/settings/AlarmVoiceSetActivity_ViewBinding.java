/*
 * Fills an AlarmVoiceSetActivity's ten view fields from a layout root and sends taps on three of
 * them (ivAddAlarmSound, ivRecord, tvSave) to the activity's onClick(View). The constructor
 * resolves each id under source and casts it to the field's type. It also keeps the clickable
 * views as plain View references for unbind. unbind clears the fields and listeners once; calling
 * it again throws IllegalStateException.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class AlarmVoiceSetActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null marks the bindings as already cleared.
   */
  private AlarmVoiceSetActivity target;

  /**
   * Together with ivRecordView and tvSaveView, these are held only so unbind can remove the click
   * listeners they were given.
   */
  private View ivAddAlarmSoundView;

  private View ivRecordView;

  private View tvSaveView;

  /**
   * A missing id or a view of the wrong type makes the lookup throw IllegalStateException naming
   * the field.
   */
  public AlarmVoiceSetActivity_ViewBinding(AlarmVoiceSetActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.cbPlayAlarmSound = Utils.findRequiredViewAsType(source, R.id.cbPlayAlarmSound, "field 'cbPlayAlarmSound'", CheckBox.class);
    target.recyclerViewSound = Utils.findRequiredViewAsType(source, R.id.recyclerViewSound, "field 'recyclerViewSound'", RecyclerView.class);
    // The lookup and cast are split so the same View can be stored and given a debounced listener.
    // The listener's shared enabled flag drops repeat taps until the next main-thread post.
    view = Utils.findRequiredView(source, R.id.ivAddAlarmSound, "field 'ivAddAlarmSound' and method 'onClick'");
    target.ivAddAlarmSound = Utils.castView(view, R.id.ivAddAlarmSound, "field 'ivAddAlarmSound'", ImageView.class);
    ivAddAlarmSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three listeners call the same onClick with the tapped view, so that method sees
        // ivAddAlarmSound, ivRecord and tvSave alike.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRecord, "field 'ivRecord' and method 'onClick'");
    target.ivRecord = Utils.castView(view, R.id.ivRecord, "field 'ivRecord'", ImageView.class);
    ivRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvStartRecord, lLayoutRecord, tvTenRecording and lLayoutSound are bound as fields only, with
    // no click handling here.
    target.tvStartRecord = Utils.findRequiredViewAsType(source, R.id.tvStartRecord, "field 'tvStartRecord'", TextView.class);
    target.lLayoutRecord = Utils.findRequiredViewAsType(source, R.id.lLayoutRecord, "field 'lLayoutRecord'", LinearLayout.class);
    target.tvTenRecording = Utils.findRequiredViewAsType(source, R.id.tvTenRecording, "field 'tvTenRecording'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lLayoutSound = Utils.findRequiredViewAsType(source, R.id.lLayoutSound, "field 'lLayoutSound'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies then nulls target before clearing, so any repeated call fails fast on the check.
    AlarmVoiceSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.cbPlayAlarmSound = null;
    target.recyclerViewSound = null;
    target.ivAddAlarmSound = null;
    target.ivRecord = null;
    target.tvStartRecord = null;
    target.lLayoutRecord = null;
    target.tvTenRecording = null;
    target.tvSave = null;
    target.lLayoutSound = null;

    // Removing the listeners drops their captured reference to the activity. Otherwise taps after
    // unbind would still reach its onClick.
    ivAddAlarmSoundView.setOnClickListener(null);
    ivAddAlarmSoundView = null;
    ivRecordView.setOnClickListener(null);
    ivRecordView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
