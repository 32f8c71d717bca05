/*
 * End-to-end tests of applying for a loan and writing an IOU. Each test prepares users through the
 * app's request classes and a few direct posts, drives the real screens under Robolectric, and
 * then signs in as the other party to check what the server stored. Sign-in replaces the stored
 * session, so the order of signIn calls decides whose customer_id every later request carries;
 * helpers such as applications leave the session on the user they read.
 */
package com.braronex.fqbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.braronex.fqbang.my.activity.ApplyActivity;
import com.braronex.fqbang.my.activity.CertificationActivity;
import com.braronex.fqbang.my.activity.LendersActivity;
import com.braronex.fqbang.my.activity.MainMainActivity;
import com.braronex.fqbang.my.activity.PlayIousActivity;
import com.braronex.fqbang.my.bean.GetBindingCard;
import com.braronex.fqbang.my.bean.GetBindingCardVeirifiyCode;
import com.braronex.fqbang.my.bean.GetBindingCardVeirifiyCodeDataBean;
import com.braronex.fqbang.my.bean.GetLines;
import com.braronex.fqbang.my.bean.GetMsg;
import com.braronex.fqbang.my.bean.GetMyRelease;
import com.braronex.fqbang.my.bean.GetReceive;
import com.braronex.fqbang.my.bean.GetRelease;
import com.braronex.fqbang.my.bean.GetTheOrder;
import com.braronex.fqbang.my.bean.LendersDataBean;
import com.braronex.fqbang.my.bean.MsgDataBean;
import com.braronex.fqbang.my.bean.PostDataBean;
import com.braronex.fqbang.my.bean.ReleaseDataBean;
import com.braronex.fqbang.my.bean.WhoBorrow;
import com.braronex.fqbang.my.bean.WhoBorrowDataBean;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Applying to a lender (home tab and ApplyActivity) and creating an IOU (PlayIousActivity). */
public class ApplyIouTest extends AppTest {

