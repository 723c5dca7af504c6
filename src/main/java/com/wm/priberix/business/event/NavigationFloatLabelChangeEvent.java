/*
 * Carries a tab position, the selected CMS label id and a dateform marker; unlike
 * NavigationLabelChangeEvent it holds no label list and is not cached.
 */
package com.wm.priberix.business.event;

public class NavigationFloatLabelChangeEvent extends BaseEvent {
	public int tabPosition;
	public long mCmsSelcetLabelId;
	public int dateform; // dateform=1   从标签那边进来的需要 请求服务器标签;
    public NavigationFloatLabelChangeEvent(int tabPosition,long mCmsSelcetLabelId,int dateform){
		this.tabPosition = tabPosition;
		this.mCmsSelcetLabelId = mCmsSelcetLabelId;
		this.dateform = dateform;
	}

}
