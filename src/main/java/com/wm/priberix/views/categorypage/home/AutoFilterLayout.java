/*
 * Lays out a list of key/text tags as single-line TextViews in a FrameLayout, placing each one by
 * hand with left and top margins worked out from the screen width, so rows wrap without a flow
 * layout. A setData overload, or a setter that maps DTOs into KeyValue2 pairs and calls it, fills
 * items, resets to collapsed and calls refreshItems. refreshItems removes every child and rebuilds
 * them through layoutItems and placeItemView. While collapsed, rows are capped at defaultLines and
 * an expand view is added when tags are cut off; tapping it toggles status and rebuilds.
 * keySelected holds the selection, which item taps change and updateItemStates paints.
 */
package com.wm.priberix.views.categorypage.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.dto.Classify3;
import com.wm.priberix.dto.Classify4;
import com.wm.priberix.business.dto.Property;
import com.wm.priberix.business.dto.addon.AddOnItemFilter;
import com.wm.priberix.business.util.TextViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 自适应布局
 *
 */
public class AutoFilterLayout extends FrameLayout {

    /**
     * Random keys for the 全部 and 更多 entries, so they are unlikely to match any data key; the
     * selection starts at allTag.
     */
    public final String allTag = UUID.randomUUID().toString();
    public final String moreTag = UUID.randomUUID().toString();

    /**
     * When true, a tap moves the selection and updateItemStates paints it; when false the tags
     * only display, and tags keyed "red" (any case) are painted as selected.
     */
    private boolean selectable = true;

    /**
     * The constructor overwrites each of these with NumberAddButton.dpToPx of the same number, so
     * the initial values only last until then.
     */
    private int itemBottomMargin = 8;
    private int itemSpacing = 8;
    private int itemVerticalPadding = 5;
    private int itemHorizontalPadding = 14;
    private int edgeMargin = 18;

    /**
     * ARGB defaults, replaced by the AutoFilterLayout styleable attributes at indices 0 and 1 when
     * the XML sets them.
     */
    private int normalTextColor = 0xFF888888;
    private int selectedTextColor = 0xFFFFFFFF;

    /**
     * Decides whether the expand view may be added at all; the two-argument setData sets it to
     * false and nothing here sets it back.
     */
    private boolean expandable = true;
    //0表示收起，1表示全部展开
    private int status = 0;
    //默认最多显示的行数
    private int defaultLines = 2;
    /**
     * Set by layoutItems when a collapsed layout stops before the last tag; together with status
     * it decides whether the expand view is added.
     */
    private boolean hasHiddenItems;

    /**
     * Prepended by setData when appendAllItem is true; its key allTag equals the initial
     * keySelected, so it starts out selected.
     */
    private KeyValue2 allItem;
    /**
     * Tag object of expandView, which addExpandButton uses to find it.
     */
    private KeyValue2 moreItem;

    /**
     * One expand view is reused across rebuilds; its natural width, expandViewWidth, is the space
     * reserved on the last visible row.
     */
    private TextView expandView;
    private int expandViewWidth;
    private Drawable expandDrawable, shrinkDrawable;

    // 当前选中的key
    private String keySelected = allTag;

    private OnItemSelectListener onItemSelectListener;

    private ExpandListener expandListener;

    private List<KeyValue2> items = new ArrayList<>();

    public AutoFilterLayout(Context context) {
        this(context, null);
    }

