package com.wm.priberix.views.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A {@link FlowLayout} of tags from a {@link TagAdapter}: a tap toggles the tag's selected state,
 * and the listener gets the positions selected now (in the order they were picked), whether the
 * tap took the tag out of the selection, and the tapped view.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet, boolean unselected, View view);
    }

    private TagAdapter adapter;
    private OnSelectListener onSelectListener;
    private final Set<Integer> selectedPositions = new LinkedHashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    /**
     * Replaces all tags with the adapter's views; no tag is selected afterwards.
     */
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        selectedPositions.clear();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            tagView.setSelected(false);
            tagView.setOnClickListener(v -> toggle(tagView, position));
            addView(tagView);
        }
    }

    private void toggle(View tagView, int position) {
        boolean selected = !selectedPositions.contains(position);
        if (selected) {
            selectedPositions.add(position);
        } else {
            selectedPositions.remove(position);
        }
        tagView.setSelected(selected);
        if (onSelectListener != null) {
            onSelectListener.onSelected(new LinkedHashSet<>(selectedPositions), !selected, tagView);
        }
    }
}
