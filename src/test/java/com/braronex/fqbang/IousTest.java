/*
 * Robolectric tests of the IOU center and its detail screens: the tab titles with their counts,
 * the rows of each tab, which screen a row opens for each status, what each detail screen shows,
 * and the accept, refuse, repay, blacklist and paging actions. Setup goes through the app's own
 * request classes wrapped in call, which waits until the callback has put a reply into an
 * AtomicReference; other setup is posted straight to the server as raw JSON. borrowerWithIous
 * builds one borrower holding an IOU in every state, and most tests start from it. Mobiles come
 * from a static counter, so every test makes fresh accounts. The tall screen size lets rows, which
 * reads only laid-out children, see every row on a page.
 */
package com.braronex.fqbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.braronex.fqbang.my.activity.AgreementWebActivity;
import com.braronex.fqbang.my.activity.BorrowDetails1Activity;
import com.braronex.fqbang.my.activity.BorrowDetails2Activity;
import com.braronex.fqbang.my.activity.BorrowDetailsActivity;
import com.braronex.fqbang.my.activity.BorrowingActivity;
import com.braronex.fqbang.my.activity.IousCenterActivity;
import com.braronex.fqbang.my.adapter.WithinBorrowAdapter;
import com.braronex.fqbang.my.bean.DetalisDataBean;
import com.braronex.fqbang.my.bean.GenerateIouDataBean;
import com.braronex.fqbang.my.bean.GetDetails;
import com.braronex.fqbang.my.bean.GetIouNum;
import com.braronex.fqbang.my.bean.GetIouNumDataBean;
import com.braronex.fqbang.my.bean.GetOrderStatus;
import com.braronex.fqbang.my.bean.GetPlayGenerateIou;
import com.braronex.fqbang.my.bean.WhoBorrowDataBean;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.GsonUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My IOUs: the tabbed list, opening a row, the three detail screens and the state changes made there. */
@Config(qualifiers = "w400dp-h2400dp")
public class IousTest extends AppTest {

    /**
     * Shared by every test in the run and only ever increased, so no two generated mobiles repeat.
     */
    private static int seq;

    /**
     * One request; it gets the reference its callback must fill with the reply.
     */
    interface Req {
        void send(AtomicReference<Object> reply) throws Exception;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Sends the request and waits until the reply is non-null; the caller casts it to the bean it
     * expects.
     */
    static Object call(Req req) throws Exception {
        AtomicReference<Object> reply = new AtomicReference<>();
        req.send(reply);
        await(() -> reply.get() != null);
        return reply.get();
    }

    /** Signs a new account in; the app's session is the one signed in last. */
    static String user(String prefix) throws Exception {
        // A fresh mobile per call; the two users of a test are made one after the other, so the
        // second becomes the session.
        return signIn(mobile(prefix));
    }

    static String mobile(String prefix) {
        // The counter is padded to seven digits; prefix 1375 and seq 1 give 1375 then 0000001, 11
        // characters in all.
        return prefix + String.format("%07d", ++seq);
    }

    /** An IOU of 1000 made by {@code by}, running from {@code from} to {@code to} days from now. */
    static String iou(String by, String lender, String borrower, int from, int to) throws Exception {
        // Times are in seconds; from and to are multiplied by 86400L as longs, so -10 days gives
        // now - 864000.
        long now = System.currentTimeMillis() / 1000;
        // Interest 10 on 1000 is what gives the 100.00 interest in the card repayment test.
        JSONObject body = new JSONObject().put("customer_id", by).put("lend_id", lender).put("borrow_person_id", borrower)
                .put("borrow_money", "1000").put("borrow_start_time", String.valueOf(now + from * 86400L))
                .put("borrow_end_time", String.valueOf(now + to * 86400L)).put("interest", "10").put("borrow_purpose", "周转");
        return ((GenerateIouDataBean) call(r -> new GetPlayGenerateIou(app()).getplayiou(body, null, false, callback(r)))).getData().getId();
    }

    /**
     * type is the status change asked for; the tests use 1 to confirm, 2 to refuse, 3 to ask for
     * repayment and 4 to mark repaid, and detail reports the same codes.
     */
    static void status(String by, String iou, String type) throws Exception {
        JSONObject body = new JSONObject().put("customer_id", by).put("iou_id", iou).put("type", type);
        call(r -> new GetOrderStatus(app()).getOrder(body, null, false, callback(r)));
    }