    @Test
    public void homeApplicationReachesLenderWithConfirmOnlyFirstTime() throws Exception {
        lender("13709000001", "李申一");
        lender("13709000002", "李申二");
        // certifiedBorrower ends with a sign-in, so the home screen below runs as 王三.
        certifiedBorrower("13709000003", "王三");
        MainMainActivity main = Robolectric.buildActivity(MainMainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.xrv_recyclerview);

        await(() -> row(list, "李申一") != null);
        row(list, "李申一").findViewById(R.id.btn_apply_home).performClick();
        // Waits until the newest dialog is the confirm dialog, recognised by its pay button.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_apply_pay) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // 7-30天 mirrors the 7 to 30 day cycle that lender() published.
        assertEquals("7-30天", ((TextView) confirm.findViewById(R.id.tv_apply_penaltyinterest)).getText().toString());
        // Cleared so that getNextStartedActivity returns the agreement page opened by the next
        // click, not an earlier start.
        shadowOf(main).clearNextStartedActivities();
        confirm.findViewById(R.id.tv_entrustment_agreement).performClick();
        assertEquals(server.host() + "h5/agree/userLicenseAgreement.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        confirm.findViewById(R.id.tv_license_agreement).performClick();
        assertEquals(server.host() + "h5/agree/deductedServiceAgreement.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        confirm.findViewById(R.id.btn_apply_pay).performClick();
        await(() -> "推送成功".equals(ShadowToast.getTextOfLatestToast()));

        // Reset so the await below needs a new toast rather than passing on the first one.
        ShadowToast.reset();
        row(list, "李申二").findViewById(R.id.btn_apply_home).performClick();
        await(() -> "推送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Across both applications exactly one confirm dialog was shown, so the second application
        // went straight to the request.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.btn_apply_pay) != null).count());

        // applications signs in as each lender in turn and reads that lender's incoming list.
        assertEquals("王三", applications("13709000001").get(0).getReal_name());
        // 5000 matches money_end of that lender's offer.
        assertEquals("5000", applications("13709000002").get(0).getApply_money());
    }

    @Test
    public void applyActivityChecksAmountThenSends() throws Exception {
        String[] offer = lender("13709000011", "李四");
        // The borrower here is only signed in, not certified.
        signIn("13709000012");
        Intent intent = new Intent(app(), ApplyActivity.class).putExtra("lender_id", offer[0]).putExtra("demand_id", offer[1]);
        ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class, intent).setup().get();
        EditText money = apply.findViewById(R.id.et_borrow_money);
        View sure = apply.findViewById(R.id.btn_sure);
        ((CheckBox) apply.findViewById(R.id.cb_apply)).setChecked(true);

        // With the box ticked but no amount, the screen refuses on the spot, and the toast is read
        // without waiting for a reply.
        sure.performClick();
        assertEquals("请输入申请金额！", ShadowToast.getTextOfLatestToast());
        money.setText("9000");
        sure.performClick();
        // 9000 is above the offer's 5000 maximum, so the test waits until the button is enabled
        // again and then checks the screen stayed open.
        await(sure::isEnabled);
        assertFalse(apply.isFinishing());
        money.setText("3000");
        sure.performClick();
        // 3000 lies inside 1000-5000, so the screen closes.
        await(apply::isFinishing);

        List<MsgDataBean.DataBean> sent = applications("13709000011");
        // Only the 3000 application was stored; the 9000 one left no record.
        assertEquals(1, sent.size());
        assertEquals("3000", sent.get(0).getApply_money());
    }

    @Test
    public void iouMadeByLenderReachesBorrower() throws Exception {
        named("13709000021", "赵五");
        named("13709000022", "钱六");
        // Opened while 钱六, named last, is the signed-in user.
        PlayIousActivity play = Robolectric.buildActivity(PlayIousActivity.class).setup().get();
        pick(play, R.id.rl_lenders, "钱六", "13709000022");
        pick(play, R.id.rl_borrow, "赵五", "13709000021");
        // Borrow date is today and repayment is 30 days later.
        Calendar day = Calendar.getInstance();
        date(play, R.id.rl_play_data, day);
        day.add(Calendar.DAY_OF_MONTH, 30);
        date(play, R.id.rl_play_also, day);
        choose(play, R.id.rl_play_msg, 1);
        choose(play, R.id.rl_play_rate, 4);
        ((EditText) play.findViewById(R.id.et_play_money)).setText("2000");
        ((CheckBox) play.findViewById(R.id.cb_playious)).setChecked(true);
        // Submits once every row and the agreement box are filled.
        play.findViewById(R.id.btn_determine).performClick();
        await(play::isFinishing);
        assertEquals("成功打借条", ShadowToast.getTextOfLatestToast());

        signIn("13709000021");
        // Read as the borrower: the first entry must carry the lender, amount and status set on
        // the IOU screen.
        WhoBorrowDataBean.DataBean iou = this.<WhoBorrowDataBean>ok(cb -> new WhoBorrow(app()).getwhoborrow(json("type", "2"), null, false, cb)).getData().get(0);
        assertEquals("钱六", iou.getReal_name());
        assertEquals("2000", iou.getBorrow_money());
        assertEquals("0", iou.getStatus());
    }

    @Test
    public void wrongCounterpartAndPayoffBeforeBorrowAreRefusedSameDayPasses() throws Exception {
        named("13709000031", "孙七");
        named("13709000032", "周八");
        PlayIousActivity play = Robolectric.buildActivity(PlayIousActivity.class).setup().get();
        // The row click only starts LendersActivity; the test builds that screen itself from the
        // started intent.
        play.findViewById(R.id.rl_borrow).performClick();
        LendersActivity wrong = Robolectric.buildActivity(LendersActivity.class, shadowOf(play).getNextStartedActivity()).setup().get();
        // 孙八 with 孙七's number is refused with a toast once the request returns, and the picker
        // stays open.
        fill(wrong, "孙八", "13709000031");
        await(() -> "该用户不存在或姓名与手机号不符！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());

        // The rejected picker's result is never delivered, so both rows are picked again with
        // correct data.
        pick(play, R.id.rl_lenders, "周八", "13709000032");
        pick(play, R.id.rl_borrow, "孙七", "13709000031");
        Calendar day = Calendar.getInstance();
        // Borrow date is 10 days ahead and repayment 5 days ahead, which is earlier than the
        // borrowing.
        day.add(Calendar.DAY_OF_MONTH, 10);
        date(play, R.id.rl_play_data, day);
        day.add(Calendar.DAY_OF_MONTH, -5);
        date(play, R.id.rl_play_also, day);
        choose(play, R.id.rl_play_msg, 0);
        choose(play, R.id.rl_play_rate, 0);
        ((EditText) play.findViewById(R.id.et_play_money)).setText("500");
        ((CheckBox) play.findViewById(R.id.cb_playious)).setChecked(true);
        play.findViewById(R.id.btn_determine).performClick();
        // Checked right after the click, without await, because the screen rejects the dates
        // itself.
        assertEquals("请选择正确的还款日期！", ShadowToast.getTextOfLatestToast());

        day.add(Calendar.DAY_OF_MONTH, 5); // payoff on the borrow day: the screen lets it pass, so must the server
        date(play, R.id.rl_play_also, day);
        play.findViewById(R.id.btn_determine).performClick();
        await(play::isFinishing);
    }

    // ---- driving the screens

    private static View row(RecyclerView list, String name) {
        // Robolectric has no window to lay the list out, so it is measured and laid out by hand;
        // the 20000-pixel height lets every row be bound as a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_username_borrow);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        // null until the reply has filled the list, which callers wait out with await.
        return null;
    }

    /**
     * Fills in name and number, ticks the agreement box and confirms.
     */
    private static void fill(LendersActivity screen, String name, String mobile) {
        ((EditText) screen.findViewById(R.id.et_lenders_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_lenders_phone)).setText(mobile);
        ((CheckBox) screen.findViewById(R.id.cb_lenders)).setChecked(true);
        screen.findViewById(R.id.btn_lenders_sure).performClick();
    }

    private static void pick(Activity play, int row, String name, String mobile) {
        play.findViewById(row).performClick();
        // The intent the row click started, used both to build the picker and to route its result
        // back.
        Intent asked = shadowOf(play).getNextStartedActivity();
        LendersActivity screen = Robolectric.buildActivity(LendersActivity.class, asked).setup().get();
        fill(screen, name, mobile);
        // The test goes on only once the picker has closed itself.
        await(screen::isFinishing);
        // Robolectric does not pass results between activities built separately, so the picker's
        // result is handed to the IOU screen here.
        shadowOf(play).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void date(Activity screen, int row, Calendar day) {
        screen.findViewById(row).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are 0-based, as updateDate expects, so the fields pass straight through.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted, so the chosen date is on the screen when the
        // helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void choose(Activity screen, int row, int position) {
        screen.findViewById(row).performClick();
        // Lets the dialog's delayed work run so its list has view holders;
        // findViewHolderForAdapterPosition returns null before layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_spanner_dialog);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    // ---- users prepared through the app's requests

    private List<MsgDataBean.DataBean> applications(String lenderMobile) throws Exception {
        // Leaves the session on the lender.
        signIn(lenderMobile);
        return this.<MsgDataBean>ok(cb -> new GetMsg(app()).getmsg(json("type", "1"), null, false, cb)).getData();
    }

    /** A lender with an offer of 1000-5000 yuan for 7-30 days: returns its id and the demand id. */
    private String[] lender(String mobile, String name) throws Exception {
        // named leaves the lender signed in, so every request below runs as this user.
        String id = named(mobile, name);
        // Credits 50 beans on the server before the order request.
        server.giveBeans(mobile, 50);
        this.<PostDataBean>ok(cb -> new GetTheOrder(app()).getBecome(json("order_type", "2", "pay_type", "1", "money_type", "1"), null, false, cb));
        this.<ReleaseDataBean>ok(cb -> new GetRelease(app()).getrelease(json("money_start", "1000", "money_end", "5000", "cycle_start", "7", "cycle_end", "30"), null, false, cb));
        LendersDataBean mine = ok(cb -> new GetMyRelease(app()).getCode(json(), null, false, cb));
        // The demand id comes from the first of the lender's own releases, the one just published
        // for this new user.
        return new String[]{id, mine.getData().get(0).getDemand_id()};
    }

    /** Signs in and saves the front of the ID card, which gives the user a real name. */
    private static String named(String mobile, String name) throws Exception {
        String id = signIn(mobile);
        // The ID number is 14 fixed digits plus the last four digits of the mobile, 18 in all; for
        // 13709000001 the suffix is 0001.
        post("userAuth/saveFrontIdCardInfo", "name", name, "id_card_number", "11010119850612" + mobile.substring(7), "address", "北京市");
        return id;
    }

    /** All six certifications, the service fee and the credit line: the user becomes a borrower. */
    private void certifiedBorrower(String mobile, String name) throws Exception {
        String id = named(mobile, name);
        post("userAuth/saveBackIdCardInfo", "issued_by", "北京市公安局", "valid_date", "2020.01.01-2040.01.01");
        post("userAuth/creditFace", "confidence", "90");
        String order = post("UserAuth/CreateZmOrder").getJSONObject("data").getString("order_no");
        post("UserAuth/saveSesameSeed", "order_no", order, "zm_score", "680");
        JSONArray people = new JSONArray()
                .put(new JSONObject().put("emergency_person", "王父").put("relationship", "父亲").put("emergency_mobile", "13709009991"))
                .put(new JSONObject().put("emergency_person", "王母").put("relationship", "母亲").put("emergency_mobile", "13709009992"));
        this.<PostDataBean>ok(cb -> new GetLines(app()).getLines(json("detailed_information", people.toString()), null, false, cb));
        // The mobile check is submitted as a page request carrying the user id and the stored
        // token.
        read(new URL(server.host() + "h5/mobile_auth/submit.html?password=123456&uid=" + id + "&token="
                + QuJingUserUtil.getUserToken(app())).openStream());
        GetBindingCardVeirifiyCodeDataBean card = ok(cb -> new GetBindingCardVeirifiyCode(app()).getCode(json("cardName", name,
                "bankCard", "6222020000000000000", "bankMobile", mobile), null, false, cb));
        // Binds the card with the bankId from the previous reply and the SMS code the server sent
        // to that mobile.
        this.<PostDataBean>ok(cb -> new GetBindingCard(app()).getCode(json("bankId", card.getData().getBankId(), "verCode", server.smsCode(mobile)), null, false, cb));
        server.giveBeans(mobile, 10);
        this.<PostDataBean>ok(cb -> new GetTheOrder(app()).getBecome(json("order_type", "7", "pay_type", "1", "money_type", "1"), null, false, cb));
        this.<PostDataBean>ok(cb -> new GetReceive(app()).getreceive(json(), null, false, cb));
        signIn(mobile);
        Robolectric.buildActivity(CertificationActivity.class).setup();
        // Finished once the certification screen has stored a face flag of "1" for this user.
        await(() -> "1".equals(QuJingUserUtil.getface(app())));
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Turns a request into its bean, failing the test with the reply text when the callback got a
     * failure.
     */
    @SuppressWarnings("unchecked")
    private <T> T ok(Consumer<BaseNetCallBack<T>> request) {
        AtomicReference<Object> reply = new AtomicReference<>();
        request.accept(callback(reply));
        await(() -> reply.get() != null);
        assertFalse(String.valueOf(reply.get()), reply.get() instanceof String);
        // Unchecked: a bean of another type would only fail where the caller uses it.
        return (T) reply.get();
    }

    private static JSONObject json(String... kv) {
        try {
            // customer_id always comes from the currently stored session, and a key passed in kv
            // overwrites it.
            JSONObject json = new JSONObject().put("customer_id", QuJingUserUtil.getUserId(app()));
            // kv holds key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on the
            // last key.
            for (int i = 0; i < kv.length; i += 2) {
                json.put(kv[i], kv[i + 1]);
            }
            return json;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Certification steps whose screens post without a request class of their own. */
    private static JSONObject post(String path, String... kv) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.host() + "Home/" + path).openConnection();
        // Writing output makes HttpURLConnection send a POST; no content type is set, only the
        // JSON text.
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(json(kv).toString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject reply = new JSONObject(read(http.getInputStream()));
        // A non-zero code fails the test, with the whole reply as the message.
        assertEquals(reply.toString(), 0, reply.getInt("code"));
        return reply;
    }

    private static String read(InputStream in) {
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            // \\A matches only at the start, so the whole stream is one token; an empty stream
            // throws NoSuchElementException.
            return scanner.useDelimiter("\\A").next();
        }
    }
}
