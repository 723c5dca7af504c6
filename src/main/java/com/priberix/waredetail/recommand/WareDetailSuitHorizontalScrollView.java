/*
 * Scrolling strip of suit thumbnails that reports taps through an OnGroupClickListener.
 * addWareSuitOverView builds one tappable group per suit, with the suit name and its sku images.
 * addWareSuitDetial builds one tappable thumbnail per ware. In both, wares with an empty image URL
 * get no view, and the last-item flag goes to the last ware that does get one. The listener is
 * read only at click time, so it may be set before or after filling.
 */
package com.priberix.waredetail.recommand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.R;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.priberix.waredetail.extendinfo.WareDetailSuitItemView;
import com.wm.priberix.waredetailapi.baseinfo.RewardSku;
import com.wm.priberix.waredetailapi.baseinfo.SuitGoodsVO;
import com.priberix.waredetailapi.extendinfo.SuitWareVo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class WareDetailSuitHorizontalScrollView extends HorizontalScrollView {
    private static final String TAG = "WareSuitHorizontalScrollView";
    /**
     * A HorizontalScrollView may hold only one direct child, so every view goes into this layout,
     * which keeps LinearLayout's default horizontal orientation.
     */
    private LinearLayout contentLayout;
    private Context mContext;
    private OnGroupClickListener mGroupClickListener;


    public WareDetailSuitHorizontalScrollView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initVivew(context);
    }

    public WareDetailSuitHorizontalScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initVivew(context);
    }

    public WareDetailSuitHorizontalScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initVivew(context);
    }

    public WareDetailSuitHorizontalScrollView(Context context) {
        super(context);
        initVivew(context);
    }

    public void setOnGroupListener(OnGroupClickListener listener) {
        mGroupClickListener = listener;
    }

    private void initVivew(Context context) {
        mContext = context;
        contentLayout = new LinearLayout(getContext());
        addView(contentLayout);
    }

    /**
     * Null or empty input returns early and leaves the current views in place; any other input
     * first clears contentLayout, so the strip is rebuilt from scratch.
     */
    public void addWareSuitOverView(final List<SuitGoodsVO> suitGoodsVO, boolean hasHeader) {

        if (null == suitGoodsVO || suitGoodsVO.size() == 0) {
            return;
        }
        contentLayout.removeAllViews();
        // The header is an empty spacer 50dp wide that shifts the first suit group to the right.
        if (hasHeader) {
            View header = new View(getContext());
            contentLayout.addView(header, AndroidUtil.dp2px(getContext(), 50), LayoutParams.WRAP_CONTENT);
        }
        for (int i = 0; i < suitGoodsVO.size(); i++) {

            // Null suits, or suits with no skus, get no group view, but their index is still used
            // for the suits that follow.
            if (null == suitGoodsVO.get(i) || null == suitGoodsVO.get(i).suitSkus || suitGoodsVO.get(i).suitSkus.size() == 0) {
                continue;
            }
            // index is the position in the input list, not in contentLayout; skipped suits and the
            // header mean the two can differ.
            final int index = i;
            View v = View.inflate(mContext, R.layout.waredetail_layout_suit_holder_view, null);
            TextView suitNameView = (TextView) v.findViewById(R.id.ware_suit_name);
            suitNameView.setText(suitGoodsVO.get(i).suitName);
            LinearLayout suitWareList = (LinearLayout) v.findViewById(R.id.ware_suit_list);
            List<RewardSku> rewardSkuList = suitGoodsVO.get(i).suitSkus;
            // Walks back past trailing skus with empty images: for image URLs [a, b, ""] lastShown
            // ends at 1, so b gets the last flag; if every URL is empty it ends at -1 and no sku
            // matches.
            int lastShown = rewardSkuList.size() - 1;
            while (lastShown >= 0 && StringUtil.isEmpty(rewardSkuList.get(lastShown).imgUrl)) {
                lastShown--;
            }
            for (int k = 0; k < rewardSkuList.size(); k++) {

                // Skus with an empty imgUrl get no view. The last-item flag goes to the last sku
                // that gets a view.
                if (!StringUtil.isEmpty(rewardSkuList.get(k).imgUrl)) {
                    WareDetailSuitItemView itemView =
                            new WareDetailSuitItemView(mContext,
                                    1, false);

                    itemView.loadImage(rewardSkuList.get(k).imgUrl,
                            k == lastShown);
                    suitWareList.addView(itemView);
                }
            }
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    DMLog.d(TAG, "点击了套装： " + index);
                    if (null != mGroupClickListener) {
                        // The list is read again at click time, so the suit code comes from
                        // whatever object sits at index when the tap happens.
                        mGroupClickListener.onGroupClick(suitGoodsVO.get(index).suitCode, index);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            contentLayout.addView(v);
        }
    }

    /**
     * Appends to whatever contentLayout already holds; unlike addWareSuitOverView it does not
     * clear the layout first.
     */
    public void addWareSuitDetial(List<SuitWareVo> suitWareList) {
        // Same trailing-empty walk as in addWareSuitOverView, so the last flag lands on the last
        // ware that is actually added.
        int lastShown = suitWareList.size() - 1;
        while (lastShown >= 0 && StringUtil.isEmpty(suitWareList.get(lastShown).wareImgUrl)) {
            lastShown--;
        }
        for (int i = 0; i < suitWareList.size(); i++) {

            if (!StringUtil.isEmpty(suitWareList.get(i).wareImgUrl)) {
                WareDetailSuitItemView itemView =
                        new WareDetailSuitItemView(mContext,
                                2, false);
                itemView.loadImage(suitWareList.get(i).wareImgUrl,
                        i == lastShown);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Detail thumbnails carry no suit identity, so the callback gets "" and
                        // -1.
                        if (null != mGroupClickListener) {
                            mGroupClickListener.onGroupClick("", -1);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                contentLayout.addView(itemView);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int index);
    }


    /**
     * In overview mode it receives the suit's code and its input-list index; in detail mode it
     * receives "" and -1.
     */
    public interface OnGroupClickListener {
        void onGroupClick(String suiteCode, int index);
    }
}
