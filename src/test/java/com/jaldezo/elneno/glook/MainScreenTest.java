package com.jaldezo.elneno.glook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stub.cloud.CloudServer;
import stub.cloud.LiveApi;
import stub.device.DeviceStandIn;

/**
 * The main screen (MainActivity2 with MainDeviceListAdapter): the account's device cards with
 * their online state, search, refresh, the ad banner and announcement, each card action and the
 * side menu's items.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainScreenTest {
    private static CloudServer cloud;

    @BeforeClass
    public static void startStandIns() {
        cloud = Screens.startCloud();
    }

    @AfterClass
    public static void stopStandIns() {
        cloud.stop();
    }

    /** The app's database outlives a test (one process here holds many app starts): forget the accounts logged in here. */
    @org.junit.After
    public void forgetAccounts() {
        forget();
    }

    static void forget() {
        // The like pattern 13900009% matches every phone number used in this class, so one delete
        // clears all of them.
        com.jaldezo.elneno.greendao.GreenDaoHelper.Instance().getAccountInfoDao().queryBuilder()
                .where(com.jaldezo.elneno.greendao.AccountInfoDao.Properties.Name.like("13900009%"))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /** Puts devices ({gid, name}) in the account and on the network, logs in from the start and opens the device list. */
    static Activity main(CloudServer cloud, String phone, String[]... devices) throws Exception {
        cloud.addAccount(phone, "pw" + phone);
        for (String[] d : devices) {
            // Every device is bound with the password 123456; addDevice returning false fails the
            // test at once.
            assertTrue(cloud.addDevice(phone, d[0], "123456", d[1]));
            if (DeviceStandIn.get(d[0]) == null) {
                DeviceStandIn.add(d[0], "123456");
            }
        }
        Activity main = Screens.main(cloud, phone);
        settle();
        return main;
    }

    /**
     * Lets the device stand-in's status and ability events (and the cloud's answers) reach the
     * screens: a second of the phone's clock in steps, each after the stand-ins have answered.
     */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            Screens.answered();
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** The name shown on a card (a camera card or a monitor row), or null. */
    private static String nameOf(View card) {
        TextView name = card.findViewById(R.id.item_name);
        // Camera cards carry item_name and monitor rows carry monitor_name; a name that is not
        // shown counts as no card.
        if (name == null) {
            name = card.findViewById(R.id.monitor_name);
        }
        return name == null || !name.isShown() ? null : name.getText().toString();
    }

    /** Scrolls the list to the card that shows this name and returns it (null when no card does). */
    static View card(Activity main, String name) throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.device_list);
        // Each position is scrolled to and the looper idled for 50 ms so the list lays it out
        // before its children are read.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (name.equals(nameOf(list.getChildAt(i)))) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** Every card the list shows, scrolled through: name -> shown state text ("" when it shows none). */
    static Map<String, String> cards(Activity main) {
        RecyclerView list = main.findViewById(R.id.device_list);
        Map<String, String> cards = new LinkedHashMap<>();
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            for (int i = 0; i < list.getChildCount(); i++) {
                View card = list.getChildAt(i);
                String name = nameOf(card);
                if (name != null) {
                    TextView state = card.findViewById(R.id.item_status);
                    // The state view's id also differs by card type, and a hidden state is
                    // recorded as the empty string.
                    if (state == null) {
                        state = card.findViewById(R.id.tvStatus);
                    }
                    // A card seen at several scroll positions is put again under the same key, so
                    // each name appears once, in the order first seen.
                    cards.put(name, state.isShown() ? state.getText().toString() : "");
                }
            }
        }
        // Leaves the list at the top for whatever the test does next.
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        return cards;
    }

    /** Taps a control of a card as a finger would: it must be shown and have a size. */
    static void tapIn(View card, int id) {
        View v = card.findViewById(id);
        assertNotNull(v);
        // performClick alone would also fire on a hidden or zero-sized view; this check fails the
        // tap where a finger could not reach.
        assertTrue(v.getResources().getResourceEntryName(id) + " not shown", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Slides an unlock slider's knob to its end with a finger. */
    static void slide(View slider) {
        // A drag as long as the whole slider always carries the knob to its end.
        slide(slider, slider.getWidth());
    }

    /** Drags an unlock slider's knob by end pixels (less than 0: the wrong way) and lets it go. */
    static void slide(View slider, float end) {
        View knob = slider.findViewById(R.id.iv_slide);
        assertTrue("slider not shown", knob.isShown());
        long t = SystemClock.uptimeMillis();
        // Coordinates are in the knob's own frame: the drag starts at its horizontal middle, 5
        // pixels down from its top.
        float x = knob.getWidth() / 2f;
        knob.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        // Ten moves, 10 ms apart, each one a tenth further along: with an end of 300 they reach
        // x+30, x+60 and so on up to x+300, so the view sees a drag rather than a jump.
        for (int i = 1; i <= 10; i++) {
            knob.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + end * i / 10, 5, 0));
        }
        // The knob is released at t+120, after the last move at t+100.
        knob.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + end, 5, 0));
        // Two seconds of clock let the knob run back or the unlock request go out.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** The screen the main screen opened last (earlier ones passed over), or null. */
    static String opened(Activity main) {
        String last = null;
        Intent next;
        // Each call removes one intent from the queue, so the loop empties it; an intent with no
        // component is reported by its action.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            last = next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
        }
        return last;
    }

    @Test
    public void listShowsEachDeviceWithItsStateAndSearchFiltersByName() throws Exception {
        // Two of these names contain "gate", so the search below has a two-card answer.
        String[][] devices = {{"qqaczz009101", "Back gate"}, {"qqagzz009102", "Shop door"}, {"qqahzz009103", "Yard cam"},
                {"qqabzz009104", "Chime"}, {"qqaszz009105", "Video bell"}, {"qqaqzz009106", "Garage"},
                {"qqadzz009107", "Barn 4G"}, {"qqaczz009108", "Side gate"}, {"qqaezz009109", "Hall monitor"},
                {"qqaczz009110", "Cellar"}, {"qqagzz009111", "Porch"}};
        cloud.addAccount("13900009101", "pw");
        DeviceStandIn.add("qqabzz009104", "123456").online = false;
        Activity main = main(cloud, "13900009101", devices);
        Screens.savePng(main, "target/main-list.png");
        Map<String, String> cards = cards(main);
        // Every device has its own name, so the map size equals the device count.
        assertEquals(devices.length, cards.size());
        assertEquals("Online", cards.get("Back gate"));
        assertEquals("Online", cards.get("Yard cam"));
        assertEquals("Online", cards.get("Hall monitor"));
        assertEquals(main.getString(R.string.offine), cards.get("Chime"));

        // more than ten devices: the search row is offered
        Screens.tap(main, R.id.lLayoutSearchParent);
        Screens.type(main, R.id.edtSearchLetter, "gate");
        ShadowLooper.idleMainLooper();
        // The filtered keys keep the list's order, so Back gate comes before Side gate.
        assertEquals("[Back gate, Side gate]", cards(main).keySet().toString());
        Screens.type(main, R.id.edtSearchLetter, "no such name");
        ShadowLooper.idleMainLooper();
        assertTrue(cards(main).isEmpty());
        // Clearing the search brings all eleven cards back.
        Screens.tap(main, R.id.ivSearchDel);
        assertEquals(devices.length, cards(main).size());
    }

    /** The screen a tap on a card's control opens (the main screen's screens before it passed over). */
    static String tapOpens(Activity main, String name, int id) throws Exception {
        // Drains the screens opened before the tap, so only the screen opened by this tap is
        // returned.
        opened(main);
        View card = card(main, name);
        assertNotNull(name + " has no card", card);
        tapIn(card, id);
        settle();
        String screen = opened(main);
        // Keeps the simple class name: "a.b.MainPlayActivity" becomes "MainPlayActivity"; an
        // action with no dot is returned whole, since lastIndexOf gives -1 and substring(0) keeps
        // everything.
        return screen == null ? null : screen.substring(screen.lastIndexOf('.') + 1);
    }

    @Test
    public void eachCardActionOpensItsScreenByDeviceType() throws Exception {
        DeviceStandIn.add("qqaczz009202", "123456").ability.put("PTZ", 1);
        DeviceStandIn.add("qqagzz009203", "123456").ability.put("Channels", 4).put("Keyboard", 1).put("SDCard", 1);
        DeviceStandIn.add("qqagzz009208", "123456").ability.put("Keyboard", 1);
        DeviceStandIn.add("qqaczz009209", "123456").online = false;
        Activity main = main(cloud, "13900009201", new String[] {"qqaczz009201", "Back gate"}, new String[] {"qqaczz009202", "Pan cam"},
                new String[] {"qqagzz009203", "Villa"}, new String[] {"qqahzz009204", "Yard cam"}, new String[] {"qqaszz009205", "Video bell"},
                new String[] {"qqabzz009206", "Chime"}, new String[] {"qqapzz009207", "Hall monitor"}, new String[] {"qqagzz009208", "Shop door"},
                new String[] {"qqaczz009209", "Cellar"});
        // live view by type
        assertEquals("MainPlayActivity", tapOpens(main, "Back gate", R.id.btn_play));
        assertEquals("PTZPlayActivity", tapOpens(main, "Pan cam", R.id.btn_play));
        assertEquals("HPTZPlayActivity", tapOpens(main, "Yard cam", R.id.btn_play));
        assertEquals("VideoPlayActivity", tapOpens(main, "Video bell", R.id.btn_play));
        assertEquals("MainPlayActivity", tapOpens(main, "Shop door", R.id.btn_play));
        assertEquals("ChannelPlayActivity", tapOpens(main, "Villa", R.id.ivChannel1Play));
        // an offline device: a message instead of the live view
        assertNull(tapOpens(main, "Cellar", R.id.btn_play));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // settings by type
        assertEquals("WiFi4GConfigActivity", tapOpens(main, "Back gate", R.id.btn_setting));
        assertEquals("ChannelsConfigActivity", tapOpens(main, "Villa", R.id.btn_setting));
        assertEquals("ConfigActivity", tapOpens(main, "Shop door", R.id.btn_setting));
        assertEquals("H4GConfigActivity", tapOpens(main, "Yard cam", R.id.btn_setting));
        assertEquals("ClockDeviceConfigActivity", tapOpens(main, "Chime", R.id.monitor_setting));
        assertEquals("MonitorSetActivity", tapOpens(main, "Hall monitor", R.id.monitor_setting));
        // history, SD card playback, door code
        assertEquals("CloudHistoryActivity", tapOpens(main, "Back gate", R.id.btn_history_records));
        assertEquals("ChannelHistoryActivity", tapOpens(main, "Villa", R.id.btn_history_records));
        assertEquals("SDCardPlaybackAty", tapOpens(main, "Back gate", R.id.btn_sdcard_or_oss));
        assertEquals("ChannelSDCardPlaybackAty", tapOpens(main, "Villa", R.id.btn_sdcard_or_oss));
        assertEquals("DoorCodeActivity", tapOpens(main, "Shop door", R.id.btn_keyboard));
        // Back gate was given no Keyboard ability, unlike Shop door, so its keyboard row is
        // expected to be gone.
        assertEquals(View.GONE, card(main, "Back gate").findViewById(R.id.llKeyboardLayout).getVisibility());
    }

    @Test
    public void bannerAnnouncementAndRefreshShowWhatTheServiceHas() throws Exception {
        LiveApi.addProductAd(cloud, "p17", "door camera", cloud.url() + "/ads/p17.png");
        LiveApi.addProductAd(cloud, "p18", "chime", cloud.url() + "/ads/p18.png");
        Activity main = main(cloud, "13900009301", new String[] {"qqamzz009301", "Lobby"}, new String[] {"qqaczz009302", "Back gate"});
        Screens.savePng(main, "target/main-banner.png");
        // the product ads in the banner: a tap opens the shop page of that product
        com.youth.banner.Banner banner = main.findViewById(R.id.banner);
        assertTrue(banner.isShown());
        assertEquals(2, banner.getRealCount());
        // The banner's ViewPager2 holds its pages in an inner RecyclerView, its first child; the
        // first laid-out page may show either ad, so the product id is matched against both.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        pages.getChildAt(0).performClick();
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(com.jaldezo.elneno.activity.tenant.AdShoppingActivity.class.getName(), shop.getComponent().getClassName());
        assertTrue(shop.getStringExtra("productId").matches("p1[78]"));
        // a door station in the list: the announcement entry opens the service's announcement page
        assertTrue(Screens.visibleTexts(main).contains(main.getString(R.string.announcement)));
        Screens.tap(main, R.id.rLayoutAnnouncement);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(com.jaldezo.elneno.activity.AnnouncementActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("announcementMessageUrl").startsWith(cloud.url() + "/adminv2/show/showlist?account="));

        // a device added to the account since: the service's push makes the list load it
        assertNull(card(main, "Cellar"));
        assertTrue(cloud.addDevice("13900009301", "qqaczz009303", "123456", "Cellar"));
        DeviceStandIn.add("qqaczz009303", "123456");
        ((android.media.AudioManager) main.getSystemService(android.content.Context.AUDIO_SERVICE))
                .setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
        // The extras are built as a delivered push notification carries them; the test relies only
        // on the list reloading after the broadcast.
        Intent push = new Intent(com.alibaba.sdk.android.push.MessageReceiver.ACTION_NOTIFICATION);
        push.putExtra("title", "glook");
        push.putExtra("summary", "push");
        push.putExtra("_ALIYUN_NOTIFICATION_ID_", "9");
        push.putExtra("pushBody", "{A device was added to your account|2}");
        main.sendBroadcast(push);
        // cards() is run again on every poll, scrolling through the list each time until Cellar
        // appears.
        assertTrue(Screens.waitFor(() -> cards(main).containsKey("Cellar")));
        settle();
        assertEquals("Online", cards(main).get("Cellar"));
        assertEquals(3, cards(main).size());
    }

    @Test
    public void slidingACardsLockOpensItOnTheDevice() throws Exception {
        cloud.addAccount("13900009401", "pw");
        cloud.addDevice("13900009401", "qqagzz009401", "123456", "Front door");
        cloud.addDevice("13900009401", "qqagzz009402", "123456", "Garden");
        DeviceStandIn.add("qqagzz009401", "123456");
        LiveApi.addLock(cloud, "qqagzz009401", "Main lock", "4321");
        LiveApi.addLock(cloud, "qqagzz009402", "Gate lock", "8765");
        DeviceStandIn.add("qqagzz009402", "123456").online = false;
        Activity main = main(cloud, "13900009401");
        View card = card(main, "Front door");
        Screens.savePng(main, "target/main-unlock.png");
        assertTrue(Screens.visibleTexts(main).contains("Main lock"));
        // dragged the wrong way, away from the lock's end, the knob goes back and the door stays shut
        RecyclerView list = main.findViewById(R.id.device_list);
        // A negative end drags the knob to the left by the card's full width.
        slide(card.findViewById(R.id.slide_unlock_view), -card.getWidth());
        assertTrue("the knob did not go back", Screens.waitFor(() -> list.getLayoutManager().canScrollVertically()));
        // Waits 2000 ms for any unlock and expects the wait to run out.
        assertFalse("the door opened", Screens.waitFor(() -> DeviceStandIn.get("qqagzz009401").unlocks > 0, 2000));
        slide(card.findViewById(R.id.slide_unlock_view));
        assertTrue(Screens.waitFor(() -> DeviceStandIn.get("qqagzz009401").unlocks == 1));
        assertTrue(Screens.waitFor(() -> main.getString(R.string.open_door_success).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // the device that is off the network: the door stays shut and the user is told
        slide(card(main, "Garden").findViewById(R.id.slide_unlock_view));
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(0, DeviceStandIn.get("qqagzz009402").unlocks);
    }

    @Test
    public void sideMenuItemsOpenTheirScreens() throws Exception {
        Activity main = main(cloud, "13900009501", new String[] {"qqaczz009501", "Back gate"}, new String[] {"qqagzz009502", "Shop door"});
        Screens.tap(main, R.id.lLayoutLeft);
        settle();
        Screens.savePng(main, "target/main-menu.png");
        assertTrue(Screens.visibleTexts(main).contains(main.getString(R.string.add_device)));
        // Parallel arrays: tapping items[i] must open screens[i].
        int[] items = {R.id.add_device, R.id.ap_configure, R.id.app_faceid, R.id.slidemenu_album, R.id.rLayoutShopping};
        String[] screens = {"AddDeviceStep1Activity", "APConfigureActivity", "FaceIDActivity", "LocalFilePagerActivity", "ShoppingActivity"};
        for (int i = 0; i < items.length; i++) {
            opened(main);
            // The menu is opened again before each item, starting from a drained intent queue.
            Screens.tap(main, R.id.lLayoutLeft);
            settle();
            Screens.tap(main, items[i]);
            String screen = opened(main);
            assertNotNull(screens[i] + " not opened", screen);
            assertEquals(screens[i], screen.substring(screen.lastIndexOf('.') + 1));
        }
        // log out, then think better of it: the list stays
        Screens.tap(main, R.id.lLayoutLeft);
        settle();
        Screens.tap(main, R.id.logout_tv);
        // Pressing the dialog's no button declines the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        settle();
        assertNull(opened(main));
        assertTrue(card(main, "Shop door") != null);
    }

    /** Leaving the device list (the phone stops it) and coming back keeps the account logged in. */
    @Test
    public void comingBackToTheListKeepsTheLogin() throws Exception {
        Activity main = main(cloud, "13900009651", new String[] {"qqaczz009651", "Back gate"});
        android.app.Instrumentation phone = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // The calls follow the system's order for leaving a stopped activity and coming back to
        // it: pause, stop, restart, start, resume.
        phone.callActivityOnPause(main);
        phone.callActivityOnStop(main);
        phone.callActivityOnRestart(main);
        phone.callActivityOnStart(main);
        phone.callActivityOnResume(main);
        // Two seconds of clock give any work started on return time to finish before the login is
        // checked.
        settle();
        settle();
        assertFalse("coming back logged out", main.isFinishing());
        assertTrue(card(main, "Back gate") != null);
    }
}
