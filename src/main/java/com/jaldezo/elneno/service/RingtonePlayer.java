/*
 * Plays alert sounds and vibrations for notification types through one process-wide instance. Each
 * entry method first returns silently when do-not-disturb filtering is on. It then reads a
 * per-type preferences file: vibrate_mode 1 or system silent mode selects vibration, and otherwise
 * the ringtone named in ringtone_name is played on the music stream. The ringtone, vibrator and
 * timer fields are shared across calls. A ringtone that is still playing blocks a new one, and a
 * Timer task calls stopVibrationAndRingtone to end alerts after a delay. The singleton is not
 * synchronized, so concurrent callers share and overwrite these fields.
 */
package com.jaldezo.elneno.service;

import app.config.AccountStore;
import app.util.LogUtils;
import app.util.SoundUtils;

import com.jaldezo.elneno.single.GlnkApplication;
import com.mobile.auth.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import java.util.Timer;
import java.util.TimerTask;

public class RingtonePlayer {

    private static volatile RingtonePlayer instance = null;
    /**
     * Holds at most one pending stop. Each scheduling path cancels the old Timer before replacing
     * it.
     */
    private Timer timer;

    /**
     * Set by playVibrationPattern and cancelled by stopVibrationAndRingtone. playSound and
     * playShortVibration use local Vibrator references, which that stop does not reach.
     */
    Vibrator vibrator;
    Ringtone ringtone;

    public static RingtonePlayer getInstance() {
        if (instance == null) {
            synchronized (RingtonePlayer.class) {
                if (null == instance) {
                    instance = new RingtonePlayer();
                }
            }
        }
        return instance;
    }

    private RingtonePlayer() {
    }


