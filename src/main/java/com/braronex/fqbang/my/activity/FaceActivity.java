/*
 * Submits a face check for the current user. The check button posts the stored customer id to the
 * credit-face endpoint through GetUserAuth. On success the screen shows the server's message and
 * closes. The request body holds only customer_id.
 */
package com.braronex.fqbang.my.activity;

import android.view.View;
import android.widget.Button;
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
 * 人脸认证：没有相机，按钮即是拍摄，直接提交比对
 */
public class FaceActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_face_back;
    private Button btn_face_check;

    @Override
    protected int setContentView() {
        return R.layout.activity_face;
    }

    @Override
    protected void findViews() {
        iv_face_back = (ImageView) findViewById(R.id.iv_face_back);
        btn_face_check = (Button) findViewById(R.id.btn_face_check);
    }

    @Override
    protected void setListensers() {
        iv_face_back.setOnClickListener(this);
        btn_face_check.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_face_check:
                initface();
                break;
            case R.id.iv_face_back:
                finish();
                break;
        }
    }

    private void initface() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id", QuJingUserUtil.getUserId(this));
            // The button and true are passed to GetUserAuth along with the body. The activity
            // finishes only inside onSuccess, so the user stays on this screen until the server
            // accepts the request.
            new GetUserAuth(this, NetConstantValue.getCreditFaceUrl()).getAuth(jsonObject, btn_face_check, true,
                    PostDataBean.class, new GetUserAuth.StepCallBack<PostDataBean>(mContext) {
                        @Override
                        public void onSuccess(PostDataBean result) {
                            ToastUtil.showToast(mContext, result.getMsg());
                            finish();
                        }
                    });
        } catch (JSONException e) {
            // If building the body throws, the error is only logged, no request is sent and the
            // screen stays open.
            e.printStackTrace();
        }
    }
}
