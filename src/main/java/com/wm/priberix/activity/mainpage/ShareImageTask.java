package com.wm.priberix.activity.mainpage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wm.priberix.R;
import com.wm.priberix.dto.ShareInfoBean;

/**
 * A web screen's share to WeChat (WEIXIN: a chat, WEIXINPY: the moments) or Weibo (WEIBO): loads the share's picture
 * (the url it is executed with), then shares the screen's title and text with the link of the share info. A picture
 * that can't be loaded ends in the share-error toast.
 */
final class ShareImageTask extends AsyncTask<String, String, Bitmap> {

    private final BaseCommonWebViewActivity activity;
    private final String type;
    private final ShareInfoBean shareInfo;

    ShareImageTask(BaseCommonWebViewActivity activity, String type, ShareInfoBean shareInfo) {
        this.activity = activity;
        this.type = type;
        this.shareInfo = shareInfo;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        try {
            HttpUtils http = new HttpUtils();
            http.configCurrentHttpCacheExpiry(1000 * 10);
            ResponseStream responseStream = http.sendSync(HttpRequest.HttpMethod.GET, params[0]);
            try {
                return BitmapFactory.decodeStream(responseStream.getBaseStream());
            } finally {
                try {
                    responseStream.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        activity.dismissDialog();
        if (bitmap == null) {
            activity.showToastSafe(activity.getResources().getString(R.string.net_share_erro), 2000);
            return;
        }
        String title = activity.finalShareTitle;
        String desc = activity.finalShareDesc;
        if ("WEIXIN".equals(type)) {
            if (activity.weChatShareHelper.isSupportSceneSession()) {
                activity.weChatShareHelper.share(title, desc, shareInfo.url, bitmap, false);
            }
        } else if ("WEIXINPY".equals(type)) {
            if (activity.weChatShareHelper.canShareToTimeline()) {
                activity.weChatShareHelper.share(title, desc, shareInfo.url, bitmap, true);
            }
        } else if ("WEIBO".equals(type)) {
            activity.weiboShareHelper.share(title, desc, shareInfo.url, bitmap);
        }
    }
}
