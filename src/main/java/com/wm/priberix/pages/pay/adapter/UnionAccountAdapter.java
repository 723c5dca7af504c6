/*
 * Lists union accounts in an AdapterView, one UnionAccountView per account, redrawing whenever
 * setAccounts replaces the list.
 */
package com.wm.priberix.pages.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wm.priberix.business.dto.pay.CashierUnionAccount;
import com.wm.priberix.pages.pay.view.UnionAccountView;

import java.util.List;

public class UnionAccountAdapter extends BaseAdapter
{
    private List<CashierUnionAccount> accounts;
    private Context context;

    public UnionAccountAdapter(Context context) {
        this.context = context;
    }

    public void setAccounts(List<CashierUnionAccount> accounts) {
        this.accounts = accounts;
        // Notifies immediately, so the new list is drawn without a separate call.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, before setAccounts is called or when it is passed null, counts as zero
        // rows.
        return accounts != null ? accounts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UnionAccountView unionAccountView;
        // Reuse convertView only if it is already a UnionAccountView, otherwise build a new one;
        // setData then overwrites its content for this position.
        if (convertView != null && convertView instanceof UnionAccountView) {
            unionAccountView = (UnionAccountView) convertView;
        } else {
            unionAccountView = new UnionAccountView(context);
        }
        CashierUnionAccount data = accounts.get(position);
        unionAccountView.setData(data);
        return unionAccountView;
    }
}
