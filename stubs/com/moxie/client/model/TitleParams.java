// Stand-in for the Moxie SDK's TitleParams: the title bar settings of the import page (the defaults only).
package com.moxie.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TitleParams implements Parcelable {

    public static final Creator<TitleParams> CREATOR = new Creator<TitleParams>() {
        @Override
        public TitleParams createFromParcel(Parcel source) {
            return new TitleParams();
        }

        @Override
        public TitleParams[] newArray(int size) {
            return new TitleParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This writes nothing, so title-bar settings are lost across a parcel, unlike the SDK's class.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static class Builder {

        public TitleParams build() {
            return new TitleParams();
        }
    }
}
