// Part of the cloud stand-in (see CloudServer): the pay pages that the app's web views load, and a
// stand-in for the payment services behind them (Alipay, WeChat Pay). The cashier
// (web/pay/cloud_glook.html) sells a device's cloud storage (service_type 1) or 4G data (2) plans,
// the shop (web/shop.html) the products of the banner ads; each page reads the account and device
// the app sends (info: RC4 JSON, the app's Rc4Codec) and answers only for a device of that account.
// A plan or product chosen there becomes an order with the payment service, which holds it UNPAID:
// no page, setting or request pays it; only a test's own call (markPaid) says the payer paid. The
// return page tells the app the order's outcome in its "response" element, as the app reads it
// ("sucess" or "fail"), and a paid plan is from then on the device's service in the device list.
// WeChat Pay hands the app the order's pay request (wx_jump, "wx": RC4 JSON, URL-encoded); the
// app's own pages after WeChat (finish, finish_fail, orderok, orderfail) say what the app asked.
// The plans on sale are the ones the service's back office put there (addPlan).
package stub.cloud;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PayApi implements CloudServer.Page {
    static final String CASHIER = "/web/pay/cloud_glook.html";
    static final String SHOP = "/web/shop.html";
    static final String ORDER = "/pay/order/";
    static final String PRODUCT_ORDER = "/pay/package.productservice/";
    /** The merchant's WeChat app id: the app's own (redacted) value. */
    static final String WX_APP_ID = "wx0000000000000000";

    static final class Plan {
        String service;
        String name;
        int days;
        String price;
    }

    static final class Order {
        String no;
        String account;
        String gid;
        Plan plan;
        String product;
        String method;
        boolean paid;
        /** A paid plan given to the device (once). */
        boolean given;
        String until;
    }

    private final CloudServer s;
    private final List<Plan> plans = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private long nextOrder = 10001;

    private PayApi(CloudServer s) {
        this.s = s;
    }

    static void register(CloudServer s) {
        PayApi api = new PayApi(s);
        s.pages.put(CASHIER, api);
        s.pages.put(SHOP, api);
        for (String page : new String[] {"alipay", "wxpay", "wx_jump", "return", "finish", "finish_fail"}) {
            s.pages.put(ORDER + page, api);
        }
        s.pages.put(PRODUCT_ORDER + "orderok", api);
        s.pages.put(PRODUCT_ORDER + "orderfail", api);
    }

    static PayApi of(CloudServer s) {
        return (PayApi) s.pages.get(CASHIER);
    }

    // ---- state for tests: the back office and the payer ----

    /** Puts a plan on sale: service "1" cloud storage or "2" 4G data, running that many days. */
    public static void addPlan(CloudServer cloud, String service, String name, int days, String price) {
        synchronized (cloud) {
            Plan p = new Plan();
            p.service = service;
            p.name = name;
            p.days = days;
            p.price = price;
            of(cloud).plans.add(p);
        }
    }

    /** The payer paid the order at the payment service; false if there is no such order. */
    public static boolean markPaid(CloudServer cloud, String orderNo) {
        synchronized (cloud) {
            Order o = of(cloud).orders.get(orderNo);
            if (o != null) {
                o.paid = true;
            }
            return o != null;
        }
    }

    /** The orders made, "no account gid-or-product method paid|unpaid", in order. */
    public static List<String> orders(CloudServer cloud) {
        synchronized (cloud) {
            List<String> list = new ArrayList<>();
            for (Order o : of(cloud).orders.values()) {
                list.add(o.no + " " + o.account + " " + (o.gid != null ? o.gid : o.product) + " " + o.method + " "
                        + (o.paid ? "paid" : "unpaid"));
            }
            return list;
        }
    }

    /** A paid plan's fields in the device's entry of the device list. */
    void services(CloudServer.Device d, Map<String, Object> m) {
        for (Order o : orders.values()) {
            if (o.given && d.gid.equals(o.gid)) {
                if ("1".equals(o.plan.service)) {
                    m.put("exptime", o.until);
                    m.put("cloud_service_name", o.plan.name);
                } else {
                    m.put("s4g_status", "1");
                    m.put("s4g_exptime", o.until);
                    m.put("s4g_service_name", o.plan.name);
                }
            }
        }
    }

    // ---- pages ----

    @Override
    public String serve(String path, Map<String, String> q) {
        Map<String, Object> info = info(q.get("info"));
        switch (path) {
            case CASHIER:
                return cashier(info);
            case SHOP:
                return shop(info, q.get("id"));
            case ORDER + "alipay":
            case ORDER + "wxpay":
                return order(path.substring(ORDER.length()), info, q);
            case ORDER + "wx_jump":
                return page("WeChat Pay", "<p>Opening WeChat for order " + esc(q.get("out_trade_no")) + "</p>");
            case ORDER + "return":
                return result(orders.get(q.get("out_trade_no")));
            case ORDER + "finish":
                return page("Payment completed", "<p>" + esc(q.get("appname")) + "</p>");
            case ORDER + "finish_fail":
                return page("Payment failed", "<p>" + esc(q.get("appname")) + "</p>");
            case PRODUCT_ORDER + "orderok":
                return result(info == null ? null : orders.get(CloudServer.str(info, "out_trade_no")));
            default: // the shop's page after WeChat gave no payment (orderfail)
                return page("Payment failed", "<p id=\"response\">fail</p>");
        }
    }

    /** The plans of the info's service for its device, each with its two ways to pay. */
    private String cashier(Map<String, Object> info) {
        CloudServer.Device d = device(info);
        if (d == null) {
            return page("Cashier", "<p>No such device of this account</p>");
        }
        String service = CloudServer.str(info, "service_type");
        StringBuilder body = new StringBuilder("<p>" + esc(d.name) + " (" + esc(d.gid) + ")</p>");
        for (int i = 0; i < plans.size(); i++) {
            Plan p = plans.get(i);
            if (p.service.equals(service)) {
                String args = "plan=" + i + "&info=" + url(CloudServer.str(info, "raw"));
                body.append("<p>").append(esc(p.name)).append(", ").append(p.days).append(" days, ").append(esc(p.price))
                        .append(" <a href=\"").append(ORDER).append("alipay?").append(args).append("\">Alipay</a>")
                        .append(" <a href=\"").append(ORDER).append("wxpay?").append(args).append("\">WeChat Pay</a></p>");
            }
        }
        return page("1".equals(service) ? "Cloud storage" : "4G data", body.toString());
    }

    /** The shop: the product of that ad with its ways to pay, or (no id) every product. */
    private String shop(Map<String, Object> info, String id) {
        if (info == null || s.findAccount(CloudServer.str(info, "account")) == null) {
            return page("Shop", "<p>No such account</p>");
        }
        String raw = url(CloudServer.str(info, "raw"));
        StringBuilder body = new StringBuilder();
        for (Map<String, Object> ad : s.productAds) {
            String pid = String.valueOf(ad.get("id"));
            if (id == null) {
                body.append("<p><a href=\"").append(SHOP).append("?info=").append(raw).append("&id=").append(url(pid))
                        .append("\">").append(esc(String.valueOf(ad.get("model")))).append("</a></p>");
            } else if (pid.equals(id)) {
                String args = "product=" + url(pid) + "&info=" + raw;
                body.append("<p>").append(esc(String.valueOf(ad.get("model"))))
                        .append(" <a href=\"").append(ORDER).append("alipay?").append(args).append("\">Alipay</a>")
                        .append(" <a href=\"").append(ORDER).append("wxpay?").append(args).append("\">WeChat Pay</a></p>");
            }
        }
        return page("Shop", body.length() == 0 ? "<p>No such product</p>" : body.toString());
    }

    /**
     * An order with the payment service for the chosen plan (of the info's device) or product (of
     * the info's account): Alipay's cashier page, or WeChat Pay's request for the app.
     */
    private String order(String method, Map<String, Object> info, Map<String, String> q) {
        Order o = new Order();
        if (q.containsKey("plan")) {
            CloudServer.Device d = device(info);
            int i = Integer.parseInt(q.get("plan"));
            if (d == null || i < 0 || i >= plans.size()) {
                return page("Cashier", "<p>No such plan for this device</p>");
            }
            o.gid = d.gid;
            o.plan = plans.get(i);
        } else {
            if (info == null || s.findAccount(CloudServer.str(info, "account")) == null) {
                return page("Shop", "<p>No such account</p>");
            }
            o.product = q.get("product");
        }
        o.no = String.valueOf(nextOrder++);
        o.account = CloudServer.str(info, "account");
        o.method = method;
        orders.put(o.no, o);
        String what = o.plan != null ? esc(o.plan.name) + ", " + esc(o.plan.price) : esc(o.product);
        if ("alipay".equals(method)) {
            return page("Alipay", "<p>Order " + o.no + ": " + what + "</p><a href=\"" + ORDER + "return?out_trade_no=" + o.no
                    + "\">Done</a>");
        }
        Map<String, Object> req = new LinkedHashMap<>();
        req.put("appid", WX_APP_ID);
        req.put("partnerid", "<MCH_ID>");
        // WeChat Pay's order interface returns the prepay id, but here it is built from the order
        // number, so order 10001 gives "wx10001".
        req.put("prepayid", "wx" + o.no);
        req.put("noncestr", Long.toHexString(System.nanoTime()));
        req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        req.put("package", "Sign=WXPay");
        // This sign is the uppercase hex MD5 of the JSON text of the fields above, with no
        // merchant key. WeChat Pay signs the fields sorted as key=value pairs joined by & with the
        // merchant key appended.
        req.put("sign", md5(Json.write(req)));
        String wx = url(app.util.Rc4Codec.encodeJson(Json.write(req)));
        return page("WeChat Pay", "<p>Order " + o.no + ": " + what + "</p><a href=\"" + ORDER + "wx_jump?wx=" + wx
                + "&out_trade_no=" + o.no + "\">Pay with WeChat</a>");
    }

    /** Asks the payment service: a paid order's plan is given to its device. */
    private String result(Order o) {
        if (o == null || !o.paid) {
            return page("Not paid", "<p>Order " + (o == null ? "unknown" : o.no) + " is not paid</p><p id=\"response\">fail</p>");
        }
        if (o.plan != null && !o.given) {
            o.given = true;
            o.until = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    .format(new Date(System.currentTimeMillis() + o.plan.days * 86400000L));
        }
        return page("Paid", "<p>Order " + o.no + " is paid</p><p id=\"response\">sucess</p>");
    }

    /** The info the app sent (RC4 JSON, its "+" read as a space from the query), with "raw" as sent; null if unreadable. */
    private static Map<String, Object> info(String raw) {
        if (raw == null || raw.isEmpty()) {
            return null;
        }
        String sent = raw.replace(' ', '+');
        try {
            Map<String, Object> info = Json.parseObject(app.util.Rc4Codec.decodeJson(sent));
            info.put("raw", sent);
            return info;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The info's device when it is one of the info's account's devices. */
    private CloudServer.Device device(Map<String, Object> info) {
        if (info == null) {
            return null;
        }
        CloudServer.Account a = s.findAccount(CloudServer.str(info, "account"));
        CloudServer.Device d = s.devices.get(CloudServer.key(CloudServer.str(info, "devno")));
        return a == null || d == null || !s.devicesOf(a).contains(d) ? null : d;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "</body></html>";
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String url(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
