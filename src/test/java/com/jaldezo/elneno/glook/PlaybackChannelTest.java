/*
 * Drives the app's playback screens for a doorbell whose ability map declares four channels, and
 * checks what each screen shows against recordings and events seeded beforehand. One CloudServer
 * is started for the class and shared by all tests. Each test seeds its own account, device and
 * data under a distinct number and gid, logs in and opens a screen. It then waits on rendered
 * frames, timeline fields and visible texts. Days, event times and seconds all come from
 * PlaybackTest's helpers, so they are counted in UTC.
 */
package com.jaldezo.elneno.glook;

import static com.jaldezo.elneno.glook.PlaybackTest.SHOWN;
import static com.jaldezo.elneno.glook.PlaybackTest.TODAY;
import static com.jaldezo.elneno.glook.PlaybackTest.UTC;
import static com.jaldezo.elneno.glook.PlaybackTest.shownSecond;
import static com.jaldezo.elneno.glook.PlaybackTest.today;
import static com.jaldezo.elneno.glook.PlaybackTest.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.jaldezo.elneno.activity.channels.ChannelHistoryActivity;
import com.jaldezo.elneno.activity.channels.ChannelHistorySDActivity;
import com.jaldezo.elneno.activity.channels.ChannelSDCardPlaybackAty;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.views.cloud.SingleCloudView;
import com.jaldezo.elneno.views.sdpb.PlaybackView;

import stub.cloud.CloudServer;
import stub.cloud.PlaybackApi;
import stub.device.SdPlayback;
import stub.device.ShadowGlnkCloudAVStream;

