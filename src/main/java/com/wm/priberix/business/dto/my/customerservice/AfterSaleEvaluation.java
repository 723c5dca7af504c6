/*
 * After-sale rating: an int score, the comment text and a rating time string, all printed by
 * toString.
 */
package com.wm.priberix.business.dto.my.customerservice;

import com.priberix.android.INoConfuse;

/**
 * <p>售后评价</p>
 */
public class AfterSaleEvaluation implements INoConfuse {
    /**
     * Held as a plain int, so values outside 0 to 2 are not rejected here.
     */
    public int score;//评价类型 bad=0 ,middle=1 ,good=2
    public String content;//评论内容
    public String rateTime;//评价时间
    
    @Override
    public String toString() {
        return "AfterSaleEvaluation{" +
                "score=" + score +
                ", content='" + content + '\'' +
                ", rateTime='" + rateTime + '\'' +
                '}';
    }
}
