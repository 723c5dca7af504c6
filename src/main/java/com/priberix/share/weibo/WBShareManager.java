/*
 * Shares text, images and web pages to Weibo through the Weibo share SDK, which the constructor
 * creates and registers with the app id taken from GAShare. The URL overloads of shareImage and
 * shareWebPage first load a bitmap through GAShare's image loader, fall back to the bundled
 * ic_share_default drawable when loading fails, and then hand the bitmap to the Bitmap overloads.
 * Each Bitmap overload builds a WeiboMultiMessage and passes it to sendWeiboMultiMessage. That
 * method attaches auth details and any stored access token, and saves the token returned on
 * completion for the next share. handleWeiboResponse passes a returned intent back to the SDK
 * along with the caller's response handler.
 */
package com.priberix.share.weibo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.priberix.share.GAShare;
import com.priberix.share.R;
import com.priberix.share.image.LoadCallback;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

public class WBShareManager {

    private static final String WB_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    private Activity mActivity;
    private IWeiboShareAPI mWeiboShareAPI;

    private static final String WB_SCOPE =
            "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";
    /**
     * Pixel-count limit (width times height) for the web page thumbnail; getThumbImage shrinks any
     * bitmap above it.
     */
    private static final int MAX_SIZE = 100000;

    public WBShareManager(Activity activity) {
        mActivity = activity;
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mActivity, GAShare.getInstance().getAppId(3));
        // Registration happens once here, so every later SDK call on this instance uses the
        // registered app.
        mWeiboShareAPI.registerApp();
    }

    public boolean isWBAppInstalled() {
        // Both checks must pass: the content provider query below and the SDK's own install check.
        return isAppInstalled() && mWeiboShareAPI.isWeiboAppInstalled();
    }

    /**
     * Queries the provider and reports installed only when its first row has a non-empty "package"
     * value. A null cursor, an empty result or any exception during the query yields false.
     */
    private boolean isAppInstalled() {
        ContentResolver contentResolver = mActivity.getContentResolver();
        Uri providerUri = Uri.parse("content://com.sina.weibo.sdkProvider/query/package");
        Cursor cursor = null;
        boolean installed = false;
        try {
            cursor = contentResolver.query(providerUri, null, null, null, null);
            if (cursor != null) {
                // If the column is missing, getColumnIndex returns -1 and getString throws, which
                // the catch turns into false.
                int index = cursor.getColumnIndex("package");
                if (cursor.moveToFirst()) {
                    String pkgName = cursor.getString(index);
                    installed = !TextUtils.isEmpty(pkgName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure while closing also forces false, even if a package name was read.
                installed = false;
            }
        }
        return installed;
    }

    public void handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
        mWeiboShareAPI.handleWeiboResponse(intent, response);
    }

    private void shareText(String text) {
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = text;
        message.textObject = textObject;

        sendWeiboMultiMessage(message);
    }

    public void shareImage(String url) {
        GAShare.getInstance().getLoadImage().onLoadImage(url, new LoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                shareImage(bitmap);
            }

            @Override
            public void onFail() {
                // The default drawable keeps the share going with a placeholder image instead of
                // dropping it.
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(mActivity.getResources(),
                        R.drawable.ic_share_default);
                shareImage(bitmap);
            }
        });
    }

    public void shareImage(Bitmap bitmap) {
        WeiboMultiMessage message = new WeiboMultiMessage();
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        message.imageObject = imageObject;
        sendWeiboMultiMessage(message);
    }

    public void shareWebPage(final String title, final String desc, final String targetUrl,
            String url) {
        GAShare.getInstance().getLoadImage().onLoadImage(url, new LoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                shareWebPage(title, desc, targetUrl, bitmap);
            }

            @Override
            public void onFail() {
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(mActivity.getResources(),
                        R.drawable.ic_share_default);
                shareWebPage(title, desc, targetUrl, bitmap);
            }
        });
    }

    public void shareWebPage(String text, String description, String url, Bitmap bitmap) {
        // The same shrunk bitmap serves as both the image object and the web page thumbnail.
        Bitmap thumbImage = getThumbImage(bitmap);

        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        // The description, not the text argument, becomes the post's text.
        textObject.text = description;
        message.textObject = textObject;

        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(thumbImage);
        message.imageObject = imageObject;

        WebpageObject webpageObject = new WebpageObject();
        // A fresh GUID per call gives each web page object its own identifier.
        webpageObject.identify = Utility.generateGUID();
        webpageObject.title = " ";
        webpageObject.description = " ";

        webpageObject.setThumbImage(thumbImage);
        webpageObject.actionUrl = url;
        message.mediaObject = webpageObject;

        sendWeiboMultiMessage(message);
    }

    private void sendWeiboMultiMessage(WeiboMultiMessage message) {
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;

        AuthInfo authInfo = new AuthInfo(mActivity, GAShare.getInstance().getAppId(3),
                WB_REDIRECT_URL, WB_SCOPE);

        Oauth2AccessToken accessToken = AccessTokenKeeper
                .readAccessToken(mActivity.getApplicationContext());
        // When no token is stored, an empty string is sent and the SDK handles authorisation
        // itself.
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }

        mWeiboShareAPI.sendRequest(mActivity, request, authInfo, token, new WeiboAuthListener() {
            @Override
            public void onWeiboException(WeiboException e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete(Bundle bundle) {
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                // The newly issued token is stored so the next share can reuse it.
                AccessTokenKeeper.writeAccessToken(mActivity.getApplicationContext(), newToken);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private Bitmap getThumbImage(Bitmap bitmap) {
        // Keeps the bitmap when it is within MAX_SIZE pixels; otherwise it divides both sides by
        // the square root of the excess ratio, which keeps the aspect ratio. For example,
        // 1000x1000 is 1,000,000 pixels, so scale is sqrt(10), about 3.162, and the result is
        // 316x316, or 99,856 pixels.
        int size = bitmap.getWidth() * bitmap.getHeight();
        if (size <= MAX_SIZE) {
            return bitmap;
        }
        double scale = Math.sqrt(size * 1.0 / MAX_SIZE);
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / scale),
                (int) (bitmap.getHeight() / scale), true);
    }
}
