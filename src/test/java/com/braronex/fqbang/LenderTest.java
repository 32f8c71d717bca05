/*
 * Drives the lender flow end to end under Robolectric against the test server: users are certified
 * through real request classes, then the certification, release and editor screens are clicked
 * through and checked by their dialogs, toasts and started activities. Server replies come back
 * through one shared slot, `reply`, which `done()` waits on and clears, so requests must be issued
 * and consumed one at a time. `certified` and `saveFlags` store the same user flags the screens
 * store, so a screen built afterwards sees the user as certified, claimed or a lender. `offers`
 * reads the borrower's list back from the server to confirm what a publish or hide actually
 * changed.
 */
package com.braronex.fqbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braronex.fqbang.my.activity.AgreementWebActivity;
import com.braronex.fqbang.my.activity.CertificationActivity;
import com.braronex.fqbang.my.activity.CertificationFistActivity;
import com.braronex.fqbang.my.activity.EditorActivity;
import com.braronex.fqbang.my.activity.GoldCoinActivity;
import com.braronex.fqbang.my.activity.ReleaseActivity;
import com.braronex.fqbang.my.bean.GetBindingCard;
import com.braronex.fqbang.my.bean.GetBindingCardVeirifiyCode;
import com.braronex.fqbang.my.bean.GetBindingCardVeirifiyCodeDataBean;
import com.braronex.fqbang.my.bean.GetGoldCoin;
import com.braronex.fqbang.my.bean.GetLenders;
import com.braronex.fqbang.my.bean.GetLines;
import com.braronex.fqbang.my.bean.GetMoney;
import com.braronex.fqbang.my.bean.GetMoneyDataBean;
import com.braronex.fqbang.my.bean.GetReceive;
import com.braronex.fqbang.my.bean.GetTheOrder;
import com.braronex.fqbang.my.bean.GoldCoinDataBean;
import com.braronex.fqbang.my.bean.LendersDataBean;
import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.CallBack;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Becoming a lender (fee in gold beans), publishing an offer, and hiding it. */
public class LenderTest extends AppTest {

    /**
     * Holds the single pending reply: a parsed body on success, or an AssertionError or String on
     * failure; a reply not taken by `done()` would be picked up by the next request's `done()`.
     */
    static final AtomicReference<Object> reply = new AtomicReference<>();