    static DetalisDataBean.DataBean detail(String by, String iou) throws Exception {
        JSONObject body = new JSONObject().put("customer_id", by).put("iou_id", iou);
        return ((DetalisDataBean) call(r -> new GetDetails(app()).getdetails(body, null, false, callback(r)))).getData();
    }

    /** Posts straight to the stand-in server: setup that belongs to other screens. */
    static JSONObject post(String path, JSONObject body) throws Exception {
        // The path is joined after Home/ on the server host, so callers pass names such as
        // Demand/publish.
        HttpURLConnection c = (HttpURLConnection) new URL(server.host() + "Home/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole body as one token.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    static <T extends Activity> T open(Class<T> screen, String iou) {
        // Detail screens find their IOU through the iou_number extra.
        return Robolectric.buildActivity(screen, new Intent(app(), screen).putExtra("iou_number", iou)).setup().get();
    }

    static String text(Activity a, int id) {
        // The decor view holds the activity's whole window, so any id on the screen can be found.
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** [0] lender, [1] borrower (signed in, user type "0"), then IOUs: waiting for the borrower, the borrower's own waiting one, confirmed, refused, repayment asked, paid off, overdue. */
    private static String[] borrowerWithIous() throws Exception {
        // b is made second and so stays signed in for the screens.
        String l = user("1375"), b = user("1375");
        QuJingUserUtil.saveUserType(app(), "0");
        // mine is made by the borrower, so it waits on the lender and opens a different screen
        // than waiting.
        String waiting = iou(l, l, b, 0, 30), mine = iou(b, l, b, 0, 30);
        String confirmed = iou(l, l, b, 0, 30), refused = iou(l, l, b, 0, 30), asked = iou(b, l, b, 0, 30);
        // late ran from 10 days ago to 5 days ago, so it is past its end as soon as it is
        // confirmed.
        String paid = iou(l, l, b, 0, 30), late = iou(l, l, b, -10, -5);
        status(b, confirmed, "1");
        status(b, refused, "2");
        // asked is confirmed by the lender, since the borrower made it, before the borrower asks
        // for repayment.
        status(l, asked, "1");
        status(b, asked, "3");
        status(b, paid, "1");
        // paid is confirmed by the borrower and then marked repaid by the lender.
        status(l, paid, "4");
        status(b, late, "1");
        // Indices 2 to 8 hold the seven IOUs, in the order the tests look them up.
        return new String[]{l, b, waiting, mine, confirmed, refused, asked, paid, late};
    }

    private static RecyclerView list(IousCenterActivity center, int tab) {
        // tabs is null until the pager has an adapter; the IOU lists are then treated as empty.
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) center.findViewById(R.id.vp_viewpager)).getAdapter();
        View v = tabs == null ? null : tabs.getItem(tab).getView();
        // A tab whose fragment has no view yet gives null, and rows reads null as no rows.
        return v == null ? null : (RecyclerView) v.findViewById(R.id.rv_public_recyclerview);
    }

    /** The IOU ids of the rows shown (the number is "JT", the date, then the id). */
    private static Set<String> rows(RecyclerView rv) {
        Set<String> ids = new HashSet<>();
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
            TextView number = rv.getChildAt(i).findViewById(R.id.tv_order_num_who);
            if (number != null) {
                // The first ten characters, JT and the date, are dropped, leaving the IOU id.
                ids.add(number.getText().toString().substring(10));
            }
        }
        return ids;
    }

    private static Set<String> set(String... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }

