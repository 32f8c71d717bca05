/*
 * Builds the parameter Bundle for a data-collection task and immediately launches it, either
 * through XinyanSDK.start or by opening WebViewActivity with an H5 address. Both constructors
 * store the ids and options, stamp a transaction id from the current time, and call getTask, so
 * creating an instance starts the flow as a side effect. getTask merges settings held in
 * QuJingUserUtil's static fields with the per-call values, then picks the path by mail type. The
 * SDK callback saves each result code through QuJingUserUtil.saveXinYanCode and shows a toast for
 * each outcome, while the H5 path builds a query string from the bundle.
 */
package com.braronex.fqbang.my.parmas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pellavio.credit.sdk.bean.XinyanCallBackData;
import com.pellavio.credit.sdk.interfaces.XinyanCallback;
import com.pellavio.credit.sdk.manager.XinyanContext;
import com.pellavio.credit.sdk.manager.XinyanParams;
import com.pellavio.credit.sdk.manager.XinyanSDK;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.moxie.client.model.TitleParams;

public class PreOrderParams {

    private Activity mActivity;
    private String mMemberId;// 商户号
    private String mTerminaId;// 终端号
    private String mDataContent;
    /**
     * The eight-argument constructor never sets this, so getTask receives null as the mail type.
     * Null matches none of the web types, so that constructor always takes the SDK path.
     */
    private String mMailType = null;

    private String mTxnType;
    private String mTransId;
    private String mOrderEn;// 001测试，002生产
    private String mNotifyUrl;// 回调通知路径

    String preOrder;

    // 数据采集
    public PreOrderParams(Activity activity, String mermberid, String terminalid, String dataContene, String txnType, String notifyURl, String orderInfo, String orderEn) {
        mActivity = activity;
        mMemberId = mermberid;
        mTerminaId = terminalid;
        mDataContent = dataContene;
        mTxnType = txnType;
        // Millisecond timestamp as text, so two instances created within the same millisecond get
        // the same id.
        mTransId = String.valueOf(System.currentTimeMillis());
        mOrderEn = orderEn;
        mNotifyUrl = notifyURl;

        // orderInfo is passed as the trade number and ends up under "trade_no" in the bundle.
        getTask(mActivity, mTxnType, orderInfo, mOrderEn, mMailType);


    }

    // 数据采集
    public PreOrderParams(Activity activity, String mermberid, String terminalid, String dataContene, String txnType, String notifyURl, String orderInfo, String orderEn, String mailType) {
        mActivity = activity;
        mMemberId = mermberid;
        mTerminaId = terminalid;
        mDataContent = dataContene;
        mTxnType = txnType;
        mTransId = String.valueOf(System.currentTimeMillis());
        mOrderEn = orderEn;
        mMailType = mailType;
        mNotifyUrl = notifyURl;

        // These toasts only inform the user. An orderEn other than "001" or "002" still starts the
        // task, with that value placed under "environment".
        Toast.makeText(activity, "订单信息为;" + orderInfo, Toast.LENGTH_SHORT).show();

        if ("001".equals(mOrderEn)) {
            Toast.makeText(activity, "测试环境", Toast.LENGTH_SHORT).show();
        } else if ("002".equals(mOrderEn)) {
            Toast.makeText(activity, "生产环境", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "环境错误", Toast.LENGTH_SHORT).show();
        }

        getTask(mActivity, mTxnType, orderInfo, mOrderEn, mMailType);
    }


