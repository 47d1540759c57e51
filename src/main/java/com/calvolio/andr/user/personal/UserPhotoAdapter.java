/*
 * Feeds a RecyclerView with thumbnails from a list the caller owns. getItemCount takes the smaller
 * of the list size and limit, so positions past the limit are never bound. Each bind sets a fresh
 * click handler that reports the holder's current position to the one listener.
 */
package com.calvolio.andr.user.personal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvolio.andr.corelib.entity.response.user.MyPhotoResponse;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.user.R;

import java.util.List;

/**
 * The row of photo thumbnails on a personal page, showing at most limit photos. A tap reports the
 * photo's position.
 */
public class UserPhotoAdapter extends RecyclerView.Adapter<UserPhotoAdapter.PhotoHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<MyPhotoResponse.PhotoInfo> photos;
    /**
     * Integer.MAX_VALUE means no cap. setLimit calls no notify method, so callers set it before
     * the adapter is attached, or notify the adapter afterwards.
     */
    private int limit = Integer.MAX_VALUE;
    private OnItemClickListener listener;

    public UserPhotoAdapter(Context context, List<MyPhotoResponse.PhotoInfo> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.user_item_person_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
        MyPhotoResponse.PhotoInfo photo = photos.get(position);
        // The appended query asks the image host for a 300x300 thumbnail instead of the full
        // photo.
        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(holder.imgPhoto, photo.url + "?imageMogr2/thumbnail/300x300"));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the tap happens, so it stays right after the list
                // changes. It can be -1 while the row is being removed.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // For example, 9 photos with a limit of 6 give 6 rows, and a null list gives 0. limit must
        // be zero or more, because a negative value makes this count negative.
        return photos == null ? 0 : Math.min(photos.size(), limit);
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView imgPhoto;

        PhotoHolder(View itemView) {
            super(itemView);
            imgPhoto = itemView.findViewById(R.id.img_photo);
        }
    }
}
