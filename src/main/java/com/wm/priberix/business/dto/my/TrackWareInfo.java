/*
 * Groups FavVO entries under one date string, with a flag for whether every entry of that date is
 * checked. equals and hashCode both use all three fields, so groups with the same values match
 * each other in hash-based collections.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

import java.util.List;

public class TrackWareInfo implements INoConfuse {
    public String date;
    public List<FavVO> favList;
    public boolean isAllCheckByDate;
    
    @Override
    public String toString() {
        return "TrackWareInfo{" +
                "date='" + date + '\'' +
                ", favList=" + favList +
                ", isAllCheckByDate=" + isAllCheckByDate +
                '}';
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        
        TrackWareInfo that = (TrackWareInfo) o;
        
        // The boolean comparison runs before the costlier string and list comparisons.
        if (isAllCheckByDate != that.isAllCheckByDate) {
            return false;
        }
        // Two null dates count as equal, and a null date never equals a non-null one.
        if (date != null ? !date.equals(that.date) : that.date != null) {
            return false;
        }
        // List equality goes element by element, so it depends on FavVO.equals.
        return favList != null ? favList.equals(that.favList) : that.favList == null;
    }
    
    @Override
    public int hashCode() {
        // Uses the same fields as equals and counts null as 0; e.g. a null date, a null list and a
        // true flag give 0, then 31*0+0 = 0, then 31*0+1 = 1.
        int result = date != null ? date.hashCode() : 0;
        result = 31 * result + (favList != null ? favList.hashCode() : 0);
        result = 31 * result + (isAllCheckByDate ? 1 : 0);
        return result;
    }
}
