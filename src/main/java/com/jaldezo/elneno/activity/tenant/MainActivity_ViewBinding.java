/*
 * Connects MainActivity to the views under a given root view and disconnects it again in unbind().
 * The constructor looks up each view by its resource id and casts it into the matching activity
 * field. Views that take clicks are also kept in private fields of this class and given a
 * DebouncingOnClickListener that calls the activity method for that view. Several views share a
 * handler: three call OnClickHeadView, two call OnClickbtnTimeline, two call OnClickbtnSnapshot
 * and two call OnClickBtnLogout. unbind() may run only once after construction: it nulls the
 * activity's fields, then removes each stored listener.
 */
package com.jaldezo.elneno.activity.tenant;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.cloud.SingleCloudView;
import com.jaldezo.elneno.views.video.SingleVideoView;
import com.jaldezo.thirdlib.rounded.RoundImageView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views. unbind() sets this to null, and that null is how a
   * second unbind() call is detected.
   */
  private MainActivity target;

  /**
   * Each clickable view is held here so that unbind() can remove its listener. Some of these
   * views, such as the spinner arrow and the menu entries, have no activity field, so this class
   * holds the only reference to them.
   */
  private View headImageView;

  private View videoWindowView;

  private View playButtonView;

  private View deviceSpinnerDownView;

  private View timelineButtonView;

  private View timelineOffButtonView;

  private View doorCodeButtonView;

  private View snapshotButtonView;

  private View cloudSnapshotButtonView;

  private View speakerButtonView;

  private View headImgRelaView;

  private View localToNetworkView;

  private View logoutIconView;

  private View logoutTextView;

  private View aboutView;

  private View appConfigureView;

  private View albumView;

  private View addDeviceView;

  private View appFaceIdView;

  /**
   * source is the root searched for every id. Utils.findRequiredView and findRequiredViewAsType
   * throw when an id is absent or the view is of the wrong type, so every id below must exist in
   * that layout with a compatible class. The quoted strings only name the field or method for that
   * error message.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.menuLayout = Utils.findRequiredViewAsType(source, R.id.flContentMenu, "field 'menuLayout'", FrameLayout.class);
    // head_Image is both a field and a click target. It is looked up once as a plain View and cast
    // into headImgView, and that same view object gets the listener.
    View view = Utils.findRequiredView(source, R.id.head_Image, "field 'headImgView' and method 'OnClickHeadView'");
    target.headImgView = Utils.castView(view, R.id.head_Image, "field 'headImgView'", ImageView.class);
    headImageView = view;
    // DebouncingOnClickListener drops clicks that repeat in quick succession, so a double tap runs
    // OnClickHeadView once. The listener captures the final target, which ties the view to the
    // activity until unbind() clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickHeadView();
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.mDeviceSpinnerLayout = Utils.findRequiredViewAsType(source, R.id.device_spinner_layout, "field 'mDeviceSpinnerLayout'", RelativeLayout.class);
    target.deviceSpinner = Utils.findRequiredViewAsType(source, R.id.device_spinner, "field 'deviceSpinner'", Spinner.class);
    target.videoParent = Utils.findRequiredViewAsType(source, R.id.video_parent, "field 'videoParent'", RelativeLayout.class);
    // The local view variable is reused for each clickable view. Its value is copied into its own
    // field right away, so reassigning the variable loses nothing.
    view = Utils.findRequiredView(source, R.id.video_window, "field 'videoView' and method 'OnClickVideoView'");
    target.videoView = Utils.castView(view, R.id.video_window, "field 'videoView'", SingleVideoView.class);
    videoWindowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickVideoView();
      }
    });
    // thumbnail is typed as RoundImageView, so the view under video_thumbnail must be that class
    // or a subclass of it.
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.video_thumbnail, "field 'thumbnail'", RoundImageView.class);
    view = Utils.findRequiredView(source, R.id.play, "field 'mPlayImageBtn' and method 'OnClickPlay'");
    target.mPlayImageBtn = Utils.castView(view, R.id.play, "field 'mPlayImageBtn'", ImageView.class);
    playButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickPlay();
      }
    });
    target.mLockListLayout = Utils.findRequiredViewAsType(source, R.id.door_lock_layout, "field 'mLockListLayout'", LinearLayout.class);
    target.mDoorBtnLayout = Utils.findRequiredViewAsType(source, R.id.door_btn_layout, "field 'mDoorBtnLayout'", RelativeLayout.class);
    target.mVideoBtnLayout = Utils.findRequiredViewAsType(source, R.id.video_btn_layout, "field 'mVideoBtnLayout'", LinearLayout.class);
    target.mCloudBtnLayout = Utils.findRequiredViewAsType(source, R.id.cloud_btn_layout, "field 'mCloudBtnLayout'", LinearLayout.class);
    target.mNoneDeviceLayout = Utils.findRequiredViewAsType(source, R.id.not_device_layout, "field 'mNoneDeviceLayout'", RelativeLayout.class);
    target.cloudView = Utils.findRequiredViewAsType(source, R.id.cloud_window, "field 'cloudView'", SingleCloudView.class);
    target.mTrackHistoryListLayout = Utils.findRequiredViewAsType(source, R.id.track_history_list_layout, "field 'mTrackHistoryListLayout'", LinearLayout.class);
    target.mTrackHistoryListView = Utils.findRequiredViewAsType(source, R.id.track_history_list, "field 'mTrackHistoryListView'", RecyclerView.class);
    target.mOverdueMaskView = Utils.findRequiredViewAsType(source, R.id.overdue_mask_view, "field 'mOverdueMaskView'", RelativeLayout.class);
    target.mPurchaseCloudServiceView = Utils.findRequiredViewAsType(source, R.id.purchase_service_view, "field 'mPurchaseCloudServiceView'", RelativeLayout.class);
    // device_spinner_down has only a click handler and no activity field. It is reachable only
    // through deviceSpinnerDownView.
    view = Utils.findRequiredView(source, R.id.device_spinner_down, "method 'clickSpinnerDown'");
    deviceSpinnerDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickSpinnerDown();
      }
    });
    // btn_timeline and btn_timeline_off both route to OnClickbtnTimeline and pass the clicked view
    // cast to ImageView. castParam fails at click time if either view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.btn_timeline, "method 'OnClickbtnTimeline'");
    timelineButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickbtnTimeline(Utils.castParam(clickedView, "doClick", 0, "OnClickbtnTimeline", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_timeline_off, "method 'OnClickbtnTimeline'");
    timelineOffButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickbtnTimeline(Utils.castParam(clickedView, "doClick", 0, "OnClickbtnTimeline", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_doorcode, "method 'OnClickbtnDoorCode'");
    doorCodeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickbtnDoorCode();
      }
    });
    // btn_snapshot and btn_clound_snapshot share OnClickbtnSnapshot in the same way. The handler
    // receives whichever ImageView was clicked.
    view = Utils.findRequiredView(source, R.id.btn_snapshot, "method 'OnClickbtnSnapshot'");
    snapshotButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickbtnSnapshot(
            Utils.castParam(clickedView, "doClick", 0, "OnClickbtnSnapshot", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clound_snapshot, "method 'OnClickbtnSnapshot'");
    cloudSnapshotButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickbtnSnapshot(
            Utils.castParam(clickedView, "doClick", 0, "OnClickbtnSnapshot", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_speaker, "method 'OnClickbtnSpeaker'");
    speakerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickbtnSpeaker(
            Utils.castParam(clickedView, "doClick", 0, "OnClickbtnSpeaker", 0, ImageView.class));
      }
    });
    // head_img_rela and local_to_network reuse OnClickHeadView, the same handler as head_Image,
    // and pass no view. The handler therefore cannot tell which of the three views was tapped.
    view = Utils.findRequiredView(source, R.id.head_img_rela, "method 'OnClickHeadView'");
    headImgRelaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickHeadView();
      }
    });
    view = Utils.findRequiredView(source, R.id.local_to_network, "method 'OnClickHeadView'");
    localToNetworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickHeadView();
      }
    });
    // Both logout views pass the clicked View to OnClickBtnLogout without a cast, so any view type
    // is accepted here.
    view = Utils.findRequiredView(source, R.id.logout_iv, "method 'OnClickBtnLogout'");
    logoutIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickBtnLogout(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_tv, "method 'OnClickBtnLogout'");
    logoutTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickBtnLogout(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.slidemenu_about, "method 'OnClickAbout'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.app_configure, "method 'OnClickAppConfigure'");
    appConfigureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickAppConfigure();
      }
    });
    view = Utils.findRequiredView(source, R.id.slidemenu_album, "method 'OnClickAlbum'");
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickAlbum();
      }
    });
    // add_device calls OnClickAddAPDevice, and app_faceid below calls OnClickAppFaceID. Neither
    // passes the clicked view.
    view = Utils.findRequiredView(source, R.id.add_device, "method 'OnClickAddAPDevice'");
    addDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickAddAPDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.app_faceid, "method 'OnClickAppFaceID'");
    appFaceIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickAppFaceID();
      }
    });
  }

  /**
   * The order matters: target is read into a local and the field is nulled first, then the
   * activity's fields are cleared, then each listener is detached.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call finds target already null and throws, so the owner must call unbind() exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity fields stops the activity from holding on to views after unbind(). Any
    // use of these fields afterwards will see null.
    target.drawerLayout = null;
    target.menuLayout = null;
    target.headImgView = null;
    target.titleBar = null;
    target.mDeviceSpinnerLayout = null;
    target.deviceSpinner = null;
    target.videoParent = null;
    target.videoView = null;
    target.thumbnail = null;
    target.mPlayImageBtn = null;
    target.mLockListLayout = null;
    target.mDoorBtnLayout = null;
    target.mVideoBtnLayout = null;
    target.mCloudBtnLayout = null;
    target.mNoneDeviceLayout = null;
    target.cloudView = null;
    target.mTrackHistoryListLayout = null;
    target.mTrackHistoryListView = null;
    target.mOverdueMaskView = null;
    target.mPurchaseCloudServiceView = null;

    // Each listener is removed before its view reference is dropped. The anonymous listeners hold
    // the activity, so a view that outlives this binding would otherwise still keep the activity
    // reachable.
    headImageView.setOnClickListener(null);
    headImageView = null;
    videoWindowView.setOnClickListener(null);
    videoWindowView = null;
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    deviceSpinnerDownView.setOnClickListener(null);
    deviceSpinnerDownView = null;
    timelineButtonView.setOnClickListener(null);
    timelineButtonView = null;
    timelineOffButtonView.setOnClickListener(null);
    timelineOffButtonView = null;
    doorCodeButtonView.setOnClickListener(null);
    doorCodeButtonView = null;
    snapshotButtonView.setOnClickListener(null);
    snapshotButtonView = null;
    cloudSnapshotButtonView.setOnClickListener(null);
    cloudSnapshotButtonView = null;
    speakerButtonView.setOnClickListener(null);
    speakerButtonView = null;
    headImgRelaView.setOnClickListener(null);
    headImgRelaView = null;
    localToNetworkView.setOnClickListener(null);
    localToNetworkView = null;
    logoutIconView.setOnClickListener(null);
    logoutIconView = null;
    logoutTextView.setOnClickListener(null);
    logoutTextView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    appConfigureView.setOnClickListener(null);
    appConfigureView = null;
    albumView.setOnClickListener(null);
    albumView = null;
    addDeviceView.setOnClickListener(null);
    addDeviceView = null;
    appFaceIdView.setOnClickListener(null);
    appFaceIdView = null;
  }
}
