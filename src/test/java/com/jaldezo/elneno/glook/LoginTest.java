package com.jaldezo.elneno.glook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.config.AccountStore;

import com.jaldezo.elneno.activity.LoginActivity;
import com.jaldezo.elneno.activity.tenant.MainActivity2;
import com.jaldezo.elneno.onekey.MessageLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import stub.cloud.CloudServer;

/** The password login, reached from the SMS login screen as the program reaches it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginTest {
    private CloudServer cloud;
    private Context app;

    @Before
    public void start() {
        cloud = Screens.startCloud();
        app = Screens.startApp();
    }

    @After
    public void stop() {
        // Stopped after every test, because start() makes a new cloud for each one.
        cloud.stop();
    }

    private Activity openPasswordLogin() throws Exception {
        // the SMS login's tv_switch_locale entry opens it; this package keeps that entry invisible,
        // so the test starts the screen as the entry does
        Activity sms = Screens.fromStart();
        assertEquals(MessageLoginActivity.class, sms.getClass());
        // The isSwitchLocal extra is the one the hidden entry puts, so the screen starts as it
        // would from that entry.
        Activity login = Screens.open(new Intent(sms, LoginActivity.class).putExtra("isSwitchLocal", true));
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    @Test
    public void emptyAccountIsRefusedWithTheAppsMessage() throws Exception {
        Activity login = openPasswordLogin();
        Screens.type(login, R.id.et_password, "secret1");
        // Only the password is typed, so the tap runs the login with an empty account field.
        Screens.tap(login, R.id.btn_login_signup_forget);

        assertEquals(app.getString(R.string.please_enter_email), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity is null when no intent was queued, so a refused login must start
        // nothing.
        assertNull(org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void typedAccountIsLoggedInByTheCloud() throws Exception {
        // Registered before the screen opens, so the cloud already knows the account when the
        // login request arrives.
        cloud.addAccount("tester@example.com", "secret1");
        Activity login = openPasswordLogin();
        Screens.type(login, R.id.et_account, "tester@example.com");
        Screens.type(login, R.id.et_password, "secret1");
        Screens.tap(login, R.id.btn_login_signup_forget);

        Intent main = Screens.nextStarted(login);
        assertNotNull("login opened no screen", main);
        assertEquals(MainActivity2.class.getName(), main.getComponent().getClassName());
        // AccountStore returns the credentials as a list: index 0 is the account and index 1 is
        // the password.
        assertEquals("tester@example.com", AccountStore.getUserCredentials(app).get(0));
        assertEquals("secret1", AccountStore.getUserCredentials(app).get(1));
    }
}
