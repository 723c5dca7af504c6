/*
 * Lets the user rate one service, delivery or cashier, on a star bar and pick tags that describe
 * that score, then packs the result into a DeliveryInfoVO. setDeliveryData or setCashierData puts
 * the per-score tag lists in serviceNormList and resets the bar. When the rating changes, the
 * listener finds the list entry for that star count and rebuilds the tag row inside the reasons
 * layout. Each tag view keeps its selection in its view tag, "0" when unselected and its own text
 * when selected, and getDeliveryInfo, getCashierInfo and isLowRatingWithReasons read those tags
 * back. Score and tag changes go to the optional ScoreSelectListener and LabelSelectListener.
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

import com.wm.priberix.R;
import com.wm.priberix.business.dto.evalute.DeliveryInfoVO;
import com.wm.priberix.business.dto.evalute.EvaluateParam;
import com.wm.priberix.business.dto.evalute.WareOrderNormVOList;
import com.wm.priberix.business.dto.evalute.WaresOrderEvaluteInfo;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.waredetail.view.AutoChangeLineViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CommonEvaluateView extends FrameLayout {

    @BindView(R.id.common_evalute_comment_ratingbar)
    RatingBar commonEvaluteCommentRatingbar;

    @BindView(R.id.common_evalute_label)
    TextView commonEvaluteLabel;

    @BindView(R.id.common_evalute_comment_text)
    TextView commonEvaluteCommentText;

    @BindView(R.id.common_evalute_low_score_reasons_layout)
    RelativeLayout commonEvaluteLowScoreReasonsLayout;

    @BindView(R.id.common_evalute_content_et)
    EditText commonEvaluteContentEt;
    @BindView(R.id.view_line)
    View viewLine;

    /**
     * Tag row built in code, not bound from the layout; it sits inside the low-score reasons
     * layout and is cleared and refilled on rating changes.
     */
    private AutoChangeLineViewGroup labelContainer;

    /**
     * Rating texts indexed by score minus one, e.g. a 3-star rating shows entry 2.
     */
    private String[] ratingTexts;

    /**
     * Per-score tag lists for the current service; null until setDeliveryData or setCashierData
     * runs, and while it is null the rating listener only reveals the reasons layout.
     */
    private List<WareOrderNormVOList> serviceNormList;


    private ScoreSelectListener ratingListener;

    private LabelSelectListener labelListener;

    public void setListener(ScoreSelectListener listener) {
        this.ratingListener = listener;
    }

    /**
     * Set by setEditTextViewVisibility and never cleared; while true, tapping a tag keeps the
     * comment field hidden.
     */
    private boolean editTextLocked;

    /**
     * Switches to delivery mode: a null argument leaves everything as it was, otherwise the
     * delivery tag lists replace any earlier ones and the rating starts over.
     */
    public void setDeliveryData(WaresOrderEvaluteInfo evaluteInfo) {
        if (evaluteInfo == null) {
            return;
        }

        serviceNormList = evaluteInfo.deliveryService;

        commonEvaluteLabel.setText(getContext().getString(R.string.delivery_service_comment));

        resetRating();
    }

    /**
     * Cashier counterpart of setDeliveryData, with the same null handling and reset.
     */
    public void setCashierData(WaresOrderEvaluteInfo evaluteInfo) {
        if (evaluteInfo == null) {
            return;
        }

        serviceNormList = evaluteInfo.cashierService;

        commonEvaluteLabel.setText(getContext().getString(R.string.cashier_comment));

        resetRating();
    }

    /**
     * Makes the bar editable again and clears it. setRating(0) can fire the change listener, which
     * empties the tag row for a zero rating, so the five-star tags are added afterwards and remain
     * as the initial choices.
     */
    private void resetRating() {
        commonEvaluteCommentRatingbar.setIsIndicator(false);
        commonEvaluteCommentText.setText("请打分");
        commonEvaluteCommentRatingbar.setRating(0);
        showFiveStarLabels();
    }


    public CommonEvaluateView(Context context) {
        super(context);
        initView(context);
    }

    public CommonEvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the layout into this view and binds the annotated fields; every step below relies
     * on that binding. The reasons layout and the comment field start hidden.
     */
    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.common_evalute_view_item, this);
        ButterKnife.bind(this);

        ratingTexts = context.getResources().getStringArray(R.array.evaluate_rating_text);

        commonEvaluteLowScoreReasonsLayout.setVisibility(View.GONE);

        // Must come after the bind call, because the new tag row is added to the bound reasons
        // layout.
        initLabelContainer();

        commonEvaluteContentEt.setVisibility(GONE);

        commonEvaluteCommentRatingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The reasons area becomes visible on any rating change, including the zero set by
                // resetRating.
                commonEvaluteLowScoreReasonsLayout.setVisibility(View.VISIBLE);

                if (serviceNormList == null) {
                    return;
                }

                // Fractional ratings are truncated, e.g. 3.5 becomes 3 for both the lookup and the
                // listener.
                int myRating = (int) rating;
                commonEvaluteLowScoreReasonsLayout.setVisibility(View.VISIBLE);

                int index = indexOfScore(myRating);

                // Three cases. A rating from 1 to 5 shows that score's text and tags, or an empty
                // row if no entry has that score. A user drag below one snaps back to one and
                // returns, so the change event that follows notifies the listeners. Anything else,
                // such as a programmatic zero, only clears the tags.
                if (rating >= 1 && rating <= 5) {

                    if (index >= 0) {
                        commonEvaluteCommentText.setText(ratingTexts[(int) (rating - 1)]);
                        addLabelViews(serviceNormList.get(index).normVOs);
                    } else {
                        labelContainer.removeAllViews();
                    }
                } else if (rating < 1 && fromUser) {
                    commonEvaluteCommentRatingbar.setRating(1);
                    return;
                } else {
                    labelContainer.removeAllViews();
                }

                // Reached in every case except the snap-back, so listeners can receive 0.
                if (ratingListener != null) {
                    ratingListener.onClick(myRating);
                }
            }
        });

        labelContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Linear search for the first entry whose score equals the star count; returns -1 when none
     * matches. Callers must check first that serviceNormList is non-null.
     */
    private int indexOfScore(int score) {
        for (int i = 0; i < serviceNormList.size(); i++) {
            if (score == serviceNormList.get(i).score) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Fills the tag row from the first score-5 entry whose tag list is non-empty; if no such entry
     * exists, the row is left as it was.
     */
    private void showFiveStarLabels() {
        int i = 0;

        if (serviceNormList != null) {
            for (; i < serviceNormList.size(); i++) {
                if (5 == serviceNormList.get(i).score) {
                    if (serviceNormList.get(i).normVOs != null && serviceNormList.get(i).normVOs.size() != 0) {
                        addLabelViews(serviceNormList.get(i).normVOs);
                        break;
                    }
                }
            }
        }
    }

    private void initLabelContainer() {
        labelContainer = new AutoChangeLineViewGroup(getContext());
        commonEvaluteLowScoreReasonsLayout.addView(labelContainer);
    }

    /**
     * Rebuilds the tag row from scratch, so earlier selections are lost whenever the rating
     * changes. The padding is converted from dp once and used for every label.
     */
    private void addLabelViews(List<EvaluateParam> list) {

        labelContainer.removeAllViews();

        int verticalPadding = DensityUtil.dp2px(getContext(), 5.0f);
        int horizontalPadding = DensityUtil.dp2px(getContext(), 12.0f);
        for (int i = 0; i < list.size(); i++) {
            final TextView labelView = new TextView(getContext());
            labelView.setText(list.get(i).normName);
            labelView.setTag("0");// "0" means unselect
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            labelView.setTextColor(Color.parseColor("#666666"));
            labelView.setGravity(Gravity.CENTER);
            labelView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            labelView.setBackgroundResource(R.drawable.warelist_filter_tag_normal);
            labelView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the selection: an unselected tag stores its own text as the view
                    // tag, so the concatenation can read it back directly, and a selected one goes
                    // back to "0".
                    if (((String) v.getTag()).equalsIgnoreCase("0")) {
                        v.setTag(labelView.getText().toString());
                        v.setBackgroundResource(R.drawable.warelist_filter_tag_selected);
                        labelView.setTextColor(Color.parseColor("#f46c18"));
                    } else {
                        v.setTag("0");
                        v.setBackgroundResource(R.drawable.warelist_filter_tag_normal);
                        labelView.setTextColor(Color.parseColor("#666666"));
                    }

                    // Scans every label, not only the tapped one, so the listener learns whether
                    // any tag is still selected after the toggle.
                    int labelCount = labelContainer.getChildCount();
                    boolean selected = false;
                    for (int i = 0; i < labelCount; i++) {
                        View child = labelContainer.getChildAt(i);
                        if (!((String) child.getTag()).equalsIgnoreCase("0")) {
                            selected = true;
                            break;
                        }

                    }

                    if (labelListener != null) {
                        labelListener.onLabelSelected(selected);
                    }

                    // Once locked, the comment field stays hidden. Otherwise it is shown when any
                    // tag is selected, and clearing all selections later does not hide it again.
                    if (editTextLocked) {
                        commonEvaluteContentEt.setVisibility(GONE);
                    } else {
                        if (selected) {
                            commonEvaluteContentEt.setVisibility(VISIBLE);
                        }
                    }

                }
            });
            labelContainer.addView(labelView);
        }
    }

    /**
     * Builds the delivery result from the truncated star count and the joined tags; the comment
     * text is not included.
     */
    public DeliveryInfoVO getDeliveryInfo() {

        String labelListString = getLabelListStringByConcat();

        int score = (int) commonEvaluteCommentRatingbar.getRating();

        DeliveryInfoVO deliveryInfoVO = new DeliveryInfoVO();
        deliveryInfoVO.score = score;
        deliveryInfoVO.deliveryTags = labelListString.toString();

        return deliveryInfoVO;

    }

    /**
     * Collects the selected labels in display order. With nothing selected it returns an empty
     * string; with one selection it returns that text alone, with no separator.
     */
    private String getLabelListStringByConcat() {

        List<String> labels = new ArrayList<String>();
        int count = labelContainer.getChildCount();
        for (int i = 0; i < count; i++) {

            View child = labelContainer.getChildAt(i);

            String tag = child.getTag().toString();
            if (!tag.equalsIgnoreCase("0")) {
                labels.add(tag);
            }
        }

        //将多个评论拼接成字符串格式: tag1|tag2|tag3
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < labels.size(); i++) {
            if (i >= 1) {
                stringBuilder.append("|");
                stringBuilder.append(labels.get(i));
            } else {
                stringBuilder.append(labels.get(i));
            }
        }
        return stringBuilder.toString();
    }


    /**
     * Same as getDeliveryInfo, but fills cashierTags and adds the trimmed comment text, even when
     * the field is hidden.
     */
    public DeliveryInfoVO getCashierInfo() {

        String labelListString = getLabelListStringByConcat();

        int score = (int) commonEvaluteCommentRatingbar.getRating();

        DeliveryInfoVO deliveryInfoVO = new DeliveryInfoVO();
        deliveryInfoVO.comment = commonEvaluteContentEt.getText().toString().trim();
        deliveryInfoVO.score = score;
        deliveryInfoVO.cashierTags = labelListString.toString();

        return deliveryInfoVO;
    }

    /**
     * Only sets editTextLocked; the lock takes effect at the next tag tap.
     */
    public void setEditTextViewVisibility(int visibility) {
        editTextLocked = true;
    }

    /**
     * Returns the whole-star count as a float, e.g. 4.5 stars gives 4.0.
     */
    public float getRating() {
        return (int) commonEvaluteCommentRatingbar.getRating();
    }

    /**
     * True when the score is 2 or lower and no tag is selected; an unrated view with score 0 also
     * counts.
     */
    public boolean isLowRatingWithReasons() {
        return getRating() <= 2 && StringUtils.isEmpty(getLabelListStringByConcat());
    }

    /**
     * False only when the rating is zero or truncates to zero.
     */
    public boolean hasRating() {
        return getRating() > 0;
    }

    public void setOnLabelClickListener(LabelSelectListener listener) {
        this.labelListener = listener;
    }

    /**
     * Receives the truncated star count after each rating change except the snap-back.
     */
    public static interface ScoreSelectListener {
        void onClick(int score);
    }

    /**
     * Receives true while at least one tag is selected.
     */
    public static interface LabelSelectListener {
        void onLabelSelected(boolean selected);
    }
}
