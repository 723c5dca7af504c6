/*
 * Shows a bar on the vote activity page with the user's avatar, a box to tap for a comment, and a
 * share button. setData must be called before either control is used, because commenting reads
 * activityCode and sharing reads activity, activityCode and shareUrl. Tapping the box checks phone
 * binding, then opens a reused input dialog. On submit, the comment is posted, and on success a
 * VoteCommentInfo is handed to the CommentListener and a toast is shown. The share button builds a
 * share payload and opens the share dialog only when the top page is a BasePage.
 */
package com.wm.priberix.pages.member.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.share.ShareBusiness;
import com.priberix.framework.share.ShareInfoBean;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.gabridge.page.Page;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.VoteActivityPo;
import com.wm.priberix.business.dto.homepage.VoteCommentInfo;
import com.wm.priberix.business.tracking.VipTracker;
import com.wm.priberix.business.http.param.home.VoteCommentParams;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.UserNameUtil;
import com.wm.priberix.business.util.LoginGate;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.common.dialog.CommentInputDialog;

import java.util.Map;

/**
 * 投票活动页--输入评论及分享
 */
public class VoteUserView extends RelativeLayout {
    private  GAImageView avatarView;
    private CommentInputDialog commentDialog;
    /**
     * Only the value 1 turns on click tracking for the edit box.
     */
    private int source;
    /**
     * Optional; it is null-checked before use in the success callback.
     */
    private CommentListener commentListener;
    private VoteActivityPo activity;
    private String activityCode;
    private String shareUrl;//分享链接地址

    public VoteUserView(Context context) {
        this(context,null);
    }

    public VoteUserView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VoteUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        // Inflates the layout with this view as its parent, so the findViewById calls below search
        // this view's children.
        inflate(getContext(), R.layout.vote_user_view,this);
        avatarView = (GAImageView)findViewById(R.id.vote_content_user_avater);
        TextView editBox = (TextView) findViewById(R.id.vote_content_edit_comment);
        editBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls wrap the whole click body, so any work
                // added between them is included in the measured click.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showCommentDialog();
                if (source ==1) {
                    new VipTracker(getContext(),null).trackVipClick("投票输入框");
                    BuryPointApi.onElementClick("", "kandian_vote_editbox", "投票_编辑框");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        findViewById(R.id.vote_share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                share();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * activity must be non-null, because activityCode is read from it directly. This is also the
     * only place the avatar is refreshed.
     */
    public void setData(VoteActivityPo activity, String shareUrl, int source) {
        this.activity = activity;
        activityCode = activity.activityCode;
        this.source = source;
        this.shareUrl = shareUrl;
        refreshAvatar();
    }

    public void setCommentListener(CommentListener l) {
        commentListener = l;
    }

    private void refreshAvatar(){
        // The avatar is requested as a 30 dp circle, with a 1 px border and the default icon as
        // placeholder. A logged-out user gets just the default icon.
        int avatarWidth = AndroidUtil.dp2px(getContext(),30);
        if (UserManager.getInstance().isLoggedIn()) {
            avatarView.setCircleImageUrl(UserManager.getInstance().getUserInfo().iconImage,
                    avatarWidth,avatarWidth,"#eeeeee",1, R.drawable.icon_avater);
        } else {
            avatarView.setImageResource(R.drawable.icon_avater);
        }
    }

    private void showCommentDialog() {
        if (LoginGate.checkBindPhone(getContext(), Main.getInstance().getGANavigator())) {
            // The dialog and its submit listener are created once and reused. A tap while the
            // dialog is already showing does nothing.
            if (commentDialog == null) {
                commentDialog = new CommentInputDialog(getContext());
                commentDialog.setListener(new CommentInputDialog.OnCommentSubmitListener() {
                    @Override
                    public void onSubmit(String comment) {
                        // The dialog is dismissed before the request is sent, so the user does not
                        // wait on the dialog for the network call.
                        commentDialog.dismiss();
                        submitComment(comment);
                    }
                });
                commentDialog.show();
            } else if (!commentDialog.isShowing()) {
                commentDialog.show();
            }
        }
    }

    private void submitComment(final String comment) {
        VoteCommentParams params = new VoteCommentParams(activityCode,comment,getUserName());
        // The "/vote/comment" path and the params are packed into the client request map, which is
        // posted to the SHOW_VISION endpoint.
        Map<String, String> clientRequestParam = ApiClientRequestParams.getClientRequestParam(getContext(), "/vote/comment", params);
        RequestManager.getInstance().post(Api.URLS.SHOW_VISION, clientRequestParam, BasePo.class, new RequestListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(Object result) {
                handleResult((BasePo)result);
            }

            // The listener gets a locally built comment, not data from the server. The user name
            // is read again at response time.
            public void handleResult(BasePo result) {
                VoteCommentInfo info = new VoteCommentInfo();
                info.comment = comment;
                info.userName = getUserName();
                if (commentListener!=null) {
                    commentListener.onCommentAdded(info);
                }
                if (result!=null) {
                    ToastUtil.showSuccessToast(getContext(),result.result,0);
                }
            }

            @Override
            public void onError(String code, String errorInfo) {
                // On failure only a toast is shown, and the listener is not notified.
                ToastUtil.showAlertToast(getContext(),errorInfo,0);
            }
        });
    }

    private String getUserName() {
        return UserNameUtil.getDisplayName(UserManager.getInstance().getUserInfo());
    }

    private void share() {
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        // The share type, platform list and image URL are fixed. Only the id, URL, title and
        // subtitle come from setData.
        shareInfoBean.shareType="111";
        shareInfoBean.shareId=activityCode;
        shareInfoBean.url = shareUrl;
        shareInfoBean.title=activity.mainTitle;
        shareInfoBean.info=activity.subtitle;
        shareInfoBean.platform="WX|WXPYQ";
        shareInfoBean.imgUrl="https://img.cdn.example//shop/201908/1abce723-8026-469c-ac02-9d9219951e33";
        Page currentTopPage = (Page) Main.getInstance().getGANavigator().getTopPage();
        // If the top page is not a BasePage, the tap has no effect.
        if (currentTopPage instanceof BasePage) {
            ShareBusiness.showShareDialog((BasePage)currentTopPage,shareInfoBean.transferShareData());
        }
    }

    /**
     * Lets the host page add a newly posted comment to its list without reloading.
     */
    public interface CommentListener{
        void onCommentAdded(VoteCommentInfo comment);
    }
}
