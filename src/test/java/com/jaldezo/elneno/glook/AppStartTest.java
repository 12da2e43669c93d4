/*
 * Drives the app from its manifest launcher intent to its first real screen under Robolectric,
 * with a CloudServer started once for the class and stopped after it. Each screen is opened from
 * the intent the previous one started, so the assertions check both which class is reached and the
 * order of the hops: splash, then the one-key screen, then SMS login. The last screen's class and
 * visible texts are printed, and its picture is saved as a PNG.
 */
package com.jaldezo.elneno.glook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;


import com.jaldezo.elneno.activity.SplashActivity;
import com.jaldezo.elneno.onekey.MessageLoginActivity;
import com.jaldezo.elneno.onekey.SytaRexActivity;
import com.jaldezo.elneno.single.GlnkApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import stub.cloud.CloudServer;

/**
 * The program's start: the launcher of the manifest, with GlnkApplication created first, reaches
 * its first screen. Run alone (README) it prints that screen and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartTest {
    /**
     * Shared by the whole class. It is started before the first test and stopped after the last
     * one, so every test in the class talks to the same server.
     */
    private static CloudServer cloud;

    @BeforeClass
    public static void startStandIns() {
        cloud = Screens.startCloud();
    }

    @AfterClass
    public static void stopStandIns() {
        cloud.stop();
    }

    @Test
    public void launcherReachesFirstScreen() throws Exception {
        // Lazy application loading is on, so Screens.startApp is the first point at which the
        // application object exists; the instanceof check confirms the manifest names
        // GlnkApplication.
        Context app = Screens.startApp();
        assertTrue(app instanceof GlnkApplication);
        // The launch intent is built from the manifest's launcher entry; null means no activity is
        // declared as launcher, which the next assertion reports.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        Activity splash = Screens.open(launch);
        assertEquals(SplashActivity.class, splash.getClass());

        // a new install first shows the privacy terms: agree to them
        if (splash.findViewById(R.id.tvAgree).isShown()) {
            Screens.tap(splash, R.id.tvAgree);
        }
        // Takes the next intent the splash screen started. Null means the splash finished or
        // stalled without opening anything.
        Intent next = Screens.nextStarted(splash);
        assertNotNull("the splash screen opened no screen", next);
        Activity oneKey = Screens.open(next);
        assertEquals(SytaRexActivity.class, oneKey.getClass());
        // one-key login needs the phone's own number; this phone has none, so it offers SMS login
        Activity first = Screens.open(Screens.nextStarted(oneKey));
        assertEquals(MessageLoginActivity.class, first.getClass());

        System.out.println("Screen reached: " + first.getClass().getName());
        System.out.println("Texts shown: " + Screens.visibleTexts(first));
        // The path is relative to the working directory of the test run, so the picture lands
        // under that module's target folder.
        Screens.savePng(first, "target/start-screen.png");
        System.out.println("Picture: target/start-screen.png");
    }
}
