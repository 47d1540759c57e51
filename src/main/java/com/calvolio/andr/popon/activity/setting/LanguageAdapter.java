/*
 * Renders WDTagBean entries as language rows in a RecyclerView, each with a flag image picked from
 * the bean's id, the bean's display text, and a check icon when the bean's flag is set. The list
 * is kept by reference and not copied here, and a null list gives zero rows. Taps on unselected
 * rows are passed by adapter position to a listener registered through setOnItemClickListener.
 * Because the click handler reads that field only when a tap happens, the listener may be set
 * before or after rows are bound.
 */
package com.calvolio.andr.popon.activity.setting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.popon.R;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<WDTagBean> tags;
    private OnLanguageClickListener listener;

    public LanguageAdapter(@NonNull Context context, List<WDTagBean> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so that the RecyclerView, not the inflater, adds the
        // row to the parent. viewType is ignored because every row uses the same layout.
        View itemView = LayoutInflater.from(context).inflate(R.layout.po_item_app_lng, parent, false);
        return new LanguageHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LanguageHolder) {
            LanguageHolder languageHolder = (LanguageHolder) holder;
            WDTagBean bean = tags.get(position);
            setLanguageFlag(bean, languageHolder.flagIcon);
            languageHolder.nameText.setText(bean.display);
            // The selected row has its listener cleared, so tapping the current language reports
            // nothing.
            if (bean.flag) {
                // Only the bean's flag decides which row shows the check. The adapter never
                // changes flags itself.
                languageHolder.selectIcon.setVisibility(View.VISIBLE);
                // Clearing the listener also drops one left on a recycled holder by an earlier
                // unselected binding.
                holder.itemView.setOnClickListener(null);
            } else {
                // INVISIBLE rather than GONE keeps the icon's layout space, so a row's size does
                // not change between the selected and unselected states.
                languageHolder.selectIcon.setVisibility(View.INVISIBLE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The field is read at click time, so a listener registered after binding
                        // still receives taps. With none registered, the tap is only tracked.
                        if (listener != null) {
                            listener.onItemClick(position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            // 分割线
            if (getItemCount() - 1 == position) {
                // The last row hides its divider. For example, with 9 languages position 8 gets
                // GONE, while positions 0 to 7 show the divider.
                languageHolder.divider.setVisibility(View.GONE);
            } else {
                // A recycled holder may still be GONE from a last-row binding, so other rows
                // restore VISIBLE. The check skips the call when the divider is already visible.
                if (languageHolder.divider.getVisibility() != View.VISIBLE) {
                    languageHolder.divider.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 rows, so onBindViewHolder never calls get on it.
        return tags != null ? tags.size() : 0;
    }

    public void setOnItemClickListener(OnLanguageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Chooses the flag drawable by matching bean.id case-insensitively against nine language
     * names; for example, "english" and "ENGLISH" both select wd_lng_en. A null or unmatched id
     * sets nothing, so the ImageView keeps whatever image it already holds.
     */
    private void setLanguageFlag(WDTagBean bean, ImageView imageView) {
        if ("English".equalsIgnoreCase(bean.id)) {
            imageView.setImageResource(R.drawable.wd_lng_en);
        } else if ("Chinese".equalsIgnoreCase(bean.id)) {
            imageView.setImageResource(R.drawable.wd_lng_zh);
        } else if ("Japanese".equalsIgnoreCase(bean.id)) {
            imageView.setImageResource(R.drawable.wd_lng_ja);
        } else if ("Korean".equalsIgnoreCase(bean.id)) {
            imageView.setImageResource(R.drawable.wd_lng_ko);
        } else if ("Spanish".equalsIgnoreCase(bean.id)) {
            imageView.setImageResource(R.drawable.wd_lng_es);
        } else if ("Vietnamese".equalsIgnoreCase(bean.id)) {
            imageView.setImageResource(R.drawable.wd_lng_vi);
        } else if ("Russian".equalsIgnoreCase(bean.id)) {
            imageView.setImageResource(R.drawable.wd_lng_ru);
        } else if ("French".equalsIgnoreCase(bean.id)) {
            imageView.setImageResource(R.drawable.wd_lng_fr);
        } else if ("German".equalsIgnoreCase(bean.id)) {
            imageView.setImageResource(R.drawable.wd_lng_de);
        }
    }

    /**
     * Caches the row's four child views, looked up once per inflated row, so binding does not
     * search the view tree again.
     */
    private class LanguageHolder extends RecyclerView.ViewHolder {

        ImageView flagIcon;
        TextView nameText;
        ImageView selectIcon;
        View divider;

        public LanguageHolder(View itemView) {
            super(itemView);
            flagIcon = (ImageView) itemView.findViewById(R.id.img_lng_flag);
            nameText = (TextView) itemView.findViewById(R.id.tv_language);
            selectIcon = (ImageView) itemView.findViewById(R.id.img_select);
            divider = itemView.findViewById(R.id.view_line);
        }
    }

    /**
     * Receives the adapter position of a tapped row that is not the current selection.
     */
    public interface OnLanguageClickListener {
        void onItemClick(int pos);
    }

}
