/*
 * The device gid comes from the intent, and the screen closes with an error if it is missing.
 * Otherwise the switch and the "when" spinner are restored from the per-device settings. The
 * spinner's choice is tracked in whenIndex and is written back, together with the switch state,
 * only when save is tapped; leaving through the back icon discards any change. The record-voice
 * list is always hidden on this screen.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.FontSpinnerAdapter;
import app.util.SettingsUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.SelectSpinner;
import com.jaldezo.elneno.views.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 留言设置 (incoming message): whether a visitor may leave a message and when. The choice is kept
 * per device in the settings ("spInMsgSwitch" + gid, "spInMsgWhen" + gid) and saved with the save
 * button.
 */
public class InMsgSettingActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.toggleBtn_inmsg_switch)
    CheckBox mInMsgSwitchBtn;
    @BindView(R.id.select_when_spinner)
    SelectSpinner mSelectWhenSpinner;
    @BindView(R.id.select_when_spinner_tv)
    TextView mSelectWhenSpinnerTextv;
    @BindView(R.id.tvSave)
    TextView tvSave;
    @BindView(R.id.record_voice_list)
    RecyclerView mRecordVoiceListview;

    private String gid;
    /**
     * The options come from the in_msg_when array; the setting stores a position in this list, not
     * the text.
     */
    private ArrayList<String> whenItems;
    /**
     * The position currently chosen in the spinner; it is saved only when save is tapped.
     */
    private int whenIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_msg_setting);
        ButterKnife.bind(this);
        initTitleBar();
        gid = getIntent().getStringExtra("DEVICE_GID");
        if (TextUtils.isEmpty(gid)) {
            showMessageDialogAndMaybeFinish(getString(R.string.parameter_error), true);
            return;
        }
        mRecordVoiceListview.setVisibility(View.GONE);
        // With no saved value the switch starts off.
        mInMsgSwitchBtn.setChecked(SettingsUtils.getBooleanSettingOr("spInMsgSwitch" + gid, false));

        whenItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.in_msg_when)));
        whenIndex = SettingsUtils.getIntSettingOr("spInMsgWhen" + gid, 0);
        // A stored index outside the array, such as 5 when there are three entries, falls back to
        // 0, so the get calls below cannot throw.
        if (whenIndex < 0 || whenIndex >= whenItems.size()) {
            whenIndex = 0;
        }
        mSelectWhenSpinner.setAdapter(new FontSpinnerAdapter(this, android.R.layout.simple_spinner_item, whenItems));
        mSelectWhenSpinner.setSelection(whenIndex);
        // The label is set here and not only in the listener, so it shows the restored choice
        // before any selection event arrives.
        mSelectWhenSpinnerTextv.setText(whenItems.get(whenIndex));
        mSelectWhenSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This only updates memory; nothing is persisted until save.
                whenIndex = position;
                mSelectWhenSpinnerTextv.setText(whenItems.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both settings are written only here, under the same gid-suffixed keys that
                // onCreate reads.
                SettingsUtils.putBooleanSetting("spInMsgSwitch" + gid, mInMsgSwitchBtn.isChecked());
                SettingsUtils.putIntSetting("spInMsgWhen" + gid, whenIndex);
                showShortToast(R.string.set_success);
                finish();
            }
        });
    }

    private void initTitleBar() {
        mTitleBar.setLeftIcon(R.mipmap.back);
        mTitleBar.setLineVisible(View.GONE);
        mTitleBar.setTitle(R.string.incoming_msg);
        mTitleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        mTitleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                // Closes without saving, so unsaved changes are lost.
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {
            }
        });
    }

    @OnClick(R.id.select_when_spinner_down)
    public void OnClickSelectWhenSpinnerDown() {
        mSelectWhenSpinner.performClick();
    }
}
