// Stands in for the app's own backend server, which can't be had: the JDK's HttpServer on 127.0.0.1, state in memory.
// Calls without their own path -> path used:
//   GetZFBpay.getpay, GetWXpay.getpay (packages, money_type "2", pay_type 1 / 2) -> Home/UserCenter/buildOrderForCheck
//   Repay.getpay (bank card, pay_type "3")                  -> Home/UserCenter/buildOrderForCheck
//   WhoBorrow.getwhoborrow                                   -> Home/Loan/getIOUList
//   GetBorrow.getborrow (home borrower list)                 -> Home/Borrow/getIndexDataList (lend_show_type "0")
//   GetBindCardInfomation.getData                            -> Home/Recharge/bindingCardInformation
//   GetLines.getLines                                        -> Home/UserAuth/applicationInformation (saveUserInfo does the same)
//   CheckUpgrade2 -> Borrow/updateVersion; GetMsgNum -> Loan/getLoanNotHandleNum; GetIouNum -> Loan/getIouNotHandleNum;
//   GetMessage -> Loan/editLoanReadStatus; GetOrderStatus -> Loan/modifyIOUStatus; GetIsNeedPopup -> Loan/isNeedPopup
//     (code 102 = no dialog, apply directly); GetDetail -> UserCenter/getBillList; GetUserIcon -> UserCenter/userDetail
// Keys for the certification callers (their screens are not in the first commit):
//   userAuth/saveFrontIdCardInfo {customer_id, name, id_card_number, address}; userAuth/saveBackIdCardInfo {customer_id,
//   issued_by, valid_date}; userAuth/creditFace {customer_id, confidence (0-100, optional)}; UserAuth/CreateZmOrder
//   {customer_id} -> data.order_no; UserAuth/saveSesameSeed {customer_id, order_no, zm_score}; operator auth is the
//   h5/mobile_auth page (6-digit service password). WXDataBean's packageX reads the JSON key "package".
// Failures: code 1 (msg shown), 2 = too few gold beans, 3 = bank-card charge not paid, 102 = isNeedPopup "no dialog".
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StandInServer {

    private static final Map<String, String[]> PAGES = new HashMap<>();

    static {
        page("用户注册协议", "您在注册前应仔细阅读本协议。注册即表示您同意平台按本协议收集和使用您的手机号、身份信息及认证资料，"
                + "并仅用于身份核验、信用评估和借条管理。", "h5/hulu/registeragree.html");
        page("居间服务协议", "平台为出借人与借款人提供信息发布、信用查询和借条管理的居间服务，不参与资金往来。"
                + "借贷双方应自行核实对方信息并承担相应责任。", "h5/hulu/intervalServiceAgree.html");
        page("用户授权协议", "您授权平台查询并使用您的实名、芝麻分、运营商及银行卡认证信息，用于信用评估和额度核定。",
                "agree/userLicenseAgreement.html", "h5/agree/userLicenseAgreement.html");
        page("委托扣款服务协议", "您委托平台在还款日从您绑定的银行卡中扣收应还款项，扣款金额以借条约定及还款明细为准。",
                "agree/deductedServiceAgreement.html", "h5/agree/deductedServiceAgreement.html");
        page("支付服务协议", "金豆通过支付宝、微信或银行卡购买，仅用于平台内的认证、查看和服务费用，不可提现。", "h5/protocol/server.html");
        page("常见问题", "<b>如何领取额度？</b> 完成六项认证并支付服务费后，在首页领取。<br><b>金豆不足怎么办？</b> "
                + "在我的钱包中购买金豆套餐。<br><b>借条如何还款？</b> 在借条详情中申请还款或通过绑定的银行卡还款。", "h5/question/question.html");
    }

    private final Api api = new Api();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin");
        t.setDaemon(true);
        return t;
    });

    private StandInServer() throws IOException {
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        api.host = host();
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    public static StandInServer start() {
        try {
            return new StandInServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        System.out.println(start().host());
    }

    /** The last SMS code sent to this mobile (sign-in or bank card). */
    public String smsCode(String mobile) {
        return locked(() -> api.lastSms.get(mobile));
    }

    /** The code shown in the last captcha image served for this device id. */
    public String captcha(String deviceId) {
        return locked(() -> api.captchas.get(String.valueOf(deviceId)));
    }

    /** The push id the account with this mobile last signed in with. */
    public String pushId(String mobile) {
        return locked(() -> api.pushId(mobile));
    }

    /** Bank-card charges answer unpaid unless a test sets this. */
    public void setChargePaid(boolean paid) {
        locked(() -> api.chargePaid = paid);
    }

    /** Sets the gold-bean balance of the account with this mobile (made if missing). */
    public void giveBeans(String mobile, int beans) {
        locked(() -> api.giveBeans(mobile, beans));
    }

    /** Makes the update check report this version when the app's is older. */
    public void setLatestVersion(String version, String introduction) {
        locked(() -> api.intro = introduction);
        locked(() -> api.latest = version);
    }

    private <T> T locked(Supplier<T> call) {
        synchronized (api) {
            return call.get();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] raw = readAll(ex.getRequestBody());
        Map<String, String> p = params(ex.getRequestURI().getRawQuery(), raw);
        p.put("_size", String.valueOf(raw.length));
        String type = "text/html; charset=utf-8";
        byte[] out = null;
        try {
            if (path.equals("Home/Borrow/Verify") || path.equals("Home/TestApi/Verify")) {
                out = captchaPng(locked(() -> api.newCaptcha(String.valueOf(p.get("device_id")))));
                type = "image/png";
            } else if (path.startsWith("Home/")) {
                String json = locked(() -> api.call(path.substring(5), p));
                out = (json != null ? json : "{\"code\":404,\"msg\":\"接口不存在\"}").getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            } else if (path.matches("img/(head|banner|tile|zm)/\\d+\\.png")) {
                out = image(path.split("/")[1], path.split("/")[2].replace(".png", ""));
                type = "image/png";
            } else if (path.matches("download/[\\w.-]+\\.apk")) {
                out = apk(path);
                type = "application/vnd.android.package-archive";
            } else {
                String html = locked(() -> api.page(path, p));
                String[] fixed = PAGES.get(path);
                html = html != null ? html : fixed != null ? html(fixed[0], "<p>" + fixed[1] + "</p>") : null;
                out = html == null ? null : html.getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = "{\"code\":500,\"msg\":\"服务器错误\"}".getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        int status = out == null ? 404 : 200;
        out = out == null ? "Not Found".getBytes(StandardCharsets.UTF_8) : out;
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Query parameters, then the body: a JSON object, or form fields. */
    private static Map<String, String> params(String query, byte[] raw) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(query, p);
        String body = new String(raw, StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    if (!e.getValue().isJsonNull()) {
                        p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
            } catch (RuntimeException ignored) {
                // not JSON after all: the handler then sees only the query
            }
        } else if (body.contains("=") && !body.contains("\n")) {
            form(body, p);
        }
        return p;
    }

    private static void form(String text, Map<String, String> p) throws IOException {
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int i = pair.indexOf('=');
                p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void page(String title, String text, String... paths) {
        for (String path : paths) {
            PAGES.put(path, new String[]{title, text});
        }
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:16px;color:#333}h2{color:#e8542e}"
                + "td,th{border-bottom:1px solid #ddd;padding:4px 8px}</style></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- images: drawn with strokes only (digits as seven segments), so no font is needed

    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private static void digits(Graphics2D g, String text, int x, int y, int w, int h) {
        for (char c : text.toCharArray()) {
            if (Character.isDigit(c)) {
                int m = SEGMENTS[c - '0'], hh = h / 2;
                int[][] seg = {{x, y, x + w, y}, {x + w, y, x + w, y + hh}, {x + w, y + hh, x + w, y + h}, {x, y + h, x + w, y + h},
                        {x, y + hh, x, y + h}, {x, y, x, y + hh}, {x, y + hh, x + w, y + hh}};
                for (int i = 0; i < 7; i++) {
                    if ((m >> i & 1) != 0) {
                        g.drawLine(seg[i][0], seg[i][1], seg[i][2], seg[i][3]);
                    }
                }
            }
            x += w * 8 / 5;
        }
    }

    private static BufferedImage canvas(int w, int h, Color bg, Graphics2D[] g) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        g[0] = img.createGraphics();
        g[0].setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g[0].setColor(bg);
        g[0].fillRect(0, 0, w, h);
        return img;
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] captchaPng(String code) {
        Random r = new Random();
        Graphics2D[] g = new Graphics2D[1];
        BufferedImage img = canvas(120, 44, new Color(230 + r.nextInt(20), 230 + r.nextInt(20), 210 + r.nextInt(30)), g);
        for (int i = 0; i < 6; i++) {
            g[0].setColor(new Color(r.nextInt(200), r.nextInt(200), r.nextInt(200)));
            g[0].drawLine(r.nextInt(120), r.nextInt(44), r.nextInt(120), r.nextInt(44));
        }
        g[0].setStroke(new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        for (int i = 0; i < code.length(); i++) {
            g[0].setColor(new Color(r.nextInt(120), r.nextInt(120), r.nextInt(120)));
            g[0].rotate((r.nextDouble() - 0.5) * 0.4, 22 + i * 26, 22);
            digits(g[0], code.substring(i, i + 1), 14 + i * 26, 8 + r.nextInt(6), 14, 24);
            g[0].setTransform(new java.awt.geom.AffineTransform());
        }
        return png(img);
    }

    /** Avatars, banners, home tiles and Zhima screenshots (img/zm/SCORE.png): a plain coloured shape with a number. */
    private static byte[] image(String kind, String id) {
        Graphics2D[] g = new Graphics2D[1];
        int n = Integer.parseInt(id);
        Color c = Color.getHSBColor((n * 0.137f) % 1f, 0.55f, 0.85f);
        BufferedImage img;
        if (kind.equals("banner")) {
            img = canvas(720, 280, c, g);
            g[0].setColor(Color.WHITE);
            g[0].setStroke(new BasicStroke(14));
            digits(g[0], id, 330, 70, 60, 140);
        } else if (kind.equals("zm")) {
            img = canvas(320, 140, new Color(0, 160, 140), g);
            g[0].setColor(Color.WHITE);
            g[0].setStroke(new BasicStroke(6));
            digits(g[0], id, 90, 30, 36, 80);
        } else {
            img = canvas(96, 96, Color.WHITE, g);
            g[0].setColor(c);
            if (kind.equals("head")) {
                g[0].fillOval(0, 0, 96, 96);
            } else {
                g[0].fillRoundRect(4, 4, 88, 88, 24, 24);
            }
            g[0].setColor(Color.WHITE);
            g[0].setStroke(new BasicStroke(5));
            String text = id.length() > 2 ? id.substring(id.length() - 2) : id;
            digits(g[0], text, 48 - text.length() * 14, 30, 18, 36);
        }
        return png(img);
    }

    /** The update file: a zip naming the version (installing it is the update manager's business). */
    private static byte[] apk(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(path.replaceAll(".*fqbang-|\\.apk$", "").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
