package com.jaldezo.elneno.glook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.common.BitMatrix;
import com.huawei.hms.hmsscankit.RemoteView;
import com.jaldezo.elneno.activity.configdevice3.AddIpcDoorbellActivity;
import com.jaldezo.elneno.activity.configdevice3.ChooseDeviceTypeActivity;
import com.jaldezo.elneno.activity.configdevice3.LANSearchActivity;
import com.jaldezo.elneno.activity.configdevice3.WiFiSoundActivity;
import com.jaldezo.elneno.activity.configdevice4.AddWifiDeviceActivity;
import com.jaldezo.elneno.activity.configdevice4.GidWiFiSoundActivity;
import com.jaldezo.elneno.activity.configdevice4.AddDeviceStep1Activity;
import com.jaldezo.elneno.activity.configdevice4.QrScanActivity;
import com.jaldezo.elneno.activity.configdevice4.SetNameActivity;
import com.jaldezo.elneno.activity.tenant.MainActivity2;

import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import stub.cloud.CloudServer;
import stub.device.DeviceStandIn;
import stub.device.WifiSetupDevices;

/** Adding devices, every way the add-device screens offer, from the device list to the cloud. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AddDeviceTest {
    /**
     * Shared by every test, so devices registered by one test stay in the cloud for later ones.
     */
    private static CloudServer cloud;

    @BeforeClass
    public static void startStandIns() {
        cloud = Screens.startCloud();
        // What UdpDevices.start returns is published as glook.monitor.udp before any screen opens.
        System.setProperty("glook.monitor.udp", stub.device.UdpDevices.start());
        // spinners select as on a phone: an empty one reports no selection
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void stopStandIns() {
        cloud.stop();
    }

    /** The app's database stays open for the whole run: forget the accounts these tests logged in. */
    @After
    public void forgetAccounts() {
        // In SQL LIKE each underscore matches exactly one character, so this deletes 13900000301
        // through 13900000399 but not other numbers. The delete skips detaching entities cached in
        // the DAO session.
        com.jaldezo.elneno.greendao.GreenDaoHelper.Instance().getAccountInfoDao().queryBuilder()
                .where(com.jaldezo.elneno.greendao.AccountInfoDao.Properties.Name.like("139000003__"))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /** The device list's "Add device" (empty list) and the drawer's entry open the two choice screens. */
    @Test
    public void qrCodeOfDeviceAddsIt() throws Exception {
        String phone = "13900000301";
        // 13900000399 owns qqaczz000302 in the cloud, so scanning that gid later must be refused.
        cloud.addAccount("13900000399", "pw");
        cloud.addDevice("13900000399", "qqaczz000302", "123456", "taken");
        DeviceStandIn.add("qqaczz000301", "123456");
        DeviceStandIn.add("qqaczz000302", "123456");
        // Opens the device list for the phone, as all the tests here do, before any add screen.
        Activity main = Screens.main(cloud, phone);
        Activity choose = Screens.tapOpen(main, R.id.add_device_layout, ChooseDeviceTypeActivity.class);
        // The visible texts serve as the failure message, so a failed check shows what the screen
        // held.
        assertTrue(Screens.visibleTexts(choose).toString(), Screens.visibleTexts(choose).contains("Add device"));
        Activity step1 = fromDrawer(main);
        QrScanActivity scan = (QrScanActivity) Screens.tapOpen(step1, R.id.four_model_layout, QrScanActivity.class);
        Screens.savePng(scan, "target/add-qr-scan.png");
        // a gid of another account is refused with its owner's number masked
        show(scan, "qqaczz000302");
        // The owner 13900000399 shows with its first three and last four digits kept: 139****0399.
        assertTrue(Screens.waitFor(() -> dialogText().contains("139****0399")));
        confirm();
        show(scan, "qqaczz000301");
        Activity name = Screens.open(Screens.started(scan, SetNameActivity.class));
        Screens.savePng(name, "target/add-set-name.png");
        // The QR flow names the device on SetNameActivity, whose field is edtDeviceName and whose
        // confirm is tvConfirm.
        Activity listed = name(main, name, R.id.edtDeviceName, R.id.tvConfirm, "Front door");
        assertTrue(Screens.visibleTexts(listed).toString(), Screens.visibleTexts(listed).contains("Front door"));
        // Only the accepted gid is on this account; the refused one stays with its owner.
        assertEquals(List.of("qqaczz000301"), cloud.deviceGids(phone));
        Screens.savePng(listed, "target/add-listed.png");
    }

    /** LAN search lists the devices on the phone's Wi-Fi; picking one names and registers it. */
    @Test
    public void lanSearchAddsDevices() throws Exception {
        String phone = "13900000302";
        cloud.addAccount("13900000398", "pw");
        // qqagzz000322 belongs to 13900000398, so its row must be refused with that number masked.
        cloud.addDevice("13900000398", "qqagzz000322", "123456", "taken");
        DeviceStandIn.add("qqaczz000321", "123456");
        DeviceStandIn.add("qqagzz000322", "123456");
        DeviceStandIn.add("qqaszz000323", "123456");
        onWifi("Home");
        Activity main = Screens.main(cloud, phone);
        Activity choose = Screens.tapOpen(main, R.id.add_device_layout, ChooseDeviceTypeActivity.class);
        // "Other ways" folds the LAN search row away and back
        Screens.tap(choose, R.id.other_connect_layout);
        // After the first tap the LAN search row is folded away; the second tap brings it back so
        // that it can be tapped next.
        assertTrue(!choose.findViewById(R.id.lan_search_layout).isShown());
        // Each fold needs a frame before the next tap takes effect.
        frame();
        Screens.tap(choose, R.id.other_connect_layout);
        frame();
        Activity search = Screens.tapOpen(choose, R.id.lan_search_layout, LANSearchActivity.class);
        // The wait is for the last row to arrive. Rows read as a kind and the gid's first two
        // letters and last four digits, for example qqaczz000321 shows as IPC-qq0321.
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(search).contains("Doorbell-qq0323")));
        Screens.savePng(search, "target/add-lan-search.png");
        List<String> shown = Screens.visibleTexts(search);
        assertTrue(shown.toString(), shown.contains("IPC-qq0321") && shown.contains("Doorbell-qq0322") && shown.contains("127.0.0.1"));
        // a doorbell of another account is refused
        tapRow(search, "Doorbell-qq0322");
        assertTrue(Screens.waitFor(() -> dialogText().contains("139****0398")));
        confirm();
        // tapRow climbs to the clickable row, so a tap on its text acts like a tap on the row.
        tapRow(search, "IPC-qq0321");
        Activity name = Screens.open(Screens.started(search, AddIpcDoorbellActivity.class));
        Screens.savePng(name, "target/add-ipc-doorbell.png");
        name(main, name, R.id.device_name_edt, R.id.confirm_btn, "Garden");
        // the second: a video doorbell, from the drawer's choice screen
        Activity step1 = fromDrawer(main);
        Activity again = Screens.tapOpen(step1, R.id.lan_search_layout, LANSearchActivity.class);
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(again).contains("Doorbell-qq0323")));
        // An added device stays listed, with " Added" after its name; tapRow matches by prefix, so
        // the test taps the other row only.
        assertTrue(Screens.visibleTexts(again).contains("IPC-qq0321 Added"));
        tapRow(again, "Doorbell-qq0323");
        Activity listed = name(main, Screens.open(Screens.started(again, AddIpcDoorbellActivity.class)),
                R.id.device_name_edt, R.id.confirm_btn, "Gate");
        List<String> texts = Screens.visibleTexts(listed);
        assertTrue(texts.toString(), texts.contains("Garden") && texts.contains("Gate"));
        // The lists are compared in order: first added, first listed.
        assertEquals(List.of("qqaczz000321", "qqaszz000323"), cloud.deviceGids(phone));
    }

    /** The drawer's "Add device": the drawer slides open over the frames the phone draws. */
    private static Activity fromDrawer(Activity main) throws Exception {
        fromDrawer(main, R.id.add_device);
        // Adds nothing to the drawer tap; it only opens the choice screen that tap started.
        return Screens.open(Screens.started(main, AddDeviceStep1Activity.class));
    }

    /** Opens the drawer and taps an entry (none for 0), which closes it. */
    private static void fromDrawer(Activity main, int entry) {
        // R.id.lLayoutLeft is the title bar control that opens the drawer.
        Screens.tap(main, R.id.lLayoutLeft);
        View menu = main.findViewById(R.id.flContentMenu);
        androidx.drawerlayout.widget.DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        // The drawer must both report itself open and have its menu fully slid in, with the left
        // edge at 0, before an entry is tapped; a tap during the slide could miss.
        frames(main, () -> drawer.isDrawerOpen(menu) && menu.getLeft() == 0);
        // Entry 0 only opens the drawer and leaves it open.
        if (entry != 0) {
            Screens.tap(main, entry);
            // Waits until the drawer is fully hidden, so the next screen's taps are not covered.
            frames(main, () -> !drawer.isDrawerVisible(menu));
        }
    }

    /** The drawer slides over the frames the phone draws: draws them until the condition holds. */
    private static void frames(Activity main, java.util.function.BooleanSupplier until) {
        // One 320 by 470 bitmap is reused; the decor view is drawn into it at each poll, which
        // supplies the frames the drawer's slide runs on.
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 470, android.graphics.Bitmap.Config.ARGB_8888));
        assertTrue(Screens.waitFor(() -> {
            main.getWindow().getDecorView().draw(frame);
            return until.getAsBoolean();
        }));
    }

    /**
     * Sound wave: the phone plays the Wi-Fi's name and password as tones; a device off the network
     * hears them, joins, is found on the LAN and registered. An empty password is refused first.
     */
    @Test
    public void soundWaveAddsDevices() throws Exception {
        String phone = "13900000303";
        DeviceStandIn.add("qqaczz000331", "123456");
        DeviceStandIn.add("qqagzz000332", "123456");
        WifiSetupDevices.network("Home", "secret88");
        WifiSetupDevices.listen("qqaczz000331");
        onWifi("Home");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Fine location granted and GPS on, set up before any Wi-Fi setup screen opens.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(android.location.LocationManager.class))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        Activity main = Screens.main(cloud, phone);
        Activity choose = Screens.tapOpen(main, R.id.add_device_layout, ChooseDeviceTypeActivity.class);
        Activity sound = Screens.tapOpen(choose, R.id.wifi_model_layout, WiFiSoundActivity.class);
        playTones(sound);
        // the device joins some seconds after it heard the tones
        assertTrue(Screens.waitFor(() -> DeviceStandIn.get("qqaczz000331").online, 60000));
        Activity name = Screens.open(Screens.started(sound, AddIpcDoorbellActivity.class));
        // heard holds what the device took from the tones, the network name and password joined by
        // a slash.
        assertEquals("Home/secret88", heard);
        name(main, name, R.id.device_name_edt, R.id.confirm_btn, "Porch");
        // the second, a doorbell off the network whose QR code is scanned: its own sound-wave screen
        WifiSetupDevices.listen("qqagzz000332");
        QrScanActivity scan = (QrScanActivity) Screens.tapOpen(fromDrawer(main), R.id.four_model_layout, QrScanActivity.class);
        show(scan, "qqagzz000332");
        Activity wifi = Screens.open(Screens.started(scan, AddWifiDeviceActivity.class));
        // The visible texts are joined, because the gid may sit inside a longer text.
        assertTrue(Screens.visibleTexts(wifi).toString(), String.join(" ", Screens.visibleTexts(wifi)).contains("qqagzz000332"));
        // llWifi leads to the gid's own sound-wave screen, which ends on SetNameActivity and not
        // on AddIpcDoorbellActivity.
        Activity gidSound = Screens.tapOpen(wifi, R.id.llWifi, GidWiFiSoundActivity.class);
        playTones(gidSound);
        assertTrue(Screens.waitFor(() -> DeviceStandIn.get("qqagzz000332").online, 60000));
        Activity listed = name(main, Screens.open(Screens.started(gidSound, SetNameActivity.class)), R.id.edtDeviceName, R.id.tvConfirm, "Door");
        List<String> texts = Screens.visibleTexts(listed);
        assertTrue(texts.toString(), texts.contains("Porch") && texts.contains("Door"));
        assertEquals(List.of("qqaczz000331", "qqagzz000332"), cloud.deviceGids(phone));
    }

    /**
     * A device that lost its Wi-Fi, from its settings: the phone shows a QR code of the Wi-Fi's name
     * and password, the device reads it with its camera, joins and comes back online.
     */
    @Test
    public void qrShownToCameraReconfiguresWifi() throws Exception {
        String phone = "13900000304";
        cloud.addAccount(phone, "pw304");
        cloud.addDevice(phone, "qqagzz000341", "123456", "Gate 41");
        DeviceStandIn.add("qqagzz000341", "123456");
        WifiSetupDevices.network("Home", "secret88");
        onWifi("Home");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(android.location.LocationManager.class))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        Activity main = Screens.main(cloud, phone);
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.btn_setting) != null));
        // The device goes offline only after the list has loaded and shows its settings button, so
        // the reconfiguration has a device to bring back.
        DeviceStandIn.get("qqagzz000341").online = false;
        Activity config = Screens.tapOpen(main, R.id.btn_setting, com.jaldezo.elneno.activity.tenant.ConfigActivity.class);
        Activity device = Screens.tapOpen(config, R.id.device_config_layout,
                com.jaldezo.elneno.activity.tenant.settings.DeviceConfigActivity.class);
        Activity reconfigure = Screens.tapOpen(device, R.id.reconfigure_wifi_for_the_device,
                com.jaldezo.elneno.activity.deviceqrscan.ReconfigureWiFiActivity.class);
        Activity qr = Screens.tapOpen(reconfigure, R.id.btnContinue,
                com.jaldezo.elneno.activity.deviceqrscan.DeviceQrScanActivity.class);
        // The first continue shows the Wi-Fi form, filled with "Home" from onWifi.
        Screens.tap(qr, R.id.btnContinue);
        frame();
        assertTrue(Screens.visibleTexts(qr).toString(), Screens.visibleTexts(qr).contains("Home"));
        // A continue with no password typed must be refused.
        Screens.tap(qr, R.id.btnContinue);
        assertTrue(Screens.waitFor(() -> dialogText().equals("Check empty wifi pwd")));
        confirm();
        Screens.type(qr, R.id.edtPassword, "secret88");
        Screens.tap(qr, R.id.btnContinue);
        frame();
        Screens.savePng(qr, "target/add-device-qr.png");
        // Takes the bitmap the screen shows; the cast holds only while the ImageView holds a
        // BitmapDrawable.
        android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) qr.findViewById(R.id.ivQrCode)).getDrawable()).getBitmap();
        assertEquals("{\"ssid\":\"Home\",\"pwd\":\"secret88\"}", WifiSetupDevices.see("qqagzz000341", shown));
        // the camera says it heard: wait for the device to come online
        Screens.tap(qr, R.id.btnContinue);
        assertTrue(Screens.waitFor(() -> DeviceStandIn.get("qqagzz000341").online, 60000));
        assertTrue(Screens.waitFor(() -> dialogText().equals("Wifi configuration succeeded")));
        assertTrue(DeviceStandIn.get("qqagzz000341").online);
        confirm();
        // Confirming the success message closes the screen.
        assertTrue(qr.isFinishing());
    }

    /**
     * Indoor monitors: one found by LAN search installs over UDP (it answers the install command);
     * a second-generation one, scanned from its QR code, is named with its play list.
     */
    @Test
    public void monitorsAreAdded() throws Exception {
        String phone = "13900000305";
        DeviceStandIn.add("qqapzz000351", "123456");
        DeviceStandIn.add("qqaezz000352", "123456");
        onWifi("Home");
        Activity main = Screens.main(cloud, phone);
        Activity choose = Screens.tapOpen(main, R.id.add_device_layout, ChooseDeviceTypeActivity.class);
        Activity search = Screens.tapOpen(choose, R.id.lan_search_layout, LANSearchActivity.class);
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(search).contains("Monitor-qq0351")));
        tapRow(search, "Monitor-qq0351");
        Activity monitor = Screens.open(Screens.started(search, com.jaldezo.elneno.activity.configdevice3.AddMonitorActivity.class));
        frame();
        Screens.savePng(monitor, "target/add-monitor.png");
        // A name of one space is refused like an empty one.
        Screens.type(monitor, R.id.device_name_et, " ");
        Screens.tap(monitor, R.id.confirm_btn);
        assertTrue(Screens.waitFor(() -> dialogText().equals("Device name not empty")));
        confirm();
        Screens.type(monitor, R.id.device_name_et, "Hall");
        Screens.tap(monitor, R.id.confirm_btn);
        assertTrue(Screens.waitFor(() -> dialogText().equals("Add device success")));
        assertEquals("install", stub.device.UdpDevices.INSTALLED.get("qqapzz000351").getString("name"));
        confirm();
        // The device list is brought back through back(), which hands it the intent the monitor
        // screen started.
        back(main, Screens.started(monitor, MainActivity2.class));
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(main).contains("Hall")));
        // the second generation, from its QR code
        QrScanActivity scan = (QrScanActivity) Screens.tapOpen(fromDrawer(main), R.id.four_model_layout, QrScanActivity.class);
        show(scan, "qqaezz000352");
        Activity name2 = Screens.open(Screens.started(scan, com.jaldezo.elneno.activity.monitor2.SetMonitor2NameActivity.class));
        Screens.savePng(name2, "target/add-monitor2.png");
        Screens.type(name2, R.id.edtDeviceName, "");
        // On this screen the confirm control is R.id.right.
        Screens.tap(name2, R.id.right);
        assertTrue(Screens.waitFor(() -> dialogText().equals("Device name not empty")));
        confirm();
        Screens.type(name2, R.id.edtDeviceName, "Kitchen");
        Screens.tap(name2, R.id.right);
        // the monitor takes its owner from the cloud (force update) and the screen closes
        assertTrue(Screens.waitFor(() -> name2.isFinishing()));
        // String.valueOf turns a missing toast into "null", so the check fails with a message
        // instead of a NullPointerException.
        assertEquals("Success", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(main).contains("Kitchen")));
        List<String> texts = Screens.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("Hall") && texts.contains("Kitchen"));
        assertEquals(List.of("qqapzz000351", "qqaezz000352"), cloud.deviceGids(phone));
    }

    /**
     * AP hotspot: the phone on the device's own hotspot asks it for the networks it sees, picks the
     * home Wi-Fi and sends its password (a wrong one is refused by the device); the device joins,
     * and is named and registered.
     */
    @Test
    public void apHotspotAddsDevice() throws Exception {
        String phone = "13900000306";
        DeviceStandIn.add("qqaczz000361", "123456").online = false;
        WifiSetupDevices.network("Home", "secret88");
        // A second network, so the list must show both and the choice must be the right row.
        WifiSetupDevices.network("Neighbour", "n-pass");
        onWifi("Home");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(android.location.LocationManager.class))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        Activity main = Screens.main(cloud, phone);
        fromDrawer(main, R.id.ap_configure);
        Activity ap = Screens.open(Screens.started(main, com.jaldezo.elneno.activity.configdevice3.APConfigureActivity.class));
        // the user joins the device's hotspot in the phone's settings, then goes on
        onWifi("cctvp2p-qqaczz000361");
        Screens.tap(ap, R.id.next_continue_btn);
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(ap).contains("Neighbour")));
        Screens.savePng(ap, "target/add-ap-wifi-list.png");
        android.widget.ListView list = ap.findViewById(R.id.wifi_list);
        // The first row must be "Home"; it is taken from the adapter, not from the view.
        assertEquals("Home", ((app.protocol.ApSearchResult.ApItem) list.getItemAtPosition(0)).ssid);
        // Clicking the first row opens a dialog, which confirm then closes.
        list.performItemClick(list.getChildAt(0), 0, 0);
        confirm();
        Screens.type(ap, R.id.first_pwd_et, "wrong");
        Screens.tap(ap, R.id.next_continue_btn);
        // startsWith, because the error message goes on after this text.
        assertTrue(Screens.waitFor(() -> dialogText().startsWith("Ap configure error")));
        confirm();
        Screens.type(ap, R.id.first_pwd_et, "secret88");
        Screens.tap(ap, R.id.next_continue_btn);
        // the device restarts on the home Wi-Fi; so does the phone
        assertTrue(Screens.waitFor(() -> dialogText().startsWith("It will take")));
        // The phone is back on "Home" so that the app can reach the device on the LAN again.
        onWifi("Home");
        // The reference is kept because this dialog's yes button is enabled later and is tapped
        // directly.
        Dialog add = ShadowDialog.getLatestDialog();
        // the user waits the minute the tip asks for
        assertTrue(Screens.waitFor(() -> DeviceStandIn.get("qqaczz000361").online && add.findViewById(R.id.yes).isEnabled(), 60000));
        frame();
        // The yes button is clicked directly; confirm() would press sure_bt, which this dialog
        // does not use.
        add.findViewById(R.id.yes).performClick();
        Activity listed = name(main, Screens.open(Screens.started(ap, SetNameActivity.class)), R.id.edtDeviceName, R.id.tvConfirm, "Yard");
        assertTrue(Screens.visibleTexts(listed).contains("Yard"));
        assertEquals(List.of("qqaczz000361"), cloud.deviceGids(phone));
    }

    /**
     * A chime's QR code picked from the gallery: a picture of a code of another brand is refused;
     * the chime's own opens the typed-GID screen, which waits for the chime to come online (it is
     * still off at first), then names it and goes on to its bells.
     */
    @Test
    public void chimeFromGalleryPicture() throws Exception {
        String phone = "13900000307";
        // the doorbell that the chime will ring
        cloud.addAccount(phone, "pw307");
        // The doorbell is on the account first, so the chime's bell screen must list it.
        cloud.addDevice(phone, "qqagzz000372", "123456", "Front bell");
        DeviceStandIn.add("qqagzz000372", "123456");
        // The chime starts off, so the first "already on Wi-Fi" tap must report it offline.
        DeviceStandIn.add("qqabzz000371", "123456").online = false;
        Activity main = Screens.main(cloud, phone);
        QrScanActivity scan = (QrScanActivity) Screens.tapOpen(fromDrawer(main), R.id.four_model_layout, QrScanActivity.class);
        // Granted so that the album button opens a picker and does not ask for the permission.
        shadowOf(scan.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        pick(scan, "xxabzz000379");
        assertTrue(Screens.waitFor(() -> dialogText().equals(scan.getString(R.string.gid_error))));
        confirm();
        pick(scan, "qqabzz000371");
        Activity clock = Screens.open(Screens.started(scan, com.jaldezo.elneno.activity.configdevice4.AddClockDeviceActivity.class));
        Screens.savePng(clock, "target/add-clock-device.png");
        // The visible texts are joined, because the gid sits inside a longer text.
        assertTrue(Screens.visibleTexts(clock).toString(), String.join(" ", Screens.visibleTexts(clock)).contains("qqabzz000371"));
        // the chime is not on the Wi-Fi yet
        Screens.tap(clock, R.id.lLayoutAlreadyWifi);
        assertTrue(Screens.waitFor(() -> dialogText().startsWith("Device offline")));
        confirm();
        DeviceStandIn.get("qqabzz000371").online = true;
        Screens.tap(clock, R.id.lLayoutAlreadyWifi);
        Activity name = Screens.open(Screens.started(clock, com.jaldezo.elneno.activity.configdevice4.SetDoorClockNameActivity.class));
        Screens.savePng(name, "target/add-door-clock-name.png");
        Screens.type(name, R.id.edtDeviceName, "");
        Screens.tap(name, R.id.tvNext);
        assertTrue(Screens.waitFor(() -> dialogText().equals("Device name not empty")));
        confirm();
        Screens.type(name, R.id.edtDeviceName, "Hall chime");
        Screens.tap(name, R.id.tvNext);
        // Either success message is accepted; both are closed with the same button.
        assertTrue(Screens.waitFor(() -> dialogText().equals("Add device success") || dialogText().equals("Please power off the device now")));
        confirm();
        Activity bells = Screens.open(Screens.started(name, com.jaldezo.elneno.activity.tenant.settings.SetBellActivity.class));
        Screens.savePng(bells, "target/add-door-clock-bells.png");
        assertTrue(Screens.visibleTexts(bells).toString(), Screens.waitFor(() -> Screens.visibleTexts(bells).contains("Front bell")));
        // The doorbell was added first, so it is listed first.
        assertEquals(List.of("qqagzz000372", "qqabzz000371"), cloud.deviceGids(phone));
    }

    /**
     * 4G devices by their QR code while still switched off: the screen asks the user to switch the
     * device on and tell when it spoke; a 4G/dual-network camera is named on the H naming screen,
     * a 4G IPC on the common one.
     */
    @Test
    public void fourGDevicesAfterTheyAreHeard() throws Exception {
        String phone = "13900000308";
        DeviceStandIn.add("qqahzz000381", "123456").online = false;
        DeviceStandIn.add("qqadzz000382", "123456").online = false;
        Activity main = Screens.main(cloud, phone);
        QrScanActivity scan = (QrScanActivity) Screens.tapOpen(fromDrawer(main), R.id.four_model_layout, QrScanActivity.class);
        show(scan, "qqahzz000381");
        // An off device scanned by its QR code leads to IHeardActivity, which waits for the user.
        Activity heard = Screens.open(Screens.started(scan, com.jaldezo.elneno.activity.configdevice4.IHeardActivity.class));
        Screens.savePng(heard, "target/add-i-heard.png");
        WifiSetupDevices.switchOn("qqahzz000381");
        online("qqahzz000381");
        Screens.tap(heard, R.id.tvIHeard);
        // qqahzz000381 goes on to the H naming screen; qqadzz000382, below, goes on to
        // SetNameActivity.
        Activity hName = Screens.open(Screens.started(heard, com.jaldezo.elneno.activity.h.HSetNameActivity.class));
        Screens.savePng(hName, "target/add-h-set-name.png");
        name(main, hName, R.id.edtDeviceName, R.id.tvConfirm, "Barn");
        QrScanActivity scan2 = (QrScanActivity) Screens.tapOpen(fromDrawer(main), R.id.four_model_layout, QrScanActivity.class);
        show(scan2, "qqadzz000382");
        Activity heard2 = Screens.open(Screens.started(scan2, com.jaldezo.elneno.activity.configdevice4.IHeardActivity.class));
        WifiSetupDevices.switchOn("qqadzz000382");
        online("qqadzz000382");
        Screens.tap(heard2, R.id.tvIHeard);
        Activity listed = name(main, Screens.open(Screens.started(heard2, SetNameActivity.class)), R.id.edtDeviceName, R.id.tvConfirm, "Field");
        List<String> texts = Screens.visibleTexts(listed);
        assertTrue(texts.toString(), texts.contains("Barn") && texts.contains("Field"));
        assertEquals(List.of("qqahzz000381", "qqadzz000382"), cloud.deviceGids(phone));
    }

    /**
     * A second-generation indoor monitor found on the LAN, added as an extension of the master
     * monitor the account has (work mode and master chosen on the screen).
     */
    @Test
    public void monitorJoinsItsMaster() throws Exception {
        String phone = "13900000309";
        cloud.addAccount(phone, "pw309");
        // The account's master monitor, which the new monitor must join.
        cloud.addDevice(phone, "qqaezz000391", "123456", "Master");
        DeviceStandIn.add("qqaezz000391", "123456");
        DeviceStandIn.add("qqaezz000392", "123456");
        onWifi("Home");
        Activity main = Screens.main(cloud, phone);
        Activity search = Screens.tapOpen(fromDrawer(main), R.id.lan_search_layout, LANSearchActivity.class);
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(search).contains("Monitor-qq0392")));
        tapRow(search, "Monitor-qq0392");
        Activity monitor = Screens.open(Screens.started(search, com.jaldezo.elneno.activity.configdevice4.AddEMonitorActivity.class));
        frame();
        Screens.savePng(monitor, "target/add-e-monitor.png");
        List<String> shown = Screens.visibleTexts(monitor);
        // The screen offers the Extension work mode and lists the account's master by its name.
        assertTrue(shown.toString(), shown.contains("Extension") && shown.contains("Master"));
        Screens.type(monitor, R.id.device_name_edittext, "");
        Screens.tap(monitor, R.id.confirm_btn);
        assertTrue(Screens.waitFor(() -> dialogText().equals("Device name not empty")));
        confirm();
        Screens.type(monitor, R.id.device_name_edittext, "Upstairs");
        Screens.tap(monitor, R.id.confirm_btn);
        assertTrue(Screens.waitFor(() -> dialogText().equals("Add device success") || dialogText().equals("Please power off the device now")));
        confirm();
        assertEquals(List.of("qqaezz000392"), stub.cloud.MonitorsApi.extensions(cloud, "qqaezz000391"));
        // The device record is split on "|"; the extension must be "Upstairs" followed by the
        // master's second field, so if the master reads "Master|X" the new one must read
        // "Upstairs|X".
        assertEquals("Upstairs|" + stub.cloud.MonitorsApi.device(cloud, "qqaezz000391").split("\\|")[1],
                stub.cloud.MonitorsApi.device(cloud, "qqaezz000392"));
    }

    /**
     * The 4G (SIM card) and cable ways: each shows its own setup step; the title bar steps back
     * through them. After the steps the phone's scanner reads the device's code (a code of another
     * brand is refused), and the same screen names and adds the device.
     */
    @Test
    public void cableDeviceByScanner() throws Exception {
        String phone = "13900000310";
        DeviceStandIn.add("qqaczz000401", "123456");
        Activity main = Screens.main(cloud, phone);
        // The camera permission is granted before the scanner is started for result.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Activity choose = Screens.tapOpen(main, R.id.add_device_layout, ChooseDeviceTypeActivity.class);
        Activity sim = Screens.tapOpen(choose, R.id.four_model_layout, com.jaldezo.elneno.activity.configdevice3.CodeAddActivity.class);
        String simTip = sim.getString(R.string.sim_card_page1_tips);
        assertTrue(Screens.visibleTexts(sim).toString(), Screens.visibleTexts(sim).contains(simTip));
        Screens.tap(sim, R.id.next_tv);
        // next_tv moves past the first page, so the SIM tip is no longer visible.
        assertTrue(!Screens.visibleTexts(sim).contains(simTip));
        Screens.tap(sim, R.id.toolbar_iv_left);
        assertTrue(Screens.visibleTexts(sim).contains(simTip));
        Screens.tap(sim, R.id.toolbar_iv_left);
        // A back from the first page closes the screen, and the choice screen is reached again.
        assertTrue(sim.isFinishing());
        // The cable way opens the same activity class, with its own first page.
        Activity cable = Screens.tapOpen(choose, R.id.cable_model_layout, com.jaldezo.elneno.activity.configdevice3.CodeAddActivity.class);
        Screens.savePng(cable, "target/add-code-cable.png");
        assertTrue(Screens.visibleTexts(cable).contains(cable.getString(R.string.cable_connect_page1_tips)));
        Screens.tap(cable, R.id.next_tv);
        frame();
        // scanWithKit taps next_tv again, which on this page starts the scanner for result.
        scanWithKit(cable, "xxaczz000409");
        // A gid that does not start with the app's letters is refused with gid_error.
        assertTrue(Screens.waitFor(() -> dialogText().equals(cable.getString(R.string.gid_error))));
        confirm();
        scanWithKit(cable, "qqaczz000401");
        // A valid scan shows the naming page on the same screen.
        assertTrue(Screens.waitFor(() -> cable.findViewById(R.id.page3_layout).isShown()));
        Screens.savePng(cable, "target/add-code-name.png");
        // The naming page's confirm is next_tv again.
        Activity listed = name(main, cable, R.id.device_name_edt, R.id.next_tv, "Porch cam");
        assertTrue(Screens.visibleTexts(listed).contains("Porch cam"));
        assertEquals(List.of("qqaczz000401"), cloud.deviceGids(phone));
    }

    /**
     * An indoor monitor that takes no install command (it lost power after the search): the screen
     * gives up after its wait and takes the monitor off the account again; once it is back on, the
     * same screen adds it.
     */
    @Test
    public void silentMonitorIsTakenOffAgain() throws Exception {
        String phone = "13900000311";
        DeviceStandIn.add("qqapzz000411", "123456");
        onWifi("Home");
        Activity main = Screens.main(cloud, phone);
        Activity choose = Screens.tapOpen(main, R.id.add_device_layout, ChooseDeviceTypeActivity.class);
        Activity search = Screens.tapOpen(choose, R.id.lan_search_layout, LANSearchActivity.class);
        assertTrue(Screens.waitFor(() -> Screens.visibleTexts(search).contains("Monitor-qq0411")));
        tapRow(search, "Monitor-qq0411");
        Activity monitor = Screens.open(Screens.started(search, com.jaldezo.elneno.activity.configdevice3.AddMonitorActivity.class));
        frame();
        // The monitor goes off after the search found it and before naming, so it cannot answer
        // the install command.
        DeviceStandIn.get("qqapzz000411").online = false;
        Screens.type(monitor, R.id.device_name_et, "Hall");
        Screens.tap(monitor, R.id.confirm_btn);
        // Registration in the cloud comes first and does not depend on the monitor answering.
        assertTrue(Screens.waitFor(() -> cloud.deviceGids(phone).contains("qqapzz000411")));
        // the cloud's answer taken in, the screen waits 10 s for the monitor's install answer
        assertTrue(Screens.answered());
        // Advances the main looper's clock by 10 s, so the screen's wait runs out at once.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(Screens.waitFor(() -> dialogText().equals("Add device error2: TIMEOUT")));
        // After the timeout the screen removes the monitor from the account again.
        assertTrue(Screens.waitFor(() -> cloud.deviceGids(phone).isEmpty()));
        confirm();
        DeviceStandIn.get("qqapzz000411").online = true;
        // The same screen, with the same name, adds it once the monitor is back on.
        Screens.tap(monitor, R.id.confirm_btn);
        assertTrue(Screens.waitFor(() -> dialogText().equals("Add device success")));
        assertEquals(List.of("qqapzz000411"), cloud.deviceGids(phone));
    }

    /** "Scan now": the scanner screen the scan kit opens reads a code and hands it back. */
    private static void scanWithKit(Activity screen, String text) throws Exception {
        Screens.tap(screen, R.id.next_tv);
        // The scan tap started an activity for result; it is opened, shown the code, and its
        // result is handed back to the screen.
        org.robolectric.shadows.ShadowActivity.IntentForResult kit = shadowOf(screen).getNextStartedActivityForResult();
        Activity scanner = Screens.open(kit.intent);
        show(scanner, text);
        // The scanner finishes once it reads a code; only then are its result code and data set.
        assertTrue(Screens.waitFor(scanner::isFinishing));
        shadowOf(screen).receiveResult(kit.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        frame();
    }

    /** The device has spoken (it says when it is online): the phone has its online state. */
    private static void online(String gid) {
        // A cached state above 0 counts as online; the test waits on that.
        assertTrue(gid, Screens.waitFor(() -> app.config.DeviceAbilityManager.getInstance().getCachedState(gid) > 0));
    }

    /** The user picks a picture of a QR code of the text in the phone's gallery. */
    private static void pick(Activity scan, String text) throws Exception {
        // A 300 by 300 QR matrix drawn as black and white pixels.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                picture.setPixel(x, y, qr.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        // The file sits in the app's data directory, the parent of its cache directory, and is
        // named after the text.
        java.io.File file = new java.io.File(scan.getCacheDir().getParentFile(), text + ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Screens.tap(scan, R.id.rlAlbum);
        org.robolectric.shadows.ShadowActivity.IntentForResult pickIntent = shadowOf(scan).getNextStartedActivityForResult();
        // The album tap must have asked for ACTION_PICK; the answer is a file Uri to the picture.
        assertEquals(android.content.Intent.ACTION_PICK, pickIntent.intent.getAction());
        shadowOf(scan).receiveResult(pickIntent.intent, Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(file)));
        frame();
    }

    /**
     * Set by playTones and read by soundWaveAddsDevices: the last text a listening device heard.
     */
    private static String heard;

    /** On a sound-wave screen: on to the Wi-Fi form, an empty password refused, then the tones played. */
    private static void playTones(Activity sound) throws Exception {
        // Takes the first gid that WifiSetupDevices.HEARD holds; the test starts one listener
        // before each playTones call.
        String gid = WifiSetupDevices.HEARD.keySet().iterator().next();
        Screens.tap(sound, R.id.next_continue_btn);
        frame();
        assertTrue(Screens.visibleTexts(sound).toString(), Screens.visibleTexts(sound).contains("Home"));
        // The first continue opens the Wi-Fi form; this one, with no password, must be refused.
        Screens.tap(sound, R.id.next_continue_btn);
        assertTrue(Screens.waitFor(() -> dialogText().equals("Check empty wifi pwd")));
        confirm();
        Screens.type(sound, R.id.first_pwd_et, "secret88");
        Screens.savePng(sound, "target/add-" + sound.getClass().getSimpleName() + ".png");
        Screens.tap(sound, R.id.next_continue_btn);
        // Waits until the listening device has heard a non-empty text, then keeps it in heard.
        assertTrue(Screens.waitFor(() -> !WifiSetupDevices.HEARD.get(gid).isEmpty()));
        heard = WifiSetupDevices.HEARD.get(gid);
    }

    /** The phone is on a Wi-Fi network. */
    private static void onWifi(String ssid) {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        // Active network: Wi-Fi, connected, so the app sees the phone on Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        android.net.wifi.WifiManager wifi = app.getSystemService(android.net.wifi.WifiManager.class);
        wifi.setWifiEnabled(true);
        // a network with a password, the one the phone is on
        android.net.wifi.WifiConfiguration config = new android.net.wifi.WifiConfiguration();
        // WifiConfiguration keeps SSIDs in double quotes.
        config.SSID = "\"" + ssid + "\"";
        config.allowedKeyManagement.set(android.net.wifi.WifiConfiguration.KeyMgmt.WPA_PSK);
        // WPA_PSK marks the network as one with a password, and CURRENT as the network in use.
        config.status = android.net.wifi.WifiConfiguration.Status.CURRENT;
        wifi.addNetwork(config);
        // The Wi-Fi entry of the network info is the same one as the active network.
        shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, cm.getActiveNetworkInfo());
        android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        // The connection info is given the bare name, without quotes.
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** Taps the row of a list that shows the text. */
    private static void tapRow(Activity screen, String text) {
        View row = row(screen.getWindow().getDecorView(), text);
        assertNotNull(text, row);
        // Climbs from the matched text to the nearest ancestor that has a click listener, which is
        // the list row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        // The row must be shown and laid out with a height above 0, so the tap is one a user could
        // make.
        assertTrue(row.isShown() && row.getHeight() > 0);
        row.performClick();
        frame();
    }

    private static View row(View view, String text) {
        // Depth-first in child order; the first shown TextView whose text starts with the given
        // text wins, so "IPC-qq0321" also matches "IPC-qq0321 Added".
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = row(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Names the new device on a naming screen (an empty name refused first), waits for the screen
     * to register it and confirms its success message; returns the device list it opens.
     */
    private static Activity name(Activity main, Activity screen, int field, int confirm, String name) throws Exception {
        // Two spaces count as an empty name.
        Screens.type(screen, field, "  ");
        Screens.tap(screen, confirm);
        assertTrue(Screens.waitFor(() -> dialogText().equals("Device name not empty")));
        confirm();
        Screens.type(screen, field, name);
        Screens.tap(screen, confirm);
        // If the wait fails, the message holds the dialog text, the latest toast and the number of
        // dialogs shown.
        assertTrue(dialogText() + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ShadowDialog.getShownDialogs().size(), Screens.waitFor(() -> dialogText().equals("Add device success") || dialogText().equals("Please power off the device now")));
        confirm();
        // Returns the same device list activity, refreshed by the intent the naming screen
        // started.
        return back(main, Screens.started(screen, MainActivity2.class));
    }

    /** The device list is one per task (singleTask): the system hands it the intent that starts it again. */
    private static Activity back(Activity main, android.content.Intent intent) throws Exception {
        // Checks that the manifest gives the device list singleTask, the mode in which the system
        // delivers the intent to the running instance.
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK,
                main.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode);
        // Delivers the intent to the running list, then idles 500 ms so the list can refresh.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, intent);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        return main;
    }

    /** Shows a QR code of text to the scanning screen's camera, as one preview frame. */
    private static void show(Activity scan, String text) throws Exception {
        // Finds the scan kit's RemoteView, then its SurfaceView, whose holder is the shadow's fake
        // holder.
        RemoteView view = find((ViewGroup) scan.getWindow().getDecorView(), RemoteView.class);
        SurfaceView surface = find(view, SurfaceView.class);
        ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder) surface.getHolder();
        // The view's camera field stays null until the surface is created, so the holder's
        // callbacks are called by hand the first time.
        if (ReflectionHelpers.getField(view, "camera") == null) {
            // the system creates the preview surface once the screen shows
            for (SurfaceHolder.Callback c : holder.getCallbacks()) {
                c.surfaceCreated(holder);
            }
        }
        Camera camera = ReflectionHelpers.getField(view, "camera");
        // The frame is built at the camera's preview size.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is a square whose side is the preview height, so it fits the frame's height.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        // NV21 holds width times height luma bytes and then half as many interleaved chroma bytes;
        // 640 by 480 gives 307200 plus 153600 bytes. 0x80 leaves the chroma neutral, so the frame
        // has no colour.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 0x80);
        // Centres the square: a 640 wide preview with a 480 code gives left = 80.
        int left = (size.width - qr.getWidth()) / 2;
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                boolean dark = x >= left && x < left + qr.getWidth() && qr.get(x - left, y);
                // Luma 16 is dark and 235 is light; pixels outside the square stay light.
                nv21[y * size.width + x] = (byte) (dark ? 16 : 235);
            }
        }
        // Hands the frame to the preview callback, as the camera would deliver it.
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // No dialog, or a hidden one, reads as "", so the waits can compare texts without a null
        // check.
        if (d == null || !d.isShowing()) {
            return "";
        }
        TextView content = d.findViewById(R.id.content);
        return content == null ? "" : content.getText().toString();
    }

    private static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Presses the dialog's sure_bt, waits until the dialog is gone, then gives a frame so the
        // screen takes taps again.
        d.findViewById(R.id.sure_bt).performClick();
        Screens.waitFor(() -> !d.isShowing());
        frame();
    }

    /** The next frame: the screen takes taps again. */
    private static void frame() {
        // Runs the main looper's tasks due in the next 100 ms.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Depth-first: each child is tested before its own children, and the first match is returned,
     * or null if there is none.
     */
    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (type.isInstance(v)) {
                return type.cast(v);
            }
            if (v instanceof ViewGroup) {
                T t = find((ViewGroup) v, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
