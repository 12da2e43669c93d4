/*
 * Builds a non-cancelable, centered loading dialog with a frame-animated spinner and a message.
 * showLoading creates the dialog without showing it, show displays it and dismiss closes it. Each
 * showLoading call builds a fresh dialog and replaces the previous reference.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldezo.elneno.glook.R;

public class LoadingDialog {

	public void dismiss() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	Dialog dialog;
	private TextView messageView;

	/**
	 * The context is cast to Activity to read display metrics, so it must be one.
	 */
	public void showLoading(Context context, String message) {
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_showinfo_loading,
				null);
		ImageView loading_img = view.findViewById(R.id.progressBar1);
		loading_img.setBackgroundResource(R.drawable.frame5);
		AnimationDrawable loadingDrawable = (AnimationDrawable) loading_img.getBackground();
		loadingDrawable.start();
		messageView = view.findViewById(R.id.tv_loading);
		messageView.setText(message);

		dialog = new Dialog(context, R.style.dialogStyle);
		dialog.setCanceledOnTouchOutside(false);
		// Neither the back key nor an outside touch can close it; callers must call dismiss.
		dialog.setCancelable(false);
		dialog.setContentView(view);

		// 设置dialog位置
		Window dialogWindow = dialog.getWindow();
		if (dialogWindow == null) {
			return;
		}
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = new DisplayMetrics(); // 获取屏幕宽、高用
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d);
		float mar = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
		lp.x = 0;
		lp.y = 0; // dialog位置调整
		// Screen width less 15 dp on each side, centered.
		lp.width = (int) (d.widthPixels - 2 * mar);
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Changes the text on the current dialog; does nothing before showLoading has run.
	 */
	public void setMessage(String message) {
		if (messageView != null) {
			messageView.setText(message);
		}
	}

	/**
	 * Only shows a dialog that is already built and not yet showing; errors are printed and
	 * swallowed.
	 */
	public void show() {
		try {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
