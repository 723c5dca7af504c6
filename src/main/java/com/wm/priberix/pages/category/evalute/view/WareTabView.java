/*
 * A tab header that shows a title, a count and an underline, with colors and underline that follow
 * the selected state. Title and count come from XML attributes at construction or from the two
 * setters.
 */
package com.wm.priberix.pages.category.evalute.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;

public class WareTabView extends FrameLayout {
    /**
     * Filled only by the attribute constructor and read once by init, so changing it later does
     * not update the view; the setters do.
     */
    public String title;
    public int count;

    private Context context;

    @BindView(R.id.tab_title)
    TextView tabTitle;

    @BindView(R.id.tab_count)
    TextView tabCount;

    @BindView(R.id.view_tab_line)
    View viewTabLine;

    public WareTabView(Context context) {
        super(context);
        init(context);
    }

    public WareTabView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.WareTabView);

        // Both values are read by index from the WareTabView styleable before init runs, so init
        // can show them.
        this.title = typeArray.getString(1);
        this.count = typeArray.getInt(0, 0);

        typeArray.recycle();

        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ware_tab_view, this);
        ButterKnife.bind(this);

        // With the one-argument constructor title is null and count is 0, so the layout's own
        // title text stays and the count shows "0".
        setTabTitle(title);
        setTabCount(count);
        // Every tab starts unselected: the underline is invisible and both texts take the
        // unselected color.
        setSelected(false);
    }

    public void setTabTitle(String title) {
        if (title != null) {
            tabTitle.setText(title);
        }
    }

    public void setTabCount(int count) {
        tabCount.setText(count + "");
    }

    @Override
    public void setSelected(boolean selected) {
        // INVISIBLE rather than GONE keeps the line's space, so selecting a tab does not change
        // its height.
        viewTabLine.setVisibility(selected ? VISIBLE : INVISIBLE);

        tabTitle.setTextColor(selected ? context.getResources().getColor(R.color.color_icon_background) : context.getResources().getColor(R.color.color_title_important));
        tabCount.setTextColor(selected ? context.getResources().getColor(R.color.color_icon_background) : context.getResources().getColor(R.color.color_title_important));
    }
}
