/*
 * Shows an evaluation that has already been submitted, in one of two modes that share one inflated
 * layout. setWareRateVO shows the product section with its image, name, read-only stars, tags and
 * review text. setDeliveryInfo and setCashierInfo show the service section with its rating text
 * and tags, and hide the other section. Tags arrive as one pipe-joined string and are split into
 * label views in the wrapping row. setWareListBean must be called before setWareRateVO, because
 * filling the product section reads both fields.
 */
package com.wm.priberix.pages.category.evalute.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.OrderWareListBean;
import com.wm.priberix.business.dto.evalute.DeliveryInfoVO;
import com.wm.priberix.business.dto.evalute.WareRateVO;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.waredetail.view.AutoChangeLineViewGroup;

public class HadEvaluateWareView extends FrameLayout {

    @BindView(R.id.iv_pic)
    NetImageView imageWare;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.order_comment_ratingbar)
    RatingBar mOrderRatingBar;
    @BindView(R.id.text_evaluate_content)
    TextView tvEvaluateContent;
    @BindView(R.id.view_line)
    View mViewLine;
    @BindView(R.id.autoChangeLineVG)
    AutoChangeLineViewGroup autoChangeLineVG;

    @BindView(R.id.ware_service_comment_rl)
    RelativeLayout wareServiceCommentRl;

    @BindView(R.id.common_evalute_label)
    TextView commonEvaluteLabel;

    @BindView(R.id.common_evalute_comment_text)
    TextView commonEvaluteCommentText;

    @BindView(R.id.common_evalute_comment_ratingbar)
    RatingBar commonEvaluteCommentRatingbar;

    @BindView(R.id.delivery_service_comment_rl)
    RelativeLayout deliveryServiceCommentRl;

    private WareRateVO wareRate;
    private OrderWareListBean wareListBean;
    /**
     * Side length in pixels of the square product image, converted from 65 dp once at init.
     */
    private int imageSize;

    /**
     * Rating texts indexed by score minus one.
     */
    private String[] ratingTexts;

    public void setWareListBean(OrderWareListBean wareListBean) {
        this.wareListBean = wareListBean;
    }

    /**
     * Shows the product section, hides the service section, then fills it in; wareRate and
     * wareListBean must both be non-null by this point.
     */
    public void setWareRateVO(WareRateVO wareRate) {
        this.wareRate = wareRate;

        wareServiceCommentRl.setVisibility(VISIBLE);
        deliveryServiceCommentRl.setVisibility(GONE);

        bindWareInfo();
    }

    public HadEvaluateWareView(Context context) {
        super(context);
        initView(context);
    }

    public HadEvaluateWareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.ware_had_evaluate_view_item, this);
        ButterKnife.bind(this);


        imageSize = AndroidUtil.dp2px(context, 65);

        ratingTexts = context.getResources().getStringArray(R.array.evaluate_rating_text);
    }

    private void bindWareInfo() {
        tvName.setText(wareListBean.wareName);
        imageWare.setImageUrl(wareListBean.wareImg, imageSize, imageSize, NetImageView.NetImageType.DEFAULT_SQUARE_150);
        // The stored score is shown as it is, and the bar is then made non-interactive.
        mOrderRatingBar.setRating(wareRate.score);
        mOrderRatingBar.setIsIndicator(true);

        if (wareRate.tags != null && wareRate.tags.length() > 0) {
            setLabelData(wareRate.tags);
        }

        setEvaluateContentView(wareRate.content);
    }

    /**
     * Hides the review text for null or empty content, otherwise shows it.
     */
    private void setEvaluateContentView(String content) {
        if (TextUtils.isEmpty(content)) {
            tvEvaluateContent.setVisibility(GONE);
        } else {
            tvEvaluateContent.setText(content);
            tvEvaluateContent.setVisibility(VISIBLE);
        }
    }

    public void setViewLineVisible(boolean b) {
        mViewLine.setVisibility(b ? VISIBLE : GONE);
    }

    /**
     * A null or empty string clears and hides the tag row. Otherwise the string is split on a
     * literal pipe, escaped because split takes a regex. For example, "fast|polite" gives two
     * labels, and empty pieces such as the middle of "a||b" are skipped by createLabelView.
     */
    public void setLabelData(String tagStr) {

        if (TextUtils.isEmpty(tagStr)) {
            autoChangeLineVG.removeAllViews();

            autoChangeLineVG.setVisibility(View.GONE);

            return;
        }

        autoChangeLineVG.setVisibility(View.VISIBLE);

        String[] tagStrs = tagStr.split("\\|");

        for (String content : tagStrs) {

            TextView labelView = createLabelView(content);

            if (labelView == null) {
                continue;
            }

            autoChangeLineVG.addView(labelView);

        }

    }

    private TextView createLabelView(String content) {

        if (TextUtils.isEmpty(content)) {
            return null;
        }

        // Inflating with a null parent leaves the layout params to the wrapping row when the label
        // is added.
        TextView labelView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.label_view, null);

        labelView.setSelected(true);

        labelView.setText(content);

        return labelView;
    }

    /**
     * Service mode for delivery; a null argument changes nothing. A score from 1 to 5 shows the
     * whole view with its stars, tags and text (score 4 uses ratingTexts[3]), and any other score
     * hides the whole view.
     */
    public void setDeliveryInfo(DeliveryInfoVO deliveryInfo) {
        if (deliveryInfo != null) {
            commonEvaluteLabel.setText(getContext().getString(R.string.delivery_service_comment));

            wareServiceCommentRl.setVisibility(GONE);
            deliveryServiceCommentRl.setVisibility(VISIBLE);

            if(deliveryInfo.score>=1&& deliveryInfo.score<=5){
                setVisibility(VISIBLE);
                commonEvaluteCommentRatingbar.setRating(deliveryInfo.score);

                setLabelData(deliveryInfo.deliveryTags);

                commonEvaluteCommentText.setText(ratingTexts[deliveryInfo.score - 1]);
            }else{
                setVisibility(GONE);
            }
        }
    }

    /**
     * Like setDeliveryInfo but with the cashier tags, and it also sets the review text from the
     * comment whatever the score.
     */
    public void setCashierInfo(DeliveryInfoVO deliveryInfo) {
        if (deliveryInfo != null) {
            commonEvaluteLabel.setText(getContext().getString(R.string.cashier_comment));

            wareServiceCommentRl.setVisibility(GONE);
            deliveryServiceCommentRl.setVisibility(VISIBLE);

            if(deliveryInfo.score>=1 && deliveryInfo.score<=5){
                setVisibility(VISIBLE);
                commonEvaluteCommentRatingbar.setRating(deliveryInfo.score);

                setLabelData(deliveryInfo.cashierTags);

                commonEvaluteCommentText.setText(ratingTexts[deliveryInfo.score - 1]);
            }else{
                setVisibility(GONE);
            }
            setEvaluateContentView(deliveryInfo.comment);
        }
    }
}
