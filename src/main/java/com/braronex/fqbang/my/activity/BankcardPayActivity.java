/*
 * Shows the amount to pay and the user's bound bank card, and sends a bank-card payment request
 * built from the launching intent's extras. The card label is filled from a network lookup in
 * onCreate and again when an EventBus event carries "refresh_bank_pay". Tapping the card name or
 * arrow opens a popup that leads to BankcardfeverActivity. bt_confirm calls pay, which does
 * nothing unless extras were supplied. On success the app opens the success screen and leaves this
 * one.
 */
package com.braronex.fqbang.my.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braronex.fqbang.R;
import com.braronex.fqbang.model.BaseEventBusBean;
import com.braronex.fqbang.model.BindBankCardInfomationBean;
import com.braronex.fqbang.model.ResponseBean;
import com.braronex.fqbang.my.base.BaseActivity;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.api.GetBindCardInfomation;
import com.braronex.fqbang.net.api.Repay;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.utils.FormatUtil;
import com.braronex.fqbang.utils.ToastUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡支付界面
 */
public class BankcardPayActivity extends BaseActivity implements View.OnClickListener{

    private Button bt_confirm;
    /**
     * Latest card returned by getBankCardInfomation; stays null until the first successful lookup
     * and is read by the popup.
     */
    private BindBankCardInfomationBean.DataBean bankData;
    private TextView tv_card_name, tv_mobile,tv_pay_count;
    private ImageView iv_next;
    private AutoLinearLayout ll_container;
    private AutoRelativeLayout rl_vericode;
    /**
     * Intent extras saved in onCreate; pay reads its order fields from here and does nothing while
     * it is null.
     */
    private Bundle bundle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate gets a fresh bundle carrying the title colour rather than
        // savedInstanceState.
        Bundle titleBundle = new Bundle();
        titleBundle.putInt("title_color",R.color.white);
        super.onCreate(titleBundle);
        // tv_mobile is used right after super.onCreate, so findViews must already have run inside
        // it.
        tv_mobile.setText(FormatUtil.formatMobile(QuJingUserUtil.getUserMobile(mContext),4,7));
        getBankCardInfomation();
        // The extras are read after the card request is sent; the request's callback does not use
        // them.
        bundle=getIntent().getExtras();
        if(bundle!=null){
            // pay_money is shown exactly as passed, after a yen sign; a missing extra shows
            // "¥null".
            tv_pay_count.setText("¥"+bundle.getString("pay_money"));
        }

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_bankcard_pay;
    }

    @Override
    protected void findViews() {
        bt_confirm=(Button) findViewById(R.id.bt_confirm);
        ll_container=(AutoLinearLayout) findViewById(R.id.ll_container);
        tv_card_name=(TextView) findViewById(R.id.tv_card_name);
        iv_next=(ImageView) findViewById(R.id.iv_next);
        tv_mobile=(TextView) findViewById(R.id.tv_mobile);
        rl_vericode=(AutoRelativeLayout) findViewById(R.id.rl_vericode);
        tv_pay_count=(TextView) findViewById(R.id.tv_pay_count);
    }

    @Override
    protected void setListensers() {
        bt_confirm.setOnClickListener(this);
        tv_card_name.setOnClickListener(this);
        iv_next.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
             case R.id.bt_confirm:
                 pay();
                 break;
            case R.id.tv_card_name:
            case R.id.iv_next:
                // The card label and its arrow share one handler and both open the change-card
                // popup.
                showPopWindow();
                break;
        }
    }
    private void showPopWindow(){
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.popwindow_change_bank, null);
        // This local view belongs to the popup and hides the field of the same name.
        TextView tv_card_name = (TextView) view.findViewById(R.id.tv_card_name);
        AutoRelativeLayout rl_change_card = (AutoRelativeLayout) view.findViewById(R.id.rl_change_card);
        if (bankData != null) {
           // Unlike the screen label, the popup shows the full card_num string; before any lookup
           // succeeds it keeps the layout's text.
           tv_card_name.setText(bankData.getBank_name() + "(" + bankData.getCard_num() + ")");
        }
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);

        // The height is a fixed 670 pixels, and the window is focusable.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, 670, true);
        rl_change_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(mContext, BankcardfeverActivity.class, null);
                popupWindow.dismiss();
            }
        });

        // The transparent background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // Drops the popup 120 pixels below ll_container.
        popupWindow.showAsDropDown(ll_container, 0, 120);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });
    }

    private void getBankCardInfomation() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("customer_id",QuJingUserUtil.getUserId(mContext));
            GetBindCardInfomation getBindCardInfomation = new GetBindCardInfomation(mContext);
            getBindCardInfomation.getData(jsonObject, null,  true, new BaseNetCallBack<BindBankCardInfomationBean>() {
                @Override
                public void onSuccess(BindBankCardInfomationBean result) {
                    if(result!=null){
                        bankData = result.getData();
                        if (bankData != null) {
                            String cardNum=bankData.getCard_num();
                            // Only the last four characters are shown, for example
                            // "6222021234567890" becomes "(7890)"; a number of four characters or
                            // fewer shows "(****)", and a null card_num would throw here.
                            tv_card_name.setText(bankData.getBank_name()+"("+(cardNum.length()>4?cardNum.substring(cardNum.length()-4,cardNum.length()):"****")+")");
                        }
                    }
                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //支付
    private   void pay(){

        // Without extras no request is sent and the button gives no feedback.
        if(bundle!=null){
            JSONObject jsonObject = new JSONObject();
            String customer_id = QuJingUserUtil.getUserId(mContext);
            try {
                jsonObject.put("customer_id",customer_id);
                // applyloan_id is always empty, and pay_type "3" and money_type "2" are fixed;
                // everything else comes from the extras.
                jsonObject.put("applyloan_id","");
                // A missing extra gives null, and JSONObject.put with a null value removes that
                // key, so it is left out of the request.
                jsonObject.put("order_type",bundle.getString("order_type"));
                jsonObject.put("pay_type", "3");
                jsonObject.put("pay_category",bundle.getString("pay_category"));
                jsonObject.put("pay_money", bundle.getString("pay_money"));
                jsonObject.put("check_person",bundle.getString("check_person"));
                jsonObject.put("be_viewed_person",bundle.getString("be_viewed_person"));
                jsonObject.put("package_id",bundle.getString("package_id"));
                jsonObject.put("money_type", "2");
                Repay repay = new Repay(mContext);
                repay.getpay(jsonObject, null, true, new BaseNetCallBack<ResponseBean>() {
                    @Override
                    public void onSuccess(ResponseBean result) {
                        ToastUtil.showToast(mContext, "支付成功");
                        gotoActivity(mContext,BankcardPaySuccessActivity.class,null);
                        // The success screen is started before this screen is left.
                        backActivity();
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
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This unregisters the instance that receives the refresh events below.
        EventBus.getDefault().unregister(this);
    }

    /**
     * eventbus接收刷新消息，刷新银行卡信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEventBusBean event) {
        List<String> lists = event.getMsgs();
        // Each "refresh_bank_pay" entry starts its own lookup, so repeated entries send repeated
        // requests; getMsgs must not return null.
        for (String str : lists) {
            switch (str) {
                case "refresh_bank_pay":
                    //刷新数据
                    getBankCardInfomation();
                    break;

            }
        }
    }
}
