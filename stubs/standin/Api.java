// Part of the stand-in for the app's server: the in-memory state and one handler per "Home/" path.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Api {

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class Reply {
        final Map<String, Object> top = new LinkedHashMap<>();

        Reply(Object data, String msg) {
            top.put("code", 0);
            top.put("msg", msg);
            top.put("data", data);
        }

        Reply with(String key, Object value) {
            top.put(key, value);
            return this;
        }
    }

    interface Handler {
        Reply handle(Map<String, String> p);
    }

    static final class User {
        String id, mobile, token = "", pushId = "", inviteCode, invitedBy, zmOrder;
        String name = "", idCard = "", address = "", loginAddress = "", qq = "", vchat = "";
        String realPass = "0", face = "0", zhima = "0", operator = "0", detail = "0", role = "9";
        String payLender = "0", paySelf = "0", payService = "0";
        boolean front, received;
        int zmScore, balance, award;
        long seen, operatorTime;
        List<String[]> contacts = new ArrayList<>();
        Card card, pending;
        final Set<String> paidSee = new HashSet<>(), paidReport = new HashSet<>();
        final List<String[]> bills = new ArrayList<>();
    }

    static final class Card {
        final String id, code, bank, number, mobile;
        long time;

        Card(String id, String[] bank, String number, String mobile) {
            this.id = id;
            this.code = bank[1];
            this.bank = bank[2];
            this.number = number;
            this.mobile = mobile;
        }
    }

    static final class Offer {
        String id, lender, show = "1";
        int ms, me, cs, ce;
    }

    static final class Appl {
        final String id, borrower, lender, demand, money;
        String status = "0";
        long time = System.currentTimeMillis(), active = time;
        final Set<String> read = new HashSet<>();

        Appl(String id, String borrower, String lender, String demand, String money) {
            this.id = id;
            this.borrower = borrower;
            this.lender = lender;
            this.demand = demand;
            this.money = money;
            read.add(borrower);
        }
    }

    static final class Iou {
        String id, number, lender, borrower, money, purpose, interest, initiator, type, status = "0";
        long start, end, time, done;
        final Set<String> read = new HashSet<>();
    }

    private static final int INVITE_AWARD = 10;
    private static final String LENDERS_DESCRIBE = "成为出借人后，可以发布出借信息、查看借款人的信用报告，并与借款人打借条。";
    // order_type, fee key, gold beans, text shown before the amount
    private static final String[][] FEES = {{"", "auth", "10", "信用认证需支付"}, {"2", "lenders", "50", "成为出借人需支付"},
            {"3", "see", "5", "查看联系方式需支付"}, {"4", "china_mobile", "5", "查看运营商报告需支付"},
            {"5", "ious", "2", "打借条需支付"}, {"7", "service", "10", "领取额度需支付服务费"}};
    // id, price in yuan, gold beans, bonus beans
    private static final int[][] PACKAGES = {{1, 10, 10, 0}, {2, 50, 50, 5}, {3, 100, 100, 15}, {4, 200, 200, 40}, {5, 500, 500, 120}};
    private static final String[][] BINS = {{"622202", "ICBC", "中国工商银行"}, {"621700", "CCB", "中国建设银行"},
            {"622848", "ABC", "中国农业银行"}, {"621661", "BOC", "中国银行"}, {"622588", "CMB", "招商银行"},
            {"622260", "COMM", "交通银行"}, {"621799", "PSBC", "中国邮政储蓄银行"}};
    private static final String[][] BANNERS = {{"新手指南", "完成实名、人脸、常用联系人、芝麻分、运营商和银行卡认证后即可领取额度。"},
            {"信用认证", "认证信息越完整，出借人越容易通过您的借款申请。"},
            {"安全借条", "借条由双方在线确认，还清后自动归档，逾期记录将影响信用。"}};
    private static final String[] TILES = {"网黑名单", "运营商报告", "打借条", "借条中心"};

    String host = "";
    boolean chargePaid;
    String latest, intro;
    final Map<String, String> captchas = new HashMap<>(), lastSms = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>(), byMobile = new HashMap<>();
    private final Map<String, Offer> offers = new LinkedHashMap<>(), offerOf = new HashMap<>();
    private final Map<String, Appl> appls = new LinkedHashMap<>();
    private final Map<String, Iou> ious = new LinkedHashMap<>();
    private final List<String[]> blacks = new ArrayList<>(); // by, who, time
    private final Map<String, Handler> routes = new HashMap<>();
    private final Random rnd = new SecureRandom();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private int seq = 1000;

    Api() {
        on("UserCenter/getVerifyCode", this::getVerifyCode);
        on("UserCenter/signIn", this::signIn);
        on("UserCenter/userStatus", this::userStatus);
        on("UserCenter/checkUser", this::checkUser);
        on("UserCenter/getMoneyFV", this::fees);
        on("UserCenter/buildOrderForCheck", this::order);
        on("UserCenter/getPackagePconfigure", this::packages);
        on("UserCenter/getBillList", this::bills);
        on("UserCenter/userDetail", this::userDetail);
        on("UserCenter/receiveAmount", this::receiveAmount);
        on("UserCenter/getPublishList", this::publishList);
        on("UserCenter/uploadFile", this::uploadFile);
        on("userCenter/displayShow", this::displayShow);
        on("Invite/inviteDetail", this::inviteDetail);
        on("userAuth/saveFrontIdCardInfo", this::idFront);
        on("userAuth/saveBackIdCardInfo", this::idBack);
        on("userAuth/creditFace", this::face);
        on("UserAuth/CreateZmOrder", this::zmOrder);
        on("UserAuth/saveSesameSeed", this::zmScore);
        on("UserAuth/applicationInformation", this::contacts);
        on("UserAuth/saveUserInfo", this::contacts);
        on("Borrow/getBannerList", this::banners);
        on("Borrow/getMapperType", this::tiles);
        on("Borrow/getIndexDataList", this::indexList);
        on("Borrow/loanDetail", this::loanDetail);
        on("Borrow/updateVersion", this::updateVersion);
        on("Demand/publish", this::publish);
        on("Loan/isNeedPopup", this::isNeedPopup);
        on("Loan/applyLoan", this::applyLoan);
        on("Loan/applyLoanList", this::applyList);
        on("Loan/loanConfirm", this::loanConfirm);
        on("Loan/editLoanReadStatus", this::loanRead);
        on("Loan/getLoanNotHandleNum", this::loanNotHandled);
        on("Loan/createIOU", this::createIou);
        on("Loan/getIOUList", this::iouList);
        on("Loan/getIOUDetail", this::iouDetail);
        on("Loan/modifyIOUStatus", this::modifyIou);
        on("Loan/getIouStatusNums", this::iouNums);
        on("Loan/editIouReadStatus", this::iouRead);
        on("Loan/getIouNotHandleNum", this::iouNotHandled);
        on("Loan/applyBlack", this::applyBlack);
        on("Push/pushWithdrawals", this::push);
        on("Recharge/bankCardBin", this::cardBin);
        on("Recharge/bindingCardVeirifiyCode", this::cardCode);
        on("Recharge/bindingCard", this::bindCard);
        on("Recharge/bindingCardInformation", this::cardInfo);
        on("Recharge/untyingCard", this::unbindCard);
        on("Recharge/loanRepaymentsDetail", this::repayDetail);
        on("Recharge/agreemenPayment", this::repay);
    }

    private void on(String path, Handler h) {
        routes.put(path, h);
    }

    /** The JSON reply for a "Home/" path, or null when the path is not served. */
    String call(String path, Map<String, String> p) {
        Handler h = routes.get(path);
        if (h == null) {
            return null;
        }
        Map<String, Object> out;
        try {
            out = h.handle(p).top;
        } catch (Fail f) {
            out = m("code", f.code, "msg", f.getMessage());
        }
        return gson.toJson(out);
    }

    // ---- accounts, SMS and captcha

    String newCaptcha(String deviceId) {
        String code = String.format("%04d", rnd.nextInt(10000));
        captchas.put(deviceId, code);
        return code;
    }

    private void sendSms(String mobile) {
        String code = String.format("%06d", rnd.nextInt(1000000));
        sms.put(mobile, code);
        lastSms.put(mobile, code);
        System.out.println("[standin] SMS to " + mobile + ": " + code);
    }

    private Reply getVerifyCode(Map<String, String> p) {
        String mobile = mobile(p.get("mobile"));
        if ("10".equals(p.get("type"))) {
            String want = captchas.get(String.valueOf(p.get("device_id")));
            failIf(want == null || !want.equalsIgnoreCase(opt(p, "verifycode")), "图形验证码错误！");
        }
        sendSms(mobile);
        return new Reply(null, "验证码已发送");
    }

    String pushId(String mobile) {
        User u = byMobile.get(mobile);
        return u == null ? null : u.pushId;
    }

    private Reply signIn(Map<String, String> p) {
        String mobile = mobile(p.get("mobile"));
        String code = sms.get(mobile);
        failIf(code == null || !code.equals(opt(p, "code")), "验证码错误！");
        User u = byMobile.get(mobile);
        if (u == null) {
            User inviter = byInvite(opt(p, "invite_code"));
            failIf(inviter == null && !opt(p, "invite_code").isEmpty(), "邀请码不存在！");
            u = newUser(mobile);
            if (inviter != null) {
                u.invitedBy = inviter.id;
                inviter.award += INVITE_AWARD;
                bill(inviter, "邀请奖励", INVITE_AWARD);
            }
        }
        sms.remove(mobile);
        u.token = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
        u.pushId = opt(p, "push_id");
        u.seen = System.currentTimeMillis();
        return new Reply(m("customer_id", u.id, "token", u.token, "is_lenders", u.role, "is_auth", certified(u) ? "1" : "0"), "登录成功");
    }

    private User newUser(String mobile) {
        User u = new User();
        u.id = next();
        u.mobile = mobile;
        u.inviteCode = Integer.toString(100000 + rnd.nextInt(900000), 36).toUpperCase(Locale.US);
        users.put(u.id, u);
        byMobile.put(mobile, u);
        return u;
    }

    private User byInvite(String code) {
        return users.values().stream().filter(o -> o.inviteCode.equalsIgnoreCase(code)).findFirst().orElse(null);
    }

    int giveBeans(String mobile, int beans) {
        User u = byMobile.containsKey(mobile) ? byMobile.get(mobile) : newUser(mobile);
        if (beans != u.balance) {
            bill(u, "赠送金豆", beans - u.balance);
        }
        return u.balance;
    }

    private Reply userStatus(Map<String, String> p) {
        User u = me(p);
        return new Reply(m("id_card", maskId(u.idCard), "realName", u.name, "is_pay_service", u.payService, "id_num", u.realPass,
                "bankcard_pass", u.card != null ? "1" : "0", "face_pass", u.face, "china_mobile", u.operator, "zhima_pass", u.zhima,
                "userdetail_pass", u.detail, "is_lenders", u.role, "is_pay_self", u.paySelf, "is_pay_lender", u.payLender,
                "credit_money", credit(u), "lenders_describe", LENDERS_DESCRIBE), "成功");
    }

    private Reply checkUser(Map<String, String> p) {
        me(p);
        User o = byMobile.get(opt(p, "mobile"));
        failIf(o == null || o.name.isEmpty() || !o.name.equals(opt(p, "real_name")), "该用户不存在或姓名与手机号不符！");
        return new Reply(m("id", o.id, "real_name", o.name), "成功");
    }

    private Reply userDetail(Map<String, String> p) {
        User u = me(p);
        return new Reply(m("headerImg", head(u), "real_name", u.name, "mobile", u.mobile), "成功");
    }

    private Reply inviteDetail(Map<String, String> p) {
        User u = me(p);
        long n = users.values().stream().filter(o -> u.id.equals(o.invitedBy)).count();
        return new Reply(m("award_balance", s(u.award), "invite_code", u.inviteCode, "invite_url", host + "h5/invite.html?code=" + u.inviteCode,
                "invitemsg", "已成功邀请" + n + "位好友，每邀请一位好友注册奖励" + INVITE_AWARD + "金豆"), "成功");
    }

    private Reply uploadFile(Map<String, String> p) {
        User u = p.containsKey("customer_id") ? me(p) : null;
        System.out.println("[standin] log upload from " + (u == null ? "?" : u.mobile) + ": " + p.get("_size") + " bytes");
        return new Reply(m("size", p.get("_size")), "上传成功");
    }

    // ---- certification

    private Reply idFront(Map<String, String> p) {
        User u = me(p);
        String name = opt(p, "name"), id = opt(p, "id_card_number").toUpperCase(Locale.US);
        failIf("1".equals(u.realPass), "您已认证，无需重复认证！");
        failIf(name.isEmpty(), "未识别到姓名，请重新拍摄身份证正面！");
        failIf(!id.matches("\\d{17}[\\dX]"), "身份证号码格式不正确！");
        failIf(users.values().stream().anyMatch(o -> o != u && id.equals(o.idCard) && "1".equals(o.realPass)), "该身份证已被其他账号认证！");
        u.name = name;
        u.idCard = id;
        u.address = opt(p, "address");
        u.front = true;
        return new Reply(m("name", name, "id_card_number", maskId(id)), "身份证正面已保存");
    }

    private Reply idBack(Map<String, String> p) {
        User u = me(p);
        failIf(!u.front, "请先上传身份证正面！");
        u.realPass = "1";
        return new Reply(m("issued_by", opt(p, "issued_by"), "valid_date", opt(p, "valid_date")), "实名认证成功");
    }

    private Reply face(Map<String, String> p) {
        User u = me(p);
        needReal(u);
        failIf(p.containsKey("confidence") && dbl(p.get("confidence"), "比对结果不正确！") < 70, "人脸比对未通过，请重试！");
        u.face = "1";
        return new Reply(null, "人脸认证成功");
    }

    private Reply zmOrder(Map<String, String> p) {
        User u = me(p);
        needReal(u);
        u.zmOrder = "ZM" + day(System.currentTimeMillis()).replace("-", "") + next();
        return new Reply(m("order_no", u.zmOrder), "成功");
    }

    private Reply zmScore(Map<String, String> p) {
        User u = me(p);
        failIf(u.zmOrder == null || !u.zmOrder.equals(opt(p, "order_no")), "芝麻授权订单不存在，请重新授权！");
        int score = (int) dbl(p.get("zm_score"), "芝麻分不正确！");
        failIf(score < 350 || score > 950, "芝麻分不正确！");
        u.zmScore = score;
        u.zhima = "1";
        return new Reply(m("zm_score", s(score)), "芝麻分认证成功");
    }

    private Reply contacts(Map<String, String> p) {
        User u = me(p);
        List<String[]> list = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(opt(p, "detailed_information")).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                String[] c = {str(o, "emergency_person"), str(o, "relationship"), str(o, "emergency_mobile").replaceAll("[\\s-]", "")};
                failIf(c[0].isEmpty() || c[1].isEmpty() || !c[2].matches("1\\d{10}"), "请填写正确的联系人信息！");
                failIf(c[2].equals(u.mobile), "联系人不能是本人！");
                list.add(c);
            }
        } catch (RuntimeException e) {
            throw e instanceof Fail ? (Fail) e : fail("联系人信息格式不正确！");
        }
        failIf(list.size() < 2, "请填写两位紧急联系人！");
        u.contacts = list;
        u.qq = opt(p, "qq");
        u.vchat = opt(p, "vchat");
        u.detail = "1";
        return new Reply(null, "联系人认证成功");
    }

    private Reply receiveAmount(Map<String, String> p) {
        User u = me(p);
        failIf(!certified(u), "请先进行信用认证");
        failIf(!"1".equals(u.payService), "请先支付服务费！");
        failIf(u.received, "额度已领取，无需重复领取！");
        u.received = true;
        u.role = "9".equals(u.role) ? "0" : u.role;
        return new Reply(m("credit_money", credit(u)), "领取成功！");
    }

    // ---- gold beans, fees, packages

    private Reply fees(Map<String, String> p) {
        me(p);
        Map<String, Object> d = new LinkedHashMap<>();
        for (String[] f : FEES) {
            d.put(f[1] + "_money", f[2]);
            d.put(f[1] + "_name", f[3]);
        }
        return new Reply(d, "成功");
    }

    private Reply order(Map<String, String> p) {
        User u = me(p);
        if ("2".equals(p.get("money_type"))) {
            return buyPackage(u, p);
        }
        String type = opt(p, "order_type");
        String[] fee = Arrays.stream(FEES).filter(f -> f[0].equals(type) && !type.isEmpty()).findFirst().orElse(null);
        failIf(fee == null, "订单类型错误！");
        User viewed = "3".equals(type) || "4".equals(type) ? user(p.get("be_viewed_person")) : u;
        boolean done = "2".equals(type) ? "1".equals(u.payLender) : "3".equals(type) ? u.paidSee.contains(viewed.id)
                : "4".equals(type) ? u.paidReport.contains(viewed.id) : "7".equals(type) && "1".equals(u.payService);
        failIf(done, "已支付，无需重复支付！");
        int money = Integer.parseInt(fee[2]);
        failIf(u.balance < money, 2, "账户金豆不足！");
        bill(u, fee[3].replace("需支付", ""), -money);
        if ("2".equals(type)) {
            u.payLender = "1";
            u.role = "1";
        } else if ("3".equals(type)) {
            u.paidSee.add(viewed.id);
            if (viewed == u) {
                u.paySelf = "1";
            }
        } else if ("4".equals(type)) {
            u.paidReport.add(viewed.id);
        } else if ("7".equals(type)) {
            u.payService = "1";
        }
        return new Reply(m("order_no", "DD" + next(), "balance", s(u.balance)), "支付成功！");
    }

    private Reply buyPackage(User u, Map<String, String> p) {
        int[] k = Arrays.stream(PACKAGES).filter(pk -> s(pk[0]).equals(p.get("package_id"))).findFirst().orElse(null);
        failIf(k == null, "请选择充值金额！");
        String no = "CZ" + day(System.currentTimeMillis()).replace("-", "") + next();
        String pay = opt(p, "pay_type");
        if ("1".equals(pay)) {
            String biz = "{\"out_trade_no\":\"" + no + "\",\"total_amount\":\"" + k[1] + ".00\",\"subject\":\"" + (k[2] + k[3]) + "金豆\"}";
            String order = "app_id=2000000000000000&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay&out_trade_no=" + no;
            // This signs with MD5 and names no sign_type, unlike Alipay app-pay order strings,
            // which carry sign_type and an RSA2 or RSA signature.
            return new Reply(m("response", order + "&sign=" + sign(order)), "下单成功");
        }
        if ("2".equals(pay)) {
            String nonce = Long.toHexString(rnd.nextLong()), ts = s((int) (System.currentTimeMillis() / 1000));
            String base = "appid=wx0000000000000000&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000000&prepayid=wx" + no + "&timestamp=" + ts;
            return new Reply(m("response", m("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", "wx" + no,
                    "package", "Sign=WXPay", "noncestr", nonce, "timestamp", ts, "sign", sign(base))), "下单成功");
        }
        failIf(!"3".equals(pay), "请选择支付方式！");
        failIf(u.card == null, "请先绑定银行卡！");
        failIf(!chargePaid, 3, "银行卡扣款未成功，请稍后重试！");
        bill(u, "充值", k[2] + k[3]);
        return new Reply(m("order_no", no, "balance", s(u.balance)), "支付成功");
    }

    private Reply packages(Map<String, String> p) {
        User u = me(p);
        List<Object> list = new ArrayList<>();
        for (int[] k : PACKAGES) {
            list.add(m("id", s(k[0]), "money_num", s(k[1]), "gold_bean_num", s(k[2]), "discount_num", s(k[3]), "total_num", s(k[2] + k[3])));
        }
        return new Reply(m("customerDetail", m("real_name", u.name, "balance", s(u.balance), "headImg", head(u)), "package_configure", list), "成功");
    }

    private Reply bills(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (String[] b : me(p).bills) {
            list.add(m("id", b[0], "order_type", b[1], "pay_money", b[2], "ctime", b[3]));
        }
        return new Reply(list, "成功");
    }

    private void bill(User u, String name, int beans) {
        u.balance += beans;
        u.bills.add(0, new String[]{next(), name, (beans > 0 ? "+" : "") + beans, time(System.currentTimeMillis())});
    }

    // ---- offers and the home lists

    private Reply publish(Map<String, String> p) {
        User u = me(p);
        failIf(!"1".equals(u.payLender), "请先成为出借人！");
        Offer o = new Offer();
        o.ms = (int) dbl(p.get("money_start"), "请填写正确的借款金额！");
        o.me = (int) dbl(p.get("money_end"), "请填写正确的借款金额！");
        o.cs = (int) dbl(p.get("cycle_start"), "请填写正确的借款周期！");
        o.ce = (int) dbl(p.get("cycle_end"), "请填写正确的借款周期！");
        failIf(o.ms < 1 || o.ms > o.me || o.me > 50000, "请填写正确的借款金额！");
        failIf(o.cs < 1 || o.cs > o.ce || o.ce > 365, "请填写正确的借款周期！");
        o.id = next();
        o.lender = u.id;
        offers.put(o.id, o);
        offerOf.put(u.id, o);
        u.role = "1";
        return new Reply(m("demand_id", o.id), "发布借款信息成功！");
    }

    private Reply displayShow(Map<String, String> p) {
        User u = me(p);
        Offer o = offerOf.get(u.id);
        failIf(o == null, "暂无发布信息！");
        String t = opt(p, "type");
        failIf(!"0".equals(t) && !"1".equals(t), "参数错误！");
        o.show = t;
        return new Reply(null, "0".equals(t) ? "隐藏发布" : "显示发布").with("is_show", t);
    }

    private Reply publishList(Map<String, String> p) {
        User u = me(p);
        Offer o = offerOf.get(u.id);
        return new Reply(o == null ? new ArrayList<>() : Collections.singletonList(offerRow(o)), "成功");
    }

    private Reply indexList(Map<String, String> p) {
        User u = me(p);
        u.loginAddress = opt(p, "address").isEmpty() ? u.loginAddress : opt(p, "address");
        List<Map<String, Object>> rows = new ArrayList<>();
        if ("0".equals(p.get("lend_show_type"))) {
            for (User b : users.values()) {
                if (b != u && "0".equals(b.role)) {
                    rows.add(m("customer_id", b.id, "head_img", head(b), "real_name", nameOf(b), "credit_money", credit(b),
                            "address", b.loginAddress, "zm_score", score(b), "login_status", active(b), "age", age(b),
                            "is_check", b.received ? "1" : "0"));
                }
            }
        } else {
            for (Offer o : offers.values()) {
                if (o == offerOf.get(o.lender) && "1".equals(o.show) && !o.lender.equals(u.id)) {
                    rows.add(offerRow(o));
                }
            }
        }
        Collections.reverse(rows);
        return paged(rows, p);
    }

    private Map<String, Object> offerRow(Offer o) {
        User l = users.get(o.lender);
        long lent = ious.values().stream().filter(i -> i.lender.equals(l.id) && "134".contains(i.status)).count();
        return m("customer_id", l.id, "demand_id", o.id, "head_img", head(l), "real_name", nameOf(l), "loan_cycle", o.cs + "-" + o.ce + "天",
                "loan_money", o.ms + "-" + o.me + "元", "loan_amount", "已放款" + lent + "笔", "login_status", active(l), "is_show", o.show);
    }

    private Reply banners(Map<String, String> p) {
        me(p);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < BANNERS.length; i++) {
            list.add(m("banner_url", host + "img/banner/" + (i + 1) + ".png", "banner_name", BANNERS[i][0], "jump_url", host + "h5/banner/" + (i + 1) + ".html"));
        }
        return new Reply(list, "成功");
    }

    private Reply tiles(Map<String, String> p) {
        me(p);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < TILES.length; i++) {
            list.add(m("map_url", host + "img/tile/" + (i + 1) + ".png", "map_name", TILES[i]));
        }
        return new Reply(list, "成功");
    }

    private Reply updateVersion(Map<String, String> p) {
        String cur = opt(p, "current_version");
        boolean newer = latest != null && newer(latest, cur);
        return new Reply(m("download_url", newer ? host + "download/fqbang-" + latest + ".apk" : "", "introduction", newer ? intro : "",
                "force_upgrade", "0", "is_ignore", newer ? "0" : "1", "version", newer ? latest : cur), newer ? "发现新版本" : "已是最新版本");
    }

    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            try {
                int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
                if (c != 0) {
                    return c > 0;
                }
            } catch (NumberFormatException e) {
                return true;
            }
        }
        return false;
    }

    // ---- loan applications

    private Reply isNeedPopup(Map<String, String> p) {
        User u = me(p);
        Offer o = liveOffer(p);
        failIf(appls.values().stream().anyMatch(a -> a.borrower.equals(u.id)), 102, "无需确认");
        return new Reply(m("apply_money", o.ms + "-" + o.me + "元", "fee", "0.00元", "term", o.cs + "-" + o.ce + "天"), "成功");
    }

    private Reply applyLoan(Map<String, String> p) {
        User u = me(p);
        Offer o = liveOffer(p);
        failIf(o.lender.equals(u.id), "不能向自己申请借款！");
        failIf(appls.values().stream().anyMatch(a -> a.borrower.equals(u.id) && a.demand.equals(o.id) && "01".contains(a.status)), "您已申请过该出借人，请等待处理！");
        int money = opt(p, "money").isEmpty() ? o.me : (int) dbl(p.get("money"), "请输入正确的申请金额！");
        failIf(money < o.ms || money > o.me, "申请金额须在" + o.ms + "-" + o.me + "元之间！");
        Appl a = new Appl(next(), u.id, o.lender, o.id, s(money));
        appls.put(a.id, a);
        return new Reply(m("id", a.id, "msg", "申请成功，请等待出借人审核！"), "申请成功");
    }

    private Offer liveOffer(Map<String, String> p) {
        Offer o = offers.get(p.get("demand_id"));
        failIf(o == null || o != offerOf.get(o.lender) || !"1".equals(o.show) || !o.lender.equals(p.get("lender_id")), "该出借信息已失效！");
        return o;
    }

    private Reply applyList(Map<String, String> p) {
        User u = me(p);
        boolean lender = "1".equals(u.role);
        String t = opt(p, "type");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Appl a : appls.values()) {
            if (!(lender ? a.lender : a.borrower).equals(u.id)) {
                continue;
            }
            boolean seen = viewed(a), open = "01".contains(a.status);
            if ("1".equals(t) ? !lender || open && !seen : "2".equals(t) ? seen && open : "3".equals(t) && !open) {
                rows.add(applRow(a, u));
            }
        }
        Collections.reverse(rows);
        return paged(rows, p);
    }

    private boolean viewed(Appl a) {
        return users.get(a.lender).paidSee.contains(a.borrower);
    }

    private Map<String, Object> applRow(Appl a, User me) {
        User b = users.get(a.borrower), other = me.id.equals(a.lender) ? b : users.get(a.lender);
        Offer o = offers.get(a.demand);
        String describe = "1".equals(a.status) ? "出借人已同意" : "2".equals(a.status) ? "出借人已拒绝" : "3".equals(a.status) ? "已打借条"
                : viewed(a) ? "出借人已查看" : "等待出借人处理";
        return m("id", a.id, "borrow_person_id", b.id, "real_name", nameOf(other), "head_img", head(other), "apply_money", a.money,
                "add_time", time(a.time), "is_read", a.read.contains(me.id) ? "1" : "0", "is_active", "0".equals(a.status) ? "1" : "0",
                "status", a.status, "status_describe", describe, "active_time", time(a.active), "zm_score", score(b), "age", age(b),
                "mobile", viewed(a) ? b.mobile : mask(b.mobile), "login_address", b.loginAddress, "loan_money", o.ms + "-" + o.me + "元",
                "status_msg", describe, "status_code", !"0".equals(a.status) ? "2" : viewed(a) ? "1" : "0");
    }

    private Reply loanConfirm(Map<String, String> p) {
        User u = me(p);
        Appl a = appl(p.get("applyloan_id"));
        failIf(!a.lender.equals(u.id), "无权处理该申请！");
        String t = opt(p, "action_type");
        failIf(!"1".equals(t) && !"2".equals(t), "参数错误！");
        failIf(!"01".contains(a.status) || "1".equals(t) && "1".equals(a.status), "该申请已处理！");
        a.status = t;
        a.active = System.currentTimeMillis();
        a.read.clear();
        a.read.add(u.id);
        return new Reply(m("id", a.id, "status", a.status), "1".equals(t) ? "同意借款申请成功！" : "拒绝借款申请成功！");
    }

    private Reply loanRead(Map<String, String> p) {
        User u = me(p);
        Appl a = appl(p.containsKey("applyloan_id") ? p.get("applyloan_id") : p.get("notice_id"));
        failIf(!a.lender.equals(u.id) && !a.borrower.equals(u.id), "无权查看该申请！");
        a.read.add(u.id);
        return new Reply(null, "成功");
    }

    private Reply loanNotHandled(Map<String, String> p) {
        User u = me(p);
        long n = appls.values().stream().filter(a -> a.lender.equals(u.id) && "0".equals(a.status) && !a.read.contains(u.id)).count();
        return new Reply(m("notice_count", String.valueOf(n)), "成功");
    }

    private Appl appl(String id) {
        Appl a = id == null ? null : appls.get(id);
        failIf(a == null, "借款申请不存在！");
        return a;
    }

    // ---- IOUs

    private Reply createIou(Map<String, String> p) {
        User u = me(p);
        User l = user(p.get("lend_id")), b = user(p.get("borrow_person_id"));
        failIf(l == b, "出借人和借款人不能是同一人！");
        failIf(u != l && u != b, "借条须由出借人或借款人发起！");
        failIf(dbl(p.get("borrow_money"), "请输入正确的借款金额！") <= 0, "请输入正确的借款金额！");
        long start = (long) dbl(p.get("borrow_start_time"), "请选择借款日期！"), end = (long) dbl(p.get("borrow_end_time"), "请选择还款日期！");
        failIf(end < start, "请选择正确的还款日期！");
        double rate = rate(opt(p, "interest"));
        failIf(rate < 0 || rate > 0.36, "年利率不能超过36%！");
        Iou i = new Iou();
        i.id = next();
        i.time = System.currentTimeMillis();
        i.number = "JT" + day(i.time).replace("-", "") + i.id;
        i.lender = l.id;
        i.borrower = b.id;
        i.money = opt(p, "borrow_money");
        i.start = start;
        i.end = end;
        i.purpose = opt(p, "borrow_purpose");
        i.interest = opt(p, "interest");
        i.initiator = u == b ? "0" : "1";
        i.type = "0";
        i.read.add(u.id);
        ious.put(i.id, i);
        for (Appl a : appls.values()) {
            if (a.borrower.equals(b.id) && a.lender.equals(l.id) && "01".contains(a.status)) {
                a.status = "3";
                a.active = i.time;
                i.type = "1"; // applied through the platform, under the withholding agreement: repaid by bank card
            }
        }
        return new Reply(m("id", i.id, "iou_number", i.number), "成功打借条");
    }

    private Reply iouList(Map<String, String> p) {
        User u = me(p);
        String t = opt(p, "type");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Iou i : ious.values()) {
            boolean in = "1".equals(t) ? i.lender.equals(u.id) : "2".equals(t) ? i.borrower.equals(u.id) : party(i, u) && ("3".equals(t)
                    ? "4".equals(i.status) : "4".equals(t) ? overdue(i) : "5".equals(t) && "03".contains(i.status));
            if (in) {
                User o = users.get(i.lender.equals(u.id) ? i.borrower : i.lender);
                rows.add(m("id", i.id, "iou_number", i.number, "real_name", nameOf(o), "borrow_money", i.money, "borrow_time", day(i.start * 1000),
                        "status", i.status, "head_img", head(o), "be_overdue", overdue(i) ? "1" : "0", "initiator", i.initiator));
            }
        }
        Collections.reverse(rows);
        return paged(rows, p);
    }

    private Reply iouDetail(Map<String, String> p) {
        User u = me(p);
        Iou i = myIou(p.get("iou_id"), u);
        User l = users.get(i.lender), b = users.get(i.borrower);
        double[] r = repayment(i);
        return new Reply(m("add_time", time(i.time), "borrow_person_id", b.id, "borrow_real_name", nameOf(b), "ctime", day(i.time),
                "interest", i.interest, "iou_number", i.number, "lend_id", l.id, "lend_real_name", nameOf(l), "overdue_fee", money(r[2]),
                "status", i.status, "initiator", i.initiator, "iou_type", i.type, "be_overdue", overdue(i) ? "1" : "0",
                "loan_agreement", "《借款协议》", "inter_service_agreement", "《居间服务协议》", "repayment_time", i.done == 0 ? "" : time(i.done),
                "make_collections_evidence", "", "repayment_evidence", "", "borrow_purpose", i.purpose, "borrow_money", i.money,
                "borrow_start_time", day(i.start * 1000), "borrow_end_time", day(i.end * 1000), "lend_id_num", maskId(l.idCard),
                "lend_mobile", l.mobile, "lend_birthplace", l.address, "lend_headimg", head(l), "borrow_id_num", maskId(b.idCard),
                "borrow_mobile", b.mobile, "borrow_birthplace", b.address, "borrow_headimg", head(b),
                "borrow_time", Math.max(1, (i.end - i.start) / 86400) + "天"), "成功");
    }

    private Reply modifyIou(Map<String, String> p) {
        User u = me(p);
        Iou i = myIou(p.get("iou_id"), u);
        boolean lender = i.lender.equals(u.id);
        String t = opt(p, "type"), msg;
        if ("1".equals(t) || "2".equals(t)) {
            failIf(!"0".equals(i.status), "该借条已处理！");
            failIf(creator(i, u), "请等待对方确认！");
            msg = "1".equals(t) ? "同意借款申请！" : "拒绝借款申请！";
        } else if ("3".equals(t)) {
            failIf(lender || !"1".equals(i.status), "该借条当前不能申请还款！");
            msg = "已申请还款，等待出借人确认！";
        } else if ("4".equals(t)) {
            failIf(!lender || !"13".contains(i.status), "该借条当前不能确认收款！");
            msg = "已确认收款！";
            i.done = System.currentTimeMillis();
        } else {
            throw fail("参数错误！");
        }
        i.status = t;
        i.read.clear();
        i.read.add(u.id);
        return new Reply(m("id", i.id, "status", i.status), msg);
    }

    private Reply iouNums(Map<String, String> p) {
        User u = me(p);
        int total = 0, pending = 0, late = 0;
        for (Iou i : ious.values()) {
            if (("1".equals(u.role) ? i.lender : i.borrower).equals(u.id)) {
                total++;
            }
            if (party(i, u)) {
                pending += "03".contains(i.status) ? 1 : 0;
                late += overdue(i) ? 1 : 0;
            }
        }
        return new Reply(m("pendingNum", s(pending), "totalNum", s(total), "beOverdueNum", s(late)), "成功");
    }

    private Reply iouRead(Map<String, String> p) {
        User u = me(p);
        myIou(p.get("iouId"), u).read.add(u.id);
        return new Reply(null, "成功");
    }

    private Reply iouNotHandled(Map<String, String> p) {
        User u = me(p);
        long n = ious.values().stream().filter(i -> party(i, u) && !i.read.contains(u.id)
                && ("0".equals(i.status) && !creator(i, u) || "3".equals(i.status) && i.lender.equals(u.id))).count();
        return new Reply(m("notice_count", String.valueOf(n)), "成功");
    }

    private Reply applyBlack(Map<String, String> p) {
        User u = me(p), b = user(p.get("black_id"));
        failIf(ious.values().stream().noneMatch(i -> i.lender.equals(u.id) && i.borrower.equals(b.id) && "134".contains(i.status)), "与该用户没有借贷关系，不能拉黑！");
        failIf(blacks.stream().anyMatch(k -> k[0].equals(u.id) && k[1].equals(b.id)), "已提交过，请等待审核！");
        blacks.add(new String[]{u.id, b.id, day(System.currentTimeMillis())});
        return new Reply(null, "打入黑名单成功，等待审核！");
    }

    private Reply push(Map<String, String> p) {
        User from = user(p.get("customerId"));
        String type = opt(p, "msgType");
        User to;
        Map<String, Object> extra;
        if ("101".equals(type)) {
            Appl a = appl(p.get("applyloanId"));
            failIf(!a.borrower.equals(from.id), "借款申请不存在！");
            to = users.get(a.lender);
            extra = m("msgType", type, "iouid", "", "borrowpersonid", a.borrower, "lendid", a.lender);
        } else {
            Iou i = myIou(p.get("iouid"), from);
            to = users.get(i.lender.equals(from.id) ? i.borrower : i.lender);
            extra = m("msgType", type, "iouid", i.id, "borrowpersonid", i.borrower, "lendid", i.lender);
        }
        System.out.println("[standin] push to " + to.mobile + " (" + to.pushId + "): " + gson.toJson(extra));
        return new Reply(m("to", to.id, "extra", gson.toJson(extra)), "推送成功");
    }

    private Iou myIou(String id, User u) {
        Iou i = id == null ? null : ious.get(id);
        failIf(i == null || !party(i, u), "借条不存在！");
        return i;
    }

    private static boolean creator(Iou i, User u) {
        return ("1".equals(i.initiator) ? i.lender : i.borrower).equals(u.id);
    }

    private static boolean party(Iou i, User u) {
        return i.lender.equals(u.id) || i.borrower.equals(u.id);
    }

    private static boolean overdue(Iou i) {
        return "13".contains(i.status) && System.currentTimeMillis() / 1000 > i.end + 86400;
    }

    private static double rate(String interest) {
        try {
            return interest.isEmpty() ? 0 : Double.parseDouble(interest.replace("%", "").trim()) / 100;
        } catch (NumberFormatException e) {
            throw fail("年利率不正确！");
        }
    }

    /** principal, interest, overdue interest (0.05% a day), total. */
    private static double[] repayment(Iou i) {
        double principal = Double.parseDouble(i.money), interest = principal * rate(i.interest) * Math.max(1, (i.end - i.start) / 86400) / 365;
        double late = overdue(i) ? principal * 0.0005 * ((System.currentTimeMillis() / 1000 - i.end) / 86400) : 0;
        return new double[]{principal, interest, late, principal + interest + late};
    }

    // ---- credit profile

    private Reply loanDetail(Map<String, String> p) {
        User u = me(p), b;
        String status = "0", applId = "";
        if ("1".equals(p.get("type"))) {
            Appl a = appl(p.get("applyloan_id"));
            failIf(!a.lender.equals(u.id) && !a.borrower.equals(u.id), "无权查看该申请！");
            b = users.get(a.borrower);
            status = a.status;
            applId = a.id;
        } else if ("2".equals(p.get("type"))) {
            Iou i = myIou(p.get("iou_id"), u);
            b = users.get(i.borrower);
            status = i.status;
        } else {
            b = user(p.get("borrow_id"));
        }
        boolean read = b == u || u.paidSee.contains(b.id);
        int paid = 0;
        boolean late = false;
        for (Iou i : ious.values()) {
            if (i.borrower.equals(b.id)) {
                paid += "4".equals(i.status) ? 1 : 0;
                late |= overdue(i);
            }
        }
        boolean black = listed(b.id);
        Map<String, Object> d = m("applyloan_id", applId, "vchat", b.vchat, "qq", b.qq, "borrow_person_id", b.id, "real_name", nameOf(b),
                "mobile", read ? b.mobile : mask(b.mobile), "id_num", maskId(b.idCard), "birthplace", b.address, "status", status,
                "zhima_screenshot", "1".equals(b.zhima) ? host + "img/zm/" + b.zmScore + ".png" : "",
                "start_num", s(b.zmScore == 0 ? 0 : Math.max(1, Math.min(5, (b.zmScore - 450) / 60))), "zm_score", score(b),
                "zm_describe", b.zmScore >= 700 ? "信用极好" : b.zmScore >= 650 ? "信用优秀" : b.zmScore >= 600 ? "信用良好" : b.zmScore > 0 ? "信用一般" : "未认证",
                "login_address", b.loginAddress, "read_pay", read ? "1" : "0", "china_mobile_pay", b == u || u.paidReport.contains(b.id) ? "1" : "0",
                "operation_url", "1".equals(b.operator) ? host + "h5/operator/report.html?customerid=" + b.id : "",
                "remark", "已还清借条" + paid + "笔", "is_black", black ? "是" : "否", "is_overdue", late ? "是" : "否");
        String[] keys = {"one", "two"};
        for (int k = 0; k < 2; k++) {
            String[] c = k < b.contacts.size() ? b.contacts.get(k) : new String[]{"", "", ""};
            d.put("emergency_person_" + keys[k], c[0]);
            d.put("relationship_" + keys[k], c[1]);
            d.put("emergency_mobile_" + keys[k], read || c[2].isEmpty() ? c[2] : mask(c[2]));
        }
        return new Reply(d, "成功");
    }

    // ---- bank card

    private Reply cardBin(Map<String, String> p) {
        me(p);
        String[] b = bank(opt(p, "bankCard"));
        return new Reply(m("bankCode", b[1], "bankName", b[2]), "成功");
    }

    private Reply cardCode(Map<String, String> p) {
        User u = me(p);
        needReal(u);
        String[] b = bank(opt(p, "bankCard"));
        failIf(!u.name.equals(opt(p, "cardName")), "持卡人须为本人！");
        Card c = new Card(next(), b, opt(p, "bankCard").replace(" ", ""), mobile(p.get("bankMobile")));
        u.pending = c;
        sendSms(c.mobile);
        return new Reply(m("bankId", c.id), "验证码已发送");
    }

    private Reply bindCard(Map<String, String> p) {
        User u = me(p);
        Card c = u.pending;
        failIf(c == null || !c.id.equals(p.get("bankId")), "请重新获取验证码！");
        failIf(!opt(p, "verCode").equals(sms.get(c.mobile)), "验证码错误！");
        sms.remove(c.mobile);
        c.time = System.currentTimeMillis();
        u.card = c;
        u.pending = null;
        return new Reply(m("bankId", c.id), "绑定银行卡成功！");
    }

    private Reply cardInfo(Map<String, String> p) {
        Card c = me(p).card;
        return c == null ? new Reply(null, "未绑定银行卡") : new Reply(m("id", c.id, "bank_name", c.bank, "bank_code", c.code,
                "card_num", c.number.substring(0, 4) + " **** **** " + c.number.substring(c.number.length() - 4), "add_time", time(c.time)), "成功");
    }

    private Reply unbindCard(Map<String, String> p) {
        User u = me(p);
        failIf(u.card == null || !u.card.id.equals(p.get("bankId")), "银行卡不存在！");
        u.card = null;
        return new Reply(null, "解绑成功！");
    }

    private Reply repayDetail(Map<String, String> p) {
        User u = me(p);
        double[] r = repayment(myIou(p.get("iouId"), u));
        return new Reply(m("borrow_money", money(r[0]), "interest_fee", money(r[1]), "overdue_interest", money(r[2]), "repaymentAmount", money(r[3])), "成功");
    }

    private Reply repay(Map<String, String> p) {
        User u = me(p);
        Iou i = myIou(p.get("iouID"), u);
        failIf(!i.borrower.equals(u.id), "只有借款人可以还款！");
        failIf(!"13".contains(i.status), "该借条当前不能还款！");
        String amount = money(repayment(i)[3]);
        failIf(!amount.equals(money(dbl(p.get("payMoney"), "还款金额不正确！"))), "还款金额不正确！");
        failIf(u.card == null, "请先绑定银行卡！");
        failIf(!chargePaid, 3, "银行卡扣款未成功，请稍后重试！");
        i.status = "4";
        i.done = System.currentTimeMillis();
        i.read.clear();
        i.read.add(u.id);
        return new Reply(m("iou_id", i.id, "pay_money", amount), "支付成功");
    }

    private static String[] bank(String number) {
        String n = number.replace(" ", "");
        int sum = 0;
        for (int i = 0; i < n.length(); i++) {
            int d = n.charAt(n.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        failIf(!n.matches("\\d{16,19}") || sum % 10 != 0, "请检查银行卡号是否正确！");
        return Arrays.stream(BINS).filter(b -> n.startsWith(b[0])).findFirst().orElseThrow(() -> fail("暂不支持该银行的银行卡！"));
    }

    // ---- h5 pages that show state

    String page(String path, Map<String, String> p) {
        if (path.matches("h5/banner/\\d\\.html")) {
            int n = path.charAt(10) - '1';
            return n < BANNERS.length ? StandInServer.html(BANNERS[n][0], "<p>" + BANNERS[n][1] + "</p>") : null;
        }
        switch (path) {
            case "h5/hulu/borrowAgree.html":
                return borrowAgree(p);
            case "h5/hulu/blacklist.html":
                StringBuilder sb = new StringBuilder("<table><tr><th>姓名</th><th>手机号</th><th>身份证号</th><th>日期</th><th>状态</th></tr>");
                for (String[] k : blacks) {
                    User b = users.get(k[1]);
                    sb.append(row(nameOf(b), mask(b.mobile), maskId(b.idCard), k[2], "审核中"));
                }
                return StandInServer.html("网黑名单", sb + "</table><p>" + (listed(p.get("customerid")) ? "您已被举报，正在审核中。" : "您当前不在黑名单中。") + "</p>");
            case "h5/mobile_auth/mobile_auth.html":
                return operatorForm(p, "");
            case "h5/mobile_auth/submit.html":
                User u = users.get(p.get("uid"));
                if (u == null || u.token.isEmpty() || !u.token.equals(p.get("token"))) {
                    return StandInServer.html("运营商认证", "<p>认证失败：登录已失效，请重新登录后再试。</p>");
                }
                if (!opt(p, "password").matches("\\d{6}")) {
                    return operatorForm(p, "服务密码为6位数字");
                }
                u.operator = "1";
                u.operatorTime = System.currentTimeMillis();
                return StandInServer.html("运营商认证", "<p>认证成功！</p><script>setTimeout(function(){if(window.prePage)prePage.showAndroid();},1500);</script>");
            case "h5/operator/report.html":
                User b = users.get(p.get("customerid"));
                if (b == null || !"1".equals(b.operator)) {
                    return StandInServer.html("运营商报告", "<p>暂无运营商报告。</p>");
                }
                return StandInServer.html("运营商报告", "<table>" + row("手机号", mask(b.mobile)) + row("运营商", carrier(b.mobile))
                        + row("实名姓名", nameOf(b)) + row("认证时间", time(b.operatorTime)) + row("紧急联系人", b.contacts.size() + "位") + "</table>");
            case "h5/invite.html":
                User inviter = byInvite(opt(p, "code"));
                return inviter == null ? null : StandInServer.html("邀请注册", "<p>好友" + StandInServer.esc(nameOf(inviter))
                        + "邀请您注册，注册时填写邀请码 <b>" + inviter.inviteCode + "</b>。</p>");
            default:
                return null;
        }
    }

    private boolean listed(String id) {
        return blacks.stream().anyMatch(k -> k[1].equals(id));
    }

    private String borrowAgree(Map<String, String> p) {
        Iou i = ious.get(p.get("iouid"));
        User viewer = users.get(p.get("customerid"));
        if (i == null || viewer == null || !party(i, viewer)) {
            return StandInServer.html("借款协议", "<p>出借人与借款人在平台上自愿达成借贷关系，借款金额、期限、利率及用途以借条内容为准。借款人应按期足额还款，逾期将按每日0.05%计收逾期利息。</p>");
        }
        User l = users.get(i.lender), b = users.get(i.borrower);
        return StandInServer.html("借款协议", "<p>借条编号：" + i.number + "</p><table>" + row("出借人", nameOf(l), maskId(l.idCard))
                + row("借款人", nameOf(b), maskId(b.idCard)) + row("借款金额", i.money + "元") + row("年利率", i.interest)
                + row("借款期限", day(i.start * 1000) + " 至 " + day(i.end * 1000)) + row("借款用途", i.purpose) + "</table>"
                + "<p>借款人应于到期日前足额还款，逾期按每日0.05%计收逾期利息。本协议自双方在平台确认之日（" + day(i.time) + "）起生效。</p>");
    }

    private String operatorForm(Map<String, String> p, String error) {
        User u = users.get(p.get("uid"));
        if (u == null) {
            return StandInServer.html("运营商认证", "<p>用户不存在，请重新登录。</p>");
        }
        return StandInServer.html("运营商认证", "<p>手机号：" + mask(u.mobile) + "（" + carrier(u.mobile) + "）</p>"
                + (error.isEmpty() ? "" : "<p style=\"color:red\">" + error + "</p>")
                + "<form action=\"submit.html\" method=\"get\"><input type=\"hidden\" name=\"uid\" value=\"" + u.id + "\">"
                + "<input type=\"hidden\" name=\"token\" value=\"" + StandInServer.esc(opt(p, "token")) + "\">"
                + "<p>服务密码：<input name=\"password\" type=\"password\" maxlength=\"6\"></p><button type=\"submit\">提交认证</button></form>");
    }

    // ---- helpers

    private User me(Map<String, String> p) {
        User u = p.get("customer_id") == null ? null : users.get(p.get("customer_id"));
        failIf(u == null, "用户不存在，请重新登录！");
        u.seen = System.currentTimeMillis();
        return u;
    }

    private User user(String id) {
        User u = id == null ? null : users.get(id);
        failIf(u == null, "用户不存在！");
        return u;
    }

    private static void needReal(User u) {
        failIf(!"1".equals(u.realPass), "请先进行实名认证！");
    }

    private static boolean certified(User u) {
        return "1".equals(u.realPass) && "1".equals(u.face) && "1".equals(u.detail) && "1".equals(u.zhima) && "1".equals(u.operator) && u.card != null;
    }

    private static String credit(User u) {
        int z = u.zmScore;
        return !certified(u) ? "0" : z >= 700 ? "20000" : z >= 650 ? "10000" : z >= 600 ? "5000" : "2000";
    }

    private Reply paged(List<Map<String, Object>> rows, Map<String, String> p) {
        int size = 10, n = rows.size(), page = Math.max(1, (int) dbl(p.containsKey("page") ? p.get("page") : "1", "页码不正确！"));
        List<Map<String, Object>> part = new ArrayList<>(rows.subList(Math.min(n, (page - 1) * size), Math.min(n, page * size)));
        return new Reply(part, "成功").with("totalpage", s(Math.max(1, (n + size - 1) / size)));
    }

    private String next() {
        return s(++seq);
    }

    private String head(User u) {
        return host + "img/head/" + u.id + ".png";
    }

    private static String nameOf(User u) {
        return u.name.isEmpty() ? mask(u.mobile) : u.name;
    }

    private static String score(User u) {
        return u.zmScore == 0 ? "" : s(u.zmScore);
    }

    private static String age(User u) {
        return u.idCard.length() < 10 ? "" : (Integer.parseInt(day(System.currentTimeMillis()).substring(0, 4)) - Integer.parseInt(u.idCard.substring(6, 10))) + "岁";
    }

    private static String active(User u) {
        long days = (System.currentTimeMillis() - u.seen) / 86400000L;
        return days == 0 ? "今日活跃" : days + "天前活跃";
    }

    private static String carrier(String mobile) {
        String p = mobile.substring(0, 3);
        return "130 131 132 145 155 156 166 175 176 185 186".contains(p) ? "中国联通"
                : "133 149 153 173 177 180 181 189 199".contains(p) ? "中国电信" : "中国移动";
    }

    private static String mask(String mobile) {
        return mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    private static String maskId(String id) {
        return id.length() < 10 ? id : id.substring(0, 6) + "********" + id.substring(id.length() - 4);
    }

    private static String row(String... cells) {
        StringBuilder sb = new StringBuilder("<tr>");
        for (String c : cells) {
            sb.append("<td>").append(StandInServer.esc(c)).append("</td>");
        }
        return sb.append("</tr>").toString();
    }

    private static String mobile(String m) {
        failIf(m == null || !m.trim().matches("1\\d{10}"), "不是合法的手机号码！");
        return m.trim();
    }

    private static String opt(Map<String, String> p, String key) {
        return p.get(key) == null ? "" : p.get(key).trim();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }

    private static double dbl(String v, String msg) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            throw fail(msg);
        }
    }

    private static String sign(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest((text + "&key=standin").getBytes("UTF-8"))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(ms));
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ms));
    }

    private static String s(int n) {
        return String.valueOf(n);
    }

    private static void failIf(boolean bad, String msg) {
        failIf(bad, 1, msg);
    }

    private static void failIf(boolean bad, int code, String msg) {
        if (bad) {
            throw new Fail(code, msg);
        }
    }

    private static Fail fail(String msg) {
        return new Fail(1, msg);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            r.put((String) kv[i], kv[i + 1]);
        }
        return r;
    }
}
