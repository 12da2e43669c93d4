/*
 * Robolectric tests that drive the app's access screens against a test cloud server and device.
 * Each test creates its own account and device with a distinct phone number and gid, opens screens
 * from the device list, then taps and types through the Screens helpers. The checks cover both
 * what the screens show and what the CloudServer recorded: keypad codes, shared devices, the room
 * master, faces and timed unlock. One CloudServer serves the whole class; it starts before the
 * first test and stops after the last. Accounts created here are deleted from the app's database
 * after each test, and screenshots are written to files under target/.
 */
package com.jaldezo.elneno.glook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldezo.elneno.activity.tenant.DoorCodeActivity;
import com.jaldezo.elneno.activity.tenant.DoorCodeAdd3Aty;
import com.jaldezo.elneno.activity.FaceDetectionActivity;
import com.jaldezo.elneno.activity.tenant.ConfigActivity;
import com.jaldezo.elneno.activity.tenant.FaceIDActivity;
import com.jaldezo.elneno.activity.tenant.settings.ConfigFaceActivity;
import com.jaldezo.elneno.activity.tenant.settings.FaceSetNameActivity;
import com.jaldezo.elneno.activity.tenant.DoorCodeShowActivity;
import com.jaldezo.elneno.activity.tenant.settings.AssignMasterActivity;
import com.jaldezo.elneno.activity.tenant.settings.ChangePinActivity;
import com.jaldezo.elneno.activity.tenant.settings.ShareDeviceActivity;
import com.jaldezo.elneno.activity.tenant.settings.ShareOrDelActivity;
import com.jaldezo.elneno.activity.tenant.settings.DeviceConfigActivity;
import com.jaldezo.elneno.activity.tenant.settings.EditTimedUnlockActivity;
import com.jaldezo.elneno.activity.tenant.settings.TimedUnlockActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.cloud.AccessApi;
import stub.cloud.CloudServer;
import stub.device.DeviceStandIn;

