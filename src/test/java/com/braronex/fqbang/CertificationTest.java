/*
 * Drives the certification centre and each step screen under Robolectric and checks the status
 * labels the centre shows. Each step is reached the same way: step taps a row on the centre and
 * builds the activity from the intent it started. The step's form is then filled and submitted,
 * and refresh waits for that screen to finish before pausing and resuming the same centre
 * controller so it reloads its flags. The steps only open in a fixed order, so the tests walk them
 * in sequence, and tooEarly checks the refusal toast and that nothing was started. The operator
 * step also fetches its web page over HTTP and posts the form fields it finds.
 */
package com.braronex.fqbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.braronex.fqbang.my.activity.BankCardActivity;
import com.braronex.fqbang.my.activity.BankcardUnbundlingActivity;
import com.braronex.fqbang.my.activity.BankcardfeverActivity;
import com.braronex.fqbang.my.activity.CertificationActivity;
import com.braronex.fqbang.my.activity.CheckAmountActivity;
import com.braronex.fqbang.my.activity.CommonContactActivity;
import com.braronex.fqbang.my.activity.FaceActivity;
import com.braronex.fqbang.my.activity.OperatorActivity;
import com.braronex.fqbang.my.activity.RealNameActivity;
import com.braronex.fqbang.my.activity.ZMActivity;
import com.braronex.fqbang.my.utils.QuJingUserUtil;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The certification centre, each certification step, and binding and unbinding a bank card. */
public class CertificationTest extends AppTest {

    /**
     * The five status labels on the centre, in row order: real name, contacts, the score step
     * (shown on tv_cer_bank), operator and bank card. Tests loop over them to check that all five
     * show the same status.
     */
    private static final int[] LABELS = {R.id.tv_cer_realname, R.id.tv_cer_common, R.id.tv_cer_bank,
            R.id.tv_cer_operator, R.id.tv_bankcard_down};

    @Test
    public void newUserWalksEveryStepThenBindsAndUnbindsCard() throws Exception {
        String mobile = "13708150001";
        signIn(mobile);
        // The controller is kept so that refresh can pause and resume this same centre instance.
        ActivityController<CertificationActivity> c = center();
        CertificationActivity cert = c.get();

        RealNameActivity real = step(cert, R.id.rl_realname, RealNameActivity.class);
        realName(real, "440101198508150811");
        refresh(c, real, () -> "1".equals(QuJingUserUtil.getrealname(cert)));

        FaceActivity face = step(cert, R.id.rl_realname, FaceActivity.class);
        click(face, R.id.btn_face_check);
        refresh(c, face, () -> done(cert, R.id.tv_cer_realname));

        CommonContactActivity contacts = step(cert, R.id.rl_common, CommonContactActivity.class);
        contacts(contacts, "13708150002");
        type(contacts, R.id.et_userweixin, "wx0001");
        type(contacts, R.id.et_userqq, "10001");
        click(contacts, R.id.btn_lines_look);
        refresh(c, contacts, () -> done(cert, R.id.tv_cer_common));

        // The rl_bankcard row opens the score screen, and its result shows on tv_cer_bank rather
        // than on a bank-card label.
        ZMActivity zm = step(cert, R.id.rl_bankcard, ZMActivity.class);
        type(zm, R.id.et_zm_score, "720");
        click(zm, R.id.btn_zm_submit);
        refresh(c, zm, () -> done(cert, R.id.tv_cer_bank));

        OperatorActivity op = step(cert, R.id.rl_operator, OperatorActivity.class);
        // The operator screen loads its auth page into this WebView, and the shadow reports that
        // page's URL.
        WebView web = op.findViewById(R.id.wv_webview_operator);
        String url = shadowOf(web).getLastLoadedUrl();
        // Swaps the page name and replaces everything from the first '?' onward. For example,
        // ".../mobile_auth.html?x=1" becomes ".../submit.html?password=123456".
        StringBuilder submit = new StringBuilder(url.replace("mobile_auth.html", "submit.html").replaceFirst("\\?.*", "?password=123456"));
        // Only matches inputs written with name before value, each in double quotes. Every pair is
        // appended unencoded as "&name=value".
        Matcher field = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(get(url));
        while (field.find()) {
            submit.append('&').append(field.group(1)).append('=').append(field.group(2));
        }
        assertTrue(get(submit.toString()).contains("认证成功"));
        ((OperatorActivity.Back) shadowOf(web).getJavascriptInterface("prePage")).showAndroid();
        refresh(c, op, () -> done(cert, R.id.tv_cer_operator));

        BankcardfeverActivity bank = step(cert, R.id.rl_bankcard_down, BankcardfeverActivity.class);
        // The bank-card form is prefilled with the name saved in the real-name step.
        assertEquals("张三", text(bank, R.id.tv_bank_username));
        cardNumber(bank, "6222021234567890128");
        await(() -> "中国工商银行".equals(text(bank, R.id.tv_bankname)));
        type(bank, R.id.et_province, "北京");
        type(bank, R.id.et_city, "北京");
        // Requesting the code makes tv_bank_code visible, and the wait is on that visibility
        // before the SMS code is typed.
        click(bank, R.id.btn_bank_code);
        await(() -> bank.findViewById(R.id.tv_bank_code).getVisibility() == View.VISIBLE);
        type(bank, R.id.et_phone_code, server.smsCode(mobile));
        click(bank, R.id.btn_bankcard_submit);
        refresh(c, bank, () -> done(cert, R.id.tv_bankcard_down));
        for (int label : LABELS) {
            assertEquals("已认证", text(cert, label));
        }
        // Once a step is done, tapping its row only shows a toast. step is not used here, so
        // nothing is expected to start.
        click(cert, R.id.rl_realname);
        assertEquals("您已认证，无需重复认证！", ShadowToast.getTextOfLatestToast());

        BankcardUnbundlingActivity unbind = step(cert, R.id.rl_bankcard_down, BankcardUnbundlingActivity.class);
        await(() -> text(unbind, R.id.tv_card_num).endsWith("0128"));
        assertEquals("中国工商银行", text(unbind, R.id.tv_bank_name));
        click(unbind, R.id.iv_bank_unbunding);
        // Unbinding resets only the bank-card label; the other four stay certified.
        refresh(c, unbind, () -> "未认证".equals(text(cert, R.id.tv_bankcard_down)));
    }

