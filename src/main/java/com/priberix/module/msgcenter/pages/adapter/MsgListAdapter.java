/*
 * Shows a message-center list in a RecyclerView, with date divider rows, several message card
 * layouts and a trailing load-more footer. The page feeds data through setData, either as
 * date-grouped maps that add divider rows or as flat lists, and reports paging progress through
 * changeMoreStatus. Each card is chosen by the message's template code, and most cards parse the
 * message's JSON data field into a TemplateVO for extra fields. Cards support swipe-to-reveal
 * delete, where at most one row is kept open through the shared mSwipeRevealLayout. A delete sends
 * a server request and also removes the message, and possibly its divider, from the local list.
 */
package com.priberix.module.msgcenter.pages.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.GsonUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.image.base.ImageCornerType;
import com.priberix.image.main.GAImageView;
import com.priberix.module.msgcenter.R;
import com.priberix.module.msgcenter.api.ApiConst;
import com.priberix.module.msgcenter.utils.ImageLoader;
import com.priberix.module.msgcenter.views.SwipeRevealLayout;
import com.priberix.module.msgcenter.vo.DeleteVO;
import com.priberix.module.msgcenter.vo.MessageVO;
import com.priberix.module.msgcenter.vo.TemplateParam;
import com.priberix.module.msgcenter.vo.TemplateVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one flat list mixing divider rows and message rows. The footer is not stored in the list;
 * it is added as one extra position past the end, so adapter positions 0..size-1 map straight onto
 * list indexes.
 */