/**
 * A device's access settings from the device list: door codes (add, show the QR, delete), the
 * doorbell's unlock PIN, timed unlock, faces, sharing and the room master.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccessTest {
    /**
     * Shared by every test in the class; each test uses its own phone numbers and gids, so their
     * records do not mix on the server.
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

    /** The app's tables stay open for the whole run: forget the accounts these tests logged in. */
    @org.junit.After
    public void forgetAccounts() {
        com.jaldezo.elneno.greendao.GreenDaoHelper.Instance().getAccountInfoDao().queryBuilder()
                .where(com.jaldezo.elneno.greendao.AccountInfoDao.Properties.Name.like("1390000110_"))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /** An account with one device (and its locks) on the stand-ins, logged in from the start: the device list. */
    private static Activity mainWith(String phone, String gid, String... locks) throws Exception {
        // The password is "pw" followed by the phone number, the same pattern the tests that add
        // their own accounts use.
        cloud.addAccount(phone, "pw" + phone);
        // The shown name ends in the gid's last two digits: GLKG00001102 gives "Door 02".
        assertTrue(cloud.addDevice(phone, gid, "dev" + gid, "Door " + gid.substring(gid.length() - 2)));
        for (String lock : locks) {
            // Each named lock is added to the device with the code "2468".
            stub.cloud.LiveApi.addLock(cloud, gid, lock, "2468");
        }
        DeviceStandIn.add(gid, "dev" + gid);
        return Screens.main(cloud, phone);
    }

    /** Whether the screen shows the view, laid out. */
    private static boolean shown(Activity screen, int id) {
        View v = screen.findViewById(id);
        // getWidth() > 0 needs a finished layout pass, so a view that is visible but not yet laid
        // out counts as not shown; callers wrap this check in Screens.waitFor.
        return v != null && v.isShown() && v.getWidth() > 0;
    }

    /** The row of a list that shows this text. */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only direct children that are ViewGroups are searched, and the first match wins, so
            // with duplicate texts the row with the lowest index is returned.
            if (row instanceof ViewGroup && texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Collects, depth first, the text of every TextView below view, hidden ones included; Button
     * and EditText extend TextView, so their text counts as well.
     */
    private static java.util.List<String> texts(View view) {
        java.util.List<String> all = new java.util.ArrayList<>();
        if (view instanceof TextView) {
            all.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }

    /** Taps the view of that id inside a list row. */
    private static void tapIn(View row, int id) {
        View v = row.findViewById(id);
        // Fails when the id exists in the row but is hidden; an id missing from the row makes
        // findViewById return null, and the next call throws NullPointerException.
        assertTrue(v.isShown());
        v.performClick();
        Screens.waitFor(() -> true);
    }

    /** Answers the latest dialog with its yes button. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Dialogs name their confirm button either yes or sure_bt; yes is tried first, and if
        // neither exists, performClick throws NullPointerException.
        View yes = dialog.findViewById(R.id.yes);
        (yes != null ? yes : dialog.findViewById(R.id.sure_bt)).performClick();
        // a frame passes: the screen redraws without the dialog before the next tap
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Opens a screen that the activity starts for a result; closeAndReturn hands its result back. */
    private static Intent lastRequest;

    private static Activity openForResult(Activity from, int id, Class<?> type) throws Exception {
        // The tap comes first and the started intent is read afterwards. lastRequest is
        // overwritten on every call, so each returnResult must follow its own openForResult before
        // any other one.
        Screens.tap(from, id);
        lastRequest = Screens.started(from, type);
        assertNotNull(type.getSimpleName() + " not opened", lastRequest);
        return Screens.open(lastRequest);
    }

    private static void returnResult(Activity from, Activity screen) {
        // Waits until the opened screen finishes, then hands its result code and intent to the
        // opener, as if the system had answered the request stored in lastRequest.
        assertTrue(Screens.waitFor(screen::isFinishing));
        shadowOf(from).receiveResult(lastRequest, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static String decodeQr(android.graphics.Bitmap bitmap) throws Exception {
        // getPixels fills ARGB ints row by row, the layout RGBLuminanceSource expects;
        // QRCodeReader.decode throws when it finds no code, which fails the test.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        com.google.zxing.LuminanceSource source = new com.google.zxing.RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new com.google.zxing.qrcode.QRCodeReader()
                .decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source))).getText();
    }

    // ---- door codes, PIN, timed unlock ----

    @Test
    public void doorCodesAreAddedShownAsQrAndDeleted() throws Exception {
        String gid = "GLKM00001101";
        cloud.addAccount("13900001101", "pw13900001101");
        assertTrue(cloud.addDevice("13900001101", gid, "dev" + gid, "Gate"));
        AccessApi.propertyEnables(cloud, gid);
        DeviceStandIn.add(gid, "dev" + gid);
        Activity main = Screens.main(cloud, "13900001101");
        // The wait gives the device list time to load and lay out before the keyboard button is
        // tapped.
        assertTrue(Screens.waitFor(() -> shown(main, R.id.btn_keyboard)));
        Activity codes = Screens.tapOpen(main, R.id.btn_keyboard, DoorCodeActivity.class);
        assertTrue(Screens.waitFor(() -> shown(codes, R.id.lytAddDoorCode)));

        // a code without a name is refused on the add screen; one the server makes, then one of the user's own
        Activity add = openForResult(codes, R.id.lytAddDoorCode, DoorCodeAdd3Aty.class);
        // Saved before any name is typed, so the toast must be the name prompt.
        Screens.tap(add, R.id.toolbar_iv_right);
        assertEquals(add.getString(R.string.please_input_door_code_name), ShadowToast.getTextOfLatestToast());
        Screens.type(add, R.id.key_name_et, "Cleaner");
        Screens.tap(add, R.id.toolbar_iv_right);
        // Hands the add screen's result back to the codes screen, which must then list "Cleaner".
        returnResult(codes, add);
        RecyclerViewWait.until(codes, R.id.doorcode_list, "Cleaner");

        add = openForResult(codes, R.id.toolbar_iv_right, DoorCodeAdd3Aty.class);
        Screens.type(add, R.id.key_name_et, "Guest");
        ((android.widget.Spinner) add.findViewById(R.id.spinnerPinType)).setSelection(1);
        // Copied to a local variable because add is reassigned, and the lambda below may only
        // capture a variable that is effectively final.
        Activity adding = add;
        assertTrue(Screens.waitFor(() -> shown(adding, R.id.edtMyPin)));
        Screens.type(add, R.id.edtMyPin, "24680");
        picture(add, "target/access-door-code-add.png");
        Screens.tap(add, R.id.toolbar_iv_right);
        returnResult(codes, add);
        RecyclerViewWait.until(codes, R.id.doorcode_list, "Guest");
        picture(codes, "target/access-door-codes.png");
        // The list is expected to show the five-digit code "24680" split after four digits, as
        // "2468 0".
        assertTrue(Screens.visibleTexts(codes).toString(), Screens.visibleTexts(codes).contains("2468 0"));
        // The code is checked on the CloudServer's keypad, not only on the screen.
        assertTrue(AccessApi.keypadOpens(cloud, gid, "24680"));

        // the code's QR image holds the code
        ViewGroup list = codes.findViewById(R.id.doorcode_list);
        // Robolectric does not start the next activity by itself: Screens.started reads the intent
        // the tap produced, and Screens.open builds the screen from it.
        tapIn(row(list, "Guest"), R.id.door_code_item_layout);
        Intent show = Screens.started(codes, DoorCodeShowActivity.class);
        Activity qr = Screens.open(show);
        android.widget.ImageView image = qr.findViewById(R.id.doorcode_qr_iv);
        // The QR image can appear after the screen opens, so the test waits for a BitmapDrawable
        // before decoding it.
        assertTrue(Screens.waitFor(() -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable));
        picture(qr, "target/access-door-code-qr.png");
        assertEquals("24680", decodeQr(((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap()));

        // deleting it: gone from the list and from the keypad
        tapIn(row(list, "Guest"), R.id.door_code_delete_iv);
        confirm();
        assertTrue(Screens.waitFor(() -> !AccessApi.keypadOpens(cloud, gid, "24680")));
        // "Cleaner" must still be listed, which shows that the delete removed only the row that
        // was tapped.
        assertTrue(Screens.waitFor(() -> !texts(list).contains("Guest") && texts(list).contains("Cleaner")));

        // the unlock PIN reset: the stand-in makes one, the screen shows it and it opens the door
        later();
        Screens.tap(codes, R.id.ivResetPassword);
        confirm();
        TextView pin = codes.findViewById(R.id.tv_password);
        // The reset PIN is read back from the screen; a length of six marks it as filled in.
        assertTrue(Screens.waitFor(() -> pin.getText().length() == 6));
        // The PIN shown on the screen must open the CloudServer's keypad.
        assertTrue(AccessApi.keypadOpens(cloud, gid, pin.getText().toString()));
    }

    // ---- faces ----

    @Test
    public void facesEnrolledFromTheCameraAreListedAndDeleted() throws Exception {
        String gid = "GLKM00001104";
        cloud.addAccount("13900001104", "pw13900001104");
        assertTrue(cloud.addDevice("13900001104", gid, "dev" + gid, "Gate"));
        AccessApi.propertyEnables(cloud, gid);
        DeviceStandIn.add(gid, "dev" + gid);
        Activity main = Screens.main(cloud, "13900001104");
        assertTrue(Screens.waitFor(() -> shown(main, R.id.btn_setting)));
        Activity config = Screens.tapOpen(main, R.id.btn_setting, ConfigActivity.class);
        Activity faces = Screens.tapOpen(config, R.id.rLayoutFaceUnlock, ConfigFaceActivity.class);
        // the camera is asked for first; the user allows it and taps again
        Screens.tap(faces, R.id.lLayoutOtherFace);
        assertTrue(Screens.waitFor(() -> shown(faces, R.id.tvPermissionTips)));
        shadowOf(faces.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);

        // Both faces are enrolled the same way; only the first round also checks that an empty
        // name is refused.
        for (String name : new String[] {"Alice", "Bob"}) {
            Activity camera = Screens.tapOpen(faces, R.id.lLayoutOtherFace, FaceDetectionActivity.class);
            picture(camera, "target/access-face-camera.png");
            Screens.tap(camera, R.id.capture_button);
            // Capturing a face starts the naming screen; a null intent means no face was taken.
            Intent named = Screens.started(camera, FaceSetNameActivity.class);
            assertNotNull("no face captured", named);
            Activity naming = Screens.open(named);
            if ("Alice".equals(name)) {
                // a face without a name is refused
                Screens.tap(naming, R.id.bt_save);
                assertEquals(naming.getString(R.string.parameter_error), ShadowToast.getTextOfLatestToast());
                picture(naming, "target/access-face-name.png");
            }
            Screens.type(naming, R.id.et_face_name, name);
            Screens.tap(naming, R.id.bt_save);
            assertTrue(Screens.waitFor(naming::isFinishing));
            // The face list must show the name before the next face is enrolled.
            RecyclerViewWait.until(faces, R.id.rvFaceList, name);
        }
        picture(faces, "target/access-faces.png");

        ViewGroup list = faces.findViewById(R.id.rvFaceList);
        tapIn(row(list, "Alice"), R.id.iv_face_delete);
        confirm();
        assertTrue(Screens.waitFor(() -> !texts(list).contains("Alice") && texts(list).contains("Bob")));
    }

    @Test
    public void faceIdFromTheDrawerKeepsOneFaceAndSwitchesOn() throws Exception {
        cloud.addAccount("13900001105", "pw13900001105");
        // The account starts with two stored faces, so the screen shows two delete icons.
        AccessApi.setUserFaces(cloud, "13900001105", "face-a.jpg", "face-b.jpg");
        Activity main = Screens.main(cloud, "13900001105");
        assertTrue(Screens.waitFor(() -> shown(main, R.id.lLayoutLeft)));
        Screens.openDrawer(main);
        Activity faceId = Screens.tapOpen(main, R.id.app_faceid, FaceIDActivity.class);
        assertTrue(shown(faceId, R.id.delete_face_id_one_iv) && shown(faceId, R.id.delete_face_id_two_iv));
        // deleting is asked first; no keeps the face
        Screens.tap(faceId, R.id.face_id_two_iv);
        // The no button keeps face two; idling the looper lets the dialog close before the check.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(shown(faceId, R.id.delete_face_id_two_iv));
        // Face one is deleted this time, confirmed with yes, before the switch is turned on and
        // the faces are saved.
        Screens.tap(faceId, R.id.face_id_one_iv);
        confirm();
        Screens.tap(faceId, R.id.toggleBtn_faceid);
        Screens.tap(faceId, R.id.bt_update);
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(faceId).contains(faceId.getString(R.string.set_success))));
        picture(faceId, "target/access-face-id.png");
        String saved = AccessApi.userFaces(cloud, "13900001105");
        // The saved record must keep face-b.jpg, drop face-a.jpg and end with face_flag=1, showing
        // the switch was turned on.
        assertTrue(saved, saved.contains("face-b.jpg") && !saved.contains("face-a.jpg") && saved.endsWith("face_flag=1"));
    }

    // ---- share, delete, assign master ----

    /** Shares the device from the share screen's footer with an account typed into the dialog. */
    private static void shareWith(Activity share, String account) {
        ViewGroup list = share.findViewById(R.id.share_user_list);
        // The last child of the list is taken as the footer; on an empty list getChildAt returns
        // null and the click throws.
        list.getChildAt(list.getChildCount() - 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.content)).setText(account);
        dialog.findViewById(R.id.yes).performClick();
        // Idling the looper lets the dialog close and the share request start before the caller
        // checks anything.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void deviceSharedWithASecondAccountThatListsItUntilTheShareIsRemoved() throws Exception {
        String gid = "GLKG00001106";
        // The second account is created first, so the share has an existing account to point at.
        cloud.addAccount("13900001107", "pw13900001107");
        Activity main = mainWith("13900001106", gid);
        assertTrue(Screens.waitFor(() -> shown(main, R.id.btn_setting)));
        Activity config = Screens.tapOpen(main, R.id.btn_setting, ConfigActivity.class);
        Activity shareOrDel = Screens.tapOpen(config, R.id.share_delete_layout, ShareOrDelActivity.class);
        Activity share = Screens.tapOpen(shareOrDel, R.id.share_other_user_layout, ShareDeviceActivity.class);
        // Before any share, the screen must say the device is not shared.
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(share).contains(share.getString(R.string.non_shared_device))));

        // an account that does not exist is refused
        shareWith(share, "13900009999");
        // An account that does not exist brings a failure dialog, which is dismissed so the next
        // share opens a fresh dialog.
        assertTrue(Screens.waitFor(() -> dialogText().contains(share.getString(R.string.share_device_failure))));
        ShadowDialog.getLatestDialog().dismiss();
        shareWith(share, "13900001107");
        RecyclerViewWait.until(share, R.id.share_user_list, "13900001107");
        assertTrue(Screens.visibleTexts(share).contains(share.getString(R.string.have_shared_device)));
        picture(share, "target/access-share.png");
        // the second account's device list (on the stand-in) holds the device
        assertEquals(java.util.Arrays.asList(gid), cloud.deviceGids("13900001107"));

        // the owner removes the share: it is gone from the list and from the other account's devices
        tapIn(row(share.findViewById(R.id.share_user_list), "13900001107"), R.id.delete_shared_account_iv);
        assertTrue(Screens.waitFor(() -> !texts(share.findViewById(R.id.share_user_list)).contains("13900001107")));
        // Removing the share takes the device off the second account's list while the owner keeps
        // it.
        assertTrue(cloud.deviceGids("13900001107").isEmpty());
        assertEquals(java.util.Arrays.asList(gid), cloud.deviceGids("13900001106"));
    }

    @Test
    public void roomMasterAssignedToAnotherResident() throws Exception {
        String gid = "GLKM00001108";
        cloud.addAccount("13900001108", "pw13900001108");
        cloud.addAccount("kim@example.com", "pwkim");
        assertTrue(cloud.addDevice("13900001108", gid, "dev" + gid, "Gate"));
        AccessApi.addMember(cloud, gid, "kim@example.com");
        DeviceStandIn.add(gid, "dev" + gid);
        Activity main = Screens.main(cloud, "13900001108");
        assertTrue(Screens.waitFor(() -> shown(main, R.id.btn_setting)));
        Activity config = Screens.tapOpen(main, R.id.btn_setting, ConfigActivity.class);
        Activity shareOrDel = Screens.tapOpen(config, R.id.share_delete_layout, ShareOrDelActivity.class);
        Activity assign = Screens.tapOpen(shareOrDel, R.id.set_master_layout, AssignMasterActivity.class);
        android.widget.EditText account = assign.findViewById(R.id.assign_room_master_et);
        // The field starts filled with the current master, the owner's phone number.
        assertTrue(Screens.waitFor(() -> "13900001108".equals(account.getText().toString())));
        picture(assign, "target/access-assign-master.png");

        // the account must be a mail address
        Screens.type(assign, R.id.assign_room_master_et, "kim");
        // "kim" is not a mail address, so the tap gives the email_format_err toast and changes
        // nothing.
        Screens.tap(assign, R.id.sure_change_room_master_iv);
        assertEquals(assign.getString(R.string.email_format_err), ShadowToast.getTextOfLatestToast());
        // Lets a frame pass between the refused tap and typing the next account.
        later();
        Screens.type(assign, R.id.assign_room_master_et, "kim@example.com");
        Screens.tap(assign, R.id.sure_change_room_master_iv);
        // The new master is read from the CloudServer and polled until it changes.
        assertTrue(Screens.waitFor(() -> "kim@example.com".equals(AccessApi.roomMaster(cloud, gid))));
        assertTrue(Screens.waitFor(assign::isFinishing));
        // The success toast is checked only after the screen finishes, so it must be the latest
        // toast by then.
        assertEquals(assign.getString(R.string.operate_master_success), ShadowToast.getTextOfLatestToast());
        // the former master stays in the room as a member
        assertEquals(java.util.Arrays.asList(gid), cloud.deviceGids("13900001108"));
        // the refreshed device list is registered for push again (its registration has ended)
        assertTrue(Screens.waitFor(() -> Screens.push.registration("13900001108") != null));
    }

    /** A moment passes, as between two taps of a finger (the screen draws a frame). */
    private static void later() {
        // Advances the main looper's clock by 100 ms and runs every task that is due by then.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Saves a picture of the screen once its last changes are laid out and drawn (a few frames on). */
    private static void picture(Activity screen, String path) throws Exception {
        // Five times longer than later(), so pending animations and layout passes finish before
        // the PNG is written.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        Screens.savePng(screen, path);
    }

    /** The text of the latest dialog, while it shows. */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns "" while no dialog is showing, so contains checks keep failing until one
        // appears; the texts come joined by List.toString, e.g. "[Title, text]".
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()).toString() : "";
    }

    @Test
    public void doorbellPinChangedOpensTheDoorAndTheOldOneNoLonger() throws Exception {
        String gid = "GLKG00001102";
        // mainWith names this device "Door 02" and adds no locks.
        Activity main = mainWith("13900001102", gid);
        assertTrue(Screens.waitFor(() -> shown(main, R.id.btn_setting)));
        Activity config = Screens.tapOpen(main, R.id.btn_setting, ConfigActivity.class);
        Activity pin = Screens.tapOpen(config, R.id.my_pin_layout, ChangePinActivity.class);

        // too short a PIN is refused on the screen
        Screens.type(pin, R.id.change_pin_et, "12");
        // "12" is refused with the pwd_must_6digits message in a dialog, which is dismissed before
        // the next try.
        Screens.tap(pin, R.id.sure_change_pin_iv);
        assertTrue(dialogText(), dialogText().contains(pin.getString(R.string.pwd_must_6digits)));
        ShadowDialog.getLatestDialog().dismiss();

        // the new PIN reaches the device: it opens the door
        Screens.type(pin, R.id.change_pin_et, "4321");
        // "4321" is accepted: the success dialog appears, and the keypad then opens with it.
        Screens.tap(pin, R.id.sure_change_pin_iv);
        assertTrue(Screens.waitFor(() -> dialogText().contains(pin.getString(R.string.newpwd_change_success))));
        picture(pin, "target/access-change-pin.png");
        assertTrue(AccessApi.keypadOpens(cloud, gid, "4321"));
        // Confirming the success dialog closes the PIN screen, and the settings screen closes with
        // it.
        confirm();
        assertTrue(Screens.waitFor(pin::isFinishing));

        // a second change (the settings closed with the first): the new PIN opens, the old one is
        // refused; the settings show the new one
        config = Screens.tapOpen(main, R.id.btn_setting, ConfigActivity.class);
        Activity again = Screens.tapOpen(config, R.id.my_pin_layout, ChangePinActivity.class);
        Screens.type(again, R.id.change_pin_et, "8765");
        Screens.tap(again, R.id.sure_change_pin_iv);
        assertTrue(Screens.waitFor(() -> dialogText().contains(again.getString(R.string.newpwd_change_success))));
        assertTrue(AccessApi.keypadOpens(cloud, gid, "8765"));
        // After the second change the old PIN "4321" must no longer open the keypad.
        assertFalse(AccessApi.keypadOpens(cloud, gid, "4321"));
        confirm();
        Activity reopened = Screens.tapOpen(main, R.id.btn_setting, ConfigActivity.class);
        // A settings screen opened afresh must show the latest PIN.
        assertEquals("8765", ((TextView) reopened.findViewById(R.id.pin_tv)).getText().toString());
        picture(reopened, "target/access-config-pin.png");
    }

    @Test
    public void timedUnlockSavedOnTheStandInAndListed() throws Exception {
        String gid = "GLKM00001103";
        // The device gets two locks, "Front" and "Rear".
        Activity main = mainWith("13900001103", gid, "Front", "Rear");
        assertTrue(Screens.waitFor(() -> shown(main, R.id.btn_setting)));
        Activity config = Screens.tapOpen(main, R.id.btn_setting, ConfigActivity.class);
        Activity settings = Screens.tapOpen(config, R.id.device_config_layout, DeviceConfigActivity.class);
        Activity timed = Screens.tapOpen(settings, R.id.timed_unlock_layout, TimedUnlockActivity.class);
        // A fresh device starts with timed unlock off.
        assertFalse(((android.widget.CheckBox) timed.findViewById(R.id.timed_unlock_cb)).isChecked());
        Activity edit = Screens.tapOpen(timed, R.id.time_period_edit_iv, EditTimedUnlockActivity.class);

        // no weekday chosen is refused
        for (int day : new int[] {R.id.sunday_item, R.id.monday_item, R.id.tuesday_item, R.id.wednesday_item, R.id.thursday_item,
                R.id.friday_item, R.id.saturday_item}) {
            Screens.tap(edit, day);
        }
        Screens.tap(edit, R.id.add_time_period);
        // The 08:00-12:00 period is added before the refused save and stays on the screen
        // afterwards.
        pickPeriod(edit, 8, 0, 12, 0);
        Screens.tap(edit, R.id.tvSave);
        assertEquals(edit.getString(R.string.no_sel_week), ShadowToast.getTextOfLatestToast());

        // Monday and Friday, 08:00-12:00 and 14:00-18:00
        Screens.tap(edit, R.id.monday_item);
        Screens.tap(edit, R.id.friday_item);
        Screens.tap(edit, R.id.add_time_period);
        pickPeriod(edit, 14, 0, 18, 0);
        assertTrue(Screens.visibleTexts(edit).containsAll(java.util.Arrays.asList("08:00 - 12:00", "14:00 - 18:00")));
        picture(edit, "target/access-edit-timed-unlock.png");
        Screens.tap(edit, R.id.tvSave);
        assertTrue(Screens.waitFor(edit::isFinishing));
        String saved = AccessApi.timedUnlock(cloud, gid);
        // The saved text must hold the keys "MON" and "FRI" but not "SUN", the times as HHmmss
        // (080000, 180000), and "B04".
        assertTrue(saved, saved.contains("\"MON\"") && saved.contains("\"FRI\"") && !saved.contains("\"SUN\"")
                && saved.contains("080000") && saved.contains("180000") && saved.contains("B04"));

        // listed on the timed-unlock screen, and again when it is opened anew
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(timed).contains("14:00 - 18:00")));
        // Finished and opened again, so the new screen has to show the saved plan rather than
        // leftover screen state.
        timed.finish();
        Activity reopened = Screens.tapOpen(settings, R.id.timed_unlock_layout, TimedUnlockActivity.class);
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(reopened).containsAll(java.util.Arrays.asList("08:00 - 12:00", "14:00 - 18:00"))));
        assertTrue(((android.widget.CheckBox) reopened.findViewById(R.id.monday_item)).isChecked());
        assertFalse(((android.widget.CheckBox) reopened.findViewById(R.id.sunday_item)).isChecked());
        // The timed-unlock switch must now be on, after it started off on the first visit.
        assertTrue(((android.widget.CheckBox) reopened.findViewById(R.id.timed_unlock_cb)).isChecked());
        picture(reopened, "target/access-timed-unlock.png");
    }

    @Test
    public void timedUnlockKeepsAPeriodThatHoldsAnother() throws Exception {
        String gid = "GLKM00001109";
        Activity main = mainWith("13900001109", gid, "Front");
        assertTrue(Screens.waitFor(() -> shown(main, R.id.btn_setting)));
        Activity config = Screens.tapOpen(main, R.id.btn_setting, ConfigActivity.class);
        Activity settings = Screens.tapOpen(config, R.id.device_config_layout, DeviceConfigActivity.class);
        Activity timed = Screens.tapOpen(settings, R.id.timed_unlock_layout, TimedUnlockActivity.class);
        Activity edit = Screens.tapOpen(timed, R.id.time_period_edit_iv, EditTimedUnlockActivity.class);

        // 08:00-18:00 holds 09:00-10:00: the two are saved as 08:00-18:00
        Screens.tap(edit, R.id.add_time_period);
        pickPeriod(edit, 8, 0, 18, 0);
        Screens.tap(edit, R.id.add_time_period);
        pickPeriod(edit, 9, 0, 10, 0);
        Screens.tap(edit, R.id.tvSave);
        assertTrue(Screens.waitFor(edit::isFinishing));
        String saved = AccessApi.timedUnlock(cloud, gid);
        // Only the outer bounds 080000 and 180000 are checked.
        assertTrue(saved, saved.contains("080000") && saved.contains("180000"));
    }

    /** Turns the picker's four wheels and confirms, once the picker has slid up. */
    private static void pickPeriod(Activity edit, int startHour, int startMinute, int endHour, int endMinute) {
        // The picker counts as up once it is shown, laid out, and its bottom edge (top +
        // translationY + height) lies within the parent. Example: parent height 1000, top 1000,
        // height 400 needs translationY at most -400.
        assertTrue("picker not shown", Screens.waitFor(() -> {
            View panel = edit.findViewById(R.id.time_period_select_layout);
            View parent = (View) panel.getParent();
            return panel.isShown() && panel.getHeight() > 0 && panel.getTop() + panel.getTranslationY() + panel.getHeight() <= parent.getHeight();
        }));
        ((com.jaldezo.thirdlib.wheelview.WheelView) edit.findViewById(R.id.start_hour_wheel_view)).setCurrentItem(startHour);
        ((com.jaldezo.thirdlib.wheelview.WheelView) edit.findViewById(R.id.start_minute_wheel_view)).setCurrentItem(startMinute);
        ((com.jaldezo.thirdlib.wheelview.WheelView) edit.findViewById(R.id.end_hour_wheel_view)).setCurrentItem(endHour);
        ((com.jaldezo.thirdlib.wheelview.WheelView) edit.findViewById(R.id.end_minute_wheel_view)).setCurrentItem(endMinute);
        // Confirming adds the chosen period to the edit screen.
        Screens.tap(edit, R.id.time_period_select_confirm);
        // the picker has slid away before the next tap, as a finger's pace lets it
        Screens.waitFor(() -> edit.findViewById(R.id.time_period_select_layout).getTranslationY() == 0);
    }

    /** Waits until a list of the screen shows a text. */
    private static final class RecyclerViewWait {
        static void until(Activity screen, int listId, String text) {
            // Fails with "<text> not listed" when waitFor gives up before the list shows the text.
            assertTrue(text + " not listed", Screens.waitFor(() -> texts(screen.findViewById(listId)).contains(text)));
        }
    }
}
