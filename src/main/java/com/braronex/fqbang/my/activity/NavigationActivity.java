/*
 * Shows a guide pager of three images, then moves on to WelcomeMyActivity. onCreate first checks
 * for a stored user mobile: if one exists it jumps straight to the welcome screen and closes;
 * otherwise it writes the "login" flag to SharedPreferences and the guide stays. The pager shows
 * one ImageView per drawable in image. The enter button is visible only on the last page, and
 * tapping it saves the login marker "1" before opening the welcome screen.
 */
package com.braronex.fqbang.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.braronex.fqbang.R;
import com.braronex.fqbang.my.adapter.MyPagerAdapter;
import com.braronex.fqbang.my.base.BaseActivity;
import com.braronex.fqbang.my.status.StatusBarCompat;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动界面
 */
public class NavigationActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {
    private ViewPager vp_navigation_viewpager;
    // 引导页面图片
    private int[] image = {R.drawable.guide1, R.drawable.guide2,
            R.drawable.guide3};
    private List<ImageView> images;
    private Button btn_intent;
    private String DEVICE_ID;
    //判断 获取手机状态的权限是否开启
    private Boolean hasTelephonePermission = false;

    @Override
    protected int setContentView() {
        return R.layout.activity_navigation;
    }

    /**
     * 初始化界面控件
     */
    @Override
    protected void findViews() {
        StatusBarCompat.compat(this, getResources().getColor(R.color.titlecolor));
        vp_navigation_viewpager = (ViewPager) findViewById(R.id.vp_navigation_viewpager);
        btn_intent = (Button) findViewById(R.id.btn_intent);
    }

    /**
     * 创建时调用
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass receives a new bundle holding only isFit=false, so savedInstanceState
        // itself is not passed on.
        Bundle bundle = new Bundle();
        //初始化AutoLayoutActivity
        bundle.putBoolean("isFit", false);

        super.onCreate(bundle);
        //获取手机 号码
        String userMobile = QuJingUserUtil.getUserMobile(this);
        //如果手机号 有值
        if (!TextUtils.isEmpty(userMobile)) {
            //跳到欢迎页面
            Intent intent = new Intent(this, WelcomeMyActivity.class);
            // finish takes the guide off the back stack, so pressing Back on the welcome screen
            // does not come back here.
            startActivity(intent);
            finish();
        } else {
            //记录登陆状态
            SharedPreferencesUtil.getInstance(this).putBoolean("login", true);
        }
    }

    /**
     * 绑定数据
     */
    @Override
    protected void setListensers() {
        // Builds one ImageView per drawable in image, in the same order. The page count and the
        // last-page index checked in onPageSelected both come from this list.
        images = new ArrayList<ImageView>();
        for (int i = 0; i < image.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setImageResource(image[i]);
            images.add(iv);
        }
        vp_navigation_viewpager.setCurrentItem(0);
        vp_navigation_viewpager.setAdapter(new MyPagerAdapter(images));
        vp_navigation_viewpager.addOnPageChangeListener(this);
        btn_intent.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // 最后一页才显示进入按钮
        if (position == images.size() - 1) {
            // With three drawables the button appears only at position 2, and swiping back to 0 or
            // 1 hides it again. INVISIBLE keeps the button's layout space, so the rest of the
            // layout does not shift as it toggles.
            btn_intent.setVisibility(View.VISIBLE);
        } else {
            btn_intent.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 按钮点击
     */
    @Override
    public void onClick(View v) {
        QuJingUserUtil.getUserId(NavigationActivity.this);
        // The marker is saved before leaving. gotoActivity then opens the welcome screen, and
        // finish removes the guide from the back stack.
        QuJingUserUtil.saveLogin(NavigationActivity.this, "1");
        gotoActivity(this, WelcomeMyActivity.class, null);
        finish();

    }

}