    /**
     * The flow has already been started by the time the bundle is returned. Both constructors
     * ignore the return value.
     */
    public Bundle getTask(Activity mActivity, String txnType, String tradeNo, String orderEn, String mailType) {
        Bundle bundle = new Bundle();
        // These values come from static fields at call time, so they must be filled in before any
        // instance is created; otherwise null is stored.
        bundle.putString("userId", QuJingUserUtil.userId);
        bundle.putString("apiKey", QuJingUserUtil.apiKey);// 系统分配的apikey
        bundle.putString("bannerBgColor", QuJingUserUtil.bannerBgColor); //banner背景颜色，如："#FFFFFF"
        bundle.putString("bannerTxtColor", QuJingUserUtil.bannerTxtColor); //banner文字颜色
        bundle.putString("themeColor", QuJingUserUtil.themeColor); //主题颜色
        bundle.putString("agreementUrl", QuJingUserUtil.agreementUrl);//协议链接地址

        // The same txnType is stored under both "function" and "txn_type".
        bundle.putString("function", txnType);
        bundle.putString("member_id", mMemberId);// 商户号
        bundle.putString("terminal_id", mTerminaId);// 终端号
        bundle.putString("agreementUrl", "");
        bundle.putString("agreement_entry_text", ""); //协议入口描述
        bundle.putString("cache_disable", "");
        bundle.putString("loading_view_text", "");// 自定义等待页提示文案
        bundle.putBoolean("loading_view_text", false);//是否使用自定义等待页提示文案
        bundle.putString("quit_login_done", "YES");
        // A default-built TitleParams is attached as a Parcelable.
        bundle.putParcelable("title_params", new TitleParams.Builder().build());
        bundle.putBoolean("callback_task_info", false);
        bundle.putString("trade_no", tradeNo);//商户自定义用户订单号
        bundle.putString("txn_type", txnType); //业务类型
        bundle.putString("quit_on_fail", "YES");
        bundle.putString("environment", orderEn); //001测试环境，002生产环境
        bundle.putString("version", "v2");
        bundle.putString("mailType", mailType);



        // 网页版邮箱走H5页面，其余走SDK
        String mailTypeStr = bundle.getString("mailType");
        // Null or any other value falls through to the SDK. For example, "qq.com" goes to
        // execuSDK, while "sohu.com" opens the H5 page.
        if ("mail_web".equals(mailTypeStr) || "hotmail.com".equals(mailTypeStr) || "sohu.com".equals(mailTypeStr)) {
            optionMailBill(mActivity, bundle);
        } else {
            // 数据 采集
            execuSDK(mActivity, bundle);
        }

        return bundle;
    }

    //新颜SDK

