/*
 * Provides a title bar for live pages with a host avatar, room name, audience count, follow button
 * and close button. The constructor reads the optional ltbv_isshow_close attribute, which defaults
 * to true, inflates the layout into itself and sends clicks on the head area, close image and
 * follow text through one onClick. Head and close clicks go to CloseInterfaceV2. Follow clicks
 * pass the last state given to showAttentionState to AttentionClickListener, and the bar never
 * changes that state by itself.
 */
package com.priberix.live.zhibo.widget.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.live.R;
import com.priberix.live.zhibo.utils.LiveUtils;
import com.priberix.live.zhibo.utils.NickNameUtils;

public class LiveTitleBarView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    public ImageView mHeadImg;
    public TextView mNameTv;
    public TextView mCountTv;
    public ImageView mCloseImg;
    public ImageView mLogoImg;
    private TextView mAttentionTv;
    private RelativeLayout mHeadRel;

    private CloseInterfaceV2 mCloseInterfaceV2;

    /**
     * Holds the last value passed to showAttentionState; it is false until that is called.
     */
    private boolean mHaveAttention;
    private AttentionClickListener mAttentionClickListener;

    //设置关闭按钮背景的类型 预览页面 直播间
    public enum ImageType {
        PREPARE,
        LIVEING;
    }


    public interface CloseInterfaceV2 {
        //关闭页面
        void onClosePage();

        //展示主播的简介信息
        void onShowHeadInfoView();
    }

    public interface AttentionClickListener{
        void onAttention(boolean haveAttention);
    }

    public LiveTitleBarView(Context context) {
        // Each constructor chains to the three-argument one, so init always runs.
        this(context, null);
    }

    public LiveTitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        boolean isShowCloseImg = true;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LiveTitleBarView);
            isShowCloseImg = ta.getBoolean(R.styleable.LiveTitleBarView_ltbv_isshow_close, true);
            // The TypedArray is recycled right after the one boolean is read.
            ta.recycle();
        }

        // Passing attachToRoot true makes this RelativeLayout the parent of the inflated views.
        View rootView = LayoutInflater.from(context).inflate(R.layout.live_view_titleview, this, true);

        mHeadRel = rootView.findViewById(R.id.headRel);
        mHeadImg = rootView.findViewById(R.id.headImg);
        mLogoImg = rootView.findViewById(R.id.logoImg);

        mNameTv = rootView.findViewById(R.id.nameTv);
        mCountTv = rootView.findViewById(R.id.countTv);
        mCloseImg = rootView.findViewById(R.id.closeImg);
        mAttentionTv = rootView.findViewById(R.id.attentionTv);

        showClose(isShowCloseImg);
        mCloseImg.setOnClickListener(this);
        mHeadRel.setOnClickListener(this);
        mAttentionTv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The three ids are matched one by one. A click does nothing when the matching listener is
        // not registered.
        if (v.getId() == R.id.headRel) {
            if (mCloseInterfaceV2 != null) {
                mCloseInterfaceV2.onShowHeadInfoView();
            }
        } else if (v.getId() == R.id.closeImg) {
            if (mCloseInterfaceV2 != null) {
                mCloseInterfaceV2.onClosePage();
            }
        }else if (v.getId() == R.id.attentionTv){
            if (mAttentionClickListener != null){
                // The current state is passed, not a new one; deciding what to do is left to the
                // listener.
                mAttentionClickListener.onAttention(mHaveAttention);
            }
        }
    }


    /**
     * 只展示关闭按钮
     */
    public void setOnlyShowCloseImg(int imageResourceId){
        // The head area and logo are set to GONE. A later setHeadImg, setName or setCount shows
        // the head area again, but the logo stays hidden.
        mHeadRel.setVisibility(GONE);
        mLogoImg.setVisibility(GONE);
        mCloseImg.setVisibility(VISIBLE);
        try {
            mCloseImg.setBackgroundResource(imageResourceId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置关闭按钮的可见性
     */
    public void showClose(boolean visible) {
        // A hidden close image uses INVISIBLE, so it keeps its space in the layout.
        mCloseImg.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 设置头像
     */
    public void setHeadImg(String path) {
        // Setting any head content also makes the head area visible, undoing setOnlyShowCloseImg.
        if (mHeadRel.getVisibility() != View.VISIBLE){
            mHeadRel.setVisibility(View.VISIBLE);
        }
        LiveUtils.showPicWithUrl(mContext, mHeadImg, path, 0);
    }

    /**
     * 设置直播间的名字
     */
    public void setName(String name) {
        if (mHeadRel.getVisibility() != View.VISIBLE){
            mHeadRel.setVisibility(View.VISIBLE);
        }
        CommonTextUtils.setText(mNameTv, NickNameUtils.getZhiboBrandName(name), "");
    }

    public void setCount(long count){
        if (mHeadRel.getVisibility() != View.VISIBLE){
            mHeadRel.setVisibility(View.VISIBLE);
        }
        NickNameUtils.setAudienceCount(count, mCountTv);
    }

    public void showAttentionState(int isFollow){
        // Only the value 1 counts as followed; any other int shows the follow button.
        showAttentionState(isFollow == 1);
    }

    /**
     * 显示关注状态
     */
    public void showAttentionState(boolean haveAttention){
        mHaveAttention = haveAttention;
        // The follow button is visible only while not followed. Once followed it is GONE and takes
        // no space.
        if (haveAttention){
            if (mAttentionTv.getVisibility() != View.GONE){
                mAttentionTv.setVisibility(View.GONE);
            }
        }else {
            if (mAttentionTv.getVisibility() != View.VISIBLE){
                mAttentionTv.setVisibility(View.VISIBLE);
            }
        }
    }

    //设置关闭按钮的背景图片
    public void setCloseViewBg(ImageType type) {
        try {
            // Only PREPARE and LIVEING change the background; a null type leaves it as it is.
            if (type == ImageType.PREPARE) {
                mCloseImg.setBackgroundResource(R.mipmap.live_preview_close);
            } else if (type == ImageType.LIVEING) {
                mCloseImg.setBackgroundResource(R.mipmap.live_close);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCloseInterfaceV2(CloseInterfaceV2 closeInterfaceV2) {
        this.mCloseInterfaceV2 = closeInterfaceV2;
    }

    public void setOnAttentionClick(AttentionClickListener listener){
        this.mAttentionClickListener = listener;
    }
}