public class MsgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_CARD_0 = 0;
    private static final int VIEW_TYPE_CARD_1 = 1;
    private static final int VIEW_TYPE_CARD_2 = 2;
    private static final int VIEW_TYPE_CARD_3 = 3;
    private static final int VIEW_TYPE_CARD_4 = 4;
    private static final int VIEW_TYPE_CARD_5 = 5;
    private static final int VIEW_TYPE_CARD_6 = 6;
    /**
     * The footer type is negative so it cannot clash with a template code 0-6, which is used
     * directly as the view type.
     */
    private static final int VIEW_TYPE_FOOTER = -1;

    //正在加载
    public static final int STATUS_LOADING_MORE = 1;
    //有更多数据
    public static final int STATUS_LOAD_MORE = 0;
    //加载完毕，没有更多了
    public static final int STATUS_NO_MORE = 2;

    private BasePage mBasePage;
    /**
     * Holds one of the STATUS_* values and is read only when the footer is bound. It starts at 0,
     * which is STATUS_LOAD_MORE.
     */
    private int mLoadMoreStatus = 0;
    /**
     * Divider entries are MessageVO objects whose template code is VIEW_TYPE_CARD_0 and whose data
     * field carries the date label instead of JSON.
     */
    private List<MessageVO> mMessageList = new ArrayList<>();
    /**
     * The row whose delete action is currently revealed, or null. Keeping one reference lets the
     * adapter close it when another row opens or when a delete finishes.
     */
    private SwipeRevealLayout mSwipeRevealLayout = null;

    /**
     * Progress bar and label for the footer row; bindFooterView toggles them from mLoadMoreStatus.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar loading_progressbar;
        private TextView loading_tv;

        public FooterViewHolder(View view) {
            super(view);
            loading_progressbar = (ProgressBar) view.findViewById(R.id.loading_progressbar);
            loading_tv = (TextView) view.findViewById(R.id.loading_tv);
        }
    }

    /**
     * Divider row holding only the date label text.
     */
    class Card0ViewHolder extends RecyclerView.ViewHolder {
        private TextView timeTv;

        public Card0ViewHolder(View view) {
            super(view);
            timeTv = (TextView) view.findViewById(R.id.time);
        }
    }

    class Card1ViewHolder extends RecyclerView.ViewHolder {
        private SwipeRevealLayout swipe_reveal_layout;
        private TextView title_tv;
        private TextView content_tv;
        private ImageView delete_iv;
        /**
         * Card types 1 to 3 share the expired overlay and its icon, which setExpireView shows or
         * hides.
         */
        private RelativeLayout expired_rl;
        private ImageView expired_iv;

        public Card1ViewHolder(View view) {
            super(view);
            swipe_reveal_layout = (SwipeRevealLayout) view.findViewById(R.id.swipe_reveal_layout);
            title_tv = (TextView) view.findViewById(R.id.title);
            content_tv = (TextView) view.findViewById(R.id.content);
            delete_iv = (ImageView) view.findViewById(R.id.delete_iv);
            expired_rl = (RelativeLayout) view.findViewById(R.id.expired_rl);
            expired_iv = (ImageView) view.findViewById(R.id.expired_iv);
        }
    }

    class Card2ViewHolder extends RecyclerView.ViewHolder {
        private SwipeRevealLayout swipe_reveal_layout;
        private TextView title_tv;
        private TextView content_tv;
        private ImageView delete_iv;
        private RelativeLayout expired_rl;
        private ImageView expired_iv;

        public Card2ViewHolder(View view) {
            super(view);
            swipe_reveal_layout = (SwipeRevealLayout) view.findViewById(R.id.swipe_reveal_layout);
            title_tv = (TextView) view.findViewById(R.id.title);
            content_tv = (TextView) view.findViewById(R.id.content);
            delete_iv = (ImageView) view.findViewById(R.id.delete_iv);
            expired_rl = (RelativeLayout) view.findViewById(R.id.expired_rl);
            expired_iv = (ImageView) view.findViewById(R.id.expired_iv);
        }
    }

    class Card3ViewHolder extends RecyclerView.ViewHolder {
        private SwipeRevealLayout swipe_reveal_layout;
        private TextView title_tv;
        private ImageView img_iv;
        private TextView content_tv;
        private ImageView delete_iv;
        private RelativeLayout expired_rl;
        private ImageView expired_iv;

        public Card3ViewHolder(View view) {
            super(view);
            swipe_reveal_layout = (SwipeRevealLayout) view.findViewById(R.id.swipe_reveal_layout);
            title_tv = (TextView) view.findViewById(R.id.title);
            img_iv = (ImageView) view.findViewById(R.id.img);
            content_tv = (TextView) view.findViewById(R.id.content);
            delete_iv = (ImageView) view.findViewById(R.id.delete_iv);
            expired_rl = (RelativeLayout) view.findViewById(R.id.expired_rl);
            expired_iv = (ImageView) view.findViewById(R.id.expired_iv);
        }

    }

    class Card4ViewHolder extends RecyclerView.ViewHolder {
        private SwipeRevealLayout swipe_reveal_layout;
        private TextView title_tv;
        /**
         * Extra text line that is filled from the template's customer response field.
         */
        private TextView customer_response_tv;
        private TextView content_tv;
        private ImageView delete_iv;

        public Card4ViewHolder(View view) {
            super(view);
            swipe_reveal_layout = (SwipeRevealLayout) view.findViewById(R.id.swipe_reveal_layout);
            title_tv = (TextView) view.findViewById(R.id.title);
            customer_response_tv = (TextView) view.findViewById(R.id.customer_response);
            content_tv = (TextView) view.findViewById(R.id.content);
            delete_iv = (ImageView) view.findViewById(R.id.delete_iv);
        }
    }

    class Card5ViewHolder extends RecyclerView.ViewHolder {
        private SwipeRevealLayout swipe_reveal_layout;
        /**
         * Card types 5 and 6 load images through the image library's own URL setters rather than
         * ImageLoader.
         */
        private GAImageView title_img_iv;
        private TextView title_tv;
        private TextView title_action_tv;
        private TextView title_time_tv;
        private TextView content_tv;
        private RelativeLayout article_rl;
        private GAImageView article_img_iv;
        private TextView article_title_tv;
        private TextView article_content_tv;
        private ImageView delete_iv;

        public Card5ViewHolder(View view) {
            super(view);
            swipe_reveal_layout = (SwipeRevealLayout) view.findViewById(R.id.swipe_reveal_layout);
            title_img_iv = (GAImageView) view.findViewById(R.id.title_img);
            title_tv = (TextView) view.findViewById(R.id.title);
            title_action_tv = (TextView) view.findViewById(R.id.title_action);
            title_time_tv = (TextView) view.findViewById(R.id.title_time);
            content_tv = (TextView) view.findViewById(R.id.content);
            article_rl = (RelativeLayout) view.findViewById(R.id.article_rl);
            article_img_iv = (GAImageView) view.findViewById(R.id.article_img);
            article_title_tv = (TextView) view.findViewById(R.id.article_title);
            article_content_tv = (TextView) view.findViewById(R.id.article_content);
            delete_iv = (ImageView) view.findViewById(R.id.delete_iv);
        }
    }

    class Card6ViewHolder extends RecyclerView.ViewHolder {
        private SwipeRevealLayout swipe_reveal_layout;
        private GAImageView title_img_iv;
        private TextView title_tv;
        private TextView title_action_tv;
        private TextView title_time_tv;
        private TextView content_tv;
        private TextView comment_content_tv;
        private ImageView delete_iv;

        public Card6ViewHolder(View view) {
            super(view);
            swipe_reveal_layout = (SwipeRevealLayout) view.findViewById(R.id.swipe_reveal_layout);
            title_img_iv = (GAImageView) view.findViewById(R.id.title_img);
            title_tv = (TextView) view.findViewById(R.id.title);
            title_action_tv = (TextView) view.findViewById(R.id.title_action);
            title_time_tv = (TextView) view.findViewById(R.id.title_time);
            content_tv = (TextView) view.findViewById(R.id.content);
            comment_content_tv = (TextView) view.findViewById(R.id.comment_content);
            delete_iv = (ImageView) view.findViewById(R.id.delete_iv);
        }
    }

    /**
     * The page supplies the context, colors, strings and resources, and handles navigation through
     * forward.
     */
    public MsgListAdapter(BasePage basePage) {
        mBasePage = basePage;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case VIEW_TYPE_CARD_0:
                // The view is inflated with attachToRoot false because RecyclerView attaches
                // holder views itself.
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_layout_0, viewGroup, false);
                holder = new Card0ViewHolder(view);
                break;
            case VIEW_TYPE_CARD_1:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_layout_1, viewGroup, false);
                holder = new Card1ViewHolder(view);
                break;
            case VIEW_TYPE_CARD_2:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_layout_2, viewGroup, false);
                holder = new Card2ViewHolder(view);
                break;
            case VIEW_TYPE_CARD_3:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_layout_3, viewGroup, false);
                holder = new Card3ViewHolder(view);
                break;
            case VIEW_TYPE_CARD_4:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_layout_4, viewGroup, false);
                holder = new Card4ViewHolder(view);
                break;
            case VIEW_TYPE_CARD_5:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_layout_5, viewGroup, false);
                holder = new Card5ViewHolder(view);
                break;
            case VIEW_TYPE_CARD_6:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_layout_6, viewGroup, false);
                holder = new Card6ViewHolder(view);
                break;
            case VIEW_TYPE_FOOTER:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_layout_footer, viewGroup, false);
                holder = new FooterViewHolder(view);
                break;
            default:
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The view type is computed again here so that each holder is cast to the class that
        // onCreateViewHolder built for that same type.
        int viewType = getItemViewType(i);
        switch (viewType) {
            case VIEW_TYPE_CARD_0:
                bindCard0View((Card0ViewHolder) viewHolder, mMessageList.get(i));
                break;
            case VIEW_TYPE_CARD_1:
                bindCard1View((Card1ViewHolder) viewHolder, mMessageList.get(i));
                break;
            case VIEW_TYPE_CARD_2:
                bindCard2View((Card2ViewHolder) viewHolder, mMessageList.get(i));
                break;
            case VIEW_TYPE_CARD_3:
                bindCard3View((Card3ViewHolder) viewHolder, mMessageList.get(i));
                break;
            case VIEW_TYPE_CARD_4:
                bindCard4View((Card4ViewHolder) viewHolder, mMessageList.get(i));
                break;
            case VIEW_TYPE_CARD_5:
                bindCard5View((Card5ViewHolder) viewHolder, mMessageList.get(i));
                break;
            case VIEW_TYPE_CARD_6:
                bindCard6View((Card6ViewHolder) viewHolder, mMessageList.get(i));
                break;
            case VIEW_TYPE_FOOTER:
                // The footer is bound without a list lookup because its position equals the list
                // size, which would be out of range.
                bindFooterView((FooterViewHolder) viewHolder);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // Example: with 5 list entries the count is 6, so position 5 is the footer and positions
        // 0-4 read from the list.
        if (position + 1 == getItemCount()) {
            viewType = VIEW_TYPE_FOOTER;
        } else {
            // The template code is used unchanged as the view type, so the card constants must
            // line up with the template codes sent in the data.
            viewType = mMessageList.get(position).getTemplateCode();
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // The extra position is the footer, so an empty list still shows one row, the footer.
        return mMessageList.size() + 1;
    }


    public void changeMoreStatus(int status) {
        // The whole data set is refreshed because only the footer's look changes and the adapter
        // tracks no position for it.
        mLoadMoreStatus = status;
        notifyDataSetChanged();
    }

    //绑定卡片类型0：日期分割线布局
    private void bindCard0View(Card0ViewHolder viewHolder, MessageVO messageVO) {
        // For divider rows, setData stores the date key in the data field, so this shows the group
        // label.
        viewHolder.timeTv.setText(messageVO.getData());
    }

    //绑定卡片类型1：标题,文本,到期门票布局
    private void bindCard1View(Card1ViewHolder viewHolder, MessageVO messageVO) {
        viewHolder.title_tv.setText(messageVO.getTitle());
        viewHolder.content_tv.setText(messageVO.getContent());
        setSwipeListener(viewHolder.swipe_reveal_layout);
        setDeleteIvClickListener(viewHolder.delete_iv, messageVO);
        // The data field is parsed as JSON into a template. A null result or missing params skip
        // the redemption and expiry features below.
        TemplateVO templateVO = GsonUtil.fromJson(messageVO.getData(), TemplateVO.class);
        if (templateVO != null && templateVO.getTemplateParam() != null && !TextUtils.isEmpty(templateVO.getTemplateParam().getRedemptionCode())) {
            // A long press copies the redemption code to the clipboard under the label
            // Redemption_Code and shows a success toast. Returning true consumes the press.
            viewHolder.content_tv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClipboardManager cm = (ClipboardManager) mBasePage.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText("Redemption_Code", templateVO.getTemplateParam().getRedemptionCode()));
                    ToastUtil.showSuccessToast(mBasePage.getContext(), mBasePage.getContext().getString(R.string.priberix_module_msgcenter_copy_success), Toast.LENGTH_LONG);
                    return true;
                }
            });
        } else {
            // The listener is cleared because holders are recycled, and a view that once showed a
            // code card must not copy a stale code.
            viewHolder.content_tv.setOnLongClickListener(null);
        }

        // This also sets or clears the content click, so it must run after the text is set and on
        // every bind.
        setExpireView(viewHolder.expired_rl,viewHolder.expired_iv, viewHolder.content_tv, templateVO, messageVO);
    }

    //绑定卡片类型2：标题,文本，点击到达固定页面布局
    private void bindCard2View(Card2ViewHolder viewHolder, MessageVO messageVO) {
        // The parsed template is used only for the expiry check at the end of this method.
        TemplateVO templateVO = GsonUtil.fromJson(messageVO.getData(), TemplateVO.class);
        viewHolder.title_tv.setText(messageVO.getTitle());
        String content = messageVO.getContent();
        // Content over 36 characters is cut. Example: 50 characters become the first 36 plus "...
        // ", giving 40 characters.
        if (!TextUtils.isEmpty(content) && content.length() > 36) {
            content = content.substring(0, 36) + "... ";
        }
        SpannableString msp = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mBasePage.getColor(R.color.color_666666));
        // The gray color span covers the whole shown string, truncation suffix included.
        msp.setSpan(colorSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.content_tv.setText(msp);
        setSwipeListener(viewHolder.swipe_reveal_layout);
        setDeleteIvClickListener(viewHolder.delete_iv, messageVO);
        setExpireView(viewHolder.expired_rl, viewHolder.expired_iv, viewHolder.content_tv, templateVO, messageVO);
    }

    //绑定卡片类型3：标题,文本,点击图片到达固定页面布局
    private void bindCard3View(Card3ViewHolder viewHolder, MessageVO messageVO) {
        TemplateVO templateVO = GsonUtil.fromJson(messageVO.getData(), TemplateVO.class);
        viewHolder.title_tv.setText(messageVO.getTitle());
        // The image is shown only when the template has a non-empty image URL; otherwise it is
        // hidden so a recycled view shows no old picture.
        if (templateVO != null && templateVO.getTemplateParam() != null && !TextUtils.isEmpty(templateVO.getTemplateParam().getImg())) {
            viewHolder.img_iv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().display(mBasePage.getContext(), templateVO.getTemplateParam().getImg(), viewHolder.img_iv);
        }else{
            viewHolder.img_iv.setVisibility(View.GONE);
        }
        viewHolder.content_tv.setText(messageVO.getContent());
        setSwipeListener(viewHolder.swipe_reveal_layout);
        setDeleteIvClickListener(viewHolder.delete_iv, messageVO);
        setExpireView(viewHolder.expired_rl, viewHolder.expired_iv, viewHolder.content_tv, templateVO, messageVO);
        // The image gets the same forward-on-click as the content. Unlike the content text, it is
        // not blocked by the expired state.
        setContentClickListener(viewHolder.img_iv, messageVO);
    }

    //绑定卡片类型4：标题,客服回复,文本布局
    private void bindCard4View(Card4ViewHolder viewHolder, MessageVO messageVO) {
        // This card reads its params directly from the parsed template, with no null check as in
        // cards 1-3.
        TemplateParam templateParam = GsonUtil.fromJson(messageVO.getData(), TemplateVO.class).getTemplateParam();
        viewHolder.title_tv.setText(messageVO.getTitle());
        viewHolder.customer_response_tv.setText(templateParam.getCustomerResponse());
        viewHolder.content_tv.setText(messageVO.getContent());
        setSwipeListener(viewHolder.swipe_reveal_layout);
        setDeleteIvClickListener(viewHolder.delete_iv, messageVO);
    }

    //绑定卡片类型5：文本为空时不显示,点击文章图片或文章区域到达固定页
    private void bindCard5View(Card5ViewHolder viewHolder, MessageVO messageVO) {
        TemplateParam templateParam = GsonUtil.fromJson(messageVO.getData(), TemplateVO.class).getTemplateParam();
        // The avatar is drawn as a circle from the title image URL.
        viewHolder.title_img_iv.setCircleImageUrl(templateParam.getTitleImg());
        viewHolder.title_tv.setText(templateParam.getTitleName());
        setTitleAction(viewHolder.title_action_tv, templateParam.getTitleAction());
        // Only hour and minute from the creation timestamp are shown.
        viewHolder.title_time_tv.setText(getDateToString(messageVO.getCreateAt()));
        // Empty or null content hides the text view. Visibility is set in both branches because
        // recycled holders keep their last state.
        if (TextUtils.isEmpty(messageVO.getContent())) {
            viewHolder.content_tv.setVisibility(View.GONE);
        } else {
            viewHolder.content_tv.setVisibility(View.VISIBLE);
            viewHolder.content_tv.setText(messageVO.getContent());
        }
        // The 4 dp value is converted to pixels for this device before it is passed to the image
        // call with the LEFT2RADIUS corner type.
        viewHolder.article_img_iv.setCornerImageUrl(templateParam.getArticleImg(), 0, 0, dpToPx(4), ImageCornerType.LEFT2RADIUS);
        viewHolder.article_title_tv.setText(templateParam.getArticleName());
        viewHolder.article_content_tv.setText(templateParam.getArticleContent());
        setSwipeListener(viewHolder.swipe_reveal_layout);
        setDeleteIvClickListener(viewHolder.delete_iv, messageVO);
        setContentClickListener(viewHolder.article_img_iv, messageVO);
        // Both the article image and its surrounding area forward to the same action path.
        setContentClickListener(viewHolder.article_rl, messageVO);
    }

    //绑定卡片类型6：文本为空时不显示,点击评论内容或文本到达固定页
    private void bindCard6View(Card6ViewHolder viewHolder, MessageVO messageVO) {
        TemplateParam templateParam = GsonUtil.fromJson(messageVO.getData(), TemplateVO.class).getTemplateParam();
        viewHolder.title_img_iv.setCircleImageUrl(templateParam.getTitleImg());
        viewHolder.title_tv.setText(templateParam.getTitleName());
        setTitleAction(viewHolder.title_action_tv, templateParam.getTitleAction());
        viewHolder.title_time_tv.setText(getDateToString(messageVO.getCreateAt()));
        if (TextUtils.isEmpty(messageVO.getContent())) {
            viewHolder.content_tv.setVisibility(View.GONE);
        } else {
            viewHolder.content_tv.setVisibility(View.VISIBLE);
            viewHolder.content_tv.setText(messageVO.getContent());
        }
        // The comment text comes from the template params, not from the message content.
        viewHolder.comment_content_tv.setText(templateParam.getCommentContent());
        setSwipeListener(viewHolder.swipe_reveal_layout);
        setDeleteIvClickListener(viewHolder.delete_iv, messageVO);
        setContentClickListener(viewHolder.comment_content_tv, messageVO);
        // A click listener is set on the content view even when it is hidden; it takes effect only
        // when the content is shown.
        setContentClickListener(viewHolder.content_tv, messageVO);
    }

    //标题右侧图文
    private void setTitleAction(TextView title, String action) {
        // The label is made visible first because a recycled view may have been hidden by an
        // earlier bind.
        title.setVisibility(View.VISIBLE);
        // The match ignores case, and calling equalsIgnoreCase on the literal handles a null
        // action by returning false, so a null action falls to the hidden branch.
        if ("praise".equalsIgnoreCase(action)) {
            title.setText("赞了我");
        } else if ("discuss".equalsIgnoreCase(action)) {
            title.setText("评论了我");
        } else if ("reply".equalsIgnoreCase(action)) {
            title.setText("回复了我");
        } else {
            // Any action other than the three known ones hides the label.
            title.setVisibility(View.GONE);
        }
    }

    private int dpToPx(int size) {
        // densityDpi is the screen's dots per inch, such as 480.
        float scale = mBasePage.getContext().getResources().getDisplayMetrics().densityDpi;
        // DENSITY_DEFAULT is 160, so 4 dp on a 480 dpi screen gives 4 × 3 = 12 px. The cast drops
        // any fraction.
        return (int) (size * (scale / DisplayMetrics.DENSITY_DEFAULT));
    }

    public static String getDateToString(long milSecond) {
        Date date = new Date(milSecond);
        // The pattern gives 24-hour time in the default time zone, with the date left out. For
        // example, 0 ms is shown as 00:00 when the zone is UTC.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    //到期门票逻辑
    private void setExpireView(RelativeLayout expiredRl, ImageView expiredIv, TextView textView, TemplateVO templateVO, MessageVO messageVO) {
        // An expire time of 0 means no expiry. Otherwise it is compared with the current epoch
        // milliseconds, and a past time marks the card expired.
        if (templateVO != null && templateVO.getTemplateParam() != null && (templateVO.getTemplateParam().getExpireTime()) != 0 &&
                (templateVO.getTemplateParam().getExpireTime()) < System.currentTimeMillis()) {
            expiredRl.setVisibility(View.VISIBLE);
            expiredIv.setImageDrawable(mBasePage.getResources().getDrawable(R.mipmap.msgcenter_expired));
            // Expired cards lose their content click, so tapping them forwards nowhere.
            textView.setOnClickListener(null);
        } else {
            expiredRl.setVisibility(View.GONE);
            // Non-expired cards, including those with no parsed template, get the normal
            // forward-on-click.
            setContentClickListener(textView, messageVO);
        }
    }

    //加载更多样式
    private void bindFooterView(FooterViewHolder footerView) {
        // The footer text and spinner reflect the last value passed to changeMoreStatus.
        switch (mLoadMoreStatus) {
            case STATUS_LOAD_MORE:
                footerView.loading_progressbar.setVisibility(View.GONE);
                footerView.loading_tv.setText("上拉加载更多");
                break;
            case STATUS_LOADING_MORE:
                footerView.loading_progressbar.setVisibility(View.VISIBLE);
                footerView.loading_tv.setText("加载中...");
                break;
            case STATUS_NO_MORE:
                footerView.loading_progressbar.setVisibility(View.GONE);
                footerView.loading_tv.setText(mBasePage.getString(R.string.priberix_module_msgcenter_no_more_data));
                break;
            // An unknown status leaves the footer exactly as the recycled view last showed it.
            default:
                break;
        }
    }

    public void setData(LinkedHashMap<String, List<MessageVO>> mapList, boolean append) {
        // Without append, the list is replaced. With append, new groups go after the existing
        // rows.
        if (!append) {
            mMessageList.clear();
        }
        if (mapList != null && mapList.size() > 0) {
            for (String time : mapList.keySet()) {
                // A synthetic divider row is built for each map key, and the LinkedHashMap keeps
                // the keys in their insertion order.
                MessageVO messageVO = new MessageVO();
                messageVO.setData(time);
                messageVO.setTemplateCode(VIEW_TYPE_CARD_0);
                // A divider is skipped when any list entry already has the same data text.
                // Example: the list already holds divider Today, and the next page maps Today to
                // [C] and Yesterday to [D]. The result is C appended under the old divider, then a
                // new Yesterday divider, then D.
                if (!isContainKey(time)) {
                    mMessageList.add(messageVO);
                }
                List<MessageVO> messageList = mapList.get(time);
                // The group's messages are appended right after their divider, or after the
                // earlier rows of the same group when appending.
                mMessageList.addAll(messageList);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * This scans every entry, messages included, and compares data text without case. Cost grows
     * with list length on each key.
     */
    private boolean isContainKey(String time) {
        for (MessageVO messageVO : mMessageList) {
            if (time.equalsIgnoreCase(messageVO.getData())) {
                return true;
            }
        }
        return false;
    }

    public void setData(List<MessageVO> list, boolean append) {
        // This variant adds no divider rows. The given messages are added exactly as supplied.
        if (!append) {
            mMessageList.clear();
        }
        // The adapter stores the messages from the given list, not the list object itself.
        mMessageList.addAll(list);
        notifyDataSetChanged();
    }

    public String getLastMessageId() {
        // More than one entry is required, so a list holding a single row returns the empty
        // string.
        if (mMessageList != null && mMessageList.size() > 1) {
            // The last list entry is read. The footer is not part of the list, so it is never
            // returned here.
            MessageVO messageVO = mMessageList.get(mMessageList.size() - 1);
            if (messageVO != null) {
                return messageVO.getMessageId();
            }
        }
        // The empty string signals that there was no usable last entry.
        return "";
    }

    //点击到达固定页
    private void setContentClickListener(View view, MessageVO messageVO) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run at click time against the message captured when the row was
                // bound. Action code 2000, an invalid message or an empty path means the click
                // does nothing.
                if (messageVO.getActionCode() != 2000 && messageVO.isValid() && !TextUtils.isEmpty(messageVO.getActionPath())) {
                    // Navigation goes through the page, which receives the raw action path.
                    mBasePage.forward(messageVO.getActionPath());
                }
            }
        });
    }

    //删除
    private void setDeleteIvClickListener(ImageView deleteIv, MessageVO messageVO) {
        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server request is sent first, but the local removal below runs right away
                // and does not wait for the request's outcome.
                delMessage(new String[]{messageVO.getMessageId()});

                // The revealed row is closed and released so that no holder is left tracked as
                // open after its message is removed.
                if (mSwipeRevealLayout != null){
                    mSwipeRevealLayout.close(true);
                    mSwipeRevealLayout = null;
                }

                // The index is read before anything is removed. The date divider directly above the
                // deleted message is removed with it when no other message remains under that date.
                // At index 0, or when the message is no longer
                // in the list (index -1), only the message itself is affected.
                int index = mMessageList.indexOf(messageVO);
                int index2 = index - 1;
                // Example: with the list [D1, A, D2, B], deleting A gives index 1. Entry 0 is a
                // divider and entry 2 is also a divider, so D1 is removed and the list becomes [A,
                // D2, B].
                if (index2 >= 0 && mMessageList.get(index2).getTemplateCode() == VIEW_TYPE_CARD_0
                        && (index + 1 >= mMessageList.size() || mMessageList.get(index + 1).getTemplateCode() == VIEW_TYPE_CARD_0)) {
                    mMessageList.remove(index2);
                }
                // Removal here is by object, so the index shift from removing the divider above
                // does not matter.
                mMessageList.remove(messageVO);
                // A full refresh is used because one or two rows may have gone and all later
                // positions shift.
                notifyDataSetChanged();
            }
        });
    }

    //左滑删除参数设置
    private void setSwipeListener(final SwipeRevealLayout swipe_reveal_layout) {
        swipe_reveal_layout.setSwipeListener(new SwipeRevealLayout.SimpleSwipeListener() {
            @Override
            public void onOpened(SwipeRevealLayout view) {
                // Opening a row closes any other open row, so at most one delete action is
                // revealed at a time.
                if (mSwipeRevealLayout != null && mSwipeRevealLayout != view) {
                    mSwipeRevealLayout.close(true);
                }
                // Even if the same row reopens, it is kept as the current one.
                mSwipeRevealLayout = view;
            }
        });
    }

    public void closeDeleteAction() {
        if (mSwipeRevealLayout != null) {
            // Callers can use this, for example on scroll or on leaving the page, to collapse the
            // revealed row. It is safe to call when nothing is open.
            mSwipeRevealLayout.close(true);
        }
        // The reference is cleared in every case, so a later onOpened starts fresh.
        mSwipeRevealLayout = null;
    }

    //删除接口请求
    public void delMessage(String[] messageIds) {
        JSONObject requestJson = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            // Each id is added in order. A null id is put into the array as given.
            for (String messageId : messageIds) {
                array.put(messageId);
            }
            requestJson.put("messageIds", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body has the form {"messageIds":[...]}, and the response is parsed into DeleteVO.
        RequestManager.getInstance().post(ApiConst.MESSAGE_DELETE, requestJson.toString(),
                DeleteVO.class, new RequestListener<DeleteVO>() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onSuccess(DeleteVO data) {
                        // On success, the response's data text is shown as a long toast using the
                        // page context.
                        ToastUtil.showNormalToast(mBasePage.getContext(),data.getData(),Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onError(String errorCode, String msg) {

                    }
                });
    }
}
