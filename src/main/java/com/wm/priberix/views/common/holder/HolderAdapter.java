/*
 * A ListView adapter that builds each row by reflection from an array of holder view classes and
 * binds the row to the matching BasePo item. getView chooses the class through getItemViewType and
 * reuses convertView only when it is exactly that class. Otherwise it calls the class's
 * one-argument Context constructor and then passes the item, page name and store ids to the row.
 * Holder types must be set before rows are requested. A null item list gives zero rows.
 */
package com.wm.priberix.views.common.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.priberix.framework.network.http.BasePo;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * 1.对于固定类型
 * setHolderType(XxxHolderView.class);
 * 2.对于多变类型
 * setHolderTypes(XxxHolderView.class, YyyHolderView.class);
 * setItems(items);
 * 视图类型由getItemViewType决定, 对应holderTypes中的下标
 */
public class HolderAdapter extends BaseAdapter {

    protected Context context;
    private String pageName = "";

    /**
     * The array is indexed by view type, so getItemViewType must return values from 0 to length
     * minus 1.
     */
    protected Class<? extends BaseHolderView>[] holderTypes;
    protected List<? extends BasePo> items;

    private String storeId;
    private String venderId;


    public HolderAdapter(Context context) {
        this.context = context;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * 设置门店Id和商家Id
     *
     * @param storeId
     * @param venderId
     */
    public void setStoreInfo(String storeId, String venderId) {
        this.storeId = storeId;
        this.venderId = venderId;
    }

    public void setHolderTypes(Class<? extends BaseHolderView>... holderTypes) {
        this.holderTypes = holderTypes;
    }

    public void setHolderType(Class<? extends BaseHolderView> holderType) {
        holderTypes = new Class[]{holderType};
    }

    public void setItems(List<? extends BasePo> items) {
        this.items = items;
    }

    public List<? extends BasePo> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public BasePo getItemAt(int position) {
        // Positions past the end and a null list give null instead of throwing. A negative
        // position still reaches items.get.
        return null != items && items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int arg0) {
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // There is one view type per holder class. With no classes set it reports 1, since a list
        // adapter must report at least one type.
        return holderTypes != null ? holderTypes.length : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The inherited default gives type 0 for every position, so only holderTypes[0] is used
        // unless a subclass overrides this.
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolderView holderView;
        // Comparing exact class names rather than using instanceof means a recycled row of a
        // subclass or of another type is never reused.
        if (convertView != null && convertView.getClass().getName().equals(holderTypes[getItemViewType(position)].getName())) {
            holderView = (BaseHolderView) convertView;
        } else {
            try {
                holderView = holderTypes[getItemViewType(position)].getConstructor(Context.class).newInstance(context);
            } catch (InstantiationException e) {
                e.printStackTrace();
                holderView = null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                holderView = null;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                holderView = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                holderView = null;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                holderView = null;
            }
        }
        if (getItemAt(position) != null && holderView != null) {
            holderView.bindData(getItemAt(position), position);
            holderView.setStPageName(pageName);
            holderView.setStoreInfo(storeId, venderId);
        }
        return holderView;
    }
}
