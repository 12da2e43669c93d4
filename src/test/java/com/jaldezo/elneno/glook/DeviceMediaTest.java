package com.jaldezo.elneno.glook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.player.PlayArguments;
import app.player.VideoViewListener;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.longconnect.LongConnectManager;
import com.jaldezo.elneno.longconnect.TlvLongConnectionServices;
import com.jaldezo.elneno.views.video.SingleVideoView;
import glnk.client.DataChannelListener;
import glnk.client.LanSearcher;
import glnk.client.LanSearcherListener;
import glnk.media.GlnkPlayer;
import stub.device.DeviceStandIn;

/** Long-connection unlock, LAN search, SD-card search and talk through the glnk layer and the device stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DeviceMediaTest {
    private static final String GID = "GLCg00004321";
    private static final String PWD = "pw5566";

    @Before
    public void setUp() {
        Screens.startApp();
        DeviceStandIn.add(GID, PWD);
    }

    private static GDBeanDeviceInfo device() {
        // A fresh bean on every call, so a test that changes one cannot affect another test's
        // copy.
        GDBeanDeviceInfo device = new GDBeanDeviceInfo();
        device.setGid(GID);
        device.setGid_passwd(PWD);
        device.setVir_chn_no("1");
        device.setLock_passwd("4321");
        device.setUserid("u100");
        return device;
    }

    @Test
    public void longConnectionOpensLock() {
        // bound as MainActivity2 binds it: results come to the screen's handler as 5428
        TlvLongConnectionServices service = Robolectric.buildService(TlvLongConnectionServices.class).create().get();
        TlvLongConnectionServices.LocalBinder binder = (TlvLongConnectionServices.LocalBinder) service.onBind(new Intent());
        // Synchronized because the handler adds to it while the waiting condition and the
        // assertions read it.
        List<Message> messages = Collections.synchronizedList(new ArrayList<>());
        binder.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the Looper recycles the original once
                // handleMessage returns; reading it later would see cleared fields.
                messages.add(Message.obtain(msg));
            }
        });
        GDBeanDeviceInfo device = device();
        GDBeanLockInfo lock = new GDBeanLockInfo();
        lock.setIo_name("lock1");
        binder.getService().addDevice(device);
        // The lock is opened only after the long connection to GID is up; the command is sent over
        // that connection.
        assertTrue(Screens.waitFor(() -> LongConnectManager.getInstance().isConnected(GID)));
        binder.getService().openLock(device, lock);
        assertTrue(Screens.waitFor(() -> !messages.isEmpty()));
        Message result = messages.get(0);
        assertEquals(5428, result.what);
        assertEquals(14856, result.getData().getInt("result_code"));
        assertTrue(result.getData().getString("result_msg").contains("\"name\":\"openLock\""));
        assertEquals(1, DeviceStandIn.get(GID).unlocks);
        binder.getService().release();
    }

    @Test
    public void lanSearchFindsDevice() {
        // as DeviceSearchHelper runs it: results collected per gid/address, then the finish
        List<String> found = Collections.synchronizedList(new ArrayList<>());
        // A one-element array so the anonymous listener can set the flag while the variable stays
        // effectively final.
        boolean[] finished = new boolean[1];
        LanSearcher searcher = new LanSearcher(Screens.startApp(), new LanSearcherListener() {
            @Override
            public void onSearched(String gid, String ador) {
                found.add(gid + "@" + ador);
            }

            @Override
            public void onSearchFinish() {
                finished[0] = true;
            }
        });
        searcher.start();
        assertTrue(Screens.waitFor(() -> finished[0]));
        searcher.release();
        assertTrue(found.toString(), found.contains(GID + "@127.0.0.1"));
    }

    @Test
    public void sdCardSearchListsRecordings() {
        DeviceStandIn.Device sd = DeviceStandIn.get(GID);
        // Each record is year, month, day, hour, minute, second, length in seconds and record
        // type: here {2026,12,14,9,30,0,90,2} is expected back as "file 2 9:30:0-9:31:30".
        sd.records.add(new int[] {2026, 12, 13, 8, 0, 0, 600, 1});
        sd.records.add(new int[] {2026, 12, 14, 9, 30, 0, 90, 2});
        sd.records.add(new int[] {2026, 12, 14, 23, 59, 0, 30, 1});
        List<String> got = Collections.synchronizedList(new ArrayList<>());
        // as PlaybackView.connectDevice sets the player up, then searchDates / remoteSearch
        GlnkPlayer player = new GlnkPlayer();
        player.setDataChannelListener(new DataChannelListener() {
            @Override
            public void onAuthorized(int result) {
                got.add("auth " + result);
            }

            @Override
            protected void onPbDateCountRsp(int nCount) {
                got.add("days " + nCount);
            }

            @Override
            protected void onPbDateItemRsp(int nYear, int nMont, int nDay) {
                got.add("day " + nYear + "-" + nMont + "-" + nDay);
            }

            @Override
            protected void onPBSearchItem(int nRecordType, int nSYear, int nSMonth, int nSDay, int nSHour, int nSMiute,
                    int nSSecond, int nSms, int nEYear, int nEMonth, int nEDay, int nEHour, int nEMiute, int nESecond, int nEms) {
                got.add("file " + nRecordType + " " + nSHour + ":" + nSMiute + ":" + nSSecond + "-" + nEHour + ":" + nEMiute + ":" + nESecond);
            }

            @Override
            protected void onPBSearchRsp(int result, int nCount) {
                got.add("files " + result + " " + nCount);
            }
        });
        player.setMetaData(GID, "admin", PWD, 0, 2, 2);
        player.start();
        // Searches are sent only once the player reports authorization result 1.
        assertTrue(Screens.waitFor(() -> got.contains("auth 1")));
        player.pbSearchDate(0);
        assertTrue(got.toString(), Screens.waitFor(() -> got.contains("day 2026-12-14")));
        // Two distinct dates (the 13th and the 14th) give a day count of 2 and one day item each.
        assertTrue(got.contains("days 2") && got.contains("day 2026-12-13"));
        // The window covers all of 2026-12-14, so only the two records of that day match: result 1
        // with count 2, each reported as a file item.
        player.pbSearch(0, 0xff, 2026, 12, 14, 0, 0, 0, 2026, 12, 14, 23, 59, 59);
        assertTrue(got.toString(), Screens.waitFor(() -> got.contains("file 1 23:59:0-23:59:30")));
        assertTrue(got.toString(), got.contains("files 1 2") && got.contains("file 2 9:30:0-9:31:30"));
        player.release();
    }

    @Test
    public void talkSendsMicrophoneToDevice() {
        SingleVideoView view = new SingleVideoView(Screens.startApp(), null);
        // state[0] holds the last video width, state[1] the last talk response.
        int[] state = new int[2];
        view.setVideoViewListener(new VideoViewListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                state[0] = width;
            }

            @Override
            public void onTalkResp(int result) {
                state[1] = result;
            }
        });
        PlayArguments play = new PlayArguments();
        play.gid = GID;
        play.username = "admin";
        play.password = PWD;
        play.dataType = 2;
        assertTrue(view.playDevice(device(), play));
        // Talking starts only after a video size has arrived, which shows playback is running.
        assertTrue(Screens.waitFor(() -> state[0] > 0));
        DeviceStandIn.Device d = DeviceStandIn.get(GID);
        view.startTalking();
        assertTrue(Screens.waitFor(() -> state[1] == 1 && d.talkBytes > 0));
        assertTrue(view.isTalking() && d.talking);
        view.stopTalking();
        assertTrue(!view.isTalking() && !d.talking);
        view.stopPlayback();
    }
}
