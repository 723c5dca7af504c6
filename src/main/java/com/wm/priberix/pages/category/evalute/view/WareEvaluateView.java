/*
 * Lets the user rate one ordered ware with stars, pick tags for that star score and, once a tag is
 * picked, write a text comment. The caller first gives the ware with setWareListBean, then the
 * score groups with setNormVOList, which shows the ware and the tags for the default five-star
 * rating. A rating change looks up the group whose score matches and rebuilds the tag row from it.
 * getEvaluteData packs rating, selected tags and text into a WareRateVO, and setEvaluteData
 * restores such a value into the view.
 */
package com.wm.priberix.pages.category.evalute.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.OrderWareListBean;
import com.wm.priberix.business.dto.evalute.EvaluateParam;
import com.wm.priberix.business.dto.evalute.WareOrderNormVOList;
import com.wm.priberix.business.dto.evalute.WareRateVO;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.waredetail.view.AutoChangeLineViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WareEvaluateView extends FrameLayout {

    @BindView(R.id.iv_pic)
    NetImageView imageWare;
    /**
     * Container for the tag group; it is made visible on the first rating change that arrives
     * after score groups are set.
     */
    @BindView(R.id.order_comment_low_score_reasons_layout)
    RelativeLayout mOrderCommentLowScoreReasonsLayout;
    @BindView(R.id.order_comment_ratingbar)
    RatingBar mOrderRatingBar;
    @BindView(R.id.text_evalute_content)
    EditText tvEvaluateContent;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.view_line)
    View mViewLine;

    /**
     * Supplies the name and image shown in bindData and the sku copied in getEvaluteData, so it
     * must be set before getEvaluteData is called.
     */
    private OrderWareListBean wareBean;
    /**
     * Each entry pairs a star score with its tag list; null until setNormVOList is called.
     */
    private List<WareOrderNormVOList> normVOList;

    /**
     * Only stores the bean; its name and image appear on the next bindData, which runs from
     * setNormVOList, so call this first.
     */
    public void setWareListBean(OrderWareListBean wareBean) {
        this.wareBean = wareBean;
    }

    private int imageSize;

    /**
     * Stores the score groups and binds at once, showing the ware info and the tags of the score-5
     * group.
     */
    public void setNormVOList(List<WareOrderNormVOList> normVOList) {
        this.normVOList = normVOList;
        bindData();
    }

    public WareEvaluateView(Context context) {
        super(context);
        initView(context);
    }

    public WareEvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private int margin;
    private AutoChangeLineViewGroup tagGroup;

    /**
     * The content box starts hidden and is shown only after a tag is picked.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ware_evalute_view_item, this);
        ButterKnife.bind(this, this);
        margin = DensityUtil.dpToPx(context, 10.0F);
        // Used as both requested width and height of the ware image in bindData.
        imageSize = AndroidUtil.dp2px(context, 65);
        createTagGroup();
        tvEvaluateContent.setVisibility(GONE);

        mOrderRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Rating changes before setNormVOList, including the initial five stars set below,
                // stop here.
                if (normVOList == null) {
                    return;
                }
                mOrderCommentLowScoreReasonsLayout.setVisibility(View.VISIBLE);

                // Picks the first group whose score equals the whole-star part of the rating and
                // whose tag list is not empty; for example 3.5 truncates to 3 and picks the
                // score-3 group.
                int reasonsPos = -1;
                for (int i = 0; i < normVOList.size(); i++) {
                    if (((int) rating) == normVOList.get(i).score && normVOList.get(i).normVOs != null
                            && normVOList.get(i).normVOs.size() != 0) {
                        reasonsPos = i;
                        break;
                    }
                }

                // From 1 to 5 the matched group's tags are shown, or the row is emptied if none
                // matched; below 1 the rating snaps back to 1, which fires this listener again
                // with 1; above 5 the row is emptied.
                if (rating >= 1.0 && rating <= 5.0) {
                    if (reasonsPos >= 0) {
                        addTagViews(normVOList.get(reasonsPos).normVOs);
                    } else {
                        tagGroup.removeAllViews();
                    }
                } else if (rating < 1.0) {
                    mOrderRatingBar.setRating(1.0f);
                } else {
                    tagGroup.removeAllViews();
                }
            }
        });
        // Default of five stars; normVOList is still null here, so bindData later loads the
        // score-5 tags to match this rating.
        mOrderRatingBar.setRating(5.0f);
    }

    private void bindData() {
        if (wareBean != null) {
            if (wareBean.wareName != null) {
                tvName.setText(wareBean.wareName);
            }
            if (wareBean.wareImg != null) {
                imageWare.setImageUrl(wareBean.wareImg, imageSize, imageSize);
            }
        }

        // Mirrors the listener for the default five-star rating, since that rating was set before
        // any groups existed.
        if (normVOList != null) {
            for (int i = 0; i < normVOList.size(); i++) {
                if (5 == normVOList.get(i).score && normVOList.get(i).normVOs != null
                        && normVOList.get(i).normVOs.size() != 0) {// 满分 5 星
                    addTagViews(normVOList.get(i).normVOs);
                    break;
                }
            }
        }

    }

    /**
     * INVISIBLE rather than GONE keeps the line's space in the layout.
     */
    public void setViewLineVisible(boolean isVisibile) {
        mViewLine.setVisibility(isVisibile ? VISIBLE : INVISIBLE);
    }

    /**
     * Built in code and placed inside the bound reasons layout; addTagViews fills it.
     */
    private void createTagGroup() {
        tagGroup = new AutoChangeLineViewGroup(getContext());
        mOrderCommentLowScoreReasonsLayout.addView(tagGroup);
    }

    /**
     * Rebuilds the whole row, so any earlier selection is lost. Each tag's view tag is "0" while
     * unselected and its own text while selected; getEvaluteData and setEvaluteData rely on this.
     */
    private void addTagViews(List<EvaluateParam> list) {
        tagGroup.removeAllViews();
        // 文字上下间隔
        int pt = DensityUtil.dpToPx(getContext(), 5.0F);
        // 文字左右间隔
        int pl = DensityUtil.dpToPx(getContext(), 12.0F);

        for (int i = 0; i < list.size(); i++) {
            final TextView tagView = new TextView(getContext());
            tagView.setText(list.get(i).normName);
            tagView.setTag("0");
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tagView.setTextColor(Color.parseColor("#999999"));
            tagView.setGravity(Gravity.CENTER);
            tagView.setPadding(pl, pt, pl, pt);
            tagView.setBackgroundResource(R.drawable.warelist_filter_tag_normal);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Toggles between unselected ("0", normal background) and selected (tag holds
                    // the text, selected background).
                    if (((String) v.getTag()).equalsIgnoreCase("0")) {
                        v.setTag(tagView.getText().toString());
                        v.setBackgroundResource(R.drawable.warelist_filter_tag_selected);
                        tagView.setTextColor(Color.parseColor("#f46c18"));
                    } else {
                        v.setTag("0");
                        v.setBackgroundResource(R.drawable.warelist_filter_tag_normal);
                        tagView.setTextColor(Color.parseColor("#999999"));
                    }

                    // Shows the content box as soon as any tag is selected; it is not hidden again
                    // when all tags are cleared.
                    int childCount = tagGroup.getChildCount();
                    boolean isSelectClick = false;
                    for (int i = 0; i < childCount; i++) {
                        if (!((String) tagGroup.getChildAt(i).getTag()).equalsIgnoreCase("0")) {
                            isSelectClick = true;
                            break;
                        }
                    }
                    if (isSelectClick) {
                        tvEvaluateContent.setVisibility(VISIBLE);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            tagGroup.addView(tagView);
        }
    }

    /**
     * Truncates the rating to whole stars and joins the selected tag texts with "|"; for example
     * tags A and C selected gives "A|C", and no selection gives an empty string.
     */
    public WareRateVO getEvaluteData() {
        int score = (int) mOrderRatingBar.getRating();
        ArrayList<String> params = new ArrayList<String>();
        int childCount = tagGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView textView = (TextView) tagGroup.getChildAt(i);
            String param = textView.getTag().toString();
            if (!param.equalsIgnoreCase("0")) {
                params.add(param);
            }
        }

        StringBuilder mCurrentParams = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            if (i >= 1) {
                mCurrentParams.append("|");
                mCurrentParams.append(params.get(i));
            } else {
                mCurrentParams.append(params.get(i));
            }
        }
        WareRateVO vo = new WareRateVO();
        // wareBean must be set by now or this line fails.
        vo.sku = wareBean.sku;
        vo.content = tvEvaluateContent.getText().toString().trim();
        vo.score = score;
        vo.tags = mCurrentParams.toString();
        return vo;
    }

    /**
     * The rating is set first so the listener can rebuild the tags for that score before they are
     * matched against the saved text.
     */
    public void setEvaluteData(WareRateVO vo) {
        mOrderRatingBar.setRating(vo.score);
        boolean isSelectClick = false;
        // The bar is escaped because split takes a regular expression; vo.tags must not be null.
        List<String> params = Arrays.asList(vo.tags.split("\\|"));

        int childCount = tagGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            String text = ((TextView) tagGroup.getChildAt(i)).getText().toString();
            // A match marks the tag selected the same way a click does, so a later getEvaluteData
            // picks it up again.
            if (params.contains(text)) {
                TextView textView = ((TextView) tagGroup.getChildAt(i));
                textView.setTag(text);
                textView.setBackgroundResource(R.drawable.warelist_filter_tag_selected);
                textView.setTextColor(Color.parseColor("#e96113"));
                isSelectClick = true;
            }
        }

        // The saved text is restored only when at least one tag matched; otherwise the box is
        // hidden.
        if (isSelectClick) {
            tvEvaluateContent.setVisibility(VISIBLE);
            tvEvaluateContent.setText(vo.content);
        } else {
            tvEvaluateContent.setVisibility(GONE);
        }
    }

}
