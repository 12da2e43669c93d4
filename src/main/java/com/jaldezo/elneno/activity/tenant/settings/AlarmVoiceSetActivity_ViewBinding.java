package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import b2.b_2;
import b2.c_2;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

/**
 * Binds the AlarmVoiceSetActivity layout. Only ivAddAlarmSound, ivRecord and tvSave forward clicks
 * to target.onClick; the other views are bound as fields only.
 */
public class AlarmVoiceSetActivity_ViewBinding implements Unbinder {
  private AlarmVoiceSetActivity target;

  private View ivAddAlarmSoundView;

  private View ivRecordView;

  private View tvSaveView;

  public AlarmVoiceSetActivity_ViewBinding(AlarmVoiceSetActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = c_2.d(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.cbPlayAlarmSound = c_2.d(source, R.id.cbPlayAlarmSound, "field 'cbPlayAlarmSound'", CheckBox.class);
    target.recyclerViewSound = c_2.d(source, R.id.recyclerViewSound, "field 'recyclerViewSound'", RecyclerView.class);
    view = c_2.c(source, R.id.ivAddAlarmSound, "field 'ivAddAlarmSound' and method 'onClick'");
    target.ivAddAlarmSound = c_2.b(view, R.id.ivAddAlarmSound, "field 'ivAddAlarmSound'", ImageView.class);
    ivAddAlarmSoundView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onClick(v);
      }
    });
    view = c_2.c(source, R.id.ivRecord, "field 'ivRecord' and method 'onClick'");
    target.ivRecord = c_2.b(view, R.id.ivRecord, "field 'ivRecord'", ImageView.class);
    ivRecordView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onClick(v);
      }
    });
    target.tvStartRecord = c_2.d(source, R.id.tvStartRecord, "field 'tvStartRecord'", TextView.class);
    target.lLayoutRecord = c_2.d(source, R.id.lLayoutRecord, "field 'lLayoutRecord'", LinearLayout.class);
    target.tvTenRecording = c_2.d(source, R.id.tvTenRecording, "field 'tvTenRecording'", TextView.class);
    view = c_2.c(source, R.id.tvSave, "field 'tvSave' and method 'onClick'");
    target.tvSave = c_2.b(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onClick(v);
      }
    });
    target.lLayoutSound = c_2.d(source, R.id.lLayoutSound, "field 'lLayoutSound'", LinearLayout.class);
  }

  /**
   * A second call throws, because target is set to null on the first.
   */
  @Override
  public void unbind() {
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

    // Detaching the three listeners drops their references to the activity. The kept view fields
    // are nulled with them.
    ivAddAlarmSoundView.setOnClickListener(null);
    ivAddAlarmSoundView = null;
    ivRecordView.setOnClickListener(null);
    ivRecordView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
