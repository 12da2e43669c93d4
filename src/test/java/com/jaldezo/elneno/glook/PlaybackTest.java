package com.jaldezo.elneno.glook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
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

import com.jaldezo.elneno.activity.WebPayActivity;
import com.jaldezo.elneno.activity.localfile.LocalFilePagerActivity;
import com.jaldezo.elneno.activity.playback.SDCardPlaybackAty;
import com.jaldezo.elneno.activity.playcloud.CloudHistoryActivity;
import com.jaldezo.elneno.activity.playcloud.CloudossPlayActivity;
import com.jaldezo.elneno.views.cloud.SingleCloudView;
import com.jaldezo.elneno.views.sdpb.PlaybackView;

import stub.cloud.CloudServer;
import stub.cloud.PlaybackApi;
import stub.device.DeviceStandIn;
import stub.device.SdPlayback;
import stub.device.ShadowGlnkCloudAVStream;

/**
 * Playback from the device list: the SD-card timeline (recordings on the device's card), the
 * cloud event history and cloud timeline, and the local album.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlaybackTest {
    private static CloudServer cloud;

    @BeforeClass
    public static void startStandIns() {
        cloud = Screens.startCloud();
    }

    @AfterClass
    public static void stopStandIns() {
        cloud.stop();
    }

    /**
     * The app's database stays open in a static for the whole run: forget the accounts these
     * tests logged in, so that each test starts at the login.
     */
    @After
    public void forgetAccounts() {
        com.jaldezo.elneno.greendao.GreenDaoHelper.Instance().getAccountInfoDao().queryBuilder()
                .where(com.jaldezo.elneno.greendao.AccountInfoDao.Properties.Name.like("139000003__"))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /** Today as the device (time zone 0 in the cloud's device list) counts it. */
    static final Calendar TODAY = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

    /** Event times as the cloud takes them, and as the history lists show them (the device's zone, UTC). */
    static final SimpleDateFormat UTC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static final SimpleDateFormat SHOWN = new SimpleDateFormat("HH:mm:ss");
    static {
        UTC.setTimeZone(TimeZone.getTimeZone("UTC"));
        SHOWN.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /** Today at that time (UTC, the device's zone). */
    static Calendar today(int hour, int minute) {
        Calendar c = (Calendar) TODAY.clone();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        return c;
    }

    /** The recording second a frame shows (-1 for none). */
    static int shownSecond(Bitmap frame) {
        return frame == null ? -1 : SdPlayback.secondOf(frame);
    }

    /** A device on the account and on the network, with SD-card recordings today at these {hour, minute, seconds long}. */
    static DeviceStandIn.Device device(CloudServer cloud, String phone, String gid, String name, int[]... recordings) {
        cloud.addAccount(phone, "secret1");
        cloud.addDevice(phone, gid, "dpw" + gid.substring(8), name);
        DeviceStandIn.Device d = DeviceStandIn.add(gid, "dpw" + gid.substring(8));
        for (int[] r : recordings) {
            d.records.add(new int[] {TODAY.get(Calendar.YEAR), TODAY.get(Calendar.MONTH) + 1, TODAY.get(Calendar.DAY_OF_MONTH),
                    r[0], r[1], 0, r[2], 1});
        }
        return d;
    }

    /** The time of day (seconds) of the frame the playback view shows, -1 before any. */
    private static int shownSecond(PlaybackView view) {
        return shownSecond(view.snapshot());
    }

    /** Drags a view sideways as a finger does, by dx pixels. */
    static void drag(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = dx < 0 ? view.getWidth() - 10 : 10;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** Taps the shown text view with that text (a row of a list). */
    static void tapText(Activity activity, String text) {
        View found = find(activity.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("not shown: " + text);
        }
        found.performClick();
    }

    /** Taps the shown row (the nearest parent that takes taps) holding that text. */
    static void tapRow(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("no row: " + text);
        }
        v.performClick();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View f = find(((ViewGroup) view).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The time of day (seconds) that the timeline's centre line stands at. */
    static int centre(View timeline) {
        return org.robolectric.util.ReflectionHelpers.<Float>getField(timeline, "currentSecond").intValue();
    }

    /** The recordings the timeline shows ({start, end} seconds of its day). */
    static java.util.List<int[]> recordings(View timeline) {
        return org.robolectric.util.ReflectionHelpers.getField(timeline, "ranges");
    }

    /** Taps a control of the tool bar over the video, first showing the bar (a tap on the video) if it has hidden itself. */
    static void tapTool(Activity screen, int id) {
        if (!screen.findViewById(id).isShown()) {
            Screens.tap(screen, R.id.video_window);
        }
        Screens.tap(screen, id);
    }

    static int at(int hour, int minute, int second) {
        return hour * 3600 + minute * 60 + second;
    }

    /**
     * SD-card timeline: the device's recordings of today are on the timeline and the first plays
     * from its start; dragging the timeline plays the later one from there; pause holds the
     * picture, resume goes on; a day without recordings shows the empty state.
     */
    @Test
    public void sdCardTimelinePlaysSeeksAndPauses() throws Exception {
        device(cloud, "13900000301", "GLCc00000301", "Door cam", new int[] {8, 0, 600}, new int[] {9, 30, 90});
        Activity main = Screens.main(cloud, "13900000301");
        Activity sd = Screens.tapOpen(main, R.id.btn_sdcard_or_oss, SDCardPlaybackAty.class);
        PlaybackView video = sd.findViewById(R.id.video_window);
        // today is picked: the search runs and playback starts at the day's first recording
        assertTrue(Screens.waitFor(() -> shownSecond(video) == at(8, 0, SdPlayback.FRAMES - 1)));

        // the timeline follows playback each second; it shows two hours across the screen: once it
        // shows the video's time, drag it about 1.5 hours on
        View timeline = sd.findViewById(R.id.scale_panel);
        assertTrue(String.valueOf(centre(timeline)), Screens.waitFor(() -> centre(timeline) == shownSecond(video)));
        Screens.savePng(sd, "target/sd-playback.png");
        drag(timeline, -timeline.getWidth() * 0.75f);
        // the later recording plays from the time dragged to
        int from = Math.max(centre(timeline), at(9, 30, 0));
        assertTrue(String.valueOf(from), from <= at(9, 31, 30));
        assertTrue(String.valueOf(shownSecond(video)), Screens.waitFor(() -> shownSecond(video) == from + SdPlayback.FRAMES - 1));
        int seeked = shownSecond(video);

        // pause from the tool bar the video shows on a tap; the device holds the picture for the
        // second in which it would send the next frame
        tapTool(sd, R.id.h_iv_playback);
        assertTrue(!video.isPlaying());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(seeked, shownSecond(video));
        tapTool(sd, R.id.h_iv_playback);
        assertTrue(seeked + " " + shownSecond(video), Screens.waitFor(() -> shownSecond(video) == seeked + SdPlayback.FRAMES));

        // a clip recorded goes to the phone's gallery once
        record(sd);
        assertEquals(1, videosSaved(sd));

        // yesterday has nothing recorded; leaving today's playback saves no second copy of the clip
        Calendar yesterday = (Calendar) TODAY.clone();
        yesterday.add(Calendar.DATE, -1);
        tapText(sd, String.format("%02d/%02d", yesterday.get(Calendar.MONTH) + 1, yesterday.get(Calendar.DAY_OF_MONTH)));
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(sd).contains(sd.getString(R.string.cloud_no_data_today))));
        assertEquals(1, videosSaved(sd));
    }

    /** The videos the app has put into the phone's gallery. */
    private static long videosSaved(Activity screen) {
        return org.robolectric.Shadows.shadowOf(screen.getContentResolver()).getInsertStatements().stream()
                .filter(s -> String.valueOf(s.getContentValues().get(android.provider.MediaStore.MediaColumns.MIME_TYPE)).startsWith("video/"))
                .count();
    }

    /** Whether the SD screen's date strip marks that day (MM/dd) as holding recordings. */
    private static boolean marked(Activity sd, Calendar day) {
        View label = find(sd.getWindow().getDecorView(),
                String.format("%02d/%02d", day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)));
        return label != null && ((View) label.getParent()).findViewById(R.id.redView).isShown();
    }

    /**
     * SD-card date strip: once the door camera (firmware 4.1) has told its version, the screen asks
     * it for the days with recordings and marks them (today, two days ago); yesterday, with none,
     * stays unmarked.
     */
    @Test
    public void sdCardDateStripMarksTheDaysWithRecordings() throws Exception {
        DeviceStandIn.Device d = device(cloud, "13900000305", "GLCc00000305", "Door cam", new int[] {8, 0, 600});
        d.mainVersion = 4;
        d.subVersion = 1;
        Calendar before = (Calendar) TODAY.clone();
        before.add(Calendar.DATE, -2);
        d.records.add(new int[] {before.get(Calendar.YEAR), before.get(Calendar.MONTH) + 1, before.get(Calendar.DAY_OF_MONTH),
                10, 0, 0, 300, 1});
        Activity main = Screens.main(cloud, "13900000305");
        Activity sd = Screens.tapOpen(main, R.id.btn_sdcard_or_oss, SDCardPlaybackAty.class);
        assertTrue(Screens.waitFor(() -> marked(sd, TODAY) && marked(sd, before)));
        Calendar yesterday = (Calendar) TODAY.clone();
        yesterday.add(Calendar.DATE, -1);
        assertTrue(!marked(sd, yesterday));
        // today, picked on opening, stays highlighted when the strip is scrolled away and back
        String today = String.format("%02d/%02d", TODAY.get(Calendar.MONTH) + 1, TODAY.get(Calendar.DAY_OF_MONTH));
        View strip = sd.findViewById(R.id.date_selector);
        assertTrue(Screens.waitFor(() -> ((TextView) find(strip, today)).getTypeface().isBold()));
        for (float away : new float[] {0.7f, 2f}) {
            drag(strip, strip.getWidth() * away);
            drag(strip, -strip.getWidth() * away);
            assertTrue(((TextView) find(strip, today)).getTypeface().isBold());
        }
        Screens.savePng(sd, "target/sd-days.png");
    }

    /**
     * Cloud event history: the events the cloud holds for the device today are listed with their
     * times; tapping one plays the device's cloud recording from just before it; the day before
     * has no events; a day beyond the cloud service's days shows the offer to subscribe.
     */
    @Test
    public void cloudHistoryListsAndPlaysEvents() throws Exception {
        String gid = "GLCc00000302";
        device(cloud, "13900000302", gid, "Yard cam");
        PlaybackApi.cloudService(cloud, gid, 1);
        // two motion alarms (event type 17) within today; the first was recorded to the cloud
        Calendar first = today(0, 10);
        Date second = new Date(first.getTimeInMillis() + 25 * 60000);
        PlaybackApi.event(cloud, gid, 17, UTC.format(first.getTime()), "alarm1.jpg");
        PlaybackApi.event(cloud, gid, 17, UTC.format(second), "alarm2.jpg");
        // then an alarm at 01:00:20 after a call (01:00:00) answered at :05 with an unlock at :10, listed newest first
        Calendar call = today(1, 0);
        for (int[] e : new int[][] {{17, 20}, {2, 10}, {1, 5}, {0, 0}}) {
            PlaybackApi.event(cloud, gid, e[0], UTC.format(new Date(call.getTimeInMillis() + e[1] * 1000)), "call.jpg");
        }
        ShadowGlnkCloudAVStream.store(gid, first.get(Calendar.YEAR), first.get(Calendar.MONTH) + 1,
                first.get(Calendar.DAY_OF_MONTH), 0, 9, 30, 120);

        Activity main = Screens.main(cloud, "13900000302");
        Activity history = Screens.tapOpen(main, R.id.btn_history_records, CloudHistoryActivity.class);
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(history).contains(SHOWN.format(second))));
        assertTrue(Screens.visibleTexts(history).contains(SHOWN.format(first.getTime())));
        // further down: the answered call and its unlock, though no hang-up followed
        androidx.recyclerview.widget.RecyclerView list = history.findViewById(R.id.recycler_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(history).containsAll(java.util.List.of(
                SHOWN.format(call.getTime()), SHOWN.format(new Date(call.getTimeInMillis() + 10000))))));
        Screens.savePng(history, "target/cloud-history-call.png");
        list.scrollToPosition(0);
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(history).contains(SHOWN.format(first.getTime()))));

        // the player starts 20 s before the event
        tapRow(history, SHOWN.format(first.getTime()));
        SingleCloudView video = history.findViewById(R.id.video_window);
        int at = at(0, 9, 40);
        Screens.waitFor(() -> video.snapshot() != null && SdPlayback.secondOf(video.snapshot()) == at + SdPlayback.FRAMES - 1);
        assertEquals(at + SdPlayback.FRAMES - 1, video.snapshot() == null ? -1 : SdPlayback.secondOf(video.snapshot()));
        Screens.savePng(history, "target/cloud-history.png");

        // yesterday: nothing happened
        Screens.tap(history, R.id.before_iv);
        assertTrue(Screens.waitFor(() -> history.findViewById(R.id.no_history_iv).isShown()));
        assertTrue(!Screens.visibleTexts(history).contains(SHOWN.format(second)));
        // the day before is beyond the one day the service keeps: subscribe
        Screens.tap(history, R.id.before_iv);
        assertTrue(Screens.waitFor(() -> history.findViewById(R.id.go_to_subscribe_layout).getWidth() > 0));
        assertTrue(Screens.visibleTexts(history).contains(history.getString(R.string.only_support, "1")));
        Screens.savePng(history, "target/cloud-history-subscribe.png");
        Screens.tapOpen(history, R.id.go_to_subscribe_layout, WebPayActivity.class);
    }

    /** The time of day (seconds) of the frame the cloud view shows, -1 before any. */
    private static int shownSecond(SingleCloudView view) {
        return shownSecond(view.snapshot());
    }

    /**
     * Cloud timeline: from the SD-card screen of a device with cloud storage, the cloud record
     * shows today's cloud recordings and plays the first; dragging the timeline past the gap plays
     * the next; a day with nothing in the cloud says so.
     */
    @Test
    public void cloudTimelinePlaysAndSeeks() throws Exception {
        String gid = "GLCc00000303";
        device(cloud, "13900000303", gid, "Porch cam");
        PlaybackApi.cloudService(cloud, gid, 7);
        int y = TODAY.get(Calendar.YEAR);
        int m = TODAY.get(Calendar.MONTH) + 1;
        int d = TODAY.get(Calendar.DAY_OF_MONTH);
        ShadowGlnkCloudAVStream.store(gid, y, m, d, 1, 0, 0, 60);
        ShadowGlnkCloudAVStream.store(gid, y, m, d, 3, 0, 0, 120);

        Activity main = Screens.main(cloud, "13900000303");
        Activity sd = Screens.tapOpen(main, R.id.btn_sdcard_or_oss, SDCardPlaybackAty.class);
        Activity oss = Screens.tapOpen(sd, R.id.cloud_iv, CloudossPlayActivity.class);
        SingleCloudView video = oss.findViewById(R.id.video_window);
        assertTrue(Screens.waitFor(() -> shownSecond(video) == at(1, 0, SdPlayback.FRAMES - 1)));
        View timeline = oss.findViewById(R.id.scale_panel);
        assertTrue(String.valueOf(centre(timeline)), Screens.waitFor(() -> centre(timeline) == shownSecond(video)));
        Screens.savePng(oss, "target/cloud-timeline.png");

        // 1.5 hours on falls in the gap: the next recording plays from its start
        drag(timeline, -timeline.getWidth() * 0.75f);
        assertTrue(String.valueOf(shownSecond(video)), Screens.waitFor(() -> shownSecond(video) >= at(3, 0, 0)
                && shownSecond(video) <= at(3, 2, 0)));

        Calendar yesterday = (Calendar) TODAY.clone();
        yesterday.add(Calendar.DATE, -1);
        tapText(oss, String.format("%02d/%02d", yesterday.get(Calendar.MONTH) + 1, yesterday.get(Calendar.DAY_OF_MONTH)));
        String none = oss.getString(R.string.cloud_no_data_today) + " [404]";
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(oss).contains(none)));
    }

    /** Opens the album from the side menu of the device list. */
    private static Activity album(Activity main) throws Exception {
        Screens.openDrawer(main);
        return Screens.tapOpen(main, R.id.slidemenu_album, LocalFilePagerActivity.class);
    }

    /** The file list of the album page shown. */
    private static androidx.recyclerview.widget.RecyclerView files(Activity album) {
        androidx.viewpager2.widget.ViewPager2 pager = album.findViewById(R.id.view_pager);
        androidx.recyclerview.widget.RecyclerView pages = (androidx.recyclerview.widget.RecyclerView) pager.getChildAt(0);
        View page = pages.getLayoutManager().findViewByPosition(pager.getCurrentItem());
        return page.findViewById(R.id.file_recycler_view);
    }

    /** The phone's clock (ms) when the last recording started. */
    private static long recorded;

    /**
     * Records from the SD-card playback for a second with the tool bar's record button; the app
     * names a recording by the second of the phone's clock it starts in, so a new one waits for
     * the clock to leave the last one's second.
     */
    private static void record(Activity sd) {
        Screens.afterSecond(recorded);
        tapTool(sd, R.id.iv_record);
        recorded = System.currentTimeMillis();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        tapTool(sd, R.id.iv_record);
    }

    /**
     * Album: empty at first; two recordings taken in SD-card playback are listed, one opens in the
     * player; delete with nothing chosen changes nothing, deleting one removes its file and row.
     */
    @Test
    public void albumListsOpensAndDeletesRecordings() throws Exception {
        device(cloud, "13900000304", "GLCc00000304", "Door cam", new int[] {8, 0, 600});
        Activity main = Screens.main(cloud, "13900000304");
        Activity empty = album(main);
        assertEquals(0, files(empty).getAdapter().getItemCount());
        empty.finish();

        Activity sd = Screens.tapOpen(main, R.id.btn_sdcard_or_oss, SDCardPlaybackAty.class);
        PlaybackView video = sd.findViewById(R.id.video_window);
        assertTrue(Screens.waitFor(() -> shownSecond(video) == at(8, 0, SdPlayback.FRAMES - 1)));
        record(sd);
        record(sd);
        sd.finish();
        // the recordings are in the account's folder of the app's cache
        String user = com.jaldezo.elneno.greendao.GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao.Properties.Gid.eq("GLCc00000304")).list().get(0).getUserid();
        java.io.File dir = new java.io.File(main.getCacheDir(), user);
        assertEquals(2, dir.list((d, n) -> n.endsWith(".mp4")).length);

        Activity album = album(main);
        androidx.recyclerview.widget.RecyclerView list = files(album);
        assertEquals(2, list.getAdapter().getItemCount());
        Screens.savePng(album, "target/album.png");
        Screens.tap(list.getChildAt(0));
        // the first (by name) plays full screen
        ViewGroup shown = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertTrue(org.robolectric.Shadows.shadowOf((android.widget.VideoView) shown.getChildAt(0)).getVideoPath().endsWith(
                java.util.Arrays.stream(dir.list((d, n) -> n.endsWith(".mp4"))).sorted().findFirst().get()));
        ShadowDialog.getLatestDialog().dismiss();

        // edit, then delete with nothing chosen: nothing goes
        View edit = ((com.jaldezo.elneno.views.TitleBar) album.findViewById(R.id.titleBar)).getRightLayout();
        Screens.tap(edit);
        Screens.tap(edit);
        assertEquals(2, dir.list((d, n) -> n.endsWith(".mp4")).length);
        // edit, choose the first, delete and confirm
        Screens.tap(edit);
        Screens.tap(files(album).getChildAt(0));
        Screens.tap(edit);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Screens.waitFor(() -> files(album).getAdapter().getItemCount() == 1);
        assertEquals(1, files(album).getAdapter().getItemCount());
        assertEquals(1, dir.list((d, n) -> n.endsWith(".mp4")).length);
    }
}