    @Test
    public void stepsTakenTooEarlyShowTheirMessages() throws Exception {
        signIn("13708150011");
        ActivityController<CertificationActivity> c = center();
        CertificationActivity cert = c.get();
        for (int label : LABELS) {
            assertEquals("未认证", text(cert, label));
        }
        tooEarly(cert, R.id.rl_common, "请先进行实名认证！");
        tooEarly(cert, R.id.rl_bankcard, "请先进行常用联系人认证！");
        tooEarly(cert, R.id.rl_operator, "请先进行芝麻分认证！");
        tooEarly(cert, R.id.rl_bankcard_down, "请先进行实名认证！");

        // the server's refusal shows and the form stays open
        RealNameActivity real = step(cert, R.id.rl_realname, RealNameActivity.class);
        // A 14-digit ID is refused by the server, not locally, hence the wait for the toast.
        realName(real, "44010119850815");
        await(() -> "身份证号码格式不正确！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(real.isFinishing());
        realName(real, "440101198508150812");
        refresh(c, real, () -> "1".equals(QuJingUserUtil.getrealname(cert)));
        // real name alone opens neither contacts (face missing) nor the bank card (operator missing)
        tooEarly(cert, R.id.rl_common, "请先进行实名认证！");
        // After real name, the bank-card row names a different missing step, so its checks run in
        // order and the first unmet one decides the message.
        tooEarly(cert, R.id.rl_bankcard_down, "请先进行运营商认证！");
    }

    @Test
    public void checkAmountSendsContactsToGetLines() throws Exception {
        signIn("13708150021");
        CheckAmountActivity check = Robolectric.buildActivity(CheckAmountActivity.class, new Intent()).setup().get();
        type(check, R.id.et_customer_name, "李四");
        type(check, R.id.et_customer_idcard, "440101198508150813");
        // The second phone has only 10 digits, so the first submit is stopped locally with a
        // toast, before any request is sent.
        contacts(check, "1370815002");
        click(check, R.id.btn_lines_look);
        assertEquals("不是合法的手机号码！", ShadowToast.getTextOfLatestToast());
        type(check, R.id.et_spouse_phone, "13708150022");
        click(check, R.id.btn_lines_look);
        await(check::isFinishing);
        CertificationActivity cert = center().get();
        assertEquals("已认证", text(cert, R.id.tv_cer_common));
    }

    @Test
    public void aPickedContactWithoutANumberFillsOnlyItsName() throws Exception {
        signIn("13708150041");
        // The provider answers one row (id 7, null data1) for any path starting with /contacts/
        // and an empty cursor for every other path. Any phone lookup elsewhere therefore finds
        // nothing.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor c = new MatrixCursor(new String[]{"_id", "display_name", "data1"});
                if (uri.getPath().startsWith("/contacts/")) {
                    c.addRow(new Object[]{7, "王五", null});
                }
                return c;
            }

            @Override public boolean onCreate() { return true; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        // The permission is granted up front so that the screens read the contact.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        for (Class<? extends Activity> screen : java.util.Arrays.asList(CommonContactActivity.class, CheckAmountActivity.class)) {
            Activity a = Robolectric.buildActivity(screen, new Intent()).setup().get();
            click(a, R.id.iv_friends_more);
            ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
            // The pick result points at contact 7 under the contacts URI, which is the one row the
            // provider returns.
            shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
            // Joined with '|', so "王五|" means the name is filled and the phone is empty.
            assertEquals("王五|", text(a, R.id.et_friends_name) + "|" + text(a, R.id.et_friends_phone));
        }
    }

