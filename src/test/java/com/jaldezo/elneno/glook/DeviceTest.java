package com.jaldezo.elneno.glook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import android.content.Context;

import app.config.DeviceAbilityManager;
import app.config.DeviceStatusManager;
import app.device.DeviceChannel;
import app.device.DoorOpenSession;
import app.player.PlayArguments;
import app.player.VideoViewListener;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.views.video.SingleVideoView;
import glnk.service.GlnkService;
import stub.device.DeviceStandIn;
import stub.device.ShadowGlnkPlayer;

/** Device jobs through the device SDK's Java layer (glnk) and the device stand-in beneath it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DeviceTest {
    /**
     * The device every channel test connects to; setUp registers it with this password and leaves
     * it online.
     */
    private static final String GID = "GLCg00001234";
    private static final String PWD = "pw8899";
    /**
     * Registered in setUp with a different password and online set to false.
     */
    private static final String OFFLINE = "GLCc00005678";

    /** What a DeviceChannel reported: "op:code:text" per result, "fail:code:text" per failure. */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        Screens.startApp();
        DeviceStandIn.add(GID, PWD);
        DeviceStandIn.add(OFFLINE, "other1").online = false;
    }

    /**
     * Builds a fresh channel whose callbacks record each outcome into results: a result with op
     * 5449, code 1 and text "x" becomes "5449:1:x", and a failure becomes "fail:-1:text". reported
     * matches against these lines.
     */
    private DeviceChannel channel() {
        DeviceChannel channel = new DeviceChannel();
        channel.setCallback(new DeviceChannel.ResultCallback() {
            @Override
            public void onFailure(int op, String error) {
                results.add("fail:" + op + ":" + error);
            }

            @Override
            public void onResult(int op, int resultCode, String result) {
                results.add(op + ":" + resultCode + ":" + result);
            }
        });
        return channel;
    }

    /**
     * Polls until some recorded line starts with the prefix. Ending the prefix with a colon, as in
     * "5448:1:", keeps a line such as "5448:10:..." from matching.
     */
    private boolean reported(String prefix) {
        return Screens.waitFor(() -> results.stream().anyMatch(r -> r.startsWith(prefix)));
    }

    @Test
    public void deviceConnectsAndIsAuthorized() {
        // the SDK starts for the signed-in account (as RsbCallActivity2 does) and sees the device online
        Context app = Screens.startApp();
        // The login goes into the app's user preferences before initSdk, so the SDK starts with a
        // signed-in account.
        app.getSharedPreferences(app.getString(R.string.app_name) + "_user", Context.MODE_PRIVATE).edit()
                .putString("username", "13800000000").putString("password", "secret1").commit();
        assertTrue(GlnkService.supported());
        new DeviceStatusManager().initSdk();
        GlnkService.getInstance().addGid(GID);
        assertTrue(Screens.waitFor(() -> DeviceAbilityManager.isOnline(GID)));
        GlnkService.getInstance().addGid(OFFLINE);
        // The offline device has no online flag to wait for. The test waits until its cached state
        // reads 0, which shows its report was handled, and only then checks isOnline.
        assertTrue(Screens.waitFor(() -> DeviceAbilityManager.getInstance().getCachedState(OFFLINE) == 0));
        assertTrue(!DeviceAbilityManager.isOnline(OFFLINE));

        DeviceChannel channel = channel();
        channel.connect(GID, PWD);
        // Passing results.toString() as the message prints everything recorded if the connect
        // result never comes.
        assertTrue(results.toString(), reported("5448:1:"));
        assertTrue(channel.isConnected());
        assertTrue(channel.isAuthorized());
        channel.disconnect();
    }

    @Test
    public void devicesReportedTogetherAllGetTheirStatus() {
        // two devices' status reports queued together: each one's status is kept
        String online = "GLCg00002468", offline = "GLCc00002469";
        DeviceStandIn.add(online, PWD);
        DeviceStandIn.add(offline, "other1").online = false;
        Context app = Screens.startApp();
        app.getSharedPreferences(app.getString(R.string.app_name) + "_user", Context.MODE_PRIVATE).edit()
                .putString("username", "13800000000").putString("password", "secret1").commit();
        new DeviceStatusManager().initSdk();
        // Both gids go in one comma-joined call, so their two status reports are handled together,
        // and each must still be kept.
        GlnkService.getInstance().addGid(online + "," + offline);
        assertTrue(Screens.answered());
        assertTrue(Screens.waitFor(() -> DeviceAbilityManager.isOnline(online)));
        assertTrue(Screens.waitFor(() -> DeviceAbilityManager.getInstance().getCachedState(offline) == 0));
    }

    @Test
    public void wrongDevicePasswordIsRefused() {
        DeviceChannel channel = channel();
        channel.connect(GID, "wrong");
        // refused, then refused again with the default password the channel retries with
        assertTrue(results.toString(), reported("fail:-1:onAuthorized_Failed"));
        assertTrue(!channel.isAuthorized());
        channel.disconnect();
    }

    @Test
    public void ioCtrlRequestsGetComputedReplies() {
        DeviceChannel channel = channel();
        channel.connect(GID, PWD);
        assertTrue(reported("5448:1:"));
        long before = System.currentTimeMillis() / 1000;
        channel.syncTime();
        assertTrue(results.toString(), reported("5449:1:"));
        // the device took its clock from the request
        int[] clock = DeviceStandIn.get(GID).clock;
        assertTrue(clock[3] >= before && clock[3] <= before + 5);

        channel.requestStorageInfo();
        assertTrue(results.toString(), reported("5475:1:"));
        // substring(7) drops the seven-character prefix "5475:1:" and leaves only the reply text.
        String storage = results.stream().filter(r -> r.startsWith("5475:")).findFirst().get().substring(7);
        assertEquals("[{\"StorageID\":1,\"StorageCap\":30000,\"StorageCapRemain\":12000}]", storage);
        channel.disconnect();
    }

    @Test
    public void doorUnlocks() {
        GDBeanDeviceInfo device = new GDBeanDeviceInfo();
        device.setGid(GID);
        device.setGid_passwd(PWD);
        device.setVir_chn_no("1");
        device.setLock_passwd("4321");
        device.setUserid("u100");
        GDBeanLockInfo lock = new GDBeanLockInfo();
        lock.setIo_name("lock1");
        List<String> outcome = new ArrayList<>();
        DoorOpenSession session = new DoorOpenSession();
        DoorOpenSession.OpenCallback callback = new DoorOpenSession.OpenCallback() {
            @Override
            public void onError(int ret, String errorMessage) {
                outcome.add("error " + ret + " " + errorMessage);
            }

            @Override
            public void onSuccess(int ioType, String json) {
                outcome.add(ioType + " " + json);
            }

            @Override
            public void onResult(String result) {
                outcome.add(result);
            }
        };
        // All three callbacks append to outcome, so its first entry is whatever the session
        // reported first. A success is recorded as the ioType, a space and the JSON.
        session.connectWithLock(device, lock, callback);
        assertTrue(Screens.waitFor(() -> !outcome.isEmpty()));
        session.disconnect();
        assertTrue(outcome.toString(), outcome.get(0).startsWith("14856 "));
        assertTrue(outcome.get(0).contains("\"name\":\"openLock\""));
        assertEquals(1, DeviceStandIn.get(GID).unlocks);
        // a lock without its password is turned away before any channel opens
        device.setLock_passwd("");
        session.connectWithLock(device, lock, callback);
        // Checked without waiting: the refusal is reported during connectWithLock itself and lands
        // as the second entry.
        assertEquals("error -1 parameter error.", outcome.get(1));
    }

    @Test
    public void liveViewFramesArrive() {
        SingleVideoView view = new SingleVideoView(Screens.startApp(), null);
        // The listener fills this array with the width and height last reported.
        int[] size = new int[2];
        view.setVideoViewListener(new VideoViewListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                size[0] = width;
                size[1] = height;
            }
        });
        GDBeanDeviceInfo device = new GDBeanDeviceInfo();
        device.setGid(GID);
        PlayArguments play = new PlayArguments();
        play.gid = GID;
        play.username = "admin";
        play.password = PWD;
        play.dataType = 2;
        assertTrue(view.playDevice(device, play));
        assertTrue(Screens.waitFor(() -> size[0] > 0));
        assertArrayEquals(new int[] {ShadowGlnkPlayer.WIDTH, ShadowGlnkPlayer.HEIGHT}, size);
        // The pixel at (1, 1) must carry the colour of the player's last frame, index FRAMES - 1.
        // This shows the view kept drawing until the final frame.
        assertTrue(Screens.waitFor(() -> view.getFrame() != null
                && view.getFrame().getPixel(1, 1) == ShadowGlnkPlayer.colorOf(ShadowGlnkPlayer.FRAMES - 1)));
        view.stopPlayback();
    }
}
