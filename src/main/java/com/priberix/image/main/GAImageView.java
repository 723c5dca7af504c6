package com.priberix.image.main;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.priberix.image.base.ImageCornerType;
import com.priberix.image.base.ImageLoaderManager;
import com.priberix.image.base.ImageLoaderOptions;
import com.priberix.image.base.OnImageLoaderListener;
import com.priberix.image.base.Utils;

import java.io.File;

/**
 * 加载图片的ImageView
 */
public class GAImageView extends AppCompatImageView {

    /**
     * Passed to Utils.printStackTrace when drawing throws.
     */
    public static final String TAG = GAImageView.class.getSimpleName();

    public GAImageView(Context context) {
        this(context, null);
    }

    public GAImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FIT_CENTER is the ImageView default, so views without a scaleType get FIT_XY and are
        // stretched to fill. A fitCenter set explicitly is replaced too, since it can't be told
        // apart. Any other explicit type is kept.
        if (getScaleType() == ImageView.ScaleType.FIT_CENTER) {
            setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * 加载图片
     *
     * @param imageLoaderOptions
     */
    public void setImageUrl(ImageLoaderOptions imageLoaderOptions) {
        // Sends the caller's options to the shared loader unchanged.
        ImageLoaderManager.getInstance().loadImage(imageLoaderOptions);
    }

    /**
     * 加载普通图片
     *
     * @param url
     */
    public void setNormalImageUrl(String url) {
        // Each shorter overload fills missing sizes and ids with 0, and the listener with null.
        // All of them end in the full overload below.
        setNormalImageUrl(url, 0, 0);
    }

    /**
     * 加载普通图片
     *
     * @param url
     * @param loadWidth  加载宽度
     * @param loadHeight 加载高度
     */
    public void setNormalImageUrl(String url, int loadWidth, int loadHeight) {
        setNormalImageUrl(url, loadWidth, loadHeight, 0);
    }

    /**
     * 加载普通图片
     *
     * @param url
     * @param loadWidth  加载宽度
     * @param loadHeight 加载高度
     * @param holderId   占位也id
     */
    public void setNormalImageUrl(String url, int loadWidth, int loadHeight, int holderId) {
        setNormalImageUrl(url, loadWidth, loadHeight, holderId, 0);
    }

    /**
     * 加载图片
     *
     * @param url
     * @param loadWidth
     * @param loadHeight
     * @param onImageLoaderListener
     */
    public void setNormalImageUrl(String url, int loadWidth, int loadHeight, OnImageLoaderListener onImageLoaderListener) {
        setNormalImageUrl(url, loadWidth, loadHeight, 0, 0, onImageLoaderListener);
    }

    /**
     * 加载普通图片
     *
     * @param url
     * @param loadWidth    加载宽度
     * @param loadHeight   加载高度
     * @param holderId     占位id
     * @param errorHolerId 错误占位id
     */
    public void setNormalImageUrl(String url, int loadWidth, int loadHeight, int holderId, int errorHolerId) {
        setNormalImageUrl(url, loadWidth, loadHeight, holderId, errorHolerId, null);
    }

    /**
     * 加载普通图片
     *
     * @param url
     * @param loadWidth             加载宽度
     * @param loadHeight            加载高度
     * @param holderId              占位id
     * @param errorHolerId          错误占位id
     * @param onImageLoaderListener 回调
     */
    public void setNormalImageUrl(String url, int loadWidth, int loadHeight, int holderId, int errorHolerId, OnImageLoaderListener onImageLoaderListener) {
        // This view is passed to the builder together with the URL and all options.
        ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.Builder(this, url)
                .imageSize(loadWidth, loadHeight)
                .holderDrawable(holderId)
                .errorDrawable(errorHolerId)
                .setOnImageLoaderListener(onImageLoaderListener)
                .build();
        ImageLoaderManager.getInstance().loadImage(imageLoaderOptions);
    }

    /**
     * 加载圆角图片
     *
     * @param url
     * @param radius 圆角半径（px为单位）
     */
    public void setCornerImageUrl(String url, int radius) {
        // Size 0 and all four corners rounded.
        setCornerImageUrl(url, 0, 0, radius);
    }

    /**
     * 加载圆角图片
     *
     * @param url
     * @param radius  圆角半径
     * @param holerId 占位id
     */
    public void setCornerImageUrl(String url, int radius, int holerId) {
        setCornerImageUrl(url, 0, 0, radius, holerId);
    }

    /**
     * 加载圆角图片
     *
     * @param url
     * @param loadWidth  加载宽度
     * @param loadHeight 加载高度
     * @param radius     圆角半径
     */
    public void setCornerImageUrl(String url, int loadWidth, int loadHeight, int radius) {
        // Without a corner type, all four corners are rounded.
        setCornerImageUrl(url, loadWidth, loadHeight, radius, ImageCornerType.ALL);
    }

    /**
     * 加载圆角图片
     *
     * @param url
     * @param loadWidth    加载宽度
     * @param loadHeight   加载高度
     * @param radius       圆角半径
     * @param holerId      占位id
     */
    public void setCornerImageUrl(String url, int loadWidth, int loadHeight, int radius, int holerId) {
        setCornerImageUrl(url, loadWidth, loadHeight, radius, ImageCornerType.ALL, holerId);
    }

    /**
     * 加载圆角图片
     *
     * @param url
     * @param loadWidth  加载宽度
     * @param loadHeight 加载高度
     * @param radius     圆角半径
     * @param cornerType 模式
     */
    public void setCornerImageUrl(String url, int loadWidth, int loadHeight, int radius, ImageCornerType cornerType) {
        setCornerImageUrl(url, loadWidth, loadHeight, radius, cornerType, 0);
    }

    /**
     * 加载圆角图片
     *
     * @param url
     * @param loadWidth    加载宽度
     * @param loadHeight   加载高度
     * @param radius       圆角半径
     * @param cornerType   模式
     * @param holderDrawId 占位图片id
     */
    public void setCornerImageUrl(String url, int loadWidth, int loadHeight, int radius, ImageCornerType cornerType, int holderDrawId) {
        setCornerImageUrl(url, loadWidth, loadHeight, radius, cornerType, holderDrawId, null);
    }

    /**
     * 加载圆角图片
     *
     * @param url
     * @param loadWidth    加载宽度
     * @param loadHeight   加载高度
     * @param radius       圆角半径
     * @param cornerType   模式
     * @param holderDrawId 占位图片id
     */
    public void setCornerImageUrl(String url, int loadWidth, int loadHeight, int radius, ImageCornerType cornerType, int holderDrawId, OnImageLoaderListener onImageLoaderListener) {
        // Every setCornerImageUrl overload ends here. No error drawable is set on this path.
        ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.Builder(this, url)
                .imageSize(loadWidth, loadHeight)
                .radius(radius, cornerType)
                .holderDrawable(holderDrawId)
                .setOnImageLoaderListener(onImageLoaderListener)
                .build();
        ImageLoaderManager.getInstance().loadImage(imageLoaderOptions);
    }

    /**
     * 加载原型图片
     *
     * @param url 图片地址
     */
    public void setCircleImageUrl(String url) {
        setCircleImageUrl(url, 0, 0);
    }

    /**
     * 加载原型图片
     *
     * @param url  图片地址
     * @param holerId 占位id
     */
    public void setCircleImageUrl(String url, int holerId) {
        setCircleImageUrl(url, 0, 0, holerId);
    }


    /**
     * 加载原型图片
     *
     * @param url       图片地址
     * @param loadWidth  宽度
     * @param loadHeight 高度
     */
    public void setCircleImageUrl(String url, int loadWidth, int loadHeight) {
        // A null color and a width of 0 are passed when no border is wanted.
        setCircleImageUrl(url, loadWidth, loadHeight, null, 0, 0);
    }

    /**
     * 加载原型图片
     *
     * @param url       图片地址
     * @param loadWidth  宽度
     * @param loadHeight 高度
     */
    public void setCircleImageUrl(String url, int loadWidth, int loadHeight,int errorHolerId) {
        setCircleImageUrl(url, loadWidth, loadHeight, null, 0, errorHolerId);
    }

    /**
     * 加载原型图片
     *
     * @param url         图片地址
     * @param borderColor 边框颜色
     * @param borderWidth 边框宽度
     */
    public void setCircleImageUrl(String url, String borderColor, int borderWidth) {
        setCircleImageUrl(url, 0, 0, borderColor, borderWidth, 0);
    }

    /**
     * 加载原型图片
     *
     * @param url         图片地址
     * @param borderColor 边框颜色
     * @param borderWidth 边框宽度
     */
    public void setCircleImageUrl(String url, String borderColor, int borderWidth, int errorHolerId) {
        setCircleImageUrl(url, 0, 0, borderColor, borderWidth, errorHolerId);
    }

    /**
     * 加载原型图片
     *
     * @param url         图片地址
     * @param loadWidth    宽度
     * @param loadHeight   高度
     * @param borderColor 边框颜色
     * @param borderWidth 边框宽度
     */
    public void setCircleImageUrl(String url, int loadWidth, int loadHeight, String borderColor, int borderWidth) {
        setCircleImageUrl(url, loadWidth, loadHeight, borderColor, borderWidth, 0, null);
    }

    /**
     * 加载原型图片
     *
     * @param url         图片地址
     * @param loadWidth    宽度
     * @param loadHeight   高度
     * @param borderColor 边框颜色
     * @param borderWidth 边框宽度
     * @param errorHolerId     错误时占位id
     */
    public void setCircleImageUrl(String url, int loadWidth, int loadHeight, String borderColor, int borderWidth, int errorHolerId) {
        setCircleImageUrl(url, loadWidth, loadHeight, borderColor, borderWidth, errorHolerId, null);
    }


    /**
     * 加载原型图片
     *
     * @param url                   图片地址
     * @param loadWidth             宽度
     * @param loadHeight            高度
     * @param borderColor           边框颜色
     * @param borderWidth           边框宽度
     * @param errorHolerId          错误时占位id
     * @param onImageLoaderListener 回调
     */
    public void setCircleImageUrl(String url, int loadWidth, int loadHeight, String borderColor, int borderWidth, int errorHolerId, OnImageLoaderListener onImageLoaderListener) {
        // Every setCircleImageUrl overload ends here with isCircle(true).
        ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.Builder(this, url)
                .imageSize(loadWidth, loadHeight)
                .border(borderColor, borderWidth)
                .errorDrawable(errorHolerId)
                .isCircle(true)
                .setOnImageLoaderListener(onImageLoaderListener)
                .build();
        ImageLoaderManager.getInstance().loadImage(imageLoaderOptions);
    }

    /**
     * 设置本地资源图片
     *
     * @param res 图片id
     */
    public void setLocalImageUrl(int res) {
        setLocalImageUrl(res,0);
    }

    /**
     * 设置本地资源图片
     *
     * @param res 图片id
     * @param radius 圆角半径
     */
    public void setLocalImageUrl(int res,int radius) {
        // Loads a resource id instead of a URL. The radius applies to all corners. A radius of 0
        // is passed by the one-argument overload.
        ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.Builder(this, res).radius(radius,ImageCornerType.ALL).build();
        ImageLoaderManager.getInstance().loadImage(imageLoaderOptions);
    }

    /**
     * 设置本地相册图片
     *
     * @param file 文件
     */
    public void setLocalImageUrl(File file) {
        setLocalImageUrl(file,0);
    }

    /**
     * 设置本地相册图片
     *
     * @param file 文件
     * @param radius 圆角半径
     */
    public void setLocalImageUrl(File file,int radius) {
        ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.Builder(this, file).radius(radius,ImageCornerType.ALL).build();
        ImageLoaderManager.getInstance().loadImage(imageLoaderOptions);
    }


    public void setLowResImageUrl(String url, String lowResUrl ,int loadWidth, int loadHeight) {
        // Both URLs go to the builder. The load size applies to this request.
        ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.Builder(this, url,lowResUrl).imageSize(loadWidth, loadHeight).build();
        ImageLoaderManager.getInstance().loadImage(imageLoaderOptions);
    }

    /**
     * 开始播放图片
     * 只有GIF与Webp可以设置loopCount
     *
     * @param loopCount
     */
    public void play(int loopCount) {
        // Each type is checked separately, so other drawables are left alone. With no drawable
        // set, both checks fail and nothing happens.
        if (getDrawable() instanceof GifDrawable) {
            ((GifDrawable) getDrawable()).setLoopCount(loopCount);
            ((GifDrawable) getDrawable()).start();
        }
        if (getDrawable() instanceof WebpDrawable) {
            ((WebpDrawable) getDrawable()).setLoopCount(loopCount);
            ((WebpDrawable) getDrawable()).start();
        }
    }

    /**
     * 停止播放图片
     */
    public void stop() {
        // Does nothing when the drawable is neither type or none is set.
        if (getDrawable() instanceof GifDrawable) {
            ((GifDrawable) getDrawable()).stop();
        }
        if (getDrawable() instanceof WebpDrawable) {
            ((WebpDrawable) getDrawable()).stop();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any Exception from the normal draw is logged and swallowed. Errors still propagate.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.printStackTrace(TAG);
        }
    }
}
