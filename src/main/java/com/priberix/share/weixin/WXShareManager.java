/*
 * Sends text, images, web pages and mini program cards to WeChat, and launches mini programs,
 * through the WeChat open SDK registered in the constructor with the app id from GAShare. The
 * capability checks compare the installed app's reported API level with fixed minimums. Each share
 * method builds a WXMediaMessage, wraps it in a SendMessageToWX.Req and picks the timeline or
 * session scene from isTimeLine. The URL overloads load a bitmap asynchronously through GAShare's
 * image loader and then call the matching Bitmap overload. Image and web page thumbnails are 80x80
 * PNGs, while mini program thumbnails are JPEGs reduced in quality to fit a byte limit.
 */
package com.priberix.share.weixin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.priberix.share.GAShare;
import com.priberix.share.R;
import com.priberix.share.bean.ShareInfo;
import com.priberix.share.image.LoadCallback;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WXShareManager {

    /**
     * Side length in pixels of the square thumbnail attached to image and web page shares.
     */
    private static final int THUMB_SIZE = 80;
    /**
     * Minimum value of getWXAppSupportAPI() for which isSupportMiniProgram returns true.
     */
    private static final int MINI_PROGRAM_SUPPORTED_VERSION = 620756993;
    /**
     * Minimum value of getWXAppSupportAPI() for which sharing to the timeline is reported as
     * supported.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    /**
     * Byte limit for the mini program thumbnail: 131,072 bytes.
     */
    private static final int MINI_PROGRAM_THUMB_SIZE = 128 * 1024;

    private Activity activity;
    private IWXAPI mWXApi;

    public WXShareManager(Activity activity) {
        this.activity = activity;
        mWXApi = WXAPIFactory.createWXAPI(activity, GAShare.getInstance().getAppId(1));
        mWXApi.registerApp(GAShare.getInstance().getAppId(1));
    }

    public boolean isWXAppInstalled() {
        return mWXApi.isWXAppInstalled();
    }

    public boolean isSupportSceneSession() {
        return isWXAppInstalled();
    }

    public boolean isSupportSceneTimeline() {
        return isWXAppInstalled() && mWXApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION;
    }

    public boolean isSupportMiniProgram() {
        // Unlike the other checks, this one does not test installation; shareMiniProgram checks
        // that first on its own.
        return mWXApi.getWXAppSupportAPI() >= MINI_PROGRAM_SUPPORTED_VERSION;
    }

    public boolean isSupportLaunchMiniProgram() {
        return isWXAppInstalled()
                && mWXApi.getWXAppSupportAPI() >= 620757000;
    }

    public void shareText(String text, boolean isTimeLine) {
        WXTextObject object = new WXTextObject();
        object.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = object;
        // The text is also set as the description, not only as the text object's content.
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        mWXApi.sendReq(req);
    }

    public void shareImg(String url, final boolean isTimeLine) {
        GAShare.getInstance().getLoadImage().onLoadImage(url, new LoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // A failed load calls nothing, so no share is sent.
                shareImg(bitmap, isTimeLine);
            }

            @Override
            public void onFail() {
            }
        });
    }

    public void shareImg(Bitmap bitmap, boolean isTimeLine) {
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // Scales to exactly 80x80 whatever the source shape, so a 400x200 image is stretched to a
        // square thumbnail.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        bitmap.recycle();
        msg.thumbData = bitmapToByteArray(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        mWXApi.sendReq(req);
    }

    public void launchMiniProgram(String joinId, String nextUrl, int env) {
        // Each failed precondition shows a short toast and returns without sending anything.
        if (!mWXApi.isWXAppInstalled()) {
            Toast.makeText(activity, "您未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        int wxSdkVersion = mWXApi.getWXAppSupportAPI();
        // Launching needs the same minimum API level that isSupportLaunchMiniProgram checks.
        if (wxSdkVersion < 620757000) {
            Toast.makeText(activity, "您的微信版本太低了", Toast.LENGTH_SHORT).show();
            return;
        }

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = joinId;
        // Without a path, the request leaves the path unset and the mini program opens at its
        // default page.
        if (!TextUtils.isEmpty(nextUrl)) {
            req.path = nextUrl;
        }
        req.miniprogramType = env;
        mWXApi.sendReq(req);
    }

    public void shareWebPage(final String title, final String desc, final String targetUrl,
            String url, final boolean isTimeLine) {
        GAShare.getInstance().getLoadImage().onLoadImage(url, new LoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                shareWebPage(title, desc, targetUrl, bitmap, isTimeLine);
            }

            @Override
            public void onFail() {

            }
        });
    }

    public void shareWebPage(String title, String description, String webpageUrl, Bitmap bitmap,
            boolean isTimeLine) {
        if (!isWXAppInstalled()) {
            Toast.makeText(activity, "您未安装微信哦~", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null bitmap stops the share with a toast instead of sending a page without a
        // thumbnail.
        if (bitmap == null) {
            Toast.makeText(activity, "图片下载失败", Toast.LENGTH_SHORT).show();
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // bitmapToByteArray recycles only this scaled copy; the caller's bitmap stays usable.
        msg.thumbData = bitmapToByteArray(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        mWXApi.sendReq(req);
    }

    public void shareMiniProgram(final ShareInfo shareInfo) {
        GAShare.getInstance().getLoadImage().onLoadImage(shareInfo.mpHDImage, new LoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                shareMiniProgram(shareInfo, bitmap);
            }

            @Override
            public void onFail() {
                // When the high-resolution image fails to load, the bundled mini program drawable
                // is used, so the card is still shared.
                Bitmap defaultBitmap = NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), R.drawable.ic_share_mini_program);
                shareMiniProgram(shareInfo, defaultBitmap);
            }
        });
    }

    public void shareMiniProgram(ShareInfo shareInfo, Bitmap bitmap) {
        if (!isWXAppInstalled()) {
            Toast.makeText(activity, "您未安装微信哦~", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isSupportMiniProgram()) {
            Toast.makeText(activity, "您的微信版本不支持分享该活动", Toast.LENGTH_SHORT).show();
            return;
        }

        // With no page URL the method returns silently, with no toast.
        if (TextUtils.isEmpty(shareInfo.url)) {
            return;
        }

        WXMiniProgramObject webpage = new WXMiniProgramObject();
        webpage.webpageUrl = shareInfo.url;
        webpage.miniprogramType = shareInfo.mpType;
        webpage.userName = shareInfo.mpId;
        webpage.path = shareInfo.mpPath;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareInfo.title;
        msg.description = shareInfo.info;
        Bitmap thumbBmp = bitmap;
        // Uses JPEG compression with a byte budget rather than the fixed 80x80 PNG used by other
        // shares, so the thumbnail keeps its full dimensions.
        msg.thumbData = compressBitmapToByteArray(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Mini program cards always go to the session scene; there is no timeline option.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        mWXApi.sendReq(req);

        // The thumbnail is already encoded into thumbData, so the bitmap can be released after
        // sending.
        bitmap.recycle();
    }

    private String buildTransaction(final String type) {
        // Gives a type-prefixed id such as "webpage" followed by the current milliseconds; a null
        // type gives the milliseconds alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    private byte[] bitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycles the bitmap it was given, so callers must pass one they no longer need; both
        // callers pass a freshly scaled copy.
        bitmap.recycle();
        byte[] byteArray = output.toByteArray();

        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return byteArray;
    }

    /**
     * Re-encodes as JPEG at lower quality until the bytes fit MINI_PROGRAM_THUMB_SIZE or quality
     * reaches zero. Does not recycle the bitmap; the caller does.
     */
    private byte[] compressBitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);

        // lower JPEG quality until the thumbnail fits the mini program size limit
        while (output.size() > MINI_PROGRAM_THUMB_SIZE && quality > 0) {
            // The buffer is cleared so each attempt's bytes replace the previous ones rather than
            // being appended. Quality steps 100, 90, down to 0, so there are at most ten
            // re-encodes after the first.
            output.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        return output.toByteArray();
    }
}
