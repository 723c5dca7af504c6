/*
 * Carries the label list and selection for a navigation tab, and records itself in the
 * NavigationLabelCache singleton as soon as it is built.
 */
package com.wm.priberix.business.event;

import com.priberix.framework.utils.DMLog;
import com.wm.priberix.business.dto.homepage.NavigationLabel;
import com.wm.priberix.views.homepage.NavigationLabelCache;

import java.util.List;

public class NavigationLabelChangeEvent extends BaseEvent {
	public int tabPosition;
	public List<NavigationLabel> mlabels;
	public long mCmsSelcetLabelId;
	public int dateform; // dateform=1   从标签那边进来的需要 请求服务器标签
	public boolean isInit;

    public NavigationLabelChangeEvent(int tabPosition, List<NavigationLabel> mlabels, long mCmsSelcetLabelId,
			int dateform, boolean init) {
		this.tabPosition = tabPosition;
		this.mlabels = mlabels;
		this.mCmsSelcetLabelId = mCmsSelcetLabelId;
		this.dateform = dateform;
		isInit = init;
		// mlabels must be non-null, because its size is read for this log line.
		DMLog.d("-------","NavigationLabelChangeEvent mlabels="+mlabels.size() +" mCmsSelcetLabelId = " +mCmsSelcetLabelId);

		// Runs last so that the cache receives an event whose fields are already assigned.
		NavigationLabelCache.getInstance().saveEvent(this);
	}

}
