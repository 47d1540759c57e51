/*
 * Shows a list of regions as "name +code" rows grouped under letter headers, and reports row
 * clicks to a registered listener. setRegions swaps the whole list and redraws it. A row shows its
 * header only when it is the first row whose uppercased letter matches its own letter. Click
 * handlers are attached while rows bind, so the listener has to be set before rows bind for those
 * rows to react.
 */
package com.calvolio.andr.user.sign;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.appself.WDRegionBean;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.user.R;

import java.util.List;

/**
 * <p>Description;国家区号列表adapter</p>
 */

public class CountryCodeAdapter extends RecyclerView.Adapter {

    /**
     * Stays null until setRegions is called; getItemCount treats null like an empty list.
     */
    private List<WDRegionBean> regions;
    private Context context;

    private static final String TAG = "b";

    CountryCodeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the given list itself and redraws every row, so the caller should not change the list
     * afterward without calling this again.
     */
    void setRegions(List<WDRegionBean> regions) {
        this.regions = regions;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give 0, so no row binds before regions arrive.
        int itemCount = 0;
        if (regions != null) {
            if (regions.size() > 0) {
                itemCount = regions.size();

            }
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so all rows share one view type.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.user_item_region_cc, parent, false);
        return new RegionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever builds a RegionViewHolder, so this check always passes
        // here.
        if (holder instanceof RegionViewHolder) {
            final WDRegionBean region = regions.get(position);
            RegionViewHolder regionHolder = (RegionViewHolder) holder;
            // Both parts are trimmed first. For example, name " China " and code "86" show as
            // "China +86".
            regionHolder.nameView.setText(String.format("%s +%s", region.getName().trim(), region.getCode().trim()));
            // the first item of each letter group shows the letter header
            int section = getPositionForLetter(getCharacterAt(position));
            // With letters "A", "A", "B", rows 0 and 2 show headers and row 1 hides its header. A
            // row whose letter is lowercase finds no match (-1), so its header stays hidden.
            if (position == section) {
                regionHolder.alphaLayout.setVisibility(View.VISIBLE);
                regionHolder.letterView.setText(region.getCharacter());

            } else {
                regionHolder.alphaLayout.setVisibility(View.GONE);
            }
            // The listener is read at bind time, so rows bound before setOnItemClickListener only
            // get a handler when they are bound again.
            if (listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // getAdapterPosition gives the row's position at click time, which may
                        // differ from the position it was bound at.
                        listener.onItemClick(holder.getAdapterPosition(), region.getName(),
                                region.getCode(), region.getAbbreviation());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            } else {
                WDL.e(TAG, "mItemOnclickListener is null");
            }
        }

    }

    interface OnItemClickListener {

        void onItemClick(int position, @NonNull String name, @NonNull String code, @NonNull String
                abbreviation);
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private class RegionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout alphaLayout;
        TextView letterView;
        TextView nameView;

        RegionViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_u_name);
            letterView = (TextView) view.findViewById(R.id.letter);
            alphaLayout = (LinearLayout) view.findViewById(R.id.alpha);

        }
    }

    private int getCharacterAt(int position) {
        // Returns the raw first character, not uppercased; an empty letter string would throw
        // here.
        return regions.get(position).getCharacter().charAt(0);
    }

    /**
     * Scans from the top and returns the first row whose uppercased first letter equals letter, or
     * -1 if none does. Because of the uppercasing, letter must be uppercase to ever match.
     */
    int getPositionForLetter(int letter) {
        for (int i = 0; i < getItemCount(); i++) {
            int sectionLetter = regions.get(i).getCharacter().toUpperCase().charAt(0);
            if (sectionLetter == letter) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Null until setOnItemClickListener is called.
     */
    private OnItemClickListener listener;

}
