/*
 * Adapts a list of Classify2 groups into a two-level side menu, where each group row can expand to
 * show its Classify3 children. setCategories replaces the data and setSelection records the chosen
 * group and child, plus the indices just above and below that group. Both then redraw the list.
 * getGroupView styles every row from this shared selection state: the selected group is bold and
 * wider, its two neighbours are shorter with padding toward it, and other rows use a plain grey
 * style. getGroupState reports whether a group has no children, which both hides its child rows
 * and picks the childless selected look.
 */
package com.wm.priberix.pages.category.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.dto.Classify2;
import com.wm.priberix.dto.Classify3;
import com.wm.priberix.views.common.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class CategoryMenuAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    private List<Classify2> groups;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Built once in the constructor and shared by every row view; sizes in dp, width by height,
     * are normal 81x45, adjacent 81x40, sub item 93x45, sub item bottom 93x52 and selected 93x59.
     * Because one instance is set on many views, changing it changes every row that uses it.
     */
    private RelativeLayout.LayoutParams normalLayoutParams;
    private RelativeLayout.LayoutParams adjacentLayoutParams;
    private RelativeLayout.LayoutParams subItemLayoutParams;
    private RelativeLayout.LayoutParams subItemBottomLayoutParams;
    private RelativeLayout.LayoutParams selectedLayoutParams;
    /**
     * Pixel values converted from dp in the constructor: adjacent 3dp, right 5dp, bottom 6dp. The
     * right padding is applied to every row.
     */
    private int adjacentPadding;
    private int rightPadding;
    private int bottomPadding;
    /**
     * Both start at 0 like selectedGroup; since getGroupView checks the selected-group case first,
     * this default has no effect until setSelection runs.
     */
    private int groupAbove;   // 选中项上一组索引
    private int groupBelow;   // 选中项下一组索引

    /**
     * Both default to 0, so the first group and its first child are styled as selected until
     * setSelection is called.
     */
    private int selectedGroup; // 选中组
    private int selectedChild; // 选中子类

    public CategoryMenuAdapter(Context context) {
        this.context = context;
        groups = new ArrayList<Classify2>();
        inflater = LayoutInflater.from(context);

        adjacentLayoutParams = new RelativeLayout.LayoutParams(AndroidUtil.dp2px(context, 81), AndroidUtil.dp2px(context,  40));
        normalLayoutParams = new RelativeLayout.LayoutParams(AndroidUtil.dp2px(context, 81), AndroidUtil.dp2px(context,  45));
        subItemLayoutParams = new RelativeLayout.LayoutParams(AndroidUtil.dp2px(context, 93), AndroidUtil.dp2px(context,  45));
        subItemBottomLayoutParams = new RelativeLayout.LayoutParams(AndroidUtil.dp2px(context, 93), AndroidUtil.dp2px(context,  52));
        selectedLayoutParams = new RelativeLayout.LayoutParams(AndroidUtil.dp2px(context, 93), AndroidUtil.dp2px(context,  59));

        adjacentPadding = AndroidUtil.dp2px(context, 3);
        bottomPadding = AndroidUtil.dp2px(context, 6);
        rightPadding = AndroidUtil.dp2px(context, 5);
    }
    /**
     * 设置类别数据
     * @param data
     */
    public void setCategories(List<Classify2> data) {
        // The data is copied into the adapter's own list, so later edits to the caller's list do
        // not change the rows; null simply empties the menu.
        groups.clear();
        if (data != null) {
            groups.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置级联选择子项
     * @param groupPosition
     * @param childPosition
     */
    public void setSelection(int groupPosition, int childPosition) {
        selectedGroup = groupPosition;
        // Neighbours are found by subtracting and adding 1, with no clamping; e.g. setSelection(0,
        // 2) gives groupAbove -1 and groupBelow 1. Since -1 matches no row, only row 1 gets the
        // adjacent style.
        groupAbove = selectedGroup -1;
        groupBelow = selectedGroup + 1;
        selectedChild = childPosition;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).categoryName;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each row starts
        // from the layout defaults.
        View view = inflater.inflate(R.layout.categorypage_menu_sub_item, parent, false);
        try {
            // Any failure here is printed and the freshly inflated row is returned unstyled, for
            // example an out-of-range index or a group with no child list.
            Classify3 classify3 = groups.get(groupPosition).childCategoryList.get(childPosition);
            if (null != classify3) {
                View checkedIndicator = view.findViewById(R.id.v_select_tag);
                View topDivider = view.findViewById(R.id.v_divider_top);
                TextView nameText = (TextView) view.findViewById(R.id.tv_sort);
                nameText.setTextSize(13);
                nameText.setText(classify3.categoryName);
                nameText.setTypeface(nameText.getTypeface(), Typeface.NORMAL);
                boolean checked = isChildSelected(groupPosition, childPosition);
                // The checked child is shown in orange with its indicator visible; all others are
                // black with the indicator hidden.
                nameText.setTextColor(context.getResources().getColor(checked ?
                        R.color.color_ff680a : R.color.black_222));
                // Only the first child shows the top divider, which separates the child block from
                // the group row above it.
                topDivider.setVisibility(childPosition == 0 ? View.VISIBLE : View.INVISIBLE);
                checkedIndicator.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
                // The last child gets the bottom background, the taller 52dp params and 6dp bottom
                // padding, which close off the expanded block.
                view.setBackgroundResource(isLastChild ? R.drawable.cate_menu_bottom : R.drawable.cate_menu_middle);
                view.setLayoutParams(isLastChild? subItemBottomLayoutParams : subItemLayoutParams);
                view.setPadding(0, 0, rightPadding, isLastChild? bottomPadding : 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Both indices must match, so the same child position in a different group is not checked.
     */
    private boolean isChildSelected(int groupPosition, int childPosition) {
        return selectedGroup == groupPosition &&
                selectedChild == childPosition;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // 没有子类的组不展开
        if (getGroupState(groupPosition)) {
            return 0;
        } else {
            // Reached only when childCategoryList is non-null and non-empty, so the count is at
            // least 1.
            return this.groups.get(groupPosition).childCategoryList.size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Classify2 classify2 = null;
        // A position past the end leaves classify2 null, and the inflated layout is returned
        // unstyled.
        if(groupPosition < this.groups.size()) {
            classify2 = this.groups.get(groupPosition);
        }

        View view = inflater.inflate(R.layout.categorypage_menu_item, parent, false);
        if (null != classify2) {
            TextView nameText = (TextView) view.findViewById(R.id.tv_sort);
            GAImageView iv = (GAImageView) view.findViewById(R.id.iv_icon);
            // If the layout lacks either view, the row is returned without text or styling.
            if (nameText == null || iv == null) return view;
            if (!StringUtil.isEmpty(classify2.categoryImgPathReal)) {
                iv.setVisibility(View.VISIBLE);
                iv.setNormalImageUrl(classify2.categoryImgPathReal);
            } else {
                iv.setVisibility(View.GONE);
            }
            nameText.setText(TextUtils.isEmpty(classify2.categoryName) ? "" : classify2.categoryName);

            // Unselected rows first get the plain grey 81x45 style. A row directly above or below
            // the selected group then switches to 40dp height with 3dp padding on the side facing
            // it; e.g. with group 2 selected, row 1 pads its top and row 3 pads its bottom.
            if (selectedGroup != groupPosition) {
                nameText.setTextSize(13);
                nameText.setTextColor(context.getResources().getColor(R.color.color_666666));
                nameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                view.setBackgroundResource(R.color.color_f5f5f5);
                view.setLayoutParams(normalLayoutParams);
                view.setPadding(0, 0, rightPadding, 0);
                if(groupPosition == groupAbove) {
                    view.setLayoutParams(adjacentLayoutParams);
                    view.setPadding(0, adjacentPadding, rightPadding, 0);
                } else if(groupPosition == groupBelow) {
                    view.setLayoutParams(adjacentLayoutParams);
                    view.setPadding(0, 0, rightPadding, adjacentPadding);
                }

            } else {
                // True means the group has no children, whether its list is null or empty.
                boolean expend = getGroupState(groupPosition);
                if (expend)  {
                    // 选中且无子类时的样式
                    nameText.setTextSize(14);
                    nameText.setTextColor(context.getResources().getColor(R.color.black_222));
                    nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    view.setBackgroundResource(R.drawable.cate_menu_all);
                    view.setLayoutParams(selectedLayoutParams);
                    view.setPadding(0, 0, rightPadding, 0);
                } else {
                    // 选中且有子类时的样式
                    nameText.setTextSize(14);
                    nameText.setTextColor(context.getResources().getColor(R.color.black_222));
                    nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    // When expanded, the row takes the top background, 52dp height and 7dp top
                    // padding so it joins the child rows below. When collapsed, it looks the same
                    // as a selected group without children.
                    view.setBackgroundResource(isExpanded ? R.drawable.cate_menu_top : R.drawable.cate_menu_all);
                    view.setLayoutParams(isExpanded ? subItemBottomLayoutParams : selectedLayoutParams);
                    view.setPadding(0, isExpanded ? AndroidUtil.dp2px(context, 7) : 0, rightPadding, 0);
                }
            }
        }
        return view;
    }

    /**
     * Returns true when the group's child list is null or empty. Callers use it both to report
     * zero children and to choose the childless selected style. It throws if groupPosition is out
     * of range.
     */
    private boolean getGroupState(int groupPosition) {
        Classify2 classify2 = groups.get(groupPosition);
        if (null == classify2.childCategoryList || classify2.childCategoryList.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so after setCategories an id follows the index rather than a
        // particular category.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
