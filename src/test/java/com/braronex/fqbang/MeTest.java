/*
 * Exercises the me tab of MainMainActivity and the screens it opens, with users signed in through
 * signIn and bean balances set through server.giveBeans. Results are read from the views,
 * Robolectric's queue of started activities, ShadowToast and ShadowDialog, and the session values
 * kept by QuJingUserUtil and SharedPreferencesUtil. Replies arrive asynchronously, so checks go
 * through await, and offline wraps steps whose requests are meant to fail. meTab opens the tab and
 * drains its start-up activity, fetch reads a served page as text, and text gathers every
 * TextView's text in a view tree.
 */
package com.braronex.fqbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronex.fqbang.my.activity.AlertDialogBaseActivity;
import com.braronex.fqbang.my.activity.BaseWebActivity;
import com.braronex.fqbang.my.activity.CertificationActivity;
import com.braronex.fqbang.my.activity.DetailActivity;
import com.braronex.fqbang.my.activity.GoldCoinActivity;
import com.braronex.fqbang.my.activity.InvitationActivity;
import com.braronex.fqbang.my.activity.MainMainActivity;
import com.braronex.fqbang.my.activity.OperatorActivity;
import com.braronex.fqbang.my.activity.RegistActivity;
import com.braronex.fqbang.my.activity.SetUpActivity;
import com.braronex.fqbang.my.bean.GetTheOrder;
import com.braronex.fqbang.my.fragment.MyFragment;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.utils.SharedPreferencesUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The me tab, settings and logout, invitation, bills and the h5 pages. */
public class MeTest extends AppTest {

