/*
 * SimpleCursorAdapter variant of the swipe adapter. Rows are inflated from the given layout and
 * filled by mapping the cursor columns in from to the view ids in to. Every swipe operation is
 * delegated to one SwipeItemMangerImpl that keeps open-item and mode state. getView is the only
 * place where the two meet: each row from the superclass is passed with its position to the
 * manager before being returned. The remaining methods only forward to that manager.
 */
package com.symetor.framework.ui.component.swipelayout.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.symetor.framework.ui.component.swipelayout.SwipeLayout;
import com.symetor.framework.ui.component.swipelayout.implments.SwipeItemMangerImpl;
import com.symetor.framework.ui.component.swipelayout.interfaces.SwipeAdapterInterface;
import com.symetor.framework.ui.component.swipelayout.interfaces.SwipeItemMangerInterface;
import com.symetor.framework.ui.component.swipelayout.util.Attributes;

import java.util.List;

public abstract class SimpleCursorSwipeAdapter extends SimpleCursorAdapter implements SwipeItemMangerInterface, SwipeAdapterInterface {
    /**
     * One manager per adapter, created before the constructor body runs. Every forwarded call
     * reads and changes this same instance.
     */
    private SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);

    /**
     * 初始化
     *
     * @param context
     * @param layout
     * @param c
     * @param from
     * @param to
     */
    protected SimpleCursorSwipeAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
        super(context, layout, c, from, to);
    }

    protected SimpleCursorSwipeAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        mItemManger.closeAllExcept(layout);
    }

    @Override
    public void closeAllItems() {
        mItemManger.closeAllItems();
    }

    @Override
    public void closeItem(int position) {
        mItemManger.closeItem(position);
    }

    @Override
    public Attributes.Mode getMode() {
        return mItemManger.getMode();
    }

    @Override
    public List getOpenItems() {
        return mItemManger.getOpenItems();
    }

    @Override
    public List getOpenLayouts() {
        return mItemManger.getOpenLayouts();
    }

    @Override
    public boolean isOpen(int position) {
        return mItemManger.isOpen(position);
    }

    @Override
    public void openItem(int position) {
        mItemManger.openItem(position);
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        mItemManger.removeShownLayouts(layout);
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        mItemManger.setMode(mode);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view may arrive as convertView, so binding is redone on every call, after the
        // superclass has filled the row from the cursor.
        View v = super.getView(position, convertView, parent);
        mItemManger.bind(v, position);
        return v;
    }
}
