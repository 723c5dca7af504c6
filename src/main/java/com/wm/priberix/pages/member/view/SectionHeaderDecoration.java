/*
 * Draws group headers for a RecyclerView whose rows match the BrandModel list passed in, by
 * position. A header belongs above position 0 and above any row whose groupName is non-empty and
 * differs from the previous row's. getItemOffsets reserves headerHeight above those rows, onDraw
 * paints each header into that gap, and onDrawOver paints a header pinned to the top for the first
 * visible row. The pinned header is pushed up as the last row of a group scrolls out, so the next
 * group's header appears to push it away. The items list must stay in step with the adapter, since
 * every method indexes it by layout position.
 */
package com.wm.priberix.pages.member.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.pages.member.model.BrandModel;

import java.util.List;

/**
 * 按分组显示标题的RecyclerView.ItemDecoration
 *
 */
public class SectionHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Shared by every draw call; its color is switched between background and text before each
     * fill.
     */
    private Paint paint;
    /**
     * Reused to measure the title so that no Rect is allocated per frame.
     */
    private Rect bounds;

    private int headerHeight;
    private int headerTextColor;
    private int headerBackgroundColor;
    private int textPaddingLeft;
    private int headerTextSize;

    /**
     * Indexed by layout position in all three overrides, so it needs at least as many entries as
     * the adapter.
     */
    private List<BrandModel> items;

    public SectionHeaderDecoration(Context context,List<BrandModel> items) {
        this.items = items;
        initPaints(context);
    }

    private void initPaints(Context context) {
        paint = new Paint();
        bounds = new Rect();

        textPaddingLeft = AndroidUtil.dp2px(context,15);//文本起始边际
        headerHeight = AndroidUtil.dp2px(context,22);//标题高度
        headerTextSize = AndroidUtil.sp2px(context,14);//文字大小
        headerBackgroundColor= Color.parseColor("#f5f5f5");//背景色
        headerTextColor= Color.parseColor("#666666");//文字色
        paint.setTextSize(headerTextSize);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        // Only attached children are visited, so headers are drawn just for rows currently laid
        // out.
        for (int index = 0; index < childCount; index++) {
            final View view = parent.getChildAt(index);

            final RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) view.getLayoutParams();
            final int position = params.getViewLayoutPosition();

            // A negative position means the view has no valid layout position, and no header is
            // drawn for it.
            if (position > -1) {
                if(position ==0){
                    drawHeader(c, left, right, view, params, position);
                }else {
                    // This uses the same rule as getItemOffsets, so a header is drawn only where
                    // space was reserved for it.
                    String groupId = items.get(position).groupName;
                    String preGroupId = items.get(position-1).groupName;
                    if(!StringUtil.isEmpty(groupId) && !groupId.equals(preGroupId)){
                        drawHeader(c, left, right, view, params, position);
                    }
                }
            }
        }
    }

    private void drawHeader(Canvas c, int left, int right, View view, RecyclerView.LayoutParams params,int position) {
        paint.setColor(headerBackgroundColor);
        // Fills the band of height headerHeight ending just above the row's top margin, which is
        // the gap opened by getItemOffsets.
        c.drawRect(left, view.getTop() - params.topMargin - headerHeight, right, view.getTop()-params.topMargin , paint);
        paint.setColor(headerTextColor);

        String title = items.get(position).groupName;
        // With a null name the background band is still drawn, but no text is drawn.
        if (title == null) {
            return;
        }

        paint.getTextBounds(title, 0, title.length(), bounds);

        // This centers the text roughly in the band. For example, with headerHeight 66 and a text
        // height of 30, the baseline sits 33 − 15 = 18 px above the band's bottom edge.
        c.drawText(items.get(position).groupName, textPaddingLeft, view.getTop() - params.topMargin - (headerHeight / 2 - bounds.height() / 2), paint);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // This assumes a LinearLayoutManager. NO_POSITION means nothing is laid out, and no pinned
        // header is drawn.
        int layoutManager1 = ((LinearLayoutManager)parent.getLayoutManager()).findFirstVisibleItemPosition();
        if(layoutManager1 == RecyclerView.NO_POSITION){
            return;
        }
        String title = items.get(layoutManager1).groupName;
        View child = parent.findViewHolderForLayoutPosition(layoutManager1).itemView;
        boolean flag = false;

        // The header is only pushed when the first visible row is the last of its group and a next
        // row exists.
        if ((layoutManager1+1) < items.size()) {
            if (title!=null && !title.equals(items.get(layoutManager1+1).groupName)) {
                // When the row's visible bottom rises above headerHeight, the canvas is shifted up
                // by the difference. For example, top −40, height 80, and headerHeight 66 give a
                // shift of 40 − 66 = −26 px.
                if (child.getHeight() + child.getTop() < headerHeight) {
                    c.save();
                    flag = true;
                    c.translate(0, child.getHeight() + child.getTop() - headerHeight);
                }
            }
        }

        paint.setColor(headerBackgroundColor);
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + headerHeight, paint);

        paint.setColor(headerTextColor);
        if (title != null) {
            paint.getTextBounds(title, 0, title.length(), bounds);
            c.drawText(title, textPaddingLeft, parent.getPaddingTop() + headerHeight - (headerHeight / 2 - bounds.height() / 2), paint);
        }

        // The translation is undone only when it was applied, so save and restore stay balanced.
        if (flag) {
            c.restore();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int childLayoutPosition = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewLayoutPosition();
        // Rows without a group change get a zero offset. Position 0 always gets the header gap.
        if (childLayoutPosition > -1) {
            if(childLayoutPosition == 0){
                outRect.set(0, headerHeight, 0, 0);
            }else{
                String groupId =  items.get(childLayoutPosition).groupName;
                String preGroupId =  items.get(childLayoutPosition-1).groupName;
                if(!StringUtil.isEmpty(groupId) && !groupId.equals(preGroupId)){
                    outRect.set(0, headerHeight, 0, 0);
                }else{
                    outRect.set(0, 0, 0, 0);
                }
            }

        }
    }
}