    /**
     * The application context, the same one the app's QuJingUserUtil and SharedPreferencesUtil
     * calls are read through.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void meTabShowsTheUserAndOpensItsRows() throws Exception {
        signIn("13760000001");
        Activity main = meTab();
        TextView mobile = main.findViewById(R.id.tv_my_usermobile);
        // The shown number keeps the first three and last four digits: 13760000001 becomes
        // 137****0001.
        assertEquals("137****0001", mobile.getText().toString());
        ImageView head = main.findViewById(R.id.iv_userimage);
        await(() -> head.getDrawable() != null);
        // the certification state arrives with the tab: a new user is not certified
        await(() -> "0".equals(QuJingUserUtil.getrealname(context)));
        // rows and opens are parallel arrays: clicking rows[i] must start opens[i].
        int[] rows = {R.id.rl_wallet, R.id.rl_certification, R.id.rl_release, R.id.rl_invitation2, R.id.rl_bank, R.id.rl_apply};
        Class<?>[] opens = {GoldCoinActivity.class, CertificationActivity.class, CertificationActivity.class,
                CertificationActivity.class, CertificationActivity.class, SetUpActivity.class};
        // Each pass takes the started intent off the queue, so the next click is checked on its
        // own. For this uncertified user, release, invitation2 and bank also open
        // CertificationActivity.
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
        }
        // The uncertified rows leave the certification prompt as the latest toast.
        assertEquals("请先进行信用认证", ShadowToast.getTextOfLatestToast());
        // help and service: a user who is not a borrower gets the call dialog, a borrower the FAQ page
        main.findViewById(R.id.rl_invitation).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        // The number sits in some child view of the dialog, so all text of its decor view is
        // gathered and searched.
        assertTrue(text(call.getWindow().getDecorView()).contains("000-00000000"));
        call.findViewById(R.id.tv_remind_back).performClick();
        assertFalse(call.isShowing());
        // A user type of "0" switches the same row to the FAQ branch with no reload of the tab.
        QuJingUserUtil.saveUserType(context, "0");
        main.findViewById(R.id.rl_invitation).performClick();
        Intent faq = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals(NetConstantValue.HOST + "h5/question/question.html", faq.getStringExtra("url"));
    }

    @Test
    public void theMeTabLeftBeforeItsRepliesStillStoresThemAndShowsTheRole() throws Exception {
        String id = signIn("13760000008");
        // Fifty beans pay the lender fee through GetTheOrder with order_type "2", so the profile
        // later reports the lender role.
        server.giveBeans("13760000008", 50);
        AtomicReference<Object> paid = new AtomicReference<>();
        new GetTheOrder(context).getBecome(new JSONObject().put("customer_id", id).put("order_type", "2")
                .put("pay_type", "1").put("pay_category", "2").put("money_type", "1"), null, false, callback(paid));
        await(() -> paid.get() != null);
        signIn("13760000008");
        // The fragment is left before its replies come; the await then shows they were still
        // stored and written to the role label.
        TextView role = leftAtOnce(new MyFragment()).findViewById(R.id.tv_my_username);
        await(() -> "0".equals(QuJingUserUtil.getrealname(context)) && "出借人".equals(role.getText().toString()));
    }

    @Test
    public void logoutClearsTheSessionAndTheNextSignInShowsTheOtherUser() throws Exception {
        signIn("13760000002");
        Activity main = meTab();
        main.findViewById(R.id.rl_apply).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        Activity setUp = Robolectric.buildActivity(SetUpActivity.class, settings).setup().get();
        // Logout asks for confirmation first, so the dialog's positive button completes it.
        setUp.findViewById(R.id.btn_backlogin).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(setUp::isFinishing);
        // Logout empties the user id in both stores the app reads it from.
        assertEquals("", QuJingUserUtil.getUserId(context));
        assertEquals("", SharedPreferencesUtil.getInstance(context).getString("customer_id"));
        Intent signInScreen = shadowOf(setUp).getNextStartedActivity();
        assertEquals(RegistActivity.class.getName(), signInScreen.getComponent().getClassName());
        // Handing SetUpActivity's result code back to main makes main finish, so the old screen
        // does not remain under the sign-in screen.
        shadowOf(main).receiveResult(settings, shadowOf(setUp).getResultCode(), null);
        assertTrue(main.isFinishing());
        Activity regist = Robolectric.buildActivity(RegistActivity.class, signInScreen).setup().get();
        // RegistActivity stays open after logout, so the user lands on sign-in.
        assertFalse(regist.isFinishing());

        // A fresh main screen with a second user must show that user's masked number and id, with
        // nothing left from the logged-out session.
        String other = signIn("13760000003");
        Activity main2 = meTab();
        assertEquals("137****0003", ((TextView) main2.findViewById(R.id.tv_my_usermobile)).getText().toString());
        assertEquals(other, QuJingUserUtil.getUserId(context));
    }

    @Test
    public void invitationShowsRewardCodeAndLinkAndCopiesTheLink() throws Exception {
        signIn("13760000004");
        Activity invite = Robolectric.buildActivity(InvitationActivity.class).setup().get();
        TextView code = invite.findViewById(R.id.tv_invite_code), link = invite.findViewById(R.id.tv_address_copy);
        // The invite code arrives with a reply, so the wait is for a non-empty code.
        await(() -> code.length() > 0);
        // A new user has earned no reward yet.
        assertEquals("0", ((TextView) invite.findViewById(R.id.tv_gold_num)).getText().toString());
        // The link ends with the invite page and this user's code, so the two views come from the
        // same reply.
        assertTrue(link.getText().toString().endsWith("h5/invite.html?code=" + code.getText()));
        invite.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the whole link text on the system clipboard.
        assertEquals(link.getText().toString(), clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void billsListEachEntryWithTheHeadImageOrThePromptWhenNone() throws Exception {
        // The bills are the balance changes: 0 to 100 records +100, then 100 to 60 records -40,
        // listed newest first.
        server.giveBeans("13760000005", 100);
        server.giveBeans("13760000005", 60);
        signIn("13760000005");
        Activity bills = Robolectric.buildActivity(DetailActivity.class).setup().get();
        RecyclerView list = bills.findViewById(R.id.rv_public_recyclerview2);
        // The adapter is set only once the reply comes, and the children exist only after layout,
        // so both are awaited.
        await(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("赠送金豆", ((TextView) list.getChildAt(0).findViewById(R.id.tv_bill_type)).getText().toString());
        assertEquals("-40", ((TextView) list.getChildAt(0).findViewById(R.id.tv_apply_money)).getText().toString());
        assertEquals("+100", ((TextView) list.getChildAt(1).findViewById(R.id.tv_apply_money)).getText().toString());
        ImageView head = list.getChildAt(1).findViewById(R.id.head_imageview);
        await(() -> head.getDrawable() != null);

        signIn("13760000006");
        Activity none = Robolectric.buildActivity(DetailActivity.class).setup().get();
        View prompt = none.findViewById(R.id.tv_bill_prompt);
        // With no bills the list stays empty and the prompt view becomes visible.
        await(() -> prompt.getVisibility() == View.VISIBLE);

        // the head image request fails once the list has come: the entries still show
        server.giveBeans("13760000008", 100);
        signIn("13760000008");
        // Only create runs online; the later lifecycle steps and the wait run offline, where the
        // head image cannot load, and the single entry must still be shown.
        ActivityController<DetailActivity> c = Robolectric.buildActivity(DetailActivity.class).create();
        offline(() -> {
            RecyclerView noHead = c.start().postCreate(null).resume().visible().get().findViewById(R.id.rv_public_recyclerview2);
            await(() -> noHead.getAdapter() != null && noHead.getChildCount() == 1);
        });
    }

    @Test
    public void operatorOpensTheFaqAndBlacklistPagesOnTheStandIn() throws Exception {
        String id = signIn("13760000007");
        Activity faq = Robolectric.buildActivity(OperatorActivity.class,
                new Intent(context, OperatorActivity.class).putExtra("type", "3")).setup().get();
        assertEquals("常见问题", ((TextView) faq.findViewById(R.id.tv_title)).getText().toString());
        String url = shadowOf((android.webkit.WebView) faq.findViewById(R.id.wv_webview_operator)).getLastLoadedUrl();
        assertEquals(NetConstantValue.HOST + "h5/question/question.html", url);
        // Fetching the address also checks that the server really serves a page there, not only
        // that the WebView was given the address.
        assertTrue(fetch(url).contains("常见问题"));
        // a link to an app hands it to the app and leaves the page as it is
        android.webkit.WebView web = faq.findViewById(R.id.wv_webview_operator);
        // A non-web scheme is handled by the client, which returns true and starts an activity
        // with that URI, while the WebView keeps its last page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/chat"));
        assertEquals("weixin://dl/chat", shadowOf(faq).getNextStartedActivity().getDataString());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        Activity black = Robolectric.buildActivity(OperatorActivity.class,
                new Intent(context, OperatorActivity.class).putExtra("type", "1")).setup().get();
        assertEquals("网黑名单", ((TextView) black.findViewById(R.id.tv_title)).getText().toString());
        url = shadowOf((android.webkit.WebView) black.findViewById(R.id.wv_webview_operator)).getLastLoadedUrl();
        // The blacklist address ends with this user's customer id and mobile as query parameters.
        assertTrue(url.endsWith("customerid=" + id + "&mobile=13760000007"));
        assertTrue(fetch(url).contains("您当前不在黑名单中"));
    }

    @Test
    public void alertDialogBaseShowsItsLayoutWhenStarted() {
        Activity dialog = Robolectric.buildActivity(AlertDialogBaseActivity.class,
                new Intent(context, AlertDialogBaseActivity.class)).setup().get();
        // Every text in the window is searched, so any view of the layout may carry the title.
        assertTrue(text(dialog.getWindow().getDecorView()).contains("提示"));
    }

    /** The main screen with its me tab chosen, once the tab's requests are answered. */
    private static Activity meTab() {
        // The tab's views exist only after the tab is chosen and its content built, hence the wait
        // on the mobile view.
        Activity main = Robolectric.buildActivity(MainMainActivity.class).setup().get();
        main.findViewById(R.id.rl_my).performClick();
        await(() -> main.findViewById(R.id.tv_my_usermobile) != null);
        // Drops an activity started at launch, so a caller's getNextStartedActivity sees only the
        // activity its own click started.
        shadowOf(main).getNextStartedActivity();
        assertNotNull(main.findViewById(R.id.rl_wallet));
        return main;
    }

    private static String fetch(String url) throws Exception {
        // The "\\A" delimiter makes Scanner return the whole stream as one token; an empty body
        // makes next() throw.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    /**
     * Depth first: each TextView adds its text and a space, then children follow in order.
     * Visibility is not checked, so hidden text counts too.
     */
    private static String text(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
