/*
 * About screen that shows app and library versions, a logo and a service address, and opens
 * agreement, license, help and feedback pages. onCreate inflates the binding, sets up the title
 * bar and the item clicks, and shows the license item for one package name. onResume fills the
 * version text, logo and address, and onStart makes the two version lines scroll sideways. Each
 * page choice branches on the package name, and the web pages also branch on the language code
 * from AppConfig. Most pages open in WebActivity, with the URL, title and text zoom passed as
 * intent extras.
 */
package com.jaldezo.elneno.activity;

import app.config.AppConfig;
import app.databinding.SoftAboutBinding;
import app.util.LogUtils;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

import glnk.service.GlnkService;

public class SoftAboutActivity extends BaseActivity {

    /**
     * Created in onCreate and nulled in onDestroy, so any code that touches views must run between
     * those two calls.
     */
    private SoftAboutBinding binding;

    /**
     * 设置标题栏
     */
    private void setupTitleBar() {
        // Returns early so a layout without a title bar skips setup instead of failing.
        if (binding.titleBar == null) return;

        binding.titleBar.setTitle(getString(R.string.about));
        binding.titleBar.setLeftIcon(R.mipmap.back);
        binding.titleBar.setLineVisible(View.GONE);
        binding.titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        binding.titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                // Back closes the screen and replaces the default exit animation with a fade.
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SoftAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupTitleBar();
        initView();

        // The license item is made visible only on an exact package-name match; otherwise it keeps
        // whatever visibility the layout gives it.
        if (getPackageName().equals("com.jaldezo.elneno.glook")) {
            binding.licenseInformationItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the binding releases the view tree held by this activity after it is destroyed.
        binding = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    // getPackageInfo can throw when the package is not found; because the whole block is in one
    // catch, any failure leaves version, logo and address at their layout defaults and only prints
    // the stack trace.
    try {
        PackageManager manager;
        PackageInfo info = null;
        manager = this.getPackageManager();
        info = manager.getPackageInfo(this.getPackageName(), 0);
        String version = info.versionName;
        int code = info.versionCode;
        String versionLabel = getString(R.string.app_version);

        // The label, three tabs, the version name, then "C" and the version code: versionName
        // 2.1.0 with versionCode 35 shows as label followed by three tabs and "2.1.0 C35".
        binding.tvAppVersion.setText(versionLabel + "\t\t\t" + version + " C" + code);

        String str = getString(R.string.lib_version);

        binding.tvLibVersion.setText(str + "\t\t\t" + GlnkService.getInstance().getGlnkBuildDate());

        // The substring check comes before the exact-name checks, so any package containing it
        // takes this branch first; packages that match no branch get the default logo and the
        // first address.
        if (getPackageName().contains("sentrylink")) {
            binding.ivAppLogo.setImageResource(R.mipmap.sentrylink_logo);
            binding.tvServiceEmail.setText(getString(R.string.service_email) + "\t\t\tservice@brand-one.example");
        } else if (getPackageName().equals("com.jaldezo.glook")) {
            binding.tvServiceEmail.setText(getString(R.string.service_email) + "\t\t\tservice@brand-two.example");
            binding.ivAppLogo.setImageResource(R.mipmap.app_logo_glook);
        } else if (getPackageName().equals("com.jaldezo.elneno.glook")) {
            binding.tvServiceEmail.setText(getString(R.string.service_email) + "\t\t\tservice@brand-one.example");
            binding.ivAppLogo.setImageResource(R.mipmap.app_logo_maocam);
        } else if (getPackageName().equals("com.jaldezo.skydoor")) {
            binding.tvServiceEmail.setText(getString(R.string.service_email) + "\t\t\tservice@brand-three.example");
            binding.ivAppLogo.setImageResource(R.mipmap.sky_logo);
        } else if (getPackageName().contains("jdjc")) {
            binding.tvServiceEmail.setText(getString(R.string.service_email) + "\t\t\tservice@brand-two.example");
            binding.ivAppLogo.setImageResource(R.mipmap.jdjc_logo);
        } else {
            binding.tvServiceEmail.setText(getString(R.string.service_email) + "\t\t\tservice@brand-one.example");
            binding.ivAppLogo.setImageResource(R.mipmap.app_logo);
        }
    }catch (Exception e){
        e.printStackTrace();
    }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //版本号过长的展示滚动效果
        binding.tvAppVersion.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Horizontal scrolling keeps the line unwrapped, so the movement method has something to
        // scroll sideways.
        binding.tvAppVersion.setHorizontallyScrolling(true);
        binding.tvLibVersion.setMovementMethod(ScrollingMovementMethod.getInstance());
        binding.tvLibVersion.setHorizontallyScrolling(true);
    }

    public void initView() {
        // Method references adapt each View.OnClickListener callback to a private handler; the
        // help and feedback handlers ignore the view and delegate to public methods.
        binding.userAgreementItem.setOnClickListener(this::openUserAgreement);

        binding.privacyAgreementItem.setOnClickListener(this::openPrivacyAgreement);

        binding.licenseInformationItem.setOnClickListener(this::openLicenseInformation);

        binding.helpItem.setOnClickListener(this::onHelpClicked);
        binding.feedbackItem.setOnClickListener(this::onFeedbackClicked);
    }

    private void onFeedbackClicked(View view) {
        sendFeedbackEmail();
    }

    private void onHelpClicked(View view) {
        openHelpPage();
    }

    private void openUserAgreement(View view) {
        Intent grWeb = new Intent(this, WebActivity.class);
        // Language code "1" selects the _cn page; any other value, including null, selects _en,
        // because the comparison starts from the literal.
        String lang = AppConfig.getLanguage(this);
        if (getPackageName().equals("com.jaldezo.elneno.glook")) {
            if ("1".equals(lang)) {
                grWeb.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/maocam_useragreement_cn.html");
            } else {
                grWeb.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/maocam_useragreement_en.html");
            }
        } else if (getPackageName().equals("com.jaldezo.glook")) {
            if ("1".equals(lang)) {
                grWeb.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/glook_useragreement_cn.html");
            } else {
                grWeb.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/glook_useragreement_en.html");
            }
        } else if (getPackageName().equals("com.jaldezo.skydoor")) {
            if ("1".equals(lang)) {
                grWeb.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/skydoor_useragreement_cn.html");
            } else {
                grWeb.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/skydoor_useragreement_en.html");
            }
        } else if (getPackageName().contains("sentrylink")) {
            if ("1".equals(lang)) {
                grWeb.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/sentrylink_useragreement_cn.html");
            } else {
                grWeb.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/sentrylink_useragreement_en.html");
            }
        } else {
            if ("1".equals(lang)) {
                grWeb.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/policy_cn.html");
            } else {
                grWeb.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/policy_en.html");
            }
        }

        // WebActivity reads the URL, title and zoom from these extras; the agreement pages use
        // zoom 40, while help uses 100.
        grWeb.putExtra("title", getString(R.string.user_agreement));
        grWeb.putExtra("TextZoom", 40);
        startActivity(grWeb);
    }

    /**
     * Unlike the user agreement, this has no substring branch, so packages matched by that branch
     * there get the generic policy pages here.
     */
    private void openPrivacyAgreement(View view) {
        Intent grWeb = new Intent(this, WebActivity.class);
        String lang = AppConfig.getLanguage(this);
        if (getPackageName().equals("com.jaldezo.elneno.glook")) {
            if ("1".equals(lang)) {
                grWeb.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/maocam_privacyagreement_cn.html");
            } else {
                grWeb.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/maocam_privacyagreement_en.html");
            }
        } else if (getPackageName().equals("com.jaldezo.glook")) {
            if ("1".equals(lang)) {
                grWeb.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/glook_privacyagreement_cn.html");
            } else {
                grWeb.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/glook_privacyagreement_en.html");
            }
        } else if (getPackageName().equals("com.jaldezo.skydoor")) {
            if ("1".equals(lang)) {
                grWeb.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/skydoor_privacyagreement_cn.html");
            } else {
                grWeb.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/skydoor_privacyagreement_en.html");
            }
        } else {
            if ("1".equals(lang)) {
                grWeb.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/policy_cn.html");
            } else {
                grWeb.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/policy_en.html");
            }
        }

        grWeb.putExtra("title", getString(R.string.privacy_agreement));
        grWeb.putExtra("TextZoom", 40);
        startActivity(grWeb);
    }

    /**
     * Opens a separate screen that takes no extras.
     */
    private void openLicenseInformation(View view) {
        Intent grWeb = new Intent(this, LicenseInformationActivity.class);
        startActivity(grWeb);
    }

    /**
     * Builds a feedback mail with device details appended. Only com.jaldezo.glook uses the second
     * address; every other package, whatever its About screen shows, sends to the first.
     */
    public void sendFeedbackEmail() {
        String to = "service@brand-one.example";
        if (getPackageName().equals("com.jaldezo.glook")) {
            to = "service@brand-two.example";
        }
        LogUtils.debug("SoftAboutActivity", "OnClickFeedback address = " + to);
        String subject = getString(R.string.app_name);
        String category = getString(R.string.feedback);
        // Reads the text that onResume wrote, so the subject carries the label and tabs too; trim
        // only strips the ends, giving a subject such as app name, feedback, then "(Android"
        // followed by that text and ")".
        String ver = binding.tvAppVersion.getText().toString().trim();

        // The body is blank lines for the user to write in, followed by device facts from Build;
        // \r\n and the platform line separator are mixed, so line endings depend on the device.
        StringBuffer sb = new StringBuffer();
        sb.append(getString(R.string.feedback_body_1))
                .append("\r\n").append("\r\n").append("\r\n").append("\r\n")
                .append(getString(R.string.feedback_body_2))
                .append("\r\n").append("\r\n").append("\r\n")
                .append(getString(R.string.feedback_body_3))
                .append("\r\n").append("Brand: ").append(Build.BRAND).append(System.lineSeparator())
                .append("Model Name: ").append(Build.DEVICE).append(System.lineSeparator())
                .append("Model Number: ").append(Build.BOARD).append(System.lineSeparator())
                .append("OS Type: Android ").append(Build.VERSION.RELEASE).append(System.lineSeparator())
                .append("OS Version: ").append(Build.VERSION.SDK_INT).append(System.lineSeparator());
        String body = sb.toString();

        // The ACTION_SENDTO mailto: selector limits the apps offered to mail handlers, while the
        // ACTION_SEND intent still carries the recipient, subject and body extras.
        Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
        selectorIntent.setData(Uri.parse("mailto:"));

        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject + " " + category + "(Android " + ver + ")");
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        emailIntent.setSelector(selectorIntent);
        // The chooser title shows the chosen address so the user sees where the feedback goes.
        startActivity(Intent.createChooser(emailIntent, "Feedback" + " to " + to));
    }

