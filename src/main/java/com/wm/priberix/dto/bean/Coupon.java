package com.wm.priberix.dto.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Coupon record read from JSON and passed between Android components as a Parcelable;
 * writeToParcel and the Parcel constructor must handle the same fields in the same order.
 */
public class Coupon implements Parcelable, Serializable {

	/**
	 * 现金券
	 */
	public static final int TYPE_XIANJIN = 1;
	/**
	 * 满减券
	 */
	public static final int TYPE_MANJIAN = 2;
	/**
	 * 有效
	 */
	public static final int STATUS_VALID = 2;
	/**
	 * 已使用
	 */
	public static final int STATUS_USED = 4;
	/**
	 * 已过期
	 */
	public static final int STATUS_EXPIRE = 8;
	/** 不会将要过期 */
	public static final int WILL_OVERDUE_NOT = 0;
	/** 将要过期了 */
	public static final int WILL_OVERDUE = 1;

	public String couponCode;
	public String title;
	public long value;
	public String limitRemark;
	public String startDate;
	public String endDate;
	/**
	 * Compared against TYPE_XIANJIN or TYPE_MANJIAN.
	 */
	public int type;
	/**
	 * Compared against STATUS_VALID, STATUS_USED or STATUS_EXPIRE.
	 */
	public int statusCode;
	/** 券是否将要过期 */
	public int isWilloverdue;
	/** 起订价 */
	public long quota;
	/** 起订价的文案显示 */
	public String quotaRemark;
	/** 是否在订单内被选中，默认是不选中 */
	@JSONField(serialize = false)
	public boolean checked;

	@Override
	public int describeContents() {
		// Zero because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Eleven fields are written in declaration order; checked is left out, so a coupon rebuilt
		// from a parcel comes back unchecked.
		dest.writeString(this.couponCode);
		dest.writeString(this.title);
		dest.writeLong(this.value);
		dest.writeString(this.limitRemark);
		dest.writeString(this.startDate);
		dest.writeString(this.endDate);
		dest.writeInt(this.type);
		dest.writeInt(this.statusCode);
		dest.writeInt(this.isWilloverdue);
		dest.writeLong(this.quota);
		dest.writeString(this.quotaRemark);
	}

	public Coupon() {
	}

	/**
	 * Reads in exactly the order writeToParcel wrote: two strings, a long, three strings, three
	 * ints, a long, a string; adding a field means changing both methods together.
	 */
	protected Coupon(Parcel in) {
		this.couponCode = in.readString();
		this.title = in.readString();
		this.value = in.readLong();
		this.limitRemark = in.readString();
		this.startDate = in.readString();
		this.endDate = in.readString();
		this.type = in.readInt();
		this.statusCode = in.readInt();
		this.isWilloverdue = in.readInt();
		this.quota = in.readLong();
		this.quotaRemark = in.readString();
	}

	/**
	 * Android looks up this static CREATOR field to rebuild coupons, and arrays of them, from a
	 * parcel.
	 */
	public static final Parcelable.Creator<Coupon> CREATOR = new Parcelable.Creator<Coupon>() {
		public Coupon createFromParcel(Parcel source) {
			return new Coupon(source);
		}

		public Coupon[] newArray(int size) {
			return new Coupon[size];
		}
	};
}
