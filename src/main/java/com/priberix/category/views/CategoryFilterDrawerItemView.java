/*
 * Renders one drawer section: a title from the parent property, with its child properties in a
 * three-column grid of equal-width cells. update rebuilds the grid from scratch on each call,
 * after dropping children for which isChildAllPro is true. A tap on a cell is passed, together
 * with the section's parent, to CellClickListener, which may be unset.
 */
package com.priberix.category.views;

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

import com.priberix.category.R;
import com.priberix.category.R2;
import com.wm.priberix.business.dto.Property4BS;
import com.priberix.framework.utils.AndroidUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class CategoryFilterDrawerItemView extends FrameLayout {

    private LayoutInflater layoutInflater;

    @BindView(R2.id.ll_content)
    LinearLayout llContent;
    @BindView(R2.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R2.id.tv_title)
    TextView tvTitle;

    private Property4BS property;
    private CellClickListener cellClickListener;

    public CategoryFilterDrawerItemView(Context context) {
        super(context);
        init();
    }

    public CategoryFilterDrawerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategoryFilterDrawerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.view_category_filter_drawer_item, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Builds a new list, so the property's own children are left unchanged; a null child list
     * gives an empty grid.
     */
    private List<Property4BS> filterChildProperties(Property4BS parent) {
        List<Property4BS> list = new ArrayList<>();
        if (parent.childProperties != null) {
            for (Property4BS p : parent.childProperties) {
                if (!p.isChildAllPro())
                    list.add(p);
            }
        }
        return list;
    }

    public void update(final Property4BS property) {
        // The same 10 dp gap is used between columns and between rows.
        int childGap = AndroidUtil.dp2px(getContext(), 10);
        int verticalChildGap = childGap;
        this.property = property;
        tvTitle.setText(property.propertyName);
        llContent.removeAllViews();
        int columns = 3;

        List<Property4BS> list = filterChildProperties(property);

        int size = list.size();

        // Ceiling division: 7 children give (7+2)/3 = 3 rows, and 0 children give no rows, leaving
        // only the title.
        final int rows = (size + columns - 1) / columns;
        for (int i = 0; i < rows; i++) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < columns; j++) {
                View childView;
                int position = i * columns + j;
                // Cells past the last child become blank Views, so a short final row keeps each
                // cell at one third of the width; 7 children leave two blanks in row 3.
                if (position < size) {
                    final Property4BS p = list.get(position);
                    CategoryFilterItemView itemView = new CategoryFilterItemView(getContext());
                    childView = itemView;
                    itemView.updateDrawer(p);
                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            if (cellClickListener != null) {
                                // Reads the property field when clicked, so after a later update
                                // it reports the section's current parent.
                                cellClickListener.onCellClick(CategoryFilterDrawerItemView.this.property, p);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    childView = new View(getContext());
                }
                // Zero width with weight 1 splits each row evenly; each column after the first
                // sits 10 dp from its neighbour.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                if (j > 0) {
                    params.leftMargin = childGap;
                }
                linearLayout.addView(childView, params);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each row after the first sits 10 dp below the previous one.
            if (i > 0) {
                params.topMargin = verticalChildGap;
            }
            llContent.addView(linearLayout, params);
        }
    }

    public void setCellClickListener(CellClickListener cellClickListener) {
        // May be set before or after update; handlers check it when clicked, so taps are ignored
        // while it is null.
        this.cellClickListener = cellClickListener;
    }

    public interface CellClickListener {
        void onCellClick(Property4BS categoryProperty, Property4BS childProperty);
    }
}
