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
import com.jaldezo.elneno.activity.tenant.DoorCodeShowActivity;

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

    /** An account with one device on the stand-ins, logged in from the start: the device list. */
    private static Activity mainWith(String phone, String gid) throws Exception {
        cloud.addAccount(phone, "pw" + phone);
        assertTrue(cloud.addDevice(phone, gid, "dev" + gid, "Door " + gid.substring(gid.length() - 2)));
        DeviceStandIn.add(gid, "dev" + gid);
        return Screens.main(cloud, phone);
    }

    /** Whether the screen shows the view, laid out. */
    private static boolean shown(Activity screen, int id) {
        View v = screen.findViewById(id);
        return v != null && v.isShown() && v.getWidth() > 0;
    }

    /** The row of a list that shows this text. */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof ViewGroup && texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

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
        assertTrue(v.isShown());
        v.performClick();
        Screens.waitFor(() -> true);
    }

    /** Answers the latest dialog with its yes button. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.yes).performClick();
    }

    /** Opens a screen that the activity starts for a result; closeAndReturn hands its result back. */
    private static Intent lastRequest;

    private static Activity openForResult(Activity from, int id, Class<?> type) throws Exception {
        Screens.tap(from, id);
        lastRequest = Screens.started(from, type);
        assertNotNull(type.getSimpleName() + " not opened", lastRequest);
        return Screens.open(lastRequest);
    }

    private static void returnResult(Activity from, Activity screen) {
        assertTrue(Screens.waitFor(screen::isFinishing));
        shadowOf(from).receiveResult(lastRequest, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static String decodeQr(android.graphics.Bitmap bitmap) throws Exception {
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
        assertTrue(Screens.waitFor(() -> shown(main, R.id.btn_keyboard)));
        Activity codes = Screens.tapOpen(main, R.id.btn_keyboard, DoorCodeActivity.class);
        assertTrue(Screens.waitFor(() -> shown(codes, R.id.lytAddDoorCode)));

        // a code without a name is refused on the add screen; one the server makes, then one of the user's own
        Activity add = openForResult(codes, R.id.lytAddDoorCode, DoorCodeAdd3Aty.class);
        Screens.tap(add, R.id.toolbar_iv_right);
        assertEquals(add.getString(R.string.please_input_door_code_name), ShadowToast.getTextOfLatestToast());
        Screens.type(add, R.id.key_name_et, "Cleaner");
        Screens.tap(add, R.id.toolbar_iv_right);
        returnResult(codes, add);
        RecyclerViewWait.until(codes, R.id.doorcode_list, "Cleaner");

        add = openForResult(codes, R.id.toolbar_iv_right, DoorCodeAdd3Aty.class);
        Screens.type(add, R.id.key_name_et, "Guest");
        ((android.widget.Spinner) add.findViewById(R.id.spinnerPinType)).setSelection(1);
        Activity adding = add;
        assertTrue(Screens.waitFor(() -> shown(adding, R.id.edtMyPin)));
        Screens.type(add, R.id.edtMyPin, "24680");
        Screens.savePng(add, "target/access-door-code-add.png");
        Screens.tap(add, R.id.toolbar_iv_right);
        returnResult(codes, add);
        RecyclerViewWait.until(codes, R.id.doorcode_list, "Guest");
        Screens.savePng(codes, "target/access-door-codes.png");
        assertTrue(Screens.visibleTexts(codes).toString(), Screens.visibleTexts(codes).contains("2468 0"));
        assertTrue(AccessApi.keypadOpens(cloud, gid, "24680"));

        // the code's QR image holds the code
        ViewGroup list = codes.findViewById(R.id.doorcode_list);
        tapIn(row(list, "Guest"), R.id.door_code_item_layout);
        Intent show = Screens.started(codes, DoorCodeShowActivity.class);
        Activity qr = Screens.open(show);
        android.widget.ImageView image = qr.findViewById(R.id.doorcode_qr_iv);
        assertTrue(Screens.waitFor(() -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable));
        Screens.savePng(qr, "target/access-door-code-qr.png");
        assertEquals("24680", decodeQr(((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap()));

        // deleting it: gone from the list and from the keypad
        tapIn(row(list, "Guest"), R.id.door_code_delete_iv);
        confirm();
        assertTrue(Screens.waitFor(() -> !AccessApi.keypadOpens(cloud, gid, "24680")));
        assertTrue(Screens.waitFor(() -> !texts(list).contains("Guest") && texts(list).contains("Cleaner")));
    }

    /** Waits until a list of the screen shows a text. */
    private static final class RecyclerViewWait {
        static void until(Activity screen, int listId, String text) {
            assertTrue(text + " not listed", Screens.waitFor(() -> texts(screen.findViewById(listId)).contains(text)));
        }
    }
}