    @Test
    public void bankCardWithoutCodeRequestCannotBeSubmitted() throws Exception {
        signIn("13708150031");
        BankcardfeverActivity bank = Robolectric.buildActivity(BankcardfeverActivity.class).setup().get();
        cardNumber(bank, "9999991234567890124");
        type(bank, R.id.et_province, "北京");
        type(bank, R.id.et_city, "北京");
        click(bank, R.id.btn_bank_code);
        type(bank, R.id.et_phone_code, "123456");
        click(bank, R.id.btn_bankcard_submit);
        assertEquals("请检查银行卡号和验证码是否正确！", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(bank, R.id.tv_bankname));
        assertFalse(bank.isFinishing());

        BankCardActivity page = Robolectric.buildActivity(BankCardActivity.class, new Intent()).setup().get();
        click(page, R.id.iv_bank_back);
        assertTrue(page.isFinishing());
    }

    private static ActivityController<CertificationActivity> center() {
        // setup runs create, start, resume and visible, and the centre then fetches its flags.
        ActivityController<CertificationActivity> c = Robolectric.buildActivity(CertificationActivity.class).setup();
        // Any text in the first label means the first flag load has arrived.
        await(() -> text(c.get(), R.id.tv_cer_realname).length() > 0);
        return c;
    }

    /** Taps a row and opens the screen it starts. */
    private static <T extends Activity> T step(Activity cert, int row, Class<T> screen) {
        click(cert, row);
        // getNextStartedActivity also removes the intent from Robolectric's queue. Because of
        // this, later null checks in tooEarly only see starts made after this one.
        Intent next = shadowOf(cert).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The activity is built from the started intent itself, so any extras the centre put in
        // reach the step screen.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void tooEarly(Activity cert, int row, String message) {
        click(cert, row);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // Null means this tap started nothing, which relies on step having consumed every earlier
        // start.
        assertNull(shadowOf(cert).getNextStartedActivity());
    }

    /** Waits for the step's screen to close, then returns to the centre, which reloads the flags. */
    private static void refresh(ActivityController<CertificationActivity> c, Activity step, java.util.function.BooleanSupplier shown) {
        await(step::isFinishing);
        // The centre reloads its flags on resume, so cycling pause and resume is what makes the
        // new status appear.
        c.pause().resume();
        await(shown);
    }

    private static void realName(RealNameActivity real, String idNumber) {
        type(real, R.id.et_realname_name, "张三");
        type(real, R.id.et_realname_idcard, idNumber);
        type(real, R.id.et_realname_address, "北京市东城区");
        click(real, R.id.btn_realname_submit);
    }

    /** Fills both contacts, picking each relationship from the dialog. */
    private static void contacts(Activity a, String secondPhone) {
        // Position 2 of the relationship list yields 朋友 and position 3 yields 配偶, as the asserts
        // below confirm. The first contact's picker opens from its text field, and the second's
        // from the icon.
        pick(a, R.id.et_friends_between, 2);
        type(a, R.id.et_friends_name, "王五");
        type(a, R.id.et_friends_phone, "13912345678");
        pick(a, R.id.iv_spouse, 3);
        type(a, R.id.et_spouse_name, "赵六");
        type(a, R.id.et_spouse_phone, secondPhone);
        assertEquals("朋友", text(a, R.id.et_friends_between));
        assertEquals("配偶", text(a, R.id.et_spouse_between));
    }

    private static void pick(Activity a, int id, int position) {
        click(a, id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rv_spanner_dialog);
        // Robolectric does not lay out a dialog's list by itself, and without a measure and layout
        // findViewHolderForAdapterPosition returns null. The 480 by 800 size gives room for at
        // least four rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Choosing a row must also close the dialog.
        assertFalse(dialog.isShowing());
    }

    /** Types a card number, then leaves the field, which looks up its bank. */
    private static void cardNumber(BankcardfeverActivity bank, String number) {
        EditText field = bank.findViewById(R.id.et_bank_num);
        field.setText(number);
        // The field takes focus first, so that moving focus to province is a real focus loss on
        // the card field.
        field.requestFocus();
        bank.findViewById(R.id.et_province).requestFocus();
    }

    private static boolean done(Activity a, int label) {
        return "已认证".equals(text(a, label));
    }

    private static String text(Activity a, int id) {
        // EditText extends TextView, so this reads input fields as well as labels.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // With the "\\A" delimiter the whole body is one token. An empty body makes next()
            // throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }
}
