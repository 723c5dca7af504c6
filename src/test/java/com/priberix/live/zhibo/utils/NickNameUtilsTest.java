package com.priberix.live.zhibo.utils;

import static org.junit.Assert.assertEquals;

import com.priberix.live.zhibo.bean.LiveRoomBean;
import com.priberix.live.zhibo.bean.RoomJoinBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A room without a name whose join answer carries no anchor user gets an empty anchor name.
 */
@RunWith(RobolectricTestRunner.class)
public class NickNameUtilsTest {

    @Test
    public void unnamedRoomWithoutAnchorUserGivesEmptyName() {
        RoomJoinBean bean = new RoomJoinBean();
        bean.liveRoom = new LiveRoomBean();
        bean.liveRoom.liveRoomName = "";

        assertEquals("", NickNameUtils.getAnchorNickName(bean));
    }
}
