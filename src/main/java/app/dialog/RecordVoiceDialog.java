/*
 * Shows a full-width dialog at the bottom of the screen for a voice recording capped by a
 * 10-second countdown. Tapping the control icon toggles between recording and stopped, swaps the
 * icon and the hint, and calls the listener's onStart or onFinished. The nested handler drives the
 * countdown through tick. A recording ends by a tap, by the back key, or by tick running past
 * zero, and each of these reports onFinished.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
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

public class RecordVoiceDialog {
	private BaseActivity host;
	private int remainingSeconds;
	private boolean recording;
	private ImageView controlIcon;
	private Dialog dialog;
	private TextView remainingTimeText;
	private TextView tipsText;
	private RecordListener listener;
	private RecordTimerHandler timerHandler;

	/**
	 * Decrements first, so after starting, the first tick shows 00:09. Ticks fire 500 ms after the
	 * tap and then every 1100 ms, so 00:00 shows at about 10.4 s and the next tick at about 11.5 s
	 * ends the recording. The fixed 00:0 prefix holds because the values shown here run from 9
	 * down to 0.
	 */
	private void tick() {
		if (--remainingSeconds < 0) {
			// Past zero no further tick is posted, which ends the chain.
			recording = false;
			if (listener != null) {
				listener.onFinished();
				return;
			}
		} else {
			remainingTimeText.setText("00:0" + remainingSeconds);
			timerHandler.sendEmptyMessageDelayed(RecordTimerHandler.MSG_RECORD_TICK, 1100);
		}
	}

	public void dismiss() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void init(BaseActivity activity) {
		recording = false;
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_record_new_voice,
				null);
		remainingTimeText = view.findViewById(R.id.record_remaining_time_tv);
		tipsText = view.findViewById(R.id.record_tips_tv);
		controlIcon = view.findViewById(R.id.record_control_iv);
		controlIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!recording) {
					timerHandler.sendEmptyMessageDelayed(RecordTimerHandler.MSG_RECORD_TICK, 500);
					controlIcon.setImageResource(R.mipmap.record_stop);
					tipsText.setText(R.string.tap_to_stop);
					if (listener != null) {
						listener.onStart();
					}
					recording = true;
				} else {
					// Removing the queued tick stops the countdown at its current value.
					timerHandler.removeMessages(RecordTimerHandler.MSG_RECORD_TICK);
					controlIcon.setImageResource(R.mipmap.record_play);
					tipsText.setText(R.string.tap_to_start);
					if (listener != null) {
						listener.onFinished();
					}
					recording = false;
				}
			}
		});
		// Runs before timerHandler is created, which is why reset checks it for null.
		reset();
		dialog = new Dialog(activity, R.style.dialogStyle2);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Handles ACTION_UP only, so one press is acted on once. Returning false leaves
				// the key unconsumed, and because cancelable is false the dialog stays open.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					if (timerHandler != null) {
						timerHandler.removeMessages(RecordTimerHandler.MSG_RECORD_TICK);
					}
					recording = false;
					if (listener != null) {
						listener.onFinished();
					}
				}
				return false;
			}
		});
		dialog.setContentView(view);

		// 设置dialog位置
		Window dialogWindow = dialog.getWindow();
		if (dialogWindow == null) {
			return;
		}
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = new DisplayMetrics(); // 获取屏幕宽、高用
		activity.getWindowManager().getDefaultDisplay().getMetrics(d);
		lp.x = 0;
		lp.y = 0; // dialog位置调整
		lp.width = d.widthPixels;
		lp.gravity = Gravity.BOTTOM;
		dialog.getWindow().setAttributes(lp);
		host = activity;
		timerHandler = new RecordTimerHandler(this);
	}

	/**
	 * Restores the 10-second start state with the play icon and drops any pending tick.
	 */
	public void reset() {
		remainingSeconds = 10;
		remainingTimeText.setText("00:10");
		controlIcon.setImageResource(R.mipmap.record_play);
		recording = false;
		if (timerHandler != null) {
			timerHandler.removeMessages(RecordTimerHandler.MSG_RECORD_TICK);
		}
	}

	public void show() {
		try {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setListener(RecordListener listener) {
		this.listener = listener;
	}

	public interface RecordListener {
		void onStart();

		void onFinished();
	}

	/**
	 * Holds the dialog weakly so that queued ticks do not keep it reachable; messages that arrive
	 * after it is collected are dropped.
	 */
	private static class RecordTimerHandler extends Handler {
		static final int MSG_RECORD_TICK = 6153;

		WeakReference<RecordVoiceDialog> recordRef;

		RecordTimerHandler(RecordVoiceDialog host) {
			recordRef = new WeakReference<>(host);
		}

		@Override
		public void handleMessage(Message msg) {
			RecordVoiceDialog host = recordRef.get();
			if (host == null) return;

			if (msg.what == MSG_RECORD_TICK) {
				host.tick();
			} else {
				super.handleMessage(msg);
			}
		}
	}
}
