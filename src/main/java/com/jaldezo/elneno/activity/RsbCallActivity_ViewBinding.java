/*
 * Binder that fills the intercom call screen's fields from an inflated layout and attaches
 * debounced click handlers to three images: ignore, accept and talk. Ignore and accept call
 * no-argument handlers, while talk passes the clicked view, cast to ImageView, to its handler.
 * Every other view is only assigned to a field. unbind clears all the fields and removes the three
 * listeners through the View references kept here.
 */
package com.jaldezo.elneno.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.video.SingleVideoView;
import com.jaldezo.thirdlib.rounded.RoundImageView;

public class RsbCallActivity_ViewBinding implements Unbinder {
  private RsbCallActivity target;

  /**
   * Kept only so unbind can detach the listeners; each one points at the same view as the matching
   * activity field.
   */
  private View phoneIgnoreView;

  private View phoneAcceptView;

  private View phoneTalkView;

  public RsbCallActivity_ViewBinding(RsbCallActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.deviceSpinner = Utils.findRequiredViewAsType(source, R.id.device_spinner, "field 'deviceSpinner'", Spinner.class);
    target.videoThumbnail = Utils.findRequiredViewAsType(source, R.id.video_thumbnail, "field 'videoThumbnail'", RoundImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_window, "field 'videoView'", SingleVideoView.class);
    target.videoPlay = Utils.findRequiredViewAsType(source, R.id.play, "field 'videoPlay'", ImageView.class);
    // This lookup is required: if the layout lacks the id, binding fails with a message naming the
    // field and the handler.
    view = Utils.findRequiredView(source, R.id.phone_ignore, "field 'phone_ignore_iv' and method 'OnClickPhoneIgnore'");
    target.phone_ignore_iv = Utils.castView(view, R.id.phone_ignore, "field 'phone_ignore_iv'", ImageView.class);
    phoneIgnoreView = view;
    // The debounced listener calls the activity through the captured parameter, so it keeps the
    // activity reachable until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickPhoneIgnore();
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_accept, "field 'phone_accept_iv' and method 'OnClickPhoneAccept'");
    target.phone_accept_iv = Utils.castView(view, R.id.phone_accept, "field 'phone_accept_iv'", ImageView.class);
    phoneAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickPhoneAccept();
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_talk, "field 'phone_talk_iv' and method 'OnClickPhoneTalk'");
    target.phone_talk_iv = Utils.castView(view, R.id.phone_talk, "field 'phone_talk_iv'", ImageView.class);
    phoneTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam converts the clicked view to ImageView for the handler's first parameter; the
        // method and index arguments only label the error if the cast fails.
        target.OnClickPhoneTalk(Utils.castParam(v, "doClick", 0, "OnClickPhoneTalk", 0, ImageView.class));
      }
    });
    // From here on, views are bound as fields only, with no listener.
    target.press_talk_iv = Utils.findRequiredViewAsType(source, R.id.press_talk, "field 'press_talk_iv'", ImageView.class);
    target.accept_talk_tips = Utils.findRequiredViewAsType(source, R.id.accept_talk_tips, "field 'accept_talk_tips'", TextView.class);
    target.mLockListLayout = Utils.findRequiredViewAsType(source, R.id.door_lock_layout, "field 'mLockListLayout'", LinearLayout.class);
    target.time_counter = Utils.findRequiredViewAsType(source, R.id.time_counter, "field 'time_counter'", TextView.class);
    target.mOverdueMaskView = Utils.findRequiredViewAsType(source, R.id.overdue_mask_view, "field 'mOverdueMaskView'", RelativeLayout.class);
    target.mPurchaseView = Utils.findRequiredViewAsType(source, R.id.purchase_service_view, "field 'mPurchaseView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RsbCallActivity target = this.target;
    // Calling unbind twice throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.deviceSpinner = null;
    target.videoThumbnail = null;
    target.videoView = null;
    target.videoPlay = null;
    target.phone_ignore_iv = null;
    target.phone_accept_iv = null;
    target.phone_talk_iv = null;
    target.press_talk_iv = null;
    target.accept_talk_tips = null;
    target.mLockListLayout = null;
    target.time_counter = null;
    target.mOverdueMaskView = null;
    target.mPurchaseView = null;

    // Removing the listeners releases their captured activity reference; the views are then
    // dropped too.
    phoneIgnoreView.setOnClickListener(null);
    phoneIgnoreView = null;
    phoneAcceptView.setOnClickListener(null);
    phoneAcceptView = null;
    phoneTalkView.setOnClickListener(null);
    phoneTalkView = null;
  }
}
