/*
 * Shows one square image, either a local bitmap or drawable in a plain ImageView or a remote image
 * in a GAImageView, with a clear button laid over it. Construction inflates the layout into this
 * frame and gives both image views the same size. After that, each setter makes one image view
 * visible and hides the other, so the last call decides which one shows. Tapping the clear button
 * only notifies the registered listener and leaves the image as it is.
 */
package com.wm.priberix.views.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class ImageClearView extends FrameLayout {

    private ImageView clearView;
    public ImageView uploadView;
    public GAImageView urlImageView;
    private OnClearPicListener clearListener;

    public ImageClearView(Context context, int imageSize) {
        super(context);
        initView(imageSize);
    }

    public ImageClearView(Context context, AttributeSet attrs, int imageSize) {
        super(context, attrs);
        initView(imageSize);
    }

    /**
     * imageSize is in dp and goes through AndroidUtil.dp2px before it becomes the pixel width and
     * height. Both image views get the same size, so switching between them keeps the box fixed.
     */
    private void initView(int imageSize) {
        View view = inflate(getContext(), R.layout.image_clear_view, this);
        clearView = view.findViewById(R.id.iv_clear);
        uploadView = view.findViewById(R.id.iv_upload);
        urlImageView = view.findViewById(R.id.imageview);
        int size = AndroidUtil.dp2px(getContext(), imageSize);
        ViewGroup.LayoutParams params = uploadView.getLayoutParams();
        params.width = size;
        params.height = size;
        params = urlImageView.getLayoutParams();
        params.width = size;
        params.height = size;
        clearView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With no listener set, a tap on the clear button does nothing beyond the
                // instrumentation calls.
                if (clearListener != null) {
                    clearListener.onClear();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setImageView(Bitmap bitmap) {
        uploadView.setVisibility(View.VISIBLE);
        urlImageView.setVisibility(View.GONE);
        uploadView.setImageBitmap(bitmap);
    }

    /**
     * The width and height go to GAImageView as given and are separate from the on-screen size set
     * at construction.
     */
    public void setImageUrl(String url, int width, int height) {
        uploadView.setVisibility(View.GONE);
        urlImageView.setVisibility(View.VISIBLE);
        urlImageView.setNormalImageUrl(url, width, height);
    }

    public void setImageView(int resId) {
        uploadView.setVisibility(View.VISIBLE);
        urlImageView.setVisibility(View.GONE);
        uploadView.setImageResource(resId);
    }

    public void setOnClearPicListener(OnClearPicListener clearPicListener) {
        this.clearListener = clearPicListener;
    }

    public interface OnClearPicListener {

        void onClear();
    }
}
