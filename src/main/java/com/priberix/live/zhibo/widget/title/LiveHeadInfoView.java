/*
 * Builds a popup panel that shows a live room's logo, name, expandable description, viewer and
 * like counts, and a follow toggle. The constructor inflates the layout and wires its listeners
 * once. showMySelf then stores the RoomJoinBean, fills the views from its liveRoom, styles the
 * follow button and attaches itself to the given container before calling show. The shared state
 * is the bean's liveRoom.follow value, where 1 means followed. isAttened reads it, setAttenedUI
 * writes it and restyles the button, and a follow click sends the opposite action to
 * LiveNetModule. Close clicks and follow outcomes are reported to the registered
 * CloseHeadInfoInterface.
 */
package com.priberix.live.zhibo.widget.title;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.BasePopupView;
import com.priberix.live.R;
import com.priberix.live.zhibo.bean.RoomJoinBean;
import com.priberix.live.zhibo.module.LiveNetModule;
import com.priberix.live.zhibo.utils.LiveUtils;

public class LiveHeadInfoView extends BasePopupView {

    private Context mContext;
    public ImageView mHeadImg;
    public TextView mTitleTv;
    public LiveExpandableTextView mDescTv;
    private ImageView mAttentionImg;
    private TextView mAttentionedTv;
    private RelativeLayout mAttentionedRel;
    public TextView mLookCountTv;
    public TextView mFavorCountTv;
    private RelativeLayout mRootView;
    private RoomJoinBean mBean;
    public ImageView mCloseImg;

    public interface CloseHeadInfoInterface {
        // 点击关闭上层弹框
        void onCloseDialogClick();
        // 关注状态变化
        void onHeadInfoViewAttention(boolean follow);
    }
    /**
     * Optional callback. Every use is null-checked, so nothing is reported until
     * setCloseHeadDialogInterface is called.
     */
    private CloseHeadInfoInterface mCloseHeadDialogInterface;

    public void setCloseHeadDialogInterface(CloseHeadInfoInterface closeHeadDialogInterface) {
        mCloseHeadDialogInterface = closeHeadDialogInterface;
    }

    /**
     * Inflated root returned by getContentView. It is assigned in initDialog during construction,
     * so it is set once the constructor returns.
     */
    View view;

    @Override
    public View getContentView() {
        return view;
    }

    public LiveHeadInfoView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    protected void init() {
        initDialog();
    }

