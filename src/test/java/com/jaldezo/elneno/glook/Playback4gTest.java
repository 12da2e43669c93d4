package com.jaldezo.elneno.glook;

import static com.jaldezo.elneno.glook.PlaybackTest.SHOWN;
import static com.jaldezo.elneno.glook.PlaybackTest.TODAY;
import static com.jaldezo.elneno.glook.PlaybackTest.UTC;
import static com.jaldezo.elneno.glook.PlaybackTest.shownSecond;
import static com.jaldezo.elneno.glook.PlaybackTest.today;
import static com.jaldezo.elneno.glook.PlaybackTest.at;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.jaldezo.elneno.activity.WebDataPayActivity;
import com.jaldezo.elneno.activity.h.HHistory4gActivity;
import com.jaldezo.elneno.activity.h.HSDCardPlaybackAty;
import com.jaldezo.elneno.activity.playcloud.CloudHistory4gActivity;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.views.hvideo.HPlaybackView;
import com.jaldezo.elneno.views.sdpb.PlaybackView;

import stub.cloud.CloudServer;
import stub.cloud.PlaybackApi;
import stub.device.SdPlayback;

/**
 * Playback of 4G cameras: the H camera's SD-card timeline, its event history and the 4G
 * camera's event history, both played from the SD card; history needs the 4G data service.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Playback4gTest {
    private static CloudServer cloud;

    @BeforeClass
    public static void startStandIns() {
        cloud = Screens.startCloud();
    }

    @AfterClass
    public static void stopStandIns() {
        cloud.stop();
    }

    @After
    public void forgetAccounts() {
        // In SQL LIKE each "_" matches exactly one character, so the pattern deletes every
        // 11-character name that starts with the 9 given digits, such as the ones ending in 501,
        // 502 and 504 used here.
        GreenDaoHelper.Instance().getAccountInfoDao().queryBuilder()
                .where(com.jaldezo.elneno.greendao.AccountInfoDao.Properties.Name.like("139000005__"))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }



    private static String date(Calendar day) {
        // Calendar months start at 0, hence the + 1; for example, March 5 is formatted as "03/05",
        // the label the date bar is tapped by.
        return String.format("%02d/%02d", day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * SD-card timeline of an H camera: the device's service state is fetched, the day's first
     * recording plays, dragging the timeline plays the later one; a day without recordings shows
     * the empty state.
     */
    @Test
    public void hCameraSdCardTimelinePlaysAndSeeks() throws Exception {
        PlaybackTest.device(cloud, "13900000501", "GLCh00000501", "Field cam", new int[] {10, 0, 600}, new int[] {11, 30, 90});
        Activity main = Screens.main(cloud, "13900000501");
        MainScreenTest.settle();
        Activity sd = Screens.tapOpen(main, R.id.btn_sdcard_or_oss, HSDCardPlaybackAty.class);
        HPlaybackView video = sd.findViewById(R.id.video_window);
        View timeline = sd.findViewById(R.id.scale_panel);
        // the day's recordings are on the timeline; play starts the day from its start, at its first recording
        assertTrue(Screens.waitFor(() -> !PlaybackTest.recordings(timeline).isEmpty()));
        PlaybackTest.tapTool(sd, R.id.h_iv_playback);
        // Reaching the frame stamped 10:00:00 plus SdPlayback.FRAMES - 1 shows that playback began
        // at the day's first recording.
        assertTrue(String.valueOf(shownSecond(video.getCurrentFrame())),
                Screens.waitFor(() -> shownSecond(video.getCurrentFrame()) == at(10, 0, SdPlayback.FRAMES - 1)));
        // the timeline follows the video each second: once it shows the video's time, drag it
        assertTrue(String.valueOf(PlaybackTest.centre(timeline)),
                Screens.waitFor(() -> PlaybackTest.centre(timeline) == shownSecond(video.getCurrentFrame())));
        Screens.savePng(sd, "target/h-sd-playback.png");
        // A negative drag of three quarters of the width moves the timeline later; the playback
        // must then land between 11:30:00 and 11:31:30, the span given for the second recording.
        PlaybackTest.drag(timeline, -timeline.getWidth() * 0.75f);
        assertTrue(String.valueOf(shownSecond(video.getCurrentFrame())), Screens.waitFor(() -> shownSecond(video.getCurrentFrame()) >= at(11, 30, 0)
                && shownSecond(video.getCurrentFrame()) <= at(11, 31, 30)));

        // A copy, because add would otherwise change the shared TODAY.
        Calendar yesterday = (Calendar) TODAY.clone();
        yesterday.add(Calendar.DATE, -1);
        PlaybackTest.tapText(sd, date(yesterday));
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(sd).contains(sd.getString(R.string.cloud_no_data_today))));
    }

    /** The device's alarm (type, time yyyyMMddHHmmss) pushed to the phone, as the Aliyun SDK hands it to the app. */
    private static void pushAlarm(Activity main, String gid, String type, String time) {
        // Built by string concatenation, so the values must not contain quotes; the channel is
        // always "0".
        String json = "{\"gid\":\"" + gid + "\",\"channel_no\":\"0\",\"alarm_type\":\"" + type + "\",\"time\":\"" + time
                + "\",\"dev_name\":\"Yard cam\"}";
        Intent push = new Intent(MessageReceiver.ACTION_NOTIFICATION);
        push.putExtra("title", "glook");
        push.putExtra("summary", "push");
        push.putExtra("_ALIYUN_NOTIFICATION_ID_", "7");
        // The body is encoded without line breaks; getBytes uses the platform's default charset.
        push.putExtra("pushBody", Base64.encodeToString(json.getBytes(), Base64.NO_WRAP));
        // Sent as an application broadcast, so it reaches the app's push receiver as a
        // notification would.
        main.getApplicationContext().sendBroadcast(push);
    }

    /**
     * Event history of an H camera with its 4G data service: the alarms the camera pushed today
     * are listed, tapping one plays it from the SD card from 15 s before; a camera without the
     * service offers it instead.
     */
    @Test
    public void hCameraHistoryPlaysEventsFromTheSdCard() throws Exception {
        String gid = "GLCh00000502";
        PlaybackTest.device(cloud, "13900000502", gid, "Yard cam", new int[] {0, 0, 1800}, new int[] {0, 40, 600});
        // Only this camera gets the data service; "Gate cam" gets none and is used for the
        // subscribe offer.
        PlaybackApi.dataService(cloud, gid, 30);
        PlaybackTest.device(cloud, "13900000502", "GLCh00000503", "Gate cam");
        Activity main = Screens.main(cloud, "13900000502");
        MainScreenTest.settle();
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmmss");
        // Alarm times are pushed as UTC stamps and shown in UTC, so both formats use UTC and match
        // whatever time zone the test runs in.
        stamp.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat shown = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        shown.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar first = today(0, 15);
        Calendar second = today(0, 45);
        pushAlarm(main, gid, "8", stamp.format(first.getTime()));
        pushAlarm(main, gid, "8", stamp.format(second.getTime()));
        // the phone's push handler keeps both alarms
        assertTrue(Screens.waitFor(() -> GreenDaoHelper.Instance().getAlarmRecordFilter().queryBuilder()
                .where(com.jaldezo.elneno.greendao.GDBeanAlarmRecordDao.Properties.Gid.eq(gid)).count() == 2));
        // the camera without the 4G data service: the offer to subscribe
        MainScreenTest.tapIn(MainScreenTest.card(main, "Gate cam"), R.id.btn_history_records);
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // Accepting the offer must start the data service pay page.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertNotNull(Screens.started(main, WebDataPayActivity.class));

        MainScreenTest.tapIn(MainScreenTest.card(main, "Yard cam"), R.id.btn_history_records);
        Activity history = Screens.open(Screens.started(main, HHistory4gActivity.class));
        // The later alarm is waited for first; the earlier one is then expected to be on screen as
        // well.
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(history).contains(shown.format(second.getTime()))));
        assertTrue(Screens.visibleTexts(history).contains(shown.format(first.getTime())));
        PlaybackTest.tapRow(history, shown.format(first.getTime()));
        HPlaybackView video = history.findViewById(R.id.video_window);
        // Playback starts 15 s before the 00:15:00 alarm, which is 00:14:45; the last frame is
        // then stamped SdPlayback.FRAMES - 1 seconds later.
        int from = at(0, 14, 45);
        assertTrue(String.valueOf(shownSecond(video.getCurrentFrame())),
                Screens.waitFor(() -> shownSecond(video.getCurrentFrame()) == from + SdPlayback.FRAMES - 1));
        Screens.savePng(history, "target/h-history.png");
    }

    /**
     * Event history of a 4G camera ("d") with its data service and no cloud storage: the day's
     * events are listed, tapping one plays it from the SD card; the day before is beyond what it
     * keeps: the offer to subscribe to cloud storage opens the pay page.
     */
    @Test
    public void fourGCameraHistoryPlaysEventsFromTheSdCard() throws Exception {
        String gid = "GLCd00000504";
        Calendar first = today(0, 25);
        Calendar second = today(0, 55);
        PlaybackTest.device(cloud, "13900000504", gid, "Barn 4G", new int[] {0, 0, 1800}, new int[] {0, 50, 600});
        PlaybackApi.dataService(cloud, gid, 30);
        // The events are stored in the cloud here, not pushed, so this history is read from the
        // cloud.
        PlaybackApi.event(cloud, gid, 17, UTC.format(first.getTime()), "alarm1.jpg");
        PlaybackApi.event(cloud, gid, 17, UTC.format(second.getTime()), "alarm2.jpg");
        Activity main = Screens.main(cloud, "13900000504");
        MainScreenTest.settle();
        Activity history = Screens.tapOpen(main, R.id.btn_history_records, CloudHistory4gActivity.class);
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(history).contains(SHOWN.format(second.getTime()))));
        assertTrue(Screens.visibleTexts(history).contains(SHOWN.format(first.getTime())));
        PlaybackTest.tapRow(history, SHOWN.format(first.getTime()));
        PlaybackView video = history.findViewById(R.id.video_window);
        // The event is at 00:25:00; the allowed shown seconds run from 00:24:30 to 00:25:05.
        assertTrue(String.valueOf(shownSecond(video.snapshot())), Screens.waitFor(() -> shownSecond(video.snapshot()) >= at(0, 24, 30)
                && shownSecond(video.snapshot()) <= at(0, 25, 5)));
        Screens.savePng(history, "target/4g-history.png");

        Screens.tap(history, R.id.before_iv);
        // A width above zero means the subscribe offer has been laid out on screen.
        assertTrue(Screens.waitFor(() -> history.findViewById(R.id.go_to_subscribe_layout).getWidth() > 0));
        // The events of today must be gone from the list once the day before is shown.
        assertTrue(!Screens.visibleTexts(history).contains(SHOWN.format(second.getTime())));
        // the camera has no cloud storage: the offer opens the cloud storage pay page
        Screens.tapOpen(history, R.id.go_to_subscribe_layout, com.jaldezo.elneno.activity.WebPayActivity.class);
    }
}
