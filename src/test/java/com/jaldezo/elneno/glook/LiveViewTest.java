package com.jaldezo.elneno.glook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import stub.cloud.CloudServer;
import stub.device.DeviceStandIn;

/**
 * The live-view screens, each opened from its device card: video from the device stand-in, talk,
 * unlock, snapshot and record, stream switch, PTZ and night mode, channels, several views at once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LiveViewTest {
    /**
     * Static because it lives across all tests. Nothing in this class removes the accounts or
     * devices a test adds to it.
     */
    private static CloudServer cloud;

    @BeforeClass
    public static void startStandIns() {
        // Runs once, before any test, so every test and helper here can use cloud.
        cloud = Screens.startCloud();
    }

    @AfterClass
    public static void stopStandIns() {
        // Runs once after the last test, whether or not the tests passed.
        cloud.stop();
    }

    @After
    public void forgetAccounts() {
        // Runs after every test, pass or fail, so the next test's login starts after
        // MainScreenTest.forget().
        MainScreenTest.forget();
    }

    /** Logs in with these devices ({gid, name}), taps a control of the named card and opens the screen it starts. */
    private static Activity openFromCard(String phone, String name, int control, String[]... devices) throws Exception {
        // Each devices entry is a {gid, name} pair. Names must match the card text, because
        // card(main, name) finds the card by it.
        Activity main = MainScreenTest.main(cloud, phone, devices);
        // Grants the microphone before the card is tapped, so screens opened through this helper
        // can talk without a permission prompt. Tests that check the prompt open their screens
        // without this helper.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainScreenTest.opened(main);
        // Taps the control with id control inside the card, not on the main screen as a whole.
        MainScreenTest.tapIn(MainScreenTest.card(main, name), control);
        MainScreenTest.settle();
        Intent next = null;
        Intent i;
        // getNextStartedActivity pops the queue of started intents, so this loop drains it and
        // keeps the last one. If the tap started two screens, only the second is opened; if it
        // started none, next stays null.
        while ((i = shadowOf(main).getNextStartedActivity()) != null) {
            next = i;
        }
        assertNotNull("the card opened no screen", next);
        // Builds and starts the activity from the drained intent. A second settle() then lets its
        // first video and layout work finish before the caller asserts.
        Activity screen = Screens.open(next);
        MainScreenTest.settle();
        return screen;
    }

    /** Taps the first of these controls that the screen shows. */
    private static void tapShown(Activity screen, int... ids) {
        // Tries the ids in the given order. A view that is missing from the layout or not shown is
        // skipped; isShown() also needs every ancestor to be visible.
        for (int id : ids) {
            View v = screen.findViewById(id);
            if (v != null && v.isShown()) {
                Screens.tap(screen, id);
                return;
            }
        }
        // Reached only if no id in ids is both present and shown, including when ids is empty.
        throw new AssertionError("none of the controls is shown");
    }

    /** Presses a control with a finger and holds it until release() lifts it. */
    private static void press(View v, int action) {
        // MotionEvent takes its down and event times in the uptimeMillis time base, so both are
        // set to the same moment here.
        long t = android.os.SystemClock.uptimeMillis();
        // Touches the centre of the view with no meta keys. Callers pass ACTION_DOWN to hold the
        // control and ACTION_UP to lift the finger.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        // Runs the handlers the touch posted on the main looper, so the caller's next check sees
        // their effect.
        ShadowLooper.idleMainLooper();
    }

    /** Pictures the app put into the phone's album (MediaStore), by mime type prefix. */
    private static int albumCount(Activity screen, String mime) {
        // Counts every insert the shadow resolver recorded for this activity's ContentResolver.
        // Inserts are never removed, so the count grows over the life of the screen.
        int n = 0;
        for (org.robolectric.shadows.ShadowContentResolver.InsertStatement s
                : shadowOf(screen.getContentResolver()).getInsertStatements()) {
            // String.valueOf turns a missing MIME type into "null". A row without a type then
            // simply fails to match "image/" or "video/" and throws nothing.
            if (String.valueOf(s.getContentValues().get(android.provider.MediaStore.MediaColumns.MIME_TYPE)).startsWith(mime)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void doorCameraLiveViewPlaysTalksSnapsRecordsAndUnlocks() throws Exception {
        cloud.addAccount("13900009601", "pw");
        cloud.addDevice("13900009601", "qqagzz009601", "123456", "Back gate");
        stub.cloud.LiveApi.addLock(cloud, "qqagzz009601", "Gate lock", "2468");
        DeviceStandIn.add("qqagzz009601", "123456").ability.put("Streams", "2");
        // Shop door is a second card on the main screen, so the tap must go to the Back gate card
        // by its name.
        Activity play = openFromCard("13900009601", "Back gate", R.id.btn_play, new String[] {"qqaczz009602", "Shop door"});
        DeviceStandIn.Device d = DeviceStandIn.get("qqagzz009601");
        Screens.savePng(play, "target/live-mainplay.png");
        assertTrue(Screens.visibleTexts(play).contains("Back gate"));
        // talk: pressing sends the microphone to the device, releasing stops it
        View talk = play.findViewById(R.id.h_press_layout);
        press(talk, android.view.MotionEvent.ACTION_DOWN);
        assertTrue(Screens.waitFor(() -> d.talking && d.talkBytes > 0));
        press(talk, android.view.MotionEvent.ACTION_UP);
        // Checked right after the release with no polling: press() has already idled the main
        // looper.
        assertTrue(!d.talking);
        // snapshot and record into the album
        Screens.tap(play, R.id.iv_snapshot);
        // Waits for the success toast, then expects exactly one image row in the album.
        assertTrue(Screens.waitFor(() -> play.getString(R.string.capture_snapshot_success)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals(1, albumCount(play, "image/"));
        // The first tap starts recording. settle() lets it begin before the second tap stops it
        // and the video row is written.
        Screens.tap(play, R.id.iv_record);
        MainScreenTest.settle();
        Screens.tap(play, R.id.iv_record);
        assertTrue(Screens.waitFor(() -> albumCount(play, "video/") == 1));
        String file = stub.device.LiveReplies.of("qqagzz009601").recordings.get(0);
        assertTrue(new java.io.File(file).length() > 0);
        // unlock from the live view
        MainScreenTest.slide(play.findViewById(R.id.slide_unlock_view));
        assertTrue(Screens.waitFor(() -> d.unlocks == 1));
        // stream switch: the device sends the other stream
        Screens.tap(play, R.id.iv_definition);
        assertTrue(Screens.waitFor(() -> stub.device.LiveReplies.of("qqagzz009601").streamType == 7));
        Screens.tap(play, R.id.iv_definition);
        assertTrue(Screens.waitFor(() -> stub.device.LiveReplies.of("qqagzz009601").streamType == 6));
        // SD-card playback of this device
        Screens.tap(play, R.id.iv_sdcard);
        // Reads the queue of the live screen itself, which openFromCard never drained.
        assertEquals(com.jaldezo.elneno.activity.playback.SDCardPlaybackAty.class.getName(),
                shadowOf(play).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A 4G door camera whose 4G service ends within three days: its live view reminds once a day,
     * with the way to the data-plan page; the tips' recharge link opens that page for the device.
     */
    @Test
    public void fourGServiceEndingSoonRemindsOnceADayAndLinksToTheDataPlan() throws Exception {
        cloud.addAccount("13900009971", "pw");
        // Both cameras get the same data-service setting, so any difference between their screens
        // comes from the once-a-day rule alone.
        for (String[] d : new String[][] {{"qqadzz009971", "Farm cam"}, {"qqadzz009972", "Barn cam"}}) {
            cloud.addDevice("13900009971", d[0], "123456", d[1]);
            DeviceStandIn.add(d[0], "123456");
            stub.cloud.PlaybackApi.dataService(cloud, d[0], 2);
        }
        // No devices are passed here; the account already holds both cameras added above.
        Activity main = MainScreenTest.main(cloud, "13900009971");
        MainScreenTest.tapIn(MainScreenTest.card(main, "Farm cam"), R.id.btn_play);
        // started() looks for the started intent of this class, which Screens.open then opens.
        Activity play = Screens.open(Screens.started(main, com.jaldezo.elneno.activity.tenant.MainPlayActivity.class));
        MainScreenTest.settle();
        String tips = play.getString(R.string.the_4g_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now);
        // The reminder shows up asynchronously, so the test polls until the newest dialog exists
        // and is showing.
        assertTrue(Screens.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
        android.app.Dialog remind = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(tips, ((android.widget.TextView) remind.findViewById(R.id.content)).getText().toString());
        // Declining the reminder still leaves the recharge strip on the screen as the way to the
        // data-plan page.
        remind.findViewById(R.id.no).performClick();
        assertTrue(play.findViewById(R.id.lLayoutRecharge).isShown());
        Screens.savePng(play, "target/live-4g-ending.png");
        Screens.tap(play, R.id.lLayoutRecharge);
        Intent pay = Screens.started(play, com.jaldezo.elneno.activity.WebDataPayActivity.class);
        // The data-plan page must be told which camera it is for: the first one, not Barn cam.
        assertEquals("qqadzz009971", pay.getStringExtra("DEVICE_GID"));
        // Finishes the first live view before the second camera is opened from the same main
        // screen.
        play.finish();
        // the other camera's service ends as soon, but the reminder was given today
        MainScreenTest.tapIn(MainScreenTest.card(main, "Barn cam"), R.id.btn_play);
        Activity barn = Screens.open(Screens.started(main, com.jaldezo.elneno.activity.tenant.MainPlayActivity.class));
        MainScreenTest.settle();
        assertTrue(Screens.visibleTexts(barn).contains("Barn cam"));
        // The second camera gets neither the recharge strip nor a dialog of its own.
        assertTrue(!barn.findViewById(R.id.lLayoutRecharge).isShown());
        // The newest dialog is still the first, now closed one, which proves no new reminder
        // dialog was built.
        assertTrue(!remind.isShowing() && org.robolectric.shadows.ShadowDialog.getLatestDialog() == remind);
    }

    @Test
    public void ptzCameraTurnsWithThePadAndTalksOnceTheMicrophoneIsAllowed() throws Exception {
        // PTZ ability 1 is what makes the card open PTZPlayActivity, as the next steps expect.
        DeviceStandIn.add("qqaczz009701", "123456").ability.put("PTZ", 1);
        Activity main = MainScreenTest.main(cloud, "13900009701", new String[] {"qqaczz009701", "Garden cam"},
                new String[] {"qqagzz009702", "Shop door"});
        MainScreenTest.opened(main);
        MainScreenTest.tapIn(MainScreenTest.card(main, "Garden cam"), R.id.btn_play);
        Activity ptz = Screens.open(Screens.started(main, com.jaldezo.elneno.activity.tenant.ptz.PTZPlayActivity.class));
        MainScreenTest.settle();
        Screens.savePng(ptz, "target/live-ptz.png");
        stub.device.LiveReplies.Live cam = stub.device.LiveReplies.of("qqaczz009701");
        // the pad: a press turns the camera that way, the release stops it
        press(ptz.findViewById(R.id.v_ptz_ctrl_left), android.view.MotionEvent.ACTION_DOWN);
        // The left arrow must reach the device as command 11, and lifting the finger as command 0.
        assertTrue(Screens.waitFor(() -> cam.lastPtz == 11));
        press(ptz.findViewById(R.id.v_ptz_ctrl_left), android.view.MotionEvent.ACTION_UP);
        assertTrue(Screens.waitFor(() -> cam.lastPtz == 0));
        press(ptz.findViewById(R.id.v_ptz_ctrl_top), android.view.MotionEvent.ACTION_DOWN);
        press(ptz.findViewById(R.id.v_ptz_ctrl_top), android.view.MotionEvent.ACTION_UP);
        // After an up press and release, the device has tilted by at least one step.
        assertTrue(Screens.waitFor(() -> cam.lastPtz == 0 && cam.tilt >= 1));
        // The pan from the earlier left press stays, so pan is at least one step to the left.
        assertTrue(cam.pan <= -1);
        // talk: without the microphone allowed the press only asks for it; allowed, the device hears the phone
        DeviceStandIn.Device d = DeviceStandIn.get("qqaczz009701");
        View talk = ptz.findViewById(R.id.h_press_layout);
        press(talk, android.view.MotionEvent.ACTION_DOWN);
        // The first argument puts the visible texts into the failure message. The prompt text is
        // built from two string resources and the app name.
        assertTrue(Screens.visibleTexts(ptz).toString(), Screens.visibleTexts(ptz).contains(
                ptz.getString(R.string.permission_description) + "\n\n" + String.format(ptz.getString(R.string.permission_microphone),
                        ptz.getString(com.mobile.auth.R.string.app_name))));
        press(talk, android.view.MotionEvent.ACTION_UP);
        // Without the permission the press must send nothing: not talking and zero bytes.
        assertTrue(!d.talking && d.talkBytes == 0);
        // After the grant, the same press and release must carry audio to the device.
        shadowOf(ptz.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        press(talk, android.view.MotionEvent.ACTION_DOWN);
        assertTrue(Screens.waitFor(() -> d.talking && d.talkBytes > 0));
        press(talk, android.view.MotionEvent.ACTION_UP);
        assertTrue(!d.talking);
    }

    @Test
    public void fourGCameraPlaysTurnsRecordsAndSwitchesNightMode() throws Exception {
        cloud.addAccount("13900009801", "pw13900009801");
        cloud.addDevice("13900009801", "qqahzz009801", "123456", "Field cam");
        DeviceStandIn.add("qqahzz009801", "123456");
        stub.cloud.PlaybackApi.dataService(cloud, "qqahzz009801", 2);
        Activity main = MainScreenTest.main(cloud, "13900009801", new String[] {"qqaczz009802", "Back gate"});
        MainScreenTest.opened(main);
        MainScreenTest.tapIn(MainScreenTest.card(main, "Field cam"), R.id.btn_play);
        // A camera with a data service opens HPTZPlayActivity, not the PTZ screen.
        Activity h = Screens.open(Screens.started(main, com.jaldezo.elneno.activity.h.HPTZPlayActivity.class));
        MainScreenTest.settle();
        Screens.savePng(h, "target/live-hptz.png");
        assertTrue(Screens.visibleTexts(h).contains("Field cam"));
        stub.device.LiveReplies.Live cam = stub.device.LiveReplies.of("qqahzz009801");
        // the device's night mode is read when the video starts, and is changed from the light menu
        assertTrue(Screens.visibleTexts(h).contains(h.getString(R.string.infrared)));
        Screens.tap(h, R.id.lLayoutControl);
        Screens.tap(h, R.id.all_day_black_and_white_layout);
        // Choosing all-day black and white sends night mode 1 to the device. The label then
        // changes to the colour text.
        assertTrue(Screens.waitFor(() -> cam.nightMode == 1));
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(h).contains(h.getString(R.string.color))));
        // choosing the mode already on sends nothing
        cam.nightMode = 5;
        Screens.tap(h, R.id.lLayoutControl);
        Screens.tap(h, R.id.all_day_black_and_white_layout);
        MainScreenTest.settle();
        assertEquals(5, cam.nightMode);
        // PTZ
        press(h.findViewById(R.id.v_ptz_ctrl_right), android.view.MotionEvent.ACTION_DOWN);
        // The right arrow must reach the device as command 12 and turn it at least one step.
        assertTrue(Screens.waitFor(() -> cam.lastPtz == 12 && cam.pan >= 1));
        press(h.findViewById(R.id.v_ptz_ctrl_right), android.view.MotionEvent.ACTION_UP);
        assertTrue(Screens.waitFor(() -> cam.lastPtz == 0));
        // record
        Screens.tap(h, R.id.iv_record);
        MainScreenTest.settle();
        Screens.tap(h, R.id.iv_record);
        // Recording again starts with one tap and stops with a second, and must add one video row
        // to the album.
        assertTrue(Screens.waitFor(() -> albumCount(h, "video/") == 1));
        assertTrue(new java.io.File(cam.recordings.get(0)).length() > 0);
        // the device's 4G data service ends within three days: the tips link to the data-plan page
        Screens.tap(h, R.id.lLayoutRecharge);
        // The data-plan page opens straight from the strip here; this test does not check a
        // reminder dialog.
        assertEquals(com.jaldezo.elneno.activity.WebDataPayActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void channelDoorbellPlaysEachChannelAndUnlocksThroughTheLongConnection() throws Exception {
        cloud.addAccount("13900009901", "pw");
        cloud.addDevice("13900009901", "qqagzz009901", "123456", "Villa");
        stub.cloud.LiveApi.addLock(cloud, "qqagzz009901", "Gate", "1357");
        // Four channels with an SD card. The screen must show all four channel labels and the lock
        // name.
        DeviceStandIn.add("qqagzz009901", "123456").ability.put("Channels", 4).put("SDCard", 1);
        Activity main = MainScreenTest.main(cloud, "13900009901", new String[] {"qqaczz009902", "Back gate"});
        MainScreenTest.opened(main);
        // This card control opens the channel screen on its first channel.
        MainScreenTest.tapIn(MainScreenTest.card(main, "Villa"), R.id.ivChannel1Play);
        Activity ch = Screens.open(Screens.started(main, com.jaldezo.elneno.activity.channels.ChannelPlayActivity.class));
        MainScreenTest.settle();
        Screens.savePng(ch, "target/live-channel.png");
        assertTrue(Screens.visibleTexts(ch).containsAll(java.util.Arrays.asList("Villa", "One", "Two", "Three", "Four", "Gate")));
        stub.device.LiveReplies.Live villa = stub.device.LiveReplies.of("qqagzz009901");
        // Channels are counted from 0, so the first channel is 0, the second tile is 1 and the
        // fourth is 3. The list keeps the order of the requests.
        assertEquals("[0]", villa.streamedChannels.toString());
        DeviceStandIn.Device d = DeviceStandIn.get("qqagzz009901");
        MainScreenTest.slide(ch.findViewById(R.id.slide_unlock_view));
        // The unlock goes through the channel screen and must reach the device exactly once.
        assertTrue(Screens.waitFor(() -> d.unlocks == 1));
        // the other channels: each one's stream from the device
        Screens.tap(ch, R.id.lLayoutChannel2);
        assertTrue(Screens.waitFor(() -> villa.streamedChannels.toString().equals("[0, 1]")));
        Screens.tap(ch, R.id.lLayoutChannel4);
        assertTrue(Screens.waitFor(() -> villa.streamedChannels.toString().equals("[0, 1, 3]")));
    }

    @Test
    public void videoDoorbellPlaysTalksAndSnaps() throws Exception {
        Activity main = MainScreenTest.main(cloud, "13900009951", new String[] {"qqaszz009951", "Porch bell"},
                new String[] {"qqaczz009952", "Back gate"});
        MainScreenTest.opened(main);
        MainScreenTest.tapIn(MainScreenTest.card(main, "Porch bell"), R.id.btn_play);
        Activity bell = Screens.open(Screens.started(main, app.player.VideoPlayActivity.class));
        MainScreenTest.settle();
        Screens.savePng(bell, "target/live-videoplay.png");
        assertTrue(Screens.visibleTexts(bell).contains("Porch bell"));
        DeviceStandIn.Device d = DeviceStandIn.get("qqaszz009951");
        // talk without the microphone allowed: the app asks for it and the device hears nothing
        Screens.tap(bell, R.id.tvTalk);
        MainScreenTest.settle();
        // Without the permission the tap only asks for it, and the device gets no audio.
        assertTrue(!d.talking && d.talkBytes == 0);
        shadowOf(bell.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Screens.tap(bell, R.id.tvTalk);
        assertTrue(Screens.waitFor(() -> d.talking && d.talkBytes > 0));
        // While talking, the screen shows the talking text. The next tap must stop the audio at
        // the device.
        assertTrue(Screens.visibleTexts(bell).contains(bell.getString(R.string.talking)));
        Screens.tap(bell, R.id.tvTalk);
        assertTrue(!d.talking);
        Screens.tap(bell, R.id.tvSnapshot);
        assertTrue(Screens.waitFor(() -> bell.getString(R.string.capture_snapshot_success)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // The snapshot adds exactly one image row to this screen's album count.
        assertEquals(1, albumCount(bell, "image/"));
    }

    @Test
    public void multiVideoPlaysFourDevicesOfAMonitorAtOnce() throws Exception {
        String[][] cams = {{"qqaczz009961", "Gate A"}, {"qqaczz009962", "Gate B"}, {"qqagzz009963", "Yard"},
                {"qqaczz009964", "Garage"}, {"qqaczz009965", "Roof"}};
        // Only the monitor is bound to the account; the five cameras are added to its play list
        // below.
        Activity main = MainScreenTest.main(cloud, "13900009961", new String[] {"qqaezz009960", "Hall monitor"});
        // the monitor's play list as its play-list screen stores it (the devices it shows, by channel)
        com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo monitor = com.jaldezo.elneno.greendao.GreenDaoHelper.Instance()
                .getDeviceInfoDao().queryBuilder().where(com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao.Properties.Gid.eq("qqaezz009960")).unique();
        for (int i = 0; i < cams.length; i++) {
            DeviceStandIn.add(cams[i][0], "pw" + i);
            com.jaldezo.elneno.greendao.bean.MonitorBindListDeviceInfo row = new com.jaldezo.elneno.greendao.bean.MonitorBindListDeviceInfo();
            row.setGid(cams[i][0]);
            row.setGid_passwd("pw" + i);
            row.setDevname(cams[i][1]);
            row.setChannel_number(String.valueOf(i + 1));
            row.setMonitorGid("qqaezz009960");
            com.jaldezo.elneno.greendao.GreenDaoHelper.Instance().getMonitorBindListDeviceInfoDao().insertOrReplace(row);
        }
        // the intent the device list builds for a monitor (openLivePlay, type 10)
        Intent play = new Intent(main, com.jaldezo.elneno.activity.multi.MultiVideoActivity.class);
        // The hand-built intent carries the user, gid and virtual channel number read from the
        // stored monitor row.
        play.putExtra("USERINFO_USERID", monitor.getUserid());
        play.putExtra("DEVICE_GID", monitor.getGid());
        play.putExtra("DEVICEINFO_VIR_NO", monitor.getVir_chn_no());
        Activity multi = Screens.open(play);
        // Playback starts only after btn_play on the multi screen is tapped.
        Screens.tap(multi, R.id.btn_play);
        MainScreenTest.settle();
        Screens.savePng(multi, "target/live-multi.png");
        // four at once, the fifth on the next page
        for (int i = 0; i < 4; i++) {
            String gid = cams[i][0];
            // The gid is passed as the failure message, so a camera that never streamed is named.
            assertTrue(gid, Screens.waitFor(() -> stub.device.LiveReplies.of(gid).streamedChannels.size() == 1));
        }
        // Only four pictures fit on a page, so the fifth camera has no stream yet.
        assertTrue(stub.device.LiveReplies.of("qqaczz009965").streamedChannels.isEmpty());
        assertTrue(Screens.visibleTexts(multi).contains("1/2"));
        // Five cameras at four per page make two pages; the next-page tap brings the fifth
        // camera's stream.
        Screens.tap(multi, R.id.iv_afer_page);
        assertTrue(Screens.waitFor(() -> stub.device.LiveReplies.of("qqaczz009965").streamedChannels.size() == 1));
        assertTrue(Screens.visibleTexts(multi).contains("2/2"));
        // the last page has no next one
        Screens.tap(multi, R.id.iv_afer_page);
        // On the last page the next-page tap changes nothing, and the label stays 2/2.
        assertTrue(Screens.visibleTexts(multi).contains("2/2"));
        // one device alone, zoomed in twice by the + button and out once; - stops at the whole picture
        ((android.widget.Spinner) multi.findViewById(R.id.spinner_channel)).setSelection(2);
        MainScreenTest.settle();
        assertTrue(Screens.visibleTexts(multi).contains("Gate B"));
        // Showing Gate B alone is its second stream request, after the one from the grid page.
        assertTrue(Screens.waitFor(() -> stub.device.LiveReplies.of("qqaczz009962").streamedChannels.size() == 2));
        View picture = multi.findViewById(R.id.l_layout_video_parent);
        Screens.tap(multi, R.id.ivPScaleAdd);
        Screens.tap(multi, R.id.ivPScaleAdd);
        // Two + taps from 1 give 2, so each step adds 0.5.
        assertTrue(Screens.waitFor(() -> picture.getScaleX() == 2f && picture.getScaleY() == 2f));
        Screens.savePng(multi, "target/live-multi-zoom.png");
        Screens.tap(multi, R.id.ivPScaleReduce);
        // One - tap takes 2 back to 1.5.
        assertTrue(Screens.waitFor(() -> picture.getScaleX() == 1.5f));
        Screens.tap(multi, R.id.ivPScaleReduce);
        Screens.tap(multi, R.id.ivPScaleReduce);
        // Two more - taps from 1.5 stop at 1, not 0.5: the whole picture is the lower limit.
        assertTrue(Screens.waitFor(() -> picture.getScaleX() == 1f));
        MainScreenTest.settle();
        // Exact check with delta 0 after settle(), so no queued work moves the scale below 1.
        assertEquals(1f, picture.getScaleX(), 0f);
    }
}