    @Test
    public void tabsListTheirIousWithTheCountsAndKeepTheTabOnReturn() throws Exception {
        String[] k = borrowerWithIous();
        ActivityController<IousCenterActivity> c = Robolectric.buildActivity(IousCenterActivity.class).setup();
        IousCenterActivity center = c.get();
        TabLayout tabs = center.findViewById(R.id.tab_layout);
        // The tabs are added after the counts arrive, so the test waits until all four are there.
        await(() -> tabs.getTabCount() == 4);
        // Seven IOUs in all, three pending (waiting, mine and asked), one overdue; the paid-off
        // tab shows no count.
        assertEquals("我借谁(7)|待处理(3)|已还清|已逾期(1)", tabs.getTabAt(0).getText() + "|" + tabs.getTabAt(1).getText()
                + "|" + tabs.getTabAt(2).getText() + "|" + tabs.getTabAt(3).getText());
        ViewPager pager = center.findViewById(R.id.vp_viewpager);
        // Tab 0 holds ids k[2] to k[8]; tab 1 the three pending, tab 2 the paid one, tab 3 the
        // overdue one.
        Set<?>[] want = {set(Arrays.copyOfRange(k, 2, 9)), set(k[2], k[3], k[6]), set(k[7]), set(k[8])};
        for (int tab = 0; tab < 4; tab++) {
            pager.setCurrentItem(tab);
            // The loop variable is copied to an effectively final local so the lambda can use it.
            int t = tab;
            await(() -> rows(list(center, t)).equals(want[t]));
        }
        // The current adapter is kept so the wait below can tell when resuming has put in a new
        // one.
        PagerAdapter before = pager.getAdapter();
        c.pause().resume();
        await(() -> pager.getAdapter() != before);
        // The loop left the pager on tab 3, and the new adapter keeps it there.
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void anUncertifiedUserGetsTheBorrowersTabs() throws Exception {
        user("1375");
        // A user type that is neither "0" nor "1" still gets the borrower's tabs, with a count of
        // 0 for a new account.
        QuJingUserUtil.saveUserType(app(), "9");
        TabLayout tabs = Robolectric.buildActivity(IousCenterActivity.class).setup().get().findViewById(R.id.tab_layout);
        await(() -> tabs.getTabCount() == 4);
        assertEquals("我借谁(0)", tabs.getTabAt(0).getText());
    }

    @Test
    public void aReusedRowShowsTheOverdueBadgeOnlyForAnOverdueIou() {
        // Two confirmed IOUs, the first overdue and the second not; no other fields are filled in.
        List<WhoBorrowDataBean.DataBean> ious = GsonUtil.json2bean("{\"data\":[{\"status\":\"1\",\"be_overdue\":\"1\"},"
                + "{\"status\":\"1\",\"be_overdue\":\"0\"}]}", WhoBorrowDataBean.class).getData();
        RecyclerView.Adapter adapter = new WithinBorrowAdapter(app(), ious, "0");
        // One holder is bound to both items, as a recycled row is, so the second bind must hide
        // the badge.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(app()), 0);
        adapter.bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.iv_state_who).getVisibility());
        adapter.bindViewHolder(row, 1);
        assertEquals(View.INVISIBLE, row.itemView.findViewById(R.id.iv_state_who).getVisibility());
    }

    @Test
    public void openingARowMarksItReadAndOpensTheScreenForItsStatus() throws Exception {
        String[] k = borrowerWithIous();
        JSONObject unread = new JSONObject().put("customer_id", k[1]);
        Req count = r -> new GetIouNum(app()).getCode(unread, null, false, callback(r));
        // Before any row is opened, the borrower has one unread IOU notice.
        assertEquals("1", ((GetIouNumDataBean) call(count)).getData().getNotice_count());
        IousCenterActivity center = Robolectric.buildActivity(IousCenterActivity.class).setup().get();
        await(() -> rows(list(center, 0)).size() == 7);
        // The expected screen for each IOU in k[2] to k[8]: the one waiting on the borrower opens
        // BorrowDetails1, the borrower's own waiting one, the refused and the paid ones open
        // BorrowDetails2, and the rest open BorrowDetails.
        Class<?>[] screen = {BorrowDetails1Activity.class, BorrowDetails2Activity.class, BorrowDetailsActivity.class,
                BorrowDetails2Activity.class, BorrowDetailsActivity.class, BorrowDetails2Activity.class, BorrowDetailsActivity.class};
        RecyclerView rv = list(center, 0);
        for (int i = 0; i < 7; i++) {
            String id = k[2 + i];
            // The row is found by the end of its number, so the list order does not matter.
            for (int j = 0; j < rv.getChildCount(); j++) {
                TextView number = rv.getChildAt(j).findViewById(R.id.tv_order_num_who);
                if (number != null && number.getText().toString().endsWith(id)) {
                    rv.getChildAt(j).performClick();
                }
            }
            // A one-element array lets the lambda keep the intent it found.
            Intent[] next = new Intent[1];
            // getNextStartedActivity takes each started intent off the queue, so every round sees
            // only its own click.
            await(() -> (next[0] = shadowOf(center).getNextStartedActivity()) != null);
            assertEquals(screen[i].getName(), next[0].getComponent().getClassName());
            assertEquals(id, next[0].getStringExtra("iou_number"));
        }
        // Opening the rows has marked the notice read, so the count drops to "0".
        assertEquals("0", ((GetIouNumDataBean) call(count)).getData().getNotice_count());
    }

    @Test
    public void detailScreensShowTheirIou() throws Exception {
        String[] k = borrowerWithIous();
        Activity waiting = open(BorrowDetails1Activity.class, k[2]);
        await(() -> text(waiting, R.id.tv_borrow_ordernum1).endsWith(k[2]));
        // Money, purpose and the within field are joined so one assert checks all three.
        assertEquals("1000|等待|周转", text(waiting, R.id.tv_borrow_ordermoney1) + "|" + text(waiting, R.id.tv_borrow_orderpurpose1)
                + "|" + text(waiting, R.id.tv_borrow_orderwithin1));
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.btn_confirm_details_sure1).getVisibility());

        Activity late = open(BorrowDetailsActivity.class, k[8]);
        await(() -> text(late, R.id.tv_borrow_ordernum).endsWith(k[8]));
        // The confirmed overdue IOU shows the overdue tag in its status and offers the borrower
        // the repaid button.
        assertEquals("已确认  (已逾期)|确认已还款", text(late, R.id.tv_borrow_orderstatus) + "|" + text(late, R.id.btn_repay));
        assertEquals(View.VISIBLE, late.findViewById(R.id.ll_trading).getVisibility());
        // The agreement link opens the web agreement for the same IOU.
        late.findViewById(R.id.tv_credit2_agreement).performClick();
        Intent agreement = shadowOf(late).getNextStartedActivity();
        assertEquals(AgreementWebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(k[8], agreement.getStringExtra("iou_number"));

        Activity paid = open(BorrowDetails2Activity.class, k[7]);
        await(() -> text(paid, R.id.tv_borrow_ordernum2).endsWith(k[7]));
        assertEquals("已还清", text(paid, R.id.tv_borrow_orderstatus2));
    }

    @Test
    public void theLenderLooksUpTheBorrowerFromTheDetails() throws Exception {
        String[] k = borrowerWithIous();
        // Only the locally stored id and type change, which makes the screens act as the lender
        // for the same IOUs.
        QuJingUserUtil.saveUserId(app(), k[0]);
        QuJingUserUtil.saveUserType(app(), "1");
        Activity waiting = open(BorrowDetails1Activity.class, k[2]);
        await(() -> text(waiting, R.id.tv_borrow_ordernum1).endsWith(k[2]));
        waiting.findViewById(R.id.tv_look_details).performClick();
        // The lender's look-up passes the borrower's id as sender_id.
        assertEquals(k[1], shadowOf(waiting).getNextStartedActivity().getStringExtra("sender_id"));
        Activity refused = open(BorrowDetails2Activity.class, k[5]);
        await(() -> text(refused, R.id.tv_borrow_ordernum2).endsWith(k[5]));
        refused.findViewById(R.id.tv_look_details2).performClick();
        assertEquals(k[1], shadowOf(refused).getNextStartedActivity().getStringExtra("sender_id"));
    }

    @Test
    public void aPendingIouIsAcceptedOrRefused() throws Exception {
        String[] k = borrowerWithIous();
        // A second waiting IOU, so refusing has one left after the first is accepted.
        String other = iou(k[0], k[0], k[1], 0, 30);
        Activity accept = open(BorrowDetails1Activity.class, k[2]);
        await(() -> accept.findViewById(R.id.btn_confirm_details_sure1).getVisibility() == View.VISIBLE);
        accept.findViewById(R.id.btn_confirm_details_sure).performClick();
        // Accepting needs confirming in a dialog; the screen then finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue).performClick();
        await(accept::isFinishing);
        assertEquals("同意借款申请！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", detail(k[1], k[2]).getStatus());

        Activity refuse = open(BorrowDetails1Activity.class, other);
        await(() -> refuse.findViewById(R.id.btn_confirm_details_no1).getVisibility() == View.VISIBLE);
        // Refusing goes through with no dialog and is known only by its toast.
        refuse.findViewById(R.id.btn_confirm_details_no).performClick();
        await(() -> "拒绝借款申请！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", detail(k[1], other).getStatus());
    }

    @Test
    public void repaymentIsAskedByTheBorrowerAndConfirmedByTheLender() throws Exception {
        String[] k = borrowerWithIous();
        // k[4] is the confirmed IOU, so the borrower sees the button to say it has been repaid.
        Activity borrower = open(BorrowDetailsActivity.class, k[4]);
        await(() -> text(borrower, R.id.btn_repay).equals("确认已还款"));
        borrower.findViewById(R.id.btn_repay).performClick();
        await(borrower::isFinishing);
        // The borrower's click moves the IOU to 3, repayment asked.
        assertEquals("3", detail(k[1], k[4]).getStatus());

        QuJingUserUtil.saveUserId(app(), k[0]);
        QuJingUserUtil.saveUserType(app(), "1");
        Activity lender = open(BorrowDetailsActivity.class, k[4]);
        // After the borrower's request, the lender's screen shows the asking status and its button
        // confirms the repayment.
        await(() -> text(lender, R.id.tv_borrow_orderstatus).equals("申请还款"));
        lender.findViewById(R.id.btn_repay).performClick();
        await(lender::isFinishing);
        assertEquals("4", detail(k[0], k[4]).getStatus());
    }

    @Test
    public void aPlatformIouIsRepaidByCardOnlyWhenTheChargeGoesThrough() throws Exception {
        // The lender is made first and the borrower last, so the borrower is the session the
        // screen uses.
        String lm = mobile("1375"), l = signIn(lm), bm = mobile("1375"), b = signIn(bm);
        QuJingUserUtil.saveUserType(app(), "0");
        server.giveBeans(lm, 50);
        // The lender fee is paid and an offer published, so that the IOU below is tied to an offer
        // on the platform.
        post("UserCenter/buildOrderForCheck", new JSONObject().put("customer_id", l).put("order_type", "2").put("money_type", "1"));
        JSONObject offer = post("Demand/publish", new JSONObject().put("customer_id", l).put("money_start", "500")
                .put("money_end", "5000").put("cycle_start", "7").put("cycle_end", "365")).getJSONObject("data");
        post("Loan/applyLoan", new JSONObject().put("customer_id", b).put("lender_id", l).put("demand_id", offer.getString("demand_id")));
        // The ID number ends in the current seq, padded to six digits, so each run's number
        // differs.
        post("userAuth/saveFrontIdCardInfo", new JSONObject().put("customer_id", b).put("name", "张三")
                .put("id_card_number", "110101199001" + String.format("%06d", seq)));
        post("userAuth/saveBackIdCardInfo", new JSONObject().put("customer_id", b));
        String card = post("Recharge/bindingCardVeirifiyCode", new JSONObject().put("customer_id", b).put("cardName", "张三")
                .put("bankCard", "6222020000000007").put("bankMobile", bm)).getJSONObject("data").getString("bankId");
        post("Recharge/bindingCard", new JSONObject().put("customer_id", b).put("bankId", card).put("verCode", server.smsCode(bm)));
        String id = iou(l, l, b, 0, 365);
        status(b, id, "1");
        Activity a = open(BorrowDetailsActivity.class, id);
        // A platform IOU offers a plain repay button that charges the card, rather than a button
        // saying it has been repaid.
        await(() -> text(a, R.id.btn_repay).equals("还款"));
        try {
            for (boolean paid : new boolean[]{false, true}) {
                // The first round's charge fails and the second succeeds; the status must change
                // only in the second.
                server.setChargePaid(paid);
                a.findViewById(R.id.btn_repay).performClick();
                await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay1) != null && ShadowDialog.getLatestDialog().isShowing());
                View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay1).getRootView();
                // Principal 1000, interest 10 on it, total 1000 + 100 = 1100, each shown with two
                // decimals.
                assertEquals("1000.00|100.00|1100.00", text(dialog, R.id.tv_dialog_principal) + "|"
                        + text(dialog, R.id.tv_dialog_interest) + "|" + text(dialog, R.id.tv_dialog_total));
                dialog.findViewById(R.id.btn_pay1).performClick();
                await(() -> !ShadowDialog.getLatestDialog().isShowing());
                assertEquals(paid ? "4" : "1", detail(b, id).getStatus());
            }
        } finally {
            // The charge setting lives on the shared server, so it is put back even when an assert
            // fails.
            server.setChargePaid(false);
        }
        // The last toast comes from the second round's successful charge.
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLenderBlacklistsTheBorrower() throws Exception {
        String[] k = borrowerWithIous();
        QuJingUserUtil.saveUserId(app(), k[0]);
        QuJingUserUtil.saveUserType(app(), "1");
        Activity a = open(BorrowDetailsActivity.class, k[4]);
        // The blacklist button shows only to the lender of a confirmed IOU.
        await(() -> a.findViewById(R.id.btn_blacklist1).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.btn_blacklist).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue6).performClick();
        await(() -> "打入黑名单成功，等待审核！".equals(ShadowToast.getTextOfLatestToast()));
        // The borrower's blacklist page is read whole to check it now shows the report.
        try (Scanner in = new Scanner(new URL(server.host() + "h5/hulu/blacklist.html?customerid=" + k[1]).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("您已被举报"));
        }
    }

    @Test
    public void anEmptyLoadMorePageStopsLoadingAndKeepsTheRows() throws Exception {
        String l = user("1375"), b = user("1375");
        QuJingUserUtil.saveUserType(app(), "0");
        String[] ids = new String[11];
        for (int i = 0; i < 11; i++) {
            // Eleven IOUs waiting on the borrower fill the pending tab's first page of ten and
            // leave one for a second page.
            ids[i] = iou(l, l, b, 0, 30);
        }
        IousCenterActivity center = Robolectric.buildActivity(IousCenterActivity.class).setup().get();
        await(() -> list(center, 0) != null);
        ((ViewPager) center.findViewById(R.id.vp_viewpager)).setCurrentItem(1);
        await(() -> rows(list(center, 1)).size() == 10);
        // Confirming the eleventh takes it out of the pending tab, so the second page comes back
        // empty.
        status(b, ids[10], "1");
        RecyclerView rv = list(center, 1);
        pushUp(rv);
        // The footer shows the loading label as soon as the push is made, before the reply.
        assertEquals("正在加载...", footer(rv));
        await(() -> footer(rv).equals("上拉加载更多"));
        assertEquals(10, rows(rv).size());
        // With rows still shown, the empty-list prompt stays hidden after an empty page.
        assertEquals(View.INVISIBLE, ((View) rv.getParent()).findViewById(R.id.tv_ioucenter_prompt).getVisibility());
    }

    @Test
    public void aLoadMoreThatFailsLeavesItsPageToTheNextOne() throws Exception {
        String l = user("1375"), b = user("1375");
        QuJingUserUtil.saveUserType(app(), "0");
        for (int i = 0; i < 11; i++) {
            iou(l, l, b, 0, 30);
        }
        IousCenterActivity center = Robolectric.buildActivity(IousCenterActivity.class).setup().get();
        await(() -> rows(list(center, 0)).size() == 10);
        RecyclerView rv = list(center, 0);
        // The first push-up fails with no server, and the footer goes back to its idle label
        // without adding rows.
        offline(() -> pushUp(rv));
        await(() -> footer(rv).equals("上拉加载更多"));
        assertEquals(10, rows(rv).size());
        pushUp(rv);
        // The next push asks again for the page the failed one did not load, which brings the
        // eleventh IOU.
        await(() -> rows(rv).size() == 11);
    }

    @Test
    public void theBorrowingScreenShowsAnEmptyList() {
        // The screen is opened with no extras, and its list shows no rows.
        Activity a = Robolectric.buildActivity(BorrowingActivity.class, new Intent(app(), BorrowingActivity.class)).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_public_recyclerview);
        assertEquals(0, rows(rv).size());
    }
}
