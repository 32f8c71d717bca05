/*
 * Plays a lender and a borrower against one server by switching the signed-in user and sending the
 * app's own request beans. The results are then checked in MsgFragment's three tabs and on
 * CreditActivity. The setup helpers build on each other: as signs in and copies the profile flags,
 * certified runs every certification step, lender adds the fee and an offer, and apply creates an
 * application for the signed-in borrower. send turns a callback request into a blocking call. The
 * UI helpers account for the header and footer the list adapter adds around its data rows.
 */
package com.braronex.fqbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.braronex.fqbang.my.activity.CertificationActivity;
import com.braronex.fqbang.my.activity.CreditActivity;
import com.braronex.fqbang.my.activity.CreditOperatorActivity;
import com.braronex.fqbang.my.activity.GoldCoinActivity;
import com.braronex.fqbang.my.activity.MainMainActivity;
import com.braronex.fqbang.my.bean.ApplyBorrowDataBean;
import com.braronex.fqbang.my.bean.GetAgreedBorrow;
import com.braronex.fqbang.my.bean.GetApplyBorrow;
import com.braronex.fqbang.my.bean.GetLines;
import com.braronex.fqbang.my.bean.GetMoney;
import com.braronex.fqbang.my.bean.GetMoneyDataBean;
import com.braronex.fqbang.my.bean.GetMyRelease;
import com.braronex.fqbang.my.bean.GetPlayGenerateIou;
import com.braronex.fqbang.my.bean.GetRelease;
import com.braronex.fqbang.my.bean.GetTheOrder;
import com.braronex.fqbang.my.bean.GetUserAuth;
import com.braronex.fqbang.my.bean.LendersDataBean;
import com.braronex.fqbang.my.bean.PostDataBean;
import com.braronex.fqbang.my.bean.ZMOrderDataBean;
import com.braronex.fqbang.my.fragment.MsgFragment;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.my.utils.QuJingUserUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Messages (the three application tabs) and the applicant's credit page, between a lender and a
 * borrower who both use the app against the stand-in server.
 */
public class MessagesTest extends AppTest {

    /**
     * Lets a lambda send one request whose callback fills the given holder.
     */
    interface Request {
        void send(AtomicReference<Object> reply) throws Exception;
    }

    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Waits only for a non-null reply, so an error bean also ends the wait; callers check the
     * reply's type themselves.
     */
    private static Object send(Request request) throws Exception {
        AtomicReference<Object> reply = new AtomicReference<>();
        request.send(reply);
        await(() -> reply.get() != null);
        return reply.get();
    }

