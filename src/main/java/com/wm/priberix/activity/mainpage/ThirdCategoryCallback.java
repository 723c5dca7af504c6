package com.wm.priberix.activity.mainpage;

import com.wm.priberix.activity.MainActivity;
import com.wm.priberix.activity.sort.SortDetailActivity;
import com.wm.priberix.dto.ThirdClassfiyInfoBean1;
import com.wm.priberix.util.AppLog;
import com.wm.priberix.util.http.OnResultListener;

/**
 * Answer of app/cate/thirdInfo for a web screen's third-level category link: its categories open in the sort
 * screen; none, or an error, opens the main screen's category tab. The web screen closes either way.
 */
final class ThirdCategoryCallback implements OnResultListener<ThirdClassfiyInfoBean1> {

    private final BaseCommonWebViewActivity activity;

    ThirdCategoryCallback(BaseCommonWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ThirdClassfiyInfoBean1 response) {
        if (response != null && response.categoryList != null && response.categoryList.size() > 0) {
            SortDetailActivity.startAction(activity, response.categoryList, 2);
        } else {
            MainActivity.startAction(activity, 1);
        }
        activity.finish();
    }

    @Override
    public void onResultError(String message, int code) {
        AppLog.error("BaseActivity", message);
        MainActivity.startAction(activity, 1);
        activity.finish();
    }
}
