// Stand-in for xUtils 2 HttpUtils (library not served): sends on a background thread, calls back on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtils {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod(method.name());
                    if (params != null) {
                        for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                            conn.setRequestProperty(header.getKey(), header.getValue());
                        }
                        if (params.getBody() != null) {
                            conn.setDoOutput(true);
                            OutputStream out = conn.getOutputStream();
                            out.write(params.getBody().getBytes("UTF-8"));
                            out.close();
                        }
                    }
                    final int status = conn.getResponseCode();
                    // A status of 300 or more fails with the code only in the message text; the
                    // real xUtils HttpException also carries the code itself, which this stub's
                    // lacks.
                    if (status >= 300) {
                        final String message = status + " " + conn.getResponseMessage();
                        post(callBack, null, new HttpException(message), message);
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] bytes = new byte[4096];
                    int n;
                    while ((n = in.read(bytes)) != -1) {
                        buffer.write(bytes, 0, n);
                    }
                    in.close();
                    post(callBack, new ResponseInfo<String>(buffer.toString("UTF-8"), status), null, null);
                } catch (Exception e) {
                    post(callBack, null, new HttpException(e), e.toString());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    private void post(final RequestCallBack<String> callBack, final ResponseInfo<String> info,
                      final HttpException error, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (info != null) {
                    callBack.onSuccess(info);
                } else {
                    callBack.onFailure(error, msg);
                }
            }
        });
    }
}
