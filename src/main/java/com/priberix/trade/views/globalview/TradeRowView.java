/*
 * Renders one labelled row of a trade page from an ItemsVO. The row has a title on one side,
 * optional tag chips and an info icon in the tags container, one or more right-hand content lines,
 * and optional subtitle lines. setData fills each container in turn, and each fill first clears
 * its container so the view can be rebound; setLayHeight then measures what was added and pads the
 * row vertically toward a recommended height. Clicks on content lines and on the icon read the
 * mItemsVO and mTradeVO stored by the latest setData and hand them to TradeProtocolUtils, whose
 * listener callbacks navigate through GANavigator or open a dialog. The comm-info dialog opened
 * from the icon is kept in a field so it can be replaced, or dismissed when the row detaches.
 */
package com.priberix.trade.views.globalview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.trade.R;
import com.priberix.trade.base.BaseTradeItemView;
import com.priberix.trade.dialog.trade.TradeComInfoDialog;
import com.priberix.trade.dialog.trade.TradeDeliveryStockMsgDialog;
import com.priberix.trade.listener.TradeProtocolListener;
import com.priberix.trade.task.TradeParseTask;
import com.priberix.trade.utils.TradeProtocolUtils;
import com.priberix.trade.vo.TradeVO;
import com.priberix.trade.vo.groupsdata.BaseSelectVO;
import com.priberix.trade.vo.groupsdata.BaseStyleVO;
import com.priberix.trade.vo.groupsdata.BaseTagWithStyleVO;
import com.priberix.trade.vo.groupsdata.GroupsVO;
import com.priberix.trade.vo.groupsdata.IconVO;
import com.priberix.trade.vo.groupsdata.ItemsVO;
import com.priberix.trade.vo.groupsdata.TradeActionProtocolModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TradeRowView extends BaseTradeItemView implements View.OnClickListener {
    private static final String TAG = "TradeRowView";
    public LinearLayout mContentContainerLin;
    public LinearLayout mSubtitleContainerLin;
    public LinearLayout mTagsContainerLin;
    public TradeTextView mLabelTv;
    /**
     * Pixel sizes set in init from 5, 7 and 50 dp; setLayHeight uses the 7 dp value as vertical
     * padding and the 50 dp value as the target row height.
     */
    private int LEFT_MARGIN_5DP;
    private int LEFT_MARGIN_7DP;
    private int UI_RECOMMEND_DP;
    /**
     * Right-arrow drawable for the list overload of addContentValuesView, loaded on first use and
     * then shared by every content line that shows an arrow.
     */
    private Drawable mArrowDrawable;
    /**
     * Field initializers that read mContext, so they rely on mContext already holding the context
     * once the base constructor has returned.
     */
    private final int TOP_PADDING_5DP = AndroidUtil.dp2px(mContext, 5);
    private final int TOP_PADDING_2DP = AndroidUtil.dp2px(mContext, 2);
    /**
     * Item and trade from the most recent setData; the click handlers read these fields at click
     * time, not when the listener was attached.
     */
    private ItemsVO mItemsVO;
    /**
     * Info icon created lazily by setImageIcon and reused across rebinds; its id tradeIconImage is
     * what onClick checks for.
     */
    private GAImageView mIconImage;
    private TradeComInfoDialog mTradeComminfoialog;
    private TradeVO mTradeVO;

    public TradeRowView(Context context) {
        this(context, null);
    }

    public TradeRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);

        // Converts the fixed dp sizes once, so later binds and layout passes reuse the pixel
        // values.
        LEFT_MARGIN_5DP = AndroidUtil.dp2px(mContext, 5);
        LEFT_MARGIN_7DP = AndroidUtil.dp2px(mContext, 7);
        UI_RECOMMEND_DP = AndroidUtil.dp2px(mContext, 50);

        // Inflating with this as root attaches the layout's children directly to the row, which is
        // why the four containers are looked up inside this view.
        View view = LayoutInflater.from(context).inflate(R.layout.trade_view_common_text, this);
        mLabelTv = view.findViewById(R.id.labelTv);
        mTagsContainerLin = view.findViewById(R.id.tagsContainerLin);
        mContentContainerLin = view.findViewById(R.id.rightContainerLin);
        mSubtitleContainerLin = view.findViewById(R.id.leftContainerLin);
    }

    @Override
    public int[] getOuterMaigin() {
        // Outer margins for the base class: PADDING_15 in the first and third slots, zero in the
        // second and fourth.
        return new int[]{PADDING_15, 0, PADDING_15, 0};
    }

    public void setData(final TradeVO tradeVO, ItemsVO itemsVO) {
        mTradeVO = tradeVO;

        mItemsVO = itemsVO;
        // A null item hides the whole row, and the containers keep whatever an earlier binding put
        // in them.
        if (itemsVO == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        // Order matters here. addTagsView clears the tags container, which also detaches the icon,
        // so setImageIcon must run after it to put the icon back after the chips. setLayHeight
        // runs last because it measures what the earlier calls added.
        setLable(itemsVO.title, itemsVO.titleStyle);
        addTagsView(itemsVO.tag);
        addContentValuesView(itemsVO.content, itemsVO.contentStyle);
        addSubtitleViews(itemsVO.subTitle, itemsVO.subTitleStyle);
        setImageIcon(itemsVO);
        setLayHeight(itemsVO);
    }

    private void setLayHeight(ItemsVO item) {
        //左边高
        int heightLabel = calculateHeight(mLabelTv);
        //右边高
        int heightContent = calcViewGroupHeight(mContentContainerLin);
        int heightTag = calcViewGroupHeight(mTagsContainerLin);
        int heightSub = calcViewGroupHeight(mSubtitleContainerLin);

        DMLog.e(TAG, heightLabel + "  " + heightContent + "  " + heightTag + "  " + heightSub);

        // Label, content and tags are treated as sitting side by side, so the tallest of them sets
        // the line height; the subtitle stacks below and adds its whole height.
        int childHeight = Math.max(Math.max(heightLabel, heightContent), heightTag);
        childHeight = childHeight + heightSub;

        DMLog.e(TAG, childHeight + "  " + (item.baseStyle == null ? 0 : item.baseStyle.heightOffset));

        // 如果文本本身超过规定的高度，直接根据padding处理，但考虑到某些特殊item有特殊的高度，故当没有传递高度的时候，
        // 按照规定的高度计算，如果有值，按照传递的值处理
        if (item.baseStyle == null) {
            // Without a base style the target is the 50 dp height alone. A row taller than that
            // gets the fixed 7 dp top and bottom padding instead of a negative one.
            if (childHeight > UI_RECOMMEND_DP) {
                setPadding(0, LEFT_MARGIN_7DP, 0, LEFT_MARGIN_7DP);
            } else {
                // The shortfall is split evenly. For example, with a 100 px target and 60 px of
                // children each side gets (100 - 60) / 2 = 20 px; an odd gap loses one pixel to
                // integer division.
                setPadding(0, (UI_RECOMMEND_DP - childHeight) / 2, 0, (UI_RECOMMEND_DP - childHeight) / 2);
            }
        } else {
            // heightOffset shifts the target. For example, with an offset of 20 the 100 px target
            // becomes 120, so 60 px of children get 30 px on each side.
            if (childHeight > UI_RECOMMEND_DP + item.baseStyle.heightOffset) {
                setPadding(0, LEFT_MARGIN_7DP, 0, LEFT_MARGIN_7DP);
            } else {
                setPadding(0, (UI_RECOMMEND_DP +
                        item.baseStyle.heightOffset - childHeight) / 2, 0, (UI_RECOMMEND_DP + item.baseStyle.heightOffset - childHeight) / 2);
            }
        }
    }

    /**
     * 添加标签
     *
     * @param label      标签
     * @param stylieStyl style
     */
    public void setLable(String label, BaseStyleVO stylieStyl) {
        setTextValueAndStyle(mLabelTv, label, stylieStyl);
    }

    /**
     * 支持多个小标签
     *
     * @param tags
     */
    public void addTagsView(List<BaseTagWithStyleVO> tags) {
        // Cleared first so a rebind does not append to the chips of the previous item; this also
        // removes the icon view, which setImageIcon adds back.
        if (mTagsContainerLin.getChildCount() > 0) {
            mTagsContainerLin.removeAllViews();
        }
        if (tags == null || tags.isEmpty()) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            BaseTagWithStyleVO vo = tags.get(i);
            // Null entries and entries without a label are skipped rather than shown as empty
            // chips.
            if (vo == null || TextUtils.isEmpty(vo.label)) {
                continue;
            }
            // Inflated without a parent, so the chip gets no layout params from the XML root; they
            // are set below with a 5 dp left margin.
            TradeTextView textView =
                    (TradeTextView) LayoutInflater.from(mContext).inflate(R.layout.trade_item_coupon_tag, null);
            setTagValueAndStyle(textView, vo);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = LEFT_MARGIN_5DP;
            textView.setLayoutParams(params);
            mTagsContainerLin.addView(textView);
        }
    }

    /**
     * 单个文本展示VIewν
     *
     * @param content
     * @param stylieStyl
     */
    private void addContentValuesView(String content, BaseStyleVO stylieStyl) {
        if (mContentContainerLin.getChildCount() > 0) {
            mContentContainerLin.removeAllViews();
        }
        // Empty or null content leaves the content container empty. A single string goes through
        // the inflated-row layout of addContentValuesViewV2, not the list overload that uses a
        // compound drawable.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        List<String> contentTexts = new ArrayList<>();
        contentTexts.add(content);
        addContentValuesViewV2(contentTexts, stylieStyl);
    }

    public void addContentValuesViewV2(List<String> contents, BaseStyleVO stylieStyl) {
        if (mContentContainerLin.getChildCount() > 0) {
            mContentContainerLin.removeAllViews();
        }
        if (contents == null || contents.isEmpty()) {
            return;
        }
        for (int i = 0; i < contents.size(); i++) {
            // Each line is inflated from trade_item_right_content with its own arrow ImageView;
            // when the item has an arrow, the text gets 10 dp of right padding to leave room for
            // it.
            View rightItem =
                    LayoutInflater.from(mContext).inflate(R.layout.trade_item_right_content, null);
            TradeTextView contentTextView = rightItem.findViewById(R.id.contentTv);
            ImageView arrowImg = rightItem.findViewById(R.id.arrowImg);
            setTextValueAndStyle(contentTextView, contents.get(i), stylieStyl);
            contentTextView.setGravity(Gravity.RIGHT | Gravity.TOP);
            if (mItemsVO != null && mItemsVO.isHaveArrow()) {
                arrowImg.setVisibility(View.VISIBLE);
                contentTextView.setPadding(0, 0,
                        AndroidUtil.dp2px(mContext, 10), 0);
            } else {
                arrowImg.setVisibility(View.GONE);
                contentTextView.setPadding(0, 0,
                        0, 0);
            }
            // The whole inflated row is clickable. The click first posts the item's event buried
            // point, then lets TradeProtocolUtils pick from the trade eventData and the item which
            // listener callback to fire.
            rightItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemsVO.postEventNodeFirstBuriedPoint();
                    TradeProtocolUtils.processEventProtocol(mTradeVO.eventData, mItemsVO,
                            new TradeProtocolListener() {
                                @Override
                                public void onForwordPage(String url) {
                                    GANavigator.getInstance().forward(url);
                                }

                                @Override
                                public void onShowPickerDialog(BaseSelectVO singleSelectVO) {
                                    // The picker dialog opens only when there is at least one
                                    // option; a null selection or an empty list does nothing.
                                    if (singleSelectVO == null ||
                                            singleSelectVO.list == null || singleSelectVO.list.isEmpty()) {
                                        return;
                                    }
                                    TradeDeliveryStockMsgDialog dialog = new TradeDeliveryStockMsgDialog(mContext, singleSelectVO);
                                    dialog.show();
                                }

                                @Override
                                public void onShowTraProtocolDialog(TradeActionProtocolModel tradeActionProtocolModel) {

                                }
                            });
                }
            });
            mContentContainerLin.addView(rightItem);
        }
    }

    /**
     * 右侧内容，每条内容占一行.
     *
     * @param contents   右侧显示内容
     * @param stylieStyl style
     */
    public void addContentValuesView(List<String> contents, BaseStyleVO stylieStyl) {
        // In this overload each line is a plain TradeTextView rather than an inflated row, and the
        // arrow is drawn as a right compound drawable 5 dp from the text.
        if (mContentContainerLin.getChildCount() > 0) {
            mContentContainerLin.removeAllViews();
        }
        if (contents == null || contents.isEmpty()) {
            return;
        }
        for (int i = 0; i < contents.size(); i++) {
            TradeTextView contentTextView = new TradeTextView(mContext);
            setTextValueAndStyle(contentTextView, contents.get(i), stylieStyl);
            // 默认文字就是顶部对齐，所以这里只需要处理右侧的对齐
            contentTextView.setGravity(Gravity.RIGHT | Gravity.TOP);
            // 右侧有的控件有箭头，有的控件没有箭头
            if (mItemsVO != null && mItemsVO.isHaveArrow()) {
                // 显示带箭头的右侧Item
                if (mArrowDrawable == null) {
                    // Bounds are set once here from the minimum size because setCompoundDrawables
                    // draws with the drawable's existing bounds.
                    mArrowDrawable = getResources().getDrawable(R.drawable.img_right_arrow);
                    mArrowDrawable.setBounds(0, 0, mArrowDrawable.getMinimumWidth(),
                            mArrowDrawable.getMinimumHeight());
                }
                contentTextView.setCompoundDrawables(null, null, mArrowDrawable, null);
                contentTextView.setCompoundDrawablePadding(LEFT_MARGIN_5DP);
            } else {
                contentTextView.setCompoundDrawables(null, null, null, null);
            }
            // Adds 4 dp between lines on top of the normal spacing; the multiplier stays 1.0.
            contentTextView.setLineSpacing(AndroidUtil.dp2px(mContext, 4), 1.0f);
            // Same click handling as in addContentValuesViewV2, but attached to the text view
            // itself.
            contentTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemsVO.postEventNodeFirstBuriedPoint();
                    TradeProtocolUtils.processEventProtocol(mTradeVO.eventData, mItemsVO,
                            new TradeProtocolListener() {
                                @Override
                                public void onForwordPage(String url) {
                                    GANavigator.getInstance().forward(url);
                                }

                                @Override
                                public void onShowPickerDialog(BaseSelectVO singleSelectVO) {
                                    if (singleSelectVO == null ||
                                            singleSelectVO.list == null || singleSelectVO.list.isEmpty()) {
                                        return;
                                    }
                                    TradeDeliveryStockMsgDialog dialog = new TradeDeliveryStockMsgDialog(mContext, singleSelectVO);
                                    dialog.show();
                                }

                                @Override
                                public void onShowTraProtocolDialog(TradeActionProtocolModel tradeActionProtocolModel) {

                                }
                            });
                }
            });
            mContentContainerLin.addView(contentTextView);
        }
    }

    /**
     * 添加副标题
     *
     * @param content    文本
     * @param stylieStyl style
     */
    private void addSubtitleViews(String content, BaseStyleVO stylieStyl) {
        // Forces the subtitle container visible on every bind through this path, even when the
        // content is empty; the container then simply has no children.
        if (mSubtitleContainerLin.getVisibility() != VISIBLE) {
            mSubtitleContainerLin.setVisibility(VISIBLE);
        }
        if (mSubtitleContainerLin.getChildCount() > 0) {
            mSubtitleContainerLin.removeAllViews();
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Wraps the one string in a list and defers to the list overload, which clears again and
        // adds the line.
        List<String> subtitles = new ArrayList<>();
        subtitles.add(content);
        addSubtitleViews(subtitles, stylieStyl);
    }

    /**
     * 设置副标题
     *
     * @param contents   输入值
     * @param stylieStyl style
     */
    public void addSubtitleViews(List<String> contents, BaseStyleVO stylieStyl) {
        if (mSubtitleContainerLin.getChildCount() > 0) {
            mSubtitleContainerLin.removeAllViews();
        }
        if (contents == null || contents.isEmpty()) {
            return;
        }
        for (int i = 0; i < contents.size(); i++) {
            // Each subtitle line gets 5 dp of top padding, which counts toward the subtitle height
            // that setLayHeight measures.
            TradeTextView subTextView = new TradeTextView(mContext);
            setTextValueAndStyle(subTextView, contents.get(i), stylieStyl);
            subTextView.setPadding(0, TOP_PADDING_5DP, 0, 0);
            mSubtitleContainerLin.addView(subTextView);
        }
    }

    /**
     * 添加Icon
     * 注意这里的Icon是和标签是放在同意排版中的，所以在margin的时候，有些居中，有些居左
     */
    private void setImageIcon(ItemsVO itemsVO) {
        IconVO iconVO = itemsVO.getIconVO();
        // With no icon data, any existing icon is removed from whatever parent holds it, so
        // rebinding to an item without an icon drops the previous one.
        if (iconVO == null || TextUtils.isEmpty(iconVO.imgUrl)) {
            if (mIconImage != null && mIconImage.getParent() != null) {
                ((ViewGroup) mIconImage.getParent()).removeView(mIconImage);
            }
            return;
        }
        if (mIconImage == null) {
            mIconImage = new GAImageView(mContext);
            mIconImage.setId(R.id.tradeIconImage);
        }
        // Added again only when it is not already in the tags container, for example after
        // addTagsView cleared it. It goes at the end, after the chips, at 13 by 13 dp and centred
        // vertically.
        if (mIconImage.getParent() != mTagsContainerLin) {
            if (mIconImage.getParent() != null) {
                ((ViewGroup) mIconImage.getParent()).removeView(mIconImage);
            }
            LinearLayout.LayoutParams iconParams =
                    new LinearLayout.LayoutParams(AndroidUtil.dp2px(mContext, 13), AndroidUtil.dp2px(mContext, 13));
            iconParams.leftMargin = LEFT_MARGIN_5DP;
            iconParams.gravity = Gravity.CENTER_VERTICAL;
            mIconImage.setLayoutParams(iconParams);
            mTagsContainerLin.addView(mIconImage);
            mIconImage.setOnClickListener(this);
        }
        // The image URL is applied on every bind, even when the view was already attached.
        mIconImage.setCircleImageUrl(iconVO.imgUrl);
    }

    @Override
    public void onClick(View view) {
        // 目前只有头部显示info图标时，才能被点击
        if (view.getId() == R.id.tradeIconImage) {
            // No bound item, or a click that AndroidUtil.isFastClick flags with a 1000 ms
            // argument, ends the handler with no action.
            if (mItemsVO == null) {
                return;
            }
            if (AndroidUtil.isFastClick(1000L)) {
                return;
            }

            // 这里是声明了设置行为统计点击事件
            IconVO iconVO = mItemsVO.getIconVO();
            // The buried point is posted only when icon data exists, but processIconProtocol is
            // still called with a possibly null iconVO.
            if (iconVO != null) {
                mItemsVO.postActionNodeFirstBuriedPoint(iconVO.buriedPoint);
            }
            TradeProtocolUtils.processIconProtocol(iconVO, new TradeProtocolListener() {
                @Override
                public void onForwordPage(String url) {
                    GANavigator.getInstance().forward(url);
                }

                @Override
                public void onShowPickerDialog(BaseSelectVO singleSelectVO) {

                }

                /**
                 * 订单详情
                 * @param tradeActionProtocolModel
                 */
                @Override
                public void onShowTraProtocolDialog(TradeActionProtocolModel tradeActionProtocolModel) {
                    if (tradeActionProtocolModel == null) {
                        return;
                    }
                    // A dialog still showing from an earlier click is dismissed before a new one
                    // replaces the reference, so only one is on screen.
                    if (mTradeComminfoialog != null && mTradeComminfoialog.isShowing()) {
                        mTradeComminfoialog.dismiss();
                    }
                    mTradeComminfoialog = new TradeComInfoDialog(mContext);
                    if (mTradeVO != null && mTradeVO.eventData != null) {
                        // The dialog's groups are parsed as a List<GroupsVO> from the trade
                        // eventData under the protocol's dataKey. Without eventData, or when
                        // parsing yields null, the new dialog is created but never shown.
                        List<GroupsVO> result = TradeParseTask.getInstance().parse(new TradeParseTask.ParseBuild<List<GroupsVO>>().setJsonObject(mTradeVO.eventData).setKey(tradeActionProtocolModel.dataKey).setTypeToken(new TypeToken<List<GroupsVO>>() {
                        }.getType()));
                        if (result == null) {
                            return;
                        }

                        mTradeComminfoialog.setData(result, tradeActionProtocolModel);
                        mTradeComminfoialog.meShow();
                    }
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismisses a dialog still open from this row when the row leaves the window, so the
        // dialog does not outlive the view.
        if (mTradeComminfoialog != null && mTradeComminfoialog.isShowing()) {
            mTradeComminfoialog.dismiss();
        }
    }

    @Override
    public void setDebugData() {
        super.setDebugData();
    }

    /**
     * 计算TextView在不受限制时的测量高度
     *
     * @param tradeTextView
     * @return
     */
    public int calculateHeight(TextView tradeTextView) {
        // A null view returns 0, so it adds nothing to the height sums in setLayHeight.
        if (tradeTextView == null) {
            return 0;
        }
        // Both specs are UNSPECIFIED with size 0, so the text is measured at its natural size with
        // no width limit and is not wrapped to the row's width.
        tradeTextView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return tradeTextView.getMeasuredHeight();
    }

    public static int calcViewGroupHeight(ViewGroup viewGroup) {
        // The layout params are dereferenced directly, so the group must already have them, as the
        // inflated containers do.
        ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
        // 保存原始Height
        int height = params.height;
        // 指定高度进行计算
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // measure(0, 0) passes two UNSPECIFIED specs, since makeMeasureSpec(0, UNSPECIFIED) equals
        // 0, so children are measured at their content size.
        viewGroup.measure(0, 0);
        // 最终高度
        height = params.height = viewGroup.getMeasuredHeight();
        return height;
    }
}
