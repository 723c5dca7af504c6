/*
 * Shows one filter group in a drawer: a title plus its child properties laid out in a three-column
 * grid of CategoryFilterItemView cells. Construction inflates the layout into this view and binds
 * the fields. bindProperty rebuilds the grid, and cell taps go to the CellClickListener with the
 * group and the tapped child.
 */
package com.wm.priberix.views.categorypage.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.Property4BS;

import java.util.ArrayList;
import java.util.List;

public class CategoryFilterDrawerItemView extends FrameLayout {

    /**
     * ButterKnife fills these in initView from the inflated layout.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;

    private LayoutInflater inflater;
    private Property4BS property;
    private CellClickListener cellClickListener;

    public CategoryFilterDrawerItemView(Context context) {
        super(context);
        initView();
    }

    public CategoryFilterDrawerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CategoryFilterDrawerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflating with this as root attaches the layout's views as children; binding afterwards
     * makes the annotated fields usable by bindProperty.
     */
    private void initView(){
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_category_filter_drawer_item, this);
        ButterKnife.bind(this, this);

    }

    /**
     * Drops children for which isChildAllPro is true; null or empty children give an empty list.
     * property itself must not be null.
     */
    private List<Property4BS> getVisibleChildProperties(Property4BS property){
        List<Property4BS> list = new ArrayList<>();
        if(property.childProperties != null && !property.childProperties.isEmpty())
            for(Property4BS childProperty : property.childProperties)
                if(!childProperty.isChildAllPro())
                    list.add(childProperty);
        return list;
    }

    /**
     * A group with no visible children gets no rows, only its title; each call clears the previous
     * grid.
     */
    public void bindProperty(Property4BS property){
        this.property = property;
        tvTitle.setText(property.propertyName);
        llContent.removeAllViews();
        List<Property4BS> properties = getVisibleChildProperties(property);

        int count = properties.size();
        int col = 3;
        // Rows round up: 7 children give 3 rows, and the last row holds one cell plus two blank
        // Views, so every cell keeps a third of the width.
        int row = (int)Math.ceil((float) count / (float) col);
        for(int i = 0; i < row; i++){
            LinearLayout lineLayout = new LinearLayout(getContext());
            lineLayout.setOrientation(LinearLayout.HORIZONTAL);
            for(int j = 0; j < col; j++){
                final Property4BS childProperty;
                View view;
                if(i * col + j < count) {
                    childProperty = properties.get(i * col + j);
                    final CategoryFilterItemView filterItemView = new CategoryFilterItemView(getContext());
                    view = filterItemView;
                    filterItemView.bindFilled(childProperty);
                    filterItemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if(cellClickListener != null)
                                cellClickListener.onCellClick(CategoryFilterDrawerItemView.this.property, childProperty);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }else {
                    view = new View(getContext());
                }
                // Zero width with weight 1 splits the row evenly; cells after the first get a 10dp
                // gap.
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, -1);
                llp.weight = 1;
                if(j > 0)
                    llp.leftMargin = AndroidUtil.dp2px(getContext(), 10);
                lineLayout.addView(view, llp);
            }
            // Rows after the first get 10dp of space above them.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(-1, -2);
            if(i > 0)
                llp.topMargin = AndroidUtil.dp2px(getContext(), 10);
            llContent.addView(lineLayout, llp);
        }
    }

    public void setCellClickListener(CellClickListener listener){
        cellClickListener = listener;
    }

    public interface CellClickListener{
        void onCellClick(Property4BS parentProperty, Property4BS childProperty);
    }


}
