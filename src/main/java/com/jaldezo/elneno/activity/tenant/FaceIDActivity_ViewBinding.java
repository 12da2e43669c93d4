/*
 * Connects the face-ID screen's widgets to its fields and wires three taps, on the two face images
 * and the update button, to the screen's handler methods. The constructor finds each view, and for
 * the tappable ones keeps the View in a field of this binding so unbind can later remove its
 * listener. unbind nulls the screen's fields, detaches those three listeners and drops the target,
 * and throws if it is called again.
 */
package com.jaldezo.elneno.activity.tenant;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

/**
 * Butterknife gen
 */
public class FaceIDActivity_ViewBinding implements Unbinder {
  private FaceIDActivity target;

  /**
   * Views that carry tap listeners, kept only so unbind can clear them; the update button has a
   * listener but no field on the screen.
   */
  private View faceIdOneView;
  private View faceIdTwoView;
  private View updateButtonView;

  public FaceIDActivity_ViewBinding(final FaceIDActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titlebar'", TitleBar.class);
    // Lookup and type check are split into findRequiredView and castView so the same View both
    // fills the field and receives the tap listener.
    View view = Utils.findRequiredView(source, R.id.face_id_one_iv, "field 'iv_faceId_one' and method 'OnClickFaceIDOne'");
    target.iv_faceId_one = Utils.castView(view, R.id.face_id_one_iv, "field 'iv_faceId_one'", ImageView.class);
    faceIdOneView = view;
      // DebouncingOnClickListener ignores taps that arrive before it re-enables itself on the main
      // thread, so a quick double tap calls the handler only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.OnClickFaceIDOne();
      }
    });
    view = Utils.findRequiredView(source, R.id.face_id_two_iv, "field 'iv_faceId_two' and method 'OnClickFaceIDTwo'");
    target.iv_faceId_two = Utils.castView(view, R.id.face_id_two_iv, "field 'iv_faceId_two'", ImageView.class);
    faceIdTwoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.OnClickFaceIDTwo();
      }
    });
    target.iv_deleteFaceId_one = Utils.findRequiredViewAsType(source, R.id.delete_face_id_one_iv, "field 'iv_deleteFaceId_one'", ImageView.class);
    target.iv_deleteFaceId_two = Utils.findRequiredViewAsType(source, R.id.delete_face_id_two_iv, "field 'iv_deleteFaceId_two'", ImageView.class);
    target.tv_detect_result = Utils.findRequiredViewAsType(source, R.id.detect_result_tv, "field 'tv_detect_result'", TextView.class);
    target.toggleBtnFaceID = Utils.findRequiredViewAsType(source, R.id.toggleBtn_faceid, "field 'toggleBtnFaceID'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.bt_update, "method 'OnClickUpdateFaceID'");
    updateButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.OnClickUpdateFaceID();
      }
    });
  }

  @Override
  public void unbind() {
    FaceIDActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.iv_faceId_one = null;
    target.iv_faceId_two = null;
    target.iv_deleteFaceId_one = null;
    target.iv_deleteFaceId_two = null;
    target.tv_detect_result = null;
    target.toggleBtnFaceID = null;

    // Detaching the listeners stops taps from reaching the screen after unbind, since each
    // anonymous listener holds the target.
    faceIdOneView.setOnClickListener(null);
    faceIdOneView = null;
    faceIdTwoView.setOnClickListener(null);
    faceIdTwoView = null;
    updateButtonView.setOnClickListener(null);
    updateButtonView = null;
  }
}
