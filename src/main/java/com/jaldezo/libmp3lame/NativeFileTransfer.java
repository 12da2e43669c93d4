/*
 * Java side of a native transfer between a server address and a local path. start and release are
 * implemented in the native_sock library, which is loaded when the class initialises. The native
 * code reports back through the two public callback methods, which forward to the listener set by
 * setOnDeviceClickListener.
 */
package com.jaldezo.libmp3lame;

public class NativeFileTransfer {

    static {
        System.loadLibrary("native_sock");
    }

    /**
     * A native method that is implemented by the 'native_sock' native library.
     */
    public native void start(String serverAddr, String localpath);

    public native void release();

    public interface OnDownFinishListener {
        void onDownloadFinished();

        void onError(String msg);
    }

    private OnDownFinishListener listener;

    public void setOnDeviceClickListener(OnDownFinishListener listener) {
        this.listener = listener;
    }

    //JNI传递
    public void onNativeCallError(String msg) {
        // Reading the field into a local first means a listener cleared between the null check and
        // the call cannot cause a NullPointerException.
        OnDownFinishListener listener = this.listener;
        if (listener != null) listener.onError(msg);
    }

    //JNI传递
    public void onNativeCall_DownloadFinished() {
        OnDownFinishListener listener = this.listener;
        if (listener != null) listener.onDownloadFinished();
    }


}
