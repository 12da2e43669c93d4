/*
 * Last step of the message dialog chain: on the UI thread, it finishes the activity only when the
 * task's finish flag was set.
 */
package com.jaldezo.elneno.activity;

class FinishActivityTask implements Runnable {
    final MessageDialogCallback callback;

    FinishActivityTask(MessageDialogCallback messageDialogCallback) {
        this.callback = messageDialogCallback;
    }

    @Override
    public void run() {
        MessageDialogTask task = this.callback.task;
        if (task.finish) {
            task.activity.finish();
        }
    }
}
