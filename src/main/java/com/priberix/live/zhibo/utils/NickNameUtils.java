/*
 * Static helpers that turn a RoomJoinBean into display strings for live-room views, and shape
 * names and counts for display. The bean lookups treat a null bean or null nested object as
 * missing and return "" instead of throwing, so results can be bound straight to views. Anchor
 * values come from liveUser and liveRoom, and audience values come from user. The remaining
 * methods do not use the bean: they truncate nicknames, normalise a brand name and write a
 * formatted audience count into a TextView.
 */
package com.priberix.live.zhibo.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.priberix.framework.BuildInfoHelper;
import com.priberix.live.zhibo.bean.RoomJoinBean;

public class NickNameUtils {

    /**
     * isAnchor picks the liveUser icon (true) or the user icon (false); the icon field is returned
     * as stored, so it can still be null or empty.
     */
    public static String getUserAvatar(final RoomJoinBean roomJoinBean, boolean isAnchor) {
        if (roomJoinBean == null) {
            return "";
        }
        if (isAnchor) {
            if (roomJoinBean.liveUser == null) {
                return "";
            } else {
                return roomJoinBean.liveUser.userIcon;
            }
        } else if (roomJoinBean.user == null) {
            return "";
        } else {
            return roomJoinBean.user.userIcon;
        }
    }

    /**
     * Defaults isOriginal to true, so an anchor whose room has no name is shown by userId.
     */
    public static String getAnchorNickName(final RoomJoinBean roomJoinBean){
        return getAnchorNickName(roomJoinBean, true);
    }

    /**
     * A non-empty liveRoomName is used as the anchor's display name.
     */
    public static String getAnchorNickName(final RoomJoinBean roomJoinBean, boolean isOriginal){
        if (roomJoinBean == null){
            return "";
        }
        if (roomJoinBean.liveRoom == null) {
            return "";
        }
        // With an empty room name, isOriginal chooses between the anchor's userId as text and ""
        // ("" also when the anchor user is null).
        if (TextUtils.isEmpty(roomJoinBean.liveRoom.liveRoomName)) {
            if (isOriginal && roomJoinBean.liveUser != null) {
                return String.valueOf(roomJoinBean.liveUser.userId);
            } else {
                return "";
            }
        } else {
            return roomJoinBean.liveRoom.liveRoomName;
        }
    }

    public static String getAudienceNickName(final RoomJoinBean roomJoinBean) {
        return getAudienceNickName(roomJoinBean, true);
    }

    /**
     * Mirrors the anchor version: with an empty nickname, isOriginal true yields the userId as
     * text and false yields "".
     */
    public static String getAudienceNickName(final RoomJoinBean roomJoinBean, boolean isOriginal) {
        if (roomJoinBean == null) {
            return "";
        }
        if (roomJoinBean.user == null) {
            return "";
        }
        if (TextUtils.isEmpty(roomJoinBean.user.nickName)) {
            if (isOriginal) {
                return String.valueOf(roomJoinBean.user.userId);
            } else {
                return "";
            }
        } else {
            return roomJoinBean.user.nickName;
        }
    }

    /**
     * A null view is skipped; the count is formatted as a string by LiveUtils.formatNum and a
     * fixed suffix is appended.
     */
    public static void setAudienceCount(final long count, final TextView audienceCountView) {
        if (audienceCountView == null) {
            return;
        }
        audienceCountView.setText(LiveUtils.formatNum(count + "") + "观看");
    }

    public static String getSimpleNickName(String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            return "";
        }
        StringBuffer simpleNickNameBuffer = new StringBuffer();
        try {
            if (BuildInfoHelper.getInstance().isOnlyDebugVersion()){
                nickName = "大萨达大奥多所多撒大所大所多所多撒大所大";
            }
            // Names over 12 characters keep the first 11 and gain "...", e.g. 15 characters become
            // 11 plus "..." (14 in all); exactly 12 stays whole.
            if (nickName.length() > 12) {
                simpleNickNameBuffer.append(nickName.substring(0, 11));
                simpleNickNameBuffer.append("...");
            } else {
                simpleNickNameBuffer.append(nickName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return simpleNickNameBuffer.toString();
    }

    /**
     * Maps null to "" and otherwise returns the input unchanged.
     */
    public static String getZhiboBrandName(String brandName) {
        if (TextUtils.isEmpty(brandName)) {
            return "";
        }
        return brandName;
    }

}
