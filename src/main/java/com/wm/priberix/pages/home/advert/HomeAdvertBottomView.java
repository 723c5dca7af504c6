/*
 * Displays a dismissible advert banner whose image arrives from a URL. initView inflates the
 * layout and binds the close icon and image through ButterKnife, which also routes their taps to
 * dismiss and clickAdvertImg. setImageAdvertUrl loads the bitmap asynchronously and, on success,
 * sizes the image to the screen width and makes image and close icon visible. The optional
 * AdvertCallBack is told about closes and advert taps.
 */
package com.wm.priberix.pages.home.advert;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.AndroidUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.wm.priberix.R;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.util.image.ImageLoader;

public class HomeAdvertBottomView extends RelativeLayout {

    private AdvertCallBack callback;
    public void setCallBack(AdvertCallBack callBack) {
        this.callback = callBack;
    }

    @BindView(R.id.icon_close)
    ImageView iconClose;
    @BindView(R.id.image_advert)
    NetImageView imageAdvert;

    public HomeAdvertBottomView(Context context) {
        super(context);
        initView(context);
    }

    public HomeAdvertBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.homepage_advert_view, this);
        // Binding must follow inflate, because it looks up icon_close and image_advert among the
        // children the inflate just added.
        ButterKnife.bind(this);

        // Screen size is captured once here and reused by every later image load.
        screenWidth = AndroidUtil.getScreenWidth(context);
        screenHeight = AndroidUtil.getScreenHeight(context);
    }


    @OnClick(R.id.icon_close)
    public void dismiss() {
        // Hides the whole banner before notifying the callback, so it is gone even when no
        // callback is set.
        setVisibility(GONE);
        if(callback != null){
            callback.onClose();
        }
    }

    @OnClick(R.id.image_advert)
    public void clickAdvertImg() {
        if(callback != null){
            callback.onAdvertClick();
        }
    }


    private int screenWidth;
    private int screenHeight;

    public void setImageAdvertUrl(String url) {
        // A null or empty URL returns without loading, leaving the current image untouched.
        if (url == null || url.length() == 0) {
            return;
        }

        ImageLoader.getInstance().loadBitmap(url, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onSuccess(Object bitmap) {
                if (bitmap != null) {
                    showBitmap((Bitmap) bitmap);
                }
            }

            // A failed load changes nothing, so the image and close icon keep their previous
            // visibility.
            @Override
            public void onFailure() {

            }

            public void showBitmap(Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    // scale the advert to screen width, keeping the bitmap's aspect ratio
                    RelativeLayout.LayoutParams params =
                            (RelativeLayout.LayoutParams) imageAdvert.getLayoutParams();
                    params.width = screenWidth;
                    // Height keeps the bitmap's aspect ratio using integer division, e.g. a screen
                    // width of 1080 and a 750x200 bitmap give 1080*200/750 = 288.
                    params.height = screenWidth * bitmap.getHeight() / bitmap.getWidth();
                    imageAdvert.setLayoutParams(params);
                    imageAdvert.setScaleType(ScalingUtils.ScaleType.FIT_XY);
                    imageAdvert.setVisibility(VISIBLE);
                    iconClose.setVisibility(VISIBLE);
                    imageAdvert.setImageBitmap(bitmap);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
