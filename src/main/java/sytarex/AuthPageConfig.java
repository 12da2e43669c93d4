/*
 * Base for login-page styles built around a PhoneNumberAuthHelper. The static factory builds a
 * subclass from the hosting Activity and the helper, and configure() then applies that subclass's
 * look. The constructor stores the Activity, its application context and the helper in public
 * fields that subclasses read. Subclasses can build a centred text button with
 * createOtherLoginButton, and can call updateScreenSizes to fill portraitSize and landscapeSize.
 */
package sytarex;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DisplayUtils;

import com.jaldezo.elneno.glook.R;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

public abstract class AuthPageConfig {
    public Activity activity;
    public PhoneNumberAuthHelper authHelper;
    /**
     * Both sizes are written only by updateScreenSizes. They keep their default of 0 until it
     * runs, and are left unchanged if the rotation matches no case.
     */
    public int portraitSize;
    public int landscapeSize;
    public Context appContext;


    /**
     * 定制化授权页
     *
     * @param position               样式位置
     * @param activity               当前Activity
     * @param mAlicomAuthHelper 获取秘钥工具类
     * @return 原生界面配置类
     */
    public static AuthPageConfig create2(int position, Activity activity, PhoneNumberAuthHelper mAlicomAuthHelper) {
        // The position argument is not read, so every call returns a FullPortraitAuthPage.
        return new FullPortraitAuthPage(activity, mAlicomAuthHelper); //全屏竖屏样式
    }

    /**
     * 真正执行配置
     */
    public abstract void configure();

    /**
     * Does nothing here. Subclasses may override it to free what configure() set up.
     */
    public void release() {
    }

    public AuthPageConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        this.activity = activity;
        // The application context is cached for dp conversions, package-name checks and Toast
        // creation in subclasses.
        this.appContext = activity.getApplicationContext();
        this.authHelper = authHelper;
    }


    /**
     * 创建其他登录方式按钮
     *
     * @return 按钮View
     */
    protected View createOtherLoginButton(int y) {
        TextView otherLoginBtn = new TextView(activity);
        // The height is fixed at 50 dp. The width wraps the text. The y argument is converted as
        // dp into a top margin, so the parent must be a RelativeLayout for these params and the
        // centring rule to apply.
        RelativeLayout.LayoutParams mLayoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(activity,50f));
        mLayoutParams.setMargins(0, DisplayUtils.dpToPx(appContext,y), 0, 0);
        mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        otherLoginBtn.setText(R.string.other_login);
        otherLoginBtn.setTextColor(activity.getResources().getColor(R.color.color_0058da));
        otherLoginBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        otherLoginBtn.setLayoutParams(mLayoutParams);
        return otherLoginBtn;
    }

    /**
     * 获取当前屏幕尺寸
     *
     * @param orientation 当前屏幕方向
     */
    protected void updateScreenSizes(int orientation) {
        // mPhoneWidth comes from the screen height and mPhoneHeight from the screen width, each
        // passed through pxToDp. The switch below then assigns one of them to portraitSize and the
        // other to landscapeSize.
        int mPhoneWidth = DisplayUtils.pxToDp(appContext, DisplayUtils.getScreenHeight(appContext));
        int mPhoneHeight = DisplayUtils.pxToDp(appContext,DisplayUtils.getScreenWidth(appContext));
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        // BEHIND is swapped for the Activity's requested orientation. If neither that nor the
        // argument is one of the six landscape or portrait constants, the display's real rotation
        // is used below.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            orientation = activity.getRequestedOrientation();
        }

        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
            // A forced landscape maps to ROTATION_90 and a forced portrait to ROTATION_180. For
            // example, SENSOR_PORTRAIT gives ROTATION_180, so portraitSize becomes mPhoneHeight
            // (from the screen width) and landscapeSize becomes mPhoneWidth.
            rotation = Surface.ROTATION_90;
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
            rotation = Surface.ROTATION_180;
        }

        switch (rotation) {
            case Surface.ROTATION_0:
                portraitSize = mPhoneHeight;
                landscapeSize = mPhoneWidth;
                break;
            case Surface.ROTATION_90:
                portraitSize = mPhoneWidth;
                landscapeSize = mPhoneHeight;
                break;
            case Surface.ROTATION_180:
                portraitSize = mPhoneHeight;
                landscapeSize = mPhoneWidth;
                break;
            case Surface.ROTATION_270:
                portraitSize = mPhoneWidth;
                landscapeSize = mPhoneHeight;
                break;
            default:
                break;
        }
    }
}
