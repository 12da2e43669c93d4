/*
 * Confirm listener for MessageDialogTask's dialog: it dismisses the dialog, then posts
 * FinishActivityTask to the activity's UI thread to decide whether to finish.
 */
package com.jaldezo.elneno.activity;

import android.app.Dialog;

import app.dialog2.Dialogs;

class MessageDialogCallback implements Dialogs.ConfirmListener {
    final MessageDialogTask task;

    MessageDialogCallback(MessageDialogTask task) {
        this.task = task;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        this.task.activity.runOnUiThread(new FinishActivityTask(this));
    }
}
