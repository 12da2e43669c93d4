/*
 * Reads and changes the device's sound state through system services: whether notifications are
 * filtered, whether the ringer is silent or vibrating, and which built-in device carries call
 * audio. The public queries switch to the application context and return false when that context
 * or the service they need is null. On Android M and later the filter check uses the public API.
 * Below M it calls getCurrentInterruptionFilter by reflection and falls back to the ringer mode if
 * that call fails.
 */
package app.util;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.List;

public class SoundUtils {
    /**
     * Returns true when the reflected filter is any value other than the one listed above as
     * allowing everything. If reflection throws, it returns true only when the ringer mode is 0,
     * and false if that lookup also fails.
     */
    private static boolean isDoNotDisturbOn(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm==null){
            return false;
        }
        try {
            Method method = NotificationManager.class.getMethod("getCurrentInterruptionFilter");
            Object object = method.invoke(nm);
            // INTERRUPTION_FILTER_ALARMS = 4
            // INTERRUPTION_FILTER_NONE = 3
            // INTERRUPTION_FILTER_PRIORITY = 2
            // INTERRUPTION_FILTER_ALL = 1
            // INTERRUPTION_FILTER_UNKNOWN = 0
            return (object != null) && (((Integer)object).intValue() != 1);
        } catch (Exception e) {
            // fall back to the ringer mode
            try {
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (am==null){
                    return false;
                }
                return am.getRingerMode() == 0;
            } catch (Exception ex) {
            }
        }
        return false;
    }

    /**
     * Any filter other than INTERRUPTION_FILTER_ALL counts as filtered, so priority-only,
     * alarms-only, none and unknown all return true.
     */
    public static boolean isInterruptionFiltered(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext==null){
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm==null){
                return false;
            }
            // INTERRUPTION_FILTER_ALL：不阻断任何通知。
            // INTERRUPTION_FILTER_PRIORITY：仅允许接收符合系统预定义的“重要”类别或满足您可以指定的其它条件的通知。
            // INTERRUPTION_FILTER_ALARMS：允许您的应用接收闹钟提醒。
            // INTERRUPTION_FILTER_NONE：阻断所有通知（包括闹铃和电话）。
            // INTERRUPTION_FILTER_UNKNOWN：未知DND Filter值。
            return nm.getCurrentInterruptionFilter() != NotificationManager.INTERRUPTION_FILTER_ALL;
        }
        return isDoNotDisturbOn(appContext);
    }

    /**
     * Vibrate counts as silent here, so only the normal ringer mode returns false. Exceptions from
     * the audio service are printed and give false.
     */
    public static boolean isSilentMode(Context context){
        Context appContext = context.getApplicationContext();
        if (appContext==null){
            return false;
        }
        // 获取通话铃声的模式
        AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        if (am==null){
            return false;
        }
        try{
            int ringerMode = am.getRingerMode();
            return (ringerMode == AudioManager.RINGER_MODE_SILENT) || (ringerMode == AudioManager.RINGER_MODE_VIBRATE);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Matches when either the brand or the manufacturer string equals vivo, ignoring case.
     */
    public static class BrandChecker {
        public static boolean isVivoDevice() {
            return Build.BRAND.equalsIgnoreCase("vivo") ||
                    Build.MANUFACTURER.equalsIgnoreCase("vivo");
        }

    }
    /**
     * On Android S and later, routes to the first listed communication device of the wanted
     * built-in type and leaves routing unchanged if none is listed. Older versions toggle
     * setSpeakerphoneOn instead.
     */
    public static void setSpeakerphone(Context context,boolean enable) {
        AudioManager audioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            List<AudioDeviceInfo> devices = audioManager.getAvailableCommunicationDevices();
            AudioDeviceInfo targetDevice = null;
            for (AudioDeviceInfo device: devices) {
                int type = device.getType();
                if (enable) {
                    if (type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                        targetDevice = device;
                        break;
                    }
                } else {
                    if (type == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE) {
                        targetDevice = device;
                        break;
                    }
                }
            }
            if (targetDevice != null) {
                audioManager.setCommunicationDevice(targetDevice);
            }
        } else {
            audioManager.setSpeakerphoneOn(enable);
        }

        // for vivo
        if (!enable && BrandChecker.isVivoDevice()) {
            // Only when switching away from the speaker on vivo devices, this also calls the
            // hidden AudioSystem.setForceUse by reflection with the arguments 2 and 0. Any failure
            // is printed and ignored.
            try {
                Class<?> cAudioSystem = Class.forName("android.media.AudioSystem");
                Method deviceStateSetter = cAudioSystem.getMethod( "setForceUse",
                        int.class,
                        int.class);
                deviceStateSetter.invoke(null, 2, 0);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
