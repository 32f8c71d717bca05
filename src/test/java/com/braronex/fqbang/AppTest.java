/*
 * Shared helpers for Robolectric tests that drive the real request classes against a local server.
 * They cover sign-in through the app's own calls, a looper-pumping wait for replies that arrive
 * off the main thread, and ways to point the app at an unreachable or fixed-reply host for one
 * step. Those last helpers swap the static NetConstantValue.COMMONURI and restore it in finally,
 * so they must not run in parallel.
 */
package com.braronex.fqbang;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.braronex.fqbang.my.bean.Login;
import com.braronex.fqbang.my.bean.LoginDataBean;
import com.braronex.fqbang.my.getcode.GetCode;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Base of the app's tests: one stand-in server for each test class (each runs in a new JVM), to which the app is pointed by the
 * "fqbang.host" setting its Application reads at start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so every test in a class shares the same server and its state.
     */
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() {
        // The null check keeps a later call in the same JVM from starting a second server.
        if (server == null) {
            server = StandInServer.start();
        }
        System.setProperty("fqbang.host", server.host());
    }

    /**
     * Signs a user in through the app's own requests, as the sign-in screen does (captcha, SMS
     * code, then Login, which stores the session), and returns the stored customer id.
     */
    public static String signIn(String mobile) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Reads the captcha image to its end before the answer is asked of server.captcha under
        // the same device_id, test.
        try (InputStream image = new URL(server.host() + "Home/Borrow/Verify?device_id=test").openStream()) {
            while (image.read() != -1) {
            }
        }
        JSONObject code = new JSONObject().put("mobile", mobile).put("type", "10")
                .put("verifycode", server.captcha("test")).put("device_id", "test");
        AtomicReference<Object> reply = new AtomicReference<>();
        new GetCode(context).getCode(code, null, false, callback(reply));
        await(() -> reply.get() != null);
        // Cleared so the next await waits for the login's own reply, not the one already held.
        reply.set(null);
        JSONObject login = new JSONObject().put("mobile", mobile).put("channel_id", "000550")
                .put("device_id", "test").put("push_id", "").put("code", server.smsCode(mobile))
                .put("invite_code", "");
        new Login(context).getLogin(login, null, false, callback(reply));
        await(() -> reply.get() != null);
        // A failure leaves its result text in reply, so anything other than the bean means sign-in
        // was refused.
        if (!(reply.get() instanceof LoginDataBean)) {
            throw new AssertionError("sign-in failed: " + reply.get());
        }
        return ((LoginDataBean) reply.get()).getData().getCustomer_id();
    }

    /** A callback that keeps the bean on success, or the failure's result text. */
    public static <T> BaseNetCallBack<T> callback(AtomicReference<Object> reply) {
        return new BaseNetCallBack<T>() {
            @Override
            public void onSuccess(T bean) {
                reply.set(bean);
            }

            @Override
            public void onFailure(String result, int errorType, int errorCode) {
                // A failure whose result is null leaves reply empty, so the waiting side times out
                // instead of seeing the failure.
                reply.set(result);
            }
        };
    }

    /** Runs the main looper until the condition holds: replies arrive on a background thread. */
    public static void await(BooleanSupplier condition) {
        // Waits at most ten seconds, idling the main looper about every 20 ms so callbacks posted
        // to it can run and change the condition.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs a step while the server can't be reached: the requests it sends fail as on a broken network. */
    public static void offline(Runnable step) {
        String home = NetConstantValue.COMMONURI;
        // Requests built from COMMONURI now target port 1 on the loopback address; the finally
        // puts the old base back even when the step throws.
        NetConstantValue.COMMONURI = "http://127.0.0.1:1/Home/";
        try {
            step.run();
        } finally {
            NetConstantValue.COMMONURI = home;
        }
    }

    /**
     * Like Runnable, but lets a step throw checked exceptions such as JSONException.
     */
    interface Step {
        void run() throws Exception;
    }

    /** Runs a step against a server that gives every request the same reply, e.g. one the stand-in never sends. */
    public static void answering(String reply, Step step) throws Exception {
        byte[] body = reply.getBytes("UTF-8");
        // Port 0 lets the system pick a free port, which is read back below to build the base
        // address.
        HttpServer one = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, so each request gets status 200 and the same body
        // whatever it asks for.
        one.createContext("/", x -> {
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        one.start();
        String home = NetConstantValue.COMMONURI;
        NetConstantValue.COMMONURI = "http://127.0.0.1:" + one.getAddress().getPort() + "/Home/";
        try {
            step.run();
        } finally {
            NetConstantValue.COMMONURI = home;
            one.stop(0);
        }
    }

    /** A push upwards that comes to rest, which loads more when the list's footer is in view. */
    public static void pushUp(RecyclerView list) {
        // The finger goes down at y=800 and up at y=500 50 ms later, a 300-pixel move upward; the
        // idle state is then set by hand.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 800, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 500, 0));
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** The text of the list's last row shown, which is its load-more footer at the end of the list. */
    public static String footer(RecyclerView list) {
        // With no children getChildAt(-1) gives null, so an empty list returns the empty string,
        // just as a last row that is not a TextView does.
        View last = list.getChildAt(list.getChildCount() - 1);
        return last instanceof TextView ? ((TextView) last).getText().toString() : "";
    }

    /** Shows a tab and leaves it at once, before any reply to it is handled; returns the tab's view. */
    public static View leftAtOnce(Fragment tab) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the add at once, so the view exists before the looper has a chance to
        // deliver any reply.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View view = tab.getView();
        // The view is captured before removal so callers can still inspect it after replies
        // arrive.
        host.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        return view;
    }
}
