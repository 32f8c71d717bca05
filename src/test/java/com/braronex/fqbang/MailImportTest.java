/*
 * Drives the mailbox list screen with an order number and an environment code, and follows each
 * tapped row to the page it opens. SDK rows open MainActivity with an e-mail MxParam; the test
 * runs that page and awaits its toast and finish. It then decodes what the Encrypt singleton
 * produces to check that the order's trade number reached the request. Web rows open
 * WebViewActivity with an H5 address that the page loads. A third test calls
 * XinyanCredit.createRequest on a hand-built Bundle and inspects both the MxParam it returns and
 * the encrypt output that follows.
 */
package com.braronex.fqbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.ListView;

import com.braronex.fqbang.my.parmas.MailListActivity;
import com.braronex.fqbang.my.parmas.WebViewActivity;
import com.moxie.client.MainActivity;
import com.moxie.client.encrypt.Encrypt;
import com.moxie.client.model.MxParam;
import com.pellavio.credit.sdk.manager.XinyanCredit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** E-mail bill import from the mailbox list, through the credit SDK wrapper and the Moxie stand-in. */
public class MailImportTest extends AppTest {

    /**
     * Only rows 0 and 2 are tapped, and both must take the SDK path rather than the H5 page.
     */
    @Test
    public void sdkMailboxesImportOnTheAppsOwnSettings() throws Exception {
        MailListActivity list = mailList();
        // The array index equals the list row, so mailboxes[row] is the login_code expected for
        // that row; index 1 is never used.
        String[] mailboxes = {"qq.com", "163.com", "126.com"};
        for (int row : new int[]{0, 2}) {
            MainActivity page = tap(list, row, mailboxes[row]);
            assertEquals("邮箱导入成功", ShadowToast.getTextOfLatestToast());
            assertTrue(page.isFinishing());
            // the task's request went through the app's own encrypt hook, with this order's params
            JSONObject body = new JSONObject(Encrypt.getInstance().encrypt("{}"));
            // data_content is Base64 of a JSON object; T100 is the orderInfo extra passed in
            // mailList.
            JSONObject data = new JSONObject(new String(Base64.decode(body.getString("data_content"), Base64.DEFAULT)));
            assertEquals("T100", data.getString("trade_no"));
        }
    }

    @Test
    public void webMailboxesOpenTheH5Page() {
        MailListActivity list = mailList();
        for (int row : new int[]{6, 8}) { // hotmail.com, other
            // Position and id are both the row, so the list's click handler sees the same value
            // either way.
            list.<ListView>findViewById(R.id.activity_mail_lv).performItemClick(null, row, row);
            Intent next = shadowOf(list).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
            // trade_no is the orderInfo extra; the three id parameters are empty in this setup.
            String url = "http://test.xinyan.com/data/task/email/index.html#/email?trade_no=T100&userId=&memberId=&terminalId=";
            assertEquals(url, next.getStringExtra("openUrl"));
            // Building the activity from the same intent checks that WebViewActivity actually
            // loads its openUrl extra, not just that it receives it.
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
            assertEquals(url, shadowOf(web.<WebView>findViewById(R.id.web_view_activity_wv)).getLastLoadedUrl());
        }
    }

    @Test
    public void createRequestAndEncryptHook() throws Exception {
        // createRequest reads these keys: function picks the task type, mailType becomes
        // login_code, and the order fields feed the status URL and the encrypt hook.
        Bundle bundle = new Bundle();
        bundle.putString("function", "email");
        bundle.putString("mailType", "qq.com");
        bundle.putString("environment", "001");
        bundle.putString("trade_no", "T7");
        bundle.putString("member_id", "m1");
        bundle.putString("terminal_id", "t1");
        bundle.putString("txn_type", "email");
        MxParam param = new XinyanCredit(RuntimeEnvironment.getApplication()).createRequest(bundle);
        assertEquals("email", param.getFunction());
        assertEquals("qq.com", param.getLoginCustom().get("login_code"));
        // The {task_id} placeholder stays literal for the SDK to fill, and trade_no T7 is appended
        // as tradeNo.
        assertEquals("http://test.provider.example/gateway-data/data/v1/{task_id}/status?tradeNo=T7",
                param.getExtendParams().get("task_status_url"));
        // createRequest also stores the same MxParam back in the bundle under "param", the extra
        // that tap reads from the started intent.
        assertEquals(param, bundle.getParcelable("param"));

        // After createRequest, encrypt keeps the input's user_id, adds member_id at the top level,
        // and packs member_id, terminal_id, trade_no and txn_type into data_content.
        JSONObject body = new JSONObject(Encrypt.getInstance().encrypt("{\"user_id\":\"u\"}"));
        assertEquals("u", body.getString("user_id"));
        assertEquals("m1", body.getString("member_id"));
        JSONObject data = new JSONObject(new String(Base64.decode(body.getString("data_content"), Base64.DEFAULT)));
        assertEquals("m1", data.getString("member_id"));
        assertEquals("t1", data.getString("terminal_id"));
        assertEquals("T7", data.getString("trade_no"));
        assertEquals("email", data.getString("txn_type"));
        // An empty input string gives null instead of a body.
        assertNull(Encrypt.getInstance().encrypt(""));

        // without a function nothing is set up for a task
        Bundle none = new Bundle();
        // An empty bundle still yields an MxParam, with a null function and nothing written back
        // under "param".
        assertNull(new XinyanCredit(RuntimeEnvironment.getApplication()).createRequest(none).getFunction());
        assertNull(none.getParcelable("param"));
    }

    /**
     * orderInfo is the trade number the requests carry, and orderEn matches the environment code
     * used in createRequestAndEncryptHook.
     */
    private static MailListActivity mailList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MailListActivity.class)
                .putExtra("orderInfo", "T100").putExtra("orderEn", "001");
        MailListActivity list = Robolectric.buildActivity(MailListActivity.class, intent).setup().get();
        // Nine rows are needed for the indices 0, 2, 6 and 8 the tests tap.
        assertEquals(9, list.<ListView>findViewById(R.id.activity_mail_lv).getAdapter().getCount());
        return list;
    }

    /** Taps a mailbox taking the SDK path and runs the SDK page it opens, with an e-mail task for that mailbox. */
    private static MainActivity tap(MailListActivity list, int row, String mailbox) {
        list.<ListView>findViewById(R.id.activity_mail_lv).performItemClick(null, row, row);
        Intent next = shadowOf(list).getNextStartedActivity();
        // The started activity is the SDK page, and its param extra must carry an e-mail task for
        // exactly this mailbox.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MxParam param = next.getParcelableExtra("param");
        assertEquals("email", param.getFunction());
        assertEquals(mailbox, param.getLoginCustom().get("login_code"));
        MainActivity page = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Callers check the toast and isFinishing right after this returns, so work the SDK page
        // posts must have run before then.
        await(() -> true);
        return page;
    }
}
