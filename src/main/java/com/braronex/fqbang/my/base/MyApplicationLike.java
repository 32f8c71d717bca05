/*
 * Sets up app-wide state when the process starts. It keeps the application context in a static
 * field and lets the fqbang.host system property replace the server host. It then starts the push
 * and credit SDKs.
 */
package com.braronex.fqbang.my.base;

import android.app.Application;
import android.content.Context;

import com.braronex.fqbang.my.net.NetConstantValue;
import com.pellavio.credit.sdk.manager.XinyanSDK;

import cn.jpush.android.api.JPushInterface;

public class MyApplicationLike extends Application {

    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // 系统属性 fqbang.host 指定服务器地址时使用它
        String host = System.getProperty("fqbang.host");
        if (host != null) {
            NetConstantValue.HOST = host;
            // COMMONURI is rebuilt as HOST + "Home/" so that both fields name the same server
            // after the override.
            NetConstantValue.COMMONURI = NetConstantValue.HOST + "Home/";
        }
        //极光推送
        JPushInterface.init(this);
        //数据导入(信用)SDK
        XinyanSDK.getInstance().init(this);
    }
}
