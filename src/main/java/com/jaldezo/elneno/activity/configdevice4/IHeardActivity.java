/*
 * Confirmation step in device setup: the user taps a "heard" prompt, and the screen either moves
 * on to naming the device or backs out. The device gid and service password come from the
 * launching intent. Tapping tvIHeard checks the device's cached state in DeviceAbilityManager.
 * When that state is positive, the screen opens a set-name screen and closes the activities
 * registered with SessionManager. Every other way out goes through checkCameraPermission: the back
 * key, the title-bar back icon, the parameter-error dialog and the offline dialog. If the camera
 * permission is missing, that check requests it and stays; otherwise it finishes the screen.
 */
package com.jaldezo.elneno.activity.configdevice4;

import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.config.SessionManager;
import app.dialog2.Dialogs;
import app.util.DeviceTypeUtil;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.h.HSetNameActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.single.GlnkApplication;
import com.jaldezo.elneno.views.TitleBar;

public class IHeardActivity extends BaseActivity {

	@BindView(R.id.tvPermissionTips)
	TextView tvPermissionTips;
	@BindView(R.id.titleBar)
	TitleBar titleBar;
	@BindView(R.id.tvIHeard)
	TextView tvIHeard;

	private String deviceGid;
	private String devicePassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_i_heard);
		ButterKnife.bind(this);
		loadDeviceInfo(getIntent());
		initTitleBar();
	}

	/**
	 * A missing gid shows the parameter-error dialog, but its confirm runs the camera check
	 * instead of closing directly. The password may be null and is forwarded as it is.
	 */
	private void loadDeviceInfo(Intent splitIntent) {
		if (splitIntent == null) {
			return;
		}
		deviceGid = splitIntent.getStringExtra("DEVICE_GID");
		devicePassword = splitIntent.getStringExtra("deviceServicePassword");
		if (TextUtils.isEmpty(deviceGid)) {
			showMessageDialog(getString(R.string.parameter_error),
					new DialogCallback() {
						@Override
						public void onConfirm(Dialog dialog) {
							recheckPermission(IHeardActivity.this);
						}
					});
		}
	}

	private void initTitleBar() {
		titleBar.setLeftIcon(R.mipmap.back);
		titleBar.setTitle(R.string.scan_add_device);
		titleBar.setLineVisible(View.GONE);
		titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
		titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onLeftIconClick(View view) {
				recheckPermission(IHeardActivity.this);
			}

			@Override
			public void onRightIconClick(View view) {
			}
		});
	}

	@OnClick(R.id.tvIHeard)
	public void onClick() {
		// With no gid the tap does nothing.
		if (!TextUtils.isEmpty(deviceGid)) {
			int deviceState = DeviceAbilityManager.getInstance().getCachedState(deviceGid);
			// Only a state above zero counts as online. For example, a cached state of 0 shows the
			// offline dialog with "0" formatted into the device_offline_sim text.
			if (deviceState > 0) {
				startSetNameActivity(deviceGid);
			} else {
				Dialogs.showConfirmDialog(IHeardActivity.this, String.format(getString(R.string.device_offline_sim), String.valueOf(deviceState)), getString(R.string.yes), new Dialogs.ConfirmListener() {
					public void onConfirm(android.app.Dialog dialog) {
						dialog.dismiss();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								recheckPermission(IHeardActivity.this);
							}
						});
					}
				}).show();
			}

		}
	}

	private void startSetNameActivity(String deviceGid) {
		int deviceType = DeviceTypeUtil.getDeviceType(deviceGid);
		// The first entry of the stored credentials is used as the user id.
		String userId = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);
		Intent intent = new Intent();
		// Device type 8 from DeviceTypeUtil goes to HSetNameActivity; every other type goes to
		// SetNameActivity.
		if (8 == deviceType) {
			intent.setClass(this, HSetNameActivity.class);
		} else {
			intent.setClass(this, SetNameActivity.class);
		}
		intent.putExtra("DEVICE_GID", deviceGid);
		intent.putExtra("deviceServicePassword", devicePassword);
		intent.putExtra("USERINFO_USERID", userId);
		intent.putExtra("FROM", "MAIN");
		startActivity(intent);
		// Closes the activities registered with SessionManager, such as ChooseDeviceType4Activity,
		// and then this screen.
		SessionManager.getInstance().finishAll();
		finish();
	}


	/**
	 * If the camera permission is missing, shows the reason and permission text in
	 * tvPermissionTips and requests the permission with request code 1, leaving the screen open.
	 * If it is granted, hides the tips and closes the screen with a fade.
	 */
	private void checkCameraPermission() {
		boolean missing = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
		if (missing) {
			String permissions = getString(R.string.permissions_for_scanning);
			String reason = getString(R.string.permission_description);
			final StringBuffer sb = new StringBuffer();
			sb.append(reason);
			sb.append("\n\n");
			sb.append(permissions);
			tvPermissionTips.setText(sb.toString());
			tvPermissionTips.setVisibility(View.VISIBLE);
			ActivityCompat.requestPermissions(this, new String[]{
					Manifest.permission.CAMERA
			}, 1);
		} else {
			tvPermissionTips.setVisibility(View.GONE);
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	/**
	 * Static entry point used by the anonymous dialog and title-bar callbacks to reach the private
	 * permission check.
	 */
	static void recheckPermission(final IHeardActivity activity) {
		activity.checkCameraPermission();
	}

	/**
	 * The superclass is not called, so the back key never closes the screen directly; it only runs
	 * the camera check.
	 */
	@Override
	public void onBackPressed() {
		checkCameraPermission();
	}

}
