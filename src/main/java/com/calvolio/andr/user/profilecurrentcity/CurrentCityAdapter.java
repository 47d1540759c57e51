/*
 * Shows one level of region entries (countries, states or cities) in a RecyclerView, with a letter
 * header above the first row of each letter group and a click callback that carries the entry's id
 * and display name. The fragment passes in a list and a mode through setData. Each bind copies
 * that list into the field for its mode, and both section lookups read that field, so header and
 * sidebar lookups only work after a row has been bound in the current mode. Only the first row
 * with a given letter gets a header, so rows group correctly only when the list is ordered by
 * getCharacter().
 */
package com.calvolio.andr.user.profilecurrentcity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.user.R;

import java.util.List;

public class CurrentCityAdapter extends RecyclerView.Adapter {

    private static final String TAG = CurrentCityAdapter.class.getSimpleName();
    /**
     * Used only to get a LayoutInflater for rows.
     */
    private Context context;
    private OnItemClickListener listener;
    /**
     * Assigned from items when a row is bound, not by setData, so it stays null until a mode-0 row
     * has been bound.
     */
    private List<WDTagBean> countries; // 存取国家列表
    private List<WDTagBean> states; // 存取州列表
    private List<WDTagBean> cities; // 存取城市列表
    /**
     * setData and setDataWithoutNotify write this. A value outside 0–2 binds nothing, and the
     * section lookups then fall through to the city branch.
     */
    private int mode; // 模式，0：国家，1：州，2：城市
    /**
     * Raw list of the rows now shown, held by reference and not copied; null counts as zero rows.
     */
    private List items;

    public CurrentCityAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnItemClickListener l) {
        listener = l;
    }

    /**
     * Replaces the rows and redraws the whole list; the caller's flag becomes the mode.
     */
    public void setData(List data,int mode) {
        items = data;
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * Swaps the backing list without telling the RecyclerView, which keeps showing the old rows
     * until notifyDataSetChanged runs, for example through the fragment's refresh().
     */
    public void setDataWithoutNotify(List data,int mode) {
        items = data;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row gets matching layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.user_activity_address_list_item, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CityViewHolder) {
            // The mode picks which per-mode field the bind fills, and that field is the one the
            // section lookups then read.
            switch (mode) {
                case 0: //国家
                    bindCountryItem(holder, position);
                    break;
                case 1: // 州
                    bindStateItem(holder, position);
                    break;
                case 2: // 城市
                    bindCityItem(holder, position);
                    break;
                default:
                    break;
            }

        }
    }

    private void bindCountryItem(final RecyclerView.ViewHolder holder, int position) {
        // Must be set before getSectionForPosition below, which reads countries rather than items
        // and would otherwise throw on the first bind.
        countries = items;
        final WDTagBean bean = countries.get(position);
        CityViewHolder cityViewHolder = (CityViewHolder) holder;
        cityViewHolder.nameView.setText(bean.display);
        // A row shows the header only if it is the first row with its letter; for characters A, A,
        // B, rows 0 and 2 show a header and row 1 hides it.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            cityViewHolder.alphaLayout.setVisibility(View.VISIBLE);
            cityViewHolder.letterView.setText(bean.getCharacter());
        } else {
            // Holders are recycled, so the header must be hidden explicitly or a previous row's
            // header would stay visible.
            cityViewHolder.alphaLayout.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time because the bound position can be stale
                    // after the list changes; the bean is captured at bind time.
                    listener.onItemClick(holder.getAdapterPosition(),bean.id,bean.display);
                }
                // Tracking runs on every click, whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void bindStateItem(final RecyclerView.ViewHolder holder, int position) {
        // Set before the section lookup, for the same reason as in the country bind.
        states = items;
        final WDTagBean bean = states.get(position);
        CityViewHolder stateViewHolder = (CityViewHolder) holder;
        stateViewHolder.nameView.setText(bean.display);
        int stateSection = getSectionForPosition(position);
        if (position == getPositionForSection(stateSection)) {
            stateViewHolder.alphaLayout.setVisibility(View.VISIBLE);
            stateViewHolder.letterView.setText(bean.getCharacter());
        } else {
            stateViewHolder.alphaLayout.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition(),bean.id,bean.display);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void bindCityItem(final RecyclerView.ViewHolder holder, int position) {
        // Set before the section lookup, for the same reason as in the country bind.
        cities = items;
        final WDTagBean bean = cities.get(position);
        CityViewHolder cityViewHolder = (CityViewHolder) holder;
        cityViewHolder.nameView.setText(bean.display);
        int citySection = getSectionForPosition(position);
        if (position == getPositionForSection(citySection)) {
            cityViewHolder.alphaLayout.setVisibility(View.VISIBLE);
            cityViewHolder.letterView.setText(bean.getCharacter());
        } else {
            cityViewHolder.alphaLayout.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition(),bean.id,bean.display);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Get the current letter's ASCII code according to the position
     *
     * @param position
     * @return current letter's ASCII code , such as letter 'A' is 65
     */
    public int getSectionForPosition(int position) {
        // Reads the per-mode list, not items, and does not uppercase the character. It throws if
        // that list has not been set by a bind or if position is outside it.
        if (mode == 0) {
            return countries.get(position).getCharacter().charAt(0);
        } else if (mode == 1) {
            return states.get(position).getCharacter().charAt(0);
        } else {
            return cities.get(position).getCharacter().charAt(0);
        }
    }

    /**
     * Get the position  of the first occurence of the char
     *
     * @param section The char value
     * @return The position  of first occurence  of the char
     */
    public int getPositionForSection(int section) {
        // Linear scan that returns the index of the first row whose uppercased first character
        // equals section. It returns -1 when nothing matches or the list for this mode is null or
        // empty; for example, 'B' (66) returns the first B row.
        if (mode == 0) {
            if (countries != null && countries.size() > 0) {
                for (int i = 0; i < countries.size(); i++) {
                    if (countries.get(i).getCharacter().toUpperCase().charAt(0) == section) {
                        return i;
                    }
                }
            }
        } else if (mode == 1) {
            if (states != null && states.size() > 0) {
                for (int i = 0; i < states.size(); i++) {
                    if (states.get(i).getCharacter().toUpperCase().charAt(0) == section) {
                        return i;
                    }
                }
            }
        } else {
            if (cities != null && cities.size() > 0) {
                for (int i = 0; i < cities.size(); i++) {
                    if (cities.get(i).getCharacter().toUpperCase().charAt(0) == section) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }


    /**
     * Holds the name text, the header letter text and the header container that is shown or hidden
     * per row.
     */
    class CityViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView letterView;
        LinearLayout alphaLayout;

        public CityViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_u_name);
            letterView = (TextView) itemView.findViewById(R.id.letter);
            alphaLayout = (LinearLayout) itemView.findViewById(R.id.alpha);
        }
    }

    /**
     * Implemented by the fragment. Receives the adapter position at click time together with the
     * bean's id and display.
     */
    interface OnItemClickListener {
        void onItemClick(int position, String id, String name);
    }
}
