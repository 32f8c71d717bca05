/*
 * Payment-success screen whose only action, bt_finish, calls backActivity to leave it.
 */
package com.braronex.fqbang.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.braronex.fqbang.R;
import com.braronex.fqbang.my.base.BaseActivity;

/**
 * 支付成功界面
 */
public class BankcardPaySuccessActivity extends BaseActivity implements View.OnClickListener{

   private Button bt_finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As on the payment screen, super.onCreate receives only a bundle holding the white title
        // colour.
        Bundle bundle = new Bundle();
        bundle.putInt("title_color",R.color.white);
        super.onCreate(bundle);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_bankcard_pay_success;
    }

    @Override
    protected void findViews() {
        bt_finish=(Button) findViewById(R.id.bt_finish);
    }

    @Override
    protected void setListensers() {
        bt_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
             case R.id.bt_finish:
                 backActivity();
                 break;
        }
    }
}
