/*
 * Shows the release notes as a RecyclerView list with one fixed header row above them. Position 0
 * is always the header type, and every later position maps to items at position minus one, so
 * getItemCount, getItemViewType and onBindViewHolder must agree on that one-row offset. The list
 * is held by reference, so the owner edits it and then notifies the adapter.
 */
package com.calvolio.andr.popon.activity.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.popon.R;

import java.util.List;

public class PoUpdateAdapter extends RecyclerView.Adapter {
    private Context context;
    private final int headerViewType = 0x10;
    private final int itemViewType = 0x11;
    private List<String> items;

    public PoUpdateAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // One header row plus one row per note: three notes give four rows, and a null list still
        // shows the header.
        return items != null ? items.size() + 1 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case headerViewType:
                View view = LayoutInflater.from(context).inflate(R.layout.po_item_update_header, parent, false);
                return new HeaderViewHolder(view);
            case itemViewType:
            // Any type other than the header, including an unknown one, gets a note row.
            default:
                return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.po_item_update, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // Shifts by one to skip the header, so row 1 shows items[0]; an empty or null note
            // leaves the TextView's current text unchanged.
            String content = items.get(position - 1);
            if (!TextUtils.isEmpty(content)) {
                viewHolder.mTvContent.setText(content);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return headerViewType;
        } else {
            return itemViewType;
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_content)
        TextView mTvContent;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
