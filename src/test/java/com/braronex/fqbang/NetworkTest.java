/*
 * Drives three request classes, GetMoney, GetCode and Login, against the server and checks which
 * callback path each result takes. Every test fires a request with a callback, waits until the
 * shared reply holder is set, then inspects it. A parsed bean in reply means success and a String
 * means failure, which is how the instanceof checks tell the two apart.
 */
package com.braronex.fqbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.braronex.fqbang.my.bean.GetMoney;
import com.braronex.fqbang.my.bean.GetMoneyDataBean;
import com.braronex.fqbang.my.bean.Login;
import com.braronex.fqbang.my.bean.PostDataBean;
import com.braronex.fqbang.my.getcode.GetCode;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The network layer: a request class reaches the server and hands back its bean or its failure. */
public class NetworkTest extends AppTest {

    /**
     * The Robolectric application, handed to every request constructor below.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared by every step of a test, so it must be set back to null before a second request in
     * the same test; otherwise the next await would pass at once on the old value.
     */
    private final AtomicReference<Object> reply = new AtomicReference<>();

    @Test
    public void successComesBackAsTheParsedBean() throws Exception {
        // The id that signIn returns is sent as customer_id, so the balance query names an account
        // that exists on the server.
        String id = signIn("13900000001");
        new GetMoney(context).getmoney(new JSONObject().put("customer_id", id), null, false, callback(reply));
        await(() -> reply.get() != null);
        // The cast itself fails the test if a failure string arrived instead of the bean.
        assertEquals("9", ((GetMoneyDataBean) reply.get()).getData().getIs_lenders());
    }

    @Test
    public void serverAndNetworkFailuresReachOnFailure() throws Exception {
        // codes[0] receives errorType, or 99 from onSuccess, so a success can never pass the
        // errorType check below; codes[1] receives errorCode.
        int[] codes = new int[2];
        // A verifycode of "x" does not match the image code the server holds, so the server
        // refuses the request.
        JSONObject wrongImageCode = new JSONObject().put("mobile", "13900000002").put("type", "10")
                .put("verifycode", "x").put("device_id", "none");
        new GetCode(context).getCode(wrongImageCode, null, false, new BaseNetCallBack<PostDataBean>() {
            @Override
            public void onSuccess(PostDataBean bean) {
                codes[0] = 99;
            }

            @Override
            public void onFailure(String result, int errorType, int errorCode) {
                reply.set(result);
                codes[0] = errorType;
                codes[1] = errorCode;
            }
        });
        await(() -> reply.get() != null);
        // The server's refusal must arrive as errorType 1 with a nonzero errorCode, and its text
        // must mention the image code.
        assertEquals(1, codes[0]);
        assertTrue(codes[1] != 0);
        assertTrue(reply.get().toString().contains("图形验证码"));

        reply.set(null);
        // Nothing listens on port 1 of the loopback address, so the connection fails and the
        // request must report through onFailure. COMMONURI is static, so later requests in the
        // same JVM use this address too unless it is set back.
        NetConstantValue.COMMONURI = "http://127.0.0.1:1/Home/";
        new GetMoney(context).getmoney(new JSONObject().put("customer_id", "1"), null, false, callback(reply));
        await(() -> reply.get() != null);
        assertTrue(reply.get() instanceof String);
    }

    @Test
    public void aSuccessWhoseDataDoesNotFitTheBeanReachesOnFailure() throws Exception {
        // The body says code 0 but carries an empty array as data, which fits neither the Login
        // bean nor GetMoneyDataBean. Both calls must therefore land in onFailure with a String,
        // not in onSuccess.
        answering("{\"code\":0,\"msg\":\"成功\",\"data\":[]}", () -> {
            new Login(context).getLogin(new JSONObject().put("mobile", "13900000003"), null, false, callback(reply));
            await(() -> reply.get() != null);
            assertTrue(reply.get() instanceof String);
            reply.set(null);
            new GetMoney(context).getmoney(new JSONObject().put("customer_id", "1"), null, false, callback(reply));
            await(() -> reply.get() != null);
            assertTrue(reply.get() instanceof String);
        });
    }
}
