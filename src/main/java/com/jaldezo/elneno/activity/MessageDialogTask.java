/*
 * Runnable posted by BaseActivity.showMessageDialogAndMaybeFinish that shows a confirm dialog with
 * the message and a yes button. It carries the activity, text and finish flag, which
 * MessageDialogCallback and FinishActivityTask read later.
 */
package com.jaldezo.elneno.activity;

import android.content.Context;

import app.dialog2.Dialogs;

import com.jaldezo.elneno.glook.R;

class MessageDialogTask implements Runnable {
    final BaseActivity activity;
    final boolean finish;
    final String message;

    MessageDialogTask(BaseActivity activity, String message, boolean finish) {
        this.activity = activity;
        this.message = message;
        this.finish = finish;
    }

    @Override
    public void run() {
        try {
            // Skipped for a destroyed activity; any failure while showing is printed, not thrown.
            if (!this.activity.isDestroyed()) {
                Context context = this.activity;
                Dialogs.showConfirmDialog(context, this.message, context.getString(R.string.yes), new MessageDialogCallback(this)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
