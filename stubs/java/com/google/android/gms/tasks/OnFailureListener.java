// Stand-in for com.google.android.gms.tasks.OnFailureListener (Google Play services tasks, not
// served here).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
