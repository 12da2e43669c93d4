/*
 * Connects MainActivity2 to the views in its layout and detaches them again. The constructor
 * searches the given root view for each id, stores the result in a field of the activity and, for
 * clickable views, attaches a listener that calls a handler method on the activity. unbind()
 * reverses this by nulling every activity field it set and removing every listener it attached.
 * The binding keeps two pieces of state, the target activity and its own references to the
 * clickable views, and these stay valid from construction until the single allowed call to
 * unbind().
 */
package com.jaldezo.elneno.activity.tenant;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;
import com.youth.banner.Banner;

/**
 * Implements ButterKnife's Unbinder so the activity can keep this object and release the bindings
 * later with one call.
 */
public class MainActivity2_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind(); a null value marks that the
   * bindings were already cleared.
   */
  private MainActivity2 target;

  // Views that got a click listener; the listeners are cleared in unbind()
  private View viewHeadImage;

  /**
   * These references repeat some activity fields, but unbind() nulls the activity fields before it
   * removes listeners, so it needs its own copies to reach the views.
   */
  private View viewNotDeviceLayout;

  private View viewAddDeviceLayout;

  private View viewIvAd;

  private View viewIvSearchBack;

  private View viewIvSearchDel;

  private View viewRLayoutAnnouncement;

  private View viewRLayoutCallProperty;

  private View viewUpdateApp;

  private View viewRLayoutShopping;

  private View viewIvAlarmSetBack;

  private View viewTvToOpen;

  private View viewTvSave;

  private View viewLLayoutLeft;

  private View viewLLayoutSearchParent;

  private View viewLLayoutRight;

  /**
   * From here on, the fields hold views that get a click handler but have no activity field, so
   * these references are the only way unbind() can reach them.
   */
  private View viewHeadImgRela;

  private View viewLocalToNetwork;

  private View viewAddDevice;

  private View viewApConfigure;

  private View viewAppFaceId;

  private View viewAppConfigure;

  private View viewSlidemenuAlbum;

  private View viewSlidemenuAbout;

  private View viewLogoutIv;

  private View viewLogoutTv;

  private View viewLogoutLayout;

  private View viewTvGoToOpen;

  /**
   * Every lookup searches the subtree of source, and each is required: a missing id makes the
   * Utils call throw, with the quoted description naming the field or method that needed it.
   * Because of this, a layout change that drops any of these ids breaks the whole activity at bind
   * time, not just one feature.
   */
  public MainActivity2_ViewBinding(final MainActivity2 target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, so that the same found instance is both
    // cast into a field and given a listener.
    View view;
    // findRequiredViewAsType also checks the found view against the given class, so an id that
    // points at a different widget type fails here instead of at a later cast.
    target.mDeviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'mDeviceRecyclerView'", RecyclerView.class);
    target.mStatusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'mStatusBarView'");
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.notificationLeftView = Utils.findRequiredView(source, R.id.notificationLeftView, "field 'notificationLeftView'");
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.menuLayout = Utils.findRequiredViewAsType(source, R.id.flContentMenu, "field 'menuLayout'", FrameLayout.class);
    // The description names both a field and a method because this one view fills headImgView and
    // also triggers OnClickHeadView.
    view = Utils.findRequiredView(source, R.id.head_Image, "field 'headImgView' and method 'OnClickHeadView'");
    // castView only converts the view already found above, so each clickable view is searched for
    // once, not twice.
    target.headImgView = Utils.castView(view, R.id.head_Image, "field 'headImgView'", ImageView.class);
    // Kept so that unbind() can clear this listener after headImgView has already been nulled on
    // the activity.
    viewHeadImage = view;
    // The debouncing wrapper filters rapid repeat clicks before doClick runs, so the handler is
    // not called twice for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // OnClickHeadView is also reached from head_img_rela and local_to_network further down, so
        // a change to it affects all three views.
        target.OnClickHeadView();
      }
    });
    view = Utils.findRequiredView(source, R.id.not_device_layout, "field 'mNoneDeviceLayout' and method 'OnClickAddAPDevice'");
    target.mNoneDeviceLayout = Utils.castView(view, R.id.not_device_layout, "field 'mNoneDeviceLayout'", RelativeLayout.class);
    viewNotDeviceLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Same handler as the add_device view bound later, so the empty-list layout and that view
        // start the same action.
        target.OnClickAddAPDevice();
      }
    });
    // Views bound without a listener are only looked up and assigned here, and unbind() only nulls
    // them.
    target.mJcznNoneDeviceLayout = Utils.findRequiredViewAsType(source, R.id.jczn_not_device_layout, "field 'mJcznNoneDeviceLayout'", LinearLayout.class);
    target.lLayoutNotificationStatus = Utils.findRequiredViewAsType(source, R.id.l_layout_notification_status, "field 'lLayoutNotificationStatus'", LinearLayout.class);
    target.currentTimeTv = Utils.findRequiredViewAsType(source, R.id.current_time_tv, "field 'currentTimeTv'", TextView.class);
    target.accountTv = Utils.findRequiredViewAsType(source, R.id.account_tv, "field 'accountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_device_layout, "field 'addDeviceLayout' and method 'onClick'");
    target.addDeviceLayout = Utils.castView(view, R.id.add_device_layout, "field 'addDeviceLayout'", RelativeLayout.class);
    viewAddDeviceLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // This is the no-argument onClick, a different overload from the onClick(View) used by
        // most other views, so it does not take part in the id-based dispatch those views rely on.
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAd, "field 'ivAd' and method 'onClickAd'");
    target.ivAd = Utils.castView(view, R.id.ivAd, "field 'ivAd'", ImageView.class);
    viewIvAd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickAd();
      }
    });
    // Banner is a widget from an external library; the type check still applies, so the layout
    // must declare that exact class or a subclass.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.cLayoutBanner = Utils.findRequiredViewAsType(source, R.id.cLayoutBanner, "field 'cLayoutBanner'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ivSearchBack, "field 'ivSearchBack' and method 'onClick'");
    target.ivSearchBack = Utils.castView(view, R.id.ivSearchBack, "field 'ivSearchBack'", ImageView.class);
    viewIvSearchBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed through so that one onClick(View) handler can tell its
        // callers apart. The search back and delete icons, the announcement and call-property
        // rows, the alarm back icon, tvToOpen, tvSave, the three title-bar containers and
        // tv_go_to_open all share it, and each must keep a distinct id.
        target.onClick(clickedView);
      }
    });
    target.edtSearchLetter = Utils.findRequiredViewAsType(source, R.id.edtSearchLetter, "field 'edtSearchLetter'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivSearchDel, "field 'ivSearchDel' and method 'onClick'");
    target.ivSearchDel = Utils.castView(view, R.id.ivSearchDel, "field 'ivSearchDel'", ImageView.class);
    viewIvSearchDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.lLayoutSearch = Utils.findRequiredViewAsType(source, R.id.lLayoutSearch, "field 'lLayoutSearch'", LinearLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.rlDownload = Utils.findRequiredViewAsType(source, R.id.rlDownload, "field 'rlDownload'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rLayoutAnnouncement, "field 'rLayoutAnnouncement' and method 'onClick'");
    target.rLayoutAnnouncement = Utils.castView(view, R.id.rLayoutAnnouncement, "field 'rLayoutAnnouncement'", RelativeLayout.class);
    viewRLayoutAnnouncement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rLayoutCallProperty, "field 'rLayoutCallProperty' and method 'onClick'");
    target.rLayoutCallProperty = Utils.castView(view, R.id.rLayoutCallProperty, "field 'rLayoutCallProperty'", RelativeLayout.class);
    viewRLayoutCallProperty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // tvDownloadProgress, seekBar and rlDownload are bound without listeners, so any changes they
    // show are driven by code in the activity.
    target.tvDownloadProgress = Utils.findRequiredViewAsType(source, R.id.tvDownloadProgress, "field 'tvDownloadProgress'", TextView.class);
    target.headRela = Utils.findRequiredViewAsType(source, R.id.head_rela, "field 'headRela'", RelativeLayout.class);
    // Handled by OnClickUpdateAPP, which takes no view argument, so nothing here tells it which
    // view was tapped.
    view = Utils.findRequiredView(source, R.id.update_app, "field 'updateApp' and method 'OnClickUpdateAPP'");
    target.updateApp = Utils.castView(view, R.id.update_app, "field 'updateApp'", RelativeLayout.class);
    viewUpdateApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickUpdateAPP();
      }
    });
    view = Utils.findRequiredView(source, R.id.rLayoutShopping, "field 'rLayoutShopping' and method 'OnClickShopping'");
    target.rLayoutShopping = Utils.castView(view, R.id.rLayoutShopping, "field 'rLayoutShopping'", RelativeLayout.class);
    viewRLayoutShopping = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickShopping();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAlarmSetBack, "field 'ivAlarmSetBack' and method 'onClick'");
    target.ivAlarmSetBack = Utils.castView(view, R.id.ivAlarmSetBack, "field 'ivAlarmSetBack'", ImageView.class);
    viewIvAlarmSetBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // tvToOpen and the tv_go_to_open view bound at the end both route to onClick(View), so the
    // handler has to tell them apart by id.
    view = Utils.findRequiredView(source, R.id.tvToOpen, "field 'tvToOpen' and method 'onClick'");
    target.tvToOpen = Utils.castView(view, R.id.tvToOpen, "field 'tvToOpen'", TextView.class);
    viewTvToOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.recyclerViewAlarmDevice = Utils.findRequiredViewAsType(source, R.id.recyclerViewAlarmDevice, "field 'recyclerViewAlarmDevice'", RecyclerView.class);
    target.lLayoutNotificationParent = Utils.findRequiredViewAsType(source, R.id.lLayoutNotificationParent, "field 'lLayoutNotificationParent'", LinearLayout.class);
    // ivLeft gets no listener of its own; in this binding only its lLayoutLeft container receives
    // clicks, and the same holds for ivSearch and ivRight with their containers.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lLayoutLeft, "field 'lLayoutLeft' and method 'onClick'");
    target.lLayoutLeft = Utils.castView(view, R.id.lLayoutLeft, "field 'lLayoutLeft'", LinearLayout.class);
    viewLLayoutLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lLayoutSearchParent, "field 'lLayoutSearchParent' and method 'onClick'");
    target.lLayoutSearchParent = Utils.castView(view, R.id.lLayoutSearchParent, "field 'lLayoutSearchParent'", LinearLayout.class);
    viewLLayoutSearchParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lLayoutRight, "field 'lLayoutRight' and method 'onClick'");
    target.lLayoutRight = Utils.castView(view, R.id.lLayoutRight, "field 'lLayoutRight'", LinearLayout.class);
    viewLLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.rLayoutTitleBarParent = Utils.findRequiredViewAsType(source, R.id.rLayoutTitleBarParent, "field 'rLayoutTitleBarParent'", RelativeLayout.class);
    // Bound for its click handler only; the activity gets no field for this view, so only the
    // saved reference below keeps track of it.
    view = Utils.findRequiredView(source, R.id.head_img_rela, "method 'OnClickHeadView'");
    viewHeadImgRela = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickHeadView();
      }
    });
    // A third view wired to OnClickHeadView, after head_Image and head_img_rela.
    view = Utils.findRequiredView(source, R.id.local_to_network, "method 'OnClickHeadView'");
    viewLocalToNetwork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickHeadView();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_device, "method 'OnClickAddAPDevice'");
    viewAddDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickAddAPDevice();
      }
    });
    // From here to the logout views, each view calls its own dedicated handler that takes no view
    // argument.
    view = Utils.findRequiredView(source, R.id.ap_configure, "method 'OnClickApConfigure'");
    viewApConfigure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickApConfigure();
      }
    });
    view = Utils.findRequiredView(source, R.id.app_faceid, "method 'OnClickAppFaceID'");
    viewAppFaceId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickAppFaceID();
      }
    });
    view = Utils.findRequiredView(source, R.id.app_configure, "method 'OnClickAppConfigure'");
    viewAppConfigure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickAppConfigure();
      }
    });
    view = Utils.findRequiredView(source, R.id.slidemenu_album, "method 'OnClickAlbum'");
    viewSlidemenuAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickAlbum();
      }
    });
    view = Utils.findRequiredView(source, R.id.slidemenu_about, "method 'OnClickAbout'");
    viewSlidemenuAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickAbout();
      }
    });
    // The logout icon, its text and the enclosing layout all call OnClickBtnLogout with the view
    // that was tapped. A tap on any of them reaches the same handler, which receives whichever of
    // the three was clicked.
    view = Utils.findRequiredView(source, R.id.logout_iv, "method 'OnClickBtnLogout'");
    viewLogoutIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickBtnLogout(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_tv, "method 'OnClickBtnLogout'");
    viewLogoutTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickBtnLogout(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_layout, "method 'OnClickBtnLogout'");
    viewLogoutLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickBtnLogout(clickedView);
      }
    });
    // Last binding; it joins the group of views dispatched through onClick(View) by id.
    view = Utils.findRequiredView(source, R.id.tv_go_to_open, "method 'onClick'");
    viewTvGoToOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Must follow the constructor and may run only once. Afterwards the activity's bound fields are
   * null and none of these views calls back into it.
   */
  @Override
  public void unbind() {
    // Copied to a local first because the field is cleared next, while the rest of the method
    // still has to write to the activity.
    MainActivity2 target = this.target;
    // A second call fails here, before anything is touched. That stops a repeat call from hitting
    // a NullPointerException on a listener reference that was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work, so even a call that fails partway through is still
    // treated as finished by the check above.
    this.target = null;

    // Nulling each field drops the activity's hold on the view tree. Code in the activity that
    // runs after unbind() and reads any of these fields will see null.
    target.mDeviceRecyclerView = null;
    target.mStatusBarView = null;
    target.mTitleBar = null;
    target.notificationLeftView = null;
    target.drawerLayout = null;
    target.menuLayout = null;
    target.headImgView = null;
    target.mNoneDeviceLayout = null;
    target.mJcznNoneDeviceLayout = null;
    target.lLayoutNotificationStatus = null;
    target.currentTimeTv = null;
    target.accountTv = null;
    target.addDeviceLayout = null;
    target.ivAd = null;
    target.mBanner = null;
    target.cLayoutBanner = null;
    target.ivSearchBack = null;
    target.edtSearchLetter = null;
    target.ivSearchDel = null;
    target.lLayoutSearch = null;
    target.seekBar = null;
    target.rlDownload = null;
    target.rLayoutAnnouncement = null;
    target.rLayoutCallProperty = null;
    target.tvDownloadProgress = null;
    target.headRela = null;
    target.updateApp = null;
    target.rLayoutShopping = null;
    target.ivAlarmSetBack = null;
    target.tvToOpen = null;
    target.tvSave = null;
    target.tvTitle = null;
    target.recyclerViewAlarmDevice = null;
    target.lLayoutNotificationParent = null;
    target.ivLeft = null;
    target.lLayoutLeft = null;
    target.ivSearch = null;
    target.lLayoutSearchParent = null;
    target.ivRight = null;
    target.lLayoutRight = null;
    target.rLayoutTitleBarParent = null;

    // The listener object refers to target, so removing it means the view can no longer reach the
    // activity, and any click that arrives later does nothing. The reference is then nulled so the
    // binding itself does not keep the view alive.
    viewHeadImage.setOnClickListener(null);
    viewHeadImage = null;
    viewNotDeviceLayout.setOnClickListener(null);
    viewNotDeviceLayout = null;
    viewAddDeviceLayout.setOnClickListener(null);
    viewAddDeviceLayout = null;
    viewIvAd.setOnClickListener(null);
    viewIvAd = null;
    viewIvSearchBack.setOnClickListener(null);
    viewIvSearchBack = null;
    viewIvSearchDel.setOnClickListener(null);
    viewIvSearchDel = null;
    viewRLayoutAnnouncement.setOnClickListener(null);
    viewRLayoutAnnouncement = null;
    viewRLayoutCallProperty.setOnClickListener(null);
    viewRLayoutCallProperty = null;
    viewUpdateApp.setOnClickListener(null);
    viewUpdateApp = null;
    viewRLayoutShopping.setOnClickListener(null);
    viewRLayoutShopping = null;
    viewIvAlarmSetBack.setOnClickListener(null);
    viewIvAlarmSetBack = null;
    viewTvToOpen.setOnClickListener(null);
    viewTvToOpen = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewLLayoutLeft.setOnClickListener(null);
    viewLLayoutLeft = null;
    viewLLayoutSearchParent.setOnClickListener(null);
    viewLLayoutSearchParent = null;
    viewLLayoutRight.setOnClickListener(null);
    viewLLayoutRight = null;
    // These views have no field in the activity, so these saved references are the only way to
    // clear their listeners; if one of them were missed here, that view's listener would keep the
    // activity reachable.
    viewHeadImgRela.setOnClickListener(null);
    viewHeadImgRela = null;
    viewLocalToNetwork.setOnClickListener(null);
    viewLocalToNetwork = null;
    viewAddDevice.setOnClickListener(null);
    viewAddDevice = null;
    viewApConfigure.setOnClickListener(null);
    viewApConfigure = null;
    viewAppFaceId.setOnClickListener(null);
    viewAppFaceId = null;
    viewAppConfigure.setOnClickListener(null);
    viewAppConfigure = null;
    viewSlidemenuAlbum.setOnClickListener(null);
    viewSlidemenuAlbum = null;
    viewSlidemenuAbout.setOnClickListener(null);
    viewSlidemenuAbout = null;
    // The three logout views each had their own listener instance, so each is cleared separately,
    // even though all three called the same handler.
    viewLogoutIv.setOnClickListener(null);
    viewLogoutIv = null;
    viewLogoutTv.setOnClickListener(null);
    viewLogoutTv = null;
    viewLogoutLayout.setOnClickListener(null);
    viewLogoutLayout = null;
    // The last clickable view is cleared here. After this line the binding holds no references to
    // the activity or to any view.
    viewTvGoToOpen.setOnClickListener(null);
    viewTvGoToOpen = null;
  }
}
