/*
 * Wires DoorCodeActivity's layout to its fields when constructed with the activity and its root
 * view, and undoes that in unbind. Unlike a shared onClick(View), each of the three clickable
 * views calls its own no-argument method: adding a code, opening the share-type layout, or
 * resetting the password. Missing or mistyped views throw at bind time through ButterKnife's
 * Utils. Only the clickable views are kept as fields, because unbind has to detach their
 * listeners.
 */
package com.jaldezo.elneno.activity.tenant;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

/**
 * Binds the annotated views and the add, reset and share-overlay clicks of DoorCodeActivity from the inflated layout; unbind clears them again.
 */
public class DoorCodeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as already cleared.
   */
  private DoorCodeActivity target;
  private View viewResetPassword;
  private View viewShareType;
  private View viewAddDoorCode;

  public DoorCodeActivity_ViewBinding(final DoorCodeActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    // The description names onClickAddDoorCode, so a missing lytAddDoorCode id is reported
    // together with the handler that depends on it.
    viewAddDoorCode = Utils.findRequiredView(source, R.id.lytAddDoorCode, "field 'mAddDoorCodeLayout' and method 'onClickAddDoorCode'");
    target.mAddDoorCodeLayout = Utils.castView(viewAddDoorCode, R.id.lytAddDoorCode, "field 'mAddDoorCodeLayout'", RelativeLayout.class);
    viewAddDoorCode.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The view is not passed on, so this handler cannot tell which view fired it; only
        // lytAddDoorCode reaches it.
        target.onClickAddDoorCode();
      }
    });
    target.mDoorCodeListLayout = Utils.findRequiredViewAsType(source, R.id.lytDoorCodeList, "field 'mDoorCodeListLayout'", LinearLayout.class);
    viewShareType = Utils.findRequiredView(source, R.id.lytShareType, "field 'mShareTypeLayout' and method 'onClickShareTypeLayout'");
    target.mShareTypeLayout = Utils.castView(viewShareType, R.id.lytShareType, "field 'mShareTypeLayout'", RelativeLayout.class);
    viewShareType.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShareTypeLayout();
      }
    });
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
    target.mStatusBarView = Utils.findRequiredViewAsType(source, R.id.doorcode_status_bar, "field 'mStatusBarView'", View.class);
    // The list and its enclosing layout are bound separately; neither gets a listener here.
    target.mDoorCodeListView = Utils.findRequiredViewAsType(source, R.id.doorcode_list, "field 'mDoorCodeListView'", RecyclerView.class);
    viewResetPassword = Utils.findRequiredView(source, R.id.ivResetPassword, "field 'ivResetPassword' and method 'onClickReset'");
    target.ivResetPassword = Utils.castView(viewResetPassword, R.id.ivResetPassword, "field 'ivResetPassword'", ImageView.class);
    // Debounced like the other clicks, so a double tap on the reset icon calls onClickReset once.
    viewResetPassword.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReset();
      }
    });
  }

  @Override
  public void unbind() {
    DoorCodeActivity target = this.target;
    // Calling unbind twice throws instead of dereferencing a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mAddDoorCodeLayout = null;
    // The listener captures target, so it is removed along with the field to release the activity.
    viewAddDoorCode.setOnClickListener(null);
    viewAddDoorCode = null;
    target.mDoorCodeListLayout = null;
    target.mShareTypeLayout = null;
    viewShareType.setOnClickListener(null);
    viewShareType = null;
    target.tvPassword = null;
    target.mStatusBarView = null;
    target.mDoorCodeListView = null;
    target.ivResetPassword = null;
    viewResetPassword.setOnClickListener(null);
    viewResetPassword = null;
  }
}
