/*
 * Finds the views of the activity_channel_alarm_setting layout once and keeps them as typed final
 * fields: six check boxes, eight layouts, three text views, the status bar view and the title bar.
 * inflate builds the tree and forwards its root to bind; bind can also be called alone on an
 * existing tree. bind looks up the 19 ids in a fixed order and returns only when all are present.
 * Otherwise it throws and names the first missing id, so holders of a binding never see a null
 * field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;
import androidx.viewbinding.ViewBindings;

/**
 * 用于绑定 activity_channel_alarm_setting 布局
 * 提供类型安全的方式访问 UI 组件
 */
public final class ChannelAlarmBinding {
  /**
   * Kept private and handed out through getRoot; it is the very view given to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final CheckBox channel1Check;

  @NonNull
  public final CheckBox channel2Check;

  @NonNull
  public final CheckBox enableDetectionCheck;

  @NonNull
  public final CheckBox sensitivityHighCheck;

  @NonNull
  public final CheckBox sensitivityLowCheck;

  @NonNull
  public final CheckBox sensitivityMediumCheck;

  @NonNull
  public final LinearLayout channel1Layout;

  @NonNull
  public final LinearLayout channel2Layout;

  @NonNull
  public final LinearLayout channelSelectionLayout;

  @NonNull
  public final LinearLayout sensitivityLayout;

  @NonNull
  public final LinearLayout sensitivityHighLayout;

  @NonNull
  public final LinearLayout sensitivityLowLayout;

  @NonNull
  public final LinearLayout sensitivityMediumLayout;

  @NonNull
  public final RelativeLayout enableDetectionLayout;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView alarmSetText;

  @NonNull
  public final TextView channel1Text;

  @NonNull
  public final TextView channel2Text;

  private ChannelAlarmBinding(@NonNull LinearLayout rootLayout, @NonNull CheckBox channel1Check,
      @NonNull CheckBox channel2Check, @NonNull CheckBox enableDetectionCheck,
      @NonNull CheckBox sensitivityHighCheck, @NonNull CheckBox sensitivityLowCheck,
      @NonNull CheckBox sensitivityMediumCheck, @NonNull LinearLayout channel1Layout,
      @NonNull LinearLayout channel2Layout, @NonNull LinearLayout channelSelectionLayout,
      @NonNull LinearLayout sensitivityLayout, @NonNull LinearLayout sensitivityHighLayout,
      @NonNull LinearLayout sensitivityLowLayout, @NonNull LinearLayout sensitivityMediumLayout,
      @NonNull RelativeLayout enableDetectionLayout, @NonNull View statusBarView,
      @NonNull TitleBar titleBar, @NonNull TextView alarmSetText, @NonNull TextView channel1Text,
      @NonNull TextView channel2Text) {
    this.rootLayout = rootLayout;
    this.channel1Check = channel1Check;
    this.channel2Check = channel2Check;
    this.enableDetectionCheck = enableDetectionCheck;
    this.sensitivityHighCheck = sensitivityHighCheck;
    this.sensitivityLowCheck = sensitivityLowCheck;
    this.sensitivityMediumCheck = sensitivityMediumCheck;
    this.channel1Layout = channel1Layout;
    this.channel2Layout = channel2Layout;
    this.channelSelectionLayout = channelSelectionLayout;
    this.sensitivityLayout = sensitivityLayout;
    this.sensitivityHighLayout = sensitivityHighLayout;
    this.sensitivityLowLayout = sensitivityLowLayout;
    this.sensitivityMediumLayout = sensitivityMediumLayout;
    this.enableDetectionLayout = enableDetectionLayout;
    this.statusBarView = statusBarView;
    this.titleBar = titleBar;
    this.alarmSetText = alarmSetText;
    this.channel1Text = channel1Text;
    this.channel2Text = channel2Text;
  }

  /**
   * Returns the same LinearLayout passed to bind, so callers give it to setContentView or add it
   * to a container themselves.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ChannelAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left detached and gets no layout params from any
    // container until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a non-null parent still produces matching layout params. The view
    // is then added manually, so bind always receives the layout's root instead of the parent that
    // an attaching inflate would return.
    View root = inflater.inflate(R.layout.activity_channel_alarm_setting, parent, false);
    // A true flag with a null parent throws NullPointerException at addView, so attaching needs a
    // real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelAlarmBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it still holds the id that failed.
    int id;
    // The first null lookup breaks out of this labelled block and skips the constructor. For
    // example, if only tvChannel2 is absent, the 18 earlier lookups succeed, the last one breaks,
    // and id is R.id.tvChannel2 when the exception is built.
    missingId: {
      id = R.id.cbChannel1;
      CheckBox channel1Check = ViewBindings.findChildViewById(rootView, id);
      if (channel1Check == null) {
        break missingId;
      }

      id = R.id.cbChannel2;
      CheckBox channel2Check = ViewBindings.findChildViewById(rootView, id);
      if (channel2Check == null) {
        break missingId;
      }

      id = R.id.cbEnableDetection;
      CheckBox enableDetectionCheck = ViewBindings.findChildViewById(rootView, id);
      if (enableDetectionCheck == null) {
        break missingId;
      }

      id = R.id.cb_sensitivity_high;
      CheckBox sensitivityHighCheck = ViewBindings.findChildViewById(rootView, id);
      if (sensitivityHighCheck == null) {
        break missingId;
      }

      id = R.id.cb_sensitivity_low;
      CheckBox sensitivityLowCheck = ViewBindings.findChildViewById(rootView, id);
      if (sensitivityLowCheck == null) {
        break missingId;
      }

      id = R.id.cb_sensitivity_medium;
      CheckBox sensitivityMediumCheck = ViewBindings.findChildViewById(rootView, id);
      if (sensitivityMediumCheck == null) {
        break missingId;
      }

      id = R.id.lLayoutChannel1;
      LinearLayout channel1Layout = ViewBindings.findChildViewById(rootView, id);
      if (channel1Layout == null) {
        break missingId;
      }

      id = R.id.lLayoutChannel2;
      LinearLayout channel2Layout = ViewBindings.findChildViewById(rootView, id);
      if (channel2Layout == null) {
        break missingId;
      }

      id = R.id.l_layout_channel_selection;
      LinearLayout channelSelectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (channelSelectionLayout == null) {
        break missingId;
      }

      id = R.id.l_layout_sensitivity;
      LinearLayout sensitivityLayout = ViewBindings.findChildViewById(rootView, id);
      if (sensitivityLayout == null) {
        break missingId;
      }

      id = R.id.l_layout_sensitivity_high;
      LinearLayout sensitivityHighLayout = ViewBindings.findChildViewById(rootView, id);
      if (sensitivityHighLayout == null) {
        break missingId;
      }

      id = R.id.l_layout_sensitivity_low;
      LinearLayout sensitivityLowLayout = ViewBindings.findChildViewById(rootView, id);
      if (sensitivityLowLayout == null) {
        break missingId;
      }

      id = R.id.l_layout_sensitivity_medium;
      LinearLayout sensitivityMediumLayout = ViewBindings.findChildViewById(rootView, id);
      if (sensitivityMediumLayout == null) {
        break missingId;
      }

      // findChildViewById is generic and takes its type from this assignment. If the layout's view
      // with this id is not a RelativeLayout, the failure is a ClassCastException at this line,
      // not the missing-view exception.
      id = R.id.rLayoutEnableDetection;
      RelativeLayout enableDetectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (enableDetectionLayout == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_alarm_set;
      TextView alarmSetText = ViewBindings.findChildViewById(rootView, id);
      if (alarmSetText == null) {
        break missingId;
      }

      id = R.id.tvChannel1;
      TextView channel1Text = ViewBindings.findChildViewById(rootView, id);
      if (channel1Text == null) {
        break missingId;
      }

      id = R.id.tvChannel2;
      TextView channel2Text = ViewBindings.findChildViewById(rootView, id);
      if (channel2Text == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a LinearLayout; any other type throws
      // ClassCastException after all children were found.
      return new ChannelAlarmBinding((LinearLayout) rootView, channel1Check, channel2Check,
          enableDetectionCheck, sensitivityHighCheck, sensitivityLowCheck, sensitivityMediumCheck,
          channel1Layout, channel2Layout, channelSelectionLayout, sensitivityLayout,
          sensitivityHighLayout, sensitivityLowLayout, sensitivityMediumLayout, enableDetectionLayout,
          statusBarView, titleBar, alarmSetText, channel1Text, channel2Text);
    }
    // getResourceName converts the failing int id into its package-qualified name, so the
    // exception message shows which layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
