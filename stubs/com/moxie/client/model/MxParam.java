// Stand-in for the Moxie SDK's MxParam: the settings of one data-import task.
package com.moxie.client.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class MxParam implements Parcelable {

    private String mUserId;
    private String mApiKey;
    private String mBannerBgColor;
    private String mBannerTxtColor;
    private String mThemeColor;
    private String mQuitOnFail;
    private String mAgreementUrl;
    private String mAgreementEntryText;
    private String mCacheDisable;
    private String mLoadingViewText;
    private boolean mQuitDisable;
    private String mQuitLoginDone;
    private TitleParams mTitleParams;
    private boolean mCallbackTaskInfo;
    private String mFunction;
    private HashMap<String, String> mLoginCustom;
    private HashMap<String, String> mExtendParams;
    private String mLoginVersion;

    public static final Creator<MxParam> CREATOR = new Creator<MxParam>() {
        @Override
        @SuppressWarnings("unchecked")
        public MxParam createFromParcel(Parcel in) {
            MxParam param = new MxParam();
            param.mUserId = in.readString();
            param.mApiKey = in.readString();
            param.mBannerBgColor = in.readString();
            param.mBannerTxtColor = in.readString();
            param.mThemeColor = in.readString();
            param.mQuitOnFail = in.readString();
            param.mAgreementUrl = in.readString();
            param.mAgreementEntryText = in.readString();
            param.mCacheDisable = in.readString();
            param.mLoadingViewText = in.readString();
            param.mQuitDisable = in.readInt() == 1;
            param.mQuitLoginDone = in.readString();
            param.mTitleParams = in.readParcelable(TitleParams.class.getClassLoader());
            param.mCallbackTaskInfo = in.readInt() == 1;
            param.mFunction = in.readString();
            param.mLoginCustom = (HashMap<String, String>) in.readSerializable();
            param.mExtendParams = (HashMap<String, String>) in.readSerializable();
            param.mLoginVersion = in.readString();
            return param;
        }

        @Override
        public MxParam[] newArray(int size) {
            return new MxParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUserId);
        dest.writeString(mApiKey);
        dest.writeString(mBannerBgColor);
        dest.writeString(mBannerTxtColor);
        dest.writeString(mThemeColor);
        dest.writeString(mQuitOnFail);
        dest.writeString(mAgreementUrl);
        dest.writeString(mAgreementEntryText);
        dest.writeString(mCacheDisable);
        dest.writeString(mLoadingViewText);
        dest.writeInt(mQuitDisable ? 1 : 0);
        dest.writeString(mQuitLoginDone);
        dest.writeParcelable(mTitleParams, flags);
        dest.writeInt(mCallbackTaskInfo ? 1 : 0);
        dest.writeString(mFunction);
        dest.writeSerializable(mLoginCustom);
        dest.writeSerializable(mExtendParams);
        dest.writeString(mLoginVersion);
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getApiKey() {
        return mApiKey;
    }

    public void setApiKey(String apiKey) {
        mApiKey = apiKey;
    }

    public void setBannerBgColor(String bannerBgColor) {
        mBannerBgColor = bannerBgColor;
    }

    public void setBannerTxtColor(String bannerTxtColor) {
        mBannerTxtColor = bannerTxtColor;
    }

    public void setThemeColor(String themeColor) {
        mThemeColor = themeColor;
    }

    public void setQuitOnFail(String quitOnFail) {
        mQuitOnFail = quitOnFail;
    }

    public void setAgreementUrl(String agreementUrl) {
        mAgreementUrl = agreementUrl;
    }

    public void setAgreementEntryText(String agreementEntryText) {
        mAgreementEntryText = agreementEntryText;
    }

    public void setCacheDisable(String cacheDisable) {
        mCacheDisable = cacheDisable;
    }

    public void setLoadingViewText(String loadingViewText) {
        mLoadingViewText = loadingViewText;
    }

    public void setQuitDisable(boolean quitDisable) {
        mQuitDisable = quitDisable;
    }

    public void setQuitLoginDone(String quitLoginDone) {
        mQuitLoginDone = quitLoginDone;
    }

    public void setTitleParams(TitleParams titleParams) {
        mTitleParams = titleParams;
    }

    public void setCallbackTaskInfo(boolean callbackTaskInfo) {
        mCallbackTaskInfo = callbackTaskInfo;
    }

    public String getFunction() {
        return mFunction;
    }

    public void setFunction(String function) {
        mFunction = function;
    }

    public HashMap<String, String> getLoginCustom() {
        return mLoginCustom;
    }

    public void setLoginCustom(HashMap<String, String> loginCustom) {
        mLoginCustom = loginCustom;
    }

    public HashMap<String, String> getExtendParams() {
        return mExtendParams;
    }

    public void setExtendParams(HashMap<String, String> extendParams) {
        mExtendParams = extendParams;
    }

    public void setLoginVersion(String loginVersion) {
        mLoginVersion = loginVersion;
    }
}
