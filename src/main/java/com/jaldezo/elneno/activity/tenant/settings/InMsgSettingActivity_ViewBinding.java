/*
 * Looks up the views of an InMsgSettingActivity layout, stores them in that activity's fields, and
 * sends debounced clicks on one view to the activity's OnClickSelectWhenSpinnerDown method. Every
 * lookup goes through ButterKnife's Utils, which throws if a required id is missing or has the
 * wrong type, so the constructor fails before the activity can use a half-bound field. unbind
 * clears the fields and the listener, and it works once only.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.SelectSpinner;
import com.jaldezo.elneno.views.TitleBar;

public class InMsgSettingActivity_ViewBinding implements Unbinder {
  private InMsgSettingActivity target;

  /**
   * Kept only so that unbind can remove the click listener from this view.
   */
  private View viewSelectWhenSpinnerDown;

  public InMsgSettingActivity_ViewBinding(final InMsgSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mInMsgSwitchBtn = Utils.findRequiredViewAsType(source, R.id.toggleBtn_inmsg_switch, "field 'mInMsgSwitchBtn'", CheckBox.class);
    target.mSelectWhenSpinner = Utils.findRequiredViewAsType(source, R.id.select_when_spinner, "field 'mSelectWhenSpinner'", SelectSpinner.class);
    target.mSelectWhenSpinnerTextv = Utils.findRequiredViewAsType(source, R.id.select_when_spinner_tv, "field 'mSelectWhenSpinnerTextv'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", TextView.class);
    target.mRecordVoiceListview = Utils.findRequiredViewAsType(source, R.id.record_voice_list, "field 'mRecordVoiceListview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.select_when_spinner_down, "method 'OnClickSelectWhenSpinnerDown'");
    viewSelectWhenSpinnerDown = view;
    // A debouncing listener ignores a rapid repeat click, so a quick double tap runs the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSelectWhenSpinnerDown();
      }
    });
  }

  @Override
  public void unbind() {
    InMsgSettingActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mInMsgSwitchBtn = null;
    target.mSelectWhenSpinner = null;
    target.mSelectWhenSpinnerTextv = null;
    target.tvSave = null;
    target.mRecordVoiceListview = null;

    viewSelectWhenSpinnerDown.setOnClickListener(null);
    viewSelectWhenSpinnerDown = null;
  }
}
