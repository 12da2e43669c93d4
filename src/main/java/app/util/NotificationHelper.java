/*
 * Creates the app's notification channels and posts a notification whose tap opens an activity
 * named at construction, with the message text attached as an intent extra. On Android O and
 * later, showNotification cancels the previous notification, makes sure the channel exists, then
 * builds and posts a channel-bound notification. On older versions it posts a builder that has no
 * channel. Every notification uses the same fixed id, so each new one replaces the one before.
 */
package app.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.jaldezo.elneno.glook.R;

public class NotificationHelper extends ContextWrapper {
    /**
     * Fully qualified class name of the activity to open on tap. The one-argument constructor
     * leaves it null.
     */
    private String targetClassName;

    public NotificationHelper(Context base) {
        super(base);
    }

    public NotificationHelper(Context base, String className) {
        super(base);
        targetClassName = className;
    }

    /**
     * Channels exist only from Android O on, so older versions skip this entirely. Creating a
     * channel whose id already exists does not add a second channel.
     */
    public void createCallChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = getString(R.string.channel_name_for_call);
            NotificationChannel chan = new NotificationChannel("15692184", name,
                    NotificationManager.IMPORTANCE_HIGH);
            chan.setImportance(NotificationManager.IMPORTANCE_HIGH);
            chan.setDescription(getString(R.string.description_for_call));
            chan.enableLights(true);
            chan.setLightColor(Color.RED);
            chan.enableVibration(true);
            // The pattern starts at once, vibrates for 500 ms, then pauses for 1000 ms.
            chan.setVibrationPattern(new long[]{0, 500, 1000});
            chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            chan.setBypassDnd(false);
            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(chan);
        }
    }

    /**
     * Uses the same settings as the call channel and differs only in its id, name and description
     * strings.
     */
    public void createDetectionChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = getString(R.string.channel_name_for_detection);
            NotificationChannel chan = new NotificationChannel("15718860", name,
                    NotificationManager.IMPORTANCE_HIGH);
            chan.setImportance(NotificationManager.IMPORTANCE_HIGH);
            chan.setDescription(getString(R.string.description_for_detection));
            chan.enableLights(true);
            chan.setLightColor(Color.RED);
            chan.enableVibration(true);
            chan.setVibrationPattern(new long[]{0, 500, 1000});
            chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            chan.setBypassDnd(false);
            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(chan);
        }
    }

    /**
     * This channel's id is the one buildNotification targets, which is why showNotification calls
     * this method first.
     */
    public void createOtherChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = getString(R.string.channel_name_for_other);
            NotificationChannel chan = new NotificationChannel("15718896", name,
                    NotificationManager.IMPORTANCE_HIGH);
            chan.setImportance(NotificationManager.IMPORTANCE_HIGH);
            chan.setDescription(getString(R.string.description_for_other));
            chan.enableLights(true);
            chan.setLightColor(Color.RED);
            chan.enableVibration(true);
            chan.setVibrationPattern(new long[]{0, 500, 1000});
            chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            chan.setBypassDnd(false);
            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(chan);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public Notification buildNotification(String title, String content) {
        // The tap intent carries the content text under "Notification_Data", so the opened
        // activity receives the same text the notification shows.
        Intent intent = new Intent();
        intent.putExtra("Notification_Data", content);
        LogUtils.debug("NotificationUtils", "getChannelNotification className = " + targetClassName + "\ntitle = " + title + "\ncontent = " + content);
        // With no target set, the intent points at the fixed class name "com.null" in this
        // context's package.
        if (TextUtils.isEmpty(targetClassName)) {
            intent.setComponent(new ComponentName(this, "com.null"));
        } else {
            intent.setComponent(new ComponentName(this, targetClassName));
        }
        // NEW_TASK is needed to start an activity from a context that is not an activity.
        // SINGLE_TOP reuses the activity if it is already on top instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE keeps the wrapped intent from being changed by whoever fires it. Newer
        // Android versions require an explicit mutability flag here.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_IMMUTABLE);

        // setPriority affects only versions before O; on O and later the channel's importance
        // decides. The category "call" matches Notification.CATEGORY_CALL.
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(this,
                "15718896")
                .setSmallIcon(R.drawable.notification_small_icon)
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(Notification.PRIORITY_HIGH)
                .setCategory("call")
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        return builder.build();
    }

    /**
     * Variant for versions before O: the builder has no channel id, and its PendingIntent uses
     * request code 0 rather than the 1 used by buildNotification.
     */
    public androidx.core.app.NotificationCompat.Builder buildCompatNotification(String title, String content) {
        LogUtils.debug("NotificationUtils", "getNotification_25 title = " + title + "\ncontent = " + content);
        Intent clickIntent = new Intent();
        clickIntent.putExtra("Notification_Data", content);
        if (TextUtils.isEmpty(targetClassName)) {
            clickIntent.setComponent(new ComponentName(this, "com.null"));
        } else {
            clickIntent.setComponent(new ComponentName(this, targetClassName));
        }
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, clickIntent, PendingIntent.FLAG_IMMUTABLE);
        return (new androidx.core.app.NotificationCompat.Builder(getApplicationContext()))
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.notification_small_icon)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
    }

    @SuppressLint("MissingPermission")
    public void showNotification(String title, String content) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Cancelling first removes the earlier notification under the same id before the new
            // one is posted.
            notificationManager.cancel(65796);
            createOtherChannel();
            Notification notification = buildNotification(title, content);
            NotificationManagerCompat.from(this).notify(65796, notification);
        } else {
            // Versions before O need no channel, so the builder is posted directly through the
            // framework manager.
            notificationManager.notify(65796,
                    buildCompatNotification(title, content).build());
        }
    }
}
