/*
 * Drives a category page's top bar: a back icon and a switch icon shown one at a time, a search
 * field, and a segmented control of up to three category tabs, each paired with a dot cell in
 * mDotLayout. initTab fills the tabs from a list, chooses the initial tab, and either checks its
 * radio button or reports the tab directly. The radio group's change listener then reports the
 * chosen index to CategoryTabChangeListener together with pending specified category ids, which
 * are cleared after one use. Back and search taps go to NavigationActionListener, and the width,
 * alpha and visibility setters let the caller animate the bar.
 */
package com.wm.priberix.views.categorypage.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.gabridge.page.XMLView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.business.http.param.CategoryStoresParam;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.pages.category.CategoryTabChangeListener;

import java.util.List;

public class CategoryPageNavigationBar extends XMLView{

    private Context mContext;

    private ImageView ivBackIcon, switchGifView;
    private EditText etSearch;
    private SegmentedRadioGroup mSegmentedRadioGroup;
    private LinearLayout mDotLayout;
    private FrameLayout tvChooseCategoryType, mSearchBarLayout;
    private CategoryTabChangeListener mCategoryTabChangeInterface;

    private boolean menuOpen;

    private NavigationActionListener actionListener;

    public void setActionListener(NavigationActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public CategoryPageNavigationBar(Context context) {
        this(context, null);
    }

    public CategoryPageNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
        // Taps on the search field are reported as a search action through etSearch().
        etSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                etSearch();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mSegmentedRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps the checked button id to tab index 0, 1 or 2, passes the pending ids, and
                // hides the first child of that tab's dot cell; mCategoryTabChangeInterface must
                // already be set. Setting the ids to empty strings afterwards means only the first
                // change after initTab carries them; before initTab they are null.
                if(radioGroup == mSegmentedRadioGroup){
                    if(i == R.id.button_one){
                        mCategoryTabChangeInterface.onTabChanged(0, mSpecifyFirstId, mSpecifySecondId);
                        ((RelativeLayout) mDotLayout.getChildAt(0)).getChildAt(0).setVisibility(View.GONE);
                    }else if(i == R.id.button_two){
                        mCategoryTabChangeInterface.onTabChanged(1, mSpecifyFirstId, mSpecifySecondId);
                        ((RelativeLayout) mDotLayout.getChildAt(1)).getChildAt(0).setVisibility(View.GONE);
                    }else if(i == R.id.button_three){
                        mCategoryTabChangeInterface.onTabChanged(2, mSpecifyFirstId, mSpecifySecondId);
                        ((RelativeLayout) mDotLayout.getChildAt(2)).getChildAt(0).setVisibility(View.GONE);
                    }
                    mSpecifyFirstId = mSpecifySecondId = "";
                }
            }
        });
    }

    /**
     * Shows the switch icon and hides the back icon, setting both alpha and visibility;
     * setLeftLayoutParams does the reverse.
     */
    public void setRightLayoutParams() {
        ivBackIcon.setAlpha(0f);
        ivBackIcon.setVisibility(GONE);
        switchGifView.setAlpha(1f);
        switchGifView.setVisibility(View.VISIBLE);
    }

    public void setLeftLayoutParams() {
        ivBackIcon.setAlpha(1f);
        ivBackIcon.setVisibility(View.VISIBLE);
        switchGifView.setAlpha(0f);
        switchGifView.setVisibility(GONE);
    }

    /**
     * switchGifView() and ivBackIcon() both report onBackClicked; with no listener set, nothing
     * happens.
     */
    public void switchGifView() {
        if (actionListener != null) {
            actionListener.onBackClicked();
        }
    }

    public void ivBackIcon() {
        if (actionListener != null) {
            actionListener.onBackClicked();
        }
    }

    public void etSearch() {
        if (actionListener != null) {
            actionListener.onSearchClicked();
        }
    }

    public void setCategoryTabAlpha(float alpha) {
        tvChooseCategoryType.setAlpha(alpha);
    }

    /**
     * Values other than GONE, INVISIBLE and VISIBLE are ignored.
     */
    public void setCategoryTabVisibility(int visibility) {
        if (visibility == View.GONE || visibility == View.INVISIBLE || visibility == View.VISIBLE) {
            tvChooseCategoryType.setVisibility(visibility);
        }
    }

    /**
     * Width is the screen width minus 65dp, reduced by up to 35dp as rate falls from 1 to 0. If
     * 65dp is 195px and 35dp is 105px on a 1080px screen, rate 0.5 gives 1080 - 195 - 52.5,
     * truncated to 832px.
     */
    public void setSearchBarWidthRate(float rate) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSearchBarLayout.getLayoutParams();
        float wholeWidth = AndroidUtil.getScreenWidth(getContext()) - DensityUtil.dipToPx(getContext(), 65.0F);
        float initWidth = DensityUtil.dipToPx(getContext(), 35.0F);
        int width = (int) (wholeWidth - initWidth * (1-rate));
        params.width = width;
        mSearchBarLayout.setLayoutParams(params);
    }

    public void setCategoryTabChangeInterface(CategoryTabChangeListener listener){
        this.mCategoryTabChangeInterface = listener;
    }

    /**
     * Pending category ids for the next tab report; set by initTab and consumed by the first
     * onTabChanged call that follows.
     */
    String mSpecifyFirstId;
    String mSpecifySecondId;

    public void initTab(List<CategoryStoresParam> list, int switchType, String specifyFirstCategoryId, String spec){
        // At most three entries can show, matching the three radio buttons and dot cells; all
        // three are hidden first so tabs from an earlier call disappear.
        int count = list.size() <= 3 ? list.size() : 3;
        for(int i=0;i<3;i++) {
            mSegmentedRadioGroup.getChildAt(i).setVisibility(GONE);
            mDotLayout.getChildAt(i).setVisibility(View.GONE);
        }
        // With zero or one entry the selector is made invisible and tab 0 is reported directly,
        // with the specified ids only when that entry's businessCode equals switchType. The list
        // must hold at least one element, since list.get(0) is read.
        if(count < 2){
            tvChooseCategoryType.setVisibility(View.INVISIBLE);
            if(list.get(0).businessCode == switchType){
                mCategoryTabChangeInterface.onTabChanged(0,specifyFirstCategoryId, spec);
            }else{
                mCategoryTabChangeInterface.onTabChanged(0,"", "");
            }
        } else {
            mSpecifyFirstId = specifyFirstCategoryId;
            mSpecifySecondId = spec;
            for(int i=0;i<count;i++){
                RadioButton radioButton = (RadioButton) mSegmentedRadioGroup.getChildAt(i);
                radioButton.setVisibility(View.VISIBLE);
                radioButton.setText(list.get(i).name);
                mDotLayout.getChildAt(i).setVisibility(View.VISIBLE);
            }
            // Backgrounds are redrawn for the visible count, so the last visible button gets the
            // right-end shape.
            mSegmentedRadioGroup.updateSegmentBackground(count);
            tvChooseCategoryType.setVisibility(View.VISIBLE);
            // Chooses the initial tab: the first switchType match wins and stops further matching.
            // Before any store-code match, the last defaultChosed entry wins; the first entry
            // matching the store's business code overrides earlier defaults and blocks later ones.
            // [default, store, switchType] gives 2; [default, store, default] gives 1; no match
            // leaves 0. Each visible dot cell's first child is hidden either way.
            boolean findTypeGlob = false;
            boolean findTypeTemp = false;
            int position = 0;
            int tabBusinessType = StoreManager.getInstance().getBusinessCode();
            for(int i = 0;i<count;i++){
                if(!findTypeGlob){
                    if(!findTypeTemp){
                        if(list.get(i).defaultChosed){
                            position = i;
                        }
                        if(list.get(i).businessCode == tabBusinessType){
                            position = i;
                            findTypeTemp = true;
                        }
                    }
                    if(list.get(i).businessCode == switchType){
                        position = i;
                        findTypeGlob = true;
                    }
                }
                ((RelativeLayout) mDotLayout.getChildAt(i)).getChildAt(0).setVisibility(View.GONE);
            }
            // Without a switchType match the pending ids are dropped, so the chosen tab is
            // reported with empty ids.
            if(!findTypeGlob){
                mSpecifyFirstId = "";
                mSpecifySecondId = "";
            }
            RadioButton button = null;
            if(position == 0){
                button = (RadioButton) mSegmentedRadioGroup.findViewById(R.id.button_one);
            }else if(position == 1){
                button = (RadioButton) mSegmentedRadioGroup.findViewById(R.id.button_two);
            }else if(position == 2){
                button = (RadioButton) mSegmentedRadioGroup.findViewById(R.id.button_three);
            }
            // A RadioGroup fires its change listener only when the checked button changes, so an
            // already checked button is reported here and the ids cleared by hand. Otherwise
            // setChecked triggers onCheckedChanged, which reports and clears them. position is 0
            // to 2 here, so button is always found.
            if(button.isChecked()){
                mCategoryTabChangeInterface.onTabChanged(position, mSpecifyFirstId, mSpecifySecondId);
                mSpecifyFirstId = "";
                mSpecifySecondId = "";
            }else{
                button.setChecked(true);
            }
            ((RelativeLayout) mDotLayout.getChildAt(position)).getChildAt(0).setVisibility(View.GONE);
        }
    }

    public void setEtSearchHint(String hint){
        etSearch.setHint(hint);
    }

    public interface NavigationActionListener {
        void onBackClicked();
        void onSearchClicked();
    }
}
