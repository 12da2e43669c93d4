/*
 * Drives a pan-tilt-zoom camera from four arrow views, repeating the command for as long as an
 * arrow is held. On press, the touch listener records the command, sends it once through the host
 * activity's videoView and queues a message. The handler then calls the host's sendPtzStep every
 * 300 ms while the shared touching flag stays set. Release or cancel clears the flag, drops
 * pending messages and sends a (0, 1) command. onCreateView must run before onActivityCreated,
 * since the listeners need rootView and a host that is a PTZPlayActivity.
 */
package com.jaldezo.elneno.activity.tenant.ptz;

import app.util.LogUtils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.glook.R;

import java.lang.ref.WeakReference;

public class PTZControlFragment extends Fragment {

    @BindView(R.id.ptz_ctrl_center)
    ImageView ptz_control_center;
    @BindView(R.id.ptz_ctrl_left)
    ImageView ptz_control_left;
    @BindView(R.id.ptz_ctrl_right)
    ImageView ptz_control_right;
    @BindView(R.id.ptz_ctrl_top)
    ImageView ptz_control_up;
    @BindView(R.id.ptz_ctrl_bottom)
    ImageView ptz_control_down;

    private View rootView;
    
    /** true if is touching ptz control */
    private volatile boolean touching;
    
    /** current ptz command, -1 if none */
    private int currentCommand = -1;
    
    /** handler to repeat send current ptz command if touching control */
    private PtzRepeatHandler repeatHandler;
    
    /**
     * A single instance serves all four arrow views; it tells them apart by view id.
     */
    PtzTouchListener touchListener;

    /**
     * A static class with a weak reference, so queued delayed messages do not keep a detached
     * fragment alive.
     */
    private static class PtzRepeatHandler extends Handler {
        WeakReference<PTZControlFragment> activityRef;
        
        PtzRepeatHandler(PTZControlFragment f) {
            activityRef = new WeakReference<>(f);
        }
        
        @Override
        public void handleMessage(Message msg) {
            PTZControlFragment f = activityRef.get();
            if (null == f) {
                return;
            }
            switch (msg.what) {
                // is touching, queue current ptz command again
                case 100:
                    // Clears any other pending 100 so only one repeat chain runs. Example: press
                    // at 0 ms sends once; repeats follow at 300, 600 and 900 ms until release.
                    removeMessages(100);
                    LogUtils.debug(PTZControlFragment.class.getSimpleName(), "handleMessage activity.ptzCtrl = " + f.touching);
                    // currentCommand stays -1 until the first arrow press. It is not reset on
                    // release, so the touching check alone ends the chain.
                    if (f.touching && f.currentCommand != -1) {
                        f.dispatchPtzCommand(f.currentCommand);
                        sendEmptyMessageDelayed(100, 300);
                    }
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
    
    /**
     * The host activity is captured when the listener is built; if the host is not a
     * PTZPlayActivity, the cast throws ClassCastException.
     */
    private class PtzTouchListener implements View.OnTouchListener {
        WeakReference<PTZPlayActivity> activityRef;
        
        PtzTouchListener() {
            PTZPlayActivity ma = (PTZPlayActivity)PTZControlFragment.this.getActivity();
            activityRef = new WeakReference<>(ma);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            PTZPlayActivity ma = activityRef.get();
            // Returning false leaves the event unhandled once the host is gone or destroyed.
            if (null == ma || ma.isDestroyed()) {
                return false;
            }
            // Returning true consumes the press so no new PTZ command is started while covered.
            if (ma.covered && event.getAction() == MotionEvent.ACTION_DOWN) {
                ma.showShortToast(getString(R.string.cover));
                return true;
            }
            LogUtils.debug(PTZControlFragment.class.getSimpleName(), "onTouch event.getAction() = " + event.getAction());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    touching = true;
                    // The repeat is queued before the first send, so the first repeat fires 300 ms
                    // after the press.
                    repeatHandler.sendEmptyMessageDelayed(100, 300);
                    // View ids are distinct, so at most one of these four branches runs. Each sets
                    // the command (9 to 12) that the handler will repeat.
                    if (v.getId() == R.id.ptz_ctrl_top) {
                        currentCommand = 9;
                        ma.videoView.sendPtzCmd(9, 2);
                    }
                    if (v.getId() == R.id.ptz_ctrl_bottom) {
                        currentCommand = 10;
                        ma.videoView.sendPtzCmd(10, 2);
                    }
                    if (v.getId() == R.id.ptz_ctrl_left) {
                        currentCommand = 11;
                        ma.videoView.sendPtzCmd(11, 2);
                    }
                    if (v.getId() == R.id.ptz_ctrl_right) {
                        currentCommand = 12;
                        ma.videoView.sendPtzCmd(12, 2);
                    }
                    // A 50 ms vibration confirms the press.
                    ma.vibrator.vibrate(50);
                    break;
                }
                
                // Cancel is handled like release, so a gesture taken over by a parent still sends
                // the (0, 1) command.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    touching = false;
                    repeatHandler.removeMessages(100);
                    ma.videoView.sendPtzCmd(0, 1);
                    break;
                }
                
                default:
                    break;
            }
            // Consuming every action is what keeps the later UP or CANCEL for this gesture coming
            // to this listener.
            return true;
        }
    }
    
    // 绑定控制器事件
    private void bindTouchListeners() {
        // The center view is not included here; it uses the @OnClick binding instead.
        touchListener = new PtzTouchListener();
        rootView.findViewById(R.id.ptz_ctrl_top).setOnTouchListener(touchListener);
        rootView.findViewById(R.id.ptz_ctrl_bottom).setOnTouchListener(touchListener);
        rootView.findViewById(R.id.ptz_ctrl_left).setOnTouchListener(touchListener);
        rootView.findViewById(R.id.ptz_ctrl_right).setOnTouchListener(touchListener);
    }
    
    /**
     * Used only by the repeat handler; it silently skips when the host is detached or destroyed.
     */
    private void dispatchPtzCommand(int command) {
        if(getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        ((PTZPlayActivity)getActivity()).sendPtzStep(command);
    }

    /**
     * Runs after onCreateView, so rootView is set and getActivity() is non-null when the listener
     * is built.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindTouchListeners();
    }

    /**
     * Logs an error when the host is missing or not a PTZPlayActivity; it has no other effect.
     */
    @OnClick(R.id.ptz_ctrl_center)
    public void onClickPtzCtrlCenter(){
        FragmentActivity activity = getActivity();
        if (null == activity || !(activity instanceof PTZPlayActivity)) {
            Log.e("LIFECYCLE", "PTZControlFragment getHostActivity NullPointerException !!!");
            Log.e("LIFECYCLE", "PTZControlFragment getHostActivity NullPointerException !!!");
            Log.e("LIFECYCLE", "PTZControlFragment getHostActivity NullPointerException !!!");
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_ptzplay_ptzcontrol, container, false);
        ButterKnife.bind(this,rootView);
        // Created on the main thread during onCreateView, so the handler uses the main looper and
        // touch events and repeats never overlap.
        repeatHandler = new PtzRepeatHandler(this);
        return rootView;
    }
}
