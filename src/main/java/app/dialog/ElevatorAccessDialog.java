/*
 * Shows a centered dialog that counts a time down as mm:ss about once a second, and closes itself
 * at zero or when the close icon is tapped. init builds the view, the host reference and the
 * handler that start and dismiss rely on. start resets or resumes the count, posts the first tick
 * and shows the dialog. The nested handler turns each tick into an updateTime call, which
 * schedules the next tick until the count reaches zero.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;

import java.lang.ref.WeakReference;

/**
 * 梯控的时间dialog
 */
public class ElevatorAccessDialog {
	private WeakReference<BaseActivity> hostRef;
	private Dialog dialog;
	private TextView timeText;
	private CountdownHandler ticker;
	private int remainingTime;
	/**
	 * Kept from setTime so that start(true) can restore the count.
	 */
	private int initialTime;

	/**
	 * Renders the value and then decrements it, so setTime(3) shows 00:03 down to 00:00 roughly
	 * 1005 ms apart and then dismisses; 125 renders as 02:05.
	 */
	private void updateTime() {
		int minutes = remainingTime / 60;
		int seconds = remainingTime % 60;

		StringBuilder mmss = new StringBuilder();
		if (minutes < 10) {
			mmss.append("0");
		}
		mmss.append(minutes).append(":");
		if (seconds < 10) {
			mmss.append("0");
		}
		mmss.append(seconds);

		if (timeText != null) {
			timeText.setText(mmss.toString());
		}

		if (remainingTime == 0) {
			dismiss();
		} else {
			--remainingTime;
			ticker.sendEmptyMessageDelayed(CountdownHandler.MSG_COUNT_DOWN, 1005);
		}
	}

	public void dismiss() {
		try {
			Activity activity = hostRef.get();
			// Skipped while the activity is gone, finishing or destroyed; errors are printed and
			// swallowed.
			if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void init(BaseActivity activity) {
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_access_elevator,
				null);
		timeText = view.findViewById(R.id.elevator_access_time_tv);
		ImageView closeButton = view.findViewById(R.id.elevator_access_dialog_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		dialog = new Dialog(activity, R.style.dialogStyle);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.setContentView(view);

		// 设置dialog位置
		Window dialogWindow = dialog.getWindow();
		if (dialogWindow == null) {
			return;
		}
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = new DisplayMetrics(); // 获取屏幕宽、高用
		activity.getWindowManager().getDefaultDisplay().getMetrics(d);
		float mar = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, activity.getResources().getDisplayMetrics());
		lp.x = 0;
		lp.y = 0; // dialog位置调整
		// Screen width less 15 dp on each side: at 1080 px and density 3, that is 1080 - 2*45 =
		// 990 px.
		lp.width = (int) (d.widthPixels - 2 * mar);
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);

		// Assigned before the handler is built, because the handler's constructor reads hostRef
		// and throws IllegalStateException when the activity is unavailable.
		hostRef = new WeakReference<>(activity);
		ticker = new CountdownHandler(this);
	}

	public void setTime(int seconds) {
		remainingTime = initialTime = seconds;
	}

	public void start(boolean autoReset) {
		try {
			Activity activity = hostRef.get();
			if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
			if (autoReset) {
				remainingTime = initialTime;
			}
			if (dialog != null && !dialog.isShowing()) {
				// Drops any queued tick so that only one chain of delayed messages drives the
				// count.
				ticker.removeMessages(CountdownHandler.MSG_COUNT_DOWN);
				ticker.sendEmptyMessage(CountdownHandler.MSG_COUNT_DOWN);
				dialog.show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Holds the dialog weakly so that queued ticks do not keep it reachable.
	 */
	private static class CountdownHandler extends Handler {
		static final int MSG_COUNT_DOWN = 4184;
		WeakReference<ElevatorAccessDialog> hostRef;

		CountdownHandler(ElevatorAccessDialog host) {
			Activity activity = host.hostRef.get();
			if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
				throw new IllegalStateException("HostActivity is null.");
			}

			hostRef = new WeakReference<>(host);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == MSG_COUNT_DOWN) {
				ElevatorAccessDialog host = hostRef.get();
				if (host != null) {
					host.updateTime();
				}
			}
			super.handleMessage(msg);
		}
	}
}
