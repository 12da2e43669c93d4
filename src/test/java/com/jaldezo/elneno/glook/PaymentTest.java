/*
 * Tests the pay and shop web pages, using a web view that Robolectric does not load on its own.
 * load and tapLink stand in for it: they fetch the page over HTTP, call the app's web clients and
 * JavaScript bridge, and return the HTML so tests can assert on it and tap its links. Plans are
 * registered once on the shared cloud, while each test adds its own account and devices. Orders
 * are read from PayApi.orders as space-separated lines; the newest is last, its first field is the
 * order id, and its last field is paid or unpaid. dialogSays and collect read the visible texts of
 * the dialog on top.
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
import android.webkit.WebView;
import android.widget.TextView;

import com.jaldezo.elneno.activity.WebDataPayActivity;
import com.jaldezo.elneno.activity.WebPayActivity;
import com.jaldezo.elneno.activity.h.H4GConfigActivity;
import com.jaldezo.elneno.activity.tenant.AdShoppingActivity;
import com.jaldezo.elneno.activity.tenant.ShoppingActivity;
import com.jaldezo.elneno.activity.tenant.WiFi4GConfigActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import androidx.recyclerview.widget.RecyclerView;

import stub.cloud.CloudServer;
import stub.cloud.LiveApi;
import stub.cloud.PayApi;
import stub.device.DeviceStandIn;

/**
 * The payment pages: a device's cloud storage and 4G data plans from its settings, the shop from
 * the banner's ads and the side menu. Each page is the cloud stand-in's, loaded for the account and
 * device the app gave it; an order goes to the payment stand-in, which holds it unpaid unless the
 * test says the payer paid; WeChat is not on the phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PaymentTest {
    private static CloudServer cloud;

    @BeforeClass
    public static void startStandIns() {
        cloud = Screens.startCloud();
        // Plans of type "1" must show only on the cloud storage page and the type "2" plan only on
        // the data page, which is what the two pages' assertions check.
        PayApi.addPlan(cloud, "1", "Cloud 7 days", 30, "9.90");
        PayApi.addPlan(cloud, "1", "Cloud 30 days", 365, "99.00");
        PayApi.addPlan(cloud, "2", "Data 10 GB", 30, "20.00");
    }

    @AfterClass
    public static void stopStandIns() {
        cloud.stop();
    }

    @Test
    public void cloudPlanPaidAndDataPlanCancelledInWeChat() throws Exception {
        cloud.addAccount("13900009601", "pw9601");
        cloud.addDevice("13900009601", "qqaczz009601", "123456", "Yard cam");
        cloud.addDevice("13900009601", "GLKH009602", "123456", "Field cam");
        // Only this camera's handle is kept, because its update count is checked after payment.
        DeviceStandIn.Device cam = DeviceStandIn.add("qqaczz009601", "123456");
        DeviceStandIn.add("GLKH009602", "123456");
        Activity main = Screens.main(cloud, "13900009601");
        MainScreenTest.settle();

        // cloud storage from the camera's settings: the cashier shows this device's cloud plans
        MainScreenTest.tapIn(MainScreenTest.card(main, "Yard cam"), R.id.btn_setting);
        // Tapping the card's settings button only starts the settings activity; Screens.started
        // gets that intent and Screens.open creates the screen from it.
        Activity settings = Screens.open(Screens.started(main, WiFi4GConfigActivity.class));
        Activity pay = Screens.tapOpen(settings, R.id.rLayoutCloudService, WebPayActivity.class);
        assertTrue(Screens.visibleTexts(pay).contains(pay.getString(R.string.cloud_plan)));
        WebView web = pay.findViewById(R.id.webview);
        String page = load(web);
        // The page names the device as "name (gid)", which shows the pay page was loaded for the
        // camera the settings belong to.
        assertTrue(page, page.contains("Yard cam (qqaczz009601)") && page.contains("Cloud 7 days") && page.contains("Cloud 30 days"));
        assertFalse(page.contains("Data 10 GB"));
        Screens.savePng(pay, "target/pay-cloud.png");
        // Alipay: the order waits at the payment service until the payer has paid
        page = tapLink(web, page, "Alipay");
        // The tap created an order, and as the newest order it is the last in the list.
        String order = last(PayApi.orders(cloud));
        assertTrue(order, order.endsWith(" 13900009601 qqaczz009601 alipay unpaid"));
        // The order id is the first field of the order line, and the page must quote it with the
        // plan and price.
        assertTrue(page.contains("Order " + order.split(" ")[0] + ": Cloud 7 days, 9.90"));
        assertTrue(PayApi.markPaid(cloud, order.split(" ")[0]));
        page = tapLink(web, page, "Done");
        assertTrue(page.contains("is paid"));
        // paid: the app reads the plan from the cloud again and has the camera update itself
        assertTrue(Screens.waitFor(() -> dialogSays(pay.getString(R.string.Subscription_completed))));
        // Exactly one update request reached the camera after the payment.
        assertEquals(1, cam.updates);
        assertTrue(last(PayApi.orders(cloud)).endsWith(" alipay paid"));
        saveDialogPng("target/pay-cloud-paid.png");
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.sure_bt));
        // Closing the dialog returns to settings, which must show the paid plan's name once it has
        // read the plan again.
        assertTrue(Screens.waitFor(() -> "Cloud 7 days".equals(((TextView) settings.findViewById(R.id.tvCloudServiceType)).getText().toString())));

        // 4G data from the 4G camera's settings: WeChat Pay, but WeChat is not on the phone
        MainScreenTest.tapIn(MainScreenTest.card(main, "Field cam"), R.id.btn_setting);
        Activity h4g = Screens.open(Screens.started(main, H4GConfigActivity.class));
        Activity data = Screens.tapOpen(h4g, R.id.rLayout4GService, WebDataPayActivity.class);
        assertTrue(Screens.visibleTexts(data).contains(data.getString(R.string.data_service)));
        WebView dataWeb = data.findViewById(R.id.webview);
        page = load(dataWeb);
        assertTrue(page, page.contains("Field cam (GLKH009602)") && page.contains("Data 10 GB"));
        assertFalse(page.contains("Cloud 7 days"));
        page = tapLink(dataWeb, page, "WeChat Pay");
        // The returned page is ignored, because the app's client takes this link and starts the
        // WeChat screen instead of loading a page.
        tapLink(dataWeb, page, "Pay with WeChat");
        Intent toWeChat = Screens.started(data, com.jaldezo.elneno.glook.wxapi.WechatPayActivity.class);
        assertNotNull(toWeChat);
        // the page's pay request for this order, as WeChat would be handed it
        String wx = app.util.Rc4Codec.decodeJson(java.net.URLDecoder.decode(toWeChat.getStringExtra("wx_encode_param"), "utf-8"));
        assertEquals("wx" + last(PayApi.orders(cloud)).split(" ")[0], new org.json.JSONObject(wx).getString("prepayid"));
        Activity wechat = Screens.open(toWeChat);
        // WeChat is not installed, so the WeChat screen shows its version error.
        assertTrue(Screens.waitFor(() -> dialogSays(wechat.getString(R.string.err_wx_version))));
        Screens.savePng(wechat, "target/pay-wechat.png");
        saveDialogPng("target/pay-wechat-dialog.png");
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.sure_bt));
        assertTrue(Screens.waitFor(wechat::isFinishing));
        // Robolectric does not pass results between activities, so the WeChat screen's result is
        // handed to the data page by hand; the page must then load the failure URL.
        shadowOf(data).receiveResult(toWeChat, shadowOf(wechat).getResultCode(), shadowOf(wechat).getResultIntent());
        assertTrue(shadowOf(dataWeb).getLastLoadedUrl().startsWith(cloud.url() + "/pay/order/finish_fail?appname=glook"));
        assertTrue(load(dataWeb).contains("Payment failed"));
        assertTrue(Screens.waitFor(() -> dialogSays(data.getString(R.string.pay_fail))));
        saveDialogPng("target/pay-data-cancelled.png");
        // The WeChat order must still be unpaid and must belong to this account and the 4G camera.
        assertTrue(last(PayApi.orders(cloud)), last(PayApi.orders(cloud)).endsWith(" 13900009601 GLKH009602 wxpay unpaid"));
    }

    @Test
    public void shopFromTheBannerAndTheSideMenu() throws Exception {
        LiveApi.addProductAd(cloud, "p41", "Door camera", cloud.url() + "/ads/p41.png");
        LiveApi.addProductAd(cloud, "p42", "Chime", cloud.url() + "/ads/p42.png");
        cloud.addAccount("13900009602", "pw9602");
        cloud.addDevice("13900009602", "qqaczz009611", "123456", "Back gate");
        DeviceStandIn.add("qqaczz009611", "123456");
        Activity main = Screens.main(cloud, "13900009602");
        MainScreenTest.settle();

        // an ad of the banner: the shop's page of that product, for this account
        com.youth.banner.Banner banner = main.findViewById(R.id.banner);
        assertTrue(banner.isShown());
        ((RecyclerView) banner.getViewPager2().getChildAt(0)).getChildAt(0).performClick();
        Activity shop = Screens.open(Screens.started(main, AdShoppingActivity.class));
        assertTrue(Screens.visibleTexts(shop).contains(shop.getString(R.string.shopping)));
        WebView web = shop.findViewById(R.id.webView);
        String product = shop.getIntent().getStringExtra("productId");
        // The model name is chosen from the product id of the started intent: p41 gives "Door
        // camera", any other id gives "Chime".
        String model = "p41".equals(product) ? "Door camera" : "Chime";
        String page = load(web);
        // The page must show the chosen product and must not show the other one.
        assertTrue(page, page.contains(model) && !page.contains("p41".equals(product) ? "Chime" : "Door camera"));
        Screens.savePng(shop, "target/pay-shop-product.png");
        // Alipay, left unpaid: the service says so and the app tells the user payment failed
        page = tapLink(web, page, "Alipay");
        String order = last(PayApi.orders(cloud));
        // For shop orders, the field after the account is the product id, not a device.
        assertTrue(order, order.endsWith(" 13900009602 " + product + " alipay unpaid"));
        page = tapLink(web, page, "Done");
        assertTrue(page.contains("is not paid"));
        assertTrue(Screens.waitFor(() -> dialogSays(shop.getString(R.string.pay_fail))));
        saveDialogPng("target/pay-shop-unpaid.png");
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.sure_bt));
        // The back key is sent straight to the activity, which must finish.
        shop.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(shop.isFinishing());

        // paid: the app says the order goes through within minutes, and its spinner goes away
        ((RecyclerView) banner.getViewPager2().getChildAt(0)).getChildAt(0).performClick();
        Activity paid = Screens.open(Screens.started(main, AdShoppingActivity.class));
        WebView paidWeb = paid.findViewById(R.id.webView);
        page = tapLink(paidWeb, load(paidWeb), "Alipay");
        // Marks the newest order paid, which is the order just made from the new screen.
        assertTrue(PayApi.markPaid(cloud, last(PayApi.orders(cloud)).split(" ")[0]));
        assertTrue(tapLink(paidWeb, page, "Done").contains("is paid"));
        assertTrue(Screens.waitFor(() -> paid.getString(R.string.pay_succ_10minute).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // The latest dialog is the loading spinner, and it must be gone once payment succeeds.
        assertFalse("the spinner stays over the page", ShadowDialog.getLatestDialog().isShowing());

        // the side menu's shop: every product, each opening its page
        Screens.openDrawer(main);
        Activity all = Screens.tapOpen(main, R.id.rLayoutShopping, ShoppingActivity.class);
        assertTrue(Screens.visibleTexts(all).contains(all.getString(R.string.shopping)));
        WebView allWeb = all.findViewById(R.id.webView);
        page = load(allWeb);
        assertTrue(page, page.contains("Door camera") && page.contains("Chime"));
        Screens.savePng(all, "target/pay-shop.png");
        // Following the product link must lead to a page with only that product and an Alipay
        // link.
        page = tapLink(allWeb, page, "Chime");
        assertTrue(page, page.contains("Chime") && !page.contains("Door camera") && page.contains("Alipay"));
    }

    /**
     * Returns the newest entry. An empty list makes list.get(-1) throw, so a call on an empty list
     * fails the test.
     */
    private static String last(List<String> list) {
        return list.get(list.size() - 1);
    }

    /** Draws the dialog on top into a PNG file. */
    private static void saveDialogPng(String path) throws Exception {
        // Lets the dialog's pending layout run first, so its decor view has a size.
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        android.view.View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Bitmap.createBitmap rejects a width or height of zero, so an unlaid-out dialog still
        // gives a 1x1 image instead of an exception.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Returns false when there is no dialog or the latest one is hidden, so waitFor keeps polling
     * until the expected dialog is shown.
     */
    private static boolean dialogSays(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return false;
        }
        List<String> texts = new java.util.ArrayList<>();
        collect(d.getWindow().getDecorView(), texts);
        return texts.contains(text);
    }

    /**
     * A hidden view is skipped with all its children; buttons are TextViews, so their labels are
     * collected too.
     */
    private static void collect(android.view.View v, List<String> texts) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    // ---- the phone's web view, which Robolectric does not load ----

    /**
     * Loads the page the web view was last sent to, as the phone's web view does: the page from
     * its server (redirects followed), the page-load callbacks of the view's clients, the history
     * entry, then the script the app runs on the page (a JavaScript interface called, on the
     * bridge's thread, with a page element's text). Returns the page.
     */
    static String load(WebView view) throws Exception {
        ShadowWebView web = shadowOf(view);
        // HttpURLConnection follows redirects by default, so after the stream is read, c.getURL()
        // is the final address, and that is the address the clients and history are given.
        HttpURLConnection c = (HttpURLConnection) new URL(web.getLastLoadedUrl()).openConnection();
        String html;
        try (InputStream in = c.getInputStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String url = c.getURL().toString();
        // The chrome client is optional, but the web view client is called unconditionally.
        if (web.getWebChromeClient() != null) {
            web.getWebChromeClient().onProgressChanged(view, 100);
        }
        web.getWebViewClient().onPageStarted(view, url, null);
        web.getWebViewClient().onPageFinished(view, url);
        web.pushEntryToHistory(url);
        // Matched after the client callbacks, because the app's onPageFinished is what sends the
        // view this javascript: URL. For example, with the URL
        // "javascript:window.B.m(document.getElementById('x').innerText);", group 1 is the bridge
        // name B, group 2 is the method m and group 3 is the element id x.
        Matcher script = Pattern.compile("javascript:window\\.(\\w+)\\.(\\w+)\\(document\\.getElementById\\('(\\w+)'\\)\\.innerText\\);")
                .matcher(web.getLastLoadedUrl());
        if (script.matches()) {
            // Finds the text between id="x"> and the next "<" in the fetched HTML, so the element
            // may hold only plain text and no nested tags.
            Matcher element = Pattern.compile("id=\"" + script.group(3) + "\">([^<]*)<").matcher(html);
            Object bridge = web.getJavascriptInterface(script.group(1));
            if (element.find() && bridge != null) {
                // Looks up a public method that takes one String; setAccessible lets the method be
                // called even when the bridge class is not public.
                java.lang.reflect.Method call = bridge.getClass().getMethod(script.group(2), String.class);
                call.setAccessible(true);
                Throwable[] failed = new Throwable[1];
                // The call runs on a thread of its own named JavaBridge, and the test joins it.
                // Code in the app that posts back to the main thread is then run by the idle call
                // below.
                Thread thread = new Thread(() -> {
                    try {
                        call.invoke(bridge, element.group(1));
                    } catch (ReflectiveOperationException e) {
                        // Reflection wraps what the method threw, so the cause is unwrapped and
                        // rethrown as an assertion failure with the app's own exception.
                        failed[0] = e.getCause() != null ? e.getCause() : e;
                    }
                }, "JavaBridge");
                thread.start();
                thread.join();
                if (failed[0] != null) {
                    throw new AssertionError("the page's script failed in the app", failed[0]);
                }
            }
        }
        // Runs everything the callbacks and the bridge posted to the main looper before the HTML
        // is returned.
        ShadowLooper.idleMainLooper();
        return html;
    }

    /** Taps a link of the page by its text: the app's client may take the URL, else the view goes there. */
    static String tapLink(WebView view, String html, String text) throws Exception {
        // Only an exact <a href="...">text</a> matches; the text is quoted, so regex characters in
        // it count as plain characters.
        Matcher link = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(html);
        assertTrue("no link " + text, link.find());
        // Turns &amp; in the href back into &, then resolves the href against the view's current
        // URL, so relative links work.
        String url = new URL(new URL(view.getUrl()), link.group(1).replace("&amp;", "&")).toString();
        // When the app's client takes the URL, the view is not sent anywhere, so the load call
        // below fetches the page the view was last sent to again.
        if (!shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url)) {
            view.loadUrl(url);
        }
        return load(view);
    }
}
