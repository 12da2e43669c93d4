/*
 * Builds single-button AlertDialogs through one shared build path: an optional title, a message,
 * one positive button and a cancelable flag. The button gets its click handler only when the
 * dialog is shown. That handler replaces the default one, so a click no longer dismisses the
 * dialog unless the listener does it.
 */
package app.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.jaldezo.elneno.glook.R;

/**
 * 单按钮提示框：标题(可无)、内容和一个按钮。对话框只创建不显示，由调用方 show()；
 * 点击按钮交给 listener，是否关闭由 listener 决定。
 */
public class AlertDialogHelper {

    public interface DialogClickListener {
        void onClick(Dialog dialog);
    }

    /**
     * 有标题的提示框，点击外部不关闭
     */
    public static Dialog createConfirmDialog(Context context, String title, String message, String buttonText, DialogClickListener listener) {
        return build(context, title, message, buttonText, listener, true);
    }

    /**
     * 无标题的提示框
     */
    public static Dialog showConfirmDialog(Context context, String message, String buttonText, DialogClickListener listener) {
        return build(context, null, message, buttonText, listener, true);
    }

    /**
     * 强制升级提示：标题为新版本号，内容为更新说明，只能点“立即更新”
     */
    public static Dialog createUpgradeDialog(Context context, String version, String remark, DialogClickListener listener) {
        // Not cancelable, so the back key does not close it; the button text comes from a string
        // resource.
        return build(context, version, remark, context.getString(R.string.update_immediately), listener, false);
    }

    /**
     * Same dialog as createUpgradeDialog; despite the name, it is returned without being shown.
     */
    public static Dialog showFirmwareUpdateDialog(Context context, String version, String remark, DialogClickListener listener) {
        return createUpgradeDialog(context, version, remark, listener);
    }

    private static Dialog build(Context context, String title, String message, String buttonText,
                                final DialogClickListener listener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(buttonText, null);
        if (title != null) {
            builder.setTitle(title);
        }
        final AlertDialog dialog = builder.create();
        // Outside touches never close these dialogs, even when cancelable is true; the cancelable
        // flag governs only the back key.
        dialog.setCanceledOnTouchOutside(false);
        // getButton yields the button only once the dialog's views exist, so the wiring waits
        // until the dialog is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface shown) {
                // Setting the View click listener drops the default handler that would dismiss the
                // dialog. The listener must call dismiss itself, and with a null listener the
                // button does nothing.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(dialog);
                        }
                    }
                });
            }
        });
        return dialog;
    }
}
