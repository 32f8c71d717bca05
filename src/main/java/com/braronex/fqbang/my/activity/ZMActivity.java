/*
 * Records the user's Zhima score in two steps. The submit button first posts the customer id to
 * create an authorization order. The order's number and the typed score are then added to the same
 * JSON body, which is posted to the score endpoint. Success of the second call shows the server
 * message and closes the screen.
 */
package com.braronex.fqbang.my.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.braronex.fqbang.R;
import com.braronex.fqbang.my.base.BaseActivity;
import com.braronex.fqbang.my.bean.GetUserAuth;
import com.braronex.fqbang.my.bean.PostDataBean;
import com.braronex.fqbang.my.bean.ZMOrderDataBean;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 芝麻分认证：先建授权订单，再按订单号保存芝麻分
 */
public class ZMActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_zm_back;
    private EditText et_zm_score;
    private Button btn_zm_submit;

    @Override
    protected int setContentView() {
        return R.layout.activity_zm;
    }

    @Override
    protected void findViews() {
        iv_zm_back = (ImageView) findViewById(R.id.iv_zm_back);
        et_zm_score = (EditText) findViewById(R.id.et_zm_score);
        btn_zm_submit = (Button) findViewById(R.id.btn_zm_submit);
    }

    @Override
    protected void setListensers() {
        iv_zm_back.setOnClickListener(this);
        btn_zm_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_zm_submit:
                String score = et_zm_score.getText().toString().trim();
                // Only emptiness is checked. The score is sent as trimmed text with no numeric
                // check, so input like "abc" passes through.
                if (TextUtils.isEmpty(score)) {
                    ToastUtil.showToast(this, "请填写完整信息！");
                } else {
                    initorder(score);
                }
                break;
            case R.id.iv_zm_back:
                finish();
                break;
        }
    }

    private void initorder(final String score) {
        try {
            // jsonObject is final so the success callback can add order_no and zm_score to this
            // same body, which still holds customer_id, before handing it to initscore.
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id", QuJingUserUtil.getUserId(this));
            new GetUserAuth(this, NetConstantValue.getZMnum()).getAuth(jsonObject, btn_zm_submit, true,
                    ZMOrderDataBean.class, new GetUserAuth.StepCallBack<ZMOrderDataBean>(mContext) {
                        @Override
                        public void onSuccess(ZMOrderDataBean result) {
                            try {
                                jsonObject.put("order_no", result.getData().getOrder_no());
                                jsonObject.put("zm_score", score);
                                initscore(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initscore(JSONObject jsonObject) {
        // Expects the body built in initorder, so it must run only after order_no and zm_score
        // have been added.
        new GetUserAuth(this, NetConstantValue.getZM()).getAuth(jsonObject, btn_zm_submit, true,
                PostDataBean.class, new GetUserAuth.StepCallBack<PostDataBean>(mContext) {
                    @Override
                    public void onSuccess(PostDataBean result) {
                        ToastUtil.showToast(mContext, result.getMsg());
                        finish();
                    }
                });
    }
}
