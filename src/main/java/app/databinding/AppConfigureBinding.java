/*
 * Looks up the views of the activity_app_configure layout once and holds them in final fields, so
 * callers reach each view as a typed field instead of calling findViewById again and again.
 * Callers get an instance from inflate, which builds the view tree and passes its root to bind, or
 * they call bind directly on a tree they already have. bind checks every required id in a fixed
 * order. It either returns a binding whose fields are all non-null or throws, so a partly filled
 * binding never exists.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;
import androidx.viewbinding.ViewBindings;

/**
 * 用于绑定 activity_app_configure 布局
 * 提供类型安全的方式访问 UI 组件
 */
public final class AppConfigureBinding {
  /**
   * The root stays private and is exposed only through getRoot; it is the same view that was
   * passed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout apConfigureLayout;

  @NonNull
  public final RelativeLayout cacheAmountLayout;

  @NonNull
  public final CheckBox signal4GCheckBox;

  @NonNull
  public final RelativeLayout layout4G;

  @NonNull
  public final RelativeLayout fullDuplexLayout;

  @NonNull
  public final RelativeLayout personalInfoLayout;

  @NonNull
  public final RelativeLayout systemPermissionLayout;

  @NonNull
  public final RelativeLayout ringtoneLayout;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final CheckBox hangUpCallToggle;

  @NonNull
  public final CheckBox isFullToggle;

  @NonNull
  public final CheckBox isFullDuplexToggle;

  @NonNull
  public final TextView cacheAmountText;

  private AppConfigureBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout apConfigureLayout, @NonNull RelativeLayout cacheAmountLayout,
      @NonNull CheckBox signal4GCheckBox, @NonNull RelativeLayout layout4G,
      @NonNull RelativeLayout fullDuplexLayout, @NonNull RelativeLayout personalInfoLayout,
      @NonNull RelativeLayout systemPermissionLayout, @NonNull RelativeLayout ringtoneLayout,
      @NonNull View statusBarView, @NonNull TitleBar titleBar, @NonNull CheckBox hangUpCallToggle,
      @NonNull CheckBox isFullToggle, @NonNull CheckBox isFullDuplexToggle,
      @NonNull TextView cacheAmountText) {
    this.rootView = rootView;
    this.apConfigureLayout = apConfigureLayout;
    this.cacheAmountLayout = cacheAmountLayout;
    this.signal4GCheckBox = signal4GCheckBox;
    this.layout4G = layout4G;
    this.fullDuplexLayout = fullDuplexLayout;
    this.personalInfoLayout = personalInfoLayout;
    this.systemPermissionLayout = systemPermissionLayout;
    this.ringtoneLayout = ringtoneLayout;
    this.statusBarView = statusBarView;
    this.titleBar = titleBar;
    this.hangUpCallToggle = hangUpCallToggle;
    this.isFullToggle = isFullToggle;
    this.isFullDuplexToggle = isFullDuplexToggle;
    this.cacheAmountText = cacheAmountText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppConfigureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller must add it, for example with setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a non-null parent still supplies layout params. The view is then
    // added by hand, so bind receives the layout's own root and not the parent that inflate would
    // otherwise return.
    View root = inflater.inflate(R.layout.activity_app_configure, parent, false);
    // Passing true with a null parent fails here with a NullPointerException, so attaching needs a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppConfigureBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names the view that was not found.
    int id;
    // Each lookup breaks out of this labelled block at the first null, which skips the constructor
    // and falls through to the exception; lookups after the missing one are never attempted.
    missingId: {
      id = R.id.ap_configure;
      RelativeLayout apConfigureLayout = ViewBindings.findChildViewById(rootView, id);
      if (apConfigureLayout == null) {
        break missingId;
      }

      id = R.id.cache_amount;
      RelativeLayout cacheAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (cacheAmountLayout == null) {
        break missingId;
      }

      id = R.id.cb4GSignal;
      CheckBox signal4GCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (signal4GCheckBox == null) {
        break missingId;
      }

      id = R.id.rLayout4GSignal;
      RelativeLayout layout4G = ViewBindings.findChildViewById(rootView, id);
      if (layout4G == null) {
        break missingId;
      }

      id = R.id.rLayoutFullDuplex;
      RelativeLayout fullDuplexLayout = ViewBindings.findChildViewById(rootView, id);
      if (fullDuplexLayout == null) {
        break missingId;
      }

      id = R.id.r_layout_personal_information_collection;
      RelativeLayout personalInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoLayout == null) {
        break missingId;
      }

      id = R.id.r_layout_system_permission_management;
      RelativeLayout systemPermissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (systemPermissionLayout == null) {
        break missingId;
      }

      id = R.id.ringtone_setting;
      RelativeLayout ringtoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (ringtoneLayout == null) {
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

      id = R.id.toggleBtn_hang_up_call;
      CheckBox hangUpCallToggle = ViewBindings.findChildViewById(rootView, id);
      if (hangUpCallToggle == null) {
        break missingId;
      }

      id = R.id.toggleBtn_isFull;
      CheckBox isFullToggle = ViewBindings.findChildViewById(rootView, id);
      if (isFullToggle == null) {
        break missingId;
      }

      id = R.id.toggleBtn_isFullDuplex;
      CheckBox isFullDuplexToggle = ViewBindings.findChildViewById(rootView, id);
      if (isFullDuplexToggle == null) {
        break missingId;
      }

      id = R.id.tv_cache_amount;
      TextView cacheAmountText = ViewBindings.findChildViewById(rootView, id);
      if (cacheAmountText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException here, even when every child was found.
      return new AppConfigureBinding((RelativeLayout) rootView, apConfigureLayout,
          cacheAmountLayout, signal4GCheckBox, layout4G, fullDuplexLayout, personalInfoLayout,
          systemPermissionLayout, ringtoneLayout, statusBarView, titleBar, hangUpCallToggle,
          isFullToggle, isFullDuplexToggle, cacheAmountText);
    }
    // getResourceName turns the int id into its package-qualified resource name, so if cb4GSignal
    // is missing the message names that entry and not a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
