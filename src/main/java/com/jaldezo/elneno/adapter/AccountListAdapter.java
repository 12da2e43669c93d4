/*
 * Lists account names in a BaseAdapter-backed view. setAccountList swaps the list and asks the
 * view to refresh, getCount reports its size, and getView inflates or reuses a row, takes its
 * ViewHolder from the row's tag and writes the account name.
 */
package com.jaldezo.elneno.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.bean.AccountInfo;

import java.util.List;

public class AccountListAdapter extends BaseAdapter {
    private List<AccountInfo> accountList;

    public void setAccountList(List<AccountInfo> accountList) {
        this.accountList = accountList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_list, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getView runs only for positions below getCount, so a null list never reaches here, but
        // the position must still fit the current list.
        holder.tvAccount.setText(accountList.get(position).getName());
        return convertView;
    }

    @Override
    public int getCount() {
        return accountList != null ? accountList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list or a position at or past the end yields null instead of an exception.
        if (accountList != null && accountList.size() > position) return accountList.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        @BindView(R.id.tvAccount)
        TextView tvAccount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Storing the holder as the tag is what lets getView skip the lookup when a row is
            // reused.
            view.setTag(this);
        }
    }
}
