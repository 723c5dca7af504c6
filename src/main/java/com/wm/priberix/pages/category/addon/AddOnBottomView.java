/*
 * Drives a bottom bar for add-on promotions. setData decides whether the bar shows, fills in the
 * status text and price, splits the goods' optional trade SKUs into selected and unselected lists
 * and labels the button. The listener gets the goods and both lists through onChanged, with
 * isClick false when setData finds the threshold reached and true on a button tap.
 */
package com.wm.priberix.pages.category.addon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addon.AddOnItemProcessResult;
import com.wm.priberix.business.dto.addon.GoodVOBean;
import com.wm.priberix.business.dto.addon.OptTradeSkusBean;
import com.wm.priberix.pages.main.Main;

import java.util.ArrayList;
import java.util.List;

public class AddOnBottomView extends FrameLayout {
    private Context context;
    private GoodVOBean goodVO;
    private boolean reach;

    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_tip_exchange)
    TextView tvTipExchange;
    @BindView(R.id.tv_check_exchangeable_list)
    TextView tvCheckExchangeableList;
    /**
     * Both lists stay null until the first setData with non-null goods, so a tap before that
     * passes nulls to the listener.
     */
    private List<OptTradeSkusBean> unselectedSkus;
    private List<OptTradeSkusBean> selectedSkus;
    private OnExchangeListener listener;

    public AddOnBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.add_on_bottom_view, this);
        ButterKnife.bind(this, this);

    }

    public void setListener(OnExchangeListener listener) {
        this.listener = listener;
    }

    /**
     * Sends whatever setData last stored; nothing is recomputed on the tap.
     */
    @OnClick(R.id.tv_check_exchangeable_list)
    public void onViewClicked() {
        if (listener != null) {
            listener.onChanged(true, goodVO, unselectedSkus, selectedSkus);
        }
    }

    public void setData(AddOnItemProcessResult data) {
        // 只有这两种促销子类型才显示底部栏
        if (data.promotionSubType != 331 && data.promotionSubType != 401) {
            setVisibility(GONE);
            return;
        }
        // Runs for every qualifying subtype, even when the goods turn out to be null and the bar
        // is hidden below.
        Main.getInstance().hideSmartCart(true);

        reach = data.reach;


        tvTipExchange.setText(data.tradeStatusDesc);
        tvTotal.setText(StringUtil.formatStringForRMBStyle(data.displayMainPrice));
        goodVO = data.goodVO;
        if (goodVO == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (goodVO != null) {
                // Clearing comes before classifying so the lists hold only this call's SKUs, and
                // both finish before the listener below is called.
                resetSkuLists();
                classifySkus();
            }

            // When reached, the listener is told at once without a tap; otherwise only the label
            // changes and the listener is not called.
            if (reach) {
                tvCheckExchangeableList.setText(data.hasSelectedTradeSku ? "重新换购商品" : "换购商品");
                if (listener != null) {
                    listener.onChanged(false, goodVO, unselectedSkus, selectedSkus);
                }
            } else {
                tvCheckExchangeableList.setText("查看换购商品");
            }
        }
    }

    private void classifySkus() {
        // 数据分类器
        List<OptTradeSkusBean> skuTradeArrayList = goodVO.optTradeSkus;
        if (null != skuTradeArrayList && skuTradeArrayList.size() > 0) {
            for (OptTradeSkusBean bean : skuTradeArrayList) {
                if (null != bean) {
                    // Null entries are dropped; status 16 goes to selectedSkus and any other value
                    // to unselectedSkus, keeping source order within each list.
                    if (bean.skuTradeStatus == 16) {
                        selectedSkus.add(bean);
                    } else {
                        unselectedSkus.add(bean);
                    }
                }
            }
        }
    }

    /**
     * Creates each list on first use and clears it afterwards, so a listener still holding the
     * lists from an earlier call sees them emptied and refilled.
     */
    private void resetSkuLists() {
        if (null == unselectedSkus) {
            unselectedSkus = new ArrayList<>();
        } else if (unselectedSkus.size() > 0) {
            unselectedSkus.clear();
        }
        if (null == selectedSkus) {
            selectedSkus = new ArrayList<>();
        } else if (selectedSkus.size() > 0) {
            selectedSkus.clear();
        }
    }


    public interface OnExchangeListener {
        void onChanged(boolean isClick, GoodVOBean goodVO, List<OptTradeSkusBean> unselectedSkus, List<OptTradeSkusBean> selectedSkus);
    }
}
