/*
 * Connects ModifyPlaceActivity's view fields and click handler to the inflated layout in the way
 * ButterKnife expects. The constructor finds each required view by ID, casts it to the field type
 * and assigns it to the target. The three clickable views get debouncing listeners that all
 * forward to the activity's single onClick. unbind nulls the fields, detaches those listeners and
 * may run only once.
 */
package com.jaldezo.elneno.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class ModifyPlaceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees the null and throws.
   */
  private ModifyPlaceActivity target;

  private View llModifyPlaceView;

  private View ivSaveView;

  private View tvSaveView;

  public ModifyPlaceActivity_ViewBinding(final ModifyPlaceActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the ID or the view has another type; the string names the field
    // in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvPlaceName = Utils.findRequiredViewAsType(source, R.id.tvPlaceName, "field 'tvPlaceName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llModifyPlace, "field 'llModifyPlace' and method 'onClick'");
    target.llModifyPlace = Utils.castView(view, R.id.llModifyPlace, "field 'llModifyPlace'", LinearLayout.class);
    // The raw view is kept so unbind can remove its listener after the field is cleared.
    llModifyPlaceView = view;
    // The debouncing listener drops repeat taps that arrive in quick succession, then passes the
    // view to onClick, which switches on its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }


    });
    view = Utils.findRequiredView(source, R.id.ivSave, "field 'ivSave' and method 'onClick'");
    target.ivSave = Utils.castView(view, R.id.ivSave, "field 'ivSave'", ImageView.class);
    ivSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }


    });
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }


    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.rLayoutListView = Utils.findRequiredViewAsType(source, R.id.rLayoutListView, "field 'rLayoutListView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ModifyPlaceActivity target = this.target;
    // Guards against unbinding twice, which would otherwise fail on the already cleared listener
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvPlaceName = null;
    target.llModifyPlace = null;
    target.ivSave = null;
    target.tvSave = null;
    target.listView = null;
    target.rLayoutListView = null;

    // Listeners are removed so the views stop holding the target through the anonymous click
    // handlers.
    llModifyPlaceView.setOnClickListener(null);
    llModifyPlaceView = null;
    ivSaveView.setOnClickListener(null);
    ivSaveView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
