/*
 * Displays a static license information screen inflated through view binding, with a title bar
 * whose back icon closes the screen with a fade.
 */
package com.jaldezo.elneno.activity;

import android.os.Bundle;
import android.view.View;

import app.databinding.LicenseInfoBinding;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class LicenseInformationActivity extends BaseActivity {

    private LicenseInfoBinding binding;
    /** The title bar as LicenseInformationActivity_ViewBinding (the ButterKnife layout) binds it. */
    TitleBar titleBar;

    private void setupTitleBar() {
        // binding has to be inflated before this runs, which onCreate ensures.
        binding.titleBar.setTitle(getString(R.string.license_information));
        binding.titleBar.setLeftIcon(R.mipmap.back);
        binding.titleBar.setLineVisible(View.GONE);
        // Passed a color resource id, not a resolved color value.
        binding.titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        binding.titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                LicenseInformationActivity.this.finish();
                // The fade transition is requested right after finish so that it applies to this
                // exit.
                LicenseInformationActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LicenseInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupTitleBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the binding releases its hold on the view hierarchy after destroy.
        binding = null;
    }


}
