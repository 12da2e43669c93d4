/*
 * Shows an incoming-message notice that can appear over the lock screen, turning the screen on and
 * keeping it on until the user taps OK. The intent must carry the tips flag plus the user id,
 * device gid, virtual channel number and a result string; otherwise the activity closes, with a
 * parameter-error toast for missing ids or an unknown device. The notice text combines the stored
 * device name with the push JSON's timestamp, reformatted for display.
 */
package com.jaldezo.elneno.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class InMsgTipsActivity extends BaseActivity {

    @BindView(R.id.incoming_msg_tips_tv)
    TextView tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 通知信息Activity在锁屏上显示、点亮屏幕并保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // From API level O_MR1 these activity methods take over from the window flags, which older
        // releases still need.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true);
            setShowWhenLocked(true);
        }
        // Status bar styling is applied before setContentView, and ButterKnife binding must follow
        // setContentView so that tips exists when showIncomingTips runs.
        setLightStatusBar(false);
        applyStatusBarColor();
        setContentView(R.layout.activity_inmsg_tips);
        ButterKnife.bind(this);
        showIncomingTips(getIntent(), true);
    }

    public void applyStatusBarColor() {
        Window window = this.getWindow();
        // A translucent black status bar; the first hex pair is the alpha.
        window.setStatusBarColor(Color.parseColor("#5F000000"));
    }

    @OnClick(R.id.incoming_msg_btn)
    public void onClickOK() {
        finish();
    }


    /**
     * 更新来电门铃提示UI
     */
    private void showIncomingTips(Intent intent, boolean should_show_ocx) {
        if (intent == null) {
            return;
        }
        // Without the flag the activity closes silently, with no toast.
        Boolean bval=intent.getBooleanExtra("INCOMING_MSG_TIPS", false);
        if(!bval) {
            finish();
            return;
        }

        String gId = intent.getStringExtra("DEVICE_GID");
        String devVirNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        String result = intent.getStringExtra("INCOMING_MSG_TIPS_RESULT");
        String userId = intent.getStringExtra("USERINFO_USERID");
        String jsonStr = intent.getStringExtra("PUSH_JSON_PARAM");

        // result is required, but its value is not otherwise read here.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(gId) || TextUtils.isEmpty(result) || TextUtils.isEmpty(devVirNo)) {
            this.showLongToast(R.string.parameter_error);
            finish();
            return;
        }

        List<GDBeanDeviceInfo> deviceList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(gId),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(devVirNo)).list();
        if (deviceList.size() == 0)
        {
            this.showLongToast(R.string.parameter_error);
            finish();
            return;
        }
        // The first of possibly several matching devices supplies the name for the notice.
        GDBeanDeviceInfo deviceInfo  = deviceList.get(0);

        try
        {
            // Both attempts parse the same yyyyMMddHHmmss form; on success the method returns, so
            // the fallback below is skipped.
            JSONObject jsonObject = new JSONObject(jsonStr);
            String resultTime = jsonObject.getString("timestamp");
            Date date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).parse(resultTime);
            String time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(date);
            String tipsstr = String.format(getString(R.string.inmsg_tips),deviceInfo.getDevname(),time);
            tips.setText(tipsstr);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fallback for payloads that use the key time instead of timestamp; if this also fails,
        // including when no JSON was passed, the text view keeps its layout text.
        try
        {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String resultTime = jsonObject.getString("time");
            Date date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).parse(resultTime);
            String time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(date);
            String tipsstr = String.format(getString(R.string.inmsg_tips),deviceInfo.getDevname(),time);
            tips.setText(tipsstr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





}
