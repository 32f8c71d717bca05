/*
 * Tests claiming the credit line that follows the review screen. reviewed certifies a user with a
 * given bean count and opens the credit-line screen, which at once starts the review screen for a
 * result. It runs that review to its end, waits for the credit amount to be stored, then hands
 * result code 2 back so the line shows 10000. The two tests then tap claim and follow the fee
 * dialog: with 30 beans the fee is paid and the user becomes a borrower, and with none the dialog
 * leads to buying beans.
 */
package com.braronex.fqbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.braronex.fqbang.my.activity.GoldCoinActivity;
import com.braronex.fqbang.my.activity.LinesDetailsActivity;
import com.braronex.fqbang.my.activity.Review2Activity;
import com.braronex.fqbang.my.utils.QuJingUserUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The credit line: the review screen, then claiming it after the gold-bean service fee. */
public class CreditLineTest extends AppTest {

    @Test
    public void claimWithEnoughBeansPaysTheFeeAndMakesABorrower() throws Exception {
        LinesDetailsActivity lines = reviewed("13971000001", 30);
        lines.findViewById(R.id.btn_sure_receive).performClick();
        Dialog fee = LenderTest.nextDialog(null);
        assertEquals("领取额度需支付服务费10金豆", LenderTest.text(fee));
        fee.findViewById(R.id.btn_paymoney).performClick();
        await(lines::isFinishing);
        assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("0", LenderTest.status().getIs_lenders());
        // 30 beans less the 10-bean fee leaves 20.
        assertEquals("20", LenderTest.balance());
    }

    @Test
    public void claimWithoutBeansLeadsToBuyingBeans() throws Exception {
        LinesDetailsActivity lines = reviewed("13971000002", 0);
        lines.findViewById(R.id.btn_sure_receive).performClick();
        Dialog dialog = LenderTest.tap(LenderTest.nextDialog(null));
        assertEquals("账户金豆不足！", LenderTest.text(dialog));
        dialog.findViewById(R.id.btn_paymoney).performClick();
        assertEquals(GoldCoinActivity.class.getName(), shadowOf(lines).getNextStartedActivity().getComponent().getClassName());
        // Without payment the lender status stays at "9".
        assertEquals("9", LenderTest.status().getIs_lenders());
    }

    /** Opens the credit line of a certified user, runs the review screen it starts to its end and hands its result back. */
    private static LinesDetailsActivity reviewed(String mobile, int beans) throws Exception {
        LenderTest.certified(mobile, beans, false);
        LinesDetailsActivity lines = Robolectric.buildActivity(LinesDetailsActivity.class).setup().get();
        ShadowActivity.IntentForResult review = shadowOf(lines).getNextStartedActivityForResult();
        assertEquals(Review2Activity.class.getName(), review.intent.getComponent().getClassName());
        Review2Activity progress = Robolectric.buildActivity(Review2Activity.class, review.intent).setup().get();
        // Advancing the main looper's clock by four seconds lets the review screen's progress run
        // to 100% and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(progress.isFinishing());
        assertEquals("100%", ((TextView) progress.findViewById(R.id.tv_num)).getText().toString());
        assertEquals(2, shadowOf(progress).getResultCode());
        await(() -> !QuJingUserUtil.getCreaditMoney(lines).isEmpty());
        shadowOf(lines).receiveResult(review.intent, 2, new Intent());
        assertEquals("10000", ((TextView) lines.findViewById(R.id.tv_lines_num)).getText().toString());
        return lines;
    }
}
