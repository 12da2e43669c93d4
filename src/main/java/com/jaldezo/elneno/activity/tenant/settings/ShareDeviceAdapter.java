/*
 * Feeds a RecyclerView a list of shared accounts, with optional header and footer rows.
 * getItemCount adds one slot for each enabled extra row, and getItemViewType maps a position to
 * type 1 (header), 2 (footer) or 3 (account). onCreateViewHolder either wraps the view supplied
 * for that type or inflates the account row layout. onBindViewHolder then attaches click handlers,
 * and for account rows it fills in the text and sends delete taps, together with the row's
 * account, to the delete listener.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldezo.elneno.glook.R;

import java.util.List;

public class ShareDeviceAdapter extends RecyclerView.Adapter<ShareDeviceAdapter.ItemVH> {
    private List<SharedAccount> items;

    private View headerView;
    private View footerView;
    private OnHeaderClickListener headerListener;
    private OnFooterClickListener footerListener;
    private boolean hasHeader = false;
    private boolean hasFooter = false;

    /**
     * Turns the footer on, so the next count query adds one row; for example, 3 accounts give a
     * count of 4 and position 3 is the footer.
     */
    public void setFooter(View footerView,  OnFooterClickListener listener) {
        this.footerView = footerView;
        this.footerListener = listener;
        this.hasFooter = true;
    }

//头部添加
    public interface OnHeaderClickListener {

        void onClick3(View view);
    }

    public interface OnFooterClickListener {
        void onClick2(View view);
    }

    @NonNull
    @Override
    public ItemVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same header or footer view object is wrapped on every call, not inflated.
        if (viewType == 1) {
            return new ItemVH(headerView , 1);
        }
        if (viewType == 2) {
            return new ItemVH(footerView, 2);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_device_list_item, parent, false);
        return new ItemVH(view, 3);
    }




    @Override
    public void onBindViewHolder(@NonNull final ItemVH holder, int position) {

        // Footer and header rows only forward taps, and do nothing while no listener is set; the
        // return skips the account binding below.
        if (holder.viewType == 2) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerListener != null)
                        footerListener.onClick2(holder.itemView);
                }
            });
            return;
        }

        if (holder.viewType == 1) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerListener != null)
                        headerListener.onClick3(holder.itemView);
                }
            });
            return;
        }


        // With no list set, account rows are left unfilled.
        if (items == null) {
            return;
        }



        // position is used directly as the list index, and the early returns above keep footer and
        // header positions from reaching it.
        final SharedAccount account = items.get(position);
        // Types 1 and 2 show the name and type 3 shows the label; any other type leaves the text a
        // recycled holder already had.
        if (account.type == 1 || account.type == 2)
            holder.shared_account_tv.setText(account.name);
        if (account.type == 3)
            holder.shared_account_tv.setText(account.label);

        // A new listener is made on each bind so it captures this row's account rather than the
        // one from an earlier bind.
        holder.delete_shared_account_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null)
                    deleteListener.onClick(holder.itemView, account);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: 3 accounts with both rows enabled give 5, and a missing list counts as 0, so
        // only the extra rows remain.
        int count = items != null ? items.size() : 0;
        if (hasHeader && !hasFooter) {
            //只有一个头部
            return count + 1;
        } else if (!hasHeader && hasFooter) {
            //只有一个尾部
            return count + 1;
        } else if (hasHeader && hasFooter) {
            //头部和尾部都有
            return count + 2;
        }
        return count;
    }

    /**
     * 设置item的type
     */
    @Override
    public int getItemViewType(int position) {
        if (hasHeader && !hasFooter) {
            return position == 0 ? 1 : 3;
        } else if (!hasHeader && hasFooter) {
            // Footer-only: with 3 accounts, the count is 4, so position 3 gives 2 and positions 0
            // to 2 give 3.
            return position == getItemCount() - 1 ? 2 : 3;
        } else if (hasHeader && hasFooter) {
            // The footer check comes first; with an empty list and both rows, the count is 2,
            // position 1 is the footer and position 0 the header.
            if (position == getItemCount() - 1) {
                return 2;
            } else if (position == 0) {
                return 1;
            }
        }
        return 3;
    }

    /**
     * ITEM holder
     */
    static class ItemVH extends RecyclerView.ViewHolder {

        @BindView(R.id.shared_account_tv)
        TextView shared_account_tv;
        @BindView(R.id.delete_shared_account_iv)
        ImageView delete_shared_account_iv;


        /**
         * Kept so onBindViewHolder can tell header, footer and account rows apart without asking
         * the adapter again.
         */
        int viewType = 0;

        ItemVH(View itemView, int viewType) {
            super(itemView);
            // Only account rows get their fields bound, so both view fields stay null in header
            // and footer holders.
            if (viewType == 3)
                ButterKnife.bind(this, itemView);
            this.viewType = viewType;
            itemView.setTag(this);
        }
    }


    /**
     * Plain data holder whose type chooses whether the row shows name or label.
     */
    public static class SharedAccount {

        public String name;
        public String phone;
        public String avatar;
        public String label;
        public int type;

        SharedAccount(int type) {
            this.type = type;
        }

    }


    /**
     * Stores the list reference only and does not notify the adapter, so the caller must trigger a
     * refresh.
     */
    public void setItems(List<SharedAccount> items) {
        this.items = items;
    }

    public interface OnDeleteListener {
        void onClick(View v, SharedAccount account);
    }

    private OnDeleteListener deleteListener;

    /**
     * Replacing the listener affects taps on rows bound earlier too, because their click handlers
     * read this field when clicked.
     */
    public void setDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }
}
