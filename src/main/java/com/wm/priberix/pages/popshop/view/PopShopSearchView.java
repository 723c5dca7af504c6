/*
 * Provides the pop shop search bar. It has a search field that opens a search history page, a
 * close button that navigates back, and a more button that toggles a PopupWindow of quick entries.
 * updateSearchTips takes the hint text and voice-button visibility from PopShopDataManager, and
 * updatePopupContent builds the popup rows from the store detail's btnGroup. refresh runs both.
 * While the view is attached, each method also runs on its own EventBus event.
 */
package com.wm.priberix.pages.popshop.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.PopStoreDetailResp;
import com.wm.priberix.business.event.PopSearchWordEvent;
import com.wm.priberix.business.event.PopStoreFollowEvent;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.popshop.PopShopDataManager;

import de.greenrobot.event.EventBus;

public class PopShopSearchView extends RelativeLayout {

    private TextView tipsText;
    private ImageView voiceButton;
    private ImageView moreButton;
    /**
     * Created once in initPopupWindow; updatePopupContent replaces its content view and size.
     */
    private PopupWindow popupWindow;


    public PopShopSearchView(Context context) {
        this(context, null);
    }

    public PopShopSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopShopSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The popup is built after the views; the more-button listener only reads it on click.
        initViews();
        initPopupWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check avoids registering twice when the view is attached again after a detach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private void initViews() {
        inflate(getContext(), R.layout.pop_shop_search_view, this);

        voiceButton = findViewById(R.id.pop_shop_search_voice);
        tipsText = findViewById(R.id.pop_shop_search_tips);
        moreButton = findViewById(R.id.pop_shop_search_more);

        findViewById(R.id.pop_shop_search_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //------------------------跳"搜索历史页"---------------------
                View topPage = Main.getInstance().getGANavigator().getTopPage();
                // Only a BasePage top page supplies the vender and store ids; any other top page
                // makes the click do nothing.
                if (topPage instanceof BasePage) {
                    BasePage basePage = (BasePage) topPage;
                    // The url combines the page's vender and store ids, query type 1, scene
                    // pophome, the current business code and search position 5.
                    String url = "app://DMSearchHistoryPage?pageVenderId=" + basePage.pageVenderId +
                            "&pageStoreId=" + basePage.pageStoreId +
                            "&queryType=1" + "&mCountScene=pophome" +
                            "&mCountcurBussiness=" + PopShopDataManager.getInstance().getBusinessCode() + "&searchPos=5";
                    BuryPointApi.onElementClick(url, "popstore_search", "POP店铺首页_搜索栏", PopShopDataManager.getInstance().getElementMap());
                    GANavigator.getInstance().forward(url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Toggles the popup: a second tap closes it.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    int marginRight = AndroidUtil.dp2px(getContext(), 10);
                    // With a 130dp popup this is -65dp + 10dp = -55dp, so the popup shifts left of
                    // the button and 10dp down.
                    int offset = -popupWindow.getWidth() / 2 + marginRight;

                    int xOff = offset;
                    int yOff = AndroidUtil.dp2px(getContext(), 10);
                    popupWindow.showAsDropDown(moreButton, xOff, yOff);
                }
                // The click is reported both when opening and when closing the popup.
                BuryPointApi.onElementClick("", "popstore_quickentr", "POP店铺首页_快捷入口",  PopShopDataManager.getInstance().getElementMap());
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        findViewById(R.id.pop_shop_search_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                BuryPointApi.onElementClick("", "popstore_close", "POP店铺首页_关闭按钮",  PopShopDataManager.getInstance().getElementMap());
                Main.getInstance().getGANavigator().backward();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    private void initPopupWindow() {
        popupWindow = new PopupWindow(getContext());

        // A transparent background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        Drawable background = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(background);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Content is built at construction, but only if store detail data already exists.
        updatePopupContent();
    }

    public void refresh() {
        updateSearchTips();
        updatePopupContent();
    }

    public void onEventMainThread(PopStoreFollowEvent event) {
        // Rebuilds the popup entries whenever a PopStoreFollowEvent arrives.
        updatePopupContent();
    }

    public void onEventMainThread(PopSearchWordEvent event) {
        updateSearchTips();
    }

    /**
     * 更新默认搜索提示
     */
    private void updateSearchTips() {
        String defaultWord = PopShopDataManager.getInstance().getDefaultSearchText();
        tipsText.setText(defaultWord);
        boolean enable = PopShopDataManager.getInstance().isVoiceSearchEnabled();
        voiceButton.setVisibility(enable ? VISIBLE : GONE);
    }


    /**
     * 更新 PopupWindow 内容
     */
    private void updatePopupContent() {
        PopStoreDetailResp storeResp = PopShopDataManager.getInstance().getStoreDetail();
        // Without store detail or entries, the previous popup content and size are kept.
        if (storeResp == null || storeResp.btnGroup == null || storeResp.btnGroup.size() <= 0) return;

        int size = storeResp.btnGroup.size();
        int width = AndroidUtil.dp2px(getContext(), 130);
        int height = AndroidUtil.dp2px(getContext(), 48);

        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackground(getResources().getDrawable(R.drawable.pop_shop_popup_window_bg));

        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            // Only the first entry gets a 2dp top margin.
            params.topMargin = i == 0 ? AndroidUtil.dp2px(getContext(), 2) : 0;

            // 添加选项
            PopupWindowItemView itemView = new PopupWindowItemView(getContext());
            // Each entry receives its button data and the popupWindow itself.
            itemView.setData(storeResp.btnGroup.get(i), popupWindow);
            container.addView(itemView, params);

            // 添加中间分隔线
            if (i != size - 1) {
                View dividerView = new View(getContext());
                dividerView.setBackgroundColor(Color.parseColor("#cccccc"));

                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(width, 1);
                container.addView(dividerView, dividerParams);
            }
        }

        popupWindow.setContentView(container);
        popupWindow.setWidth(width);
        // Entries times 48dp plus one pixel per divider: three entries give 144dp + 2px.
        popupWindow.setHeight(height * size + (size - 1));
    }

}
