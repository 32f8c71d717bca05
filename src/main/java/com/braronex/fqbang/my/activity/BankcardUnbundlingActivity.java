/*
 * Shows the user's bound bank card and unbinds it on request. Each onResume calls initdata, which
 * asks for the bound card, fills the three text views and stores the card id. Tapping
 * iv_bank_unbunding calls initunbinding, which sends that id along with the customer id and closes
 * the screen on success. The unbind request depends on the id from the earlier lookup, so it
 * should come after a successful initdata.
 */
package com.braronex.fqbang.my.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronex.fqbang.R;
import com.braronex.fqbang.my.base.BaseActivity;
import com.braronex.fqbang.my.bean.PostDataBean;
import com.braronex.fqbang.my.getcode.GetBindingCardInformation;
import com.braronex.fqbang.my.getcode.GetBindingCardInformationDataBean;
import com.braronex.fqbang.my.getcode.GetUntyingCard;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡解绑
 */
public class BankcardUnbundlingActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_bank_back;
    private TextView tv_bank_name,tv_card_num,tv_add_time;
    private ImageView iv_bank_unbunding;
    /**
     * Card id from the last successful lookup; it stays null until then and is sent as bankId.
     */
    private String id;

    @Override
    protected int setContentView() {
        return R.layout.activity_bankcard_unbundling;
    }

    @Override
    protected void findViews() {
        iv_bank_unbunding= (ImageView) findViewById(R.id.iv_bank_unbunding);
        tv_bank_name= (TextView) findViewById(R.id.tv_bank_name);
        tv_card_num= (TextView) findViewById(R.id.tv_card_num);
        tv_add_time= (TextView) findViewById(R.id.tv_add_time);
    }

    @Override
    protected void setListensers() {
        iv_bank_unbunding.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

           case R.id.iv_bank_unbunding:
               initunbinding();
               break;

        }
    }
 //调用接口解绑银行卡
    private void initunbinding() {
        try {
            String customer_id= QuJingUserUtil.getUserId(this);
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("customer_id",customer_id);
            // If no lookup has succeeded, id is null and put removes bankId, so the request goes
            // out without it.
            jsonObject.put("bankId",id);
            GetUntyingCard card=new GetUntyingCard(this);
            card.getCode(jsonObject, null, true, new BaseNetCallBack<PostDataBean>() {
                @Override
                public void onSuccess(PostDataBean result) {
                    // After a successful unbind the screen closes; the failure callback does
                    // nothing, so the user stays here with no message.
                    ToastUtil.showToast(BankcardUnbundlingActivity.this,"解绑成功！");
                    finish();
                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the card details whenever the screen becomes visible
        // again, for example on return from another screen.
        initdata();
    }
    // 获取已绑卡接口调用，返回已绑卡数据
    private void initdata() {
        try {
            String customer_id= QuJingUserUtil.getUserId(this);
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("customer_id",customer_id);
            GetBindingCardInformation bindingCardInformation=new GetBindingCardInformation(this);
            bindingCardInformation.getCode(jsonObject, null, true, new BaseNetCallBack<GetBindingCardInformationDataBean>() {
                @Override
                public void onSuccess(GetBindingCardInformationDataBean result) {
                    // getData() is called four times and must not be null, or this callback
                    // throws.
                    id = result.getData().getId();
                    String bank_name = result.getData().getBank_name();
                    String card_num = result.getData().getCard_num();
                    String  add_time= result.getData().getAdd_time();
                    tv_bank_name.setText(bank_name);
                    tv_card_num.setText(card_num);
                    // The text views show the returned strings as they are, without masking the
                    // card number.
                    tv_add_time.setText(add_time);


                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
