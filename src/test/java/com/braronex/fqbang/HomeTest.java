/*
 * Robolectric tests of the home area: the tab host and its unread badge, the borrower and lender
 * lists with pull-to-refresh and paging, the certification state the home tabs store, borrower row
 * binding, the entries a new user is led through, and the guide pages. Each test first builds its
 * accounts through post, which sends through the app's own NetBase and throws unless the reply's
 * code is 0. lender and certified chain those posts into whole onboarding flows. The account
 * signed in last is the session the activities then load. Lists are read by binding every adapter
 * item into a fresh holder, and they are driven by synthetic drags from swipe.
 */
package com.braronex.fqbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.braronex.fqbang.my.activity.BannerDetailsActivity;
import com.braronex.fqbang.my.activity.CertificationActivity;
import com.braronex.fqbang.my.activity.EditorActivity;
import com.braronex.fqbang.my.activity.LinesDetailsActivity;
import com.braronex.fqbang.my.activity.MainMainActivity;
import com.braronex.fqbang.my.activity.NavigationActivity;
import com.braronex.fqbang.my.activity.WelcomeMyActivity;
import com.braronex.fqbang.my.adapter.HomePageRecyclerView2;
import com.braronex.fqbang.my.bean.BorrowingDataBean;
import com.braronex.fqbang.my.fragment.FistFragment;
import com.braronex.fqbang.my.fragment.HomePageFragment;
import com.braronex.fqbang.my.fragment.MsgFragment;
import com.braronex.fqbang.my.fragment.MyFragment;
import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.CallBack;
import com.braronex.fqbang.net.base.GsonUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

    @Test
    public void tabHostSwitchesTabsAndShowsUnreadCount() throws Exception {
        // The lender's offer runs from 1000 to 2000; offer[0] is the lender id and offer[1] the
        // demand id that the application below points at.
        String[] offer = lender("13688000001", 1000);
        // A second user applies for that offer, which gives the lender one message; the empty
        // money value is sent as it stands.
        post("Loan/applyLoan", "customer_id", signIn("13688000002"), "lender_id", offer[0], "demand_id", offer[1], "money", "");
        // Signing the lender in again makes it the session MainMainActivity reads, so the badge
        // counts the lender's messages and shows "1".
        signIn("13688000001");
        MainMainActivity main = Robolectric.buildActivity(MainMainActivity.class).setup().get();
        await(() -> main.findViewById(R.id.rl_msg_num).getVisibility() == View.VISIBLE);
        assertEquals("1", text(main.findViewById(R.id.tv_msg_num)));
        assertTrue(tab(main) instanceof HomePageFragment);
        // tap waits 850 ms before each click, so every tab switch here gets past the host's 800 ms
        // click guard.
        tap(main.findViewById(R.id.rl_msg));
        assertTrue(tab(main) instanceof MsgFragment);
        tap(main.findViewById(R.id.rl_my));
        assertTrue(tab(main) instanceof MyFragment);
        tap(main.findViewById(R.id.rl_home));
        assertTrue(tab(main) instanceof HomePageFragment);
    }

    @Test
    public void borrowerHomeListsOffersToTheLastPageAndOpensABanner() throws Exception {
        // Both borrowers are certified and have received their amount, so the first one sees the
        // borrower home with its lines figure.
        String[] borrowers = borrowers();
        String lender = null;
        // Lender i offers 1310 + i up to twice that; after the loop, lender holds the id of the
        // last of the eleven.
        for (int i = 0; i < LENDERS.length; i++) {
            lender = lender(LENDERS[i], 1310 + i)[0];
        }
        long now = System.currentTimeMillis() / 1000;
        // The last lender writes a 30-day IOU to the first borrower (30 * 86400 = 2592000
        // seconds), which is what makes the IOU count show "1".
        post("Loan/createIOU", "customer_id", lender, "lend_id", lender, "borrow_person_id", borrowers[0],
                "borrow_money", "1000", "borrow_start_time", now, "borrow_end_time", now + 30 * 86400, "interest", "12");
        signIn(BORROWERS[0]);
        MainMainActivity main = Robolectric.buildActivity(MainMainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.xrv_recyclerview);
        // The first page holds ten rows; the other views are waited on too because they fill from
        // separate replies.
        await(() -> rows(list).size() == 10 && main.findViewById(R.id.rl_iounum).getVisibility() == View.VISIBLE
                && text(main.findViewById(R.id.tv_borrowingcenter)).length() > 0 && text(main.findViewById(R.id.tv_lines_num)).length() > 0);
        assertEquals("1", text(main.findViewById(R.id.tv_iounum)));
        assertEquals(View.GONE, main.findViewById(R.id.rl_msg_num).getVisibility());
        assertEquals("20000", text(main.findViewById(R.id.tv_lines_num)));
        assertEquals("网黑名单 运营商报告 打借条 借条中心", text(main.findViewById(R.id.tv_blacklist)) + " "
                + text(main.findViewById(R.id.tv_operator)) + " " + text(main.findViewById(R.id.tv_borrowing)) + " "
                + text(main.findViewById(R.id.tv_borrowingcenter)));
        // With eleven offers and ten per page, the first page shows lenders 1 to 10 and not lender
        // 0, the first to publish.
        for (int i = 1; i < LENDERS.length; i++) {
            assertTrue(rows(list).contains(offerText(i)));
        }
        assertFalse(rows(list).contains(offerText(0)));
        // A load-more that can't reach the server keeps the rows, and leaves its page to the next one.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // An always-true wait sits between the scroll and the drag, as in loadMoreUntilTheEnd, so
        // the scroll is done before the touch events arrive.
        await(() -> true);
        // A drag from y 300 up to y 60 is a push-up at the end of the list, i.e. a load-more, made
        // here with no server to reach.
        offline(() -> swipe(list, 300, 60));
        await(() -> "上拉加载更多".equals(footer(list)));
        // The failed page added nothing, so the count stays at the ten from the first page.
        assertEquals(10, rows(list).size());

        // The next pushes ask for the page the failed one left, which is why lender 0's offer now
        // shows up.
        loadMoreUntilTheEnd(list);
        assertTrue(rows(list).contains(offerText(0)));
        list.scrollToPosition(0);
        await(() -> true);
        // The pull starts on the tiles under the banner: a banner sliding to its next page catches a touch, as a ViewPager does.
        swipe(list, 200, 360);
        await(() -> rows(list).size() == 10);

        // The banner's first child holds the pages; its first child is the page clicked below.
        View page = ((ViewGroup) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0);
        // Before face certification the banner click is refused with a toast and sends the user to
        // CertificationActivity instead.
        page.performClick();
        assertEquals("请先进行信用认证", ShadowToast.getTextOfLatestToast());
        Intent certification = shadowOf(main).getNextStartedActivity();
        assertEquals(CertificationActivity.class.getName(), certification.getComponent().getClassName());
        // Building CertificationActivity from the intent it was given runs its checks, and the
        // wait below lasts until the face flag is stored as "1".
        Robolectric.buildActivity(CertificationActivity.class, certification).setup();
        await(() -> "1".equals(QuJingUserUtil.getface(context())));
        // The same page clicked again now opens the banner, passing its address as the jump_url
        // extra.
        page.performClick();
        Intent banner = shadowOf(main).getNextStartedActivity();
        String url = banner.getStringExtra("jump_url");
        assertTrue(url, url.startsWith(server.host() + "h5/banner/"));
        BannerDetailsActivity details = Robolectric.buildActivity(BannerDetailsActivity.class, banner).setup().get();
        assertEquals(url, shadowOf((WebView) details.findViewById(R.id.wv_view)).getLastLoadedUrl());
    }

    @Test
    public void lenderHomeListsBorrowersToTheEnd() throws Exception {
        // The borrowers are the rows the lender's list should show; the other lender's 800 to 1600
        // offer is the one looked for later on the lender tab.
        borrowers();
        lender("13688000202", 800);
        // The user is certified without receiving an amount, so it stays off the borrower path and
        // then becomes a lender with a 1200 offer.
        certified("13688000201", "周五", false);
        lender("13688000201", 1200);
        signIn("13688000201");
        // Face and detail flags are stored locally, so the home screen does not have to wait for
        // them before showing the lender's list.
        QuJingUserUtil.saveface(context(), "1");
        QuJingUserUtil.saveUserDetailPass(context(), "1");
        MainMainActivity main = Robolectric.buildActivity(MainMainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.xrv_recyclerview);
        await(() -> rows(list).size() >= 2);
        // A refresh that can't reach the server still ends: its row folds away.
        offline(() -> swipe(list, 200, 360));
        // The list's first child is the refresh header; a height of 0 means the failed refresh
        // ended and folded it.
        await(() -> list.getChildAt(0).getLayoutParams().height == 0);
        loadMoreUntilTheEnd(list);
        // Both certified borrowers appear with 20000, the same lines figure the borrower home
        // shows.
        assertTrue(rows(list).toString(), rows(list).contains("赵一 20000") && rows(list).contains("钱二 20000"));

        // Pushing up before the lender tab's first page has arrived asks for no page of it.
        main.findViewById(R.id.iv_lenders_list).performClick();
        // The push-up comes straight after the tab click, before that tab's first page has been
        // loaded.
        pushUp(list);
        await(() -> rows(list).contains("136****0202 800-1600元"));
        loadMoreUntilTheEnd(list);
        // A set of the rows as long as the list proves no row came twice, i.e. the early push-up
        // did not also load the first page.
        assertEquals(rows(list).toString(), new HashSet<>(rows(list)).size(), rows(list).size());
    }

    @Test
    public void aHomeTabLeftBeforeItsRepliesStillStoresTheCertificationState() throws Exception {
        signIn("13688000501");
        // Both home fragments are checked the same way, one after the other, under one signed-in
        // user.
        for (Fragment home : new Fragment[]{new FistFragment(), new HomePageFragment()}) {
            // Clearing the stored real-name flag first means the wait below passes only once this
            // fragment's reply has stored it again.
            QuJingUserUtil.saverealname(context(), "");
            leftAtOnce(home);
            await(() -> "0".equals(QuJingUserUtil.getrealname(context())));
        }
    }

    @Test
    public void aReusedBorrowerRowShowsTheRealNameBadgeOnlyWhenChecked() {
        // Two borrowers, the first checked ("1") and the second not ("0"); only these two fields
        // are filled in.
        List<BorrowingDataBean.DataBean> borrowers = GsonUtil.json2bean(
                "{\"data\":[{\"real_name\":\"赵一\",\"is_check\":\"1\"},{\"real_name\":\"钱二\",\"is_check\":\"0\"}]}",
                BorrowingDataBean.class).getData();
        RecyclerView.Adapter adapter = new HomePageRecyclerView2(context(), borrowers);
        // One holder is bound twice, as a recycled row is, so the second bind must hide the badge
        // the first one showed.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(context()), 0);
        adapter.bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.iv_is_check).getVisibility());
        adapter.bindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.iv_is_check).getVisibility());
    }

    @Test
    public void newUserEntriesLeadToCertificationTheLenderFeeAndTheEditor() throws Exception {
        // Certified but with no amount received, this user gets FistFragment as the first tab
        // rather than the borrower home.
        String id = certified("13688000301", "孙三", false);
        ActivityController<MainMainActivity> controller = Robolectric.buildActivity(MainMainActivity.class).setup();
        MainMainActivity main = controller.get();
        assertTrue(tab(main) instanceof FistFragment);
        // The detail-pass flag must reach "1" before the entry click, or the checks below would
        // run against an earlier state.
        await(() -> "1".equals(QuJingUserUtil.getUserDetailPass(context())));
        main.findViewById(R.id.iv_fisthome).performClick();
        assertEquals("请先进行信用认证", ShadowToast.getTextOfLatestToast());
        Intent certification = shadowOf(main).getNextStartedActivity();
        assertEquals(CertificationActivity.class.getName(), certification.getComponent().getClassName());
        Robolectric.buildActivity(CertificationActivity.class, certification).setup();
        await(() -> "1".equals(QuJingUserUtil.getface(context())));

        // With face certification done, the same entry now asks for the lender fee in an
        // AlertDialog and starts no screen.
        main.findViewById(R.id.iv_fisthome).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog fee = ShadowDialog.getLatestDialog();
        assertEquals("成为出借人需支付50元", text(fee.findViewById(R.id.tv_pay1)));
        assertEquals(View.VISIBLE, fee.findViewById(R.id.iv_cloce1).getVisibility());
        // The close icon dismisses the fee dialog without paying.
        fee.findViewById(R.id.iv_cloce1).performClick();
        assertFalse(fee.isShowing());

        // btn_look leads to LinesDetailsActivity whatever the fee state.
        main.findViewById(R.id.btn_look).performClick();
        assertEquals(LinesDetailsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The fee is paid on the server outside the activity: 50 beans are given, then an order of
        // type 2 is built, as lender does.
        server.giveBeans("13688000301", 50);
        post("UserCenter/buildOrderForCheck", "customer_id", id, "order_type", "2", "pay_type", "1", "pay_category", "2",
                "money_type", "1");
        // Pausing and resuming makes the activity fetch the user state again, which stores the
        // paid-lender flag as "1".
        controller.pause().resume();
        await(() -> "1".equals(QuJingUserUtil.getIsPayLender(context())));
        // Once the fee is paid, the entry opens EditorActivity for publishing an offer.
        main.findViewById(R.id.iv_fisthome).performClick();
        assertEquals(EditorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        post("Demand/publish", "customer_id", id, "money_start", 500, "money_end", 900, "cycle_start", 7, "cycle_end", 30);
        // After an offer is published, the "101" event on the default EventBus moves the main
        // screen to HomePageFragment.
        EventBus.getDefault().post("101");
        await(() -> tab(main) instanceof HomePageFragment);
    }

    @Test
    public void guidePagesEndWithTheButtonToTheSplash() {
        NavigationActivity guide = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_navigation_viewpager);
        View enter = guide.findViewById(R.id.btn_intent);
        // The guide has three pages, and the enter button shows only on the last one (index 2).
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertEquals(View.INVISIBLE, enter.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        // The button starts WelcomeMyActivity and finishes the guide, so going back does not
        // return to it.
        enter.performClick();
        assertEquals(WelcomeMyActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // Once a mobile is stored, a new guide skips its pages and goes straight to
        // WelcomeMyActivity.
        QuJingUserUtil.saveUserMobile(context(), "13688000401");
        NavigationActivity again = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        assertEquals(WelcomeMyActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    // ---- helpers

    private static final String[] LENDERS = new String[11];
    /**
     * Fixed mobiles for the two borrowers that borrowers() certifies; BORROWERS[0] is the one the
     * borrower home test signs in.
     */
    private static final String[] BORROWERS = {"13688000101", "13688000102"};
    /**
     * Ids from borrowers(), cached so later tests in the run reuse the same certified accounts
     * instead of certifying them again.
     */
    private static String[] borrowerIds;

    static {
        // Lender i gets the fixed prefix plus 10 + i, so the eleven mobiles end in 10 through 20
        // and are all 11 characters long.
        for (int i = 0; i < LENDERS.length; i++) {
            LENDERS[i] = "136880002" + (10 + i);
        }
    }

    /** Two borrowers who have received their amount, made once for the run. */
    private static String[] borrowers() throws Exception {
        // Only the first call certifies; a call after a failed first one tries again, since the
        // field is still null.
        if (borrowerIds == null) {
            borrowerIds = new String[]{certified(BORROWERS[0], "赵一", true), certified(BORROWERS[1], "钱二", true)};
        }
        return borrowerIds;
    }

    private static String offerText(int lender) {
        // The mobile keeps its first three and last four digits with four stars between; for
        // lender 0 the amount part reads 1310-2620元.
        return (LENDERS[lender].substring(0, 3) + "****" + LENDERS[lender].substring(7)) + " " + (1310 + lender) + "-"
                + 2 * (1310 + lender) + "元";
    }

    /** The rows the list's adapter binds: name and amount. */
    private static List<String> rows(RecyclerView list) {
        // The adapter may be null before the list is set up; the loop then returns no rows.
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Negative view types are skipped, so only items of type 0 and up are read as rows.
            if (adapter.getItemViewType(i) >= 0) {
                // A fresh holder is created and bound for each item, so every item is read,
                // including those not laid out on screen.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                rows.add(text(holder.itemView.findViewById(R.id.tv_username_borrow)) + " "
                        + text(holder.itemView.findViewById(R.id.tv_lending_home)));
            }
        }
        return rows;
    }

    /** Scrolls to the end and pushes up, page after page, until the list says all is loaded. */
    private static void loadMoreUntilTheEnd(RecyclerView list) {
        // Clearing earlier toasts keeps an "all loaded" toast from a previous call from ending the
        // loop at once.
        ShadowToast.reset();
        // At most 20 pushes; the loop stops as soon as the latest toast says everything is loaded.
        for (int i = 0; i < 20 && !"已加载全部...".equals(ShadowToast.getTextOfLatestToast()); i++) {
            int before = rows(list).size();
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            await(() -> true);
            swipe(list, 300, 60);
            // Each round waits until the list has grown or the end toast shows, so a push that
            // loads nothing still ends the wait.
            await(() -> rows(list).size() > before || "已加载全部...".equals(ShadowToast.getTextOfLatestToast()));
        }
        // Twenty rounds that never reach the end fail here.
        assertEquals("已加载全部...", ShadowToast.getTextOfLatestToast());
    }

    /** A finger drag from one height to another, held still before it lifts. */
    private static void swipe(View view, float fromY, float toY) {
        // All events share the down time t; the moves and the lift are timed from it.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Ten moves 20 ms apart, each covering a tenth of the distance; from 300 to 60 that is 24
        // px per step, reaching 60 at t + 200.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        // The finger stays on toY until t + 500 and lifts at t + 510, so at the lift the drag is
        // still and throws no fling.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 510, MotionEvent.ACTION_UP, x, toY, 0));
        await(() -> true);
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The fragment in fl_basisFragment is the current tab; the wait first lets a pending switch go
     * through.
     */
    private static Fragment tab(MainMainActivity main) {
        await(() -> true);
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_basisFragment);
    }

    /** A tap as a user makes it: the tab host drops clicks within 800 ms of the last. */
    private static void tap(View view) throws InterruptedException {
        // 850 ms is just past the 800 ms in which the tab host ignores further clicks.
        Thread.sleep(850);
        view.performClick();
        await(() -> true);
    }

    private static String text(View view) {
        // The view must be a TextView; any other view throws ClassCastException.
        return ((TextView) view).getText().toString();
    }

    /** Signs in a lender who has paid the lender fee and published an offer from min to 2 * min yuan: {id, demand id}. */
    private static String[] lender(String mobile, int min) throws Exception {
        // The id returned here is the new lender's customer id; signIn also makes it the current
        // session.
        String id = signIn(mobile);
        // 50 beans pay the lender fee, which the order of type 2 then takes.
        server.giveBeans(mobile, 50);
        post("UserCenter/buildOrderForCheck", "customer_id", id, "order_type", "2", "pay_type", "1", "pay_category", "2",
                "money_type", "1");
        // The offer runs from min to 2 * min with 7 to 30 days; the reply's data carries the
        // demand id that applications refer to.
        String demand = post("Demand/publish", "customer_id", id, "money_start", min, "money_end", 2 * min,
                "cycle_start", 7, "cycle_end", 30).getJSONObject("data").getString("demand_id");
        return new String[]{id, demand};
    }

    /** A user through all six certifications; a borrower ("0") once the service fee is paid and the amount received. */
    private static String certified(String mobile, String name, boolean receive) throws Exception {
        // The steps run in the order the certifications follow: front and back of the ID card,
        // face, credit score, contacts, mobile operator, bank card.
        String id = signIn(mobile);
        // The ID number joins a fixed prefix with the last seven digits of the mobile, giving 18
        // characters that differ for each mobile.
        post("userAuth/saveFrontIdCardInfo", "customer_id", id, "name", name, "id_card_number", "11010119900" + mobile.substring(4),
                "address", "北京市");
        post("userAuth/saveBackIdCardInfo", "customer_id", id, "issued_by", "北京市公安局", "valid_date", "2020.01.01-2040.01.01");
        post("userAuth/creditFace", "customer_id", id);
        // The score is saved against the order number this reply returns.
        String order = post("UserAuth/CreateZmOrder", "customer_id", id).getJSONObject("data").getString("order_no");
        post("UserAuth/saveSesameSeed", "customer_id", id, "order_no", order, "zm_score", "720");
        // Two emergency contacts, sent as one JSON array string.
        JSONArray contacts = new JSONArray()
                .put(new JSONObject().put("emergency_person", "李四").put("relationship", "父母").put("emergency_mobile", "13900000001"))
                .put(new JSONObject().put("emergency_person", "王五").put("relationship", "朋友").put("emergency_mobile", "13900000002"));
        post("UserAuth/saveUserInfo", "customer_id", id, "detailed_information", contacts.toString());
        String token = QuJingUserUtil.getUserToken(context());
        // Opening the operator page with the session token and reading it to the end makes the
        // request complete and its submission count.
        try (InputStream page = new URL(server.host() + "h5/mobile_auth/submit.html?uid=" + id + "&token=" + token
                + "&password=123456").openStream()) {
            while (page.read() != -1) {
            }
        }
        // Binding a card takes two steps: asking for a code returns the bankId, and the code the
        // server sent to the mobile finishes the binding.
        String card = post("Recharge/bindingCardVeirifiyCode", "customer_id", id, "bankCard", "6222020000000000000",
                "cardName", name, "bankMobile", mobile).getJSONObject("data").getString("bankId");
        post("Recharge/bindingCard", "customer_id", id, "bankId", card, "verCode", server.smsCode(mobile));
        // Only receivers pay the service fee (10 beans, order type 7) and receive their amount,
        // which makes them borrowers ("0").
        if (receive) {
            server.giveBeans(mobile, 10);
            post("UserCenter/buildOrderForCheck", "customer_id", id, "order_type", "7", "pay_type", "1", "pay_category", "2",
                    "money_type", "1");
            post("UserCenter/receiveAmount", "customer_id", id);
        }
        return id;
    }

    /** Posts to a server path through the app's request base and returns the reply, which must be a success. */
    private static JSONObject post(String path, Object... keysAndValues) throws Exception {
        // Keys sit at even positions and values at odd ones; an odd count throws
        // ArrayIndexOutOfBoundsException.
        JSONObject json = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        AtomicReference<String> reply = new AtomicReference<>();
        // The request is made in the instance initializer of an anonymous NetBase subclass, so it
        // goes out as the object is built.
        new NetBase(context()) {
            {
                // Both callbacks store the reply, so a failure's body is parsed and checked below
                // like a success.
                getDataFromServerByPost(NetConstantValue.COMMONURI + path, json, null, false, new CallBack() {
                    @Override
                    public void onSuccess(String result, String url) {
                        reply.set(result);
                    }

                    @Override
                    public void onFailure(String result, int errorType, int errorCode) {
                        reply.set(result);
                    }
                });
            }
        };
        // Waits until one of the callbacks has stored the reply.
        await(() -> reply.get() != null);
        JSONObject out = new JSONObject(reply.get());
        // Any code other than 0 fails the test with the path and the whole reply.
        if (out.getInt("code") != 0) {
            throw new AssertionError(path + ": " + out);
        }
        return out;
    }
}
