/*
 * Covers the splash screen's timer, permission request and update check, and the sign-in screen's
 * captcha, SMS code and input checks, all against the server. Every test starts with grant, which
 * gives phone-state and location permission; one test takes phone-state away again to follow the
 * request flow. Waiting is done with await on a condition, and the helpers each wrap one such
 * wait. nextStarted waits for a started activity while advancing the looper, updateDialog for the
 * update dialog, captcha for a fresh captcha image and replied for a request's progress dialog to
 * close.
 */
package com.braronex.fqbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronex.fqbang.my.activity.AgreementWebActivity;
import com.braronex.fqbang.my.activity.MainMainActivity;
import com.braronex.fqbang.my.activity.RegistActivity;
import com.braronex.fqbang.my.activity.WelcomeMyActivity;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.my.utils.TelephoneUtils;
import com.github.dfqin.grantor.PermissionActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.zip.ZipFile;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Splash with its update check, and sign-in with an SMS code. */
public class StartupTest extends AppTest {

    /**
     * The application context, set in grant before each test.
     */
    private Context app;

    /**
     * Runs before each test, so every splash and sign-in screen starts with both permissions held
     * unless a test denies one afterwards.
     */
    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void splashWithNothingNewerOpensSignInAfterThreeSeconds() {
        ActivityController<WelcomeMyActivity> controller = Robolectric.buildActivity(WelcomeMyActivity.class).setup();
        WelcomeMyActivity splash = controller.get();
        // The splash subscribes to EventBus while it lives; the last check shows that destroy
        // removes it.
        assertTrue(EventBus.getDefault().isRegistered(splash));
        // the reply starts the 3-s timer: nothing opens 1.5 s later, the sign-in screen by 3 s
        await(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // 1500 plus 1600 makes 3100 ms in all, 100 ms past the 3 s mark, so the timer has now
        // fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(RegistActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes itself as it hands over to sign-in.
        assertTrue(splash.isFinishing());
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(splash));
    }