    public void openHelpPage() {
        Intent grWeb = new Intent(this, WebActivity.class);
        String lang = AppConfig.getLanguage(this);
        // This substring check comes first and ignores the language, so a matching package always
        // gets the same manual page.
        if (getPackageName().contains("jdjc")) {
            grWeb.putExtra("loadUrl", "https://docs-cn.example/doc/manual.html");
        } else if (getPackageName().equals("com.jaldezo.glook")) {
            if ("1".equals(lang)) {
                grWeb.putExtra("loadUrl", "https://help-cn.example/doc/help.jpg");
            } else {
                grWeb.putExtra("loadUrl", "http://www.support-site.example/support/en/default.html");
            }
        } else if (getPackageName().equals("com.jaldezo.elneno.glook")) {
            if ("1".equals(lang)) {
                grWeb.putExtra("loadUrl", "https://help-cn.example/doc/help.jpg");
            } else {
                grWeb.putExtra("loadUrl", "http://www.support-site.example/support/en/default.html");
            }
        } else if (getPackageName().contains("sentrylink")) {
            if ("1".equals(lang)) {
                grWeb.putExtra("loadUrl", "http://www.support-site.example/support/cn/default.html");
            } else {
                grWeb.putExtra("loadUrl", "http://www.support-site.example/support/en/default.html");
            }
        } else {
            if ("1".equals(lang)) {
                grWeb.putExtra("loadUrl", "http://www.support-site.example/support/cn/default.html");
            } else {
                grWeb.putExtra("loadUrl", "http://www.support-site.example/support/en/default.html");
            }
        }
        grWeb.putExtra("title", getString(R.string.help));
        // Help pages render at zoom 100 and open with a fade, unlike the agreement pages.
        grWeb.putExtra("TextZoom", 100);
        startActivity(grWeb);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
