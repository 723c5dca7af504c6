/*
 * Loads remote images into ImageViews through one shared xUtils BitmapUtils and decides how each
 * finished bitmap is shown. A display call first writes the type's placeholder images into that
 * shared BitmapUtils and records the type in a field of this object; the four-argument overload
 * also records the fade flag. It then hands BitmapUtils a new CustomBitmapLoadCallBack, which
 * copies those fields when it is created. On completion the callback passes the bitmap and its
 * copied settings to fadeInDisplay, which fades the image in, blurs it or sets it plainly. Because
 * placeholders and flags live on the shared object, each call changes the defaults that later
 * calls see.
 */
package com.wm.priberix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.wm.priberix.R;

/**
 * Wraps one shared BitmapUtils. The placeholder images, the animation flag and the load type are
 * fields of this object. CustomBitmapLoadCallBack keeps the animation flag and load type that
 * were set when the image was requested.
 */
public class XutilsImageLoader
{
    /** Tag **/
    private static final String TAG = XutilsImageLoader.class.getSimpleName();
    /** 淡入淡出动画,不透明度为0的颜色Drawable对象 */
    private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
            android.graphics.Color.TRANSPARENT);
    
    /**
     * Every display overload sends its request through this one BitmapUtils, so placeholder images
     * configured on it apply to all later requests until another typed call sets them again.
     */
    private final BitmapUtils bitmapUtils;
    /**
     * Used only when a BG_ALPHA_TYPE image is shown without animation, as the context argument to
     * BitmapUtil.blurBitmap.
     */
    private final Context mContext;
    /**是否展示淡入淡出动画，默认是true**/
    private boolean isShowAnimation = true;
    /** 图片加载前的状态 **/
    private int mLoadState = LoadState.NO_TYPE;
    /** 图片加载类型 **/
    public interface LoadState
    {
        /** 无类型 **/
        int NO_TYPE = -1;
        /** 默认图片 **/
        int DEAULT_IMG_LOAD_TYPE = 1;
        /** 大图 **/
        int BIG_IMG_LOAD_TYPE = 2;
        /** 头像图片 **/
        int PHOTO_IMG_LOAD_TYPE = 3;
        /** 朦胧遮罩 **/
        int BG_ALPHA_TYPE = 4;
        /** 活动图片 **/
        int PROMOTION_LIST_TYPE = 5;
    }
    
    private static XutilsImageLoader mImageLoader;
    /**
     * Creates the loader on the first call and keeps the context passed then; contexts passed on
     * later calls are ignored. The constructor is public too, so a caller can still build a
     * separate loader with its own BitmapUtils.
     */
    public static XutilsImageLoader getInstance(Context context)
    {
        if(mImageLoader == null)
        {
            mImageLoader = new XutilsImageLoader(context);
        }
        return mImageLoader;
    }

    /********************************构造函数 Start***********************************/
    public XutilsImageLoader(Context context)
    {
        // Both the stored context and the BitmapUtils take the application context, so a
        // long-lived loader never keeps the Activity or view context it was given.
        mContext = context.getApplicationContext();
        bitmapUtils = new BitmapUtils(context.getApplicationContext());
    }
    /********************************构造函数 End*************************************/

    /********************************初始化图片 Start***********************************/
    /**
     * 根据类型初始化默认显示图片
     * */
    private void initConfigDefault(int type)
    {
        // A type with no case here, including NO_TYPE, changes nothing, so whatever placeholders
        // the previous typed call set stay in place.
        switch (type)
        {
            case LoadState.DEAULT_IMG_LOAD_TYPE:
            {
                /**小图**/
                bitmapUtils.configDefaultLoadingImage(R.drawable.product_default_small);
                // Each case uses the same drawable while loading and after a failure.
                bitmapUtils.configDefaultLoadFailedImage(R.drawable.product_default_small);
                break;
            }
            case LoadState.BIG_IMG_LOAD_TYPE:
            {
                /**大图**/
                bitmapUtils.configDefaultLoadingImage(R.drawable.product_default_big);
                bitmapUtils.configDefaultLoadFailedImage(R.drawable.product_default_big);
                break;
            }
            case LoadState.PHOTO_IMG_LOAD_TYPE:
            {
                /**头像图片**/
                bitmapUtils.configDefaultLoadingImage(R.drawable.user_avater_default_square);
                bitmapUtils.configDefaultLoadFailedImage(R.drawable.user_avater_default_square);
                break;
            }
            case LoadState.BG_ALPHA_TYPE:
            {
                /**朦胧效果**/
                bitmapUtils.configDefaultLoadingImage(R.drawable.my_bgimg_top);
                bitmapUtils.configDefaultLoadFailedImage(R.drawable.my_bgimg_top);
                break;
            }
            case LoadState.PROMOTION_LIST_TYPE:
            {
                /**大图**/
                bitmapUtils.configDefaultLoadingImage(R.drawable.activity_default_big);
                bitmapUtils.configDefaultLoadFailedImage(R.drawable.activity_default_big);
                break;
            }
        }
    }

    /********************************获取Bitmap的回调 Start***********************************/
    public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView>
    {
        /**
         * Both fields copy the outer fields when the callback is constructed. A request therefore
         * keeps the fade flag and type it was made with, even if a later display call changes them
         * before this load finishes.
         */
        private final boolean mShowAnimation = isShowAnimation;
        private final int mType = mLoadState;
        /**
         * 图片加载的进度
         * */
        @Override
        public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current)
        {
        }
        
        /**
         * 图片加载完成
         * */
        @Override
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from)
        {
            // The bitmap is shown only through fadeInDisplay, with the settings copied at
            // construction.
            fadeInDisplay(container, bitmap, mShowAnimation, mType);
        }
        
        /**
         * 图片加载失败
         * */
        @Override
        public void onLoadFailed(ImageView container, String uri, Drawable drawable)
        {
            // Only logs the failing uri; nothing is set on the container here.
            DMLog.e(TAG, "图片加载失败!: " + uri);
        }
    }
    /********************************获取Bitmap的回调 End***********************************/

    /********************************使用xUtils加载图片方法 Start***********************************/
    /**
     * 加载图片
     * */
    public void display(ImageView container, String imagePath, int type)
    {
        //根据类型初始化默认显示图片
        initConfigDefault(type);
        // Must be assigned before the callback below is constructed, because that is when the
        // callback copies it. This overload never writes isShowAnimation, so it fades only if the
        // field is still true from the start or the four-argument overload last set it true.
        mLoadState = type;
        //加载图片
        bitmapUtils.display(container, imagePath, new CustomBitmapLoadCallBack());
    }
    
    /**
     * 加载图片
     * @param container 容器
     * @param imagePath 图片URL
     * @param isAnimation 是否需要淡入淡出动画
     * @param type 图片加载类型，BIG_IMG_LOAD_TYPE大图加载， DEAULT_IMG_LOAD_TYPE普通图加载
     * */
    public void display(ImageView container, String imagePath, boolean isAnimation, int type)
    {
        // Both fields are written before the callback is created, so the callback copies this
        // call's values.
        isShowAnimation = isAnimation;
        mLoadState = type;
        //根据类型初始化默认显示图片
        initConfigDefault(type);
        //加载图片
        bitmapUtils.display(container, imagePath, new CustomBitmapLoadCallBack());
    }
    
    /**
     * 加载图片，并记录加载耗时
     */
    public void display(ImageView container, String imagePath)
    {
        // Start time for the elapsed-time logs: a load started at 1000 ms that completes at 1350
        // ms logs 350.
        final long cyc = System.currentTimeMillis();
        // This overload's own callback applies no placeholder type and no fade or blur.
        // Placeholders left by earlier typed calls are still configured on the shared BitmapUtils,
        // though.
        bitmapUtils.display(container, imagePath, new BitmapLoadCallBack<ImageView>()
        {
            @Override
            public void onLoadCompleted(ImageView container, String uri,
                                        Bitmap bitmap, BitmapDisplayConfig config,
                                        BitmapLoadFrom from)
            {
                container.setImageBitmap(bitmap);
                DMLog.d(TAG, "onLoadCompleted:"+(System.currentTimeMillis()-cyc));
            }
            
            @Override
            public void onLoadFailed(ImageView container, String uri, Drawable drawable)
            {
                // A failure only logs the elapsed time and leaves the container unchanged.
                DMLog.d(TAG, "onLoadFailed:"+(System.currentTimeMillis()-cyc));
            }
        });
    }

    /**
     * 淡入淡入显示
     * */
    private void fadeInDisplay(ImageView imageView, Bitmap bitmap, boolean showAnimation, int loadState)
    {
        // With animation on, the type is never checked, so a BG_ALPHA_TYPE image is not blurred on
        // this path.
        if (showAnimation)
        {//显示淡入淡出动画
            // Layer 0 is fully transparent and layer 1 is the bitmap, so the transition takes the
            // image from invisible to opaque.
            final TransitionDrawable transitionDrawable = new TransitionDrawable(
                    new Drawable[] { TRANSPARENT_DRAWABLE,
                            new BitmapDrawable(imageView.getResources(), bitmap) });
            imageView.setImageDrawable(transitionDrawable);
            // The crossfade lasts 500 ms.
            transitionDrawable.startTransition(500);
        }
        else
        {//隐藏淡入淡出动画
            // For example, display(view, url, false, BG_ALPHA_TYPE) reaches this line and shows
            // the blurred copy; the same call with true fades in the unblurred bitmap instead.
            if(loadState == LoadState.BG_ALPHA_TYPE)
            {//需要显示朦胧文字效果
                Bitmap lastBitmap = BitmapUtil.blurBitmap(bitmap, mContext);
                imageView.setImageBitmap(lastBitmap);
            }
            else
            {//非朦胧文字
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * 淡入淡入显示
     * */
    private void fadeIn(ImageView imageView, Bitmap bitmap)
    {
        // Performs the same 500 ms fade from transparent as the animated branch of fadeInDisplay,
        // with no check of the load type.
        final TransitionDrawable transitionDrawable = new TransitionDrawable(
                new Drawable[] { TRANSPARENT_DRAWABLE,
                        new BitmapDrawable(imageView.getResources(), bitmap) });
        imageView.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(500);
    }
}
