/*
 * Binds a MessageLoginActivity's phone-number login form through Butter Knife. The constructor
 * stores seven views in activity fields. It gives four of them debounced click listeners, and each
 * listener calls the activity's single onClick(v) with the clicked view. Those four views are also
 * held in private fields so that unbind can clear the activity's fields, detach the listeners and
 * drop its own references. A repeated unbind throws.
 */
package com.jaldezo.elneno.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class MessageLoginActivity_ViewBinding implements Unbinder {
  private MessageLoginActivity target;

  /**
   * Kept only so unbind can remove the click listeners; they reference the same views as the
   * matching activity fields.
   */
  private View getVerificationView;

  private View loginView;

  private View userPrivacyView;

  private View privacyAgreementView;

  /**
   * target is final so the listeners can capture it; they call it directly and do not depend on
   * this.target being set.
   */
  public MessageLoginActivity_ViewBinding(final MessageLoginActivity target, View source) {
    this.target = target;

    View view;
    target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edtPhoneNumber, "field 'edtPhoneNumber'", EditText.class);
    // findRequiredView fetches the view once for both roles, and castView then checks it is a
    // TextView before it is stored in the field.
    view = Utils.findRequiredView(source, R.id.tvGetVerification, "field 'tvGetVerification' and method 'onClick'");
    target.tvGetVerification = Utils.castView(view, R.id.tvGetVerification, "field 'tvGetVerification'", TextView.class);
    getVerificationView = view;
    // Every listener here forwards v, the clicked view, to one shared onClick, so the activity
    // decides what a tap on tvGetVerification or btnLogin does by inspecting v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edtVerificationCode = Utils.findRequiredViewAsType(source, R.id.edtVerificationCode, "field 'edtVerificationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The agreement checkbox is only stored; no listener is attached here, so its checked state
    // has to be read by the activity.
    target.cbUserAgreement = Utils.findRequiredViewAsType(source, R.id.cb_user_agreement, "field 'cbUserAgreement'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tvUserPrivacy, "field 'tvUserPrivacy' and method 'onClick'");
    target.tvUserPrivacy = Utils.castView(view, R.id.tvUserPrivacy, "field 'tvUserPrivacy'", TextView.class);
    userPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacyAgreement, "field 'tvPrivacyAgreement' and method 'onClick'");
    target.tvPrivacyAgreement = Utils.castView(view, R.id.tvPrivacyAgreement, "field 'tvPrivacyAgreement'", TextView.class);
    privacyAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling the field before clearing means a second call sees null and throws
    // IllegalStateException.
    MessageLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPhoneNumber = null;
    target.tvGetVerification = null;
    target.edtVerificationCode = null;
    target.btnLogin = null;
    target.cbUserAgreement = null;
    target.tvUserPrivacy = null;
    target.tvPrivacyAgreement = null;

    // Each listener is set to null before its view reference is released, so no later click calls
    // onClick on the unbound activity.
    getVerificationView.setOnClickListener(null);
    getVerificationView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    userPrivacyView.setOnClickListener(null);
    userPrivacyView = null;
    privacyAgreementView.setOnClickListener(null);
    privacyAgreementView = null;
  }
}