    /**
     * A plain vibration lasts 15 000 ms. A ringtone is paired with a 30 000 ms vibration, and both
     * are cut off by the timer that playVibrationPattern schedules.
     */
    public void playSoundBackground(String type) {
        LogUtils.debug("PushRingtoneWorker", "playSoundBackground type = " + type);
        Context context = GlnkApplication.getInstance();
        boolean doNotDisturbModeEnabled = SoundUtils.isInterruptionFiltered(context);
        LogUtils.debug("PushRingtoneWorker", "playSoundBackground doNotDisturbModeEnabled = " + doNotDisturbModeEnabled);
        if (doNotDisturbModeEnabled) {
            return;
        }
        boolean silentModeEnabled = SoundUtils.isSilentMode(context);
        LogUtils.debug("PushRingtoneWorker", "playSoundBackground silentMode = " + silentModeEnabled);
        // One preferences file per type, for example "<app name>_MOTION_ringtone-set" when type is
        // "MOTION". Missing keys fall back to vibrate_mode 0 and the default ringtone string.
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name) + "_" + type + "_ringtone-set", Context.MODE_PRIVATE);
        int vibrate_mode = preferences.getInt("vibrate_mode", 0);
        LogUtils.debug("PushRingtoneWorker", "playSoundBackground vibrate_mode = " + vibrate_mode);
        if (vibrate_mode == 1 || silentModeEnabled) {
            playVibrationPattern(type, 15 * 1000);
        } else {
            // Returns without restarting, so a second alert while one is sounding neither replaces
            // it nor adds vibration.
            if (ringtone != null && ringtone.isPlaying()) {
                return;
            }
            Uri notificationUri = Uri.parse(
                    AccountStore.getRingtoneUri(context, type, preferences.getString("ringtone_name", context.getString(com.jaldezo.elneno.glook.R.string.default_ringtone)))
            );
            if (ringtone != null) {
                ringtone.stop();
                ringtone = RingtoneManager.getRingtone(context, notificationUri);
            } else {
                ringtone = RingtoneManager.getRingtone(context, notificationUri);
            }
            // The stream type is set before play, so the alert follows media volume.
            ringtone.setStreamType(AudioManager.STREAM_MUSIC);
            ringtone.play();
            playVibrationPattern(type, 30 * 1000);
        }
    }

    /**
     * Vibration here is a single 1500 ms pulse. Only the "MOTION" type gets a 3000 ms auto-stop.
     * Other types play until stopped or until the ringtone ends.
     */
    public void playSound(String type) {
        Context context = GlnkApplication.getInstance();
        boolean doNotDisturbModeEnabled = SoundUtils.isInterruptionFiltered(context);
        LogUtils.debug("PushRingtoneWorker", "playSound doNotDisturbModeEnabled = " + doNotDisturbModeEnabled);
        if (doNotDisturbModeEnabled) {
            return;
        }
        boolean silentModeEnabled = SoundUtils.isSilentMode(context);
        LogUtils.debug("PushRingtoneWorker", "playSound silentMode = " + silentModeEnabled);
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name) + "_" + type + "_ringtone-set", Context.MODE_PRIVATE);
        int vibrate_mode = preferences.getInt("vibrate_mode", 0);
        // Silent mode overrides the stored setting, so a device set to silent vibrates even when
        // vibrate_mode is 0.
        if (vibrate_mode == 1 || silentModeEnabled) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(1500);
            }
        } else {
            if (ringtone != null && ringtone.isPlaying()) {
                return;
            }
            String ringtoneName = preferences.getString("ringtone_name", context.getString(com.jaldezo.elneno.glook.R.string.default_ringtone));
            LogUtils.debug("PushRingtoneWorker", "playSound ringtone_name = " + ringtoneName);
            Uri notificationUri = Uri.parse(
                  AccountStore.getRingtoneUri(context, type, ringtoneName)
            );
            if (ringtone != null) {
                stopRingtone();
                ringtone = RingtoneManager.getRingtone(context, notificationUri);
            } else {
                ringtone = RingtoneManager.getRingtone(context, notificationUri);
            }
            ringtone.setStreamType(AudioManager.STREAM_MUSIC);
            ringtone.play();
        }
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                stopVibrationAndRingtone();
            }
        };
        // The task is built for every type, but only "MOTION" schedules it. The previous timer is
        // cancelled first, so only the latest 3 s stop stays pending.
        if (type.equals("MOTION")) {
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(task, 3 * 1000);
        }
    }

    /**
     * Unlike the other entry points, vibrate or silent mode here only stops a current ringtone and
     * does not vibrate. No stop timer is scheduled. Any exception is printed and swallowed.
     */
    public void playSoundForMessage(String type) {
        try {
            Context context = GlnkApplication.getInstance();
            boolean doNotDisturbModeEnabled = SoundUtils.isInterruptionFiltered(context);
            LogUtils.debug("PushRingtoneWorker", "handleMessage doNotDisturbModeEnabled = " + doNotDisturbModeEnabled);
            if (doNotDisturbModeEnabled) {
                return;
            }
            boolean silentModeEnabled = SoundUtils.isSilentMode(context);
            LogUtils.debug("PushRingtoneWorker", "playSoundRsb silentMode = " + silentModeEnabled);
            SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name) + "_" + type + "_ringtone-set", Context.MODE_PRIVATE);
            int vibrate_mode = preferences.getInt("vibrate_mode", 0);
            LogUtils.debug("PushRingtoneWorker", "playSound type = " + type);
            LogUtils.debug("PushRingtoneWorker", "playSound  = " + vibrate_mode);
            if (vibrate_mode == 1 || silentModeEnabled) {
                if (ringtone != null) {
                    ringtone.stop();
                }
            } else {
                if (ringtone != null && ringtone.isPlaying()) {
                    return;
                }
                String ringtoneName = preferences.getString("ringtone_name", context.getString(com.jaldezo.elneno.glook.R.string.default_ringtone));
                LogUtils.debug("PushRingtoneWorker", "playSound ringtone_name = " + ringtoneName);
                Uri notificationUri = Uri.parse(
                        AccountStore.getRingtoneUri(context, type, ringtoneName)
                );
                if (ringtone != null) {
                    stopRingtone();
                    ringtone = RingtoneManager.getRingtone(context, notificationUri);
                } else {
                    ringtone = RingtoneManager.getRingtone(context, notificationUri);
                }
                ringtone.setStreamType(AudioManager.STREAM_MUSIC);
                ringtone.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the field after stopping, so the next play call builds a fresh Ringtone.
     * stopVibrationAndRingtone keeps the stopped instance.
     */
    public void stopRingtone() {
        try {
            if (ringtone != null) {
                ringtone.stop();
                ringtone = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A 300 ms pulse from a local Vibrator reference, which stopVibrationAndRingtone cannot
     * cancel.
     */
    public void playShortVibration() {
        LogUtils.debug("PushRingtoneWorker", "playVibrator  = ");
        Vibrator vibrator = (Vibrator) GlnkApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(300);
        }
    }

    public void playVibrationPattern(String type, int duration) {
        LogUtils.debug("PushRingtoneWorker", "playVibrator 1 = ");
        vibrator = (Vibrator) GlnkApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        // Per Vibrator.vibrate, entries alternate off and on times in milliseconds, starting with
        // off. 30 pairs of 400 and 600 make a pattern of 30 000 ms.
        long[] vibrationPattern = {400, 600, 400, 600, 400, 600, 400, 600, 400, 600, 400, 600, 400, 600,
                400, 600, 400, 600, 400, 600, 400, 600, 400, 600, 400, 600, 400, 600, 400, 600,
                400, 600, 400, 600, 400, 600, 400, 600, 400, 600, 400, 600, 400, 600, 400, 600, 400, 600,
                400, 600, 400, 600, 400, 600, 400, 600, 400, 600, 400, 600};
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();
        // A repeat index of -1 plays the pattern once. Alarm usage attributes are passed along
        // with it.
        vibrator.vibrate(vibrationPattern, -1, audioAttributes);
        LogUtils.debug("PushRingtoneWorker", "playVibrator1 type = " + type);
        // Cancels the earlier timer before replacing the field, so a pending stop from a
        // previous call cannot fire.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                LogUtils.debug("PushRingtoneWorker", "playVibrator1 run time = " + duration);
                stopVibrationAndRingtone();
            }
        };
        // "MOTION" always stops after 3000 ms, ignoring duration. Other types stop after duration,
        // so 15 000 ms ends the 30 000 ms pattern halfway.
        if (type.equals("MOTION")) {
            timer.schedule(task, 3 * 1000);
        } else {
            timer.schedule(task, duration);
        }
    }

    /**
     * Also runs on the Timer thread from scheduled tasks, where it cancels that same Timer.
     * Exceptions are printed so a stop never fails the caller.
     */
    public void stopVibrationAndRingtone() {
        LogUtils.debug("PushRingtoneWorker", "cancelVibratorAndRing  = ");
        try {
            if (vibrator != null) {
                vibrator.cancel();
            }
            if (ringtone != null) {
                ringtone.stop();
            }
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
