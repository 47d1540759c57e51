/*
 * Click listener that forwards each click to CommentPopup.onPlayClick, which starts, pauses or
 * resumes clip playback.
 */
package com.calvolio.andr.video.comment;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {
  private final CommentPopup popup;

  PlayClickListener(CommentPopup popup) {
    this.popup = popup;
  }

  @Override
  public void onClick(View view) {
    popup.onPlayClick(view);
  }
}
