/*
 * Sends the broadcasts a push service delivers to the app and checks what its receiver does with
 * each. It covers storing the registration id and later sending it at sign-in, and posting an
 * EventBus event for a received notification that has extras. It also covers opening the main
 * screen, and from there an IOU detail screen or a tab, when a notification is opened. push builds
 * the notification intent and open sends it, then builds the MainMainActivity the receiver
 * started. The IousTest helpers create the users and IOUs that the extras refer to.
 */
package com.braronex.fqbang;

import static com.braronex.fqbang.IousTest.app;
import static com.braronex.fqbang.IousTest.iou;
import static com.braronex.fqbang.IousTest.status;
import static com.braronex.fqbang.IousTest.text;
import static com.braronex.fqbang.IousTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.braronex.fqbang.my.activity.BorrowDetails1Activity;
import com.braronex.fqbang.my.activity.BorrowDetails2Activity;
import com.braronex.fqbang.my.activity.BorrowDetailsActivity;
import com.braronex.fqbang.my.activity.MainMainActivity;
import com.braronex.fqbang.my.activity.RegistActivity;
import com.braronex.fqbang.my.fragment.FistFragment;
import com.braronex.fqbang.my.fragment.MsgFragment;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.my.utils.UserUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Push messages, sent as the broadcasts the push service gives MyReceiver. */
public class PushTest extends AppTest {

    /**
     * The action of every opened-notification case below.
     */
    private static final String OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static class Events {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(String event) {
            got.add(event);
        }
    }

    /**
     * Builds a notification broadcast aimed at this package, with a fixed notification id and
     * alert. The EXTRA key is added only when extra is non-null, which the plain-notification
     * cases rely on.
     */
    private static Intent push(String action, String extra) {
        Intent i = new Intent(action).setPackage(app().getPackageName()).putExtra("cn.jpush.android.NOTIFICATION_ID", 7)
                .putExtra("cn.jpush.android.ALERT", "您有一条借条消息");
        return extra == null ? i : i.putExtra("cn.jpush.android.EXTRA", extra);
    }

    /** Sends the broadcast and builds the main screen it opens. */
    private static MainMainActivity open(Intent broadcast) {
        // Granted before each send, so the main screen is set up with location permission already
        // held.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app().sendBroadcast(broadcast);
        Intent[] next = new Intent[1];
        // Polls until the receiver has started an activity; the assignment inside the condition
        // keeps that intent for the checks below.
        await(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(MainMainActivity.class.getName(), next[0].getComponent().getClassName());
        // The main screen is built from the very intent the receiver started, so the
        // notification's extras reach MainMainActivity.
        return Robolectric.buildActivity(MainMainActivity.class, next[0]).setup().get();
    }

    @Test
    public void theRegistrationIdIsStoredAndSentAtSignIn() throws Exception {
        // The receiver must store this id, which QuJingUserUtil then reads back.
        app().sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION").setPackage(app().getPackageName())
                .putExtra("cn.jpush.android.REGISTRATION_ID", "p5reg0001"));
        await(() -> "p5reg0001".equals(QuJingUserUtil.getUserJPushId(app())));
        String mobile = IousTest.mobile("1376");
        UserUtil.setDeviceId(app(), "p5dev");
        // Reads the captcha image for device p5dev to its end, so the server holds a code for that
        // device for server.captcha to return below.
        try (InputStream image = new URL(server.host() + "Home/Borrow/Verify?device_id=p5dev").openStream()) {
            while (image.read() != -1) {
            }
        }
        Activity a = Robolectric.buildActivity(RegistActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_getphone)).setText(mobile);
        ((EditText) a.findViewById(R.id.et_vercode_image)).setText(server.captcha("p5dev"));
        a.findViewById(R.id.btn_regist_code).performClick();
        // Polls until the server has recorded an SMS code for this mobile, which is then typed in.
        await(() -> server.smsCode(mobile) != null);
        ((EditText) a.findViewById(R.id.et_getcode)).setText(server.smsCode(mobile));
        a.findViewById(R.id.cb_regist).performClick();
        a.findViewById(R.id.btn_clicklogin).performClick();
        // Passes only once the server has stored the registration id against this mobile, showing
        // that sign-in sent the id saved earlier.
        await(() -> "p5reg0001".equals(server.pushId(mobile)));
    }

    @Test
    public void aReceivedNotificationPostsTheEventOnlyWithExtras() {
        Events events = new Events();
        // Registered before the try and unregistered in finally, so a failing assertion cannot
        // leave a subscriber collecting events in later tests.
        EventBus.getDefault().register(events);
        try {
            app().sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", null));
            // The empty check below counts on the broadcast having been handled by the time await
            // returns.
            await(() -> true);
            assertTrue(events.got.isEmpty());
            app().sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"msgType\":\"201\",\"iouid\":\"1\"}"));
            await(() -> !events.got.isEmpty());
            // For msgType 201 with an iouid, the receiver posts exactly one event, the String 999.
            assertEquals("[999]", events.got.toString());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void anOpenedNotificationOpensTheIouItNames() throws Exception {
        // Two separate users from the same mobile prefix; l fills lendid and b fills
        // borrowpersonid in the extras below.
        String l = user("1376"), b = user("1376");
        QuJingUserUtil.saveUserType(app(), "0");
        // Three IOUs between the same pair, and b then sets two of them to status 1 and 2. Each
        // ends up in a different state, matching the msgType row that names it.
        String waiting = iou(l, l, b, 0, 30), confirmed = iou(l, l, b, 0, 30), refused = iou(l, l, b, 0, 30);
        status(b, confirmed, "1");
        status(b, refused, "2");
        // Each row holds the msgType, the IOU id, the detail activity expected for it, and the
        // view whose text must end with that IOU id.
        Object[][] cases = {{"201", waiting, BorrowDetails1Activity.class, R.id.tv_borrow_ordernum1},
                {"211", confirmed, BorrowDetailsActivity.class, R.id.tv_borrow_ordernum},
                {"203", refused, BorrowDetails2Activity.class, R.id.tv_borrow_ordernum2}};
        for (Object[] k : cases) {
            String extra = new JSONObject().put("msgType", k[0]).put("iouid", k[1]).put("borrowpersonid", b).put("lendid", l).toString();
            MainMainActivity main = open(push(OPENED, extra));
            // The main screen, given the opened notification, starts the detail activity itself,
            // so its intent is read from the main screen's shadow.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) k[2]).getName(), next.getComponent().getClassName());
            Activity detail = Robolectric.buildActivity(((Class<?>) k[2]).asSubclass(Activity.class), next).setup().get();
            // The detail screen has loaded the named IOU once its order-number view ends with that
            // id.
            await(() -> text(detail, (Integer) k[3]).endsWith((String) k[1]));
        }
        // msgType 101 with an empty iouid opens no detail screen and must show MsgFragment in the
        // main container.
        MainMainActivity msg = open(push(OPENED, new JSONObject().put("msgType", "101").put("iouid", "").toString()));
        await(() -> true);
        assertTrue(msg.getSupportFragmentManager().findFragmentById(R.id.fl_basisFragment) instanceof MsgFragment);
    }

    @Test
    public void aPlainNotificationOpensTheHomeScreen() throws Exception {
        user("1376");
        // With no extras at all, FistFragment must be the shown fragment and no further activity
        // may start.
        MainMainActivity main = open(push(OPENED, null));
        await(() -> true);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fl_basisFragment);
        assertTrue(shown instanceof FistFragment);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
