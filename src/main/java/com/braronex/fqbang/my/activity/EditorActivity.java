/*
 * Collects a loan amount range and a loan period range from four text fields, checks them, and
 * posts them for the current user. onClick trims the four inputs into fields, requires all of
 * them, parses them as ints and checks bounds in a fixed order. Only when every check passes does
 * initrelease send the trimmed strings, not the parsed numbers. On success it saves user type "1",
 * posts the string "101" on the default EventBus and closes. On failure it only logs.
 */
package com.braronex.fqbang.my.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronex.fqbang.R;
import com.braronex.fqbang.my.base.BaseActivity;
import com.braronex.fqbang.my.bean.GetRelease;
import com.braronex.fqbang.my.bean.ReleaseDataBean;
import com.braronex.fqbang.my.status.StatusBarCompat;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.utils.LogUtil;
import com.braronex.fqbang.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EditorActivity extends BaseActivity implements View.OnClickListener {


    private EditText et_money_start;
    private EditText et_money_end;
    private EditText et_cycle_start;
    private EditText et_cycle_end;
    private Button btn_release;
    private ImageView iv_editor_back;
    /**
     * The trimmed input strings, stored by onClick so initrelease can send them after validation.
     */
    private String moneystart;
    private String moneyend;
    private String cyclestart;
    private String cycleend;
    private CheckBox cb_editor;
    private TextView tv_agreement;

    @Override
    protected int setContentView() {
        return R.layout.activity_editor;
    }

    @Override
    protected void findViews() {
        StatusBarCompat.compat(this, getResources().getColor(R.color.statusbarcolor));
        et_money_start = (EditText) findViewById(R.id.et_money_start);
        et_money_end = (EditText) findViewById(R.id.et_money_end);
        et_cycle_start = (EditText) findViewById(R.id.et_cycle_start);
        et_cycle_end = (EditText) findViewById(R.id.et_cycle_end);
        btn_release = (Button) findViewById(R.id.btn_release);
        iv_editor_back = (ImageView) findViewById(R.id.iv_editor_back);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);

    }

    @Override
    protected void setListensers() {
        btn_release.setOnClickListener(this);
        iv_editor_back.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_release:
                moneystart = et_money_start.getText().toString().trim();
                moneyend = et_money_end.getText().toString().trim();
                cyclestart = et_cycle_start.getText().toString().trim();
                cycleend = et_cycle_end.getText().toString().trim();
                // TextUtils.isEmpty is true for a string emptied by trim, so a field holding only
                // spaces counts as unfilled and gets the fill-in-everything toast.
                if (!TextUtils.isEmpty(moneystart) && !TextUtils.isEmpty(moneyend) && !TextUtils.isEmpty(cyclestart) && !TextUtils.isEmpty(cycleend)) {
                    // A decimal, or a whole number past int's range, gets the field's own toast.
                    int startmoney, endmoney, starttime, endtime;
                    try {
                        startmoney = Integer.parseInt(moneystart);
                        endmoney = Integer.parseInt(moneyend);
                    } catch (NumberFormatException e) {
                        ToastUtil.showToast(this, "请填写正确的借款金额！");
                        // This break leaves the switch from inside the catch, so nothing is sent.
                        break;
                    }
                    try {
                        starttime = Integer.parseInt(cyclestart);
                        endtime = Integer.parseInt(cycleend);
                    } catch (NumberFormatException e) {
                        ToastUtil.showToast(this, "请填写正确的借款周期！");
                        break;
                    }
                    // Differences are read only after the bound checks below. For example, start
                    // 100 and end 50 gives -50 and is rejected, while start equal to end gives 0
                    // and passes.
                    int money = endmoney - startmoney;
                    int time = endtime - starttime;
                    // Checks run in this order, and only the first failing one shows a toast. For
                    // example, amounts 0 to 60000 report the start below 1, not the end above
                    // 50000.
                    if (startmoney < 1) {
                        ToastUtil.showToast(this, "起始金额不能小于1！");
                    } else if (starttime < 1) {
                        ToastUtil.showToast(this, "起始时间不能小于1天！");
                    } else if (endmoney > 50000) {
                        ToastUtil.showToast(this, "借款金额不能超过50000！");
                    } else if (endtime > 365) {
                        ToastUtil.showToast(this, "借款周期不能超过365天！");
                    } else if (money < 0) {
                        ToastUtil.showToast(this, "请填写正确的借款金额！");
                    } else if (time < 0) {
                        ToastUtil.showToast(this, "请填写正确的借款周期！");
                    } else {
                        initrelease();
                    }
                } else {
                    ToastUtil.showToast(this, "请填写完整信息");
                }
                break;
            case R.id.iv_editor_back:
                finish();
                break;
            case R.id.tv_agreement:
                // Opens the agreement page, passing the "type" extra as "3".
                startActivity(new Intent(this, AgreementWebActivity.class).putExtra("type", "3"));
                break;
        }
    }

    private void initrelease() {
        try {
            JSONObject json = new JSONObject();
            String customer_id = QuJingUserUtil.getUserId(this);
            json.put("customer_id", customer_id);
            // The values sent are the strings as typed after trim, so "0100" is sent as "0100"
            // even though it parsed as 100.
            json.put("money_start", moneystart);
            json.put("money_end", moneyend);
            json.put("cycle_start", cyclestart);
            json.put("cycle_end", cycleend);
            GetRelease getRelease = new GetRelease(this);
            getRelease.getrelease(json, btn_release, true, new BaseNetCallBack<ReleaseDataBean>() {

                @Override
                public void onSuccess(ReleaseDataBean result) {
                    ToastUtil.showToast(EditorActivity.this, "发布借款信息成功！");
                    // The user type is saved and "101" is posted to any EventBus subscriber for
                    // String events before this screen finishes.
                    QuJingUserUtil.saveUserType(EditorActivity.this, "1");
                    EventBus.getDefault().post("101");
                    finish();
                }
                @Override
                public void onFailure(String url, int errorType, int errorCode) {
                    LogUtil.d("release异常：", url + "");
                    LogUtil.d("release异常：", errorType + "");
                    LogUtil.d("release异常：", errorCode + "");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
