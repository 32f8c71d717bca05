/*
 * Shows the app version on a settings screen and logs the user out once a confirmation dialog is
 * accepted. BaseActivity calls the three overridden hooks for the layout, the view lookup and the
 * listeners. Logging out clears the saved user id, opens the registration screen, returns
 * RESULT_OK to the caller, clears the push alias and tags, and finishes this activity.
 */
package com.braronex.fqbang.my.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.braronex.fqbang.R;
import com.braronex.fqbang.my.base.BaseActivity;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.utils.VersionUtil;

import java.util.HashSet;
import java.util.Set;

public class SetUpActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_backlogin;
    private TextView tv_versioncode;

    @Override
    protected int setContentView() {
        return R.layout.activity_set_up;
    }

    @Override
    protected void findViews() {
        btn_backlogin = findViewById(R.id.btn_backlogin);
        tv_versioncode = findViewById(R.id.tv_versioncode);
        // initdata writes to tv_versioncode, so it has to run after that field is bound on the
        // line above; called any earlier, setText would hit a null field.
        initdata();
    }

    private void initdata() {
        String version = VersionUtil.getVersion(this);
        tv_versioncode.setText(version);
    }

    @Override
    protected void setListensers() {
        btn_backlogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_backlogin:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("退出登录").setMessage("确定退出登录？").setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                intiexit();
                            }
                        }).setNegativeButton("取消", null);
                builder.create();
                // With this off, back presses and taps outside the dialog cannot close it, so only
                // the two buttons end it. The cancel button has a null listener, so it only
                // dismisses the dialog.
                builder.setCancelable(false);
                builder.show();
                break;
            default:
                break;
        }
    }

    private void intiexit() {
        // Saving null as the user id is how the logged-in state is cleared.
        QuJingUserUtil.saveUserId(this, null);
        Intent intent = new Intent(this, RegistActivity.class);
        startActivity(intent);
        // The result is set before finish so the calling activity receives RESULT_OK when this one
        // closes.
        setResult(RESULT_OK);
        cancleTagAndAlias();
        finish();
    }

    private void cancleTagAndAlias() {
        Set<String> tags = new HashSet<>();
        // An empty alias and an empty tag set clear what JPush holds for this device; the outcome
        // arrives later in mAliasCallback.
        JPushInterface.setAliasAndTags(mContext, "", tags, mAliasCallback);
    }

    /**
     * Only logs the outcome of clearing the alias: 0 is success, 6002 is the timeout case its
     * message describes, and any other code is logged with its number. Nothing here retries.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success极光推送别名设置成功";
                    Log.e("TAG", logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.极光推送别名设置失败，60秒后重试";
                    Log.e("TAG", logs);
                    break;
                default:
                    logs = "极光推送设置失败，Failed with errorCode = " + code;
                    Log.e("TAG", logs);
                    break;
            }
        }
    };

}
