/*
 * Supplies server endpoint URLs as strings built by concatenation, with no arguments. API paths
 * are appended to COMMONURI, which is HOST plus "Home/", while the server and agreement pages at
 * the end are appended to HOST directly. Both base fields are public non-final statics read by
 * each getter at call time, so reassigning COMMONURI redirects every API getter.
 */
package com.braronex.fqbang.my.net;

public class NetConstantValue {

	/**
	 * Must end with "/" because every path is appended without a separator.
	 */
	public static String HOST = "https://api.host.example/";
	

	/**
	 * Computed once during class initialization, so if HOST is reassigned later, COMMONURI keeps
	 * the old host while the HOST-based pages use the new one.
	 */
	public static String COMMONURI = HOST+"Home/";
	/**
	 * Returns COMMONURI followed by "WithdrawalsOrder/withdrawalsApply"; with the defaults that is
	 * HOST, then "Home/", then that path.
	 */
	public static String getWithdrawalsApplyURL(){

		return COMMONURI+"WithdrawalsOrder/withdrawalsApply";

	}
	public static String getCode() {
		return COMMONURI+"UserCenter/getVerifyCode";
	}
	public static String getdisplay() {
		// Path casing is sent exactly as written; this one begins with "userCenter" where getCode
		// uses "UserCenter".
		return COMMONURI+"userCenter/displayShow";
	}
	public static String getInvitation() {
		return COMMONURI+"Invite/inviteDetail";
	}

	public static String getZMnum() {
		return COMMONURI+"UserAuth/CreateZmOrder";
	}

	public static String getZM() {
		return COMMONURI+"UserAuth/saveSesameSeed";
	}


	public static String getCredit() {
		return COMMONURI+"Borrow/loanDetail";
	}
	public static String getLogin() {
		return COMMONURI+"UserCenter/signIn";
	}
	public static String getBanner() {
		return COMMONURI+"Borrow/getBannerList";
	}
	public static String getMapperType() {
		return COMMONURI+"Borrow/getMapperType";
	}
	public static String getLenders() {
		return COMMONURI+"Borrow/getIndexDataList";
	}

	/**
	 * Only the URL is supplied here; building and sending the upload is left to the caller.
	 */
	public static String getUploadLog() {
		return COMMONURI+"UserCenter/uploadFile";
	}
	public static String GetRelease() {
		return COMMONURI+"Demand/publish";
	}


	public static String getApplyBorrow() {
		return COMMONURI+"Loan/applyLoan";
	}
	public static String getCheckUser() {
		return COMMONURI+"UserCenter/checkUser";
	}
	public static String getSaveFrontIdCardInfoUrl() {
		// The two ID card getters differ only in the Front/Back part of the path.
		return COMMONURI+"userAuth/saveFrontIdCardInfo";
	}
	public static String getSaveBackIdCardInfoUrl() {
		return COMMONURI+"userAuth/saveBackIdCardInfo";
	}
	public static String getCreditFaceUrl() {
		return COMMONURI+"userAuth/creditFace";
	}
	public static String getborrow() {
		return COMMONURI+"Loan/getIOUList";
	}

	public static String getmsg() {
		return COMMONURI+"Loan/applyLoanList";
	}
	public static String getmyrelease() {
		return COMMONURI+"UserCenter/getPublishList";
	}
	public static String getagreed() {
		return COMMONURI+"Loan/loanConfirm";
	}
	public static String getplayiou() {
		return COMMONURI+"Loan/createIOU";
	}
	public static String getdetail() {
		return COMMONURI+"UserCenter/getBillList";
	}
	public static String getbecome() {
		return COMMONURI+"UserCenter/buildOrderForCheck";
	}

	public static String getDetails() {
		return COMMONURI+"Loan/getIOUDetail";
	}

