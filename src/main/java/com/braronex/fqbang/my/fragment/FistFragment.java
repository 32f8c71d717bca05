/*
 * Home screen fragment that sends two account requests when its activity is created and gates
 * click actions on verification flags kept in QuJingUserUtil storage. onActivityCreated first
 * requests fee settings, then binds the click listeners, then requests credit status. Both replies
 * are written to storage, and the fee reply also updates the lendersName and lendersMoney fields.
 * onClick rereads every flag from storage when the click happens, so a click made before the
 * credit reply arrives acts on whatever values were stored earlier. The image view either runs a
 * server check of existing loans, which may end in a payment dialog built by initdialog, or opens
 * EditorActivity or CertificationActivity.
 */
package com.braronex.fqbang.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braronex.fqbang.R;
import com.braronex.fqbang.my.WXpay.WXPayUtils;
import com.braronex.fqbang.my.activity.CertificationActivity;
import com.braronex.fqbang.my.activity.EditorActivity;
import com.braronex.fqbang.my.activity.LinesDetailsActivity;
import com.braronex.fqbang.my.base.MyApplicationLike;
import com.braronex.fqbang.my.bean.GetMoney;
import com.braronex.fqbang.my.bean.GetMoneyDataBean;
import com.braronex.fqbang.my.bean.GetPayMoney;
import com.braronex.fqbang.my.bean.GetPayMoneyDataBean;
import com.braronex.fqbang.my.bean.WhoBorrow;
import com.braronex.fqbang.my.bean.WhoBorrowDataBean;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.utils.SharedPreferencesUtil;
import com.braronex.fqbang.utils.ToastUtil;
import com.braronex.fqbang.utils.VersionUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */

public class FistFragment extends Fragment implements View.OnClickListener {


    private ImageView iv_fisthome;
    private Button btn_look;