    @Test
    public void aFirstLaunchGrantOpensSignInOnce() {
        // Phone-state is taken back after grant, so the splash must ask for it first; the activity
        // it starts is the PermissionActivity built below.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<WelcomeMyActivity> controller = Robolectric.buildActivity(WelcomeMyActivity.class).setup();
        Intent ask = nextStarted(controller.get());
        // Paused while the prompt is in front and resumed after the result, as when a prompt
        // closes on a device.
        controller.pause();
        PermissionActivity prompt = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        assertNotNull(shadowOf(prompt).getNextStartedActivity()); // the system's permission prompt
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The result is delivered by hand; granting in the shadow first makes later permission
        // checks agree with it.
        prompt.onRequestPermissionsResult(64, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        controller.resume();
        int[] ticks = {0};
        await(() -> ++ticks[0] > 50); // about a second for the update replies, then the 3-s timer
        // 3100 ms covers the 3 s timer with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(RegistActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // Nothing else started, so the grant and the resume did not both open sign-in.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void newerVersionShowsUpdateDialogToCancelOrDownload() throws Exception {
        // From here the server offers version 9.9.9 with these notes; finally clears the offer so
        // other tests see no newer version.
        server.setLatestVersion("9.9.9", "修复了若干问题");
        try {
            // cancel: moves on to the sign-in screen
            WelcomeMyActivity splash = Robolectric.buildActivity(WelcomeMyActivity.class).setup().get();
            AlertDialog dialog = updateDialog();
            assertEquals("修复了若干问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // The negative button is the cancel path.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            assertEquals(RegistActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

            // update: downloads the file from the stand-in and hands it to the installer
            splash = Robolectric.buildActivity(WelcomeMyActivity.class).setup().get();
            // The positive button is the download path.
            updateDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Intent install = nextStarted(splash);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The download is saved as update.apk in the cache directory and opened as a zip; its
            // version.txt must read 9.9.9, showing that the bytes came from the offered file.
            try (ZipFile apk = new ZipFile(new File(splash.getCacheDir(), "update.apk"))) {
                assertEquals("9.9.9", new String(readAll(apk.getInputStream(apk.getEntry("version.txt")))));
            }
        } finally {
            server.setLatestVersion(null, null);
        }
    }

    @Test
    public void signInWithSmsCodeForNewAndReturningUser() throws Exception {
        String returning = "13700000002";
        // signIn creates the returning account first and gives its id; the preferences file fqbang
        // is then cleared, so the screen starts with no stored user.
        String returningId = signIn(returning);
        app.getSharedPreferences("fqbang", Context.MODE_PRIVATE).edit().clear().commit();
        String newId = null;
        // The new mobile goes first and the returning one second. newId carries the first pass's
        // id, so the second pass can check that it gets its old id back and not the new user's.
        for (String mobile : new String[]{"13700000001", returning}) {
            RegistActivity screen = Robolectric.buildActivity(RegistActivity.class).setup().get();
            // The captcha the server holds is keyed by this device id.
            String deviceId = TelephoneUtils.getDeiceIdMd5(app);
            // with a phone typed, a tap on the image loads a new one
            Drawable first = captcha(screen, null);
            type(screen, R.id.et_getphone, mobile);
            screen.findViewById(R.id.iv_vercode_image).performClick();
            // Waits for an image other than the first, so the tap with a phone typed must have
            // loaded a new one.
            captcha(screen, first);
            type(screen, R.id.et_vercode_image, server.captcha(deviceId));
            screen.findViewById(R.id.btn_regist_code).performClick();
            await(() -> "已发送验证码！".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_regist_code).getVisibility());
            // Once the code is sent, the countdown view is shown and reads 59s.
            assertEquals("59s", ((TextView) screen.findViewById(R.id.tv_regist_code)).getText().toString());

            type(screen, R.id.et_getcode, server.smsCode(mobile));
            ((CheckBox) screen.findViewById(R.id.cb_regist)).setChecked(true);
            screen.findViewById(R.id.btn_clicklogin).performClick();
            await(() -> "登陆成功！".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(MainMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            // A successful sign-in must leave id, token, user type and certification stored, each
            // non-empty.
            String id = QuJingUserUtil.getUserId(app);
            assertFalse(QuJingUserUtil.getUserToken(app).isEmpty());
            assertFalse(QuJingUserUtil.getUserType(app).isEmpty());
            assertFalse(QuJingUserUtil.getCertification(app).isEmpty());
            if (mobile.equals(returning)) {
                assertEquals(returningId, id);
                // On the second pass newId holds the new user's id, which the returning user must
                // not get.
                assertNotEquals(newId, id);
            }
            newId = id;
            // Cleared after each pass, so the next pass starts with no stored user.
            app.getSharedPreferences("fqbang", Context.MODE_PRIVATE).edit().clear().commit();
        }
    }

    @Test
    public void signInChecksPhoneCodesAgreementAndNetwork() throws Exception {
        String mobile = "13700000003";
        RegistActivity screen = Robolectric.buildActivity(RegistActivity.class).setup().get();
        String deviceId = TelephoneUtils.getDeiceIdMd5(app);
        captcha(screen, null);
        View getCode = screen.findViewById(R.id.btn_regist_code);
        View login = screen.findViewById(R.id.btn_clicklogin);

        getCode.performClick();
        // Each input check answers with its own toast, checked in turn: an empty phone, then 12345
        // as malformed, then a missing image code.
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_getphone, "12345");
        // The login button validates the phone as well, rejecting the five digits as malformed.
        login.performClick();
        assertEquals("不是合法的手机号码！", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_getphone, mobile);
        getCode.performClick();
        assertEquals("请输入正确的图形验证码！", ShadowToast.getTextOfLatestToast());

        // a wrong image code is refused by the server: no SMS, no countdown; the right one sends it
        String right = server.captcha(deviceId);
        // Picks a code that surely differs from the right one: 1111 if the right code is 0000,
        // otherwise 0000.
        type(screen, R.id.et_vercode_image, right.equals("0000") ? "1111" : "0000");
        getCode.performClick();
        // replied waits until the progress dialog closes, so the server has answered before
        // smsCode is read.
        replied();
        assertNull(server.smsCode(mobile));
        assertEquals(View.VISIBLE, getCode.getVisibility());
        type(screen, R.id.et_vercode_image, right);
        getCode.performClick();
        replied();
        String sms = server.smsCode(mobile);

        // With no active network, the next get-code tap stops with the network toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        getCode.performClick();
        assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());

        login.performClick();
        // The agreement box is checked before the SMS code, so with both missing the agreement
        // toast comes first.
        assertEquals("请确认您已阅读本协议！", ShadowToast.getTextOfLatestToast());
        ((CheckBox) screen.findViewById(R.id.cb_regist)).setChecked(true);
        login.performClick();
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());

        // a wrong SMS code fails: nothing stored, nothing opened
        type(screen, R.id.et_getcode, sms.equals("000000") ? "111111" : "000000");
        login.performClick();
        replied();
        // An empty stored user id shows that the failed login saved nothing.
        assertEquals("", QuJingUserUtil.getUserId(app));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // the agreement link opens the stand-in's page
        screen.findViewById(R.id.tv_regist_agreement).performClick();
        Intent agreement = shadowOf(screen).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(AgreementWebActivity.class, agreement).setup().get();
        WebView web = page.findViewById(R.id.wv_agreement_web);
        // The agreement screen must load the agreement page path on the server's host.
        assertEquals(server.host() + "h5/hulu/registeragree.html", shadowOf(web).getLastLoadedUrl());
    }

    /** The captcha image once loaded (not the placeholder), other than the one given. */
    private static Drawable captcha(Activity screen, Drawable before) {
        ImageView image = screen.findViewById(R.id.iv_vercode_image);
        // Null means nothing is loaded yet, a BitmapDrawable is taken as the placeholder, and the
        // same drawable as before means no reload; all three keep it waiting.
        await(() -> image.getDrawable() != null && !(image.getDrawable() instanceof BitmapDrawable)
                && image.getDrawable() != before);
        return image.getDrawable();
    }

    /** Waits for the request's progress dialog to close. */
    private static void replied() {
        // Reads whichever dialog was shown last, so the request must already have opened its
        // progress dialog when this is called.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies one byte at a time until end of stream. The stream is left open here and closes
        // with the ZipFile it came from.
        for (int b; (b = in.read()) != -1; ) {
            out.write(b);
        }
        return out.toByteArray();
    }

    private static AlertDialog updateDialog() {
        // Only a showing AlertDialog counts, so a progress dialog shown first is not mistaken for
        // the update dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> {
            // Each poll moves the looper 200 ms, so delayed starts such as the splash timer fire
            // while waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
