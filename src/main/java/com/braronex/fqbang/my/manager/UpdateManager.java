/*
 * The update flow runs in order. checkUpdateInfo shows the prompt, its positive button opens
 * showDownloadDialog, and that starts a worker thread running download. The worker streams the
 * file and posts progress, the install or the failure prompt back to the main thread through
 * mHandler. The cancelled flag is shared between the main-thread cancel button and the worker.
 * Control.cancelUpdate is called only when the user declines or cancels.
 */
package com.braronex.fqbang.my.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.braronex.fqbang.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：弹出更新说明，下载 apkUrl 到缓存目录并调起安装。
 * upgradeType 为 "1" 时强制更新，不能取消。
 */
public class UpdateManager {

    private Context mContext;
    private String apkUrl;
    private String explain;
    private String upgradeType;
    private Control control;

    /**
     * Set by showDownloadDialog before the worker starts, and touched only inside Runnables posted
     * to the main thread.
     */
    private AlertDialog downloadDialog;
    private ProgressBar mProgress;
    private TextView tv_percent;
    /**
     * Volatile because the cancel button writes it on the main thread while the worker thread
     * reads it in its loop.
     */
    private volatile boolean cancelled;
    /**
     * Bound to the main looper, so anything the worker posts runs on the UI thread, where views
     * may be touched.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context, String apkUrl, String explain, String upgradeType, Control control) {
        this.mContext = context;
        this.apkUrl = apkUrl;
        this.explain = explain;
        this.upgradeType = upgradeType;
        this.control = control;
    }

    /**
     * Only the exact string "1" forces the update; null or any other value leaves the optional
     * buttons in place.
     */
    private boolean isForce() {
        return "1".equals(upgradeType);
    }

    public void checkUpdateInfo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("发现新版本");
        builder.setMessage(explain);
        // The dialog cannot be dismissed by the back key or an outside tap, so a button is the
        // only way out.
        builder.setCancelable(false);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadDialog();
            }
        });
        // In forced mode there is no decline button, so Control.cancelUpdate is never called and
        // the user can only update.
        if (!isForce()) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    control.cancelUpdate();
                }
            });
        }
        builder.show();
    }

    private void showDownloadDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.update_manager_progress, null);
        mProgress = (ProgressBar) view.findViewById(R.id.update_manager_progress);
        tv_percent = (TextView) view.findViewById(R.id.update_manager_percent);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("正在下载");
        builder.setView(view);
        builder.setCancelable(false);
        if (!isForce()) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelled = true;
                    dialog.dismiss();
                    control.cancelUpdate();
                }
            });
        }
        downloadDialog = builder.show();
        // Reset after a cancel or a failed attempt, so a retry from the re-shown prompt starts a
        // download that is not stopped at once.
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }).start();
    }

    private void download() {
        // Uses a fixed name in the app cache directory, so each download overwrites the previous
        // file.
        final File apkFile = new File(mContext.getCacheDir(), "update.apk");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Returns -1 when the server sends no length; in that case the progress bar is never
            // moved.
            int length = conn.getContentLength();
            InputStream is = conn.getInputStream();
            FileOutputStream fos = new FileOutputStream(apkFile);
            byte[] buf = new byte[8192];
            int count = 0;
            int numread;
            // The flag is checked before every read, so cancelling takes effect once the current
            // read returns.
            while (!cancelled && (numread = is.read(buf)) != -1) {
                fos.write(buf, 0, numread);
                count += numread;
                if (length > 0) {
                    // Multiplying in long avoids int overflow. At 30,000,000 of 60,000,000 bytes,
                    // 30,000,000 * 100 exceeds the int range, while the long arithmetic gives 50.
                    final int progress = (int) (count * 100L / length);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mProgress.setProgress(progress);
                            tv_percent.setText(progress + "%");
                        }
                    });
                }
            }
            fos.close();
            is.close();
            conn.disconnect();
            // A cancelled download leaves a partial file behind and never reaches the install
            // step.
            if (cancelled) {
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    downloadDialog.dismiss();
                    installApk(apkFile);
                }
            });
        } catch (Exception e) {
            // Any failure, network or file, is handled here. Unless the user cancelled, the dialog
            // is dismissed, a toast is shown and the prompt appears again, so a forced update
            // keeps offering retries until one succeeds.
            e.printStackTrace();
            if (cancelled) {
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    downloadDialog.dismiss();
                    Toast.makeText(mContext, "下载失败，请检查网络", Toast.LENGTH_SHORT).show();
                    checkUpdateInfo();
                }
            });
        }
    }

    private void installApk(File apkFile) {
        // The authority must match a FileProvider declared in the manifest as the package name
        // plus ".fileprovider", with paths that cover the cache directory, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows starting from a non-Activity context; the read grant lets the installer
        // open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }

    /**
     * Implemented by the caller to go on once the user declines or cancels an optional update.
     */
    public interface Control {
        void cancelUpdate();
    }
}
