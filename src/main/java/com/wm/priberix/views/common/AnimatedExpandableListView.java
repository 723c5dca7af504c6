/*
 * Animates the opening and closing of groups in an ExpandableListView. For the length of the
 * animation, a group's children are replaced by one extra row that draws them and grows or shrinks
 * in height. The list's setAdapter accepts only an AnimatedExpandableListAdapter and gives it a
 * back-reference, which the adapter needs for the duration and for collapsing the group. The
 * adapter keeps a GroupState per group position; while its expanded flag is set, child count, view
 * types and child views switch to the animated row. When an animation ends, its listener clears
 * the flag and refreshes the adapter, so the real rows return. ChildContainerView is a plain View
 * that measures and paints those rows itself.
 */
package com.wm.priberix.views.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/*******************************************************************
 * 为ExpandableListView添加展开折叠动画
 *******************************************************************/

public class AnimatedExpandableListView extends ExpandableListView {
    private static final String TAG = AnimatedExpandableListAdapter.class.getSimpleName();
    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The base class receives the adapter before the type check, so a non-matching adapter is
     * already installed when the ClassCastException is thrown. getChildView reads the listView set
     * here when it starts an animation, so the adapter must be attached through this method first.
     */
    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);

        if(adapter instanceof AnimatedExpandableListAdapter) {
            this.adapter = ((AnimatedExpandableListAdapter) adapter);
            this.adapter.setListView(this);
        } else
            throw new ClassCastException(adapter.toString() + " must implement AnimatedExpandableListAdapter");
    }

    /**
     * Length of every expand and collapse animation, in milliseconds as Animation.setDuration
     * takes it.
     */
    private int getAnimationDuration() {
        return 300;
    }

    /**
     * 展开、收缩动画
     */
    private static class HeightAnimation extends Animation {
        /**
         * Change from start to end height, negative when collapsing: from 400 to 0 it is -400.
         */
        private final int heightDelta;
        private final int startHeight;
        private final View view;
        private final GroupState state;


        /**
         * Applies the start height at once, so the first frame does not show the height the view
         * had before.
         */
        private HeightAnimation(View v, int startHeight, int endHeight, GroupState state) {
            this.startHeight = startHeight;
            heightDelta = endHeight - startHeight;
            view = v;
            this.state = state;
            view.getLayoutParams().height = startHeight;
            view.requestLayout();
        }

        /**
         * Writes each height both to the layout params and to the GroupState, so a collapse can
         * begin from whatever height the expansion reached. Example: start 0, delta 300,
         * interpolatedTime 0.5 gives 150. At or past 1 the end height is set exactly, so an
         * interpolator overshooting 1 cannot push it further.
         */
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            if(interpolatedTime < 1.0f) {
                int newHeight = startHeight + (int) (heightDelta * interpolatedTime);
                view.getLayoutParams().height = newHeight;
                state.animatedHeight = newHeight;
                view.requestLayout();
            } else {
                int newHeight = startHeight + heightDelta;
                view.getLayoutParams().height = newHeight;
                state.animatedHeight = newHeight;
                view.requestLayout();
            }
        }
    }

    /**
     * Stands in for a group's real rows: it keeps measured row views in a list, lays them out and
     * paints them itself, while the list sees a single row whose height the animation changes.
     */
    private static class ChildContainerView extends View {
        private Drawable divider;
        private int dividerWidth;
        private int dividerHeight;
        private List<View> children = new ArrayList<>();

        public ChildContainerView(Context context) {
            super(context);
        }

        /**
         * A null drawable leaves any earlier divider and its size in place.
         */
        public void setDivider(Drawable drawable, int width, int height) {
            if(drawable != null) {
                this.divider = drawable;
                this.dividerWidth = width;
                this.dividerHeight = height;
                drawable.setBounds(0, 0, width, height);
            }
        }

        /**
         * Lays the row out at the container's current width and the row's measured height;
         * onLayout lays it out again later.
         */
        public void addChild(View child) {
            child.layout(0, 0, getWidth(), child.getMeasuredHeight());
            children.add(child);
        }

        /**
         * Every row is placed at the same origin; stacking them vertically is done by moving the
         * canvas in dispatchDraw.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            for(int i = 0, size = children.size(); i < size; i++) {
                View child = children.get(i);
                child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
            }
        }

        public void clearChildren() {
            children.clear();
        }

        /**
         * Each row is drawn clipped to the container width and its own height, then the origin
         * moves down by the divider height (if a divider is set) plus the row height. Example:
         * rows of 100 and 80 with a 2-pixel divider are drawn starting at y 0 and y 102.
         */
        @Override
        public void dispatchDraw(Canvas canvas) {
            canvas.save();
            if(divider != null) {
                divider.setBounds(0, 0, dividerWidth, dividerHeight);
            }
            for(int i = 0, c = children.size(); i < c; i++) {
                View child = children.get(i);
                canvas.save();
                canvas.clipRect(0, 0, getWidth(), child.getMeasuredHeight());
                child.draw(canvas);
                canvas.restore();
                if(divider != null) {
                    divider.draw(canvas);
                    canvas.translate(0, dividerHeight);
                }
                canvas.translate(0, child.getMeasuredHeight());
            }
            canvas.restore();
        }
    }

    /**
     * Subclasses supply getRealChildrenCount, getRealChildView and optionally the getReal type
     * methods; the final overrides choose per group between the real rows and the animated
     * container.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        private AnimatedExpandableListView listView;

        /**
         * Keyed by group position, so a state follows the position, not the group's identity.
         */
        private SparseArray<GroupState> groupStates = new SparseArray<>();

        private void setListView(AnimatedExpandableListView listView) {
            this.listView = listView;
        }

        /**
         * Never returns null: a group seen for the first time gets a new state with both flags
         * false and animatedHeight -1.
         */
        private GroupState getGroupState(int groupPosition) {
            GroupState state = groupStates.get(groupPosition);
            if(state == null) {
                state = new GroupState();
                groupStates.put(groupPosition, state);
            }
            return state;
        }

        private void markCollapsed(int groupPosition) {
            GroupState state = getGroupState(groupPosition);
            state.expanded = false;
        }

        /**
         * Type 0 is kept for the container and real types are shifted up by one, so recycled
         * containers and real rows land in separate recycler pools. Example: real type 2 is
         * reported as 3.
         */
        @Override
        public final int getChildType(int groupPosition, int childPosition) {
            if(getGroupState(groupPosition).expanded) {
                return 0;
            } else {
                return getRealChildType(groupPosition, childPosition) + 1;
            }
        }

        /**
         * Override {@link #getRealChildType(int, int)} in subclasses
         */
        public int getRealChildType(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public final int getChildTypeCount() {
            // One extra type for the container: 3 real types give 4.
            return getRealChildTypeCount() + 1;
        }

        /**
         * Override {@link #getRealChildTypeCount()} in subclasses
         */
        public int getRealChildTypeCount() {
            return 1;
        }

        /**
         * Used when a real row comes back without layout params: full width, wrapped height, view
         * type 0.
         */
        protected ViewGroup.LayoutParams getDefaultLayoutParams() {
            return new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        }

        /**
         * In animated mode only the last reported position builds the container with every real
         * row from realChildCount onward and runs the height animation; outside that mode the call
         * goes straight to getRealChildView.
         */
        @Override
        public final View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, final ViewGroup parent) {
            final GroupState state = getGroupState(groupPosition);
            if(state.expanded) {
                ChildContainerView v;
                if(convertView instanceof ChildContainerView) {
                    v = (ChildContainerView) convertView;
                } else {
                    v = new ChildContainerView(parent.getContext());
                    // A new container starts at zero height; the placeholder branch or the
                    // animation sets its actual height.
                    v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                }

                // Positions before realChildCount become empty zero-height rows, so the list keeps
                // their slots without showing anything.
                if(childPosition < state.realChildCount){
                    v.getLayoutParams().height = 0;
                    return v;
                }

                // parent must be an ExpandableListView: its divider and height are read here and
                // its collapseGroup is called when a collapse ends.
                final ExpandableListView view = (ExpandableListView) parent;
                final ChildContainerView containerView = v;
                // The container may be recycled, so rows from an earlier use are dropped before
                // new ones are added.
                containerView.clearChildren();
                containerView.setDivider(view.getDivider(), parent.getMeasuredWidth(), view.getDividerHeight());

                // Despite the name, the width spec is EXACTLY the list width; height is exact when
                // the row asks for a fixed height and unspecified otherwise.
                int makeAtMostWidth = MeasureSpec.makeMeasureSpec(parent.getWidth(), MeasureSpec.EXACTLY);
                int makeAtMostHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                int totalHeight = 0;
                // Rows are measured only until they fill the list's height, since rows below that
                // could not be seen anyway.
                int limitHeight = parent.getHeight();
                int childCount = getRealChildrenCount(groupPosition);
                for(int i = state.realChildCount; i < childCount; i++) {
                    // null is passed as convertView because these rows do not come from the list's
                    // recycler.
                    View row = getRealChildView(groupPosition, i, i == childCount - 1, null, parent);
                    // Params a row already has must be AbsListView.LayoutParams for this cast to
                    // succeed.
                    AbsListView.LayoutParams lp = (AbsListView.LayoutParams) row.getLayoutParams();
                    if(lp == null) {
                        lp = (AbsListView.LayoutParams) getDefaultLayoutParams();
                        row.setLayoutParams(lp);
                    }

                    int height = lp.height;
                    row.measure(makeAtMostWidth,
                            height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : makeAtMostHeight);
                    totalHeight += row.getMeasuredHeight();

                    // Example of the estimate below: list height 1000, 20 rows of 120,
                    // realChildCount 0. At i = 8 the total is 1080, and 11 more rows at the
                    // average 1080 / 9 = 120 give 2400.
                    if(totalHeight >= limitHeight) {
                        containerView.addChild(row);
                        // 超出可见高度后按平均高度估算剩余子项的总高度
                        totalHeight += (childCount - i - 1) * (totalHeight / (i + 1));
                        break;
                    }

                    containerView.addChild(row);
                }
                // The tag records what this container is running: null or 0 idle, 1 expanding, 2
                // collapsing. If getChildView runs again for the same container during an
                // animation, the check keeps the running animation from being replaced.
                Object tag = containerView.getTag();
                int tagInt = tag == null ? 0 : (int) tag;
                // animating true means expanding: the height goes from 0 to the measured or
                // estimated total.
                if(state.animating && tagInt != 1) {
                    HeightAnimation animation = new HeightAnimation(containerView, 0, totalHeight, state);
                    animation.setDuration(listView.getAnimationDuration());
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        // Leaving animated mode and refreshing makes the list show the real rows
                        // in place of the container.
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            markCollapsed(groupPosition);
                            notifyDataSetChanged();
                            containerView.setTag(0);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    containerView.startAnimation(animation);
                    containerView.setTag(1);
                } else if(!state.animating && tagInt != 2) {
                    if(state.animatedHeight == -1) {
                        state.animatedHeight = totalHeight;
                    }
                    HeightAnimation animation = new HeightAnimation(containerView, state.animatedHeight, 0, state);
                    animation.setDuration(listView.getAnimationDuration());
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        // Once the height reaches 0, the group is really collapsed in the list,
                        // and animatedHeight goes back to -1 so the next collapse measures again.
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            markCollapsed(groupPosition);
                            view.collapseGroup(groupPosition);
                            notifyDataSetChanged();
                            state.animatedHeight = -1;
                            containerView.setTag(0);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    containerView.startAnimation(animation);
                    containerView.setTag(2);
                }
                return v;
            } else {
                return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            }
        }

        /**
         * Animated mode reports the placeholders plus one container row; otherwise the subclass's
         * count is used unchanged.
         */
        @Override
        public final int getChildrenCount(int groupPosition) {
            GroupState state = getGroupState(groupPosition);
            if(state.expanded) {
                return state.realChildCount + 1;
            } else {
                return getRealChildrenCount(groupPosition);
            }
        }

        public abstract int getRealChildrenCount(int groupPosition);

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);
    }

    /**
     * expanded marks animated mode; animating picks expand (true) or collapse (false);
     * animatedHeight is the last height an animation wrote, or -1 for none; realChildCount is how
     * many leading children stay as zero-height placeholders.
     */
    private static class GroupState {
        boolean expanded = false;
        boolean animating = false;
        int animatedHeight = -1;
        int realChildCount;
    }
}
