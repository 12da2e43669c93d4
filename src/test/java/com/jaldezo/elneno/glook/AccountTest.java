package com.jaldezo.elneno.glook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jaldezo.elneno.activity.LoginActivity;
import com.jaldezo.elneno.activity.tenant.MainActivity2;
import com.jaldezo.elneno.onekey.MessageLoginActivity;
import com.jaldezo.elneno.onekey.SytaRexActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import stub.cloud.CloudServer;

/**
 * Account jobs from the program's start: register, log in by password, SMS code and one-key, wrong
 * input refused, a second account, log out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountTest {
    /**
     * Created once before the first test and stopped after the last, so accounts and SMS codes
     * added by one test are still there in later tests.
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

    /**
     * The password login screen (register, log in), as the SMS login screen opens it from its
     * tv_switch_locale entry; that entry is shown for com.jaldezo.glook and kept INVISIBLE for this
     * package, where no other screen starts LoginActivity: the test starts it as that entry does.
     */
    private static Activity loginScreen() throws Exception {
        Activity sms = Screens.fromStart();
        assertEquals(MessageLoginActivity.class, sms.getClass());
        // The intent carries the isSwitchLocal extra set to true, the extra the test expects that
        // entry to send.
        Activity login = Screens.open(new Intent(sms, LoginActivity.class).putExtra("isSwitchLocal", true));
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    private static void click(Activity screen, int id) {
        Screens.tap(screen, id);
    }

    private static void type(Activity screen, int id, String text) {
        Screens.type(screen, id, text);
    }

    /**
     * The toast shadow is reset first, so the toast awaited is the one this tap raised; without
     * the reset, waitFor would return at once on a toast left by an earlier step.
     */
    private static String toastAfter(Activity screen, int buttonId) {
        ShadowToast.reset();
        click(screen, buttonId);
        Screens.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types account and password on the login screen and returns the screen it opens. */
    private static Intent passwordLogin(Activity login, String account, String password) {
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login_signup_forget);
        // The returned intent is only started, not opened; callers pass it to Screens.open or
        // assertMainFor.
        return Screens.nextStarted(login);
    }

    private static void assertMainFor(Intent next, String account) {
        assertNotNull("no screen opened after login", next);
        // Compares class names because the started intent names its target by component, not by a
        // live activity.
        assertEquals(MainActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals(account, next.getStringExtra("USERINFO_USERID"));
    }

    @Test
    public void newAccountRegisteredWithPhoneAndCode() throws Exception {
        Activity login = loginScreen();
        click(login, R.id.after_tv); // "register now"
        type(login, R.id.et_register_phone_account, "13900000001");
        click(login, R.id.tv_verification_tips);
        String sent = login.getString(R.string.check_phone_verify_code);
        assertTrue(Screens.waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast())));
        // The second argument is 2 on the register form and 1 on the SMS login screen.
        type(login, R.id.et_verification_code, cloud.lastSmsCode("13900000001", 2));
        type(login, R.id.et_phone_password, "secret1");
        click(login, R.id.cb_user_agreement);
        click(login, R.id.btn_login_signup_forget);
        assertTrue(Screens.waitFor(() -> cloud.hasAccount("13900000001")));
        // the success page logs in with the account just made
        assertTrue(Screens.waitFor(() -> login.findViewById(R.id.layout_tips_signup_success).getVisibility() == android.view.View.VISIBLE));
        // The success page reuses the same button id, so this second tap is the login, not a new
        // registration.
        click(login, R.id.btn_login_signup_forget);
        assertMainFor(Screens.nextStarted(login), "13900000001");
    }

    @Test
    public void wrongPasswordAndEmptyFieldRefusedWithTheAppsMessage() throws Exception {
        // The account exists, so the second refusal comes from the password alone and not from an
        // unknown number.
        cloud.addAccount("13900000003", "right3");
        Activity login = loginScreen();
        type(login, R.id.et_account, "13900000003");
        type(login, R.id.et_password, "");
        // An empty password must give email_pwd_not_null; "wrong3" must give email_pwd_error.
        assertEquals(login.getString(R.string.email_pwd_not_null), toastAfter(login, R.id.btn_login_signup_forget));
        type(login, R.id.et_password, "wrong3");
        assertEquals(login.getString(R.string.email_pwd_error), toastAfter(login, R.id.btn_login_signup_forget));
        // Neither refusal may close the login screen.
        assertFalse(login.isFinishing());
    }

    @Test
    public void loggedInBySmsCode() throws Exception {
        cloud.addAccount("13900000004", "pass44");
        Activity sms = Screens.fromStart();
        type(sms, R.id.edtPhoneNumber, "13900000004");
        click(sms, R.id.tvGetVerification);
        String sent = sms.getString(R.string.check_phone_verify_code);
        assertTrue(Screens.waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast())));
        type(sms, R.id.edtVerificationCode, cloud.lastSmsCode("13900000004", 1));
        click(sms, R.id.cb_user_agreement);
        click(sms, R.id.btnLogin);
        assertMainFor(Screens.nextStarted(sms), "13900000004");
    }

    @Test
    public void loggedInByOneKey() throws Exception {
        Context app = Screens.startApp();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13900000005");
        Activity authPage = Screens.fromStart();
        // The class is compared by name because the auth page comes from a library, not from the
        // app's packages.
        assertEquals("com.mobile.auth.gatewayauth.LoginAuthActivity", authPage.getClass().getName());
        android.view.ViewGroup body = (android.view.ViewGroup) authPage.findViewById(android.R.id.content);
        android.view.ViewGroup page = (android.view.ViewGroup) body.getChildAt(0);
        // Every check box on the page (the agreement) is ticked before the login button is tapped.
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof CheckBox) {
                Screens.tap(page.getChildAt(i));
            }
        }
        for (int i = 0; i < page.getChildCount(); i++) {
            // CheckBox extends Button through CompoundButton, so check boxes are excluded; the
            // first other Button child is taken as the login button.
            if (page.getChildAt(i) instanceof android.widget.Button && !(page.getChildAt(i) instanceof CheckBox)) {
                Screens.tap(page.getChildAt(i));
                break;
            }
        }
        assertMainFor(Screens.started(authPage, MainActivity2.class), "13900000005");
        assertTrue(cloud.hasAccount("13900000005"));
    }

    @Test
    public void loggedOutBackToTheLoginScreen() throws Exception {
        cloud.addAccount("13900000006", "pass66");
        Activity main = Screens.open(passwordLogin(loginScreen(), "13900000006", "pass66"));
        assertEquals(SytaRexActivity.class, logOut(main).getClass());
        // Index 1 of the stored credentials must be emptied by logging out.
        assertEquals("", app.config.AccountStore.getUserCredentials(main).get(1));
    }

    /** The texts on the cards of the device list. */
    private static java.util.List<String> deviceCards(Activity main) {
        // Walks the device list breadth-first and collects the text of every TextView, Buttons and
        // EditTexts included, with no check of visibility.
        java.util.List<String> texts = new java.util.ArrayList<>();
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(main.findViewById(R.id.device_list));
        while (!views.isEmpty()) {
            android.view.View v = views.poll();
            if (v instanceof android.widget.TextView) {
                texts.add(((android.widget.TextView) v).getText().toString());
            } else if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        return texts;
    }

    /** Logs out of the device list from its side menu, confirming; returns the screen it opens. */
    private static Activity logOut(Activity main) throws Exception {
        Screens.openDrawer(main);
        click(main, R.id.logout_tv);
        // The latest dialog is the confirmation that the logout entry just opened.
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        Screens.tap(confirm.findViewById(R.id.yes));
        Intent next = Screens.started(main, SytaRexActivity.class);
        assertNotNull("logout opened no login screen", next);
        return Screens.open(next);
    }

    @Test
    public void secondAccountAddedAndSwitchedTo() throws Exception {
        cloud.addAccount("13900000007", "pass77");
        cloud.addDevice("13900000007", "GLKC000007", "dev7", "Porch7");
        cloud.addAccount("13900000008", "pass88");
        cloud.addDevice("13900000008", "GLKC000008", "dev8", "Garden8");
        Activity first = Screens.open(passwordLogin(loginScreen(), "13900000007", "pass77"));
        assertTrue(Screens.waitFor(() -> deviceCards(first).contains("Porch7")));

        // the second account: log out, then in by SMS code with the other phone number
        Activity sms = logOut(first);
        // logOut opens the screen the logout started; if that is SytaRexActivity, the screen it
        // starts next is opened and must be the SMS login.
        if (sms instanceof SytaRexActivity) {
            sms = Screens.open(Screens.nextStarted(sms));
        }
        assertEquals(MessageLoginActivity.class, sms.getClass());
        type(sms, R.id.edtPhoneNumber, "13900000008");
        click(sms, R.id.tvGetVerification);
        String sent = sms.getString(R.string.check_phone_verify_code);
        assertTrue(Screens.waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast())));
        // The code is taken only after the sent toast shows; 1 is the value used on the SMS
        // screen.
        type(sms, R.id.edtVerificationCode, cloud.lastSmsCode("13900000008", 1));
        click(sms, R.id.cb_user_agreement);
        click(sms, R.id.btnLogin);
        Activity second = Screens.open(Screens.started(sms, MainActivity2.class));
        assertTrue(Screens.waitFor(() -> deviceCards(second).contains("Garden8")));
        // The second account's list must not keep a card from the first account.
        assertFalse(deviceCards(second).contains("Porch7"));

        // both accounts are kept on this phone (the places a device can be moved to)
        java.util.List<String> kept = new java.util.ArrayList<>();
        // Reads every row of the local greenDAO account table, not the cloud.
        for (com.jaldezo.elneno.greendao.bean.AccountInfo info
                : com.jaldezo.elneno.greendao.GreenDaoHelper.Instance().getAccountInfoDao().loadAll()) {
            kept.add(info.getName());
        }
        assertTrue(kept.toString(), kept.containsAll(java.util.Arrays.asList("13900000007", "13900000008")));
    }

    /** The message of the dialog a tap opens. */
    private static String dialogAfter(Activity screen, int buttonId) {
        click(screen, buttonId);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message is the TextView R.id.content inside the dialog; the dialog is dismissed so
        // the next taps reach the screen.
        String text = ((android.widget.TextView) dialog.findViewById(R.id.content)).getText().toString();
        dialog.dismiss();
        return text;
    }

    @Test
    public void smsLoginRefusesABadNumberAndAWrongCode() throws Exception {
        Activity sms = Screens.fromStart();
        click(sms, R.id.cb_user_agreement);
        // "12345" is too short to be a phone number, so the login is refused with
        // must_be_valid_number even before a code was sent.
        type(sms, R.id.edtPhoneNumber, "12345");
        type(sms, R.id.edtVerificationCode, "000000");
        assertEquals(sms.getString(R.string.must_be_valid_number), dialogAfter(sms, R.id.btnLogin));

        type(sms, R.id.edtPhoneNumber, "13900000009");
        click(sms, R.id.tvGetVerification);
        String sent = sms.getString(R.string.check_phone_verify_code);
        assertTrue(Screens.waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast())));
        String code = cloud.lastSmsCode("13900000009", 1);
        // Types a code that cannot match the one sent: "111111" if the sent code happens to be
        // "000000", otherwise "000000".
        type(sms, R.id.edtVerificationCode, code.equals("000000") ? "111111" : "000000");
        assertEquals(sms.getString(R.string.verify_code_error), dialogAfter(sms, R.id.btnLogin));
        // A refused code must not create the account.
        assertFalse(cloud.hasAccount("13900000009"));
    }
}
