/*
 * Tests of the gold-bean screen: its balance, its package list, which package is highlighted, and
 * top-up by Alipay, WeChat and bank card. goldCoin opens the screen and waits for all five
 * packages. reload pauses and resumes it after clearing the balance text, so the wait only passes
 * on fresh data, and highlighted finds the one package title drawn in the selected colour. The
 * WeChat test plays the WeChat app's part by sending a pay response through the SDK's channel. The
 * bank-card test first binds a card by calling the app's request classes directly, with call
 * turning each callback into a blocking return.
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
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.braronex.fqbang.my.activity.BankcardPayActivity;
import com.braronex.fqbang.my.activity.BankcardPaySuccessActivity;
import com.braronex.fqbang.my.activity.GoldCoinActivity;
import com.braronex.fqbang.my.bean.GetBankCardBin;
import com.braronex.fqbang.my.bean.GetBankCardBinDataBean;
import com.braronex.fqbang.my.bean.GetBindingCard;
import com.braronex.fqbang.my.bean.GetBindingCardVeirifiyCode;
import com.braronex.fqbang.my.bean.GetBindingCardVeirifiyCodeDataBean;
import com.braronex.fqbang.my.bean.GetUserAuth;
import com.braronex.fqbang.my.bean.PostDataBean;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Gold beans: the balance and packages, and top-up by Alipay, WeChat and bank card. */
public class GoldBeansTest extends AppTest {

    /**
     * The application context, shared by the static helpers, the request classes and the WeChat
     * channel.
     */
    private static final Context context = RuntimeEnvironment.getApplication();

    @After
    public void unpaid() {
        // Resets the server's charge flag after every test, so a later bank-card charge goes
        // unpaid unless that test sets it.
        server.setChargePaid(false);
    }

    @Test
    public void packagesShowTheBalanceAndTheHighlightedPackageIsTheOneCharged() throws Exception {
        server.giveBeans("13770000001", 30);
        signIn("13770000001");
        ActivityController<GoldCoinActivity> screen = goldCoin();
        GoldCoinActivity gold = screen.get();
        assertEquals("30金豆", text(gold, R.id.tv_goldcoin));
        RecyclerView packages = gold.findViewById(R.id.rv_gold_recyclerview);
        assertEquals(5, packages.getAdapter().getItemCount());
        // With no tap yet, the first package is both charged and highlighted.
        assertEquals("10", text(gold, R.id.tv_paymoney));
        assertEquals("10元", highlighted(gold));
        // Child 2 is the third package. Child indices match adapter positions here because
        // goldCoin waited for all five children.
        packages.getChildAt(2).performClick();
        await(() -> "100元".equals(highlighted(gold)));
        assertEquals("100", text(gold, R.id.tv_paymoney));
        // back on the screen (from a payment or the bills) the highlight follows the amount charged
        reload(screen);
        assertEquals(text(gold, R.id.tv_paymoney) + "元", highlighted(gold));
    }

    @Test
    public void aLenderOfferedOnePackageSeesItChosenAndTheBalance() throws Exception {
        // a server that offers a single package (the stand-in offers five)
        answering("{\"code\":0,\"msg\":\"成功\",\"data\":{\"customerDetail\":{\"real_name\":\"张三\",\"balance\":\"30\","
                + "\"headImg\":\"\"},\"package_configure\":[{\"id\":\"1\",\"money_num\":\"10\",\"gold_bean_num\":\"100\"}]}}", () -> {
            // Stores user type "1" before the screen is built, so the screen loads as the lender
            // this test is named for.
            QuJingUserUtil.saveUserType(context, "1");
            GoldCoinActivity gold = Robolectric.buildActivity(GoldCoinActivity.class).setup().get();
            RecyclerView packages = gold.findViewById(R.id.rv_gold_recyclerview);
            // Waits for the balance and for a single child row, since the one package arrives with
            // the same reply.
            await(() -> "30金豆".equals(text(gold, R.id.tv_goldcoin)) && packages.getChildCount() == 1);
            assertEquals("10", text(gold, R.id.tv_paymoney));
            assertEquals("10元", highlighted(gold));
        });
    }

