/*
 * Wraps Fresco for image loading across the app. init configures the pipeline with a custom disk
 * cache, memory-trim handling and bitmap settings, and must run before any other method. loadImage
 * feeds views through Drawee controllers. loadImageAsBitmap fetches a decoded bitmap, copies it,
 * passes the copy through a single background thread and posts it to the main thread. Fetches
 * still running when it returns have their data sources parked in a small LRU cache, which closes
 * them on eviction or clearCache.
 */
package com.priberix.gaimageloader;

import android.content.ComponentCallbacks2;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.WindowManager;

import com.priberix.gaimageloader.fresco.LolipopBitmapMemoryCacheSupplier;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.ByteConstants;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 内部封装的图片加载器，基于Fresco
 */
public class GAImageLoader {

    private static GAImageLoader mGAImageLoader;

    /**
     * Single worker that relays copied bitmaps before they are posted to the main thread.
     * cancelAll shuts it down, and only init creates a new one.
     */
    private ExecutorService mGAExecutorService;
    /**
     * Holds unfinished bitmap data sources keyed by URL, so that eviction or clearCache can close
     * them later.
     */
    private GALruCache mGALruCache;
    private Context mContext;
    private int mScreenWidth;

    private GAImageLoader() {
    }

    /**
     * Must be called before any other method, because Fresco, the executor and the cache are all
     * created here. Calling it again registers another set of component callbacks.
     */
    public void init(Context context) {
        mContext = context;
        // Copy-on-write lets trim callbacks iterate while trimmables are registered or removed,
        // without a ConcurrentModificationException.
        final List<MemoryTrimmable> trimmables = new CopyOnWriteArrayList<MemoryTrimmable>();
        MemoryTrimmableRegistry memoryTrimmableRegistry = new MemoryTrimmableRegistry() {
            @Override
            public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
                trimmables.add(trimmable);
            }

            @Override
            public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
                trimmables.remove(trimmable);
            }
        };
        // Android memory callbacks are forwarded to every trimmable in this registry, which is
        // handed to the pipeline config below.
        context.getApplicationContext().registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                // Example: TRIM_MEMORY_COMPLETE maps to the background type and
                // TRIM_MEMORY_RUNNING_CRITICAL to the foreground type. TRIM_MEMORY_UI_HIDDEN and
                // TRIM_MEMORY_RUNNING_MODERATE map to null, which trims nothing.
                MemoryTrimType type = level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND
                        ? MemoryTrimType.OnSystemLowMemoryWhileAppInBackground
                        : (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW && level < ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
                        ? MemoryTrimType.OnSystemLowMemoryWhileAppInForeground : null;
                if (type != null) {
                    for (MemoryTrimmable trimmable : trimmables) {
                        trimmable.trim(type);
                    }
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                // A plain low-memory signal is always treated as a foreground low-memory trim.
                for (MemoryTrimmable trimmable : trimmables) {
                    trimmable.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
                }
            }
        });
        memoryTrimmableRegistry.registerMemoryTrimmable(new MemoryTrimmable() {
            @Override
            public void trim(MemoryTrimType trimType) {
                final double suggestedTrimRatio = trimType.getSuggestedTrimRatio();

                // Types are matched by their suggested trim ratio. A match clears the pipeline's
                // memory caches entirely rather than trimming them by that ratio.
                if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() == suggestedTrimRatio
                        ) {
                    Fresco.getImagePipeline().clearMemoryCaches();
                }
            }
        });
        // Limits are 40 MB normally, 10 MB on low disk space and 5 MB on very low disk space. The
        // config is applied only as the small-image disk cache.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setMaxCacheSize(40 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(10 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(5 * ByteConstants.MB)
                .setBaseDirectoryName("GAImageCache")
                .setBaseDirectoryPathSupplier(new Supplier<File>() {
                    @Override
                    public File get() {
                        // Resolved lazily from mContext, so the cache lives under the app cache
                        // directory of the context passed to init.
                        return mContext.getCacheDir();
                    }
                }).build();
        // Downsampling plus resize-for-network let ResizeOptions shrink decodes, including network
        // images. ARGB_8888 costs 4 bytes per pixel, so a 1000x1000 bitmap takes 4,000,000 bytes.
        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.newBuilder(context)
                .setSmallImageDiskCacheConfig(diskCacheConfig)
                .setDownsampleEnabled(true)
                .setResizeAndRotateEnabledForNetwork(true)
                .setBitmapMemoryCacheParamsSupplier(new LolipopBitmapMemoryCacheSupplier(context))
                .setMemoryTrimmableRegistry(memoryTrimmableRegistry)
                .setBitmapsConfig(Bitmap.Config.ARGB_8888).build();
        Fresco.initialize(context, imagePipelineConfig);
        mScreenWidth = getScreenWidth(context);
        // One thread with an unbounded queue, so background tasks run one at a time in submission
        // order.
        mGAExecutorService = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        // LruCache counts entries, not bytes, here, so at most 30 pending data sources are held
        // before the oldest is evicted and closed.
        mGALruCache = new GALruCache(30);
    }

    /**
     * 获取宽度
     *
     * @param context
     * @return
     */
    private int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * 获取屏幕大小参数
     *
     * @param context
     * @return
     */
    private DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * Lazily creates the singleton; the instance is unusable until init has run.
     */
    public static GAImageLoader getInstance() {
        if (mGAImageLoader == null) {
            mGAImageLoader = new GAImageLoader();
        }
        return mGAImageLoader;
    }

    /**
     * Loads at full size and saves the result on the main thread, where the success callback
     * arrives. Failures are ignored.
     */
    public void downloadImage(final String url) {
        loadImageAsBitmap(url, 0, 0, new GAImageCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // Example: a URL ending in img/cat.png yields cat.png, which is saved as
                // cat.png.jpg; a URL without a slash is used whole.
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                saveBmp2Gallery(mContext, bitmap, fileName);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 保存bitmap到系统相册
     *
     * @param context
     * @param bmp
     * @param picName
     */
    public void saveBmp2Gallery(Context context, Bitmap bmp, String picName) {

        // Writes a JPEG at quality 90 to DCIM/Camera/<picName>.jpg, then inserts it into
        // MediaStore and broadcasts a media scan. A failed write skips those later steps.
        File file = null;
        //系统相册目录
        String galleryPath = Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + "Camera" + File.separator;


        // 声明输出流
        FileOutputStream outStream = null;

        // 声明字符串
        String fileName1 = null;

        try {
            // The DCIM/Camera directory must already exist, because it is not created here.
            file = new File(galleryPath, picName + ".jpg");
            fileName1 = file.toString();

            outStream = new FileOutputStream(fileName1);

            // 压缩编码API
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, outStream);


        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {

            // The stream is closed whether compress succeeded or threw, before the early return
            // takes effect.
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        ContentResolver cr = context.getContentResolver();
        // insertImage stores a second copy of the bitmap in MediaStore, titled with the full file
        // path.
        MediaStore.Images.Media.insertImage(cr, bmp, fileName1, null);
        // The bitmap is recycled here, so callers must not draw or reuse it after this call.
        bmp.recycle();


        // The scan broadcast lets the media scanner index the JPEG written above.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);


    }

    /**
     * 以Bitmap形式加载图片，成功结果在主线程回调
     *
     * @param uriString
     * @param width
     * @param height
     * @param callback
     */
    public void loadImageAsBitmap(final String uriString, final int width, final int height, final GAImageCallback<Bitmap> callback) {

        // Empty or null URIs fail synchronously on the caller's thread; callback must not be null.
        if (TextUtils.isEmpty(uriString)) {
            callback.onFailure();
            return;
        }

        // FULL_FETCH allows the request to go all the way to disk or network, not only to memory
        // caches.
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uriString))
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH);
        final ResizeOptions resizeOptions = getResizeOptions(width, height);
        if (resizeOptions != null) {
            builder.setResizeOptions(resizeOptions);
        }
        ImageRequest imageRequest = builder.build();

        ImagePipeline imagePipeline = ImagePipelineFactory.getInstance().getImagePipeline();
        // A data source holds image references until it is closed, which is why the finally block
        // either closes this one or parks it.
        DataSource<CloseableReference<CloseableImage>> imageDataSource = imagePipeline.fetchDecodedImage(imageRequest, null);
        try {
            // Callbacks run through UiThreadImmediateExecutorService, so they execute on the main
            // thread, immediately if already there.
            imageDataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(final Bitmap bitmap) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // The pipeline's bitmap is valid only during this callback, so an
                        // independent copy with the same config and mutability is made before it
                        // is handed off.
                        final Bitmap retBitmap = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
                        // The copy goes through the single background thread and is then posted to
                        // the main thread, so successes arrive in the order their fetches
                        // completed.
                        handlerBackgroundTask(new Callable<Bitmap>() {
                            @Override
                            public Bitmap call() {
                                if (retBitmap != null && !retBitmap.isRecycled()) {
                                    postResult(retBitmap, callback);
                                }
                                return retBitmap;
                            }
                        });
                    }
                }

                @Override
                protected void onFailureImpl(DataSource dataSource) {
                    if (dataSource != null) {
                        dataSource.close();
                    }
                    callback.onFailure();
                }
            }, UiThreadImmediateExecutorService.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A finished source is closed at once. One still fetching is parked in the cache under
            // its URL and closed when it is evicted.
            if (imageDataSource != null && !imageDataSource.isClosed()) {
                if (imageDataSource.isFinished()) {
                    imageDataSource.close();
                } else {
                    mGALruCache.put(uriString, imageDataSource);
                }
            }
        }
    }

    /**
     * Example: (300, 200) gives ResizeOptions(300, 200), while (0, 200) or (300, 0) gives null and
     * the image decodes at full size.
     */
    private ResizeOptions getResizeOptions(int width, int height) {
        if (width == 0 || height == 0) {
            return null;
        }
        return new ResizeOptions(width, height);
    }

    private <T> Future<T> handlerBackgroundTask(Callable<T> callable) {
        return mGAExecutorService.submit(callable);
    }

    private <T> void postResult(final T result, final GAImageCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    public void clearCache() {
        // evictAll reports each entry as evicted, so every parked data source is closed.
        mGALruCache.evictAll();
    }

    public void cancelAll() {
        // shutdownNow interrupts the worker and drops queued result tasks. The executor then
        // rejects new work until init creates another.
        mGAExecutorService.shutdownNow();
    }

    public void pause() {
        // Holds back new pipeline requests until resume is called.
        Fresco.getImagePipeline().pause();
    }

    public void resume() {
        Fresco.getImagePipeline().resume();
    }

    /**
     * Plain load with no resizing, placeholder or listener; the view builds its own controller.
     */
    public void loadImage(SimpleDraweeView draweeView, String imageUri) {
        draweeView.setImageURI(Uri.parse(imageUri));
    }

    /**
     * listener may be null. defaultUri is shown as a low-resolution image until the main request
     * finishes.
     */
    public void loadImage(SimpleDraweeView draweeView, String imageUri, String defaultUri, int width, int height, final GAImageListener listener) {
        ImageRequest imageRequest = getImageRequest(imageUri, width, height, null);

        ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                if (listener != null) {
                    listener.onError();
                }
            }
        };

        // Passing the old controller lets Fresco reuse it instead of allocating a new one on each
        // bind.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(ImageRequest.fromUri(defaultUri))
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(true)
                .setOldController(draweeView.getController())
                .setControllerListener(controllerListener)
                .build();
        draweeView.setController(controller);
    }

    private ImageRequest getImageRequest(String tvUrl, int width, int height, BasePostprocessor postprocessor) {
        // A null URL becomes an empty string, so Uri.parse gets a non-null argument.
        if (tvUrl == null) {
            tvUrl = "";
        }
        ResizeOptions resizeOptions = null;
        if (width != 0 && height != 0) {
            resizeOptions = new ResizeOptions(width, height);
        }
        // Progressive rendering is off, so partial JPEG scans are not displayed. For local files,
        // thumbnail previews may show first.
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(tvUrl))
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setLocalThumbnailPreviewsEnabled(true)
                .setProgressiveRenderingEnabled(false);
        if (resizeOptions != null) {
            builder.setResizeOptions(resizeOptions);
        }
        if (postprocessor != null) {
            builder.setPostprocessor(postprocessor);
        }
        return builder.build();
    }

    /**
     * Only evicted entries are closed. Values removed explicitly or replaced by put pass to super
     * unchanged.
     */
    private class GALruCache extends LruCache<String, DataSource<CloseableReference<CloseableImage>>> {

        private GALruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected void entryRemoved(boolean evicted, String key, DataSource<CloseableReference<CloseableImage>> oldValue, DataSource<CloseableReference<CloseableImage>> newValue) {
            if (evicted) {
                if (oldValue != null) {
                    oldValue.close();
                }
            }
            super.entryRemoved(evicted, key, oldValue, newValue);
        }
    }
}
