/*
 * Connects ChooseDeviceTypeActivity to its layout. The title bar and the other-connect arrow image
 * are looked up into fields. Five rows are each cast into a field and given a debounced listener
 * that forwards the tapped view to the activity's single onClick(View), which picks the action
 * from the view's id. unbind() clears all seven activity fields and detaches the five listeners,
 * and a second call throws.
 */
package com.jaldezo.elneno.activity.configdevice3;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class ChooseDeviceTypeActivity_ViewBinding implements Unbinder {
  private ChooseDeviceTypeActivity target;

  /**
   * Kept so unbind() can detach each row's listener after the activity fields have been nulled.
   */
  private View wifiModelView;
  private View fourModelView;
  private View cableModelView;
  private View otherConnectView;
  private View lanSearchView;

  public ChooseDeviceTypeActivity_ViewBinding(final ChooseDeviceTypeActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws IllegalStateException naming the quoted field, so
    // layout changes fail at bind time.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'title_bar'", TitleBar.class);
    // One lookup both fills wifiModelLayout and registers the click. The quoted text names both
    // uses for error messages.
    View view = Utils.findRequiredView(source, R.id.wifi_model_layout, "field 'wifiModelLayout' and method 'onClick'");
    target.wifiModelLayout = Utils.castView(view, R.id.wifi_model_layout, "field 'wifiModelLayout'", LinearLayout.class);
    wifiModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v rather than calling a row-specific method is what lets onClick switch on the
        // view's id.
        target.onClick(v);
      }
    });
    View view2 = Utils.findRequiredView(source, R.id.four_model_layout, "field 'fourModelLayout' and method 'onClick'");
    target.fourModelLayout = Utils.castView(view2, R.id.four_model_layout, "field 'fourModelLayout'", LinearLayout.class);
    fourModelView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View view3 = Utils.findRequiredView(source, R.id.cable_model_layout, "field 'cableModelLayout' and method 'onClick'");
    target.cableModelLayout = Utils.castView(view3, R.id.cable_model_layout, "field 'cableModelLayout'", LinearLayout.class);
    cableModelView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The arrow image is a field only, with no listener. The activity's onClick swaps its picture
    // when the other-connect row is tapped.
    target.otherConnectIv = Utils.findRequiredViewAsType(source, R.id.other_connect_iv, "field 'otherConnectIv'", ImageView.class);
    View view4 = Utils.findRequiredView(source, R.id.other_connect_layout, "field 'otherConnectLayout' and method 'onClick'");
    target.otherConnectLayout = Utils.castView(view4, R.id.other_connect_layout, "field 'otherConnectLayout'", LinearLayout.class);
    otherConnectView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View view5 = Utils.findRequiredView(source, R.id.lan_search_layout, "field 'lanSearchLayout' and method 'onClick'");
    target.lanSearchLayout = Utils.castView(view5, R.id.lan_search_layout, "field 'lanSearchLayout'", LinearLayout.class);
    lanSearchView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseDeviceTypeActivity target = this.target;
    // target is read and checked before being cleared, so only the first unbind proceeds and any
    // later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.wifiModelLayout = null;
    target.fourModelLayout = null;
    target.cableModelLayout = null;
    target.otherConnectIv = null;
    target.otherConnectLayout = null;
    target.lanSearchLayout = null;

    // Each removal drops an anonymous listener that captures the activity.
    wifiModelView.setOnClickListener(null);
    wifiModelView = null;
    fourModelView.setOnClickListener(null);
    fourModelView = null;
    cableModelView.setOnClickListener(null);
    cableModelView = null;
    otherConnectView.setOnClickListener(null);
    otherConnectView = null;
    lanSearchView.setOnClickListener(null);
    lanSearchView = null;
  }
}