    @Test
    public void alipayTopUpAnswersUnpaidAndTheBalanceStays() throws Exception {
        server.giveBeans("13770000002", 30);
        signIn("13770000002");
        ActivityController<GoldCoinActivity> screen = goldCoin();
        // No payment method is tapped, so the charge goes through the default, Alipay. It is
        // answered as cancelled and the balance stays at 30.
        screen.get().findViewById(R.id.btn_top_up).performClick();
        await(() -> "已取消支付".equals(ShadowToast.getTextOfLatestToast()));
        reload(screen);
        assertEquals("30金豆", text(screen.get(), R.id.tv_goldcoin));
    }

    @Test
    public void wechatTopUpShowsWechatsResultAndCreditsNothing() throws Exception {
        server.giveBeans("13770000003", 30);
        signIn("13770000003");
        // Each pair is a WeChat errCode and the toast the app must show for it. Neither pair may
        // change the balance.
        for (String[] result : new String[][]{{"0", "支付成功"}, {"-2", "用户取消"}}) {
            // Clearing the log keeps the earlier round's sendReq line from satisfying this round's
            // wait.
            ShadowLog.clear();
            ActivityController<GoldCoinActivity> screen = goldCoin();
            screen.get().findViewById(R.id.ll_wx).performClick();
            screen.get().findViewById(R.id.btn_top_up).performClick();
            // the SDK gets the server's order; no WeChat app is here, so the test answers as it would
            await(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq")));
            wechatAnswers(Integer.parseInt(result[0]));
            assertEquals(result[1], ShadowToast.getTextOfLatestToast());
            reload(screen);
            assertEquals("30金豆", text(screen.get(), R.id.tv_goldcoin));
            // Destroys this round's screen, so the next round builds a fresh one.
            screen.pause().stop().destroy();
        }
    }

    /** The WeChat app's part: it opens the app's pay-result screen with the result, through the SDK's channel. */
    private static void wechatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // The response is written into a bundle, which is the form the channel carries to the app.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(context, args));
        // The channel starts the pay-result screen through the application context, so the intent
        // is queued on the application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        // The entry screen must finish by itself once it has handled the response.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void bankCardTopUpPaysOnlyWhenTheChargeIsSetAndThenAddsThePackage() throws Exception {
        String id = signIn("13770000004");
        bindCard(id, "13770000004");
        ActivityController<GoldCoinActivity> screen = goldCoin();
        GoldCoinActivity gold = screen.get();
        ((RecyclerView) gold.findViewById(R.id.rv_gold_recyclerview)).getChildAt(1).performClick();
        gold.findViewById(R.id.ll_bankcard).performClick();
        gold.findViewById(R.id.btn_top_up).performClick();
        Intent payIntent = shadowOf(gold).getNextStartedActivity();
        assertEquals(BankcardPayActivity.class.getName(), payIntent.getComponent().getClassName());
        Activity pay = Robolectric.buildActivity(BankcardPayActivity.class, payIntent).setup().get();
        await(() -> "中国工商银行(5671)".equals(text(pay, R.id.tv_card_name)));
        // Package child 1 is charged at ¥50.
        assertEquals("¥50", text(pay, R.id.tv_pay_count));

        pay.findViewById(R.id.bt_confirm).performClick();
        // Taken straight after the click, so this is the loading dialog the confirm tap opened.
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        // With the charge unpaid, the confirm only closes its loading dialog: no success screen
        // starts and the balance stays at 0.
        assertNull(shadowOf(pay).getNextStartedActivity());
        reload(screen);
        assertEquals("0金豆", text(gold, R.id.tv_goldcoin));

        server.setChargePaid(true);
        pay.findViewById(R.id.bt_confirm).performClick();
        await(() -> pay.isFinishing());
        Intent success = shadowOf(pay).getNextStartedActivity();
        assertEquals(BankcardPaySuccessActivity.class.getName(), success.getComponent().getClassName());
        Activity done = Robolectric.buildActivity(BankcardPaySuccessActivity.class, success).setup().get();
        done.findViewById(R.id.bt_finish).performClick();
        assertTrue(done.isFinishing());
        reload(screen);
        assertEquals("55金豆", text(gold, R.id.tv_goldcoin));
    }

