/*
 * Launch screen for external entry. It first checks a maintenance endpoint. Two seconds later it
 * reads the starting intent: a "priberix" scheme VIEW link is routed to the page its query names,
 * and anything else opens MainActivity. The handler is the shared fallback, which opens the main
 * page at index 0 and closes this activity. parseIntentUri sets the uri field that handleDeepLink
 * reads, so the parse must run first.
 */
package com.wm.priberix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wm.priberix.activity.mainpage.CommonWebViewActivity;
import com.wm.priberix.activity.mainpage.PromotionDetailActivity;
import com.wm.priberix.activity.my.AddShoppingTrolleyActivity;
import com.wm.priberix.activity.sort.SortDetailActivity;
import com.wm.priberix.dto.SystemMaintenanceInfo;
import com.wm.priberix.dto.ThirdClassfiyInfoBean1;
import com.wm.priberix.dto.bean.PushBean;
import com.wm.priberix.business.util.LogUtil;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.ThirdClassfiyParams;

/**
 * 外部跳转的 Activiy 使用这个
 */
public class OutLaunchActivity extends BaseLaunchActivity {

    /**
     * Every message is handled the same way whatever its what value; callers send 1, but it is
     * never checked.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            MainActivity.startAction(context, 0);
            finish();
            return true;
        }
    });

    /**
     * Assigned only for VIEW intents, so after a false parse result it may hold a URI with another
     * scheme.
     */
    Uri uri;
    /**
     * 初始化uri
     * 判断是否是Scheme跳转
     */
    final boolean parseIntentUri() {
        boolean isSchemeJump = false;
        Intent launchIntent = getIntent();
        if (launchIntent != null) {
            String action = launchIntent.getAction();
            if (!StringUtil.isEmpty(action) && Intent.ACTION_VIEW.equals(action)) {
                uri = launchIntent.getData();
                if (uri != null) {
                    // Only this exact scheme counts; any other VIEW URI returns false and leads to
                    // the fallback.
                    if ("priberix".equals(uri.getScheme())) { //scheme跳转
                        isSchemeJump = true;
                        LogUtil.error("BaseActivity", "外部跳转uri>>>:" + uri);
                    }
                }
            }
        }
        return isSchemeJump;
    }

