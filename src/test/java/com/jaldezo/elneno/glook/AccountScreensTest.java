package com.jaldezo.elneno.glook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jaldezo.elneno.activity.AppConfigActivity;
import com.jaldezo.elneno.activity.LicenseInformationActivity;
import com.jaldezo.elneno.activity.LoginActivity;
import com.jaldezo.elneno.activity.SoftAboutActivity;
import com.jaldezo.elneno.activity.UserInfoActivity;
import com.jaldezo.elneno.activity.WebActivity;
import com.jaldezo.elneno.activity.tenant.MainActivity2;
import com.jaldezo.elneno.onekey.MessageLoginActivity;
import com.jaldezo.elneno.onekey.SytaRexActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import stub.cloud.CloudServer;

/**
 * The account screens of the device list's side menu: app settings, about (agreements, license),
 * user info (delete account), and moving a device to another place.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = AccountTest.PhoneDebug.class)
public class AccountScreensTest {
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
     * The app's database helper keeps its tables open in a static for the whole run (one process
     * here holds many app starts): forget the accounts these tests logged in, so that the next
     * class sees only its own.
     */
    @org.junit.After
    public void forgetAccounts() {
        com.jaldezo.elneno.greendao.GreenDaoHelper.Instance().getAccountInfoDao().queryBuilder()
                .where(com.jaldezo.elneno.greendao.AccountInfoDao.Properties.Name.like("1390000002_"))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    // ---- helpers copied from AccountTest ----

    private static Activity fromStart() throws Exception {
        Context app = Screens.startApp();
        Activity splash = Screens.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        if (splash.findViewById(R.id.tvAgree).isShown()) {
            click(splash, R.id.tvAgree);
        }
        Activity oneKey = Screens.open(Screens.nextStarted(splash));
        assertEquals(SytaRexActivity.class, oneKey.getClass());
        return Screens.open(Screens.nextStarted(oneKey));
    }

    private static Activity loginScreen() throws Exception {
        Activity sms = fromStart();
        assertEquals(MessageLoginActivity.class, sms.getClass());
        click(sms, R.id.tv_switch_locale);
        Activity login = Screens.open(Screens.nextStarted(sms));
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Screens.startApp();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static Intent passwordLogin(Activity login, String account, String password) {
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login_signup_forget);
        return Screens.nextStarted(login);
    }

    private static Activity openMain(Intent next) throws Exception {
        Context app = Screens.startApp();
        com.jaldezo.elneno.longconnect.TlvLongConnectionServices tlv = org.robolectric.Robolectric
                .buildService(com.jaldezo.elneno.longconnect.TlvLongConnectionServices.class).create().get();
        shadowOf((android.app.Application) app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, com.jaldezo.elneno.longconnect.TlvLongConnectionServices.class),
                tlv.onBind(new Intent()));
        return Screens.open(next);
    }

    private static Intent started(Activity from, Class<?> type) {
        Intent[] found = new Intent[1];
        Screens.waitFor(() -> {
            Intent next;
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Logs in by password and opens the device list. */
    private static Activity main(String account, String password) throws Exception {
        cloud.addAccount(account, password);
        Intent next = passwordLogin(loginScreen(), account, password);
        assertNotNull("no screen opened after login", next);
        assertEquals(MainActivity2.class.getName(), next.getComponent().getClassName());
        return openMain(next);
    }

    /** Taps an entry of a screen and opens the screen of that class it starts. */
    private static Activity tapOpen(Activity from, int id, Class<?> type) throws Exception {
        click(from, id);
        Intent next = started(from, type);
        assertNotNull(type.getSimpleName() + " not opened", next);
        return Screens.open(next);
    }

    // ---- jobs ----

    @Test
    public void appConfigSwitchesAreSavedAndShownAgain() throws Exception {
        Activity main = main("13900000021", "pass21");
        Activity config = tapOpen(main, R.id.app_configure, AppConfigActivity.class);
        boolean full = ((CheckBox) config.findViewById(R.id.toggleBtn_isFull)).isChecked();
        boolean signal = ((CheckBox) config.findViewById(R.id.cb4GSignal)).isChecked();
        click(config, R.id.toggleBtn_isFull);
        click(config, R.id.cb4GSignal);
        config.finish();
        Activity again = tapOpen(main, R.id.app_configure, AppConfigActivity.class);
        assertEquals(!full, ((CheckBox) again.findViewById(R.id.toggleBtn_isFull)).isChecked());
        assertEquals(!signal, ((CheckBox) again.findViewById(R.id.cb4GSignal)).isChecked());
    }

    @Test
    public void aboutOpensTheAgreementPageAndTheLicense() throws Exception {
        Activity main = main("13900000022", "pass22");
        Activity about = tapOpen(main, R.id.slidemenu_about, SoftAboutActivity.class);
        Activity web = tapOpen(about, R.id.user_agreement_item, WebActivity.class);
        assertTrue(Screens.visibleTexts(web).contains(web.getString(R.string.user_agreement)));
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(cloud.url()) && (url.endsWith("_useragreement_cn.html") || url.endsWith("_useragreement_en.html")));
        Activity license = tapOpen(about, R.id.license_information_item, LicenseInformationActivity.class);
        assertTrue(Screens.visibleTexts(license).contains(license.getString(R.string.license_information)));
    }

    @Test
    public void userInfoShowsTheAccountAndDeletesIt() throws Exception {
        Activity main = main("13900000023", "pass23");
        Activity info = tapOpen(main, R.id.head_Image, UserInfoActivity.class);
        assertTrue(Screens.visibleTexts(info).contains("13900000023"));
        click(info, R.id.tvDelMyAccount);
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.yes).performClick();
        assertTrue(Screens.waitFor(() -> !cloud.hasAccount("13900000023")));
        assertTrue(Screens.waitFor(info::isFinishing));
        assertNotNull("no login screen after deleting", started(main, SytaRexActivity.class));
    }

    /** Logs out of the device list from its side menu, confirming; returns the login screen. */
    private static Activity logOut(Activity main) throws Exception {
        click(main, R.id.logout_tv);
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.yes).performClick();
        Intent next = started(main, SytaRexActivity.class);
        assertNotNull("logout opened no login screen", next);
        return Screens.open(next);
    }

    @Test
    public void deviceMovedToAnotherPlaceOfThisPhone() throws Exception {
        // the other place: an account logged in before on this phone
        Activity sms = logOut(main("13900000024", "pass24"));
        if (sms instanceof SytaRexActivity) {
            sms = Screens.open(Screens.nextStarted(sms));
        }
        cloud.addAccount("13900000025", "pass25");
        cloud.addDevice("13900000025", "GLKG000025", "dev25", "Gate25");
        click(sms, R.id.tv_switch_locale);
        Activity login = Screens.open(Screens.nextStarted(sms));
        Activity main = openMain(passwordLogin(login, "13900000025", "pass25"));
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.btn_setting) != null));
        Activity config = tapOpen(main, R.id.btn_setting, com.jaldezo.elneno.activity.tenant.ConfigActivity.class);
        Activity share = tapOpen(config, R.id.share_delete_layout, com.jaldezo.elneno.activity.tenant.settings.ShareOrDelActivity.class);
        Activity place = tapOpen(share, R.id.rlModifyPlace, com.jaldezo.elneno.activity.ModifyPlaceActivity.class);
        click(place, R.id.llModifyPlace);
        android.widget.ListView list = place.findViewById(R.id.listView);
        int other = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if ("13900000024".equals(((com.jaldezo.elneno.greendao.bean.AccountInfo) list.getItemAtPosition(i)).getName())) {
                other = i;
            }
        }
        assertTrue("the other place is not listed", other >= 0);
        list.performItemClick(list.getAdapter().getView(other, null, list), other, other);
        assertEquals("13900000024", ((android.widget.TextView) place.findViewById(R.id.tvPlaceName)).getText().toString());
        click(place, R.id.tvSave);
        assertTrue(Screens.waitFor(() -> cloud.deviceGids("13900000024").contains("GLKG000025")));
        assertFalse(cloud.deviceGids("13900000025").contains("GLKG000025"));
        assertTrue(Screens.waitFor(place::isFinishing));
        assertEquals(place.getString(R.string.set_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
