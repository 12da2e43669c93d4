/*
 * Attaches the login screen's widgets, found under a root view, to fields of the activity, and
 * sends clicks on six of them to the activity's single onClick method. The constructor looks up
 * each view by id and casts it to its widget class before storing it in the target. For each
 * clickable widget it also keeps the view in a private field and installs a debouncing listener.
 * The unbind method undoes all of this once: it clears the activity's fields, removes each stored
 * listener and drops the kept views.
 */
package com.jaldezo.elneno.onekey;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;

public class MessageLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by the first unbind, so a null value here means the
   * bindings are already gone.
   */
  private MessageLoginActivity target;

  /**
   * These kept view references let unbind remove listeners after it has already nulled the
   * matching fields on the activity.
   */
  private View tvOtherLoginView;

  private View tvGetVerificationView;

  private View btnLoginView;

  private View tvUserPrivacyView;

  private View tvPrivacyAgreementView;

  private View tvSwitchLocaleView;

  public MessageLoginActivity_ViewBinding(MessageLoginActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception if the id is absent or has the wrong class, and
    // the quoted text names the field in that error.
    target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edtPhoneNumber, "field 'edtPhoneNumber'", EditText.class);
    // Looked up once as a plain View so the same object feeds the typed field, the kept reference
    // and the listener.
    view = Utils.findRequiredView(source, R.id.tv_other_login, "field 'tvOtherLogin' and method 'onClick'");
    target.tvOtherLogin = Utils.castView(view, R.id.tv_other_login, "field 'tvOtherLogin'", TextView.class);
    tvOtherLoginView = view;
    // The debouncing listener ignores a click that follows closely after one it accepted, so a
    // quick double tap calls onClick only once. Every listener forwards to the same onClick, which
    // has to tell the widgets apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGetVerification, "field 'tvGetVerification' and method 'onClick'");
    target.tvGetVerification = Utils.castView(view, R.id.tvGetVerification, "field 'tvGetVerification'", TextView.class);
    tvGetVerificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.edtVerificationCode = Utils.findRequiredViewAsType(source, R.id.edtVerificationCode, "field 'edtVerificationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The checkbox and both edit fields get no listener, so unbind only nulls their fields on the
    // activity.
    target.cbUserAgreement = Utils.findRequiredViewAsType(source, R.id.cb_user_agreement, "field 'cbUserAgreement'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tvUserPrivacy, "field 'tvUserPrivacy' and method 'onClick'");
    target.tvUserPrivacy = Utils.castView(view, R.id.tvUserPrivacy, "field 'tvUserPrivacy'", TextView.class);
    tvUserPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacyAgreement, "field 'tvPrivacyAgreement' and method 'onClick'");
    target.tvPrivacyAgreement = Utils.castView(view, R.id.tvPrivacyAgreement, "field 'tvPrivacyAgreement'", TextView.class);
    tvPrivacyAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switch_locale, "field 'tvSwitchLocale' and method 'onClick'");
    target.tvSwitchLocale = Utils.castView(view, R.id.tv_switch_locale, "field 'tvSwitchLocale'", TextView.class);
    tvSwitchLocaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    MessageLoginActivity target = this.target;
    // A second call finds the target already cleared and throws instead of repeating the teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPhoneNumber = null;
    target.tvOtherLogin = null;
    target.tvGetVerification = null;
    target.edtVerificationCode = null;
    target.btnLogin = null;
    target.cbUserAgreement = null;
    target.tvUserPrivacy = null;
    target.tvPrivacyAgreement = null;
    target.tvSwitchLocale = null;

    // The kept views are used here because the activity's fields were nulled above, and detaching
    // the listeners frees the closures that hold the activity.
    tvOtherLoginView.setOnClickListener(null);
    tvOtherLoginView = null;
    tvGetVerificationView.setOnClickListener(null);
    tvGetVerificationView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvUserPrivacyView.setOnClickListener(null);
    tvUserPrivacyView = null;
    tvPrivacyAgreementView.setOnClickListener(null);
    tvPrivacyAgreementView = null;
    tvSwitchLocaleView.setOnClickListener(null);
    tvSwitchLocaleView = null;
  }
}
