/*
 * Binds the sensitivity screen's views into the activity's fields and sends clicks on the low,
 * medium and high rows to the activity's onClick. The constructor finds each view by id, failing
 * if it is missing or of the wrong type. It also keeps its own references to the three clickable
 * rows. unbind later uses those references to clear the fields and detach the listeners, and it
 * can run only once.
 */
package com.jaldezo.elneno.activity.h;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class HumanSensitivityActivity_ViewBinding implements Unbinder {
  private HumanSensitivityActivity target;

  /**
   * Holds the row that has a click listener, so unbind can detach the listener after the activity
   * field has been set to null.
   */
  private View viewLayoutLow;

  private View viewLayoutMedium;

  private View viewLayoutHigh;

  /**
   * Each row is looked up once and then used three times: as the typed field, as the local
   * reference, and as the view that receives the listener.
   */
  public HumanSensitivityActivity_ViewBinding(final HumanSensitivityActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.cbLow = Utils.findRequiredViewAsType(source, R.id.cbLow, "field 'cbLow'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.lLayoutLow, "field 'lLayoutLow' and method 'onClick'");
    target.lLayoutLow = Utils.castView(view, R.id.lLayoutLow, "field 'lLayoutLow'", LinearLayout.class);
    viewLayoutLow = view;
    // ButterKnife's debouncing listener wraps the call, and every row passes its own view to the
    // shared onClick, so the activity tells the rows apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    target.cbMedium = Utils.findRequiredViewAsType(source, R.id.cbMedium, "field 'cbMedium'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.lLayoutMedium, "field 'lLayoutMedium' and method 'onClick'");
    target.lLayoutMedium = Utils.castView(view, R.id.lLayoutMedium, "field 'lLayoutMedium'", LinearLayout.class);
    viewLayoutMedium = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    target.cbHigh = Utils.findRequiredViewAsType(source, R.id.cbHigh, "field 'cbHigh'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.lLayoutHigh, "field 'lLayoutHigh' and method 'onClick'");
    target.lLayoutHigh = Utils.castView(view, R.id.lLayoutHigh, "field 'lLayoutHigh'", LinearLayout.class);
    viewLayoutHigh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    target.tvSensitivity = Utils.findRequiredViewAsType(source, R.id.tv_sensitivity, "field 'tvSensitivity'", TextView.class);
  }

  @Override
  public void unbind() {
    HumanSensitivityActivity target = this.target;
    // A second call throws here, because the first call sets target to null before it does
    // anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.cbLow = null;
    target.lLayoutLow = null;
    target.cbMedium = null;
    target.lLayoutMedium = null;
    target.cbHigh = null;
    target.lLayoutHigh = null;
    target.tvSensitivity = null;

    // The listeners are cleared through the saved row references, so the views no longer hold the
    // anonymous classes that point back to the activity.
    viewLayoutLow.setOnClickListener(null);
    viewLayoutLow = null;
    viewLayoutMedium.setOnClickListener(null);
    viewLayoutMedium = null;
    viewLayoutHigh.setOnClickListener(null);
    viewLayoutHigh = null;
  }
}
