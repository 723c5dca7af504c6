/*
 * Shows a popup listing the items of the shopping bag, with a coupon header, a cart count badge
 * and a cart shortcut. Construction inflates and binds the content, then sets up the list with a
 * collapsed header, a blank footer and an adapter over data. show() calls refreshUI(), which
 * copies the subtitle, coupons and skus from the bag held by LiveShoppingManager.
 * notifyDataChanged() only refreshes the badge and redraws rows, without rereading the bag.
 */
package com.priberix.live.zhibo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.views.BasePopupView;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.live.R;
import com.priberix.live.zhibo.bean.PromotionDto;
import com.priberix.live.zhibo.bean.ShoppingBagDto;
import com.priberix.live.zhibo.module.LiveRunService;
import com.priberix.live.zhibo.utils.LiveShoppingManager;

import java.util.ArrayList;
import java.util.List;

public class WareListPopupView extends BasePopupView {
    @BindView(2131427788) RelativeLayout rlContent;
    @BindView(2131427964) TextView tvTitle;
    @BindView(2131427962) TextView tvSubTitle;
    @BindView(2131427693) ListView lvWare;
    @BindView(2131427937) TextView tvCartNum;
    @BindView(2131427639) View ivCart;
    /**
     * Backing list for WareAdapter. refreshUI() refills it in place, so the adapter always reads
     * the same list instance.
     */
    List<PromotionDto> data;
    WareAdapter wareAdapter;
    BasePage basePage;
    WareListPopupHeader popupHeader;
    View          content;

    public ListView getLvWare() {
        return lvWare;
    }

    @Override
    public View getContentView() {
        return content;
    }

    public WareListPopupView(Context context) {
        super(context);
        init();
    }

    public WareListPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The content is inflated without a parent and is handed out through getContentView().
        content = inflater.inflate(R.layout.live_view_ware_popup, null);
        ButterKnife.bind(this, content);
        setFromBottomOrTop(true);
        data = new ArrayList<>();
        popupHeader = new WareListPopupHeader(getContext());
        popupHeader.update(null);
        // The header and footer are added before setAdapter(), which older platform releases
        // require for ListView.
        lvWare.addHeaderView(popupHeader);

        // A blank 60dp footer leaves space after the last row.
        View footer = new View(getContext());
        footer.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.dp2px(getContext(), 60)));
        lvWare.addFooterView(footer);
        wareAdapter = new WareAdapter();
        lvWare.setAdapter(wareAdapter);
    }

    /**
     * Shows the popup on the page, then reloads from the shopping bag so each opening reflects the
     * current data.
     */
    public void show(BasePage basePage, String favCount, String praiseCount) {
        super.show(basePage);
        this.basePage = basePage;
        refreshUI();
    }

    public void notifyDataChanged() {
        refreshCartNum();
        wareAdapter.notifyDataSetChanged();
    }

    public void refreshUI() {
        refreshCartNum();
        ShoppingBagDto shoppingBagDto = LiveShoppingManager.getInstance().shoppingBagDto;
        // With no bag, the title, header and rows keep their previous contents and only the badge
        // changes.
        if (shoppingBagDto != null) {
            tvSubTitle.setText(shoppingBagDto.subTitle);
            popupHeader.update(shoppingBagDto.coupons);
            data.clear();
            data.addAll(shoppingBagDto.skus);
            // The title counts the items just copied; three skus give 全部商品(3).
            tvTitle.setText("全部商品(" + data.size() + ")");
            wareAdapter.notifyDataSetChanged();
        }
    }

    private void refreshCartNum() {
        int cartNum = LiveRunService.getInstance().getWareCount();
        if (tvCartNum != null) {
            // Zero or negative counts hide the badge instead of showing 0.
            if (cartNum > 0) {
                tvCartNum.setVisibility(VISIBLE);
                tvCartNum.setText(cartNum + "");
            } else {
                tvCartNum.setVisibility(GONE);
            }
        }
    }

    @OnClick(R.id.rl_cart) public void clickCart() {
        BuryPointApi.onElementClick("","live_list_detail","直播间商品列表查看购物车");
        GANavigator.getInstance().forward("app://DMShopcartPage");
    }

    class WareAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PromotionDto wareInfo = data.get(position);
            // Every row except the last asks for its bottom part: with four items, positions 0 to
            // 2 pass true and position 3 passes false. Positions exclude the header, because
            // ListView wraps the adapter.
            boolean isShowBottom = !(position == data.size() - 1);
            // Recycled rows are reused as WareListItemView, and update() sets all of their content
            // either way.
            if (convertView == null) {
                convertView = new WareListItemView(getContext());
                ((WareListItemView) convertView).update(wareInfo, isShowBottom, ivCart, position);
            } else {
                ((WareListItemView) convertView).update(wareInfo, isShowBottom, ivCart, position);
            }
            return convertView;
        }
    }
}
