package com.wm.priberix.pages.mine;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.AppSimpleBtn;
import com.wm.priberix.business.dto.my.MinePageInfo;
import com.wm.priberix.business.dto.my.SettingInfoVO;

import java.util.ArrayList;

/**
 * Description: 这里代表着本地默认设计
 **/
public class MinePageFactory {

    public static MinePageInfo createDefaultPageInfo() {

        MinePageInfo page = new MinePageInfo();
        page.actionLayout = new ArrayList<>(2);
        page.settingInfo = new SettingInfoVO();
        ArrayList<AppSimpleBtn> headerLeftList = new ArrayList<>();
        //左边有设置
        ArrayList<AppSimpleBtn> headerRightList = new ArrayList<>();
        page.settingInfo.rightBtnArray = new ArrayList<>();
        AppSimpleBtn btnSetting = new AppSimpleBtn();
        btnSetting.useDefault = true;
        btnSetting.resId = R.drawable.mine_setting;
        btnSetting.blackResId = R.drawable.mine_setting_black;
        btnSetting.action = "app://DMSettingPage";
        headerLeftList.add(btnSetting);

        AppSimpleBtn btnMessage = new AppSimpleBtn();
        btnMessage.useDefault = true;
        btnMessage.resId = R.drawable.mine_message;
        btnMessage.blackResId = R.drawable.mine_message_black;
        btnMessage.action = "app://DMMsgCenterPage?dmNeedLogin=true";
        headerRightList.add(btnMessage);

        // Both lists are attached only after they are filled, and the right list replaces the
        // empty list assigned to rightBtnArray earlier.
        page.settingInfo.leftBtnArray = headerLeftList;
        page.settingInfo.rightBtnArray = headerRightList;
        return page;
    }
}