    private void execuSDK(final Activity mActivity, final Bundle bundle) {

        //默认启动方式
        XinyanSDK.getInstance().start(mActivity, bundle, new XinyanCallback() {
            @Override
            public boolean callBack(XinyanContext context, XinyanCallBackData xinyanCallBackData) {
                // Only the IMPORT_SUCCESS branch sets this to true, after closing the page itself
                // with context.finish. Every other outcome leaves page closing to the SDK.
                boolean mFlag = false; //回调返回值，false: SDK默认行为（由SDK关闭页面），true:表示由用户关闭
                if (xinyanCallBackData != null) {
                    Log.d("BigdataFragment", "XinyanSDK Callback Data : " + xinyanCallBackData.toString());
                    int code = xinyanCallBackData.getCode();
                    System.out.println("BigdataFragment:code:" + code);
                    // The code is saved before the switch, for every non-null callback, so it is
                    // stored even for codes the switch does not handle, which show no toast.
                    QuJingUserUtil.saveXinYanCode(mActivity, code + "");
                    switch (xinyanCallBackData.getCode()) {
                        case XinyanParams.ResultCode.USER_INPUT_ERROR:
                            Toast.makeText(mActivity, "导入失败(" + xinyanCallBackData.getMessage() + ")", Toast.LENGTH_SHORT).show();
                            break;
                        case XinyanParams.ResultCode.XINYAN_SERVER_ERROR:
                            Toast.makeText(mActivity, "导入失败(新颜数据服务异常)", Toast.LENGTH_SHORT).show();
                            break;
                        case XinyanParams.ResultCode.THIRD_PARTY_SERVER_ERROR:
                            Toast.makeText(mActivity, "导入失败(平台方服务问题)", Toast.LENGTH_SHORT).show();
                            break;
                        case XinyanParams.ResultCode.IMPORT_UNSTART:
                            Log.d(getClass().getSimpleName(),
                                    "任务未开始");
                            break;
                        case XinyanParams.ResultCode.IMPORT_FAIL:
                            Toast.makeText(mActivity, "导入失败", Toast.LENGTH_SHORT).show();
                            break;
                        case XinyanParams.ResultCode.IMPORT_SUCCESS:
                            Log.d(getClass().getSimpleName(),
                                    "任务采集成功，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                            // The task type only changes the success message. mFlag and the page
                            // closing below apply to every task type.
                            switch (xinyanCallBackData.getTaskType()) {
                                case "email":
                                    Toast.makeText(mActivity, "邮箱导入成功", Toast.LENGTH_SHORT).show();
                                    break;
                                case "bank":
                                    Toast.makeText(mActivity, "网银导入成功", Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    Toast.makeText(mActivity, "导入成功", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                            mFlag = true;
                            // 任务采集成功，关闭SDK页面
                            context.finish();

                            break;
                        case XinyanParams.ResultCode.IMPORTING:
                            // Both sub-cases only log. There is no toast, and mFlag stays false,
                            // so the SDK handles closing.
                            if (xinyanCallBackData.isLoginDone()) {
                                Log.d(getClass().getSimpleName(),
                                        "任务已经登录成功，正在采集中，SDK退出后不会再回调任务状态，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                            } else {
                                Log.d(getClass().getSimpleName(),
                                        "任务正在登录中，SDK退出后不会再回调任务状态，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                            }
                            break;
                    }
                }

                return mFlag;
            }

            @Override
            public boolean onError(XinyanContext context, int errorCode, Throwable throwable) {
                Log.i("aaa", "=======--==========" + throwable.getMessage());
                // After logging, the decision is delegated to XinyanCallback's default onError.
                return super.onError(context, errorCode, throwable);
            }
        });

    }

    /**
     * H5 数据加载
     */
    public void openWebViewResult(Context context, String url) {
        // The address is passed to WebViewActivity in the "openUrl" extra. Opening it is left to
        // that activity.
        Bundle b = new Bundle();
        b.putString("openUrl", url);
        Log.i("track", " H5地址：" + url);

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    /**
     * 邮箱账单处理
     */
    public void optionMailBill(Activity activity, Bundle bundle) {
        bundle.getString("apiKey");
        // trade_no, member_id and terminal_id each default to "" when absent, so the query string
        // gets an empty value rather than the text "null".
        String tradeNo = "";

        if (bundle.getString("trade_no") != null) {
            tradeNo = bundle.getString("trade_no");// 订单号
        }

        String memberId = "";
        if (bundle.getString("member_id") != null) {
            memberId = bundle.getString("member_id");// 商户号
        }

        String terminalId = "";
        if (bundle.getString("terminal_id") != null) { // 终端号
            terminalId = bundle.getString("terminal_id");
        }

        String userId = bundle.getString("userId");
        // Only "001" selects the test address. Any other non-empty code, including "002" or an
        // invalid one, and a missing or empty code all use the production address.
        if (!TextUtils.isEmpty(bundle.getString("environment"))) {
            if ("001".equals(bundle.getString("environment"))) {
                openWebViewResult(activity, "http://test.xinyan.com/data/task/email/index.html#/email?trade_no=" + tradeNo + "&userId=" + userId + "&memberId="
                        + memberId + "&terminalId=" + terminalId);
            } else {
                openWebViewResult(activity, "https://api.xinyan.com/spider-h5/#/email?trade_no=" + tradeNo + "&userId=" + userId + "&memberId=" + memberId + "&terminalId=" + terminalId);
            }
        } else {
            openWebViewResult(activity, "https://api.xinyan.com/spider-h5/#/email?trade_no=" + tradeNo + "&userId=" + userId + "&memberId=" + memberId + "&terminalId=" + terminalId);
        }


    }
}