    /**
     * The Robolectric application that the request classes and QuJingUserUtil are given as their
     * context.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void lenderPublishesOffersThatBorrowersSee() throws Exception {
        // The borrower only reads offers; the lender gets 100 beans and a claimed credit line, so
        // the fee step can succeed.
        String borrower = certified("13970000001", 10, true);
        String lender = certified("13970000002", 100, true);
        CertificationFistActivity choose = Robolectric.buildActivity(CertificationFistActivity.class).setup().get();
        choose.findViewById(R.id.csiv_customer_lenders).performClick();
        // Three dialogs follow in order, and each `tap` returns the one after it: the notice, the
        // 50-bean fee, and the success message whose button opens the editor.
        Dialog dialog = nextDialog(null);
        assertTrue(text(dialog).startsWith("成为出借人后"));
        dialog = tap(dialog);
        assertEquals("成为出借人需支付50金豆", text(dialog));
        dialog = tap(dialog);
        assertEquals("恭喜您成为出借人！\n赶快去发布您的出借信息吧！", text(dialog));
        tap(dialog);
        // The editor intent from the choose screen is kept and reused for both publishes below.
        Intent editor = shadowOf(choose).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("1", status().getIs_lenders());
        // The lender starts with 100 beans, and the test expects 40 left after the 50-bean fee and
        // the claim step.
        assertEquals("40", balance());

        publish(editor, "100", "5000", "7", "30");
        assertEquals("[100-5000元 7-30天]", offers(borrower, lender));
        // A second publish replaces the first, so the list shows only the newer 200-3000 offer.
        publish(editor, "200", "3000", "10", "20");
        assertEquals("[200-3000元 10-20天]", offers(borrower, lender));

        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
        TextView money = release.findViewById(R.id.tv_my_lendingmoney);
        // The release screen fills the amount from the server, so the test waits for non-empty
        // text before comparing.
        await(() -> money.getText().length() > 0);
        assertEquals("200-3000元", money.getText().toString());
        assertEquals(View.VISIBLE, release.findViewById(R.id.ll_switch).getVisibility());
        // Toggling the switch hides the offer; after the toast the borrower's list no longer holds
        // any row from this lender.
        release.findViewById(R.id.switch_check).performClick();
        await(() -> "隐藏发布".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[]", offers(borrower, lender));
    }

    @Test
    public void withoutBeansTheFeeLeadsToBuyingBeans() throws Exception {
        // With 0 beans and no claim, the fee dialog can only end in the shortage message.
        certified("13970000003", 0, false);
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
        await(() -> release.findViewById(R.id.tv_release_prompt).getVisibility() == View.VISIBLE);
        release.findViewById(R.id.title_bar_right).performClick();
        // Two taps past the first dialog reach the shortage dialog; the fee is never charged, so
        // is_pay_lender stays "0" below.
        Dialog dialog = tap(tap(nextDialog(null)));
        assertEquals("账户金豆不足！", text(dialog));
        tap(dialog);
        assertEquals(GoldCoinActivity.class.getName(), shadowOf(release).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", status().getIs_pay_lender());
    }

    @Test
    public void stepOneGoesOnWhenTheUserComesBackCertified() throws Exception {
        signIn("13970000007");
        // Flags are stored before any certification, so the first step rejects the user with a
        // toast.
        saveFlags();
        ActivityController<ReleaseActivity> screen = Robolectric.buildActivity(ReleaseActivity.class).setup();
        await(() -> screen.get().findViewById(R.id.tv_release_prompt).getVisibility() == View.VISIBLE);
        screen.get().findViewById(R.id.title_bar_right).performClick();
        // The same dialog stays open; after certifying and storing the new flags, pause/resume
        // makes the screen pick them up, and tapping it again moves on to the fee dialog.
        Dialog dialog = tap(nextDialog(null));
        assertEquals("请先进行信用认证", ShadowToast.getTextOfLatestToast());
        certified("13970000007", 100, false);
        screen.pause().resume();
        assertEquals("成为出借人需支付50金豆", text(tap(dialog)));
    }

    @Test
    public void uncertifiedUserIsSentToCertification() throws Exception {
        // Signed in but never certified, so the choose screen sends the user to certification
        // instead of showing a dialog.
        signIn("13970000004");
        saveFlags();
        CertificationFistActivity choose = Robolectric.buildActivity(CertificationFistActivity.class).setup().get();
        choose.findViewById(R.id.csiv_customer_lenders).performClick();
        assertEquals("请先进行信用认证", ShadowToast.getTextOfLatestToast());
        assertEquals(CertificationActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editorChecksRangesAndTheServerWantsTheLenderFee() throws Exception {
        String borrower = signIn("13970000005"), user = signIn("13970000006");
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        // Each row gives the four field values in `fill` order, then the expected toast; `fill`
        // ignores the fifth entry.
        String[][] cases = {{"", "100", "1", "7", "请填写完整信息"}, {"0", "100", "1", "7", "起始金额不能小于1！"},
                {"100", "60000", "1", "7", "借款金额不能超过50000！"}, {"500", "300", "1", "7", "请填写正确的借款金额！"},
                {"100", "500", "30", "7", "请填写正确的借款周期！"}, {"100.5", "500", "1", "7", "请填写正确的借款金额！"},
                {"100", "500", "1", "99999999999", "请填写正确的借款周期！"}};
        for (String[] c : cases) {
            fill(editor, c);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        editor.findViewById(R.id.tv_agreement).performClick();
        assertEquals(AgreementWebActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // Valid input from a user who never paid the lender fee: the server refuses, the editor
        // stays open with its button enabled again, and no offer is listed.
        fill(editor, "100", "500", "7", "30");
        await(() -> editor.findViewById(R.id.btn_release).isEnabled());
        assertFalse(editor.isFinishing());
        assertEquals("[]", offers(borrower, user));
    }

    private static void publish(Intent intent, String... values) {
        // Built with the intent from the choose screen, so the editor starts as it would after
        // becoming a lender.
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        fill(editor, values);
        // A successful publish finishes the editor, so waiting for that is waiting for the
        // server's answer.
        await(editor::isFinishing);
        assertEquals("发布借款信息成功！", ShadowToast.getTextOfLatestToast());
    }

    private static void fill(Activity editor, String... values) {
        // Field order is start money, end money, start cycle, end cycle; `values` needs at least
        // four entries, or indexing throws.
        int[] ids = {R.id.et_money_start, R.id.et_money_end, R.id.et_cycle_start, R.id.et_cycle_end};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) editor.findViewById(ids[i])).setText(values[i]);
        }
        editor.findViewById(R.id.btn_release).performClick();
    }

    /** The offers a borrower's home tab lists, as HomePageFragment asks for them. */
    private static String offers(String borrower, String lender) throws Exception {
        // Asks for page 1 of type "1" as the borrower with an empty address; rows are then kept
        // only if they belong to `lender`, so other users' offers on the shared server do not
        // change the result.
        new GetLenders(app()).getlenders(new JSONObject().put("customer_id", borrower).put("type", "1")
                .put("address", "").put("page", "1"), null, false, callback(reply));
        List<String> rows = new ArrayList<>();
        for (LendersDataBean.DataBean row : ((LendersDataBean) done()).getData()) {
            if (row.getCustomer_id().equals(lender)) {
                // Joins amount and cycle with a space, so one offer reads "[100-5000元 7-30天]".
                rows.add(row.getLoan_money() + " " + row.getLoan_cycle());
            }
        }
        return rows.toString();
    }

