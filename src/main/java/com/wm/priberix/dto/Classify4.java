/*
 * Leaf category that Android can pass in a Parcel. writeToParcel writes four strings and then an
 * int, and the private constructor, reached through CREATOR, reads them back in that same order.
 * Here childCategoryList is a String, so the tree ends at this level.
 */
package com.wm.priberix.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class Classify4 implements Parcelable{
    public String categoryName;
    public String categoryId;
    public String childCategoryList;
    public String categoryImgPathReal;
	public boolean isChecked;
    @Override
    public String toString() {
        return "Classify4 [categoryName=" + categoryName + ", categoryId="
                + categoryId + ", childCategoryList=" + childCategoryList + ", categoryImgPathReal=" + categoryImgPathReal
                + "]";
    }
    
    /**
     * Declaring the private Parcel constructor removes the implicit default one, so this no-arg
     * constructor is what keeps new Classify4() compiling.
     */
    public Classify4(){
    	
    }
    
    private Classify4(Parcel in){
    	this.categoryName = in.readString();
    	this.categoryId = in.readString();
    	this.childCategoryList = in.readString();
    	this.categoryImgPathReal = in.readString();
    	// isChecked is stored inverted: true is written as 0 and read back as true when the int is
    	// 0, so this line and writeToParcel must change together.
    	this.isChecked = in.readInt() == 0;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.categoryName);
		dest.writeString(this.categoryId);
		dest.writeString(this.childCategoryList);
		dest.writeString(this.categoryImgPathReal);
		dest.writeInt(this.isChecked ? 0 : 1);
	}
	
	public static final Parcelable.Creator<Classify4> CREATOR = new Parcelable.Creator<Classify4>() {
        public Classify4 createFromParcel(Parcel in) {
            return new Classify4(in);
        }

        public Classify4[] newArray(int size) {
            return new Classify4[size];
        }
    };

}