    public AutoFilterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFilterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both colors are read by index and fall back to the current field values.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoFilterLayout);
        normalTextColor = a.getColor(0,
                normalTextColor);
        selectedTextColor = a.getColor(1,
        selectedTextColor);
        a.recycle();

        itemBottomMargin = NumberAddButton.dpToPx(getContext(), 8);
        itemSpacing = NumberAddButton.dpToPx(getContext(), 8);
        itemVerticalPadding = NumberAddButton.dpToPx(getContext(), 5);
        itemHorizontalPadding = NumberAddButton.dpToPx(getContext(), 14);
        edgeMargin = NumberAddButton.dpToPx(getContext(), 18);

        allItem = new KeyValue2(allTag, "全部");
        moreItem = new KeyValue2(moreTag, "更多");

        // The drawables must load before createItemView(moreItem) below, because that call
        // attaches shrinkDrawable to the expand view.
        expandDrawable = getResources().getDrawable(R.drawable.category_filter_expand);
        shrinkDrawable = getResources().getDrawable(R.drawable.category_filter_shrink);

        expandView = createItemView(moreItem);
        expandView.setPadding(0, 0, 0, itemBottomMargin + itemVerticalPadding);
        expandView.setCompoundDrawablePadding(itemBottomMargin);
        // measure(0, 0) passes UNSPECIFIED specs, giving the natural size that is read into
        // expandViewWidth.
        expandView.measure(0, 0);
        expandView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Status 0 shows shrinkDrawable and status 1 shows expandDrawable; the rebuild
                // uses the new status before the listener hears true for expanded.
                status = status == 0 ? 1 : 0;
                expandView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        status == 0 ? shrinkDrawable : expandDrawable, null);
                refreshItems();
                if (expandListener != null) {
                    expandListener.onExpandChanged(status == 1 ? true : false);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        expandViewWidth = expandView.getMeasuredWidth();

        // Registering a listener makes the layout clickable, so taps on its empty area stop here
        // instead of reaching the parent.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Builds one 12dp single-line tag whose tag object is its KeyValue2, which click handling and
     * updateItemStates read back. In selectable mode, tags other than 更多 get the orange-bordered
     * background, 更多 gets the right-hand shrink icon, and all use normalTextColor. In display-only
     * mode the look is fixed here, because refreshItems then skips updateItemStates.
     */
    private TextView createItemView(KeyValue2 item) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(item.value);
        textView.setPadding(itemHorizontalPadding, itemVerticalPadding, itemHorizontalPadding, itemVerticalPadding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        if (selectable) {
            if (!moreTag.equals(item.getKey())) {
               textView.setBackgroundResource(R.drawable.border_ff680a_solid_19ff680a_round_3);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null,shrinkDrawable, null);
            }
            textView.setTextColor(normalTextColor);
        } else {
            if (item.getKey().equalsIgnoreCase("red")) {
                setSelectedUI(textView);
            } else {
                setNormalUI(textView);
            }
        }
        textView.setTag(item);
        textView.setSingleLine();
        return textView;
    }

    /**
     * 普通UI
     */
    private void setNormalUI(TextView tv) {
        tv.setBackgroundResource(R.drawable.border_cccccc_solid_f5f5f5_3);
        tv.setTextColor(normalTextColor);
        TextViewUtil.setBoldText(tv,false);
    }

    /**
     * 选中UI
     */
    private void setSelectedUI(TextView tv) {
        tv.setBackgroundResource(R.drawable.border_ff680a_solid_19ff680a_round_3);
        tv.setTextColor(selectedTextColor);
        TextViewUtil.setBoldText(tv,true);
    }

    /**
     * With appendAllItem true, 全部 is prepended and defaultLines keeps its old value; otherwise
     * defaultLines takes the argument. Null or empty input leaves the list empty and defaultLines
     * unchanged, but still collapses and rebuilds.
     */
    public void setData(List<KeyValue2> items, boolean appendAllItem, int defaultLines) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            if (appendAllItem) {
                this.items.add(0, allItem);
            } else {
                this.defaultLines = defaultLines;
            }
        }

        this.status = 0;
        refreshItems();
    }


    /**
     * Display-only variant: it turns off the expand view for good and zeroes expandViewWidth, so
     * collapsed rows reserve no room for it. defaultLines changes only for non-empty input.
     */
    public void setData(List<KeyValue2> items, int defaultLines) {
        // 控制是否伸缩
        this.expandable = false;
        this.expandViewWidth = 0;
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            this.defaultLines = defaultLines;
        }
        this.status = 0;
        refreshItems();
    }

    /**
     * 标签收起时行数
     */
    public void setDefaultLines(int defaultLines){
        this.defaultLines = defaultLines;
    }

    /**
     * 标签数量
     */
    public int getDataSize(){
        return items.size();
    }

    /**
     * 设置是否可选中，false表示这个控件只用来展示
     */
    public void setSelectType(boolean select){
        selectable = select;
    }

    /**
     * Properties without a propertyId are dropped. Because appendAllItem is true, the 10 never
     * reaches defaultLines, which keeps its prior value (2 unless changed).
     */
    public void setProperties(List<Property> properties) {
        List<KeyValue2> values = new ArrayList<>();
        if (properties != null) {
            for (int i = 0; i < properties.size(); i++) {
                Property property = properties.get(i);
                if (!TextUtils.isEmpty(property.propertyId)) {
                    values.add(new KeyValue2(property.propertyId, property.propertyName));
                }
            }
        }
        setData(values, true, 10);
    }

    /**
     * Same mapping as setProperties: entries without a categoryId are skipped, 全部 is prepended,
     * and the line count has no effect.
     */
    public void setCategoryList(List<Classify4> categoryList) {
        List<KeyValue2> values = new ArrayList<>();
        if (categoryList != null) {
            for (int i = 0; i < categoryList.size(); i++) {
                Classify4 category = categoryList.get(i);
                if (!TextUtils.isEmpty(category.categoryId)) {
                    values.add(new KeyValue2(category.categoryId, category.categoryName));
                }
            }
        }
        setData(values, true, 10);
    }

    /**
     * Maps value to key and name to text, with no 全部 entry, so fillLines becomes defaultLines. A
     * non-empty equityFilter is stored before setData so that the rebuild paints it; an empty one
     * keeps the earlier selection.
     */
    public void setAddOnFilter(List<AddOnItemFilter> addOnFilter, String equityFilter, int fillLines) {
        List<KeyValue2> values = new ArrayList<>();
        if (addOnFilter != null) {
            for (AddOnItemFilter property : addOnFilter) {
                if (!TextUtils.isEmpty(property.value)) {
                    values.add(new KeyValue2(property.value, property.name));
                }
            }
        }
        if (!StringUtil.isEmpty(equityFilter)) {
            setKeySelected(equityFilter);
        }
        setData(values, false, fillLines);
    }

    /**
     * Same as setCategoryList, but for Classify3 entries.
     */
    public void setCategoryListGlobalClassic(List<Classify3> categoryList) {
        List<KeyValue2> values = new ArrayList<>();
        if (categoryList != null) {
            for (int i = 0; i < categoryList.size(); i++) {
                Classify3 category = categoryList.get(i);
                if (!TextUtils.isEmpty(category.categoryId)) {
                    values.add(new KeyValue2(category.categoryId, category.categoryName));
                }
            }
        }
        setData(values, true, 10);
    }

    /**
     * Rebuilding from scratch also detaches expandView, so addExpandButton can add it again.
     */
    private void refreshItems() {
        removeAllViews();
        layoutItems();
        if (selectable) {
            updateItemStates();
        }
    }

    /**
     * left is an x cursor that, once a tag is counted, sits one itemSpacing past that tag's right
     * edge; maxWidth adds one spacing back, so the last gap on a row doesn't count. Example: with
     * a 1000px screen, edgeMargin 50 and itemSpacing 20, maxWidth is 920. Three 300px tags push
     * left to 370, 690 and 1010, so the third wraps and left restarts at 370.
     */
    private void layoutItems() {
        int left = edgeMargin;
        int maxWidth = AndroidUtil.getScreenWidth(getContext()) - (edgeMargin << 1) + itemSpacing;

        hasHiddenItems = false;

        int rows = 1;
        for (int i=0;i<items.size();i++) {
            KeyValue2 item = items.get(i);
            View view = createItemView(item);
            view.measure(0, 0);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();

            boolean isLastItem = (items.size()-1 == i) ? true : false;
            // left moves forward before any check, so a tag with empty text still uses its width
            // and leaves a gap, even though it is not added.
            left += width + itemSpacing;
            if (status == 0) {
                DMLog.e("row===="+rows+"------maxWidth===="+maxWidth + "isLastItem===="+isLastItem);
                // A one-line cap never wraps and never sets hasHiddenItems. Every tag goes on row
                // one, past the right edge if need be, and no expand view is added.
                if (defaultLines == 1) {
                    int top = (rows-1) * (height + itemBottomMargin) + itemBottomMargin;
                    if (!TextUtils.isEmpty(item.getValue())) {
                        placeItemView(view, left - itemBottomMargin, top, width);
                        DMLog.i("fillFilterValues", item.toString());
                    }
                    continue;
                }

                // Below the cap, a tag that crosses maxWidth starts a new row, with left reset to
                // the margin plus that tag.
                if (rows < defaultLines && left > maxWidth) {
                    left = edgeMargin + width + itemSpacing;
                    rows += 1;
                    DMLog.e("wrap====");
                } else if (rows >= defaultLines && left < maxWidth && isLastItem) {
                    DMLog.e("draw item, not more====");
                    hasHiddenItems = false;
                }else if (rows >= defaultLines && left > (maxWidth - expandViewWidth)) {
                    DMLog.e("not draw item, break");
                    hasHiddenItems = true;
                    break;
                }
            } else {
                if (isLastItem) {
                    // 最后一项需给展开按钮留出空间，放不下则换行
                    if (left > (maxWidth - expandViewWidth)) {
                        left = edgeMargin + width + itemSpacing;
                        rows += 1;
                    }
                } else if (left > maxWidth) {
                    left = edgeMargin + width + itemSpacing;
                    rows += 1;
                }
            }
            // Row tops step by tag height plus itemBottomMargin; with a 60px tag and a 20px
            // margin, row 2 starts at 20 + 80 = 100.
            int top = (rows - 1) * (height + itemBottomMargin) + itemBottomMargin;
            if (!TextUtils.isEmpty(item.getValue())) {
                // itemBottomMargin is subtracted where itemSpacing was added; both come from the
                // same dp value, so placeItemView receives the tag's right edge.
                placeItemView(view, left - itemBottomMargin, top, width);
                DMLog.i("fillFilterValues", item.toString());
            }

        }

        // The expand view appears when tags were cut off or when expanded (to offer 收起), and never
        // after the two-argument setData.
        if (hasHiddenItems || status == 1) {
            if (expandable) {
                addExpandButton();
            }
        }
    }

    private void placeItemView(View child, int left, int top, int width) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The caller passes the tag's right edge, so subtracting the width gives its start.
        lp.leftMargin = left - width;
        lp.topMargin = top;
        lp.bottomMargin = itemBottomMargin;
        addView(child, lp);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                KeyValue2 item = (KeyValue2) v.getTag();
                // A tap on the key that is already selected does nothing, not even the callback.
                // In display-only mode keySelected stays unchanged, so repeated taps on the same
                // tag are reported each time.
                if (!item.getKey().equals(keySelected)) {
                    if(selectable) {
                        setKeySelected(item.getKey());
                        updateItemStates();
                    }
                    if (onItemSelectListener != null) {
                        onItemSelectListener.onItemSelected(item, "2");
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void addExpandButton() {
        // The check prevents a second add, which would throw because a view can have only one
        // parent.
        if (findViewWithTag(moreItem) != null) {
            return;
        }
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pinned bottom-right, so it shares the last row; this is why layoutItems reserves
        // expandViewWidth there.
        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        lp.rightMargin = edgeMargin;
        addView(expandView, lp);
    }

    /**
     * 刷新各标签的选中状态及展开按钮文字
     */
    public void updateItemStates() {
        // The casts rely on every child being a TextView from createItemView, tagged with a
        // KeyValue2.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            TextView tv = (TextView) view;
            KeyValue2 item = (KeyValue2) view.getTag();
            if (!moreTag.equals(item.getKey())) {
                if(item.getKey().equals(keySelected) || (!selectable && item.getKey().equalsIgnoreCase("red"))){
                    tv.setBackgroundResource(R.drawable.border_ff680a_solid_19ff680a_round_3);
                    tv.setTextColor(selectedTextColor);
                }else{
                    tv.setBackgroundResource(R.drawable.border_cccccc_solid_f5f5f5_3);
                    tv.setTextColor(normalTextColor);
                }
            } else {
                // The label follows status; in display-only mode refreshItems doesn't call this
                // method, so the label changes only when a caller does.
                tv.setText(status == 0 ? "更多" : "收起");
            }
        }
    }

    /**
     * Selects "全部" again.
     */
    public void clearSelection() {
        // allTag matches a tag only when setData prepended 全部; otherwise no tag is painted
        // selected.
        setKeySelected(allTag);
        updateItemStates();
    }

    /**
     * Back to the default lines, as a tap on "收起" does (the expand listener is not told).
     */
    public void collapse() {
        // Does nothing when already collapsed; uses the same icon as the tap handler does for
        // status 0.
        if (status == 1) {
            status = 0;
            expandView.setCompoundDrawablesWithIntrinsicBounds(null, null, shrinkDrawable, null);
            refreshItems();
        }
    }

    public String getKeySelected() {
        return keySelected;
    }

    /**
     * Only stores the key; it is painted by the next updateItemStates or rebuild.
     */
    public void setKeySelected(String keySelected) {
        this.keySelected = keySelected;
    }

    public ExpandListener getExpandListener() {
        return expandListener;
    }

    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    public OnItemSelectListener getOnItemSelectListener() {
        return onItemSelectListener;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    /**
     * Only stores the value, with no icon swap or rebuild; both setData overloads reset it to 0,
     * and the next tap on the expand view toggles from it.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public interface OnItemSelectListener {
        /**
         * fromSource is "2" for taps from this layout.
         */
        void onItemSelected(KeyValue2 item, String fromSource);
    }

    public interface ExpandListener {
        /**
         * Called from the expand view's tap, with true when the tags are now expanded.
         */
        void onExpandChanged(boolean expand);
    }

    /**
     * Key and text pair; keys are compared with equals against keySelected, allTag and moreTag,
     * and toString feeds the logs in layoutItems.
     */
    public static class KeyValue2 {
        String key;
        String value;

        public KeyValue2() {

        }

        public KeyValue2(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return "KeyValue{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }
}
