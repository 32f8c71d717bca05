/*
 * Runs on the IntentService worker thread, one intent at a time. It streams the log file into a
 * single-part multipart POST body, reads the whole reply, and records success or failure in the
 * stored log status. Any exception along the way counts as failure.
 */
package com.braronex.fqbang.service;

import android.app.IntentService;
import android.content.Intent;

import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.my.utils.UserUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传日志：把 files/log/app.log 以 multipart 字段 "file" 传到 UserCenter/uploadFile，
 * 成功（code 0）后删除文件，并记下日志状态。
 */
public class UploadLogService extends IntentService {

    /**
     * Must not occur inside the log text, since multipart parts are split on this marker.
     */
    private static final String BOUNDARY = "----fqbangLogBoundary";

    public UploadLogService() {
        super("UploadLogService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        File logFile = new File(new File(getFilesDir(), "log"), "app.log");
        try {
            // A missing log file throws FileNotFoundException here, so the status becomes failure
            // before any connection is opened.
            FileInputStream fis = new FileInputStream(logFile);
            HttpURLConnection conn = (HttpURLConnection) new URL(NetConstantValue.getUploadLog()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            OutputStream os = conn.getOutputStream();
            os.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + logFile.getName()
                    + "\"\r\nContent-Type: text/plain\r\n\r\n").getBytes("UTF-8"));
            byte[] buf = new byte[8192];
            int n;
            while ((n = fis.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
            fis.close();
            // The closing delimiter carries a trailing -- that ends the multipart body; without it
            // the part is left incomplete.
            os.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            os.close();

            // HttpURLConnection throws here on an error status such as 500, and the catch turns
            // that into failure.
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            while ((n = is.read(buf)) != -1) {
                result.write(buf, 0, n);
            }
            is.close();
            conn.disconnect();
            // optInt falls back to -1, so a reply without code counts as failure; a reply that is
            // not JSON throws into the catch.
            if (new JSONObject(result.toString("UTF-8")).optInt("code", -1) == 0) {
                logFile.delete();
                UserUtil.setLogStatus(this, "log_status_upload_success");
            } else {
                UserUtil.setLogStatus(this, "log_status_upload_fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UserUtil.setLogStatus(this, "log_status_upload_fail");
        }
    }
}
