/*
 * Shows the advanced settings screen for one door channel. It loads the user and device records
 * from the local database, using ids passed in the launching Intent, and then opens a
 * ChannelAdvanceSettingConnect session to the device. Taps on five rows become a time sync, a
 * reboot, a factory reset, or a move to the firmware or status screen. Each device command asks
 * the handler to show a loading dialog (message 100), and the matching device callback hides it
 * (message 101) when the result arrives. A successful device time sync is then reported to the
 * server, and the dialog stays up until the server answers.
 */
package com.jaldezo.elneno.activity.villadoorbell;

import app.device.ChannelAdvanceSettingConnect;
import app.device.DeviceCallbacks;
import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.callback.HttpCallback;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.DateUtils;
import app.util.LogUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.tenant.settings.DeviceInfoActivity;
import com.jaldezo.elneno.activity.tenant.settings.FirmwareUpdateActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 通道的高级设置界面
 */
public class DoorChannelAdvancedSetActivity extends BaseActivity {
	@BindView(R.id.titleBar)
	TitleBar titleBar;
	@BindView(R.id.l_layout_sync_device_time)
	LinearLayout lLayoutSyncDeviceTime;
	@BindView(R.id.l_layout_firmware_update)
	LinearLayout lLayoutFirmwareUpdate;
	@BindView(R.id.l_layout_restart)
	LinearLayout lLayoutRestart;
	@BindView(R.id.l_layout_reset)
	LinearLayout lLayoutReset;
	@BindView(R.id.l_layout_check_running_status)
	LinearLayout lLayoutCheckRunningStatus;

	/**
	 * Created once in onCreate. After that, only handler messages 100 and 101 show or hide it.
	 */
	private Dialog loadingDialog;
	/**
	 * Every show and hide of the loading dialog goes through this handler, so onDestroy can drop
	 * any that are still queued.
	 */
	private DoorChannelHandler handler;
	/**
	 * Loaded in loadDeviceFromIntent from the user id extra. The status row and the server sync
	 * read it.
	 */
	private GDBeanUserInfo userInfo;
	/**
	 * The first database row matching user id, gid and channel number. While it is null, no device
	 * session is opened and the online check reports false.
	 */
	private GDBeanDeviceInfo deviceInfo;

	/**
	 * Stays null when deviceInfo could not be loaded. The reset and reboot confirm handlers check
	 * for this before sending anything.
	 */
	private ChannelAdvanceSettingConnect deviceControl;

	/**
	 * Holds the activity only weakly, so queued messages do not keep a closed screen alive. A
	 * message that arrives after the activity is gone is dropped.
	 */
	private static class DoorChannelHandler extends Handler {
		WeakReference<DoorChannelAdvancedSetActivity> activityRef;
		DoorChannelHandler(DoorChannelAdvancedSetActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			DoorChannelAdvancedSetActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}

			switch (msg.what) {
				// 100: show the loading dialog
				case 100:
					try {
						// The isFinishing check avoids showing a dialog on a closing window. The
						// isShowing check makes repeated 100 messages harmless.
						if (!activity.isFinishing() && activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
							activity.loadingDialog.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// 101: hide the loading dialog
				case 101:
					try {
						// Hides only a visible dialog, so an extra 101 from a second callback does
						// nothing.
						if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
							activity.loadingDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					super.handleMessage(msg);
					break;
			}
		}
	}

	/**
	 * The generated binding wires the five rows to this method, and the clicked view's id picks
	 * the action.
	 */
	@OnClick
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.l_layout_sync_device_time:
				showSyncTimeDialog();
				break;

			case R.id.l_layout_firmware_update:
				// Firmware update is refused while offline. The message includes the raw cached
				// state number.
				if (!isDeviceOnline()) {
					int state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
					showMessageDialog(String.format(getString(R.string.device_offline), String.valueOf(state)));
					return;
				}

				Intent intent = new Intent(this, FirmwareUpdateActivity.class);
				// The user id comes from deviceInfo here, while the status row below takes it from
				// userInfo.
				intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
				intent.putExtra("DEVICE_GID", deviceInfo.getGid());
				intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());

				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;

			case R.id.l_layout_restart:
				showRebootDialog();
				break;

			case R.id.l_layout_reset:
				showResetDialog();
				break;

			case R.id.l_layout_check_running_status:
				if (userInfo == null || deviceInfo == null) {
					showShortToast(R.string.parameter_error);
					return;
				}
				Intent deviceInfoIntent = new Intent(this, DeviceInfoActivity.class);
				deviceInfoIntent.putExtra("USERINFO_USERID", userInfo.getUserid());
				deviceInfoIntent.putExtra("DEVICE_GID", deviceInfo.getGid());
				deviceInfoIntent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
				startActivity(deviceInfoIntent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;

			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_door_channel_advanced_set);
		ButterKnife.bind(this);

