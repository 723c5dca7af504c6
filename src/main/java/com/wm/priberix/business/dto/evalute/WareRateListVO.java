/*
 * One page of ware ratings: a count summary, the rating entries, the page number, and optional
 * fold text and more-pages flag. Nested types hold each rating, its reply and the count totals.
 */
package com.wm.priberix.business.dto.evalute;

import com.priberix.framework.network.http.BasePo;

import java.util.List;

import javax.annotation.Nullable;

public class WareRateListVO extends BasePo {


    public WareRateCountVO wareRateCount;
    public List<WareRateVO> wareRateList;
    public int currentPage;

    /**
     * Boxed and nullable, so an absent fold text or more-pages flag stays null instead of taking a
     * default.
     */
    @Nullable
    public String foldWareDesc;
    @Nullable
    public Boolean hasMore;


    /**
     * foldWareDesc and hasMore are left out of this text.
     */
    @Override
    public String toString() {
        return "WareRateListVO{" +
                "wareRateCount=" + wareRateCount +
                ", wareRateList=" + wareRateList +
                ", currentPage=" + currentPage +
                '}';
    }

    public static class WareRateVO extends BasePo {
        public String sku;
        public String comment;
        public List<String> attachments;
        public int score;
        public String normTags;
        public String tags;
        public String content;
        public String date;
        public String userPhone;
        public String userNick;
        public String userId;
        public WareReplyVO wareReplyVO;
        public String userImage;

        /**
         * Boxed so a missing status, description or anonymous flag stays null rather than becoming
         * 0 or false.
         */
        @Nullable
        public Integer status;
        @Nullable
        public String statusDesc;
        @Nullable
        public Boolean anonymous;

        /**
         * Starts false and is not printed by toString; status, statusDesc and anonymous are also
         * left out of that text.
         */
        public boolean isOpen = false;

        @Override
        public String toString() {
            return "WareRateVO{" +
                    "sku='" + sku + '\'' +
                    ", comment='" + comment + '\'' +
                    ", attachments=" + attachments +
                    ", score=" + score +
                    ", normTags='" + normTags + '\'' +
                    ", tags='" + tags + '\'' +
                    ", content='" + content + '\'' +
                    ", date='" + date + '\'' +
                    ", userPhone='" + userPhone + '\'' +
                    ", userNick='" + userNick + '\'' +
                    ", userId='" + userId + '\'' +
                    ", wareReplyVO=" + wareReplyVO +
                    ", userImage='" + userImage + '\'' +
                    '}';
        }
    }

    public static class WareReplyVO extends BasePo{
        public String title;
        public String content;
    }

    /**
     * Totals for the rating list; avgScore is a double so fractional averages are kept, while the
     * counts are whole numbers.
     */
    public static class WareRateCountVO extends BasePo {
        public int totalCount;
        public int wellCount;
        public int weakCount;
        public int perfectCount;
        public double avgScore;
    }

}
