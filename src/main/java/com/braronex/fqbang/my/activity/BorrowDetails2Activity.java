/*
 * Shows one IOU's details for the logged-in user. findViews binds the views, takes the IOU number
 * from the launch intent and reads the user type through QuJingUserUtil. setListensers then sends
 * the customer id and that number through GetDetails, and the success callback fills the views and
 * saves status and borrow_person_id in fields. onClick reads those fields and the intent number to
 * open the agreement web pages or the credit screen. The code needs findViews to have run before
 * setListensers, because the request reads iou_number and the callback writes into the views bound
 * there.
 */
package com.braronex.fqbang.my.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronex.fqbang.R;
import com.braronex.fqbang.my.base.BaseActivity;
import com.braronex.fqbang.my.bean.DetalisDataBean;
import com.braronex.fqbang.my.bean.GetDetails;
import com.braronex.fqbang.my.status.StatusBarCompat;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 借款详情
 */
public class BorrowDetails2Activity extends BaseActivity implements View.OnClickListener{
	private TextView tv_borrow_complete_name2;
	private TextView tv_lend_complete_name2;
	private TextView tv_borrow_ordernum2;
	private TextView tv_borrow_ordermoney2;
	private TextView tv_borrow_ordercycle2;
	private TextView tv_borrow_orderalso2;
	private TextView tv_borrow_orderalso21;
	private TextView tv_borrow_orderpurpose2;
	private TextView tv_borrow_orderstatus2;
	private ImageView iv_borrow_back;
	private TextView tv_look_details2;
	private TextView tv_credit2;
	private TextView tv_borrowing2;
	 private TextView tv_lend_complete_idcard;
	 private TextView tv_lend_complete_adress;
	 private TextView tv_borrow_complete_idcard2;
	 private TextView tv_borrow_complete_adress2;
	 private TextView tv_lends_orderalso2;
	 private ImageView iv_img_re;
	/**
	 * Stays null until a successful reply sets it; the details click passes whatever it holds at
	 * that moment.
	 */
	private String status;
	/**
	 * Set once from the launch intent; it is sent with the request and put on every intent onClick
	 * starts.
	 */
	private String iou_number;
	private TextView tv_borrow_agreement_msg;
	private ImageView iv_borrow_complete_icon2;
	private ImageView iv_lend_complete_icon2;
	/**
	 * Compared with "1" in findViews to decide whether the details link is shown.
	 */
	private String usertype;
	
	private TextView tv_three_agreement_msg;
	/**
	 * Set only in onSuccess, so a click on the details link before the reply arrives sends a null
	 * sender_id.
	 */
	private String borrow_person_id;
	@Override
	protected int setContentView() {
		return R.layout.activity_borrow_details_upload_confirm2;
	}