    /**
     * Reads arguments as key, value pairs; keys must be Strings, and an odd count throws on the
     * last key.
     */
    private static JSONObject json(Object... kv) throws Exception {
        JSONObject json = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            json.put((String) kv[i], kv[i + 1]);
        }
        return json;
    }

    /**
     * Posts to the given certification URL through GetUserAuth and fails with the reply's text if
     * the reply is not of the expected type.
     */
    private static <T> T auth(String url, Class<T> type, Object... kv) throws Exception {
        Object reply = send(r -> new GetUserAuth(ctx(), url).getAuth(json(kv), null, false, type, callback(r)));
        assertTrue(String.valueOf(reply), type.isInstance(reply));
        return type.cast(reply);
    }

    /** Signs in and keeps the certification flags as the certification screen stores them. */
    private static String as(String mobile) throws Exception {
        // GetMoney returns the profile; each field is stored where the screens read it, so flags
        // match the server after every step.
        String id = signIn(mobile);
        GetMoneyDataBean.DataBean d = ((GetMoneyDataBean) send(r -> new GetMoney(ctx())
                .getmoney(json("customer_id", id), null, false, callback(r)))).getData();
        QuJingUserUtil.saverealname(ctx(), d.getId_num());
        QuJingUserUtil.saveoperator(ctx(), d.getChina_mobile());
        QuJingUserUtil.saveface(ctx(), d.getFace_pass());
        QuJingUserUtil.savezhimapass(ctx(), d.getZhima_pass());
        QuJingUserUtil.saveUserDetailPass(ctx(), d.getUserdetail_pass());
        QuJingUserUtil.saveUserType(ctx(), d.getIs_lenders());
        QuJingUserUtil.saveUserName2(ctx(), d.getRealName());
        return id;
    }

    /** A user who passed every certification step but holds no gold beans. */
    private static String certified(String mobile, String name) throws Exception {
        // The steps run in this order because the ZM score needs the order number fetched just
        // before it.
        String id = signIn(mobile);
        // The ID number uses the mobile's last five digits: "13910100001" gives
        // 33010619900100001X, 18 characters, unique per test user.
        auth(NetConstantValue.getSaveFrontIdCardInfoUrl(), PostDataBean.class, "customer_id", id, "name", name,
                "id_card_number", "330106199001" + mobile.substring(6) + "X", "address", "浙江省杭州市");
        auth(NetConstantValue.getSaveBackIdCardInfoUrl(), PostDataBean.class, "customer_id", id,
                "issued_by", "杭州市公安局", "valid_date", "2015.01.01-2035.01.01");
        auth(NetConstantValue.getCreditFaceUrl(), PostDataBean.class, "customer_id", id, "confidence", "90");
        String order = auth(NetConstantValue.getZMnum(), ZMOrderDataBean.class, "customer_id", id).getData().getOrder_no();
        auth(NetConstantValue.getZM(), PostDataBean.class, "customer_id", id, "order_no", order, "zm_score", "700");
        String contacts = "[{\"emergency_person\":\"张一\",\"relationship\":\"父亲\",\"emergency_mobile\":\"13800000001\"},"
                + "{\"emergency_person\":\"张二\",\"relationship\":\"朋友\",\"emergency_mobile\":\"13800000002\"}]";
        send(r -> new GetLines(ctx()).getLines(json("customer_id", id, "qq", "10001", "vchat", "wx1",
                "detailed_information", contacts), null, false, callback(r)));
        // Mobile-operator certification completes through an H5 submit page; the body is read to
        // its end so the request finishes.
        try (InputStream page = new URL(server.host() + "h5/mobile_auth/submit.html?uid=" + id + "&token="
                + QuJingUserUtil.getUserToken(ctx()) + "&password=123456").openStream()) {
            while (page.read() != -1) {
            }
        }
        // Sets the balance to zero, so the user starts with no beans.
        server.giveBeans(mobile, 0);
        // as runs last so the stored flags show every finished step.
        return as(mobile);
    }

    /** A certified lender who paid the lender fee and published an offer: {id, demand id}. */
    private static String[] lender(String mobile) throws Exception {
        String id = certified(mobile, "李放");
        // Exactly the 50 beans the fee order asks for in pay_money.
        server.giveBeans(mobile, 50);
        assertTrue(send(r -> new GetTheOrder(ctx()).getBecome(json("customer_id", id, "applyloan_id", "1",
                "order_type", "2", "pay_type", "1", "pay_category", "2", "pay_money", "50", "check_person", id,
                "be_viewed_person", id, "package_id", "", "money_type", "1"), null, false, callback(r))) instanceof PostDataBean);
        // The offer ranges used later: money 500 to 3000 and cycle 7 to 30.
        send(r -> new GetRelease(ctx()).getrelease(json("customer_id", id, "money_start", "500", "money_end", "3000",
                "cycle_start", "7", "cycle_end", "30"), null, false, callback(r)));
        // The offer is read back because the demand id comes only from the server; get(0) is the
        // only offer this lender has.
        LendersDataBean offers = (LendersDataBean) send(r -> new GetMyRelease(ctx())
                .getCode(json("customer_id", id), null, false, callback(r)));
        // Refreshes the stored flags, since paying the fee changed this user's profile.
        as(mobile);
        return new String[]{id, offers.getData().get(0).getDemand_id()};
    }

    /** The signed-in borrower applies to the lender's offer, as the home list's apply does. */
    private static String apply(String[] lender) throws Exception {
        // The applicant is whoever is signed in at the time, so the caller switches users with as
        // first.
        Object reply = send(r -> new GetApplyBorrow(ctx()).getapplyborrow(json("customer_id", QuJingUserUtil.getUserId(ctx()),
                "lender_id", lender[0], "demand_id", lender[1], "money", ""), null, false, callback(r)));
        return ((ApplyBorrowDataBean) reply).getData().getId();
    }

    /** The messages tab, opened as a push of type "101" opens it. */
    private static MsgFragment messages() {
        // A push extra with msgType "101" makes MainMainActivity open the messages tab, whose
        // fragment sits in fl_basisFragment.
        Intent push = new Intent(ctx(), MainMainActivity.class).putExtra("extra", "{\"msgType\":\"101\"}");
        MainMainActivity main = Robolectric.buildActivity(MainMainActivity.class, push).setup().get();
        await(() -> true);
        return (MsgFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_basisFragment);
    }

    /** The list of one tab once its first page has loaded. */
    private static RecyclerView tab(MsgFragment messages, int page) {
        ViewPager pager = messages.getView().findViewById(R.id.vp_msg_viewpager);
        // Switches without smooth scrolling, so the page change takes effect at once.
        pager.setCurrentItem(page, false);
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        // The tab's list gets its adapter only after the first page's reply, so the wait covers
        // both the view and the adapter.
        await(() -> f.getView() != null && ((RecyclerView) f.getView().findViewById(R.id.xrv_msg_recyclerview)).getAdapter() != null);
        RecyclerView list = f.getView().findViewById(R.id.xrv_msg_recyclerview);
        await(() -> !list.isLayoutRequested());
        return list;
    }

    private static int rows(RecyclerView list) {
        // The adapter adds a header and a footer around the data rows but only one extra item when
        // empty: a count of 4 gives 2 rows, a count of 1 gives 0.
        return list.getAdapter().getItemCount() - (list.getAdapter().getItemCount() > 1 ? 2 : 1);
    }

    /** Waits for the tab to show this many rows: a reload answers on a background thread. */
    private static void expectRows(MsgFragment m, int page, int n) {
        RecyclerView list = tab(m, page);
        try {
            await(() -> rows(list) == n && !list.isLayoutRequested());
        } catch (AssertionError e) {
            assertEquals(n, rows(list));
        }
    }

    private static View row(RecyclerView list, int i) {
        // Position i + 1 skips the header row; the holder exists only for rows already laid out.
        return list.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    /** The credit page opened from the only row of the untreated tab. */
    private static ActivityController<CreditActivity> credit(MsgFragment m) {
        RecyclerView list = tab(m, 0);
        // The untreated tab must hold exactly one application, the one to open.
        assertEquals(1, rows(list));
        row(list, 0).performClick();
        Intent intent = shadowOf(m.getActivity()).getNextStartedActivity();
        assertEquals(CreditActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CreditActivity> credit = Robolectric.buildActivity(CreditActivity.class, intent).setup();
        // The contact button becomes visible only once the applicant's profile has loaded.
        await(() -> credit.get().findViewById(R.id.btn_contact).getVisibility() == View.VISIBLE);
        return credit;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The fee dialog once it shows this text. */
    private static Dialog payDialog(String text) {
        // The fee dialog keeps its view but changes its text, so the wait is on the text, not on a
        // new dialog.
        await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_pay1) != null
                    && text.equals(((TextView) d.findViewById(R.id.tv_pay1)).getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void refusedAndAgreedApplicationsLandInTheirTabs() throws Exception {
        String[] lender = lender("13910100001");
        String borrower = as("13910100002");
        // Only the lender's ids are needed to apply; the first application is the one refused
        // below.
        apply(lender);

        // The lender refuses the first application from its credit page.
        as("13910100001");
        CreditActivity credit = credit(messages()).get();
        assertEquals(View.VISIBLE, credit.findViewById(R.id.btn_refused).getVisibility());
        credit.findViewById(R.id.btn_refused).performClick();
        // the page closes only with the reply, once the result for its caller is set
        assertFalse(credit.isFinishing());
        await(credit::isFinishing);
        // The result code tells the caller the application was handled.
        assertEquals(200, shadowOf(credit).getResultCode());
        assertEquals("拒绝借款申请！", ShadowToast.getTextOfLatestToast());

        // The second one he agrees to: he pays to see the contacts, then makes the IOU.
        as("13910100002");
        String second = apply(lender);
        as("13910100001");
        // Five beans, exactly the contact fee, so the payment just succeeds.
        server.giveBeans("13910100001", 5);
        credit = credit(messages()).get();
        assertEquals("查看联系方式", text(credit, R.id.btn_contact));
        credit.findViewById(R.id.btn_contact).performClick();
        payDialog("查看联系方式需支付5金豆").findViewById(R.id.btn_paymoney).performClick();
        CreditActivity page = credit;
        // After paying, the same button turns into the IOU button and the applicant's phone is
        // shown.
        await(() -> "打借条".equals(text(page, R.id.btn_contact)));
        assertEquals("13910100002", text(credit, R.id.tv_userphone));
        credit.findViewById(R.id.btn_contact).performClick();
        Intent iou = shadowOf(credit).getNextStartedActivity();
        assertEquals(borrower, iou.getStringExtra("borrow_person_id"));
        assertEquals(second, iou.getStringExtra("applyloan_id"));
        // Times are in seconds: the IOU runs 30 days, so the end is day + 2592000.
        long day = System.currentTimeMillis() / 1000;
        Object made = send(r -> new GetPlayGenerateIou(ctx()).getplayiou(json("customer_id", lender[0], "lend_id", lender[0],
                "lend_real_name", "李放", "borrow_person_id", borrower, "borrow_real_name", "王借", "borrow_money", "1000",
                "borrow_end_time", day + 30 * 86400, "borrow_start_time", day, "borrow_purpose", "装修", "interest", "6.00%",
                "initiator", "1", "applyloan_id", second), null, false, callback(r)));
        assertTrue(String.valueOf(made), made instanceof ApplyBorrowDataBean);

        MsgFragment m = messages();
        // After both decisions, the untreated and viewed tabs are empty and the completed tab
        // holds the two applications.
        expectRows(m, 0, 0);
        expectRows(m, 1, 0);
        expectRows(m, 2, 2);

        // The borrower (user type "9", not certified) follows both in his own tabs, and is asked to certify.
        as("13910100002");
        assertEquals("9", QuJingUserUtil.getUserType(ctx()));
        m = messages();
        RecyclerView list = tab(m, 0);
        // The borrower sees both of his applications in the untreated tab.
        assertEquals(2, rows(list));
        assertEquals("请先进行信用认证", ShadowToast.getTextOfLatestToast());
        assertEquals(CertificationActivity.class.getName(), shadowOf(m.getActivity()).getNextStartedActivity().getComponent().getClassName());
        // Newest first: the second application, which got an IOU, is row 0 and the refused one is
        // row 1.
        assertEquals("已打借条", ((TextView) row(list, 0).findViewById(R.id.tv_pop_right)).getText().toString());
        assertEquals("出借人已拒绝", ((TextView) row(list, 1).findViewById(R.id.tv_pop_right)).getText().toString());
        expectRows(m, 2, 2);
    }

    @Test
    public void phoneFieldsDoNothingWhileTheProfileIsNotLoaded() {
        offline(() -> {
            // Offline the applicant's profile never loads, so the phone fields have nothing to act
            // on.
            Intent intent = new Intent(ctx(), CreditActivity.class).putExtra("pagetype", "1");
            CreditActivity credit = Robolectric.buildActivity(CreditActivity.class, intent).setup().get();
            for (int id : new int[]{R.id.tv_userphone, R.id.tv_username_sure5, R.id.tv_username_sure52}) {
                credit.findViewById(id).performClick();
            }
            assertNull(shadowOf(credit).getNextStartedActivity());
        });
    }

    @Test
    public void refusingFromTheViewedTabMovesTheApplicationToCompleted() throws Exception {
        String[] lender = lender("13910100011");
        String borrower = as("13910100012");
        apply(lender);
        as("13910100011");
        server.giveBeans("13910100011", 5);
        // An order_type "3" payment of 5 beans to view the borrower moves the application from
        // untreated to viewed.
        send(r -> new GetTheOrder(ctx()).getBecome(json("customer_id", lender[0], "applyloan_id", "", "order_type", "3",
                "pay_type", "1", "pay_category", "2", "pay_money", "5", "check_person", lender[0], "be_viewed_person", borrower,
                "package_id", "", "money_type", "1"), null, false, callback(r)));

        MsgFragment m = messages();
        expectRows(m, 0, 0);
        RecyclerView viewed = tab(m, 1);
        assertEquals(1, rows(viewed));
        // In the viewed tab the button with id btn_agreed is the refuse button, as its text shows.
        View refuse = row(viewed, 0).findViewById(R.id.btn_agreed);
        assertEquals("拒绝", ((TextView) refuse).getText().toString());
        refuse.performClick();
        await(() -> "拒绝借款申请成功！".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the viewed tab is empty and a new messages screen shows the
        // application as completed.
        expectRows(m, 1, 0);
        expectRows(messages(), 2, 1);
    }

    @Test
    public void aFailedLoadMoreOfCompletedApplicationsLeavesItsPageToTheNextOne() throws Exception {
        String[] lender = lender("13910100031");
        as("13910100032");
        // Eleven refused applications: one more than the completed tab shows at first, so a second
        // page is needed.
        for (int i = 0; i < 11; i++) {
            String refused = apply(lender);
            send(r -> new GetAgreedBorrow(ctx()).getagreedborrow(json("customer_id", lender[0], "applyloan_id", refused,
                    "action_type", "2"), null, false, callback(r)));
        }
        as("13910100031");
        MsgFragment m = messages();
        expectRows(m, 2, 10);
        RecyclerView done = tab(m, 2);
        // Scrolling to the last position brings the footer into view so pushUp can trigger loading
        // more.
        done.scrollToPosition(done.getAdapter().getItemCount() - 1);
        await(() -> !done.isLayoutRequested());
        // The load more fails offline; the footer must go back to its pull-up text instead of
        // staying in the loading state.
        offline(() -> pushUp(done));
        await(() -> "上拉加载更多".equals(footer(done)));
        // Online, the same pull loads the 11th row, so the failed attempt did not skip the page.
        pushUp(done);
        expectRows(m, 2, 11);
    }

    @Test
    public void paidViewsAskForBeansThenOpenTheOperatorReport() throws Exception {
        String[] lender = lender("13910100021");
        certified("13910100022", "钱借");
        apply(lender);
        as("13910100021");
        MsgFragment m = messages();
        TextView unread = m.getActivity().findViewById(R.id.tv_msg_num);
        // The unread count is 1 before the application is opened and 0 on a messages screen built
        // after it.
        await(() -> "1".equals(unread.getText().toString()));
        ActivityController<CreditActivity> controller = credit(m);
        CreditActivity credit = controller.get();
        TextView unreadLater = messages().getActivity().findViewById(R.id.tv_msg_num);
        await(() -> "0".equals(unreadLater.getText().toString()));

        // No beans: the fee dialog turns into "not enough beans", whose button opens the bean shop.
        credit.findViewById(R.id.btn_contact).performClick();
        payDialog("查看联系方式需支付5金豆").findViewById(R.id.btn_paymoney).performClick();
        // The same dialog now reports too few beans, and its pay button becomes the buy button.
        Button buy = payDialog("账户金豆不足！").findViewById(R.id.btn_paymoney);
        assertEquals("去购买", buy.getText().toString());
        buy.performClick();
        assertEquals(GoldCoinActivity.class.getName(), shadowOf(credit).getNextStartedActivity().getComponent().getClassName());
        // A failed payment leaves the button as it was.
        assertEquals("查看联系方式", text(credit, R.id.btn_contact));
        // Pause and resume stand for coming back from the bean shop.
        controller.pause().resume();

        // Ten beans cover both fees of 5: the contact view and the operator report.
        server.giveBeans("13910100021", 10);
        credit.findViewById(R.id.btn_contact).performClick();
        payDialog("查看联系方式需支付5金豆").findViewById(R.id.btn_paymoney).performClick();
        View report = credit.findViewById(R.id.ll_operator);
        await(() -> report.getVisibility() == View.VISIBLE);
        report.performClick();
        // Clears earlier toasts so the wait below sees only this payment's toast.
        ShadowToast.reset();
        payDialog("查看运营商报告需支付5金豆").findViewById(R.id.btn_paymoney).performClick();
        await(() -> "支付成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The main screen's location permission request is still in the started list.
        shadowOf(credit).clearNextStartedActivities();
        // Once the report is paid, the same tap opens the report page without asking for beans
        // again.
        report.performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it took off the queue.
        await(() -> (next[0] = shadowOf(credit).getNextStartedActivity()) != null);
        assertEquals(CreditOperatorActivity.class.getName(), next[0].getComponent().getClassName());
        CreditOperatorActivity page = Robolectric.buildActivity(CreditOperatorActivity.class, next[0]).setup().get();
        WebView web = page.findViewById(R.id.wv_credit_operator);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.host() + "h5/operator/report.html"));
    }
}
