/*
 * Binds a CartEmptyModel to the empty-cart placeholder, a GAEmptyView inflated from a layout
 * resource. onBindViewHolder picks one of two presentations from the model's error type: error
 * type 101 shows a network-error image with a retry button that shows a loading dialog on the top
 * page and asks CartManager for the cart again, while any other value shows an empty-cart image
 * with a button that logs a click event and navigates to the home route. Either way the row is
 * made full-span when the staggered layout flag is set.
 */
package com.priberix.trade.dto.cart.viewbinder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.trade.R;
import com.priberix.trade.business.CartManager;
import com.priberix.trade.dto.cart.model.CartEmptyModel;
import com.priberix.trade.pages.DMShopcartPage;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.HashMap;

import me.drakeet.multitype.ItemViewBinder;

public class CartEmptyViewBinder extends ItemViewBinder<CartEmptyModel, CartEmptyViewBinder.CartEmptyViewHolder> {

    public static class CartEmptyViewHolder extends RecyclerView.ViewHolder{
        private final GAEmptyView mEmptyView;
        public CartEmptyViewHolder(final View itemView) {
            super(itemView);
            mEmptyView = (GAEmptyView)itemView;
        }
    }

    @NonNull
    @Override
    protected CartEmptyViewHolder onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        System.out.println("devuser01 "+getClass().getSimpleName() + " onCreateViewHolder");
        // The inflated layout root must be a GAEmptyView, since both this cast and the holder's
        // cast depend on it; attachToRoot is false so the list can attach the view itself.
        final GAEmptyView view = (GAEmptyView) inflater.inflate(R.layout.trade_cart_empty_view, parent, false);
        return new CartEmptyViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull CartEmptyViewHolder holder, @NonNull CartEmptyModel item) {
        System.out.println("devuser01 "+getClass().getSimpleName() + " onBindViewHolder");
        // Every bind resets image, text, sub-content visibility, button and listener, since a
        // recycled holder may still show the other state.
        int state = item.getErrorType();
        final Context context = holder.mEmptyView.getContext();
        if(state == 101){
            holder.mEmptyView.setImage(R.drawable.common_ic_empty_network_error);
            holder.mEmptyView.getSubContentView().setVisibility(View.GONE);
            holder.mEmptyView.setContent(context.getString(R.string.network_error_retry));
            holder.mEmptyView.setButtonVisible(View.VISIBLE);
            holder.mEmptyView.setPbText(context.getString(R.string.net_work_try));
            // A new listener replaces the old one on each bind, so the button always acts for the
            // current state.
            holder.mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    //点击出现loading
                    try {
                        // Any exception while getting or casting the top page is caught and
                        // ignored, so the cart request below is still sent even if no loading
                        // dialog appears.
                        BasePage page = (BasePage) GANavigator.getInstance().getTopPage();
                        if (page != null){
                            page.showLoadingDialog();
                        }
                    }catch (Exception e){}
                    CartManager.getInstance().getCart(true);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }else{
            holder.mEmptyView.setImage(R.drawable.common_ic_empty_not_find_relatived_ware);
            holder.mEmptyView.setContent(context.getString(R.string.cart_no_ware_tip));
            holder.mEmptyView.getSubContentView().setVisibility(View.GONE);
            holder.mEmptyView.setButtonVisible(View.VISIBLE);
            holder.mEmptyView.setPbText(context.getString(R.string.cart_goto_buy));
            holder.mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The click is recorded before navigation, with the same route as the forward
                    // call, an element id, a label and an empty parameter map.
                    BuryPointApi.onElementClick("app://home?@animate=null&@jump=true", "emptycart_gg","\u7a7a\u8d2d\u7269\u8f66-\u53bb\u901b\u901b", new HashMap<String, String>());
                    GANavigator.getInstance().forward("app://home?@animate=null&@jump=true");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Only this branch sets the background, using an opaque light grey given in #AARRGGBB
            // form.
            holder.mEmptyView.setBackgroundColor(Color.parseColor("#fff5f5f5"));
        }
        if(DMShopcartPage.useStaggerLayoutManager){
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                        StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

}