/**
 * Playback of a four-channel doorbell: its SD-card timeline, its cloud event history, and the
 * event history played from its SD card.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlaybackChannelTest {
    /**
     * Set once in startStandIns and read by every test; the tests add accounts and devices to it
     * and never remove them, so each test uses its own number and gid.
     */
    private static CloudServer cloud;

    @BeforeClass
    public static void startStandIns() {
        // Static because JUnit runs a BeforeClass method once for the whole class, before any test
        // instance exists.
        cloud = Screens.startCloud();
    }

    @AfterClass
    public static void stopStandIns() {
        cloud.stop();
    }

    @After
    public void forgetAccounts() {
        // The LIKE pattern ends in two single-character wildcards, so it deletes the 13900000401
        // to 13900000403 logins made here and leaves the accounts PlaybackTest uses, whose numbers
        // have a different prefix.
        GreenDaoHelper.Instance().getAccountInfoDao().queryBuilder()
                .where(com.jaldezo.elneno.greendao.AccountInfoDao.Properties.Name.like("139000004__"))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }


    /** A four-channel doorbell ("g") on the account and on the network, logged in, its card's abilities in. */
    private static Activity villa(String phone, String gid, int[]... recordings) throws Exception {
        // The ability entries are written before Screens.main logs in, so they are in place when
        // the app loads the device list; each int array becomes one of today's recordings as
        // {hour, minute, seconds long}.
        PlaybackTest.device(cloud, phone, gid, "Villa", recordings).ability.put("Channels", 4).put("SDCard", 1);
        Activity main = Screens.main(cloud, phone);
        MainScreenTest.settle();
        return main;
    }


    /**
     * SD-card timeline of a channel device: the day's first recording plays from its start,
     * dragging the timeline plays the later one; a day without recordings shows the empty state.
     */
    @Test
    public void channelSdCardTimelinePlaysAndSeeks() throws Exception {
        // Two recordings today: 06:00 for 600 s (seconds 21600 to 22200) and 07:30 for 90 s (27000
        // to 27090), with a gap of one hour twenty minutes between them.
        Activity main = villa("13900000401", "GLCg00000401", new int[] {6, 0, 600}, new int[] {7, 30, 90});
        Activity sd = Screens.tapOpen(main, R.id.btn_sdcard_or_oss, ChannelSDCardPlaybackAty.class);
        PlaybackView video = sd.findViewById(R.id.video_window);
        // Kept as a plain View because PlaybackTest.recordings and centre read its private fields
        // by reflection.
        View timeline = sd.findViewById(R.id.scale_panel);
        // the screen opens on today, searched (its recordings on the timeline) but not played;
        // yesterday has nothing recorded
        assertTrue(Screens.waitFor(() -> !PlaybackTest.recordings(timeline).isEmpty()));
        // Cloned because TODAY is a shared static, and adding a day to it directly would shift
        // every later date in the run.
        Calendar yesterday = (Calendar) TODAY.clone();
        yesterday.add(Calendar.DATE, -1);
        // Calendar counts months from 0, hence the +1, to match the strip's MM/dd labels.
        PlaybackTest.tapText(sd, String.format("%02d/%02d", yesterday.get(Calendar.MONTH) + 1, yesterday.get(Calendar.DAY_OF_MONTH)));
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(sd).contains(sd.getString(R.string.cloud_no_data_today))));
        // today again: the day plays from its start, at its first recording
        PlaybackTest.tapText(sd, String.format("%02d/%02d", TODAY.get(Calendar.MONTH) + 1, TODAY.get(Calendar.DAY_OF_MONTH)));
        // The first argument reports the second actually shown if the wait times out; the target
        // is the first recording's start, 21600, plus SdPlayback.FRAMES - 1.
        assertTrue(String.valueOf(shownSecond(video.snapshot())),
                Screens.waitFor(() -> shownSecond(video.snapshot()) == at(6, 0, SdPlayback.FRAMES - 1)));
        // once the day's search is answered (the player's spinner gone) the timeline stands at the
        // day's start; it follows the video 15 s later
        assertTrue(Screens.waitFor(() -> !ReflectionHelpers.<View>getField(video, "loadingView").isShown()));
        // Advances the main looper's clock by 15 s and runs whatever falls due, so the timeline's
        // delayed catch-up happens without real waiting.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        // centre truncates the timeline's float second, so the two values match only once the
        // timeline stands at the very second of the frame shown.
        assertTrue(String.valueOf(PlaybackTest.centre(timeline)),
                Screens.waitFor(() -> PlaybackTest.centre(timeline) == shownSecond(video.snapshot())));
        Screens.savePng(sd, "target/channel-sd-playback.png");
        // dragging the timeline 1.5 hours on plays the later recording
        PlaybackTest.drag(timeline, -timeline.getWidth() * 0.75f);
        // Starting near 06:00, 1.5 hours on lands near 07:30, so any shown second inside the 90 s
        // recording, 27000 to 27090, passes.
        assertTrue(String.valueOf(shownSecond(video.snapshot())), Screens.waitFor(() -> shownSecond(video.snapshot()) >= at(7, 30, 0)
                && shownSecond(video.snapshot()) <= at(7, 31, 30)));
    }

    /**
     * Cloud event history of a channel device: the day's events are listed, tapping one plays the
     * cloud recording from before it; the day before has none.
     */
    @Test
    public void channelCloudHistoryListsAndPlaysEvents() throws Exception {
        String gid = "GLCg00000402";
        // Four channels but no SDCard entry and no SD recordings, unlike villa, so this history
        // can only come from the cloud.
        PlaybackTest.device(cloud, "13900000402", gid, "Villa").ability.put("Channels", 4);
        // In PlaybackTest the same call with 1 is followed by an offer text formatted with "1";
        // here, going back one day shows the empty state and no offer.
        PlaybackApi.cloudService(cloud, gid, 3);
        // 00:10 and 00:40 UTC today; SHOWN turns them into 00:10:00 and 00:40:00, the texts the
        // list rows must hold.
        Calendar first = today(0, 10);
        Calendar second = today(0, 40);
        // UTC formats each event time as yyyy-MM-dd HH:mm:ss, the form PlaybackApi.event is given
        // throughout these tests.
        PlaybackApi.event(cloud, gid, 17, UTC.format(first.getTime()), "alarm1.jpg");
        PlaybackApi.event(cloud, gid, 17, UTC.format(second.getTime()), "alarm2.jpg");
        // A 120 s cloud recording from 00:09:00, seconds 540 to 660 of the day, covers the first
        // event at 600; the second event has no recording.
        ShadowGlnkCloudAVStream.store(gid, first.get(Calendar.YEAR), first.get(Calendar.MONTH) + 1,
                first.get(Calendar.DAY_OF_MONTH), 0, 9, 0, 120);
        Activity main = Screens.main(cloud, "13900000402");
        MainScreenTest.settle();
        Activity history = Screens.tapOpen(main, R.id.btn_history_records, ChannelHistoryActivity.class);
        // Waiting on the later event first ensures the list has loaded, so the earlier event can
        // then be checked without waiting.
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(history).contains(SHOWN.format(second.getTime()))));
        assertTrue(Screens.visibleTexts(history).contains(SHOWN.format(first.getTime())));

        PlaybackTest.tapRow(history, SHOWN.format(first.getTime()));
        SingleCloudView video = history.findViewById(R.id.video_window);
        // The window runs from the recording's start, 540, to just before the event, 600, so the
        // check does not depend on exactly how far ahead of the event playback begins.
        assertTrue(String.valueOf(shownSecond(video.snapshot())), Screens.waitFor(() -> shownSecond(video.snapshot()) >= at(0, 9, 0)
                && shownSecond(video.snapshot()) < at(0, 10, 0)));
        Screens.savePng(history, "target/channel-cloud-history.png");

        // before_iv moves the list back one day, to yesterday.
        Screens.tap(history, R.id.before_iv);
        assertTrue(Screens.waitFor(() -> history.findViewById(R.id.no_history_iv).isShown()));
        // Checks that today's rows are gone, not only that the empty image is shown.
        assertTrue(!Screens.visibleTexts(history).contains(SHOWN.format(second.getTime())));
    }

    /**
     * Event history played from the SD card: nothing in this version opens the screen, so it is
     * started with the intent its sibling (the cloud history) gets from the device list; the day's
     * events are listed, tapping one plays the SD recording from 15 s before it; the day before is
     * beyond what a device without cloud service keeps: the offer to subscribe opens the pay page.
     */
    @Test
    public void channelHistoryPlaysEventsFromTheSdCard() throws Exception {
        String gid = "GLCg00000403";
        Calendar first = today(0, 20);
        Calendar second = today(0, 50);
        // SD recordings at 00:00 for 1800 s (seconds 0 to 1800) and at 00:45 for 600 s (2700 to
        // 3300); the events at 00:20 and 00:50 each fall inside one of them.
        Activity main = villa("13900000403", gid, new int[] {0, 0, 1800}, new int[] {0, 45, 600});
        PlaybackApi.event(cloud, gid, 17, UTC.format(first.getTime()), "alarm1.jpg");
        PlaybackApi.event(cloud, gid, 17, UTC.format(second.getTime()), "alarm2.jpg");
        // The device row is written by the app after login; get(0) takes the first row for this
        // gid, and the extras below copy its userid, gid and vir_chn_no.
        GDBeanDeviceInfo device = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Gid.eq(gid)).list().get(0);
        Intent intent = new Intent(main, ChannelHistorySDActivity.class);
        intent.putExtra("USERINFO_USERID", device.getUserid());
        intent.putExtra("DEVICE_GID", device.getGid());
        intent.putExtra("DEVICEINFO_VIR_NO", device.getVir_chn_no());
        Activity history = Screens.open(intent);
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(history).contains(SHOWN.format(second.getTime()))));
        assertTrue(Screens.visibleTexts(history).contains(SHOWN.format(first.getTime())));

        PlaybackTest.tapRow(history, SHOWN.format(first.getTime()));
        PlaybackView video = history.findViewById(R.id.video_window);
        // 15 s before the 00:20:00 event: 1200 - 15 = 1185, inside the first recording.
        int from = at(0, 19, 45);
        assertTrue(String.valueOf(shownSecond(video.snapshot())),
                Screens.waitFor(() -> shownSecond(video.snapshot()) == from + SdPlayback.FRAMES - 1));
        Screens.savePng(history, "target/channel-history-sd.png");

        // the device has no cloud service: the day before is beyond what it keeps, the screen
        // offers the service instead
        Screens.tap(history, R.id.before_iv);
        // Waits until the subscribe layout has been laid out with a width, not only until it is
        // made visible.
        assertTrue(Screens.waitFor(() -> history.findViewById(R.id.go_to_subscribe_layout).getWidth() > 0));
        // only_support is formatted with "0", the count for a device with no cloud service.
        assertTrue(Screens.visibleTexts(history).contains(history.getString(R.string.only_support, "0")));
        assertEquals(false, Screens.visibleTexts(history).contains(SHOWN.format(second.getTime())));
        Screens.savePng(history, "target/channel-history-sd-subscribe.png");
        // The last step taps the subscribe layout; tapOpen is given WebPayActivity as the screen
        // to expect.
        Screens.tapOpen(history, R.id.go_to_subscribe_layout, com.jaldezo.elneno.activity.WebPayActivity.class);
    }
}
