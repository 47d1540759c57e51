/*
 * Click listener for a single photo in the album screen. It carries the photo's data and list
 * position so that handlePhotoClick receives them along with the clicked view. Each click is then
 * reported to the analytics auto-track helper.
 */
package com.calvolio.andr.user.profileedit;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.response.user.MyPhotoResponse;

final class PhotoItemClickListener implements View.OnClickListener {
  private final PersonalAlbumActivity owner;

  private final MyPhotoResponse.PhotoInfo photoInfo;

  private final int position;

  /**
   * A new instance is built for each photo item. Position and photoInfo are fixed at construction,
   * so a listener always reports the item it was created for.
   */
  PhotoItemClickListener(PersonalAlbumActivity owner, MyPhotoResponse.PhotoInfo photoInfo,
      int position) {
    this.owner = owner;
    this.photoInfo = photoInfo;
    this.position = position;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    owner.handlePhotoClick(photoInfo, position, view);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