    static Dialog nextDialog(Dialog previous) {
        // A one-slot array lets the lambda keep the dialog it found.
        Dialog[] next = new Dialog[1];
        // Accepts only a showing support AlertDialog other than `previous`; with `null`, any
        // showing one matches.
        await(() -> (next[0] = ShadowDialog.getLatestDialog()) != previous
                && next[0] instanceof android.support.v7.app.AlertDialog && next[0].isShowing());
        return next[0];
    }

    /** Taps the dialog's button and returns the dialog shown next (or the same one if none). */
    static Dialog tap(Dialog dialog) {
        // Every step dialog uses the same button id, which is why one helper can walk the whole
        // chain.
        dialog.findViewById(R.id.btn_paymoney).performClick();
        // Waits out a showing ProgressDialog so the next dialog is judged only after the request
        // ends.
        await(() -> !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
                || !ShadowDialog.getLatestDialog().isShowing());
        // If the latest dialog is still this one, the tap opened nothing new, so the same dialog
        // is returned.
        return ShadowDialog.getLatestDialog() == dialog ? dialog : nextDialog(dialog);
    }

    static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_pay1)).getText().toString();
    }

    /**
     * Signs a user in and certifies them through the server's certification paths (real name,
     * face, zhima 680, contacts, operator, bank card), sets their beans, and, if asked, pays the
     * service fee and claims the credit line. The flags are then stored as the screens store them.
     */
    static String certified(String mobile, int beans, boolean claimed) throws Exception {
        String id = signIn(mobile);
        // Builds an 18-character ID number from a fixed prefix plus the mobile without its first
        // three digits, e.g. "13970000002" gives "110101199070000002", so each test mobile gets
        // its own number.
        post("userAuth/saveFrontIdCardInfo", id, "name", "张三", "id_card_number", "1101011990" + mobile.substring(3), "address", "北京市");
        post("userAuth/saveBackIdCardInfo", id, "issued_by", "北京市公安局", "valid_date", "2020.01.01-2040.01.01");
        post("userAuth/creditFace", id);
        // The order number returned here is required by the score upload that follows.
        String order = post("UserAuth/CreateZmOrder", id).getAsJsonObject("data").get("order_no").getAsString();
        post("UserAuth/saveSesameSeed", id, "order_no", order, "zm_score", "680");
        JSONArray contacts = new JSONArray().put(new JSONObject().put("emergency_person", "李四").put("relationship", "父亲")
                .put("emergency_mobile", "13800000001")).put(new JSONObject().put("emergency_person", "王五")
                .put("relationship", "朋友").put("emergency_mobile", "13800000002"));
        new GetLines(app()).getLines(json(id, "detailed_information", contacts.toString(), "qq", "", "vchat", ""), null, false, callback(reply));
        done();
        // The operator step runs through the H5 page, so the test sends the uid and token itself
        // and reads the page to the end to let the request complete.
        try (InputStream page = new URL(server.host() + "h5/mobile_auth/submit.html?password=123456&uid=" + id
                + "&token=" + QuJingUserUtil.getUserToken(app())).openStream()) {
            while (page.read() != -1) {
            }
        }
        // Card binding takes two requests: the first returns a bankId, and the second confirms it
        // with the SMS code the test server recorded for this mobile.
        new GetBindingCardVeirifiyCode(app()).getCode(json(id, "bankCard", "6222020000000007", "cardName", "张三",
                "bankMobile", mobile), null, false, callback(reply));
        String bankId = ((GetBindingCardVeirifiyCodeDataBean) done()).getData().getBankId();
        new GetBindingCard(app()).getCode(json(id, "bankId", bankId, "verCode", server.smsCode(mobile)), null, false, callback(reply));
        done();
        // Beans are set before the claim, so the claim step runs with the balance already in
        // place.
        server.giveBeans(mobile, beans);
        if (claimed) {
            // Order type 7 with money type 1 is followed by the receive call, which together make
            // `claimed` true.
            new GetTheOrder(app()).getBecome(json(id, "order_type", "7", "money_type", "1"), null, false, callback(reply));
            done();
            new GetReceive(app()).getreceive(json(id), null, false, callback(reply));
            done();
        }
        // Stores the flags only after every step, so they match the server's final state.
        saveFlags();
        return id;
    }

    /** Stores the user state as the screens do after GetMoney (CertificationActivity, FistFragment). */
    static void saveFlags() throws Exception {
        // `status()` reads the user stored in QuJingUserUtil, so this stores flags for the user
        // who signed in last.
        GetMoneyDataBean.DataBean d = status();
        QuJingUserUtil.saverealname(app(), d.getId_num());
        QuJingUserUtil.saveface(app(), d.getFace_pass());
        QuJingUserUtil.saveUserDetailPass(app(), d.getUserdetail_pass());
        QuJingUserUtil.savezhimapass(app(), d.getZhima_pass());
        QuJingUserUtil.saveoperator(app(), d.getChina_mobile());
        QuJingUserUtil.savebankcard(app(), d.getBankcard_pass());
        // Stores is_lenders as the user type.
        QuJingUserUtil.saveUserType(app(), d.getIs_lenders());
        QuJingUserUtil.saveIsPayLender(app(), d.getIs_pay_lender());
    }

    static GetMoneyDataBean.DataBean status() throws Exception {
        // Uses the stored user id, so the answer always belongs to the most recent sign-in.
        new GetMoney(app()).getmoney(json(QuJingUserUtil.getUserId(app())), null, false, callback(reply));
        return ((GetMoneyDataBean) done()).getData();
    }

    static String balance() throws Exception {
        new GetGoldCoin(app()).getgoldcoin(json(QuJingUserUtil.getUserId(app())), null, false, callback(reply));
        return ((GoldCoinDataBean) done()).getData().getCustomerDetail().getBalance();
    }

    /**
     * `kv` holds key, value pairs; an odd count throws on the last key, an empty one gives only
     * customer_id, and a repeated key keeps the later value.
     */
    static JSONObject json(String id, String... kv) throws Exception {
        JSONObject json = new JSONObject().put("customer_id", id);
        for (int i = 0; i < kv.length; i += 2) {
            json.put(kv[i], kv[i + 1]);
        }
        return json;
    }

    /** Posts to a path with no request class of its own, through the app's NetBase. */
    static JsonObject post(String path, String id, String... kv) throws Exception {
        JSONObject body = json(id, kv);
        // The anonymous subclass's initializer block runs the post while the object is being
        // built, so no request class is needed for these paths.
        new NetBase(app()) {
            {
                getDataFromServerByPost(NetConstantValue.COMMONURI + path, body, null, false, new CallBack() {
                    @Override
                    public void onSuccess(String result, String url) {
                        reply.set(JsonParser.parseString(result).getAsJsonObject());
                    }

                    @Override
                    public void onFailure(String result, int errorType, int errorCode) {
                        // A failure is stored as an AssertionError carrying the path, which
                        // `done()` turns into a test failure.
                        reply.set(new AssertionError(path + ": " + result));
                    }
                });
            }
        };
        // Succeeds only for a JSON object reply; any other value in `reply` makes the cast throw.
        return (JsonObject) done();
    }

    /** Waits for the pending reply; a failure (its text) fails the test. */
    static Object done() {
        await(() -> reply.get() != null);
        // Taking and clearing in one step leaves the slot empty, ready for the next request.
        Object r = reply.getAndSet(null);
        // Failures arrive either as an AssertionError from `post` or as a String, presumably left
        // by the `callback` helper, and both end the test here.
        if (r instanceof String || r instanceof AssertionError) {
            throw new AssertionError("request failed: " + r);
        }
        return r;
    }
}