		// Built here once, before any command can ask the handler to show it.
		loadingDialog = Dialogs.showLoadingDialog(this, "");
		handler = new DoorChannelHandler(this);

		initTitleBar();

		// Must run before connectDeviceControl, which needs deviceInfo. Calling finish() inside
		// the loader does not stop onCreate, so the null check in connectDeviceControl is what
		// prevents a connection after a failed load.
		loadDeviceFromIntent(getIntent());

		connectDeviceControl();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Closes the device session. Pending show or hide messages are then cleared, so none runs
		// after the screen is destroyed.
		if (deviceControl != null) {
			deviceControl.disconnect();
		}

		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/*************************************************************************/
	/************************ 本地方法 *************************/
	/*************************************************************************/

	private void connectDeviceControl() {
		if (deviceInfo == null) {
			return;
		}
		deviceControl = new ChannelAdvanceSettingConnect();
		deviceControl.setListener(new DeviceCallbacks() {
			@Override
			public void onDeviceVolumeSet(int nResult) {
				super.onDeviceVolumeSet(nResult);
				LogUtils.debug("DoorChannelAdvancedSetActivity", "onFactoryResetRsp 恢复出厂设置 nResult = " + nResult);
				if (1 == nResult) {
					handler.sendEmptyMessage(101);
					showMessageDialog(getString(R.string.reset_success));
				} else {
					handler.sendEmptyMessage(101);
					showMessageDialog(getString(R.string.fail));
				}
			}

			@Override
			public void onDeviceStatusSet(int nResult) {
				// Same pattern as above, with the reboot-success message shown on a result of 1.
				super.onDeviceStatusSet(nResult);
				LogUtils.debug("DoorChannelAdvancedSetActivity", "onRebootRsp 重启 nResult = " + nResult);
				if (1 == nResult) {
					//重启成功;
					handler.sendEmptyMessage(101);
					showMessageDialog(getString(R.string.reboot_success));
				} else {
					handler.sendEmptyMessage(101);
					showMessageDialog(getString(R.string.fail));
				}
			}

			@Override
			public void onDeviceLevelSet(int nResult) {
				// On success the loading dialog is left up and the server sync begins;
				// syncTimeToServer's callbacks hide it later. On failure it is hidden here.
				super.onDeviceLevelSet(nResult);
				LogUtils.debug("DoorChannelAdvancedSetActivity", "onSyncTimeRsp nResult = " + nResult);
				if (1 == nResult) {
					syncTimeToServer();
				} else {
					handler.sendEmptyMessage(101);
					showLongToast(getString(R.string.sync_time_fail));
				}
			}
		});
		// Opens the session with the device gid and its gid password. The listener above must be
		// set first so no result is missed.
		deviceControl.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
	}

	/**
	 * 设备在线判断;
	 */
	private boolean isDeviceOnline() {
		if (deviceInfo == null) {
			return false;
		}
		int state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
		// Cached states 1, 2 and 3 count as online. Any other value returns false.
		return state == 1 ||
				state == 2 ||
				state == 3;
	}

	private void showResetDialog() {
		Dialogs.showOrdinaryDialog(this,
				getString(R.string.reset_tips),
				getString(R.string.yes),
				getString(R.string.no),
				new Dialogs.ConfirmListener() {
					@Override
					public void onConfirm(Dialog dialog) {
						dialog.dismiss();
						if (deviceControl != null) {
							if (handler != null) {
								// Removing a queued 100 before sending a new one keeps at most one
								// pending show request. Nothing is sent when deviceControl is
								// null, so no spinner waits on a command that was never issued.
								handler.removeMessages(100);
								handler.sendEmptyMessage(100);
							}
							deviceControl.factoryReset();
						}
					}
				},
				new Dialogs.CancelListener() {
					@Override
					public void onCancel(Dialog dialog) {
						dialog.dismiss();
					}
				})
				.show();
	}

	private void showRebootDialog() {
		Dialogs.showOrdinaryDialog(this,
				getString(R.string.reboot_tips),
				getString(R.string.yes),
				getString(R.string.no),
				new Dialogs.ConfirmListener() {
					@Override
					public void onConfirm(Dialog dialog) {
						dialog.dismiss();
						if (deviceControl != null) {
							if (handler != null) {
								// Same guard as the reset confirm handler: at most one queued show
								// request, and no spinner unless reboot is actually sent.
								handler.removeMessages(100);
								handler.sendEmptyMessage(100);
							}
							deviceControl.reboot();
						}
					}
				},
				new Dialogs.CancelListener() {
					@Override
					public void onCancel(Dialog dialog) {
						dialog.dismiss();
					}
				})
				.show();
	}

