/*
 * Base class for the app's activities. It keeps a static registry of live instances, keyed by
 * their toString(), so that clearActivityStack can finish them all. It also loads a shared bold
 * typeface and the database helper on create, and refreshes a saved access token on resume. The
 * toast and dialog helpers post their work through runOnUiThread, so they can be called from any
 * thread. Subclasses pick status bar handling through usesTransparentStatusBar and back-key
 * handling through shouldFinishOnBack, and each instance adds itself to the registry in onCreate
 * and removes itself in onDestroy.
 */
package com.jaldezo.elneno.activity;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.LogUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.single.GlnkApplication;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {
    /**
     * Shared by every subclass instance and created lazily by either onCreate overload. It holds
     * strong references to registered activities until each one's onDestroy removes its entry.
     * Keys are toString() values, so two activities with the same string would share one entry.
     */
    private static HashMap<String, BaseActivity> activityStack;
    /**
     * Loaded from assets by the first activity created and reused afterwards; it is null until
     * then.
     */
    public static Typeface boldFont;
    /**
     * Set once onCreate has registered this instance; while it is null, refreshAccessToken does
     * nothing and isTokenExpired returns false.
     */
    private WeakReference<BaseActivity> activityRef;
    /**
     * Built on the first failed notification check and reused, so later calls only show it again.
     */
    Dialog notifyDialog;
    /**
     * Built on the first failed overlay check and reused in the same way.
     */
    Dialog permissionDialog;
    /**
     * When false, onResume skips the token refresh check entirely.
     */
    private boolean tokenRefreshEnabled = true;

    /**
     * Called after the message dialog has already been dismissed.
     */
    public interface DialogCallback {
        void onConfirm(Dialog dialog);
    }

    /**
     * Calls finish() on every registered activity but does not clear the map; each activity drops
     * its own entry in onDestroy, so this loop does not modify the map itself. Returns quietly
     * when no activity was ever created or all have been destroyed.
     */
    public static void clearActivityStack() {
        LogUtils.debug("BaseActivity", "clearActivityStack activityStack = " + activityStack);
        if (activityStack == null) {
            return;
        }
        Set<Map.Entry<String, BaseActivity>> entrySet = activityStack.entrySet();
        if (entrySet.size() == 0) {
            return;
        }
        Iterator it = entrySet.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            LogUtils.debug("BaseActivity", "clearActivityStack next.getKey() = " + ((String) entry.getKey()) + "\nnext.getValue() = " + entry.getValue());
            ((BaseActivity) entry.getValue()).finish();
        }
    }

    /**
     * Subclasses return true to get the transparent status bar in onCreate instead of the light
     * status bar style.
     */
    protected boolean usesTransparentStatusBar() {
        return false;
    }

    /**
     * Sets raw system UI and window flags and a fully transparent status bar colour; it is called
     * only from onCreate.
     */
    private void setTransparentStatusBar() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(1280);
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(0);
    }

    public void setTokenRefreshEnabled(boolean enabled) {
        this.tokenRefreshEnabled = enabled;
    }

    /**
     * Inflates the toast_black layout, puts the string resource text into its toast_tv view, and
     * shows it at the default toast duration.
     */
    public void showCustomToast(final int resourceId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = new Toast(BaseActivity.this);
                View view = BaseActivity.this.getLayoutInflater().inflate(R.layout.toast_black, null);
                toast.setView(view);
                ((TextView) view.findViewById(R.id.toast_tv)).setText(resourceId);
                toast.show();
            }
        });
    }

    public void showLongToast(final int resourceId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, resourceId, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void showLongToast(final CharSequence text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows the confirm dialog with no follow-up action beyond dismissing it.
     */
    public void showMessageDialog(String message) {
        showMessageDialog(message, null);
    }

    public void showMessageDialog(final String message, final DialogCallback callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Does nothing once the activity is destroyed; any exception while building or
                    // showing the dialog is printed and dropped.
                    if (!BaseActivity.this.isDestroyed()) {
                        BaseActivity baseActivity = BaseActivity.this;
                        Dialogs.showConfirmDialog((Context) baseActivity, message, baseActivity.getString(R.string.yes), new Dialogs.ConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // The dialog is dismissed before the callback runs, so the
                                // callback receives a dialog that is already dismissed.
                                dialog.dismiss();
                                if (callback != null) {
                                    callback.onConfirm(dialog);
                                }
                            }
                        }).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs MessageDialogTask on the UI thread; when finish is true, confirming the dialog also
     * finishes this activity through MessageDialogCallback and then FinishActivityTask.
     */
    public void showMessageDialogAndMaybeFinish(String message, boolean finish) {
        runOnUiThread(new MessageDialogTask(this, message, finish));
    }

    public void showShortToast(final int resourceId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, resourceId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showShortToast(final CharSequence text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate; the light style below is applied only when transparency
        // is off, because setLightStatusBar replaces the whole system UI visibility value and
        // would wipe the transparent flags.
        if (usesTransparentStatusBar()) {
            setTransparentStatusBar();
        }
        super.onCreate(savedInstanceState);
        LogUtils.debug("BaseActivity", "onCreate GlnkApplication.flag = " + GlnkApplication.pushTypeIndex);
        LogUtils.debug("BaseActivity", "onCreate 1 savedInstanceState == null = " + (savedInstanceState == null));
        // Both onCreate overloads create the map lazily, so whichever runs first sets up the
        // shared registry.
        if (activityStack == null) {
            activityStack = new HashMap<>();
        }
        LogUtils.debug("LIFECYCLE", toString() + "  onCreate ... ");
        if (!usesTransparentStatusBar()) {
            setLightStatusBar(true);
        }
        // The null check keeps one registration per instance even if both onCreate overloads run.
        if (this.activityRef == null) {
            this.activityRef = new WeakReference<>(this);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.activityRef.get().toString());
            stringBuilder.append("  activityWeak ... ");
            LogUtils.debug("LIFECYCLE", stringBuilder.toString());
            activityStack.put(this.activityRef.get().toString(), this.activityRef.get());
        }
        // The font path is built with the platform separator, and only the first activity created
        // pays the asset load cost.
        if (boldFont == null) {
            StringBuilder fontPathBuilder = new StringBuilder();
            fontPathBuilder.append("fonts");
            fontPathBuilder.append(File.separator);
            fontPathBuilder.append("dax-bold.woff.ttf");
            boldFont = Typeface.createFromAsset(getAssets(), fontPathBuilder.toString());
        }
        // Runs on every activity creation and always passes the application context, not the
        // activity.
        GreenDaoHelper.Instance().init(getApplicationContext());
    }

    /**
     * Returns true when notifications are enabled. Otherwise it shows a prompt leading to system
     * settings and returns false at once, without waiting for the user. The dialog keeps the
     * context from the first failed call.
     */
    public boolean checkNotificationSetting(Context context) {
        boolean isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        LogUtils.debug("BaseActivity", "checkNotifySetting isOpened = " + isOpened);
        if (isOpened) {
            return true;
        }
        if (this.notifyDialog == null) {
            this.notifyDialog = Dialogs.showConfirmDialog(context, getString(R.string.set_lt_multi_push), getString(R.string.yes), new Dialogs.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                    try {
                        Intent intent = new Intent();
                        // From API 26 the intent targets the app's notification settings page;
                        // below that it gets no action. The app_package and app_uid extras are
                        // added in both cases.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                            intent.putExtra("android.provider.extra.APP_PACKAGE", BaseActivity.this.getPackageName());
                        }
                        intent.putExtra("app_package", BaseActivity.this.getPackageName());
                        intent.putExtra("app_uid", BaseActivity.this.getApplicationInfo().uid);
                        BaseActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        // If the first launch throws, the stack trace is printed and the app
                        // details settings page is opened instead; this second launch has no catch
                        // of its own.
                        e.printStackTrace();
                        Intent fallbackIntent = new Intent();
                        fallbackIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        fallbackIntent.setData(Uri.fromParts("package", BaseActivity.this.getPackageName(), null));
                        BaseActivity.this.startActivity(fallbackIntent);
                    }
                }
            });
        }
        if (!this.notifyDialog.isShowing()) {
            this.notifyDialog.show();
        }
        return false;
    }

    /**
     * Returns false without prompting when the activity is destroyed or finishing. On API 23 and
     * up, "granted" means Settings.canDrawOverlays; below that it means the flag kept in
     * AccountStore. When not granted, it shows the cached prompt and returns false at once.
     */
    public boolean checkOverlayPermission(final Context context) {
        if (isDestroyed() || isFinishing()) {
            return false;
        }
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            granted = Settings.canDrawOverlays(context);
        } else if (!AccountStore.canDrawOverlays(context)) {
            granted = false;
        }
        if (granted) {
            return true;
        }
        if (this.permissionDialog == null) {
            this.permissionDialog = Dialogs.showOrdinaryDialog(context, getString(R.string.backgroudshow_permission), getString(R.string.go_to_setting), getString(R.string.have_done), new Dialogs.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", BaseActivity.this.getPackageName(), null));
                        BaseActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Dialogs.CancelListener() {
                // Tapping the have_done button stores the flag as true, which makes later checks
                // pass below API 23; from API 23 on, that stored flag is not read.
                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                    AccountStore.setCanDrawOverlays(BaseActivity.this, true);
                }
            });
        }
        // Showing is posted to the UI thread, and the isShowing check keeps repeated calls from
        // stacking the same dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!BaseActivity.this.permissionDialog.isShowing()) {
                    BaseActivity.this.permissionDialog.show();
                }
            }
        });
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(toString());
        stringBuilder.append("  onDestroy ...");
        LogUtils.debug("LIFECYCLE", stringBuilder.toString());
        // The entry is found by the same toString() key used in onCreate; activityRef.get() is
        // non-null here because this instance is still running.
        if (activityStack != null && this.activityRef != null && activityStack.containsKey(this.activityRef.get().toString())) {
            activityStack.remove(this.activityRef.get().toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // For key code 4, when shouldFinishOnBack returns false (the default), the activity
        // finishes here with a custom transition; super.onKeyDown still runs afterwards in every
        // case.
        if (keyCode == 4 && !shouldFinishOnBack()) {
            finish();
            overridePendingTransition(17432576, 17432577);
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Defaults to false, so the finish in onKeyDown happens unless a subclass overrides this to
     * return true.
     */
    protected boolean shouldFinishOnBack() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(toString());
        stringBuilder.append("  onNewIntent ...");
        LogUtils.debug("LIFECYCLE", stringBuilder.toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(toString());
        stringBuilder.append("  onPause ...");
        LogUtils.debug("LIFECYCLE", stringBuilder.toString());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(toString());
        stringBuilder.append("  onRestoreInstanceState ...");
        LogUtils.debug("LIFECYCLE", stringBuilder.toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(toString());
        stringBuilder.append("  onResume ...");
        LogUtils.debug("LIFECYCLE", stringBuilder.toString());
        // If the layout has a view with id statusBarView, it is resized to the status bar height
        // on every resume.
        View statusBarView = findViewById(R.id.statusBarView);
        if (statusBarView != null) {
            statusBarView.getLayoutParams().height = getStatusBarHeight();
        }
        // The refresh runs when isTokenExpired returns false, which is when the saved time is at
        // least the two-day window old or no activity reference is set.
        if (this.tokenRefreshEnabled && !isTokenExpired()) {
            refreshAccessToken();
        }
    }

    public void setLightStatusBar(boolean light) {
        // Acts only above API 23; passing false resets all system UI visibility flags to 0, not
        // just the light flag.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (light) {
                getWindow().getDecorView().setSystemUiVisibility(8192);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(0);
            }
        }
    }

    /**
     * Toggles FLAG_FULLSCREEN in the window attributes together with FLAG_LAYOUT_NO_LIMITS, so a
     * call with false reverses a call with true.
     */
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attributes);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            return;
        }
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attributes);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Reads the platform's status_bar_height dimension in pixels and returns 0 when that resource
     * is not found.
     */
    public int getStatusBarHeight() {
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return identifier > 0 ? getResources().getDimensionPixelSize(identifier) : 0;
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(toString());
        stringBuilder.append("  onSaveInstanceState ...");
        LogUtils.debug("LIFECYCLE", stringBuilder.toString());
    }

    @Override
    protected void onStart() {
        super.onStart();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(toString());
        stringBuilder.append("  onStart ...");
        LogUtils.debug("LIFECYCLE", stringBuilder.toString());
    }

    @Override
    protected void onStop() {
        super.onStop();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(toString());
        stringBuilder.append("  onStop ...");
        LogUtils.debug("LIFECYCLE", stringBuilder.toString());
    }

    /**
     * Repeats the registry, font and database setup of the one-argument onCreate but never touches
     * the status bar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistableBundle) {
        super.onCreate(savedInstanceState, persistableBundle);
        if (activityStack == null) {
            activityStack = new HashMap<>();
        }
        LogUtils.debug("BaseActivity", "onCreate 2 savedInstanceState == null = " + (savedInstanceState == null));
        LogUtils.debug("LIFECYCLE", toString() + "  onCreate ...");
        if (this.activityRef == null) {
            this.activityRef = new WeakReference<>(this);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.activityRef.get().toString());
            stringBuilder.append(" get activityWeak ！！！");
            LogUtils.debug("LIFECYCLE", stringBuilder.toString());
            activityStack.put(this.activityRef.get().toString(), this.activityRef.get());
        }
        if (boldFont == null) {
            StringBuilder fontPathBuilder = new StringBuilder();
            fontPathBuilder.append("fonts");
            fontPathBuilder.append(File.separator);
            fontPathBuilder.append("dax-bold.woff.ttf");
            boldFont = Typeface.createFromAsset(getAssets(), fontPathBuilder.toString());
        }
        GreenDaoHelper.Instance().init(getApplicationContext());
    }

    /**
     * Requests a token only while activityRef is set. On success, the access_token field is stored
     * with the current time as a string, and the save is posted to the UI thread. A response that
     * is not JSON or lacks the field is printed and dropped, and request errors are only logged,
     * so the stored token stays as it was.
     */
    public void refreshAccessToken() {
        if (this.activityRef != null && this.activityRef.get() != null) {
            RestfulApi.getInstance().getAccessToken(new HttpCallback() {
                @Override
                public void onSuccess(int code, String response) {
                    try {
                        final String accessToken = new JSONObject(response).getString("access_token");
                        BaseActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AccountStore.saveAccessToken(accessToken, String.valueOf(System.currentTimeMillis()), (Context) BaseActivity.this.activityRef.get());
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int code, String errMsg) {
                    LogUtils.debug("BaseActivity", "onFailure 6 code = " + code + "\nerrMsg = " + errMsg);
                }
            });
        }
    }

    /**
     * Element 1 of the stored token data is parsed as a millisecond timestamp. Returns true only
     * when activityRef is set and the elapsed time is under the window: a time saved one day ago
     * (86400000 ms) gives true, three days ago (259200000 ms) gives false.
     */
    public boolean isTokenExpired() {
        if (this.activityRef != null && this.activityRef.get() != null) {
            Long savedTime = Long.valueOf(AccountStore.getAccessToken((Context) this.activityRef.get()).get(1));
            // the saved token time counts for two days
            if (System.currentTimeMillis() - savedTime < 172800000) {
                return true;
            }
        }
        return false;
    }
}
