/*
 * Describes one patch entry by app version, patch value and timestamp, and can be sent in a Parcel
 * or by Java serialization. Entries are ordered by timestamp alone, so sorting a list of them puts
 * the oldest first.
 */
package com.wm.priberix.business.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.priberix.android.INoConfuse;

import java.io.Serializable;

/**
 * description :hotfix配置bean
 */
public class HotFixPatchListBean implements Parcelable,INoConfuse,Serializable,Comparable<HotFixPatchListBean> {

    public String appVersion;
    public String appPatch;
    public long timestamp;

    public HotFixPatchListBean() {
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppPatch() {
        return appPatch;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Reads fields in the same order that writeToParcel writes them; if one order changes without
     * the other, the fields come back mixed up.
     */
    protected HotFixPatchListBean(Parcel in) {
        appVersion = in.readString();
        appPatch = in.readString();
        timestamp = in.readLong();
    }

    public static final Creator<HotFixPatchListBean> CREATOR = new Creator<HotFixPatchListBean>() {
        @Override
        public HotFixPatchListBean createFromParcel(Parcel in) {
            return new HotFixPatchListBean(in);
        }

        @Override
        public HotFixPatchListBean[] newArray(int size) {
            return new HotFixPatchListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appVersion);
        dest.writeString(appPatch);
        dest.writeLong(timestamp);
    }

    @Override
    public int compareTo(HotFixPatchListBean another) {
        // Compares the values rather than subtracting them, so longs of opposite sign cannot
        // overflow; for example, 5 against 9 gives -1, and equal timestamps give 0.
        return (this.timestamp>another.timestamp)?1:(this.timestamp==another.timestamp?0:-1);
    }
}
