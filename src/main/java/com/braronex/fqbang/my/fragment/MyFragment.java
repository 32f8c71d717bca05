/*
 * Shows the personal page: it masks and displays the stored mobile number, loads the avatar and
 * role label, and refreshes credit-check flags from the server on each resume. Each tap first
 * rereads those flags from QuJingUserUtil storage, then routes by user type and by whether each
 * flag is "0" or "1" to an activity, a web page or a confirmation dialog. The flags saved by the
 * initmoney callback are what later taps read, so navigation follows the last stored server reply.
 * The dialog built by initdialog2 sends its button taps back into the same onClick.
 */
package com.braronex.fqbang.my.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braronex.fqbang.R;
import com.braronex.fqbang.my.activity.BankcardUnbundlingActivity;
import com.braronex.fqbang.my.activity.BankcardfeverActivity;
import com.braronex.fqbang.my.activity.BaseWebActivity;
import com.braronex.fqbang.my.activity.CertificationActivity;
import com.braronex.fqbang.my.activity.CertificationFistActivity;
import com.braronex.fqbang.my.activity.GoldCoinActivity;
import com.braronex.fqbang.my.activity.InvitationActivity;
import com.braronex.fqbang.my.activity.ReleaseActivity;
import com.braronex.fqbang.my.activity.SetUpActivity;
import com.braronex.fqbang.my.base.MyApplicationLike;
import com.braronex.fqbang.my.bean.GetMoney;
import com.braronex.fqbang.my.bean.GetMoneyDataBean;
import com.braronex.fqbang.my.bean.GetUserIcon;
import com.braronex.fqbang.my.bean.GetUserIconDataBean;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.utils.ToastUtil;
import com.meg7.widget.CustomShapeImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends Fragment implements View.OnClickListener{

    private View view;
    private ImageView cloce;
    private TextView tv_pay;
    private int type;
    private RelativeLayout rl_wallet,rl_certification,rl_release,rl_invitation,rl_apply,rl_invitation2,rl_set_up,rl_bank;
    private  String response;
    /**
     * alertDialog2 is rebuilt by initdialog2 just before each show, and onClick dismisses it when
     * either of its buttons is tapped.
     */
    private AlertDialog alertDialog,alertDialog2;
    private int SDK_PAY_FLAG = 100;
    private String userType,isPayLender,certificationMoney,lendersName,lendersMoney,certification;
    private LinearLayout pay_alipay, pay_wechat,pay_bankcard;
    private TextView tv_my_usermobile,tv_my_username;
    private CustomShapeImageView iv_userimage;
    /**
     * Copies of stored status flags, compared against "0" and "1" below; onClick reloads all of
     * them except userMobile before it branches.
     */
    private String userMobile,getrealname,getoperator,getface,userDetailPass,getzhimapass,getbankcard;
    private int FLAG=0,type2=0;
    @Override
    @Nullable
    public  View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated only once per fragment instance, so later calls return the same
        // view and the widget fields stay valid.
        if (view==null){
            view = inflater.inflate(R.layout.myfragment_layout, container, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so view is already set; the lookups and listeners are redone
        // each time this callback runs.
        rl_wallet = (RelativeLayout) view.findViewById(R.id.rl_wallet);
        rl_certification= (RelativeLayout) view.findViewById(R.id.rl_certification);
        rl_release= (RelativeLayout) view.findViewById(R.id.rl_release);
        rl_invitation= (RelativeLayout) view.findViewById(R.id.rl_invitation);
        rl_apply= (RelativeLayout) view.findViewById(R.id.rl_apply);
        iv_userimage= (CustomShapeImageView) view.findViewById(R.id.iv_userimage);
        tv_my_username= (TextView) view.findViewById(R.id.tv_my_username);
        tv_my_usermobile= (TextView) view.findViewById(R.id.tv_my_usermobile);
        rl_invitation2= (RelativeLayout) view.findViewById(R.id.rl_invitation2);
        rl_set_up= (RelativeLayout) view.findViewById(R.id.rl_set_up);
        rl_bank= (RelativeLayout) view.findViewById(R.id.rl_bank);
        System.out.println("是否是出借人my:"+userType);
        //获取手机号
        userMobile = QuJingUserUtil.getUserMobile(getContext());
        // The stored number must have at least 11 characters; the first three and the last four of
        // those eleven stay visible, so "13812345678" becomes "138****5678".
        String mobile=userMobile.substring(0,3)+"****"+ userMobile.substring(7, 11);
        tv_my_usermobile.setText(mobile);
        getrealname=QuJingUserUtil.getrealname(getContext());
        getoperator=QuJingUserUtil.getoperator(getContext());
        rl_wallet.setOnClickListener(this);
        rl_certification.setOnClickListener(this);
        rl_release.setOnClickListener(this);
        rl_invitation.setOnClickListener(this);
        rl_apply.setOnClickListener(this);
        rl_set_up.setOnClickListener(this);
        rl_invitation2.setOnClickListener(this);
        rl_bank.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every flag is reread from storage on each tap, so a value saved by the initmoney
        // callback after the last resume is still used here.
        getrealname=QuJingUserUtil.getrealname(getContext());
        getoperator=QuJingUserUtil.getoperator(getContext());
        getface=QuJingUserUtil.getface(getContext());
        userType = QuJingUserUtil.getUserType(getContext());
        certification = QuJingUserUtil.getCertification(getContext());
        isPayLender=QuJingUserUtil.getIsPayLender(getContext());
        userDetailPass=QuJingUserUtil.getUserDetailPass(getContext());
        getzhimapass=QuJingUserUtil.getzhimapass(getContext());
        getbankcard=QuJingUserUtil.getbankcard(getContext());
        switch (view.getId()){
            case R.id.rl_wallet:    //金币
                startActivity(new Intent(getActivity(), GoldCoinActivity.class));
                 break;
            case R.id.rl_certification:
                // Any type other than "9" goes straight to CertificationFistActivity; only type
                // "9" is checked against the six flags below.
                if (!userType.equals("9")) {
                     Intent intent1 = new Intent(getContext(), CertificationFistActivity.class);
                      startActivity(intent1);
                }else if (userType.equals("9")){
                    // A single "0" sends the user to CertificationActivity, e.g. realname "1" with
                    // face "0". The next branch runs only when all six are "1"; a mix with any
                    // other value matches neither branch, and nothing opens.
                    if (getrealname.equals("0")||getface.equals("0")||userDetailPass.equals("0")||getzhimapass.equals("0")||getoperator.equals("0")||getbankcard.equals("0")){
                        Intent intent = new Intent(getContext(), CertificationActivity.class);
                         startActivity(intent);
                    }else if (getrealname.equals("1")&&getface.equals("1")&&userDetailPass.equals("1")&&getzhimapass.equals("1")&&getoperator.equals("1")&&getbankcard.equals("1")){
                        Intent intent = new Intent(getContext(), CertificationFistActivity.class);
                         startActivity(intent);
                    }
                }
                break;
            case R.id.rl_release:
                // Publishing needs all six flags set to "1"; any other combination, including an
                // unexpected value, shows the toast and opens CertificationActivity.
                if (getrealname.equals("1")&&getface.equals("1")&&userDetailPass.equals("1")&&getzhimapass.equals("1")&&getoperator.equals("1")&&getbankcard.equals("1")){
                    Intent intent3 = new Intent(getActivity(), ReleaseActivity.class);
                    startActivity(intent3);
                }else {
                    ToastUtil.showToast(getContext(),"请先进行信用认证");
                    startActivity(new Intent(getActivity(), CertificationActivity.class));
                }
                break;
            case  R.id.rl_invitation:
                // Type "0" opens the question web page, types "1" and "9" get the dialog, and any
                // other type does nothing.
                if (!userType.equals("1")&&!userType.equals("9")) {               //不是出借人
                    if (userType.equals("0")) {
                        Bundle bundle = new Bundle();
                        // The page address is the server host plus a fixed path, passed to
                        // BaseWebActivity under the key "url".
                        bundle.putString("url", NetConstantValue.HOST + "h5/question/question.html");
                        Intent intent = new Intent(getActivity(), BaseWebActivity.class);
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    }
                }else if (userType.equals("1")||userType.equals("9")) {      //是出借人
                    // The dialog must be built before show, because initdialog2 creates
                    // alertDialog2 and attaches this fragment to its buttons.
                    initdialog2();
                    alertDialog2.show();
                }
                break;
            case R.id.rl_invitation2:
                // Any unfinished check opens CertificationActivity first; only after that is type
                // "9" refused with a toast while other types open InvitationActivity.
                if (getrealname.equals("0")||getface.equals("0")||userDetailPass.equals("0")||getzhimapass.equals("0")||getoperator.equals("0")||getbankcard.equals("0")) {
                    Intent intent = new Intent(getContext(), CertificationActivity.class);
                     startActivity(intent);
                }else {
                    if (!userType.equals("9")){
                         startActivity(new Intent(getActivity(), InvitationActivity.class));
                    }else {
                        ToastUtil.showToast(getActivity(),"您的身份还不能进行邀请！");
                    }
                }
                break;
            case R.id.rl_apply:
                Intent intent = new Intent(getActivity(), SetUpActivity.class);
                // Request code 0; the result is handled in onActivityResult.
                startActivityForResult(intent,0);
                break;
            // tv_continue and tv_remind_back belong to the dialog from initdialog2, so both cases
            // rely on alertDialog2 already existing and both end by dismissing it.
            case R.id.tv_continue:

                // ACTION_CALL places the call directly rather than opening the dialer, and Android
                // requires the CALL_PHONE permission for it.
                Intent build = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+"000-00000000"));
                build.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //启动Activity
                startActivity(build);
                alertDialog2.dismiss();
                break;
            case R.id.tv_remind_back:
                alertDialog2.dismiss();
                break;

            case R.id.iv_cloce1: //显示关闭
                alertDialog.dismiss();
                break;
            case R.id.rl_bank:
                // Bank card actions need both the realname and zhima flags set to "1"; a "0" in
                // either sends the user to certification instead.
                if (getrealname.equals("0")||getzhimapass.equals("0")){
                    ToastUtil.showToast(getActivity(),"请先进行信用认证");
                    startActivity(new Intent(getActivity(), CertificationActivity.class));
                }else {
                    if (getrealname.equals("1")&&getzhimapass.equals("1")){
                        // The card flag is read again here; "0" opens BankcardfeverActivity, "1"
                        // opens BankcardUnbundlingActivity, and any other value opens nothing.
                        String getbankcard = QuJingUserUtil.getbankcard(getActivity());
                        if (getbankcard.equals("0")){
                            startActivity(new Intent(getActivity(),BankcardfeverActivity.class));
                        }else if (getbankcard.equals("1")){
                            startActivity(new Intent(getActivity(),BankcardUnbundlingActivity.class));
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any child returning RESULT_OK closes the host
        // activity, not just this fragment.
        if (resultCode==getActivity().RESULT_OK){
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request only starts here; its callback saves new flags for later taps, while the
        // reads below take whatever storage holds now.
        initmoney();
        getrealname =QuJingUserUtil.getrealname(getContext());
        getoperator=QuJingUserUtil.getoperator(getContext());
        lendersName = QuJingUserUtil.getLendersName(MyApplicationLike.mContext);
        lendersMoney=QuJingUserUtil.getLendersMoney(MyApplicationLike.mContext);
        initusericon();
    }

    /**
     * Fetches the user's avatar address for the stored customer id and shows it with the role
     * label.
     */
    private void initusericon() {
        try{
            String customer_id= QuJingUserUtil.getUserId(MyApplicationLike.mContext);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id",customer_id);
            GetUserIcon getUserIcon = new GetUserIcon(getActivity());
            getUserIcon.getUsericon(jsonObject, null, true, new BaseNetCallBack<GetUserIconDataBean>() {
                @Override
                public void onSuccess(GetUserIconDataBean result) {
                    String headerImg = result.getData().getHeaderImg();
                    String userType = QuJingUserUtil.getUserType(MyApplicationLike.mContext);
                    // Glide caches both the original and the transformed image on disk. It runs on the
                    // application, which stays when the tab is left before this reply.
                    Glide.with(MyApplicationLike.mContext).load(headerImg).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_userimage);
                    // Only types "0" and "1" set a label; any other type leaves the previous text.
                    if (userType.equals("0")){
                        tv_my_username.setText("借款人");
                    }else if (userType.equals("1")){
                        tv_my_username.setText("出借人");
                    }
                }

                // Failures are ignored, so the avatar and label keep whatever they showed before.
                @Override
                public void onFailure(String url, int errorType, int errorCode) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化认证信息
     */
    private void initmoney() {
        // Sends the stored customer id to the server and saves the returned credit-check status
        // into QuJingUserUtil, where onClick reads it.
        String customer_id = QuJingUserUtil.getUserId(getContext());
        try {
            JSONObject jsonObject = new JSONObject();
             jsonObject.put("customer_id",customer_id);
            GetMoney getMoney = new GetMoney(getActivity());
            getMoney.getmoney(jsonObject, new TextView(getContext()), true, new BaseNetCallBack<GetMoneyDataBean>() {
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
                    String realName = data.getRealName();
                    System.out.println("用户状态："+is_lenders);
                    // Server fields map to storage keys with different names: id_num becomes the
                    // realname flag, china_mobile the operator flag and is_lenders the user type,
                    // so the branches in onClick test these values.
                    QuJingUserUtil.saverealname(MyApplicationLike.mContext,id_num);
                    QuJingUserUtil.savebankcard(MyApplicationLike.mContext,bankcard_pass);
                    QuJingUserUtil.saveoperator(MyApplicationLike.mContext,china_mobile);
                    QuJingUserUtil.saveUserType(MyApplicationLike.mContext,is_lenders);
                    QuJingUserUtil.saveIsPayLender(MyApplicationLike.mContext,is_pay_lender);
                    QuJingUserUtil.saveCreaditMoney(MyApplicationLike.mContext,credit_money);
                    QuJingUserUtil.savezhimapass(MyApplicationLike.mContext,zhima_pass);
                    QuJingUserUtil.saveUserName2(MyApplicationLike.mContext, realName);
                    System.out.println("id_num:"+id_num);
                    System.out.println("bankcard_pass:"+bankcard_pass);
                    System.out.println("china_mobile:"+china_mobile);
                }

                // On failure nothing is saved, so taps keep using the flags from the last
                // successful reply.
                @Override
                public void onFailure(String url, int errorType, int errorCode) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 初始化布局(我的 邀请认证的对话框 )
     */
    private void initdialog2() {
        // A new dialog is created on each call, replacing the previous alertDialog2 reference.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.pay_remind3, null);
        TextView tv_remind_back = (TextView) inflate.findViewById(R.id.tv_remind_back);
        TextView tv_continue = (TextView) inflate.findViewById(R.id.tv_continue);
        tv_remind_back.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
        dialog.setView(inflate);
        alertDialog2 = dialog.create();
        // Not cancelable, so back and outside taps do not close it; only its two buttons dismiss
        // it through onClick.
        alertDialog2.setCancelable(false);
    }
}
