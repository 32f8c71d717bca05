/*
 * Collects a name and phone number for a counterpart and has the server check them. The
 * counterpart is a lender or a borrower, chosen by the "flag" extra. The flag sets the screen
 * title, the request's type field and the result code. A successful check returns the trimmed name
 * and the server's id to the calling activity through setResult and closes the screen. The
 * agreement checkbox must be ticked before anything is sent, and its state also swaps the confirm
 * button's background.
 */
package com.braronex.fqbang.my.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronex.fqbang.R;
import com.braronex.fqbang.my.base.BaseActivity;
import com.braronex.fqbang.my.bean.CheckUserDataBean;
import com.braronex.fqbang.my.bean.GetCheckUser;
import com.braronex.fqbang.my.bean.PostDataBean;
import com.braronex.fqbang.my.status.StatusBarCompat;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.net.base.GsonUtil;
import com.braronex.fqbang.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: LendersActivity
 * Description: 该界面用于出借人和借款人的验证界面
 */
public class LendersActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_lenders_name, et_lenders_phone;
    private ImageView iv_lend_back;
    private Button btn_lenders_sure;
    private CheckBox cb_lenders;
    private GetCheckUser getCheckUser;
    /**
     * Read from the launching intent; findViews and onClick call equals on it, so the caller must
     * always supply the "flag" extra.
     */
    private String flag;
    private TextView tv_title;

    @Override
    protected int setContentView() {
        return R.layout.activity_lenders;
    }

    @Override
    protected void findViews() {
        flag = getIntent().getStringExtra("flag");
        StatusBarCompat.compat(this, getResources().getColor(R.color.statusbarcolor));
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_lenders_sure = (Button) findViewById(R.id.btn_lenders_sure);
        et_lenders_name = (EditText) findViewById(R.id.et_lenders_name);
        et_lenders_phone = (EditText) findViewById(R.id.et_lenders_phone);
        iv_lend_back = (ImageView) findViewById(R.id.iv_lend_back);
        cb_lenders = (CheckBox) findViewById(R.id.cb_lenders);
        if (flag.equals("0")) {
            tv_title.setText("出借人");
        } else if (flag.equals("1")) {
            tv_title.setText("借款人");
        }

        // Only the button's look changes here; whether a tap submits is decided by the isChecked
        // test in onClick.
        cb_lenders.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == false) {
                    btn_lenders_sure.setBackground(getResources().getDrawable(R.drawable.button));

                } else {
                    btn_lenders_sure.setBackground(getResources().getDrawable(R.drawable.applybutton));

                }
            }
        });
    }

    @Override
    protected void setListensers() {
        btn_lenders_sure.setOnClickListener(this);
        iv_lend_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_lenders_sure:
                // With the box unticked a tap on confirm does nothing and shows no message.
                if (cb_lenders.isChecked()) {
                    String customer_id = QuJingUserUtil.getUserId(mContext);
                    final String username = et_lenders_name.getText().toString().trim();
                    final String userphone = et_lenders_phone.getText().toString().trim();
                    // Both fields are trimmed first, so input made only of spaces counts as empty
                    // and gets the fill-in prompt.
                    if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(userphone)) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("customer_id", customer_id);
                            json.put("mobile", userphone);
                            json.put("real_name", username);
                            //0为出借人，1为借款人
                            if (flag.equals("0")) {
                                json.put("type", "1");
                            } else if (flag.equals("1")) {
                                json.put("type", "0");
                            }
                            getCheckUser = new GetCheckUser(mContext);
                            getCheckUser.getcheckuser(json, btn_lenders_sure, true, new BaseNetCallBack<CheckUserDataBean>() {
                                @Override
                                public void onSuccess(CheckUserDataBean checkUserDataBean) {
                                    String id = checkUserDataBean.getData().getId();
                                    checkUserDataBean.getCode();
                                    // The launching intent is reused as the result data, so its
                                    // original extras, including "flag", travel back alongside
                                    // username and id.
                                    Intent intent = getIntent();
                                    intent.putExtra("username", username);
                                    intent.putExtra("id", id);
                                    if (flag.equals("0")) {
                                        // The result code equals the flag value, letting the
                                        // caller tell whether a lender or a borrower came back;
                                        // any other flag finishes without setting a result.
                                        setResult(0, intent);
                                    } else if (flag.equals("1")) {
                                        setResult(1, intent);
                                    }
                                    finish();
                                }

                                @Override
                                public void onFailure(String error, int id, int code) {
                                    // The error text is parsed as a PostDataBean and its msg is
                                    // shown, so the screen stays open for another attempt.
                                    ToastUtil.showToast(mContext, GsonUtil.json2bean(error, PostDataBean.class).getMsg());
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showToast(mContext, "请填写完整信息！");
                    }
                }
                break;

            case R.id.iv_lend_back:
                // Going back finishes without calling setResult, so the caller gets no username or
                // id.
                finish();
                break;
        }
    }
}