    private static ActivityController<GoldCoinActivity> goldCoin() {
        ActivityController<GoldCoinActivity> screen = Robolectric.buildActivity(GoldCoinActivity.class).setup();
        RecyclerView packages = screen.get().findViewById(R.id.rv_gold_recyclerview);
        // Five child rows mean the package list from the first fetch has been bound.
        await(() -> packages.getChildCount() == 5);
        return screen;
    }

    /** Leaves the screen and comes back, then waits for its refetch. */
    private static void reload(ActivityController<GoldCoinActivity> screen) {
        TextView balance = screen.get().findViewById(R.id.tv_goldcoin);
        // Blanking the balance first means the wait below passes only after the refetch writes it
        // again.
        balance.setText("");
        screen.pause().resume();
        await(() -> balance.length() > 0 && highlighted(screen.get()) != null);
    }

    /** The title of the one package drawn as selected, or null. */
    private static String highlighted(Activity gold) {
        RecyclerView packages = gold.findViewById(R.id.rv_gold_recyclerview);
        // The selected package's title is drawn in the goldcoin colour, and that colour is how a
        // highlight is recognised.
        int selected = context.getResources().getColor(R.color.goldcoin);
        String found = null;
        for (int i = 0; i < packages.getChildCount(); i++) {
            TextView title = packages.getChildAt(i).findViewById(R.id.tv_title);
            if (title.getCurrentTextColor() == selected) {
                // More than one title in the selected colour fails the test, so at most one
                // package can be highlighted.
                assertNull(found);
                found = title.getText().toString();
            }
        }
        return found;
    }

    /** Real name, then the card bound through the app's own bank-card requests. */
    private static void bindCard(String id, String mobile) {
        // The first two requests save the front and back ID details, which are the real-name data
        // the later card requests work from.
        call((BaseNetCallBack<PostDataBean> cb) -> new GetUserAuth(context, NetConstantValue.getSaveFrontIdCardInfoUrl())
                .getAuth(json("customer_id", id, "name", "金豆", "id_card_number", "440300198707066611", "address", "深圳"),
                        null, false, PostDataBean.class, cb));
        call((BaseNetCallBack<PostDataBean> cb) -> new GetUserAuth(context, NetConstantValue.getSaveBackIdCardInfoUrl())
                .getAuth(json("customer_id", id), null, false, PostDataBean.class, cb));
        String card = "6222020012345671";
        // The bin lookup supplies the bank name and code that the verification-code request needs.
        GetBankCardBinDataBean bin = call((BaseNetCallBack<GetBankCardBinDataBean> cb) -> new GetBankCardBin(context)
                .getCode(json("customer_id", id, "bankCard", card), null, false, cb));
        GetBindingCardVeirifiyCodeDataBean code = call((BaseNetCallBack<GetBindingCardVeirifiyCodeDataBean> cb) ->
                new GetBindingCardVeirifiyCode(context).getCode(json("customer_id", id, "cardName", "金豆",
                        "bankName", bin.getData().getBankName(), "bankCard", card, "bankMobile", mobile,
                        "bankCode", bin.getData().getBankCode()), null, false, cb));
        // The bind uses the bank id returned with the verification code and the SMS code the
        // server holds for this mobile.
        call((BaseNetCallBack<PostDataBean> cb) -> new GetBindingCard(context).getCode(json("customer_id", id,
                "bankId", code.getData().getBankId(), "verCode", server.smsCode(mobile)), null, false, cb));
    }

    @SuppressWarnings("unchecked")
    private static <T> T call(Consumer<BaseNetCallBack<T>> request) {
        AtomicReference<Object> reply = new AtomicReference<>();
        request.accept(callback(reply));
        await(() -> reply.get() != null);
        assertFalse(String.valueOf(reply.get()), reply.get() instanceof String);
        return (T) reply.get();
    }

    private static JSONObject json(String... kv) {
        // Reads the arguments as key, value pairs: json("a", "1", "b", "2") gives
        // {"a":"1","b":"2"}. A repeated key keeps its last value, and an odd count throws
        // ArrayIndexOutOfBoundsException.
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return new JSONObject(map);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
