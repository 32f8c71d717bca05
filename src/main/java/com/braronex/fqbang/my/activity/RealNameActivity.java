/*
 * Collects a name, an ID card number and an optional address, then saves them in two chained
 * requests. saveFront posts the typed details with the customer id. Only when that succeeds does
 * saveBack post the customer id alone to the back-side endpoint. The second success shows the
 * server message and closes the screen. Both requests pass the submit button as the view argument
 * to GetUserAuth.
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
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证：填写姓名、身份证号（无拍照），先存正面信息，再存反面完成认证
 */
public class RealNameActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_realname_back;
    private EditText et_realname_name, et_realname_idcard, et_realname_address;
    private Button btn_realname_submit;

    @Override
    protected int setContentView() {
        return R.layout.activity_real_name;
    }

    @Override
    protected void findViews() {
        iv_realname_back = (ImageView) findViewById(R.id.iv_realname_back);
        et_realname_name = (EditText) findViewById(R.id.et_realname_name);
        et_realname_idcard = (EditText) findViewById(R.id.et_realname_idcard);
        et_realname_address = (EditText) findViewById(R.id.et_realname_address);
        btn_realname_submit = (Button) findViewById(R.id.btn_realname_submit);
    }

    @Override
    protected void setListensers() {
        iv_realname_back.setOnClickListener(this);
        btn_realname_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_realname_submit:
                // Values are trimmed, so a field holding only spaces counts as empty.
                String name = et_realname_name.getText().toString().trim();
                String idcard = et_realname_idcard.getText().toString().trim();
                String address = et_realname_address.getText().toString().trim();
                // Only name and ID card are required. An empty address is still sent, as an empty
                // string.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idcard)) {
                    ToastUtil.showToast(this, "请填写完整信息！");
                } else {
                    saveFront(name, idcard, address);
                }
                break;
            case R.id.iv_realname_back:
                finish();
                break;
        }
    }

    private void saveFront(String name, String idcard, String address) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id", QuJingUserUtil.getUserId(this));
            jsonObject.put("name", name);
            jsonObject.put("id_card_number", idcard);
            jsonObject.put("address", address);
            // saveBack is started only from this success callback, so the back-side save depends
            // on the front-side one. If the first request fails, the second is never sent.
            new GetUserAuth(this, NetConstantValue.getSaveFrontIdCardInfoUrl()).getAuth(jsonObject, btn_realname_submit, true,
                    PostDataBean.class, new GetUserAuth.StepCallBack<PostDataBean>(mContext) {
                        @Override
                        public void onSuccess(PostDataBean result) {
                            saveBack();
                        }
                    });
        } catch (JSONException e) {
            // If building the body fails, the exception is only logged, nothing is posted and the
            // form keeps what was typed.
            e.printStackTrace();
        }
    }

    private void saveBack() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id", QuJingUserUtil.getUserId(this));
            // The back-side request carries only customer_id and none of the typed fields.
            new GetUserAuth(this, NetConstantValue.getSaveBackIdCardInfoUrl()).getAuth(jsonObject, btn_realname_submit, true,
                    PostDataBean.class, new GetUserAuth.StepCallBack<PostDataBean>(mContext) {
                        @Override
                        public void onSuccess(PostDataBean result) {
                            ToastUtil.showToast(mContext, result.getMsg());
                            finish();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