    //初始化dialog的view和事件
    private void initDialog() {
        view = LayoutInflater.from(mContext).inflate(R.layout.live_headinfo_dialogv2, null);
        //初始化view
        mRootView = view.findViewById(R.id.rootView);
        //防止点击区域外关闭
        mRootView.setClickable(true);

        mCloseImg = view.findViewById(R.id.closeImg);
        mTitleTv = view.findViewById(R.id.titleTv);
        mDescTv = view.findViewById(R.id.descTv);
        mAttentionImg = view.findViewById(R.id.attentionImg);
        mAttentionedTv = view.findViewById(R.id.attentionedTv);
        mAttentionedRel = view.findViewById(R.id.attentionedRel);

        //初始化expTv
        int WIDTH = AndroidUtil.getScreenWidth(mContext) - AndroidUtil.dp2px(mContext, 30);
        // initWidth gets the screen width minus 30dp; for example, a 1080 px screen at density 3
        // gives 1080 - 90 = 990 px. It is configured here, before any text is set in setDesc.
        mDescTv.initWidth(WIDTH);
        mDescTv.setMaxLines(2);
        mDescTv.setHasAnimation(false);
        mDescTv.setCloseInNewLine(false);
        mDescTv.setOpenSuffixColor(mContext.getResources().getColor(R.color.black));
        mDescTv.setCloseSuffixColor(mContext.getResources().getColor(R.color.black));
        mDescTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the description only records a click event here; no other action is
                // attached.
                BuryPointApi.onElementClick(null, "live_tc_intro", "直播间简介");
            }
        });

        mLookCountTv = view.findViewById(R.id.lookCountTv);
        mFavorCountTv = view.findViewById(R.id.favorCountTv);
        mHeadImg = view.findViewById(R.id.headImg);


        //添加点击事件
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCloseHeadDialogInterface != null) {
                    mCloseHeadDialogInterface.onCloseDialogClick();
                }
            }
        });

        mAttentionedRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No request is sent until showMySelf has stored a bean with a liveRoom. The
                // requested action is the opposite of the current flag, so follow == 1 sends
                // NO_ATTENTION and anything else sends ATTENTION.
                if (mBean != null && mBean.liveRoom != null) {
                    LiveNetModule.LiveNetModuleHolder.instance.attentionLiveRoom(mBean.liveRoom.liveRoomId,
                            isAttened() ? LiveNetModule.ATTENTION.NO_ATTENTION : LiveNetModule.ATTENTION.ATTENTION,
                            new RequestListener() {
                                @Override
                                public void onLoading() {

                                }

                                @Override
                                public void onSuccess(Object o) {
                                    // isAttened still reports the state from before the request,
                                    // because follow changes only through setAttenedUI. So true
                                    // here means the unfollow went through, and the UI and
                                    // listener switch to not followed.
                                    if (isAttened()) {
                                        ToastUtil.showNormalToast(mContext, "已取消关注", Toast.LENGTH_SHORT);
                                        setAttenedUI(false);
                                        if (mCloseHeadDialogInterface != null) {
                                            mCloseHeadDialogInterface.onHeadInfoViewAttention(false);
                                        }
                                    } else {
                                        ToastUtil.showNormalToast(mContext, "关注成功", Toast.LENGTH_SHORT);
                                        setAttenedUI(true);
                                        if (mCloseHeadDialogInterface != null) {
                                            mCloseHeadDialogInterface.onHeadInfoViewAttention(true);
                                        }
                                    }
                                }

                                @Override
                                public void onError(String code, String errorMsg) {
                                    // On failure the pre-request state is reapplied and reported
                                    // as it was. The listener is therefore called after every
                                    // response, successful or not.
                                    if (isAttened()) {
                                        ToastUtil.showNormalToast(mContext, "取消关注失败,请稍后重试", Toast.LENGTH_SHORT);
                                        setAttenedUI(true);
                                        if (mCloseHeadDialogInterface != null) {
                                            mCloseHeadDialogInterface.onHeadInfoViewAttention(true);
                                        }
                                    } else {
                                        ToastUtil.showNormalToast(mContext, "关注失败,请稍后重试", Toast.LENGTH_SHORT);
                                        setAttenedUI(false);
                                        if (mCloseHeadDialogInterface != null) {
                                            mCloseHeadDialogInterface.onHeadInfoViewAttention(false);
                                        }
                                    }
                                }
                            });
                }
            }
        });
    }

    //给dialog设置数据
    private void setHeadInfoDialogData(String headImg, String title, String desc, String lookNumber, String favorNumber) {
        // Only called from showMySelf, after the bean has been checked for a liveRoom.
        setHeadImg(headImg);
        setTitle(title);
        setDesc(desc);
        setLookCount(lookNumber);
        setFavorCount(favorNumber);
    }


    private void setHeadImg(String path) {
        LiveUtils.showPicWithUrl(mContext, mHeadImg, path, 0);
    }

    private void setTitle(String title) {
        CommonTextUtils.setText(mTitleTv, title, "");
    }

    private void setDesc(String desc) {
        // A null or empty description skips the update, so the view keeps whatever text it already
        // holds.
        if (!TextUtils.isEmpty(desc))
            mDescTv.setOriginalText(desc);
    }

    private void setLookCount(String lookNumber) {
        // showMySelf passes the counts as decimal strings, for example 12345L becomes "12345".
        // LiveUtils.formatNum formats them before display.
        CommonTextUtils.setText(mLookCountTv, LiveUtils.formatNum(lookNumber), "");
    }

    private void setFavorCount(String favorNumber) {
        CommonTextUtils.setText(mFavorCountTv, LiveUtils.formatNum(favorNumber), "");
    }

    //外部调用显示dialog
    public void showMySelf(BasePage page, ViewGroup rootView, RoomJoinBean bean, long lookCount, long favorCount) {
        // The bean is stored before the null checks. Even when this method returns early, later
        // isAttened calls and follow clicks see this bean.
        mBean = bean;

        // Nothing is shown if the container is null or the bean has no liveRoom.
        if (rootView == null) {
            return;
        }

        if (mBean == null || mBean.liveRoom == null) {
            return;
        }

        setHeadInfoDialogData(mBean.liveRoom.liveRoomLogo,
                mBean.liveRoom.liveRoomName,
                mBean.liveRoom.desc,
                String.valueOf(lookCount),
                String.valueOf(favorCount));

        // Re-applying the bean's own value rewrites follow as 1 or 0, so any value other than 1
        // becomes 0, and the button style matches it.
        setAttenedUI(isAttened());
        // addView throws IllegalStateException for a view that already has a parent, so the view
        // first detaches from any earlier container. This lets showMySelf be called again, even
        // with a different container.
        if (getParent() != null){
            ((ViewGroup)getParent()).removeView(this);
        }
        // The panel is added to fill the whole container before show is called.
        rootView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        show(page);
    }

    private boolean isAttened(){
        // Only exactly 1 counts as followed. A missing bean or liveRoom reads as not followed.
        if (mBean != null && mBean.liveRoom != null)
            return mBean.liveRoom.follow == 1;
        return false;
    }

    private void setAttenedUI(boolean isAttened) {
        if (mBean == null || mBean.liveRoom == null)
            return;

        // The new state is written back into the shared bean, so the next isAttened call and the
        // next toggle direction use it.
        mBean.liveRoom.follow = isAttened ? 1 : 0;

        if (isAttened) {
            mAttentionImg.setBackgroundResource(R.drawable.live_icon_haved_attention);
            CommonTextUtils.setText(mAttentionedTv, "已关注");
            mAttentionedTv.setTextColor(mContext.getResources().getColor(R.color.live_color_999));
            mAttentionedRel.setBackgroundResource(R.drawable.live_shape_info_dialog_have_attention_bg);
        } else {
            mAttentionImg.setBackgroundResource(R.drawable.live_icon_attention_add);
            CommonTextUtils.setText(mAttentionedTv,  "关注");
            mAttentionedTv.setTextColor(mContext.getResources().getColor(R.color.white));
            mAttentionedRel.setBackgroundResource(R.drawable.live_shape_info_dialog_no_attention_bg);
        }
    }
}
