/*
 * Bank card screen: it tints the status bar and closes when the back icon is tapped. The layout
 * comes from setContentView, views are looked up in findViews, and the click listener is attached
 * in setListensers.
 */
package com.braronex.fqbang.my.activity;

import android.view.View;
import android.widget.ImageView;

import com.braronex.fqbang.R;
import com.braronex.fqbang.my.base.BaseActivity;
import com.braronex.fqbang.my.status.StatusBarCompat;

public class BankCardActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_bank_back;

    @Override
    protected int setContentView() {
        return R.layout.activity_bank_card;
    }

    @Override
    protected void findViews() {
        StatusBarCompat.compat(this, getResources().getColor(R.color.statusbarcolor));
        iv_bank_back = (ImageView) findViewById(R.id.iv_bank_back);
    }

    @Override
    protected void setListensers() {
        iv_bank_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled here; clicks from any other id fall through the switch
        // with no effect.
        switch (v.getId()) {
            case R.id.iv_bank_back:
                finish();
                break;
        }
    }
}
