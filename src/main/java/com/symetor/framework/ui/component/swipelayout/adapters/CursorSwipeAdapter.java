/*
 * Cursor-backed list adapter that adds swipe handling to each row by delegating every swipe
 * operation to one SwipeItemMangerImpl built with this adapter. Subclasses still supply rows
 * through the usual CursorAdapter newView/bindView path. getView is where the two meet: each row
 * the superclass produces is bound to its position in the manager before being returned. The open,
 * close, mode and query methods only forward to that same manager, so they all read and change one
 * shared state.
 */
package com.symetor.framework.ui.component.swipelayout.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

import com.symetor.framework.ui.component.swipelayout.SwipeLayout;
import com.symetor.framework.ui.component.swipelayout.implments.SwipeItemMangerImpl;
import com.symetor.framework.ui.component.swipelayout.interfaces.SwipeAdapterInterface;
import com.symetor.framework.ui.component.swipelayout.interfaces.SwipeItemMangerInterface;
import com.symetor.framework.ui.component.swipelayout.util.Attributes;

import java.util.List;

public abstract class CursorSwipeAdapter extends CursorAdapter implements SwipeItemMangerInterface, SwipeAdapterInterface {
    /**
     * Created during field initialisation, before the constructor body runs, so the manager exists
     * for any call made after construction. It holds all open-item and mode state for this
     * adapter.
     */
    private SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);

    /**
     * 初始化
     *
     * @param context
     * @param c
     * @param flags
     */
    protected CursorSwipeAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    protected CursorSwipeAdapter(Context context, Cursor c,
                                 boolean autoRequery) {
        super(context, c, autoRequery);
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
        // The superclass creates or recycles the row and fills it from the cursor. Binding has to
        // come after that so the manager works on the final view for this position.
        View v = super.getView(position, convertView, parent);
        mItemManger.bind(v, position);
        return v;
    }
}