	public static String getuploadversion() {
		return COMMONURI+"Borrow/updateVersion";
	}
	public static String getmoney() {
		return COMMONURI+"UserCenter/userStatus";
	}
	public static String getowe() {
		return COMMONURI+"Loan/modifyIOUStatus";
	}
	/**
	 * Served under the TestApi segment rather than UserCenter, unlike the verify code request in
	 * getCode.
	 */
	public static String getvercodeimage() {
		return COMMONURI+"TestApi/Verify";
	}
	public static String getapplyjpsh() {
		return COMMONURI+"Push/pushWithdrawals";
	}
	public static String getmsgnum() {
		return COMMONURI+"Loan/editLoanReadStatus";
	}
	public static String getnum() {
		return COMMONURI+"Loan/getLoanNotHandleNum";
	}
	public static String getpaymoney() {
		return COMMONURI+"UserCenter/getMoneyFV";
	}

	public static String getlines() {
		return COMMONURI+"UserAuth/applicationInformation";
	}

	public static String getreceive() {
		return COMMONURI+"UserCenter/receiveAmount";
	}
	public static String getowenum() {
		return COMMONURI+"Loan/getIouStatusNums";
	}
	public static String getusericon() {
		return COMMONURI+"UserCenter/userDetail";
	}
	public static String getiousnum() {
		return COMMONURI+"Loan/getIouNotHandleNum";
	}
	public static String getblacklist() {
		return COMMONURI+"Loan/applyBlack";
	}
	public static String getgoldcoin(){
		return COMMONURI+"UserCenter/getPackagePconfigure";
	}
	public static String getuserinfo(){
		return COMMONURI+"UserAuth/saveUserInfo";
	}
	public static String getiouread() {
		return COMMONURI+"Loan/editIouReadStatus";
	}
	public static String getbankCardBin() {
		// This and the next five getters all use the Recharge/ segment under COMMONURI.
		return COMMONURI + "Recharge/bankCardBin";
	}

	public static String getBindingCard() {
		return COMMONURI + "Recharge/bindingCard";
	}

	public static String getBindingCode() {
		return COMMONURI + "Recharge/bindingCardVeirifiyCode";
	}

	public static String getbindingCardInformation() {
		return COMMONURI + "Recharge/bindingCardInformation";
	}

	public static String getuntyingCard() {
		return COMMONURI + "Recharge/untyingCard";
	}

	public static String getBankListUrl() {
		// Yields the same string as getbindingCardInformation, so both methods reach one endpoint.
		return COMMONURI + "Recharge/bindingCardInformation";
	}

	public static String getOpenPermissionHintUrl() {
		return COMMONURI + "Customer/getOpenPermissionHint";
	}

	public static String getRecordPopupTimeUrl() {
		return COMMONURI + "Customer/RecordPopupTimes";
	}
	public static String getSJDLoanBackUrl() {
		// Uses the Order segment, which no other getter here shares.
		return  COMMONURI + "Order/sjdLoanBack";
	}

	public static String  getUploadUserInfoURL(){
		return COMMONURI + "Customer/savePhoneInfo";
	}

	public static String getloanrepaymentsdetail(){
		return COMMONURI+"Recharge/loanRepaymentsDetail";
	}

	public static String getInviteWithDrawalsUrl() {
		return COMMONURI + "Loan/isNeedPopup";
	}
	
	public static  String getUserPayServerURL(){
		
		// Built from HOST, not COMMONURI, so the result has no "Home/" segment; the same holds for
		// the two agreement pages below.
		return HOST+"h5/protocol/server.html";
	}
	public static  String agreementPayUrl(){

		// Unlike the pages around it, this is an API path under COMMONURI.
		return  COMMONURI + "Recharge/agreemenPayment";
	}
		public static String userLicenseAgreement(){

			return HOST +"h5/agree/userLicenseAgreement.html";
	}
	public  static  String deductedAgreement(){

		return HOST +"h5/agree/deductedServiceAgreement.html";
	}
}
