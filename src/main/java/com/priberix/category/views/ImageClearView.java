/*
 * Square image slot with a clear icon. It shows either a local picture in ivUpload or a remote one
 * in netImageView, one at a time, and forwards taps on the clear icon to an optional
 * OnClearPicListener. Every constructor takes widthDP, which init converts to pixels and applies
 * as both width and height of the two image views.
 */
package com.priberix.category.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.priberix.category.R;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ImageClearView extends FrameLayout {

    private ImageView ivClear;
    public ImageView ivUpload;
    public GAImageView netImageView;
    
    public ImageClearView(Context context, int widthDP) {
        super(context);
        init(widthDP);
    }

    public ImageClearView(Context context, AttributeSet attrs, int widthDP) {
        super(context, attrs);
        init(widthDP);
    }

    public ImageClearView(Context context, AttributeSet attrs, int defStyleAttr, int widthDP) {
        super(context, attrs, defStyleAttr);
        init(widthDP);
    }

    /**
     * The inflated layout params are edited in place during construction, before any layout pass,
     * so the new size takes effect without a setLayoutParams call.
     */
    private void init(int widthDP) {
        View view = View.inflate(getContext(), R.layout.image_clear_view, this);
        ivClear = ((ImageView) view.findViewById(R.id.iv_clear));
        ivUpload = ((ImageView) view.findViewById(R.id.iv_upload));
        netImageView = ((GAImageView) view.findViewById(R.id.net_image_view));

        int width = AndroidUtil.dp2px(getContext(), widthDP);
        ViewGroup.LayoutParams layoutParams = ivUpload.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        ViewGroup.LayoutParams layoutParams1 = netImageView.getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = width;
        // A tap only notifies the listener; this handler leaves the shown picture as it is.
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mOnClearPicListener != null) {
                    mOnClearPicListener.onClearPic();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Each setter hides the other image view first, so only the latest source is visible.
     */
    public void setImageView(Bitmap bitmap) {
        ivUpload.setVisibility(View.VISIBLE);
        netImageView.setVisibility(View.GONE);
        ivUpload.setImageBitmap(bitmap);
    }
    /**
     * width and height are handed to netImageView along with url; this method leaves the slot's
     * layout size as init set it.
     */
    public void setImageUrl(String url ,int width,int height) {
        ivUpload.setVisibility(View.GONE);
        netImageView.setVisibility(View.VISIBLE);
        netImageView.setNormalImageUrl(url,width,height);
    }
    public void setImageView(int res) {
        ivUpload.setVisibility(View.VISIBLE);
        netImageView.setVisibility(View.GONE);
        ivUpload.setImageResource(res);
    }
    
    public interface OnClearPicListener{
        void onClearPic();
    }
    
    /**
     * Null until setOnClearPicListener is called, so taps before then do nothing.
     */
    private OnClearPicListener mOnClearPicListener;

    public void setOnClearPicListener(OnClearPicListener onClearPicListener) {
        mOnClearPicListener = onClearPicListener;
    }
}
