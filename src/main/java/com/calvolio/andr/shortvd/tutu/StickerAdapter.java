/*
 * Adapter for a sticker grid. setData builds the rows with a null "no sticker" entry first, and
 * bind shows either that entry or the group's preview and download mark. Clicks report the group,
 * its holder and its position to the listener, which can then call downloadGroup and
 * setSelectedIndex. release sets a flag and drops the listener, which stops clicks and new
 * downloads.
 */
package com.calvolio.andr.shortvd.tutu;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.shortvd.R;

import org.lasque.tusdk.modules.view.widget.sticker.StickerGroup;
import org.lasque.tusdk.modules.view.widget.sticker.StickerLocalPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of sticker groups. Position 0 is "no sticker"; the others show their preview, a download mark
 * until the group is on the device, and a frame around the chosen one.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    public interface StickerAdapterListener {
        void onStickerSelected(StickerGroup group, StickerViewHolder holder, int position);
    }

    /**
     * groups and previewUrls are indexed by adapter position. setData puts null first in both so
     * url i belongs to group i; for example, urls[0] from the caller ends up at position 1.
     */
    private final List<StickerGroup> groups = new ArrayList<>();
    private final List<String> previewUrls = new ArrayList<>();
    private StickerAdapterListener listener;
    /**
     * Starts at 0, so the "no sticker" cell is framed until something else is chosen.
     */
    private int selectedIndex = 0;
    private boolean released;

    /** The first entry (no sticker) is added in front of the groups; urls line up with the groups. */
    public void setData(List<StickerGroup> groupList, List<String> urls) {
        groups.clear();
        previewUrls.clear();
        groups.add(null);
        previewUrls.add(null);
        if (groupList != null) {
            groups.addAll(groupList);
            // urls are ignored when groupList is null. A shorter url list leaves the later groups
            // without a preview, which the size check in bind allows.
            if (urls != null) previewUrls.addAll(urls);
        }
        notifyDataSetChanged();
    }

    public void setListener(StickerAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Only the previously selected cell and the new one are rebound. Choosing the same index twice
     * just rebinds that one cell twice.
     */
    public void setSelectedIndex(int index) {
        int old = selectedIndex;
        selectedIndex = index;
        notifyItemChanged(old);
        notifyItemChanged(index);
    }

    public boolean isGroupReady(StickerGroup group) {
        return group != null && StickerLocalPackage.shared().containsGroupId(group.groupId);
    }

    /** Fetches the group; its cell shows progress meanwhile and the download mark goes when done. */
    public void downloadGroup(StickerGroup group, StickerViewHolder holder) {
        // The no-sticker entry and calls after release do nothing.
        if (group == null || released) return;
        holder.progress.setVisibility(View.VISIBLE);
        StickerLocalPackage.shared().download(group);
        holder.progress.setVisibility(View.GONE);
        holder.download.setVisibility(View.GONE);
    }

    /** Drops the listener; late downloads no longer touch the cells. */
    public void release() {
        released = true;
        listener = null;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shortvd_item_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(final StickerViewHolder holder, int position) {
        StickerGroup group = groups.get(position);
        holder.itemView.setSelected(position == selectedIndex);
        // Holders are recycled, so the progress bar is reset here in case a previous cell left it
        // showing.
        holder.progress.setVisibility(View.GONE);
        if (group == null) {
            holder.image.setImageResource(R.drawable.shortvd_ic_sticker_none);
            holder.download.setVisibility(View.GONE);
        } else {
            String url = position < previewUrls.size() ? previewUrls.get(position) : null;
            if (url != null) {
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(holder.image, url));
            }
            holder.download.setVisibility(isGroupReady(group) ? View.GONE : View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so it stays
                // correct after rows move. NO_POSITION, seen while the adapter is updating, is
                // skipped.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    // At position 0 the listener receives a null group, meaning no sticker.
                    listener.onStickerSelected(groups.get(pos), holder, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView download;
        final ProgressBar progress;

        StickerViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.iv_sticker);
            download = (ImageView) v.findViewById(R.id.iv_download);
            progress = (ProgressBar) v.findViewById(R.id.pb_download);
        }
    }
}
