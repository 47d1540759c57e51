/*
 * Click listener that forwards every click to CommentPopup.onAlbumClick, passing the clicked view
 * through unchanged.
 */
package com.calvolio.andr.video.comment;

import android.view.View;

final class AlbumClickListener implements View.OnClickListener {

    private final CommentPopup popup;

    AlbumClickListener(CommentPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.onAlbumClick(view);
    }
}