	@Override
	protected void findViews() {
		StatusBarCompat.compat(this, getResources().getColor(R.color.statusbarcolor));
		
		Intent intent=getIntent();
		 usertype = QuJingUserUtil.getUserType(mContext);
		 // Read before setListensers builds the request, which uses this value as iou_id.
		 iou_number=intent.getStringExtra("iou_number");
		tv_borrow_complete_name2=(TextView) findViewById(R.id.tv_borrow_complete_name2);
		tv_lend_complete_name2=(TextView) findViewById(R.id.tv_lend_complete_name2);
		tv_borrow_ordernum2=(TextView) findViewById(R.id.tv_borrow_ordernum2);
		tv_borrow_ordermoney2=(TextView) findViewById(R.id.tv_borrow_ordermoney2);
		tv_borrow_ordercycle2=(TextView) findViewById(R.id.tv_borrow_ordercycle2);
		tv_borrow_orderalso2=(TextView) findViewById(R.id.tv_borrow_orderalso2);
		tv_borrow_orderpurpose2=(TextView) findViewById(R.id.tv_borrow_orderpurpose2);
		tv_borrow_orderstatus2=(TextView) findViewById(R.id.tv_borrow_orderstatus2);
		
		iv_borrow_back=(ImageView) findViewById(R.id.iv_borrow_back);
		iv_borrow_back.setOnClickListener(this);
		tv_look_details2=(TextView) findViewById(R.id.tv_look_details2);
		tv_look_details2.setOnClickListener(this);
		tv_credit2=(TextView) findViewById(R.id.tv_agreement2_borrow);
		tv_borrowing2=(TextView) findViewById(R.id.tv_agreement_three);
		
	     tv_lend_complete_idcard=(TextView) findViewById(R.id.tv_lend_complete_idcard);
		 tv_lend_complete_adress=(TextView) findViewById(R.id.tv_lend_complete_adress);
		 tv_borrow_complete_idcard2=(TextView) findViewById(R.id.tv_borrow_complete_idcard2);
		 tv_borrow_complete_adress2=(TextView) findViewById(R.id.tv_borrow_complete_adress2);
		 tv_lends_orderalso2=(TextView) findViewById(R.id.tv_lends_orderalso2);
		 // Looked up with the same id as tv_borrow_orderalso2, so both fields refer to one view;
		 // only this field is written in onSuccess.
		 tv_borrow_orderalso21=(TextView) findViewById(R.id.tv_borrow_orderalso2);
		 
		 iv_img_re=(ImageView) findViewById(R.id.iv_img_re);
		 tv_borrow_agreement_msg=(TextView) findViewById(R.id.tv_borrow_agreement_msg);
		 
		 tv_three_agreement_msg=(TextView) findViewById(R.id.tv_three_agreement_msg);
		 
		 // The two agreement links share this activity as listener and are told apart by view id
		 // in onClick.
		 tv_credit2.setOnClickListener(this);
		 tv_borrowing2.setOnClickListener(this);
		 // This only turns the link on and never hides it, so for any other user type the link
		 // keeps the visibility the layout gives it.
		 if(usertype.equals("1")){
			 tv_look_details2.setVisibility(View.VISIBLE);
		 }
		 
	}

