/*
 * Template for the app's screens. onCreate sets the layout returned by setContentView(),
 * optionally tints the status bar, and registers the activity with EventBus. It calls findViews
 * before setListensers, so listeners are attached to views that already exist. onDestroy
 * unregisters the activity again.
 */
package com.braronex.fqbang.my.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.braronex.fqbang.my.status.StatusBarCompat;
import com.braronex.fqbang.net.base.GsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(setContentView());
        // 子类可传入 title_color 设置状态栏颜色
        int titleColor = savedInstanceState == null ? 0 : savedInstanceState.getInt("title_color");
        if (titleColor != 0) {
            StatusBarCompat.compat(this, getResources().getColor(titleColor));
        }
        findViews();
        setListensers();
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // 没有 @Subscribe 方法的页面不注册
        }
    }

    protected abstract int setContentView();

    protected abstract void findViews();

    protected abstract void setListensers();

    protected void gotoActivity(Context context, Class<?> clazz, Bundle bundle) {
        GsonUtil.gotoActivity(context, clazz, bundle);
    }

    protected void backActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The isRegistered check skips pages whose registration failed in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