    private Button btn_paymoney;
    private ImageView iv_dialog_bg;
    private LinearLayout pay_wechat;
    private LinearLayout pay_bankcard;
    private LinearLayout pay_alipay;
    private ImageView cloce;
    /**
     * Replaced by a new instance each time initdialog runs; the close icon's click dismisses
     * whichever instance was created last.
     */
    private AlertDialog alertDialog;
    /**
     * Points into the dialog built most recently, so it is only set once initdialog has run.
     */
    private TextView tv_pay;
    private String response;
    private int SDK_PAY_FLAG = 100;
    /**
     * Joined with lendersMoney and the unit 元 to make the dialog text.
     */
    private String lendersName;
    private String lendersMoney;
    private View view;
    /**
     * These flags are refreshed at the start of every click, and the gates in onClick compare each
     * one to the string "1".
     */
    private String getrealname;
    private String getface;
    private String getoperator;
    private String isPayLender;
    private String creaditMoney;
    private String userDetailPass;
    private String getzhimapass;
    private String getbankcard;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once and reused when onCreateView runs again, so the
        // references found in initview stay tied to the view this fragment returns.
        if (view == null) {
            view = inflater.inflate(R.layout.fistfragment_layout, container, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order: the fee request is sent first so lendersName and lendersMoney can be filled
        // early, initview binds the listeners onClick relies on, and initdata sends the credit
        // request whose flags the click gates read.
        initpaymoney();
        initview();
        initdata();
    }

    private void initdata() {
        initcredit();// 获取类型和额度

    }

    private void initview() {
        iv_fisthome = (ImageView) view.findViewById(R.id.iv_fisthome);
        btn_look = (Button) view.findViewById(R.id.btn_look);
        iv_fisthome.setOnClickListener(this);
        btn_look.setOnClickListener(this);
    }


    /**
     * Lender name and fee are read from storage on every resume, and taken from the fee reply of
     * onActivityCreated when it arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs after onActivityCreated, so it replaces the fee reply's values only if that reply
        // has already arrived; a reply arriving later overwrites these.
        lendersName = QuJingUserUtil.getLendersName(MyApplicationLike.mContext);
        lendersMoney = QuJingUserUtil.getLendersMoney(MyApplicationLike.mContext);
    }

    @Override
    public void onClick(View view) {

        // The flags are read here rather than once at start-up so that values saved by the credit
        // reply are picked up. Each getter must return non-null, since equals is called on every
        // flag below.
        getrealname = QuJingUserUtil.getrealname(getContext());//实名认证
        getface = QuJingUserUtil.getface(getContext());//面部识别
        getoperator = QuJingUserUtil.getoperator(getContext());//运营商数据

        isPayLender = QuJingUserUtil.getIsPayLender(getContext());//是否可以主动出借
        creaditMoney = QuJingUserUtil.getCreaditMoney(getContext());//用户借款额度
        userDetailPass = QuJingUserUtil.getUserDetailPass(getContext());//个人信息认证
        getzhimapass = QuJingUserUtil.getzhimapass(getContext());//芝麻认证
        getbankcard = QuJingUserUtil.getbankcard(getContext());//银行卡用户认证

        switch (view.getId()) {
            case R.id.iv_fisthome:
                // All six flags must equal "1". For example, a stored bankcard flag of "0" fails
                // the test, so a toast is shown and CertificationActivity opens.
                if (getrealname.equals("1")&&getface.equals("1")&&userDetailPass.equals("1")&&getzhimapass.equals("1")&&getoperator.equals("1")&&getbankcard.equals("1")) {
                    //判断用户是否可以有借款权限
                    if (isPayLender.equals("0")) {
                        // An isPayLender of "0" sends the loan check in initwhoborrow; any other
                        // value opens EditorActivity with request code 101.
                        initwhoborrow();
                    } else {
                        Intent intent = new Intent(getActivity(), EditorActivity.class);
                        startActivityForResult(intent, 101);
                    }
                } else {
                    ToastUtil.showToast(getContext(),"请先进行信用认证");
                    startActivity(new Intent(getActivity(), CertificationActivity.class));
                }
                break;
            case R.id.iv_cloce1:
                // This case is only reached once initdialog has bound the close icon to this
                // listener, so alertDialog is already set.
                alertDialog.dismiss();
                break;
            case R.id.btn_look:
                System.out.println("creaditMoney:"+creaditMoney);
                // Uses the same six-flag gate as the image click but ignores isPayLender.
                if (getrealname.equals("1")&&getface.equals("1")&&userDetailPass.equals("1")&&getzhimapass.equals("1")&&getoperator.equals("1")&&getbankcard.equals("1")) {

                        startActivity(new Intent(getActivity(), LinesDetailsActivity.class));

                } else {
                    ToastUtil.showToast(getContext(),"请先进行信用认证");
                    startActivity(new Intent(getActivity(), CertificationActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the number of loans in the latest reply whose status is neither "4" nor "2"; it is
     * reset to 0 before each count.
     */
    private int FLAG = 0;

    private void initwhoborrow() {
        try {
            // The customer id comes from SharedPreferencesUtil here, while initpaymoney and
            // initcredit read it through QuJingUserUtil.getUserId.
            String customer_id = SharedPreferencesUtil.getInstance(MyApplicationLike.mContext).getString("customer_id");
            System.out.println("customer_id----------------------" + customer_id);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id", customer_id);
            jsonObject.put("type", 2);
            WhoBorrow whoBorrow = new WhoBorrow(getActivity());
            whoBorrow.getwhoborrow(jsonObject, iv_fisthome, false, new BaseNetCallBack<WhoBorrowDataBean>() {
                @Override
                public void onSuccess(WhoBorrowDataBean result) {
                    // getData must return a non-null list. An empty list goes straight to the
                    // dialog check.
                    List<WhoBorrowDataBean.DataBean> datalist = result.getData();
                    System.out.println("whoborrow:" + datalist.size());
                    if (datalist.size() == 0) {
                        // Uses the flags captured by the click that started this request; the
                        // click gate already required both to be "1".
                        if (getrealname.equals("1")&&getzhimapass.equals("1")) {
                            initdialog();
                            // With lendersName "A" and lendersMoney "10", the dialog reads A10元; a
                            // null field appears as the text null, following Java string
                            // concatenation.
                            String info = lendersName + lendersMoney + "元";
                            SpannableStringBuilder builder = new SpannableStringBuilder(info);
                            tv_pay.setText(builder);
                            alertDialog.show();
                        } else {
                            ToastUtil.showToast(getContext(),"请先进行信用认证");
                            startActivity(new Intent(getActivity(), CertificationActivity.class));
                        }
                    } else {
                        // 统计本次结果中未结清的借款
                        FLAG = 0;
                        // Example: statuses 2, 4 and 1 give FLAG 1, so the toast is shown and no
                        // dialog appears; statuses 2 and 4 alone give FLAG 0 and lead to the
                        // dialog check.
                        for (WhoBorrowDataBean.DataBean dataBean : datalist) {
                            String status = dataBean.getStatus();
                            if (status.equals("4") || status.equals("2")) {

                            } else {
                                FLAG++;
                            }
                        }
                        // Any single loan with another status blocks the dialog.
                        if (FLAG > 0) {
                            ToastUtil.showToast(MyApplicationLike.mContext,"您还有借款没还清，请前往借条中心还款！");
                        } else {
                            if (getrealname.equals("1")&&getzhimapass.equals("1")) {
                                initdialog();
                                String info = lendersName + lendersMoney + "元";
                                SpannableStringBuilder builder = new SpannableStringBuilder(info);
                                tv_pay.setText(builder);
                                alertDialog.show();
                            } else {
                                ToastUtil.showToast(getContext(),"请先进行信用认证");
                                startActivity(new Intent(getActivity(), CertificationActivity.class));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {
                    // A failed request is only logged, so the user sees no toast and no dialog.
                    System.out.println("首页出借人失败url:" + url);
                    System.out.println("首页出借人失败errorType:" + errorType);
                    System.out.println("首页出借人失败errorCode:" + errorCode);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //微信支付返回值
    @Subscribe
    public void getWxPayCode(String wxPayCode) {
        System.out.println("code=============" + wxPayCode);
        // Because of Subscribe, this receives every String posted on the default EventBus. The
        // first event unregisters the fragment, so later events reach it only after it registers
        // again.
        EventBus.getDefault().unregister(this);
        // The codes "0", "-1" and "-2" map to success, failure and cancel toasts; any other code
        // shows nothing.
        if (wxPayCode.equals("0")) {
            Toast.makeText(getContext(), "支付成功", Toast.LENGTH_LONG).show();
        } else if (wxPayCode.equals("-1")) {
            Toast.makeText(getContext(), "支付失败", Toast.LENGTH_LONG).show();
        } else if (wxPayCode.equals("-2")) {
            Toast.makeText(getContext(), "用户取消", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 微信支付
     */

    private void initwxpay(String appId,
                           String partnerId,
                           String prepayNo,
                           String packageValue,
                           String nonceStr,
                           String timeStamp,
                           String sign) {

        // Passes the server-issued order fields unchanged to WXPayUtils' builder; the sign is
        // supplied by the caller, and appId is passed again to toWXPayNotSign.
        WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
        builder.setAppId(appId)
                .setPartnerId(partnerId)
                .setPrepayId(prepayNo)
                .setPackageValue(packageValue)
                .setNonceStr(nonceStr)
                .setTimeStamp(timeStamp)
                .setSign(sign)
                .build().toWXPayNotSign(getContext(), appId);


    }

    private void initdialog() {
        // Each call builds a fresh dialog and replaces alertDialog, tv_pay and cloce. Callers then
        // set tv_pay's text and show it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view1 = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay, null);
        tv_pay = (TextView) view1.findViewById(R.id.tv_pay1);
        cloce = (ImageView) view1.findViewById(R.id.iv_cloce1);
        // Routing the close icon through onClick lets the iv_cloce1 case dismiss the dialog.
        cloce.setOnClickListener(this);
        cloce.setVisibility(View.VISIBLE);
        builder.setView(view1);
        alertDialog = builder.create();
        // Because the dialog is not cancelable, the back key and taps outside leave it open.
        alertDialog.setCancelable(false);
    }

    private void initpaymoney() {
        try {
            JSONObject jsonObject = new JSONObject();
            String customer_id = QuJingUserUtil.getUserId(getContext());
            VersionUtil.getVersion(MyApplicationLike.mContext);
            jsonObject.put("customer_id", customer_id);
            GetPayMoney getPayMoney = new GetPayMoney(getActivity());
            getPayMoney.getpaymoney(jsonObject, null, true, new BaseNetCallBack<GetPayMoneyDataBean>() {
                @Override
                public void onSuccess(GetPayMoneyDataBean result) {
                    // getData must return non-null. All six values come from that single data
                    // object.
                    String auth_money = result.getData().getAuth_money();
                    String auth_name = result.getData().getAuth_name();
                    String lenders_money = result.getData().getLenders_money();
                    String lenders_name = result.getData().getLenders_name();
                    String see_money = result.getData().getSee_money();
                    String see_name = result.getData().getSee_name();
                    //保存认证费用以及用户名
                    QuJingUserUtil.saveAutoMoney(MyApplicationLike.mContext, auth_money);
                    QuJingUserUtil.saveAutoName(MyApplicationLike.mContext, auth_name);
                    //保存主动出借费用以及姓名
                    QuJingUserUtil.saveLendersMoney(MyApplicationLike.mContext, lenders_money);
                    QuJingUserUtil.saveLendersName(MyApplicationLike.mContext, lenders_name);
                    // The fields are set as well as storage, so a dialog shown before the next
                    // onResume uses the new name and amount.
                    lendersMoney = lenders_money;
                    lendersName = lenders_name;
                    //保存查看费用以及姓名
                    QuJingUserUtil.saveSeeMoney(MyApplicationLike.mContext, see_money);
                    QuJingUserUtil.saveSeeName(MyApplicationLike.mContext, see_name);
                }

                // On failure nothing is saved, and the previously stored fees and names stay in
                // place.
                @Override
                public void onFailure(String url, int errorType, int errorCode) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initcredit() {
        try {
            String customer_id = QuJingUserUtil.getUserId(getActivity());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id", customer_id);
            GetMoney getMoney = new GetMoney(getActivity());
            // A new TextView is passed where initwhoborrow passes iv_fisthome and initpaymoney
            // passes null.
            getMoney.getmoney(jsonObject, new TextView(getActivity()), true, new BaseNetCallBack<GetMoneyDataBean>() {
                @Override
                public void onSuccess(GetMoneyDataBean result) {
                    GetMoneyDataBean.DataBean data = result.getData();
                    String id_num = data.getId_num();
                    String bankcard_pass = data.getBankcard_pass();
                    String china_mobile = data.getChina_mobile();
                    String is_lenders = data.getIs_lenders();
                    String is_pay_lender = data.getIs_pay_lender();
                    String credit_money = data.getCredit_money();
                    String zhima_pass = data.getZhima_pass();
                    data.getIs_pay_self();
                    String userdetail_pass=data.getUserdetail_pass();
                    String realName=data.getRealName();
                    System.out.println("用户状态：" + is_lenders);
                    //实名认证
                    QuJingUserUtil.saverealname(MyApplicationLike.mContext, id_num);
                    //银行卡认证
                    QuJingUserUtil.savebankcard(MyApplicationLike.mContext, bankcard_pass);
                    //运用商认证
                    QuJingUserUtil.saveoperator(MyApplicationLike.mContext, china_mobile);
                    //保存用户类型
                    QuJingUserUtil.saveUserType(MyApplicationLike.mContext, is_lenders);
                    //保存用户是否可以进行主动出借
                    QuJingUserUtil.saveIsPayLender(MyApplicationLike.mContext,is_pay_lender);
                    //保存用户信用额度
                    QuJingUserUtil.saveCreaditMoney(MyApplicationLike.mContext,credit_money);
                    // The zhima and user-detail flags saved here, together with the real-name,
                    // bankcard and operator flags above, are the values onClick compares to "1".
                    QuJingUserUtil.savezhimapass(MyApplicationLike.mContext,zhima_pass);
                    QuJingUserUtil.saveUserDetailPass(MyApplicationLike.mContext,userdetail_pass);
                    QuJingUserUtil.saveUserName2(MyApplicationLike.mContext,realName);
                }

                // On failure the stored flags keep their earlier values, so the click gates act on
                // older data.
                @Override
                public void onFailure(String url, int errorType, int errorCode) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
