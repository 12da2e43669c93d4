/*
 * Binds a LoginJDJCActivity to its login form through Butter Knife. The constructor fills text
 * fields, input layouts, the password checkbox and tip labels by id. Five views are both stored in
 * activity fields and given debounced click listeners. Two of those call dedicated handlers and
 * three share onClick(v). The same five views are kept in private fields so unbind can detach
 * their listeners after clearing every activity field; unbind works once and throws if repeated.
 */
package com.jaldezo.elneno.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class LoginJDJCActivity_ViewBinding implements Unbinder {
  private LoginJDJCActivity target;

  /**
   * Each of these five holds a view that has a listener attached here; they exist only so unbind
   * can remove those listeners.
   */
  private View verificationTipsView;

  private View operateButtonView;

  private View afterTvView;

  private View tips2View;

  private View agreementView;

  /**
   * target is final because every listener captures it; the listeners keep calling the activity
   * until unbind sets their slots to null.
   */
  public LoginJDJCActivity_ViewBinding(final LoginJDJCActivity target, View source) {
    this.target = target;

    View view;
    // Layout ids and field names differ here, for example operation_title_tv fills
    // tv_operation_title; the quoted text in a lookup error names the field, not the id.
    target.tv_operation_title = Utils.findRequiredViewAsType(source, R.id.operation_title_tv, "field 'tv_operation_title'", TextView.class);
    target.tv_operation_tips = Utils.findRequiredViewAsType(source, R.id.operation_tips_tv, "field 'tv_operation_tips'", TextView.class);
    target.account_layout = Utils.findRequiredViewAsType(source, R.id.et_account_layout, "field 'account_layout'", LinearLayout.class);
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
    target.pwd_layout = Utils.findRequiredViewAsType(source, R.id.et_password_layout, "field 'pwd_layout'", RelativeLayout.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.verify_code_layout = Utils.findRequiredViewAsType(source, R.id.verification_layout, "field 'verify_code_layout'", RelativeLayout.class);
    target.et_verify_code = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'et_verify_code'", EditText.class);
    target.cb_pwd = Utils.findRequiredViewAsType(source, R.id.cb_pswisshow, "field 'cb_pwd'", CheckBox.class);
    target.tips_layout = Utils.findRequiredViewAsType(source, R.id.tips_layout, "field 'tips_layout'", LinearLayout.class);
    // A view that is both a field and a click target is looked up once, then castView checks it is
    // a TextView before assignment; the description string names both roles for the error message.
    view = Utils.findRequiredView(source, R.id.tv_verification_tips, "field 'tv_get_phone_verify_code' and method 'onClickRequestVerificationCode'");
    target.tv_get_phone_verify_code = Utils.castView(view, R.id.tv_verification_tips, "field 'tv_get_phone_verify_code'", TextView.class);
    verificationTipsView = view;
    // Debouncing means a quick double tap requests one verification code rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRequestVerificationCode();
      }
    });
    // The one operate button runs login, sign-up or password reset through onClickOperateButton;
    // which one happens is decided by the activity, not by this binding.
    view = Utils.findRequiredView(source, R.id.btn_login_signup_forget, "field 'btnOperate' and method 'onClickOperateButton'");
    target.btnOperate = Utils.castView(view, R.id.btn_login_signup_forget, "field 'btnOperate'", Button.class);
    operateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOperateButton();
      }
    });
    target.tvTips1 = Utils.findRequiredViewAsType(source, R.id.tv_tips1, "field 'tvTips1'", TextView.class);
    // afterTv, tvTips2 and tvAgreement all route to onClick(v); the clicked view is passed through
    // so the activity can tell them apart, for instance by its id.
    view = Utils.findRequiredView(source, R.id.after_tv, "field 'afterTv' and method 'onClick'");
    target.afterTv = Utils.castView(view, R.id.after_tv, "field 'afterTv'", TextView.class);
    afterTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tips2, "field 'tvTips2' and method 'onClick'");
    target.tvTips2 = Utils.castView(view, R.id.tv_tips2, "field 'tvTips2'", TextView.class);
    tips2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onClick'");
    target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The stored reference is nulled first, so a second unbind fails the check and throws.
    LoginJDJCActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All sixteen activity fields set in the constructor are cleared, including the five that also
    // carry listeners.
    target.tv_operation_title = null;
    target.tv_operation_tips = null;
    target.account_layout = null;
    target.et_account = null;
    target.pwd_layout = null;
    target.et_password = null;
    target.verify_code_layout = null;
    target.et_verify_code = null;
    target.cb_pwd = null;
    target.tips_layout = null;
    target.tv_get_phone_verify_code = null;
    target.btnOperate = null;
    target.tvTips1 = null;
    target.afterTv = null;
    target.tvTips2 = null;
    target.tvAgreement = null;

    // Listeners are detached before the references are dropped, so no handler can run against the
    // activity after its fields are cleared.
    verificationTipsView.setOnClickListener(null);
    verificationTipsView = null;
    operateButtonView.setOnClickListener(null);
    operateButtonView = null;
    afterTvView.setOnClickListener(null);
    afterTvView = null;
    tips2View.setOnClickListener(null);
    tips2View = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
  }
}
