/*
 * View binding for the about screen. inflate builds the layout, and bind looks up each required
 * child once by id, so callers reach the title bar, version texts, logo, service email line and
 * the five item rows through typed fields. bind fails fast with a NullPointerException naming the
 * first id it cannot find, so a layout edit that drops one of these views shows up at bind time
 * rather than as a later null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

/**
 * 用于绑定 activity_soft_about 布局（关于页面：版本、协议、帮助与反馈）
 */
public final class SoftAboutBinding {
  /**
   * Kept private and exposed through getRoot, the view a caller attaches or shows.
   */
  @NonNull
  private final LinearLayout rootLayout;
  @NonNull
  public final TitleBar titleBar;
  @NonNull
  public final TextView tvAppVersion;
  @NonNull
  public final TextView tvLibVersion;
  @NonNull
  public final ImageView ivAppLogo;
  @NonNull
  public final TextView tvServiceEmail;
  @NonNull
  public final RelativeLayout userAgreementItem;
  @NonNull
  public final RelativeLayout privacyAgreementItem;
  @NonNull
  public final RelativeLayout licenseInformationItem;
  @NonNull
  public final RelativeLayout helpItem;
  @NonNull
  public final RelativeLayout feedbackItem;
  /**
   * Private, so a binding only exists after bind has found every view.
   */
  private SoftAboutBinding(@NonNull LinearLayout rootLayout,
      @NonNull TitleBar titleBar,
      @NonNull TextView tvAppVersion,
      @NonNull TextView tvLibVersion,
      @NonNull ImageView ivAppLogo,
      @NonNull TextView tvServiceEmail,
      @NonNull RelativeLayout userAgreementItem,
      @NonNull RelativeLayout privacyAgreementItem,
      @NonNull RelativeLayout licenseInformationItem,
      @NonNull RelativeLayout helpItem,
      @NonNull RelativeLayout feedbackItem) {
    this.rootLayout = rootLayout;
    this.titleBar = titleBar;
    this.tvAppVersion = tvAppVersion;
    this.tvLibVersion = tvLibVersion;
    this.ivAppLogo = ivAppLogo;
    this.tvServiceEmail = tvServiceEmail;
    this.userAgreementItem = userAgreementItem;
    this.privacyAgreementItem = privacyAgreementItem;
    this.licenseInformationItem = licenseInformationItem;
    this.helpItem = helpItem;
    this.feedbackItem = feedbackItem;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SoftAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not applied until the view is
    // added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoftAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching and adds the view itself afterwards, so bind receives the
    // inflated root, not the parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_soft_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoftAboutBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup break to one error path, while id records which
    // lookup failed; each successful lookup moves id on to the next view.
    missingId: {
      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_app_version;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_lib_version;
      TextView tvLibVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvLibVersion == null) {
        break missingId;
      }

      id = R.id.iv_app_logo;
      ImageView ivAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAppLogo == null) {
        break missingId;
      }

      id = R.id.tv_service_email;
      TextView tvServiceEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceEmail == null) {
        break missingId;
      }

      id = R.id.user_agreement_item;
      RelativeLayout userAgreementItem = ViewBindings.findChildViewById(rootView, id);
      if (userAgreementItem == null) {
        break missingId;
      }

      id = R.id.privacy_agreement_item;
      RelativeLayout privacyAgreementItem = ViewBindings.findChildViewById(rootView, id);
      if (privacyAgreementItem == null) {
        break missingId;
      }

      id = R.id.license_information_item;
      RelativeLayout licenseInformationItem = ViewBindings.findChildViewById(rootView, id);
      if (licenseInformationItem == null) {
        break missingId;
      }

      id = R.id.help_item;
      RelativeLayout helpItem = ViewBindings.findChildViewById(rootView, id);
      if (helpItem == null) {
        break missingId;
      }

      id = R.id.feedback_item;
      RelativeLayout feedbackItem = ViewBindings.findChildViewById(rootView, id);
      if (feedbackItem == null) {
        break missingId;
      }

      // Reached only when all ten views were found; the cast needs the layout's root to be a
      // LinearLayout.
      return new SoftAboutBinding((LinearLayout) rootView, titleBar, tvAppVersion, tvLibVersion, ivAppLogo, tvServiceEmail, userAgreementItem, privacyAgreementItem, licenseInformationItem, helpItem, feedbackItem);
    }
    // Turns the numeric id of the first missing view into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
