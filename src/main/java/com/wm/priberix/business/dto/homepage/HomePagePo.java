/*
 * Wraps one home-page payload: timing values, a reload flag, the bottom-menu activity, the ordered
 * list of module configs, the activity page settings, a background image and paging state, with
 * hasMore telling whether a further page exists.
 */
package com.wm.priberix.business.dto.homepage;

import com.wm.priberix.business.data.BasePo;

import java.util.List;

/**
 * 主页信息
 */
public class HomePagePo extends BasePo {
    public long timestamp;// 时间戳
    public boolean reload;// 是否重新加载
    public long currentMils;
    public long endMils;// 结束时间（毫秒）

    public BottomMenuActivityPo bottomMenuActivity;// 底部活动区域
    public List<IndexConfigPo> indexConfig; // 首页内容
    public PageConfigPo actPageConfig;
    public String backgroundImg;
    public int currentPage;
    public boolean hasMore;
}
