/*
 * Binds the views of a door-code creation screen to fields of a DoorCodeAddActivity and wires one
 * debounced click handler, onClickCreate, to the create button. The constructor looks up every id
 * as required and throws if a view is missing or of the wrong type. Only the create button is kept
 * in this binder, because it alone carries a listener. unbind undoes both steps once: it nulls the
 * target's view fields and detaches that listener, and a second call throws.
 */
package com.jaldezo.elneno.activity.tenant;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.thirdlib.wheelview.WheelView;

public class DoorCodeAddActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by the first unbind, which then uses null to reject a
   * repeated call.
   */
  private DoorCodeAddActivity target;

  /**
   * Kept only so that unbind can remove the click listener from the create button.
   */
  private View viewCreateDoorCode;

  /**
   * Source must already contain all twenty-two ids looked up here, twenty-one bound to fields plus
   * the create button.
   */
  public DoorCodeAddActivity_ViewBinding(final DoorCodeAddActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    // The type is checked at runtime: if the view under this id is not an EditText,
    // findRequiredViewAsType throws with the quoted field description.
    target.keyTypeEditView = Utils.findRequiredViewAsType(source, R.id.key_type_spinner, "field 'keyTypeEditView'", EditText.class);
    target.which_door_layout = Utils.findRequiredViewAsType(source, R.id.which_door_layout, "field 'which_door_layout'", LinearLayout.class);
    target.frontCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox_front, "field 'frontCheckbox'", CheckBox.class);
    target.frontCheckboxTv = Utils.findRequiredViewAsType(source, R.id.checkbox_front_tv, "field 'frontCheckboxTv'", TextView.class);
    target.rearCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox_rear, "field 'rearCheckbox'", CheckBox.class);
    target.rearCheckboxTv = Utils.findRequiredViewAsType(source, R.id.checkbox_rear_tv, "field 'rearCheckboxTv'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioBtn_group, "field 'radioGroup'", RadioGroup.class);
    target.oneDayRadioBtn = Utils.findRequiredViewAsType(source, R.id.radioBtn_one_day, "field 'oneDayRadioBtn'", RadioButton.class);
    target.specifiedRadioBtn = Utils.findRequiredViewAsType(source, R.id.radioBtn_specified, "field 'specifiedRadioBtn'", RadioButton.class);
    target.indefiniteRadioBtn = Utils.findRequiredViewAsType(source, R.id.radioBtn_indefinite, "field 'indefiniteRadioBtn'", RadioButton.class);
    target.wheel_layout = Utils.findRequiredViewAsType(source, R.id.wheel_layout, "field 'wheel_layout'", LinearLayout.class);
    target.monthWheelView = Utils.findRequiredViewAsType(source, R.id.wheel_month, "field 'monthWheelView'", WheelView.class);
    target.dayWheelView = Utils.findRequiredViewAsType(source, R.id.wheel_day, "field 'dayWheelView'", WheelView.class);
    target.ampmWheelView = Utils.findRequiredViewAsType(source, R.id.wheel_ampm, "field 'ampmWheelView'", WheelView.class);
    target.hourWheelView = Utils.findRequiredViewAsType(source, R.id.wheel_hour, "field 'hourWheelView'", WheelView.class);
    target.minuteWheelView = Utils.findRequiredViewAsType(source, R.id.wheel_minute, "field 'minuteWheelView'", WheelView.class);
    target.duration_spinner_layout = Utils.findRequiredViewAsType(source, R.id.duration_spinner_layout, "field 'duration_spinner_layout'", RelativeLayout.class);
    target.durationSpinner = Utils.findRequiredViewAsType(source, R.id.duration_spinner, "field 'durationSpinner'", Spinner.class);
    target.pre_create_tips_layout = Utils.findRequiredViewAsType(source, R.id.precreate_tips_layout, "field 'pre_create_tips_layout'", RelativeLayout.class);
    target.pre_create_tips = Utils.findRequiredViewAsType(source, R.id.precreate_tips, "field 'pre_create_tips'", TextView.class);
    // No field receives the create button. It is fetched only to attach the listener, and
    // onClickCreate is called without the view.
    view = Utils.findRequiredView(source, R.id.create_doorcode_btn, "method 'onClickCreate'");
    viewCreateDoorCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCreate();
      }
    });
  }

  /**
   * Allowed only once: it nulls the twenty-one view fields set in the constructor and then
   * detaches the button listener.
   */
  @Override
  public void unbind() {
    DoorCodeAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.keyTypeEditView = null;
    target.which_door_layout = null;
    target.frontCheckbox = null;
    target.frontCheckboxTv = null;
    target.rearCheckbox = null;
    target.rearCheckboxTv = null;
    target.radioGroup = null;
    target.oneDayRadioBtn = null;
    target.specifiedRadioBtn = null;
    target.indefiniteRadioBtn = null;
    target.wheel_layout = null;
    target.monthWheelView = null;
    target.dayWheelView = null;
    target.ampmWheelView = null;
    target.hourWheelView = null;
    target.minuteWheelView = null;
    target.duration_spinner_layout = null;
    target.durationSpinner = null;
    target.pre_create_tips_layout = null;
    target.pre_create_tips = null;

    viewCreateDoorCode.setOnClickListener(null);
    viewCreateDoorCode = null;
  }
}
