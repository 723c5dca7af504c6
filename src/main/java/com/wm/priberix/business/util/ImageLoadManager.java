/*
 * Builds Fresco drawee controllers for a SimpleDraweeView. Each public loadImage overload funnels
 * into the private one, which turns each URL into an ImageRequest through buildRequest and can
 * attach a listener that reports to ImageCallback. The shared instance is created on first use.
 * onScrollStateChanged and release act on Fresco's global image pipeline, so they affect every
 * view and not only one page.
 */
package com.wm.priberix.business.util;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.AbsListView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 网络图片加载（Fresco）：按控件尺寸缩放，可选后处理和低清图，结果回调给调用方
 */
public class ImageLoadManager {

    private static ImageLoadManager instance;

    /**
     * Protected so that ImageLoadUtils can extend it; getInstance still creates only an
     * ImageLoadManager.
     */
    protected ImageLoadManager() {
    }

    public static synchronized ImageLoadManager getInstance() {
        if (instance == null) {
            instance = new ImageLoadManager();
        }
        return instance;
    }

    public interface ImageCallback {
        void onLoadSuccess();

        void onLoadFailed();
    }

    public void loadImage(SimpleDraweeView view, String url, int widthPx, int heightPx, ImageCallback callback) {
        loadImage(view, url, null, widthPx, heightPx, null, callback);
    }

    public void loadImage(SimpleDraweeView view, String url, int widthPx, int heightPx, BasePostprocessor postprocessor, ImageCallback callback) {
        loadImage(view, url, null, widthPx, heightPx, postprocessor, callback);
    }

    /**
     * 先显示低清图 lowResUrl，高清图 highResUrl 到了再替换
     */
    public void loadImage(SimpleDraweeView view, String highResUrl, String lowResUrl, int widthPx, int heightPx, ImageCallback callback) {
        loadImage(view, highResUrl, lowResUrl, widthPx, heightPx, null, callback);
    }

    private void loadImage(SimpleDraweeView view, String url, String lowResUrl, int widthPx, int heightPx,
                           BasePostprocessor postprocessor, final ImageCallback callback) {
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(buildRequest(url, widthPx, heightPx, postprocessor))
                .setOldController(view.getController())
                .setAutoPlayAnimations(true);
        if (!TextUtils.isEmpty(lowResUrl)) {
            // The low-resolution request gets the same resize but no postprocessor, and it is only
            // added for a non-empty URL.
            builder.setLowResImageRequest(buildRequest(lowResUrl, widthPx, heightPx, null));
        }
        if (callback != null) {
            builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, android.graphics.drawable.Animatable animatable) {
                    // Fires for the final image only, so a low-resolution preview alone does not
                    // report success.
                    callback.onLoadSuccess();
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    callback.onLoadFailed();
                }
            });
        }
        view.setController(builder.build());
    }

    private static ImageRequest buildRequest(String url, int widthPx, int heightPx, BasePostprocessor postprocessor) {
        if (TextUtils.isEmpty(url)) {
            // An empty URL gives a null request rather than an empty Uri being parsed.
            return null;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        // The resize applies only when both sides are positive, so passing 0 for either loads the
        // image without downsampling.
        if (widthPx > 0 && heightPx > 0) {
            builder.setResizeOptions(new ResizeOptions(widthPx, heightPx));
        }
        if (postprocessor != null) {
            builder.setPostprocessor(postprocessor);
        }
        return builder.build();
    }

    /**
     * 列表快速滑动时暂停加载，停下后恢复
     */
    public void onScrollStateChanged(int scrollState) {
        // Only a fling pauses loading; idle or touch scrolling resumes it.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            Fresco.getImagePipeline().pause();
        } else {
            Fresco.getImagePipeline().resume();
        }
    }

    /**
     * 页面销毁时释放内存中的图片缓存
     */
    public void release() {
        // Resuming first keeps the pipeline from staying paused if release runs during a fling;
        // the memory clear is global, not per page.
        Fresco.getImagePipeline().resume();
        Fresco.getImagePipeline().clearMemoryCaches();
    }
}