	@Override
	protected void setListensers() {
		//请求网络
		try {
			String customer_id = QuJingUserUtil.getUserId(mContext);
			JSONObject datas = new JSONObject();
			// If building this object throws, the catch below only prints the trace and no request
			// is sent.
			datas.put("customer_id", customer_id);
			datas.put("iou_id", iou_number);
			GetDetails getDetails = new GetDetails(this);
			getDetails.getdetails(datas,null, false, new BaseNetCallBack<DetalisDataBean>() {
				@Override
				public void onSuccess(DetalisDataBean data) {
					System.out.println("查看详情");
					DetalisDataBean.DataBean bean = data.getData();
					// This local hides the field of the same name. The order number on screen
					// comes from the reply, while the agreement and details screens get the number
					// from the launch intent. borrow_person_id is kept for the details link.
					String iou_number=bean.getIou_number();
					// Saved in the field because onClick passes it on as sender_id.
					borrow_person_id=bean.getBorrow_person_id();
					String borrow_real_name=bean.getBorrow_real_name();
					String  borrow_headimg=bean.getBorrow_headimg();
					String  borrow_id_num=bean.getBorrow_id_num();
					String  borrow_mobile=bean.getBorrow_mobile();
					String  borrow_birthplace=bean.getBorrow_birthplace();
					
					String  lend_id=bean.getLend_id();
					String  lend_real_name=bean.getLend_real_name();
					String  lend_headimg=bean.getLend_headimg();
					String  lend_id_num=bean.getLend_id_num();
					
					String  lend_mobile=bean.getLend_mobile();
					String  lend_birthplace=bean.getLend_birthplace();
					String  ctime=bean.getCtime();
					
					String  borrow_money=bean.getBorrow_money();
					String  borrow_time=bean.getBorrow_time();
					String  repayment_time =bean.getRepayment_time();
					String  borrow_end_time=bean.getBorrow_end_time();
					
					String  overdue_fee =bean.getOverdue_fee();
					// Saved in the field so the details click can pass it on; it is also the key
					// for the branches below.
					status=bean.getStatus();
					String  borrow_purpose=bean.getBorrow_purpose();
					String  initiator=bean.getInitiator();
					String  be_overdue =bean.getBe_overdue();
					String  loan_agreement=bean.getLoan_agreement();
					
					String  inter_service_agreement=bean.getInter_service_agreement();
					
					
					
					if(!status.equals("2")&&!status.equals("0")){//状态，0待审核，1审请通过，2拒绝,3申请还款,4已还款,5已逾期
						// For example status "4" shows the image, while "0" and "2" leave it as
						// the layout has it.
						iv_img_re.setVisibility(View.VISIBLE);
					}
					
					// Statuses "1" and "3" add an overdue note when be_overdue is "1": status "1"
					// with be_overdue "0" shows "已确认", with "1" it shows "已确认  (已逾期)". A status
					// outside 0 to 5 matches no branch and leaves the text unchanged.
					if(status.equals("0")){
						tv_borrow_orderstatus2.setText("等待");
					}else if(status.equals("1")){
						if(be_overdue.equals("1")){//是否逾期,1逾期
							tv_borrow_orderstatus2.setText("已确认  (已逾期)");
						}else{
							tv_borrow_orderstatus2.setText("已确认");
						}
					}else if(status.equals("2")){
						tv_borrow_orderstatus2.setText("已拒绝");
					}else if(status.equals("4")){
						tv_borrow_orderstatus2.setText("已还清");
					}else if(status.equals("5")){
						tv_borrow_orderstatus2.setText("已逾期");
					}else if(status.equals("3")){
						if(be_overdue.equals("1")){//是否逾期,1逾期
							tv_borrow_orderstatus2.setText("申请还款  (已逾期)");
						}else{
							tv_borrow_orderstatus2.setText("申请还款");
						}
					}
					
					//借入人信息
					tv_lend_complete_name2.setText(borrow_real_name);
					// The lend_ views get the borrower's fields here, and the borrow_ views below
					// get the lender's.
					tv_lend_complete_idcard.setText(borrow_id_num);
					tv_lend_complete_adress.setText(borrow_birthplace);
					
					//借出人信息
					tv_borrow_complete_name2.setText(lend_real_name);
					tv_borrow_complete_idcard2.setText(lend_id_num);
					tv_borrow_complete_adress2.setText(lend_birthplace);
					//借款订单
					 tv_borrow_ordernum2.setText(iou_number);
					 tv_borrow_ordermoney2.setText(borrow_money);
					 tv_borrow_ordercycle2.setText(borrow_time);
					 // The creation time goes to tv_lends_orderalso2 and the end time to the view
					 // shared by tv_borrow_orderalso2 and tv_borrow_orderalso21.
					 tv_lends_orderalso2.setText(ctime);
					 tv_borrow_orderalso21.setText(borrow_end_time);
					 tv_borrow_orderpurpose2.setText(borrow_purpose);
				     tv_borrow_agreement_msg.setText(loan_agreement);
				     tv_three_agreement_msg.setText(inter_service_agreement);
				}
				@Override
				public void onFailure(String url, int errorType, int errorCode) {
					// Failure only logs, so the views keep their layout content and status and
					// borrow_person_id stay null.
					System.out.println("产看借条详情异常BorrowDetailsActivity url："+url);
					System.out.println("产看借条详情异常BorrowDetailsActivity errorType："+errorType);
					System.out.println("产看借条详情异常BorrowDetailsActivity errorCode："+errorCode);
					
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_borrow_back:
			finish();
			break;
		case R.id.tv_agreement2_borrow://借款协议
			// The two agreement cases differ only in the type extra, "2" or "3"; both pass the
			// number from the launch intent.
			Intent it2=new Intent(this, AgreementWebActivity.class);
			it2.putExtra("type", "2");
			it2.putExtra("iou_number", iou_number);
			startActivity(it2);
			break;
		case R.id.tv_agreement_three://居间协议
			Intent it3=new Intent(this, AgreementWebActivity.class);
			it3.putExtra("type", "3");
			it3.putExtra("iou_number", iou_number);
			startActivity(it3);
			break;
		case R.id.tv_look_details2:
			// Starts CreditActivity with fixed extras type "2", flag_type "1" and pagetype "3",
			// plus status and borrow_person_id as the last reply left them.
			Intent it1=new Intent(this, CreditActivity.class);
			it1.putExtra("iou_number", iou_number);
			it1.putExtra("sender_id",borrow_person_id);
			it1.putExtra("type", "2");
			it1.putExtra("status", status);
			it1.putExtra("flag_type", "1");
			it1.putExtra("pagetype", "3");
			startActivity(it1);
			break;
		default:
			break;
		}
		
	}
	
}