	/**
	 * 显示同步时间的对话框
	 */
	private void showSyncTimeDialog() {
		// The sync is refused while offline, and the message shows the cached state number.
		if (!this.isDeviceOnline()) {
			int state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
			showMessageDialog(String.format(getString(R.string.device_offline), String.valueOf(state)));
			return;
		}

		Dialogs.showOrdinaryDialog(this,
				getString(R.string.dialog_sync_time),
				getString(R.string.yes),
				getString(R.string.no),
				new Dialogs.ConfirmListener() {
					@Override
					public void onConfirm(Dialog dialog) {
						dialog.dismiss();
						// The loading dialog is requested before the command is sent. Its matching
						// hide comes from onDeviceLevelSet or from the server callback.
						handler.sendEmptyMessage(100);
						if (deviceControl != null) {
							deviceControl.syncTime();
						}
					}
				},
				new Dialogs.CancelListener() {
					@Override
					public void onCancel(Dialog dialog) {
						dialog.dismiss();
					}
				})
				.show();
	}

	/**
	 * 将同步时间结果告知服务器
	 */
	private void syncTimeToServer() {
		// The first entry of the stored access-token list is used as the request token. The device
		// is sent together with the phone's current timezone hours.
		ArrayList<String> account = AccountStore.getAccessToken(this);
		RestfulApi.getInstance().deviceEditTimezone(account.get(0),
				userInfo.getUserid(),
				userInfo.getUserpwd(),
				deviceInfo,
				DateUtils.getTimeZoneHours(),
				new HttpCallback() {

					@Override
					public void onError(int errorCode, String errorMsg) {
						// A transport or HTTP error hides the loading dialog and shows the code
						// and message.
						handler.sendEmptyMessage(101);
						showLongToast(getString(R.string.sync_time_fail) + "\n" + errorCode + " " + errorMsg);
					}

					@Override
					public void onSuccess(int requestCode, String data) {
						LogUtils.info("DoorChannelAdvancedSetActivity", "updateSeverSyncTime : " + data);

						try {
							JSONObject json = new JSONObject(data);
							// The server's code is read as a string. A code not listed below shows
							// no toast, and a parse failure only prints its stack trace. The
							// finally block still hides the loading dialog on every path.
							String code = json.getString("code");
							switch (code) {
								case "200":
									showLongToast(R.string.sync_time_succ);
									break;
								case "403":
									//邮箱账号密码出错
									showLongToast(R.string.email_pwd_error);
									break;
								case "400":
								case "405":
									showLongToast(getString(R.string.parameter_error));
									break;
								case "406":
									showLongToast(R.string.fail);
									break;
								case "407"://设备不存在
									showLongToast(R.string.device_not_exist);
									break;
								case "408":
									showLongToast(R.string.no_permission_to_operate);
									break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							handler.sendEmptyMessage(101);
						}
					}
				});
	}

	private void loadDeviceFromIntent(Intent intent) {
		if (intent == null) {
			return;
		}

		final String userinfo_userid = intent.getStringExtra("USERINFO_USERID");
		String gid = intent.getStringExtra("DEVICE_GID");
		String virNo = intent.getStringExtra("DEVICEINFO_VIR_NO");

		// Gid and user id are both required, otherwise the screen closes. The channel number is
		// not checked here and only appears in the error text.
		if (TextUtils.isEmpty(gid) ||
				TextUtils.isEmpty(userinfo_userid)) {

			showLongToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + virNo);
			finish();
			return;
		}

		userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userinfo_userid);
		if (userInfo == null) {
			showShortToast(getString(R.string.parameter_error) + " userinfo_userid：" + userinfo_userid);
			finish();
			return;
		}

		List<GDBeanDeviceInfo> infoList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(
				GDBeanDeviceInfoDao.Properties.Userid.eq(userinfo_userid),
				GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
				GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virNo)
		).list();
		if (infoList != null && infoList.size() != 0) {
			// When several rows match, the first row returned is used.
			deviceInfo = infoList.get(0);
		}

		if (deviceInfo == null) {
			showShortToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + virNo);
			finish();
			return;
		}

		String devSelfprimaryKey = deviceInfo.getSelf_primary_key();
		List<GDBeanLockInfo> lockInfoList = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder().where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(devSelfprimaryKey)).list();
		// When no lock rows exist, an empty list is stored rather than the query result, so
		// setOriLockId is never given null from here.
		if (lockInfoList == null || lockInfoList.size() == 0) {
			deviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
		} else {
			deviceInfo.setOriLockId(lockInfoList);
		}
	}

	private void initTitleBar() {
		titleBar.setLeftIcon(R.mipmap.back);
		titleBar.setLineVisible(View.GONE);
		titleBar.setTitle(R.string.channels_setting);
		titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
		// The back icon closes the screen with a fade. The right icon does nothing.
		titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onLeftIconClick(View leftIcon) {
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}

			@Override
			public void onRightIconClick(View rightIcon) {

			}
		});
	}
}
