/*
 * Shows the PTZ player's talk controls and sends taps and presses to the hosting PTZPlayActivity.
 * onCreateView inflates and binds the views, then onStart calls updateTalkMode, which picks the
 * tap-to-toggle layout or the hold-to-talk layout from AccountStore.isDuplexFull. Taps go to the
 * activity's OnClickTalk, and a press starts talk and its release stops it. Both input paths do
 * nothing when the fragment's activity is not a PTZPlayActivity.
 */
package com.jaldezo.elneno.activity.tenant.ptz;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.glook.R;

import app.config.AccountStore;

public class TalkFragment extends Fragment {
    @BindView(R.id.press_btn_layout)
    RelativeLayout pressBtnLayout;
    @BindView(R.id.iv_presstalk)
    ImageView pressBtnIv;
    @BindView(R.id.tv_presstalk)
    TextView pressBtnTv;
    @BindView(R.id.talk_btn_layout)
    RelativeLayout talkBtnLayout;
    @BindView(R.id.iv_talk)
    ImageView talkBtnIv;
    @BindView(R.id.tv_talk)
    TextView talkBtnTv;

    /**
     * Created on the first updateTalkMode call; the null check keeps onStart, which can run many
     * times, from attaching a new listener each time.
     */
    private PressTouchListener pressTouchListener;

    /**
     * Relies on the views bound in onCreateView, which the Fragment lifecycle runs before onStart.
     * It returns early while the fragment is detached.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void updateTalkMode() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
           return;
        }

        // Full duplex shows the tap-to-toggle layout; otherwise only the hold-to-talk layout is
        // visible.
        boolean talkable = AccountStore.isDuplexFull(activity);
        if (talkable) {
            pressBtnLayout.setVisibility(View.GONE);
            talkBtnLayout.setVisibility(View.VISIBLE);
        } else {
            pressBtnLayout.setVisibility(View.VISIBLE);
            talkBtnLayout.setVisibility(View.GONE);

        }


        // The touch listener is attached in both modes; while pressBtnLayout is GONE it gets no
        // touches.
        if (pressTouchListener == null) {
            pressTouchListener =  new PressTouchListener();
            pressBtnLayout.setOnTouchListener(pressTouchListener);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        updateTalkMode();
    }

    /**
     * Forwards the tap to the activity, which keeps the talk state; nothing happens under any
     * other host.
     */
    @OnClick(R.id.talk_btn_layout)
    public void OnClickTalk()
    {
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof PTZPlayActivity)) {
            return;
        }

        PTZPlayActivity ptzPlayActivity = (PTZPlayActivity)activity;
        ptzPlayActivity.OnClickTalk();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ptzplay_talk, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    // Hold-to-talk: talking starts on press and stops on release.
    private  class PressTouchListener implements View.OnTouchListener {

        /**
         * Returning true on ACTION_DOWN keeps the rest of the gesture coming here, so the matching
         * UP or CANCEL can stop talk. Returning false without a PTZPlayActivity lets the press go
         * unhandled.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            FragmentActivity activity = getActivity();
            if (activity == null || !(activity instanceof PTZPlayActivity)) {
                return false;
            }

            PTZPlayActivity ptzPlayActivity = (PTZPlayActivity)activity;
            // While the view is covered the press is consumed with a toast and talk never starts.
            if (ptzPlayActivity.covered) {
                ptzPlayActivity.showShortToast(getString(R.string.cover));
                return true;
            }

            // Without the microphone permission the press only triggers a request with code 1 and
            // is consumed; the user must press again after granting it.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                return true;
            }

            // Only DOWN, UP and CANCEL are handled. A cancelled gesture stops talking like a
            // release does.
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                pressBtnIv.setImageResource(R.drawable.half_duplex_intercom_sel);
                pressBtnTv.setText(R.string.talking);
                ptzPlayActivity.startTalk();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                pressBtnIv.setImageResource(R.drawable.half_duplex_intercom_normal);
                pressBtnTv.setText(R.string.press_to_talk);
                ptzPlayActivity.stopTalk();
            }
            // Moves and other actions are consumed too, so they do not reach other handlers
            // mid-press.
            return true;
        }
    }
}
