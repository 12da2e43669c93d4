/*
 * Runs the side-menu account screens end to end under Robolectric, against a cloud server that is
 * started once for the whole class and shared by every test. Each test logs a different phone
 * number in by SMS through Screens.main, opens a screen from the device list's drawer, acts on it,
 * and checks both the views and the server's records. The Screens helper does all tapping,
 * waiting, and opening of started activities. Distinct numbers keep the tests' accounts apart on
 * the shared server, and the app database is cleared of them after each test.
 */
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
public class AccountScreensTest {
    /**
     * Set in startStandIns before any test runs and stopped only after all of them, so accounts
     * and devices added by one test stay on the server for later ones.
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
     * The app's database helper keeps its tables open in a static for the whole run (one process
     * here holds many app starts): forget the accounts these tests logged in, so that the next
     * class sees only its own.
     */
    @org.junit.After
    public void forgetAccounts() {
        // In LIKE, "_" matches exactly one character, so this pattern deletes the eleven-digit
        // names 13900000020 to 13900000029, which covers every number used here, and leaves names
        // of any other length.
        com.jaldezo.elneno.greendao.GreenDaoHelper.Instance().getAccountInfoDao().queryBuilder()
                .where(com.jaldezo.elneno.greendao.AccountInfoDao.Properties.Name.like("1390000002_"))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    private static void click(Activity screen, int id) {
        Screens.tap(screen, id);
    }

    /** Logs in by SMS code from the program's start and opens the device list. */
    private static Activity main(String phone) throws Exception {
        return Screens.main(cloud, phone);
    }

    // ---- jobs ----

    @Test
    public void appConfigSwitchesAreSavedAndShownAgain() throws Exception {
        Activity main = main("13900000021");
        Screens.openDrawer(main);
        Activity config = Screens.tapOpen(main, R.id.app_configure, AppConfigActivity.class);
        // The current states are read first, so the test holds whichever way the stored settings
        // start out.
        boolean full = ((CheckBox) config.findViewById(R.id.toggleBtn_isFull)).isChecked();
        boolean signal = ((CheckBox) config.findViewById(R.id.cb4GSignal)).isChecked();
        click(config, R.id.toggleBtn_isFull);
        click(config, R.id.cb4GSignal);
        // Finishing forces the reopen below to build a new screen, so its checkboxes can only show
        // what was saved, not what this instance still holds.
        config.finish();
        Screens.openDrawer(main);
        Activity again = Screens.tapOpen(main, R.id.app_configure, AppConfigActivity.class);
        // Each switch must come back inverted, e.g. full false before the tap means the reopened
        // checkbox must be checked.
        assertEquals(!full, ((CheckBox) again.findViewById(R.id.toggleBtn_isFull)).isChecked());
        assertEquals(!signal, ((CheckBox) again.findViewById(R.id.cb4GSignal)).isChecked());
    }

    @Test
    public void aboutOpensTheAgreementPageAndTheLicense() throws Exception {
        Activity main = main("13900000022");
        Screens.openDrawer(main);
        Activity about = Screens.tapOpen(main, R.id.slidemenu_about, SoftAboutActivity.class);
        Activity web = Screens.tapOpen(about, R.id.user_agreement_item, WebActivity.class);
        assertTrue(Screens.visibleTexts(web).contains(web.getString(R.string.user_agreement)));
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // Either language's agreement page is accepted. The URL is also the failure message, so a
        // wrong address shows up in the report.
        assertTrue(url, url.startsWith(cloud.url()) && (url.endsWith("_useragreement_cn.html") || url.endsWith("_useragreement_en.html")));
        // Tapped on the same about screen that opened the web page, which stays open underneath
        // it.
        Activity license = Screens.tapOpen(about, R.id.license_information_item, LicenseInformationActivity.class);
        assertTrue(Screens.visibleTexts(license).contains(license.getString(R.string.license_information)));
    }

    @Test
    public void userInfoShowsTheAccountAndDeletesIt() throws Exception {
        Activity main = main("13900000023");
        Screens.openDrawer(main);
        Activity info = Screens.tapOpen(main, R.id.head_Image, UserInfoActivity.class);
        assertTrue(Screens.visibleTexts(info).contains("13900000023"));
        click(info, R.id.tvDelMyAccount);
        // The delete tap must have shown a confirmation, and the latest dialog is taken to be it.
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        Screens.tap(confirm.findViewById(R.id.yes));
        // Deletion reaches the server asynchronously, so the check polls until the account is
        // gone.
        assertTrue(Screens.waitFor(() -> !cloud.hasAccount("13900000023")));
        assertTrue(Screens.waitFor(info::isFinishing));
        // After the account is deleted, the device list is expected to have started
        // SytaRexActivity.
        assertNotNull("no login screen after deleting", Screens.started(main, SytaRexActivity.class));
    }

    /** The colour at the middle of the picture an image view shows (0 for none yet). */
    private static int middle(android.widget.ImageView view) {
        if (!(view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable)) {
            // A return of 0 has alpha 0, so near always rejects it, and waits go on polling until
            // a bitmap arrives.
            return 0;
        }
        android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
        // The centre pixel, e.g. (80, 60) for a 160 by 120 picture, keeps clear of any edge
        // scaling or rounding.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** A JPEG picture of about that colour (its channels within a few steps). */
    private static boolean near(int colour, int expected) {
        // A tolerance under 12 per channel absorbs JPEG shifts. For expected 0xFFF08020 (240, 128,
        // 32), a pixel of (235, 131, 30) passes, while (225, 128, 32) fails on red.
        return android.graphics.Color.alpha(colour) == 255
                && Math.abs(android.graphics.Color.red(colour) - android.graphics.Color.red(expected)) < 12
                && Math.abs(android.graphics.Color.green(colour) - android.graphics.Color.green(expected)) < 12
                && Math.abs(android.graphics.Color.blue(colour) - android.graphics.Color.blue(expected)) < 12;
    }

    @Test
    public void headPictureTakenIsUploadedAndShown() throws Exception {
        android.app.Application app = (android.app.Application) Screens.startApp();
        // Granted before the flow starts, so tapping the option goes straight to the camera intent
        // instead of a permission request.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        Activity main = main("13900000026");
        Screens.openDrawer(main);
        Activity info = Screens.tapOpen(main, R.id.head_Image, UserInfoActivity.class);
        click(info, R.id.tvSetHead);
        Screens.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.text1));
        // The picture option must have asked for an image capture, answered below as the camera
        // would.
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera hands back its thumbnail: an orange picture
        int orange = 0xFFF08020;
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(160, 120, android.graphics.Bitmap.Config.ARGB_8888);
        photo.eraseColor(orange);
        // Toasts from the login are cleared, so the wait below can only match the upload's own
        // toast.
        org.robolectric.shadows.ShadowToast.reset();
        // With no output URI, ACTION_IMAGE_CAPTURE returns its thumbnail as a Bitmap under "data",
        // which is how this result is shaped.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        String success = info.getString(R.string.upload_head_img_success);
        assertTrue(Screens.waitFor(() -> success.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // the new head comes from the cloud, on this screen and in the device list's side menu
        android.widget.ImageView head = info.findViewById(R.id.ivHead);
        // The head is shown as it comes back from the cloud, so the test waits until its centre is
        // near the orange that was sent.
        assertTrue(Screens.waitFor(() -> near(middle(head), orange)));
        // Screenshots are saved so the shown heads can be inspected after the run.
        Screens.savePng(info, "target/user-head.png");
        info.finish();
        Screens.openDrawer(main);
        android.widget.ImageView menuHead = main.findViewById(R.id.head_Image);
        // The side menu's head must refresh too, not just the user info screen.
        assertTrue(Screens.waitFor(() -> near(middle(menuHead), orange)));
        Screens.savePng(main, "target/menu-head.png");
    }

    /** Logs out of the device list from its side menu, confirming; returns the login screen. */
    private static Activity logOut(Activity main) throws Exception {
        Screens.openDrawer(main);
        click(main, R.id.logout_tv);
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Screens.tap(confirm.findViewById(R.id.yes));
        // Screens.started is expected to return the intent the device list started for
        // SytaRexActivity, or null if there was none.
        Intent next = Screens.started(main, SytaRexActivity.class);
        assertNotNull("logout opened no login screen", next);
        return Screens.open(next);
    }

    @Test
    public void deviceMovedToAnotherPlaceOfThisPhone() throws Exception {
        // the other place: an account logged in before on this phone
        Activity sms = logOut(main("13900000024"));
        // If logout lands on SytaRexActivity, the next activity it starts is opened, so sms is the
        // screen Screens.smsLogin drives.
        if (sms instanceof SytaRexActivity) {
            sms = Screens.open(Screens.nextStarted(sms));
        }
        // The second account gets one device, which is the device moved below.
        cloud.addAccount("13900000025", "pass25");
        cloud.addDevice("13900000025", "GLKG000025", "dev25", "Gate25");
        Activity main = Screens.smsLogin(cloud, sms, "13900000025");
        // A settings button appears only once the device list has loaded the device.
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.btn_setting) != null));
        Activity config = Screens.tapOpen(main, R.id.btn_setting, com.jaldezo.elneno.activity.tenant.ConfigActivity.class);
        Activity share = Screens.tapOpen(config, R.id.share_delete_layout, com.jaldezo.elneno.activity.tenant.settings.ShareOrDelActivity.class);
        Activity place = Screens.tapOpen(share, R.id.rlModifyPlace, com.jaldezo.elneno.activity.ModifyPlaceActivity.class);
        click(place, R.id.llModifyPlace);
        android.widget.ListView list = place.findViewById(R.id.listView);
        int other = -1;
        // The whole list is scanned, and the last row named with the first account is kept. If
        // none matches, other stays -1 and the assert fails.
        for (int i = 0; i < list.getCount(); i++) {
            if ("13900000024".equals(((com.jaldezo.elneno.greendao.bean.AccountInfo) list.getItemAtPosition(i)).getName())) {
                other = i;
            }
        }
        assertTrue("the other place is not listed", other >= 0);
        // The row view comes from the adapter, so the click goes through the list's item listener
        // just as a real tap would.
        list.performItemClick(list.getAdapter().getView(other, null, list), other, other);
        // The chosen place is shown by its account name before anything is saved.
        assertEquals("13900000024", ((android.widget.TextView) place.findViewById(R.id.tvPlaceName)).getText().toString());
        click(place, R.id.tvSave);
        // The move is checked on the server: the device must appear under the first account and no
        // longer under the second.
        assertTrue(Screens.waitFor(() -> cloud.deviceGids("13900000024").contains("GLKG000025")));
        assertFalse(cloud.deviceGids("13900000025").contains("GLKG000025"));
        assertTrue(Screens.waitFor(place::isFinishing));
        // The success toast is read only after the screen finishes, so it must be the latest one
        // shown.
        assertEquals(place.getString(R.string.set_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
