/*
 * Robolectric tests that open real app screens against the app's greenDAO database and check what
 * they render, plus direct checks of static utilities. Screen tests start the app through Screens,
 * store user u100 and its devices with deviceIntent or storeNamed, then open an intent carrying
 * the userid and gid extras and read views by id. The database is state shared across tests, so
 * removeStoredUser clears u100's rows after each one. The utility tests need no stored rows; the
 * broadcast test starts the app only to get a context.
 */
package com.jaldezo.elneno.glook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.elneno.activity.SoftAboutActivity;
import com.jaldezo.elneno.activity.h.AlarmTimeActivity;
import com.jaldezo.elneno.activity.h.H4GConfigActivity;
import com.jaldezo.elneno.activity.h.HAdvancedSettingsActivity;
import com.jaldezo.elneno.activity.monitor2.SetMonitor2NameActivity;
import com.jaldezo.elneno.bean.ActionBean;
import com.jaldezo.elneno.bean.AlarmActionGet;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.thirdlib.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import app.search.SearchDeviceInfo;
import app.util.Base64Util;
import app.util.DeviceTypeUtil;
import app.util.IntentKeys;
import app.util.Rc4Codec;
import broadcast.LocalBroadcastHelper;

/**
 * The shared layer under the screens: ButterKnife bindings, data binding, the WheelView, and the
 * utilities the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SharedLayerTest {

    /** The app's database session outlives a test: take this test's user and devices out again. */
    @After
    public void removeStoredUser() {
        // Deletes by userid rather than by key, so it removes every device row any test stored for
        // u100, however many gids it used.
        GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq("u100")).buildDelete().executeDeleteWithoutDetachingEntities();
        GreenDaoHelper.Instance().getUserInfoDao().deleteByKey("u100");
    }

    /** A signed-in user and one of its devices, stored as the login stores them. */
    private static Intent deviceIntent(Context app, Class<?> screen, String gid, String mainOrSubFlag) {
        GDBeanUserInfo user = new GDBeanUserInfo();
        user.setUserid("u100");
        // insertOrReplace keeps repeated calls in one test idempotent: the second call for the
        // same user overwrites the row instead of failing on a duplicate key.
        GreenDaoHelper.Instance().getUserInfoDao().insertOrReplace(user);
        GDBeanDeviceInfo device = new GDBeanDeviceInfo();
        device.setUserid("u100");
        // The key joins userid and gid, so two gids for the same user land in two rows rather than
        // replacing one another.
        device.setSelf_primary_key("u100" + gid);
        device.setGid(gid);
        device.setGid_passwd("123456");
        device.setVir_chn_no("0");
        device.setGid_type("2");
        // The name takes the gid's last two characters, so gid qqahzz000002 gives "Porch 02",
        // which the advanced-settings check below expects.
        device.setDevname("Porch " + gid.substring(gid.length() - 2));
        // The test below asserts that flag "0" shows the remove-shared text with the arrow hidden,
        // and flag "1" shows the share text with the arrow visible.
        device.setMain_or_sub_flag(mainOrSubFlag);
        GreenDaoHelper.Instance().getDeviceInfoDao().insertOrReplace(device);
        // the extras MainActivity2 / HAlertSettingActivity put
        Intent intent = new Intent(app, screen);
        intent.putExtra("USERINFO_USERID", "u100");
        intent.putExtra("DEVICE_GID", gid);
        intent.putExtra("DEVICEINFO_VIR_NO", "0");
        return intent;
    }

    /** ButterKnife: the settings of a shared and of an own 4G device bind, show their share row and open their next screen. */
    @Test
    public void butterKnifeScreenBindsViews() throws Exception {
        Context app = Screens.startApp();
        Activity shared = Screens.open(deviceIntent(app, H4GConfigActivity.class, "qqahzz000001", "0"));
        assertFalse(shared.isFinishing());
        TextView share = shared.findViewById(R.id.tvShareDel);
        assertEquals(app.getString(R.string.remove_shared_tips), share.getText().toString());
        assertEquals(View.GONE, shared.findViewById(R.id.ivShareDelNext).getVisibility());

        // A second device for the same user opens in a second screen; both rows stay stored until
        // removeStoredUser runs.
        Activity own = Screens.open(deviceIntent(app, H4GConfigActivity.class, "qqahzz000002", "1"));
        assertEquals(app.getString(R.string.share_device), ((TextView) own.findViewById(R.id.tvShareDel)).getText().toString());
        assertEquals(View.VISIBLE, own.findViewById(R.id.ivShareDelNext).getVisibility());
        // a bound click: "other settings" opens the advanced settings of the same device
        Screens.tap(own, R.id.lLayoutOtherSet);
        // The intent is taken from the tapped activity rather than launched, and then opened by
        // hand, so the gid it carries can be checked first.
        Intent next = Screens.nextStarted(own);
        assertEquals("qqahzz000002", next.getStringExtra("DEVICE_GID"));
        Activity advanced = Screens.open(next);
        assertEquals(HAdvancedSettingsActivity.class, advanced.getClass());
        assertEquals("Porch 02", ((TextView) advanced.findViewById(R.id.tv_device_name)).getText().toString());

        // no gid: the screen says so and closes
        Intent noGid = new Intent(app, H4GConfigActivity.class).putExtra("USERINFO_USERID", "u100");
        // Only onCreate runs here, so the finishing state seen is the one the screen reaches while
        // creating, before it is ever resumed.
        assertTrue(Robolectric.buildActivity(H4GConfigActivity.class, noGid).create().get().isFinishing());
    }

    /** View binding: the About screen (opened from the main menu, no extras) shows this brand's texts. */
    @Test
    public void bindingAboutScreenShowsBrand() throws Exception {
        Context app = Screens.startApp();
        Activity about = Screens.open(new Intent(app, SoftAboutActivity.class));
        String version = ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString();
        // Only the label and the three tabs after it are fixed; the version text that follows is
        // not checked, so a new build number does not break the test.
        assertTrue(version, version.startsWith(app.getString(R.string.app_version) + "\t\t\t"));
        assertEquals(app.getString(R.string.service_email) + "\t\t\tservice@brand-one.example",
                ((TextView) about.findViewById(R.id.tv_service_email)).getText().toString());
    }

    /**
     * Data binding through DataBindingUtil: naming a new indoor monitor (as CodeAddActivity opens it)
     * lists the account's playable devices in its bound RecyclerView, leaving out other monitors.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void dataBindingMonitorScreenListsDevices() throws Exception {
        Context app = Screens.startApp();
        // Gid letters c, q and p at index 3: the test expects the first two listed and the p
        // device left out as another monitor.
        storeNamed("qqaczz000011", "Front door");
        storeNamed("qqaqzz000012", "Garage");
        storeNamed("qqapzz000013", "Kitchen monitor");
        SearchDeviceInfo found = new SearchDeviceInfo();
        found.setGid("qqaezz009876");
        Intent intent = new Intent(app, SetMonitor2NameActivity.class);
        intent.putExtra("SEARCH_DEVICE_INFO", found);
        intent.putExtra("USERINFO_USERID", "u100");
        intent.putExtra("deviceServicePassword", "123456");
        intent.putExtra("FROM", "MAIN");

        Activity screen = Screens.open(intent);
        // The default name is the monitor label plus the found gid's last four digits:
        // qqaezz009876 gives "-9876".
        assertEquals(app.getString(R.string.monitor) + "-9876", ((TextView) screen.findViewById(R.id.edtDeviceName)).getText().toString());
        // each row as the list creates and binds it (the rows' own data binding)
        RecyclerView list = screen.findViewById(R.id.rv_device_list);
        // The cast is unchecked because getAdapter returns a wildcard type; the generic form is
        // needed to call createViewHolder and bindViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getItemCount(); i++) {
            // Building and binding each holder by hand reads every item up to getItemCount,
            // whether or not the RecyclerView has laid those rows out.
            RecyclerView.ViewHolder row = rows.createViewHolder(list, rows.getItemViewType(i));
            rows.bindViewHolder(row, i);
            names.add(((TextView) row.itemView.findViewById(R.id.device_name_tv)).getText().toString());
        }
        assertTrue(names.toString(), names.contains("Front door") && names.contains("Garage"));
        assertFalse(names.contains("Kitchen monitor"));
    }

    /**
     * Unlike deviceIntent, stores only userid, gid, name and flag "1", which is all the monitor
     * list needs; removeStoredUser clears these rows too.
     */
    private static void storeNamed(String gid, String name) {
        GDBeanUserInfo user = new GDBeanUserInfo();
        user.setUserid("u100");
        GreenDaoHelper.Instance().getUserInfoDao().insertOrReplace(user);
        GDBeanDeviceInfo device = new GDBeanDeviceInfo();
        device.setUserid("u100");
        device.setSelf_primary_key("u100" + gid);
        device.setGid(gid);
        device.setDevname(name);
        device.setMain_or_sub_flag("1");
        GreenDaoHelper.Instance().getDeviceInfoDao().insertOrReplace(device);
    }

    /** WheelView: a saved 07:30–18:00 span is shown and preset on the wheels when the span is tapped. */
    @Test
    public void wheelScreenPresetsSavedSpan() throws Exception {
        Context app = Screens.startApp();
        ActionBean action = new ActionBean();
        // Times are minutes since midnight: 450 = 7 × 60 + 30 gives 07:30, and 1080 = 18 × 60
        // gives 18:00.
        action.setStartTime(450);
        action.setEndTime(1080);
        AlarmActionGet.AlarmActionBean.GetBean get = new AlarmActionGet.AlarmActionBean.GetBean();
        // Wraps the one action in the nested get/alarm_action beans that AlarmTimeActivity reads
        // from the ALARM_ACTION extra.
        get.setAction(new ArrayList<>(Collections.singletonList(action)));
        AlarmActionGet.AlarmActionBean bean = new AlarmActionGet.AlarmActionBean();
        bean.setGet(get);
        AlarmActionGet alarm = new AlarmActionGet();
        alarm.setAlarm_action(bean);
        Intent intent = deviceIntent(app, AlarmTimeActivity.class, "qqahzz000003", "1");
        intent.putExtra(IntentKeys.ALARM_ACTION, alarm);

        Activity screen = Screens.open(intent);
        assertEquals("07:30", ((TextView) screen.findViewById(R.id.tvStartTime)).getText().toString());
        assertEquals("18:00", ((TextView) screen.findViewById(R.id.tvEndTime)).getText().toString());
        assertTrue(((CheckBox) screen.findViewById(R.id.cbOtherTime)).isChecked());

        Screens.tap(screen, R.id.rLayoutTimeSlot);
        // Idling runs any work the tap posted to the main looper before the panel and wheels are
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rLayoutSelectTimeParent).getVisibility());
        // Wheel item indexes equal the hour or minute values here, so 07:30 shows as 7 and 30 and
        // 18:00 as 18.
        assertEquals(7, ((WheelView) screen.findViewById(R.id.wheelViewStartHour)).getCurrentItem());
        assertEquals(30, ((WheelView) screen.findViewById(R.id.wheelViewStartMinute)).getCurrentItem());
        assertEquals(18, ((WheelView) screen.findViewById(R.id.wheelViewEndHour)).getCurrentItem());
    }

    /** The type letter at index 3 of a gid decides the device type; short or unknown gids give 0. */
    @Test
    public void deviceTypeFromGid() {
        assertEquals(DeviceTypeUtil.TYPE_IPC, DeviceTypeUtil.getDeviceType("qqaczz25651c12"));
        assertEquals(DeviceTypeUtil.TYPE_H4G, DeviceTypeUtil.getDeviceType("qqaHzz000001"));
        // Both upper-case H and lower-case n at index 3 map to the 4G type.
        assertEquals(DeviceTypeUtil.TYPE_H4G, DeviceTypeUtil.getDeviceType("qqanzz000001"));
        assertEquals(DeviceTypeUtil.TYPE_DOORBELL, DeviceTypeUtil.getGidType("qqagzz000001"));
        // "qqa" has only three characters, so there is no index 3 and the result is 0.
        assertEquals(0, DeviceTypeUtil.getDeviceType("qqa"));
        assertEquals(0, DeviceTypeUtil.getDeviceType(null));
        assertEquals(0, DeviceTypeUtil.getDeviceType("qqaxzz000001"));
    }

    /** An alarm's time as the 4G history lists it; one that does not parse is shown as it came. */
    @Test
    public void alarmTimeReformatted() {
        // Fourteen digits split into year/month/day and hour:minute:second, separated by slashes,
        // a space and colons.
        assertEquals("2026/12/17 08:05:09", app.util.TimeUtils.reformatDateTime("20261217080509"));
        // Eight digits do not match the fourteen-digit form, so the input comes back unchanged.
        assertEquals("20261217", app.util.TimeUtils.reformatDateTime("20261217"));
    }

    /** RC4 + Base64 as the cloud requests carry them: encoded text differs and decodes back. */
    @Test
    public void rc4Base64RoundTrip() {
        // The non-ASCII characters make the round trip cover multi-byte UTF-8 text as well as JSON
        // quotes.
        String json = "{\"account\":\"a@b.example\",\"pwd\":\"秘密\"}";
        String encoded = Rc4Codec.encodeJson(json);
        assertNotEquals(json, encoded);
        // No newline means the Base64 output is not wrapped into lines, so it can travel as a
        // single request value.
        assertFalse(encoded.contains("\n"));
        assertEquals(json, Rc4Codec.decodeJson(encoded));
        // Encoding and decoding with the same explicit key "k" must return the plaintext "key2".
        assertEquals("key2", Rc4Codec.decodeJsonWithKey(Rc4Codec.encodeJsonWithKey("key2", "k"), "k"));
        assertEquals("abc", new String(Base64Util.decode(new String(Base64Util.encode("abc".getBytes())))));
    }

    /** A local broadcast reaches the receiver registered for its action, and none after unregistering. */
    @Test
    public void localBroadcastDelivery() {
        Context app = Screens.startApp();
        List<String> got = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction() + ":" + intent.getStringExtra("gid"));
            }
        };
        LocalBroadcastHelper helper = LocalBroadcastHelper.getInstance(app);
        helper.registerReceiver(receiver, new IntentFilter("com.jaldezo.elneno.update_data"));
        // sendBroadcast returns true when a registered filter matches the action, and false for an
        // action no receiver listens to.
        assertTrue(helper.sendBroadcast(new Intent("com.jaldezo.elneno.update_data").putExtra("gid", "g1")));
        assertFalse(helper.sendBroadcast(new Intent("other.action")));
        // The list is read only after idling the main looper, so delivery posted to it rather than
        // made at once is still counted.
        ShadowLooper.idleMainLooper();
        helper.unregisterReceiver(receiver);
        helper.sendBroadcast(new Intent("com.jaldezo.elneno.update_data").putExtra("gid", "g2"));
        ShadowLooper.idleMainLooper();
        // Exactly one entry is expected: g1 arrives, the unmatched action adds nothing, and g2 is
        // sent after unregistering so it never reaches the receiver.
        assertEquals(Collections.singletonList("com.jaldezo.elneno.update_data:g1"), got);
    }
}
