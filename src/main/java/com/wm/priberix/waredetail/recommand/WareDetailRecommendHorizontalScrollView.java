/*
 * Horizontal scroller that sets up 5dp top and bottom padding and one LinearLayout as its only
 * direct child, which is where content would be placed. It also keeps a list reference, two
 * listener references and fixed column and row constants. The listener interfaces declare no
 * methods, and the setupListeners hook called by every constructor has an empty body.
 */
package com.wm.priberix.waredetail.recommand;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.priberix.framework.utils.AndroidUtil;

import java.util.ArrayList;

public class WareDetailRecommendHorizontalScrollView extends HorizontalScrollView {

    public interface OnImgClickListener{
    }

    public interface OnGroupListener{

    }

    private Context context;
    /**
     * Fixed layout constants: two columns and one row.
     */
    private final int colCount = 2;
    private final int rowCount = 1;
    private ArrayList<Object> list;
    private OnImgClickListener imgClickListener;
    private OnGroupListener groupListener;
    private LinearLayout container;
    private float offset = 0;

    public WareDetailRecommendHorizontalScrollView(Context context) {
        super(context);
        initView(context);
        setupListeners(context);
    }

    public WareDetailRecommendHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setupListeners(context);
    }

    public WareDetailRecommendHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        setupListeners(context);
    }

    /**
     * Returns and stores the caller's list reference directly; the list is not copied.
     */
    public ArrayList<Object> getmList() {
        return list;
    }

    public void setmList(ArrayList<Object> mList) {
        this.list = mList;
    }

    public void setOnImgClickListener(OnImgClickListener listener){
        this.imgClickListener = listener;
    }

    public void setOnGroupListener(OnGroupListener listener){
        this.groupListener = listener;
    }

    /**
     * HorizontalScrollView accepts a single direct child, so all content must go into container
     * rather than being added to this view.
     */
    private void initView(Context context){
        this.context = context;

        int padding = AndroidUtil.dp2px(getContext(), 5);
        setPadding(0, padding, 0, padding);
        container = new LinearLayout(getContext());

        addView(container);
    }

    private void setupListeners(final Context context) {

    }

}
