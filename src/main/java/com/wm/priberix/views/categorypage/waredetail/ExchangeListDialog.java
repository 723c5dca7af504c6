/*
 * Shows a popup list of exchange items for an add-on offer, lets the user pick up to maxQty of
 * them, and sends the choice to the cart. setDataList supplies the exchange list, the disabled
 * list and the goods bean that gives maxQty and the items already chosen. The adapter lays the
 * exchange rows first and the disabled rows after them. Taps on a row's check box go through
 * toggleSelection, which keeps selectedList within maxQty and redraws the indicator and the rows.
 * The confirm button runs submitExchange, which turns selectedList into cart requests; on success
 * it hides the popup, clears the selection, and either opens the cart page or goes back from the
 * add-on page.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.BasePopupView;
import com.priberix.gabridge.page.Page;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addon.GoodVOBean;
import com.wm.priberix.business.dto.addon.OptTradeSkusBean;
import com.wm.priberix.business.dto.cart.ReqWare;
import com.wm.priberix.business.event.MapEvent;
import com.wm.priberix.pages.category.DMAddOnItemPage;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.pages.shopcart.DMShopcartPage;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeListDialog extends BasePopupView {
    private List<OptTradeSkusBean> exchangeList;
    private List<OptTradeSkusBean> disabledList;
    /**
     * Items the goods bean reports as already chosen; submitExchange reads them again to list the
     * ones the user dropped.
     */
    private List<OptTradeSkusBean> selectedSkus;
    /**
     * Upper bound on selectedList. It stays 0 until a non-null goods bean arrives, and with 0 both
     * add paths reject every tap.
     */
    private int maxQty;
    /**
     * Current choice, shared by the check marks, the indicator and submitExchange. It is created
     * here, so it is never null, and it persists across setDataList calls until clearSelection or
     * a successful submit.
     */
    private List<OptTradeSkusBean> selectedList = new ArrayList<>();
    private Context context;
    private View contentView;

    RecyclerView recyclerView;
    TextView indicatorText;
    TextView confirmText;
    ImageView closeIcon;

    private ExchangeAdapter adapter;
    private String trackType;
    private String sourceType;
    private String defaultStoreId;

    /**
     * Inflates the dialog layout with no parent, using the inflater inherited from BasePopupView.
     * The list fields stay null until setDataList, so getItemCount reports 0 until then.
     */
    public ExchangeListDialog(Context context, AttributeSet atts) {
        super(context, atts);
        this.context = context;
        contentView = inflater.inflate(R.layout.dialog_add_on_exchange_list, null);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        indicatorText = contentView.findViewById(R.id.tv_indicator_exchange);

        confirmText = contentView.findViewById(R.id.tv_confirm);
        closeIcon = contentView.findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitExchange();
            }
        });

        setFromBottomOrTop(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ExchangeAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    public void setDefaultStoreId(String defaultStoreId) {
        this.defaultStoreId = defaultStoreId;
    }

    /**
     * Rejects a selection larger than maxQty with a toast. This can happen because setDataList
     * copies the goods bean's chosen items without checking the bound.
     */
    private void submitExchange() {
        if (selectedList.size() > maxQty) {
            ToastUtil.showNormalToast(context, "选中商品超过最大换购数量", Toast.LENGTH_LONG);
            return;
        }

        // Each non-null chosen bean becomes a ReqWare with its count, and its sku is appended
        // followed by a comma. The store id is the first non-empty one among them and stays null
        // if none has one; an empty selection uses defaultStoreId instead. Example: chosen A and B
        // give "A,B,".
        List<ReqWare> cartUpdates = new ArrayList<>();
        StringBuilder exceptSexSelectSkus = new StringBuilder();
        String storeId = null;
        if (selectedList.size() > 0) {
            for (OptTradeSkusBean bean : selectedList) {
                if (bean != null) {
                    if (StringUtil.isEmpty(storeId) && !StringUtil.isEmpty(bean.storeId)) {
                        storeId = bean.storeId;
                    }
                    exceptSexSelectSkus.append(bean.sku).append(",");
                    ReqWare reqWare = new ReqWare(bean.sku, "", bean.count, 1);
                    reqWare.skuType = bean.promotionSkuType;
                    reqWare.proId = bean.proId;
                    cartUpdates.add(reqWare);
                }
            }
        } else {
            storeId = defaultStoreId;
        }

        // 不可换购的都默认填充到不勾选里面
        if (selectedSkus != null && selectedSkus.size() > 0) {
            for (OptTradeSkusBean bean : selectedSkus) {
                // Previously chosen items whose status is not 8 and that are no longer in
                // selectedList are appended with a semicolon. With chosen A and B and dropped C
                // this gives "A,B,C;". Matching goes through List.contains and therefore the
                // beans' equals.
                if (bean != null && isTradeAvailable(bean.skuTradeStatus) == true && !selectedList.contains(bean)) {
                    exceptSexSelectSkus.append(bean.sku).append(";");
                }
            }
        }

        // The loading dialog comes from the inherited basePage, and this class dismisses it only
        // in onCartUpdated. The arguments 2, 0 and "5" are passed through as they stand.
        basePage.showLoadingDialog();
        CartManager.getInstance(context).sendUpdateCartReqListWithStatistics(cartUpdates, sourceType, 2, 0, exceptSexSelectSkus.toString(), storeId, "5", new CartManager.CartUpdateCallback() {
            @Override
            public void onCartUpdated() {
                basePage.dismissLoadingDialog();
                hide();
                // Clearing here means a later open starts empty unless setDataList adds the bean's
                // chosen items again.
                selectedList.clear();
                // When the store is online and the page returned by getTopPage(1) is not the cart
                // page, the cart page is opened. Otherwise, if the top page is the add-on page, it
                // goes back from it.
                if (StoreManager.getInstance().isOnline() && !(GANavigator.getInstance().getTopPage(1) instanceof DMShopcartPage)) {
                    GANavigator.getInstance().forward("app://DMShopcartPage");
                } else {
                    Page topPage = (Page) GANavigator.getInstance().getTopPage();
                    if (topPage instanceof DMAddOnItemPage) {
                        topPage.backward();
                    }
                }
            }
        });
    }

    /**
     * maxQty and selectedSkus change only with a non-null goodVOBean, so a null one keeps the
     * previous values and leaves the indicator untouched. With an empty selectedList, all of the
     * bean's chosen items are copied in. Otherwise only those with status 8 that are not yet
     * present are added, so earlier taps survive a reload. Example: selected [A] and bean chosen
     * [A, B with status 3] give [A].
     */
    public void setDataList(GoodVOBean goodVOBean, List<OptTradeSkusBean> exchangeList, List<OptTradeSkusBean> disabledTradeSkus, String sourceType, String type) {
        this.exchangeList = exchangeList;
        this.disabledList = disabledTradeSkus;
        trackType = type;
        this.sourceType = sourceType;
        if (goodVOBean != null) {
            maxQty = goodVOBean.maxTradeQty;
            this.selectedSkus = goodVOBean.selectedTradeSkus;
            if (goodVOBean.selectedTradeSkus != null && goodVOBean.selectedTradeSkus.size() > 0) {
                if (selectedSkus != null && selectedSkus.size() > 0) {
                    if (selectedList.size() > 0) {

                        for (OptTradeSkusBean bean : selectedSkus) {
                            if (bean != null && !isTradeAvailable(bean.skuTradeStatus) && !selectedList.contains(bean)) {
                                selectedList.add(bean);
                            }
                        }
                    } else {
                        selectedList.addAll(selectedSkus);
                    }
                }
            }
            updateIndicator();
        }

        adapter.notifyDataSetChanged();
    }

    private void updateIndicator() {
        // Shows the chosen count over the maximum, e.g. "2/3".
        indicatorText.setText(String.format("%d/%d", selectedList.size(), maxQty));
    }

    /**
     * Leaves the indicator text and check marks unchanged until the next updateIndicator or
     * adapter refresh.
     */
    public void clearSelection() {
        if (selectedList != null && selectedList.size() > 0) {
            selectedList.clear();
        }
    }

    /**
     * Positions 0 to size-1 show exchangeList; each later position shows disabledList at that
     * position minus size.
     */
    class ExchangeAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((MyViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public MyViewHolder createHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(View.inflate(context, R.layout.item_add_on_exchange_list, null));
        }

        /**
         * Example: with 3 exchange items and 2 disabled ones, positions 3 and 4 bind disabled
         * indexes 0 and 1, and only position 3 shows the disabled-section header.
         */
        public void bindHolder(MyViewHolder holder, int position) {
            int size = exchangeList == null ? 0 : exchangeList.size();

            if (size != 0 && position < size) { // 1.可以换购
                // The header is hidden explicitly because a recycled holder may have shown it at
                // the first disabled position.
                holder.flTitleDisableExchangeEntrance.setVisibility(View.GONE);
                bindItem(holder, position);
            } else {    // 2.不可换购
                if (disabledList != null && disabledList.size() > 0) {
                    // Disabled rows always get the mask, whatever their status.
                    setMaskVisible(holder, false);
                    int index = position - size;
                    if (position == size) { // 当前位置是不可换购开头
                        holder.flTitleDisableExchangeEntrance.setVisibility(View.VISIBLE);
                    } else {
                        holder.flTitleDisableExchangeEntrance.setVisibility(View.GONE);
                    }

                    if (index >= 0) {
                        bindExtraItem(holder, index);
                    }
                }
            }

            // Every row gets this listener, but the header frame is visible only on the first
            // disabled row; tapping it closes the popup.
            holder.flTitleDisableExchangeEntrance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Sum of both list sizes, with a null list counting as 0; e.g. null and 2 gives 2.
            return exchangeList == null ? (disabledList == null ? 0 : disabledList.size()) : (disabledList == null ? (exchangeList == null ? 0 : exchangeList.size()) : exchangeList.size() + disabledList.size());
        }
    }

    private void bindExtraItem(MyViewHolder holder, int index) {
        // Skips an out-of-range index or a null bean without touching the holder.
        if (index < disabledList.size()) {
            OptTradeSkusBean bean = disabledList.get(index);
            if (bean == null) {
                return;
            }
            bindWareInfo(holder, bean);
        }
    }

    // false shows the mask, true hides it
    private void setMaskVisible(MyViewHolder holder, boolean visible) {
        holder.mask.setVisibility(visible ? View.GONE : View.VISIBLE);
    }


    private void bindItem(MyViewHolder holder, int position) {
        OptTradeSkusBean bean = exchangeList.get(position);
        if (bean == null) {
            return;
        }
        // Unlike on disabled rows, the mask here follows the status: status 8 hides it and any
        // other status shows it.
        if (isTradeAvailable(bean.skuTradeStatus)) {
            setMaskVisible(holder, false);
        } else {
            setMaskVisible(holder, true);
        }
        bindWareInfo(holder, bean);

    }

    /**
     * A sku of "-1" opens nothing. The row's image, name and price views are posted as a MapEvent
     * before navigating with the magicmove animation flag. The image URL and the name are
     * URL-escaped, while the price, store id and vender id are appended as they are.
     */
    private void openDetail(OptTradeSkusBean bean, GAImageView imageView, TextView wareName, TextView price) {
        String wareId = bean.sku;
        if ("-1".equals(wareId)) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("image", imageView);
        map.put("title", wareName);
        map.put("price", price);
        EventBus.getDefault().post(new MapEvent(map));

        HomePageGotoManager.getInstance().getNavigator().forward("app://DMWareDetailPage?" + "@animate=magicmove"
                + "&sku=" + wareId + "&magicImageUrl=" + UrlEncoder.escape(bean.imgUrl) + "&title=" + UrlEncoder.escape(bean.name)
                + "&price=" + bean.unitDiscountPrice + "&pageStoreId=" + bean.storeId + "&pageVenderId=" + bean.venderId);

        HashMap<String, String> paramsMap = new HashMap<>();
        // The impression is tracked with the trackType given to setDataList.
        paramsMap.put("type", trackType);
        BuryPointApi.onElementImpression("", "enter_detail", "商详入口", paramsMap);
    }

    /**
     * checked tells whether the bean is already in selectedList, and if so it is removed. If not,
     * maxQty 1 swaps it in for the current choice, and any other maximum adds it only while there
     * is room. Example: maxQty 3 with 3 chosen ignores a fourth tap.
     */
    private void toggleSelection(boolean checked, OptTradeSkusBean bean) {
        if (bean == null) {
            return;
        }
        if (!checked) {
            if (maxQty == 1) {
                selectSingle(bean);
            } else {
                selectIfRoom(bean);
            }
        } else {
            removeSelection(bean);
        }
        updateIndicator();
        adapter.notifyDataSetChanged();
    }

    private void selectIfRoom(OptTradeSkusBean bean) {
        // addSelection repeats the bound as size < maxQty, which also covers a list already above
        // maxQty.
        if (selectedList.size() != maxQty) {
            addSelection(bean);
        }
    }

    private void selectSingle(OptTradeSkusBean bean) {
        if (bean == null) {
            return;
        }
        if (selectedList.size() == 0) {
            addSelection(bean);
        } else {
            // Replaces the current choice directly: with maxQty 1, chosen A and a tap on B leave
            // [B].
            selectedList.clear();
            selectedList.add(bean);
        }
    }

    private void addSelection(OptTradeSkusBean bean) {
        // Duplicates are skipped through List.contains, so this path adds a bean at most once.
        if (bean != null && !selectedList.contains(bean) && selectedList.size() < maxQty) {
            selectedList.add(bean);
        }
    }

    private void removeSelection(OptTradeSkusBean bean) {
        // List.remove(Object) removes only the first equal element.
        if (bean != null && selectedList.contains(bean)) {
            selectedList.remove(bean);
        }
    }

    /**
     * The fields are filled by ButterKnife.bind through
     * ExchangeListDialog$MyViewHolder_ViewBinding.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.more_list)
        TextView moreList;
        @BindView(R.id.fl_title_disable_exchange_entrance)
        FrameLayout flTitleDisableExchangeEntrance;
        @BindView(R.id.check_box_fl)
        FrameLayout checkBoxFl;
        @BindView(R.id.check_box)
        ImageView checkBox;
        @BindView(R.id.net_image_view)
        GAImageView netImageView;
        @BindView(R.id.tv_exchange_notice)
        TextView tvExchangeNotice;
        @BindView(R.id.tv_ware_name)
        TextView tvWareName;
        @BindView(R.id.tv_exchange_price)
        TextView tvExchangePrice;
        @BindView(R.id.tv_origion_price)
        TextView tvOrigionPrice;
        @BindView(R.id.tv_ware_number)
        TextView tvWareNumber;
        @BindView(R.id.view_mask)
        View mask;
        @BindView(R.id.rl_ware_info)
        View rlWareInfo;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Changes only the drawable; selectedList is the source of the checked state.
         */
        public void setChecked(boolean b) {
            checkBox.setImageResource(b ? R.drawable.cart_check_delivery_select : R.drawable.cart_check_unselect);
        }
    }

    /**
     * Rebinds every field and listener on each call because holders are recycled; the listeners
     * capture this bean and this holder.
     */
    private void bindWareInfo(MyViewHolder holder, OptTradeSkusBean bean) {
        holder.netImageView.setNormalImageUrl(bean.imgUrl);
        holder.tvWareName.setText(bean.name);

        PriceUtil.formatPrice(holder.tvExchangePrice, bean.unitDiscountPrice, 12, 17, 17);
        // The struck-through original price appears only when it differs from the discount price.
        // The strike flag is OR'd into the paint's existing flags and is not removed here.
        if (bean.unitOriginPrice == bean.unitDiscountPrice) {
            holder.tvOrigionPrice.setVisibility(View.GONE);
        } else {
            holder.tvOrigionPrice.setVisibility(View.VISIBLE);
            holder.tvOrigionPrice.setText(StringUtil.formatStringForRMBStyle(String.valueOf(bean.unitOriginPrice)));
            holder.tvOrigionPrice.getPaint().setFlags(holder.tvOrigionPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        holder.tvWareNumber.setText(String.valueOf(bean.count));
        String tradeDesc = bean.tradeConditonDesc;
        if (StringUtil.isEmpty(tradeDesc)) {
            holder.tvExchangeNotice.setVisibility(View.GONE);
        } else {
            holder.tvExchangeNotice.setVisibility(View.VISIBLE);
            holder.tvExchangeNotice.setText(tradeDesc);
        }
        holder.tvWareNumber.setText(String.valueOf(bean.count));
        holder.rlWareInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(bean, holder.netImageView, holder.tvWareName, holder.tvExchangePrice);
            }
        });

        // The check state comes from selectedList, not from the view.
        holder.setChecked(selectedList.contains(bean));
        holder.checkBoxFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection changes only for status 8 items, with the bean's current membership
                // passed as checked.
                if (isTradeAvailable(bean.skuTradeStatus)) {
                    showTradeNotice(bean);
                } else {
                    toggleSelection(selectedList.contains(bean), bean);

                }
            }
        });
    }

    private void showTradeNotice(OptTradeSkusBean bean) {
        String tip = bean.toastTradeConditonDesc;
        // No toast is shown when the tip is empty.
        if (!StringUtil.isEmpty(tip)) {
            ToastUtil.showNormalToast(context, tip, Toast.LENGTH_SHORT);
        }
    }

    // true for every status except 8; such items only show their trade notice when tapped
    private boolean isTradeAvailable(int status) {
        return status != 8;
    }
}
