/*
 * Binds ClassifyDetial21 goods into grid cells showing an image, name, promotion price and
 * promotion tags. The cell image is sized square from the screen width, computed once in init
 * before any holder exists. Every bound clickable view carries its ViewHolder as a tag. onClick
 * reads that tag to find the current item, then either adds its sku to the cart or opens the goods
 * page with its wareId. Cart adds go through the supplied IWareCallback when there is one, and
 * otherwise through CartManager.
 */
package com.wm.priberix.adapter;

import android.content.res.Resources;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.activity.my.AddShoppingTrolleyActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.ClassifyDetial21;
import com.wm.priberix.manager.CartManager;
import com.wm.priberix.util.AndroidUtil;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.XutilsImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ClassifyDetailAdapter
        extends RecyclerView.Adapter<ClassifyDetailAdapter.ViewHolder>
        implements View.OnClickListener{

    private List<ClassifyDetial21> mList;
    private BaseActivity ctx;
    /**
     * The side length in pixels of each square goods image. It must be set before any ViewHolder
     * is built, because ViewHolder reads it.
     */
    private int mPicWidth;
    /**
     * When null, cart adds fall back to CartManager.
     */
    private final IWareCallback mCallback;

    /**
     * Lets the host take over the add-to-cart action. It receives the item's sku.
     */
    public static interface IWareCallback {
        public void addWateToCar(String pCommodityNo);
    }

    /**
     * With no list and no callback, the adapter starts empty and adds to the cart through
     * CartManager.
     */
    public ClassifyDetailAdapter(BaseActivity ctx) {
        this(ctx, null, null);
    }

    public ClassifyDetailAdapter(BaseActivity ctx, List<ClassifyDetial21> pList, IWareCallback callback) {
        init(ctx);
        // A null list is replaced by an empty one, so getItemCount and binding never touch null.
        if (pList == null) {
            mList = new ArrayList<ClassifyDetial21>();
        } else {
            mList = pList;
        }
        mCallback = callback;
    }

    private void init(BaseActivity ctx) {
        this.ctx = ctx;
        Resources res = ctx.getResources();
        // The screen width minus two grid margins is split three ways, then two grid margins and
        // two item margins are taken off each cell. Each dimension is truncated to int before it
        // is doubled. For example, with a width of 1080, a grid margin of 10 and an item margin of
        // 5: (1080-20)/3 = 353, then 353-20-10 = 323.
        mPicWidth = (AndroidUtil.getScreenWidth(ctx)
                - (int) res.getDimension(R.dimen.common_goods_grid_margin) * 2) / 3 - (int) res.getDimension(R
                .dimen.common_goods_grid_margin) * 2
                - (int) res.getDimension(R.dimen.common_goods_grid_item_margin) * 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(ctx, R.layout.fragment_sort_detail_item, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ClassifyDetial21 item = mList.get(position);

        XutilsImageLoader.getInstance(ctx).display(holder.iv_photo, item.wareImg, 1);


        holder.tv_name.setText(item.wareName);

        // Price text is shown only when promotionWare is present, and cleared otherwise.
        if (item.promotionWare != null) {
            holder.tv_price.setText("￥" + StringUtil.get2DecimalsWithFen(item.promotionWare.promotionPrice));
        } else {
            holder.tv_price.setText("");
        }

        // Storing the bound item on the holder lets onClick read whichever item the recycled
        // holder currently shows.
        holder.item = item;

        // Each promotion tag shows only when promotionWare exists and reports the matching subtype
        // (11, 12) or type (7, 4). Otherwise it is GONE, so a recycled cell never keeps a stale
        // tag.
        holder.reducePrice.setVisibility(item.promotionWare != null &&
                item.promotionWare.isExistBySubType(11) ?
                View.VISIBLE : View.GONE);

        holder.specialPrice.setVisibility(item.promotionWare != null &&
                item.promotionWare.isExistBySubType(12) ?
                View.VISIBLE : View.GONE);

        holder.discount.setVisibility(item.promotionWare != null && item.promotionWare.isExistByType(7)
                ? View.VISIBLE : View.GONE);

        holder.fullCut.setVisibility(item.promotionWare != null && item.promotionWare.isExistByType(4)
                ? View.VISIBLE : View.GONE);

        // The adapter itself handles all three click targets. Each view is tagged with its holder
        // so onClick can tell which item was touched.
        holder.addCart.setOnClickListener(this);
        holder.addCart.setTag(holder);
        holder.iv_photo.setOnClickListener(this);
        holder.iv_photo.setTag(holder);
        holder.tv_name.setOnClickListener(this);
        holder.tv_name.setTag(holder);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * This swaps the list reference and redraws every cell.
     */
    public void setData(List<ClassifyDetial21> pList) {
        mList = pList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_photo;//商品图片
        private final TextView tv_name;//商品名称
        private final TextView tv_price;//商品价格
        private final View reducePrice;//优惠价标
        private final View specialPrice;//特价标
        private final View discount;//折扣标
        private final View fullCut;//满减标
        private final View addCart;
        private ClassifyDetial21 item;
        public ViewHolder(View root) {
            super(root);
            iv_photo = (ImageView) root.findViewById(R.id.iv_photo);
            // The cast requires iv_photo to sit inside a LinearLayout. The width and height are
            // both set to mPicWidth to make the image square.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_photo.getLayoutParams();
            params.height = params.width = mPicWidth;
            iv_photo.setLayoutParams(params);
            tv_name = (TextView) root.findViewById(R.id.tv_name);
            tv_price = (TextView) root.findViewById(R.id.tv_price);

            View promotionLayer= root.findViewById(R.id.promotion_layer);
            reducePrice= promotionLayer.findViewById(R.id.promotion_tag_reduce_price);
            specialPrice= promotionLayer.findViewById(R.id.promotion_tag_special_price);
            discount= promotionLayer.findViewById(R.id.promotion_tag_discount);
            fullCut= promotionLayer.findViewById(R.id.promotion_tag_full_cut);

            // The add-cart button is looked up inside the ware_info_bottom container.
            addCart =  root.findViewById(R.id.ware_info_bottom).findViewById(R.id.add_cart);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Object tag = v.getTag();
        // Clicks from views not tagged with a ViewHolder are ignored.
        if (tag == null || !(tag instanceof ViewHolder)) {
            return;
        }
        ViewHolder vh = (ViewHolder) tag;
        if (id == R.id.add_cart) {
            // The progress dialog is shown before the add is handed to either the callback or
            // CartManager.
            ctx.showDialog(ctx.getString(R.string.adding_shop_cart));
            if(mCallback==null) {
                CartManager.getInstance(ctx).addToCart(vh.item.sku);
            }else{
                mCallback.addWateToCar(vh.item.sku);
            }
        } else if (id == R.id.iv_photo) {
            // Tapping the image and tapping the name both open the same goods page for the item's
            // wareId.
            AddShoppingTrolleyActivity.actionToAddShopTrollAct(ctx, vh.item.wareId, "", 1);
        } else if (id == R.id.tv_name) {
            AddShoppingTrolleyActivity.actionToAddShopTrollAct(ctx, vh.item.wareId, "", 1);
        }
    }
}
