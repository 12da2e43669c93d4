/*
 * Wires the login screen's views to LoginActivity: the constructor finds each view by id in
 * source, assigns it to the matching field and, for six views, installs click listeners that call
 * the activity's handlers. Views given listeners are also kept in this object's own fields so
 * unbind can detach them later. unbind may run once; it clears the activity's fields, then removes
 * each listener it installed, and throws IllegalStateException on a second call.
 */
package com.jaldezo.elneno.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the bindings; nulled by unbind to mark the binding as released.
   */
  private LoginActivity target;

  /**
   * These six fields each hold a view that got a click listener, so unbind can set that listener
   * back to null.
   */
  private View btnOperateView;

  private View afterTvView;

  private View tvTips2View;

  private View tvAgreementView;

  private View tvVerificationTipsView;

  private View regionSpinnerDownView;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.edit_layout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'edit_layout'", LinearLayout.class);
    target.et_confirm_email_address_layout = Utils.findRequiredViewAsType(source, R.id.et_confirm_email_address_layout, "field 'et_confirm_email_address_layout'", LinearLayout.class);
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
    target.et_confirm_email_address = Utils.findRequiredViewAsType(source, R.id.et_confirm_email_address, "field 'et_confirm_email_address'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    // The checkbox with id cb_pswisshow is stored in the field cb_pwd.
    target.cb_pwd = Utils.findRequiredViewAsType(source, R.id.cb_pswisshow, "field 'cb_pwd'", CheckBox.class);
    target.tips_layout = Utils.findRequiredViewAsType(source, R.id.tips_layout, "field 'tips_layout'", LinearLayout.class);
    target.cb_userAgreement = Utils.findRequiredViewAsType(source, R.id.cb_user_agreement, "field 'cb_userAgreement'", CheckBox.class);
    target.layout_tips_agreement = Utils.findRequiredViewAsType(source, R.id.layout_tips_agreement, "field 'layout_tips_agreement'", LinearLayout.class);
    target.layout_tips_signup_success = Utils.findRequiredViewAsType(source, R.id.layout_tips_signup_success, "field 'layout_tips_signup_success'", LinearLayout.class);
    // For a view that is both a field and a click target, it is fetched once, cast for the field,
    // kept for unbind, then given its listener.
    view = Utils.findRequiredView(source, R.id.btn_login_signup_forget, "field 'btnOperate' and method 'onClickOperateButton'");
    target.btnOperate = Utils.castView(view, R.id.btn_login_signup_forget, "field 'btnOperate'", Button.class);
    btnOperateView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a double tap calls onClickOperateButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickOperateButton();
      }
    });
    target.tvTips1 = Utils.findRequiredViewAsType(source, R.id.tv_tips1, "field 'tvTips1'", TextView.class);
    // afterTv, tvTips2 and tvAgreement share onClick and pass the clicked view, so the activity
    // must tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.after_tv, "field 'afterTv' and method 'onClick'");
    target.afterTv = Utils.castView(view, R.id.after_tv, "field 'afterTv'", TextView.class);
    afterTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tips2, "field 'tvTips2' and method 'onClick'");
    target.tvTips2 = Utils.castView(view, R.id.tv_tips2, "field 'tvTips2'", TextView.class);
    tvTips2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onClick'");
    target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mRegionSpinnerLayout = Utils.findRequiredViewAsType(source, R.id.region_spinner_layout, "field 'mRegionSpinnerLayout'", RelativeLayout.class);
    target.regionSpinner = Utils.findRequiredViewAsType(source, R.id.region_spinner, "field 'regionSpinner'", Spinner.class);
    target.operationTitleIv = Utils.findRequiredViewAsType(source, R.id.operation_title_iv, "field 'operationTitleIv'", ImageView.class);
    target.operationTitleTv = Utils.findRequiredViewAsType(source, R.id.operation_title_tv, "field 'operationTitleTv'", TextView.class);
    target.etRegisterPhoneAccount = Utils.findRequiredViewAsType(source, R.id.et_register_phone_account, "field 'etRegisterPhoneAccount'", EditText.class);
    target.etRegisterPhoneAccountLayout = Utils.findRequiredViewAsType(source, R.id.et_register_phone_account_layout, "field 'etRegisterPhoneAccountLayout'", LinearLayout.class);
    // Tapping this view asks the activity to request a verification code.
    view = Utils.findRequiredView(source, R.id.tv_verification_tips, "field 'tvVerificationTips' and method 'onClickRequestVerificationCode'");
    target.tvVerificationTips = Utils.castView(view, R.id.tv_verification_tips, "field 'tvVerificationTips'", TextView.class);
    tvVerificationTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickRequestVerificationCode();
      }
    });
    target.etVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'etVerificationCode'", EditText.class);
    target.registerPhoneLayout = Utils.findRequiredViewAsType(source, R.id.register_phone_layout, "field 'registerPhoneLayout'", LinearLayout.class);
    target.etPhonePassword = Utils.findRequiredViewAsType(source, R.id.et_phone_password, "field 'etPhonePassword'", EditText.class);
    target.cbPhonePswisshow = Utils.findRequiredViewAsType(source, R.id.cb_phone_pswisshow, "field 'cbPhonePswisshow'", CheckBox.class);
    target.etPhonePasswordLayout = Utils.findRequiredViewAsType(source, R.id.et_phone_password_layout, "field 'etPhonePasswordLayout'", RelativeLayout.class);
    target.verificationLayout = Utils.findRequiredViewAsType(source, R.id.verification_layout, "field 'verificationLayout'", RelativeLayout.class);
    target.operationTipsTv = Utils.findRequiredViewAsType(source, R.id.operation_tips_tv, "field 'operationTipsTv'", TextView.class);
    // This view has no field on the activity; it is looked up only to attach clickSpinnerDown.
    view = Utils.findRequiredView(source, R.id.region_spinner_down, "method 'clickSpinnerDown'");
    regionSpinnerDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickSpinnerDown();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the 29 fields the constructor set is nulled so the activity no longer holds the
    // views.
    target.edit_layout = null;
    target.et_confirm_email_address_layout = null;
    target.et_account = null;
    target.et_confirm_email_address = null;
    target.et_password = null;
    target.cb_pwd = null;
    target.tips_layout = null;
    target.cb_userAgreement = null;
    target.layout_tips_agreement = null;
    target.layout_tips_signup_success = null;
    target.btnOperate = null;
    target.tvTips1 = null;
    target.afterTv = null;
    target.tvTips2 = null;
    target.tvAgreement = null;
    target.mRegionSpinnerLayout = null;
    target.regionSpinner = null;
    target.operationTitleIv = null;
    target.operationTitleTv = null;
    target.etRegisterPhoneAccount = null;
    target.etRegisterPhoneAccountLayout = null;
    target.tvVerificationTips = null;
    target.etVerificationCode = null;
    target.registerPhoneLayout = null;
    target.etPhonePassword = null;
    target.cbPhonePswisshow = null;
    target.etPhonePasswordLayout = null;
    target.verificationLayout = null;
    target.operationTipsTv = null;

    // The saved views still hold the references needed here; removing their listeners stops clicks
    // from reaching the released activity.
    btnOperateView.setOnClickListener(null);
    btnOperateView = null;
    afterTvView.setOnClickListener(null);
    afterTvView = null;
    tvTips2View.setOnClickListener(null);
    tvTips2View = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
    tvVerificationTipsView.setOnClickListener(null);
    tvVerificationTipsView = null;
    regionSpinnerDownView.setOnClickListener(null);
    regionSpinnerDownView = null;
  }
}