    /**
     * 处理深度连接
     */
    final void handleDeepLink() {
        String linkValue = uri.getQueryParameter("linkValue");
        // A missing or non-numeric linkType makes parseInt throw, and the catch leaves 0, which
        // routes to the main page.
        int linkType = 0;
        try {
            linkType = Integer.parseInt(uri.getQueryParameter("linkType"));
        } catch (Exception e) {
            LogUtil.error("BaseActivity", "获取specType出错");
        }
        switch (linkType) {
            case 0:
                handler.sendEmptyMessage(1);
                break;
            case 1000://其他原生app页面
                PushBean mBean = null;
                try {
                    // For example, linkValue {"type":2} gives pushType 2, which opens MainActivity
                    // at index 1.
                    mBean = JSON.parseObject(linkValue, PushBean.class);
                } catch (Exception e) {
                    handler.sendEmptyMessage(1);
                    return;
                }
                // A parse failure, a null result and type 0 all fall back to the main page.
                if (mBean == null || mBean.type == 0) {
                    handler.sendEmptyMessage(1);
                    return;
                }
                LogUtil.error("BaseActivity", "mBean.name: " + mBean.name);
                try {
                    pushType = mBean.type;
                } catch (Exception e) {
                    handler.sendEmptyMessage(1);
                    return;
                }
                LogUtil.error("BaseActivity", "当前类型>>>>>>>>>>>>>>>>>>>>>>>: " + pushType);
                // Each case either starts its target and finishes, or falls back; only case 6
                // leaves this switch to reach the web view code below.
                switch (pushType) {
                    case 1:
                        MainActivity.startAction(context, 0);
                        finish();
                        return;
                    case 2:
                        MainActivity.startAction(context, 1);
                        finish();
                        return;
                    case 4:
                        MainActivity.startAction(context, 3);
                        finish();
                        return;
                    case 5:
                        // Types 5 and 21 need params; without them the fallback runs.
                        if (mBean.params == null) {
                            handler.sendEmptyMessage(1);
                            return;
                        }
                        AddShoppingTrolleyActivity.actionToAddShopTrollAct(context, mBean.params.get("wareId"), mBean.params.get("sku"), 2);
                        finish();
                        return;
                    case 6://在下方打开活动页
                        break;
                    case 21://三级分类页面
                        if (mBean.params == null) {
                            handler.sendEmptyMessage(1);
                            return;
                        }
                        LogUtil.error("BaseActivity", "三级分类id: " + mBean.params.get("thirdCategoryId"));
                        // Routing waits for the network result, so this returns without finishing;
                        // loadThirdCategory later finishes or falls back.
                        loadThirdCategory(mBean.params.get("thirdCategoryId"));
                        return;
                    case 111: {
                        if (mBean != null && mBean.params != null) {
                            LogUtil.error("BaseActivity", "进入原生活动详情");
                            PromotionDetailActivity.actionToPromotionDetailAct(this, mBean.params.get("idAesStr"), 4);
                            finish();
                            return;
                        }
                        handler.sendEmptyMessage(1);
                        return;
                    }
                    case 112: {
                        if (mBean != null && mBean.params != null) {
                            // Differs from the type 6 page below: the title is "活动详情" and the mode
                            // is 6 instead of 4.
                            CommonWebViewActivity.actionToHomePageAct(this, mBean.params.get("url"), "活动详情", 6, mBean.venderId);
                            finish();
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                    // Both branches of case 112 end here.
                    return;
                    default: {
                        handler.sendEmptyMessage(1);
                        return;
                    }
                }
                // Only type 6 reaches this point; it opens the url param in CommonWebViewActivity
                // with mode 4.
                if (mBean != null && mBean.params != null) {
                    CommonWebViewActivity.actionToHomePageAct(this, mBean.params.get("url"), "活动", 4, mBean.venderId);
                    finish();
                } else {
                    handler.sendEmptyMessage(1);
                }
                break;
            // Any linkType other than 0 or 1000 falls back.
            default: {
                handler.sendEmptyMessage(1);
            }

        }

    }


    private void loadThirdCategory(String third_id) {
        int thirdcaId = 0;
        try {
            // An unparsable id leaves 0, and the request is still sent with category id 0.
            thirdcaId = Integer.parseInt(third_id);
        } catch (Exception e) {
            LogUtil.error("BaseActivity", "获取第三级id出错");
        }
        LogUtil.debug("BaseActivity", "第三级商品id: " + thirdcaId);
        ApiManager.getInstance(this).send(new ApiRequest<ThirdClassfiyInfoBean1>(this, "https://api.store.example/app/cate/thirdInfo", ThirdClassfiyInfoBean1.class,
                ApiData.GetClassfiyInfo.setParams(new ThirdClassfiyParams(thirdcaId)), new OnResultListener<ThirdClassfiyInfoBean1>() {
            @Override
            public void onResult(ThirdClassfiyInfoBean1 response) {
                // A null response or an empty category list falls back to the main page; otherwise
                // the list is passed to SortDetailActivity.
                if (response != null && response.categoryList.size() > 0) {
                    SortDetailActivity.startAction(context, response.categoryList, 1);
                    finish();
                } else {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onResultError(String msg, int code) {
                handler.sendEmptyMessage(1);
            }
        }));
    }

    /**
     * Set from the deep link's PushBean type and read only within handleDeepLink.
     */
    private int pushType;

    @Override
    protected void loadLaunchData() {
        // The maintenance check runs while the two-second delay is pending; status 1 opens the
        // maintenance page and finishes.
        ApiManager.getInstance(context).send(new ApiRequest<SystemMaintenanceInfo>(context, ApiData.SystemMaintenance.URL, SystemMaintenanceInfo.class,
                new OnResultListener<SystemMaintenanceInfo>() {
                    @Override
                    public void onResult(SystemMaintenanceInfo response) {
                        if (response != null) {
                            if (response.status == 1) {
                                SystemMaintenanceActivity.actionToSysMaintenanceAct(context, response.title, response.content);
                                finish();
                            }
                        }
                    }

                    // Errors are ignored, so the delayed routing below still proceeds.
                    @Override
                    public void onResultError(String msg, int code) {
                    }
                }));
        // Routing happens 2000 ms later, after the 200 and 1200 ms animation offsets have passed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!parseIntentUri()) {
                    handler.sendEmptyMessage(1);
                } else {
                    handleDeepLink();
                }
            }
        }, 2000L);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed route and any queued fallback messages, so nothing starts a
        // new activity once this one is destroyed, for example after the maintenance branch
        // finishes.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
