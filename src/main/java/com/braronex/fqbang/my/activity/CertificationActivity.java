/*
 * Shows the user's certification steps (real name with face, Zhima score, operator, bank card and
 * common contacts) and whether each one is done. Each onResume requests the current status for the
 * stored customer id through GetMoney. On success, every flag is saved through QuJingUserUtil and
 * each row's label is set to 已认证 or 未认证. A click re-reads those saved flags, which are the strings
 * "0" and "1". It then opens that step's activity, or shows a toast saying the step is already
 * done or which earlier step must come first.
 */
package com.braronex.fqbang.my.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braronex.fqbang.R;
import com.braronex.fqbang.my.base.BaseActivity;
import com.braronex.fqbang.my.bean.GetMoney;
import com.braronex.fqbang.my.bean.GetMoneyDataBean;
import com.braronex.fqbang.my.status.StatusBarCompat;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificationActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout rl_realname, rl_bankcard, rl_operator,rl_bankcard_down,rl_common;
	private ImageView iv_certification_back;
	private String userMobile;
	private TextView tv_pay;
	private TextView tv_cer_common,tv_cer_realname,tv_cer_bank,tv_cer_operator,tv_bankcard_down; //是否显示已认证

	private AlertDialog alertDialog; // 对话框
	private ImageView cloce;//对话框里的返回键
	private LinearLayout pay_alipay;// alip支付
	private LinearLayout pay_wechat;// wechat支付
	private LinearLayout pay_bankcard;// bankcard支付

	private int type;
	private String autoMoney; //自动借款的金额
	private String autoName;
	private String realname,bankcard,operator,face,zhimapass,userDetailPass;
	private String certificationMoney;

	private String certification;
	
	private String lenders_money,lenders_name;
	private  int TYPE=0;
	private int SDK_PAY_FLAG=100;
	private String response;

	/**
	 * The flags are re-read on every click, so each decision uses the values saved by the latest
	 * successful status request rather than values cached in fields.
	 */
	@Override
	public void onClick(View v) {
		realname = QuJingUserUtil.getrealname(mContext);
		bankcard = QuJingUserUtil.getbankcard(mContext);
		operator = QuJingUserUtil.getoperator(mContext);
		face = QuJingUserUtil.getface(mContext);
		zhimapass = QuJingUserUtil.getzhimapass(mContext);
		certificationMoney = QuJingUserUtil.getCertificationMoney(mContext);
		userDetailPass = QuJingUserUtil.getUserDetailPass(mContext);
		switch (v.getId()) {
		case R.id.rl_realname:// 实名认证
			// With face not "1", any realname value other than "0" means the real-name part is
			// done, so the user goes on to FaceActivity. For example, realname "1" and face "0"
			// opens FaceActivity.
			if ("1".equals(face)) {
				ToastUtil.showToast(mContext, "您已认证，无需重复认证！");
			} else {
				if (!"0".equals(realname)) {
					gotoActivity(mContext, FaceActivity.class, null);
				} else {
					gotoActivity(mContext, RealNameActivity.class, null);
				}
			}
			break;
		case R.id.rl_bankcard: // 芝麻分认证
			// Zhima requires common contacts (userDetailPass "1") first. A zhimapass value other
			// than "0" or "1" does nothing.
			if (userDetailPass.equals("1")) {
			if (zhimapass.equals("0")) {
				startActivity(new Intent(this, ZMActivity.class));
			} else if(zhimapass.equals("1")){
				ToastUtil.showToast(mContext, "您已认证,无需重复认证！");
			}
			}else{
				ToastUtil.showToast(mContext, "请先进行常用联系人认证！");
			}

			break;
		case R.id.rl_operator: // 运营商
			// Operator certification requires zhimapass "1". OperatorActivity receives the extra
			// type "2".
			if (zhimapass.equals("1")) {
				if(operator.equals("0")){
					Intent intent=new Intent(this,OperatorActivity.class);//运营商
					intent.putExtra("type", "2");
					startActivity(intent);
				}else if(operator.equals("1")){
					ToastUtil.showToast(mContext, "您已认证，无需重复认证！");
				}
			} else {
				ToastUtil.showToast(mContext, "请先进行芝麻分认证！");
			}
			break;
			
			
		case R.id.rl_bankcard_down: // 银行卡认证
			// Bank card requires both realname and operator to be "1". When bankcard is already
			// "1", the unbinding screen opens instead of the binding one.
			if(realname.equals("1") && operator.equals("1")){
			if(bankcard.equals("0")){
				startActivity(new Intent(this,BankcardfeverActivity.class));
			}else if(bankcard.equals("1")){
				Intent intent=new Intent(this,BankcardUnbundlingActivity.class);
				startActivity(intent);
			}
			}else{
				// Only the first missing prerequisite is named. If neither flag is "0", as with
				// realname "2", no toast appears.
				if(realname.equals("0")){
					ToastUtil.showToast(this, "请先进行实名认证！");
				}else if(operator.equals("0")){
					ToastUtil.showToast(this, "请先进行运营商认证！");
				}
			}

			break;
			
		case R.id.rl_common: // 常用联系人
			// Common contacts require both realname and face to be "1". Either one missing gives
			// the same real-name toast.
			if(realname.equals("1") && face.equals("1")){
			if(userDetailPass.equals("0")){
				Intent intent=new Intent(this,CommonContactActivity.class);
				startActivity(intent);
			}else if(userDetailPass.equals("1")){
				ToastUtil.showToast(mContext, "您已认证,无需重复认证！");
			}
			}else{
				ToastUtil.showToast(mContext, "请先进行实名认证！");
			}
			break;
			
		case R.id.iv_cloce1: // 对话框的返回键
			alertDialog.dismiss();
			break;

		case R.id.iv_certification_back: // 返回键
			finish();
			break;
		}
	}

	// 设置布局文件
	@Override
	protected int setContentView() {
		return R.layout.activity_certification2;
	}

	// 查找控件id
	@Override
	protected void findViews() {
		
		// Tints the status bar with the app's status bar colour before the views are looked up.
		StatusBarCompat.compat(this,getResources().getColor(R.color.statusbarcolor));

		rl_realname = (RelativeLayout) findViewById(R.id.rl_realname);
		rl_bankcard = (RelativeLayout) findViewById(R.id.rl_bankcard);
		rl_operator = (RelativeLayout) findViewById(R.id.rl_operator);
		iv_certification_back = (ImageView) findViewById(R.id.iv_certification_back);
		rl_bankcard_down=(RelativeLayout) findViewById(R.id.rl_bankcard_down);
		tv_bankcard_down=(TextView) findViewById(R.id.tv_bankcard_down);
		rl_common=(RelativeLayout) findViewById(R.id.rl_common);
		tv_cer_common=(TextView) findViewById(R.id.tv_cer_common);
		tv_cer_realname=(TextView) findViewById(R.id.tv_cer_realname);
		tv_cer_bank=(TextView) findViewById(R.id.tv_cer_bank);
		tv_cer_operator=(TextView) findViewById(R.id.tv_cer_operator);
		userMobile = QuJingUserUtil.getUserMobile(mContext);// 得到用户手机号

	}

	// 加载控件监听器
	@Override
	protected void setListensers() {

		rl_realname.setOnClickListener(this);
		rl_bankcard.setOnClickListener(this);
		rl_operator.setOnClickListener(this);
		iv_certification_back.setOnClickListener(this);
		rl_common.setOnClickListener(this);
		rl_bankcard_down.setOnClickListener(this);
	
	}
	
	/**
	 * Wraps customer_id in a JSON body and sends it through GetMoney. A fresh TextView that is not
	 * in the layout is passed along with it.
	 */
	private void initmoney(){                    // 获取并显示各项认证状态
		String customer_id = QuJingUserUtil.getUserId(mContext);
		try {
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("customer_id", customer_id);
			
			GetMoney getMoney=new GetMoney(mContext);
			getMoney.getmoney(jsonObject, new TextView(mContext), true, new BaseNetCallBack<GetMoneyDataBean>() {
				
				@Override
				public void onSuccess(GetMoneyDataBean result) {
					GetMoneyDataBean.DataBean dataBean = result.getData();
					
					String id_num = dataBean.getId_num();
					String bankcard_pass = dataBean.getBankcard_pass();
					String china_mobile = dataBean.getChina_mobile();
					String face_pass = dataBean.getFace_pass();
					String zhima_pass = dataBean.getZhima_pass();
					String userdetail_pass = dataBean.getUserdetail_pass();
					String realName = dataBean.getRealName();
					
					// The server fields are saved under different names: id_num becomes realname,
					// china_mobile becomes operator, face_pass becomes face. They are saved before
					// the labels change, so the next click sees them.
					QuJingUserUtil.saverealname(mContext, id_num);
					QuJingUserUtil.savebankcard(mContext, bankcard_pass);
					QuJingUserUtil.saveoperator(mContext, china_mobile);
					QuJingUserUtil.saveface(mContext, face_pass);
					QuJingUserUtil.savezhimapass(mContext, zhima_pass);
					QuJingUserUtil.saveUserDetailPass(mContext, userdetail_pass);
					QuJingUserUtil.saveUserName2(mContext, realName);
					
					System.out.println("-----------------------------------------------------");
					System.out.println("实名认证 id_num:"+id_num );
					System.out.println("银行卡认证 bankcard_pass:"+bankcard_pass );
					System.out.println("运营商认证 china_mobile:"+china_mobile );
					System.out.println("人脸认证 face_pass:"+face_pass );
					System.out.println("-----------------------------------------------------");
					
					// The real-name label shows done only when both id_num and face_pass are "1".
					// For example, id_num "1" with face_pass "0" shows 未认证.
					if(id_num.equals("1")&&face_pass.equals("1")){
						tv_cer_realname.setText("已认证");
					}else{
						tv_cer_realname.setText("未认证");
					}
					// tv_cer_bank follows zhima_pass because the rl_bankcard row handles the Zhima
					// step. The real bank card state goes to tv_bankcard_down below.
					if(zhima_pass.equals("1")){
						tv_cer_bank.setText("已认证");
					}else{
						tv_cer_bank.setText("未认证");
					}
					if(china_mobile.equals("1")){
						tv_cer_operator.setText("已认证");
					}else{
						tv_cer_operator.setText("未认证");
					}
					if(userdetail_pass.equals("1")){
						tv_cer_common.setText("已认证");
					}else{
						tv_cer_common.setText("未认证");
					}
					
					if(bankcard_pass.equals("1")){
						tv_bankcard_down.setText("已认证");
					}else{
						tv_bankcard_down.setText("未认证");
					}
					
					
					
				}

				// On failure nothing changes: labels and saved flags keep whatever the last
				// successful request set.
				@Override
				public void onFailure(String url, int errorType,
						int errorCode) {
					
				}
			});
		} catch (JSONException e) {
			// Only JSONObject.put can throw here, and in that case no request is sent.
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs each time the screen comes back to the front, for example after a step's activity
	 * finishes, so labels and saved flags are refreshed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		 autoMoney = QuJingUserUtil.getAutoMoney(mContext); //自动借款的金额
		 autoName = QuJingUserUtil.getAutoName(mContext);
		initmoney();
	}

}
